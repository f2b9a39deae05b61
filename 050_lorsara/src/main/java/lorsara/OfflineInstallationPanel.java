/*
 * Builds the offline registration panel, which shows contact instructions, the current license
 * key, a generated request code and a field for the response code. setupUI calls init, which
 * builds the components once. The request code is generated at that point and stored in
 * $REQUEST_CODE$, so it stays the same when the panel is revisited. The license key text is
 * refreshed from $LICENSE_KEY$ on every call. $RESPONSE_CODE$ starts empty and follows the
 * response field on each key release, and the "..." button opens the response-code page in a
 * browser.
 */
package lorsara;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.controls.IALabel;
import com.zerog.ia.api.pub.controls.IATextField;

import edu.stanford.ejalbert.BrowserLauncher;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.security.SecureRandom;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Shows the information for offline installation
 * 
 * 
 */
public class OfflineInstallationPanel extends CustomCodePanel 
{
	private static final long serialVersionUID = 1L;

	/**
	 * Read-only display of $LICENSE_KEY$, kept as a member so init can update it on later visits.
	 */
	JTextArea txtLicenseKey;
	/**
	 * Response entry field, which also serves as the built-once flag checked in init.
	 */
	IATextField txtResponseCode;

	public boolean setupUI(final CustomCodePanelProxy customCodePanelProxy)
	{
		init();
		return true;
    }

	private void init()
	{
		// This block is skipped on revisits, so the request code is not regenerated and the
		// response field keeps its text.
		if (txtResponseCode == null)
		{
			VerticalFlowLayout layoutMain = new VerticalFlowLayout();
			layoutMain.setVgap (0);
			setLayout(layoutMain);

			JTextArea txtInfo = new JTextArea();
			txtInfo.setText("Please contact us with the Registration Request Code using the contact information displayed.\n\nPhone: 1-555-555-0100   or   Email: support@vendor.example"); //$NON-NLS-1$
			txtInfo.setPreferredSize(new Dimension (390, 70));
			txtInfo.setBorder(BorderFactory.createEmptyBorder());
			txtInfo.setEditable(false);
			txtInfo.setWrapStyleWord(true);
			txtInfo.setLineWrap(true);
			txtInfo.setFont(new java.awt.Font("Dialog", 0, 12)); //$NON-NLS-1$
			add(txtInfo, null);

			JPanel pnlLicenseKey = new JPanel();
			pnlLicenseKey.setOpaque(false);
			VerticalFlowLayout layoutLicenseKey = new VerticalFlowLayout();
			layoutLicenseKey.setHgap(0);
			pnlLicenseKey.setLayout(layoutLicenseKey);
			add(pnlLicenseKey, null);

			IALabel lblLicenseKey = new IALabel();
			lblLicenseKey.setFont(new java.awt.Font("Dialog", 0, 12)); //$NON-NLS-1$
			lblLicenseKey.setText("License Key:"); //$NON-NLS-1$
			pnlLicenseKey.add(lblLicenseKey, null);

			// Read-only and wrapping at word boundaries, so a long key spreads over the lines of
			// its 390 by 50 area.
			txtLicenseKey = new JTextArea();
			txtLicenseKey.setPreferredSize(new Dimension (390, 50));
			txtLicenseKey.setBorder(BorderFactory.createEmptyBorder());
			txtLicenseKey.setEditable(false);
			txtLicenseKey.setWrapStyleWord(true);
			txtLicenseKey.setLineWrap(true);
			txtLicenseKey.setFont(new java.awt.Font("Dialog", 0, 12)); //$NON-NLS-1$
			pnlLicenseKey.add(txtLicenseKey, null);

			JPanel pnlRequestCode = new JPanel();
			pnlRequestCode.setOpaque(false);
			VerticalFlowLayout layoutRequestCode = new VerticalFlowLayout();
			layoutRequestCode.setHgap(0);
			pnlRequestCode.setLayout(layoutRequestCode);
			add(pnlRequestCode, null);

			IALabel lblRequestCode = new IALabel();
			lblRequestCode.setFont(new java.awt.Font("Dialog", 0, 12)); //$NON-NLS-1$
			lblRequestCode.setText("Registration Request Code:"); //$NON-NLS-1$
			pnlRequestCode.add(lblRequestCode, null);

			JTextArea txtRequestCode = new JTextArea();
			txtRequestCode.setBorder(BorderFactory.createEmptyBorder());
			txtRequestCode.setEditable(false);
			// Style 1 is Font.BOLD, which sets the request code apart from the plain text around
			// it.
			txtRequestCode.setFont(new java.awt.Font("Dialog", 1, 12)); //$NON-NLS-1$
			txtRequestCode.setText(GetRandom());
			// The displayed code and the installer variable come from the same single GetRandom
			// call, so what the user reads matches what later steps see.
			customCodePanelProxy.setVariable("$REQUEST_CODE$", txtRequestCode.getText()); //$NON-NLS-1$
			pnlRequestCode.add(txtRequestCode, null);

			JPanel pnlResponseCode = new JPanel();
			pnlResponseCode.setOpaque(false);
			VerticalFlowLayout layoutResponseCode = new VerticalFlowLayout();
			layoutResponseCode.setHgap(0);
			pnlResponseCode.setLayout(layoutResponseCode);
			add(pnlResponseCode, null);

			IALabel lblResponseCode = new IALabel();
			lblResponseCode.setFont(new java.awt.Font("Dialog", 0, 12)); //$NON-NLS-1$
			lblResponseCode.setText("Registration Response Code:"); //$NON-NLS-1$
			pnlResponseCode.add(lblResponseCode, null);

			JPanel pnlResponseCodeButton = new JPanel();
			pnlResponseCodeButton.setOpaque(false);
			// BorderLayout gives the text field the centre and puts the "..." button at its right
			// edge.
			pnlResponseCodeButton.setLayout(new BorderLayout());
			pnlResponseCode.add(pnlResponseCodeButton, null);

			txtResponseCode = new IATextField();
			// Seeds the variable as empty, so later steps see a defined value even if nothing is
			// typed.
			customCodePanelProxy.setVariable("$RESPONSE_CODE$", ""); //$NON-NLS-1$ //$NON-NLS-2$
			txtResponseCode.addKeyListener(new KeyAdapter()
			{
				public void keyReleased(KeyEvent e)
				{
					// Copies the whole field text after every key release, so the variable tracks
					// keyboard edits.
					customCodePanelProxy.setVariable("$RESPONSE_CODE$", txtResponseCode.getText()); //$NON-NLS-1$
				}
			});
			pnlResponseCodeButton.add(txtResponseCode, BorderLayout.CENTER);

			JButton btnResponseCode = new JButton("..."); //$NON-NLS-1$
			btnResponseCode.setOpaque(false);
			btnResponseCode.setMargin(new Insets (0, 0, 0, 0));
			btnResponseCode.addActionListener(new ActionListener()
					{
						public void actionPerformed(ActionEvent e)
						{
							try
							{
								BrowserLauncher browser = new BrowserLauncher();
								browser.openURLinBrowser("http://www.vendor.example/get-response-code"); //$NON-NLS-1$
							}
							catch (Exception ex)
							{
								// A browser launch failure is shown as the exception text instead
								// of ending the installer step.
								JOptionPane.showMessageDialog(null, ex.toString());
							}
						}
					});
			
			pnlResponseCodeButton.add(btnResponseCode, BorderLayout.EAST);
		}
		// This runs on every setupUI call, outside the guard, so a key set on an earlier panel is
		// shown; the cast expects the variable to hold a String.
		txtLicenseKey.setText((String) customCodePanelProxy.getVariable("$LICENSE_KEY$")); //$NON-NLS-1$
	}

	public String getTitle() 
	{
		return "Offline Installation"; //$NON-NLS-1$
	}

	/**
	 * Builds ten space-separated numbers from SecureRandom, each in 0 to 99998 because nextInt
	 * excludes its bound. The numbers are not zero-padded, so the code is 19 to 59 characters
	 * long, for example "4821 77 99012 ...".
	 */
	private String GetRandom()
	{
		String sRandom = ""; //$NON-NLS-1$
		SecureRandom random = new SecureRandom();
		for (int i = 0; i < 10; i++)
		{
			sRandom += Math.abs(random.nextInt(99999));
			// The check leaves no trailing space after the tenth number.
			if (i != 9)
				sRandom += " "; //$NON-NLS-1$
		}
		return sRandom;
	}
} // end Panel

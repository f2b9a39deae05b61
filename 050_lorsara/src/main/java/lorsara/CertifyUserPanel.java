/*
 * Builds an installer panel that asks for a name and email address to certify single-computer use
 * of the product key. It also offers an optional newsletter checkbox and a button that opens the
 * piracy-report page in a browser. setupUI calls init, which creates every component once and
 * wires each input to an installer variable. $CERTIFY_NAME$ and $EMAIL$ follow the text fields on
 * each key release, and $NEWSLETTER$ holds "1" or "0" after the checkbox changes. The variables
 * are seeded with "" or "0" when the components are built, so later installer steps see defined
 * values even if the user enters nothing.
 */
package lorsara;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.controls.IALabel;
import com.zerog.ia.api.pub.controls.IATextField;

import edu.stanford.ejalbert.BrowserLauncher;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Certify yourself user panel
 * 
 * 
 */
public class CertifyUserPanel extends CustomCodePanel 
{
	private static final long serialVersionUID = 1L;

	/**
	 * Input fields are kept as members so the key listeners can read their current text;
	 * txtCertifyName also serves as the built-once flag checked in init.
	 */
	IATextField txtCertifyName;
	IATextField txtEmail;
	JCheckBox chkNewsletter;

	/**
	 * Always returns true after init; the components persist on the panel between calls.
	 */
	public boolean setupUI(final CustomCodePanelProxy customCodePanelProxy)
	{
		init();
		return true;
    }

	private void init()
	{
		// A second setupUI call, for example when the user goes back and returns, skips the whole
		// block, so no components are added twice and typed values and variables are not reset.
		if (txtCertifyName == null)
		{
			VerticalFlowLayout layoutMain = new VerticalFlowLayout();
			// A zero vertical gap keeps the stacked rows tight.
			layoutMain.setVgap (0);
			setLayout(layoutMain);

			JTextArea txtInfo = new JTextArea();
			txtInfo.setText("This software is licensed on a per computer basis. Please enter your name and email address below to certify to the best of your knowledge that this ObnoTec product key code is being used only for this computer."); //$NON-NLS-1$
			// The fixed 390 by 70 preferred size reserves room for several lines of the wrapped
			// notice.
			txtInfo.setPreferredSize(new Dimension (390, 70));
			txtInfo.setBorder(BorderFactory.createEmptyBorder());
			// A read-only, borderless text area acts as a multi-line label; word wrapping breaks
			// lines at spaces rather than mid-word.
			txtInfo.setEditable(false);
			txtInfo.setWrapStyleWord(true);
			txtInfo.setLineWrap(true);
			// Style 0 is Font.PLAIN; every text component here uses the same plain 12-point Dialog
			// font.
			txtInfo.setFont(new java.awt.Font("Dialog", 0, 12)); //$NON-NLS-1$
			add(txtInfo, null);

			JPanel pnlCertifiedName = new JPanel();
			pnlCertifiedName.setOpaque(false);
			VerticalFlowLayout layoutCertifiedName = new VerticalFlowLayout();
			layoutCertifiedName.setHgap(0);
			pnlCertifiedName.setLayout(layoutCertifiedName);
			add(pnlCertifiedName, null);

			IALabel lblCertifiedName = new IALabel();
			lblCertifiedName.setFont(new java.awt.Font("Dialog", 0, 12)); //$NON-NLS-1$
			lblCertifiedName.setText("Certified Name:"); //$NON-NLS-1$
			pnlCertifiedName.add(lblCertifiedName, null);

			txtCertifyName = new IATextField();
			// Seeds the variable before any typing, so it exists even if the field is left empty.
			customCodePanelProxy.setVariable("$CERTIFY_NAME$", ""); //$NON-NLS-1$ //$NON-NLS-2$
			txtCertifyName.addKeyListener(new KeyAdapter()
			{
				// Copies the whole field text after every key release, so the variable tracks
				// edits made from the keyboard.
				public void keyReleased(KeyEvent e)
				{
					customCodePanelProxy.setVariable("$CERTIFY_NAME$", txtCertifyName.getText()); //$NON-NLS-1$
				}
			});
			pnlCertifiedName.add(txtCertifyName, null);

			JPanel pnlEmail = new JPanel();
			pnlEmail.setOpaque(false);
			VerticalFlowLayout layoutEmail = new VerticalFlowLayout();
			layoutEmail.setHgap(0);
			pnlEmail.setLayout(layoutEmail);
			add(pnlEmail, null);

			IALabel lblCompanyName = new IALabel();
			lblCompanyName.setFont(new java.awt.Font("Dialog", 0, 12)); //$NON-NLS-1$
			lblCompanyName.setText("Email:"); //$NON-NLS-1$
			pnlEmail.add(lblCompanyName, null);

			txtEmail = new IATextField();
			customCodePanelProxy.setVariable("$EMAIL$", ""); //$NON-NLS-1$ //$NON-NLS-2$
			txtEmail.addKeyListener(new KeyAdapter()
			{
				public void keyReleased(KeyEvent e)
				{
					customCodePanelProxy.setVariable("$EMAIL$", txtEmail.getText()); //$NON-NLS-1$
				}
			});
			pnlEmail.add(txtEmail, null);

			chkNewsletter = new JCheckBox();
			chkNewsletter.setText("I would like to receive information on ObnoTec software products"); //$NON-NLS-1$
			chkNewsletter.setFont(new java.awt.Font("Dialog", 0, 12)); //$NON-NLS-1$
			chkNewsletter.setOpaque(false);
			// Starts at "0" to match the checkbox, which is created unchecked.
			customCodePanelProxy.setVariable("$NEWSLETTER$", "0"); //$NON-NLS-1$ //$NON-NLS-2$
			chkNewsletter.addItemListener(new java.awt.event.ItemListener()
			{
				public void itemStateChanged(ItemEvent e)
				{
					// Reads the selected state rather than the event type, so both select and
					// deselect events leave the variable matching the box.
					if (chkNewsletter.isSelected())
						customCodePanelProxy.setVariable("$NEWSLETTER$", "1"); //$NON-NLS-1$ //$NON-NLS-2$
					else
						customCodePanelProxy.setVariable("$NEWSLETTER$", "0"); //$NON-NLS-1$ //$NON-NLS-2$
				}
			});
			pnlEmail.add(chkNewsletter, null);

			JTextArea txtMoreInfo = new JTextArea();
			txtMoreInfo.setText("We greatly appreciate your support and consideration in helping ensure that this installation of ObnoTec has the proper lisensing.\nIf you have any questions or concerns, please do not hesitate to contact us."); //$NON-NLS-1$
			txtMoreInfo.setBorder(BorderFactory.createEmptyBorder());
			txtMoreInfo.setEditable(false);
			txtMoreInfo.setWrapStyleWord(true);
			txtMoreInfo.setLineWrap(true);
			txtMoreInfo.setFont(new java.awt.Font("Dialog", 0, 12)); //$NON-NLS-1$
			add(txtMoreInfo, null);

			JPanel pnlPiracy = new JPanel();
			pnlPiracy.setOpaque(false);
			VerticalFlowLayout layoutPiracy = new VerticalFlowLayout();
			layoutPiracy.setHgap(0);
			pnlPiracy.setLayout(layoutPiracy);
			add(pnlPiracy, null);

			JTextArea txtPiracy = new JTextArea();
			txtPiracy.setText("To report Piracy of ObnoTec please visit www.vendor.example"); //$NON-NLS-1$
			txtPiracy.setBorder(BorderFactory.createEmptyBorder());
			txtPiracy.setEditable(false);
			txtPiracy.setWrapStyleWord(true);
			txtPiracy.setLineWrap(true);
			txtPiracy.setFont(new java.awt.Font("Dialog", 0, 12)); //$NON-NLS-1$
			pnlPiracy.add(txtPiracy, null);

			JPanel pnlButton = new JPanel();
			pnlButton.setOpaque(false);
			JButton btnReport = new JButton();
			btnReport.setText("Report now"); //$NON-NLS-1$
			btnReport.setOpaque(false);
			btnReport.setPreferredSize(new Dimension (90, 20));
			btnReport.setMargin(new Insets (0, 0, 0, 0));
			btnReport.addActionListener(new ActionListener() 
			{
				// Any failure from BrowserLauncher is shown to the user as the exception text
				// instead of ending the installer step.
				public void actionPerformed(ActionEvent e)
				{
					try 
					{
						BrowserLauncher browser = new BrowserLauncher();
						browser.openURLinBrowser("http://www.vendor.example"); //$NON-NLS-1$
					}
					catch (Exception ex) 
					{
						JOptionPane.showMessageDialog(null, ex.toString());
					}
				}
			});
			pnlButton.add(btnReport, null);
			pnlPiracy.add(pnlButton, null);
		}
	}

	/**
	 * This is the title the installer shows for this panel.
	 */
	public String getTitle() 
	{
		return "Certify Yourself"; //$NON-NLS-1$
	}
} // end Panel

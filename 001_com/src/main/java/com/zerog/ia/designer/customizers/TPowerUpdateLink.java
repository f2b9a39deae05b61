/*
 * Shows a bundled HTML help page in a read-only scrolling pane, with a button below it that opens
 * a web site in the system's default browser. createUI sets colours and font, then calls
 * buildLayout, which builds both parts and wires the button through the static onOpenClicked to
 * the private opener. setup does nothing.
 */
package com.zerog.ia.designer.customizers;


import unnamed.DesignerFrame;
import unnamed.PanelStyler;
import javax.swing.JEditorPane;

import com.zerog.awt.ZGStandardDialog;
import com.zerog.ia.designer.TaskCustomizer;
import com.zerog.ia.designer.swingutils.JZGButton;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.util.Preferences;
import com.zerog.util.zgbutton.ZGTaskButton;

import edu.stanford.ejalbert.BrowserLauncher;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.swing.JScrollPane;

import unnamed.GfxUtil;
import unnamed.DesignerColors;
import unnamed.DesignerFonts;
import unnamed.GridBagPanel;

public class TPowerUpdateLink extends TaskCustomizer {

	public JZGButton openButton;

	public JEditorPane pageView;

	public TPowerUpdateLink(ZGTaskButton button) {
		super(button);
	}

	public void createUI() {
		setForeground(Color.black);
		setBackground(DesignerColors.getHighlightColor());
		setFont(DesignerFonts.defaultFont);
		buildLayout();
		PanelStyler.apply(this);
	}

	public void buildLayout() {
		GridBagPanel mainPanel = new GridBagPanel();
		mainPanel.setBackground(getBackground());
		mainPanel.setSize(getSize());

		GridBagPanel bottomBarPanel = new GridBagPanel();
		bottomBarPanel.setBackground(getBackground());

		// The page is read from the installer's extras directory; if loading fails, an empty pane
		// is used and the error printed, so the panel still builds.
		File powerUpdateHelpFile = new File(Installer.getExtrasDir(), "powerupdate.html");

		try {
			URL helpURL = powerUpdateHelpFile.toURI().toURL();
			pageView = new JEditorPane(helpURL);
		} catch ( Exception e ) {
			pageView = new JEditorPane();
			System.err.println(e);
			System.err.println("Did not find URL for file powerupdate.html");
		}

		openButton = new JZGButton("Open www.patchcenter.example...");
		// The button's font keeps its name and style but shrinks by the designer's size decrement.
		openButton.setFont(new Font(openButton.getFont().getName(), openButton.getFont().getStyle(), openButton.getFont().getSize() - DesignerFonts.getSizeDecrement()));

		pageView.setFont(DesignerFonts.defaultFont);
		pageView.setEditable(false);
		pageView.setSelectedTextColor(Color.black);

		openButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					onOpenClicked(TPowerUpdateLink.this);
				}
			});

		// The pane spans 8 rows with full weight; the button sits on row 8 with no weight, pinned
		// right.
		addComponent(new JScrollPane(pageView), 0, 0, 1, 8, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), GridBagConstraints.WEST, 1, 1);
		addComponent(openButton, 0, 8, 1, 1, GridBagConstraints.NONE, new Insets(0, 10, 10, 10), GridBagConstraints.EAST, 0, 0);
	}

	public void setup() {
	}

	private void openPowerUpdateSite() {
		Preferences.findResourceDir();
		String url = "http://www.patchcenter.example";
		try {
			// If the browser cannot be launched, a dialog shows the address so the user can open
			// it by hand.
			BrowserLauncher.openURL(url);
		} catch ( Exception e ) {
			System.err.println(e);
			String title = "InstallAnywhere Advanced Designer";
			String errMsg = "Error Opening patchcenter.example";
			String message = new StringBuffer().append("InstallAnywhere was unable to open the "    +"PowerUpdate web page in your system's default browser.  "    +"To view the web page, please visit the Acme PowerUpdate "    +"web site at: <").append(url).append(">.").toString();
			ZGStandardDialog dialog = new ZGStandardDialog(GfxUtil.getParentFrame(this), title, errMsg, message);
			dialog.show();
		}
	}

	/**
	 * Entry point for the button's listener; it delegates to the private opener of the given
	 * panel.
	 */
	public static void onOpenClicked(TPowerUpdateLink link) {
		link.openPowerUpdateSite();
	}
}

/*
 * Builds the installer's introduction page and a button that opens an online install-help page in
 * a web browser. The installer passes its proxy to setupUI, which reads $INSTALLER_UI$ and lays
 * out either several AWT labels or one Swing HTML label, plus a help button whose clicks come back
 * to actionPerformed. setupUI may run more than once, because isSetup makes it clear the panel
 * before building again. okToContinue never blocks moving on, and getTitle supplies the page
 * title.
 */
package com.Torreto;

import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.Button;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import tq.utils.RES;

public class PanelIntroductionSPWeb extends CustomCodePanel implements ActionListener {

	private String CP_Locales;
	private int minLength;

	private java.awt.Label text_1;
	private java.awt.Label text_11;
	private java.awt.Label text_2;
	private java.awt.Label text_3;
	private java.awt.Label text_4;


	private java.awt.Label label1;
	private java.awt.Label label2;
	private java.awt.TextField textField1;
	private java.awt.TextField textField2;
	private java.awt.Button button;
	private JLabel jtext_1;
	private JLabel jlabel1;
	private JLabel jlabel2;

	public JTextField ShowServerIP;
	public JTextField ShowServerPort;
	private JButton   jbutton;

	CustomCodePanelProxy ccpp;
	/**
	 * Set true only at the end of an AWT or SWING build; the next setupUI call then removes the
	 * old components before adding new ones.
	 */
	private boolean isSetup = false;
	public GUIAccess gui;
	/**
	 * Installer frame taken from GUIAccess; its foreground colour is copied onto each label and
	 * the Swing border so the text matches the installer window.
	 */
	public Frame f;
	public String ServerIP;
	public int    ServerPort;
	public String installFolder;
	public String ApplicationFolder;
	private String minText;
	private boolean inited = false;

	/**
	 * Function actionPerformed
	 *
	 * @param e ActionEvent
	 */
	public void actionPerformed(ActionEvent e) {
		// Assumes $INSTALLER_LAUNCH_DIR$ expands to a non-empty string, since charAt(length - 1)
		// on an empty string throws StringIndexOutOfBoundsException.
		String LaunchFolder = CustomCodePanel.customCodePanelProxy.substitute("$INSTALLER_LAUNCH_DIR$");
		String sl = CustomCodePanel.customCodePanelProxy.substitute("$/$");
		if ((LaunchFolder.charAt(LaunchFolder.length() - 1) != '/') && (LaunchFolder.charAt(LaunchFolder.length() - 1) != '\\'))
			LaunchFolder += sl;
		try {
			String osName = System.getProperty("os.name").toLowerCase();
			// os.name is lowercased first, so for example "Mac OS X" becomes "mac os x" and
			// matches; there the system open command hands the page to the default browser, and
			// every other system goes through BrowserLauncher.openURL.
			if (osName.startsWith("mac os")){
				Runtime.getRuntime().exec(new String[] {"open", "http://installhelp.example/support/helpfiles/InstallHelp/install_program.htm"}); 
			} else {
				LaunchFolder = CustomCodePanel.customCodePanelProxy.substitute("$EXTRACTOR_DIR$$/$");
				BrowserLauncher.openURL("http://installhelp.example/support/helpfiles/InstallHelp/install_program.htm");
			}
		} catch (IOException ee) {
			// A failure to start the browser is only printed to standard output; the page stays as
			// it is and no error reaches the installer.
			System.out.println(ee.getMessage());
		}
	}

	/**
	 * Function okToContinue
	 *
	 * @return boolean
	 */
	public boolean okToContinue() {
		// The page takes no input, so moving to the next page is never blocked.
		return true;
	}

	/**
	 * Function setupUI
	 *
	 * @param proxy CustomCodePanelProxy
	 * @return boolean
	 */
	public boolean setupUI(CustomCodePanelProxy proxy) {
		// On a repeat call the previous build is dropped first; without this each call would add a
		// second copy of every label and button.
		if (isSetup) {
			this.removeAll();
		}
		// class$ loads the interface by name and throws NoClassDefFoundError if it is absent, so a
		// missing class stops setup instead of making it return false.
		gui = (GUIAccess) proxy.getService(class$("com.zerog.ia.api.pub.GUIAccess"));
		f = gui.getFrame();
		this.ccpp = proxy;
		this.CP_Locales = proxy.substitute("$CP_LOCALES_ENABLE$");

		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();

		this.setLayout(gb);

		// The match ignores case, so "awt" or "Awt" also selects this branch; a value that is
		// neither AWT nor SWING makes setupUI return false and leaves isSetup unchanged.
		if (proxy.substitute("$INSTALLER_UI$").equalsIgnoreCase("AWT")) {


			// First text line of page info
			text_1 = new java.awt.Label(RES.s("Este programa lo guiar\u00e1 a trav\u00e9s de la instalaci\u00f3n de Typequick."), java.awt.Label.LEFT);
			text_1.setForeground(f.getForeground());
			// The single constraints object c is reused for every component;
			// GridBagLayout.setConstraints stores a copy, so later changes to c do not move
			// components already placed.
			c.fill = GridBagConstraints.HORIZONTAL;
			c.weightx = 1;
			c.gridx = 0;
			c.gridy = 0;
			c.gridheight = 1;
			c.gridwidth = 2;
			c.insets = new Insets(10,10,10,10);
			c.anchor = GridBagConstraints.NORTHWEST;
			gb.setConstraints(text_1, c);
			this.add(text_1);

			// Blank labels act as spacer rows 1, 4 and 7. text_11 is reassigned for each spacer
			// and for the row-6 hint, so after setup it refers only to the last one, while all of
			// them stay in the panel.
			text_11 = new java.awt.Label(RES.s(" "), java.awt.Label.LEFT);
			text_11.setForeground(f.getForeground());
			c.fill = GridBagConstraints.HORIZONTAL;
			c.weightx = 1;
			c.gridx = 0;
			c.gridy = 1;
			c.gridheight = 1;
			c.gridwidth = 2;
			c.insets = new Insets(10,10,10,10);
			c.anchor = GridBagConstraints.NORTHWEST;
			gb.setConstraints(text_11, c);
			this.add(text_11);

			// An AWT Label shows a single line, so this sentence is split across text_2 and
			// text_3.
			text_2 = new java.awt.Label(RES.s("Haga clic en el bot\u00f3n de 'Siguiente' para pasar a la siguiente pantalla. Si desea "), java.awt.Label.LEFT);
			text_2.setForeground(f.getForeground());
			c.fill = GridBagConstraints.HORIZONTAL;
			c.weightx = 1;
			c.gridx = 0;
			c.gridy = 2;
			c.gridheight = 1;
			c.gridwidth = 2;
			c.insets = new Insets(10,10,10,10);
			c.anchor = GridBagConstraints.NORTHWEST;
			gb.setConstraints(text_2, c);
			this.add(text_2);

			text_3 = new java.awt.Label(RES.s(" cambiar algo en una pantalla anterior, haga clic en el bot\u00f3n de 'Anterior'."), java.awt.Label.LEFT);
			text_3.setForeground(f.getForeground());
			c.fill = GridBagConstraints.HORIZONTAL;
			c.weightx = 1;
			c.gridx = 0;
			c.gridy = 3;
			c.gridheight = 1;
			c.gridwidth = 2;
			c.insets = new Insets(10,10,10,10);
			c.anchor = GridBagConstraints.NORTHWEST;
			gb.setConstraints(text_3, c);    
			this.add(text_3);

			text_11 = new java.awt.Label(RES.s(" "), java.awt.Label.LEFT);
			text_11.setForeground(f.getForeground());
			c.fill = GridBagConstraints.HORIZONTAL;
			c.weightx = 1;
			c.gridx = 0;
			c.gridy = 4;
			c.gridheight = 1;
			c.gridwidth = 2;
			c.insets = new Insets(10,10,10,10);
			c.anchor = GridBagConstraints.NORTHWEST;
			gb.setConstraints(text_11, c);
			this.add(text_11);


			text_4 = new java.awt.Label(RES.s("Esta instalaci\u00f3n se puede cancelar en cualquier momento haciendo clic en el bot\u00f3n de 'Cancelar'"), java.awt.Label.LEFT);
			text_4.setForeground(f.getForeground());
			c.fill = GridBagConstraints.HORIZONTAL;
			c.weightx = 1;
			c.gridx = 0;
			c.gridy = 5;
			c.gridheight = 1;
			c.gridwidth = 2;
			c.insets = new Insets(10,10,10,10);
			c.anchor = GridBagConstraints.NORTHWEST;
			gb.setConstraints(text_4, c);    
			this.add(text_4);

			text_11 = new java.awt.Label(RES.s("Presione el bot\u00f3n de 'Iniciar Ayuda (Explorador)' para mayor informaci\u00f3n."), java.awt.Label.LEFT);
			text_11.setForeground(f.getForeground());
			c.fill = GridBagConstraints.HORIZONTAL;
			c.weightx = 1;
			c.gridx = 0;
			c.gridy = 6;
			c.gridheight = 1;
			c.gridwidth = 2;
			c.insets = new Insets(10,10,10,10);
			c.anchor = GridBagConstraints.NORTHWEST;
			gb.setConstraints(text_11, c);
			this.add(text_11);

			text_11 = new java.awt.Label(RES.s(" "), java.awt.Label.LEFT);
			text_11.setForeground(f.getForeground());
			c.fill = GridBagConstraints.HORIZONTAL;
			c.weightx = 1;
			c.gridx = 0;
			c.gridy = 7;
			c.gridheight = 1;
			c.gridwidth = 2;
			c.insets = new Insets(10,10,10,10);
			c.anchor = GridBagConstraints.NORTHWEST;
			gb.setConstraints(text_11, c);
			this.add(text_11);

			button = new Button(RES.s("Iniciar Ayuda (Explorador)"));
			// actionPerformed never checks the action command, so any click opens the help page.
			button.setActionCommand("enable");
			button.setEnabled(true);
			button.addActionListener(this);
			// The button keeps the fill HORIZONTAL, weightx 1 and anchor NORTHWEST left in c by
			// the labels. Rows 8 and 9 hold nothing and GridBagLayout gives empty rows no height,
			// so row 10 sits directly below row 7.
			c.gridx = 0;
			c.gridy = 10;
			c.gridheight = 1;
			c.gridwidth = 2;
			c.insets = new Insets(12,10,12,5);
			gb.setConstraints(button, c);
			this.add(button);        	
		}
		else {
			if (proxy.substitute("$INSTALLER_UI$").equalsIgnoreCase("SWING")) {

				// Swing shows the whole text in one HTML label, with <br> for line breaks instead
				// of separate labels; gridheight 9 makes it cover rows 0 to 8, so the button at
				// row 10 falls below it.
				jtext_1 = new JLabel("<html>"+
						RES.s("Este programa lo guiar\u00e1 a trav\u00e9s de la instalaci\u00f3n de Typequick.")+
						"<br>"+
						"<br>"+
						RES.s("Haga clic en el bot\u00f3n de 'Siguiente' para pasar a la siguiente pantalla. Si desea ")+
						RES.s(" cambiar algo en una pantalla anterior, haga clic en el bot\u00f3n de 'Anterior'.")+
						"<br>"+
						"<br>"+
						RES.s("Esta instalaci\u00f3n se puede cancelar en cualquier momento haciendo clic en el bot\u00f3n de 'Cancelar'")+
						RES.s("Presione el bot\u00f3n de 'Iniciar Ayuda (Explorador)' para mayor informaci\u00f3n.")+
						"<br>"+
						"<br>"+	            	
						"</html>", SwingConstants.LEFT);
				jtext_1.setForeground(f.getForeground());
				jtext_1.setBorder(BorderFactory.createLineBorder(f.getForeground()));
				c.fill = GridBagConstraints.HORIZONTAL;
				c.weightx = 1;
				c.gridx = 0;
				c.gridy = 0;
				c.gridheight = 9;
				c.gridwidth = 2;
				c.insets = new Insets(10,10,10,10);
				c.anchor = GridBagConstraints.NORTHWEST;
				gb.setConstraints(jtext_1, c);
				this.add(jtext_1);
	            	
				jbutton = new JButton(RES.s("Iniciar Ayuda (Explorador)"));
				jbutton.setVerticalTextPosition(SwingConstants.CENTER);
				jbutton.setHorizontalTextPosition(SwingConstants.CENTER);
				jbutton.setActionCommand("enable");
				jbutton.setEnabled(true);
				jbutton.addActionListener(this);
				jbutton.setToolTipText(RES.s("Haga clic en este bot\u00f3n para iniciar ")+
						RES.s("un explorador de web que le mostrar\u00e1 informaci\u00f3n de ayuda de instalaci\u00f3n."));

				c.gridx = 0;
				c.gridy = 10;
				c.gridheight = 1;
				c.gridwidth = 2;
				c.insets = new Insets(12,10,12,5);
				gb.setConstraints(jbutton, c);
				this.add(jbutton);        	

			}
			else
				return false;
		}


		// Reached only after an AWT or SWING build.
		isSetup = true;
		return true;
	}



	/**
	 * Function getTitle
	 *
	 * @return java.lang.String
	 */
	public java.lang.String getTitle() {
		// The title goes through RES.s, like every visible string on this page.
		return RES.s("Introducci\u00f3n");
	}

	/**
	 * Function class$
	 *
	 * @param className String
	 * @return java.lang.Class
	 */
	static java.lang.Class class$(String className) {
		// Wraps the checked ClassNotFoundException in NoClassDefFoundError, an Error, so callers
		// such as setupUI need no try block.
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}

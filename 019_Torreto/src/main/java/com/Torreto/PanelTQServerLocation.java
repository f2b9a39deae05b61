/*
 * Builds an installer page where the user gives a server's network address and port, either typing
 * them or pressing a button that starts a background search. setupUI lays out AWT or Swing fields
 * once, chosen by $INSTALLER_UI$. A click runs actionPerformed, which prepares two folder paths in
 * public fields and starts a FindServerThread that is handed this panel. When the user moves on,
 * okToContinue copies whatever the two fields hold into $USER_INPUT_SERVER_IP$ and
 * $USER_INPUT_SERVER_PORT$; RuleCheckForNetworkCard writes the address variable with a local
 * address.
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

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import tq.utils.RES;

public class PanelTQServerLocation extends CustomCodePanel implements ActionListener {

	private String CP_Locales;
	private int minLength;

	private java.awt.Label text_1;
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

	/**
	 * Public Swing fields that exist only after a SWING build; okToContinue reads them whenever
	 * the UI is not AWT.
	 */
	public JTextField ShowServerIP;
	public JTextField ShowServerPort;
	private JButton   jbutton;

	CustomCodePanelProxy ccpp;
	private boolean isSetup = false;
	public GUIAccess gui;
	public Frame f;
	public String ServerIP;
	public int    ServerPort;
	/**
	 * Set by actionPerformed to a URL-style launch folder ending in "/" before the search thread
	 * starts.
	 */
	public String installFolder;
	public String ApplicationFolder;
	private String minText;

	/**
	 * Function actionPerformed
	 *
	 * @param e ActionEvent
	 */
	public void actionPerformed(ActionEvent e) {
		 // The temp folder gets "/" appended unless it already ends in "/" or "\\"; an empty
		 // expansion would make charAt throw.
		 ApplicationFolder = CustomCodePanel.customCodePanelProxy.substitute("$INSTALLER_TEMP_DIR$");
		if ((ApplicationFolder.charAt(ApplicationFolder.length() - 1) != '/') 
				&& (ApplicationFolder.charAt(ApplicationFolder.length() - 1) != '\\'))
			ApplicationFolder += "/";
		CustomCodePanel.customCodePanelProxy.substitute("$USER_INPUT_SERVER_IP$");
		CustomCodePanel.customCodePanelProxy.substitute("$USER_INPUT_SERVER_PORT$");


		// Example: a launch folder of /media/cd becomes /media/cd/ and then file:/media/cd/. A
		// folder already starting with http: or file:, in any case, keeps its scheme and only
		// gains the slash.
		installFolder = CustomCodePanel.customCodePanelProxy.substitute("$INSTALLER_LAUNCH_DIR$");
		if ((installFolder.charAt(installFolder.length() - 1) != '/') && (installFolder.charAt(installFolder.length() - 1) != '\\'))
			installFolder += "/";
		if (!(installFolder.toLowerCase().startsWith("http:")||installFolder.toLowerCase().startsWith("file:")))
		{
			installFolder = "file:" + installFolder;
		}
	    // The search runs on its own thread, so the click handler returns at once and the
	    // installer window stays responsive. Both folder fields are assigned before start(), and
	    // Thread.start makes those writes visible to the new thread. Each click starts another
	    // thread.
	    FindServerThread fst=new FindServerThread(this);
	    fst.start();
	}



	/**
	 * Function okToContinue
	 *
	 * @return boolean
	 */
	public boolean okToContinue() {
		// This branch must match the one setupUI built: AWT reads textField1 and textField2, and
		// any other value reads the Swing fields, which exist only after a SWING build. Text is
		// stored as typed, with no check of address or port format, and the user may always
		// continue.
		if (CustomCodePanel.customCodePanelProxy.substitute("$INSTALLER_UI$").equalsIgnoreCase("AWT")) {
			
			CustomCodePanel.customCodePanelProxy.setVariable("$USER_INPUT_SERVER_IP$",textField1.getText());
			CustomCodePanel.customCodePanelProxy.setVariable("$USER_INPUT_SERVER_PORT$",textField2.getText());
		} else {
			
			CustomCodePanel.customCodePanelProxy.setVariable("$USER_INPUT_SERVER_IP$",ShowServerIP.getText());
			CustomCodePanel.customCodePanelProxy.setVariable("$USER_INPUT_SERVER_PORT$",ShowServerPort.getText());
		}
		return true;
	}

	/**
	 * Guards setupUI so the layout is built once; later calls return true and keep the existing
	 * components and whatever the user typed.
	 */
	private boolean inited = false;
	/**
	 * Function setupUI
	 *
	 * @param proxy CustomCodePanelProxy
	 * @return boolean
	 */
	public boolean setupUI(CustomCodePanelProxy proxy) {
		if (inited)
			return(true);
		inited = true;
		gui = (GUIAccess) proxy.getService(class$("com.zerog.ia.api.pub.GUIAccess"));
		f = gui.getFrame();
		this.ccpp = proxy;
		this.CP_Locales = proxy.substitute("$CP_LOCALES_ENABLE$");

		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();

		this.setLayout(gb);

		if (proxy.substitute("$INSTALLER_UI$").equalsIgnoreCase("AWT")) {

			// First text line of page info
			text_1 = new java.awt.Label(RES.s("If you know the TCP/IP address of the Typequick server"), java.awt.Label.LEFT);
			text_1.setForeground(f.getForeground());
			// The AWT text rows use fill NONE and weightx 0, so each label keeps its preferred
			// width. The anchor NORTHWEST left in c also applies to the address and port rows
			// below.
			c.fill = GridBagConstraints.NONE;
			c.weightx = 0;
			c.gridx = 0;
			c.gridy = 0;
			c.gridheight = 1;
			c.gridwidth = 2;
			c.insets = new Insets(10,10,10,10);
			c.anchor = GridBagConstraints.NORTHWEST;
			gb.setConstraints(text_1, c);
			this.add(text_1);

			text_2 = new java.awt.Label(RES.s("and port number enter them below, or,"), java.awt.Label.LEFT);
			text_2.setForeground(f.getForeground());
			c.fill = GridBagConstraints.NONE;
			c.weightx = 0;
			c.gridx = 0;
			c.gridy = 1;
			c.gridheight = 1;
			c.gridwidth = 2;
			c.insets = new Insets(10,10,10,10);
			c.anchor = GridBagConstraints.NORTHWEST;
			gb.setConstraints(text_2, c);
			this.add(text_2);

			text_3 = new java.awt.Label("if you know there is a Typequick server already running", java.awt.Label.LEFT);
			text_3.setForeground(f.getForeground());
			c.fill = GridBagConstraints.NONE;
			c.weightx = 0;
			c.gridx = 0;
			c.gridy = 2;
			c.gridheight = 1;
			c.gridwidth = 2;
			c.insets = new Insets(10,10,10,10);
			c.anchor = GridBagConstraints.NORTHWEST;
			gb.setConstraints(text_3, c);    
			this.add(text_3);

			text_4 = new java.awt.Label(RES.s("press the button to find the server."), java.awt.Label.LEFT);
			text_4.setForeground(f.getForeground());
			c.fill = GridBagConstraints.NONE;
			c.weightx = 0;
			c.gridx = 0;
			c.gridy = 3;
			c.gridheight = 1;
			c.gridwidth = 2;
			c.insets = new Insets(10,10,10,10);
			c.anchor = GridBagConstraints.NORTHWEST;
			gb.setConstraints(text_4, c);
			this.add(text_4);

			// Address row: the label sits in column 0 and the field in column 1 with gridwidth
			// REMAINDER, which ends the row. Rows 4, 5, 7 and 9 hold nothing and take no height.
			label1 = new java.awt.Label(RES.s("Address"));
			label1.setFont(f.getFont());
			label1.setForeground(f.getForeground());
			c.weightx = 0;
			c.gridx = 0;
			c.gridy = 6;
			c.gridheight = 1;
			c.gridwidth = 1;
			c.insets = new Insets(10,5,0,10);
			gb.setConstraints(label1, c);
			this.add(label1);

			// The 20 and 6 set the visible width in columns, not a limit on how much text can be
			// typed.
			textField1 = new java.awt.TextField(20);
			c.gridx = 1;
			c.gridy = 6;
			c.gridheight = 1;
			c.gridwidth = GridBagConstraints.REMAINDER;
			c.insets = new Insets(10,5,0,10);
			gb.setConstraints(textField1, c);
			this.add(textField1);

			label2 = new java.awt.Label(RES.s("Port"));
			label2.setFont(f.getFont());
			label2.setForeground(f.getForeground());
			c.weightx = 0;
			c.gridx = 0;
			c.gridy = 8;
			c.gridheight = 1;
			c.gridwidth = 1;
			c.insets = new Insets(10,5,0,10);
			gb.setConstraints(label2, c);
			this.add(label2);

			textField2 = new java.awt.TextField(6);
			c.gridx = 1;
			c.gridy = 8;
			c.gridheight = 1;
			c.gridwidth = GridBagConstraints.REMAINDER;
			c.insets = new Insets(10,5,0,10);
			gb.setConstraints(textField2, c);
			this.add(textField2);   

			// get the Java VM version
			String JVMVersion = System.getProperty("java.vm.version");
			// only offer the search button on Java 1.4 or later
			if ((JVMVersion.indexOf('.') != 1) || (JVMVersion.substring(0, 1).compareTo("1") > 0) || (JVMVersion.substring(2, 3).compareTo("4") >= 0)) {

				// insert a button to initiate search for the server
				button = new Button(RES.s("Locate Typequick Server"));
				// Reached when the version string's dot is not at index 1, as in "11.0.2", when
				// its first character sorts above "1", or when its third character is "4" or
				// higher, as in "1.4.2". A version such as "1.3.1" fails all three tests and gets
				// no search button.
				button.setActionCommand("enable");
				button.setEnabled(true);
				button.addActionListener(this);
				c.gridx = 0;
				c.gridy = 10;
				c.gridheight = 1;
				c.gridwidth = 2;
				c.insets = new Insets(12,10,12,5);
				gb.setConstraints(button, c);
				this.add(button);        	
			}        
		}
		else {
			if (proxy.substitute("$INSTALLER_UI$").equalsIgnoreCase("SWING")) {
				
				// Swing puts the four text lines into one HTML label joined by <li> tags;
				// gridheight 5 makes it cover rows 0 to 4.
				jtext_1 = new JLabel("<html>"+
						RES.s("If you know the TCP/IP address of the Typequick server")+"<li>"+
						RES.s("and port number enter them below, or, if you")+"<li>"+
						RES.s("know there is a Typequick server already running")+"<li>"+
						RES.s("press the button to find the server."), SwingConstants.LEFT);
				jtext_1.setForeground(f.getForeground());
				jtext_1.setBorder(BorderFactory.createLineBorder(f.getForeground()));
				// The fill HORIZONTAL set here stays in c, so the Swing labels, fields and button
				// below also stretch to their cell widths.
				c.fill = GridBagConstraints.HORIZONTAL;
				c.weightx = 0;
				c.gridx = 0;
				c.gridy = 0;
				c.gridheight = 5;
				c.gridwidth = 2;
				c.insets = new Insets(10,10,10,10);
				c.anchor = GridBagConstraints.NORTHWEST;
				gb.setConstraints(jtext_1, c);
				this.add(jtext_1);
	            	
				
				jlabel1 = new JLabel(RES.s("Address"));
				jlabel1.setFont(f.getFont());
				jlabel1.setForeground(f.getForeground());
				c.weightx = 0;
				c.gridx = 0;
				c.gridy = 6;
				c.gridheight = 1;
				c.gridwidth = 1;
				c.insets = new Insets(10,5,0,10);
				gb.setConstraints(jlabel1, c);
				this.add(jlabel1);
				
				// The margin adds inner padding between the border and the text, in pixels.
				ShowServerIP = new JTextField(20);
				ShowServerIP.setToolTipText(RES.s("Enter the Typequick server's TCP/IP address if known"));
				ShowServerIP.setMargin(new Insets(2,3,2,3));
				c.gridx = 1;
				c.gridy = 6;
				c.gridheight = 1;
				c.gridwidth = GridBagConstraints.REMAINDER;
				c.insets = new Insets(10,5,0,10);
				gb.setConstraints(ShowServerIP, c);
				this.add(ShowServerIP);
				
				jlabel2 = new JLabel(RES.s("Port"));
				jlabel2.setFont(f.getFont());
				jlabel2.setForeground(f.getForeground());
				c.weightx = 0;
				c.gridx = 0;
				c.gridy = 8;
				c.gridheight = 1;
				c.gridwidth = 1;
				c.insets = new Insets(10,5,0,10);
				gb.setConstraints(jlabel2, c);
				this.add(jlabel2);
				
				ShowServerPort = new JTextField(6);
				ShowServerPort.setToolTipText(RES.s("Enter the Typequick server's TCP/IP port number if known"));
				ShowServerPort.setMargin(new Insets(2,3,2,3));
				c.gridx = 1;
				c.gridy = 8;
				c.gridheight = 1;
				c.gridwidth = GridBagConstraints.REMAINDER;
				c.insets = new Insets(10,5,0,10);
				gb.setConstraints(ShowServerPort, c);
				this.add(ShowServerPort);
								
				
				// Its clicks go to the same actionPerformed as the AWT button and start a search.
				jbutton = new JButton(RES.s("Find Typequick Server"));
				jbutton.setVerticalTextPosition(SwingConstants.CENTER);
				jbutton.setHorizontalTextPosition(SwingConstants.CENTER);
				jbutton.setActionCommand("enable");
				jbutton.setEnabled(true);
				jbutton.addActionListener(this);
				jbutton.setToolTipText(RES.s("Click this button to start ")+
						RES.s("searching for a running Typequick server."));

				c.gridx = 0;
				c.gridy = 10;
				c.gridheight = 1;
				c.gridwidth = 2;
				c.insets = new Insets(12,10,12,5);
				gb.setConstraints(jbutton, c);
				this.add(jbutton);        	
				
				
			} else
				return true;
		}


		// Reached only for AWT or SWING. Any other value returned true earlier with an empty
		// panel, and since inited is already set, later calls never build it.
		isSetup = true;
		return true;
	}



	/**
	 * Function getTitle
	 *
	 * @return java.lang.String
	 */
	public java.lang.String getTitle() {
		// The title goes through RES.s, like the page strings.
		return RES.s("Locate TQ Server");
	}
	/**
	 * Only logs to standard output; going back is always allowed, and the typed values are not
	 * stored here, only in okToContinue.
	 */
	public boolean okToGoPrevious() {
		System.out.println("calling previous button...");
		return true;
	}

	/**
	 * Function class$
	 *
	 * @param className String
	 * @return java.lang.Class
	 */
	static java.lang.Class class$(String className) {
		// Wraps the checked ClassNotFoundException in NoClassDefFoundError, an Error, so setupUI
		// needs no try block.
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}

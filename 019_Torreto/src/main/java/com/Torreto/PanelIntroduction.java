/*
 * Introduction page of the installer, explaining how to move between screens, with a button that
 * opens an HTML help page. setupUI reads $INSTALLER_UI$ and builds either one AWT Label per line
 * of text or a single Swing JLabel holding the same text as HTML. For any other mode it adds
 * nothing and returns false. The panel listens to its own button, so a click reaches
 * actionPerformed, which finds the help page relative to the installer's directories and opens it.
 * okToContinue returns true in every case, so the page never holds back the next step.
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
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import tq.utils.RES;

public class PanelIntroduction extends CustomCodePanel implements ActionListener 
{
	private String CP_Locales;

	private int minLength;
	private Label text_1;
	private Label text_11;
	private Label text_2;
	private Label text_3;
	private Label text_4;
	private Label label1;
	private Label label2;
	private TextField textField1;
	private TextField textField2;
	private Button button;

	private JLabel jtext_1;
	private JLabel jlabel1;
	private JLabel jlabel2;
	public JTextField ShowServerIP;
	public JTextField ShowServerPort;
	private JButton jbutton;
	
	CustomCodePanelProxy ccpp;
	
	/**
	 * Set after a successful setupUI, so that a later call clears the old components before adding
	 * new ones.
	 */
	private boolean isSetup = false;
	public GUIAccess gui;
	public Frame f;

	public String ServerIP;
	public int ServerPort;
	public String installFolder;
	public String ApplicationFolder;
	
    public void actionPerformed(ActionEvent e)
    {
    	// need full name of the launching directory to find hlp file
		String LaunchFolder = CustomCodePanel.customCodePanelProxy.substitute("$INSTALLER_LAUNCH_DIR$");
		String sl = CustomCodePanel.customCodePanelProxy.substitute("$/$");

		// Adds a separator when the launch folder lacks one, e.g. "/Volumes/X" becomes
		// "/Volumes/X/", so that relative parts can be appended.
		if ((LaunchFolder.charAt(LaunchFolder.length() - 1) != '/') && (LaunchFolder.charAt(LaunchFolder.length() - 1) != '\\'))
		    LaunchFolder = LaunchFolder + sl;

		try 
        {
			// On Mac OS the page is three levels above the launch folder and is passed to the open
			// command. On other systems it is four levels above $EXTRACTOR_DIR$ and goes to
			// BrowserLauncher.
			String osName = System.getProperty("os.name" ).toLowerCase();
	        if (osName.startsWith("mac os"))
	        {
	            // need to use open for the WEB BROWSER irrespective of the enclose dir or not 
	        	// hardwired for OS X - this is ok
				Runtime.getRuntime().exec(new String[]{"open",LaunchFolder+"../../../InstallHelp/typequick_install_program.htm"});
	        }
	        else
	        {
	        	// need full name of the launching directory to find hlp file
				LaunchFolder = CustomCodePanel.customCodePanelProxy.substitute("$EXTRACTOR_DIR$$/$");
				// Every step upward uses the separator from $/$, so the path suits the running
				// platform.
				BrowserLauncher.openURL(LaunchFolder+".." + sl + ".." + sl + ".." + sl + ".." + sl + "InstallHelp" + sl + "typequick_install_program.htm");
	        }
		} 
        catch (IOException ee) 
		{
			// Only an IOException from starting the process or the browser is caught, and it is
			// printed rather than shown to the user.
			System.out.println(ee.getMessage());
		}
		
    	
    }
	
	public boolean okToContinue() 
	{
		return true;
	}

	public boolean setupUI(CustomCodePanelProxy proxy)
	{
		// Without removeAll, a repeated setup would leave two copies of every component on the
		// panel.
		if (isSetup)
		{
			this.removeAll();
		}
		
		// The GUIAccess Class object is looked up once and cached in guiAccessClass. The frame it
		// yields supplies the foreground colour for every label.
		gui = (GUIAccess)proxy.getService(guiAccessClass == null ? (guiAccessClass = classForName("com.zerog.ia.api.pub.GUIAccess")) : guiAccessClass);
		f = gui.getFrame();
		ccpp = proxy;
		
		CP_Locales = proxy.substitute("$CP_LOCALES_ENABLE$");
		
		GridBagLayout gb = new GridBagLayout();
		// One constraints object is reused for every row. Each row sets gridy and repeats the
		// other fields, and any field a later row leaves unset carries over.
		GridBagConstraints c = new GridBagConstraints();
	
		setLayout(gb);
		
		String UI_Mode = proxy.substitute("$INSTALLER_UI$");
		
		// Both mode tests ignore case, so "awt" and "Swing" match.
		if (UI_Mode.equalsIgnoreCase("AWT"))
		{
			text_1 = new Label(RES.s("This program will guide you through the installation of Typequick."),Label.LEFT);
			text_1.setForeground(f.getForeground());
			
		//	 Row 0
			c.fill = GridBagConstraints.HORIZONTAL;
			c.weightx = 1.0;
			c.gridx = 0;
			c.gridy=0;
			c.gridheight = 1;
			c.gridwidth = 2;
			c.insets = new Insets(10,10,10,10);
			c.anchor = GridBagConstraints.NORTHWEST;
			gb.setConstraints(text_1, c);
			add(text_1);
	
			
			// text_11 is created anew for each spacer row. The field keeps only the last Label,
			// yet every earlier one stays on the panel.
			text_11 = new Label(RES.s(" "),Label.LEFT);
			text_11.setForeground(f.getForeground());
			
			c.fill = GridBagConstraints.HORIZONTAL;
			c.weightx = 1.0;
			c.gridx = 0;
			c.gridy=1;
			c.gridheight = 1;
			c.gridwidth = 2;
			c.insets = new Insets(10,10,10,10);
			c.anchor = GridBagConstraints.NORTHWEST;
			gb.setConstraints(text_11, c);
			add(text_11);
		
			text_2 = new Label(RES.s("Click the 'Next' button to proceed to the next screen. If you want to"),Label.LEFT);
			text_2.setForeground(f.getForeground());
	
			c.fill = GridBagConstraints.HORIZONTAL;
			c.weightx = 1.0;
			c.gridx = 0;
			c.gridy=2;
			c.gridheight = 1;
			c.gridwidth = 2;
			c.insets = new Insets(10,10,10,10);
			c.anchor = GridBagConstraints.NORTHWEST;
			gb.setConstraints(text_2, c);
			add(text_2);
	
			text_3 = new Label(RES.s("change something on a previous screen, click the 'Previous' button."),Label.LEFT);
			text_3.setForeground(f.getForeground());
	
			c.fill = GridBagConstraints.HORIZONTAL;
			c.weightx = 1.0;
			c.gridx = 0;
			c.gridy=3;
			c.gridheight = 1;
			c.gridwidth = 2;
			c.insets = new Insets(10,10,10,10);
			c.anchor = GridBagConstraints.NORTHWEST;
			gb.setConstraints(text_3, c);
			add(text_3);
		
			text_11 = new Label(RES.s(" "),Label.LEFT);
			text_11.setForeground(f.getForeground());
			
			c.fill = GridBagConstraints.HORIZONTAL;
			c.weightx = 1.0;
			c.gridx = 0;
			c.gridy=4;
			c.gridheight = 1;
			c.gridwidth = 2;
			c.insets = new Insets(10,10,10,10);
			c.anchor = GridBagConstraints.NORTHWEST;
			gb.setConstraints(text_11, c);
			add(text_11);
		
			text_4 = new Label(RES.s("You may cancel this installation at any time by clicking the 'Cancel'"),Label.LEFT);
			text_4.setForeground(f.getForeground());
	
			c.fill = GridBagConstraints.HORIZONTAL;
			c.weightx = 1.0;
			c.gridx = 0;
			c.gridy=5;
			c.gridheight = 1;
			c.gridwidth = 2;
			c.insets = new Insets(10,10,10,10);
			c.anchor = GridBagConstraints.NORTHWEST;
			gb.setConstraints(text_4, c);
			add(text_4);
	
			text_11 = new Label(RES.s("button."),Label.LEFT);
			text_11.setForeground(f.getForeground());
			
			c.fill = GridBagConstraints.HORIZONTAL;
			c.weightx = 1.0;
			c.gridx = 0;
			c.gridy=6;
			c.gridheight = 1;
			c.gridwidth = 2;
			c.insets = new Insets(10,10,10,10);
			c.anchor = GridBagConstraints.NORTHWEST;
			gb.setConstraints(text_11, c);
			add(text_11);
			
			text_11 = new Label(RES.s(" "),Label.LEFT);
			text_11.setForeground(f.getForeground());
			
			c.fill = GridBagConstraints.HORIZONTAL;
			c.weightx = 1.0;
			c.gridx = 0;
			c.gridy=7;
			c.gridheight = 1;
			c.gridwidth = 2;
			c.insets = new Insets(10,10,10,10);
			c.anchor = GridBagConstraints.NORTHWEST;
			gb.setConstraints(text_11, c);
			add(text_11);
	
			button = new Button(RES.s("Launch Help (Browser)"));
			button.setActionCommand("enable");
			button.setEnabled(true);
			button.addActionListener(this);
			
			// The button inherits fill, weightx and anchor from the text rows. Rows 8 and 9 are
			// empty, and GridBagLayout gives empty rows no height, so the button sits right under
			// the last spacer.
			c.gridx = 0;
			c.gridy = 10;
			c.gridheight = 1;
			c.gridwidth = 2;
			c.insets = new Insets(12,10,12,5); 
			gb.setConstraints(button, c);
			add(button);
		}
		else if (UI_Mode.equalsIgnoreCase("SWING"))
		{
			// All the text goes into one component here. Pairs of <br> give the blank lines that
			// the spacer Labels give in AWT mode.
			jtext_1 = new JLabel("<html>" +
					RES.s("This program will guide you through the installation of Typequick.") +
					"<br>" + "<br>" +
					RES.s("Click the 'Next' button to proceed to the next screen. If you want to") +
					RES.s("change something on a previous screen, click the 'Previous' button.") +
					"<br>" + "<br>" +
					RES.s("You may cancel this installation at any time by clicking the 'Cancel'") + 
					RES.s("button.") +
					"<br>" + "<br>" +
			"</html>" , SwingConstants.LEFT);
		
			jtext_1.setForeground(f.getForeground());
			jtext_1.setBorder(BorderFactory.createLineBorder(f.getForeground()));
			
			//	 Row 0
				c.fill = GridBagConstraints.HORIZONTAL;
				c.weightx = 1.0;
				c.gridx = 0;
				c.gridy=0;
				// gridheight 9 makes the label span rows 0 to 8, so the button at row 10 sits
				// below it.
				c.gridheight = 9;
				c.gridwidth = 2;
				c.insets = new Insets(10,10,10,10);
				c.anchor = GridBagConstraints.NORTHWEST;
				gb.setConstraints(jtext_1, c);
				add(jtext_1);
				
				jbutton = new JButton(RES.s("Launch Help (Browser)"));
				jbutton.setVerticalTextPosition(SwingConstants.CENTER);
				jbutton.setHorizontalTextPosition(SwingConstants.CENTER);				
				jbutton.setActionCommand("enable");
				jbutton.setEnabled(true);
				jbutton.addActionListener(this);
				jbutton.setToolTipText(RES.s("Click this button to start ") + RES.s("a web browser showing installation help information."));
				
				c.gridx = 0;
				c.gridy = 10;
				c.gridheight = 1;
				c.gridwidth = 2;
				c.insets = new Insets(12,10,12,5); 
				gb.setConstraints(jbutton, c);
				add(jbutton);

		}
		else return false;
		
		// Reached only in AWT or SWING mode; any other mode returns false above and leaves isSetup
		// unchanged.
		isSetup = true;
		
		return true;
	}

	/**
	 * Filled on the first setupUI call and reused on later ones.
	 */
	private static Class guiAccessClass;

	public PanelIntroduction() 
	{
	}

	public String getTitle() 
	{
		return RES.s("Introduction");
	}

	/**
	 * Turns a ClassNotFoundException into a NoClassDefFoundError, an unchecked Error, so callers
	 * need no checked-exception handling.
	 */
	static Class classForName(String className) 
	{
        try 
        {
            return Class.forName(className);
        } 
        catch(ClassNotFoundException ex) 
        {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

	private boolean inited = false;
	private String minText;

}

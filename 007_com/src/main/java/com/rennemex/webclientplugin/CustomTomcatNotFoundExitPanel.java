/*
 * Shows a dead-end panel saying Tomcat could not be found, with a Finish button as the only way
 * out. setupUI builds the read-only message pane and the button, and stores the proxy and GUI
 * service in fields. panelIsDisplayed uses that service to hide Next and Previous, and
 * okToContinue and okToGoPrevious refuse both moves. Finish leads to actionPerformed, which aborts
 * through the stored proxy, so setupUI must run before the other calls.
 */
package com.rennemex.webclientplugin;

import com.rennemex.util.FLWUtilities;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JTextPane;

/**
 * The Class CustomTomcatNotFoundExitPanel.
 * 
 */
public class CustomTomcatNotFoundExitPanel extends CustomCodePanel implements ActionListener{
	 
	 /** The Constant serialVersionUID. */
	 private static final long serialVersionUID = 1L;
	 
	 /** The m_ip. */
	 private CustomCodePanelProxy m_ip;
	 
	 /** The gui. */
	 private GUIAccess gui = null;
	 
	 /** The m_ text pane. */
	 private JTextPane m_TextPane = null;
	 
	 /** The finish button. */
 	private JButton finishButton = new JButton("Finish");

	/* (non-Javadoc)
	 * @see com.zerog.ia.api.pub.CustomCodePanel#setupUI(com.zerog.ia.api.pub.CustomCodePanelProxy)
	 */
	@Override
	public boolean setupUI(CustomCodePanelProxy ip) {
		
		m_ip = ip;
		// Kept for panelIsDisplayed; if the service is unavailable this stays null and Next and
		// Previous remain visible.
		gui = (GUIAccess) ip.getService(GUIAccess.class);
		
		// Clears components from any earlier setupUI call so the pane and button box are not added
		// twice.
		this.removeAll();
		
		m_TextPane = new JTextPane();
		m_TextPane.setPreferredSize(new Dimension(20,160));
		
		this.setLayout(new GridBagLayout());
		this.add(m_TextPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.NORTH, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
		
        m_TextPane.setEditable(false);
        
        final String os = System.getProperty("os.name");
        // A null os.name, or one without these substrings, gets the generic message; for example
        // "Linux" matches through "nux" and gets the CATALINA_HOME hint.
        if(os != null && (os.indexOf("nux") >= 0 || os.indexOf("nix") >= 0 || os.indexOf("aix") >= 0))
        {
            FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),new String[] {"Tomcat Service is not found. Please install Tomcat (with environment variable CATALINA_HOME defined) and re-run the wizard. Press Finish to Exit.\n\n"  },new String[]{"BoldStyle"});	
        }
        else
        {
        	FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),new String[] {"Tomcat Service is not present. Please install Tomcat and re-run the wizard. Press Finish to Exit.\n\n"  },new String[]{"BoldStyle"});
        }
        
        
        Box buttonBox = Box.createHorizontalBox();
        buttonBox.add(Box.createGlue());
        buttonBox.add(Box.createGlue());
        buttonBox.add(finishButton);
        
        // Rows 1 and 2 are empty and collapse, so the box sits right below the text pane and both
        // share spare height at weight 1.0.
        this.add (buttonBox, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0,
				GridBagConstraints.SOUTH, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));

        finishButton.setEnabled(true);
        finishButton.addActionListener(this);
       	
		return true;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent evt)
	  {
		if(evt.getSource() == finishButton){
		  	System.out.println("Quit Wizard Pressed...");
		  	// Exit code 0; this is the panel's only exit because Next and Previous are both hidden
		  	// and refused.
		  	m_ip.abortInstallation(0);
		 }	
	  }

	/* (non-Javadoc)
	 * @see com.zerog.ia.api.pub.CustomCodePanel#okToContinue()
	 */
	@Override
	public boolean okToContinue() {
		return false;
	}

	/* (non-Javadoc)
	 * @see com.zerog.ia.api.pub.CustomCodePanel#okToGoPrevious()
	 */
	@Override
	public boolean okToGoPrevious() {
		return false;
	}

	/* (non-Javadoc)
	 * @see com.zerog.ia.api.pub.CustomCodePanel#panelIsDisplayed()
	 */
	@Override
	public void panelIsDisplayed() {
		if (gui != null) {
			// Make the Next and Previous buttons invisible.
			gui.setNextButtonVisible(false);
			gui.setPreviousButtonVisible(false);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.zerog.ia.api.pub.CustomCodePanel#getTitle()
	 */
	@Override
	public String getTitle() {
		return ("Tomcat Service not found!");
	}

}

/*
 * Shows a read-only introduction telling the user that an existing plug-in will be unregistered
 * before the wizard moves on to registration. setupUI rebuilds the panel on each call, and the
 * panel never blocks navigation in either direction.
 */
package com.rennemex.webclientplugin;

import com.rennemex.util.FLWUtilities;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.JTextPane;

/**
 * The Class CustomUnRegisterInformationPanel.
 * 
 */
public class CustomUnRegisterInformationPanel extends CustomCodePanel {
	
	 /** The Constant serialVersionUID. */
	 private static final long serialVersionUID = 1L;
	
	 /** The m_ text pane. */
	 private JTextPane m_TextPane = null;

	/* (non-Javadoc)
	 * @see com.zerog.ia.api.pub.CustomCodePanel#setupUI(com.zerog.ia.api.pub.CustomCodePanelProxy)
	 */
	@Override
	public boolean setupUI(CustomCodePanelProxy ip) {
		
		// Removes components from a previous setupUI call so the layout is not duplicated.
		this.removeAll();
		
		m_TextPane = new JTextPane();
		m_TextPane.setPreferredSize(new Dimension(20,160));
		
		this.setLayout(new GridBagLayout());
		this.add(m_TextPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.NORTH, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
		
        Box buttonBox = Box.createHorizontalBox();
        buttonBox.add(Box.createGlue());
        buttonBox.add(Box.createGlue());
        // The box holds only glue and fills the bottom row at weight 1.0, sharing spare height
        // with the text pane in row 0.
        this.add (buttonBox, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0,
				GridBagConstraints.SOUTH, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));

        m_TextPane.setEditable(false);
        
        // The message is added after setEditable(false); that only blocks typing by the user, so
        // the document can still be filled here.
        FLWUtilities.addTextToDocument(
        		m_TextPane.getStyledDocument(),
                new String[] {
                    "Welcome to Rennemex Virtual Center Plug-in Registration Wizard!\n\n",
                    "Wizard has found that a Virtual Center Plug-in has already been registered. If you proceed then wizard will un-" +
                    		"register Plug-in using stored information.\n\n",
                    "After un-registration process is completed wizard will take you to the registration steps.\n\n",
                    "Please click next to un-register Plug-in."  },
                new String[]{"RegularStyle","BoldStyle","BoldStyle","BoldStyle","RegularStyle"});
       	
		return true;
	}

	/* (non-Javadoc)
	 * @see com.zerog.ia.api.pub.CustomCodePanel#okToContinue()
	 */
	@Override
	public boolean okToContinue() {
		// Always true, so Next proceeds to the un-registration step without any check.
		return true;
	}

	/* (non-Javadoc)
	 * @see com.zerog.ia.api.pub.CustomCodePanel#okToGoPrevious()
	 */
	@Override
	public boolean okToGoPrevious() {
		// Always true, so the user may always step back.
		return true;
	}
	
	/* (non-Javadoc)
	 * @see com.zerog.ia.api.pub.CustomCodePanel#getTitle()
	 */
	@Override
	public String getTitle() {
		return ("Introduction");
	}

}

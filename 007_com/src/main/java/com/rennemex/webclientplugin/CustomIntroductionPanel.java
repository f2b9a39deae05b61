/*
 * The opening wizard panel. It shows a read-only welcome message above an empty button row, allows
 * moving forward, and blocks going back. setupUI stores the GUI service that panelIsDisplayed
 * later uses to hide the Previous button.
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

import javax.swing.Box;
import javax.swing.JTextPane;

public class CustomIntroductionPanel
    extends CustomCodePanel
{
	public static final long serialVersionUID = 1L;
    
    /**
     * Set only in setupUI; stays null if setupUI has not run, which panelIsDisplayed checks for.
     */
    private GUIAccess gui = null;

    private JTextPane m_TextPane = null;

    public boolean setupUI( final CustomCodePanelProxy ip )
    {
        gui = (GUIAccess) ip.getService(GUIAccess.class);
        
        removeAll();
        m_TextPane = new JTextPane();
        // The small preferred width is not limiting, because the BOTH fill with weight 1.0
        // stretches the pane across the panel.
        m_TextPane.setPreferredSize(new Dimension(20,160));
        setLayout(new GridBagLayout());
        add(m_TextPane,
                new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                        GridBagConstraints.NORTH, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0), 0, 0));
        
        // Empty box below the text.
        Box buttonBox = Box.createHorizontalBox();
        // The box holds only glue, so it reserves space below the text but has no controls.
        buttonBox.add(Box.createGlue());
        buttonBox.add(Box.createGlue());
        
        // Add the box to the main panel
        add(buttonBox,
               new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0,
                       GridBagConstraints.SOUTH, GridBagConstraints.BOTH,
                       new Insets(0, 0, 0, 0), 0, 0));
        
        m_TextPane.setEditable(false);
        // Add introductory text
        FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),new String[]{
                "Welcome to Rennemex Virtual Center Plug-in Registration Wizard!\n\n",
                "It is strongly recommended that you read the Readme.doc provided along with the utility before proceeding."
        },new String[]{"RegularStyle","BoldStyle","RegularStyle"});

        // Returning true lets the installer show the panel.
        return true;

    }

    public boolean okToContinue()
    {
        return true;
    }

    public boolean okToGoPrevious()
    {
        // Being the first panel, it has nothing to go back to. The Previous button is also hidden
        // in panelIsDisplayed.
        return false;
    }

    public void panelIsDisplayed()
    {
        // The null check covers the case where the GUI service was not obtained in setupUI.
        if ( gui != null )
        {
			gui.setPreviousButtonVisible(false);        	
        }
    }

    public String getTitle()
    {
        return "Introduction";
    }    
	

}

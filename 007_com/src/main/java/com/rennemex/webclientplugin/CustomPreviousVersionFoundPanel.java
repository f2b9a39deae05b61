/*
 * A wizard panel shown when an earlier install of the plug-in is found. setupUI reads the
 * installer's registry variables to build a message giving the earlier version and its location,
 * and sets previousWas32Bit. The message then either tells the user to uninstall first or offers
 * Finish, which ends the wizard through abortInstallation(0). panelIsDisplayed reads the same flag
 * and, when it is true, disables and hides Next and Previous, leaving only Finish. setupUI
 * therefore has to run before panelIsDisplayed for the flag to be meaningful.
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

public class CustomPreviousVersionFoundPanel
    extends CustomCodePanel implements ActionListener
{
    private static final long serialVersionUID = 1L;
    
    private CustomCodePanelProxy m_ip;
    
    private JTextPane m_TextPane = null;
    private JButton finishButton = new JButton("Finish");
    
    protected GUIAccess gui;
    /**
     * Starts false and is set only when $REG_COMPONENT_LOCATIONS$ is present. It decides both the
     * message text and whether the navigation buttons are hidden.
     */
    protected boolean previousWas32Bit = false;

    public boolean setupUI( final CustomCodePanelProxy ip )
    {
        m_ip = ip;
        gui = (GUIAccess) ip.getService(GUIAccess.class);
        
        removeAll();
        m_TextPane = new JTextPane();
        m_TextPane.setPreferredSize(new Dimension(20,160));
        setLayout(new GridBagLayout());
        add(m_TextPane,
                new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                        GridBagConstraints.NORTH, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0), 0, 0));
        
        m_TextPane.setEditable(false);
        
        // The placeholder location is kept when no location variable exists or when an exception
        // occurs before it is read.
        String previousVersionLocation = "<location not found>";
        String previousVersion;
        
        try {
            Object obj = ip.getVariable("$REG_COMPONENT_LOCATIONS$");
            // With no recorded location, the version is not looked up either, and the 32-bit flag
            // stays false.
            if (obj == null) {
                previousVersion = "<not found>";                
            } else {
                previousVersionLocation = obj.toString();

                // The version comes from $PREVIOUS_PRODUCT_VERSION_NUMBER$, falling back to
                // $REG_COMPONENT_VERSIONS$, and then to "<not found>".
                obj = ip.getVariable("$PREVIOUS_PRODUCT_VERSION_NUMBER$");
                if (obj == null) {
                    obj = ip.getVariable("$REG_COMPONENT_VERSIONS$");
                    if (obj == null) {
                        previousVersion = "<not found>";
                    } else {
                        previousVersion = obj.toString();
                    }
                } else {
                    previousVersion = obj.toString();
                }
                
                // check whether the previous install was 32-bit
                obj = ip.getVariable("$QL_PREVIOUS_INSTALL_32_BIT$");
                // Uses a substring test, so a missing value or one such as "NO" means false, and
                // any other value such as "YES" means true.
                if (obj == null || obj.toString().contains("NO")) {
                        previousWas32Bit = false;
                } else {
                        previousWas32Bit = true;
                }
            }
        } catch (Exception exp) {
            // Any exception while reading the variables shows the version as not found. A location
            // read before the failure is kept.
            previousVersion = "<not found>";
        }
        
        // Add introductory text
        FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),new String[]{
                "Version " + previousVersion + " of the web client plug-in was found in " + previousVersionLocation + ".\n\n" +
                (previousWas32Bit ? "Please uninstall previous version completely before installing this version." : 
                    "If you wish to keep this version, press Finish to Exit.") + "\n\n"
        },new String[]{"BoldStyle"});
        
        // Box for the Finish button.
        Box buttonBox = Box.createHorizontalBox();
        buttonBox.add(Box.createGlue());
        buttonBox.add(Box.createGlue());
        buttonBox.add(finishButton);
        
        // Add the box for the button to the main panel
        add(buttonBox,
               new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0,
                       GridBagConstraints.SOUTH, GridBagConstraints.BOTH,
                       new Insets(0, 0, 0, 0), 0, 0));
        
        finishButton.setEnabled(true);
        finishButton.addActionListener(this);
        
        return true;

    }
    
    /**
     * Only Finish clicks are acted on; they end the wizard with status 0.
     */
    public void actionPerformed(ActionEvent evt){
        if( evt.getSource() == finishButton ){
            System.out.println("Quit Wizard Pressed...");
            m_ip.abortInstallation(0);
        }
    }

    public String getTitle()
    {
        return "Previous version found!";
    }

    public void panelIsDisplayed()
    {
        // if the previous install is 32-bit, hide the navigation buttons so that
        // the previous version is uninstalled before installing this version
        if ( gui != null && previousWas32Bit)
        {
                // Both buttons are disabled as well as hidden, so a 32-bit earlier install leaves
                // Finish as the only way out.
                gui.setNextButtonEnabled(false);
                gui.setNextButtonVisible(false);
                gui.setPreviousButtonEnabled(false);
                gui.setPreviousButtonVisible(false);
        }
    }
  }

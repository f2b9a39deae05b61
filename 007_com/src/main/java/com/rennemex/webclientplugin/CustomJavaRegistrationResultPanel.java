/*
 * The final wizard panel. It shows a read-only success message and a Finish button, which ends the
 * wizard through abortInstallation(0). Next and Previous are both refused and hidden, so Finish is
 * the only way out. When the installer variable $INSTALLING_ON_VCENTER_WEB_CLIENT$ is not "YES",
 * setupUI also pops up a modal reminder to restart Tomcat.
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
import javax.swing.JOptionPane;
import javax.swing.JTextPane;

public class CustomJavaRegistrationResultPanel
    extends CustomCodePanel implements ActionListener
{
    private static final long serialVersionUID = 1L;
    
    /**
     * Saved in setupUI so that actionPerformed can end the installation later.
     */
    private CustomCodePanelProxy m_ip;
    
    private GUIAccess gui = null;

    private JTextPane m_TextPane = null;
    private JButton finishButton = new JButton("Finish");

    @Override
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
        
        // The panel is registered as the button's listener, so Finish clicks arrive in
        // actionPerformed.
        finishButton.setEnabled(true);
        finishButton.addActionListener(this);
        
        System.out.println("Status ok");
        
        m_TextPane.setEditable(false);
        
        // Add result text
        FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),new String[]{
                "Congratulations!! RenneMex Virtual Center Plug-in is Registered.\n\n",
                "Please press Finish to Exit.\n\n"
        },new String[]{"BoldStyle","BoldStyle"});
        
        // "YES".equals is false for null and for any other value, so the reminder appears unless
        // the variable is exactly "YES". The dialog is modal and shows while setupUI runs, before
        // setupUI returns.
        if (!"YES".equals(FLWUtilities.readIAVar(ip, "$INSTALLING_ON_VCENTER_WEB_CLIENT$"))) {
            JOptionPane.showMessageDialog(m_TextPane, "Please restart the tomcat server to start using the RenneMex Virtual Center Plug-in");
        }

        return true;

    }
    
    public void actionPerformed(ActionEvent evt){
        if( evt.getSource() == finishButton ){
            System.out.println("Quit Wizard Pressed...");
            // Ends the wizard with status 0. Since Next is hidden and okToContinue is false, this
            // is the way the user leaves the panel.
            m_ip.abortInstallation(0);
        }
    }

    public boolean okToContinue()
    {
        // Returning false keeps the wizard from advancing past this final panel.
        return false;
    }

    public boolean okToGoPrevious()
    {
        return false;
    }

    public void panelIsDisplayed()
    {
    	if ( gui != null )
        {
    		// Hides both navigation buttons so only Finish remains.
    		gui.setNextButtonVisible(false);
			gui.setPreviousButtonVisible(false);        	
        }
    }

    public String getTitle()
    {
        return "Registration Result!";
    }

  }

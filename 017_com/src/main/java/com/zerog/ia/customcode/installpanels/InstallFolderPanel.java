package com.zerog.ia.customcode.installpanels;

import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * This class is executed on the customer's pc. The parameters (like
 * <code>$USER_INSTALL_DIR$</code>) used in the function body are defined
 * in the {@link com.zerog.ia.api.pub.InstallerProxy#substitute(String) substitute} 
 * and {@link com.zerog.ia.api.pub.InstallerProxy#setVariable(String, Object) setVariable} 
 * calls.<br>
 * <br>
 * This panel is displayed to the customer to get <br>
 * <ul>
 * <li>the target directory</li>
 * </ul>
 **/
public class InstallFolderPanel extends CustomCodePanel implements ActionListener
{
//  -------------------------------------------------------------------------
// choose between SWING and AWT
    boolean isSwing = false ;
    /**
     * Guards the one-time build of the components in setupUI.
     */
    boolean inited = false ;
// Installation directory
    private String installdir ;
//  UI components
    private JTextField tf;
    private java.awt.FileDialog fileDialog = null ;
    private com.zerog.ia.api.pub.CustomCodePanelProxy _ccpp ;
//  -------------------------------------------------------------------------
    /**
    * Sets up target directory panel UI preliminary to displaying it. The ZeroG installer 
    * will call this method before displaying this <code>CustomCodePanel</code>.
    *
    * @return <code>true</code> for success
    * @see com.zerog.ia.api.pub.CustomCodePanel#setupUI(CustomCodePanelProxy)
    */
    public boolean setupUI(CustomCodePanelProxy cc) {
        // installdir is rebuilt on every call from the folder variable, a backslash and the
        // product name, e.g. C:\Programs and product X give C:\Programs\X; the Default Folder
        // button uses this latest value.
        _ccpp = cc ;
        // Installation directory
        installdir = cc.getVariable("$USER_MAGIC_FOLDER_2$")+"\\"+
                     cc.substitute("$PRODUCT_NAME$");

        // Components are added only once; without this flag, each visit to the panel would add a
        // second set of widgets.
        if ( ! inited )
         {
             inited = true ;
             
             // Installer type
             isSwing = "SWING".equals( cc.substitute("$INSTALLER_UI$")) ;
             
             // Only the Swing installer UI gets the form; under AWT the panel shows a single error
             // label and no buttons, so $USER_INSTALL_DIR$ is not set here.
             if ( isSwing )
             {
            	 javax.swing.JLabel jlb;
		 GridBagLayout gridBag = new GridBagLayout();
		 GridBagConstraints c = new GridBagConstraints();
		 setLayout( gridBag );

                    //Construct an inset to be used in all the constraints
                    c.insets = new Insets(3,3,3,3);

                    //Set the anchor for all the constraints
                    c.anchor = GridBagConstraints.WEST;
		// One GridBagConstraints object is reused for every component, so each field stays in
		// force for later components until it is changed again.
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0;
		c.weighty = 0.0;

		 // L1
		 jlb = new javax.swing.JLabel("Please choose an installation directory:");
		 jlb.setHorizontalTextPosition(SwingConstants.LEFT);
		 c.gridx = 0; c.gridy = 0;
		 c.gridwidth = 3;
		 gridBag.setConstraints(jlb,c);
		 add(jlb);
	
		 // TF
		 tf = new javax.swing.JTextField(installdir);
		 // The field cannot be edited; its text is set only from code, here and by the Default
		 // Folder button.
		 tf.setEditable(false);
		 tf.setPreferredSize(new Dimension(240, 20));
		 c.gridx = 0; c.gridy = 1;
		 c.gridwidth = 3;
		 gridBag.setConstraints(tf, c);
		 add(tf);
		 jlb.setFont(tf.getFont().deriveFont(java.awt.Font.BOLD));		 
	
		 // fill in horizontal
		 c.fill = GridBagConstraints.NONE;
		 // From here on, components keep their preferred size in a single cell.
		 c.gridwidth = 1;

		 // Filler
		 JLabel jlb0 = new JLabel(" ");
		 // The empty filler in column 0 takes all spare width, which pushes the two buttons to the
		 // right edge.
		 c.weightx = 1.0;
		 c.gridx = 0; c.gridy = 2;
		 gridBag.setConstraints(jlb0, c);
		 add(jlb0);
		 
		 // set the install directory to default
		 JButton jb1 = new JButton("Default Folder");
		 jb1.setPreferredSize(new Dimension(143, 23));
		 c.weightx = 0.0;
		 c.gridx = 1; c.gridy = 2;
		 c.gridwidth = 1;
		 gridBag.setConstraints(jb1, c);
		 add(jb1);
		 // The action command strings must match the ones compared in actionPerformed.
		 jb1.setActionCommand("default") ;
		 jb1.addActionListener(this) ;

		 // choose an install directory
		 JButton jb2 = new JButton("Change...");
		 c.weightx = 0.0;
		 c.gridx = 2; c.gridy = 2;
		 gridBag.setConstraints(jb2, c);
		 add(jb2);
		 jb2.setActionCommand("change") ;
		 jb2.addActionListener(this) ;
			
		 // Filler
		 JLabel jlb3 = new JLabel(" ");
		 // weighty 1.0 on the last filler takes all spare height, keeping the rows above at the
		 // top.
		 c.weighty = 1.0;
		 c.gridx = 0; c.gridy = 3;
		 gridBag.setConstraints(jlb3, c);
		 add(jlb3);
             }
             else
             {
		Label jl;
		 jl = new java.awt.Label( "Error: Installer is using awt istead of swing. Use swing instead" );
		 add( jl );			
             }
        }
        return true;
    }
//  -------------------------------------------------------------------------
    /**
     * Invoked when an action occurs.
     */
    public void actionPerformed( ActionEvent event ) {
        GUIAccess ga = (GUIAccess)_ccpp.getService( GUIAccess.class );
        
        // Created on the first click and reused afterwards; owned by the installer frame and
        // modal, so it blocks input to that frame while open.
        if ( fileDialog == null )
        {
	        fileDialog = new java.awt.FileDialog( ga.getFrame() ) ;
    	    fileDialog.setModal(true) ;
        	fileDialog.setMode(java.awt.FileDialog.LOAD) ;
        }

        if ( event.getActionCommand().equals("change") )
        {
            // Only on a Microsoft JVM is the dialog placed at the frame's location plus (3, 25);
            // other VMs use the default position.
            if ((System.getProperty("java.vendor").toLowerCase()).startsWith("microsoft")) {
               Point mainLoc = ga.getFrame().getLocation();
               fileDialog.setLocation(mainLoc.x + 3, mainLoc.y + 25);
            } 
            fileDialog.setVisible(true) ;
            // The folder of the file chosen becomes the install directory; a cancelled dialog
            // changes nothing.
            if ( fileDialog.getDirectory() != null )
            {
                tf.setText( fileDialog.getDirectory() ) ;
                _ccpp.setVariable("$USER_INSTALL_DIR$",fileDialog.getDirectory()) ;
            }
        }
        else if ( event.getActionCommand().equals("default") )
        {
            // Both the field and $USER_INSTALL_DIR$ are set, so the shown path and the installer
            // variable agree.
            tf.setText( installdir ) ;
            _ccpp.setVariable("$USER_INSTALL_DIR$",installdir) ;
        }
    }
//  -------------------------------------------------------------------------
    /**
     * Nothing to do when the target directory panel is displayed.
     *
     * @see com.zerog.ia.api.pub.CustomCodePanel#panelIsDisplayed()
     */
    public void panelIsDisplayed()
    {
    }
//  -------------------------------------------------------------------------
    /**
     * Always allows continuing to the next panel.
     * 
     * @return <code>true</code> for success.
     * @see com.zerog.ia.api.pub.CustomCodePanel#okToContinue()
     */
    public boolean okToContinue()
    {
        return true;
    }
//  -------------------------------------------------------------------------
    /**
     * Gets target directory title.
     *
     * @return install directory panel title.
     * @see com.zerog.ia.api.pub.CustomCodePanel#getTitle()
     */
    public String getTitle()
    {
        return "";
    }
//  -------------------------------------------------------------------------
} // InstallFolderPanel

/*
 * Runs the build step of the project wizard: checkboxes pick which installer variants to produce,
 * each toggle is pushed to the installer as property changes, and the Build button starts the
 * build. initialize creates the widgets and wires the listeners, layoutComponents places them in a
 * bordered grid, and populate copies the installer's want flags back into the boxes. A VmRegistry
 * made in the constructor decides which with-VM boxes stay enabled and supplies a default VM when
 * one is toggled and none is set. After Build, the panel observes the project manager until the
 * first BuildResult arrives.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * <p>Description: The BuildStepPanel class provides the build step UI,
 * where the user selects the platforms and builds the installer(s).</p>
 *
 */
public class BuildStepPanel extends AbstractCustomizerPanel
  implements ActionListener, ItemListener, Observer
{
    //The Build and Back buttons and all of the build checkboxes
    public JButton buildButton,
                   backButton;
    /**
     * One box per installer variant: Win32 and Mac OS have both, Unix (All) and other Java
     * platforms only a without-VM box, Solaris and Linux only a with-VM box. In itemStateChanged
     * each box maps to one want* installer property, and the with-VM ones also drive three VM
     * properties.
     */
    public JCheckBox winWithVmCheck,
                     winNoVmCheck,
                     macWithVmCheck,
                     macNoVmCheck,
                     solarisWithVmCheck,
                     unixNoVmCheck,
                     linuxWithVmCheck,
                     pureJavaCheck;
    //The panel whose border surrounds all of these components and labels
    public GridBagPanel platformPanel;
    //A few labels
    public JLabel buildHeaderLabel,
                  withVmLabel,
                  withoutVmLabel,
                  win32Label,
                  macLabel,
                  solarisLabel,
                  unixLabel,
                  otherPlatformLabel,
                  linuxLabel;

    /**
     * Taken from the header in initialize; the icon specifier is this string with buildImageName
     * appended directly, with no separator added between them.
     */
    public String baseDir;
    public String buildImageName = "wBuild.gif";

    /**
     * Replaced by the constructor, and never replaced again in this class, so the VM lists it
     * scanned then are the ones populate and itemStateChanged use for this panel's whole life.
     */
    public VmRegistry vmRegistry = null;

    // The following are used to display an error message in
    // the event that the user attempts to build an installer
    // without selecting a platform first.
    public final static String[] warningMessage =
        {
            "You must select at least one platform",
            "before building your installer(s)."
        };

    /**
     * Receives the BuildResult in update when its log level is 1, via showAdvancedPanel.
     */
    public ZeroGProjectWizard wizard;
    /**
     * Result object of the latest Build press; actionPerformed makes a new one for every build,
     * with clean build turned off.
     */
    public BuildResult buildJob;

    //---------------------------------------------------------------------
    //---------------------------------------------------------------------
    public BuildStepPanel(ZeroGProjectWizard wiz)
    {
        super();
        wizard = wiz;
        // The registry constructor lists the VM directory and opens every .vm pack in it, so
        // creating this panel reads the file system once, up front.
        vmRegistry = new VmRegistry();
    }
    //---------------------------------------------------------------------

    public void initialize()
    {
        super.initialize();
        baseDir = getHeader().getImageDirectory();
        // The icon path is baseDir plus buildImageName, so a header directory such as "images/"
        // gives "images/wBuild.gif".
        setIcon(GfxUtil.loadImageFromSpecifier(
            baseDir + buildImageName, this));
        setTitle(
            "Select all desired platforms and click \"Build\" to " +
            "create the installer(s).  To choose specific Java VMs " +
            "to be bundled with your installer, go to the Advanced " +
            "Designer.");
        buildHeaderLabel = new JLabel("Build Installer for...");
            win32Label = new JLabel("Win32");
            winNoVmCheck = new JCheckBox();
            macLabel = new JLabel("Mac OS");
            macNoVmCheck = new JCheckBox();
            unixLabel = new JLabel("Unix (All)");
            unixNoVmCheck = new JCheckBox();
            otherPlatformLabel = new JLabel("Other Java-Enabled Platforms");
            pureJavaCheck = new JCheckBox();
        // Both buttons come from the shared navigation bar; this step reuses the Next button as
        // Build, so it is relabelled below and gets this panel's action listener and tooltips.
        backButton = getNavigationBar().getBackButton();
        buildButton = getNavigationBar().getNextButton();

        withVmLabel = new JLabel("With VM");
        withoutVmLabel = new JLabel("Without VM");
        winWithVmCheck = new JCheckBox();
        macWithVmCheck = new JCheckBox();
        solarisLabel = new JLabel("Solaris");
        solarisWithVmCheck = new JCheckBox();
        linuxLabel = new JLabel("Linux");
        linuxWithVmCheck = new JCheckBox();

        // With zero margins the checkbox graphics carry no extra padding, so the insets given in
        // layoutComponents alone set their spacing.
        Insets emptyInsets = new Insets (0,0,0,0);
        winWithVmCheck.setMargin(emptyInsets);
        winNoVmCheck.setMargin(emptyInsets);
        macWithVmCheck.setMargin(emptyInsets);
        macNoVmCheck.setMargin(emptyInsets);
        solarisWithVmCheck.setMargin(emptyInsets);
        unixNoVmCheck.setMargin(emptyInsets);
        pureJavaCheck.setMargin(emptyInsets);
        linuxWithVmCheck.setMargin(emptyInsets);

        //Create select platforms panel
        platformPanel = new GridBagPanel(){
            // Routes update straight to paint, with no clearing step of its own, so every repaint
            // also goes through the underline drawing below.
            public void update(Graphics g) {
                paint(g);
            }

            public void paint(Graphics g)
            {
                //Draw the platform panel
                super.paint(g);

                //Here, we draw underlines for the "With VM" and
                //"Without VM" labels using the labels' own locations.
                int underlineLoc = BuildStepPanel.getWithVmLabel(BuildStepPanel.this).getLocation().x;
                // Label location is relative to the label's parent, which is platformPanel because
                // layoutComponents adds the labels to it, so the values are already in this
                // panel's coordinates.
                int underlineOffset = BuildStepPanel.getWithVmLabel(BuildStepPanel.this).getLocation().y;
                int underlineWidth = BuildStepPanel.getWithVmLabel(BuildStepPanel.this).getSize().width;
                int underlineHeight = BuildStepPanel.getWithVmLabel(BuildStepPanel.this).getSize().height;

                //Set the color and draw the "WithVm" underline
                g.setColor(Color.black);
                // Draws along the label's bottom pixel row: a label at (120, 30) sized 60 by 16
                // gets a line from (120, 45) to (179, 45), using height - 1 and width - 1 so it
                // stays inside the label bounds.
                g.drawLine(
                    underlineLoc, underlineOffset+underlineHeight-1,
                    underlineLoc+underlineWidth-1, underlineOffset+underlineHeight-1);

                // Same calculation for the "Without VM" heading, reusing the four locals; the
                // colour set above still applies.
                underlineLoc = BuildStepPanel.getWithoutVmLabel(BuildStepPanel.this).getLocation().x;
                underlineOffset = BuildStepPanel.getWithoutVmLabel(BuildStepPanel.this).getLocation().y;
                underlineWidth = BuildStepPanel.getWithoutVmLabel(BuildStepPanel.this).getSize().width;
                underlineHeight = BuildStepPanel.getWithoutVmLabel(BuildStepPanel.this).getSize().height;
                g.drawLine(
                    underlineLoc, underlineOffset+underlineHeight-1,
                    underlineLoc+underlineWidth-1, underlineOffset+underlineHeight-1);
            }
        };

        //This etched border draws attention
        //to the platforms panel
        platformPanel.setBorder(
            BorderFactory.createTitledBorder(
                new EtchedBorder(
                    getBackground().brighter(),
                    getBackground().darker()),
                " Platforms ",
                TitledBorder.LEFT,
                TitledBorder.TOP,
                DesignerFonts.titleFont
                ));

        //Make the build header label (in setion 1 of the Build panel) italic
        Font tf = getFont();
        // Keeps the panel's own font face and size and only switches the style to italic.
        buildHeaderLabel.setFont(new Font(tf.getName(),Font.ITALIC, tf.getSize()));

        // Same button object as Next, so the listener added in addListeners is what catches Build
        // presses.
        buildButton.setLabel("Build");
          
        // Must run after every checkbox and the Build button exist, since addListeners
        // dereferences each of them.
        addListeners();
        
        // Must follow the assignment of backButton and buildButton, because setTooltips stores
        // client properties on both.
        setTooltips();
    }

    //---------------------------------------------------------------------
    //---------------------------------------------------------------------
    public void layoutComponents()
    {
        // Let the base class lay out first; platformPanel is then filled and added last through
        // addToLayout.
        super.layoutComponents(); 
        
        final Insets buildInsets = null;
        
        // Column 0 holds platform names, column 1 the without-VM boxes and column 2 the with-VM
        // boxes; rows run 0 header, 1 column headings, 2 Win32, 3 Mac OS, 4 Unix, 5 Solaris, 6
        // Linux, 7 other, 8 filler.
        int buildX = 0;
        //Fill the platformPanel...
        //Section 1 - Build Header (row = 0)
        platformPanel.addComponent(buildHeaderLabel,
            buildX,0,
            0, 1, GridBagConstraints.NONE, new Insets(0,10,0,0),
            GridBagConstraints.WEST, 1, 0);
            
        //Section 2 - Spacer right of the "With VM" and "Without VM" labels (row = 1)
        platformPanel.addComponent(new JLabel(),3,1,
            0, 1, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0),
            GridBagConstraints.CENTER, 1, 0);

        //Section 3
        platformPanel.addComponent(win32Label,buildX, 2,
            1, 1, GridBagConstraints.NONE, new Insets(2,20,0,0),
            GridBagConstraints.WEST, 0, 0);
        // Win32 row 2: its without-VM box sits in column 1; the with-VM box for the same row is
        // added later under Section 6.
        platformPanel.addComponent(winNoVmCheck, buildX+1, 2,
            1, 1, GridBagConstraints.NONE, new Insets(2,24,0,0),
            GridBagConstraints.CENTER, 0, 0);

        // Mac OS row 3, laid out like the Win32 row.
        platformPanel.addComponent(macLabel,buildX, 3,
            1, 1, GridBagConstraints.NONE, new Insets(2,20,0,0),
            GridBagConstraints.WEST, 0, 0);
        platformPanel.addComponent(macNoVmCheck, buildX+1, 3,
            1, 1, GridBagConstraints.NONE, new Insets(2,24,0,0),
            GridBagConstraints.CENTER, 0, 0);

        // The Unix (All) row has only a without-VM box; the Solaris and Linux rows below it have
        // only with-VM boxes.
        platformPanel.addComponent(unixLabel,buildX, 4,
            1, 1, GridBagConstraints.NONE, new Insets(2,20,0,0),
            GridBagConstraints.WEST, 0, 0);
        platformPanel.addComponent(unixNoVmCheck, buildX+1, 4,
            1, 1, GridBagConstraints.NONE, new Insets(2,24,0,0),
            GridBagConstraints.CENTER, 0, 0);

        // Other Java platforms go on row 7, after Solaris and Linux even though those are added
        // later in this method: the grid row, not the call order, sets the position.
        platformPanel.addComponent(otherPlatformLabel,buildX, 7,
            1, 1, GridBagConstraints.NONE, new Insets(2,20,0,0),
            GridBagConstraints.WEST, 0, 0);
        platformPanel.addComponent(pureJavaCheck, buildX+1, 7,
            1, 1, GridBagConstraints.NONE, new Insets(2,24,0,0),
            GridBagConstraints.CENTER, 0, 0);

        //Section 4 - Fills the vertical free space (row = 8)
        platformPanel.addComponent(new JLabel(),buildX, 8,
            0, 0, GridBagConstraints.BOTH, new Insets(0,0,0,0),
            GridBagConstraints.CENTER, 1, 1);

        //Section 5 - The With and Without VM sub-labels (row = 1)
        platformPanel.addComponent(withVmLabel,buildX+2,1, 
            1, 1, GridBagConstraints.NONE, new Insets(0,20,0,0),
            GridBagConstraints.CENTER, 0, 0);
        // Without VM is column 1 and With VM column 2, so each heading sits above the boxes in its
        // column and the underlines drawn in paint follow these cells.
        platformPanel.addComponent(withoutVmLabel,buildX+1,1,
            1, 1, GridBagConstraints.NONE, new Insets(0,20,0,0),
            GridBagConstraints.CENTER, 0, 0);

        //Section 6
        platformPanel.addComponent(winWithVmCheck,buildX+2, 2,
            1, 1, GridBagConstraints.NONE, new Insets(2,24,0,0),
            GridBagConstraints.CENTER, 0, 0);
        
        // Mac OS with-VM box, column 2 of row 3.
        platformPanel.addComponent(macWithVmCheck,buildX+2,3,
            1, 1, GridBagConstraints.NONE, new Insets(2,24,0,0),
            GridBagConstraints.CENTER, 0, 0);
        
        //Next two for the Solaris label
        platformPanel.addComponent(solarisLabel, buildX, 5,
            1, 1, GridBagConstraints.NONE, new Insets(2,40,0,0),
            GridBagConstraints.WEST, 0, 0);
        // Solaris label and box on row 5; the 40-pixel left inset on the label, against 20 for the
        // others, indents Solaris and Linux beneath Unix (All).
        platformPanel.addComponent(solarisWithVmCheck,buildX+2,5,
            1, 1, GridBagConstraints.NONE, new Insets(2,24,0,0),
            GridBagConstraints.CENTER, 0, 0);
        
        //Next two for the Linux label
        platformPanel.addComponent(linuxLabel, buildX, 6,
            1, 1, GridBagConstraints.NONE, new Insets(2,40,0,0),
            GridBagConstraints.WEST, 0, 0);
        // Linux with-VM box, column 2 of row 6.
        platformPanel.addComponent(linuxWithVmCheck,buildX+2,6,
            1, 1, GridBagConstraints.NONE, new Insets(2,24,0,0),
            GridBagConstraints.CENTER, 0, 0);
        
        //Add the entire "Build Panel" to the main panel
        addToLayout(platformPanel,0,0,
            1, 1, 1, new Insets(0,0,0,0),
            10, 1, 1);
    } //end of layoutComponents method

    /**
     * Gives each checkbox fixed help text and sets up two-message tooltips for the Back and Build
     * buttons.
     */
    public void setTooltips()
    {
        setHelpText(winNoVmCheck,
            "Select to build an installer (without a VM) for Win32 systems.");
        setHelpText(macNoVmCheck,
            "Select to build an installer (without a VM) for Mac OS systems.");              
        setHelpText(unixNoVmCheck,
            "Select to build an installer (without a VM) for all UNIX systems.");              
        setHelpText(pureJavaCheck,
            "Select to build an installer (without a VM) for other Java enabled platforms.");              
        
        setHelpText(winWithVmCheck,
            "Select to build an installer (with Sun's Java VM) for Win32 systems.");
        setHelpText(macWithVmCheck,
            "Select to build an installer (with Apple's MRJ) for Mac OS systems.");
        setHelpText(solarisWithVmCheck,
            "Select to build an installer (with Sun's Java VM) for Solaris systems.");
        setHelpText(linuxWithVmCheck,
            "Select to build an installer (with IBM's Java VM) for Linux systems.");

        //These tool tips are special in so much that they are flippers:
        //they switch between a "default" and an "alternate" message.
        backButton.putClientProperty("default", "Click to go back to the \"Choose Main\" step.");
        // Back tooltip variant chosen by updateBackButton when the project has a non-blank main
        // class.
        backButton.putClientProperty("alternate", "Click to go back to the \"Set Classpath\" step.");
        // Both messages live on the button as client properties so onRefresh and updateBackButton
        // can swap tooltips by key without rebuilding the text.
        buildButton.putClientProperty("default", "Click to build the installer(s) for the platforms you have selected.");
        // Build tooltip when no box is checked: the two warning lines joined with one space.
        buildButton.putClientProperty("alternate", warningMessage[0]+" "+warningMessage[1]);
        
        //Set the "default" message as a starting point for these buttons
        setHelpText(backButton,(String)backButton.getClientProperty("default"));
        // Start with the default messages; onEnter and onRefresh switch them later as state
        // changes.
        setHelpText(buildButton,(String)buildButton.getClientProperty("default"));
    } 

    //---------------------------------------------------------------------
    // Listener methods.
    //---------------------------------------------------------------------

    /**
     * Registers this panel as listener on the Build button and
     * on all of the build checkboxes.
     */
    private void addListeners()
    {
        // Only the Build button gets an action listener here; Back is left to the navigation bar.
        buildButton.addActionListener(this);
        
        winNoVmCheck.addItemListener(this);
        macNoVmCheck.addItemListener(this);
        unixNoVmCheck.addItemListener(this);
        pureJavaCheck.addItemListener(this);
        
        winWithVmCheck.addItemListener(this);
        macWithVmCheck.addItemListener(this);
        solarisWithVmCheck.addItemListener(this);
        linuxWithVmCheck.addItemListener(this);
    }

    /**
     * Sets the checkboxes from the installer's settings.
     */
    public void populate(){
        // Copies the eight want flags from the installer; setSelected notifies item listeners only
        // when the state actually changes, so if listeners are already attached, changes here also
        // run itemStateChanged and fire the matching property changes.
        winNoVmCheck.setSelected(getInstaller4().getWantWindowsNoVM());
        macNoVmCheck.setSelected(getInstaller4().getWantMacOSNoVM());
        unixNoVmCheck.setSelected(getInstaller4().getWantUnixNoVM());
        pureJavaCheck.setSelected(getInstaller4().getWantPureJava());
        
        winWithVmCheck.setSelected(getInstaller4().getWantWindows());
        macWithVmCheck.setSelected(getInstaller4().getWantMacOS());
        solarisWithVmCheck.setSelected(getInstaller4().getWantSolaris());
        linuxWithVmCheck.setSelected(getInstaller4().getWantLinux());

        //If no VMs for the checkbox's platform are available, force
        //these checkboxes to be inactive
        if (vmRegistry.getWin32Vms().size() < 1){
            // No Win32 pack in the registry: the box is cleared and disabled, and the false value
            // is written back to wantWindows so the installer does not keep asking for a VM that
            // cannot be bundled.
            winWithVmCheck.setSelected(false);
            winWithVmCheck.setEnabled(false);
            // Sends the box's value after clearing it, so this always reports false.
            firePropertyChange(getTarget(), "wantWindows", null,
                new Boolean(winWithVmCheck.isSelected()));
        }
        else winWithVmCheck.setSelected(getInstaller4().getWantWindows());
        
        // Mac OS check, using the Mac list built directly from the classified packs.
        if (vmRegistry.getMacVms().size() < 1) {
            macWithVmCheck.setSelected(false);
            macWithVmCheck.setEnabled(false);
            firePropertyChange(getTarget(), "wantMacOS", null,
                new Boolean(macWithVmCheck.isSelected()));
        }
        else macWithVmCheck.setSelected(getInstaller4().getWantMacOS());
        
        // The Solaris list is filled only when at least one Solaris-flavoured pack exists, so with
        // only Linux packs (list size 0) the Solaris box is still disabled.
        if (vmRegistry.getSolarisVmList().size() < 1) {
            solarisWithVmCheck.setSelected(false);
            solarisWithVmCheck.setEnabled(false);
            firePropertyChange(getTarget(), "wantSolaris", null,
                new Boolean(solarisWithVmCheck.isSelected()));
        }
        else solarisWithVmCheck.setSelected(getInstaller4().getWantSolaris());
        
        // The Linux list likewise stays empty without a Linux-flavoured pack, even if Solaris or
        // other Unix packs exist.
        if (vmRegistry.getLinuxVmList().size() < 1) {
            linuxWithVmCheck.setSelected(false);
            linuxWithVmCheck.setEnabled(false);
            firePropertyChange(getTarget(), "wantLinux", null,
                new Boolean(linuxWithVmCheck.isSelected()));
        }
        else linuxWithVmCheck.setSelected(getInstaller4().getWantLinux());
    }

    /**
     * Shows the default Build tooltip when any of the eight boxes is checked and the "select a
     * platform" tooltip otherwise; for example, with only pureJavaCheck ticked the default message
     * is used.
     */
    public void onRefresh()
    {
        //Change the tooltip for the Build button when no platforms have
        //been selected
        if (
            (winWithVmCheck != null && winWithVmCheck.isSelected()) ||
            winNoVmCheck.isSelected() ||
            (macWithVmCheck != null && macWithVmCheck.isSelected()) ||
            macNoVmCheck.isSelected() ||
            (solarisWithVmCheck != null && solarisWithVmCheck.isSelected()) ||
            unixNoVmCheck.isSelected() ||
            (linuxWithVmCheck != null && linuxWithVmCheck.isSelected()) ||
            pureJavaCheck.isSelected())
                setHelpText(buildButton,
                    (String)buildButton.getClientProperty("default"));
        else
          setHelpText(buildButton,
              (String)buildButton.getClientProperty("alternate"));
    }

    /**
     * The back tooltip is refreshed on every entry because the main class can change in earlier
     * steps.
     */
    public void onEnter(){
        super.onEnter();
        // Reads the main class through getInstaller4().getWizardME(), so the installer must be set
        // before this step is entered.
        updateBackButton();
    }
    /**
     * Once a main class has been chosen, the back button's tooltip points
     * to the "Set Classpath" step, otherwise to the "Choose Main" step.
     */
    private void updateBackButton(){
        // A null, empty or whitespace-only main class all count as none and keep the "Choose Main"
        // message.
        String mainClass = getInstaller4().getWizardME().getMainClass();
        if (mainClass != null && !mainClass.trim().equals("")){
            setHelpText(backButton,
                (String)backButton.getClientProperty("alternate"));
        }
        else {
            setHelpText(backButton,
                (String)backButton.getClientProperty("default"));
        }
    }

    /**
     * Builds the full path of a VM pack file in the VM directory.
     */
    private String resolveVmPath(String anExePath){
        // Recomputes the VM directory from the preferences on every call and appends the pack
        // name: pack "x.vm" gives "<resource dir>/installer_vms/x.vm" with the platform's
        // separator.
        return vmRegistry.openVmDirectory()+File.separator+anExePath;
    }

    /**
     * Call back for build error checking
     *
     * @param o ProjectManager
     * @param arg Object
     */
    public void update(Observable o, Object arg){
        // Only BuildResult arguments are handled; anything else leaves this panel registered.
        if (arg instanceof BuildResult){
            // Only a result whose log level is exactly 1 opens the wizard's advanced panel; other
            // levels just end the registration below.
            if (((BuildResult)arg).getLogLevel() == 1){
                // Hands the same BuildResult object on, so the advanced panel sees what the build
                // recorded in it.
                wizard.showAdvancedPanel((BuildResult)arg);
            }
            // The panel unregisters after the first BuildResult notification, so each Build press
            // gets at most one. actionPerformed registers again before the next build.
            ProjectManager.getInstance(getInstaller4()).removeListener(this);
        }
    }

    //---------------------------------------------------------------------
    //---------------------------------------------------------------------
    /**
     * Starts the build of the installer(s) for the selected platforms
     * when the Build button is pressed.
     *
     * @param event ActionEvent
     */
    public void actionPerformed(ActionEvent event)
    {
        //Action on the Build button
        if ((Component) event.getSource() == buildButton)
        {
            //Bail if no build checkboxes have been selected
            if ((winWithVmCheck != null && winWithVmCheck.isSelected()) ||
                winNoVmCheck.isSelected() ||
                (macWithVmCheck != null && macWithVmCheck.isSelected()) ||
                macNoVmCheck.isSelected() ||
                (solarisWithVmCheck != null && solarisWithVmCheck.isSelected()) ||
                unixNoVmCheck.isSelected() ||
                (linuxWithVmCheck != null && linuxWithVmCheck.isSelected()) ||
                pureJavaCheck.isSelected() )
            {
                //Set the cursor to the "wait cursor" for this window
                Window w= GfxUtil.getParentFrame(this);
                // The wait cursor goes on the whole parent window, not just this panel, and every
                // path below that leaves this block sets it back to the default.
                w.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                //Check that some common items in the Installer have been
                //set; if not, stop before the build gets kicked off.
                if (!ResourceLocator.checkPieceResources(getInstaller4())){
                    // Restores the cursor before the early return, since the build and listener
                    // registration below are skipped.
                    w.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    return;
                }

                //Registering this listener causes its update method to be
                //called back during the build process.
                buildJob = new BuildResult();
                // A fresh result per press; update removes the listener after the first
                // BuildResult, so the next press must register again.
                buildJob.setCleanBuild(false);
                // Registration must precede build so that update receives the notification for
                // this build's result.
                ProjectManager.getInstance(getInstaller4()).addListener(this);

                //Builds the installers...
                ProjectManager.getInstance(getInstaller4()).build(w,buildJob,true);

                //Reset the cursor to the "default cursor for this window"
                w.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
            else{
                //If none of the platform checkboxes were selected,
                //show a warning dialog
                showNoPlatformWarning();
            }
        }
    }
    //---------------------------------------------------------------------
    //---------------------------------------------------------------------
    /**
     * Passes changes of the build checkboxes on as property changes.
     *
     * @param event ItemEvent
     */
    public void itemStateChanged(ItemEvent event)
    {
        // One handler serves all eight boxes; ItemEvents arrive on both checking and unchecking,
        // so every branch runs in both directions.
        Component source = (Component) event.getSource();
        //Item state changed on the Win32 with VM checkbox
        if (source == winWithVmCheck)
        {
            // The want flag goes first, then the three Win32 VM properties, then the tooltip
            // refresh.
            firePropertyChange(getTarget(), "wantWindows", null,
                new Boolean(winWithVmCheck.isSelected()));
            // A default Win32 VM already set on the installer wins: its current pack path, bundled
            // path and name are sent again unchanged.
            if (getInstaller4().getDefaultWin32VM() != null){
                firePropertyChange(getTarget(), "pathToWin32VMPack", null,
                    getInstaller4().getPathToWin32VMPack());
                firePropertyChange(getTarget(), "pathToBundledWin32VM", null,
                    getInstaller4().getPathToBundledWin32VM());
                firePropertyChange(getTarget(), "defaultWin32VM", null,
                    getInstaller4().getDefaultWin32VM());
            }
            else {
                // With no default set, the registry's first Win32 pack becomes the default; an
                // empty list sends empty paths and the registry's "no VMs" text as the VM name.
                if (vmRegistry.getWin32Vms().size() > 0){
                    VmPack aVmPack =
                        (VmPack)vmRegistry.getWin32Vms().elementAt(0);
                    // A null first entry is handled like an empty list: blank paths and the "no
                    // VMs" text.
                    if (aVmPack == null){
                        firePropertyChange(getTarget(), "pathToWin32VMPack", null, "");
                        firePropertyChange(getTarget(), "pathToBundledWin32VM", null, "");
                        firePropertyChange(getTarget(), "defaultWin32VM", null, vmRegistry.getNoVmsMessage());
                    }
                    else{
                        // The pack path is the full file path from resolveVmPath, while the
                        // bundled path is the vm.exe.path value as read from the pack, not joined
                        // to any directory.
                        firePropertyChange(getTarget(), "pathToWin32VMPack", null,
                            resolveVmPath(aVmPack.getPackFileName()));
                        firePropertyChange(getTarget(), "pathToBundledWin32VM", null,
                            aVmPack.getExePath());
                        firePropertyChange(getTarget(), "defaultWin32VM", null,
                            aVmPack.getVmName());
                    }
                }
                else {
                    firePropertyChange(getTarget(), "pathToWin32VMPack", null, "");
                    firePropertyChange(getTarget(), "pathToBundledWin32VM", null, "");
                    firePropertyChange(getTarget(), "defaultWin32VM", null,
                        vmRegistry.getNoVmsMessage());
                }
            }            
            // Each branch ends with onRefresh so the Build tooltip tracks whether any platform is
            // still selected.
            onRefresh();
        }
        //State changed on the Win32 without VM checkbox
        else if (source == winNoVmCheck)
        {
            // Without-VM boxes only report their own want flag; there is no VM to choose for them.
            firePropertyChange(getTarget(), "wantWindowsNoVM", null,
                new Boolean(winNoVmCheck.isSelected()));
            onRefresh();
        }
        //State changed on the Mac with VM checkbox
        else if (source == macWithVmCheck)
        {
            firePropertyChange(getTarget(), "wantMacOS", null,
                new Boolean(macWithVmCheck.isSelected()));
            // Mac OS follows the Win32 steps, drawing its fallback from the Mac pack list.
            if (getInstaller4().getDefaultMacVM() != null){
                firePropertyChange(getTarget(), "pathToMacVMPack", null,
                    getInstaller4().getPathToMacVMPack());
                firePropertyChange(getTarget(), "pathToBundledMacVM", null,
                    getInstaller4().getPathToBundledMacVM());
                firePropertyChange(getTarget(), "defaultMacVM", null,
                    getInstaller4().getDefaultMacVM());
            }
            else {
                if (vmRegistry.getMacVms().size() > 0){
                    VmPack aVmPack =
                        (VmPack)vmRegistry.getMacVms().elementAt(0);
                    if (aVmPack == null){
                        firePropertyChange(getTarget(), "pathToMacVMPack", null, "");
                        firePropertyChange(getTarget(), "pathToBundledMacVM", null, "");
                        firePropertyChange(getTarget(), "defaultMacVM", null, vmRegistry.getNoVmsMessage());
                    }
                    else{
                        firePropertyChange(getTarget(), "pathToMacVMPack", null,
                            resolveVmPath(aVmPack.getPackFileName()));
                        firePropertyChange(getTarget(), "pathToBundledMacVM", null,
                            aVmPack.getExePath());
                        firePropertyChange(getTarget(), "defaultMacVM", null,
                            aVmPack.getVmName());
                    }
                }
                else {
                    firePropertyChange(getTarget(), "pathToMacVMPack", null, "");
                    firePropertyChange(getTarget(), "pathToBundledMacVM", null, "");
                    firePropertyChange(getTarget(), "defaultMacVM", null,
                        vmRegistry.getNoVmsMessage());
                }
            }            
            onRefresh();
        }
        //State changed on the Mac without VM checkbox
        else if (source == macNoVmCheck)
        {
            firePropertyChange(getTarget(), "wantMacOSNoVM", null,
                new Boolean(macNoVmCheck.isSelected()));
            onRefresh();
        }
        //State changed on the Solaris with VM checkbox
        else if (source == solarisWithVmCheck)
        {
            firePropertyChange(getTarget(), "wantSolaris", null,
                new Boolean(solarisWithVmCheck.isSelected()));
            // Solaris follows the same steps; its registry list starts with the Solaris packs,
            // then a divider and Linux packs, then other Unix packs.
            if (getInstaller4().getDefaultSolarisVM() != null){
                firePropertyChange(getTarget(), "pathToSolarisVMPack", null,
                    getInstaller4().getPathToSolarisVMPack());
                firePropertyChange(getTarget(), "pathToBundledSolarisVM", null,
                    getInstaller4().getPathToBundledSolarisVM());
                firePropertyChange(getTarget(), "defaultSolarisVM", null,
                    getInstaller4().getDefaultSolarisVM());
            }
            else {
                // Element 0 is always a Solaris pack when the list is non-empty: with packs S1, S2
                // and L1 the list is S1, S2, divider, L1, so S1 becomes the default.
                if (vmRegistry.getSolarisVmList().size() > 0){
                    VmPack aVmPack =
                        (VmPack)vmRegistry.getSolarisVmList().elementAt(0);
                    if (aVmPack == null){
                        firePropertyChange(getTarget(), "pathToSolarisVMPack", null, "");
                        firePropertyChange(getTarget(), "pathToBundledSolarisVM", null, "");
                        firePropertyChange(getTarget(), "defaultSolarisVM", null, vmRegistry.getNoVmsMessage());
                    }
                    else{
                        firePropertyChange(getTarget(), "pathToSolarisVMPack", null,
                            resolveVmPath(aVmPack.getPackFileName()));
                        firePropertyChange(getTarget(), "pathToBundledSolarisVM", null,
                            aVmPack.getExePath());
                        firePropertyChange(getTarget(), "defaultSolarisVM", null,
                            aVmPack.getVmName());
                    }
                }
                else {
                    firePropertyChange(getTarget(), "pathToSolarisVMPack", null, "");
                    firePropertyChange(getTarget(), "pathToBundledSolarisVM", null, "");
                    firePropertyChange(getTarget(), "defaultSolarisVM", null,
                        vmRegistry.getNoVmsMessage());
                }
            }            
            onRefresh();
        }
        //State changed on the Unix without VM checkbox
        else if (source == unixNoVmCheck)
        {
            firePropertyChange(getTarget(), "wantUnixNoVM", null,
                new Boolean(unixNoVmCheck.isSelected()));
            onRefresh();
        }
        //State changed on the Linux with VM checkbox
        else if (source == linuxWithVmCheck)
        {
            firePropertyChange(getTarget(), "wantLinux", null,
                new Boolean(linuxWithVmCheck.isSelected()));
            // Linux follows the same steps as Solaris, with the two roles swapped.
            if (getInstaller4().getDefaultLinuxVM() != null){
                firePropertyChange(getTarget(), "pathToLinuxVMPack", null,
                    getInstaller4().getPathToLinuxVMPack());
                firePropertyChange(getTarget(), "pathToBundledLinuxVM", null,
                    getInstaller4().getPathToBundledLinuxVM());
                firePropertyChange(getTarget(), "defaultLinuxVM", null,
                    getInstaller4().getDefaultLinuxVM());
            }
            else {
                // The Linux list starts with the Linux packs, so element 0 is a Linux pack: with
                // L1, S1 and S2 the list is L1, divider, S1, S2.
                if (vmRegistry.getLinuxVmList().size() > 0){
                    VmPack aVmPack =
                        (VmPack)vmRegistry.getLinuxVmList().elementAt(0);
                    if (aVmPack == null){
                        firePropertyChange(getTarget(), "pathToLinuxVMPack", null, "");
                        firePropertyChange(getTarget(), "pathToBundledLinuxVM", null, "");
                        firePropertyChange(getTarget(), "defaultLinuxVM", null, vmRegistry.getNoVmsMessage());
                    }
                    else{
                        firePropertyChange(getTarget(), "pathToLinuxVMPack", null,
                            resolveVmPath(aVmPack.getPackFileName()));
                        firePropertyChange(getTarget(), "pathToBundledLinuxVM", null,
                            aVmPack.getExePath());
                        firePropertyChange(getTarget(), "defaultLinuxVM", null,
                            aVmPack.getVmName());
                    }
                }
                else {
                    firePropertyChange(getTarget(), "pathToLinuxVMPack", null, "");
                    firePropertyChange(getTarget(), "pathToBundledLinuxVM", null, "");
                    firePropertyChange(getTarget(), "defaultLinuxVM", null,
                        vmRegistry.getNoVmsMessage());
                }
            }            
            onRefresh();
        }
        //State changed on the other Java-enabled platforms checkbox
        else if (source == pureJavaCheck)
        {
            // The other-platforms box only reports wantPureJava.
            firePropertyChange(getTarget(), "wantPureJava", null,
                new Boolean(pureJavaCheck.isSelected()));
            onRefresh();
        }
    } //end of itemStateChanged method

    //---------------------------------------------------------------------
    //---------------------------------------------------------------------
    private void showNoPlatformWarning(){
        // Passing the String array makes JOptionPane show each element on its own line, giving the
        // two-line warning.
        JOptionPane.showMessageDialog(
            GfxUtil.getParentFrame(this), warningMessage, "Select a Platform",
                JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Lets the anonymous platformPanel's paint code read the enclosing panel's heading labels for
     * drawing the underlines.
     */
    public static JLabel getWithVmLabel(BuildStepPanel panel) {
        return panel.withVmLabel;
    }
    /**
     * Counterpart used by paint for the "Without VM" underline.
     */
    public static JLabel getWithoutVmLabel(BuildStepPanel panel) {
        return panel.withoutVmLabel;
    }
    
}

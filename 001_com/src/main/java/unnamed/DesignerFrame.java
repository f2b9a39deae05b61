/*
 * Main window of an installer designer. It builds a column of task buttons and a card panel of
 * task customizers, sets up a menu bar, and sends menu, button and window events to project
 * operations. Static setup sizes the window from the screen and picks a title logo; a special logo
 * shows only on the first start of certain listed days, tracked through a preference flag. In
 * design time mode the constructor also creates a startup dialog whose New and Open buttons work
 * on a worker thread. initializeUI must finish, setting initialized, before loadInstaller can hand
 * an Installer to every task panel. Saving goes through a project manager that calls update when
 * it is done, and update also finishes an exit that the exiting flag marks as pending.
 */
package unnamed;

import com.zerog.ia.designer.DesignerHost;
import com.zerog.awt.ZGStandardDialog;
import com.zerog.ia.designer.TaskCustomizer;
import com.zerog.ia.designer.customizers.TActions;
import com.zerog.ia.designer.customizers.TBuildPhase;
import com.zerog.ia.designer.customizers.TInstaller;
import com.zerog.ia.designer.customizers.TPlatforms;
import com.zerog.ia.designer.customizers.TPostActions;
import com.zerog.ia.designer.customizers.TPowerUpdateLink;
import com.zerog.ia.designer.customizers.TPreActions;
import com.zerog.ia.designer.swingutils.JZGButton;
import com.zerog.ia.designer.util.DesignerClassProvider;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.util.Preferences;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.zgbutton.ZGTaskButton;

import edu.stanford.ejalbert.BrowserLauncher;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.Beans;
import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;

public class DesignerFrame extends JFrame
                          implements ActionListener,
                                     ComponentListener,
                                     WindowListener,
                                     Observer,
                                     DesignerHost {

    /**
     * Anonymous listeners reach this instance through this field, either directly or through
     * getSelf.
     */
    public DesignerFrame frame = this;
    /**
     * Shared exit state: exitDesigner sets it, promptSaveChanges clears it on "Don't Save", and
     * update reads it to decide whether a finished save should close the designer.
     */
    public boolean exiting = false;

    //Declare width/height of the frame constants
    public static int defaultWidth  = 800;
    public static int defaultHeight = 570;
    /**
     * The minimums start equal to the defaults and are set again at the end of the static block
     * once the defaults are recomputed; componentResized and getMinimumSize enforce them.
     */
    public static int minWidth      = defaultWidth;
    public static int minHeight     = defaultHeight;


    /**
     * Shared by every frame. The static block fills it through getTitleImage, and disposeResources
     * sets it to null, after which initializeUI falls back to loading the plain logo.
     */
    public static Image titleImage;
    public AboutDialog aboutDialog = null;
    public ZeroGPreferencesDialog preferencesDialog = null;

    //Used for offscreen updates of the frame
    public Dimension cachedSize;
    public Image offscreenImage;

    public Graphics                offscreenGraphics;
    public TitleBanner             titleBanner        = new TitleBanner();
    public GridBagPanel            rootPanel;
    public JZGButton               helpButton;
    public StatusPanel             statusPanel;
    public ProgressIndicator       progressMonitor;

    public TPreActions             preActionsTask;
    public TActions                actionsTask;
    public TPostActions            postActionsTask;
    public TPlatforms              platformsTask;
    public TInstaller              installerTask;
    public TBuildPhase             buildTask;
    public TPowerUpdateLink        powerUpdateTask;

    /**
     * Set to true only as the last step of initializeUI. Until then rootPanel paints nothing and
     * loadInstaller keeps polling.
     */
    public boolean                 initialized        = false;

    public TaskCardLayout          cardLayout;
    public TaskPanel               cardPanel;

    public TaskPanel               installerGroup;
    public TaskPanel               actionGroup;
    public TaskPanel               platformGroup;
    public TaskPanel               buildGroup;

    public MenuItem                startupWizardItem;

    public File                    projectFile;

    public AboutDialog             startupDialog;

    //Installer will be set when loadInstaller is called.
    public Installer               installer;
    /**
     * Task name of the card on show, which is also its button's task name. getCurrentTask maps it
     * back to a customizer. It stays null until a card switch or selectDefaultTask sets it.
     */
    public String                  currentCard = null;

    //Created in this class to allow modifying
    public MenuItem cutItem;
    public MenuItem copyItem;
    public MenuItem pasteItem;
    public MenuItem clearItem;
    public Menu openRecentMenu;
    public ActionListener menuListener;
    /**
     * The Open Recent items built last time, kept so refreshRecentMenu can detach menuListener
     * from them before it rebuilds the menu.
     */
    public Vector recentItems;

    //Declare the DesignerFrame Colors
    public static Color         foregroundColor        = DesignerColors.getTextColor();
    public static Color         backgroundColor        = DesignerColors.getPrimaryColor();

    //Declare the DesignerFrame Title
    public static final String title = "InstallAnywhere "+Installer.getEditionString();

    //Declare the image files for regular designer, or the special title image.
    public static String logoFileName = "Logo.gif";
    /**
     * The static block settles this before getTitleImage reads it; getTitleImage picks a special
     * file name only while it is true.
     */
    public static boolean specialTitleEnabled = true;

    static {
        // Mac sizes stay fixed. Other platforms fit the screen with a 20-pixel margin, capped at
        // 900 by 720 (680 when needsShorterFrame). Example: a 1024x768 screen gives 1004 > 900, so
        // the width is 900, and 748 > 720, so the height is 720; an 800x600 screen gives 780x580.
        if(Platform.isMacClassic || Platform.isMac){
           defaultWidth = 800;
           defaultHeight = 570;
        }
        else{
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            if( (screenSize.width -20) > 900)
                defaultWidth = 900;
            else
                defaultWidth = screenSize.width-20;

            if( (screenSize.height-20) > 720) {
                if(Platform.needsShorterFrame){
                defaultHeight = 680;
                }
                else{
                defaultHeight = 720;
                }
            }
            else
                defaultHeight = screenSize.height-20;
         }
        minWidth =  defaultWidth;
        minHeight = defaultHeight;

        //The holiday logo is shown only on the first start of the designer on that day
        Calendar today = new GregorianCalendar();
        // A flag value of "true" means the special logo has not yet been shown on the current
        // listed day. A missing key reads as "true".
        Preferences prefs = Preferences.getInstance();
        String specialTitleFlag = prefs.getString("designer.user.special.title.flag", "true");
        // This list must match the one in getTitleImage. A day listed here but not there takes
        // the holiday branch while getTitleImage still loads the plain Logo.gif.
        if ((today.get(Calendar.MONTH) == Calendar.JANUARY && today.get(Calendar.DAY_OF_MONTH) == 1)
                || (today.get(Calendar.MONTH) == Calendar.FEBRUARY && today.get(Calendar.DAY_OF_MONTH) == 14)
                || (today.get(Calendar.MONTH) == Calendar.MARCH && today.get(Calendar.DAY_OF_MONTH) == 17)
                || (today.get(Calendar.MONTH) == Calendar.APRIL && today.get(Calendar.DAY_OF_MONTH) == 1)
                || (today.get(Calendar.MONTH) == Calendar.JULY && today.get(Calendar.DAY_OF_MONTH) == 4)
                || (today.get(Calendar.MONTH) == Calendar.OCTOBER && today.get(Calendar.DAY_OF_MONTH) == 31)
                || isThanksgiving()) {
            // On the first start of a listed day the flag flips to "false" and is saved, so later
            // starts that same day read "false" and get the plain logo.
            if (specialTitleFlag.trim().equalsIgnoreCase("true")) {
                prefs.setString("designer.user.special.title.flag", "false");
                prefs.save();
                specialTitleEnabled = true;
            } else if (specialTitleFlag.trim().equalsIgnoreCase("false")) {
                specialTitleEnabled = false;
            }
        } else {
            // Any unlisted day sets the flag back to "true", so the next listed day shows its
            // special logo once again.
            prefs.setString("designer.user.special.title.flag", "true");
            prefs.save();
            specialTitleEnabled = false;
        }
        // This runs last so that getTitleImage sees the specialTitleEnabled value chosen above.
        titleImage = getTitleImage();
    }

    /**
        Creates the designer in design time mode.
        @param f The project file
    */
    public DesignerFrame ( File f ) {
        // Delegates with design time on, so a startup dialog is always created on this path.
        this(true, f);
    }

    /**
        Initialization of the designer.
        @param designTime if true, design time is enabled and the startup dialog is created
        @param f The project file
    */
    public DesignerFrame(boolean designTime, File f){
        super(title);
        // With DO_NOTHING_ON_CLOSE the window system never hides the frame on its own; closing
        // goes through windowClosing to exitDesigner, which can offer to save changes first.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        DesignerClassProvider.getInstance().loadClasses();

        projectFile = f;

        if ( designTime ) {
            //Let the Bean libraries know that we are in design time
            Beans.setDesignTime( true );
            Installer.loadNativeLibraries();

            //Create the handlers for the startup dialog
            ActionListener listener = new ActionListener (){
                public void actionPerformed (ActionEvent evt) {
                    Component source = (Component) evt.getSource();
                    // New and Open run on a fresh thread, which keeps the file dialogs and the
                    // polling in loadInstaller off the event thread that delivered the click. The
                    // dialog's buttons are disabled while the work runs. If no installer results,
                    // for example because the file dialog was cancelled, the buttons come back on
                    // and the frame stays hidden.
                    if (source == startupDialog.newButton) {
                        Runnable r = new Runnable() {
                            public void run() {
                                hideStartupDialog();
                                newProject();
                                if ( getInstaller() != null ) {
                                    setVisible( true );
                                    startupDialog.setShown( false );
                                } else {
                                    showStartupDialog();
                                }
                            }
                        };
                        new Thread( r ).start();
                    }
                    else if (source == startupDialog.openButton) {
                        Runnable r = new Runnable() {
                            public void run() {
                                hideStartupDialog();
                                triggerOpenProject(frame);
                                if ( getInstaller() != null ) {
                                    setVisible( true );
                                    startupDialog.setShown( false );
                                } else {
                                    showStartupDialog();
                                }
                                // A project just opened starts out unchanged, so quitting right
                                // away does not ask to save.
                                if (getInstaller() != null) getInstaller().setChanged(false);
                            }
                        };
                        new Thread( r ).start();
                    }
                    else if (source == startupDialog.quitButton) {
                        getSelf(frame).projectFile.delete();
                        System.exit(0);
                    }
                }
            };
            // The three startup buttons share one listener, which tells them apart by comparing
            // the event source.
            startupDialog = new AboutDialog(null, true, false );
            startupDialog.setShown( true );
            startupDialog.openButton.addActionListener(listener);
            startupDialog.newButton .addActionListener(listener);
            startupDialog.quitButton.addActionListener(listener);
        }

        //Tell the frame to there are components to listen for
        addComponentListener(this);

        // pack runs here, but initializeUI later sets the size explicitly to the defaults.
        pack();

    }

    /**
        Set up all the components in the frame: menu bar, task panels and the main panel.
        Reports the loading progress to the progress monitor.
    */
    public void initializeUI() {
        // Progress climbs from 5 to 70 through initializeUI and continues from 75 to 100 in
        // loadInstaller. setProgress does nothing when no monitor has been set.
        setProgress(5);

        //Set the image used for the Title Bar in Windows
        Image windowIconImage = ImageLoader.loadImageFromSpecifier("com/zerog/ia/designer/images/IAIconSmall.gif",this);
        setIconImage(windowIconImage);

        // Once initialized, the panel paints normally and then draws two rules: a darker line one
        // pixel above the installer group and a brighter line along the bottom edge of the build
        // group, each as wide as its group.
        rootPanel = new GridBagPanel() {
            public void paint(Graphics g) {
                // Keep the frame from painting
                if (initialized == false)
                    return;
                Color bgColor= getBackground();
                super.paint(g);
                g.setColor(bgColor.darker());
                g.drawLine(
                    getInstallerGroup(frame).getLocation().x,
                    getInstallerGroup(frame).getLocation().y - 1,
                    getInstallerGroup(frame).getLocation().x +
                        getInstallerGroup(frame).getSize().width,
                    getInstallerGroup(frame).getLocation().y - 1);
                g.setColor (bgColor.brighter());
                g.drawLine(
                    getBuildGroup(frame).getLocation().x,
                    getBuildGroup(frame).getLocation().y
                        + getBuildGroup(frame).getSize().height,
                    getBuildGroup(frame).getLocation().x
                        + getBuildGroup(frame).getSize().width,
                    getBuildGroup(frame).getLocation().y
                        + getBuildGroup(frame).getSize().height);
            }
        };

        // One listener is shared by every task button created below.
        TaskButtonListener taskListener = new TaskButtonListener();


        //Set up the colors and make everything visible.
        setForeground(DesignerColors.getTextColor());
        setBackground (backgroundColor);
        setSize (defaultWidth, defaultHeight);
        rootPanel.setBackground (backgroundColor);
        this.setResizable( true );

        // Place Frame in same location every time


        Dimension screenSize = getToolkit().getScreenSize();
        Dimension dialogSize = getSize();
        // The size set above is read back so the frame can be centred, then raised 15 pixels.
        // Example: 900x720 on a 1024x768 screen gives x = 62 and y = 24 - 15 = 9.
        setLocation(
            (screenSize.width - dialogSize.width) / 2,
            ((screenSize.height - dialogSize.height) / 2) - 15
        );

        //If the image does get destroyed some reason during the build, it will
        //be reloaded from the default logo.
        if(titleImage == null) {
            System.err.println("TitleImage was null, resetting...");
            titleImage = ImageLoader.loadImage("com/zerog/ia/designer/images/Logo.gif");
        }
        // The banner takes whatever image titleImage holds after the null fallback above.
        titleBanner.setImage(titleImage);

        createMenuBar();

        setProgress(15);
        //Project Task
        ZGTaskButton btn = new ZGTaskButton ("Project",taskListener);
        btn.setForeground (foregroundColor);
        btn.setBackground (backgroundColor);
        // Each task gets its own button, and the button's task name later becomes the key of its
        // card. createUI builds the customizer's contents before buildMainPanel places it.
        installerTask = new TInstaller(btn, this);
        installerTask.createUI();
        setProgress(20);

        //Platform Task Panel

            //Build up the Platforms selection panel
            btn = new ZGTaskButton ("Platforms",taskListener);
            btn.setForeground (foregroundColor);
            btn.setBackground (backgroundColor);
            platformsTask = new TPlatforms(btn);
            platformsTask.createUI();
            setProgress(25);

        //Pre Installation Task Panel
            btn = new ZGTaskButton ("Pre-Install",taskListener);
            btn.setForeground (foregroundColor);
            btn.setBackground (backgroundColor);
            preActionsTask = new TPreActions (btn, this);
            preActionsTask.createUI();
            setProgress(30);

        //Installation Customizer
            btn = new ZGTaskButton ("Install",taskListener);
            btn.setForeground (foregroundColor);
            btn.setBackground (backgroundColor);
            actionsTask = new TActions(btn, this);
            actionsTask.createUI();
            setProgress(35);

        //Post Install Customizer
            btn = new ZGTaskButton ("Post-Install",taskListener);
            btn.setForeground (foregroundColor);
            btn.setBackground (backgroundColor);
            postActionsTask = new TPostActions (btn, this);
            postActionsTask.createUI();
            setProgress(40);

        //PowerUpdate Panel
            btn = new ZGTaskButton ("PowerUpdate",taskListener);
            btn.setForeground (foregroundColor);
            btn.setBackground (backgroundColor);
            powerUpdateTask = new TPowerUpdateLink(btn);
            powerUpdateTask.createUI();
            setProgress(45);

            //Build Installer Panel
            btn = new ZGTaskButton("Build",taskListener);
            btn.setForeground (foregroundColor);
            btn.setBackground (backgroundColor);
            buildTask = new TBuildPhase(btn, this);
            buildTask.createUI();
            setProgress(50);

        //Set up the main window panel from the components created above.
        buildMainPanel();
        setProgress(70);

        //Enable component events
        enableEvents(AWTEvent.COMPONENT_EVENT_MASK);
        addWindowListener(this);

        // Set only after every task field above exists, because paint and loadInstaller both use
        // those fields once this flag is true.
        initialized = true;
    }
    
    /**
     * Build the top-level UI components which will appear on the main
     * window panel of the DesignerFrame (i.e. the HUD that maps to task tabs)
     */
    private void buildMainPanel() {
        //Set up the help button at the bottom
        helpButton = new JZGButton("Show Help");
        // The help button's font is the default font shrunk by DesignerFonts' size decrement.
        helpButton.setFont(new Font(helpButton.getFont().getName(), helpButton.getFont().getStyle(),
            helpButton.getFont().getSize() - DesignerFonts.getSizeDecrement()));
        // This frame's actionPerformed handles the help button by opening the manual.
        helpButton.addActionListener (this);

        // Set up the main panel properties
        cardPanel = new TaskPanel();
        cardPanel.setLayout (cardLayout = new TaskCardLayout());

        //Add action listener
        ActionListener cardSwitcher = new ActionListener() {
            // Each switch resets the three action panels, runs setup again on the project task
            // only when its own button fired, and shows the card named by the event's action
            // command. That command must equal the task name each card is added under below. Cut,
            // copy, paste and clear are turned off on every switch.
            public void actionPerformed (ActionEvent evt) {
                resetTasksFor (frame);
                if (evt.getSource().equals(getInstallerTask(frame).getTaskButton())){
                    getInstallerTask(frame).setup();
                }
                getCardLayout(frame).show (getCardPanel(frame), evt.getActionCommand());
                disableCutCopyPaste();
                disableClearMenuItem();
                currentCard = evt.getActionCommand();
            }
        };

        setProgress(55);

        // Four button groups: the project task, the three action tasks, platforms with the
        // powerUpdateTask button, and the build task.
        installerGroup = new TaskGroupPanel();
        actionGroup    = new TaskGroupPanel();
        platformGroup  = new TaskGroupPanel();
        buildGroup     = new TaskGroupPanel();

        //Add up the Main Task panels
        cardPanel.add (installerTask.getTaskButton().getTaskName(), installerTask);
        // Every task button gets cardSwitcher as well as taskListener, so one click both updates
        // the button and changes the card.
        installerTask.getTaskButton().addActionListener(cardSwitcher);
        installerGroup.add (installerTask.getTaskButton());
        // The project task's button starts selected.
        installerTask.getTaskButton().setSelected(true);
        //Pre-Install goes in the Action Group
        cardPanel.add (preActionsTask.getTaskButton().getTaskName(), preActionsTask);
        preActionsTask.getTaskButton().addActionListener(cardSwitcher);
        actionGroup.add (preActionsTask.getTaskButton());
        //Install goes in the Action Group
        cardPanel.add (actionsTask.getTaskButton().getTaskName(), actionsTask);
        actionsTask.getTaskButton().addActionListener(cardSwitcher);
        actionGroup.add (actionsTask.getTaskButton());
        //Post Install goes in the Action Group
        cardPanel.add(postActionsTask.getTaskButton().getTaskName(), postActionsTask);
        postActionsTask.getTaskButton().addActionListener(cardSwitcher);
        actionGroup.add(postActionsTask.getTaskButton());
        //Add the Platforms Task in to the CardPanel
        cardPanel.add(platformsTask.getTaskButton().getTaskName(), platformsTask);
        platformsTask.getTaskButton().addActionListener(cardSwitcher);
        platformGroup.add(platformsTask.getTaskButton());
        setProgress(60);
        //Add the PowerUpdate link Customizer to the card panel
        cardPanel.add(powerUpdateTask.getTaskButton().getTaskName(), powerUpdateTask);
        powerUpdateTask.getTaskButton().addActionListener(cardSwitcher);
        platformGroup.add(powerUpdateTask.getTaskButton());

        //Add the build button to the group
        cardPanel.add (buildTask.getTaskButton().getTaskName(), buildTask);
        buildTask.getTaskButton().addActionListener(cardSwitcher);
        buildGroup.add (buildTask.getTaskButton());

        //Loads everything into the Main Window
        int sglDistance = 0;
        // The title banner and the four groups are stacked with the help button last; only
        // buildGroup gets a final argument of 1, unlike the other groups.
        rootPanel.addComponent (titleBanner,   0, 0, 0, 1, GridBagConstraints.NONE, new Insets(0,0,0,0), GridBagConstraints.EAST, GridBagConstraints.BOTH,0);
        rootPanel.addComponent (installerGroup,0, 1, 1, 1, GridBagConstraints.NONE, new Insets(30,0,0,0), GridBagConstraints.NORTH,GridBagConstraints.NONE, 0);
        rootPanel.addComponent (actionGroup,   0, 2, 1, 1, GridBagConstraints.NONE, new Insets(sglDistance,0,0,0), GridBagConstraints.NORTH,GridBagConstraints.NONE, 0);
        rootPanel.addComponent (platformGroup, 0, 3, 1, 1, GridBagConstraints.NONE, new Insets(sglDistance,0,0,0), GridBagConstraints.NORTH,GridBagConstraints.NONE, 0);
        rootPanel.addComponent (buildGroup,    0, 4, 1, 1, GridBagConstraints.NONE, new Insets(sglDistance,0,0,0), GridBagConstraints.NORTH,GridBagConstraints.NONE, 1);
        rootPanel.addComponent (helpButton,    0, 5, 1, 1, GridBagConstraints.NONE, new Insets(0,0,10,0), GridBagConstraints.SOUTH,GridBagConstraints.NONE,0);
        setContentPane (rootPanel);
        setProgress(65);



        // On Mac OS X the card panel is validated, laid out and wrapped in an extra GridBagPanel
        // before it is added. Other platforms add it directly with the same constraints.
        if (Platform.isMacOSX) {
            cardPanel.validate();
            cardPanel.doLayout();
            GridBagPanel temp = new GridBagPanel();
            temp.setBackground(backgroundColor);
            temp.addComponent(cardPanel, 0, 0, 1, 1, GridBagConstraints.BOTH, new Insets(0,0,0,0), GridBagConstraints.CENTER, GridBagConstraints.BOTH, 1);
            temp.validate();
            temp.doLayout();
            rootPanel.addComponent (temp, 1, 1, 0, 0, GridBagConstraints.BOTH, new Insets(0,0,0,0),
                      GridBagConstraints.CENTER,GridBagConstraints.BOTH, 1);


        }
        else{
            rootPanel.addComponent (cardPanel, 1, 1, 0, 0, GridBagConstraints.BOTH, new Insets(0,0,0,0),
                      GridBagConstraints.CENTER,GridBagConstraints.BOTH, 1);
        }

    }


    /**
     * Resets the three action panels and rewrites the title from the current installer, which must
     * be non-null for updateTitle.
     */
    public void refreshAfterMerge(){
        resetTaskPanels();
        updateTitle();
    }

    /*resets the pre-install, install and post-install task panels*/
    private void resetTaskPanels(){
        // Only the pre-install, install and post-install panels are reset; the project, platform
        // and build panels are left as they are.
        preActionsTask.setup();
        actionsTask.setup();
        postActionsTask.setup();
    }


    private void createMenuBar() {
        //Declare the main Menu bar
        MenuBar menuBar = new MenuBar();
        //File Menu
        Menu fileMenu           = new Menu("File");

        MenuItem newItem        = new MenuItem("New", new MenuShortcut(KeyEvent.VK_N));
        MenuItem openItem       = new MenuItem("Open...", new MenuShortcut(KeyEvent.VK_O));
        MenuItem saveItem       = new MenuItem("Save", new MenuShortcut(KeyEvent.VK_S));
        MenuItem saveCopyItem   = new MenuItem("Save a Copy As...");
        // The label is "Quit" on Mac and "Exit" elsewhere. menuListener compares commands with the
        // label itself, so it matches whichever was chosen.
        MenuItem quiteItem      = new MenuItem((Platform.isMac?"Quit":"Exit"), new MenuShortcut(KeyEvent.VK_Q));
        openRecentMenu          = new Menu("Open Recent");

        fileMenu.add(newItem);
        fileMenu.add(openItem);
        fileMenu.add(openRecentMenu);
        fileMenu.addSeparator();
        fileMenu.add(saveItem);
        fileMenu.add(saveCopyItem);
        fileMenu.addSeparator();
        fileMenu.add(quiteItem);
        menuBar.add(fileMenu);

        //Edit Menu
        Menu editMenu           = new Menu("Edit");

        cutItem                 = new MenuItem("Cut Action");
        copyItem                = new MenuItem("Copy Action");
        pasteItem               = new MenuItem("Paste Action");
        clearItem               = new MenuItem("Clear Action");
        MenuItem prefsItem      = new MenuItem("Preferences...");

        editMenu.add(cutItem);
        editMenu.add(copyItem);
        editMenu.add(pasteItem);
        editMenu.add(clearItem);
        editMenu.addSeparator();
        editMenu.add(prefsItem);

        // The edit items start disabled; enableEditMenu and updatePasteItem are what turn them on.
        cutItem.setEnabled(false);
        copyItem.setEnabled(false);
        pasteItem.setEnabled(false);
        clearItem.setEnabled(false);

        menuBar.add(editMenu);

        //Wizard Menu
        Menu wizardMenu         = new Menu("Wizard");
        MenuItem startWizItem   = new MenuItem ("Start Wizard...");
        // A placeholder label, replaced straight away by updateStartupWizardLabel two lines below.
        startupWizardItem       = new MenuItem ("not set");
        wizardMenu.add (startWizItem);
        wizardMenu.addSeparator();
        wizardMenu.add (startupWizardItem);
        menuBar.add (wizardMenu);
        updateStartupWizardLabel();

        // Help Items
        Menu helpMenu           = new Menu("Help");
        menuBar.setHelpMenu(helpMenu);
        MenuItem aboutItem      = new MenuItem("About InstallAnywhere...");
        MenuItem registerItem   = new MenuItem("Register...");
        MenuItem updateItem     = new MenuItem("Check for Update...");
        MenuItem helpItem       = new MenuItem("InstallAnywhere Help...");
        helpMenu.add(aboutItem);
        helpMenu.addSeparator();
        // The update item appears only on the listed platforms, although menuListener is attached
        // to it in every case.
        if (Platform.isMacClassic || Platform.isWindows || Platform.isLinux || Platform.isSolaris)
            helpMenu.add(updateItem);
        helpMenu.add(registerItem);
        helpMenu.addSeparator();
        helpMenu.add(helpItem);
        menuBar.add(helpMenu);

        //adds the menubar to the frame.
        setMenuBar(menuBar);
        setProgress(10);

        //Adds item listeners to the menu.
        menuListener = new ActionListener() {
            // Dispatches by comparing the action command with item labels. The setActionCommand
            // calls below make commands equal to labels; items without one, such as register,
            // update and help, fall back to their label as AWT MenuItem does. Recent items carry
            // the prefix "OPEN_RECENT ", so a project whose name matches a menu label is not
            // mistaken for that item.
            public void actionPerformed(ActionEvent evt) {
                String actionCommand = evt.getActionCommand();
                if (actionCommand.equals(newItem.getLabel())) {
                    frame.newProject();
                    frame.selectDefaultTask();
                }
                else if (actionCommand.equals(openItem.getLabel())) {
                    triggerOpenProject(frame);
                    // After an open, the wizard frame may be shown, depending on
                    // ZeroGProjectWizard, and the project task is selected.
                    ZeroGProjectWizard.showFrameIfNeeded(getSelf(frame));
                    frame.selectDefaultTask();
                    if (getInstaller() != null) getInstaller().setChanged(false);
                }
                else if (actionCommand.startsWith("OPEN_RECENT ")) {
                    // 12 is the length of "OPEN_RECENT " including its trailing space, so the
                    // command "OPEN_RECENT Demo" yields "Demo".
                    String projectName = actionCommand.substring(12);
                    openRecentFor(frame, projectName);
                }
                else if (actionCommand.equals(saveItem.getLabel())) {
                    frame.saveProject();
                }
                else if (actionCommand.equals(saveCopyItem.getLabel())) {
                    frame.saveProjectCopy();
                }
                else if (actionCommand.equals(quiteItem.getLabel())) {
                    frame.exitDesigner(true);
                }
                //Help Menu
                else if (actionCommand.equals(registerItem.getLabel())){
                    // Register opens the same preferences dialog as the Preferences item does.
                    setPreferencesDialog(frame, new ZeroGPreferencesDialog (getSelf(frame), "Preferences")).setVisible(true);
                }
                else if (actionCommand.equals(updateItem.getLabel())){
                    frame.launchUpdater();
                }
                else if (actionCommand.equals(helpItem.getLabel())){
                    showManualFor(frame);
                }
                else if (actionCommand.equals(aboutItem.getLabel())) {
                    // A new About dialog is made only when none exists or the previous one is no
                    // longer open.
                    if(getAboutDialog(frame)==null || (!getAboutDialog(frame).isDialogOpen()))
                        setAboutDialog(frame,new AboutDialog( getSelf( frame ), false ))
                            .setShown( true );
                }
                //Edit Menu
                else if (actionCommand.equals(prefsItem.getLabel())){
                    setPreferencesDialog(frame, new ZeroGPreferencesDialog (getSelf(frame), "Preferences")).setVisible (true);
                }
                else if (actionCommand.equals(startWizItem.getLabel())) {
                    frame.startWizard();
                }
                else if ( actionCommand.equals( getCutItem(frame).getLabel() ) ) {
                    // The edit commands act on getCurrentTask, which must return non-null for the
                    // card on show.
                    frame.getCurrentTask().performDefaultCut();
                }
                else if ( actionCommand.equals( getCopyItem(frame).getLabel() ) ) {
                    frame.getCurrentTask().onDetach();
                }
                else if ( actionCommand.equals( getPasteItem(frame).getLabel() ) ) {
                    frame.getCurrentTask().onAttach();
                }
                else if ( actionCommand.equals( getClearItem(frame).getLabel() ) ) {
                    frame.getCurrentTask().onReset();
                }
            }
        };

        newItem.addActionListener(menuListener);
        openItem.addActionListener(menuListener);
        // Called only after menuListener is assigned, so the recent items get the real listener.
        refreshRecentMenu();
        saveItem.addActionListener(menuListener);
        saveCopyItem.addActionListener(menuListener);
        updateItem.addActionListener(menuListener);
        quiteItem.addActionListener(menuListener);
        helpItem.addActionListener(menuListener);
        aboutItem.addActionListener(menuListener);
        startWizItem.addActionListener(menuListener);
        registerItem.addActionListener(menuListener);
        prefsItem.addActionListener(menuListener);
        cutItem.addActionListener(menuListener);
        copyItem.addActionListener(menuListener);
        pasteItem.addActionListener(menuListener);
        clearItem.addActionListener(menuListener);

        newItem.setActionCommand(newItem.getLabel());
        openItem.setActionCommand(openItem.getLabel());
        saveItem.setActionCommand(saveItem.getLabel());
        saveCopyItem.setActionCommand(saveCopyItem.getLabel());
        quiteItem.setActionCommand(quiteItem.getLabel());
        aboutItem.setActionCommand(aboutItem.getLabel());
        startWizItem.setActionCommand(startWizItem.getLabel());
        cutItem.setActionCommand (cutItem.getLabel());
        copyItem.setActionCommand (copyItem.getLabel());
        pasteItem.setActionCommand (pasteItem.getLabel());
        clearItem.setActionCommand (clearItem.getLabel());
        prefsItem.setActionCommand(prefsItem.getLabel());

        ActionListener menuWizardListener = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Flips the saved preference and relabels the item; toggleStartupWizard already
                // relabels once, so this call repeats that step.
                frame.toggleStartupWizard();
                frame.updateStartupWizardLabel();
            }
        };
        startupWizardItem.addActionListener(menuWizardListener);
    }

    /**
     * Rebuilds the Open Recent menu from the project files stored in the preferences.
     */
    private void refreshRecentMenu() {
        // Listeners come off the old items before removeAll, so dropped items keep no reference to
        // menuListener.
        if (recentItems != null) {
            for (int i = 0; i < recentItems.size(); ++i)
                ((MenuItem)recentItems.elementAt(i)).removeActionListener(menuListener);
            openRecentMenu.removeAll();
        }

        recentItems = new Vector();
        Preferences prefs = Preferences.getInstance();
        Vector prefFiles = prefs.getProjectFiles();
        // At most ten project files are listed, in the order the preferences return them. Label
        // and command both use the display name, so openRecentProject has to search by that name.
        for (int i = 0; (i < prefFiles.size()) && (i < 10); ++i) {
            MenuItem mItem = new MenuItem(ProjectFile.displayName((File)prefFiles.elementAt(i)));
            mItem.setActionCommand("OPEN_RECENT " + ProjectFile.displayName((File)prefFiles.elementAt(i)));
            recentItems.addElement(mItem);
            openRecentMenu.add(mItem);
        }
        for (Enumeration e = recentItems.elements(); e.hasMoreElements(); ) {
            ((MenuItem)e.nextElement()).addActionListener(menuListener);
        }
    }


    /**
        Enables the cut and clear items, and the copy item if the feature is enabled.
    */
    public void enableEditMenu( ) {
        cutItem.setEnabled(true);
        // Copy is enabled only when the installer reports this feature as enabled. Cut and clear
        // are enabled unconditionally, and paste is left to updatePasteItem.
        if ( Installer.featureIsEnabled( -2147483648L ) ) {
            copyItem.setEnabled(true);
        }
        clearItem.setEnabled(true);
    }
    /**
        Disables the copy menu item.
    */
    public void disableClearItem(){
        copyItem.setEnabled( false );
    }
    /**
        Disables Cut/Copy/Paste.
    */
    public void disableCutCopyPaste() {
        cutItem.setEnabled(false);
        copyItem.setEnabled(false);
        pasteItem.setEnabled(false);

    }
    public void disableEditMenu() {
        disableCutCopyPaste();
        disableClearMenuItem();
    }

    /**
        Disable the clear action menu option.
    */
    public void disableClearMenuItem(){
        clearItem.setEnabled (false);
    }
    /**
        Enables the paste item if a piece has been copied and can
        be accepted into the current task
    */
    public void updatePasteItem() {
        // Paste is on only while a piece is held and the current task accepts it. getCurrentTask
        // must not be null here.
        if ( copiedPiece != null && getCurrentTask().accepts( copiedPiece ) ) {
            pasteItem.setEnabled(true);
        } else {
            pasteItem.setEnabled(false);
        }
    }

    /**
     * A one-piece clipboard shared between tasks. takeCopiedPiece empties it, so each copy
     * supports one paste.
     */
    public InstallPiece copiedPiece = null;
    /**
        Returns the copied InstallPiece and clears it.
        @return The currently saved InstallPiece
    */
    public InstallPiece takeCopiedPiece() {
        InstallPiece temp = copiedPiece;
        copiedPiece = null;

        return temp;
    }
    /**
        Saves an InstallPiece for a later paste.
        @param p the InstallPiece that should be copied
    */
    public void setCopiedPiece( InstallPiece p ) {
        copiedPiece = p;
    }
    /**
        switches the menu text on startup wizard option according to the preferences
    */
    public void updateStartupWizardLabel(){
        Preferences nuc = Preferences.getInstance();
        // The label reflects the saved preference, not any state held in this frame.
        if (nuc.getStartupWizard()){
            startupWizardItem.setLabel(
            "IA starts up in Wizard mode"
            );
        }
        else {
            startupWizardItem.setLabel(
            "IA starts up in Advanced Designer"
            );
        }
    }
    /**
        Starts up the wizard designer with the current installer.
    */
    public void startWizard(){
        // Resets the panels before the wizard takes the current installer. The frame then hides
        // and disposeResources releases it, so this frame is not used again afterwards.
        this.setCursor (Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        this.resetTaskPanels();
        ZeroGProjectWizard wiz = new ZeroGProjectWizard(installer);
        this.setVisible(false);
        System.gc();
        System.gc();
        this.setCursor (Cursor.getDefaultCursor());
        disposeResources();
    }

    /**
     * Toggles whether the designer starts up in wizard mode.
     */
    public void toggleStartupWizard() {
        Preferences nuc = Preferences.getInstance();
        // The new value is saved at once, so the change holds across restarts.
        nuc.setStartupWizard(!nuc.getStartupWizard());
        nuc.save();
        updateStartupWizardLabel();
    }

    public void componentHidden(ComponentEvent e) {
    }

    public void componentMoved(ComponentEvent e) {
    }

    public void componentResized(ComponentEvent e) {
        // Each dimension below its minimum is raised to that minimum and the other is kept.
        // Example: with minimums of 900x720, dragging to 700x800 gives 900x800, and 950x600 gives
        // 950x720.
        if (getSize().width < minWidth){
            if (getSize().height < minHeight)
                setSize(minWidth, minHeight);
            else
                setSize(minWidth, getSize().height);
        }
        else if(getSize().height < minHeight)
            setSize(getSize().width, minHeight);
    }

    public void componentShown(ComponentEvent e) {
        onShownHook();
        // Every time the frame is shown, the wizard gets a chance to show itself as well.
        ZeroGProjectWizard.showFrameIfNeeded(this);
    }

    private void onShownHook() {
    }

    public Dimension getMinimumSize() {
        // The layout is given the same static minimums that componentResized enforces.
        return new Dimension(minWidth, minHeight);
    }

    public void launchUpdater() {
        // The update service's notifications open in their window; without any, the designer says so.
        if (!NotificationWindow.getInstance().loadAndShow()) {
            // The dialog's three texts are looked up by key in the resource bundle.
            new ZGStandardDialog(this,
                    IAResourceBundle.getValue("Designer.Update.UpdateFacade.checkingForIAupdates"),
                    IAResourceBundle.getValue("Designer.Update.UpdateFacade.noUpdatesAvailable"),
                    IAResourceBundle.getValue("Designer.Update.UpdateFacade.youGotCurrent")).show();
        }
    }
    /**
     * Launches the default web browser on the current platform and loads the IA manual.
     * If the IA Advanced DesignerFrame is unable to open the default browser, then a dialog
     * is displayed with instructions on how to manually open the IA manual.
     */
    private void showManual() {
        // The manual path is the parent of the preferences resource directory plus
        // manual/UserGuide.html. Any exception from the browser launch is printed to stderr, and a
        // dialog then gives the path for opening it by hand.
        File pref = Preferences.findResourceDir();
        String manualURL = pref.getParent() + File.separator + "manual" + File.separator + "UserGuide.html";
        try {
            BrowserLauncher.openURL(manualURL);
        } catch (Exception ioException) {

            System.err.println(ioException);

            // display a dialog that describes how to load the manual in a browser
            ZGStandardDialog sd = new ZGStandardDialog(this,
                                    "InstallAnywhere Advanced Designer",
                                    "Error Opening InstallAnywhere Manual",
                                    "InstallAnywhere was unable to open the manual in your system's " +
                                    "default browser.  To view the manual, please open the document " +
                                    "located at: <" + manualURL + "> in the web browser of your choice.");
            sd.show();
        }
    }

    public void actionPerformed(ActionEvent e) {
        Component eventSource = (Component) e.getSource();

        // Only helpButton is registered with this listener in the code shown; any other source is
        // ignored.
        if (eventSource == helpButton){
            showManual();
        }
    }

    public void windowClosing(WindowEvent e) {
        // Closing the window takes the same path as the Quit or Exit menu item, including the save
        // prompt.
        this.exitDesigner(true);
    }

    public void windowActivated(WindowEvent e) {
    }

    public void windowClosed(WindowEvent e) {
    }

    public void windowDeactivated(WindowEvent e) {
    }

    public void windowDeiconified(WindowEvent e) {
    }

    public void windowIconified(WindowEvent e) {
    }

    public void windowOpened(WindowEvent e) {
    }

    /**
        Exits the designer without asking to save the installer.
    */
    public void exit(){
        // Skips the save prompt, so unsaved changes are discarded.
        this.exitDesigner(false);
    }

    public void exitDesigner(boolean askUser){
        // Set before any prompt so that promptSaveChanges and update can see that an exit is under
        // way.
        this.exiting = true;

        boolean canExit = true;
        // Example: with changes pending, Save starts an async save and leaves exiting true, so the
        // check below returns and update exits later. "Don't Save" clears exiting, so the method
        // falls through, sets it true again and exits now. Cancel restores false and returns.
        if (askUser && getInstaller() != null && getInstaller().isChanged()) {
            canExit = promptSaveChanges();
            if (!canExit) { this.exiting = false; return; }
            //A save was started; the designer exits when it completes
            if (exiting) return;
            this.exiting = true;
        }

        // With nothing to save, the designer closes at once: it hides, DesignerLauncher is told
        // the frame is closing, the frame is disposed and the process ends.
        if (canExit && exiting) {
            this.setVisible(false);
            DesignerLauncher.closeFrame(this, this.getInstaller());
            //dispose the DesignerFrame
            this.dispose();
            System.exit(0);
        }
    }

    /**
        Disables the buttons of the startup dialog.
    */
    public void hideStartupDialog() {
        // Only toggles the startup dialog's buttons; the dialog itself stays on screen.
        startupDialog.setButtonsEnabled(false);
    }
    /**
        Enables the buttons of the startup dialog again.
    */
    public void showStartupDialog() {
        startupDialog.setButtonsEnabled(true);
    }

    /**
     * Stores the project in the preferences and refreshes the Open Recent menu.
     */
    private void rememberProject( File newProject ) {
        Preferences nuc = Preferences.getInstance();

        // The file is saved to the preferences right away, and the Open Recent menu is rebuilt
        // from the stored list.
        nuc.addProjectFile( newProject );
        nuc.save();
        refreshRecentMenu();
    }

    /**
        Creates a new installer designer project.
    */
    public void newProject(){
        // Cancel in the save prompt stops here, before the file dialog opens.
        if ((getInstaller() != null) && (getInstaller().isChanged())) {
            if (!promptSaveChanges()) return;
        }

        //Presents dialog
        ZeroGFileDialog fd = new ZeroGFileDialog(this, "Save new project as", FileDialog.SAVE);
        fd.setFile("My_Product.iap");
        fd.setVisible(true);

        //retrieve dialog info
        if (fd.getFile() != null){
            this.setCursor (Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            String filename = fd.getFile();
            // Everything from the first dot on is dropped and ".iap" is added. Example:
            // "My.Product.iap" chosen in folder D gives the file D + "My.iap" and the window name
            // "My".
            if (filename.indexOf('.') != -1) {
                filename = filename.substring(0,filename.indexOf('.'));
            }
            ProjectFile installerFile = new ProjectFile(fd.getDirectory()+filename+".iap");
            Installer myInstaller = Installer.openInstaller(installerFile,filename);
            myInstaller.setInstallerWindowName(filename);
            this.loadInstaller(myInstaller);
            this.updateTitle();
            rememberProject( installerFile );
            // Start up background build
            ProjectManager.getInstance(getInstaller()).startBackgroundBuild();
            this.setCursor (Cursor.getDefaultCursor());
        }

    }
    /**
        Opens an installer project from a located file
    */
    private void openProject() {
        if ((getInstaller() != null) && (getInstaller().isChanged())) {
            if (!promptSaveChanges()) return;
        }

        ZeroGFileDialog fd = new ZeroGFileDialog(this, "Open", FileDialog.LOAD );

        String openFile;
        boolean again = false;
        // Loops until a name ending in ".iap" is chosen, showing an error for any other choice.
        // Cancel returns with nothing changed.
        do {
            fd.setVisible(true);
            if (fd.getFile() == null) return;
            openFile = fd.getDirectory() + fd.getFile();
            again = !openFile.endsWith(".iap");
            if (again) {
                ZeroGProjectWizard.showSelectIapError((Component)this);
            }
        } while (again);

        ProjectFile fileName = new ProjectFile(openFile);
        this.setCursor (Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        Installer nuInst = null;
        try{

            // Any exception leaves nuInst null, so nothing is loaded and the current installer
            // stays in place.
            nuInst = ProjectManager.loadProject(this, fileName, projectFile, true);
        }
        catch(Exception e){
        }

        if (nuInst != null) {
            nuInst.setProjectFile(fileName);
            this.loadInstaller( nuInst );
            this.updateTitle();
            rememberProject( fileName );
            ProjectManager.getInstance(getInstaller()).startBackgroundBuild();
        }
        this.setCursor (Cursor.getDefaultCursor());
        // The installer in use afterwards is marked unchanged, whether or not the load succeeded.
        if (getInstaller() != null) getInstaller().setChanged(false);

    }

    private void openRecentProject( String pName ) {
        // A null or blank name returns before the save prompt.
        if ( pName == null || pName.trim().equals("") ) {
            return;
        }
        if ((getInstaller() != null) && (getInstaller().isChanged())) {
            if (!promptSaveChanges()) return;
        }
        Preferences prefs = Preferences.getInstance();
        Vector prefFiles = prefs.getProjectFiles();

        boolean found = false;
        File prefFile = null;
        Installer nuInst = null;
        // The first stored file whose display name matches wins. Two projects with the same
        // display name always open the first.
        for (int i = 0; (i < prefFiles.size()) && (!found); ++i) {
            if (ProjectFile.displayName((File)prefFiles.elementAt(i)).equals(pName)) {
                prefFile = (File)prefFiles.elementAt(i);
                found = true;
            }
        }
        // If the name is not found or the file is gone from disk, a warning names the absolute
        // path when one is known, and otherwise the display name.
        if ((prefFile != null) && prefFile.exists()) {
            this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            try {
                nuInst = ProjectManager.loadProject(this, prefFile, projectFile, true);
            } catch (Exception e) { }

            if (nuInst != null) {
                nuInst.setProjectFile(prefFile);
                loadInstaller(nuInst);
                updateTitle();
                rememberProject(prefFile);
                ProjectManager.getInstance(getInstaller()).startBackgroundBuild();
            }
            // On the success path and on a failed load alike, the wizard check and the
            // default-task selection run.
            ZeroGProjectWizard.showFrameIfNeeded(frame);
            selectDefaultTask();
            setCursor(Cursor.getDefaultCursor());
        } else {
            String dispName = pName;
            if (prefFile != null) dispName = prefFile.getAbsolutePath();
            ZGStandardDialog zgd = new ZGStandardDialog(this, "Warning: Error Loading Project File", "InstallAnywhere was unable to load the requested project: '" + dispName + "'.  The project could not be found on the development system and could not be loaded.");
            zgd.show();
        }
        if (getInstaller() != null) getInstaller().setChanged(false);
    }

    /**
     * Shows the name of the current installer in the frame title.
     */
    public void updateTitle() {
        // Requires a non-null installer; every caller in this class calls it after one has been
        // loaded.
        this.setTitle(title + " - " + getInstaller().getVisualName());
    }

    /**
        Returns if the designer can exit or not
    */
    private boolean promptSaveChanges() {
        // Pop up a dialog
        JComponent comp1 = new JLabel("Do you want to save the current installer?");
        JComponent comp2 = new JLabel(getInstaller().getVisualName());
        comp1.setFont(DesignerFonts.labelFont);
        comp2.setFont(new Font(DesignerFonts.labelFont.getName(),
            DesignerFonts.labelFont.getStyle() + Font.ITALIC, DesignerFonts.labelFont.getSize()));
        GridBagPanel comp = new GridBagPanel();
        comp.addComponent(comp1,0,0,1,1,GridBagConstraints.NONE,new Insets(0,0,0,0),
                GridBagConstraints.CENTER,0,0);
        comp.addComponent(comp2,0,1,1,1,GridBagConstraints.NONE,new Insets(10,0,0,0),
                GridBagConstraints.CENTER,0,0);
        String[] objs = new String[3];
        objs[0] = "Save";
        objs[1] = "Don't Save";
        objs[2] = "Cancel";

        // The result tells callers whether to go on. Save starts an async save and returns true;
        // "Don't Save" clears exiting and returns true; Cancel or closing the dialog returns
        // false. Any other value also gives true.
        switch (JOptionPane.showOptionDialog(this, comp, "Save " + getInstaller().getVisualName() + "?",
                JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, objs, objs[0])) {
            case 0: //Save
                saveProject();
                return true;
            case 1: // Don't Save
                exiting = false; // Don't exit
                return true;
            case JOptionPane.CLOSED_OPTION: // fall through
            case 2: // Cancel
                return false;
        }
        return true;

    }
    /**
        Saves the current project to the project file attached to the project
    */
    public void saveProject(){

        if (getInstaller() != null) {
            this.setCursor (Cursor.getPredefinedCursor (Cursor.WAIT_CURSOR));
            // Registering before the build thread starts means update receives the notice when the
            // save completes.
            ProjectManager.getInstance(getInstaller()).addListener(this);
            ProjectManager.getInstance(getInstaller()).startBuildThread(this, true);
        }

    }

    public void update(Observable o, Object arg) {
        // Unregisters at once, so each save gives exactly one update. Every notification is
        // treated as a completed save.
        ProjectManager.getInstance(getInstaller()).removeListener(this);

        // Assume this update is from a save completing
        this.setCursor (Cursor.getDefaultCursor());

        // The exit deferred by exitDesigner after a Save choice happens here, once the save has
        // finished.
        if (exiting) {
            this.setVisible(false);
            DesignerLauncher.closeFrame(this, this.getInstaller());
            //dispose of the designer
            this.dispose();
            System.exit(0);
        }
    }

    /**
        Saves the current project to a new project file.
    */
    public void saveProjectCopy(){

        if (getInstaller() != null) {

            System.getProperty("file.separator");

            ZeroGFileDialog fd = new ZeroGFileDialog(this, "Save", FileDialog.SAVE);
            // The suggested name is "Copy of " followed by the current project file's name.
            fd.setFile("Copy of " + getInstaller().getProjectFile().getName());
            fd.setVisible(true);

            //retrieve dialog info
            if (fd.getFile() != null){
                this.setCursor (Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                String projectName = fd.getDirectory()+fd.getFile();

                //Make sure the file name ends with ".iap"
                if (!projectName.endsWith(".iap")){
                    // Only the file part, from nameStart on, is searched for a dot, so dots in
                    // folder names are ignored. Examples: "backup" becomes "backup.iap",
                    // "backup.txt" becomes "backup.iap", and ".hidden" becomes ".hidden.iap".
                    int nameStart = projectName.length() - fd.getFile().length();
                    int dot = projectName.indexOf(".", nameStart);
                    //Append the extension if no "." is found
                    //or if it is the first character.
                    if (dot == -1 || dot == nameStart)
                        projectName = projectName + ".iap";
                    else{
                        //if "." character found, then replace everything from it with the extension.
                        projectName = projectName.substring(0,dot)+".iap";
                    }
                }

                File currentFile = new File(projectName);
                System.err.println("DesignerGUI: Saving a copy of project to "+currentFile.getPath());
                // As with saveProject, update later restores the cursor and ends the designer if
                // an exit is pending.
                ProjectManager.getInstance(getInstaller()).addListener(this);
                ProjectManager.getInstance(getInstaller()).resolveProjectFile();
                ProjectManager.getInstance(getInstaller()).saveProjectCopy(this, currentFile, true);
                rememberProject( currentFile );
            }
        }

    }

    /**
        Selects the default task to view (TInstaller)
    */
    public void selectDefaultTask(){
        // The frame returns to a known state: the project card with its info tab, the platform
        // panel on its default card, and the edit items off.
        resetTaskPanels();
        installerTask.selectInfoTab();
        platformsTask.showDefaultCard();
        installerTask.getTaskButton().setSelected(true);
        cardLayout.show(cardPanel, installerTask.getTaskButton().getTaskName());
        currentCard = installerTask.getTaskButton().getTaskName();
        disableCutCopyPaste();
        disableClearMenuItem();
    }

    /**
        returns the currently selected Customizer tab
    */
    public TaskCustomizer getCurrentTask( ) {
        // currentCard must be non-null. Cards that match none of these, including the one for
        // powerUpdateTask, return null.
        if ( currentCard.equals( preActionsTask.getTaskButton().getTaskName() ) ) {
            return preActionsTask;
        } else if ( currentCard.equals( actionsTask.getTaskButton().getTaskName() ) ) {
            return actionsTask;
        } else if ( currentCard.equals( postActionsTask.getTaskButton().getTaskName() ) ) {
            return postActionsTask;
        } else if ( currentCard.equals( platformsTask.getTaskButton().getTaskName() ) ) {
            return platformsTask;
        } else if ( currentCard.equals( installerTask.getTaskButton().getTaskName() ) ) {
            return installerTask;

        } else if ( currentCard.equals( buildTask.getTaskButton().getTaskName() ) ) {
            return buildTask;
        }
        return null;
    }
    /**
        Waits until the UI is initialized, then hands the installer to all task panels.
    */
    public void loadInstaller(Object installer){
        // Polls every 200 ms until initializeUI finishes, since the startup dialog's threads can
        // call this early. An interrupt just continues the wait, so the method never gives up.
        while(!initialized){
            try {
                Thread.sleep(200);
            } catch (java.lang.InterruptedException e) {
            }
        }
        // The argument must be an Installer; any other type throws ClassCastException here, before
        // any panel changes.
        this.installer = (Installer) installer;

        //Begin putting it together
        setProgress(75);

        preActionsTask.setObject(this.installer);
        actionsTask.setObject(this.installer);
        postActionsTask.setObject(this.installer);
        setProgress(80);

        //Load the Platform Selection Customizer
        platformsTask.setObject(this.installer);
        setProgress(85);

        installerTask.setObject (this.installer);
        setProgress(90);

        // Set up the Build setting for the Installer Object
        buildTask.setObjectForBuildTab (this.installer, null, null, null);
        // The build panel gets the installer with three null arguments and then runs setup.
        buildTask.setup();

        setProgress(95);

        //Update the Title once the installer was fully loaded
        this.updateTitle();
        setProgress(100);
    }
    public Installer getInstaller(){
        return installer;
    }

    //Method to show the progress of the frame loading from the Main class
    public void setProgressMonitor ( ProgressIndicator monitor ) {
        this.progressMonitor = monitor;
    }

    public void setProgress (int value) {
        // Progress is dropped silently when no monitor has been attached.
        if ( progressMonitor != null )
            progressMonitor.setValue( value );
    }

    /**
     Disposes of the memory resources of the DesignerFrame
    */
    public void disposeResources () {

        System.gc();

        // The frame is disposed first; then images, graphics, controls and customizers are
        // released and their fields set to null.
        this.dispose();

        //Kill offscreen graphics & image
        if (titleImage != null) {
            titleImage.flush();
            // Static, so frames created later find it null and initializeUI reloads the plain
            // logo.
            titleImage = null;
        }
        cachedSize = null;

        if (offscreenImage != null) {
            offscreenImage.flush();
            offscreenImage = null;
        }

        if (offscreenGraphics != null) {
            offscreenGraphics.dispose();
            offscreenGraphics = null;
        }

        //Do the GUI controls next.
        if (titleBanner != null){
            titleBanner.removeNotify();
            titleBanner = null;
        }
        if (helpButton != null){
            helpButton.removeNotify();
            helpButton = null;
        }
        if (statusPanel != null){
            statusPanel.dispose();
            statusPanel.removeNotify();
            statusPanel = null;
        }
        if (progressMonitor != null){
            progressMonitor.removeNotify();
            progressMonitor = null;
        }


        //Do the card panels next
        cardLayout = null;
        if (cardPanel != null){
            cardPanel.removeNotify();
            cardPanel = null;
        }

        //Card Panel buttons
        if (installerGroup != null){
            installerGroup.removeNotify();
            installerGroup = null;
        }

        if (startupWizardItem != null) {
            startupWizardItem.removeNotify();
            startupWizardItem = null;
        }

        //Now do the customizers
        projectFile = null;
        if (startupDialog != null) {
            startupDialog.disposeDialog();
            startupDialog = null;
        }
        if (preActionsTask != null){
            preActionsTask.removeNotify();
            preActionsTask = null;
        }
        if (actionsTask != null){
            actionsTask.removeNotify();
            actionsTask = null;
        }
        if (postActionsTask != null){
            postActionsTask.removeNotify();
            postActionsTask = null;
        }
        if (platformsTask != null){
            platformsTask.removeNotify();
            platformsTask = null;
        }
        if ( installerTask != null ){
            installerTask.removeNotify();
            installerTask = null;
        }

        //Do the builder customizer
        if (buildTask != null){
            buildTask.removeNotify();
            buildTask = null;
        }

        if (powerUpdateTask != null){
            powerUpdateTask.removeNotify();
            powerUpdateTask = null;
        }

        //Releases the native resources of the DesignerFrame frame.
        removeNotify();
        System.gc();
    }

    public void update(Graphics g){
        paint(g);
    }

    /**
     * @return the title image, a holiday logo if one applies today
     */
    private static Image getTitleImage() {
        Image temp = null;
        //First get the current date.
        GregorianCalendar td = new GregorianCalendar();
        // Only while enabled does a listed day pick a special file. Otherwise logoFileName keeps
        // its current static value.
        if (specialTitleEnabled == true) {
            //If Jan 1, New Year's Day
            if (td.get(td.MONTH) == Calendar.JANUARY && td.get(td.DAY_OF_MONTH) == 1) {
                logoFileName = "LogoNewYears.gif";
            }
            //If Feb 14, Valentine's Day
            else if (td.get(td.MONTH) == Calendar.FEBRUARY && td.get(td.DAY_OF_MONTH) == 14) {
                logoFileName = "LogoValentines.gif";
            }
            //If Mar 17, St. Patrick's Day
            else if (td.get(td.MONTH) == Calendar.MARCH && td.get(td.DAY_OF_MONTH) == 17) {
                logoFileName = "LogoStPatrick.gif";
            }
            //If Apr 1, April Fool's Day
            else if (td.get(td.MONTH) == Calendar.APRIL && td.get(td.DAY_OF_MONTH) == 1) {
                logoFileName = "LogoAprilFools.gif";
            }
            //If Jul 4, 4th of July
            else if (td.get(td.MONTH) == Calendar.JULY && td.get(td.DAY_OF_MONTH) == 4) {
                logoFileName = "LogoFourthOfJuly.gif";
            }
            //If Oct 31, Halloween
            else if (td.get(td.MONTH) == Calendar.OCTOBER && td.get(td.DAY_OF_MONTH) == 31) {
                logoFileName = "LogoHalloween.gif";
            }
            //If it is Thanksgiving, then choose that image.
            else if (isThanksgiving()) {
                logoFileName = "LogoThanksgiving.gif";
            }
        }
        // The chosen file name is resolved under the designer's images folder.
        temp = ImageLoader.loadImage("com/zerog/ia/designer/images/" + logoFileName);
        return temp;
    }

    //Returns true if today is Thanksgiving
    private static boolean isThanksgiving() {
        GregorianCalendar td = new GregorianCalendar();
        // Only November is checked; every other month returns false.
        if (td.get(td.MONTH) == Calendar.NOVEMBER) {
            //Determine what day is the fourth Thursday of November.
            GregorianCalendar ltn = new GregorianCalendar();
            // Keeps the current year and month, always November here, and moves to day 1.
            ltn.set(ltn.get(ltn.YEAR), ltn.get(ltn.MONTH), 1);
            // Walks forward from the first of the month, counting Thursdays. The loop steps one
            // day past the fourth Thursday. Example: if the 1st is a Thursday, the count reaches 4
            // on the 22nd and ltn ends on the 23rd.
            int count = 0;
            while (count < 4) {
                if (ltn.get(ltn.DAY_OF_WEEK) == Calendar.THURSDAY)
                    count++;
                ltn.add(ltn.DAY_OF_MONTH, 1);
            }
            // The minus 1 undoes that extra step. DAY_OF_YEAR is safe to compare here because both
            // dates lie in the same November.
            if (td.get(td.DAY_OF_YEAR) == ltn.get(ltn.DAY_OF_YEAR) - 1)
                return true;
        }
        return false;
    }

    /**
     * Static helpers like this one let the anonymous listeners reach private members through a
     * frame reference.
     */
    public static void triggerOpenProject( DesignerFrame frame ) {
        frame.openProject();
    }

    public static DesignerFrame getSelf( DesignerFrame frame ) {
        return frame.frame;
    }

    public static TaskPanel getInstallerGroup( DesignerFrame frame ) {
        return frame.installerGroup;
    }

    public static TaskPanel getBuildGroup( DesignerFrame frame ) {
        return frame.buildGroup;
    }

    public static void resetTasksFor( DesignerFrame frame ) {
        frame.resetTaskPanels();
    }

    public static TInstaller getInstallerTask( DesignerFrame frame ) {
        return frame.installerTask;
    }

    public static TaskPanel getCardPanel( DesignerFrame frame ) {
        return frame.cardPanel;
    }

    public static TaskCardLayout getCardLayout( DesignerFrame frame ) {
        return frame.cardLayout;
    }

    public static void openRecentFor( DesignerFrame frame, String projectName ) {
        frame.openRecentProject( projectName );
    }

    public static ZeroGPreferencesDialog setPreferencesDialog( DesignerFrame frame,
                                                          ZeroGPreferencesDialog dlg ) {
        frame.preferencesDialog = dlg;
        return dlg;
    }

    public static void showManualFor( DesignerFrame frame ) {
        frame.showManual();
    }

    public static AboutDialog getAboutDialog( DesignerFrame frame ) {
        return frame.aboutDialog;
    }

    public static AboutDialog setAboutDialog( DesignerFrame frame,
                                                    AboutDialog dlg ) {
        frame.aboutDialog = dlg;
        return dlg;
    }

    public static MenuItem getCutItem( DesignerFrame frame ) {
        return frame.cutItem;
    }

    public static MenuItem getCopyItem( DesignerFrame frame ) {
        return frame.copyItem;
    }

    public static MenuItem getPasteItem( DesignerFrame frame ) {
        return frame.pasteItem;
    }

    public static MenuItem getClearItem( DesignerFrame frame ) {
        return frame.clearItem;
    }

}

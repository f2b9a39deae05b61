/*
 * Runs a seven-panel setup wizard inside one frame. A card layout holds the panels, and
 * actionPerformed maps each Back or Next button to the panel to show next. Every change of panel
 * goes through showPanel, so only the current panel's exit and advanced buttons are listened to. A
 * project is created, chosen or loaded, and setInstaller hands the resulting Installer to every
 * panel. The shared wizardEnabled flag decides whether a finished load goes back to the wizard or
 * to the advanced designer, which is built on its own thread before the wizard is torn down.
 * Exiting may first save through an observed build thread, which then ends the program from
 * update().
 */
package unnamed;


import com.zerog.util.ZGFile;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.util.Preferences;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.Beans;
import java.io.File;
import java.util.Observable;
import java.util.Observer;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.FocusManager;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JWindow;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;

/**
 * Implements the AWT listener interfaces and Observer itself, so the frame is the single target
 * for navigation clicks, resizes, window events and save-completion notices.
 */
public class ZeroGProjectWizard extends JFrame implements ActionListener, ComponentListener, WindowListener, Observer
{
    public static final String javaVersion;
    /**
     * Lexicographic string comparison, not numeric: for "1.8.0" the first difference is at index
     * 2, where '8' sorts after '1', so the result is true.
     */
    public static final boolean javaVersionAtLeast116;
    /**
     * Set only by confirmSaveChanges when the user picks Save during an exit. While it is true,
     * exitIfConfirmed does not shut down, and update() ends the program once the save finishes.
     */
    public boolean saveOnExit;
    /**
     * True only for the duration of the canDiscardChanges call made by exitIfConfirmed, so that
     * confirmSaveChanges can tell an exit prompt from a new-project or open-project prompt.
     */
    private boolean exitRequested;
    /**
     * Minimum and initial frame width. componentResized and the constructor both enforce it,
     * together with windowHeight.
     */
    public static final int windowWidth;
    public static final int windowHeight;
    public static String title;
    public Container contentPane;
    /**
     * Each panel is added to it under its getName() value, which is the key showPanel passes to
     * show().
     */
    public TaskCardLayout cardLayout;
    public ProjectSelectionPanel welcomePanel;
    public ProjectInfoPanel sourcePanel;
    public AddFilesPanel buildPanel;
    public ChooseMainClassPanel resourcesPanel;
    public ZeroGClasspathStep mainClassPanel;
    public BuildStepPanel launchPanel;
    public TryInstallerPanel advancedPanel;
    public AboutDialog splashScreen;
    public JWindow launchWindow;
    /**
     * Non-null only while a launch splash owned by a hidden off-screen frame exists, and
     * hideLaunchSplash hides that frame as well.
     */
    public Frame hiddenFrame;
    public JDialog launchDialog;
    /**
     * Created by the launch splash and then passed to the designer thread as its progress monitor,
     * so it must exist before that thread starts.
     */
    public Component launchIndicator;
    public JWindow loadWindow;
    public JDialog loadDialog;
    public Component loadIndicator;
    public JButton exitButton;
    public JButton advancedButton;
    public JButton openInstallerButton;
    /**
     * True means the user stays in the wizard after a load. False means a successful load goes
     * straight to the advanced designer, and a failed load sets it back to true.
     */
    public boolean wizardEnabled;
    /**
     * Set on the first launchDesigner call and never cleared in this class, so the designer is
     * launched at most once per wizard instance.
     */
    public boolean advancedLaunchPending;
    /**
     * The panel last passed to showPanel. It is null only before the first call, which is why
     * showPanel checks it before calling onExit.
     */
    public AbstractCustomizerPanel currentPanel;
    public Installer installer;
    /**
     * The file picked in the open dialog, which is not necessarily loaded yet. projectFile is the
     * file of the project actually loaded or being loaded.
     */
    public File installerFile;
    public File projectFile;
    public ClasspathScanner wizardModel;
    /**
     * Work folder named wizardTemp under the class-path entry found by findClassPathEntry. It is
     * handed to the loader and to the designer, and removed on exit.
     */
    public File tempDir;
    
    static {
        javaVersion = System.getProperty("java.version");
        // The version string comes from the running JVM and is compared as text.
        javaVersionAtLeast116 = ZeroGProjectWizard.javaVersion.compareTo("1.1.6") >= 0;
        // Native dialog platforms get a frame 14 pixels wider and 14 taller than the others.
        windowWidth = Platform.useNativeDialogs ? 525 : 511;
        windowHeight = Platform.useNativeDialogs ? 414 : 400;
        final int rankEdition = Installer.rankEdition();
        // Only these three edition ranks put the edition string into the title. Every other rank
        // gets the generic wizard title.
        if (rankEdition == 10 || rankEdition == 15 || rankEdition == 20) {
            ZeroGProjectWizard.title = "InstallAnywhere " + Installer.getEditionString();
        }
        else {
            ZeroGProjectWizard.title = "InstallAnywhere Project Wizard";
        }
    }
    
    public ZeroGProjectWizard() {
        this(true);
    }
    
    public ZeroGProjectWizard(final boolean useSplashScreen) {
        // The title must be fixed before super() runs, which is why it is computed in the static
        // initializer.
        super(ZeroGProjectWizard.title);
        this.saveOnExit = false;
        this.hiddenFrame = null;
        this.wizardEnabled = true;
        // If no class-path entry ends with "resource", the last entry is used instead, as
        // findClassPathEntry shows.
        this.tempDir = new File(findClassPathEntry("resource"), "wizardTemp");
        // Creates the temp folder as the parent of a placeholder file
        final ZGFile dummyFile = new ZGFile(this.tempDir.getPath(), "dummy.txt");
        // mkdirs on the placeholder path also creates every missing parent, including tempDir, and
        // the delete then removes only the placeholder.
        dummyFile.mkdirs();
        dummyFile.delete();
        FocusManager.disableSwingFocusManager();
        Beans.setDesignTime(true);
        if (useSplashScreen) {
            // The splash opens before the slow work below, which is loading native libraries and
            // building panels, and it is closed in windowOpened once the frame appears.
            this.splashScreen = new AboutDialog(null, true);
            this.splashScreen.setShown(true);
        }
        this.contentPane = this.getContentPane();
        Installer.loadNativeLibraries();
        this.pack();
        // The size is set before centerWindow because centering uses the current size. After pack
        // alone the frame would be centered by its packed size.
        this.setSize(ZeroGProjectWizard.windowWidth, ZeroGProjectWizard.windowHeight);
        this.setIconImage(ImageLoader.loadImageFromSpecifier("com/zerog/ia/designer/images/IAIconSmall.gif", this));
        centerWindow(this);
        this.createPanels();
        if (useSplashScreen) {
            // Blocks until the splash reports it has finished, so the constructor does not return
            // while the splash is still showing.
            this.splashScreen.waitUntilFinished();
        }
    }
    
    /**
     * Opens directly on the project info panel with the given installer, skipping the project
     * selection panel that the boolean constructor shows.
     */
    public ZeroGProjectWizard(final Installer installer) {
        this(false);
        this.setInstaller(installer);
        this.showPanel(this.sourcePanel);
        this.setVisible(true);
    }
    
    /**
     * Every panel is initialized before any is laid out, and layoutPanels then adds the cards,
     * wires listeners and shows the first panel.
     */
    private void createPanels() {
        this.welcomePanel = new ProjectSelectionPanel(this);
        this.sourcePanel = new ProjectInfoPanel(this);
        this.buildPanel = new AddFilesPanel(this);
        this.resourcesPanel = new ChooseMainClassPanel(this);
        this.mainClassPanel = new ZeroGClasspathStep(this);
        this.launchPanel = new BuildStepPanel(this);
        // The only panel built without a reference to this frame. Its Back button is still wired
        // in registerListeners.
        this.advancedPanel = new TryInstallerPanel();
        this.welcomePanel.initialize();
        this.sourcePanel.initialize();
        this.buildPanel.initialize();
        this.resourcesPanel.initialize();
        this.mainClassPanel.initialize();
        this.launchPanel.initialize();
        this.advancedPanel.initialize();
        this.layoutPanels();
    }
    
    private void layoutPanels() {
        this.welcomePanel.layoutComponents();
        this.sourcePanel.layoutComponents();
        this.buildPanel.layoutComponents();
        this.resourcesPanel.layoutComponents();
        this.mainClassPanel.layoutComponents();
        this.launchPanel.layoutComponents();
        this.advancedPanel.layoutComponents();
        // The card layout is created here, before the first showPanel call at the end of this
        // method, because showPanel needs it.
        this.contentPane.setLayout(this.cardLayout = new TaskCardLayout());
        this.contentPane.add(this.welcomePanel.getName(), this.welcomePanel);
        this.contentPane.add(this.sourcePanel.getName(), this.sourcePanel);
        this.contentPane.add(this.buildPanel.getName(), this.buildPanel);
        this.contentPane.add(this.resourcesPanel.getName(), this.resourcesPanel);
        this.contentPane.add(this.mainClassPanel.getName(), this.mainClassPanel);
        this.contentPane.add(this.launchPanel.getName(), this.launchPanel);
        this.contentPane.add(this.advancedPanel.getName(), this.advancedPanel);
        this.registerListeners();
        // The first panel shown. This also binds the exit and advanced buttons to the welcome
        // panel's navigation bar.
        this.showPanel(this.welcomePanel);
    }
    
    /**
     * Centers on the whole screen by the window's current size. For example, a 511 by 400 window
     * on a 1920 by 1080 screen lands at (704, 340).
     */
    public static void centerWindow(final Window window) {
        final Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        window.setLocation((screenSize.width - window.getSize().width) / 2, (screenSize.height - window.getSize().height) / 2);
    }
    
    /**
     * Centers the given window over this frame, or over the screen while this frame is hidden. For
     * example, with the frame at (100, 50) and sized 511 by 400, a 200 by 60 window goes to (100 +
     * 155, 50 + 170), which is (255, 220).
     */
    public void positionRelativeTo(final Window window) {
        if (!this.isShowing()) {
            centerWindow(window);
            return;
        }
        // Some platforms report the frame position relative to its parent rather than the screen,
        // so the Platform flag picks which coordinates to trust.
        final Point point = (Platform.preferScreenLocation ? this.getLocationOnScreen() : this.getLocation());
        final Dimension size = this.getSize();
        final Dimension windowSize = window.getSize();
        window.setLocation(point.x + (size.width - windowSize.width) / 2, point.y + (size.height - windowSize.height) / 2);
    }
    
    /**
     * The project selection panel has no Back listener, and the build and try-installer panels
     * have no Next listener, so those buttons do nothing here. Exit and advanced buttons are wired
     * per panel in showPanel, not here.
     */
    private void registerListeners() {
        this.welcomePanel.getNavigationBar().getNextButton().addActionListener(this);
        this.sourcePanel.getNavigationBar().getBackButton().addActionListener(this);
        this.sourcePanel.getNavigationBar().getNextButton().addActionListener(this);
        this.buildPanel.getNavigationBar().getBackButton().addActionListener(this);
        this.buildPanel.getNavigationBar().getNextButton().addActionListener(this);
        this.resourcesPanel.getNavigationBar().getBackButton().addActionListener(this);
        this.resourcesPanel.getNavigationBar().getNextButton().addActionListener(this);
        this.mainClassPanel.getNavigationBar().getBackButton().addActionListener(this);
        this.mainClassPanel.getNavigationBar().getNextButton().addActionListener(this);
        this.launchPanel.getNavigationBar().getBackButton().addActionListener(this);
        this.advancedPanel.getNavigationBar().getBackButton().addActionListener(this);
        // In restricted mode the resize listener is never added, so the minimum-size rule in
        // componentResized is off.
        if (!InstallerUtil.isRestricted()) {
            this.addComponentListener(this);
        }
        this.addWindowListener(this);
    }
    
    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        // Each panel has its own navigation bar, so the source button alone identifies both the
        // panel and the direction.
        final Component component = (Component)actionEvent.getSource();
        if (component == this.exitButton) {
            this.confirmExit();
        }
        else if (component == this.openInstallerButton) {
            // The button stays disabled while the about dialog is open, so it cannot be opened
            // twice. The listener below enables the button again when that window closes.
            this.openInstallerButton.setEnabled(false);
            final AboutDialog splash = new AboutDialog(this, false);
            splash.getWindow().addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosed(final WindowEvent windowEvent) {
                    ZeroGProjectWizard.this.openInstallerButton.setEnabled(true);
                }
            });
            splash.setShown(true);
        }
        else if (component == this.advancedButton) {
            final ZeroGDontAskAgainPrompt confirmDialog = new ZeroGDontAskAgainPrompt();
            final String[] message = { "The Advanced Designer allows greater flexibility and more", "options, such as defining install sets and bundles,", "assigning rules, setting defaults, determining and", "customizing installer steps, assigning billboards to", "bundles, creating custom icons, and other advanced", "features.", " ", "At any point, you can easily return to the Wizard.", " ", "Are you sure you want to switch to the Advanced Designer?" };
            final Preferences preferences = Preferences.getInstance();
            boolean launch = true;
            // The prompt shows only while the preference is true. Checking "don't ask again"
            // stores false, and later clicks then launch without asking.
            if (preferences.getBooleanOrDefaultTrue("ask.advancedMode")) {
                launch = confirmDialog.showOptionDialog(this, "Launch Advanced Designer?", message, JOptionPane.QUESTION_MESSAGE, null);
                preferences.setBoolean("ask.advancedMode", !confirmDialog.isDontAskAgain());
                if (!launch) {
                    return;
                }
            }
            // When the user is on the selection panel about to open a file, the file is loaded
            // first with wizardEnabled cleared, so finishLoad or loadProject opens the designer
            // instead of the next wizard panel.
            if (this.currentPanel == this.welcomePanel && this.welcomePanel.getOpenExistingRadio().isSelected()) {
                this.wizardEnabled = false;
                preferences.addProjectFile(this.getInstallerFile());
                this.openFile(this.getInstallerFile());
            }
            else {
                this.launchDesigner();
            }
        }
        else if (component == this.welcomePanel.getNavigationBar().getNextButton()) {
            // With "open existing" selected, Next loads the chosen file through openFile instead
            // of moving to the next panel.
            if (this.welcomePanel.getOpenExistingRadio().isSelected()) {
                this.openFile(this.getInstallerFile());
            }
            else {
                this.showPanel(this.sourcePanel);
            }
        }
        else if (component == this.sourcePanel.getNavigationBar().getBackButton()) {
            this.showPanel(this.welcomePanel);
        }
        else if (component == this.sourcePanel.getNavigationBar().getNextButton()) {
            this.showPanel(this.buildPanel);
        }
        else if (component == this.buildPanel.getNavigationBar().getBackButton()) {
            this.showPanel(this.sourcePanel);
        }
        else if (component == this.buildPanel.getNavigationBar().getNextButton()) {
            this.showPanel(this.resourcesPanel);
        }
        else if (component == this.resourcesPanel.getNavigationBar().getBackButton()) {
            this.showPanel(this.buildPanel);
        }
        else if (component == this.resourcesPanel.getNavigationBar().getNextButton()) {
            // A blank or whitespace-only main class skips the classpath step, which is only
            // reachable when a main class is set.
            final String mainClass = this.getInstaller().getWizardME().getMainClass();
            if (mainClass != null && !mainClass.trim().equals("")) {
                this.showPanel(this.mainClassPanel);
            }
            else {
                // Closing the dialog or answering No skips to the launch panel; Yes stays on the
                // resources panel so the user can pick a main class.
                switch (JOptionPane.showConfirmDialog(this, new String[] { "You did not specify a main class.", "Would you like to choose one now?" }, "Choose a main class?", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE)) {
                    case JOptionPane.CLOSED_OPTION:
                    case JOptionPane.NO_OPTION: {
                        this.showPanel(this.launchPanel);
                        return;
                    }
                    default: {
                        return;
                    }
                }
            }
        }
        else if (component == this.mainClassPanel.getNavigationBar().getBackButton()) {
            this.showPanel(this.resourcesPanel);
        }
        else if (component == this.mainClassPanel.getNavigationBar().getNextButton()) {
            this.showPanel(this.launchPanel);
        }
        else if (component == this.launchPanel.getNavigationBar().getBackButton()) {
            // Back mirrors the forward rule: without a main class the classpath step was skipped,
            // so Back returns to the resources panel.
            final String mainClass = this.getInstaller().getWizardME().getMainClass();
            if (mainClass != null && !mainClass.trim().equals("")) {
                this.showPanel(this.mainClassPanel);
            }
            else {
                this.showPanel(this.resourcesPanel);
            }
        }
        else if (component == this.advancedPanel.getNavigationBar().getBackButton()) {
            this.showPanel(this.launchPanel);
        }
    }
    
    @Override
    public void componentHidden(final ComponentEvent componentEvent) {
    }
    
    @Override
    public void componentMoved(final ComponentEvent componentEvent) {
    }
    
    @Override
    public void componentShown(final ComponentEvent componentEvent) {
    }
    
    /**
     * Keeps the frame at least windowWidth by windowHeight, fixing each dimension on its own. For
     * example, a resize to 400 by 500 becomes 511 by 500 on a non-native platform.
     */
    @Override
    public void componentResized(final ComponentEvent componentEvent) {
        if (this.getSize().width < ZeroGProjectWizard.windowWidth) {
            if (this.getSize().height < ZeroGProjectWizard.windowHeight) {
                this.setSize(ZeroGProjectWizard.windowWidth, ZeroGProjectWizard.windowHeight);
            }
            else {
                this.setSize(ZeroGProjectWizard.windowWidth, this.getSize().height);
            }
        }
        else if (this.getSize().height < ZeroGProjectWizard.windowHeight) {
            this.setSize(this.getSize().width, ZeroGProjectWizard.windowHeight);
        }
    }
    
    @Override
    public void windowClosing(final WindowEvent windowEvent) {
        this.confirmExit();
    }
    
    @Override
    public void windowOpened(final WindowEvent windowEvent) {
        // The splash is hidden here rather than in the constructor, so it stays up until the frame
        // is actually on screen.
        if (this.splashScreen != null) {
            this.splashScreen.setShown(false);
        }
    }
    
    @Override
    public void windowActivated(final WindowEvent windowEvent) {
    }
    
    @Override
    public void windowClosed(final WindowEvent windowEvent) {
    }
    
    @Override
    public void windowDeactivated(final WindowEvent windowEvent) {
    }
    
    @Override
    public void windowDeiconified(final WindowEvent windowEvent) {
    }
    
    @Override
    public void windowIconified(final WindowEvent windowEvent) {
    }
    
    /**
     * The previous panel's buttons lose this listener before the new panel's buttons gain it, so
     * clicks on buttons of hidden panels are never handled. Every panel's navigation bar must be a
     * DesignerButtonPanel, or the cast below fails.
     */
    private void showPanel(final AbstractCustomizerPanel currentPanel) {
        if (this.exitButton != null) {
            this.exitButton.removeActionListener(this);
        }
        (this.exitButton = currentPanel.getNavigationBar().getExitButton()).addActionListener(this);
        currentPanel.setHelpText(this.exitButton, "Exit InstallAnywhere.");
        if (this.advancedButton != null) {
            this.advancedButton.removeActionListener(this);
        }
        (this.advancedButton = ((DesignerButtonPanel)currentPanel.getNavigationBar()).getAdvancedButton()).addActionListener(this);
        // The help text is stored as a client property on the button, and setHelpText then reads
        // it back from there.
        this.advancedButton.putClientProperty("default", "Switch to InstallAnywhere's Advanced Designer.");
        currentPanel.setHelpText(this.advancedButton, (String)this.advancedButton.getClientProperty("default"));
        // The old panel's onExit runs before the new panel's onEnter, and currentPanel is updated
        // only after onEnter.
        if (this.currentPanel != null) {
            this.currentPanel.onExit();
        }
        currentPanel.onEnter();
        this.currentPanel = currentPanel;
        this.cardLayout.show(this.contentPane, currentPanel.getName());
        // Focus goes to Next only when it is enabled, so Enter can advance without a click.
        if (currentPanel.getNavigationBar().getNextButton().isEnabled()) {
            currentPanel.getNavigationBar().getNextButton().requestFocus();
        }
    }
    
    /**
     * Hands the build settings to the try-installer panel before it is shown, so its onEnter sees
     * them.
     */
    public void showAdvancedPanel(final BuildSettings panelData) {
        this.advancedPanel.setInstallerFiles(panelData);
        this.showPanel(this.advancedPanel);
    }
    
    public void updateTitle(final Installer installer) {
        this.setTitle(ZeroGProjectWizard.title + " - " + installer.getVisualName());
    }
    
    public ZeroGClasspathStep getMainClassPanel() {
        return this.mainClassPanel;
    }
    
    public ClasspathScanner getWizardModel() {
        return this.wizardModel;
    }
    
    public void setWizardModel(final ClasspathScanner wizardModel) {
        this.wizardModel = wizardModel;
    }
    
    /**
     * Replaces the installer only when none is set yet or when the project file differs. Passing
     * the same project again keeps the current installer and wizard model. On replacement the
     * wizard model is cleared and every panel receives the new installer.
     */
    public void setInstaller(final Object o) {
        if (this.installer == null || !((Installer)o).getProjectFile().equals(this.installer.getProjectFile())) {
            this.installer = (Installer)o;
            this.setWizardModel((ClasspathScanner)null);
            this.welcomePanel.setObject((Object)this.installer);
            this.sourcePanel.setObject((Object)this.installer);
            this.buildPanel.setObject((Object)this.installer);
            this.resourcesPanel.setObject((Object)this.installer);
            this.mainClassPanel.setObject((Object)this.installer);
            this.launchPanel.setObject((Object)this.installer);
            this.advancedPanel.setObject((Object)this.installer);
        }
    }
    
    public Installer getInstaller() {
        return this.installer;
    }
    
    /**
     * Builds a two-line message, a prompt above the installer's name in the title font. True means
     * the caller may go on and false means it must cancel.
     */
    private boolean confirmSaveChanges() {
        final JLabel label = new JLabel("Do you want to save the current installer?");
        final JComponent installerNameLabel = new JLabel(this.getInstaller().getVisualName());
        label.getFont();
        installerNameLabel.setFont(DesignerFonts.titleFont);
        final GridBagPanel messagePanel = new GridBagPanel();
        messagePanel.addComponent(label, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 0.0, 0.0);
        messagePanel.addComponent(installerNameLabel, 0, 1, 1, 1, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), GridBagConstraints.CENTER, 0.0, 0.0);
        final String[] options = { "Save", "Don't Save", "Cancel" };
        // The result indexes options, and -1 means the dialog was closed. Returning false tells
        // the caller to abort.
        switch (JOptionPane.showOptionDialog(this, messagePanel, "Save " + this.getInstaller().getVisualName() + "?", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0])) {
            case 0: {
                // When the prompt comes from an exit, saveOnExit is set before the save starts so
                // that update() closes the program once the save reports back. It also makes
                // exitIfConfirmed() skip its own shutdown, which leaves update() as the only exit
                // path after Save.
                this.saveOnExit = this.exitRequested;
                this.saveInstaller();
                return true;
            }
            case 1: {
                return true;
            }
            case -1:
            case 2: {
                return false;
            }
            default: {
                return true;
            }
        }
    }
    
    /**
     * Short-circuits, so the save prompt appears only when an installer exists and has unsaved
     * changes.
     */
    public boolean canDiscardChanges() {
        return this.getInstaller() == null || !this.getInstaller().isChanged() || this.confirmSaveChanges();
    }
    
    /**
     * Does nothing when there are no changes. Otherwise it starts a save on the project manager's
     * build thread, and this frame is registered first so update() is told when the save finishes.
     */
    public void saveInstaller() {
        if (this.getInstaller().isChanged()) {
            this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            ProjectManager.getInstance(this.getInstaller()).addListener(this);
            ProjectManager.getInstance(this.getInstaller()).startBuildThread(this, true);
            // The cursor is reset as soon as the start call returns, not when the save completes.
            this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }
    
    @Override
    public void update(final Observable observable, final Object o) {
        // Deregisters on every notice, so each saveInstaller call receives one callback.
        ProjectManager.getInstance(this.getInstaller()).removeListener(this);
        // Unless the save came from an exit prompt, a completed save leaves the program running.
        if (this.saveOnExit) {
            if (this.getInstaller() != null) {
                DesignerLauncher.closeFrame(this, this.getInstaller());
            }
            if (this.tempDir.exists()) {
                this.tempDir.delete();
            }
            this.setVisible(false);
            this.dispose();
            System.exit(0);
        }
    }
    
    /**
     * The project name is the chosen file name cut at its first '.', as indexOf(46) searches for
     * that character. For example, "My_Product.iap" gives "My_Product", and ".iap" is added back
     * to build the path. It returns false when the user cancels either the save prompt or the file
     * dialog.
     */
    public boolean newProject() {
        if (!this.canDiscardChanges()) {
            return false;
        }
        final ZeroGFileDialog fileDialog = new ZeroGFileDialog(this, "Save new project as", FileDialog.SAVE);
        fileDialog.setFile("My_Product.iap");
        fileDialog.setVisible(true);
        if (fileDialog.getFile() != null) {
            String name = fileDialog.getFile();
            if (name.indexOf(46) != -1) {
                name = name.substring(0, name.indexOf(46));
            }
            this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            final Installer newInstaller = Installer.openInstaller(new ZGFile(fileDialog.getDirectory() + name + ".iap"), name);
            newInstaller.setInstallerWindowName(name);
            this.updateTitle(newInstaller);
            this.setInstaller(newInstaller);
            // The background build starts only after setInstaller, so it works on the installer
            // now held by every panel.
            ProjectManager.getInstance(this.getInstaller()).startBackgroundBuild();
            this.projectFile = newInstaller.getProjectFile();
            this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            return true;
        }
        return false;
    }
    
    /**
     * Only records the chosen file through setInstallerFile and does not load it. The dialog
     * reopens after a warning until an .iap file is picked, and it returns false on cancel.
     */
    public boolean openProject() {
        if (!this.canDiscardChanges()) {
            return false;
        }
        final ZeroGFileDialog fileDialog = new ZeroGFileDialog(this, "Open", FileDialog.LOAD);
        boolean notProjectFile;
        // Ask again until an .iap file is chosen or the dialog is cancelled
        do {
            fileDialog.setVisible(true);
            if (fileDialog.getFile() == null) {
                return false;
            }
            this.setInstallerFile(new File(fileDialog.getDirectory() + fileDialog.getFile()));
            notProjectFile = !ZGFile.nameOf(this.getInstallerFile()).endsWith(".iap");
            if (notProjectFile) {
                showSelectIapError(this);
            }
        } while (notProjectFile);
        return true;
    }
    
    /**
     * Loads on the calling thread with no load splash. The installer gets the full file name, but
     * its window name is cut at the first '.'. For example, "Demo.iap" opens with the window name
     * "Demo".
     */
    private void loadProject(final File file) {
        final Installer newInstaller = Installer.openInstaller(file, ZGFile.nameOf(file));
        String name = ZGFile.nameOf(file);
        if (name.indexOf(46) != -1) {
            name = name.substring(0, name.indexOf(46));
        }
        newInstaller.setInstallerWindowName(name);
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        this.updateTitle(newInstaller);
        this.setInstaller(newInstaller);
        ProjectManager.getInstance(this.getInstaller()).startBackgroundBuild();
        this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        this.projectFile = newInstaller.getProjectFile();
        // This step uses the same wizardEnabled routing as finishLoad: to the designer when it is
        // false, otherwise to the project info panel.
        if (!this.wizardEnabled) {
            this.launchDesigner();
        }
        else {
            this.showPanel(this.sourcePanel);
        }
    }
    
    /**
     * Has three paths. If this is the same File object as the current project, it only routes
     * onward. If the file does not exist, it goes through loadProject synchronously. Otherwise it
     * loads on a background thread that calls finishLoad.
     */
    public void openFile(final File file) {
        // This is an identity comparison, so an equal path in a new File object takes the load
        // path.
        if (this.projectFile == file) {
            if (!this.wizardEnabled) {
                this.launchDesigner();
            }
            else {
                this.showPanel(this.sourcePanel);
            }
            return;
        }
        if (!file.exists()) {
            this.loadProject(new File(file.getAbsolutePath()));
            return;
        }
        // projectFile is set before the load starts, and finishLoad clears it again if the load
        // returns no installer.
        this.projectFile = file;
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        this.currentPanel.getNavigationBar().getNextButton().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        if (this.wizardEnabled) {
            // The load splash is shown only in wizard mode, matching finishLoad, which hides it
            // only in wizard mode.
            this.showLoadSplash();
        }
        new loadInstallerThread(this.projectFile).start();
    }
    
    /**
     * Called from the loader thread with the loaded installer, or null on failure. The same
     * wizardEnabled rule decides between the designer and the project info panel.
     */
    public void finishLoad(final File file, final Installer installer) {
        if (installer != null) {
            this.updateTitle(installer);
            // The project file is set on the installer before setInstaller, which compares project
            // files to decide whether to replace the installer.
            installer.setProjectFile(file);
            this.setInstaller(installer);
            ProjectManager.getInstance(this.getInstaller()).startBackgroundBuild();
        }
        else {
            this.projectFile = null;
        }
        this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        this.currentPanel.getNavigationBar().getNextButton().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        if (!this.wizardEnabled) {
            if (installer != null) {
                this.launchDesigner();
            }
            else {
                // A failed load in designer mode puts the user back in wizard mode, so the next
                // attempt is not sent to the designer.
                this.wizardEnabled = true;
            }
        }
        else {
            if (installer != null) {
                this.showPanel(this.sourcePanel);
                // While the frame is showing this leaves its location unchanged, since it is
                // centered over itself and both size offsets are 0. While hidden it centers the
                // frame on the screen.
                this.positionRelativeTo(this);
                // In restricted mode the user cannot go back to the project selection panel after
                // a load, and its help text is blanked.
                if (InstallerUtil.isRestricted()) {
                    this.sourcePanel.getNavigationBar().getBackButton().setEnabled(false);
                    this.sourcePanel.setHelpText(this.sourcePanel.getNavigationBar().getBackButton(), " ");
                }
            }
            this.hideLoadSplash();
        }
    }
    
    public File getInstallerFile() {
        return this.installerFile;
    }
    
    public void setInstallerFile(final File installerFile) {
        this.installerFile = installerFile;
    }
    
    /**
     * Registers the frame with the holder only when it is on screen, and does nothing otherwise.
     */
    public static void showFrameIfNeeded(final Frame frame) {
        if (frame.isShowing()) {
            ZeroGFrameHolder.setFrame(frame);
        }
    }
    
    public static void showSelectIapError(final Component component) {
        JOptionPane.showMessageDialog(component, "You must select a \".iap\" (InstallAnywhere Project) file.", "Select a \".iap\" file", JOptionPane.WARNING_MESSAGE);
    }
    
    /**
     * Uses a dialog on native-dialog platforms unless the platform asks for a window splash, and a
     * borderless window in every other case. hideLaunchSplash tests the same flags, so it hides
     * whichever was shown.
     */
    private void showLaunchSplash() {
        if (Platform.useNativeDialogs && !Platform.useWindowSplash) {
            this.showLaunchDialog();
        }
        else {
            this.showLaunchWindow();
        }
    }
    
    public void hideLaunchSplash() {
        if (Platform.useNativeDialogs && !Platform.useWindowSplash) {
            this.launchDialog.setVisible(false);
        }
        else {
            this.launchWindow.setVisible(false);
            if (this.hiddenFrame != null) {
                this.hiddenFrame.setVisible(false);
            }
        }
    }
    
    /**
     * On platforms that need an owner frame, a 1 by 1 frame placed at (-2000, -2000) owns the
     * splash instead of this frame, which launchDesigner has just hidden.
     */
    private void showLaunchWindow() {
        this.hiddenFrame = null;
        if (Platform.needsOwnerFrame) {
            // Tiny off-screen frame that owns the splash window
            this.hiddenFrame = new Frame("InstallAnywhere");
            this.hiddenFrame.setIconImage(ImageLoader.loadImageFromSpecifier("com/zerog/ia/designer/images/IAIconSmall.gif", this.hiddenFrame));
            this.hiddenFrame.setSize(1, 1);
            this.hiddenFrame.setLocation(-2000, -2000);
            this.launchWindow = new JWindow(this.hiddenFrame);
        }
        else {
            this.launchWindow = new JWindow(this);
        }
        // The indicator is later passed to the designer as its ProgressIndicator, so it
        // must implement that type.
        this.launchIndicator = (Component)ProgressBar.create();
        final GridBagPanel panel = new GridBagPanel();
        final JLabel label = new JLabel("Launching Advanced Designer");
        panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.lightGray, Color.darkGray), BorderFactory.createLineBorder(Color.black, 1)));
        final int gap = 5;
        panel.addComponent(label, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(gap, gap, 0, gap), GridBagConstraints.NORTH, 0, 0);
        panel.addComponent(this.launchIndicator, 0, 1, 1, 1, GridBagConstraints.NONE, new Insets(gap, gap, gap, gap), GridBagConstraints.SOUTH, 0, 0);
        this.launchWindow.getContentPane().add(panel);
        this.launchWindow.pack();
        this.positionRelativeTo(this.launchWindow);
        this.launchWindow.setVisible(true);
        if (this.hiddenFrame != null) {
            this.hiddenFrame.setVisible(true);
            // The hidden owner frame is shown so the splash window can appear, and then disabled
            // so it takes no input.
            this.hiddenFrame.setEnabled(false);
        }
        // The splash is validated and given 150 ms before its repaint, and the launch work starts
        // only after that delay. An interruption just cuts the wait short.
        try {
            this.launchWindow.invalidate();
            this.launchWindow.validate();
            Thread.sleep(150L);
            this.launchWindow.repaint();
        }
        catch (InterruptedException ex) {}
    }
    
    private void showLaunchDialog() {
        this.launchDialog = new JDialog(this, " ");
        // The user cannot dismiss the launch dialog.
        this.launchDialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        this.launchDialog.setResizable(false);
        this.launchIndicator = (Component)ProgressBar.create();
        final GridBagPanel panel = new GridBagPanel();
        final JLabel label = new JLabel("Launching Advanced Designer");
        final int gap = 5;
        panel.addComponent(label, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(gap, gap, 0, gap), GridBagConstraints.NORTH, 0, 0);
        panel.addComponent(this.launchIndicator, 0, 1, 1, 1, GridBagConstraints.NONE, new Insets(gap, gap, gap, gap), GridBagConstraints.SOUTH, 0, 0);
        this.launchDialog.getContentPane().add(panel);
        this.launchDialog.pack();
        this.positionRelativeTo(this.launchDialog);
        this.launchDialog.setVisible(true);
        try {
            this.launchDialog.invalidate();
            this.launchDialog.validate();
            Thread.sleep(150L);
            this.launchDialog.repaint();
        }
        catch (InterruptedException ex) {}
    }
    
    /**
     * Selects on useNativeDialogs alone, unlike the launch splash. hideLoadSplash makes the same
     * test.
     */
    private void showLoadSplash() {
        if (Platform.useNativeDialogs) {
            this.showLoadDialog();
        }
        else {
            this.showLoadWindow();
        }
    }
    
    public void hideLoadSplash() {
        if (Platform.useNativeDialogs) {
            this.loadDialog.setVisible(false);
        }
        else {
            this.loadWindow.setVisible(false);
        }
    }
    
    private void showLoadWindow() {
        // Unlike the launch window, this window is always owned by this frame, which stays visible
        // while loading.
        this.loadWindow = new JWindow(this);
        this.loadIndicator = (Component)ProgressBar.create();
        final GridBagPanel panel = new GridBagPanel();
        final JLabel titleLabel = new JLabel("Loading Project");
        final JLabel waitLabel = new JLabel("Please Wait...");
        panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.lightGray, Color.darkGray), BorderFactory.createLineBorder(Color.black, 1)));
        final int gap = 5;
        panel.addComponent(titleLabel, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(gap, gap, 0, gap), GridBagConstraints.NORTH, 0, 0);
        panel.addComponent(waitLabel, 0, 1, 1, 1, GridBagConstraints.NONE, new Insets(gap, gap, 0, gap), GridBagConstraints.NORTH, 0, 0);
        panel.addComponent(this.loadIndicator, 0, 2, 1, 1, GridBagConstraints.NONE, new Insets(gap, gap, gap, gap), GridBagConstraints.SOUTH, 0, 0);
        this.loadWindow.getContentPane().add(panel);
        this.loadWindow.pack();
        // Centered on the screen, not over the frame, and then held for 150 ms so it can paint
        // before the load thread starts.
        centerWindow(this.loadWindow);
        this.loadWindow.setVisible(true);
        try {
            Thread.sleep(150L);
        }
        catch (InterruptedException ex) {}
    }
    
    private void showLoadDialog() {
        this.loadDialog = new JDialog(this, " ");
        this.loadIndicator = (Component)ProgressBar.create();
        final GridBagPanel panel = new GridBagPanel();
        final JLabel titleLabel = new JLabel("Loading Project");
        final JLabel waitLabel = new JLabel("Please Wait...");
        final int gap = 5;
        panel.addComponent(titleLabel, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(gap, gap, 0, gap), GridBagConstraints.NORTH, 0, 0);
        panel.addComponent(waitLabel, 0, 1, 1, 1, GridBagConstraints.NONE, new Insets(gap, gap, 0, gap), GridBagConstraints.NORTH, 0, 0);
        panel.addComponent(this.loadIndicator, 0, 2, 1, 1, GridBagConstraints.NONE, new Insets(gap, gap, gap, gap), GridBagConstraints.SOUTH, 0, 0);
        this.loadDialog.getContentPane().add(panel);
        this.loadDialog.pack();
        centerWindow(this.loadDialog);
        this.loadDialog.setVisible(true);
        try {
            Thread.sleep(150L);
        }
        catch (InterruptedException ex) {}
    }
    
    /**
     * Hides the wizard, shows the launch splash and builds the designer on a new thread. The
     * splash must exist first, because the thread takes launchIndicator as the designer's progress
     * monitor. The wizard is disposed only after the designer is visible.
     */
    private void launchDesigner() {
        if (this.advancedLaunchPending) {
            return;
        }
        this.advancedLaunchPending = true;
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        this.setVisible(false);
        this.showLaunchSplash();
        new Thread() {
            @Override
            public void run() {
                Thread.currentThread().setName("launchDesigner");
                // The designer receives the same work folder that the wizard used for loading.
                final DesignerFrame designer = new DesignerFrame(false, ZeroGProjectWizard.this.tempDir);
                designer.setProgressMonitor((ProgressIndicator)ZeroGProjectWizard.this.launchIndicator);
                designer.initializeUI();
                designer.loadInstaller(ZeroGProjectWizard.this.installer);
                designer.setVisible(true);
                // These run on the launch thread after the designer appears, so the splash stays
                // up for the whole designer start-up.
                ZeroGProjectWizard.this.hideLaunchSplash();
                ZeroGProjectWizard.this.disposeResources();
                System.gc();
            }
        }.start();
        this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
    
    /**
     * Disposes the frame and then drops every panel, button and file reference, detaching each
     * component with removeNotify first. After this call most fields are null.
     */
    private void disposeResources() {
        this.dispose();
        System.gc();
        if (this.welcomePanel != null) {
            this.welcomePanel.removeNotify();
            this.welcomePanel = null;
        }
        if (this.sourcePanel != null) {
            this.sourcePanel.removeNotify();
            this.sourcePanel = null;
        }
        if (this.buildPanel != null) {
            this.buildPanel.removeNotify();
            this.buildPanel = null;
        }
        if (this.resourcesPanel != null) {
            this.resourcesPanel.removeNotify();
            this.resourcesPanel = null;
        }
        if (this.mainClassPanel != null) {
            this.mainClassPanel.removeNotify();
            this.mainClassPanel = null;
        }
        if (this.launchPanel != null) {
            this.launchPanel.removeNotify();
            this.launchPanel = null;
        }
        if (this.advancedPanel != null) {
            this.advancedPanel.removeNotify();
            this.advancedPanel = null;
        }
        if (this.contentPane != null) {
            this.contentPane.removeNotify();
            this.contentPane = null;
        }
        if (this.cardLayout != null) {
            this.cardLayout = null;
        }
        if (this.splashScreen != null) {
            this.splashScreen.disposeDialog();
            this.splashScreen = null;
        }
        if (this.exitButton != null) {
            this.exitButton.removeNotify();
            this.exitButton = null;
        }
        if (this.advancedButton != null) {
            this.advancedButton.removeNotify();
            this.advancedButton = null;
        }
        if (this.openInstallerButton != null) {
            this.openInstallerButton.removeNotify();
            this.openInstallerButton = null;
        }
        if (this.currentPanel != null) {
            this.currentPanel.removeNotify();
            this.currentPanel = null;
        }
        this.installerFile = null;
        this.projectFile = null;
        this.wizardModel = null;
        this.tempDir = null;
        this.removeNotify();
        System.gc();
    }
    
    public void confirmExit() {
        this.exitIfConfirmed(true);
    }
    
    /**
     * When checkChanges is false the save prompt is skipped and the program exits at once. When
     * the user picks Save, saveOnExit is already true by the time this test runs, so shutdown is
     * left to update() after the save completes.
     */
    public void exitIfConfirmed(final boolean checkChanges) {
        boolean canDiscardChanges = true;
        if (checkChanges) {
            // Set only around this call, so a save prompt from newProject or openProject never
            // sets saveOnExit.
            this.exitRequested = true;
            canDiscardChanges = this.canDiscardChanges();
            this.exitRequested = false;
        }
        if (canDiscardChanges && !this.saveOnExit) {
            if (this.getInstaller() != null) {
                DesignerLauncher.closeFrame(this, this.getInstaller());
            }
            if (this.tempDir.exists()) {
                this.tempDir.delete();
            }
            this.setVisible(false);
            this.dispose();
            System.exit(0);
        }
    }
    
    /**
     * Returns the first class-path entry whose normalized path ends with the normalized name. If
     * nothing matches it returns the last entry, and if the class path is empty it returns null.
     */
    private static String findClassPathEntry(final String name) {
        final StringTokenizer stringTokenizer = new StringTokenizer(System.getProperty("java.class.path"), System.getProperty("path.separator"));
        String entry = null;
        while (stringTokenizer.hasMoreElements()) {
            entry = (String)stringTokenizer.nextElement();
            if (InstallerUtil.normalizePath(entry).endsWith(InstallerUtil.normalizePath(name))) {
                break;
            }
        }
        return entry;
    }
    
    public static void startWizard() {
        launchWizard(null);
    }
    
    /**
     * The argument is not read, and the method always opens a new wizard with the splash screen.
     */
    public static void launchWizard(final String args) {
        new ZeroGProjectWizard(true).setVisible(true);
    }
    
    /**
     * Runs ProjectManager.loadProject off the calling thread and passes its result, possibly null,
     * to finishLoad together with the file.
     */
    class loadInstallerThread extends Thread
    {
        public File file;
        
        public loadInstallerThread(final File file) {
            this.file = file;
        }
        
        @Override
        public void run() {
            try {
                ZeroGProjectWizard.this.finishLoad(this.file, ProjectManager.loadProject(ZeroGProjectWizard.this, this.file, ZeroGProjectWizard.this.tempDir, true));
            }
            catch (Exception ex) {}
        }
    }
}

package unnamed;

import com.zerog.ia.designer.util.ChooseActionFilter;
import com.zerog.ia.designer.util.JActionTreeProvider;
import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.actions.InstallUninstaller;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JWindow;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * Wizard step with a tree of the project's files and folders that can go on the classpath, a
 * button that sets the classpath automatically on a background thread while a modal-looking wait
 * window shows, and a checkbox that puts the selected item on the classpath or takes it off. The
 * controls keep each other in step through classpathChanged and suppressItemEvent.
 */
public class ZeroGClasspathStep extends AbstractCustomizerPanel
    implements Runnable, ActionListener, ItemListener, TreeSelectionListener
{
    public InstallPieceTree classpathTree;

    public JButton autoSetButton;

    public JCheckBox inClasspathCheckBox;

    public JLabel cpIconLabel;

    public JLabel archiveIconLabel;

    public JLabel indicatorLabel;

    public JLabel onClasspathLabel;

    public GridBagPanel setClasspathPanel;

    public GridBagPanel legendPanel;

    public JScrollPane treeScrollPane;

    public String baseDir;

    /**
     * Loaded from baseDir in initialize, so it is a name inside the header's image directory, not
     * a full path.
     */
    public String imageName = "wClasspath.gif";

    /**
     * The constants from here to classpathSetLabel are not read by the methods below, which repeat
     * the same text as literals, so editing a constant alone changes nothing on screen.
     */
    public final String imagePath = "com/zerog/ia/designer/images/";

    public final String folderIconFile = "folderCP.gif";

    public final String archiveIconFile = "folderArchiveCP.gif";

    public final String autoSetLabel = "Automatically Set Classpath";

    public final String classpathSetLabel = "Classpath Has Been Set";

    // When false, the next checkbox item event comes from code and is ignored
    public boolean suppressItemEvent = true;

    /**
     * Set by a user toggle and cleared by onRefresh, which re-enables the auto-set button because
     * the manual edit may have broken the automatic result.
     */
    public boolean classpathChanged = false;

    /**
     * Written by the worker thread in run and onTaskFinished and read by startAutoSetTask after
     * the thread starts, to decide whether the wait window still needs showing.
     */
    public boolean taskFinished;

    /**
     * Only one of waitDialog and waitWindow is created per task, chosen in showWaitWindow; show
     * and hide try waitDialog first.
     */
    public JDialog waitDialog;

    public JWindow waitWindow;

    /**
     * Replaced each time a wait dialog or window is built; actionPerformed matches events against
     * the latest instance.
     */
    public JButton cancelButton;

    public ZeroGProjectWizard parentFrame;

    public ZeroGClasspathStep(ZeroGProjectWizard frame)
    {
        parentFrame = frame;
    }

    /**
     * Builds the components before addListeners so that no listener fires while fields are still
     * null, and ends with the checkbox disabled until a tree item is selected.
     */
    public void initialize()
    {
        super.initialize();
        baseDir = getHeader().getImageDirectory();
        setIcon(GfxUtil.loadImageFromSpecifier(baseDir + imageName, this));
        setTitle("Click \"" + "Automatically Set Classpath" + "\" to do this " + "task automatically, or " + "choose any items on the " + "list and select the \"" + "In Classpath" + "\" checkbox to add them to the " + "classpath.");
        setClasspathPanel = new GridBagPanel();
        legendPanel = new GridBagPanel();
        classpathTree = new InstallPieceTree();
        classpathTree.setRootVisible(true);
        treeScrollPane = new JScrollPane(classpathTree, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        autoSetButton = new JButton("Automatically Set Classpath");
        inClasspathCheckBox = new JCheckBox("In Classpath");
        cpIconLabel = new JLabel(new ImageIcon(GfxUtil.loadImageFromSpecifier("com/zerog/ia/designer/images/folderCP.gif", this)));
        archiveIconLabel = new JLabel(new ImageIcon(GfxUtil.loadImageFromSpecifier("com/zerog/ia/designer/images/folderArchiveCP.gif", this)));
        indicatorLabel = new JLabel("Indicates item is");
        onClasspathLabel = new JLabel("on the classpath.");
        classpathTree.setRootVisible(true);
        // With the native look the tree keeps the platform background.
        if(!Platform.nativeButtonLook)
            classpathTree.setBackground(Color.white);
        setClasspathPanel.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(getBackground().brighter(), getBackground().darker()), " Set Classpath ", TitledBorder.LEFT, TitledBorder.TOP, DesignerFonts.titleFont));
        addListeners();
        setToolTips();
        updateCheckBoxState(false);
    }

    /**
     * Lays out the tree in the stretching cell with the auto-set button below it and the legend in
     * a column beside them.
     */
    public void layoutComponents()
    {
        super.layoutComponents();
        Object obj = null;
        legendPanel.addComponent(inClasspathCheckBox, 0, 0, 0, 1, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), GridBagConstraints.WEST, 0, 0);
        legendPanel.addComponent(cpIconLabel, 0, 1, 1, 1, GridBagConstraints.NONE, new Insets(20, 10, 0, 0), GridBagConstraints.NORTHWEST, 0, 0);
        legendPanel.addComponent(archiveIconLabel, 1, 1, 1, 1, GridBagConstraints.NONE, new Insets(20, 5, 0, 0), GridBagConstraints.NORTHWEST, 0, 0);
        legendPanel.addComponent(indicatorLabel, 2, 1, 1, 1, GridBagConstraints.NONE, new Insets(20, 5, 0, 5), GridBagConstraints.WEST, 0, 0);
        legendPanel.addComponent(onClasspathLabel, 0, 2, 0, 1, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), GridBagConstraints.EAST, 1, 0);
        setClasspathPanel.addComponent(treeScrollPane, 0, 0, 1, 1, GridBagConstraints.BOTH, new Insets(0, 5, 0, 0), GridBagConstraints.CENTER, 1, 1);
        setClasspathPanel.addComponent(autoSetButton, 0, 1, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 3, 0), GridBagConstraints.CENTER, 1, 0);
        setClasspathPanel.addComponent(legendPanel, 1, 0, 1, 1, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 0, 1);
        addToLayout(setClasspathPanel, 0, 0, 1, 1, 1, new Insets(0, 0, 0, 0), 10, 1, 1);
    }

    public void setToolTips()
    {
        // The two help texts sit on the checkbox as client properties so updateCheckBoxState can
        // swap between them by key.
        inClasspathCheckBox.putClientProperty("default", "You must first select an item in the tree.");
        inClasspathCheckBox.putClientProperty("alternate", "Select to add the highlighted folder/archive to the classpath.");
        setHelpText(classpathTree, "Displays a list of all folders/archives in your project.");
        setHelpText(autoSetButton, "Click to automatically determine which folders/archives should be on the classpath.");
        setHelpText(inClasspathCheckBox, (String)inClasspathCheckBox.getClientProperty("default"));
        setHelpText(super.navigationBar.getBackButton(), "Click to go back to the \"" + "Choose Main" + "\" step.");
        setHelpText(super.navigationBar.getNextButton(), "Click to go to the \"" + "Build Installer" + "\" step.");
    }

    /**
     * Doubles as the "done" indicator: disabled means the automatic classpath is current, and the
     * label and focus move so Next is the obvious choice.
     */
    private void updateAutoSetButton(boolean enabled)
    {
        autoSetButton.setEnabled(enabled);
        autoSetButton.setText(enabled ? "Automatically Set Classpath" : "Classpath Has Been Set");
        if(!enabled)
            super.navigationBar.getNextButton().requestFocus();
    }

    /**
     * Syncs the checkbox with the selected item without treating the change as a user edit, then
     * re-enables auto-set if no analysis exists yet or the user has changed the classpath by hand.
     */
    public void onRefresh()
    {
        TreePath selectionPath = classpathTree.getSelectionPath();
        InstallPiece piece = selectionPath != null ? (InstallPiece)selectionPath.getLastPathComponent() : null;
        if(piece != null)
        {
            // Cleared so the item event from setSelected is swallowed; itemStateChanged restores
            // the flag itself.
            suppressItemEvent = false;
            inClasspathCheckBox.setSelected(((FileAction)piece).isInClasspath());
            // Needed because setSelected fires no event when the state is unchanged, which would
            // otherwise leave the flag false and drop the next real click.
            suppressItemEvent = true;
        }
        if(parentFrame.getWizardModel() == null || classpathChanged)
        {
            updateAutoSetButton(true);
            classpathChanged = false;
        }
    }

    /**
     * Rebuilds the tree from the ghost directory of MagicFolder 155, keeping only nodes the filter
     * accepts.
     */
    public void populate()
    {
        classpathTree.rebuildModel(getInstaller4().getGhostDirectory(MagicFolder.get(155)), new ChooseActionFilter() {

            public boolean accept(Object obj)
            {
                InstallPiece piece = (InstallPiece)obj;
                Vector children = piece.getVisualChildrenVector();
                // Non-file nodes are always rejected, and a file node is kept only if
                // canBeInClasspath allows it.
                if(piece instanceof FileAction)
                {
                    // Skip items whose only child is the default uninstaller
                    if(children != null && children.size() == 1 && (children.elementAt(0) instanceof InstallUninstaller))
                    {
                        InstallUninstaller uninstaller = (InstallUninstaller)children.elementAt(0);
                        if(uninstaller.getIsDefault())
                            return false;
                    }
                    return ((FileAction)piece).canBeInClasspath();
                } else
                {
                    return false;
                }
            }

        });
    }

    /**
     * Creates, but does not show, either a dialog (native look on older Java) or a borderless
     * window; showWaitDialog later shows whichever exists.
     */
    private void showWaitWindow()
    {
        if(Platform.nativeButtonLook && !ZeroGProjectWizard.javaVersionAtLeast116)
            createWaitDialog();
        else
            createWaitWindow();
    }

    /**
     * Shows the wait UI made by showWaitWindow; if neither field was set it does nothing.
     */
    private void showWaitDialog()
    {
        if(waitDialog != null)
            waitDialog.setVisible(true);
        else
        if(waitWindow != null)
            waitWindow.setVisible(true);
    }

    private void hideWaitDialog()
    {
        if(waitDialog != null)
            waitDialog.setVisible(false);
        else
        if(waitWindow != null)
            waitWindow.setVisible(false);
    }

    /**
     * Builds the wait dialog with a title, a progress bar and a Cancel button wired to this panel,
     * and centres it through the parent frame.
     */
    private void createWaitDialog()
    {
        waitDialog = new JDialog(parentFrame, "Setting Classpath");
        GridBagPanel panel = new GridBagPanel();
        JLabel titleLabel = new JLabel("Setting Classpath");
        JLabel waitLabel = new JLabel("Please wait...");
        Component component = (Component)ProgressBar.create();
        cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(this);
        Object obj = null;
        panel.addComponent(titleLabel, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), GridBagConstraints.CENTER, 0, 0);
        panel.addComponent(waitLabel, 0, 1, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), GridBagConstraints.CENTER, 0, 0);
        panel.addComponent(component, 0, 2, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), GridBagConstraints.CENTER, 0, 0);
        panel.addComponent(cancelButton, 0, 3, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), GridBagConstraints.CENTER, 0, 0);
        waitDialog.getContentPane().add(panel);
        waitDialog.pack();
        parentFrame.positionRelativeTo(waitDialog);
    }

    /**
     * Same content as createWaitDialog, but in a borderless window, so the panel gets its own
     * bevel and line border to mark its edges.
     */
    private void createWaitWindow()
    {
        waitWindow = new RaiseOnClickWindow(parentFrame, false);
        GridBagPanel panel = new GridBagPanel();
        JLabel titleLabel = new JLabel("Setting Classpath");
        JLabel waitLabel = new JLabel("Please wait...");
        Component component = (Component)ProgressBar.create();
        cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(this);
        panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.lightGray, Color.darkGray), BorderFactory.createLineBorder(Color.black, 1)));
        Object obj = null;
        panel.addComponent(titleLabel, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), GridBagConstraints.CENTER, 0, 0);
        panel.addComponent(waitLabel, 0, 1, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), GridBagConstraints.CENTER, 0, 0);
        panel.addComponent(component, 0, 2, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), GridBagConstraints.CENTER, 0, 0);
        panel.addComponent(cancelButton, 0, 3, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), GridBagConstraints.CENTER, 0, 0);
        waitWindow.getContentPane().add(panel);
        waitWindow.pack();
        parentFrame.positionRelativeTo(waitWindow);
    }

    /**
     * Disables navigation, shows the wait UI and runs the analysis on a separate thread; the
     * worker restores everything through onTaskFinished.
     */
    private void startAutoSetTask()
    {
        taskFinished = false;
        // onTaskFinished restores the default cursor.
        parentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        showWaitWindow();
        setControlsEnabled(false);
        Thread thread = new Thread(this);
        int i = Thread.currentThread().getPriority();
        // Run the worker below the current thread's priority
        if(i <= 1)
        {
            Thread.currentThread().setPriority(i + 1);
            thread.setPriority(i);
        } else
        {
            thread.setPriority(i - 1);
        }
        thread.start();
        // Skipped if the worker already finished, so a fast task does not leave the window showing
        // after its hide has run.
        if(!taskFinished)
            showWaitDialog();
    }

    /**
     * Worker body: creates and scans the analyzer when none exists, then applies its classpath,
     * refreshes the tree and checkbox, and marks the result as current.
     */
    public void run()
    {
        taskFinished = false;
        if(parentFrame.getWizardModel() == null)
        {
            parentFrame.setWizardModel(new ClasspathScanner(getInstaller4()));
            // On a failed scan the model is cleared so the next click builds and scans a fresh
            // one.
            if(!parentFrame.getWizardModel().scan(false))
            {
                parentFrame.setWizardModel(null);
                onTaskFinished();
                return;
            }
        }
        // The analyzer is built and prepared until a scan succeeds and reused afterwards. If
        // prepare fails, the task ends without refreshing and the button stays enabled.
        parentFrame.getWizardModel().resetClasspath();
        classpathTree.repaint();
        onRefresh();
        updateAutoSetButton(false);
        onTaskFinished();
    }

    /**
     * Called on both exit paths of run, so navigation and the cursor are restored whether the scan
     * succeeded or not.
     */
    private void onTaskFinished()
    {
        taskFinished = true;
        setControlsEnabled(true);
        // Hidden on the event thread, so after the starting thread has shown the window
        java.awt.EventQueue.invokeLater(new Runnable() { public void run() { hideWaitDialog(); } });
        parentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Leaves the auto-set button and the checkbox untouched; only the navigation buttons are
     * locked during the task.
     */
    private void setControlsEnabled(boolean enabled)
    {
        ((DesignerButtonPanel)navigationBar).getAdvancedButton().setEnabled(enabled);
        super.navigationBar.getBackButton().setEnabled(enabled);
        super.navigationBar.getNextButton().setEnabled(enabled);
    }

    /**
     * Switches the help text along with the enabled state: "default" asks for a selection,
     * "alternate" describes the toggle.
     */
    private void updateCheckBoxState(boolean enabled)
    {
        inClasspathCheckBox.setEnabled(enabled);
        setHelpText(inClasspathCheckBox, (String)inClasspathCheckBox.getClientProperty(enabled ? "alternate" : "default"));
    }

    private void addListeners()
    {
        autoSetButton.addActionListener(this);
        inClasspathCheckBox.addItemListener(this);
        classpathTree.addTreeSelectionListener(this);
    }

    /**
     * Cancel is passed on to the wizard model and only matters while a task is running.
     */
    public void actionPerformed(ActionEvent event)
    {
        Component component = (Component)event.getSource();
        if(component == autoSetButton)
            startAutoSetTask();
        else
        if(component == cancelButton)
            parentFrame.getWizardModel().cancel();
    }

    /**
     * Handles a real user toggle: the selected tree node is cast to FileAction and added or
     * removed, then auto-set is re-enabled and the tree is repainted so the classpath icons
     * update.
     */
    public void itemStateChanged(ItemEvent event)
    {
        // A false flag marks an event caused by code; it is reset and ignored here.
        if(!suppressItemEvent)
        {
            suppressItemEvent = true;
            return;
        }
        if(inClasspathCheckBox.isSelected())
            ((FileAction)classpathTree.getLastSelectedPathComponent()).addToClasspath();
        else
            ((FileAction)classpathTree.getLastSelectedPathComponent()).removeFromClasspath();
        classpathChanged = true;
        updateAutoSetButton(true);
        classpathTree.repaint();
    }

    /**
     * Tells the tree that its whole structure changed so it re-reads the model.
     */
    public void reloadTree()
    {
        ((JActionTreeProvider)classpathTree.getModel()).fireTreeStructureChanged();
    }

    /**
     * Enables the checkbox only for a selected non-root item and loads its classpath state;
     * selecting the root or clearing the selection disables it.
     */
    public void valueChanged(TreeSelectionEvent event)
    {
        Object selected = event.getPath().getLastPathComponent();
        if(selected == classpathTree.getModel().getRoot() || selected == null || classpathTree.getLastSelectedPathComponent() == null)
        {
            updateCheckBoxState(false);
            return;
        }
        // Same suppression as onRefresh, so loading the item's state is not taken as a user edit.
        suppressItemEvent = false;
        updateCheckBoxState(true);
        inClasspathCheckBox.setSelected(((FileAction)selected).isInClasspath());
        suppressItemEvent = true;
    }
}

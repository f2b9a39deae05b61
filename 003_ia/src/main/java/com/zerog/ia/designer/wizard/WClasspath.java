/*
 * Builds the installer wizard step in which the user chooses which folders and archives of the
 * project go on the classpath. A tree lists the file actions that can be on the classpath, and an
 * "In Classpath" checkbox adds or removes the selected one. The auto-set button starts a worker
 * thread that scans the project's classes through the wizard's shared ClassRadiologist and adds
 * every item it finds. While that thread runs, a wait dialog or floating window with a Cancel
 * button is shown and navigation is disabled. All UI updates from the worker are queued back onto
 * the Swing event thread. The suppressItemEvent flag keeps checkbox changes made by code from
 * being treated as user edits.
 */
package com.zerog.ia.designer.wizard;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import com.zerog.ia.designer.util.ActionJTree;
import com.zerog.ia.designer.util.ChooseActionFilter;
import com.zerog.ia.designer.util.ClassRadiologist;
import com.zerog.ia.designer.util.JActionTreeProvider;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;
import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.InstallPiece;
import unnamed.GridBagPanel;
import com.zerog.util.JWindowFloating;
import com.zerog.util.ZGProgressBarUnknown;
import com.zerog.util.ZGUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * The step is its own listener for the button, checkbox and tree, and its own Runnable for the
 * background classpath scan.
 */
public class WClasspath extends IAWizardStep
implements Runnable, ActionListener, ItemListener, TreeSelectionListener
{
    private ActionJTree classpathTree;
    private JButton autoSetButton;
    private JCheckBox inClasspathBox;
    private JLabel folderIconLabel;
    private JLabel archiveIconLabel;
    private JLabel indicatesLabel;
    private JLabel onClasspathLabel;
    private GridBagPanel setClasspathPanel;
    private GridBagPanel legendPanel;
    private JScrollPane treeScroll;

    private String helpImageDir;
    private String helpImageName = "wClasspath.gif";
    private final String imagesPath = "com/zerog/ia/designer/images/";
    private final String folderIconName = "folderCP.gif";
    private final String archiveIconName = "folderArchiveCP.gif";
    private final String autoSetLabel = "Automatically Set Classpath";
    private final String classpathSetLabel = "Classpath Has Been Set";
    /**
     * Set to false just before code changes the checkbox. itemStateChanged then swallows the one
     * event this causes and sets the flag back to true, so only user clicks add or remove
     * classpath entries.
     */
    private boolean suppressItemEvent = true;
    /**
     * Set when the user edits the classpath by hand. onPrepare uses it to enable the auto-set
     * button again and then clears it.
     */
    private boolean classpathChanged = false;
    /**
     * Volatile because startAutoSet and the worker thread write it, and a runnable on the event
     * thread sets it to true.
     */
    private volatile boolean taskFinished;
    /**
     * At most one of waitDialog and waitWindow is built per auto-set run. showWait and hideWait
     * try the dialog first.
     */
    private JDialog waitDialog;
    private JWindow waitWindow;
    /**
     * Points at the Cancel button of the wait UI built most recently; each new build replaces it.
     */
    private JButton cancelButton;
    private IAWizard wizard;

    public WClasspath(IAWizard wizard)
    {
        this.wizard = wizard;
    }

    /**
     * super.createUI runs first so the help support and the layout container exist. setToolTips
     * must run before setCheckBoxState(false), because that call reads the "default" client
     * property that setToolTips stores on the checkbox.
     */
    protected void createUI()
    {
        super.createUI();

        helpImageDir = getWizardHelp().getImagePath();
        setWizardHelpImage(ZGUtil.loadImage(helpImageDir + helpImageName, this));
        setWizardHelpText("Select any folders or archives in the list and select " +
            "the \"In Classpath\" checkbox to add them to the " +
            "classpath.  Alternatively, click the \"Automatically Set Classpath\" " +
            "button to have InstallAnywhere set the classpath for you.");

        setClasspathPanel = new GridBagPanel();
        legendPanel = new GridBagPanel();
        classpathTree = new ActionJTree();
        treeScroll = new JScrollPane(classpathTree, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
            JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        autoSetButton = new JButton(autoSetLabel);
        inClasspathBox = new JCheckBox("In Classpath");
        folderIconLabel = new JLabel(new ImageIcon(ZGUtil.loadImage(imagesPath + folderIconName, this)));
        archiveIconLabel = new JLabel(new ImageIcon(ZGUtil.loadImage(imagesPath + archiveIconName, this)));
        indicatesLabel = new JLabel("Indicates item is");
        onClasspathLabel = new JLabel("on the classpath.");

        classpathTree.setRootVisible(true);
        // The white tree background is applied only when the wizard is not using dialog windows.
        if (!IAWizard.useDialogWindows) {
            classpathTree.setBackground(Color.white);
        }
        setClasspathPanel.setBorder(BorderFactory.createTitledBorder(
            new EtchedBorder(getBackground().brighter(), getBackground().darker()),
            "Set Classpath", TitledBorder.LEFT,
            TitledBorder.TOP,
            new Font("SansSerif", Font.BOLD | Font.ITALIC, 12)));

        addListeners();
        setToolTips();
        // The checkbox starts disabled because no tree node is selected yet; valueChanged enables
        // it.
        setCheckBoxState(false);
    }

    /**
     * The tree fills the left column with the auto-set button under it. The legend panel takes the
     * right column and stretches only vertically.
     */
    protected void majorLayout()
    {
        super.majorLayout();

        int margin = 10;

        // Within the legend, the checkbox and the final label each take a row of their own. The
        // two icons and "Indicates item is" share the middle row, so the legend reads as one
        // sentence around the icons.
        legendPanel.addComponent(inClasspathBox, 0, 0, 0, 1, GridBagConstraints.NONE,
            new Insets(0, margin, 0, 0), GridBagConstraints.WEST, 0, 0);
        legendPanel.addComponent(folderIconLabel, 0, 1, 1, 1, GridBagConstraints.NONE,
            new Insets(2 * margin, margin, 0, 0), GridBagConstraints.NORTHWEST, 0, 0);
        legendPanel.addComponent(archiveIconLabel, 1, 1, 1, 1, GridBagConstraints.NONE,
            new Insets(2 * margin, 5, 0, 0), GridBagConstraints.NORTHWEST, 0, 0);
        legendPanel.addComponent(indicatesLabel, 2, 1, 1, 1, GridBagConstraints.NONE,
            new Insets(2 * margin, 5, 0, 5), GridBagConstraints.WEST, 0, 0);
        legendPanel.addComponent(onClasspathLabel, 0, 2, 0, 1, GridBagConstraints.NONE,
            new Insets(5, 5, 0, 5), GridBagConstraints.EAST, 1, 0);

        setClasspathPanel.addComponent(treeScroll, 0, 0, 1, 1, GridBagConstraints.BOTH,
            new Insets(0, 5, 0, 0), GridBagConstraints.CENTER, 1, 1);
        setClasspathPanel.addComponent(autoSetButton, 0, 1, 1, 1, GridBagConstraints.HORIZONTAL,
            new Insets(5, 5, 3, 0), GridBagConstraints.CENTER, 1, 0);
        setClasspathPanel.addComponent(legendPanel, 1, 0, 1, 1, GridBagConstraints.VERTICAL,
            new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 0, 1);

        addToContainer(setClasspathPanel, 0, 0, 1, 1, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 1, 1);
    }

    protected void setToolTips()
    {
        // Both help strings are kept as client properties so setCheckBoxState can swap the
        // checkbox's help text when it is enabled or disabled.
        inClasspathBox.putClientProperty("default", "You must first select an item in the tree.");
        inClasspathBox.putClientProperty("alternate", "Select to add the highlighted folder/archive to the classpath.");

        addHelpText(classpathTree, "Displays a list of all folders/archives in your project.");
        addHelpText(autoSetButton, "Click to automatically determine which folders/archives " +
            "should be on the classpath.");
        addHelpText(inClasspathBox, (String)inClasspathBox.getClientProperty("default"));
        addHelpText(wizardNavigator.getBackButton(), "Click to go back to the \"Choose Main\" step.");
        addHelpText(wizardNavigator.getNextButton(), "Click to go to the \"Build Installer\" step.");
    }

    /**
     * true means auto-set may be run (enabled, original label). false means it has just run
     * (disabled, "Classpath Has Been Set" label).
     */
    private void updateAutoSetButton(boolean set)
    {
        autoSetButton.setEnabled(set);
        autoSetButton.setText(set ? autoSetLabel : classpathSetLabel);

        // Moves focus to Next, since the auto-set button has just been disabled.
        if (set == false)
        {
            wizardNavigator.getNextButton().requestFocus();
        }
    }

    /**
     * Runs when the step is shown and again after an auto-set. It syncs the checkbox with the
     * selected item's classpath state without adding or removing anything.
     */
    public void onPrepare()
    {
        // Check to see if any of the files in the tree are selected.  If
        // so, update the checkbox based on whether or not the file is in
        // the classpath.
        TreePath selPath = classpathTree.getSelectionPath();
        InstallPiece firstSelection = (selPath == null ? null : (InstallPiece) selPath.getLastPathComponent());

        if (firstSelection != null)
        {
            // Clearing the flag makes itemStateChanged swallow the event fired if setSelected
            // changes the state. If the state is unchanged no event fires, and the next line puts
            // the flag back anyway.
            suppressItemEvent = false;
            inClasspathBox.setSelected(((FileAction)firstSelection).isInClasspath());
            suppressItemEvent = true;
        }

        // Make sure the button is up-to-date when the panel shows itself.
        if (wizard.getClassRadiologist() == null || classpathChanged)
        {
            // The button is re-enabled when no scan has been kept yet or the user has edited the
            // classpath since. Otherwise it keeps the disabled "has been set" state.
            updateAutoSetButton(true);
            classpathChanged = false;
        }
    }

    /**
     * Rebuilds the tree from the installer's ghost directory for the given magic folder.
     */
    public void refresh()
    {
        classpathTree.populate(getInstaller2().getGhostDirectory(MagicFolder.get(155)),
            new ChooseActionFilter()
        {
            // Accepts only FileAction objects whose canBeInClasspath is true. Everything else is
            // rejected, including objects of other types.
            public boolean accept(Object o)
            {
                boolean isAcceptable = true;

                if (!(o instanceof FileAction))
                {
                    isAcceptable = false;
                }
                else if (!((FileAction)o).canBeInClasspath())
                {
                    isAcceptable = false;
                }

                return isAcceptable;
            }
        });
    }

    /**
     * Only builds the wait UI, without showing it. The JDialog is used when dialog windows are on
     * and the isJavaVersionAtLeast116 flag is false; otherwise the floating window is used.
     */
    private void showWaitWindow()
    {
        if (IAWizard.useDialogWindows && !IAWizard.isJavaVersionAtLeast116)
                createWaitDialog();
        else
                createWaitWindow();
    }

    /**
     * Shows whichever wait UI was built, giving the dialog first choice.
     */
    private void showWait()
    {
        if (waitDialog != null)
        {
            waitDialog.setVisible(true);
        }
        else if (waitWindow != null)
        {
            waitWindow.setVisible(true);
        }
    }

    private void hideWait()
    {
        if (waitDialog != null)
        {
            waitDialog.setVisible(false);
        }
        else if (waitWindow != null)
        {
            waitWindow.setVisible(false);
        }
    }

    private void createWaitDialog()
    {
        waitDialog = new JDialog(wizard, "Setting Classpath");
        GridBagPanel waitPanel = new GridBagPanel();
        JLabel settingClasspathLabel = new JLabel("Setting Classpath");
        JLabel pleaseWaitLabel = new JLabel("Please wait...");
        ZGProgressBarUnknown progress = new ZGProgressBarUnknown();
        // The Cancel button reports to actionPerformed, which calls abort on the wizard's
        // ClassRadiologist.
        cancelButton = new JButton("Cancel");

        cancelButton.addActionListener(this);

        waitPanel.addComponent(settingClasspathLabel, 0, 0, 1, 1, GridBagConstraints.NONE,
            new Insets(5, 5, 0, 5), GridBagConstraints.CENTER, 0, 0);
        waitPanel.addComponent(pleaseWaitLabel, 0, 1, 1, 1, GridBagConstraints.NONE,
            new Insets(5, 5, 0, 5), GridBagConstraints.CENTER, 0, 0);
        waitPanel.addComponent(progress, 0, 2, 1, 1, GridBagConstraints.NONE,
            new Insets(5, 5, 0, 5), GridBagConstraints.CENTER, 0, 0);
        waitPanel.addComponent(cancelButton, 0, 3, 1, 1, GridBagConstraints.NONE,
            new Insets(5, 5, 5, 5), GridBagConstraints.CENTER, 0, 0);

        waitDialog.getContentPane().add(waitPanel);
        waitDialog.pack();
        wizard.positionRelativeToFrame(waitDialog);
    }

    private void createWaitWindow()
    {
        // Same content as createWaitDialog. Because the window has no frame, the panel gets its
        // own bevel and line border instead.
        waitWindow = new JWindowFloating(wizard, false);
        GridBagPanel waitPanel = new GridBagPanel();
        JLabel settingClasspathLabel = new JLabel("Setting Classpath");
        JLabel pleaseWaitLabel = new JLabel("Please wait...");
        ZGProgressBarUnknown progress = new ZGProgressBarUnknown();
        cancelButton = new JButton("Cancel");

        cancelButton.addActionListener(this);

        waitPanel.setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.lightGray, Color.darkGray),
            BorderFactory.createLineBorder(Color.black, 1)));

        waitPanel.addComponent(settingClasspathLabel, 0, 0, 1, 1, GridBagConstraints.NONE,
            new Insets(5, 5, 0, 5), GridBagConstraints.CENTER, 0, 0);
        waitPanel.addComponent(pleaseWaitLabel, 0, 1, 1, 1, GridBagConstraints.NONE,
            new Insets(5, 5, 0, 5), GridBagConstraints.CENTER, 0, 0);
        waitPanel.addComponent(progress, 0, 2, 1, 1, GridBagConstraints.NONE,
            new Insets(5, 5, 0, 5), GridBagConstraints.CENTER, 0, 0);
        waitPanel.addComponent(cancelButton, 0, 3, 1, 1, GridBagConstraints.NONE,
            new Insets(5, 5, 5, 5), GridBagConstraints.CENTER, 0, 0);

        waitWindow.getContentPane().add(waitPanel);
        waitWindow.pack();
        wizard.positionRelativeToFrame(waitWindow);
    }

    /**
     * Runs on the event thread when the auto-set button is clicked. It blocks navigation, starts
     * the worker thread and shows the wait UI; finishAutoSet later undoes the cursor, navigation
     * and wait UI.
     */
    private void startAutoSet()
    {
        // Reset before the thread starts so the check below cannot see a true value left from an
        // earlier run.
        taskFinished = false;
        wizard.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        showWaitWindow();

        // Disable navigation and buttons.
        setNavigationEnabled(false);

        // The worker's priority depends on the platform flags: raised by 3 under
        // runningOnPlatform1, lowered by 1 when dialog windows are used, and left at the default
        // otherwise.
        Thread t = new Thread(this);
        if (IAWizard.runningOnPlatform1)
        {
            t.setPriority(Thread.NORM_PRIORITY + 3);
        }
        else if (IAWizard.useDialogWindows)
        {
            t.setPriority(Thread.NORM_PRIORITY - 1);
        }
        t.start();

        // taskFinished is set on the event thread when the run ends. If the run has already ended by this point,
        // the wait window stays hidden; showWaitWindow only builds it.
        if (!taskFinished)
        {
            showWait();
        }
    }

    /**
     * Worker-thread body. The shared ClassRadiologist is created and scanned once and then reused
     * on later clicks; after that, each run only calls addAllToClasspath.
     */
    public void run()
    {
        taskFinished = false;

        // Create a ClassRadiologist if one doesn't exist.  Then scan any
        // class files in the project.
        if (wizard.getClassRadiologist() == null)
        {
            // Stored on the wizard before scanning so the Cancel handler can reach it and call
            // abort while the scan runs.
            wizard.setClassRadiologist(new ClassRadiologist(getInstaller2()));
            if (wizard.getClassRadiologist().scanClasses(false) == false)
            {
                // When scanClasses returns false the scanner is dropped. The next auto-set then
                // builds a new one and scans again instead of reusing a partial result.
                wizard.setClassRadiologist(null);
                finishAutoSet();
                return;
            }
        }

        // Automatically set the classpath.
        wizard.getClassRadiologist().addAllToClasspath();
        // The tree and checkbox are touched only on the event thread. This runnable is queued
        // before finishAutoSet's runnable, so the results appear before navigation is enabled
        // again.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                classpathTree.repaint();
                onPrepare();
                // Called after onPrepare, which may have just re-enabled the button, so the button
                // ends disabled with the "has been set" label.
                updateAutoSetButton(false);
            }
        });

        finishAutoSet();
    }

    /**
     * Every path out of run ends here. It queues the restore work on the event thread: it marks
     * the task done, enables navigation, hides the wait UI and resets the cursor.
     */
    private void finishAutoSet()
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                taskFinished = true;
                setNavigationEnabled(true);
                hideWait();
                wizard.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        });
    }


    /**
     * Uses the Advanced button when advanced features are on; otherwise it casts the navigator to
     * the lite type and uses its About button. Back and Next are set in both cases.
     */
    private void setNavigationEnabled(boolean enableFlag)
    {
        if (IAWizard.advancedFeatureEnabled)
        {
            wizardNavigator.getAdvancedButton().setEnabled(enableFlag);
        }
        else
        {
            ((IAWizardLiteNavigator)wizardNavigator).getAboutButton().setEnabled(enableFlag);
        }
        wizardNavigator.getBackButton().setEnabled(enableFlag);
        wizardNavigator.getNextButton().setEnabled(enableFlag);
    }

    /**
     * Enabling the checkbox switches its help text to the "alternate" string, and disabling it
     * switches back to "default".
     */
    private void setCheckBoxState(boolean enableFlag)
    {
        inClasspathBox.setEnabled(enableFlag);
        addHelpText(inClasspathBox, (String)inClasspathBox.getClientProperty(enableFlag ? "alternate" : "default"));
    }

    private void addListeners()
    {
        autoSetButton.addActionListener(this);
        inClasspathBox.addItemListener(this);
        classpathTree.addTreeSelectionListener(this);
    }

    /**
     * Handles both the auto-set button and the Cancel button of the current wait UI. It tells them
     * apart by comparing the event source with each field.
     */
    public void actionPerformed(ActionEvent e)
    {
        Component button = (Component)e.getSource();

        if (button == autoSetButton)
        {
            startAutoSet();
        }
        else if (button == cancelButton)
        {
            wizard.getClassRadiologist().abort();
        }
    }

    /**
     * Runs for each checkbox change. Changes made by code are swallowed through suppressItemEvent,
     * so only user clicks reach the add or remove step for the tree's last selected FileAction.
     */
    public void itemStateChanged(ItemEvent e)
    {
        // TreeSelectionEvent is called before ItemStateChanged, so don't
        // perform the default itemStateChanged() the first time it's called.
        if (!suppressItemEvent)
        {
            // Restores the default so the next user click is handled normally.
            suppressItemEvent = true;
            return;
        }

        // If we have an action to add, add it to the CP.
        if (inClasspathBox.isSelected())
        {
            ((FileAction)classpathTree.getLastSelectedPathComponent()).addToClasspath();
        }
        else // But, if we have an action to remove from the classpath, remove it.
        {
            ((FileAction)classpathTree.getLastSelectedPathComponent()).removeFromClasspath();
        }

        // A manual edit means the classpath no longer matches the auto-set result, so the button
        // is enabled again. The tree is repainted so its icons show the new classpath state.
        classpathChanged = true;
        updateAutoSetButton(true);
        classpathTree.repaint();
    }

    /**
     * Assumes the tree's model is a JActionTreeProvider. Firing a structure change makes the tree
     * reload its nodes.
     */
    public void refreshTree()
    {
        ((JActionTreeProvider)classpathTree.getModel()).fireTreeStructureChanged();
    }

    /**
     * Uses the path reported by the event, and compares its last node by identity with the
     * provider's noFilesAction placeholder.
     */
    public void valueChanged(TreeSelectionEvent e)
    {
        TreePath path = e.getPath();
        Object selectedNode = path.getLastPathComponent();

        // If the selected node is an FileAction object, set the state of the checkbox.
        if (selectedNode != JActionTreeProvider.noFilesAction)
        {
            // Suppression is armed before setSelected, so syncing the checkbox to the new node
            // does not add it to or remove it from the classpath.
            suppressItemEvent = false;

            setCheckBoxState(true);
            inClasspathBox.setSelected(((FileAction)selectedNode).isInClasspath());
            suppressItemEvent = true;
        }
        else
        {
            // The placeholder node cannot go on the classpath, so the checkbox is disabled and
            // shows its "select an item first" help text.
            setCheckBoxState(false);
        }
    }
}

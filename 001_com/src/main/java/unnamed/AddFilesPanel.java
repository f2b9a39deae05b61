package unnamed;

import com.zerog.ia.designer.util.ChooseActionFilter;
import com.zerog.ia.designer.util.JActionTreeProvider;
import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.GhostDirectory;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.actions.InstallDirectory;
import com.zerog.ia.installer.actions.InstallUninstaller;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * Project wizard step where the user adds the files and folders
 * of the application to the project.
 */
public class AddFilesPanel extends AbstractCustomizerPanel implements ActionListener, TreeSelectionListener {
    public InstallPieceTree fileTree;  // the tree which visually describes the file structure that will be installed.
    public JButton addButton;  // this button adds files/folders to the install tree
    public JButton removeButton;  // this button removes the selected file/folder from the install tree
    public GridBagPanel treePanel;  // the titled panel which contains the tree and the buttons.
    public JPanel buttonPanel;
    public JScrollPane treeScroll;

    public String resourcePrefix;
    public String imageName = "wAddFiles.gif";
    public ZeroGProjectWizard installer;



    /** Creates the panel for the given designer frame. */
    public AddFilesPanel(ZeroGProjectWizard installer) {
        this.installer = installer;
    }



    /** Creates the components of the panel. */
    public void initialize() {
        super.initialize();

        // Get the image - assign it to the dialog panel.
        resourcePrefix = getHeader().getImageDirectory();
        setIcon(GfxUtil.loadImageFromSpecifier(resourcePrefix+imageName, this));
        setTitle("Click \"Add Files...\" to add files to your project. To remove a file, select the file in the tree and click \"Remove.\"");

        // Initialize the screen components.
        treePanel = new GridBagPanel();
        buttonPanel = new JPanel();
        addButton = new JButton("Add Files...");
        removeButton = new JButton("Remove");
        fileTree = new InstallPieceTree();
        fileTree.setRootVisible(true);
        // 20 and 30 are the Swing constants for vertical and horizontal scroll bars shown as
        // needed.
        treeScroll = new JScrollPane(fileTree, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        // Do some cosmetic work to make it look pretty.
        fileTree.setRootVisible(true);
        if (! Platform.isUnix) {
            fileTree.setBackground(Color.white);
        }
        
        treePanel.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(getBackground().brighter(), getBackground().darker()), " File/Folder Hierarchy ", TitledBorder.LEFT, TitledBorder.TOP, DesignerFonts.titleFont));

        // Add the action and value listeners.
        addListeners();

        // Set up the tooltips
        setTooltips();
    }



    /** Lays out the components for the panel.  Assumes that the components have
    already been instantiated. */
    public void layoutComponents() {
        super.layoutComponents();

        // Lay out the panel which contains the tree and buttons.
        buttonPanel.setLayout(new GridLayout(2, 1, 0, 10));
        buttonPanel.add(addButton);
        buttonPanel.add(removeButton);
        treePanel.addComponent(treeScroll, 0, 0, 1, 1, GridBagConstraints.BOTH, new Insets(0, 5, 5, 0), GridBagConstraints.CENTER, 1, 1);
        treePanel.addComponent(buttonPanel, 1, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), GridBagConstraints.CENTER, 0, 0);

        // Lay out this panel.
        addToLayout(treePanel, 0, 0, 1, 1, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 1, 1);
    }



    /** Sets the tooltips for this panel. */
    public void setTooltips() {
        // Both hints are stored on the button so setRemoveEnabled can swap the tooltip along with
        // the enabled state.
        removeButton.putClientProperty("default", "Click to remove the currently highlighted item from your installer project.");
        removeButton.putClientProperty("alternate", "You must first select an item in the tree to be removed.");
        setHelpText(fileTree, "Displays files as they will be installed on the destination system.");
        setHelpText(addButton, "Click to add files to your installer project.");
        setHelpText(removeButton, (String)removeButton.getClientProperty("default"));
        setHelpText(super.navigationBar.getBackButton(), "Click to go back to the \"Set Info\" step.");
        setHelpText(super.navigationBar.getNextButton(), "Click to go to the \"Choose Main\" step.");
    }



    /** Updates the remove button for the current selection when the step is entered. */
    public void onEnter() {
        // A synthetic event with no paths. valueChanged reads the tree's current selection itself,
        // so this only refreshes the remove button.
        valueChanged(new TreeSelectionEvent(this, null, false, null, null));
        super.onEnter();
    }



    /** Populates the panel with data.  Assumes all sub-components have been created and
    laid out. */
    public void populate() {
        ChooseActionFilter filter = new ChooseActionFilter() {
            public boolean accept(Object testObj) {
                // Hides the wizard's executable, a default uninstaller that is the only child of its
                // parent, and a folder whose only child is a default uninstaller.
                boolean show = true;
                InstallPiece action = (InstallPiece)testObj;
                Vector actionVector = action.getVisualChildrenVector();
                // The wizard's own executable is never shown, so it cannot be selected or removed
                // here.
                if (action.getInstaller().getWizardME() == action) {
                    show = false;
                } else if ((action instanceof InstallUninstaller) && ((InstallUninstaller)action).getIsDefault() && (action.getVisualParent() != null) && (action.getVisualParent().getVisualChildrenVector() != null) && (action.getVisualParent().getVisualChildrenVector().size() == 1)) {
                    show = false;
                } else if ((actionVector != null) && (actionVector.size() == 1) && (actionVector.elementAt(0) instanceof InstallUninstaller) && ((InstallUninstaller)actionVector.elementAt(0)).getIsDefault()) {
                    show = false;
                }
                return show;
            }
        };
        fileTree.rebuildModel(getInstaller4().getGhostDirectory(MagicFolder.get(155)), filter);
    }



    /** Enables the "next" button unless the tree shows no files.  Assumes the components
    have already been laid out.  */
    public void onRefresh() {
        // Assumes the root always has at least one child. An empty project shows a single
        // placeholder named "No files", and that placeholder disables Next.
        if (((InstallPiece)fileTree.getModel().getChild(fileTree.getModel().getRoot(), 0)).getVisualName().equals("No files")) {
            super.navigationBar.getNextButton().setEnabled(false);
        } else {
            super.navigationBar.getNextButton().setEnabled(true);
        }
    }



    /** Sets the remove button to be enabled or disabled, and to show the associated hint. */
    private void setRemoveEnabled(boolean isEnabled) {
        removeButton.setEnabled(isEnabled);
        setHelpText(removeButton, (String)removeButton.getClientProperty((isEnabled ? "default" : "alternate")));
    }



    /** Registers the listeners of the panel. */
    private void addListeners() {
        addButton.addActionListener(this);
        removeButton.addActionListener(this);
        fileTree.addTreeSelectionListener(this);
    }



    /** Handles the action listeners for the entire panel. */
    public void actionPerformed(ActionEvent e) {
        Component targetComp = (Component)e.getSource();
        if (targetComp == addButton) {
            if (chooseFiles() != null) {
                installer.setWizardModel((ClasspathScanner)null);
                ((JActionTreeProvider)fileTree.getModel()).fireTreeStructureChanged();
                installer.getMainClassPanel().reloadTree();
                super.navigationBar.getNextButton().requestFocus();
            }
        } else if (targetComp == removeButton) {
            InstallPiece visualTarget = getSelectedPiece();
            if (visualTarget == null) {
                return;
            } else if (visualTarget instanceof GhostDirectory) {
                return;
            }
            // Any change to the file set clears the wizard model and refreshes the main-class
            // choices used by the next step.
            installer.setWizardModel((ClasspathScanner)null);
            visualTarget.getVisualParent();
            visualTarget.removeFromTrees();
            ((JActionTreeProvider)fileTree.getModel()).fireTreeStructureChanged();
            installer.getMainClassPanel().reloadTree();
        }
        // Runs after every action, including a cancelled add, so the Next button always matches
        // the tree.
        onRefresh();
    }



    /** Enables the remove button when a removable item is selected in the tree. */
    public void valueChanged(TreeSelectionEvent e) {
        InstallPiece newSelection = getSelectedPiece();
        // Neither an empty selection nor the root can be removed.
        if ((newSelection == null) || (newSelection == fileTree.getModel().getRoot())) {
            setRemoveEnabled(false);
        } else {
            setRemoveEnabled(true);
        }
    }



    /** Returns the folder that new files go into: the selected folder, the parent of the
    selected file, or the install folder when nothing is selected. */
    public InstallPiece getTargetDirectory() {
        InstallPiece selectedAction = getSelectedPiece();
        InstallPiece targetAction;
        if (selectedAction != null) {
            if ((selectedAction instanceof InstallDirectory) || (selectedAction instanceof GhostDirectory)) {
                targetAction = selectedAction;
            } else {
                // If a file is selected, add the directory alongside.
                targetAction = selectedAction.getVisualParent();
            }
        } else {
            // At the ghost directory level.
            targetAction = getInstaller4().getGhostDirectory(MagicFolder.get(155));
        }
        return targetAction;
    }



    /** Lets the user choose the files to include in the install tree and adds them to the model.
    Returns the first InstallPiece added, or null.
    */
    public Object chooseFiles() {
        Frame frame = GfxUtil.getParentFrame(this);
        frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        ZeroGAddFilesDialog chooser = new ZeroGAddFilesDialog(frame, getInstaller4());
        chooser.initDirectory();
        chooser.onOpen();
        chooser.showChooser();
        frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        Object retVal = null;
        // Files are added only when the chooser was approved; otherwise null is returned and
        // nothing changes.
        if (chooser.isApproved()) {
            installer.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            retVal = addFiles(chooser.getFiles());
            installer.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
        chooser.onClose();
        
        return retVal;
    }
    
    
    
    /** Adds the given files and folders to the install tree under the target directory
    and returns the first piece added. */
    public Object addFiles(Enumeration e) {
        InstallPiece first = null;
        // The target is computed once, so every chosen item lands in the same folder. Folders go
        // through addDir and files through addFile. The result is null when nothing was chosen.
        InstallPiece targetAction = getTargetDirectory();
        while (e.hasMoreElements()) {
            File toAdd = (File)e.nextElement();

            // Add the element.
            InstallPiece thisOne;
            if (toAdd.isDirectory()) {
                thisOne = FileAction.addDir(targetAction, toAdd);
            } else {
                thisOne = FileAction.addFile(targetAction, toAdd);
            }

            // Set "first" for return value.
            if (first == null) {
                first = thisOne;
            }
        }
        return (Object)first;
    }



    /** Returns the selected piece from the install tree. */
    private InstallPiece getSelectedPiece() {
        TreePath select = fileTree.getSelectionPath();
        InstallPiece action = (select == null ? null : (InstallPiece)select.getLastPathComponent());
        // The "No files" placeholder counts as no selection, so it can be neither removed nor used
        // as the target folder.
        if ((action != null) && action.getVisualName().equals("No files")) {
            action = null;
        }
        return action;
    }
}

/*
 * Builds and drives a designer page that shows the project's actions as a tree beside a table of
 * checkbox columns, with buttons to add, remove, reorder and re-nest actions, plus Properties and
 * Rules tabs for the selected one. ActionsTreeModel reads the installer's top-level actions vector
 * and each piece's visual children, and keeps a cached list of visible nodes in display order so
 * that ActionsTableModel can turn a table row into a piece. Each column maps to one of the
 * installer's visual descendants, and a checked cell means that descendant is an install child of
 * the row's piece. Button clicks, cut, copy, paste and table edits change the pieces, then finish
 * in refreshTree, which reloads the tree, reselects a node and pushes it through showSelection to
 * the property dashboard and the rules panel. createUI must run before setup or any listener
 * fires, because it creates the models, the pane and the buttons that every other method uses.
 */
package com.zerog.ia.designer.customizers;


import unnamed.ProgressBar;
import unnamed.PanelStyler;
import unnamed.GfxUtil;
import com.zerog.awt.ZGStandardDialog;
import com.zerog.ia.designer.ActionsContainer;
import com.zerog.ia.designer.TaskCustomizer;
import com.zerog.ia.designer.swingutils.JZGButton;
import com.zerog.ia.designer.util.DesignerClassProvider;
import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.GhostDirectory;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.actions.InstallDirectory;
import com.zerog.ia.installer.actions.MakeExecutable;
import com.zerog.util.zgbutton.ZGTaskButton;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.TreePath;

import unnamed.CellSelection;
import unnamed.CheckBoxCellRenderer;
import unnamed.ClasspathScanner;
import unnamed.DesignerColors;
import unnamed.DesignerFrame;
import unnamed.GridBagPanel;
import unnamed.DesignerFonts;
import unnamed.TreeNodeRenderer;
import unnamed.LauncherCreator;
import unnamed.TreeTableModel;
import unnamed.TreeTableTree;
import unnamed.InstallPieceTreeModel;
import unnamed.ProgressDialog;
import unnamed.RuleListPanel;
import unnamed.Platform;
import unnamed.ZeroGTaskPanel;
import unnamed.ClassFinderThread;
import unnamed.TreeTablePane;
import unnamed.CustomizerHeaderPanel;

/**
 * Customizer page that owns the tree/table pane, the button row and the Properties/Rules tabs. It
 * is also the one ActionListener for all nine buttons, and actionPerformed tells them apart by
 * comparing the event source to each button field.
 */
public class TActions extends TaskCustomizer implements ActionListener
{
    /**
     * Pane that joins the action tree and the checkbox table. It is created in createTreePanel, so
     * it stays null until createUI has run.
     */
    public TreeTablePane treeTable;
    public ActionsTreeModel treeModel;
    public ActionsTableModel tableModel;
    public boolean busy = false;

    /**
     * Created in createTabs. It shows the properties of the selected piece and does the actual
     * adding of files and actions to the project.
     */
    public ActionsContainer actionsContainer;
    /**
     * Created in createTabs and null before that, which is why showSelection and setup check it
     * before use.
     */
    public RuleListPanel rulesPanel;
    public DesignerFrame designer;
    /**
     * Starts true and is cleared only at the end of setup. The expansion listeners in
     * ActionsTreeModel ignore events while it is set, so expansions during construction and
     * loading do not refresh the table.
     */
    public boolean settingUp = true;

    /**
     * Tree column width in pixels, passed to the TreeTablePane constructor.
     */
    public final int treeWidth = 405;
    /**
     * Shared by the pane and the table cell renderer, so tree rows and checkbox rows stay the same
     * height.
     */
    public final int rowHeight = 25;

    public JZGButton addFilesButton;
    public JZGButton addActionButton;
    public JZGButton removeButton;
    public JZGButton moveUpButton;
    public JZGButton moveDownButton;
    public JZGButton moveLeftButton;
    public JZGButton moveRightButton;
    public JZGButton classpathButton;
    public JZGButton addLauncherButton;

    /**
     * Last object passed to showSelection. It may be null or a non-piece object, and it is only
     * read back inside showSelection.
     */
    public Object selectedObject;


    /**
     * Only stores the designer frame. No UI is built here; createUI does that later.
     */
    public TActions(ZGTaskButton b, DesignerFrame designer)
    {
        super(b);
        this.designer = designer;
    }   //  TActions constructor.


    /**
     * Puts the tree panel in grid row 0 and the tabs in row 1, both filling their cells, then
     * wires the listeners and applies the panel styling.
     */
    public void createUI()
    {
        this.setForeground(DesignerColors.getTextColor());
        setBackground(DesignerColors.getHighlightColor());
        setFont(DesignerFonts.defaultFont);

        addComponent(createTreePanel(), 0, 0, 1, 1, GridBagConstraints.BOTH, new Insets(2, 4, 0, 3), GridBagConstraints.CENTER, 1, 1);

        // The two branches differ only in the tabs' last weight argument, which is 1 in the first
        // and 0 in the second.
        if( !Platform.isMacClassic && !Platform.isMacClassic ) {
            addComponent(createTabs(), 0, 1, 1, 1, GridBagConstraints.BOTH, new Insets(3, 3, 0, 0), GridBagConstraints.CENTER, 1, 1);
        } else {
            addComponent(createTabs(), 0, 1, 1, 1, GridBagConstraints.BOTH, new Insets(3, 3, 0, 0), GridBagConstraints.CENTER, 1, 0);
        }

        // Must follow both creation calls, because addListeners dereferences every button field
        // that createTreePanel assigns.
        addListeners();
        PanelStyler.apply(this);
    }


    /**
     * Reloads the tree from the project, selects the first top-level action if there is one, and
     * shows it in the tabs.
     */
    public void setup()
    {
        settingUp = true;
        InstallPieceTreeModel tm = treeTable.getTreeModel();

        //  Load the tree with nodes.
        treeTable.refresh();

        //  By default, the first node is selected and displayed.
        treeTable.getTree().resetSelection();
        // getChild on the root yields the first entry of the installer's actions vector. It is
        // null when that vector is empty or when the customizer's object is not an InstallPiece.
        Object firstChild = tm.getChild(tm.getRoot(), 0);
        if( firstChild != null )
        {
            treeTable.getTree().selectNode(firstChild);
            showSelection(firstChild);
        }

        // This runs after showSelection, so when rules are enabled the rules panel ends up with no
        // piece even though a first node was selected above.
        if( getInstaller().rulesEnabled )
        {
            if( rulesPanel != null ) rulesPanel.setInstallPiece(null);
        }

        settingUp = false;
    }   //  setup().


    /**
     * Creates the panel that holds both the tree of actions, and the
     * buttons that are used to perform operations on those actions.
     *
     * @return JComponent The tree panel.
     */
    private JComponent createTreePanel()
    {
        GridBagPanel treePanel = new GridBagPanel();
        treePanel.setBackground(getBackground());

        // Both models take this page as owner. They read the installer through it and reach each
        // other through the static accessors at the end of the class.
        treeModel = new ActionsTreeModel(this);
        tableModel = new ActionsTableModel(this);
        ActionTreeCellRenderer treeRenderer = new ActionTreeCellRenderer(treeModel);
        ActionTableCellRenderer tableRenderer = new ActionTableCellRenderer(rowHeight);
        CustomizerHeaderPanel vcontext = new CustomizerHeaderPanel(this, 2, "Assign Files to Bundles", "Hierarchy", "Bundles");
        // One pane holds both models and both renderers. Table row i shows the same piece as tree
        // row i, with rows of rowHeight pixels.
        treeTable = new TreeTablePane(treeModel, tableModel, vcontext, treeRenderer, tableRenderer, treeWidth, rowHeight);
        treeTable.getTree().setShowsRootHandles(true);
        treeTable.getTreeModel().setTreeExpansion(true, treeTable.getTree());
        // The tree model also listens for expansion, so that it can store the expanded flag on
        // each piece and rebuild its row cache.
        treeTable.getTree().addTreeExpansionListener(treeModel);

        Container editButtonsPanel = new GridBagPanel();
        Container moveButtonsPanel = new GridBagPanel();
        GridBagPanel buttonRowPanel = new GridBagPanel();
        buttonRowPanel.setBackground(getBackground());

        // A default GridLayout puts all added buttons in one row of equal-sized cells.
        editButtonsPanel.setLayout(new GridLayout());
        moveButtonsPanel.setLayout(new GridLayout());

        addFilesButton = new JZGButton("Add Files...");
        addActionButton = new JZGButton("Add Action...");
        removeButton = new JZGButton("Remove");
        // The arrow icons are loaded from class-path images through GfxUtil.
        moveUpButton = new JZGButton(new ImageIcon(GfxUtil.loadImage("com/zerog/ia/designer/images/arrow_up.gif")));
        moveDownButton = new JZGButton(new ImageIcon(GfxUtil.loadImage("com/zerog/ia/designer/images/arrow_down.gif")));
        moveLeftButton = new JZGButton(new ImageIcon(GfxUtil.loadImage("com/zerog/ia/designer/images/arrow_left.gif")));
        moveRightButton = new JZGButton(new ImageIcon(GfxUtil.loadImage("com/zerog/ia/designer/images/arrow_right.gif")));

        classpathButton = new JZGButton("Set Classpath");
        addLauncherButton = new JZGButton("Add Launcher...");

        treePanel.setFont(DesignerFonts.defaultFont);

        treeTable.setBackground(DesignerColors.getPrimaryColor());

        moveUpButton.setToolTipText("Move Action Up");
        moveDownButton.setToolTipText("Move Action Down");
        moveLeftButton.setToolTipText("Move Action Left");
        moveRightButton.setToolTipText("Move Action Right");

        editButtonsPanel.add(addFilesButton);
        editButtonsPanel.add(addLauncherButton);
        editButtonsPanel.add(addActionButton);
        editButtonsPanel.add(removeButton);

        moveButtonsPanel.add(moveUpButton);
        moveButtonsPanel.add(moveDownButton);
        moveButtonsPanel.add(moveLeftButton);
        moveButtonsPanel.add(moveRightButton);

        buttonRowPanel.addComponent(classpathButton, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), GridBagConstraints.EAST, 1, 0);
        buttonRowPanel.addComponent(editButtonsPanel, 1, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), GridBagConstraints.WEST, 1, 0);
        treePanel.addComponent(treeTable, 0, 1, 0, 1, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 1, 1);
        treePanel.addComponent(buttonRowPanel, 1, 2, 1, 1, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), GridBagConstraints.CENTER, 1, 0);
        treePanel.addComponent(moveButtonsPanel, 2, 2, 1, 1, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), GridBagConstraints.WEST, 1, 0);

        return treePanel;
    }


    /**
     * Creates the tabbed panel that is used to show the properties and rules
     * of the currently selected action.
     *
     * @return The tabbed panel.
     */
    private JComponent createTabs()
    {
        actionsContainer = new ActionsContainer(this);

        actionsContainer.addItemListener(
            new ItemListener() {
                public void itemStateChanged(ItemEvent e)
                {
                    // The item is cast to InstallPiece without a check. The tree is then expanded
                    // down to that piece and reloaded with it selected.
                    InstallPiece ip = (InstallPiece)e.getItem();
                    expandToPiece(ip);
                    refreshTree(ip);
                }
            }
        );

        // Create a 2-page tabbed panel:
        //      page 1 = "Properties".
        //      page 2 = "Rules".
        ZeroGTaskPanel tabPanel = new ZeroGTaskPanel();
        // The first tab is the action container, which shows the properties of whatever
        // showSelection passes to it.
        tabPanel.addTask("Properties", actionsContainer, DesignerColors.getTertiaryColor(), DesignerColors.getSecondaryColor());

        rulesPanel = new RuleListPanel(this);
        tabPanel.addTask("Rules", rulesPanel, DesignerColors.getTertiaryColor(), DesignerColors.getSecondaryColor());

        return tabPanel;
    }


    /**
     * This method is responsible for taking the piece that has been
     * selected and updating the various UI components to reflect its
     * properties.
     *
     * @param obj       The object that is newly selected.  null if none.
     */
    public void showSelection(Object obj)
    {
        updateButtonStates(obj);
        // Focus goes back to the tree each time, so it keeps focus even after one of the buttons
        // was clicked.
        getTree().requestFocus();

        setSelectedObject(obj);
        Object selectedObject = getSelectedObject();

        actionsContainer.showDashboardFor(selectedObject);
        if( rulesPanel != null )
        {
            rulesPanel.setInstallPiece(selectedObject);
        }
    }   //  showSelection().


    private Object getSelectedObject()
    {
        return selectedObject;
    }


    private void setSelectedObject(Object obj)
    {
        selectedObject = obj;
    }


    /**
     * Enables each button from the kind of object selected. The move buttons are only a coarse
     * guide here; the move handlers in actionPerformed still return when a move is not possible.
     */
    public void updateButtonStates(Object currentObj)
    {
        // A hidden page leaves its buttons as they were until the next call made while it is
        // showing.
        if(!isShowing())
        {
            return;
        }

        if (currentObj != null && currentObj instanceof InstallPiece)
        {
            // A ghost directory can be neither removed nor nested. The cast assumes its visual
            // parent is the Installer. Up and down depend on its place among the top-level
            // actions: with actions [G, A, B] and G selected, up is disabled and down is enabled.
            if (currentObj instanceof GhostDirectory)
            {
                removeButton.enable(false);
                Vector actions = ((Installer)((InstallPiece)currentObj).getVisualParent()).actions;
                moveUpButton.enable(actions.elementAt(0) != currentObj);
                moveDownButton.enable(actions.elementAt(actions.size()-1) != currentObj);
                moveLeftButton.enable(false);
                moveRightButton.enable(false);
                designer.disableCutCopyPaste();
            }
            else
            {
                // Any other piece gets all five edit and move buttons enabled, whatever its
                // position.
                removeButton.enable(true);
                moveUpButton.enable(true);
                moveDownButton.enable(true);
                moveLeftButton.enable(true);
                moveRightButton.enable(true);
                designer.enableEditMenu();
                // The designer's Clear menu item is turned off for pieces that report they cannot
                // be copied.
                if( currentObj instanceof InstallPiece &&
                    !((InstallPiece)currentObj).isCopyable() )
                    designer.disableClearItem();
            }
        }
        else
        {
            // Covers null and any non-InstallPiece object, such as the root: every edit and move
            // button is disabled, and so are cut, copy and paste.
            removeButton.enable(false);
            moveUpButton.enable(false);
            moveDownButton.enable(false);
            moveLeftButton.enable(false);
            moveRightButton.enable(false);
            designer.disableCutCopyPaste();
        }
        designer.updatePasteItem();

        //  Without feature 4096 the Add Launcher button depends on whether a wizard launcher exists.
        if (Installer.featureIsEnabled(4096L) == false)
        {
           // The launcher button is left unchanged when the customizer has no object.
           if( getObject() != null )
           {
                if( getInstaller().getWizardME() != null )
                    addLauncherButton.enable(false);
                else
                    addLauncherButton.enable(true);
           }
        }
    }


    /**
     * Registers this page as listener for all nine buttons, and adds a handler that refreshes the
     * table each time the page is shown.
     */
    private void addListeners()
    {
        classpathButton.addActionListener(this);
        addLauncherButton.addActionListener(this);
        addFilesButton.addActionListener(this);
        addActionButton.addActionListener(this);
        removeButton.addActionListener(this);

        moveUpButton.addActionListener(this);
        moveDownButton.addActionListener(this);
        moveLeftButton.addActionListener(this);
        moveRightButton.addActionListener(this);

        this.addComponentListener(new ComponentAdapter() {
                public void componentShown(ComponentEvent evt) {
                    // The selected row is read first and restored afterwards, because a HEADER_ROW
                    // change event normally makes a JTable clear its selection.
                    int row = treeTable.getTable().getSelectedRow();
                    tableModel.fireDataChanged();
                    // The header image width is 25 pixels per column. For example, 4 columns give
                    // a width of 100.
                    treeTable.getContext().getTree().setImageWidth(tableModel.getColumnCount()*25);
                    // The old row is reselected only if it still exists. The row count may have
                    // shrunk while the page was hidden.
                    if( row >= 0 && row < treeTable.getTable().getRowCount() ) {
                        treeTable.getTable().setRowSelectionInterval(row, row);
                    }
                }
            });
    }


    /**
     * Each branch either returns early or sets selectedNode and falls through to the one
     * refreshTree call at the end. A null selectedNode makes refreshTree keep the current
     * selection.
     */
    public void actionPerformed(ActionEvent e)
    {
        Component source = (Component)e.getSource();
        Object selectedNode = null;

        if (source == addFilesButton)
        {
            // Whatever node chooseAndAddFiles returns is cast and expanded to; expandToPiece does
            // nothing when it is null.
            selectedNode = actionsContainer.chooseAndAddFiles();
            expandToPiece((InstallPiece)selectedNode);
        }
        else if (source == addActionButton)
        {
            // Here selectedNode stays null, so the current selection is kept after the refresh.
            actionsContainer.showActionChooser();
        }
        else if (source == addLauncherButton)
        {
            MakeExecutable newLauncher = null;

            if (!Installer.featureIsEnabled(4096L) &&
                getInstaller() != null)
            {
                // Guards against re-entry: a second click while this check is running returns at
                // once. The flag is reset on both exits below.
                if (upgradeCheckActive)
                {
                    return;
                }
                else
                {
                    upgradeCheckActive = true;
                }

                //  Without feature 4096 only one launcher may exist in the project.
                Enumeration ex =
                  getInstaller().getChildrenOfType(
                    makeExecutableClass == null
                    ? (makeExecutableClass = classForName("com.zerog.ia.installer.actions.MakeExecutable"))
                    : makeExecutableClass);
                while (ex != null && ex.hasMoreElements())
                {
                    // Comparing getClass with equals matches only objects whose runtime class is
                    // exactly MakeExecutable.
                    if (ex.nextElement().getClass()
                            .equals(
                    makeExecutableClass == null
                    ? (makeExecutableClass = classForName("com.zerog.ia.installer.actions.MakeExecutable"))
                    : makeExecutableClass))
                    {
                        // One existing launcher is enough. The upgrade dialog is shown, the flag
                        // is reset, and no launcher is created.
                        new ZGStandardDialog(
                    GfxUtil.getParentFrame(TActions.this), "Time for an Upgrade?",
                    "The ability to create and install multiple LaunchAnywhere applications is only available in the Standard and Enterprise Editions.")
                 .show();
                        upgradeCheckActive = false;
                        return;
                    }
                }
                upgradeCheckActive = false;
            }

            // Launcher creation runs in this order: create the launcher, optionally search for
            // main classes, then registerExecutable, which returns the node to select.
            LauncherCreator finder = new LauncherCreator(getInstaller(), GfxUtil.getParentFrame(TActions.this));
            finder.createLauncher();

            int choice = JOptionPane.showConfirmDialog(
                TActions.this,
                new String[]
                {
                    "Would you like InstallAnywhere to automatically",
                    "find classes with main methods now?"
                },
                "Auto Find Mains?",
                JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE
            );

            // Only YES runs the search. configureLauncher runs only when a main class was actually
            // chosen. NO or closing the dialog goes straight to registration.
            switch (choice)
            {
                case JOptionPane.YES_OPTION:
                    finder.findMainClasses();
                    Object mainClass = finder.chooseMainClass();
                    if (mainClass != null)
                    {
                        finder.configureLauncher();
                    }
                    break;
            }


            selectedNode = finder.registerExecutable();

            // The action chooser is reset after launchers are added or pieces removed, so its next
            // use starts from a fresh state.
            actionsContainer.resetActionChooser();
        }
        else if (source == removeButton)
        {
            // Nothing happens for an empty selection or a ghost directory. removePiece returns the
            // node to select once the piece is gone.
            InstallPiece actionTree = (InstallPiece)getTree().getSelectedNode();
            if(actionTree==null)
            {
                return;
            }
            if(actionTree instanceof GhostDirectory)
            {
                return;
            }
            selectedNode = removePiece(actionTree);
            actionsContainer.resetActionChooser();
        }
        else if( source == classpathButton )
        {
            int option = JOptionPane.showConfirmDialog(
                TActions.this,
                new String[] {
                    "Do you want InstallAnywhere",
                    "to set the classpath?"
                },
                "Set classpath?",
                JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE
            );
            switch(option)
            {
                case JOptionPane.YES_OPTION:
                    // The classpath run selects nothing new, so the refresh at the end keeps the
                    // current tree selection.
                    selectedNode = null;
                    ClasspathScanner task = new ClasspathScanner(getInstaller());
                    // The progress dialog holds two labels, a progress bar and a Cancel button
                    // stacked in one column.
                    ProgressDialog dlg = new ProgressDialog(
                        GfxUtil.getParentFrame(TActions.this),
                        true
                    );
                    GridBagPanel panel = new GridBagPanel();
                    java.awt.Label lbl1 = new java.awt.Label("Determining classpath");
                    java.awt.Label lbl2 = new java.awt.Label("Please wait...");
                    Component progressComponent = (Component)ProgressBar.create();
                    java.awt.Button btnCancel = new Button("Cancel");
                    java.awt.Panel pnl = null;

                    panel.addComponent(lbl1, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), GridBagConstraints.CENTER, 0, 0);
                    panel.addComponent(lbl2, 0, 1, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), GridBagConstraints.CENTER, 0, 0);
                    panel.addComponent(progressComponent, 0, 2, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), GridBagConstraints.CENTER, 0, 0);
                    panel.addComponent(btnCancel, 0, 3, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), GridBagConstraints.CENTER, 0, 0);

                    dlg.add("Center", panel);
                    dlg.pack();
                    dlg.setForeground(DesignerColors.getTextColor());
                    dlg.setBackground(DesignerColors.getPrimaryColor());
                    dlg.setFont(DesignerFonts.defaultFont);

                    ProgressDialog.prepare(dlg);

                    // The scan runs on its own thread. On classic Mac that thread's priority is
                    // set two below the maximum.
                    ClassFinderThread worker = new ClassFinderThread(task, dlg, false);
                    if( Platform.isMacClassic )
                    {
                        worker.setPriority(Thread.MAX_PRIORITY-2);
                    }
                    worker.start();

                    // Cancel stops the task and sets classpathCancelled, which is checked once the
                    // dialog is no longer blocking this method.
                    btnCancel.addActionListener(
                        new ActionListener(){
                            public void actionPerformed(ActionEvent e)
                            {
                                task.cancel();
                                classpathCancelled = true;
                            }
                        }
                    );

                    // When the worker has already finished, the dialog is never shown.
                    if( !worker.isFinished() )
                    {
                        dlg.setVisible(true);
                    }

                    // After a cancel, the flag is cleared for the next run and the method returns
                    // without updating the classpath or refreshing the tree.
                    if( classpathCancelled )
                    {
                        classpathCancelled = false;
                        return;
                    }

                    // The scan's results are applied through the action container. The branch then
                    // reaches the common refreshTree call.
                    task.updateClasspath(actionsContainer);

                    break;
                default:
                    break;
            }
        }
        else if (source == moveUpButton)
        {
            InstallPiece actionTree = (InstallPiece)getTree().getSelectedNode();
            if(actionTree==null)
            {
                return;
            }
            InstallPiece visualParent = actionTree.getVisualParent();
            Vector actions;
            // Top-level pieces live in the installer's actions vector and nested ones in their
            // parent's visualChildren, so the code picks the list that actually holds the piece.
            if (visualParent instanceof Installer)
            {
                actions = ((Installer)visualParent).actions;
            }
            else
            {
                ((FileAction)visualParent).contentsHaveChanged();
                actions = visualParent.visualChildren;
            }
            int i = actions.indexOf(actionTree);

            // Stops when the piece is already first (index 0) or is not in the list (index -1).
            if (i <= 0)
            {
                return;
            }
            // Swaps the piece with the one before it. In [A, B, C] with B at index 1, the result
            // is [B, A, C]. The moved piece stays selected.
            Object temp = actions.elementAt(i - 1);
            actions.setElementAt(actions.elementAt(i), i -1);
            actions.setElementAt(temp, i);
            selectedNode = actionTree;
        }
        else if (source == moveDownButton)
        {
            InstallPiece actionTree = (InstallPiece)getTree().getSelectedNode();
            if(actionTree==null)
            {
                return;
            }
            InstallPiece visualParent = actionTree.getVisualParent();
            Vector actions;
            if (visualParent instanceof Installer)
            {
                actions = ((Installer)visualParent).actions;
            }
            else
            {
                ((FileAction)visualParent).contentsHaveChanged();
                actions = visualParent.visualChildren;
            }

            int i = actions.indexOf(actionTree);

            // Stops when the piece is already last. With a list of size 3, index 2 returns here.
            if (i >= actions.size() - 1)
            {
                return;
            }
            // Swaps with the next element. In [A, B, C] with B at index 1, the result is [A, C,
            // B].
            Object temp = actions.elementAt(i + 1);
            actions.setElementAt(actions.elementAt(i), i + 1);
            actions.setElementAt(temp, i);
            selectedNode = actionTree;
        }
        else if (source == moveLeftButton)
        {
            InstallPiece actionTree = (InstallPiece)getTree().getSelectedNode();
            if(actionTree==null)
            {
                return;
            }
            // Moving left lifts the piece out of its parent into the grandparent. Neither a ghost
            // directory, nor a child of one, nor a top-level piece may move this way.
            InstallPiece parent = actionTree.getVisualParent();
            if ((parent instanceof GhostDirectory) ||
                (parent instanceof Installer) ||
                (actionTree instanceof GhostDirectory))
            {
                return;
            }
            Vector v;
            // The grandparent's list is needed only to find the old parent's position in it.
            InstallPiece grandParent = parent.getVisualParent();
            if (grandParent instanceof Installer)
            {
                v = ((Installer)grandParent).actions;
            }
            else
            {
                v = grandParent.visualChildren;
            }

            // The piece is inserted right after its old parent. If the grandparent holds [D, E]
            // and the piece was under D, index 0 gives insertion at 1, which yields [D, piece, E].
            int i = v.indexOf(parent);
            grandParent.addVisualChild(actionTree, i + 1);

            selectedNode = actionTree;
        }
        else if (source == moveRightButton)
        {
            // Moving right nests the piece inside the sibling just above it, but only when that
            // sibling is an InstallDirectory.
            InstallPiece actionTree = (InstallPiece)getTree().getSelectedNode();
            if(actionTree==null)
            {
                return;
            }
            InstallPiece parent = actionTree.getVisualParent();

            if (actionTree instanceof GhostDirectory)
            {
                return;
            }
            Vector v;
            if (parent instanceof Installer)
            {
                v = ((Installer)parent).actions;
            }
            else
            {
                v = parent.visualChildren;
            }

            int i = v.indexOf(actionTree);
            // A first child has no previous sibling to move into.
            if (i == 0)
            {
                return;
            }
            InstallPiece previousSibling = (InstallPiece)v.elementAt(i - 1);
            if (!(previousSibling instanceof InstallDirectory))
            {
                return;
            }
            // With [D, X] where D is an InstallDirectory and X is selected, X is added to D's
            // visual children.
            previousSibling.addVisualChild(actionTree);

            selectedNode = actionTree;
        }

        // Every branch that did not return reloads the tree here and selects selectedNode, or
        // keeps the current selection when it is null.
        refreshTree((InstallPiece)selectedNode);
    }


    /**
     * Sets the piece's expanded flag, then expands the matching JTree path when the tree model can
     * build one. If no path is found, only the flag changes. A null piece is ignored.
     */
    public void expandToPiece(InstallPiece piece)
    {
        if( piece != null )
        {
            piece.setNodeExpanded(true);
            TreePath path = treeModel.pathTo(piece);
            if( path != null )
            {
                piece.setNodeExpanded(true);
                getTree().expandPath(path);
            }
        }
    }


    /**
     * Set by the classpath dialog's Cancel listener; read and reset in the classpath branch of
     * actionPerformed.
     */
    public boolean classpathCancelled = false;
    /**
     * True only while the single-launcher check in actionPerformed is running.
     */
    public boolean upgradeCheckActive = false;


    /**
     * Detaches a piece and returns what should be selected next. The next selection is found
     * before the removal, because getSiblingOrParent needs the piece still in its parent's list.
     */
    public InstallPiece removePiece(InstallPiece actionTree)
    {
        InstallPiece selected = null;
        // Removing the current wizard launcher also clears the installer's reference to it.
        if (actionTree == getInstaller().getWizardME())
        {
            getInstaller().setWizardME(null);
        }
        InstallPiece parent = actionTree.getVisualParent();
        if (parent instanceof FileAction)
        {
            ((FileAction)parent).contentsHaveChanged();
        }

        // With top-level actions [A, B, C], removing B selects C. Removing C finds no next sibling
        // under an Installer parent, so the fallback below selects A.
        selected = (InstallPiece)(treeModel.getSiblingOrParent(actionTree));
        if (selected == null)
        {
            selected = (InstallPiece)treeModel.getChild(treeModel.getRoot(), 0);
        }

        // Removing a launcher whose getGuiLauncher is false clears the installer's
        // console-launcher flag.
        if( (actionTree instanceof MakeExecutable) &&
            ((MakeExecutable)actionTree).getGuiLauncher() == false )
        {
            designer.getInstaller().setHaveConsoleLaunchers(false);
        }

        actionTree.removeFromTrees();

        // A ghost directory left with no visual children is removed as well, unless its
        // destination folder id is 155.
        if (parent instanceof GhostDirectory)
        {
            GhostDirectory directory = (GhostDirectory)parent;
            if (directory.getDestinationFolder().getId() != 155)
            {
                //  An emptied ghost directory is removed as well.
                int numChildren = parent.getNumberVisualChildren();
                if (0 == numChildren)
                {
                    parent.removeFromTrees();
                }
            }
        }

        return selected;
    }


    /**
     * Removes the selected piece, like the Remove button, and selects its replacement. Nothing
     * happens for an empty selection or a ghost directory.
     */
    public void onReset()
    {
        InstallPiece selected = null;

        InstallPiece actionTree = (InstallPiece)getTree().getSelectedNode();
        if(actionTree==null)
        {
            return;
        }
        if(actionTree instanceof GhostDirectory)
        {
            return;
        }
        selected = removePiece(actionTree);

        refreshTree(selected);
    }


    /**
     * The common finish after any change: reload the model, reselect, scroll to the selection,
     * update the buttons and show the piece in the tabs.
     */
    public void refreshTree(InstallPiece selectedPiece)
    {
        // A null argument means keep the current selection. It is read here because reload and
        // resetSelection below discard it.
        if( selectedPiece == null )
            selectedPiece = (InstallPiece)getTree().getSelectedNode();

        treeModel.reload();
        getTree().resetSelection();

        if( selectedPiece != null )
        {
            getTree().selectNode(selectedPiece);
            treeTable.scrollToSelection();
        }
        treeTable.invalidate();
        updateButtonStates(selectedPiece);
        treeTable.invalidate();

        showSelection(selectedPiece);
    }


    public TreeTableTree getTree()
    {
        return treeTable.getTree();
    }


    public TreeTablePane getTreeTable()
    {
        return treeTable;
    }


    /**
     * The listener is accepted but not stored, so no property change events come from this page.
     */
    public void addPropertyChangeListener(PropertyChangeListener l)
    {

    }


    public void removePropertyChangeListener(PropertyChangeListener l)
    {

    }


    /**
     * Cut: the piece itself goes to the designer's clipboard and is then removed, and the
     * neighbour that removePiece chooses becomes selected.
     */
    public void performDefaultCut()
    {
        InstallPiece selectedPiece = (InstallPiece)getTree().getSelectedNode();
        if(selectedPiece==null)
        {
            return;
        }
        if(selectedPiece instanceof GhostDirectory)
        {
            return;
        }
        designer.setCopiedPiece(selectedPiece);
        refreshTree(removePiece(selectedPiece));
    }


    /**
     * Copy: a copy of the piece, made with getCopy, goes to the designer's clipboard. The tree
     * itself does not change and the same node stays selected.
     */
    public void onDetach()
    {
        InstallPiece selectedPiece = (InstallPiece)getTree().getSelectedNode();

        if( selectedPiece == null ) return;

        if( selectedPiece instanceof GhostDirectory ) return;

        designer.setCopiedPiece(selectedPiece.getCopy());
        refreshTree(selectedPiece);
    }   //  onDetach().


    /**
     * Paste: takes the clipboard piece and adds it to the project. Its install-parent links are
     * rebuilt from its own install-parents vector, and the pasted piece is then expanded to and
     * selected. An empty clipboard does nothing.
     */
    public void onAttach()
    {

        InstallPiece root = null;
        InstallPiece child = designer.takeCopiedPiece();
        if( child == null ) return;
        InstallPiece copiedPiecePaste = (InstallPiece)actionsContainer.addActionToProject(child);
        child.recursivelyAddInstallParentsToVisualChildren( child.getInstallParentsVector() );
        expandToPiece(copiedPiecePaste);
        refreshTree(copiedPiecePaste);
    }   //  onAttach().


    /**
     * True only when the piece's exact class is among the action classes that the class provider
     * lists for InstallPanelAction. That class is looked up once and cached in the static field.
     */
    public boolean accepts(InstallPiece piece)
    {
        final Vector installPanelActionClasses =
            DesignerClassProvider
                .getInstance()
                .getActionClasses(installPanelActionClass == null ?
                  (installPanelActionClass = classForName("com.zerog.ia.installer.actions.InstallPanelAction")) : installPanelActionClass);
        return installPanelActionClasses.contains(piece.getClass());
    }   //  accepts().


    /**
     * Disposes of the action chooser. The null check covers calls made before createTabs has run.
     */
    public void refreshContainer()
    {
        if (actionsContainer != null)
        {
            actionsContainer.disposeActionChooser();
        }
    }

    /**
     * Tree model over the installer's actions vector and each piece's visual children. rows caches
     * the visible nodes in display order, so that the table can map a row index to a piece.
     */
    public class ActionsTreeModel extends InstallPieceTreeModel implements TreeExpansionListener
    {
        public TActions owner;

        /**
         * Null means not yet built or no longer valid. It is rebuilt on expansion, collapse and
         * selection change, and lazily in getPieceAtRow.
         */
        public Vector rows = null;
        public ActionsTreeModel(final TActions tactions)
        {
            super(tactions);
            rows = null;
            owner = tactions;
        }


        /**
         * If the top-level actions are [A, B], A is expanded with children a1 and a2, and B is
         * collapsed, then rows is [A, a1, a2, B] and row 3 gives B.
         */
        public Object getPieceAtRow(int pos)
        {
            Object current = null;
            if(rows == null){
                rebuildRows();
            }
            if(rows != null){
                // When pos is out of range, the cache is dropped and the code walks from the first
                // top-level piece, calling nextNode pos times. It gives null once the walk runs
                // past the last node, and the next call rebuilds the cache.
                if(pos > -1 && pos < rows.size()){
                    current = rows.elementAt(pos);
                } else {
                    //  Something is wrong - we've got an out of bounds
                    rows = null;
                }
            }
            if(rows == null && owner != null){
                current = getChild(super.rootNode, 0);
                while(pos > 0 && current != null){
                    current = nextNode(current);
                    pos--;
                }
            }
            return current;
        }
        /**
         * Fills the cache with a pre-order walk that starts at the first top-level action and
         * follows nextNode until it returns null.
         */
        private void rebuildRows()
        {
            rows = null;
            rows = new Vector();
            Object current = getChild(super.rootNode, 0);
            while(current != null){
                rows.addElement(current);
                current = nextNode(current);
            }
        }
        /**
         * Finds the next node in display order: the first child if this node is expanded,
         * otherwise the next sibling, otherwise the next sibling of the nearest ancestor that has
         * one. In [A, a1, a2, B], the node after a2 is B, reached by climbing to A.
         */
        private Object nextNode(Object piece)
        {
            Object retNext = null;
            if(piece != null){
                if(isNodeVisible(piece)){
                    retNext = getChild(piece, 0);
                }
                if(retNext == null){
                    retNext = countVisibleSubtree(piece);
                }
                while(retNext == null){
                    piece = getParentNode(piece);
                    // Reaching null or the root ends the climb. The root works as an end marker
                    // and becomes null at the check below.
                    if(piece == null || piece == super.rootNode){
                        retNext = super.rootNode;
                    } else {
                        retNext = countVisibleSubtree (piece);
                    }
                }
                if(retNext == super.rootNode){
                    retNext = null;
                }
            }
            return retNext;
        }


        /**
         * Tests if a particular InstallPiece node is a leaf, in other words,
         * has no children.
         *
         * @param node  The node in question.
         *
         * @return boolean  true if the node is a leaf, false if it has
         *                  child nodes.
         */
        public boolean isLeaf(Object node)        {
            boolean isleaf = false;
            // The root is never a leaf and a null node always is. Any other node is a leaf when it
            // has no visual children, whether or not it is expanded.
            if(node != super.rootNode && node != null)
            {
                isleaf = ((InstallPiece)node).getNumberVisualChildren() == 0;
            } else if(node == super.rootNode) {
                isleaf = false;
            } else {
                isleaf = true;
            }
            return isleaf;
        }

        /**
         * Counts table rows. An expanded top-level node adds itself plus its counted subtree, and
         * a collapsed one adds 1. With A expanded over two leaf children and B collapsed, the
         * count is 3 + 1 = 4.
         */
        public int countVisibleNodes()
        {
            if(owner == null){
                return 0;
            }
            int count = 0;
            int i = 0;
            Object node = getChild(super.rootNode, i);

            while(node != null)
            {
                if(isNodeVisible(node))
                {
                    count += countVisibleRows(node);
                } else {
                    /*  count the non-expanded subtree  */
                    count++;
                }
                node = getChild(super.rootNode, ++i);
            }
            return count;
        }   //  countVisibleNodes().
        private int countVisibleRows(
            Object piece    )
        {
            // Each child of an expanded node is counted through a recursive call. A collapsed
            // child adds only itself, 1.
            int count = 1;  //  the piece passed in is always visible

            if(isNodeVisible(piece))
            {
                int i = 0;
                Object child = getChild(piece, i);

                while(child != null)
                {
                    if(isNodeVisible(piece))
                    {
                        count += countVisibleRows(child);
                    }

                    child = getChild(piece, ++i);
                }
            }

            return count;
        }   //  countVisibleRows().


        /**
         * checks to see if the given node is visible(expanded)
         * @return     boolean
         */
        public boolean isNodeVisible(Object node)
        {
            // Visible here means the piece's stored expanded flag, not whether it is on screen.
            return ((InstallPiece)node).isNodeExpanded();
        }   //  isNodeVisible().


        /**
         * Marks the expanded node (event.getPath().getLastPathComponent())
         * as expanded and refreshes the table.
         *
         * @param   event <code>TreeExpansionEvent</code> the new expanded tree.
         *
         * @see     TreeExpansionEvent
         */
        public void treeExpanded(TreeExpansionEvent event)
        {
            // Expansion events that arrive during setup are ignored. Otherwise the piece's flag is
            // set, the table is refreshed, the row cache is rebuilt and the expanded node is
            // selected.
            if( !settingUp )
            {
                Object lastPathComponent = event.getPath().getLastPathComponent();
                InstallPiece top = ((InstallPiece)lastPathComponent);
                top.setNodeExpanded(true);
                TActions.getTableModelOf(owner).fireDataChanged();
                rebuildRows();
                treeTable.getTable().invalidate();
                treeTable.getTree().selectNode(lastPathComponent);
            }
        }   //  treeExpanded().


        /**
         * Marks the node specified in the TreeExpansionEvent event
         * as collapsed and refreshes the table.
         * @param  event   <code>TreeExpansionEvent</code> subtree collapsed.
         *
         * @see     TreeExpansionEvent
         */
        public void treeCollapsed(TreeExpansionEvent event)
        {
            // Same steps as treeExpanded, but the flag is cleared, so the node's children no
            // longer take up rows.
            if( !settingUp )
            {
                Object lastPathComponent = event.getPath().getLastPathComponent();
                InstallPiece top = ((InstallPiece)lastPathComponent);
                top.setNodeExpanded(false);
                TActions.getTableModelOf(owner).fireDataChanged();
                rebuildRows();
                treeTable.getTable().invalidate();
                treeTable.getTree().selectNode(lastPathComponent);
            }
        }   //  treeCollapsed().


        /**
         * Returns the number of children held by the given parent node.
         * (Returns getNumberVisualChildren() or 0)
         * @param     parent   The parent node to count the children of.
         * @return    int
         */
        public int getChildCount(Object parent)
        {
            if( parent == null )
            {
                return 0;
            }
            else if( parent == super.rootNode )
            {
                // Without an InstallPiece object the root has no children, which leaves both the
                // tree and the table empty.
                if(owner != null){
                    Object topTemp = owner.getObject();
                    if( topTemp != null && topTemp instanceof InstallPiece )
                    {
                        return owner.getInstaller().actions.size();
                    } else
                        return 0;
                } else
                    return 0;
            }
            else
                return ((InstallPiece)parent).getNumberVisualChildren();
        }   //  getChildCount().


        /**
         * Returns the child of the given parent node at the index location.
         * @param    parent  the parent node.
         * @param    index   the index location of the node.
         * @return   Equivalent to: ((InstallPiece)parent).getVisualChildAt(index) or null
         *
         * @see      InstallPiece
         */
        public Object getChild( Object parent, int index)
        {
            // Returns null for every request when the customizer's object is not an InstallPiece.
            // The Installer node and the root both index the installer's actions vector.
            Object topTemp = TActions.this.getObject();
            if( topTemp instanceof InstallPiece )
            {
                Installer topInst = ((InstallPiece)topTemp).getInstaller();
                InstallPiece parentIP = null;

                /*  check if the parent is the the top level Installpiece */
                // Do we have an Installer "parent"?
                if(parent != super.rootNode)
                {
                    // Yes, so get the Installer
                    if( parent instanceof Installer )
                    {
                        if(topInst.actions.size() > index)
                        {
                            return (topInst.actions.elementAt(index));
                        }
                        else
                            return null;
                    }
                    // No, so we should have an InstallPiece
                    parentIP = (InstallPiece)parent;
                    // An out-of-range index gives null instead of an exception. The counting and
                    // walking loops in this model use that null to know when to stop.
                    if(parentIP.visualChildren == null || parentIP.visualChildren.size() <= index)
                    {
                        return null;
                    }
                    return parentIP.getVisualChildAt(index);
                }
                else if(topInst.actions.size() > index)
                {
                    return (topInst.actions.elementAt(index));
                }
                else
                    return null;
            } else
                return null;
        }   //  getChild().


        /**
         * Iterates to find the next visible sibling.
         * @param    node The node to find the next sibling of.
         * @return   next visible sibling or null
         *
         * @see      InstallPiece
         */
        public Object countVisibleSubtree(Object node)
        {
            // Gives the next sibling of the node, or null if there is none. A childless ghost
            // directory is skipped: in [X, G, Y] with G empty, the result for X is Y. The
            // recursion also skips several empty ghosts in a row.
            int index = 0;
            InstallPiece nextSibling = null;

            if(node != null)
            {
                InstallPiece piece = (InstallPiece)node;
                InstallPiece parent = piece.getVisualParent();
                if(parent != null)
                {
                    if(parent instanceof Installer)
                    {
                        index = ((Installer)parent).actions.indexOf(piece);
                        if(index < (((Installer)parent).actions.size() - 1))
                        {
                            nextSibling = (InstallPiece)((Installer)parent).actions.elementAt(index + 1);
                        }
                    } else {
                        index = parent.getIndexOfVisualChild(piece);
                        if(index < parent.getNumberVisualChildren() - 1)
                        {
                            nextSibling = parent.getVisualChildAt(index + 1);
                        }
                    }
                    // A ghost directory without children is not visible,
                    // so continue with its next sibling.
                    if(nextSibling != null && nextSibling instanceof GhostDirectory &&
                        getChild(nextSibling,0) == null)
                    {
                        nextSibling = (InstallPiece)countVisibleSubtree(nextSibling);
                    }
                }
            } else
                nextSibling = null;

            return nextSibling;
        }   //  countVisibleSubtree().


        /**
         * Returns the next sibling of the node passed.  If there is none,
         * the previous sibling; failing that, the parent if it is an
         * InstallDirectory, otherwise null.
         * @param   node  the node to find the sibling (or parent) to
         * @return  sibling, parent, or null.
         *
         * @see      InstallPiece
         */
        public Object getSiblingOrParent(Object node)
        {
            // Picks the node to select after this one is removed. Inside a folder with children
            // [P, Q, R], removing Q gives R and removing R gives Q. An only child of an
            // InstallDirectory gives that directory. Under an Installer parent only a next sibling
            // is possible.
            int index = 0;
            InstallPiece nextSibling = null;

            if(node != null)
            {
                InstallPiece piece = (InstallPiece)node;

                InstallPiece parent = piece.getVisualParent();

                if (parent instanceof Installer)
                {
                    index = ((Installer)parent).actions.indexOf(piece);
                    if(index < (((Installer)parent).actions.size() - 1))
                    {
                        nextSibling = (InstallPiece)((Installer)parent).actions.elementAt(index + 1);
                    }
                }
                else
                {
                    index = parent.getIndexOfVisualChild(piece);
                    if(index < parent.getNumberVisualChildren() - 1)
                    {
                        nextSibling = parent.getVisualChildAt(index + 1);
                    }
                    else if(index != 0 && (parent.getNumberVisualChildren()-1) >= 1)
                    {
                        // The previous sibling
                        nextSibling = parent.getVisualChildAt(index - 1);
                    }
                    else if( parent instanceof InstallDirectory )
                    {
                        nextSibling = parent;
                    }
                    else
                    {
                        nextSibling = null;
                    }
                }

                // A ghost directory without children is not visible,
                // so continue with its next sibling.
                if(nextSibling != null && nextSibling instanceof GhostDirectory &&
                    getChild(nextSibling,0) == null)
                {
                    nextSibling = (InstallPiece)countVisibleSubtree(nextSibling);
                }

            } else
                nextSibling = null;

            return nextSibling;
        }   //  getSiblingOrParent().


        /**
         * Returns the current node's parent(InstallPiece.getVisualParent()).
         * @param   node the node to find the parent of, returns parent
         * @return  Equivalent to: ((InstallPiece)node).getVisualParent()
         *
         * @see      InstallPiece
         */
        public Object getParentNode(Object node)
        {
            return (((InstallPiece)node).getVisualParent());
        }   //  getParentNode().


        /**
         * Gets the string representation of the InstallPiece nodes.
         * @param  node the node to find the String representation of.
         * @return String
         *
         * @see      InstallPiece
         */
        public String nodeToString(Object node)
        {
            // The root is shown as "Root"; every other node is shown with the piece's
            // getVisualNameSelf.
            String retStr = "";
            if(node != super.rootNode)
            {
                retStr = ((InstallPiece)node).getVisualNameSelf();
            } else
                retStr = "Root";

            return retStr;
        }   //  nodeToString().


        /**
         * Shows the newly selected node, or nothing when no node or the
         * root is selected.
         * @param     evt   Tree Selection event that has changed states.
         */
        public void onSelectionChanged(TreeSelectionEvent evt)
        {
            // A null path or a selected root shows nothing in the tabs. In both cases the row
            // cache is rebuilt afterwards.
            TreePath curPath = evt.getNewLeadSelectionPath();

            Object lastPathComponent;
            if (
                curPath == null                             ||
                ((lastPathComponent = curPath.getLastPathComponent()) == null)  ||
                //reselecting the root/projectname node will show root
                lastPathComponent == super.rootNode
                )
            {
                TActions.this.showSelection(null);
                // update buttons for null
                TActions.this.updateButtonStates(null);
            } else {
                TActions.this.showSelection(lastPathComponent);
                TActions.this.updateButtonStates(lastPathComponent);
            }

            // do the refreshing
            rebuildRows();
        }   //  onSelectionChanged().
    }   //  class ActionsTreeModel().


    /**
     * Draws each action node with the piece's own icon.
     */
    public class ActionTreeCellRenderer extends TreeNodeRenderer
    {
        public ActionTreeCellRenderer(InstallPieceTreeModel model)
        {
            super(model);
        }


        /**
         * Returns the icon to use based off of the current object
         * being observed in the node.
         *
         * @param   obj the object being observed in this node.
         * @return  Icon
         */
        public Icon getNodeIcon(Object obj)
        {
            ImageIcon j_icon = null;
            if( obj instanceof InstallPiece )
            {
                Image i_icon =
                    ((InstallPiece)obj).getInstanceIcon();

                // Icons wider or taller than 16 pixels are scaled to 16 by 16, except on classic
                // Mac when scaleIcons is off. An image whose size is not yet known reports -1 and
                // is left unscaled.
                if( (i_icon.getHeight(null) > 16 ||
                     i_icon.getWidth(null) > 16 )  &&
                     (!Platform.isMacClassic || (Platform.isMacClassic && Platform.scaleIcons)) )
                {
                    i_icon = i_icon.getScaledInstance(16,16,Image.SCALE_DEFAULT);
                }
                j_icon = new ImageIcon(i_icon);

            }
            // Nodes that are not InstallPieces, such as the root, get a null icon.
            return j_icon;
        }   //  getNodeIcon().
    }   //  class ActionTreeCellRenderer.


    /**
     * Checkbox renderer that reports ghost-directory rows as not renderable, so they get no
     * checkboxes.
     */
    public class ActionTableCellRenderer extends CheckBoxCellRenderer
    {

        public ActionTableCellRenderer(int rowHeight)
        {
            super(rowHeight);
        }


        public boolean isRenderable(final JTable table, int row, int column)
        {
            boolean renderable = true;
            final ActionsTableModel model = (ActionsTableModel)table.getModel();
            renderable = !model.isGhostRow(row);
            return renderable;
        }
    }

    /**
     * Table model behind the checkbox grid. Each row is the tree's visible node at that index and
     * each column is one of the installer's visual descendants. The editing flag blocks re-entrant
     * edits.
     */
    public class ActionsTableModel extends TreeTableModel
    {
        public CellSelection selection = null;
        public TActions owner;
        public boolean editing = false;

        public ActionsTableModel(TActions owner)
        {
            super(owner);
            this.owner = owner;
        }

        public int getColumnCount()
        {
            int rv = 0;
            if( owner != null ) {
                // With no InstallPiece object the table has no columns.
                Object base = owner.getObject();
                if( base != null && base instanceof InstallPiece )
                {
                    //  One column per install set when feature 4 is enabled, otherwise one.
                    rv =(Installer.featureIsEnabled(4L)) ? TActions.this.getInstaller().countDescendants() : 1;
                } else
                    rv = 0;
            } else
                rv = 0;
            return rv;
        }

        public String getColumnName(int column)
        {
            // Column names are "Column" plus the index, for example "Column2".
            return new StringBuffer().append("Column").append(new Integer(column).toString()).toString();
        }

        public int getRowCount()
        {
            // Row count comes from the tree model's count of visible nodes, so that the table
            // follows expansion and collapse.
            int rv = 0;
            if( owner != null )
                rv = getTreeModelOf(owner).countVisibleNodes();
            else
                rv = 0;
            return rv;
        }


        /**
         * Gives null for a missing row, a ghost-directory row, or a column outside the descendants
         * vector. Otherwise column 2, for example, is the third visual descendant, and the cell is
         * true when that descendant is an install child of the row's piece.
         */
        public Object getValueAt(int row, int column)
        {
            ActionsTreeModel treeModel = TActions.getTreeModelOf(owner);
            final InstallPiece parentPiece = (InstallPiece)treeModel.getPieceAtRow(row);

            if (parentPiece == null)
            {
                return null;
            }
            else if ((parentPiece instanceof GhostDirectory) ||
                     (column < 0))
            {
                /*  GhostDirectory will not ever be added to.
                *   So we don't need to test if the boolean
                *   is true or false.             */
                return null;
            }

            final Vector descendants = owner.getInstaller().getVisualDescendants();
            if (column >= descendants.size())
            {
                return null;
            }
            final InstallPiece child = (InstallPiece)descendants.elementAt(column);

            return new Boolean(InstallPiece.isInstallChildOf(child, parentPiece));
        }   //  getValueAt().


        public void setValueAt(Object aValue, int row, int column)
        {
            // The value passed in is never read: each edit flips the current relationship. editing
            // is set around editingStopped because JTable.editingStopped calls setValueAt again,
            // and that second call must not flip the cell back.
            if (!editing && (column >= 0) && (column < TActions.this.getInstaller().countDescendants()))
            {
                InstallPiece child = (InstallPiece)TActions.this.getInstaller().getVisualDescendants().elementAt(column);
                ActionsTreeModel treeModel = TActions.getTreeModelOf(owner);
                InstallPiece parent = (InstallPiece)treeModel.getPieceAtRow(row);

                if (child != null && parent != null)
                {
                    boolean oldValue = InstallPiece.isInstallChildOf(child, parent);
                    editing = true;
                    syncInstallChild(parent, child, !oldValue);
                    TActions.getTreeTableOf(TActions.this).getTable().editingStopped(new ChangeEvent(TActions.this));
                    editing = false;
                    TActions.getTreeTableOf(TActions.this).getTable().repaint();
                }
            }
        }   //  setValueAt().


        /**
         * Makes the relationship between child and parent match attach, then does the same for
         * each visual child of parent, all the way down. Checking a directory D that holds f1 and
         * f2 links the column to D, f1 and f2.
         */
        public void syncInstallChild(
            InstallPiece parent,
            InstallPiece child,
            boolean attach       )
        {
            if (attach)
            {
                // Links are added only where they are missing, so repeated attaches make no
                // duplicates.
                if(!InstallPiece.isInstallChildOf(child, parent) )
                    child.addInstallChild(parent);
            }
            else
            {
                if( InstallPiece.isInstallChildOf(child, parent))
                {
                    if( !Installer.featureIsEnabled(4L) ) {
                        // Without feature 4, unlinking is refused. The notice is shown on a new
                        // thread, and the return also skips the recursion into this parent's
                        // children.
                        new Thread() {
                            public void run() {
                                ZGStandardDialog zgd;
                                zgd = new ZGStandardDialog(
                                        GfxUtil.getParentFrame(TActions.this), "Time for an Upgrade?",
                                        "Install Sets and Bundles are only available in Standard and Enterprise Editions" );
                                zgd.show();
                            }
                        }.start();
                        return;
                    }
                    child.removeInstallChild(parent);
                }
            }

            final Enumeration children = parent.getVisualChildren();
            if (children != null)
            {
                while (children.hasMoreElements())
                {
                    InstallPiece piece = (InstallPiece)(children.nextElement());
                    if (piece != null)
                    {
                        syncInstallChild(piece, child, attach);
                    }
                }
            }
        }   //  syncInstallChild().


        public void fireDataChanged()
        {
          // HEADER_ROW tells listeners the table structure, and so the column count, may have
          // changed, not only cell values.
          newDataAvailable(new TableModelEvent(ActionsTableModel.this, TableModelEvent.HEADER_ROW));
          // The header's tree is re-rendered only when it exists. The columns are resized in every
          // case.
          CustomizerHeaderPanel context = TActions.getTreeTableOf(TActions.this).getContext();
          if (context.getTree() != null) {
            context.getTree().render(context);
            context.invalidate();
            context.revalidate();
            context.repaint();
          }

          TActions.getTreeTableOf(TActions.this).resizeColumns();
        }   //  fireDataChanged().

        /**
         * overridden to return false for GhostDirectories.
         */
        public boolean isCellEditable(int row, int column)
        {
            // Ghost-directory rows cannot be edited; all other rows can.
            return !isGhostRow(row);
        }

        /**
         * returns true if the row refers to a GhostDirectory, false otherwise.
         */
       public boolean isGhostRow(int row)
       {
           // Each call looks the row up through getPieceAtRow, which may rebuild the row cache.
           Object piece = TActions.getTreeModelOf(owner).getPieceAtRow(row);
           return (piece instanceof GhostDirectory);
       }   //  isGhostRow().
    }   //  class ActionsTableModel().


    /**
     * Class lookups done on first use through classForName and kept for the life of the class.
     */
    public static Class makeExecutableClass;
    public static Class installPanelActionClass;

    /**
     * Static accessors that the inner models use to reach another model or the pane through an
     * owner reference.
     */
    public static TreeTablePane getTreeTableOf(TActions tactions) {
        return tactions.treeTable;
    }

    public static ActionsTableModel getTableModelOf(TActions tactions) {
        return tactions.tableModel;
    }

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, an Error, so callers
     * need no try block and a missing class ends with that error.
     */
    public static Class classForName(String s) {
        try {
          return Class.forName(s);
        }
        catch (ClassNotFoundException cnfe) {
          throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }

    public static boolean isSettingUp(TActions tactions) {
        return tactions.settingUp;
    }

    public static ActionsTreeModel getTreeModelOf(TActions tactions) {
        return tactions.treeModel;
    }
}

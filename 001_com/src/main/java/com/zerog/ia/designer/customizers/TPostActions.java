/*
 * Edits the installer's list of post-install actions as a flat tree with Add, Remove and move
 * buttons, plus Properties and Rules tabs for the selected action. createUI must run before setup,
 * because setup uses the tree and rulesPanel that createUI builds. setup binds the actions field
 * to the installer's own Vector and selects the first entry. Button clicks, chooser item events
 * and cut, reset, detach and attach all edit that Vector in place, then call refreshTree.
 * refreshTree reloads the model, reselects a node and routes it through selectPiece and
 * updateButtonStates. The nested tree model reads the same Vector on every call, so its order is
 * the displayed order.
 */
package com.zerog.ia.designer.customizers;

import unnamed.PanelStyler;
import com.zerog.ia.designer.TaskCustomizer;
import com.zerog.ia.designer.swingutils.JZGButton;
import com.zerog.ia.designer.util.DesignerClassProvider;
import com.zerog.ia.installer.GhostDirectory;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.actions.InstallPanelAction;
import com.zerog.util.zgbutton.ZGTaskButton;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.TreePath;

import unnamed.ActionPropertiesPanel;
import unnamed.GfxUtil;
import unnamed.DesignerColors;
import unnamed.Platform;
import unnamed.DesignerFonts;
import unnamed.GridBagPanel;
import unnamed.DesignerFrame;
import unnamed.PieceEditTarget;
import unnamed.TreeTableTree;
import unnamed.TreeNodeRenderer;
import unnamed.InstallPieceTreeModel;
import unnamed.TreeTablePane;
import unnamed.RuleListPanel;
import unnamed.ZeroGTaskPanel;
import unnamed.CustomizerHeaderPanel;

public class TPostActions extends TaskCustomizer implements ActionListener, PieceEditTarget {
    /**
     * Hands the inner tree model the live actions Vector itself, so edits made through the
     * customizer show after the next reload.
     */
    public static Vector getActions(TPostActions postActions) {
        return postActions.actions;
    }

    public TreeTablePane tree;

    public ActionsTreeModel treeModel;

    public boolean suppressEvents = false;

    public ActionPropertiesPanel propertiesPanel;

    public RuleListPanel rulesPanel;

    /**
     * The installer's post-install action list, shared by reference once setup runs; every add,
     * remove and move edits it directly.
     */
    public Vector actions;

    public DesignerFrame installerController;

    public boolean settingUp = true;

    public final int preferredWidth = 405;

    public final int preferredHeight = 25;

    public JZGButton addButton;

    public JZGButton removeButton;

    public JZGButton moveUpButton;

    public JZGButton moveDownButton;

    /**
     * The object last passed to selectPiece, possibly null; it is what the properties and rules
     * tabs were told to show.
     */
    public Object selectedObject;

    public boolean initialized = false;

    public TPostActions(ZGTaskButton button, DesignerFrame controller) {
        super(button);
        installerController = controller;
    }

    public void createUI() {
        setForeground(DesignerColors.getTextColor());
        setBackground(DesignerColors.getHighlightColor());
        setFont(DesignerFonts.defaultFont);
        Insets actionsInsets = new Insets(2, 4, 0, 3);

        addComponent(buildActionsPanel(), 0, 0, 1, 1, GridBagConstraints.BOTH, actionsInsets, GridBagConstraints.CENTER, 1, 1);

        // the property tabs only get vertical weight when neither flag is set
        if (!Platform.isMacClassic && !Platform.nativeButtonLook) {
            addComponent(buildPropertyTabs(), 0, 1, 1, 1, GridBagConstraints.BOTH, new Insets(3, 3, 0, 0), GridBagConstraints.CENTER, 1, 1);
        } else {
            // With vertical weight 0 here, the actions panel on row 0 takes all extra height.
            addComponent(buildPropertyTabs(), 0, 1, 1, 1, GridBagConstraints.BOTH, new Insets(3, 3, 0, 0), GridBagConstraints.CENTER, 1, 0);
        }
        // Must follow both builders, since it registers on the buttons and on propertiesPanel,
        // which they create.
        addListeners();
        PanelStyler.apply(this);
    }

    public void setup() {
        settingUp = true;
        // Each piece is given the current installer before the tree is refreshed and shown.
        actions = getInstaller().getPostInstallActions();
        for (int i = 0; i < actions.size(); i++) {
            InstallPiece p = (InstallPiece) actions.elementAt(i);
            p.setInstaller(getInstaller());
        }
        InstallPieceTreeModel t = tree.getTreeModel();
        tree.refresh();
        tree.getTree().resetSelection();
        // getChild returns null for index 0 of an empty list, so an empty list leaves nothing
        // selected.
        Object n = t.getChild(t.getRoot(), 0);
        if (n != null) {
            tree.getTree().selectNode(n);
            // Called directly so the properties and rules tabs show the first action as soon as
            // setup finishes.
            selectPiece(n);
        }

        // With clearRulesOnSetup set, the rules tab is emptied after the first action was
        // selected, so it shows no piece.
        if ((Platform.clearRulesOnSetup) && (rulesPanel != null)) {
            rulesPanel.setInstallPiece((Object) null);
        }

        settingUp = false;
    }

    private JComponent buildActionsPanel() {
        GridBagPanel panel = new GridBagPanel();
        panel.setBackground(getBackground());
        treeModel = new ActionsTreeModel(this);
        ActionTreeCellRenderer renderer = new ActionTreeCellRenderer(treeModel);
        CustomizerHeaderPanel header = new CustomizerHeaderPanel(this, 6, "Post-Install Actions", "List", null);
        tree = new TreeTablePane(treeModel, header, renderer, -1);

        tree.getTree().setShowsRootHandles(true);
        tree.getTreeModel().setTreeExpansion(true, tree.getTree());
        GridBagPanel editButtonsPanel = new GridBagPanel();
        GridBagPanel moveButtonsPanel = new GridBagPanel();
        editButtonsPanel.setLayout(new GridLayout());
        moveButtonsPanel.setLayout(new GridLayout());
        addButton = new JZGButton("Add Action...");
        removeButton = new JZGButton("Remove");
        moveUpButton = new JZGButton(new ImageIcon(GfxUtil.loadImage("com/zerog/ia/designer/images/arrow_up.gif")));
        moveDownButton = new JZGButton(new ImageIcon(GfxUtil.loadImage("com/zerog/ia/designer/images/arrow_down.gif")));

        moveUpButton.setToolTipText("Move Action Up");
        moveDownButton.setToolTipText("Move Action Down");
        panel.setFont(DesignerFonts.defaultFont);

        tree.setBackground(DesignerColors.getPrimaryColor());

        editButtonsPanel.add(addButton);
        editButtonsPanel.add(removeButton);
        moveButtonsPanel.add(moveUpButton);
        moveButtonsPanel.add(moveDownButton);
        panel.addComponent(tree, 0, 1, 0, 1, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 1, 1);

        // The button rows get no vertical weight, so resizing grows only the tree.
        panel.addComponent(editButtonsPanel, 1, 2, 1, 1, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), GridBagConstraints.CENTER, 1, 0);
        panel.addComponent(moveButtonsPanel, 2, 2, 1, 1, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), GridBagConstraints.WEST, 1, 0);
        return panel;
    }

    private JComponent buildPropertyTabs() {
        ZeroGTaskPanel tabs = new ZeroGTaskPanel(0);

        // The assignments inside these calls set the propertiesPanel and rulesPanel fields that
        // selection, listeners and the chooser rely on.
        tabs.addTask("Properties", propertiesPanel = new ActionPropertiesPanel(this), DesignerColors.getTertiaryColor(), DesignerColors.getSecondaryColor());

        tabs.addTask("Rules", rulesPanel = new RuleListPanel(this), DesignerColors.getTertiaryColor(), DesignerColors.getSecondaryColor());
        return tabs;
    }

    /**
     * Called from setup, refreshTree and tree selection changes; a null object clears both tabs
     * and disables the edit buttons.
     */
    public void selectPiece(Object obj) {

        updateButtonStates(obj);

        getStep().requestFocus();

        setSelectedObject(obj);

        Object objectToSelect = getSelectedObject();
        propertiesPanel.showPanelFor(objectToSelect);

        if (rulesPanel != null) {
            rulesPanel.setInstallPiece(objectToSelect);
        }
    }

    private Object getSelectedObject() {
        return selectedObject;
    }

    private void setSelectedObject(Object newValue) {
        selectedObject = newValue;
    }

    /**
     * Does nothing while the panel is hidden; the componentShown listener runs it again when the
     * panel appears. A GhostDirectory cannot be removed, and it can move only away from the ends
     * of its parent's list: at index 0 Up is disabled, and at the last index Down is disabled. Any
     * other piece enables all three buttons whatever its position, and actionPerformed handles the
     * ends.
     */
    public void updateButtonStates(Object obj) {

        boolean isInstallPiece = (obj != null && obj instanceof InstallPiece);
        boolean isGhostDirectory = obj instanceof GhostDirectory;
        boolean isShowing = isShowing();

        if (isShowing) {
            if (isInstallPiece) {
                if (isGhostDirectory) {
                    removeButton.enable(false);
                    // Reads the list from the piece's visual parent, cast to Installer, rather
                    // than from the actions field.
                    Vector v = ((Installer) ((InstallPiece) obj).getVisualParent()).actions;
                    moveUpButton.enable(v.elementAt(0) != obj);
                    moveDownButton.enable(v.elementAt(v.size() - 1) != obj);
                    installerController.disableCutCopyPaste();
                } else {
                    removeButton.enable(true);
                    moveUpButton.enable(true);
                    moveDownButton.enable(true);
                    installerController.enableEditMenu();
                }
            } else {
                removeButton.enable(false);
                moveUpButton.enable(false);
                moveDownButton.enable(false);
                installerController.disableCutCopyPaste();
            }
            installerController.updatePasteItem();
        }
    }

    private void addListeners() {
        addButton.addActionListener(this);
        removeButton.addActionListener(this);
        moveUpButton.addActionListener(this);
        moveDownButton.addActionListener(this);

        // Fires when the chooser yields a new action; it is inserted just after the current
        // selection, or at the top if nothing is selected, and then selected.
        propertiesPanel.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent event) {
                    InstallPiece currSelAction = (InstallPiece) getStep().getSelectedNode();
                    InstallPiece newAction = (InstallPiece) event.getItem();
                    insertAfter(currSelAction, newAction);
                    refreshTree(newAction);
                }
            });

        // Button states skipped while the panel was hidden are recomputed when it is shown.
        addComponentListener(new ComponentAdapter() {
                public void componentShown(ComponentEvent event) {
                    updateButtonStates(getStep().getSelectedNode());
                }
            });
    }

    /**
     * Every branch except the empty-selection move returns ends in refreshTree. Add only opens the
     * chooser and leaves objectToSelect null, which keeps the current selection; the insertion
     * itself happens later in the item listener.
     */
    public void actionPerformed(ActionEvent e) {
        Component c = (Component) e.getSource();
        Object objectToSelect = null;

        if (c == addButton) {
            propertiesPanel.showChooser();
        } else {
            if (c == removeButton) {
                InstallPiece treePiece = (InstallPiece) getStep().getSelectedNode();
                objectToSelect = removeAction(treePiece);
                propertiesPanel.refreshChooser();
            } else {
                if (c == moveUpButton) {
                    InstallPiece p = (InstallPiece) getStep().getSelectedNode();
                    if (p == null) {
                        return;
                    }
                    int index = actions.indexOf(p);
                    // Moving the first action up changes nothing, but it is still reselected.
                    if (index != 0) {
                        actions.removeElement(p);
                        // Example: an action at index 3 is removed, then inserted at 2, which
                        // swaps it with its former predecessor.
                        actions.insertElementAt(p, --index);
                    }
                    objectToSelect = p;
                } else {
                    if (c == moveDownButton) {
                        InstallPiece p = (InstallPiece) getStep().getSelectedNode();
                        if (p == null) {
                            return;
                        }
                        int index = actions.indexOf(p);
                        // Example: in a list of 4, an action at index 1 is removed, leaving 3,
                        // then inserted at 2, just after its former successor.
                        if (index != (actions.size() - 1)) {
                            actions.removeElement(p);
                            actions.insertElementAt(p, ++index);
                        }
                        objectToSelect = p;
                    }
                }
            }
        }

        refreshTree((InstallPiece) objectToSelect);
    }

    /**
     * Closes any open chooser first; for panel actions it looks up the customizer registered for
     * the piece's class and refreshes its tabs.
     */
    public void openActionDashboard() {
        if (propertiesPanel != null)
            propertiesPanel.disposeChooser();
        InstallPiece p = (InstallPiece) getStep().getSelectedNode();
        if (p instanceof InstallPanelAction) {
            ActionDashboard dash = (ActionDashboard) DesignerClassProvider.getInstance().getCustomizer(propertiesPanel, p.getClass());
            ((InstallPanelActionDashboard) dash).refreshTabs();
        }
    }

    /**
     * Returns null when the properties panel has not been built yet.
     */
    public Window getOwnerWindow() {

        Window owner = null;

        if (propertiesPanel != null)
            owner = propertiesPanel.getChooserWindow();

        return owner;
    }

    /**
     * A null binder inserts at the front, and so does a binder not in the list, because indexOf
     * gives -1 and adding 1 gives 0. Example: a binder at index 2 puts o at 3. A null o changes
     * nothing and does not mark the installer changed.
     */
    public void insertAfter(InstallPiece binder, Object o) {
        int index = 0;
        if (binder == null) {
            index = 0;
        } else {
            index = actions.indexOf(binder) + 1;
        }
        if (o != null) {
            actions.insertElementAt(o, index);
            installerController.getInstaller().setChanged(true);
        }
    }

    /**
     * Returns the neighbour to select after removal: the item that slid into the same index, or
     * the previous one if the last item went. Example: removing C from [A, B, C] leaves size 2;
     * index 2 equals the size, so B at index 1 is returned. The result is null for a null p or an
     * emptied list.
     */
    public InstallPiece removeAction(InstallPiece p) {
        InstallPiece objectToSelect = null;
        if (p == null) return objectToSelect;
        installerController.getInstaller().setChanged(true);
        int index = actions.indexOf(p);
        actions.removeElement(p);
        if (actions.size() != 0) {
            index = (index == actions.size()) ? (index - 1) : (index);
            objectToSelect = (InstallPiece) actions.elementAt(index);
        }
        return objectToSelect;
    }

    /**
     * A null argument with a non-empty list keeps the tree's current selection; it is read here,
     * before resetSelection below discards it.
     */
    public void refreshTree(InstallPiece objectToSelect) {

        if (objectToSelect == null) {
            if (actions.size() != 0) {
                objectToSelect = (InstallPiece) getStep().getSelectedNode();
            } else {
                objectToSelect = null;
            }
        }

        treeModel.reload();
        getStep().resetSelection();

        if (objectToSelect != null) {
            getStep().selectNode(objectToSelect);
            tree.scrollToSelection();
        }

        tree.invalidate();
        updateButtonStates(objectToSelect);

        tree.invalidate();

        selectPiece(objectToSelect);
    }

    /**
     * All selection reads in this class go through this tree.
     */
    public TreeTableTree getStep() {
        return tree.getTree();
    }

    /**
     * Property change listeners are accepted and discarded.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
    }

    /**
     * Puts the selected piece itself, not a copy, on the controller's clipboard, removes it, then
     * selects its neighbour.
     */
    public void performDefaultCut() {
        InstallPiece objectToSelect = null;
        InstallPiece p = (InstallPiece) getStep().getSelectedNode();
        if (p == null) return;
        installerController.setCopiedPiece(p);
        objectToSelect = removeAction(p);
        refreshTree(objectToSelect);
    }

    /**
     * Removes the selection without copying it; with nothing selected, removeAction returns null
     * before marking the installer changed.
     */
    public void onReset() {

        InstallPiece objectToSelect = null;
        objectToSelect = removeAction((InstallPiece) getStep().getSelectedNode());
        refreshTree(objectToSelect);
    }

    /**
     * Puts a copy on the clipboard and leaves the list unchanged; GhostDirectory entries are never
     * copied.
     */
    public void onDetach() {
        InstallPiece objectToSelect = null;
        InstallPiece p = (InstallPiece) getStep().getSelectedNode();
        if (p == null) return;
        if (p instanceof GhostDirectory) return;
        installerController.setCopiedPiece(p.getCopy());
        objectToSelect = p;
        refreshTree(objectToSelect);
    }

    /**
     * Uses the piece returned by registerPiece, not the one taken from the clipboard. refreshTree
     * gets null, so the previous selection stays and the pasted piece is not selected.
     */
    public void onAttach() {

        InstallPiece objectToSelect = null;
        InstallPiece p = installerController.takeCopiedPiece();
        if (p == null)
            return;
        p = (InstallPiece) propertiesPanel.registerPiece(p);
        insertAfter((InstallPiece) getStep().getSelectedNode(), p);
        refreshTree(objectToSelect);
    }

    /**
     * The method is invoked with a null target and no arguments. Any exception, including a
     * missing method or a null result, is printed and leaves the piece rejected.
     */
    public boolean accepts(InstallPiece piece) {
        boolean accepted = false;

        try {
            // canBePostAction is a static method looked up on the piece's class
            Method m = piece.getClass().getMethod("canBePostAction", new Class[] {

                    });
            Boolean b = (Boolean) m.invoke(null, new Object[] {

                    });
            if (b.booleanValue()) {
                accepted = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return accepted;
    }

    /**
     * Presents the actions as direct children of a single root, with no deeper levels.
     */
    public class ActionsTreeModel extends InstallPieceTreeModel {

        public TPostActions owner;

        public Vector cachedActions;

        public ActionsTreeModel(TPostActions owner) {
            super(owner);
            cachedActions = null;
            this.owner = owner;
        }

        public int countVisibleNodes() {

            if (TPostActions.getActions(TPostActions.this) != null) {
                return TPostActions.getActions(TPostActions.this).size();
            } else {
                return 0;
            }

        }

        /**
         * Non-root nodes report no children, so every action is a leaf.
         */
        public int getChildCount(Object node) {
            if (node != rootNode) return 0;
            if (TPostActions.getActions(TPostActions.this) != null) {
                return TPostActions.getActions(TPostActions.this).size();
            } else {
                return 0;
            }
        }

        public Object getChild(Object parent, int index) {
            // A null list or an out-of-range index yields null instead of throwing; setup relies
            // on this for an empty list.
            if (parent == rootNode && TPostActions.getActions(TPostActions.this) != null && index >= 0 && index < TPostActions.getActions(TPostActions.this).size()) {
                return TPostActions.getActions(TPostActions.this).elementAt(index);
            } else {
                return null;
            }
        }

        public String nodeToString(Object node) {
            if (node != rootNode) {
                InstallPiece p = (InstallPiece) node;
                return p.getVisualNameSelf();
            } else {
                return "Root";
            }
        }

        /**
         * No lead path, or selecting the root, clears both tabs and disables the edit buttons.
         */
        public void onSelectionChanged(TreeSelectionEvent event) {
            TreePath newLeadSelectionPath = event.getNewLeadSelectionPath();
            if (newLeadSelectionPath != null) {
                Object o = newLeadSelectionPath.getLastPathComponent();
                if (o != null && o != rootNode) {
                    TPostActions.this.selectPiece(o);
                    TPostActions.this.updateButtonStates(o);
                } else {
                    TPostActions.this.selectPiece(null);
                    TPostActions.this.updateButtonStates(null);
                }
            } else {
                TPostActions.this.selectPiece(null);
                TPostActions.this.updateButtonStates(null);
            }
        }
    }

    public class ActionTreeCellRenderer extends TreeNodeRenderer {

        public ActionTreeCellRenderer(InstallPieceTreeModel model) {
            super(model);
        }

        public Icon getNodeIcon(Object node) {
            ImageIcon icon = null;
            if (node instanceof InstallPiece) {
                Image ii = ((InstallPiece) node).getInstanceIcon();
                // Icons larger than 16 in either dimension are scaled to exactly 16x16, unless the
                // native button look is on without scaleIcons. Example: a 32x24 icon becomes
                // 16x16, so its aspect ratio is not kept. Non-piece nodes get no icon.
                if ((ii.getHeight(null) > 16 || ii.getWidth(null) > 16) && (!Platform.nativeButtonLook || (Platform.nativeButtonLook && Platform.scaleIcons))) {
                    ii = ii.getScaledInstance(16, 16, Image.SCALE_DEFAULT);
                }
                icon = new ImageIcon(ii);
            }
            return icon;
        }
    }
}

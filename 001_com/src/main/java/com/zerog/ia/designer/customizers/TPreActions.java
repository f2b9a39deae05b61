/*
 * Edits the installer's list of pre-install actions in the designer. createUI builds a tree of the
 * actions with add, remove and move buttons, and a tabbed area with properties and rules panels;
 * setup then loads the list from the installer and selects the first entry. The tree model reads
 * its rows straight from the preActions vector, so every edit changes that vector first and then
 * calls refresh, which reloads the tree, reselects a piece and passes it to the buttons,
 * properties and rules panels. createUI has to run before setup, because setup uses actionTree and
 * selection uses propertiesPanel.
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
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.TreePath;

import unnamed.PieceEditTarget;
import unnamed.DesignerFonts;
import unnamed.DesignerFrame;
import unnamed.GridBagPanel;
import unnamed.TreeNodeRenderer;
import unnamed.DesignerColors;
import unnamed.InstallPieceTreeModel;
import unnamed.Platform;
import unnamed.ActionPropertiesPanel;
import unnamed.GfxUtil;
import unnamed.RuleListPanel;
import unnamed.TreeTableTree;
import unnamed.CustomizerHeaderPanel;
import unnamed.ZeroGTaskPanel;
import unnamed.TreeTablePane;

public class TPreActions extends TaskCustomizer implements ActionListener, PieceEditTarget
{
    public TreeTablePane actionTree;
    public ActionsTreeModel treeModel;
    public boolean dirty = false;
    public ActionPropertiesPanel propertiesPanel;
    public RuleListPanel rulesPanel;
    public Vector preActions;
    public DesignerFrame designer;
    /**
     * True while setup repopulates the list and tree; setup clears it when done.
     */
    public boolean loading = true;
    public final int preferredWidth = 405;
    public final int rowHeight = 25;
    public JZGButton addButton;
    public JZGButton removeButton;
    public JZGButton moveUpButton;
    public JZGButton moveDownButton;
    /**
     * Last object passed to selectObject, which is the one the properties and rules panels are
     * showing.
     */
    public Object selectedObject;
    public boolean ignoreEvents = false;
    
    public TPreActions(final ZGTaskButton taskButton, final DesignerFrame designer) {
        super(taskButton);
        this.designer = designer;
    }
    
    @Override
    public void createUI() {
        this.setForeground(DesignerColors.getTextColor());
        this.setBackground(DesignerColors.getHighlightColor());
        this.setFont(DesignerFonts.titleFont);
        // The tree panel takes row 0 and the tabbed pane row 1, both filling their cells.
        this.addComponent(this.createTreePanel(), 0, 0, 1, 1, GridBagConstraints.BOTH, new Insets(2, 4, 0, 3), GridBagConstraints.CENTER, 1, 1);
        // On these platforms the tabbed pane gets vertical weight 0, so the tree takes all extra
        // height; otherwise the two rows share it equally.
        if (Platform.isMacClassic || Platform.nativeButtonLook) {
            this.addComponent(this.createTabbedPane(), 0, 1, 1, 1, GridBagConstraints.BOTH, new Insets(3, 3, 0, 0), GridBagConstraints.CENTER, 1, 0);
        }
        else {
            this.addComponent(this.createTabbedPane(), 0, 1, 1, 1, GridBagConstraints.BOTH, new Insets(3, 3, 0, 0), GridBagConstraints.CENTER, 1, 1);
        }
        // Must follow createTabbedPane, because addListeners registers on propertiesPanel, which
        // that call creates.
        this.addListeners();
        PanelStyler.apply(this);
    }
    
    @Override
    public void setup() {
        this.loading = true;
        // From here on preActions is the vector that the tree model, the buttons and every edit
        // method work on.
        this.preActions = this.getInstaller().getPreInstallActions();
        // Each piece gets the installer reference before the tree draws or the panels show it.
        for (int i = 0; i < this.preActions.size(); ++i) {
            ((InstallPiece)this.preActions.elementAt(i)).setInstaller(this.getInstaller());
        }
        final InstallPieceTreeModel model = this.actionTree.getTreeModel();
        this.actionTree.refresh();
        this.actionTree.getTree().resetSelection();
        // getChild returns null when the list is empty, so an empty list leaves nothing selected.
        final Object firstChild = model.getChild(model.getRoot(), 0);
        if (firstChild != null) {
            this.actionTree.getTree().selectNode(firstChild);
            this.selectObject(firstChild);
        }
        // On some platforms the rules panel is cleared after setup, even though a first piece was
        // just shown in it.
        if (Platform.clearRulesOnSetup && this.rulesPanel != null) {
            this.rulesPanel.setInstallPiece(null);
        }
        this.loading = false;
    }
    
    private JComponent createTreePanel() {
        final GridBagPanel opaquePanel = new GridBagPanel();
        opaquePanel.setBackground(this.getBackground());
        this.treeModel = new ActionsTreeModel(this);
        final ActionTreeCellRenderer cellRenderer = new ActionTreeCellRenderer(this.treeModel);
        // Header for the tree, titled "Pre-Install Actions".
        final CustomizerHeaderPanel step = new CustomizerHeaderPanel(this, 6, "Pre-Install Actions", "List", null);
        (this.actionTree = new TreeTablePane(this.treeModel, step, cellRenderer, -1)).getTree().setShowsRootHandles(true);
        this.actionTree.getTreeModel().setTreeExpansion(true, this.actionTree.getTree());
        final GridBagPanel editButtonsPanel = new GridBagPanel();
        final GridBagPanel moveButtonsPanel = new GridBagPanel();
        editButtonsPanel.setLayout(new GridLayout());
        moveButtonsPanel.setLayout(new GridLayout());
        this.addButton = new JZGButton("Add Action...");
        this.removeButton = new JZGButton("Remove");
        this.moveUpButton = new JZGButton(new ImageIcon(GfxUtil.loadImage("com/zerog/ia/designer/images/arrow_up.gif")));
        this.moveDownButton = new JZGButton(new ImageIcon(GfxUtil.loadImage("com/zerog/ia/designer/images/arrow_down.gif")));
        this.moveUpButton.setToolTipText("Move Action Up");
        this.moveDownButton.setToolTipText("Move Action Down");
        opaquePanel.setFont(DesignerFonts.labelFont);
        this.actionTree.setBackground(DesignerColors.getPrimaryColor());
        editButtonsPanel.add(this.addButton);
        editButtonsPanel.add(this.removeButton);
        moveButtonsPanel.add(this.moveUpButton);
        moveButtonsPanel.add(this.moveDownButton);
        JComponent component = null;
        component = this.actionTree;
        // The tree sits at column 0, row 1 and fills its cell; the edit buttons go in column 1 and
        // the arrow buttons in column 2 of row 2, anchored west.
        opaquePanel.addComponent(component, 0, 1, 0, 1, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 1, 1);
        opaquePanel.addComponent(editButtonsPanel, 1, 2, 1, 1, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), GridBagConstraints.CENTER, 1, 0);
        opaquePanel.addComponent(moveButtonsPanel, 2, 2, 1, 1, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), GridBagConstraints.WEST, 1, 0);
        return opaquePanel;
    }
    
    private JComponent createTabbedPane() {
        final ZeroGTaskPanel tabPane = new ZeroGTaskPanel(0);
        this.propertiesPanel = new ActionPropertiesPanel(this);
        tabPane.addTask("Properties", this.propertiesPanel, DesignerColors.getTertiaryColor(), DesignerColors.getSecondaryColor());
        this.rulesPanel = new RuleListPanel(this);
        tabPane.addTask("Rules", this.rulesPanel, DesignerColors.getTertiaryColor(), DesignerColors.getSecondaryColor());
        return tabPane;
    }
    
    /**
     * Selection order: enable the buttons for the object, give the tree focus, store the object,
     * then show it in the properties panel and, once it exists, the rules panel.
     */
    public void selectObject(final Object selected) {
        this.updateButtons(selected);
        this.getStep().requestFocus();
        this.setSelected(selected);
        final Object selectedObject = this.getSelectedObject();
        this.propertiesPanel.showPanelFor(selectedObject);
        if (this.rulesPanel != null) {
            this.rulesPanel.setInstallPiece(selectedObject);
        }
    }
    
    private Object getSelectedObject() {
        return this.selectedObject;
    }
    
    private void setSelected(final Object selectedObject) {
        this.selectedObject = selectedObject;
    }
    
    /**
     * Enables the remove and move buttons and the edit menu for the given node. It does nothing
     * while the panel is hidden; the componentShown listener runs it again when the panel appears.
     */
    public void updateButtons(final Object o) {
        if (!this.isShowing()) {
            return;
        }
        // Covers no selection and the tree's root node, which is not an InstallPiece.
        if (o == null || !(o instanceof InstallPiece)) {
            this.removeButton.enable(false);
            this.moveUpButton.enable(false);
            this.moveDownButton.enable(false);
            this.designer.disableCutCopyPaste();
        }
        else if (o instanceof GhostDirectory) {
            // A ghost directory cannot be removed; it may only move within its parent's actions
            this.removeButton.enable(false);
            // The ghost directory's visual parent is cast to Installer. Up is disabled when the
            // piece is the first action there, and down when it is the last.
            final Vector actions = ((Installer)((InstallPiece)o).getVisualParent()).actions;
            this.moveUpButton.enable(actions.elementAt(0) != o);
            this.moveDownButton.enable(actions.elementAt(actions.size() - 1) != o);
            this.designer.disableCutCopyPaste();
        }
        else {
            // Ordinary pieces enable both arrows even at the ends; actionPerformed ignores a move
            // past either end.
            this.removeButton.enable(true);
            this.moveUpButton.enable(true);
            this.moveDownButton.enable(true);
            this.designer.enableEditMenu();
        }
        this.designer.updatePasteItem();
    }
    
    private void addListeners() {
        this.addButton.addActionListener(this);
        this.removeButton.addActionListener(this);
        this.moveUpButton.addActionListener(this);
        this.moveDownButton.addActionListener(this);
        // When the properties panel reports a chosen piece, it is inserted right after the current
        // tree selection and then selected.
        this.propertiesPanel.addItemListener(new ItemListener() {
            public void itemStateChanged(final ItemEvent itemEvent) {
                final InstallPiece selectedNode = (InstallPiece)TPreActions.this.getStep().getSelectedNode();
                final InstallPiece pieceAfter = (InstallPiece)itemEvent.getItem();
                TPreActions.this.insertPieceAfter(selectedNode, pieceAfter);
                TPreActions.this.refresh(pieceAfter);
            }
        });
        // Buttons are not updated while the panel is hidden, so they are brought up to date here
        // once it shows.
        this.addComponentListener(new ComponentAdapter() {
            public void componentShown(final ComponentEvent componentEvent) {
                TPreActions.this.updateButtons(TPreActions.this.getStep().getSelectedNode());
            }
        });
    }
    
    /**
     * Dispatches on the button that fired. installPiece stays null for Add, so refresh keeps the
     * current selection; for Remove it is the neighbour returned by removePiece; for the arrows it
     * is the moved piece, so the selection follows it.
     */
    public void actionPerformed(final ActionEvent actionEvent) {
        final Component eventComponent = (Component)actionEvent.getSource();
        InstallPiece installPiece = null;
        if (eventComponent == this.addButton) {
            this.propertiesPanel.showChooser();
        }
        else if (eventComponent == this.removeButton) {
            installPiece = this.removePiece((InstallPiece)this.getStep().getSelectedNode());
            this.propertiesPanel.refreshChooser();
        }
        else {
            if (eventComponent == this.moveUpButton) {
                final InstallPiece piece = (InstallPiece)this.getStep().getSelectedNode();
                if (piece == null) {
                    return;
                }
                // Move up removes the piece and reinserts it one slot earlier: in [A,B,C], moving
                // C from index 2 gives [A,C,B]. At index 0 nothing changes.
                int index = this.preActions.indexOf(piece);
                if (index != 0) {
                    this.preActions.removeElement(piece);
                    this.preActions.insertElementAt(piece, --index);
                }
                installPiece = piece;
            }
            else if (eventComponent == this.moveDownButton) {
                final InstallPiece piece = (InstallPiece)this.getStep().getSelectedNode();
                if (piece == null) {
                    return;
                }
                int index = this.preActions.indexOf(piece);
                // Move down reinserts at index + 1 in the shortened list: in [A,B,C,D], B at 1 is
                // removed to give [A,C,D], then inserted at 2 to give [A,C,B,D]. The last piece
                // stays where it is.
                if (index != this.preActions.size() - 1) {
                    this.preActions.removeElement(piece);
                    this.preActions.insertElementAt(piece, ++index);
                }
                installPiece = piece;
            }
        }
        this.refresh(installPiece);
    }
    
    /**
     * Closes any open chooser. When the selection is an install panel action, it fetches that
     * action's customizer from the class provider and has it rebuild its tabs.
     */
    public void openActionDashboard() {
        if (this.propertiesPanel != null) {
            this.propertiesPanel.disposeChooser();
        }
        final InstallPiece installPiece = (InstallPiece)this.getStep().getSelectedNode();
        if (installPiece instanceof InstallPanelAction) {
            final InstallPanelActionDashboard installPanelActionDashboard = (InstallPanelActionDashboard)(ActionDashboard)DesignerClassProvider.getInstance().getCustomizer(this.propertiesPanel, installPiece.getClass());
            installPanelActionDashboard.refreshTabs();
        }
    }
    
    /**
     * Returns the properties panel's chooser window, or null before the panel exists.
     */
    @Override
    public Window getWindow() {
        Window chooserWindow = null;
        if (this.propertiesPanel != null) {
            chooserWindow = this.propertiesPanel.getChooserWindow();
        }
        return chooserWindow;
    }
    
    /**
     * Inserts newPiece just after installPiece. For example, with the selection at index 2 the new
     * piece lands at index 3; with no selection it goes to index 0.
     */
    public void insertPieceAfter(final InstallPiece installPiece, final Object newPiece) {
        int index;
        if (installPiece == null) {
            index = 0;
        }
        else {
            // indexOf gives -1 for a piece not in the list, which also makes index zero, so the new
            // piece goes to the front just as with no selection.
            index = this.preActions.indexOf(installPiece) + 1;
        }
        if (newPiece != null) {
            // The project is marked changed only when a piece is actually inserted. A null piece
            // changes nothing.
            this.preActions.insertElementAt(newPiece, index);
            this.designer.getInstaller().setSaveDirty(true);
        }
    }
    
    /**
     * Removes the piece and returns the one that should be selected next. A null argument returns
     * null and leaves the project unchanged.
     */
    public InstallPiece removePiece(final InstallPiece installPiece) {
        InstallPiece piece = null;
        if (installPiece == null) {
            return piece;
        }
        // Any non-null argument marks the project changed, and this happens before the removal.
        this.designer.getInstaller().setSaveDirty(true);
        int index = this.preActions.indexOf(installPiece);
        this.preActions.removeElement(installPiece);
        // Worked example: removing index 2 of three leaves size 2, so index drops to 1 and the new
        // last piece is returned. Removing index 0 returns the piece that moved into slot 0. An
        // emptied list returns null.
        if (this.preActions.size() != 0) {
            // Select the piece that took the removed one's place, or the new last one
            if (index == this.preActions.size()) {
                --index;
            }
            piece = (InstallPiece)this.preActions.elementAt(index);
        }
        return piece;
    }
    
    /**
     * A null argument means "keep the current tree selection", or no selection when the list is
     * empty. The selection is read before reload, so it survives the reset below.
     */
    public void refresh(InstallPiece installPiece) {
        if (installPiece == null) {
            if (this.preActions.size() != 0) {
                installPiece = (InstallPiece)this.getStep().getSelectedNode();
            }
            else {
                installPiece = null;
            }
        }
        // The model reads preActions directly, so reloading makes the tree match the vector after
        // any insert, remove or move.
        this.treeModel.reload();
        this.getStep().resetSelection();
        if (installPiece != null) {
            this.getStep().selectNode(installPiece);
            this.actionTree.scrollToSelection();
        }
        this.actionTree.invalidate();
        this.updateButtons(installPiece);
        this.actionTree.invalidate();
        // selectObject runs updateButtons again and passes the piece to the properties and rules
        // panels.
        this.selectObject(installPiece);
    }
    
    /**
     * The tree itself; its selected node is the "current piece" that every edit action uses.
     */
    public TreeTableTree getStep() {
        return this.actionTree.getTree();
    }
    
    public void addPropertyChangeListener(final PropertyChangeListener propertyChangeListener) {
    }
    
    public void removePropertyChangeListener(final PropertyChangeListener propertyChangeListener) {
    }
    
    /**
     * Cut puts the piece object itself, not a copy, on the designer's clipboard, removes it from
     * the list and selects its neighbour.
     */
    public void performDefaultCut() {
        final InstallPiece installPiece = (InstallPiece)this.getStep().getSelectedNode();
        if (installPiece == null) {
            return;
        }
        this.designer.setCopiedPiece(installPiece);
        this.refresh(this.removePiece(installPiece));
    }
    
    /**
     * Removes the selected piece without copying it. With no selection, removePiece returns null
     * and refresh keeps the current state.
     */
    @Override
    public void onReset() {
        InstallPiece installPiece = null;
        installPiece = (InstallPiece)this.getStep().getSelectedNode();
        this.refresh(this.removePiece(installPiece));
    }
    
    /**
     * Puts a copy of the selected piece on the clipboard and leaves the list unchanged. Ghost
     * directories cannot be copied.
     */
    @Override
    public void onDetach() {
        final InstallPiece installPiece = (InstallPiece)this.getStep().getSelectedNode();
        if (installPiece == null) {
            return;
        }
        if (installPiece instanceof GhostDirectory) {
            return;
        }
        this.designer.setCopiedPiece(installPiece.getCopy());
        this.refresh(installPiece);
    }
    
    /**
     * Takes the clipboard piece, registers it through the properties panel and inserts the
     * registered result after the current selection. An empty clipboard does nothing.
     */
    @Override
    public void onAttach() {
        InstallPiece copiedPiece;
        final InstallPiece installPiece = copiedPiece = null;
        copiedPiece = this.designer.takeCopiedPiece();
        if (copiedPiece == null) {
            return;
        }
        final InstallPiece pieceAfter = (InstallPiece)this.propertiesPanel.registerPiece(copiedPiece);
        this.insertPieceAfter((InstallPiece)this.getStep().getSelectedNode(), pieceAfter);
        // installPiece is always null here, so refresh reselects the piece that was selected
        // before the paste.
        this.refresh(installPiece);
    }
    
    /**
     * Decides whether a piece type may appear in this list.
     */
    @Override
    public boolean accepts(final InstallPiece installPiece) {
        boolean booleanValue = false;
        try {
            // Each piece class reports through its static canBePreAction method
            booleanValue = (boolean)installPiece.getClass().getMethod("canBePreAction", (Class<?>[])new Class[0]).invoke(null, new Object[0]);
        }
        catch (Exception ex) {
            // Any failure, such as a class without that static method, is printed, and the method
            // returns false.
            ex.printStackTrace();
        }
        return booleanValue;
    }
    
    /**
     * Static accessor that the inner tree model uses to read the outer instance's list.
     */
    public static Vector getPreActions(final TPreActions tPreActions) {
        return tPreActions.preActions;
    }
    
    /**
     * Draws each tree row with its piece's icon.
     */
    public class ActionTreeCellRenderer extends TreeNodeRenderer
    {
        public final TPreActions outer;
        
        public ActionTreeCellRenderer(final InstallPieceTreeModel model) {
            super(model);
            this.outer = TPreActions.this;
        }
        
        @Override
        public Icon getNodeIcon(final Object o) {
            ImageIcon imageIcon = null;
            if (o instanceof InstallPiece) {
                Image instanceIcon = ((InstallPiece)o).getInstanceIcon();
                // Icons larger than 16 pixels in either dimension are scaled to 16x16, unless the
                // native button look is on without icon scaling. A 32x32 icon becomes 16x16, while
                // a 16x12 icon is kept as is.
                if ((instanceIcon.getHeight(null) > 16 || instanceIcon.getWidth(null) > 16) && (!Platform.nativeButtonLook || (Platform.nativeButtonLook && Platform.scaleIcons))) {
                    instanceIcon = instanceIcon.getScaledInstance(16, 16, Image.SCALE_DEFAULT);
                }
                imageIcon = new ImageIcon(instanceIcon);
            }
            // Nodes that are not pieces, such as the root, get no icon.
            return imageIcon;
        }
    }
    
    /**
     * A flat tree: the root's children are the preActions entries in order, and pieces never have
     * children.
     */
    public class ActionsTreeModel extends InstallPieceTreeModel
    {
        public TPreActions owner;
        public Vector cachedPieces;
        public final TPreActions outer;
        
        public ActionsTreeModel(final TPreActions owner) {
            super(owner);
            this.outer = TPreActions.this;
            this.cachedPieces = null;
            this.owner = owner;
        }
        
        @Override
        public int countVisibleNodes() {
            // Counts one row per pre-install action, or zero before setup has loaded the list.
            if (TPreActions.getPreActions(this.outer) != null) {
                return TPreActions.getPreActions(this.outer).size();
            }
            return 0;
        }
        
        @Override
        public int getChildCount(final Object node) {
            if (node != this.rootNode) {
                return 0;
            }
            if (TPreActions.getPreActions(this.outer) != null) {
                return TPreActions.getPreActions(this.outer).size();
            }
            return 0;
        }
        
        @Override
        public Object getChild(final Object parent, final int index) {
            // Out-of-range indexes and non-root parents return null instead of throwing; setup
            // relies on this when the list is empty.
            if (parent == this.rootNode && TPreActions.getPreActions(this.outer) != null && index >= 0 && index < TPreActions.getPreActions(this.outer).size()) {
                return TPreActions.getPreActions(this.outer).elementAt(index);
            }
            return null;
        }
        
        @Override
        public String nodeToString(final Object node) {
            if (node != this.rootNode) {
                // Pieces show their own visual name; the root shows a fixed label.
                return ((InstallPiece)node).getVisualNameSelf();
            }
            return "Root";
        }
        
        /**
         * A cleared selection or a selected root both pass null, which disables the edit buttons
         * and empties the properties and rules panels.
         */
        @Override
        public void onSelectionChanged(final TreeSelectionEvent treeSelectionEvent) {
            final TreePath newLeadSelectionPath = treeSelectionEvent.getNewLeadSelectionPath();
            Object lastPathComponent = null;
            if (newLeadSelectionPath != null) {
                lastPathComponent = newLeadSelectionPath.getLastPathComponent();
            }
            if (lastPathComponent == null || lastPathComponent == this.rootNode) {
                this.outer.selectObject(null);
                this.outer.updateButtons(null);
            }
            else {
                this.outer.selectObject(lastPathComponent);
                this.outer.updateButtons(lastPathComponent);
            }
        }
    }
}

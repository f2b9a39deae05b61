/*
 * Backs a designer screen where an ordered, nested list of install actions is edited as a tree:
 * subclasses supply the top-level list, the header text and the name of a paste-check method.
 * upperContainerLayout and lowerContainerLayout create the tree pane, the eight buttons and the
 * properties, rules and tags panels, and setup, addListeners and enableButtons then use them, so
 * the layout methods have to run first. setup loads the list into actionPieces and picks a
 * selection. ActionsTreeModel reads that same Vector through getPieceList to show it. The buttons,
 * the chooser and drag-and-drop rewrite actionPieces or a piece's visual children in place, mark
 * the installer dirty, and hand the moved piece to postActionTreeCleanup.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.DesignerHost;
import com.zerog.ia.designer.InstallTreeCustomizer;
import com.zerog.ia.designer.TaskCustomizer;
import com.zerog.ia.designer.gui.CompositeImageIcon;
import com.zerog.ia.designer.gui.DesignerColorPalette;
import com.zerog.ia.designer.swingutils.JZGButton;
import com.zerog.util.zgbutton.ZGTaskButton;
import com.zerog.ia.designer.util.DesignerClassProvider;
import com.zerog.ia.installer.GhostDirectory;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.actions.ActionGroup;
import com.zerog.ia.installer.actions.BuildTimeMergeModule;
import com.zerog.ia.installer.actions.InstallDirectory;
import com.zerog.ia.installer.actions.InstallPanelAction;
import com.zerog.ia.installer.util.magicfolders.InstallDirMF;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.TreePath;

import unnamed.ActionPropertiesPanel;
import unnamed.DesignerColors;
import unnamed.DesignerFonts;
import unnamed.GridBagPanel;
import unnamed.ImageLoader;
import unnamed.InstallPieceTreeModel;
import unnamed.ResettableAction;
import unnamed.RuleListPanel;
import unnamed.TextButton;
import unnamed.CustomizerHeaderPanel;
import unnamed.TreeNodeRenderer;
import unnamed.TreeTablePane;
import unnamed.TreeTableTree;
import unnamed.ZeroGTaskPanel;

/**
 * A single ActionListener serves all eight buttons; actionPerformed tells them apart by comparing
 * the event source against each button field.
 */
public abstract class TAbstractPrePostActionCust extends InstallTreeCustomizer implements ActionListener {
    private boolean loaded = false;
    /**
     * The top-level pieces, in display order. It is the Vector returned by getActionPieces, and
     * add, remove, move and drop all mutate it in place.
     */
    private Vector actionPieces;
    /**
     * True only while setup is running; setup clears it again before it returns.
     */
    private boolean settingUp = true;
    public final int preferredWidth = 405;
    public final int preferredHeight = 25;
    private TextButton addButton;
    private TextButton removeButton;
    private TextButton expandButton;
    private TextButton collapseButton;
    private JZGButton moveUpButton;
    private JZGButton moveDownButton;
    private JZGButton moveLeftButton;
    private JZGButton moveRightButton;
    /**
     * Compared by identity in setObject, so passing the same object again does not count as a
     * change.
     */
    public Object currentObject = null;
    /**
     * When true, the next setup refreshes the tree and selects the first top-level piece instead
     * of keeping the current selection.
     */
    public boolean resetTaskFully = true;
    public boolean pendingRefresh = false;

    public TAbstractPrePostActionCust(ZGTaskButton task, DesignerHost host) {
        super(task, host);
    }

    /**
     * setup calls this every time it runs, and the customizer then edits the returned Vector
     * directly rather than a copy it makes itself.
     */
    public abstract Vector getActionPieces();

    public abstract String getTitle();

    public abstract String getDescription();

    /**
     * Must name a public, static, no-argument method returning Boolean on each piece class,
     * because pasteableInstallPiece finds it with getMethod and invokes it with a null receiver.
     */
    public abstract String getPasteCheckMethodName();

    /**
     * A full reset is requested only when a different object arrives, so a repeated setObject with
     * the same installer leaves the current tree selection in place.
     */
    public synchronized void setObject(Object obj) {
        if (currentObject != obj) {
            currentObject = obj;
            resetTaskFully = true;
        }
        super.setObject(obj);
    }

    public void setup() {
        settingUp = true;
        // The list is fetched again on every setup, and every piece in it gets the current
        // installer before the tree reads it.
        this.actionPieces = this.getActionPieces();
        for (int i = 0; this.actionPieces != null && i < this.actionPieces.size(); i++) {
            ((InstallPiece) this.actionPieces.elementAt(i)).setInstaller(this.getInstaller());
        }
        // The current selection is kept unless nothing is selected or a full reset is pending.
        Object firstChild = super.treePanel.getTree().getSelectedNode();
        if (firstChild == null || this.resetTaskFully) {
            this.resetTaskFully = false;
            super.treePanel.refresh();
            super.treePanel.getTree().resetSelection();
            // Picks the first top-level piece; the model's getChild returns null when the list is
            // empty, and in that case nothing gets selected.
            firstChild = super.treePanel.getTreeModel().getChild(super.treePanel.getTreeModel().getRoot(), 0);
        }
        if (firstChild != null) {
            super.treePanel.getTree().selectNode(firstChild);
            // The chosen node is also pushed into the properties, rules and tags containers so
            // that they show the same piece as the tree.
            this.setObjectOnSubContainers(firstChild);
        }
        // On UNIX the rules panel is also handed the piece directly, in addition to the
        // setObjectOnSubContainers call above.
        if (ZGUtil.UNIX && super.rulesPanel != null) {
            super.rulesPanel.setInstallPiece(firstChild);
        }
        settingUp = false;
    }

    public JComponent upperContainerLayout() {
        GridBagPanel upper = new GridBagPanel();
        upper.setBackground(this.getBackground());
        // The model has to exist before the renderer and the pane, because both are built around
        // it.
        super.treeModel = new ActionsTreeModel(this);
        ActionTreeCellRenderer etctcr = new ActionTreeCellRenderer(super.treeModel);
        CustomizerHeaderPanel header;
        if (DesignerColorPalette.DESIGNER_THEME_BLACK) {
            // Under the black theme the header is given an empty title and shows only the
            // description.
            header = new CustomizerHeaderPanel(this, 6, "", this.getDescription(), null);
        } else {
            header = new CustomizerHeaderPanel(this, 6, this.getTitle(), this.getDescription(), null);
        }
        super.treePanel = new TreeTablePane(super.treeModel, header, etctcr, -1);
        super.treePanel.getTree().setShowsRootHandles(true);
        super.treePanel.getTreeModel().setTreeExpansion(true, super.treePanel.getTree());
        super.treePanel.getTree().setDropHandler(new PrePostActionsTreeDropTargetListener(), true);
        ((ActionsTreeModel) super.treeModel).setExpansionListener();
        GridBagPanel addButtonPanel = new GridBagPanel();
        GridBagPanel moveButtonPanel = new GridBagPanel();
        // GridLayout ignores the column count when the row count is non-zero, so the four text
        // buttons end up in one row of four with 3-pixel gaps.
        addButtonPanel.setLayout(new GridLayout(1, 2, 3, 0));
        moveButtonPanel.setLayout(new GridLayout());
        this.addButton = new TextButton(IAResourceBundle.getValue("Designer.Customizer.TAbstractPrePostActionCust.addAction"));
        this.removeButton = new TextButton(IAResourceBundle.getValue("Designer.Customizer.TAbstractPrePostActionCust.remove"));
        this.expandButton = new TextButton(IAResourceBundle.getValue("Designer.Customizer.TAbstractPrePostActionCust.expand"));
        this.collapseButton = new TextButton(IAResourceBundle.getValue("Designer.Customizer.TAbstractPrePostActionCust.collapse"));
        this.moveUpButton = new JZGButton(new ImageIcon(ImageLoader.loadImage("com/zerog/ia/designer/images/arrow_up.gif")));
        this.moveDownButton = new JZGButton(new ImageIcon(ImageLoader.loadImage("com/zerog/ia/designer/images/arrow_down.gif")));
        this.moveLeftButton = new JZGButton(new ImageIcon(ImageLoader.loadImage("com/zerog/ia/designer/images/arrow_left.gif")));
        this.moveRightButton = new JZGButton(new ImageIcon(ImageLoader.loadImage("com/zerog/ia/designer/images/arrow_right.gif")));
        this.moveUpButton.setToolTipText(IAResourceBundle.getValue("Designer.Customizer.TAbstractPrePostActionCust.moveActionUp"));
        this.moveDownButton.setToolTipText(IAResourceBundle.getValue("Designer.Customizer.TAbstractPrePostActionCust.moveActionDown"));
        upper.setFont(DesignerFonts.defaultFont);
        if (DesignerColorPalette.DESIGNER_THEME_BLACK) {
            upper.setFont(DesignerColorPalette.DESIGNER_DEFAULT_FONT);
        }
        super.treePanel.setBackground(DesignerColors.getPrimaryColor());
        addButtonPanel.add(this.addButton);
        addButtonPanel.add(this.removeButton);
        addButtonPanel.add(this.expandButton);
        addButtonPanel.add(this.collapseButton);
        moveButtonPanel.add(this.moveUpButton);
        moveButtonPanel.add(this.moveDownButton);
        moveButtonPanel.add(this.moveLeftButton);
        moveButtonPanel.add(this.moveRightButton);
        if (DesignerColorPalette.DESIGNER_THEME_BLACK) {
            upper.setBackground(DesignerColorPalette.getButtonContainerBGColor());
            moveButtonPanel.setBackground(DesignerColorPalette.getButtonContainerBGColor());
            ((JComponent) super.treePanel).setBorder(DesignerColorPalette.DESIGNER_BASE_PANEL_BORDER);
            // The left inset differs between Windows and other platforms. With the EAST anchor
            // this places the add/remove group to the left of the arrow buttons in the header row.
            if (ZGUtil.WIN32) {
                upper.add(addButtonPanel, 1, 1, 1, 1, GridBagConstraints.NONE, new Insets(0, 532, 5, 5), GridBagConstraints.EAST, 1.0, 0.0);
            } else {
                upper.add(addButtonPanel, 1, 1, 1, 1, GridBagConstraints.NONE, new Insets(0, 462, 5, 5), GridBagConstraints.EAST, 1.0, 0.0);
            }
            upper.add(moveButtonPanel, 2, 1, 1, 1, GridBagConstraints.NONE, new Insets(0, 2, 5, 0), GridBagConstraints.EAST, 0.0, 0.0);
            // Under the black theme the buttons sit in row 1 above the tree; in the other layout
            // the tree comes first and the buttons go below it.
            upper.add((Component) super.treePanel, 0, 2, 0, 1, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 1.0, 1.0);
        } else {
            upper.add((Component) super.treePanel, 0, 1, 0, 1, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 1.0, 1.0);
            upper.add(addButtonPanel, 1, 2, 1, 1, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), GridBagConstraints.CENTER, 1.0, 0.0);
            upper.add(moveButtonPanel, 2, 2, 1, 1, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), GridBagConstraints.WEST, 1.0, 0.0);
        }
        return upper;
    }

    public JComponent lowerContainerLayout() {
        ZeroGTaskPanel ctp = new ZeroGTaskPanel(0);
        super.propertiesPanel = new ActionPropertiesPanel(this);
        super.rulesPanel = new RuleListPanel(this);
        super.tagsContainer = new TagsContainer(this);
        if (DesignerColorPalette.DESIGNER_THEME_BLACK) {
            ctp.setBackground(DesignerColorPalette.getSubNavBarBGColor());
        }
        ctp.addTask(IAResourceBundle.getValue("Designer.Customizer.properties"), super.propertiesPanel, DesignerColorPalette.getDesignerColorThree(), DesignerColorPalette.getDesignerColorTwo());
        ctp.addTask(IAResourceBundle.getValue("Designer.Customizer.rules"), super.rulesPanel, DesignerColorPalette.getDesignerColorThree(), DesignerColorPalette.getDesignerColorTwo());
        // The tags tab is added only when feature 20 is enabled. The tags container is created
        // either way, because setObjectOnSubContainers may still address it.
        if (Installer.featureIsEnabled(20)) {
            ctp.addTask(IAResourceBundle.getValue("Designer.Customizer.BuildConfiguration.BuildView.TagTab.title"), super.tagsContainer, DesignerColorPalette.getDesignerColorThree(), DesignerColorPalette.getDesignerColorTwo());
        }
        return ctp;
    }

    public void enableButtons(Object obj) {
        // Nothing is changed while the customizer is hidden. The componentShown listener added in
        // addListeners calls this method again once it becomes visible.
        if (!this.isShowing()) {
            return;
        }
        this.addButton.setEnabled(true);
        // The instanceof test already fails for null, so a null selection goes to the final else
        // branch and disables every editing button.
        if (obj != null && obj instanceof InstallPiece) {
            // Read-only pieces disable all editing, Add included; only Expand and Collapse remain
            // enabled, because they are set after the branches.
            if (((InstallPiece) obj).isReadOnly()) {
                this.removeButton.setEnabled(false);
                this.addButton.setEnabled(false);
                this.moveDownButton.setEnabled(false);
                this.moveUpButton.setEnabled(false);
                this.moveLeftButton.setEnabled(false);
                this.moveRightButton.setEnabled(false);
                ((TaskCustomizer) this).designerHost.disableEditMenu();
            } else if (obj instanceof GhostDirectory) {
                this.removeButton.setEnabled(false);
                Vector hostNames = ((Installer) ((InstallPiece) obj).getVisualParent()).getInstallHosts();
                // The checks compare object identity with the first and last host, so a directory
                // that is alone in the list gets both arrows disabled.
                this.moveUpButton.setEnabled(hostNames.elementAt(0) != obj);
                this.moveDownButton.setEnabled(hostNames.elementAt(hostNames.size() - 1) != obj);
                ((TaskCustomizer) this).designerHost.disableEditMenu();
                ((TaskCustomizer) this).designerHost.updatePasteItem();
            } else {
                this.removeButton.setEnabled(true);
                this.moveUpButton.setEnabled(true);
                this.moveDownButton.setEnabled(true);
                // Move-left needs a parent to move out to, and move-right needs a preceding group
                // to move into.
                this.moveLeftButton.setEnabled(this.hasVisualParent((InstallPiece) obj));
                this.moveRightButton.setEnabled(this.canMoveRight((InstallPiece) obj));
                InstallPiece ip = (InstallPiece) obj;
                // Inside an ActionGroup the limits are the group's own child indices. Otherwise
                // the piece is checked against the first and last elements of actionPieces.
                if (ip != null && ip.getVisualParent() instanceof ActionGroup) {
                    this.moveUpButton.setEnabled(this.canMoveUp(ip));
                    this.moveDownButton.setEnabled(this.canMoveDown(ip));
                } else {
                    this.moveUpButton.setEnabled(this.actionPieces.elementAt(0) != obj);
                    this.moveDownButton.setEnabled(this.actionPieces.elementAt(this.actionPieces.size() - 1) != obj);
                }
                // The edit menu's argument is true only when the piece has at least one rule.
                Enumeration e = ((InstallPiece) obj).getRules();
                ((TaskCustomizer) this).designerHost.enableEditMenu(e != null && e.hasMoreElements());
                ((TaskCustomizer) this).designerHost.updatePasteItem();
            }
        } else {
            this.removeButton.setEnabled(false);
            this.moveUpButton.setEnabled(false);
            this.moveDownButton.setEnabled(false);
            this.moveLeftButton.setEnabled(false);
            this.moveRightButton.setEnabled(false);
            ((TaskCustomizer) this).designerHost.disableEditMenu();
            ((TaskCustomizer) this).designerHost.updatePasteItem();
        }
        // Expand and Collapse do not depend on the selection, so every path through the method
        // that gets past the isShowing check enables them.
        this.expandButton.setEnabled(true);
        this.collapseButton.setEnabled(true);
    }

    /**
     * Example: with a parent holding 3 visual children, a piece at index 2 gives 2 < 2, which is
     * false, so Down is disabled.
     */
    private boolean canMoveDown(InstallPiece piece) {
        InstallPiece parent = piece.getVisualParent();
        return parent.getIndexOfVisualChild(piece) < parent.getVisualChildrenVector().size() - 1;
    }

    /**
     * The index is taken within the visual parent, so callers must pass a piece whose parent is
     * not null; enableButtons calls this only for pieces inside an ActionGroup.
     */
    private boolean canMoveUp(InstallPiece piece) {
        return piece.getVisualParent().getIndexOfVisualChild(piece) > 0;
    }

    private boolean hasVisualParent(InstallPiece piece) {
        return piece.getVisualParent() != null;
    }

    /**
     * A piece can move right only if the sibling just before it is an ActionGroup that is not a
     * BuildTimeMergeModule. Top-level pieces are looked up in actionPieces.
     */
    private boolean canMoveRight(InstallPiece piece) {
        int index;
        InstallPiece parent = piece.getVisualParent();
        Vector vec = parent == null ? this.actionPieces : parent.visualChildren;
        // Index 0 has no previous sibling, and -1 means the piece is not in the vector. Example:
        // in [Group, A], A is at index 1 and the previous sibling is Group, so the result is true.
        if ((index = vec.indexOf(piece)) == 0 || index == -1) {
            return false;
        }
        InstallPiece aPrev = (InstallPiece) vec.elementAt(index - 1);
        return aPrev instanceof ActionGroup && !(aPrev instanceof BuildTimeMergeModule);
    }

    public void addListeners() {
        this.addButton.addActionListener(this);
        this.removeButton.addActionListener(this);
        this.expandButton.addActionListener(this);
        this.collapseButton.addActionListener(this);
        this.moveUpButton.addActionListener(this);
        this.moveDownButton.addActionListener(this);
        this.moveLeftButton.addActionListener(this);
        this.moveRightButton.addActionListener(this);
        // When the chooser reports a picked item, the piece is reset to defaults first, then
        // inserted relative to the current selection, then passed to the tree cleanup.
        super.propertiesPanel.addItemListener(new ItemListener(){

            public void itemStateChanged(ItemEvent e) {
                TAbstractPrePostActionCust.resetPieceToDefaults(TAbstractPrePostActionCust.this, (InstallPiece) e.getItem());
                TAbstractPrePostActionCust.this.addItemToTree((InstallPiece) e.getItem());
                TAbstractPrePostActionCust.this.postActionTreeCleanup((InstallPiece) e.getItem());
            }
        });
        // Keeps the button states in step with the selection whenever the customizer becomes
        // visible, since enableButtons does nothing while it is hidden.
        this.addComponentListener(new ComponentAdapter(){

            public void componentShown(ComponentEvent e) {
                TAbstractPrePostActionCust.this.enableButtons(TAbstractPrePostActionCust.this.getTree().getSelectedNode());
            }
        });
    }

    public void actionPerformed(ActionEvent e) {
        Component source = (Component) e.getSource();
        InstallPiece ip = null;
        if (source == this.addButton) {
            super.propertiesPanel.showChooser();
        } else if (source == this.removeButton) {
            // The neighbour returned by removeItemFromTree becomes ip, so postActionTreeCleanup at
            // the end receives the node chosen as the next selection.
            ip = this.removeItemFromTree((InstallPiece) this.getTree().getSelectedNode());
            super.propertiesPanel.refreshChooser();
        } else if (source == this.expandButton) {
            // The row count is read before any path is expanded, so the loop scans only the rows
            // that were visible when the button was pressed.
            int numRows = this.getTree().getRowCount();
            ArrayList expander = new ArrayList();
            TreePath tp = this.getTree().getSelectionPath();
            // If the selection sits under a collapsed parent, the selection is moved up to its
            // top-level ancestor, the path whose parent is the root.
            if (tp != null && !this.getTree().isExpanded(tp.getParentPath())) {
                while (tp.getParentPath().getParentPath() != null) {
                    tp = tp.getParentPath();
                }
            }
            for (int i = 0; i < numRows; ++i) {
                TreePath test = this.getTree().getPathForRow(i);
                // Only rows directly under the root that have children are kept. Deeper rows and
                // empty pieces are skipped.
                if (test.getParentPath().getParentPath() != null || test.getParentPath().getParentPath() != null || this.getTree().getModel().getChildCount(test.getLastPathComponent()) == 0) continue;
                expander.add(test);
            }
            if (!expander.isEmpty()) {
                Iterator it = expander.iterator();
                while (it.hasNext()) {
                    this.getTree().expandPath((TreePath) it.next());
                }
            }
            // Restores a selection after expanding; this is the original path or its top-level
            // ancestor.
            this.getTree().setSelectionPath(tp);
        } else if (source == this.collapseButton) {
            int numRows = this.getTree().getRowCount();
            ArrayList collapser = new ArrayList();
            TreePath tp = this.getTree().getSelectionPath();
            // The selection always climbs to its top-level ancestor, because collapsing will hide
            // every deeper row.
            while (tp != null && tp.getParentPath().getParentPath() != null) {
                tp = tp.getParentPath();
            }
            for (int i = 0; i < numRows; ++i) {
                TreePath test = this.getTree().getPathForRow(i);
                if (test.getParentPath().getParentPath() != null || test.getParentPath().getParentPath() != null || this.getTree().getModel().getChildCount(test.getLastPathComponent()) == 0) continue;
                collapser.add(test);
            }
            if (!collapser.isEmpty()) {
                Iterator it = collapser.iterator();
                while (it.hasNext()) {
                    this.getTree().collapsePath((TreePath) it.next());
                }
            }
            // Reselects the top-level ancestor; with no prior selection tp stays null.
            this.getTree().setSelectionPath(tp);
        } else if (source == this.moveUpButton) {
            InstallPiece aPiece = (InstallPiece) this.getTree().getSelectedNode();
            if (aPiece == null) {
                return;
            }
            InstallPiece aPiecesParent = aPiece.getVisualParent();
            // Siblings are swapped inside whichever vector holds the piece: actionPieces when the
            // piece has no visual parent, otherwise the parent's visualChildren.
            Vector searchVec = aPiecesParent == null ? this.actionPieces : aPiecesParent.visualChildren;
            int idx = searchVec.indexOf(aPiece);
            // Index 0 cannot move up, and -1 means the piece was not found. In both cases the
            // method returns before the dirty flags and the cleanup are touched.
            if (idx <= 0) {
                return;
            }
            ip = aPiece;
            // Swaps the two neighbours in place. Example: in [A, B, C], moving C up (idx 2)
            // produces [A, C, B].
            Object prev = searchVec.elementAt(idx - 1);
            searchVec.setElementAt(searchVec.elementAt(idx), idx - 1);
            searchVec.setElementAt(prev, idx);
            // Both the save and the build flags are set, so the change counts as unsaved and also
            // needing a rebuild.
            this.getInstaller().setSaveDirty(true);
            this.getInstaller().setBuildDirty(true);
        } else if (source == this.moveDownButton) {
            InstallPiece aPiece = (InstallPiece) this.getTree().getSelectedNode();
            if (aPiece == null) {
                return;
            }
            InstallPiece aPiecesParent = aPiece.getVisualParent();
            Vector searchVec = aPiecesParent == null ? this.actionPieces : aPiecesParent.visualChildren;
            int idx = searchVec.indexOf(aPiece);
            // The last element cannot move down. Example: in [A, B, C], B at idx 1 swaps with C,
            // giving [A, C, B].
            if (idx >= searchVec.size() - 1) {
                return;
            }
            ip = aPiece;
            Object next = searchVec.elementAt(idx + 1);
            searchVec.setElementAt(searchVec.elementAt(idx), idx + 1);
            searchVec.setElementAt(next, idx);
            this.getInstaller().setSaveDirty(true);
            this.getInstaller().setBuildDirty(true);
        } else if (source == this.moveLeftButton) {
            InstallPiece aPiece = (InstallPiece) this.getTree().getSelectedNode();
            if (aPiece == null) {
                return;
            }
            // The piece must have a visual parent here; enableButtons enables Move Left only when
            // hasVisualParent is true.
            InstallPiece aPiecesParent = aPiece.getVisualParent();
            InstallPiece gpParent = aPiecesParent.getVisualParent();
            // When the parent is top-level, the piece is inserted into actionPieces just after its
            // former parent and then removed from that parent. Otherwise it is added to the
            // grandparent right after the parent.
            if (gpParent == null) {
                int aPiecesParentsIndex = this.actionPieces.indexOf(aPiecesParent);
                this.actionPieces.add(aPiecesParentsIndex + 1, aPiece);
                aPiecesParent.removeVisualChild(aPiece);
            } else {
                gpParent.addVisualChild(aPiece, gpParent.visualChildren.indexOf(aPiecesParent) + 1);
            }
            this.getInstaller().setSaveDirty(true);
            this.getInstaller().setBuildDirty(true);
            ip = aPiece;
        } else if (source == this.moveRightButton) {
            // The piece becomes the last child of the ActionGroup just before it. Example: in [G,
            // A], moving A right makes it G's last child and leaves [G] at that level.
            InstallPiece aPiece = (InstallPiece) this.getTree().getSelectedNode();
            if (aPiece == null) {
                return;
            }
            InstallPiece aPiecesParent = aPiece.getVisualParent();
            Vector searchVector = aPiecesParent == null ? this.actionPieces : aPiecesParent.visualChildren;
            int index = searchVector.indexOf(aPiece);
            if (index == 0) {
                return;
            }
            InstallPiece aPrev = (InstallPiece) searchVector.elementAt(index - 1);
            // Re-checks the previous-sibling rule here, because this branch runs whenever the
            // button fires, independent of enableButtons.
            if (!(aPrev instanceof ActionGroup)) {
                return;
            }
            aPrev.addVisualChild(aPiece);
            // The piece is removed explicitly only from actionPieces; for nested pieces no
            // explicit removal is done here.
            if (searchVector == this.actionPieces) {
                this.actionPieces.remove(aPiece);
            }
            this.getInstaller().setSaveDirty(true);
            this.getInstaller().setBuildDirty(true);
            ip = aPiece;
        }
        // Runs for every button. For Add, Expand and Collapse ip is still null when it gets here.
        this.postActionTreeCleanup(ip);
    }

    /**
     * Disposes the action chooser, then re-runs the dashboard setup when the selection is an
     * editable InstallPanelAction.
     */
    public void cleanUp() {
        if (super.propertiesPanel != null) {
            super.propertiesPanel.disposeChooser();
        }
        InstallPiece ip = (InstallPiece) this.getTree().getSelectedNode();
        if (ip instanceof InstallPanelAction && !ip.isReadOnly()) {
            // The customizer is looked up by the piece's class, and its setup is called only if it
            // is an InstallPanelActionDashboard.
            ActionDashboard etc = (ActionDashboard) DesignerClassProvider.getInstance().getCustomizer(super.propertiesPanel, ip.getClass());
            if (etc instanceof InstallPanelActionDashboard) {
                ((InstallPanelActionDashboard) etc).setup();
            }
        }
    }

    /**
     * Returns null until lowerContainerLayout has created the properties panel.
     */
    public Window getActionDialog() {
        Window result = null;
        if (super.propertiesPanel != null) {
            result = super.propertiesPanel.getChooserWindow();
        }
        return result;
    }

    public void addItemToTree(InstallPiece ip) {
        this.addItemToTree(ip, true);
    }

    /**
     * Passing false means a selected ActionGroup does not receive the piece as its first child;
     * the piece goes in after the selection instead.
     */
    public void addDuplicateNodeToTree(InstallPiece droppedNode, InstallPiece draggedNode) {
        this.addItemToTree(draggedNode, false);
    }

    /**
     * Inserts relative to the tree selection, so callers such as the drop handler select a target
     * before calling it.
     */
    public void addItemToTree(InstallPiece ip, boolean duplicateOnTop) {
        int parentIndex;
        InstallPiece parent;
        InstallPiece selectedPiece = (InstallPiece) this.getTree().getSelectedNode();
        // The group branch is taken when the selection is a group and duplicateOnTop is true, or
        // when the selection sits inside a group. In both cases neither the selection nor its
        // parent may be a BuildTimeMergeModule.
        if (selectedPiece != null && (selectedPiece instanceof ActionGroup && duplicateOnTop || selectedPiece.getVisualParent() instanceof ActionGroup) && !(selectedPiece instanceof BuildTimeMergeModule) && !(selectedPiece.getVisualParent() instanceof BuildTimeMergeModule)) {
            // A selected group gets the new piece as its first child, at index 0.
            if (selectedPiece instanceof ActionGroup && duplicateOnTop) {
                parent = selectedPiece;
                parentIndex = 0;
            } else {
                parent = selectedPiece.getVisualParent();
                // Inside a group the piece goes right after the selection. Example: group children
                // [A, B], B selected, so B's index 1 plus 1 gives insertion at 2, at the end.
                parentIndex = parent.getVisualChildrenVector().indexOf(selectedPiece) + 1;
            }
            parent.addVisualChild(ip, parentIndex);
            ((Installer) this.getObject()).setSaveDirty(true);
        } else {
            // At top level the piece goes after the selection, or at 0 with no selection. A
            // selection that is not in actionPieces gives indexOf -1 plus 1, so the piece is
            // inserted at the front.
            int index = selectedPiece == null ? 0 : this.actionPieces.indexOf(selectedPiece) + 1;
            if (ip != null) {
                this.actionPieces.insertElementAt(ip, index);
                ((Installer) this.getObject()).setSaveDirty(true);
            }
        }
    }

    /**
     * Returns the piece that should be selected next, or null when the list becomes empty or
     * toRemove is null.
     */
    public InstallPiece removeItemFromTree(InstallPiece toRemove, boolean confirm) {
        InstallPiece result = null;
        if (toRemove == null) {
            return result;
        }
        ((Installer) this.getObject()).setDirtyFlags();
        // A top-level piece is removed from actionPieces, and its target listeners are notified.
        InstallPiece parent = toRemove.getVisualParent();
        if (parent == null) {
            int index = this.actionPieces.indexOf(toRemove);
            this.actionPieces.removeElement(toRemove);
            toRemove.notifyAllTargetListeners();
            if (this.actionPieces.size() != 0) {
                // Keeps the same index unless the removed piece was last. Example: removing C from
                // [A, B, C] at index 2 leaves size 2, so nextIndex is 1 and B is chosen; removing
                // A chooses B, which now sits at index 0.
                int nextIndex = index == this.actionPieces.size() ? index - 1 : index;
                result = (InstallPiece) this.actionPieces.elementAt(nextIndex);
            }
            return result;
        }
        // The index is captured before the removal so that the neighbour can be found afterwards.
        int index = parent.getVisualChildrenVector().indexOf(toRemove);
        parent.removeVisualChild(toRemove);
        // When a parent is emptied, the parent itself becomes the next selection.
        if (parent.getVisualChildrenVector().size() == 0) {
            result = parent;
        } else {
            // Picks the child that slid into the removed slot, or the new last child when the
            // removed piece was the last one.
            result = (InstallPiece) (parent.getVisualChildrenVector().size() == index ? parent.getVisualChildrenVector().elementAt(index - 1) : parent.getVisualChildrenVector().elementAt(index));
        }
        return result;
    }

    /**
     * Reports whether a piece and all its visual descendants pass the paste check. The subclass
     * names the check, and it is called by reflection.
     */
    public boolean pasteableInstallPiece(InstallPiece ip) {
        boolean ret = false;
        try {
            // The named method is looked up on the piece's runtime class and invoked with no
            // receiver and no arguments, then unboxed to a boolean.
            boolean pasteable = (Boolean) ip.getClass().getMethod(this.getPasteCheckMethodName(), new Class[0]).invoke(null, new Object[0]);
            if (pasteable) {
                ret = true;
            }
            Vector children = ip.getAllVisualChildren();
            // Any descendant that fails the check turns the whole result false, even when this
            // piece itself passed.
            for (int i = 0; i < children.size(); ++i) {
                boolean childPasteable = this.pasteableInstallPiece((InstallPiece) children.get(i));
                if (childPasteable) continue;
                ret = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Only pieces that implement ResettableAction are changed; every other piece passes through
     * untouched.
     */
    private void resetToDefaults(InstallPiece ip) {
        if (ip instanceof ResettableAction) {
            ((ResettableAction) ip).setToDefaults();
        }
    }

    /**
     * Forces the full reset path in setup, which refreshes the tree and selects the first
     * top-level piece.
     */
    public void setupTaskFully() {
        this.resetTaskFully = true;
        this.setup();
    }

    /**
     * These static helpers give the inner listener and model access to the private actionPieces,
     * resetToDefaults and addItemToTree through an explicit customizer argument.
     */
    public static void resetPieceToDefaults(TAbstractPrePostActionCust dashboard, InstallPiece ip) {
        dashboard.resetToDefaults(ip);
    }

    public static Vector getPieceList(TAbstractPrePostActionCust dashboard) {
        return dashboard.actionPieces;
    }

    public static void addDroppedPiece(TAbstractPrePostActionCust dashboard, InstallPiece ip) {
        dashboard.addItemToTree(ip);
    }

    /**
     * Handles drops of install pieces on the tree by moving the dragged piece either into an
     * ActionGroup or into the top-level list.
     */
    private class PrePostActionsTreeDropTargetListener
    implements TreeTableTree.DropHandler {
        private PrePostActionsTreeDropTargetListener() {
        }

        /**
         * Accepts the drag as soon as any one of the offered flavors equals the install-piece
         * flavor.
         */
        public boolean areDataFlavorsAcceptable(DataFlavor[] flavors) {
            boolean acceptable = false;
            for (int i = 0; i < flavors.length; ++i) {
                if (!TreeTableTree.INSTALL_PIECE_FLAVOR.equals(flavors[i])) continue;
                acceptable = true;
                break;
            }
            return acceptable;
        }

        /**
         * True when the node is itself an ActionGroup or any of its visual ancestors is one,
         * checked all the way up to the top.
         */
        private boolean isInActionGroup(InstallPiece node) {
            boolean result = false;
            if (node instanceof ActionGroup) {
                result = true;
            } else {
                InstallPiece ip;
                for (ip = node; ip.getVisualParent() != null; ip = ip.getVisualParent()) {
                    if (!(ip.getVisualParent() instanceof ActionGroup)) continue;
                    result = true;
                    break;
                }
            }
            return result;
        }

        public synchronized boolean handleDrop(Point location, Transferable transferable) {
            try {
                if (transferable.isDataFlavorSupported(TreeTableTree.INSTALL_PIECE_FLAVOR)) {
                    TreeTableTree tree = TAbstractPrePostActionCust.this.getTTPanel().getTree();
                    // The target is the row closest to the drop point, so a drop below the last
                    // row lands on that last row.
                    TreePath path = tree.getClosestPathForLocation(location.x, location.y);
                    InstallPiece target = (InstallPiece) path.getLastPathComponent();
                    InstallPiece dragging = (InstallPiece) transferable.getTransferData(TreeTableTree.INSTALL_PIECE_FLAVOR);
                    // A drop is refused when there is nothing to move, when the piece is dropped
                    // on itself, when it is a GhostDirectory or read-only, or when the target is a
                    // read-only container.
                    if (dragging == null || dragging == target || dragging instanceof GhostDirectory || dragging.isReadOnly() || target.isReadOnlyContainer()) {
                        return false;
                    }
                    if (this.isInActionGroup(target)) {
                        ActionGroup newParent;
                        int index;
                        // Dropping on a group puts the piece at the top of it. Dropping on a
                        // member uses that member's index.
                        if (target instanceof ActionGroup) {
                            newParent = (ActionGroup) target;
                            index = 0;
                        } else {
                            newParent = (ActionGroup) target.getVisualParent();
                            index = newParent.getVisualChildrenVector().indexOf(target);
                            // Adds one when the dragged piece is not already in the group.
                            // Example: dragging an outside piece onto B in [A, B, C] gives index
                            // 2, so after removal and insert the group is [A, B, X, C].
                            if (newParent.getVisualChildrenVector().indexOf(dragging) == -1) {
                                ++index;
                            }
                        }
                        // A group cannot be dropped into itself, and a piece cannot be dropped
                        // into its own descendant, because it would then contain itself.
                        if (dragging == newParent) {
                            return false;
                        }
                        if (dragging.isVisualAncestorOf(newParent)) {
                            return false;
                        }
                        // The piece is detached first and then reinserted, so the index computed
                        // above refers to the list as it stood before the removal.
                        TAbstractPrePostActionCust.this.removeItemFromTree(dragging);
                        tree.selectNode(target);
                        newParent.addVisualChild(dragging, index);
                    } else {
                        // Outside groups, the target is selected first so that addItemToTree
                        // positions the piece right after the target in actionPieces.
                        TAbstractPrePostActionCust.this.removeItemFromTree(dragging);
                        tree.selectNode(target);
                        TAbstractPrePostActionCust.addDroppedPiece(TAbstractPrePostActionCust.this, dragging);
                    }
                    TAbstractPrePostActionCust.this.postActionTreeCleanup(dragging);
                    return true;
                }
                // A transferable without the install-piece flavor is logged to standard error and
                // rejected.
                System.err.println("Rejected: " + transferable);
                return false;
            } catch (IOException io) {
                io.printStackTrace();
            } catch (UnsupportedFlavorException ufe) {
                ufe.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Renders tree rows with each piece's composite icon, and uses italics for the children of a
     * BuildTimeMergeModule.
     */
    public class ActionTreeCellRenderer
    extends TreeNodeRenderer {
        public ActionTreeCellRenderer(InstallPieceTreeModel model) {
            super(model);
        }

        /**
         * Non-piece items such as the root get no icon, because null is returned.
         */
        public Icon getNodeIcon(Object item) {
            CompositeImageIcon result = null;
            if (item instanceof InstallPiece) {
                InstallPiece ip = (InstallPiece) item;
                result = new CompositeImageIcon(ip.getInstanceIcons());
            }
            return result;
        }

        public Component getTreeCellRendererComponent(JTree tree, Object item, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
            Component comp = super.getTreeCellRendererComponent(tree, item, selected, expanded, leaf, row, hasFocus);
            if (item instanceof InstallPiece) {
                InstallPiece ip = (InstallPiece) item;
                if (ip.getVisualParent() instanceof BuildTimeMergeModule) {
                    Font f = comp.getFont();
                    // Style 3 is Font.BOLD | Font.ITALIC and style 2 is Font.ITALIC, so a selected
                    // merge-module child is drawn bold italic and the others plain italic.
                    comp.setFont(new Font(f.getName(), selected ? 3 : 2, f.getSize()));
                }
            }
            return comp;
        }
    }

    /**
     * Presents the root and the customizer's piece list as the tree. It records expand/collapse
     * state on the pieces themselves and caches the order of the visible rows.
     */
    public class ActionsTreeModel
    extends InstallPieceTreeModel
    implements TreeExpansionListener {
        private TAbstractPrePostActionCust owner;
        /**
         * Visible nodes in row order, built lazily; null means the cache must be rebuilt.
         */
        private Vector rowCache = null;

        public ActionsTreeModel(TAbstractPrePostActionCust aTTC) {
            super(aTTC);
            this.owner = aTTC;
        }

        /**
         * Must run after the tree exists; it is a no-op when getTree() returns null.
         */
        public void setExpansionListener() {
            if (this.owner.getTree() != null) {
                this.owner.getTree().addTreeExpansionListener(this);
            }
        }

        /**
         * Answers from the cache when the row is in range. An out-of-range row drops the cache and
         * walks forward from the first top-level piece instead, which returns null if the walk
         * runs out of nodes.
         */
        public Object getNodeAtRow(int row) {
            Object node = null;
            if (this.rowCache == null) {
                this.rebuildRowCache();
            }
            if (this.rowCache != null) {
                if (row > -1 && row < this.rowCache.size()) {
                    return this.rowCache.elementAt(row);
                }
                this.rowCache = null;
            }
            if (this.owner != null) {
                node = this.getChild(this.root, 0);
                while (row > 0 && node != null) {
                    node = this.getNextVisibleNode(node);
                    --row;
                }
            }
            return node;
        }

        /**
         * This is a pre-order walk over expanded nodes only. It is rebuilt on every selection
         * change, and dropped on every expand or collapse.
         */
        private void rebuildRowCache() {
            this.rowCache = null;
            this.rowCache = new Vector();
            Object current = this.getChild(this.root, 0);
            while (current != null) {
                this.rowCache.addElement(current);
                current = this.getNextVisibleNode(current);
            }
        }

        /**
         * Gives the next node in pre-order among visible nodes: the first child if this node is
         * expanded, otherwise the next sibling, otherwise the next sibling of the nearest ancestor
         * below the root that has one.
         */
        private Object getNextVisibleNode(Object node) {
            Object result = null;
            if (node != null) {
                if (this.isNodeExpanded(node)) {
                    result = this.getChild(node, 0);
                }
                if (result == null) {
                    result = this.getNextSiblingOfNode(node);
                }
                while (result == null && ((node = this.getParentOfNode(node)) != null && node != this.root)) {
                    result = this.getNextSiblingOfNode(node);
                }
                // Reaching the root means the walk has passed the last visible node.
                if (result == this.root) {
                    result = null;
                }
            }
            return result;
        }

        /**
         * The root is never a leaf and null always is; any other node is a leaf exactly when it
         * has no visual children.
         */
        public boolean isLeaf(Object node) {
            if (node != this.root && node != null) {
                return ((InstallPiece) node).getNumberVisualChildren() == 0;
            }
            if (node == this.root) {
                return false;
            }
            return true;
        }

        /**
         * Adds up the rows for each top-level piece: one for a collapsed piece, or its whole
         * visible subtree for an expanded one.
         */
        public int getRowCount() {
            int result = 0;
            if (this.owner != null) {
                int pos = 0;
                Object node = this.getChild(this.root, pos);
                while (node != null) {
                    if (this.isNodeExpanded(node)) {
                        result += this.countVisibleRows(node);
                    } else {
                        ++result;
                    }
                    node = this.getChild(this.root, ++pos);
                }
            }
            return result;
        }

        /**
         * Counts the node as one row and adds each child's count when the node is expanded.
         * Example: an expanded group with two collapsed children gives 1 + 1 + 1 = 3.
         */
        private int countVisibleRows(Object node) {
            int result = 1;
            if (this.isNodeExpanded(node)) {
                int pos = 0;
                Object nextNode = this.getChild(node, pos);
                while (nextNode != null) {
                    if (this.isNodeExpanded(node)) {
                        result += this.countVisibleRows(nextNode);
                    }
                    nextNode = this.getChild(node, ++pos);
                }
            }
            return result;
        }

        /**
         * Expansion state lives on the InstallPiece, so it survives a rebuild of the tree model.
         */
        public boolean isNodeExpanded(Object node) {
            return ((InstallPiece) node).isNodeExpanded();
        }

        /**
         * Each expand or collapse writes the new state to the piece and empties the row cache,
         * because row positions change.
         */
        public void treeExpanded(TreeExpansionEvent t) {
            ((InstallPiece) t.getPath().getLastPathComponent()).setNodeExpanded(true);
            this.rowCache = null;
        }

        public void treeCollapsed(TreeExpansionEvent t) {
            ((InstallPiece) t.getPath().getLastPathComponent()).setNodeExpanded(false);
            this.rowCache = null;
        }

        /**
         * The root's children are the piece list, but only while the customizer holds an
         * InstallPiece. Otherwise the tree shows as empty.
         */
        public int getChildCount(Object node) {
            if (node == null) {
                return 0;
            }
            if (node == this.root) {
                if (this.owner != null) {
                    Object installer = this.owner.getObject();
                    if (installer == null || !(installer instanceof InstallPiece)) {
                        return 0;
                    }
                    Vector v = TAbstractPrePostActionCust.getPieceList(this.owner);
                    return v.size();
                }
                return 0;
            }
            return ((InstallPiece) node).getNumberVisualChildren();
        }

        /**
         * Returns null for an index past the end instead of throwing. The root and an Installer
         * parent both map onto the customizer's piece list.
         */
        public Object getChild(Object parent, int idx) {
            Object installer = TAbstractPrePostActionCust.this.getObject();
            if (installer instanceof InstallPiece) {
                ((InstallPiece) installer).getInstaller();
                if (parent != this.root) {
                    if (parent instanceof Installer) {
                        if (TAbstractPrePostActionCust.getPieceList(TAbstractPrePostActionCust.this).size() > idx) {
                            return TAbstractPrePostActionCust.getPieceList(TAbstractPrePostActionCust.this).elementAt(idx);
                        }
                        return null;
                    }
                    InstallPiece ip = (InstallPiece) parent;
                    // A piece with a null visualChildren vector is treated as having no children.
                    if (ip.visualChildren == null || ip.visualChildren.size() <= idx) {
                        return null;
                    }
                    return ip.getVisualChildAt(idx);
                }
                if (TAbstractPrePostActionCust.getPieceList(TAbstractPrePostActionCust.this).size() > idx) {
                    return TAbstractPrePostActionCust.getPieceList(TAbstractPrePostActionCust.this).elementAt(idx);
                }
                return null;
            }
            return null;
        }

        /**
         * Finds the next sibling from the piece's visual parent; a piece whose visual parent is
         * null gets null.
         */
        public Object getNextSiblingOfNode(Object node) {
            InstallPiece sibling = null;
            if (node != null) {
                InstallPiece aNode = (InstallPiece) node;
                InstallPiece nodesParent = aNode.getVisualParent();
                if (nodesParent != null) {
                    if (nodesParent instanceof Installer) {
                        Installer installer = (Installer) nodesParent;
                        int nodeIndex = TAbstractPrePostActionCust.getPieceList(TAbstractPrePostActionCust.this).indexOf(aNode);
                        sibling = nodeIndex < TAbstractPrePostActionCust.getPieceList(TAbstractPrePostActionCust.this).size() - 1 ? (InstallPiece) TAbstractPrePostActionCust.getPieceList(TAbstractPrePostActionCust.this).elementAt(nodeIndex + 1) : null;
                    } else {
                        int nodeIndex = nodesParent.getIndexOfVisualChild(aNode);
                        sibling = nodeIndex < nodesParent.getNumberVisualChildren() - 1 ? nodesParent.getVisualChildAt(nodeIndex + 1) : null;
                    }
                    // GhostDirectory siblings with no children are skipped, recursively, until a
                    // non-empty sibling is found or the siblings run out.
                    if (sibling != null && sibling instanceof GhostDirectory && this.getChild(sibling, 0) == null) {
                        sibling = (InstallPiece) this.getNextSiblingOfNode(sibling);
                    }
                }
            }
            return sibling;
        }

        /**
         * Chooses the node to select after this one goes away: the next sibling, else the previous
         * sibling, else a parent fallback that depends on the parent's type.
         */
        public Object getNextSelectionOfNode(Object node) {
            InstallPiece sibling = null;
            if (node != null) {
                InstallPiece aNode = (InstallPiece) node;
                InstallPiece nodesParent = aNode.getVisualParent();
                if (nodesParent instanceof Installer) {
                    Installer installer = (Installer) nodesParent;
                    int nodeIndex = TAbstractPrePostActionCust.getPieceList(TAbstractPrePostActionCust.this).indexOf(aNode);
                    if (nodeIndex < TAbstractPrePostActionCust.getPieceList(TAbstractPrePostActionCust.this).size() - 1) {
                        sibling = (InstallPiece) TAbstractPrePostActionCust.getPieceList(TAbstractPrePostActionCust.this).elementAt(nodeIndex + 1);
                    } else if (nodeIndex > 1) {
                        sibling = (InstallPiece) TAbstractPrePostActionCust.getPieceList(TAbstractPrePostActionCust.this).elementAt(nodeIndex - 1);
                    } else if (nodeIndex == 1 && TAbstractPrePostActionCust.getPieceList(TAbstractPrePostActionCust.this).size() == 1) {
                        sibling = null;
                    } else {
                        sibling = null;
                    }
                } else {
                    // Inside a parent, the previous sibling is used only when the node is not
                    // first and the parent has at least two children.
                    int nodeIndex = nodesParent.getIndexOfVisualChild(aNode);
                    if (nodeIndex < nodesParent.getNumberVisualChildren() - 1) {
                        sibling = nodesParent.getVisualChildAt(nodeIndex + 1);
                    } else if (nodeIndex != 0 && nodesParent.getNumberVisualChildren() - 1 >= 1) {
                        sibling = nodesParent.getVisualChildAt(nodeIndex - 1);
                    } else if (nodesParent instanceof InstallDirectory) {
                        sibling = nodesParent;
                    } else if (nodesParent instanceof GhostDirectory && !(((GhostDirectory) nodesParent).getDestinationFolder() instanceof InstallDirMF)) {
                        sibling = (InstallPiece) this.getNextSelectionOfNode(nodesParent);
                    } else {
                        sibling = null;
                    }
                }
                // As in getNextSiblingOfNode, an empty GhostDirectory is never returned; the
                // search moves on to its next sibling.
                if (sibling != null && sibling instanceof GhostDirectory && this.getChild(sibling, 0) == null) {
                    sibling = (InstallPiece) this.getNextSiblingOfNode(sibling);
                }
            }
            return sibling;
        }

        /**
         * The root is labelled "Root"; every other node uses the piece's own visual name.
         */
        public String nodeToString(Object node) {
            if (node != this.root) {
                return ((InstallPiece) node).getVisualNameSelf();
            }
            return "Root";
        }

        public void onSelectionChanged(TreeSelectionEvent tse) {
            Object newPrimarySelection;
            TreePath path = tse.getNewLeadSelectionPath();
            // A lead selection on a real node is pushed to the sub-containers. No selection, or a
            // selection on the root, clears them with null.
            if (path != null && (newPrimarySelection = path.getLastPathComponent()) != null && newPrimarySelection != this.root) {
                TAbstractPrePostActionCust.this.setObjectOnSubContainers(newPrimarySelection);
            } else {
                TAbstractPrePostActionCust.this.setObjectOnSubContainers(null);
            }
            this.rebuildRowCache();
        }
    }
}

/*
 * Shows the installer's install hosts as a flat list under a root in a tree table (upper part),
 * with Add and Remove buttons, above a HostContainer editor (lower part) that displays whichever
 * host is selected. createUI builds the upper layout, then the lower layout, then calls
 * addListeners, because addListeners uses addBttn, removeBttn and hostContainer, which those
 * layouts create. HostTreeModel reads hosts straight from getInstaller().getInstallHosts(), so the
 * list itself is the only state and reload just repaints it. Selection changes push the host into
 * hostContainer and update the Remove button. Adds and removes go through the controller built in
 * setup, then postActionTreeCleanup reloads and reselects.
 */
package com.zerog.ia.designer.hosts;

import com.zerog.ia.designer.DesignerHost;
import com.zerog.ia.designer.InstallTreeCustomizer;
import com.zerog.ia.designer.TaskCustomizer;
import com.zerog.ia.designer.swingutils.JZGButton;
import com.zerog.ia.designer.gui.CompositeImageIcon;
import com.zerog.ia.designer.gui.DesignerColorPalette;
import com.zerog.util.zgbutton.ZGTaskButton;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.hosts.InstallHost;
import com.zerog.ia.installer.hosts.OSHost;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.TreePath;

import unnamed.CustomizerPanel;
import unnamed.CustomizerHeaderPanel;
import unnamed.DesignerColors;
import unnamed.DesignerFonts;
import unnamed.GridBagPanel;
import unnamed.GridBagDefaults;
import unnamed.InstallPieceTreeModel;
import unnamed.PanelStyler;
import unnamed.TreeNodeRenderer;
import unnamed.TreeTablePane;
import unnamed.TreeTableTree;

public class InstallHostTaskCustomizer extends InstallTreeCustomizer implements ActionListener{
    /**
     * Created only in setup from the current installer, so addItemToTree and removal dereference
     * null until setup has run.
     */
    private InstallHostController controller;
    private HostTreeModel treeModel;
    private JZGButton addBttn;
    private JZGButton removeBttn;
    private TreeTablePane theTPanel;
    private java.awt.LayoutManager layout;
    private CustomizerPanel card;
    private HostContainer hostContainer;
    /**
     * Same width that upperContainerLayout passes as a literal 390 to TreeTablePane, so changing
     * one does not change the other.
     */
    public final int treeWidth = 390;
    public final int columnWidth = 25;

    public InstallHostTaskCustomizer(ZGTaskButton zGTaskButton, DesignerHost designerHost) {
        super(zGTaskButton, designerHost);
    }

    public String getAddButtonText() {
        return IAResourceBundle.getValue("Designer.Customizer.THost.addNodeButton");
    }

    public String getTopCornerTitle() {
        return IAResourceBundle.getValue("Designer.Customizer.THost.hostTitle");
    }

    public String getListTitle() {
        return IAResourceBundle.getValue("Designer.Customizer.THost.listTitle");
    }

    /**
     * Null until upperContainerLayout has created theTPanel.
     */
    @Override
    public TreeTableTree getTree() {
        if (this.theTPanel != null) {
            return this.theTPanel.getTree();
        }
        return null;
    }

    /**
     * Called after every add or remove. It reloads the model so the tree matches the installer's
     * host list, then reselects and scrolls to the given piece. With null, no node is selected
     * here and enableButtons(null) disables Remove. Needs createUI to have run first, since
     * treeModel and theTPanel are dereferenced unconditionally.
     */
    @Override
    public void postActionTreeCleanup(InstallPiece installPiece) {
        this.treeModel.reload();
        ((TaskCustomizer) this).designerHost.updateTitle();
        if (installPiece != null) {
            this.theTPanel.getTree().resetSelection();
            this.theTPanel.getTree().selectNode(installPiece);
            this.theTPanel.scrollToSelection();
        }
        this.theTPanel.invalidate();
        this.enableButtons(installPiece);
    }

    @Override
    public void createUI() {
        this.setCustomizerColor(DesignerColorPalette.getDesignerColorTwo());
        this.setForeground(DesignerColors.getTextColor());
        this.setBackground(CustomizerPanel.BACKGROUND_COLOR);
        this.setFont(DesignerFonts.defaultFont);
        // The dark theme takes its padding from the inherited constants and
        // getCalculatedBPadForHosts; the other theme uses small fixed insets. In both branches the
        // upper part gets weighty 1.0 and the lower 0.0, so extra height goes to the tree.
        if (DesignerColorPalette.DESIGNER_THEME_BLACK) {
            this.setBackground(DesignerColorPalette.getDesignerColorFour());
            JComponent upperComponent = this.upperContainerLayout();
            GridBagConstraints gridBagConstraints = GridBagDefaults.CONSTRAINTS;
            Insets insets = new Insets(cUpperTopPad, cLeftPad, this.getCalculatedBPadForHosts(), cRightPad);
            GridBagConstraints gridBagConstraints2 = GridBagDefaults.CONSTRAINTS;
            this.add(upperComponent, 0, 0, 1, 1, GridBagConstraints.BOTH, insets, GridBagConstraints.CENTER, 1.0, 1.0);
            JComponent lowerComponent = this.lowerContainerLayout();
            GridBagConstraints gridBagConstraints3 = GridBagDefaults.CONSTRAINTS;
            insets = new Insets(cLowerTopPad, cLeftPad, cLowerBottomPad, cRightPad);
            GridBagConstraints gridBagConstraints4 = GridBagDefaults.CONSTRAINTS;
            this.add(lowerComponent, 0, 1, 1, 1, GridBagConstraints.BOTH, insets, GridBagConstraints.CENTER, 1.0, 0.0);
        } else {
            JComponent upperComponent = this.upperContainerLayout();
            GridBagConstraints gridBagConstraints = GridBagDefaults.CONSTRAINTS;
            Insets insets = new Insets(2, 4, 0, 3);
            GridBagConstraints gridBagConstraints5 = GridBagDefaults.CONSTRAINTS;
            this.add(upperComponent, 0, 0, 1, 1, GridBagConstraints.BOTH, insets, GridBagConstraints.CENTER, 1.0, 1.0);
            JComponent lowerComponent = this.lowerContainerLayout();
            GridBagConstraints gridBagConstraints6 = GridBagDefaults.CONSTRAINTS;
            insets = new Insets(3, 3, 0, 0);
            GridBagConstraints gridBagConstraints7 = GridBagDefaults.CONSTRAINTS;
            this.add(lowerComponent, 0, 1, 1, 1, GridBagConstraints.BOTH, insets, GridBagConstraints.CENTER, 1.0, 0.0);
        }
        // Must follow both layout calls, which create the buttons and hostContainer it attaches
        // to.
        this.addListeners();
        PanelStyler.apply(this);
    }

    @Override
    public void addListeners() {
        this.addBttn.addActionListener(this);
        this.removeBttn.addActionListener(this);
        // HostContainer reports a chosen host as the event item; it is added through the
        // controller and then selected, which completes the Add flow begun in actionPerformed.
        this.hostContainer.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent itemEvent) {
                InstallPiece installPiece = (InstallPiece)itemEvent.getItem();
                InstallHostTaskCustomizer.this.addItemToTree(installPiece);
                InstallHostTaskCustomizer.this.postActionTreeCleanup(installPiece);
            }
        });
    }

    @Override
    public JComponent lowerContainerLayout() {
        this.hostContainer = new HostContainer(this);
        // Only the heights are fixed (325 minimum, 340 preferred); the width is whatever the
        // container reports at this moment.
        this.hostContainer.setMinimumSize(new Dimension(this.hostContainer.getWidth(), 325));
        this.hostContainer.setPreferredSize(new Dimension(this.hostContainer.getWidth(), 340));
        if (DesignerColorPalette.DESIGNER_THEME_BLACK) {
            this.hostContainer.setBorder(DesignerColorPalette.DESIGNER_PANEL_BORDER);
        }
        return this.hostContainer;
    }

    @Override
    public JComponent upperContainerLayout() {
        GridBagPanel maybeFramedSizedContainer = new GridBagPanel();
        // One model instance is shared by the renderer and the TreeTablePane so both see the same
        // root and hosts.
        this.treeModel = new HostTreeModel();
        CustomizerHeaderPanel byLevelPanel = new CustomizerHeaderPanel(this, 9, this.getTopCornerTitle(), this.getListTitle());
        TopologyTreeCellRenderer topologyTreeCellRenderer = new TopologyTreeCellRenderer(this.treeModel);
        this.theTPanel = new TreeTablePane(this.treeModel, byLevelPanel, topologyTreeCellRenderer, 390);
        this.theTPanel.getTree().setShowsRootHandles(true);
        CustomizerPanel buttonPanel = new CustomizerPanel();
        buttonPanel.setLayout(new GridLayout(1, 2, 3, 0));
        this.addBttn = new JZGButton(this.getAddButtonText());
        this.removeBttn = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.remove"));
        maybeFramedSizedContainer.setFont(DesignerFonts.defaultFont);
        // In the dark theme the button row sits in row 1 above the tree (row 2), pushed right by a
        // large left inset: 810 on Windows and 790 elsewhere. In the other theme the tree is row 1
        // and the buttons go below it in row 2.
        if (DesignerColorPalette.DESIGNER_THEME_BLACK) {
            maybeFramedSizedContainer.setFont(DesignerColorPalette.DESIGNER_DEFAULT_FONT);
            this.theTPanel.setBorder(DesignerColorPalette.DESIGNER_PANEL_BORDER);
        }
        buttonPanel.add(this.addBttn);
        buttonPanel.add(this.removeBttn);
        if (DesignerColorPalette.DESIGNER_THEME_BLACK) {
            if (ZGUtil.WIN32) {
                GridBagConstraints gridBagConstraints = GridBagDefaults.CONSTRAINTS;
                Insets insets = new Insets(3, 810, 5, 0);
                GridBagConstraints gridBagConstraints2 = GridBagDefaults.CONSTRAINTS;
                maybeFramedSizedContainer.add(buttonPanel, 0, 1, 1, 1, GridBagConstraints.NONE, insets, GridBagConstraints.EAST, 1.0, 0.0);
            }
            else {
                GridBagConstraints gridBagConstraints3 = GridBagDefaults.CONSTRAINTS;
                Insets insets = new Insets(3, 790, 5, 0);
                GridBagConstraints gridBagConstraints4 = GridBagDefaults.CONSTRAINTS;
                maybeFramedSizedContainer.add(buttonPanel, 0, 1, 1, 1, GridBagConstraints.NONE, insets, GridBagConstraints.EAST, 1.0, 0.0);
            }
            TreeTablePane maybeJScrollPane = this.theTPanel;
            GridBagConstraints gridBagConstraints5 = GridBagDefaults.CONSTRAINTS;
            Insets insets = new Insets(0, 0, 0, 0);
            GridBagConstraints gridBagConstraints6 = GridBagDefaults.CONSTRAINTS;
            maybeFramedSizedContainer.add(maybeJScrollPane, 0, 2, 0, 1, GridBagConstraints.BOTH, insets, GridBagConstraints.CENTER, 1.0, 1.0);
        } else {
            TreeTablePane maybeJScrollPane2 = this.theTPanel;
            GridBagConstraints gridBagConstraints7 = GridBagDefaults.CONSTRAINTS;
            Insets insets2 = new Insets(0, 0, 0, 0);
            GridBagConstraints gridBagConstraints8 = GridBagDefaults.CONSTRAINTS;
            maybeFramedSizedContainer.add(maybeJScrollPane2, 0, 1, 0, 1, GridBagConstraints.BOTH, insets2, GridBagConstraints.CENTER, 1.0, 1.0);
            GridBagConstraints gridBagConstraints9 = GridBagDefaults.CONSTRAINTS;
            Insets insets3 = new Insets(0, 0, 0, 10);
            GridBagConstraints gridBagConstraints10 = GridBagDefaults.CONSTRAINTS;
            maybeFramedSizedContainer.add(buttonPanel, 0, 2, 1, 1, GridBagConstraints.NONE, insets3, GridBagConstraints.CENTER, 1.0, 0.0);
        }
        return maybeFramedSizedContainer;
    }

    /**
     * Remove is enabled only for a non-OSHost host with no visual children. For example, a host
     * with two visual children disables it, and so do null and any OSHost. Any other non-null
     * object is cast to InstallHost. The Add button is never changed here.
     */
    @Override
    public void enableButtons(Object object) {
        if (object != null && !(object instanceof OSHost)) {
            InstallHost installHost = (InstallHost)object;
            Vector visualChildrenVector = installHost.getVisualChildrenVector();
            this.removeBttn.setEnabled(visualChildrenVector == null || visualChildrenVector.size() == 0);
        } else {
            this.removeBttn.setEnabled(false);
        }
    }

    /**
     * Creates the controller, refreshes the pane and, when nothing is selected, selects the first
     * host. With an empty host list getChild returns null, so nothing is selected and Remove is
     * disabled.
     */
    @Override
    public void setup() {
        this.controller = new InstallHostController(this.getInstaller());
        this.theTPanel.refresh();
        if (this.theTPanel.getTree().getSelectedNode() == null) {
            Object child = this.treeModel.getChild(this.treeModel.getRoot(), 0);
            if (child != null) {
                this.theTPanel.getTree().selectNode(child);
            }
            this.enableButtons(child);
        }
    }

    /**
     * Add only asks hostContainer to start adding; the host is inserted later by the item
     * listener. Remove chooses the node to select afterwards before removing, because after
     * removal the host is no longer in the list and its neighbour can't be looked up.
     */
    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        InstallPiece installPiece = null;
        if (actionEvent.getSource().equals(this.addBttn)) {
            this.hostContainer.requestActionAdding();
        } else if (actionEvent.getSource().equals(this.removeBttn)) {
            InstallPiece installPiece2 = (InstallPiece)this.theTPanel.getTree().getSelectedNode();
            if (installPiece2 != null) {
                // select the following host, or the one before it when the last host is removed
                installPiece = (InstallPiece)HostTreeModel.getNextHostFor(this.treeModel, installPiece2);
                // When the removed host was last, the one before it is chosen at index size minus
                // 2. Example: with hosts A, B, C and C removed, getNextHost gives null, the child
                // count 3 is not 1, and index 1 gives B. With a single host nothing is chosen.
                if (installPiece == null && this.treeModel.getChildCount(this.treeModel.getRoot()) != 1) {
                    installPiece = (InstallPiece)this.treeModel.getChild(this.treeModel.getRoot(), this.getInstaller().getInstallHosts().size() - 2);
                }
                // Target listeners are notified while the piece is still in the host list.
                installPiece2.notifyAllTargetListeners();
                this.controller.remove(installPiece2);
            }
        }
        // Covers Add, a Remove with no selection, and removal of the only host: the current
        // selection is passed to cleanup.
        if (installPiece == null) {
            installPiece = (InstallPiece)this.theTPanel.getTree().getSelectedNode();
        }
        // Marks the installer dirty on every button action, including Add, whose host arrives
        // later.
        this.getInstaller().setDirtyFlags();
        this.postActionTreeCleanup(installPiece);
    }

    @Override
    public void addDuplicateNodeToTree(InstallPiece installPiece, InstallPiece installPiece2) {
    }

    @Override
    public void addItemToTree(InstallPiece installPiece) {
        this.controller.add(installPiece);
    }

    /**
     * Returns null with no effect; removal happens in actionPerformed through the controller.
     */
    @Override
    public InstallPiece removeItemFromTree(InstallPiece installPiece, boolean b) {
        return null;
    }

    /**
     * A host's icon is a composite of its instance icons; the root and any non-host node get a
     * null icon.
     */
    protected class TopologyTreeCellRenderer extends TreeNodeRenderer {
        public TopologyTreeCellRenderer(InstallPieceTreeModel treeModel) {
            super(treeModel);
        }

        @Override
        public Icon getNodeIcon(Object object) {
            CompositeImageIcon compositeImageIcon = null;
            if (object instanceof InstallHost) {
                compositeImageIcon = new CompositeImageIcon(((InstallHost)object).getInstanceIcons());
            }
            return compositeImageIcon;
        }
    }

    /**
     * A two-level model in which only the root has children, read live from the installer's host
     * list, so there is no copy to keep in sync.
     */
    protected class HostTreeModel extends InstallPieceTreeModel {
        public HostTreeModel() {
            super(InstallHostTaskCustomizer.this);
        }

        /**
         * Row i maps directly to host i in the installer list, with no offset for the root.
         */
        public Object getNodeAtRow(int i) {
            return InstallHostTaskCustomizer.this.getInstaller().getInstallHosts().get(i);
        }

        /**
         * Returns the host after the given one, or null for the last. For example, in hosts A, B,
         * C, B gives C and C gives null.
         */
        private Object getNextHost(Object host) {
            InstallHost installHost = (InstallHost)host;
            int index = InstallHostTaskCustomizer.this.getInstaller().getInstallHosts().indexOf(installHost);
            Object nextHost = null;
            if (index + 1 < InstallHostTaskCustomizer.this.getInstaller().getInstallHosts().size()) {
                nextHost = InstallHostTaskCustomizer.this.getInstaller().getInstallHosts().get(index + 1);
            }
            return nextHost;
        }

        /**
         * The tree is empty unless the customizer's current object is an InstallPiece. In that
         * case the root has one child per installer host.
         */
        @Override
        public int getChildCount(Object parent) {
            if (parent != this.root) {
                return 0;
            }
            Object current = InstallHostTaskCustomizer.this.getCurrentObject();
            if (current != null && current instanceof InstallPiece) {
                return InstallHostTaskCustomizer.this.getInstaller().getInstallHosts().size();
            }
            return 0;
        }

        /**
         * An index at or beyond the host count returns null; setup relies on this when the list is
         * empty.
         */
        @Override
        public Object getChild(Object parent, int index) {
            if (parent != this.root) {
                return null;
            }
            Object current = InstallHostTaskCustomizer.this.getCurrentObject();
            if (current != null && current instanceof InstallPiece && InstallHostTaskCustomizer.this.getInstaller().getInstallHosts().size() > index) {
                return InstallHostTaskCustomizer.this.getInstaller().getInstallHosts().get(index);
            }
            return null;
        }

        @Override
        public String nodeToString(Object node) {
            if (node != this.root) {
                return ((InstallHost)node).getVisualNameSelf();
            }
            return "Root";
        }

        /**
         * Clearing the selection or selecting the root sends null to hostContainer, and
         * enableButtons(null) then disables Remove.
         */
        @Override
        public void onSelectionChanged(TreeSelectionEvent treeSelectionEvent) {
            Object selected = null;
            TreePath newLeadSelectionPath = treeSelectionEvent.getNewLeadSelectionPath();
            if (newLeadSelectionPath != null && (selected = newLeadSelectionPath.getLastPathComponent()) != null && selected != this.root) {
                InstallHostTaskCustomizer.this.hostContainer.setObject(selected);
            } else {
                InstallHostTaskCustomizer.this.hostContainer.setObject(null);
            }
            InstallHostTaskCustomizer.this.enableButtons(selected);
        }

        /**
         * Lets the enclosing customizer reach getNextHost through the model instance it passes in.
         */
        public static Object getNextHostFor(HostTreeModel hostTreeModel, Object host) {
            return hostTreeModel.getNextHost(host);
        }
    }
}

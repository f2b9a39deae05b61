/*
 * Builds and drives the designer panel where the project's install sets are created, removed,
 * reordered, marked as default and given rules. A tree above (ISTreeModel) lists the sets by
 * reading the project installer's installSets vector directly, so the tree's row order is the
 * vector's order. Beside it, a one-column table (ISTableModel) shows which set is the default.
 * Tabs below hold the properties editor and rules panel for the selected set. Every edit changes
 * the vector or the selected piece and then calls refresh, which reloads the tree, reselects a
 * node, re-enables the buttons and pushes that node into the sub-editors. Rule copy, cut and paste
 * keep their clipboard, rule id, rule expression and single-rule flag on the host, so pasteRules
 * depends on what the last copy or cut stored there.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.Dashboard;
import com.zerog.ia.designer.DesignerHost;
import com.zerog.ia.designer.InstallTreeCustomizer;
import com.zerog.ia.designer.TaskCustomizer;
import com.zerog.ia.designer.gui.CompositeImageIcon;
import com.zerog.ia.designer.gui.CustTabPanel;
import com.zerog.ia.designer.gui.DesignerColorPalette;
import com.zerog.ia.designer.gui.DialogAddRules;
import com.zerog.ia.designer.gui.zgbutton.ZGTaskButton;
import com.zerog.ia.installer.GhostDirectory;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.InstallSet;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.Rule;
import com.zerog.ia.installer.Tag;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.TreePath;

import unnamed.RulesPanel;
import unnamed.TreeTableOptions;
import unnamed.TreeTablePanel;
import unnamed.CustomizerTableModel;
import unnamed.CustomizerTreeModel;
import unnamed.DragDropTree;
import unnamed.CustomizerTreeCellRenderer;
import unnamed.NodeProvider;
import unnamed.DesignerColors;
import unnamed.DesignerFonts;
import unnamed.ThemeHelper;
import unnamed.ResourceHelper;
import unnamed.TextButton;
import unnamed.SimplePanel;
import unnamed.GridBagPanel;
import unnamed.IconButton;

/**
 * Tree and table models, sub-editors and buttons are all created in createUI, so createUI must run
 * before setup, actionPerformed or any rule action touches these fields.
 */
public class TInstallSets extends TaskCustomizer implements ActionListener {

    private TreeTablePanel setsTreePanel;
    private ISTreeModel treeModel;
    private ISTableModel tableModel;
    private InstallSetCust propertiesEditor;
    private RulesPanel rulesContainer;
    private TagsContainer tagsContainer;
    private TextButton addButton, removeButton;
    private IconButton moveUpButton, moveDownButton;
    /**
     * Width handed to TreeTablePanel for the tree part of the tree-table.
     */
    public final int treeWidth = 390;
    /**
     * Read once at construction and used as the width of the table column in the tree-table.
     */
    public final int columnWidth = InstallTreeCustomizer.getColumnWidth();

    public TInstallSets(ZGTaskButton b, DesignerHost designerHost) {
        super(b, designerHost);
    }

    /**
     * Places the tree panel in row 0, which takes all spare space in both directions (weights 1.0,
     * 1.0), and the tab panel in row 1, which stretches only horizontally. The dark theme uses the
     * customizer's shared pads and the other theme uses fixed insets.
     */
    public void createUI() {
        setHeaderColor(DesignerColorPalette.getDesignerColorTwo());
        setForeground(DesignerColors.getTextColor());
        setBackground(Dashboard.backgroundColor);
        setFont(DesignerFonts.DEFAULT_FONT);
        if (DesignerColorPalette.DESIGNER_THEME_BLACK) {
            setBackground(DesignerColorPalette.getDesignerColorFour());
            JComponent c4 = buildTreePanel();
            add(
                c4,
                0,
                0,
                1,
                1,
                GridBagConstraints.BOTH,
                new Insets(
                    cUpperTopPad,
                    cLeftPad,
                    getCalculatedBPad(),
                    cRightPad),
                GridBagConstraints.CENTER,
                1.0,
                1.0);
            // The tab panel must be built after the tree panel, because buildTabPanel reads
            // setsTreePanel.getTree() for the properties editor.
            JComponent c3 = buildTabPanel();
            add(
                c3,
                0,
                1,
                1,
                1,
                GridBagConstraints.HORIZONTAL,
                new Insets(
                    cLowerTopPad,
                    cLeftPad,
                    cLowerBottomPad,
                    cRightPad),
                GridBagConstraints.CENTER,
                1.0,
                0.0);
        }
        else {
            JComponent c4 = buildTreePanel();
            add(
                c4,
                0,
                0,
                1,
                1,
                GridBagConstraints.BOTH,
                new Insets(2, 4, 0, 3),
                GridBagConstraints.CENTER,
                1.0,
                1.0);
            JComponent c3 = buildTabPanel();
            add(
                c3,
                0,
                1,
                1,
                1,
                GridBagConstraints.HORIZONTAL,
                new Insets(3, 3, 0, 0),
                GridBagConstraints.CENTER,
                1.0,
                0.0);
        }
        // Listeners are attached only after both builders have run, since the four buttons are
        // created inside buildTreePanel.
        addListeners();
        ThemeHelper.applyTheme(this);
    }

    /**
     * Clears the panel and tree, then selects the first install set. child is null when there are
     * no sets or the visual root is not an InstallPiece, and enableButtons(null) then turns the
     * buttons off.
     */
    public void setup() {
        setsTreePanel.resetPanel();
        setsTreePanel.getTree().resetTree();
        Object child = treeModel.getChild(treeModel.getRoot(), 0);
        if (child != null) {
            setsTreePanel.getTree().selectNode(child);
        }
        enableButtons(child);
    }

    private JComponent buildTreePanel() {
        GridBagPanel treePanel = new GridBagPanel();

        // Both models are created here and passed to TreeTablePanel. The table's row count comes
        // from the tree model through getTreeModel(owner).
        treeModel = new ISTreeModel(this);
        tableModel = new ISTableModel(this);
        InstallSetTreeCellRenderer isTreeCellRenderer = new InstallSetTreeCellRenderer(treeModel);

        TreeTableOptions treeOptions = 
            new TreeTableOptions(
                this, 
                0,
                IAResourceBundle.getValue("Designer.Customizer.TInstallSets.createInstallSets"),
                IAResourceBundle.getValue("Designer.Customizer.TInstallSets.installSetList"),
                IAResourceBundle.getValue("Designer.Customizer.TInstallSets.createInstallSets"));
        setsTreePanel = new TreeTablePanel(treeModel, tableModel, treeOptions, isTreeCellRenderer, treeWidth, columnWidth);
        setsTreePanel.getTree().setShowsRootHandles(true);
        // Dropping a tree node onto another set reorders the installSets vector through
        // InstallSetTreeDropTargetListener.handleDrop.
        setsTreePanel.getTree().setDropHandler(new InstallSetTreeDropTargetListener(), true);

        SimplePanel panel = new SimplePanel();
        SimplePanel arrowPanel = new SimplePanel();
 
        // Add and Remove share a two-cell grid with a 3-pixel gap, and the up and down arrows sit
        // in their own grid.
        panel.setLayout(new GridLayout(1, 2, 3, 0));
        arrowPanel.setLayout(new GridLayout());

        addButton = new TextButton(IAResourceBundle.getValue("Designer.Customizer.TInstallSets.addInstallSet"));
        removeButton = new TextButton(IAResourceBundle.getValue("Designer.Customizer.remove"));
        moveUpButton = new IconButton(new ImageIcon(ResourceHelper.getImageResource("com/zerog/ia/designer/images/arrow_up.gif")));
        moveDownButton = new IconButton(new ImageIcon(ResourceHelper.getImageResource("com/zerog/ia/designer/images/arrow_down.gif")));
        moveUpButton.setToolTipText(IAResourceBundle.getValue("Designer.Customizer.TInstallSets.moveInstallSetUp"));
        moveDownButton.setToolTipText(IAResourceBundle.getValue("Designer.Customizer.TInstallSets.moveInstallSetDown"));
        treePanel.setFont(DesignerFonts.DEFAULT_FONT);
        if (DesignerColorPalette.DESIGNER_THEME_BLACK) {
            treePanel.setFont(DesignerColorPalette.DESIGNER_DEFAULT_FONT);
        }

        panel.add(addButton);
        panel.add(removeButton);
        arrowPanel.add(moveUpButton);
        arrowPanel.add(moveDownButton);

        // The dark theme puts the button rows above the tree (row 1) and the tree in row 2. The
        // other theme puts the tree in row 1 and the buttons below it in row 2.
        if (DesignerColorPalette.DESIGNER_THEME_BLACK) {
            if (ZGUtil.WIN32) {
                // The large left inset pushes the Add and Remove pair toward the right edge on
                // Windows.
                treePanel.add(
                    panel,
                    0,
                    1,
                    1,
                    1,
                    GridBagConstraints.NONE,
                    new Insets(0, 684, 5, 5),
                    GridBagConstraints.EAST,
                    1.0,
                    0.0);
            }
            else {
                // non-Windows platforms use a smaller left inset
                treePanel.add(
                    panel,
                    0,
                    1,
                    1,
                    1,
                    GridBagConstraints.NONE,
                    new Insets(0, 644, 5, 5),
                    GridBagConstraints.EAST,
                    1.0,
                    0.0);
            }
            treePanel.add(
                arrowPanel,
                1,
                1,
                1,
                1,
                GridBagConstraints.NONE,
                new Insets(0, 2, 5, 0),
                GridBagConstraints.EAST,
                0.0,
                0.0);
            treePanel.add(
                setsTreePanel,
                0,
                2,
                0,
                1,
                GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0),
                GridBagConstraints.CENTER,
                1.0,
                1.0);
        }
        else {
            treePanel.add(
                setsTreePanel,
                0,
                1,
                0,
                1,
                GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0),
                GridBagConstraints.CENTER,
                1.0,
                1.0);
            treePanel.add(
                panel,
                0,
                2,
                1,
                1,
                GridBagConstraints.NONE,
                new Insets(0, 0, 0, 10),
                GridBagConstraints.EAST,
                1.0,
                0.0);
            treePanel.add(
                arrowPanel,
                1,
                2,
                1,
                1,
                GridBagConstraints.NONE,
                new Insets(0, 10, 0, 0),
                GridBagConstraints.WEST,
                1.0,
                0.0);
        }

        return treePanel;
    }

    /**
     * Only the properties and rules tabs are added. tagsContainer is built here as well, and
     * refresh still hands it the selected node.
     */
    private JComponent buildTabPanel() {
        CustTabPanel tabbedPane = new CustTabPanel(SwingConstants.TOP);

        propertiesEditor = new InstallSetCust();
        rulesContainer = new RulesPanel(this);

        tagsContainer = new TagsContainer(this);

        // setsTreePanel must already exist here, because the properties editor is given the same
        // tree instance the panel shows.
        propertiesEditor.tree = setsTreePanel.getTree();
        if (DesignerColorPalette.DESIGNER_THEME_BLACK) {
            tabbedPane.setBackground(DesignerColorPalette.getSubNavBarBGColor());
        }
        tabbedPane.addTab(
            IAResourceBundle.getValue("Designer.Customizer.properties"),
            propertiesEditor,
            DesignerColorPalette.getDesignerColorFour(),
            DesignerColorPalette.getDesignerColorThree());
        tabbedPane.addTab(
            IAResourceBundle.getValue("Designer.Customizer.rules"),
            rulesContainer,
            DesignerColorPalette.getDesignerColorFour(),
            DesignerColorPalette.getDesignerColorThree());
        return tabbedPane;
    }

    /**
     * Remove is enabled only when the root has two or more sets, so the last remaining set cannot
     * be removed (actionPerformed checks this again). Up is disabled on row 0 and Down on the last
     * row. For example, with three sets and row 2 selected, Up stays on and Down is off. With a
     * single row, both arrows are off. A null or non-InstallPiece selection takes the else branch.
     */
    public void enableButtons(Object o) {
        if (o != null && o instanceof InstallPiece) {
            if (treeModel.getChildCount(treeModel.getRoot()) < 2) {
                removeButton.enable(false);
                removeButton.setEnabled(false);
            }
            else {
                removeButton.enable(true);
                removeButton.setEnabled(true);
            }
            moveUpButton.setEnabled(true);
            moveDownButton.setEnabled(true);
            // getRowForPath gives the row of the selected set, which is compared with the first
            // and last rows to set the arrow states.
            if (treeModel.getRowCount() > 1) {
                TreePath path = treeModel.getPathTo(o);
                if (path != null) {
                    int row = getTree().getRowForPath(path);
                    if (row == 0) {
                        moveUpButton.setEnabled(false);
                    }
                    else {
                        if (row == treeModel.getRowCount() - 1) {
                            moveDownButton.setEnabled(false);
                        }
                    }
                }
            }
            else {
                moveUpButton.setEnabled(false);
                moveDownButton.setEnabled(false);
            }
        }
        else {
            removeButton.enable(false);
            moveUpButton.enable(false);
            moveDownButton.enable(false);
        }
        //If the selected object is an InstallSet then check to see if there is at least one rule to determine if the rules menu item should be enabled.
        if (o != null) {
            Enumeration rules = ((InstallPiece) o).getRules();
            super.host.enableEditMenu(rules != null && rules.hasMoreElements());
        }
        // These host calls run for every selection, including null.
        super.host.checkPasteItem();
        super.host.disableEditActionMenuItems();
    }

    /**
     * All four buttons share actionPerformed. The component listener re-evaluates the buttons each
     * time the panel is shown again, because the tree's selection can outlive the panel being
     * hidden.
     */
    private void addListeners() {
        addButton.addActionListener(this);
        removeButton.addActionListener(this);
        moveUpButton.addActionListener(this);
        moveDownButton.addActionListener(this);

        addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent event) {
                enableButtons(getTree().getSelectedNode());
            }
        });
    }

    /**
     * Each branch picks the node to select afterward. A branch that returns early skips refresh.
     * If no node was chosen, the current selection is kept, and refresh then rebuilds the tree,
     * the buttons and the sub-editors around that node.
     */
    public void actionPerformed(ActionEvent event) {
        Component source = (Component) event.getSource();
        InstallPiece nodeToSelect = null;
        if (source == addButton) {
            InstallSet set = new InstallSet();
            Installer installer = getProjectInstaller();
            // The new set is registered as both a visual and an install child of the project
            // installer. The code below expects it to be in installSets afterward.
            installer.addVisualChild(set);
            installer.addInstallChild(set);
            Object selectedNode = getTree().getSelectedNode();
            // Wherever the add calls placed the set, it is taken out and put back just after the
            // selected set. For example, with [A, B, C] and B selected, indexOf(B) is 1, so the
            // new set N goes to index 2, giving [A, B, N, C]. If the selection is not in the
            // vector, indexOf returns -1 and the set goes to index 0.
            if (selectedNode != null) {
                //ensure placement of new Installset does 
                //as the user's select determines

                Vector installSets = installer.installSets;
                installSets.removeElement(set);
                int ndx = installSets.indexOf(selectedNode);
                installSets.insertElementAt(set, ndx + 1);

            }
            nodeToSelect = set;
            enableButtons(nodeToSelect);
            //add tags to new install set
            Enumeration enumeration = installer.getTagsEnumeration();
            while (enumeration != null && enumeration.hasMoreElements()) {
                Tag tagFromInstaller = (Tag) enumeration.nextElement();
                set.addTagToInstallPiece(tagFromInstaller);
            }
        }
        else if (source == removeButton) {
            InstallPiece nodeToRemove = (InstallPiece) setsTreePanel.getTree().getSelectionPath().getLastPathComponent();
            // With fewer than two sets, Remove does nothing, so at least one set always remains.
            if (treeModel.getChildCount(treeModel.getRoot()) < 2) {
                return;
            }
            if (nodeToRemove == null)
                return;
            //added to insure selection of another InstallSet
            nodeToSelect = (InstallPiece) ISTreeModel.findNextSetOf(treeModel, nodeToRemove);
            if (nodeToSelect == null) {
                nodeToSelect = (InstallPiece) treeModel.getChild(treeModel.getRoot(), 0);
            }
            // Target listeners are notified while the piece is still in the trees, and only then
            // is the piece removed.
            nodeToRemove.notifyAllTargetListeners();
            nodeToRemove.removeFromTrees();
        }
        else if (source == moveUpButton) {
            DragDropTree tree = setsTreePanel.getTree();
            TreePath path = tree.getSelectionPath();
            InstallPiece nodeToMove = (InstallPiece) path.getLastPathComponent();
            if (nodeToMove == null) {
                return;
            }
            // The piece is marked dirty before the row check, so a press on the top row still sets
            // its dirty flags.
            nodeToMove.setDirtyFlags();
            // The lead selection row is used directly as an index into installSets. This relies on
            // tree rows matching vector order one-to-one, as getNodeAtRow does. For example, row 2
            // swaps elements 2 and 1.
            int currentRow = tree.getLeadSelectionRow();
            if (currentRow <= 0)
                return;
            getProjectInstaller().swapInstallSetsVectorElements(
                getProjectInstaller().installSets.elementAt(currentRow),
                getProjectInstaller().installSets.elementAt(currentRow - 1));
            nodeToSelect = nodeToMove;
        }
        else if (source == moveDownButton) {
            DragDropTree tree = setsTreePanel.getTree();
            TreePath path = tree.getSelectionPath();
            Object nodeToMove = path.getLastPathComponent();
            if (nodeToMove == null) {
                return;
            }
            ((InstallPiece) nodeToMove).setDirtyFlags();
            int currentRow = tree.getLeadSelectionRow();
            if (currentRow < 0)
                return;
            // The last index cannot move down. With three sets, row 2 returns without swapping,
            // while row 1 swaps elements 1 and 2.
            if (currentRow >= getProjectInstaller().installSets.size() - 1)
                return;
            getProjectInstaller().swapInstallSetsVectorElements(
                getProjectInstaller().installSets.elementAt(currentRow),
                getProjectInstaller().installSets.elementAt(currentRow + 1));
            nodeToSelect = (InstallPiece) nodeToMove;
        }
        if (nodeToSelect == null) {
           nodeToSelect = (InstallPiece) getTree().getSelectedNode();
        }
        refresh(nodeToSelect);
    }
    /**
     * The model is reloaded and the tree reset first, so the tree reflects the changed vector
     * before the node is reselected. After that the buttons and the three sub-editors are updated
     * for the same node, which may be null.
     */
    private void refresh(InstallPiece nodeToSelect) {
        treeModel.reload();
        getTree().resetTree();
        if (nodeToSelect != null) {
            getTree().selectNode(nodeToSelect);
            setsTreePanel.updateSelection();
        }
        setsTreePanel.invalidate();
        enableButtons(nodeToSelect);
        propertiesEditor.setObject(nodeToSelect);
        rulesContainer.setSelectedObject(nodeToSelect);
        tagsContainer.setObject(nodeToSelect);
    }
    public DragDropTree getTree() {
        return setsTreePanel.getTree();
    }

    /**
     * Property change listeners are not stored, so registering one has no effect.
     */
    public void addPropertyChangeListener(PropertyChangeListener l) {
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
    }

    /**
     * Ghost directories and an empty selection are ignored. Reference IDs of each rule, and of all
     * its visual descendants, are released before the rules are dropped. The expression is then
     * reset to the empty string and the piece marked dirty.
     */
    public void clearRulesAllPerformed() {
        InstallPiece piece = (InstallPiece) getTree().getSelectedNode();
        if (piece == null || piece instanceof GhostDirectory)
            return;
        Enumeration enumeration = piece.getRules();
        if (enumeration != null) {
            while (enumeration.hasMoreElements()) {
                InstallPiece pieceToBeRemoved = (InstallPiece) enumeration.nextElement();
                releaseReferenceIds(pieceToBeRemoved);
            }
        }
        //Remove any rules expressions and all rules.
        piece.setRuleExpression("");
        piece.removeAllRules();
        piece.setDirtyFlags();
        refresh(piece);

    }

    public void clearRulePerformed() {
        InstallPiece piece = (InstallPiece) getTree().getSelectedNode();
        if (piece == null || piece instanceof GhostDirectory)
            return;
        Rule rule = getRulesContainer().getSelectedRule();
        if (rule == null) {
            return;
        }
        // IDs are released while the rule is still attached. After removal,
        // ZGUtil.reconstructRuleExpression receives the old expression and the removed rule's id,
        // and its result becomes the piece's new expression.
        releaseReferenceIds(rule);
        piece.removeRule(rule);
        piece.setRuleExpression(ZGUtil.reconstructRuleExpression(piece.getRuleExpression(), rule.getRuleId()));
        piece.setDirtyFlags();
        refresh(piece);
    }

    /**
     * Depth-first: each piece releases its own ID before its visual children are visited, so a
     * rule's whole subtree is covered.
     */
    public void releaseReferenceIds(InstallPiece piece) {
        piece.releaseReferenceID();
        Enumeration enumeration = piece.getVisualChildren();
        if (enumeration != null) {
            while (enumeration.hasMoreElements()) {
                InstallPiece pieceToBeRemoved = (InstallPiece) enumeration.nextElement();
                releaseReferenceIds(pieceToBeRemoved);
            }
        }
    }

    public void copyRulePerformed() {
        copyOrCutRule(false);
    }

    public void cutRulePerformed() {
        copyOrCutRule(true);
    }

    /**
     * The rule id and single-rule flag are stored on the host so that a later paste builds the
     * expression from this id. A rule without an id leaves the host's earlier values in place.
     */
    private void copyOrCutRule(boolean isCut) {
        InstallPiece piece = (InstallPiece) getTree().getSelectedNode();
        if (piece == null || piece instanceof GhostDirectory)
            return;
        Rule rule = getRulesContainer().getSelectedRule();
        if (rule == null) {
            return;
        }
        if (rule.getRuleId() != null) {
            super.host.setRuleId(rule.getRuleId());
            super.host.setOneRuleSelected(true);
        }

        // A cut moves the original rule to the clipboard after releasing its IDs, while a copy
        // places a getCopy clone there. Either way the clipboard rule is detached from its
        // container.
        Rule ruleToBeCopied = rule;
        if (isCut) {
            releaseReferenceIds(ruleToBeCopied);
        }
        else {
            ruleToBeCopied = (Rule) rule.getCopy();
        }
        ruleToBeCopied.setContainer(null);
        Vector v = new Vector();
        v.addElement(ruleToBeCopied);
        super.host.putRuleClipboard(v);
        // Only a cut removes the rule from the piece and rewrites the expression. A copy leaves
        // the piece unchanged but still refreshes it.
        if (isCut) {
            piece.removeRule(rule);
            piece.setRuleExpression(ZGUtil.reconstructRuleExpression(piece.getRuleExpression(), rule.getRuleId()));
        }

        refresh(piece);
    }

    public void copyAllRulesPerformed() {
        copyOrCutAllRules(false);
    }

    public void cutAllRulesPerformed() {
        copyOrCutAllRules(true);
    }

    /**
     * The host records the piece's whole expression and clears the single-rule flag, so a later
     * paste applies that stored expression rather than a single id.
     */
    private void copyOrCutAllRules(boolean isCut) {
        InstallPiece piece = (InstallPiece) getTree().getSelectedNode();
        if (piece == null || piece instanceof GhostDirectory) {
            return;
        }
        if (piece.getRuleExpression() != null) {
            super.host.setRuleExpression(piece.getRuleExpression());
            super.host.setOneRuleSelected(false);
        }

        Enumeration enumeration = piece.getRules();
        Vector v = new Vector();
        // On cut, each original rule has its IDs released and is moved as is. On copy, each rule
        // is cloned. Both are detached before going on the clipboard.
        while (enumeration.hasMoreElements()) {
            Rule ruleCopy;
            if (isCut) {
                ruleCopy = (Rule) enumeration.nextElement();
                releaseReferenceIds(ruleCopy);
            }
            else {
                InstallPiece ruleOri = (InstallPiece) enumeration.nextElement();
                ruleCopy = (Rule) ruleOri.getCopy();
            }
            ruleCopy.setContainer(null);
            v.addElement(ruleCopy);
        }
        // Rules are removed and the expression cleared only after the loop has walked the whole
        // enumeration.
        if (isCut) {
            piece.removeAllRules();
            piece.setRuleExpression("");
        }

        super.host.putRuleClipboard(v);

        refresh(piece);
    }

    public void pasteRulesReplacePerformed() {
        pasteRules(true);
    }

    public void pasteRulesAppendPerformed() {
        pasteRules(false);
    }

    /**
     * Each clipboard rule is copied again, so the same clipboard can be pasted many times. Rules
     * the piece cannot accept are skipped and counted. After the loop, the piece's expression is
     * set from the host's stored id or expression, depending on the replace flag, whether the
     * piece's expression is empty, and the single-rule flag.
     */
    private void pasteRules(boolean replace) {
        Vector rulesVector = super.host.getRulesClipboard();
        InstallPiece piece = (InstallPiece) getTree().getSelectedNode();
        if (rulesVector == null || piece == null || piece instanceof GhostDirectory)
            return;
        Enumeration enumeration = rulesVector.elements();
        Rule rule;
        boolean showWarning = false;
        int notAcceptedRule = 0;
        //If the replace option is selected instead of the append all pre existing rules should be removed from the InstallGroup first.
        if (replace) {
            // With replace, the old rules are removed before the paste, so the ID-clash check
            // below finds only rules pasted earlier in this same loop.
            piece.removeAllRules();
        }
        //A Vector of rules that needs to be attached to the selected InstallGroup.
        Vector rulesVector1 = new Vector();
        while (enumeration.hasMoreElements()) {
            rule = (Rule) ((Rule) enumeration.nextElement()).getCopy();

            if (DialogAddRules.canAttach(rule.getClass(), piece)) {
                // A rule with a null or empty id gets a generated one.
                if (rule.getRuleId() == null || "".equals(rule.getRuleId())) {
                    rule.generateAndSetRuleId();
                }
                Enumeration preExistingRules = piece.getRules();
                // If an existing rule has the same id, ignoring case, one new id is generated and
                // the scan stops.
                while (preExistingRules != null && preExistingRules.hasMoreElements()) {
                    Rule _rule = (Rule) preExistingRules.nextElement();
                    if (_rule.getRuleId().equalsIgnoreCase(rule.getRuleId())) {
                        //The pre existing rule was found lets generate a new one.
                        rule.generateAndSetRuleId();
                        break;
                    }
                }

                //Case where copy is done on multiple rules.
                if (super.host.isOneRuleSelected()) {
                    super.host.setRuleId(rule.getRuleId());

                }
                else {
                    rulesVector1.add(rule);
                }
                piece.addRule(rule);
            }
            else {
                System.err.println("is not compatible:" + piece + " with rule" + rule);
                showWarning = true;
                notAcceptedRule++;
            }
        }
        //Create the rule expression dynamically if I get multiple rules.
        if (rulesVector1.size() > 0) {
            StringBuilder buf = new StringBuilder(((Rule) rulesVector1.get(0)).getRuleId());

            for (int x = 1; x < rulesVector1.size() - 1; x++) {
                buf.append(" && ");
                buf.append(((Rule) rulesVector1.get(x)).getRuleId());
            }

            if ((rulesVector1.size() - 1) > 0) {
                buf.append(" && ");
                buf.append(((Rule) rulesVector1.get(rulesVector1.size() - 1)).getRuleId());
            }

            super.host.setRuleExpression(buf.toString());
        }
        //Program Safety Checks, these values should never be null.
        if (super.host.getRuleId() == null) {
            super.host.setRuleId("");
        }
        if (super.host.getRuleExpression() == null) {
            super.host.setRuleExpression("");
        }

        //Set the rule expression according to the paste rules selection
        if (replace) {
            if (super.host.isOneRuleSelected()) {
                piece.setRuleExpression(super.host.getRuleId());
            }
            else {
                piece.setRuleExpression(super.host.getRuleExpression());
            }
        }
        else if ("".equals(piece.getRuleExpression())) {
            if (super.host.isOneRuleSelected()) {
                piece.setRuleExpression(super.host.getRuleId());
            }
            else {
                piece.setRuleExpression(super.host.getRuleExpression());
            }
        }
        else {
            if (super.host.isOneRuleSelected()) {
                piece.setRuleExpression(piece.getRuleExpression() + " && " + super.host.getRuleId());
            }
            else {
                piece.setRuleExpression(piece.getRuleExpression() + " && " + super.host.getRuleExpression());
            }
        }
        if (showWarning) {
            // The dialog receives the number of rules accepted. For example, with four clipboard
            // rules and one rejected, it receives 3.
            super.host.showRuleWarnDialog(rulesVector.size() - notAcceptedRule);
        }
        refresh(piece);
    } //end pasteRules()

    public RulesPanel getRulesContainer() {
        return rulesContainer;
    }

    public TagsContainer getTagsContainer() {
        return tagsContainer;
    }

    /**
     * Static accessors give the inner classes and external callers access to the private
     * sub-editors, the models and refresh.
     */
    public static InstallSetCust getPropertiesEditor(TInstallSets tInstallSets) {
        return tInstallSets.propertiesEditor;
    }

    public static RulesPanel getRulesContainer2(TInstallSets tInstallSets) {
        return tInstallSets.rulesContainer;
    }

    public static TagsContainer getTagsContainer2(TInstallSets tInstallSets) {
        return tInstallSets.tagsContainer;
    }

    public static ISTreeModel getTreeModel(TInstallSets tInstallSets) {
        return tInstallSets.treeModel;
    }

    public static TreeTablePanel getSetsTreePanel(TInstallSets tInstallSets) {
        return tInstallSets.setsTreePanel;
    }

    public static void refreshPiece(TInstallSets tInstallSets, InstallPiece piece) {
        tInstallSets.refresh(piece);
    }

    public class InstallSetTreeCellRenderer extends CustomizerTreeCellRenderer {

        public InstallSetTreeCellRenderer(CustomizerTreeModel model) {
           super(model);
        }

        /**
         * Combines the piece's instance icons into one icon for the row. Anything that is not an
         * InstallPiece gets null.
         */
        public Icon getSpecialNodeIcon(Object object) {
            CompositeImageIcon icon = null;
            if (object instanceof InstallPiece) {
                icon = new CompositeImageIcon(((InstallPiece) object).getInstanceIcons());
            }
            return icon;
        }
    }  private class InstallSetTreeDropTargetListener implements DragDropTree.DropHandler {

        private InstallSetTreeDropTargetListener() {
        }

        /**
         * A drag is accepted only if one of its offered flavors equals DragDropTree.NODE_FLAVOR.
         */
        public boolean areDataFlavorsAcceptable(DataFlavor[] flavors) {
            boolean isOK = false;
            for (int i = 0; i < flavors.length; i++) {
                DataFlavor flavor = flavors[i];
                if (DragDropTree.NODE_FLAVOR.equals(flavor)) {
                    isOK = true;
                    break;
                }
            }
            return isOK;
        }

        /**
         * The target is the set on the row closest to the drop point. The dragged set is removed
         * first and then inserted after the target's position in the shortened vector. For
         * example, dragging A onto C in [A, B, C, D] gives [B, C, D], where C is at index 1, so A
         * goes to index 2: [B, C, A, D]. Dropping a set onto itself is ignored, and transfer
         * errors are printed, leaving the result false.
         */
        public synchronized boolean handleDrop(Point p, Transferable trans) {
            boolean result = false;
            try {
                if (trans.isDataFlavorSupported(DragDropTree.NODE_FLAVOR)) {
                    DragDropTree tree = getTree();
                    TreePath path = tree.getClosestPathForLocation(p.x, p.y);
                    InstallPiece oldSet = (InstallPiece) path.getLastPathComponent();
                    InstallPiece newSet = (InstallPiece) trans.getTransferData(DragDropTree.NODE_FLAVOR);
                    if (newSet != null && newSet != oldSet) {
                        Vector v = getProjectInstaller().installSets;
                        v.removeElementAt(v.indexOf(newSet));
                        v.insertElementAt(newSet, v.indexOf(oldSet) + 1);
                        refreshPiece(TInstallSets.this, newSet);
                        result = true;
                    }

                }
                else {
                    System.err.println("Rejected: " + trans);
                }
            }
            catch (IOException io) {
                io.printStackTrace();
            }
            catch (UnsupportedFlavorException ufe) {
                ufe.printStackTrace();
            }
            return result;
        }
    }

    /**
     * A flat, one-level tree. The root's children are the installer's install sets, taken straight
     * from installSets, and every set reports zero children. When the visual root is not an
     * InstallPiece, the root reports no children.
     */
    public class ISTreeModel extends CustomizerTreeModel {

        private TInstallSets owner;

        public ISTreeModel(TInstallSets owner) {
            super(owner);
            this.owner = owner;
        }

        /**
         * Maps a row directly to a vector index, with no expansion or offset.
         */
        public Object getNodeAtRow(int row) {
            return TInstallSets.this.getProjectInstaller().installSets.elementAt(row);
        }

        /**
         * Returns the set after the given one, or null when it is last. A set not found gives
         * index -1, so element 0 is returned if the vector is not empty.
         */
        private Object findNextSet(Object set) {
            InstallPiece currentSet = (InstallPiece) set;
            Vector installSets = owner.getProjectInstaller().installSets;
            int currentIndex = installSets.indexOf(currentSet);
            if (currentIndex + 1 < installSets.size()) {
                return installSets.elementAt(currentIndex + 1);
            }
            return null;
        }

        public int getChildCount(Object parent) {
            if (parent != super.root)
                return 0;
            if (owner != null) {
                Object visualRoot = owner.getVisualRoot();
                if (visualRoot != null && visualRoot instanceof InstallPiece) {
                    return owner.getProjectInstaller().installSets.size();
                }
                else
                    return 0;
            }
            else
                return 0;
        }

        public Object getChild(Object parent, int index) {
            if (parent == super.root) {
                Object visualRoot = owner.getVisualRoot();
                if (visualRoot != null && visualRoot instanceof InstallPiece) {
                    if (owner.getProjectInstaller().installSets.size() > index) {
                        return owner.getProjectInstaller().installSets.elementAt(index);
                    }
                    return null;
                }
                return null;
            }
            return null;
        }

        /**
         * Every non-root node is cast to InstallSet for its visual name. The root is labeled
         * "Root".
         */
        public String getNodeName(Object o) {
            if (o != super.root) {
                return ((InstallSet) o).getVisualNameSelf();
            }
            return "Root";
        }

        /**
         * A selection that is empty, null or the root clears all sub-editors and disables the
         * buttons. Otherwise the selected set is pushed into them.
         */
        public void selectionChanged(TreeSelectionEvent e) {
            Object nodeToSet = null;
            TreePath path = e.getNewLeadSelectionPath();
            if (path != null &&
                (nodeToSet = path.getLastPathComponent()) != null &&
                nodeToSet != super.root) {
                setObjectOnSubContainers(nodeToSet);
                enableButtons(nodeToSet);
            }
            else {
                setObjectOnSubContainers(null);
                enableButtons(null);
            }
        }

        public void setObjectOnSubContainers(Object nodeToSet) {
            getPropertiesEditor(TInstallSets.this).setObject(nodeToSet);
            getRulesContainer2(TInstallSets.this).setSelectedObject(nodeToSet);
            getTagsContainer2(TInstallSets.this).setObject(nodeToSet);
            enableButtons(nodeToSet);
        }

        public static Object findNextSetOf(ISTreeModel model, Object set) {
            return model.findNextSet(set);
        }
    }

    /**
     * A single column whose cell in each row is true only for the installer's default install set.
     * Rows follow the tree model's row count.
     */
    public class ISTableModel extends CustomizerTableModel {
        private NodeProvider provider = null;
        private TInstallSets owner;

        public ISTableModel(TInstallSets owner) {
            super(owner);
            this.owner = owner;
        }

        public void setProvider(NodeProvider p) {
            provider = p;
        }

        public int getColumnCount() {
            return 1;
        }

        /**
         * With a provider set, the walk takes col steps through the provider's nodes, trying first
         * child, then next sibling, then the parent's next sibling, and returns the name of the
         * node reached. Column 0 is therefore the provider root's name. Leaving the tree gives
         * null. Without a provider, the name is "Column" plus the index, for example "Column0".
         */
        public String getColumnName(int col) {
            if (provider != null) {
                Object root = provider.getRoot();
                Object curr = root;
                boolean wentOffTree = false;
                for (int i = 0; i < col && curr != null && wentOffTree == false; i++) {
                    Object next = provider.getFirstChild(curr);
                    if (next == null) {
                        next = provider.getNextSibling(curr);
                        while (next == null && wentOffTree == false) {
                            Object parent = provider.getParent(curr);
                            if (parent == null)
                                wentOffTree = true;
                            else
                                next = provider.getNextSibling(parent);
                        }
                    }
                    curr = next;
                }
                if (curr != null)
                    return provider.getName(curr);
                else
                    return null;
            }
            return "Column" + (new Integer(col)).toString();
        }

        public int getRowCount() {
            if (owner != null)
                return getTreeModel(owner).getRowCount();
            return 0;
        }

        public Object getValueAt(int row, int col) {
            if (col >= 0 && col < getColumnCount()) {
                InstallSet itemAt = (InstallSet) getTreeModel(owner).getNodeAtRow(row);
                return new Boolean(itemAt == itemAt.getInstaller().getDefaultInstallSet());
            }
            return new Boolean(false);
        }

        /**
         * The value argument is never read. Any call on a valid column makes that row's set the
         * installer's default, and the tree reloads only when the default actually changes.
         */
        public void setValueAt(Object value, int row, int col) {
            if (col >= 0 && col < getColumnCount()) {
                InstallSet itemAt = (InstallSet) getTreeModel(owner).getNodeAtRow(row);
                Installer theInstaller = itemAt.getInstaller();
                if (itemAt != theInstaller.getDefaultInstallSet()) {
                    theInstaller.setDefaultInstallSet(itemAt);
                    getTreeModel(TInstallSets.this).reload();
                }
            }
        }

        /**
         * Only a check acts. The pass over the other rows runs first, and then the checked row's
         * set is made the default last. Unchecking a box does nothing here.
         */
        public void cellStateChanged(int row, int col, ChangeEvent e) {
            JCheckBox cb = (JCheckBox) e.getSource();
            if (cb.isSelected()) {
                resetAllCellsInCol(col, row);
                InstallSet itemAt = (InstallSet) getTreeModel(owner).getNodeAtRow(row);
                Installer theInstaller = itemAt.getInstaller();
                theInstaller.setDefaultInstallSet(itemAt);
            }
        }

        /**
         * Calls setValueAt for every row except skipThisRow.
         */
        public void resetAllCellsInCol(int col, int skipThisRow) {
            for (int i = 0; i < getRowCount(); i++) {
                if (i != skipThisRow) {
                    setValueAt(Boolean.FALSE, i, col);
                }
            }
        }

        public void reload() {
            // Row -1 is TableModelEvent.HEADER_ROW, which marks the whole table structure as
            // changed. The tree panel is then told the table was reloaded.
            TableModelEvent tme = new TableModelEvent(this, -1);
            newDataAvailable(tme);
            getSetsTreePanel(TInstallSets.this).tableReloaded();
        }

    }
}

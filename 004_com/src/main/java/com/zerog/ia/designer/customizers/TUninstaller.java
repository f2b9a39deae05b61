/*
 * Provides the designer panel for the uninstall task. It shows the uninstall categories and their
 * actions as a tree, and beside it a table of check boxes or radio buttons that assign each row to
 * features or to components. upperContainerLayout builds the models, the header panel and the
 * buttons, and lowerContainerLayout builds the properties, rules and tags tabs; both must run
 * before setup and addListeners, which use the panels and buttons they create. Button clicks go
 * through actionPerformed, which edits the visual tree and then calls postActionTreeCleanup with
 * the piece to reselect. The displayingComponents flag and the uninstallCategories vector that
 * setup captures are shared state read by the tree model, the table model, the renderers and the
 * cell editor.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.DesignerHost;
import com.zerog.ia.designer.InstallTreeCustomizer;
import com.zerog.ia.designer.TaskCustomizer;
import com.zerog.ia.designer.gui.CompositeImageIcon;
import com.zerog.ia.designer.gui.DesignerColorPalette;
import com.zerog.ia.designer.swingutils.JZGButton;
import com.zerog.util.zgbutton.ZGTaskButton;
import com.zerog.ia.designer.util.DesignerUtil;
import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.GhostDirectory;
import com.zerog.ia.installer.InstallBundle;
import com.zerog.ia.installer.InstallComponent;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.actions.ActionContainer;
import com.zerog.ia.installer.actions.ActionGroup;
import com.zerog.ia.installer.actions.ExecuteUninstallAction;
import com.zerog.ia.installer.actions.InstallDirectory;
import com.zerog.ia.installer.actions.InstallUninstaller;
import com.zerog.ia.installer.actions.UninstallCategory;
import com.zerog.ia.installer.dim.DIMReference;
import com.zerog.ia.installer.hosts.InstallHost;
import com.zerog.ia.installer.hosts.OSHost;
import com.zerog.ia.installer.uninstall.UninstallHost;
import com.zerog.ia.installer.util.Preferences;
import com.zerog.ia.installer.util.magicfolders.InstallDirMF;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;
import com.zerog.util.zgtreetable.TTBoolean;
import com.zerog.awt.ZGStandardDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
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
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreePath;

import unnamed.RuleListPanel;
import unnamed.ActionPropertiesPanel;
import unnamed.DesignerLog;
import unnamed.CustomizerHeaderPanel;
import unnamed.TreeTablePane;
import unnamed.TreeTableCellEditor;
import unnamed.TreeTableModel;
import unnamed.InstallPieceTreeModel;
import unnamed.TreeTableTree;
import unnamed.TreeNodeRenderer;
import unnamed.CheckBoxCellRenderer;
import unnamed.RadioButtonCellRenderer;
import unnamed.ContentProvider;
import unnamed.OSHostNode;
import unnamed.TriState;
import unnamed.DesignerColors;
import unnamed.DesignerFonts;
import unnamed.GfxUtil;
import unnamed.GridBagDefaults;
import unnamed.TriStateButton;
import unnamed.TriStateRadioButton;
import unnamed.TextButton;
import unnamed.LabeledItem;
import unnamed.GridBagPanel;
import unnamed.ZeroGTaskPanel;
import unnamed.ZeroGAddFilesDialog;
import unnamed.TriStateCheckBox;

/**
 * Listens to its own buttons as an ActionListener and to itself as a ComponentListener, so that
 * showing the panel refreshes the header.
 */
public class TUninstaller extends InstallTreeCustomizer implements ActionListener, ComponentListener {
    /**
     * The table half of the tree-table. It is created in upperContainerLayout and reloaded when
     * the view switches or the panel is shown.
     */
    private ActionsTableModel tableModel;
    private CustomizerHeaderPanel actionsToolPanel;
    private ActionTreeCellRenderer treeCellRenderer;
    private TableCellRenderer tableCellRenderer;
    private boolean treeRefreshing = false;
    /**
     * Starts true, so the panel counts as being in setup until the first call to setup finishes.
     * setup sets it again on entry and clears it on exit.
     */
    private boolean inSetup = true;
    /**
     * The same value 440 is passed as a literal to the TreeTablePane constructor.
     */
    public final int tableWidth = 440;
    /**
     * Computed once, in a field initializer, from the inherited getColumnWidth. It is used for
     * every renderer and for the pane's column width, including renderers created later when the
     * view switches.
     */
    public final int columnWidth = this.getColumnWidth();
    private TextButton addFeaturesButton;
    private TextButton removeButton;
    private TextButton expandButton;
    private TextButton collapseButton;
    private JZGButton moveUpButton;
    private JZGButton moveDownButton;
    private JZGButton moveLeftButton;
    private JZGButton moveRightButton;
    /**
     * True selects the component view, with radio buttons. False selects the feature view, with
     * tri-state check boxes. The initial value comes from a preference that defaults to false. The
     * renderer, the editor and the table model all branch on this flag.
     */
    private boolean displayingComponents;
    private Container contentContainer = null;
    /**
     * Kept so that addListeners can remove the previous reload listener before adding a new one.
     * Without that, repeated calls would reload the table once per registration.
     */
    private ComponentListener reloadListener;
    /**
     * Remembers which properties panel instance already received the item listener, so that the
     * listener is attached once per panel.
     */
    private Object itemListenerPanel = null;
    /**
     * A reference taken in setup. The tree model's root children come from this vector, and it is
     * null until setup has run.
     */
    private Vector uninstallCategories = null;
    /**
     * The outcome of the last addItemToTree call. The item listener reads it to decide whether to
     * run the tree cleanup.
     */
    private boolean uninstallItemAdded = false;
    public boolean isUninstallerPayloadPresent = true;
    public Object object = null;
    /**
     * Starts true, so the first setup rebuilds the tree and selects its first node.
     */
    public boolean objectChanged = true;
    public boolean modified = false;

    /**
     * Reads the preferred view before the layout methods run, because upperContainerLayout picks
     * the renderer and the header mode from it.
     */
    public TUninstaller(ZGTaskButton button, DesignerHost host) {
        super(button, host);
        this.displayingComponents = Preferences.getPreferences().getBooleanProperty("designer.install-task.view.preferred.components", false);
        // componentShown dereferences actionsToolPanel, so the panel must not be shown before
        // upperContainerLayout has created it.
        this.addComponentListener(this);
    }

    public boolean getIsDisplayingComponents() {
        return this.displayingComponents;
    }

    /** The header's title for the view shown first: assigning to components or to features. */
    private String getInstallSetsTitleStr() {
        return IAResourceBundle.getValue(this.displayingComponents ? "Designer.Customizer.TActions.assignActionsToComponents" : "Designer.Customizer.TActions.assignActionsToFeatures");
    }

    private String getInstallSetsHierarchyStr() {
        return IAResourceBundle.getValue("Designer.Customizer.TActions.hierarchy");
    }

    /**
     * Only a change of identity flags objectChanged, so passing the same object again keeps any
     * existing selection. The superclass is told in both cases.
     */
    public synchronized void setObject(Object object) {
        if (this.object != object) {
            this.object = object;
            this.objectChanged = true;
        }
        super.setObject(object);
    }

    public void componentHidden(ComponentEvent event) {
    }

    public void componentMoved(ComponentEvent event) {
    }

    public void componentResized(ComponentEvent event) {
    }

    /**
     * Refreshes the header panel each time this panel becomes visible.
     */
    public void componentShown(ComponentEvent event) {
        this.actionsToolPanel.refresh();
    }

    /**
     * Rebuilds the view from the installer. The check for the uninstall payload only logs here;
     * setUpWithValidation shows a dialog instead.
     */
    public void setup() {
        if (!this.checkPresenceOfUninstallPayload()) {
            DesignerLog.log(IAResourceBundle.getValue("Designer.Gui.Uninstall.TUninstaller.WarningLog.Message"));
        }

        this.inSetup = true;
        // The categories are read again on every setup, so the tree model's root children follow
        // the installer's current list.
        this.uninstallCategories = this.getInstaller().getUninstallCategories();
        Object lastSelection = super.treePanel.getTree().getSelectedNode();
        // With no selection, or after the object changed, the tree is refreshed, the selection is
        // reset and the first root child is chosen. If the root has no children, getChild returns
        // null and nothing is selected.
        if (lastSelection == null || this.objectChanged) {
            this.objectChanged = false;
            InstallPieceTreeModel model = super.treePanel.getTreeModel();
            super.treePanel.refresh();
            super.treePanel.getTree().resetSelection();
            lastSelection = model.getChild(model.getRoot(), 0);
        }

        // Selecting the node and pushing it to the sub-containers keeps the properties and rules
        // panels in step with the tree.
        if (lastSelection != null) {
            super.treePanel.getTree().selectNode(lastSelection);
            this.setObjectOnSubContainers(lastSelection);
        }

        // The rules panel receives the selection here only on UNIX; on other platforms it gets the
        // selection through setObjectOnSubContainers alone.
        if (ZGUtil.UNIX && super.rulesPanel != null) {
            super.rulesPanel.setInstallPiece(lastSelection);
        }

        this.inSetup = false;
    }

    /**
     * The interactive entry point. It runs the same setup as setup, after warning the user in a
     * dialog instead of the log.
     */
    public void setUpWithValidation() {
        if (!this.checkPresenceOfUninstallPayload()) {
            // setup still runs after the warning.
            JOptionPane.showMessageDialog(this, IAResourceBundle.getValue("Designer.Gui.Uninstall.TUninstaller.UninstallPayloadCheckWarning.Message"), IAResourceBundle.getValue("Designer.Gui.Uninstall.TUninstaller.UninstallPayloadCheckWarning.Title"), JOptionPane.INFORMATION_MESSAGE);
        }

        this.setup();
    }

    /**
     * Returns true when the installer has at least one InstallUninstaller child, and false when
     * the enumeration is empty.
     */
    public boolean checkPresenceOfUninstallPayload() {
        boolean present = true;
        Enumeration uninstaller = this.getInstaller().getChildrenOfType(InstallUninstaller.class);
        if (!uninstaller.hasMoreElements()) {
            present = false;
        }

        return present;
    }

    /**
     * Forcing objectChanged makes setup refresh the tree and reselect the first node, even when a
     * selection exists.
     */
    public void setupTaskFully() {
        this.objectChanged = true;
        this.setup();
    }

    /**
     * Feature view edits with a tri-state check box, component view with a radio button.
     */
    private TableCellEditor createCellEditor() {
        if (!this.displayingComponents) {
            // The tri-state check box edits container rows and the plain check box edits all other
            // rows. ActionTableCellEditor picks one of the two per row.
            TriStateCheckBox myCheckBox = new TriStateCheckBox(null);
            JCheckBox chBox = new JCheckBox();
            // A white background with opaque off lets the table's own row background show through
            // behind the centred box.
            chBox.setBackground(Color.white);
            chBox.setOpaque(false);
            chBox.setHorizontalAlignment(SwingConstants.CENTER);
            chBox.setVerticalAlignment(SwingConstants.CENTER);
            return new ActionTableCellEditor(myCheckBox, chBox);
        } else {
            TriStateRadioButton myButton = new TriStateRadioButton(null);
            // The condition reduces to "not macOS, or macOS without the system-adaptive colour
            // scheme". Only in that case is the radio button recoloured.
            if (!ZGUtil.MACOSX || ZGUtil.MACOSX && !DesignerColorPalette.isSystemAdaptiveColorScheme()) {
                myButton.setForeground(DesignerColorPalette.getDesignerColorOne());
            }

            JRadioButton rbButton = new JRadioButton();
            rbButton.setBackground(Color.white);
            rbButton.setOpaque(false);
            rbButton.setHorizontalAlignment(SwingConstants.CENTER);
            rbButton.setVerticalAlignment(SwingConstants.CENTER);
            return new ActionTableCellEditor(myButton, rbButton);
        }
    }

    /**
     * Builds the upper half of the panel. The tree model and the table model are created first,
     * because the TreeTablePane constructor takes both together with the renderers and the header.
     */
    public JComponent upperContainerLayout() {
        GridBagPanel table = new GridBagPanel();
        table.setBackground(this.getBackground());
        super.treeModel = new ActionsTreeModel(this);
        this.tableModel = new ActionsTableModel(this);
        this.treeCellRenderer = new ActionTreeCellRenderer(super.treeModel);
        // The renderer must match the editor that createCellEditor will return for the same flag:
        // radio buttons for components, check boxes for features.
        if (this.displayingComponents) {
            this.tableCellRenderer = new ActionTableRadioButtonRenderer(this.columnWidth);
        } else {
            this.tableCellRenderer = new ActionTableCheckboxRenderer(this.columnWidth);
        }

        // With feature 2 enabled, the header offers a two-item chooser whose first item is the
        // current view. Otherwise the header is fixed in mode 7, showing product features only,
        // with no way to switch.
        if (Installer.featureIsEnabled(2L)) {
            this.actionsToolPanel = new CustomizerHeaderPanel(this, this.displayingComponents ? 2 : 7, this.getInstallSetsTitleStr(), this.getInstallSetsHierarchyStr(), this.displayingComponents ? new String[]{IAResourceBundle.getValue("Designer.Customizer.TActions.components"), IAResourceBundle.getValue("Designer.Customizer.TActions.productFeatures")} : new String[]{IAResourceBundle.getValue("Designer.Customizer.TActions.productFeatures"), IAResourceBundle.getValue("Designer.Customizer.TActions.components")}, new ActionListener() {
                public void actionPerformed(ActionEvent ave) {
                    Object source = ave.getSource();
                    if (source instanceof LabeledItem) {
                        // The choice is matched against the localized label text, so the chooser
                        // items must carry exactly the resource strings used here.
                        if (((LabeledItem)source).getLabel().equals(IAResourceBundle.getValue("Designer.Customizer.TActions.components"))) {
                            TUninstaller.getActionsToolPanel(TUninstaller.this).setMode(2, IAResourceBundle.getValue("Designer.Customizer.TActions.assignActionsToComponents"));
                            TUninstaller.setDisplayingComponents(TUninstaller.this, true);
                            TUninstaller.setTableCellRenderer(TUninstaller.this, new TUninstaller.ActionTableRadioButtonRenderer(TUninstaller.this.columnWidth));
                        } else {
                            TUninstaller.getActionsToolPanel(TUninstaller.this).setMode(7, IAResourceBundle.getValue("Designer.Customizer.TActions.assignActionsToFeatures"));
                            TUninstaller.setDisplayingComponents(TUninstaller.this, false);
                            TUninstaller.setTableCellRenderer(TUninstaller.this, new TUninstaller.ActionTableCheckboxRenderer(TUninstaller.this.columnWidth));
                        }

                        // The renderer and the editor are both replaced because each depends on
                        // the view. The editor has to be rebuilt, otherwise the old check-box or
                        // radio editor would stay active.
                        TreeTablePane panel = TUninstaller.this.getTTPanel();
                        panel.getTable().setDefaultRenderer(TTBoolean.class, TUninstaller.getTableCellRenderer(TUninstaller.this));
                        panel.getTable().setDefaultEditor(TTBoolean.class, TUninstaller.createTableCellEditor(TUninstaller.this));
                        // The selection is saved before reload, because reload fires a header-row
                        // event that rebuilds the table structure. It is restored afterwards so
                        // the properties panel keeps showing the same piece.
                        Object selected = panel.getTree().getSelectedNode();
                        panel.getTableModel().reload();
                        if (selected != null) {
                            panel.getTree().selectNode(selected);
                            TUninstaller.this.setObjectOnSubContainers(selected);
                        }
                    }

                }
            });
        } else {
            this.actionsToolPanel = new CustomizerHeaderPanel(this, 7, IAResourceBundle.getValue("Designer.Customizer.TActions.assignActionsToFeatures"), IAResourceBundle.getValue("Designer.Customizer.TActions.hierarchy"), IAResourceBundle.getValue("Designer.Customizer.TActions.productFeatures"));
        }

        // The tree model is an ActionsTreeModel, which implements TreeExpansionListener. That is
        // why it can be registered as the tree's expansion listener below.
        super.treePanel = new TreeTablePane(super.treeModel, this.tableModel, this.actionsToolPanel, this.treeCellRenderer, this.tableCellRenderer, 440, this.columnWidth);
        super.treePanel.getContext().setVisible(true);
        super.treePanel.getTable().setVisible(true);
        // The editor is installed after the pane exists and uses the view read from the preference
        // in the constructor.
        super.treePanel.getTable().setDefaultEditor(TTBoolean.class, this.createCellEditor());
        super.treePanel.getTree().setShowsRootHandles(true);
        super.treePanel.getTreeModel().setTreeExpansion(true, super.treePanel.getTree());
        // Expanding or collapsing then stores the state on the InstallPiece and drops the model's
        // row cache.
        super.treePanel.getTree().addTreeExpansionListener((TreeExpansionListener)super.treeModel);
        // Drops of files and of install pieces onto the tree are handled by
        // ActionsTreeDropTargetListener.
        super.treePanel.getTree().setDropHandler(new ActionsTreeDropTargetListener(), true);
        GridBagPanel bPanel = new GridBagPanel();
        GridBagPanel aPanel = new GridBagPanel();
        GridBagPanel ttPanel = new GridBagPanel();
        ttPanel.setBackground(this.getBackground());
        // With the row count fixed at 1, GridLayout ignores the column count of 2 and lays the
        // four text buttons out in a single row, 3 pixels apart.
        bPanel.setLayout(new GridLayout(1, 2, 3, 0));
        aPanel.setLayout(new GridLayout());
        this.addFeaturesButton = new TextButton(IAResourceBundle.getValue("Designer.Customizer.TActions.addFeatures"));
        this.removeButton = new TextButton(IAResourceBundle.getValue("Designer.Customizer.remove"));
        this.expandButton = new TextButton(IAResourceBundle.getValue("Designer.Customizer.TAbstractPrePostActionCust.expand"));
        this.collapseButton = new TextButton(IAResourceBundle.getValue("Designer.Customizer.TAbstractPrePostActionCust.collapse"));
        // The arrow icons are loaded as resources by path. The buttons move the selected action
        // up, down, out of its container, or into the container above it.
        this.moveUpButton = new JZGButton(new ImageIcon(GfxUtil.loadImage("com/zerog/ia/designer/images/arrow_up.gif")));
        this.moveDownButton = new JZGButton(new ImageIcon(GfxUtil.loadImage("com/zerog/ia/designer/images/arrow_down.gif")));
        this.moveLeftButton = new JZGButton(new ImageIcon(GfxUtil.loadImage("com/zerog/ia/designer/images/arrow_left.gif")));
        this.moveRightButton = new JZGButton(new ImageIcon(GfxUtil.loadImage("com/zerog/ia/designer/images/arrow_right.gif")));
        table.setFont(DesignerFonts.defaultFont);
        if (DesignerColorPalette.NEW_COLOR_SCHEME == 3) {
            table.setFont(DesignerColorPalette.DESIGNER_DEFAULT_FONT);
        }

        super.treePanel.setBackground(DesignerColors.getPrimaryColor());
        this.moveUpButton.setToolTipText(IAResourceBundle.getValue("Designer.Customizer.TActions.moveActionUp"));
        this.moveDownButton.setToolTipText(IAResourceBundle.getValue("Designer.Customizer.TActions.moveActionDown"));
        this.moveLeftButton.setToolTipText(IAResourceBundle.getValue("Designer.Customizer.TActions.moveActionLeft"));
        this.moveRightButton.setToolTipText(IAResourceBundle.getValue("Designer.Customizer.TActions.moveActionRight"));
        bPanel.add(this.addFeaturesButton);
        bPanel.add(this.removeButton);
        bPanel.add(this.expandButton);
        bPanel.add(this.collapseButton);
        aPanel.add(this.moveUpButton);
        aPanel.add(this.moveDownButton);
        aPanel.add(this.moveLeftButton);
        aPanel.add(this.moveRightButton);
        GridBagConstraints constraints = GridBagDefaults.CONSTRAINTS;
        Insets insets = new Insets(0, 10, 0, 0);
        GridBagConstraints moreConstraints = GridBagDefaults.CONSTRAINTS;
        // The text buttons sit in their own strip. The strip and the arrow panel are then placed
        // together, above the tree-table in the dark theme and below it otherwise.
        ttPanel.add(bPanel, 1, 0, 1, 1, GridBagConstraints.NONE, insets, GridBagConstraints.WEST, 1.0, 0.0);
        // In the dark theme the button strips take row 1 and the tree-table takes row 2. Otherwise
        // the tree-table takes row 1 and the strips take row 2.
        if (DesignerColorPalette.DESIGNER_THEME_BLACK) {
            table.setBackground(DesignerColorPalette.getButtonContainerBGColor());
            ttPanel.setBackground(DesignerColorPalette.getButtonContainerBGColor());
            if (ZGUtil.WIN32) {
                constraints = GridBagDefaults.CONSTRAINTS;
                insets = new Insets(0, 532, 5, 5);
                moreConstraints = GridBagDefaults.CONSTRAINTS;
                table.add(ttPanel, 1, 1, 1, 1, GridBagConstraints.NONE, insets, GridBagConstraints.EAST, 1.0, 0.0);
            } else {
                constraints = GridBagDefaults.CONSTRAINTS;
                insets = new Insets(0, 452, 5, 5);
                moreConstraints = GridBagDefaults.CONSTRAINTS;
                table.add(ttPanel, 1, 1, 1, 1, GridBagConstraints.NONE, insets, GridBagConstraints.EAST, 1.0, 0.0);
            }

            constraints = GridBagDefaults.CONSTRAINTS;
            insets = new Insets(0, 2, 5, 0);
            moreConstraints = GridBagDefaults.CONSTRAINTS;
            table.add(aPanel, 2, 1, 1, 1, GridBagConstraints.NONE, insets, GridBagConstraints.EAST, 0.0, 0.0);
            Component treeTable = (Component)super.treePanel;
            constraints = GridBagDefaults.CONSTRAINTS;
            moreConstraints = GridBagDefaults.CONSTRAINTS;
            Insets zeroInsets = new Insets(0, 0, 0, 0);
            GridBagConstraints lastConstraints = GridBagDefaults.CONSTRAINTS;
            table.add(treeTable, 0, 2, 0, 1, GridBagConstraints.BOTH, zeroInsets, GridBagConstraints.CENTER, 1.0, 1.0);
        } else {
            Component treeTable = (Component)super.treePanel;
            constraints = GridBagDefaults.CONSTRAINTS;
            moreConstraints = GridBagDefaults.CONSTRAINTS;
            Insets zeroInsets = new Insets(0, 0, 0, 0);
            GridBagConstraints lastConstraints = GridBagDefaults.CONSTRAINTS;
            table.add(treeTable, 0, 1, 0, 1, GridBagConstraints.BOTH, zeroInsets, GridBagConstraints.CENTER, 1.0, 1.0);
            constraints = GridBagDefaults.CONSTRAINTS;
            insets = new Insets(0, 10, 0, 10);
            moreConstraints = GridBagDefaults.CONSTRAINTS;
            table.add(ttPanel, 1, 2, 1, 1, GridBagConstraints.NONE, insets, GridBagConstraints.CENTER, 1.0, 0.0);
            constraints = GridBagDefaults.CONSTRAINTS;
            insets = new Insets(0, 10, 0, 0);
            moreConstraints = GridBagDefaults.CONSTRAINTS;
            table.add(aPanel, 2, 2, 1, 1, GridBagConstraints.NONE, insets, GridBagConstraints.WEST, 1.0, 0.0);
        }

        return table;
    }

    /**
     * Builds the lower tab book. The rules panel is assigned inline while its tab is added, so
     * setup's UNIX-only rules update can act only after this method has run.
     */
    public JComponent lowerContainerLayout() {
        super.propertiesPanel = new ActionPropertiesPanel(this);
        super.tagsContainer = new TagsContainer(this);
        ZeroGTaskPanel tabBook = new ZeroGTaskPanel();
        if (DesignerColorPalette.DESIGNER_THEME_BLACK) {
            tabBook.setBackground(DesignerColorPalette.getSubNavBarBGColor());
        }

        tabBook.addTask(IAResourceBundle.getValue("Designer.Customizer.properties"), super.propertiesPanel, DesignerColorPalette.getDesignerColorThree(), DesignerColorPalette.getDesignerColorTwo());
        tabBook.addTask(IAResourceBundle.getValue("Designer.Customizer.rules"), super.rulesPanel = new RuleListPanel(this), DesignerColorPalette.getDesignerColorThree(), DesignerColorPalette.getDesignerColorTwo());
        // The tags container is always created, but it gets a tab only when feature 20 is enabled.
        if (Installer.featureIsEnabled(20)) {
            tabBook.addTask(IAResourceBundle.getValue("Designer.Customizer.BuildConfiguration.BuildView.TagTab.title"), super.tagsContainer, DesignerColorPalette.getDesignerColorThree(), DesignerColorPalette.getDesignerColorTwo());
        }

        tabBook.setVisible(true);
        return tabBook;
    }

    /**
     * Sets the buttons for the selected node in three cases: an uninstall category, a node
     * directly under an OS host, or an ordinary action. A null value or a value that is not a
     * piece disables every button except expand and collapse.
     */
    public void enableButtons(Object value) {
        if (value != null && value instanceof InstallPiece) {
            // Categories move only within the installer's category list. For [A, B, C], selecting
            // A enables only Down and selecting C enables only Up. Left and Right stay off because
            // categories are not nested.
            if (value instanceof UninstallCategory) {
                this.removeButton.setEnabled(!(value instanceof OSHost));
                Vector categories = this.getInstaller().getUninstallCategories();
                this.moveUpButton.setEnabled(categories.elementAt(0) != value);
                this.moveDownButton.setEnabled(categories.elementAt(categories.size() - 1) != value);
                this.moveLeftButton.setEnabled(false);
                this.moveRightButton.setEnabled(false);
                ((TaskCustomizer)this).designerHost.disableEditMenu();
            } else if (value instanceof OSHostNode) {
                this.removeButton.setEnabled(value instanceof DIMReference);
                Vector firstLevelNodes = ((OSHost)((InstallPiece)value).getVisualParent()).getVisualChildrenVector();
                this.moveUpButton.setEnabled(firstLevelNodes.elementAt(0) != value);
                this.moveDownButton.setEnabled(firstLevelNodes.elementAt(firstLevelNodes.size() - 1) != value);
                this.moveLeftButton.setEnabled(false);
                this.moveRightButton.setEnabled(false);
                ((TaskCustomizer)this).designerHost.disableEditMenu();
            } else {
                this.removeButton.setEnabled(true);
                this.moveUpButton.setEnabled(this.canMoveUp((InstallPiece)value));
                this.moveDownButton.setEnabled(this.canMoveDown((InstallPiece)value));
                this.moveLeftButton.setEnabled(this.canMoveLeft((InstallPiece)value));
                this.moveRightButton.setEnabled(this.canMoveRight((InstallPiece)value));
                Enumeration elements = ((InstallPiece)value).getRules();
                ((TaskCustomizer)this).designerHost.enableEditMenu(elements != null && elements.hasMoreElements());
                if (value instanceof InstallPiece && !((InstallPiece)value).isCopyable()) {
                    ((TaskCustomizer)this).designerHost.disableClearItem();
                }

                ((TaskCustomizer)this).designerHost.updatePasteItem();
            }
        } else {
            this.removeButton.setEnabled(false);
            this.moveUpButton.setEnabled(false);
            this.moveDownButton.setEnabled(false);
            this.moveLeftButton.setEnabled(false);
            this.moveRightButton.setEnabled(false);
            ((TaskCustomizer)this).designerHost.disableEditMenu();
        }

        // Expand and collapse act on the whole tree, so they stay enabled whatever is selected.
        this.expandButton.setEnabled(true);
        this.collapseButton.setEnabled(true);
    }

    /**
     * Down is allowed unless the node is the last visual child. With three children, index 2 fails
     * because 2 < 2 is false. A node without a parent cannot move.
     */
    private boolean canMoveDown(InstallPiece action) {
        InstallPiece parent = action.getVisualParent();
        int index = 0;
        if (parent != null) {
            index = parent.getIndexOfVisualChild(action);
            return index < parent.getVisualChildrenVector().size() - 1;
        } else {
            return false;
        }
    }

    /**
     * A missing parent leaves index at 0, so a parentless node reports false without any lookup.
     */
    private boolean canMoveUp(InstallPiece action) {
        InstallPiece parent = action.getVisualParent();
        int index = 0;
        if (parent != null) {
            index = parent.getIndexOfVisualChild(action);
        }

        return index > 0;
    }

    /**
     * Move right nests the node inside the sibling just above it, so that sibling must be an
     * ActionContainer. At index 0, or with no parent, the result is false and parent is never
     * dereferenced.
     */
    private boolean canMoveRight(InstallPiece action) {
        InstallPiece parent = action.getVisualParent();
        int index = 0;
        if (parent != null) {
            index = parent.getIndexOfVisualChild(action);
        }

        if (index > 0) {
            return parent.getVisualChildAt(index - 1) instanceof ActionContainer;
        } else {
            return false;
        }
    }

    /**
     * Move left lifts a node out of its container, so only children of an ActionContainer qualify.
     */
    private boolean canMoveLeft(InstallPiece action) {
        Object parent = action.getVisualParent();
        return parent instanceof ActionContainer;
    }

    /**
     * Removing this listener before adding it keeps repeated calls from registering the panel
     * twice on the add, remove and arrow buttons.
     */
    public void addListeners() {
        this.addFeaturesButton.removeActionListener(this);
        this.removeButton.removeActionListener(this);
        this.moveUpButton.removeActionListener(this);
        this.moveDownButton.removeActionListener(this);
        this.moveLeftButton.removeActionListener(this);
        this.moveRightButton.removeActionListener(this);
        if (this.reloadListener != null) {
            this.removeComponentListener(this.reloadListener);
        }

        this.addFeaturesButton.addActionListener(this);
        this.removeButton.addActionListener(this);
        this.expandButton.addActionListener(this);
        this.collapseButton.addActionListener(this);
        this.moveUpButton.addActionListener(this);
        this.moveDownButton.addActionListener(this);
        this.moveLeftButton.addActionListener(this);
        this.moveRightButton.addActionListener(this);
        // The item listener is attached only when the properties panel is a different instance
        // from the last one seen.
        if (this.itemListenerPanel != super.propertiesPanel) {
        this.itemListenerPanel = super.propertiesPanel;
        // The item delivered by the properties panel is the newly created piece. The tree cleanup
        // runs only if addItemToTree managed to place it.
        super.propertiesPanel.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent ie) {
                InstallPiece action = (InstallPiece)ie.getItem();
                TUninstaller.this.addItemToTree(action);
                if (TUninstaller.isUninstallItemAdded(TUninstaller.this)) {
                    TUninstaller.this.postActionTreeCleanup(action);
                }

            }
        });
        }
        // On each show the table is reloaded, because columns depend on components and features
        // that other tasks may have changed. The previously selected row is restored only if it
        // still exists: with row 5 selected and only 4 rows after the reload, no row is
        // reselected.
        this.reloadListener = new ComponentAdapter() {
            public void componentShown(ComponentEvent ce) {
                TreeTablePane ttpanel = TUninstaller.this.getTTPanel();
                int selectedRow = ttpanel.getTable().getSelectedRow();
                TUninstaller.getActionsTableModel(TUninstaller.this).reload();
                ttpanel.resizeColumns();
                if (selectedRow >= 0 && selectedRow < ttpanel.getTable().getRowCount()) {
                    ttpanel.getTable().setRowSelectionInterval(selectedRow, selectedRow);
                }

            }
        };
        this.addComponentListener(this.reloadListener);
    }

    /**
     * Dispatches on the clicked button. Every branch except Add ends in postActionTreeCleanup with
     * the piece to reselect; Expand and Collapse pass null, and the early returns skip the cleanup
     * entirely.
     */
    public void actionPerformed(ActionEvent ev) {
        InstallPiece parentAction = null;
        Component source = (Component)ev.getSource();
        if (source == this.addFeaturesButton) {
            this.requestAddAction();
        } else {
            InstallPiece action;
            TreePath selectedPath;
            ArrayList expandedPaths;
            int count;
            int index;
            TreePath path;
            if (source == this.removeButton) {
                // Ghost directories cannot be removed with the button. The piece returned by
                // removeItemFromTree is passed to the cleanup as the node to select.
                action = (InstallPiece)this.getTree().getSelectedNode();
                if (action == null) {
                    return;
                }

                if (action instanceof GhostDirectory) {
                    return;
                }

                parentAction = this.removeItemFromTree(action);
                super.propertiesPanel.refreshChooser();
            } else if (source == this.expandButton) {
                count = this.getTree().getRowCount();
                expandedPaths = new ArrayList();
                selectedPath = this.getTree().getSelectionPath();
                // If the selection sits under a collapsed parent, it is moved up to its top-level
                // ancestor, which is a path of exactly two components: the root and one top-level
                // node.
                if (selectedPath != null && !this.getTree().isExpanded(selectedPath.getParentPath())) {
                    // Move the selection up to its top-level ancestor
                    for(; selectedPath.getParentPath().getParentPath() != null; selectedPath = selectedPath.getParentPath()) {
                    }
                }

                for(index = 0; index < count; ++index) {
                    path = this.getTree().getPathForRow(index);
                    // A path whose grandparent is null is a direct child of the root. Only such
                    // nodes that have children are expanded, so deeper levels keep their own
                    // state.
                    if (path.getParentPath().getParentPath() == null && path.getParentPath().getParentPath() == null && this.getTree().getModel().getChildCount(path.getLastPathComponent()) != 0) {
                        expandedPaths.add(path);
                    }
                }

                if (!expandedPaths.isEmpty()) {
                    Iterator iterator = expandedPaths.iterator();

                    while(iterator.hasNext()) {
                        TreePath pathAppend = (TreePath)iterator.next();
                        this.getTree().expandPath(pathAppend);
                    }
                }

                this.getTree().setSelectionPath(selectedPath);
            } else if (source == this.collapseButton) {
                count = this.getTree().getRowCount();
                expandedPaths = new ArrayList();
                selectedPath = this.getTree().getSelectionPath();

                // Move the selection up to its top-level ancestor
                for(; selectedPath != null && selectedPath.getParentPath().getParentPath() != null; selectedPath = selectedPath.getParentPath()) {
                }

                for(index = 0; index < count; ++index) {
                    path = this.getTree().getPathForRow(index);
                    if (path.getParentPath().getParentPath() == null && path.getParentPath().getParentPath() == null && this.getTree().getModel().getChildCount(path.getLastPathComponent()) != 0) {
                        expandedPaths.add(path);
                    }
                }

                if (!expandedPaths.isEmpty()) {
                    for(Iterator iter = expandedPaths.iterator(); iter.hasNext(); this.getTree().collapsePath((TreePath)iter.next())) {
                    }
                }

                this.getTree().setSelectionPath(selectedPath);
            } else if (source == this.moveUpButton) {
                action = (InstallPiece)this.getTree().getSelectedNode();
                if (action == null) {
                    return;
                }

                Vector children = (Vector)null;
                InstallPiece pxParent = action.getVisualParent();
                if (pxParent instanceof Installer) {
                    children = ((Installer)pxParent).getUninstallCategories();
                } else {
                    // A FileAction parent is told that its contents changed before its child order
                    // is edited.
                    if (pxParent instanceof FileAction) {
                        ((FileAction)pxParent).contentsHaveChanged();
                    }

                    children = pxParent.visualChildren;
                }

                index = children.indexOf(action);
                if (index <= 0) {
                    return;
                }

                Object prevItem = children.elementAt(index - 1);
                children.setElementAt(children.elementAt(index), index - 1);
                children.setElementAt(prevItem, index);
                // Both flags are set so that the project counts as unsaved and in need of a
                // rebuild after the reorder.
                this.getInstaller().setSaveDirty(true);
                this.getInstaller().setBuildDirty(true);
                parentAction = action;
            } else if (source == this.moveDownButton) {
                action = (InstallPiece)this.getTree().getSelectedNode();
                if (action == null) {
                    return;
                }

                Vector children = (Vector)null;
                InstallPiece pxParent = action.getVisualParent();
                if (pxParent instanceof Installer) {
                    children = ((Installer)pxParent).getUninstallCategories();
                } else {
                    if (pxParent instanceof FileAction) {
                        ((FileAction)pxParent).contentsHaveChanged();
                    }

                    children = pxParent.visualChildren;
                }

                index = children.indexOf(action);
                if (index >= children.size() - 1) {
                    return;
                }

                Object nextItem = children.elementAt(index + 1);
                children.setElementAt(children.elementAt(index), index + 1);
                children.setElementAt(nextItem, index);
                this.getInstaller().setSaveDirty(true);
                this.getInstaller().setBuildDirty(true);
                parentAction = action;
            } else if (source == this.moveLeftButton) {
                action = (InstallPiece)this.getTree().getSelectedNode();
                if (action == null) {
                    return;
                }

                InstallPiece pxParent = action.getVisualParent();
                if (pxParent instanceof GhostDirectory || action instanceof GhostDirectory) {
                    return;
                }

                Object grandParent = pxParent.getVisualParent();
                Vector children;
                if (grandParent instanceof Installer) {
                    children = ((Installer)grandParent).getUninstallCategories();
                } else {
                    children = ((InstallPiece)grandParent).visualChildren;
                }

                index = children.indexOf(pxParent);
                ((InstallPiece)grandParent).addVisualChild(action, index + 1);
                this.getInstaller().setSaveDirty(true);
                this.getInstaller().setBuildDirty(true);
                parentAction = action;
            } else if (source == this.moveRightButton) {
                action = (InstallPiece)this.getTree().getSelectedNode();
                if (action == null) {
                    return;
                }

                InstallPiece pxParent = action.getVisualParent();
                Vector children = null;
                if (action instanceof GhostDirectory) {
                    return;
                }

                if (pxParent instanceof Installer) {
                    children = ((Installer)pxParent).getUninstallCategories();
                } else {
                    children = pxParent.visualChildren;
                }

                index = children.indexOf(action);
                if (index == 0) {
                    return;
                }

                InstallPiece sibling = (InstallPiece)children.elementAt(index - 1);
                if (!(sibling instanceof ActionContainer)) {
                    return;
                }

                sibling.addVisualChild(action);
                this.getInstaller().setSaveDirty(true);
                this.getInstaller().setBuildDirty(true);
                parentAction = action;
            }

            this.postActionTreeCleanup(parentAction);
        }
    }

    /**
     * Places a piece created through the properties panel. An UninstallHost goes directly under
     * the installer. Otherwise a selected ActionGroup receives the piece, or else the computed
     * insertion parent must be an UninstallHost or an ActionGroup. Any other location shows a
     * message and records failure in uninstallItemAdded.
     */
    public void addItemToTree(InstallPiece parentAction) {
        TUninstaller.InsertionLocation insertion = this.getActionInsertionInfo(-1);
        InstallPiece action = (InstallPiece)this.getTree().getSelectedNode();
        // The piece is marked as belonging to the uninstall phase before any placement is tried,
        // so the mark stays even when placement fails.
        parentAction.setBelongsToUninstallPhase(true);
        if (parentAction instanceof UninstallHost) {
            this.getInstaller().addVisualChild(parentAction);
            this.uninstallItemAdded = true;
            parentAction.addToInstallTree();
            this.cleanupTaskTreeView(parentAction);
        } else if (action instanceof ActionGroup) {
            action.addVisualChild(parentAction);
            this.uninstallItemAdded = true;
            parentAction.addToInstallTree();
            this.cleanupTaskTreeView(parentAction);
        } else {
            if (insertion.parent instanceof UninstallHost || insertion.parent instanceof ActionGroup) {
                insertion.parent.addVisualChild(parentAction, insertion.index);
                this.uninstallItemAdded = true;
                parentAction.addToInstallTree();
                this.cleanupTaskTreeView(parentAction);
                return;
            }

            JOptionPane.showMessageDialog(this, IAResourceBundle.getValue("Designer.Gui.Uninstall.AddActionDialog.AddActionToTree.Message"), IAResourceBundle.getValue("Designer.Gui.Uninstall.AddActionDialog.AddActionToTree.Title"), JOptionPane.INFORMATION_MESSAGE);
            this.uninstallItemAdded = false;
        }

    }

    /**
     * Makes a newly placed piece visible and re-expands it if its stored state says expanded. A
     * null piece, or one the model has no path to, is ignored.
     */
    public void cleanupTaskTreeView(InstallPiece action) {
        if (action != null) {
            TreePath path = super.treeModel.pathTo(action);
            if (path != null) {
                if (action.isNodeExpanded()) {
                    this.getTree().expandPath(path);
                }

                this.getTree().makeVisible(path);
            }
        }

    }

    /**
     * The duplicate is inserted directly after the original under the same parent. Its special
     * properties are restored across its whole subtree first.
     */
    public void addDuplicateNodeToTree(InstallPiece origAction, InstallPiece duplicate) {
        this.restoreSpecialProperties(duplicate);
        InstallPiece parentAction = origAction.getVisualParent();
        int index = parentAction.getIndexOfVisualChild(origAction);
        parentAction.addVisualChild(duplicate, index + 1);
        this.cleanupTaskTreeView(duplicate);
    }

    /**
     * Removes a piece and returns the node to select next. The next node is found before removal,
     * because once detached the piece no longer has a parent or siblings. An OS host chosen as the
     * next node is replaced by its first child.
     */
    public InstallPiece removeItemFromTree(InstallPiece action, boolean destroy) {
        Object nextAction = null;
        if (action == this.getInstaller().getWizardME()) {
            this.getInstaller().setWizardME(null);
        }

        InstallPiece parentAction = action.getVisualParent();
        if (parentAction instanceof FileAction) {
            ((FileAction)parentAction).contentsHaveChanged();
        }

        nextAction = (InstallPiece)((ActionsTreeModel)super.treeModel).getNextSelectionOfNode(action);
        if (nextAction instanceof OSHost) {
            nextAction = ((OSHost)nextAction).getVisualChildAt(0);
        }

        // With destroy, the piece is removed from all trees. Without it, the piece is detached and
        // unlinked from its visual parent only.
        if (destroy) {
            action.removeFromTrees();
        } else {
            action.detachFromTrees();
            parentAction.removeVisualChild(action);
            action.setVisualParent((InstallPiece)null);
        }

        // A ghost directory emptied by the removal is dropped as well, except the one for magic
        // folder 155.
        if (parentAction instanceof GhostDirectory && ((GhostDirectory)parentAction).getDestinationFolder().getId() != 155 && parentAction.getNumberVisualChildren() == 0) {
            parentAction.removeFromTrees();
        }

        return (InstallPiece)nextAction;
    }

    /**
     * Asks the piece's class, by reflection, for a static no-argument method named by
     * getActionVerificationMethodName, invoked with a null receiver. Each visual descendant is
     * checked recursively, and any one that fails makes the result false.
     */
    public boolean pasteableInstallPiece(InstallPiece ip) {
        boolean returnValue = false;

        try {
            Class cls = ip.getClass();
            returnValue = (Boolean)cls.getMethod(this.getActionVerificationMethodName()).invoke((Object)null);
            if (returnValue) {
                returnValue = true;
            }

            Vector children = ip.getAllVisualChildren();

            for(int i = 0; i < children.size(); ++i) {
                if (!this.pasteableInstallPiece((InstallPiece)children.get(i))) {
                    returnValue = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return returnValue;
    }

    /**
     * Checks that the uninstall host of the drop target can hold the piece. For an ActionGroup,
     * every visual descendant's class is tested instead of the group's own class.
     */
    public boolean pasteableInstallPiece(InstallPiece node, InstallPiece parent) {
        boolean returnValue = true;
        if (node instanceof ActionGroup) {
            Vector children = node.getAllVisualChildren();

            for(int i = 0; i < children.size(); ++i) {
                if (!this.getUninstallHostOfNode(parent).canHostClass(children.get(i).getClass())) {
                    return false;
                }
            }

            return returnValue;
        } else {
            returnValue = this.getUninstallHostOfNode(parent).canHostClass(node.getClass());
            return returnValue;
        }
    }

    /**
     * Releases the properties panel's chooser if that panel was ever created.
     */
    public void cleanUp() {
        if (super.propertiesPanel != null) {
            super.propertiesPanel.disposeChooser();
        }

    }

    public InstallPiece showAddFilesAndDirsDialog() {
        Frame frame = GfxUtil.getParentFrame(this);
        // The default cursor is restored after the dialog is disposed. A rejected dialog returns
        // null.
        frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        ZeroGAddFilesDialog dialog = new ZeroGAddFilesDialog(frame, this.getInstaller());
        dialog.initDirectory();
        dialog.showChooser();
        InstallPiece action = null;
        if (dialog.isApproved()) {
            // The files go where an added action would go, relative to the current selection.
            TUninstaller.InsertionLocation insertion = this.getActionInsertionInfo(-1);
            action = this.addFiles(dialog.getFiles(), insertion.parent, insertion.index);
        }

        frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        return action;
    }

    /**
     * Applies the same placement rule as getActionInsertionInfo, but to a given parent. A leaf, or
     * a collapsed container, takes the files as siblings just after it: a file at index 3 in its
     * folder puts the new files at index 4. An expanded container or a ghost directory takes them
     * at index. A null parent or a DIMReference falls back to the ghost directory for magic folder
     * 155.
     */
    private InstallPiece addFilesAtInsertion(Enumeration fileEnum, InstallPiece parentAction, int index) {
        int where = -1;
        if (parentAction != null && !(parentAction instanceof DIMReference)) {
            if (!(parentAction instanceof ActionContainer) && !(parentAction instanceof GhostDirectory) || parentAction instanceof ActionContainer && this.getTree().isCollapsed(super.treeModel.pathTo(parentAction))) {
                InstallPiece localActionCopy = parentAction;
                parentAction = parentAction.getVisualParent();
                if (parentAction != null) {
                    where = parentAction.getIndexOfVisualChild(localActionCopy) + 1;
                }
            } else {
                where = index;
            }
        } else {
            parentAction = this.getInstaller().getGhostDirectory(MagicFolder.get(155));
            where = -1;
        }

        return this.addFiles(fileEnum, parentAction, where);
    }

    /**
     * Adds each file or directory at the same index and returns the last piece created. When an
     * add returns null, the selected node is used in its place. An empty enumeration returns null.
     */
    private InstallPiece addFiles(Enumeration fileEnum, InstallPiece parentAction, int index) {
        InstallPiece newAction = null;

        while(fileEnum.hasMoreElements()) {
            File nextFile = (File)fileEnum.nextElement();
            if (nextFile.isDirectory()) {
                newAction = FileAction.addDirAt(parentAction, nextFile, index);
            } else {
                newAction = FileAction.addFileAt(parentAction, nextFile, index);
            }

            if (newAction == null) {
                newAction = (InstallPiece)this.getTree().getSelectedNode();
            }
        }

        return newAction;
    }

    /**
     * Works out where a new piece goes from the tree selection. An install host, an uninstall
     * host, an expanded container or a ghost directory becomes the parent, with proposedIndex. Any
     * other node makes its own parent the target, at the node's index plus 1. No selection, a
     * DIMReference or an OS host falls back to the ghost directory for magic folder 155 with index
     * -1.
     */
    public TUninstaller.InsertionLocation getActionInsertionInfo(int proposedIndex) {
        TUninstaller.InsertionLocation myLocation = new TUninstaller.InsertionLocation();
        TreeTableTree actionsTree = this.getTree();
        myLocation.parent = (InstallPiece)actionsTree.getSelectedNode();
        if (myLocation.parent != null && !(myLocation.parent instanceof DIMReference) && !(myLocation.parent instanceof OSHost)) {
            if (!(myLocation.parent instanceof InstallHost) && !(myLocation.parent instanceof UninstallHost) && (!(myLocation.parent instanceof ActionContainer) && !(myLocation.parent instanceof GhostDirectory) || myLocation.parent instanceof ActionContainer && actionsTree.isCollapsed(actionsTree.getSelectionPath()))) {
                InstallPiece localActionCopy = myLocation.parent;
                myLocation.parent = myLocation.parent.getVisualParent();
                // If the node has no parent, the location's parent is null and index stays at its
                // default of 0.
                if (myLocation.parent != null) {
                    myLocation.index = myLocation.parent.getIndexOfVisualChild(localActionCopy) + 1;
                }
            } else {
                myLocation.index = proposedIndex;
            }
        } else {
            myLocation.parent = this.getInstaller().getGhostDirectory(MagicFolder.get(155));
            myLocation.index = -1;
        }

        return myLocation;
    }

    /**
     * Adopted pieces get their special properties restored across the whole subtree, as duplicates
     * do.
     */
    @Override
    public void adoptPiece(InstallPiece pieceToAdopt) {
        super.adoptPiece(pieceToAdopt);
        this.restoreSpecialProperties(pieceToAdopt);
    }

    /**
     * A depth-first walk over the visual children. A null enumeration ends the recursion at that
     * node.
     */
    private void restoreSpecialProperties(InstallPiece ip) {
        ip.restoreSpecialPropertiesForCopy();
        Enumeration e = ip.getVisualChildren();
        if (e != null) {
            while(e.hasMoreElements()) {
                this.restoreSpecialProperties((InstallPiece)e.nextElement());
            }
        }

    }

    /**
     * The properties panel is offered the uninstall host of the selected node, so it can offer
     * only actions that host can contain.
     */
    @Override
    public void requestAddAction() {
        Object parentNode = super.treePanel.getTree().getSelectedNode();
        super.propertiesPanel.requestActionAddingWithHost(this.getUninstallHostOfNode(parentNode));
    }

    /**
     * pasteableInstallPiece looks up this method name on each piece's class.
     */
    public String getActionVerificationMethodName() {
        return "canBeUninstallAction";
    }

    /**
     * Static accessors that give the inner and anonymous classes access to private state. Each one
     * only reads or assigns the single field it names.
     */
    public static CustomizerHeaderPanel getActionsToolPanel(TUninstaller tUninstaller) {
        return tUninstaller.actionsToolPanel;
    }

    public static boolean setDisplayingComponents(TUninstaller tUninstaller, boolean b) {
        return tUninstaller.displayingComponents = b;
    }

    public static TableCellRenderer setTableCellRenderer(TUninstaller tUninstaller, TableCellRenderer tableCellRenderer) {
        return tUninstaller.tableCellRenderer = tableCellRenderer;
    }

    public static TableCellRenderer getTableCellRenderer(TUninstaller tUninstaller) {
        return tUninstaller.tableCellRenderer;
    }

    public static TableCellEditor createTableCellEditor(TUninstaller tUninstaller) {
        return tUninstaller.createCellEditor();
    }

    public static boolean isUninstallItemAdded(TUninstaller tUninstaller) {
        return tUninstaller.uninstallItemAdded;
    }

    public static ActionsTableModel getActionsTableModel(TUninstaller tUninstaller) {
        return tUninstaller.tableModel;
    }

    /**
     * Returns the vector captured by the last setup, or null if setup has not run yet.
     */
    public static Vector getUninstallCategories2(TUninstaller tUninstaller) {
        return tUninstaller.uninstallCategories;
    }

    public static boolean isDisplayingComponents(TUninstaller tUninstaller) {
        return tUninstaller.displayingComponents;
    }

    public static InstallPiece addEnumeratedFiles(TUninstaller tUninstaller, Enumeration fileEnum, InstallPiece parentAction, int index) {
        return tUninstaller.addFilesAtInsertion(fileEnum, parentAction, index);
    }

    /**
     * A parent and a position for addVisualChild, filled in by getActionInsertionInfo.
     */
    private class InsertionLocation {
        public InstallPiece parent;
        public int index;

        private InsertionLocation() {
        }
    }

    /**
     * Chooses the root's children: the installer's uninstall categories when there are any,
     * otherwise the uninstall host's visual children. represents tells whether a piece stands for
     * that root in the same two cases.
     */
    private class RootDelegate {
        public TUninstaller owner;

        public Vector getChildren() {
            if (this.owner.getInstaller().getUninstallCategories().size() > 0) {
                return this.owner.getInstaller().getUninstallCategories();
            } else {
                Vector returnValue = this.owner.getInstaller().getUninstallHost().getVisualChildrenVector();
                if (returnValue != null) {
                    return returnValue;
                } else {
                    return null;
                }
            }
        }

        public boolean represents(InstallPiece action) {
            if (this.owner.getInstaller().getUninstallCategories().size() > 0) {
                return this.owner.getInstaller() == action;
            } else {
                return this.owner.getInstaller().getUninstallHost() == action;
            }
        }
    }

    /**
     * Accepts two kinds of drop: a list of files from the system, which become file actions, and
     * an install piece dragged within the tree, which is moved.
     */
    private class ActionsTreeDropTargetListener implements TreeTableTree.DropHandler {
        private ActionsTreeDropTargetListener() {
        }

        /**
         * Returns true only when one of the offered flavors is the install-piece flavor.
         */
        public boolean areDataFlavorsAcceptable(DataFlavor[] flavors) {
            boolean acceptable = false;

            for(int i = 0; i < flavors.length; ++i) {
                if (TreeTableTree.INSTALL_PIECE_FLAVOR.equals(flavors[i])) {
                    acceptable = true;
                    break;
                }
            }

            return acceptable;
        }

        public synchronized boolean handleDrop(Point p, Transferable t) {
            try {
                TreePath path;
                if (t.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
                    // The closest path is used, so a drop below the last row targets the nearest
                    // row instead of nothing.
                    path = TUninstaller.this.getTTPanel().getTree().getClosestPathForLocation(p.x, p.y);
                    InstallPiece dropTarget = (InstallPiece)path.getLastPathComponent();
                    final Iterator filesOnThePasteboard = ((List)t.getTransferData(DataFlavor.javaFileListFlavor)).iterator();
                    Enumeration iterEnum = new Enumeration() {
                        public boolean hasMoreElements() {
                            return filesOnThePasteboard.hasNext();
                        }

                        public Object nextElement() {
                            return filesOnThePasteboard.next();
                        }
                    };
                    // Files are accepted only where the target's uninstall host is an
                    // UninstallHost. Otherwise the view is refreshed and the drop is refused.
                    if (!(TUninstaller.this.getUninstallHostOfNode(dropTarget) instanceof UninstallHost)) {
                        TUninstaller.this.postActionTreeCleanup(dropTarget);
                        return false;
                    }

                    // Index 0 is used only when the target is an expanded container or a ghost
                    // directory, and puts the files first in it. Other targets take the files just
                    // after them.
                    InstallPiece actionAdded = TUninstaller.addEnumeratedFiles(TUninstaller.this, iterEnum, dropTarget, 0);
                    TUninstaller.this.postActionTreeCleanup(actionAdded);
                    return true;
                }

                if (t.isDataFlavorSupported(TreeTableTree.INSTALL_PIECE_FLAVOR)) {
                    path = TUninstaller.this.getTTPanel().getTree().getClosestPathForLocation(p.x, p.y);
                    InstallPiece realDropTarget = (InstallPiece)path.getLastPathComponent();
                    InstallPiece action = (InstallPiece)t.getTransferData(TreeTableTree.INSTALL_PIECE_FLAVOR);
                    // A drop is refused onto the piece itself or into one of its descendants,
                    // which would form a cycle, and also for ghost directories and DIM references.
                    if (action == null || action == realDropTarget || action instanceof GhostDirectory || action.isVisualAncestorOf(realDropTarget) || action instanceof DIMReference) {
                        return false;
                    }

                    if (!TUninstaller.this.pasteableInstallPiece(action, realDropTarget)) {
                        return false;
                    }

                    // The piece is unlinked from its old parent before the insertion point is
                    // computed, so indices under the target are not offset by the piece itself. An
                    // emptied ghost directory, other than that for magic folder 155, is removed as
                    // in removeItemFromTree.
                    InstallPiece oldParent = action.getVisualParent();
                    oldParent.removeVisualChild(action);
                    action.setVisualParent((InstallPiece)null);
                    if (oldParent instanceof GhostDirectory && ((GhostDirectory)oldParent).getDestinationFolder().getId() != 155 && oldParent.getNumberVisualChildren() == 0) {
                        oldParent.removeFromTrees();
                    }

                    // Selecting the target makes getActionInsertionInfo work from it: first child
                    // of an expanded container, otherwise just after the target.
                    TUninstaller.this.getTree().selectNode(realDropTarget);
                    TUninstaller.InsertionLocation insertion = TUninstaller.this.getActionInsertionInfo(0);
                    insertion.parent.addVisualChild(action, insertion.index);
                    TUninstaller.this.postActionTreeCleanup(action);
                    return true;
                }

                System.err.println("Rejected: " + t);
                return false;
            } catch (IOException e) {
                e.printStackTrace();
            } catch (UnsupportedFlavorException e) {
                e.printStackTrace();
            }

            return false;
        }
    }

    /**
     * Maps a row to a tree node and a column to one feature or component. Each cell says whether
     * that node is assigned to it.
     */
    public class ActionsTableModel extends TreeTableModel {
        private ContentProvider provider = null;
        private TUninstaller owner;
        private boolean updating = false;

        public ActionsTableModel(TUninstaller owner) {
            super(owner);
            this.owner = owner;
        }

        public void setProvider(ContentProvider sp) {
            this.provider = sp;
        }

        /**
         * Without an owner, or when the owner's object is not a piece, there are no columns. With
         * feature 2 disabled there is one column. Otherwise there is one column per installable
         * component, or the installer's descendant count in the feature view.
         */
        public int getColumnCount() {
            int count = 0;
            if (this.owner != null) {
                Object root = this.owner.getObject();
                if (root != null && root instanceof InstallPiece) {
                    if (Installer.featureIsEnabled(2L)) {
                        count = TUninstaller.isDisplayingComponents(TUninstaller.this) ? this.owner.getInstaller().getActuallyInstallableComponents().size() : this.owner.getInstaller().countDescendants();
                    } else {
                        count = 1;
                    }

                    return count;
                } else {
                    return 0;
                }
            } else {
                return 0;
            }
        }

        public String getColumnName(int c) {
            return "Column" + (new Integer(c)).toString();
        }

        /**
         * One row per visible tree row, so the table and the tree stay aligned.
         */
        public int getRowCount() {
            int count = 0;
            if (this.owner != null && this.owner.getTTPanel() != null) {
                count = TUninstaller.this.getTTPanel().getTreeModel().getRowCount();
                return count;
            } else {
                return 0;
            }
        }

        /**
         * In the component view a cell is true when the row's node is an install child of the c-th
         * installable component. In the feature view, ghost-directory rows have no value and other
         * rows are tested against the c-th visual descendant as a bundle. Columns out of range
         * give null.
         */
        public Object getValueAt(int r, int c) {
            InstallPiece root = (InstallPiece)TUninstaller.this.getTTPanel().getTreeModel().getNodeAtRow(r);
            if (root != null) {
                if (TUninstaller.isDisplayingComponents(TUninstaller.this)) {
                    if (c >= 0) {
                        Vector configurations = this.owner.getInstaller().getActuallyInstallableComponents();
                        if (c >= configurations.size()) {
                            return null;
                        }

                        InstallPiece config = (InstallPiece)configurations.elementAt(c);
                        return new Boolean(InstallPiece.isInstallChildOf(config, root));
                    }
                } else {
                    if (root instanceof GhostDirectory || c < 0) {
                        return null;
                    }

                    Vector components = this.owner.getInstaller().getVisualDescendants();
                    if (c >= components.size()) {
                        return null;
                    }

                    InstallPiece comp = (InstallPiece)components.elementAt(c);
                    return new Boolean(this.matchesBundle(root, (InstallBundle)comp));
                }

                return null;
            } else {
                return null;
            }
        }

        /**
         * Both lists must be non-empty. A plain piece matches when its first install parent is
         * among the bundle's children, and a container matches when any of its install parents is.
         * A ghost directory matches as soon as both lists are non-empty.
         */
        private boolean matchesBundle(InstallPiece ip, InstallBundle bundle) {
            Vector bundleChildren = bundle.getInstallChildrenVector();
            Vector ipParents = ip.installParents;
            if (bundleChildren != null && bundleChildren.size() != 0) {
                if (ipParents != null && ipParents.size() != 0) {
                    if (!(ip instanceof ActionContainer) && !(ip instanceof GhostDirectory)) {
                        return bundleChildren.contains(ipParents.elementAt(0));
                    } else {
                        if (ip instanceof ActionContainer) {
                            int size = ipParents.size();

                            for(int i = 0; i < size; ++i) {
                                if (bundleChildren.contains(ipParents.elementAt(i))) {
                                    return true;
                                }
                            }

                            return false;
                        } else {
                            return true;
                        }
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }

        /**
         * The edited value is ignored; each click toggles from the current state. The updating
         * flag makes nested calls during an update return at once.
         */
        public void setValueAt(Object value, int r, int c) {
            if (!this.updating && c >= 0) {
                this.updating = true;
                if (TUninstaller.isDisplayingComponents(TUninstaller.this)) {
                    if (c < TUninstaller.this.getInstaller().getActuallyInstallableComponents().size()) {
                        InstallPiece config = (InstallPiece)TUninstaller.this.getInstaller().getActuallyInstallableComponents().elementAt(c);
                        InstallPiece dropItem = (InstallPiece)TUninstaller.this.getTTPanel().getTreeModel().getNodeAtRow(r);
                        if (config != null && dropItem != null) {
                            // In the component view a leaf is only ever set, and nothing happens
                            // if it already belongs to the component. A container is always set,
                            // which reassigns it and its subtree.
                            boolean isSet = !InstallPiece.isInstallChildOf(config, dropItem) || dropItem instanceof ActionContainer;
                            if (isSet) {
                                this.setPieceInstalled(dropItem, config, isSet, true);
                            }

                            TUninstaller.this.getTTPanel().getTable().repaint();
                        }
                    }
                } else if (c < this.owner.getInstaller().countDescendants()) {
                    InstallBundle comp = (InstallBundle)this.owner.getInstaller().getVisualDescendants().elementAt(c);
                    InstallPiece dropItem = (InstallPiece)TUninstaller.this.getTTPanel().getTreeModel().getNodeAtRow(r);
                    if (comp != null && dropItem != null) {
                        // In the feature view, a leaf or an empty container is cleared if its
                        // install component already belongs to the feature, and set otherwise. A
                        // container with children is set unless every child already has the
                        // feature, so a partly assigned container becomes fully assigned.
                        boolean isSet = true;
                        if (!(dropItem instanceof ActionContainer) || dropItem.visualChildren == null || dropItem.visualChildren.size() == 0) {
                            InstallComponent ic = dropItem.getInstallComponent();
                            if (ic != null && ic.installParents != null && ic.installParents.size() != 0 && ic.installParents.contains(comp)) {
                                isSet = false;
                            }
                        } else {
                            boolean hasAllFeatures = DesignerUtil.checkAllChildrenHaveFeature(dropItem, comp);
                            isSet = !hasAllFeatures;
                        }

                        this.setPieceInstalled(dropItem, comp, isSet, true);
                        TUninstaller.this.getTTPanel().getTable().repaint();
                    }
                }

                this.updating = false;
            }
        }

        /**
         * Applies or clears one assignment. In the component view it then recurses into the visual
         * children with changeFeature false, so a whole subtree follows its container.
         */
        private void setPieceInstalled(InstallPiece dropItem, InstallPiece config, boolean isSet, boolean changeFeature) {
            if (isSet) {
                // A container in the component view first loses all its install parents, so it
                // ends up in exactly the one component chosen.
                if (TUninstaller.isDisplayingComponents(TUninstaller.this) && dropItem instanceof ActionContainer) {
                    dropItem.removeAllInstallParents();
                }

                if (!TUninstaller.isDisplayingComponents(TUninstaller.this) && !(dropItem instanceof ActionContainer)) {
                    config = DesignerUtil.getInstallComponentForInstallPiece(dropItem, config, true, TUninstaller.this.getInstaller());
                }

                if (!TUninstaller.isDisplayingComponents(TUninstaller.this) && dropItem instanceof ActionContainer) {
                    this.setContainerInstalled((ActionContainer)dropItem, (InstallBundle)config, true);
                } else {
                    config.addInstallChild(dropItem, changeFeature);
                }
            } else {
                // Clearing with feature 2 disabled only opens the upgrade dialog on a new thread,
                // and returns before any change.
                if (!Installer.featureIsEnabled(2L)) {
                    (new Thread() {
                        public void run() {
                            ZGStandardDialog dialog = new ZGStandardDialog(GfxUtil.getParentFrame(TUninstaller.this), IAResourceBundle.getValue("Designer.Customizer.TActions.timeForUpgrade"), IAResourceBundle.getValue("Designer.Customizer.TActions.installSetsNotInThisEdition"));
                            dialog.show();
                        }
                    }).start();
                    return;
                }

                // Clearing acts only in the feature view. In the component view it changes
                // nothing, and the recursion below passes the clear on unchanged.
                if (!TUninstaller.isDisplayingComponents(TUninstaller.this)) {
                    if (dropItem instanceof ActionContainer) {
                        this.setContainerInstalled((ActionContainer)dropItem, (InstallBundle)config, false);
                    } else {
                        config = DesignerUtil.getInstallComponentForInstallPiece(dropItem, config, false, TUninstaller.this.getInstaller());
                        if (config != null) {
                            config.addInstallChild(dropItem, changeFeature);
                        } else {
                            InstallComponent ic = dropItem.getInstallComponent();
                            if (ic != null) {
                                ic.removeInstallChild(dropItem);
                            }
                        }
                    }
                }
            }

            if (TUninstaller.isDisplayingComponents(TUninstaller.this)) {
                Enumeration e = dropItem.getVisualChildren();
                if (e != null) {
                    while(e.hasMoreElements()) {
                        InstallPiece child = (InstallPiece)e.nextElement();
                        if (child != null) {
                            this.setPieceInstalled(child, config, isSet, false);
                        }
                    }
                }
            }

        }

        /**
         * Applies a feature to the leaves of a container, recursing through nested containers. A
         * container with no children enumeration is treated as the leaf itself. When clearing, a
         * component found by the lookup still receives the child; only a null lookup removes the
         * child from its current component.
         */
        private void setContainerInstalled(ActionContainer df, InstallBundle bundle, boolean isSet) {
            InstallPiece dropFolder = (InstallPiece)df;
            Enumeration e = dropFolder.getVisualChildren();
            if (e != null) {
                while(e.hasMoreElements()) {
                    InstallPiece child = (InstallPiece)e.nextElement();
                    if (child instanceof ActionContainer) {
                        this.setContainerInstalled((ActionContainer)child, bundle, isSet);
                    } else {
                        InstallComponent ic = DesignerUtil.getInstallComponentForInstallPiece(child, bundle, isSet, TUninstaller.this.getInstaller());
                        if (isSet) {
                            ic.addInstallChild(child);
                        } else if (ic != null) {
                            ic.addInstallChild(child);
                        } else {
                            InstallComponent parentComponent = child.getInstallComponent();
                            if (parentComponent != null) {
                                parentComponent.removeInstallChild(child);
                            }
                        }
                    }
                }
            } else {
                InstallComponent ic = DesignerUtil.getInstallComponentForInstallPiece(dropFolder, bundle, isSet, TUninstaller.this.getInstaller());
                if (isSet) {
                    ic.addInstallChild(dropFolder);
                } else if (ic != null) {
                    ic.addInstallChild(dropFolder);
                } else {
                    InstallComponent parentComponent = dropFolder.getInstallComponent();
                    if (parentComponent != null) {
                        parentComponent.removeInstallChild(dropFolder);
                    }
                }
            }

        }

        public void reload() {
            // HEADER_ROW marks a structure change. The column set is rebuilt after a change of
            // view.
            TableModelEvent tme = new TableModelEvent(this, TableModelEvent.HEADER_ROW);
            this.newDataAvailable(tme);
            // The header panel's tree is rebuilt as well, so the column labels it shows match the
            // new column set.
            CustomizerHeaderPanel actionsToolPanel = TUninstaller.this.getTTPanel().getContext();
            if (actionsToolPanel.getTree() != null) {
                actionsToolPanel.populateTree();
                actionsToolPanel.invalidate();
                actionsToolPanel.revalidate();
                actionsToolPanel.repaint();
            }

            TUninstaller.this.getTTPanel().resizeColumns();
        }

        /**
         * Cells can be edited exactly where the renderers draw them.
         */
        public boolean isCellEditable(int r, int c) {
            return this.isSelectableContent(r);
        }

        /**
         * Uninstall host rows and ExecuteUninstallAction rows carry no assignment cell.
         */
        public boolean isSelectableContent(int r) {
            InstallPiece root = (InstallPiece)TUninstaller.this.getTTPanel().getTreeModel().getNodeAtRow(r);
            return !(root instanceof UninstallHost) && !(root instanceof ExecuteUninstallAction);
        }

        /**
         * Container rows show a tri-state control, because their children may be only partly
         * assigned.
         */
        public boolean isSpecialParentNode(int r) {
            InstallPiece root = (InstallPiece)TUninstaller.this.getTTPanel().getTreeModel().getNodeAtRow(r);
            return root instanceof ActionContainer;
        }
    }

    /**
     * Gives the tree its structure. The root's children are the uninstall categories captured in
     * setup, and every other node's children are its visual children. It also keeps a row cache
     * for table lookups.
     */
    public class ActionsTreeModel extends InstallPieceTreeModel implements TreeExpansionListener {
        private TUninstaller owner;
        private Vector rowCache = null;

        public ActionsTreeModel(TUninstaller owner) {
            super(owner);
            this.owner = owner;
        }

        /**
         * Registers the model on the owner's tree, if that tree already exists.
         */
        public void setExpansionListener() {
            if (this.owner.getTree() != null) {
                this.owner.getTree().addTreeExpansionListener(this);
            }

        }

        /**
         * Row lookups go through a cache of the visible nodes in display order, built on first
         * use. selectionChanged, expanding, collapsing and an out-of-range lookup rebuild or drop
         * it.
         */
        public Object getNodeAtRow(int rowIndex) {
            Object atRow = null;
            if (this.rowCache == null) {
                this.rebuildRowCache();
            }

            if (this.rowCache != null) {
                if (rowIndex > -1 && rowIndex < this.rowCache.size()) {
                    atRow = this.rowCache.elementAt(rowIndex);
                    return atRow;
                }

                // An index outside the cache drops the cache, and the node is then found by
                // walking from the first top-level node. Row 0 is that first node, and each
                // further row is one getNextVisibleNode step.
                this.rowCache = null;
            }

            if (this.owner != null) {
                for(atRow = this.getChild(super.root, 0); rowIndex > 0 && atRow != null; --rowIndex) {
                    atRow = this.getNextVisibleNode(atRow);
                }
            }

            return atRow;
        }

        /**
         * Lists every visible node in display order, following getNextVisibleNode from the root's
         * first child until it returns null.
         */
        private void rebuildRowCache() {
            this.rowCache = null;
            this.rowCache = new Vector();

            for(Object node = this.getChild(super.root, 0); node != null; node = this.getNextVisibleNode(node)) {
                this.rowCache.addElement(node);
            }

        }

        // Returns the node shown in the row after the given one, or null at the end
        private Object getNextVisibleNode(Object node) {
            Object nextVisibleNode = null;
            if (node != null) {
                if (this.isNodeExpanded(node)) {
                    nextVisibleNode = this.getChild(node, 0);
                }

                if (nextVisibleNode == null) {
                    nextVisibleNode = this.getNextSiblingOfNode(node);
                }

                // Climbs through the ancestors until one has a next sibling. Reaching the root
                // means the walk is at the last row, so the result becomes null.
                for(; nextVisibleNode == null; nextVisibleNode = this.getNextSiblingOfNode(node)) {
                    node = this.getParentOfNode(node);
                    if (node == null || node == super.root) {
                        nextVisibleNode = super.root;
                        break;
                    }
                }

                if (nextVisibleNode == super.root) {
                    nextVisibleNode = null;
                }
            }

            return nextVisibleNode;
        }

        /**
         * The root is never a leaf and a null node always is. Any other node is a leaf when it has
         * no visual children.
         */
        public boolean isLeaf(Object node) {
            if (node != super.root && node != null) {
                return ((InstallPiece)node).getNumberVisualChildren() == 0;
            } else if (node == super.root) {
                return false;
            } else {
                return true;
            }
        }

        /**
         * Counts the top-level nodes plus the rows below each expanded one. Two categories where
         * only the first is expanded, with 3 collapsed children, give 1 + 3 + 1 = 5.
         */
        public int getRowCount() {
            if (this.owner != null) {
                int rows = 0;

                for(int i = 0; this.getChild(super.root, i) != null; ++i) {
                    if (this.isNodeExpanded(this.getChild(super.root, i))) {
                        rows += this.countVisibleRows(this.getChild(super.root, i));
                    } else {
                        ++rows;
                    }
                }

                return rows;
            } else {
                return 0;
            }
        }

        /**
         * Counts the node itself plus, when it is expanded, the rows of each child, recursively.
         */
        private int countVisibleRows(Object node) {
            int rows = 1;
            if (this.isNodeExpanded(node)) {
                for(int i = 0; this.getChild(node, i) != null; ++i) {
                    if (this.isNodeExpanded(node)) {
                        rows += this.countVisibleRows(this.getChild(node, i));
                    }
                }
            }

            return rows;
        }

        public boolean isNodeExpanded(Object node) {
            return ((InstallPiece)node).isNodeExpanded();
        }

        /**
         * The expanded state is stored on the piece itself, where cleanupTaskTreeView and the row
         * walks read it. The cache is dropped because the visible rows have changed.
         */
        public void treeExpanded(TreeExpansionEvent tee) {
            InstallPiece expandedNode = (InstallPiece)tee.getPath().getLastPathComponent();
            expandedNode.setNodeExpanded(true);
            this.rowCache = null;
        }

        public void treeCollapsed(TreeExpansionEvent tee) {
            InstallPiece collapsedNode = (InstallPiece)tee.getPath().getLastPathComponent();
            collapsedNode.setNodeExpanded(false);
            this.rowCache = null;
        }

        /**
         * The root's child count is the category count, but only while the owner's object is an
         * InstallPiece.
         */
        public int getChildCount(Object node) {
            if (node == null) {
                return 0;
            } else {
                if (node == super.root) {
                    if (this.owner != null) {
                        Object dr = this.owner.getObject();
                        if (dr != null && dr instanceof InstallPiece) {
                            return TUninstaller.getUninstallCategories2(this.owner).size();
                        }

                        return 0;
                    }

                    return 0;
                }

                return ((InstallPiece)node).getNumberVisualChildren();
            }
        }

        /**
         * Returns null past the last child instead of throwing, and the row walks use that null as
         * their end marker. The root and the installer both map to the category vector.
         */
        public Object getChild(Object parent, int index) {
            Object root = TUninstaller.this.getObject();
            if (root instanceof InstallPiece) {
                ((InstallPiece)root).getInstaller();
                Object elementAt;
                if (parent == super.root) {
                    if (TUninstaller.getUninstallCategories2(TUninstaller.this).size() > index) {
                        elementAt = TUninstaller.getUninstallCategories2(TUninstaller.this).elementAt(index);
                        return elementAt;
                    } else {
                        return null;
                    }
                } else {
                    Object result;
                    if (parent instanceof Installer) {
                        if (TUninstaller.getUninstallCategories2(TUninstaller.this).size() > index) {
                            result = TUninstaller.getUninstallCategories2(TUninstaller.this).elementAt(index);
                            return result;
                        } else {
                            return null;
                        }
                    } else {
                        InstallPiece realParent = (InstallPiece)parent;
                        if (realParent.visualChildren != null && realParent.visualChildren.size() > index) {
                            result = realParent.getVisualChildAt(index);
                            return result;
                        } else {
                            return null;
                        }
                    }
                }
            } else {
                return null;
            }
        }

        /**
         * Empty ghost directories are skipped, recursively, so they never appear as the next row.
         */
        public Object getNextSiblingOfNode(Object node) {
            InstallPiece result = null;
            if (node != null) {
                InstallPiece realNode = (InstallPiece)node;
                InstallPiece parent = realNode.getVisualParent();
                if (parent != null) {
                    int index;
                    if (parent instanceof Installer) {
                        Installer parentInstaller = (Installer)parent;
                        index = TUninstaller.getUninstallCategories2(TUninstaller.this).indexOf(realNode);
                        if (index < TUninstaller.getUninstallCategories2(TUninstaller.this).size() - 1) {
                            result = (InstallPiece)TUninstaller.getUninstallCategories2(TUninstaller.this).elementAt(index + 1);
                        } else {
                            result = null;
                        }
                    } else {
                        index = parent.getIndexOfVisualChild(realNode);
                        if (index < parent.getNumberVisualChildren() - 1) {
                            result = parent.getVisualChildAt(index + 1);
                        } else {
                            result = null;
                        }
                    }

                    if (result != null && result instanceof GhostDirectory && this.getChild(result, 0) == null) {
                        result = (InstallPiece)this.getNextSiblingOfNode(result);
                    }
                }
            }

            return result;
        }

        /**
         * Chooses the node to select after a removal: the next sibling first, then the previous
         * one, then the parent. Among categories a single one gives null, and removing the last
         * one selects the one before it. Empty ghost directories are skipped as in
         * getNextSiblingOfNode.
         */
        public Object getNextSelectionOfNode(Object node) {
            InstallPiece result = null;
            if (node != null) {
                InstallPiece realNode = (InstallPiece)node;
                InstallPiece parent = realNode.getVisualParent();
                if (parent instanceof Installer) {
                    Installer parentInstaller = (Installer)parent;
                    int index = TUninstaller.getUninstallCategories2(TUninstaller.this).indexOf(realNode);
                    int size = TUninstaller.getUninstallCategories2(TUninstaller.this).size();
                    if (size == 1) {
                        result = null;
                    } else if (index < size - 1) {
                        result = (InstallPiece)TUninstaller.getUninstallCategories2(TUninstaller.this).elementAt(index + 1);
                    } else if (index >= size - 1) {
                        result = (InstallPiece)TUninstaller.getUninstallCategories2(TUninstaller.this).elementAt(index - 1);
                    } else {
                        result = null;
                    }
                } else {
                    int index = parent.getIndexOfVisualChild(realNode);
                    if (index < parent.getNumberVisualChildren() - 1) {
                        result = parent.getVisualChildAt(index + 1);
                    } else if (index != 0 && parent.getNumberVisualChildren() - 1 >= 1) {
                        result = parent.getVisualChildAt(index - 1);
                    } else if (index == 0) {
                        result = parent;
                    } else if (parent instanceof InstallDirectory) {
                        result = parent;
                    } else if (parent instanceof GhostDirectory && !(((GhostDirectory)parent).getDestinationFolder() instanceof InstallDirMF)) {
                        result = (InstallPiece)this.getNextSelectionOfNode(parent);
                    } else {
                        result = null;
                    }
                }

                if (result != null && result instanceof GhostDirectory && this.getChild(result, 0) == null) {
                    result = (InstallPiece)this.getNextSiblingOfNode(result);
                }
            }

            return result;
        }

        public String nodeToString(Object node) {
            if (node != super.root) {
                return ((InstallPiece)node).getVisualNameSelf();
            } else {
                return "Root";
            }
        }

        /**
         * The selected node goes to the properties and rules containers. A root selection or an
         * empty selection clears them. The row cache is rebuilt after every selection change.
         */
        public void onSelectionChanged(TreeSelectionEvent tse) {
            TreePath path = tse.getNewLeadSelectionPath();
            if (path != null) {
                Object lastComponent = path.getLastPathComponent();
                if (lastComponent != null && lastComponent != super.root) {
                    TUninstaller.this.setObjectOnSubContainers(lastComponent);
                } else {
                    path = null;
                    TUninstaller.this.setObjectOnSubContainers((Object)null);
                }
            } else {
                path = null;
                TUninstaller.this.setObjectOnSubContainers((Object)null);
            }

            this.rebuildRowCache();
        }
    }

    /**
     * Holds two editors: a plain toggle for ordinary rows and a tri-state control in a panel for
     * container rows. getTableCellEditorComponent chooses between them per row.
     */
    public class ActionTableCellEditor extends TreeTableCellEditor {
        private GridBagPanel panel = new GridBagPanel();
        private JComponent component;
        private TreeTableCellEditor.EditorDelegate checkboxValueHandler;
        private TreeTableCellEditor.EditorDelegate radioValueHandler;

        public ActionTableCellEditor(TriStateButton valueComponent, final JToggleButton toggleButton) {
            this.component = toggleButton;
            // Accepts a Boolean or the string "true"; any other value leaves the toggle
            // unselected.
            this.radioValueHandler = new TreeTableCellEditor.EditorDelegate() {
                public void setValue(Object value) {
                    boolean selected = false;
                    if (value instanceof Boolean) {
                        selected = (Boolean)value;
                    } else if (value instanceof String) {
                        selected = value.equals("true");
                    }

                    toggleButton.setSelected(selected);
                }

                public Object getCellEditorValue() {
                    return new Boolean(toggleButton.isSelected());
                }
            };
            // The delegate listens to the toggle, so a click commits the edit at once.
            toggleButton.addActionListener(this.radioValueHandler);
            // When the mouse leaves the toggle, editing stops through the toggle's own delegate.
            toggleButton.addMouseListener(new MouseAdapter() {
                public void mouseExited(MouseEvent mevt) {
                    ActionTableCellEditor.forwardCheckboxExit(ActionTableCellEditor.this, mevt);
                }
            });
            GridBagPanel editorPanel = this.panel;
            Component valueView = (Component)valueComponent;
            GridBagConstraints constraints = GridBagDefaults.CONSTRAINTS;
            GridBagConstraints secondConstraints = GridBagDefaults.CONSTRAINTS;
            GridBagConstraints thirdConstraints = GridBagDefaults.CONSTRAINTS;
            Insets noInsets = new Insets(0, 0, 0, 0);
            GridBagConstraints fourthConstraints = GridBagDefaults.CONSTRAINTS;
            editorPanel.add(valueView, 0, 0, 0, 0, GridBagConstraints.NONE, noInsets, GridBagConstraints.CENTER, 0.0, 0.0);
            this.checkboxValueHandler = new TreeTableCellEditor.EditorDelegate() {
                public void setValue(Object value) {
                    boolean selected = false;
                    if (value instanceof Boolean) {
                        selected = (Boolean)value;
                    } else if (value instanceof String) {
                        selected = value.equals("true");
                    }

                    // The tri-state editor always starts from the same state, whatever the cell value
                    valueComponent.setState(TriState.UNCHECKED);
                }

                public Object getCellEditorValue() {
                    // Only CHECKED counts as true, so a partly checked state reads as false.
                    return new Boolean(valueComponent.getState().toString().equals(TriState.CHECKED.toString()));
                }
            };
            valueComponent.addStateChangeListener(this.checkboxValueHandler);
            // When the mouse leaves the tri-state control, editing stops through the checkbox
            // delegate, which is that control's own.
            valueComponent.addMouseListener(new MouseAdapter() {
                public void mouseExited(MouseEvent mevt) {
                    ActionTableCellEditor.forwardRadioExit(ActionTableCellEditor.this, mevt);
                }
            });
            // The toggle is the default until the first row is edited.
            super.editorComponent = toggleButton;
            super.editorDelegate = this.radioValueHandler;
        }

        private void handleCheckboxExit(MouseEvent mevt) {
            this.radioValueHandler.stopEditing();
        }

        private void handleRadioExit(MouseEvent mevt) {
            this.checkboxValueHandler.stopEditing();
        }

        /**
         * Container rows get the tri-state panel and every other row gets the toggle. Both the
         * component and the delegate are swapped before the superclass builds the editor.
         */
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int col) {
            if (((TUninstaller.ActionsTableModel)table.getModel()).isSpecialParentNode(row)) {
                super.editorComponent = this.panel;
                super.editorDelegate = this.checkboxValueHandler;
            } else {
                super.editorComponent = this.component;
                super.editorDelegate = this.radioValueHandler;
            }

            return super.getTableCellEditorComponent(table, value, isSelected, row, col);
        }

        /**
         * Static forwarders that let the anonymous mouse listeners reach the private exit
         * handlers.
         */
        public static void forwardCheckboxExit(ActionTableCellEditor e, MouseEvent mevt) {
            e.handleCheckboxExit(mevt);
        }

        public static void forwardRadioExit(ActionTableCellEditor e, MouseEvent mevt) {
            e.handleRadioExit(mevt);
        }
    }

    /**
     * Draws a check box only where the table model allows a selectable cell, and draws it as
     * tri-state on container rows.
     */
    public class ActionTableCheckboxRenderer extends CheckBoxCellRenderer {
        public ActionTableCheckboxRenderer(int columnWidth) {
            super(columnWidth);
        }

        public boolean isRenderable(JTable t, int row, int col) {
            return ((TUninstaller.ActionsTableModel)t.getModel()).isSelectableContent(row);
        }

        public boolean drawAsTriState(JTable t, int row, int col) {
            return ((TUninstaller.ActionsTableModel)t.getModel()).isSpecialParentNode(row);
        }
    }

    /**
     * The radio-button counterpart for the component view, with the same row rules.
     */
    public class ActionTableRadioButtonRenderer extends RadioButtonCellRenderer {
        public ActionTableRadioButtonRenderer(int columnWidth) {
            super(columnWidth);
        }

        public boolean isRenderable(JTable t, int row, int col) {
            return ((TUninstaller.ActionsTableModel)t.getModel()).isSelectableContent(row);
        }

        public boolean drawAsTriState(JTable t, int row, int col) {
            return ((TUninstaller.ActionsTableModel)t.getModel()).isSpecialParentNode(row);
        }
    }

    /**
     * The icon combines the piece's instance icons. A node that is not a piece gets no icon.
     */
    public class ActionTreeCellRenderer extends TreeNodeRenderer {
        public ActionTreeCellRenderer(InstallPieceTreeModel model) {
            super(model);
        }

        public Icon getNodeIcon(Object obj) {
            CompositeImageIcon c = null;
            if (obj instanceof InstallPiece) {
                c = new CompositeImageIcon(((InstallPiece)obj).getInstanceIcons());
            }

            return c;
        }
    }
}

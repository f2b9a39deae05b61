/*
 * Shows the installer's components as a flat tree next to a checkbox table with one column per
 * visual descendant of the installer, and edits how components are assigned. Toggling a cell adds
 * the row's component as an install child of the column's piece, or removes it. The same toggle
 * then repeats for that component's visual children. Buttons and drag-and-drop add, remove, clean
 * and reorder entries in installer.installComponents, and the rule actions move rules through the
 * shared ruleEditor clipboard. Nearly every edit ends in postActionTreeCleanup, which reloads the
 * tree, reselects a piece and pushes it into the properties, rules and tags panels. The static
 * accessors at the end hand the private panels and models to the inner classes.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.DesignerHost;
import com.zerog.ia.designer.InstallTreeCustomizer;
import com.zerog.ia.designer.TaskCustomizer;
import com.zerog.ia.designer.build.BuildSettings;
import com.zerog.ia.designer.gui.CompositeImageIcon;
import com.zerog.ia.designer.gui.DesignerColorPalette;
import com.zerog.ia.designer.swingutils.JZGButton;
import com.zerog.util.zgbutton.ZGTaskButton;
import com.zerog.ia.designer.util.DesignerUtil;
import com.zerog.ia.installer.GhostDirectory;
import com.zerog.ia.installer.InstallComponent;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.Rule;
import com.zerog.ia.installer.VMComponent;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;
import com.zerog.awt.ZGStandardDialog;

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
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.TreePath;

import unnamed.ContentProvider;
import unnamed.CustomizerHeaderPanel;
import unnamed.CustomizerPanel;
import unnamed.Dashboard;
import unnamed.DesignerFonts;
import unnamed.GfxUtil;
import unnamed.GridBagPanel;
import unnamed.HelpRegistry;
import unnamed.InstallPieceTreeModel;
import unnamed.MessageDialog;
import unnamed.RuleChooserDialog;
import unnamed.RuleListPanel;
import unnamed.ThemedCheckBox;
import unnamed.TreeNodeRenderer;
import unnamed.TreeTableModel;
import unnamed.TreeTablePane;
import unnamed.TreeTableTree;
import unnamed.ZeroGTaskPanel;
import unnamed.DesignerColors;

public class TComponents extends TaskCustomizer implements ActionListener
{
	/**
	 * Table half of the tree-table, with rows matching tree rows and columns matching the
	 * installer's visual descendants; each cell is a Boolean from InstallPiece.isInstallChildOf.
	 */
	public class ComponentTableModel extends TreeTableModel
	{
		/**
		 * Stored by setProvider but not read anywhere in this class.
		 */
		private ContentProvider provider = null;
		private TComponents owner = null;
		/**
		 * Set while setInstallChild runs so that a nested setValueAt call made during the update
		 * is ignored.
		 */
		private boolean updating = false;

		public ComponentTableModel(TComponents owner)
		{
			super(owner);
			this.owner = owner;
		}

		public void setProvider(ContentProvider provider)
		{
			this.provider = provider;
		}

		/**
		 * Returns 0 until the customizer holds an InstallPiece. After that it returns the
		 * installer's descendant count when feature 4 is enabled, and a single column otherwise.
		 */
		public int getColumnCount()
		{
			if (this.owner != null)
			{
				Object object = this.owner.getObject();
				if (object != null && object instanceof InstallPiece)
				{
					if (Installer.featureIsEnabled(4L))
					{
						return TComponents.this.getInstaller().countDescendants();
					}
					else
					{
						return 1;
					}
				}
				else
					return 0;
			}
			else
				return 0;
		}

		/**
		 * Column names are only positional, e.g. position 2 gives "Column2".
		 */
		public String getColumnName(int pos)
		{
			return "Column" + new Integer(pos).toString();
		}

		public int getRowCount()
		{
			if (this.owner != null)
			{
				// Rows come from the tree model, so table row N always shows the tree node at row
				// N.
				return treeModelOf(this.owner).getRowCount();
			}
			else
				return 0;
		}

		/**
		 * Looks up the component at the row and the piece at the column's index in
		 * getVisualDescendants. It returns null for an unknown row, a negative column or a column
		 * past the list, e.g. column 5 with 5 descendants.
		 */
		public Object getValueAt(int row, int column)
		{
			InstallPiece par = (InstallPiece) treeModelOf(this.owner).getNodeAtRow(row);
			if (par != null)
			{
				if (column >= 0)
				{
					Vector vec = this.owner.getInstaller().getVisualDescendants();
					if (column >= vec.size())
					{
						return null;
					}
					InstallPiece child = (InstallPiece) vec.elementAt(column);
					return new Boolean(InstallPiece.isInstallChildOf(child, par));
				}
				else
					return null;
			}
			else
				return null;
		}

		/**
		 * The incoming value is ignored and the cell's current state is inverted instead, so each
		 * click toggles whatever the model reports.
		 */
		public void setValueAt(Object value, int row, int column)
		{
			if (!updating)
			{
				if (column >= 0)
				{
					if (column < TComponents.this.getInstaller().countDescendants())
					{
						InstallPiece child = (InstallPiece) TComponents.this.getInstaller().getVisualDescendants().elementAt(column);
						InstallPiece par = (InstallPiece) treeModelOf(this.owner).getNodeAtRow(row);
						if (child != null && par != null)
						{
							boolean currentchecked = InstallPiece.isInstallChildOf(child, par);
							updating = true;
							setInstallChild(par, child, !currentchecked);
							updating = false;
							// Only the table is repainted, because the tree side does not change
							// when an assignment changes.
							treePanelOf(TComponents.this).getTable().repaint();
						}
					}
				}
			}
		}

		/**
		 * Recursive: it first adds or removes par under child, then repeats for each visual child
		 * of par, so a whole subtree gets the same assignment. Adding skips pieces that are
		 * already assigned but still recurses into their children.
		 */
		public void setInstallChild(InstallPiece par, InstallPiece child, boolean add)
		{

			if (add)
			{
				if (!InstallPiece.isInstallChildOf(child, par))
					child.addInstallChild(par);
			}
			else
			{
				if (InstallPiece.isInstallChildOf(child, par))
				{
					// Removing an existing assignment needs feature 4. Without it, a notice dialog
					// is shown and the method returns before touching par or any of its children.
					if (!Installer.featureIsEnabled(4L))
					{

						// The dialog is opened from a new thread, so setValueAt returns and
						// repaints without waiting for it to close.
						new Thread()
						{
							public void run()
							{
								ZGStandardDialog dlg = new ZGStandardDialog(GfxUtil.getParentFrame(TComponents.this), IAResourceBundle.getValue("Designer.Customizer.TInstallTree.qTimeForUpgrade"), IAResourceBundle.getValue("Designer.Customizer.TInstallTree.productFeatureNotAvailableInVersion"));
								dlg.show();
							}
						}.start();
						return;

					}
					else
						child.removeInstallChild(par);
				}
			}
			Enumeration e = par.getVisualChildren();
			if (e != null)
			{
				while (e.hasMoreElements())
				{
					InstallPiece p = (InstallPiece) e.nextElement();
					if (p != null)
					{
						setInstallChild(p, child, add);
					}
				}
			}

		}

		public void reload()
		{
			
			// A HEADER_ROW event tells the table that its structure changed, so columns are
			// rebuilt to match the current descendant count.
			this.newDataAvailable(new TableModelEvent(this, TableModelEvent.HEADER_ROW));
			CustomizerHeaderPanel panel = treePanelOf(TComponents.this).getContext();
			// The header tree is repopulated only if the header panel already has one.
			if (panel.getTree() != null)
			{
				panel.populateTree();
				panel.invalidate();
				panel.revalidate();
				panel.repaint();
			}
			// Column widths are reset last, after the rebuilt columns exist.
			treePanelOf(TComponents.this).resizeColumns();
		}
	}

	public class ComponentTreeCellRenderer extends TreeNodeRenderer
	{
		public ComponentTreeCellRenderer(InstallPieceTreeModel treeModel)
		{
			super(treeModel);

		}

		/**
		 * Builds the icon from the piece's instance icons. Nodes that are not InstallPiece
		 * objects, such as the root, get no icon.
		 */
		public Icon getNodeIcon(Object obj)
		{
			CompositeImageIcon icon = null;
			if (obj instanceof com.zerog.ia.installer.InstallPiece)
				icon = new CompositeImageIcon(((InstallPiece) obj).getInstanceIcons());
			return icon;
		}
	}

	/**
	 * A one-level tree: the root's children are the entries of installer.installComponents in
	 * order, and every other node is a leaf. Because of this, a tree row index is also an index
	 * into that vector.
	 */
	public class ComponentTreeModel extends InstallPieceTreeModel
	{
		private TComponents owner = null;
		private Vector listCache = null;

		public ComponentTreeModel(TComponents owner)
		{
			super(owner);
			this.owner = owner;
		}

		public Object getNodeAtRow(int row)
		{
			// Indexes installComponents directly, which is only correct because the tree is flat
			// and row order matches vector order.
			return TComponents.this.getInstaller().installComponents.elementAt(row);
		}

		/**
		 * Returns the component after obj in installComponents, or null when obj is the last one.
		 * For example, with three components, index 2 gives 3, which is not below 3, so the result
		 * is null.
		 */
		private Object nextComponent(Object obj)
		{
			InstallPiece component = (InstallPiece) obj;
			int index = this.owner.getInstaller().installComponents.indexOf(component);
			if (index + 1 < this.owner.getInstaller().installComponents.size())
			{
				return this.owner.getInstaller().installComponents.elementAt(index + 1);
			}
			else
				return null;
		}

		/**
		 * Non-root nodes have no children. The root has none until the customizer's object is an
		 * InstallPiece.
		 */
		public int getChildCount(Object node)
		{
			if (node != super.root)
			{
				return 0;
			}
			else
			{
				if (this.owner != null)
				{
					Object object = this.owner.getObject();
					if (object != null && object instanceof InstallPiece)
					{
						return this.owner.getInstaller().installComponents.size();
					}
					else
						return 0;
				}
				else
					return 0;
			}
		}

		/**
		 * Returns null for a non-root parent, an index past the end, or when no InstallPiece is
		 * set.
		 */
		public Object getChild(Object par, int index)
		{
			if (par == super.root)
			{
				Object object = this.owner.getObject();
				if (object != null && object instanceof InstallPiece)
				{
					if (this.owner.getInstaller().installComponents.size() > index)
						return this.owner.getInstaller().installComponents.elementAt(index);
				}
			}
			return null;
		}

		public String nodeToString(Object obj)
		{
			// Every non-root node is cast to InstallComponent for its display name, so only such
			// objects may appear in installComponents.
			if (obj != super.root)
				return ((InstallComponent) obj).getVisualNameSelf();
			else
				return "Root";
		}

		/**
		 * A selection that is missing or falls on the root clears the properties, rules and tags
		 * panels and disables the buttons. Any other node is pushed to all three panels.
		 */
		public void onSelectionChanged(TreeSelectionEvent evt)
		{
			Object selected = null;
			TreePath path = evt.getNewLeadSelectionPath();
			if (path != null)
			{
				selected = path.getLastPathComponent();
				if (selected != null && selected != super.root)
				{
					setObjectOnSubContainers(selected);
					TComponents.this.enableButtons(selected);
				}
				else
				{
					setObjectOnSubContainers(null);
					TComponents.this.enableButtons(null);
				}
			}
			else
			{
				setObjectOnSubContainers(null);
				TComponents.this.enableButtons(null);
			}
		}

		/**
		 * Keeps the three tab panels and the button states pointing at the same object. Passing
		 * null clears them.
		 */
		public void setObjectOnSubContainers(Object object)
		{
			propertiesPanelOf(TComponents.this).setObject(object);
			rulesPanelOf(TComponents.this).setInstallPiece(object);
			tagsPanelOf(TComponents.this).setObject(object);
			TComponents.this.enableButtons(object);
		}

		/**
		 * Static bridge that lets the outer class call the private nextComponent.
		 */
		public static Object nextComponentOf(ComponentTreeModel componentTreeModel, Object obj)
		{
			return componentTreeModel.nextComponent(obj);
		}
	}

	

	/**
	 * Created in createTreeArea. createTabPanel reads its tree, so the tree area must be built
	 * first.
	 */
	private TreeTablePane treePanel;
	private ComponentTreeModel treeModel;
	private ComponentTableModel tableModel;
	private InstallComponentCust propertiesPanel;
	private RuleListPanel rulesPanel;
	private TagsContainer tagsPanel;
	private JZGButton addButton;
	private JZGButton cleanButton;
	private JZGButton removeButton;
	private ThemedCheckBox autoCleanCheckBox;
	
	

	private JZGButton moveUpButton;
	private JZGButton moveDownButton;

	/**
	 * Width passed to TreeTablePane for the tree side.
	 */
	public final int treeWidth = 390;
	/**
	 * Width passed to TreeTablePane for the table columns, taken from InstallTreeCustomizer.
	 */
	public final int columnWidth = InstallTreeCustomizer.getColumnWidth();

	public TComponents(ZGTaskButton taskButton, DesignerHost host)
	{
		super(taskButton, host);
	}
	

	/**
	 * Builds the tree area before the tab panel, because createTabPanel hands the tree to the
	 * properties panel. Listeners are attached only afterwards, once every button exists. The tree
	 * area gets both weights of 1.0 and takes all spare space, while the tab panel only stretches
	 * horizontally.
	 */
	public void createUI()
	{

		this.setAccentColor(DesignerColorPalette.getDesignerColorTwo());
		this.setForeground(DesignerColors.getTextColor());
		this.setBackground(Dashboard.backgroundColor);
		this.setFont(DesignerFonts.defaultFont);

		// The black theme uses the shared InstallTreeCustomizer paddings. The other theme uses
		// fixed insets.
		if (DesignerColorPalette.DESIGNER_THEME_BLACK)
		{
			this.setBackground(DesignerColorPalette.getDesignerColorFour());
			this.add(createTreeArea(), 0, 0, 1, 1, GridBagConstraints.BOTH, new Insets(InstallTreeCustomizer.cUpperTopPad, InstallTreeCustomizer.cLeftPad, InstallTreeCustomizer.cLowerTopPad, InstallTreeCustomizer.cRightPad), GridBagConstraints.CENTER, 1.0, 1.0);
			this.add(createTabPanel(), 0, 1, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(InstallTreeCustomizer.cLowerTopPad, InstallTreeCustomizer.cLeftPad, InstallTreeCustomizer.cLowerBottomPad, InstallTreeCustomizer.cRightPad), GridBagConstraints.CENTER, 1.0, 0.0);
		}
		else
		{
			this.add(createTreeArea(), 0, 0, 1, 1, GridBagConstraints.BOTH, new Insets(2, 4, 0, 3), GridBagConstraints.CENTER, 1.0, 1.0);
			this.add(createTabPanel(), 0, 1, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(3, 3, 0, 0), GridBagConstraints.CENTER, 1.0, 0.0);

		}
		addListeners();
		HelpRegistry.register(this);
	}

	/**
	 * Refreshes the pane, selects the first component when there is one, and copies the auto-clean
	 * flag from the build settings into the checkbox. It then calls enableButtons(null), which
	 * leaves the remove button disabled and calls enable(false) on the move buttons.
	 */
	public void setup()
	{
		this.treePanel.refresh();
		this.treePanel.getTree().resetSelection();
		Object component = treeModel.getChild(treeModel.getRoot(),0);
		if (component != null)
			this.treePanel.getTree().selectNode(component);
		
		autoCleanCheckBox.setSelected(((BuildSettings)this.getInstaller().getBuildSettings()).getAutoCleanComponentsOnBuild());
		enableButtons(null);
	}

	private JComponent createTreeArea()
	{
		GridBagPanel controlPanel = new GridBagPanel();
		this.treeModel = new ComponentTreeModel(this);
		this.tableModel = new ComponentTableModel(this);

		TreeNodeRenderer treeCellRenderer = new ComponentTreeCellRenderer(this.treeModel);
		// Header panel over the checkbox columns, with a title and labels for the component list
		// and the features.
		CustomizerHeaderPanel columnPanel = new CustomizerHeaderPanel(this, 7, IAResourceBundle.getValue("Designer.Customizer.TInstallTree.assignComponentsToFeatures"), IAResourceBundle.getValue("Designer.Customizer.TInstallTree.componentList"), IAResourceBundle.getValue("Designer.Customizer.TInstallTree.productFeatures"));
		this.treePanel = new TreeTablePane(this.treeModel, this.tableModel, columnPanel, treeCellRenderer, treeWidth, columnWidth);
		this.treePanel.getTree().setShowsRootHandles(true);
		// Drops on the tree are routed to InstallComponentTreeDropTargetListener, which reorders
		// installComponents.
		this.treePanel.getTree().setDropHandler(new InstallComponentTreeDropTargetListener(), true);

		GridBagPanel buttonRow0 = new GridBagPanel();
		GridBagPanel controlPanel1 = new GridBagPanel();
		GridBagPanel buttonRow1 = new GridBagPanel();
		// Add and Remove share one row of two equal cells with a 3-pixel gap between them.
		buttonRow0.setLayout(new GridLayout(1,2,3,0));
		buttonRow1.setLayout(new GridLayout());

		this.addButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.TInstallTree.addComponent"));
		this.cleanButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.TInstallTree.cleanComponents"));
		autoCleanCheckBox = new ThemedCheckBox(IAResourceBundle.getValue("Designer.Customizer.TInstallTree.autoCleanWhenBuilding"));
		this.removeButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.remove"));

		this.moveUpButton = new JZGButton(new ImageIcon(GfxUtil.loadImage("com/zerog/ia/designer/images/arrow_up.gif")));
		this.moveDownButton = new JZGButton(new ImageIcon(GfxUtil.loadImage("com/zerog/ia/designer/images/arrow_down.gif")));
		this.moveUpButton.setToolTipText(IAResourceBundle.getValue("Designer.Customizer.TInstallTree.moveComponentUp"));
		this.moveDownButton.setToolTipText(IAResourceBundle.getValue("Designer.Customizer.TInstallTree.moveComponentDown"));
		// Clean and auto-clean are anchored west by default and east under the black theme.
		int statusAlignment =GridBagConstraints.WEST;

		controlPanel.setFont(DesignerFonts.defaultFont);
		
		if (DesignerColorPalette.DESIGNER_THEME_BLACK)
		{
			controlPanel.setFont(DesignerColorPalette.DESIGNER_DEFAULT_FONT);
			statusAlignment = GridBagConstraints.EAST;
			
		}

		buttonRow0.add(this.addButton);
		buttonRow0.add(this.removeButton);
		controlPanel1.add(this.cleanButton, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), statusAlignment, 0.0, 0.0);
		controlPanel1.add(this.autoCleanCheckBox, 1, 0, GridBagConstraints.REMAINDER, 1, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), statusAlignment, 0.0, 0.0);
		buttonRow1.add(this.moveUpButton);
		buttonRow1.add(this.moveDownButton);

		// In the black theme the buttons sit above the tree, and the left inset of the add/remove
		// row varies by platform: 350 on Windows, 290 on Mac and 250 elsewhere. In the other theme
		// the tree comes first and the buttons sit below it.
		if (DesignerColorPalette.DESIGNER_THEME_BLACK)
		{
			if (ZGUtil.WIN32)
				controlPanel.add(buttonRow0, 0, 1, 1, 1, GridBagConstraints.NONE, new Insets(0, 350, 5, 0), GridBagConstraints.EAST, 1.0, 0.0);
			else if (ZGUtil.MACOS || ZGUtil.MACOSX)
				controlPanel.add(buttonRow0, 0, 1, 1, 1, GridBagConstraints.NONE, new Insets(0, 290, 5, 0), GridBagConstraints.EAST, 1.0, 0.0);
			else
				controlPanel.add(buttonRow0, 0, 1, 1, 1, GridBagConstraints.NONE, new Insets(0, 250, 5, 0), GridBagConstraints.EAST, 1.0, 0.0);

			controlPanel.add(controlPanel1, 1, 1, 1, 1, GridBagConstraints.NONE, new Insets(0, 3, 5, 3), GridBagConstraints.EAST, 0.0, 0.0);
			controlPanel.add(buttonRow1, 2, 1, GridBagConstraints.REMAINDER, 1, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), GridBagConstraints.EAST, 0.0, 0.0);
			controlPanel.add(this.treePanel, 0, 2, GridBagConstraints.REMAINDER, 1, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 1.0, 1.0);
			
		}
		else
		{
			controlPanel.add(this.treePanel, 0, 1, GridBagConstraints.REMAINDER, 1, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 1.0, 1.0);
			controlPanel.add(buttonRow0, 0, 2, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.EAST, 1.0, 0.0);
			controlPanel.add(controlPanel1, 1, 2, 1, 1, GridBagConstraints.NONE, new Insets(0, 25, 0, 25), GridBagConstraints.EAST, 0.0, 0.0);
			controlPanel.add(buttonRow1, 2, 2, GridBagConstraints.REMAINDER, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.0, 0.0);

		}

		return controlPanel;
	}

	private JComponent createTabPanel()
	{
		ZeroGTaskPanel tabPanel = new ZeroGTaskPanel(SwingConstants.TOP);

		this.propertiesPanel = new InstallComponentCust();
		// The tags panel is always created, even when its tab is not added below, so setObject
		// calls on it still have a target.
		this.rulesPanel = new RuleListPanel(this);
		this.tagsPanel = new TagsContainer(this);

		// Give the properties panel access to the component tree.
		this.propertiesPanel.tree = this.treePanel.getTree();

		if (DesignerColorPalette.DESIGNER_THEME_BLACK)
			tabPanel.setBackground(DesignerColorPalette.getSubNavBarBGColor());

		tabPanel.addTask(IAResourceBundle.getValue("Designer.Customizer.properties"), this.propertiesPanel, DesignerColorPalette.getDesignerColorFour(), DesignerColorPalette.getDesignerColorThree());
		tabPanel.addTask(IAResourceBundle.getValue("Designer.Customizer.rules"), this.rulesPanel, DesignerColorPalette.getDesignerColorFour(), DesignerColorPalette.getDesignerColorThree());
		// The tags tab appears only when feature 20 is enabled.
		if (Installer.featureIsEnabled(20))
		{
			tabPanel.addTask(IAResourceBundle.getValue("Designer.Customizer.BuildConfiguration.BuildView.TagTab.title"), this.tagsPanel, DesignerColorPalette.getDesignerColorThree(), DesignerColorPalette.getDesignerColorTwo());
		}

		return tabPanel;
	}

	/**
	 * Remove stays disabled when fewer than two components exist, so at least one always remains,
	 * and it is also disabled for a VMComponent. The move buttons start enabled and are then
	 * switched off at the ends. For example, with 3 rows, row 0 disables Up and row 2 disables
	 * Down, and with a single row both are disabled.
	 */
	public void enableButtons(Object object)
	{
		if (object != null && object instanceof InstallPiece)
		{
			if (this.treeModel.getChildCount(this.treeModel.getRoot()) < 2)
			{
				this.removeButton.enable(false);
				this.removeButton.setEnabled(false);
			}
			else if (object instanceof VMComponent)
			{
				this.removeButton.enable(false);
				this.removeButton.setEnabled(false);
			}
			else
			{
				this.removeButton.enable(true);
				this.removeButton.setEnabled(true);
			}
			this.moveUpButton.setEnabled(true);
			this.moveDownButton.setEnabled(true);

			if (this.treeModel.getRowCount() > 1)
			{
				// The tree row is looked up from the node's path rather than from the vector, and
				// it is compared with the tree model's row count.
				TreePath path = this.treeModel.pathTo(object);
				if (path != null)
				{
					int row = this.getTree().getRowForPath(path);
					if (row == 0)
					{
						this.moveUpButton.setEnabled(false);
					}
					else if (row == this.treeModel.getRowCount() - 1)
					{
						this.moveDownButton.setEnabled(false);
					}
				}
			}
			else
			{
				this.moveUpButton.setEnabled(false);
				this.moveDownButton.setEnabled(false);
			}
		}
		else
		{
			// With no InstallPiece selected, only enable(false) is called on the move buttons,
			// without setEnabled(false).
			this.removeButton.enable(false);
			this.removeButton.setEnabled(false);
			this.moveUpButton.enable(false);
			this.moveDownButton.enable(false);
		}
		// Any non-null object is cast to InstallPiece here. The rule edit menu is enabled only
		// when the piece has at least one rule.
		if (object != null)
		{
			boolean hasRules = false;
			Enumeration element = ((InstallPiece) object).getRules();
			if (element != null && element.hasMoreElements())
				hasRules = true;

			super.ruleEditor.enableEditMenu(hasRules);
		}

		super.ruleEditor.checkPasteItem();
		super.ruleEditor.disableEditActionMenuItems();
	}

	private void addListeners()
	{
		this.addButton.addActionListener(this);
		this.cleanButton.addActionListener(this);
		this.autoCleanCheckBox.addActionListener(this);
		this.removeButton.addActionListener(this);
		this.moveUpButton.addActionListener(this);
		this.moveDownButton.addActionListener(this);

		// When the panel becomes visible, the table is reloaded, which rebuilds its columns. The
		// previously selected row is reselected if it is still in range, and the buttons are
		// refreshed from the tree's current selection.
		this.addComponentListener(new ComponentAdapter()
		{
			public void componentShown(ComponentEvent e)
			{
				int row = treePanelOf(TComponents.this).getTable().getSelectedRow();

				tableModelOf(TComponents.this).reload();
				int columnWidth = (tableModelOf(TComponents.this).getColumnCount()) * 25;
				treePanelOf(TComponents.this).resizeColumns();
				if (row >= 0 && row < treePanelOf(TComponents.this).getTable().getRowCount())
					treePanelOf(TComponents.this).getTable().setRowSelectionInterval(row, row);
				enableButtons(getTree().getSelectedNode());
			}
		});
	}

	/**
	 * Each branch performs one button's edit and may choose a piece to select. If none is chosen,
	 * the current tree selection is used. Every path that does not return early ends in
	 * postActionTreeCleanup.
	 */
	public void actionPerformed(ActionEvent event)
	{
		InstallComponent newComponent;
		Object selection = null;
		Component source = (Component) event.getSource();
		if (source == this.addButton)
		{
			newComponent = new InstallComponent();
			Installer installer = this.getInstaller();
			// The new component is attached to the installer and then made an install child of
			// every visual descendant, so it starts out assigned everywhere.
			installer.addVisualChild(newComponent);
			// add the new component to every bundle
			Enumeration bundles = installer.getVisualDescendants().elements();
			while (bundles.hasMoreElements())
			{
				InstallPiece component = (InstallPiece) bundles.nextElement();
				component.addInstallChild(newComponent);
			}

			Object selectedItem = this.getTree().getSelectedNode();
			// With a selection, the new entry is moved to just after it. For example, [A,B,C] with
			// B selected becomes [A,B,new,C]. Without a selection, it stays where addVisualChild
			// put it.
			if (selectedItem != null)
			{

				installer.installComponents.removeElement(newComponent);
				int indx = installer.installComponents.indexOf(selectedItem);
				installer.installComponents.insertElementAt(newComponent, indx + 1);
			}
			selection = newComponent;
			enableButtons(selection);
		}
		else if (source == this.cleanButton)
		{
			MessageDialog dlg = new MessageDialog(GfxUtil.getParentFrame(this), IAResourceBundle.getValue("Designer.Customizer.iaDesigner"), IAResourceBundle.getValue("Designer.Customizer.TInstallTree.removeUnusedComponents"), IAResourceBundle.getValue("Designer.Customizer.TInstallTree.clickToRemoveComponents"));
			dlg.setCancelButtonVisible(true);
			dlg.setVisible(true);

			int dlgRet = dlg.getLastButtonPressed();
			// Unassigned components are removed only when getLastButtonPressed returns 1. The
			// first remaining component is selected whether or not cleaning happened.
			if (dlgRet == 1)
			{
				DesignerUtil.cleanUnassignedComponents(getInstaller());
			}
			selection = this.treeModel.getFirstChild();
		}
		else if (source == this.autoCleanCheckBox)
		{
			((BuildSettings)getInstaller().getBuildSettings()).setAutoCleanComponentsOnBuild(this.autoCleanCheckBox.isSelected());
			// The property change is fired so the installer is treated as edited after the setting
			// is changed.
			firePropertyChange(getInstaller(),null,null,null);
		}

		else if (source == this.removeButton)
		{

			// Same two-component minimum as enableButtons, checked again here.
			if (this.treeModel.getChildCount(this.treeModel.getRoot()) < 2)
				return;

			InstallPiece comp = (InstallPiece) this.treePanel.getTree().getSelectionPath().getLastPathComponent();
			if (comp == null)
				return;
			// The next component is chosen before removal, while comp can still be found in the
			// vector. If comp was last, the first component is chosen instead.
			selection = ComponentTreeModel.nextComponentOf(this.treeModel, comp);
			if (selection == null)
				selection = this.treeModel.getChild(this.treeModel.getRoot(), 0);
			// Target listeners are notified before the component is detached from the trees.
			comp.notifyAllTargetListeners();
			comp.removeFromTrees();

		}
		else if (source == this.moveUpButton)
		{
			InstallPiece comp = (InstallPiece) this.treePanel.getTree().getSelectionPath().getLastPathComponent();
			if (comp == null)
				return;
			comp.setDirtyFlags();
			// The lead row doubles as the vector index because the tree is flat. For example, row
			// 2 swaps elements 2 and 1, and row 0 does nothing.
			int index = this.treePanel.getTree().getLeadSelectionRow();
			if ((index) <= 0)
				return;
			this.getInstaller().swapInstallComponentsVectorElements(this.getInstaller().installComponents.elementAt(index), this.getInstaller().installComponents.elementAt(index - 1));
			selection = comp;
		}
		else if (source == this.moveDownButton)
		{
			Object comp = this.treePanel.getTree().getSelectionPath().getLastPathComponent();
			if (comp == null)
				return;
			((InstallPiece) comp).setDirtyFlags();
			int index = this.treePanel.getTree().getLeadSelectionRow();
			if (index < 0)
				return;
			// Row size-1 is already last, so there is nothing to swap with.
			if (index >= this.getInstaller().installComponents.size() - 1)
				return;
			this.getInstaller().swapInstallComponentsVectorElements(this.getInstaller().installComponents.elementAt(index), this.getInstaller().installComponents.elementAt(index + 1));
			selection = comp;
		}
		if (selection == null)
			selection = this.getTree().getSelectedNode();

		postActionTreeCleanup((InstallPiece) selection);
	}


	/**
	 * Reloading the model drops the old selection, so the piece is reselected after refresh. The
	 * three panels are then set directly, which also works for null and clears them.
	 */
	public void postActionTreeCleanup(InstallPiece installPiece)
	{

		this.treeModel.reload();
		this.getTree().resetSelection();
		if (installPiece != null)
		{
			this.treePanel.refresh();
			this.getTree().selectNode(installPiece);
		}
		this.treePanel.invalidate();
		this.enableButtons(installPiece);
		this.propertiesPanel.setObject(installPiece);
		this.rulesPanel.setInstallPiece(installPiece);
		this.tagsPanel.setObject(installPiece);
	}

	public TreeTableTree getTree()
	{
		return this.treePanel.getTree();
	}

	/**
	 * Reference ids are released for each rule and its subtree before the rules are removed, and
	 * the expression is emptied to match. GhostDirectory selections are ignored.
	 */
	public void clearRulesAllPerformed()
	{
		InstallPiece installComponent = (InstallPiece) this.getTree().getSelectedNode();
		if (installComponent == null || installComponent instanceof GhostDirectory)
		{
			return;
		}

		Enumeration rules = installComponent.getRules();
		if (rules != null)
		{
			while (rules.hasMoreElements())
			{
				InstallPiece rule = (InstallPiece) rules.nextElement();
				releaseReferenceIds(rule);
			}
		}

		installComponent.setRuleExpression("");
		installComponent.removeAllRules();
		installComponent.setDirtyFlags();
		postActionTreeCleanup(installComponent);
	}

	public void clearRulePerformed()
	{
		InstallPiece component = (InstallPiece) this.getTree().getSelectedNode();
		if (component == null || component instanceof GhostDirectory)
			return;

		Rule rule = this.getRulesContainer().getSelectedRule();
		if (rule == null)
			return;

		releaseReferenceIds(rule);
		component.removeRule(rule);
		// The rule's id is taken out of the stored expression so the expression no longer names a
		// rule that is gone.
		component.setRuleExpression(ZGUtil.reconstructRuleExpression(component.getRuleExpression(), rule.getRuleId()));
		component.setDirtyFlags();
		postActionTreeCleanup(component);
	}

	/**
	 * Depth-first: the piece releases its own id first, then each visual child does the same
	 * recursively.
	 */
	public void releaseReferenceIds(InstallPiece comp)
	{
		comp.releaseReferenceID();
		Enumeration children = comp.getVisualChildren();
		if (children != null)
		{
			while (children.hasMoreElements())
			{
				InstallPiece child = (InstallPiece) children.nextElement();
				releaseReferenceIds(child);
			}
		}
	}

	public void copyRulePerformed()
	{
		copyOrCutRule(false);
	}

	public void cutRulePerformed()
	{
		copyOrCutRule(true);
	}

	/**
	 * Records the rule's id in ruleEditor and marks one-rule mode, which pasteRules later reads.
	 * Cut moves the original rule and releases its ids, while copy puts a copy on the clipboard.
	 * Either way the clipboard rule has a null container, so the first paste attaches it without
	 * copying it again.
	 */
	private void copyOrCutRule(boolean cut)
	{
		InstallPiece installComponent = (InstallPiece) this.getTree().getSelectedNode();
		if (installComponent == null || installComponent instanceof GhostDirectory)
			return;

		Rule rule = this.getRulesContainer().getSelectedRule();
		if (rule == null)
			return;
		if (rule.getRuleId() != null)
		{
			super.ruleEditor.setRuleId(rule.getRuleId());
			super.ruleEditor.setOneRuleSelected(true);
		}
		if (cut)
		{
			releaseReferenceIds(rule);
		}
		else
		{
			rule = (Rule) rule.getCopy();
		}
		rule.setContainer(null);
		Vector clipboard = new Vector();
		clipboard.addElement(rule);
		super.ruleEditor.putRuleClipboard(clipboard);

		// Only cut removes the rule from the component and rebuilds the expression without its id.
		if (cut)
		{
			installComponent.removeRule(rule);
			installComponent.setRuleExpression(ZGUtil.reconstructRuleExpression(installComponent.getRuleExpression(), rule.getRuleId()));
		}
		postActionTreeCleanup(installComponent);
	}

	public void copyAllRulesPerformed()
	{
		copyOrCutAllRules(false);
	}

	public void cutAllRulesPerformed()
	{
		copyOrCutAllRules(true);
	}

	/**
	 * Saves the component's whole expression in ruleEditor and switches it to multi-rule mode. It
	 * then fills the clipboard with detached rules, the originals when cutting or copies
	 * otherwise.
	 */
	private void copyOrCutAllRules(boolean cut)
	{
		InstallPiece installComponent = (InstallPiece) this.getTree().getSelectedNode();
		if (installComponent == null || installComponent instanceof GhostDirectory)
			return;

		if (installComponent.getRuleExpression() != null)
		{
			super.ruleEditor.setRuleExpression(installComponent.getRuleExpression());
			super.ruleEditor.setOneRuleSelected(false);
		}

		Enumeration en = installComponent.getRules();
		Rule current = null;
		Vector clipboard = new Vector();
		while (en.hasMoreElements())
		{
			if (cut)
			{
				current = (Rule) en.nextElement();
				releaseReferenceIds(current);
			}
			else
			{
				current = (Rule) ((InstallPiece) en.nextElement()).getCopy();
			}
			current.setContainer(null);
			clipboard.addElement(current);
		}

		if (cut)
		{
			installComponent.removeAllRules();
			installComponent.setRuleExpression("");
		}

		super.ruleEditor.putRuleClipboard(clipboard);
		postActionTreeCleanup(installComponent);
	}

	public void pasteRulesReplacePerformed()
	{
		pasteRules(true);
	}

	public void pasteRulesAppendPerformed()
	{
		pasteRules(false);
	}

	/**
	 * Replace first removes every rule from the component, and append keeps them. Each attachable
	 * rule gets a non-empty id that does not clash, ignoring case, with any rule already on the
	 * component, including ones added earlier in this loop. Rules that cannot attach are counted
	 * and skipped.
	 */
	private void pasteRules(boolean replace)
	{
		Vector clipboard = super.ruleEditor.getRulesClipboard();
		InstallPiece installComponent = (InstallPiece) this.getTree().getSelectedNode();
		if (clipboard == null || installComponent == null || installComponent instanceof GhostDirectory)
			return;
		// A clipboard none of whose rules can attach to the component leaves its rules and
		// expression as they are.
		boolean attachable = false;
		for (int x = 0; x < clipboard.size(); x++)
			attachable |= RuleChooserDialog.canAttach(clipboard.get(x).getClass(), installComponent);
		// An empty clipboard is not warned about here. It passes through with no rules added.
		if (!attachable && !clipboard.isEmpty())
		{
			super.ruleEditor.showRuleWarnDialog(0);
			return;
		}

		Enumeration en = clipboard.elements();
		int badRules = 0;
		boolean wrongRulePasted = false;
		Rule current;
		Vector newRules = new Vector();
		if (replace)
		{
			installComponent.removeAllRules();
		}

		while (en.hasMoreElements())
		{
			current = (Rule) en.nextElement();
			// A rule that an earlier paste attached is pasted as a copy, so no two components
			// share one rule.
			if (current.container != null)
				current = (Rule) current.getCopy();
			if (RuleChooserDialog.canAttach(current.getClass(), installComponent))
			{
				if (current.getRuleId() == null || "".equals(current.getRuleId()))
					current.generateAndSetRuleId();

				Enumeration enu = installComponent.getRules();
				Rule temp = null;
				while (enu != null && enu.hasMoreElements())
				{
					temp = (Rule) enu.nextElement();
					if (temp.getRuleId().equalsIgnoreCase(current.getRuleId()))
					{
						current.generateAndSetRuleId();
						break;
					}
				}
				// In one-rule mode the editor's id follows any regenerated id. Otherwise the rule
				// is collected so its id can go into a new expression.
				if (super.ruleEditor.isOneRuleSelected())
				{
					super.ruleEditor.setRuleId(current.getRuleId());
				}
				else
					newRules.add(current);

				installComponent.addRule(current);
			}
			else
			{
				System.err.println("is not compatible:" + installComponent + " with rule" + current);
				wrongRulePasted = true;
				badRules++;
				continue;
			}
		}

		// Joins the collected ids with " && ". For example, r1, r2 and r3 give "r1" and then "r1
		// && r2" from the loop, and the final step adds " && r3". A single rule gives just "r1".
		// When nothing is collected, the editor keeps its earlier expression.
		if (newRules.size() > 0)
		{
			StringBuilder expression = new StringBuilder(((Rule) newRules.get(0)).getRuleId());
			for (int x = 1; x < newRules.size() - 1; x++)
			{
				expression.append(" && ");
				expression.append(((Rule) newRules.get(x)).getRuleId());
			}
			if (newRules.size() - 1 > 0)
			{
				expression.append(" && ");
				expression.append(((Rule) newRules.get(newRules.size() - 1)).getRuleId());
			}
			super.ruleEditor.setRuleExpression(expression.toString());
		}
		// Nulls are turned into empty strings so the concatenations below never produce the text
		// "null".
		if (super.ruleEditor.getRuleId() == null)
			super.ruleEditor.setRuleId("");
		if (super.ruleEditor.getRuleExpression() == null)
			super.ruleEditor.setRuleExpression("");

		if (replace)
		{
			if (super.ruleEditor.isOneRuleSelected())
			{
				installComponent.setRuleExpression(super.ruleEditor.getRuleId());
			}
			else
			{
				installComponent.setRuleExpression(super.ruleEditor.getRuleExpression());
			}
		}
		else
		{
			// Appending to an empty expression takes the pasted one as it is. Otherwise the two
			// are joined, e.g. "a" plus "b" gives "a && b".
			if ("".equals(installComponent.getRuleExpression()))
			{
				if (super.ruleEditor.isOneRuleSelected())
				{
					installComponent.setRuleExpression(super.ruleEditor.getRuleId());
				}
				else
				{
					installComponent.setRuleExpression(super.ruleEditor.getRuleExpression());
				}
			}
			else
			{
				if (super.ruleEditor.isOneRuleSelected())
				{
					installComponent.setRuleExpression(installComponent.getRuleExpression() + " && " + super.ruleEditor.getRuleId());
				}
				else
				{
					installComponent.setRuleExpression(installComponent.getRuleExpression() + " && " + super.ruleEditor.getRuleExpression());
				}
			}
		}
		if (wrongRulePasted)
		{
			// The warning receives how many clipboard rules were accepted, i.e. the clipboard size
			// minus the rejected ones.
			super.ruleEditor.showRuleWarnDialog(clipboard.size() - badRules);
		}
		postActionTreeCleanup(installComponent);
	}

	public RuleListPanel getRulesContainer()
	{
		return this.rulesPanel;
	}

	public TagsContainer getTagsContainer()
	{
		return this.tagsPanel;
	}

	private class InstallComponentTreeDropTargetListener implements TreeTableTree.DropHandler
	{
		/**
		 * True when any offered flavor is the install-piece flavor.
		 */
		public boolean areDataFlavorsAcceptable(DataFlavor[] flavors)
		{
			boolean isOneCorrect = false;
			for (int x = 0; x < flavors.length; x++)
			{
				if (TreeTableTree.INSTALL_PIECE_FLAVOR.equals(flavors[x]))
				{
					isOneCorrect = true;
					break;
				}
			}
			return isOneCorrect;
		}

		/**
		 * Moves the dragged component to just after the closest node under the drop point. The
		 * target index is read after removal, so [A,B,C,D] with A dropped on C becomes [B,C,A,D],
		 * and D dropped on A gives [A,D,B,C]. Dropping a component on itself does nothing, and I/O
		 * or flavor errors are printed and reported as not handled.
		 */
		public synchronized boolean handleDrop(Point dropPoint, Transferable transferable)
		{
			boolean handled = false;

			try
			{
				if (transferable.isDataFlavorSupported(TreeTableTree.INSTALL_PIECE_FLAVOR))
				{
					InstallPiece droppedOnComponent = (InstallPiece) treePanelOf(TComponents.this).getTree().getClosestPathForLocation(dropPoint.x, dropPoint.y).getLastPathComponent();
					InstallPiece draggedComponent = (InstallPiece) transferable.getTransferData(TreeTableTree.INSTALL_PIECE_FLAVOR);
					if(draggedComponent!=null && draggedComponent!= droppedOnComponent)
					{
						Vector components = getInstaller().installComponents;
						// the dragged component is inserted after the component it was dropped on
						components.removeElementAt(components.indexOf(draggedComponent));
						components.insertElementAt(draggedComponent, components.indexOf(droppedOnComponent)+1);
						postActionTreeCleanup(draggedComponent);
						handled = true;
					}
				}
				else
				{
					System.err.println("Rejected: " + transferable);
				}
			}
			catch (IOException exception)
			{
				exception.printStackTrace();
			}
			catch (UnsupportedFlavorException ufException)
			{
				ufException.printStackTrace();
			}

			return handled;
		}
	}

	/**
	 * These accessors return the raw fields, which stay null until createUI has run.
	 */
	public static TreeTablePane treePanelOf(TComponents tComponents)
	{
		return tComponents.treePanel;
	}

	public static TComponents.ComponentTableModel tableModelOf(TComponents tComponents)
	{
		return tComponents.tableModel;
	}

	public static InstallComponentCust propertiesPanelOf(TComponents tComponents)
	{
		return tComponents.propertiesPanel;
	}

	public static RuleListPanel rulesPanelOf(TComponents tComponents)
	{
		return tComponents.rulesPanel;
	}

	public static TagsContainer tagsPanelOf(TComponents tComponents)
	{
		return tComponents.tagsPanel;
	}

	public static TComponents.ComponentTreeModel treeModelOf(TComponents tComponents)
	{
		return tComponents.treeModel;
	}
	
}

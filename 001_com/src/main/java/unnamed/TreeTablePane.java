/*
 * Scroll pane that joins a tree and a table into one tree-table. The tree sits in the row header,
 * and the table, with fixed-width check-box columns, fills the main viewport. Both share a single
 * row selection, the striped background and an 18-pixel row height, and the pane copies the tree's
 * vertical scroll position onto the table. A header panel fills the top corners and the column
 * header, and horizontal scrolling shifts its drawing to match the table. refresh rebuilds the
 * contents; on its first call it also hooks into the enclosing TaskCustomizer and sets the model's
 * host.
 */
package unnamed;

import com.zerog.ia.designer.TaskCustomizer;
import com.zerog.ia.installer.InstallPiece;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Enumeration;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

public class TreeTablePane extends JScrollPane implements TreeModelListener, TreeSelectionListener, FocusListener, ChangeListener, TreeTableHost {
  public TreeTableTree tree;

  public InstallPieceTreeModel model;

  public JTable table;

  public TreeTableModel tableModel;

  public CustomizerHeaderPanel context;

  public RowHeaderViewport rowHeader = null;

  public JScrollBar rowHeaderBar = null;

  public TreeCellRenderer treeRenderer;

  public TableCellRenderer cellRenderer;

  public TableCellEditor cellEditor;

  /**
   * Set by the first refresh so the ancestor listeners and the model host are added only once.
   */
  public boolean listenersAdded = false;

  /**
   * This is the main viewport holding the table, not the scroll pane's column header.
   */
  public TableViewport columnHeader;

  public int treeWidth = 405;

  public int columnWidth = 25;

  /**
   * TTBoolean class, loaded by name on first use and shared by all panes.
   */
  public static Class ttBooleanClass;

  /**
   * Builds a tree renderer that shows the image from imageFile for every node, whether leaf, open
   * or closed.
   */
  public TreeTablePane(InstallPieceTreeModel model, TreeTableModel tableModel, CustomizerHeaderPanel context, String imageFile, int treeWidth, int columnWidth) {
    // Fields are initialised before this body runs, so this renderer gets the default width of 25,
    // not the columnWidth argument.
    cellRenderer = new CheckBoxCellRenderer(this.columnWidth);
    cellEditor = createCheckEditor();
    treeRenderer = new TreeNodeRenderer(model);
    ImageIcon imageIcon = new ImageIcon(ImageLoader.loadImageFromSpecifier(imageFile, this));
    ((TreeNodeRenderer) treeRenderer).setLeafIcon(imageIcon);
    ((TreeNodeRenderer) treeRenderer).setOpenIcon(imageIcon);
    ((TreeNodeRenderer) treeRenderer).setClosedIcon(imageIcon);
    initialize(model, tableModel, context, treeWidth, columnWidth);
  }

  /** A tree with check-box columns drawn by the shared check-box renderer. */
  public TreeTablePane(InstallPieceTreeModel model, TreeTableModel tableModel, CustomizerHeaderPanel context, TreeCellRenderer treeRenderer, int treeWidth, int columnWidth) {
    this(model, tableModel, context, treeRenderer, new CheckBoxCellRenderer(columnWidth), treeWidth, columnWidth);
  }

  /**
   * A tree without check columns. A negative width keeps the default width.
   */
  public TreeTablePane(InstallPieceTreeModel model, CustomizerHeaderPanel context, TreeCellRenderer treeRenderer, int treeWidth) {
    // The table model is built from the tree model, and columns are 25 wide.
    this(model, new TreeTableModel(model), context, treeRenderer, new CheckBoxCellRenderer(25), treeWidth < 0 ? 405 : treeWidth, 25);
  }

  /**
   * The second and third constructors end here. Like the first, this one sets the renderers and
   * editor before initialize installs them.
   */
  public TreeTablePane(InstallPieceTreeModel model, TreeTableModel tableModel, CustomizerHeaderPanel context, TreeCellRenderer treeRenderer, TableCellRenderer cellRenderer, int treeWidth, int columnWidth) {
    this.treeRenderer = treeRenderer;
    this.cellRenderer = cellRenderer;
    this.cellEditor = createCheckEditor();
    initialize(model, tableModel, context, treeWidth, columnWidth);
  }

  /**
   * Order matters: the tree and table must exist before the viewports are built, since
   * TableViewport and RowHeaderViewport read them through the pane.
   */
  private void initialize(InstallPieceTreeModel model, TreeTableModel tableModel, CustomizerHeaderPanel context, int treeWidth, int columnWidth) {
    this.context = context;
    this.treeWidth = treeWidth;
    this.columnWidth = columnWidth;
    this.model = model;
    this.tree = new TreeTableTree(this.model, this.treeWidth);
    this.tree.setBackground(Color.white);
    this.tree.setCellRenderer(treeRenderer);
    // Tree and table use the same 18-pixel row height so their rows line up.
    this.tree.setRowHeight(18);
    this.tree.setRootVisible(false);
    this.tree.setSize(new Dimension(this.treeWidth, (this.tree.getSize()).height));
    this.model.addTreeModelListener(this);
    this.tableModel = tableModel;
    this.table = new HeaderlessTable(this.tableModel);
    this.table.addFocusListener(this);
    this.table.setBackground(Color.white);
    this.table.setShowGrid(false);
    this.table.setIntercellSpacing(new Dimension(0, 0));
    this.table.setRowHeight(18);
    this.table.setAutoCreateColumnsFromModel(true);
    // Passing false makes the column model's total width count × columnWidth.
    this.table.setColumnModel(new FixedWidthColumnModel(this.tableModel, this.columnWidth, false));
    this.table.getColumnModel().setColumnMargin(0);
    this.table.setColumnSelectionAllowed(false);
    this.table.setCellSelectionEnabled(false);
    JTable jTable = this.table;
    // TTBoolean cells get the check-box renderer and the shared editor; the class is loaded by
    // name on first use and then cached.
    jTable.setDefaultRenderer((ttBooleanClass == null) ? (ttBooleanClass = loadClass("com.zerog.util.zgtreetable.TTBoolean")) : ttBooleanClass, this.cellRenderer);
    JTable jTable1 = this.table;
    jTable1.setDefaultEditor((ttBooleanClass == null) ? (ttBooleanClass = loadClass("com.zerog.util.zgtreetable.TTBoolean")) : ttBooleanClass, this.cellEditor);
    // Columns keep their fixed width.
    this.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    // Both bars are always shown and start with a zero maximum; updateScrollBars later enables
    // each one only when there is something to scroll.
    setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
    setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    getHorizontalScrollBar().setMaximum(0);
    getVerticalScrollBar().setMaximum(0);
    // On resize, the pane's column header is pinned at 0,0, and the header drawing is offset by
    // the table's horizontal scroll, e.g. a scroll of 50 gives −50.
    addComponentListener(new ComponentAdapter() {
          public void componentResized(ComponentEvent event) {
            CustomizerHeaderPanel header = getContext();
            if (header.getTree() != null) {
              getColumnHeader().setViewPosition(new Point(0, 0));
              header.setImageOffset(-TreeTablePane.this.columnHeader.getViewPosition().x);
            } 
          }
        });
    getHorizontalScrollBar().addAdjustmentListener(new AdjustmentListener() {
          public void adjustmentValueChanged(AdjustmentEvent event) {
            updateScrollBars();
            CustomizerHeaderPanel header = getContext();
            // keep the header drawing in line with the horizontally scrolled table
            if (header.getTree() != null) {
              // The total width is column count × columnWidth, for example 12 columns of 25 give
              // 300.
              header.getTree().setImageWidth(TreeTablePane.getTableModel(TreeTablePane.this).getColumnCount() * TreeTablePane.this.columnWidth);
              header.setImageOffset(-TreeTablePane.this.columnHeader.getViewPosition().x);
              header.getTree().render(header);
              // Pinned back to 0,0 so the header panel itself does not scroll; the image offset
              // alone moves its drawing.
              getColumnHeader().setViewPosition(new Point(0, 0));
            } 
          }
        });
    // Vertical scrolling only refreshes which bars are enabled.
    getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener() {
          public void adjustmentValueChanged(AdjustmentEvent event) {
            updateScrollBars();
          }
        });
    this.columnHeader = new TableViewport(this);
    this.columnHeader.setView(this.table);
    setViewport(this.columnHeader);
    // The header panel fills the top-left corner, its centre section fills the column header, and
    // its two corner components fill the right-hand corners.
    setCorner("UPPER_LEFT_CORNER", this.context);
    this.rowHeader = new RowHeaderViewport(this);
    this.rowHeader.setView(this.tree);
    // The pane listens to the row header so stateChanged can copy the tree's vertical position to
    // the table.
    this.rowHeader.addChangeListener(this);
    setRowHeader(this.rowHeader);
    setColumnHeaderView(this.context.getCenterSection());
    setCorner("UPPER_RIGHT_CORNER", this.context.getCorner(0));
    setCorner("LOWER_RIGHT_CORNER", this.context.getCorner(1));
    // This bar scrolls only the tree sideways, and RowHeaderViewport maps its value onto the
    // tree's overflow.
    this.rowHeaderBar = new JScrollBar(JScrollBar.HORIZONTAL);
    this.rowHeader.setScrollBar(this.rowHeaderBar);
    this.rowHeaderBar.addAdjustmentListener(this.rowHeader);
    // The tree's own horizontal bar sits in the lower-left corner under the tree.
    setCorner("LOWER_LEFT_CORNER", this.rowHeaderBar);
    // tree and table share one row selection
    SharedSelectionModel selectionModel = new SharedSelectionModel(this.tree, this.table);
    // The tree and the table now use the same row list, so picking a table row selects the
    // matching tree path.
    this.tree.setSelectionModel(selectionModel);
    this.table.setSelectionModel(selectionModel.getListModel());
    // Tree selection changes are forwarded to the model through valueChanged.
    this.tree.addTreeSelectionListener(this);
    // The table model also listens to the tree model, so it hears the same changes as the pane.
    this.model.addTreeModelListener(this.tableModel);
  }
  
  /**
   * Transparent, centred check box. One editor is shared by all TTBoolean cells.
   */
  private DefaultCellEditor createCheckEditor() {
    JCheckBox jCheckBox = new JCheckBox();
    jCheckBox.setBackground(Color.white);
    jCheckBox.setOpaque(false);
    jCheckBox.setHorizontalAlignment(SwingConstants.CENTER);
    return new DefaultCellEditor(jCheckBox);
  }
  
  /**
   * A bar is disabled when its whole range is visible, e.g. minimum 0, maximum 300 and visible
   * amount 300; the tree's own bar is updated last.
   */
  public void updateScrollBars() {
    JScrollBar horizontal = getHorizontalScrollBar();
    JScrollBar vertical = getVerticalScrollBar();
    if (horizontal.getMaximum() - horizontal.getMinimum() == horizontal.getVisibleAmount()) {
      horizontal.setEnabled(false);
    } else {
      horizontal.setEnabled(true);
    } 
    if (vertical.getMaximum() - vertical.getMinimum() == vertical.getVisibleAmount()) {
      vertical.setEnabled(false);
    } else {
      vertical.setEnabled(true);
    } 
    (this.rowHeader).updateScrollBarState();
  }
  
  public void refresh() {
    // Only the first call walks the ancestors. Each TaskCustomizer found gets a listener that
    // refreshes the bars and scrolls to the selection when shown, and stops editing when hidden.
    // The model's host is set here, which lets TreeNodeRenderer size labels from the tree width.
    if (!this.listenersAdded) {
      Component component = this;
      while (component != null) {
        if (component instanceof TaskCustomizer) {
          component.addComponentListener(new ComponentAdapter() {
                public void componentShown(ComponentEvent event) {
                  updateScrollBars();
                  scrollToSelection();
                }
                
                public void componentHidden(ComponentEvent event) {
                  stopEditing();
                }
              });
        } 
        component = component.getParent();
      } 
      this.model.setHost(this);
      this.listenersAdded = true;
    } 
    this.context.populateTree();
    Enumeration enumeration = this.table.getColumnModel().getColumns();
    while (enumeration.hasMoreElements()) {
      TableColumn tableColumn = (TableColumn)enumeration.nextElement();
      // Every column, not only the TTBoolean ones, gets the check-box renderer and a fixed width.
      tableColumn.setCellRenderer(this.cellRenderer);
      tableColumn.setResizable(false);
    } 
    resizeColumns();
    // collapse every node, then expand only the top level
    if (this.model.isExpandOnReload()) {
      enumeration = this.model.enumerateNodes();
      while (enumeration.hasMoreElements()) {
        InstallPiece installPiece = (InstallPiece)enumeration.nextElement();
        // The piece's own expanded flag is updated alongside the tree so both agree.
        installPiece.setNodeExpanded(false);
        TreePath treePath = this.model.pathTo(installPiece);
        if (treePath != null)
          this.tree.collapsePath(treePath); 
      } 
      // The root is hidden, so expanding its direct children shows the first level.
      for (int i = 0; i < this.model.getChildCount(this.model.getRoot()); i++) {
        InstallPiece installPiece = (InstallPiece)this.model.getChild(this.model.getRoot(), i);
        installPiece.setNodeExpanded(true);
        TreePath treePath = this.model.pathTo(installPiece);
        if (treePath != null)
          this.tree.expandPath(treePath); 
      } 
    } 
    this.model.reload();
    // The selection is cleared after the reload, so refresh always ends with no row selected.
    this.tree.resetSelection();
    invalidate();
  }
  
  public TreeTableTree getTree() {
    return this.tree;
  }
  
  public int getTreeWidth() {
    return this.treeWidth;
  }
  
  public InstallPieceTreeModel getTreeModel() {
    return this.model;
  }
  
  public JTable getTable() {
    return this.table;
  }
  
  public CustomizerHeaderPanel getContext() {
    return this.context;
  }
  
  /**
   * Scrolls the tree just enough to show the selected row. With row height 18, row 10 spans 180 to
   * 198; in a 100-pixel view with its top at 0, the new top is 198 − 100 = 98. The top is clamped
   * between 0 and the number of visible rows × row height, and stateChanged then moves the table
   * to match.
   */
  public void scrollToSelection() {
    int row = this.tree.getSelectedRow();
    if (row != -1) {
      Rectangle rectangle = this.tree.getRowBounds(row);
      int top = rectangle.y;
      int bottom = rectangle.y + rectangle.height;
      int rowHeight = rectangle.height;
      int viewHeight = (this.rowHeader.getBounds()).height;
      Point point = this.rowHeader.getViewPosition();
      int viewTop = point.y;
      int viewBottom = viewTop + viewHeight;
      int newTop;
      if (top < viewTop) {
        newTop = top;
      } else if (bottom > viewBottom) {
        newTop = bottom - viewHeight;
      } else {
        newTop = viewTop;
      } 
      if (newTop < 0)
        newTop = 0; 
      int maxTop = this.model.countVisibleNodes() * rowHeight;
      if (newTop > maxTop)
        newTop = maxTop; 
      this.rowHeader.setViewPosition(new Point(point.x, newTop));
    } 
  }
  
  public void resizeColumns() {
    Enumeration enumeration = this.table.getColumnModel().getColumns();
    // The loop's update step runs after each body, so every column gets the same minimum,
    // preferred and maximum width; with auto-resize off, that keeps each column fixed.
    for (TableColumn tableColumn = null; enumeration.hasMoreElements(); tableColumn.setMaxWidth(this.columnWidth)) {
      tableColumn = (TableColumn)enumeration.nextElement();
      tableColumn.setMinWidth(this.columnWidth);
      tableColumn.setPreferredWidth(this.columnWidth);
    } 
    getRowHeader().setViewSize(new Dimension(0, 0));
  }
  
  public void valueChanged(TreeSelectionEvent event) {
    this.model.onSelectionChanged(event);
  }
  
  public void focusGained(FocusEvent event) {}
  
  public void focusLost(FocusEvent event) {
    // Stopping editing when focus is lost commits the value the check-box editor holds.
    stopEditing();
  }
  
  public void stopEditing() {
    this.cellEditor.stopCellEditing();
  }
  
  /**
   * Always opaque, so Swing does not paint the parents behind it.
   */
  public boolean isOpaque() {
    return true;
  }
  
  public void paint(Graphics graphics) {
    Dimension dimension = getSize();
    super.paint(graphics);
    // After normal painting, the outer rectangle and two inner ones are drawn in the parent's
    // background colour, covering the pane's edge pixels.
    graphics.setColor(getParent().getBackground());
    graphics.drawRect(0, 0, dimension.width - 1, dimension.height - 1);
    graphics.drawRect(1, 1, dimension.width - 2, dimension.height - 2);
    graphics.drawRect(1, 1, dimension.width - 3, dimension.height - 3);
  }
  
  /**
   * All four tree model events go to onTreeChanged, which is an empty hook here.
   */
  public void treeNodesChanged(TreeModelEvent event) {
    onTreeChanged();
  }
  
  public void treeNodesInserted(TreeModelEvent event) {
    onTreeChanged();
  }
  
  public void treeNodesRemoved(TreeModelEvent event) {
    onTreeChanged();
  }
  
  public void treeStructureChanged(TreeModelEvent event) {
    onTreeChanged();
  }
  
  /**
   * True while either main scroll bar is being dragged.
   */
  public boolean isScrolling() {
    return !(!getHorizontalScrollBar().getValueIsAdjusting() && !getVerticalScrollBar().getValueIsAdjusting());
  }
  
  // keeps the table scrolled to the same vertical position as the tree
  public void stateChanged(ChangeEvent event) {
    // Skipped while a bar is dragged; otherwise the table keeps its x and takes the row header's
    // y.
    if (!isScrolling())
      getViewport().setViewPosition(new Point((getViewport().getViewPosition()).x, (this.rowHeader.getViewPosition()).y)); 
  }
  
  public void onTreeChanged() {}
  
  public static Class loadClass(String className) {
    Class clazz = null;
    try {
      clazz = Class.forName(className);
    } catch (ClassNotFoundException classNotFoundException) {
      // A missing class is rethrown as NoClassDefFoundError with the same message.
      throw new NoClassDefFoundError(classNotFoundException.getMessage());
    } 
    return clazz;
  }
  
  public TreeTableModel getTableModel() {
    return this.tableModel;
  }

  /**
   * Static accessor used by the horizontal scroll listener.
   */
  public static TreeTableModel getTableModel(TreeTablePane pane) {
    return pane.tableModel;
  }
}

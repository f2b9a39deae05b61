/*
 * A single-column table model that also listens to a tree model. Every tree event, and every call
 * to reload, posts one table event with HEADER_ROW, telling the table its whole structure may have
 * changed. The column class is loaded once by name and cached in a static field shared by all
 * instances.
 */
package unnamed;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.DefaultTableModel;

public class TreeTableModel extends DefaultTableModel implements TreeModelListener {

  public Object owner = null;

  public TreeTableModel(Object owner) {
    this.owner = owner;
  }

  public boolean isCellEditable(int rowIndex, int columnIndex) {
    // Every cell reports itself editable.
    return true;
  }

  public int getColumnCount() {
    return 1;
  }

  public Class getColumnClass(int columnIndex) {
    // The first call loads the class by name and caches it; later calls reuse the static field.
    return ttBooleanClass == null ? ttBooleanClass = loadClass("com.zerog.util.zgtreetable.TTBoolean") : ttBooleanClass;
  }

  public String getColumnName(int columnIndex) {
    // Example: column 0 is named "Column 0".
    StringBuffer name = new StringBuffer().append("Column ");
    return name.append(new Integer(columnIndex).toString()).toString();
  }

  public int getRowCount() {
    return 0;
  }

  public Object getValueAt(int row, int column) {
    return null;
  }

  public void setValueAt(Object value, int row, int column) {
  }

  public void treeNodesChanged(TreeModelEvent e) {
    // All four tree events lead to the same full refresh, whichever nodes changed.
    fireDataChanged();
  }

  public void treeNodesInserted(TreeModelEvent e) {
    fireDataChanged();
  }

  public void treeNodesRemoved(TreeModelEvent e) {
    fireDataChanged();
  }

  public void treeStructureChanged(TreeModelEvent e) {
    fireDataChanged();
  }

  /** Tells the table its rows and columns may all have changed. */
  public void reload() {
    fireDataChanged();
  }

  public void fireDataChanged() {
    // HEADER_ROW tells listeners the whole table structure changed.
    newDataAvailable(new TableModelEvent(this, TableModelEvent.HEADER_ROW));
  }

  public static Class loadClass(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException me) {
      // The checked exception becomes an Error that keeps its message, so callers need no checked
      // handling.
      throw new NoClassDefFoundError(me.getMessage());
    }
  }

  public static java.lang.Class ttBooleanClass;
}

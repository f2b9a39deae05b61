/*
 * Makes one row selection serve both a tree and a table. The inherited row list is handed to the
 * table, and a listener on it turns table selections back into tree paths. The syncing flag stops
 * the two directions from triggering each other while one is being applied.
 */
package unnamed;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

// tree selection model whose row selection list also serves as the table's selection model
public class SharedSelectionModel extends DefaultTreeSelectionModel {
  public JTree tree;
  
  public JTable table;
  
  /**
   * True while a sync is in progress; resetRowSelection and syncFromListModel both do nothing
   * then.
   */
  public boolean syncing;
  
  public SharedSelectionModel(JTree tree, JTable table) {
    // The table selects at most one row.
    this.listSelectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    getListModel().addListSelectionListener(createSelectionListener());
    this.tree = tree;
    this.table = table;
  }
  
  public ListSelectionModel getListModel() {
    return this.listSelectionModel;
  }
  
  public void resetRowSelection() {
    if (!this.syncing) {
      this.syncing = true;
      try {
        // Rebuilding the row list from the paths fires the list listener, which the flag turns
        // into a no-op.
        super.resetRowSelection();
      } finally {
        this.syncing = false;
      } 
    } 
  }
  
  public ListSelectionListener createSelectionListener() {
    return new ListSelectionHandler();
  }
  
  // copies the row selection made in the table back to tree paths
  public void syncFromListModel() {
    if (!this.syncing) {
      this.syncing = true;
      try {
        int min = this.listSelectionModel.getMinSelectionIndex();
        int max = this.listSelectionModel.getMaxSelectionIndex();
        // Clearing first makes the paths match the list exactly; an empty list leaves nothing
        // selected.
        clearSelection();
        if (min == -1 || max == -1)
          return; 
        int row = min;
        do {
          if (!this.listSelectionModel.isSelectedIndex(row))
            continue; 
          TreePath treePath = this.tree.getPathForRow(row);
          if (treePath != null)
            addSelectionPath(treePath); 
        } while (row++ != max);
      } finally {
        this.syncing = false;
      } 
    } 
  }
  
  class ListSelectionHandler implements ListSelectionListener {
    public ListSelectionHandler() {
    }
    
    public void valueChanged(ListSelectionEvent event) {
      syncFromListModel();
    }
  }
}

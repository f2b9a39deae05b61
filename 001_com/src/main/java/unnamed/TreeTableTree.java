package unnamed;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * fixedWidth, when positive, is the row header width used by RowHeaderViewport.
 */
public class TreeTableTree extends JTree {
  public int fixedWidth = -1;
  
  public TreeTableTree(TreeModel model, int fixedWidth) {
    super(model);
    this.fixedWidth = fixedWidth;
  }
  
  public void resetSelection() {
    clearSelection();
  }
  
  public void selectNode(Object node) {
    // A node with no path gives null, which clears the selection.
    setSelectionPath(((InstallPieceTreeModel)getModel()).pathTo(node));
  }
  
  public Object getSelectedNode() {
    TreePath treePath = getLeadSelectionPath();
    return (treePath != null) ? treePath.getLastPathComponent() : null;
  }
  
  public int getSelectedRow() {
    // -1 when nothing is selected.
    return (getSelectionCount() > 0) ? getLeadSelectionRow() : -1;
  }
}

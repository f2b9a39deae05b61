/*
 * Shows install pieces in a Swing tree under a placeholder root node whose user object is the
 * string "Root". Children are reached only through getChild by index, stopping at the first null.
 * Counting and collecting both walk that index sequence depth first, so they visit nodes in the
 * same order. reload rebuilds the tree and, if setTreeExpansion turned expansion on and supplied a
 * view, reopens each piece that reports itself expanded, using pathArray for its path. It then
 * tells the reload listener. Paths drop the outermost visual ancestor, so top-level pieces hang
 * directly off the root node.
 */
package unnamed;

import com.zerog.ia.installer.InstallPiece;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class InstallPieceTreeModel extends DefaultTreeModel {

  /**
   * The same object as the inherited root, captured in the constructor; getRoot and every walk
   * start from it.
   */
  public TreeNode rootNode;
  /**
   * When null, counting and collecting stop at once and report nothing.
   */
  public Object rootData;

  /**
   * View used by reload to expand paths and by getNodeAtRow to map rows; both skip their view work
   * while this is null.
   */
  public TreeTableTree treeView = null;
  public boolean expandOnReload = false;
  public TreeReloadListener reloadListener = null;
  /** The pane that shows this model, told when rows change. */
  public TreeTableHost host = null;

  public void setHost(TreeTableHost host) {
    this.host = host;
  }

  public TreeTableHost getHost() {
    return host;
  }

  public InstallPieceTreeModel(Object rootData) {
    super(new DefaultMutableTreeNode(new String("Root")));
    this.rootData = rootData;
    rootNode = root;
  }

  public Object getRoot() {
    return rootNode;
  }

  /**
   * Only the root node is a branch here; any other object, including a piece with children,
   * reports itself a leaf.
   */
  public boolean isLeaf(Object node) {
    if (node != rootNode) return true;
    else return false;
  }

  public int getIndexOfChild(Object parent, Object child) {
    return 0;
  }

  public boolean isNodeVisible(Object node) {
    return true;
  }

  public void setTreeExpansion(boolean expand, TreeTableTree treeView) {
    expandOnReload = expand;
    this.treeView = treeView;
  }

  public boolean isExpandOnReload() {
    return expandOnReload;
  }

  /**
   * Walks the root's children at indices 0, 1, 2 and so on until getChild yields null, adding each
   * visible child's subtree size. Example: two visible top-level pieces, one with a single child,
   * gives 2 + 1 = 3.
   */
  public int countVisibleNodes() {
    int count = 0;
    int rootChildIndex = 0;
    if (rootData == null) return count;
    Object rootChild = getChild(rootNode, rootChildIndex);
    while (rootChild != null) {
      if (isNodeVisible(rootChild)) count += countVisibleSubtree(rootChild);
      rootChildIndex++;
      rootChild = getChild(rootNode, rootChildIndex);
    }
    return count;
  }

  /**
   * The node counts as 1 even when it is hidden, so a hidden node still takes one row but its
   * descendants add nothing.
   */
  private int countVisibleSubtree(Object node) {
    int count = 1;
    int childIndex = 0;
    if (!isNodeVisible(node)) return count;
    Object child = getChild(node, childIndex);
    while (child != null) {
      if (isNodeVisible(node)) count += countVisibleSubtree(child);
      childIndex++;
      child = getChild(node, childIndex);
    }
    return count;
  }

  /**
   * Returns a snapshot: nodes added to the tree after this call do not appear in the enumeration.
   */
  public Enumeration enumerateNodes() {
    Vector v = new Vector();
    collectAllNodes(v);
    return v.elements();
  }

  /**
   * Pre-order: each top-level node is added before its descendants, and siblings keep index order.
   */
  public void collectAllNodes(Vector v) {
    if (v == null || rootData == null) {
      return;
    }

    int rootChildIndex = 0;
    Object rootChild = getChild(rootNode, rootChildIndex);
    while (rootChild != null) {
      v.addElement(rootChild);
      collectChildNodes(rootChild, v);
      rootChildIndex++;
      rootChild = getChild(rootNode, rootChildIndex);
    }
  }

  /**
   * Recursion depth equals the subtree's depth.
   */
  public void collectChildNodes(Object node, Vector v) {
    if (v == null || node == null) {
      return;
    }

    int nodeChildIndex = 0;
    Object nodeChild = getChild(node, nodeChildIndex);
    while (nodeChild != null) {
      v.addElement(nodeChild);
      collectChildNodes(nodeChild, v);
      nodeChildIndex++;
      nodeChild = getChild(node, nodeChildIndex);
    }
  }

  public TreePath pathTo(Object root) {
    return new TreePath(pathArray(root));
  }

  // builds the path from the root node down to the piece, skipping the top-level visual parent
  public Object[] pathArray(Object root) {
    Vector pathVector = new Vector();
    InstallPiece ip = (InstallPiece)root;
    // Example: piece C with visual parent B, whose parent A has none. The list becomes [C], then
    // [B, C]; when ip reaches A, it is cleared because A has no visual parent. The result is
    // [root, B, C]. The argument must be an InstallPiece or the cast fails.
    do {
      pathVector.insertElementAt(ip, 0);
      ip = ip.getVisualParent();
      if (ip != null && ip.getVisualParent() == null) {
        ip = null;
      }
    } while (ip != null);
    // The tree's own root node goes first so the path matches the model's root.
    pathVector.insertElementAt(rootNode, 0);
    pathVector.trimToSize();
    Object[] pathArray = new Object[pathVector.size()];
    pathVector.copyInto(pathArray);
    return pathArray;
  }

  public int getChildCount(Object parent) {
    return 0;
  }

  /** The number of rows the tree shows. */
  public int getRowCount() {
    return countVisibleNodes();
  }

  /** The node shown in the given row, or null. */
  public Object getNodeAtRow(int row) {
    // Null when no view is attached or the view gives no path for that row.
    TreePath path = treeView == null ? null : treeView.getPathForRow(row);
    return path == null ? null : path.getLastPathComponent();
  }

  /** The node above node in this tree: its visual parent, or the root for a top-level piece. */
  public Object getParentOfNode(Object node) {
    InstallPiece parent = ((InstallPiece)node).getVisualParent();
    // Uses the same skipping rule as pathArray, so a piece whose parent is outermost reports
    // rootNode as its parent.
    return parent == null || parent.getVisualParent() == null ? rootNode : parent;
  }

  public Object getFirstChild() {
    return getChild(getRoot(), 0);
  }

  public Object getChild(Object parent, int index) {
    return null;
  }

  public String nodeToString(Object node) {
    return node.toString();
  }

  public void onSelectionChanged(TreeSelectionEvent e) {
  }

  public void reload() {
    // The structure-change event from the superclass reload can reset expansion in the view, so
    // expanded pieces are reopened afterwards.
    super.reload();

    if (expandOnReload && treeView != null) {
      Enumeration nodes = enumerateNodes();
      while (nodes.hasMoreElements()) {
        // Every enumerated node must be an InstallPiece, or this cast fails.
        InstallPiece ip = (InstallPiece)nodes.nextElement();
        if (ip.isNodeExpanded()) {
          TreePath tp = pathTo(ip);
          treeView.expandPath(tp);
        }
      }
    }

    // The listener runs last, after any paths have been re-expanded.
    if (reloadListener != null) reloadListener.treeReloaded();
  }

  public void setReloadListener(TreeReloadListener listener) {
    reloadListener = listener;
  }

  public TreeReloadListener getReloadListener() {
    return reloadListener;
  }
}

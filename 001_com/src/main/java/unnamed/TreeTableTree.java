/*
 * Tree used as the row header of the tree-table. It keeps a fixed width for the viewport to read
 * and reports its selection as one node or one row. setDropHandler installs a transfer handler
 * that exports the selected install piece and passes drops to a DropHandler.
 */
package unnamed;

import com.zerog.ia.installer.InstallPiece;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class TreeTableTree extends JTree {
  /**
   * Width read by RowHeaderViewport; zero or less makes the viewport size itself from its host
   * instead.
   */
  public int fixedWidth = -1;
  
  public TreeTableTree(TreeModel model, int fixedWidth) {
    super(model);
    this.fixedWidth = fixedWidth;
  }
  
  public void resetSelection() {
    clearSelection();
  }
  
  public void selectNode(Object node) {
    // The model must be an InstallPieceTreeModel, or the cast throws.
    setSelectionPath(((InstallPieceTreeModel)getModel()).pathTo(node));
  }
  
  public Object getSelectedNode() {
    TreePath treePath = getLeadSelectionPath();
    return (treePath != null) ? treePath.getLastPathComponent() : null;
  }
  
  public int getSelectedRow() {
    // Gives −1 when nothing is selected; otherwise the lead row.
    return (getSelectionCount() > 0) ? getLeadSelectionRow() : -1;
  }

  /** The flavor of an install piece dragged inside the designer. */
  public static final DataFlavor INSTALL_PIECE_FLAVOR = new DataFlavor(InstallPiece.class, "Install Piece");

  /** Takes what is dropped on a tree: a screen that lets its rows be reordered by dragging. */
  public interface DropHandler {
    boolean areDataFlavorsAcceptable(DataFlavor[] flavors);

    boolean handleDrop(Point point, Transferable transferable);
  }

  /**
   * Hands drops on this tree to the handler; with dragSource the selected piece can be dragged
   * from it too.
   */
  public void setDropHandler(final DropHandler handler, boolean dragSource) {
    setDragEnabled(dragSource);
    setTransferHandler(new TransferHandler() {
      public int getSourceActions(JComponent c) {
        return MOVE;
      }

      protected Transferable createTransferable(JComponent c) {
        // Only an InstallPiece can be dragged; returning null stops the drag from starting.
        final Object node = getSelectedNode();
        if (!(node instanceof InstallPiece)) return null;
        return new Transferable() {
          public DataFlavor[] getTransferDataFlavors() {
            return new DataFlavor[] { INSTALL_PIECE_FLAVOR };
          }

          public boolean isDataFlavorSupported(DataFlavor flavor) {
            return INSTALL_PIECE_FLAVOR.equals(flavor);
          }

          public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
            if (!isDataFlavorSupported(flavor)) throw new UnsupportedFlavorException(flavor);
            return node;
          }
        };
      }

      public boolean canImport(TransferSupport support) {
        // Requires a real drop, not a paste, and a handler that accepts the offered flavors.
        return support.isDrop() && handler.areDataFlavorsAcceptable(support.getDataFlavors());
      }

      public boolean importData(TransferSupport support) {
        // Checks again before handing the drop point, in tree coordinates, and the data to the
        // handler.
        return canImport(support) && handler.handleDrop(support.getDropLocation().getDropPoint(), support.getTransferable());
      }
    });
  }
}

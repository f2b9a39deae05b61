/*
 * Shows a tree of install pieces backed by a JActionTreeProvider, with single selection, fixed
 * 20-pixel rows and an icon per row. The installer constructor builds the provider and also stores
 * it in the static sharedModel, which the newest such tree overwrites. rebuildModel swaps in a
 * provider rooted at a piece without touching sharedModel. convertValueToText supplies each row's
 * label and also sets the renderer's icons for that row.
 */
package unnamed;

import com.zerog.ia.designer.util.ChooseActionFilter;
import com.zerog.ia.designer.util.JActionTreeProvider;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;

import java.awt.Image;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeSelectionModel;

public class InstallPieceTree extends JTree {

   public JActionTreeProvider model;
   public static JActionTreeProvider sharedModel = null;
   public Image emptyIcon = ImageLoader.loadImage("com/zerog/ia/designer/images/emptyIcon16.gif");
  
   public InstallPieceTree(Installer installer, ChooseActionFilter pieceModel) {
      // The assignment inside the super call publishes the provider in sharedModel before this
      // tree is configured.
      super(sharedModel = new JActionTreeProvider(installer, pieceModel));
      model = sharedModel;
      configureTree();
   }

   /**
    * Keeps the default model and skips configureTree.
    */
   public InstallPieceTree() {
      super();
   }

   public void rebuildModel(InstallPiece ip, ChooseActionFilter pieceModel) {
      model = new JActionTreeProvider(ip, pieceModel);
      setModel(model);
      configureTree();
      // reset runs after the model is installed and configured, with the same piece and filter
      // used to build it.
      model.reset(ip, pieceModel);
   }

   public void configureTree() {
      DefaultTreeSelectionModel selModel = new DefaultTreeSelectionModel();
      selModel.setSelectionMode(DefaultTreeSelectionModel.SINGLE_TREE_SELECTION);	
      // A large model relies on a fixed positive row height, which the 20 below provides.
      setLargeModel(true);
      setShowsRootHandles(true);
      setRowHeight(20);
      setSelectionModel(selModel);
   }

   public String convertValueToText(Object value, boolean selected, boolean expanded,
                                    boolean leaf, int row, boolean hasFocus) {
      // Values that are not pieces render as empty text and leave the previous row's icons in
      // place.
      if (value == null || !(value instanceof InstallPiece)) {
         return "";
      }		
      // Requires a DefaultTreeCellRenderer. That renderer asks for the text before it picks its
      // icon, so setting all three icons here makes the icon match this row.
      DefaultTreeCellRenderer dtr = (DefaultTreeCellRenderer) getCellRenderer();
      String colText = ((InstallPiece)value).getVisualName();
      PieceTreeIcon thumbNail = null;
      // A piece named "No files" gets the empty placeholder icon instead of one built from the
      // piece.
      if (colText.equals("No files")) {
         thumbNail = new PieceTreeIcon(this, emptyIcon);
      } else {
         thumbNail = new PieceTreeIcon(this, value);
      }
    
      dtr.setOpenIcon(thumbNail);
      dtr.setClosedIcon(thumbNail);
      dtr.setLeafIcon(thumbNail);
      return colText;
   }
} // End class

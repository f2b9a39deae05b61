package unnamed;

import com.zerog.ia.installer.InstallPiece;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.Icon;
import javax.swing.JTree;

/**
 * Tree icon for an install piece: uses the piece's instance icon when it is at
 * most 16x16, otherwise falls back to the class icon.
 */
public class PieceTreeIcon implements Icon {
  public JTree tree;
  public Image image;
  
  public PieceTreeIcon(JTree tree, Object userObject) {
    this.tree = tree;
    Image i = ((InstallPiece) userObject).getInstanceIcon();
    // The instance icon is used only when it is at most 16x16. A size not yet known reads as -1,
    // which also counts as small.
    if (i.getHeight(tree) <= 16 && i.getWidth(tree) <= 16) {
      image = ((InstallPiece) userObject).getInstanceIcon();
    } else {
      image = ((InstallPiece) userObject).getClassIcon();
    }
  }
  
  public PieceTreeIcon(JTree tree, Image image) {
    this.tree = tree;
    this.image = image;
  }
  
  public void paintIcon(Component c, Graphics g, int x, int y) {
    g.drawImage(image, x, y, c);
  }
  
  public int getIconWidth() {
    // A null image gives a 0x0 icon. The tree serves as observer for the size queries.
    return (image != null) ? image.getWidth(tree) : 0;
  }
  
  public int getIconHeight() {
    return (image != null) ? image.getHeight(tree) : 0;
  }
}

/*
 * Renders each tree node as a label whose text comes from the model, using red title-font text
 * when selected. The icon is chosen in order: getNodeIcon, then fallbackIcon, then the leaf, open
 * or closed icon. The width follows the host's tree width once the model has a host.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

public class TreeNodeRenderer extends JLabel implements TreeCellRenderer {
  public InstallPieceTreeModel model;
  
  public final int indent = 3;
  
  public Icon leafIcon;
  
  public Icon openIcon;
  
  public Icon closedIcon;
  
  public Icon fallbackIcon = null;
  
  public TreeNodeRenderer(InstallPieceTreeModel model) {
    this.model = model;
    setOpaque(true);
    setFont(DesignerFonts.defaultFont);
    this.leafIcon = UIManager.getIcon("Tree.leafIcon");
    this.openIcon = UIManager.getIcon("Tree.openIcon");
    this.closedIcon = UIManager.getIcon("Tree.closedIcon");
  }
  
  public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
    if (value != null)
      setText(this.model.nodeToString(value)); 
    // Both branches clear opacity, undoing the constructor's setting, so the stripes behind the
    // tree stay visible.
    if (!selected) {
      setOpaque(false);
      setForeground(UIManager.getColor("Tree.textForeground"));
      setFont(DesignerFonts.plainFont);
    } else {
      setOpaque(false);
      setForeground(Color.red);
      setFont(DesignerFonts.titleFont);
    } 
    Icon icon = getNodeIcon(value);
    if (icon != null) {
      setIcon(icon);
    } else if (this.fallbackIcon != null) {
      setIcon(this.fallbackIcon);
    } else if (leaf) {
      setIcon(this.leafIcon);
    } else if (expanded) {
      setIcon(this.openIcon);
    } else {
      setIcon(this.closedIcon);
    } 
    return this;
  }
  
  public void setLeafIcon(Icon icon) {
    this.leafIcon = icon;
  }
  
  public void setOpenIcon(Icon icon) {
    this.openIcon = icon;
  }
  
  public void setClosedIcon(Icon icon) {
    this.closedIcon = icon;
  }
  
  /**
   * Hook that returns null here, so the other icon rules apply unless a subclass supplies an icon.
   */
  public Icon getNodeIcon(Object node) {
    return null;
  }
  
  public Dimension getPreferredSize() {
    Dimension dimension;
    TreeTableHost host = this.model.getHost();
    // With a host, the width is its tree width minus 50, e.g. 405 gives 355; before a host is set,
    // the label's own preferred size is used.
    if (host != null) {
      dimension = new Dimension(host.getTreeWidth() - 50, (super.getPreferredSize()).height);
    } else {
      dimension = super.getPreferredSize();
    } 
    return dimension;
  }
}

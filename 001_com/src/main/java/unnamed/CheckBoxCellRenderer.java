/*
 * Renders a boolean table cell as a centred, transparent check box of fixed width. When the value
 * is null or isRenderable rejects the cell, it returns a blank 1×1 transparent panel instead. The
 * same instance is returned for every drawn cell, so each call resets its selected state first.
 * Every size getter reports the preferred height with the configured width, so layout cannot
 * stretch the box.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public class CheckBoxCellRenderer extends JCheckBox implements TableCellRenderer {
  public JPanel emptyPanel = new JPanel();
  
  /**
   * Width reported by getWidth and by every size getter, whatever the check box itself would
   * prefer.
   */
  public int width;
  
  public CheckBoxCellRenderer(int width) {
    this.width = width;
    this.emptyPanel.setBackground(Color.white);
    this.emptyPanel.setOpaque(false);
    this.emptyPanel.setSize(new Dimension(1, 1));
    setBackground(Color.white);
    setOpaque(false);
    setHorizontalAlignment(SwingConstants.CENTER);
  }
  
  // cells without a value or not renderable show an empty panel
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    if (value != null && isRenderable(table, row, column)) {
      // A non-null value must be a Boolean, or the cast throws.
      super.setSelected(((Boolean)value).booleanValue());
      super.setFocusPainted(false);
      return this;
    } 
    return this.emptyPanel;
  }
  
  public Dimension getPreferredSize() {
    Dimension dimension = super.getPreferredSize();
    if (dimension != null)
      dimension = new Dimension(this.width, dimension.height); 
    return dimension;
  }
  
  public Dimension getSize() {
    return getPreferredSize();
  }
  
  public Dimension getMaximumSize() {
    return getPreferredSize();
  }
  
  public Dimension getMinimumSize() {
    return getPreferredSize();
  }
  
  public int getWidth() {
    return this.width;
  }
  
  /**
   * Hook that returns true here; a subclass can return false to show the blank panel for chosen
   * cells.
   */
  public boolean isRenderable(JTable table, int row, int column) {
    return true;
  }
}

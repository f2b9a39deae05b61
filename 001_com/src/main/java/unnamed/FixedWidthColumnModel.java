/*
 * Column model whose total width comes from one fixed column width rather than from the columns'
 * own widths.
 */
package unnamed;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableModel;

public class FixedWidthColumnModel extends DefaultTableColumnModel {
  public TableModel model;
  
  public int columnWidth;
  
  public boolean useFixedWidth;
  
  public FixedWidthColumnModel(TableModel model, int columnWidth, boolean useFixedWidth) {
    this.model = model;
    this.columnWidth = columnWidth;
    this.useFixedWidth = useFixedWidth;
  }
  
  /**
   * With useFixedWidth the total is a single column width; otherwise it is count × width, e.g. 4
   * columns of 25 give 100.
   */
  public int getTotalColumnWidth() {
    return this.useFixedWidth ? this.columnWidth : (this.model.getColumnCount() * this.columnWidth);
  }
}

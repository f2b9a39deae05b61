/*
 * Table that sets the scroll pane's border when it is the pane's main view, but leaves the column
 * header slot alone so the pane can show a header of its own.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.UIManager;
import javax.swing.table.TableModel;

public class HeaderlessTable extends JTable {
  public HeaderlessTable(TableModel model) {
    super(model);
  }
  
  // only sets the scroll pane border; no table header is installed
  public void configureEnclosingScrollPane() {
    Component component = getParent();
    if (component instanceof JViewport) {
      Container container = component.getParent();
      if (container instanceof JScrollPane) {
        JScrollPane jScrollPane = (JScrollPane)container;
        JViewport jViewport = jScrollPane.getViewport();
        // Only acts when this table is the viewport's view, not when it sits in a header or
        // another viewport.
        if (jViewport == null || jViewport.getView() != this)
          return; 
        jScrollPane.setBorder(UIManager.getBorder("Table.scrollPaneBorder"));
      } 
    } 
  }
}

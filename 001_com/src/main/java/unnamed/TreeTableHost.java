/*
 * Lets viewports and renderers reach the pane's tree, tree width and size.
 */
package unnamed;

import java.awt.Dimension;

public interface TreeTableHost {
  void updateScrollBars();
  
  int getTreeWidth();
  
  TreeTableTree getTree();
  
  Dimension getSize();
}

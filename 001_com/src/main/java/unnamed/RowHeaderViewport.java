/*
 * Striped viewport that holds the tree beside the table, sized to the tree's fixed width and
 * scrolled sideways by a separate scroll bar. Its owner must implement TreeTableHost, since the
 * constructor and the sizing read the tree through it.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

public class RowHeaderViewport extends StripedViewport implements AdjustmentListener {
  public JScrollPane owner;
  
  public JScrollBar scrollBar = null;
  
  public RowHeaderViewport(JScrollPane owner) {
    super(owner);
    this.owner = owner;
    // Stripes follow the tree's row height, and the tree is made transparent so the stripes show
    // through it.
    setStripeHeight(((TreeTableHost)this.owner).getTree().getRowHeight());
    ((TreeTableHost)this.owner).getTree().setOpaque(false);
  }
  
  public Dimension getPreferredSize() {
    Dimension dimension = super.getPreferredSize();
    if (dimension != null) {
      int fixedWidth = ((TreeTableHost)this.owner).getTree().fixedWidth;
      // A width of zero or less falls back to the host width minus the vertical bar and 4 pixels,
      // e.g. 500 − (15 + 4) = 481.
      if (fixedWidth > 0) {
        dimension = new Dimension(fixedWidth, dimension.height);
      } else {
        dimension = new Dimension(((TreeTableHost)this.owner).getSize().width - (this.owner.getVerticalScrollBar().getSize().width + 4), dimension.height);
      } 
    } 
    return dimension;
  }
  
  public Dimension getMaximumSize() {
    return getPreferredSize();
  }
  
  public Dimension getMinimumSize() {
    return getPreferredSize();
  }
  
  public void setScrollBar(JScrollBar scrollBar) {
    this.scrollBar = scrollBar;
  }
  
  // maps the scroll bar value onto the tree's horizontal overflow
  public void adjustmentValueChanged(AdjustmentEvent event) {
    JScrollBar jScrollBar = (JScrollBar)event.getSource();
    int x = jScrollBar.getValue();
    int maximum = jScrollBar.getMaximum();
    // Multiplies before dividing to keep precision: value 50 of maximum 100, a tree 600 wide and a
    // view 400 wide give 50 × 200 / 100 = 100.
    x *= ((TreeTableHost)this.owner).getTree().getSize().width - (getViewRect()).width;
    x /= maximum;
    int y = (getViewPosition()).y;
    setViewPosition(new Point(x, y));
  }
  
  /**
   * Requires setScrollBar to have been called first; the bar is disabled while the whole tree fits
   * in the view.
   */
  public void updateScrollBarState() {
    if ((((JComponent)getView()).getPreferredSize()).width < (getViewRect()).width) {
      this.scrollBar.setEnabled(false);
    } else {
      this.scrollBar.setEnabled(true);
    } 
  }
}

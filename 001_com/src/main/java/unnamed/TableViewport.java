/*
 * Main striped viewport for the table: it takes the stripe height from the tree's row height and
 * makes the table transparent. Its owner must be a TreeTablePane.
 */
package unnamed;

import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class TableViewport extends StripedViewport implements ChangeListener {
  public JScrollPane owner;
  
  public TableViewport(JScrollPane owner) {
    super(owner);
    this.owner = owner;
    setStripeHeight(((TreeTablePane)this.owner).getTree().getRowHeight());
    ((TreeTablePane)this.owner).getTable().setOpaque(false);
    addChangeListener(this);
  }
  
  public void stateChanged(ChangeEvent event) {}
}

package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JWindow;

/**
 * A window that can be easily raised by just clicking somewhere on the window,
 * or on one of the components within the window.
 */
public class RaiseOnClickWindow extends JWindow implements MouseListener {
  
  public Frame owner;
  public Vector listened;
  public boolean includeHidden;
  
  /**
   * Create a RaiseOnClickWindow attached to the specified owner.
   * @param owner The window's owner.
   * @param includeHidden A flag specifying whether or not hidden subcomponents should
   * be included when checking for clicks.
   */
  public RaiseOnClickWindow(JFrame owner, boolean includeHidden) {
    super(owner);
    
    this.owner = owner;
    this.includeHidden = includeHidden;
  }
  
  /**
   * Set the window is visible or not.  If false, then the mouse listeners are
   * removed from all components that were being listened to.
   * @param v A boolean value indicating whether or not the window will appear visible.
   */
  public void setVisible(boolean v) {
    // Listeners are attached on show and detached on hide. The component tree is captured at show
    // time, so children added later are not listened to.
    if (v) {
      registerComponent(owner);
    } else {
      unregisterComponents();
    }
    super.setVisible(v);
  }
  
  private void registerComponent(Component c) {
    c.addMouseListener(this);
    if (listened == null) {
      listened = new Vector();
    }
    listened.addElement(c);
    
    // A hidden container is itself registered, but its children are skipped unless includeHidden
    // is set.
    if (c instanceof Container && (includeHidden || c.isVisible())) {
      Component[] children = ((Container)c).getComponents();
      
      for (int n = 0; n < children.length; n++) {
        registerComponent(children[n]);
      }
    }
  }
  
  private void unregisterComponents() {
    Component c;
    
    if (listened == null) {
      return;
    }
    for (Enumeration e = listened.elements(); e.hasMoreElements(); ) {
      c = (Component)e.nextElement();
      c.removeMouseListener(this);
    }
    // Cleared so that a second hide does nothing.
    listened = null;
  }
  
  private void raise(MouseEvent e) {
    // toFront runs only while the window is shown, so a click never brings up a hidden window.
    if (isVisible()) {
      toFront();
    }
  }
  
  // MouseListener Interface
  public void mouseClicked(MouseEvent e) {
    raise(e);
  }
  
  /**
   * Moving the mouse into any listened component raises the window too, not only clicks and
   * presses.
   */
  public void mouseEntered(MouseEvent e) {
    raise(e);
  }
  
  public void mouseExited(MouseEvent e) {}
  public void mousePressed(MouseEvent e) {
    raise(e);
  }
  public void mouseReleased(MouseEvent e) {}
}

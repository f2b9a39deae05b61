/*
 * AWT canvas drawing a sunken horizontal progress bar whose state is a fraction from 0 to 1.
 * setValue and getValue convert between that fraction and the integer range, and each change
 * repaints. paintBar splits the area into a filled part and an empty part, then draws the outline
 * and bevel. From addNotify to removeNotify the bar listens to its window, using a flatter,
 * lighter style while the window is inactive or the bar is disabled.
 */
package unnamed;

import com.zerog.common.runtime.VM;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.SystemColor;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.UIManager;

public class ProgressBar extends Canvas implements WindowListener, ProgressIndicator {

  // state

  public boolean inactive = false;
  /**
   * Fraction of the range that is filled, 0.0 to 1.0, set by setValue.
   */
  public double progress = 0.0D;
  public int maximum = 100;
  public int minimum = 0;
  public Window window;

  // construction & finalization

  public ProgressBar() {
    Color c = null;
    try {
      // Uses the Swing look-and-feel colour when it can be read; any failure or missing entry
      // falls back to the system text highlight.
      c = UIManager.getColor("ProgressBar.foreground");
    } catch (Throwable th) {
    }
    if (c == null) {
      c = SystemColor.textHighlight;
    }
    this.setForeground(c);
  }

  public int getBarHeight() {
    return 16;
  }

  public static ProgressIndicator create() {
    Object o = null;
    return new ProgressBar();
  }

  // public methods

  public void setEnabled(boolean b) {
    super.setEnabled(b);
    this.repaint();
  }

  public synchronized int getValue() {
    // With the default range 0 to 100, a progress of 0.375 gives 37.5, rounded to 38.
    return (int) Math.round(this.progress * (this.maximum - this.minimum));
  }

  public synchronized void setValue(int newVal) {
    // Values outside minimum to maximum are ignored with no repaint; 25 in the default range
    // stores 0.25.
    if (newVal < this.minimum || newVal > this.maximum) {
      return;
    }
    double fraction = (double)newVal / (double)(this.maximum - this.minimum);
    this.progress = fraction;
    this.repaint();
  }

  public void setSize(Dimension size) {
    super.setSize(size);
    this.invalidate();
  }

  public void setSize(int w, int h) {
    super.setSize(w, h);
    this.invalidate();
  }

  public synchronized int getMaximum() {
    return this.maximum;
  }

  public Dimension getPreferredSize() {
    return new Dimension(200, getBarHeight());
  }

  public Dimension getMinimumSize() {
    Dimension minSize = super.getMinimumSize();
    // Before layout both sizes can be zero, so the preferred 200 by 16 is used instead; getSize
    // does the same, so paint always has a real area.
    if (minSize.width <= 0 && minSize.height <= 0) {
      return this.getPreferredSize();
    } else {
      return minSize;
    }
  }

  public Dimension getSize() {
    Dimension size = super.getSize();
    if (size.width <= 0 && size.height <= 0) {
      return this.getPreferredSize();
    } else {
      return size;
    }
  }

  public void paint(Graphics g) {
    Dimension size = this.getSize();
    this.paintBar(g, this.getForeground(), this.progress, size.width, size.height);
  }

  public void update(Graphics g) {
    // Painting directly skips the default background clear, so the bar is not blanked before each
    // repaint.
    this.paint(g);
  }

  public void repaint() {
    Graphics g = this.getGraphics();
    // On the vendor picked out by VM.Vendor.directPaintVendor, painting happens at once on the
    // caller's thread when graphics are available; otherwise a normal queued repaint is requested.
    if (VM.Vendor.directPaintVendor.isCurrent() && g != null) {
      this.paint(g);
    } else {
      super.repaint();
    }
  }

  // support methods for painting

  public void paintBar(Graphics graphics,
                       Color fillColor,
                       double fillFraction,
                       int width,
                       int height) {
    // For width 204, height 16 and fraction 0.5 this is 100: the fill covers x 2 to 101, the
    // divider is at x 102, and the empty part starts at x 103 with width 99; both parts are 12
    // high from y 2.
    int filledWidth = (int)(fillFraction * (double)(width - 4));

    // Each part is clipped and translated so the helpers draw from 0,0, and the original clip is
    // restored before the outline is drawn.
    Shape oldClip = graphics.getClip();
    Rectangle emptyRect = new Rectangle(((((filledWidth + 1) + 1) + 1)),
                                        ((1 + 1)),
                                        (width - ((((filledWidth + 1) + 1) + 1)) - 1 - 1),
                                        ((height - 1)
                                           - 1));
    graphics.setClip(emptyRect);
    graphics.translate(emptyRect.x, emptyRect.y);
    this.paintBackground(graphics, emptyRect.width, emptyRect.height);
    graphics.translate(-emptyRect.x, -emptyRect.y);
    Rectangle filledRect = new Rectangle((1 + 1), (1 + 1), filledWidth, height - 1 - 1);
    graphics.setClip(filledRect);
    graphics.translate(filledRect.x, filledRect.y);
    this.paintFill(graphics, fillColor, filledRect.width, filledRect.height);
    graphics.translate(-filledRect.x, -filledRect.y);
    graphics.setClip(oldClip);

    graphics.setColor(Color.black);
    graphics.translate(1, 1);
    graphics.drawRect(0, 0, (width - 3), (height - 3));
    graphics.drawLine((filledWidth + 1), 0, (filledWidth + 1), (height - 3));
    graphics.translate(-1, -1);

    // When active, the bevel is darker on the top and left and brighter on the right and bottom;
    // when disabled or inactive all four edges use the background colour and disappear.
    if (this.isEnabled() && !this.inactive) {
      graphics.setColor(this.getBackground().darker());
    } else {
      graphics.setColor(this.getBackground());
    }

    graphics.drawLine(0, 0, (width - 2), 0);
    graphics.drawLine(0, 0, 0, (height - 2));

    if (this.isEnabled() && !this.inactive) {
      graphics.setColor(this.getBackground().brighter());
    }

    graphics.drawLine((width - 1), 1, (width - 1), (height - 1));

    graphics.drawLine(1, (height - 1), (width - 1 - 1), (height - 1));
  }

  public void paintBackground(Graphics graphics, int width, int height) {
    // When active, the empty track gets shadow lines along its top and left edges; otherwise it is
    // filled flat in the background colour.
    if (this.isEnabled() && !this.inactive) {
      // raised 3D
      // outside highlight
      graphics.setColor(this.getBackground());
      graphics.drawLine((width - 1), 1, (width - 1), (height - 1));
      graphics.drawLine((1 + 1), (height - 1), (width - (1 + 1)), (height - 1));
      // inner shadow
      graphics.setColor(this.getBackground().darker().darker());
      graphics.drawLine(1, 0, ((width - 1) - 1), 0);
      graphics.drawLine(1, 1, 1, (height - 1));
      // outside shadow
      graphics.setColor(this.getBackground().darker().darker().darker());
      graphics.drawLine(0, 0, 0, (height - 1));
      // normal
      graphics.setColor(this.getBackground().darker());
      graphics.drawLine((width - 1), 0, (width - 1), 0);
      graphics.fillRect((1 + 1),
                        1,
                        (width - 1 - 1) - 1,
                        (height - 1 - 1));
    } else {
      // flat
      graphics.setColor(this.getBackground());

      graphics.fillRect(0, 0, width, height);
    }

  }

  public void paintFill(Graphics graphics,
                        Color fillColor,
                        int width,
                        int height) {
    if (this.isEnabled() && !this.inactive) {
      graphics.setColor(fillColor);
    } else {
      graphics.setColor(fillColor.brighter());
    }
    graphics.fillRect(0, 0, width, height);
  }

  // WindowListener

  public void addNotify() {
    super.addNotify();
    this.registerWindow();
  }

  public void removeNotify() {
    super.removeNotify();
    this.unregisterWindow();
  }

  private void registerWindow() {
    // Only one window is tracked; if there is no window ancestor yet, nothing is registered until
    // the next addNotify.
    if (this.window == null) {
      Window w = javax.swing.SwingUtilities.getWindowAncestor(this);
      if (w != null) {
        w.addWindowListener(this);
        this.window = w;
      }
    }
  }

  private void unregisterWindow() {
    if (this.window != null) {
      this.window.removeWindowListener(this);
      this.window = null;
    }
  }

  public void windowClosed(WindowEvent e) {
    // Dropping the listener when the window closes stops that window from keeping a reference to
    // this bar.
    this.unregisterWindow();
  }

  public void windowActivated(WindowEvent e) {
    // Activation changes only the drawing style and forces a repaint.
    this.inactive = false;
    this.repaint();
  }

  public void windowDeactivated(WindowEvent e) {
    this.inactive = true;
    this.repaint();
  }

  public void windowOpened(WindowEvent e) {
  }

  public void windowClosing(WindowEvent e) {
  }

  public void windowIconified(WindowEvent e) {
  }

  public void windowDeiconified(WindowEvent e) {
  }

}

/*
 * Viewport that paints alternating row stripes behind a transparent view through an offscreen
 * buffer sized to the viewport. update builds or reuses the buffer and calls paint. paint lays
 * down the stripes, then lets the normal viewport painting draw the view on top. The stripe colour
 * is static, so all instances share it.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.SystemColor;

import javax.swing.JViewport;

public class StripedViewport extends JViewport {
  /**
   * Component whose height bounds the stripes; the viewports here pass their owning scroll pane.
   */
  public Component view;
  
  public static Color stripeColor;
  
  public int stripeHeight = 18;
  
  public int bufferWidth = 0;
  
  public int bufferHeight = 0;
  
  public Image buffer = null;
  
  public boolean painting = false;
  
  static {
    stripeColor = ColorScheme.getHighlightColor();
    // Opaque white gives RGB −1 and would not show on the white background, so the system
    // scroll-bar colour is used instead.
    if (stripeColor.getRGB() == -1)
      stripeColor = SystemColor.scrollbar; 
  }
  
  public StripedViewport(Component view) {
    this.view = view;
    setBackground(Color.white);
    setOpaque(false);
  }
  
  // paints into an offscreen buffer, then copies it to the given graphics
  public void update(Graphics graphics) {
    Graphics target = graphics;
    int width = getSize().width;
    int height = getSize().height;
    // The buffer is recreated only when the size changes. createImage returns null while the
    // component is not displayable, and painting then goes straight to the target.
    if (this.buffer == null || width != this.bufferWidth || height != this.bufferHeight) {
      this.buffer = createImage(width, height);
      this.bufferWidth = width;
      this.bufferHeight = height;
    } 
    if (this.buffer != null) {
      graphics = this.buffer.getGraphics();
      graphics.setClip(0, 0, width, height);
    } 
    paint(graphics);
    if (this.buffer != null)
      target.drawImage(this.buffer, 0, 0, null); 
  }
  
  public void setStripeHeight(int stripeHeight) {
    if (stripeHeight > 0)
      this.stripeHeight = stripeHeight; 
  }
  
  // draws row stripes with a white line at each row boundary, aligned to the scroll position
  public void paint(Graphics graphics) {
    // Stops paint from re-entering itself while the stripes and the view are drawn.
    if (!this.painting) {
      this.painting = true;
      int height = (this.view.getSize()).height;
      int width = getSize().width;
      int y = 0;
      // The scroll offset shifts the pattern: with stripe height 18 and view y 40 the offset is 4,
      // so the first stripe is cut to 14 pixels.
      int offset = (getViewPosition()).y % this.stripeHeight;
      if (offset > 0) {
        graphics.setColor(stripeColor);
        graphics.fillRect(0, 0, width, this.stripeHeight - offset);
        y += this.stripeHeight - offset;
        graphics.setColor(Color.white);
        graphics.fillRect(0, y, width, y + 1);
        y++;
      } 
      while (y < height) {
        graphics.setColor(stripeColor);
        graphics.fillRect(0, y, width, y + (this.stripeHeight - 1));
        y += this.stripeHeight - 1;
        graphics.setColor(Color.white);
        graphics.fillRect(0, y, width, y + 1);
        y++;
      } 
      super.paint(graphics);
      this.painting = false;
    } 
  }
}

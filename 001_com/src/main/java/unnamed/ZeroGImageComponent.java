/*
 * Displays one image at its natural size, sizing itself to the image so layouts give it exactly
 * that space. Every size query returns the image's width and height, or 0 by 0 with no image, and
 * setSize ignores its argument. When Platform.isMacClassic is set, painting goes through an
 * offscreen image created on first use, and repaint paints at once instead of queueing.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JComponent;

public class ZeroGImageComponent extends JComponent {

    public String label = null;
    public Image image = null;

    public static final boolean useOffscreenBuffer = Platform.isMacClassic;
    /**
     * Created once at the first buffered paint and reused afterwards.
     */
    public Image offscreenImage;

    public void update(Graphics g) {
        paint(g);
    }

    public void paint(Graphics g) {
        if (image == null) {
            super.paint(g);
            return;
        }
        if (useOffscreenBuffer) {
            if (offscreenImage == null) {
                offscreenImage = createImage(getSize().width, getSize().height);
            }
            Graphics offscreenG = offscreenImage.getGraphics();
            offscreenG.setClip(0, 0, getSize().width, getSize().height);
            super.paint(offscreenG);
            offscreenG.drawImage(image, 0, 0, this);

            g.drawImage(offscreenImage, 0, 0, null);
            offscreenG.dispose();
        } else {
            // Clears the component's rectangle before drawing so pixels from a previous image do
            // not show through.
            g.clearRect(0, 0, getSize().width, getSize().height);
            g.drawImage(image, 0, 0, this);
            super.paint(g);
        }

    }

    public void repaint() {
        if (useOffscreenBuffer && isShowing()) {
            paint(getGraphics());
        } else {
            super.repaint();
        }
    }

    public void setImage(Image i) {

        image = i;
        if (image != null) {
            // The argument is ignored by setSize below, which applies the new image's dimensions
            // instead.
            setSize(new Dimension(0, 0));
            repaint();
        }
    }

    public Dimension getSize() {
        if (image == null) {
            return new Dimension(0, 0);
        } else {
            // Image.getWidth and getHeight return -1 while the image is still loading, so sizes
            // can be negative until it arrives.
            return new Dimension(image.getWidth(this),
                    image.getHeight(this));
        }
    }

    public Dimension getPreferredSize() {
        return getSize();
    }

    public Dimension getMaximumSize() {
        return getSize();
    }

    public Dimension getMinimumSize() {
        return getSize();
    }

    public void setSize(Dimension d) {
        super.setSize(getSize());
    }
}

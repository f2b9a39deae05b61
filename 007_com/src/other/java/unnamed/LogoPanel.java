/*
 * Panel that shows a logo image drawn at its top-left corner inside a single-cell grid. If
 * loadImage returns null, no image panel is added and the panel stays empty.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;

import javax.swing.JPanel;

public class LogoPanel extends JPanel {
    private Image logo;

    public LogoPanel() {
        super();
        logo = null;
        loadLogo();
        layoutLogo();
    }

    private void layoutLogo() {
        setLayout(new GridLayout(1, 1));
        if (logo != null)
            this.add(new ImagePanel(logo));
    }

    private void loadLogo() {
        logo = ImageLoader
                .loadImage("com/zerog/ia/designer/images/ialogo.png", this);
    }

    private class ImagePanel extends JPanel {
        public Image image;

        public ImagePanel(Image logo) {
            image = logo;
        }

        public void paint(Graphics g) {
            // Draws the image unscaled from the origin; with a null observer, image data that
            // arrives later does not trigger a repaint.
            g.drawImage(image, 0, 0, null);
        }
    }
}

/*
 * Paints one image at the top-left corner and takes the image's size as its preferred size.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JComponent;

/**
 * The banner at the top of the designer's main window; it shows the title image.
 */
public class TitleBanner extends JComponent {
	public Image image;

	public void setImage(Image image) {
		this.image = image;
		// The preferred size depends on the image, so the layout is redone as well as the
		// painting.
		revalidate();
		repaint();
	}

	public Dimension getPreferredSize() {
		// getWidth returns -1 while the image is still loading, so 1x1 keeps the size from going
		// negative until the image arrives.
		if (image == null || image.getWidth(this) < 0)
			return new Dimension(1, 1);
		return new Dimension(image.getWidth(this), image.getHeight(this));
	}

	public void paintComponent(Graphics g) {
		if (image != null)
			g.drawImage(image, 0, 0, this);
	}
}

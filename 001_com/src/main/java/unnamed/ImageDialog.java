/*
 * The constructor builds every panel through initComponents and then adds only rootPanel, which
 * holds the image canvas above contentPanel. statusPanel and progressBar are built but not placed
 * here.
 */
package unnamed;

import java.awt.Canvas;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.Insets;

/**
 * A dialog with an image on top and a content panel below it. Subclasses fill the content panel
 * in initComponents, which the constructor calls; statusPanel shows the loading progress once the
 * dialog's question is answered.
 */
public class ImageDialog extends Dialog {
	public Image image;
	public GridBagPanel rootPanel;
	public GridBagPanel contentPanel;
	public GridBagPanel statusPanel;
	public SplashProgressBar progressBar;

	public ImageDialog(Image image, boolean modal, String title, Frame parent) {
		super(parent, title, modal);
		this.image = image;
		// Called before the dialog adds rootPanel, so an override must still create rootPanel. It
		// also runs before the subclass's own field initializers, so fields with initializers are
		// not yet set at this point.
		initComponents();
		add(rootPanel);
	}

	public void initComponents() {
		rootPanel = new GridBagPanel();
		contentPanel = new GridBagPanel();
		statusPanel = new GridBagPanel();
		// The bar sits in statusPanel, which is not added to rootPanel here.
		progressBar = new SplashProgressBar();
		statusPanel.addComponent(progressBar, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0),
				GridBagConstraints.CENTER, 1.0, 0.0);
		rootPanel.addComponent(new Canvas() {
			public Dimension getPreferredSize() {
				// Uses 1 by 1 when there is no image, or while its size is unknown: getWidth and
				// getHeight give -1 then, and Math.max lifts that to 1.
				return image == null ? new Dimension(1, 1)
						: new Dimension(Math.max(1, image.getWidth(this)), Math.max(1, image.getHeight(this)));
			}

			public void paint(Graphics g) {
				// The canvas acts as the image observer, so it is repainted when more of the image
				// loads.
				if (image != null)
					g.drawImage(image, 0, 0, this);
			}
		}, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 0.0, 0.0);
		// The content takes the spare height and fills its cell, with 6-pixel margins on the left,
		// right and bottom.
		rootPanel.addComponent(contentPanel, 0, 1, 1, 1, GridBagConstraints.BOTH, new Insets(0, 6, 6, 6),
				GridBagConstraints.CENTER, 0.0, 1.0);
	}
}

/*
 * The constructor builds the window in one pass: a canvas sized to the image in the centre, the
 * progress bar below it when asked for, then pack and centring on the screen.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.Window;

/**
 * A borderless window in the middle of the screen that shows the splash image, and below it,
 * when asked for, the progress of the installer's loading.
 */
public class SplashWindow extends Window implements ProgressWindow {
	protected final Image image;
	protected final SplashProgressBar progressBar = new SplashProgressBar();

	public SplashWindow(Image image) {
		// No progress bar, and a new Frame that has not been shown as the owner.
		this(image, false, false, new Frame());
	}

	/** showOptions is kept for the launcher's splash options; this window has none to show. */
	public SplashWindow(Image image, boolean showProgress, boolean showOptions, Frame parent) {
		super(parent);
		this.image = image;
		setLayout(new BorderLayout());
		add(new Canvas() {
			public Dimension getPreferredSize() {
				// getWidth and getHeight return -1 until the image has loaded, so each is kept at
				// least 1; with no image the canvas asks for 400x250.
				return image == null ? new Dimension(400, 250)
						: new Dimension(Math.max(1, image.getWidth(this)), Math.max(1, image.getHeight(this)));
			}

			public void paint(Graphics g) {
				if (image != null) {
					g.drawImage(image, 0, 0, this);
				}
			}
		}, BorderLayout.CENTER);
		if (showProgress) {
			add(progressBar, BorderLayout.SOUTH);
		}
		pack();
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		// pack has to run first so that the size is known: on a 1920x1080 screen a 400x258 window
		// is placed at (760, 411).
		setLocation((screen.width - getWidth()) / 2, (screen.height - getHeight()) / 2);
	}

	public SplashProgressBar getProgressBar() {
		return progressBar;
	}
}

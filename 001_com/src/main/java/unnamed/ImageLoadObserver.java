/*
 * Tracks one image's loading for AWT's asynchronous image producer. imageUpdate clears loading
 * once the image is complete or has failed, and also sets aborted on an error or an abort, so
 * callers can poll both flags.
 */
package unnamed;

import java.awt.Image;
import java.awt.image.ImageObserver;

/**
 * Follows the loading of an image: loading until the image reports all its bits, an error or an
 * abort; aborted once it reports an error or an abort.
 */
public class ImageLoadObserver implements ImageObserver {

	private volatile boolean loading = true;
	private volatile boolean aborted = false;

	/**
	 * Returning false tells the producer to stop sending updates. The fields are volatile because
	 * this call may run on another thread than the one polling isLoading; an error takes
	 * precedence even when completion bits arrive in the same update.
	 */
	public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
		if ((infoflags & (ERROR | ABORT)) != 0) {
			aborted = true;
			loading = false;
		} else if ((infoflags & (ALLBITS | FRAMEBITS)) != 0) {
			loading = false;
		}
		return loading;
	}

	public boolean isLoading() {
		return loading;
	}

	public boolean isAborted() {
		return aborted;
	}
}

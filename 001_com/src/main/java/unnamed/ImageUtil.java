/*
 * Loads images through ImageLoader, optionally scaling them and waiting for the scaled copy to
 * finish, and reads an image's pixels into an int array.
 */
package unnamed;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.PixelGrabber;

/**
 * Loads images at a given size and reads their pixels.
 */
public class ImageUtil {
	public static Image loadImage(String path) {
		return ImageLoader.loadImage(path);
	}

	/** The image scaled to width x height and fully loaded; null when there is none. */
	public static Image loadScaledImage(String path, Component observer, int width, int height) {
		Image image = ImageLoader.loadImage(path);
		if (image == null) {
			return null;
		}
		// getScaledInstance produces its pixels lazily, so the tracker below is what forces the
		// scaled image to load before it is returned.
		Image scaled = image.getScaledInstance(width, height, Image.SCALE_SMOOTH);
		MediaTracker tracker = new MediaTracker(observer);
		tracker.addImage(scaled, 0);
		try {
			tracker.waitForID(0);
		} catch (InterruptedException e) {
			// On interruption the flag is restored and the scaled image is returned, possibly
			// incomplete.
			Thread.currentThread().interrupt();
		}
		return scaled;
	}

	/** The image's pixels, ARGB, row by row. */
	public static int[] getPixels(Image image) throws InterruptedException {
		// Width and height of -1 grab the whole image; true forces the default ARGB colour model.
		PixelGrabber grabber = new PixelGrabber(image, 0, 0, -1, -1, true);
		grabber.grabPixels();
		// The cast holds because forcing RGB makes the grabber deliver an int array rather than
		// bytes.
		return (int[]) grabber.getPixels();
	}

	public static int[] grabPixels(Image image) throws InterruptedException {
		return getPixels(image);
	}
}

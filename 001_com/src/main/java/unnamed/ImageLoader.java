/*
 * Turns a specifier into an AWT Image, preferring a class-path resource and falling back to a
 * plain file. The two-argument forms then block on a MediaTracker until the image has loaded, so
 * its width and height can be read right away.
 */
package unnamed;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.io.File;
import java.net.URL;

/**
 * Loads the images of the installer and the designer from the class path or from a file.
 */
public class ImageLoader {
	/** The image at a class-path resource or a file path; null when there is none. */
	public static Image loadImage(String specifier) {
		// A null, empty or blank specifier returns null before any lookup.
		if (specifier == null || specifier.trim().equals("")) {
			return null;
		}
		// Class-loader resource names use forward slashes, so backslashes are converted and a
		// doubled slash is collapsed, e.g. "images\\logo.gif" becomes "images/logo.gif".
		URL url = ImageLoader.class.getClassLoader().getResource(specifier.replace('\\', '/').replace("//", "/"));
		// A class-path match always wins; the file system is tried only when no resource matched
		// and the path is an existing regular file.
		if (url == null && new File(specifier).isFile()) {
			return new javax.swing.ImageIcon(specifier).getImage();
		}
		// loaded before it is handed on, so that its size is known (ImageButton sizes itself by it)
		return url == null ? null : new javax.swing.ImageIcon(url).getImage();
	}

	public static Image loadImage(String specifier, Component observer) {
		return loadImageFromSpecifier(specifier, observer);
	}

	/** As loadImage, and waits until the image is loaded so that its size is known. */
	public static Image loadImageFromSpecifier(String specifier, Component observer) {
		Image image = loadImage(specifier);
		// Without an observer there is no component for the MediaTracker, so the image is returned
		// without waiting.
		if (image != null && observer != null) {
			MediaTracker tracker = new MediaTracker(observer);
			tracker.addImage(image, 0);
			try {
				tracker.waitForID(0);
			} catch (InterruptedException e) {
				// Restores the interrupt flag; the image is still returned, possibly not fully
				// loaded.
				Thread.currentThread().interrupt();
			}
		}
		return image;
	}
}

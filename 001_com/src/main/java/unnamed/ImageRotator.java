package unnamed;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

public class ImageRotator
{

    // Rotates the image by 90 degrees counterclockwise; null if the pixels cannot be grabbed.
    public static Image rotateImage(final Image image, final Component component) {
        final MediaTracker mediaTracker = new MediaTracker(component);
        mediaTracker.addImage(image, 0);
        try {
            // Waits until the image is loaded so width and height are known before the grab.
            mediaTracker.waitForAll();
            final int width = image.getWidth(component);
            final int height = image.getHeight(component);
            final int[] pixels = new int[width * height];
            final PixelGrabber pixelGrabber = new PixelGrabber(image, 0, 0, width, height, pixels, 0, width);
            if (pixelGrabber.grabPixels()) {
                // The result is height pixels wide and width pixels tall, so the size is swapped
                // and the scan length is height.
                return component.createImage(new MemoryImageSource(height, width, rotatePixels(pixels, width, height), 0, height));
            }
        }
        catch (InterruptedException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * width and height give the source size. The result is null if the array length differs.
     * Example: the 2x1 row [a,b] becomes the 1x2 column b over a.
     */
    public static int[] rotatePixels(final int[] pixels, final int width, final int height) {
        if (width * height == pixels.length) {
            final int[] rotated = new int[width * height];
            int index = 0;
            for (int i = width - 1; i >= 0; --i) {
                for (int j = 0; j < height; ++j) {
                    rotated[index++] = pixels[j * width + i];
                }
            }
            return rotated;
        }
        return null;
    }
}

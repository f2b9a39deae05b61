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
            final int[] array = new int[width * height];
            final PixelGrabber pixelGrabber = new PixelGrabber(image, 0, 0, width, height, array, 0, width);
            if (pixelGrabber.grabPixels()) {
                // The result is height pixels wide and width pixels tall, so the size is swapped
                // and the scan length is height.
                return component.createImage(new MemoryImageSource(height, width, rotatePixels(array, width, height), 0, height));
            }
        }
        catch (InterruptedException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * n is the source width and n2 its height. The result is null if the array length differs.
     * Example: the 2x1 row [a,b] becomes the 1x2 column b over a.
     */
    public static int[] rotatePixels(final int[] array, final int n, final int n2) {
        if (n * n2 == array.length) {
            final int[] array2 = new int[n * n2];
            int n3 = 0;
            for (int i = n - 1; i >= 0; --i) {
                for (int j = 0; j < n2; ++j) {
                    array2[n3++] = array[j * n + i];
                }
            }
            return array2;
        }
        return null;
    }
}

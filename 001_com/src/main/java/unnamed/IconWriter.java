/*
 * Grabs the image's pixels, then writes the icon header, one directory entry, a bitmap header, the
 * pixel rows and a mask, all little-endian.
 */
package unnamed;

import java.awt.Image;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes an image as a Windows icon file (.ico) with one 32-bit image.
 */
public class IconWriter {
	public static void write(OutputStream out, Image image) throws IOException, InterruptedException {
		java.awt.image.PixelGrabber g = new java.awt.image.PixelGrabber(image, 0, 0, -1, -1, true);
		g.grabPixels();
		int w = g.getWidth();
		int h = g.getHeight();
		int[] px = (int[]) g.getPixels();
		// Each mask row is 1 bit per pixel, padded to a whole 4-byte unit: width 16 and width 32
		// give 4 bytes, width 33 gives 8.
		int maskRow = ((w + 31) / 32) * 4;
		// Bitmap header, pixels and mask: a 16 by 16 image gives 40 + 1024 + 64 = 1128.
		int imageSize = 40 + w * h * 4 + maskRow * h;
		DataOutputStream d = new DataOutputStream(out);
		le16(d, 0);
		le16(d, 1);
		le16(d, 1);
		// Sizes of 256 or more are written as 0, since the field is one byte.
		d.writeByte(w >= 256 ? 0 : w);
		d.writeByte(h >= 256 ? 0 : h);
		d.writeByte(0);
		d.writeByte(0);
		le16(d, 1);
		le16(d, 32);
		le32(d, imageSize);
		// The image data starts after the 6-byte file header and the 16-byte entry.
		le32(d, 22);
		le32(d, 40);
		le32(d, w);
		// The bitmap height is doubled because it covers both the colour rows and the mask rows.
		le32(d, h * 2);
		le16(d, 1);
		le16(d, 32);
		le32(d, 0);
		le32(d, w * h * 4 + maskRow * h);
		le32(d, 0);
		le32(d, 0);
		le32(d, 0);
		le32(d, 0);
		// Rows go bottom to top, and each pixel is written as blue, green, red, alpha from the
		// ARGB value.
		for (int y = h - 1; y >= 0; y--) {
			for (int x = 0; x < w; x++) {
				int p = px[y * w + x];
				d.writeByte(p & 0xff);
				d.writeByte((p >> 8) & 0xff);
				d.writeByte((p >> 16) & 0xff);
				d.writeByte((p >>> 24) & 0xff);
			}
		}
		// The mask is left clear; in a 32-bit image the alpha bytes carry transparency.
		for (int i = 0; i < maskRow * h; i++) {
			d.writeByte(0);
		}
		d.flush();
	}

	/**
	 * Writes the low byte first.
	 */
	private static void le16(DataOutputStream d, int v) throws IOException {
		d.writeByte(v & 0xff);
		d.writeByte((v >> 8) & 0xff);
	}

	/**
	 * Writes the low half first, so the whole value is little-endian.
	 */
	private static void le32(DataOutputStream d, int v) throws IOException {
		le16(d, v & 0xffff);
		le16(d, (v >>> 16) & 0xffff);
	}
}

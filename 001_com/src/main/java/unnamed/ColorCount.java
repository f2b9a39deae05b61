/*
 * Holds one palette entry's fixed index and colour, plus a pixel count that starts at zero and
 * grows by one per increment call.
 */
package unnamed;

/**
 * A colour of an image's palette, its index there, and how many pixels use it.
 */
public class ColorCount {

	private final int index;
	private final int argb;
	private int count;

	public ColorCount(int index, int argb) {
		this.index = index;
		this.argb = argb;
	}

	public void increment() {
		count++;
	}

	public int getCount() {
		return count;
	}

	public int getArgb() {
		return argb;
	}
}

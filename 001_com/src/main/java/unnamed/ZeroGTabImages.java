/*
 * Each path goes through load, so any image that ImageLoader cannot supply leaves that icon null
 * instead of failing the constructor.
 */
package unnamed;

import java.awt.Image;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * The five images of a tab button: under the pointer, pressed, at rest, selected, and selected
 * under the pointer. They are loaded from the class path when the set is made.
 */
public class ZeroGTabImages {
	public Icon over;
	public Icon down;
	public Icon up;
	public Icon selected;
	public Icon selectedOver;

	public ZeroGTabImages(String over, String down, String up, String selected, String selectedOver) {
		this.over = load(over);
		this.down = load(down);
		this.up = load(up);
		this.selected = load(selected);
		this.selectedOver = load(selectedOver);
	}

	private static Icon load(String path) {
		Image i = ImageLoader.loadImage(path);
		// A null image yields a null icon, so each state must be checked before it is used.
		return i == null ? null : new ImageIcon(i);
	}
}

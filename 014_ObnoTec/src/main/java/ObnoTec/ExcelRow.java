/*
 * Holds a row's height and hidden flag. Any call to setHeight marks the height as custom, even a
 * call that sets the default value back.
 */
package ObnoTec;

/**
 * The height and visibility of a row of a worksheet.
 */
public class ExcelRow {
	/** Default height of a row, in pixels (15 points). */
	public static final int DEFAULT_HEIGHT = 20;

	private int height = DEFAULT_HEIGHT;
	private boolean customHeight = false;
	private boolean hidden = false;

	/** The height in pixels. */
	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
		// Set even when height equals DEFAULT_HEIGHT, so HasCustomHeight reports that a call was
		// made, not that the value differs.
		this.customHeight = true;
	}

	/** Whether the height was set rather than left at the default. */
	public boolean HasCustomHeight() {
		return customHeight;
	}

	public boolean IsHiddenRow() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}
}

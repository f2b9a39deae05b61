/*
 * Models a column's pixel width and whether it is hidden. It tracks separately whether the width
 * was ever set.
 */
package ObnoTec;

/**
 * The width and visibility of a column of a worksheet.
 */
public class ExcelColumn {
	/** Default width of a column, in pixels (8.43 characters of Calibri 11). */
	public static final int DEFAULT_WIDTH = 64;

	private int width = DEFAULT_WIDTH;
	private boolean customWidth = false;
	private boolean hidden = false;

	/** The width in pixels. */
	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
		// Any call marks the width as custom, even one that sets 64.
		this.customWidth = true;
	}

	/** Whether the width was set rather than left at the default. */
	public boolean HasCustomWidth() {
		return customWidth;
	}

	public boolean IsHiddenColumn() {
		return hidden;
	}

	/**
	 * Hiding leaves the width and the custom flag untouched.
	 */
	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}
}

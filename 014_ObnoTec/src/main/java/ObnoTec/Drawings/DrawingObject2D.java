/*
 * Records the cell where a drawing object's left-upper corner sits, as a row and column counted
 * from 0. Both stay at -1 until setLeftUpperCorner is called.
 */
package ObnoTec.Drawings;

/**
 * A drawing object placed on a sheet: its left-upper corner is a cell, given by row and column
 * from 0, plus the offsets of {@link DrawingObject}. Both are -1 until set, which leaves the
 * placement to the writer.
 */
public class DrawingObject2D extends AlignDrawingObject {
	private int leftUpperCornerRow = -1;
	private int leftUpperCornerColumn = -1;

	public void setLeftUpperCorner(int row, int column) {
		// No range check is made, and setting -1 again returns a value to unset.
		this.leftUpperCornerRow = row;
		this.leftUpperCornerColumn = column;
	}

	public int getLeftUpperCornerRow() {
		return leftUpperCornerRow;
	}

	public int getLeftUpperCornerColumn() {
		return leftUpperCornerColumn;
	}
}

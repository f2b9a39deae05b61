package ObnoTec.layout;

import ObnoTec.ExcelTable;
import ObnoTec.ExcelWorksheet;

/**
 * Converts between pixel sizes and cell anchors (a cell plus an offset in pixels into it), using
 * the column widths and row heights of a worksheet. Hidden columns and rows have no size.
 */
public class AnchorCalculator {

	/**
	 * Finds the cell where an object ends that starts in the given column at the given offset and
	 * is the given width wide.
	 *
	 * @return {column, offset in pixels into that column}
	 */
	public int[] computeColumnEnd(ExcelWorksheet ws, int width, int offset, int startColumn) {
		ExcelTable t = ws.easy_getExcelTable();
		int remaining = Math.max(0, width) + Math.max(0, offset);
		int col = startColumn;
		while (col < ObnoTec.Constants.Table.MAX_COLUMNS - 1 && remaining >= columnWidth(t, col)) {
			remaining -= columnWidth(t, col);
			col++;
		}
		return new int[] { col, remaining };
	}

	/**
	 * Finds the cell where an object ends that starts in the given row at the given offset and is
	 * the given height high.
	 *
	 * @return {row, offset in pixels into that row}
	 */
	public int[] computeRowEnd(ExcelWorksheet ws, int height, int offset, int startRow) {
		ExcelTable t = ws.easy_getExcelTable();
		int remaining = Math.max(0, height) + Math.max(0, offset);
		int row = startRow;
		while (row < ObnoTec.Constants.Table.MAX_ROWS - 1 && remaining >= rowHeight(t, row)) {
			remaining -= rowHeight(t, row);
			row++;
		}
		return new int[] { row, remaining };
	}

	/**
	 * The width in pixels of an object anchored from (startColumn, startOffset) to (endColumn,
	 * endOffset), but never less than {@code minimum}.
	 */
	public int computeWidth(ExcelWorksheet ws, int startOffset, int endOffset, int startColumn, int endColumn,
			int minimum) {
		ExcelTable t = ws.easy_getExcelTable();
		int width = 0;
		for (int c = startColumn; c < endColumn; c++) {
			width += columnWidth(t, c);
		}
		return Math.max(minimum, width - startOffset + endOffset);
	}

	/**
	 * The height in pixels of an object anchored from (startRow, startOffset) to (endRow,
	 * endOffset), but never less than {@code minimum}.
	 */
	public int computeHeight(ExcelWorksheet ws, int startOffset, int endOffset, int startRow, int endRow,
			int minimum) {
		ExcelTable t = ws.easy_getExcelTable();
		int height = 0;
		for (int r = startRow; r < endRow; r++) {
			height += rowHeight(t, r);
		}
		return Math.max(minimum, height - startOffset + endOffset);
	}

	private static int columnWidth(ExcelTable t, int col) {
		if (col < t.ColumnCount()) {
			return t.easy_getColumnAt(col).IsHiddenColumn() ? 0 : t.easy_getColumnAt(col).getWidth();
		}
		return t.getColumnWidth();
	}

	private static int rowHeight(ExcelTable t, int row) {
		if (row < t.RowCount()) {
			return t.easy_getRowAt(row).IsHiddenRow() ? 0 : t.easy_getRowAt(row).getHeight();
		}
		return t.getRowHeight();
	}
}

/*
 * Stores a worksheet's cells as a list of rows, each a list of cells that grows on demand and
 * holds nulls where no cell was created. Row and column settings live in two separate lists. The
 * creating accessors check positions against the sheet limits and extend the lists, while
 * easy_getCellAt only reads and never creates. columnCount tracks the widest cell or column
 * setting seen so far, and validate fills the row and column lists up to the counts.
 */
package ObnoTec;

import java.util.ArrayList;

/**
 * The cells, rows and columns of a worksheet. Rows and columns are numbered from 0. Cells, rows
 * and columns are created when first asked for by {@code easy_getCell}, {@code easy_getRowAt} or
 * {@code easy_getColumnAt}.
 */
public class ExcelTable {
	private final ArrayList<ArrayList<ExcelCell>> cells = new ArrayList<>();
	private final ArrayList<ExcelRow> rows = new ArrayList<>();
	private final ArrayList<ExcelColumn> columns = new ArrayList<>();
	/**
	 * Only ever raised, by creating a cell or a column setting; it is never lowered.
	 */
	private int columnCount = 0;

	/**
	 * Returns the cell, creating it if needed.
	 */
	public ExcelCell easy_getCell(int row, int column) {
		checkPosition(row, column);
		// Asking for (3, 2) in an empty table adds rows 0 to 3 as empty lists, then pads row 3
		// with nulls at 0 and 1 before creating the cell at 2.
		while (cells.size() <= row) {
			cells.add(new ArrayList<>());
		}
		ArrayList<ExcelCell> line = cells.get(row);
		while (line.size() <= column) {
			line.add(null);
		}
		ExcelCell cell = line.get(column);
		if (cell == null) {
			cell = new ExcelCell();
			line.set(column, cell);
			columnCount = Math.max(columnCount, column + 1);
		}
		return cell;
	}

	/**
	 * Returns the cell at an A1 reference such as "B4", creating it if needed.
	 */
	public ExcelCell easy_getCell(String reference) {
		if (!Formula.Is2DCellReference(reference)) {
			throw new IllegalArgumentException("Invalid cell reference: " + reference);
		}
		int[] cr = Formula.get2DCellElements(reference);
		return easy_getCell(cr[1], cr[0]);
	}

	/**
	 * Returns the cell, or null if it was never created.
	 */
	public ExcelCell easy_getCellAt(int row, int column) {
		// Out-of-range or negative positions give null instead of throwing, so callers can scan
		// past the data.
		if (row < 0 || row >= cells.size() || column < 0) {
			return null;
		}
		ArrayList<ExcelCell> line = cells.get(row);
		return column < line.size() ? line.get(column) : null;
	}

	/**
	 * Returns the row's height and visibility, creating the row if needed.
	 */
	public ExcelRow easy_getRowAt(int row) {
		checkPosition(row, 0);
		while (rows.size() <= row) {
			rows.add(new ExcelRow());
		}
		return rows.get(row);
	}

	/**
	 * Returns the column's width and visibility, creating the column if needed.
	 */
	public ExcelColumn easy_getColumnAt(int column) {
		checkPosition(0, column);
		while (columns.size() <= column) {
			columns.add(new ExcelColumn());
		}
		columnCount = Math.max(columnCount, column + 1);
		return columns.get(column);
	}

	/** The number of rows in use: one past the last row with a cell or a row setting. */
	public int RowCount() {
		// Rows with only a height or hidden setting count too: setting row 9 in an empty table
		// makes this 10.
		return Math.max(cells.size(), rows.size());
	}

	/** The number of columns in use: one past the last column with a cell or a column setting. */
	public int ColumnCount() {
		return columnCount;
	}

	/** The default column width, in pixels. */
	public int getColumnWidth() {
		return ExcelColumn.DEFAULT_WIDTH;
	}

	/** The default row height, in pixels. */
	public int getRowHeight() {
		return ExcelRow.DEFAULT_HEIGHT;
	}

	/**
	 * Gives every row and column in use its settings object, so {@link #easy_getRowAt(int)} and
	 * {@link #easy_getColumnAt(int)} below the counts find one.
	 */
	public void validate() {
		int rowCount = RowCount();
		while (rows.size() < rowCount) {
			rows.add(new ExcelRow());
		}
		// columns.size() never exceeds columnCount, because easy_getColumnAt raises the count
		// whenever it adds a column. This loop therefore only fills gaps left by columns that hold
		// cells but have no settings.
		while (columns.size() < columnCount) {
			columns.add(new ExcelColumn());
		}
	}

	private static void checkPosition(int row, int column) {
		if (row < 0 || row >= ObnoTec.Constants.Table.MAX_ROWS) {
			throw new IndexOutOfBoundsException("Row index out of range: " + row);
		}
		if (column < 0 || column >= ObnoTec.Constants.Table.MAX_COLUMNS) {
			throw new IndexOutOfBoundsException("Column index out of range: " + column);
		}
	}
}

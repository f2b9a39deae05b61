package ObnoTec.Util.Objects.Internal;

import java.util.ArrayList;

/**
 * A grid of strings read from a sheet, with a current row like a JDBC result set. Rows and columns
 * are numbered from 1. Moving to a row or writing a column past the end grows the grid.
 */
public class ResultSet {
	private final ArrayList<ArrayList<String>> rows = new ArrayList<>();
	private int columnCount = 0;
	/** The current row, from 1; 0 is before the first row. */
	private int cursor = 0;

	public ResultSet() {
	}

	/**
	 * Creates a grid of the given size filled with empty strings.
	 */
	public ResultSet(int rowCount, int columnCount) {
		for (int i = 0; i < columnCount; i++) {
			insertColumn();
		}
		for (int i = 0; i < rowCount; i++) {
			insertRow();
		}
		cursor = 0;
	}

	public int RowCount() {
		return rows.size();
	}

	public int ColumnCount() {
		return columnCount;
	}

	/**
	 * Appends an empty row and makes it the current row.
	 */
	public void insertRow() {
		ArrayList<String> row = new ArrayList<>(columnCount);
		for (int i = 0; i < columnCount; i++) {
			row.add("");
		}
		rows.add(row);
		cursor = rows.size();
	}

	/**
	 * Appends an empty column to every row.
	 */
	public void insertColumn() {
		columnCount++;
		for (ArrayList<String> row : rows) {
			row.add("");
		}
	}

	/**
	 * Moves to the given row (from 1), adding empty rows if the grid is shorter.
	 *
	 * @return false for a row below 1, which leaves the current row unchanged
	 */
	public boolean absolute(int row) {
		if (row < 1) {
			return false;
		}
		while (rows.size() < row) {
			insertRow();
		}
		cursor = row;
		return true;
	}

	/**
	 * Sets the value of the given column (from 1) in the current row, adding columns if needed.
	 */
	public void updateString(int column, String value) {
		if (cursor < 1) {
			throw new IllegalStateException("No current row");
		}
		if (column < 1) {
			throw new IndexOutOfBoundsException("Column " + column);
		}
		while (columnCount < column) {
			insertColumn();
		}
		rows.get(cursor - 1).set(column - 1, value);
	}

	/**
	 * Returns the value of the given column (from 1) in the current row; "" for a cell never set.
	 */
	public String getString(int column) {
		if (cursor < 1) {
			throw new IllegalStateException("No current row");
		}
		if (column < 1 || column > columnCount) {
			throw new IndexOutOfBoundsException("Column " + column);
		}
		return rows.get(cursor - 1).get(column - 1);
	}
}

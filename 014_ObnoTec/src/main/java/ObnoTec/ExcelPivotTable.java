/*
 * Validates and stores a pivot table's definition. The constructor checks the source range and the
 * location, checks both field numbers against the range's width, and keeps both references with
 * their '$' signs removed. All fields are final, so a table cannot change once built.
 */
package ObnoTec;

/**
 * A pivot table that sums one column of a source range by the values of another. The source
 * range starts with a header row; fields are numbered from 0 within it.
 */
public class ExcelPivotTable {
	private final String name;
	private final String sourceSheet;
	private final String sourceRange;
	private final String location;
	private final int rowField;
	private final int dataField;

	/**
	 * @param sourceRange an A1 range with the header row first, such as "A1:C10"
	 * @param location the top-left cell of the table, such as "E3"
	 * @param rowField the field whose values become the rows
	 * @param dataField the field that is summed
	 */
	public ExcelPivotTable(String name, String sourceSheet, String sourceRange, String location, int rowField,
			int dataField) {
		if (!Formula.Is2DRange(sourceRange)) {
			throw new IllegalArgumentException("Invalid source range: " + sourceRange);
		}
		if (!Formula.Is2DCellReference(location)) {
			throw new IllegalArgumentException("Invalid location: " + location);
		}
		int[] r = Formula.get2DRangeElements(sourceRange);
		// Fields are counted across columns. For "A1:C10", r is {0, 0, 9, 2}... that is, first
		// column 0, first row 0, last column 2, last row 9, so fields is 2 - 0 + 1 = 3 and the
		// valid field numbers are 0 to 2.
		int fields = r[2] - r[0] + 1;
		// The row and data fields must be different columns, so rowField 1 with dataField 1
		// throws.
		if (rowField < 0 || rowField >= fields || dataField < 0 || dataField >= fields || rowField == dataField) {
			throw new IllegalArgumentException("Invalid row or data field");
		}
		this.name = name;
		this.sourceSheet = sourceSheet;
		this.sourceRange = sourceRange.replace("$", "");
		this.location = location.replace("$", "");
		this.rowField = rowField;
		this.dataField = dataField;
	}

	public String getName() {
		return name;
	}

	public String getSourceSheet() {
		return sourceSheet;
	}

	public String getSourceRange() {
		return sourceRange;
	}

	public String getLocation() {
		return location;
	}

	public int getRowField() {
		return rowField;
	}

	public int getDataField() {
		return dataField;
	}
}

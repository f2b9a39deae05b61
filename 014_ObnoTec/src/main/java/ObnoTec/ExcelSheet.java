/*
 * Base type for sheets that owns only the tab name; the constructor and setSheetName pass through
 * the same check.
 */
package ObnoTec;

/**
 * A sheet of a document: a worksheet or a chart sheet.
 */
public abstract class ExcelSheet {
	private String sheetName;

	protected ExcelSheet(String sheetName) {
		setSheetName(sheetName);
	}

	public String getSheetName() {
		return sheetName;
	}

	/**
	 * Sets the name shown on the sheet's tab: 1 to 31 characters, none of : \ / ? * [ ].
	 */
	public void setSheetName(String sheetName) {
		// Rejects, for example, "" and "Q1/Q2"; a name of 31 characters passes, and one of 32 does
		// not.
		if (sheetName == null || sheetName.isEmpty() || sheetName.length() > 31
				|| sheetName.matches(".*[:\\\\/?*\\[\\]].*")) {
			throw new IllegalArgumentException("Invalid sheet name: " + sheetName);
		}
		this.sheetName = sheetName;
	}
}

package ObnoTec;

/**
 * A defined name of a worksheet. Built-in names keep their BIFF text: "\u0006" is the print area
 * and "\u0007" the print titles. The formula is kept with its leading '='.
 */
public class ExcelName {
	private String nameText = "";
	private String refersTo = "";
	private boolean buildInName = false;
	private int sheetIndex = 0;

	public String getNameText() {
		return nameText;
	}

	public void setNameText(String nameText) {
		this.nameText = nameText;
	}

	/** The formula, such as "=Sheet1!$A$1:$B$2"; "" until set. */
	public String getRefersTo() {
		return refersTo;
	}

	public void setRefersTo(String refersTo) {
		this.refersTo = refersTo == null ? "" : refersTo;
	}

	public boolean IsBuildInName() {
		return buildInName;
	}

	public void setBuildInName(boolean buildInName) {
		this.buildInName = buildInName;
	}

	/** The sheet the name belongs to, from 1, as BIFF stores it. */
	public int getSheetIndex() {
		return sheetIndex;
	}

	public void setSheetIndex(int sheetIndex) {
		this.sheetIndex = sheetIndex;
	}
}

/*
 * Holds a workbook's sheets in the order they were added, along with its theme, options, external
 * links and active sheet index. Sheets enter only through easy_addSheet, which first looks the
 * name up with easy_getSheet, so no two sheets added this way share a name regardless of case.
 * easy_getSheet and easy_getSheetIndex both search the list front to back, and the first match
 * wins.
 */
package ObnoTec;

import ObnoTec.Themes.ExcelTheme;
import ObnoTec.Util.List;

import java.util.ArrayList;

/**
 * A workbook: its sheets in tab order, its theme and options.
 */
public class ExcelDocument {
	/**
	 * Tab order is list order, so index i here is the index that easy_getSheetAt,
	 * easy_getSheetIndex and activeSheet all use.
	 */
	private final ArrayList<ExcelSheet> sheets = new ArrayList<>();
	private ExcelTheme theme = new ExcelTheme("Office Theme");
	private final ExcelOptions options = new ExcelOptions();
	private final List externalLinks = new List();
	/**
	 * An index into sheets; the default of 0 names the first sheet once one exists.
	 */
	private int activeSheet = 0;

	/** An empty document, with no sheet. */
	public ExcelDocument() {
	}

	/** A document with worksheets named "Sheet1" to "SheetN". */
	public ExcelDocument(int worksheetCount) {
		// A worksheetCount of 0 or less adds no sheet, and 3 gives Sheet1, Sheet2 and Sheet3. The
		// generated names are distinct, so the duplicate check cannot throw here.
		for (int i = 0; i < worksheetCount; i++) {
			easy_addWorksheet("Sheet" + (i + 1));
		}
	}

	/**
	 * Adds a worksheet at the end.
	 *
	 * @throws IllegalArgumentException if a sheet already has this name (ignoring case)
	 */
	public ExcelWorksheet easy_addWorksheet(String name) {
		ExcelWorksheet sheet = new ExcelWorksheet(name);
		easy_addSheet(sheet);
		return sheet;
	}

	/**
	 * Adds a sheet at the end.
	 *
	 * @throws IllegalArgumentException if a sheet already has this name (ignoring case)
	 */
	public void easy_addSheet(ExcelSheet sheet) {
		// Names are compared ignoring case, so adding "sheet1" beside "Sheet1" throws, and the
		// list is left unchanged.
		if (easy_getSheet(sheet.getSheetName()) != null) {
			throw new IllegalArgumentException("Duplicate sheet name: " + sheet.getSheetName());
		}
		sheets.add(sheet);
	}

	public int SheetCount() {
		return sheets.size();
	}

	public ExcelSheet easy_getSheetAt(int index) {
		return sheets.get(index);
	}

	/** The sheet with this name, ignoring case as Excel does, or null. */
	public ExcelSheet easy_getSheet(String name) {
		for (ExcelSheet s : sheets) {
			if (s.getSheetName().equalsIgnoreCase(name)) {
				return s;
			}
		}
		return null;
	}

	/** The index of the sheet with this name, ignoring case, or -1. */
	public int easy_getSheetIndex(String name) {
		for (int i = 0; i < sheets.size(); i++) {
			if (sheets.get(i).getSheetName().equalsIgnoreCase(name)) {
				return i;
			}
		}
		return -1;
	}

	public ExcelTheme getTheme() {
		return theme;
	}

	public void setTheme(ExcelTheme theme) {
		this.theme = theme;
	}

	public ExcelOptions easy_getOptions() {
		return options;
	}

	/**
	 * The workbooks this one links to, as file paths (Strings). Each is written as an external
	 * link part.
	 */
	public List getExternalLinks() {
		return externalLinks;
	}

	/** The index of the sheet shown when the workbook opens. */
	public int getActiveSheet() {
		return activeSheet;
	}

	public void setActiveSheet(int activeSheet) {
		this.activeSheet = activeSheet;
	}
}

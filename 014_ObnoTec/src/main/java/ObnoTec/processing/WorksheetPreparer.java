package ObnoTec.processing;

import ObnoTec.Constants.Table;
import ObnoTec.ExcelName;
import ObnoTec.ExcelWorksheet;

/**
 * Readies a worksheet for writing.
 */
public class WorksheetPreparer {

	/**
	 * Removes defined names without a formula, which a workbook part cannot hold, and checks the
	 * sheet's size.
	 *
	 * @param biff true when writing the 97-2003 format, whose sheets are smaller
	 * @throws IllegalArgumentException if the sheet is too large for the format
	 */
	public void prepare(ExcelWorksheet worksheet, boolean biff) {
		for (int i = worksheet.NameCount() - 1; i >= 0; i--) {
			ExcelName name = worksheet.easy_getNameAt(i);
			String refersTo = name.getRefersTo();
			if (refersTo.isEmpty() || refersTo.equals("=")) {
				worksheet.easy_removeName(i);
			}
		}
		int maxRows = biff ? Table.MAX_ROWS_OFFICE_97_2003 : Table.MAX_ROWS;
		int maxColumns = biff ? Table.MAX_COLUMNS_OFFICE_97_2003 : Table.MAX_COLUMNS;
		if (worksheet.easy_getExcelTable().RowCount() > maxRows
				|| worksheet.easy_getExcelTable().ColumnCount() > maxColumns) {
			throw new IllegalArgumentException("The sheet " + worksheet.getSheetName() + " is too large for the format.");
		}
	}
}

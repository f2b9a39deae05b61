/*
 * Bundles a worksheet's cell table with its defined names, conditional formats and pivot tables,
 * plus a page setup that is created on first request. easy_computeFormulas walks the table row by
 * row and hands each formula cell to one shared evaluator. Because the evaluator is shared, cells
 * it already computed as dependencies are not computed again.
 */
package ObnoTec;

import java.util.ArrayList;

/**
 * A sheet of cells, with its defined names, conditional formats, pivot tables and page setup.
 * Worksheets of this model hold no images, charts or shapes.
 */
public class ExcelWorksheet extends ExcelSheet {
	private final ExcelTable table = new ExcelTable();
	private final ArrayList<ExcelName> names = new ArrayList<>();
	private final ArrayList<ExcelConditionalFormatting> conditionalFormats = new ArrayList<>();
	private final ArrayList<ExcelPivotTable> pivotTables = new ArrayList<>();
	/**
	 * Stays null until first asked for, so a sheet whose setup was never touched reports none.
	 */
	private ExcelPageSetup pageSetup;

	public ExcelWorksheet(String sheetName) {
		super(sheetName);
	}

	public ExcelTable easy_getExcelTable() {
		return table;
	}

	public ExcelPageSetup easy_getPageSetup() {
		if (pageSetup == null) {
			pageSetup = new ExcelPageSetup(this);
		}
		return pageSetup;
	}

	/** Whether the page setup was asked for, and so may differ from the defaults. */
	public boolean HasPageSetup() {
		return pageSetup != null;
	}

	public int NameCount() {
		return names.size();
	}

	public ExcelName easy_getNameAt(int index) {
		return names.get(index);
	}

	public void easy_addName(ExcelName name) {
		names.add(name);
	}

	public void easy_removeName(int index) {
		names.remove(index);
	}

	public int ConditionalFormattingCount() {
		return conditionalFormats.size();
	}

	public ExcelConditionalFormatting easy_getConditionalFormattingAt(int index) {
		return conditionalFormats.get(index);
	}

	public void easy_addConditionalFormatting(ExcelConditionalFormatting formatting) {
		conditionalFormats.add(formatting);
	}

	public int PivotTableCount() {
		return pivotTables.size();
	}

	public ExcelPivotTable easy_getPivotTableAt(int index) {
		return pivotTables.get(index);
	}

	public void easy_addPivotTable(ExcelPivotTable pivotTable) {
		pivotTables.add(pivotTable);
	}

	/** Always 0: this model holds no charts on worksheets. */
	public int ChartCount() {
		return 0;
	}

	/** Always 0: this model holds no images on worksheets. */
	public int ImageCount() {
		return 0;
	}

	/** Always 0: this model holds no shapes on worksheets. */
	public int ShapeCount() {
		return 0;
	}

	/**
	 * Computes the formulas of this sheet and stores each result in its cell. References to other
	 * sheets are looked up in the document.
	 *
	 * @param onlyUncomputed true to skip formula cells that already have a result
	 * @return the errors met, one per line, or "" if there were none. A formula whose result is an
	 *         error value such as #DIV/0! is not an error here.
	 */
	public String easy_computeFormulas(ExcelDocument document, boolean onlyUncomputed) {
		StringBuilder errors = new StringBuilder();
		// One evaluator serves the whole pass. Its done set makes the scan skip a formula that was
		// already pulled in as a dependency. Each call builds a new evaluator, so results from
		// earlier calls are recomputed.
		Formula.Evaluator evaluator = new Formula.Evaluator(document, this);
		// easy_getCellAt never creates cells, so the scan does not grow the table it is walking.
		for (int r = 0; r < table.RowCount(); r++) {
			for (int c = 0; c < table.ColumnCount(); c++) {
				ExcelCell cell = table.easy_getCellAt(r, c);
				if (cell == null || cell.getDataType() != ExcelCell.TYPE_FORMULA) {
					continue;
				}
				// Skipping a cell here does not stop it from being recomputed as another formula's
				// dependency, because computeCell does not look at an existing result.
				if (onlyUncomputed && cell.getFormulaResult() != null) {
					continue;
				}
				try {
					evaluator.computeCell(this, r, c);
				} catch (IllegalArgumentException e) {
					errors.append(getSheetName()).append('!').append(Formula.getLettersFromColumnNumber(c + 1))
							.append(r + 1).append(": ").append(e.getMessage()).append('\n');
				}
			}
		}
		return errors.toString();
	}
}

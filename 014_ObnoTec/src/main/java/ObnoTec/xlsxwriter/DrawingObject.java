/*
 * Holds the numbers a writer needs to name one sheet's drawing parts, and none of them change
 * after construction. These are the sheet's position among sheets of its kind, the drawing part's
 * number and its first chart's number, along with the owning document and sheet. DrawingWriter
 * reads them to build names such as sheetN.xml, drawingN.xml and chartN.xml.
 */
package ObnoTec.xlsxwriter;

import ObnoTec.ExcelDocument;
import ObnoTec.ExcelSheet;

/**
 * The drawing of one sheet, as the package writer numbers it: the sheet's position among the
 * sheets of its kind, the drawing's number, and the number of its first chart.
 */
public class DrawingObject {
	/** A drawing on a worksheet. */
	public static final int WORKSHEET = 1;
	/** The drawing of a chart sheet. */
	public static final int CHART_SHEET = 2;

	private final ExcelDocument document;
	private final ExcelSheet sheet;
	private final int sheetPos;
	private final int drawingPos;
	/**
	 * DrawingWriter writes only CHART_SHEET; any other value makes it throw.
	 */
	private final int kind;
	private final int firstChartPos;

	/**
	 * @param sheetPos the sheet's number among worksheets or among chart sheets, from 1
	 * @param drawingPos the number of the drawing part, from 1
	 * @param kind {@link #WORKSHEET} or {@link #CHART_SHEET}
	 * @param firstChartPos the number of the sheet's first chart part, from 1
	 */
	public DrawingObject(ExcelDocument document, ExcelSheet sheet, int sheetPos, int drawingPos, int kind,
			int firstChartPos) {
		this.document = document;
		this.sheet = sheet;
		this.sheetPos = sheetPos;
		this.drawingPos = drawingPos;
		this.kind = kind;
		this.firstChartPos = firstChartPos;
	}

	public ExcelDocument getDocument() {
		return document;
	}

	public ExcelSheet getSheet() {
		return sheet;
	}

	public int getSheetPos() {
		return sheetPos;
	}

	public int getDrawingPos() {
		return drawingPos;
	}

	public int getKind() {
		return kind;
	}

	public int getFirstChartPos() {
		return firstChartPos;
	}
}

/*
 * Converts one worksheet between the ExcelTable model and its XML part. writeWorksheet counts the
 * cell comments, builds the relationships to the comments, VML and pivot table parts, and writes
 * the elements in a fixed order: sheetPr, dimension, views, cols, sheetData, conditional formats,
 * print options, margins, page setup and legacyDrawing. The relationships file is written last.
 * readWorksheet runs the SAX handler SheetReader over the part, then attaches comments found
 * through the relationships. shiftFormula expands shared formulas while reading. The commentCount
 * field is the only state kept between calls.
 */
package ObnoTec.xlsxwriter;

import ObnoTec.Drawings.DrawingObject2D;
import ObnoTec.Drawings.ExcelComment;
import ObnoTec.ExcelCell;
import ObnoTec.ExcelColumn;
import ObnoTec.ExcelCondition;
import ObnoTec.ExcelConditionalFormatting;
import ObnoTec.ExcelDocument;
import ObnoTec.ExcelPageSetup;
import ObnoTec.ExcelRow;
import ObnoTec.ExcelStyle;
import ObnoTec.ExcelTable;
import ObnoTec.ExcelWorksheet;
import ObnoTec.Formula;
import ObnoTec.Themes.ExcelTheme;
import ObnoTec.Util.Conversion.NumberConversion;
import ObnoTec.Util.List;
import ObnoTec.Util.Objects.Internal.ObjectMap;
import ObnoTec.Util.Objects.Internal.ResultSet;
import ObnoTec.Util.xml.XmlWriter;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads and writes a worksheet part (xl/worksheets/sheetN.xml) and its relationships.
 */
public class WorksheetWriter {
	/**
	 * Reset and refilled by every writeWorksheet call, so commentCount() reports only the sheet
	 * written most recently.
	 */
	private int commentCount = 0;

	/** The number of comments of the worksheet last written. */
	public int commentCount() {
		return commentCount;
	}

	// ------------------------------------------------------------------ writing

	/**
	 * Writes a worksheet as {@code worksheetsDir/sheet<worksheetPos>.xml}, with its relationships
	 * to the comment parts numbered {@code commentsPos} and to the pivot tables numbered from
	 * {@code pivotPos}. Strings go to the shared strings and styles must have been registered in
	 * the style table. The conditions with formatting use differential formats numbered from
	 * {@code dxfCount}.
	 *
	 * @param contentWriter the workbook part's writer, not needed for a worksheet part
	 * @param drawingPos the number of the drawing part; worksheets of this model have none
	 */
	public void writeWorksheet(String worksheetsDir, String osPath, ExcelDocument excelDoc, ExcelWorksheet worksheet,
			ContentTypesWriter contentWriter, int worksheetPos, int drawingPos, SharedStrings sharedStrings,
			StyleTable styleIndex, int commentsPos, int dxfCount, int pivotPos, boolean XLSB) throws IOException {
		// Throws when XLSB is true, before any part is created.
		Parts.checkNotBinary(XLSB);
		ExcelTable t = worksheet.easy_getExcelTable();
		t.validate();
		int rows = t.RowCount();
		int cols = t.ColumnCount();

		// Counted before anything is written, because the comments and VML relationships must
		// exist only when at least one cell has a comment.
		commentCount = 0;
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < cols; c++) {
				ExcelCell cell = t.easy_getCellAt(r, c);
				if (cell != null && cell.getComment() != null) {
					commentCount++;
				}
			}
		}

		// With commentsPos 2 the targets are ../comments2.xml and ../drawings/vmlDrawing2.vml. The
		// VML id is read after addRelationship so that legacyDrawing can point to it.
		RelationshipWriter rels = new RelationshipWriter();
		String vmlId = null;
		if (commentCount > 0) {
			Relationship comments = new Relationship();
			comments.setType(Parts.REL_TYPE + "comments");
			comments.setTarget("../comments" + commentsPos + ".xml");
			rels.addRelationship(comments);
			Relationship vml = new Relationship();
			vml.setType(Parts.REL_TYPE + "vmlDrawing");
			vml.setTarget("../drawings/vmlDrawing" + commentsPos + ".vml");
			rels.addRelationship(vml);
			vmlId = vml.getId();
		}
		// Pivot tables are numbered on from pivotPos: with pivotPos 4 and two pivot tables the
		// targets are pivotTable4.xml and pivotTable5.xml.
		for (int j = 0; j < worksheet.PivotTableCount(); j++) {
			Relationship pivot = new Relationship();
			pivot.setType(Parts.REL_TYPE + "pivotTable");
			pivot.setTarget("../pivotTables/pivotTable" + (pivotPos + j) + ".xml");
			rels.addRelationship(pivot);
		}

		ExcelPageSetup ps = worksheet.HasPageSetup() ? worksheet.easy_getPageSetup() : null;
		// The search compares identity (==), so it finds this exact object. If the sheet is not in
		// the document, sheetIndex stays -1.
		int sheetIndex = -1;
		for (int i = 0; i < excelDoc.SheetCount(); i++) {
			if (excelDoc.easy_getSheetAt(i) == worksheet) {
				sheetIndex = i;
			}
		}

		String name = "sheet" + worksheetPos + ".xml";
		try (OutputStream out = Parts.create(worksheetsDir + osPath + name)) {
			XmlWriter w = Parts.begin(out, "worksheet", "xmlns", Parts.MAIN_NS, "xmlns:r", Parts.REL_NS);
			// A negative fit value counts as unset. One value of 0 or more is enough to switch on
			// fitToPage, and pageSetup below writes only the values that are set.
			if (ps != null && (ps.getFitToPagesWidth() >= 0 || ps.getFitToPagesHeight() >= 0)) {
				open(w, "sheetPr");
				w.writeElement("pageSetUpPr", "fitToPage", "1", null);
				w.endElement("sheetPr");
			}
			// The column letters are 1-based, so 10 rows and 3 columns give "A1:C10"; an empty
			// table gives "A1".
			String last = rows == 0 || cols == 0 ? "A1"
					: "A1:" + Formula.getLettersFromColumnNumber(cols) + rows;
			w.writeElement("dimension", "ref", last, null);
			open(w, "sheetViews");
			w.startElement("sheetView");
			if (sheetIndex == excelDoc.getActiveSheet()) {
				w.addAttribute("tabSelected", "1");
			}
			w.addAttribute("workbookViewId", "0");
			w.closeStartElement();
			w.endElement("sheetView");
			w.endElement("sheetViews");
			w.writeElement("sheetFormatPr", "defaultRowHeight", "15", null);

			// The cols element is opened on the first column that needs a col entry, so a sheet
			// without any such column gets no empty cols element.
			boolean colsOpen = false;
			for (int c = 0; c < cols; c++) {
				ExcelColumn column = t.easy_getColumnAt(c);
				if (!column.HasCustomWidth() && !column.IsHiddenColumn()) {
					continue;
				}
				if (!colsOpen) {
					open(w, "cols");
					colsOpen = true;
				}
				w.startElement("col");
				w.addAttribute("min", Integer.toString(c + 1));
				w.addAttribute("max", Integer.toString(c + 1));
				// The model width is turned into characters and rounded to two decimals. For
				// example, 50 gives (50 - 5) / 7 = 6.4285…, which becomes 6.43, and the reader
				// maps 6.43 back to round(6.43 * 7 + 5) = 50. Widths below 5 clamp to 0. A hidden
				// column without a custom width gets 8.43.
				double chars = Math.max(0, Math.floor((column.getWidth() - 5) / 7.0 * 100 + 0.5) / 100);
				w.addAttribute("width", NumberConversion.formatDouble(column.HasCustomWidth() ? chars : 8.43));
				if (column.HasCustomWidth()) {
					w.addAttribute("customWidth", "1");
				}
				if (column.IsHiddenColumn()) {
					w.addAttribute("hidden", "1");
				}
				w.closeStartElement();
				w.endElement("col");
			}
			if (colsOpen) {
				w.endElement("cols");
			}

			open(w, "sheetData");
			// A row is written only if it has a cell with a value or a style, a custom height or
			// the hidden flag. The inner loop stops at the first qualifying cell.
			for (int r = 0; r < rows; r++) {
				ExcelRow row = t.easy_getRowAt(r);
				boolean hasCells = false;
				for (int c = 0; c < cols && !hasCells; c++) {
					ExcelCell cell = t.easy_getCellAt(r, c);
					hasCells = cell != null && (cell.getDataType() != ExcelCell.TYPE_EMPTY || cell.getStyle() != null);
				}
				if (!hasCells && !row.HasCustomHeight() && !row.IsHiddenRow()) {
					continue;
				}
				w.startElement("row");
				w.addAttribute("r", Integer.toString(r + 1));
				if (row.HasCustomHeight()) {
					// A model height of 20 is written as ht 15, and the reader divides 15 by 0.75
					// to get 20 back.
					w.addAttribute("ht", NumberConversion.formatDouble(row.getHeight() * 0.75));
					w.addAttribute("customHeight", "1");
				}
				if (row.IsHiddenRow()) {
					w.addAttribute("hidden", "1");
				}
				w.closeStartElement();
				for (int c = 0; c < cols; c++) {
					ExcelCell cell = t.easy_getCellAt(r, c);
					// Empty cells are skipped unless they carry a style. The reference is 1-based,
					// so r = 0 and c = 2 give "C1".
					if (cell != null && (cell.getDataType() != ExcelCell.TYPE_EMPTY || cell.getStyle() != null)) {
						writeCell(w, cell, Formula.getLettersFromColumnNumber(c + 1) + (r + 1), sharedStrings, styleIndex);
					}
				}
				w.endElement("row");
			}
			w.endElement("sheetData");

			// dxfId advances only for conditions with border, font or pattern formatting, and
			// priority counts across all blocks of the sheet. With dxfCount 3, the first formatted
			// condition gets dxfId 3 and the next gets 4.
			int dxf = dxfCount;
			int priority = 1;
			for (int j = 0; j < worksheet.ConditionalFormattingCount(); j++) {
				ExcelConditionalFormatting cf = worksheet.easy_getConditionalFormattingAt(j);
				if (cf.ConditionCount() == 0) {
					continue;
				}
				w.startElement("conditionalFormatting");
				// The model range is turned into an sqref list: "$A$1:$B$2,C3" becomes "A1:B2 C3".
				// The reader turns spaces back into commas but does not restore the dollar signs.
				w.addAttribute("sqref", cf.getRange().replace(",", " ").replace("$", ""));
				w.closeStartElement();
				for (int k = 0; k < cf.ConditionCount(); k++) {
					ExcelCondition c = cf.getConditionAt(k);
					// Expression rules get type expression and no operator attribute; every other
					// operator is written as a cellIs rule carrying that operator.
					boolean expression = "expression".equals(c.getOperator());
					w.startElement("cfRule");
					w.addAttribute("type", expression ? "expression" : "cellIs");
					if (c.ContainsBorderFormatting() || c.ContainsFontFormatting() || c.ContainsPatternFormatting()) {
						w.addAttribute("dxfId", Integer.toString(dxf++));
					}
					w.addAttribute("priority", Integer.toString(priority++));
					if (!expression) {
						w.addAttribute("operator", c.getOperator());
					}
					w.closeStartElement();
					if (c.getFormula1() != null) {
						w.writeElement("formula", null, null, c.getFormula1());
					}
					if (c.getFormula2() != null) {
						w.writeElement("formula", null, null, c.getFormula2());
					}
					w.endElement("cfRule");
				}
				w.endElement("conditionalFormatting");
			}

			// printOptions is written only when at least one flag is set, and flag adds only the
			// attributes that are true.
			if (ps != null && (ps.CenterHorizontally() || ps.CenterVertically() || ps.PrintRowAndColumnHeadings()
					|| ps.PrintGridlines())) {
				w.startElement("printOptions");
				flag(w, "horizontalCentered", ps.CenterHorizontally());
				flag(w, "verticalCentered", ps.CenterVertically());
				flag(w, "headings", ps.PrintRowAndColumnHeadings());
				flag(w, "gridLines", ps.PrintGridlines());
				w.closeStartElement();
				w.endElement("printOptions");
			}
			// Without a page setup every margin is passed as -1, and margin then falls back to the
			// default. A negative margin from the setup falls back the same way.
			w.startElement("pageMargins");
			w.addAttribute("left", margin(ps == null ? -1 : ps.getLeftMargin(), 0.7));
			w.addAttribute("right", margin(ps == null ? -1 : ps.getRightMargin(), 0.7));
			w.addAttribute("top", margin(ps == null ? -1 : ps.getTopMargin(), 0.75));
			w.addAttribute("bottom", margin(ps == null ? -1 : ps.getBottomMargin(), 0.75));
			w.addAttribute("header", margin(ps == null ? -1 : ps.getHeaderMargin(), 0.3));
			w.addAttribute("footer", margin(ps == null ? -1 : ps.getFooterMargin(), 0.3));
			w.closeStartElement();
			w.endElement("pageMargins");
			if (ps != null) {
				w.startElement("pageSetup");
				if (ps.getPaperSize() > 0) {
					w.addAttribute("paperSize", Integer.toString(ps.getPaperSize()));
				}
				if (ps.getScalingFactor() != 100) {
					w.addAttribute("scale", Integer.toString(ps.getScalingFactor()));
				}
				// firstPageNumber is paired with useFirstPageNumber further down, and the reader
				// requires both before it takes the number.
				if (ps.getFirstPageNumber() >= 0) {
					w.addAttribute("firstPageNumber", Integer.toString(ps.getFirstPageNumber()));
				}
				if (ps.getFitToPagesWidth() >= 0) {
					w.addAttribute("fitToWidth", Integer.toString(ps.getFitToPagesWidth()));
				}
				if (ps.getFitToPagesHeight() >= 0) {
					w.addAttribute("fitToHeight", Integer.toString(ps.getFitToPagesHeight()));
				}
				if (ps.getPageOrder() == 1) {
					w.addAttribute("pageOrder", "overThenDown");
				}
				w.addAttribute("orientation", ps.getOrientation().equals("Landscape") ? "landscape" : "portrait");
				flag(w, "blackAndWhite", ps.PrintBlackAndWhite());
				flag(w, "draft", ps.PrintDraftQuality());
				// printComments 1 and 2 map to atEnd and asDisplayed; any other value writes no
				// cellComments attribute, and the reader turns that into 0.
				if (ps.getPrintComments() == 1) {
					w.addAttribute("cellComments", "atEnd");
				} else if (ps.getPrintComments() == 2) {
					w.addAttribute("cellComments", "asDisplayed");
				}
				if (ps.getFirstPageNumber() >= 0) {
					w.addAttribute("useFirstPageNumber", "1");
				}
				w.closeStartElement();
				w.endElement("pageSetup");
			}
			// vmlId is set only when commentCount is positive, so legacyDrawing appears exactly
			// when the VML relationship was added.
			if (vmlId != null) {
				w.writeElement("legacyDrawing", "r:id", vmlId, null);
			}
			w.endElement("worksheet");
			w.endDocument();
		}
		// The relationships file is sheetN.xml.rels in the _rels folder beside the sheet, and it
		// is written only when at least one relationship exists.
		if (rels.getRelationshipCount() > 0) {
			rels.write(worksheetsDir + osPath + "_rels" + osPath + name + ".rels");
		}
	}

	private static void open(XmlWriter w, String name) {
		w.startElement(name);
		w.closeStartElement();
	}

	private static void flag(XmlWriter w, String name, boolean value) {
		if (value) {
			w.addAttribute(name, "1");
		}
	}

	private static String margin(double value, double fallback) {
		return NumberConversion.formatDouble(value >= 0 ? value : fallback);
	}

	private static void writeCell(XmlWriter w, ExcelCell cell, String ref, SharedStrings strings, StyleTable styles) {
		w.startElement("c");
		w.addAttribute("r", ref);
		// Style index 0 is left out, because an absent s attribute already means 0.
		int s = styles.getStyleIndex(cell.getStyle());
		if (s != 0) {
			w.addAttribute("s", Integer.toString(s));
		}
		switch (cell.getDataType()) {
		case ExcelCell.TYPE_STRING:
			w.addAttribute("t", "s");
			w.closeStartElement();
			// Strings go through the shared string table, and the cell stores only the index that
			// addString returns.
			w.writeElement("v", null, null, Integer.toString(strings.addString(cell.getValue())));
			break;
		case ExcelCell.TYPE_NUMBER:
			w.closeStartElement();
			w.writeElement("v", null, null, NumberConversion.formatDouble(cell.getNumber()));
			break;
		case ExcelCell.TYPE_BOOLEAN:
			w.addAttribute("t", "b");
			w.closeStartElement();
			w.writeElement("v", null, null, cell.getBoolean() ? "1" : "0");
			break;
		// The stored formula value starts with "=", which substring(1) removes. A numeric or
		// missing result writes no t attribute, and a missing result also writes no v.
		case ExcelCell.TYPE_FORMULA: {
			String result = cell.getFormulaResult();
			int type = cell.getFormulaResultType();
			if (result != null && type == ExcelCell.TYPE_STRING) {
				w.addAttribute("t", "str");
			} else if (result != null && type == ExcelCell.TYPE_BOOLEAN) {
				w.addAttribute("t", "b");
			} else if (result != null && type == ExcelCell.TYPE_ERROR) {
				w.addAttribute("t", "e");
			}
			w.closeStartElement();
			w.writeElement("f", null, null, cell.getValue().substring(1));
			if (result != null) {
				// Boolean results are kept as "TRUE" or "FALSE" in the model and written as 1 or
				// 0; the reader reverses this mapping.
				String v = type == ExcelCell.TYPE_BOOLEAN ? ("TRUE".equals(result) ? "1" : "0") : result;
				w.writeElement("v", null, null, v);
			}
			break;
		}
		// The only other cells that reach here are empty styled cells, written as a bare c element
		// carrying the style.
		default:
			w.closeStartElement();
		}
		w.endElement("c");
	}

	// ------------------------------------------------------------------ reading

	/**
	 * Reads a worksheet part into the worksheet: cells with their values, styles and comments,
	 * row heights, column widths, conditional formats and page setup. Formula cells read without
	 * a result are added to {@code map} (see {@link ObnoTec.processing.DocumentFinalizer}).
	 * Pivot tables are not read.
	 *
	 * @throws IllegalStateException if the part cannot be read
	 */
	public void readWorksheet(String path, String osPath, ExcelDocument excelDoc, ExcelWorksheet worksheet,
			StyleTable styles, ThemeWriter themeWriter, ExcelTheme theme, SharedStrings sharedStrings,
			ContentTypesWriter contentWriter, List sheetIds, List sheetRIds, String basePath, ObjectMap map,
			boolean XLSB) {
		Parts.checkNotBinary(XLSB);
		File file = new File(path);
		try {
			// The external general and parameter entities and the external DTD are all switched
			// off before the parser is created, so parsing never loads content from outside the
			// part.
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			SAXParser parser = factory.newSAXParser();
			parser.parse(file, new SheetReader(worksheet, styles, sharedStrings, map));

			RelationshipWriter rels = new RelationshipWriter();
			String folder = file.getParentFile().getPath();
			rels.read(folder + File.separator + "_rels" + File.separator + file.getName() + ".rels");
			Relationship comments = rels.findByType("comments");
			if (comments != null) {
				// Three levels up from base/xl/worksheets/sheet1.xml is base, the package root,
				// which Parts.resolve needs together with the sheet folder to resolve the relative
				// targets.
				String root = file.getParentFile().getParentFile().getParent();
				// readComments maps each cell reference to a String array holding the author at
				// index 0 and the text at index 1.
				ObjectMap texts = new CommentsWriter().readComments(Parts.resolve(root, folder, comments.getTarget()));
				VmlCommentWriter vml = new VmlCommentWriter();
				Relationship vmlRel = rels.findByType("vmlDrawing");
				if (vmlRel != null) {
					vml.readCommentsVml(Parts.resolve(root, folder, vmlRel.getTarget()), worksheet);
				}
				ExcelTable t = worksheet.easy_getExcelTable();
				for (Map.Entry<Object, Object> e : texts.entrySet()) {
					String ref = (String) e.getKey();
					String[] at = (String[]) e.getValue();
					// Keys that are not single cell references are skipped, and a missing VML box
					// leaves the comment's default size and position.
					if (!Formula.Is2DCellReference(ref)) {
						continue;
					}
					ExcelComment comment = new ExcelComment(at[1]);
					comment.setAuthor(at[0]);
					DrawingObject2D box = vml.getComment(ref);
					if (box != null) {
						comment.setSize(box.getWidth(), box.getHeight());
						comment.setLeftUpperCorner(box.getLeftUpperCornerRow(), box.getLeftUpperCornerColumn());
						comment.setLeftUpperOffset(box.getHorizontalOffset(), box.getVerticalOffset());
					}
					t.easy_getCell(ref).setComment(comment);
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("Cannot read " + path, e);
		}
	}

	/**
	 * Reads the cells of a binary worksheet into a result set. Binary workbooks are not
	 * supported: this throws when {@code XLSB} is true, and otherwise reads the XML part.
	 */
	public boolean readToResultSet(String path, int firstRow, int firstCol, int lastRow, int lastCol,
			boolean includeAll, SharedStrings sharedStrings, StyleTable styles, ResultSet resultSet, boolean XLSB) {
		// Both streaming entry points reject binary workbooks first and then hand the path to a
		// parser built for that one call.
		Parts.checkNotBinary(XLSB);
		return new SheetXmlParser(path).loadSheetData(firstRow, firstCol, lastRow, lastCol, includeAll, sharedStrings,
				styles, resultSet);
	}

	/**
	 * Streams the cells of a binary worksheet. Binary workbooks are not supported: this throws
	 * when {@code XLSB} is true, and otherwise streams the XML part.
	 */
	public boolean writeSheet(String path, OutputStream stream, int firstRow, int firstCol, int lastRow, int lastCol,
			boolean includeAll, SharedStrings sharedStrings, StyleTable styles, boolean XLSB) {
		Parts.checkNotBinary(XLSB);
		return new SheetXmlStreamer(path).writeSheet(stream, firstRow, firstCol, lastRow, lastCol, includeAll,
				sharedStrings, styles);
	}

	/**
	 * The groups are an optional column "$", one to three letters, an optional row "$" and one to
	 * seven digits. The lookbehind rejects matches that follow a name character, dot, "$" or
	 * quote. The lookahead rejects matches followed by a name character, "(" or "!", so function
	 * names such as LOG10( and sheet prefixes are left untouched.
	 */
	private static final Pattern A1_TOKEN = Pattern
			.compile("(?<![A-Za-z0-9_.$'])(\\$?)([A-Za-z]{1,3})(\\$?)([0-9]{1,7})(?![A-Za-z0-9_(!])");

	/**
	 * Moves the relative references of a shared formula by the offset of the cell that shares it.
	 * Text inside string literals is left alone.
	 */
	static String shiftFormula(String formula, int rows, int columns) {
		StringBuilder out = new StringBuilder();
		// The limit of -1 keeps empty trailing pieces, so every quote is rejoined. Odd-numbered
		// pieces lie inside string literals and are copied unchanged.
		String[] parts = formula.split("\"", -1);
		for (int i = 0; i < parts.length; i++) {
			if (i > 0) {
				out.append('"');
			}
			if (i % 2 == 1) {
				out.append(parts[i]);
				continue;
			}
			Matcher m = A1_TOKEN.matcher(parts[i]);
			StringBuffer sb = new StringBuffer();
			while (m.find()) {
				int col = Formula.getColumnNumberFromLetters(m.group(2));
				int row = Integer.parseInt(m.group(4)) - 1;
				if (m.group(1).isEmpty()) {
					col += columns;
				}
				if (m.group(3).isEmpty()) {
					row += rows;
				}
				String ref = col < 0 || row < 0 ? "#REF!"
						: m.group(1) + Formula.getLettersFromColumnNumber(col + 1) + m.group(3) + (row + 1);
				// quoteReplacement is needed because a "$" in the new reference would otherwise be
				// read as a group reference by appendReplacement.
				m.appendReplacement(sb, Matcher.quoteReplacement(ref));
			}
			m.appendTail(sb);
			out.append(sb);
		}
		return out.toString();
	}

	/** Reads one worksheet part. */
	private static final class SheetReader extends DefaultHandler {
		private final ExcelWorksheet ws;
		private final ExcelTable table;
		private final StyleTable styles;
		private final SharedStrings strings;
		private final ObjectMap pending;
		/**
		 * Maps a shared formula's si to the formula text, row and column of its master cell.
		 */
		private final HashMap<String, Object[]> sharedFormulas = new HashMap<>();

		private final StringBuilder text = new StringBuilder();
		/**
		 * collect is true only inside v, f, formula and inline t elements, so characters from any
		 * other element are ignored.
		 */
		private boolean collect;
		private int row = -1;
		private int col = -1;
		private String type;
		private int style;
		private String value;
		private String formula;
		private String inline;
		private boolean inInline;

		private ExcelConditionalFormatting cf;
		private String cfType;
		private String cfOperator;
		private int cfDxf;
		private String formula1;
		private String formula2;

		SheetReader(ExcelWorksheet ws, StyleTable styles, SharedStrings strings, ObjectMap pending) {
			this.ws = ws;
			this.table = ws.easy_getExcelTable();
			this.styles = styles;
			this.strings = strings;
			this.pending = pending;
		}

		@Override
		public void startElement(String uri, String localName, String qName, Attributes a) {
			String name = Parts.localName(qName);
			switch (name) {
			case "row": {
				String r = a.getValue("r");
				// A row without r follows the previous one. col resets to -1 so that a first cell
				// without r lands at column 0.
				row = r == null ? row + 1 : Integer.parseInt(r) - 1;
				col = -1;
				if (Parts.isTrue(a.getValue("customHeight")) && a.getValue("ht") != null) {
					// An ht of 15 becomes round(15 / 0.75) = 20. The height is taken only when
					// customHeight is true.
					table.easy_getRowAt(row).setHeight((int) Math.round(Double.parseDouble(a.getValue("ht")) / 0.75));
				}
				if (Parts.isTrue(a.getValue("hidden"))) {
					table.easy_getRowAt(row).setHidden(true);
				}
				break;
			}
			case "c": {
				String r = a.getValue("r");
				if (r != null && Formula.Is2DCellReference(r)) {
					// get2DCellElements returns the column first, then the row; a cell without a
					// valid reference takes the next column.
					int[] cr = Formula.get2DCellElements(r);
					col = cr[0];
					row = cr[1];
				} else {
					col++;
				}
				type = a.getValue("t");
				String s = a.getValue("s");
				style = s == null ? 0 : Integer.parseInt(s);
				value = null;
				formula = null;
				inline = null;
				break;
			}
			case "v":
			case "f":
				text.setLength(0);
				collect = true;
				if (name.equals("f")) {
					formulaAttributes(a);
				}
				break;
			case "is":
				inInline = true;
				// inline starts as "" rather than null, so even an empty rich-text cell counts as
				// having content in endCell.
				inline = "";
				break;
			case "t":
				if (inInline) {
					text.setLength(0);
					collect = true;
				}
				break;
			case "col": {
				// min and max are 1-based and inclusive, so min 1 and max 3 set columns 0 to 2.
				// Spans of 1024 or more are skipped, and the rest are cut at MAX_COLUMNS - 1.
				int min = Integer.parseInt(a.getValue("min")) - 1;
				int max = Integer.parseInt(a.getValue("max")) - 1;
				boolean custom = Parts.isTrue(a.getValue("customWidth")) && a.getValue("width") != null;
				boolean hidden = Parts.isTrue(a.getValue("hidden"));
				if ((custom || hidden) && max - min < 1024) {
					for (int c = min; c <= Math.min(max, ObnoTec.Constants.Table.MAX_COLUMNS - 1); c++) {
						ExcelColumn column = table.easy_getColumnAt(c);
						if (custom) {
							// Reverses the writer's width conversion: a width of 10 becomes 10 * 7
							// + 5 = 75.
							column.setWidth((int) Math.round(Double.parseDouble(a.getValue("width")) * 7 + 5));
						}
						column.setHidden(hidden);
					}
				}
				break;
			}
			case "conditionalFormatting":
				cf = new ExcelConditionalFormatting(a.getValue("sqref") == null ? "" : a.getValue("sqref").replace(' ', ','));
				break;
			case "cfRule":
				cfType = a.getValue("type");
				cfOperator = a.getValue("operator");
				// -1 marks a rule without a differential format.
				cfDxf = a.getValue("dxfId") == null ? -1 : Integer.parseInt(a.getValue("dxfId"));
				formula1 = null;
				formula2 = null;
				break;
			case "formula":
				text.setLength(0);
				collect = true;
				break;
			case "pageMargins": {
				ExcelPageSetup ps = ws.easy_getPageSetup();
				if (a.getValue("left") != null) {
					ps.setLeftMargin(Double.parseDouble(a.getValue("left")));
				}
				if (a.getValue("right") != null) {
					ps.setRightMargin(Double.parseDouble(a.getValue("right")));
				}
				// Each margin is set only when its attribute is present, so missing ones keep the
				// setup's current value.
				if (a.getValue("top") != null) {
					ps.setTopMargin(Double.parseDouble(a.getValue("top")));
				}
				if (a.getValue("bottom") != null) {
					ps.setBottomMargin(Double.parseDouble(a.getValue("bottom")));
				}
				if (a.getValue("header") != null) {
					ps.setHeaderMargin(Double.parseDouble(a.getValue("header")));
				}
				if (a.getValue("footer") != null) {
					ps.setFooterMargin(Double.parseDouble(a.getValue("footer")));
				}
				break;
			}
			case "printOptions": {
				ExcelPageSetup ps = ws.easy_getPageSetup();
				ps.setCenterHorizontally(Parts.isTrue(a.getValue("horizontalCentered")));
				ps.setCenterVertically(Parts.isTrue(a.getValue("verticalCentered")));
				ps.setPrintRowAndColumnHeadings(Parts.isTrue(a.getValue("headings")));
				ps.setPrintGridlines(Parts.isTrue(a.getValue("gridLines")));
				break;
			}
			case "pageSetup": {
				ExcelPageSetup ps = ws.easy_getPageSetup();
				if (a.getValue("paperSize") != null) {
					ps.setPaperSize(Integer.parseInt(a.getValue("paperSize")));
				}
				if (a.getValue("scale") != null) {
					ps.setScalingFactor(Integer.parseInt(a.getValue("scale")));
				}
				if (a.getValue("firstPageNumber") != null && Parts.isTrue(a.getValue("useFirstPageNumber"))) {
					ps.setFirstPageNumber(Integer.parseInt(a.getValue("firstPageNumber")));
				}
				if (a.getValue("fitToWidth") != null) {
					ps.setFitToPagesWidth(Integer.parseInt(a.getValue("fitToWidth")));
				}
				if (a.getValue("fitToHeight") != null) {
					ps.setFitToPagesHeight(Integer.parseInt(a.getValue("fitToHeight")));
				}
				// Unlike the margins, these values are always set when pageSetup is present, so an
				// absent attribute resets the value to its default.
				ps.setPageOrder("overThenDown".equals(a.getValue("pageOrder")) ? 1 : 0);
				ps.setOrientation("landscape".equals(a.getValue("orientation")) ? "Landscape" : "Portrait");
				ps.setPrintBlackAndWhite(Parts.isTrue(a.getValue("blackAndWhite")));
				ps.setPrintDraftQuality(Parts.isTrue(a.getValue("draft")));
				String comments = a.getValue("cellComments");
				ps.setPrintComments("atEnd".equals(comments) ? 1 : "asDisplayed".equals(comments) ? 2 : 0);
				break;
			}
			default:
			}
		}

		private String sharedIndex;
		private boolean sharedMaster;

		private void formulaAttributes(Attributes a) {
			// Only a shared formula that carries ref is a master; a cell with the same si but no
			// ref reuses the master's text.
			sharedIndex = "shared".equals(a.getValue("t")) ? a.getValue("si") : null;
			sharedMaster = sharedIndex != null && a.getValue("ref") != null;
		}

		@Override
		public void characters(char[] ch, int start, int length) {
			if (collect) {
				text.append(ch, start, length);
			}
		}

		@Override
		public void endElement(String uri, String localName, String qName) {
			String name = Parts.localName(qName);
			switch (name) {
			case "v":
				value = text.toString();
				collect = false;
				break;
			case "f":
				collect = false;
				formula = text.toString();
				if (sharedIndex != null) {
					// A follower whose si has no master yet is stored as the master itself, with
					// its own text and position.
					if (sharedMaster || !sharedFormulas.containsKey(sharedIndex)) {
						sharedFormulas.put(sharedIndex, new Object[] { formula, row, col });
					} else {
						Object[] master = sharedFormulas.get(sharedIndex);
						// The offset comes from this cell and the master. A master "A1" at row 1,
						// column 2 read for a cell at row 3, column 2 becomes "A3".
						formula = shiftFormula((String) master[0], row - (Integer) master[1], col - (Integer) master[2]);
					}
				}
				break;
			case "t":
				if (inInline) {
					// Appends rather than replaces, so the text of several runs inside one "is" is
					// joined.
					inline += text.toString();
					collect = false;
				}
				break;
			case "is":
				inInline = false;
				break;
			case "c":
				endCell();
				break;
			case "formula":
				collect = false;
				// A rule's first formula element fills formula1 and any later one fills formula2.
				if (formula1 == null) {
					formula1 = text.toString();
				} else {
					formula2 = text.toString();
				}
				break;
			case "cfRule":
				// Only cellIs and expression rules are kept, and only while inside a
				// conditionalFormatting element. Of the differential format, only the font color,
				// bold, background and border carry over.
				if (cf != null && ("cellIs".equals(cfType) || "expression".equals(cfType))) {
					ExcelCondition c = new ExcelCondition("expression".equals(cfType) ? "expression" : cfOperator, formula1,
							formula2);
					ExcelStyle dxf = styles.getDxf(cfDxf);
					if (dxf != null) {
						c.setFontColor(dxf.getFontColor());
						c.setBold(dxf.isBold());
						c.setBackground(dxf.getBackground());
						c.setBorder(dxf.hasBorder());
					}
					cf.addCondition(c);
				}
				break;
			case "conditionalFormatting":
				if (cf != null && cf.ConditionCount() > 0) {
					ws.easy_addConditionalFormatting(cf);
				}
				// cf is cleared so that a cfRule outside any block is dropped.
				cf = null;
				break;
			default:
			}
		}

		private void endCell() {
			ExcelStyle s = styles.getStyle(style);
			boolean hasFormula = formula != null && !formula.isEmpty();
			// A cell with no formula, no value, no inline text and no style adds nothing to the
			// table.
			if (!hasFormula && value == null && inline == null && s == null) {
				return;
			}
			ExcelCell cell = table.easy_getCell(row, col);
			cell.setStyle(s);
			String t = type == null ? "n" : type;
			if (hasFormula) {
				cell.setValue("=" + formula);
				if (value == null) {
					// A formula without a cached value is queued in pending, keyed by the cell,
					// with the sheet and position needed to compute it later.
					pending.put(cell, new Object[] { ws, row, col });
				} else if (t.equals("str") || t.equals("inlineStr")) {
					cell.setFormulaResult(value, ExcelCell.TYPE_STRING);
				} else if (t.equals("b")) {
					cell.setFormulaResult("1".equals(value) ? "TRUE" : "FALSE", ExcelCell.TYPE_BOOLEAN);
				} else if (t.equals("e")) {
					cell.setFormulaResult(value, ExcelCell.TYPE_ERROR);
				} else {
					// Numeric results are normalized by parsing and reformatting, so they match
					// the text that formatDouble would write.
					cell.setFormulaResult(NumberConversion.formatDouble(NumberConversion.parseNumber(value)),
							ExcelCell.TYPE_NUMBER);
				}
				return;
			}
			switch (t) {
			case "s":
				if (value != null) {
					// The part's index is looked up one higher, so shared string 0 is read as
					// getString(1).
					cell.setString((String) strings.getString(Integer.parseInt(value.trim()) + 1));
				}
				break;
			case "inlineStr":
				cell.setString(inline != null ? inline : value);
				break;
			case "b":
				if (value != null) {
					cell.setValue("1".equals(value.trim()));
				}
				break;
			case "str":
			case "e":
				if (value != null) {
					cell.setString(value);
				}
				break;
			default:
				// An untyped or "n" cell holds a number, and an empty value leaves only the style.
				if (value != null && !value.isEmpty()) {
					cell.setValue(NumberConversion.parseNumber(value));
				}
			}
		}
	}
}

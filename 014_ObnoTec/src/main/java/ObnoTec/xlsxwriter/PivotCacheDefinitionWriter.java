/*
 * Builds the cache of one pivot table from its source range and writes it as two XML parts plus a
 * relationships file. A Source reads the range once: the first row gives unique field names, each
 * later row gives a record, and the row field's distinct texts are numbered in the order they
 * first appear. write emits the definition with the shared items of each field, then the records,
 * where the row field refers to those numbers, then a .rels file whose single entry gets the rId1
 * that the definition points at. PivotTableWriter builds its own Source from the same range, so
 * both parts agree on field and item counts.
 */
package ObnoTec.xlsxwriter;

import ObnoTec.ExcelCell;
import ObnoTec.ExcelDocument;
import ObnoTec.ExcelPivotTable;
import ObnoTec.ExcelSheet;
import ObnoTec.ExcelWorksheet;
import ObnoTec.Formula;
import ObnoTec.Util.Conversion.NumberConversion;
import ObnoTec.Util.xml.XmlWriter;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Writes the pivot cache of a pivot table: its definition (xl/pivotCache/pivotCacheDefinitionN.xml)
 * and its records (pivotCacheRecordsN.xml), copied from the source range. The cache is marked to be
 * refreshed when the workbook opens.
 */
public class PivotCacheDefinitionWriter {

	/** The source range of a pivot table, read from its sheet. */
	static final class Source {
		final String sheetName;
		final ArrayList<String> names = new ArrayList<>();
		/** Per record, per field: Double, String or null. */
		final ArrayList<Object[]> records = new ArrayList<>();
		/** The distinct values of the row field, as text, in order of appearance. */
		final LinkedHashMap<String, Integer> rowItems = new LinkedHashMap<>();

		Source(ExcelPivotTable pt, ExcelDocument doc) {
			ExcelSheet sheet = doc.easy_getSheet(pt.getSourceSheet());
			// A null result and a sheet of another kind both fail this test.
			if (!(sheet instanceof ExcelWorksheet)) {
				throw new IllegalArgumentException("No worksheet named " + pt.getSourceSheet());
			}
			sheetName = sheet.getSheetName();
			ExcelWorksheet ws = (ExcelWorksheet) sheet;
			// r holds start column, start row, end column and end row, as the loops below use it;
			// cells are fetched row first.
			int[] r = Formula.get2DRangeElements(pt.getSourceRange());
			for (int c = r[0]; c <= r[2]; c++) {
				Object v = value(ws.easy_getExcelTable().easy_getCellAt(r[1], c));
				// An empty header becomes "Column" plus its 1-based position, and a repeated name
				// gets its position appended, so headers A, A give A and A2.
				String name = v == null ? "Column" + (c - r[0] + 1) : text(v);
				names.add(names.contains(name) ? name + (c - r[0] + 1) : name);
			}
			for (int row = r[1] + 1; row <= r[3]; row++) {
				Object[] rec = new Object[r[2] - r[0] + 1];
				for (int c = r[0]; c <= r[2]; c++) {
					rec[c - r[0]] = value(ws.easy_getExcelTable().easy_getCellAt(row, c));
				}
				records.add(rec);
				// Texts are the keys, so a blank and an empty string share the item "", and a
				// number is keyed by its formatted text. The row field index counts from the first
				// column of the range.
				rowItems.putIfAbsent(text(rec[pt.getRowField()]), rowItems.size());
			}
		}

		/**
		 * Turns a cell into a record value: a number for numbers and numeric formula results,
		 * getValue for strings and booleans, the formula result for other formulas, and null for a
		 * missing cell or any other type.
		 */
		static Object value(ExcelCell cell) {
			if (cell == null) {
				return null;
			}
			switch (cell.getDataType()) {
			case ExcelCell.TYPE_NUMBER:
				return cell.getNumber();
			case ExcelCell.TYPE_STRING:
			case ExcelCell.TYPE_BOOLEAN:
				return cell.getValue();
			case ExcelCell.TYPE_FORMULA:
				if (cell.getFormulaResultType() == ExcelCell.TYPE_NUMBER) {
					return NumberConversion.parseNumber(cell.getFormulaResult());
				}
				return cell.getFormulaResult();
			default:
				return null;
			}
		}

		static String text(Object v) {
			if (v == null) {
				return "";
			}
			return v instanceof Double ? NumberConversion.formatDouble((Double) v) : v.toString();
		}
	}

	/**
	 * Writes the cache definition as {@code pivotDir/pivotCache/fileName}, with its records and
	 * relationships. The number in the file name numbers the records part too.
	 */
	public void write(String pivotDir, String osPath, String fileName, ExcelPivotTable pivotTable,
			ExcelDocument excelDoc, boolean XLSB) throws IOException {
		Parts.checkNotBinary(XLSB);
		Source src = new Source(pivotTable, excelDoc);
		String dir = pivotDir + osPath + "pivotCache";
		// For example, pivotCacheDefinition2.xml gives pivotCacheRecords2.xml.
		String recordsName = fileName.replace("pivotCacheDefinition", "pivotCacheRecords");
		int fields = src.names.size();

		try (OutputStream out = Parts.create(dir + osPath + fileName)) {
			// rId1 names the records part. It holds because the RelationshipWriter made at the end
			// starts numbering at 1 and gets only that one entry.
			XmlWriter w = Parts.begin(out, "pivotCacheDefinition", "xmlns", Parts.MAIN_NS, "xmlns:r", Parts.REL_NS,
					"r:id", "rId1", "refreshOnLoad", "1", "createdVersion", "3", "refreshedVersion", "3",
					"minRefreshableVersion", "3", "recordCount", Integer.toString(src.records.size()));
			w.startElement("cacheSource");
			w.addAttribute("type", "worksheet");
			w.closeStartElement();
			w.startElement("worksheetSource");
			w.addAttribute("ref", pivotTable.getSourceRange());
			w.addAttribute("sheet", src.sheetName);
			w.closeStartElement();
			w.endElement("worksheetSource");
			w.endElement("cacheSource");
			w.startElement("cacheFields");
			w.addAttribute("count", Integer.toString(fields));
			w.closeStartElement();
			for (int f = 0; f < fields; f++) {
				w.startElement("cacheField");
				w.addAttribute("name", src.names.get(f));
				w.addAttribute("numFmtId", "0");
				w.closeStartElement();
				// The row field lists its distinct texts as shared items, in the order that the
				// records' x indexes use.
				if (f == pivotTable.getRowField()) {
					w.startElement("sharedItems");
					w.addAttribute("count", Integer.toString(src.rowItems.size()));
					w.closeStartElement();
					for (String item : src.rowItems.keySet()) {
						w.writeElement("s", "v", item, null);
					}
					w.endElement("sharedItems");
				} else {
					// The data field counts non-numbers as blanks, which matches the records
					// below, where they are written as missing.
					sharedItemsSummary(w, src, f, f == pivotTable.getDataField());
				}
				w.endElement("cacheField");
			}
			w.endElement("cacheFields");
			w.endElement("pivotCacheDefinition");
			w.endDocument();
		}

		try (OutputStream out = Parts.create(dir + osPath + recordsName)) {
			XmlWriter w = Parts.begin(out, "pivotCacheRecords", "xmlns", Parts.MAIN_NS, "xmlns:r", Parts.REL_NS, "count",
					Integer.toString(src.records.size()));
			for (Object[] rec : src.records) {
				w.startElement("r");
				w.closeStartElement();
				for (int f = 0; f < fields; f++) {
					Object v = rec[f];
					if (f == pivotTable.getRowField()) {
						// The row field stores the index of its text in rowItems, for example 0
						// for the first text met.
						w.writeElement("x", "v", Integer.toString(src.rowItems.get(Source.text(v))), null);
					} else if (v instanceof Double) {
						w.writeElement("n", "v", Source.text(v), null);
					} else if (v == null || f == pivotTable.getDataField()) {
						w.writeElement("m", null, null, null);
					} else {
						w.writeElement("s", "v", Source.text(v), null);
					}
				}
				w.endElement("r");
			}
			w.endElement("pivotCacheRecords");
			w.endDocument();
		}

		RelationshipWriter rels = new RelationshipWriter();
		Relationship r = new Relationship();
		// The target is relative to the pivotCache folder, where both parts lie.
		r.setType(Parts.REL_TYPE + "pivotCacheRecords");
		r.setTarget(recordsName);
		rels.addRelationship(r);
		rels.write(dir + osPath + "_rels" + osPath + fileName + ".rels");
	}

	/** Writes the sharedItems of a field whose values are stored in the records. */
	private static void sharedItemsSummary(XmlWriter w, Source src, int f, boolean numbersOnly) {
		boolean strings = false;
		boolean numbers = false;
		boolean blanks = false;
		boolean integers = true;
		// min and max start at the far ends of the double range and are written only when a number
		// was seen, so a field without numbers has no bounds.
		double min = Double.MAX_VALUE;
		double max = -Double.MAX_VALUE;
		for (Object[] rec : src.records) {
			Object v = rec[f];
			if (v instanceof Double) {
				numbers = true;
				double d = (Double) v;
				min = Math.min(min, d);
				max = Math.max(max, d);
				// Stays true only while every number has no fractional part; for example 3.0 keeps
				// it and 2.5 clears it.
				integers &= d == Math.rint(d);
			} else if (v == null || numbersOnly) {
				blanks = true;
			} else {
				strings = true;
			}
		}
		w.startElement("sharedItems");
		// For example, values 1, 2.5 and a blank give containsString 0, containsBlank 1 and
		// containsNumber 1, with bounds 1 and 2.5, and neither containsInteger nor
		// containsSemiMixedTypes.
		if (!strings) {
			if (!blanks) {
				w.addAttribute("containsSemiMixedTypes", "0");
			}
			w.addAttribute("containsString", "0");
		} else if (numbers) {
			w.addAttribute("containsMixedTypes", "1");
		}
		if (blanks) {
			w.addAttribute("containsBlank", "1");
		}
		if (numbers) {
			w.addAttribute("containsNumber", "1");
			if (integers) {
				w.addAttribute("containsInteger", "1");
			}
			w.addAttribute("minValue", NumberConversion.formatDouble(min));
			w.addAttribute("maxValue", NumberConversion.formatDouble(max));
		}
		w.closeStartElement();
		w.endElement("sharedItems");
	}
}

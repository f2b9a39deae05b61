/*
 * Writes the layout of one pivot table over a cache written by PivotCacheDefinitionWriter,
 * building the same Source again so that its field and item counts agree with that cache. The row
 * field becomes the only row axis, with one item per distinct value plus a default subtotal item.
 * The data field is summed as the single data field, and the rows end with a grand total. The
 * location range comes from the top-left cell and the item count, so this part must be written
 * from the same sheet contents as the cache.
 */
package ObnoTec.xlsxwriter;

import ObnoTec.ExcelDocument;
import ObnoTec.ExcelPivotTable;
import ObnoTec.Formula;
import ObnoTec.Util.xml.XmlWriter;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a pivot table definition (xl/pivotTables/pivotTableN.xml): one row field, the sum of one
 * data field, and a grand total, placed at the table's location.
 */
public class PivotTableWriter {

	/**
	 * Writes the pivot table as {@code pivotDir/pivotTables/fileName}. Its cache is the one with
	 * id {@code pivotPos}.
	 */
	public void writePivotTable(String pivotDir, String osPath, String fileName, ExcelPivotTable pivotTable, int pivotPos,
			ExcelDocument excelDoc, StyleTable styles, boolean XLSB) throws IOException {
		Parts.checkNotBinary(XLSB);
		PivotCacheDefinitionWriter.Source src = new PivotCacheDefinitionWriter.Source(pivotTable, excelDoc);
		int items = src.rowItems.size();
		int fields = src.names.size();
		int[] start = Formula.get2DCellElements(pivotTable.getLocation());
		// The end row number is the start row's plus items + 2, so 3 items from row 5 end at row
		// 10; the end column number is the start column's plus 2.
		String end = Formula.getLettersFromColumnNumber(start[0] + 2) + (start[1] + items + 2);

		try (OutputStream out = Parts.create(pivotDir + osPath + "pivotTables" + osPath + fileName)) {
			XmlWriter w = Parts.begin(out, "pivotTableDefinition", "xmlns", Parts.MAIN_NS, "name", pivotTable.getName(),
					"cacheId", Integer.toString(pivotPos), "applyNumberFormats", "0", "applyBorderFormats", "0",
					"applyFontFormats", "0", "applyPatternFormats", "0", "applyAlignmentFormats", "0",
					"applyWidthHeightFormats", "1", "dataCaption", "Values", "updatedVersion", "3",
					"minRefreshableVersion", "3", "createdVersion", "3", "useAutoFormatting", "1", "itemPrintTitles", "1",
					"indent", "0", "outline", "1", "outlineData", "1");
			w.startElement("location");
			w.addAttribute("ref", pivotTable.getLocation() + ":" + end);
			w.addAttribute("firstHeaderRow", "1");
			w.addAttribute("firstDataRow", "1");
			w.addAttribute("firstDataCol", "1");
			w.closeStartElement();
			w.endElement("location");

			w.startElement("pivotFields");
			w.addAttribute("count", Integer.toString(fields));
			w.closeStartElement();
			for (int f = 0; f < fields; f++) {
				w.startElement("pivotField");
				if (f == pivotTable.getRowField()) {
					w.addAttribute("axis", "axisRow");
					w.addAttribute("showAll", "0");
					w.closeStartElement();
					w.startElement("items");
					// There is one item per distinct value, pointing at its shared item by index,
					// plus the default item, hence items + 1.
					w.addAttribute("count", Integer.toString(items + 1));
					w.closeStartElement();
					for (int i = 0; i < items; i++) {
						w.writeElement("item", "x", Integer.toString(i), null);
					}
					w.writeElement("item", "t", "default", null);
					w.endElement("items");
					w.endElement("pivotField");
				} else {
					if (f == pivotTable.getDataField()) {
						// When the row and data fields have the same index, the first branch runs
						// and dataField is never marked.
						w.addAttribute("dataField", "1");
					}
					w.addAttribute("showAll", "0");
					w.closeStartElement();
					w.endElement("pivotField");
				}
			}
			w.endElement("pivotFields");

			w.startElement("rowFields");
			w.addAttribute("count", "1");
			w.closeStartElement();
			// The row field index counts fields from 0 in the column order of the source range.
			w.writeElement("field", "x", Integer.toString(pivotTable.getRowField()), null);
			w.endElement("rowFields");

			w.startElement("rowItems");
			// The extra row item is the grand total.
			w.addAttribute("count", Integer.toString(items + 1));
			w.closeStartElement();
			for (int i = 0; i < items; i++) {
				w.startElement("i");
				w.closeStartElement();
				// The first row item omits v, which then takes its default of 0; the others give
				// their index.
				if (i == 0) {
					w.writeElement("x", null, null, null);
				} else {
					w.writeElement("x", "v", Integer.toString(i), null);
				}
				w.endElement("i");
			}
			w.startElement("i");
			w.addAttribute("t", "grand");
			w.closeStartElement();
			w.writeElement("x", null, null, null);
			w.endElement("i");
			w.endElement("rowItems");

			w.startElement("colItems");
			w.addAttribute("count", "1");
			w.closeStartElement();
			// A single empty column item, since one data field and no column fields are written.
			w.writeElement("i", null, null, null);
			w.endElement("colItems");

			w.startElement("dataFields");
			w.addAttribute("count", "1");
			w.closeStartElement();
			w.startElement("dataField");
			// For example, a data field named Sales gives "Sum of Sales"; fld is its index among
			// the cache fields.
			w.addAttribute("name", "Sum of " + src.names.get(pivotTable.getDataField()));
			w.addAttribute("fld", Integer.toString(pivotTable.getDataField()));
			w.addAttribute("baseField", "0");
			w.addAttribute("baseItem", "0");
			w.closeStartElement();
			w.endElement("dataField");
			w.endElement("dataFields");

			w.startElement("pivotTableStyleInfo");
			w.addAttribute("name", "PivotStyleLight16");
			w.addAttribute("showRowHeaders", "1");
			w.addAttribute("showColHeaders", "1");
			w.addAttribute("showRowStripes", "0");
			w.addAttribute("showColStripes", "0");
			w.addAttribute("showLastColumn", "1");
			w.closeStartElement();
			w.endElement("pivotTableStyleInfo");
			w.endElement("pivotTableDefinition");
			w.endDocument();
		}
	}
}

/*
 * Converts one worksheet XML part into a plain Table, Row and Data XML stream while SAX parses the
 * part. writeSheet creates the XmlWriter and the parser. The inner SheetHandler passes each
 * element inside sheetData to writeElement, which opens Row and Data elements, and passes each
 * non-empty v text to writeValue, which turns it into display text. Outer instance fields carry
 * the parse position between these callbacks: current row and column, pending cell type and style,
 * rows and cells written, and whether a Row or Data element is still open. writeSheet does not
 * reset this state, so a second call on one instance starts from the first call's counters and
 * flags.
 */
package ObnoTec.xlsxwriter;

import ObnoTec.Formula;
import ObnoTec.Util.logging.ErrorLogger;
import ObnoTec.Util.Objects.Internal.ObjectMap;
import ObnoTec.Util.xml.XmlWriter;

import java.io.File;
import java.io.OutputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a worksheet .xml file and writes its cells to a stream as Table, Row and Data elements.
 * 
 */
public class SheetXmlStreamer {
	private String filePath;

	/**
	 * Zero-based row index taken from the r attribute of the latest row element (r minus one);
	 * writeValue checks it against the requested range.
	 */
	private int currentRow;
	/**
	 * Column index of the latest c element, or -1 when that element had no r attribute.
	 */
	private int currentColumn;
	/**
	 * t attribute of the latest c element; writeValue empties it after each value.
	 */
	private String cellType = "";
	/**
	 * Set when a v element starts and cleared when it ends; writeValue writes nothing unless it is
	 * set.
	 */
	private boolean inValue = false;
	/**
	 * s attribute of the current cell, or -1 when absent; used only to detect date formats.
	 */
	private int styleIndex = -1;

	/**
	 * Rows already emitted, counted from firstRow, so it equals the relative index the next row
	 * takes when there is no gap. Inside SheetHandler this name is hidden by the handler's own
	 * range bound.
	 */
	private int lastRow = 0;
	/**
	 * Data elements emitted in the open Row, counted from firstCol and including empty fillers.
	 */
	private int writtenCells = 0;

	public SheetXmlStreamer(String filePath) {
		this.filePath = filePath;
	}

	/**
	 * SAX callbacks that track whether parsing is inside sheetData and hand elements and collected
	 * text to the outer writeElement and writeValue. Outside sheetData, only the dimension element
	 * is used, to size the output.
	 */
	public class SheetHandler extends DefaultHandler {
		XmlWriter xmlWriter;

		SheetXmlStreamer sheetWriter;

		StyleTable styles;

		SharedStrings sharedStrings;

		int pendingRows = 0;

		int pendingCols = 0;

		boolean inSheetData = false;

		/**
		 * Reused for every element and cleared before each element's attributes are copied in.
		 */
		ObjectMap attributeMap = new ObjectMap();

		String elementName = "";

		int attributeCount = 0;

		/**
		 * firstRow, firstCol, lastRow and lastCol are inclusive zero-based bounds, compared
		 * directly with currentRow and currentColumn.
		 */
		int firstRow;

		int firstCol;

		int lastRow;

		int lastCol;

		boolean includeAll;

		/**
		 * SAX may split character data over several characters calls, so text is appended and only
		 * complete when the element ends.
		 */
		String text;

		public SheetHandler(XmlWriter xmlWriter, SheetXmlStreamer sheetWriter, StyleTable styles, SharedStrings sharedStrings,
				int firstRow, int firstCol, int lastRow, int lastCol, boolean includeAll) {
			this.xmlWriter = xmlWriter;
			this.sheetWriter = sheetWriter;

			this.styles = styles;
			this.sharedStrings = sharedStrings;

			this.firstRow = firstRow;
			this.firstCol = firstCol;
			this.lastRow = lastRow;
			this.lastCol = lastCol;

			this.includeAll = includeAll;
		}

		@Override
		public void endElement(String namespaceURI, String sName, String qName) {
			if (inSheetData) {
				if (qName.equals("sheetData")) {
					inSheetData = false;
				} else if (qName.equals("v")) {
					// An empty v element writes nothing, which leaves the open Data element empty.
					if (text.length() != 0) {
						writeValue(elementName, text, sharedStrings, styles, firstRow, lastRow, firstCol, lastCol, includeAll,
								xmlWriter);
					}
					inValue = false;
				}
			}
		}

		@Override
		public void characters(char[] buf, int offset, int len) {
			if (inSheetData) {
				text += new String(buf, offset, len);
			}
		}

		@Override
		public void startElement(String namespaceURI, String sName, String qName, Attributes attribs) {
			if (inSheetData) {
				// Reset here so a v element's text holds only its own characters.
				text = "";

				elementName = qName;

				attributeMap.clear();

				attributeCount = attribs.getLength();

				for (int i = 0; i < attributeCount; i++) {
					attributeMap.put(attribs.getQName(i), attribs.getValue(i));
				}

				writeElement(qName, attributeMap, firstRow, lastRow, firstCol, lastCol, includeAll, xmlWriter);
			} else {
				elementName = qName;

				if (elementName.equals("sheetData")) {
					inSheetData = true;
				} else if (qName.equals("dimension")) {
					// With includeAll, the sizes come from the end cell of ref. For A1:C5 the text
					// after the colon, C5, is split into indexes, and each index plus one is
					// stored. A ref without a colon gives indexOf -1, so the whole value is used.
					if (includeAll) {
						String value = attribs.getValue("ref");

						if (value != null) {
							int ind = value.indexOf(":");

							value = value.substring(ind + 1);

							int[] cellIndex = Formula.get2DCellElements(value);

							SheetXmlStreamer.this.rowCount = cellIndex[1] + 1;
							// columnCount sets the width that every output row is padded to.
							SheetXmlStreamer.this.columnCount = cellIndex[0] + 1;
						} else {
							SheetXmlStreamer.this.rowCount = 0;
							SheetXmlStreamer.this.columnCount = 0;
						}
					} else {
						// With a range, the counts are the inclusive size; for example, rows 2 to
						// 5 give 4.
						SheetXmlStreamer.this.rowCount = lastRow - firstRow + 1;
						SheetXmlStreamer.this.columnCount = lastCol - firstCol + 1;
					}
				}
			}

			// Set even outside sheetData; endElement and writeValue act on it only inside.
			if (qName.equals("v")) {
				inValue = true;
			}
		}
	}

	/**
	 * Writes the current sheet to the specified stream.
	 * 
	 * @param stream
	 *            the stream
	 * @param firstRow
	 *            the index of the first row
	 * @param firstCol
	 *            the index of the first column
	 * @param lastRow
	 *            the index of the last row
	 * @param lastCol
	 *            the index of the last column
	 * @param includeAll
	 *            true to write all the cells of the sheet, ignoring the given range
	 * @param sharedStrings
	 *            the SharedStrings object
	 * @param styles
	 *            the style table
	 * @return true if the sheet was successfully written, false otherwise
	 */
	public boolean writeSheet(OutputStream stream, int firstRow, int firstCol, int lastRow, int lastCol, boolean includeAll,
			SharedStrings sharedStrings, StyleTable styles) {
		boolean resultOk = true;
		try {
			// The Table end tag is written only after parsing succeeds; if anything throws, the
			// catch returns false without closing the element or the writer.
			XmlWriter xmlWriter = new XmlWriter(stream);
			xmlWriter.startDocument();

			xmlWriter.startElement("Table");

			xmlWriter.closeStartTag();

			xmlWriter.writeComment("Generated by ObnoTec");

			SAXParserFactory factory = SAXParserFactory.newInstance();
			// sheet parts need no external entities or DTDs
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			SAXParser saxParser = factory.newSAXParser();

			DefaultHandler handler = new SheetHandler(xmlWriter, this, styles, sharedStrings, firstRow, firstCol, lastRow, lastCol,
					includeAll);

			saxParser.parse(new File(filePath), handler);

			// After the last cell, one Data and one Row are still open. They are closed here, and
			// the row is padded to columnCount just as writeElement does at each new row.
			if (!noDataOpen)
				xmlWriter.endElement("Data");

			if (!noRowOpen) {
				for (int i = this.writtenCells; i < columnCount; i++) {
					xmlWriter.writeElement("Data", null, null, null);
				}
				xmlWriter.endElement("Row");
			}

			xmlWriter.endElement("Table");
			xmlWriter.endDocument();

			xmlWriter.close();
		} catch (Exception e) {
			resultOk = false;
		}

		return resultOk;
	}

	/**
	 * Set when the dimension element is read, before sheetData starts.
	 */
	private int rowCount = 0;

	private int columnCount = 0;

	/**
	 * noRowOpen and noDataOpen stay true until the first Row or Data start tag. They tell whether
	 * an end tag is still owed.
	 */
	private boolean noRowOpen = true;

	private boolean noDataOpen = true;

	private void writeElement(String qName, ObjectMap attributeMap, int firstRow, int lastRow, int firstCol, int lastCol,
			boolean includeAll, XmlWriter xmlWriter) {
		try {

			if (qName.equals("row")) {
				// r is one-based; subtracting one gives the zero-based index compared with
				// firstRow and lastRow.
				currentRow = Integer.parseInt(attributeMap.get("r").toString()) - 1;

				// A row outside the range writes nothing but still updates currentRow, so the
				// range checks skip its cells.
				if (includeAll || (firstRow <= currentRow && currentRow <= lastRow)) {
					if (!noDataOpen) {
						xmlWriter.endElement("Data");
					}
					if (!noRowOpen) {
						for (int i = this.writtenCells; i < columnCount; i++) {
							xmlWriter.writeElement("Data", null, null, null);
						}
						xmlWriter.endElement("Row");
					}

					noRowOpen = false;

					// fill up with empty rows
					for (int i = 0; i <= (currentRow - firstRow) - this.lastRow - 1; i++)
					{
						xmlWriter.startElement("Row");
						xmlWriter.closeStartTag();

						for (int j = 0; j < columnCount; j++) {
							xmlWriter.writeElement("Data", null, null, null);
						}

						xmlWriter.endElement("Row");
					}

					// Stores the relative index and then counts this row, so this.lastRow becomes
					// the index the next row would take.
					this.lastRow = currentRow - firstRow;

					xmlWriter.startElement("Row");
					xmlWriter.closeStartTag();

					this.lastRow++;

					this.writtenCells = 0;

					this.noDataOpen = true;
				}
			} else if (qName.equals("c")) {
				currentColumn = -1;

				if (attributeMap.get("r") != null) {
					// Only the leading letters of r, such as AB of AB12, are converted to a column
					// index.
					currentColumn = Formula.getColumnNumberFromLetters(columnLetters(attributeMap.get("r").toString()));
				}

				if (attributeMap.get("t") != null) {
					cellType = attributeMap.get("t").toString();
				}

				// A cell without r leaves currentColumn at -1 and produces no Data element.
				if (currentColumn != -1) {
					if (includeAll
							|| (firstRow <= currentRow && currentRow <= lastRow && firstCol <= currentColumn && currentColumn <= lastCol)) {
						if (!noDataOpen) {
							xmlWriter.endElement("Data");
						}

						this.noDataOpen = false;

						// fill up with empty cells
						for (int i = 0; i <= (currentColumn - firstCol) - this.writtenCells - 1; i++)
						{
							xmlWriter.writeElement("Data", null, null, null);
						}

						// Set to the relative index and then incremented after the start tag, so
						// writtenCells counts the row's Data elements including this one.
						this.writtenCells = (currentColumn - firstCol);

						xmlWriter.startElement("Data");
						xmlWriter.closeStartTag();

						writtenCells++;

						if (attributeMap.get("s") != null) {
							styleIndex = Integer.parseInt(attributeMap.get("s").toString());
						} else {
							styleIndex = -1;
						}
					}
				}
			}
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}

	private void writeValue(String qName, String value, SharedStrings sharedStrings, StyleTable styles, int firstRow, int lastRow,
			int firstCol, int lastCol, boolean includeAll, XmlWriter xmlWriter) {
		try {
			if (inValue) {
				if (includeAll
						|| (currentRow >= firstRow && currentRow <= lastRow && currentColumn >= firstCol && currentColumn <= lastCol)) {
					Object cellValue;
					// Shared-string cells hold a number; the string is fetched at that number plus
					// one.
					if (cellType.equals("s")) {
						int ind2 = Integer.parseInt(value);
						cellValue = sharedStrings.getStringAt(ind2 + 1);

						value = cellValue.toString();
					} else if (cellType.equals("b")) {
						if (value.equals("1")) {
							value = "TRUE";
						} else {
							value = "FALSE";
						}
					} else {
						// Other values are written as given unless the cell's style is a date
						// format. In that case the number is parsed and formatted as a date, and
						// styleIndex is reset once used.
						if (styleIndex != -1) {
							if (styles.isDateFormat(styleIndex)) // is a date
							{
								value = ObnoTec.Util.Conversion.DateConversion.format(ObnoTec.Util.Conversion.NumberConversion.parse(value));
							}
							styleIndex = -1;
						}
					}

					xmlWriter.writeText(value);
				}
			}

			// Reset even for out-of-range cells, so a type never carries over to a following cell
			// that lacks a t attribute.
			cellType = "";
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}

	/**
	 * Collects the characters before the first digit. A reference with no digit runs past its end,
	 * charAt throws, and writeElement's catch logs it.
	 */
	private StringBuffer columnLetters(String cellName) {
		StringBuffer cell = new StringBuffer(cellName), sb = new StringBuffer();

		int index = 0;

		while (!Character.isDigit(cell.charAt(index))) {
			sb.append(cell.charAt(index));
			index++;
		}

		return sb;
	}

}

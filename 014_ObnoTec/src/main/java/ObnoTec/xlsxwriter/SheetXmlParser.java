/*
 * Streams an xlsx worksheet XML part with SAX, either to check whether its sheet view is the
 * selected tab or to copy cell values into a ResultSet. For loading, SheetDataHandler ignores
 * everything until sheetData. It then hands each row and c start tag to handleRowOrCell and each
 * finished, non-empty v element to storeCellValue. These methods share state only through the
 * outer fields currentRow, currentColumn, cellType, styleIndex and inValue, so a row tag must come
 * before its cells and a c tag before its v. A parse failure ends in a false or default result,
 * while errors on single cells are logged and parsing goes on.
 */
package ObnoTec.xlsxwriter;

import ObnoTec.Formula;
import ObnoTec.Util.Conversion.DateConversion;
import ObnoTec.Util.Conversion.NumberConversion;
import ObnoTec.Util.Objects.Internal.ObjectMap;
import ObnoTec.Util.Objects.Internal.ResultSet;
import ObnoTec.Util.logging.ErrorLogger;
import ObnoTec.Util.xml.ColumnIndexUtil;

import java.io.File;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Excel Xlsx Sheet Parser.
 */
public class SheetXmlParser {

	/**
	 * Number of rows of an xlsx worksheet.
	 */
	private static final int MAX_ROWS = 1048576;
	/**
	 * Number of columns of an xlsx worksheet.
	 */
	private static final int MAX_COLUMNS = 16384;

	private String filePath;
	/**
	 * Zero-based index of the row being read: the r attribute of the last row tag minus one.
	 */
	private int currentRow;
	/**
	 * Column of the current cell as returned by Formula.getColumnNumberFromLetters, or -1 when the
	 * reference is missing or outside 0..MAX_COLUMNS-1, in which case the cell is skipped.
	 */
	private int currentColumn;
	/**
	 * Value of the current cell's t attribute; it keeps that value until storeCellValue clears it
	 * after a v is handled.
	 */
	private String cellType = "";
	/**
	 * True between a v start tag and its end tag; storeCellValue writes nothing unless it is set.
	 */
	private boolean inValue = false;
	/**
	 * Style index from the cell's s attribute, or -1 for none; it is reset after a styled numeric
	 * value is stored.
	 */
	private int styleIndex = -1;
	private ColumnIndexUtil xmlHelper = new ColumnIndexUtil();

	/**
	 * Initializes a new instance of the SheetXmlParser class at the file
	 * <c>filePath</c>.
	 * 
	 * @param filePath
	 * The path of the file.
	 */
	public SheetXmlParser(final String filePath) {
		this.filePath = filePath;
	}

	/**
	 * Returns true if the sheetView has the attribute "tabSelected" set to 1.
	 * 
	 * @return
	 * Returns true if the sheetView has the attribute "tabSelected" set to 1.
	 */
	public boolean isTabSelected() {
		// Stays false when the file cannot be read or parsed, because every exception is
		// swallowed.
		boolean bool = false;	    
		try {
			final SAXParserFactory factory = SAXParserFactory.newInstance();
			// Both external entity features are switched off, so the parser does not fetch
			// entities declared outside the file.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			final SAXParser parser = factory.newSAXParser();

			final SheetViewHandler si = new SheetViewHandler();
			parser.parse(new File(filePath), si);
			bool = si.tabSelected;
		} catch (Exception ex) {
		}	    
		return bool;
	}

	public class SheetViewHandler extends DefaultHandler {

		public boolean tabSelected;

		/**
		 * Default constructor.
		 */
		public SheetViewHandler() {
			tabSelected = false;
		}

		/**
		 * <tag> characters; method invoked when a closed tag of type </tag> is
		 * reached
		 */
		@Override
		public void endElement(final String uri, final String localName,
				final String qName) {
		}

		/**
		 * method invoked for the text inside tags
		 */
		@Override
		public void characters(final char buf[], final int offset,
				final int len) {
		}

		/**
		 * <tag attributes> characters; method invoked when a tag <tag> is
		 * reached
		 */
		@Override
		public void startElement(final String uri, final String localName,
				final String qName, final Attributes attributes) {
			// Only sheetView elements matter here. The flag becomes true only when tabSelected is
			// exactly "1"; a missing or different value sets it to false.
			if (qName.equals("sheetView")) {
				String selected = attributes.getValue("tabSelected");
				if (selected != null && selected.equals("1")) {
					tabSelected = true;
				} else {
					tabSelected = false;
				}
				try {
					this.endDocument();
				} catch (SAXException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * See SAX parser extended class (DefaultHandler): Receive events from the
	 * XML parser
	 * 
	 */
	public class SheetDataHandler extends DefaultHandler {
		SheetXmlParser owner;
		StyleTable styleTable;
		SharedStringTable sharedStrings;
		int cellCount = 0;
		int i = 0;
		boolean inSheetData = false;
		/**
		 * Reused map from attribute names to values for the current element; it is cleared before
		 * each element that has attributes.
		 */
		ObjectMap attributes;
		String elementName = "";
		int attCount = 0;	  
		int firstRow;
		int firstColumn;
		int lastRow;
		int lastColumn;
		boolean insertMode;
		ResultSet resultSet;
		/**
		 * Text collected from characters calls since the last start tag inside sheetData.
		 */
		String text;

		/**
		 * Creates a handler that loads the cells of the given range into the
		 * result set.
		 */
		public SheetDataHandler(final SheetXmlParser owner,
				final StyleTable styleTable,
				final SharedStringTable sharedStrings, final int firstRow,
				final int firstColumn, final int lastRow,
				final int lastColumn, final boolean insertMode,
				final ResultSet resultSet) {
			this.attributes = new ObjectMap();
			this.owner = owner;
			this.styleTable = styleTable;
			this.sharedStrings = sharedStrings;
			this.firstRow = firstRow;
			this.firstColumn = firstColumn;
			this.lastRow = lastRow;
			this.lastColumn = lastColumn;
			this.insertMode = insertMode;
			this.resultSet = resultSet;
		}

		/**
		 * <tag> characters; method invoked when a closed tag of type </tag> is
		 * reached
		 */
		@Override
		public void endElement(final String uri, final String localName,
				final String qName) {
			if (inSheetData) {
				if (qName.equals("sheetData")) {
					inSheetData = false;
				} else if (qName.equals("v")) {
					// An empty v element stores nothing, so the result set keeps whatever that
					// cell already held.
					if (text.length() != 0) {
						storeCellValue(elementName, text, sharedStrings,
								styleTable, resultSet, firstRow, lastRow,
								firstColumn, lastColumn, insertMode);
					}
					inValue = false;
				}
			}
		}

		/**
		 * method invoked for the text inside tags
		 */
		@Override
		public void characters(final char buf[], final int offset,
				final int len) {
			if (inSheetData) {
				// SAX may deliver one text node in several chunks, so the chunks are appended
				// rather than assigned.
				text += new String(buf, offset, len);
			}
		}

		/**
		 * <tag attributes> characters; method invoked when a tag <tag> is
		 * reached
		 */
		@Override
		public void startElement(final String uri, final String localName,
				final String qName, final Attributes attributes) {
			if (!inSheetData) {
				elementName = qName;
				if (elementName.equals("sheetData")) {
					inSheetData = true;
				}
			} else {
				// Reset at every start tag so that text inside row or c elements does not leak
				// into the next v value.
				text = ""; // RESET
				elementName = qName;
				// Elements without attributes, such as v, skip handleRowOrCell, so currentRow and
				// currentColumn stay as the enclosing row and c set them.
				if (attributes.getLength() > 0) {
					this.attributes.clear();
					this.attCount = attributes.getLength();
					i = 0;
					while (i < attCount) {
						this.attributes.put(attributes.getQName(i),
								attributes.getValue(i));
						i++;
					}
					handleRowOrCell(elementName, this.attributes, firstRow, lastRow,
							firstColumn, lastColumn, insertMode, resultSet);
				}
				if (qName.equals("v")) {
					inValue = true;
				}
			}
		}
	}

	/**
	 * Loads sheet data from the file with the given path.
	 * 
	 * @param firstRow
	 * The first row of the result set.
	 * @param firstColumn
	 * The first column of the result set.
	 * @param lastRow
	 * The last row of the result set.
	 * @param lastColumn
	 * The last column of the result set.
	 * @param insertMode
	 * If set to false the rows and columns not already in
	 * [<c>firstRow</c>, <c>lastRow</c>] x [<c>firstColumn</c>,
	 * <c>lastColumn</c>] are skipped; otherwise all rows and columns are
	 * inserted in the result set.
	 * @param sharedStrings
	 * The table containing the shared strings from the workbook.
	 * @param styleTable
	 * The table containing the styles from workbook.
	 * @param resultSet
	 * The result will be stored in this result set.
	 * @return
	 * True if all is ok, or false if an error occurred.
	 */
	public boolean loadSheetData(final int firstRow,
			final int firstColumn, final int lastRow, final int lastColumn,
			final boolean insertMode, final SharedStringTable sharedStrings,
			final StyleTable styleTable, final ResultSet resultSet) {
		// Only an exception thrown out of the parser makes the result false. Errors on single
		// cells are logged inside handleRowOrCell and storeCellValue and do not change it.
		boolean bool = true;
		try {
			final SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			final SAXParser parser = factory.newSAXParser();
			SheetDataHandler si = new SheetDataHandler(this, styleTable, sharedStrings, firstRow, firstColumn, lastRow,	lastColumn, insertMode, resultSet);
			parser.parse(new File(filePath), si);
		} catch (Exception ex) {
			bool = false;
		}
		return bool;
	}

	private void handleRowOrCell(final String elementName,
			final ObjectMap attributes, final int firstRow,
			final int lastRow, final int firstColumn, final int lastColumn,
			final boolean insertMode, final ResultSet resultSet) {
		try {
			if (elementName.equals("row")) {
				// The r attribute is one-based, so r="5" gives row index 4. Values outside
				// 1..1048576 throw, and the catch below logs them.
				final int row = Integer.parseInt(attributes.get("r").toString()) - 1;
				if (row < 0 || row >= MAX_ROWS) {
					throw new IllegalArgumentException("Row index out of range: "
							+ (row + 1));
				}
				currentRow = row;
				if (insertMode
						|| (firstRow <= currentRow && currentRow <= lastRow)) {
					// In insert mode insertRow is called currentRow - rows + 1 times: three times
					// for 2 existing rows and row index 4, and not at all when there are already
					// enough rows.
					if (insertMode) {
						final int rows = resultSet.RowCount();
						for (int i = 0; i <= (currentRow - rows); ++i) {
							resultSet.insertRow();
						}
					} else {
						// Otherwise the cursor moves to position 1 + currentRow - firstRow, so
						// firstRow 3 and row index 4 give absolute(2).
						resultSet.absolute(1 + currentRow - firstRow);
					}
				}
			} else if (elementName.equals("c")) {
				currentColumn = -1;
				if (attributes.get("r") != null) {
					// leadingLetters keeps only the column letters of a reference such as "AB12"
					// and drops the row digits.
					currentColumn = Formula.getColumnNumberFromLetters(
							leadingLetters(attributes.get("r")
									.toString()));
					if (currentColumn < 0 || currentColumn >= MAX_COLUMNS) {
						currentColumn = -1;
					}
				}
				if (attributes.get("t") != null) {
					cellType = attributes.get("t").toString();
				}

				// Cells outside the range still update currentColumn and cellType, but their style
				// index is not set, and storeCellValue ignores their value.
				if (currentColumn != -1
						&& (insertMode || firstRow <= currentRow
								&& currentRow <= lastRow && firstColumn <= currentColumn
								&& currentColumn <= lastColumn)) {
					if (insertMode) {
						final int columns = resultSet.ColumnCount();
						// Columns grow by the same rule as rows: insertColumn is called
						// currentColumn - columns + 1 times.
						for (int i = 0; i <= (currentColumn - columns); ++i) {
							resultSet.insertColumn();
						}
					}

					if (attributes.get("s") != null) {
						styleIndex = Integer.parseInt(attributes.get("s")
								.toString());
					} else {
						styleIndex = -1;
					}
				}
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	private void storeCellValue(final String elementName,
			String text, final SharedStringTable sharedStrings,
			final StyleTable styleTable, final ResultSet resultSet,
			final int firstRow, final int lastRow, final int firstColumn,
			final int lastColumn, final boolean insertMode) {
		try {
			// The range check is repeated here because this method runs for every non-empty v,
			// including those of cells that handleRowOrCell skipped.
			if (inValue
					&& (insertMode || (currentRow >= firstRow
							&& currentRow <= lastRow
							&& currentColumn >= firstColumn && currentColumn <= lastColumn))) {
				if (cellType.equals("s")) {
					// A t="s" cell holds an index into the shared strings. The lookup passes that
					// index plus one, so "0" reads entry 1.
					text = sharedStrings.getString(Integer.parseInt(text) + 1)
							.toString();
				} else if (cellType.equals("b")) {
					// A boolean cell becomes "TRUE" only for "1"; any other text becomes "FALSE".
					if (text.equals("1")) {
						text = "TRUE";
					} else {
						text = "FALSE";
					}
				} else if (styleIndex != -1) {
					// A number with a date style is parsed and reformatted as a date; other styled
					// numbers keep their raw text.
					if (styleTable.isDateStyle(styleIndex)) {
						text = DateConversion.formatDate(
								NumberConversion.parseNumber(text));
					}
					styleIndex = -1;
				}
				// The column position is relative to firstColumn in both modes, so column 5 with
				// firstColumn 2 is written at position 4.
				resultSet.updateString(1 + currentColumn - firstColumn, text);
			}
			// Cleared after every handled v, whether or not the cell was in range, so a later cell
			// without a t attribute is treated as numeric.
			cellType = "";
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	/**
	 * Returns the characters before the first digit; the caller passes cell references that end in
	 * a row number.
	 */
	private StringBuffer leadingLetters(final String str) {
		final StringBuffer myStr = new StringBuffer(str);
		final StringBuffer newStr = new StringBuffer();
		int i = 0;
		while (!Character.isDigit(myStr.charAt(i))) {
			newStr.append(myStr.charAt(i));
			i++;
		}
		return newStr;
	}
}

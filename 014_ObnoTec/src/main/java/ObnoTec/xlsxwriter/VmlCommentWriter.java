/*
 * Writes and reads the VML drawing part that holds the note shapes for worksheet cell comments.
 * Writing emits the namespace root, an idmap sized by the comment count and one shared text-box
 * shape type. It then walks the worksheet table row by row and writes a v:shape for each cell that
 * has a comment, positioned by summed column widths and row heights and anchored with
 * AnchorCalculator. Reading parses the same structure back: it turns each Note's anchor into a
 * position and size and stores the result in commentMap under the cell's letter-and-number
 * address, which getComment and getCommentCount then query.
 */
package ObnoTec.xlsxwriter;

import ObnoTec.Drawings.DrawingObject2D;
import ObnoTec.Drawings.ExcelComment;
import ObnoTec.ExcelCell;
import ObnoTec.ExcelColumn;
import ObnoTec.ExcelRow;
import ObnoTec.ExcelTable;
import ObnoTec.ExcelWorksheet;
import ObnoTec.Formula;
import ObnoTec.Util.Objects.Internal.ObjectMap;
import ObnoTec.Util.Conversion.NumberConversion;
import ObnoTec.Util.logging.ErrorLogger;
import ObnoTec.Util.xml.ColumnIndexUtil;
import ObnoTec.Util.xml.XmlWriter;
import ObnoTec.layout.AnchorCalculator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Excel Xlsx comments (in helper file vmlDrawings) reader and writer class.
 */
public class VmlCommentWriter {
	/**
	 * Contains a comment object and its address.
	 */
	private ObjectMap commentMap = new ObjectMap();
	/**
	 * XML helper.
	 */
	private ColumnIndexUtil xmlHelper = new ColumnIndexUtil();

	/**
	 * Writes the comments in file (.vml).
	 * 
	 * @param filePath
	 * Stores the destination of the file where the comments will be written.
	 * @param fileName
	 * Holds the name of the file where the comments will be written.
	 * @param extension
	 * Holds the extension of the file where the comments will be written.
	 * @param ws
	 * Holds the worksheet which has the comments inserted.
	 * @param numberOfComments
	 * Holds the total number of comments inserted in the worksheet.
	 */
	public void writeCommentsVml(final String filePath, final String fileName,
			final String extension, final ExcelWorksheet ws,
			final int numberOfComments) {
		try {
			final File dir = new File(filePath);
			// mkdir creates only the last directory level, so the parent of filePath must already
			// exist.
			if (!dir.exists()) {
				dir.mkdir();
			}
			// The three parts are joined exactly as given, so filePath has to end with a
			// separator.
			final FileOutputStream stream = new FileOutputStream(filePath
					+ fileName + extension);
			final XmlWriter writer = new XmlWriter(stream);
			try {
				writer.startDocument(true);
				writer.startElement("xml");
				writer.addAttribute("xmlns:v", "urn:schemas-microsoft-com:vml");
				writer.addAttribute("xmlns:o",
						"urn:schemas-microsoft-com:office:office");
				writer.addAttribute("xmlns:x","urn:schemas-microsoft-com:office:excel");
				writer.closeStartElement(); // start tag <xml>
				// The returned number is the id of the first shape, and each written comment
				// advances it by one: 1025, 1026, and so on.
				int comments = writeShapeLayout(writer, numberOfComments); // idMap
				writeShapeType(writer);// version 202 = TextBox type
				int pivot = 0;
				int column = 0;
				final int rows = ws.easy_getExcelTable().RowCount();
				final int columns = ws.easy_getExcelTable().ColumnCount();
				ExcelCell cell;
				// commentID starts at 1 and becomes the z-index of each shape in turn.
				int commentID = 1;
				for (int index = 0; index < rows; index++) {
					for (int innerIndex = 0; innerIndex < columns; innerIndex++) {
						try {
							cell = ws.easy_getExcelTable()
									.easy_getCellAt(index, innerIndex);
							// Cells that are null or have no comment are skipped and use up no id.
							if ((cell == null) || (cell.getComment() == null)) {
								continue;
							}
							// A comment whose writing throws is skipped silently, and neither id
							// counter advances for it.
							writeCommentShape(writer, cell.getComment(), comments, ws, index,
									innerIndex, commentID);
							comments++;
							commentID++;
						} catch (Exception e) {
						}//do nothing
					}
				}
				writer.endElement("xml"); // end tag <xml>
				writer.endDocument();
				writer.flush();
			} catch (Exception e) {
				ErrorLogger.log(e);
			} finally {
				if (stream != null) {
					try {
						stream.close();
					} catch (Exception e) {
					}
				}
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	/**
	 *	Writes version of shape layout.
	 */
	private int writeShapeLayout(final XmlWriter writer, final int numberOfComments) {
		writer.startElement("o:shapelayout");
			writer.addAttribute("v:ext", "edit");
			writer.closeStartElement();
				writer.startElement("o:idmap");
				writer.addAttribute("v:ext", "edit");
				
				// One idmap block is listed for each started group of 1024 comments: 0 to 1023
				// comments give "1", and 1500 give floor(1.46) + 1 = 2, written as "1,2".
				int commentBunchesNumber = (int)(Math.floor(numberOfComments / 1024.0) + 1);
				String data = "";				
				for (int i = 1; i <= commentBunchesNumber; ++i){
					if (i == commentBunchesNumber) data += i;
					else data += i + ",";
				}				
				writer.addAttribute("data", data);				
				writer.closeStartElement();
				writer.endElement("o:idmap");
			writer.endElement("o:shapelayout");
		
		// The start id is 1025 whatever numberOfComments is.
		int idMap = 1025; 
		return idMap;
	}

	/**
	 *	Writes shape type.
	 */
	private void writeShapeType(final XmlWriter writer) {
		writer.startElement("v:shapetype");
		// Each v:shape refers back to this type as "#_x0000_t202", so the type is written before
		// any shape.
		writer.addAttribute("id", "_x0000_t202");
		writer.addAttribute("coordsize", "21600,21600");
		writer.addAttribute("o:spt", "202");
		writer.addAttribute("path", "m,l,21600r21600,l21600,xe");
			writer.closeStartElement();
				writer.writeElement("v:stroke", "joinstyle", "miter", null);
				writer.startElement("v:path");
				writer.addAttribute("gradientshapeok", "t");
				writer.addAttribute("o:connecttype", "rect");
				writer.closeStartElement();
				writer.endElement("v:path");
		writer.endElement("v:shapetype");
	}
	
	/**
	 *  Writes the VML shape of one comment.
	 */
	private void writeCommentShape(final XmlWriter writer, final ExcelComment comment, 
			int idMap, final ExcelWorksheet ws, final int rowIndex, final int columnIndex, final int commentID) {
		// A negative width or height is replaced by 128 or 74 pixels, which become 96 or 55.5
		// points after the 0.75 conversion below.
		if (comment.getWidth() < 0) comment.setSize(128, comment.getHeight());
		if (comment.getHeight() < 0) comment.setSize(comment.getWidth(), 74);
		
		int leftUpperCornerColumn = comment.getLeftUpperCornerColumn();
		// default to the column right of the cell
		if (leftUpperCornerColumn == -1){
			// By default the note starts one column right of its cell. In the last column, index
			// 16383, it starts in the cell's own column.
			if (columnIndex < 16383) leftUpperCornerColumn = columnIndex + 1; // last column index
			else leftUpperCornerColumn = columnIndex;
		}
		
		int leftUpperCornerRow = comment.getLeftUpperCornerRow();
		if (leftUpperCornerRow == -1) leftUpperCornerRow = rowIndex;
		// The corner is stored back in the comment because computeMarginLeft and computeMarginTop
		// read it from there.
		comment.setLeftUpperCorner(leftUpperCornerRow, leftUpperCornerColumn);
		
		writer.startElement("v:shape");
		writer.addAttribute("id", "_x0000_s" + idMap);
		writer.addAttribute("type", "#_x0000_t202");
		String style = "position:absolute; ";
		style += "margin-left:" +
				NumberConversion.formatDouble(computeMarginLeft(ws.easy_getExcelTable(), comment)) + "pt;";
		style += "margin-top:" + 
				NumberConversion.formatDouble(computeMarginTop(ws.easy_getExcelTable(), comment)) + "pt;";
		// convert width from pixels to points; 1 pixel = 0.75 point	
		style += "width:" + comment.getWidth() * 0.75 + "pt;";	 		
		style += "height:" + comment.getHeight() * 0.75 + "pt;"; 
        style += "z-index:" + commentID + "; ";	 
        // Every note is written hidden.
        style += "visibility:hidden;";
		writer.addAttribute("style", style);
		writer.addAttribute("fillcolor", "#ffffe1");
		writer.addAttribute("o:insetmode", "auto");
			writer.closeStartElement();
				writer.writeElement("v:fill", "color2", "#ffffe1", null);
				writer.startElement("v:shadow");
				writer.addAttribute("on", "t");
				writer.addAttribute("color", "black");
				writer.addAttribute("obscured", "t");
				writer.closeStartElement();
				writer.endElement("v:shadow");
                writer.writeElement("v:path", "o:connecttype", "none", null);
				writer.startElement("v:textbox");
				writer.addAttribute("style", "mso-direction-alt:auto");
					writer.closeStartElement();
					writer.writeElement("div", "style", "text-align:left", null);
					writer.endElement("v:textbox");
			writer.startElement("x:ClientData");
			writer.addAttribute("ObjectType", "Note");			
				writer.closeStartElement();
				writer.writeElement("x:MoveWithCells", null, null, null);
				writer.writeElement("x:SizeWithCells", null, null, null);
	
				/* <x:Anchor>: left column, left column offset, top row, top row offset,
				 * right column, right column offset, bottom row, bottom row offset.
				 */
				
				int leftColumnOffset = comment.getHorizontalOffset();
				// The comment's horizontal and vertical offsets are the second and fourth anchor
				// values and also the start offsets passed to AnchorCalculator.
				int leftRowOffset = comment.getVerticalOffset(); // left corner row offset parameter
				
				String anchor = "";
                anchor += leftUpperCornerColumn + ", ";
                anchor += leftColumnOffset + ", ";
                anchor += leftUpperCornerRow + ", ";
                anchor += leftRowOffset + ", ";
                
                AnchorCalculator helper = new AnchorCalculator();
                // Each AnchorCalculator result is a pair: index 0 is the end column or row, and
                // index 1 is the offset inside it, derived from the pixel width or height.
                int [] columnResult = helper.computeColumnEnd(ws, comment.getWidth(), leftColumnOffset, leftUpperCornerColumn);	// computes column down (coordinate, offset) 			                
				int columnDown = columnResult[0];
                int columnOffsetDown = columnResult[1];
                int [] rowResult = helper.computeRowEnd(ws, comment.getHeight(), leftRowOffset, leftUpperCornerRow);	// computes row down (coordinate, offset)                                                    
                int rowDown = rowResult[0];
                int rowOffsetDown = rowResult[1];
				
                anchor += NumberConversion.formatInt(columnDown) + ", ";
                anchor += NumberConversion.formatInt(columnOffsetDown) + ", ";
                anchor += NumberConversion.formatInt(rowDown) + ", ";
                anchor += NumberConversion.formatInt(rowOffsetDown);
                writer.writeElement("x:Anchor", null, null, anchor);				
				
			writer.writeElement("x:AutoFill", null, null, "False");
			// x:Row and x:Column hold the zero-based indices of the commented cell;
			// readCommentsVml adds one to each to rebuild the address.
			writer.writeElement("x:Row", null, null, NumberConversion.formatInt(rowIndex));
			writer.writeElement("x:Column", null, null, NumberConversion.formatInt(columnIndex));
			writer.endElement("x:ClientData");
		writer.endElement("v:shape");
				
	}

	/**
	 * Computes the margin-left parameter for the comment shape.
	 * 
	 * pt = point format [ 1 point = 1/72 inches = 0.35 mm]
	 * 1 pixel = 0.75 point
	 *  
	 */
	private double computeMarginLeft(final ExcelTable table, final ExcelComment comment){
		int row = comment.getLeftUpperCornerColumn();
		int columnCount = table.ColumnCount();
		double marginLeft = 0;
		ExcelColumn column;
		// The loop covers every column left of the corner column, which is held in row. Hidden
		// columns add nothing, and columns past the table's count add the default width from
		// getColumnWidth.
		for(int index = 0; index < row ; index++){
			if (index < columnCount){
				column = table.easy_getColumnAt(index);
				if (! column.IsHiddenColumn()) marginLeft += column.getWidth();
				//do nothing for hidden columns
			}else marginLeft += table.getColumnWidth();
		}		
		marginLeft += comment.getHorizontalOffset();
		// The pixel total plus the offset is converted to points. A corner column 2 after two
		// 64-pixel columns with offset 10 gives (128 + 10) * 0.75 = 103.5.
		marginLeft *= 0.75;
		return marginLeft;
	}
	/**
	 * Computes the margin-top parameter for the comment shape.
	 * 
	 * pt = point format [ 1 point = 1/72 inches = 0.35 mm]
	 * 1 pixel = 0.75 point
	 *  
	 */
	private double computeMarginTop(final ExcelTable table, final ExcelComment comment){ 
		int column = comment.getLeftUpperCornerRow();
		int rowCount = table.RowCount();
		double marginTop = 0;
		ExcelRow row;
		// Works like computeMarginLeft but over the rows above the corner row, which is held in
		// column, using row heights and the default getRowHeight beyond the table.
		for(int index = 0; index < column ; index++){
			if (index < rowCount){
				row = table.easy_getRowAt(index);
				if (! row.IsHiddenRow()) marginTop += row.getHeight();
				//do nothing for hidden rows
			}else marginTop += table.getRowHeight();
		}
		marginTop += comment.getVerticalOffset();
		// For example, corner row 3 below three 20-pixel rows with no offset gives 60 * 0.75 = 45.
		marginTop *= 0.75;
		return marginTop;
	}
	
	
	/**
	 * Reads the comments from the xlsx helper file vmlDrawing.
	 * 
	 * @param filePath
	 * Stores the path of the vmlDrawing file.
	 * @param ws
	 * The worksheet the comments belong to.
	 * @return
	 * True if everything is ok, false otherwise.
	 */
	public boolean readCommentsVml(final String filePath, final ExcelWorksheet ws) {
		Document document;
		FileInputStream inputStream = null;
		try {
			// A file that cannot be opened or parsed makes the method return false and leaves
			// commentMap unchanged.
			inputStream = new FileInputStream(filePath);
		} catch (Exception e) {
			ErrorLogger.log(e);
			return false;
		}
		try {
			document = xmlHelper.parseDocument(inputStream);
			inputStream.close();
			System.gc();
		} catch (Exception e) {
			ErrorLogger.log(e);
			return false;
		}
		
		AnchorCalculator helper = new AnchorCalculator();
		
		// getElementsByTagName and getNodeName compare the full tag name, so shapes and their
		// children must use the v and x prefixes exactly.
		NodeList nodeList = document.getElementsByTagName("v:shape");
		int length = nodeList.getLength(); //number of shapes in vml
		DrawingObject2D comment;
		
		NodeList childNodes = null;
		
		NodeList childs = null;
		int tagsLength = 0;
		
		
		int x1 = 0;
		int y1 = 0;  
		int x2 = 0;  
		int y2 = 0;
		
		int col_up = 0;
		int row_up = 0;
		
		int col_up_off = 0;
		int row_up_off = 0;
		
		int col_down = 0;
		int row_down = 0;
		
		int col_down_off = 0;
		int row_down_off = 0;
		
		Element element = null;
		for (int i = 0; i < length; ++i){
			// Get the child nodes of the shape
			childNodes = nodeList.item(i).getChildNodes();
			
			// Returns the number of nodes in the collection or zero if the collection is empty.
			tagsLength = childNodes.getLength();
			
			// iterate through each node of the shape
            for (int j = 0; j < tagsLength; ++j) {			
				
				// only element nodes, that is tags
                if (childNodes.item(j) instanceof Element){
                	// Only element nodes are examined; text and comment nodes between tags are
                	// skipped.
                	element = (Element)childNodes.item(j);
                	// Only client data whose ObjectType is Note counts; shapes of other object
                	// types add nothing to commentMap.
                	if ((childNodes.item(j).getNodeName().equals("x:ClientData")) && 
                			(xmlHelper.getAttribute(element,"ObjectType").equals("Note"))){
                		
                		comment = new DrawingObject2D();
                		
                		// loops inside x:ClientData tag
                		childs = childNodes.item(j).getChildNodes();
                		int childsLength = childs.getLength();
                		String vector = "";
                		String address = "";
                		
                		for(int index = 0; index < childsLength; index++){
                			if (childs.item(index).getNodeName().equals("x:Anchor")){
                				// returns x:Anchor parameters as string vector
                				vector = ColumnIndexUtil.getNodeText(childs.item(index));
                				
                				// gets separate parameters: left upper corner and right lower corner
                				String [] parameters = vector.split(",");                				
                				// The anchor holds eight comma-separated integers in the order
                				// writeCommentShape writes them: start column and offset, start
                				// row and offset, end column and offset, end row and offset.
                				col_up = Integer.parseInt(parameters[0].trim());
                				col_up_off = Integer.parseInt(parameters[1].trim());
                				
                				row_up = Integer.parseInt(parameters[2].trim());
                				row_up_off = Integer.parseInt(parameters[3].trim());
                				
                				col_down = Integer.parseInt(parameters[4].trim());
                				col_down_off = Integer.parseInt(parameters[5].trim());
                				
                				row_down = Integer.parseInt(parameters[6].trim());
                				row_down_off = Integer.parseInt(parameters[7].trim());              				
                				
                				// computes shape width and height
                				x1 = helper.computeWidth(ws, col_up_off, col_down_off, col_up, col_down,  2);
                	            // Width and height are rebuilt from the two anchor corners by
                	            // AnchorCalculator.
                	            y1 = helper.computeHeight(ws, row_up_off, row_down_off, row_up, row_down, 2);
                				
                				// The two setters take their arguments in different orders: the
                				// corner takes row then column, and the offset takes column then
                				// row.
                				comment.setLeftUpperCorner(row_up, col_up); //row col
                				comment.setLeftUpperOffset(col_up_off, row_up_off);  //col row
                				comment.setSize(x1,y1);
                			} else if (childs.item(index).getNodeName().equals("x:Row")) {
                				vector = ColumnIndexUtil.getNodeText(childs.item(index));
                				x1 = Integer.parseInt(vector);
                				// The zero-based index in x:Row becomes the one-based row number
                				// in the address, so 4 becomes 5.
                				x1++;
                				address = address + NumberConversion.formatInt(x1); // row                 				
                			} else if (childs.item(index).getNodeName().equals("x:Column")) {
                				vector = ColumnIndexUtil.getNodeText(childs.item(index));
                				x1 = Integer.parseInt(vector);
                				x1++;
                				// The letters go in front of whatever address already holds, so
                				// the address is letters then number whichever of x:Row and
                				// x:Column comes first; column index 1 is passed as column number
                				// 2.
                				address = Formula.getLettersFromColumnNumber(x1) + address; // col 
                			}
                		}
                		// A Note without x:Row or x:Column is stored under an address missing that
                		// part. A Note without x:Anchor keeps the new object's default position
                		// and size.
                		commentMap.put(address,	comment);
                	}
                }		
			}
		}
		return true;
	}
	
	/**
	 * Returns the comment which is found at the specified address. 
	 * 
	 * @param address
	 * Holds the address of the comment which will be returned.
	 * 
	 * @return
	 * The comment which is found at the indicated address. If there is no comment under 
	 * the specified address, the method will return null.
	 */
	public DrawingObject2D getComment(final String address) {
		// The address must use the form built by readCommentsVml: column letters followed by a
		// one-based row number.
		return (DrawingObject2D) commentMap.get(address);
	}

	/**
	 * 
	 * Returns the number of comments read.
	 * 
	 * @return
	 * Gets the number of comments read.
	 */
	public int getCommentCount() {
		// Counts the entries that readCommentsVml has put into commentMap.
		return commentMap.size();
	}

}

/*
 * Turns the cell comments of a worksheet into a comments part and reads such a part back into a
 * map keyed by cell reference. Writing first scans the whole cell table to collect the distinct
 * authors and the (reference, comment) pairs. Only then does it open the output, because the
 * authors list must come before the comment list and each comment points into that list by
 * position. Reading does the reverse, resolving each authorId against the authors it read first.
 */
package ObnoTec.xlsxwriter;

import ObnoTec.Drawings.ExcelComment;
import ObnoTec.ExcelCell;
import ObnoTec.ExcelTable;
import ObnoTec.ExcelWorksheet;
import ObnoTec.Formula;
import ObnoTec.Themes.ExcelTheme;
import ObnoTec.Util.Objects.Internal.ObjectMap;
import ObnoTec.Util.xml.XmlWriter;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The comments part of a worksheet (xl/commentsN.xml): the author and text of each comment. Where
 * the comment boxes are drawn is in the sheet's VML part, see {@link VmlCommentWriter}.
 */
public class CommentsWriter {

	/**
	 * Writes the comments of the worksheet's cells, row by row, to {@code dir + osPath + fileName}.
	 * The style table and theme are not needed for plain comment text and may be null.
	 */
	public void writeComments(String dir, String osPath, String fileName, ExcelWorksheet worksheet, StyleTable styles,
			ExcelTheme theme, boolean XLSB) throws IOException {
		Parts.checkNotBinary(XLSB);
		ExcelTable t = worksheet.easy_getExcelTable();
		ArrayList<String> authors = new ArrayList<>();
		ArrayList<Object[]> comments = new ArrayList<>();
		// Scanning rows outer and columns inner puts the comments in row-major order, which
		// becomes the order of the commentList.
		for (int r = 0; r < t.RowCount(); r++) {
			for (int c = 0; c < t.ColumnCount(); c++) {
				ExcelCell cell = t.easy_getCellAt(r, c);
				if (cell == null || cell.getComment() == null) {
					continue;
				}
				ExcelComment comment = cell.getComment();
				// Each author is kept once, in first-seen order; a comment's authorId is its
				// author's position here, so two comments by the same author share one entry.
				if (!authors.contains(comment.getAuthor())) {
					authors.add(comment.getAuthor());
				}
				// References are 1-based A1 text: row index 3 and column index 1 give the letters
				// for column 2, "B", and row 4, so "B4".
				comments.add(new Object[] { Formula.getLettersFromColumnNumber(c + 1) + (r + 1), comment });
			}
		}
		try (OutputStream out = Parts.create(dir + osPath + fileName)) {
			XmlWriter w = Parts.begin(out, "comments", "xmlns", Parts.MAIN_NS);
			w.startElement("authors");
			w.closeStartElement();
			for (String a : authors) {
				w.writeElement("author", null, null, a);
			}
			w.endElement("authors");
			w.startElement("commentList");
			w.closeStartElement();
			for (Object[] c : comments) {
				ExcelComment comment = (ExcelComment) c[1];
				w.startElement("comment");
				w.addAttribute("ref", (String) c[0]);
				w.addAttribute("authorId", Integer.toString(authors.indexOf(comment.getAuthor())));
				w.closeStartElement();
				w.startElement("text");
				w.closeStartElement();
				w.startElement("t");
				// Preserving space keeps the leading and trailing blanks and line breaks of the
				// comment text as written.
				w.addAttribute("xml:space", "preserve");
				w.closeStartElement();
				w.writeText(comment.getText());
				w.endElement("t");
				w.endElement("text");
				w.endElement("comment");
			}
			w.endElement("commentList");
			w.endElement("comments");
			w.endDocument();
		}
	}

	/**
	 * Reads a comments part.
	 *
	 * @return a map from each cell reference, such as "B4", to a String[] {author, text}; empty
	 *         when the file does not exist
	 */
	public ObjectMap readComments(String path) throws Exception {
		ObjectMap map = new ObjectMap();
		Document doc = Parts.parse(path);
		if (doc == null) {
			return map;
		}
		ArrayList<String> authors = new ArrayList<>();
		// The positions of the author elements are the ids that comments refer to, so they are
		// read in document order before any comment.
		for (Element a : Parts.children(Parts.child(doc.getDocumentElement(), "authors"), "author")) {
			authors.add(a.getTextContent());
		}
		for (Element c : Parts.children(Parts.child(doc.getDocumentElement(), "commentList"), "comment")) {
			StringBuilder text = new StringBuilder();
			Element body = Parts.child(c, "text");
			if (body != null) {
				for (Element t : Parts.descendants(body, "t")) {
					// Text of t elements whose parent is rPh is skipped, so only the comment's
					// visible runs are joined.
					if (!Parts.localName(t.getParentNode().getNodeName()).equals("rPh")) {
						text.append(t.getTextContent());
					}
				}
			}
			String id = c.getAttribute("authorId");
			// A missing authorId gives -1, and any id outside the authors list gives an empty
			// author instead of an exception.
			int authorId = id.isEmpty() ? -1 : Integer.parseInt(id);
			String author = authorId >= 0 && authorId < authors.size() ? authors.get(authorId) : "";
			map.put(c.getAttribute("ref"), new String[] { author, text.toString() });
		}
		return map;
	}
}

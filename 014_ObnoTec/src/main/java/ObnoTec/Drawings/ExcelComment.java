/*
 * Models a cell note with its text and author, placed and sized as a drawing object. The text and
 * the author are never null, since null is stored as "".
 */
package ObnoTec.Drawings;

/**
 * A comment (note) attached to a cell. Its box is a drawing object: with no size set the writer
 * uses 128 x 74 pixels, and with no corner set the box starts one column right of the cell.
 */
public class ExcelComment extends DrawingObject2D {
	private String text;
	/**
	 * The author defaults to the empty string, not null.
	 */
	private String author = "";

	public ExcelComment(String text) {
		// Normalizing null to "" here and in setText means getText never returns null.
		this.text = text == null ? "" : text;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author == null ? "" : author;
	}
}

/*
 * Declares access to the font format of a drawing object's text.
 */
package ObnoTec.Drawings;

import ObnoTec.Drawings.Formatting.FontFormat;

/**
 * A drawing object whose text has a font.
 */
public interface IFontDrawingObject {
	FontFormat getFontFormat();

	void setFontFormat(FontFormat fontFormat);
}

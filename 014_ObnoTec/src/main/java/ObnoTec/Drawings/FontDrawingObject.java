package ObnoTec.Drawings;

import ObnoTec.Drawings.Formatting.FontFormat;

/**
 * This class is created in order to combine a FontFormat and an IFontDrawingObject.
 *
 */
public class FontDrawingObject extends EffectDrawingObject implements IFontDrawingObject{

	/**
	 * Font formatting.
	 */
	private FontFormat fontFormat = new FontFormat();

	@Override
	public FontFormat getFontFormat() {
		// Returns the stored instance, not a copy; it is non-null unless setFontFormat was given
		// null.
		return this.fontFormat;
	}

	@Override
	public void setFontFormat(FontFormat fontFormat) {
		this.fontFormat = fontFormat;
	}	
}

package ObnoTec.Drawings;

import ObnoTec.Drawings.Formatting.LineColorFormat;
import ObnoTec.Drawings.Formatting.LineStyleFormat;
import ObnoTec.Drawings.Formatting.ShadowFormat;

/**
 * This class is created in order to combine LineColorFormat, LineStyleFormat and ShadowFormat
 *
 */
public class LineDrawingObject extends DrawingObject{
	
	/**
	 * Line color formatting.
	 */
	private LineColorFormat lineColorFormat = new LineColorFormat();
	
	/**
	 * Line style formatting.
	 */
	private LineStyleFormat lineStyleFormat = new LineStyleFormat();
	
	/**
	 * Shadow formatting.
	 */
	private ShadowFormat shadowFormat = new ShadowFormat();

	/**
	 * Returns the line color formatting.
	 *
	 * @return Line color formatting.
	 */
	public LineColorFormat getLineColorFormat() {
		// All three formats are created with the object, so the getters return non-null unless a
		// setter stored null.
		return lineColorFormat;
	}
	
	/**
	 * Sets the line color formatting.
	 * 
	 * @param lineColorFormat Line color formatting.
	 */
	public void setLineColorFormat(LineColorFormat lineColorFormat) {
		// Setters keep the reference as given, so one format instance passed to several objects is
		// shared by all of them.
		this.lineColorFormat = lineColorFormat;
	}
	
	/**
	 * Returns the line style formatting.
	 *
	 * @return Line style formatting.
	 */
	public LineStyleFormat getLineStyleFormat() {
		return lineStyleFormat;
	}
	
	/**
	 * Sets the line style formatting.
	 *
	 * @param lineStyleFormat line style formatting.
	 */
	public void setLineStyleFormat(LineStyleFormat lineStyleFormat) {
		this.lineStyleFormat = lineStyleFormat;
	}
	
	/**
	 * Returns the shadow formatting.
	 *
	 * @return Shadow formatting.
	 */
	public ShadowFormat getShadowFormat() {
		return shadowFormat;
	}
	
	/**
	 * Sets the shadow formatting.
	 *
	 * @param shadowFormat Shadow formatting.
	 */
	public void setShadowFormat(ShadowFormat shadowFormat) {
		this.shadowFormat = shadowFormat;
	}

}

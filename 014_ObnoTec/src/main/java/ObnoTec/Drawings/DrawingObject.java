package ObnoTec.Drawings;

/**
 * Base class for a drawing object.
 *
 */
public class DrawingObject {
	/**
	 * Object offset relative to left margin.
	 */
	private int horizontalOffset = 0;
	
	/**
	 * Object offset relative to up margin.
	 */
	private int verticalOffset = 0;
	/**
	 * Object height.
	 */
	private int height = -1;
	
	/**
	 * Object width.
	 */
	private int width = -1;
	
	/**
	 * Sets the offset of the left-upper corner of the object.
	 * Negative values are replaced by 0.
	 * By default, both values are set to 0.
	 * 
	 * @param horOff The horizontal offset of the left-upper corner of the object (in pixels).
	 * @param verOff The vertical offset of the left-upper corner of the object (in pixels).
	 */
	public void setLeftUpperOffset(int horOff, int verOff){
		// Negative offsets are clamped to 0, so setLeftUpperOffset(-5, 12) stores 0 and 12; the
		// offset getters never return a negative value.
		this.horizontalOffset = horOff < 0? 0:horOff;
		this.verticalOffset = verOff < 0? 0:verOff;
	}
	
	/**
	 * Returns the horizontal offset of the left-upper corner of the object.
	 * 
	 * @return The horizontal offset of the object (in pixels).
	 */
	public int getHorizontalOffset(){
		return this.horizontalOffset;
	}
	
	/**
	 * Returns the vertical offset of the left-upper corner of the object.
	 * 
	 * @return The vertical offset of the object (in pixels).
	 */
	public int getVerticalOffset(){
		return this.verticalOffset;
	}
	
	/**
	 * Sets the height and width of the object.
	 * By default, both values are -1.
	 * 
	 * @param width  The width of the object (in pixels).
	 * @param height The height of the object (in pixels).
	 */
	public void setSize(int width, int height){
		// Unlike the offsets, sizes are not clamped: negative values, including the default -1,
		// are stored unchanged.
		this.width = width;
		this.height = height;
	}
	
	/**
	 * Returns the height of the object.
	 * By default, the height of the object is -1.
	 * 
	 * @return The height of the object (in pixels).
	 */
	public int getHeight(){
		// Stays -1 until setSize is called.
		return this.height;
	}
	
	/**
	 * Returns the width of the object.
	 * By default, the width of the object is -1.
	 * 
	 * @return The width of the object (in pixels).
	 */
	public int getWidth(){
		return this.width;
	}
}

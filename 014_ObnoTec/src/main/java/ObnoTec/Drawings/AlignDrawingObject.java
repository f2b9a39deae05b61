package ObnoTec.Drawings;

import ObnoTec.Drawings.Formatting.AlignmentFormat;

/**
 * This class is created in order to combine an AlignmentFormat and an IAlignDrawingObject.
 *
 */
public class AlignDrawingObject extends FontDrawingObject implements IAlignDrawingObject{
	/**
	 * Alignment formatting.
	 */
	private AlignmentFormat alignmentFormat = new AlignmentFormat();
	
	@Override
	public AlignmentFormat getAlignmentFormat() {
		// The stored instance itself is returned, so edits made through it change this object.
		return this.alignmentFormat;
	}

	@Override
	public void setAlignmentFormat(AlignmentFormat alignmentFormat) {
		// The reference is stored unchecked; null is kept as is.
		this.alignmentFormat = alignmentFormat;
	}

}

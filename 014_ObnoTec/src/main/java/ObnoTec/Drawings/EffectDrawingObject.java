package ObnoTec.Drawings;

import ObnoTec.Drawings.Formatting.Format3D;

/**
 * This class is created in order to combine a Format3D and an IEffectDrawingObject.
 *
 */
public class EffectDrawingObject extends FillDrawingObject implements IEffectDrawingObject{
	/**
	 * Effect formatting.
	 */
	private Format3D format3D = new Format3D();	
	
	@Override
	public Format3D get3DFormat() {
		// Returns the stored instance, not a copy; it is non-null unless set3DFormat was given
		// null.
		return this.format3D;
	}

	@Override
	public void set3DFormat(Format3D format3D) {
		this.format3D = format3D;
	}
}

/*
 * Declares access to the 3-D format of a drawing object.
 */
package ObnoTec.Drawings;

import ObnoTec.Drawings.Formatting.Format3D;

/**
 * A drawing object with 3-D effects.
 */
public interface IEffectDrawingObject {
	Format3D get3DFormat();

	void set3DFormat(Format3D format3D);
}

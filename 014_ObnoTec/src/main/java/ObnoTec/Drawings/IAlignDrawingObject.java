/*
 * Declares access to the alignment format of a drawing object's text.
 */
package ObnoTec.Drawings;

import ObnoTec.Drawings.Formatting.AlignmentFormat;

/**
 * A drawing object whose text has an alignment.
 */
public interface IAlignDrawingObject {
	AlignmentFormat getAlignmentFormat();

	void setAlignmentFormat(AlignmentFormat alignmentFormat);
}

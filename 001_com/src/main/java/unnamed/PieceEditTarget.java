/*
 * Callbacks the Edit menu makes on a task screen, plus the test of whether a piece may be pasted
 * there.
 */
package unnamed;

import com.zerog.ia.installer.InstallPiece;

/** A task screen whose pieces the Edit menu cuts, copies and pastes. */
public interface PieceEditTarget {
	void onReset();

	void onDetach();

	void onAttach();

	boolean accepts(InstallPiece piece);
}

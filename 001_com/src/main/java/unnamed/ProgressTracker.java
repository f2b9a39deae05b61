/*
 * Tracks one piece's progress as a fraction that grows by a fixed step with each call.
 */
package unnamed;

import com.zerog.ia.installer.InstallPiece;

/**
 * The progress of one piece's install, moved on in steps of a fixed fraction of the piece.
 */
public class ProgressTracker {
	private final InstallPiece piece;
	private final float step;
	private float done;

	public ProgressTracker(InstallPiece piece, float step) {
		this.piece = piece;
		this.step = step;
	}

	public InstallPiece getPiece() {
		return piece;
	}

	/** Moves on by one step; returns the fraction done, at most 1. */
	public float advance() {
		// Clamped at 1. With a step of 0.3, calls return about 0.3, 0.6, 0.9 and then 1, and 1
		// after that.
		done = Math.min(1f, done + step);
		return done;
	}
}

package ObnoTec.internal.biff;

import ObnoTec.Constants.Table;

/**
 * Checks cell positions against the limits of a sheet.
 */
public final class BiffLimits {
	private BiffLimits() {
	}

	/**
	 * Checks a range given by its corners, rows and columns from 0.
	 *
	 * @throws IllegalArgumentException if a corner lies outside the sheet or the corners are
	 *             reversed
	 */
	public static void validateRange(int r1, int c1, int r2, int c2) {
		if (r1 < 0 || r2 < 0 || r1 >= Table.MAX_ROWS || r2 >= Table.MAX_ROWS) {
			throw new IllegalArgumentException("Row index out of range: " + r1 + ", " + r2);
		}
		if (c1 < 0 || c2 < 0 || c1 >= Table.MAX_COLUMNS || c2 >= Table.MAX_COLUMNS) {
			throw new IllegalArgumentException("Column index out of range: " + c1 + ", " + c2);
		}
		if (r1 > r2 || c1 > c2) {
			throw new IllegalArgumentException("Invalid range: the first corner must come before the second.");
		}
	}
}

package ObnoTec.Util.Conversion;

import java.math.BigDecimal;

/**
 * Number to text conversions that do not depend on the default locale.
 */
public final class NumberConversion {
	private NumberConversion() {
	}

	public static String toText(int value) {
		return Integer.toString(value);
	}

	public static String formatInt(int value) {
		return Integer.toString(value);
	}

	/**
	 * Formats a double without exponent and without trailing zeros: 48.0 gives "48", 0.1 gives
	 * "0.1". NaN and infinities give "NaN", "Infinity" and "-Infinity".
	 */
	public static String formatDouble(double value) {
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			return Double.toString(value);
		}
		if (value == Math.rint(value) && Math.abs(value) < 1e15) {
			return Long.toString((long) value);
		}
		return new BigDecimal(Double.toString(value)).stripTrailingZeros().toPlainString();
	}

	/**
	 * Parses a number written with a '.' decimal point, as in the parts of a package.
	 *
	 * @throws NumberFormatException if the text is not a number
	 */
	public static double parseNumber(String text) {
		return Double.parseDouble(text.trim());
	}

	/** Same as {@link #parseNumber(String)}. */
	public static double parse(String text) {
		return parseNumber(text);
	}
}

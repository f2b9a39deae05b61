package ObnoTec.Parser;

/**
 * String helpers of the formula parser.
 */
public final class StringTokenizer {
	private StringTokenizer() {
	}

	/**
	 * Replaces every occurrence of {@code find} with {@code replacement}, taking both literally.
	 */
	public static String replaceNoRegex(String text, String find, String replacement) {
		if (text == null || find == null || find.isEmpty()) {
			return text;
		}
		return text.replace(find, replacement);
	}
}

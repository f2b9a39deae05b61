package com.zerog.common.java.lang;

/**
 * Converts text to and from Java's escaped Unicode form (\\uXXXX), as properties files and the
 * installer's text files keep characters beyond ASCII.
 */
public class StringUtil {
	/** Replaces each \\uXXXX sequence with its character; other text is kept. */
	public static String convertFromEscapedUnicode(String s) {
		if (s == null) {
			return null;
		}
		StringBuffer out = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// The escape needs six characters starting at i, so i + 5 must still be an index. A
			// backslash not followed by u and four hex digits is copied as it stands.
			if (c == '\\' && i + 5 < s.length() + 0 && s.charAt(i + 1) == 'u' && isHex(s, i + 2)) {
				out.append((char) Integer.parseInt(s.substring(i + 2, i + 6), 16));
				i += 5;
			} else {
				out.append(c);
			}
		}
		return out.toString();
	}

	/** Writes each character beyond ASCII as \\uXXXX. */
	public static String convertToEscapedUnicode(String s) {
		if (s == null) {
			return null;
		}
		StringBuffer out = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c > 0x7f) {
				String hex = Integer.toHexString(c);
				out.append("\\u").append("0000".substring(hex.length())).append(hex);
			} else {
				out.append(c);
			}
		}
		return out.toString();
	}

	private static boolean isHex(String s, int from) {
		if (from + 4 > s.length()) {
			return false;
		}
		for (int i = from; i < from + 4; i++) {
			if (Character.digit(s.charAt(i), 16) < 0) {
				return false;
			}
		}
		return true;
	}

	/** s with every occurrence of each of the given strings taken out. */
	public static String removeAll(String s, String[] remove) {
		for (int i = 0; i < remove.length; i++) {
			s = s.replace(remove[i], "");
		}
		return s;
	}
}

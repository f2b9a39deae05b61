/*
 * Stand-in for the Typequick product library's string converter (tq.utils.StringConverter), which
 * is not in this tree and not served. unicodeToAscii writes every character above 0x7F as a
 * backslash-u escape of four hex digits, as properties files need.
 */
package tq.utils;

public class StringConverter {

    public static StringBuffer unicodeToAscii(String text) {
        StringBuffer ascii = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c > 0x7F) {
                String hex = Integer.toHexString(c);
                ascii.append("\\u").append("0000".substring(hex.length())).append(hex);
            } else {
                ascii.append(c);
            }
        }
        return ascii;
    }
}

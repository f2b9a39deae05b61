/*
 * Reads the whole stream as ISO-8859-1 and decides by the markup it finds whether to return it
 * unchanged or to strip it with a chain of regular expressions.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Turns a text or HTML document into plain text: tags go, paragraphs and breaks become line ends,
 * the common entities become their characters. Plain text passes unchanged.
 */
public class HtmlConverter {
	public static String convert(InputStream in) throws IOException {
		// ISO-8859-1 maps each byte to exactly one character, so any input decodes without error.
		String text = new String(StreamUtil.readAll(in), "ISO-8859-1");
		// Only text containing "<html" or "<body", in any case, is treated as HTML.
		if (text.toLowerCase().indexOf("<html") < 0 && text.toLowerCase().indexOf("<body") < 0) {
			return text;
		}
		String t = text.replaceAll("(?is)<(script|style)[^>]*>.*?</\\1>", "");
		// Whitespace is collapsed first, so the source's own line breaks vanish and only the break
		// and block tags make line ends.
		t = t.replaceAll("\\s+", " ");
		t = t.replaceAll("(?i)<br\\s*/?>", "\n").replaceAll("(?i)</?(p|div|h[1-6]|li|tr)[^>]*>", "\n");
		t = t.replaceAll("<[^>]*>", "");
		// &amp; is decoded last, so "&amp;lt;" becomes "&lt;" rather than "<".
		t = t.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&");
		// Spaces around line ends are removed and runs of blank lines are reduced to one.
		return t.replaceAll(" *\n *", "\n").replaceAll("\n{3,}", "\n\n").trim();
	}
}

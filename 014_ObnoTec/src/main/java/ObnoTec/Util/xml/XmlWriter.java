package ObnoTec.Util.xml;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Writes UTF-8 XML to a stream, one call per piece: a start tag is opened with
 * {@link #startElement(String)}, takes attributes with {@link #addAttribute(String, String)} and
 * is closed with {@link #closeStartElement()}. Text and attribute values are escaped. I/O errors
 * are thrown as {@link UncheckedIOException}.
 */
public class XmlWriter {
	private final Writer out;

	public XmlWriter(OutputStream stream) {
		this.out = new OutputStreamWriter(stream, StandardCharsets.UTF_8);
	}

	/** Writes the XML declaration. */
	public void startDocument() {
		write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
	}

	/** Writes the XML declaration, with standalone="yes" when asked. */
	public void startDocument(boolean standalone) {
		if (standalone) {
			write("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n");
		} else {
			startDocument();
		}
	}

	/** Opens a start tag; attributes may follow until it is closed. */
	public void startElement(String name) {
		write("<" + name);
	}

	public void addAttribute(String name, String value) {
		write(" " + name + "=\"" + escape(value, true) + "\"");
	}

	/** Closes the open start tag. */
	public void closeStartElement() {
		write(">");
	}

	/** Same as {@link #closeStartElement()}. */
	public void closeStartTag() {
		closeStartElement();
	}

	public void endElement(String name) {
		write("</" + name + ">");
	}

	/**
	 * Writes a whole element: {@code <name attribute="value">text</name>}, or {@code <name/>} when
	 * text is null. A null attribute name writes no attribute.
	 */
	public void writeElement(String name, String attributeName, String attributeValue, String text) {
		startElement(name);
		if (attributeName != null) {
			addAttribute(attributeName, attributeValue == null ? "" : attributeValue);
		}
		if (text == null) {
			write("/>");
		} else {
			write(">" + escape(text, false) + "</" + name + ">");
		}
	}

	public void writeText(String text) {
		write(escape(text, false));
	}

	/** Writes a comment; "--" inside it is split so the comment stays well formed. */
	public void writeComment(String text) {
		String body = text;
		while (body.contains("--")) {
			body = body.replace("--", "- -");
		}
		if (body.endsWith("-")) {
			body += " ";
		}
		write("<!--" + body + "-->");
	}

	/** Flushes what was written; the stream stays open. */
	public void endDocument() {
		flush();
	}

	public void flush() {
		try {
			out.flush();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Flushes and closes the underlying stream. */
	public void close() {
		try {
			out.close();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private void write(String s) {
		try {
			out.write(s);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Escapes markup characters and drops characters that XML 1.0 does not allow.
	 */
	static String escape(String s, boolean attribute) {
		StringBuilder sb = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append(attribute ? "&quot;" : "\"");
				break;
			case '\n':
				sb.append(attribute ? "&#10;" : "\n");
				break;
			case '\r':
				sb.append("&#13;");
				break;
			case '\t':
				sb.append(attribute ? "&#9;" : "\t");
				break;
			default:
				if (c >= 0x20 && c != 0xFFFE && c != 0xFFFF) {
					sb.append(c);
				}
			}
		}
		return sb.toString();
	}
}

/*
 * Reads xl/sharedStrings.xml with a streaming SAX parser into the inherited table, keeping each si
 * item's position, and writes the table back as one plain t element per string. The text of all t
 * elements inside an si is joined, so rich text runs become one string, and text under phonetic
 * rPh runs is left out. The counts written are the table's reference count and string count.
 */
package ObnoTec.xlsxwriter;

import ObnoTec.Themes.ExcelTheme;
import ObnoTec.Util.xml.XmlWriter;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The shared strings part, xl/sharedStrings.xml. Rich text is read as its plain text.
 */
public class SharedStrings extends SharedStringTable {

	/** Same as {@link #getString(int)}: the string at a position from 1. */
	public Object getStringAt(int position) {
		return getString(position);
	}

	/**
	 * Reads the shared strings of the xl folder {@code baseStr}. The style table and theme are
	 * not needed for plain text and may be null. A package without the part adds nothing.
	 *
	 * @throws IllegalStateException if the part cannot be parsed
	 */
	public void readStrings(String baseStr, String osPath, StyleTable styles, ExcelTheme theme, boolean XLSB) {
		readStrings(baseStr, osPath, XLSB);
	}

	/**
	 * Reads the shared strings of the xl folder {@code baseStr}.
	 *
	 * @throws IllegalStateException if the part cannot be parsed
	 */
	public void readStrings(String baseStr, String osPath, boolean XLSB) {
		Parts.checkNotBinary(XLSB);
		File f = new File(baseStr + osPath + "sharedStrings.xml");
		if (!f.isFile()) {
			return;
		}
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// External entities and the external DTD are not loaded. A factory that does not know
			// one of these features makes setFeature throw, which ends in the
			// IllegalStateException below.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			SAXParser parser = factory.newSAXParser();
			parser.parse(f, new DefaultHandler() {
				private StringBuilder item;
				private boolean inText;
				// The depth of open rPh elements; t text counts only at depth 0.
				private int phonetic;

				@Override
				public void startElement(String uri, String localName, String qName, Attributes attributes) {
					String name = Parts.localName(qName);
					if (name.equals("si")) {
						item = new StringBuilder();
					} else if (name.equals("rPh")) {
						phonetic++;
					} else if (name.equals("t") && item != null && phonetic == 0) {
						inText = true;
					}
				}

				@Override
				public void characters(char[] ch, int start, int length) {
					if (inText) {
						// SAX may deliver one text in several calls, so the pieces are appended.
						item.append(ch, start, length);
					}
				}

				@Override
				public void endElement(String uri, String localName, String qName) {
					String name = Parts.localName(qName);
					if (name.equals("t")) {
						inText = false;
					} else if (name.equals("rPh")) {
						phonetic--;
					} else if (name.equals("si")) {
						// An si without any t adds an empty string.
						appendRead(item.toString());
						item = null;
					}
				}
			});
		} catch (Exception e) {
			throw new IllegalStateException("Cannot read " + f, e);
		}
	}

	/**
	 * Writes the strings added so far into the xl folder {@code baseDir}.
	 */
	public void writeStrings(String baseDir, String osPath, boolean XLSB, StyleTable styles, ExcelTheme theme)
			throws IOException {
		Parts.checkNotBinary(XLSB);
		try (OutputStream out = Parts.create(baseDir + osPath + "sharedStrings.xml")) {
			XmlWriter w = Parts.begin(out, "sst", "xmlns", Parts.MAIN_NS, "count", Integer.toString(getReferenceCount()),
					"uniqueCount", Integer.toString(getStringCount()));
			for (int i = 1; i <= getStringCount(); i++) {
				// Positions run from 1, so i goes from 1 up to the count.
				String s = (String) getString(i);
				w.startElement("si");
				w.closeStartElement();
				w.startElement("t");
				// For example, " a", "a " and "a\nb" get xml:space preserve so that readers keep
				// the whitespace.
				if (!s.equals(s.trim()) || s.contains("\n")) {
					w.addAttribute("xml:space", "preserve");
				}
				w.closeStartElement();
				w.writeText(s);
				w.endElement("t");
				w.endElement("si");
			}
			w.endElement("sst");
			w.endDocument();
		}
	}
}

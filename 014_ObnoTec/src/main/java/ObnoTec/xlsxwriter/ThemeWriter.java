/*
 * Converts an ExcelTheme to and from the DrawingML theme part. readTheme parses the part with
 * Parts.parse and copies into the given theme its name, the colors named in ExcelTheme.COLOR_NAMES
 * and the latin typefaces of the major and minor fonts. writeTheme streams the same values back
 * through an XmlWriter started by Parts.begin. Both directions pair the element COLOR_NAMES[i]
 * with getColor(i) and setColor(i), so they depend on the same index order. The format scheme is
 * written as fixed placeholder-colored fills, lines and empty effects, and the private helpers
 * only shorten repeated element sequences.
 */
package ObnoTec.xlsxwriter;

import ObnoTec.Themes.ExcelTheme;
import ObnoTec.Util.xml.XmlWriter;

import java.io.IOException;
import java.io.OutputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the theme part, xl/theme/theme1.xml: the theme's name, colors and fonts.
 * The format scheme (fills, lines, effects) is written as the Office theme's plain one and is not
 * read.
 */
public class ThemeWriter {
	/**
	 * Namespace bound to the "a" prefix on the root element; every element name written below
	 * carries that prefix.
	 */
	private static final String A = "http://schemas.openxmlformats.org/drawingml/2006/main";

	/**
	 * Reads the theme of the package's xl folder {@code baseStr} into {@code theme}. A package
	 * without a theme part leaves the theme as it was.
	 *
	 * @throws IllegalStateException if the part cannot be parsed
	 */
	public void readTheme(String baseStr, String osPath, ExcelTheme theme) {
		// The parts are joined with osPath, so a base of "xl" and a separator of "/" give
		// "xl/theme/theme1.xml".
		String path = baseStr + osPath + "theme" + osPath + "theme1.xml";
		Document doc;
		try {
			doc = Parts.parse(path);
		} catch (Exception e) {
			throw new IllegalStateException("Cannot read " + path, e);
		}
		// A null document is the missing-part case, so the theme keeps every value it had before
		// the call.
		if (doc == null) {
			return;
		}
		Element root = doc.getDocumentElement();
		// Without a name attribute the theme's name is left unchanged.
		if (root.hasAttribute("name")) {
			theme.setName(root.getAttribute("name"));
		}
		Element elements = Parts.child(root, "themeElements");
		Element scheme = Parts.child(elements, "clrScheme");
		for (int i = 0; i < ExcelTheme.COLOR_NAMES.length; i++) {
			Element c = Parts.child(scheme, ExcelTheme.COLOR_NAMES[i]);
			if (c == null) {
				continue;
			}
			Element srgb = Parts.child(c, "srgbClr");
			Element sys = Parts.child(c, "sysClr");
			// srgbClr is preferred over sysClr. A sysClr without lastClr, or a color element with
			// neither child, leaves color i as it was.
			if (srgb != null) {
				theme.setColor(i, srgb.getAttribute("val"));
			} else if (sys != null && sys.hasAttribute("lastClr")) {
				theme.setColor(i, sys.getAttribute("lastClr"));
			}
		}
		Element fonts = Parts.child(elements, "fontScheme");
		// typeface returns null when there is no latin child, and a null result leaves that font
		// unchanged.
		String major = typeface(Parts.child(fonts, "majorFont"));
		String minor = typeface(Parts.child(fonts, "minorFont"));
		if (major != null) {
			theme.setMajorFont(major);
		}
		if (minor != null) {
			theme.setMinorFont(minor);
		}
	}

	private static String typeface(Element font) {
		Element latin = Parts.child(font, "latin");
		// DOM getAttribute returns an empty string for a missing attribute, so a latin element
		// without typeface yields "" rather than null.
		return latin == null ? null : latin.getAttribute("typeface");
	}

	/**
	 * Writes the theme into the xl folder {@code baseDir}.
	 */
	public void writeTheme(String baseDir, String osPath, ExcelTheme theme) throws IOException {
		try (OutputStream out = Parts.create(baseDir + osPath + "theme" + osPath + "theme1.xml")) {
			XmlWriter w = Parts.begin(out, "a:theme", "xmlns:a", A, "name", theme.getName());
			open(w, "a:themeElements");

			w.startElement("a:clrScheme");
			w.addAttribute("name", theme.getName());
			w.closeStartElement();
			for (int i = 0; i < ExcelTheme.COLOR_NAMES.length; i++) {
				String name = "a:" + ExcelTheme.COLOR_NAMES[i];
				open(w, name);
				// The first two colors are written as sysClr with the value in lastClr, which is
				// exactly the attribute readTheme falls back to, so these colors survive a write
				// and read round trip.
				if (i == 0) {
					w.startElement("a:sysClr");
					w.addAttribute("val", "windowText");
					w.addAttribute("lastClr", theme.getColor(i));
					w.closeStartElement();
					w.endElement("a:sysClr");
				} else if (i == 1) {
					w.startElement("a:sysClr");
					w.addAttribute("val", "window");
					w.addAttribute("lastClr", theme.getColor(i));
					w.closeStartElement();
					w.endElement("a:sysClr");
				} else {
					w.writeElement("a:srgbClr", "val", theme.getColor(i), null);
				}
				w.endElement(name);
			}
			w.endElement("a:clrScheme");

			w.startElement("a:fontScheme");
			w.addAttribute("name", theme.getName());
			w.closeStartElement();
			font(w, "a:majorFont", theme.getMajorFont());
			font(w, "a:minorFont", theme.getMinorFont());
			w.endElement("a:fontScheme");

			// No theme value but the name enters the format scheme: it always holds three fills,
			// three lines of fixed widths, three empty effect styles and three background fills.
			w.startElement("a:fmtScheme");
			w.addAttribute("name", theme.getName());
			w.closeStartElement();
			open(w, "a:fillStyleLst");
			solidFill(w, null);
			solidFill(w, "a:tint");
			solidFill(w, "a:shade");
			w.endElement("a:fillStyleLst");
			open(w, "a:lnStyleLst");
			for (String width : new String[] { "9525", "25400", "38100" }) {
				w.startElement("a:ln");
				w.addAttribute("w", width);
				w.closeStartElement();
				solidFill(w, null);
				w.writeElement("a:prstDash", "val", "solid", null);
				w.endElement("a:ln");
			}
			w.endElement("a:lnStyleLst");
			open(w, "a:effectStyleLst");
			for (int i = 0; i < 3; i++) {
				open(w, "a:effectStyle");
				w.writeElement("a:effectLst", null, null, null);
				w.endElement("a:effectStyle");
			}
			w.endElement("a:effectStyleLst");
			open(w, "a:bgFillStyleLst");
			solidFill(w, null);
			solidFill(w, "a:tint");
			solidFill(w, "a:shade");
			w.endElement("a:bgFillStyleLst");
			w.endElement("a:fmtScheme");

			w.endElement("a:themeElements");
			w.writeElement("a:objectDefaults", null, null, null);
			w.writeElement("a:extraClrSchemeLst", null, null, null);
			w.endElement("a:theme");
			w.endDocument();
		}
	}

	/**
	 * Attributes can only be added between startElement and closeStartElement, so open serves
	 * elements that have no attributes.
	 */
	private static void open(XmlWriter w, String name) {
		w.startElement(name);
		w.closeStartElement();
	}

	private static void font(XmlWriter w, String name, String typeface) {
		open(w, name);
		w.writeElement("a:latin", "typeface", typeface, null);
		// Only latin carries the theme's font; ea and cs are always written with an empty
		// typeface.
		w.writeElement("a:ea", "typeface", "", null);
		w.writeElement("a:cs", "typeface", "", null);
		w.endElement(name);
	}

	/** A solid fill of the placeholder color, lightened (a:tint) or darkened (a:shade) if asked. */
	private static void solidFill(XmlWriter w, String modifier) {
		// Every fill uses the phClr placeholder. A tint modifier gets the value 50000, and any
		// other modifier gets 80000.
		open(w, "a:solidFill");
		if (modifier == null) {
			w.writeElement("a:schemeClr", "val", "phClr", null);
		} else {
			w.startElement("a:schemeClr");
			w.addAttribute("val", "phClr");
			w.closeStartElement();
			w.writeElement(modifier, "val", modifier.equals("a:tint") ? "50000" : "80000", null);
			w.endElement("a:schemeClr");
		}
		w.endElement("a:solidFill");
	}
}

/*
 * Gives the package's part readers and writers their shared steps: opening an output file with its
 * folders made, starting an XML part at its root tag, parsing a part file into a DOM tree, and
 * finding child or descendant elements and attributes by local name, so prefixed and unprefixed
 * names match alike. It also turns relationship targets into file paths and rejects the binary
 * format. Every member is static and keeps no state.
 */
package ObnoTec.xlsxwriter;

import ObnoTec.Util.xml.ColumnIndexUtil;
import ObnoTec.Util.xml.XmlWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Helpers shared by the part readers and writers of this package.
 */
final class Parts {
	static final String MAIN_NS = "http://schemas.openxmlformats.org/spreadsheetml/2006/main";
	static final String REL_NS = "http://schemas.openxmlformats.org/officeDocument/2006/relationships";
	static final String PACKAGE_REL_NS = "http://schemas.openxmlformats.org/package/2006/relationships";
	/** Prefix of the relationship types of the parts of a workbook. */
	static final String REL_TYPE = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/";

	private Parts() {
	}

	/** Opens a part for writing, creating its folder if needed. */
	static OutputStream create(String path) throws IOException {
		File f = new File(path);
		File parent = f.getParentFile();
		// Only a folder that does not exist is made, and a false result from mkdirs ends in an
		// IOException before any stream is opened.
		if (parent != null && !parent.exists() && !parent.mkdirs()) {
			throw new IOException("Cannot create the folder " + parent);
		}
		// A file already at the path is truncated and rewritten.
		return new FileOutputStream(f);
	}

	/** Starts an XML part: declaration, then the root start tag with the given attributes. */
	static XmlWriter begin(OutputStream out, String root, String... attributes) {
		XmlWriter w = new XmlWriter(out);
		w.startDocument(true);
		w.startElement(root);
		// Attributes come as name, value pairs, and a trailing name without a value is ignored;
		// for example ("xmlns", ns, "count", "3") gives two attributes.
		for (int i = 0; i + 1 < attributes.length; i += 2) {
			w.addAttribute(attributes[i], attributes[i + 1]);
		}
		// The root tag is left open, so the caller writes the children, then must end the root
		// element and call endDocument.
		w.closeStartElement();
		return w;
	}

	/** Parses a part, or returns null when the file does not exist. */
	static Document parse(String path) throws Exception {
		File f = new File(path);
		// A directory at the path also counts as missing.
		if (!f.isFile()) {
			return null;
		}
		try (InputStream in = new FileInputStream(f)) {
			return new ColumnIndexUtil().parseDocument(in);
		}
	}

	/**
	 * The child elements with the given local name (the part after any prefix), in order.
	 */
	static ArrayList<Element> children(Node parent, String localName) {
		ArrayList<Element> out = new ArrayList<>();
		if (parent == null) {
			return out;
		}
		NodeList list = parent.getChildNodes();
		for (int i = 0; i < list.getLength(); i++) {
			Node n = list.item(i);
			// Only the text after a prefix is compared, whatever the namespace, so both "x:row"
			// and "row" match "row".
			if (n instanceof Element && localName(n.getNodeName()).equals(localName)) {
				out.add((Element) n);
			}
		}
		return out;
	}

	/** The first child element with the given local name, or null. */
	static Element child(Node parent, String localName) {
		ArrayList<Element> c = children(parent, localName);
		return c.isEmpty() ? null : c.get(0);
	}

	/** All descendant elements with the given local name, in document order. */
	static ArrayList<Element> descendants(Node parent, String localName) {
		ArrayList<Element> out = new ArrayList<>();
		collect(parent, localName, out);
		return out;
	}

	/**
	 * Depth first: each matching element is added before its own descendants, and the search goes
	 * on inside matches. The parent itself is never added, and unlike children it must not be
	 * null.
	 */
	private static void collect(Node parent, String localName, ArrayList<Element> out) {
		NodeList list = parent.getChildNodes();
		for (int i = 0; i < list.getLength(); i++) {
			Node n = list.item(i);
			if (n instanceof Element) {
				if (localName(n.getNodeName()).equals(localName)) {
					out.add((Element) n);
				}
				collect(n, localName, out);
			}
		}
	}

	/**
	 * The value of an attribute, looked up by its local name when it has a prefix (such as
	 * "r:id"), or null when missing.
	 */
	static String attribute(Element e, String localName) {
		// DOM getAttribute gives an empty string for a missing attribute, so presence is checked
		// first to tell null from empty.
		if (e.hasAttribute(localName)) {
			return e.getAttribute(localName);
		}
		org.w3c.dom.NamedNodeMap map = e.getAttributes();
		for (int i = 0; i < map.getLength(); i++) {
			Node a = map.item(i);
			String name = a.getNodeName();
			// Namespace declarations are skipped so that "xmlns:id" is not taken for "id", while
			// "r:id" is found when "id" is asked for.
			if (!name.startsWith("xmlns") && localName(name).equals(localName)) {
				return a.getNodeValue();
			}
		}
		return null;
	}

	/**
	 * Gives everything after the first colon, so "r:id" gives "id"; a name without a colon comes
	 * back unchanged.
	 */
	static String localName(String qName) {
		int colon = qName.indexOf(':');
		return colon >= 0 ? qName.substring(colon + 1) : qName;
	}

	/** Whether an attribute holds a true boolean ("1" or "true"). */
	static boolean isTrue(String value) {
		return "1".equals(value) || "true".equals(value);
	}

	/**
	 * Resolves a relationship target against the folder of the part that owns the
	 * relationships, giving a path under the package folder; targets starting with '/' are taken
	 * from the package root.
	 */
	static String resolve(String packageRoot, String partFolder, String target) {
		java.nio.file.Path root = java.nio.file.Paths.get(packageRoot);
		// For example, root "pkg", folder "pkg/xl" and target "../docProps/app.xml" give
		// "pkg/docProps/app.xml" after normalize, and target "/xl/styles.xml" gives
		// "pkg/xl/styles.xml". The separator is the platform's.
		java.nio.file.Path p = target.startsWith("/") ? root.resolve(target.substring(1))
				: java.nio.file.Paths.get(partFolder).resolve(target);
		return p.normalize().toString();
	}

	static void checkNotBinary(boolean XLSB) {
		if (XLSB) {
			throw new UnsupportedOperationException("The binary workbook format (.xlsb) is not supported.");
		}
	}
}

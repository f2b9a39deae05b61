/*
 * write emits the XML declaration and the optional DOCTYPE, then writeElement recurses through the
 * tree depth first, two spaces of indent per level. scriptMode is one static flag for every write
 * and stays in force until it is set again.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Enumeration;

/**
 * Writes an XmlElement tree as a UTF-8 XML document (with the root's document type, if it has
 * one), one element a line, indented by depth. In script mode the elements' text is written as it
 * stands, because the script writer escapes it itself; otherwise it is escaped here. Attribute
 * values are always escaped.
 */
public class XmlDocumentWriter {

	private static boolean scriptMode = false;

	public static void setScriptMode(boolean mode) {
		scriptMode = mode;
	}

	public static void write(XmlElement root, OutputStream stream) throws IOException {
		// The writer is flushed but not closed, so the caller's stream stays open and the caller
		// closes it.
		Writer out = new OutputStreamWriter(stream, "UTF-8");
		out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		if (root.docTypeName != null) {
			out.write("<!DOCTYPE " + root.docTypeName + " PUBLIC \"" + root.docTypePublicId + "\" \"" + root.docTypeSystemId + "\">\n");
		}
		writeElement(root, out, 0);
		out.flush();
	}

	private static void writeElement(XmlElement element, Writer out, int depth) throws IOException {
		String indent = indent(depth);
		if (element.comment != null) {
			out.write(indent + "<!-- " + element.comment + " -->\n");
		}
		out.write(indent + "<" + element.name);
		Enumeration names = element.getAttributeNames();
		while (names.hasMoreElements()) {
			String name = (String) names.nextElement();
			// Newlines become '&#10;' here because XML parsers turn a literal newline in an
			// attribute value into a space.
			out.write(" " + name + "=\"" + InstallerUtil.escapeXml(element.getAttribute(name), true, true, true, "&#10;") + "\"");
		}
		// Children take precedence: an element with both children and text writes only its
		// children.
		if (element.hasChildren()) {
			out.write(">\n");
			Enumeration children = element.getChildren();
			while (children.hasMoreElements()) {
				writeElement((XmlElement) children.nextElement(), out, depth + 1);
			}
			out.write(indent + "</" + element.name + ">\n");
		} else if (element.text != null) {
			String text = scriptMode ? element.text : InstallerUtil.escapeXml(element.text, true, true, true, "\n");
			out.write(">" + text + "</" + element.name + ">\n");
		} else {
			// An element with no children and no text is written as a self-closing element.
			out.write("/>\n");
		}
	}

	private static String indent(int depth) {
		StringBuffer buffer = new StringBuffer();
		// Depth 2 gives four spaces.
		for (int i = 0; i < depth; i++) {
			buffer.append("  ");
		}
		return buffer.toString();
	}
}

/*
 * Keeps an ordered list of relationships for one .rels file and numbers new ones rId1, rId2 and so
 * on. read adds the entries of an existing file and moves the counter past the highest rId number
 * found, so relationships added later get fresh ids. write emits the list in order, and the
 * workbook methods only fix the path xl/_rels/workbook.xml.rels.
 */
package ObnoTec.xlsxwriter;

import ObnoTec.Util.xml.XmlWriter;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the relationships of a part: those of the workbook part
 * (xl/_rels/workbook.xml.rels), or of any other part through {@link #read(String)} and
 * {@link #write(String)}.
 */
public class RelationshipWriter {
	private final ArrayList<Relationship> relationships = new ArrayList<>();
	/**
	 * The next number for addRelationship; read keeps it above every numeric rId it meets.
	 */
	private int nextId = 1;

	/**
	 * Adds a relationship and gives it the next free id, "rId" followed by the number returned.
	 */
	public int addRelationship(Relationship relationship) {
		// Any id already set on the relationship is overwritten.
		int n = nextId++;
		relationship.setId("rId" + n);
		relationships.add(relationship);
		return n;
	}

	/** The relationship with the given id, or null. */
	public Relationship getRelationship(String id) {
		for (Relationship r : relationships) {
			if (r.getId().equals(id)) {
				return r;
			}
		}
		return null;
	}

	/** The first relationship whose type ends with "/" + typeName, or null. */
	public Relationship findByType(String typeName) {
		for (Relationship r : relationships) {
			// For example, "styles" matches a type ending in /styles, and the slash keeps "tyles"
			// from matching it.
			if (r.getType() != null && r.getType().endsWith("/" + typeName)) {
				return r;
			}
		}
		return null;
	}

	public int getRelationshipCount() {
		return relationships.size();
	}

	/**
	 * Reads the workbook's relationships from the xl folder {@code baseStr}. A missing file
	 * leaves the list empty.
	 *
	 * @throws IllegalStateException if the file cannot be parsed
	 */
	public void readRelationships(String baseStr, String osPath, boolean XLSB) {
		Parts.checkNotBinary(XLSB);
		String path = baseStr + osPath + "_rels" + osPath + "workbook.xml.rels";
		try {
			read(path);
		} catch (Exception e) {
			// Parse and I/O errors are rethrown unchecked, carrying the path.
			throw new IllegalStateException("Cannot read " + path, e);
		}
	}

	/**
	 * Writes the workbook's relationships into the xl folder {@code baseDir}.
	 */
	public void writeRelationships(String baseDir, String osPath, boolean XLSB) throws IOException {
		Parts.checkNotBinary(XLSB);
		write(baseDir + osPath + "_rels" + osPath + "workbook.xml.rels");
	}

	/** Adds the relationships of a .rels file; a missing file adds none. */
	public void read(String relsPath) throws Exception {
		Document doc = Parts.parse(relsPath);
		if (doc == null) {
			return;
		}
		for (Element e : Parts.children(doc.getDocumentElement(), "Relationship")) {
			Relationship r = new Relationship();
			r.setId(e.getAttribute("Id"));
			r.setType(e.getAttribute("Type"));
			r.setTarget(e.getAttribute("Target"));
			// Missing attributes read as empty strings, not null.
			r.setExternal("External".equals(e.getAttribute("TargetMode")));
			relationships.add(r);
			String id = r.getId();
			// At most nine digits, so parseInt cannot overflow. For example, reading rId3 and rId7
			// sets nextId to 8; ids of other forms are kept but not counted.
			if (id.matches("rId[0-9]{1,9}")) {
				nextId = Math.max(nextId, Integer.parseInt(id.substring(3)) + 1);
			}
		}
	}

	/** Writes the relationships as a .rels file. */
	public void write(String relsPath) throws IOException {
		try (OutputStream out = Parts.create(relsPath)) {
			XmlWriter w = Parts.begin(out, "Relationships", "xmlns", Parts.PACKAGE_REL_NS);
			for (Relationship r : relationships) {
				w.startElement("Relationship");
				w.addAttribute("Id", r.getId());
				w.addAttribute("Type", r.getType());
				w.addAttribute("Target", r.getTarget());
				if (r.isExternal()) {
					w.addAttribute("TargetMode", "External");
				}
				w.closeStartElement();
				w.endElement("Relationship");
			}
			w.endElement("Relationships");
			w.endDocument();
		}
	}
}

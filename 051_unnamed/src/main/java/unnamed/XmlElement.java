/*
 * Mutable XML element node. Attribute values live in a Hashtable, and a separate Vector keeps
 * their names in first-set order, which is the order the writer emits them. Children keep the
 * order in which they were added.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * One element of an XML document the designer writes: its tag, attributes in the order they were
 * set, text or child elements, and a comment written before it. XmlDocumentWriter writes it out.
 */
public class XmlElement {

	public String name;

	/**
	 * Not written when the element has children.
	 */
	public String text;

	public String comment;

	private final Vector attributeNames = new Vector();

	private final Hashtable attributes = new Hashtable();

	private final Vector children = new Vector();

	/** The document type declared before this element when it is a document's root, or null. */
	public String docTypeName, docTypePublicId, docTypeSystemId;

	public XmlElement(String name) {
		this.name = name;
	}

	public XmlElement(String name, String text) {
		this(name);
		this.text = text;
	}

	public void setText(String text) {
		this.text = text;
	}

	/** Declares the document type written before this element when it is a document's root. */
	public void setDocType(String name, String publicId, String systemId) {
		docTypeName = name;
		docTypePublicId = publicId;
		docTypeSystemId = systemId;
	}

	/** Sets the attribute; an attribute set again keeps its place and takes the new value. */
	public void setAttribute(String attributeName, String value) {
		if (!attributes.containsKey(attributeName)) {
			attributeNames.addElement(attributeName);
		}
		// Hashtable rejects null, so a null name or value throws NullPointerException.
		attributes.put(attributeName, value);
	}

	public String getAttribute(String attributeName) {
		return (String) attributes.get(attributeName);
	}

	public Enumeration getAttributeNames() {
		return attributeNames.elements();
	}

	/** Adds a child element; a null child (an object that could not be written) is left out. */
	public void addChild(XmlElement child) {
		if (child != null) {
			children.addElement(child);
		}
	}

	public Enumeration getChildren() {
		return children.elements();
	}

	public boolean hasChildren() {
		return !children.isEmpty();
	}
}

/*
 * Parses the XML with the JDK's DOM parser and checks that the root has a name. It then copies the
 * root's attributes and three kinds of descendant elements into a new DIMReference. The reference
 * also records the source path, so a later step can find the file again.
 */
package unnamed;

import com.installshield.dim.factory.DimParseException;
import com.zerog.ia.installer.dim.DIMMetaTag;
import com.zerog.ia.installer.dim.DIMReference;
import com.zerog.ia.installer.dim.DIMVariable;

import java.io.File;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads a .dim file into a DIMReference. The file is XML: its root element carries the DIM's
 * name, id and version; its metaTag elements (name, value, description) and its buildVariable and
 * runtimeVariable elements (name, description, value) are the reference's lists.
 */
public class DIMReferenceParser {

	public static DIMReference parse(String fileName) throws DimParseException {
		Element root;
		try {
			// Any failure to read or parse the file, whatever exception it throws, becomes a
			// DimParseException. String.valueOf turns a null message into the text "null".
			root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(fileName)).getDocumentElement();
		} catch (Exception e) {
			throw new DimParseException(String.valueOf(e.getMessage()));
		}
		// DOM returns an empty string for a missing attribute, so both a missing name and a blank
		// one are rejected here.
		if (root.getAttribute("name").trim().length() == 0) {
			throw new DimParseException("the DIM has no name");
		}
		DIMReference reference = new DIMReference();
		reference.setName(root.getAttribute("name"));
		// The id and version are not checked; when they are missing, the reference gets empty
		// strings.
		reference.setUniqueId(root.getAttribute("id"));
		reference.setVersion(root.getAttribute("version"));
		reference.setSourcePath(fileName);
		Vector metaTags = new Vector();
		// getElementsByTagName matches descendants at any depth, in document order, so a metaTag
		// nested inside another element is still collected.
		NodeList tags = root.getElementsByTagName("metaTag");
		for (int i = 0; i < tags.getLength(); i++) {
			Element tag = (Element) tags.item(i);
			metaTags.addElement(new DIMMetaTag(tag.getAttribute("name"), tag.getAttribute("value"), tag.getAttribute("description")));
		}
		reference.setMetaTags(metaTags);
		reference.setBuildVariables(variables(root, "buildVariable"));
		reference.setRuntimeVariables(variables(root, "runtimeVariable"));
		return reference;
	}

	/**
	 * Collects every descendant with the given tag name. DIMVariable takes name, description,
	 * value, which is a different order from DIMMetaTag's name, value, description.
	 */
	private static Vector variables(Element root, String tagName) {
		Vector variables = new Vector();
		NodeList nodes = root.getElementsByTagName(tagName);
		for (int i = 0; i < nodes.getLength(); i++) {
			Element node = (Element) nodes.item(i);
			variables.addElement(new DIMVariable(node.getAttribute("name"), node.getAttribute("description"), node.getAttribute("value")));
		}
		return variables;
	}
}

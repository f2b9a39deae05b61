/*
 * Builds a DOM in memory and writes it, indented, to the file in one transform. writeIAProject
 * writes the head from IAPEssentialScriptInfo, then writeObject walks the wrapper tree depth
 * first, and the factory makes a child wrapper for each nested value. A shared set of written IDs
 * turns repeats into refID elements. Counters for unique objects and increments are filled during
 * the walk and written as attributes at the end. The document, the ID set and the counters are
 * fields, so one writer writes one file at a time.
 */
package com.zerog.ia.project.file.base;

import com.zerog.ia.project.file.base.properties.IAPObjectProperty;
import com.zerog.ia.project.file.base.properties.IAPProperty;
import com.zerog.ia.project.file.base.properties.IAPVectorProperty;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes an XML project file (.iap_xml) in the layout the designer's XML script writer uses: the
 * essential script info, then the object tree under installationObjects. An object seen a second
 * time is written as a reference (refID). Objects without an ID get one.
 */
public class IAPWriter {

    /**
     * Wraps each child object or object-valued property into an IAPObjectWrapper.
     */
    private final IAPObjectFactory factory;
    private Document doc;
    /**
     * IDs that already have an objectID attribute in this file; a later object with the same ID is
     * written as a reference.
     */
    private Set<String> written;
    private int uniqueObjects;
    /**
     * Not reset per file, so generated IDs keep counting across files written by the same writer.
     */
    private int generatedIDs;

    public IAPWriter(IAPObjectFactory factory) {
        this.factory = factory;
    }

    public void writeIAProject(File file, IAPObjectWrapper root, IAPEssentialScriptInfo info,
            IAPIncrementController increments) throws IOException {
        try {
            // A new document and ID set per call, so files do not share references.
            doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            written = new HashSet<String>();
            uniqueObjects = 0;
            Element rootNode = doc.createElement("InstallAnywhere_Deployment_Project");
            doc.appendChild(rootNode);
            // The edition comment is written as an XML comment directly under the root element.
            rootNode.appendChild(doc.createComment(info.getIAEditionComment()));
            Element essential = append(rootNode, "essentialScriptInfo", null);
            // major, minor and revision as attributes, as the designer writes them
            Element version = append(essential, "versionID", null);
            String[] parts = String.valueOf(info.getProductVersion()).split("\\.");
            String[] names = { "major", "minor", "revision" };
            for (int i = 0; i < names.length && i < parts.length; i++) {
                version.setAttribute(names[i], parts[i]);
            }
            append(essential, "editionID", info.getEditionID());
            append(essential, "scriptID", info.getScriptID());
            append(essential, "buildID", info.getBuildID());
            append(essential, "authorizationID", info.getAuthorizationID());
            Element objects = append(rootNode, "installationObjects", null);
            // The object tree is written before the counts below because writeObject is what
            // raises them.
            objects.appendChild(writeObject(root, increments));
            objects.setAttribute("uniqueObjects", Integer.toString(uniqueObjects));
            // Restoration objects are always written empty with count 0.
            append(rootNode, "restorationObjects", null).setAttribute("count", "0");
            rootNode.setAttribute("increments", Integer.toString(increments.getValue()));

            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            // Indenting only adds whitespace, which IAPReader skips between elements and trims
            // from direct text.
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.transform(new DOMSource(doc), new StreamResult(file));
        } catch (ParserConfigurationException | TransformerException e) {
            // Parser setup and transform errors become IOException with the cause kept.
            throw new IOException("Can not write " + file + ": " + e.getMessage(), e);
        }
    }

    private Element writeObject(IAPObjectWrapper wrapper, IAPIncrementController increments) {
        Element node = doc.createElement("object");
        String id = wrapper.getObjectID();
        // An ID written earlier becomes a bare refID element with no class, properties or
        // children, which IAPReader reads back as a reference.
        if (id != null && written.contains(id)) {
            node.setAttribute("refID", id);
            return node;
        }
        String className = wrapper.getObjectClassName();
        if (className != null) {
            node.setAttribute("class", className);
        }
        if (wrapper.getFactoryID() != null) {
            node.setAttribute("factoryID", wrapper.getFactoryID());
        }
        // An object without an ID gets one from its simple class name and a counter:
        // com.zerog.ia.installer.actions.Exec gives Exec_1 if it is the first. Classes under java.
        // get none, so they are written inline every time and never referenced.
        if (id == null && className != null && !className.startsWith("java.")) {
            id = className.substring(className.lastIndexOf('.') + 1) + "_" + (++generatedIDs);
            // The generated ID is handed back to the wrapper.
            wrapper.setObjectID(id);
        }
        // The ID is recorded before the children are written, so a child that points back to this
        // object comes out as a refID.
        if (id != null) {
            node.setAttribute("objectID", id);
            written.add(id);
            uniqueObjects++;
        }
        // Install children come before the properties, so an object defined among them can be
        // referenced from a property written after it.
        if (wrapper.hasInstallChildren()) {
            writeList(append(node, "installChildren", null), wrapper.getInstallChildren(), wrapper, increments);
        }
        for (Enumeration e = wrapper.getProperties(); e.hasMoreElements();) {
            IAPProperty property = (IAPProperty) e.nextElement();
            Element propertyNode = append(node, "property", null);
            propertyNode.setAttribute("name", property.getName());
            propertyNode.appendChild(writeValue(property, wrapper, increments));
            // Each property adds 2 to the increments and each list child adds 1; vector elements
            // add nothing themselves.
            increments.inc(2);
        }
        // The enumeration is fetched once and passed on, so writeList consumes it.
        Enumeration rules = wrapper.getRules();
        if (rules.hasMoreElements()) {
            Element rulesNode = append(node, "rules", null);
            // The rules node exists only when there is at least one rule.
            rulesNode.setAttribute("logicalOperation", wrapper.getRulesLogicalOperation());
            writeList(rulesNode, rules, wrapper, increments);
        }
        if (wrapper.hasVisualChildren()) {
            writeList(append(node, "visualChildren", null), wrapper.getVisualChildren(), wrapper, increments);
        }
        return node;
    }

    private void writeList(Element parent, Enumeration children, IAPObjectWrapper wrapper, IAPIncrementController increments) {
        while (children.hasMoreElements()) {
            // Each child is wrapped as an unnamed object property and turned into a wrapper by the
            // factory, with this wrapper as parent.
            IAPObjectProperty child = new IAPObjectProperty(null, children.nextElement());
            parent.appendChild(writeObject((IAPObjectWrapper) factory.create(child, wrapper), increments));
            increments.inc(1);
        }
    }

    private Element writeValue(IAPProperty property, IAPObjectWrapper wrapper, IAPIncrementController increments) {
        Object value = property.getValue();
        // Object properties are always written as nested objects; the other cases go by the type
        // of the value.
        if (property instanceof IAPObjectProperty) {
            return writeObject((IAPObjectWrapper) factory.create(property, wrapper), increments);
        }
        if (value instanceof IAPVectorProperty) {
            Element vector = doc.createElement("object");
            vector.setAttribute("class", "java.util.Vector");
            // Strings become string elements. Any other element is written as a nested object
            // through the factory, so vector elements also take part in IDs and references.
            for (Object element : (IAPVectorProperty) value) {
                Element method = append(vector, "method", null);
                method.setAttribute("name", "addElement");
                method.appendChild(element instanceof String ? text("string", (String) element)
                        : writeObject((IAPObjectWrapper) factory.create(new IAPObjectProperty(null, element), wrapper), increments));
            }
            return vector;
        }
        if (value instanceof Properties) {
            Element properties = doc.createElement("object");
            properties.setAttribute("class", "java.util.Properties");
            // Only entries whose key and value are both Strings are written, in the key set's
            // iteration order, each as a put method with key and value strings.
            for (String key : ((Properties) value).stringPropertyNames()) {
                Element method = append(properties, "method", null);
                method.setAttribute("name", "put");
                method.appendChild(text("string", key));
                method.appendChild(text("string", ((Properties) value).getProperty(key)));
            }
            return properties;
        }
        // Wrapper types get the matching primitive tag with toString text, e.g. Integer 42 gives
        // an int element holding 42; IAPReader reads all of them back as text.
        if (value instanceof Boolean) {
            return text("boolean", value.toString());
        }
        if (value instanceof Integer) {
            return text("int", value.toString());
        }
        if (value instanceof Long) {
            return text("long", value.toString());
        }
        if (value instanceof Double) {
            return text("double", value.toString());
        }
        if (value instanceof Float) {
            return text("float", value.toString());
        }
        if (value instanceof Short) {
            return text("short", value.toString());
        }
        if (value instanceof Byte) {
            return text("byte", value.toString());
        }
        if (value instanceof Character) {
            return text("char", value.toString());
        }
        // Anything else is written as string text, and a null value becomes the text null.
        return text("string", String.valueOf(value));
    }

    private Element text(String tag, String text) {
        Element e = doc.createElement(tag);
        e.setTextContent(text);
        return e;
    }

    private Element append(Element parent, String tag, String text) {
        // A null text gives an empty element that can take children; otherwise it is a leaf with
        // that text.
        Element e = (text == null) ? doc.createElement(tag) : text(tag, text);
        parent.appendChild(e);
        return e;
    }
}

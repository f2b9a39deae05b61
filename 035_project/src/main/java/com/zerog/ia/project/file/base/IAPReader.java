/*
 * Parses the whole file into a DOM, finds the first object under installationObjects and walks it
 * recursively. fill() copies an element's attributes and direct text into its builder. It then
 * turns each property, and each child of visualChildren, installChildren and rules, into an
 * IAPPropertyFactory entry appended to the builder's list. readValue() picks the entry's value by
 * tag and class. Nested objects are handed to the factory, whose builder fill() then fills, so the
 * whole tree sits in builders before anything calls create().
 */
package com.zerog.ia.project.file.base;

import com.zerog.ia.project.file.base.properties.IAPPropertyFactory;
import com.zerog.ia.project.file.base.properties.IAPVectorBuilder;
import com.zerog.xml.parser.ParseException;

import java.io.File;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads an XML project file (.iap_xml). Each object element goes to a builder that the factory
 * makes; its properties, children and rules are handed to that builder as IAPPropertyFactory
 * entries. Strings and primitives are read as strings, Vectors as IAPVectorBuilders, Properties
 * as Properties.
 */
public class IAPReader {

    /**
     * Makes the builder for every nested object element; the root builder is passed in separately.
     */
    private final IAPObjectFactory factory;

    public IAPReader(IAPObjectFactory factory) {
        this.factory = factory;
    }

    /**
     * Reads the root object of the file's installationObjects into the given builder.
     */
    public void readIAProject(File projectFile, IAPObjectBuilder rootBuilder) throws ParseException {
        Element root;
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // External entities, the external DTD and XInclude are turned off, so parsing reads
            // only the given file.
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            dbf.setXIncludeAware(false);
            // Only the document element is kept.
            root = dbf.newDocumentBuilder().parse(projectFile).getDocumentElement();
        } catch (Exception e) {
            // Any failure here, including a missing file or malformed XML, is rethrown as
            // ParseException with the original as cause.
            throw new ParseException("Can not read " + projectFile + ": " + e.getMessage(), e);
        }
        // Only direct children are searched, and only the first object under installationObjects
        // is read; later ones are ignored.
        Element objects = child(root, "installationObjects");
        Element rootObject = (objects == null) ? null : child(objects, "object");
        if (rootObject == null) {
            throw new ParseException(projectFile + " holds no installation objects");
        }
        fill(rootBuilder, rootObject);
    }

    private void fill(IAPObjectBuilder builder, Element object) throws ParseException {
        // Absent attributes reach the builder as null, not as empty strings.
        builder.setObjectClassName(attribute(object, "class"));
        String id = attribute(object, "objectID");
        // objectID wins over refID. A reference element has only refID and no class, which is how
        // the builder tells a reference from a definition.
        builder.setObjectID(id != null ? id : attribute(object, "refID"));
        builder.setFactoryID(attribute(object, "factoryID"));
        // For a simple value object, the text between its tags is its data.
        builder.setData(directText(object));
        // Children are visited in document order, and each list keeps that order.
        for (Node n = object.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element)) {
                continue;
            }
            Element e = (Element) n;
            String tag = e.getTagName();
            // Tags other than property and the three list tags are ignored.
            if (tag.equals("property")) {
                // A property with no element child, e.g. empty or holding only text, is skipped.
                Element valueNode = firstElement(e);
                if (valueNode != null) {
                    // The name comes from getAttribute, so a missing name gives an empty string
                    // rather than null.
                    add(builder.getProperties(), e.getAttribute("name"), valueNode, builder);
                }
            } else if (tag.equals("visualChildren") || tag.equals("installChildren") || tag.equals("rules")) {
                if (tag.equals("rules")) {
                    builder.setRulesLogicalOperation(attribute(e, "logicalOperation"));
                }
                // Whitespace and other non-element nodes are skipped, and every element child,
                // whatever its tag, becomes an unnamed entry.
                Object list = tag.equals("rules") ? builder.getRules()
                        : tag.equals("visualChildren") ? builder.getVisualChildren() : builder.getInstallChildren();
                for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
                    if (c instanceof Element) {
                        add(list, null, (Element) c, builder);
                    }
                }
            }
        }
    }

    private void add(Object list, String name, Element valueNode, IAPObjectBuilder parent) throws ParseException {
        // Entries in lists and vectors have a null name; only property entries are named.
        IAPPropertyFactory entry = new IAPPropertyFactory(name);
        // The value is read before the entry is appended, so a nested object is fully filled by
        // then.
        readValue(entry, valueNode, parent);
        ((IAPVectorBuilder) list).addObject(entry);
    }

    /**
     * Sets the entry's value from a value element.
     */
    private void readValue(IAPPropertyFactory entry, Element node, IAPObjectBuilder parent) throws ParseException {
        // Leaf tags such as string, boolean or int all yield their text as a String; no type
        // conversion happens here.
        if (!node.getTagName().equals("object")) {
            entry.setValue(node.getTextContent());
            return;
        }
        String className = attribute(node, "class");
        // Each Vector element is the first element of a method child, read recursively with the
        // same enclosing builder, so a vector can hold strings and nested objects.
        if ("java.util.Vector".equals(className)) {
            IAPVectorBuilder vector = new IAPVectorBuilder();
            for (Element method : methods(node)) {
                Element element = firstElement(method);
                if (element != null) {
                    add(vector, null, element, parent);
                }
            }
            entry.setValue(vector);
        } else if ("java.util.Properties".equals(className)) {
            // Each method gives a key element and the next element as its value, both as text. A
            // method with fewer than two elements is skipped, and a repeated key keeps the last
            // value.
            Properties properties = new Properties();
            for (Element method : methods(node)) {
                Element key = firstElement(method);
                Element value = (key == null) ? null : nextElement(key);
                if (value != null) {
                    properties.setProperty(key.getTextContent(), value.getTextContent());
                }
            }
            entry.setValue(properties);
        } else if (className != null && attribute(node, "objectID") == null && !methods(node).isEmpty()) {
            // a value made by one method call on a new object, e.g. a UUID's update(string)
            entry.setValue(firstElement(methods(node).get(0)).getTextContent());
        } else {
            // Any other object, defined or referenced, gets a builder from the factory with the
            // enclosing builder as parent, and fill() reads the element into it.
            fill((IAPObjectBuilder) factory.create(entry, parent), node);
        }
    }

    /**
     * Only direct method children, in document order.
     */
    private static java.util.List<Element> methods(Element node) {
        java.util.List<Element> methods = new java.util.ArrayList<Element>();
        for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && ((Element) n).getTagName().equals("method")) {
                methods.add((Element) n);
            }
        }
        return methods;
    }

    /**
     * Only direct text and CDATA children count, so text inside nested elements is left out. The
     * trim makes content that is only indentation empty.
     */
    private static String directText(Element e) {
        StringBuilder text = new StringBuilder();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
                text.append(n.getNodeValue());
            }
        }
        return text.toString().trim();
    }

    private static String attribute(Element e, String name) {
        // hasAttribute tells an absent attribute from an empty one, which DOM getAttribute alone
        // does not.
        return e.hasAttribute(name) ? e.getAttribute(name) : null;
    }

    /**
     * Returns the first direct child with the tag, or null; deeper descendants are not searched.
     */
    private static Element child(Element parent, String tag) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && ((Element) n).getTagName().equals(tag)) {
                return (Element) n;
            }
        }
        return null;
    }

    /**
     * Skips text, comments and other non-element nodes; returns null when there is no element
     * child.
     */
    private static Element firstElement(Element parent) {
        Node n = parent.getFirstChild();
        while (n != null && !(n instanceof Element)) {
            n = n.getNextSibling();
        }
        return (Element) n;
    }

    /**
     * Same skipping, starting after e among its siblings.
     */
    private static Element nextElement(Element e) {
        Node n = e.getNextSibling();
        while (n != null && !(n instanceof Element)) {
            n = n.getNextSibling();
        }
        return (Element) n;
    }
}

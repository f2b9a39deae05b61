/*
 * Parses XML from a stream into a DOM Document and lists an element's direct element children,
 * skipping text, comments and other node kinds.
 */
package com.galvivex.nccm.api.utils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * DOM helpers for the configuration merges.
 */
public class XMLUtil {

    public static Document parseXMLDocument(InputStream in) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Entity references are kept as reference nodes in the tree and are not replaced by their
        // text.
        factory.setExpandEntityReferences(false);
        return factory.newDocumentBuilder().parse(in);
    }

    /**
     * The element children of the element, in document order; text and comments are left out.
     */
    public static List<Element> getFirstLevelChildElements(Element parent) {
        List<Element> children = new ArrayList<Element>();
        NodeList nodes = parent.getChildNodes();
        // Only direct children are scanned, so grandchildren are never returned; an element with
        // no element children gives an empty list, never null.
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
                children.add((Element) nodes.item(i));
            }
        }
        return children;
    }
}

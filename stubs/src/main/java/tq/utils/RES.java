/*
 * Stand-in for the Typequick product library's string resources (tq.utils.RES), which are not in
 * this tree and not served. parse() reads the translations from the XML file that
 * sResourceFileName names (a URL); s() returns the translation of a text, or the text itself.
 * File format: <resources><string key="Introduction">Einleitung</string>...</resources>
 */
package tq.utils;

import java.io.InputStream;
import java.net.URL;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class RES {

    public static String sResourceFileName;

    private static Hashtable strings = new Hashtable();

    public static void parse() {
        Hashtable parsed = new Hashtable();
        try {
            InputStream in = new URL(sResourceFileName).openStream();
            try {
                NodeList entries = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("string");
                for (int i = 0; i < entries.getLength(); i++) {
                    Element entry = (Element) entries.item(i);
                    parsed.put(entry.getAttribute("key"), entry.getTextContent());
                }
            } finally {
                in.close();
            }
        } catch (Exception e) {
            System.out.println("RES: cannot read " + sResourceFileName + ": " + e);
        }
        strings = parsed;
    }

    public static String s(String text) {
        String translation = (String) strings.get(text);
        return translation == null ? text : translation;
    }
}

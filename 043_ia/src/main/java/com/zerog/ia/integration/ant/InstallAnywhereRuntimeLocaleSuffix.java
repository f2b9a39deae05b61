/*
 * Holds one locale suffix, received as element body text through addText. It renders the suffix as
 * a localeSuffix element containing that text, and as a single log line.
 * InstallAnywhereRuntimeLocale creates and holds instances.
 */
package com.zerog.ia.integration.ant;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class InstallAnywhereRuntimeLocaleSuffix {
	String localeSuffix;
	
	public static final String LOCALE_SUFFIX_TAG = "localeSuffix";
		
	/**
	 * Trimming strips whitespace around the body text, so " fr " is stored as "fr"; a null
	 * argument throws NullPointerException.
	 */
	public void addText(String localeSuffix) {
		this.localeSuffix = localeSuffix.trim();
	}
	
	
	/**
	 * Produces exactly one element, whose only child is a text node holding the stored suffix.
	 */
	public Element getXML (Document xmldoc) {
		//This creates a element "<localeSuffix> suffix </localeSuffix>".
		Element element = xmldoc.createElementNS (null, LOCALE_SUFFIX_TAG);
		//This adds the suffix as the element's text.
		element.appendChild (xmldoc.createTextNode (localeSuffix));

		return element;
	}
	
	private void appendChildElements(Document xmldoc, Element element, String elementName, String text) {
		if ( text != null ) {
			Element childElement = xmldoc.createElementNS (null, LOCALE_SUFFIX_TAG);
			childElement.appendChild (xmldoc.createTextNode (localeSuffix));
			element.appendChild (childElement);		
		}
	}
	
	public Vector getLogContents (String prefix) {
		// contents of the log vector
		Vector logVect = new Vector();
	
		logVect.add(prefix + "localeSuffix: " + localeSuffix);
		return logVect;
	}
	
}

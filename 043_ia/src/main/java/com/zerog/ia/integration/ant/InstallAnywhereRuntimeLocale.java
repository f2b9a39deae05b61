/*
 * Groups locale suffix entries for one locales element. createLocaleSuffix adds a new
 * InstallAnywhereRuntimeLocaleSuffix to runtimeLocales and returns it for the caller to fill.
 * getXML and getLogContents then walk that list in insertion order.
 * InstallAnywhereBuildConfiguration.createLocales creates instances.
 */
package com.zerog.ia.integration.ant;

import java.util.Iterator;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class InstallAnywhereRuntimeLocale {
	String localeSuffix;
	
	public static final String LOCALES_TAG = "locales";
	
	Vector runtimeLocales = new Vector();
	
	public void setLocaleSuffix(String localeSuffix) {
		this.localeSuffix = localeSuffix.trim();
	}
	
	public InstallAnywhereRuntimeLocaleSuffix createLocaleSuffix() {
		InstallAnywhereRuntimeLocaleSuffix ls = new InstallAnywhereRuntimeLocaleSuffix();
		runtimeLocales.add(ls);
		return ls;
	}
	
	/**
	 * With no suffixes added, this returns an empty locales element.
	 */
	public Element getXML (Document xmldoc) {
		//This creates a element "<locales> <localeSuffix> </.>...... </locales>".
		Element element = xmldoc.createElementNS (null, LOCALES_TAG);
		
		Iterator locales = runtimeLocales.iterator();
		while (locales.hasNext()) {
			InstallAnywhereRuntimeLocaleSuffix locSuffix = (InstallAnywhereRuntimeLocaleSuffix) locales.next();
			element.appendChild (locSuffix.getXML (xmldoc));
		}
		return element;
	}
	
	/**
	 * Entries are numbered from 1. Each entry's own lines get a fixed three-space prefix rather
	 * than one built from prefix.
	 */
	public Vector getLogContents (String prefix) {
		// contents of the log vector
		Vector logVect = new Vector();
		
		Iterator locales = runtimeLocales.iterator();
		int count = 1;
		while (locales.hasNext()) {
			InstallAnywhereRuntimeLocaleSuffix bt = (InstallAnywhereRuntimeLocaleSuffix) locales.next();
			logVect.add(prefix + "localeSuffix : #" + count);
			logVect.addAll(bt.getLogContents("   "));
			count++;
		}
		
		return logVect;
	}
}

/*
 * Holds one build target's settings as strings and renders them two ways: as a target DOM element
 * and as log lines. The XML form carries a platform attribute and one text child per non-null
 * setting. InstallAnywhereBuildConfiguration.createTarget creates instances and keeps them in a
 * list. Its getXML and getLogContents then call this class's methods on each target in creation
 * order.
 */
package com.zerog.ia.integration.ant;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class InstallAnywhereBuildTarget {
	String outputDir;
	String buildWithVM;
	String buildWithNoVM;
	String bundledVM;
	String platform;
	String windowsConsoleLauncher;
	String searchJre;

	public static final String PLATFORM_TAG = "platform";
	public static final String TARGET_TAG = "target";
	public static final String OUTPUT_DIR_ELEMENT_TAG = "outputDir";
	public static final String BUILD_WITH_VM_ELEMENT_TAG = "buildWithVM";
	public static final String BUILD_WITH_NOVM_ELEMENT_TAG = "buildWithNoVM";
	public static final String BUNDLE_VM_ELEMENT_TAG = "bundledVM";
	public static final String WINDOWS_LAUNCHER_TYPE = "windowsConsoleLauncher";
	public static final String WITHOUT_VM_SEARCH_OPTION = "searchJre";

	/**
	 * The platform, outputDir, buildWithVM, buildWithNoVM and bundledVM setters trim their
	 * argument, so passing null throws NullPointerException.
	 */
	public void setPlatform (String type) {
		this.platform = type.trim();
	}
	
	public void setOutputDir (String type) {
		this.outputDir = type.trim();
	}
	
	public void setBuildWithVM (String type) {
		this.buildWithVM = type.trim();
	}

	public void setBuildWithNoVM (String type) {
		this.buildWithNoVM = type.trim();
	}
	
	public void setBundledVM (String type) {
		this.bundledVM = type.trim();
	}

	/**
	 * Stored as given, without trimming, unlike the setters above, so null is accepted and
	 * surrounding whitespace reaches the XML text.
	 */
	public void setWindowsConsoleLauncher (String windowsConsoleLauncher) {
		this.windowsConsoleLauncher = windowsConsoleLauncher;
	}
	
	public void setSearchJre (String searchJre) {
		this.searchJre = searchJre;
	}
	
	/**
	 * Null settings are skipped, and children appear in a fixed order. For example, platform " 1 "
	 * plus outputDir "out" gives <target platform="1"><outputDir>out</outputDir></target>.
	 */
	public Element getXML (Document xmldoc) {
		//This creates a element "<target> <outputDir> </.>...... </target>".
		Element element = xmldoc.createElementNS (null, TARGET_TAG);

		//This creates the attribute "<target platform="mine"> </.>...... </target>".
		if ( platform != null )
			element.setAttributeNS (null,PLATFORM_TAG, platform);
		
		//This creates the necessary element child elements.
		appendChildElements(xmldoc, element, OUTPUT_DIR_ELEMENT_TAG, outputDir);
		appendChildElements(xmldoc, element, BUILD_WITH_VM_ELEMENT_TAG, buildWithVM);
		appendChildElements(xmldoc, element, BUILD_WITH_NOVM_ELEMENT_TAG, buildWithNoVM);
		appendChildElements(xmldoc, element, BUNDLE_VM_ELEMENT_TAG, bundledVM);		
		appendChildElements(xmldoc, element, WINDOWS_LAUNCHER_TYPE, windowsConsoleLauncher);		
		appendChildElements(xmldoc, element, WITHOUT_VM_SEARCH_OPTION, searchJre);
		
		return element;
	}

	/**
	 * Adds nothing for null text, so unset options leave no empty element; an empty string still
	 * produces an element with empty text.
	 */
	private void appendChildElements(Document xmldoc, Element element, String elementName, String text) {
		if ( text != null ) {
			Element outputDirElement = xmldoc.createElementNS (null, elementName);
			outputDirElement.appendChild (xmldoc.createTextNode (text));
			element.appendChild (outputDirElement);		
		}
	}

	/**
	 * Unlike getXML, every field is listed, with unset ones printed as "null", and platform is
	 * labelled "type".
	 */
	public Vector getLogContents (String prefix) {
		// contents of the log vector
		Vector logVect = new Vector();

		logVect.add (prefix + "type: " + platform);
		logVect.add(prefix + "outputDir: " + outputDir);
		logVect.add (prefix + "buildWithVM: " + buildWithVM);
		logVect.add (prefix + "buildWithNoVM: " + buildWithNoVM);
		logVect.add (prefix + "bundledVM: " + bundledVM);
		logVect.add (prefix + "windowsConsoleLauncher: " + windowsConsoleLauncher);
		logVect.add (prefix + "searchJre: " + searchJre);
		
		return logVect;
	}
}

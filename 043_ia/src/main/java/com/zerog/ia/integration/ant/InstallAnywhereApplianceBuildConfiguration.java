package com.zerog.ia.integration.ant;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Serialises to one applianceConfiguration element with an optional name attribute and no
 * children.
 */
public class InstallAnywhereApplianceBuildConfiguration {

	String name;

	public static final String NAME_TAG = "name";
	
	// constructs the top level element for the appliance config
	Element getXML (Document xmldoc) {
		//  This creates a element "<applianceConfiguration> <.> <.> </applianceConfiguration>".
		Element element = xmldoc.createElementNS (null, "applianceConfiguration");
	
		//	This creates the attribute "<applianceConfiguration name="blah"> <.> <.> </applianceConfiguration>".
		if ( name != null )
			element.setAttributeNS (null,"name", name);
		
		return element;
    }

	public Vector getLogContents( String prefix ) {
		
		// contents of the log vector
		Vector logVector = new Vector();
		
		// A null name is logged as the text "null".
		logVector.add( prefix + "Appliance Configuration Name: " + name );
		
		return logVector;
		
	}
		
	public void setName (String name) {
		this.name = name;
	}
}

/*
 * Validates one XML file against one XSD schema, both given on the command line, and prints the
 * result. A validation error prints the parser message and ends the process with status -1. A
 * schema that cannot be loaded, or an I/O error, escapes main as an exception.
 */
package com.ibm.informix.build;

import java.io.File;
import java.io.IOException;

import javax.xml.XMLConstants;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.xml.sax.SAXException;

public class xml_validator  
{
	public static void main( String[] args ) throws SAXException, IOException
	{
		// Exactly two arguments are required, the XML first and the XSD second; any other count
		// prints a message and returns normally.
		if(args.length != 2)
		{
			System.out.println("Error : provide xml and xsd");
			return;
		}
			
		String xml = args[0];
		String xsd = args[1];
			
		SchemaFactory sf = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
		// Lies outside the try block, so an unreadable or invalid XSD throws out of main instead
		// of reaching the -1 exit.
		Schema schema = sf.newSchema(new File(xsd));
		Validator validator = schema.newValidator();
		// Do not resolve external DTDs referenced by the validated document
		validator.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "");
		Source source = new StreamSource(xml);
		
		try  
		{
			validator.validate(source);
			System.out.println(xml + " is valid.");
		} catch (SAXException e) {
		    System.out.println("Error: " + xml + " XML validate problem with ");
			System.out.println(e.getMessage());
			// A nonzero exit status lets a calling build script detect the failure.
			System.exit(-1);
		}
	}
}

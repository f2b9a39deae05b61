/*
 * Adds a default memory-size setting to conf/client.xml under the install directory, but only when
 * the file does not already have it. install resolves the directory, then modifyClientXMLFile
 * parses the file, appends the element under the root in the client namespace and writes the whole
 * document back. If the element already exists, the file is left unchanged. Any failure is logged
 * and rethrown as a nonfatal install exception, and uninstall leaves the file as it is.
 */
package com.norridex.ia.customcode.actions;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.NonfatalInstallException;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class SetHCToolDefault extends CustomCodeAction {

	public SetHCToolDefault() {
	}

	public void install(InstallerProxy ip) throws com.zerog.ia.api.pub.InstallException {
		try {
			String userInstallDir = ip.substitute("$USER_INSTALL_DIR$");
			// The path is relative to the resolved directory, so the file is expected at <install
			// dir>/conf/client.xml.
			File clientXMLFile = new File(userInstallDir, "conf/client.xml");
			modifyClientXMLFile(clientXMLFile);
		} catch (Exception ex) {
			System.err.println("SetHCToolDefault: ");
			ex.printStackTrace();
			// Every exception from parsing or writing ends here, so a missing or malformed
			// client.xml is reported as nonfatal rather than stopping the action with its own
			// exception type.
			throw new NonfatalInstallException("SetHCToolDefault ERROR");
		}
	}

	public void uninstall(UninstallerProxy up) throws com.zerog.ia.api.pub.InstallException {
	}

	public String getInstallStatusMessage() {
		return "SetHCToolDefault";
	}

	public String getUninstallStatusMessage() {
		return "SetHCToolDefault";
	}

	private void modifyClientXMLFile(File clientXMLFile) throws IOException, JDOMException {
		SAXBuilder saxBuilder = new SAXBuilder();
		// Every external entity, such as a referenced DTD, resolves to empty input, so parsing
		// does not read any other resource.
		saxBuilder.setEntityResolver(new NoOpEntityResolver());
		FileInputStream fileInputStream = new FileInputStream(clientXMLFile);
		Document doc = saxBuilder.build(new BufferedInputStream(fileInputStream));
		Element rootElement = doc.getRootElement();
		Namespace nsClient = Namespace.getNamespace("ns", "http://www.norridex.com/ns/ClientConfig/1.0");

		if (rootElement != null) {

			// Only direct children of the root in this namespace are checked; an element of the
			// same name nested deeper or without the namespace does not count.
			boolean isCumulusToolMaxMemorySizeToLive = rootElement.getChild("CumulusToolMaxMemorySizeToLive", nsClient) != null;
			if (!isCumulusToolMaxMemorySizeToLive) {
				// add <CumulusToolMaxMemorySizeToLive>209710193</CumulusToolMaxMemorySizeToLive>
				Element eTool = new Element("CumulusToolMaxMemorySizeToLive", nsClient);
				rootElement.addContent(eTool);
				String valueCumulusToolMaxMemorySizeToLive = "209710193";
				eTool.setText(valueCumulusToolMaxMemorySizeToLive);

				// The input stream is closed before a FileOutputStream on the same file truncates
				// it for rewriting.
				fileInputStream.close();

				XMLOutputter xmlOutputter = new XMLOutputter(Format.getRawFormat().setIndent("  "));
				// The full document, including the new element, is serialized over client.xml.
				xmlOutputter.output(doc, new BufferedOutputStream(new FileOutputStream(clientXMLFile)));
			} else {
				fileInputStream.close();
			}
		}
	}

	class NoOpEntityResolver implements EntityResolver {
		public InputSource resolveEntity(String publicID, String systemID) {
			return new InputSource(new StringReader(""));
		}
	}
}

package com.galvivex.install.actions;

import com.galvivex.nccm.api.utils.XMLUtil;
import com.zerog.ia.api.pub.CustomCodeConsoleAction;
import com.zerog.ia.api.pub.PreviousRequestException;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * This program is to compare two xmls. The file from svn is the older one. The
 * one in the local installation is the latest file which has changes all done
 * by user. This program will take the old one and merges the changes from
 * latest file.
 * 
 */
public class XMLMergeHelper extends CustomCodeConsoleAction {

	/**
	 * Each .xml file here is merged with the file of the same name in BKUP_LOC, and the result
	 * replaces that BKUP_LOC file.
	 */
	private final static String INSTALL_LOC = "/var/pari/dash/resources/server/global/new_props";

	private final static String BKUP_LOC = "/var/pari/dash/resources/server/global";

	/*
	 * Main method which compares every new XML file from new_props folder from
	 * install project to the old one which will found under /global folder.
	 * 
	 * @see
	 * com.zerog.ia.api.pub.CustomCodeConsoleAction#executeConsoleAction()
	 */
	@Override
	public void executeConsoleAction() throws PreviousRequestException {
		File installXmlLoc = new File(INSTALL_LOC);
		File freshXmlLoc = new File(BKUP_LOC);

		if (installXmlLoc.exists()) {
			File[] installFiles = installXmlLoc.listFiles();

			for (File installFile : installFiles) {
				// Any name containing ".xml" qualifies, not only names ending in it.
				if (installFile.getName().contains(".xml")) {
					if (freshXmlLoc.exists()) {
						
						// Only a file with exactly the same name is merged. The new_props folder
						// itself also appears in this listing.
						File[] bkupFiles = freshXmlLoc.listFiles() ;
						for (File bkupFile : bkupFiles) {
							if (installFile.getName().equals(bkupFile.getName())) {
								try {
									// The new_props file supplies the structure and the BKUP_LOC
									// file supplies the values. The merged result overwrites the
									// BKUP_LOC file.
									mergeFiles(installFile, bkupFile);
									System.out.println("Merging of XML file '"
											+ installFile.getName() + "' Succeeded.");
								} catch (Exception e) {
									System.out.println("Merging of Files Failed."
											+ e.getMessage());
								}

							}
						}
						

					}
				}
			}

		}
	}

	/**
	 * Method to merge xmls
	 * 
	 * @param svn
	 * @param local
	 * @throws Exception
	 */
	public static void mergeFiles(File svn, File local) throws Exception {

		Document doc = null;
		String f1 = getXMLAsString(svn);
		String f2 = getXMLAsString(local);
		doc = mergeXMLFileVersions(f1, f2);
		// The file passed as local is the one overwritten. The svn file is only read.
		createUpdatedXML(doc, local.getAbsolutePath());

	}

	/**
	 * Create a string from xml
	 * 
	 * @param f
	 * @return
	 * @throws IOException
	 */
	private static String getXMLAsString(File f) throws IOException {

		InputStreamReader fr = new InputStreamReader(new FileInputStream(f), "UTF-8");
		BufferedReader br = new BufferedReader(fr);
		StringBuffer buffer = new StringBuffer("");
		String line;

		// readLine drops line terminators, so each line is followed by a newline to keep
		// text that spans lines intact.
		while ((line = br.readLine()) != null) {
			buffer.append(line).append('\n');
		}
		return buffer.toString();
	}

	/**
	 * Merge the values of the local xml into the svn xml and return the
	 * updated svn document.
	 * 
	 * @param svn
	 * @param local
	 * @return
	 * @throws UnsupportedEncodingException
	 * @throws Exception
	 */
	private static Document mergeXMLFileVersions(String svn, String local)
			throws UnsupportedEncodingException, Exception {

		// Parse both documents and get their root elements
		Document svnDoc = XMLUtil.parseXMLDocument(new ByteArrayInputStream(
				svn.getBytes("UTF-8")));
		Element svnRoot = svnDoc.getDocumentElement();

		Document localDoc = XMLUtil.parseXMLDocument(new ByteArrayInputStream(
				local.getBytes("UTF-8")));
		Element localRoot = localDoc.getDocumentElement();

		// svnDoc is changed in place and returned. localDoc is only read.
		compareAndModifyElement(svnRoot, localRoot);
		return svnDoc;

	}

	/**
	 * Compare and update element. This is the recursive method which compare
	 * each and every child element/node of a root node. Compare the children of
	 * SVN element and LATEST element from local file system. If found any
	 * difference in child elements then copy/update all the content of LATEST
	 * element into SVN element.
	 * 
	 * @param svn
	 * @param local
	 */
	@SuppressWarnings("unchecked")
	public static void compareAndModifyElement(Element svn, Element local) {

		// Only elements already in svn are updated. Local-only elements are never added, and
		// svn-only elements keep their values.
		List<Element> children1 = XMLUtil.getFirstLevelChildElements(svn);
		List<Element> children2 = XMLUtil.getFirstLevelChildElements(local);

		for (Element child : children1) {
			String nodeName = child.getNodeName();

			// Grab attributes
			NamedNodeMap map = child.getAttributes();
			String attrName = null;
			String attrVal = null;
			Node attribute;
			if (map.getLength() > 0) {
				// Grab a name or id attribute, otherwise, get the first within
				// the attribute map.
				for (int i = 0; i < map.getLength(); i++) {
					attribute = map.item(i);
					// The key attribute is "name" or "id" if present, otherwise the first
					// attribute in the map.
					if (attribute.getNodeName().equals("name")
							|| attribute.getNodeName().equals("id")) {
						attrName = attribute.getNodeName();
						attrVal = attribute.getNodeValue();
						break;
					}
				}
				if (attrName == null) {
					attribute = map.item(0);
					attrName = attribute.getNodeName();
					attrVal = attribute.getNodeValue();
				}
				// Iterate the other configuration file looking for the name
				// value; stop at the first matching element
				localSearch:
				for (Element localChild : children2) {
					NamedNodeMap localMap = localChild.getAttributes();
					Node localAttribute;
					String localAttrName, localAttrVal;
					for (int li = 0; li < localMap.getLength(); li++) {
						localAttribute = localMap.item(li);
						localAttrName = localAttribute.getNodeName();
						localAttrVal = localAttribute.getNodeValue();
						// A local child matches on the same key name and value. If it has exactly
						// one attribute, the same key name alone is enough. Element names are not
						// compared. All local attributes are copied onto child, and attributes
						// found only in svn are kept.
						if (attrName.equals(localAttrName)
								&& (attrVal.equals(localAttrVal) || localMap
										.getLength() == 1)) {
							for (int ili = 0; ili < localMap.getLength(); ili++) {
								localAttribute = localMap.item(ili);
								localAttrName = localAttribute.getNodeName();
								localAttrVal = localAttribute.getNodeValue();
								child.setAttribute(localAttrName, localAttrVal);
							}
							// Only the first matching local child is used.
							break localSearch;
						}
					}
				}
			}

			if (XMLUtil.getFirstLevelChildElements(child).size() != 0) {
				for (Element localChild : children2) {

					// The svn element must contain a service-name element. Otherwise item(0) is
					// null, and the exception aborts the merge of this file.
					if (child.getNodeName().equals("purge-service")) {
						String svnServiceName = child.getElementsByTagName(
								"service-name").item(0).getTextContent();
						Node localServiceNode = localChild
								.getElementsByTagName("service-name").item(0);
						String localServiceName = localServiceNode == null ? null
								: localServiceNode.getTextContent();
						if (svnServiceName.equals(localServiceName)) {
							compareAndModifyElement(child, localChild);
						}
					} else if (child.getNodeName().equals("Rule")) {
						String svnIdName = child.getElementsByTagName("Id")
								.item(0).getTextContent();
						String localIdName = localChild
								.getElementsByTagName("Id").item(0)
								.getTextContent();
						if (svnIdName.equals(localIdName)) {
							compareAndModifyElement(child, localChild);
						}
					} else if (child.getNodeName().equals("Category")) {
						String svnTypeName = child.getElementsByTagName("Type")
								.item(0).getTextContent();
						String localTypeName = localChild
								.getElementsByTagName("Type").item(0)
								.getTextContent();
						if (svnTypeName.equals(localTypeName)) {
							compareAndModifyElement(child, localChild);
						}

					} else {
						String localNodeName = localChild.getNodeName();
						if (nodeName.equals(localNodeName)) {
							compareAndModifyElement(child, localChild);

						}
					}

				}
			} else {
				for (Element localChild : children2) {
					String localNodeName = localChild.getNodeName();
					if (nodeName.equals(localNodeName)) {
						// This replaces child's contents. When several local siblings share the
						// name, the last one wins.
						child.setTextContent(localChild.getTextContent());
					}
				}
			}
		}
	}
    /**
     * Create Updated xml file from DOM 'Document'
     * @param doc - xml Document to create file
     * @param path - path of file including file name
     * @throws TransformerException
     */
    private static void createUpdatedXML(Document doc , String path) throws TransformerException {
    	// This is a default identity transform, written straight over the file at path.
    	TransformerFactory transformerFactory = TransformerFactory.newInstance();
		Transformer transformer = transformerFactory.newTransformer();
		DOMSource source = new DOMSource(doc);
		StreamResult result = new StreamResult(new File(path));
		transformer.transform(source , result );
   }

}

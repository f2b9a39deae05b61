/*
 * Assembles a code-resources property list in memory and writes it out. buildPlist creates a fresh
 * plist root holding one dict whose keys, in order, are files, files2, rules and rules2. The two
 * rule sections are filled from fixed regex entries. The files and files2 dicts start empty and
 * are kept in fields, so addFileEntry and addFiles2Entry can append key/data pairs after
 * buildPlist returns. write then streams the XmlElement tree to a file. Calling buildPlist again
 * replaces the root and both file dicts, which drops any entries added before.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;

import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;

/**
 * Builds an Apple property list with top-level keys files, files2, rules and rules2 as an XmlElement
 * tree under rootNode. Call buildPlist before addFileEntry, addFiles2Entry or write, because those
 * read fields it sets.
 */
public class CodeResourcesPlist {
    private DocumentType docType;
    private Document document;
    /**
     * Root plist element that write serializes; it is null until buildPlist runs and is replaced
     * on every buildPlist call.
     */
    private XmlElement rootNode;
    /**
     * Value dict under the files key, kept so addFileEntry can append to it; it is only non-null
     * once buildPlist has run.
     */
    private XmlElement filesDict;
    
    /**
     * Value dict under the files2 key, kept for addFiles2Entry; like filesDict, it is set only by
     * buildPlist.
     */
    private XmlElement files2Dict;
    
    public void buildPlist()
    {
        // createDocType runs first; initRoot then creates the XmlElement root, which gets the same
        // doctype identifiers set on it directly.
        createDocType();
        
        initRoot();
        
        // A plist dict is a flat run of alternating key and value elements, so each key appended
        // here is followed at once by its value element, and the order of addChild calls fixes the
        // key order.
        XmlElement rootDict = new XmlElement("dict");
        
        XmlElement keyNode = new XmlElement("key");
        keyNode.setText("files");
        rootDict.addChild(keyNode);
        
        // Added empty now and filled later through the filesDict field.
        filesDict = new XmlElement("dict");
        
        rootDict.addChild(filesDict);
        
        keyNode = new XmlElement("key");
        keyNode.setText("files2");
        rootDict.addChild(keyNode);
        
        files2Dict = new XmlElement("dict");
        rootDict.addChild(files2Dict);
        
        // rules and rules2 are appended after files2, so the top-level key order is files, files2,
        // rules, rules2.
        addRules(rootDict);
        
        addRules2(rootDict);
        
        // The dict is attached to the plist root only after all of its children are in place.
        rootNode.addChild(rootDict);
    }

	/**
	 * Appends the rules2 key and a dict that maps each path regex to its settings. Every value
	 * except the one for ^.* is a nested dict holding a weight, written as <real> text. For some
	 * patterns that dict also holds one omit, nested or optional key followed by an empty <true/>.
	 * The variable key is reused for every element, including value elements such as real.
	 */
	private void addRules2(XmlElement rootDict) {
		XmlElement key = new XmlElement("key");
        key.setText("rules2");
        rootDict.addChild(key);
        
        XmlElement rules2Dict = new XmlElement("dict");
        
        key = new XmlElement("key");
        // Regex text is written as is; the doubled backslashes are Java escapes, so the plist
        // holds .*\.dSYM($|/).
        key.setText(".*\\.dSYM($|/)");
        rules2Dict.addChild(key);
        
        XmlElement nestedDict = new XmlElement("dict");
        
        key = new XmlElement("key");
        key.setText("weight");
        nestedDict.addChild(key);
        
        key = new XmlElement("real");
        key.setText("11");
        nestedDict.addChild(key);
        
        rules2Dict.addChild(nestedDict);
        
        key = new XmlElement("key");
        key.setText("^(.*/)?\\.DS_Store$");
        rules2Dict.addChild(key);
        
        nestedDict = new XmlElement("dict");
        
        key = new XmlElement("key");
        key.setText("omit");
        nestedDict.addChild(key);
        
        // A flag's value is the empty <true/> element itself, with no text set.
        nestedDict.addChild(new XmlElement("true"));
        
        key = new XmlElement("key");
        key.setText("weight");
        nestedDict.addChild(key);
        
        key = new XmlElement("real");
        key.setText("2000");
        nestedDict.addChild(key);
        
        rules2Dict.addChild(nestedDict);
        
        key = new XmlElement("key");
        // One key covers several bundle folders through alternation; its dict marks matches as
        // nested with weight 10.
        key.setText("^(Frameworks|SharedFrameworks|PlugIns|Plug-ins|XPCServices|Helpers|MacOS|Library/(Automator|Spotlight|LoginItems))/");
        rules2Dict.addChild(key);
        
        nestedDict = new XmlElement("dict");
        
        key = new XmlElement("key");
        key.setText("nested");
        nestedDict.addChild(key);
        
        nestedDict.addChild(new XmlElement("true"));
        
        key = new XmlElement("key");
        key.setText("weight");
        nestedDict.addChild(key);
        
        key = new XmlElement("real");
        key.setText("10");
        nestedDict.addChild(key);
        
        rules2Dict.addChild(nestedDict);
        
        key = new XmlElement("key");
        key.setText("^.*");
        rules2Dict.addChild(key);
        
        // Unlike the other patterns, ^.* takes a bare <true/> as its value instead of a settings
        // dict.
        rules2Dict.addChild(new XmlElement("true"));
        
        key = new XmlElement("key");
        key.setText("^Info\\.plist$");
        rules2Dict.addChild(key);
        
        nestedDict = new XmlElement("dict");
        key = new XmlElement("key");
        key.setText("omit");
        nestedDict.addChild(key);
        
        nestedDict.addChild(new XmlElement("true"));
        key = new XmlElement("key");
        key.setText("weight");
        nestedDict.addChild(key);
        
        key = new XmlElement("real");
        key.setText("20");
        nestedDict.addChild(key);
        
        rules2Dict.addChild(nestedDict);
        
        key = new XmlElement("key");
        key.setText("^PkgInfo$");
        rules2Dict.addChild(key);
        
        nestedDict = new XmlElement("dict");
        key = new XmlElement("key");
        key.setText("omit");
        nestedDict.addChild(key);
        
        nestedDict.addChild(new XmlElement("true"));
        key = new XmlElement("key");
        key.setText("weight");
        nestedDict.addChild(key);
        
        key = new XmlElement("real");
        key.setText("20");
        nestedDict.addChild(key);
        
        rules2Dict.addChild(nestedDict);
        
        key = new XmlElement("key");
        key.setText("^Resources/");
        rules2Dict.addChild(key);
        
        nestedDict = new XmlElement("dict");
        key = new XmlElement("key");
        key.setText("weight");
        nestedDict.addChild(key);
        
        key = new XmlElement("real");
        key.setText("20");
        nestedDict.addChild(key);
        
        rules2Dict.addChild(nestedDict);
        
        key = new XmlElement("key");
        key.setText("^Resources/.*\\.lproj/");
        rules2Dict.addChild(key);
        
        nestedDict = new XmlElement("dict");
        
        key = new XmlElement("key");
        key.setText("optional");
        nestedDict.addChild(key);
        
        nestedDict.addChild(new XmlElement("true"));
        
        key = new XmlElement("key");
        key.setText("weight");
        nestedDict.addChild(key);
        
        key = new XmlElement("real");
        key.setText("1000");
        nestedDict.addChild(key);
        
        rules2Dict.addChild(nestedDict);
        
        key = new XmlElement("key");
        key.setText("^Resources/.*\\.lproj/locversion.plist$");
        rules2Dict.addChild(key);
        
        nestedDict = new XmlElement("dict");
        
        key = new XmlElement("key");
        key.setText("omit");
        nestedDict.addChild(key);
        
        nestedDict.addChild(new XmlElement("true"));
        
        key = new XmlElement("key");
        key.setText("weight");
        nestedDict.addChild(key);
        
        key = new XmlElement("real");
        key.setText("1100");
        nestedDict.addChild(key);
        
        rules2Dict.addChild(nestedDict);
        
        key = new XmlElement("key");
        key.setText("^[^/]+$");
        rules2Dict.addChild(key);
        
        nestedDict = new XmlElement("dict");
        
        key = new XmlElement("key");
        key.setText("nested");
        nestedDict.addChild(key);
        
        nestedDict.addChild(new XmlElement("true"));
        
        key = new XmlElement("key");
        key.setText("weight");
        nestedDict.addChild(key);
        
        key = new XmlElement("real");
        key.setText("10");
        nestedDict.addChild(key);
        
        rules2Dict.addChild(nestedDict);
        
        key = new XmlElement("key");
        key.setText("^embedded\\.provisionprofile$");
        rules2Dict.addChild(key);
        
        nestedDict = new XmlElement("dict");
        
        key = new XmlElement("key");
        key.setText("weight");
        nestedDict.addChild(key);
        
        key = new XmlElement("real");
        key.setText("20");
        nestedDict.addChild(key);
        
        rules2Dict.addChild(nestedDict);
        
        key = new XmlElement("key");
        key.setText("^version\\.plist$");
        rules2Dict.addChild(key);
        
        nestedDict = new XmlElement("dict");
        
        key = new XmlElement("key");
        key.setText("weight");
        nestedDict.addChild(key);
        
        key = new XmlElement("real");
        key.setText("20");
        nestedDict.addChild(key);
        
        rules2Dict.addChild(nestedDict);
        
        rootDict.addChild(rules2Dict);
		
	}

	/**
	 * Appends the rules key and its dict in the same key/value layout as rules2 but with four
	 * patterns. Here ^Resources/ and ^version.plist$ map to bare <true/> values, while the two
	 * .lproj patterns get settings dicts with weights 1000 and 1100.
	 */
	private void addRules(XmlElement rootDict) {
		XmlElement key = new XmlElement("key");
        key.setText("rules");
        rootDict.addChild(key);
        
        XmlElement rulesDict = new XmlElement("dict");
        
        key = new XmlElement("key");
        key.setText("^Resources/");
        rulesDict.addChild(key);
        
        key = new XmlElement("true");
        key.setText("");
        rulesDict.addChild(key);
        
        key = new XmlElement("key");
        key.setText("^Resources/.*\\.lproj/");
        rulesDict.addChild(key);
        
        XmlElement nestedDict = new XmlElement("dict");
        
        key = new XmlElement("key");
        key.setText("optional");
        nestedDict.addChild(key);
        
        key = new XmlElement("true");
        key.setText("");
        nestedDict.addChild(key);
        
        key = new XmlElement("key");
        key.setText("weight");
        nestedDict.addChild(key);
        
        key = new XmlElement("real");
        key.setText("1000");
        nestedDict.addChild(key);
        
        rulesDict.addChild(nestedDict);
        
        key = new XmlElement("key");
        key.setText("^Resources//.*\\.lproj//locversion.plist$");
        rulesDict.addChild(key);
        
        nestedDict = new XmlElement("dict");
        
        key = new XmlElement("key");
        key.setText("omit");
        nestedDict.addChild(key);
        
        key = new XmlElement("true");
        key.setText("");
        nestedDict.addChild(key);
        
        key = new XmlElement("key");
        key.setText("weight");
        nestedDict.addChild(key);
        
        key = new XmlElement("real");
        key.setText("1100");
        nestedDict.addChild(key);
        
        rulesDict.addChild(nestedDict);
        
        key = new XmlElement("key");
        key.setText("^version.plist$");
        rulesDict.addChild(key);
        
        key = new XmlElement("true");
        key.setText("");
        rulesDict.addChild(key);
        
        rootDict.addChild(rulesDict);
	}
    
    /**
     * Builds a DOM document whose root element is plist, with the Apple PLIST 1.0 public and
     * system identifiers. It stores the document and its doctype in fields and returns the
     * doctype, whose return value buildPlist does not use.
     */
    private DocumentType createDocType() {
        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder dBuild = null;
        
        try {
			dBuild = dbFactory.newDocumentBuilder();
		} 
        catch (ParserConfigurationException pce) {
			pce.printStackTrace();
		}        
        
        DOMImplementation domImp = dBuild.getDOMImplementation();
        
        docType = domImp.createDocumentType("plist",
        								"-//Apple//DTD PLIST 1.0//EN",
        								"http://www.apple.com/DTDs/PropertyList-1.0.dtd");
        
        document = domImp.createDocument("", "plist", docType);
        
        return docType;
    }
    
    /**
     * write serializes this XmlElement tree, so the plist doctype and the version attribute are set
     * on it directly.
     */
    private void initRoot() {
        rootNode = new XmlElement("plist");
        rootNode.setAttribute("version", "1.0");
        rootNode.setDocType("plist", "-//Apple//DTD PLIST 1.0//EN", "http://www.apple.com/DTDs/PropertyList-1.0.dtd");
    }
    
    /**
     * Appends one key/data pair to the files dict; the key element must stay directly before its
     * data element for the dict to pair them. No duplicate check is made, so adding the same key
     * twice writes it twice. The plist format reads <data> content as base64, so value is expected
     * in that form. buildPlist must have run first, since filesDict is only set there.
     */
    public void addFileEntry(String key, String value)
    {
        XmlElement keyNode = new XmlElement("key");
        keyNode.setText(key);
        filesDict.addChild(keyNode);
        
        XmlElement dataNode = new XmlElement("data");
        dataNode.setText(value);
        filesDict.addChild(dataNode);
    }
    
    /**
     * Same pairing and rules as addFileEntry, but the pair goes into files2Dict, the dict under
     * the files2 key; buildPlist must have run first here as well.
     */
    public void addFiles2Entry(String key, String value)
    {
        XmlElement keyNode = new XmlElement("key");
        keyNode.setText(key);
        files2Dict.addChild(keyNode);
        
        XmlElement dataNode = new XmlElement("data");
        dataNode.setText(value);
        files2Dict.addChild(dataNode);
    }
    
    /**
     * Overwrites fName with rootNode as written by XmlDocumentWriter. If the file cannot be opened,
     * the stack trace is printed and nothing is written. Errors from flush or close are ignored.
     */
    public void write(File fName) {
        
    	DOMSource source = new DOMSource(document);
    	TransformerFactory tFactory = TransformerFactory.newInstance();
    	FileOutputStream fOut = null;
    	
        try {
        	fOut = new FileOutputStream(fName);
        	
        	XmlDocumentWriter.write(rootNode, fOut);
					
		} 
        catch (IOException fnfe) {
			fnfe.printStackTrace();
		} 
        finally {
        	// fOut stays null when opening the file failed, so there is then nothing to flush or
        	// close.
        	if(fOut != null)
        		try {
        			fOut.flush();
					fOut.close();
				} 
        		catch (IOException e) {
				}
        }
        
        
    }
	
}

package com.norridex.ia.customcode.utils;

import com.zerog.ia.api.pub.InstallerProxy;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class InstalledProducts {

    private InstallerProxy ip = null;
    
    private File registry = null;
    
    public InstalledProducts(InstallerProxy ip) {
        this.ip = ip;
        // The registry is located once, here; it stays null when no candidate file exists.
        registry = findZeroGRegistryLocation();
    }
    
    /**
     * A list of installed products
     * 
     * @return the installed Canto products whose location still exists
     * @throws JDOMException if the registry file cannot be parsed
     */
    public List getInstalledProducts() throws JDOMException {

        List products = new ArrayList();
        if (registry == null) {
            return products;
        }
        
        SAXBuilder builder = new SAXBuilder();
        Document doc;
        try {
            doc = builder.build(registry);
        } catch (IOException e) {
            throw new JDOMException(e.getMessage(), e);
        }
        Element rootNode = doc.getRootElement();
        
        Element productsNode = rootNode.getChild("products");
        // A products element with no product children yields an empty list.
        List productNodes = productsNode.getChildren("product");

        // Loop through products, find existing installations
        for (int i=0 ; i < productNodes.size() ; i++) {
            Element productNode = (Element)productNodes.get(i);
            
            // check for installers from Canto
            if (productNode.getChild("vendor").getAttributeValue("id").equals("f51293a6-1ec8-11b2-a2e5-af33a646bea2")) {
                // check that it still exists
                if (new File(productNode.getAttributeValue("location")).exists()) {
                    products.add(
                            new CantoProductInfo(
                                productNode.getAttributeValue("name")
                                ,productNode.getAttributeValue("id")
                                ,productNode.getAttributeValue("version")
                                ,productNode.getAttributeValue("location")
                            )
                    );
                }
            }
        }

        return products;
    }
    
    /**
     * Find the zerog registry file
     * 
     * @return the registry file, or null if none was found
     */
    private File findZeroGRegistryLocation() {

        List locations = new ArrayList();
        
        // Windows searches only the programs directory; elsewhere the system, installer-reported
        // and per-user Preferences folders are tried first.
        if (System.getProperty("os.name").toLowerCase().startsWith("win")) {
        	if (ip != null) {
        		// Added only with an installer proxy; without one, Windows checks the home
        		// directory alone.
        		locations.add(ip.substitute("$PROGRAMS_DIR$") + "\\Zero G Registry");
        	}
        } else {
        	locations.add("/Library/Preferences");
        	if (ip != null) {
        		locations.add(ip.substitute("$MAC_PREFERENCES$"));
        	}
        	locations.add(System.getProperty("user.home") + "/Library/Preferences");
        }
        // also check the user's home directory
        locations.add(System.getProperty("user.home"));
        
        // check each location for the registry file
        for (int i=0 ; i < locations.size() ; i++) {
        	File checkFile = new File((String)locations.get(i), ".com.zerog.registry.xml");
        	System.out.println("Searching for " + checkFile);
        	if (checkFile.exists()) {
        		return checkFile;
        	}
        }
        
        return null;
    }
}

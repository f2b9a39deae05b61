package com.zerog.ia.installer.util;

import com.zerog.util.ZGUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.Vector;

public class IAResourceBundle {

    private static final String RESOURCE_DIR = "i18nresources";

    private static final String BUNDLE_PRECURSOR = "custom_";
    
    private static final String BUNDLE_EXTENSION = "";

    private static final String FILE_SEP = "/";

    /**
     * This field is shared by all callers, and each createIAResourceBundle call replaces it.
     */
    private static PropertyResourceBundle prb;
    
    /**
     * When issued with a given Locale, this method creates the 
     * appropriate PropertyResourceBundle object to use to do 
     * look-ups.  
     *
     */
    public static void createIAResourceBundle ( Locale loc ) {
        
        //Need to get the absolute path of the i18nresources directory
        File f = new File(ZGUtil.findDirectory(RESOURCE_DIR));
        InputStream inStream;
        
        // Only the language is used, so fr_CA loads "custom_fr" from the resources directory.
        inStream = ZGUtil.getInputStream(f.getAbsolutePath() + FILE_SEP + RESOURCE_DIR + FILE_SEP + BUNDLE_PRECURSOR + loc.getLanguage() + BUNDLE_EXTENSION);
        
        try {
            prb = new PropertyResourceBundle(inStream);
            inStream.close();
        } catch ( IOException e ) {
            System.err.println("com.zerog.ia.installer.util.IAResourceBundle: " + e);
        }
        
    }
    
    /**
     * Returns the value of the particular key passed to it in 
     * as a String object.   
     *
     */
    public static String getValue ( String key ) {
        // handleGetObject returns null for a missing key rather than throwing
        // MissingResourceException as getString would.
        return (String) prb.handleGetObject(key);
    }
    
    /**
     * Returns the locales available in the Installer
     *
     */
    public static Vector getAvailableLocales () {
        // This is a fixed list that doesn't depend on which resource files exist.
        Vector v = new Vector();
        v.addElement(Locale.ENGLISH);
        v.addElement(Locale.FRENCH);
        v.addElement(Locale.GERMAN);
        return v;
    }
    
}

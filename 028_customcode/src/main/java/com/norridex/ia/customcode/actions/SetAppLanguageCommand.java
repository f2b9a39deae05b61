package com.norridex.ia.customcode.actions;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 *
 * This custom action sets the language for
 * the Canto Cumulus client or server as specified by
 * the language conf file
 *
 */
public class SetAppLanguageCommand extends CustomCodeAction
{
    /**
     * Maps two-letter language codes to the region names written into Info.plist. Any other code
     * yields null for the plist.
     */
    static Map langDefinitionsPList = new HashMap(4);
    
    static
    {
        langDefinitionsPList.put("en", "English");
        langDefinitionsPList.put("fr", "French");
        langDefinitionsPList.put("de", "German");
        langDefinitionsPList.put("ja", "Japanese");
    }
    
    public void uninstall(UninstallerProxy uninstallerProxy) throws InstallException
    {
    }

    /**
     * Sets the Language element of $LANGUAGE_CONF_FILE$ from $INSTALLER_LOCALE$. For the client
     * config on a system whose os.name contains "Mac", it also sets the development region in the
     * bundle's Info.plist.
     */
    public void install(InstallerProxy installerProxy) throws InstallException
    {
        try
        {
            String installerLocale = installerProxy.substitute("$INSTALLER_LOCALE$");

            String languageConfFileName = installerProxy.substitute("$LANGUAGE_CONF_FILE$");
            
            String userInstallDir = installerProxy.substitute("$USER_INSTALL_DIR$");

            // The conf file name is checked before the locale. If either is empty, no file is
            // changed.
            if (languageConfFileName.equals("")) 
            {
                System.err.println("SetAppLanguageCommand: $LANGUAGE_CONF_FILE$ not set!");
            } else if (installerLocale.equals(""))
            {
                System.err.println("SetAppLanguageCommand: $INSTALLER_LOCALE$ not set!");
            } else
            {
                File fileToModify = new File(languageConfFileName);
                
                // modify the language element of the specified config file
                // to the passed in language
                String language;
                // The locale is cut at the first underscore, for example "fr_CA" gives "fr", while
                // "ja" stays "ja".
                if (installerLocale.indexOf('_') != -1)
                    language = installerLocale.substring(0, installerLocale.indexOf('_'));
                else
                    language = installerLocale;
                // The conf file is written before the plist is opened. If neither bundle path
                // exists, the plist read throws, and the action fails nonfatally with the conf
                // file already changed.
                modifyFile(fileToModify, language);

                // check if we're running the client on OS X
                if (fileToModify.getName().equalsIgnoreCase("client.xml") && System.getProperty("os.name").indexOf("Mac") > -1)
                {
                    // 1. Try Cumulus.app
                    File plistFile = new File(userInstallDir, "Cumulus.app/Contents/Info.plist");
                    // 2. Try MediaDex.app if Cumulus.app was not found
                    if (!plistFile.exists())
                        plistFile = new File(userInstallDir, "MediaDex.app/Contents/Info.plist");
                    // modify plist file
                    modifyPListFile(plistFile, (String)langDefinitionsPList.get(language));
                }
            }
        }
        catch (Exception e)
        {
            System.err.println("SetAppLanguageCommand: ");
            e.printStackTrace();
            throw new NonfatalInstallException("SetAppLanguageCommand ERROR");
        }
    }

    public String getInstallStatusMessage()
    {
        return("SetAppLanguageCommand");
    }

    public String getUninstallStatusMessage()
    {
        return("SetAppLanguageCommand");
    }
    
    /**
     * The namespace is chosen only by file name: client.xml, in any case, uses the client
     * namespace, and any other name uses the server namespace.
     */
    private void modifyFile(File fileToModify, String language) throws IOException, JDOMException
    {
        SAXBuilder builder = new SAXBuilder();
       
        /* Set up a custom EntityResolver so that an empty
         * document is used for any external entity instead of
         * loading it.
         */
        builder.setEntityResolver(new NoOpEntityResolver());
        
        /* Read in the file, using the builder, and the normal
         * DOM approach.
         */
        FileInputStream fis = new FileInputStream(fileToModify);
        BufferedInputStream bis = new BufferedInputStream(fis);
        Document doc = builder.build(bis);
            
        /* The Language element is looked up and created in the
         * namespace of the config file.
         */
        Element theRootElement = doc.getRootElement();
        
        Namespace ns;
        if (fileToModify.getName().equalsIgnoreCase("client.xml")) // check if it's the client config-file
            ns = Namespace.getNamespace("ns", "http://www.norridex.com/ns/ClientConfig/1.0");
        else // else assume it's the service config-file
            ns = Namespace.getNamespace("ns", "http://www.norridex.com/ns/ServerConfig/1.0");
        
        // An existing Language element in that namespace is reused, so repeated runs keep a single
        // element. One in a different namespace is not found, and a second element is added.
        Element languageElement = theRootElement.getChild("Language", ns);
        if (languageElement == null)
        {
            languageElement = new Element("Language", ns);
            theRootElement.addContent(languageElement);
        }
        languageElement.setText(language);
    
        // The input is closed before the file is reopened for writing, since FileOutputStream
        // truncates it.
        fis.close();
        
        XMLOutputter outp = new XMLOutputter(Format.getRawFormat().setIndent("  "));
        outp.output(doc, new BufferedOutputStream(new FileOutputStream(fileToModify)));
    }
    
    /**
     * Only direct children of the root's first dict element are searched.
     */
    private void modifyPListFile(File plistFile, String language) throws IOException, JDOMException
    {
        SAXBuilder builder = new SAXBuilder();
       
        /* Set up a custom EntityResolver so that an empty
         * document is used for any external entity instead of
         * loading it.
         */
        builder.setEntityResolver(new NoOpEntityResolver());
        
        /* Read in the file, using the builder, and the normal
         * DOM approach.
         */
        FileInputStream fis = new FileInputStream(plistFile);
        BufferedInputStream bis = new BufferedInputStream(fis);
        Document doc = builder.build(bis);
            
        Element rootEl = doc.getRootElement();
        
        // <key>CFBundleDevelopmentRegion</key>
        // <string>English</string>
        Element dictEl = rootEl.getChild("dict");
        if (dictEl != null)
        {
            List dictChilds = dictEl.getChildren();
            Iterator it = dictChilds.iterator();
            
            outer: while (it.hasNext())
            {
                Element currEl = (Element)it.next();
                // Plist entries are key/value sibling pairs, so the element after the first key
                // whose trimmed text matches is the one that gets the value.
                if (currEl.getTextTrim().equals("CFBundleDevelopmentRegion"))
                {
                    // If the key is the last child, nothing is changed and the file is still
                    // rewritten.
                    if (it.hasNext())
                    {
                        currEl = (Element)it.next();
                        currEl.setText(language);
                        break outer;
                    }
                }
            }
        }
    
        fis.close();
        
        XMLOutputter outp = new XMLOutputter(Format.getRawFormat().setIndent("  "));
        outp.output(doc, new BufferedOutputStream(new FileOutputStream(plistFile)));
    }
    
    /*
     * We implement our own EntityResolver where we simply return
     * a blank document for any external entity.
     */
    class NoOpEntityResolver implements EntityResolver
    {
        /**
         * Returning empty input for every external entity lets a document that names a DTD in its
         * DOCTYPE, as Info.plist files do, be parsed without fetching that DTD.
         */
        public InputSource resolveEntity(String publicId, String sysId)
        {
            return new InputSource(new StringReader(""));
        }
    }
}

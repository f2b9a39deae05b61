/*
 * Writes the administrator user and the MD5 password hash from installer variables into
 * conf/server.xml below $USER_INSTALL_DIR$. install skips the edit when $PASSWORD_MD5$ is empty
 * and otherwise calls modifyServerXMLFile. That method parses the file with external entities
 * blanked out, appends two elements to the root and rewrites the file in place. Any failure is
 * printed and turned into a NonfatalInstallException.
 */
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
 * This custom action sets Admin User and passwords for
 * Canto Cumulus.
 *
 */
public class SetAdminAndPasswordCommand extends CustomCodeAction
{
    public void uninstall(UninstallerProxy uninstallerProxy) throws InstallException
    {
    }

    public void install(InstallerProxy installerProxy) throws InstallException
    {
        try
        {
            // An empty $ADMIN_USER$ is not checked, so an Administrator element with empty text
            // can be written.
            String adminUser = installerProxy.substitute("$ADMIN_USER$");

            String passwordMd5 = installerProxy.substitute("$PASSWORD_MD5$");
            
            String userInstallDir = installerProxy.substitute("$USER_INSTALL_DIR$");

            if (passwordMd5.equals("")) 
            {
                System.err.println("SetAdminAndPasswordCommand: $PASSWORD_MD5$ not set!");
            }
            else
            {
                // The relative path conf/server.xml is resolved against the install directory; if
                // that file is missing, FileInputStream throws and install reports the nonfatal
                // error.
                modifyServerXMLFile(new File(userInstallDir, "conf/server.xml"), adminUser, passwordMd5);
            }
        }
        catch (Exception e)
        {
            System.err.println("SetAdminAndPasswordCommand: ");
            e.printStackTrace();
            throw new NonfatalInstallException("SetAdminAndPasswordCommand ERROR");
        }
    }

    public String getInstallStatusMessage()
    {
        return("SetAdminAndPasswordCommand");
    }

    public String getUninstallStatusMessage()
    {
        return("SetAdminAndPasswordCommand");
    }
    
    /**
     * New elements are appended without looking for existing ones, so running this twice on one
     * file leaves two Administrator and two AdministratorPassword elements.
     */
    private void modifyServerXMLFile(File serverXMLFile, String adminUser, String passwordMd5) throws IOException, JDOMException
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
        FileInputStream fis = new FileInputStream(serverXMLFile);
        BufferedInputStream bis = new BufferedInputStream(fis);
        Document doc = builder.build(bis);
            
        /* The new elements are created in the server config
         * namespace.
         */
        Element theRootElement = doc.getRootElement();
        // Both elements use the ServerConfig namespace, the same one SetAppLanguageCommand uses
        // for server config files.
        Namespace ns = Namespace.getNamespace("ns",
            "http://www.norridex.com/ns/ServerConfig/1.0");
        if (theRootElement != null)
        {
            Element configVersionElement = new Element("Administrator",
                    ns);
            configVersionElement.setText(adminUser);
            theRootElement.addContent(configVersionElement);
                    
            Element adminPasswordElement = new Element("AdministratorPassword",
                    ns);
            adminPasswordElement.setText(passwordMd5);
            theRootElement.addContent(adminPasswordElement);
        }
    
        // The input stream is closed before the same file is reopened for writing, because the
        // FileOutputStream truncates it.
        fis.close();
        
        // The whole document, including everything parsed from the original, is written back over
        // the file with raw formatting and a two-space indent.
        XMLOutputter outp = new XMLOutputter(Format.getRawFormat().setIndent("  "));
        outp.output(doc, new BufferedOutputStream(new FileOutputStream(serverXMLFile)));
    }
    
    /*
     * We implement our own EntityResolver where we simply return
     * a blank document for any external entity.
     */
    class NoOpEntityResolver implements EntityResolver
    {
        public InputSource resolveEntity(String publicId, String sysId)
        {
            // Returning an empty source for every public or system id means DTDs and external
            // entities are never fetched, so parsing does not read them from the network or from
            // files.
            return new InputSource(new StringReader(""));
        }
    }
}

/*
 * Runs as an installer custom action that, during install, finds the local Tomcat root, reads the
 * values the user entered, and fills plugin property templates with server URLs, encrypted
 * credentials, a server certificate thumbprint and the product version. install() first picks the
 * Tomcat root and decides whether it runs on the virtual center host. It then reads the HTTPS port
 * from server.xml through a small character-level scanner (findTag, getTagAttributes and the
 * attribute helpers), fetches the thumbprint and sets $REGISTRATION_STATUS$. Results are kept in
 * instance fields that modifyPropertiesFile reads, so install must fill them before it calls that
 * method.
 */
package com.rennemex.webclientplugin;

import com.rennemex.util.Encryption;
import com.rennemex.util.FLWUtilities;
import com.rennemex.util.RegistryReaderUtil;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class CustomModifyFiles extends CustomCodeAction
{
	/**
	 * Used when server.xml has no matching Connector, or when a ${name} port has no matching line
	 * in catalina.properties.
	 */
	private static final String DefaultManagementPort = "8443";
    /**
     * These fields start empty and are filled by install(). modifyPropertiesFile writes the URL,
     * external URL, thumbprint and version fields into the templates, and writes the user name and
     * password only after encrypting them.
     */
    private String VirtualCenterIPValue = "";
    private String VirtualCenterURLValue = "";
    private String VirtualCenterExternalURLValue = "";
    private String VirtualCenterUserNameValue = "";
    private String VirtualCenterPasswordValue = "";
    private String Non_VirtualCenterIP = "";
    private String ServerThumbprintValue = "";
    private String ProductVersionNumber = "";
    /**
     * sInstallerPath stays null until install reads $USER_INSTALL_DIR$. sPortString is set only
     * when a non-empty Tomcat root is found, and it is null if server.xml could not be read.
     */
    private String sInstallerPath = null;
    private String sPortString = null;
    /**
     * Archive name appended to the plugin's path when the external URL is built.
     */
    private String Default_ZIPFilename = "RenneMexAdapterPlugin.zip";

    public String getUninstallStatusMessage()
    {
        return "";
    }

    /**
     * Uninstall performs no work, so nothing written by install is removed here.
     */
    public void uninstall(UninstallerProxy uninstallerProxy) throws InstallException
    {
    }

    public String getInstallStatusMessage()
    {
        return "";
    }


    // Called during the install step of the installation.
    public void install(InstallerProxy ip) throws InstallException
    {
		// check if windows, linux or linux vcenter appliance
    	String sRoot;
    	boolean bInstallingOnvCenter;
    	// True only when the installer variable holds exactly "YES". bInstallingOnvCenter is
    	// decided per platform below and assigned on every path before it is read.
    	boolean bInstallingOnWebClient = "YES".equals((String)FLWUtilities.readIAVar(ip, "$INSTALLING_ON_VCENTER_WEB_CLIENT$"));
        String os = System.getProperty("os.name");
        // Substring match on os.name, so "Linux" matches through "nux". Every other OS, Windows
        // included, takes the registry branch further down.
        if ((os != null) && ((os.indexOf("nux") >= 0) || (os.indexOf("nix") >= 0) || (os.indexOf("aix") >= 0))) 
        {
        	File vCenterHome = new File("/usr/lib/vmware-vpx");
        	// This directory marks the appliance. In web-client mode no local Tomcat is used, so
        	// sRoot is set to empty.
        	if ((vCenterHome != null) && (vCenterHome.exists()) && (vCenterHome.isDirectory()))
        	{
        		if (!bInstallingOnWebClient)
        		{
	 				sRoot = vCenterHome.getAbsolutePath() + File.separator + "tomcat";
	        		System.out.println("CustomModifyFiles : vCenter Server Appliance tomcat: " + sRoot);
	        		bInstallingOnvCenter = true;
        		}
        		else
        		{
        			sRoot = "";
        			bInstallingOnvCenter = false;
        		}
           		try
        		{
					// When the HTML client package directory exists, the newer appliance layout is
					// assumed and its Tomcat under /var/opt becomes the root. bInstallingOnvCenter
					// is cleared, so unless web-client mode is set, the URL step takes the
					// non-virtual-center branch.
					File htmlClientCacheDir = new File("/etc/vmware/vsphere-ui/vc-packages/vsphere-client-serenity/");
					if ((htmlClientCacheDir != null) && (htmlClientCacheDir.exists()))
					{
						File vcsa7xTomcatDir = new File("/var/opt/apache-tomcat");
						if ((vcsa7xTomcatDir != null) && (vcsa7xTomcatDir.exists()))
						{
	   		        		sRoot = vcsa7xTomcatDir.getAbsolutePath();
	   		        		bInstallingOnvCenter = false;
	   		        		System.out.println("CustomModifyFiles : vCenter Server Appliance 7x tomcat: " + sRoot);
						}
						else
						{
		        			sRoot = "";
		        			bInstallingOnvCenter = false;
						}
					}
        		}
        		catch (Exception ex)
				{
        			// Any failure while probing these directories falls back to using no Tomcat
        			// root.
        			sRoot = "";
        			bInstallingOnvCenter = false;
				}
	    		System.out.println("CustomModifyFiles : bInstallingOnvCenter: " + bInstallingOnvCenter + " bInstallingOnWebClient: " + bInstallingOnWebClient);   
        	}
        	else
        	{
    	        // CATALINA_BASE is preferred over CATALINA_HOME. A trailing separator is cut so
    	        // later paths don't double it; for example "/opt/tomcat/" becomes "/opt/tomcat".
    	        sRoot = System.getenv("CATALINA_BASE");
    	        if ((sRoot == null) || (sRoot.trim().length() == 0))
    	        	sRoot = System.getenv("CATALINA_HOME");
    	        if ((sRoot != null) && (sRoot.endsWith(File.separator)))
    	        	sRoot = sRoot.substring(0, sRoot.length()-File.separator.length());
    	        bInstallingOnvCenter = false;
    	        System.out.println("CustomModifyFiles : tomcat: " + sRoot);
        	}
        }
        else
        {
        	if (!bInstallingOnWebClient)
        	{ 
	        	// On non-Unix hosts the registry supplies both the Tomcat root and whether that
	        	// Tomcat belongs to the virtual center.
	        	sRoot = RegistryReaderUtil.getInstance().getTomcatDirectoryRoot();
        		bInstallingOnvCenter = RegistryReaderUtil.getInstance().isUsingVMWareTomcat();
        	}
        	else
        	{
        		sRoot = "";
        		bInstallingOnvCenter = false;;
        	}
    	}
        // A null root ends the action before any installer variable is set or any file is written.
        if (sRoot == null)
        {
        	return;
        }
 		// An empty root means no local Tomcat: the manager check and the port lookup are skipped,
 		// and sPortString keeps its earlier value.
 		if (sRoot.length() > 0)
 		{
        	System.out.println("CustomModifyFiles : tomcat path: " + sRoot + " bInstallingOnvCenter: " + bInstallingOnvCenter + " bInstallingOnWebClient: " + bInstallingOnWebClient);       
        	//
        	// make sure manager directory exists
        	//
			String sTomcatManagerDir = new String(sRoot + File.separator + "webapps" + File.separator + "manager");
            File tomcatMgrDir = new File(sTomcatManagerDir);
            // Creates webapps/manager under the root if it is absent. mkdir makes only the last
            // path element, and its result is not checked.
            if (!tomcatMgrDir.exists())
            {
            	tomcatMgrDir.mkdir();
            }
            // true asks for the SSL connector's port. In the non-virtual-center branch this port
            // goes into the external URL.
            sPortString = getPortString(sRoot, true);
 		}
		// The install directory holds the .war files and the property templates read at the end of
		// install.
		sInstallerPath =  FLWUtilities.readIAVar(ip,"$USER_INSTALL_DIR$").toString();
	    System.out.println("CustomModifyFiles installerpath = " + sInstallerPath);
	    ProductVersionNumber = FLWUtilities.readIAVar(ip,"$PRODUCT_VERSION_NUMBER$").toString();
     	System.out.println("CustomModifyFiles version = " + ProductVersionNumber);
         // getUserInputString strips surrounding quotes. The password is kept only in the field
         // for later encryption, and its installer variable is blanked below.
         VirtualCenterUserNameValue = getUserInputString( ip,"$USER_INPUT_VCENTER_USER_NAME$");
         VirtualCenterPasswordValue = getUserInputString( ip,"$USER_SUPPLIED_PASSWORD$");

        String url;
        if ((bInstallingOnvCenter) || (bInstallingOnWebClient))
        {
            System.out.println("CustomModifyFiles - The machine is a virtual center server");
                String sIp = getUserInputString(ip, "$USER_INPUT_VCENTER_SERVER_IP$");
                url = "https://" + (isValidIPv6(sIp) ? "[" + sIp.trim() + "]" : sIp);
               	VirtualCenterURLValue = "url = " + url + "/sdk/vim";
               	FLWUtilities.setIAVar(ip, "$USER_INPUT_VCENTER_SERVER_IP$", sIp);
            FLWUtilities.setIAVar(ip,"$USER_INPUT_VCENTER_USER_NAME$", VirtualCenterUserNameValue);
            // Clears the password variable once its value is held in the field.
            FLWUtilities.setIAVar(ip,"$USER_SUPPLIED_PASSWORD$", "");
            // Only web-client mode fetches a thumbprint in this branch. On the virtual center host
            // ServerThumbprintValue stays empty and $REGISTRATION_STATUS$ is not set.
            if (bInstallingOnWebClient)
            {
            	ServerThumbprintValue = "";
               	VirtualCenterExternalURLValue = url + "/RenneMexAdapterWebClient/" + Default_ZIPFilename;
                try
                {
                	ServerThumbprintValue = getThumbprint(new URL(url));
                	// null means the connection or the digest failed, so the action stops before
                	// any property file is written.
                	if (ServerThumbprintValue == null)
                	{
        	            FLWUtilities.setIAVar(ip, "$REGISTRATION_STATUS$", "FAIL");
                		return;
                	}
                	else
                	{
        	            FLWUtilities.setIAVar(ip, "$REGISTRATION_STATUS$", "SUCCESS");
                	}
                }
                catch (MalformedURLException e)
                {
        	        FLWUtilities.setIAVar(ip, "$REGISTRATION_STATUS$", "FAIL");
                	return;
                }
            }

            System.out.println("CustomModifyFiles: VirtualCenterExternalURLValue: " + VirtualCenterExternalURLValue);
            System.out.println("CustomModifyFiles: ServerThumbprintValue: " + ServerThumbprintValue);
        }
        else
        {
           	System.out.println("CustomModifyFiles  - The machine is not a virtual center server");
            VirtualCenterIPValue = getUserInputString(ip, "$USER_INPUT_VCENTER_SERVER_IP$");
            
           	Non_VirtualCenterIP = getUserInputString(ip, "$USER_INPUT_TOMCAT_SERVER_IP$");
            VirtualCenterURLValue = "url = https://" + (isValidIPv6(VirtualCenterIPValue) ? "[" + VirtualCenterIPValue.trim() + "]" : VirtualCenterIPValue) + "/sdk/vim";
            url = "https://" + (isValidIPv6(Non_VirtualCenterIP) ? "[" + Non_VirtualCenterIP.trim() + "]" : Non_VirtualCenterIP) + ":" + sPortString;
           	VirtualCenterExternalURLValue = url + "/RenneMexAdapterWebClient/" + Default_ZIPFilename;
           	FLWUtilities.setIAVar(ip,"$USER_INPUT_VCENTER_SERVER_IP$", VirtualCenterIPValue);
           	FLWUtilities.setIAVar(ip,"$USER_INPUT_VCENTER_USER_NAME$", VirtualCenterUserNameValue);
           	FLWUtilities.setIAVar(ip,"$USER_SUPPLIED_PASSWORD$", "");
           	FLWUtilities.setIAVar(ip,"$USER_INPUT_TOMCAT_SERVER_IP$", Non_VirtualCenterIP);
            try
            {
         		// The Tomcat address must be a literal IPv4 or IPv6 address, so host names fail.
         		// Because || short-circuits, the thumbprint is fetched only after the address
         		// passes, and it is stored in the field inside the condition.
         		if (((!isValidIPv4(Non_VirtualCenterIP) && (!isValidIPv6(Non_VirtualCenterIP)))) || ((ServerThumbprintValue = getThumbprint(new URL(url))) == null))
             	{
        	        FLWUtilities.setIAVar(ip, "$REGISTRATION_STATUS$", "FAIL");
                    System.out.println("CustomModifyFiles: Problem with IP(" + Non_VirtualCenterIP + ") or server thumbprint: " + ServerThumbprintValue);
             		return;
             	}
            	else
            	{
        	        FLWUtilities.setIAVar(ip, "$REGISTRATION_STATUS$", "SUCCESS");
            	}
            }
            catch (MalformedURLException e)
            {
                System.out.println("CustomModifyFiles: Problem with IP or server thumbprint bad URL: " + url);
        	    FLWUtilities.setIAVar(ip, "$REGISTRATION_STATUS$", "FAIL");
                return;
            }
        }
        // Each .war found in the install directory gets its own template rewritten. extUrl is
        // reset to that war's path before each rewrite.
        String webClientPluginPathString = new String (sInstallerPath + File.separator + "RenneMexAdapterWebClient.war");
        File plugInFile = new File(webClientPluginPathString);
        if ( plugInFile.exists() )
        {
           	// Overwrites the external URL set earlier so the written extUrl matches this war's
           	// context path.
           	VirtualCenterExternalURLValue = url + "/RenneMexAdapterWebClient/" + Default_ZIPFilename;
            System.out.println("CustomModifyFiles: DEFAULT_WAR_FILE_NAME - VirtualCenterExternalURLValue: " + VirtualCenterExternalURLValue);
            // Properties File:  extension.properties
            String PropertiesFileString = new String (sInstallerPath + File.separator  + "extension.properties");
            // Source File: source.properties
            String SourceFileString = new String(sInstallerPath + File.separator  + "source.properties");
            // source.properties is the template that is read, and extension.properties is the
            // output that is overwritten.
            modifyPropertiesFile(SourceFileString, PropertiesFileString);
        }
        else
        {
            System.out.println("CustomModifyFiles: plug-in not found here: " + webClientPluginPathString);
        }
        // Checked independently of the first war, so both templates can be written in one run,
        // each with its own extUrl.
        webClientPluginPathString = new String (sInstallerPath + File.separator + "RenneMexAdapterHTMLWebClient.war");
        plugInFile = new File(webClientPluginPathString);
        if ( plugInFile.exists() )
        {
           	VirtualCenterExternalURLValue = url + "/RenneMexAdapterHTMLWebClient/" + Default_ZIPFilename;
           	System.out.println("CustomModifyFiles: DEFAULT_HTML_WAR_FILE_NAME - VirtualCenterExternalURLValue: " + VirtualCenterExternalURLValue);
           	System.out.println("CustomModifyFiles: DEFAULT_HTML_WAR_FILE_NAME - ServerThumbprintValue: " + ServerThumbprintValue);
            // Properties File:  extension.html.properties
            String propertiesFileString = new String (sInstallerPath + File.separator  + "extension.html.properties");
            // Source File: source.html.properties
            String sourceFileString = new String(sInstallerPath + File.separator  + "source.html.properties");
            modifyPropertiesFile(sourceFileString, propertiesFileString);
        }
        else
        {
            System.out.println("CustomModifyFiles: plug-in not found here: " + webClientPluginPathString);
        }
    }
   
    /**
     * Accepts colon-separated hex groups of 1 to 4 digits: exactly eight groups without "::", or
     * at most seven after "::" is collapsed to ":". For example, "fe80::1" becomes "fe80:1", two
     * groups, valid; "1:2:3:4:5:6:7:8" has eight groups, valid.
     */
    protected boolean isValidIPv6(String value)
    {
    	if ((value != null) && (value.trim().length() > 0))
    	{
    		String ipaddr = value.trim();
    		String[] subs;
    		int indexOfDoubleColon = ipaddr.indexOf("::");
    		if (indexOfDoubleColon >= 0)
    		{
    			// only one double colon allowed in address
    			if (ipaddr.indexOf("::", indexOfDoubleColon + 1) >= 0)
    				return false;
    			ipaddr = ipaddr.replaceAll("::", ":");
    			subs = ipaddr.split(":");
    			if (subs.length > 7)
    				return false;
    		}
    		else
    		{
	    		subs = ipaddr.split(":");
				if (subs.length != 8)
					return false;
    		}
    		for (String sub: subs)
    		{
    			int length = sub.length();
    			if (length > 4)
    				return false; // each section should have between 1 and 4 characters
    			try
    			{
    				// Parsed only to confirm the group is hex. Four hex digits are at most 0xffff,
    				// well inside the int range.
    				Integer.parseInt(sub, 16);
    			}
    			catch (NumberFormatException e)
    			{
    				return false; // each section must be hex
    			}
    		}
    		return true;
    	}
    	return false;
    }

    /**
     * Requires four dot-separated decimal parts, each at most 255 and written without leading
     * zeros. "7" passes, "010" parses to 10 but has length 3 where 2 is required and fails, and
     * "256" fails the range check.
     */
    protected boolean isValidIPv4(String value)
    {
    	if ((value != null) && (value.trim().length() > 0))
    	{
    		String ipaddr = value.trim();
    		String[] subs = ipaddr.split("\\.");
    		if (subs.length != 4)
    			return false;
    		for (String sub : subs)
    		{
    			int length = sub.length();
    			if (length > 3)
    				return false;
    			try
    			{
    				int subValue = Integer.parseInt(sub, 10);
    				if (subValue < 10)
    				{
    					if (length != 1)
    						return false;
    				}
    				else if (subValue < 100)
    				{
    					if (length != 2)
    						return false;
    				}
    				else if (subValue > 255)
    					return false;
    			}
    			catch (NumberFormatException e)
    			{
    				return false;
    			}
    		}
    		return true;
    	}
    	return false;
    }

    /**
     * Returns the server certificate's SHA-1 digest as lowercase hex bytes joined by colons; 20
     * bytes give 59 characters such as "ab:01:...". Returns null when the URL is not HTTPS or when
     * connecting or hashing fails.
     */
    protected String getThumbprint(URL url)
    {
        // Create a trust manager that does not validate certificate chains
        TrustManager[] trustAllCerts = new TrustManager[] {new X509TrustManager() {
                public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                        return null;
                }
                public void checkClientTrusted(X509Certificate[] certs, String authType) {
                }
                public void checkServerTrusted(X509Certificate[] certs, String authType) {
                }
        }
        };
        
        // Use the all-trusting trust manager for this connection only
        try {
                SSLContext sslContext = SSLContext.getInstance("SSL");
                sslContext.init(null, trustAllCerts, new SecureRandom());
                HostnameVerifier allHostsValid = new HostnameVerifier() {
                        public boolean verify(String hostname, SSLSession session) {
                                return true;
                        }
                };
                // openConnection does not connect yet, so the socket factory and hostname verifier
                // set below apply to the connect() call that follows.
                URLConnection conn = url.openConnection();
                if (conn instanceof HttpsURLConnection)
                {
                    HttpsURLConnection connection = (HttpsURLConnection)conn;
                    connection.setSSLSocketFactory(sslContext.getSocketFactory());
                    connection.setHostnameVerifier(allHostsValid);
                    try
                    {
                        connection.connect();
                        
                        StringBuffer buffer = new StringBuffer();
                        // certs[0] is the server's own certificate, first in the presented chain;
                        // only that certificate is hashed.
                        Certificate[] certs = connection.getServerCertificates();
                            MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
                            messageDigest.update(certs[0].getEncoded());
                            byte[] digest = messageDigest.digest();
                            // %02x keeps leading zeros, so byte 0x0a prints "0a". Only the bytes
                            // after the first get a leading colon.
                            buffer.append(String.format("%02x", digest[0]));
                            for (int count = 1; count < digest.length; count++)
                            {
                                buffer.append(String.format(":%02x", digest[count]));
                            }
                        return (buffer.toString());
                    }
                    catch(Exception e)
                    {
                       System.out.println(e.getMessage());
                    }
                    finally
                    {
                    	// Runs after the return value is built as well as after an error, so the
                    	// connection is always released.
                    	connection.disconnect();
                    }
                }
                return (null);
        }
        catch (Exception exp)
        {
                System.out.println("Problem getting the Server Certificate Thumbprint: " + exp.getMessage());
        }
        return (null);
    }
    
    /**
     * Scans server.xml under conf, or under configuration if conf is missing, for the first
     * Connector of the requested kind and returns its port attribute. A ${name} port is resolved
     * from catalina.properties in the same directory. Returns "8443" when no connector matches,
     * and null when reading fails.
     */
    private String getPortString(String sRoot, boolean bSecure)
    {
        File configurationDir=new File(sRoot + File.separator + "conf");
        if(!configurationDir.exists())
        {
            configurationDir=new File(sRoot + File.separator + "configuration");
        }
        String ServerXml = new String(configurationDir.getAbsolutePath().toString() + File.separator + "server.xml");
        System.out.println("CustomModifyFiles: ServerXml path: " + ServerXml);
        String port = "";
        BufferedReader tmpServerxml = null;
        try
        {
        	tmpServerxml = new BufferedReader(new FileReader(ServerXml));
        	// Each pass reads one character only to detect end of file, then reset() rewinds so
        	// findTag sees that character. mark(1) at the bottom of the loop marks the position
        	// for the next pass.
        	char[] tempBuffer = new char[1];
        	tmpServerxml.mark(1);
        	while (tmpServerxml.read(tempBuffer) != -1)
        	{
        		tmpServerxml.reset();
	           	if (findTag("Connector", tmpServerxml))
	           	{
	           		String[] attributes = getTagAttributes(tmpServerxml);
	           		boolean bFound = false;
	           		String protocolString = getAttributeValue(attributes, "protocol");
	           		// For HTTPS, SSLEnabled must be "true" and either the protocol must contain
	           		// "HTTP" or the scheme must be https. The attribute checks ignore case, but
	           		// the protocol contains() check is case-sensitive.
	           		if (bSecure)
	        		{
	           			// check for HTTPS secure port
	        			bFound = ((((protocolString != null) && (protocolString.contains("HTTP")))) || (hasAttributeValue(attributes, "scheme", "https")))  && (hasAttributeValue(attributes, "SSLEnabled", "true"));
	        		}
	        		else
	        		{
	        			// check for HTTP(non-secure) port
	        			bFound = ((protocolString != null) && (protocolString.contains("HTTP")));
	        		}
	        		if (bFound)
	        		{
	        			port = getAttributeValue(attributes, "port");
	            		System.out.println("Found port variable in server.xml: " + port);
		            	// For example, port="${https.port}" gives the key https.port. The first
		            	// catalina.properties line containing that key anywhere supplies the
		            	// trimmed text after '='.
		            	if(port.indexOf("$")!=-1)
		            	{
		            		// resolve ${name} through catalina.properties
		            		port=port.substring(port.indexOf('{')+1, port.indexOf('}'));
		                	// Kept as the result when no properties line contains the key.
		                	String result = DefaultManagementPort;
		            		String catalinaProperties = new String(configurationDir.getAbsolutePath().toString() + File.separator + "catalina.properties");
		            		BufferedReader readProps = null;
		            		try
		            		{
		            			readProps = new BufferedReader(new FileReader(catalinaProperties));
		                    	System.out.println("Printing port from catalina properties "+port);
		            			String readPropLine;
		                        while ((readPropLine = readProps.readLine()) != null)
		                        {
		                            if (readPropLine.indexOf(port) != -1)
		                            {
		                            	int equalIndex = readPropLine.indexOf("=");
		                                result = readPropLine.substring(equalIndex+1, readPropLine.length());
		                                if (result != null)
		                                	result = result.trim();
		                                break;
			                        }
		                        }
		            		}
		            		finally
		            		{
		            			if (readProps != null)
		            				readProps.close();
		            		}
		            		// Returns straight away. A read error in catalina.properties
		            		// propagates to the outer catch and yields null.
		            		return (result);
		            	}
	        			// Only the first matching connector is considered, even if its port is
	        			// empty.
	        			break;
	        		}
	           	}
        		tmpServerxml.mark(1);
        	}
        	if (port.length() == 0)
        		port = DefaultManagementPort;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// A failure returns null, which install stores in sPortString.
			port = null;
		}
	    finally
	    {			    	
	    	if(tmpServerxml!=null)
	    	{
	    		try 
	    		{
	    			tmpServerxml.close() ;
	    		} 
	    		catch (IOException e) 
	    		{
	    			e.printStackTrace();
	    		}
	    	}
	    }	        
    	return (port);
    }

    /**
     * A character-level state machine that consumes the reader up to the first start tag named
     * tagName followed by whitespace. It returns true with the reader just past that whitespace,
     * so getTagAttributes can read that tag's attributes next. Other tags are skipped through
     * getTagAttributes, end tags and comment bodies are passed over, and false is returned at end
     * of stream.
     */
    protected boolean findTag(String tagName, BufferedReader reader) throws IOException
    {
    	if ((tagName != null) && (tagName.length() > 0))
    	{
    		final int TOP_LEVEL = 0;
    		final int TAG_OPEN = 1;
    		final int TAG_NAME = 2;
    		final int INSIDE_TAG = 3;
    		final int IGNORE_COMMENT = 5;
    		final int CHECK_END_COMMENT = 6;
    		final int END_BLOCK_COMMENT = 7;
    		final int TAG_FOUND = 10;
    		int state = TOP_LEVEL;
    		char[] buffer = new char[1];
    		int index = 0;
    		while (reader.read(buffer) != -1)
    		{
    			switch(state)
    			{
    				case TOP_LEVEL:
    					if (buffer[0] == '<')
    					{
    						state = TAG_OPEN;
    						index = 0;
    					}
    					break;
		
    				case TAG_OPEN:
    					// The first name character is compared at index 0. On a mismatch, '!'
    					// leads to comment handling, '/' (an end tag) returns to text, and
    					// anything else enters a tag whose body is skipped.
    					if (buffer[0] == tagName.charAt(index))
    					{
    						index++;
    						state = TAG_NAME;
    					}
    					else
    					{
    						// "<!" not followed by "--", such as a DOCTYPE, is handled like an
    						// ordinary non-matching tag.
    						if (buffer[0] == '!')
    							state = IGNORE_COMMENT;
    						else if (buffer[0] == '/')
    							state = TOP_LEVEL;
    						else
    							state = INSIDE_TAG;
    					}
    					break;
		
    				case TAG_NAME:
    					if (buffer[0] == tagName.charAt(index))
    					{
    						index++;
    						// After the whole name matches, the next character decides.
    						// "<Connector " succeeds, "<ConnectorX" becomes a skipped tag, and
    						// "<Connector>" with no attributes returns to text without a match.
    						if (tagName.length() == index)
    							state = TAG_FOUND;
    						else if (tagName.length() < index)
    							state = INSIDE_TAG;
    					}
    					else
    						state = INSIDE_TAG;
    					break;

    				case INSIDE_TAG:
    					// Whitespace inside a non-matching tag switches to attribute skipping. The
    					// next character is consumed, then getTagAttributes reads to the tag's
    					// closing '>' and skips quoted values, so a '>' inside quotes doesn't end
    					// the tag early.
    					if (Character.isWhitespace(buffer[0]))
    						state = TOP_LEVEL + 4;
    					else if (buffer[0] == '>')
    						state = TOP_LEVEL;
    					break;

    				case TOP_LEVEL + 4: // skip attributes
    					getTagAttributes(reader);
    					state = TOP_LEVEL;
    					break;

    				case IGNORE_COMMENT:
    					if (buffer[0] == '-')
    						state = CHECK_END_COMMENT;
    					else
    						state = INSIDE_TAG;
    					break;

    				case CHECK_END_COMMENT:
    					if (buffer[0] == '-')
    						state = END_BLOCK_COMMENT;
    					else
    						state = INSIDE_TAG;
    					break;

    				// A comment ends only at "-->". Any other character after one or two dashes
    				// resumes the search for the next dash, so a tag inside "<!-- ... -->" is
    				// never matched.
    				case END_BLOCK_COMMENT:
    					if (buffer[0] == '-')
    						state = END_BLOCK_COMMENT + 1;
    					break;
					
    				case END_BLOCK_COMMENT + 1:
    					if (buffer[0] == '-')
    						state = END_BLOCK_COMMENT + 2;
    					else
    						state = END_BLOCK_COMMENT;
    					break;

    				case END_BLOCK_COMMENT + 2:
    					if (buffer[0] == '>')
    						state = TOP_LEVEL;
    					else
    						state = END_BLOCK_COMMENT;
    					break;

    				case TAG_FOUND:
    					if (Character.isWhitespace(buffer[0]))
    						return true;
    					else if (buffer[0] == '>')
    						state = TOP_LEVEL;
    					else
    						state = INSIDE_TAG;
    					break;		
    			}
    		}
    	}
    	return false;
    }

    /**
     * Reads from just after a tag name to its closing '>' and returns each double-quoted attribute
     * as raw text such as port="8443", quotes and any spaces around '=' included. Whitespace, '/'
     * and '?' between attributes are skipped. If the stream ends before '>', whatever was
     * collected is returned.
     */
    protected String[] getTagAttributes(BufferedReader reader) throws IOException
    {
    	ArrayList<String> result = new ArrayList<String>();
    	final int STATE_START = 0;
    	final int STATE_ATTRIBUTE_NAME = 1;
    	final int STATE_VALUE = 2;
    	final int STATE_QUOTED_VALUE = 3;
    	int state = STATE_START;
    	char[] buffer = new char[1];
    	StringBuilder attributeBuilder = new StringBuilder();
    	while (reader.read(buffer) != -1)
    	{
    		switch(state)
    		{
    			case STATE_START: // waiting for an attribute or '/>'
    				if (buffer[0] == '>')
    					return result.toArray(new String[0]);
    				else if ((buffer[0] == '/') || (buffer[0] == '?') || (Character.isWhitespace(buffer[0])))
    					break;
    				attributeBuilder.append(buffer[0]);
    				state = STATE_ATTRIBUTE_NAME;
    				break;
    			case STATE_ATTRIBUTE_NAME:
    				attributeBuilder.append(buffer[0]);
    				if (buffer[0] == '=')
    					state = STATE_VALUE;
    				break;
    			case STATE_VALUE:
    				attributeBuilder.append(buffer[0]);
    				// STATE_VALUE + 1 is STATE_QUOTED_VALUE, so the opening quote switches to
    				// collecting the quoted text until the closing quote ends the entry.
    				if (buffer[0] == '"')
    					state = STATE_VALUE + 1;
    				break;
    			case STATE_QUOTED_VALUE:
    				attributeBuilder.append(buffer[0]);
    				if (buffer[0] == '"')
    				{
    					String attributeString = attributeBuilder.toString();
    					result.add(attributeString);
    					attributeBuilder = new StringBuilder();
    					state = STATE_START;
    				}
    				break;
    		}
    	}
    	return result.toArray(new String[0]);
    }

    /**
     * Uses the first entry whose name matches the attribute, ignoring case, and compares its
     * unquoted value, also ignoring case. For example, SSLEnabled="TRUE" matches ("SSLEnabled",
     * "true"). Returns false when any argument is null or no entry has that name.
     */
    protected boolean hasAttributeValue(String[] attributes, String attribute, String value)
    {
    	if ((attributes != null) && (attribute != null) && (value != null))
    	{
    		String upperAttribute = attribute.toUpperCase();
    		String upperValue = value.toUpperCase();
    		for (String entry : attributes)
    		{
    			String[] attributePair = entry.split("=");
    			if (attributePair.length > 1)
    			{
    				String compareAttribute = attributePair[0].trim().toUpperCase();
    				if (upperAttribute.equals(compareAttribute))
    				{
    					// Uppercasing before unquoting leaves the quote characters unchanged, so
    					// unquoting still works.
    					String compareValue = getTrimmedAttributeValue(attributePair[1].trim().toUpperCase());
    					return (upperValue.equals(compareValue));
    				}
    			}
    		}
    	}
    	return false;
    }
    
    /**
     * Same lookup as hasAttributeValue, but returns the value in its original case with quotes
     * removed, or null when no entry matches. For example, entry ' port="8443"' splits to " port"
     * and "\"8443\"", which become "8443".
     */
    protected String getAttributeValue(String[] attributes, String attribute)
    {
    	if ((attributes != null) && (attribute != null))
    	{
    		String upperAttribute = attribute.toUpperCase();
    		for (String entry : attributes)
    		{
    			String[] attributePair = entry.split("=");
    			if (attributePair.length > 1)
    			{
    				String compareAttribute = attributePair[0].trim().toUpperCase();
    				if (upperAttribute.equals(compareAttribute))
    				{
    					String result = attributePair[1].trim();
    					return (getTrimmedAttributeValue(result));
    				}
    			}
    		}
    	}
    	return null;
    }

    /**
     * Removes one leading and one trailing double quote, so "\"8443\"" becomes 8443. A null value
     * gives null.
     */
    protected String getTrimmedAttributeValue(String value)
    {
    	String result = null;
    	if (value != null)
    	{
   			if (value.charAt(0) == '"')
   				result = value.substring(1);
   			if (value.charAt(value.length()-1) == '"')
   				result = result.substring(0, result.length() - 1);
    	}
    	return (result);
    }


    /**
     * Copies the template line by line to the output. Lines starting with url, userName, password,
     * extUrl, serverThumbprint or version are replaced with that key and the current field value;
     * other lines are copied unchanged. Matching is by prefix, so a line like "versionInfo=x" is
     * replaced too.
     */
    protected void modifyPropertiesFile(String SourceFile, String ConfigXMLFile)
    {
     	System.out.println("Inside ModifyProperties File with file: " + SourceFile);
         
    	PrintWriter out = null;
        try
        {
        	BufferedReader tmpIn = new BufferedReader(new FileReader(SourceFile));
            String inputLine = "";
            String encryptUsername = "";
            String encryptPassword = "";
            
            Encryption ciphr = new Encryption();
            	
            // The template is opened first, so if it is missing the exception comes before the
            // output file is created or truncated.
            out = new PrintWriter(new BufferedWriter(new FileWriter(ConfigXMLFile)));
                
            // Each credential is encrypted once, before the loop, and the same ciphertext is
            // written to every matching line.
            encryptUsername = ciphr.encrypt(VirtualCenterUserNameValue);
            encryptPassword = ciphr.encrypt(VirtualCenterPasswordValue);
                
            while ((inputLine = tmpIn.readLine()) != null)
            {
                 if (inputLine.startsWith("url"))
                 {
                     System.out.println("URL IP");
                     // VirtualCenterURLValue already holds the whole "url = ..." line, so it
                     // replaces the line as is.
                     inputLine = VirtualCenterURLValue;
                     System.out.println("Url = " + inputLine );
                 }
                 else if (inputLine.startsWith("userName"))
                 {
                     System.out.println("Username");
                     inputLine = "userName = " + encryptUsername;
                     System.out.println("Username = " + inputLine);
                 }
                 else if (inputLine.startsWith("password"))
                 {
                     System.out.println("password");
                     inputLine = "password = " + encryptPassword;
                     System.out.println("Password = password = ********");
                 }
                 else if (inputLine.startsWith("extUrl"))
                 {
                     System.out.println("extUrl");
                     inputLine = "extUrl = " + VirtualCenterExternalURLValue;
                     System.out.println("extUrl = " + inputLine);
                 }
                 else if (inputLine.startsWith("serverThumbprint"))
                 {
                     System.out.println("serverThumbprint");
                     inputLine = "serverThumbprint = " + ServerThumbprintValue;
                     System.out.println("serverThumbprint = " + inputLine);
                 }
                 else if (inputLine.startsWith("version"))
                 {
                     System.out.println("version");
                     inputLine = "version = " + ProductVersionNumber;
                     System.out.println("version = " + inputLine);
                 }
                out.println(inputLine);
            }
            // The output is flushed and closed before the input is closed. Both are skipped if an
            // exception interrupts the copy.
            out.flush();
            out.close();
            tmpIn.close();
        }
        catch (Exception e){
           // Failures are printed and swallowed, so install goes on to the next war regardless.
           e.printStackTrace();
        }
    }
 
    /**
     * Strips any number of surrounding double-quote pairs: "\"\"a\"\"" becomes a. A quoted value
     * of two or fewer characters, such as "\"\"" or a lone quote, becomes empty. Returns null when
     * the variable is unset.
     */
    private String getUserInputString(InstallerProxy ip, String key)
    {
		String result = (String)FLWUtilities.readIAVar(ip, key);
        if (result != null)
        {
        	// strip surrounding quotes from the IA variable value
            while ((result.startsWith("\"")) && (result.endsWith("\"")))
            {
            	if (result.length() < 3)
            		result = "";
            	else
            		result = result.substring(1,result.length()-1);
            }
        }
    	return result;
    }

}

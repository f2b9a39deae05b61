package com.rennemex.webclientplugin;

import com.rennemex.util.FLWUtilities;
import com.rennemex.util.RegistryReaderUtil;
import com.rennemex.util.Utilities;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

// This class will be used for copying .war file to the tomcat webapps dir, after removing the already installed WAR file
public class  CustomReplaceWarFile extends CustomCodeAction
{
    /**
     * sInstallFolderPath is set only by install() and read by every helper below, so helpers
     * called before install() build paths from null. sInstallerPath is static and only logged.
     */
    private String sInstallFolderPath = null;
    private static String sInstallerPath = null;

    public CustomReplaceWarFile()
    {

    }

    
    public void uninstall(UninstallerProxy uninstallerProxy) throws InstallException
    {
    }

    public String getInstallStatusMessage()
    {
        return "";
    }

    public String getUninstallStatusMessage()
    {
        return "";
    }

    /**
     * Deploys up to two plug-in WARs, one after the other. When the web client flag is set, their
     * contents are unpacked into the web client package cache. Otherwise the WARs are copied into
     * the servlet container's webapps directory. Failures are logged and swallowed, so this never
     * fails the install.
     */
    public void install(InstallerProxy ip) throws InstallException {
    	
 
        System.out.println("**********************REPLACE*******************************");
            // Get the Installer Launcher path
              
            sInstallerPath = ip.getVariable("$INSTALLER_LAUNCH_DIR$").toString();
            
            System.out.println("CustomReplaceWarFile:installerpath = " +sInstallerPath);
                    
            // Get the Install path 
            sInstallFolderPath =  ip.getVariable("$USER_INSTALL_DIR$").toString();
            System.out.println("CustomReplaceWarFile:installfolderpath = " +sInstallFolderPath);
            
            // equals is case-sensitive, so only the exact value "YES" selects the cache path.
            if("YES".equals(FLWUtilities.readIAVar(ip, "$INSTALLING_ON_VCENTER_WEB_CLIENT$"))){
            	installOnWebClientDirectly(ip,sInstallFolderPath);
            } else {
            	String sRoot = "";
            	String os = System.getProperty("os.name");
            	// Substring match on os.name; any name without these fragments takes the registry
            	// path below.
            	if (os != null && (os.indexOf("nux") >= 0 || os.indexOf("nix") >= 0 || os.indexOf("aix") >= 0)) {
            		// A fixed appliance directory, when present, wins over the environment
            		// variables.
            		File vCenterHome = new File("/usr/lib/vmware-vpx");
            		if (vCenterHome != null && vCenterHome.exists() && vCenterHome.isDirectory()) {
            			//vCenter Server Appliance, find the tomcat directory
            			sRoot = vCenterHome.getAbsolutePath() + File.separator + "tomcat";
            			System.out.println("CustomReplaceWarFile : vCenter Server Appliance tomcat: " + sRoot);
            		} else {
            			// CATALINA_BASE is preferred; a missing or blank value falls back to
            			// CATALINA_HOME.
            			sRoot = System.getenv("CATALINA_BASE");
            			if (sRoot == null || sRoot.trim().length() == 0) {
            				sRoot = System.getenv("CATALINA_HOME");
            			}
            			// Strips one trailing separator so the later joins do not double it, e.g.
            			// "/opt/tomcat/" becomes "/opt/tomcat".
            			if (sRoot != null && sRoot.endsWith(File.separator)) {
            				sRoot = sRoot.substring(0, sRoot.length() - File.separator.length());
            			}
            			System.out.println("CustomReplaceWarFile : tomcat: " + sRoot);
            		}	
            	} else {
            		// Reading Windows Registry to Find Directory Service File Path
            		String  sServicePath = null;

            		// Retrieve the directory name where tomcat is installed
            		sRoot = RegistryReaderUtil.getInstance().getTomcatDirectoryRoot();
            		// Without a version or a service path, install returns here and neither WAR is
            		// deployed, even when sRoot was found.
            		String sTomcatVersion = RegistryReaderUtil.getInstance().getTomcatVersion();
            		if (sTomcatVersion == null) {
            			return;
            		}
            		sServicePath = RegistryReaderUtil.getInstance().getTomcatDirectoryServicePath(sTomcatVersion);
            		if (sServicePath == null)
            		{
            			return;
            		}

            		// Expects a space between the executable and its arguments, and cuts at the
            		// last one. Unquoted "C:\T\bin\t.exe //RS//X" gives "C:\T\bin\t.exe". Quoted
            		// "\"C:\P F\t.exe\" //RS//X" also drops the opening quote and the closing
            		// quote before the space.
            		int iSpace = sServicePath.lastIndexOf(" ");
            		if (sServicePath.indexOf("\"") == -1) {
            			sServicePath = sServicePath.substring(0, iSpace).trim();
            		}
            		else {
            			sServicePath = sServicePath.substring(1, iSpace-1).trim();
            		}

            		File tomcat = new File(sServicePath);             
            		System.out.println("CustomInstallWARFile : tomcat = " +tomcat.toString());	
            		// Presence of the service executable is only logged; it does not stop the
            		// deployment.
            		boolean bIsTomcatPresent = tomcat.isFile();
            		System.out.println("CustomInstallWARFile : tomcatpresent is " +  (bIsTomcatPresent ==true ?"Present" :"Not Present"));            		
            	}
                // A null root ends the install with nothing deployed, e.g. when neither
                // environment variable is set.
                if(sRoot == null)
                {
                    return;
                }
                
                String WARFilename;
                
                // Whether this block runs depends on this fixed file name, but the file actually
                // copied is the name read from local.properties, which may differ.
                String webClientPluginPathString = new String(sInstallFolderPath + File.separator + "RenneMexAdapterWebClient.war");
                
                File plugInFile = new File(webClientPluginPathString);
                if (plugInFile.exists()) {
                	// Any exception here is logged and swallowed, and processing goes on to the
                	// HTML WAR.
                	try{
                		// Get WAR file name from local.properties file.
                		WARFilename = getWarFileName();
                        
                        System.out.println("Before starting war file and folder deletion.");

                        // Create a File out of IA's WAR file
                        File IA_WARFile = new File(sInstallFolderPath + File.separator + WARFilename);
                        System.out.println("CustomInstallWARFile : IA_WARFILE = " + IA_WARFile);

                        // Only logged. A missing source makes copyFile return false, and the
                        // rename that follows then fails.
                        boolean bIsIaWarFilePresent = IA_WARFile.isFile();
                        System.out.println("CustomInstallWARFile : IA_WARFILE is " +  (bIsIaWarFilePresent ==true ?"Present" :"Not Present"));

                        // Create a temporary copy first under the name "Copy.war". We'll rename it later...
                        File IA_WARFileCopy = new File(sInstallFolderPath + File.separator + "Copy.war");
                        System.out.println("CustomInstallWARFile : IA_WARFILE_COPY = " + IA_WARFileCopy);
                        
                        // Create a File out of the WAR file in the tomcat folder
                        File Tomcat_WARFile = new File(sRoot +  File.separator + "webapps"+File.separator+WARFilename);
                        System.out.println("CustomInstallWARFile : Tomcat_WARFile = " + Tomcat_WARFile);

                        boolean bIsTcWarFilePresent = Tomcat_WARFile.isFile();
                        System.out.println("CustomInstallWARFile : IA_WARFILE is " +  (bIsTcWarFilePresent ==true ?"Present" :"Not Present"));
        
                        // creating string for the extracted file from war file
                        String sTomcatViPluginRoot = Tomcat_WARFile.toString().replace(".war", "");
                        // replace removes every ".war" in the whole path, not only the suffix,
                        // e.g. ".../webapps/P.war" gives ".../webapps/P", the folder the container
                        // expands the WAR into.
                        File Tomcat_WARFolder = new File(sTomcatViPluginRoot);
                        System.out.println("Tomcat_WARFolder = " + Tomcat_WARFolder.toString());
                        
                        // Delete WAR File
                        if (Tomcat_WARFile.isFile()){
                            System.out.println("WAR File is present in the WebApp folder...ie: Try to delete the file");
                            // The old WAR and its expanded folder are both removed before the new
                            // file arrives. The delete result is only logged.
                            boolean WARFile_deleted = Tomcat_WARFile.delete();
                            System.out.println("War File was " + (WARFile_deleted == true? "Deleted" : "Not Deleted"));
                        }
                        else
                        {
                            System.out.println("WARFile is not present");
                        }

                        // Delete WAR File Folder structure
                        if(Tomcat_WARFolder.exists())
                        {
                            System.out.println("CustomDeleteWarFile : Tomcat folder exist... " + Tomcat_WARFolder.toString());
                            // deleteDir stops at the first entry it cannot delete, which can leave
                            // a partly emptied folder behind.
                            boolean DeleteWARFileFolder = deleteDir(Tomcat_WARFolder); // This method will delete all files and sub-folders.
                            System.out.println("CustomReplaceWarFile: WAR Folder was " + (DeleteWARFileFolder == true ? "Deleted" : "Not Deleted"));
                        }
                        else
                        {
                            System.out.println("Tomcat folder doesn't exist...");
                        }

                        // Create temporary copy of WAR file in the installation directory.
                        boolean bCopy = copyFile(IA_WARFile, IA_WARFileCopy);
                        // Copying to Copy.war keeps the packaged WAR in the install folder. Moving
                        // the finished copy means webapps gets a fully written file whenever the rename works.
                        System.out.println("Copy: " + ((bCopy == true) ? "Successful" : "Failed"));

                        // Move copied file into the webapps directory under its original name
                        boolean bFileRenamed = IA_WARFileCopy.renameTo(Tomcat_WARFile);
                        // renameTo can return false, e.g. across file systems. The copy is then
                        // written into webapps directly and Copy.war is removed.
                        if (!bFileRenamed && bCopy) {
                            bFileRenamed = copyFile(IA_WARFileCopy, Tomcat_WARFile);
                            IA_WARFileCopy.delete();
                        }
                        System.out.println("Rename: " + ((bFileRenamed == true) ? "Successful" : "Failed"));

                	} catch (Exception e)
                	{
                		System.out.println("exception = " +e);
                	}
                } else {
                	// this possible error is currently ignored
                	System.out.println("CustomReplaceWarFile: plug-in war file not found here: " + webClientPluginPathString);	
                }
                
                // TODO - use constants for WAR names
                webClientPluginPathString = new String(sInstallFolderPath + File.separator + "RenneMexAdapterHTMLWebClient.war");
                
                plugInFile = new File(webClientPluginPathString);
                // Same steps as the first WAR; keep the two blocks in step. Both use the same
                // Copy.war name, so a copy left behind by a failed rename is overwritten here.
                if (plugInFile.exists()) {
                	try{
                		// Get WAR file name from local.properties file.
                		WARFilename = getHTMLWarFileName();
                        
                        System.out.println("Before starting war file and folder deletion.");

                        // Create a File out of IA's WAR file
                        File IA_WARFile = new File(sInstallFolderPath + File.separator + WARFilename);
                        System.out.println("CustomInstallWARFile : IA_WARFILE = " + IA_WARFile);

                        boolean bIsIaWarFilePresent = IA_WARFile.isFile();
                        System.out.println("CustomInstallWARFile : IA_WARFILE is " +  (bIsIaWarFilePresent ==true ?"Present" :"Not Present"));

                        // Create a temporary copy first under the name "Copy.war". We'll rename it later...
                        File IA_WARFileCopy = new File(sInstallFolderPath + File.separator + "Copy.war");
                        System.out.println("CustomInstallWARFile : IA_WARFILE_COPY = " + IA_WARFileCopy);
                        
                        // Create a File out of the WAR file in the tomcat folder
                        File Tomcat_WARFile = new File(sRoot +  File.separator + "webapps"+File.separator+WARFilename);
                        System.out.println("CustomInstallWARFile : Tomcat_WARFile = " + Tomcat_WARFile);

                        boolean bIsTcWarFilePresent = Tomcat_WARFile.isFile();
                        System.out.println("CustomInstallWARFile : IA_WARFILE is " +  (bIsTcWarFilePresent ==true ?"Present" :"Not Present"));
        
                        // creating string for the extracted file from war file
                        String sTomcatViPluginRoot = Tomcat_WARFile.toString().replace(".war", "");
                        File Tomcat_WARFolder = new File(sTomcatViPluginRoot);
                        System.out.println("Tomcat_WARFolder = " + Tomcat_WARFolder.toString());
                        
                        // Delete WAR File
                        if (Tomcat_WARFile.isFile()){
                            System.out.println("WAR File is present in the WebApp folder...ie: Try to delete the file");
                            boolean WARFile_deleted = Tomcat_WARFile.delete();
                            System.out.println("War File was " + (WARFile_deleted == true? "Deleted" : "Not Deleted"));
                        }
                        else
                        {
                            System.out.println("WARFile is not present");
                        }

                        // Delete WAR File Folder structure
                        if(Tomcat_WARFolder.exists())
                        {
                            System.out.println("CustomDeleteWarFile : Tomcat folder exist... " + Tomcat_WARFolder.toString());
                            boolean DeleteWARFileFolder = deleteDir(Tomcat_WARFolder); // This method will delete all files and sub-folders.
                            System.out.println("CustomReplaceWarFile: WAR Folder was " + (DeleteWARFileFolder == true ? "Deleted" : "Not Deleted"));
                        }
                        else
                        {
                            System.out.println("Tomcat folder doesn't exist...");
                        }

                        // Create temporary copy of WAR file in the installation directory.
                        boolean bCopy = copyFile(IA_WARFile, IA_WARFileCopy);
                        System.out.println("Copy: " + ((bCopy == true) ? "Successful" : "Failed"));

                        // Move copied file into the webapps directory under its original name
                        boolean bFileRenamed = IA_WARFileCopy.renameTo(Tomcat_WARFile);
                        if (!bFileRenamed && bCopy) {
                            bFileRenamed = copyFile(IA_WARFileCopy, Tomcat_WARFile);
                            IA_WARFileCopy.delete();
                        }
                        System.out.println("Rename: " + ((bFileRenamed == true) ? "Successful" : "Failed"));

                	} catch (Exception e)
                	{
                		System.out.println("exception = " +e);
                	}
                } else {
                	// this possible error is currently ignored
                	System.out.println("CustomReplaceWarFile: plug-in war file not found here: " + webClientPluginPathString);	
                }
        }

    }
    
    
    /**
     * This method retrieves WAR file name from local.properties file.
     * @return WAR file name
     */
    protected String getWarFileName() {
    	// Returns the "WARFilename" property from local.properties in the install folder. A
    	// missing file or an empty value gives the default name.
    	final String defaultWARFileName = "RenneMexAdapterWebClient.war";
        String WARFilename = defaultWARFileName;
    	
        File localpropertiesFile;
        localpropertiesFile = new File(sInstallFolderPath + File.separator + "local.properties");
        System.out.println("localpropertiesFile = " +localpropertiesFile.toString());	
        
        if(localpropertiesFile.exists()){
        WARFilename = Utilities.getProperty("WARFilename",localpropertiesFile);
        System.out.println("WARFilename = " +WARFilename);
        if ( WARFilename.equals("")){
            System.out.println("WARFilename is not present in the local.properties... Trying Default");
            WARFilename = defaultWARFileName;
        }
        }
        else{
            System.out.println("Local.properties file doesn't exist.....Trying Default");
            WARFilename = defaultWARFileName;
        }
        return WARFilename;
    } 
    
    
    /**
     * This method retrieves HTML WAR file name from local.properties file.
     * @return HTML WAR file name
     */
    protected String getHTMLWarFileName() {
    	// Same as getWarFileName, but reads the "HTMLWARFilename" key and has its own default.
    	final String defaultWARFileName = "RenneMexAdapterHTMLWebClient.war";
        String WARFilename = defaultWARFileName;
    	
        File localpropertiesFile;
        localpropertiesFile = new File(sInstallFolderPath + File.separator + "local.properties");
        System.out.println("localpropertiesFile = " +localpropertiesFile.toString());	
        
        if(localpropertiesFile.exists()){
        WARFilename = Utilities.getProperty("HTMLWARFilename",localpropertiesFile);
        System.out.println("HTMLWARFilename = " +WARFilename);
        if ( WARFilename.equals("")){
            System.out.println("HTMLWARFilename is not present in the local.properties... Trying Default");
            WARFilename = defaultWARFileName;
        }
        }
        else{
            System.out.println("Local.properties file doesn't exist.....Trying Default");
            WARFilename = defaultWARFileName;
        }
        return WARFilename;
    } 
    
    /**
     * Returns true only when the byte count moved equals the source size. A missing source or an
     * I/O error gives false. An existing target is truncated first.
     */
    protected boolean copyFile(File in, File out)
    {
        boolean bRet = false;
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        
        try
        {
            inChannel = new FileInputStream(in).getChannel();
            outChannel = new FileOutputStream(out).getChannel();
            // One transferTo call may move fewer bytes than requested; there is no retry loop, so
            // a short transfer is reported as failure.
            long lCopied = inChannel.transferTo(0, inChannel.size(),  outChannel);
            bRet = (lCopied == inChannel.size());
        }
        catch (IOException e)
        {
            System.out.println("exception = " +e);
            bRet = false;
        }
        finally
        {
            try
            {
                if (inChannel != null)
                    inChannel.close();
                if (outChannel != null)
                    outChannel.close();
            }
            catch (IOException e)
            {
                System.out.println("exception = " +e);
            }
        }
        
        return bRet;
    }
    
    /**
     * Deletes depth-first, children before their parent. Stops and returns false at the first
     * failure. Also deletes a plain file, and returns false for a path that does not exist.
     */
    protected static boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i=0; i<children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }

        // The directory is now empty so delete it
        return dir.delete();
    }
    
    /**
     * Returns the value of the first line starting with "keyStr" in the given properties file,
     * with "-" and the product version appended.
     */
    protected String getWebClientPlugInFolderName(InstallerProxy ip, String sourcePropertyFileName) {
		String result = null;
		
		String sourceFileString = new String(FLWUtilities.readIAVar(ip, "$USER_INSTALL_DIR$").toString() 
                                             + File.separator + sourcePropertyFileName);
		
		BufferedReader tmpIn = null;
		
		try {
			tmpIn = new BufferedReader(new FileReader(sourceFileString));
		
			String[] inputParts;
			String inputLine = "";
			
			while ((inputLine = tmpIn.readLine()) != null) {
				// Any line with this prefix matches, including longer keys, and only the first
				// match is used.
				if (inputLine.startsWith("keyStr")) {
					inputParts = inputLine.split("=");
					if (inputParts.length > 1) {
						// Only the text between the first and second "=" is kept, e.g. "keyStr =
						// com.x.p" gives "com.x.p", and then "com.x.p-1.2.3" after the version is
						// appended. If no line matches or reading fails, result stays null and the
						// concatenation gives "null-" followed by the version.
						result = inputParts[1].trim();
						System.out.println("CustomInstallWARFile : Unique Id for this extension: " + result);
					} else {
						System.out.println("CustomInstallWARFile : problem with getting the extension name");
					}
					break;
				}
			}
			tmpIn.close();
				
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// append install version to the extension key name
		result += "-" + FLWUtilities.readIAVar(ip, "$PRODUCT_VERSION_NUMBER$").toString();
		
		return result;
	}
    
    /**
     * Two phases. First, copy the .zip entry out of the WAR into the install folder. Then unpack
     * it into a staging folder named after the extension and move that folder into the cache,
     * replacing any older copy. Returns the cache folder path, or null if the move into the cache
     * did not succeed.
     */
    protected String installIntoWebClientCache(InstallerProxy ip, File webClientCacheDir, String warFileName, String webClientPlugInFolderName) {
    	// Set only when the plug-in folder was installed into the cache
    	String destinationDirString = null;
    	
    	System.out.println("CustomReplaceWARFile.installOnWebClientDirectly() : web client cache dir: " + webClientCacheDir.getAbsolutePath());
			
		
    	// Build path to the install war file
		File IA_WARFile = new File(sInstallFolderPath + File.separator + warFileName);
        System.out.println("CustomInstallWARFile : IA_WARFILE = " + IA_WARFile);

        boolean bIsIaWarFilePresent = IA_WARFile.isFile();
        System.out.println("CustomInstallWARFile : IA_WARFILE is " +  (bIsIaWarFilePresent ==true ?"Present" :"Not Present"));
               
		// Need to evaluate and extract the zip file that is contained in the war file
    	File extractedZipFile = null;
    	ZipFile zipFile = null;
    	
    	if (IA_WARFile != null && IA_WARFile.exists() && bIsIaWarFilePresent) {
    		try {
    			zipFile = new ZipFile(IA_WARFile);
    			String fileName = null;
    			// To loop through each file in the zip
    			Enumeration<? extends ZipEntry> entries = zipFile.entries();
    			if (entries != null) {
    				ZipEntry zipEntry;
    				String outputFileName;
    				// If the WAR holds several .zip entries, the last one in entry order is used.
    				while (entries.hasMoreElements()) {
    					// Get the stored entry
    					zipEntry = entries.nextElement();
    					// zip entries within the war file can be directories
    					if (zipEntry.isDirectory()) {
    						continue;
    					}
    					// Get the name of the stored entry
						outputFileName = zipEntry.getName();
						// We're only going to be handling .zip files, no .war files contained in the war file
						if (outputFileName.endsWith(".zip")) {
		                    fileName = outputFileName;
						}
    				}
    			}
    			if (fileName != null) {
                    System.out.println("CustomInstallWARFile : zip file in the war file is: " + fileName);

                    // file name could have relative path, get just file name
                    // to create temporary file under the installation location
                    String[] fileNameParts = fileName.split("/");
                       
    				// Create the new file name where we are going to expand the file.
    				extractedZipFile = new File(sInstallFolderPath 
    													+ File.separator 
    													+ fileNameParts[fileNameParts.length - 1]);
                    // Only the last name segment is used, e.g. with "/" as the separator
                    // "lib/p.zip" lands at <install>/p.zip.
                    System.out.println("CustomInstallWARFile : destination file name: " + extractedZipFile);
    				// If the file exists, delete it before we create a new one
    				// We don't know if the war file has changed which would have an affect on the content of the zip file.
    				if (extractedZipFile.exists()) {
    					extractedZipFile.delete();
    				}
    					
					BufferedInputStream inputStream
						= new BufferedInputStream(zipFile.getInputStream(zipFile.getEntry(fileName)));
					FileOutputStream outputStream = new FileOutputStream(extractedZipFile);
					int bytesRead = 0;
					final int BUFFER_SIZE = 256;
					byte buffer[] = new byte[BUFFER_SIZE];
					while ((bytesRead = inputStream.read(buffer)) != -1) {
						if ( bytesRead > 0 ) {
							outputStream.write(buffer, 0, bytesRead);
						}
					}
					// Close the opened streams
					inputStream.close();
					outputStream.flush();
					outputStream.close();
				}
			} catch (Exception ex) {
                System.out.println("CustomInstallWARFile : Exception extracting .zip file: " + ex.getMessage());
			} finally {
				if (zipFile != null) {
					try {
						zipFile.close();
						zipFile = null;
					} catch (IOException ex) {
						// ignore.
					}
				}
			}
		}
    			
    	// Now we can unwrap the contents of the zip file in the default folder structure
		if (extractedZipFile != null) {
	           // extractedZipFile is assigned before the copy starts, so this phase also runs
	           // after a failed copy. Opening a partial or missing file then throws and is logged.
	           System.out.println("CustomInstallWARFile : extracting the contents from the zip file: " + extractedZipFile);

			try {
				zipFile = new ZipFile(extractedZipFile);
				Enumeration<? extends ZipEntry> entries = zipFile.entries();
				if (entries != null) {
					// The staging folder is emptied first so files from an earlier run are not
					// carried into the cache.
					File extractedZipFolder = new File(sInstallFolderPath + File.separator + webClientPlugInFolderName);
					if (extractedZipFolder.exists()) {
						deleteDir(extractedZipFolder);
					}
						
					// If the earlier deleteDir failed, the existing folder is reused and new files
					// are written over whatever remains.
					if (extractedZipFolder.exists() || extractedZipFolder.mkdir()) {
						ZipEntry zipEntry;
						File tempFile;
						String[] fileNameParts;
						String name;
						String tempFileName;
						while (entries.hasMoreElements()) {
	                           zipEntry = entries.nextElement();
	                           System.out.println("CustomInstallWARFile : checking entry: " + zipEntry.getName());

	                            // if represents individual files (not attachments or folders)
	                            if (!zipEntry.isDirectory()) {

	                                // get name of the individual file
	                                name = zipEntry.getName();
	                                   
	                                // split name on their file separator character
	                                fileNameParts = name.split("/");
	                                   
	                                // create temporary directories as required
	                                tempFileName = extractedZipFolder.getAbsolutePath();
	                                tempFile = new File(tempFileName);
	                                System.out.println("CustomInstallWARFile : created temp file: " + tempFileName);
	                                // Zip entry names always use "/". Parent folders are created
	                                // one level at a time, e.g. "a/b/c.js" makes staging/a, then
	                                // staging/a/b, then writes c.js there. A top-level entry is
	                                // written straight into the staging folder.
	                                if (fileNameParts.length > 1) {
		                                   // recreate the directories that we need, including sub-directories
		                                for (int count = 0; count < (fileNameParts.length - 1); count++) {
		                                    	tempFileName += File.separator + fileNameParts[count];
		                                    	tempFile = new File(tempFileName);
		                                    	if (!tempFile.exists()) {
		                                    		tempFile.mkdir();

		                                            System.out.println("CustomInstallWARFile : made directory: " + tempFile);
		                                    	}
		                                    }
	                                }
	                                // We should have the temporary folder structure needed, now stream the file out
		                            BufferedInputStream inputStream =
	                                        new BufferedInputStream(zipFile.getInputStream(zipFile.getEntry(name)));
	                                		File tempFileOutput =
	                                        new File(tempFile.getAbsolutePath() + File.separator
	                                                         + fileNameParts[fileNameParts.length - 1]);
                                            System.out.println("CustomInstallWARFile : tempFileOutput: " + tempFileOutput);

                                    FileOutputStream outputStream = new FileOutputStream(tempFileOutput);
		                            int bytesRead = 0;
		                            final int BUFFER_SIZE = 256;
		                            byte buffer[] = new byte[BUFFER_SIZE];
		                            while ((bytesRead = inputStream.read(buffer)) != -1) {
		                                if (bytesRead > 0) {
		                                    	outputStream.write(buffer, 0, bytesRead);
	
			                            }
	                               }
		                             // Close the opened streams
		                            inputStream.close();
		                            outputStream.flush();
		                            outputStream.close();
	                               				
	                           }
	
	                     }
		                   
	                            // finally rename the temporary extracted folder to the name of the web client extension
	                            File destFolder = new File(webClientCacheDir.getAbsolutePath() + File.separator + webClientPlugInFolderName);
	                            // renameTo cannot be relied on to replace an existing target, so
	                            // the old cache folder is removed first.
	                            if (destFolder.exists()) {
	                               deleteDir(destFolder);
	                               
	                               System.out.println("CustomInstallWARFile : deleted old dest folder: " + destFolder);
	                            }

	                            System.out.println("CustomInstallWARFile : About to rename folder: " + extractedZipFolder);
	                            // The returned path is set only when renameTo succeeds.
	                            boolean bFolderRenamed = extractedZipFolder.renameTo(destFolder);
                               
	                            System.out.println("CustomInstallWARFile : renamed folder to: " + extractedZipFolder);

	                            // set value so we'll know it worked for sure
	                            if (bFolderRenamed) {
	                                destinationDirString = destFolder.getAbsolutePath();
	                            }
	                        } else {
	                           System.out.println("CustomInstallWARFile : Failed to create the directory: " + extractedZipFolder.getAbsolutePath());
	                        }
	                    }
						
				} catch (Exception ex2) {
	              System.out.println("CustomInstallWARFile : Exception extracting .zip file: " + ex2.getMessage());
				} finally {
				// Closes the zip and deletes the temporary .zip whatever the outcome of the
				// unpacking.
				if (zipFile != null) {
					try {
						zipFile.close();
						zipFile = null;
					} catch (IOException ex) {
						// ignore.
					}
				}
			    // clean up the temporary file.
				extractedZipFile.delete();
			}
    		
    	} else {
           System.out.println("CustomInstallWARFile : Failed to extract zip file from war file");
    	}

    	return destinationDirString;
    }
    
  
    /**
	 * Find vSphere Web Client installed on non-default folder provided in registry.
	 * Default folders check is done previously.
	 * @return File directory if found, otherwise null
	 */
	protected File findNonDefaultWebClientPluginInstallDir(String baseWebClientCacheDir) {
		// Builds the cache path from a registry base value. Returns null when the value is absent,
		// and does not check that the result exists; callers do.
		File webClientCacheDir = null;
		String webClientCacheDirBaseFromRegistry;
		
        // Check registry next for non-default folder
		webClientCacheDirBaseFromRegistry = RegistryReaderUtil.getInstance().getRegistryValueFromLocalMachine("SOFTWARE\\VMware, Inc.\\vCenter Server", "VMWARE_COMMONAPPDATA");
		if (webClientCacheDirBaseFromRegistry != null) {
			// Adds a separator only when one is missing, e.g. "D:\Data" plus
			// "vCenterServer\cfg\..." gives "D:\Data\vCenterServer\cfg\...".
			if (webClientCacheDirBaseFromRegistry.endsWith(File.separator)) {
				webClientCacheDir = new File(webClientCacheDirBaseFromRegistry + baseWebClientCacheDir);
			} else {
				webClientCacheDir = new File(webClientCacheDirBaseFromRegistry + File.separator + baseWebClientCacheDir);
			}
		}
		
		return webClientCacheDir;
	}
    
	/**
     * This method install by extracting the contents of packaged war file into appropriate directory.
     *
     * @param installfolderPath folder holding local.properties
     *
     * @throws InstallException on errors
     */
	protected void installOnWebClientDirectly(InstallerProxy ip, String installfolderPath) throws InstallException{

		// installfolderPath is used only to locate local.properties; the WAR paths come from
		// sInstallFolderPath. Each WAR is handled independently, and a failure in one does not
		// skip the other.
		File webClientCacheDir = null;

		// Determine OS.
		String os = System.getProperty("os.name");

		String webClientPluginPathString = new String(sInstallFolderPath + File.separator + "RenneMexAdapterWebClient.war");

		File plugInFile = new File(webClientPluginPathString);
		if (plugInFile.exists()) {

			if (os != null && (os.indexOf("nux") >= 0 || os.indexOf("nix") >= 0 || os.indexOf("aix") >= 0)) {

				// Ensure path exists
				webClientCacheDir = new File("/etc/vmware/vsphere-client/vc-packages/vsphere-client-serenity/");
				// The mkdirs result is ignored; the isDirectory check below decides whether the
				// install goes ahead.
				if (!webClientCacheDir.exists()) {
					webClientCacheDir.mkdirs();
				}
			} else {
				// check default first
				webClientCacheDir = new File("C:\\ProgramData\\VMware\\vCenterServer\\cfg\\vsphere-client\\vc-packages\\vsphere-client-serenity");
				// The registry lookup is tried only when the default Windows folder is absent.
				if (webClientCacheDir == null || !webClientCacheDir.isDirectory() || !webClientCacheDir.exists()) {
					webClientCacheDir = findNonDefaultWebClientPluginInstallDir("vCenterServer\\cfg\\vsphere-client\\vc-packages\\vsphere-client-serenity");
				}
			}

			String installedCacheDir = null;
			File localpropertiesFile = new File(installfolderPath + File.separator + "local.properties");
			// Without a usable cache directory, nothing is unpacked and local.properties is left
			// unchanged.
			if (webClientCacheDir != null && webClientCacheDir.isDirectory() && webClientCacheDir.exists()) {
				installedCacheDir = installIntoWebClientCache(ip, webClientCacheDir, getWarFileName(), getWebClientPlugInFolderName(ip, "source.properties"));
				// The deployed location is recorded only when unpacking reached the final move.
				if (installedCacheDir != null && installedCacheDir.length() > 0) {
					Utilities.setProperty("Deployed.Location", installedCacheDir, localpropertiesFile);
				}
			} else {
				// problem, need to handle this!
				System.out.println("CustomInstallWARFile : Couldn't find the destination directory for Flex plug-in: " + (webClientCacheDir != null ? webClientCacheDir.getAbsolutePath() : "null"));
			} 
		} else {
			// this possible error is currently ignored
			System.out.println("CustomReplaceWarFile: plug-in war file not found here: " + webClientPluginPathString);	
        }

        // TODO - use constants for WAR names
        webClientPluginPathString = new String(sInstallFolderPath + File.separator + "RenneMexAdapterHTMLWebClient.war");

        plugInFile = new File(webClientPluginPathString);
		if (plugInFile.exists()) {
			// Reset so the first WAR's cache directory cannot be reused by mistake for the HTML
			// WAR.
			webClientCacheDir = null;

			if (os != null && (os.indexOf("nux") >= 0 || os.indexOf("nix") >= 0 || os.indexOf("aix") >= 0)) {

				// Ensure path exists
				webClientCacheDir = new File("/etc/vmware/vsphere-ui/vc-packages/vsphere-client-serenity/");
				if (!webClientCacheDir.exists()) {
					webClientCacheDir.mkdirs();
				}
			} else {
				// check default first
				webClientCacheDir = new File("C:\\ProgramData\\VMware\\vCenterServer\\cfg\\vsphere-ui\\vc-packages\\vsphere-client-serenity");
				if (webClientCacheDir == null || !webClientCacheDir.isDirectory() || !webClientCacheDir.exists()) {
					webClientCacheDir = findNonDefaultWebClientPluginInstallDir("vCenterServer\\cfg\\vsphere-ui\\vc-packages\\vsphere-client-serenity");
				}
			}

			if (webClientCacheDir != null && webClientCacheDir.isDirectory() && webClientCacheDir.exists()) {
				// The HTML WAR uses its own properties file for the extension key and its own
				// property name for the recorded location.
				String installedCacheDir = installIntoWebClientCache(ip, webClientCacheDir, getHTMLWarFileName(), getWebClientPlugInFolderName(ip, "source.html.properties"));
				File localpropertiesFile = new File(installfolderPath + File.separator + "local.properties");
				if (installedCacheDir != null && installedCacheDir.length() > 0) {
					Utilities.setProperty("Deployed.Location.HTML", installedCacheDir, localpropertiesFile);
				}
			} else {
				// problem, need to handle this
				System.out.println("CustomInstallWARFile : Couldn't find the destination directory for HTML plug-in: " + (webClientCacheDir != null ? webClientCacheDir.getAbsolutePath() : "null"));
			}
		} else {
			// this possible error is currently ignored
			System.out.println("CustomReplaceWarFile: plug-in war file not found here: " + webClientPluginPathString);	
        }
	}
}

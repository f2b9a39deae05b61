/*
 * Removes the deployed web client WAR files and their exploded folders from Tomcat's webapps
 * folder, and runs the same way at install and at uninstall. Both entry points copy the
 * installer's launch and install folders into fields and then call deleteWarFile. That method
 * first finds the Tomcat root: a vCenter appliance path or the CATALINA_BASE/CATALINA_HOME
 * variables on Unix-like systems, or the registry elsewhere. It then handles the standard WAR and
 * then the HTML WAR, each in its own try block. For each one it reads local.properties for an
 * overriding file name and for a manually deployed folder, and deletes them.
 */
package com.rennemex.webclientplugin;

import com.rennemex.util.RegistryReaderUtil;
import com.rennemex.util.Utilities;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;

/**
 * Deletes the deployed .war files and their exploded folders from the Tomcat webapps folder.
 */
public class CustomDeleteWarFile extends CustomCodeAction {
	/**
	 * Static, so all instances share it; it is set on each install or uninstall and is only
	 * printed.
	 */
	static private String sInstallerPath = null;
	/**
	 * Must be set before deleteWarFile runs, because every local path is built from it; install
	 * and uninstall both set it first.
	 */
	private String sInstallFolderPath = null;

	/**
	 * Runs the same cleanup at install time, so a new install starts without a previously deployed
	 * copy.
	 */
	public void install(InstallerProxy ip) throws InstallException {
		// Read the install locations passed from the install wizard.
		sInstallerPath 		= ip.getVariable("$INSTALLER_LAUNCH_DIR$").toString();
		System.out.println("sInstallerPath: "+sInstallerPath);
		
		sInstallFolderPath 	= ip.getVariable("$USER_INSTALL_DIR$").toString();
		System.out.println("sInstallFolderPath: "+sInstallFolderPath);
		
		deleteWarFile();
	}
	

	public void uninstall(UninstallerProxy ip) throws InstallException {
		// Read the install locations passed from the install wizard.
		sInstallerPath 		= ip.getVariable("$INSTALLER_LAUNCH_DIR$").toString();
		System.out.println("sInstallerPath: "+sInstallerPath);
		
		sInstallFolderPath 	= ip.getVariable("$USER_INSTALL_DIR$").toString();
		System.out.println("sInstallFolderPath: "+sInstallFolderPath);
		
		deleteWarFile();
	}
	
	/**
	 * Takes no arguments and relies on sInstallFolderPath. sRoot stays null whenever Tomcat cannot
	 * be found; in that case the webapps steps are skipped, but a manually deployed folder is
	 * still removed.
	 */
	protected void deleteWarFile() {	
			System.out.println("***********************DELETE*********************************");
			String sRoot = null;
			boolean bVCAppliance = false;
			
			// The os.name checks are substring matches. For example, "Linux" contains "nux", while
			// "Windows 10" matches none of them and goes to the registry branch.
			String os = System.getProperty("os.name");
			
			if(os != null && (os.indexOf("nux")>=0 || os.indexOf( "nix")>=0 || os.indexOf( "aix")>=0))
			{
				/*
				 *  vCenter Appliance installation
				 */
				File vCenterHome = new File("/usr/lib/vmware-vpx");
				// The presence of this directory is what marks a vCenter Server Appliance; its
				// bundled Tomcat is then used instead of the environment variables.
				if(vCenterHome != null && vCenterHome.exists()  && vCenterHome.isDirectory()){
					bVCAppliance	= true;
				}
				
				if(bVCAppliance) {
					/*
					 * Locate tomcat for vCenter Appliance
					 */
					sRoot	= vCenterHome.getAbsolutePath() + File.separator + "tomcat";
					System.out.println("CustomDeleteWarFile : vCenter Server Appliance tomcat: " + sRoot);
					File tempRootFile = new File(sRoot);
					// If the appliance has no tomcat subfolder, the root is cleared so no webapps
					// path is built.
					if(!tempRootFile.exists()){
						sRoot = null;
					}
				}
				else {
					// CATALINA_BASE wins; CATALINA_HOME is read only when CATALINA_BASE is unset
					// or blank.
					sRoot = System.getenv("CATALINA_BASE");
					if(sRoot == null ||  sRoot.trim().length() == 0){
						sRoot = System.getenv("CATALINA_HOME");
					}
					
					// Trim a trailing file separator from the path.
					if(sRoot != null && sRoot.endsWith(File.separator)) {
						// Removes one trailing separator. For example, "/opt/tomcat/" becomes
						// "/opt/tomcat", so the later root + separator + "webapps" join has no
						// doubled slash.
						sRoot = sRoot.substring(0, sRoot.length() - File.separator.length());
					}
					System.out.println("CustomDeleteWarFile : tomcat: " + sRoot);
				}
				// A root that is all whitespace counts as not found.
				if(sRoot != null && sRoot.trim().length() == 0){
					sRoot = null;
				}
			} else {
				// sRoot is read from the registry only when a Tomcat version is found; otherwise
				// it stays null.
				String sTomcatVersion = RegistryReaderUtil.getInstance().getTomcatVersion();
				if (null != sTomcatVersion) {
					// Read the Tomcat root from the registry.
					sRoot = RegistryReaderUtil.getInstance().getTomcatDirectoryRoot();
				}
			}

			// The standard WAR has its own try, so an exception here is printed and the HTML
			// section below still runs.
			try {
				

				String webClientPluginPathString	= new String(sInstallFolderPath + File.separator+ "RenneMexAdapterWebClient.war");
				File plugInFile	= new File(webClientPluginPathString);
				// Nothing is done for the standard client unless its WAR is present in the install
				// folder.
				if (plugInFile.exists()) {
					// LETS GET THE DEFAULT FILE NAME
					String WARFilename = "RenneMexAdapterWebClient.war";
					// check if the local.properties file exists...
					File localpropertiesFile = new File(sInstallFolderPath+File.separator+"local.properties");
					System.out.println("localpropertiesFile = "+localpropertiesFile.toString());
					if (localpropertiesFile.exists()) {
						// The WARFilename key overrides the default name. An empty value falls
						// back to RenneMexAdapterWebClient.war.
						WARFilename = Utilities.getProperty("WARFilename",localpropertiesFile);
						System.out.println("WARFilename = "+WARFilename);
						if (WARFilename.equals("")) {
							System.out.println("WARFilename is not present in the local.properties... Trying Default");
							WARFilename = "RenneMexAdapterWebClient.war";
						}

						// A non-empty Deployed.Location names a folder that was deployed by hand;
						// it is removed recursively whether or not the Tomcat root is known.
						String deployedPath	= Utilities.getProperty("Deployed.Location", localpropertiesFile);
						if (deployedPath != null && deployedPath.length() > 0) {
							// In this case, the plugin is deployed but manually.  Uninstall existing Directory.
							File deployedDirToDelete = new File(deployedPath); 
							System.out.println(WARFilename + " deployed manually, deleting dir: " + deployedDirToDelete.getAbsolutePath());
							deleteDir(deployedDirToDelete);
						}
					} else {
						// The Local Properties file doesnt exist...
						// PROCESS ACCORDINGLY
							System.out.println("Local.properties file doesn't exist... Trying Default");
							WARFilename = "RenneMexAdapterWebClient.war";
					}
					// Only when the Tomcat root is known...
					if (null != sRoot) {
							// The copy in the install folder is built from the resolved file name
							// and is only checked and printed; it is never deleted here.
							File IA_WARFile	= new File(sInstallFolderPath + File.separator + WARFilename);
							System.out.println("CustomInstallWARFile : IA_WARFILE = " + IA_WARFile);
							
							boolean bIsIaWarFilePresent = IA_WARFile.isFile();
							System.out.println("CustomInstallWARFile : IA_WARFILE is " + (bIsIaWarFilePresent ? "Present" : "Not Present"));
		
							File Tomcat_WARFile = new File(sRoot + File.separator + "webapps" + File.separator + WARFilename);
							System.out.println("CustomInstallWARFile : Tomcat_WARFile = " + Tomcat_WARFile);
							
							boolean bIsTcWarFilePresent = Tomcat_WARFile.isFile();
							System.out.println("CustomInstallWARFile : IA_WARFILE is " + (bIsTcWarFilePresent ? "Present" : "Not Present"));
														

							// Delete the WAR file and its exploded folder from webapps
							String sTomcatViPluginRoot = Tomcat_WARFile.toString().replace(".war", "");
							File Tomcat_WARFolder = new File(sTomcatViPluginRoot);
							System.out.println("Tomcat_WARFolder = "+Tomcat_WARFolder.toString());
							// The archive is deleted before its exploded folder. Each step runs on
							// its own, so a failure in one is only printed and the other is still
							// tried.
							if (Tomcat_WARFile.isFile()) {
							// Lets Delete this existing WARFile
								System.out.println("WAR File is present in the WebApp folder...ie: Try to delete the file");
								boolean WARFile_deleted = Tomcat_WARFile.delete();
								System.out.println("War File was "+ (WARFile_deleted?"Deleted":"Not Deleted"));
							} else {
								System.out.println("WARFile is not present");
							}
					
							if (Tomcat_WARFolder.exists()) {
								System.out.println("CustomDeleteWarFile : Tomcat folder exist... "+Tomcat_WARFolder.toString());
							// folder exist lets delete...
								boolean DeleteWARFileFolder = deleteDir(Tomcat_WARFolder);
								System.out.println("CustomReplaceWarFile: WAR Folder was " + (DeleteWARFileFolder?"Deleted" : "Not Deleted"));
								
							} else {
								System.out.println("Tomcat folder doesn't exist...");
							}
					}
						
				}
			
			} catch (Exception e) {
				System.out.println("exception = "+e);
			}
			
			
			// THIS PART IS TO HANDLE HTML
			try {

				// Repeats the standard-WAR steps for the HTML client, using the HTMLWARFilename
				// and Deployed.Location.HTML keys and the RenneMexAdapterHTMLWebClient.war
				// default.
				String webClientPluginPathString	= new String(sInstallFolderPath + File.separator+ "RenneMexAdapterHTMLWebClient.war");
				File plugInFile	= new File(webClientPluginPathString);
				if (plugInFile.exists()) {
					// LETS GET THE DEFAULT FILE NAME
					String WARFilename = "RenneMexAdapterHTMLWebClient.war";
					// check if the local.properties file exists...
					File localpropertiesFile = new File(sInstallFolderPath+File.separator+"local.properties");
					System.out.println("localpropertiesFile = "+localpropertiesFile.toString());
					if (localpropertiesFile.exists()) {
						// Both sections read the same local.properties, under different keys, so
						// one file can hold settings for both clients.
						WARFilename = Utilities.getProperty("HTMLWARFilename",localpropertiesFile);
						System.out.println("HTMLWARFilename = "+WARFilename);
						if (WARFilename.equals("")) {
							System.out.println("HTMLWARFilename is not present in the local.properties... Trying Default");
							WARFilename = "RenneMexAdapterHTMLWebClient.war";
						}

						String deployedPath	= Utilities.getProperty("Deployed.Location.HTML", localpropertiesFile);
						if (deployedPath != null && deployedPath.length() > 0) {
							// In this case, the plugin is deployed but manually.  Uninstall existing Directory.
							File deployedDirToDelete = new File(deployedPath); 
							System.out.println(WARFilename + " deployed manually, deleting dir: " + deployedDirToDelete.getAbsolutePath());
							deleteDir(deployedDirToDelete);
						}
					} else {
						// The Local Properties file doesnt exist...
						// PROCESS ACCORDINGLY
							System.out.println("Local.properties file doesn't exist... Trying Default");
							WARFilename = "RenneMexAdapterHTMLWebClient.war";
					}
					// Only when the Tomcat root is known...
					if (null != sRoot) {
							File IA_WARFile	= new File(sInstallFolderPath + File.separator + WARFilename);
							System.out.println("CustomInstallWARFile : IA_WARFILE = " + IA_WARFile);
							
							boolean bIsIaWarFilePresent = IA_WARFile.isFile();
							System.out.println("CustomInstallWARFile : IA_WARFILE is " + (bIsIaWarFilePresent ? "Present" : "Not Present"));
		
							File Tomcat_WARFile = new File(sRoot + File.separator + "webapps" + File.separator + WARFilename);
							System.out.println("CustomInstallWARFile : Tomcat_WARFile = " + Tomcat_WARFile);
							
							boolean bIsTcWarFilePresent = Tomcat_WARFile.isFile();
							System.out.println("CustomInstallWARFile : IA_WARFILE is " + (bIsTcWarFilePresent ? "Present" : "Not Present"));
														

							// Delete the WAR file and its exploded folder from webapps
							String sTomcatViPluginRoot = Tomcat_WARFile.toString().replace(".war", "");
							File Tomcat_WARFolder = new File(sTomcatViPluginRoot);
							System.out.println("Tomcat_WARFolder = "+Tomcat_WARFolder.toString());
							if (Tomcat_WARFile.isFile()) {
							// Lets Delete this existing WARFile
								System.out.println("WAR File is present in the WebApp folder...ie: Try to delete the file");
								boolean WARFile_deleted = Tomcat_WARFile.delete();
								System.out.println("War File was "+ (WARFile_deleted?"Deleted":"Not Deleted"));
							} else {
								System.out.println("WARFile is not present");
							}
					
							if (Tomcat_WARFolder.exists()) {
								System.out.println("CustomDeleteWarFile : Tomcat folder exist... "+Tomcat_WARFolder.toString());
							// folder exist lets delete...
								boolean DeleteWARFileFolder = deleteDir(Tomcat_WARFolder);
								System.out.println("CustomReplaceWarFile: WAR Folder was " + (DeleteWARFileFolder?"Deleted" : "Not Deleted"));
								
							} else {
								System.out.println("Tomcat folder doesn't exist...");
							}
					}
						
				}
			
			} catch (Exception e) {
				System.out.println("exception = "+e);
			}
     }

	/**
	 * Deletes depth-first and stops at the first child that cannot be deleted, returning false.
	 * For a plain file it just returns the result of delete.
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
	 * Empty strings, so the installer shows no status text while this action runs.
	 */
	public String getUninstallStatusMessage() {
		return "";
	}

	public String getInstallStatusMessage() {
		return "";
	}

}

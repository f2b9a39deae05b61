/*
 * At uninstall time, deletes the properties files that the installer leaves in the install folder,
 * which the installer supplies as $USER_INSTALL_DIR$. There are seven files: extension, local,
 * register and unregister .properties, plus the three .html.properties variants used by the HTML
 * web client. Each file is removed only if it exists, and the outcome is printed to standard
 * output. Nothing is thrown back to the installer. The install hook and both status messages do
 * nothing, so all of the work happens in uninstall.
 */
package com.rennemex.webclientplugin;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;

/**
 * Deletes the properties files left behind in the install folder at uninstall time.
 */
public class CustomDeleteOrphanedFiles extends CustomCodeAction {
	/**
	 * Static, so the value is shared by every instance; it is overwritten on each uninstall and is
	 * only printed.
	 */
	static private String sInstallerPath = null;
	/**
	 * Set from $USER_INSTALL_DIR$ in uninstall; every path below is this folder plus
	 * File.separator plus a file name.
	 */
	private String sInstallFolderPath = null;

	
	/**
	 * Reads both installer variables, then tries each of the seven deletions in a fixed order.
	 */
	public void uninstall(UninstallerProxy ip) throws InstallException {
		
		System.out.println("***********************DELETE ORPHANED*********************************");
		
		// Read the install locations passed from the install wizard.
		sInstallerPath 		= ip.getVariable("$INSTALLER_LAUNCH_DIR$").toString();
		System.out.println("installerpath = "+sInstallerPath);
		
		sInstallFolderPath 	= ip.getVariable("$USER_INSTALL_DIR$").toString();
		System.out.println("CustomInstallZIPFile : sInstallfolderpath = "+sInstallFolderPath);

		
		// A single try covers all seven deletions, so a runtime exception stops the remaining
		// ones. It is caught and printed, never rethrown, so the uninstall carries on.
		try {
			// Delete the orphaned files:
				//1.extension.properties, 2.local.properties, 3.register.properties, 4.unregister.properties
				
			// DELETE the extension.properties
				File IA_Extension = new File(sInstallFolderPath+File.separator+"extension.properties");
				System.out.println("extension.properties = "+IA_Extension);
				// A missing file is only reported. A failed delete is printed as "Not Deleted" and
				// is not retried.
				if (IA_Extension.exists()) {
					boolean bDeleteFile = IA_Extension.delete();
					System.out.println("IA_Extension was " + (bDeleteFile ? "Deleted" : "Not Deleted"));

				} else {
					System.out.println("IA_Extension does not exist...");		
				}

			// DELETE the local.properties file...
				File IA_Local = new File(sInstallFolderPath+File.separator+"local.properties");
				System.out.println("extension.properties = "+IA_Local);
				if (IA_Local.exists()) {
					boolean bDeleteFile = IA_Local.delete();
					System.out.println("IA_Local was " + (bDeleteFile ? "Deleted" : "Not Deleted"));

				} else { 
					System.out.println("IA_Local does not exist...");		
				}

			// DELETE the register.properties file...
				File IA_Register = new File(sInstallFolderPath+File.separator+"register.properties");
				System.out.println("extension.properties = "+IA_Register);
				if (IA_Register.exists()) {
					boolean bDeleteFile = IA_Register.delete();
					System.out.println("IA_Register was " + (bDeleteFile ? "Deleted" : "Not Deleted"));

				} else { 
					System.out.println("IA_Register does not exist...");		
				}			


			// DELETE the unregister.properties file...
				File IA_Unregister = new File(sInstallFolderPath+File.separator+"unregister.properties");
				System.out.println("extension.properties = "+IA_Unregister);
				if (IA_Unregister.exists()) {
					boolean bDeleteFile = IA_Unregister.delete();
					System.out.println("IA_Unregister was " + (bDeleteFile ? "Deleted" : "Not Deleted"));

				} else { 
					System.out.println("IA_Unregister does not exist...");		
				}		

			// This section is for HTML Webclient
			// DELETE extension.html.properties
				IA_Extension = new File(sInstallFolderPath+File.separator+"extension.html.properties");
				System.out.println("extension.properties = "+IA_Extension);
				if (IA_Extension.exists()) {
					boolean bDeleteFile = IA_Extension.delete();
					System.out.println("IA_Extension was " + (bDeleteFile ? "Deleted" : "Not Deleted"));

				} else {
					System.out.println("IA_Extension does not exist...");		
				}			

			// DELETE the register.html.properties file...
				IA_Register = new File(sInstallFolderPath+File.separator+"register.html.properties");
				System.out.println("extension.properties = "+IA_Register);
				if (IA_Register.exists()) {
					boolean bDeleteFile = IA_Register.delete();
					System.out.println("IA_Register was " + (bDeleteFile ? "Deleted" : "Not Deleted"));

				} else { 
					System.out.println("IA_Register does not exist...");		
				}			


			// DELETE the unregister.html.properties file...
				IA_Unregister = new File(sInstallFolderPath+File.separator+"unregister.html.properties");
				System.out.println("extension.properties = "+IA_Unregister);
				if (IA_Unregister.exists()) {
					boolean bDeleteFile = IA_Unregister.delete();
					System.out.println("IA_Unregister was " + (bDeleteFile ? "Deleted" : "Not Deleted"));

				} else { 
					System.out.println("IA_Unregister does not exist...");		
				}		
			
			} catch (Exception e) {
				System.out.println("exception = "+e);
			}
	}

	
	
	
	/**
	 * Deletes depth-first: each child is removed before its parent, and a plain file is deleted
	 * directly. For a folder a holding file b, it deletes a/b and then a. It returns false at the
	 * first child that fails, leaving the other children and the folder in place.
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
	 * Deliberately empty, so this action only does work during uninstall.
	 */
	public void install(InstallerProxy ip) throws InstallException {
    }

	/**
	 * Both status messages are empty strings, so the installer shows no text for this action.
	 */
	public String getUninstallStatusMessage() {
		return "";
	}

	public String getInstallStatusMessage() {
		return "";
	}
}

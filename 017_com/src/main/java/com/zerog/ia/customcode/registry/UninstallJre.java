package com.zerog.ia.customcode.registry;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.NonfatalInstallException;
import com.zerog.ia.api.pub.UninstallerProxy;
import com.zerog.ia.customcode.util.DeleteDir;

import java.io.DataInput;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.StringTokenizer;

/**
 * Removes the installed JRE on uninstall, but only if other installed apps
 * aren't using it. JREs are located in the <install_dir>\Java\j2re<version> directory.
 * 
 * Installed applications are looked up in the Windows registry under
 *<br>
 *    HKEY_LOCAL_MACHINE\SOFTWARE\Pilz<br>
 *<br>
 * It removes the 
 *   j2re<version> directory
 *   Java Runtime Environment\<version>\
 *   Java Runtime Environment\Version<counter>
 */

public class UninstallJre extends CustomCodeAction {

	private String _appName;
	private String _jreName;
	private String _folderName;		// same as install folder
	private final String _keyPath = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Pilz";

	public String getInstallStatusMessage() {
		return "Done.";
	}

	public String getUninstallStatusMessage() {
		return "Verifying JRE for removal...";
	}

	public void install(InstallerProxy ip) throws NonfatalInstallException {
		try {
			// Write out the values we'll need on uninstall
			// Kept in the order setNames reads them: install dir first, product name last.
			HashMap map = new LinkedHashMap();
			map.put("USER_INSTALL_DIR", ip.substitute("$USER_INSTALL_DIR$"));
			map.put("REQUIRED_JRE_VERSION", ip.substitute("$REQUIRED_JRE_VERSION$"));
			map.put("PRODUCT_NAME", ip.substitute("$PRODUCT_NAME$"));

			ip.getLogOutput().writeUTF(map.toString());

		} catch (IOException ioe) {
			throw new NonfatalInstallException(ioe.getMessage());
		}
	}

	public void uninstall(UninstallerProxy up) throws NonfatalInstallException {
		// Read the values written out during installation
		DataInput in = up.getLogInput();
		boolean isJreUsed = false;

		try {
			String logValues = in.readUTF();
			setNames(logValues);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// See if other installed apps use the same JRE.  If more than 1
		// app uses the JRE we don't remove it.
		SimpleRegistryManagerPlus regman = new SimpleRegistryManagerPlus(up);
		// get the KEYS
		String[] keys = RegistryHack.getChildren(regman, _keyPath, "Application");
		// An empty or missing list, or a single entry (taken to be this application), means no
		// other product can be sharing the JRE.
		if ((keys == null) || (keys.length == 0) || (keys.length == 1)) {
			// Hmm, must have been a problem opening the parent key or this app is the
			// only one that was installed
			removeJre(up);
		} else {
			System.out.println("looping through installed apps to find jre");
			for (int i = 0; i < keys.length; i++) {
				String name = keys[i].toString();  // application name
				// This application's own entry is skipped so it never counts as a user of the JRE
				// it is removing.
				if (!name.equals(_appName)) {
					String testVersion = (String)regman.getRegistryKeyValue(_keyPath + 
						"\\" + name, "JavaVersion");
					System.out.println(name + " has jre version " + testVersion);
					// Check to see if this app's JRE matches the one being removed
					if (_jreName.equals(testVersion)) {
						isJreUsed = true;
						System.out.println("match found");
						break;
					} else {
						System.out.println("no match so continue");
					}
				}
			}   // end for loop

			// If no other installed apps are using this JRE it can be removed
			if (!isJreUsed) {
				System.out.println("jre not being used by other apps so removing");
				removeJre(up);
			}
		}
	}  // end uninstall()

	/*---------------------------------------------------------------------------
	// private methods
	---------------------------------------------------------------------------*/
	private void setNames(String valuesString) {
		// The input is HashMap.toString() output, such as "{A=x, B=y}", so later entries begin
		// with a space and only the first begins with "{". A value containing a comma is split
		// across tokens.
		StringTokenizer tokens = new StringTokenizer(valuesString, ",");

		while (tokens.hasMoreTokens()) {
			String thisToken = tokens.nextToken();
			if (thisToken.startsWith("{USER_INSTALL_DIR")) {
				// "{USER_INSTALL_DIR=" is 18 characters.
				_folderName = thisToken.substring(18);
			} else if (thisToken.startsWith(" REQUIRED_JRE_VERSION")) {
				// " REQUIRED_JRE_VERSION=" is 22 characters, so " REQUIRED_JRE_VERSION=1.4.2"
				// yields "1.4.2".
				_jreName = thisToken.substring(22);
			} else if (thisToken.startsWith(" PRODUCT_NAME")) {
				// Only this entry has its trailing "}" stripped, so PRODUCT_NAME is expected to be
				// the last entry.
				String tmp = thisToken.substring(14);   // value and "}"
				_appName = tmp.substring(0, tmp.indexOf("}"));
			}
		}
	}

	private void removeJre(UninstallerProxy up) throws NonfatalInstallException {
		try {
			String delDir = _folderName + "\\Java\\j2re" + _jreName;
			System.out.println("removing jre at " + delDir);
			// The directory is deleted before the registry is touched, so it is gone even if the
			// key deletion fails.
			DeleteDir.deleteDirectory(new File(delDir));

			// Remove JRE section from registry
			SimpleRegistryManagerPlus regman = new SimpleRegistryManagerPlus(up);
			boolean status = 
				regman.deleteRegistryKey(_keyPath + "\\Java Runtime Environment\\" + _jreName);
			if (!status) {
				// possible there are no keys/subkeys
				System.err.println("jre registry key could not be removed");
			} else {
				// cleanup values
				final int MAX_VERSIONS = 50;  // Max installed versions we'll check for
				String path = _keyPath + "\\Java Runtime Environment"; 
				// Only Version0 to Version49 are checked. Every value equal to this JRE version is
				// deleted, not just the first.
				for (int i = 0; i < MAX_VERSIONS; i++) {
					String valueName = "Version" + i;
					String thisValue = (String)regman.getRegistryKeyValue(path, valueName);
					if (thisValue != null) {
						if (_jreName.equals(thisValue)) {
							regman.deleteRegistryKeyValue(path, valueName);
						}
					}
				}
			}
		} catch (IOException ioe) {
			throw new NonfatalInstallException(ioe.getMessage());
		}
	}

}

/*
 * Creates the per-install seed file config/seed.properties that ConfigureDatastoreAuth later
 * passes to PasswordUtil.encryptPassword. It must run before that action, which fails the install
 * when encryption with the seed returns null.
 */
package com.adobe.ia.action;

import com.adobe.ia.action.util.Hex;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.security.SecureRandom;

public class SeedGenerate extends CustomCodeAction {

	@Override
	public String getInstallStatusMessage() {
		return null;
	}

	@Override
	public String getUninstallStatusMessage() {
		return null;
	}

	@Override
	public void install(InstallerProxy ip) throws InstallException {

		// generating the seed password for application.properties file.

		 int keySize = 32;
		 // 32 bytes from SecureRandom are hex-encoded, and only the first 16 characters of that
		 // string are kept as the seed.
		 byte[] keyBytes = new byte[keySize];
		 SecureRandom random =  new SecureRandom();
		 random.nextBytes(keyBytes);
		 String hexSeed = Hex.bytesToHex(keyBytes).substring(0, 16);
		 // get the installation directory where the new seed file should be created.

		 String userDir = installerProxy.substitute("$USER_INSTALL_DIR$");
		 String filepath = userDir + File.separator + "config"; 
		 try {
			 // PrintWriter creates or truncates the file; the config directory must already exist.
			 PrintWriter writer = new PrintWriter(filepath + File.separator + "seed.properties");
			 writer.println("seed=" + hexSeed);
			 writer.close();
		 }
		 catch (FileNotFoundException e) {
			 // A missing directory is only printed, so the install continues without a seed file.
			 e.printStackTrace();
		 }
	}

	@Override
	public void uninstall(UninstallerProxy uninstallerProxy) throws InstallException {

	}
}

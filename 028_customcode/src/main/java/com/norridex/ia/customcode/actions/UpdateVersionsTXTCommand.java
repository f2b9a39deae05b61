/*
 * Merges the key/value pairs of versions.txt.tmp into versions.txt on install, and removes those
 * keys again on uninstall. install writes the file path, each merged key and a KEYS_END marker to
 * the install log. uninstall reads those entries back in the same order, drops the listed keys and
 * deletes the file once it has no keys left.
 */
package com.norridex.ia.customcode.actions;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

public class UpdateVersionsTXTCommand extends CustomCodeAction {

	public UpdateVersionsTXTCommand() {
	}

	public void install(InstallerProxy ip) throws com.zerog.ia.api.pub.InstallException {
		String versionDirPath = ip.substitute("$VERSION_TXT_DIR$");
		File versionsFile = null;

		// An empty $VERSION_TXT_DIR$ falls back to $USER_INSTALL_DIR$.
		if ((versionDirPath == null) || (versionDirPath.equals(""))) {
			versionDirPath = ip.substitute("$USER_INSTALL_DIR$");
		}
		File versionsTmpFile = new File(versionDirPath, "versions.txt.tmp");

		Properties fileProperties = new Properties();
		Properties defaultProperties = new Properties();
		FileOutputStream fileOutputStream = null;

		DataOutput ddo = ip.getLogOutput();
		// Returns with nothing written and nothing logged when both variables resolve to empty.
		if (versionDirPath.equals("")) {
			return;
		}
		versionsFile = new File(versionDirPath, "versions.txt");
		try {
			FileInputStream inputDefaultStream = new FileInputStream(versionsTmpFile);
			defaultProperties.load(inputDefaultStream);

			// Keys from the tmp file win. If versions.txt holds a=1, b=2 and the tmp file holds
			// b=3, c=4, the result is a=1, b=3, c=4.
			if (versionsFile.exists()) {
				FileInputStream inputStream = new FileInputStream(versionsFile);
				fileProperties.load(inputStream);
				Enumeration keys = defaultProperties.propertyNames();
				while (keys.hasMoreElements()) {
					String key = (String) keys.nextElement();
					fileProperties.setProperty(key, defaultProperties.getProperty(key));
				}
				fileOutputStream = new FileOutputStream(versionsFile);
				fileProperties.store(fileOutputStream, null);
				fileOutputStream.close();
				inputStream.close();
			} else {
				fileOutputStream = new FileOutputStream(versionsFile);
				defaultProperties.store(fileOutputStream, null);
				fileOutputStream.close();
			}
			// The log layout is path, then keys, then the marker, and uninstall reads it back in
			// exactly this order.
			ddo.writeUTF(versionsFile.getAbsolutePath());
			Enumeration keys = defaultProperties.propertyNames();
			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				ddo.writeUTF(key);
			}
			// marks the end of the keys set
			ddo.writeUTF("KEYS_END");
			inputDefaultStream.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	public void uninstall(UninstallerProxy up) throws com.zerog.ia.api.pub.InstallException {
		DataInput ddi = up.getLogInput();
		try {
			String versionFilePath = ddi.readUTF();
			File versionsFile = new File(versionFilePath);
			FileInputStream inputStream = new FileInputStream(versionsFile);
			Properties fileProperties = new Properties();
			fileProperties.load(inputStream);

			String readKey = ddi.readUTF();
			// Keys are removed up to the marker. In the example above, b and c go and a=1 stays,
			// so the earlier b=2 is not restored.
			while (!readKey.equals("KEYS_END")) {
				fileProperties.remove(readKey);
				readKey = ddi.readUTF();
			}

			// The file is deleted only when every key it held came from this install's log.
			if (fileProperties.isEmpty()) {
				inputStream.close();
				versionsFile.delete();
			} else {
				FileOutputStream outputStream = new FileOutputStream(versionsFile);
				fileProperties.store(outputStream, null);
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	public String getInstallStatusMessage() {
		return null;
	}

	public String getUninstallStatusMessage() {
		return null;
	}
}

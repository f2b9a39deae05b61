/*
 * Loads a properties file once in the constructor and serves fixed keys from it as strings.
 * Nothing changes after construction, so later edits to the file are not seen.
 */
package com.mirebex.ia.vapp.baselinevm.vmware;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the settings of making a kickstart ISO from a properties file: the Linux flavor, the source
 * ISO, the name of the new ISO, the VMware tools archive, and the Linux host (name, user, password)
 * that builds the ISO over SSH. A missing key reads as "".
 */
public class ISOCreationPropertiesReader {

	private final Properties properties = new Properties();

	public ISOCreationPropertiesReader(File propertiesFile) throws IOException {
		// The stream is closed in finally even when load fails; a missing or unreadable file makes
		// the constructor throw IOException.
		InputStream in = new FileInputStream(propertiesFile);
		try {
			properties.load(in);
		} finally {
			in.close();
		}
	}

	public String getLinuxFlavor() {
		// Keys are case-sensitive: a file that spells the key "linuxflavor" gives "" here.
		return properties.getProperty("linuxFlavor", "");
	}

	public String getIsoLocation() {
		return properties.getProperty("isoLocation", "");
	}

	public String getNewIsoName() {
		return properties.getProperty("newIsoName", "");
	}

	public String getVmwareToolsLocation() {
		return properties.getProperty("vmwareToolsLocation", "");
	}

	public String getLinuxHostname() {
		return properties.getProperty("linuxHostname", "");
	}

	public String getLinuxUsername() {
		return properties.getProperty("linuxUsername", "");
	}

	public String getLinuxPassword() {
		return properties.getProperty("linuxPassword", "");
	}
}

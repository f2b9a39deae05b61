/*
 * Holds a baseline VM's properties in memory, loaded once from the file given to the constructor.
 * The getters read fixed keys. setIsoFilePath is the only change, and it rewrites the whole file
 * from the in-memory set.
 */
package com.mirebex.ia.vapp.baselinevm.vmware;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Reads a baseline VM's properties file (baselineVM.properties): its ISO, guest OS flavor, VMware
 * tools archive, and the Linux host (name, user, password) that reads and rebuilds the ISO over
 * SSH. A missing key reads as "". Setting the ISO path writes the file again.
 */
public class VMWareBaselineVMPropertiesReader {

	/**
	 * Kept so that setIsoFilePath writes back to the file the properties were loaded from.
	 */
	private final File propertiesFile;
	private final Properties properties = new Properties();

	public VMWareBaselineVMPropertiesReader(File propertiesFile) throws IOException {
		this.propertiesFile = propertiesFile;
		InputStream in = new FileInputStream(propertiesFile);
		try {
			properties.load(in);
		} finally {
			in.close();
		}
	}

	public String getIsoFilePath() {
		return properties.getProperty("isoFilePath", "");
	}

	/** Keeps the ISO path and stores it in the properties file; a failed write is reported. */
	public void setIsoFilePath(String isoFilePath) {
		// The in-memory value changes first, so even when the write fails, later getIsoFilePath
		// calls return the new path.
		properties.setProperty("isoFilePath", isoFilePath);
		try {
			OutputStream out = new FileOutputStream(propertiesFile);
			try {
				// store writes every property with a timestamp comment line; the original file's
				// comments and key order are not kept.
				properties.store(out, null);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			System.err.println("Could not update " + propertiesFile + ": " + e.getMessage());
		}
	}

	public String getGuestOsName() {
		return properties.getProperty("guestOsName", "");
	}

	public String getVmwareToolsLocation() {
		return properties.getProperty("vmwareToolsLocation", "");
	}

	public String getReadIsoLinuxHostname() {
		return properties.getProperty("readIsoLinuxHostname", "");
	}

	public String getReadIsoLinuxUsername() {
		return properties.getProperty("readIsoLinuxUsername", "");
	}

	public String getReadIsoLinuxPassword() {
		return properties.getProperty("readIsoLinuxPassword", "");
	}
}

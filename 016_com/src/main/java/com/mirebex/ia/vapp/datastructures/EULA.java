/*
 * Holds only the licence file path, empty by default and read and written through plain accessors;
 * nothing here opens the file.
 */
package com.mirebex.ia.vapp.datastructures;

import com.zerog.ia.script.AbstractScriptObject;

/**
 * The end user licence agreement shipped in an appliance.
 */
public class EULA extends AbstractScriptObject {

	private String licenseFilePath = "";

	public String getLicenseFilePath() {
		return licenseFilePath;
	}

	public void setLicenseFilePath(String licenseFilePath) {
		this.licenseFilePath = licenseFilePath;
	}
}

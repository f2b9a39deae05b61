package com.mirebex.ia.vapp.datastructures;

/**
 * The end user licence agreement shipped in an appliance.
 */
public class EULA {

	private String licenseFilePath = "";

	public String getLicenseFilePath() {
		return licenseFilePath;
	}

	public void setLicenseFilePath(String licenseFilePath) {
		this.licenseFilePath = licenseFilePath;
	}
}

package com.mirebex.ia.docker.datastructures;

/**
 * The licence agreement shipped with a container.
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

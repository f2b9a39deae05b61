/*
 * Holds the licence file's path as a string that stays empty until set. Nothing here checks that
 * the file exists.
 */
package com.mirebex.ia.docker.datastructures;

import com.zerog.ia.script.AbstractScriptObject;

/**
 * The licence agreement shipped with a container.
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

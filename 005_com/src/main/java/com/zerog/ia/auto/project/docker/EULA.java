/*
 * Stores the path to a licence file as a string that starts empty.
 */
package com.zerog.ia.auto.project.docker;

import com.zerog.ia.auto.project.ProjectObject;

public final class EULA extends ProjectObject {

	private String licenseFilePath = new String();

	public String getLicenseFilePath() {
		return licenseFilePath;
	}

	public void setLicenseFilePath(String LicenseFilePath) {
		licenseFilePath = LicenseFilePath;
	}

}

package com.zerog.ia.installer.util;

import com.zerog.ia.installer.Installer;

/**
 * The product facts of a project (name, description, version) as the designer's screens and builds
 * read them. The name is the installer's own product name.
 */
public class InstallerInfoData {

	private final Installer installer;
	private String productDescription = "";
	private String vendorName = "";
	private int productVersionMajor = 1;
	private int productVersionMinor;
	private int productVersionRevision;
	private int productVersionSubRevision;

	public InstallerInfoData(Installer installer) {
		this.installer = installer;
	}

	public String getProductName() {
		return installer.getProductName();
	}

	/** The vendor's name; empty until the project's settings give one. */
	public String getVendorName() {
		return vendorName;
	}

	public String getProductDescription() {
		return productDescription;
	}

	/** The version as major.minor.revision.subrevision, "1.0.0.0" for a new project. */
	public String getVersionAsString() {
		return productVersionMajor + "." + productVersionMinor + "." + productVersionRevision + "." + productVersionSubRevision;
	}
}

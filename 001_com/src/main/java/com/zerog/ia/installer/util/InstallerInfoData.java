/*
 * Holds a project's product facts, some in its own fields and some passed through to the linked
 * Installer. Name, title, installer name, upgrade code and product ID live on the installer;
 * description, vendor details and version parts live here. The installer link is transient, so
 * after a project is read back setInstaller must come before any pass-through method, which would
 * otherwise throw.
 */
package com.zerog.ia.installer.util;

import com.zerog.ia.installer.Installer;

/**
 * The product facts of a project (name, description, version) as the designer's screens and builds
 * read them. The name is the installer's own product name. Saved with the project in the
 * installer's installerInfoData.
 */
public class InstallerInfoData implements com.zerog.ia.installer.ScriptObject, java.io.Serializable {

	/**
	 * Shared by all instances, so reference names are InstallerInfoData_1, _2, and so on, in the
	 * order first asked for.
	 */
	private static int count;
	private transient Installer installer;
	private transient String referenceName;
	private String productDescription = "";
	private String vendorName = "";
	/**
	 * Version parts are stored as given, negatives included.
	 */
	private int productVersionMajor = 1;
	private int productVersionMinor;
	private int productVersionRevision;
	private int productVersionSubRevision;

	public InstallerInfoData(Installer installer) {
		this.installer = installer;
	}

	/** For a saved project, which hands over its installer when it reads this back. */
	public InstallerInfoData() {
	}

	public void setInstaller(Installer installer) {
		this.installer = installer;
	}

	public String getReferenceName() {
		if (referenceName == null)
			referenceName = "InstallerInfoData_" + (++count);
		return referenceName;
	}

	/**
	 * Reads through to the installer on each call; nothing is cached here.
	 */
	public String getProductName() {
		return installer.getProductName();
	}

	/** The code all versions of the product share, made when first asked for; kept by the installer. */
	public com.zerog.ia.auto.project.UUID getUpgradeCode() {
		// The installer keeps the code as text, and an empty string means none yet. One is
		// generated and stored once, and later calls parse the same text. The installer's value
		// must not be null, since length() is called on it.
		if (installer.getUpgradeCode().length() == 0)
			installer.setUpgradeCode(com.zerog.ia.auto.project.UUID.generate().toString());
		return com.zerog.ia.auto.project.UUID.getInstance(installer.getUpgradeCode());
	}

	public void setUpgradeCode(com.zerog.ia.auto.project.UUID code) {
		// code must not be null, since toString is called on it.
		installer.setUpgradeCode(code.toString());
	}

	/** The code of this version of the product, made when first asked for; kept by the installer. */
	public com.zerog.ia.auto.project.UUID getProductID() {
		// Same lazy pattern as getUpgradeCode, applied to the installer's product ID text.
		if (installer.getProductID().length() == 0)
			installer.setProductID(com.zerog.ia.auto.project.UUID.generate().toString());
		return com.zerog.ia.auto.project.UUID.getInstance(installer.getProductID());
	}

	/** The vendor's name; empty until the project's settings give one. */
	public String getVendorName() {
		return vendorName;
	}

	/** The title of the installer's window. */
	public String getInstallerTitle() {
		return installer.getInstallerWindowName();
	}

	public String getProductDescription() {
		return productDescription;
	}

	private String copyright = "";
	private String vendorURL = "";
	private String email = "";
	private String productURL = "";
	private String supportURL = "";
	/**
	 * Set to a newly generated code each time an object is made, until setVendorID or
	 * setVendorUUID replaces it.
	 */
	private String vendorUUID = com.zerog.ia.auto.project.UUID.generate().toString();

	/** Setters of the project's general settings screen; name, title and installer name are the installer's own. */
	public void setProductName(String s) { installer.setProductName(s); }
	public void setInstallerTitle(String s) { installer.setInstallerWindowName(s); }
	public String getInstallerName() { return installer.getInstallerName(); }
	public void setInstallerName(String s) { installer.setInstallerName(s); }
	public void setProductDescription(String s) { productDescription = s; }
	public void setVendorName(String s) { vendorName = s; }
	public void setProductID(com.zerog.ia.auto.project.UUID id) { installer.setProductID(id.toString()); }
	public int getProductVersionMajor() { return productVersionMajor; }
	public void setProductVersionMajor(int i) { productVersionMajor = i; }
	public int getProductVersionMinor() { return productVersionMinor; }
	public void setProductVersionMinor(int i) { productVersionMinor = i; }
	public int getProductVersionRevision() { return productVersionRevision; }
	public void setProductVersionRevision(int i) { productVersionRevision = i; }
	public int getProductVersionSubRevision() { return productVersionSubRevision; }
	public void setProductVersionSubRevision(int i) { productVersionSubRevision = i; }
	public String getCopyright() { return copyright; }
	public void setCopyright(String s) { copyright = s; }
	public String getVendorURL() { return vendorURL; }
	public void setVendorURL(String s) { vendorURL = s; }
	public String getEmail() { return email; }
	public void setEmail(String s) { email = s; }
	public String getProductURL() { return productURL; }
	public void setProductURL(String s) { productURL = s; }
	public String getSupportURL() { return supportURL; }
	public void setSupportURL(String s) { supportURL = s; }
	/**
	 * Parses vendorUUID on every call. setVendorUUID stores text unchecked, so what is set there
	 * is what gets parsed here.
	 */
	public com.zerog.ia.auto.project.UUID getVendorID() { return com.zerog.ia.auto.project.UUID.getInstance(vendorUUID); }
	public void setVendorID(com.zerog.ia.auto.project.UUID id) { vendorUUID = id.toString(); }
	public String getVendorUUID() { return vendorUUID; }
	public void setVendorUUID(String s) { vendorUUID = s; }

	/** The version as major.minor.revision.subrevision, "1.0.0.0" for a new project. */
	public String getVersionAsString() {
		// Example: version parts 2, 5, 0 and 1 give 2.5.0.1.
		return productVersionMajor + "." + productVersionMinor + "." + productVersionRevision + "." + productVersionSubRevision;
	}
}

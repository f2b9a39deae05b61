/*
 * JAXB-bound record of a baseline VM's information file. Each field maps to a child element of
 * BaselineVM and is filled directly, without setters, because the access type is FIELD. The path
 * the file was read from is kept beside the data but is never written to XML.
 */
package com.mirebex.ia.vapp.baselinevm;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * The information file of a baseline VM: its root password and, encrypted, its build date, expiry
 * date and licence type.
 */
@XmlRootElement(name = "BaselineVM")
@XmlAccessorType(XmlAccessType.FIELD)
public class BaselineVM {

	/**
	 * Fields start as "", so an element missing from the file reads as empty, not null.
	 */
	@XmlElement(name = "RootPassword")
	private String rootPassword = "";
	@XmlElement(name = "BVMBuildDate")
	private String bvmBuildDate = "";
	@XmlElement(name = "BVMExpiryDate")
	private String bvmExpiryDate = "";
	@XmlElement(name = "LicenseType")
	private String licenseType = "";
	/** Where the information file was read from; not part of the file. */
	@XmlTransient
	private String pathOfBaselineInfoXML;

	public String getRootPassword() {
		return rootPassword;
	}

	public String getBvmBuildDate() {
		return bvmBuildDate;
	}

	public String getBvmExpiryDate() {
		return bvmExpiryDate;
	}

	public String getLicenseType() {
		return licenseType;
	}

	public String getPathOfBaselineInfoXML() {
		return pathOfBaselineInfoXML;
	}

	public void setPathOfBaselineInfoXML(String path) {
		this.pathOfBaselineInfoXML = path;
	}

	/** The name shown in the designer's list of baseline VMs: its information file's folder. */
	public String toString() {
		// Example: ".../BaselineVMs/0/ubuntu_64/vm.xml" gives "ubuntu_64"; before a path is set
		// the name is "".
		return pathOfBaselineInfoXML == null ? "" : new java.io.File(pathOfBaselineInfoXML).getParentFile().getName();
	}
}

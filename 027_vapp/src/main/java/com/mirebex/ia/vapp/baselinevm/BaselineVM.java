package com.mirebex.ia.vapp.baselinevm;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The information file of a baseline VM: its root password and, encrypted, its build date, expiry
 * date and licence type.
 */
@XmlRootElement(name = "BaselineVM")
@XmlAccessorType(XmlAccessType.FIELD)
public class BaselineVM {

	@XmlElement(name = "RootPassword")
	private String rootPassword = "";
	@XmlElement(name = "BVMBuildDate")
	private String bvmBuildDate = "";
	@XmlElement(name = "BVMExpiryDate")
	private String bvmExpiryDate = "";
	@XmlElement(name = "LicenseType")
	private String licenseType = "";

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
}

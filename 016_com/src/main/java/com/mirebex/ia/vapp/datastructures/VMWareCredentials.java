/*
 * Holds the connection and placement settings of a VMware server as plain strings and a vCenter
 * flag, and reports its type as VMWare. It copies itself through Object.clone. Every field is a
 * String or a boolean, so the shallow copy that clone makes shares nothing mutable, and editing
 * the copy leaves the original unchanged.
 */
package com.mirebex.ia.vapp.datastructures;

import com.mirebex.ia.vapp.datastructures.enums.CredentialType;
import com.mirebex.ia.vapp.datastructures.interfaces.CredentialInformation;
import com.mirebex.ia.vapp.datastructures.interfaces.VMWareCredentialInformation;
import com.zerog.ia.script.AbstractScriptObject;

/**
 * The VMware credentials of an appliance build configuration.
 */
public class VMWareCredentials extends AbstractScriptObject implements VMWareCredentialInformation, Cloneable {

	private String hostName = "";
	private String userName = "";
	private String password = "";
	/**
	 * Starts as https, and this class has no setter for it, so it stays https.
	 */
	private String protocol = "https";
	private boolean vcenter;
	private String associatedESXiServer = "";
	private String associatedESXiUsername = "";
	private String associatedESXiPassword = "";
	private String dataCenterName = "";
	private String dataStoreName = "";
	private String resourcePoolName = "";

	public CredentialType getCredentialType() {
		return CredentialType.VMWare;
	}

	/**
	 * Returns the copy typed as the interface. Because the class implements Cloneable,
	 * Object.clone does not throw here; the catch only turns the checked exception into an
	 * unchecked one.
	 */
	public CredentialInformation generateMyClone() {
		try {
			return (CredentialInformation) clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getProtocol() {
		return protocol;
	}

	public boolean isVcenter() {
		return vcenter;
	}

	public void setVcenter(boolean vcenter) {
		this.vcenter = vcenter;
	}

	public String getAssociatedESXiServer() {
		return associatedESXiServer;
	}

	public void setAssociatedESXiServer(String server) {
		this.associatedESXiServer = server;
	}

	public String getAssociatedESXiUsername() {
		return associatedESXiUsername;
	}

	public String getAssociatedESXiPassword() {
		return associatedESXiPassword;
	}

	public String getDataCenterName() {
		return dataCenterName;
	}

	public void setDataCenterName(String dataCenterName) {
		this.dataCenterName = dataCenterName;
	}

	public String getDataStoreName() {
		return dataStoreName;
	}

	public void setDataStoreName(String dataStoreName) {
		this.dataStoreName = dataStoreName;
	}

	public String getResourcePoolName() {
		return resourcePoolName;
	}

	public void setResourcePoolName(String resourcePoolName) {
		this.resourcePoolName = resourcePoolName;
	}
}

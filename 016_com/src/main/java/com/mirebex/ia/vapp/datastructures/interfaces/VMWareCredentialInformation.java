/*
 * Gives read access to every VMware setting but setters only for the host name and the associated
 * ESXi server. Code that holds only this interface can therefore change just those two.
 */
package com.mirebex.ia.vapp.datastructures.interfaces;

/**
 * A vCenter or ESXi server, and the datacenter, datastore and resource pool the appliance is built
 * in. With a vCenter, the associated ESXi server is the host the disks are exported from.
 */
public interface VMWareCredentialInformation extends CredentialInformation {

	String getHostName();

	void setHostName(String hostName);

	String getUserName();

	String getPassword();

	/** @return "https" or "http" */
	String getProtocol();

	boolean isVcenter();

	String getAssociatedESXiServer();

	void setAssociatedESXiServer(String server);

	String getAssociatedESXiUsername();

	String getAssociatedESXiPassword();

	String getDataCenterName();

	String getDataStoreName();

	String getResourcePoolName();
}

/*
 * Holds the VM's JeOS type together with settings for where packages come from. The OS packages
 * tab compares the JeOS value with each package's target to choose which package names to show.
 */
package com.mirebex.ia.vapp.datastructures;

import com.mirebex.ia.vapp.datastructures.enums.JeOS;
import com.zerog.ia.script.AbstractScriptObject;

/**
 * The operating system of a VM and where its packages come from.
 */
public class OperatingSystemInformation extends AbstractScriptObject {

	private String osFullName = "";
	private String osVendor = "";
	/**
	 * Defaults to CentOS, so a new VM's package tab shows only the packages that target CentOS.
	 */
	private JeOS jeosType = JeOS.LINUX_CENTOS_JEOS;
	private String customRepositoryForSource = "";
	/**
	 * Defaults to false, meaning packages are not fetched from a local repository.
	 */
	private boolean fetchPackagesFromLocalRepository;

	public JeOS getJeosType() {
		return jeosType;
	}

	public void setJeosType(JeOS jeosType) {
		this.jeosType = jeosType;
	}

	/** The repository list file copied to the guest when packages come from a local repository. */
	public String getCustomRepositoryForSource() {
		return customRepositoryForSource;
	}

	public void setCustomRepositoryForSource(String file) {
		this.customRepositoryForSource = file;
	}

	public boolean getFetchPackagesFromLocalRepository() {
		return fetchPackagesFromLocalRepository;
	}

	public void setFetchPackagesFromLocalRepository(boolean local) {
		this.fetchPackagesFromLocalRepository = local;
	}

	public void setOsFullName(String osFullName) {
		this.osFullName = osFullName;
	}

	public void setOsVendor(String osVendor) {
		this.osVendor = osVendor;
	}
}

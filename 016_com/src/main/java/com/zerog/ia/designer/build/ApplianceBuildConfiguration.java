/*
 * Holds one configuration's settings, each object created along with the configuration, so the
 * getters return non-null values unless setCredentialInformation is given null. The hypervisor
 * type is a plain int inside its own script object. The credentials default to an empty VMware set
 * whatever that int says.
 */
package com.zerog.ia.designer.build;

import com.mirebex.ia.vapp.datastructures.VMWareCredentials;
import com.mirebex.ia.vapp.datastructures.VirtualAppliance;
import com.mirebex.ia.vapp.datastructures.interfaces.CredentialInformation;
import com.zerog.ia.script.AbstractScriptObject;

/**
 * An appliance build configuration of a project: its name, where its output goes, the hypervisor
 * it is built for (0 VMware vSphere, 1 Amazon), the server credentials and the appliance to build.
 */
public class ApplianceBuildConfiguration extends AbstractScriptObject {

	/** The hypervisor an appliance is built for. */
	public static class SupportedHypervisorType extends AbstractScriptObject {

		/**
		 * 0 by default; nothing keeps it within the known values.
		 */
		private int hypervisorType;

		public int getHypervisorType() {
			return hypervisorType;
		}

		public void setHypervisorType(int hypervisorType) {
			this.hypervisorType = hypervisorType;
		}
	}

	private String nameOfConfiguration = "";
	private String buildOutputLocation = "";
	/**
	 * True by default, so a newly created configuration is included.
	 */
	private boolean addToProjectBuild = true;
	private SupportedHypervisorType supportedHypervisorType = new SupportedHypervisorType();
	/**
	 * Declared as the interface so another kind of credentials can be put in its place; the
	 * default is VMware with https and empty fields.
	 */
	private CredentialInformation credentialInformation = new VMWareCredentials();
	/**
	 * The appliance starts with no VMs, so the customizer tabs show nothing for a new
	 * configuration.
	 */
	private VirtualAppliance applianceSettings = new VirtualAppliance();

	public String getNameOfConfiguration() {
		return nameOfConfiguration;
	}

	public void setNameOfConfiguration(String nameOfConfiguration) {
		this.nameOfConfiguration = nameOfConfiguration;
	}

	public String getBuildOutputLocation() {
		return buildOutputLocation;
	}

	public void setBuildOutputLocation(String buildOutputLocation) {
		this.buildOutputLocation = buildOutputLocation;
	}

	public SupportedHypervisorType getSupportedHypervisorType() {
		return supportedHypervisorType;
	}

	public CredentialInformation getCredentialInformation() {
		return credentialInformation;
	}

	/**
	 * Replaces the object outright. To edit a copy instead, call generateMyClone first and set the
	 * result here.
	 */
	public void setCredentialInformation(CredentialInformation credentialInformation) {
		this.credentialInformation = credentialInformation;
	}

	public VirtualAppliance getApplianceSettings() {
		return applianceSettings;
	}

	/** Whether "Build Selected" builds this configuration. */
	public boolean isAddToProjectBuild() {
		return addToProjectBuild;
	}

	public void setAddToProjectBuild(boolean addToProjectBuild) {
		this.addToProjectBuild = addToProjectBuild;
	}
}

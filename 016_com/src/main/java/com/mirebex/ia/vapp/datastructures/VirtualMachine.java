/*
 * Gathers everything about one VM of an appliance into sub-objects created together with the VM.
 * None of these sub-objects or lists has a setter, so their getters never return null, and callers
 * change the VM by editing what the getters return. The static helper reaches the VM list of a
 * VirtualAppliance.
 */
package com.mirebex.ia.vapp.datastructures;

import com.mirebex.ia.vapp.datastructures.hardware.VirtualHardwareInformation;
import com.mirebex.ia.vapp.datastructures.interfaces.VirtualMachineEntity;
import com.zerog.ia.script.AbstractScriptObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A virtual machine of an appliance: the baseline VM it starts from, the OS packages, installers
 * and scripts put on it, and its virtual hardware.
 */
public class VirtualMachine extends AbstractScriptObject implements VirtualMachineEntity {

	private String name = "";
	private String baselineVMPath = "";
	private String virtualMachineVersion = "";
	private String virtualMachineUUID = "";
	private OperatingSystemInformation osInformation = new OperatingSystemInformation();
	/**
	 * May hold packages for any JeOS. The OS packages tab shows only those whose target equals the
	 * JeOS in the OS information above.
	 */
	private List<OperatingSystemPackage> operatingSystemPackages = new ArrayList<OperatingSystemPackage>();
	/**
	 * Two separate groups for the two times installers run. The installers tab lists build-time
	 * entries first and then first-boot ones.
	 */
	private ApplicationInstallationInformation buildTimeInstallers = new ApplicationInstallationInformation();
	private ApplicationInstallationInformation firstBootInstallers = new ApplicationInstallationInformation();
	/**
	 * Product entries, each carrying an internal UID like the one on an installer.
	 */
	private List<ProductInformation> productInformationList = new ArrayList<ProductInformation>();
	private ScriptsInformation scriptsInformation = new ScriptsInformation();
	/**
	 * Starts with one hardware profile, added by VirtualHardwareInformation's constructor, so the
	 * hardware tab shows at least one row for a new VM.
	 */
	private VirtualHardwareInformation virtualHardwareInformation = new VirtualHardwareInformation();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBaselineVMPath() {
		return baselineVMPath;
	}

	public void setBaselineVMPath(String baselineVMPath) {
		this.baselineVMPath = baselineVMPath;
	}

	public OperatingSystemInformation getOSInformation() {
		return osInformation;
	}

	public List<OperatingSystemPackage> getOperatingSystemPackageInformation() {
		return operatingSystemPackages;
	}

	public ApplicationInstallationInformation getBuildTimeApplicationInstallationInformation() {
		return buildTimeInstallers;
	}

	public ApplicationInstallationInformation getFirstBootTimeApplicationInstallationInformation() {
		return firstBootInstallers;
	}

	public List<ProductInformation> getProductInformationList() {
		return productInformationList;
	}

	public ScriptsInformation getScriptsInformation() {
		return scriptsInformation;
	}

	public VirtualHardwareInformation getVirtualHardwareInformation() {
		return virtualHardwareInformation;
	}

	public String getVirtualMachineVersion() {
		return virtualMachineVersion;
	}

	public void setVirtualMachineVersion(String virtualMachineVersion) {
		this.virtualMachineVersion = virtualMachineVersion;
	}

	public String getVirtualMachineUUID() {
		return virtualMachineUUID;
	}

	public void setVirtualMachineUUID(String virtualMachineUUID) {
		this.virtualMachineUUID = virtualMachineUUID;
	}

	/** The virtual machines of an appliance, the collection the appliance screens edit. */
	public static List<VirtualMachineEntity> getAllVirtualMachinesForOneVMCollection(VirtualAppliance collection) {
		// Returns the appliance's own list, not a copy, so changes made through it change the
		// appliance; a null appliance throws NullPointerException.
		return collection.getAllChildVirtualMachinesInAppliance();
	}
}

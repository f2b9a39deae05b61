/*
 * Holds the appliance's identity, its child VMs, its EULA and two build choices. The child list is
 * created once and returned itself, so screens and builders add VMs through
 * getAllChildVirtualMachinesInAppliance. The single-VM methods read element 0 of that same list.
 */
package com.mirebex.ia.vapp.datastructures;

import com.mirebex.ia.vapp.datastructures.interfaces.VirtualMachineEntity;
import com.zerog.ia.script.AbstractScriptObject;

import java.util.ArrayList;
import java.util.List;

/**
 * An appliance: its name and version, its VMs, its EULA, and what the build makes of it (output
 * option 0 keeps the OVF and disks, 1 makes an OVA and removes them, 2 keeps both) and whether it is
 * deployed afterwards.
 */
public class VirtualAppliance extends AbstractScriptObject {

	private String name = "";
	private String applianceName = "";
	/**
	 * Defaults to 1.0, while the other identity strings default to empty.
	 */
	private String applianceVersion = "1.0";
	private String applianceUUID = "";
	private List<VirtualMachineEntity> childVirtualMachines = new ArrayList<VirtualMachineEntity>();
	private EULA applianceEula = new EULA();
	private boolean deployAppliance;
	/**
	 * A plain int with no range check; it is 0 unless set.
	 */
	private int applianceOutputOption;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getApplianceName() {
		return applianceName;
	}

	public void setApplianceName(String applianceName) {
		this.applianceName = applianceName;
	}

	public String getApplianceVersion() {
		return applianceVersion;
	}

	public void setApplianceVersion(String applianceVersion) {
		this.applianceVersion = applianceVersion;
	}

	public List<VirtualMachineEntity> getAllChildVirtualMachinesInAppliance() {
		return childVirtualMachines;
	}

	/**
	 * True only when there is exactly one child; zero children or several give false.
	 */
	public boolean isSingleVMAppliance() {
		return childVirtualMachines.size() == 1;
	}

	/**
	 * Needs a non-empty list whose first element is a VirtualMachine. An empty list throws
	 * IndexOutOfBoundsException, and another VirtualMachineEntity type throws ClassCastException.
	 * It does not check isSingleVMAppliance, so with several children it returns the first.
	 */
	public VirtualMachine getChildVirtualMachineOfASingleVMVirtualAppliance() {
		return (VirtualMachine) childVirtualMachines.get(0);
	}

	public EULA getApplianceEula() {
		return applianceEula;
	}

	public boolean isDeployAppliance() {
		return deployAppliance;
	}

	public void setDeployAppliance(boolean deployAppliance) {
		this.deployAppliance = deployAppliance;
	}

	public int getApplianceOutputOption() {
		return applianceOutputOption;
	}

	public void setApplianceOutputOption(int option) {
		this.applianceOutputOption = option;
	}

	public void setApplianceUUID(String applianceUUID) {
		this.applianceUUID = applianceUUID;
	}
}

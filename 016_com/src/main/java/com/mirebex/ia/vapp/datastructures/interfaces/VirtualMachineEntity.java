/*
 * Lists what screens and builders read from a VM whatever its class. VirtualMachine implements it
 * and adds hardware, version and UUID, which callers reach only after a cast, as VirtualAppliance
 * does for its first child.
 */
package com.mirebex.ia.vapp.datastructures.interfaces;

import com.mirebex.ia.vapp.datastructures.ApplicationInstallationInformation;
import com.mirebex.ia.vapp.datastructures.OperatingSystemInformation;
import com.mirebex.ia.vapp.datastructures.OperatingSystemPackage;
import com.mirebex.ia.vapp.datastructures.ProductInformation;
import com.mirebex.ia.vapp.datastructures.ScriptsInformation;

import java.util.List;

/**
 * A virtual machine of an appliance.
 */
public interface VirtualMachineEntity {

	String getName();

	/** The baseline VM information file (XML) the machine is made from; may hold path variables. */
	String getBaselineVMPath();

	void setBaselineVMPath(String baselineVMPath);

	OperatingSystemInformation getOSInformation();

	List<OperatingSystemPackage> getOperatingSystemPackageInformation();

	/**
	 * Build-time and first-boot installers are kept as two separate groups.
	 */
	ApplicationInstallationInformation getBuildTimeApplicationInstallationInformation();

	ApplicationInstallationInformation getFirstBootTimeApplicationInstallationInformation();

	List<ProductInformation> getProductInformationList();

	ScriptsInformation getScriptsInformation();
}

/*
 * Shows the names of the first VM's packages whose target JeOS equals the VM's own JeOS. The
 * hardware and installers tabs call getVM too, so all three tabs read the same VM.
 */
package com.zerog.ia.designer.customizers;

import com.mirebex.ia.vapp.datastructures.OperatingSystemPackage;
import com.mirebex.ia.vapp.datastructures.VirtualAppliance;
import com.mirebex.ia.vapp.datastructures.VirtualMachine;
import com.zerog.ia.installer.Installer;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JScrollPane;

import unnamed.GridBagPanel;

/**
 * The OS packages tab of the VM configuration: the packages of the appliance's VM that target the
 * VM's operating system.
 */
public class ApplianceOSPackagesInfo extends GridBagPanel {

	private TBuildAppliance buildAppliance;
	private JList packageList = new JList();

	public ApplianceOSPackagesInfo(TBuildAppliance buildAppliance) {
		this.buildAppliance = buildAppliance;
	}

	/** The single VM of the appliance being edited, or null when there is none. */
	static VirtualMachine getVM(TBuildAppliance buildAppliance) {
		// A null tab owner or a null configuration both give null, so callers need only test the
		// result.
		if (buildAppliance == null || buildAppliance.currentApplianceConfiguration == null) {
			return null;
		}
		VirtualAppliance appliance = buildAppliance.currentApplianceConfiguration.getApplianceSettings();
		// Takes the first child whether or not it is the only one, and the cast needs it to be a
		// VirtualMachine.
		return appliance.getAllChildVirtualMachinesInAppliance().isEmpty() ? null : appliance.getChildVirtualMachineOfASingleVMVirtualAppliance();
	}

	public void createUI() {
		add(new JScrollPane(packageList), 0, 0, 1, 1, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), GridBagConstraints.NORTHWEST, 1.0, 1.0);
	}

	public void refreshSettings(Installer installer) {
		// With no configuration, the list keeps whatever it showed before.
		if (buildAppliance.currentApplianceConfiguration != null) {
			refreshOSPackagesForVM(buildAppliance.currentApplianceConfiguration.getApplianceSettings());
		}
	}

	public void refreshOSPackagesForVM(VirtualAppliance appliance) {
		Vector names = new Vector();
		if (!appliance.getAllChildVirtualMachinesInAppliance().isEmpty()) {
			VirtualMachine vm = appliance.getChildVirtualMachineOfASingleVMVirtualAppliance();
			for (OperatingSystemPackage p : vm.getOperatingSystemPackageInformation()) {
				// Compares enum identity. With a CentOS VM and packages (a, UBUNTU) and (b,
				// CENTOS), only b is listed.
				if (p.getTargetedJeOS() == vm.getOSInformation().getJeosType()) {
					names.add(p.getPackageName());
				}
			}
		}
		// Replaces the list contents; an appliance with no VMs gives an empty list.
		packageList.setListData(names);
	}
}

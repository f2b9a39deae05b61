/*
 * Fills the type 0 panel with one label per hardware profile of the appliance's first VM. The
 * labels hold the values read at refresh time, so refreshSettings must run after createUI and
 * again whenever the VM changes.
 */
package com.zerog.ia.designer.customizers;

import com.mirebex.ia.vapp.datastructures.VirtualMachine;
import com.mirebex.ia.vapp.datastructures.hardware.VirtualHardwareProfile;
import com.zerog.ia.installer.Installer;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JLabel;

import unnamed.GridBagPanel;
import unnamed.ThemedLabel;

/**
 * The virtual hardware tab of the VM configuration: the CPUs and memory of each hardware profile of
 * the appliance's VM. settingsForHypervisorType0 holds them for hypervisor type 0; the settings
 * panel of type 1 has no entries.
 */
public class ApplianceHardwareInfo extends GridBagPanel {

	private TBuildAppliance buildAppliance;
	public GridBagPanel settingsForHypervisorType0 = new GridBagPanel();
	public GridBagPanel settingsForHypervisorType1 = new GridBagPanel();

	public ApplianceHardwareInfo(TBuildAppliance buildAppliance) {
		this.buildAppliance = buildAppliance;
	}

	public void createUI() {
		add(settingsForHypervisorType0, 0, 0, 1, 1, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), GridBagConstraints.NORTHWEST, 1.0, 1.0);
		add(settingsForHypervisorType1, 0, 1, 1, 1, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), GridBagConstraints.NORTHWEST, 1.0, 0.0);
	}

	public void refreshSettings(Installer installer) {
		// Clears earlier labels so that repeated refreshes do not stack up rows.
		settingsForHypervisorType0.removeAll();
		VirtualMachine vm = ApplianceOSPackagesInfo.getVM(buildAppliance);
		if (vm != null) {
			int y = 0;
			for (VirtualHardwareProfile profile : vm.getVirtualHardwareInformation().getVirtualHardwareProfileList()) {
				// y++ gives each profile its own row. With two profiles, rows 0 and 1 are used and
				// y ends at 2.
				settingsForHypervisorType0.add(new ThemedLabel("CPUs: " + profile.getNumberOfCPUs() + "    Memory (MB): " + profile.getMemoryInMB()), 0, y++, 1, 1,
						GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), GridBagConstraints.NORTHWEST, 1.0, 0.0);
			}
			// The empty label goes at row y, just after the last profile; if the list is empty, it
			// goes at row 0.
			settingsForHypervisorType0.add(new JLabel(), 0, y, 1, 1, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.NORTHWEST, 1.0, 1.0);
		}
		// Runs even when no VM was found, so the cleared panel is laid out again.
		settingsForHypervisorType0.revalidate();
	}
}

/*
 * Lists every installer of the appliance's first VM, using the text from toNonHtmlString. The
 * whole list is rebuilt on each refresh.
 */
package com.zerog.ia.designer.customizers;

import com.mirebex.ia.vapp.datastructures.ApplicationInstaller;
import com.mirebex.ia.vapp.datastructures.VirtualMachine;
import com.zerog.ia.installer.Installer;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JScrollPane;

import unnamed.GridBagPanel;

/**
 * The installers tab of the VM configuration: the installers run on the appliance's VM at build
 * time, then those run at its first boot.
 */
public class ApplianceInstallersInfo extends GridBagPanel {

	private TBuildAppliance buildAppliance;
	private JList installerList = new JList();

	public ApplianceInstallersInfo(TBuildAppliance buildAppliance) {
		this.buildAppliance = buildAppliance;
	}

	public void createUI() {
		add(new JScrollPane(installerList), 0, 0, 1, 1, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), GridBagConstraints.NORTHWEST, 1.0, 1.0);
	}

	public void refreshSettings(Installer installer) {
		// A new Vector is made each time, so old rows never carry over. With no VM it stays empty
		// and the list is cleared.
		Vector rows = new Vector();
		VirtualMachine vm = ApplianceOSPackagesInfo.getVM(buildAppliance);
		if (vm != null) {
			// Build-time installers go in before first-boot ones. For example, one of each gives
			// two rows in that order, and nothing marks which group a row came from.
			for (ApplicationInstaller i : vm.getBuildTimeApplicationInstallationInformation().getInstallers()) {
				rows.add(i.toNonHtmlString());
			}
			for (ApplicationInstaller i : vm.getFirstBootTimeApplicationInstallationInformation().getInstallers()) {
				rows.add(i.toNonHtmlString());
			}
		}
		installerList.setListData(rows);
	}
}

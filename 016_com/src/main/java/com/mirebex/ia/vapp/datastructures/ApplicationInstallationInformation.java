package com.mirebex.ia.vapp.datastructures;

import java.util.ArrayList;
import java.util.List;

/**
 * The application installers run on a VM at one time (build time or first boot).
 */
public class ApplicationInstallationInformation {

	private List<ApplicationInstaller> installers = new ArrayList<ApplicationInstaller>();

	public List<ApplicationInstaller> getInstallers() {
		return installers;
	}
}

/*
 * Holds a mutable list of installers that is empty at creation. getInstallers returns the list
 * itself, so callers add, remove and reorder installers through it.
 */
package com.mirebex.ia.vapp.datastructures;

import com.zerog.ia.script.AbstractScriptObject;
import java.util.ArrayList;
import java.util.List;

/**
 * The application installers run on a VM at one time (build time or first boot).
 */
public class ApplicationInstallationInformation extends AbstractScriptObject {

	private List<ApplicationInstaller> installers = new ArrayList<ApplicationInstaller>();

	public List<ApplicationInstaller> getInstallers() {
		return installers;
	}
}

/*
 * For each name, runs which on the guest and installs a package of the same name only when which
 * fails, so each name must serve as both the command and its package. Failures are recorded
 * without stopping the loop.
 */
package com.mirebex.ia.vapp.vmware.workflow;

import com.mirebex.ia.workflow.interfaces.ExecuteException;

/**
 * Makes sure the commands the appliance itself needs are on the guest, installing the package of
 * that name where one is missing.
 */
public class InstallSpecificOSPackageExecutableStep extends AbstractGuestExecutableStep {

	private final String[] packages;

	public InstallSpecificOSPackageExecutableStep(VMWareVirtualAppWorkflowDataWrapper workflowData, String[] packages) {
		super(workflowData);
		this.packages = packages;
	}

	public void execute() throws ExecuteException {
		for (String name : packages) {
			if (runOnGuest("which " + name) != 0) {
				notifyStepUpdates("Installing package " + name);
				if (installPackage(name) != 0) {
					addErrorMessageToResult("Package " + name + " could not be installed");
				}
			}
		}
	}

	public String getDisplayName() {
		return "Install Appliance Packages";
	}
}

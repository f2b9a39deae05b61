/*
 * Creates /etc/ia/installers, /etc/ia/response and /etc/ia/scripts on the guest, plus an empty
 * /etc/ia/firstbootInstaller.fbai. The step throws when the shell command reports failure.
 */
package com.mirebex.ia.vapp.vmware.workflow;

import com.mirebex.ia.workflow.interfaces.ExecuteException;

/**
 * Makes the folders on the guest that the installers, response files and scripts go to, and the
 * list of first-boot installers.
 */
public class CreateIARelatedDirectoriesExecutableStep extends AbstractGuestExecutableStep {

	public CreateIARelatedDirectoriesExecutableStep(VMWareVirtualAppWorkflowDataWrapper workflowData) {
		super(workflowData);
	}

	public void execute() throws ExecuteException {
		// mkdir -p makes repeat runs harmless, and && runs touch only after the folders exist.
		// touch leaves the contents of an existing list file unchanged.
		if (runOnGuest("mkdir -p /etc/ia/installers /etc/ia/response /etc/ia/scripts && touch /etc/ia/firstbootInstaller.fbai") != 0) {
			throw new ExecuteException("Could not create the folders under /etc/ia");
		}
	}

	public String getDisplayName() {
		return "Setting up IA Directories";
	}
}

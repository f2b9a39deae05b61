/*
 * Deletes the temporary installer files, the persistent network rules file and root's shell
 * history in one shell command on the guest, so none of them travel into the exported VM.
 */
package com.mirebex.ia.vapp.vmware.workflow;

import com.mirebex.ia.workflow.interfaces.ExecuteException;

/**
 * Clears what the build left on the guest (temporary installer files, the network rules bound to
 * this VM's network card, the shell history) before the VM is exported.
 */
public class CleanupVMStep extends AbstractGuestExecutableStep {

	public CleanupVMStep(VMWareVirtualAppWorkflowDataWrapper workflowData) {
		super(workflowData);
	}

	public void execute() throws ExecuteException {
		// rm -f ignores absent files, and the returned status is not checked, so a failed deletion
		// does not stop the build.
		runOnGuest("rm -f /tmp/ia_* /etc/udev/rules.d/70-persistent-net.rules /root/.bash_history");
	}

	public String getDisplayName() {
		return "Cleanup VM";
	}
}

/*
 * Copies a local script to /etc/ia/scripts/<nameOnGuest> on the guest and makes it executable for
 * all users.
 */
package com.mirebex.ia.vapp.vmware.workflow;

import com.mirebex.ia.workflow.interfaces.ExecuteException;

/**
 * Puts one of the appliance's boot or login scripts on the guest under /etc/ia/scripts; a step
 * with no script does nothing.
 */
abstract class AbstractSetupScriptExecutableStep extends AbstractGuestExecutableStep {

	private final String script;
	private final String nameOnGuest;

	AbstractSetupScriptExecutableStep(String script, VMWareVirtualAppWorkflowDataWrapper workflowData, String nameOnGuest) {
		super(workflowData);
		this.script = script;
		this.nameOnGuest = nameOnGuest;
	}

	public void execute() throws ExecuteException {
		// A null or empty script path skips the step without connecting to the guest; the exit
		// status of chmod is ignored.
		if (script == null || "".equals(script)) {
			return;
		}
		copyToGuest(script, "/etc/ia/scripts/" + nameOnGuest);
		runOnGuest("chmod ugo+x /etc/ia/scripts/" + nameOnGuest);
	}
}

/*
 * A setup script step that differs from its siblings only in the guest file name boot.sh, given to
 * the superclass, and in its display name.
 */
package com.mirebex.ia.vapp.vmware.workflow;

/**
 * Puts the subsequent boot script of the appliance on the guest as /etc/ia/scripts/boot.sh.
 */
public class SetupSubsequentBootScriptsExecutableStep extends AbstractSetupScriptExecutableStep {

	public SetupSubsequentBootScriptsExecutableStep(String script, VMWareVirtualAppWorkflowDataWrapper workflowData) {
		super(script, workflowData, "boot.sh");
	}

	public String getDisplayName() {
		return "Setup Subsequent Boot Scripts";
	}
}

/*
 * A setup script step that differs from its siblings only in the guest file name login.sh, given
 * to the superclass, and in its display name.
 */
package com.mirebex.ia.vapp.vmware.workflow;

/**
 * Puts the subsequent login script of the appliance on the guest as /etc/ia/scripts/login.sh.
 */
public class SetupSubsequentLoginScriptsExecutableStep extends AbstractSetupScriptExecutableStep {

	public SetupSubsequentLoginScriptsExecutableStep(String script, VMWareVirtualAppWorkflowDataWrapper workflowData) {
		super(script, workflowData, "login.sh");
	}

	public String getDisplayName() {
		return "Setup Subsequent Login Scripts";
	}
}

/*
 * A setup script step that differs from its siblings only in the guest file name firstlogin.sh,
 * given to the superclass, and in its display name. The script text is passed on unchanged.
 */
package com.mirebex.ia.vapp.vmware.workflow;

import com.mirebex.ia.vapp.datastructures.VirtualAppliance;

/**
 * Puts the first login script of the appliance on the guest as /etc/ia/scripts/firstlogin.sh.
 */
public class SetupFirstLoginScriptsExecutableStep extends AbstractSetupScriptExecutableStep {

	public SetupFirstLoginScriptsExecutableStep(VirtualAppliance appliance, String script, VMWareVirtualAppWorkflowDataWrapper workflowData) {
		super(script, workflowData, "firstlogin.sh");
	}

	public String getDisplayName() {
		return "Setup First Login Scripts";
	}
}

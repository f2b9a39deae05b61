/*
 * A setup script step that differs from its siblings only in the guest file name firstboot.sh,
 * given to the superclass, and in its display name. The script text is passed on unchanged.
 */
package com.mirebex.ia.vapp.vmware.workflow;

import com.mirebex.ia.vapp.datastructures.VirtualAppliance;

/**
 * Puts the first boot script of the appliance on the guest as /etc/ia/scripts/firstboot.sh.
 */
public class SetupFirstBootScriptsExecutableStep extends AbstractSetupScriptExecutableStep {

	public SetupFirstBootScriptsExecutableStep(VirtualAppliance appliance, String script, VMWareVirtualAppWorkflowDataWrapper workflowData) {
		super(script, workflowData, "firstboot.sh");
	}

	public String getDisplayName() {
		return "Setup First Boot Scripts";
	}
}

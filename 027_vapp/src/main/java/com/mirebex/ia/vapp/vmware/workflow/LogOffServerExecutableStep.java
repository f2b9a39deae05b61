/*
 * Logs out of the ESXi and vCenter service instances stored in the shared settings; null instances
 * are skipped. When both fields hold the same instance, as the login step stores them without a
 * vCenter, the identity check skips the second logout.
 */
package com.mirebex.ia.vapp.vmware.workflow;

import com.mirebex.ia.workflow.AbstractExecuteStep;
import com.vmware.vim25.mo.ServiceInstance;

import unnamed.ApplianceSettings;

/**
 * Signs out of the server sessions of the build.
 */
public class LogOffServerExecutableStep extends AbstractExecuteStep {

	public void execute() {
		ApplianceSettings data = ((VMWareVirtualAppWorkflowDataWrapper) getWorkflowCommonData()).getCommonData();
		logout(data.getEsxSi());
		if (data.getVcenterSi() != data.getEsxSi()) {
			logout(data.getVcenterSi());
		}
	}

	private void logout(ServiceInstance si) {
		if (si != null) {
			try {
				si.getServerConnection().logout();
			} catch (RuntimeException e) {
				addErrorMessageToResult("Logout failed: " + e.getMessage());
			}
		}
	}

	public boolean doesThisStepOfferProgressPercentage() {
		return false;
	}

	public String getDisplayName() {
		return "Logoff from Server";
	}
}

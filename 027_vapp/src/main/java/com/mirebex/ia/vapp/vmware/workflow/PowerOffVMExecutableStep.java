/*
 * Powers off the named VM through the vCenter connection held in the workflow's common data, as
 * one step of the workflow. A false result from VAppUtils.powerOff and any exception both end the
 * step with an ExecuteException that names the VM.
 */
package com.mirebex.ia.vapp.vmware.workflow;

import com.mirebex.ia.vi.vmware.util.VAppUtils;
import com.mirebex.ia.workflow.AbstractExecuteStep;
import com.mirebex.ia.workflow.interfaces.ExecuteException;

/**
 * Powers the finished VM off, so that its disk can be exported.
 */
public class PowerOffVMExecutableStep extends AbstractExecuteStep {

	private final VMWareVirtualAppWorkflowDataWrapper workflowData;
	private final String vmName;

	public PowerOffVMExecutableStep(VMWareVirtualAppWorkflowDataWrapper workflowData, String vmName) {
		this.workflowData = workflowData;
		this.vmName = vmName;
	}

	public void execute() throws ExecuteException {
		notifyStepUpdates("Powering off " + vmName);
		try {
			if (!VAppUtils.powerOff(workflowData.getCommonData().getVcenterSi(), vmName)) {
				throw new ExecuteException("Could not power off " + vmName);
			}
		} catch (ExecuteException e) {
			// Rethrown as it is, so the failure raised for a false result is not wrapped a second
			// time by the catch below.
			throw e;
		} catch (Exception e) {
			throw new ExecuteException("Could not power off " + vmName + " : " + e);
		}
	}

	public boolean doesThisStepOfferProgressPercentage() {
		return false;
	}

	public String getDisplayName() {
		return "Power Off VM";
	}
}

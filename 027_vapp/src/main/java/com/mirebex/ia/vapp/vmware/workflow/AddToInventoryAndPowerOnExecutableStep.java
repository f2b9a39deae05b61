/*
 * Workflow step that builds the datastore path of the copied VM's .vmx file and registers it under
 * inventoryName in the given data center and resource pool, through the vCenter session held in
 * ApplianceSettings. It then powers the VM on.
 */
package com.mirebex.ia.vapp.vmware.workflow;

import com.mirebex.ia.vapp.datastructures.interfaces.VMWareCredentialInformation;
import com.mirebex.ia.vi.vmware.util.VAppUtils;
import com.mirebex.ia.workflow.AbstractExecuteStep;
import com.mirebex.ia.workflow.interfaces.ExecuteException;
import com.vmware.vim25.mo.ServiceInstance;

import unnamed.ApplianceSettings;

/**
 * Registers the copied VM in the inventory under the given name and powers it on, answering the
 * "moved or copied" question that a copied VM asks.
 */
public class AddToInventoryAndPowerOnExecutableStep extends AbstractExecuteStep {

	private final VMWareCredentialInformation credentials;
	private final String inventoryName;
	private final VMWareVirtualAppWorkflowDataWrapper workflowData;

	public AddToInventoryAndPowerOnExecutableStep(VMWareCredentialInformation credentials, String inventoryName,
			VMWareVirtualAppWorkflowDataWrapper workflowData) {
		this.credentials = credentials;
		this.inventoryName = inventoryName;
		this.workflowData = workflowData;
	}

	public void execute() throws ExecuteException {
		ApplianceSettings data = workflowData.getCommonData();
		ServiceInstance si = data.getVcenterSi();
		// Example: datastore ds1, folder app/vm and file app.vmx give "[ds1] app/vm/app.vmx", a
		// path in the bracketed datastore form.
		String vmx = "[" + credentials.getDataStoreName() + "] " + data.getCompleteFolderNameForVMOnDatastore() + "/" + data.getNameOfVMXFileForVM();
		try {
			notifyStepUpdates("Registering " + vmx + " as " + inventoryName);
			if (!VAppUtils.registerVirtualMachineToInventory(si, credentials.getDataCenterName(), credentials.getResourcePoolName(), vmx, inventoryName, false)) {
				throw new ExecuteException("Could not register " + inventoryName);
			}
			notifyStepUpdates("Powering on " + inventoryName);
			boolean on = VAppUtils.powerOn(si, inventoryName);
			// The question is checked and answered before the result of powerOn is judged, so a VM
			// waiting on it is still answered when powerOn returned false.
			if (VAppUtils.isVMBlockedOnAQuestion(si, inventoryName)) {
				VAppUtils.answerPowerOnVMCopiedOrNotQuestion(si, inventoryName);
			}
			if (!on) {
				throw new ExecuteException("Could not power on " + inventoryName);
			}
		} catch (ExecuteException e) {
			// Rethrown as is, so the generic handler below does not wrap its message again.
			throw e;
		} catch (Exception e) {
			// Any other exception is wrapped with its toString, which includes the exception's
			// class name.
			throw new ExecuteException("Could not add " + inventoryName + " to the inventory : " + e);
		}
	}

	public boolean doesThisStepOfferProgressPercentage() {
		return false;
	}

	public String getDisplayName() {
		return "Add to Inventory and Power On";
	}
}

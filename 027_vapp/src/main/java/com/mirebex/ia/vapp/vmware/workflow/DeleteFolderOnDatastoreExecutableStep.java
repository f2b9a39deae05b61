/*
 * Deletes a folder path on the datastore through VAppUtils, using the vCenter service instance and
 * the credentials held in the shared appliance settings. execute declares no exception. A false
 * result or any exception is only added to the step's result messages, so a failed delete does not
 * stop the workflow.
 */
package com.mirebex.ia.vapp.vmware.workflow;

import com.mirebex.ia.vapp.datastructures.interfaces.VMWareCredentialInformation;
import com.mirebex.ia.vi.vmware.util.VAppUtils;
import com.mirebex.ia.workflow.AbstractExecuteStep;

import unnamed.ApplianceSettings;

/**
 * Removes a folder of the build from the datastore; a failure is recorded and the build goes on.
 */
public class DeleteFolderOnDatastoreExecutableStep extends AbstractExecuteStep {

	private final VMWareVirtualAppWorkflowDataWrapper workflowData;
	private final String folderPath;

	public DeleteFolderOnDatastoreExecutableStep(VMWareVirtualAppWorkflowDataWrapper workflowData, String folderName) {
		this.workflowData = workflowData;
		this.folderPath = folderName;
	}

	/**
	 * Example: parent "apps" and folder "vm1" give folderPath "apps/vm1".
	 */
	public DeleteFolderOnDatastoreExecutableStep(VMWareVirtualAppWorkflowDataWrapper workflowData, String folderName, String parentFolderName) {
		this(workflowData, parentFolderName + "/" + folderName);
	}

	public void execute() {
		ApplianceSettings data = workflowData.getCommonData();
		// The stored credentials must be VMware credentials for this cast to succeed.
		VMWareCredentialInformation credentials = (VMWareCredentialInformation) data.getCredentialInformation();
		notifyStepUpdates("Deleting folder " + folderPath);
		try {
			// A leading slash is added here, so "apps/vm1" is passed as "/apps/vm1".
			if (!VAppUtils.deleteFolderFromDatastore(data.getVcenterSi(), credentials.getDataCenterName(), credentials.getDataStoreName(), "/" + folderPath)) {
				addErrorMessageToResult("Could not delete folder " + folderPath);
			}
		} catch (Exception e) {
			addErrorMessageToResult("Could not delete folder " + folderPath + " : " + e);
		}
	}

	public boolean doesThisStepOfferProgressPercentage() {
		return false;
	}

	public String getDisplayName() {
		return "Delete Folder on Datastore";
	}
}

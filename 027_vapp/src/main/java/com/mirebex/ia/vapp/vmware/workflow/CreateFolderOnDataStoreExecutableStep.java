/*
 * Creates one folder path on the datastore through VAppUtils, using the vCenter service instance
 * from the shared workflow data. Any failure ends the step with an ExecuteException.
 */
package com.mirebex.ia.vapp.vmware.workflow;

import com.mirebex.ia.vapp.datastructures.interfaces.VMWareCredentialInformation;
import com.mirebex.ia.vi.vmware.util.VAppUtils;
import com.mirebex.ia.workflow.AbstractExecuteStep;
import com.mirebex.ia.workflow.interfaces.ExecuteException;

/**
 * Makes a folder on the configured datastore, inside a parent folder when one is given.
 */
public class CreateFolderOnDataStoreExecutableStep extends AbstractExecuteStep {

	private final VMWareCredentialInformation credentials;
	private final String folderPath;

	public CreateFolderOnDataStoreExecutableStep(VMWareCredentialInformation credentials, String folderName) {
		this.credentials = credentials;
		this.folderPath = folderName;
	}

	/**
	 * Joins the names with a slash, so parent "apps" and folder "vm1" give "apps/vm1". A null
	 * parent is joined as the text "null".
	 */
	public CreateFolderOnDataStoreExecutableStep(VMWareCredentialInformation credentials, String folderName, String parentFolderName) {
		this(credentials, parentFolderName + "/" + folderName);
	}

	public void execute() throws ExecuteException {
		notifyStepUpdates("Creating folder " + folderPath + " on datastore " + credentials.getDataStoreName());
		try {
			// The workflow's common data must be a VMWareVirtualAppWorkflowDataWrapper; otherwise
			// the cast throws, and the catch below reports that like any other failure.
			VAppUtils.createFolderInDataStore(((VMWareVirtualAppWorkflowDataWrapper) getWorkflowCommonData()).getCommonData().getVcenterSi(),
					credentials.getDataCenterName(), credentials.getDataStoreName(), folderPath, true);
		} catch (Exception e) {
			// The exception's toString is appended, so the message includes the exception class as
			// well as its text.
			throw new ExecuteException("Could not create folder " + folderPath + " : " + e);
		}
	}

	public boolean doesThisStepOfferProgressPercentage() {
		return false;
	}

	public String getDisplayName() {
		return "Create Folder on Datastore";
	}
}

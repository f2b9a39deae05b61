/*
 * Copies the EULA's licence file to /etc/ia/eula.txt on the guest, after its path has gone through
 * getSubstitutedFilePath. The folder /etc/ia is one that CreateIARelatedDirectoriesExecutableStep
 * creates.
 */
package com.mirebex.ia.vapp.vmware.workflow;

import com.mirebex.ia.vapp.datastructures.EULA;
import com.mirebex.ia.workflow.interfaces.ExecuteException;
import com.zerog.ia.installer.util.ZGPathManager;

/**
 * Puts the appliance's end user licence agreement on the guest as /etc/ia/eula.txt.
 */
public class CopyEULAFile extends AbstractGuestExecutableStep {

	private final EULA eula;

	public CopyEULAFile(EULA eula, VMWareVirtualAppWorkflowDataWrapper workflowData) {
		super(workflowData);
		this.eula = eula;
	}

	public void execute() throws ExecuteException {
		copyToGuest(ZGPathManager.getInstance().getSubstitutedFilePath(eula.getLicenseFilePath()), "/etc/ia/eula.txt");
	}

	public String getDisplayName() {
		return "Copy EULA";
	}
}

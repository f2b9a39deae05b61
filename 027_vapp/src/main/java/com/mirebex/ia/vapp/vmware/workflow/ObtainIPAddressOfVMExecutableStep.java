/*
 * Polls the vCenter for the VM's IP address and stores each non-empty one in the shared settings.
 * The step finishes once the guest is reachable over SSH with the settings' SSH configuration.
 * Each unsuccessful check waits retryDelayInSeconds before the next, and running out of checks
 * ends in an ExecuteException.
 */
package com.mirebex.ia.vapp.vmware.workflow;

import com.mirebex.ia.vapp.datastructures.interfaces.VMWareCredentialInformation;
import com.mirebex.ia.vi.vmware.util.VAppUtils;
import com.mirebex.ia.workflow.AbstractExecuteStep;
import com.mirebex.ia.workflow.interfaces.ExecuteException;

import unnamed.ApplianceSettings;

/**
 * Waits until the powered-on VM reports its IP address and answers on SSH; the address is kept
 * for the steps that work on the guest.
 */
public class ObtainIPAddressOfVMExecutableStep extends AbstractExecuteStep {

	private final VMWareCredentialInformation credentials;
	private final String vmName;
	private final VMWareVirtualAppWorkflowDataWrapper workflowData;
	private final int maxRetries;
	private final int retryDelayInSeconds;

	public ObtainIPAddressOfVMExecutableStep(VMWareCredentialInformation credentials, String vmName,
			VMWareVirtualAppWorkflowDataWrapper workflowData, int maxRetries, int retryDelayInSeconds) {
		this.credentials = credentials;
		this.vmName = vmName;
		this.workflowData = workflowData;
		this.maxRetries = maxRetries;
		this.retryDelayInSeconds = retryDelayInSeconds;
	}

	public void execute() throws ExecuteException {
		ApplianceSettings data = workflowData.getCommonData();
		// Runs maxRetries + 1 checks. For example, maxRetries 2 with a 10 s delay gives 3 checks
		// and up to 30 s of waiting, because the wait follows every failed check, including the
		// last.
		for (int tries = 0; tries <= maxRetries; tries++) {
			try {
				String ip = VAppUtils.getIPAddress(data.getVcenterSi(), vmName);
				if (!"".equals(ip)) {
					// The address is stored before the SSH test and stays stored when that test
					// fails.
					data.setIpOfVM(ip);
					if (VAppUtils.isHostReachableviaSSH(data.getSSHConfi())) {
						notifyStepUpdates("IP address of " + vmName + " : " + ip);
						return;
					}
				}
				notifyStepUpdates("Waiting for the IP address of " + vmName);
				// Multiplying by 1000L keeps the product in long arithmetic, so a large delay
				// cannot overflow int.
				Thread.sleep(retryDelayInSeconds * 1000L);
			} catch (InterruptedException e) {
				// An interrupt ends the polling and leads to the "No IP address" failure below.
				break;
			} catch (Exception e) {
				throw new ExecuteException("Could not get the IP address of " + vmName + " : " + e);
			}
		}
		throw new ExecuteException("No IP address or SSH login for " + vmName + " on " + credentials.getHostName());
	}

	public boolean doesThisStepOfferProgressPercentage() {
		return false;
	}

	public String getDisplayName() {
		return "Obtain IP Address of VM";
	}
}

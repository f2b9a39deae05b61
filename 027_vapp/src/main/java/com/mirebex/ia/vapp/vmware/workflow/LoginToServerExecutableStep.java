/*
 * Logs in to the configured host and stores that service instance as the vCenter instance. For a
 * vCenter it logs in separately to the associated ESXi server; otherwise the same instance is also
 * stored as the ESXi instance. The logoff step's identity check depends on that sharing to log out
 * only once.
 */
package com.mirebex.ia.vapp.vmware.workflow;

import com.mirebex.ia.vapp.datastructures.interfaces.VMWareCredentialInformation;
import com.mirebex.ia.vi.vmware.util.VAppUtils;
import com.mirebex.ia.workflow.AbstractExecuteStep;
import com.mirebex.ia.workflow.interfaces.ExecuteException;
import com.vmware.vim25.mo.ServiceInstance;

import unnamed.ApplianceSettings;

/**
 * Signs in to the vCenter or ESXi server; with a vCenter, also to its associated ESXi server.
 */
public class LoginToServerExecutableStep extends AbstractExecuteStep {

	private final VMWareCredentialInformation credentials;

	public LoginToServerExecutableStep(VMWareCredentialInformation credentials) {
		this.credentials = credentials;
	}

	public void execute() throws ExecuteException {
		ApplianceSettings data = ((VMWareVirtualAppWorkflowDataWrapper) getWorkflowCommonData()).getCommonData();
		notifyStepUpdates("Logging in to " + credentials.getHostName());
		ServiceInstance si = login(credentials.getHostName(), credentials.getUserName(), credentials.getPassword());
		// Stored before the ESXi login, so a failed second login still leaves this session in the
		// settings for the logoff step to close.
		data.setVcenterSi(si);
		data.setEsxSi(credentials.isVcenter()
				? login(credentials.getAssociatedESXiServer(), credentials.getAssociatedESXiUsername(), credentials.getAssociatedESXiPassword())
				: si);
	}

	/**
	 * Any failure, including the null case thrown just below, becomes "Could not log in to <host>
	 * : <message>" through the catch.
	 */
	private ServiceInstance login(String host, String user, String password) throws ExecuteException {
		try {
			ServiceInstance si = VAppUtils.getServiceInstance(host, user, password, credentials.getProtocol());
			if (si == null) {
				throw new ExecuteException("No server, user name or password given");
			}
			return si;
		} catch (Exception e) {
			throw new ExecuteException("Could not log in to " + host + " : " + e.getMessage());
		}
	}

	public boolean doesThisStepOfferProgressPercentage() {
		return false;
	}

	public String getDisplayName() {
		return "Login to Server";
	}
}

package com.mirebex.ia.vapp.amazon.workflow;

import com.mirebex.ia.vapp.datastructures.interfaces.VMWareCredentialInformation;
import com.mirebex.ia.vi.vmware.util.VAppUtils;
import com.mirebex.ia.workflow.AbstractExecuteStep;
import com.mirebex.ia.workflow.interfaces.WorkflowCommonData;
import com.vmware.vim25.mo.ServiceInstance;
import com.zerog.ia.designer.build.ApplianceBuildConfiguration;

import unnamed.ApplianceSettings;

/**
 * Works out the web address of the deployed appliance from the address its VM reports.
 */
public class ObtainApplianceURLExecuteStep extends AbstractExecuteStep {

	private final WorkflowCommonData workflowData;
	private final ApplianceBuildConfiguration buildConfiguration;

	public ObtainApplianceURLExecuteStep(WorkflowCommonData workflowData, ApplianceBuildConfiguration buildConfiguration) {
		this.workflowData = workflowData;
		this.buildConfiguration = buildConfiguration;
	}

	public void execute() {
		// The shared data must be an ApplianceSettings holding VMware credentials; these casts are
		// outside the try, so a ClassCastException here leaves execute instead of becoming an
		// error message.
		ApplianceSettings data = (ApplianceSettings) workflowData.getData();
		VMWareCredentialInformation credentials = (VMWareCredentialInformation) data.getCredentialInformation();
		try {
			ServiceInstance si = VAppUtils.getServiceInstance(credentials.getHostName(), credentials.getUserName(), credentials.getPassword(),
					credentials.getProtocol());
			String ip = VAppUtils.getIPAddress(si, data.getDeployedApplianceName());
			si.getServerConnection().logout();
			// An empty address means the VM has not reported one yet; the resolved URL is then
			// left unchanged and the step records an error.
			if ("".equals(ip)) {
				addErrorMessageToResult("The appliance " + data.getDeployedApplianceName() + " reports no address yet");
			} else {
				data.setResolvedApplianceURL("http://" + ip + "/");
			}
		} catch (Exception e) {
			addErrorMessageToResult("Could not resolve the address of " + buildConfiguration.getApplianceSettings().getApplianceName() + " : " + e);
		}
	}

	public boolean doesThisStepOfferProgressPercentage() {
		return false;
	}

	public String getDisplayName() {
		return "Obtain Appliance URL";
	}
}

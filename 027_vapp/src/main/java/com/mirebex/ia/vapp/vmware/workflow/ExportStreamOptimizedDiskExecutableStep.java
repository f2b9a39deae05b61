/*
 * Exports the guest VM, named by the appliance folder on the datastore, as a stream-optimized disk
 * plus an OVF descriptor into the build output location, and then unregisters that VM. execute
 * first picks the ESXi address. It then loops: each pass calls reconnect for a fresh
 * ServiceInstance and passes it to exportDescriptor, which hands the work to
 * ExportVirtualDiskToLocal. A null OvfFile means the pass failed and starts another pass. Once a
 * pass succeeds, the VM is removed from inventory through a new service instance opened on the
 * credentials' host name.
 */
package com.mirebex.ia.vapp.vmware.workflow;

import com.mirebex.ia.vapp.datastructures.interfaces.VMWareCredentialInformation;
import com.mirebex.ia.vi.vmware.exceptions.ESXConnectException;
import com.mirebex.ia.vi.vmware.util.VAppUtils;
import com.mirebex.ia.workflow.AbstractExecuteStep;
import com.mirebex.ia.workflow.enums.ExecutableItemType;
import com.mirebex.ia.workflow.interfaces.ExecuteException;
import com.vmware.vim25.OvfFile;
import com.vmware.vim25.mo.ServiceInstance;
import com.zerog.ia.designer.build.ApplianceBuildConfiguration;

import java.net.MalformedURLException;
import java.rmi.RemoteException;

/**
 * Step is to export generated OVF Descriptor
 *
 */
public class ExportStreamOptimizedDiskExecutableStep extends AbstractExecuteStep {

	/**
	 * Supplies the host name, the vCenter flag and two credential sets: the main login, and the
	 * associated ESXi login used when the target is vCenter.
	 */
	private VMWareCredentialInformation credentials = null;
	private ApplianceBuildConfiguration buildConfiguration = null;

	/**
	 * Shared workflow state, which gives the initial ESXi service instance and the VM name to
	 * export and unregister.
	 */
	private VMWareVirtualAppWorkflowDataWrapper workflowData = null;


	public ExportStreamOptimizedDiskExecutableStep(VMWareVirtualAppWorkflowDataWrapper workflowData, 
			VMWareCredentialInformation credentials,ApplianceBuildConfiguration buildConfiguration){
		this.credentials = credentials;
		this.workflowData = workflowData;
		this.buildConfiguration = buildConfiguration;
	}

	@Override
	public boolean doesThisStepOfferProgressPercentage() {
		return true;
	}

	@Override
	public String getDisplayName() {
		return "Export Stream optimized Virtual Disk";
	}

	public void execute() throws ExecuteException {
		OvfFile ovfExportReport = null;
		String hostName = credentials.getHostName();
		String resourcePool = "";
		String resourcePoolOwnerName = "";
		String vAppName = "";
		ServiceInstance esxSi = workflowData.getCommonData().getEsxSi();
		ServiceInstance vCenterSi = workflowData.getCommonData().getVcenterSi();
		String vmName = workflowData.getCommonData().getApplianceFolderOnDatastoreName();
		String pathOnHostToSaveStreamFile = buildConfiguration.getBuildOutputLocation();
		String hostAddress;
		// With vCenter credentials, the export connects straight to the associated ESXi server,
		// since the exporter looks up the host by IP or DNS name; otherwise the host name is
		// itself the ESXi host.
		if(credentials.isVcenter()) {
			hostAddress = credentials.getAssociatedESXiServer();
		}else {
			hostAddress = credentials.getHostName();
		}
		int retryCount = 0;
		// retryCount runs from 0 to 3, so there are at most four passes, and the loop stops at the
		// first non-null report. Each pass reconnects first, so no pass reuses the session of a
		// failed one.
		while(ovfExportReport == null && retryCount <= 3)
		{
			if(retryCount > 0) 
			{
				notifyStepUpdates("Retry " + retryCount + " for exporting OVF file");
			}
			
			// If connecting throws, reconnect returns the instance it was given, so this pass runs
			// on the previous session.
			esxSi = reconnect(hostAddress, esxSi);

			//create OVF descriptor file and export ESXi host disk(stremOprimized Disk) 
			ovfExportReport = exportDescriptor(ovfExportReport, hostAddress, esxSi, vmName);

			retryCount++;
		}
		
		try {	
			// Reaching this with a null report means all four passes failed and retryCount is 4.
			// ExecuteException is not one of the caught types below, so it leaves execute and the
			// unregister step is skipped.
			if(ovfExportReport == null && retryCount >= 3) {
				throw new ExecuteException("OVF Export failed even after 3 tries");
			}

			// Unregistering uses the main credentials on the host name, which is vCenter in the
			// vCenter case, not the ESXi login. Remote or URL errors here are only printed, so the
			// step still ends normally.
			notifyStepUpdates("Unregistering guest OS");
			// Need to unregister VM from inventory
			VAppUtils.unregisterVirtualMachineFromInventory(VAppUtils.getServiceInstance(credentials.getHostName(), credentials.getUserName(), credentials.getPassword(), credentials.getProtocol()),  workflowData.getCommonData().getApplianceFolderOnDatastoreName());
		} catch (RemoteException e1) {
			e1.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}
	
	/*
	 * This functions creates the OVF Descriptor file and exports the stream Optimized disk.
	 */
	private OvfFile exportDescriptor(OvfFile ovfExportReport, String hostAddress, ServiceInstance esxSi, String vmName) {
		// Both caught exceptions fall through to return the incoming value, which is null whenever
		// execute calls this, so the caller makes another pass. The step itself goes to the
		// exporter so that it can post progress messages through notifyStepUpdates.
		try			
		{
			
			VAppUtils.getVirtualMachine(esxSi, vmName);
			
			//export stream Optimized Disk
			ExportVirtualDiskToLocal exportagent = new ExportVirtualDiskToLocal();
			
			//Export the ovf
			ovfExportReport = exportagent.exportOVFDescriptor(esxSi, hostAddress, "VirtualMachine", vmName, buildConfiguration, ExportStreamOptimizedDiskExecutableStep.this);
			
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (ESXConnectException e) {
			e.printStackTrace();
		}
		return ovfExportReport;
	}
	
	/**
	 * Picks the associated ESXi username and password for vCenter credentials, and the main ones
	 * otherwise. Connection errors are printed and swallowed, and the incoming esxSi is returned
	 * unchanged.
	 */
	private ServiceInstance reconnect(String hostAddress, ServiceInstance esxSi) {
		if(credentials.isVcenter()) {
			try {
				esxSi = VAppUtils.getServiceInstance(hostAddress, credentials.getAssociatedESXiUsername(), credentials.getAssociatedESXiPassword(), credentials.getProtocol());
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}
		else {
			try {
				esxSi = VAppUtils.getServiceInstance(hostAddress, credentials.getUserName(), credentials.getPassword(), credentials.getProtocol());
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}
		return esxSi;
	}
	
	@Override
	public ExecutableItemType getTypeOfItem() {
		return ExecutableItemType.SINGLE_STEP;
	}

}

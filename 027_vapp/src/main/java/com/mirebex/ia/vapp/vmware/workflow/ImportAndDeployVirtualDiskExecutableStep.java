/*
 * Deploys the appliance described by <buildOutputLocation>/<applianceName>.ovf through the vCenter
 * service instance. It creates an import spec from the descriptor, opens an import lease in the
 * configured resource pool, POSTs each disk file to the lease's device URL, completes the lease
 * and powers the result on. The deployed name is stored in the shared settings. Server faults and
 * local I/O errors both end in an ExecuteException.
 */
package com.mirebex.ia.vapp.vmware.workflow;

import com.mirebex.ia.vapp.datastructures.interfaces.VMWareCredentialInformation;
import com.mirebex.ia.vi.vmware.util.ProgressUpdater;
import com.mirebex.ia.vi.vmware.util.VAppUtils;
import com.mirebex.ia.workflow.AbstractExecuteStep;
import com.mirebex.ia.workflow.interfaces.ExecuteException;
import com.vmware.vim25.HttpNfcLeaseDeviceUrl;
import com.vmware.vim25.HttpNfcLeaseState;
import com.vmware.vim25.OvfCreateImportSpecParams;
import com.vmware.vim25.OvfCreateImportSpecResult;
import com.vmware.vim25.OvfFileItem;
import com.vmware.vim25.mo.Datacenter;
import com.vmware.vim25.mo.Datastore;
import com.vmware.vim25.mo.HostSystem;
import com.vmware.vim25.mo.HttpNfcLease;
import com.vmware.vim25.mo.InventoryNavigator;
import com.vmware.vim25.mo.ResourcePool;
import com.vmware.vim25.mo.ServiceInstance;
import com.zerog.ia.designer.build.ApplianceBuildConfiguration;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import unnamed.ApplianceSettings;

/**
 * Deploys the built appliance on the server: imports its OVF descriptor and uploads its disks
 * through an import lease, then powers it on under the appliance's name.
 */
public class ImportAndDeployVirtualDiskExecutableStep extends AbstractExecuteStep {

	private final VMWareVirtualAppWorkflowDataWrapper workflowData;
	private final VMWareCredentialInformation credentials;
	private final ApplianceBuildConfiguration buildConfiguration;

	public ImportAndDeployVirtualDiskExecutableStep(VMWareVirtualAppWorkflowDataWrapper workflowData, VMWareCredentialInformation credentials,
			ApplianceBuildConfiguration buildConfiguration) {
		this.workflowData = workflowData;
		this.credentials = credentials;
		this.buildConfiguration = buildConfiguration;
	}

	public void execute() throws ExecuteException {
		ApplianceSettings data = workflowData.getCommonData();
		String name = buildConfiguration.getApplianceSettings().getApplianceName();
		// Example: appliance name "web" with output location "/out" gives "/out/web.ovf". The disk
		// files named in the import spec are looked up relative to this file's folder.
		File ovf = new File(buildConfiguration.getBuildOutputLocation(), name + ".ovf");
		try {
			ServiceInstance si = data.getVcenterSi();
			Datacenter dc = VAppUtils.getDataCenter(si, credentials.getDataCenterName());
			ResourcePool pool = VAppUtils.getResourcePool(si, credentials.getDataCenterName(), credentials.getResourcePoolName());
			Datastore ds = (Datastore) new InventoryNavigator(dc).searchManagedEntity("Datastore", credentials.getDataStoreName());
			// The first host system found in the datacenter receives the import.
			HostSystem host = (HostSystem) new InventoryNavigator(dc).searchManagedEntities("HostSystem")[0];
			OvfCreateImportSpecParams params = new OvfCreateImportSpecParams();
			params.setEntityName(name);
			params.setLocale("");
			params.setDeploymentOption("");
			OvfCreateImportSpecResult spec = si.getOvfManager().createImportSpec(new String(Files.readAllBytes(ovf.toPath()), StandardCharsets.UTF_8),
					pool, ds, params);
			notifyStepUpdates("Importing " + ovf);
			HttpNfcLease lease = pool.importVApp(spec.getImportSpec(), dc.getVmFolder(), host);
			HttpNfcLeaseState state = lease.getState();
			// Polls once a second until the lease is ready or has failed; there is no upper bound
			// on this wait.
			while (state != HttpNfcLeaseState.ready && state != HttpNfcLeaseState.error) {
				Thread.sleep(1000);
				state = lease.getState();
			}
			if (state == HttpNfcLeaseState.error) {
				throw new ExecuteException("The import lease failed: " + lease.getError().getLocalizedMessage());
			}
			// The session cookie authenticates the disk uploads, which are plain HTTP requests
			// outside the SOAP calls.
			String cookie = si.getServerConnection().getVimService().getWsc().getCookie();
			// Reports progress to the lease at intervals during the uploads, so the lease does not time out.
			ProgressUpdater progress = new ProgressUpdater(lease, 5000);
			progress.start();
			try {
				for (HttpNfcLeaseDeviceUrl device : lease.getInfo().getDeviceUrl()) {
					for (OvfFileItem item : spec.getFileItem()) {
						// Each device URL receives the file item whose device id equals its import
						// key. Items without a matching device are not uploaded.
						if (item.getDeviceId().equals(device.getImportKey())) {
							notifyStepUpdates("Uploading " + item.getPath());
							// A "*" in the lease URL is replaced with the configured host name
							// before uploading.
							upload(new File(ovf.getParentFile(), item.getPath()), device.getUrl().replace("*", credentials.getHostName()), cookie);
						}
					}
				}
			} finally {
				// Interrupted in finally, so the updater thread also stops when an upload throws.
				progress.interrupt();
			}
			// Progress is reported as 100 before the lease is closed.
			lease.httpNfcLeaseProgress(100);
			lease.httpNfcLeaseComplete();
			// Stored before power-on, so the name stays recorded even if powering on fails.
			data.setDeployedApplianceName(name);
			if (buildConfiguration.getApplianceSettings().isSingleVMAppliance()) {
				VAppUtils.powerOn(si, name);
			} else {
				VAppUtils.powerOnVirtualAppliance(si, name);
			}
		} catch (ExecuteException e) {
			throw e;
		} catch (Exception e) {
			throw new ExecuteException("Could not deploy " + name + " : " + e);
		}
	}

	/**
	 * Sends one disk as a POST with fixed-length streaming, so the body is not buffered in memory.
	 * Any status of 300 or higher fails the upload.
	 */
	private static void upload(File file, String url, String cookie) throws java.io.IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Cookie", cookie);
		conn.setRequestProperty("Content-Type", "application/x-vnd.vmware-streamVmdk");
		conn.setFixedLengthStreamingMode(file.length());
		try (OutputStream out = conn.getOutputStream()) {
			Files.copy(file.toPath(), out);
		}
		if (conn.getResponseCode() >= 300) {
			throw new java.io.IOException("HTTP " + conn.getResponseCode() + " for " + url);
		}
	}

	public boolean doesThisStepOfferProgressPercentage() {
		return false;
	}

	public String getDisplayName() {
		return "Deploy Appliance";
	}
}

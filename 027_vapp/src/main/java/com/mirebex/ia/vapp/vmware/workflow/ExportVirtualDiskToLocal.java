package com.mirebex.ia.vapp.vmware.workflow;

import com.mirebex.ia.vi.vmware.exceptions.ESXConnectException;
import com.mirebex.ia.vi.vmware.util.ProgressUpdater;
import com.mirebex.ia.workflow.AbstractExecuteStep;
import com.vmware.vim25.HttpNfcLeaseDeviceUrl;
import com.vmware.vim25.HttpNfcLeaseInfo;
import com.vmware.vim25.HttpNfcLeaseState;
import com.vmware.vim25.LocalizedMethodFault;
import com.vmware.vim25.OvfCreateDescriptorParams;
import com.vmware.vim25.OvfCreateDescriptorResult;
import com.vmware.vim25.OvfFile;
import com.vmware.vim25.RuntimeFault;
import com.vmware.vim25.mo.HostSystem;
import com.vmware.vim25.mo.HttpNfcLease;
import com.vmware.vim25.mo.InventoryNavigator;
import com.vmware.vim25.mo.ManagedEntity;
import com.vmware.vim25.mo.OvfManager;
import com.vmware.vim25.mo.ServiceInstance;
import com.vmware.vim25.mo.VirtualApp;
import com.vmware.vim25.mo.VirtualMachine;
import com.zerog.ia.designer.build.ApplianceBuildConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.rmi.RemoteException;

import javax.net.ssl.HttpsURLConnection;

/**
 * 
 * This class exports Stream optimized vmdk.
 *
 */
public class ExportVirtualDiskToLocal {
	
	/**
	 * Static and replaced on each export. downloadFile reads it, so it must be set before any
	 * download starts.
	 */
	public static ProgressUpdater progUpdater = null;
	
	/**
	 * This method export virtual machine as OVF file and also generates stream optimized vmdk 
	 *
	 */
	public OvfFile exportOVFDescriptor(ServiceInstance si,
			String hostname, String vmorvapp, String vmappname, ApplianceBuildConfiguration buildConfiguration, AbstractExecuteStep aes)
					throws ESXConnectException, RuntimeFault, RemoteException {

		// Get the hostname for the ESX server
		HostSystem host = (HostSystem) si.getSearchIndex().findByIp(null, hostname, false);
		// Falls back to a DNS lookup when the address is not found as an IP.
		if (host == null)
			host = (HostSystem) si.getSearchIndex().findByDnsName(null, hostname, false);
		if (host == null) {
			// A null result lets the calling step count the attempt as failed and retry.
			return null;
		}
		
		// The network and datastore lines assume the host has at least one of each; an empty array
		// throws here.
		aes.notifyStepUpdates("Host Name : " + host.getName());
		//Get initial network
		aes.notifyStepUpdates("Network : " + host.getNetworks()[0].getName());
		// get the datastore
		aes.notifyStepUpdates("Datastore : " + host.getDatastores()[0].getName());

		InventoryNavigator inV = new InventoryNavigator(si.getRootFolder());
		
		HttpNfcLease httpNfcLease = null;
		
		boolean leaseIsReady=false;
		
		int maxTries = 5;
		int retryWait = 30; // in seconds
		int  currRetry = 0;
		ManagedEntity vmv = null;

		// Up to 5 lease attempts with a 30 s sleep after each one that is not ready, up to 150 s
		// of waiting in all.
		while (!leaseIsReady && currRetry < maxTries)
		{
			// Any value other than "VirtualApp" is exported as a virtual machine.
			if (vmorvapp.equals("VirtualApp"))
			{
				VirtualApp vapp =  (VirtualApp) inV.searchManagedEntity("VirtualApp", vmappname);
				vmv = vapp;
				httpNfcLease =  vapp.exportVApp();
			}
			else
			{
				VirtualMachine vm =  (VirtualMachine) inV.searchManagedEntity("VirtualMachine", vmappname);
				vmv = vm;
				httpNfcLease =  vm.exportVm();
			}
			
			// Poll until the lease is either ready or in error
			HttpNfcLeaseState state = null;
			// Polls with no delay. Every state other than ready or error, such as initializing,
			// keeps the loop going.
			while (state != HttpNfcLeaseState.ready && state != HttpNfcLeaseState.error)
			{
				state = httpNfcLease.getState();
			}
		
			switch (state)
			{
				case ready:
					aes.notifyStepUpdates("Lease for Export Virtual Disk to Local is in ready state");
					leaseIsReady = true;
					break;
				case error:
					aes.notifyStepUpdates("Lease for Export Virtual Disk to Local is in Error state");
					LocalizedMethodFault lf = httpNfcLease.getError();
					if (lf != null && lf.getLocalizedMessage() != null && !lf.getLocalizedMessage().trim().equals(""))
					{
						aes.notifyStepUpdates("Reason for Error =" + lf.getLocalizedMessage());
					}
					else
					{
						aes.notifyStepUpdates("Reason for Error Could not be determined...");
					}
					aes.notifyStepUpdates("Please check if any other export/import vm/vapp is in progress.");
					leaseIsReady = false;
					break;
				// Not reached, since the poll loop only exits on ready or error.
				default:
					break;			
			}
			
			currRetry++;
			//adding sleep if the lease is not ready...
			if (!leaseIsReady)
			{
				try
				{
					aes.notifyStepUpdates("Sleeping for " + retryWait + "seconds before retry of OVF download");
					// An interrupt is ignored and the next attempt goes ahead.
					Thread.currentThread().sleep(retryWait * 1000);
				} catch (InterruptedException e) {}
			}
		}

		// After the loop, a lease that is not ready always means all 5 attempts were used.
		if (!leaseIsReady && currRetry >= maxTries)
		{
			aes.notifyStepUpdates("Lease could not be obtained even after " + currRetry + " Retries. Please check if any other export/import vm/vapp is in progress.");
			return null;
		}
		
		// Get the httpNfcLeaseInfo
		HttpNfcLeaseInfo httpNfcLeaseInfo = httpNfcLease.getInfo();
		
		
		// 5*60*1000000 = 300,000,000, which stays within int range.
		int timeout = 5*60*1000000;
		
		// Set the timeout for the lease
		httpNfcLeaseInfo.setLeaseTimeout(timeout);
		
		long totalBytesWritten = 0;
		Long capacity = httpNfcLeaseInfo.getTotalDiskCapacityInKB();
		// KB to bytes, done in long arithmetic. For example, 8,388,608 KB becomes 8,589,934,592
		// bytes.
		long totalBytes = capacity.longValue() * 1024;// in bytes 
		
		//Progress Updater Task
		int sampleIntervalTime = 5000; // millis
		// Started before any download because downloadFile pushes percentages into it. It is
		// interrupted once all files are written.
		progUpdater = new ProgressUpdater(httpNfcLease, sampleIntervalTime);
		progUpdater.start();

		HttpNfcLeaseDeviceUrl[] deviceUrls = httpNfcLeaseInfo.getDeviceUrl();
		
		
		String uniqueID = buildConfiguration.getApplianceSettings().getName();
		OvfFile ovfFile = null;
		if (deviceUrls != null) {
			OvfFile[] ovfFiles = new OvfFile[deviceUrls.length];
			aes.notifyStepUpdates("Downloading Files:");
			for (int i = 0; i < deviceUrls.length; i++) {
				// Get deviceurl
				String deviceId = deviceUrls[i].getKey();
				String deviceUrlStr = deviceUrls[i].getUrl();
				String fileName = deviceUrlStr.substring(deviceUrlStr
						.lastIndexOf("/") + 1);
				
				// The "*" host placeholder in the lease URL is replaced with the address the host
				// was found by.
				String diskUrlStr = deviceUrlStr.replace("*", hostname);
				String diskFileName = vmappname + (i == 0 ? "" : "-" + i) + ".vmdk";
				String diskFilePath = buildConfiguration.getBuildOutputLocation() + File.separator + diskFileName;
				
				aes.notifyStepUpdates("File Name: " + fileName);
				aes.notifyStepUpdates("VMDK URL: " + diskUrlStr);
				// Get the cookie
				String cookie = si.getServerConnection().getVimService()
						.getWsc().getCookie();
				
				long vmdkFileSizeInBytes = 0;
				try {
					vmdkFileSizeInBytes = downloadFile(diskFilePath, diskUrlStr,
							cookie, totalBytesWritten, totalBytes);
					
				} catch (IOException e) {
					// After an IOException, the lease is aborted and no result is returned.
					e.printStackTrace();
					progUpdater.interrupt();
					httpNfcLease.httpNfcLeaseAbort(null);
					return null;
				}
				
				totalBytesWritten += vmdkFileSizeInBytes;
		
				// Create the ovffile
				ovfFile = new OvfFile();
				ovfFile.setPath(diskFileName);
				ovfFile.setDeviceId(deviceId);
				ovfFile.setSize(vmdkFileSizeInBytes);
				ovfFiles[i] = ovfFile;
			}
			// Create OVf descriptor parmas
			OvfCreateDescriptorParams ovfDescParams = new OvfCreateDescriptorParams();
			
			//set vmdkfile information like DeviceId,file path and size
			ovfDescParams.setOvfFiles(ovfFiles);
						
			// Invoke the OVFManager to create Desriptor
			OvfManager ovfManager = si.getOvfManager();
			
			OvfCreateDescriptorResult ovfCreateDescriptorResult = ovfManager.createDescriptor(vmv, ovfDescParams);
		
			
			// The descriptor is named after the appliance settings name, while the disk is named
			// after the VM.
			String ovfFileName = buildConfiguration.getBuildOutputLocation() + File.separator + uniqueID + ".ovf";
			
			
			try 
			{
				//writing the ovf descriptor to file system
				FileWriter ovfFile1 = new FileWriter(ovfFileName);
				ovfFile1.write(ovfCreateDescriptorResult.getOvfDescriptor());
				ovfFile1.close();

			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
			
			aes.notifyStepUpdates("OVF Desriptor Written to file: " + ovfFileName);
		}
		
		aes.notifyStepUpdates("Completed Downloading the files");
		
		progUpdater.interrupt();
		
		// Reports 100% and then completes the lease, which ends the export on the host.
		httpNfcLease.httpNfcLeaseProgress(100);
		httpNfcLease.httpNfcLeaseComplete();

		return ovfFile;
	}
	
	 /**
     * This method actually downloads the file to the local file system
     * @param localFile Name of the local file
     * @param urlStr URL from which the file to be downloaded
     * @param cookie Cookie string to be used in the httpnfclease
     * @param totalBytesWritten Total number of bytes already downloaded from other files
     * @param totalBytes Total number of bytes to be downloaded
     * @return Number of bytes for the file downloaded.
     * @throws IOException
     */
    private static long downloadFile(String localFile, String urlStr,
            String cookie, long totalBytesWritten, long totalBytes)
            throws IOException {
        HttpsURLConnection conn = openConnection(urlStr, cookie);
        InputStream in = conn.getInputStream();
        OutputStream out = new FileOutputStream(new File(localFile));
        // 100 << 10 = 102,400 bytes per read.
        byte[] buf = new byte[100 << 10]; // 100KB
        int bytesRead = 0;
        long bytesWritten = 0;
        while ((bytesRead = in.read(buf)) > 0) {
            out.write(buf, 0, bytesRead);
            bytesWritten += bytesRead;
            // Percent is computed across all files. For example, 536,870,912 of 2,147,483,648
            // bytes gives 25. A totalBytes of 0 throws ArithmeticException.
            int percent = (int) (((totalBytesWritten + bytesWritten) * 100) / totalBytes);
            progUpdater.setPercent(percent);

        }
        in.close();
        out.close();
        return bytesWritten;
    }

    private static HttpsURLConnection openConnection(String urlStr, String cookie)
            throws IOException {
        URL url = new URL(urlStr);
        HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setAllowUserInteraction(true);
        // The vSphere session cookie authenticates the lease download URL.
        conn.setRequestProperty("Cookie", cookie);
        conn.connect();
        return conn;
    }	
}

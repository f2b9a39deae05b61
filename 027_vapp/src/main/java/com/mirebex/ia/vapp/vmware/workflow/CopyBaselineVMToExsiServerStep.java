/*
 * Copies every regular file in the baseline VM's folder, except the information file itself, to
 * the new VM's datastore folder with one authenticated HTTP PUT per file. The uploads reuse the
 * session cookie of the ESXi service instance stored in the shared settings, so a login must
 * already have run. The target folder and the .vmx name come from the shared appliance settings.
 */
package com.mirebex.ia.vapp.vmware.workflow;

import com.mirebex.ia.vapp.datastructures.interfaces.VMWareCredentialInformation;
import com.mirebex.ia.workflow.AbstractExecuteStep;
import com.mirebex.ia.workflow.interfaces.ExecuteException;
import com.vmware.vim25.mo.ServiceInstance;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;

import unnamed.ApplianceSettings;

/**
 * Uploads the files of the baseline VM (those beside its information file) into the VM's folder on
 * the datastore, through the server's datastore file access (HTTP PUT on /folder). The .vmx file
 * takes the name of the VM being built.
 */
public class CopyBaselineVMToExsiServerStep extends AbstractExecuteStep {

	private final VMWareCredentialInformation credentials;
	private final String baselineVMInfoFile;
	private final VMWareVirtualAppWorkflowDataWrapper workflowData;
	private final String vmName;

	public CopyBaselineVMToExsiServerStep(VMWareCredentialInformation credentials, String baselineVMInfoFile,
			VMWareVirtualAppWorkflowDataWrapper workflowData, String vmName) {
		this.credentials = credentials;
		this.baselineVMInfoFile = baselineVMInfoFile;
		this.workflowData = workflowData;
		this.vmName = vmName;
	}

	public void execute() throws ExecuteException {
		ApplianceSettings data = workflowData.getCommonData();
		File info = new File(baselineVMInfoFile);
		// listFiles returns null when the parent is not a readable directory. Together with the
		// isFile test, this turns a wrong path into one clear error.
		File[] files = info.getAbsoluteFile().getParentFile().listFiles();
		if (!info.isFile() || files == null) {
			throw new ExecuteException("Baseline VM " + baselineVMInfoFile + " not found");
		}
		ServiceInstance si = data.getEsxSi();
		// The cookie of the existing session authenticates the uploads, so no separate HTTP login
		// is made.
		String cookie = si.getServerConnection().getVimService().getWsc().getCookie();
		for (File file : files) {
			// The comparison uses absolute files because the listed files carry the parent's
			// absolute path. Subfolders are skipped, not copied.
			if (file.isFile() && !file.equals(info.getAbsoluteFile())) {
				// Any file ending in .vmx is stored under the name chosen for the new VM; all
				// other files keep their own names.
				String target = file.getName().endsWith(".vmx") ? data.getNameOfVMXFileForVM() : file.getName();
				notifyStepUpdates("Copying " + file.getName() + " of baseline VM " + vmName);
				try {
					upload(file, data.getCompleteFolderNameForVMOnDatastore() + "/" + target, cookie);
				} catch (IOException e) {
					// The first failed upload stops the step, and files already copied stay on the
					// datastore.
					throw new ExecuteException("Could not copy " + file + " to the datastore : " + e.getMessage());
				}
			}
		}
	}

	/**
	 * Uploads one file. The path is relative to the datastore root and is placed after /folder/,
	 * with the datacenter and datastore given as query parameters.
	 */
	private void upload(File file, String path, String cookie) throws IOException {
		String host = credentials.getHostName();
		// Example: the path "my vm/a+b.vmdk" encodes to "my+vm%2Fa%2Bb.vmdk". Each "+" then
		// becomes "%20" and "%2F" becomes "/", giving "my%20vm/a%2Bb.vmdk". A literal plus was
		// already "%2B", so it is not turned into a space.
		URL url = new URL(credentials.getProtocol() + "://" + host + "/folder/"
				+ URLEncoder.encode(path, "UTF-8").replace("+", "%20").replace("%2F", "/") + "?dcPath="
				+ URLEncoder.encode(credentials.getDataCenterName(), "UTF-8") + "&dsName=" + URLEncoder.encode(credentials.getDataStoreName(), "UTF-8"));
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setDoOutput(true);
		conn.setRequestMethod("PUT");
		conn.setRequestProperty("Cookie", cookie);
		conn.setRequestProperty("Content-Type", "application/octet-stream");
		// Fixed-length streaming sends the body as it is read instead of buffering the whole file
		// in memory, and it requires the exact byte count.
		conn.setFixedLengthStreamingMode(file.length());
		try (OutputStream out = conn.getOutputStream()) {
			Files.copy(file.toPath(), out);
		}
		int code = conn.getResponseCode();
		// Only 200 and 201 count as success; any other status, including a redirect, fails the
		// upload.
		if (code != 200 && code != 201) {
			throw new IOException("HTTP " + code + " " + conn.getResponseMessage());
		}
	}

	public boolean doesThisStepOfferProgressPercentage() {
		return false;
	}

	public String getDisplayName() {
		return "Copy Baseline VM to Server";
	}
}

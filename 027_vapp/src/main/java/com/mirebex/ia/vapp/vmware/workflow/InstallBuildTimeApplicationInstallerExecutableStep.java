/*
 * Copies one application installer into /tmp on the guest, together with its response file when
 * there is one, runs it, and then removes both copies. For an IA installer without a response
 * file, a properties file is built from the matching product information, copied, and then deleted
 * locally. A non-zero exit status is added to the step result instead of failing the step.
 */
package com.mirebex.ia.vapp.vmware.workflow;

import com.mirebex.ia.vapp.datastructures.ApplicationInstaller;
import com.mirebex.ia.vapp.datastructures.ProductInformation;
import com.mirebex.ia.vapp.datastructures.ProductInformationProperty;
import com.mirebex.ia.workflow.interfaces.ExecuteException;
import com.zerog.ia.installer.util.ZGPathManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Properties;

/**
 * Runs an application installer on the guest while the appliance is built: an installer built by
 * this program runs silently with its response file (made from the product's properties when none
 * is given); another executable runs its own command line.
 */
public class InstallBuildTimeApplicationInstallerExecutableStep extends AbstractGuestExecutableStep {

	private final ApplicationInstaller installer;
	private final List<ProductInformation> productInformations;

	public InstallBuildTimeApplicationInstallerExecutableStep(ApplicationInstaller installer, VMWareVirtualAppWorkflowDataWrapper workflowData,
			List<ProductInformation> productInformations) {
		super(workflowData);
		this.installer = installer;
		this.productInformations = productInformations;
	}

	public void execute() throws ExecuteException {
		String executable = ZGPathManager.getInstance().getSubstitutedFilePath(installer.isIaInstaller() ? installer.getLocationOfInstaller() : installer.getExecutable());
		String response = ZGPathManager.getInstance().getSubstitutedFilePath(installer.getLocationOfResponseFile());
		String name = new File(executable).getName();
		// Example: the executable "/build/setup.bin" gives "/tmp/setup.bin" and
		// "/tmp/setup.bin.properties".
		String remoteInstaller = "/tmp/" + name;
		String remoteResponse = "/tmp/" + name + ".properties";
		notifyStepUpdates("Copying Installer to guest OS");
		copyToGuest(executable, remoteInstaller);
		File generated = null;
		// A response file is generated only for IA installers. Other executables without one get
		// no response file copied.
		if ((response == null || "".equals(response)) && installer.isIaInstaller()) {
			generated = createResponseFile();
			response = generated.getPath();
		}
		if (response != null && !"".equals(response)) {
			copyToGuest(response, remoteResponse);
		}
		// The generated local file is removed once it has been copied to the guest.
		if (generated != null) {
			generated.delete();
		}
		// For other executables, @@executable@@ and @@responsefile@@ in the installation command
		// are replaced by the guest paths.
		String command = installer.isIaInstaller() ? remoteInstaller + " -i silent -f " + remoteResponse
				: installer.getInstallationCommand().replace("@@executable@@", remoteInstaller).replace("@@responsefile@@", remoteResponse);
		notifyStepUpdates("Running " + command);
		// chmod runs first, and && keeps the installer from running if the mode cannot be set. The
		// status returned is that of the whole chain.
		int status = runOnGuest("chmod ugo+x " + remoteInstaller + " && " + command);
		// Removal runs whatever the status, before the status is examined.
		runOnGuest("rm -f " + remoteInstaller + " " + remoteResponse);
		if (status != 0) {
			addErrorMessageToResult("The installer" + installer.toNonHtmlString() + " ended with status " + status);
		}
	}

	/**
	 * Uses the properties of the first product information whose internal UID equals the
	 * installer's. A null value is written as an empty string because Properties rejects null
	 * values.
	 */
	private File createResponseFile() throws ExecuteException {
		Properties properties = new Properties();
		for (ProductInformation info : productInformations) {
			if (info.getInternalUID().equals(installer.getInternalUID())) {
				for (ProductInformationProperty property : info.getProductProperties()) {
					properties.put(property.getKey(), property.getPropertyValue() != null ? property.getPropertyValue() : "");
				}
				break;
			}
		}
		// Set after the product properties, so it overrides any INSTALLER_UI value they contain.
		properties.put("INSTALLER_UI", "silent");
		try {
			File file = File.createTempFile("buildinstall", ".properties");
			try (OutputStream out = new FileOutputStream(file)) {
				properties.store(out, "Response file info");
			}
			return file;
		} catch (IOException e) {
			throw new ExecuteException("Could not create the response file of" + installer.toNonHtmlString() + " : " + e.getMessage());
		}
	}

	public String getDisplayName() {
		return "Install Build Time Application Installer";
	}
}

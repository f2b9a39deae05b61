/*
 * Prepares an application installer to run on the baseline guest VM's first boot. It copies the
 * installer and a response file to the guest over SSH, using the VM's IP and baseline login, marks
 * the installer executable, and appends one entry to /etc/ia/firstbootInstaller.fbai. execute
 * picks the entry format: IA installers go to prepareIaInstaller, which writes an
 * "inst#...,resp#..." entry. When no response file is set, prepareIaInstaller builds one from the
 * matching product's properties through createResponseFile and toProperties. Any other installer
 * gets a "cmd#" entry filled in from its command template. Copy and remote-command failures are
 * reported as step updates and rethrown as ExecuteException.
 */
package com.mirebex.ia.vapp.vmware.workflow;

import com.mirebex.ia.sshutils.RemoteExecutionException;
import com.mirebex.ia.sshutils.SSHConfigSpec;
import com.mirebex.ia.sshutils.SSHUtils;
import com.mirebex.ia.vapp.datastructures.ApplicationInstaller;
import com.mirebex.ia.vapp.datastructures.ProductInformation;
import com.mirebex.ia.vapp.datastructures.ProductInformationProperty;
import com.mirebex.ia.workflow.AbstractExecuteStep;
import com.mirebex.ia.workflow.enums.ExecutableItemType;
import com.mirebex.ia.workflow.interfaces.ExecuteException;
import com.jcraft.jsch.JSchException;
import com.zerog.ia.installer.util.ZGPathManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Random;

/**
 * Holds no state between runs beyond the installer, the shared workflow data and the product list
 * given to the constructor.
 */
public class FirstBootApplicationInstallerPreparationExecutableStep
		extends AbstractExecuteStep {

	// This is the application installer
	private ApplicationInstaller installer = null;
	
	// This is the object which encapsulates all the relevant data
	private VMWareVirtualAppWorkflowDataWrapper workflowData = null;
	
	// The list of all the ProductInformation available
	private List<ProductInformation> productInformations = null;
	
	/**
	 * productInformations must be non-null when an IA installer has no response file, because
	 * createResponseFile iterates it.
	 */
	public FirstBootApplicationInstallerPreparationExecutableStep(ApplicationInstaller installer, 
			VMWareVirtualAppWorkflowDataWrapper workflowData, List<ProductInformation> productInformations) {
		this.installer = installer;
		this.workflowData = workflowData;
		this.productInformations = productInformations;
	}	
	
	/*
	 * Transfers the installer to the guest OS	
	 */
	public void execute() throws ExecuteException {
		// A null installer fails the step at once, before any SSH setup.
		if(installer == null) {
			throw new ExecuteException("First Boot Time Application Installer can not be null");
		}
		SSHConfigSpec sshConfigSpec = new SSHConfigSpec(workflowData.getCommonData().getIpOfVM(),workflowData.getCommonData().getUserNameOfBaselineVM(),workflowData.getCommonData().getPasswordOfBaselineVM());
		notifyStepUpdates("Preparing First Boot Application Installer");
		// Both IA paths go through ZGPathManager substitution. The non-IA path uses the executable
		// and response file paths as given, made absolute.
		if(installer.isIaInstaller()) {
			String location = ZGPathManager.getInstance().getSubstitutedFilePath(installer.getLocationOfInstaller());
			String responseFileLocation = ZGPathManager.getInstance().getSubstitutedFilePath(installer.getLocationOfResponseFile());
			// A null or empty IA installer path does not throw: it records an error on the step
			// result, and execute returns without copying anything.
			if(location != null && !location.equals("")) {
				prepareIaInstaller(sshConfigSpec,location,responseFileLocation);
			}else {
				String msg = "Installer path for First Boot Installer was null or empty";
				addErrorMessageToResult(msg);
			}	
		}else {
			String installerFileLocation = installer.getExecutable();
			String installerName = new File(installerFileLocation).getAbsolutePath();
			// A file name with no '.' gets an empty extension.
			String installerNameExt = extensionOf(installerName);
			String responseFileRaw = installer.getLocationOfResponseFile();
			// A null or empty response file setting becomes "", which skips the copy below and
			// gives an empty extension.
			String responseFileloc = (responseFileRaw != null && !"".equals(responseFileRaw)) ? new File(responseFileRaw).getAbsolutePath() : "";
			String responseFileExt = extensionOf(responseFileloc);
			// nextInt() % 1000 lies in -999..999, and flipping the sign keeps the suffix in
			// 0..999. For example, -437 becomes 437, so "setup.sh" is stored as
			// /etc/ia/installers/tpi437.sh.
			int randomNum = new Random().nextInt() % 1000;
			if(randomNum < 0){
				randomNum = 0 - randomNum;
			}
	
			String suffix = (randomNum + "");
			try {
				String allocatedInstaller = "/etc/ia/installers/tpi" + suffix + installerNameExt;
				// The response path is built even when no response file is copied. The template's
				// @@responsefile@@ is then still replaced with this path, for example
				// /etc/ia/response/resp437.
				String allocatedResponseFile = "/etc/ia/response/resp" + suffix + responseFileExt;
				notifyStepUpdates("Copying Installer to guest OS");
				SSHUtils.copyLocalFileToRemoteMachine(sshConfigSpec, installerFileLocation, allocatedInstaller);
				if(responseFileloc != null && !"".equals(responseFileloc)) {
					notifyStepUpdates("Copying Response File to guest OS");
					SSHUtils.copyLocalFileToRemoteMachine(sshConfigSpec, responseFileloc, allocatedResponseFile);
				}
				// The installer is made executable before its entry is written, so the first-boot
				// entry never names a file that cannot run.
				SSHUtils.executeCommand(sshConfigSpec, "chmod ugo+x " + allocatedInstaller, sshExecutionContext);
				String execCommand = installer.getInstallationCommand().replace("@@executable@@", allocatedInstaller).replace("@@responsefile@@", allocatedResponseFile);
				// In the quoting below, each ' in the command becomes '\'' (close the quote, add
				// an escaped quote, reopen). For example, cmd#run it's becomes 'cmd#run it'\''s'.
				String cmd = "cmd#" + execCommand;
				// Single-quoted so the remote shell writes the command verbatim
				String command = "echo '" + cmd.replace("'", "'\\''") + "' >> " + "/etc/ia/firstbootInstaller.fbai";
				notifyStepUpdates("Modifying First Boot Configuration");
				SSHUtils.executeCommand(sshConfigSpec, command,sshExecutionContext);
			} catch (FileNotFoundException e) {
				notifyStepUpdates("Error while preparing first boot installer");
				throw new ExecuteException("FileNotFoundException occurred while installing the Build Time App Installer" + installer.toNonHtmlString() + 
						" Message=" + e.getMessage());
			} catch (IOException e) {
				notifyStepUpdates("Error while preparing first boot installer");
				throw new ExecuteException("IOException occurred while installing the Build Time App Installer" + installer.toNonHtmlString() + 
						" Message=" + e.getMessage());
			} catch (JSchException e) {
				notifyStepUpdates("Error while preparing first boot installer");
				throw new ExecuteException("JSchException occurred while installing the Build Time App Installer" + installer.toNonHtmlString() + 
						" Message=" + e.getMessage());
			} catch (RemoteExecutionException e) {
				notifyStepUpdates("Error while preparing first boot installer");
				throw new ExecuteException("RemoteExecutionException occurred while installing the Build Time App Installer" + installer.toNonHtmlString() + 
						" Message=" + e.getMessage());
			}	
		}
	}
	
	private void prepareIaInstaller(SSHConfigSpec sshConfigInformation, String location, String responseFileLocation) throws ExecuteException {
		// Without a modulus the suffix can have up to ten digits; a negative value has its sign
		// flipped, as in the other branch.
		int randomNum = new Random().nextInt();
		if(randomNum < 0){
			randomNum = 0 - randomNum;
		}
		String suffix = (randomNum + "");
		try {
			String allocatedInstaller = "/etc/ia/installers/ia" + suffix + ".bin";
			String allocatedResponseFile = "/etc/ia/response/resp" + suffix + ".properties";
			notifyStepUpdates("Copying Installer to guest OS");
			SSHUtils.copyLocalFileToRemoteMachine(sshConfigInformation, location, allocatedInstaller);
			notifyStepUpdates("Copying Response File to guest OS");
			// A configured response file is copied as is. Otherwise one is generated locally,
			// copied, and the local temporary file is deleted.
			if(responseFileLocation != null && !responseFileLocation.equals("")) {
				SSHUtils.copyLocalFileToRemoteMachine(sshConfigInformation, responseFileLocation, allocatedResponseFile);
			}
			else {
				File responseFile = null;
				try {
					responseFile = createResponseFile();	
				} catch (FileNotFoundException e) {
					notifyStepUpdates("Error while creating response file");
					throw new ExecuteException("FileNotFoundException occurred while creating response file" + installer.toNonHtmlString());						
				} catch (IOException e) {
					notifyStepUpdates("Error while creating response file");
					throw new ExecuteException("IOException occurred while creating response file" + installer.toNonHtmlString());
				}
				SSHUtils.copyLocalFileToRemoteMachine(sshConfigInformation, responseFile.getAbsolutePath(), allocatedResponseFile);
				if(responseFile != null) {
					responseFile.delete();
				}
			}
			SSHUtils.executeCommand(sshConfigInformation, "chmod ugo+x " + allocatedInstaller, sshExecutionContext);
			notifyStepUpdates("Modifying first boot configuration file");
			// Unlike the cmd# branch, this entry is echoed without quotes and holds only the two
			// remote paths, for example
			// inst#/etc/ia/installers/ia123.bin,resp#/etc/ia/response/resp123.properties.
			String cmd = "inst#" + allocatedInstaller + ",resp#" + allocatedResponseFile;
			String command = "echo " + cmd + " >> " + "/etc/ia/firstbootInstaller.fbai";
			SSHUtils.executeCommand(sshConfigInformation, command,sshExecutionContext);
		} catch (FileNotFoundException e) {
			notifyStepUpdates("Error while preparing first boot installer");
			throw new ExecuteException("FileNotFoundException occurred while preparing First Boot Installer" + installer.toNonHtmlString() + 
					" Message=" + e.getMessage());
		} catch (IOException e) {
			notifyStepUpdates("Error while preparing first boot installer");
			throw new ExecuteException("IOException occurred while preparing First Boot Installer" + installer.toNonHtmlString() + 
					" Message=" + e.getMessage());
		} catch (JSchException e) {
			notifyStepUpdates("Error while preparing first boot installer");
			throw new ExecuteException("JSchException occurred while preparing First Boot Installer" + installer.toNonHtmlString() + 
					" Message=" + e.getMessage());
		} catch (RemoteExecutionException e) {
			notifyStepUpdates("Error while preparing first boot installer");
			throw new ExecuteException("RemoteExecutionException while preparing First Boot Installer" + installer.toNonHtmlString() + 
					" Message=" + e.getMessage());
		}	
	}

	@Override
	public ExecutableItemType getTypeOfItem() {
		return ExecutableItemType.SINGLE_STEP;
	}

	/**
	 * Returns false, so the step reports only text updates and no percentage.
	 */
	@Override
	public boolean doesThisStepOfferProgressPercentage() {
		return false;
	}

	@Override
	public String getDisplayName() {
		return "Prepare First Boot Application Installer";
	}
	
	/**
	 * Uses the first ProductInformation whose internal UID equals the installer's. If none
	 * matches, the response file is written with no properties. The file goes to java.io.tmpdir as
	 * bootinstall followed by 0..999 and .properties, and the finally block closes the stream even
	 * if store throws.
	 */
	private File createResponseFile() throws FileNotFoundException, IOException {
		ProductInformation productInfo = null;
		for(ProductInformation info : productInformations) {
			if(info.getInternalUID().equals(installer.getInternalUID())) {
				productInfo = info;
				break;
			}
		}
		List<ProductInformationProperty> productProperties = new ArrayList<>();
		if(productInfo != null) {
			productProperties =  productInfo.getProductProperties();
		}
		Properties properties = toProperties(productProperties);
		int randomNum = new Random().nextInt() % 1000;
		if(randomNum < 0){
			randomNum = 0 - randomNum;
		}
		File temporaryResponse = new File(System.getProperty("java.io.tmpdir") + 
				File.separator + "bootinstall" + randomNum + ".properties");
		FileOutputStream responseOut = new FileOutputStream(temporaryResponse);
		try {
			properties.store(responseOut, "Response file info");
		} finally {
			responseOut.close();
		}
		return temporaryResponse;	
	}
	
	/**
	 * Only the last path element is checked, so dots in directory names are ignored.
	 * "setup.tar.gz" yields ".gz", and the returned extension keeps its leading dot.
	 */
	private static String extensionOf(String path) {
		String name = new File(path).getName();
		int dot = name.lastIndexOf('.');
		return dot >= 0 ? name.substring(dot) : "";
	}

	/**
	 * Null property values are stored as "", because Properties, being a Hashtable, rejects null
	 * values. A duplicate key keeps the last value in list order.
	 */
	private Properties toProperties(List<ProductInformationProperty> productProperties) {
			Properties properties = new Properties();
			for(ProductInformationProperty property : productProperties) {
				properties.put(property.getKey(), property.getPropertyValue() != null ? property.getPropertyValue() : "");
			}
			return properties;
	}

}

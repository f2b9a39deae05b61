/*
 * Builds a kickstart-injected installation ISO by driving a remote Linux host over SSH, as one
 * workflow step. execute reads the ISO properties from the shared workflow data and stores the
 * flavor flags and the old ISO file name in fields. It then runs five stages in fixed order:
 * recreate $HOME/IAISOFolder; upload the ISO, builder script, ks.cfg, tools archive and, for
 * CentOS, the perl RPMs; mount the ISO and run the builder script and mkisofs; download the
 * result; delete the remote folder. Every helper reads those fields, so none may run before
 * execute sets them.
 */
package com.mirebex.ia.vapp.baselinevm.vmware.workflow;

import com.mirebex.ia.sshutils.RemoteExecutionException;
import com.mirebex.ia.sshutils.SSHConfigSpec;
import com.mirebex.ia.sshutils.SSHUtils;
import com.mirebex.ia.vapp.baselinevm.vmware.ISOCreationPropertiesReader;
import com.mirebex.ia.vapp.managers.BaselineVMManager;
import com.mirebex.ia.workflow.AbstractExecuteStep;
import com.mirebex.ia.workflow.interfaces.ExecuteException;
import com.jcraft.jsch.JSchException;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Per-run state lives in instance fields filled at the start of execute. The flavor strings
 * Ubuntu32, Ubuntu64, CentOS32 and CentOS64 are matched case-insensitively. Any other value leaves
 * both flags false, so the mount helpers take the /mnt branch and the script and kickstart paths
 * stay empty strings.
 */
public class CreateISOWithKickstart extends AbstractExecuteStep {

	/**
	 * Every remote file this step uses sits under $HOME/IAISOFolder, which is created empty at the
	 * start and removed by cleanUpTempDirectories.
	 */
	private static final String		ISO_FOLDER_ON_LINUX			= "IAISOFolder";
	/**
	 * Written by uploadFilesToRemoteBox with the remote path of the uploaded ISO.
	 */
	private String					remoteBoxISOLocation		= "";
	
	/**
	 * Subdirectory of the working folder that mkisofs packs into the new ISO.
	 */
	private static String			KICKSTART_BUILD_DIR			= "kickstart_build";

	/**
	 * Set at the start of execute; every helper reads the ISO location, names and host settings
	 * from it.
	 */
	private ISOCreationPropertiesReader		isoProps;
	
	private String 								linuxFlavor 			= "";

	/**
	 * Mount point used for every flavor other than the two Ubuntu ones.
	 */
	private static final String 				CENTOS_MOUNT_DIR		= "/mnt";
	/**
	 * Ubuntu mounts under /media/<old ISO file name> rather than directly on /media.
	 */
	private static final String 				UBUNTU_MOUNT_DIR		= "/media";
	/**
	 * Bare file name of the source ISO, used as the Ubuntu mount directory name.
	 */
	private String 								oldISOFileName			= "";

	/**
	 * Gates the upload of the six perl RPMs.
	 */
	private boolean 							isCentOS 				= false;
	/**
	 * Selects the /media/<name> mount path in every mount, check and cleanup helper.
	 */
	private boolean 							isUbuntu 				= false;
	
	/**
	 * Name of the shell script to check if ISO mount directory is empty
	 */
	private static final String	TMP_CHECK_ISO_DIR_EMPTY_SCRIPT	= "checkISODirEmpty.sh";

	@Override
	public boolean doesThisStepOfferProgressPercentage() {
		return true;
	}

	@Override
	public String getDisplayName() {
		return "Creating New ISO by Injecting Kickstart File";
	}

	public void execute() throws ExecuteException {
		notifyStepUpdates(getDisplayName());		
		// The cast requires the common data to be a BaselineVMWorkflowCommonDataImpl; any other
		// type throws ClassCastException before any remote work starts.
		isoProps = ((BaselineVMWorkflowCommonDataImpl) getWorkflowCommonData()).getWorkflowData().getIsoProps();
		linuxFlavor = isoProps.getLinuxFlavor();
		
		// File.getName keeps only the last path segment, e.g. /data/isos/ubuntu-64.iso gives
		// ubuntu-64.iso.
		oldISOFileName = new File(isoProps.getIsoLocation()).getName();
		
		// Set boolean values to identify Linux flavor respectively.
		isCentOS = "CentOS32".equalsIgnoreCase(linuxFlavor) || "CentOS64".equalsIgnoreCase(linuxFlavor);
		// At most one flag can be true, because the four flavor strings differ.
		isUbuntu = "Ubuntu32".equalsIgnoreCase(linuxFlavor) || "Ubuntu64".equalsIgnoreCase(linuxFlavor);
		
		// Set up configurations for the SSH.
		SSHConfigSpec spec = createSSHConfigSpec(isoProps);

		// Step 1. Create temp directory for ISO and Kickstart on Linux machine.
		createTempDirOnRemoteBox(spec);

		// Step 2. Upload ISO and Kickstart file to Linux Machine
		notifyStepUpdates("Uploading ISO and kickstart files to remote Linux machine");
		// Uploads must follow createTempDirOnRemoteBox, because that method deletes and recreates
		// the folder the files land in.
		uploadFilesToRemoteBox(spec);
		
		// Step 3. Create new ISO with kickstart file injected in it
		notifyStepUpdates("Creating new ISO with kickstart file injected in it");
		// Needs the ISO, builder script and kickstart file already present in the remote folder.
		createNewISO(spec);

		// Step 4. Download New ISO to local machine
		notifyStepUpdates("Downloading new ISO from remote Linux machine to the local machine");
		// Reads the new ISO that the mkisofs run above wrote into the remote folder.
		downloadISOToLocalBox(spec);

		// Step 5. Clean up new directory that we have created above.
		notifyStepUpdates("Performing cleanup");
		// Runs last because it deletes the remote folder the download reads from.
		cleanUpTempDirectories(spec);

		notifyStepUpdates("Finished creating the new ISO");
	}

	private void uploadFilesToRemoteBox(SSHConfigSpec spec) throws ExecuteException {
		// get the ISO location of operating system base image
		String isoLocation = isoProps.getIsoLocation();
		// Cuts after the last local separator, so /data/isos/a.iso gives a.iso; with no separator
		// lastIndexOf returns -1 and the whole string is kept.
		String isoFileName = isoLocation.substring(isoLocation.lastIndexOf(File.separator) + 1);
		String remoteBoxFileLocation = "$HOME/" + ISO_FOLDER_ON_LINUX + "/" + isoFileName;		// remote box destination location
		remoteBoxISOLocation = remoteBoxFileLocation;

		
		String sourceScriptLocation = getSourceScriptLocation();
		String destinationScriptLocation = getDestinationScriptLocation();
		
		String sourceKickstartLocation = "";
		String destinationKickstartLocation =  "$HOME/" + ISO_FOLDER_ON_LINUX+ "/" +"ks.cfg";
		
		String vmwareTools = isoProps.getVmwareToolsLocation();
		
		String vmwareToolsRemoteFileLocation = "$HOME/" + ISO_FOLDER_ON_LINUX+ "/" +"vmwaretools.tar.gz";
		
		// Fixed remote names for the perl RPMs; both CentOS flavors upload the same six
		// CENTOS_32_* local files to these names.
		String perlRpmMainRemoteLocation = "$HOME/" + ISO_FOLDER_ON_LINUX+ "/" + "perl-5.10.1-119.el6_1.1.i686.rpm";
		String perlRpmLibsRemoteLocation = "$HOME/" + ISO_FOLDER_ON_LINUX+ "/" + "perl-libs-5.10.1-119.el6_1.1.i686.rpm";
		String perlRpmEscapesRemoteLocation = "$HOME/" + ISO_FOLDER_ON_LINUX+ "/" + "perl-Pod-Escapes-1.04-119.el6_1.1.i686.rpm";
		String perlRpmPluggableRemoteLocation = "$HOME/" + ISO_FOLDER_ON_LINUX+ "/" + "perl-Module-Pluggable-3.90-119.el6_1.1.i686.rpm";
		String perlRpmSimpleRemoteLocation = "$HOME/" + ISO_FOLDER_ON_LINUX+ "/" + "perl-Pod-Simple-3.13-119.el6_1.1.i686.rpm";
		String perlRpmVersionRemoteLocation = "$HOME/" + ISO_FOLDER_ON_LINUX+ "/" + "perl-version-0.77-119.el6_1.1.i686.rpm";		
		
		File sourceFile = new File("");
		
		try {
			sourceKickstartLocation = getSourceKickstartLocation();
			sourceFile.setWritable(true);
			
			// Each copy runs in turn; the first failure skips the remaining copies and surfaces as
			// ExecuteException carrying the original message.
			SSHUtils.copyLocalFileToRemoteMachine(spec, isoLocation, remoteBoxFileLocation);
			SSHUtils.copyLocalFileToRemoteMachine(spec, sourceScriptLocation, destinationScriptLocation);
			SSHUtils.copyLocalFileToRemoteMachine(spec, sourceKickstartLocation, destinationKickstartLocation);
			SSHUtils.copyLocalFileToRemoteMachine(spec, vmwareTools, vmwareToolsRemoteFileLocation);
			if(isCentOS) {			
				SSHUtils.copyLocalFileToRemoteMachine(spec, BaselineVMManager.CENTOS_32_PERL_RPM_MAIN, perlRpmMainRemoteLocation);
				SSHUtils.copyLocalFileToRemoteMachine(spec, BaselineVMManager.CENTOS_32_PERL_RPM_LIB, perlRpmLibsRemoteLocation);
				SSHUtils.copyLocalFileToRemoteMachine(spec, BaselineVMManager.CENTOS_32_PERL_RPM_ESCAPES, perlRpmEscapesRemoteLocation);
				SSHUtils.copyLocalFileToRemoteMachine(spec, BaselineVMManager.CENTOS_32_PERL_RPM_PLUGGABLE, perlRpmPluggableRemoteLocation);
				SSHUtils.copyLocalFileToRemoteMachine(spec, BaselineVMManager.CENTOS_32_PERL_RPM_SIMPLE, perlRpmSimpleRemoteLocation);
				SSHUtils.copyLocalFileToRemoteMachine(spec, BaselineVMManager.CENTOS_32_PERL_RPM_VERSION, perlRpmVersionRemoteLocation);
			}
		} catch (FileNotFoundException e) {
			System.err.println(e.getMessage());
			throw new ExecuteException(e.getMessage());
		} catch (IOException e) {
			System.err.println(e.getMessage());
			throw new ExecuteException(e.getMessage());
		} catch (JSchException e) {
			System.err.println(e.getMessage());
			throw new ExecuteException(e.getMessage());
		}
	}

	private void createNewISO(SSHConfigSpec spec) throws ExecuteException {
		int newISOCreationStatus = 0;
		int checkIsoMountResult = 0;

		try {
			// One variable carries the checks. A 0 from ls means the mount point exists. A
			// following 0 from the helper script means it is non-empty. Only then is whatever is
			// mounted there released.
			checkIsoMountResult = checkIfISOMountDirectoryExists(spec);
			
			// If ISO mount directory exists, check if it has contents.
			if(checkIsoMountResult == 0) {
				checkIsoMountResult = checkIfISOMountDirectoryHasContents(spec);
			}
			
			// If ISO mount directory exists and has contents, unmount it.
			if(checkIsoMountResult == 0) {
				unMountISOCommand(spec);
			}
			
			// If ISO mount directory exists in Ubuntu and has contents, delete it.
			if(isUbuntu && checkIsoMountResult == 0) {
				deleteISOMountDir(spec); // For Ubuntu delete the mount directory of the old ISO.
			}
			
			// Check if ISO mount exists
			if(checkIfISOMountDirectoryExists(spec) != 0) {
				// Create ISO Mount Directory on the remote Box
				if(createISOMountDirectory(spec) != 0) {
					throw new RemoteExecutionException();
				}
			}
			
			// mount the new ISO on remote location.
			if ((mountISOOnRemoteMachine(spec)) != 0) {			// mount the ISO on remote box, if mount fails the throw exception
				throw new RemoteExecutionException();
			}

			// run environment script.
			environmentShellScript(spec);
			// runmkisofsCommand throws on any non-zero step, so reaching the next line means
			// mkisofs reported success.
			newISOCreationStatus = runmkisofsCommand(spec);

			// A non-zero unmount status fails the step even though the new ISO was already
			// written.
			if (unMountISOCommand(spec) != 0) {		// unmount the mount location
				throw new RemoteExecutionException();
			}
		} catch (RemoteExecutionException e) {
			e.printStackTrace();
			throw new ExecuteException(e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			throw new ExecuteException(e.getMessage());
		} catch (JSchException e) {
			e.printStackTrace();
			throw new ExecuteException(e.getMessage());
		}
	}

	/**
	 * mkdir -p also succeeds when the path already exists and creates missing parents. The remote
	 * exit status is returned, and createNewISO treats non-zero as failure.
	 */
	private int createISOMountDirectory(SSHConfigSpec spec) throws ExecuteException {
		int status = 0;
		
		String createMountDirCommand = "mkdir -p ";
		
		try {
			if(isUbuntu) {
				createMountDirCommand = createMountDirCommand + UBUNTU_MOUNT_DIR + "/" + shellQuote(oldISOFileName);
			}
			else {
				createMountDirCommand = createMountDirCommand + CENTOS_MOUNT_DIR;
			}
			
			status = SSHUtils.executeCommandWithStatus(spec, createMountDirCommand, sshExecutionContext);
		} catch (IOException e) {
			e.printStackTrace();
			throw new ExecuteException(e.getMessage());
		} catch (JSchException e) {
			e.printStackTrace();
			throw new ExecuteException(e.getMessage());
		} catch (RemoteExecutionException e) {
			e.printStackTrace();
			throw new ExecuteException(e.getMessage());
		}
		
		return status;
	}

	
	/**
	 * This method checks if ISO mount directory exists 
	 * 
	 * @param spec
	 * @return
	 * @throws ExecuteException
	 */
	private int checkIfISOMountDirectoryExists(SSHConfigSpec spec) throws ExecuteException {
		// Returns the exit status of ls -l: 0 when the path exists, non-zero otherwise. The
		// listing text is ignored.
		int status = 0;
		
		String command = "ls -l ";
		
		try {
			if(isUbuntu) {
				command = command + UBUNTU_MOUNT_DIR + "/" + shellQuote(oldISOFileName);
			}
			else {
				command = command + CENTOS_MOUNT_DIR;
			}
			status = SSHUtils.executeCommandWithStatus(spec, command, sshExecutionContext);
		} catch (IOException e) {
			e.printStackTrace();
			throw new ExecuteException(e.getMessage());
		} catch (JSchException e) {
			e.printStackTrace();
			throw new ExecuteException(e.getMessage());
		} catch (RemoteExecutionException e) {
			e.printStackTrace();
			throw new ExecuteException(e.getMessage());
		}
		
		return status;
	}
	
	/**
	 * This method creates and executes a shell script on the Linux machine
	 * to check if the ISO mount directory is empty.
	 * @param spec
	 * @return
	 * @throws ExecuteException
	 * @throws JSchException
	 * @throws RemoteExecutionException
	 */
	private int checkIfISOMountDirectoryHasContents(SSHConfigSpec spec) throws ExecuteException, JSchException, RemoteExecutionException {
		
		int scriptResult = 0;
		String checkEmptyDirPath = "";
		String tempLocalDirPath = "";
		
		// File Object to represent the shell script on the local machine.
		File checkEmptyDirScript = new File(System.getProperty("java.io.tmpdir") + File.separator + TMP_CHECK_ISO_DIR_EMPTY_SCRIPT);
		
		// Path at which the created script file is to be copied on the remote machine.
		String remoteScriptPath = "$HOME/"+ISO_FOLDER_ON_LINUX+"/"+TMP_CHECK_ISO_DIR_EMPTY_SCRIPT;
		
		// The script body is rebuilt on each call, and any earlier copy in the local temp
		// directory is deleted first, so the file starts empty.
		String scriptBody = createCheckEmptyDirScript();

		// If the script file is already present, delete it
		if (checkEmptyDirScript.exists()) {
			checkEmptyDirScript.delete();
		}
		try {
			checkEmptyDirScript.createNewFile();
			BufferedWriter out = new BufferedWriter(new FileWriter(checkEmptyDirScript));
			out.write(scriptBody);
			out.flush();
			out.close();
			
			// The script is copied into IAISOFolder, which must already exist, as
			// createTempDirOnRemoteBox ensures.
			SSHUtils.copyLocalFileToRemoteMachine(spec, checkEmptyDirScript.getAbsolutePath(), remoteScriptPath);
			
			if(isUbuntu) {
				checkEmptyDirPath = checkEmptyDirPath + UBUNTU_MOUNT_DIR + "/" + shellQuote(oldISOFileName);
			}
			else {
				checkEmptyDirPath = checkEmptyDirPath +  CENTOS_MOUNT_DIR;
			}
			
			// The quoted mount path becomes $1 of the script, and IAISOFolder is the working
			// directory. Exit 0 means the directory is non-empty and 1 means it is empty.
			scriptResult = SSHUtils.executeShellScriptWithStatus(spec, remoteScriptPath + " " + checkEmptyDirPath, "$HOME/"+ISO_FOLDER_ON_LINUX, sshExecutionContext);

			// The local copy is removed once the remote run has returned; the IOException branch
			// below removes it too.
			if (checkEmptyDirScript != null && checkEmptyDirScript.exists()) {
				checkEmptyDirScript.delete();
			}
		} catch (IOException e) {
			if (checkEmptyDirScript != null && checkEmptyDirScript.exists()) {
				checkEmptyDirScript.delete();
			}
			e.printStackTrace();
			System.err.println(e.getMessage());
			// The new ExecuteException carries no message; the cause is only printed.
			throw new ExecuteException();
		}
		
		return scriptResult;
	}
	
	private int mountISOOnRemoteMachine(SSHConfigSpec spec) throws ExecuteException {
		String isoLocation = isoProps.getIsoLocation();
		// Same derivation as in uploadFilesToRemoteBox, so the mount reads exactly the file
		// uploaded there.
		String isoFileName = isoLocation.substring(isoLocation.lastIndexOf(File.separator) + 1);
		// mount -o loop attaches the ISO file as a loop device. Its name is quoted, but $HOME
		// stays outside the quotes so the remote shell can still expand it.
		String command = "mount -o loop " + "$HOME/" + ISO_FOLDER_ON_LINUX + "/" + shellQuote(isoFileName) + " ";
		int status = 0;
		try {
			
			if(isUbuntu) {
				command = command + UBUNTU_MOUNT_DIR + "/" + shellQuote(oldISOFileName);
			}
			else {			// For CentOS
				command = command + CENTOS_MOUNT_DIR;
			}
			
			status = SSHUtils.executeCommandWithStatus(spec, command, sshExecutionContext);
		} catch (IOException e) {
			e.printStackTrace();
			throw new ExecuteException(e.getMessage());
		} catch (JSchException e) {
			e.printStackTrace();
			throw new ExecuteException(e.getMessage());
		} catch (RemoteExecutionException e) {
			e.printStackTrace();
			throw new ExecuteException(e.getMessage());
		}
		
		return status;
	}

	private void environmentShellScript(SSHConfigSpec spec) throws ExecuteException {

		// get the ISO location of operating system base image
		String isoLocation = isoProps.getIsoLocation();
		String isoFileName = isoLocation.substring(isoLocation.lastIndexOf(File.separator) + 1);
		String newISOFileName = isoProps.getNewIsoName();
		 
		String destinationScriptLocation = getShellScriptName();		// remote box destination location for env script
		
		// Opens permissions recursively on the whole working folder, including the uploaded
		// builder script, before it is run.
		String chmodCommand = "chmod -R 777 $HOME/"+ISO_FOLDER_ON_LINUX;
		
		try {
			int status = SSHUtils.executeCommandWithStatus(spec, chmodCommand, sshExecutionContext);
			
			if(status != 0) {
				throw new RemoteExecutionException();
			}
			
			// The script gets two quoted arguments, the uploaded ISO name and the new ISO name,
			// e.g. 'a.iso' 'a-ks.iso'.
			String scriptCommand = destinationScriptLocation + " " + shellQuote(isoFileName) +" "+ shellQuote(isoProps.getNewIsoName());
			
			// Runs the bare script name from getShellScriptName with IAISOFolder as working
			// directory, where the upload placed it.
			SSHUtils.executeShellScript(spec, scriptCommand, "$HOME/"+ISO_FOLDER_ON_LINUX, sshExecutionContext);

		} catch (IOException e) {
			e.printStackTrace();
			throw new ExecuteException(e.getMessage());
		} catch (JSchException e) {
			e.printStackTrace();
			throw new ExecuteException(e.getMessage());
		} catch (RemoteExecutionException e) {
			e.printStackTrace();
			throw new ExecuteException(e.getMessage());
		}
		
	}


	private int runmkisofsCommand(SSHConfigSpec spec) throws RemoteExecutionException, ExecuteException {
		
		String command = "";
		int status = 0;
		String chmodCommand = "";
		
		String isoLocation = isoProps.getIsoLocation();
		String isoFileName = isoLocation.substring(isoLocation.lastIndexOf(File.separator) + 1);
		
		String cdCommand = "cd $HOME/"+ISO_FOLDER_ON_LINUX;
		// The mkisofs options make the image bootable: isolinux/isolinux.bin is the boot image,
		// isolinux/boot.cat is the boot catalog, no emulation is used, and 4 sectors are loaded
		// with a boot info table. The volume label is the old ISO name, the output is the new ISO
		// name in IAISOFolder, and the source tree is kickstart_build.
		command = "mkisofs -r -N -L -d -J -T -b isolinux/isolinux.bin -c isolinux/boot.cat -no-emul-boot -V "+ shellQuote(isoFileName) +" "
				+ "-boot-load-size 4 -boot-info-table  -o" + " "+"$HOME/"+ISO_FOLDER_ON_LINUX+"/"+ shellQuote(isoProps.getNewIsoName()) + " "+"$HOME/"+ISO_FOLDER_ON_LINUX+"/" + KICKSTART_BUILD_DIR;
		
		try {
			
			// The chmod fails and throws if kickstart_build is absent, so the builder script run
			// just before must leave that directory in place.
			chmodCommand = "chmod 777 $HOME/"+ISO_FOLDER_ON_LINUX+"/"+KICKSTART_BUILD_DIR;		// change permissions of Kickstart-build directory
			status = SSHUtils.executeCommandWithStatus(spec, chmodCommand, sshExecutionContext);
			
			if(status != 0) {				// if permissions could not be change, then throw exception
				throw new RemoteExecutionException();
			}
			
			// A non-zero status here, as from the other two commands, aborts before any later
			// command runs.
			status = SSHUtils.executeCommandWithStatus(spec, cdCommand, sshExecutionContext);
			
			if(status != 0) {
				throw new RemoteExecutionException();
			}
			
			status = SSHUtils.executeCommandWithStatus(spec, command, sshExecutionContext);
			
			if(status != 0) {
				throw new RemoteExecutionException();
			}

		} catch (IOException e) {
			e.printStackTrace();
			throw new ExecuteException(e.getMessage());
		} catch (JSchException e) {
			e.printStackTrace();
			throw new ExecuteException(e.getMessage());
		} catch (RemoteExecutionException e) {
			e.printStackTrace();
			// The original exception is replaced by a new RemoteExecutionException, which
			// createNewISO wraps in ExecuteException.
			throw new RemoteExecutionException();
		} 
		
		// The value is always 0 when this line is reached, since every non-zero status throws
		// first.
		return status;
	}

	private int unMountISOCommand(SSHConfigSpec spec) throws ExecuteException {
		int status = 0;
		// With -l the unmount is lazy: the mount point is detached at once even if it is still in
		// use. The exit status is returned to createNewISO.
		String command = "umount -l ";
		try {
			if(isUbuntu) {
				command = command + UBUNTU_MOUNT_DIR + "/" + shellQuote(oldISOFileName);
			}
			else {			// For CentOS
				command = command + CENTOS_MOUNT_DIR;
			}
			
			status = SSHUtils.executeCommandWithStatus(spec, command, sshExecutionContext);
		} catch (IOException e) {
			e.printStackTrace();
			throw new ExecuteException(e.getMessage());
		} catch (JSchException e) {
			e.printStackTrace();
			throw new ExecuteException(e.getMessage());
		} catch (RemoteExecutionException e) {
			e.printStackTrace();
			throw new ExecuteException(e.getMessage());
		}
		
		return status;
	}


	/**
	 * This command will be invoked in execute() method after kickstart injected
	 * ISO is created Download ISO file from remote machine to Local machine
	 * 
	 * @param spec
	 *            : SSHConfigSpec for SSH configuration
	 * @throws ExecuteException
	 */
	private void downloadISOToLocalBox(SSHConfigSpec spec) throws ExecuteException {

		// The local ISO directory is created on demand under VMWARE_ESXI_VM_DIR_PATH.
		File tempDirFile = new File(BaselineVMManager.VMWARE_ESXI_VM_DIR_PATH + File.separator + "ISO");
		if (!tempDirFile.exists()) {
			tempDirFile.mkdirs();
		}

		// The local and remote file names are both taken from getNewIsoName, e.g. a-ks.iso lands
		// at <VMWARE_ESXI_VM_DIR_PATH>/ISO/a-ks.iso.
		String localIsoLocation = tempDirFile.getAbsolutePath() + File.separator + isoProps.getNewIsoName();
		String remoteBoxFileLocation = "$HOME/" + ISO_FOLDER_ON_LINUX + "/" + isoProps.getNewIsoName();
		try {
			SSHUtils.copyRemoteFileToLocalMachine(spec, localIsoLocation, remoteBoxFileLocation);
		} catch (FileNotFoundException fnfe) {
			fnfe.printStackTrace();
			throw new ExecuteException(fnfe.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			throw new ExecuteException(e.getMessage());
		} catch (JSchException e) {
			e.printStackTrace();
			throw new ExecuteException(e.getMessage());
		}
	}

	/**
	 * All Cleanup activity would be done with this method.
	 */
	private void cleanUpTempDirectories(SSHConfigSpec spec) throws ExecuteException {
		String homeCommand = "cd $HOME";
		String rmCommand = "rm -rf " + ISO_FOLDER_ON_LINUX;
		// Names the same quoted /media/<old ISO name> path that the Ubuntu mount helpers use.
		String rmUbuntuMountedLocationCommand = "rm -rf /media/" + shellQuote(oldISOFileName);

		try {
			SSHUtils.executeCommand(spec, homeCommand, sshExecutionContext);
			
			// Ubuntu's per-ISO mount directory is removed before the working folder; for CentOS
			// /mnt is left in place.
			if(isUbuntu) {
				SSHUtils.executeCommand(spec, rmUbuntuMountedLocationCommand, sshExecutionContext);
			}
			SSHUtils.executeCommand(spec, rmCommand, sshExecutionContext);
		} catch (IOException e) {
			e.printStackTrace();
			throw new ExecuteException(e.getMessage());
		} catch (JSchException e) {
			e.printStackTrace();
			throw new ExecuteException(e.getMessage());
		} catch (RemoteExecutionException e) {
			e.printStackTrace();
			throw new ExecuteException(e.getMessage());
		}
	}

	/**
	 * A SSHConfigSpec Object would be created using this method. This helps in
	 * making SSH Connection using this object.
	 * 
	 * @param isoCreationProps
	 *            : ISOCreationPropertiesReader object
	 * @return
	 */
	private SSHConfigSpec createSSHConfigSpec(ISOCreationPropertiesReader isoCreationProps) {
		// Host name, user name and password all come from the ISO properties; the same spec is
		// reused by every remote call in this step.
		return new SSHConfigSpec(isoCreationProps.getLinuxHostname(), isoCreationProps.getLinuxUsername(), isoCreationProps.getLinuxPassword());
	}

	/**
	 * This is a pre requisite to be done before making every instance of ISO
	 * using Kickstart Creation.
	 * 
	 * @param spec
	 *            : SSHConfigSpec object using which SSH Connection to be made.
	 * @throws ExecuteException
	 */
	private void createTempDirOnRemoteBox(SSHConfigSpec spec) throws ExecuteException {

		String homeCommand = "cd $HOME";

		String mkDirISOFolderCommand = "mkdir " + ISO_FOLDER_ON_LINUX;
		String verifyCommand = "ls -d  $HOME/" + ISO_FOLDER_ON_LINUX;
		String rmCommand = "rm -rf  $HOME/" + ISO_FOLDER_ON_LINUX;

		// A three-second pause follows each command before the next one runs.
		int WAITTIME = 3000;
		// The -2 value stands only until the ls -d check overwrites it.
		int status = -2;
		try {
			SSHUtils.executeCommand(spec, homeCommand, sshExecutionContext);
			Thread.sleep(WAITTIME);

			// Check If the ISOFolder is already present on the remote machine
			status = SSHUtils.executeCommandWithStatus(spec, verifyCommand, sshExecutionContext);
			Thread.sleep(WAITTIME);

			// Status 0 means a folder from an earlier run is still there. Removing it makes each
			// run start with an empty folder.
			if (status == 0) {
				SSHUtils.executeCommand(spec, rmCommand, sshExecutionContext);
				Thread.sleep(WAITTIME);
			}
			
			// create new temporary folder on remote machine
			SSHUtils.executeCommand(spec, mkDirISOFolderCommand, sshExecutionContext);
		} catch (IOException e) {
			e.printStackTrace();
			throw new ExecuteException(e.getMessage());
		} catch (JSchException e) {
			e.printStackTrace();
			throw new ExecuteException(e.getMessage());
		} catch (RemoteExecutionException e) {
			e.printStackTrace();
			throw new ExecuteException(e.getMessage());
		} catch (InterruptedException e) {
			e.printStackTrace();
			throw new ExecuteException(e.getMessage());
		}
	}
	
	private int deleteISOMountDir(SSHConfigSpec spec) throws ExecuteException, IOException, JSchException, RemoteExecutionException {
		int status = 0;
		// This is the same path that createISOMountDirectory recreates afterwards.
		String command = "rm -rf /media/" + shellQuote(oldISOFileName);
		// Returns the result of executeCommand; createNewISO ignores it.
		status = SSHUtils.executeCommand(spec, command, sshExecutionContext);
		return status;
	}	

	/**
	 * Wraps the given value in single quotes so the remote shell treats it as one literal word.
	 */
	private static String shellQuote(String value) {
		// Each embedded quote becomes '\'' (close, escaped quote, reopen), so a'b becomes
		// 'a'\''b'. Expanding a null value throws NullPointerException.
		return "'" + value.replace("'", "'\\''") + "'";
	}

	/**
	 * Maps each flavor to its local builder script, e.g. Ubuntu64 gives
	 * UBUNTU_SCRIPT_DIR/Ubuntu64ISOBuilder.sh. An unknown flavor yields an empty string.
	 */
	private String getSourceScriptLocation() {
		String sourceScriptLocation = "";
		
		if ("Ubuntu32".equalsIgnoreCase(linuxFlavor)) {
			sourceScriptLocation = BaselineVMManager.UBUNTU_SCRIPT_DIR+File.separator+"Ubuntu32"+"ISOBuilder.sh";
		}
		else if ("Ubuntu64".equalsIgnoreCase(linuxFlavor)) {
			sourceScriptLocation = BaselineVMManager.UBUNTU_SCRIPT_DIR+File.separator+"Ubuntu64"+"ISOBuilder.sh";
		}
		else if ("CentOS32".equalsIgnoreCase(linuxFlavor)) {
			sourceScriptLocation =  BaselineVMManager.CENTOS_SCRIPT_DIR+File.separator+"CentOS32"+"ISOBuilder.sh";
		}
		else if ("CentOS64".equalsIgnoreCase(linuxFlavor)) {
			sourceScriptLocation =  BaselineVMManager.CENTOS_SCRIPT_DIR+File.separator+"CentOS64"+"ISOBuilder.sh";
		}
		
		return sourceScriptLocation;
	}
	
	/**
	 * The remote file name matches both the local script name and getShellScriptName, which runs
	 * it by that bare name.
	 */
	private String getDestinationScriptLocation() {
		String destinationScriptLocation = "";
		if ("Ubuntu32".equalsIgnoreCase(linuxFlavor)) {
			destinationScriptLocation =  "$HOME/" + ISO_FOLDER_ON_LINUX + "/" + "Ubuntu32ISOBuilder.sh";
		}
		else if ("Ubuntu64".equalsIgnoreCase(linuxFlavor)) {
			destinationScriptLocation =  "$HOME/" + ISO_FOLDER_ON_LINUX + "/" + "Ubuntu64ISOBuilder.sh";
		}
		else if ("CentOS32".equalsIgnoreCase(linuxFlavor)) {
			destinationScriptLocation =  "$HOME/" + ISO_FOLDER_ON_LINUX + "/" + "CentOS32ISOBuilder.sh";
		}
		else if ("CentOS64".equalsIgnoreCase(linuxFlavor)) {
			destinationScriptLocation =  "$HOME/" + ISO_FOLDER_ON_LINUX + "/" + "CentOS64ISOBuilder.sh";
		}
		
		return destinationScriptLocation; 
	}
	
	/**
	 * The four ifs are independent, but at most one can match since the flavors differ. An unknown
	 * flavor leaves an empty path.
	 */
	private String getSourceKickstartLocation() {
		String sourceKickstartLocation = "";
		
		if ("Ubuntu32".equalsIgnoreCase(linuxFlavor)) {
			sourceKickstartLocation = BaselineVMManager.UBUNTU32_KICKSTART_DIR + File.separator + "ks.cfg";
		}
		
		if ("Ubuntu64".equalsIgnoreCase(linuxFlavor)) {
			sourceKickstartLocation = BaselineVMManager.UBUNTU64_KICKSTART_DIR + File.separator + "ks.cfg";
		}
		
		if ("CentOS32".equalsIgnoreCase(linuxFlavor)) {
			sourceKickstartLocation = BaselineVMManager.CENTOS32_KICKSTART_DIR + File.separator + "ks.cfg";
		}
		
		if ("CentOS64".equalsIgnoreCase(linuxFlavor)) {
			sourceKickstartLocation = BaselineVMManager.CENTOS64_KICKSTART_DIR + File.separator + "ks.cfg";
		}
		
		return sourceKickstartLocation;
	}
	
	/**
	 * This bare name is resolved against IAISOFolder, so it must stay equal to the file name used
	 * in getDestinationScriptLocation.
	 */
	private String getShellScriptName() {
		String shellScriptName = "";
		
		if ("Ubuntu32".equalsIgnoreCase(linuxFlavor)) {
			shellScriptName = "Ubuntu32ISOBuilder.sh";
		}
		else if ("Ubuntu64".equalsIgnoreCase(linuxFlavor)) {
			shellScriptName = "Ubuntu64ISOBuilder.sh";
		}
		else if ("CentOS32".equalsIgnoreCase(linuxFlavor)) {
			shellScriptName = "CentOS32ISOBuilder.sh";
		}
		else if ("CentOS64".equalsIgnoreCase(linuxFlavor)) {
			shellScriptName = "CentOS64ISOBuilder.sh";
		}

		return shellScriptName;
	}

	/**
	 * This shell script is created to check if the given directory path is
	 * empty.
	 * 
	 * @return String : A String responsible for making a .sh file
	 */
	private String createCheckEmptyDirScript() {
		// ls -A lists hidden entries but not . and .., so any entry makes the output non-empty and
		// the script exits 0. An empty directory exits 1, which callers read as no contents.
		String scriptBody = "#!/bin/sh\n" + "dir=$1\n" + "exit_val=0\n" + "if [ \"$(ls -A $dir)\" ]; then\n" + "  echo \"$dir not empty\"\n" + "  exit_val=0\n" + "else\n" + "echo \"$dir is empty\"\n" + "  exit_val=1\n" + "fi\n" + "exit $exit_val\n";

		return scriptBody;
	}
	
}

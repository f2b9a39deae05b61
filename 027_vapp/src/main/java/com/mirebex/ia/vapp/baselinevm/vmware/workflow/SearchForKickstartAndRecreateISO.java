/*
 * Workflow step that takes the local install ISO named in the baseline VM properties, uploads it
 * over SSH to a Linux helper host, loop-mounts it there and copies its contents with rsync into a
 * work folder under $HOME. It reads the boot config in that copy to find the kickstart path,
 * downloads the kickstart and decides whether the image must be rebuilt: it is rebuilt when the
 * kickstart lacks the tools header, the tools tarball is missing, or, for CentOS, the six perl
 * RPMs are missing. When no kickstart reference is found, a freshly generated kickstart is bundled
 * under ks/ks.cfg and the boot config is edited by an uploaded shell script. The rebuilt tree is
 * packed with mkisofs, renamed to the original file name, downloaded into the local ISO folder,
 * and the properties are pointed at it. The instance fields set in execute carry the flavor, file
 * name and kickstart path through every later helper, so execute must run first.
 */
package com.mirebex.ia.vapp.baselinevm.vmware.workflow;

import com.mirebex.ia.sshutils.RemoteExecutionException;
import com.mirebex.ia.sshutils.SSHConfigSpec;
import com.mirebex.ia.sshutils.SSHUtils;
import com.mirebex.ia.vapp.baselinevm.vmware.KickStartBuilder;
import com.mirebex.ia.vapp.baselinevm.vmware.VMWareBaselineVMPropertiesReader;
import com.mirebex.ia.vapp.managers.BaselineVMManager;
import com.mirebex.ia.vi.vmware.util.VAppUtils;
import com.mirebex.ia.workflow.AbstractExecuteStep;
import com.mirebex.ia.workflow.interfaces.ExecuteException;
import com.jcraft.jsch.JSchException;
import com.zerog.util.ZGUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.Reader;
import java.io.SequenceInputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.StringTokenizer;

public class SearchForKickstartAndRecreateISO extends AbstractExecuteStep{
	
	/**
	 * Work folder created under the remote $HOME; it holds the uploaded ISO, the rsync copy and
	 * the uploaded helper scripts, and performCleanup removes it as a whole.
	 */
	private static final String READ_ISO_FOLDER_ON_LINUX = "IAReadISOFolder";

	/**
	 * Used under the same name in two places: as a file in the remote $HOME that receives the grep
	 * output, and as the local copy in java.io.tmpdir that is read afterwards.
	 */
	private static final String TMP_FIND_KICKSTART_FILE = "IATmpFindKickstart.txt";

	/**
	 * Subfolder of the work folder that rsync fills; because rsync is given a source without a
	 * trailing slash, the copy lands one level deeper, in a folder named after the mount point.
	 */
	private static final String RSYNC_DESTINATION_FOLDER = "IARSyncISOFolder";

	/**
	 * Name of the boot-config editing script, both as a local temp file and as a file inside the
	 * remote work folder, where it is run.
	 */
	private static final String TMP_ISO_BUILDER_SCRIPT = "isobuilder.sh";

	/**
	 * Name of the script that tests whether the mount point is empty; it is written locally,
	 * uploaded to the work folder and run there.
	 */
	private static final String TMP_CHECK_ISO_DIR_EMPTY_SCRIPT = "checkISODirEmpty.sh";

	/**
	 * A kickstart line containing this text means the tools header has already been appended,
	 * because updateKickStartScript writes a repository assignment that starts with it; its
	 * presence stops a second append.
	 */
	private static final String VMWARE_TOOLS_SCRIPT_IDENTIFICATION_KEYWORD = "VMWARE_TOOLS_REPO_URL=";

	/**
	 * Given without a leading slash so that it serves both as the CentOS mount point, written as
	 * "/mnt", and as the name of the folder rsync creates inside the sync folder.
	 */
	private static final String CENTOS_MOUNT_DIR = "mnt";
	
	/**
	 * Ubuntu ISOs are mounted at this folder plus the ISO file name, so that name also becomes the
	 * rsync subfolder for Ubuntu.
	 */
	private static final String UBUNTU_MOUNT_DIR = "/media";

	/**
	 * Local kickstart path for each flavor; the same file is the download target for the ISO's
	 * kickstart, the file that gets appended to, and the upload source.
	 */
	private static final String ubuntu32KickStartPath = BaselineVMManager.VMWARE_ESXI_VM_DIR_PATH + File.separator + "ubuntu_32" + File.separator + "ks.cfg";
	
	private static final String ubuntu64KickStartPath = BaselineVMManager.VMWARE_ESXI_VM_DIR_PATH + File.separator + "ubuntu_64" + File.separator + "ks.cfg";
	
	private static final String centOS32KickStartPath = BaselineVMManager.VMWARE_ESXI_VM_DIR_PATH + File.separator + "centos_32" + File.separator + "ks.cfg";
	
	private static final String centOS64KickStartPath = BaselineVMManager.VMWARE_ESXI_VM_DIR_PATH + File.separator + "centos_64" + File.separator + "ks.cfg";
	
	/**
	 * Local shell fragments that updateKickStartScript appends to the kickstart after its
	 * generated header, one for Ubuntu and one for CentOS.
	 */
	private static final String vmWareToolsScriptPathForUbuntu = BaselineVMManager.UBUNTU_SCRIPT_DIR + File.separator + "VMWareToolsConfig.sh";

	
	private static final String vmWareToolsScriptPathForCentOS = BaselineVMManager.CENTOS_SCRIPT_DIR + File.separator + "VMWareToolsConfig.sh";
	
	/**
	 * Shell assignment lines written at the top of the appended kickstart section; the repository
	 * line is picked by flavor and the two key lines are always written.
	 */
	private static final String VMWARE_TOOLS_CENTOS_REPO_ENV = "VMWARE_TOOLS_REPO_URL=\"http://packages.vmware.com/tools/esx/latest/repos/vmware-tools-repo-RHEL6-8.6.5-2.i686.rpm\"";
	
	private static final String VMWARE_TOOLS_UBUNTU_REPO_ENV = "VMWARE_TOOLS_REPO_URL=\"http://packages.vmware.com/tools/esx/latest/repos/vmware-tools-repo-ubuntu8.04_8.6.5-2_i386.deb\"";
	
	private static final String VMWARE_PUB_KEY1_ENV = "VMWARE_PUB_KEY1=\"http://packages.vmware.com/tools/keys/VMWARE-PACKAGING-GPG-DSA-KEY.pub\"";
	
	private static final String VMWARE_PUB_KEY2_ENV = "VMWARE_PUB_KEY2=\"http://packages.vmware.com/tools/keys/VMWARE-PACKAGING-GPG-RSA-KEY.pub\"";
	

	/**
	 * Properties object taken from the workflow data in execute; it supplies the ISO path, flavor,
	 * tools location and SSH credentials, and receives the new local ISO path at the end.
	 */
	private VMWareBaselineVMPropertiesReader vmProps;

	/**
	 * Guest OS name as given; every per-flavor branch compares it case-insensitively with
	 * Ubuntu32, Ubuntu64, CentOS32 or CentOS64.
	 */
	private String linuxFlavor = "";
	
	private String isoFilePath = "";

	/**
	 * Holds the first line of the grep output, then the first space-separated token of it, and
	 * finally the absolute remote path of the kickstart inside the rsync copy; later helpers read
	 * only this last form.
	 */
	private String ksLocationInISOFolder = "";

	/**
	 * Bare file name of the ISO; it names the Ubuntu mount point, the Ubuntu rsync subfolder, the
	 * renamed output image and the downloaded local file.
	 */
	private String isoFileName = "";
	
	private String vmwareToolsLocation = "";
	
	/**
	 * Holds the same value as linuxFlavor and is read only by updateKickStartScript to pick the
	 * repository line.
	 */
	private String KICKSTART_TYPE = "";
	
	/**
	 * Exactly one of these two flags is true for the four known flavors; for any other name both
	 * are false, and every isUbuntu test then takes the CentOS-style branch.
	 */
	private boolean isCentOS = false;
	
	private boolean isUbuntu = false;

	/**
	 * Set by modifyIsoLinuxCfgFile when the Ubuntu copy has isolinux/txt.cfg; it is never reset,
	 * so it keeps its value for any later call on the same instance.
	 */
	private boolean isOneiricOrLater = false;


	/**
	 * Tells the workflow framework that this step reports progress percentages.
	 */
	@Override
	public boolean doesThisStepOfferProgressPercentage() {
		return true;
	}

	@Override
	public String getDisplayName() {
		return "Searching the ISO for kickstart file";
	}

	/**
	 * Fills the instance fields first, because every helper below builds its remote paths from
	 * them. When the ISO path is empty or the file does not exist locally, the step returns
	 * without doing anything. Otherwise the remote work folder is prepared, the ISO is uploaded
	 * and the main routine runs; SSH, remote-execution and I/O failures are printed and rethrown
	 * as ExecuteException with the same message.
	 */
	public void execute() throws ExecuteException {

		notifyStepUpdates(getDisplayName());
		notifyStepUpdates("This step might take about 5 minutes to complete...");

		// The cast assumes the common data object is a BaselineVMWorkflowCommonDataImpl; any other
		// type fails here with ClassCastException.
		vmProps = ((BaselineVMWorkflowCommonDataImpl)getWorkflowCommonData()).getWorkflowData().getVmProps();

		isoFilePath = vmProps.getIsoFilePath();
		linuxFlavor = vmProps.getGuestOsName();
		isoFileName = new File(isoFilePath).getName();
		vmwareToolsLocation = vmProps.getVmwareToolsLocation();
		KICKSTART_TYPE = linuxFlavor;
		
		// Flavor matching is case-insensitive, so "centos64" also sets isCentOS.
		isCentOS = "CentOS32".equalsIgnoreCase(linuxFlavor) || "CentOS64".equalsIgnoreCase(linuxFlavor);
		isUbuntu = "Ubuntu32".equalsIgnoreCase(linuxFlavor) || "Ubuntu64".equalsIgnoreCase(linuxFlavor);
		
		SSHConfigSpec spec = createSSHConfigSpec(vmProps);
		try {
			if(!VAppUtils.nullOrEmpty(isoFilePath)) {
				File file = new File(isoFilePath);
				if(file.exists()) {

					//create a temp folder at home location on linux to read the ISO
					createTempDirOnRemoteBox(spec);

					//upload the ISO to remote box
					uploadISOToRemoteBox(spec, file);

					//check for kickstart file
					checkAndCreateNewISO(spec, file);
				}
			}
		} catch (JSchException e) {
			System.err.println(e.getMessage());
			throw new ExecuteException(e.getMessage());
		} catch (RemoteExecutionException e) {
			System.err.println(e.getMessage());
			throw new ExecuteException(e.getMessage());
		} catch (IOException e) {
			System.err.println(e.getMessage());
			throw new ExecuteException(e.getMessage());
		}
	}

	/**
	 * Leaves an empty $HOME/IAReadISOFolder on the remote host. An "ls -d" exit status of 0 means
	 * a folder from an earlier run is present, and it is removed recursively before mkdir, so
	 * files from that run cannot mix with this one. A 3000 ms pause follows each of the first
	 * three commands.
	 */
	private void createTempDirOnRemoteBox(SSHConfigSpec spec) throws ExecuteException, IOException, JSchException, RemoteExecutionException {

		final String CD_COMMAND = "cd $HOME";

		final String MKDIR_COMMAND = "mkdir " + READ_ISO_FOLDER_ON_LINUX;

		final String CHECK_DIR_COMMAND = "ls -d  $HOME/"+ READ_ISO_FOLDER_ON_LINUX;

		final String DEL_DIR_COMMAND = "rm -rf  $HOME/"+ READ_ISO_FOLDER_ON_LINUX;

		final String THREAD_SLEEP_TIMEOUT = "3000";

		// The pause length is kept as a string and parsed to an int here, giving 3000 ms.
		final int THREAD_TIMEOUT = Integer.parseInt(THREAD_SLEEP_TIMEOUT);

		int ret = SSHUtils.executeCommand(spec, CD_COMMAND, sshExecutionContext);

		try {
			// An interrupt during the pause is only printed; the sequence then continues with the
			// next command.
			Thread.sleep(THREAD_TIMEOUT);
		} catch (InterruptedException e) {
			System.err.println(e.getMessage());
		}

		ret = SSHUtils.executeCommandWithStatus(spec, CHECK_DIR_COMMAND, sshExecutionContext);

		try {
			Thread.sleep(THREAD_TIMEOUT);
		} catch (InterruptedException e) {
			System.err.println(e.getMessage());
		}

		if (ret == 0) {

			SSHUtils.executeCommand(spec, DEL_DIR_COMMAND, sshExecutionContext);

			try {
				Thread.sleep(THREAD_TIMEOUT);
			} catch (InterruptedException e) {
				System.err.println(e.getMessage());
			}
		}

		// The folder name is relative here, while the check and delete commands use an explicit
		// $HOME path.
		SSHUtils.executeCommand(spec, MKDIR_COMMAND, sshExecutionContext);
	}

	private void uploadISOToRemoteBox(SSHConfigSpec spec, File file) throws ExecuteException, FileNotFoundException, IOException, JSchException{
		//dest location - $HOME/IAReadISOFolder/isolocation
		SSHUtils.copyLocalFileToRemoteMachine(spec, file.getAbsolutePath(), "$HOME/"+ READ_ISO_FOLDER_ON_LINUX + "/"+ file.getName());
	}

	/**
	 * Main routine; exitCode is reused through a chain of checks. Unmounting runs only when the
	 * mount point exists (ls exit 0) and is not empty (check script exit 0), and for Ubuntu the
	 * per-ISO mount folder is then deleted too. The mount point is created when it is missing, the
	 * ISO is mounted and synced, and the kickstart reference decides between the repair path and
	 * the fresh-kickstart path. Both paths end by unmounting, downloading the image and cleaning
	 * up, except the case where nothing needs rebuilding, which returns early without downloading.
	 */
	private void checkAndCreateNewISO(SSHConfigSpec spec, File file) throws ExecuteException, JSchException, RemoteExecutionException, IOException {

		int exitCode = 0;

		// Stays false, so the repair path rebuilds the image with the kickstart at its original
		// location and leaves the boot config untouched; only the fresh-kickstart path passes
		// true.
		boolean bundleKickstart = false;

		exitCode = checkIfISOMountDirectoryExists(spec);

		//check if the mount directory has contents
		if(exitCode == 0) {
			exitCode = checkIfISOMountDirectoryHasContents(spec);
		}

		//unmount whatever is still mounted there
		if(exitCode == 0) {
			unmountISO(spec);
		}

		if(isUbuntu && exitCode == 0) {
			deleteISOMountDir(spec);
		}

		//create directory if it doesn't exist
		if(checkIfISOMountDirectoryExists(spec) != 0) {
			exitCode = createISOMountDirectory(spec);
			if(exitCode != 0) {
				throw new RemoteExecutionException();
			}
		}

		//mount the ISO to the remote machine
		exitCode = mountISOOnRemoteMachine(spec, file);
		// A failed mount aborts the step with RemoteExecutionException, since rsync and all later
		// steps depend on the mounted contents.
		if(exitCode != 0)
			throw new RemoteExecutionException();

		//transfer the contents to another folder
		remoteSyncISO(spec);

		//find the kickstart location in the ISO
		ksLocationInISOFolder = findKickstartLocationInISO(spec);

		//delete the temp file created during the search for kickstart file on host machine
		deleteUnwantedFileOnHostMachine(System.getProperty("java.io.tmpdir") + File.separator + TMP_FIND_KICKSTART_FILE);

		System.err.println("Kickstart location inside ISO: "+ ksLocationInISOFolder);

		if (!VAppUtils.nullOrEmpty(ksLocationInISOFolder)) {

			//strip spaces and extract kickstart location
			ksLocationInISOFolder = stripSpacesFromKickstartLocation(ksLocationInISOFolder);

			//formulate the path locations properly
			if (isUbuntu) {
				ksLocationInISOFolder = "$HOME/" + READ_ISO_FOLDER_ON_LINUX
						+ "/" + RSYNC_DESTINATION_FOLDER + "/"
						+ this.isoFileName + ksLocationInISOFolder;
			} else {
				ksLocationInISOFolder = "$HOME/" + READ_ISO_FOLDER_ON_LINUX
						+ "/" + RSYNC_DESTINATION_FOLDER + "/" + CENTOS_MOUNT_DIR
						+ ksLocationInISOFolder;
			}
			//copy the kickstart from ISO to local machine
			downloadKickstartToLocalMachine(spec);

			/*
			 * Logic to determine if the ISO being used needs to be recreated or not
			 */
			boolean recreateISO = true;

			//step1 - if it doesn't have vmware tools script
			if(!doesKickstartFileHaveVMWareToolsScript()) {
				recreateISO = true;
			} else {
				//step2a - if the kickstart file has VMware tools script, check if vmware tools exists inside ISO
				if(doesVMWareToolsExistInISO(spec)) {

					recreateISO = false;

					//step2b - if the kickstart file has VMware tools script and vmware tools exists, check for centos rpm's inside ISO
					if (isCentOS) {
						boolean centOSRPMExists = doCentOSRPMsExistInISO(spec);

						if(!centOSRPMExists) {
							recreateISO = true;
						}
					}
				}
			}

			if(recreateISO) {

				// Appends the header and tools script to the local kickstart only when the header
				// is still missing, so when the rebuild was caused only by a missing tarball or
				// RPM the kickstart is uploaded unchanged.
				modifyKickstartFile();

				//copy kickstart configuration file to remote location

				uploadModifiedKickstart(spec);

				// The tarball and RPMs are checked again, one by one, so that only the missing
				// items are copied into the synced tree before it is packed.
				if(!doesVMWareToolsExistInISO(spec)) {
					//upload vmware tools if it doesn't exists
					bundleVMWareToolsInISO(spec);
				}

				if(isCentOS) {
					//check for centOS rpms
					boolean centOSRPMExists = doCentOSRPMsExistInISO(spec);

					if(!centOSRPMExists) {
						//upload centos rpms if it doesn't exists
						bundleCentOSRPMsInISO(spec);
					}
				}

				//recreate ISO with new contents
				recreateISOWithNewKickstart(spec, bundleKickstart);
			} else {
				//unmount the iso
				unmountISO(spec);
				//cleanup the temp files created
				performCleanup(spec);
				//return without downloading the remote iso which is of no use to us
				return;
			}

		} else {

			//create new kickstart and iso
			createNewKickstart();

			//recreate ISO with new contents
			recreateISOWithNewKickstart(spec, true);
		}

		//unmount the iso
		unmountISO(spec);

		//download the iso from remote machine to the host machine, and update the baselineVM.properties file
		downloadISOToLocalMachine(spec);

		//cleanup the temp files created
		performCleanup(spec);

	}

	/**
	 * Splits on spaces with StringTokenizer and keeps only the first token, dropping the kernel
	 * arguments that follow the kickstart path on the same boot line.
	 */
	private String stripSpacesFromKickstartLocation(
			String ksLocationInISOFolder) {

		String strippedKsEntry = "";
		StringTokenizer st = new StringTokenizer(ksLocationInISOFolder, " ");
		if(st != null)
		{
			strippedKsEntry = (String)st.nextElement();
		}
		return strippedKsEntry;
	}

	/**
	 * Uploads the local per-flavor kickstart over the kickstart path found in the synced tree, so
	 * the rebuilt image carries the edited file at its original location. For a flavor outside the
	 * four known names the local path stays empty.
	 */
	private void uploadModifiedKickstart(SSHConfigSpec spec) throws ExecuteException, FileNotFoundException,IOException, JSchException {


		String localKickStartPath = "";

		String remoteKickStartPath = ksLocationInISOFolder;

		if("Ubuntu32".equalsIgnoreCase(linuxFlavor)) {
			localKickStartPath = ubuntu32KickStartPath;
		}

		if("Ubuntu64".equalsIgnoreCase(linuxFlavor)) {
			localKickStartPath = ubuntu64KickStartPath;
		}

		if("CentOS32".equalsIgnoreCase(linuxFlavor)) {
			localKickStartPath = centOS32KickStartPath;
		}

		if("CentOS64".equalsIgnoreCase(linuxFlavor)) {
			localKickStartPath = centOS64KickStartPath;
		}

		SSHUtils.copyLocalFileToRemoteMachine(spec, localKickStartPath, remoteKickStartPath);
	}

	/**
	 * Copies the configured local tools archive to vmwaretools.tar.gz at the root of the synced
	 * tree: the ISO-named folder on Ubuntu, the mnt folder otherwise. doesVMWareToolsExistInISO
	 * checks this same file name.
	 */
	private void bundleVMWareToolsInISO(SSHConfigSpec spec) throws FileNotFoundException, IOException, JSchException {

		String localVMWareToolsLocation = vmwareToolsLocation;

		String remoteVMWareToolsLocation = "";

		if(isUbuntu) {
			remoteVMWareToolsLocation = "$HOME/" + READ_ISO_FOLDER_ON_LINUX + "/"+ 
					RSYNC_DESTINATION_FOLDER +"/" + this.isoFileName + "/" + "vmwaretools.tar.gz";
		} else {
			remoteVMWareToolsLocation = "$HOME/" + READ_ISO_FOLDER_ON_LINUX + "/"+ RSYNC_DESTINATION_FOLDER +"/" + CENTOS_MOUNT_DIR + "/" + "vmwaretools.tar.gz";
		}

		SSHUtils.copyLocalFileToRemoteMachine(spec, localVMWareToolsLocation, remoteVMWareToolsLocation);

	}

	/**
	 * Uploads six local perl RPM files to the root of the synced mnt folder; the target names are
	 * the same six names doCentOSRPMsExistInISO checks. The path is fixed to mnt, so it applies
	 * only to the CentOS layout.
	 */
	private void bundleCentOSRPMsInISO(SSHConfigSpec spec)
			throws FileNotFoundException, IOException, JSchException {

		SSHUtils.copyLocalFileToRemoteMachine(spec, BaselineVMManager.CENTOS_32_PERL_RPM_MAIN, "$HOME/"+ READ_ISO_FOLDER_ON_LINUX + "/"+ 
				RSYNC_DESTINATION_FOLDER +"/" + CENTOS_MOUNT_DIR + "/" + "perl-5.10.1-119.el6_1.1.i686.rpm");

		SSHUtils.copyLocalFileToRemoteMachine(spec, BaselineVMManager.CENTOS_32_PERL_RPM_LIB, "$HOME/"+ READ_ISO_FOLDER_ON_LINUX + "/"+ 
				RSYNC_DESTINATION_FOLDER +"/" + CENTOS_MOUNT_DIR + "/" + "perl-libs-5.10.1-119.el6_1.1.i686.rpm");

		SSHUtils.copyLocalFileToRemoteMachine(spec, BaselineVMManager.CENTOS_32_PERL_RPM_ESCAPES, "$HOME/"+ READ_ISO_FOLDER_ON_LINUX + "/"+ 
				RSYNC_DESTINATION_FOLDER +"/" + CENTOS_MOUNT_DIR + "/" + "perl-Pod-Escapes-1.04-119.el6_1.1.i686.rpm");

		SSHUtils.copyLocalFileToRemoteMachine(spec, BaselineVMManager.CENTOS_32_PERL_RPM_PLUGGABLE, "$HOME/"+ READ_ISO_FOLDER_ON_LINUX + "/"+ 
				RSYNC_DESTINATION_FOLDER +"/" + CENTOS_MOUNT_DIR + "/" + "perl-Module-Pluggable-3.90-119.el6_1.1.i686.rpm");

		SSHUtils.copyLocalFileToRemoteMachine(spec, BaselineVMManager.CENTOS_32_PERL_RPM_SIMPLE, "$HOME/"+ READ_ISO_FOLDER_ON_LINUX + "/"+ 
				RSYNC_DESTINATION_FOLDER +"/" + CENTOS_MOUNT_DIR + "/" + "perl-Pod-Simple-3.13-119.el6_1.1.i686.rpm");

		SSHUtils.copyLocalFileToRemoteMachine(spec, BaselineVMManager.CENTOS_32_PERL_RPM_VERSION, "$HOME/"+ READ_ISO_FOLDER_ON_LINUX + "/"+ 
				RSYNC_DESTINATION_FOLDER +"/" + CENTOS_MOUNT_DIR + "/" + "perl-version-0.77-119.el6_1.1.i686.rpm");

	}

	/**
	 * Picks the local kickstart path for the flavor, creates its parent folders, replaces any
	 * existing file with an empty one and then copies the remote kickstart over it. The later
	 * check, append and upload steps all work on this local file.
	 */
	private void downloadKickstartToLocalMachine(SSHConfigSpec spec) throws ExecuteException, FileNotFoundException, IOException, JSchException {

		String remoteKsLocation = ksLocationInISOFolder;
		
	
		String localKsLocation = "";
		String localScriptLocation = "";
		
		if("Ubuntu32".equalsIgnoreCase(linuxFlavor)) {
			localKsLocation = ubuntu32KickStartPath;
		}

		if("Ubuntu64".equalsIgnoreCase(linuxFlavor)) {
			localKsLocation = ubuntu64KickStartPath;
		}

		if("CentOS32".equalsIgnoreCase(linuxFlavor)) {
			localKsLocation = centOS32KickStartPath;
		}

		if("CentOS64".equalsIgnoreCase(linuxFlavor)) {
			localKsLocation = centOS64KickStartPath;
		}

		//create directory for downloading the kickstart file
		File ksFile = new File(localKsLocation);

		String parentLoc = ksFile.getParent();

		File dir = new File(parentLoc);
		if(!dir.exists()) {
			dir.mkdirs();
		}
		//create new file for copying kickstart contents
		if(ksFile.exists())
			ksFile.delete();

		ksFile.createNewFile();

		SSHUtils.copyRemoteFileToLocalMachine(spec, localKsLocation, remoteKsLocation);
	}

	/**
	 * Appends the tools section only when the header keyword is absent, which keeps a second run
	 * from adding it twice; Ubuntu flavors use the Ubuntu fragment and the header, CentOS flavors
	 * the CentOS ones.
	 */
	private void modifyKickstartFile() throws IOException {

		//check if VMWare tools script is there?
		if(!doesKickstartFileHaveVMWareToolsScript()) {
			//if VMWare tools script is not there, add the script to the kickstart file.

			if("Ubuntu32".equalsIgnoreCase(linuxFlavor)) {
				addVMWareToolsScript(ubuntu32KickStartPath, true);
			}
			
			if("Ubuntu64".equalsIgnoreCase(linuxFlavor)) {
				addVMWareToolsScript(ubuntu64KickStartPath, true);
			}
			
			if("CentOS32".equalsIgnoreCase(linuxFlavor)) {
				addVMWareToolsScript(centOS32KickStartPath, false);
			}
			
			if("CentOS64".equalsIgnoreCase(linuxFlavor)) {
				addVMWareToolsScript(centOS64KickStartPath, false);
			}
		}
	}


	/**
	 * Scans the local per-flavor kickstart line by line and stops at the first line containing the
	 * identification keyword; the result is false when it reaches the end without a match.
	 */
	private boolean doesKickstartFileHaveVMWareToolsScript() throws IOException {

		boolean vmWareToolsScriptFound = false;

		File ksFile = null;

		if("Ubuntu32".equalsIgnoreCase(linuxFlavor)) {
			ksFile = new File(ubuntu32KickStartPath);
		}
	
		if("Ubuntu64".equalsIgnoreCase(linuxFlavor)) {
			ksFile = new File(ubuntu64KickStartPath);
		}

		if("CentOS32".equalsIgnoreCase(linuxFlavor)) {
			ksFile = new File(centOS32KickStartPath);
		}

		if("CentOS64".equalsIgnoreCase(linuxFlavor)) {
			ksFile = new File(centOS64KickStartPath);
		}

		FileReader fReader = new FileReader(ksFile);

		BufferedReader bReader = new BufferedReader(fReader);

		String readLine = "";

		while((readLine = bReader.readLine()) != null) {
			if(readLine.indexOf(VMWARE_TOOLS_SCRIPT_IDENTIFICATION_KEYWORD) != -1) {
				vmWareToolsScriptFound = true;
				break;
			}
		}

		return vmWareToolsScriptFound;

	}

	/**
	 * Opens the kickstart in append mode, so the existing content stays and the generated header
	 * plus tools script is written after it, with line endings normalized to "\n". The isUbuntu
	 * parameter shadows the field and picks the fragment to append.
	 */
	private void addVMWareToolsScript(String kickstartLocation, boolean isUbuntu) throws IOException {

		InputStream scriptInputStream = null;
		PrintStream fileOutputStream = null;

		File ksFile = new File(kickstartLocation);

		OutputStream out = new FileOutputStream(ksFile, true);
		fileOutputStream = new PrintStream(out, true);

		if(isUbuntu) {
			fileOutputStream.print(ZGUtil.normalizeLineEndings(updateKickStartScript(ksFile, new File(vmWareToolsScriptPathForUbuntu)), true, true, true, "\n"));
		} else {
			fileOutputStream.print(ZGUtil.normalizeLineEndings(updateKickStartScript(ksFile, new File(vmWareToolsScriptPathForCentOS)), true, true, true, "\n"));
		}

		if(out != null) {
			out.flush();
			out.close();
		}
		if(fileOutputStream != null) {
			fileOutputStream.flush();
			fileOutputStream.close();
		}
	}

	/**
	 * With bundleKickstart true, creates ks/ inside the synced tree, copies the local kickstart to
	 * ks/ks.cfg, rewrites the boot config to boot from it, and uploads the tarball and, for
	 * CentOS, the RPMs. Either way the tree is then packed, the synced source folder is removed,
	 * and the new image is renamed to the original file name. That order matters: on Ubuntu the
	 * source folder has the same name as the target file, so it must be gone before the rename.
	 */
	private void recreateISOWithNewKickstart(SSHConfigSpec spec, boolean bundleKickstart) throws ExecuteException, RemoteExecutionException, IOException, JSchException {

		if(bundleKickstart) {
			//copy the kickstart file to ISO and modify linux file
			createKSFolderInsideISO(spec);

			//copy modified kickstart to the remote ISO
			copyKickstartToKSFolderInISO(spec);

			//modify ISO Linux CFG file
			modifyIsoLinuxCfgFile(spec);

			//upload vmware tools tar.gz
			bundleVMWareToolsInISO(spec);

			//upload centOS rpm's if guest OS is centOS
			if(isCentOS) {
				bundleCentOSRPMsInISO(spec);
			}
		}

		//recreate the iso
		createISO(spec);

		//delete the old iso from remote location
		deleteOldISOFolder(spec);

		//rename the ISO
		renameISO(spec);

	}

	/**
	 * The glob matches every .iso file directly in the sync folder. After deleteOldISOFolder this
	 * is the mkisofs output, for example 44name.iso, which is moved to name.iso.
	 */
	private void renameISO(SSHConfigSpec spec) throws ExecuteException, IOException, JSchException, RemoteExecutionException {

		String newISOFileName = this.isoFileName;

		SSHUtils.executeCommand(spec, "mv $HOME/"+ READ_ISO_FOLDER_ON_LINUX + "/"+ 
				RSYNC_DESTINATION_FOLDER +"/*.iso " + "$HOME/"+ READ_ISO_FOLDER_ON_LINUX + "/"+ 
				RSYNC_DESTINATION_FOLDER +"/" +shellQuote(newISOFileName), sshExecutionContext);
	}

	/**
	 * Uses the exit status of ls to decide; mkdir runs only when ls fails, so an existing ks
	 * folder is kept.
	 */
	private void createKSFolderInsideISO(SSHConfigSpec spec)
			throws ExecuteException, IOException, JSchException,
			RemoteExecutionException {

		String LS_KS_DIR_COMMAND = "";

		String MKDIR_KS_DIR_COMMAND = "";

		int ret = 0;

		if(isUbuntu) {

			LS_KS_DIR_COMMAND = "ls -la $HOME/"+ READ_ISO_FOLDER_ON_LINUX 
					+ "/"+ RSYNC_DESTINATION_FOLDER + "/" + shellQuote(this.isoFileName) + "/ks";

			MKDIR_KS_DIR_COMMAND = "mkdir $HOME/"+ READ_ISO_FOLDER_ON_LINUX 
					+ "/"+ RSYNC_DESTINATION_FOLDER + "/" + shellQuote(this.isoFileName) + "/ks";

		} else {

			LS_KS_DIR_COMMAND = "ls -la $HOME/"+ READ_ISO_FOLDER_ON_LINUX 
					+ "/"+ RSYNC_DESTINATION_FOLDER + "/" + CENTOS_MOUNT_DIR + "/ks";

			MKDIR_KS_DIR_COMMAND = "mkdir $HOME/"+ READ_ISO_FOLDER_ON_LINUX 
					+ "/"+ RSYNC_DESTINATION_FOLDER + "/" + CENTOS_MOUNT_DIR + "/ks";
		}

		ret = SSHUtils.executeCommandWithStatus(spec, LS_KS_DIR_COMMAND, sshExecutionContext);

		if(ret != 0) {

			SSHUtils.executeCommand(spec, MKDIR_KS_DIR_COMMAND, sshExecutionContext);

		}

	}

	/**
	 * Writes the flavor's builder script to java.io.tmpdir, uploads it into the remote work
	 * folder, makes it executable, runs it there and deletes the local copy. A missing
	 * isolinux.cfg or a failed chmod throws ExecuteException before anything is edited. On CentOS
	 * readTxtCfg stays empty, so the script gets only the isolinux.cfg path as $1.
	 */
	private void modifyIsoLinuxCfgFile(SSHConfigSpec spec) throws ExecuteException, IOException, JSchException, RemoteExecutionException {

		//contents of the builder script
		String scriptFileContent = "";

		String readIsoLinuxCfgCommand = "";
		
		String readTxtCfg = "";

		String isoBuilderScript = "";

		String chmodCommand = "";

		int ret = 0;

		File scriptFile = new File(System.getProperty("java.io.tmpdir")+File.separator+TMP_ISO_BUILDER_SCRIPT);

		String remoteScriptPath = "$HOME/"+ READ_ISO_FOLDER_ON_LINUX + "/" + TMP_ISO_BUILDER_SCRIPT;

		chmodCommand = "chmod 777 " + "$HOME/"+ READ_ISO_FOLDER_ON_LINUX + "/" + TMP_ISO_BUILDER_SCRIPT ;
		
		

		if(isUbuntu) {

			readIsoLinuxCfgCommand = "$HOME/"+ READ_ISO_FOLDER_ON_LINUX 
					+ "/"+ RSYNC_DESTINATION_FOLDER + "/" + shellQuote(this.isoFileName) +"/"+ "isolinux" +"/" + "isolinux.cfg";
			
			readTxtCfg = "$HOME/"+ READ_ISO_FOLDER_ON_LINUX 
					+ "/"+ RSYNC_DESTINATION_FOLDER + "/" + shellQuote(this.isoFileName) +"/"+ "isolinux" +"/" + "txt.cfg";

		} else {

			readIsoLinuxCfgCommand = "$HOME/"+ READ_ISO_FOLDER_ON_LINUX 
					+ "/"+ RSYNC_DESTINATION_FOLDER + "/" + CENTOS_MOUNT_DIR + "/isolinux/isolinux.cfg";
			
		}

		//step1 - check if the file exists or not

		ret = checkFileExists(spec, readIsoLinuxCfgCommand);

		if(ret == 0) {
			//this means that the file exists
		} else {
			//return with failure
			throw new ExecuteException();
		}
		
		//if the Ubuntu ISO has a txt.cfg, the boot settings are modified there as well
		if(isUbuntu && checkFileExists(spec, readTxtCfg) == 0) {
			isOneiricOrLater=true;
		}

		//step2 - modify the scripts and upload it to remote machine to modify ISO
		
		if(isUbuntu){
			scriptFileContent = createBuilderScriptForUbuntu();
		} else {
			scriptFileContent = createBuilderScriptForCentOS();
		}

		if(scriptFile.exists())
			scriptFile.delete();

		scriptFile.createNewFile();

		//write into builder script
		BufferedWriter buffWriter = new BufferedWriter(new FileWriter(scriptFile));
		buffWriter.write(scriptFileContent);
		buffWriter.flush();
		buffWriter.close();

		//copy the file to remote system
		SSHUtils.copyLocalFileToRemoteMachine(spec, scriptFile.getAbsolutePath(), remoteScriptPath);

		//change permissions to read,write and execute for the remote script
		ret = SSHUtils.executeCommandWithStatus(spec, chmodCommand, sshExecutionContext);
		if(ret != 0) {
			//return with failure
			throw new ExecuteException();
		}

		//step3 - execute the script on remote machine
		
		if(isUbuntu) {
			
			// The txt.cfg path is passed first and isolinux.cfg second, matching $1 and $2 of the
			// Ubuntu script. When txt.cfg is missing, the script edits only isolinux.cfg.
			if(isOneiricOrLater) {
				isoBuilderScript = TMP_ISO_BUILDER_SCRIPT +" " + readTxtCfg + " " + readIsoLinuxCfgCommand;
			} else {
				isoBuilderScript = TMP_ISO_BUILDER_SCRIPT +" " + readTxtCfg + " " + readIsoLinuxCfgCommand;
			}
			
		} else {
			isoBuilderScript = TMP_ISO_BUILDER_SCRIPT +" " + readIsoLinuxCfgCommand;	
		}

		// Runs the script with the remote work folder as its working directory; the arguments are
		// the paths built above, with the ISO name shell-quoted.
		SSHUtils.executeShellScript(spec,isoBuilderScript, "$HOME/" + READ_ISO_FOLDER_ON_LINUX, sshExecutionContext);

		if(scriptFile != null && scriptFile.exists()) {
			scriptFile.delete();
		}

	}


	/**
	 * Returns the exit status of "ls -la" on the given path; callers treat 0 as "exists".
	 */
	private int checkFileExists(SSHConfigSpec spec, String checkFile) throws IOException, JSchException, RemoteExecutionException {

		int ret = 0;
		String CHECK_FILE_EXISTS_CMD = "ls -la "+ checkFile;

		ret = SSHUtils.executeCommandWithStatus(spec, CHECK_FILE_EXISTS_CMD, sshExecutionContext);

		return ret;
	}

	/**
	 * Picks the local per-flavor kickstart and uploads it to ks/ks.cfg in the synced tree, which
	 * is the path the builder scripts write into the boot config as ks=cdrom:/ks/ks.cfg.
	 */
	private void copyKickstartToKSFolderInISO(SSHConfigSpec spec)
			throws ExecuteException, FileNotFoundException, IOException,
			JSchException {

		String localKsLocation = "";

		String remoteKsLocation = "";

		if("Ubuntu32".equalsIgnoreCase(linuxFlavor)) {
			localKsLocation = ubuntu32KickStartPath;
			remoteKsLocation = "$HOME/"+ READ_ISO_FOLDER_ON_LINUX + "/" + RSYNC_DESTINATION_FOLDER + "/" + this.isoFileName + "/" + "ks" + "/" + "ks.cfg";
		}

		if("Ubuntu64".equalsIgnoreCase(linuxFlavor)) {
			localKsLocation = ubuntu64KickStartPath;
			remoteKsLocation = "$HOME/"+ READ_ISO_FOLDER_ON_LINUX + "/" + RSYNC_DESTINATION_FOLDER + "/" + this.isoFileName + "/" + "ks" + "/" + "ks.cfg";
		}


		if("CentOS32".equalsIgnoreCase(linuxFlavor)){
			localKsLocation = centOS32KickStartPath;
			remoteKsLocation = "$HOME/"+ READ_ISO_FOLDER_ON_LINUX + "/" + RSYNC_DESTINATION_FOLDER + "/" + CENTOS_MOUNT_DIR + "/ks/ks.cfg";
		}

		if("CentOS64".equalsIgnoreCase(linuxFlavor)){
			localKsLocation = centOS64KickStartPath;
			remoteKsLocation = "$HOME/"+ READ_ISO_FOLDER_ON_LINUX + "/" + RSYNC_DESTINATION_FOLDER + "/" + CENTOS_MOUNT_DIR + "/ks/ks.cfg";
		}


		SSHUtils.copyLocalFileToRemoteMachine(spec, localKsLocation, remoteKsLocation);

	}

	/**
	 * Any failure inside runmkisofsCommand is raised there as RemoteExecutionException, so the
	 * returned status is not checked here.
	 */
	private void createISO(SSHConfigSpec spec) throws ExecuteException, RemoteExecutionException, IOException, JSchException {

		int ret = runmkisofsCommand(spec);
	}

	/**
	 * Removes the synced source tree after packing, that is the ISO-named folder on Ubuntu or mnt
	 * otherwise, which leaves the new image as the only .iso entry that renameISO's glob can
	 * match.
	 */
	private void deleteOldISOFolder(SSHConfigSpec spec) throws ExecuteException, IOException, JSchException, RemoteExecutionException {

		String REMOVE_ISO_COMMAND = "";

		if(isUbuntu) {
			REMOVE_ISO_COMMAND = "rm -rf $HOME/"+ READ_ISO_FOLDER_ON_LINUX + "/" + RSYNC_DESTINATION_FOLDER + "/" + shellQuote(isoFileName);
		} else {
			REMOVE_ISO_COMMAND = "rm -rf $HOME/"+ READ_ISO_FOLDER_ON_LINUX + "/" + RSYNC_DESTINATION_FOLDER + "/" + CENTOS_MOUNT_DIR;
		}

		SSHUtils.executeCommand(spec, REMOVE_ISO_COMMAND, sshExecutionContext);
	}

	/**
	 * "umount -l" detaches lazily, so the call does not fail just because files under the mount
	 * point are still open.
	 */
	private void unmountISO(SSHConfigSpec spec) throws ExecuteException, IOException, JSchException, RemoteExecutionException {

		String UNMOUNT_ISO_COMMAND = "umount -l ";

		if(isUbuntu) {
			UNMOUNT_ISO_COMMAND = UNMOUNT_ISO_COMMAND + UBUNTU_MOUNT_DIR + "/" + shellQuote(isoFileName);
		} else {
			UNMOUNT_ISO_COMMAND = UNMOUNT_ISO_COMMAND + "/" + CENTOS_MOUNT_DIR;
		}

		SSHUtils.executeCommand(spec, UNMOUNT_ISO_COMMAND, sshExecutionContext);
	}
	
	/**
	 * Removes the Ubuntu per-ISO mount folder after unmounting; callers ignore the returned
	 * status.
	 */
	private int deleteISOMountDir(SSHConfigSpec spec) throws ExecuteException, IOException, JSchException, RemoteExecutionException {

		String DELETE_ISO_MOUNT_DIR_COMMAND = "";

		int ret = 0;

		DELETE_ISO_MOUNT_DIR_COMMAND = "rm -rf "+ UBUNTU_MOUNT_DIR + "/" + shellQuote(isoFileName);
		
		ret = SSHUtils.executeCommand(spec, DELETE_ISO_MOUNT_DIR_COMMAND, sshExecutionContext);

		return ret;
	}

	private void downloadISOToLocalMachine(SSHConfigSpec spec) throws ExecuteException, FileNotFoundException, IOException, JSchException {

		String remoteISOPath = "$HOME/"+ READ_ISO_FOLDER_ON_LINUX + "/" + 
				RSYNC_DESTINATION_FOLDER + "/" +this.isoFileName;

		File downloadedISODir = new File(BaselineVMManager.VMWARE_ESXI_VM_DIR_PATH + File.separator + "ISO");
		String newISOName = this.isoFileName;

		String localISOPath = downloadedISODir.getAbsolutePath() + File.separator + this.isoFileName;
		vmProps.setIsoFilePath(localISOPath);
		if(!downloadedISODir.exists()) {
			downloadedISODir.mkdirs();
		}

		SSHUtils.copyRemoteFileToLocalMachine(spec, localISOPath, remoteISOPath);
	}



	/**
	 * Deletes the entire remote work folder; on Ubuntu the per-ISO folder under /media is removed
	 * as well, while /mnt is left in place for CentOS.
	 */
	private void performCleanup(SSHConfigSpec spec) throws ExecuteException, IOException, JSchException, RemoteExecutionException {

		final String DEL_DIR_COMMAND = "rm -rf $HOME/"+ READ_ISO_FOLDER_ON_LINUX;

		String DELETE_ISO_MOUNT_DIR_COMMAND = "rm -rf ";

		SSHUtils.executeCommand(spec, DEL_DIR_COMMAND, sshExecutionContext);

		if(isUbuntu) {
			DELETE_ISO_MOUNT_DIR_COMMAND = DELETE_ISO_MOUNT_DIR_COMMAND + UBUNTU_MOUNT_DIR + "/" +shellQuote(isoFileName);
			SSHUtils.executeCommand(spec, DELETE_ISO_MOUNT_DIR_COMMAND, sshExecutionContext);
		}
	}

	/**
	 * Generates a fresh kickstart through KickStartBuilder for the current flavor and wraps its
	 * I/O or interrupt failures in ExecuteException.
	 */
	private void createNewKickstart() throws ExecuteException {
		KickStartBuilder buillder = new KickStartBuilder();
		try {
			//an empty ISO path is passed to the builder
			buillder.createKickStartScript("", linuxFlavor);
		} catch (IOException e) {
			System.err.println(e.getMessage());
			throw new ExecuteException(e.getMessage());
		} catch (InterruptedException e) {
			System.err.println(e.getMessage());
			throw new ExecuteException(e.getMessage());
		}
	}

	/**
	 * Without a trailing slash on the source, "rsync -a /mnt dest" creates dest/mnt and the Ubuntu
	 * source creates dest/<iso name>; every later path into the synced tree depends on that
	 * layout.
	 */
	private void remoteSyncISO(SSHConfigSpec spec) throws ExecuteException,IOException, JSchException, RemoteExecutionException {
		final String RSYNC_COMMAND = "rsync -a ";

		String source = "";

		String destination = createRemoteSyncDestination(spec);

		if(isUbuntu) {
			source = UBUNTU_MOUNT_DIR + "/" +shellQuote(isoFileName);
		} else {
			source = "/" + CENTOS_MOUNT_DIR;
		}
		SSHUtils.executeCommand(spec, RSYNC_COMMAND+source+" "+destination,sshExecutionContext);
	}

	/**
	 * Plain mkdir without -p, so the parent work folder from createTempDirOnRemoteBox must already
	 * exist.
	 */
	private String createRemoteSyncDestination(SSHConfigSpec spec) throws ExecuteException, IOException, JSchException, RemoteExecutionException {

		final String MKDIR_COMMAND = "mkdir ";

		String LINUX_READ_ISO_LOCATION = "$HOME/" + READ_ISO_FOLDER_ON_LINUX;

		String destination = LINUX_READ_ISO_LOCATION + "/"+ RSYNC_DESTINATION_FOLDER;

		SSHUtils.executeCommand(spec, MKDIR_COMMAND+destination, sshExecutionContext);

		return destination;
	}


	/**
	 * Greps the boot config of the synced tree for "ks=" and keeps field 2 after splitting on ':'.
	 * For example, "append ks=cdrom:/ks/ks.cfg initrd=initrd.img" yields "/ks/ks.cfg
	 * initrd=initrd.img". The output goes to a file in the remote $HOME, which is downloaded to
	 * java.io.tmpdir and then deleted remotely, and only the first line of the local copy is
	 * returned. Ubuntu reads isolinux/txt.cfg, other flavors isolinux/isolinux.cfg.
	 */
	private String findKickstartLocationInISO(SSHConfigSpec spec) throws ExecuteException,IOException, JSchException, RemoteExecutionException {

		String kickStartLocation = "";

		String FIND_COMMAND_INPUT_LOCATION = "";

		String FIND_COMMAND = "";

		String DESTINATION = "";

		FIND_COMMAND_INPUT_LOCATION = "$HOME/"+ READ_ISO_FOLDER_ON_LINUX + "/" + RSYNC_DESTINATION_FOLDER;

		if(isUbuntu) {
			FIND_COMMAND_INPUT_LOCATION = FIND_COMMAND_INPUT_LOCATION + "/" + shellQuote(this.isoFileName);
		} else {
			FIND_COMMAND_INPUT_LOCATION = FIND_COMMAND_INPUT_LOCATION + "/" + CENTOS_MOUNT_DIR;
		}

		if(isUbuntu) {
			FIND_COMMAND = "cat " + FIND_COMMAND_INPUT_LOCATION + "/isolinux/txt.cfg | grep 'ks=' | cut -d ':' -f2 > $HOME/"+ TMP_FIND_KICKSTART_FILE;
		} else {
			FIND_COMMAND = "cat " + FIND_COMMAND_INPUT_LOCATION + "/isolinux/isolinux.cfg | grep 'ks=' | cut -d ':' -f2 > $HOME/"+ TMP_FIND_KICKSTART_FILE;
		}

		DESTINATION = System.getProperty("java.io.tmpdir")+File.separator+TMP_FIND_KICKSTART_FILE;

		final String DEL_DIR_COMMAND = "rm -rf $HOME/"+TMP_FIND_KICKSTART_FILE;

		SSHUtils.executeCommand(spec, FIND_COMMAND, sshExecutionContext);

		SSHUtils.copyRemoteFileToLocalMachine(spec, DESTINATION, "$HOME/"+TMP_FIND_KICKSTART_FILE);

		SSHUtils.executeCommand(spec, DEL_DIR_COMMAND, sshExecutionContext);

		File ksTmpLocFile = new File(DESTINATION);
		String tmp = "";
		if(ksTmpLocFile.exists()) {
			FileReader fReader;
			try {
				fReader = new FileReader(ksTmpLocFile);
				BufferedReader buffReader = new BufferedReader(fReader);
				// readLine returns null when the grep output file is empty, so that value, rather
				// than an empty string, goes back to the caller's emptiness check.
				kickStartLocation = (tmp = buffReader.readLine());
				buffReader.close();
			} catch (FileNotFoundException e) {
				System.err.print(e.getMessage());
				throw new ExecuteException(e.getMessage());
			} catch (IOException e) {
				System.err.print(e.getMessage());
				throw new ExecuteException(e.getMessage());
			}
		}
		return kickStartLocation;

	}

	/**
	 * Returns true only when "ls -la" on vmwaretools.tar.gz at the root of the synced tree exits
	 * with 0.
	 */
	private boolean doesVMWareToolsExistInISO(SSHConfigSpec spec) throws IOException, JSchException, RemoteExecutionException {

		boolean isVMWareToolsTarExists = false;

		String GREP_TOOL_COMMAND = "";

		int ret = 0;

		String TOOL_TAR_LOCATION = "";

		if(isUbuntu) {
			TOOL_TAR_LOCATION = "$HOME/"+ READ_ISO_FOLDER_ON_LINUX + "/"+ 
					RSYNC_DESTINATION_FOLDER +"/" + shellQuote(this.isoFileName) + "/" + "vmwaretools.tar.gz";
		} else {
			TOOL_TAR_LOCATION = "$HOME/"+ READ_ISO_FOLDER_ON_LINUX + "/"+ 
					RSYNC_DESTINATION_FOLDER +"/" + CENTOS_MOUNT_DIR + "/" + "vmwaretools.tar.gz";
		}

		GREP_TOOL_COMMAND = "ls -la "+ TOOL_TAR_LOCATION;

		ret = SSHUtils.executeCommandWithStatus(spec, GREP_TOOL_COMMAND, sshExecutionContext);

		if(ret == 0) {
			isVMWareToolsTarExists = true;
		}
		return isVMWareToolsTarExists;
	}

	/**
	 * Runs all six "ls -la" checks without stopping at the first failure and returns true only
	 * when every one exits with 0. The folder is fixed to mnt, matching the CentOS layout.
	 */
	private boolean doCentOSRPMsExistInISO(SSHConfigSpec spec) throws IOException, JSchException, RemoteExecutionException {

		boolean doRPMsExist = false;

		String GREP_CENTOS_RPM_COMMAND = "";

		int perl_ret = 0;
		int perl_lib_ret = 0;
		int perl_escapes_ret = 0;
		int perl_pluggable_ret = 0;
		int perl_simple_ret = 0;
		int perl_version_ret = 0;


		String TOOL_PERL_LOCATION = "";

		TOOL_PERL_LOCATION = "$HOME/"+ READ_ISO_FOLDER_ON_LINUX + "/"+ 
				RSYNC_DESTINATION_FOLDER +"/" + CENTOS_MOUNT_DIR + "/";

		//perl
		GREP_CENTOS_RPM_COMMAND = "ls -la "+ TOOL_PERL_LOCATION + "perl-5.10.1-119.el6_1.1.i686.rpm";
		perl_ret = SSHUtils.executeCommandWithStatus(spec, GREP_CENTOS_RPM_COMMAND, sshExecutionContext);

		//perl-libs
		GREP_CENTOS_RPM_COMMAND = "ls -la "+ TOOL_PERL_LOCATION + "perl-libs-5.10.1-119.el6_1.1.i686.rpm";
		perl_lib_ret = SSHUtils.executeCommandWithStatus(spec, GREP_CENTOS_RPM_COMMAND, sshExecutionContext);

		//perl-escapes
		GREP_CENTOS_RPM_COMMAND = "ls -la "+ TOOL_PERL_LOCATION + "perl-Pod-Escapes-1.04-119.el6_1.1.i686.rpm";
		perl_escapes_ret = SSHUtils.executeCommandWithStatus(spec, GREP_CENTOS_RPM_COMMAND, sshExecutionContext);

		//perl-pluggable
		GREP_CENTOS_RPM_COMMAND = "ls -la "+ TOOL_PERL_LOCATION + "perl-Module-Pluggable-3.90-119.el6_1.1.i686.rpm";
		perl_pluggable_ret = SSHUtils.executeCommandWithStatus(spec, GREP_CENTOS_RPM_COMMAND, sshExecutionContext);

		//perl-simple
		GREP_CENTOS_RPM_COMMAND = "ls -la "+ TOOL_PERL_LOCATION + "perl-Pod-Simple-3.13-119.el6_1.1.i686.rpm";
		perl_simple_ret = SSHUtils.executeCommandWithStatus(spec, GREP_CENTOS_RPM_COMMAND, sshExecutionContext);

		//perl-version
		GREP_CENTOS_RPM_COMMAND = "ls -la "+ TOOL_PERL_LOCATION + "perl-version-0.77-119.el6_1.1.i686.rpm";
		perl_version_ret = SSHUtils.executeCommandWithStatus(spec, GREP_CENTOS_RPM_COMMAND, sshExecutionContext);

		if(perl_ret == 0 && perl_lib_ret == 0 &&
				perl_escapes_ret == 0 && perl_pluggable_ret == 0 
				&& perl_simple_ret == 0 && perl_version_ret == 0) {
			doRPMsExist = true;
		}

		return doRPMsExist;
	}

	/**
	 * Returns the exit status of "ls -l" on the mount point (/media/<iso name> for Ubuntu, /mnt
	 * otherwise); 0 means it exists.
	 */
	private int checkIfISOMountDirectoryExists(SSHConfigSpec spec) throws ExecuteException, IOException, JSchException, RemoteExecutionException {

		int ret = 0;

		String CHECK_MOUNT_DIR_COMMAND = "";

		CHECK_MOUNT_DIR_COMMAND = "ls -l ";

		if(isUbuntu) {
			CHECK_MOUNT_DIR_COMMAND = CHECK_MOUNT_DIR_COMMAND + UBUNTU_MOUNT_DIR + "/" +shellQuote(isoFileName);
		} else {
			CHECK_MOUNT_DIR_COMMAND = CHECK_MOUNT_DIR_COMMAND + "/" + CENTOS_MOUNT_DIR;
		}

		ret = SSHUtils.executeCommandWithStatus(spec, CHECK_MOUNT_DIR_COMMAND, sshExecutionContext);

		return ret;
	}

	/**
	 * Uses mkdir -p, so missing parent folders are created as well.
	 */
	private int createISOMountDirectory(SSHConfigSpec spec) throws ExecuteException, IOException, JSchException, RemoteExecutionException {

		int ret = 0;

		String CREATE_MOUNT_DIR_COMMAND = "";

		CREATE_MOUNT_DIR_COMMAND = "mkdir -p ";

		if(isUbuntu) {
			CREATE_MOUNT_DIR_COMMAND = CREATE_MOUNT_DIR_COMMAND + UBUNTU_MOUNT_DIR + "/" + shellQuote(isoFileName);
		} else {
			CREATE_MOUNT_DIR_COMMAND = CREATE_MOUNT_DIR_COMMAND + "/" + CENTOS_MOUNT_DIR;
		}

		ret = SSHUtils.executeCommandWithStatus(spec, CREATE_MOUNT_DIR_COMMAND, sshExecutionContext);

		return ret;
	}

	/**
	 * Loop-mounts the uploaded copy under $HOME/IAReadISOFolder onto the flavor's mount point and
	 * returns the exit status; the caller aborts on any nonzero value.
	 */
	private int mountISOOnRemoteMachine(SSHConfigSpec spec, File file) throws ExecuteException, IOException, JSchException, RemoteExecutionException {
		final String MOUNT_COMMAND = "mount -o loop $HOME/"+ READ_ISO_FOLDER_ON_LINUX + "/" + shellQuote(file.getName()) + " ";

		int ret = 0;

		String CENTOS_MOUNT_COMMAND = "";

		CENTOS_MOUNT_COMMAND = MOUNT_COMMAND;

		if(isUbuntu) {
			CENTOS_MOUNT_COMMAND = CENTOS_MOUNT_COMMAND + UBUNTU_MOUNT_DIR + "/" + shellQuote(isoFileName);
		} else {
			CENTOS_MOUNT_COMMAND = CENTOS_MOUNT_COMMAND + "/" + CENTOS_MOUNT_DIR;
		}

		//execute the mount command on remote system
		ret = SSHUtils.executeCommandWithStatus(spec, CENTOS_MOUNT_COMMAND, sshExecutionContext);

		return ret;
	}


	/**
	 * Builds and runs mkisofs over the synced tree. The output name gets a prefix from
	 * Math.round(Math.random() * 100), a number from 0 to 100: for 0.437 the prefix is 44 and
	 * name.iso becomes 44name.iso. This keeps the output file apart from the Ubuntu source folder,
	 * which already has the plain name in the same folder. chmod, cd and mkisofs each throw
	 * RemoteExecutionException on a nonzero status.
	 */
	private int runmkisofsCommand(SSHConfigSpec spec) throws RemoteExecutionException, ExecuteException, IOException, JSchException {

		String newISOFileName = this.isoFileName;

		Double randomNumber = Math.random();

		Long randomNum = Math.round(randomNumber * 100);

		newISOFileName = randomNum.toString() + this.isoFileName;

		String MKISOFS_COMMAND = "";

		final String CHMOD_COMMAND = "chmod 777 $HOME/"+ READ_ISO_FOLDER_ON_LINUX + 
				"/" +RSYNC_DESTINATION_FOLDER ;

		String cdCommand = "";

		int ret = 0;

		// Fixed volume ID for Ubuntu images; the CentOS branch uses the quoted ISO file name
		// instead.
		String volumeID = "cdrom0";

		if(isUbuntu) {
			cdCommand = "cd $HOME/"+ READ_ISO_FOLDER_ON_LINUX 
					+ "/"+ RSYNC_DESTINATION_FOLDER + "/" +shellQuote(this.isoFileName);

			// The flags make an isolinux-bootable image: isolinux/isolinux.bin is the boot image,
			// isolinux/boot.cat the boot catalog, with no emulation, 4-sector load size and a boot
			// info table, plus Rock Ridge and Joliet names.
			MKISOFS_COMMAND = "mkisofs -r -N -L -d -J -T -b isolinux/isolinux.bin " +
					"-c isolinux/boot.cat -no-emul-boot -V "+volumeID+" " +
					"-boot-load-size 4 -boot-info-table -o" +" "+
					"$HOME/" +READ_ISO_FOLDER_ON_LINUX+ "/" + RSYNC_DESTINATION_FOLDER + "/"+shellQuote(newISOFileName)+
					" " + "$HOME/" +READ_ISO_FOLDER_ON_LINUX+ "/" + RSYNC_DESTINATION_FOLDER + "/"+shellQuote(this.isoFileName);
		} else {
			cdCommand = "cd $HOME/"+ READ_ISO_FOLDER_ON_LINUX 
					+ "/"+ RSYNC_DESTINATION_FOLDER + "/" + "mnt";

			MKISOFS_COMMAND = "mkisofs -r -N -L -d -J -T -b isolinux/isolinux.bin " +
					"-c isolinux/boot.cat -no-emul-boot -V "+shellQuote(isoFileName)+" " +
					"-boot-load-size 4 -boot-info-table -o" +" "+
					"$HOME/" +READ_ISO_FOLDER_ON_LINUX+ "/" + RSYNC_DESTINATION_FOLDER + "/"+shellQuote(newISOFileName)+
					" " + "$HOME/" +READ_ISO_FOLDER_ON_LINUX+ "/" + RSYNC_DESTINATION_FOLDER + "/"+"mnt";
		}

		ret = SSHUtils.executeCommandWithStatus(spec, CHMOD_COMMAND, sshExecutionContext);

		if(ret != 0) {
			//return with failure
			throw new RemoteExecutionException();
		}

		ret = SSHUtils.executeCommandWithStatus(spec, cdCommand, sshExecutionContext);

		if(ret != 0) {
			throw new RemoteExecutionException();
		}

		ret = SSHUtils.executeCommandWithStatus(spec, MKISOFS_COMMAND, sshExecutionContext);

		if(ret != 0) {
			throw new RemoteExecutionException();
		}


		return ret;
	}


	/**
	 * Returns true only when the file existed and File.delete succeeded; a missing file gives
	 * false.
	 */
	private boolean deleteUnwantedFileOnHostMachine(String fileLocation) {

		boolean retValue = false;

		File file = new File(fileLocation);

		if(file.exists()){
			retValue = file.delete();
		}

		return retValue;
	}

	/**
	 * Uploads and runs the empty-check script against the mount point, with the work folder as
	 * working directory. The returned exit code is 0 when the folder has entries and 1 when it is
	 * empty, which is why the caller unmounts only on 0. On an I/O failure the local script is
	 * deleted and ExecuteException is thrown.
	 */
	private int checkIfISOMountDirectoryHasContents(SSHConfigSpec spec) throws ExecuteException, JSchException, RemoteExecutionException {

		int exitCode = 0;

		String mountRemoteScriptPath = "";

		String REMOTE_EXECUTION_DIR = "";

		File checkEmptyDirScriptFile = new File(System.getProperty("java.io.tmpdir")+File.separator+TMP_CHECK_ISO_DIR_EMPTY_SCRIPT);

		String checkEmptyDirRemoteScriptPath = "$HOME/"+ READ_ISO_FOLDER_ON_LINUX + "/" + TMP_CHECK_ISO_DIR_EMPTY_SCRIPT;

		String checkDirScriptFileContents = createCheckEmptyDirScript();

		if(checkEmptyDirScriptFile.exists())
			checkEmptyDirScriptFile.delete();

		BufferedWriter checkDirBuffWriter;

		try {
			checkEmptyDirScriptFile.createNewFile();

			//write into checkemptydirscript script
			checkDirBuffWriter = new BufferedWriter(new FileWriter(checkEmptyDirScriptFile));
			checkDirBuffWriter.write(checkDirScriptFileContents);
			checkDirBuffWriter.flush();
			checkDirBuffWriter.close();

			SSHUtils.copyLocalFileToRemoteMachine(spec, checkEmptyDirScriptFile.getAbsolutePath(), checkEmptyDirRemoteScriptPath);

			if(isUbuntu) {
				REMOTE_EXECUTION_DIR = REMOTE_EXECUTION_DIR + UBUNTU_MOUNT_DIR + "/" + shellQuote(isoFileName);
			} else {
				REMOTE_EXECUTION_DIR = REMOTE_EXECUTION_DIR + "/" + CENTOS_MOUNT_DIR;
			}

			mountRemoteScriptPath = checkEmptyDirRemoteScriptPath + " " + REMOTE_EXECUTION_DIR;

			exitCode = SSHUtils.executeShellScriptWithStatus(spec, mountRemoteScriptPath, "$HOME/" + READ_ISO_FOLDER_ON_LINUX, sshExecutionContext);

			if(checkEmptyDirScriptFile != null && checkEmptyDirScriptFile.exists()) {
				checkEmptyDirScriptFile.delete();
			}

		} catch (IOException e) {
			if(checkEmptyDirScriptFile != null && checkEmptyDirScriptFile.exists()) {
				checkEmptyDirScriptFile.delete();
			}
			e.printStackTrace();
			System.err.println(e.getMessage());
			throw new ExecuteException();
		}
		return exitCode;
	}


	/**
	 * Builds the SSH target for the helper host from the host name, user name and password in the
	 * properties.
	 */
	private SSHConfigSpec createSSHConfigSpec(VMWareBaselineVMPropertiesReader vmprops) {

		// create a ssh config spec
		return new SSHConfigSpec(vmprops.getReadIsoLinuxHostname(), vmprops.getReadIsoLinuxUsername(), vmprops.getReadIsoLinuxPassword());
	}

	/**
	 * Wraps the value in single quotes and replaces each embedded quote with '\'' so the shell
	 * sees one literal word; for example, it's.iso becomes 'it'\''s.iso'.
	 */
	private static String shellQuote(String value) {
		return "'" + value.replace("'", "'\\''") + "'";
	}


	/**
	 * Builds a header of comment lines, a shebang, the repository line picked by KICKSTART_TYPE
	 * and the two key lines, then chains it with the contents of the given script file through a
	 * SequenceInputStream. The result is decoded as UTF-8 in 256-char chunks and returned with
	 * line endings normalized to "\n". The ks argument is not read here.
	 */
	private String updateKickStartScript(File ks, File vmwaretoolsconfigscript) throws IOException {

		String ENCODING = "UTF-8";
		StringBuffer sb = new StringBuffer();
		ByteArrayInputStream sbInputStream = null;
		String envVariables = "";
		sb.append("# The following lines are got from the user input "+"\n");
		sb.append("############################################################################"+"\n");
		sb.append("#!/bin/sh"+"\n");



		// Ubuntu32 and Ubuntu64 select the Ubuntu repository line. Every other flavor gets the
		// CentOS one.
		if(KICKSTART_TYPE.equalsIgnoreCase("Ubuntu32") || KICKSTART_TYPE.equalsIgnoreCase("Ubuntu64")){
			sb.append(VMWARE_TOOLS_UBUNTU_REPO_ENV).append("\n");
		} else {
			sb.append(VMWARE_TOOLS_CENTOS_REPO_ENV).append("\n");
		}


		sb.append(VMWARE_PUB_KEY1_ENV).append("\n");
		sb.append(VMWARE_PUB_KEY2_ENV).append("\n");
		sb.append("############################################################################"+"\n"+"\n");

		sbInputStream = new ByteArrayInputStream(sb.toString().getBytes()); // The ks script data as input stream
		InputStream configScriptStream = new FileInputStream(vmwaretoolsconfigscript);
		Enumeration<InputStream> e = Collections.enumeration(Arrays.asList
				(new InputStream[] { sbInputStream, configScriptStream }));
		SequenceInputStream seqStream = new SequenceInputStream(e);
		Reader reader = new InputStreamReader(seqStream, ENCODING);
		StringBuffer finalKs = new StringBuffer();
		char[] buffer = new char[256];
		int n = 0;
		while ((n = reader.read(buffer)) >= 0) {
			finalKs.append(buffer,0,n);
		}

		reader.close();

		finalKs = new StringBuffer(ZGUtil.normalizeLineEndings(finalKs.toString(), true, true, true, "\n"));

		return finalKs.toString();
	}


	/**
	 * Script text for CentOS. It takes the isolinux.cfg path as $1, installs missing tools with
	 * yum, and if the file is a regular writable file edits it with sed: default and label become
	 * ks, a commented prompt becomes prompt 1, timeout becomes 10, and the bare append line gains
	 * ks=cdrom:/ks/ks.cfg. If the file is not a regular file, it exits with 1.
	 */
	private String createBuilderScriptForCentOS() {

		StringBuffer sb = new StringBuffer(); 

		sb.append("#!/bin/sh"+ "\n");
		sb.append("# This script will automatically configure the kickstart configuration file"+ "\n");
		sb.append("# The ISO created will be for 32-bit CentOS"+ "\n");
		sb.append("# Inputs - ISO file & Kickstart configuration file in the home directory of the user"+ "\n");
		sb.append("# Modify the ISO linux file for automated installs"+ "\n");
		sb.append("_HOME=`echo $HOME`"+ "\n");
		sb.append("# Install system-config-kickstart"+ "\n");
		sb.append("which system-config-kickstart"+ "\n");
		sb.append("if [ $? -ne 0 ] ; then"+ "\n");
		sb.append("  yum -y -q install system-config-kickstart"+ "\n");
		sb.append("fi"+ "\n");
		sb.append("which rsync"+ "\n");
		sb.append("if [ $? -ne 0 ] ; then"+ "\n");
		sb.append(" yum -y -q install rsync"+ "\n");
		sb.append("fi"+ "\n");
		sb.append("which mkisofs"+ "\n");
		sb.append("if [ $? -ne 0 ] ; then"+ "\n");
		sb.append(" yum -y -q install mkisofs"+ "\n");
		sb.append("fi"+ "\n");
		sb.append("_isolinuxcfg_file=$1"+ "\n");
		sb.append("if [ -f $_isolinuxcfg_file ]; then" + "\n");
		sb.append("#file exists and is a regular file (ie no directory, symlink or whatever)." + "\n");
		sb.append("#you may want to check if it's writable too by using a similar if [[ -w $file ]]; test." + "\n");
		sb.append("if [ -w $_isolinuxcfg_file ]; then" + "\n");
		sb.append("# Do the modifications" + "\n");
		sb.append("# Check the temp directory" + "\n");
		sb.append("if [ ! -d \"$_TMP\" ]; then" + "\n");
		sb.append("mkdir $_TMP"+ "\n");
		sb.append("fi" + "\n");
		sb.append("# Change the line: "+"\""+"default linux"+"\""+" to "+"\""+"default ks"+"\""+ "\n");
		sb.append("sed -i 's/^default .*/default ks/' $_isolinuxcfg_file" + "\n");
		sb.append("# Uncomment the prompt" + "\n");
		sb.append("sed -i 's/^#prompt .*/prompt 1/' $_isolinuxcfg_file" + "\n");
		sb.append("" + "\n");
		sb.append("# Change the timeout to 10 millisecs" + "\n");
		sb.append("sed -i 's/timeout .*/timeout 10/' $_isolinuxcfg_file" + "\n");
		sb.append("" + "\n");
		sb.append("# Change the default label to point to autoinstall" + "\n");
		sb.append("sed -i 's/^label linux$/label ks/' $_isolinuxcfg_file" + "\n");
		sb.append("# Change the line: "+"\""+"append initrd=initrd.img"+"\""+" to "+"\""+"append ks=cdrom:/ks.cfg initrd=initrd.img"+"\""+ "\n");
		// The sed pattern matches only an append line that is exactly "append initrd=initrd.img"
		// with optional leading spaces; a line with any other arguments is left without the ks=
		// option.
		sb.append("sed -i 's/^[ ]*append initrd=initrd.img$/ append ks=cdrom:\\/ks\\/ks.cfg initrd=initrd.img/' $_isolinuxcfg_file" + "\n");
		sb.append("" + "\n");
		sb.append("# Remove the control characters at the end of the isolinux.cfg file" + "\n");
		sb.append("which dos2unix"+ "\n");
		sb.append("if [ $? -ne 0 ]; then"+ "\n");
		sb.append("yum -y -q install dos2unix"+ "\n");
		sb.append("fi" + "\n");
		sb.append("# Convert to Unix format, some reason control characters are appearing"+ "\n");
		sb.append("dos2unix $_isolinuxcfg_file" + "\n");
		sb.append("fi" + "\n");
		sb.append("else" + "\n");
		sb.append("#Add error message here to indicate that file doesn't exist." + "\n");
		sb.append("#Something like:" + "\n");
		sb.append("#Exit with non-zero exit value to indicate an error." + "\n");
		sb.append("exit 1" + "\n");
		sb.append("fi" + "\n");
		sb.append("exit 0" + "\n");
		return sb.toString();
	}

	/**
	 * Script text for Ubuntu. It takes txt.cfg as $1 and isolinux.cfg as $2 and installs missing
	 * tools with apt-get. When txt.cfg is a regular writable file it edits txt.cfg and
	 * isolinux.cfg in place with sed. Otherwise it rewrites isolinux.cfg through a chain of temp
	 * files in /tmp, removes them and reaches exit 1.
	 */
	private String createBuilderScriptForUbuntu() {
		StringBuffer sb = new StringBuffer(); 

		sb.append("#!/bin/sh" + "\n");
		sb.append("_HOME=`echo $HOME`" + "\n");
		sb.append("_UBUNTU_ONEIRIC_LATER=\"true\"" + "\n");
		sb.append("_TMP=/tmp" + "\n");
		sb.append("_file1=$1" + "\n");
		sb.append("_file2=$2" + "\n");
		sb.append("# Install system-config-kickstart:" + "\n");
		sb.append("which system-config-kickstart" + "\n");
		sb.append("if [ $? -ne 0 ] ; then" + "\n");
		sb.append("  apt-get -y --force-yes -q install system-config-kickstart" + "\n");
		sb.append("fi" + "\n");
		sb.append("which rsync" + "\n");
		sb.append("if [ $? -ne 0 ] ; then" + "\n");
		sb.append(" sudo apt-get -y --force-yes -q install rsync" + "\n");
		sb.append("fi" + "\n");
		sb.append("" + "\n");
		sb.append("which mkisofs" + "\n");
		sb.append("if [ $? -ne 0 ] ; then" + "\n");
		sb.append(" sudo apt-get -y --force-yes -q install mkisofs" + "\n");
		sb.append("fi" + "\n");
		sb.append("" + "\n");
		sb.append("which dos2unix" + "\n");
		sb.append("if [ $? -ne 0 ]; then" + "\n");
		sb.append(" apt-get -y --force-yes -q install dos2unix" + "\n");
		sb.append("fi "  + "\n");
		sb.append("" + "\n");
		sb.append("# Modify the TXT CONFIG file for automated installs" + "\n");
		sb.append("_txtcfg_file=$_file1" + "\n");
		sb.append("_isolinuxcfg_file=$_file2" + "\n");
		sb.append("if [ -f $_txtcfg_file ]; then" + "\n");
		sb.append(" #file exists and is a regular file (ie no directory, symlink or whatever)." + "\n");
		sb.append(" #you may want to check if it's writable too by using a similar if [[ -w $file ]]; test." + "\n");
		sb.append(" if [ -w $_txtcfg_file ]; then" + "\n");
		sb.append("  # if txt.cfg exists version ONEIRIC and later is true" + "\n");
		sb.append("\t_UBUNTU_ONEIRIC_LATER=\"true\"" + "\n");
		sb.append("\t# Do the modifications" + "\n");
		sb.append("\t# backup the original txt.cfg file" + "\n");
		sb.append("\tcp $_iso_file $_HOME" + "\n");
		sb.append("\t# Check the temp directory" + "\n");
		sb.append("\tif [ ! -d $_TMP ]; then" + "\n");
		sb.append("\t\tsudo mkdir $_TMP"  + "\n");
		sb.append("\tfi" + "\n");
		sb.append("\t\t# Configure the autoinstall in the txt.cfg file" + "\n");
		sb.append("\t\tsed -i 's/default .*/default autoinstall/' $_txtcfg_file" + "\n");
		// The 0,/re/ address limits each substitution to the first matching line, so only the
		// first boot entry is renamed and gets the kickstart argument.
		sb.append("\t\tsed -i '0,/label .*/s//label autoinstall/' $_txtcfg_file" + "\n");
		sb.append("\t\tsed -i '0,/menu label \\^.*/s//menu label \\^Automatically Install Ubuntu/' $_txtcfg_file" + "\n");
		sb.append("\t\tsed -i '0,/.*.gz quiet \\--/s//& ks=cdrom:\\/ks\\/ks.cfg/' $_txtcfg_file" + "\n");
		sb.append("\t\tsed -i '0,/^.gz /s/quiet \\--//' $_txtcfg_file" + "\n");
		sb.append("" + "\n");
		sb.append("\t\t# Remove the control characters at the end of the txt.cfg file" + "\n");
		sb.append("\t\t# Convert to Unix format, some reason control characters are appearing" + "\n");
		sb.append("\t\tdos2unix $_txtcfg_file " + "\n");
		sb.append("" + "\n");
		sb.append("\t\t# do the modifications to the isolinux.cfg file to point to the txt.cfg file" + "\n");
		sb.append("\t\tsed -i 's/default .*/default autoinstall/' $_isolinuxcfg_file " + "\n");
		sb.append("\t\tsed -i 's/prompt .*/prompt 1/' $_isolinuxcfg_file " + "\n");
		sb.append("\t\tsed -i 's/timeout .*/timeout 10/' $_isolinuxcfg_file " + "\n");
		sb.append("\tfi" + "\n");
		sb.append("" + "\n");
		sb.append("else" + "\n");
		sb.append("   # ONEIRIC and later is false " + "\n");
		sb.append("   #Add error message here to indicate that file doesn't exist." + "\n");
		sb.append("   #Something like:" + "\n");
		sb.append("   # Modify the isolinux.cfg to point to the txt.cfg file" + "\n");
		sb.append("" + "\n");
		sb.append("\tif [ -f $_isolinuxcfg_file ]; then" + "\n");
		sb.append("\t#file exists and is a regular file (ie no directory, symlink or whatever)." + "\n");
		sb.append("\t#you may want to check if it's writable too by using a similar if [[ -w $file ]]; test." + "\n");
		sb.append("\tif [ -w $_isolinuxcfg_file ]; then" + "\n");
		sb.append("\t\t# Do the modifications" + "\n");
		sb.append("\t\t# backup the original isolinux.cfg file" + "\n");
		sb.append("\t\tcp $_iso_file $_HOME" + "\n");
		sb.append("\t\t# Check the temp directory" + "\n");
		sb.append("\t\tif [ ! -d $_TMP ]; then" + "\n");
		sb.append("\t\t\tsudo mkdir $_TMP" + "\n");
		sb.append("\t\tfi" + "\n");
		sb.append("\t\t# Configure the autoinstall in the isolinux.cfg file" + "\n");
		sb.append("\t\tsed -e 's/DEFAULT .*/DEFAULT autoinstall/' $_isolinuxcfg_file > $_TMP/temp1.cfg"	+ "\n");
		sb.append("\t\tsed -e 's/TIMEOUT .*/TIMEOUT 10/' $_TMP/temp1.cfg > $_TMP/temp2.cfg"	+ "\n");
		sb.append("\t\tsed -e '0,/LABEL .*/s//LABEL autoinstall/' $_TMP/temp2.cfg > $_TMP/temp3.cfg" + "\n");
		sb.append("\t\tsed -e '0,/menu label \\^.*/s//menu label \\^Automatically Install Ubuntu JeOS/' $_TMP/temp3.cfg > $_TMP/temp4.cfg" + "\n");
		sb.append("\t\tsed -e '0,/.*.gz quiet \\--*/! {0,/.*.gz quiet \\--/s//& ks=cdrom:\\/ks\\/ks.cfg/}' $_TMP/temp4.cfg > $_TMP/temp5.cfg" + "\n");
		sb.append("\t\tsed -e '0,/^.gz /s/quiet \\--//' $_TMP/temp5.cfg > $_isolinuxcfg_file" + "\n");
		sb.append("" + "\n");
		sb.append("\t\t# Remove the control characters at the end of the isolinux.cfg file" + "\n");
		sb.append("\t\t# Convert to Unix format, some reason control characters are appearing" + "\n");
		sb.append("\t\tdos2unix $_isolinuxcfg_file  " + "\n");
		sb.append("\t\tfi" + "\n");
		sb.append("\telse" + "\n");
		sb.append("\t   #Add error message here to indicate that file doesn't exist." + "\n");
		sb.append("echo \"\"" + "\n");
		sb.append("\t   #Something like:" + "\n");
		sb.append("\t   #Exit with non-zero exit value to indicate an error." + "\n");
		sb.append("\tfi" + "\n");
		sb.append("\t# Delete the temporary files" + "\n");
		sb.append("\tsudo rm $_TMP/temp1.cfg $_TMP/temp2.cfg $_TMP/temp3.cfg $_TMP/temp4.cfg  $_TMP/temp5.cfg"  + "\n");
		sb.append("   #Exit with non-zero exit value to indicate an error." + "\n");
		sb.append("   exit 1" + "\n");
		sb.append("fi" + "\n");
		sb.append("exit 0" + "\n");
		return sb.toString();
	}

	/**
	 * Script text that prints whether $1 has entries, counting hidden ones through "ls -A", and
	 * exits 0 when it does and 1 when it is empty.
	 */
	private String createCheckEmptyDirScript() {

		StringBuffer sb = new StringBuffer();

		sb.append("#!/bin/sh" + "\n");
		sb.append("dir=$1" + "\n");
		sb.append("exit_val=0" + "\n");
		sb.append("if [ \"$(ls -A $dir)\" ]; then" + "\n");
		sb.append("  echo \"$dir not empty\"" + "\n");
		sb.append("  exit_val=0" + "\n");
		sb.append("else" + "\n");
		sb.append("echo \"$dir is empty\"" + "\n");
		sb.append("  exit_val=1" + "\n");
		sb.append("fi" + "\n");
		sb.append("exit $exit_val" + "\n");

		return sb.toString();
	}

}

/*
 * Copies every path in the workflow's resource list into the temporary directory on the Docker
 * engine host. The copy is direct when the host matches the local Linux IP; otherwise an SSH
 * connection test runs first, then a remote mkdir, then one transfer per file. It then replaces
 * whitespace in the file names of the local resources directory. Any failure in this sequence
 * restores and rewrites the last saved version of the current Dockerfile before an
 * ExecuteException is thrown, so the Dockerfile is left as it was before the step.
 */
package com.mirebex.ia.docker.workflow;

import com.mirebex.ia.docker.datastructures.DockerContainer;
import com.mirebex.ia.docker.datastructures.DockerEngine;
import com.mirebex.ia.docker.datastructures.DockerFileData;
import com.mirebex.ia.docker.datastructures.DockerImage;
import com.mirebex.ia.docker.utils.DockerEngineUtils;
import com.mirebex.ia.docker.utils.DockerFileIOUtils;
import com.mirebex.ia.sshutils.RemoteExecutionException;
import com.mirebex.ia.sshutils.SSHConfigSpec;
import com.mirebex.ia.sshutils.SSHUtils;
import com.mirebex.ia.workflow.AbstractExecuteStep;
import com.mirebex.ia.workflow.NullPrintStream;
import com.mirebex.ia.workflow.interfaces.ExecuteException;
import com.jcraft.jsch.JSchException;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.util.ZGPathManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.PasswordCipher;
import com.rennemex.util.Utilities;

public class CopyFilesToDockerEngineExecuteStep extends AbstractExecuteStep{

	private DockerContainer container;
	private DockerEngine engine;
	private DockerContainerBuildWorkflowDataWrapper dataWrapper;
	private NullPrintStream nullPrintStream = new NullPrintStream();
	/**
	 * Destination directory on the engine host; it is created with mode 755 before anything is
	 * copied into it.
	 */
	private String tempLocation;
	private Installer installer;
	
	public CopyFilesToDockerEngineExecuteStep(DockerContainerBuildWorkflowDataWrapper wrapper, Installer installer){
		this.dataWrapper = wrapper;
		container = this.dataWrapper.getCommonData().getCurrentDockerContainerConstruction();
		engine = container.getDockerEngine();
		tempLocation = wrapper.getCommonData().getTempLocationToSaveDockerImage();
		this.installer = installer;
	}
	
	@Override
	public boolean doesThisStepOfferProgressPercentage(){
		return true;
	}
	
	@Override
	public void execute() throws ExecuteException {
		
		notifyStepUpdates(getDisplayName() + ": " + "Started");

		// With a null or empty resource list nothing is copied, and Succeeded is still reported.
		if(dataWrapper.getCommonData().getResourceList() != null && dataWrapper.getCommonData().getResourceList().size() > 0)
			copyResources();
		notifyStepUpdates(getDisplayName() + ": " + "Succeeded");
	}
	
	private void copyResources()throws ExecuteException {
		int resourceCopyProgress = 1;
		try {
			if(DockerEngineUtils.getLocalLinuxIP().equalsIgnoreCase(engine.getHost())){
				for (String resourceLocation : dataWrapper.getCommonData().getResourceList()) {
					notifyStepUpdates(getDisplayName() + ": " + "Preparing to copy..");
					// mkdir -p does nothing when the directory already exists, so running it once
					// per resource is harmless.
					prepareLocalDirectory();
					File srcFile = new File(ZGPathManager.getInstance().getSubstitutedFilePath(resourceLocation));
					// The destination name comes from the raw resource path, while the source is
					// read from the substituted path.
					File destFile = new File(tempLocation+File.separator+ getFileName(resourceLocation));
					notifyStepUpdates(getDisplayName() + ": " + "Copying..");
					boolean success = Utilities.copyFile(srcFile, destFile);
					// This exception is caught at the end of copyResources and wrapped again,
					// giving "Failure in copying file(s) to Docker Engine : Failed to copy
					// resources".
					if(!success)
						throw new ExecuteException("Failed to copy resources");
				}
			}
			else{
				SSHConfigSpec sshConfigSpec = new SSHConfigSpec(engine.getHost(),engine.getUserName(),(String) PasswordCipher.decrypt(engine.getPassword(),this.installer));

				boolean sshResult = DockerEngineUtils.testSSHConnectionToDockerEngine(engine,this.installer);
				notifyStepUpdates(getDisplayName() + ": " + "SSH connection success");
				// A failed connection test aborts before any remote directory is created or any
				// file is sent.
				if (sshResult == false) {
					throw new ExecuteException("Could not establish SSH connection to Docker Engine");
				} else {
					notifyStepUpdates(getDisplayName() + ": " + "Preparing to copy..");
					prepareRemoteDirectory(sshConfigSpec);
					notifyStepUpdates(getDisplayName() + ": " + "Copying..");
					for (String resourceLocation : dataWrapper.getCommonData().getResourceList()) {
						File resourceFile = new File(ZGPathManager.getInstance().getSubstitutedFilePath(resourceLocation));
						try {
							// Remote paths are joined with "/" and named after the substituted
							// local file, e.g. a resource at D:\x\a.txt lands as
							// tempLocation/a.txt.
							SSHUtils.copyLocalFileToRemoteMachineNoTimeStamp(sshConfigSpec,resourceFile.getAbsolutePath(),tempLocation+"/"+ resourceFile.getName());
						} catch (FileNotFoundException e) {
							throw new ExecuteException("Fatal error : In copying files to Docker Engine :" + e.getMessage());
						} catch (IOException e) {
							throw new ExecuteException("Fatal error : In copying files to Docker Engine :" + e.getMessage());
						} catch (JSchException e) {
							throw new ExecuteException("Fatal error : In copying files to Docker Engine :" + e.getMessage());
						}
					}
				}
			}
			
			// Renames happen in the resources directory on the build machine, not in tempLocation.
			sanitizeFileNames(dataWrapper.getCommonData().getDirectoryToStoreAllResources());
			notifyStepUpdates(getDisplayName() + ": " + "All files Copied");
		} 
		catch (Exception e) {
			DockerFileData dockerFileData = dataWrapper.getCommonData().getCurrentDockerFileBeingUsed();
			dockerFileData.restoreLastSavedVersion();
			DockerFileIOUtils.writeAndSaveToDockerFile(dockerFileData);
			throw new ExecuteException("Failure in copying file(s) to Docker Engine : " + e.getMessage());
		} 
	}
	
	private void prepareLocalDirectory() throws ExecuteException{
		
		//execute a mkdir -p command
		String[] command = {"mkdir", "-p", "-m", "755", tempLocation};
		try {
			Runtime.getRuntime().exec(command).waitFor();
		} catch (IOException | InterruptedException e) {
			throw new ExecuteException("Failure while preparing to copy.."+e.getMessage());
		}
	}
	
	private void prepareRemoteDirectory(SSHConfigSpec sshConfigSpec) throws ExecuteException{
		
		//execute a mkdir -p command
		String command = "mkdir -p -m 755 " + quoteForShell(tempLocation);
		try {
			SSHUtils.executeCommandWithStatus(sshConfigSpec,command,nullPrintStream);
		} catch (IOException e) {
			throw new ExecuteException("Failure while preparing to copy.."+e.getMessage());
		} catch (JSchException e) {
			throw new ExecuteException("Failure while preparing to copy.."+e.getMessage());
		} catch (RemoteExecutionException e) {
			throw new ExecuteException("Failure while preparing to copy.."+e.getMessage());
		}
	}
	
	private void sanitizeFileNames(String folderLocation)throws ExecuteException{
		File folder = new File(folderLocation);
		if (folder.exists() && folder.isDirectory()) {
			File files[] = folder.listFiles();
			// An existing directory that lists as empty or cannot be listed is a failure, while a
			// missing folder is skipped without error.
			if (files == null || files.length == 0) {
				throw new ExecuteException("Failure while copying..");
			}
			for (File file : folder.listFiles()) {
				// Runs of whitespace collapse to one underscore, e.g. "my  file.txt" becomes
				// "my_file.txt".
				String fileName = file.getName().replaceAll("\\s+", "_");
				file.renameTo(new File(folderLocation, fileName));
			}
		}
	}
	
	private static String quoteForShell(String value){
		// Single-quotes the value and rewrites each embedded quote as '\'', so a'b becomes
		// 'a'\''b'.
		return "'" + value.replace("'", "'\\''") + "'";
	}
	
	private String getFileName(String filePathName){
		
		String fileName;
		// Falls back to "/" when the platform separator is absent; a name with neither separator
		// is returned whole.
		if(filePathName.contains(File.separator))
			fileName = filePathName.substring(filePathName.lastIndexOf(File.separator)+1,filePathName.length());
		else
			fileName = filePathName.substring(filePathName.lastIndexOf("/")+1,filePathName.length());

		return fileName;
	}
	

	
	@Override
	public String getDisplayName() {
		return "Copying necessary resources";
	}	

	/**
	 * Runs the step with one resource against a fixed engine description; host, port, Dockerfile
	 * location, resources directory and the resource path can be overridden with the
	 * docker.engine.host, docker.engine.port, docker.harness.dockerfile, docker.harness.resources
	 * and docker.harness.resource system properties.
	 */
	public static void main(String[] args){
		//DummyInit
		 DockerContainer container = new DockerContainer();
		 container.setContainerName("samplecontainer");
		 DockerImage dockerImage = new DockerImage();
		 dockerImage.setRepoTag("ubuntu:latest");
		 container.setDockerImage(dockerImage);
		 DockerEngine engine = new DockerEngine();
		 engine.setHost(System.getProperty("docker.engine.host", "172.26.84.67"));
		 engine.setPortNumber(System.getProperty("docker.engine.port", "5000"));
		 engine.setUserName("builduser");
		 engine.setPassword("<password>");
		 container.setDockerEngine(engine);
		 
		 DockerFileData dockerFile = new DockerFileData();
		 dockerFile.setName("Dockerfile");
		 dockerFile.setLocation(System.getProperty("docker.harness.dockerfile", "D:\\Dockerf"));
		 
		 DockerContainerBuildWorkflowDataImpl impl = new DockerContainerBuildWorkflowDataImpl();
		 impl.setCurrentDockerFileBeingUsed(dockerFile);
		 impl.setCurrentDockerContainerConstruction(container);
		 impl.setInstallerName("install");
		 impl.setDirectoryToStoreAllResources(System.getProperty("docker.harness.resources", "D:\\test"));

		 DockerContainerBuildWorkflowDataWrapper wrapper = new DockerContainerBuildWorkflowDataWrapper();
		 String resource = System.getProperty("docker.harness.resource", "D:\\transferthis.txt");
		 List<String> resourceList = new ArrayList<String>();
		 resourceList.add(resource);
		 impl.setResourceList(resourceList);
		 wrapper.setData(impl);
		 
		 Installer installer = new Installer();
		 
		 CopyFilesToDockerEngineExecuteStep step = new CopyFilesToDockerEngineExecuteStep(wrapper,installer);
		 try {
			step.execute();
		} catch (ExecuteException e) {
			e.printStackTrace();
		}
		
		 System.out.println("Exiting..");
		 System.exit(0);
	}
}

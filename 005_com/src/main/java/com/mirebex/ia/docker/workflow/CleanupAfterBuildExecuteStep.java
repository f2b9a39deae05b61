/*
 * Removes what a container build left behind, in three parts that execute repeats until none of
 * them asks for another pass. The first part is the resources directory on the build machine. The
 * second is the saved image file and its folder on the Docker engine host, deleted directly when
 * the host matches the local Linux IP and over SSH otherwise. The third is the image inside the
 * Docker engine. Each part returns true to ask for a retry, and all three draw on the one counter
 * retriesLeft, so they share at most five retries before failures are only recorded through
 * addErrorMessageToResult. The public constructor reads its inputs from the workflow data wrapper,
 * while cleanupAllItems passes explicit values to the private one.
 */
package com.mirebex.ia.docker.workflow;

import com.mirebex.ia.docker.datastructures.DockerContainer;
import com.mirebex.ia.docker.datastructures.DockerEngine;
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

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;

import org.apache.commons.io.FileUtils;

import unnamed.PasswordCipher;

public class CleanupAfterBuildExecuteStep extends AbstractExecuteStep {

	private DockerContainer container;
	private DockerEngine engine;
	private String resourcesDirectory;
	private String tempImageLocation;
	private DockerContainerBuildWorkflowDataWrapper dataWrapper;
	private NullPrintStream nullPrintStream = new NullPrintStream();
	private com.zerog.ia.installer.Installer installer;
	/**
	 * Shared by all three cleanup parts and decremented before each check, so starting from 5 the
	 * sixth failure overall takes it to -1, records an error and asks for no retry; from then on
	 * every further failure is recorded at once.
	 */
	private int retriesLeft = 5;
	
	public CleanupAfterBuildExecuteStep(DockerContainerBuildWorkflowDataWrapper wrapper, com.zerog.ia.installer.Installer installer){
		this.dataWrapper = wrapper;
		container = this.dataWrapper.getCommonData().getCurrentDockerContainerConstruction();
		engine = container.getDockerEngine();
		resourcesDirectory =  this.dataWrapper.getCommonData().getDirectoryToStoreAllResources();
		// Path of the saved image file: deleteTempFiles deletes it and its empty parent folder
		// locally, or uses only its last name component inside the fixed remote folder.
		tempImageLocation =  this.dataWrapper.getCommonData().getTempLocationToSaveDockerImage();
		this.installer = installer;
	}
	
	/**
	 * Used by cleanupAllItems; dataWrapper stays null here, and execute and the methods it calls
	 * never read it.
	 */
	private CleanupAfterBuildExecuteStep(DockerContainer container,String resourcesDirectory,String tempImageLocation, com.zerog.ia.installer.Installer installer){
		this.container = container;
		engine = container.getDockerEngine();
		this.resourcesDirectory = resourcesDirectory;
		this.tempImageLocation = tempImageLocation;
		this.installer = installer;
	}

	@Override
	public boolean doesThisStepOfferProgressPercentage(){
		return true;
	}
	
	@Override
	public void execute() throws ExecuteException {
		notifyStepUpdates(getDisplayName() + ": " + "Started");
		boolean doRetryLocalResourceCleanup = true;
		boolean doRetryRemoteCleanup = true;
		boolean doRetryRemoveImage = true;

		// Each pass reruns only the parts that last asked for a retry. The loop ends because every
		// path returning true first decrements retriesLeft and needs it to stay at zero or above.
		while (doRetryLocalResourceCleanup||doRetryRemoteCleanup||doRetryRemoveImage){		
			if(doRetryLocalResourceCleanup){
				doRetryLocalResourceCleanup = removeBuildMachineResources();
			}
			
			if(doRetryRemoteCleanup){
				doRetryRemoteCleanup = deleteTempFiles();
			}
			
			if(doRetryRemoveImage){
				doRetryRemoveImage = removeDockerImage();
			}
		}
		
		notifyStepUpdates(getDisplayName() + ": " + "Completed");
	}
	
	private boolean removeDockerImage(){
		boolean doRetry = false;
		// The image is removed only when it was exported to the build machine and the container is
		// not to be started after the build; otherwise nothing is tried and no retry is asked.
		if(container.isExportToBuildMachine() && !container.isStartContainerAfterBuild()){
			try {
				DockerEngineUtils.removeImageFromDockerEngine(engine, container);
				notifyStepUpdates(getDisplayName() + ": " + "Succesfully removed the image from Docker Engine");
			} catch (Exception e) {
				if(--retriesLeft < 0){
					notifyStepUpdates(getDisplayName() + ": " + "Could not remove the Docker Image from Docker Engine");
					addErrorMessageToResult("Could not remove the Docker Image from Docker Engine"+ container.getContainerName() + ".tar" + ", Probable reason : " + e.getMessage());
				}
				else{
					notifyStepUpdates(getDisplayName() + ": " + "Could not remove the Docker Image from Docker Engine. Retrying ..");
					doRetry = true;
				}
			}
		}

		return doRetry;
	}
	
	private boolean deleteTempFiles(){
		// Built before the local or remote choice, so the stored password is decrypted on both
		// paths although only the remote branch uses the spec.
		SSHConfigSpec sshConfigSpec = new SSHConfigSpec(engine.getHost(), engine.getUserName(),PasswordCipher.decrypt(engine.getPassword(),this.installer).toString());
		int numberOfFilesnotDeleted = 0;
		boolean doRetry = false;

		try {
			// An engine host equal to this machine's Linux IP is handled as local, so files are
			// deleted directly instead of over SSH.
			if(DockerEngineUtils.getLocalLinuxIP().equalsIgnoreCase(engine.getHost())){
				File imageFile = new File(tempImageLocation);
				// Commons IO forceDelete throws FileNotFoundException when the file is missing,
				// which the first catch below turns into a retry or a recorded error.
				FileUtils.forceDelete(imageFile);
				if(imageFile.exists()){
					numberOfFilesnotDeleted++;
				}
				else{
					numberOfFilesnotDeleted = 0;
				}
				
				File parentDir = imageFile.getParentFile();
				// The parent folder is deleted only when it is a directory with no entries left; a
				// successful delete resets the count to 0.
				if(parentDir.isDirectory() && parentDir.listFiles().length <= 0){
					if(parentDir.delete()){
						numberOfFilesnotDeleted = 0;
					}
					else{
						numberOfFilesnotDeleted++;
					}
				}
			}
			else{
				// Remote images sit in dockerimagesbyIA under the engine user's home, and only the
				// last name component of tempImageLocation is passed, e.g. /tmp/x/demo.tar gives
				// demo.tar.
				numberOfFilesnotDeleted = SSHUtils.deleteAFileOrFolder(sshConfigSpec,"/home/"+engine.getUserName()+"/dockerimagesbyIA/", getFileName(tempImageLocation));
				// The folder itself goes only if it is empty; a failure there also uses a shared
				// retry and sets doRetry.
				doRetry = removeRemoteDirectoryIfEmpty(sshConfigSpec,"/home/"+engine.getUserName()+"/dockerimagesbyIA/");
			}
			
			notifyStepUpdates(getDisplayName() + ": " + "Succesfully removed temp files and folders from Docker Engine");
		} 
		catch (FileNotFoundException e) {
			if(--retriesLeft < 0){
				notifyStepUpdates(getDisplayName() + ": " + "Could not remove some temp file(s) on Docker Engine");
				addErrorMessageToResult("Could not remove temp file(s) on Docker Engine : ");
			}
			else{
				notifyStepUpdates(getDisplayName() + ": " + "Could not remove some temp files on Docker Engine. Retrying ..");
				doRetry = true;
			}
		} 
		catch (IOException e) {
			if(--retriesLeft < 0){
				notifyStepUpdates(getDisplayName() + ": " + "Could not remove some temp file(s) on Docker Engine");
				addErrorMessageToResult("Could not remove temp file(s) on Docker Engine : ");
			}
			else{
				notifyStepUpdates(getDisplayName() + ": " + "Could not remove some temp files on Docker Engine. Retrying ..");
				doRetry = true;
			}
		} 
		catch (JSchException e) {
			if(--retriesLeft < 0){
				notifyStepUpdates(getDisplayName() + ": " + "Could not remove some temp files on Docker Engine");
				addErrorMessageToResult("Could not remove temp file(s) on Docker Engine : , Probable reason : Authentication failure");
			}
			else{
				notifyStepUpdates(getDisplayName() + ": " + "Could not remove some temp files on Docker Engine. Retrying ..");
				doRetry = true;
			}
		} 
		catch (RemoteExecutionException e) {
			if(--retriesLeft < 0){
				notifyStepUpdates(getDisplayName() + ": " + "Could not remove some temp files on Docker Engine");
				addErrorMessageToResult("Could not remove temp file(s) on Docker Engine : , Probable reason : Remote machine no longer available");
			}
			else{
				notifyStepUpdates(getDisplayName() + ": " + "Could not remove some temp files on Docker Engine. Retrying ..");
				doRetry = true;
			}
		} 
		
		// Files left behind count as a failure even when no exception was thrown, using one more
		// shared retry.
		if(numberOfFilesnotDeleted > 0){
			if(--retriesLeft < 0){
				notifyStepUpdates(getDisplayName() + ": " + "Could not remove some temp files on Docker Engine");
				addErrorMessageToResult("Could not remove temp file(s) on Docker Engine : , Probable reason : File is not available for delete");
			}
			else{
				notifyStepUpdates(getDisplayName() + ": " + "Could not remove some temp files on Docker Engine. Retrying ..");
				doRetry = true;
			}
		}
		return doRetry;
	}
	
	private boolean removeBuildMachineResources(){
		boolean doRetry = false;
		// A positive count of entries left undeleted is treated as a failure.
		int numberOfFilesNotDeleted = DockerFileIOUtils.removeResources(new File(resourcesDirectory));
		if(numberOfFilesNotDeleted > 0){
			if(--retriesLeft < 0){
				notifyStepUpdates(getDisplayName() + ": " + "Could not remove some temp file(s) on Build Machine");
				addErrorMessageToResult("Could not remove temp file(s) on Build Machine : " + resourcesDirectory);
			}
			else{
				notifyStepUpdates(getDisplayName() + ": " + "Could not remove some temp file(s) on Build Machine. Retrying ..");
				doRetry = true;
			}
		}
		else{
				notifyStepUpdates(getDisplayName() + ": " + "Succesfully removed temp resources on Build Machine");
		}
		return doRetry;
	}
	
	private boolean removeRemoteDirectoryIfEmpty(SSHConfigSpec sshConfigSpec,String folderPath){
		boolean doRetry = false;
		// ls -A includes hidden entries, so Empty is printed only for a folder with no entries at
		// all; a folder holding only .x prints Not Empty.
		String command = "[ \"$(ls -A " + quoteForShell(folderPath) + ")\" ] && echo \"Not Empty\" || echo \"Empty\"";
		File file = new File(System.getProperty("java.io.tmpdir") + File.separator + "ia_tmpDeleteDir.txt");
		FileWriter fw = null;
		BufferedWriter bw = null;
		FileReader fr = null;
		BufferedReader br = null;
		try {
			// Opening and closing the writer truncates the capture file, so leftover text from an
			// earlier run is not read back as this command's output.
			fw = new FileWriter(file);
			bw = new BufferedWriter(fw);

			bw.flush();
			bw.close();
			
			// The remote command's output is written into the capture file and read back; only its
			// first line is compared.
			SSHUtils.executeCommand(sshConfigSpec, command, new PrintStream(file));
			
			fr = new FileReader(file);
			br = new BufferedReader(fr);

			String output = br.readLine();
			// rm -rf gets the quoted path, so a user name with spaces or quotes stays a single
			// argument.
			if (output.equalsIgnoreCase("Empty"))
				SSHUtils.executeCommand(sshConfigSpec, "rm -rf " + quoteForShell(folderPath), System.out);
		} catch (IOException e) {
			if(--retriesLeft < 0){
				notifyStepUpdates(getDisplayName() + ": " + "Could not remove some temp file(s) on Docker Engine"
				+ ":" +e.getMessage());
				addErrorMessageToResult("Could not remove temp file(s) on Docker Engine:" +e.getMessage());
			}
			else{
				notifyStepUpdates(getDisplayName() + ": " + "Could not remove some temp files on Docker Engine. Retrying ..");
				doRetry = true;
			}
		} catch (JSchException e) {
			if(--retriesLeft < 0){
				notifyStepUpdates(getDisplayName() + ": " + "Could not remove some temp file(s) on Docker Engine"
				+ ":" +e.getMessage());
				addErrorMessageToResult("Could not remove temp file(s) on Docker Engine:" +e.getMessage());
			}
			else{
				notifyStepUpdates(getDisplayName() + ": " + "Could not remove some temp files on Docker Engine. Retrying ..");
				doRetry = true;
			}
		} catch (RemoteExecutionException e) {
			if(--retriesLeft < 0){
				notifyStepUpdates(getDisplayName() + ": " + "Could not remove some temp file(s) on Docker Engine"
				+ ":" +e.getMessage());
				addErrorMessageToResult("Could not remove temp file(s) on Docker Engine:" +e.getMessage());
			}
			else{
				notifyStepUpdates(getDisplayName() + ": " + "Could not remove some temp files on Docker Engine. Retrying ..");
				doRetry = true;
			}
		}
		finally{
			try {
				// the writer was already closed through the buffered writer
				if (fw != null) fw.close();
				if (fr != null) fr.close();
				if (br != null) br.close();
				// The capture file in java.io.tmpdir is deleted once the streams are closed, on
				// success and on failure alike.
				file.delete();
			} catch (IOException e) {
			}
		}
		return doRetry;
	}
	
	private static String quoteForShell(String value){
		// Wraps the value in single quotes and turns each embedded quote into '\'', so a'b becomes
		// 'a'\''b' and the shell sees one literal argument.
		return "'" + value.replace("'", "'\\''") + "'";
	}
	
	private String getFileName(String filePathName){
		
		String fileName;
		// Splits on the platform separator if present, else on "/": C:\d\img.tar on Windows gives
		// img.tar, /home/u/x.tar gives x.tar, and a bare name with no slash gives the whole string
		// because lastIndexOf returns -1.
		if(filePathName.contains(File.separator))
			fileName = filePathName.substring(filePathName.lastIndexOf(File.separator)+1,filePathName.length());
		else
			fileName = filePathName.substring(filePathName.lastIndexOf("/")+1,filePathName.length());

		return fileName;
	}
	
	@Override
	public String getDisplayName() {
		return "Cleaning up";
	}	
	
	/**
	 * Runs the whole cleanup from explicit values through the private constructor; failures that
	 * use up the retries are recorded on this short-lived step and are not thrown to the caller.
	 */
	public static void cleanupAllItems(DockerContainer container,String resourcesDirectory,String tempImageLocation, com.zerog.ia.installer.Installer installer) throws Exception{
		
		CleanupAfterBuildExecuteStep step = new CleanupAfterBuildExecuteStep(container,resourcesDirectory,tempImageLocation,installer);
		step.execute();
	}
	
	/**
	 * Runs the step against a fixed container and engine description; the engine host, port and
	 * resources directory can be overridden with the docker.engine.host, docker.engine.port and
	 * docker.harness.resources system properties.
	 */
	public static void main(String[] args){
		 //dummy data
		 DockerContainer container = new DockerContainer();
		 container.setContainerName("democontainer");
		 container.setContainerVersion("1.0.0.0");
		 DockerImage dockerImage = new DockerImage();
		 dockerImage.setRepoTag("ubuntu:latest");
		 dockerImage.setId("2d24f826cb16");
		 container.setDockerImage(dockerImage);
		 DockerEngine engine = new DockerEngine();
		 engine.setHost(System.getProperty("docker.engine.host", "172.26.84.67"));
		 engine.setPortNumber(System.getProperty("docker.engine.port", "5000"));
		 engine.setUserName("builduser");
		 engine.setPassword("<password>");
		 container.setDockerEngine(engine);
		 
		 String tempImageLocation = "/home/builduser/dockerimagesbyIA/"+container.getContainerName()+".tar";
		 
		 DockerContainerBuildWorkflowDataImpl impl = new DockerContainerBuildWorkflowDataImpl();
		 impl.setCurrentDockerContainerConstruction(container);
		 impl.setDirectoryToStoreAllResources(System.getProperty("docker.harness.resources", "D:\\IA Projects\\democontainer\\dockerfile_Default_Container_Configuration"));
		 impl.setTempLocationToSaveDockerImage("/home/builduser/dockerimagesbyIA/");
		 
		 DockerContainerBuildWorkflowDataWrapper wrapper = new DockerContainerBuildWorkflowDataWrapper();
		 wrapper.setData(impl);
				 
		 CleanupAfterBuildExecuteStep step = new CleanupAfterBuildExecuteStep(wrapper,null);
		 try {
			step.execute();
		} catch (ExecuteException e) {
			e.printStackTrace();
		}
		 
		 System.out.println("Exiting..");
		 // Ends the JVM with status 0 whether or not execute threw.
		 System.exit(0);
	}
}

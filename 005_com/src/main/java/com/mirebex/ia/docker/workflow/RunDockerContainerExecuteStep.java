/*
 * Starts a container on a remote Docker engine by running the container's configured startup
 * command over SSH with sudo. execute tests the SSH connection, then normalizeStartUpCommand
 * lowercases the container name and version inside the stored command, and the result is prefixed
 * with "sudo " and run. Errors from the SSH call and a nonzero exit are recorded with
 * addErrorMessageToResult and printed to stderr; the step does not throw them.
 */
package com.mirebex.ia.docker.workflow;

import com.mirebex.ia.docker.datastructures.DockerContainer;
import com.mirebex.ia.docker.datastructures.DockerEngine;
import com.mirebex.ia.docker.datastructures.DockerImage;
import com.mirebex.ia.docker.utils.DockerEngineUtils;
import com.mirebex.ia.sshutils.SSHConfigSpec;
import com.mirebex.ia.sshutils.SSHUtils;
import com.mirebex.ia.workflow.AbstractExecuteStep;
import com.mirebex.ia.workflow.NullPrintStream;
import com.mirebex.ia.workflow.interfaces.ExecuteException;
import com.jcraft.jsch.JSchException;
import com.zerog.ia.installer.Installer;

import java.io.IOException;

import unnamed.PasswordCipher;

/**
 * This step will start the container on the docker engine using its startup command
 *  
 */
public class RunDockerContainerExecuteStep extends AbstractExecuteStep {

	/**
	 * Shared container construction from the workflow data; normalizeStartUpCommand writes its
	 * rewritten command back into this object, so later readers of the container see the
	 * lowercased form.
	 */
	private DockerContainer container;
	private DockerEngine engine;
	private DockerContainerBuildWorkflowDataWrapper workflowWrapper;
	private NullPrintStream sshOutput = new NullPrintStream();
	private Installer installer;

	/**
	 * Reads the container and its engine eagerly, so both must be set in the workflow data before
	 * construction.
	 */
	public RunDockerContainerExecuteStep(DockerContainerBuildWorkflowDataWrapper workflowWrapper,
			Installer installer) {
		this.workflowWrapper = workflowWrapper;
		container = this.workflowWrapper.getCommonData().getCurrentDockerContainerConstruction();
		this.engine = container.getDockerEngine();
		this.installer = installer;
	}

	@Override
	public boolean doesThisStepOfferProgressPercentage() {
		return true;
	}

	public void execute() throws ExecuteException {

		notifyStepUpdates(getDisplayName() + ": " + "Started" + container.getContainerName().toLowerCase() + ":"
				+ container.getContainerVersion().toLowerCase());

		SSHConfigSpec spec = new SSHConfigSpec(engine.getHost(), engine.getUserName(), (String) PasswordCipher.decrypt(engine.getPassword(), installer));

		// Check whether connection is succeeded or not to Engine 
		boolean connSuccessfull = DockerEngineUtils.testSSHConnectionToDockerEngine(engine, installer);
		notifyStepUpdates("SSH connection successful");

		// On a failed test, one error is recorded and the startup command is never sent.
		if (!connSuccessfull) {
			String connectingErrorMsg = "Could not establish SSH connection to Docker Engine";
			addErrorMessageToResult(connectingErrorMsg);
			System.err.println(connectingErrorMsg);
			return;
		} else {
			
			notifyStepUpdates(getDisplayName() + ": " + "Preparing..");
			normalizeStartUpCommand();
			
			// The stored command is sent unquoted, with only "sudo " prepended, so it must already
			// be a complete docker command line, e.g. "docker run -d ubuntu:latest /test.sh".
			String startUpCommand = "sudo " + container.getStartUpCommand();

			int startUpStatus = 0;

			try {
				startUpStatus = SSHUtils.executeSudoCommandWithStatus(spec, startUpCommand, PasswordCipher.decrypt(engine.getPassword(), installer).toString(),
						sshOutput);
				notifyStepUpdates(getDisplayName() + ": " + "Started successfully");
				

			} catch (IOException e) {
				String startUpErrorMsg = "Error occured in starting container";
				addErrorMessageToResult(startUpErrorMsg);
				System.err.println(startUpErrorMsg);

			} catch (JSchException e) {
				String startUpErrorMsg = "Error occured in starting container";
				addErrorMessageToResult(startUpErrorMsg);
				System.err.println(startUpErrorMsg);
			}
			// A nonzero exit from the startup command is recorded as an error; nothing is thrown
			// to stop the workflow.
			if(startUpStatus!=0) {
				String startUpErrorMsg = "Error occured in starting container";
				addErrorMessageToResult(startUpErrorMsg);
				System.err.println(startUpErrorMsg);

			} 

		}

	}
	
	/**
	 * Replaces every exact, case-sensitive occurrence of the container name and version in the
	 * startup command with their lowercase forms, matching the lowercase image reference the save
	 * and tag commands use. Example: name "Ubuntu", version "Latest" and command "docker run -d
	 * Ubuntu:Latest" become "docker run -d ubuntu:latest". The result is stored back on the
	 * container.
	 */
	private void normalizeStartUpCommand() {
		String containerName = container.getContainerName().toLowerCase();
		String containerVersion = container.getContainerVersion().toLowerCase();
		String startUpCommand = container.getStartUpCommand();
		
		if(startUpCommand.contains(container.getContainerName())){
			startUpCommand = startUpCommand.replace(container.getContainerName(), containerName);
		}
		
		if(startUpCommand.contains(container.getContainerVersion())) {
			startUpCommand = startUpCommand.replace(container.getContainerVersion(), containerVersion);
		}
		
		container.setStartUpCommand(startUpCommand);
	}


	@Override
	public String getDisplayName() {
		return "Starting Container";
	}

	/**
	 * Builds a sample container with a startup command, an engine and workflow data, runs the step
	 * once, prints any ExecuteException and exits the JVM. The host and port come from the
	 * docker.engine.host and docker.engine.port system properties when set.
	 */
	public static void main(String[] args) {
		DockerContainer container = new DockerContainer();
		container.setContainerName("ubuntu");
		container.setContainerVersion("latest");
		container.setStartUpCommand("docker run -d full:1.0.0.0 /test.sh");

		DockerImage image = new DockerImage();
		image.setRepoTag("ubuntu:latest");
		container.setDockerImage(image);

		DockerEngine engine = new DockerEngine();
		engine.setHost(System.getProperty("docker.engine.host", "172.26.84.67"));
		engine.setPortNumber(System.getProperty("docker.engine.port", "5000"));
		engine.setUserName("sampleuser");
		engine.setPassword(("PASSWORD_PLACEHOLDER"));
		container.setDockerEngine(engine);

		Installer installer = new Installer();

		DockerContainerBuildWorkflowDataImpl commonData = new DockerContainerBuildWorkflowDataImpl();
		commonData.setCurrentDockerContainerConstruction(container);

		DockerContainerBuildWorkflowDataWrapper wrapper = new DockerContainerBuildWorkflowDataWrapper();
		wrapper.setData(commonData);

		RunDockerContainerExecuteStep step = new RunDockerContainerExecuteStep(wrapper, installer);

		try {
			step.execute();
		} catch (ExecuteException e) {
			e.printStackTrace();
		}

		System.out.println("Exiting..");
		System.exit(0);

	}

}

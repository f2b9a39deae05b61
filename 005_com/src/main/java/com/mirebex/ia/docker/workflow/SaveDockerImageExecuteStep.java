/*
 * Writes the container's image on the remote Docker engine to a tar file in a temporary directory
 * on that engine, by running docker save over SSH with sudo. The directory is taken from the
 * workflow's common data when the step is built and can be replaced through the setter before
 * execute. Every failure here (the connection test, an SSH or I/O error, or a nonzero exit) ends
 * the step with an ExecuteException rather than only a recorded message.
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
 * This step will save the built docker image in engine to a tar file 
 * in the temp location on the engine
 *  
 */
public class SaveDockerImageExecuteStep extends AbstractExecuteStep {

	private DockerContainer container;
	private DockerEngine engine;
	private DockerContainerBuildWorkflowDataWrapper workflowWrapper;
	private NullPrintStream sshOutput = new NullPrintStream();
	/**
	 * Remote directory that receives the tar file; execute appends "/" itself, so the value is
	 * used without a trailing slash.
	 */
	private String tempLocationToSaveDockerImage;
	private Installer installer;

	/**
	 * Reads the container, its engine and the temp directory eagerly, so all must be present in
	 * the workflow data before construction.
	 */
	public SaveDockerImageExecuteStep(DockerContainerBuildWorkflowDataWrapper dockerContainerBuildWorkflowDataImpl,
			Installer installer) {
		this.workflowWrapper = dockerContainerBuildWorkflowDataImpl;
		this.container = this.workflowWrapper.getCommonData().getCurrentDockerContainerConstruction();
		this.engine = container.getDockerEngine();
		this.tempLocationToSaveDockerImage = dockerContainerBuildWorkflowDataImpl.getCommonData()
				.getTempLocationToSaveDockerImage();
		this.installer = installer;
	}

	@Override
	public boolean doesThisStepOfferProgressPercentage() {
		return true;
	}

	public void execute() throws ExecuteException {

		notifyStepUpdates(getDisplayName() + ": " + container.getContainerName().toLowerCase() + ":"
				+ container.getContainerVersion().toLowerCase());

		notifyStepUpdates(getDisplayName() + ": " + "Started");

		// Assigned only when the command runs; every path that skips the assignment throws, so the
		// status check below always sees a real exit code.
		int sshExitStatus;
		try {
			// Example: name "Smoke", version "Today" and directory "/tmp" give sudo docker save
			// 'smoke:today' > '/tmp/Smoke.tar'. The image reference is lowercased, but the file
			// name keeps the container name's case. The > stays outside the quotes so the remote
			// shell treats it as a redirection.
			String saveImageCommand = "sudo " + "docker save " + shellQuote(container.getContainerName().toLowerCase() + ":"
					+ container.getContainerVersion().toLowerCase()) + " > " + shellQuote(getTempLocationToSaveDockerImage() + "/"
					+ container.getContainerName() + ".tar");
			SSHConfigSpec spec = new SSHConfigSpec(engine.getHost(), engine.getUserName(), (String) PasswordCipher.decrypt(engine.getPassword(), installer));

			// test whether ssh connection can be established or not
			boolean connSuccessfull =false;
			connSuccessfull = DockerEngineUtils.testSSHConnectionToDockerEngine(engine, installer);
			notifyStepUpdates(getDisplayName() + ": " + "SSH connection success");
			if (!connSuccessfull) {
				// Thrown inside the try block but not caught by the IOException or JSchException
				// handlers, so it leaves execute directly with this message.
				throw new ExecuteException("Could not establish SSH connection to Docker Engine");
			}
		
			notifyStepUpdates(getDisplayName() + ": " + "Saving..");
			sshExitStatus = SSHUtils.executeSudoCommandWithStatus(spec, saveImageCommand, PasswordCipher.decrypt(engine.getPassword(), installer).toString(),
					sshOutput);
			
			notifyStepUpdates(getDisplayName() + ": " + "Succeeded");
		} catch (IOException e) {
			// The cause's message is appended directly after the fixed text.
			throw new ExecuteException("Failure in saving docker image to a tar file" + (e.getMessage()));
		} catch (JSchException e) {
			throw new ExecuteException("Failure in saving docker image to a tar file" + (e.getMessage()));
		}

		// A nonzero exit ends the step with an exception that carries no remote output.
		if (sshExitStatus != 0) {
			throw new ExecuteException("Failure in saving docker image to a tar file");
		}

	}

	/**
	 * Single-quotes the value and turns each embedded quote into '\'', so a path like /tmp/it's
	 * becomes '/tmp/it'\''s'.
	 */
	private static String shellQuote(String value) {
		return "'" + value.replace("'", "'\\''") + "'";
	}

	@Override
	public String getDisplayName() {
		return "Saving Docker image";
	}

	public String getTempLocationToSaveDockerImage() {
		return tempLocationToSaveDockerImage;
	}

	/**
	 * execute reads the directory through the getter each time it runs, so a value set here before
	 * execute replaces the one from the workflow data.
	 */
	public void setTempLocationToSaveDockerImage(String tempLocationToSaveDockerImage) {
		this.tempLocationToSaveDockerImage = tempLocationToSaveDockerImage;
	}

	/**
	 * Builds a sample container and engine with the workflow data, runs the step once, prints any
	 * ExecuteException and exits the JVM.
	 */
	public static void main(String[] args) {

		DockerContainer container = new DockerContainer();
		container.setContainerName("smoke");
		container.setContainerVersion("today");
		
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
		
		String tarFilePath = "/home/sampleuser/" + container.getContainerName() + ".tar";

		DockerContainerBuildWorkflowDataImpl commonData = new DockerContainerBuildWorkflowDataImpl();
		commonData.setCurrentDockerContainerConstruction(container);

		DockerContainerBuildWorkflowDataWrapper wrapper = new DockerContainerBuildWorkflowDataWrapper();
		wrapper.setData(commonData);
		
		SaveDockerImageExecuteStep step = new SaveDockerImageExecuteStep(wrapper, installer);

		try {
			step.execute();
		} catch (ExecuteException e) {
			e.printStackTrace();
		}

		System.out.println("Exiting..");
		System.exit(0);

	}

}

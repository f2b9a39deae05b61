/*
 * Tags a built image on a remote Docker engine under the registry user's namespace and, when the
 * push registry type matches the Docker Hub label, logs in and pushes it, all over SSH. execute
 * first tests the SSH connection, then calls tagImage, and goes on to login and push only when
 * tagging succeeded. Each remote command runs through SSHUtils with sudo, and the engine password
 * is decrypted again for every call. Handled failures are recorded with addErrorMessageToResult
 * and printed to stderr rather than thrown.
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
import com.zerog.util.IAResourceBundle;

import java.io.IOException;

import unnamed.PasswordCipher;

/**
 * This step will tag image and then push the local image to remote registry selected
 *  
 */
public class PushImageToRegistryExecuteStep extends AbstractExecuteStep {

	/**
	 * The current container construction from the workflow's common data; it supplies the names,
	 * version, repository and registry settings used by every command.
	 */
	private DockerContainer container;
	private DockerEngine engine;
	private DockerContainerBuildWorkflowDataWrapper workflowWrapper;
	/**
	 * Output stream handed to each SSH command this step runs.
	 */
	private NullPrintStream sshOutput = new NullPrintStream();
	private Installer installer;
	/**
	 * Must contain "@": the part before the first "@" becomes the Docker Hub user and image
	 * namespace, and the whole value is sent as the login email.
	 */
	private String pushRegistryUsername;
	/**
	 * Decrypted once in the constructor with the installer's cipher and kept for the login
	 * command.
	 */
	private String pushRegistryPassword;
	/**
	 * execute compares the container's push registry type to this label with equals, so login and
	 * push happen only on an exact match.
	 */
	private String dockerHubTypeName = IAResourceBundle.getValue("Designer.DockerContainerBuild.gui.dockerHub");

	/**
	 * Reads container, engine and credentials eagerly, so the workflow's current container
	 * construction and its engine must already be set when the step is created.
	 */
	public PushImageToRegistryExecuteStep(
			DockerContainerBuildWorkflowDataWrapper workflowWrapper, Installer installer) {
		this.workflowWrapper = workflowWrapper;
		this.container = this.workflowWrapper.getCommonData().getCurrentDockerContainerConstruction();
		this.engine = container.getDockerEngine();
		this.installer = installer;
		this.pushRegistryUsername = this.workflowWrapper.getCommonData().getCurrentDockerContainerConstruction().getPushRegistryUsername();
		this.pushRegistryPassword = PasswordCipher.decrypt(this.workflowWrapper.getCommonData().getCurrentDockerContainerConstruction().getPushRegistryPassword(), this.installer).toString();
	}

	@Override
	public boolean doesThisStepOfferProgressPercentage() {
		return false;
	}

	public void execute() throws ExecuteException {
		
		SSHConfigSpec spec = new SSHConfigSpec(engine.getHost(), engine.getUserName(), (String) PasswordCipher.decrypt(engine.getPassword(), installer));

		// Check whether connection is succeeded or not to Engine 
		boolean connSuccessfull = DockerEngineUtils.testSSHConnectionToDockerEngine(engine, installer);
		notifyStepUpdates("SSH connection successful");

		// When the test fails, one error is recorded and the step ends before any docker command
		// is sent.
		if (!connSuccessfull) {
			String connectingErrorMsg = "Could not establish SSH connection to Docker Engine";
			addErrorMessageToResult(connectingErrorMsg);
			System.err.println(connectingErrorMsg);
			return;
		} else {
			
			// Tagging runs before the registry type check, so the image is tagged for every
			// registry type, while login and push below happen only for Docker Hub.
			boolean tagImageSuccess = tagImage(spec);
			
			if(tagImageSuccess){
				if(container.getPushRegistryType().equals(dockerHubTypeName)) {
					
					notifyStepUpdates(getDisplayName() + ": " + "Logging into Docker Hub");
					
					// Example: a username whose local part is "dev" gives userName "dev". Without
					// "@", indexOf returns -1 and substring throws
					// StringIndexOutOfBoundsException.
					String userName = pushRegistryUsername.substring(0, pushRegistryUsername.indexOf("@"));
					String emailId = pushRegistryUsername;
					// Each value goes through shellQuote, so spaces or quotes in the password or
					// names reach docker as a single argument.
					String loginCommand = "sudo docker login -u " + shellQuote(userName) + " -p " + shellQuote(pushRegistryPassword) + " -e " + shellQuote(emailId);
					
					String imageName = container.getPushRepositoryName().toLowerCase();
					
					String imageTag = container.getContainerVersion().toLowerCase();
					
					int loginStatus = 0;
					
					//Logging into Docker Hub
					try {
						loginStatus = SSHUtils.executeSudoCommandWithStatus(spec, loginCommand, PasswordCipher.decrypt(engine.getPassword(), installer).toString(),
								sshOutput);
						notifyStepUpdates(getDisplayName() + ": " + "Login to Docker Hub Successful");
						
					} catch (IOException e) {
						String logginErrorMsg = "Error occured while logging into Docker Hub";
						addErrorMessageToResult(logginErrorMsg);
						System.err.println(logginErrorMsg);

					} catch (JSchException e) {
						String logginErrorMsg = "Error occured while logging into Docker Hub";
						addErrorMessageToResult(logginErrorMsg);
						System.err.println(logginErrorMsg);
					}
					
					// A nonzero exit from the login command records an error, and the push below
					// is skipped.
					if(loginStatus!=0) {
						String logginErrorMsg = "Error occured while logging into Docker Hub";
						addErrorMessageToResult(logginErrorMsg);
						System.err.println(logginErrorMsg);
					} 
					if(loginStatus == 0) {
						int pushImageStatus = 0;
						//Pushing Image to Docker Hub
						notifyStepUpdates(getDisplayName() + ": " + "Pushing Image to Docker Hub");
						// The push target is userName/imageName, which is the repository part of
						// the tag created by tagImage.
						String pushImageCommand = "sudo docker push " + shellQuote(userName + "/" + imageName);
						
						try {
							pushImageStatus = SSHUtils.executeSudoCommandWithStatus(spec, pushImageCommand, PasswordCipher.decrypt(engine.getPassword(), installer).toString(),
									sshOutput);
							notifyStepUpdates(getDisplayName() + ": " + "Push Image to Docker Hub Successful");
							
						} catch (IOException e) {
							String logginErrorMsg = "Error occured while pushing image into Docker Hub";
							addErrorMessageToResult(logginErrorMsg);
							System.err.println(logginErrorMsg);

						} catch (JSchException e) {
							String logginErrorMsg = "Error occured while pushing image into Docker Hub";
							addErrorMessageToResult(logginErrorMsg);
							System.err.println(logginErrorMsg);
						}
						
						// A nonzero push exit is only recorded; the step still returns normally.
						if(pushImageStatus!=0) {
							String logginErrorMsg = "Error occured while pushing image into Docker Hub";
							addErrorMessageToResult(logginErrorMsg);
							System.err.println(logginErrorMsg);
						}						
					}
				}
			}
		}
	}
	
	/**
	 * Runs docker tag over SSH and returns true only when the command raised no IOException or
	 * JSchException and exited with 0. Each failure adds exactly one error message.
	 */
	private boolean tagImage(SSHConfigSpec spec)
	{
		
		String imageName = container.getPushRepositoryName().toLowerCase();
		String containerName = container.getContainerName().toLowerCase();
		String containerVersion = container.getContainerVersion().toLowerCase();
		
		String userName = pushRegistryUsername.substring(0, pushRegistryUsername.indexOf("@"));
		
		int tagImageStatus = 0;
		boolean isSuccess = false;
		
		notifyStepUpdates(getDisplayName() + ": " + "Tagging Image Before Pushing to Registry...");		
		// Example: container name "Hello-World", version "Latest", repository "TempRepo" and user
		// part "dev" give sudo docker tag 'hello-world:latest' 'dev/temprepo:latest'.
		String tagImageCommand = "sudo docker tag " + shellQuote(containerName + ":" + containerVersion) + " " + shellQuote(userName + "/" + imageName + ":" + containerVersion);
		
		try {
			tagImageStatus = SSHUtils.executeSudoCommandWithStatus(spec, tagImageCommand, PasswordCipher.decrypt(engine.getPassword(), installer).toString(),
					sshOutput);
			notifyStepUpdates(getDisplayName() + ": " + "Tagging Image successful");
			
			// Set as soon as the command returns; the exit status check below can still reset it
			// to false.
			isSuccess = true;
			
		} catch (IOException e) {
			String tagImageErrorMsg = "Error occured in tagging image";
			addErrorMessageToResult(tagImageErrorMsg);
			System.err.println(tagImageErrorMsg);
			isSuccess = false;
		} catch (JSchException e) {
			String tagImageErrorMsg = "Error occured in tagging image";
			addErrorMessageToResult(tagImageErrorMsg);
			System.err.println(tagImageErrorMsg);
			isSuccess = false;
		}	
		
		if(tagImageStatus!=0) {
			String tagImageErrorMsg = "Error occured in tagging image";
			addErrorMessageToResult(tagImageErrorMsg);
			System.err.println(tagImageErrorMsg);
			isSuccess = false;
		} 	
		return isSuccess;		
	}

	/**
	 * Wraps the value in single quotes and rewrites each embedded quote as '\'' (close, escaped
	 * quote, reopen), so it's becomes 'it'\''s'. A null value throws NullPointerException.
	 */
	private static String shellQuote(String value) {
		return "'" + value.replace("'", "'\\''") + "'";
	}

	@Override
	public String getDisplayName() {
		return "Pushing Image to Registry";
	}

	/**
	 * Builds a sample container, engine and workflow data in memory, runs the step once, prints
	 * any ExecuteException and exits the JVM. The host and port can be overridden with the
	 * docker.engine.host and docker.engine.port system properties.
	 */
	public static void main(String[] args) {
		DockerContainer container = new DockerContainer();
		container.setContainerName("hello-world");
		container.setContainerVersion("latest");
		container.setStartUpCommand("docker run -d full:1.0.0.0 /test.sh");
		container.setPushRepositoryName("temprepo");


		DockerImage image = new DockerImage();
		image.setRepoTag("hello-world:latest");
		container.setDockerImage(image);

		DockerEngine engine = new DockerEngine();
		engine.setHost(System.getProperty("docker.engine.host", "172.26.84.15"));
		engine.setPortNumber(System.getProperty("docker.engine.port", "5500"));
		engine.setUserName("testuser");
		engine.setPassword(("PASSWORD_PLACEHOLDER"));
		container.setDockerEngine(engine);

		Installer installer = new Installer();

		DockerContainerBuildWorkflowDataImpl commonData = new DockerContainerBuildWorkflowDataImpl();
		commonData.setCurrentDockerContainerConstruction(container);

		DockerContainerBuildWorkflowDataWrapper wrapper = new DockerContainerBuildWorkflowDataWrapper();
		wrapper.setData(commonData);

		PushImageToRegistryExecuteStep step = new PushImageToRegistryExecuteStep(wrapper, installer);

		try {
			step.execute();
		} catch (ExecuteException e) {
			e.printStackTrace();
		}

		System.out.println("Exiting..");
		System.exit(0);

	}

}

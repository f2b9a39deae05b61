/*
 * Builds the image by one of two paths, chosen by comparing the engine's host with this machine's
 * address. The container, engine and temp location are read from the wrapper once, in the
 * constructor, so they must be set before the step is created. The remote-API path judges success
 * from the build's streamed output. The SSH path judges it from the exit status of a sudo docker
 * build run on the engine host.
 */
package com.mirebex.ia.docker.workflow;

import com.github.dockerjava.api.DockerClient;
import com.github.dockerjava.core.DockerClientBuilder;
import com.mirebex.ia.docker.datastructures.DockerContainer;
import com.mirebex.ia.docker.datastructures.DockerEngine;
import com.mirebex.ia.docker.utils.DockerEngineUtils;
import com.mirebex.ia.sshutils.SSHConfigSpec;
import com.mirebex.ia.sshutils.SSHUtils;
import com.mirebex.ia.workflow.AbstractExecuteStep;
import com.mirebex.ia.workflow.NullPrintStream;
import com.mirebex.ia.workflow.interfaces.ExecuteException;
import com.zerog.ia.installer.Installer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;

import unnamed.PasswordCipher;

/**
 * Builds the Docker image <container name>:<container version> (lowercased) on the engine from the
 * Dockerfile and resources that the copy step put in the temp location. An engine on this machine
 * gets them through its remote API; another host builds them there over SSH.
 */
public class BuildDockerImageExecuteStep extends AbstractExecuteStep {

	private DockerContainer container;
	private DockerEngine engine;
	private String tempLocation;
	private Installer installer;

	public BuildDockerImageExecuteStep(DockerContainerBuildWorkflowDataWrapper wrapper, Installer installer) {
		this.container = wrapper.getCommonData().getCurrentDockerContainerConstruction();
		this.engine = container.getDockerEngine();
		this.tempLocation = wrapper.getCommonData().getTempLocationToSaveDockerImage();
		this.installer = installer;
	}

	@Override
	public boolean doesThisStepOfferProgressPercentage() {
		return true;
	}

	public void execute() throws ExecuteException {
		// Both parts are lowercased; for example, name "MyApp" and version "1.0" give the tag
		// "myapp:1.0".
		String tag = container.getContainerName().toLowerCase() + ":" + container.getContainerVersion().toLowerCase();
		notifyStepUpdates(getDisplayName() + ": " + tag);
		// The comparison ignores case. Any other host string, including a local name that differs
		// from the reported address, takes the SSH path.
		if (DockerEngineUtils.getLocalLinuxIP().equalsIgnoreCase(engine.getHost())) {
			buildThroughRemoteApi(tag);
		} else {
			buildOverSSH(tag);
		}
		notifyStepUpdates(getDisplayName() + ": " + "Succeeded");
	}

	private void buildThroughRemoteApi(String tag) throws ExecuteException {
		String lastLine = "";
		boolean built = false;
		try {
			// Talks plain HTTP to the engine's host and port, and the temp folder is sent as the
			// build context.
			DockerClient dockerClient = DockerClientBuilder.getInstance("http://" + engine.getHost() + ":" + engine.getPortNumber()).build();
			InputStream response = dockerClient.buildImageCmd(new File(tempLocation)).withTag(tag).exec();
			BufferedReader reader = new BufferedReader(new InputStreamReader(response, "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				// Blank lines are skipped so that lastLine holds the last line with text, which
				// becomes the failure message.
				if (line.trim().length() > 0) {
					lastLine = line;
					// Success is recognised only from a line containing "Successfully built". A
					// stream that ends without one fails the step even if no exception occurred,
					// and with no output at all the message ends in an empty string.
					if (line.contains("Successfully built")) {
						built = true;
					}
					notifyStepUpdates(getDisplayName() + ": " + line);
				}
			}
			reader.close();
		} catch (Exception e) {
			throw new ExecuteException("Failure in building the Docker image " + tag + " : " + e.getMessage());
		}
		if (!built) {
			throw new ExecuteException("Failure in building the Docker image " + tag + " : " + lastLine);
		}
	}

	private void buildOverSSH(String tag) throws ExecuteException {
		if (!DockerEngineUtils.testSSHConnectionToDockerEngine(engine, installer)) {
			throw new ExecuteException("Could not establish SSH connection to Docker Engine");
		}
		// The decrypted password is used both to log in and as sudo's standard input inside
		// SSHUtils.
		String password = (String) PasswordCipher.decrypt(engine.getPassword(), installer);
		SSHConfigSpec spec = new SSHConfigSpec(engine.getHost(), engine.getUserName(), password);
		// The temp location path is used as-is on the engine host, so the build context must
		// already exist at the same path there.
		String command = "sudo docker build -t " + shellQuote(tag) + " " + shellQuote(tempLocation);
		int status;
		try {
			// Output is discarded. A status of -1 is not turned into an exception by this call; it
			// fails the check below like any other nonzero status.
			status = SSHUtils.executeSudoCommandWithStatus(spec, command, password, new NullPrintStream());
		} catch (Exception e) {
			throw new ExecuteException("Failure in building the Docker image " + tag + " : " + e.getMessage());
		}
		if (status != 0) {
			throw new ExecuteException("Failure in building the Docker image " + tag);
		}
	}

	private static String shellQuote(String value) {
		// Wraps the value in single quotes and turns each inner quote into '\''. For example, a'b
		// becomes 'a'\''b', which the remote shell reads back as a'b.
		return "'" + value.replace("'", "'\\''") + "'";
	}

	@Override
	public String getDisplayName() {
		return "Building Docker image";
	}
}

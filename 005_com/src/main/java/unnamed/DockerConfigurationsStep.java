/*
 * Build step that writes every Docker configuration's Dockerfile from the project's stored data.
 * Listeners hear a start event, one message per configuration, then success or failure. An empty
 * list succeeds at once.
 */
package unnamed;

import com.mirebex.ia.docker.utils.DockerFileIOUtils;
import com.zerog.ia.designer.build.DockerContainerBuildConfiguration;
import com.zerog.ia.installer.Installer;

import java.util.List;

/**
 * Prepares the Docker build configurations of a project: writes each configuration's Dockerfile
 * from the contents stored in the project, so the build steps read what the project holds.
 */
public class DockerConfigurationsStep extends GeneralStep {

	private final List<DockerContainerBuildConfiguration> configurations;

	public DockerConfigurationsStep(List<DockerContainerBuildConfiguration> configurations, Installer installer) {
		this.configurations = configurations;
	}

	public void execute() throws Exception {
		// Stops at the first Dockerfile that fails to write, so later configurations are left
		// unwritten. Listeners are told of the failure before the exception is thrown.
		notifyStepStartedToListeners();
		for (DockerContainerBuildConfiguration configuration : configurations) {
			notifyMessageToListeners("Preparing " + configuration.getNameOfConfiguration());
			if (!DockerFileIOUtils.writeAndSaveToDockerFile(configuration.getDockerFileData())) {
				notifyStepFailedToListeners();
				throw new Exception("Could not write the Docker file of " + configuration.getNameOfConfiguration());
			}
		}
		notifyStepSucceededToListeners();
	}

	public String getLabel() {
		return "Preparing Docker Build Configurations";
	}
}

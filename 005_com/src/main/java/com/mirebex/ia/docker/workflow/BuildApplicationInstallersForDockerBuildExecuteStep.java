/*
 * Runs an external build program on the enclosing project. If the program exits with status 0, the
 * image's installers that are flagged as this project's own are added to the shared resource list.
 * The build's combined output is passed on line by line as step updates. A launch, read or wait
 * failure, or a nonzero exit, ends the step with ExecuteException before the resource list is
 * touched.
 */
package com.mirebex.ia.docker.workflow;

import com.mirebex.ia.docker.datastructures.DockerApplicationInstaller;
import com.mirebex.ia.workflow.AbstractExecuteStep;
import com.mirebex.ia.workflow.interfaces.ExecuteException;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.util.ZGPathManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

/**
 * Builds this project's installers that go into the image: runs the build command on the
 * enclosing project (it builds without a GUI) and adds each built installer to the resources that are
 * copied to the engine.
 */
public class BuildApplicationInstallersForDockerBuildExecuteStep extends AbstractExecuteStep {

	private DockerContainerBuildWorkflowDataWrapper wrapper;
	private String buildExecutablePath;
	private Installer installer;

	public BuildApplicationInstallersForDockerBuildExecuteStep(DockerContainerBuildWorkflowDataWrapper wrapper, String buildExecutablePath,
			Installer installer) {
		this.wrapper = wrapper;
		this.buildExecutablePath = buildExecutablePath;
		this.installer = installer;
	}

	@Override
	public boolean doesThisStepOfferProgressPercentage() {
		return true;
	}

	public void execute() throws ExecuteException {
		notifyStepUpdates(getDisplayName() + ": " + "Started");
		String project = wrapper.getCommonData().getLocationOfEnclosingInstaller();
		int exitCode;
		try {
			// The project path is the only argument. Merging standard error into standard output
			// lets one reader drain the process, so it cannot stall on an unread error pipe.
			Process process = new ProcessBuilder(buildExecutablePath, project).redirectErrorStream(true).start();
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line;
			while ((line = reader.readLine()) != null) {
				notifyStepUpdates(getDisplayName() + ": " + line);
			}
			// waitFor is reached only after the output hits end of stream, so the exit code is
			// read once the process has closed its output.
			exitCode = process.waitFor();
		} catch (Exception e) {
			throw new ExecuteException("Failure in building the installers of " + project + " : " + e.getMessage());
		}
		if (exitCode != 0) {
			throw new ExecuteException("Failure in building the installers of " + project + " : exit code " + exitCode);
		}
		List<DockerApplicationInstaller> installers = wrapper.getCommonData().getCurrentDockerContainerConstruction().getDockerImage()
				.getAppInstalllationInformation().getInstallers();
		for (DockerApplicationInstaller applicationInstaller : installers) {
			// Installers not flagged isThisInstaller are skipped. Each flagged path is added after
			// ZGPathManager substitution, in list order.
			if (applicationInstaller.isThisInstaller()) {
				wrapper.getCommonData().getResourceList().add(ZGPathManager.getInstance().getSubstitutedFilePath(applicationInstaller.getLocationOfInstaller()));
			}
		}
		notifyStepUpdates(getDisplayName() + ": " + "Succeeded");
	}

	@Override
	public String getDisplayName() {
		return "Building application installers";
	}
}

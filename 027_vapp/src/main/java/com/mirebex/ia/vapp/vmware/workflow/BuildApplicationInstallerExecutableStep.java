/*
 * Runs an external build command on the enclosing project and forwards each line of its output as
 * a step update. The step fails when the command is missing, cannot start or exits non-zero. The
 * vm and installer fields only label the first progress message, and the project location comes
 * from the shared workflow data.
 */
package com.mirebex.ia.vapp.vmware.workflow;

import com.mirebex.ia.vapp.datastructures.interfaces.VirtualMachineEntity;
import com.mirebex.ia.workflow.AbstractExecuteStep;
import com.mirebex.ia.workflow.interfaces.ExecuteException;
import com.zerog.ia.installer.Installer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Builds the installers of the enclosing project with the designer's build command, so the
 * appliance is made from the project as it is now.
 */
public class BuildApplicationInstallerExecutableStep extends AbstractExecuteStep {

	private final VirtualMachineEntity vm;
	private final VMWareVirtualAppWorkflowDataWrapper workflowData;
	private final String buildExecutablePath;
	private final Installer installer;

	public BuildApplicationInstallerExecutableStep(VirtualMachineEntity vm, VMWareVirtualAppWorkflowDataWrapper workflowData,
			String buildExecutablePath, Installer installer) {
		this.vm = vm;
		this.workflowData = workflowData;
		this.buildExecutablePath = buildExecutablePath;
		this.installer = installer;
	}

	public void execute() throws ExecuteException {
		String project = workflowData.getCommonData().getLocationOfEnclosingInstaller();
		// Checked before starting the process, so a missing or non-executable path gives a clear
		// message instead of an IOException from start.
		if (!new File(buildExecutablePath).canExecute()) {
			throw new ExecuteException("No build command at " + buildExecutablePath);
		}
		notifyStepUpdates("Building " + installer.getInstallerName() + " for " + vm.getName());
		try {
			// The project location is the only argument. Standard error is merged into standard
			// output so that one reader drains everything; an undrained pipe could block the child
			// process.
			Process build = new ProcessBuilder(buildExecutablePath, project).redirectErrorStream(true).start();
			try (BufferedReader out = new BufferedReader(new InputStreamReader(build.getInputStream()))) {
				for (String line = out.readLine(); line != null; line = out.readLine()) {
					notifyStepUpdates(line);
				}
			}
			// Called only after the output has reached end of stream, so waitFor cannot hang on a
			// child that is stalled writing to a full pipe.
			if (build.waitFor() != 0) {
				throw new ExecuteException("The build of " + project + " ended with status " + build.exitValue());
			}
		} catch (IOException | InterruptedException e) {
			throw new ExecuteException("Could not build " + project + " : " + e.getMessage());
		}
	}

	public boolean doesThisStepOfferProgressPercentage() {
		return false;
	}

	public String getDisplayName() {
		return "Build Application Installer";
	}
}

/*
 * Base for workflow steps that act on the guest VM over SSH. Subclasses call runOnGuest,
 * copyToGuest and installPackage. Each of these takes the connection settings from the shared
 * ApplianceSettings on every call and turns SSH and I/O failures into ExecuteException messages
 * that start with the step's display name.
 */
package com.mirebex.ia.vapp.vmware.workflow;

import com.jcraft.jsch.JSchException;
import com.mirebex.ia.sshutils.RemoteExecutionException;
import com.mirebex.ia.sshutils.SSHConfigSpec;
import com.mirebex.ia.sshutils.SSHUtils;
import com.mirebex.ia.workflow.AbstractExecuteStep;
import com.mirebex.ia.workflow.interfaces.ExecuteException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;

/**
 * A step that works on the guest VM over SSH, as the baseline VM's root user.
 */
abstract class AbstractGuestExecutableStep extends AbstractExecuteStep {

	protected final VMWareVirtualAppWorkflowDataWrapper workflowData;

	AbstractGuestExecutableStep(VMWareVirtualAppWorkflowDataWrapper workflowData) {
		this.workflowData = workflowData;
	}

	/**
	 * Read on every call rather than cached, so the next command sees any change to the shared SSH
	 * settings.
	 */
	protected SSHConfigSpec guest() {
		return workflowData.getCommonData().getSSHConfi();
	}

	/** Runs a command on the guest; its output goes to the build messages. */
	protected int runOnGuest(String command) throws ExecuteException {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		try {
			int status = SSHUtils.executeCommand(guest(), command, new PrintStream(output, true));
			// Output is gathered in memory and posted once, trimmed, after the command ends;
			// nothing is posted when the command prints nothing.
			if (output.size() > 0) {
				notifyStepUpdates(output.toString().trim());
			}
			// A non-zero exit status is returned, not thrown; the caller decides whether it is a
			// failure.
			return status;
		} catch (IOException | JSchException | RemoteExecutionException e) {
			throw new ExecuteException(getDisplayName() + ": " + command + " : " + e.getMessage());
		}
	}

	/** Copies a local file to the guest. */
	protected void copyToGuest(String localFile, String remoteFile) throws ExecuteException {
		// Checked locally first, so a missing path or a directory fails with a clear message
		// before any connection is made.
		if (!new File(localFile).isFile()) {
			throw new ExecuteException(getDisplayName() + ": no file " + localFile);
		}
		try {
			SSHUtils.copyLocalFileToRemoteMachine(guest(), localFile, remoteFile);
		} catch (IOException | JSchException e) {
			throw new ExecuteException(getDisplayName() + ": copying " + localFile + " : " + e.getMessage());
		}
	}

	/** Installs a package with the guest's package manager (yum on CentOS, apt-get on Ubuntu). */
	protected int installPackage(String name) throws ExecuteException {
		try {
			String flavor = com.mirebex.ia.vi.vmware.util.VAppUtils.findLinuxFlavor(guest());
			// Any flavor other than "ubuntu" uses yum. Example: installPackage("perl") on Ubuntu
			// runs DEBIAN_FRONTEND=noninteractive apt-get -y install perl, which keeps apt-get
			// from stopping at prompts.
			return runOnGuest(("ubuntu".equals(flavor) ? "DEBIAN_FRONTEND=noninteractive apt-get -y install " : "yum -y install ") + name);
		} catch (IOException | JSchException | RemoteExecutionException e) {
			throw new ExecuteException(getDisplayName() + ": " + e.getMessage());
		}
	}

	public boolean doesThisStepOfferProgressPercentage() {
		return false;
	}
}

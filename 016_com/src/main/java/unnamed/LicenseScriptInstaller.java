/*
 * Installs the appliance's licence scripts over SSH. Each script is copied from a class-path
 * resource to a local temp file, uploaded into DIR and made owner-only executable, and an optional
 * follow-up command runs after it. installAllLicenseScripts installs the check script before the
 * daemon script. Every failure reaches the caller as an ExecuteException that names the script.
 */
package unnamed;

import com.jcraft.jsch.JSchException;
import com.mirebex.ia.sshutils.RemoteExecutionException;
import com.mirebex.ia.sshutils.SSHConfigSpec;
import com.mirebex.ia.sshutils.SSHUtils;
import com.mirebex.ia.workflow.NullPrintStream;
import com.mirebex.ia.workflow.interfaces.ExecuteException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Puts the licence check of an appliance on the guest under /etc/.iaLicenseChk_daemon_dir: the
 * check script, which tests the licence stamp, and the daemon script, which cron runs to halt an
 * appliance whose licence does not hold.
 */
public class LicenseScriptInstaller {

	/**
	 * The trailing slash is needed because script names are appended directly.
	 */
	private static final String DIR = "/etc/.iaLicenseChk_daemon_dir/";

	public void installAllLicenseScripts(SSHConfigSpec spec) throws ExecuteException {
		installLicenseCheckScript(spec);
		installLicenseDaemonScript(spec);
	}

	public void installLicenseCheckScript(SSHConfigSpec spec) throws ExecuteException {
		install(spec, "licenseCheck.sh", null);
	}

	public void installLicenseDaemonScript(SSHConfigSpec spec) throws ExecuteException {
		// After chmod, the uploaded daemon script is run with the argument "install".
		install(spec, "licenseChkDaemon.sh", DIR + "licenseChkDaemon.sh install");
	}

	private void install(SSHConfigSpec spec, String script, String then) throws ExecuteException {
		try (InputStream in = LicenseScriptInstaller.class.getResourceAsStream("/com/mirebex/ia/vapp/licensing/" + script)) {
			// The temp file name ends with the script's name, for example ia_1234licenseCheck.sh.
			File local = File.createTempFile("ia_", script);
			Files.copy(in, local.toPath(), StandardCopyOption.REPLACE_EXISTING);
			// mkdir -p does not fail when the folder already exists, so installing again works.
			SSHUtils.executeCommand(spec, "mkdir -p " + DIR, new NullPrintStream());
			SSHUtils.copyLocalFileToRemoteMachine(spec, local.getPath(), DIR + script);
			local.delete();
			// Joining with && makes the follow-up run only if chmod succeeds. A non-zero status of
			// the whole line becomes an ExecuteException carrying that status.
			int status = SSHUtils.executeCommand(spec, "chmod 700 " + DIR + script + (then != null ? " && " + then : ""), new NullPrintStream());
			if (status != 0) {
				throw new ExecuteException("Could not install " + script + " (status " + status + ")");
			}
		} catch (IOException | JSchException | RemoteExecutionException e) {
			// Local I/O, SSH session and remote command failures are all reported as one
			// ExecuteException type with the cause's message.
			throw new ExecuteException("Could not install " + script + " : " + e.getMessage());
		}
	}
}

/*
 * Prepares a remote appliance over SSH with licensing state. execute() checks the remote host for
 * two license scripts and installs whichever are absent. It then runs a generated shell script
 * that creates the licensing directory and its three files, and fills the date and message files
 * with Base64-encoded values chosen by LicenseMode and trialMode. Last it hashes those two files
 * into the digests file. Each file is unlocked, appended to and locked again, so the calls must
 * run in this order: directories, date info, message, digests.
 */
package com.mirebex.ia.vapp.vmware.workflow;

import com.mirebex.ia.signing.Base64Utils;
import com.mirebex.ia.sshutils.RemoteExecutionException;
import com.mirebex.ia.sshutils.SSHConfigSpec;
import com.mirebex.ia.sshutils.SSHUtils;
import com.mirebex.ia.workflow.AbstractExecuteStep;
import com.mirebex.ia.workflow.enums.ExecutableItemType;
import com.mirebex.ia.workflow.interfaces.ExecuteException;
import com.mirebex.ia.workflow.interfaces.WorkflowCommonData;
import com.jcraft.jsch.JSchException;
import com.zerog.ia.installer.Installer;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import unnamed.ApplianceSettings;
import unnamed.LicenseMode;
import unnamed.LicenseScriptInstaller;

/**
 * A single workflow step. Its settings come from the shared workflow data, and its remote commands
 * all use the step's sshExecutionContext.
 */
public class CheckApplianceForEvaluationOrBetaModeExecutableStep extends AbstractExecuteStep {

	private ApplianceSettings applianceSettings;
	/**
	 * Consulted only when LicenseMode reports none of licensed, beta or evaluation; it then
	 * chooses between a 10-day expiry and the fixed far-future date.
	 */
	private boolean trialMode = false;

	/**
	 * These byte tables are not text as they stand; writeMessageFile turns each one into the
	 * message string through Installer.formatPath and then Base64-encodes it.
	 */
	private static final byte[] betaMessageBytes = new byte[] {  
		94, 101, 114, 37, 104, 119, 105, 46, 97, 124, 124, 113, 100, 99, 126, 105,  112, 39, 126, 121, 
		99, 97, 104, 35, 98, 37, 96, 96, 116, 101, 47, 114, 97, 112, 125, 111, 
		99, 110, 37, 98, 97, 39, 68, 102, 127, 115, 97, 98, 101, 72, 101, 124, 
		118, 96, 99, 117, 108, 33, 51, 48, 52, 51, 33, 36, 94, 127, 115, 96, 
		110, 100, 115, 101, 36, 111, 34, 96, 96, 98, 101, 111, 121, 96, 34, 101, 100, 99, 41, 119, 
		101, 98, 96, 116, 126, 97, 112, 37, 115, 110, 117, 115, 41, 124, 112, 97, 96, 117, 99, 113,
		40, 35, 66, 101, 96, 112, 110, 98, 113, 32, 114, 96, 101, 98, 117, 72, 103, 105, 110, 113, 
		108, 124, 97, 116, 99, 110, 121, 112, 102, 127, 96, 46, 111, 105, 99, 34, 101, 102, 96, 113, 
		116, 37, 114, 112, 113, 96, 103, 110, 121, 99, 101, 96, 41, 76, 100, 126, 117, 98, 98, 101, 67, 
		96, 117, 114, 97, 96, 117, 111, 41
	};

	private static final byte[] evaluationMessageBytes = new byte[] {
		94, 101, 114, 37, 104, 119, 105, 46, 97, 124, 124, 113, 100, 99, 126, 105, 112, 39, 126, 121, 
		99, 97, 104, 35, 98, 101, 32, 96, 116, 101, 111, 114, 97, 112, 109, 111, 99, 46, 117, 98, 113, 
		103, 100, 102, 127, 115, 97, 114, 101, 104, 37, 124, 102, 112, 115, 101, 108, 97, 35, 96, 100,
		35, 65, 100, 126, 127, 99, 96, 110, 68, 99, 117, 116, 111, 98, 112, 96, 34, 53, 63, 57, 48, 34,
		37, 84, 115, 121, 103, 101, 98, 112, 100, 46, 97, 32, 101, 99, 110, 101, 99, 121, 108, 32, 97, 
		96, 101, 35, 113, 104, 99, 98, 117, 112, 96, 126, 34, 113, 96, 114, 112, 37, 114, 117, 104, 103,
		121, 110, 113, 44, 44, 65, 100, 99, 126, 105, 96, 118, 47, 112, 110, 111, 105, 115, 66, 101, 
		102, 96, 116, 101, 114, 101, 116, 99, 105, 119, 117, 98, 126, 101, 47, 110, 111, 105, 36, 97,
		101, 108, 113, 118, 37, 112, 126, 113, 96, 103, 110, 121, 99, 101, 96, 41, 76, 100, 126, 117, 
		98, 98, 101, 67, 96, 117, 114, 97, 96, 117, 111, 41
	};

	private static final byte[] licensedMessageBytes = new byte[] {
		94, 103, 110, 121, 35, 126, 101, 115, 121, 124, 96, 100, 37, 111, 114, 113, 96, 109, 111, 99, 110,
		101, 34, 113, 103, 116, 38, 111, 115, 97, 98, 117, 104, 101, 44, 118, 96, 115, 101, 44, 97, 99, 32, 
		116, 99, 97, 100, 110, 111, 99, 112, 101, 99, 33, 117, 108, 112, 112, 110, 100, 101, 34, 105, 96,
		40, 69, 96, 115, 113, 104, 96, 100, 79, 105, 114, 117, 96, 96, 126, 111, 41, 36, 81, 101, 108, 33, 
		102, 117, 96, 101, 120, 100, 112, 110, 101, 98, 37, 120, 103, 121, 110, 97, 108, 44, 97, 100, 115, 
		46, 105, 112, 118, 111, 112, 110, 111, 41, 35, 82, 101, 102, 96, 116, 101, 35, 110, 101, 99, 121, 
		108, 110, 117, 32, 126, 97, 96, 104, 116, 73, 103, 96, 100, 117, 100, 113, 101, 114, 99, 96, 115, 
		113, 103, 112, 101, 35, 110, 97, 105, 44, 96, 96, 97, 112, 124, 33, 101, 100, 98, 105, 102, 112, 99, 
		105, 104, 36
	};

	/**
	 * Message source used when LicenseMode matches none of licensed, beta or evaluation.
	 */
	private static final byte[] defaultMessageBytes = new byte[] {
		68, 69, 67, 78, 69, 83, 73, 76
	};

	public CheckApplianceForEvaluationOrBetaModeExecutableStep(WorkflowCommonData commonData,  boolean trialMode) {
		// The cast fails with ClassCastException if the common data holds anything other than
		// ApplianceSettings.
		this.applianceSettings = (ApplianceSettings) commonData.getData();
		this.trialMode = trialMode;
	}

	public void execute()
			throws ExecuteException {
		SSHConfigSpec sshConf =  applianceSettings.getSSHConfi();
		String lsCmd = "ls -l ";

		try {
			// ls exits with 0 only when the path exists, so any non-zero status, including a
			// permission error, counts as a missing script.
			int iExists = SSHUtils.executeCommandWithStatus(sshConf,lsCmd + "/etc/.iaLicenseChk_daemon_dir/licenseCheck.sh",sshExecutionContext);
			boolean iaLicenseCheckScriptExists = iExists == 0;

			int idExists = SSHUtils.executeCommandWithStatus(sshConf,lsCmd+"/etc/.iaLicenseChk_daemon_dir/licenseChkDaemon.sh",sshExecutionContext);
			boolean iaLicenseDaemonScriptExists = idExists == 0;

			// Installs only the missing script or scripts; when both exist, nothing is
			// reinstalled.
			if (!iaLicenseCheckScriptExists && !iaLicenseDaemonScriptExists) {
				installAllLicenseScripts(sshConf);
			} else if (!iaLicenseCheckScriptExists) {
				installLicenseCheckScript(sshConf);
			} else if (!iaLicenseDaemonScriptExists) {
				installDaemonScript(sshConf);
			}

			// Must run before the write steps, because those chattr and chmod the licensing files
			// and would fail if the files did not exist.
			prepareLicensingDirectories(sshConf);
			writeDateInfo(sshConf);
			writeMessageFile(sshConf);
			writeDigests(sshConf);

		} catch (IOException e) {
			// The three exception types are handled the same way; only the message text is carried
			// into ExecuteException, not the original exception.
			System.err.println(e.getMessage());
			throw new ExecuteException(e.getMessage());
		} catch (JSchException e) {
			System.err.println(e.getMessage());
			throw new ExecuteException(e.getMessage());
		} catch (RemoteExecutionException e) {
			System.err.println(e.getMessage());
			throw new ExecuteException(e.getMessage());
		}
	}

	private void installAllLicenseScripts(SSHConfigSpec sshConf)
			throws ExecuteException {
		LicenseScriptInstaller iafilesdir = new LicenseScriptInstaller();
		iafilesdir.installAllLicenseScripts(sshConf);
	}

	private void installDaemonScript(SSHConfigSpec sshConf)
			throws ExecuteException {
		LicenseScriptInstaller iafilesdir = new LicenseScriptInstaller();
		iafilesdir.installLicenseDaemonScript(sshConf);
	}

	private void installLicenseCheckScript(SSHConfigSpec sshConf)
			throws ExecuteException {
		LicenseScriptInstaller iafilesdir = new LicenseScriptInstaller();
		iafilesdir.installLicenseCheckScript(sshConf);
	}

	private void prepareLicensingDirectories(SSHConfigSpec sshConf)
			throws IOException, JSchException, RemoteExecutionException {
		String tmpScriptName = "ia_tmpCreateDir.sh";
		// Each test creates a directory or file only if it is absent, so rerunning the script
		// leaves existing contents alone.
		String result =
				"#!/bin/sh\n"
						+ "if [ ! -d /etc/ppaviaxiv ] ; then\n"
						+ "     mkdir /etc/ppaviaxiv\n"
						+ "fi\n"

						+ "if [ ! -d /etc/ppaviaxiv/licensing ] ; then\n"
						+ "     mkdir /etc/ppaviaxiv/licensing\n"
						+ "fi\n"

						+ "if [ ! -f /etc/ppaviaxiv/licensing/.dateInfo ] ; then\n"
						+ "     touch /etc/ppaviaxiv/licensing/.dateInfo\n"
						+ "fi\n"

						+ "if [ ! -f /etc/ppaviaxiv/licensing/.message ] ; then\n"
						+ "     touch /etc/ppaviaxiv/licensing/.message\n"
						+ "fi\n"

						+ "if [ ! -f /etc/ppaviaxiv/licensing/.digests ] ; then\n"
						+ "     touch /etc/ppaviaxiv/licensing/.digests\n"
						+ "fi\n";


		File localTempScript = new File(System.getProperty("java.io.tmpdir") + File.separator + tmpScriptName);

		FileWriter tscriptfileWriter = new FileWriter(localTempScript);
		BufferedWriter tbufferedWriter = new BufferedWriter(tscriptfileWriter);
		tbufferedWriter.write(result);
		tbufferedWriter.flush();
		tbufferedWriter.close();

		// The script is written locally, copied to /tmp, made executable and run there, and then
		// both copies are removed.
		SSHUtils.copyLocalFileToRemoteMachine(sshConf, localTempScript.getAbsolutePath(), "/tmp/" + tmpScriptName);
		String command = "chmod ugo+x /tmp/" + tmpScriptName; 
		SSHUtils.executeCommand(sshConf, command, sshExecutionContext );
		SSHUtils.executeShellScript(sshConf, tmpScriptName , "/tmp",sshExecutionContext);
		command = "rm -rf /tmp/" +  tmpScriptName;
		SSHUtils.executeCommand(sshConf, command, sshExecutionContext); //Delete the scripts from temp folder.
		localTempScript.delete();
	}

	private void writeDateInfo(SSHConfigSpec sshConf)
			throws FileNotFoundException, IOException, JSchException, RemoteExecutionException {
		// A fresh calendar holding the current time; the expiry getters add days to it in place,
		// so it is used for only one expiry per call.
		Calendar calendar = GregorianCalendar.getInstance();

		// make file writable...
		makeFileWritable(sshConf, "/etc/ppaviaxiv/licensing/.dateInfo");

		// Lines are appended with >>, so each run adds another set of keys to the file instead of
		// replacing the earlier ones.
		SSHUtils.executeCommand(sshConf, "echo -e \"vapp.build.date=" + encodeBase64(getBuildDate()) + "\" >> " + "/etc/ppaviaxiv/licensing/.dateInfo", sshExecutionContext );
		SSHUtils.executeCommand(sshConf, "echo -e \"vapp.license.type=" + encodeBase64(getLicenseType()) + "\" >> " + "/etc/ppaviaxiv/licensing/.dateInfo", sshExecutionContext);
		// Licensed mode writes no expiration line at all; beta gets 45 days and evaluation 10 days
		// from now.
		if (!LicenseMode.isLicensed()) {
			if (LicenseMode.isBeta()) /* beta */ {
				SSHUtils.executeCommand(sshConf, "echo -e \"vapp.expiration.date=" + encodeBase64(getEvaluationExpirationDate(calendar)) + "\" >> " + "/etc/ppaviaxiv/licensing/.dateInfo", sshExecutionContext);
			} else if (LicenseMode.isEvaluation()) /* evaluation */ {
				SSHUtils.executeCommand(sshConf, "echo -e \"vapp.expiration.date=" + encodeBase64(getTrialExpirationDate(calendar)) + "\" >> " + "/etc/ppaviaxiv/licensing/.dateInfo", sshExecutionContext);
				}	else {
				if (trialMode) {
					SSHUtils.executeCommand(sshConf, "echo -e \"vapp.expiration.date=" + encodeBase64(getTrialExpirationDate(calendar)) + "\" >> " + "/etc/ppaviaxiv/licensing/.dateInfo", sshExecutionContext);
				} else {
					// A non-trial run with no recognised mode gets this fixed date instead of one
					// computed from the calendar.
					SSHUtils.executeCommand(sshConf, "echo -e \"vapp.expiration.date=" + encodeBase64("12/31/9999") + "\" >> " + "/etc/ppaviaxiv/licensing/.dateInfo", sshExecutionContext);
				}
			}
		}
		// Re-locks the file after appending so it is read-only and immutable until the next
		// makeFileWritable.
		lockFile(sshConf, "/etc/ppaviaxiv/licensing/.dateInfo");
	}

	/**
	 * chattr -i has to come first: chmod on an immutable file fails, even for root.
	 */
	private void makeFileWritable(SSHConfigSpec sshConf, String filePath) throws IOException, JSchException, RemoteExecutionException {
		String chAttrCmd = "chattr -i ";
		String chModCmd = "chmod 600 ";

		SSHUtils.executeCommand(sshConf, chAttrCmd+filePath, sshExecutionContext);
		SSHUtils.executeCommand(sshConf, chModCmd+filePath, sshExecutionContext);
	}

	private String getLicenseType() {

		// Beta is checked before evaluation, and "licensed" is returned whenever neither holds,
		// even if LicenseMode.isLicensed() is false.
		if (LicenseMode.isBeta()) /*beta*/ {
			return "beta";
		} else if (LicenseMode.isEvaluation()) /*evaluation*/ {
			return "evaluation";
		}
		return "licensed";
	}

	private void writeMessageFile(SSHConfigSpec sshConf) 
			throws IOException, JSchException, RemoteExecutionException {
		// make file writable...
		makeFileWritable(sshConf, "/etc/ppaviaxiv/licensing/.message");

		// Licensed is checked first here, unlike getLicenseType, so a licensed mode gets the
		// licensed message even if beta or evaluation also report true.
		if (LicenseMode.isLicensed()) {
			SSHUtils.executeCommand(sshConf, "echo -e \"" + encodeBase64(Installer.formatPath(licensedMessageBytes)) + "\" >> " + "/etc/ppaviaxiv/licensing/.message", sshExecutionContext);
		} else if (LicenseMode.isBeta()) /*beta*/ {
			SSHUtils.executeCommand(sshConf, "echo -e \"" + encodeBase64(Installer.formatPath(betaMessageBytes)) + "\" >> " + "/etc/ppaviaxiv/licensing/.message", sshExecutionContext);
		} else if (LicenseMode.isEvaluation()) /*evaluation*/ {
			SSHUtils.executeCommand(sshConf, "echo -e \"" + encodeBase64(Installer.formatPath(evaluationMessageBytes)) + "\" >> " + "/etc/ppaviaxiv/licensing/.message", sshExecutionContext);
		} else {
			SSHUtils.executeCommand(sshConf, "echo -e \"" + encodeBase64(Installer.formatPath(defaultMessageBytes)) + "\" >> " + "/etc/ppaviaxiv/licensing/.message", sshExecutionContext);
		}
		lockFile(sshConf, "/etc/ppaviaxiv/licensing/.message");
	}

	/**
	 * Must run after writeDateInfo and writeMessageFile so that the hashes cover their final
	 * contents; lockFile changes only mode and attributes, not content, so the hashes stay valid.
	 */
	private void writeDigests(SSHConfigSpec sshConf) 
			throws IOException, JSchException, RemoteExecutionException {
		// make digest file writable...
		makeFileWritable(sshConf, "/etc/ppaviaxiv/licensing/.digests");
		appendDigest(sshConf, "/etc/ppaviaxiv/licensing/.dateInfo");
		appendDigest(sshConf, "/etc/ppaviaxiv/licensing/.message");
		// now lock the digests file
		lockFile(sshConf, "/etc/ppaviaxiv/licensing/.digests");
	}

	private void appendDigest(SSHConfigSpec sshConf, String filePath)
			throws IOException, JSchException, RemoteExecutionException {
		// openssl dgst writes one line per file, naming the algorithm and path followed by the hex
		// SHA-1, and each call appends a new line.
		SSHUtils.executeCommand(sshConf, "openssl dgst -sha1 " + filePath + " >> " + "/etc/ppaviaxiv/licensing/.digests", sshExecutionContext);
	}

	private void lockFile(SSHConfigSpec sshConf, String filePath) 
			throws IOException, JSchException, RemoteExecutionException {
		// chmod 440 runs before chattr +i because the mode cannot be changed once the file is
		// immutable.
		String chModCmd = "chmod 440 ";
		String chAttrCmd = "chattr +i ";

		SSHUtils.executeCommand(sshConf, chModCmd+filePath, sshExecutionContext);
		SSHUtils.executeCommand(sshConf, chAttrCmd+filePath, sshExecutionContext);
	}

	private String getBuildDate() {
		return getDateAndTime(GregorianCalendar.getInstance());
	}

	private String getTrialExpirationDate(Calendar calendar) {
		// Changes the caller's calendar in place. Calendar carries into the next month when
		// needed, so the 25th of a 31-day month plus 10 days gives the 4th of the next month.
		calendar.add(Calendar.DATE, 10);
		return getDateAndTime(calendar);
	}

	private String getEvaluationExpirationDate(Calendar calendar) {
		// Used for beta mode; like the trial getter it moves the passed calendar forward, here by
		// 45 days.
		calendar.add(Calendar.DATE, 45);
		return getDateAndTime(calendar);
	}

	private String encodeBase64(String str) {
		return Base64Utils.encode(str);
	}

	public static String getDateAndTime(Calendar calendar) {
		// Only month, day and year are kept, in the default time zone. A new formatter is made on
		// each call because SimpleDateFormat must not be shared across threads.
		DateFormat format = new SimpleDateFormat("MM/dd/yyyy");
		return format.format(calendar.getTime());
	}

	@Override
	public ExecutableItemType getTypeOfItem() {
		// The step is reported to the workflow as a single step, not a group of items.
		return ExecutableItemType.SINGLE_STEP;
	}

	@Override
	public String getDisplayName() {
		return "Setting up Appliance";
	}

	@Override
	public boolean doesThisStepOfferProgressPercentage() {
		// The step gives no percentage, so the workflow cannot show fine-grained progress while
		// the SSH commands run.
		return false;
	}

}

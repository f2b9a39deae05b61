/*
 * installSelf resolves the script through getResolvedScript, writes it to a temporary .bat or .sh
 * file, and starts it with cmd /c or /bin/sh, choosing by the file separator. When waitForProcess
 * is false it returns at once, and the result variables keep their old values. Otherwise two
 * background threads drain standard output and standard error into memory, both are joined before
 * the exit code is read, and setResultVariable stores the three results.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.Action;
import com.zerog.ia.installer.IAStatus;
import com.zerog.util.IAResourceBundle;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.ClassInfoManager;

/**
 * Runs a script text that the project holds: its variables are substituted, it is written to a
 * temporary file and run by the platform's shell (sh, or cmd on Windows). When the install waits
 * for it, its output, error output and exit code go to the three named variables.
 */
public class ExecuteScript extends Action {

	public String script;
	public String comment;
	public String title;
	public String dialogLabel = IAResourceBundle.getValue("Designer.Customizer.executingInstScript");
	/**
	 * Result names are written with their $ delimiters and passed through
	 * VariableManager.stripDelimiters before storing; a null or blank name means that result is
	 * not stored.
	 */
	public String stdoutVar = "$EXECUTE_STDOUT$";
	public String stderrVar = "$EXECUTE_STDERR$";
	public String exitCodeVar = "$EXECUTE_EXITCODE$";
	public boolean waitForProcess = true;
	public boolean pleaseWaitConsole = true;
	public boolean showIndeterminateDialog;
	/**
	 * When false, getResolvedScript leaves a $NAME$ token whose variable is unknown in place
	 * instead of handing it to substitute.
	 */
	public boolean substituteUnknownVariable = true;

	static {
		ClassInfoManager.register(ExecuteScript.class, "Execute Script/Batch file", null);
	}

	public static String[] getSerializableProperties() {
		return new String[] {"script", "comment", "title", "dialogLabel", "stdoutVar", "stderrVar", "exitCodeVar", "waitForProcess", "pleaseWaitConsole", "showIndeterminateDialog", "substituteUnknownVariable", "shouldUninstall"};
	}

	public String getScript() { return script; }
	public void setScript(String script) { this.script = script; }
	public String getComment() { return comment; }
	public void setComment(String comment) { this.comment = comment; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getDialogLabel() { return dialogLabel; }
	public void setDialogLabel(String dialogLabel) { this.dialogLabel = dialogLabel; }
	public String getStdoutVar() { return stdoutVar; }
	public void setStdoutVar(String stdoutVar) { this.stdoutVar = stdoutVar; }
	public String getStderrVar() { return stderrVar; }
	public void setStderrVar(String stderrVar) { this.stderrVar = stderrVar; }
	public String getExitCodeVar() { return exitCodeVar; }
	public void setExitCodeVar(String exitCodeVar) { this.exitCodeVar = exitCodeVar; }
	public boolean getWaitForProcess() { return waitForProcess; }
	public void setWaitForProcess(boolean waitForProcess) { this.waitForProcess = waitForProcess; }
	public boolean getPleaseWaitConsole() { return pleaseWaitConsole; }
	public void setPleaseWaitConsole(boolean pleaseWaitConsole) { this.pleaseWaitConsole = pleaseWaitConsole; }
	public boolean getShowIndeterminateDialog() { return showIndeterminateDialog; }
	public void setShowIndeterminateDialog(boolean showIndeterminateDialog) { this.showIndeterminateDialog = showIndeterminateDialog; }
	public boolean isSubstituteUnknownVariable() { return substituteUnknownVariable; }
	public void setSubstituteUnknownVariable(boolean substituteUnknownVariable) { this.substituteUnknownVariable = substituteUnknownVariable; }

	public String getVisualNameSelf() {
		return "Execute Script: " + (comment == null || comment.trim().equals("") ? "<no comment>" : comment);
	}

	public static boolean canBePreAction() {
		return true;
	}

	public static boolean canBePostAction() {
		return true;
	}

	/** The script with its variables in place; unknown ones become "" or, when not wanted, stay as written. */
	public String getResolvedScript() {
		if (script == null)
			return "";
		if (substituteUnknownVariable)
			return variables.substitute(script);
		// Matches $NAME$ tokens whose name has no $ or whitespace; with only A set, "$A$ and $B$"
		// sends $A$ through substitute and keeps $B$ literally.
		Matcher m = Pattern.compile("\\$([^$\\s]+)\\$").matcher(script);
		StringBuffer out = new StringBuffer();
		// quoteReplacement stops a '$' or '\' in a value from being read as a group reference by
		// appendReplacement.
		while (m.find())
			m.appendReplacement(out, Matcher.quoteReplacement(variables.getVariable(m.group(1)) == null ? m.group() : variables.substitute(m.group())));
		m.appendTail(out);
		return out.toString();
	}

	public IAStatus installSelf() throws Exception {
		// A backslash separator is taken to mean Windows.
		boolean windows = File.separatorChar == '\\';
		File file = File.createTempFile("script", windows ? ".bat" : ".sh");
		// The temporary file is removed only when the JVM exits, so it stays on disk while the
		// installer runs, including for scripts not waited on.
		file.deleteOnExit();
		FileWriter writer = new FileWriter(file);
		writer.write(getResolvedScript());
		writer.close();
		// exec is given no environment or working directory, so the script inherits the
		// installer's.
		Process process = Runtime.getRuntime().exec(windows ? new String[] {"cmd", "/c", file.getPath()} : new String[] {"/bin/sh", file.getPath()});
		if (!waitForProcess)
			return new IAStatus(this, IAStatus.SUCCESS);
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		// Both pipes are read at the same time, so a script that fills one of them cannot block
		// while the other is being read.
		Thread errReader = copyInBackground(process.getErrorStream(), err);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copyInBackground(process.getInputStream(), out).join();
		// Both readers are joined before waitFor, so the captured text is complete when it is
		// stored.
		errReader.join();
		int exitCode = process.waitFor();
		setResultVariable(stdoutVar, out.toString());
		setResultVariable(stderrVar, err.toString());
		// The exit code is stored as decimal text, such as "0" or "1".
		setResultVariable(exitCodeVar, String.valueOf(exitCode));
		return new IAStatus(this, IAStatus.SUCCESS);
	}

	private static void setResultVariable(String name, String value) {
		if (name != null && !name.trim().equals(""))
			variables.setVariable(com.zerog.ia.installer.util.VariableManager.stripDelimiters(name), value);
	}

	/**
	 * The thread copies the stream into the buffer until end of stream; an IOException ends the
	 * copy and leaves what was read so far.
	 */
	private static Thread copyInBackground(final InputStream in, final ByteArrayOutputStream to) {
		Thread t = new Thread() {
			public void run() {
				try {
					in.transferTo(to);
				} catch (java.io.IOException e) {
				}
			}
		};
		t.start();
		return t;
	}
}

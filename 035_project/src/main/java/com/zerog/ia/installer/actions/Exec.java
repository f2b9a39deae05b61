/*
 * An install action that runs a command line. Its three settings live in public fields with
 * bean-style accessors, which the runtime loader's reflection uses, and installSelf substitutes
 * installer variables into the command before handing it to ExecFile.execFile.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.Action;
import com.zerog.ia.installer.IAStatus;

import unnamed.ClassInfoManager;

/**
 * Runs a command line, its variables substituted, and with waitForProcess waits for its end, as
 * ExecFile runs its target.
 */
public class Exec extends Action {
	public static final String DISPLAY_NAME = "Execute Command";
	public String commandLineArgs;
	public boolean waitForProcess;
	public boolean suppressConsoleWindow;

	static {
		// Runs once when the class loads and registers it under its display name.
		ClassInfoManager.register(Exec.class, DISPLAY_NAME, null);
	}

	public String getVisualNameSelf() {
		// A null command line shows as Execute Command: null.
		return DISPLAY_NAME + ": " + commandLineArgs;
	}

	public void setCommandLineArgs(String commandLineArgs) {
		this.commandLineArgs = commandLineArgs;
	}

	public String getCommandLineArgs() {
		return commandLineArgs;
	}

	public void setWaitForProcess(boolean waitForProcess) {
		this.waitForProcess = waitForProcess;
	}

	public boolean getWaitForProcess() {
		return waitForProcess;
	}

	public void setSuppressConsoleWindow(boolean suppressConsoleWindow) {
		this.suppressConsoleWindow = suppressConsoleWindow;
	}

	public boolean getSuppressConsoleWindow() {
		return suppressConsoleWindow;
	}

	public IAStatus installSelf() {
		String command = variables.substitute(commandLineArgs);
		ExecFile.execFile(command, waitForProcess, DISPLAY_NAME);
		// SUCCESS is returned whenever execFile returns, whatever the command itself did.
		return new IAStatus(this, IAStatus.SUCCESS);
	}
}

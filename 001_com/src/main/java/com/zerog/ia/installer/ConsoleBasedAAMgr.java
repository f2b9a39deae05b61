/*
 * Runs the pre-install and post-install step lists of a console or silent install. initAAMgr must
 * run first because both run methods use the stored installer. Each run marks its phase as started
 * in the status log, and post-install first puts the install outcome in $INSTALL_SUCCESS$.
 * runSteps skips panel steps and steps whose rules fail, asks the user through console steps only
 * in console mode, installs the rest, and handles going back.
 */
package com.zerog.ia.installer;

import com.zerog.ia.api.priv.InstallConsole;
import com.zerog.ia.api.pub.PreviousRequestException;
import com.zerog.ia.installer.actions.InstallConsoleAction;
import com.zerog.ia.installer.actions.InstallPanelAction;

import java.util.Vector;

import unnamed.ConsoleOutput;
import unnamed.UIModes;

/**
 * Runs the pre-install and post-install steps of the console and silent installers, as AAMgr
 * runs them with panels: console actions talk with the user (console mode only; a silent install
 * takes their defaults), plain actions install, panel actions have nothing to show here. A step
 * runs only when its rules pass; a console step may go back to the one before.
 */
public final class ConsoleBasedAAMgr {
	/**
	 * Created eagerly, so every caller shares one manager and one installer field.
	 */
	private static final ConsoleBasedAAMgr instance = new ConsoleBasedAAMgr();
	private Installer installer;

	private ConsoleBasedAAMgr() {
	}

	public static ConsoleBasedAAMgr getInstance() {
		return instance;
	}

	public void initAAMgr(Installer installer) {
		this.installer = installer;
		installer.preparePreInstall();
		// Preparation runs before initialization, and both must finish before runPreInstall.
		installer.initializePreInstall();
	}

	public void runPreInstall() {
		IAStatusLog.getStatusLog().setPreInstallWasStarted(true);
		runSteps(installer.getPreInstallActions());
	}

	public void runPostInstall() {
		IAStatusLog.getStatusLog().setPostInstallWasStarted(true);
		// Set before any step runs, so every post-install step can read it.
		setInstallSuccessVariable();
		runSteps(installer.getPostInstallActions());
	}

	/** $INSTALL_SUCCESS$ tells the post-install steps how the install went. */
	private void setInstallSuccessVariable() {
		String value;
		switch (IAStatusLog.getStatusLog().getInstallationStatus()) {
		case IAStatus.FATAL_ERROR:
			value = "FATAL_ERROR";
			break;
		case IAStatus.NONFATAL_ERROR:
			value = "NONFATAL_ERROR";
			break;
		case IAStatus.WARNING:
			value = "WARNING";
			break;
		// Any other status, including an unknown one, counts as SUCCESS.
		default:
			value = "SUCCESS";
		}
		InstallPiece.variables.setVariable("INSTALL_SUCCESS", value);
	}

	private void runSteps(Vector steps) {
		if (steps == null) {
			return;
		}
		// Indices of console steps that ran, most recent last, used to go back.
		Vector shown = new Vector();
		for (int i = 0; i < steps.size(); i++) {
			InstallPiece piece = (InstallPiece) steps.elementAt(i);
			if (piece instanceof InstallPanelAction || !piece.checkRulesSelf()) {
				continue;
			}
			if (piece instanceof InstallConsoleAction) {
				if (UIModes.getMode() != UIModes.CONSOLE) {
					continue;
				}
				InstallConsole console = ((InstallConsoleAction) piece).getInstallConsole();
				// A step with no console, or whose setup returns false, is skipped and not
				// recorded.
				if (console == null || !console.setup()) {
					continue;
				}
				try {
					console.executeConsoleAction();
					shown.addElement(new Integer(i));
				} catch (PreviousRequestException back) {
					// back to the console step shown before this one
					if (!shown.isEmpty()) {
						// Going back pops the last shown index, and the loop's increment reruns
						// that step. With console steps 2 and 5 shown and step 7 going back, i
						// becomes 4 and step 5 runs again, along with plain steps 6 onward.
						i = ((Integer) shown.remove(shown.size() - 1)).intValue() - 1;
					} else {
						// With nothing shown before, i-- and the loop's i++ cancel out, so the
						// same console step runs again.
						i--;
					}
				}
			} else if (piece instanceof Installable) {
				try {
					((Installable) piece).install();
				} catch (Exception e) {
					// The error is printed and the loop moves on, so one failing step does not
					// stop the rest.
					ConsoleOutput.out.println("Error running " + piece.getVisualName() + ": " + e);
					e.printStackTrace();
				}
			}
		}
	}
}

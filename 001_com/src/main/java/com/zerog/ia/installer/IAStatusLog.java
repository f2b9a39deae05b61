/*
 * Keeps one shared log. Install code adds IAStatus entries and marks which phases started and
 * whether the install was cancelled, and writeLog then renders everything to a file once. The
 * outcome is the worst code among the entries, and that outcome also decides the exit value. The
 * product name comes from the installer given to setInstaller, else from the $PRODUCT_NAME$
 * variable.
 */
package com.zerog.ia.installer;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Vector;

/**
 * Gathers the status of every step of an install and writes the install log, a report named
 * after the product in the install folder. Its outcome gives the installer's exit value.
 */
public class IAStatusLog {
	/**
	 * Made when the class loads, so every caller shares this one log.
	 */
	private static IAStatusLog instance = new IAStatusLog();
	private static Installer installer;

	private final Vector statuses = new Vector();
	private boolean preInstallWasStarted;
	private boolean installWasStarted;
	private boolean postInstallWasStarted;
	private boolean installWasCancelled;
	private boolean written;

	public static IAStatusLog getInstance() {
		return instance;
	}

	public static IAStatusLog getStatusLog() {
		return instance;
	}

	public static void setInstaller(Installer theInstaller) {
		installer = theInstaller;
	}

	public synchronized void addStatus(IAStatus status) {
		if (status != null) {
			// Null entries are dropped, so later loops can cast every element.
			statuses.addElement(status);
		}
	}

	public Vector getStatuses() {
		return statuses;
	}

	public void setPreInstallWasStarted(boolean b) {
		preInstallWasStarted = b;
	}

	public void setInstallWasStarted(boolean b) {
		installWasStarted = b;
	}

	public void setPostInstallWasStarted(boolean b) {
		postInstallWasStarted = b;
	}

	public void setInstallWasCancelled(boolean b) {
		installWasCancelled = b;
	}

	/** The worst status code logged: 96, 97, 98, or 95 when all went well. */
	public synchronized int getInstallationStatus() {
		int worst = IAStatus.SUCCESS;
		for (int i = 0; i < statuses.size(); i++) {
			// Entries with 95, 98 and 97 give 97: 98 replaces 95, then 97 outranks 98.
			worst = IAStatus.worse(worst, ((IAStatus) statuses.elementAt(i)).getStatusCode());
		}
		return worst;
	}

	/** -1 when the install failed or was cancelled, 1 after errors or warnings, else 0. */
	public int getExitValue() {
		// A cancel gives -1 whatever the entries hold.
		if (installWasCancelled) {
			return -1;
		}
		switch (getInstallationStatus()) {
		case IAStatus.FATAL_ERROR:
			return -1;
		case IAStatus.NONFATAL_ERROR:
		case IAStatus.WARNING:
			return 1;
		default:
			return 0;
		}
	}

	/** The log's path: <product>_InstallLog.log in $USER_INSTALL_DIR$, else in the working folder. */
	public String getLogFilename() {
		String dir = InstallPiece.variables.substitute("$USER_INSTALL_DIR$");
		// An empty substitution falls back to the working folder.
		if (dir.equals("")) {
			dir = System.getProperty("user.dir");
		}
		String product = installer != null ? installer.getProductName() : null;
		if (product == null || product.trim().equals("")) {
			product = InstallPiece.variables.substitute("$PRODUCT_NAME$");
		}
		// Spaces become underscores, so "My App" in "/opt/app" gives
		// "/opt/app/My_App_InstallLog.log".
		return dir + File.separator + product.replace(' ', '_') + "_InstallLog.log";
	}

	/** Writes the log, once; nothing is written when no install was started. */
	public synchronized void writeLog() {
		if (written || !(preInstallWasStarted || installWasStarted || postInstallWasStarted)) {
			return;
		}
		File file = new File(getLogFilename());
		// Without that folder the log is skipped silently and written stays false, so a later call
		// may try again.
		if (file.getParentFile() != null && !file.getParentFile().isDirectory()) {
			return;
		}
		try (PrintWriter out = new PrintWriter(new FileWriter(file))) {
			out.println("Install Log");
			out.println("-----------");
			out.println();
			out.println("Installation: " + (installWasCancelled ? "Cancelled" : statusText()));
			out.println(new Date());
			out.println();
			for (int i = 0; i < statuses.size(); i++) {
				IAStatus status = (IAStatus) statuses.elementAt(i);
				// Only successes with a negative report level are left out; any other code, notes
				// and info included, is always written.
				if (status.getReportLevel() >= 0 || status.getStatusCode() != IAStatus.SUCCESS) {
					out.println(status);
					out.println();
				}
			}
			// Set only after all entries were printed; a failure to open the file leaves it false.
			written = true;
		} catch (IOException e) {
			System.err.println("IAStatusLog: could not write " + file + ": " + e);
		}
	}

	public void closeLog() {
		writeLog();
	}

	private String statusText() {
		switch (getInstallationStatus()) {
		case IAStatus.FATAL_ERROR:
			return "Failed (fatal errors)";
		case IAStatus.NONFATAL_ERROR:
			return "Successful, with errors";
		case IAStatus.WARNING:
			return "Successful, with warnings";
		default:
			return "Successful.";
		}
	}
}

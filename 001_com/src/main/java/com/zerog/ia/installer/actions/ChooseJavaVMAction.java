/*
 * Holds the VM panel's header and choice settings, plus a search that builds vmPaths. searchForVMs
 * checks java.home/bin first and then each PATH folder, for every enabled executable name in turn;
 * addIfPresent keeps each canonical path once. vmPaths is replaced as a whole when the search
 * ends.
 */
package com.zerog.ia.installer.actions;

import java.io.File;
import java.util.StringTokenizer;
import java.util.Vector;

import unnamed.ClassInfoManager;

/**
 * Panel on which the user chooses the Java VM that the installed programs run with. Its search
 * looks for java executables in java.home and along the PATH.
 */
public class ChooseJavaVMAction extends InstallPanelAction {
	public String header = "Choose a Java VM for use by the installed application.";
	public boolean userHasVMChoice = true;
	/**
	 * Transient: not serialized with the action, filled only by searchForVMs.
	 */
	public transient Vector vmPaths = new Vector();

	static {
		ClassInfoManager.register(ChooseJavaVMAction.class, "Panel: Choose Java VM", null);
	}

	public ChooseJavaVMAction() {
		setInstallPanelClassName("com.zerog.ia.installer.installpanels.ChooseJavaVMActionPanel");
		setTitle("Choose Java Virtual Machine");
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public String getHeader() {
		return variables.substitute(header);
	}

	public void setUserHasVMChoice(boolean b) {
		userHasVMChoice = b;
	}

	public boolean getUserHasVMChoice() {
		return userHasVMChoice;
	}

	/** Which executables the search looks for: "jre", "java" and "jview" (Microsoft). */
	public boolean canUseJRE = true, canUseJDK = true, canUseMicrosoft = false;

	public void setCanUseJRE(boolean b) { canUseJRE = b; }
	public boolean getCanUseJRE() { return canUseJRE; }
	public void setCanUseJDK(boolean b) { canUseJDK = b; }
	public boolean getCanUseJDK() { return canUseJDK; }
	public void setCanUseMicrosoft(boolean b) { canUseMicrosoft = b; }
	public boolean getCanUseMicrosoft() { return canUseMicrosoft; }

	/** Fills vmPaths with the chosen executables found in java.home and the PATH folders. */
	public void searchForVMs() {
		Vector found = new Vector();
		// Disabled kinds become null entries that the loop skips, so results keep the order jre,
		// java, jview.
		String[] names = {canUseJRE ? "jre" : null, canUseJDK ? "java" : null, canUseMicrosoft ? "jview" : null};
		for (int i = 0; i < names.length; i++) {
			if (names[i] == null) continue;
			// A backslash separator marks Windows, where ".exe" is appended, e.g. "java.exe".
			String exe = File.separatorChar == '\\' ? names[i] + ".exe" : names[i];
			addIfPresent(found, new File(new File(System.getProperty("java.home"), "bin"), exe));
			// PATH is read again for each name; with no PATH the tokenizer is empty and only
			// java.home is checked.
			String path = System.getenv("PATH");
			StringTokenizer st = new StringTokenizer(path == null ? "" : path, File.pathSeparator);
			while (st.hasMoreTokens()) {
				addIfPresent(found, new File(st.nextToken(), exe));
			}
		}
		// Assigned once the whole search is done, so readers see the old list until then rather
		// than a partly filled one.
		vmPaths = found;
	}

	private static void addIfPresent(Vector found, File exe) {
		if (exe.isFile()) {
			try {
				// Canonical paths let duplicates be found across links and relative entries, e.g.
				// a PATH entry "." and the absolute path of the same folder give one entry.
				String p = exe.getCanonicalPath();
				if (!found.contains(p)) {
					found.addElement(p);
				}
			} catch (java.io.IOException e) {
				// A file whose canonical path can't be found is skipped with a message, and the
				// search goes on.
				System.err.println("ChooseJavaVMAction: " + e);
			}
		}
	}
}

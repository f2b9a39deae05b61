/*
 * Keeps the settings of a merge module step and reads the advertised variable list from the module
 * archive. isOldMM and isValidBuildTimeMM decide whether the chosen bundled archive is usable.
 * loadAdvertisedVariables relies on that check before opening the archive and replaces
 * advertisedVariables on every call. filterInstallPhaseRelatedAdvertiseVariables works only on the
 * vectors passed to it, and the remaining flags are plain serialized properties.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.Action;
import com.zerog.ia.installer.DesignerListNode;
import com.zerog.ia.installer.util.SubinstallerPackageCustomizee;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import unnamed.ClassInfoManager;

/**
 * Runs another installer, a merge module (.iam.zip), from within this one: bundled at build time
 * (resource path and name) or located at install time (installTimeSubInstallerPath). A merge
 * module is a zip archive whose entry ADVERTISED_VARIABLES_ENTRY lists the variables it advertises
 * to the installer that runs it, one name a line; an archive without that entry was made in an
 * older format. The outbound variables are those this installer passes to it.
 */
public class Subinstaller extends Action implements SubinstallerPackageCustomizee, DesignerListNode {
	public static final String DESCRIPTION = "Merge Module";
	public static final String ADVERTISED_VARIABLES_ENTRY = "advertisedVariables";
	/**
	 * resourcePath and resourceName together locate the bundled archive through getResourceFile.
	 */
	private String resourcePath = "";
	private String resourceName = "";
	/**
	 * Decides which name getVisualNameSelf shows: installTimeSubInstallerPath when true,
	 * resourceName otherwise.
	 */
	private boolean usesInstallTimeSubInstaller;
	private String installTimeSubInstallerPath = "";
	private boolean inheritsParentInstallDir = true;
	private boolean showIndeterminateDialog;
	private boolean runPreInstall = true;
	private boolean runPostInstall = true;
	private boolean uninstallMergeModuleWithParent;
	private boolean dontInstallJRE;
	private boolean addMergeModuleLogWithParent;
	/**
	 * Changed only by loadAdvertisedVariables or its setter; outboundVariables below changes only
	 * through its setter.
	 */
	private Vector advertisedVariables = new Vector();
	private Vector outboundVariables = new Vector();

	static {
		ClassInfoManager.register(Subinstaller.class, DESCRIPTION, null);
	}

	public static boolean canBeDisplayed() {
		// Always false, while canBeRemoved below is always true.
		return false;
	}

	public static String[] getSerializableProperties() {
		return new String[] {"resourcePath", "resourceName", "usesInstallTimeSubInstaller", "installTimeSubInstallerPath",
				"inheritsParentInstallDir", "showIndeterminateDialog", "runPreInstall", "runPostInstall",
				"uninstallMergeModuleWithParent", "dontInstallJRE", "addMergeModuleLogWithParent", "advertisedVariables",
				"outboundVariables"};
	}

	public String getVisualNameSelf() {
		String name = usesInstallTimeSubInstaller ? installTimeSubInstallerPath : resourceName;
		// A null name leaves just the description and the colon.
		return DESCRIPTION + ": " + (name == null ? "" : name);
	}

	public boolean canBeRemoved() {
		return true;
	}

	/** Whether the file is a zip archive without the advertised variables entry. */
	public static boolean isOldMM(File file) {
		// try-with-resources closes the archive on every path, including the early return of the
		// lookup.
		try (ZipFile zip = new ZipFile(file)) {
			// Example: an archive holding entries a and b but no advertisedVariables entry returns
			// true and counts as the older format.
			return zip.getEntry(ADVERTISED_VARIABLES_ENTRY) == null;
		} catch (IOException e) {
			// An IOException, as for a file that isn't a zip archive, gives false, the same answer
			// as for a current-format archive.
			return false;
		}
	}

	/** The bundled merge module file: path and name joined. */
	public File getResourceFile() {
		// Existence is not checked here; isValidBuildTimeMM does that.
		return new File(resourcePath, resourceName);
	}

	/** Whether a merge module of the current format is chosen for bundling at build time. */
	public boolean isValidBuildTimeMM() {
		File file = getResourceFile();
		// Short-circuit order: a blank name stops before isFile is asked, and a missing file stops
		// before the archive is opened.
		return resourceName != null && resourceName.trim().length() > 0 && file.isFile() && !isOldMM(file);
	}

	/** Reads the variables the bundled merge module advertises; none when it can't be read. */
	public void loadAdvertisedVariables() {
		// Starts empty, so each call replaces the previous list; if the check fails the result is
		// empty, and if reading breaks off it holds the names read so far.
		Vector names = new Vector();
		if (isValidBuildTimeMM()) {
			try (ZipFile zip = new ZipFile(getResourceFile())) {
				ZipEntry entry = zip.getEntry(ADVERTISED_VARIABLES_ENTRY);
				// The entry is decoded as UTF-8, whatever the platform's default charset is.
				BufferedReader in = new BufferedReader(new InputStreamReader(zip.getInputStream(entry), "UTF-8"));
				for (String line = in.readLine(); line != null; line = in.readLine()) {
					// Blank lines are skipped and every name is trimmed: lines "A", "", "  B "
					// give [A, B].
					if (line.trim().length() > 0) {
						names.addElement(line.trim());
					}
				}
			} catch (IOException e) {
				// The failure is only printed to standard error; the method still ends by storing
				// what was collected.
				System.err.println("Subinstaller: cannot read " + getResourceFile() + ": " + e);
			}
		}
		advertisedVariables = names;
	}

	/** The outbound variables that the pre-install phase does not already advertise. */
	public Vector filterInstallPhaseRelatedAdvertiseVariables(Vector outbound, Vector preInstallAdvertised) {
		// Copies outbound, so neither argument vector is changed.
		Vector filtered = new Vector(outbound);
		// removeAll drops every element equal to one in preInstallAdvertised, duplicates included:
		// [X, Y, X] minus [X] gives [Y].
		filtered.removeAll(preInstallAdvertised);
		return filtered;
	}

	public String getResourcePath() { return resourcePath; }
	public void setResourcePath(String resourcePath) { this.resourcePath = resourcePath; }
	public String getResourceName() { return resourceName; }
	public void setResourceName(String resourceName) { this.resourceName = resourceName; }
	public boolean getUsesInstallTimeSubInstaller() { return usesInstallTimeSubInstaller; }
	public void setUsesInstallTimeSubInstaller(boolean b) { usesInstallTimeSubInstaller = b; }
	public String getInstallTimeSubInstallerPath() { return installTimeSubInstallerPath; }
	public void setInstallTimeSubInstallerPath(String path) { installTimeSubInstallerPath = path; }
	public boolean getInheritsParentInstallDir() { return inheritsParentInstallDir; }
	public void setInheritsParentInstallDir(boolean b) { inheritsParentInstallDir = b; }
	public boolean getShowIndeterminateDialog() { return showIndeterminateDialog; }
	public void setShowIndeterminateDialog(boolean b) { showIndeterminateDialog = b; }
	public boolean getRunPreInstall() { return runPreInstall; }
	public void setRunPreInstall(boolean b) { runPreInstall = b; }
	public boolean getRunPostInstall() { return runPostInstall; }
	public void setRunPostInstall(boolean b) { runPostInstall = b; }
	/**
	 * The is and get forms read the same field, so either accessor style finds it; the same holds
	 * for the two pairs below.
	 */
	public boolean isUninstallMergeModuleWithParent() { return uninstallMergeModuleWithParent; }
	public boolean getUninstallMergeModuleWithParent() { return uninstallMergeModuleWithParent; }
	public void setUninstallMergeModuleWithParent(boolean b) { uninstallMergeModuleWithParent = b; }
	public boolean isDontInstallJRE() { return dontInstallJRE; }
	public boolean getDontInstallJRE() { return dontInstallJRE; }
	public void setDontInstallJRE(boolean b) { dontInstallJRE = b; }
	public boolean isAddMergeModuleLogWithParent() { return addMergeModuleLogWithParent; }
	public boolean getAddMergeModuleLogWithParent() { return addMergeModuleLogWithParent; }
	public void setAddMergeModuleLogWithParent(boolean b) { addMergeModuleLogWithParent = b; }
	public Vector getAdvertisedVariables() { return advertisedVariables; }
	public void setAdvertisedVariables(Vector v) { advertisedVariables = v; }
	public Vector getOutboundVariables() { return outboundVariables; }
	public void setOutboundVariables(Vector v) { outboundVariables = v; }
}

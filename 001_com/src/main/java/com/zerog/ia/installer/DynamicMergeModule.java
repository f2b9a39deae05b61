/*
 * Wraps a merge module file, named by resourcePath and resourceName, into up to three Subinstaller
 * phases. Each merge call builds a fresh Subinstaller pointed at the same file and loads the
 * variables that file advertises, and each remove call drops its phase. The four run settings live
 * on this object and reach only the install phase, through updateCustomizerProperties. The path
 * and name must be set before merging, because each phase copies them when it is made and later
 * changes do not reach it.
 */
package com.zerog.ia.installer;

import com.zerog.ia.installer.actions.Subinstaller;

import java.io.File;

import unnamed.ClassInfoManager;

/**
 * A merge module (.iam.zip) that a project takes in phase by phase: each merged phase
 * (pre-install, install, post-install) is a Subinstaller of the module's file, which keeps the
 * variables the module advertises and those passed to it. The module's run settings (uninstall
 * with the parent, log into the parent's log, show a progress dialog, don't install a JRE) go to
 * its install phase.
 */
public class DynamicMergeModule extends Project {
	public static final String DESCRIPTION = "Dynamic Merge Module";
	private String resourcePath = "";
	private String resourceName = "";
	private Subinstaller preInstall;
	private Subinstaller install;
	private Subinstaller postInstall;
	private boolean uninstallWithParent;
	private boolean addMergeModuleLogsToParent;
	private boolean showProgressDiaglog;
	private boolean dontInstallJRE;

	static {
		ClassInfoManager.register(DynamicMergeModule.class, DESCRIPTION, null);
	}

	public static String[] getSerializableProperties() {
		// Names the properties saved with the project; the merged phases are saved along with the
		// module's own fields.
		return new String[] {"name", "comment", "date", "version", "vendor", "resourcePath", "resourceName", "preInstall", "install",
				"postInstall", "uninstallWithParent", "addMergeModuleLogsToParent", "showProgressDiaglog", "dontInstallJRE"};
	}

	/** The module's file, path and name joined. */
	public String getProjectLocation() {
		// File joins the two parts with the platform separator, so "/mm" and "Tools.iam.zip" give
		// "/mm/Tools.iam.zip".
		return new File(resourcePath, resourceName).getPath();
	}

	/** Whether the module's file is missing or of an older format. */
	public boolean isInInvalidState() {
		File file = new File(resourcePath, resourceName);
		// A directory or a missing file fails isFile, so the module counts as invalid before
		// isOldMM is even called.
		return !file.isFile() || Subinstaller.isOldMM(file);
	}

	private Subinstaller newPhase() {
		Subinstaller phase = new Subinstaller();
		phase.setResourcePath(resourcePath);
		phase.setResourceName(resourceName);
		phase.loadAdvertisedVariables();
		return phase;
	}

	/**
	 * Merging again replaces the earlier phase object and loses whatever was set on it.
	 */
	public void mergePreInstall() { preInstall = newPhase(); }
	public void removePreInstall() { preInstall = null; }
	public void mergePostInstall() { postInstall = newPhase(); }
	public void removePostInstall() { postInstall = null; }

	public void mergeInstall() {
		install = newPhase();
		// A new install phase starts without the module's run settings, so they are copied onto it
		// at once.
		updateCustomizerProperties();
	}

	public void removeInstall() { install = null; }

	/** Hands the module's run settings to its install phase. */
	public void updateCustomizerProperties() {
		// The four flag setters below don't touch the install phase, so call this after changing
		// them; without an install phase nothing happens.
		if (install != null) {
			install.setUninstallMergeModuleWithParent(uninstallWithParent);
			install.setAddMergeModuleLogWithParent(addMergeModuleLogsToParent);
			install.setShowIndeterminateDialog(showProgressDiaglog);
			install.setDontInstallJRE(dontInstallJRE);
		}
	}

	public String getResourcePath() { return resourcePath; }
	public void setResourcePath(String resourcePath) { this.resourcePath = resourcePath; }
	public String getResourceName() { return resourceName; }
	public void setResourceName(String resourceName) { this.resourceName = resourceName; }
	public Subinstaller getPreInstall() { return preInstall; }
	public void setPreInstall(Subinstaller preInstall) { this.preInstall = preInstall; }
	public Subinstaller getInstall() { return install; }
	public void setInstall(Subinstaller install) { this.install = install; }
	public Subinstaller getPostInstall() { return postInstall; }
	public void setPostInstall(Subinstaller postInstall) { this.postInstall = postInstall; }
	public boolean getUninstallWithParent() { return uninstallWithParent; }
	public void setUninstallWithParent(boolean b) { uninstallWithParent = b; }
	public boolean getAddMergeModuleLogsToParent() { return addMergeModuleLogsToParent; }
	public void setAddMergeModuleLogsToParent(boolean b) { addMergeModuleLogsToParent = b; }
	public boolean getShowProgressDiaglog() { return showProgressDiaglog; }
	public void setShowProgressDiaglog(boolean b) { showProgressDiaglog = b; }
	public boolean isDontInstallJRE() { return dontInstallJRE; }
	public void setDontInstallJRE(boolean b) { dontInstallJRE = b; }
}

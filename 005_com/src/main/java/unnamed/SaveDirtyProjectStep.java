/*
 * A general build step that writes the installer's project to disk and clears its dirty flag,
 * telling listeners first that it started and then whether it succeeded or failed.
 */
package unnamed;

import com.zerog.ia.installer.Installer;

/**
 * Saves a project that has unsaved changes before it is built.
 */
public class SaveDirtyProjectStep extends GeneralStep {

	private final Installer installer;

	public SaveDirtyProjectStep(Installer installer) {
		this.installer = installer;
	}

	public void execute() throws Exception {
		notifyStepStartedToListeners();
		try {
			notifyMessageToListeners("Saving " + installer.getProjectFile());
			ProjectManager.saveInstaller(installer);
			// Cleared only after saveInstaller returns normally, so a failed save leaves the
			// project marked dirty and rethrows after notifying failure.
			installer.setSaveDirty(false);
			notifyStepSucceededToListeners();
		} catch (Exception e) {
			notifyStepFailedToListeners();
			throw e;
		}
	}

	public String getLabel() {
		return "Saving Project";
	}
}

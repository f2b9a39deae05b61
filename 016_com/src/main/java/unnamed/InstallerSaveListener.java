/*
 * Callback for progress messages and failure messages while a project is saved.
 */
package unnamed;

/**
 * Hears how the save of a project goes.
 */
public interface InstallerSaveListener {

	void installerSaveUpdate(String message);

	void saveFailed(String message);
}

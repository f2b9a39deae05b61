package unnamed;

/**
 * An action with an uninstall side of its own: the uninstaller hands it the data it logged at
 * install (see CustomAction.receiveUninstallData).
 */
public interface UninstallableAction {
}

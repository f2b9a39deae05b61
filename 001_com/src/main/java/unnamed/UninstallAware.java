package unnamed;

/**
 * A piece that takes part in the uninstall: the uninstaller itself, or what it must know of.
 */
public interface UninstallAware {
}

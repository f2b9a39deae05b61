/*
 * The one call the loader makes on its progress window: show it or hide it.
 */
package unnamed;

/**
 * A window that shows progress while the installer loads, until the first panel replaces it.
 */
public interface ProgressWindow {
	void setVisible(boolean visible);
}

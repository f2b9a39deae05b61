/*
 * setToDefaults takes no arguments, so each action knows its own defaults.
 */
package unnamed;

/**
 * An action that the designer sets back to its defaults when it is newly added to a task.
 */
public interface ResettableAction {
	void setToDefaults();
}

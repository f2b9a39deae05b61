/*
 * Lets a loader report a percentage and then have the display release its native resources.
 */
package unnamed;

/**
 * Shows how far a long task, such as loading the designer, has come, from 0 to 100.
 */
public interface ProgressIndicator {
	void setValue(int value);

	void removeNotify();
}

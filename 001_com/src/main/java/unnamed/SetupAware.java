/*
 * setup takes no argument, so it works on the object the editor already holds.
 */
package unnamed;

/**
 * An editor that reads the object it edits back into its fields when asked.
 */
public interface SetupAware {
	void setup();
}

/*
 * Holders keep the same object, and update hands it the newly set value.
 */
package unnamed;

/**
 * A variable value that is updated in place when the variable is set again.
 */
public interface UpdatableValue {
	void update(Object value);
}

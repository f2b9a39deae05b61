/*
 * Marks components that copy their container's background when asked.
 */
package unnamed;

/** A component that takes its background from the panel it is placed in. */
public interface ParentBackgroundAware {
	void inheritBackgroundFromParent();
}

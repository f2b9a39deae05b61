/*
 * A single-method callback whose items arrive as an Enumeration, which can be walked only once.
 */
package unnamed;

import java.util.Enumeration;

/**
 * Told when the error manager's window closes, with its items and whether all of them were fixed.
 */
public interface ZeroGErrorListener {

	void load(Enumeration items, boolean allFixed);
}

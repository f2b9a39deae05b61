/*
 * Holds one shared GridBagConstraints object.
 */
package unnamed;

import java.awt.GridBagConstraints;

/**
 * The grid-bag constraints the designer's panels start from.
 */
public class GridBagDefaults {
	/**
	 * The reference is final, but the object's fields can still be changed, and every reader
	 * shares those changes.
	 */
	public static final GridBagConstraints CONSTRAINTS = new GridBagConstraints();
}

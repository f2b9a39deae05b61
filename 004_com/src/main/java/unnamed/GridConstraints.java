/*
 * One mutable instance is shared, so changing a field changes it for every user.
 */
package unnamed;

import java.awt.GridBagConstraints;

/**
 * Shared grid-bag constraints with the layout's defaults, for screens that start from them.
 */
public class GridConstraints {
	public static final GridBagConstraints DEFAULT = new GridBagConstraints();
}

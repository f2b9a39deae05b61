package unnamed;

import java.awt.Panel;

/**
 * A plain panel that only holds other components.
 */
public class BlankPanel extends Panel {
}

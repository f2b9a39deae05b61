package unnamed;

import javax.swing.JComponent;

/**
 * This class is a spacer to be used in GridBag layouts
 */

public class Spacer extends JComponent {
}

package unnamed;

import javax.swing.JPanel;

/**
 * A panel that holds a CustomizerHeaderPanel's sections itself, outside a scroll pane; a corner
 * placed in it draws its own right edge.
 */
public class HeaderContainer extends JPanel {
}

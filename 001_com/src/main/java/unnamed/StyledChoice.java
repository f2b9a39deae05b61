package unnamed;

import java.awt.Choice;

/**
 * A popup choice of an installer panel.
 */
public class StyledChoice extends Choice {
}

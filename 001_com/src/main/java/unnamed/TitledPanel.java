/*
 * Without a title the panel keeps GridBagPanel's default border; with one it gets an etched border
 * titled at the top left, with a space on each side of the text.
 */
package unnamed;

import javax.swing.BorderFactory;
import javax.swing.border.TitledBorder;

import com.zerog.util.ZGEtchedBorder;

/**
 * A section of a settings screen: a grid-bag panel, framed with its title when it has one.
 */
public class TitledPanel extends GridBagPanel {

	public TitledPanel() {
	}

	public TitledPanel(String title) {
		setBorder(BorderFactory.createTitledBorder(new ZGEtchedBorder(), " " + title + " ", TitledBorder.LEFT, TitledBorder.TOP, DesignerFonts.titleFont));
	}
}

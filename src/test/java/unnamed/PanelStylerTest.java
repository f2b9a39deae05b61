/*
 * Checks that PanelStyler.apply passes a panel's font down through nested panels to each widget
 * that has no font of its own. A widget with its own font keeps it.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Font;

import org.junit.jupiter.api.Test;

import com.zerog.ia.designer.swingutils.JZGButton;

/**
 * A finished designer panel gives its font to every widget that did not set its own, down the
 * whole tree of nested panels.
 */
public class PanelStylerTest {

	@Test
	public void widgetsTakeTheirParentsFontUnlessTheySetTheirOwn() {
		Font panelFont = new Font("Dialog", Font.PLAIN, 17);
		Font own = new Font("Dialog", Font.BOLD, 9);
		GridBagPanel screen = new GridBagPanel();
		GridBagPanel inner = new GridBagPanel();
		JZGButton plain = new JZGButton("Add...");
		JZGButton bold = new JZGButton("Remove");
		// Only this button sets a font before styling, so it is the one expected to keep its own.
		bold.setFont(own);
		inner.addComponent(plain, 0, 0, 1, 1);
		inner.addComponent(bold, 0, 1, 1, 1);
		screen.addComponent(inner, 0, 0, 1, 1);
		// The font is set on the outer panel after the tree is built, so only apply can pass it
		// down to the inner panel and its buttons.
		screen.setFont(panelFont);

		PanelStyler.apply(screen);

		// The inner panel gets the outer font as well, which is how the font reaches buttons two
		// levels down.
		assertEquals(panelFont, inner.getFont());
		assertEquals(panelFont, plain.getFont());
		assertEquals(own, bold.getFont());
	}
}

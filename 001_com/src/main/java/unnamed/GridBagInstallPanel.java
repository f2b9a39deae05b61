/*
 * Gives wizard panels the installer's background colour, grid-bag placement and access to the
 * wizard.
 */
package unnamed;

import com.zerog.ia.installer.AAMgr;
import com.zerog.ia.installer.ZGInstallPanel;
import com.zerog.ia.installer.actions.InstallPanelAction;

import java.awt.Component;
import java.awt.Insets;

/**
 * A panel of the installer's wizard laid out on a grid bag, showing its panel action.
 */
public class GridBagInstallPanel extends ZGInstallPanel {
	/** The gap between the panel's parts. */
	public static final int spacing = 10;
	/** The gap between the rows of a panel. */
	public static final int gap = 5;

	public GridBagInstallPanel(InstallPanelAction action) {
		super(action);
		setBackground(ColorScheme.getBackgroundColor());
	}

	public void addComponent(Component component, int x, int y, int w, int h, int fill, Insets insets, int anchor, double weightX, double weightY) {
		// Passes zero internal padding and delegates to GridBagHelper, which also switches the
		// panel to a grid-bag layout.
		GridBagHelper.addComponent(this, component, x, y, w, h, fill, 0, 0, insets, anchor, weightX, weightY);
	}

	public void addConstrained(Component component, int x, int y, int w, int h, int fill, Insets insets, int anchor, double weightX, double weightY) {
		// Another name for addComponent with the same arguments.
		addComponent(component, x, y, w, h, fill, insets, anchor, weightX, weightY);
	}

	/** Moves the wizard on, as the Next button does. */
	public void clickNextButton() {
		AAMgr.getInstance().handleNext();
	}

	public String getTitle() {
		// Gives an empty title when the panel has no action.
		return getAction() == null ? "" : getAction().getTitle();
	}
}

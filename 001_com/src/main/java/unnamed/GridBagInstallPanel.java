package unnamed;

import com.zerog.ia.installer.ZGInstallPanel;
import com.zerog.ia.installer.actions.InstallPanelAction;

import java.awt.Component;
import java.awt.Insets;

/**
 * A panel of the installer's wizard laid out on a grid bag, showing its panel action.
 */
public class GridBagInstallPanel extends ZGInstallPanel {
	public GridBagInstallPanel(InstallPanelAction action) {
		super(action);
		setBackground(ColorScheme.getBackgroundColor());
	}

	public void addComponent(Component component, int x, int y, int w, int h, int fill, Insets insets, int anchor, double weightX, double weightY) {
		GridBagHelper.addComponent(this, component, x, y, w, h, fill, 0, 0, insets, anchor, weightX, weightY);
	}

	public String getTitle() {
		return getAction() == null ? "" : getAction().getTitle();
	}
}

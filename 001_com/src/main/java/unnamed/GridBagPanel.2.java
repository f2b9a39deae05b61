package unnamed;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

//
// Simply adds the ability to do 2d coordinate-based addComponents to the
// standard JPanel.  Subclasses should use this if they want to
// build a container layouted with GridBagLayout.
//
public class GridBagPanel extends JPanel
	implements GridBagContainer, ParentFontInheritor
{
	public GridBagConstraints constraints = null;
	public boolean fontOverridden;

	public GridBagPanel()
	{
		super();
		fontOverridden = false;
		setLayout(new GridBagLayout());
	}

	public void addComponent(	Component component,
															int x,
															int y,
															int w,
															int h)
	{
		// This uses no fill, no insets, a CENTER anchor and zero weights, so the component keeps
		// its preferred size.
		GridBagHelper.addComponent(this, component, x, y,
			w, h, 0, 0, 0, null, GridBagConstraints.CENTER, 0, 0);
	}

	public void addComponent(	Component component,
															int x,
															int y,
															int w,
															int h,
															int fill,
															int anchor,
															int wX,
															int wY)
	{
		GridBagHelper.addComponent(this, component, x, y,
			w, h, fill, 0, 0, null, anchor, wX, wY);
	}

	public void addComponent(	Component component,
															int x,
															int y,
															int w,
															int h,
															int fill,
															Insets insets,
															int anchor,
															int wX,
															int wY)
	{
		GridBagHelper.addComponent(this, component, x, y,
			w, h, fill, 0, 0, insets, anchor, wX, wY);
	}

	public void setSpacing(int px, int py)
	{
		GridBagHelper.setSpacing(this, px, py);
	}

	/**
	 * An explicit font marks the panel as overridden, so inheritFontFromParent will no longer
	 * replace it.
	 */
	public void setFont(Font f)
	{
		fontOverridden = true;
		super.setFont(f);
	}

	public void inheritFontFromParent()
	{
		if (!fontOverridden)
		{
			// The panel must already have a parent here, otherwise getParent() returns null and
			// this throws.
			super.setFont(getParent().getFont());
		}
	}
}

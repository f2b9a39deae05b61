/*
 * Builds the common frame of a wizard step: initialize creates a header, a content panel and a
 * navigation bar through three overridable hooks, always in that order. Subclasses override these
 * hooks to swap in other header or bar types, then place their own widgets in the content panel
 * via addToLayout. All three fields stay null until initialize runs, so setTitle, setIcon and
 * addToLayout must come after it.
 */
package unnamed;

import java.awt.Image;
import java.awt.Insets;

import javax.swing.JComponent;

//
// Base class for wizard panels: a header, a layout helper holding the
// step's content and a navigation bar.
//
public abstract class AbstractWizardPanel extends GridBagPanel 
{
	// GUI Components
	public ImageTextPanel header;
	public GridBagPanel layoutHelper;
	public StandardButtonPanel navigationBar;

	public void initialize()
	{
		createHeader();
		createLayoutHelper();
		createNavigation();
	}

	public void createHeader()
	{
		header = new ImageTextPanel();
		header.initComponents();
		header.layoutComponents();
	}
	
	public void createLayoutHelper()
	{
		layoutHelper = new GridBagPanel();
	}
	
	public void createNavigation()
	{
		navigationBar = new StandardButtonPanel();
		navigationBar.createButtons();
		navigationBar.layoutButtons();
	}

	/**
	 * Passes every argument unchanged to the content panel's addComponent, so grid positions are
	 * relative to that panel rather than to this one.
	 */
	public void addToLayout(	JComponent component,
																int gridX,
																int gridY,
																int gridWidth,
																int gridHeight,
																int alignment,
																Insets insets,
																int anchor,
																int weightX,
																int weightY)
	{
		layoutHelper.addComponent(component, gridX, gridY, gridWidth,
			gridHeight, alignment, insets, anchor, weightX, weightY);
	}

	//
	// getName()
	//
	public String getName()
	{
		return getClass().getName();
	}

	public void setTitle(String title)
	{
		header.setText(title);
	}
	
	public void setIcon(Image icon)
	{
		header.setImage(icon);
	}
	
	public ImageTextPanel getHeader()
	{
		return header;
	}
	
	public StandardButtonPanel getNavigationBar()
	{
		return navigationBar;
	}
}

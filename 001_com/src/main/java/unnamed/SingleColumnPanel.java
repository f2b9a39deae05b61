package unnamed;

import java.awt.Component;
import java.awt.GridLayout;

/**
 * A panel that lays out its components in a single column.
 */

public class SingleColumnPanel extends GridBagPanel
{
	public GridLayout gridLayout;

	public SingleColumnPanel()
	{
		super();
		gridLayout = new GridLayout(0, 1);
		setLayout(gridLayout);
	}

	/** 
	* Adds a row to the layout, then adds the component.
	*/
	public Component add(Component comp)
	{
		// GridLayout(0, 1) allows any row count. Each add raises the row count by one, so three
		// adds give 3 rows. Other add overloads do not change the count.
		gridLayout.setRows(gridLayout.getRows() + 1);
		return super.add(comp);
	}
}

package unnamed;

import java.awt.Font;
import java.util.Vector;

import javax.swing.JComboBox;

public class ThemedComboBox extends JComboBox implements FontInheriting
{
	public boolean fontOverridden = false;

	public ThemedComboBox()
	{
		super();
		applyTheme();
	}

	public ThemedComboBox(Vector items)
 	{
 		super(items);
 		applyTheme();
 	}

	public ThemedComboBox(Object[] items)
	{
		super(items);
		applyTheme();
	}
 	
	/** Replaces the items with a copy of the given ones; the first becomes selected, firing no action. */
	public void setItems(Vector items)
	{
		setModel(new javax.swing.DefaultComboBoxModel(new Vector(items)));
	}

	/** Selects the item shown as the given text; no item shown so leaves the selection. */
	public void selectItem(String text)
	{
		for (int i = 0; i < getItemCount(); i++)
			if (String.valueOf(getItemAt(i)).equals(text))
				setSelectedIndex(i);
	}

	public void applyTheme()
	{
		setEditable(false);
		// Subclasses may override this setting after super() returns.
		setLightWeightPopupEnabled(true);
		
		if (Platform.nativeButtonLook || Platform.compactButtonLook)
		{
			// Transparent only under the native looks; otherwise opacity is left as set by the
			// look and feel.
			setOpaque(false);
		}
	}
 	
 	public void setFont(Font f)
 	{
		// Field initializers run after super(), so a setFont made during construction leaves the
		// flag false.
		fontOverridden = true;
		super.setFont(f);
	}
	
	public void inheritFontFromParent()
	{
		if (!fontOverridden)
		{
			super.setFont(this.getParent().getFont());
		}
	}

}

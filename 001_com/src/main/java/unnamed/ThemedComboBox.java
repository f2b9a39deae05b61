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

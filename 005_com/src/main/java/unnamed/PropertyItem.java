/*
 * Binds a key and label to one Swing editor component and reads or writes its value according to
 * the component's type. Text components carry strings and AbstractButtons (check boxes) carry
 * booleans. A setValue whose type does not match the editor silently does nothing, and getValue
 * returns a String, a Boolean or null, so callers must cast according to the editor they built.
 */
package unnamed;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.text.JTextComponent;

/**
 * One row of a PropertyGrid: a key, the label shown on the left and the editor on the right.
 */
public class PropertyItem {

	private final String key;
	private final String label;
	private final Component component;

	/**
	 * component may be null; PropertyGrid then shows the label alone, and getValue returns null.
	 */
	public PropertyItem(String key, String label, Component component) {
		this.key = key;
		this.label = label;
		this.component = component;
	}

	public String getKey() {
		return key;
	}

	public String getLabel() {
		return label;
	}

	public Component getComponent() {
		return component;
	}

	/** Shows the value in a text editor; other editors are left as they are. */
	public void setValue(String value) {
		if (component instanceof JTextComponent) {
			((JTextComponent) component).setText(value);
		}
	}

	/** Checks or clears a check box editor. */
	public void setValue(boolean value) {
		if (component instanceof AbstractButton) {
			((AbstractButton) component).setSelected(value);
		}
	}

	/** The text of a text editor, whether a check box editor is checked; null for other editors. */
	public Object getValue() {
		if (component instanceof AbstractButton)
			return Boolean.valueOf(((AbstractButton) component).isSelected());
		return component instanceof JTextComponent ? ((JTextComponent) component).getText() : null;
	}
}

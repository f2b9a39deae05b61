package unnamed;

import java.awt.Component;

import javax.swing.text.JTextComponent;

/**
 * One row of a PropertyGrid: a key, the label shown on the left and the editor on the right.
 */
public class PropertyItem {

	private final String key;
	private final String label;
	private final Component component;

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

	/** The text of a text editor; null for other editors. */
	public Object getValue() {
		return component instanceof JTextComponent ? ((JTextComponent) component).getText() : null;
	}
}

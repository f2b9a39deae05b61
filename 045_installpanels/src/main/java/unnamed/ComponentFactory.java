/*
 * Static factory for the Swing and AWT controls of the data-driven panels, so each kind of control
 * is made in one place and in its starting state.
 */
package unnamed;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

/**
 * Makes the controls of the install panels that build their controls from data.
 */
public class ComponentFactory {
	public static GridBagPanel createPanel() {
		return new GridBagPanel();
	}

	public static JLabel createLabel(String text) {
		return new JLabel(text);
	}

	public static InputField createTextField(String text, boolean editable) {
		// The field starts with the given text and editability; 20 is passed to InputField as it
		// stands.
		InputField field = new InputField(20);
		field.setText(text);
		field.setEditable(editable);
		return field;
	}

	/** A field that shows a mask character for each one typed. */
	public static InputField createMaskedField(boolean editable) {
		InputField field = createTextField("", editable);
		// The mask is set on a field made empty, so every character typed afterwards shows as '*'.
		field.setEchoChar('*');
		return field;
	}

	public static InputField createPathField() {
		return createTextField("", true);
	}

	public static JButton createButton(String text) {
		return new JButton(text);
	}

	public static JRadioButton createSelectionButton(String text) {
		return new JRadioButton(text);
	}

	public static JCheckBox createSelectionBox(String text) {
		return new JCheckBox(text);
	}

	public static ButtonGroup createToggleGroup() {
		// A ButtonGroup keeps at most one of its buttons selected, which suits radio-button
		// choices.
		return new ButtonGroup();
	}

	public static JComboBox createComboBox() {
		return new JComboBox();
	}

	public static ItemList createList(int rows) {
		// rows goes through ItemList to java.awt.List as its number of visible rows.
		return new ItemList(rows);
	}

	public static JScrollPane createScrollPanel(int vertical, int horizontal) {
		return new JScrollPane();
	}
}

/*
 * A single shared factory that builds grid rows. The plain create methods only wrap the given
 * component. The check-box and text variants build and configure the editor, attach the caller's
 * listener, and return a PropertyItem whose getValue then yields a Boolean or a String
 * respectively.
 */
package unnamed;

import java.awt.Component;

/**
 * Creates the rows and categories of a PropertyGrid.
 */
public class PropertyItemFactory {

	/**
	 * Created eagerly when the class loads, so getInstance always returns the same non-null
	 * object.
	 */
	private static final PropertyItemFactory instance = new PropertyItemFactory();

	public static PropertyItemFactory getInstance() {
		return instance;
	}

	public PropertyCategory createCategory(String key, String label, Component component) {
		return new PropertyCategory(key, label, component);
	}

	public PropertyItem createItem(String key, String label, Component component) {
		return new PropertyItem(key, label, component);
	}

	/** A row whose editor is a check box with the text, checked or not; listener hears each click. */
	public PropertyItem createCheckBoxRow(String key, String label, String text, boolean selected, java.awt.event.ActionListener listener) {
		ThemedCheckBox box = new ThemedCheckBox(text);
		box.setSelected(selected);
		box.addActionListener(listener);
		return new PropertyItem(key, label, box);
	}

	/** A row whose editor is a text field starting with value; listener hears each edit. */
	public PropertyItem createTextItem(String key, String label, String value, SimpleTextListener listener, boolean editable) {
		// The listener is attached even when editable is false; a read-only field still reports
		// key events through it.
		ValidatedTextField field = new ValidatedTextField(value);
		field.setEditable(editable);
		field.addTextListener(listener);
		return new PropertyItem(key, label, field);
	}
}

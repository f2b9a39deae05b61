/*
 * getText and setText read and replace the widget's whole text.
 */
package unnamed;

/**
 * A widget whose text the user edits.
 */
public interface TextInput {
	String getText();

	void setText(String text);
}

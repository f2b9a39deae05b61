/*
 * An AWT Label for a panel's prompt, empty until setPrompt gives it text.
 */
package unnamed;

import java.awt.Label;

/**
 * The prompt above a panel's content.
 */
public class PromptLabel extends Label {
	public PromptLabel() {
		super("");
	}

	public PromptLabel(String prompt) {
		super(prompt);
	}

	public void setPrompt(String prompt) {
		setText(prompt);
	}
}

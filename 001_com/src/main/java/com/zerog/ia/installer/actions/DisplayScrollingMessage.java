/*
 * Keeps the message text as entered and returns it with installer variables substituted on every
 * read, so the stored value keeps its placeholders.
 */
package com.zerog.ia.installer.actions;

/**
 * A panel that shows a long text in a scrolling area; subclasses make the text.
 */
public class DisplayScrollingMessage extends InstallPanelAction {
	public String messageText = "";

	public void setMessageText(String messageText) {
		this.messageText = messageText;
	}

	public String getMessageText() {
		return variables.substitute(messageText);
	}
}

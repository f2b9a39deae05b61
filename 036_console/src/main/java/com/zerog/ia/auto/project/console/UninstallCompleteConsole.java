/*
 * Holds four texts for a console uninstall-complete step: a title, a normal message, a skipped
 * message and an incomplete message. Each starts as the value IAResourceBundle.getValue returns
 * for its key and can be replaced through its setter.
 */
package com.zerog.ia.auto.project.console;

import com.zerog.ia.auto.project.actions.Action;
import com.zerog.util.IAResourceBundle;

public final class UninstallCompleteConsole extends Action
{
	private String skippedMessage = IAResourceBundle.getValue("UninstallCompleteActionConsole.skippedMessage");
	private String title = IAResourceBundle.getValue("UninstallCompleteActionConsole.title");
    private String message = IAResourceBundle.getValue("UninstallCompleteActionConsole.message");
    private String incompleteMessage = IAResourceBundle.getValue("UninstallCompleteActionConsole.incompleteMessage");

    public UninstallCompleteConsole()
    {
        // The field initializers above run right after this super() call returns, so all four
        // texts are set once construction finishes.
        super();
    }

	public String getSkippedMessage()
	{
		return skippedMessage;
	}

	public void setSkippedMessage(String skippedMessage)
	{
		this.skippedMessage = skippedMessage;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String Title)
	{
		title = Title;
	}

	public String getMessage()
	{
		return message;
	}

	public void setMessage(String Message)
	{
		message = Message;
	}

	public String getIncompleteMessage()
    {
        return incompleteMessage;
    }

    public void setIncompleteMessage(String IncompleteMessage)
    {
        incompleteMessage = IncompleteMessage;
    }
}

/*
 * Holds the title and message of a ready-to-install console step, each starting as the value
 * IAResourceBundle.getValue returns for its key and replaceable through its setter.
 */
package com.zerog.ia.auto.project.console;

import com.zerog.ia.auto.project.actions.Action;
import com.zerog.util.IAResourceBundle;

public final class ReadyToInstallConsole extends Action
{
    private String title = IAResourceBundle.getValue("ReadyToInstallActionConsole.title");
    private String message = IAResourceBundle.getValue("ReadyToInstallActionConsole.message");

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
}

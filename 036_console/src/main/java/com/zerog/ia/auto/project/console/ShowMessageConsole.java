/*
 * Keeps the settings of a console message step with up to three options. It holds a title, a
 * message, which options to show, a label and an action for each option, and a results variable
 * name. Every member is a one-line accessor for one field.
 */
package com.zerog.ia.auto.project.console;

import com.zerog.ia.auto.project.actions.Action;
import com.zerog.ia.auto.project.actions.DialogButtonAction;
import com.zerog.ia.auto.project.actions.DialogButtons;
import com.zerog.util.IAResourceBundle;

public final class ShowMessageConsole extends Action
{
    /**
     * Title and message have no default text and stay null until set, unlike the option labels
     * below.
     */
    private String title;
    private String message;
    /**
     * All three label and action pairs are stored whatever optionsToDisplay says, and this class
     * does not tie the two together.
     */
    private DialogButtons optionsToDisplay = DialogButtons.BUTTON_0;
    private String option0Label = IAResourceBundle.getValue("PromptUserConsole.option0Label");
    /**
     * Each option's action defaults to CONTINUE_NEXT, and each label defaults to the value
     * IAResourceBundle.getValue returns for its key.
     */
    private DialogButtonAction option0Action = DialogButtonAction.CONTINUE_NEXT;
    private String option1Label = IAResourceBundle.getValue("PromptUserConsole.option1Label");
    private DialogButtonAction option1Action = DialogButtonAction.CONTINUE_NEXT;
    private String option2Label = IAResourceBundle.getValue("PromptUserConsole.option2Label");
    private DialogButtonAction option2Action = DialogButtonAction.CONTINUE_NEXT;
    /**
     * Held as a plain string in dollar-sign form, which nothing here checks or resolves.
     */
    private String resultsVariable = "$PROMPT_USER_CHOSEN_OPTION$";

    public void setTitle(String title){ this.title=title; }
    public String getTitle(){ return title; }

    public void setMessage(String message){ this.message=message; }
    public String getMessage(){ return message; }

    public void setOptionsToDisplay(DialogButtons buttonsToDisplay){ optionsToDisplay=buttonsToDisplay; }
    public DialogButtons getOptionsToDisplay(){ return optionsToDisplay; }
    
    public void setOption0Label(String label){ option0Label=label; }
    public String getOption0Label(){ return option0Label; }
    public void setOption0Action(DialogButtonAction action){ option0Action=action; }
    public DialogButtonAction getOption0Action(){ return option0Action; }
    
    public void setOption1Label(String label){ option1Label=label; }
    public String getOption1Label(){ return option1Label; }
    public void setOption1Action(DialogButtonAction action){ option1Action=action; }
    public DialogButtonAction getOption1Action(){ return option1Action; }

    public void setOption2Label(String label){ option2Label=label; }
    public String getOption2Label(){ return option2Label; }
    public void setOption2Action(DialogButtonAction action){ option2Action=action; }
    public DialogButtonAction getOption2Action(){ return option2Action; }

    public void setResultsVariable(String resultsVariable){ this.resultsVariable=resultsVariable; }
    public String getResultsVariable(){ return resultsVariable; }
}

/*
 * Holds the settings of a console prompt action. The title and prompt text are looked up in
 * IAResourceBundle at construction, and the action also keeps a result variable name, an input
 * method defaulting to QUESTION, and a list of input items. Every member is a plain getter or
 * setter.
 */
package com.zerog.ia.auto.project.console;

import com.zerog.ia.auto.project.actions.Action;
import com.zerog.ia.auto.project.panels.InputItem;
import com.zerog.util.IAResourceBundle;

import java.util.Vector;

public final class GetUserInputConsole extends Action {
    private String title = IAResourceBundle.getValue("GetUserInputConsole.title");
    private String resultVariable = "$USER_INPUT_CONSOLE_RESULTS$";
    private String prompt = IAResourceBundle.getValue("GetUserInputConsole.prompt");
    private InputMethod inputMethod = InputMethod.QUESTION;
    /**
     * Starts as an empty Vector. The protected getter returns this same object and the setter
     * keeps the caller's reference, so edits made through either side are shared with the caller.
     */
    private Vector<InputItem> inputItems = new Vector<>();

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getResultVariable() {
        return this.resultVariable;
    }

    public void setResultVariable(String resultVariable) {
        this.resultVariable = resultVariable;
    }

    public String getPrompt() {
        return this.prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public InputMethod getInputMethod() {
        return this.inputMethod;
    }

    public void setInputMethod(InputMethod inputMethod) {
        this.inputMethod = inputMethod;
    }

    protected Vector<InputItem> getInputItems() {
        return this.inputItems;
    }

    public void setInputItems(Vector<InputItem> inputItems) {
        this.inputItems = inputItems;
    }
}

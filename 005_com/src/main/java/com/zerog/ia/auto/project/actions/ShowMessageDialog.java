/*
 * Holds the settings of a message dialog action: title, label and narrative text, which buttons to
 * show, and three button slots that each have a label and an action. It also keeps an alert level,
 * the name under which the chosen button is stored, and whether Esc or close cancels and exits.
 * All members are plain getters and setters that store values as given, with no checks.
 */
package com.zerog.ia.auto.project.actions;

import com.zerog.util.IAResourceBundle;

/**
 * Each button slot's label and action are separate fields, so setting one touches neither the
 * other nor any other slot.
 */
public final class ShowMessageDialog extends Action implements GeneralAction {
    private String title;
    private String label;
    private String narrative;
    /**
     * The display choice starts at BUTTON_0, every button action starts at CONTINUE_NEXT, and the
     * alert level starts at WARNING.
     */
    private DialogButtons buttonsToDisplay = DialogButtons.BUTTON_0;
    /**
     * Each instance looks up its button labels in IAResourceBundle by key when it is built, so it
     * gets the bundle value current at that moment until a setter overrides it.
     */
    private String button0Label = IAResourceBundle.getValue("ShowDialogAction.button0Label");
    private DialogButtonAction button0Action = DialogButtonAction.CONTINUE_NEXT;
    private String button1Label = IAResourceBundle.getValue("ShowDialogAction.button1Label");
    private DialogButtonAction button1Action = DialogButtonAction.CONTINUE_NEXT;
    private String button2Label = IAResourceBundle.getValue("ShowDialogAction.button2Label");
    private DialogButtonAction button2Action = DialogButtonAction.CONTINUE_NEXT;
    /**
     * The default result name is a literal dollar-wrapped string stored as is; nothing here
     * substitutes it.
     */
    private String resultsVariable = "$CHOSEN_DIALOG_BUTTON$";
    private DialogAlertLevel alertLevel = DialogAlertLevel.WARNING;
    /**
     * This field has no initializer, so it starts false.
     */
    private boolean cancelAndExitOnEscOrClose;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return this.label;
    }

    public void setNarrative(String narrative) {
        this.narrative = narrative;
    }

    public String getNarrative() {
        return this.narrative;
    }

    public void setButtonsToDisplay(DialogButtons buttonsToDisplay) {
        this.buttonsToDisplay = buttonsToDisplay;
    }

    public DialogButtons getButtonsToDisplay() {
        return this.buttonsToDisplay;
    }

    public void setButton0Label(String label) {
        this.button0Label = label;
    }

    public String getButton0Label() {
        return this.button0Label;
    }

    public void setButton0Action(DialogButtonAction action) {
        this.button0Action = action;
    }

    public DialogButtonAction getButton0Action() {
        return this.button0Action;
    }

    public void setButton1Label(String label) {
        this.button1Label = label;
    }

    public String getButton1Label() {
        return this.button1Label;
    }

    public void setButton1Action(DialogButtonAction action) {
        this.button1Action = action;
    }

    public DialogButtonAction getButton1Action() {
        return this.button1Action;
    }

    public void setButton2Label(String label) {
        this.button2Label = label;
    }

    public String getButton2Label() {
        return this.button2Label;
    }

    public void setButton2Action(DialogButtonAction action) {
        this.button2Action = action;
    }

    public DialogButtonAction getButton2Action() {
        return this.button2Action;
    }

    public void setResultsVariable(String resultsVariable) {
        this.resultsVariable = resultsVariable;
    }

    public String getResultsVariable() {
        return this.resultsVariable;
    }

    public void setAlertLevel(DialogAlertLevel alertLevel) {
        this.alertLevel = alertLevel;
    }

    public DialogAlertLevel getAlertLevel() {
        return this.alertLevel;
    }

    public boolean isCancelAndExitOnEscOrClose() {
        return this.cancelAndExitOnEscOrClose;
    }

    public void setCancelAndExitOnEscOrClose(boolean cancelAndExitOnEscOrClose) {
        this.cancelAndExitOnEscOrClose = cancelAndExitOnEscOrClose;
    }
}

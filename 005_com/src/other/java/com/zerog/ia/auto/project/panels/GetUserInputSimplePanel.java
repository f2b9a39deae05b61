/*
 * Holds the configuration of a user-input panel: the text shown to the user, how input is
 * gathered, a variable name, the list of input items, and the fonts and colours for controls and
 * labels. Every member is a plain accessor pair with no checks, so the class keeps no invariants
 * of its own. Each custom colour or font sits beside a boolean that chooses between it and a
 * default. The value and its flag are stored independently, and the shown code never clears one
 * when the other changes.
 */
package com.zerog.ia.auto.project.panels;

import com.zerog.ia.auto.project.BidiOption;
import com.zerog.util.IAResourceBundle;

import java.awt.Color;
import java.awt.Font;
import java.util.Vector;

/**
 * IAPanel configuration data model
 *
 */
public final class GetUserInputSimplePanel extends InstallPanelAction {

    private BidiOption bidiOption = BidiOption.BASED_ON_LOCALE;
    /**
     * Title and inputMethod are resolved from the resource bundle once per instance, at
     * construction. Prompt has no default and stays null until setPrompt is called.
     */
    private String title = IAResourceBundle.getValue("CreateDialog.title");//NOI18N
    private String prompt;
    private String inputMethod = IAResourceBundle.getValue("Installer.iGetUserInput.textFields");//NOI18N
    /**
     * Separate from inputMethod and null until set. This class never keeps the two fields in step.
     */
    private String apparentInputMethod;
    private String variableName = "$USER_INPUT_RESULTS$";//NOI18N
    /**
     * Null until setInputItems is called. The setter stores the caller's Vector itself and the
     * getter hands that same object back, so changes made through either reference show in both.
     */
    private Vector<InputItem> inputItems;

    /**
     * Colour and font fields start null and their use-default flags start false. Code reading them
     * must therefore handle a null colour or font even while the flag asks for the custom value.
     */
    private Color controlsBackgroundColor;
    private Color controlsFontColor;
    private boolean useDefaultControlsBackgroundColor;
    private boolean useDefaultControlsFontColor;
    private Font controlsFont;
    private boolean labelsBeside;
    private boolean useDefaultControlsFontSettings;

    /**
     * The label settings mirror the control settings but have no background colour. They likewise
     * start null and false.
     */
    private Font labelsFont;
    private Color labelsFontColor;
    private boolean useDefaultLabelsFontColor;
    private boolean useDefaultLabelsFontSettings;

    public BidiOption getBidiOption() {
        return bidiOption;
    }

    public void setBidiOption(BidiOption bidiOption) {
        this.bidiOption = bidiOption;
    }

    public String getTitle() {
        return title;
    }

    public String getPrompt() {
        return prompt;
    }

    public String getInputMethod() {
        return inputMethod;
    }

    public String getApparentInputMethod() {
        return apparentInputMethod;
    }

    public void setApparentInputMethod(String apparentInputMethod) {
        this.apparentInputMethod = apparentInputMethod;
    }

    public String getVariableName() {
        return variableName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public void setInputMethod(String inputMethod) {
        this.inputMethod = inputMethod;
    }

    public void setVariableName(String variableName) {
        this.variableName = variableName;
    }

    public void setInputItems(Vector<InputItem> inputItems) {
        this.inputItems = inputItems;
    }

    public Vector<InputItem> getInputItems() {
        return inputItems;
    }

    public Color getControlsBackgroundColor() {
        return controlsBackgroundColor;
    }

    public void setControlsBackgroundColor(Color controlsBackgroundColor) {
        this.controlsBackgroundColor = controlsBackgroundColor;
    }

    public Color getControlsFontColor() {
        return controlsFontColor;
    }

    public void setControlsFontColor(Color controlsFontColor) {
        this.controlsFontColor = controlsFontColor;
    }

    public boolean isUseDefaultControlsBackgroundColor() {
        return useDefaultControlsBackgroundColor;
    }

    public void setUseDefaultControlsBackgroundColor(boolean useDefaultControlsBackgroundColor) {
        this.useDefaultControlsBackgroundColor = useDefaultControlsBackgroundColor;
    }

    public boolean isUseDefaultControlsFontColor() {
        return useDefaultControlsFontColor;
    }

    public void setUseDefaultControlsFontColor(boolean useDefaultControlsFontColor) {
        this.useDefaultControlsFontColor = useDefaultControlsFontColor;
    }

    public Font getControlsFont() {
        return controlsFont;
    }

    public void setControlsFont(Font controlsFont) {
        this.controlsFont = controlsFont;
    }

    public boolean isLabelsBeside() {
        return labelsBeside;
    }

    public void setLabelsBeside(boolean labelsBeside) {
        this.labelsBeside = labelsBeside;
    }

    public boolean isUseDefaultControlsFontSettings() {
        return useDefaultControlsFontSettings;
    }

    /**
     * The parameter name drops the word Controls, but this sets the controls flag only. Labels
     * have their own flag, set through setUseDefaultLabelsFontSettings.
     */
    public void setUseDefaultControlsFontSettings(boolean useDefaultFontSettings) {
        this.useDefaultControlsFontSettings = useDefaultFontSettings;
    }

    public Font getLabelsFont() {
        return labelsFont;
    }

    public void setLabelsFont(Font labelsFont) {
        this.labelsFont = labelsFont;
    }

    public Color getLabelsFontColor() {
        return labelsFontColor;
    }

    public void setLabelsFontColor(Color labelsFontColor) {
        this.labelsFontColor = labelsFontColor;
    }

    public boolean isUseDefaultLabelsFontColor() {
        return useDefaultLabelsFontColor;
    }

    public void setUseDefaultLabelsFontColor(boolean useDefaultLabelsFontColor) {
        this.useDefaultLabelsFontColor = useDefaultLabelsFontColor;
    }

    public boolean isUseDefaultLabelsFontSettings() {
        return useDefaultLabelsFontSettings;
    }

    public void setUseDefaultLabelsFontSettings(boolean useDefaultLabelsFontSettings) {
        this.useDefaultLabelsFontSettings = useDefaultLabelsFontSettings;
    }
}

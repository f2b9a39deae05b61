/*
 * Holds the settings of a simple user-input panel: title, prompt, input method, the variable that
 * receives the result, the list of input items, a bidi option, and font and colour choices for
 * controls and labels. Every member is a plain getter or setter with no validation or copying, so
 * callers read back exactly what they stored. Each useDefault flag is stored separately from the
 * font or colour it names, and nothing here keeps the two consistent.
 */
package com.zerog.ia.auto.project.panels;

import com.zerog.ia.auto.project.BidiOption;
import com.zerog.util.IAResourceBundle;

import java.awt.Color;
import java.awt.Font;
import java.util.Vector;

/**
 * <code>GetUserInputSimplePanel.java</code>: settings of an install panel
 * that asks the user for simple input and stores the result in a variable.
 */
public final class GetUserInputSimplePanel extends InstallPanelAction {
	
	/**
	 * Starts at BASED_ON_LOCALE; setBidiOption accepts null without a check.
	 */
	private BidiOption bidiOption = BidiOption.BASED_ON_LOCALE;
	
	/**
	 * The default input method is a bundle lookup made at construction; setInputMethod replaces it
	 * with any string, including null.
	 */
	private String inputMethod = IAResourceBundle.getValue("Installer.iGetUserInput.textFields");
	
	/**
	 * Starts null and changes only through its own setter; it is kept apart from inputMethod, and
	 * nothing here derives one from the other.
	 */
	private String apparentInputMethod;
	
	private String title = IAResourceBundle.getValue("CreateDialog.title");
	
	/**
	 * Unlike title, the prompt has no bundle default, so getPrompt returns null until setPrompt is
	 * called.
	 */
	private String prompt;
	
	/**
	 * Default target variable, with its enclosing $ signs kept as part of the string, used until
	 * setVariableName replaces it.
	 */
	private String variableName = "$USER_INPUT_RESULTS$";
	
	/**
	 * Starts null rather than empty, so getInputItems returns null until setInputItems runs;
	 * InputComponentGroup instead starts with an empty Vector.
	 */
	private Vector<InputItem> inputItems;
	
	/**
	 * The font and colour fields default to null and the booleans to false, so a new panel reports
	 * every useDefault flag as off even though no font or colour is set.
	 */
	private Color controlsBackgroundColor;
	private Color controlsFontColor;
	private boolean useDefaultControlsBackgroundColor;
	private boolean useDefaultControlsFontColor;
	private boolean useFixedHeightPrompt;
	private Font controlsFont;
	
	private boolean labelsBeside;
	private boolean useDefaultControlsFontSettings;
	
	private Font labelsFont;
	private Color labelsFontColor;
	private boolean useDefaultLabelsFontColor;
	private boolean useDefaultLabelsFontSettings;
	
	/**
	 * Constructor of an object of the GetUserInputSimplePanel class.
	 */
	public GetUserInputSimplePanel() {
	}
	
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
	
	public void setApparentInputMethod(String s) {
		apparentInputMethod = s;
	}
	
	public String getVariableName() {
		return variableName;
	}
	
	public void setTitle(String s) {
		title = s;
	}
	
	public void setPrompt(String s) {
		prompt = s;
	}
	
	public void setInputMethod(String newInputMethod) {
		inputMethod = newInputMethod;
	}
	
	public void setVariableName(String s) {
		variableName = s;
	}
	
	/**
	 * Stores the caller's Vector by reference, so later additions or removals through either
	 * reference show up in both.
	 */
	public void setInputItems(Vector<InputItem> v) {
		inputItems = v;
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
	
	public boolean isUseFixedHeightPrompt() {
		return useFixedHeightPrompt;
	}
	
	public void setUseFixedHeightPrompt(boolean useFixedHeightPrompt) {
		this.useFixedHeightPrompt = useFixedHeightPrompt;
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
	
	public void setUseDefaultLabelsFontSettings(boolean useDefaultFontSettings) {
		this.useDefaultLabelsFontSettings = useDefaultFontSettings;
	}
	
}

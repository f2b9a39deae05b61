/*
 * Serializable bag of installer-frame look settings with plain getters and setters. No setter
 * checks or converts its value, so whatever is set is what is read back.
 */
package com.zerog.ia.installer.util;

import com.zerog.ia.installer.ScriptObject;

import java.io.Serializable;

/**
 * How the installer's frame looks: its decoration (0 none, 2 frameless) and whether the step labels
 * show, a transparent frame, the frameless window's minimize and close button images, the text
 * font and colour, the progress bar colour, the behaviour and colour of the panels' buttons in
 * their display, hover, selected and disabled states, and the current theme (name and folder).
 * Saved with the project in the installer's installFrameConfigurator.
 */
public class InstallFrameConfigurator implements ScriptObject, Serializable {
	/**
	 * One counter for all instances, so the first reference name handed out is
	 * InstallFrameConfigurator_1.
	 */
	private static int count;
	public transient String referenceName;
	/**
	 * decorationType, like the other int settings, starts at 0 and is stored as given without a
	 * range check.
	 */
	public int decorationType;
	/**
	 * Step labels start shown; transparency and the frameless window start off.
	 */
	public boolean showInstallerStepLabels = true;
	public boolean allowTransparentInstallerFrameUI;
	public boolean displayFramelessWindow;
	/**
	 * Name and path of the minimize image, then of the close image; all four start as empty text.
	 * The first field is spelled minimze, and its getter and setter keep that spelling, so callers
	 * must use getMinimzeBttnImageName.
	 */
	public String minimzeBttnImageName = "";
	public String minimizeBttnImagePath = "";
	public String closeBttnImageName = "";
	public String closeBttnImagePath = "";
	/**
	 * Text defaults are colour 000000 and font Dialog at size 12, style 0.
	 */
	public String fontColorRGB = "000000";
	public String fontName = "Dialog";
	public int fontSize = 12;
	public int fontStyle;
	/**
	 * The progress bar colour flag starts off, with colour 000000.
	 */
	public boolean useProgressBarColor;
	public String progressBarColorRGB = "000000";
	/**
	 * Four button states, display, hover, selected and disabled, each with a behaviour int and a
	 * colour int, all 0 until set.
	 */
	public int runtimePanelDisplayButtonBehavior;
	public int runtimePanelDisplayButtonColor;
	public int runtimePanelHoverButtonBehavior;
	public int runtimePanelHoverButtonColor;
	public int runtimePanelSelectedButtonBehavior;
	public int runtimePanelSelectedButtonColor;
	public int runtimePanelDisabledButtonBehavior;
	public int runtimePanelDisabledButtonColor;
	/**
	 * The theme starts as defaultTheme with an empty location.
	 */
	public String iaCurrentThemeName = "defaultTheme";
	public String iaCurrentThemeLocation = "";

	/**
	 * Made on the first call and then kept. Because it is transient, an object read back gets a
	 * new name on its first call.
	 */
	public String getReferenceName() {
		if (referenceName == null)
			referenceName = "InstallFrameConfigurator_" + (++count);
		return referenceName;
	}

	public int getDecorationType() { return decorationType; }
	public void setDecorationType(int i) { decorationType = i; }
	public boolean isShowInstallerStepLabels() { return showInstallerStepLabels; }
	public void setShowInstallerStepLabels(boolean b) { showInstallerStepLabels = b; }
	/**
	 * The only boolean getter with a get prefix rather than is. The JavaBeans Introspector accepts
	 * both forms for a boolean property.
	 */
	public boolean getAllowTransparentInstallerFrameUI() { return allowTransparentInstallerFrameUI; }
	public void setAllowTransparentInstallerFrameUI(boolean b) { allowTransparentInstallerFrameUI = b; }
	public boolean isDisplayFramelessWindow() { return displayFramelessWindow; }
	public void setDisplayFramelessWindow(boolean b) { displayFramelessWindow = b; }
	public String getMinimzeBttnImageName() { return minimzeBttnImageName; }
	public void setMinimzeBttnImageName(String s) { minimzeBttnImageName = s; }
	public String getMinimizeBttnImagePath() { return minimizeBttnImagePath; }
	public void setMinimizeBttnImagePath(String s) { minimizeBttnImagePath = s; }
	public String getCloseBttnImageName() { return closeBttnImageName; }
	public void setCloseBttnImageName(String s) { closeBttnImageName = s; }
	public String getCloseBttnImagePath() { return closeBttnImagePath; }
	public void setCloseBttnImagePath(String s) { closeBttnImagePath = s; }
	/**
	 * Colour strings are kept as text; nothing here parses them.
	 */
	public String getFontColorRGB() { return fontColorRGB; }
	public void setFontColorRGB(String s) { fontColorRGB = s; }
	public String getFontName() { return fontName; }
	public void setFontName(String s) { fontName = s; }
	public int getFontSize() { return fontSize; }
	public void setFontSize(int i) { fontSize = i; }
	public int getFontStyle() { return fontStyle; }
	public void setFontStyle(int i) { fontStyle = i; }
	public boolean isUseProgressBarColor() { return useProgressBarColor; }
	public void setUseProgressBarColor(boolean b) { useProgressBarColor = b; }
	public String getProgressBarColorRGB() { return progressBarColorRGB; }
	public void setProgressBarColorRGB(String s) { progressBarColorRGB = s; }
	/**
	 * The getter and setter pairs for the four button states follow the same display, hover,
	 * selected, disabled order as the fields.
	 */
	public int getRuntimePanelDisplayButtonBehavior() { return runtimePanelDisplayButtonBehavior; }
	public void setRuntimePanelDisplayButtonBehavior(int i) { runtimePanelDisplayButtonBehavior = i; }
	public int getRuntimePanelDisplayButtonColor() { return runtimePanelDisplayButtonColor; }
	public void setRuntimePanelDisplayButtonColor(int i) { runtimePanelDisplayButtonColor = i; }
	public int getRuntimePanelHoverButtonBehavior() { return runtimePanelHoverButtonBehavior; }
	public void setRuntimePanelHoverButtonBehavior(int i) { runtimePanelHoverButtonBehavior = i; }
	public int getRuntimePanelHoverButtonColor() { return runtimePanelHoverButtonColor; }
	public void setRuntimePanelHoverButtonColor(int i) { runtimePanelHoverButtonColor = i; }
	public int getRuntimePanelSelectedButtonBehavior() { return runtimePanelSelectedButtonBehavior; }
	public void setRuntimePanelSelectedButtonBehavior(int i) { runtimePanelSelectedButtonBehavior = i; }
	public int getRuntimePanelSelectedButtonColor() { return runtimePanelSelectedButtonColor; }
	public void setRuntimePanelSelectedButtonColor(int i) { runtimePanelSelectedButtonColor = i; }
	public int getRuntimePanelDisabledButtonBehavior() { return runtimePanelDisabledButtonBehavior; }
	public void setRuntimePanelDisabledButtonBehavior(int i) { runtimePanelDisabledButtonBehavior = i; }
	public int getRuntimePanelDisabledButtonColor() { return runtimePanelDisabledButtonColor; }
	public void setRuntimePanelDisabledButtonColor(int i) { runtimePanelDisabledButtonColor = i; }
	/**
	 * Theme name and location are independent: setting one leaves the other as it was.
	 */
	public String getIaCurrentThemeName() { return iaCurrentThemeName; }
	public void setIaCurrentThemeName(String s) { iaCurrentThemeName = s; }
	public String getIaCurrentThemeLocation() { return iaCurrentThemeLocation; }
	public void setIaCurrentThemeLocation(String s) { iaCurrentThemeLocation = s; }
}

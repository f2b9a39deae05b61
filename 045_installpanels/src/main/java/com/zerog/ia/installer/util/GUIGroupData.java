/*
 * Plain data bean for one group of a Get User Input panel, read and written through paired getters
 * and setters. The settings for the look of labels, captions and controls each pair a flag with a
 * value. The group's only keyed field is its text direction, taken from BidiKeyedData.
 */
package com.zerog.ia.installer.util;

import com.zerog.util.BidiKeyedData;
import com.zerog.util.IAResourceBundle;

import java.awt.Color;
import java.awt.Font;
import java.util.Vector;

/**
 * One group of controls of a Get User Input panel: its caption, the kind of group (0 text field,
 * 1 label, 2 choices, 3 file or folder chooser), the kind of control (COMPONENT_STRINGS), the
 * controls (GUIComponentData), the layout of choices (additional: 0 vertical, 1 horizontal), the
 * default folder of a chooser (a magic folder id), the text direction, and the fonts and colours
 * of its labels, caption and controls (each with a flag to keep the panel's default).
 */
public class GUIGroupData extends BidiKeyedData {
	/** The names of the control types, by type. */
	public static final String[] COMPONENT_STRINGS = {
		IAResourceBundle.getValue("Designer.Installer.GUIGroupData.textField"),
		IAResourceBundle.getValue("Designer.Installer.GUIGroupData.label"),
		IAResourceBundle.getValue("Designer.Installer.GUIGroupData.wrappingLabel"),
		IAResourceBundle.getValue("Designer.Installer.GUIGroupData.checkBox"),
		IAResourceBundle.getValue("Designer.Installer.GUIGroupData.radioButton"),
		IAResourceBundle.getValue("Designer.Installer.GUIGroupData.popupMenu"),
		IAResourceBundle.getValue("Designer.Installer.GUIGroupData.list"),
		IAResourceBundle.getValue("Designer.Installer.GUIGroupData.directoryChooser"),
		IAResourceBundle.getValue("Designer.Installer.GUIGroupData.fileChooser"),
		IAResourceBundle.getValue("Designer.Installer.GUIGroupData.shadowedTextField")};

	public String caption;
	/**
	 * One of the group kinds listed above; 0, a text field, until set.
	 */
	public int groupType;
	/**
	 * An index into COMPONENT_STRINGS, 0 to 9; it is 0, the first entry, until set.
	 */
	public int componentType;
	/**
	 * Starts empty; setComponents stores the Vector it is given, and getComponents hands out the
	 * stored one rather than a copy.
	 */
	public Vector components = new Vector();
	/**
	 * For a group of choices: 0, vertical, until set.
	 */
	public int additional;
	/**
	 * -1 until a chooser's default folder is set; setMagicFolderId stores any value as given.
	 */
	public int magicFolderId = -1;
	public boolean subComponentsShouldBeHidden;
	/**
	 * Each useDefault flag starts true and its paired Font or Color starts null, so a new group
	 * keeps the panel's defaults for labels, captions and controls until a flag is cleared and its
	 * value set.
	 */
	public boolean useDefaultLabelsFontSettings = true;
	public Font labelsFont;
	public boolean useDefaultLabelsFontColor = true;
	public Color labelsFontColor;
	public boolean useDefaultCaptionsFontSettings = true;
	public Font captionsFont;
	public boolean useDefaultCaptionsFontColor = true;
	public Color captionsFontColor;
	public boolean useDefaultControlsFontSettings = true;
	public Font controlsFont;
	public boolean useDefaultControlsFontColor = true;
	public Color controlsFontColor;
	/**
	 * The only background setting; labels and captions have none.
	 */
	public boolean useDefaultControlsBackgroundColor = true;
	public Color controlsBackgroundColor;
	/**
	 * labelsBeside starts false and controlAlignLeft starts true.
	 */
	public boolean labelsBeside;
	public boolean controlAlignLeft = true;

	/**
	 * Starts with the inherited text direction, as each of its controls does.
	 */
	public GUIGroupData() {
		super(BIDI_INHERITED);
	}

	/** The group's one keyed field is its bidi option. */
	public int getNumberFields() {
		return 1;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public int getGroupType() {
		return groupType;
	}

	public void setGroupType(int groupType) {
		this.groupType = groupType;
	}

	public int getComponentType() {
		return componentType;
	}

	public void setComponentType(int componentType) {
		this.componentType = componentType;
	}

	public Vector getComponents() {
		return components;
	}

	public void setComponents(Vector components) {
		this.components = components;
	}

	public int getAdditional() {
		return additional;
	}

	public void setAdditional(int additional) {
		this.additional = additional;
	}

	public int getMagicFolderId() {
		return magicFolderId;
	}

	public void setMagicFolderId(int magicFolderId) {
		this.magicFolderId = magicFolderId;
	}

	public boolean isSubComponentsShouldBeHidden() {
		return subComponentsShouldBeHidden;
	}

	public void setSubComponentsShouldBeHidden(boolean hidden) {
		subComponentsShouldBeHidden = hidden;
	}

	public boolean isUseDefaultLabelsFontSettings() {
		return useDefaultLabelsFontSettings;
	}

	public void setUseDefaultLabelsFontSettings(boolean b) {
		useDefaultLabelsFontSettings = b;
	}

	public Font getLabelsFont() {
		return labelsFont;
	}

	public void setLabelsFont(Font font) {
		labelsFont = font;
	}

	public boolean isUseDefaultLabelsFontColor() {
		return useDefaultLabelsFontColor;
	}

	public void setUseDefaultLabelsFontColor(boolean b) {
		useDefaultLabelsFontColor = b;
	}

	public Color getLabelsFontColor() {
		return labelsFontColor;
	}

	public void setLabelsFontColor(Color color) {
		labelsFontColor = color;
	}

	public boolean isUseDefaultCaptionsFontSettings() {
		return useDefaultCaptionsFontSettings;
	}

	public void setUseDefaultCaptionsFontSettings(boolean b) {
		useDefaultCaptionsFontSettings = b;
	}

	public Font getCaptionsFont() {
		return captionsFont;
	}

	public void setCaptionsFont(Font font) {
		captionsFont = font;
	}

	public boolean isUseDefaultCaptionsFontColor() {
		return useDefaultCaptionsFontColor;
	}

	public void setUseDefaultCaptionsFontColor(boolean b) {
		useDefaultCaptionsFontColor = b;
	}

	public Color getCaptionsFontColor() {
		return captionsFontColor;
	}

	public void setCaptionsFontColor(Color color) {
		captionsFontColor = color;
	}

	public boolean isUseDefaultControlsFontSettings() {
		return useDefaultControlsFontSettings;
	}

	public void setUseDefaultControlsFontSettings(boolean b) {
		useDefaultControlsFontSettings = b;
	}

	public Font getControlsFont() {
		return controlsFont;
	}

	public void setControlsFont(Font font) {
		controlsFont = font;
	}

	public boolean isUseDefaultControlsFontColor() {
		return useDefaultControlsFontColor;
	}

	public void setUseDefaultControlsFontColor(boolean b) {
		useDefaultControlsFontColor = b;
	}

	public Color getControlsFontColor() {
		return controlsFontColor;
	}

	public void setControlsFontColor(Color color) {
		controlsFontColor = color;
	}

	public boolean isUseDefaultControlsBackgroundColor() {
		return useDefaultControlsBackgroundColor;
	}

	public void setUseDefaultControlsBackgroundColor(boolean b) {
		useDefaultControlsBackgroundColor = b;
	}

	public Color getControlsBackgroundColor() {
		return controlsBackgroundColor;
	}

	public void setControlsBackgroundColor(Color color) {
		controlsBackgroundColor = color;
	}

	public boolean getLabelsBeside() {
		return labelsBeside;
	}

	public void setLabelsBeside(boolean b) {
		labelsBeside = b;
	}

	public boolean isControlAlignLeft() {
		return controlAlignLeft;
	}

	public void setControlAlignLeft(boolean b) {
		controlAlignLeft = b;
	}
}

/*
 * Describes one group of input components on a panel: its group and component types, the
 * InputComponent list, a label, two int values, caption, control and label fonts and colours with
 * matching use-default flags, a hidden-subcomponents flag and a bidi option. The component list
 * starts as an empty Vector, and getComponents hands out that live Vector, so callers add or
 * remove components through it. Because the class is final, the protected setComponents can only
 * be reached from this package. Every other member stores or returns its field unchanged, with no
 * checks.
 */
package com.zerog.ia.auto.project.panels;

import com.zerog.ia.auto.project.BidiOption;
import com.zerog.ia.auto.project.ProjectObject;

import java.awt.Color;
import java.awt.Font;
import java.util.Vector;

public final class InputComponentGroup extends ProjectObject {
	
	private InputComponentGroupType groupType;
	private InputComponentType componentType;
	/**
	 * Created empty with the object, so getComponents returns a usable list even when
	 * setComponents is never called.
	 */
	private Vector<InputComponent> components = new Vector<InputComponent>();
	private String label;
	/**
	 * Plain int that defaults to 0 and is stored unchanged by its setter.
	 */
	private int magicFolderId;
	/**
	 * Defaults to 0; setAdditional stores its argument, named serializableNumber, with no range
	 * check.
	 */
	private int additional;
	private Font captionsFont;
	private Color captionsFontColor;
	private Color controlsBackgroundColor;
	private Font controlsFont;
	private Color controlsFontColor;
	/**
	 * Read through getLabelsBeside rather than an is-prefixed getter, unlike
	 * GetUserInputSimplePanel's isLabelsBeside, so code copying between the two classes must use
	 * each name as it stands.
	 */
	private boolean labelsBeside;
	private boolean controlAlignLeft;
	
	private Font labelsFont;
	private Color labelsFontColor;
	
	/**
	 * All seven use-default flags start false and are independent of the font and colour fields;
	 * setting a flag leaves the matching font or colour untouched.
	 */
	private boolean useDefaultCaptionsFontColor;
	private boolean useDefaultCaptionsFontSettings;
	private boolean useDefaultControlsBackgroundColor;
	private boolean useDefaultControlsFontColor;
	private boolean useDefaultControlsFontSettings;
	private boolean useDefaultLabelsFontColor;
	private boolean useDefaultLabelsFontSettings;
	
	/**
	 * Defaults to false and is only a stored flag here; nothing in this class changes the
	 * component list based on it.
	 */
	private boolean subComponentsShouldBeHidden;
	
	/**
	 * Starts at BASED_ON_LOCALE, matching the default in GetUserInputSimplePanel.
	 */
	private BidiOption bidiOption = BidiOption.BASED_ON_LOCALE;
	
	public InputComponentGroup() {
		super();
	}
	
	public InputComponentGroupType getGroupType() {
		return groupType;
	}
	
	public void setGroupType(InputComponentGroupType newGroupType) {
		groupType = newGroupType;
	}
	
	public InputComponentType getComponentType() {
		return componentType;
	}
	
	public void setComponentType(InputComponentType newComponentType) {
		componentType = newComponentType;
	}
	
	/**
	 * Returns the live list rather than a copy, so changes made by the caller change this group
	 * directly.
	 */
	public Vector<InputComponent> getComponents() {
		return components;
	}
	
	/**
	 * Replaces the reference rather than the contents. For example, a caller that kept v =
	 * getComponents() and then sees setComponents(w) still holds v, and additions to v no longer
	 * reach the group.
	 */
	protected void setComponents(Vector<InputComponent> v) {
		components = v;
	}
	
	public String getLabel() {
		return label;
	}
	
	public void setLabel(String newLabel) {
		label = newLabel;
	}

	public int getAdditional() {
		return additional;
	}

	public int getMagicFolderId() {
		return this.magicFolderId;
	}

	public void setMagicFolderId(int magicFolderId) {
		this.magicFolderId = magicFolderId;
	}

	public void setAdditional(int serializableNumber) {
		this.additional = serializableNumber;
	}

	public Font getCaptionsFont() {
		return captionsFont;
	}

	public void setCaptionsFont(Font captionsFont) {
		this.captionsFont = captionsFont;
	}

	public Color getCaptionsFontColor() {
		return captionsFontColor;
	}

	public void setCaptionsFontColor(Color captionsFontColor) {
		this.captionsFontColor = captionsFontColor;
	}

	public Color getControlsBackgroundColor() {
		return controlsBackgroundColor;
	}

	public void setControlsBackgroundColor(Color controlsBackgroundColor) {
		this.controlsBackgroundColor = controlsBackgroundColor;
	}

	public Font getControlsFont() {
		return controlsFont;
	}

	public void setControlsFont(Font controlsFont) {
		this.controlsFont = controlsFont;
	}

	public Color getControlsFontColor() {
		return controlsFontColor;
	}

	public void setControlsFontColor(Color controlsFontColor) {
		this.controlsFontColor = controlsFontColor;
	}

	public boolean getLabelsBeside() {
		return labelsBeside;
	}

	public void setLabelsBeside(boolean labelsBeside) {
		this.labelsBeside = labelsBeside;
	}

	public boolean isControlAlignLeft() {
		return controlAlignLeft;
	}

	public void setControlAlignLeft(boolean controlAlignLeft) {
		this.controlAlignLeft = controlAlignLeft;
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

	/**
	 * @param labelsFontColor
	 */
	public void setLabelsFontColor(Color labelsFontColor) {
		this.labelsFontColor = labelsFontColor;
	}

	public boolean isUseDefaultCaptionsFontColor() {
		return useDefaultCaptionsFontColor;
	}

	public void setUseDefaultCaptionsFontColor(boolean useDefaultCaptionsFontColor) {
		this.useDefaultCaptionsFontColor = useDefaultCaptionsFontColor;
	}

	public boolean isUseDefaultCaptionsFontSettings() {
		return useDefaultCaptionsFontSettings;
	}

	public void setUseDefaultCaptionsFontSettings(boolean useDefaultCaptionsFontSettings) {
		this.useDefaultCaptionsFontSettings = useDefaultCaptionsFontSettings;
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

	public boolean isUseDefaultControlsFontSettings() {
		return useDefaultControlsFontSettings;
	}

	public void setUseDefaultControlsFontSettings(boolean useDefaultControlsFontSettings) {
		this.useDefaultControlsFontSettings = useDefaultControlsFontSettings;
	}

	public boolean isUseDefaultLabelsFontColor() {
		return useDefaultLabelsFontColor;
	}

	/**
	 * @param useDefaultLabelsFontColor
	 */
	public void setUseDefaultLabelsFontColor(boolean useDefaultLabelsFontColor) {
		this.useDefaultLabelsFontColor = useDefaultLabelsFontColor;
	}

	public boolean isUseDefaultLabelsFontSettings() {
		return useDefaultLabelsFontSettings;
	}

	public void setUseDefaultLabelsFontSettings(boolean useDefaultLabelsFontSettings) {
		this.useDefaultLabelsFontSettings = useDefaultLabelsFontSettings;
	}
	
	public boolean isSubComponentsShouldBeHidden() {
		return subComponentsShouldBeHidden;
	}

	public void setSubComponentsShouldBeHidden(boolean subComponentsShouldBeHidden) {
		this.subComponentsShouldBeHidden = subComponentsShouldBeHidden;
	}
	
	public BidiOption getBidiOption() {
		return bidiOption;
	}
	
	public void setBidiOption(BidiOption bidiOption) {
		this.bidiOption = bidiOption;
	}
	
}

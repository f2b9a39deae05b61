package com.zerog.ia.installer.util;

import java.io.Serializable;

/**
 * One control of a Get User Input group: its label, its default value and the installer variable
 * that receives its value.
 */
public class GUIComponentData implements Serializable {
	public String label;
	public String defaultValue = "";
	public String variableName;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public String getVariableName() {
		return variableName;
	}

	public void setVariableName(String variableName) {
		this.variableName = variableName;
	}
}

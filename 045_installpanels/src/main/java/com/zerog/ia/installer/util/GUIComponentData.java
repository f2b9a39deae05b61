/*
 * Holds one control's label, default value and variable, and exposes them to a keyed table: the
 * variable is the row key, and the label, default value and bidi option are fields 0, 1 and 2.
 */
package com.zerog.ia.installer.util;

import com.zerog.util.BidiKeyedData;

import javax.swing.table.TableCellEditor;

import unnamed.KeyedFields;

/**
 * One control of a Get User Input group: its label, its default value, the installer variable
 * that receives its value (its key), and its text direction (the bidi option, its last field).
 */
public class GUIComponentData extends BidiKeyedData implements KeyedFields {
	public String label;
	public String defaultValue = "";
	/**
	 * The field that getKey and setKey also read and write.
	 */
	public String variableName;

	public GUIComponentData() {
		super(BIDI_INHERITED);
	}

	/** Label, default value and bidi option; the variable is the key. */
	public int getNumberFields() {
		return 3;
	}

	public String getKey() {
		return variableName;
	}

	public void setKey(String key) {
		variableName = key;
	}

	public String getFieldValue(int field) {
		// Any index other than 0 or 1 reads the bidi option, so 2, and also 5, give the direction.
		return field == 0 ? label : field == 1 ? defaultValue : getBidiOptionValue();
	}

	public void setFieldValue(int field, String value) {
		if (field == 0) {
			label = value;
		} else if (field == 1) {
			defaultValue = value;
		} else {
			// Likewise, any other index sets the bidi option.
			setBiDiOptionValue(value);
		}
	}

	public String getKeyLabel() {
		return "Variable";
	}

	public String getFieldLabel(int field) {
		return field == 0 ? "Label" : field == 1 ? "Default Value" : "Direction";
	}

	public TableCellEditor getEditor(int field) {
		// Casts whatever getSpecialCellEditor returns for the field.
		return (TableCellEditor) getSpecialCellEditor(field);
	}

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

/*
 * Supplies one table row through KeyedFields. The key is the variable name. The single field holds
 * one of three choice strings, edited in a combo box. getNumberFields returns 1, so only field 0
 * is valid.
 */
package com.zerog.ia.installer.util;

import com.zerog.util.IAResourceBundle;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.table.TableCellEditor;

import unnamed.KeyedFields;

/**
 * One row of the response-file exclusions table (Variables tab, "Configure"): a variable name and
 * in field 0 what the response file does with it.
 */
public class ResponseFileExcludeTableData implements KeyedFields {
	public static final String EXCLUDE_ALL_CHOICE = "Exclude variable";
	public static final String EXCLUDE_VALUE_CHOICE = "Exclude value";
	public static final String ENCRYPT_VALUE_CHOICE = "Encrypt value";
	private String key = "";
	/**
	 * Starts as the exclude-variable choice, so a new row excludes the variable until it is
	 * changed.
	 */
	private final String[] values = { EXCLUDE_ALL_CHOICE };

	public String getKey() { return key; }
	public void setKey(String key) { this.key = key; }
	/**
	 * Any field other than 0 throws ArrayIndexOutOfBoundsException.
	 */
	public String getValue(int field) { return values[field]; }
	public void setValue(int field, String value) { values[field] = value; }
	public String getFieldValue(int field) { return getValue(field); }
	public void setFieldValue(int field, String value) { setValue(field, value); }
	public int getNumberFields() { return values.length; }
	public String getKeyLabel() { return IAResourceBundle.getValue("Designer.Customizer.TProjInfo.variableName"); }
	/**
	 * The label ignores field, since there is only one field.
	 */
	public String getFieldLabel(int field) { return IAResourceBundle.getValue("Designer.Customizer.TProjInfo.responseFileChoice"); }

	public TableCellEditor getEditor(int field) {
		// A new combo box and editor are built on each call, listing the three choices in a fixed
		// order.
		return new DefaultCellEditor(new JComboBox(new String[] { EXCLUDE_ALL_CHOICE, EXCLUDE_VALUE_CHOICE, ENCRYPT_VALUE_CHOICE }));
	}
}

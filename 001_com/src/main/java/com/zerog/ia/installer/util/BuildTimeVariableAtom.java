/*
 * Key-value row for the build-time variables table. The one-field KeyedFields accessors all read
 * or write value and ignore the index. Equality and hashing use the key alone.
 */
package com.zerog.ia.installer.util;

import com.zerog.ia.installer.ScriptObject;
import com.zerog.util.IAResourceBundle;

import java.io.Serializable;

import javax.swing.table.TableCellEditor;

import unnamed.KeyedFields;

/**
 * One build-time variable of a project: a name and the value it takes when the installer is
 * built. A row of the build-time variables editor; saved with the project in the installer's
 * buildTimeVariables. Two atoms are equal when their names are.
 */
public class BuildTimeVariableAtom implements ScriptObject, KeyedFields, Serializable {
	/**
	 * Shared by all atoms, so reference names run BuildTimeVariableAtom_1, _2, and so on, in the
	 * order they are first asked for.
	 */
	private static int count;
	public transient String referenceName;
	public String key = "";
	public String value = "";

	public BuildTimeVariableAtom() {
	}

	public BuildTimeVariableAtom(String key, String value) {
		this.key = key;
		this.value = value;
	}

	/**
	 * Made on the first call and then kept. Being transient, it is made afresh after the atom is
	 * read back.
	 */
	public String getReferenceName() {
		if (referenceName == null)
			referenceName = "BuildTimeVariableAtom_" + (++count);
		return referenceName;
	}

	public String getKey() { return key; }
	public void setKey(String key) { this.key = key; }
	public String getValue() { return value; }
	public void setValue(String value) { this.value = value; }
	/** The value; an atom has one field, whatever the index. */
	public String getValue(int field) { return value; }
	public String getFieldValue(int field) { return value; }
	public void setFieldValue(int field, String value) { this.value = value; }
	public int getNumberFields() { return 1; }
	public String getKeyLabel() { return IAResourceBundle.getValue("Designer.Customizer.TProjInfo.variableName"); }
	public String getFieldLabel(int field) { return IAResourceBundle.getValue("Designer.Customizer.AEditBuildTimeVariables.value"); }
	public TableCellEditor getEditor(int field) { return null; }

	/**
	 * equals and hashCode both use String.valueOf(key), so they agree, and a null key never
	 * throws.
	 */
	public boolean equals(Object o) {
		return o instanceof BuildTimeVariableAtom && String.valueOf(key).equals(((BuildTimeVariableAtom) o).key);
	}

	public int hashCode() {
		return String.valueOf(key).hashCode();
	}
}

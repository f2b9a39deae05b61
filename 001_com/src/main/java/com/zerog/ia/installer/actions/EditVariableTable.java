/*
 * installSelf writes one entry into the shared installer variables; the name is used as written,
 * and the value is converted to a string and substituted when the action runs.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.Action;
import com.zerog.ia.installer.IAStatus;

import unnamed.ClassInfoManager;

/**
 * Sets an installer variable to a value; the variables in the value are substituted when the
 * action runs.
 */
public class EditVariableTable extends Action {
	public static final String DISPLAY_NAME = "Set Installer Variable";
	public String name = "";
	public Object value = "";

	static {
		ClassInfoManager.register(EditVariableTable.class, DISPLAY_NAME, null);
	}

	public static String[] getSerializableProperties() {
		return new String[] {"name", "value"};
	}

	public String getVisualNameSelf() {
		return DISPLAY_NAME + ": " + name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public Object getValue() {
		return value;
	}

	public IAStatus installSelf() {
		IAStatus status = new IAStatus(getLogDescription());
		// A null value stores null for the variable, not an empty string; any other object goes
		// through toString before substitution.
		variables.setVariable(name, value == null ? null : variables.substitute(value.toString()));
		return status;
	}
}

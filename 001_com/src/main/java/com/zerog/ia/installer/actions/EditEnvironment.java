/*
 * installSelf substitutes variables into the name and value, gets the platform's editor from
 * EnvironmentEditorFactory, registers this action as its listener and asks it to write the change.
 * Each change the editor reports comes back through notifyChange, which records it in the install
 * log with the action's shouldUninstall flag. Any exception becomes a nonfatal message in the
 * returned status rather than stopping the install.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.Action;
import com.zerog.ia.installer.IAStatus;
import com.zerog.ia.installer.util.editors.EnvironmentEditor;
import com.zerog.ia.installer.util.editors.EnvironmentEditorFactory;
import com.zerog.ia.installer.util.editors.EnvironmentEditorListener;

import unnamed.ClassInfoManager;

/**
 * Sets, appends to or prepends to (appendMode 3, 1, 2) an environment variable for the current
 * user or for all users, through the editor of the platform's shell or registry; each change is
 * written to the install log.
 */
public class EditEnvironment extends Action implements EnvironmentEditorListener {
	public static final String DISPLAY_NAME = "Set System Environment Variable";
	public String variable;
	public String value;
	public String rebootMessage;
	/**
	 * Default 1, append in the class comment's numbering; it is passed unchanged to the editor.
	 */
	public int appendMode = 1;
	public boolean isUserMode;

	static {
		ClassInfoManager.register(EditEnvironment.class, DISPLAY_NAME, null);
	}

	public static String[] getSerializableProperties() {
		return new String[] {"variable", "value", "rebootMessage", "appendMode", "isUserMode", "shouldUninstall"};
	}

	public String getVisualNameSelf() {
		return DISPLAY_NAME + ": " + variable;
	}

	public void setVariable(String variable) {
		this.variable = variable;
	}

	public String getVariable() {
		return variable;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public void setRebootMessage(String rebootMessage) {
		this.rebootMessage = rebootMessage;
	}

	public String getRebootMessage() {
		return rebootMessage;
	}

	public void setAppendMode(int appendMode) {
		this.appendMode = appendMode;
	}

	public int getAppendMode() {
		return appendMode;
	}

	public void setIsUserMode(boolean isUserMode) {
		this.isUserMode = isUserMode;
	}

	public boolean getIsUserMode() {
		return isUserMode;
	}

	public IAStatus installSelf() {
		String name = variables.substitute(variable);
		IAStatus status = new IAStatus("Edit Environment Variable: " + name);
		try {
			EnvironmentEditor editor = new EnvironmentEditorFactory().getEditor();
			// The listener is set before write, so changes made during the write reach
			// notifyChange and the install log.
			editor.setListener(this);
			editor.write(getInstaller().getProductName(), name, variables.substitute(value), appendMode, isUserMode);
		} catch (Exception e) {
			status.addMessage("Could not edit the environment: " + e.getMessage(), IAStatus.NONFATAL_ERROR);
		}
		return status;
	}

	/**
	 * Called by the editor for each change; the change text becomes this action's install-log
	 * entry, recorded with getShouldUninstall().
	 */
	public void notifyChange(String change, boolean added) {
		getInstaller().getInstallLog().addActionEntry(this, change, getShouldUninstall());
	}
}

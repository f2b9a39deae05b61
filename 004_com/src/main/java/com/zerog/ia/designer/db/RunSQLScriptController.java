/*
 * Mediates between a SQL script action and its view. updateView copies every value from the action
 * into the view. Each handler the view calls on a user edit records the new value as a project
 * property change, then tells the view again whether the affected values are filled in. The
 * install and uninstall scripts each switch between a project resource file and an existing file,
 * and only the chosen kind's file is checked for being given. A handler writes field text back to
 * the view only after a file is chosen.
 */
package com.zerog.ia.designer.db;

import com.zerog.ia.installer.db.RunSQLScriptAction;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

import unnamed.CustomizerPanel;

/**
 * Keeps a RunSQLScriptAction and its RunSQLScriptView in step: an edit in the view goes to the
 * action as a property change of the project, and the view is told whether each value it needs is
 * given. Script type 0 is a script of the project, 1 one that stands on the target machine.
 */
public class RunSQLScriptController {
	private final RunSQLScriptAction action;
	private final RunSQLScriptView view;

	public RunSQLScriptController(RunSQLScriptAction action, RunSQLScriptView view) {
		this.action = action;
		this.view = view;
	}

	/**
	 * A value counts as given only if it has a non-blank character, so null, "" and "  " all count
	 * as missing.
	 */
	private static boolean given(String value) {
		return value != null && value.trim().length() > 0;
	}

	/**
	 * Reports no old value, only the property name and the new value, through the static
	 * CustomizerPanel helper.
	 */
	private void change(String property, Object value) {
		CustomizerPanel.firePropertyChange(action, property, null, value);
	}

	/** Fills the view from the action. */
	public void updateView() {
		view.setInstallScriptResource(joined(action.getInstallScriptResourcePath(), action.getInstallScriptResourceFile()));
		view.setInstallScriptExisting(action.getInstallScriptExistingFile());
		view.setInstallScriptDelimiter(action.getInstallScriptDelimiter());
		view.setUninstallScriptResource(joined(action.getUninstallScriptResourcePath(), action.getUninstallScriptResourceFile()));
		view.setUninstallScriptExisting(action.getUninstallScriptExistingFile());
		view.setUninstallScriptDelimiter(action.getUninstallScriptDelimiter());
		showInstallScript();
		showUninstallScript();
		view.setServerPath(action.getServerPath());
		view.setServerPort(action.getPort());
		view.setDatabaseName(action.getDatabaseNameOrSIDName());
		view.setUsername(action.getUsername());
		view.setPassword(action.getPassword());
		serverSettingsState();
		// a host with its own connection string names server, port and database itself
		view.enableDisableGenericServerSettings(!given(action.getHost().getCustomConnectionString()));
	}

	/**
	 * Example: path "sql" and file "init.sql" give "sql/init.sql" on Unix or "sql\init.sql" on
	 * Windows. A null file gives an empty string whatever the path is.
	 */
	private static String joined(String path, String file) {
		return file == null ? "" : new File(path == null ? "" : path, file).getPath();
	}

	private void showInstallScript() {
		// Any type other than EXISTING_SCRIPT, including unexpected values, is treated as a
		// project resource script.
		if (action.getInstallScriptType() == RunSQLScriptAction.EXISTING_SCRIPT) {
			view.selectExistingInstallScript();
			if (given(action.getInstallScriptExistingFile())) view.notifyInstallScriptExistingSpecified(); else view.notifyInstallScriptExistingNotSpecified();
		} else {
			view.selectResourceInstallScript();
			if (given(action.getInstallScriptResourceFile())) view.notifyInstallScriptResourceSpecified(); else view.notifyInstallScriptResourceNotSpecified();
		}
		// The delimiter is checked whichever script kind is chosen.
		if (given(action.getInstallScriptDelimiter())) view.notifyInstallScriptDelimiterSpecified(); else view.notifyInstallScriptDelimiterNotSpecified();
	}

	private void showUninstallScript() {
		if (action.getUninstallScriptType() == RunSQLScriptAction.EXISTING_SCRIPT) {
			view.selectExistingUninstallScript();
			if (given(action.getUninstallScriptExistingFile())) view.notifyUninstallScriptExistingSpecified(); else view.notifyUninstallScriptExistingNotSpecified();
		} else {
			view.selectResourceUninstallScript();
			if (given(action.getUninstallScriptResourceFile())) view.notifyUninstallScriptResourceSpecified(); else view.notifyUninstallScriptResourceNotSpecified();
		}
		if (given(action.getUninstallScriptDelimiter())) view.notifyUninstallScriptDelimiterSpecified(); else view.notifyUninstallScriptDelimiterNotSpecified();
	}

	/**
	 * Each of the five connection values is reported on its own, so the view can flag exactly the
	 * missing ones.
	 */
	private void serverSettingsState() {
		if (given(action.getServerPath())) view.notifyServerPathSpecified(); else view.notifyServerPathNotSpecified();
		if (given(action.getPort())) view.notifyServerPortSpecified(); else view.notifyServerPortNotSpecified();
		if (given(action.getDatabaseNameOrSIDName())) view.notifyDatabaseNameSpecified(); else view.notifyDatabaseNameNotSpecified();
		if (given(action.getUsername())) view.notifyUsernameSpecified(); else view.notifyUsernameNotSpecified();
		if (given(action.getPassword())) view.notifyPasswordSpecified(); else view.notifyPasswordNotSpecified();
	}

	public void installScriptTypeSelected(int type) {
		// The change is made before the refresh, because the refresh reads the type back from the
		// action.
		change("installScriptType", Integer.valueOf(type));
		showInstallScript();
	}

	public void uninstallScriptTypeSelected(int type) {
		change("uninstallScriptType", Integer.valueOf(type));
		showUninstallScript();
	}

	public void installScriptExistingFieldChanged(String text) {
		change("installScriptExistingFile", text);
		showInstallScript();
	}

	public void uninstallScriptExistingFieldChanged(String text) {
		change("uninstallScriptExistingFile", text);
		showUninstallScript();
	}

	public void installScriptDelimiterFieldChanged(String text) {
		change("installScriptDelimiter", text);
		showInstallScript();
	}

	public void uninstallScriptDelimiterFieldChanged(String text) {
		change("uninstallScriptDelimiter", text);
		showUninstallScript();
	}

	/** The path of the script file the user picks, or null when none is picked. */
	private String chooseScript() {
		JFileChooser chooser = new JFileChooser();
		// The view becomes the dialog's parent only when it is itself a Swing component. Otherwise
		// the dialog has no owner.
		return chooser.showOpenDialog(view instanceof Component ? (Component) view : null) == JFileChooser.APPROVE_OPTION
				? chooser.getSelectedFile().getPath() : null;
	}

	public void installScriptChooseScriptButtonClicked() {
		String path = chooseScript();
		if (path != null) {
			// Index 0 of splitPath's result is stored as the folder and index 1 as the file name,
			// the pair that joined puts back together in updateView.
			change("installScriptResourcePath", RunSQLScriptAction.splitPath(path)[0]);
			change("installScriptResourceFile", RunSQLScriptAction.splitPath(path)[1]);
			// The view is given the full chosen path directly, since no updateView follows.
			view.setInstallScriptResource(path);
			showInstallScript();
		}
	}

	public void uninstallScriptChooseScriptButtonClicked() {
		String path = chooseScript();
		if (path != null) {
			change("uninstallScriptResourcePath", RunSQLScriptAction.splitPath(path)[0]);
			change("uninstallScriptResourceFile", RunSQLScriptAction.splitPath(path)[1]);
			view.setUninstallScriptResource(path);
			showUninstallScript();
		}
	}

	public void serverPathFieldChanged(String text) {
		change("serverPath", text);
		serverSettingsState();
	}

	public void serverPortFieldChanged(String text) {
		change("port", text);
		serverSettingsState();
	}

	public void databaseNameFieldChanged(String text) {
		change("databaseNameOrSIDName", text);
		serverSettingsState();
	}

	public void usernameFieldChanged(String text) {
		change("username", text);
		serverSettingsState();
	}

	public void passwordFieldChanged(String text) {
		change("password", text);
		serverSettingsState();
	}

	/**
	 * Sends the opposite of the action's current flag. The view's checkbox state is not read, so
	 * each call flips the stored value.
	 */
	public void createDBSettingToggled() {
		change("createDatabase", Boolean.valueOf(!action.isCreateDatabase()));
	}
}

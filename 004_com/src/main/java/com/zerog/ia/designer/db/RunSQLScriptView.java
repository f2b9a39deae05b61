/*
 * Declares the calls through which a controller puts values into the script and server fields of a
 * view, reads some of them back and reports each field's state. Each field has a setter, most have
 * a getter, and each has a pair of notifications: one for a value that is present and one for a
 * value that is missing.
 */
package com.zerog.ia.designer.db;

/**
 * What RunSQLScriptController shows its values and their state through: the fields of the server
 * settings, install script and uninstall script tabs of RunSQLScriptDashboard.
 */
public interface RunSQLScriptView {
	/**
	 * Install script fields: an existing path, a resource path and a delimiter, each read back
	 * through its own getter.
	 */
	void setInstallScriptExisting(String path);
	String getInstallScriptExisting();
	void setInstallScriptResource(String path);
	String getInstallScriptResource();
	void setInstallScriptDelimiter(String delimiter);
	String getInstallScriptDelimiter();
	void setUninstallScriptExisting(String path);
	String getUninstallScriptExisting();
	void setUninstallScriptResource(String path);
	String getUninstallScriptResource();
	void setUninstallScriptDelimiter(String delimiter);
	String getUninstallScriptDelimiter();
	/**
	 * The two members of each pair state opposite cases for one field, so a caller reports a
	 * field's state with one call or the other.
	 */
	void notifyInstallScriptExistingNotSpecified();
	void notifyInstallScriptExistingSpecified();
	void notifyInstallScriptResourceNotSpecified();
	void notifyInstallScriptResourceSpecified();
	void notifyInstallScriptDelimiterNotSpecified();
	void notifyInstallScriptDelimiterSpecified();
	void notifyUninstallScriptExistingNotSpecified();
	void notifyUninstallScriptExistingSpecified();
	void notifyUninstallScriptResourceNotSpecified();
	void notifyUninstallScriptResourceSpecified();
	void notifyUninstallScriptDelimiterNotSpecified();
	void notifyUninstallScriptDelimiterSpecified();
	/**
	 * These switch which source is selected for the install or the uninstall script: a resource or
	 * an existing file.
	 */
	void selectResourceInstallScript();
	void selectExistingInstallScript();
	void selectResourceUninstallScript();
	void selectExistingUninstallScript();
	void setServerPort(String port);
	String getServerPort();
	void notifyServerPortNotSpecified();
	void notifyServerPortSpecified();
	void notifyDatabaseNameNotSpecified();
	void notifyDatabaseNameSpecified();
	String getDatabaseName();
	void setDatabaseName(String name);
	/**
	 * Server path, username and password can be set and flagged but have no getter here, so this
	 * interface never reads them back.
	 */
	void setServerPath(String path);
	void notifyServerPathNotSpecified();
	void notifyServerPathSpecified();
	void setUsername(String username);
	void notifyUsernameNotSpecified();
	void notifyUsernameSpecified();
	void setPassword(String password);
	void notifyPasswordNotSpecified();
	void notifyPasswordSpecified();
	void enableDisableGenericServerSettings(boolean visible);
}

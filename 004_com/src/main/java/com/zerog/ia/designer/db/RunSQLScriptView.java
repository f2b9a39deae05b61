package com.zerog.ia.designer.db;

/**
 * What RunSQLScriptController shows its values and their state through: the fields of the server
 * settings, install script and uninstall script tabs of RunSQLScriptDashboard.
 */
public interface RunSQLScriptView {
	void setInstallScriptExisting(String string);
	String getInstallScriptExisting();
	void setInstallScriptResource(String string);
	String getInstallScriptResource();
	void setInstallScriptDelimiter(String string);
	String getInstallScriptDelimiter();
	void setUninstallScriptExisting(String string);
	String getUninstallScriptExisting();
	void setUninstallScriptResource(String string);
	String getUninstallScriptResource();
	void setUninstallScriptDelimiter(String string);
	String getUninstallScriptDelimiter();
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
	void selectResourceInstallScript();
	void selectExistingInstallScript();
	void selectResourceUninstallScript();
	void selectExistingUninstallScript();
	void setServerPort(String string);
	String getServerPort();
	void notifyServerPortNotSpecified();
	void notifyServerPortSpecified();
	void notifyDatabaseNameNotSpecified();
	void notifyDatabaseNameSpecified();
	String getDatabaseName();
	void setDatabaseName(String string);
	void setServerPath(String string);
	void notifyServerPathNotSpecified();
	void notifyServerPathSpecified();
	void setUsername(String string);
	void notifyUsernameNotSpecified();
	void notifyUsernameSpecified();
	void setPassword(String string);
	void notifyPasswordNotSpecified();
	void notifyPasswordSpecified();
	void enableDisableGenericServerSettings(boolean bl);
}

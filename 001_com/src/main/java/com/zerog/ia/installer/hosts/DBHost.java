/*
 * Adds JDBC settings to the generic server host, kept as public fields with bean accessors. The
 * constructor picks the first entry of getServerTypes and turns authentication on. getServerTypes
 * and getServerDisplayNames are parallel arrays that ServerHost maps between by index.
 * defaultDriversExist checks the default jar names of a DBDriver against the designer's resource
 * folder.
 */
package com.zerog.ia.installer.hosts;

import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;

import java.io.File;
import java.util.Vector;

import unnamed.ClassInfoManager;
import unnamed.DBDriver;

/**
 * A database server: its type, the host it runs on, and the JDBC driver (class and jar files) used
 * to reach it. A generic type takes a custom driver and connection string.
 */
public class DBHost extends ServerHost {
	static {
		// Registers the class with its shown description when it is loaded.
		ClassInfoManager.register(DBHost.class, "Database Server Host", null);
	}

	public String jdbcDriverClass = "";
	public String dbHostName = "";
	public String customConnectionString = "";
	public boolean customDriverSettings;
	public Vector dependenciesList = new Vector();

	/** A database always takes a user name and password. */
	public DBHost() {
		serverType = "MySQL";
		authenticate = true;
	}

	public String[] getServerTypes() {
		return new String[] { "MySQL", "Oracle", "MS SQL Server", "DB2", "PostgreSQL", "Generic" };
	}

	public String[] getServerDisplayNames() {
		// Only the last entry is localized, so its type id stays "Generic" while its shown name
		// follows the resource bundle.
		return new String[] { "MySQL", "Oracle", "MS SQL Server", "DB2", "PostgreSQL", IAResourceBundle.getValue("Designer.Dashboard.DBHost.generic") };
	}

	/**
	 * Whether every jar the driver needs by default stands in the designer's resource/jdbc folder;
	 * a driver that names none has none there.
	 */
	public boolean defaultDriversExist(DBDriver driver) {
		Vector jars = driver.getDefaultDependencies();
		if (jars == null || jars.isEmpty())
			return false;
		for (int i = 0; i < jars.size(); i++) {
			// Each name is resolved under the jdbc subfolder of the resource directory. With two
			// names where the second is missing, the loop returns false at i = 1.
			if (!new File(new File(ZGUtil.getResourceDirectory(), "jdbc"), (String) jars.elementAt(i)).exists())
				return false;
		}
		return true;
	}

	public String getJdbcDriverClass() { return jdbcDriverClass; }
	public void setJdbcDriverClass(String jdbcDriverClass) { this.jdbcDriverClass = jdbcDriverClass; }
	public String getDbHostName() { return dbHostName; }
	public void setDbHostName(String dbHostName) { this.dbHostName = dbHostName; }
	public String getCustomConnectionString() { return customConnectionString; }
	public void setCustomConnectionString(String customConnectionString) { this.customConnectionString = customConnectionString; }
	public boolean getCustomDriverSettings() { return customDriverSettings; }
	public void setCustomDriverSettings(boolean customDriverSettings) { this.customDriverSettings = customDriverSettings; }
	public Vector getDependenciesList() { return dependenciesList; }
	public void setDependenciesList(Vector dependenciesList) { this.dependenciesList = dependenciesList; }
}

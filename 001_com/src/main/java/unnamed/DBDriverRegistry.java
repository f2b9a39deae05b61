/*
 * Builds the list of known drivers once per registry, and getDriver looks a type up in it by exact
 * name.
 */
package unnamed;

import java.util.Vector;

/**
 * The database drivers the designer knows, found by a DBHost's server type (the name the host
 * dashboard shows for it). Any other type gets the generic driver.
 */
public class DBDriverRegistry {
	public Vector drivers = new Vector();

	public DBDriverRegistry() {
		// Each entry's type is the text a host's server type must equal, compared
		// case-sensitively. The list order is the search order.
		drivers.addElement(new DBDriver("MySQL", "MySQL", "com.mysql.cj.jdbc.Driver", "mysql-connector-j.jar", "root", "https://dev.mysql.com/downloads/connector/j/"));
		drivers.addElement(new DBDriver("Oracle", "Oracle", "oracle.jdbc.OracleDriver", "ojdbc8.jar", "system", "https://www.oracle.com/database/technologies/appdev/jdbc-downloads.html"));
		drivers.addElement(new DBDriver("MS SQL Server", "MS SQL Server", "com.microsoft.sqlserver.jdbc.SQLServerDriver", "mssql-jdbc.jar", "sa", "https://learn.microsoft.com/sql/connect/jdbc/download-microsoft-jdbc-driver-for-sql-server"));
		drivers.addElement(new DBDriver("DB2", "DB2", "com.ibm.db2.jcc.DB2Driver", "db2jcc4.jar", "db2admin", "https://www.ibm.com/support/pages/db2-jdbc-driver-versions-and-downloads"));
		drivers.addElement(new DBDriver("PostgreSQL", "PostgreSQL", "org.postgresql.Driver", "postgresql.jar", "postgres", "https://jdbc.postgresql.org/download/"));
	}

	public DBDriver getDriver(String type) {
		for (int i = 0; i < drivers.size(); i++) {
			DBDriver driver = (DBDriver) drivers.elementAt(i);
			// equals is called on the stored type, so a null argument matches nothing and falls
			// through to the generic driver.
			if (driver.type.equals(type))
				return driver;
		}
		// Each miss returns a new generic driver, while a hit returns the shared instance from the
		// list. For example, getDriver("Foo") yields a fresh GenericDBDriver of type "Generic",
		// and two misses give two separate objects.
		return new GenericDBDriver();
	}
}

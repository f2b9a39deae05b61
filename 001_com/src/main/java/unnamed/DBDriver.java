/*
 * Holds a database type's driver settings in public fields, and the getters hand them out as
 * defaults when a host is set up.
 */
package unnamed;

import java.util.Vector;

/**
 * What the designer fills in for a database type: its JDBC driver class and jar files, the default
 * user, and where the driver can be downloaded.
 */
public class DBDriver {
	public String type;
	public String displayName;
	public String jdbcDriverClass;
	/**
	 * The driver's jar names. It holds one entry, or none when the constructor was given a null
	 * jar.
	 */
	public Vector dependencies = new Vector();
	public String username;
	public String downloadUrl;

	public DBDriver(String type, String displayName, String jdbcDriverClass, String jar, String username, String downloadUrl) {
		this.type = type;
		this.displayName = displayName;
		this.jdbcDriverClass = jdbcDriverClass;
		// A null jar leaves the list empty; GenericDBDriver relies on this.
		if (jar != null)
			dependencies.addElement(jar);
		this.username = username;
		this.downloadUrl = downloadUrl;
	}

	/**
	 * The server path, password and connection string always default to empty text, whatever the
	 * driver.
	 */
	public String getDefaultServerPath() { return ""; }
	public String getDefaultUsername() { return username; }
	public String getDefaultPassword() { return ""; }
	public String getDefaultConnectionString() { return ""; }
	public String getDefaultJdbcDriverClass() { return jdbcDriverClass; }
	/** A copy, so a host that takes it does not share the driver's list. */
	public Vector getDefaultDependencies() { return new Vector(dependencies); }
	public String getDriverDownloadUrl() { return downloadUrl; }
}

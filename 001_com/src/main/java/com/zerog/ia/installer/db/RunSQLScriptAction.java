/*
 * installSelf resolves the database name, creates the database if asked, then hands the text from
 * readScript to runScript over one connection. Connections come from connect, which loads the
 * host's driver class when one is set and takes its URL from getConnectionURL; getHost finds the
 * host and caches it. zipTo puts resource scripts into the installer, where readScript later opens
 * them through the same resolveRuntimeFile call. Text fields are substituted when used, not when
 * set.
 */
package com.zerog.ia.installer.db;

import com.zerog.ia.installer.Action;
import com.zerog.ia.installer.IAStatus;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.actions.ChooseDBConnectionAction;
import com.zerog.ia.installer.hosts.DBHost;
import com.zerog.ia.installer.util.ZipLayer;

import java.beans.Beans;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import unnamed.ClassInfoManager;
import unnamed.DBDriverRegistry;
import unnamed.InstallerUtil;

/**
 * Runs an SQL script against a database server of the project's database hosts while installing.
 * The script is a file of the project that the installer carries (type 0) or one that already
 * stands on the target machine (type 1); its statements end with the delimiter. The server is reached through the host's driver: its custom
 * connection string, or the URL of its type built from the server path, port and database (the SID
 * for Oracle). The database can be created first when it doesn't exist yet.
 */
public class RunSQLScriptAction extends Action {
	public static final String DESCRIPTION = "Run SQL Script";
	public static final int RESOURCE_SCRIPT = 0;
	public static final int EXISTING_SCRIPT = 1;

	/**
	 * Transient, so it is not serialized with the other fields; getHost fills it on first use.
	 */
	public transient DBHost host;
	public int installScriptType = RESOURCE_SCRIPT;
	public String installScriptResourcePath;
	public String installScriptResourceFile;
	public String installScriptExistingFile = "";
	public String installScriptDelimiter = ";";
	public int uninstallScriptType = RESOURCE_SCRIPT;
	public String uninstallScriptResourcePath;
	public String uninstallScriptResourceFile;
	public String uninstallScriptExistingFile = "";
	public String uninstallScriptDelimiter = ";";
	public String serverPath = "";
	public String port = "";
	public String databaseNameOrSIDName = "";
	public String username = "";
	public String password = "";
	public boolean createDatabase;

	static {
		ClassInfoManager.register(RunSQLScriptAction.class, DESCRIPTION, null);
	}

	/**
	 * These names are the saved and scripted properties; the host field is not among them.
	 */
	public static String[] getSerializableProperties() {
		return new String[] {"installScriptType", "installScriptResourcePath", "installScriptResourceFile", "installScriptExistingFile",
				"installScriptDelimiter", "uninstallScriptType", "uninstallScriptResourcePath", "uninstallScriptResourceFile",
				"uninstallScriptExistingFile", "uninstallScriptDelimiter", "serverPath", "port", "databaseNameOrSIDName", "username", "password",
				"createDatabase", "shouldUninstall"};
	}

	public static boolean canBePreAction() {
		return true;
	}

	public static boolean canBePostAction() {
		return true;
	}

	public String getVisualNameSelf() {
		// Shows the raw name, before substitution, or the placeholder when no name is set.
		return DESCRIPTION + ": " + (databaseNameOrSIDName == null || databaseNameOrSIDName.equals("") ? "<No Database Indicated>" : databaseNameOrSIDName);
	}

	/** The database host the script runs on: the one set, else the project's first, else a new one. */
	public DBHost getHost() {
		// The first DBHost in the installer's host list wins and is cached in the field, so later
		// calls skip the search; with no installer or no DBHost, a new empty host is used.
		if (host == null && getInstaller() != null && getInstaller().getInstallHosts() != null) {
			Vector hosts = getInstaller().getInstallHosts();
			for (int i = 0; i < hosts.size() && host == null; i++)
				if (hosts.elementAt(i) instanceof DBHost)
					host = (DBHost) hosts.elementAt(i);
		}
		if (host == null)
			host = new DBHost();
		return host;
	}

	public int getInstallScriptType() { return installScriptType; }
	public void setInstallScriptType(int type) { installScriptType = type; }
	public String getInstallScriptResourcePath() { return installScriptResourcePath; }
	public void setInstallScriptResourcePath(String path) { installScriptResourcePath = path; }
	public String getInstallScriptResourceFile() { return installScriptResourceFile; }
	public void setInstallScriptResourceFile(String file) { installScriptResourceFile = file; }
	public String getInstallScriptExistingFile() { return installScriptExistingFile; }
	public void setInstallScriptExistingFile(String file) { installScriptExistingFile = file; }
	public String getInstallScriptDelimiter() { return installScriptDelimiter; }
	public void setInstallScriptDelimiter(String delimiter) { installScriptDelimiter = delimiter; }
	public int getUninstallScriptType() { return uninstallScriptType; }
	public void setUninstallScriptType(int type) { uninstallScriptType = type; }
	public String getUninstallScriptResourcePath() { return uninstallScriptResourcePath; }
	public void setUninstallScriptResourcePath(String path) { uninstallScriptResourcePath = path; }
	public String getUninstallScriptResourceFile() { return uninstallScriptResourceFile; }
	public void setUninstallScriptResourceFile(String file) { uninstallScriptResourceFile = file; }
	public String getUninstallScriptExistingFile() { return uninstallScriptExistingFile; }
	public void setUninstallScriptExistingFile(String file) { uninstallScriptExistingFile = file; }
	public String getUninstallScriptDelimiter() { return uninstallScriptDelimiter; }
	public void setUninstallScriptDelimiter(String delimiter) { uninstallScriptDelimiter = delimiter; }
	public String getServerPath() { return serverPath; }
	public void setServerPath(String serverPath) { this.serverPath = serverPath; }
	public String getPort() { return port; }
	public void setPort(String port) { this.port = port; }
	public String getDatabaseNameOrSIDName() { return databaseNameOrSIDName; }
	public void setDatabaseNameOrSIDName(String name) { databaseNameOrSIDName = name; }
	public String getUsername() { return username; }
	public void setUsername(String username) { this.username = username; }
	public String getPassword() { return password; }
	public void setPassword(String password) { this.password = password; }
	public boolean isCreateDatabase() { return createDatabase; }
	public void setCreateDatabase(boolean createDatabase) { this.createDatabase = createDatabase; }

	/** The project's script file given as one path: its folder and its name. */
	public static String[] splitPath(String path) {
		// Either separator counts: "db/sql/setup.sql" gives "db/sql/" and "setup.sql", and a bare
		// "setup.sql" gives an empty folder and the name; the folder keeps its trailing separator.
		int cut = Math.max(path.lastIndexOf('/'), path.lastIndexOf(java.io.File.separatorChar));
		return new String[] {cut < 0 ? "" : path.substring(0, cut + 1), path.substring(cut + 1)};
	}

	/** The JDBC URL of a database on the host: the custom connection string, or that of its type. */
	public String getConnectionURL(String database) {
		// A non-empty custom connection string is returned as it stands, and then the server path,
		// port and database argument play no part in the URL.
		String custom = variables.substitute(getHost().getCustomConnectionString());
		if (custom != null && custom.length() > 0)
			return custom;
		// The registry's display name for the host's server type picks the URL format that
		// ChooseDBConnectionAction builds.
		String type = new DBDriverRegistry().getDriver(getHost().getServerType()).displayName;
		return ChooseDBConnectionAction.getConnectionURL(type, variables.substitute(serverPath), variables.substitute(port), database);
	}

	private Connection connect(String database) throws Exception {
		String driver = getHost().getJdbcDriverClass();
		// Loading the named class lets a JDBC driver register itself with DriverManager; with no
		// class set, DriverManager must already know a driver for the URL.
		if (driver != null && driver.length() > 0)
			Class.forName(driver);
		return DriverManager.getConnection(getConnectionURL(database), variables.substitute(username), variables.substitute(password));
	}

	/** Creates the database, if asked and it isn't there, then runs the install script. */
	public IAStatus installSelf() throws Exception {
		String database = variables.substitute(databaseNameOrSIDName);
		if (createDatabase)
			createDatabaseIfMissing(database);
		// The connection is closed when the script ends or fails, and any SQLException propagates
		// out of installSelf.
		try (Connection connection = connect(database)) {
			runScript(connection, readScript(installScriptType, installScriptResourcePath, installScriptResourceFile, installScriptExistingFile),
					installScriptDelimiter);
		}
		return null;
	}

	private void createDatabaseIfMissing(String database) throws Exception {
		// A successful connection means the database exists, so the method returns and the
		// connection is closed.
		try (Connection existing = connect(database)) {
			return;
		} catch (SQLException missing) {
			// no such database yet: create it from the server's default one
		}
		// The second connection is made with an empty database name and issues the CREATE
		// statement.
		try (Connection server = connect(""); Statement statement = server.createStatement()) {
			// Trimming turns the single space that JDBC returns when quoting is unsupported into
			// an empty string, so the name then goes unquoted; quote characters inside the name
			// are doubled, so my"db with quote " becomes "my""db".
			String quote = server.getMetaData().getIdentifierQuoteString().trim();
			statement.execute("CREATE DATABASE " + quote + database.replace(quote, quote + quote) + quote);
		}
	}

	/** The text of a script: the installer's copy of the project's file, or the file on this machine. */
	public String readScript(int type, String resourcePath, String resourceFile, String existingFile) throws IOException {
		InputStream in;
		// Type 1 opens the substituted path directly; any other value reads a carried file, from
		// the design location in the designer and from the runtime location while installing.
		if (type == EXISTING_SCRIPT)
			in = new FileInputStream(variables.substitute(existingFile));
		else if (Beans.isDesignTime())
			in = InstallerUtil.openStream(Installer.resolveDesignFile(resourcePath, resourceFile));
		else
			in = InstallerUtil.openStream(Installer.resolveRuntimeFile(resourcePath, resourceFile));
		// A null stream becomes an IOException naming the resource file; a missing existing file
		// already fails inside FileInputStream.
		if (in == null)
			throw new IOException("SQL script not found: " + resourceFile);
		try (InputStream script = in) {
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			// The whole script is read into memory and decoded with the platform's default charset
			// by toString().
			script.transferTo(text);
			return text.toString();
		}
	}

	/**
	 * Runs the statements of the script one after the other: a statement ends at the delimiter
	 * outside quotes ("\\n" in it stands for a line break); lines starting with "--" are comments.
	 * The first failing statement stops the script.
	 */
	public static void runScript(Connection connection, String script, String delimiter) throws SQLException {
		// With the delimiter typed as GO followed by a backslash and n, statements end wherever GO
		// is directly followed by a line break. A null delimiter gives an empty end, which skips
		// the split loop, so the whole text runs as one statement.
		String end = delimiter == null ? "" : delimiter.replace("\\n", "\n");
		StringBuffer lines = new StringBuffer();
		// The -1 limit keeps trailing empty lines, and each kept line gets a newline back, so CRLF
		// scripts reach the splitter with plain line breaks.
		for (String line : script.split("\r?\n", -1))
			if (!line.trim().startsWith("--"))
				lines.append(line).append('\n');
		String text = lines.toString();
		Vector statements = new Vector();
		boolean quoted = false;
		int start = 0;
		for (int i = 0; i < text.length() && end.length() > 0; i++) {
			// Each single quote flips the state, so a doubled quote inside a string flips twice
			// and leaves it quoted, and a delimiter inside a quoted string does not split.
			if (text.charAt(i) == '\'')
				quoted = !quoted;
			else if (!quoted && text.startsWith(end, i)) {
				statements.addElement(text.substring(start, i));
				start = i + end.length();
				// Resuming at start - 1 lets the loop's increment land on the first character
				// after the delimiter.
				i = start - 1;
			}
		}
		// Keeps the tail after the last delimiter. For "A;\n-- c\nB;" the text becomes "A;\nB;\n",
		// which gives "A", "\nB" and "\n"; the last trims to empty and is skipped.
		statements.addElement(text.substring(start));
		try (Statement s = connection.createStatement()) {
			for (int i = 0; i < statements.size(); i++) {
				String sql = ((String) statements.elementAt(i)).trim();
				if (sql.length() > 0)
					s.execute(sql);
			}
		}
	}

	/** Puts the project's script files into the installer. */
	public void zipTo(ZipLayer layer) throws Exception {
		super.zipTo(layer);
		// Only resource scripts with a file name set are added, each with the names of the
		// properties holding its folder and file and with its resolveRuntimeFile location, the
		// same call readScript uses while installing.
		if (installScriptType == RESOURCE_SCRIPT && installScriptResourceFile != null)
			layer.addFile(pathManager.getSubstitutedFilePath(installScriptResourcePath), "installScriptResourcePath", installScriptResourceFile,
					"installScriptResourceFile", this, 8, Installer.resolveRuntimeFile(installScriptResourcePath, installScriptResourceFile));
		if (uninstallScriptType == RESOURCE_SCRIPT && uninstallScriptResourceFile != null)
			layer.addFile(pathManager.getSubstitutedFilePath(uninstallScriptResourcePath), "uninstallScriptResourcePath", uninstallScriptResourceFile,
					"uninstallScriptResourceFile", this, 8, Installer.resolveRuntimeFile(uninstallScriptResourcePath, uninstallScriptResourceFile));
	}
}

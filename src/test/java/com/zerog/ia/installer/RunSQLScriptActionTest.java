/*
 * Drives two database actions in-process against a live PostgreSQL server. It aborts the whole
 * class when no connection can be made, then sets up one shared Installer and the DB_SERVER
 * variable that both tests reach through $DB_SERVER$. The SQL test runs the action's script and
 * reads the table back with plain JDBC; the panel test builds the connection panel and checks
 * which variables it sets.
 */
package com.zerog.ia.installer;

import com.zerog.ia.installer.db.*;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.TextField;
import java.beans.Beans;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.actions.ChooseDBConnectionAction;
import com.zerog.ia.installer.hosts.DBHost;
import com.zerog.ia.installer.installpanels.ChooseDBConnectionActionPanel;
import com.zerog.ia.installer.util.VariableManager;

/**
 * The database actions at install time, against PostgreSQL on this machine (database, user and
 * password iatest); -Dpg.host and -Dpg.port point elsewhere. Skipped when no server answers. The
 * connection panel needs a display (Xvfb in CI).
 */
class RunSQLScriptActionTest {
	/**
	 * System properties override host and port; the defaults are this machine and the standard
	 * port.
	 */
	static final String HOST = System.getProperty("pg.host", "localhost");
	static final String PORT = System.getProperty("pg.port", "5432");

	/**
	 * Static, so it exists for the whole class; the SQL script is written into it.
	 */
	@TempDir
	static Path tmp;
	/**
	 * Set once in installing() and shared by both tests.
	 */
	static Installer installer;

	@BeforeAll
	static void installing() {
		// The empty body only probes: opening and closing one connection shows the server answers.
		try (Connection c = connect()) {
		} catch (SQLException e) {
			// Aborting in @BeforeAll skips every test of the class instead of failing them.
			Assumptions.abort("no PostgreSQL database iatest for user iatest at " + HOST + ":" + PORT + ": " + e.getMessage());
		}
		installer = Installer.newInstaller();
		// Design time off makes the beans behave as at install time; designing() turns it back on
		// once the class is done.
		Beans.setDesignTime(false);
		// The variable manager is tied to this installer before any variable is set.
		VariableManager.getInstance().setInstaller(installer);
		InstallPiece.variables.setVariable("DB_SERVER", HOST);
	}

	@AfterAll
	static void designing() {
		Beans.setDesignTime(true);
	}

	static Connection connect() throws SQLException {
		return DriverManager.getConnection("jdbc:postgresql://" + HOST + ":" + PORT + "/iatest", "iatest", "iatest");
	}

	static List<String> names() throws SQLException {
		List<String> names = new ArrayList<>();
		// ORDER BY name gives a list that can be compared whatever the insert order.
		try (Connection c = connect(); Statement s = c.createStatement(); ResultSet r = s.executeQuery("SELECT name FROM h6_items ORDER BY name")) {
			while (r.next())
				names.add(r.getString(1));
		}
		return names;
	}

	@Test
	void theScriptRunsStatementByStatementOnTheProjectsDatabaseHostAndStopsAtAFailure() throws Exception {
		DBHost host = new DBHost();
		host.setServerType("PostgreSQL");
		// The installer gets a single PostgreSQL host, the project's database host the action is
		// meant to use.
		installer.setInstallHosts(new Vector(List.of(host)));
		RunSQLScriptAction action = new RunSQLScriptAction();
		action.setInstaller(installer);
		// Resolved at run time from the DB_SERVER variable set in installing().
		action.setServerPath("$DB_SERVER$");
		action.setPort(PORT);
		action.setDatabaseNameOrSIDName("iatest");
		action.setUsername("iatest");
		action.setPassword("iatest");
		// Statements end with ;, but the ; inside 'a;b' must not split one, and the last statement
		// has no ; at all.
		Path script = Files.writeString(tmp.resolve("create.sql"), "-- the items; made again on each run\n"
				+ "DROP TABLE IF EXISTS h6_items;\nCREATE TABLE h6_items (\n name varchar(20)\n);\n"
				+ "INSERT INTO h6_items VALUES ('a;b');\nINSERT INTO h6_items VALUES ('c')\n");
		action.setInstallScriptType(RunSQLScriptAction.EXISTING_SCRIPT);
		action.setInstallScriptExistingFile(script.toString());
		action.installSelf();
		assertEquals(List.of("a;b", "c"), names());

		// After 'd' comes an insert into a table that does not exist, so 'e' should never run.
		Files.writeString(script, "INSERT INTO h6_items VALUES ('d')\nINSERT INTO h6_missing VALUES (1)\nINSERT INTO h6_items VALUES ('e')\n");
		// The delimiter is given as the two characters backslash and n; the expected rows show
		// statements split at each line.
		action.setInstallScriptDelimiter("\\n");
		assertThrows(SQLException.class, action::installSelf);
		// 'd' stays in the table: statements before the failure are not undone, and those after it
		// are not run.
		assertEquals(List.of("a;b", "c", "d"), names());
	}

	@Test
	void theConnectionPanelTakesTheSettingsOnlyOnceTheyConnect() throws Exception {
		ChooseDBConnectionAction action = new ChooseDBConnectionAction();
		action.setInstaller(installer);
		action.setDbDriverType("PostgreSQL");
		action.setServerHost("$DB_SERVER$");
		action.setServerPort(PORT);
		action.setDbName("iatest");
		action.setUsername("iatest");
		action.setPassword("wrong");
		// With testing on Next turned on, okToContinue tries a connection with the panel's values
		// before letting the wizard go on.
		action.setPerformTestConnectionOnClickingNext(true);
		ChooseDBConnectionActionPanel panel = (ChooseDBConnectionActionPanel) action.getInstallPanel();
		// Builds the panel's fields; this needs a display.
		panel.setupUI(null);
		assertFalse(panel.okToContinue());
		// The failed connection stores nothing: DB_USERNAME is still unset.
		assertNull(InstallPiece.variables.getVariable("DB_USERNAME"));

		// the user puts the right password in
		Field password = ChooseDBConnectionActionPanel.class.getDeclaredField("password");
		password.setAccessible(true);
		((TextField) password.get(panel)).setText("iatest");
		assertTrue(panel.okToContinue());
		// Once the connection succeeds the settings are stored, with $DB_SERVER$ already resolved
		// to the host.
		assertEquals(HOST, InstallPiece.variables.getVariable("DB_SERVER_HOST"));
		assertEquals("iatest", InstallPiece.variables.getVariable("DB_PASSWORD"));
	}
}

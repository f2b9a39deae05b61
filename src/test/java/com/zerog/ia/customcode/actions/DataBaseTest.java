/*
 * Integration tests that run the DataBase action against a live PostgreSQL database and then query
 * the table its script built. runScript writes the SQL file, sets the action's variables and runs
 * install. Afterwards it reads the name column in id order, so each test can see which statements
 * ran. Each test uses its own table and drops it first, so a rerun starts clean.
 */
package com.zerog.ia.customcode.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.Proxies;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Needs PostgreSQL on loopback: database, user and password iatest; -Dpg.url sets another URL.
 */
class DataBaseTest {

    /**
     * DatabaseProgressPanelTest reads the same property, so one -Dpg.url points both classes at
     * the same server.
     */
    static final String URL = System.getProperty("pg.url", "jdbc:postgresql://127.0.0.1:5432/iatest");

    @TempDir
    Path tmp;

    private List<String> runScript(String table, String script, boolean fails) throws Exception {
        // Every @ in the script becomes the table name, so one script text can serve any table.
        Path file = Files.writeString(tmp.resolve("setup.sql"), script.replace("@", table));
        Proxies.vars("DRIVER", "org.postgresql.Driver", "URL", URL, "USER", "iatest", "PASSWORD", "iatest",
                "PATH_TO_FILE", file.toString(), "DEBUG_SQL", "1");
        if (fails) {
            // Even when install is expected to fail, the table is read afterwards to show what the
            // failed run left behind.
            assertThrows(InstallException.class, () -> new DataBase().install(Proxies.installer(new HashMap<>())));
        } else {
            new DataBase().install(Proxies.installer(new HashMap<>()));
        }
        List<String> rows = new ArrayList<>();
        // A separate connection reads the table after the action has returned.
        try (Connection c = DriverManager.getConnection(URL, "iatest", "iatest");
                ResultSet rs = c.createStatement().executeQuery("SELECT name FROM " + table + " ORDER BY id")) {
            while (rs.next()) {
                rows.add(rs.getString(1));
            }
        }
        return rows;
    }

    @Test
    void runsTheStatementsOfTheSqlFile() throws Exception {
        // The comment lines, including the one starting with three dashes, and the blank line must
        // be skipped, and a statement may span several lines, as the CREATE TABLE does.
        List<String> rows = runScript("db_setup", "-- the schema\nDROP TABLE IF EXISTS @;\nCREATE TABLE @ (\n"
                + "  id INT PRIMARY KEY,\n  name VARCHAR(20));\n\n--- hidden\nINSERT INTO @ VALUES (1, 'one');\n"
                + "INSERT INTO @ VALUES (2, 'two');\n", false);
        assertEquals(List.of("one", "two"), rows);
    }

    @Test
    void aFailingStatementStopsTheRestAndFailsTheAction() throws Exception {
        // Inserting 'x' into the INT id fails, so row 1 remains and row 3 never runs; the earlier
        // statements are not undone by the failure.
        List<String> rows = runScript("db_broken", "DROP TABLE IF EXISTS @;\nCREATE TABLE @ (id INT, name TEXT);\n"
                + "INSERT INTO @ VALUES (1, 'one');\nINSERT INTO @ VALUES ('x', 'bad');\nINSERT INTO @ VALUES (3, 'three');\n", true);
        assertEquals(List.of("one"), rows);
    }
}

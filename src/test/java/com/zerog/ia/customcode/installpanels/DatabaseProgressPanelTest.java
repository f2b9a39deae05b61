/*
 * Integration tests that show DatabaseProgressPanel in a real window, press its Run Script button
 * and check whether the install may go on. runPanel sets variables under the APP_ prefix that
 * CC_PREF names, so APP_DRIVER supplies the driver. After the run, the panel's log is read from
 * APP_DB_LOG. The successful case also checks the inserted row through a separate JDBC connection.
 */
package com.zerog.ia.customcode.installpanels;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.Proxies;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Needs a display (Xvfb) and PostgreSQL on loopback: database, user and password iatest; -Dpg.url
 * sets another URL.
 */
class DatabaseProgressPanelTest {

    /**
     * DataBaseTest reads the same property, so one -Dpg.url points both classes at the same
     * server.
     */
    static final String URL = System.getProperty("pg.url", "jdbc:postgresql://127.0.0.1:5432/iatest");

    @TempDir
    Path tmp;

    /**
     * Searches the component tree depth-first for a JButton labelled Run Script and returns null
     * when there is none.
     */
    private static JButton button(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof JButton && "Run Script".equals(((JButton) child).getText())) {
                return (JButton) child;
            }
            // When the subtree holds the button, it is searched a second time to return the match.
            if (child instanceof Container && button((Container) child) != null) {
                return button((Container) child);
            }
        }
        return null;
    }

    private boolean runPanel(String script, String driver) throws Exception {
        Path file = Files.writeString(tmp.resolve("accounts.sql"), script);
        // VREPLACE_LIST names OWNER as the variable to replace in the script; its value contains a
        // single quote, to check that the value reaches the row intact.
        Proxies.vars("CC_PREF", "APP_", "APP_DRIVER", driver, "APP_URL", URL, "APP_USER", "iatest",
                "APP_PASSWORD", "iatest", "APP_PATH_TO_FILE", file.toString(), "APP_DEBUG_SQL", "3",
                "VREPLACE_LIST", "OWNER", "OWNER", "O'Neil");
        CustomCodePanelProxy pp = Proxies.panel();
        DatabaseProgressPanel panel = new DatabaseProgressPanel();
        Frame frame = new Frame();
        try {
            // setupUI must succeed before the panel is added to the frame and shown.
            assertTrue(panel.setupUI(pp));
            frame.add(panel);
            frame.setSize(500, 400);
            frame.setVisible(true);
            // Called once the frame is visible and before the button is clicked.
            panel.panelIsDisplayed();
            // okToContinue is read right after doClick returns, so the script run must be over by
            // then.
            button(panel).doClick();
            return panel.okToContinue();
        } finally {
            // Disposed in finally so that a failed assertion still closes the window.
            frame.dispose();
        }
    }

    @Test
    void runScriptFillsTheDatabaseAndLetsTheInstallGoOn() throws Exception {
        // The $OWNER$ in the script is replaced with the variable's value before the script runs.
        assertTrue(runPanel("DROP TABLE dbp_owner;\nCREATE TABLE dbp_owner (name TEXT);\n"
                + "INSERT INTO dbp_owner VALUES ('$OWNER$');\n", "org.postgresql.Driver"));
        try (Connection c = DriverManager.getConnection(URL, "iatest", "iatest");
                ResultSet rs = c.createStatement().executeQuery("SELECT name FROM dbp_owner")) {
            assertTrue(rs.next());
            assertEquals("O'Neil", rs.getString(1));
        }
        // A new panel proxy reads the same VariableManager, so it sees the log the run wrote.
        assertTrue(((String) Proxies.panel().getVariable("APP_DB_LOG")).contains("SQL Executed Successfully"));
    }

    @Test
    void aFailingScriptKeepsTheInstallOnThePanel() throws Exception {
        // CREATE TABLE with no name is a syntax error, so the panel refuses to continue and writes
        // the error to the log.
        assertFalse(runPanel("CREATE TABLE;\n", "org.postgresql.Driver"));
        assertTrue(((String) Proxies.panel().getVariable("APP_DB_LOG")).contains("syntax error"));
    }

    @Test
    void aDriverThatDoesNotLoadKeepsTheInstallOnThePanel() throws Exception {
        // A driver class that cannot be loaded also leaves okToContinue false.
        assertFalse(runPanel("CREATE TABLE dbp_never (id INT);\n", "no.such.Driver"));
    }
}

/*
 * Runs the license actions and the CheckVersion rule with installer variables set through Proxies,
 * while user.home points into a temporary folder, and reads back the five-line ATJ0805.ini they
 * write. The write tests compare the exact lines. The rule tests plant a file under a second
 * user's folder beside the test home, or a short file in the test home itself, to show how the
 * rule judges the trial.
 */
package lorsara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zerog.ia.api.pub.CustomCodeConsoleAction;
import com.zerog.ia.api.pub.CustomCodeRule;
import com.zerog.ia.api.pub.Proxies;
import com.zerog.ia.installer.util.VariableManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The configuration file goes to the user's home folder, here a folder of the test's own.
 */
class LicenseConfigurationTest {

    @TempDir
    Path dir;
    String home;

    @BeforeEach
    void home() throws Exception {
        // The real home is kept and restored after each test so other tests see the usual value.
        home = System.getProperty("user.home");
        System.setProperty("user.home", Files.createDirectories(dir.resolve("users/me")).toString());
    }

    @AfterEach
    void restore() {
        System.setProperty("user.home", home);
    }

    List<String> configuration() throws Exception {
        // The file sits in an ATJ0805 folder under the home set above, with one value per line.
        return Files.readAllLines(dir.resolve("users/me/ATJ0805/ATJ0805.ini"));
    }

    @Test
    void theActionWritesTheEncodedConfiguration() throws Exception {
        // In the expected file, the fourth line is the INSTALL_EVENT value 7 and the fifth is the
        // VARIABLE_DATE 1041; the first two lines are compared in their written form.
        Proxies.vars("USER_INSTALL_DIR", "/opt/ab", "LICENSE_KEY", "K-1", "INSTALL_EVENT", "7", "VARIABLE_DATE", "1041");
        new LicenseConfiguration().install(Proxies.installer(Map.of()));
        assertEquals(List.of("0pqu0bc", "L.2", "0", "7", "1041"), configuration());
    }

    @Test
    void theConsoleActionWritesTheSameWithoutQuotes() throws Exception {
        // These values carry surrounding quotes and INSTALL_EVENT is not set. The lines still
        // match the first test except the fourth, which becomes 0, so the console action drops the
        // quotes and writes 0 for the missing event.
        Proxies.vars("USER_INSTALL_DIR", "\"/opt/ab\"", "LICENSE_KEY", "\"K-1\"", "VARIABLE_DATE", "1041");
        CustomCodeConsoleAction.setConsoleProxy(Proxies.panel());
        new LicenseConfigurationConsole().executeConsoleAction();
        assertEquals(List.of("0pqu0bc", "L.2", "0", "0", "1041"), configuration());
    }

    @Test
    void theTrialRunsThirtyDaysFromTheFirstInstall() throws Exception {
        VariableManager vm = Proxies.vars();
        CustomCodeRule.setRuleProxy(Proxies.panel());
        // With no file anywhere, the rule passes and sets VARIABLE_DATE, which is then read back
        // as today's day number.
        assertTrue(new CheckVersion().evaluateRule());
        int today = Integer.parseInt((String) vm.getVariable("VARIABLE_DATE"));

        Path other = Files.createDirectories(dir.resolve("users/other/ATJ0805"));
        // A file in another user's folder dated 30 days back still passes, and the rule adopts its
        // date as VARIABLE_DATE. Dated 31 days back it fails, so day 30 is the last day of the
        // trial.
        Files.writeString(other.resolve("ATJ0805.ini"), "a\nb\n0\n0\n" + (today - 30));
        assertTrue(new CheckVersion().evaluateRule());
        assertEquals(Integer.toString(today - 30), vm.getVariable("VARIABLE_DATE"));

        Files.writeString(other.resolve("ATJ0805.ini"), "a\nb\n0\n0\n" + (today - 31));
        assertFalse(new CheckVersion().evaluateRule());
    }

    @Test
    void aDamagedConfigurationEndsTheTrial() throws Exception {
        Files.createDirectories(dir.resolve("users/me/ATJ0805"));
        // Only three lines are written, so the date line is missing and the rule fails.
        Files.writeString(dir.resolve("users/me/ATJ0805/ATJ0805.ini"), "a\nb\n0\n");
        Proxies.vars();
        CustomCodeRule.setRuleProxy(Proxies.panel());
        assertFalse(new CheckVersion().evaluateRule());
    }
}

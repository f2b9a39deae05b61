/*
 * Tests the version check actions, which write their verdicts into installer variables. One action
 * compares DLL file versions, one compares IE versions, one looks up a JRE version among registry
 * keys of a MemoryRegistry, and two compare the product against products recorded as preferences
 * nodes. The preferences store is moved to a temporary folder before first use. Only nodes whose
 * names start with "h5test" are created and removed, so other products under
 * PilzPreferences.systemRoot are left alone. The last two tests also feed the recorded install
 * path to the IsInstallPathInUse rule.
 */
package com.zerog.ia.customcode.registry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravera.ie.common.util.prefs.PilzPreferences;
import com.zerog.ia.api.pub.CustomCodeRule;
import com.zerog.ia.api.pub.Proxies;
import com.zerog.ia.customcode.rules.IsInstallPathInUse;
import com.zerog.ia.installer.util.VariableManager;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.prefs.Preferences;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class VersionChecksTest {

    static {
        // The preferences trees go to a folder of the test's own, not the machine's.
        try {
            // This runs in the static initializer so that both properties are set before
            // PilzPreferences or any other preferences node is touched in this JVM.
            Path prefs = Files.createTempDirectory("prefs");
            System.setProperty("java.util.prefs.systemRoot", prefs.resolve("system").toString());
            System.setProperty("java.util.prefs.userRoot", prefs.resolve("user").toString());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static final String JRE_KEY = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Pilz\\Java Runtime Environment";

    @AfterEach
    void removeProducts() throws Exception {
        // Removes only this test's nodes; childrenNames lists every product recorded under the
        // system root.
        for (String product : PilzPreferences.systemRoot.childrenNames()) {
            if (product.startsWith("h5test")) {
                PilzPreferences.systemRoot.node(product).removeNode();
            }
        }
    }

    @Test
    void checkDllVersionInstallsAMissingOrOlderFileOnly() {
        // Each case pairs the installed file version with the expected INSTALL_FILE. An empty
        // version (no file) and 2.0.9 are below 2.1.0 and give "1"; 2.2 is above it and gives "0",
        // even though it has fewer parts.
        String[][] cases = {{"", "1"}, {"2.0.9", "1"}, {"2.2", "0"}};
        for (String[] c : cases) {
            VariableManager vm = Proxies.vars("GET_FILE_INFO_FileVersion", c[0], "FILE_VERSION", "2.1.0", "FILENAME", "x.dll");
            new CheckDLLVersion().install(Proxies.installer(Map.of()));
            assertEquals(c[1], vm.getVariable("INSTALL_FILE"), "installed " + c[0]);
        }
    }

    @Test
    void ieVersionCheckKeepsANewerTwoDigitInstalledVersion() throws Exception {
        // Compared as text, "10" would sort before "6". "false" shows the check compares the
        // versions as numbers and keeps the newer installed IE.
        VariableManager vm = Proxies.vars("IE_VERSION", "6", "INSTALLED_IE_VERSION", "10.0.9200");
        new IEVersionCheck().install(Proxies.installer(Map.of()));
        assertEquals("false", vm.getVariable("INSTALL_IE"));
    }

    @Test
    void checkJreVersionLooksForTheRequiredJreInTheRegistry() {
        // Two JREs are listed, under Version1 and Version2.
        MemoryRegistry.install().put(JRE_KEY, "Version1", "1.4.2").put(JRE_KEY, "Version2", "1.5.0");
        VariableManager vm = Proxies.vars("REQUIRED_JRE_VERSION", "1.5.0");
        new CheckJREVersion().install(Proxies.installer(Map.of()));
        assertEquals("0", vm.getVariable("INSTALL_JRE"));

        vm = Proxies.vars("REQUIRED_JRE_VERSION", "1.6.0");
        new CheckJREVersion().install(Proxies.installer(Map.of()));
        assertEquals("1", vm.getVariable("INSTALL_JRE"));
        // 1.6.0 isn't listed, so it must be installed. The index 3 is the next one after the two
        // listed versions.
        assertEquals("3", vm.getVariable("JRE_VERSION_INDEX"));

        // A fresh registry lists only 11.0.2. Asking for 1.8.0_05 still gives "1", because a newer
        // installed JRE doesn't count as the required one.
        MemoryRegistry.install().put(JRE_KEY, "Version1", "11.0.2");
        vm = Proxies.vars("REQUIRED_JRE_VERSION", "1.8.0_05");
        new CheckJREVersion().install(Proxies.installer(Map.of()));
        assertEquals("1", vm.getVariable("INSTALL_JRE"));
    }

    @Test
    void pascalFindsItsOwnInstallUnderTheNodesOwnName() {
        PilzPreferences.systemRoot.node("h5test PAScal v1.0.0").put("path", "C:/old");
        // This node shares the "h5test PAScal" prefix and has a higher version, but it is a
        // different product. UPGRADE with C:/old shows that only the node named like the product
        // was taken.
        PilzPreferences.systemRoot.node("h5test PAScal Tools v3.0.0");
        VariableManager vm = Proxies.vars("PRODUCT_NAME", "h5test PAScal v2.0.0");
        new CheckPAScalProductVersion().install(Proxies.installer(Map.of()));
        assertEquals("UPGRADE", vm.getVariable("PILZAPP_ACTION"));
        assertEquals("C:/old", vm.getVariable("PILZAPP_PREVIOUS_PATH"));

        vm = Proxies.vars("PRODUCT_NAME", "h5test PAScal v1.0.0");
        new CheckPAScalProductVersion().install(Proxies.installer(Map.of()));
        // The same version gives SAME and still reports the path of the installed copy.
        assertEquals("SAME", vm.getVariable("PILZAPP_ACTION"));
        assertEquals("C:/old", vm.getVariable("PILZAPP_PREVIOUS_PATH"));
    }

    @Test
    void anInstalledOlderVersionIsUpgradedAndItsPathIsInUse() {
        // The node name is lower case and has no version, yet it is found for "h5test Tool 2.0.0".
        Preferences old = PilzPreferences.systemRoot.node("h5test tool");
        old.put("path", "C:/Pilz/Tool");
        VariableManager vm = Proxies.vars("PRODUCT_NAME", "h5test Tool 2.0.0", "USER_INSTALL_DIR", "C:\\Pilz\\Tool", "GRADE", "false");
        new CheckPilzProductVersion().install(Proxies.installer(Map.of()));
        assertEquals("UPGRADE", vm.getVariable("PILZAPP_ACTION"));
        assertEquals("C:/Pilz/Tool", vm.getVariable("PILZAPP_PREVIOUS_PATH"));

        // The rule is evaluated through the panel proxy over the same variables, so it sees the
        // previous path found above.
        CustomCodeRule.setRuleProxy(Proxies.panel());
        // "C:\Pilz\Tool" and "C:/Pilz/Tool" differ only in their separators and count as the same
        // path. The rule holds while GRADE is "false" and no longer holds once GRADE is "true".
        assertTrue(new IsInstallPathInUse().evaluateRule());
        vm.setVariable("GRADE", "true");
        assertFalse(new IsInstallPathInUse().evaluateRule());
    }

    @Test
    void noInstalledVersionMeansNothingToDo() {
        // "h5test Otherbox 1.0.0" starts with "h5test Other" but is a different product, so
        // DO_NOTHING is expected.
        PilzPreferences.systemRoot.node("h5test Otherbox 1.0.0");
        VariableManager vm = Proxies.vars("PRODUCT_NAME", "h5test Other 2.0.0");
        new CheckPilzProductVersion().install(Proxies.installer(Map.of()));
        assertEquals("DO_NOTHING", vm.getVariable("PILZAPP_ACTION"));
    }
}

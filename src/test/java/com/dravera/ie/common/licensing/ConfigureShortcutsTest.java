/*
 * Runs the ConfigureShortcuts install action against a temporary install folder and reads back the
 * install-type variables it leaves. With no license file, the action marks the install as DEMO.
 * With a license file that the license manager rejects, none of DEMO, SERVICE or FULL is set.
 */
package com.dravera.ie.common.licensing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.zerog.ia.api.pub.Proxies;
import com.zerog.ia.installer.util.VariableManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Needs the license manager library (the refusing stand-in) on java.library.path.
 */
class ConfigureShortcutsTest {

    /**
     * Each test gets its own folder, so the license file written by one test is never seen by the
     * other.
     */
    @TempDir
    Path dir;

    @Test
    void withoutALicenseFileTheDemoIsInstalled() throws Exception {
        // The returned variable manager is the store the action reads USER_INSTALL_DIR from, and
        // the assertions read its results from it.
        VariableManager vm = Proxies.vars("USER_INSTALL_DIR", dir.resolve("app").toString());
        new ConfigureShortcuts().install(Proxies.installer(Map.of()));
        assertEquals("true", vm.getVariable("DEMO"));
    }

    @Test
    void aLicenseTheManagerRefusesUnlocksNothing() throws Exception {
        // The action looks for <install dir>\bin\PSS WIN-PRO.lf.
        Files.writeString(dir.resolve("app\\bin\\PSS WIN-PRO.lf"), "FULL");
        VariableManager vm = Proxies.vars("USER_INSTALL_DIR", dir.resolve("app").toString());
        new ConfigureShortcuts().install(Proxies.installer(Map.of()));
        assertNull(vm.getVariable("DEMO"));
        assertNull(vm.getVariable("SERVICE"));
        assertNull(vm.getVariable("FULL"));
    }
}

/*
 * Tests uninstall helpers that record their variables at install and act at uninstall. Between the
 * two steps the variables are set empty, so each uninstall has only what install recorded. The
 * tests cover deleting a file, deleting the shortcut files listed in a properties file and running
 * a command with parameters. The last test covers two install-time actions that derive the install
 * log name and the drive from variables.
 */
package com.zerog.ia.customcode.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zerog.ia.api.pub.Proxies;
import com.zerog.ia.installer.util.VariableManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each helper writes what it needs to the install log and acts on it at uninstall.
 */
class UninstallHelpersTest {

    @TempDir
    Path dir;

    @Test
    void deleteFileAtUninstallDeletesTheLoggedFile() throws Exception {
        Path file = Files.writeString(dir.resolve("cache.dat"), "x");
        Proxies.vars("FILE_TO_DELETE", file.toString());
        new DeleteFileAtUninstall().install(Proxies.installer(Map.of()));
        // Install only records the file; it is still there until the uninstall.
        assertTrue(Files.exists(file));
        Proxies.vars();
        new DeleteFileAtUninstall().uninstall(Proxies.uninstaller());
        assertFalse(Files.exists(file));
    }

    @Test
    void deleteShortcutsDeletesEveryFileTheListNames() throws Exception {
        Path a = Files.writeString(dir.resolve("a.desktop"), "");
        Path b = Files.writeString(dir.resolve("b.desktop"), "");
        // Each property value is a file path, and every listed file is deleted whatever its key.
        Path list = Files.writeString(dir.resolve("Shortcuts.properties"), "one=" + a + "\ntwo=" + b + "\n");
        Proxies.vars("SHORTCUTS_FILE_PATH", list.toString());
        new DeleteShortcuts().install(Proxies.installer(Map.of()));
        new DeleteShortcuts().uninstall(Proxies.uninstaller());
        assertFalse(Files.exists(a));
        assertFalse(Files.exists(b));
    }

    @Test
    void executeRunsTheLoggedCommandWithItsParameters() throws Exception {
        Path made = dir.resolve("made");
        Path alsoMade = dir.resolve("alsoMade");
        // Both files exist only if "; " split the parameters into two arguments. As one argument,
        // touch would make a single file with both names in it.
        Proxies.vars("Execute_File", "touch", "Execute_Params", made + "; " + alsoMade);
        new Execute().install(Proxies.installer(Map.of()));
        new Execute().uninstall(Proxies.uninstaller());
        // The command may still be running when uninstall returns, so this waits up to 50 times
        // 100 ms (5 s) for the second file.
        for (int i = 0; i < 50 && !Files.exists(alsoMade); i++) {
            Thread.sleep(100);
        }
        assertTrue(Files.exists(made));
        assertTrue(Files.exists(alsoMade));
    }

    @Test
    void installLogNameAndDriveComeFromTheVariables() throws Exception {
        VariableManager vm = Proxies.vars("PRODUCT_NAME", "ProductA Configurator 2.0.0", "INSTALL_DRIVE_ROOT", "C:\\Program Files");
        new CreateInstallLogName().install(Proxies.installer(Map.of()));
        new ParseRootPath().install(Proxies.installer(Map.of()));
        // Spaces become underscores and "_InstallLog.txt" is appended: "ProductA Configurator
        // 2.0.0" gives "ProductA_Configurator_2.0.0_InstallLog.txt".
        assertEquals("ProductA_Configurator_2.0.0_InstallLog.txt", vm.getVariable("INSTALL_LOG_NAME"));
        // Only the drive part of "C:\Program Files" is kept.
        assertEquals("C:", vm.getVariable("PARSED_INSTALL_DRIVE"));
    }
}

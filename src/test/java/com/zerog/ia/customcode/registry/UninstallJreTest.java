/*
 * Tests the JRE uninstall action over a MemoryRegistry that lists two applications, each with its
 * JRE version, and one registered JRE, 1.4.2. The action is installed with the product name,
 * required JRE version and install folder, then uninstalled with no variables set. The JRE folder
 * and its registry entries must go when the other application names a different JRE, and must stay
 * when it names 1.4.2 as well.
 */
package com.zerog.ia.customcode.registry;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zerog.ia.api.pub.Proxies;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UninstallJreTest {

    /**
     * Root key under which the applications and the registered JREs are listed.
     */
    static final String PILZ = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Pilz";

    @TempDir
    Path dir;

    /** The JRE folder as the action names it: <install dir>\Java\j2re<version>. */
    Path jre() throws Exception {
        // The suffix is joined as text with backslashes rather than resolved. The folder therefore
        // has the same path string the action builds from USER_INSTALL_DIR, whatever separator the
        // platform uses.
        return Files.createDirectories(Paths.get(dir.resolve("app") + "\\Java\\j2re1.4.2"));
    }

    /**
     * "Tool 1.0.0" is the product under test and "Other 3.0.0" is the second application. Only the
     * second one's JavaVersion varies, and it decides whether 1.4.2 is still in use.
     */
    MemoryRegistry registry(String otherAppsJre) {
        return MemoryRegistry.install()
                .put(PILZ, "Application1", "Tool 1.0.0").put(PILZ, "Application2", "Other 3.0.0")
                .put(PILZ + "\\Other 3.0.0", "JavaVersion", otherAppsJre)
                .put(PILZ + "\\Java Runtime Environment\\1.4.2", "JavaHome", "x")
                .put(PILZ + "\\Java Runtime Environment", "Version1", "1.4.2");
    }

    void installThenUninstall() throws Exception {
        Proxies.vars("PRODUCT_NAME", "Tool 1.0.0", "REQUIRED_JRE_VERSION", "1.4.2", "USER_INSTALL_DIR", dir.resolve("app").toString());
        new UninstallJre().install(Proxies.installer(Map.of()));
        // The uninstall step is given no variables, so what it removes has to come from what
        // install recorded.
        Proxies.vars();
        new UninstallJre().uninstall(Proxies.uninstaller());
    }

    @Test
    void removesTheJreThatNoOtherApplicationUses() throws Exception {
        Path jre = jre();
        MemoryRegistry registry = registry("1.6.0");
        installThenUninstall();
        assertFalse(Files.exists(jre));
        assertFalse(registry.keys.containsKey(PILZ + "\\Java Runtime Environment\\1.4.2"));
        // The Version1 entry listing 1.4.2 is removed as well, not only the key of that JRE.
        assertNull(registry.getRegistryKeyValue(PILZ + "\\Java Runtime Environment", "Version1"));
    }

    @Test
    void keepsAJreThatAnotherApplicationUses() throws Exception {
        Path jre = jre();
        MemoryRegistry registry = registry("1.4.2");
        installThenUninstall();
        assertTrue(Files.exists(jre));
        assertTrue(registry.keys.containsKey(PILZ + "\\Java Runtime Environment\\1.4.2"));
    }
}

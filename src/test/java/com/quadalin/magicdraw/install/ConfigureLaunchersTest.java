/*
 * Lays out an install root with bin/app.properties, a Windows launcher app.exe, a Unix launcher
 * app and a java folder, sets the install variables and runs ConfigureLaunchers once. The settings
 * file is then read back. JAVA_HOME must be the java folder and JAVA_ARGS must gain the "de"
 * language flag. The -Xmx800M that was under DEFAULT_MEMORY_SETTINGS must move into JAVA_ARGS, and
 * that key must be removed. app.exe must be deleted and app kept.
 */
package com.quadalin.magicdraw.install;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.Proxies;

import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * 029: the launchers' settings get the chosen Java home, language and memory, and the other
 * platform's launcher goes.
 */
class ConfigureLaunchersTest {

    @Test
    void theLauncherSettingsGetJavaHomeLanguageAndMemory(@TempDir File root) throws Exception {
        File bin = new File(root, "bin");
        bin.mkdirs();
        File settings = new File(bin, "app.properties");
        Files.writeString(settings.toPath(), "JAVA_ARGS=-Dx=1\nDEFAULT_MEMORY_SETTINGS=-Xmx800M\n");
        File exe = new File(bin, "app.exe");
        Files.writeString(exe.toPath(), "");
        File unix = new File(bin, "app");
        Files.writeString(unix.toPath(), "");
        File java = new File(root, "java");
        java.mkdirs();

        Proxies.vars("USER_INSTALL_DIR", root.getPath(), "JAVA_HOME", java.getPath(), "INSTALLER_LOCALE", "de",
                "LOCALCONFIG", "false", "REG_COMPONENT_VERSIONS", "", "REG_COMPONENT_LOCATIONS", "");
        InstallerProxy ip = Proxies.installer(new HashMap<>());
        new ConfigureLaunchers().install(ip);

        Properties p = new Properties();
        try (FileReader r = new FileReader(settings)) {
            p.load(r);
        }
        assertEquals(java.getPath(), p.getProperty("JAVA_HOME"));
        String args = p.getProperty("JAVA_ARGS");
        assertTrue(args.contains("-Dinitial.user.language=de"), args);
        assertTrue(args.contains("-Xmx800M"), args);
        // The memory setting is moved rather than copied: after the run the old key no longer
        // exists.
        assertEquals(null, p.getProperty("DEFAULT_MEMORY_SETTINGS"));
        assertFalse(exe.exists());
        assertTrue(unix.exists());
    }
}

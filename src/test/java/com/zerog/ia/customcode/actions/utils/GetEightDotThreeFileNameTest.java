/*
 * Tests GetEightDotThreeFileName with the installer's libraries served from a map of resource
 * names to file URLs. proxy sets the working folder, the separator variable and the source and
 * output variables, then builds an installer proxy over the given resources. The action copies a
 * library into the working folder and stores the short form of the source path in SHORT_PATH. When
 * the source file is missing, it stores the long path unchanged.
 */
package com.zerog.ia.customcode.actions.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.NonfatalInstallException;
import com.zerog.ia.api.pub.Proxies;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GetEightDotThreeFileNameTest {

    @TempDir
    Path tmp;

    private InstallerProxy proxy(Map<String, URL> resources, String source) {
        // The output variable is given wrapped in $ signs, yet the result is read back under
        // SHORT_PATH without them.
        Proxies.vars("prop.user.dir", tmp.resolve("work").toString(), "/", File.separator,
                "CC_SOURCE_FILE_PATH", source, "CC_OUTPUT_VAR", "$SHORT_PATH$");
        return Proxies.installer(resources);
    }

    @Test
    void storesTheShortFormOrKeepsTheLongPathOfAMissingFile() throws Exception {
        Path lib = Files.writeString(tmp.resolve("sfc.dll"), "lib");
        Map<String, URL> resources = new HashMap<>();
        // All three library names point at the same file, and the test then expects the copy named
        // sfc_wnt.dll.
        for (String name : new String[] { "sfc_w2k.dll", "sfc_w9x.dll", "sfc_wnt.dll" }) {
            resources.put(name, lib.toUri().toURL());
        }
        Path file = Files.createDirectories(tmp.resolve("Program Files")).resolve("Long Document.text");
        Files.writeString(file, "x");

        InstallerProxy ip = proxy(resources, file.toString());
        new GetEightDotThreeFileName().install(ip);
        // Program Files becomes PROGRA~1 and Long Document.text becomes LONGDO~1.TEX: six
        // upper-case characters, a tilde and a digit, then the first three letters of the
        // extension.
        assertTrue(((String) ip.getVariable("SHORT_PATH")).endsWith(File.separator + "PROGRA~1" + File.separator + "LONGDO~1.TEX"));
        // The library is extracted into the working folder that prop.user.dir names.
        assertTrue(Files.exists(tmp.resolve("work").resolve("sfc_wnt.dll")));

        String missing = tmp.resolve("Program Files").resolve("No Such File.txt").toString();
        ip = proxy(resources, missing);
        new GetEightDotThreeFileName().install(ip);
        assertEquals(missing, ip.getVariable("SHORT_PATH"));
    }

    @Test
    void aMissingLibraryInTheInstallerIsNonfatal() {
        // With an empty resource map no library can be found, and the action reports this as a
        // NonfatalInstallException.
        InstallerProxy ip = proxy(new HashMap<>(), tmp.toString());
        assertThrows(NonfatalInstallException.class, () -> new GetEightDotThreeFileName().install(ip));
    }
}

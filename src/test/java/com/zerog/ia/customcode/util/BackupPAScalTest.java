/*
 * Tests the two PAScal backup actions. A previous install is laid out under PILZAPP_PREVIOUS_PATH
 * with a licence file and a nested library folder. Both actions run, and the test reads what they
 * copied into "PAScal/Backup <version>" under the new install folder. The second test shows that a
 * previous install without a licence makes no error and copies no licence.
 */
package com.zerog.ia.customcode.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.zerog.ia.api.pub.Proxies;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BackupPAScalTest {

    @TempDir
    Path dir;

    @Test
    void copiesTheLicenceAndTheLibraryOfThePreviousVersion() throws Exception {
        Path old = dir.resolve("old/PAScal");
        Files.createDirectories(old.resolve("library/sub"));
        Files.writeString(old.resolve("PAScal.lf"), "licence");
        Files.writeString(old.resolve("library/a.lib"), "a");
        Files.writeString(old.resolve("library/sub/b.lib"), "b");
        // The version number becomes part of the backup folder name, so "1.2.3" gives "Backup
        // 1.2.3".
        Proxies.vars("PILZAPP_PREVIOUS_PATH", dir.resolve("old").toString(), "PILZAPP_PREVIOUS_VERSION_NO", "1.2.3",
                "USER_INSTALL_DIR", dir.resolve("new").toString());

        new BackupPAScalData().install(Proxies.installer(Map.of()));
        new BackupPAScalLibraries().install(Proxies.installer(Map.of()));

        // Both actions write into the same backup folder: the data action copies the licence and
        // the libraries action copies the library tree.
        Path backup = dir.resolve("new/PAScal/Backup 1.2.3");
        assertEquals("licence", Files.readString(backup.resolve("PAScal.lf")));
        assertEquals("a", Files.readString(backup.resolve("library/a.lib")));
        // The file one level down shows that subfolders are copied too, not only the top level.
        assertEquals("b", Files.readString(backup.resolve("library/sub/b.lib")));
    }

    @Test
    void aPreviousVersionWithoutLicenceLeavesAnEmptyBackup() throws Exception {
        Files.createDirectories(dir.resolve("old/PAScal"));
        Proxies.vars("PILZAPP_PREVIOUS_PATH", dir.resolve("old").toString(), "PILZAPP_PREVIOUS_VERSION_NO", "1.2.3",
                "USER_INSTALL_DIR", dir.resolve("new").toString());
        new BackupPAScalData().install(Proxies.installer(Map.of()));
        assertFalse(Files.exists(dir.resolve("new/PAScal/Backup 1.2.3/PAScal.lf")));
    }
}

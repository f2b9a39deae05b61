/*
 * Checks the guards of UpdateUtil's self-update helpers. A file name token from an update must not
 * walk out of the updates root. A manifest XML is parsed into UpdateInfo entries, and only entries
 * above the installed level survive filtering. pms.home is given a value before any test runs, and
 * a value already supplied to the JVM is kept.
 */
package com.adobe.pms.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.adobe.pms.bean.UpdateInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The self-update's guards: file names stay inside hf-updates, only newer updates are offered. */
class UpdateUtilTest {

    @BeforeAll
    static void home() {
        // A pms.home that is already set is left alone; only a missing one is pointed at the
        // temporary directory.
        if (System.getProperty("pms.home") == null) {
            System.setProperty("pms.home", System.getProperty("java.io.tmpdir"));
        }
    }

    @Test
    void updateFilesCannotLeaveTheUpdatesFolder() throws IOException {
        assertTrue(UpdateUtil.isSafeUpdateToken("hf-1.jar"));
        // Tokens with a parent step or a path separator are rejected, so a name cannot reach a
        // sibling or nested folder.
        assertFalse(UpdateUtil.isSafeUpdateToken("../hf-1.jar"));
        assertFalse(UpdateUtil.isSafeUpdateToken("a/b.jar"));
        assertTrue(UpdateUtil.resolveJarUnderUpdatesRoot("hf-1", "uninstall", "uninstaller.jar").endsWith("uninstaller.jar"));
        // Parent steps in the folder parts make resolution throw IOException rather than return a
        // path outside the root.
        assertThrows(IOException.class, () -> UpdateUtil.resolveJarUnderUpdatesRoot("..", "..", "etc"));
    }

    @Test
    void onlyUpdatesAboveTheInstalledLevelAreOffered() {
        // Level 2 passes the filter and level 0 does not, so in this setup the installed level it
        // compares against is at least 0 and below 2.
        String manifest = "<updates><update><id>a</id><updateLevel>2</updateLevel></update>"
                + "<update><id>b</id><updateLevel>0</updateLevel></update></updates>";
        List<UpdateInfo> updates = UpdateUtil.convertXmlToUpdateInfo(
                new ByteArrayInputStream(manifest.getBytes(StandardCharsets.UTF_8)));
        List<UpdateInfo> relevant = UpdateUtil.filterRelevantUpdates(updates);
        assertEquals(1, relevant.size());
        assertEquals("a", relevant.get(0).getId());
        // Input that is not XML gives null, not an empty list.
        assertEquals(null, UpdateUtil.convertXmlToUpdateInfo(new ByteArrayInputStream("not xml".getBytes())));
    }
}

/*
 * Tests that a hotfix's backup step and its restore step together return an install to how it was
 * before the hotfix. The installer variables set through Proxies.vars are the only link between
 * the two steps: they name the install folder, the backup folder, the folder that gets
 * install.log, the files the hotfix deletes and the files it adds. The first test runs the backup,
 * imitates the hotfix, then runs the restore. The second test runs the restore with no backup
 * folder present.
 */
package pmt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zerog.ia.api.pub.Proxies;
import com.zerog.ia.installer.IAStatus;
import com.zerog.ia.installer.IAStatusLog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HotfixBackupTest {

    @TempDir
    Path tmp;

    private Path write(Path file, String text) throws Exception {
        Files.createDirectories(file.getParent());
        return Files.writeString(file, text);
    }

    @Test
    void restoreGivesBackWhatTheHotfixReplacedRemovedAndAdded() throws Exception {
        Path install = tmp.resolve("pmt");
        Path backup = tmp.resolve("backup");
        write(install.resolve("bin/perfmontoolset"), "old bin");
        write(install.resolve("lib/updates/u1.jar"), "update 1");
        write(install.resolve("config/gone.xml"), "removed by hotfix");
        // The files to delete are written with a leading slash and the added files without one, so
        // the steps must accept both forms. USER_MAGIC_FOLDER_1 is tmp, which is why install.log
        // is read from tmp.
        Proxies.vars("USER_INSTALL_DIR", install.toString(), "USER_MAGIC_FOLDER_2", backup.toString(),
                "USER_MAGIC_FOLDER_1", tmp.toString(), "DELETE_FILES_LIB", "/config/gone.xml",
                "UNINSTALL_ADDED_FILES_LIB", "lib/new.jar");

        // The backup takes the deleted file and the existing updates out of the install. The
        // restore puts them back later, so they must be kept in the backup folder.
        new HotfixBackup().install(Proxies.installer(new HashMap<>()));
        assertFalse(Files.exists(install.resolve("config/gone.xml")));
        assertFalse(Files.exists(install.resolve("lib/updates/u1.jar")));
        assertTrue(Files.readString(tmp.resolve("install.log")).contains("Hotfix backup completed"));

        // the hotfix itself
        write(install.resolve("bin/perfmontoolset"), "new bin");
        write(install.resolve("lib/updates/u2.jar"), "update 2");
        write(install.resolve("lib/new.jar"), "added");

        // The restore must bring back the old files, remove the hotfix's own update and added
        // file, and delete the backup folder itself.
        new HotfixRestore().uninstall(Proxies.uninstaller());
        assertEquals("old bin", Files.readString(install.resolve("bin/perfmontoolset")));
        assertEquals("removed by hotfix", Files.readString(install.resolve("config/gone.xml")));
        assertEquals("update 1", Files.readString(install.resolve("lib/updates/u1.jar")));
        assertFalse(Files.exists(install.resolve("lib/updates/u2.jar")));
        assertFalse(Files.exists(install.resolve("lib/new.jar")));
        assertFalse(Files.exists(backup));
    }

    @Test
    void restoreWithoutBackupLeavesTheInstallAndLogsWhy() throws Exception {
        Path install = tmp.resolve("pmt");
        write(install.resolve("lib/updates/u2.jar"), "update 2");
        // The backup folder points at a path that never exists, so the restore must leave the
        // install unchanged.
        Proxies.vars("USER_INSTALL_DIR", install.toString(), "USER_MAGIC_FOLDER_2", tmp.resolve("none").toString());

        new HotfixRestore().uninstall(Proxies.uninstaller());
        assertTrue(Files.exists(install.resolve("lib/updates/u2.jar")));
        // IAStatusLog is a singleton, so the newest status is the last one added, and that is the
        // one this restore wrote.
        IAStatus last = (IAStatus) IAStatusLog.getInstance().getStatuses().lastElement();
        assertTrue(last.getActionDescription().contains("Hotfix backup directory not found"));
    }
}

/*
 * Makes two checks on UpdateFacade. The singleton starts the update service in a separate VM,
 * reaches it over RMI, and ends it with reportIAAboutToQuit. isLogFileCorrupt keeps a well-formed
 * transaction log and deletes one whose root element is never closed.
 */
package com.zerog.ia.designer.update;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.zerog.ia.installer.util.ZGPathManager;

/**
 * Starts the update service in its own VM through the facade, asks it over RMI and lets it quit.
 */
class UpdateFacadeTest {

    @TempDir
    Path tmp;

    @Test
    void serviceStartsAnswersAndQuits() throws Exception {
        // the service VM gets this VM's class path; the designer's holds its "resource" folder,
        // where the preferences live
        Path resource = Files.createDirectories(tmp.resolve("resource/preferences")).getParent();
        // Must come before getInstance, because the service VM is started with this VM's class
        // path.
        System.setProperty("java.class.path", System.getProperty("java.class.path") + File.pathSeparator + resource);
        UpdateFacade facade = UpdateFacade.getInstance();
        assertNotNull(facade.service, "update service not found over RMI");
        try {
            facade.service.registerUSAgent();
            facade.service.startCheckForUpdate();
            facade.service.logNonCEIPDataForSales();
        } finally {
            // In finally, so the service VM is told to quit even when one of the remote calls
            // fails.
            facade.reportIAAboutToQuit();
        }
        // The pause gives the service time to exit; after that the remote stub can no longer reach
        // it, so any call throws.
        Thread.sleep(1000);
        assertThrows(Exception.class, () -> facade.service.registerUSAgent());
    }

    /** The update agent's transaction log beside us.jar in $IA_HOME$/isus: a corrupt one is deleted. */
    @Test
    void corruptTransactionLogIsDeleted() throws Exception {
        Path isus = Files.createDirectories(tmp.resolve("isus"));
        Files.createFile(isus.resolve("us.jar"));
        // The install root and the path manager's reinitialisation make $IA_HOME$ resolve to tmp,
        // where isus holds the us.jar the log sits beside.
        System.setProperty("lax.root.install.dir", tmp.toString());
        ZGPathManager.getInstance().initialize();
        File log = isus.resolve(UpdateFacade.logFileName).toFile();

        Files.writeString(log.toPath(), "<transactions/>");
        // "<transactions/>" is a closed empty root, so the log is kept; "<transactions>" below is
        // not closed, so it is deleted.
        assertFalse(UpdateFacade.isLogFileCorrupt());
        assertTrue(log.exists());

        Files.writeString(log.toPath(), "<transactions>");
        assertTrue(UpdateFacade.isLogFileCorrupt());
        assertFalse(log.exists());
    }
}

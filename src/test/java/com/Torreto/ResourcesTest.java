/*
 * Checks that ActionInitResources loads resources.xml from the folder in INSTALLER_LAUNCH_DIR, and
 * that ActionCreateComponentSummary then writes its component list in the loaded translations. The
 * resources must be loaded before the summary is built. When no file is found, the keys themselves
 * appear unchanged.
 */
package com.Torreto;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zerog.ia.api.pub.Proxies;
import com.zerog.ia.installer.util.VariableManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ResourcesTest {

    @TempDir
    Path dir;

    /**
     * Chooses server with the default database and client, but not admin or resources, runs the
     * summary action and returns INSTALL_COMPONENT_SUMMARY. Entries are joined by <br> and
     * indented with four &nbsp;. Passing "true" for single machine replaces the whole list with
     * one fixed text.
     */
    String summary(String singleMachine) throws Exception {
        VariableManager vm = Proxies.vars("USER_INPUT_SINGLE_MACHINE", singleMachine, "USER_INPUT_DO_SERVER", "1",
                "USER_INPUT_CUSTOM_DB", "0", "USER_INPUT_DO_CLIENT", "1", "USER_INPUT_DO_ADMIN", "0", "USER_INPUT_DO_RESOURCES", "0");
        new ActionCreateComponentSummary().install(Proxies.installer(Map.of()));
        return (String) vm.getVariable("INSTALL_COMPONENT_SUMMARY");
    }

    @Test
    void theSummaryUsesTheResourcesBesideTheInstaller() throws Exception {
        Files.writeString(dir.resolve("resources.xml"), "<resources>"
                + "<string key=\"Client Component\">Client-Komponente</string>"
                + "<string key=\"Server Component (with default database)\">Server-Komponente</string></resources>");
        Proxies.vars("INSTALLER_LAUNCH_DIR", dir.toString(), "/", "/");
        new ActionInitResources().install(Proxies.installer(Map.of()));
        assertEquals("Server-Komponente<br>&nbsp;&nbsp;&nbsp;&nbsp;Client-Komponente", summary("false"));
        // The resource file has no key for the non-networked text, so it stays in English even
        // after loading.
        assertEquals("All components (non-networked installation)", summary("true"));
    }

    @Test
    void withoutAResourceFileTheTextsStayAsWritten() throws Exception {
        // The named launch folder does not exist, so no resources.xml is found and install
        // completes without one.
        Proxies.vars("INSTALLER_LAUNCH_DIR", dir.resolve("missing").toString() + "/");
        new ActionInitResources().install(Proxies.installer(Map.of()));
        assertEquals("Server Component (with default database)<br>&nbsp;&nbsp;&nbsp;&nbsp;Client Component", summary("false"));
    }
}

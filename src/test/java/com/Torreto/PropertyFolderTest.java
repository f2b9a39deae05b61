/*
 * Runs the data-folder install action and two location rules inside a fresh temporary folder. The
 * action reads the seeded variables, creates the volatile data folder, puts "Done" or an error
 * message in CUSTOM_DATA_FOLDER and writes folder paths to Proxies.log. For an old install it also
 * reads the old property files back into variables.
 */
package com.Torreto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zerog.ia.api.pub.CustomCodeRule;
import com.zerog.ia.api.pub.Proxies;
import com.zerog.ia.installer.util.VariableManager;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PropertyFolderTest {

    /**
     * A new, empty directory is made for each test.
     */
    @TempDir
    Path dir;

    @Test
    void aNewInstallCreatesTheDataFolderAndLogsIt() throws Exception {
        VariableManager vm = Proxies.vars("USER_INPUT_OVERWRITE_OLD_LOCATION", "0", "USER_INPUT_RESOURCE_FOLDER", dir + "/res",
                "USER_INPUT_DATA_FOLDER", dir.toString(), "OLD_INSTALL_EXISTS", "false", "USER_INPUT_NEW_INSTALL", "1");
        new ActionCreatePropFolder().install(Proxies.installer(Map.of()));
        assertEquals("Done", vm.getVariable("CUSTOM_DATA_FOLDER"));
        assertTrue(Files.isDirectory(dir.resolve("volatile/data")));
        // Each entry is a length-prefixed modified UTF-8 string, so readUTF returns the entries in
        // the order they were written.
        DataInputStream log = new DataInputStream(new ByteArrayInputStream(Proxies.log.toByteArray()));
        assertEquals(dir + "/volatile", log.readUTF());
        assertEquals(dir + "/res/resources", log.readUTF());
    }

    @Test
    void aFileWhereTheDataFolderGoesIsReported() throws Exception {
        // An empty file named volatile takes the data folder's path, so the action reports that
        // instead of "Done".
        Files.writeString(dir.resolve("volatile"), "");
        VariableManager vm = Proxies.vars("USER_INPUT_OVERWRITE_OLD_LOCATION", "0", "USER_INPUT_DATA_FOLDER", dir.toString(),
                "OLD_INSTALL_EXISTS", "false");
        new ActionCreatePropFolder().install(Proxies.installer(Map.of()));
        assertEquals("Selected location for the data folder exists and is not a folder", vm.getVariable("CUSTOM_DATA_FOLDER"));
    }

    @Test
    void anOldInstallIsReadBackAndItsClientChoiceKept() throws Exception {
        Path data = Files.createDirectories(dir.resolve("data"));
        // VolatileDataFolder points at data, whose tq.properties supplies the 4000 that is read
        // into USER_INPUT_SERVER_PORT.
        Files.writeString(dir.resolve("tqinstall.properties"), "VolatileDataFolder=" + data + "\nInstallType=workstation\n"
                + "InstallClient=1\nInstallAdmin=0\nInstallServer=0\nInstallResources=0\nSingleMachine=false\n");
        Files.writeString(data.resolve("tq.properties"), "UnicastIPAddress=127.0.0.1\nUnicastPortNumber=4000\n");
        VariableManager vm = Proxies.vars("USER_INPUT_OVERWRITE_OLD_LOCATION", "0", "OLD_INSTALL_EXISTS", "true",
                "USER_INPUT_NEW_INSTALL", "0", "OLD_INSTALL_LOCATION", dir.toString());
        new ActionCreatePropFolder().install(Proxies.installer(Map.of()));
        assertEquals("Done", vm.getVariable("CUSTOM_DATA_FOLDER"));
        assertEquals("4000", vm.getVariable("USER_INPUT_SERVER_PORT"));

        // This class sets no proxy before each test, so the rules get one here.
        CustomCodeRule.setRuleProxy(Proxies.panel());
        assertTrue(new RuleNeedResourceLocation().evaluateRule());
        assertFalse(new RuleCheckOldLocation().evaluateRule());
    }

    @Test
    void aMissingOldInstallIsReportedAsDamaged() {
        // The old location was never created, so the rule reports the install as damaged in
        // USER_INPUT_CHECK_LOCATION.
        VariableManager vm = Proxies.vars("OLD_INSTALL_LOCATION", dir.resolve("gone").toString(), "CHOSEN_INSTALL_SET", "server");
        CustomCodeRule.setRuleProxy(Proxies.panel());
        assertTrue(new RuleCheckOldLocation().evaluateRule());
        assertEquals("The existing installation is damaged.\nPlease uninstall using Control Panel.", vm.getVariable("USER_INPUT_CHECK_LOCATION"));
    }
}

/*
 * Each test builds a fresh installer through the helper, runs one action and reads the result
 * variable, whose name is wrapped in dollar signs. A right input is checked beside a wrong one.
 * The last two tests work on files under USER_INSTALL_DIR. SeedGenerate writes
 * config/seed.properties there, and ConfigureDatastoreAuth depends on that seed, so it must run
 * after SeedGenerate.
 */
package com.adobe.ia.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zerog.ia.api.pub.FatalInstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.Proxies;

import java.io.File;
import java.io.FileReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * 009: the checks of the values a user enters (address, password, install folder, port) and the
 * seed written into the installed configuration, each with a wrong input beside a right one.
 */
class InputChecksTest {

    /**
     * Takes the variables as alternating names and values, sets them through Proxies.vars, and
     * returns an installer over an empty map for the action to read them from.
     */
    private static InstallerProxy installer(String... vars) {
        Proxies.vars(vars);
        return Proxies.installer(new HashMap<>());
    }

    @Test
    void anAddressMustBeANumericAddressOfThisKind() throws Exception {
        InstallerProxy ip = installer("PMT_HOSTNAME", "127.0.0.1");
        new ValidateIP().install(ip);
        assertEquals("0", ip.getVariable("$INVALID_IP$"));
        // 999 is outside the 0 to 255 range of an IPv4 octet, so the address is rejected with "1".
        ip = installer("PMT_HOSTNAME", "999.1.1.1");
        new ValidateIP().install(ip);
        assertEquals("1", ip.getVariable("$INVALID_IP$"));
    }

    @Test
    void aPasswordNeedsEightCharactersOfAllFourKinds() throws Exception {
        InstallerProxy ip = installer("PASSWORD", "Secret-42");
        new ValidatePassword().install(ip);
        assertEquals(Boolean.TRUE, ip.getVariable("$IS_PASSWORD_COMPLEX$"));
        // "secret42" has eight characters but neither an uppercase letter nor a symbol, while
        // "Secret-42" has all four kinds; the result is a Boolean, not a string.
        ip = installer("PASSWORD", "secret42");
        new ValidatePassword().install(ip);
        assertEquals(Boolean.FALSE, ip.getVariable("$IS_PASSWORD_COMPLEX$"));
    }

    @Test
    void theInstallFoldersParentMustBeWritable(@TempDir File dir) throws Exception {
        InstallerProxy ip = installer("USER_INSTALL_DIR", new File(dir, "app").getPath());
        new ValidateInstallDir().install(ip);
        assertEquals("true", ip.getVariable("$USER_INSTALL_DIR_OK$"));
        // The parent folder "missing" does not exist, so it cannot be written to and the result is
        // "false".
        ip = installer("USER_INSTALL_DIR", new File(dir, "missing/app").getPath());
        new ValidateInstallDir().install(ip);
        assertEquals("false", ip.getVariable("$USER_INSTALL_DIR_OK$"));
    }

    @Test
    void aTakenDefaultPortIsReplacedByAFreeOne() throws Exception {
        // Holding 9101 on loopback makes the default port taken; the test only requires that the
        // action chooses some other value.
        try (ServerSocket taken = new ServerSocket(9101, 50, InetAddress.getLoopbackAddress())) {
            InstallerProxy ip = installer();
            new FreePort_PMS().install(ip);
            assertNotEquals("9101", ip.getVariable("$PMT_PORT_DEFAULT$"));
        }
    }

    @Test
    void theSeedIsWrittenIntoTheInstalledConfiguration(@TempDir File dir) throws Exception {
        new File(dir, "config").mkdirs();
        new SeedGenerate().install(installer("USER_INSTALL_DIR", dir.getPath()));
        String seed = Files.readString(new File(dir, "config/seed.properties").toPath()).trim();
        // The file must hold exactly one line "seed=" followed by 16 hex digits; trim drops the
        // trailing newline, and the seed is the failure message.
        assertTrue(seed.matches("seed=[0-9a-fA-F]{16}"), seed);
    }

    @Test
    void theDatastorePasswordIsStoredEncryptedWithTheSeedAndRefusedWithoutOne(@TempDir File dir) throws Exception {
        File config = new File(dir, "config");
        config.mkdirs();
        File app = new File(config, "application.properties");
        Files.writeString(app.toPath(), "datastore.host=127.0.0.1\n");
        InstallerProxy ip = installer("USER_INSTALL_DIR", dir.getPath(), "INSTALL_PMT", "1", "DATASTORE_ES_PASSWORD", "Elastic-1");
        // No seed.properties exists yet, so the action must fail with FatalInstallException.
        assertThrows(FatalInstallException.class, () -> new ConfigureDatastoreAuth().install(ip));

        new SeedGenerate().install(ip);
        new ConfigureDatastoreAuth().install(ip);
        // After the seed is made, the file keeps its existing host line, gains
        // authentication=true, and holds a non-empty password that differs from the one entered.
        Properties p = new Properties();
        try (FileReader r = new FileReader(app)) {
            p.load(r);
        }
        assertEquals("true", p.getProperty("datastore.authentication"));
        assertEquals("127.0.0.1", p.getProperty("datastore.host"));
        assertNotEquals("Elastic-1", p.getProperty("datastore.password"));
        assertTrue(p.getProperty("datastore.password").length() > 0);
    }
}

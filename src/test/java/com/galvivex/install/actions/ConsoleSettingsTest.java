/*
 * Drives installer console actions by feeding scripted answers through System.in, then reads the
 * variables they stored on the panel proxy. answering installs a new panel proxy as the console
 * proxy, replaces standard input and registers a new ConsoleUtils. Each test therefore seeds its
 * variables first, calls answering, runs the action, and restores System.in in a finally block.
 * The last test calls XMLMergeHelper directly, without any console.
 */
package com.galvivex.install.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galvivex.pwd.util.EncryptionUtil;
import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.CustomCodeConsoleAction;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.IAProxy;
import com.zerog.ia.api.pub.Proxies;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * 021/022: the console steps that ask for the system password, the server's memory and a remote
 * database keep asking until the answer follows their rules; an upgrade merges the config files.
 */
class ConsoleSettingsTest {

    /**
     * Each call replaces the console proxy, the input stream and the ConsoleUtils service
     * together, so nothing typed or stored in an earlier test carries over.
     */
    private static CustomCodePanelProxy answering(String answers) {
        CustomCodePanelProxy proxy = Proxies.panel();
        CustomCodeConsoleAction.setConsoleProxy(proxy);
        System.setIn(new ByteArrayInputStream(answers.getBytes()));
        IAProxy.setService(ConsoleUtils.class, new ConsoleUtils());
        return proxy;
    }

    @Test
    void aPasswordOutsideThePolicyIsAskedForAgainAndTheAcceptedOneIsStoredEncoded() throws Exception {
        InputStream in = System.in;
        try {
            Proxies.vars();
            // Each password is typed twice, as entry and confirmation. The "short" pair breaks the
            // policy, so the action asks again and accepts the second pair.
            CustomCodePanelProxy proxy = answering("short\nshort\nGood-Pass1\nGood-Pass1\n");
            new SystemPwdAction().executeConsoleAction();
            // The stored value must equal EncryptionUtil's encoding of the accepted password, not
            // the plain text.
            assertEquals(EncryptionUtil.getEncodedPassword("Good-Pass1"), proxy.getVariable("$USER_INPUT_SYSTEM_PWD_ENC$"));
        } finally {
            System.setIn(in);
        }
    }

    @Test
    void aMemoryOutsideTheAllowedRangeIsAskedForAgain(@TempDir File dir) throws Exception {
        InputStream in = System.in;
        try {
            // MEMORY is present but empty, so there is no stored value and the action prompts.
            Proxies.vars("SILENT_UPGRADE", "NO", "MEMORY", "", "USER_INSTALL_FOLDER_1", dir.getPath());
            // 500 is outside the allowed range and is asked for again; 2048 is then accepted.
            CustomCodePanelProxy proxy = answering("500\n2048\n");
            new NccmServerMemoryAction().executeConsoleAction();
            assertEquals("2048", proxy.getVariable("$USER_INPUT_SERVER_MEMORY$"));
        } finally {
            System.setIn(in);
        }
    }

    @Test
    void aSilentUpgradeWithoutAStoredMemoryAsksForIt(@TempDir File dir) throws Exception {
        InputStream in = System.in;
        try {
            // MEMORY is removed entirely rather than left empty, showing that a silent upgrade
            // without a stored value still prompts once.
            Proxies.vars("SILENT_UPGRADE", "YES", "USER_INSTALL_FOLDER_1", dir.getPath()).variables.remove("MEMORY");
            CustomCodePanelProxy proxy = answering("2048\n");
            new NccmServerMemoryAction().executeConsoleAction();
            assertEquals("2048", proxy.getVariable("$USER_INPUT_SERVER_MEMORY$"));
        } finally {
            System.setIn(in);
        }
    }

    /** After a failed connection the port entered again is checked too; three failures keep the last details. */
    @Test
    void aRemoteDatabaseAskedForAgainHasItsPortChecked() throws Exception {
        InputStream in = System.in;
        try {
            Proxies.vars();
            // The first attempt uses port 1. On the retry, the invalid port x is asked for again
            // before 2 is accepted. The third attempt uses port 3, and after that failure the last
            // port entered, 3, is what remains stored.
            CustomCodePanelProxy proxy = answering(String.join("\n", "", "remote",
                    "127.0.0.1", "1", "p", "p", "p", "s",
                    "127.0.0.1", "x", "2", "p", "p", "p", "127.0.0.1",
                    "127.0.0.1", "3", "p", "p", "p", "s", ""));
            new DBDataAction().executeConsoleAction();
            assertEquals("3", proxy.getVariable("$UI_PORT_NO$"));
        } finally {
            System.setIn(in);
        }
    }

    @Test
    void anUpgradeMergesTheOldValuesIntoTheNewConfigFile(@TempDir File dir) throws Exception {
        // svn holds the new layout and local the installed values. After merging, local must keep
        // its own days of 7 and its two-line note, not svn's 1 and x.
        File svn = new File(dir, "svn.xml"), local = new File(dir, "local.xml");
        Files.writeString(svn.toPath(), "<c><purge-service><service-name>s</service-name><days>1</days></purge-service><note>x</note></c>");
        Files.writeString(local.toPath(), "<c><purge-service><service-name>s</service-name><days>7</days></purge-service>\n<note>a\nb</note></c>");
        XMLMergeHelper.mergeFiles(svn, local);
        String merged = Files.readString(local.toPath());
        assertTrue(merged.contains("<days>7</days>") && merged.contains("<note>a\nb</note>"), merged);
    }
}

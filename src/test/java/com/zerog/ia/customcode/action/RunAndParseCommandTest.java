/*
 * Runs RunAndParseCommand against a shell script that prints given text, with the action's inputs
 * set as install variables, and checks the variables the action fills. Each run rewrites the same
 * script and resets the variables before calling install.
 */
package com.zerog.ia.customcode.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.NonfatalInstallException;
import com.zerog.ia.api.pub.Proxies;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RunAndParseCommandTest {

    @TempDir
    Path tmp;

    /**
     * The text goes inside printf, so a \n written by the caller prints as a newline;
     * setExecutable lets the action start the file directly.
     */
    private InstallerProxy run(String output, String regex, String purpose) throws Exception {
        Path script = tmp.resolve("cmd.sh");
        Files.writeString(script, "#!/bin/sh\nprintf '" + output + "'\n");
        script.toFile().setExecutable(true);
        // RETURN_VAR, SPECIAL_RETURN and COMMAND_OUTPUT name RESULT, MESSAGE and OUTPUT, the
        // variables the tests read.
        Proxies.vars("COMMAND_TO_RUN", script.toString(), "REGEX_SEARCH_STRING", regex, "RETURN_VAR", "RESULT",
                "SPECIAL_PURPOSE", purpose, "SPECIAL_RETURN", "MESSAGE", "COMMAND_OUTPUT", "OUTPUT");
        InstallerProxy ip = Proxies.installer(new HashMap<>());
        new RunAndParseCommand().install(ip);
        return ip;
    }

    @Test
    void parsesTheOutputForTheCondition() throws Exception {
        // .*READY.* matches the line service ready, so the match ignores case.
        InstallerProxy ip = run("starting\\nservice ready\\nlater\\n", ".*READY.*", "");
        assertEquals(Boolean.TRUE, ip.getVariable("RESULT"));
        ip = run("starting\\n", ".*READY.*", "");
        assertEquals(Boolean.FALSE, ip.getVariable("RESULT"));
        // a lowercase escape keeps its meaning: \d is a digit
        ip = run("port 8080\\n", ".*port \\d+", "");
        assertEquals(Boolean.TRUE, ip.getVariable("RESULT"));
    }

    @Test
    void specialPurposesReadTheStatusLine() throws Exception {
        // With WIZ_CHECK and STATUS=[1,busy] printed, RESULT is the string false and OUTPUT holds
        // each line after a newline, with none at the end.
        InstallerProxy ip = run("check\\nSTATUS=[1,busy]\\n", ".*STATUS.*", "WIZ_CHECK");
        assertEquals("false", ip.getVariable("RESULT"));
        assertEquals("Wizard operation cannot be performed.", ip.getVariable("MESSAGE"));
        assertEquals("\ncheck\nSTATUS=[1,busy]", ip.getVariable("OUTPUT"));

        // SWL_CHECK takes fields from the comma-separated line: TRIAL goes to RESULT and 14 to
        // MESSAGE.
        ip = run("LIC,TRIAL,14,END\\n", ".*TRIAL.*", "SWL_CHECK");
        assertEquals("TRIAL", ip.getVariable("RESULT"));
        assertEquals("14", ip.getVariable("MESSAGE"));
    }

    @Test
    void aCommandThatCannotRunFailsTheAction() throws Exception {
        // The command path names no file, so install throws NonfatalInstallException.
        Proxies.vars("COMMAND_TO_RUN", tmp.resolve("missing").toString(), "REGEX_SEARCH_STRING", ".*", "RETURN_VAR", "RESULT");
        InstallerProxy ip = Proxies.installer(new HashMap<>());
        assertThrows(NonfatalInstallException.class, () -> new RunAndParseCommand().install(ip));
    }
}

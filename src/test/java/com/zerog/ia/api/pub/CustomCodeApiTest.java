/*
 * Checks the custom code API as the Proxies helper sets it up: Proxies.vars fills the install
 * variables, and the installer and uninstaller proxies from Proxies share those variables and hand
 * out the same CustomError object. Abort calls are recorded in Proxies.abortedWith.
 */
package com.zerog.ia.api.pub;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.zerog.ia.installer.IAStatus;
import com.zerog.ia.installer.IAStatusLog;

import java.util.HashMap;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class CustomCodeApiTest {

    @Test
    void customErrorAddsOneEntryToTheInstallLog() {
        Proxies.vars();
        CustomError error = (CustomError) Proxies.installer(new HashMap<>()).getService(CustomError.class);
        error.setLogDescription("Custom code: check");
        // 97 becomes the status code of the entry that log writes.
        error.appendError("port taken", 97);
        error.log();
        // This message comes after log, so the last entry holds one message.
        error.appendMessage("next entry");

        Vector statuses = IAStatusLog.getInstance().getStatuses();
        IAStatus last = (IAStatus) statuses.lastElement();
        assertEquals("Custom code: check", last.getActionDescription());
        assertEquals(97, last.getStatusCode());
        assertEquals(1, last.getMessages().size());
        assertSame(error, Proxies.uninstaller().getService(CustomError.class));
    }

    @Test
    void valuesAndVariablesGoThroughTheInstallersVariables() {
        Proxies.vars("USER_INSTALL_DIR", "/opt/app");
        InstallerProxy ip = Proxies.installer(new HashMap<>());
        assertEquals("Install to /opt/app", ip.getValue("Install to $USER_INSTALL_DIR$"));
        // setVariable returns the old value, /opt/app, while storing /srv/app.
        assertEquals("/opt/app", ip.setVariable("$USER_INSTALL_DIR$", "/srv/app"));
        // The uninstaller proxy reads the value set through the installer proxy.
        assertEquals("/srv/app", Proxies.uninstaller().substitute("$USER_INSTALL_DIR$"));
        ((InstallerControl) ip.getService(InstallerControl.class)).abortInstallation(3);
        assertEquals(3, Proxies.abortedWith);
    }

    @Test
    void aVariableThatRefersToItselfKeepsTheReference() {
        // A self-reference is not expanded again: $LIB_PATH$:/usr/lib becomes
        // $LIB_PATH$:/opt/lib:/usr/lib.
        Proxies.vars("LIB_PATH", "$LIB_PATH$:/opt/lib");
        assertEquals("$LIB_PATH$:/opt/lib:/usr/lib", Proxies.installer(new HashMap<>()).substitute("$LIB_PATH$:/usr/lib"));
    }
}

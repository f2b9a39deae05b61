/*
 * Tests the path and shortcut validation rules and the network drive rule. Each rule reads its
 * input variable from the proxy set in BeforeEach. A validator returns true when it rejects the
 * value and false when it accepts it, and the assertions follow that sense.
 */
package com.zerog.ia.customcode.installpanels;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zerog.ia.api.pub.CustomCodeRule;
import com.zerog.ia.api.pub.Proxies;
import com.zerog.ia.customcode.util.IsNetworkDrive;

import java.io.File;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ValidatorsTest {

    @BeforeEach
    void proxy() {
        // The rules get their variables through a static rule proxy, so it is set again before
        // each test to the panel proxy that Proxies.vars fills.
        CustomCodeRule.setRuleProxy(Proxies.panel());
    }

    @Test
    void pathValidatorAcceptsACreatableDriveFolderAndLeavesNothingBehind() {
        // A drive-relative name with a nanoTime suffix can't already exist. The second assertion
        // then shows that checking whether it can be created left no folder behind.
        String dir = "C:h5check" + System.nanoTime();
        Proxies.vars("USER_INSTALL_DIR", dir);
        assertFalse(new PathValidator().evaluateRule());
        assertFalse(new File(dir).exists());
    }

    @Test
    void pathValidatorRejectsPercentSemicolonAndPathsWithoutDrive() {
        // Each value is rejected for its own reason: a percent sign, a semicolon, and no drive at
        // all. Passing dir as the message names the value that failed.
        for (String dir : new String[] {"C:\\50%", "C:\\a;b", "share"}) {
            Proxies.vars("USER_INSTALL_DIR", dir);
            assertTrue(new PathValidator().evaluateRule(), dir);
        }
    }

    @Test
    void shortcutValidatorSkipsDoNotInstallAndRejectsAPathWithoutDrive() {
        // The "Do Not Install" choice is accepted without any path check, while "Menu", which has
        // no drive, is rejected.
        Proxies.vars("USER_SHORTCUTS", "Do Not Install");
        assertFalse(new ShortcutValidator().evaluateRule());
        Proxies.vars("USER_SHORTCUTS", "Menu");
        assertTrue(new ShortcutValidator().evaluateRule());
    }

    @Test
    void endsInSlashLooksForATrailingBackslash() {
        // The value ends in a backslash and a space, yet it counts as ending in a slash, so
        // trailing blanks don't hide the backslash.
        Proxies.vars("USER_INSTALL_DIR", "C:\\App\\ ");
        assertTrue(new EndsInSlash().evaluateRule());
        Proxies.vars("USER_INSTALL_DIR", "C:\\App");
        assertFalse(new EndsInSlash().evaluateRule());
    }

    @Test
    void isNetworkDriveHoldsForUncPathsOnly() {
        // A path that starts with two backslashes counts as a network drive and a drive letter
        // path doesn't.
        Proxies.vars("IsNetworkDrive_DrivePath", "\\\\fileserver\\Projects");
        assertTrue(new IsNetworkDrive().evaluateRule());
        Proxies.vars("IsNetworkDrive_DrivePath", "f:\\");
        assertFalse(new IsNetworkDrive().evaluateRule());
    }
}

/*
 * Checks the installer's network rules on the real machine. Two port rules keep a free port and
 * move a busy one up in steps of 2033. Another rule flags a server address that is not one of the
 * machine's own, and further rules fill in the JVM version and the first network address. Each
 * test seeds variables through Proxies.vars, calls evaluateRule, where true means a problem was
 * found, and reads the variables back.
 */
package com.Torreto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zerog.ia.api.pub.CustomCodeRule;
import com.zerog.ia.api.pub.Proxies;
import com.zerog.ia.installer.util.VariableManager;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import tq.utils.PhysicalNetworkAddressList;

class NetworkRulesTest {

    @BeforeEach
    void proxy() {
        CustomCodeRule.setRuleProxy(Proxies.panel());
    }

    @Test
    void aFreePortIsKeptAndABusyOneMovedOn() throws Exception {
        // Port 0 lets the OS pick an unused loopback port, which is then released, so the rule
        // finds it free and leaves the variable as it was.
        try (ServerSocket busy = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            int port = busy.getLocalPort();
            VariableManager vm = Proxies.vars("USER_INPUT_SERVER_PORT", Integer.toString(port));
            busy.close();
            assertFalse(new RuleCheckTCPIPPort().evaluateRule());
            assertEquals(Integer.toString(port), vm.getVariable("USER_INPUT_SERVER_PORT"));
        }
        // This socket stays open, so the port is busy: from a busy 20000 the rule would try 22033
        // and then 24066, hence the check for a positive multiple of 2033.
        try (ServerSocket busy = busyPortBelow(30000)) {
            int port = busy.getLocalPort();
            VariableManager vm = Proxies.vars("USER_INPUT_SERVER_PORT", Integer.toString(port));
            assertTrue(new RuleCheckLaunchTQServer().evaluateRule());
            int moved = Integer.parseInt((String) vm.getVariable("USER_INPUT_SERVER_PORT"));
            assertTrue(moved > port && (moved - port) % 2033 == 0, "moved to " + moved);
        }
    }

    /** At or above 32767 the rules step no further, so a busy port there is kept but not taken as free. */
    @Test
    void aBusyPortAtTheTopIsNotTakenAsFree() throws Exception {
        // Ports from 40000 upwards are tried until one binds and stays busy for both rules; return
        // ends the loop.
        for (int port = 40000; ; port++) {
            try (ServerSocket busy = new ServerSocket(port, 1, InetAddress.getLoopbackAddress())) {
                VariableManager vm = Proxies.vars("USER_INPUT_SERVER_PORT", Integer.toString(port));
                assertTrue(new RuleCheckLaunchTQServer().evaluateRule());
                assertTrue(new RuleCheckTCPIPPort().evaluateRule());
                assertEquals(Integer.toString(port), vm.getVariable("USER_INPUT_SERVER_PORT"));
                return;
            } catch (java.net.BindException inUse) {
                // try the next one
            }
        }
    }

    /** The rules step up from the port in 2033s below 32767, so the busy port must lie lower. */
    static ServerSocket busyPortBelow(int limit) throws Exception {
        for (int port = 20000; ; port++) {
            try {
                return new ServerSocket(port, 1, InetAddress.getLoopbackAddress());
            } catch (java.io.IOException inUse) {
                // The limit is checked only after a failure, so the last port tried is limit + 1.
                // For 30000 that is 30001, and 30001 + 2033 = 32034 still leaves one step below
                // 32767.
                if (port > limit) {
                    throw inUse;
                }
            }
        }
    }

    @Test
    void theServerAddressMustBeOneOfThisMachine() {
        Proxies.vars("USER_INPUT_SERVER_IP", "no-such-address");
        assertTrue(new RuleCheckValidServerIP().evaluateRule());
        Proxies.vars("USER_INPUT_SERVER_IP", PhysicalNetworkAddressList.getFirstAddress());
        assertFalse(new RuleCheckValidServerIP().evaluateRule());
    }

    @Test
    void thisVmIsNotTooOldAndOffersItsFirstAddress() {
        VariableManager vm = Proxies.vars();
        assertFalse(new RuleCheckJVMVersion().evaluateRule());
        assertEquals(System.getProperty("java.vm.version"), vm.getVariable("USER_INPUT_JVM"));
        assertFalse(new RuleCheckForNetworkCard().evaluateRule());
        assertEquals(PhysicalNetworkAddressList.getFirstAddress(), vm.getVariable("USER_INPUT_SERVER_IP"));
    }
}

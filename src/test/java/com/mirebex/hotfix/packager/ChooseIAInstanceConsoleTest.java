/*
 * Checks both forms of the installation chooser. The console test seeds a count and one location
 * variable per index on a panel proxy, feeds a menu choice through System.in, and reads the
 * selected location back. The panel test only checks that setupUI succeeds when the count is -1.
 */
package com.mirebex.hotfix.packager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.CustomCodeConsoleAction;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.IAProxy;
import com.zerog.ia.api.pub.Proxies;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.junit.jupiter.api.Test;

/**
 * 025: the console step lists the installations that were detected and stores the one chosen; the
 * panel sets up when none was detected.
 */
class ChooseIAInstanceConsoleTest {

    @Test
    void storesTheChosenInstallation() throws Exception {
        Proxies.vars("ia.selected.instance", "");
        CustomCodePanelProxy proxy = Proxies.panel();
        CustomCodeConsoleAction.setConsoleProxy(proxy);
        // Locations are numbered from 0 while the menu answer counts from 1, so typing 2 picks
        // index 1, /opt/second.
        proxy.setVariable("$ia.instance.count$", Integer.valueOf(2));
        proxy.setVariable("$ia.instance.location.0$", "/opt/first");
        proxy.setVariable("$ia.instance.location.1$", "/opt/second");
        InputStream in = System.in;
        try {
            System.setIn(new ByteArrayInputStream("2\n".getBytes()));
            IAProxy.setService(ConsoleUtils.class, new ConsoleUtils());
            ChooseIAInstanceConsole step = new ChooseIAInstanceConsole();
            step.setup();
            step.executeConsoleAction();
        } finally {
            System.setIn(in);
            // A fresh ConsoleUtils is registered on the way out, so later tests do not get the one
            // created around this test's scripted input.
            IAProxy.setService(ConsoleUtils.class, new ConsoleUtils());
        }
        assertEquals("/opt/second", proxy.getVariable("$ia.selected.instance$"));
    }

    @Test
    void thePanelSetsUpWhenNoInstallationWasDetected() {
        CustomCodePanelProxy proxy = Proxies.panel();
        proxy.setVariable("$INSTALLER_LOCALE$", "en");
        // The count is the string "-1" here, while the console test uses an Integer; -1 stands for
        // no detected installation.
        proxy.setVariable("$ia.instance.count$", "-1");
        assertTrue(new ChooseIAInstancePanel().setupUI(proxy));
    }
}

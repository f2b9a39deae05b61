/*
 * Tests the running-application checks against the application lock library. For install, the test
 * locks "h5app" and starts a helper thread that waits for the prompt dialog, then unlocks the
 * application and clicks Retry. The install call blocks until that happens, and afterwards exactly
 * one prompt and no lock may remain. For uninstall, an application that isn't locked raises no
 * prompt, and the product's registry key is deleted. This is checked both with the test's proxies
 * and with an uninstaller proxy built from the logged bytes and the runtime's own texts.
 */
package com.zerog.ia.customcode.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.zerog.ia.api.priv.I18NAccessImpl;
import com.zerog.ia.api.priv.VariableAccessImpl;
import com.zerog.ia.api.pub.IAProxy;
import com.zerog.ia.api.pub.Proxies;
import com.zerog.ia.api.pub.UninstallerProxy;
import com.zerog.ia.api.pub.VariableAccess;
import com.zerog.ia.customcode.registry.MemoryRegistry;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JDialog;

import org.junit.jupiter.api.Test;

/**
 * Needs a display (Xvfb) and the application lock library (the stand-in) on java.library.path.
 */
class AppRunningCheckTest {

    /**
     * Written by the helper thread and read by the test after join, which makes the write visible.
     */
    int prompts;

    /** Plays the user: when the prompt shows, the application ends and Retry is pressed. */
    Thread user() {
        // Polls every 100 ms for a shown JDialog. The unlock comes before the click, so the check
        // repeated by Retry finds the application closed. The thread then returns, so it answers
        // at most one prompt.
        Thread user = new Thread(() -> {
            while (true) {
                for (Window window : Window.getWindows()) {
                    if (window instanceof JDialog && window.isShowing()) {
                        prompts++;
                        PilzAppLock.unlockApp();
                        press((Container) window, "Retry");
                        return;
                    }
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        // As a daemon, the thread doesn't keep the JVM alive if no dialog ever appears.
        user.setDaemon(true);
        user.start();
        return user;
    }

    /**
     * Searches the component tree depth first and clicks the first AbstractButton whose text
     * matches exactly. It returns true as soon as one is clicked so the search stops; false means
     * no such button.
     */
    static boolean press(Container container, String text) {
        for (Component component : container.getComponents()) {
            if (component instanceof AbstractButton && text.equals(((AbstractButton) component).getText())) {
                ((AbstractButton) component).doClick();
                return true;
            }
            if (component instanceof Container && press((Container) component, text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    void installWaitsWhileTheApplicationRuns() throws Exception {
        // Takes one lock on "h5app", so the install check finds the application running.
        assertEquals(PilzAppLock.SUCCESS, PilzAppLock.lockApp("h5app", 1));
        Proxies.vars("AppRunningCheck_InstallTitle", "Running", "AppRunningCheck_InstallMessage", "Close h5app",
                "AppRunningCheck_InstallRetryButton", "Retry", "AppRunningCheck_InstallCancelButton", "Cancel",
                "AppRunningCheck_InstallApplicationName", "h5app");
        Thread user = user();
        new InstallTimeAppRunningCheck().install(Proxies.installer(Map.of()));
        // Waits at most 1 s for the helper thread, which by now has normally returned, because
        // install only ends after Retry.
        user.join(1000);
        assertEquals(1, prompts);
        assertEquals(0, PilzAppLock.instancesInUse("h5app"));
    }

    @Test
    void uninstallOfAnIdleApplicationDeletesItsRegistryKey() throws Exception {
        MemoryRegistry registry = MemoryRegistry.install().put("HKEY_LOCAL_MACHINE\\SOFTWARE\\Pilz\\Tool", "path", "x");
        // "h5idle" is never locked, so the uninstall check has nothing to wait for.
        Proxies.vars("AppRunningCheck_UninstallTitle", "Running", "AppRunningCheck_UninstallApplicationName", "h5idle");
        new UninstallTimeAppRunningCheck().install(Proxies.installer(Map.of()));
        Proxies.vars("PRODUCT_NAME", "Tool");
        // The uninstaller hands its variables to the plug-ins as a service.
        IAProxy.setService(VariableAccess.class, new VariableAccessImpl());
        new UninstallTimeAppRunningCheck().uninstall(Proxies.uninstaller());
        assertEquals(0, prompts);
        assertFalse(registry.keys.containsKey("HKEY_LOCAL_MACHINE\\SOFTWARE\\Pilz\\Tool"));

        // The runtime's texts give "" for a key without text, such as "$PRODUCT_NAME$".
        registry.put("HKEY_LOCAL_MACHINE\\SOFTWARE\\Pilz\\Tool", "path", "x");
        // Installing again adds to Proxies.log. The uninstall below reads that log from its bytes
        // and gets its texts from I18NAccessImpl, while the lambda given for names returns null
        // for every name.
        new UninstallTimeAppRunningCheck().install(Proxies.installer(Map.of()));
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(Proxies.log.toByteArray()));
        new UninstallTimeAppRunningCheck().uninstall(new UninstallerProxy(name -> null, new I18NAccessImpl(), () -> in));
        assertFalse(registry.keys.containsKey("HKEY_LOCAL_MACHINE\\SOFTWARE\\Pilz\\Tool"));
    }
}

/*
 * Tests two install panels through a shared GUIAccess stub that records the Previous and Next
 * enabled states and counts goNext calls. The background screen test checks that setupUI disables
 * both buttons, titles the panel with PRODUCT_NAME, shows a disabled screen-sized window and, once
 * displayed, moves on by itself. The folder panel test sends the "default" action and reads
 * USER_INSTALL_DIR back. After each test every window the JVM knows is disposed, so windows from
 * one test can't match the window search in another.
 */
package com.zerog.ia.customcode.installpanels;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;
import com.zerog.ia.api.pub.IAProxy;
import com.zerog.ia.api.pub.Proxies;
import com.zerog.ia.installer.util.VariableManager;

import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Needs a display (Xvfb).
 */
class InstallPanelsTest {

    final Frame installer = new Frame("installer");
    int nextClicks;
    /**
     * Starts at true so that the assertFalse checks only pass if setupUI itself turned the buttons
     * off.
     */
    boolean previousEnabled = true;
    boolean nextEnabled = true;

    /**
     * Registers the stub before making the panel proxy, so any panel built from this proxy reports
     * to this test's fields.
     */
    CustomCodePanelProxy proxy() {
        IAProxy.setService(GUIAccess.class, new GUIAccess() {
            public Frame getFrame() { return installer; }
            public void setPreviousButtonVisible(boolean visible) { }
            public void setPreviousButtonEnabled(boolean enabled) { previousEnabled = enabled; }
            public void setNextButtonVisible(boolean visible) { }
            public void setNextButtonEnabled(boolean enabled) { nextEnabled = enabled; }
            public void goNext() { nextClicks++; }
        });
        return Proxies.panel();
    }

    @AfterEach
    void close() {
        // Window.getWindows lists every window of the JVM, including the background windows the
        // panels keep to themselves, which this test has no reference to.
        for (Window window : Window.getWindows()) {
            window.dispose();
        }
    }

    @Test
    void backgroundScreenCoversTheScreenAndMovesOn() {
        Proxies.vars("PRODUCT_NAME", "Demo", "BACKGROUND_GRADIENT", "0,10,20,30");
        InstallerBackgroundScreen panel = new InstallerBackgroundScreen();
        assertTrue(panel.setupUI(proxy()));
        assertFalse(previousEnabled);
        assertFalse(nextEnabled);
        assertEquals("Demo", panel.getTitle());
        // The panel's background window isn't reachable from the test, so it is found as any
        // shown, disabled window exactly the size of the screen.
        assertTrue(Arrays.stream(Window.getWindows()).anyMatch(w -> w.isShowing() && !w.isEnabled()
                && w.getSize().equals(Toolkit.getDefaultToolkit().getScreenSize())));

        installer.add(panel);
        installer.pack();
        installer.setVisible(true);
        panel.panelIsDisplayed();
        assertEquals(1, nextClicks);
    }

    @Test
    void installFolderPanelOffersTheDefaultFolder() {
        VariableManager vm = Proxies.vars("USER_MAGIC_FOLDER_2", "C:\\Programs", "PRODUCT_NAME", "Tool", "INSTALLER_UI", "SWING");
        InstallFolderPanel panel = new InstallFolderPanel();
        assertTrue(panel.setupUI(proxy()));
        // The "default" command makes the panel fill in its default folder, here
        // USER_MAGIC_FOLDER_2 joined with PRODUCT_NAME: "C:\Programs" + "\" + "Tool" gives
        // "C:\Programs\Tool".
        panel.actionPerformed(new ActionEvent(panel, ActionEvent.ACTION_PERFORMED, "default"));
        assertEquals("C:\\Programs\\Tool", vm.getVariable("USER_INSTALL_DIR"));
    }
}

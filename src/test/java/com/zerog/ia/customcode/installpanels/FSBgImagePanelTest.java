/*
 * Tests the full-screen background panel against the installer's GUI service. Proxies.vars
 * supplies the gradient, image and product variables, and a GUIAccess stub hands over a plain
 * frame and counts goNext calls. The panel then goes through setupUI and panelIsDisplayed in the
 * order the installer uses. The first test checks that the background window appears once, covers
 * the screen, takes no input and then moves the installer on exactly once. The second paints the
 * background when the image variable is empty. Each test disposes the windows it made in finally,
 * because AWT windows stay open until they are disposed.
 */
package com.zerog.ia.customcode.installpanels;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;
import com.zerog.ia.api.pub.IAProxy;
import com.zerog.ia.api.pub.Proxies;

import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

/**
 * Needs a display (Xvfb).
 */
class FSBgImagePanelTest {

    /**
     * Counts goNext calls on the stub. JUnit makes a new instance for each test method, so the
     * count starts at 0.
     */
    int nextClicks;

    @Test
    void coversTheScreenOnceThenMovesOnInFrontOfIt() throws Exception {
        Proxies.vars("FSBGI_GRADIENT", "2,255,255,255,0,0,128", "FSBGI_IMAGE", "1", "PRODUCT_NAME", "Demo");
        CustomCodePanelProxy pp = Proxies.panel();
        Frame installer = new Frame("installer");
        // The panel reaches the installer frame and the Next action only through this service, so
        // the stub has to be registered before setupUI.
        IAProxy.setService(GUIAccess.class, new GUIAccess() {
            public Frame getFrame() { return installer; }
            public void setPreviousButtonVisible(boolean visible) { }
            public void setPreviousButtonEnabled(boolean enabled) { }
            public void setNextButtonVisible(boolean visible) { }
            public void setNextButtonEnabled(boolean enabled) { }
            public void goNext() { nextClicks++; }
        });
        FSBgImagePanel panel = new FSBgImagePanel();
        try {
            assertTrue(panel.setupUI(pp));
            // A second setupUI on the same panel returns false, which is the "once" in the test's
            // name.
            assertFalse(panel.setupUI(pp));
            assertEquals("Demo", panel.getTitle());
            Window background = panel.BigFrame;
            assertTrue(background.isShowing());
            // The background is shown but disabled, so clicks on it don't reach it while the
            // installer frame stays usable.
            assertFalse(background.isEnabled());
            assertEquals(Toolkit.getDefaultToolkit().getScreenSize(), background.getSize());

            installer.add(panel);
            installer.setSize(400, 300);
            installer.setVisible(true);
            // Displaying the panel is what calls goNext, so one click means it moved on by itself
            // right after appearing.
            panel.panelIsDisplayed();
            assertEquals(1, nextClicks);
        } finally {
            panel.BigFrame.dispose();
            installer.dispose();
        }
    }

    @Test
    void anEmptyImageVariablePaintsTheBackgroundAlone() throws Exception {
        Proxies.vars("FSBGI_GRADIENT", "1,0,0,128", "FSBGI_IMAGE", "");
        FSBgImagePanel panel = new FSBgImagePanel();
        try {
            assertTrue(panel.setupUI(Proxies.panel()));
            // Painting the first component into an 8 by 8 offscreen image runs its paint code with
            // no screen repaint; the test passes as long as this throws nothing.
            panel.BigFrame.getComponent(0).paint(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB).createGraphics());
        } finally {
            panel.BigFrame.dispose();
        }
    }
}

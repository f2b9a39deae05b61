/*
 * Tests the install action that puts a full-screen background behind the installer. Install reads
 * the gradient and image variables and leaves the window in the public BigFrame field, where the
 * test checks that it is shown, disabled and as large as the screen. The second test paints that
 * window's first component with an empty image variable. Each test disposes the window in finally.
 */
package com.zerog.ia.customcode.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zerog.ia.api.pub.Proxies;

import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.util.HashMap;

import org.junit.jupiter.api.Test;

/**
 * Needs a display (Xvfb).
 */
class FullScreenImageActionTest {

    @Test
    void installPutsAScreenWideBackgroundBehindTheInstaller() throws Exception {
        Proxies.vars("FSBGI_GRADIENT", "1,0,0,128", "FSBGI_IMAGE", "1");
        FullScreenImageAction action = new FullScreenImageAction();
        action.install(Proxies.installer(new HashMap<>()));
        try {
            assertTrue(action.BigFrame.isShowing());
            // Disabled, the background takes no input that is meant for the installer window in
            // front of it.
            assertFalse(action.BigFrame.isEnabled());
            assertEquals(Toolkit.getDefaultToolkit().getScreenSize(), action.BigFrame.getSize());
        } finally {
            action.BigFrame.dispose();
        }
    }

    @Test
    void anEmptyImageVariablePaintsTheBackgroundAlone() throws Exception {
        Proxies.vars("FSBGI_GRADIENT", "1,0,0,128", "FSBGI_IMAGE", "");
        FullScreenImageAction action = new FullScreenImageAction();
        action.install(Proxies.installer(new HashMap<>()));
        try {
            // Painting into an 8 by 8 offscreen image runs the paint code without a screen. Any
            // exception fails the test.
            action.BigFrame.getComponent(0).paint(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB).createGraphics());
        } finally {
            action.BigFrame.dispose();
        }
    }
}

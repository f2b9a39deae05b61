package com.zerog.ia.designer.util;

import java.awt.Frame;

/**
 * Helpers of the designer's screens.
 */
public class DesignerUtil {
    /**
     * Closes the designer's windows and ends it; after a registration the designer must restart.
     */
    public static boolean shutdownIA() {
        for (Frame f : Frame.getFrames())
            f.dispose();
        System.exit(0);
        return true;
    }
}

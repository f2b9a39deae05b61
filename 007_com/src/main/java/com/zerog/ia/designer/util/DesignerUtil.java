package com.zerog.ia.designer.util;

import java.awt.Frame;

/**
 * Helpers of the designer's screens.
 */
public class DesignerUtil {
    /** The logo the black theme shows under the task tabs; null where the image can't be had. */
    public static javax.swing.JLabel getDesignerThemeBlackLogo() {
        java.awt.Image logo = unnamed.GfxUtil.loadImage("com/zerog/ia/designer/images/Logo.gif");
        return logo == null ? null : new javax.swing.JLabel(new javax.swing.ImageIcon(logo));
    }

    /**
     * Closes the designer's windows and ends it; after a registration the designer must restart.
     */
    public static boolean shutdownIA() {
        for (Frame f : Frame.getFrames())
            f.dispose();
        System.exit(0);
        return true;
    }

    /**
     * Whether the file name names an image the installer can show (gif, jpeg or png), whatever
     * the case of its suffix.
     */
    public static boolean isImage(String fileName) {
        String name = fileName.toLowerCase();
        return name.endsWith(".gif") || name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
    }

    /** Whether the file name names a Windows icon (.ico), whatever the case of its suffix. */
    public static boolean isIconFile(String fileName) {
        return fileName.toLowerCase().endsWith(".ico");
    }

    /** Set while the designer shows a preview of the installer's screens. */
    private static boolean previewMode;

    public static void setPreviewMode(boolean b) {
        previewMode = b;
    }

    /** The project file's name without its extension: "My App.iap_xml" gives "My App". */
    /** Puts the project's log folders back to the installer's default ones (an empty folder). */
    public static void setLogSettings(com.zerog.ia.installer.Installer installer) {
        installer.setInstallLogPath("");
        installer.setUninstallLogPath("");
        installer.setAddLogPath("");
        installer.setRemoveLogPath("");
        installer.setRepairLogPath("");
        installer.setSaveDirty(true);
    }

    public static String formatProjectFilename(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot > 0 ? fileName.substring(0, dot) : fileName;
    }
}

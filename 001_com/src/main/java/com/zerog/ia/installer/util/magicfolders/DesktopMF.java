/*
 * Registers a Desktop magic folder and resolves its path at run time. On Mac it uses the
 * special-folder lookup and on Windows the Win32 system info lookup. On Unix it takes the first
 * existing directory of .gnome-desktop and Desktop under the canonical home directory.
 */
package com.zerog.ia.installer.util.magicfolders;

import com.zerog.ia.installer.util.MacFolderFinder;

import java.io.File;

import unnamed.InstallerUtil;
import unnamed.Win32SystemInfo;

public class DesktopMF extends MagicFolder {

    public DesktopMF() {
        id = 16;
        variableName = "$DESKTOP$";
        shortVisualName = "Desktop";
        platforms = 131072;
        add();
    }

    public void initPath() {

        try {

            // In designer mode, on another platform, or when neither Unix directory exists, path
            // is left unchanged.
            if (!InstallerUtil.isDesignerMode()) {
                if (InstallerUtil.isMacOS) {
                    path = MacFolderFinder.getSpecialFolder(id);
                }
                else if (InstallerUtil.isWindows) {
                    path = Win32SystemInfo.getSystemInfo(id);
                }
                else if (InstallerUtil.isUnix
                        && (new File(getGnomeDesktopPath()).exists())) {
                    // Otherwise we try to determine it with java
                    path = getGnomeDesktopPath();
                }
                else if (InstallerUtil.isUnix
                        && (new File(getDesktopPath()).exists())) {
                    path = getDesktopPath();
                }
            }

        } catch (Exception e) {
            System.err.println("MagicFolder: Could not set Desktop.");
            e.printStackTrace();
        }
    }

    private String getGnomeDesktopPath() {
        return getUserHomePath()
                + System.getProperty("file.separator")
                + ".gnome-desktop";
    }

    private String getDesktopPath() {
        return getUserHomePath()
                + System.getProperty("file.separator")
                + "Desktop";
    }

    /**
     * Uses the canonical form of user.home, so both Unix candidates are built on the same resolved
     * home.
     */
    private String getUserHomePath() {
        return MagicFolder.getCanonicalPath(System
                .getProperty("user.home"));
    }
}

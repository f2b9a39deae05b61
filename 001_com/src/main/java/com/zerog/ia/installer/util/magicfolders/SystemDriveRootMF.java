/*
 * Registers $SYSTEM_DRIVE_ROOT$ (id 157) and sets its path once in initPath, choosing by platform.
 */
package com.zerog.ia.installer.util.magicfolders;

import com.zerog.ia.installer.util.MacFolderFinder;

import java.io.File;

import unnamed.InstallerUtil;

/**
 * The root of the system drive: the drive of Windows' folder, the start-up disk on Mac OS, / on
 * Unix.
 */
public class SystemDriveRootMF extends MagicFolder {
    public SystemDriveRootMF() {
        this.setId(157);
        this.setVariableName("$SYSTEM_DRIVE_ROOT$");
        this.setShortVisualName("System Drive Root");
        this.setPlatforms(131072);
        this.add();
    }

    /**
     * On Mac OS it asks MacFolderFinder, passing this folder's id. Any exception leaves the path
     * unset and only prints a message.
     */
    public void initPath() {
        try {
            if (InstallerUtil.isMacOS) {
                setPath(MacFolderFinder.getSpecialFolder(getId()));
            } else if (InstallerUtil.isWindows) {
                String drive = System.getenv("SystemDrive");
                // SystemDrive holds just the drive letter, so the separator is appended and C:
                // becomes C:\. With the variable missing, the path is C:\ as well.
                setPath((drive == null ? "C:" : drive) + File.separator);
            } else {
                setPath("/");
            }
        } catch (Exception e) {
            System.err.println("MagicFolder: Could not set System Drive Root.");
        }
    }
}

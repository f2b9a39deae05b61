/*
 * Defines the folder with id 7 and variable $STARTUP$, which adds itself to the shared table as it
 * is built. initPath reads its path from the Mac or Windows special-folder lookup for that id. It
 * leaves the path unchanged on other systems or when InstallerUtil.useUserHome() is true.
 */
package com.zerog.ia.installer.util.magicfolders;

import unnamed.Win32SystemInfo;

import com.zerog.ia.installer.util.MacFolderFinder;

import unnamed.InstallerUtil;

public class StartupMF extends MagicFolder {

    public StartupMF() {
        this.setId(7);
        this.setVariableName("$STARTUP$");
        this.setShortVisualName("Startup");
        // This bit is accepted by isSupported on any system.
        this.setPlatforms(131072);
        this.add();
    }

    @Override
    public void initPath() {
        try {
            if (!InstallerUtil.useUserHome()) {
                if (InstallerUtil.isMac) {
                    this.setPath(MacFolderFinder.getSpecialFolder(this.getId()));
                }
                else if (InstallerUtil.isWindows) {
                    this.setPath(Win32SystemInfo.getSystemInfo(this.getId()));
                }
            }
        }
        catch (Exception ex) {
            System.err.println("MagicFolder: Could not set Startup.");
            ex.printStackTrace();
        }
    }
}

/*
 * Defines the folder with id 254 and variable $SYSTEM$, which adds itself to the shared table as
 * it is built. initPath picks a path in a fixed order of checks. It uses the user home directory
 * when InstallerUtil.useUserHome() is true. Otherwise it uses the Mac or Windows lookup for the
 * id, and on Unix the fixed /usr/local/bin.
 */
package com.zerog.ia.installer.util.magicfolders;

import unnamed.Win32SystemInfo;

import com.zerog.ia.installer.util.MacFolderFinder;

import unnamed.InstallerUtil;

public class SystemMF extends MagicFolder {

    public SystemMF() {
        this.setId(254);
        this.setVariableName("$SYSTEM$");
        this.setShortVisualName("System");
        this.setPlatforms(131072);
        this.add();
    }

    @Override
    public void initPath() {
        try {
            // This check comes first, so the user home wins even on Mac or Windows.
            if (InstallerUtil.useUserHome()) {
                this.setPath(System.getProperty("user.home"));
            }
            else if (InstallerUtil.isMac) {
                this.setPath(MacFolderFinder.getSpecialFolder(this.getId()));
            }
            else if (InstallerUtil.isWindows) {
                this.setPath(Win32SystemInfo.getSystemInfo(this.getId()));
            }
            else if (InstallerUtil.isUnix) {
                this.setPath("/usr/local/bin");
            }
        }
        catch (Exception ex) {
            System.err.println("MagicFolder: Could not set System.");
            ex.printStackTrace();
        }
    }
}

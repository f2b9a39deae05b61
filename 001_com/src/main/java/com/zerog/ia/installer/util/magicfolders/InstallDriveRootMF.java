/*
 * Registers $INSTALL_DRIVE_ROOT$ (id 156) and derives its path from the install folder (id 155) on
 * each getPath call, so initPath stores nothing.
 */
package com.zerog.ia.installer.util.magicfolders;

import java.io.File;

/**
 * The root of the drive (or file system) that the install folder is on.
 */
public class InstallDriveRootMF extends MagicFolder {
    public InstallDriveRootMF() {
        this.setId(156);
        this.setVariableName("$INSTALL_DRIVE_ROOT$");
        this.setShortVisualName("Install Drive Root");
        this.setPlatforms(131072);
        this.add();
    }

    /** Found afresh each time, since the install folder may change. */
    public String getPath() {
        // Makes the install path absolute, then climbs parents until none is left. C:\Apps\Tool
        // becomes C:\, and /home/me/app becomes /.
        File f = new File(MagicFolder.get(155).getPath()).getAbsoluteFile();
        while (f.getParentFile() != null) {
            f = f.getParentFile();
        }
        return f.getPath();
    }

    public void initPath() {
    }
}

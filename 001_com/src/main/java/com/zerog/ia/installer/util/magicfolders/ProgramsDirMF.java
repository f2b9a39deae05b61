/*
 * Registers $PROGRAMS_DIR$ (id 159), which InstallDirMF takes as its default base folder, and
 * picks its path by platform in initPath.
 */
package com.zerog.ia.installer.util.magicfolders;

import com.zerog.ia.installer.util.MacFolderFinder;

import unnamed.InstallerUtil;

/**
 * The folder programs are installed in: Program Files on Windows, Applications on Mac OS; on Unix
 * /opt for the super-user and the home folder for other users.
 */
public class ProgramsDirMF extends MagicFolder {
    public ProgramsDirMF() {
        this.setId(159);
        this.setVariableName("$PROGRAMS_DIR$");
        this.setShortVisualName("Programs Folder");
        this.setPlatforms(131072);
        this.add();
    }

    /**
     * The checks run in the order Mac OS, Windows, then InstallerUtil.useUserHome. So /opt is
     * reached only on other systems where that call returns false. Any exception leaves the path
     * unset and only prints a message.
     */
    public void initPath() {
        try {
            if (InstallerUtil.isMacOS) {
                setPath(MacFolderFinder.getSpecialFolder(getId()));
            } else if (InstallerUtil.isWindows) {
                String pf = System.getenv("ProgramFiles");
                // Without the ProgramFiles environment variable, the path falls back to C:\Program
                // Files.
                setPath(pf == null ? "C:\\Program Files" : pf);
            } else if (InstallerUtil.useUserHome()) {
                setPath(System.getProperty("user.home"));
            } else {
                setPath("/opt");
            }
        } catch (Exception e) {
            System.err.println("MagicFolder: Could not set Programs Folder.");
        }
    }
}

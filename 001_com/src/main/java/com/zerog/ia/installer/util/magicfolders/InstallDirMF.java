/*
 * Defines $USER_INSTALL_DIR$ (id 155) as a customizable folder whose base folder is the programs
 * folder by default. super(null) starts it with no base folder, and getMagicFolder fills one in on
 * first use. Every per-platform getter goes through getMagicFolder and getMagicFolderPath, so all
 * platforms share one base folder and one path.
 */
package com.zerog.ia.installer.util.magicfolders;

/**
 * The install folder, $USER_INSTALL_DIR$: a folder below another magic folder (the programs folder
 * unless the script says else), or the path the user chose.
 */
public class InstallDirMF extends CustomizableMF {
    public InstallDirMF() {
        super(null);
        this.setId(155);
        this.setVariableName("$USER_INSTALL_DIR$");
        this.setShortVisualName("Install Folder");
        this.setPlatforms(131072);
        this.add();
    }

    /**
     * Looks up id 159, which ProgramsDirMF registers, only while the inherited magicFolder is
     * still null. A base folder set before the first call is kept, and later calls return the
     * cached one.
     */
    public MagicFolder getMagicFolder() {
        if (magicFolder == null) {
            magicFolder = MagicFolder.get(159);
        }
        return magicFolder;
    }

    // One folder below the same magic folder on every platform.
    public MagicFolder getWin32MagicFolder() {
        return getMagicFolder();
    }

    public String getWin32MagicFolderPath() {
        return getMagicFolderPath();
    }

    public MagicFolder getMacMagicFolder() {
        return getMagicFolder();
    }

    public String getMacMagicFolderPath() {
        return getMagicFolderPath();
    }

    public MagicFolder getSolarisMagicFolder() {
        return getMagicFolder();
    }

    public String getSolarisMagicFolderPath() {
        return getMagicFolderPath();
    }
}

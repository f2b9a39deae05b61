/*
 * Defines $USER_SHORTCUTS$ (id 158), a customizable folder that keeps a separate base folder and
 * path for each platform in public fields filled by plain setters. getMagicFolder and
 * getMagicFolderPath pick the fields of the running platform by testing InstallerUtil flags in the
 * order Windows, Mac OS, isPlatform256. Every other system falls to the Solaris fields. The
 * Windows path has no field here; it is the path inherited from CustomizableMF.
 */
package com.zerog.ia.installer.util.magicfolders;

import unnamed.InstallerUtil;

/**
 * The folder for shortcuts, $USER_SHORTCUTS$: on each platform a folder below a magic folder of
 * that platform, or the path the user chose.
 */
public class ShortcutsMF extends CustomizableMF {
    public MagicFolder win32MagicFolder;
    public MagicFolder macMagicFolder;
    public MagicFolder os2MagicFolder;
    public MagicFolder solarisMagicFolder;
    public String macMagicFolderPath;
    public String os2MagicFolderPath;
    public String solarisMagicFolderPath;

    /**
     * Lists the fields to serialize. No Windows path is listed, because that path is the inherited
     * one rather than a field of this class.
     */
    public static String[] getSerializableProperties() {
        return new String[] {"win32MagicFolder", "macMagicFolder", "macMagicFolderPath", "os2MagicFolder", "os2MagicFolderPath", "solarisMagicFolder", "solarisMagicFolderPath"};
    }

    public ShortcutsMF() {
        super(null);
        this.setId(158);
        this.setVariableName("$USER_SHORTCUTS$");
        this.setShortVisualName("Shortcuts Folder");
        this.setPlatforms(131072);
        this.add();
    }

    public void setWin32MagicFolder(MagicFolder f) {
        win32MagicFolder = f;
    }

    public void setMacMagicFolder(MagicFolder f) {
        macMagicFolder = f;
    }

    public void setMacMagicFolderPath(String p) {
        macMagicFolderPath = p;
    }

    public void setOs2MagicFolder(MagicFolder f) {
        os2MagicFolder = f;
    }

    public void setOs2MagicFolderPath(String p) {
        os2MagicFolderPath = p;
    }

    public void setSolarisMagicFolder(MagicFolder f) {
        solarisMagicFolder = f;
    }

    public void setSolarisMagicFolderPath(String p) {
        solarisMagicFolderPath = p;
    }

    /** The folder of the running platform; the user's home where the script names none. */
    public MagicFolder getMagicFolder() {
        MagicFolder f = InstallerUtil.isWindows ? win32MagicFolder : InstallerUtil.isMacOS ? macMagicFolder
                : InstallerUtil.isPlatform256 ? os2MagicFolder : solarisMagicFolder;
        // A platform whose folder was never set gets id 994, the folder UserHomeMF registers.
        return f != null ? f : MagicFolder.get(994);
    }

    public String getMagicFolderPath() {
        String p = InstallerUtil.isWindows ? super.getMagicFolderPath() : InstallerUtil.isMacOS ? macMagicFolderPath
                : InstallerUtil.isPlatform256 ? os2MagicFolderPath : solarisMagicFolderPath;
        // An unset path comes back as null. Any set path, the Windows one included, goes through
        // normalizePath, while the per-platform getters below return the raw stored value.
        return p == null ? null : InstallerUtil.normalizePath(p);
    }

    public MagicFolder getWin32MagicFolder() {
        return win32MagicFolder;
    }

    public String getWin32MagicFolderPath() {
        return super.getMagicFolderPath();
    }

    public MagicFolder getMacMagicFolder() {
        return macMagicFolder;
    }

    public String getMacMagicFolderPath() {
        return macMagicFolderPath;
    }

    public MagicFolder getOs2MagicFolder() {
        return os2MagicFolder;
    }

    public String getOs2MagicFolderPath() {
        return os2MagicFolderPath;
    }

    public MagicFolder getSolarisMagicFolder() {
        return solarisMagicFolder;
    }

    public String getSolarisMagicFolderPath() {
        return solarisMagicFolderPath;
    }
}

package com.zerog.ia.installer.util.magicfolders;

import unnamed.VariableValue;

import java.io.File;

import unnamed.InstallerUtil;
import com.zerog.ia.installer.util.VariableManager;

/**
 * In fact CustomizableMF are conditionnal MF. They are customizable in the sense
 * that you can decide a different path and that the CustomizableMF will adapt
 * correctly if you change its underlying MagicFolder EXAMPLE: First you have
 * INSTALLDIR as underlying MagicFolder and SUB/TEST as CustomizableMF path, and
 * then you change to DESKTOP as underlying MagicFolder, you get consistency.
 * 
 * This is an abstract class. Do not use it directly in installer data files!
 */
public abstract class CustomizableMF extends MagicFolder {

    public VariableManager variables = VariableManager.getInstance();

    public MagicFolder magicFolder;
    public String magicFolderPath;
    /**
     * True once setPath supplies an explicit path that getPath returns as is. Changing the
     * underlying folder or the relative path clears it.
     */
    public boolean customized;
    /**
     * Marks magicFolderPath for one normalisation on its next read.
     */
    public boolean pathDirty;

    public static String[] getSerializableProperties() {
        // Only the underlying folder and relative path are listed; customized and pathDirty are
        // not.
        String[] serializableProperties = {"magicFolder", "magicFolderPath",};
        return serializableProperties;
    }

    public CustomizableMF(MagicFolder pMagicFolder) {
        magicFolder = pMagicFolder;
        magicFolderPath = null;
        customized = false;
        pathDirty = false;
    }

    public void setMagicFolder(MagicFolder pMagicFolder) {
        magicFolder = pMagicFolder;
        customized = false;

    }

    public abstract MagicFolder getMagicFolder();

    // Setting the magic folder path resets the customization and marks the
    // path for normalization
    public void setMagicFolderPath(String pMagicFolderPath) {
        magicFolderPath = pMagicFolderPath;
        customized = false;
        pathDirty = true;
    }

    public String getMagicFolderPath() {
        if (pathDirty && (magicFolderPath != null)) {
            // Just for information here, this has no effect
            magicFolderPath.replace('\\', '/');
            magicFolderPath.replace('/', InstallerUtil.separatorChar);
            magicFolderPath = InstallerUtil.normalizePath(magicFolderPath);
            pathDirty = false;
        }
        // The result is normalised on every read, even when the path is not dirty.
        return InstallerUtil.normalizePath(magicFolderPath);
    }

    /**
     * Does nothing, the path is computed in getPath
     */
    public void initPath() {
    }

    public void setPath(String pPath) {
        super.setPath(pPath);
        customized = true;
    }

    /**
     * Updates the underlying MagicFolder or the customized path
     */
    public void update(Object pAnyData) {
        // A DoNotInstallMF replaces the underlying folder. "Do Not Install" in any letter case
        // selects folder 993. Any other string becomes a customized path. Input that is neither a
        // String nor a VariableValue throws ClassCastException.
        if (pAnyData instanceof DoNotInstallMF)
            setMagicFolder((MagicFolder) pAnyData);
        else {
            if (pAnyData instanceof VariableValue)
                pAnyData = pAnyData.toString();
            if (((String) pAnyData).equalsIgnoreCase("Do Not Install"))
                // 993 is the id of the Do Not Install magic folder
                setMagicFolder(MagicFolder.get(993));
            else
                setPath((String) pAnyData);
        }
    }

    public String getPath() {
        String path = "";

        // When getDoInitPath is false, the path stays empty. In every case, variables are
        // substituted before the final normalisation, for customized and computed paths alike.
        if (MagicFolder.getDoInitPath()) {
            if (customized)
                path = super.getPath();
            else {
                path = getMagicFolder().toString();
                String localMagicFolderPath = getMagicFolderPath();
                if (localMagicFolderPath != null
                        && !localMagicFolderPath.trim().equals("")) {
                    // Example: underlying folder C:\Prog with relative path SUB\TEST gives
                    // C:\Prog\SUB\TEST.
                    path += File.separator + localMagicFolderPath;
                }

                if (path == null || path.trim().equals("")) {
                    path = "";
                } else {
                    // Strip the leading separator
                    if (InstallerUtil.isDesignerMode()
                            && path.startsWith(File.separator)
                            && !InstallerUtil.isUnix) {
                        // This drops a leading separator, for example when the underlying folder
                        // is empty and "" + "\SUB" becomes "SUB".
                        path = path.substring(1, path.length());
                    }

                    if (InstallerUtil.isDos
                            || InstallerUtil.isUnix) // On DOS and Unix convert spaces to underscores
                    {
                        // Applies to the whole computed path, including the underlying folder
                        // part; for example, "/opt/My App/sub" becomes "/opt/My_App/sub".
                        path = path.replace(' ', '_');
                    }
                }
            }
        }
        // Return the substituted value of the computed path.
        return InstallerUtil.normalizePath(variables.substitute(path));
    }

    public boolean isDefaultPath() {
        return (customized == false);
    }
}

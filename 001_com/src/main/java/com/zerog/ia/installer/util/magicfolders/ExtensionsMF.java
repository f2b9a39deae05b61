/*
 * Sets the Extensions folder's id, variable name, display name and platforms, then calls add.
 * initPath asks MacFolderFinder for the path, using the id as the key.
 */
package com.zerog.ia.installer.util.magicfolders;

import com.zerog.ia.installer.util.MacFolderFinder;
import unnamed.InstallerUtil;

/**
 * The Mac OS folder Extensions; Mac OS tells its path.
 */
public class ExtensionsMF extends MagicFolder {
    public ExtensionsMF() {
        this.setId(997);
        this.setVariableName("$EXTENSIONS$");
        this.setShortVisualName("Extensions");
        this.setPlatforms(2);
        this.add();
    }

    public void initPath() {
        try {
            // Only on Mac OS outside designer mode; anywhere else no path is set.
            if (InstallerUtil.isMacOS && !InstallerUtil.isDesignerMode()) {
                setPath(MacFolderFinder.getSpecialFolder(getId()));
            }
        } catch (Exception e) {
            System.err.println("MagicFolder: Could not set Extensions.");
        }
    }
}

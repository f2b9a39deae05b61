/*
 * Registers a Fonts magic folder whose path is resolved only on Mac or Windows outside designer
 * mode; elsewhere initPath leaves path unchanged.
 */
package com.zerog.ia.installer.util.magicfolders;

import com.zerog.ia.installer.util.MacFolderFinder;

import unnamed.InstallerUtil;
import unnamed.Win32SystemInfo;

public class FontsMF extends MagicFolder {

    public FontsMF() {
        id = 20;
        variableName = "$FONTS$";
        shortVisualName = "Fonts";
        platforms = 131072;
        add();
    }

    public void initPath() {

        try {
            if (!InstallerUtil.isDesignerMode()) {
                if (InstallerUtil.isMacOS) {
                    path = MacFolderFinder.getSpecialFolder(id);
                }
                else if (InstallerUtil.isWindows) {
                    path = Win32SystemInfo.getSystemInfo(id);
                }
            }

        } catch (Exception e) {
            System.err.println("MagicFolder: Could not set Fonts.");
            e.printStackTrace();
        }

    }
}

/*
 * Base for magic folders whose path comes from Win32SystemInfo, keyed by the subclass's getId().
 */
package com.zerog.ia.installer.util.magicfolders;

import unnamed.InstallerUtil;
import unnamed.Win32SystemInfo;

public abstract class AbstractWin32MF extends MagicFolder {

    public AbstractWin32MF() {
        platforms = 1;
    }

    public void initPath() {

        try {

            // The lookup runs only on Windows outside designer mode; otherwise path keeps its
            // prior value.
            if (InstallerUtil.isWindows && !InstallerUtil.isDesignerMode()) {
                path = Win32SystemInfo.getSystemInfo(getId());
            }

        } catch (Exception e) {
            System.err.println("MagicFolder: Could not set "
                    + getShortVisualName() + ".");
            e.printStackTrace();
        }
    }

}

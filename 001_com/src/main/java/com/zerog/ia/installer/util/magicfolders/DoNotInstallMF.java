/*
 * Sets the do-not-install folder's id, names and platforms, then calls add. initPath sets its path
 * to the literal display name rather than a real folder.
 */
package com.zerog.ia.installer.util.magicfolders;

/**
 * The folder that stands for "do not install": what is placed in it is not installed, and a
 * shortcut folder set to it makes no shortcuts.
 */
public class DoNotInstallMF extends MagicFolder {
    public DoNotInstallMF() {
        this.setId(993);
        this.setVariableName("$DO_NOT_INSTALL$");
        this.setShortVisualName("Do Not Install");
        this.setPlatforms(131072);
        this.add();
    }

    public void initPath() {
        // Has no platform or mode check, so the path is the same everywhere.
        setPath("Do Not Install");
    }
}

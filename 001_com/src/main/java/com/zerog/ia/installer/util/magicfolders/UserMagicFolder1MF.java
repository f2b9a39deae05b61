/*
 * Registers $USER_MAGIC_FOLDER_1$ with id 992. initPath is empty, so the folder has no path until
 * something else sets one.
 */
package com.zerog.ia.installer.util.magicfolders;

/**
 * User magic folder 1: a folder whose path the installer sets in the variable
 * $USER_MAGIC_FOLDER_1$.
 */
public class UserMagicFolder1MF extends MagicFolder {
    public UserMagicFolder1MF() {
        this.setId(992);
        this.setVariableName("$USER_MAGIC_FOLDER_1$");
        this.setShortVisualName("User Magic Folder 1");
        this.setPlatforms(131072);
        this.add();
    }

    public void initPath() {
    }
}

/*
 * Registers $USER_MAGIC_FOLDER_2$ with id 991. initPath is empty, so the folder has no path until
 * something else sets one.
 */
package com.zerog.ia.installer.util.magicfolders;

/**
 * User magic folder 2: a folder whose path the installer sets in the variable
 * $USER_MAGIC_FOLDER_2$.
 */
public class UserMagicFolder2MF extends MagicFolder {
    public UserMagicFolder2MF() {
        this.setId(991);
        this.setVariableName("$USER_MAGIC_FOLDER_2$");
        this.setShortVisualName("User Magic Folder 2");
        this.setPlatforms(131072);
        this.add();
    }

    public void initPath() {
    }
}

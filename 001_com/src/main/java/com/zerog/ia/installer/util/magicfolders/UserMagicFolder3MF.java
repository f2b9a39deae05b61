/*
 * Registers $USER_MAGIC_FOLDER_3$ with id 990. initPath is empty, so the folder has no path until
 * something else sets one.
 */
package com.zerog.ia.installer.util.magicfolders;

/**
 * User magic folder 3: a folder whose path the installer sets in the variable
 * $USER_MAGIC_FOLDER_3$.
 */
public class UserMagicFolder3MF extends MagicFolder {
    public UserMagicFolder3MF() {
        this.setId(990);
        this.setVariableName("$USER_MAGIC_FOLDER_3$");
        this.setShortVisualName("User Magic Folder 3");
        this.setPlatforms(131072);
        this.add();
    }

    public void initPath() {
    }
}

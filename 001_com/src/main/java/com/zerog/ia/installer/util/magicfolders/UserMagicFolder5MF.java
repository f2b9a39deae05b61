/*
 * Registers $USER_MAGIC_FOLDER_5$ with id 988. initPath is empty, so the folder has no path until
 * something else sets one.
 */
package com.zerog.ia.installer.util.magicfolders;

/**
 * User magic folder 5: a folder whose path the installer sets in the variable
 * $USER_MAGIC_FOLDER_5$.
 */
public class UserMagicFolder5MF extends MagicFolder {
    public UserMagicFolder5MF() {
        this.setId(988);
        this.setVariableName("$USER_MAGIC_FOLDER_5$");
        this.setShortVisualName("User Magic Folder 5");
        this.setPlatforms(131072);
        this.add();
    }

    public void initPath() {
    }
}

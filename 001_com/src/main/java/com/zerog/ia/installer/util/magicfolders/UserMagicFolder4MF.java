/*
 * Registers $USER_MAGIC_FOLDER_4$ with id 989. initPath is empty, so the folder has no path until
 * something else sets one.
 */
package com.zerog.ia.installer.util.magicfolders;

/**
 * User magic folder 4: a folder whose path the installer sets in the variable
 * $USER_MAGIC_FOLDER_4$.
 */
public class UserMagicFolder4MF extends MagicFolder {
    public UserMagicFolder4MF() {
        this.setId(989);
        this.setVariableName("$USER_MAGIC_FOLDER_4$");
        this.setShortVisualName("User Magic Folder 4");
        this.setPlatforms(131072);
        this.add();
    }

    public void initPath() {
    }
}

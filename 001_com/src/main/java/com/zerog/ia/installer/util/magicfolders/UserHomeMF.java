/*
 * Registers $USER_HOME$ (id 994), which ShortcutsMF falls back to. initPath copies the user.home
 * system property.
 */
package com.zerog.ia.installer.util.magicfolders;

/**
 * The user's home folder.
 */
public class UserHomeMF extends MagicFolder {
    public UserHomeMF() {
        this.setId(994);
        this.setVariableName("$USER_HOME$");
        this.setShortVisualName("User Home");
        this.setPlatforms(131072);
        this.add();
    }

    public void initPath() {
        setPath(System.getProperty("user.home"));
    }
}

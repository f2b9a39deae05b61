/*
 * Registers $USER_BIN$ (id 986) and sets its path to the bin folder under the user.home property.
 */
package com.zerog.ia.installer.util.magicfolders;

/**
 * The bin folder in the user's home.
 */
public class UserBinMF extends MagicFolder {
    public UserBinMF() {
        this.setId(986);
        this.setVariableName("$USER_BIN$");
        this.setShortVisualName("~/bin");
        this.setPlatforms(4);
        this.add();
    }

    public void initPath() {
        // The parts are joined with a forward slash, not File.separator, so /home/me gives
        // /home/me/bin.
        setPath(System.getProperty("user.home") + "/bin");
    }
}

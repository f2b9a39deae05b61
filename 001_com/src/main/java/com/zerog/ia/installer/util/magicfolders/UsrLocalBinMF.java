/*
 * Registers $USR_LOCAL_BIN$ (id 995) with the fixed path /usr/local/bin, set in initPath whatever
 * the host.
 */
package com.zerog.ia.installer.util.magicfolders;

/**
 * The Unix folder /usr/local/bin.
 */
public class UsrLocalBinMF extends MagicFolder {
    public UsrLocalBinMF() {
        this.setId(995);
        this.setVariableName("$USR_LOCAL_BIN$");
        this.setShortVisualName("/usr/local/bin");
        this.setPlatforms(4);
        this.add();
    }

    public void initPath() {
        setPath("/usr/local/bin");
    }
}

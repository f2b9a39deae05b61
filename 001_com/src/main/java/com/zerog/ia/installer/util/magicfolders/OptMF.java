/*
 * Registers $OPT$ (id 987) and fixes its path to the literal /opt in initPath, whatever the host.
 */
package com.zerog.ia.installer.util.magicfolders;

/**
 * The Unix folder /opt.
 */
public class OptMF extends MagicFolder {
    public OptMF() {
        this.setId(987);
        this.setVariableName("$OPT$");
        this.setShortVisualName("/opt");
        this.setPlatforms(4);
        this.add();
    }

    public void initPath() {
        setPath("/opt");
    }
}

/*
 * Sets the Common Startup folder's id, names and platforms, then calls add; finding the path is
 * left to AbstractWin32MF.
 */
package com.zerog.ia.installer.util.magicfolders;


/**
 * The Windows folder Common Startup; Windows tells its path.
 */
public class CommonStartupMF extends AbstractWin32MF {
    public CommonStartupMF() {
        this.setId(24);
        this.setVariableName("$COMMON_STARTUP$");
        this.setShortVisualName("Common Startup");
        this.setPlatforms(1);
        this.add();
    }
}

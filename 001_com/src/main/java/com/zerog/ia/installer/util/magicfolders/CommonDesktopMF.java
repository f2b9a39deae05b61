/*
 * Sets the Common Desktop folder's id, names and platforms, then calls add; finding the path is
 * left to AbstractWin32MF.
 */
package com.zerog.ia.installer.util.magicfolders;


/**
 * The Windows folder Common Desktop; Windows tells its path.
 */
public class CommonDesktopMF extends AbstractWin32MF {
    public CommonDesktopMF() {
        this.setId(25);
        this.setVariableName("$COMMON_DESKTOP$");
        this.setShortVisualName("Common Desktop");
        this.setPlatforms(1);
        this.add();
    }
}

/*
 * Sets the Common Start Menu folder's id, names and platforms, then calls add; finding the path is
 * left to AbstractWin32MF.
 */
package com.zerog.ia.installer.util.magicfolders;


/**
 * The Windows folder Common Start Menu; Windows tells its path.
 */
public class CommonStartMenuMF extends AbstractWin32MF {
    public CommonStartMenuMF() {
        this.setId(22);
        this.setVariableName("$COMMON_START_MENU$");
        this.setShortVisualName("Common Start Menu");
        this.setPlatforms(1);
        this.add();
    }
}

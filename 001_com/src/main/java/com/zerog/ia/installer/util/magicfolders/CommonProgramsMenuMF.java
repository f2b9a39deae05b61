/*
 * Sets the Common Programs Menu folder's id, names and platforms, then calls add; finding the path
 * is left to AbstractWin32MF.
 */
package com.zerog.ia.installer.util.magicfolders;


/**
 * The Windows folder Common Programs Menu; Windows tells its path.
 */
public class CommonProgramsMenuMF extends AbstractWin32MF {
    public CommonProgramsMenuMF() {
        this.setId(23);
        this.setVariableName("$COMMON_PROGRAMS_MENU$");
        this.setShortVisualName("Common Programs Menu");
        this.setPlatforms(1);
        this.add();
    }
}

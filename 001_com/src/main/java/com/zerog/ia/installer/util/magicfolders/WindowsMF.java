/*
 * Registers the Windows magic folder with id 255 and the variable $WIN_WINDOWS$ through add(). Its
 * path lookup is inherited unchanged.
 */
package com.zerog.ia.installer.util.magicfolders;


/**
 * The Windows folder Windows; Windows tells its path.
 */
public class WindowsMF extends AbstractWin32MF {
    public WindowsMF() {
        this.setId(255);
        this.setVariableName("$WIN_WINDOWS$");
        this.setShortVisualName("Windows");
        this.setPlatforms(1);
        this.add();
    }
}

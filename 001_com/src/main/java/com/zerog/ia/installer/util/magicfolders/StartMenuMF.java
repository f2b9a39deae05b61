/*
 * Registers the Start Menu magic folder with id 11 and the variable $START_MENU$ through add(). It
 * keeps the inherited path lookup.
 */
package com.zerog.ia.installer.util.magicfolders;


/**
 * The Windows folder Start Menu; Windows tells its path.
 */
public class StartMenuMF extends AbstractWin32MF {
    public StartMenuMF() {
        this.setId(11);
        this.setVariableName("$START_MENU$");
        this.setShortVisualName("Start Menu");
        this.setPlatforms(1);
        this.add();
    }
}

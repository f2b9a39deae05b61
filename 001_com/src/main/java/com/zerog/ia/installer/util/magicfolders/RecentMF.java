/*
 * Registers the Recent magic folder with id 8 and the variable $RECENT$ through add(). Its path
 * lookup is inherited unchanged.
 */
package com.zerog.ia.installer.util.magicfolders;


/**
 * The Windows folder Recent; Windows tells its path.
 */
public class RecentMF extends AbstractWin32MF {
    public RecentMF() {
        this.setId(8);
        this.setVariableName("$RECENT$");
        this.setShortVisualName("Recent");
        this.setPlatforms(1);
        this.add();
    }
}

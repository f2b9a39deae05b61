/*
 * Registers the Favorites magic folder. The constructor sets id 6, the variable $FAVORITES$ and
 * its label, then add() enters it.
 */
package com.zerog.ia.installer.util.magicfolders;


/**
 * The Windows folder Favorites; Windows tells its path.
 */
public class FavoritesMF extends AbstractWin32MF {
    public FavoritesMF() {
        this.setId(6);
        this.setVariableName("$FAVORITES$");
        this.setShortVisualName("Favorites");
        this.setPlatforms(1);
        this.add();
    }
}

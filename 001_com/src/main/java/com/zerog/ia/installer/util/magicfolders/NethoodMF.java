/*
 * Registers the Nethood magic folder with id 19 and the variable $NETHOOD$ through add(). Its path
 * lookup is inherited unchanged.
 */
package com.zerog.ia.installer.util.magicfolders;


/**
 * The Windows folder Nethood; Windows tells its path.
 */
public class NethoodMF extends AbstractWin32MF {
    public NethoodMF() {
        this.setId(19);
        this.setVariableName("$NETHOOD$");
        this.setShortVisualName("Nethood");
        this.setPlatforms(1);
        this.add();
    }
}

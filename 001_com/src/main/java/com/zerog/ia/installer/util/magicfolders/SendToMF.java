/*
 * Registers the Send To magic folder with id 9 and the variable $SEND_TO$ through add(). Its path
 * lookup is inherited unchanged.
 */
package com.zerog.ia.installer.util.magicfolders;


/**
 * The Windows folder Send To; Windows tells its path.
 */
public class SendToMF extends AbstractWin32MF {
    public SendToMF() {
        this.setId(9);
        this.setVariableName("$SEND_TO$");
        this.setShortVisualName("Send To");
        this.setPlatforms(1);
        this.add();
    }
}

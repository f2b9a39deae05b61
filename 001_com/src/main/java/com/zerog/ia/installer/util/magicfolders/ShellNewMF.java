/*
 * Registers the ShellNew magic folder with id 21 and the variable $SHELL_NEW$ through add(). Its
 * path lookup is inherited unchanged.
 */
package com.zerog.ia.installer.util.magicfolders;


/**
 * The Windows folder ShellNew; Windows tells its path.
 */
public class ShellNewMF extends AbstractWin32MF {
    public ShellNewMF() {
        this.setId(21);
        this.setVariableName("$SHELL_NEW$");
        this.setShortVisualName("ShellNew");
        this.setPlatforms(1);
        this.add();
    }
}

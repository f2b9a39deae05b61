/*
 * Registers the Programs Menu magic folder with id 2 and the variable $PROGRAMS_MENU$ through
 * add(). It keeps the inherited path lookup.
 */
package com.zerog.ia.installer.util.magicfolders;


/**
 * The Windows folder Programs Menu; Windows tells its path.
 */
public class ProgramsMenuMF extends AbstractWin32MF {
    public ProgramsMenuMF() {
        this.setId(2);
        this.setVariableName("$PROGRAMS_MENU$");
        this.setShortVisualName("Programs Menu");
        this.setPlatforms(1);
        this.add();
    }
}

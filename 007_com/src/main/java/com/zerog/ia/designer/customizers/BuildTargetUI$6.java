package com.zerog.ia.designer.customizers;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

public class BuildTargetUI$6 extends FocusAdapter {
    public BuildTargetUI owner;

    @Override
    public void focusLost(FocusEvent event) {
        // Runs when the field loses focus, so uniqueness is checked once editing ends, not on
        // every keystroke.
        BuildTargetUI.getController(this.owner).makeOutputDirUnique(BuildTargetUIController.currentConfiguration, this.owner.getBuildTargetId());
    }
}

package com.zerog.ia.designer.customizers;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class BuildTargetUI$1 implements ActionListener {
    public BuildTargetUI owner;

    public void actionPerformed(ActionEvent event) {
        // Removes this row's target from the configuration held in the shared static
        // currentConfiguration.
        BuildTargetUI.getController(this.owner).removeTarget(BuildTargetUIController.currentConfiguration, this.owner.getBuildTargetId());
    }
}

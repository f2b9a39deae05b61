package com.zerog.ia.designer.customizers;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class BuildTargetUI$4 implements ActionListener {
    public BuildTargetUI owner;

    public void actionPerformed(ActionEvent event) {
        // Passes the option checkbox's new state for this row's target. No refresh follows.
        BuildTargetUI.getController(this.owner).applyVmBuild(BuildTargetUIController.currentConfiguration, this.owner.getBuildTargetId(), this.owner.getVmCheckBox().isSelected());
    }
}

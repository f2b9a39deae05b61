package com.zerog.ia.designer.customizers;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class BuildTargetUI$3 implements ActionListener {
    public BuildTargetUI owner;

    public void actionPerformed(ActionEvent event) {
        // Passes the checkbox's new state for this row's target. No refresh follows.
        BuildTargetUI.getController(this.owner).applyNoVmBuild(BuildTargetUIController.currentConfiguration, this.owner.getBuildTargetId(), this.owner.getNoVmCheckBox().isSelected());
    }
}

package com.zerog.ia.designer.customizers;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import unnamed.VmEntry;

public class BuildTargetUI$5 implements ActionListener {
    public BuildTargetUI owner;

    public void actionPerformed(ActionEvent event) {
        // The selected entry is passed on as is, so the controller may receive null when nothing
        // is selected.
        VmEntry vmEntry = (VmEntry) BuildTargetUI.getOptionCombo(this.owner).getSelectedItem();
        BuildTargetUI.getController(this.owner).applyBundledVm(BuildTargetUIController.currentConfiguration, BuildTargetUI.getTargetIndex(this.owner), vmEntry);
    }
}

package com.zerog.ia.designer.customizers;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import unnamed.VmPack;

public class BuildTargetUI$5 implements ActionListener {
    public BuildTargetUI owner;

    public void actionPerformed(ActionEvent event) {
        // The selected entry is passed on as is, so the controller may receive null when nothing
        // is selected.
        VmPack vmEntry = (VmPack) this.owner.getVMChoice().getSelectedItem();
        BuildTargetUI.getController(this.owner).applyBundledVm(BuildTargetUIController.currentConfiguration, this.owner.getBuildTargetId(), vmEntry);
    }
}

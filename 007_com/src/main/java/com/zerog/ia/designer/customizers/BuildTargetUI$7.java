package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;

import unnamed.SimpleTextListener;

public class BuildTargetUI$7 implements SimpleTextListener {
    public BuildTargetUI owner;

    public void textActionPerformed(ZGSimpleTextEvent event) {
        // Runs on every edit of the path field and forwards its whole current text for this row's
        // target.
        BuildTargetUI.getController(this.owner).applyPlatformTypeName(BuildTargetUIController.currentConfiguration, this.owner.getBuildTargetId(), this.owner.getOutputDirectoryTextField().getText());
    }
}

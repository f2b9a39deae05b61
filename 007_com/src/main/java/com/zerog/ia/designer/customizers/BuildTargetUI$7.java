package com.zerog.ia.designer.customizers;

import unnamed.DocumentChangeEvent;
import unnamed.DocumentChangeListener;

public class BuildTargetUI$7 implements DocumentChangeListener {
    public BuildTargetUI owner;

    public void textChanged(DocumentChangeEvent event) {
        // Runs on every edit of the path field and forwards its whole current text for this row's
        // target.
        BuildTargetUI.getController(this.owner).applyPlatformTypeName(BuildTargetUIController.currentConfiguration, BuildTargetUI.getTargetIndex(this.owner), BuildTargetUI.getPathField(this.owner).getText());
    }
}

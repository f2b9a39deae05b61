package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.build.BuildTarget;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class BuildTargetUI$2 implements ActionListener {
    public BuildTargetUI owner;

    public void actionPerformed(ActionEvent event) {
        BuildTarget.BuildPlatform platform = (BuildTarget.BuildPlatform) this.owner.getPlatformChoice().getSelectedItem();
        // A null selection is ignored. After applying the platform, the row is refreshed, because
        // the platform decides which VM options are shown and enabled.
        if (platform != null) {
            BuildTargetUI.getController(this.owner).applyPlatform(BuildTargetUIController.currentConfiguration, this.owner.getBuildTargetId(), platform);
            BuildTargetUI.refreshControls(this.owner, BuildTargetUIController.currentConfiguration);
        }

    }
}

/*
 * Holds the Swing controls for one build target, identified by targetIndex, and keeps them in step
 * with a BuildConfiguration. refreshControls asks the controller, passing the configuration and
 * this index, for every value it shows, so the controller decides the target's rules. Static
 * accessors give other classes the private controls and the controller.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.build.BuildConfiguration;

import java.util.Vector;

import unnamed.FieldLabel;
import unnamed.PathTextField;
import unnamed.SelectionCombo;
import unnamed.ToggleCheckBox;

/**
 * An Encapsulation of the Swing UI stuff for one of the build targets.
 */
public class BuildTargetUI {
    /**
     * The position of this target, passed to every controller query.
     */
    private int targetIndex;
    // Components for the build targets.
    private FieldLabel titleLabel;
    private SelectionCombo platformCombo;
    private PathTextField pathField;
    private ToggleCheckBox enabledCheckBox;
    private ToggleCheckBox optionCheckBox;
    private SelectionCombo optionCombo;
    // The controller that the UI events are forwarded to.
    private BuildTargetUIController controller;
    /**
     * When true, refreshControls leaves the title label text alone.
     */
    private boolean titleLocked;

    // Initialize the UI components based on the model.
    private void refreshControls(BuildConfiguration conf) {

        // The enabled box is checked from isNoVmBuild, while the option box below is checked from
        // isVmBuild.
        this.enabledCheckBox.setSelected(this.controller.isNoVmBuild(conf, this.targetIndex));

        this.pathField.setText(this.controller.getOutputDir2(conf, this.targetIndex));

        // Visibility and enabled state come from separate queries, so the box can be shown yet
        // disabled.
        this.optionCheckBox.setVisible(this.controller.isBundleCapable(conf, this.targetIndex));
        this.optionCheckBox.setEnabled(this.controller.showVmChooser(conf, this.targetIndex));
        this.optionCheckBox.setSelected(this.controller.isVmBuild(conf, this.targetIndex));

        this.optionCombo.setVisible(this.controller.hasBundleOptions(conf, this.targetIndex));
        this.optionCombo.setEnabled(this.controller.canSelectVm(conf, this.targetIndex));

        if (this.controller.canSelectVm(conf, this.targetIndex)) {
            this.controller.canSelectVm(conf, this.targetIndex);
            // A null candidate list keeps the combo's previous items.
            Vector targetVec = this.controller.getVmCandidates(conf, this.targetIndex);
            if(targetVec != null) {
                this.optionCombo.setItems(targetVec);
            }
            int selectedVmIdx = controller.getSelectedVmIndex(conf, this.targetIndex);
            // A selection is applied only when candidates exist and the controller gives an index
            // other than -1. Otherwise the combo keeps its earlier selection.
            if (targetVec != null && targetVec.size() > 0 && selectedVmIdx != -1) {
                this.optionCombo.setSelectedIndex(selectedVmIdx);
            }
        }

        if (!this.titleLocked) {
            this.titleLabel.setText(this.controller.getPlatformTypeName(conf, this.targetIndex));
        }
    }

    /**
     * These static accessors take the instance as an argument and expose its private fields.
     */
    public static BuildTargetUIController getController(BuildTargetUI ui) {
        return ui.controller;
    }

    public static int getTargetIndex(BuildTargetUI ui) {
        return ui.targetIndex;
    }

    public static SelectionCombo getPlatformCombo(BuildTargetUI ui) {
        return ui.platformCombo;
    }

    /**
     * Lets other classes run the private refresh.
     */
    public static void refreshControls(BuildTargetUI ui, BuildConfiguration conf) {
        ui.refreshControls(conf);
    }

    public static ToggleCheckBox getEnabledCheckBox(BuildTargetUI ui) {
        return ui.enabledCheckBox;
    }

    public static ToggleCheckBox getOptionCheckBox(BuildTargetUI ui) {
        return ui.optionCheckBox;
    }

    public static SelectionCombo getOptionCombo(BuildTargetUI ui) {
        return ui.optionCombo;
    }

    public static PathTextField getPathField(BuildTargetUI ui) {
        return ui.pathField;
    }

}

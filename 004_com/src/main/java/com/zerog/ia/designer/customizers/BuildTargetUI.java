/*
 * Builds and keeps in step the Swing controls for one build target row: a platform combo box with
 * a delete button, or a plain label, plus no-VM and VM check boxes, a bundled-VM combo box and an
 * output directory field. The platformSupported flag is fixed in the constructor and decides which
 * of those platform controls exist; the others stay null. createUI must run before addListeners,
 * refresh or any getter is relied on. Every listener, anonymous or nested, sends the user's change
 * to the controller, keyed by buildTargetId and the static
 * BuildTargetUIController.currentConfiguration. refresh reads the state back from the controller
 * into the controls.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;

import com.zerog.ia.designer.build.BuildConfiguration;
import com.zerog.ia.designer.build.BuildTarget;
import com.zerog.ia.designer.gui.DesignerColorPalette;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.net.URL;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;

import com.zerog.ia.designer.swingutils.JZGButton;
import unnamed.DesignerFonts;
import unnamed.Features;
import unnamed.ValidatedTextField;
import unnamed.ThemedLabel;
import unnamed.ThemedCheckBox;
import unnamed.ThemedComboBox;
import unnamed.SimpleTextListener;
import unnamed.VmPack;

public class BuildTargetUI {
    /**
     * Default font for the combo boxes and text field; in the dark theme it is replaced by the
     * theme font.
     */
    private final Font font = DesignerFonts.plainFont;
    /**
     * Key passed to every controller call; it stays 0 until setBuildTargetId is called, so it must
     * be set before setup or before any listener fires.
     */
    private int buildTargetId;
    private ThemedComboBox platformChoice;
    private ThemedCheckBox noVmCheckBox;
    private ThemedCheckBox vmCheckBox;
    private ThemedComboBox vmChoice;
    private JZGButton deleteButton;
    private BuildTargetUIController controller;
    private ValidatedTextField outputDirectoryTextField;
    private ImageIcon rolloverIcon;
    private ThemedLabel platformLabel;
    /**
     * When true, platformChoice and deleteButton are created and platformLabel stays null; when
     * false, only platformLabel is created.
     */
    private boolean platformSupported;

    public BuildTargetUI(BuildTargetUIController controller) {
        this.controller = controller;
        platformSupported = Features.isAvailable(Features.PLATFORM_SELECTION);
    }

    public void createUI() {
        noVmCheckBox = new ThemedCheckBox();
        vmCheckBox = new ThemedCheckBox();
        vmChoice = new ThemedComboBox();
        vmChoice.setFont(font);
        outputDirectoryTextField = new ValidatedTextField();
        outputDirectoryTextField.setColumns(10);
        outputDirectoryTextField.setFont(font);
        // Gives the field the set of characters it must not accept, with the space among them.
        outputDirectoryTextField.setRejectedChars("//!@#$%^&*()+=~`'::,<>|\\\"?/ ");

        if (platformSupported) {
            // The combo box is filled once, here, with every platform BuildTarget reports as
            // available.
            platformChoice = new ThemedComboBox(BuildTarget.getAvailableBuildPlatforms());
            platformChoice.setFont(font);
            deleteButton = new JZGButton();
            deleteButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
            deleteButton.setFont(font);
            deleteButton.setContentAreaFilled(false);
            deleteButton.setFocusable(false);
            // Only the rollover image's lookup is checked; when it is found, the normal, rollover
            // and pressed icons are all set, and otherwise the button keeps no icon.
            URL url = this.getClass().getClassLoader().getResource("com/zerog/ia/designer/images/deleteBuildTargetIconRollOver.png");
            if (url != null) {
                rolloverIcon = new ImageIcon(url);
                deleteButton.setIcon(new ImageIcon(getClass().getClassLoader().getResource("com/zerog/ia/designer/images/deleteBuildTargetIcon.png")));
                deleteButton.setRolloverIcon(rolloverIcon);
                deleteButton.setPressedIcon(rolloverIcon);
            }
        } else {
            platformLabel = new ThemedLabel();
        }

        // The null check is needed because platformChoice exists only when platform selection is
        // supported.
        if (DesignerColorPalette.DESIGNER_THEME_BLACK) {
            vmChoice.setFont(DesignerColorPalette.DESIGNER_DEFAULT_FONT);
            if (platformChoice != null) {
                platformChoice.setFont(DesignerColorPalette.DESIGNER_DEFAULT_FONT);
            }
        }
    }

    /**
     * Needs createUI first; with platformSupported false the delete button and platform combo are
     * null, so they are skipped.
     */
    public void addListeners() {
        if (platformSupported) {
            deleteButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    controller.removeTarget(BuildTargetUIController.currentConfiguration, buildTargetId);
                }
            });

            platformChoice.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    BuildTarget.BuildPlatform platform = (BuildTarget.BuildPlatform) platformChoice.getSelectedItem();
                    if (platform != null) {
                        controller.applyPlatform(BuildTargetUIController.currentConfiguration, buildTargetId, platform);
                        // Refreshes after applyPlatform so the check boxes, VM choice and output
                        // directory show what the controller now reports for the new platform.
                        refresh(BuildTargetUIController.currentConfiguration);
                    }
                }
            });
        }

        noVmCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                controller.applyNoVmBuild(BuildTargetUIController.currentConfiguration, buildTargetId, noVmCheckBox.isSelected());
            }
        });

        vmCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                controller.applyVmBuild(BuildTargetUIController.currentConfiguration, buildTargetId, vmCheckBox.isSelected());
            }
        });

        vmChoice.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Object selection = vmChoice.getSelectedItem();
                // A null selection passes through as null; any other item must be a VmPack or the
                // cast throws.
                controller.applyBundledVm(BuildTargetUIController.currentConfiguration, buildTargetId, (VmPack) selection);
            }
        });

        outputDirectoryTextField.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                // Runs when editing of the field ends, not on each keystroke.
                controller.makeOutputDirUnique(BuildTargetUIController.currentConfiguration, buildTargetId);
            }
        });

        outputDirectoryTextField.addTextListener(new SimpleTextListener() {
            public void textActionPerformed(ZGSimpleTextEvent e) {
                // Each text event sends the field's full current text through
                // applyPlatformTypeName.
                controller.applyPlatformTypeName(BuildTargetUIController.currentConfiguration, buildTargetId, outputDirectoryTextField.getText());
            }
        });
    }

    /**
     * Reads every control's state from the controller; the VM combo box gets its item list first
     * and its selected index second, so the index refers to the new list.
     */
    private void refresh(BuildConfiguration buildConfiguration) {
        noVmCheckBox.setSelected(controller.isNoVmBuild(buildConfiguration, buildTargetId));
        outputDirectoryTextField.setText(controller.getOutputDir(buildConfiguration, buildTargetId));
        // Visibility and enablement come from separate controller queries, so the box can be shown
        // yet disabled.
        vmCheckBox.setVisible(controller.worksOnAnyJVM(buildConfiguration, buildTargetId));
        vmCheckBox.setEnabled(controller.showVmChooser(buildConfiguration, buildTargetId));
        vmCheckBox.setSelected(controller.isVmBuild(buildConfiguration, buildTargetId));

        vmChoice.setVisible(controller.hasBundleOptions(buildConfiguration, buildTargetId));
        vmChoice.setEnabled(controller.canSelectVm(buildConfiguration, buildTargetId));
        if (controller.canSelectVm(buildConfiguration, buildTargetId)
                && controller.canSelectVm(buildConfiguration, buildTargetId)) {
            // A null list keeps the combo box's previous items and also skips the selection step;
            // an index of -1 or an empty list leaves the current selection unchanged.
            Vector items = controller.getBundledVms(buildConfiguration, buildTargetId);
            if (items != null) {
                vmChoice.setItems(items);
            }
            int selIndex = controller.getSelectedVmIndex(buildConfiguration, buildTargetId);
            if (items != null && (items.size() > 0) && (selIndex != -1)) {
                vmChoice.setSelectedIndex(selIndex);
            }
        }

        if (!platformSupported) {
            // Only the label path needs the platform name as text, because the combo box shows the
            // platform itself.
            platformLabel.setText(controller.getPlatformTypeName(buildConfiguration, buildTargetId));
        }
        return;
    }

    /**
     * prepareBuildTarget runs first so getTarget and the later refresh see a prepared target.
     */
    public void updateBuildTarget(BuildConfiguration buildConfiguration) {
        controller.prepareBuildTarget(buildConfiguration, buildTargetId);
        if (platformSupported) {
            platformChoice.setSelectedItem(controller.getTarget(buildConfiguration, buildTargetId).getPlatformType());
        }
        refresh(buildConfiguration);
    }

    public ThemedCheckBox getNoVmCheckBox() {
        return noVmCheckBox;
    }

    public ThemedComboBox getPlatformChoice() {
        return platformChoice;
    }

    public ThemedCheckBox getVmCheckBox() {
        return vmCheckBox;
    }

    public ThemedComboBox getVMChoice() {
        return vmChoice;
    }

    /**
     * Reapplies the same font rules createUI uses, so a replacement combo box looks like the
     * original.
     */
    public void setVMChoice(ThemedComboBox vmChoice) {
        this.vmChoice = vmChoice;
        this.vmChoice.setFont(font);
        if (DesignerColorPalette.DESIGNER_THEME_BLACK)
            this.vmChoice.setFont(DesignerColorPalette.DESIGNER_DEFAULT_FONT);
    }

    public int getBuildTargetId() {
        return buildTargetId;
    }

    public void setBuildTargetId(int buildTargetId) {
        this.buildTargetId = buildTargetId;
    }

    /**
     * Validation against the VM selection runs before the controls are filled, so they show the
     * validated state.
     */
    public void setup(BuildConfiguration buildConfiguration) {
        controller.validateWithVMSelection(buildConfiguration, buildTargetId);
        updateBuildTarget(buildConfiguration);
    }

    public ValidatedTextField getOutputDirectoryTextField() {
        return outputDirectoryTextField;
    }

    public void setOutputDirectoryTextField(ValidatedTextField outputDirectoryTextField) {
        this.outputDirectoryTextField = outputDirectoryTextField;
    }

    public JZGButton getDeleteButton() {
        return deleteButton;
    }

    /**
     * Returns the text field when the controller allows editing of the output directory, and the
     * platform label otherwise.
     */
    public Component getTargetOutput(BuildConfiguration buildConfiguration) {
        if (controller.isOutputDirectoryEditable(buildConfiguration, buildTargetId)) {
            return getOutputDirectoryTextField();
        } else {
            return getPlatformLabel();
        }
    }

    public ThemedLabel getPlatformLabel() {
        return platformLabel;
    }

    /** The controller of a row, for the listener classes below. */
    public static BuildTargetUIController getController(BuildTargetUI ui) {
        return ui.controller;
    }

    /** Fills a row's controls from the configuration, for the listener classes below. */
    public static void refreshControls(BuildTargetUI ui, BuildConfiguration buildConfiguration) {
        ui.refresh(buildConfiguration);
    }

    /**
     * Each nested listener reads its controller and target id through the public owner field,
     * which must be set before the first event or the handler throws.
     */
    public static class DeleteListener implements ActionListener {
        public BuildTargetUI owner;

        public void actionPerformed(ActionEvent event) {
            BuildTargetUI.getController(this.owner).removeTarget(BuildTargetUIController.currentConfiguration, this.owner.getBuildTargetId());
        }
    }

    public static class PlatformListener implements ActionListener {
        public BuildTargetUI owner;

        public void actionPerformed(ActionEvent event) {
            // Same steps as the anonymous platform listener, but it calls the private refresh
            // through the static refreshControls.
            BuildTarget.BuildPlatform platform = (BuildTarget.BuildPlatform) this.owner.getPlatformChoice().getSelectedItem();
            if (platform != null) {
                BuildTargetUI.getController(this.owner).applyPlatform(BuildTargetUIController.currentConfiguration, this.owner.getBuildTargetId(), platform);
                BuildTargetUI.refreshControls(this.owner, BuildTargetUIController.currentConfiguration);
            }

        }
    }

    public static class NoVmListener implements ActionListener {
        public BuildTargetUI owner;

        public void actionPerformed(ActionEvent event) {
            BuildTargetUI.getController(this.owner).applyNoVmBuild(BuildTargetUIController.currentConfiguration, this.owner.getBuildTargetId(), this.owner.getNoVmCheckBox().isSelected());
        }
    }

    public static class VmListener implements ActionListener {
        public BuildTargetUI owner;

        public void actionPerformed(ActionEvent event) {
            BuildTargetUI.getController(this.owner).applyVmBuild(BuildTargetUIController.currentConfiguration, this.owner.getBuildTargetId(), this.owner.getVmCheckBox().isSelected());
        }
    }

    public static class BundledVmListener implements ActionListener {
        public BuildTargetUI owner;

        public void actionPerformed(ActionEvent event) {
            // The selected item must be a VmPack or null, or the cast throws.
            VmPack vmEntry = (VmPack) this.owner.getVMChoice().getSelectedItem();
            BuildTargetUI.getController(this.owner).applyBundledVm(BuildTargetUIController.currentConfiguration, this.owner.getBuildTargetId(), vmEntry);
        }
    }

    public static class OutputDirFocusListener extends FocusAdapter {
        public BuildTargetUI owner;

        @Override
        public void focusLost(FocusEvent event) {
            // Same as the anonymous focus listener: losing focus lets the controller make the
            // output directory unique.
            BuildTargetUI.getController(this.owner).makeOutputDirUnique(BuildTargetUIController.currentConfiguration, this.owner.getBuildTargetId());
        }
    }

    public static class OutputDirTextListener implements SimpleTextListener {
        public BuildTargetUI owner;

        public void textActionPerformed(ZGSimpleTextEvent event) {
            // Sends the field's whole current text through applyPlatformTypeName on each text
            // event.
            BuildTargetUI.getController(this.owner).applyPlatformTypeName(BuildTargetUIController.currentConfiguration, this.owner.getBuildTargetId(), this.owner.getOutputDirectoryTextField().getText());
        }
    }
}

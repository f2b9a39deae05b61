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

import unnamed.ChoiceButton;
import unnamed.DefaultFonts;
import unnamed.FilteredTextField;
import unnamed.FormLabel;
import unnamed.ThemedCheckBox;
import unnamed.OptionComboBox;
import unnamed.PlatformSupport;
import unnamed.SimpleTextListener;
import unnamed.VmItem;

/**
 * Widgets for one build target. Every change is handed to the controller, keyed by buildTargetId.
 */
public class BuildTargetUI {
    private final Font font = DefaultFonts.font;
    private int buildTargetId;
    private OptionComboBox platformChoice;
    private ThemedCheckBox noVmCheckBox;
    private ThemedCheckBox vmCheckBox;
    private OptionComboBox vmChoice;
    private ChoiceButton deleteButton;
    private BuildTargetUIController controller;
    private FilteredTextField outputDirectoryTextField;
    private ImageIcon rolloverIcon;
    private FormLabel platformLabel;
    /**
     * Fixed in the constructor. When true, the platform combo and delete button exist and
     * platformLabel stays null. When false, the reverse holds.
     */
    private boolean platformSupported;

    public BuildTargetUI(BuildTargetUIController controller) {
        this.controller = controller;
        platformSupported = PlatformSupport.isSupported(PlatformSupport.PLATFORM_SELECTION);
    }

    /**
     * Must run before addListeners(), refresh() or any getter, because those use the widgets
     * created here.
     */
    public void createUI() {
        noVmCheckBox = new ThemedCheckBox();
        vmCheckBox = new ThemedCheckBox();
        vmChoice = new OptionComboBox();
        vmChoice.setFont(font);
        outputDirectoryTextField = new FilteredTextField();
        outputDirectoryTextField.setColumns(10);
        outputDirectoryTextField.setFont(font);
        outputDirectoryTextField.setInvalidCharacters("//!@#$%^&*()+=~`'::,<>|\\\"?/ ");

        // Only one of the two platform views is built, matching platformSupported.
        if (platformSupported) {
            platformChoice = new OptionComboBox(BuildTarget.getAvailableBuildPlatforms());
            platformChoice.setFont(font);
            deleteButton = new ChoiceButton();
            deleteButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
            deleteButton.setFont(font);
            deleteButton.setContentAreaFilled(false);
            deleteButton.setFocusable(false);
            URL url = this.getClass().getClassLoader().getResource("com/zerog/ia/designer/images/deleteBuildTargetIconRollOver.png");
            // If the rollover image is missing, the delete button gets no icon at all.
            if (url != null) {
                rolloverIcon = new ImageIcon(url);
                deleteButton.setIcon(new ImageIcon(getClass().getClassLoader().getResource("com/zerog/ia/designer/images/deleteBuildTargetIcon.png")));
                deleteButton.setRolloverIcon(rolloverIcon);
                deleteButton.setPressedIcon(rolloverIcon);
            }
        } else {
            platformLabel = new FormLabel();
        }

        // Overrides the fonts set above for the black theme.
        if (DesignerColorPalette.DESIGNER_THEME_BLACK) {
            vmChoice.setFont(DesignerColorPalette.DESIGNER_DEFAULT_FONT);
            if (platformChoice != null) {
                platformChoice.setFont(DesignerColorPalette.DESIGNER_DEFAULT_FONT);
            }
        }
    }

    /**
     * The handlers always act on the static currentBuildConfiguration, not on the configuration
     * passed to setup().
     */
    public void addListeners() {
        if (platformSupported) {
            deleteButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    controller.deleteBuildTarget(BuildTargetUIController.currentBuildConfiguration, buildTargetId);
                }
            });

            platformChoice.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    BuildTarget.BuildPlatform platform = (BuildTarget.BuildPlatform) platformChoice.getSelectedItem();
                    // An empty selection is ignored.
                    if (platform != null) {
                        controller.setBuildTargetSelectedPlatform(BuildTargetUIController.currentBuildConfiguration, buildTargetId, platform);
                        // Refreshes the other controls, whose state the controller derives per
                        // target.
                        refresh(BuildTargetUIController.currentBuildConfiguration);
                    }
                }
            });
        }

        noVmCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                controller.setBuildTargetNoVM(BuildTargetUIController.currentBuildConfiguration, buildTargetId, noVmCheckBox.isSelected());
            }
        });

        vmCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                controller.setBuildTargetWithVM(BuildTargetUIController.currentBuildConfiguration, buildTargetId, vmCheckBox.isSelected());
            }
        });

        vmChoice.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Object selection = vmChoice.getSelectedItem();
                controller.setBuildTargetSelectedVM(BuildTargetUIController.currentBuildConfiguration, buildTargetId, (VmItem) selection);
            }
        });

        outputDirectoryTextField.addFocusListener(new FocusAdapter() {
            // Duplicate directories are checked when focus leaves the field. The value itself is
            // stored by the text action below.
            public void focusLost(FocusEvent e) {
                controller.verifyOutputDirectoryDuplications(BuildTargetUIController.currentBuildConfiguration, buildTargetId);
            }
        });

        outputDirectoryTextField.addTextListener(new SimpleTextListener() {
            public void textActionPerformed(ZGSimpleTextEvent e) {
                controller.setBuildTargetOutputDirectory(BuildTargetUIController.currentBuildConfiguration, buildTargetId, outputDirectoryTextField.getText());
            }
        });
    }

    private void refresh(BuildConfiguration buildConfiguration) {
        noVmCheckBox.setSelected(controller.isBuildTargetNoVmSelected(buildConfiguration, buildTargetId));
        outputDirectoryTextField.setText(controller.getBuildTargetOutputDirectory(buildConfiguration, buildTargetId));
        vmCheckBox.setVisible(controller.isBuildTargetWithVMCheckBoxVisible(buildConfiguration, buildTargetId));
        vmCheckBox.setEnabled(controller.isBuildTargetWithVMCheckBoxEnabled(buildConfiguration, buildTargetId));
        vmCheckBox.setSelected(controller.isBuildTargetWithVmSelected(buildConfiguration, buildTargetId));

        vmChoice.setVisible(controller.isBuildTargetVMSelectionComboBoxVisible(buildConfiguration, buildTargetId));
        vmChoice.setEnabled(controller.isBuildTargetVMSelectionComboBoxEnabled(buildConfiguration, buildTargetId));
        // VM items are loaded only while the VM combo is enabled.
        if (controller.isBuildTargetVMSelectionComboBoxEnabled(buildConfiguration, buildTargetId)
                && controller.isBuildTargetVMSelectionComboBoxEnabled(buildConfiguration, buildTargetId)) {
            Vector items = controller.getBuildTargetVMChoiceData(buildConfiguration, buildTargetId);
            if (items != null) {
                vmChoice.addItems(items);
            }
            int selIndex = controller.getBuildTargetVMChoiceSelectedIndex(buildConfiguration, buildTargetId);
            // Selects an item only when the list is non-empty and the index is not -1.
            if (items != null && (items.size() > 0) && (selIndex != -1)) {
                vmChoice.setSelectedIndex(selIndex);
            }
        }

        // The label exists only when platform selection is unsupported.
        if (!platformSupported) {
            platformLabel.setText(controller.getBuildTargetPlatformLabel(buildConfiguration, buildTargetId));
        }
        return;
    }

    public void updateBuildTarget(BuildConfiguration buildConfiguration) {
        // The controller prepares the target before the platform and other controls are read from
        // it.
        controller.prepareBuildTarget(buildConfiguration, buildTargetId);
        if (platformSupported) {
            platformChoice.setSelectedItem(controller.getBuildTargetPlatformTypeSelection(buildConfiguration, buildTargetId));
        }
        refresh(buildConfiguration);
    }

    public ThemedCheckBox getNoVmCheckBox() {
        return noVmCheckBox;
    }

    public OptionComboBox getPlatformChoice() {
        return platformChoice;
    }

    public ThemedCheckBox getVmCheckBox() {
        return vmCheckBox;
    }

    public OptionComboBox getVMChoice() {
        return vmChoice;
    }

    /**
     * A box set after addListeners() has none of its listeners; those stay on the previous box.
     */
    public void setVMChoice(OptionComboBox vmChoice) {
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

    public void setup(BuildConfiguration buildConfiguration) {
        // Validates the with-VM choice before the controls are filled from the controller.
        controller.validateWithVMSelection(buildConfiguration, buildTargetId);
        updateBuildTarget(buildConfiguration);
    }

    public FilteredTextField getOutputDirectoryTextField() {
        return outputDirectoryTextField;
    }

    public void setOutputDirectoryTextField(FilteredTextField outputDirectoryTextField) {
        this.outputDirectoryTextField = outputDirectoryTextField;
    }

    public ChoiceButton getDeleteButton() {
        return deleteButton;
    }

    /**
     * When the directory is not editable, this returns the platform label, which is null if
     * platform selection is supported.
     */
    public Component getTargetOutput(BuildConfiguration buildConfiguration) {
        if (controller.isOutputDirectoryEditable(buildConfiguration, buildTargetId)) {
            return getOutputDirectoryTextField();
        } else {
            return getPlatformLabel();
        }
    }

    public FormLabel getPlatformLabel() {
        return platformLabel;
    }
}

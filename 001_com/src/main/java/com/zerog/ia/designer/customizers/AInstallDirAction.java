/*
 * Customizes the Choose Install Folder panel on top of the shared file-chooser dashboard, adding a
 * platform note and a checkbox that lets the user name the install folder. initTabs creates the
 * extra widgets after the base ones. layoutTabs arranges the inherited and new widgets into rows.
 * setup loads the checkbox from the action, and actionPerformed stores a checkbox change before
 * handing every event to the base class.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.installer.actions.InstallDirAction;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import unnamed.ThemedLabel;
import unnamed.CustomizerPanel;
import unnamed.ThemedCheckBox;

/**
 * A customizer for the Install Dir Action (Choose Install Folder panel)
 */
public class AInstallDirAction extends AAbstractFileChooser implements ActionListener {

    public ThemedLabel noteLabel2;
    public ThemedCheckBox allowFolderNameCheckBox;
    public String
            titleText2 = "Title:",
            promptText2 = "Prompt:",
            instructionsText2 = "Instructions:";

    public AInstallDirAction() {
        super("Panel: Choose Install Folder");
        setMagicFolderEnabled(false);
    }

    /**
     * The extra components are created after the base tabs. layoutTabs places them, so they
     * must exist before it runs.
     */
    public void initTabs() {
        super.initTabs();
        noteLabel2 =
                new ThemedLabel(
                        "NOTE: default Installation Directories can be set in the Platforms task."
                );
        allowFolderNameCheckBox =
                new ThemedCheckBox(
                        "Allow User to specify Install Folder Name, in addition to the Path (Mac OS Only)",
                        false
                );
    }

    /**
     * Places every row itself rather than calling the base layout: title at row 0, instructions at
     * 1, note at 2, prompt at 3, platform note at 4, manual-entry checkbox at 5 and the new
     * checkbox at 6.
     */
    public void layoutTabs() {
        int top = 3;
        int row = 0;

        super.panel.addComponent(super.titleLabel, 0, row, 1, 1, GridBagConstraints.NONE, new Insets(10, 10, 10, 0), GridBagConstraints.WEST, 0, 0);
        super.panel.addComponent(stepTitleField, 1, row, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 10), GridBagConstraints.WEST, 1, 0);

        row++;
        super.panel.addComponent(super.instructionsLabel, 0, row, 1, 1, GridBagConstraints.NONE, new Insets(top, 10, 10, 0), GridBagConstraints.NORTHWEST, 0, 0);
        // The instructions area is the only component here with weighty 1, so it takes the spare
        // height.
        super.panel.addComponent(additionalTextField, 1, row, 0, 1, GridBagConstraints.BOTH, new Insets(top, 0, 0, 10), GridBagConstraints.WEST, 1, 1);

        row++;
        super.panel.addComponent(noteLabel, 1, row, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.NORTHWEST, 0, 0);

        row++;
        super.panel.addComponent(super.promptLabel, 0, row, 1, 1, GridBagConstraints.NONE, new Insets(top, 10, 10, 0), GridBagConstraints.WEST, 0, 0);
        super.panel.addComponent(promptField, 1, row, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(top, 0, 0, 10), GridBagConstraints.WEST, 1, 0);

        row++;
        // Width 2 spans both the caption and field columns.
        super.panel.addComponent(noteLabel2, 0, row, 2, 1, GridBagConstraints.NONE, new Insets(top, 10, 0, 10), GridBagConstraints.WEST, 0, 0);

        row++;
        super.panel.addComponent(manualEntryCheck, 0, row, 0, 1, GridBagConstraints.NONE, new Insets(top, 10, 0, 10), GridBagConstraints.WEST, 1, 0);

        row++;
        super.panel.addComponent(allowFolderNameCheckBox, 0, row, 0, 1, GridBagConstraints.NONE, new Insets(top, 10, 10, 10), GridBagConstraints.WEST, 1, 0);
    } //layoutTabs

    public void setup() {

        super.setup();
        // Assumes fileChooser holds an InstallDirAction once the base setup has run; otherwise the
        // cast fails.
        allowFolderNameCheckBox.setSelected(((InstallDirAction) fileChooser).getCanSpecifyInstallFolderName());
    } //setup

    public void applySelectedTab() {
        super.applySelectedTab();
        // The checkbox gets this listener here, not when initTabs creates it.
        allowFolderNameCheckBox.addActionListener(this);
    } //applySelectedTab

    public void actionPerformed(ActionEvent e) {

        Component source = (Component) e.getSource();
        // Fetches the action if no earlier call has set it.
        if (fileChooser == null)
            fileChooser = (InstallDirAction) getAction();
        if (source == allowFolderNameCheckBox) {
            CustomizerPanel.firePropertyChange(
                    fileChooser,
                    "canSpecifyInstallFolderName",
                    null,
                    new Boolean(allowFolderNameCheckBox.isSelected())
            );
        }
        // Runs for every event, the checkbox's included, so the base handling is never skipped.
        super.actionPerformed(e);
    } //actionPerformed

} //AInstallDirAction

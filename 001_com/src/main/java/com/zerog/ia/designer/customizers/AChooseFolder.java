/*
 * Customizes a choose-folder panel with the same form as the file chooser, but with relabeled
 * fields, no parent-folder row in the result box, and an added write-permission checkbox. The
 * calls must run in order: initTabs creates checkPermissionsBox, layoutTabs places it, setup
 * copies the fileChooser's checkPermissions value into it, and applySelectedTab attaches the
 * listener. From then on, actionPerformed sends checkbox toggles to fileChooser as a
 * "checkPermissions" property change and passes every other event to the superclass.
 */
package com.zerog.ia.designer.customizers;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import unnamed.GridBagPanel;
import unnamed.DesignerFonts;
import unnamed.CustomizerPanel;
import unnamed.ThemedCheckBox;

public class AChooseFolder extends AAbstractFileChooser implements ActionListener
{
    /**
     * Text for the inherited default-file label. The constructor copies it in once, so changing
     * this field later does not update the label.
     */
    public String defaultLocationLabel;
    public String selectedFolderLabel;
    public ThemedCheckBox checkPermissionsBox;

    /**
     * Runs after the superclass constructor, so selectedFileLabel and defaultFileLabel must
     * already exist when their texts are replaced here.
     */
    public AChooseFolder()
    {
        super("Panel: Choose Folder");
        this.defaultLocationLabel = "Default Location:";
        this.selectedFolderLabel = "Selected Folder:";
        this.selectedFileLabel.setText(this.selectedFolderLabel);
        this.defaultFileLabel.setText(this.defaultLocationLabel);
    }

    /**
     * Creates the checkbox after the superclass has built its own components. layoutTabs adds this
     * box to the panel, so this method must run before layoutTabs.
     */
    public void initTabs()
    {
        super.initTabs();
        this.checkPermissionsBox = new ThemedCheckBox("Check Write Permissions on chosen Folder");
    }

    /**
     * Uses the file chooser's row order plus one full-width row for checkPermissionsBox, placed
     * between the manual-entry check and the result box. The result box holds only the
     * selected-folder row.
     */
    public void layoutTabs()
    {
        int gapSpace = 1;
        GridBagPanel gridBagConstraints = new GridBagPanel();
        this.customPanel = new GridBagPanel();
        this.customPanel.setFont(DesignerFonts.defaultFont);
        this.customPanel.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(), " Result ", TitledBorder.LEFT, TitledBorder.TOP, DesignerFonts.titleFont));
        this.customPanel.addComponent(this.selectedFileLabel, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(-5, 10, 0, 0), GridBagConstraints.WEST, 0, 0);
        this.customPanel.addComponent(this.selectionField, 1, 0, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(-5, 10, 0, 5), GridBagConstraints.CENTER, 1, 0);
        gridBagConstraints.addComponent(this.magicFolderChooser, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 0, 0);
        gridBagConstraints.addComponent(this.separatorLabel, 1, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 0, 0);
        gridBagConstraints.addComponent(this.defaultPathField, 2, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 1, 0);
        int gridy = 0;
        this.panel.addComponent(super.titleLabel, 0, gridy, 1, 1, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), GridBagConstraints.WEST, 0, 0);
        this.panel.addComponent(this.stepTitleField, 1, gridy, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 10), GridBagConstraints.WEST, 1, 0);
        gridy = gridy + 1;
        this.panel.addComponent(super.instructionsLabel, 0, gridy, 1, 1, GridBagConstraints.NONE, new Insets(gapSpace, 10, 0, 0), GridBagConstraints.NORTHWEST, 0, 0);
        this.panel.addComponent(this.additionalTextField, 1, gridy, 0, 1, GridBagConstraints.BOTH, new Insets(gapSpace, 0, 0, 10), GridBagConstraints.WEST, 1, 1);
        gridy = gridy + 1;
        this.panel.addComponent(this.noteLabel, 1, gridy, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.NORTHWEST, 0, 0);
        gridy = gridy + 1;
        this.panel.addComponent(super.promptLabel, 0, gridy, 1, 1, GridBagConstraints.NONE, new Insets(gapSpace, 10, 0, 0), GridBagConstraints.WEST, 0, 0);
        this.panel.addComponent(this.promptField, 1, gridy, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(gapSpace, 0, 0, 10), GridBagConstraints.WEST, 1, 0);
        gridy = gridy + 1;
        this.panel.addComponent(this.defaultFileLabel, 0, gridy, 1, 1, GridBagConstraints.NONE, new Insets(gapSpace, 10, 0, 0), GridBagConstraints.WEST, 0, 0);
        this.panel.addComponent(gridBagConstraints, 1, gridy, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(gapSpace, 0, 0, 10), GridBagConstraints.CENTER, 1, 0);
        gridy = gridy + 1;
        this.panel.addComponent(this.manualEntryCheck, 0, gridy, 0, 1, GridBagConstraints.NONE, new Insets(gapSpace, 10, 0, 10), GridBagConstraints.WEST, 1, 0);
        gridy = gridy + 1;
        this.panel.addComponent(this.checkPermissionsBox, 0, gridy, 0, 1, GridBagConstraints.NONE, new Insets(gapSpace, 10, 0, 10), GridBagConstraints.WEST, 1, 0);
        gridy = gridy + 1;
        this.panel.addComponent(this.customPanel, 0, gridy, 0, 0, GridBagConstraints.BOTH, new Insets(0, 10, gapSpace + 2, 10), GridBagConstraints.WEST, 1, 0);
    }

    public void setup()
    {
        // The superclass fills its own fields first. The checkbox then shows the fileChooser's
        // current checkPermissions flag.
        super.setup();
        this.checkPermissionsBox.setSelected(this.fileChooser.getCheckPermissions());
    }

    public void applySelectedTab()
    {
        super.applySelectedTab();
        // Registers this customizer as the checkbox's action listener after the superclass has
        // applied the selected tab.
        this.checkPermissionsBox.addActionListener(this);
    }

    public void actionPerformed(ActionEvent evt)
    {
        // Compares the source by identity. Only the permissions checkbox is handled here, and any
        // other source, such as an inherited control, goes to super.actionPerformed.
        if ((Component) evt.getSource() == this.checkPermissionsBox)
        {
            // Sends the new state as a Boolean with a null old value; for example, ticking the box
            // sends checkPermissions = TRUE.
            CustomizerPanel.firePropertyChange(this.fileChooser, "checkPermissions", null, new Boolean(this.checkPermissionsBox.isSelected()));
        }
        else
        {
            super.actionPerformed(evt);
        }
    }
}

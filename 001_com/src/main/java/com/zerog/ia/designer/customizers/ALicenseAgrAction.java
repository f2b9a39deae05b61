/*
 * Builds the designer panel that edits a license-agreement step. The constructor creates the
 * controls, lays them out on the inherited grid panel and registers this object as their listener,
 * in that order, because layout and wiring both use the fields that initTabs fills. setup() copies
 * the current LicenseAgrAction's title, prompt, file location and default-agree flag into the
 * controls. User edits flow the other way: textActionPerformed and actionPerformed turn field
 * text, file choices and radio clicks into property changes sent through
 * CustomizerPanel.firePropertyChange to the action held in super.action. Choosing a file calls
 * setup() again so the display shows the new path and name.
 */
package com.zerog.ia.designer.customizers;


import unnamed.GfxUtil;
import com.zerog.ia.designer.swingutils.JZGButton;
import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;
import com.zerog.ia.installer.actions.LicenseAgrAction;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.ButtonGroup;

import unnamed.DesignerFonts;
import unnamed.ZeroGFileDialog;
import unnamed.Spacer;
import unnamed.GridBagPanel;
import unnamed.PanelStyler;
import unnamed.CustomizerPanel;
import unnamed.ThemedRadioButton;
import unnamed.ValidatedTextField;
import unnamed.SimpleTextListener;
import unnamed.ThemedLabel;
import unnamed.PreviewDialog;
import unnamed.DesignerColors;
import unnamed.WindowUtil;

/**
 * DesignerFrame panel for a license agreement panel step. It edits the step title, the prompt, the
 * agreement text file and whether "agree" is preselected. Each edit is pushed to the action as a
 * property change.
 */
public class ALicenseAgrAction extends InstallPanelActionDashboard implements ActionListener, SimpleTextListener {
    public JZGButton chooseButton;
    public JZGButton previewButton;
    public ThemedRadioButton yesButton;
    public ThemedRadioButton noButton;
    public ThemedLabel stepTitleLabel;
    public ThemedLabel promptLabel;
    public ThemedLabel useAgreementLabel;
    public ThemedLabel pathLabel;
    public ThemedLabel nameLabel;
    public ThemedLabel defaultSettingLabel;
    public ButtonGroup agreeButtonGroup;
    public ValidatedTextField titleField;
    public ValidatedTextField promptField;
    public ValidatedTextField pathField;
    public ValidatedTextField nameField;
    public PropertyChangeSupport changeSupport;

    /**
     * Runs the three build steps in a fixed order: listeners are added only after the components
     * exist, and styling comes last so it reaches every component already placed on the panel.
     */
    public ALicenseAgrAction(String title) {
        super(title);
        this.changeSupport = null;
        this.setFont(DesignerFonts.defaultFont);
        this.initTabs();
        this.layoutTabs();
        this.applySelectedTab();
        PanelStyler.apply(((ActionDashboard) this).panel);
    }

    public ALicenseAgrAction() {
        this("Panel: License Agreement");
    }

    public void initTabs() {
        this.stepTitleLabel = new ThemedLabel("Step Title:");
        this.titleField = new ValidatedTextField(35);
        this.promptLabel = new ThemedLabel("Prompt:");
        this.promptField = new ValidatedTextField(35);
        this.useAgreementLabel = new ThemedLabel("Use License Agreement Text Found in:");
        this.chooseButton = new JZGButton("Choose...");
        this.previewButton = new JZGButton("Preview...");
        this.pathLabel = new ThemedLabel("Path:");
        this.pathField = new ValidatedTextField(30);
        this.nameLabel = new ThemedLabel("Name:");
        this.nameField = new ValidatedTextField(30);
        this.defaultSettingLabel = new ThemedLabel("Default setting of  \"Do you agree with the terms of the license?\"  button:");
        this.agreeButtonGroup = new ButtonGroup();
        // Both radios start unselected and setup() selects one from the action's flag; the shared
        // ButtonGroup makes selecting one clear the other.
        this.yesButton = new ThemedRadioButton("Yes", false);
        this.noButton = new ThemedRadioButton("No", false);
        this.agreeButtonGroup.add(this.yesButton);
        this.agreeButtonGroup.add(this.noButton);
        // Path and name accept no typing; they change only through the Choose button, which fires
        // the new values and then reloads them via setup().
        this.pathField.setEditable(false);
        this.nameField.setEditable(false);
    }

    /**
     * Arguments to addComponent run grid x, grid y, width, height, fill, insets, anchor, weight x,
     * weight y. Width 0 is GridBagConstraints.REMAINDER, anchor 17 is WEST and 18 NORTHWEST, fill
     * 2 is HORIZONTAL. Rows go title 0, prompt 1, chooser strip 2, path 3, name 4, default-setting
     * caption 5, radios 6, spacer 7.
     */
    public void layoutTabs() {
        int gap = 10;
        final int indent = 30;
        final int smallGap = 3;
        // Keeps the caption and both buttons together on one row, which the outer grid then places
        // across all columns.
        final GridBagPanel choosePanel = new GridBagPanel();
        choosePanel.addComponent(this.useAgreementLabel, 0, 0, 1, 1, 0, new Insets(0, 0, 0, 0), 17, 0, 0);
        choosePanel.addComponent(this.chooseButton, 1, 0, 1, 1, 0, new Insets(0, 0, 0, 0), 17, 0, 0);
        choosePanel.addComponent(this.previewButton, 2, 0, 1, 1, 0, new Insets(0, 3, 0, 0), 17, 0, 0);
        int row = 0;
        ((ActionDashboard) this).panel.addComponent(this.stepTitleLabel, 0, row, 1, 1, 0, new Insets(gap, gap, 0, 0), 17, 0, 0);
        ((ActionDashboard) this).panel.addComponent(this.titleField, 1, row, 0, 1, 0, new Insets(gap, 0, 0, gap), 17, 0, 0);
        ++row;
        ((ActionDashboard) this).panel.addComponent(this.promptLabel, 0, row, 1, 1, 0, new Insets(gap, gap, 0, 0), 17, 0, 0);
        ((ActionDashboard) this).panel.addComponent(this.promptField, 1, row, 0, 1, 0, new Insets(gap, 0, 0, gap), 17, 0, 0);
        ++row;
        ((ActionDashboard) this).panel.addComponent(choosePanel, 0, row, 0, 1, 0, new Insets(gap, gap, 0, gap), 17, 0, 0);
        ++row;
        ((ActionDashboard) this).panel.addComponent(this.pathLabel, 0, row, 1, 1, 0, new Insets(smallGap, indent, 0, 0), 17, 0, 0);
        ((ActionDashboard) this).panel.addComponent(this.pathField, 1, row, 0, 1, 2, new Insets(smallGap, 0, 0, gap), 17, 1, 0);
        ++row;
        ((ActionDashboard) this).panel.addComponent(this.nameLabel, 0, row, 1, 1, 0, new Insets(0, indent, 0, 0), 17, 0, 0);
        ((ActionDashboard) this).panel.addComponent(this.nameField, 1, row, 0, 1, 2, new Insets(smallGap, 0, 0, gap), 17, 1, 0);
        ++row;
        ((ActionDashboard) this).panel.addComponent(this.defaultSettingLabel, 0, row, 0, 1, 0, new Insets(gap, gap, 0, gap), 17, 0, 0);
        ++row;
        ((ActionDashboard) this).panel.addComponent(this.yesButton, 0, row, 2, 1, 0, new Insets(0, indent, 0, 0), 18, 0, 0);
        ((ActionDashboard) this).panel.addComponent(this.noButton, 1, row, 0, 0, 0, new Insets(0, 20, 0, gap), 18, 1, 0);
        ++row;
        // filler takes up the remaining space below the controls
        ((ActionDashboard) this).panel.addComponent(new Spacer(), 0, row, 0, 0, 1, new Insets(0, 0, 0, 0), 10, 1, 1);
    }

    public void applySelectedTab() {
        this.titleField.addTextListener(this);
        this.promptField.addTextListener(this);
        this.chooseButton.addActionListener(this);
        this.previewButton.addActionListener(this);
        // Listeners are registered on the path and name fields, but textActionPerformed acts only
        // on the title and prompt fields, so text in those two fields sends nothing to the action.
        this.pathField.addTextListener(this);
        this.nameField.addTextListener(this);
        this.yesButton.addActionListener(this);
        this.noButton.addActionListener(this);
    }

    /**
     * Matches the event source by identity against each field and sends null as the old value. A
     * title edit is followed by refresh(), which no other edit here triggers.
     */
    public void textActionPerformed(ZGSimpleTextEvent zgSimpleTextEvent) {
        final Component component = (Component)zgSimpleTextEvent.getSource();
        if (component == this.titleField) {
            CustomizerPanel.firePropertyChange(super.action, "title", null, this.titleField.getText());
            this.refresh();
        }
        else if (component == this.promptField) {
            CustomizerPanel.firePropertyChange(super.action, "stepPrompt", null, this.promptField.getText());
        }
    }

    public void actionPerformed(ActionEvent actionEvent) {
        final Component component = (Component)actionEvent.getSource();
        if (component == this.chooseButton) {
            final ZeroGFileDialog fileDialog = new ZeroGFileDialog(GfxUtil.getParentFrame(this), "Select Files", 0);
            WindowUtil.center(fileDialog);
            fileDialog.setVisible(true);
            // A null or empty file name leaves the action unchanged. For example, picking
            // "license.txt" in directory "/docs/" sends path "/docs/", then fileName
            // "license.txt", then setup() shows both.
            if (fileDialog.getFile() != null && fileDialog.getFile().length() != 0) {
                CustomizerPanel.firePropertyChange(super.action, "path", null, fileDialog.getDirectory());
                CustomizerPanel.firePropertyChange(super.action, "fileName", null, fileDialog.getFile());
                // Reloads every control from the action so the read-only fields display the chosen
                // file; without this they would keep showing the previous values.
                this.setup();
            }
        }
        else if (component == this.previewButton) {
            // Shows the text the action returns from getMessageText(), so the preview reflects
            // what is stored on the action rather than what the fields show.
            new PreviewDialog(GfxUtil.getParentFrame(this), ((LicenseAgrAction)super.action).getMessageText(), true).setVisible(true);
        }
        else if (component == this.yesButton || component == this.noButton) {
            // Both radios send the same property with the Yes state as its value: clicking Yes
            // sends true, clicking No sends false.
            CustomizerPanel.firePropertyChange(super.action, "agreeWithLicenseByDefault", null, new Boolean(this.yesButton.isSelected()));
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
    }

    @Override
    public void setup() {
        // Runs the inherited setup first, then casts super.action, so this panel must only be
        // given a LicenseAgrAction.
        super.setup();
        final LicenseAgrAction licenseAgrAction = (LicenseAgrAction)super.action;
        this.titleField.setText(licenseAgrAction.getTitle());
        this.promptField.setText(licenseAgrAction.getStepPrompt());
        final String path = licenseAgrAction.getPath();
        final String fileName = licenseAgrAction.getFileName();
        // With no path stored, the path field shows a placeholder in blue instead of the normal
        // text color. The name field treats both null and the literal string "null" as no name and
        // shows it empty.
        this.pathField.setText((path != null) ? path : "No License Agreement File Selected");
        this.pathField.setForeground((path != null) ? DesignerColors.getTextColor() : Color.blue);
        this.nameField.setText((fileName != null && !fileName.equals("null")) ? fileName : "");
        // Exactly one radio ends up selected, so once an action is loaded the group is never left
        // empty.
        if (licenseAgrAction.getAgreeWithLicenseByDefault()) {
            this.yesButton.setSelected(true);
        }
        else {
            this.noButton.setSelected(true);
        }
    }

    @Override
    public void addPropertyChangeListener(final PropertyChangeListener propertyChangeListener) {
        if (this.changeSupport != null) {
            this.changeSupport.addPropertyChangeListener(propertyChangeListener);
        }
    }

    @Override
    public void removePropertyChangeListener(final PropertyChangeListener propertyChangeListener) {
        if (this.changeSupport != null) {
            this.changeSupport.removePropertyChangeListener(propertyChangeListener);
        }
    }
}

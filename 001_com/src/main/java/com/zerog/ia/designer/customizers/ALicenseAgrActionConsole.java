/*
 * Builds the console variant of the license-agreement designer panel, with the same title, prompt
 * and file controls as the graphical one but no default-agree radios. The constructor creates,
 * lays out and wires the components in that order, then styles the panel. setup() reads the
 * LicenseAgrActionConsole from getAction(), keeps it in consoleAction and fills the fields. Edits
 * go back as property changes to the action held in super.action, and text events from the
 * read-only path and name fields are also forwarded, as "path" and "fileName".
 */
package com.zerog.ia.designer.customizers;


import unnamed.GfxUtil;
import com.zerog.ia.designer.swingutils.JZGButton;
import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;
import com.zerog.ia.installer.actions.LicenseAgrActionConsole;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import unnamed.DesignerFonts;
import unnamed.ZeroGFileDialog;
import unnamed.Spacer;
import unnamed.GridBagPanel;
import unnamed.PanelStyler;
import unnamed.CustomizerPanel;
import unnamed.ValidatedTextField;
import unnamed.SimpleTextListener;
import unnamed.ThemedLabel;
import unnamed.PreviewDialog;
import unnamed.DesignerColors;
import unnamed.WindowUtil;

/**
 * DesignerFrame panel for the console license agreement step. It edits title, prompt and agreement file
 * only, with no default-agree choice.
 */
public class ALicenseAgrActionConsole extends ActionDashboard implements ActionListener, SimpleTextListener {
    public ThemedLabel stepTitleLabel;
    public ThemedLabel promptLabel;
    public ThemedLabel useAgreementLabel;
    public ThemedLabel pathLabel;
    public ThemedLabel nameLabel;
    public ValidatedTextField titleField;
    public ValidatedTextField promptField;
    public ValidatedTextField pathField;
    public ValidatedTextField nameField;
    public JZGButton chooseButton;
    public JZGButton previewButton;
    public PropertyChangeSupport changeSupport;
    /**
     * Set by setup(); the event handlers do not read it and address super.action instead.
     */
    public LicenseAgrActionConsole consoleAction;

    /**
     * Listeners are added only after layout, once every field exists, and styling comes last so it
     * covers every component already placed.
     */
    public ALicenseAgrActionConsole(String title) {
        super(title);
        this.changeSupport = null;
        this.setFont(DesignerFonts.defaultFont);
        this.createComponents();
        this.layoutComponents();
        this.addListeners();
        PanelStyler.apply(super.panel);
    }

    public ALicenseAgrActionConsole() {
        this("Console: License Agreement");
    }

    public void createComponents() {
        this.stepTitleLabel = new ThemedLabel("Step Title:");
        this.titleField = new ValidatedTextField(35);
        this.promptLabel = new ThemedLabel("Prompt:");
        this.promptField = new ValidatedTextField(35);
        this.useAgreementLabel = new ThemedLabel("Use Text Found In:");
        this.chooseButton = new JZGButton("Choose...");
        this.previewButton = new JZGButton("Preview...");
        this.pathLabel = new ThemedLabel("Path:");
        this.pathField = new ValidatedTextField(30);
        this.nameLabel = new ThemedLabel("Name:");
        this.nameField = new ValidatedTextField(30);
        // The path and name fields accept no typing; their text comes from setup(), so the user
        // changes them only through the Choose button.
        this.pathField.setEditable(false);
        this.nameField.setEditable(false);
    }

    /**
     * Uses the graphical panel's grid without the default-agree rows: title row 0, prompt 1,
     * chooser strip 2, path 3, name 4, spacer 5. Width 0 is REMAINDER, anchor 17 is WEST, fill 2
     * is HORIZONTAL, and the spacer uses fill 1 (BOTH) with anchor 10 (CENTER).
     */
    public void layoutComponents() {
        int gap = 10;
        final int indent = 30;
        final int smallGap = 3;
        final GridBagPanel choosePanel = new GridBagPanel();
        choosePanel.addComponent(this.useAgreementLabel, 0, 0, 1, 1, 0, new Insets(0, 0, 0, 0), 17, 0, 0);
        choosePanel.addComponent(this.chooseButton, 1, 0, 1, 1, 0, new Insets(0, 0, 0, 0), 17, 0, 0);
        choosePanel.addComponent(this.previewButton, 2, 0, 1, 1, 0, new Insets(0, 3, 0, 0), 17, 0, 0);
        int row = 0;
        super.panel.addComponent(this.stepTitleLabel, 0, row, 1, 1, 0, new Insets(gap, gap, 0, 0), 17, 0, 0);
        super.panel.addComponent(this.titleField, 1, row, 0, 1, 0, new Insets(gap, 0, 0, gap), 17, 0, 0);
        ++row;
        super.panel.addComponent(this.promptLabel, 0, row, 1, 1, 0, new Insets(gap, gap, 0, 0), 17, 0, 0);
        super.panel.addComponent(this.promptField, 1, row, 0, 1, 0, new Insets(gap, 0, 0, gap), 17, 0, 0);
        ++row;
        super.panel.addComponent(choosePanel, 0, row, 0, 1, 0, new Insets(gap, gap, 0, gap), 17, 0, 0);
        ++row;
        super.panel.addComponent(this.pathLabel, 0, row, 1, 1, 0, new Insets(smallGap, indent, 0, 0), 17, 0, 0);
        // Only the path and name fields stretch with the panel width, through HORIZONTAL fill and
        // weight x 1.
        super.panel.addComponent(this.pathField, 1, row, 0, 1, 2, new Insets(smallGap, 0, 0, gap), 17, 1, 0);
        ++row;
        super.panel.addComponent(this.nameLabel, 0, row, 1, 1, 0, new Insets(0, indent, 0, 0), 17, 0, 0);
        super.panel.addComponent(this.nameField, 1, row, 0, 1, 2, new Insets(smallGap, 0, 0, gap), 17, 1, 0);
        ++row;
        // filler takes up the remaining space below the controls
        super.panel.addComponent(new Spacer(), 0, row, 0, 0, 1, new Insets(0, 0, 0, 0), 10, 1, 1);
    }

    public void addListeners() {
        this.titleField.addTextListener(this);
        this.promptField.addTextListener(this);
        this.chooseButton.addActionListener(this);
        this.previewButton.addActionListener(this);
        this.pathField.addTextListener(this);
        this.nameField.addTextListener(this);
    }

    /**
     * Casts the attached action, so this panel must be given a LicenseAgrActionConsole; the result
     * is kept in consoleAction for the reads below.
     */
    public void setup() {
        this.consoleAction = (LicenseAgrActionConsole)this.getAction();
        this.titleField.setText(this.consoleAction.getTitle());
        this.promptField.setText(this.consoleAction.getStepPrompt());
        final String path = this.consoleAction.getPath();
        final String fileName = this.consoleAction.getFileName();
        // A null path shows a placeholder in blue, and a null name or the string "null" leaves the
        // name field blank. For example, path "/docs/" with fileName null shows "/docs/" in the
        // normal text color and an empty name.
        this.pathField.setText((path != null) ? path : "No License Agreement File Selected");
        this.pathField.setForeground((path != null) ? DesignerColors.getTextColor() : Color.blue);
        this.nameField.setText((fileName != null && !fileName.equals("null")) ? fileName : "");
    }

    @Override
    public void textActionPerformed(final ZGSimpleTextEvent zgSimpleTextEvent) {
        final Component component = (Component)zgSimpleTextEvent.getSource();
        // When the path or name field reports a text event, its current text is sent to the action
        // as "path" or "fileName"; the old value is always null.
        if (component == this.pathField) {
            CustomizerPanel.firePropertyChange(super.action, "path", null, this.pathField.getText());
        }
        else if (component == this.nameField) {
            CustomizerPanel.firePropertyChange(super.action, "fileName", null, this.nameField.getText());
        }
        else if (component == this.titleField) {
            // Only a title change is followed by refresh().
            CustomizerPanel.firePropertyChange(super.action, "title", null, this.titleField.getText());
            this.refresh();
        }
        else if (component == this.promptField) {
            CustomizerPanel.firePropertyChange(super.action, "stepPrompt", null, this.promptField.getText());
        }
    }

    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        final Component component = (Component)actionEvent.getSource();
        if (component == this.chooseButton) {
            final ZeroGFileDialog fileDialog = new ZeroGFileDialog(GfxUtil.getParentFrame(this), "Select Files", 0);
            WindowUtil.center(fileDialog);
            fileDialog.setVisible(true);
            // A null or empty file name leaves the action unchanged. Otherwise the directory and
            // file name are sent as two properties, and setup() reloads the fields from the
            // action.
            if (fileDialog.getFile() != null && fileDialog.getFile().length() != 0) {
                CustomizerPanel.firePropertyChange(super.action, "path", null, fileDialog.getDirectory());
                CustomizerPanel.firePropertyChange(super.action, "fileName", null, fileDialog.getFile());
                this.setup();
            }
        }
        else if (component == this.previewButton) {
            // The modal preview shows the action's getMessageText() result, tied to the panel's
            // parent frame.
            new PreviewDialog(GfxUtil.getParentFrame(this), ((LicenseAgrActionConsole)super.action).getMessageText(), true).setVisible(true);
        }
    }

    @Override
    public void propertyChange(final PropertyChangeEvent propertyChangeEvent) {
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

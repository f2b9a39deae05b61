/*
 * Builds the designer panel for a Windows registry entry action, with fields for a user label,
 * key, value name and data, most followed by an example label. The constructor creates, lays out
 * and wires the components. setup() caches the MakeRegEntry from getAction() in regEntry and
 * copies its four values into the fields. Each text edit is sent back as a property change on that
 * cached action, and a label edit also triggers refresh().
 */
package com.zerog.ia.designer.customizers;


import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;
import com.zerog.ia.installer.actions.MakeRegEntry;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import unnamed.DesignerFonts;
import unnamed.GridBagPanel;
import unnamed.PanelStyler;
import unnamed.CustomizerPanel;
import unnamed.ValidatedTextField;
import unnamed.SimpleTextListener;
import unnamed.ThemedLabel;

/**
 * DesignerFrame panel for a Win32 registry entry action. It edits name, key, value name and data, and
 * sends each as a property change.
 */
public class AMakeRegEntry extends ActionDashboard implements SimpleTextListener {
    public ThemedLabel nameLabel;
    public ThemedLabel keyLabel;
    public ThemedLabel keyHintLabel;
    public ThemedLabel valueNameLabel;
    public ThemedLabel valueNameHintLabel;
    public ThemedLabel dataLabel;
    public ThemedLabel dataHintLabel;
    public ValidatedTextField userLabelField;
    public ValidatedTextField keyField;
    public ValidatedTextField valueNameField;
    public ValidatedTextField valueField;
    /**
     * Holds the attached action; it stays null until setup() or the first text event loads it.
     */
    public MakeRegEntry regEntry;
    public PropertyChangeSupport changeSupport;

    public AMakeRegEntry() {
        super("Set Win32 Registry Entry");
        this.changeSupport = null;
        this.regEntry = null;
        this.setFont(DesignerFonts.defaultFont);
        this.createLabels();
        this.layoutComponents();
        this.addListeners();
        PanelStyler.apply(super.panel);
    }

    private void createLabels() {
        this.nameLabel = new ThemedLabel("Name:");
        this.keyLabel = new ThemedLabel("Registry Key:");
        this.keyHintLabel = new ThemedLabel("ex. HKEY_LOCAL_MACHINE\\SOFTWARE\\MySoftware");
        this.valueNameLabel = new ThemedLabel("Value Name:");
        this.valueNameHintLabel = new ThemedLabel("ex. MySoftwareLocation");
        this.dataLabel = new ThemedLabel("Data:");
        this.dataHintLabel = new ThemedLabel("ex. $USER_INSTALL_DIR$");
        this.userLabelField = new ValidatedTextField(40);
        this.keyField = new ValidatedTextField(40);
        this.valueNameField = new ValidatedTextField(20);
        this.valueField = new ValidatedTextField(20);
    }

    /**
     * Arguments run grid x, y, width, height, fill, insets, anchor, weight x, weight y, and width
     * 0 means REMAINDER. Rows go name 0, key 1, key example 2, value name 3, its example 4, data
     * 5, data example 6, with each example in column 1 under its field.
     */
    private void layoutComponents() {
        final GridBagPanel entryPanel = new GridBagPanel();
        final int gap = 5;
        final Object o = null;
        entryPanel.addComponent(this.nameLabel, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(gap, gap, 0, 0), GridBagConstraints.WEST, 0, 0);
        entryPanel.addComponent(this.userLabelField, 1, 0, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(gap, 0, 0, gap), GridBagConstraints.WEST, 1, 0);
        entryPanel.addComponent(this.keyLabel, 0, 1, 1, 1, GridBagConstraints.NONE, new Insets(gap, gap, 0, 0), GridBagConstraints.WEST, 0, 0);
        entryPanel.addComponent(this.keyField, 1, 1, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(gap, 0, 0, gap), GridBagConstraints.WEST, 1, 0);
        entryPanel.addComponent(this.keyHintLabel, 1, 2, 0, 1, GridBagConstraints.NONE, new Insets(0, 3, 0, 0), GridBagConstraints.WEST, 1, 0);
        entryPanel.addComponent(this.valueNameLabel, 0, 3, 1, 1, GridBagConstraints.NONE, new Insets(2, gap, 0, 0), GridBagConstraints.WEST, 0, 0);
        entryPanel.addComponent(this.valueNameField, 1, 3, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(2, 0, 0, gap), GridBagConstraints.WEST, 1, 0);
        entryPanel.addComponent(this.valueNameHintLabel, 1, 4, 0, 1, GridBagConstraints.NONE, new Insets(0, 3, 0, 0), GridBagConstraints.WEST, 1, 0);
        entryPanel.addComponent(this.dataLabel, 0, 5, 1, 1, GridBagConstraints.NONE, new Insets(2, gap, 0, 0), GridBagConstraints.WEST, 0, 0);
        entryPanel.addComponent(this.valueField, 1, 5, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(2, 0, 0, gap), GridBagConstraints.WEST, 1, 0);
        // The last example label takes the remaining height with weight y 1 and a NORTHWEST
        // anchor, so extra vertical space collects below it and the rows stay packed at the top.
        entryPanel.addComponent(this.dataHintLabel, 1, 6, 0, 0, GridBagConstraints.NONE, new Insets(0, 3, 0, 0), GridBagConstraints.NORTHWEST, 1, 1);
        // The inner grid fills the outer panel with a 5-pixel margin on every side.
        super.panel.addComponent(entryPanel, 0, 0, 1, 1, GridBagConstraints.BOTH, new Insets(gap, gap, gap, gap), GridBagConstraints.NORTH, 1, 1);
    }

    private void addListeners() {
        this.userLabelField.addTextListener(this);
        this.keyField.addTextListener(this);
        this.valueNameField.addTextListener(this);
        this.valueField.addTextListener(this);
    }

    public void setup() {
        // The cast requires the attached action to be a MakeRegEntry; the same cached object is
        // later the target of every property change.
        this.regEntry = (MakeRegEntry)this.getAction();
        this.userLabelField.setText(this.regEntry.getUserLabel());
        this.keyField.setText(this.regEntry.getKey());
        this.valueNameField.setText(this.regEntry.getValueName());
        this.valueField.setText(this.regEntry.getValue());
    }

    @Override
    public void textActionPerformed(final ZGSimpleTextEvent zgSimpleTextEvent) {
        final Component component = (Component)zgSimpleTextEvent.getSource();
        // text events may arrive before setup() has run
        if (this.regEntry == null) {
            this.regEntry = (MakeRegEntry)this.getAction();
        }
        // Each field maps to one property, each sent with a null old value: userLabelField to
        // "userLabel", keyField to "key", valueNameField to "valueName" and valueField to "value".
        if (component == this.userLabelField) {
            CustomizerPanel.firePropertyChange(this.regEntry, "userLabel", null, this.userLabelField.getText());
            // The label is the only edit that calls refresh().
            this.refresh();
        }
        else if (component == this.keyField) {
            CustomizerPanel.firePropertyChange(this.regEntry, "key", null, this.keyField.getText());
        }
        else if (component == this.valueNameField) {
            CustomizerPanel.firePropertyChange(this.regEntry, "valueName", null, this.valueNameField.getText());
        }
        else if (component == this.valueField) {
            CustomizerPanel.firePropertyChange(this.regEntry, "value", null, this.valueField.getText());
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

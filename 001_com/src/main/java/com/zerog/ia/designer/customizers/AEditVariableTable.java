/*
 * Designer panel for an EditVariableTable action, with two text fields: the variable name and the
 * value to give it. The constructor builds the widgets, lays them out, registers this object as
 * text listener and then styles the outer panel. setup, called once the action is attached, copies
 * the action's name and value into the fields. After that, each text event sends the edited
 * field's full text to the action as the name or value property through
 * CustomizerPanel.firePropertyChange, and a name change also calls refresh().
 */
package com.zerog.ia.designer.customizers;

import javax.swing.SwingConstants;
import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;
import com.zerog.ia.installer.actions.EditVariableTable;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import unnamed.ValidatedTextField;
import unnamed.Spacer;
import unnamed.ThemedLabel;
import unnamed.DesignerFonts;
import unnamed.PanelStyler;
import unnamed.CustomizerPanel;
import unnamed.SimpleTextListener;

public class AEditVariableTable extends ActionDashboard implements SimpleTextListener {

    // Fields
    public PropertyChangeSupport propertyChangeSupport = null;

    // Information
    public EditVariableTable editVariableTable;

    // Panel Components
    public ThemedLabel variableNameLabel, valueLabel, nameHint, valueHint;
    public ValidatedTextField nameField, valueField;

    /**
     * Builds, lays out and wires the widgets in this order, because addListeners needs the fields
     * already created. Styling comes last, after every child is on super.panel.
     */
    public AEditVariableTable() {
        super("Set InstallAnywhere Variable");
        setFont(DesignerFonts.defaultFont);
        createComponents();
        layoutComponents();
        addListeners();
        PanelStyler.apply(super.panel);
    }

    private void createComponents() {
        variableNameLabel = new ThemedLabel("Variable Name:", SwingConstants.LEFT);
        nameField = new ValidatedTextField();
        valueLabel = new ThemedLabel("Set Value To:", SwingConstants.LEFT);
        valueField = new ValidatedTextField();
        nameHint = new ThemedLabel("ex.: USER_NAME_LABEL (see InstallAnywhere Variables help)");
        valueHint = new ThemedLabel("ex.: User Name: $prop.user.name$ (see InstallAnywhere Variables help)");
    }

    /**
     * Two label and field rows, each with a hint under the field. The fields take all spare width
     * through weightx 1. The Spacer in row 4 spans the remaining columns with weights 1,1, which
     * keeps the rows at the top.
     */
    private void layoutComponents() {
    	
        super.panel.addComponent(
            variableNameLabel,
            0, 0, 1, 1, GridBagConstraints.NONE,
            new Insets(10, 10, 0, 0),
            GridBagConstraints.WEST, 0, 0);
        super.panel.addComponent(
            nameField,
            1, 0, 1, 1, GridBagConstraints.HORIZONTAL,
            new Insets(10, 0, 0, 10),
            GridBagConstraints.CENTER, 1, 0);
        super.panel.addComponent(
            nameHint,
            1, 1, 0, 1, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 0),
            GridBagConstraints.WEST, 0, 0);
        super.panel.addComponent(
            valueLabel,
            0, 2, 1, 1, GridBagConstraints.NONE,
            new Insets(10, 10, 0, 0),
            GridBagConstraints.NORTHWEST, 0, 0);
        super.panel.addComponent(
            valueField,
            1, 2, 1, 1, GridBagConstraints.HORIZONTAL,
            new Insets(10, 0, 0, 10),
            GridBagConstraints.NORTH, 1, 0);
        super.panel.addComponent(
            valueHint,
            1, 3, 1, 1, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 0),
            GridBagConstraints.WEST, 0, 0);
        super.panel.addComponent(
            new Spacer(),
            0,4, 0, GridBagConstraints.REMAINDER, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0),
            GridBagConstraints.CENTER, 1, 1);
    }

    private void addListeners() {
        nameField.addTextListener(this);
        valueField.addTextListener(this);
    }

    /**
     * getValue is cast to String, so a stored value of any other type fails here with
     * ClassCastException.
     */
    public void setup() {
        this.editVariableTable = (EditVariableTable) getAction();
        nameField.setText(editVariableTable.getName());
        valueField.setText((String)editVariableTable.getValue());
    }

    /**
     * Fills editVariableTable from getAction() when setup has not run. It then sends the edited
     * field's full text as the name or value property, with null as the old value. Events from any
     * other source are ignored.
     */
    public void textActionPerformed(ZGSimpleTextEvent evt) {
        Component source = (Component) evt.getSource();

        if (editVariableTable == null) {
            editVariableTable = (EditVariableTable) getAction();
        }

        if (source == nameField) {
            CustomizerPanel.firePropertyChange((EditVariableTable) getAction(),
            		"name", null,
                    nameField.getText());
            // Only a name change is followed by refresh().
            refresh();
        } else if (source == valueField) {
            CustomizerPanel.firePropertyChange((EditVariableTable) getAction(),
            		"value", null,
                    valueField.getText());
        } 
    }

    // PropertyChangeSupport methods.

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        // Listeners are stored only after propertyChangeSupport has been set; while it is null,
        // the call does nothing.
        if (this.propertyChangeSupport != null) {
            this.propertyChangeSupport.addPropertyChangeListener(listener);
        }
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        if (this.propertyChangeSupport != null) {
            this.propertyChangeSupport.removePropertyChangeListener(listener);
        }
    }

    public void propertyChange(PropertyChangeEvent e) {
    }
}

/*
 * Builds the editing panel for a GetRegEntry action. It has five text fields for the action's
 * label, registry key, value name and the two variable names, each with a caption, and all but the
 * name field have an example line beneath. The constructor creates the widgets, lays them out in a
 * nested grid, registers this object as their text listener and styles the panel, in that order
 * because each step uses what the one before made. setup copies the action's current values into
 * the fields. Each later edit in those fields comes back through textActionPerformed, which
 * forwards the new text to CustomizerPanel.firePropertyChange under the matching property name.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;
import com.zerog.ia.installer.actions.GetRegEntry;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import unnamed.ValidatedTextField;
import unnamed.GridBagPanel;
import unnamed.ThemedLabel;
import unnamed.DesignerFonts;
import unnamed.PanelStyler;
import unnamed.CustomizerPanel;
import unnamed.SimpleTextListener;

/**
 * A customizer for the GetRegEntry action
 */
public class AGetRegEntry extends ActionDashboard implements SimpleTextListener {

    /**
     * Add and remove requests are forwarded to this only when it is non-null; while it stays null
     * they have no effect.
     */
    public PropertyChangeSupport propertyChangeSupport = null;

    /**
     * Captions in the left column and example lines under the fields; initComponents gives the
     * example labels the default designer font.
     */
    public ThemedLabel
            nameLabel,
            registryKeyLabel,
            registryKeyExample,
            valueNameLabel,
            valueNameExample,
            storeValueLabel,
            storeValueExample,
            storeExistenceLabel,
            storeExistenceExample;
    /**
     * One field per edited property of the action: user label, key, value name, and the variable
     * names that receive the value and the key's existence.
     */
    public ValidatedTextField
            userLabelField,
            registryKeyField,
            valueNameField,
            varNameForValueField,
            varNameForExistField;
    /**
     * The action being edited, cached by setup or fetched on the first text event if setup has not
     * run yet.
     */
    public GetRegEntry regEntry = null;

    public AGetRegEntry() {
        super("Get Win32 Registry Entry");
        setFont(DesignerFonts.defaultFont);

        initComponents();
        layoutComponents();
        addListeners();
        PanelStyler.apply(super.panel);

    } //constructor

    /**
     * Creates every caption, example and field; the example labels are then switched to the same
     * default designer font the constructor sets on the dashboard.
     */
    private void initComponents() {

        nameLabel = new ThemedLabel("Name:");
        registryKeyLabel = new ThemedLabel("Registry Key:");
        registryKeyExample =
                new ThemedLabel(
                        "ex. HKEY_LOCAL_MACHINE\\SOFTWARE\\JavaSoft\\Java Development Kit\\1.1"
                );
        valueNameLabel = new ThemedLabel("Value Name:");
        valueNameExample = new ThemedLabel("ex. JavaHome");
        storeValueLabel = new ThemedLabel("Store value in variable:");
        storeValueExample = new ThemedLabel("ex. JDK_11_JAVA_HOME");
        storeExistenceLabel = new ThemedLabel("Store key existence in variable:");
        storeExistenceExample = new ThemedLabel("ex. JDK_11_EXISTS");
        userLabelField = new ValidatedTextField(40);
        registryKeyField = new ValidatedTextField(40);
        valueNameField = new ValidatedTextField(20);
        varNameForValueField = new ValidatedTextField(20);
        varNameForExistField = new ValidatedTextField(20);
        registryKeyExample.setFont(DesignerFonts.defaultFont);
        valueNameExample.setFont(DesignerFonts.defaultFont);
        storeValueExample.setFont(DesignerFonts.defaultFont);
        storeExistenceExample.setFont(DesignerFonts.defaultFont);
    } //initComponents()

    /**
     * Builds a two-column GridBagPanel, with captions in column 0 and fields plus their examples
     * in column 1. Each example sits on the row just below its field: key at rows 1 and 2, value
     * name at 3 and 4, and so on. From the values used, the arguments read as x, y, width, height,
     * fill, insets, anchor, weightx, weighty. A width of 0 matches GridBagConstraints.REMAINDER,
     * so each field ends its row.
     */
    private void layoutComponents() {
        // Used as padding for both top and side edges, not only the top.
        int top = 5;
        GridBagPanel subPanel = new GridBagPanel();
        subPanel.addComponent(
                nameLabel,
                0,
                0,
                1,
                1,
                GridBagConstraints.NONE,
                new Insets(0, top, 0, 0),
                GridBagConstraints.WEST,
                0,
                0
        );
        // Horizontal fill with weightx 1 lets the field take all extra width while the caption
        // keeps its natural size.
        subPanel.addComponent(
                userLabelField,
                1,
                0,
                0,
                1,
                GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, top),
                GridBagConstraints.WEST,
                1,
                0
        );
        subPanel.addComponent(
                registryKeyLabel,
                0,
                1,
                1,
                1,
                GridBagConstraints.NONE,
                new Insets(top, top, 0, 0),
                GridBagConstraints.WEST,
                0,
                0
        );
        subPanel.addComponent(
                registryKeyField,
                1,
                1,
                0,
                1,
                GridBagConstraints.HORIZONTAL,
                new Insets(top, 0, 0, top),
                GridBagConstraints.WEST,
                1,
                0
        );
        // No top inset keeps the example tight under its field; the 3-pixel left inset indents it
        // slightly.
        subPanel.addComponent(
                registryKeyExample,
                1,
                2,
                0,
                1,
                GridBagConstraints.NONE,
                new Insets(0, 3, 0, 0),
                GridBagConstraints.WEST,
                1,
                0
        );
        // Rows after the key use a 2-pixel top gap instead of 5, so an example line and the next
        // caption stay close together.
        subPanel.addComponent(
                valueNameLabel,
                0,
                3,
                1,
                1,
                GridBagConstraints.NONE,
                new Insets(2, top, 0, 0),
                GridBagConstraints.WEST,
                0,
                0
        );
        subPanel.addComponent(
                valueNameField,
                1,
                3,
                0,
                1,
                GridBagConstraints.HORIZONTAL,
                new Insets(2, 0, 0, top),
                GridBagConstraints.WEST,
                1,
                0
        );
        subPanel.addComponent(
                valueNameExample,
                1,
                4,
                0,
                1,
                GridBagConstraints.NONE,
                new Insets(0, 3, 0, 0),
                GridBagConstraints.WEST,
                1,
                0
        );
        subPanel.addComponent(
                storeValueLabel,
                0,
                5,
                1,
                1,
                GridBagConstraints.NONE,
                new Insets(2, top, 0, 0),
                GridBagConstraints.WEST,
                0,
                0
        );
        subPanel.addComponent(
                varNameForValueField,
                1,
                5,
                0,
                1,
                GridBagConstraints.HORIZONTAL,
                new Insets(2, 0, 0, top),
                GridBagConstraints.WEST,
                1,
                0
        );
        subPanel.addComponent(
                storeValueExample,
                1,
                6,
                0,
                1,
                GridBagConstraints.NONE,
                new Insets(0, 3, 0, 0),
                GridBagConstraints.WEST,
                1,
                0
        );
        subPanel.addComponent(
                storeExistenceLabel,
                0,
                7,
                1,
                1,
                GridBagConstraints.NONE,
                new Insets(2, top, 0, 0),
                GridBagConstraints.WEST,
                0,
                0
        );
        subPanel.addComponent(
                varNameForExistField,
                1,
                7,
                0,
                1,
                GridBagConstraints.HORIZONTAL,
                new Insets(2, 0, 0, top),
                GridBagConstraints.WEST,
                1,
                0
        );
        // The last example has weighty 1 and a NORTHWEST anchor, so it absorbs leftover height and
        // the rows above stay packed at the top of the sub-panel.
        subPanel.addComponent(
                storeExistenceExample,
                1,
                8,
                0,
                0,
                GridBagConstraints.NONE,
                new Insets(0, 3, 0, 0),
                GridBagConstraints.NORTHWEST,
                1,
                1
        );
        // The sub-panel fills the dashboard's panel in both directions, with 5 pixels of padding
        // on every side.
        super.panel.addComponent(
                subPanel,
                0,
                0,
                1,
                1,
                GridBagConstraints.BOTH,
                new Insets(top, top, top, top),
                GridBagConstraints.NORTH,
                1,
                1
        );
    } //layoutComponents()

    /**
     * One listener serves all five fields; textActionPerformed tells them apart by event source.
     */
    private void addListeners() {

        userLabelField.addTextListener(this);
        registryKeyField.addTextListener(this);
        valueNameField.addTextListener(this);
        varNameForValueField.addTextListener(this);
        varNameForExistField.addTextListener(this);
    } //addListeners()

    /**
     * Casts getAction() to GetRegEntry, so the assigned action must be of that type or a
     * ClassCastException is thrown.
     */
    public void setup() {

        regEntry = (GetRegEntry) getAction();
        userLabelField.setText(regEntry.getUserLabel());
        registryKeyField.setText(regEntry.getKey());
        valueNameField.setText(regEntry.getValueName());
        varNameForValueField.setText(regEntry.getVarNameForValue());
        varNameForExistField.setText(regEntry.getVarNameForExist());
    } //setup()

    /**
     * Maps the source field to a property name and passes the field's whole current text as the
     * new value, with null as the old value. Events from any other source are ignored.
     */
    public void textActionPerformed(ZGSimpleTextEvent e) {

        Component source = (Component) e.getSource();
        // Covers an edit that arrives before setup has cached the action.
        if (regEntry == null)
            regEntry = (GetRegEntry) getAction();

        if (source == userLabelField) {
            CustomizerPanel.firePropertyChange(
                    regEntry,
                    "userLabel",
                    null,
                    userLabelField.getText()
            );
            // Only a label change calls refresh; edits to the other four fields are forwarded
            // without it.
            refresh();
        }
        else if (source == registryKeyField) {
            CustomizerPanel.firePropertyChange(
                    regEntry,
                    "key",
                    null,
                    registryKeyField.getText()
            );
        }
        else if (source == valueNameField) {
            CustomizerPanel.firePropertyChange(
                    regEntry,
                    "valueName",
                    null,
                    valueNameField.getText()
            );
        }
        else if (source == varNameForValueField) {
            CustomizerPanel.firePropertyChange(
                    regEntry,
                    "varNameForValue",
                    null,
                    varNameForValueField.getText()
            );
        }
        else if (source == varNameForExistField) {
            CustomizerPanel.firePropertyChange(
                    regEntry,
                    "varNameForExist",
                    null,
                    varNameForExistField.getText()
            );
        }
    } //textActionPerformed

    public void addPropertyChangeListener(PropertyChangeListener listener) {

        if (propertyChangeSupport != null)
            propertyChangeSupport.addPropertyChangeListener(listener);
    } //addPropertyChangeListener

    public void removePropertyChangeListener(PropertyChangeListener listener) {

        if (propertyChangeSupport != null)
            propertyChangeSupport.removePropertyChangeListener(listener);
    } //removePropertyChangeListener

    public void propertyChange(PropertyChangeEvent e) {
    } //propertyChange
} //AGetRegEntry

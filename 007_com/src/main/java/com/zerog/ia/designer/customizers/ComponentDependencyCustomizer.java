/*
 * Edits one ComponentDependency in the designer: whether a key file must match, optional lower and
 * upper version bounds, the variable that receives the check's result, and the failure message
 * with its variable. The constructor builds, places, wires and styles the widgets once. setObject
 * then binds a dependency, and refreshFields copies its values into the widgets. Each user edit
 * goes out as a PropertyChangeEvent with a null old value to the PropertyChangeManager of the
 * dependency's installer; nothing is written to the model here. The two ComponentVersionCustomizer
 * children receive the dependency's version objects, and this panel only enables or disables them.
 * Every size query reports a fixed height chosen by platform.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;

import com.zerog.ia.designer.PropertyChangeManager;
import com.zerog.ia.installer.ComponentDependency;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;

import unnamed.ThemedCheckBox;
import unnamed.DesignerColors;
import unnamed.DesignerFonts;
import unnamed.GridBagDefaults;
import unnamed.GridBagPanel;
import unnamed.ThemedLabel;
import unnamed.PanelStyler;
import unnamed.ValidatedTextField;
import unnamed.SimpleTextListener;

/**
 * The panel is the ActionListener for the three check boxes and the SimpleTextListener for the
 * four text fields. It tells events apart by comparing each event's source with each widget.
 */
public class ComponentDependencyCustomizer extends CustomizingPanel implements ActionListener, SimpleTextListener {
    /**
     * Set once when the class loads, from the platform.
     */
    private static int preferredHeight;
    /**
     * Null until setObject runs, and refreshFields does nothing while it is null. The event
     * handlers read it without a check, so a dependency must be bound before any widget can report
     * an edit.
     */
    private ComponentDependency dependency = null;
    private ValidatedTextField keyFileField;
    private ValidatedTextField returnVariableField;
    private ValidatedTextField failedMessageVariableField;
    private ValidatedTextField failedMessageField;
    private ThemedLabel returnVariableLabel;
    private ThemedLabel keyFileLabel;
    private ThemedLabel versionMatchLabel;
    private ThemedLabel stateVariableLabel;
    private ThemedLabel failedMessageLabel;
    private ThemedCheckBox checksLowerBoundBox;
    private ThemedCheckBox checksUpperBoundBox;
    private ThemedCheckBox matchesKeyFileBox;
    /**
     * Shown in the version row after the "at least" box and enabled only while checksLowerBoundBox
     * is selected. upperBoundCustomizer follows checksUpperBoundBox in the same way.
     */
    private com.zerog.ia.designer.customizers.ComponentVersionCustomizer lowerBoundCustomizer;
    private com.zerog.ia.designer.customizers.ComponentVersionCustomizer upperBoundCustomizer;

    static {
        // Windows and Mac platforms get the shorter 275-pixel height. Otherwise the height is 385
        // pixels.
        if (ZGUtil.WIN32 || ZGUtil.MACOS || ZGUtil.MACOSX) {
            preferredHeight = 275;
        } else {
            preferredHeight = 385;
        }
    }

    /**
     * The order matters: the widgets must exist before layoutComponents places them and before
     * registerListeners attaches this panel to them. PanelStyler.apply runs only after everything
     * has been added.
     */
    public ComponentDependencyCustomizer() {
        this.setFont(DesignerFonts.defaultFont);
        this.createComponents();
        this.layoutComponents();
        this.registerListeners();
        PanelStyler.apply(this);
    }

    /**
     * getParent() is dereferenced directly, so this may only be called after the panel has been
     * added to a container.
     */
    public void updateBackground() {
        this.setBackground(this.getParent().getBackground());
    }

    /**
     * Anything that is not a ComponentDependency makes the cast throw ClassCastException. The
     * version objects are handed to the bound customizers here and again inside refreshFields.
     */
    public void setObject(Object object) {
        this.dependency = (ComponentDependency)object;
        this.lowerBoundCustomizer.setComponentVersion(this.dependency.getLowerBoundComponentVersion());
        this.upperBoundCustomizer.setComponentVersion(this.dependency.getUpperBoundComponentVersion());
        this.refreshFields();
    }

    /**
     * Labels and check box captions come from IAResourceBundle keys. The return-variable and
     * failed-message-variable fields are made read-only at the end of this method.
     */
    private void createComponents() {
        this.matchesKeyFileBox = new ThemedCheckBox(IAResourceBundle.getValue("Designer.Customizer.ComponentDependencyCustomizer.matchesKeyFile"));
        this.keyFileField = new ValidatedTextField();
        this.returnVariableField = new ValidatedTextField();
        this.returnVariableLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.ComponentDependencyCustomizer.returnVariableName"));
        this.keyFileLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.ComponentDependencyCustomizer.keyFile"));
        this.versionMatchLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.ComponentDependencyCustomizer.versionMatch"));
        this.lowerBoundCustomizer = new ComponentVersionCustomizer();
        this.checksLowerBoundBox = new ThemedCheckBox(IAResourceBundle.getValue("Designer.Customizer.ComponentDependencyCustomizer.versionAtLeast"));
        this.upperBoundCustomizer = new ComponentVersionCustomizer();
        this.checksUpperBoundBox = new ThemedCheckBox(IAResourceBundle.getValue("Designer.Customizer.ComponentDependencyCustomizer.versionAtMost"));
        this.stateVariableLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.ComponentDependencyCustomizer.dependencyStateVariable"));
        this.failedMessageLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.ComponentDependencyCustomizer.dependencyFailedMessage"));
        this.failedMessageVariableField = new ValidatedTextField();
        this.failedMessageField = new ValidatedTextField();
        this.failedMessageVariableField.setEditable(false);
        this.returnVariableField.setEditable(false);
    }

    /**
     * The add arguments read as component, column, row, column span, row span, fill, insets,
     * anchor, horizontal weight and vertical weight. A span of 0 equals
     * GridBagConstraints.REMAINDER, so such a component closes its row or column. The key file and
     * version rows are nested GridBagPanels spanning the full width, so their inner columns are
     * independent of the label column used in rows 3 to 5.
     */
    private void layoutComponents() {
        // row is the grid row for the next row of components. It goes up by one after each row,
        // giving rows 0 to 5.
        int row = 0;
        ThemedLabel label = this.keyFileLabel;
        GridBagConstraints gridBagConstraints = GridBagDefaults.CONSTRAINTS;
        Insets insets = new Insets(5, 10, 0, 0);
        GridBagConstraints gridBagConstraints2 = GridBagDefaults.CONSTRAINTS;
        this.add(label, 0, row, 1, 1, GridBagConstraints.NONE, insets, GridBagConstraints.WEST, 0.0, 0.0);
        ++row;
        // Row 1 puts the "matches key file" box at column 0 and the key file field at column 2.
        // Through its weight of 1.0, the field takes all spare width inside this nested panel.
        GridBagPanel panel = new GridBagPanel();
        panel.setBackground(DesignerColors.getPrimaryColor());
        ThemedCheckBox checkBox = this.matchesKeyFileBox;
        GridBagConstraints gridBagConstraints3 = GridBagDefaults.CONSTRAINTS;
        Insets insets2 = new Insets(0, 5, 0, 0);
        GridBagConstraints gridBagConstraints4 = GridBagDefaults.CONSTRAINTS;
        panel.add(checkBox, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, insets2, GridBagConstraints.WEST, 0.0, 0.0);
        ValidatedTextField field = this.keyFileField;
        GridBagConstraints gridBagConstraints5 = GridBagDefaults.CONSTRAINTS;
        GridBagConstraints gridBagConstraints6 = GridBagDefaults.CONSTRAINTS;
        Insets insets3 = new Insets(0, 5, 0, 10);
        GridBagConstraints gridBagConstraints7 = GridBagDefaults.CONSTRAINTS;
        panel.add(field, 2, 0, 0, 1, GridBagConstraints.HORIZONTAL, insets3, GridBagConstraints.WEST, 1.0, 0.0);
        GridBagConstraints gridBagConstraints8 = GridBagDefaults.CONSTRAINTS;
        GridBagConstraints gridBagConstraints9 = GridBagDefaults.CONSTRAINTS;
        Insets insets4 = new Insets(0, 10, 0, 0);
        GridBagConstraints gridBagConstraints10 = GridBagDefaults.CONSTRAINTS;
        this.add(panel, 0, row, 0, 1, GridBagConstraints.HORIZONTAL, insets4, GridBagConstraints.WEST, 1.0, 0.0);
        ++row;
        // Row 2 puts the at-least and at-most boxes in columns 0 and 2 and the two version
        // customizers in columns 1 and 3, with the upper customizer ending the row.
        GridBagPanel panel2 = new GridBagPanel();
        ThemedCheckBox checkBox2 = this.checksLowerBoundBox;
        GridBagConstraints gridBagConstraints11 = GridBagDefaults.CONSTRAINTS;
        Insets insets5 = new Insets(5, 10, 0, 0);
        GridBagConstraints gridBagConstraints12 = GridBagDefaults.CONSTRAINTS;
        panel2.add(checkBox2, 0, 0, 1, 1, GridBagConstraints.NONE, insets5, GridBagConstraints.WEST, 0.0, 0.0);
        ComponentVersionCustomizer componentVersionCustomizer = this.lowerBoundCustomizer;
        GridBagConstraints gridBagConstraints13 = GridBagDefaults.CONSTRAINTS;
        Insets insets6 = new Insets(0, 5, 0, 0);
        GridBagConstraints gridBagConstraints14 = GridBagDefaults.CONSTRAINTS;
        panel2.add(componentVersionCustomizer, 1, 0, 1, 1, GridBagConstraints.NONE, insets6, GridBagConstraints.WEST, 1.0, 0.0);
        ThemedCheckBox checkBox3 = this.checksUpperBoundBox;
        GridBagConstraints gridBagConstraints15 = GridBagDefaults.CONSTRAINTS;
        Insets insets7 = new Insets(5, 10, 0, 0);
        GridBagConstraints gridBagConstraints16 = GridBagDefaults.CONSTRAINTS;
        panel2.add(checkBox3, 2, 0, 1, 1, GridBagConstraints.NONE, insets7, GridBagConstraints.WEST, 0.0, 0.0);
        ComponentVersionCustomizer componentVersionCustomizer2 = this.upperBoundCustomizer;
        GridBagConstraints gridBagConstraints17 = GridBagDefaults.CONSTRAINTS;
        GridBagConstraints gridBagConstraints18 = GridBagDefaults.CONSTRAINTS;
        Insets insets8 = new Insets(0, 5, 0, 0);
        GridBagConstraints gridBagConstraints19 = GridBagDefaults.CONSTRAINTS;
        panel2.add(componentVersionCustomizer2, 3, 0, 0, 1, GridBagConstraints.NONE, insets8, GridBagConstraints.WEST, 1.0, 0.0);
        GridBagConstraints gridBagConstraints20 = GridBagDefaults.CONSTRAINTS;
        GridBagConstraints gridBagConstraints21 = GridBagDefaults.CONSTRAINTS;
        Insets insets9 = new Insets(0, 5, 0, 10);
        GridBagConstraints gridBagConstraints22 = GridBagDefaults.CONSTRAINTS;
        // Unlike the key file panel, this one is added with no fill, so it keeps its preferred
        // width and sits against the west edge.
        this.add(panel2, 0, row, 0, 1, GridBagConstraints.NONE, insets9, GridBagConstraints.WEST, 1.0, 0.0);
        panel2.setBackground(DesignerColors.getPrimaryColor());
        ++row;
        ThemedLabel label2 = this.returnVariableLabel;
        GridBagConstraints gridBagConstraints23 = GridBagDefaults.CONSTRAINTS;
        Insets insets10 = new Insets(5, 10, 0, 0);
        GridBagConstraints gridBagConstraints24 = GridBagDefaults.CONSTRAINTS;
        // Rows 3 to 5 each put a label in column 0 and a field spanning the rest. Their vertical
        // weight of 1.0 shares spare height among these three rows, and NORTHWEST keeps each label
        // level with the top of its field.
        this.add(label2, 0, row, 1, 1, GridBagConstraints.NONE, insets10, GridBagConstraints.NORTHWEST, 0.0, 1.0);
        ValidatedTextField field2 = this.returnVariableField;
        GridBagConstraints gridBagConstraints25 = GridBagDefaults.CONSTRAINTS;
        GridBagConstraints gridBagConstraints26 = GridBagDefaults.CONSTRAINTS;
        Insets insets11 = new Insets(5, 5, 0, 10);
        GridBagConstraints gridBagConstraints27 = GridBagDefaults.CONSTRAINTS;
        this.add(field2, 1, row, 0, 1, GridBagConstraints.HORIZONTAL, insets11, GridBagConstraints.NORTHWEST, 1.0, 1.0);
        ++row;
        ThemedLabel label3 = this.stateVariableLabel;
        GridBagConstraints gridBagConstraints28 = GridBagDefaults.CONSTRAINTS;
        Insets insets12 = new Insets(5, 10, 0, 0);
        GridBagConstraints gridBagConstraints29 = GridBagDefaults.CONSTRAINTS;
        this.add(label3, 0, row, 1, 1, GridBagConstraints.NONE, insets12, GridBagConstraints.NORTHWEST, 0.0, 1.0);
        ValidatedTextField field3 = this.failedMessageVariableField;
        GridBagConstraints gridBagConstraints30 = GridBagDefaults.CONSTRAINTS;
        GridBagConstraints gridBagConstraints31 = GridBagDefaults.CONSTRAINTS;
        Insets insets13 = new Insets(5, 5, 0, 10);
        GridBagConstraints gridBagConstraints32 = GridBagDefaults.CONSTRAINTS;
        this.add(field3, 1, row, 0, 1, GridBagConstraints.HORIZONTAL, insets13, GridBagConstraints.NORTHWEST, 1.0, 1.0);
        ++row;
        ThemedLabel label4 = this.failedMessageLabel;
        GridBagConstraints gridBagConstraints33 = GridBagDefaults.CONSTRAINTS;
        GridBagConstraints gridBagConstraints34 = GridBagDefaults.CONSTRAINTS;
        Insets insets14 = new Insets(5, 10, 0, 0);
        GridBagConstraints gridBagConstraints35 = GridBagDefaults.CONSTRAINTS;
        // A row span of 0 makes the failed message label, and the field below it, the last row of
        // the grid.
        this.add(label4, 0, row, 1, 0, GridBagConstraints.NONE, insets14, GridBagConstraints.NORTHWEST, 0.0, 1.0);
        ValidatedTextField field4 = this.failedMessageField;
        GridBagConstraints gridBagConstraints36 = GridBagDefaults.CONSTRAINTS;
        GridBagConstraints gridBagConstraints37 = GridBagDefaults.CONSTRAINTS;
        GridBagConstraints gridBagConstraints38 = GridBagDefaults.CONSTRAINTS;
        Insets insets15 = new Insets(5, 5, 0, 10);
        GridBagConstraints gridBagConstraints39 = GridBagDefaults.CONSTRAINTS;
        this.add(field4, 1, row, 0, 0, GridBagConstraints.HORIZONTAL, insets15, GridBagConstraints.NORTHWEST, 1.0, 1.0);
    }

    /**
     * Only the check boxes and text fields report to this panel. The two version customizers get
     * no listener here.
     */
    private void registerListeners() {
        this.returnVariableField.addTextListener(this);
        this.matchesKeyFileBox.addActionListener(this);
        this.keyFileField.addTextListener(this);
        this.checksUpperBoundBox.addActionListener(this);
        this.checksLowerBoundBox.addActionListener(this);
        this.failedMessageVariableField.addTextListener(this);
        this.failedMessageField.addTextListener(this);
    }

    /**
     * Maps each field to a dependency property: returnVariableField to
     * matchingKeyFileReturnVariable, keyFileField to keyFile, failedMessageVariableField to
     * dependencyFailedMessageVariableName, and failedMessageField to dependencyFailedMessage. The
     * new value is the field's full current text, and events from any other source are ignored.
     */
    public void textActionPerformed(ZGSimpleTextEvent event) {
        Object source = event.getSource();
        if (source == this.returnVariableField) {
            ((PropertyChangeManager)this.dependency.getInstaller().getPropertyChangeManager()).propertyChange(new PropertyChangeEvent(this.dependency, "matchingKeyFileReturnVariable", null, this.returnVariableField.getText()));
        } else if (source == this.keyFileField) {
            ((PropertyChangeManager)this.dependency.getInstaller().getPropertyChangeManager()).propertyChange(new PropertyChangeEvent(this.dependency, "keyFile", null, this.keyFileField.getText()));
        } else if (source == this.failedMessageVariableField) {
            ((PropertyChangeManager)this.dependency.getInstaller().getPropertyChangeManager()).propertyChange(new PropertyChangeEvent(this.dependency, "dependencyFailedMessageVariableName", null, this.failedMessageVariableField.getText()));
        } else if (source == this.failedMessageField) {
            ((PropertyChangeManager)this.dependency.getInstaller().getPropertyChangeManager()).propertyChange(new PropertyChangeEvent(this.dependency, "dependencyFailedMessage", null, this.failedMessageField.getText()));
        }
    }

    /**
     * Copies every value from the bound dependency into the widgets, and leaves them unchanged
     * when none is bound. Each version customizer's enabled state and its check box come from the
     * same getter, so the two agree after every refresh.
     */
    public void refreshFields() {
        if (this.dependency != null) {
            this.returnVariableField.setText(this.dependency.getMatchingKeyFileReturnVariable());
            boolean matchesKeyFile = this.dependency.getMatchesKeyFile();
            this.matchesKeyFileBox.setSelected(matchesKeyFile);
            this.keyFileField.setText(this.dependency.getKeyFile());
            this.lowerBoundCustomizer.setComponentVersion(this.dependency.getLowerBoundComponentVersion());
            this.upperBoundCustomizer.setComponentVersion(this.dependency.getUpperBoundComponentVersion());
            this.failedMessageField.setText(this.dependency.getDependencyFailedMessage());
            this.failedMessageVariableField.setText(this.dependency.getDependencyFailedMessageVariableName());
            this.upperBoundCustomizer.setEnabled(this.dependency.getChecksUpperBound());
            this.lowerBoundCustomizer.setEnabled(this.dependency.getChecksLowerBound());
            this.checksUpperBoundBox.setSelected(this.dependency.getChecksUpperBound());
            this.checksLowerBoundBox.setSelected(this.dependency.getChecksLowerBound());
        }
    }

    /**
     * Each check box sends its selected state as a Boolean. For the two bound boxes, the matching
     * version customizer is first enabled or disabled from the same isSelected value that goes
     * into the event.
     */
    public void actionPerformed(ActionEvent actionEvent) {
        Object source = actionEvent.getSource();
        if (source == this.matchesKeyFileBox) {
            ((PropertyChangeManager)this.dependency.getInstaller().getPropertyChangeManager()).propertyChange(new PropertyChangeEvent(this.dependency, "matchesKeyFile", null, new Boolean(this.matchesKeyFileBox.isSelected())));
        } else if (source == this.checksLowerBoundBox) {
            this.lowerBoundCustomizer.setEnabled(this.checksLowerBoundBox.isSelected());
            ((PropertyChangeManager)this.dependency.getInstaller().getPropertyChangeManager()).propertyChange(new PropertyChangeEvent(this.dependency, "checksLowerBound", null, new Boolean(this.checksLowerBoundBox.isSelected())));
        } else if (source == this.checksUpperBoundBox) {
            this.upperBoundCustomizer.setEnabled(this.checksUpperBoundBox.isSelected());
            ((PropertyChangeManager)this.dependency.getInstaller().getPropertyChangeManager()).propertyChange(new PropertyChangeEvent(this.dependency, "checksUpperBound", null, new Boolean(this.checksUpperBoundBox.isSelected())));
        }
    }

    /**
     * The width is the panel's current one and the height is preferredHeight. A panel now 600
     * pixels wide reports 600 by 275 on Windows and 600 by 385 on a platform outside the three
     * named in the static block.
     */
    @Override
    public Dimension getSize() {
        Dimension dimension = super.getSize();
        return new Dimension(dimension.width, preferredHeight);
    }

    /**
     * getMinimumSize, getMaximumSize and getPreferredSize all return getSize, so a layout manager
     * sees a fixed height and only the width the panel already has. Before the first layout, that
     * width is what the superclass holds, which starts at 0 for an AWT component.
     */
    @Override
    public Dimension getMaximumSize() {
        return this.getSize();
    }

    @Override
    public Dimension getMinimumSize() {
        return this.getSize();
    }

    @Override
    public Dimension getPreferredSize() {
        return this.getSize();
    }
}

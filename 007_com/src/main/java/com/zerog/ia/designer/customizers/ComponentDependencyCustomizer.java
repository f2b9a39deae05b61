package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;

import com.zerog.ia.designer.PropertyChangeManager;
import com.zerog.ia.installer.ComponentDependency;
import com.zerog.util.IAResourceBundle;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;

import unnamed.ThemedCheckBox;
import unnamed.DesignerColors;
import unnamed.ZeroGComponentUtil;
import unnamed.ZeroGEnvironment;
import unnamed.DesignerFonts;
import unnamed.ZeroGGridBag;
import unnamed.ThemedLabel;
import unnamed.ZeroGPanel;
import unnamed.ValidatedTextField;
import unnamed.SimpleTextListener;

/**
 * Editor for one ComponentDependency: key-file matching, optional lower and upper version bounds,
 * and the failure message settings. Every change is sent to the dependency's installer
 * PropertyChangeManager. setObject must be called before any text or action event arrives, because
 * the handlers use the dependency without a null check.
 */
public class ComponentDependencyCustomizer extends CustomizingPanel implements ActionListener, SimpleTextListener {
    /**
     * Set once when the class loads. Changing the compact flags later has no effect on it.
     */
    private static int preferredHeight;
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
    private com.zerog.ia.designer.customizers.ComponentVersionCustomizer lowerBoundCustomizer;
    private com.zerog.ia.designer.customizers.ComponentVersionCustomizer upperBoundCustomizer;

    static {
        // Any one of the three compact flags picks the shorter 275-pixel height. Otherwise the
        // height is 385 pixels.
        if (ZeroGEnvironment.compactMode || ZeroGEnvironment.compactDialogs || ZeroGEnvironment.compactPanels) {
            preferredHeight = 275;
        } else {
            preferredHeight = 385;
        }
    }

    /**
     * The order matters: components must exist before they are laid out, and before listeners are
     * attached to them.
     */
    public ComponentDependencyCustomizer() {
        this.setFont(DesignerFonts.defaultFont);
        this.createComponents();
        this.layoutComponents();
        this.registerListeners();
        ZeroGComponentUtil.prepare(this);
    }

    /**
     * Takes the parent's background. This must only be called once the panel has been added to a
     * container.
     */
    public void updateBackground() {
        this.setBackground(this.getParent().getBackground());
    }

    /**
     * Both version customizers are given the dependency's bound versions. refreshFields then loads
     * the remaining fields and the checkbox states.
     */
    public void setObject(Object object) {
        this.dependency = (ComponentDependency)object;
        this.lowerBoundCustomizer.setComponentVersion(this.dependency.getLowerBoundComponentVersion());
        this.upperBoundCustomizer.setComponentVersion(this.dependency.getUpperBoundComponentVersion());
        this.refreshFields();
    }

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
        // These two fields are read-only, yet they still have text listeners. A text change made
        // by refreshFields is reported like any other edit.
        this.failedMessageVariableField.setEditable(false);
        this.returnVariableField.setEditable(false);
    }

    private void layoutComponents() {
        // n is the grid row for the next row of components. It goes up by one after each row,
        // giving rows 0 to 5.
        int n = 0;
        ThemedLabel label = this.keyFileLabel;
        GridBagConstraints gridBagConstraints = ZeroGGridBag.constraints;
        Insets insets = new Insets(5, 10, 0, 0);
        GridBagConstraints gridBagConstraints2 = ZeroGGridBag.constraints;
        this.addWithConstraints(label, 0, n, 1, 1, 0, insets, 17, 0.0, 0.0);
        ++n;
        // The checkbox and the key-file field share a nested panel so they sit on one row below
        // the key-file label.
        ZeroGPanel panel = new ZeroGPanel();
        panel.setBackground(DesignerColors.getPrimaryColor());
        ThemedCheckBox checkBox = this.matchesKeyFileBox;
        GridBagConstraints gridBagConstraints3 = ZeroGGridBag.constraints;
        Insets insets2 = new Insets(0, 5, 0, 0);
        GridBagConstraints gridBagConstraints4 = ZeroGGridBag.constraints;
        panel.addWithConstraints(checkBox, 0, 0, 1, 1, 2, insets2, 17, 0.0, 0.0);
        ValidatedTextField field = this.keyFileField;
        GridBagConstraints gridBagConstraints5 = ZeroGGridBag.constraints;
        GridBagConstraints gridBagConstraints6 = ZeroGGridBag.constraints;
        Insets insets3 = new Insets(0, 5, 0, 10);
        GridBagConstraints gridBagConstraints7 = ZeroGGridBag.constraints;
        panel.addWithConstraints(field, 2, 0, 0, 1, 2, insets3, 17, 1.0, 0.0);
        GridBagConstraints gridBagConstraints8 = ZeroGGridBag.constraints;
        GridBagConstraints gridBagConstraints9 = ZeroGGridBag.constraints;
        Insets insets4 = new Insets(0, 10, 0, 0);
        GridBagConstraints gridBagConstraints10 = ZeroGGridBag.constraints;
        this.addWithConstraints(panel, 0, n, 0, 1, 2, insets4, 17, 1.0, 0.0);
        ++n;
        // The lower-bound and upper-bound checkboxes and their version editors share one row in
        // this nested panel.
        ZeroGPanel panel2 = new ZeroGPanel();
        ThemedCheckBox checkBox2 = this.checksLowerBoundBox;
        GridBagConstraints gridBagConstraints11 = ZeroGGridBag.constraints;
        Insets insets5 = new Insets(5, 10, 0, 0);
        GridBagConstraints gridBagConstraints12 = ZeroGGridBag.constraints;
        panel2.addWithConstraints(checkBox2, 0, 0, 1, 1, 0, insets5, 17, 0.0, 0.0);
        ComponentVersionCustomizer componentVersionCustomizer = this.lowerBoundCustomizer;
        GridBagConstraints gridBagConstraints13 = ZeroGGridBag.constraints;
        Insets insets6 = new Insets(0, 5, 0, 0);
        GridBagConstraints gridBagConstraints14 = ZeroGGridBag.constraints;
        panel2.addWithConstraints(componentVersionCustomizer, 1, 0, 1, 1, 0, insets6, 17, 1.0, 0.0);
        ThemedCheckBox checkBox3 = this.checksUpperBoundBox;
        GridBagConstraints gridBagConstraints15 = ZeroGGridBag.constraints;
        Insets insets7 = new Insets(5, 10, 0, 0);
        GridBagConstraints gridBagConstraints16 = ZeroGGridBag.constraints;
        panel2.addWithConstraints(checkBox3, 2, 0, 1, 1, 0, insets7, 17, 0.0, 0.0);
        ComponentVersionCustomizer componentVersionCustomizer2 = this.upperBoundCustomizer;
        GridBagConstraints gridBagConstraints17 = ZeroGGridBag.constraints;
        GridBagConstraints gridBagConstraints18 = ZeroGGridBag.constraints;
        Insets insets8 = new Insets(0, 5, 0, 0);
        GridBagConstraints gridBagConstraints19 = ZeroGGridBag.constraints;
        panel2.addWithConstraints(componentVersionCustomizer2, 3, 0, 0, 1, 0, insets8, 17, 1.0, 0.0);
        GridBagConstraints gridBagConstraints20 = ZeroGGridBag.constraints;
        GridBagConstraints gridBagConstraints21 = ZeroGGridBag.constraints;
        Insets insets9 = new Insets(0, 5, 0, 10);
        GridBagConstraints gridBagConstraints22 = ZeroGGridBag.constraints;
        this.addWithConstraints(panel2, 0, n, 0, 1, 0, insets9, 17, 1.0, 0.0);
        panel2.setBackground(DesignerColors.getPrimaryColor());
        ++n;
        ThemedLabel label2 = this.returnVariableLabel;
        GridBagConstraints gridBagConstraints23 = ZeroGGridBag.constraints;
        Insets insets10 = new Insets(5, 10, 0, 0);
        GridBagConstraints gridBagConstraints24 = ZeroGGridBag.constraints;
        this.addWithConstraints(label2, 0, n, 1, 1, 0, insets10, 18, 0.0, 1.0);
        ValidatedTextField field2 = this.returnVariableField;
        GridBagConstraints gridBagConstraints25 = ZeroGGridBag.constraints;
        GridBagConstraints gridBagConstraints26 = ZeroGGridBag.constraints;
        Insets insets11 = new Insets(5, 5, 0, 10);
        GridBagConstraints gridBagConstraints27 = ZeroGGridBag.constraints;
        this.addWithConstraints(field2, 1, n, 0, 1, 2, insets11, 18, 1.0, 1.0);
        ++n;
        ThemedLabel label3 = this.stateVariableLabel;
        GridBagConstraints gridBagConstraints28 = ZeroGGridBag.constraints;
        Insets insets12 = new Insets(5, 10, 0, 0);
        GridBagConstraints gridBagConstraints29 = ZeroGGridBag.constraints;
        this.addWithConstraints(label3, 0, n, 1, 1, 0, insets12, 18, 0.0, 1.0);
        ValidatedTextField field3 = this.failedMessageVariableField;
        GridBagConstraints gridBagConstraints30 = ZeroGGridBag.constraints;
        GridBagConstraints gridBagConstraints31 = ZeroGGridBag.constraints;
        Insets insets13 = new Insets(5, 5, 0, 10);
        GridBagConstraints gridBagConstraints32 = ZeroGGridBag.constraints;
        this.addWithConstraints(field3, 1, n, 0, 1, 2, insets13, 18, 1.0, 1.0);
        ++n;
        ThemedLabel label4 = this.failedMessageLabel;
        GridBagConstraints gridBagConstraints33 = ZeroGGridBag.constraints;
        GridBagConstraints gridBagConstraints34 = ZeroGGridBag.constraints;
        Insets insets14 = new Insets(5, 10, 0, 0);
        GridBagConstraints gridBagConstraints35 = ZeroGGridBag.constraints;
        this.addWithConstraints(label4, 0, n, 1, 0, 0, insets14, 18, 0.0, 1.0);
        ValidatedTextField field4 = this.failedMessageField;
        GridBagConstraints gridBagConstraints36 = ZeroGGridBag.constraints;
        GridBagConstraints gridBagConstraints37 = ZeroGGridBag.constraints;
        GridBagConstraints gridBagConstraints38 = ZeroGGridBag.constraints;
        Insets insets15 = new Insets(5, 5, 0, 10);
        GridBagConstraints gridBagConstraints39 = ZeroGGridBag.constraints;
        this.addWithConstraints(field4, 1, n, 0, 0, 2, insets15, 18, 1.0, 1.0);
    }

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
     * Each text field updates one dependency property. The new text is the value, and the old
     * value is always null.
     */
    public void handleEvent(ZGSimpleTextEvent event) {
        Object object = event.getSource();
        if (object == this.returnVariableField) {
            ((PropertyChangeManager)this.dependency.getInstaller().getPropertyChangeManager()).propertyChange(new PropertyChangeEvent(this.dependency, "matchingKeyFileReturnVariable", null, this.returnVariableField.getText()));
        } else if (object == this.keyFileField) {
            ((PropertyChangeManager)this.dependency.getInstaller().getPropertyChangeManager()).propertyChange(new PropertyChangeEvent(this.dependency, "keyFile", null, this.keyFileField.getText()));
        } else if (object == this.failedMessageVariableField) {
            ((PropertyChangeManager)this.dependency.getInstaller().getPropertyChangeManager()).propertyChange(new PropertyChangeEvent(this.dependency, "dependencyFailedMessageVariableName", null, this.failedMessageVariableField.getText()));
        } else if (object == this.failedMessageField) {
            ((PropertyChangeManager)this.dependency.getInstaller().getPropertyChangeManager()).propertyChange(new PropertyChangeEvent(this.dependency, "dependencyFailedMessage", null, this.failedMessageField.getText()));
        }
    }

    /**
     * Does nothing when no dependency is set. The enabled state of each version editor follows the
     * matching checks-bound flag of the dependency.
     */
    public void refreshFields() {
        if (this.dependency != null) {
            this.returnVariableField.setText(this.dependency.getMatchingKeyFileReturnVariable());
            boolean bl = this.dependency.getMatchesKeyFile();
            this.matchesKeyFileBox.setSelected(bl);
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
     * Toggling a bound checkbox first enables or disables its version editor to match, then
     * reports the new state.
     */
    public void actionPerformed(ActionEvent actionEvent) {
        Object object = actionEvent.getSource();
        if (object == this.matchesKeyFileBox) {
            ((PropertyChangeManager)this.dependency.getInstaller().getPropertyChangeManager()).propertyChange(new PropertyChangeEvent(this.dependency, "matchesKeyFile", null, new Boolean(this.matchesKeyFileBox.isSelected())));
        } else if (object == this.checksLowerBoundBox) {
            this.lowerBoundCustomizer.setEnabled(this.checksLowerBoundBox.isSelected());
            ((PropertyChangeManager)this.dependency.getInstaller().getPropertyChangeManager()).propertyChange(new PropertyChangeEvent(this.dependency, "checksLowerBound", null, new Boolean(this.checksLowerBoundBox.isSelected())));
        } else if (object == this.checksUpperBoundBox) {
            this.upperBoundCustomizer.setEnabled(this.checksUpperBoundBox.isSelected());
            ((PropertyChangeManager)this.dependency.getInstaller().getPropertyChangeManager()).propertyChange(new PropertyChangeEvent(this.dependency, "checksUpperBound", null, new Boolean(this.checksUpperBoundBox.isSelected())));
        }
    }

    /**
     * The height is fixed at preferredHeight. The width is the panel's current width, so only the
     * width can vary.
     */
    @Override
    public Dimension getSize() {
        Dimension dimension = super.getSize();
        return new Dimension(dimension.width, preferredHeight);
    }

    /**
     * The minimum, maximum and preferred sizes all reuse getSize(). A layout manager can therefore
     * stretch the panel sideways but never change its height.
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

/*
 * Base for the dashboards of native-package install actions. The constructor calls the subclass's
 * createComponents, which must create the chooser button, source group, progress option and text
 * field declared here. The panel is styled after that call. Every edit goes through propertyChange
 * to CustomizerPanel, which hands it to the project.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.swingutils.JZGButton;
import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;

import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;

import javax.swing.ButtonGroup;

import unnamed.CustomizerPanel;
import unnamed.DesignerFonts;
import unnamed.PanelStyler;
import unnamed.SimpleTextListener;
import unnamed.ThemedCheckBox;
import unnamed.ValidatedTextField;

/**
 * Base of the dashboards of the actions that install a native package: the subclass builds its
 * controls in createComponents (its own options on one row, createSubUI), including the package
 * chooser button, the source radio group and the progress dialog option and text that stand here;
 * this class stores the dialog text and hands each edit to the project.
 */
public abstract class AInstallNativePackage extends ActionDashboard implements ActionListener, SimpleTextListener {
    /**
     * Created by the subclass in createComponents; this class itself only reads
     * indeterminateTextField.
     */
    public JZGButton chooseButton;
    public ThemedCheckBox showIndeterminateCheckBox;
    public ValidatedTextField indeterminateTextField;
    public ButtonGroup sourceGroup;

    public AInstallNativePackage(String title) {
        super(title);
        setFont(DesignerFonts.defaultFont);
        // Runs before the subclass's field initialisers. A subclass field that has an initialiser
        // would overwrite whatever createComponents assigned to it.
        createComponents();
        PanelStyler.apply(panel);
    }

    public abstract void createComponents();

    /** Lays out the package kind's own options on the given row. */
    public abstract int createSubUI(int ySpot);

    public abstract String getNoBundledFileText();

    public abstract String getChooseTitle();

    public void textActionPerformed(ZGSimpleTextEvent textEvent) {
        if (textEvent.getSource() == indeterminateTextField) {
            // The old value is always null, and the target is the edited action.
            propertyChange(getAction(), "indeterminateDialogText", null, indeterminateTextField.getText());
        }
    }

    /** Hands an edit of the action to the project, which applies it and marks it changed. */
    public void propertyChange(Object source, String propertyName, Object oldValue, Object newValue) {
        CustomizerPanel.firePropertyChange(source, propertyName, oldValue, newValue);
    }

    /** As above; the flag marks a reset to the empty value, which is handed on like any edit. */
    public void propertyChange(Object source, String propertyName, Object oldValue, Object newValue, boolean reset) {
        // The reset flag is not used, so a reset takes the same path as any other edit.
        propertyChange(source, propertyName, oldValue, newValue);
    }

    public void propertyChange(PropertyChangeEvent e) {
    }

    /** Redraws the action tree, whose node shows the package's name. */
    public void updateParentView() {
        // refresh redraws the tree so that a changed package name shows on its node.
        refresh();
    }
}

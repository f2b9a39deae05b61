/*
 * Designer panel for an Exec action: one command-line text field and two check boxes, one for
 * waiting until the process ends and one for suppressing its first window. setup copies these
 * three values from the attached action. Afterwards, text events send the command line as
 * CommandLineArgs, and check-box clicks send the box's new state as WaitForProcess or
 * SuppressConsoleWindow, both through CustomizerPanel.firePropertyChange. Both handlers fill the
 * cached exec field from getAction() when setup has not run yet.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;
import com.zerog.ia.installer.actions.Exec;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import unnamed.ValidatedTextField;
import unnamed.ThemedLabel;
import unnamed.DesignerFonts;
import unnamed.PanelStyler;
import unnamed.CustomizerPanel;
import unnamed.ThemedCheckBox;
import unnamed.SimpleTextListener;

public class AExec extends ActionDashboard implements ActionListener, SimpleTextListener {

    // Fields
    public PropertyChangeSupport propertyChangeSupport = null;

    // Information
    public Exec exec;

    // Panel Components
    public ThemedLabel commandLineLabel;
    public ValidatedTextField commandLineField;
    public ThemedCheckBox waitCheckBox, suppressWindowCheckBox;

    /**
     * Creates the widgets before laying them out and wiring them, because both later steps use the
     * fields. Styling runs after every child is on super.panel.
     */
    public AExec() {
        super("Execute Command");
        setFont(DesignerFonts.defaultFont);
        createComponents();
        layoutComponents();
        addListeners();
        PanelStyler.apply(super.panel);
    }

    private void createComponents() {
        commandLineLabel = new ThemedLabel("Command-line:");
        commandLineField = new ValidatedTextField();
        waitCheckBox = new ThemedCheckBox("Suspend installation until process completes.");
        suppressWindowCheckBox = new ThemedCheckBox("Suppress first window (Windows only).");
    }

    /**
     * The label has its own row above the command-line field, which spans all columns because
     * width 0 equals GridBagConstraints.REMAINDER. The two check boxes follow in single rows, and
     * the trailing empty ThemedLabel with weights 1,1 takes the leftover space.
     */
    private void layoutComponents() {
        super.panel.addComponent(
            commandLineLabel,
            0, 0, 1, 1, GridBagConstraints.NONE,
            new Insets(0, 10, 0, 10),
            GridBagConstraints.WEST, 1, 0);
        super.panel.addComponent(
            commandLineField,
            0, 1, 0, 1, GridBagConstraints.HORIZONTAL,
            new Insets(0, 10, 0, 10),
            GridBagConstraints.CENTER, 1, 0);
        super.panel.addComponent(
            waitCheckBox,
            0, 2, 1, 1, GridBagConstraints.NONE,
            new Insets(10, 10, 0, 10),
            GridBagConstraints.NORTHWEST, 1, 0);
        super.panel.addComponent(
            suppressWindowCheckBox,
            0, 3, 1, 1, GridBagConstraints.NONE,
            new Insets(0, 10, 0, 10),
            GridBagConstraints.NORTHWEST, 1, 0);
        super.panel.addComponent(
            new ThemedLabel(),
            0, 3, 0, GridBagConstraints.REMAINDER, GridBagConstraints.BOTH,
            new Insets(10, 10, 10, 10),
            GridBagConstraints.CENTER, 1, 1);
    }

    private void addListeners() {
        commandLineField.addTextListener(this);
        waitCheckBox.addActionListener(this);
        suppressWindowCheckBox.addActionListener(this);
    }

    /**
     * Caches the action and loads its values. Setting a check box with setSelected fires no
     * ActionEvent in Swing, so loading does not write values back.
     */
    public void setup() {
        this.exec = (Exec) getAction();
        commandLineField.setText(exec.getCommandLineArgs());
        waitCheckBox.setSelected(exec.getWaitForProcess());
        suppressWindowCheckBox.setSelected(exec.getSuppressConsoleWindow());
    }

    /**
     * Sends the whole command-line text with null as the old value, and then refresh(). Text
     * events from other sources are ignored.
     */
    public void textActionPerformed(ZGSimpleTextEvent evt) {
        Component source = (Component) evt.getSource();

        if (this.exec == null) {
            this.exec = (Exec) getAction();
        }

        if (source == commandLineField) {
            CustomizerPanel.firePropertyChange(this.exec,
                    "CommandLineArgs", null,
                    commandLineField.getText());
            refresh();
        }
    }

    /**
     * Fills exec from getAction() if setup has not run yet, so the check-box branches always have
     * an action to write to.
     */
    public void actionPerformed(ActionEvent ae) {
        Component source = (Component) ae.getSource();

        if (this.exec == null) {
            this.exec = (Exec) getAction();
        }

        // isSelected already holds the state after the click, so the new value is sent. For
        // example, ticking the box sends true.
        if (source == waitCheckBox) {
            CustomizerPanel.firePropertyChange(this.exec,
                    "WaitForProcess", null,
                    new Boolean(waitCheckBox.isSelected()));
        } else if (source == suppressWindowCheckBox) {
            CustomizerPanel.firePropertyChange(this.exec,
                    "SuppressConsoleWindow", null,
                    new Boolean(suppressWindowCheckBox.isSelected()));
        }
    }

    // PropertyChangeSupport methods.

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        // Listeners are kept only once propertyChangeSupport has been set; while it is null, the
        // call is ignored.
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

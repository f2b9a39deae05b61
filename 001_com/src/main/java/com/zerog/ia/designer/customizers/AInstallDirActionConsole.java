/*
 * Builds the console version of the install-folder editor, with title and prompt fields and a text
 * area for instructions. Each is forwarded to the action under its property name when edited. The
 * constructors create, lay out, wire and style the widgets in that order. setup caches the action
 * and fills the widgets from it. textActionPerformed then reports edits against that cached
 * action, so setup has to run before the first edit arrives.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;
import com.zerog.ia.installer.actions.InstallDirActionConsole;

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
import unnamed.TextAreaScrollPane;

/**
 * A dashboard for editing the install directory console action.
 */
public class AInstallDirActionConsole extends ActionDashboard implements SimpleTextListener {

    public PropertyChangeSupport propertyChangeSupport = null;

    /**
     * Captions, the note about leaving text blank, and the platform note.
     */
    public ThemedLabel titleLabel, instructionsLabel, promptLabel, blankNoteLabel, platformNoteLabel;
    public ValidatedTextField titleField, promptField;
    public TextAreaScrollPane additionalTextField;
    public InstallDirActionConsole action;
    /**
     * Caption texts read by initComponents; field initializers run before the constructor body, so
     * they are set before the labels are built.
     */
    public String
            titleText = "Title:",
            promptText = "Prompt:",
            instructionsText = "Instructions:";

    /**
     * constructor
     */
    public AInstallDirActionConsole(String title) {
        super(title);
        setFont(DesignerFonts.defaultFont);

        initComponents();
        layoutComponents();
        addListeners();
        PanelStyler.apply(super.panel);
    }//constructor

    /**
     * Supplies the default heading for the console install-folder dashboard.
     */
    public AInstallDirActionConsole() {
        this("Console: Choose Install Folder");
    }

    private void initComponents() {

        titleLabel = new ThemedLabel(titleText);
        promptLabel = new ThemedLabel(promptText);
        instructionsLabel = new ThemedLabel(instructionsText);
        blankNoteLabel = new ThemedLabel("Note: Leave blank to not show the text during installation");
        titleField = new ValidatedTextField();
        promptField = new ValidatedTextField();
        // Starts with empty text until setup loads the action's instructions.
        additionalTextField = new TextAreaScrollPane("", 1, 20);
        platformNoteLabel =
                new ThemedLabel(
                        "NOTE: default Installation Directories can be set in the Platforms task."
                );
    }//initComponents

    /**
     * Rows: title at 0, instructions at 1, blank note at 2 under the text area, prompt at 3,
     * platform note at 4 spanning both columns, spacer at 5.
     */
    private void layoutComponents() {

        int top = 3;
        int row = 0;

        super.panel.addComponent(titleLabel, 0, row, 1, 1, GridBagConstraints.NONE, new Insets(10, 10, 10, 0), GridBagConstraints.WEST, 0, 0);
        super.panel.addComponent(titleField, 1, row, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 10), GridBagConstraints.WEST, 1, 0);

        row++;
        super.panel.addComponent(instructionsLabel, 0, row, 1, 1, GridBagConstraints.NONE, new Insets(top, 10, 10, 0), GridBagConstraints.NORTHWEST, 0, 0);
        // The text area and the last-row spacer both have weighty 1, so spare height is shared
        // between them.
        super.panel.addComponent(additionalTextField, 1, row, 0, 1, GridBagConstraints.BOTH, new Insets(top, 0, 0, 10), GridBagConstraints.WEST, 1, 1);

        row++;
        super.panel.addComponent(blankNoteLabel, 1, row, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.NORTHWEST, 0, 0);

        row++;
        super.panel.addComponent(promptLabel, 0, row, 1, 1, GridBagConstraints.NONE, new Insets(top, 10, 0, 0), GridBagConstraints.WEST, 0, 0);
        super.panel.addComponent(promptField, 1, row, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(top, 0, 0, 10), GridBagConstraints.WEST, 1, 0);

        row++;
        super.panel.addComponent(platformNoteLabel, 0, row, 2, 1, GridBagConstraints.NONE, new Insets(top, 10, 0, 10), GridBagConstraints.WEST, 0, 0);

        row++;
        super.panel.addComponent(new Spacer(), 0, row, 0, 0, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 1, 1);
    }

    private void addListeners() {

        titleField.addTextListener(this);
        // The text area takes a text-change listener and the fields a text listener; all three end
        // in textActionPerformed.
        additionalTextField.addTextChangeListener(this);
        promptField.addTextListener(this);
    }//addListeners

    public void setup() {

        // Cached here because textActionPerformed uses this field and does not fetch the action
        // itself.
        action = (InstallDirActionConsole) getAction();
        titleField.setText(action.getStepTitle());
        promptField.setText(action.getPrompt());
        additionalTextField.setText(action.getAdditionalText());

    }//setup()

    /**
     * Only a title change calls refresh; prompt and instructions edits are forwarded without it.
     */
    public void textActionPerformed(ZGSimpleTextEvent e) {

        Component source = (Component) e.getSource();

        if (source == titleField) {
            CustomizerPanel.firePropertyChange(
                    action,
                    "stepTitle",
                    null,
                    titleField.getText()
            );
            refresh();
        }
        else if (source == promptField) {
            CustomizerPanel.firePropertyChange(
                    action,
                    "prompt",
                    null,
                    promptField.getText()
            );
        }
        else if (source == additionalTextField) {
            CustomizerPanel.firePropertyChange(
                    action,
                    "additionalText",
                    null,
                    additionalTextField.getText()
            );
        }
    }//textActionPerformed

    /**
     * Forwards only while propertyChangeSupport is non-null.
     */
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
}

/*
 * Builds and runs the designer panel that edits an ExecuteScript action. The constructor creates
 * the labels, text fields and checkboxes, places them on the grid, subscribes the panel to their
 * events and then styles the panel. setup() copies the action's values into the controls, showing
 * resource-bundle placeholder text where the comment, script or dialog label is blank. It enables
 * the output-variable fields and the console and dialog options only while waiting for the process
 * is selected. Each user edit fires a property change named for the edited property, and every
 * checkbox handler calls setup() again so dependent controls follow the action's new state.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;

import com.zerog.ia.installer.actions.ExecuteScript;
import com.zerog.ia.installer.util.IAStatement;
import com.zerog.util.IAResourceBundle;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import unnamed.PanelStyler;
import unnamed.ThemedCheckBox;
import unnamed.DesignerColors;
import unnamed.DesignerFonts;
import unnamed.ThemedLabel;
import unnamed.Spacer;
import unnamed.TextAreaScrollPane;
import unnamed.ValidatedTextField;
import unnamed.GridBagPanel;
import unnamed.SimpleTextListener;

/**
 * Acts as ActionListener for its checkboxes and as SimpleTextListener for its text controls, and
 * tells sources apart by object identity.
 */
public class AExecuteScript extends ActionDashboard implements ActionListener, SimpleTextListener {
    /**
     * Null until setup() first runs; the handlers that fire changes against this field or read its
     * getters rely on setup() having been called.
     */
    private ExecuteScript action = null;
    private ThemedLabel scriptLabel;
    private ThemedLabel commentLabel;
    private ThemedLabel titleLabel;
    private TextAreaScrollPane scriptArea;
    private ValidatedTextField commentField;
    private ValidatedTextField titleField;
    private ThemedCheckBox waitCheckBox;
    private ThemedCheckBox pleaseWaitCheckBox;
    private ThemedCheckBox indeterminateDialogCheckBox;
    private ValidatedTextField dialogLabelField;
    private ThemedLabel stdoutVarLabel;
    private ThemedLabel stderrVarLabel;
    private ThemedLabel exitCodeVarLabel;
    private ValidatedTextField stdoutVarField;
    private ValidatedTextField stderrVarField;
    private ValidatedTextField exitCodeVarField;
    private PropertyChangeSupport propertyChangeSupport = null;
    private ThemedCheckBox substituteUnknownCheckBox;
    private boolean initialized = false;

    /**
     * The order matters: components must exist before layoutComponents adds them, and listeners
     * are attached only once every control has been built.
     */
    public AExecuteScript() {
        super(IAResourceBundle.getValue("Designer.Customizer.AExecuteScript.executeScript"));
        setFont(DesignerFonts.defaultFont);
        this.createComponents();
        this.layoutComponents();
        this.registerListeners();
        // Styling runs last, so the panel it is applied to already holds every control.
        PanelStyler.apply(panel);
    }

    /**
     * Fills the #INSTALL_TYPE# slot of the wait-checkbox template with the localized word for
     * installation, or for uninstallation when uninstall is true.
     */
    private String suspendMessage(boolean uninstall) {
        String replaceContent = IAResourceBundle.getValue("Designer.Customizer.installation");

        if (uninstall) {
            replaceContent = IAResourceBundle.getValue("Designer.Customizer.uninstallation");
        }

        IAStatement s = new IAStatement(IAResourceBundle.getValue("Designer.Customizer.AExec.suspendInstallationUntilProcessCompletes"));
        s.setVariable("#INSTALL_TYPE#", replaceContent);
        return s.toString();
    }

    /**
     * Reloads every control from the action returned by getAction(); the checkbox handlers call it
     * again after each change.
     */
    public void setup() {
        this.action = (ExecuteScript) getAction();
        String comment = this.action.getComment();
        // A null, empty or whitespace-only comment counts as unset, and the placeholder is shown
        // in blue so it stands apart from real content.
        if (comment != null && !comment.trim().equals("")) {
            this.commentField.setText(comment);
            this.commentField.setForeground(DesignerColors.getTextColor());
        } else {
            this.commentField.setText(IAResourceBundle.getValue("Designer.Customizer.AExecuteScript.noCommentSpecified"));
            this.commentField.setForeground(Color.blue);
        }

        String script = this.action.getScript();
        // A blank script is treated the same way as a blank comment: blue placeholder text in
        // place of the script.
        if (script != null && !script.trim().equals("")) {
            this.scriptArea.setText(script);
            this.scriptArea.setForeground(DesignerColors.getTextColor());
        } else {
            this.scriptArea.setText(IAResourceBundle.getValue("Designer.Customizer.AExecuteScript.noScriptTextSpecified"));
            this.scriptArea.setForeground(Color.blue);
        }

        String title = this.action.getTitle();
        // Unlike the comment and the script, a blank title falls back to a default title drawn in
        // the normal text colour.
        if (title != null && !title.trim().equals("")) {
            this.titleField.setText(title);
            this.titleField.setForeground(DesignerColors.getTextColor());
        } else {
            this.titleField.setText(IAResourceBundle.getValue("Execute.script.title"));
            this.titleField.setForeground(DesignerColors.getTextColor());
        }

        boolean b = this.action.getWaitForProcess();
        // Uninstall-phase actions get the uninstallation wording; otherwise the label keeps the
        // installation wording set in createComponents.
        if (this.getInstaller().getAllUninstallActions().contains(this.action)) {
            this.waitCheckBox.setText(suspendMessage(true));
        }
        this.waitCheckBox.setSelected(b);
        // The output-variable labels and fields and the please-wait option are enabled to match
        // the wait checkbox that was just set from b.
        this.stdoutVarLabel.setEnabled(this.waitCheckBox.isSelected());
        this.stdoutVarField.setEnabled(this.waitCheckBox.isSelected());
        this.stderrVarLabel.setEnabled(this.waitCheckBox.isSelected());
        this.stderrVarField.setEnabled(this.waitCheckBox.isSelected());
        this.exitCodeVarLabel.setEnabled(this.waitCheckBox.isSelected());
        this.exitCodeVarField.setEnabled(this.waitCheckBox.isSelected());
        this.pleaseWaitCheckBox.setEnabled(this.waitCheckBox.isSelected());
        // An option shows as selected only when waiting is on as well; for example, with b false
        // and getPleaseWaitConsole() true the box still shows unchecked.
        this.pleaseWaitCheckBox.setSelected(b && this.action.getPleaseWaitConsole());
        this.indeterminateDialogCheckBox.setSelected(b && this.action.getShowIndeterminateDialog());
        this.indeterminateDialogCheckBox.setEnabled(b);
        // The dialog label text can be edited only while waiting is on and the indeterminate
        // dialog is selected.
        this.dialogLabelField.setEnabled(b && this.action.getShowIndeterminateDialog());
        // A blank dialog label shows blue placeholder text, as the comment and script fields do.
        String dialogText = this.action.getDialogLabel();
        if (dialogText != null && !dialogText.trim().equals("")) {
            this.dialogLabelField.setText(dialogText);
            this.dialogLabelField.setForeground(DesignerColors.getTextColor());
        } else {
            this.dialogLabelField.setText(IAResourceBundle.getValue("Designer.Customizer.AExecuteScript.noDialogMessageText"));
            this.dialogLabelField.setForeground(Color.blue);
        }

        // The variable fields get the action's raw values, with no placeholder for empty ones.
        this.stdoutVarField.setText(this.action.getStdoutVar());
        this.stderrVarField.setText(this.action.getStderrVar());
        this.exitCodeVarField.setText(this.action.getExitCodeVar());
        this.substituteUnknownCheckBox.setSelected(this.action.isSubstituteUnknownVariable());
    }

    /**
     * Builds every control with its localized caption; layout and listeners are added later by the
     * constructor.
     */
    private void createComponents() {
        this.scriptLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.script") + " ");
        this.commentLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.comment") + " ");
        this.commentField = new ValidatedTextField("");
        this.scriptArea = new TextAreaScrollPane();
        this.titleLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.title"));
        this.titleField = new ValidatedTextField();
        this.substituteUnknownCheckBox = new ThemedCheckBox(IAResourceBundle.getValue("Designer.Customizer.AExec.doNotSubstituteUnknownVariable"));
        // The wait checkbox starts with the installation wording; setup() swaps it for
        // uninstall-phase actions.
        this.waitCheckBox = new ThemedCheckBox(this.suspendMessage(false));
        this.pleaseWaitCheckBox = new ThemedCheckBox(IAResourceBundle.getValue("Designer.Customizer.AExecuteScript.showpleasewaitinconsolemode"));
        this.indeterminateDialogCheckBox = new ThemedCheckBox(IAResourceBundle.getValue("Designer.Customizer.AExec.showIndeterminateDialog"));
        this.dialogLabelField = new ValidatedTextField();
        this.stderrVarLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.AExec.stderrVarL"));
        this.stderrVarField = new ValidatedTextField();
        this.stdoutVarLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.AExec.stdoutVarL"));
        this.stdoutVarField = new ValidatedTextField();
        this.exitCodeVarLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.AExec.exitVarL"));
        this.exitCodeVarField = new ValidatedTextField();
        this.pleaseWaitCheckBox.setEnabled(true);
        // The output-variable controls start disabled until setup() enables them according to the
        // wait setting.
        this.stderrVarLabel.setEnabled(false);
        this.stderrVarField.setEnabled(false);
        this.stdoutVarLabel.setEnabled(false);
        this.stdoutVarField.setEnabled(false);
        this.exitCodeVarLabel.setEnabled(false);
        this.exitCodeVarField.setEnabled(false);
    }

    /**
     * A width or height of 0 is GridBagConstraints.REMAINDER, so that cell fills the rest of its
     * row or column.
     */
    private void layoutComponents() {
        // Two-column grid of variable labels and fields; only the field column has weightx 1.0, so
        // it takes all extra width.
        GridBagPanel variablesPanel = new GridBagPanel();
        variablesPanel.add(this.stdoutVarLabel, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), GridBagConstraints.WEST, 0.0, 0.0);
        variablesPanel.add(this.stdoutVarField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), GridBagConstraints.WEST, 1.0, 0.0);
        variablesPanel.add(this.stderrVarLabel, 0, 1, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), GridBagConstraints.WEST, 0.0, 0.0);
        variablesPanel.add(this.stderrVarField, 1, 1, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), GridBagConstraints.WEST, 1.0, 0.0);
        variablesPanel.add(this.exitCodeVarLabel, 0, 2, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), GridBagConstraints.WEST, 0.0, 0.0);
        variablesPanel.add(this.exitCodeVarField, 1, 2, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), GridBagConstraints.WEST, 1.0, 0.0);
        // One row holding the dialog checkbox, its label field and the please-wait checkbox;
        // weights 1.0 and 2.0 split spare width one to two between the field and the please-wait
        // box.
        GridBagPanel waitPanel = new GridBagPanel();
        waitPanel.add(this.indeterminateDialogCheckBox, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);
        waitPanel.add(this.dialogLabelField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), GridBagConstraints.WEST, 1.0, 0.0);
        waitPanel.add(this.pleaseWaitCheckBox, 2, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), GridBagConstraints.WEST, 2.0, 0.0);
        // Each main-panel row is added and then followed by ++row, so inserting a row needs only a
        // new add and increment.
        int row = 0;
        this.panel.add(this.titleLabel, 0, row, 1, 1, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);
        this.panel.add(this.titleField, 1, row, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 10), GridBagConstraints.WEST, 1.0, 0.0);
        ++row;
        this.panel.add(this.commentLabel, 0, row, 1, 1, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);
        this.panel.add(this.commentField, 1, row, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 10), GridBagConstraints.WEST, 1.0, 0.0);
        ++row;
        // The script label spans the whole row, and the script area sits on the row below it.
        this.panel.add(this.scriptLabel, 0, row, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), GridBagConstraints.WEST, 1.0, 0.0);
        ++row;
        // The script area is the only cell with weighty 1.0 and fill BOTH, so it takes all spare
        // vertical space.
        this.panel.add(this.scriptArea, 1, row, 0, 1, GridBagConstraints.BOTH, new Insets(5, 5, 0, 10), GridBagConstraints.WEST, 1.0, 1.0);
        ++row;
        this.panel.add(this.substituteUnknownCheckBox, 0, row, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(3, 5, 0, 10), GridBagConstraints.WEST, 1.0, 0.0);
        ++row;
        this.panel.add(this.waitCheckBox, 0, row, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(3, 5, 0, 10), GridBagConstraints.WEST, 1.0, 0.0);
        ++row;
        // The left inset of 25 indents the wait-dependent panels beneath the wait checkbox.
        this.panel.add(waitPanel, 0, row, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(3, 25, 0, 10), GridBagConstraints.WEST, 1.0, 0.0);
        ++row;
        // The variables panel keeps the 25-pixel left indent and adds a 5-pixel bottom margin
        // below the last row of fields.
        this.panel.add(variablesPanel, 0, row, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 25, 5, 5), GridBagConstraints.NORTHEAST, 1.0, 0.0);
        ++row;
        // The spacer closes the grid, taking the rest of both the row and the column.
        this.panel.add(new Spacer(), 0, row, 0, 0, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 10, 10), GridBagConstraints.WEST, 1.0, 0.0);
    }

    /**
     * Checkboxes report to actionPerformed; the script area and the text fields register this
     * panel as their text listener.
     */
    private void registerListeners() {
        this.scriptArea.addTextChangeListener(this);
        this.commentField.addTextListener(this);
        this.waitCheckBox.addActionListener(this);
        this.pleaseWaitCheckBox.addActionListener(this);
        this.indeterminateDialogCheckBox.addActionListener(this);
        this.dialogLabelField.addTextListener(this);
        this.stdoutVarField.addTextListener(this);
        this.stderrVarField.addTextListener(this);
        this.exitCodeVarField.addTextListener(this);
        this.substituteUnknownCheckBox.addActionListener(this);
        this.titleField.addTextListener(this);
    }

    public void actionPerformed(ActionEvent e) {
        Object obj = e.getSource();
        // The wait toggle reports its state, updates the dependent controls, and then setup()
        // re-derives them from the action's values.
        if (obj == this.waitCheckBox) {
            firePropertyChange(this.bean, "waitForProcess", null, new Boolean(this.waitCheckBox.isSelected()));
            this.stdoutVarLabel.setEnabled(this.waitCheckBox.isSelected());
            this.stdoutVarField.setEnabled(this.waitCheckBox.isSelected());
            this.stderrVarLabel.setEnabled(this.waitCheckBox.isSelected());
            this.stderrVarField.setEnabled(this.waitCheckBox.isSelected());
            this.exitCodeVarLabel.setEnabled(this.waitCheckBox.isSelected());
            this.exitCodeVarField.setEnabled(this.waitCheckBox.isSelected());
            this.pleaseWaitCheckBox.setEnabled(this.waitCheckBox.isSelected());
            this.pleaseWaitCheckBox.setSelected(this.waitCheckBox.isSelected());
            this.setup();
        } else if (obj == this.indeterminateDialogCheckBox) {
            // After the indeterminate-dialog change is reported, setup() enables or disables the
            // dialog label field to match.
            firePropertyChange(this.bean, "showIndeterminateDialog", null, new Boolean(this.indeterminateDialogCheckBox.isSelected()));
            this.setup();
        } else if (obj == this.pleaseWaitCheckBox) {
            // The please-wait and substitute options are reported against action rather than bean.
            firePropertyChange(this.action, "pleaseWaitConsole", null, new Boolean(this.pleaseWaitCheckBox.isSelected()));
            this.setup();
        } else if (obj == this.substituteUnknownCheckBox) {
            firePropertyChange(this.action, "substituteUnknownVariable", null, new Boolean(this.substituteUnknownCheckBox.isSelected()));
            this.setup();
        }
    }

    /**
     * Each text control maps to one property name; an edit also switches the control from blue
     * placeholder colour to the normal text colour.
     */
    public void textActionPerformed(ZGSimpleTextEvent tae) {
        Object obj = tae.getSource();
        if (obj == this.scriptArea) {
            firePropertyChange(this.bean, "script", null, this.scriptArea.getText());
            this.scriptArea.setForeground(DesignerColors.getTextColor());
            this.repaintOwner(null);
        } else if (obj == this.commentField) {
            firePropertyChange(this.bean, "comment", null, this.commentField.getText());
            this.commentField.setForeground(DesignerColors.getTextColor());
            this.refresh();
        } else if (obj == this.dialogLabelField) {
            firePropertyChange(this.bean, "dialogLabel", null, this.dialogLabelField.getText());
            this.dialogLabelField.setForeground(DesignerColors.getTextColor());
        } else if (obj == this.stdoutVarField) {
            // The three variable fields pass the action's current value as the old value, while
            // the other branches pass null.
            firePropertyChange(this.action, "stdoutVar", this.action.getStdoutVar(), this.stdoutVarField.getText());
        } else if (obj == this.stderrVarField) {
            firePropertyChange(this.action, "stderrVar", this.action.getStderrVar(), this.stderrVarField.getText());
        } else if (obj == this.exitCodeVarField) {
            firePropertyChange(this.action, "exitCodeVar", this.action.getExitCodeVar(), this.exitCodeVarField.getText());
        } else if (obj == this.titleField) {
            firePropertyChange(this.action, "title", null, this.titleField.getText());
            this.titleField.setForeground(DesignerColors.getTextColor());
            this.repaintOwner(null);
        }

    }

    /**
     * The listener is added only when propertyChangeSupport is non-null; otherwise the call does
     * nothing.
     */
    public void addPropertyChangeListener(PropertyChangeListener newListener) {
        if (this.propertyChangeSupport != null) {
            this.propertyChangeSupport.addPropertyChangeListener(newListener);
        }

    }

    /**
     * Incoming property change events cause no update to this panel.
     */
    public void propertyChange(PropertyChangeEvent evt) {
    }

    /**
     * The listener is removed only when propertyChangeSupport is non-null, as in
     * addPropertyChangeListener.
     */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        if (this.propertyChangeSupport != null) {
            this.propertyChangeSupport.removePropertyChangeListener(listener);
        }

    }
}

/*
 * Edits the settings of an Exec action in the designer: command line, title, wait-for-process
 * options, an indeterminate dialog, variables for stdout, stderr and exit code, console window
 * suppression and variable substitution. The constructor builds the widgets, lays them out row by
 * row in displaySpace and registers this object on every one. setup copies the action's values
 * into the widgets and sets which ones are enabled. Text and checkbox events write single
 * properties back through the four-argument propertyChange, and most checkbox events then call
 * setup again so dependent widgets follow the stored values.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.TaskCustomizer;
import com.zerog.ia.installer.actions.Exec;
import com.zerog.ia.installer.util.IAStatement;
import com.zerog.util.IAResourceBundle;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import unnamed.CheckBox;
import unnamed.PanelSupport;
import unnamed.SubPanel;
import unnamed.TextEvent;
import unnamed.TextInput;
import unnamed.TextLabel;
import unnamed.TextListener;
import unnamed.UiColors;
import unnamed.UiFonts;

public class AExec extends ActionDashboard implements ActionListener,
						      TextListener {

    private TextLabel   commandLineLabel;
    private TextInput   commandLineInput;

    private CheckBox    waitCheckBox;
    private CheckBox    suppressWindowCheckBox;

    private PropertyChangeSupport changeSupport = null;
    
    public TextLabel optionsLabel;

    private CheckBox indeterminateDialogCheckBox;
    private TextInput dialogLabelInput;
    private TextLabel stdoutLabel;
    private TextLabel stderrLabel;
    private TextLabel exitCodeLabel;
    private TextInput stdoutVarInput;
    private TextInput stderrVarInput;
    private TextInput exitCodeVarInput;
    /**
     * Cached action being edited; filled by setup, or lazily by either event handler if an event
     * arrives first.
     */
    private Exec exec;
    private CheckBox substituteVariablesCheckBox;
    private CheckBox pleaseWaitCheckBox;
    private TextLabel titleLabel;
    private TextInput titleInput;
    private boolean inUninstallTask = false;

    /**
     * The order matters: layout and listener registration dereference the fields that
     * createComponents assigns. PanelSupport sees displaySpace only after all rows are added.
     */
    public AExec () {
	super (Exec.DESCRIPTION);
	setFont (UiFonts.defaultFont);
	createComponents ();
	layoutComponents ();
	addListeners ();	
	PanelSupport.initialize(displaySpace);
    }

    /**
     * Picks the installation or uninstallation wording and substitutes it for the #INSTALL_TYPE#
     * placeholder in the suspend-until-complete template. For example, with isUninstall true the
     * uninstallation text replaces the placeholder.
     */
    private String buildWaitStatement(boolean isUninstall) {
	String installationText = IAResourceBundle.getValue("Designer.Customizer.installation");
	if (isUninstall) {
	    installationText = IAResourceBundle.getValue("Designer.Customizer.uninstallation");
	}
	IAStatement is = new IAStatement(IAResourceBundle.getValue("Designer.Customizer.AExec.suspendInstallationUntilProcessCompletes"));
	is.setVariable("#INSTALL_TYPE#", installationText);
	return is.toString();
    }

    private void createComponents () {
	commandLineLabel               = new TextLabel
	    (IAResourceBundle.getValue("Designer.Customizer.AExec.commandLine"));
	commandLineInput               = new TextInput();

	// Starts with the installation wording; setup swaps in the uninstallation wording for
	// uninstall actions.
	waitCheckBox                   = new CheckBox
            (buildWaitStatement(false));
	pleaseWaitCheckBox             = new CheckBox
	    (IAResourceBundle.getValue("Designer.Customizer.AExecuteScript.showpleasewaitinconsolemode"));
		   
	substituteVariablesCheckBox        = new CheckBox
	    (IAResourceBundle.getValue("Designer.Customizer.AExec.doNotSubstituteUnknownVariable"));
	suppressWindowCheckBox         = new CheckBox
	    (IAResourceBundle.getValue("Designer.Customizer.AExec.suppressFirstWindow"));

	
        optionsLabel               = new TextLabel(IAResourceBundle.getValue("Designer.Customizer.options"));
	indeterminateDialogCheckBox    = new CheckBox
	    (IAResourceBundle.getValue("Designer.Customizer.AExec.showIndeterminateDialog"));
	dialogLabelInput               = new TextInput();
	titleLabel = new TextLabel(IAResourceBundle.getValue("Designer.Customizer.title"));
	titleInput = new TextInput();

	stderrLabel                  = new TextLabel(IAResourceBundle.getValue("Designer.Customizer.AExec.stderrVarL"));
	stderrVarInput               = new TextInput();
	stdoutLabel                  = new TextLabel(IAResourceBundle.getValue("Designer.Customizer.AExec.stdoutVarL"));
	stdoutVarInput               = new TextInput();
	exitCodeLabel               = new TextLabel(IAResourceBundle.getValue("Designer.Customizer.AExec.exitVarL"));
	exitCodeVarInput               = new TextInput();

	// A new checkbox is unselected, so please-wait and the three output-variable rows start
	// disabled until setup finds that the action waits.
	pleaseWaitCheckBox.setEnabled(waitCheckBox.isSelected());
	stderrLabel.setEnabled(false);
	stderrVarInput.setEnabled(false);
	stdoutLabel.setEnabled(false);
	stdoutVarInput.setEnabled(false);	
	exitCodeLabel.setEnabled(false);
	exitCodeVarInput.setEnabled(false);
    }

    private void layoutComponents () {
	// Each row places a label in column 0 and its input in column 1. Entries with 0 in the width
	// slot match GridBagConstraints.REMAINDER and so close their row.
	int targetRow = 0;

	// Groups the indeterminate-dialog checkbox, its message input and the please-wait checkbox on
	// one line; only the message input stretches horizontally.
	SubPanel dialogPanel = new SubPanel();
	dialogPanel.add(indeterminateDialogCheckBox, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 0, 0);
	dialogPanel.add(dialogLabelInput, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), GridBagConstraints.WEST, 1, 0);
	dialogPanel.add(pleaseWaitCheckBox, 2, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), GridBagConstraints.WEST, 2, 0);

	displaySpace.add (titleLabel, 0, targetRow, 1, 1,
			  GridBagConstraints.NONE,
			  new Insets (10, 10, 0, 0),
			  GridBagConstraints.WEST,
			  0, 0);
	displaySpace.add (titleInput, 1, targetRow, 0, 1,
			  GridBagConstraints.HORIZONTAL,
			  new Insets (10, 5, 0, 10),
			  GridBagConstraints.WEST,
			  1, 0);
	targetRow++;

	displaySpace.add (commandLineLabel, 0, targetRow, 1, 1,
			  GridBagConstraints.NONE,
			  new Insets (10, 10, 0, 0),
			  GridBagConstraints.WEST,
			  0, 0);
	displaySpace.add (commandLineInput, 1, targetRow, 0, 1,
			  GridBagConstraints.HORIZONTAL, 
			  new Insets (10, 5, 0, 10),
			  GridBagConstraints.WEST,
			  1, 0);
	targetRow++;
	
	displaySpace.add (new TextLabel(IAResourceBundle.getValue("Designer.Customizer.options")), 0, targetRow, 0, 1,
			  GridBagConstraints.HORIZONTAL, 
			  new Insets (10, 10, 0, 10),
			  GridBagConstraints.WEST,
			  1, 0);
	targetRow++;


	displaySpace.add (substituteVariablesCheckBox, 0, targetRow, 0, 1,
			  GridBagConstraints.HORIZONTAL,
			  new Insets (3, 30, 0, 10),
			  GridBagConstraints.WEST,
			  1, 0);
	targetRow++;

	displaySpace.add (waitCheckBox, 0, targetRow, 0, 1,
			  GridBagConstraints.HORIZONTAL,
			  new Insets (3, 30, 0, 10),
			  GridBagConstraints.WEST,
			  1, 0);
	targetRow++;

	// A left inset of 50 against 30 for the checkboxes above indents the rows that depend on the
	// wait option.
	displaySpace.add (dialogPanel, 0, targetRow, 0, 1,
			  GridBagConstraints.HORIZONTAL,
			  new Insets (3, 50, 0, 10),
			  GridBagConstraints.WEST,
			  1, 0);
	targetRow++;

	displaySpace.add (stdoutLabel, 0, targetRow, 1, 1,
			  GridBagConstraints.NONE,
			  new Insets (5, 50, 0, 5),
			  GridBagConstraints.WEST,
			  0, 0);
	displaySpace.add (stdoutVarInput, 1, targetRow, 0, 1,
			  GridBagConstraints.HORIZONTAL,
			  new Insets (5, 5, 0, 10),
			  GridBagConstraints.WEST,
			  1, 0);
	targetRow++;

	displaySpace.add (stderrLabel, 0, targetRow, 1, 1,
			  GridBagConstraints.NONE,
			  new Insets (5, 50, 0, 5),
			  GridBagConstraints.WEST,
			  0, 0);
	displaySpace.add (stderrVarInput, 1, targetRow, 0, 1,
			  GridBagConstraints.HORIZONTAL,
			  new Insets (5, 5, 0, 10),
			  GridBagConstraints.WEST,
			  1, 0);
	targetRow++;

	displaySpace.add (exitCodeLabel, 0, targetRow, 1, 1,
			  GridBagConstraints.NONE,
			  new Insets (5, 50, 0, 5),
			  GridBagConstraints.WEST,
			  0, 0);
	displaySpace.add (exitCodeVarInput, 1, targetRow, 0, 1,
			  GridBagConstraints.HORIZONTAL,
			  new Insets (5, 5, 0, 10),
			  GridBagConstraints.WEST,
			  1, 0);
	targetRow++;

	displaySpace.add (suppressWindowCheckBox, 0, targetRow, 0, 1,
			  GridBagConstraints.HORIZONTAL,
			  new Insets (5, 30, 0, 10),
			  GridBagConstraints.WEST,
			  1, 0);
	targetRow++;

	// empty filler that takes up the remaining space
	displaySpace.add (new TextLabel (), 0, targetRow, 0, 0,
			  GridBagConstraints.BOTH,
			  new Insets (10, 0, 0, 0),
			  GridBagConstraints.WEST,
			  1, 1);
    }

    /**
     * Text inputs report to textActionPerformed and checkboxes to actionPerformed; both dispatch
     * on the event source.
     */
    private void addListeners () {
	commandLineInput.addTextListener (this);
	waitCheckBox.addActionListener (this);
	pleaseWaitCheckBox.addActionListener (this);
	suppressWindowCheckBox.addActionListener (this);
	indeterminateDialogCheckBox.addActionListener (this);
	dialogLabelInput.addTextListener (this);
	titleInput.addTextListener (this);
	stdoutVarInput.addTextListener (this);
	stderrVarInput.addTextListener (this);
	exitCodeVarInput.addTextListener (this);
	substituteVariablesCheckBox.addActionListener (this);
    }
    
    /**
     * Reloads every widget from the action; the event handlers also call this after most checkbox
     * changes.
     */
    public void setup () {
	exec = (Exec) getAction ();

	// uninstall actions get the uninstallation wording
	if (getInstaller().getAllUninstallActions().contains(exec)) {
	    // The action's membership in the installer's uninstall action list decides the wording,
	    // not the task this panel sits in.
	    waitCheckBox.setText(buildWaitStatement(true));
	} 

	// Use the setup method to sync CB with data
	String cmdLine = exec.getCommandLineArgs();
	if (cmdLine == null || cmdLine.trim().equals("")) {
	    // Empty or blank command lines show Exec.NONE_YET in hint colour as a placeholder.
	    commandLineInput.setText (Exec.NONE_YET);
	    commandLineInput.setForeground (UiColors.getHintColor ());
	} else {
	    commandLineInput.setText (cmdLine);
	    commandLineInput.setForeground (UiColors.getTextColor ());
	}

	suppressWindowCheckBox.setSelected (exec.getSuppressConsoleWindow ());
	boolean wait                        = exec.getWaitForProcess ();

	if (inUninstallTask || (TaskCustomizer.find(this) instanceof TActions)) {
	    inUninstallTask = true;
	}

	waitCheckBox.setSelected (wait);
	// The output-variable rows and the please-wait checkbox are enabled only while the wait
	// checkbox is selected.
	stdoutLabel.setEnabled(waitCheckBox.isSelected ());
	stdoutVarInput.setEnabled(waitCheckBox.isSelected ());
	stderrLabel.setEnabled(waitCheckBox.isSelected ());
	stderrVarInput.setEnabled(waitCheckBox.isSelected ());
	exitCodeLabel.setEnabled(waitCheckBox.isSelected ());
	exitCodeVarInput.setEnabled(waitCheckBox.isSelected ());
	pleaseWaitCheckBox.setEnabled(waitCheckBox.isSelected ());

	// When the action does not wait, these checkboxes show unselected whatever the stored flags
	// say. For example, with wait false and showIndeterminateDialog true, the dialog checkbox is
	// unchecked and disabled and the message input is disabled.
	pleaseWaitCheckBox.setSelected(wait ? exec.getPleaseWaitConsole() : false);

	indeterminateDialogCheckBox.setSelected (wait ? exec.getShowIndeterminateDialog() : false);

	indeterminateDialogCheckBox.setEnabled (wait);
	// The message input needs both wait and the indeterminate dialog to be on.
	dialogLabelInput.setEnabled(wait ? exec.getShowIndeterminateDialog() : false);

	titleInput.setEnabled(true);


	String dLabel = exec.getDialogLabel();

	if (dLabel== null || dLabel.trim().equals("")) {
	    // The literal placeholder text is shown in hint colour so that it reads as a prompt, not a
	    // stored message.
	    dialogLabelInput.setText("<No Dialog Message Text>");
	    dialogLabelInput.setForeground(UiColors.getHintColor());
	} else {
	    dialogLabelInput.setText(dLabel);
	    dialogLabelInput.setForeground(UiColors.getTextColor());
	}

	String titleText = exec.getTitle();

	if (titleText== null || titleText.trim().equals("")) {
	    // A missing title falls back to the bundle's default title in normal text colour, so it
	    // looks like a real value rather than a hint.
	    titleInput.setText(IAResourceBundle.getValue("Execute.script.title"));
	    titleInput.setForeground(UiColors.getTextColor());
	} else {
	    titleInput.setText(titleText);
	    titleInput.setForeground(UiColors.getTextColor());
	}

	// The variable fields are filled even while disabled, so their values reappear when wait is
	// switched on.
	stdoutVarInput.setText(exec.getStdoutVar());
	stderrVarInput.setText(exec.getStderrVar());
	exitCodeVarInput.setText(exec.getExitCodeVar());

	substituteVariablesCheckBox.setSelected(exec.isSubstituteUnknownVariable());
    }

    /**
     * Writes the edited field to its matching property. Command line and dialog label pass null as
     * the old value; the other fields pass the action's current value.
     */
    public void textActionPerformed (TextEvent te) {
	Component source = (Component) te.getSource ();
	if(exec == null)
	    exec = (Exec) getAction ();
	if (source == commandLineInput) {
	    propertyChange (exec, "commandLineArgs", null, commandLineInput.getText ());
	    // Typing replaces any hint-coloured placeholder, so the text returns to the normal colour.
	    commandLineInput.setForeground (UiColors.getTextColor ());
	    updateParentView ();
	} else if (source == dialogLabelInput) {
	    propertyChange(super.action, "dialogLabel", null, dialogLabelInput.getText());
	    dialogLabelInput.setForeground (UiColors.getTextColor ());
	} else if (source == stdoutVarInput) {
	    propertyChange(exec, "stdoutVar", exec.getStdoutVar(), stdoutVarInput.getText());
	} else if (source == stderrVarInput) {
	    propertyChange(exec, "stderrVar", exec.getStderrVar(), stderrVarInput.getText());
	} else if (source == exitCodeVarInput) {
	    propertyChange(exec, "exitCodeVar", exec.getExitCodeVar(), exitCodeVarInput.getText());
	} else if (source == titleInput) {
	    propertyChange(exec, "title", exec.getTitle(), titleInput.getText());
	    titleInput.setForeground(UiColors.getTextColor());
	}
    }

    /**
     * Property change events reaching this customizer are ignored.
     */
    public void propertyChange (PropertyChangeEvent evt) {

    }

    /**
     * Each checkbox writes its state as a Boolean property. All branches except the
     * suppress-window one then call setup, so enabled states and dependent selections are re-read
     * from the action.
     */
    public void actionPerformed (ActionEvent ae) {
	Component source = (Component) ae.getSource ();
	if(exec == null)
	    exec = (Exec) getAction ();
	if (source == waitCheckBox) {
	    propertyChange (exec, "waitForProcess", null, new Boolean (waitCheckBox.isSelected ()));
	    // Enables or disables the dependent rows right away, before setup reloads them from the
	    // action.
	    stdoutLabel.setEnabled(waitCheckBox.isSelected ());
	    stdoutVarInput.setEnabled(waitCheckBox.isSelected());
	    stderrLabel.setEnabled(waitCheckBox.isSelected ());
	    stderrVarInput.setEnabled(waitCheckBox.isSelected ());
	    exitCodeLabel.setEnabled(waitCheckBox.isSelected ());
	    exitCodeVarInput.setEnabled(waitCheckBox.isSelected ());
	    pleaseWaitCheckBox.setEnabled(waitCheckBox.isSelected ());
	    pleaseWaitCheckBox.setSelected (waitCheckBox.isSelected ());
	    setup();
	} else if (source == suppressWindowCheckBox) {
	    propertyChange (exec,
			    "suppressConsoleWindow", null,
			    new Boolean (suppressWindowCheckBox.isSelected ()));
	} else if (source == indeterminateDialogCheckBox) {
	    propertyChange(super.action, "showIndeterminateDialog", null,
			   new Boolean(indeterminateDialogCheckBox.isSelected()));
	    setup();
	} else if (source == substituteVariablesCheckBox) {
	    propertyChange(exec, "substituteUnknownVariable", null,
			   new Boolean(substituteVariablesCheckBox.isSelected()));
	    setup();
	} else if (source == pleaseWaitCheckBox) {
	    propertyChange(exec, "pleaseWaitConsole", null,
			   new Boolean(pleaseWaitCheckBox.isSelected()));
	    setup();
	}
    }

    /**
     * Listeners are forwarded only while changeSupport exists; otherwise the call has no effect.
     */
    public void addPropertyChangeListener(PropertyChangeListener l)
    {
	if (changeSupport != null)
	    changeSupport.addPropertyChangeListener(l);
    }
    
    /**
     * Removal follows the same rule as registration: nothing happens when changeSupport is null.
     */
    public void removePropertyChangeListener(PropertyChangeListener l)
    {
	if (changeSupport != null)
	    changeSupport.removePropertyChangeListener(l);    	
    }
    
}

/*
 * Customizer panel for the EditEnvironment action: a text field for the variable name, a text
 * field for its value, a radio group choosing replace, prepend or append, and a radio group
 * choosing current user or all users. The constructor builds, lays out and wires the components,
 * and setup() then copies the edited action's state into them. Text edits reach the action through
 * handleChange and radio clicks through actionPerformed, each writing one named property with
 * setActionProperty. The append mode values are shared by setup and actionPerformed: 1 means
 * append, 2 prepend and 3 replace.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.installer.actions.EditEnvironment;
import com.zerog.util.IAResourceBundle;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;

import unnamed.ZeroGChangeEvent;
import unnamed.ZeroGChangeListener;
import unnamed.ZeroGColors;
import unnamed.ZeroGComponentUtil;
import unnamed.ZeroGFonts;
import unnamed.ZeroGLabel;
import unnamed.ZeroGNoteLabel;
import unnamed.ZeroGPanel;
import unnamed.ZeroGRadioButton;
import unnamed.ZeroGTextField;

/**
 The customizer for the EditEnvironment action
 */
public class AEditEnvironment extends ActionDashboard implements ActionListener, ZeroGChangeListener
{

	/**
	 The components in the customizer
	 */
	private ZeroGLabel variableNameLabel, setValueToLabel, setVariableForLabel, whenSettingLabel;
	private ZeroGNoteLabel classpathExample, programFilesExample;
	private ZeroGTextField variableField, valueField;
	private ZeroGRadioButton prependButton, appendButton, replaceButton, currentUserButton, allUsersButton;
	private PropertyChangeSupport propertyChangeSupport = null;
	/**
	 The action being customized
	 */
	private EditEnvironment environment;

	/**
	 Constructor
	 */
	public AEditEnvironment()
	{
		super(EditEnvironment.ACTION_INFO);
		setFont(ZeroGFonts.defaultFont);
		// The order matters: components must exist before layoutComponents places them and before
		// addListeners registers on them. formPanel is not declared here, so it comes from
		// ActionDashboard and must already exist when layoutComponents adds to it.
		createComponents();
		layoutComponents();
		addListeners();
		// Runs last, once every component has been added to formPanel.
		ZeroGComponentUtil.prepare(formPanel);
	}

	/**
	 Create the components of the customizer
	 */
	private void createComponents()
	{
		// Variable name label
		classpathExample = new ZeroGNoteLabel(
				IAResourceBundle.getValue("Designer.Customizer.AEditEnvironment.classpathExample"));
		variableNameLabel = new ZeroGLabel(
				IAResourceBundle.getValue("Designer.Customizer.AEditEnvironment.variableName"),
				JLabel.LEFT);
		variableField = new ZeroGTextField();
		programFilesExample = new ZeroGNoteLabel(
				IAResourceBundle.getValue("Designer.Customizer.AEditEnvironment.programFilesExample"));

		// Value to set the variable to
		setValueToLabel = new ZeroGLabel(
				IAResourceBundle.getValue("Designer.Customizer.AEditEnvironment.setValueTo"),
				JLabel.LEFT);
		valueField = new ZeroGTextField();

		// Append mode radio button group
		ButtonGroup appendGroup = new ButtonGroup();
		// Append starts selected and current user starts selected, matching the defaults that
		// setup falls back to.
		replaceButton = new ZeroGRadioButton(
				IAResourceBundle.getValue("Designer.Customizer.AEditEnvironment.replaceExistingValue"), false);
		prependButton = new ZeroGRadioButton(
				IAResourceBundle.getValue("Designer.Customizer.AEditEnvironment.prependToExistingValue"), false);
		appendButton = new ZeroGRadioButton(
				IAResourceBundle.getValue("Designer.Customizer.AEditEnvironment.appendToExistingValue"), true);
		// The ButtonGroup makes the three mode buttons exclusive, so selecting one clears the
		// others; the buttons keep the group alive after this method returns.
		appendGroup.add(replaceButton);
		appendGroup.add(prependButton);
		appendGroup.add(appendButton);

		// Current user mode radio button group
		ButtonGroup userGroup = new ButtonGroup();
		currentUserButton = new ZeroGRadioButton(
				IAResourceBundle.getValue("Designer.Customizer.AEditEnvironment.currentUser"), true);
		allUsersButton = new ZeroGRadioButton(
				IAResourceBundle.getValue("Designer.Customizer.AEditEnvironment.allUsers"), false);
		userGroup.add(currentUserButton);
		userGroup.add(allUsersButton);

		// Misc labels
		setVariableForLabel = new ZeroGLabel(
				IAResourceBundle.getValue("Designer.Customizer.AEditEnvironment.setVariableFor"));
		whenSettingLabel = new ZeroGLabel(
				IAResourceBundle.getValue("Designer.Customizer.AEditEnvironment.whenSettingVariable"));
	}

	/**
	 Lay out the components in the customizers
	 */
	private void layoutComponents()
	{
		// Lay out the radio button subpanel
		int yoff = 0;
		Container radioPanel = new ZeroGPanel();
		// Three rows and one column stack the mode buttons vertically.
		radioPanel.setLayout(new GridLayout(3, 1, 0, 0));
		radioPanel.add(replaceButton);
		radioPanel.add(prependButton);
		radioPanel.add(appendButton);

		Container allUsersPanel = new ZeroGPanel();
		allUsersPanel.setLayout(new GridLayout(1, 3, 0, 0));
		allUsersPanel.add(currentUserButton);
		allUsersPanel.add(allUsersButton);
		// The empty label fills the third cell, so the two user buttons take only two thirds of
		// the row instead of stretching across it.
		allUsersPanel.add(new ZeroGLabel());

		// Add the components to the form panel
		formPanel.addComponent(variableNameLabel, 0, yoff, 1, 1,
				GridBagConstraints.NONE, new Insets(10, 10, 0, 0),
				GridBagConstraints.WEST, 0D, 0D);
		formPanel.addComponent(variableField, 1, yoff, GridBagConstraints.REMAINDER, 1,
				GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 10),
				GridBagConstraints.WEST, 1D, 0D);
		yoff++;
		// The top inset of -1 pulls the example note up against the field above it.
		formPanel.addComponent(classpathExample, 1, yoff, GridBagConstraints.REMAINDER, 1,
				GridBagConstraints.HORIZONTAL, new Insets(-1, 10, 0, 10),
				GridBagConstraints.WEST, 1D, 0D);
		yoff++;
		formPanel.addComponent(setValueToLabel, 0, yoff, 1, 1,
				GridBagConstraints.NONE, new Insets(5, 10, 0, 0),
				GridBagConstraints.WEST, 0D, 0D);
		formPanel.addComponent(valueField, 1, yoff, GridBagConstraints.REMAINDER, 1,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 10),
				GridBagConstraints.WEST, 1D, 0D);
		yoff++;
		formPanel.addComponent(programFilesExample, 1, yoff, GridBagConstraints.REMAINDER, 1,
				GridBagConstraints.HORIZONTAL, new Insets(-1, 10, 0, 10),
				GridBagConstraints.WEST, 1D, 0D);
		yoff++;
		formPanel.addComponent(whenSettingLabel, 0, yoff, GridBagConstraints.REMAINDER, 1,
				GridBagConstraints.NONE, new Insets(5, 10, 0, 10),
				GridBagConstraints.WEST, 1D, 0D);
		yoff++;
		formPanel.addComponent(radioPanel, 0, yoff, GridBagConstraints.REMAINDER, 1,
				GridBagConstraints.HORIZONTAL, new Insets(5, 30, 0, 100),
				GridBagConstraints.WEST, 1D, 0D);
		yoff++;
		formPanel.addComponent(setVariableForLabel, 0, yoff, GridBagConstraints.REMAINDER, 1,
				GridBagConstraints.NONE, new Insets(5, 10, 0, 10),
				GridBagConstraints.WEST, 1D, 0D);
		yoff++;
		// This last row spans the remaining height with weighty 1 and a NORTHWEST anchor, so it
		// absorbs extra vertical space and the rows above stay packed at the top.
		formPanel.addComponent(allUsersPanel, 0, yoff, GridBagConstraints.REMAINDER, GridBagConstraints.REMAINDER,
				GridBagConstraints.HORIZONTAL, new Insets(5, 30, 10, 100),
				GridBagConstraints.NORTHWEST, 1D, 1D);
	}

	/**
	 Add the components' event listeners
	 */
	private void addListeners()
	{
		// The text fields report edits through handleChange, while the radio buttons report clicks
		// through actionPerformed.
		variableField.addChangeListener(this);
		valueField.addChangeListener(this);
		prependButton.addActionListener(this);
		appendButton.addActionListener(this);
		replaceButton.addActionListener(this);
		currentUserButton.addActionListener(this);
		allUsersButton.addActionListener(this);
	}

	/**
	 Initialize state based on EditEnvironment action
	 */
	public void setup()
	{
		// The action is cached in environment, which actionPerformed reuses for the radio button
		// branches.
		environment = (EditEnvironment) getEditedAction();

		String var = environment.getVariable();

		// A null or blank name shows the placeholder text in the placeholder color; handleChange
		// switches the color back once the user edits the field.
		if (var == null || var.trim().equals(""))
		{
			variableField.setText(IAResourceBundle.getValue("Designer.Customizer.noNameSpecified"));
			variableField.setForeground(ZeroGColors.getPlaceholderColor());
		}
		else
		{
			variableField.setText(var);
			variableField.setForeground(ZeroGColors.getTextColor());
		}

		String val = environment.getValue();
		valueField.setText(val);

		// Any mode other than 2 or 3, including 1, selects append, so an unexpected value still
		// leaves exactly one mode button selected.
		switch (environment.getAppendMode())
		{
			// prepend
			case 2:
				prependButton.setSelected(true);
				break;
			// replace
			case 3:
				replaceButton.setSelected(true);
				break;
			default:
				appendButton.setSelected(true);
				break;
		}

		// Both buttons are set from the same flag, so exactly one of them ends up selected: true
		// selects current user, false selects all users.
		currentUserButton.setSelected(environment.getIsUserMode());
		allUsersButton.setSelected(!environment.getIsUserMode());
	}

	/**
	 Handles changes to various parts of this customizer
	 @param e The GUI component triggering the change
	 */
	public void handleChange(ZeroGChangeEvent e)
	{
		Component c = (Component) e.getSource();
		EditEnvironment action = (EditEnvironment) getEditedAction();

		if (c == variableField)
		{
			// Stores the new text as the "variable" property, resets the color in case the field
			// still showed the placeholder color, and then calls updateDisplayName after the name
			// change.
			setActionProperty((EditEnvironment) editedAction, "variable",
					null, variableField.getText());
			variableField.setForeground(ZeroGColors.getTextColor());
			updateDisplayName();
		}
		else if (c == valueField)
		{
			// The value is stored on every change event, with no placeholder handling, so an empty
			// field stores an empty string.
			setActionProperty((EditEnvironment) editedAction, "value",
					null, valueField.getText());
		}
	}

	/**
	 Handles a variety of GUI actions
	 @param e The GUI event
	 */
	public void actionPerformed(ActionEvent e)
	{
		Component c = (Component) e.getSource();

		// environment is still null if setup has not run yet; fetching it here keeps the radio
		// branches below from passing a null action.
		if (environment == null)
		{
			environment = (EditEnvironment) getEditedAction();
		}

		if (c == variableField)
		{
			setActionProperty((EditEnvironment) getEditedAction(), "variable",
					null, variableField.getText());
		}
		else if (c == valueField)
		{
			setActionProperty((EditEnvironment) getEditedAction(), "value",
					null, valueField.getText());
		}
		else if (c == prependButton)
		{
			// For example, clicking Prepend stores Integer 2, which setup later maps back to
			// selecting prependButton.
			setActionProperty(environment, "appendMode",
					null, new Integer(2));
		}
		else if (c == appendButton)
		{
			setActionProperty(environment, "appendMode",
					null, new Integer(1));
		}
		else if (c == replaceButton)
		{
			setActionProperty(environment, "appendMode",
					null, new Integer(3));
		}
		else if (c == currentUserButton)
		{
			// Both user branches store the same meaning: isUserMode is true only while current
			// user is selected, so clicking All users stores false.
			setActionProperty(environment, "isUserMode",
					null, new Boolean(currentUserButton.isSelected()));
		}
		else if (c == allUsersButton)
		{
			setActionProperty(environment, "isUserMode",
					null, new Boolean(!allUsersButton.isSelected()));
		}
	}

	/**
	 Adds a PropertyChangeListener to the listener list
	 @param l The PropertyChangeListener to be added
	 */
	public void addPropertyChangeListener(PropertyChangeListener l)
	{
		if (propertyChangeSupport != null)
		{
			propertyChangeSupport.addPropertyChangeListener(l);
		}
	}

	/**
	 Removes the specified PropertyChangeListener from the listener list
	 @param l The PropertyChangeListener to be removed
	 */
	public void removePropertyChangeListener(PropertyChangeListener l)
	{
		if (propertyChangeSupport != null)
		{
			propertyChangeSupport.removePropertyChangeListener(l);
		}
	}

	public void propertyChange(PropertyChangeEvent pce)
	{
	}
}

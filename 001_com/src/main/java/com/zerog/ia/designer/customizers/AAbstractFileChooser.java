/*
 * Base for designer screens that edit a file chooser panel action. The action holds a step title,
 * prompt, default file, selection, parent folder, extra text, a magic folder and whether the path
 * may be typed by hand. The constructor creates every widget in initTabs, lets the subclass place
 * them in layoutTabs and only then wires listeners in applySelectedTab, so layoutTabs can rely on
 * every field existing. setup copies the action's values into the widgets, and each event writes
 * one property back through CustomizerPanel.firePropertyChange. If setup has not cached the action
 * yet, each handler fetches it from getObject.
 */
package com.zerog.ia.designer.customizers;

import javax.swing.SwingConstants;
import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;
import com.zerog.ia.installer.actions.AbstractFileChooser;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import unnamed.ValidatedTextField;
import unnamed.ThemedLabel;
import unnamed.DesignerFonts;
import unnamed.PanelStyler;
import unnamed.CustomizerPanel;
import unnamed.GridBagPanel;
import unnamed.ThemedCheckBox;
import unnamed.MagicFolderChoice;
import unnamed.SimpleTextListener;
import unnamed.TextAreaScrollPane;

public abstract class AAbstractFileChooser extends InstallPanelActionDashboard implements ActionListener, ItemListener, SimpleTextListener
{
	public AbstractFileChooser fileChooser;
	public MagicFolderChoice magicFolderChooser;
	/**
	 * When false, setup leaves the magic folder list unchanged instead of selecting the action's
	 * folder. Item events still write magicFolder either way.
	 */
	public boolean magicFolderEnabled = true;

	public ValidatedTextField stepTitleField;
	public ValidatedTextField promptField;
	public ValidatedTextField selectionField;
	public ValidatedTextField defaultPathField;
	public ValidatedTextField parentFolderField;

	public TextAreaScrollPane additionalTextField;
	public ThemedCheckBox manualEntryCheck;

	public GridBagPanel customPanel;
	public ThemedLabel titleLabel;
	public ThemedLabel instructionsLabel;
	public ThemedLabel promptLabel;
	public ThemedLabel selectedFileLabel;
	public ThemedLabel defaultFileLabel;
	public ThemedLabel separatorLabel;
	public ThemedLabel parentFolderLabel;
	public ThemedLabel noteLabel;

	public PropertyChangeSupport propertyChangeSupport = null;

	/**
	 * initTabs reads these once during construction, so changing them afterwards does not relabel
	 * the labels already built.
	 */
	public String titleText = "Title:";
	public String promptText = "Prompt:";
	public String defaultFileText = "Default File:";
	public String selectedFileText = "Selected File:";
	public String parentFolderText="Parent Folder:";
	public String instructionsText = "Instructions:";


	/* ************************************************************************

						Constructors & Initialization

	************************************************************************ */

	public AAbstractFileChooser()
	{
		this("Panel: Custom Code");
	}

	public AAbstractFileChooser(String name)
	{
		super(name);

		setFont(DesignerFonts.defaultFont);
		// The order matters: widgets first, then the subclass layout, then listeners, so no event
		// reaches a handler before every widget exists.
		initTabs();
		layoutTabs();
		applySelectedTab();
		PanelStyler.apply(super.panel);
	}

	/* ************************************************************************

						Layout & Display Initialization

	************************************************************************ */

	public void initTabs()
	{
		titleLabel = new ThemedLabel(titleText);
		promptLabel = new ThemedLabel(promptText);
		defaultFileLabel = new ThemedLabel(defaultFileText);
		selectedFileLabel = new ThemedLabel(selectedFileText);
		parentFolderLabel = new ThemedLabel(parentFolderText);
		instructionsLabel = new ThemedLabel(instructionsText);
		separatorLabel = new ThemedLabel("/", SwingConstants.CENTER);
		noteLabel = new ThemedLabel("Note: Leave blank to not show the text box during installation");

		createMagicFolderChooser();
		stepTitleField = new ValidatedTextField();
		promptField = new ValidatedTextField();
		defaultPathField = new ValidatedTextField();
		// Characters that cannot appear in a file name, including both path separators, are
		// rejected, so the field holds a bare name such as "readme.txt" and not "docs/readme.txt".
		defaultPathField.setRejectedChars("\\/:*?\"<>|");

		selectionField = new ValidatedTextField();
		parentFolderField = new ValidatedTextField();
		additionalTextField = new TextAreaScrollPane("", 1, 20);
		// The box is worded as "disable", so checked means the property canManuallyEnterPath is
		// false.
		manualEntryCheck = new ThemedCheckBox("Disable manual user entry in the path textfield (require file browser selection)", false);
	}

	public abstract void layoutTabs();

	public void applySelectedTab()
	{
		// Despite its name, this method only registers this screen as listener on each editable
		// widget. The constructor calls it once.
		magicFolderChooser.addItemListener(this);
		stepTitleField.addTextListener(this);
		promptField.addTextListener(this);
		defaultPathField.addTextListener(this);
		selectionField.addTextListener(this);
		parentFolderField.addTextListener(this);
		additionalTextField.addTextChangeListener(this);
		manualEntryCheck.addActionListener(this);
	}

	public void createMagicFolderChooser()
	{
		magicFolderChooser = new MagicFolderChoice();
		// Fills the list with folders, then takes out the ones this chooser does not offer.
		magicFolderChooser.populate(132871);

		// Remove folders that are not offered in this chooser
		magicFolderChooser.removeFolder(MagicFolder.get(155));
		magicFolderChooser.removeFolder(MagicFolder.get(156));
		magicFolderChooser.removeFolder(MagicFolder.get(158));
		magicFolderChooser.removeFolder(MagicFolder.get(993));
	}

	/* ************************************************************************

						Custom Accessor Methods

	************************************************************************ */

	public void setBackground(Color c)
	{
		super.setBackground(c);
		// customPanel stays null until a subclass builds it, so the colour is passed on only once
		// it exists.
		if (customPanel != null)
			customPanel.setBackground(c);
	}

	public void setMagicFolderEnabled(boolean enabled)
	{
		magicFolderEnabled = enabled;
	}

	/* ************************************************************************

						Event Handling

	************************************************************************ */

	public void setup()
	{
		// The base screen is set up first, then the action is cached for the handlers below.
		super.setup();
		fileChooser = (AbstractFileChooser) getObject();

		if (magicFolderEnabled)
		{
			magicFolderChooser.selectFolder(fileChooser.getMagicFolder());
		}
		stepTitleField.setText(fileChooser.getStepTitle());
		promptField.setText(fileChooser.getPrompt());
		defaultPathField.setText(fileChooser.getDefaultFile());
		selectionField.setText(fileChooser.getSelection());
		parentFolderField.setText(fileChooser.getParentFolder());
		additionalTextField.setText(fileChooser.getAdditionalText());
		// Inverted on the way in, matching actionPerformed: a path that may be typed leaves the
		// box unchecked.
		manualEntryCheck.setSelected(!fileChooser.getCanManuallyEnterPath());
	}

	public void actionPerformed(ActionEvent e)
	{
		Component source = (Component) e.getSource();
		// Events can arrive before setup has cached the action, so it is fetched here if needed.
		if (fileChooser == null)
			fileChooser = (AbstractFileChooser) getObject();

		if (source == manualEntryCheck)
		{
			// The checkbox disables manual entry, so the property is its inverse
			CustomizerPanel.firePropertyChange(fileChooser, "canManuallyEnterPath", null, new Boolean(!manualEntryCheck.isSelected()));
		}
	}

	public void textActionPerformed(ZGSimpleTextEvent e)
	{
		Component source = (Component) e.getSource();
		if (fileChooser == null)
			fileChooser = (AbstractFileChooser) getObject();

		if (source == stepTitleField)
		{
			CustomizerPanel.firePropertyChange(fileChooser, "stepTitle", null, stepTitleField.getText());
			// Only the step title change calls refresh; the other fields only write their
			// property.
			refresh();
		}
		else if (source == promptField)
		{
			CustomizerPanel.firePropertyChange(fileChooser, "prompt", null, promptField.getText());
		}
		else if (source == defaultPathField)
		{
			CustomizerPanel.firePropertyChange(fileChooser, "defaultFile", null, defaultPathField.getText());
		}
		else if (source == selectionField)
		{
			CustomizerPanel.firePropertyChange(fileChooser, "selection", null, selectionField.getText());
		}
		else if (source == parentFolderField)
		{
			CustomizerPanel.firePropertyChange(fileChooser, "parentFolder", null, parentFolderField.getText());
		}
		else if (source == additionalTextField)
		{
			CustomizerPanel.firePropertyChange(fileChooser, "additionalText", null, additionalTextField.getText());
		}
	}

	public void itemStateChanged (ItemEvent e)
	{
		Component source = (Component) e.getSource();
		if (fileChooser == null)
			fileChooser = (AbstractFileChooser) getObject();

		if (source == magicFolderChooser)
		{
			// Writes whichever folder is now selected in the list.
			CustomizerPanel.firePropertyChange(fileChooser, "magicFolder", null, magicFolderChooser.getSelectedFolder());
		}
	}


	/* ************************************************************************

						PropertyChange Methods

	************************************************************************ */

	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
		// The field starts as null; while it is null, listeners are not registered.
		if (propertyChangeSupport != null)
		{
			propertyChangeSupport.addPropertyChangeListener(listener);
		}
	}

	public void removePropertyChangeListener(PropertyChangeListener listener)
	{
		if (propertyChangeSupport != null)
		{
			propertyChangeSupport.removePropertyChangeListener(listener);
		}
	}

	public void propertyChange(PropertyChangeEvent event)
	{
	}
}

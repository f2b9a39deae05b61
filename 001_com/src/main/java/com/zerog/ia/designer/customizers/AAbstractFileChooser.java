package com.zerog.ia.designer.customizers;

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

import unnamed.SharedHelper;
import unnamed.TextInputField;
import unnamed.TextLabel;
import unnamed.Fonts;
import unnamed.PanelStyler;
import unnamed.CustomPanel;
import unnamed.CustomizerPanel;
import unnamed.OptionCheckBox;
import unnamed.MagicFolderChooser;
import unnamed.SimpleTextListener;
import unnamed.MultiLineTextField;

/**
 * Base customizer for file chooser panel actions. Subclasses supply layoutTabs to arrange the
 * components that initTabs creates.
 */
public abstract class AAbstractFileChooser extends InstallPanelActionDashboard implements ActionListener, ItemListener, SimpleTextListener
{
	public AbstractFileChooser fileChooser;
	public MagicFolderChooser magicFolderChooser;
	public boolean magicFolderEnabled = true;

	public TextInputField stepTitleField;
	public TextInputField promptField;
	public TextInputField selectionField;
	public TextInputField defaultPathField;
	public TextInputField parentFolderField;

	public MultiLineTextField additionalTextField;
	public OptionCheckBox manualEntryCheck;

	public CustomPanel customPanel;
	public TextLabel titleLabel;
	public TextLabel instructionsLabel;
	public TextLabel promptLabel;
	public TextLabel selectedFileLabel;
	public TextLabel defaultFileLabel;
	public TextLabel separatorLabel;
	public TextLabel parentFolderLabel;
	public TextLabel noteLabel;

	public PropertyChangeSupport propertyChangeSupport = null;
	public static SharedHelper sharedHelper = SharedHelper.getInstance();

	/**
	 * initTabs reads these texts during construction. Changing them afterwards does not relabel
	 * the existing labels.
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

		setFont(Fonts.defaultFont);
		// Order matters: initTabs creates every component, layoutTabs places them, and
		// applySelectedTab attaches listeners. layoutTabs runs inside this constructor, before any
		// subclass field initializers, so it must not rely on subclass fields.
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
		titleLabel = new TextLabel(titleText);
		promptLabel = new TextLabel(promptText);
		defaultFileLabel = new TextLabel(defaultFileText);
		selectedFileLabel = new TextLabel(selectedFileText);
		parentFolderLabel = new TextLabel(parentFolderText);
		instructionsLabel = new TextLabel(instructionsText);
		separatorLabel = new TextLabel("/", 0);
		noteLabel = new TextLabel("Note: Leave blank to not show the text box during installation");

		createMagicFolderChooser();
		stepTitleField = new TextInputField();
		promptField = new TextInputField();
		defaultPathField = new TextInputField();
		// The default file rejects these characters, so it cannot contain path separators or
		// wildcard characters.
		defaultPathField.setRejectedChars("\\/:*?\"<>|");

		selectionField = new TextInputField();
		parentFolderField = new TextInputField();
		additionalTextField = new MultiLineTextField("", 1, 20);
		manualEntryCheck = new OptionCheckBox("Disable manual user entry in the path textfield (require file browser selection)", false);
	}

	public abstract void layoutTabs();

	/**
	 * This method only registers listeners; calling it a second time would register every listener
	 * twice.
	 */
	public void applySelectedTab()
	{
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
		magicFolderChooser = CustomizerPanel.createFeatureComponent();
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
		// customPanel is null until it is assigned elsewhere, including when the background is set
		// during construction.
		if (customPanel != null)
			customPanel.setBackground(c);
	}

	public void setMagicFolderEnabled(boolean f)
	{
		magicFolderEnabled = f;
	}

	/* ************************************************************************

						Event Handling

	************************************************************************ */

	public void setup()
	{
		super.setup();
		fileChooser = (AbstractFileChooser) getObject();

		// When the magic folder is disabled, the chooser keeps whatever folder it showed before.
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
		// The checkbox shows the inverse of canManuallyEnterPath.
		manualEntryCheck.setSelected(!fileChooser.getCanManuallyEnterPath());
	}

	public void actionPerformed(ActionEvent e)
	{
		Component source = (Component) e.getSource();
		// Events can arrive before setup has cached the edited object, so it is fetched on demand
		// here.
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
			refresh();
		}
		else if (source == promptField)
		{
			CustomizerPanel.firePropertyChange(fileChooser, "prompt", null, promptField.getText());
		}
		else if (source == defaultPathField)
		{
			CustomizerPanel.firePropertyChange(fileChooser, "defaultPath", null, defaultPathField.getText());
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
			CustomizerPanel.firePropertyChange(fileChooser, "magicFolder", null, magicFolderChooser.getSelectedFolder());
		}
	}


	/* ************************************************************************

						PropertyChange Methods

	************************************************************************ */

	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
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

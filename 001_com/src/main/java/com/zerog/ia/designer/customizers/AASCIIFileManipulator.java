/*
 * Edits an ASCII file manipulation action in the designer. The action can work on a file that
 * another install action puts down, chosen from a dialog, or on a path already on the system, and
 * it also holds the line ending style, text to prepend or append, search-and-replace pairs,
 * variable substitution and a backup flag. The constructor builds, lays out and wires the widgets
 * once, and setup then copies every setting from the action returned by getObject into them and
 * caches that action in fileManipulator. Each widget event writes one property back through
 * CustomizerPanel.firePropertyChange, and some handlers call refresh or setup again. The chosen
 * target action is watched through targetChanged, so a change to it reloads this screen.
 */
package com.zerog.ia.designer.customizers;


import unnamed.Platform;
import unnamed.GfxUtil;
import com.zerog.ia.designer.swingutils.JZGButton;
import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;
import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.actions.ASCIIFileManipulator;
import com.zerog.ia.installer.actions.CreateShortcut;
import com.zerog.ia.installer.actions.ExecFile;
import com.zerog.ia.installer.actions.ExpandFile;
import com.zerog.ia.installer.actions.InstallDirCont;
import com.zerog.ia.installer.actions.InstallDirectory;
import com.zerog.ia.installer.actions.MakeExecutable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

import javax.swing.ButtonGroup;

import unnamed.TargetEvent;
import unnamed.CenteredDialog;
import unnamed.ValidatedTextField;
import unnamed.CustomizerPanel;
import unnamed.GridBagPanel;
import unnamed.ThemedLabel;
import unnamed.DesignerFonts;
import unnamed.PanelStyler;
import unnamed.ThemedCheckBox;
import unnamed.ThemedRadioButton;
import unnamed.SimpleTextListener;
import unnamed.TextAreaScrollPane;
import unnamed.TargetListener;
import unnamed.ZeroGPredicate;
import unnamed.GfxUtil;
import unnamed.KeyValueTablePanel;
import unnamed.ActionChooserDialog;
import unnamed.DesignerColors;

/**
 * One listener handles three kinds of event: actions from its own radios, buttons and check boxes,
 * text events from its fields, and target events from the chosen target action.
 */
public class AASCIIFileManipulator extends ActionDashboard implements ActionListener, SimpleTextListener, TargetListener
{
	public ThemedCheckBox substituteVariablesCheck;
	public ThemedCheckBox createBackupCheck;

	public TextAreaScrollPane additionalTextField;
	public ValidatedTextField systemPathField;
	public ValidatedTextField targetPathField;

	public ThemedLabel fileLabel;
	public ThemedLabel additionalTextLabel;
	public ThemedLabel lineEndingsLabel;
	public ThemedLabel systemPathLabel;
	public ThemedLabel targetLabel;
	public JZGButton chooseTargetButton;
	public ThemedLabel searchReplaceLabel;
	public JZGButton configureButton;

	public ThemedRadioButton prependRadio;
	public ThemedRadioButton appendRadio;
	public ThemedRadioButton noneRadio;

	public ThemedRadioButton platformSpecificRadio;
	public ThemedRadioButton macRadio;
	public ThemedRadioButton unixRadio;
	public ThemedRadioButton dosRadio;

	public ThemedRadioButton installedFileRadio;
	public ThemedRadioButton existingFileRadio;

	public ButtonGroup textOptionsGroup;
	public ButtonGroup lineEndingsGroup;
	public ButtonGroup sourceGroup;

	/**
	 * Static, so it is shared by every instance; configureSearchAndReplace loads the class by name
	 * on first use and reuses it after that.
	 */
	public static Class variablePropertyDataClass;
	/**
	 * Both are rebuilt on each Configure click, and the dialog's OK and Cancel listeners read them
	 * when it closes.
	 */
	public KeyValueTablePanel searchReplacePanel=null;
	public CenteredDialog searchReplaceDialog=null;

	/**
	 * The target action this screen is registered on. setup unregisters it before it registers on
	 * the new one.
	 */
	public FileAction targetAction=null;
	public PropertyChangeSupport propertyChangeSupport=null;
	/**
	 * Cached by setup. configureSearchAndReplace reads and writes through it, so setup must have
	 * run before Configure is pressed.
	 */
	public ASCIIFileManipulator fileManipulator;


	/* ************************************************************************

						Constructors & Initialization

	************************************************************************ */

	public AASCIIFileManipulator()
	{
		super("ASCII File Manipulator");
		setFont(DesignerFonts.defaultFont);
		// Widgets must exist before layout and listener wiring, since both read these fields.
		createComponents();
		layoutComponents();
		addListeners();
		PanelStyler.apply(super.panel);
	}

	private void createComponents()
	{
		fileLabel = new ThemedLabel("ASCII Text File to manipulate:");

		installedFileRadio = new ThemedRadioButton("Installed File:", false);
		existingFileRadio = new ThemedRadioButton("Existing File:", false);
		sourceGroup = new ButtonGroup();
		sourceGroup.add(installedFileRadio);
		sourceGroup.add(existingFileRadio);
		targetLabel = new ThemedLabel("Target Path:");
		targetPathField = new ValidatedTextField();
		targetPathField.setEditable(false);
		chooseTargetButton = new JZGButton("Choose Target...");

		systemPathLabel = new ThemedLabel("System Path:");
		systemPathField = new ValidatedTextField();

		lineEndingsLabel = new ThemedLabel("Line Endings:");
		platformSpecificRadio = new ThemedRadioButton("Platform Specific", false);
		macRadio = new ThemedRadioButton("Mac", false);
		unixRadio = new ThemedRadioButton("UNIX", false);
		dosRadio = new ThemedRadioButton("DOS", false);
		lineEndingsGroup = new ButtonGroup();
		lineEndingsGroup.add(platformSpecificRadio);
		lineEndingsGroup.add(macRadio);
		lineEndingsGroup.add(unixRadio);
		lineEndingsGroup.add(dosRadio);

		additionalTextLabel = new ThemedLabel("Additional Text: ");
		prependRadio = new ThemedRadioButton("Prepend", false);
		appendRadio = new ThemedRadioButton("Append", false);
		noneRadio = new ThemedRadioButton("None", false);
		textOptionsGroup = new ButtonGroup();
		textOptionsGroup.add(prependRadio);
		textOptionsGroup.add(appendRadio);
		textOptionsGroup.add(noneRadio);
		additionalTextField = new TextAreaScrollPane("");

		searchReplaceLabel = new ThemedLabel("Search and Replace Strings:");
		configureButton = new JZGButton("Configure...");

		substituteVariablesCheck = new ThemedCheckBox("Substitute InstallAnywhere Variables");
		createBackupCheck = new ThemedCheckBox("Create Backup");
	}

	private void layoutComponents()
	{
		GridBagPanel x;
		int gRow=0;


		Container optionsPanel = new GridBagPanel();
		// GridLayout ignores the column count when rows is non-zero, so six radios in 2 rows give
		// 3 columns: DOS, Mac, UNIX above and Prepend, Append, None below. The line ending and
		// text option radios share this one panel.
		optionsPanel.setLayout(new GridLayout(2, 4, 0, 0));
		optionsPanel.add(dosRadio);
		optionsPanel.add(macRadio);
		optionsPanel.add(unixRadio);
		optionsPanel.add(prependRadio);
		optionsPanel.add(appendRadio);
		optionsPanel.add(noneRadio);

		x = new GridBagPanel();

		Insets lCompInsets = new Insets(0, 0, 0, 0);
		Insets rCompInsets = new Insets(0, 0, 0, 0);
		// weightx 1 on both check boxes makes them split the spare width of the inner panel.
		x.addComponent(substituteVariablesCheck, 0, 0, 1, 1, GridBagConstraints.NONE, lCompInsets, GridBagConstraints.WEST, 1, 0);
		x.addComponent(createBackupCheck, 1, 0, GridBagConstraints.REMAINDER, 1, GridBagConstraints.NONE, rCompInsets, GridBagConstraints.WEST, 1, 0);

		super.panel.addComponent(fileLabel, 0, gRow, 2, 1, GridBagConstraints.NONE, new Insets(2, 10, 0, 0), GridBagConstraints.WEST, 0, 0);
		gRow++;
		super.panel.addComponent(installedFileRadio, 0, gRow, 1, 1, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), GridBagConstraints.WEST, 0, 0);
		super.panel.addComponent(targetPathField, 1, gRow, 4, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), GridBagConstraints.WEST, 1, 0);
		super.panel.addComponent(chooseTargetButton, 5, gRow, GridBagConstraints.REMAINDER, 1, GridBagConstraints.NONE, new Insets(0, 5, 0, 10), GridBagConstraints.EAST, 0, 0);
		gRow++;
		super.panel.addComponent(existingFileRadio, 0, gRow, 1, 1, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), GridBagConstraints.WEST, 0, 0);
		super.panel.addComponent(systemPathField, 1, gRow, GridBagConstraints.REMAINDER, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 10), GridBagConstraints.WEST, 1, 0);

		gRow++;
		super.panel.addComponent(lineEndingsLabel, 0, gRow, 1, 1, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), GridBagConstraints.WEST, 0, 0);
		// It spans two grid rows, so its lower row of text option radios sits on the Additional
		// Text label's row. Platform Specific is placed to its right, apart from the other line
		// ending radios.
		super.panel.addComponent(optionsPanel, 1, gRow, 3, 2, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), GridBagConstraints.WEST, 0, 0);
		super.panel.addComponent(platformSpecificRadio, 4, gRow, GridBagConstraints.REMAINDER, 1, GridBagConstraints.NONE, new Insets(5, 0, 0, 10), GridBagConstraints.WEST, 0, 0);

		gRow++;
		super.panel.addComponent(additionalTextLabel, 0, gRow, 2, 1, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), GridBagConstraints.WEST, 0, 0);

		gRow++;
		// This is the only component with vertical weight, so any extra screen height goes to the
		// additional text area.
		super.panel.addComponent(additionalTextField, 0, gRow, GridBagConstraints.REMAINDER, 1, GridBagConstraints.BOTH, new Insets(0, 10, 0, 10), GridBagConstraints.CENTER, 1, 1);

		gRow++;
		super.panel.addComponent(searchReplaceLabel, 0, gRow, 2, 1, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), GridBagConstraints.WEST, 0, 0);
		super.panel.addComponent(configureButton, 2, gRow, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 0, 10), GridBagConstraints.WEST, 0, 0);
		gRow++;
		super.panel.addComponent(x, 0, gRow, GridBagConstraints.REMAINDER, 1, GridBagConstraints.NONE, new Insets(0, 10, 5, 10), GridBagConstraints.WEST, 1, 0);

	}

	private void addListeners()
	{
		installedFileRadio.addActionListener(this);
		existingFileRadio.addActionListener(this);
		targetPathField.addTextListener(this);
		chooseTargetButton.addActionListener(this);
		systemPathField.addTextListener(this);
		// On focus loss the whole screen is reloaded from the action. For example, a path left
		// blank is shown again as the blue placeholder.
		systemPathField.addFocusListener(new FocusAdapter(){ public void focusLost(FocusEvent e){setup();}});

		platformSpecificRadio.addActionListener(this);
		macRadio.addActionListener(this);
		unixRadio.addActionListener(this);
		dosRadio.addActionListener(this);

		prependRadio.addActionListener(this);
		appendRadio.addActionListener(this);
		noneRadio.addActionListener(this);
		additionalTextField.addTextChangeListener(this);

		configureButton.addActionListener(this);

		substituteVariablesCheck.addActionListener(this);
		createBackupCheck.addActionListener(this);
	}

	/* ************************************************************************

						General Customizer Utilities

	************************************************************************ */

	public void targetChanged(TargetEvent e)
	{
		// The target action reports a change, so every field is reread, including the target path
		// text.
		setup();
	}

	public void setup()
	{
		fileManipulator = (ASCIIFileManipulator) getObject();

		// Disable the installedFile option for preinstall
		if (GfxUtil.getParentTaskCustomizer(this) instanceof TPreActions)
		{
			// In a pre-install task nothing has been installed yet, so the action is told to use
			// an existing file and the installed-file controls are turned off.
			CustomizerPanel.firePropertyChange(super.object, "useInstalledFile", null, new Boolean(false));
			installedFileRadio.setEnabled(false); // disable the 'Use Installed File' option
			chooseTargetButton.setEnabled(false); // disable the option for changing target since it can't be installed yet.
		}

		// First, initialize the text options radio buttons
		if (textOptionsGroup != null)
		{
			// The codes are 0 append, 1 prepend and 2 none, the same values actionPerformed
			// writes. Any other value logs to stderr and leaves the radios as they were.
			switch (fileManipulator.getTextOptions())
			{
				case 0:
				{
					appendRadio.setSelected(true);
					break;
				}
				case 1:
				{
					prependRadio.setSelected(true);
					break;
				}
				case 2:
				{
					noneRadio.setSelected(true);
					break;
				}
				default:
				{
					System.err.println("AASCIIFileManipulator (ERROR): unrecognized text options directive");
					break;
				}
			}
		}

		if (lineEndingsGroup != null)
		{
			// The codes are 0 Mac, 1 UNIX, 2 DOS and 3 platform specific, matching
			// actionPerformed.
			switch (fileManipulator.getLineEndings())
			{
				case 0:
				{
					macRadio.setSelected(true);
					break;
				}
				case 1:
				{
					unixRadio.setSelected(true);
					break;
				}
				case 2:
				{
					dosRadio.setSelected(true);
					break;
				}
				case 3:
				{
					platformSpecificRadio.setSelected(true);
					break;
				}
				default:
				{
					System.err.println("AASCIIFileManipulator (ERROR): unrecognized line ending directive");
					break;
				}
			}
		}

		additionalTextField.setText(fileManipulator.getAdditionalText());

		// Exactly one source radio ends up selected. true enables the target field and chooser,
		// false enables only the system path field.
		boolean useInstalled = fileManipulator.getUseInstalledFile();
		installedFileRadio.setSelected(useInstalled);
		existingFileRadio.setSelected(!useInstalled);
		targetPathField.setEnabled(useInstalled);
		chooseTargetButton.setEnabled(useInstalled);
		systemPathField.setEnabled(!useInstalled);

		substituteVariablesCheck.setSelected(fileManipulator.getSubstituteIAVariables());
		createBackupCheck.setSelected(fileManipulator.getBackup());

		String path = "";
		FileAction action;
		action = fileManipulator.getTargetAction();
		// Drop the old registration first. setup runs on many events, and this keeps the screen
		// from staying registered on a previous target or on the same one twice.
		if (targetAction != null)
		{
			targetAction.removeTargetListener(this);
			targetAction = null;
		}
		// A target counts as missing when it is null or its destination name is null or blank. In
		// that case a blue placeholder is shown and no listener is added. Otherwise the field
		// shows the action's getClasspath value.
		if (action == null || action.getDestinationName() == null || action.getDestinationName().trim().equals(""))
		{
			targetPathField.setText("No Target Selected");
			targetPathField.setForeground(Color.blue);
		}
		else
		{
			targetAction = action;
			targetAction.addTargetListener(this);
			targetPathField.setText(action.getClasspath());
			targetPathField.setForeground(DesignerColors.getTextColor());
		}
		// Kept read-only because the target is only set through the chooser dialog.
		targetPathField.setEditable(false);

		path = fileManipulator.getSystemFilePath();
		// Null and whitespace-only paths both become "". For example, "  " shows the blue "No
		// Destination System Path Specified" text.
		path = (path == null) ? "" : path.trim();
		systemPathField.setText(path.equals("") ? "No Destination System Path Specified" : path);
		systemPathField.setForeground(path.equals("") ? Color.blue : DesignerColors.getTextColor());
	}

	public void textActionPerformed(ZGSimpleTextEvent e)
	{
		// Sources are matched by identity against the fields. Only the two path branches follow
		// the write with refresh.
		Component comp = (Component) e.getSource();
		if (comp == targetPathField)
		{
			CustomizerPanel.firePropertyChange(super.object, "installFilePath", null, targetPathField.getText());
			refresh();
		}
		else if (comp == systemPathField)
		{
			CustomizerPanel.firePropertyChange(super.object, "systemFilePath", null, systemPathField.getText());

			// The normal text colour comes back only once a non-blank path has been stored;
			// otherwise the field keeps its current colour.
			if (!((ASCIIFileManipulator) super.object).getSystemFilePath().trim().equals(""))
				systemPathField.setForeground(DesignerColors.getTextColor());
			refresh();
		}
		else if (comp == additionalTextField)
		{
			CustomizerPanel.firePropertyChange(super.object, "additionalText", null, additionalTextField.getText());
		}
	}

	public void actionPerformed(ActionEvent e)
	{
		Component comp = (Component) e.getSource();
		// Both source radios send the installed radio's state, so clicking Existing File writes
		// false. setup then re-enables the inputs that match.
		if (comp == installedFileRadio || comp == existingFileRadio)
		{
			CustomizerPanel.firePropertyChange(super.object, "useInstalledFile", null, new Boolean(installedFileRadio.isSelected()));
			refresh();
			setup();
		}
		else if (comp == chooseTargetButton)
		{
			chooseTargetFile();
		}
		else if (comp == platformSpecificRadio)
		{
			// These values mirror the decoding in setup: Platform Specific 3, Mac 0, UNIX 1, DOS
			// 2.
			CustomizerPanel.firePropertyChange(super.object, "lineEndings", null, new Integer(3));
		}
		else if (comp == macRadio)
		{
			CustomizerPanel.firePropertyChange(super.object, "lineEndings", null, new Integer(0));
		}
		else if (comp == unixRadio)
		{
			CustomizerPanel.firePropertyChange(super.object, "lineEndings", null, new Integer(1));
		}
		else if (comp == dosRadio)
		{
			CustomizerPanel.firePropertyChange(super.object, "lineEndings", null, new Integer(2));
		}
		else if (comp == prependRadio)
		{
			// Prepend 1, Append 0, None 2, as decoded in setup.
			CustomizerPanel.firePropertyChange(super.object, "textOptions", null, new Integer(1));
		}
		else if (comp == appendRadio)
		{
			CustomizerPanel.firePropertyChange(super.object, "textOptions", null, new Integer(0));
		}
		else if (comp == noneRadio)
		{
			CustomizerPanel.firePropertyChange(super.object, "textOptions", null, new Integer(2));
		}
		else if (comp == configureButton)
		{
			configureSearchAndReplace();
		}
		else if (comp == substituteVariablesCheck)
		{
			CustomizerPanel.firePropertyChange(super.object, "substituteIAVariables", null, new Boolean(substituteVariablesCheck.isSelected()));
		}
		else if (comp == createBackupCheck)
		{
			CustomizerPanel.firePropertyChange(super.object, "backup", null, new Boolean(createBackupCheck.isSelected()));
		}
	}

	private void chooseTargetFile()
	{
		// Accepts any FileAction except ExecFile, CreateShortcut, MakeExecutable, InstallDirCont
		// and ExpandFile. Anything that is not a FileAction is refused.
		ZeroGPredicate validator = new ZeroGPredicate()
		{
			public boolean test(Object o)
			{
				if (o instanceof FileAction)
				{
					// Should only allow files that are known to be
					// ASCII readable
					if (o instanceof ExecFile ||
						o instanceof CreateShortcut ||
						o instanceof MakeExecutable ||
						o instanceof InstallDirCont ||
						o instanceof ExpandFile)
					{
						return false;
					}
					else
					{
						return true;
					}
				}
				else
				{
					return false;
				}
			}
		};

		ActionChooserDialog dialog = new ActionChooserDialog(GfxUtil.getParentFrame(this), getInstaller(), validator);
		dialog.setTitle("Choose a text file");
		dialog.setVisible(true);
		// The selection is read right after setVisible returns. A null selection leaves the action
		// unchanged.
		FileAction action = (FileAction) dialog.getSelection();
		// InstallDirectory is turned away here even though the validator lets it through.
		if (action != null && !(action instanceof InstallDirectory))
		{
			CustomizerPanel.firePropertyChange(super.object, "targetAction", null, action);
			// setup runs before refresh, so the new target is shown and listened to first.
			setup();
			refresh();
		}
	}

	/**
	 * Builds a fresh table each time and fills it from the cached action's search-and-replace
	 * vector. OK stores the table data as searchAndReplaceVector, and Cancel only hides the
	 * dialog.
	 */
	private void configureSearchAndReplace()
	{
		// Define the search and replace panel and fill in the model
		searchReplacePanel = new KeyValueTablePanel((variablePropertyDataClass == null) ? (variablePropertyDataClass = loadClass("com.zerog.ia.installer.util.VariablePropertyData")) : variablePropertyDataClass);
		// fill new panel with existing data if any:
		searchReplacePanel.setData(fileManipulator.getSearchAndReplaceVector());

		// define the listeners
		ActionListener okListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The dialog is hidden before the data is written, on OK as on Cancel.
				searchReplaceDialog.hide();

				if (searchReplacePanel.getData() != null)
				{
					CustomizerPanel.firePropertyChange(fileManipulator, "searchAndReplaceVector", null, searchReplacePanel.getData());
				}
				else
				{
					// When the table returns null, an empty Vector is written instead, so this
					// path never stores null.
					CustomizerPanel.firePropertyChange(fileManipulator, "searchAndReplaceVector", null, new Vector());
				}
			}
		};

		ActionListener cancelListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				searchReplaceDialog.hide();
			}
		};

		searchReplaceDialog = KeyValueTablePanel.createDialog(this, "Configure Search and Replace Strings", searchReplacePanel, okListener, cancelListener);
		searchReplaceDialog.show();
	}


	/* ************************************************************************

						PropertyChange Methods

	************************************************************************ */
	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
		// The field starts as null. While it is null, registration is skipped without any error.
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

	public void propertyChange(PropertyChangeEvent e)
	{
	}

	/**
	 * A missing class is rethrown as NoClassDefFoundError carrying the original message, so
	 * callers such as configureSearchAndReplace need no checked-exception handling.
	 */
	public static Class loadClass(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}

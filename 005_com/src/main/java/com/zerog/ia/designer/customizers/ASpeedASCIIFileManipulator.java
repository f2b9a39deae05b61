/*
 * Provides a Swing editor panel for a SpeedASCIIFileManipulator action, covering target folder,
 * file filter, line endings, encodings, extra text, search/replace pairs and variable
 * substitution. The constructor creates the widgets, lays them out, wires listeners and styles the
 * panel, in that order, because each later step uses fields made by the earlier ones. setup()
 * loads the action's current settings into the widgets. actionPerformed and textActionPerformed
 * send each single edit back through firePropertyChange under a property name, and often call
 * refresh() and setup() afterwards so dependent widgets follow the new value. Two dialogs edit the
 * include/exclude filter patterns and the search/replace pairs, and the static accessors at the
 * end let their anonymous listeners read this instance's private fields.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;

import com.zerog.ia.designer.TaskCustomizer;
import com.zerog.ia.designer.gui.FileSearchEditorPane;
import com.zerog.ia.designer.gui.KeyValueEditor;
import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.GhostDirectory;
import com.zerog.ia.installer.SimplePatternMatcher;
import com.zerog.ia.installer.actions.InstallDirectory;
import com.zerog.ia.installer.actions.SpeedASCIIFileManipulator;
import com.zerog.ia.installer.util.VariablePropertyData;
import com.zerog.ia.designer.swingutils.JZGButton;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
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

import javax.swing.JEditorPane;

import unnamed.ZeroGPredicate;
import unnamed.TargetEvent;
import unnamed.TargetListener;
import unnamed.DesignerFonts;
import unnamed.PanelStyler;
import unnamed.GfxUtil;
import unnamed.DesignerColors;
import unnamed.ThemedRadioButton;
import unnamed.TextContentField;
import unnamed.ThemedCheckBox;
import unnamed.ThemedComboBox;
import unnamed.CenteredDialog;
import unnamed.ActionChooserDialog;
import unnamed.GridBagPanel;
import unnamed.ThemedLabel;
import unnamed.ValidatedTextField;
import unnamed.SimpleTextListener;

/**
 * The panel itself is the listener for nearly every widget; actionPerformed and
 * textActionPerformed tell events apart by comparing the event source with each field.
 */
public class ASpeedASCIIFileManipulator extends ActionDashboard implements ActionListener, SimpleTextListener, TargetListener
{

    /**
     * Created disabled, so the user cannot toggle it; setup selects it only when the action's
     * search/replace vector is non-null and non-empty.
     */
    private ThemedCheckBox searchReplaceBox;
    /**
     * Enabled only while substituteVariablesBox is selected, both in setup and in actionPerformed.
     */
    private ThemedCheckBox ignoreUnknownVariablesBox;
    private ThemedCheckBox backupBox;
    private ThemedCheckBox substituteVariablesBox;

    private TextContentField additionalTextField;

	// Select File Interface
    private JEditorPane filterPatternDisplay;
    /**
     * Never editable; it shows the target action's classpath, or a placeholder in blue when no
     * usable target exists.
     */
    private ValidatedTextField installFileField;
    /**
     * Holds the path of an existing folder; a text change fires systemFilePath, and losing focus
     * reruns setup, which restores the blue placeholder if the path is blank.
     */
    private ValidatedTextField systemFolderField;

    private ThemedLabel lineEndingsLabel;
    private ThemedLabel additionalTextLabel;
    private ThemedLabel searchReplaceLabel;
    private ThemedLabel existingFolderLabel;
    private JZGButton chooseTargetButton;
    private JZGButton configureSearchReplaceButton;
    private JZGButton configureFilterButton;
    private ThemedRadioButton installedFolderRadio;
    private ThemedRadioButton existingFolderRadio;
    private ThemedRadioButton prependRadio;
    private ThemedRadioButton appendRadio;
    private ThemedRadioButton noneRadio;
    private ButtonGroup folderRadioGroup;
    private ButtonGroup textOptionsGroup;

    private KeyValueEditor searchReplaceEditor = null;
    private CenteredDialog searchReplaceDialog = null;

    /**
     * Items are added in the order user platform, macOS, unix, DOS/Windows, while the action
     * stores codes 3, 0, 1, 2 for them, so the index is never used as the code.
     */
    private ThemedComboBox lineEndingsCombo = null;
    
    private ThemedLabel sourceEncodingLabel;
    private ValidatedTextField sourceEncodingField = null;

    private ThemedLabel desiredEncodingLabel;
    private ValidatedTextField desiredEncodingField = null;

    public static final String DIALOG_TOP_LEVEL_TEXT = IAResourceBundle.getValue("Designer.Customizer.ASpeedASCIIFileManipulator.willModifyAtInstall");
    public static final String DIALOG_INCLUDE_TAB_TEXT = IAResourceBundle.getValue("Designer.Customizer.ASpeedASCIIFileManipulator.filesWillBeModified");
    public static final String DIALOG_EXCLUDE_TAB_TEXT = IAResourceBundle.getValue("Designer.Customizer.ASpeedASCIIFileManipulator.fileWontModified");

	/**
	 * The target action this panel is registered on as a TargetListener; setup detaches it before
	 * attaching to the current target, so at most one registration from this panel is live.
	 */
	public FileAction targetAction = null;
	public FileSearchEditorPane filterSearchPane;
	public CenteredDialog filterDialog;

	private PropertyChangeSupport propertyChangeSupport = null;
	
	/**
	 * Cached by setup from getAction(); the filter and search/replace dialogs and the static
	 * accessor read it, so setup must have run before they are used.
	 */
	private SpeedASCIIFileManipulator manipulator;

	/**
	 * Compared against trimmed paths and classpaths to treat blank values as absent.
	 */
	private String emptyString = "";
	private boolean dirty = false;

    public ASpeedASCIIFileManipulator()
    {
        // The description constant from the action class is passed to the dashboard superclass.
        super(SpeedASCIIFileManipulator.DESCRIPTION);

        setFont(DesignerFonts.defaultFont);

        // Order matters: layoutComponents and addListeners dereference the fields that
        // createComponents assigns.
        createComponents();
        layoutComponents();
        addListeners();
        PanelStyler.apply(panel);
    }
	
	/**
	 * Only builds and configures widgets; values from the action are not loaded until setup runs.
	 */
	private void createComponents() {
        
        // line endings
        this.lineEndingsCombo = new ThemedComboBox();
        this.lineEndingsCombo.addItem(IAResourceBundle.getValue("Designer.Customizer.userPlatform"));
        this.lineEndingsCombo.addItem(IAResourceBundle.getValue("Designer.Customizer.macOS"));
        this.lineEndingsCombo.addItem(IAResourceBundle.getValue("Designer.Customizer.unix"));
        this.lineEndingsCombo.addItem(IAResourceBundle.getValue("Designer.Customizer.dosWin"));
        // Index 0 is the user-platform entry; setup later selects the item matching the action's
        // stored code.
        this.lineEndingsCombo.setSelectedIndex(0);

		// Build the GUI
        this.installedFolderRadio = new ThemedRadioButton(IAResourceBundle.getValue("Designer.Customizer.installedFolder"), false);
        this.existingFolderRadio = new ThemedRadioButton(IAResourceBundle.getValue("Designer.Customizer.existingFolder"), false);
        this.folderRadioGroup = new ButtonGroup();
        folderRadioGroup.add(this.installedFolderRadio);
        folderRadioGroup.add(this.existingFolderRadio);

        this.existingFolderLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.existingFolder"));
        this.existingFolderLabel.setVisible(false);

        this.installFileField = new ValidatedTextField();
        this.installFileField.setEditable(false);
        this.chooseTargetButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.ASpeedASCIIFileManipulator.chooseTargetFolder"));
        
        this.configureFilterButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.ASpeedASCIIFileManipulator.configureFilter"));
        this.systemFolderField = new ValidatedTextField();

        // Off macOS, an anonymous JEditorPane remembers its first preferred size, so later HTML
        // text set by setup does not change the size it asks the layout for; on macOS a
        // TextContentField is used instead.
        if(!ZGUtil.MACOSX)
        {
	        this.filterPatternDisplay = new JEditorPane() 
	        {
				private Dimension preferredSize = null;

				@Override
				public Dimension getPreferredSize() 
				{
					// Computed lazily on the first layout query and then reused unchanged.
					if ( preferredSize == null ) {
						preferredSize = super.getPreferredSize();
					}
					
					return preferredSize;
				}
	        };
        }
        else
        {
	        this.filterPatternDisplay = new TextContentField();
        }
        // HTML content type, so the pattern display text set in setup is rendered as HTML rather
        // than shown as raw markup.
        this.filterPatternDisplay.setContentType("text/html");

        this.lineEndingsLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.ASpeedASCIIFileManipulator.changeLineEndingsTo"));
        this.additionalTextLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.additionalText")+" ");

        this.prependRadio = new ThemedRadioButton(IAResourceBundle.getValue("Designer.Customizer.prepend"), false);
        this.appendRadio = new ThemedRadioButton(IAResourceBundle.getValue("Designer.Customizer.append"), false);
        this.noneRadio = new ThemedRadioButton(IAResourceBundle.getValue("Designer.Customizer.none"), false);
        this.textOptionsGroup = new ButtonGroup();
        textOptionsGroup.add(this.prependRadio);
        textOptionsGroup.add(this.appendRadio);
        textOptionsGroup.add(this.noneRadio);
        
        this.additionalTextField = new TextContentField("");

        this.searchReplaceBox = new ThemedCheckBox();
        // Display only: the box mirrors whether pairs exist, and editing happens through
        // configureSearchReplaceButton.
        this.searchReplaceBox.setEnabled(false);
        this.searchReplaceLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.ASpeedASCIIFileManipulator.searchReplaceStrings")+":");
        this.configureSearchReplaceButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.configure"));

        this.substituteVariablesBox = new ThemedCheckBox(IAResourceBundle.getValue("Designer.Customizer.ASpeedASCIIFileManipulator.subIAvariablesInFile"));
        this.ignoreUnknownVariablesBox = new ThemedCheckBox(IAResourceBundle.getValue("Designer.Customizer.AASCIIFileManipulator.ignoreUnknownIAVariables"));
        this.backupBox = new ThemedCheckBox(IAResourceBundle.getValue("Designer.Customizer.createBackup"));

		this.sourceEncodingLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.encoding.sourceLabel"));
		// Both encoding fields are sized for 15 columns; an empty field stands for a null
		// encoding, as setup shows.
		this.sourceEncodingField = new ValidatedTextField(15);
		
		this.desiredEncodingLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.encoding.destinationLabel"));
		this.desiredEncodingField = new ValidatedTextField(15);
	}
	
	/**
	 * Places widgets in nested GridBagPanels: vertPanel holds target, filter, line ending and
	 * encoding rows, and the outer panel stacks vertPanel, the additional-text radios, the text
	 * area and optionsPanel.
	 */
	private void layoutComponents() {
		
		GridBagPanel textGridBagPanel = new GridBagPanel();
		textGridBagPanel.setLayout(new GridLayout(2,4,0,0));
        textGridBagPanel.add(prependRadio);
        textGridBagPanel.add(appendRadio);
        textGridBagPanel.add(noneRadio);
        
		GridBagPanel replacePanel = new GridBagPanel();
        replacePanel.add(searchReplaceBox, 0, 0, 1, 0, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 0, 0);
        replacePanel.add(searchReplaceLabel, 1, 0, 1, 0, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 0, 0);
        replacePanel.add(configureSearchReplaceButton, 2, 0, 0, 0, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), GridBagConstraints.WEST, 1, 0);
        
        // substituteVariablesBox and ignoreUnknownVariablesBox share column 0, with the ignore box
        // indented 20 pixels beneath it, while backup and the search/replace row sit in column 1.
        GridBagPanel optionsPanel = new GridBagPanel();
        optionsPanel.add(substituteVariablesBox, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 0, 0);
        optionsPanel.add(backupBox, 1, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), GridBagConstraints.WEST, 0, 0);
        optionsPanel.add(ignoreUnknownVariablesBox, 0, 1, 1, 1, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), GridBagConstraints.WEST, 0, 0);
        optionsPanel.add(replacePanel, 1, 1, 1, 0, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), GridBagConstraints.WEST, 1, 0);
        
        // Row counter for vertPanel; it is reset to 0 below and reused for the outer panel.
        int row = 0;
        
        GridBagPanel vertPanel = new GridBagPanel();

        vertPanel.add(installedFolderRadio, 0, row, 1, 1, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), GridBagConstraints.WEST, 0, 0);
        vertPanel.add(installFileField, 1, row, -1, 1, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 0), GridBagConstraints.WEST, 1, 0);
        vertPanel.add(chooseTargetButton, 5, row, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), GridBagConstraints.WEST, 0, 0);
        
        row++;
        
        // The label and the radio share the same cell; the label starts hidden, and setup shows it
        // and hides the radio for uninstall actions, so only one is visible.
        vertPanel.add(existingFolderLabel, 0, row, 1, 1, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), GridBagConstraints.WEST, 0, 0);
        vertPanel.add(existingFolderRadio, 0, row, 1, 1, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), GridBagConstraints.WEST, 0, 0);
        vertPanel.add(systemFolderField, 1, row, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 10), GridBagConstraints.WEST, 1, 0);

        row++;
        
        vertPanel.add(
        	new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.ASpeedASCIIFileManipulator.filterFiles")),
			0, row, 1, 1, GridBagConstraints.NONE, new Insets(5, 10, 32, 0), GridBagConstraints.WEST, 0.0, 0.0);
        // The cast is needed because the field is typed as JEditorPane but may hold the macOS
        // TextContentField variant.
        vertPanel.add((Component)filterPatternDisplay, 1, row, -1, 1, GridBagConstraints.BOTH, new Insets(5, 5, 0, 0), GridBagConstraints.WEST, 1, 0);
        vertPanel.add(configureFilterButton, 5, row, 1, 1, GridBagConstraints.NONE, new Insets(5, 10, 0, 10), GridBagConstraints.WEST, 0, 0);
        
        row++;
        
        vertPanel.add(lineEndingsLabel, 0, row, 1, 1, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), GridBagConstraints.WEST, 0, 0);
        vertPanel.add(lineEndingsCombo, 1, row, 1, 1, GridBagConstraints.NONE, new Insets(10, 5, 0, 10), GridBagConstraints.WEST, 1, 0);

        vertPanel.add(sourceEncodingLabel, 2, row, 1, 1, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), GridBagConstraints.EAST, 0, 0);
        vertPanel.add(sourceEncodingField, 3, row, 1, 1, GridBagConstraints.NONE, new Insets(10, 10, 0, 10), GridBagConstraints.WEST, 1, 0);

        vertPanel.add(desiredEncodingLabel, 4, row, 1, 1, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), GridBagConstraints.EAST, 0, 0);
        vertPanel.add(desiredEncodingField, 5, row, 1, 1, GridBagConstraints.NONE, new Insets(10, 10, 0, 10), GridBagConstraints.WEST, 0, 0);

		// Reset so the outer panel's rows start from the top independently of vertPanel's rows.
		row = 0;
		
		panel.add(vertPanel, 0, row, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.NORTHWEST, 1, 0);

        row++;

		panel.add(additionalTextLabel, 0, row, 1, 1, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), GridBagConstraints.WEST, 0, 0);
		// The three text-option radios are placed directly in the outer panel, sharing extra width
		// equally through their 0.3 weights.
		panel.add(prependRadio, 1, row, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), GridBagConstraints.CENTER, 0.3, 0);
		panel.add(appendRadio, 2, row, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), GridBagConstraints.CENTER, 0.3, 0);
		panel.add(noneRadio, 3, row, 0, 1, GridBagConstraints.NONE, new Insets(5, 5, 0, 10), GridBagConstraints.CENTER, 0.3, 0);

		row++;

        panel.add(additionalTextField, 0, row, 0, 1, GridBagConstraints.BOTH, new Insets(0, 10, 0, 10), GridBagConstraints.CENTER, 1, 1);
        
        row++;
        
		panel.add(optionsPanel, 0, row, 0, 0, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), GridBagConstraints.WEST, 1, 0);

	}

	/**
	 * Registers this panel on every interactive widget; the system folder field also gets a focus
	 * listener.
	 */
	private void addListeners() {

        this.lineEndingsCombo.addActionListener(this);

        this.installedFolderRadio.addActionListener(this);
        this.existingFolderRadio.addActionListener(this);

        this.installFileField.addTextListener(this);
        this.chooseTargetButton.addActionListener(this);
        
        this.systemFolderField.addTextListener(this);
        // On focus loss setup reloads the folder field from the action, so a path that was cleared
        // shows the blue placeholder again.
        this.systemFolderField.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
		    	setup();
			}});

        this.prependRadio.addActionListener(this);
        this.appendRadio.addActionListener(this);
        this.noneRadio.addActionListener(this);
        this.additionalTextField.addTextListener(this);
        this.configureSearchReplaceButton.addActionListener(this);
        this.substituteVariablesBox.addActionListener(this);
        this.ignoreUnknownVariablesBox.addActionListener(this);
        this.backupBox.addActionListener(this);
        
        this.configureFilterButton.addActionListener(this);

		this.sourceEncodingField.addTextListener(this);
		this.desiredEncodingField.addTextListener(this);

    }

	/**
	 * Called when the watched target action changes; setup re-reads its classpath into
	 * installFileField.
	 */
	public void targetChanged(TargetEvent anEvent) {
		setup();
	}
	
	/**
	 * Copies the action's state into the widgets and re-registers the target listener; every edit
	 * path that changes dependent state calls it again.
	 */
	@Override
	public void setup() {

		// Throws ClassCastException if the dashboard's action is not a SpeedASCIIFileManipulator.
		manipulator = (SpeedASCIIFileManipulator) this.getAction();
        manipulator.setInstaller(getInstaller());

        Object task = GfxUtil.getParentTaskCustomizer(this);
        
        // Inside a TPreActions customizer the action is forced to useInstalledFile false and the
        // installed-folder choices are disabled.
        if ( task instanceof TPreActions )
        {
			firePropertyChange(super.action, "useInstalledFile", null, new Boolean(false));
        	installedFolderRadio.setEnabled(false);
        	chooseTargetButton.setEnabled(false);
        }
        else if ( getInstaller().getAllUninstallActions().contains(manipulator) )
        {
	        existingFolderLabel.setVisible(true);
	        existingFolderRadio.setVisible(false);
	        installedFolderRadio.setVisible(false);
	        installFileField.setVisible(false);
	        chooseTargetButton.setVisible(false);

	        firePropertyChange(super.action, "useInstalledFile", null, new Boolean(false));
        } 
			
		if (textOptionsGroup != null) {
	        // Codes: 0 append, 1 prepend, 2 none; none also disables the additional text field.
	        // Any other code is only logged, leaving the radios unchanged.
	        switch (manipulator.getTextOptions()) {
		        case 0:
		            appendRadio.setSelected(true);
		            setAdditionalTextEnabled(true);
		            break;
		        case 1:
		            prependRadio.setSelected(true);
		            setAdditionalTextEnabled(true);
		            break;
		        case 2:
		            noneRadio.setSelected(true);
		            setAdditionalTextEnabled(false);
		            break;
		        default:
		            System.err.println("ASpeedASCIIFileManipulator (ERROR): unrecognized text options directive");
		            break;
		    }
	    }

        // Codes: 0 macOS, 1 unix, 2 DOS/Windows, 3 user platform, the inverse of the mapping in
        // actionPerformed; an unknown code is logged and the combo keeps its current item.
        switch ( manipulator.getLineEndings() ) 
        {
            case 0:
                lineEndingsCombo.selectItem(IAResourceBundle.getValue("Designer.Customizer.macOS"));
                break;
            case 1:
                lineEndingsCombo.selectItem(IAResourceBundle.getValue("Designer.Customizer.unix"));
                break;
            case 2:
                lineEndingsCombo.selectItem(IAResourceBundle.getValue("Designer.Customizer.dosWin"));
                break;

            case 3:
                lineEndingsCombo.selectItem(IAResourceBundle.getValue("Designer.Customizer.userPlatform"));
                break;
                
            default:
				System.err.println("Could not interpret lineEnding integer: " + manipulator.getLineEndings());
                break;
        }
		
        additionalTextField.setText(manipulator.getAdditionalText());

        // Final local chosen by the branch below: NONE_YET when no target action exists, otherwise
        // the target's classpath.
        final String targetFileName;

		if ((manipulator == null) || (manipulator.getTargetAction() == null)) {
			targetFileName = SpeedASCIIFileManipulator.NONE_YET;
		} else {
			targetFileName = manipulator.getTargetAction().getClasspath();
		}

        // Configure the GUI
		installFileField.setText(targetFileName);

		// This flag decides which location is active: the installed-folder field and chooser
		// button are enabled when true, the system folder field when false.
		boolean useInstalledFile = manipulator.getUseInstalledFile();
        installedFolderRadio.setSelected(useInstalledFile);
        existingFolderRadio.setSelected(!useInstalledFile);
        
        filterPatternDisplay.setText(manipulator.getPatternMatcher().toDisplayString());

		installFileField.setEnabled(useInstalledFile);
        chooseTargetButton.setEnabled(useInstalledFile);
		
		systemFolderField.setEnabled(!useInstalledFile);
		
		substituteVariablesBox.setSelected(manipulator.getSubstituteIAVariables());

		// Same rule as actionPerformed: ignoring unknown variables is only editable while
		// substitution is on.
		ignoreUnknownVariablesBox.setEnabled(manipulator.getSubstituteIAVariables());
        ignoreUnknownVariablesBox.setSelected(manipulator.getIgnoreUnknownIAVariables());
        
        backupBox.setSelected(manipulator.getBackup());

		// Read before the old listener is removed, so the new target can be attached even when it
		// is the same object as before.
		FileAction lastTargetAction = manipulator.getTargetAction();
		// Detaching first keeps repeated setup calls from registering this panel on the same or a
		// stale target more than once.
		if (targetAction != null) {
			targetAction.removeTargetListener(this);
			targetAction = null;
		}

		installFileField.setEditable(false);
		// A target counts only if its classpath is non-null and non-blank; for example a classpath
		// of "   " trims to empty, so the field shows the noTargetSelected text in blue and
		// targetAction stays null.
		if (lastTargetAction != null && lastTargetAction.getClasspath() != null && (!lastTargetAction.getClasspath().trim().equals(emptyString))) {
			targetAction = lastTargetAction;
			targetAction.addTargetListener(this);
			installFileField.setText(lastTargetAction.getClasspath());
			installFileField.setForeground(DesignerColors.getTextColor());
			
		} else {
			installFileField.setText(IAResourceBundle.getValue("Designer.Customizer.noTargetSelected"));
			installFileField.setForeground(Color.blue);
		}

		// A null path becomes empty; a path such as " dir " is trimmed to "dir" and shown in the
		// normal colour, while an empty result shows the placeholder in blue.
		String possiblyNullFile = manipulator.getSystemFilePath();
		String file = possiblyNullFile == null ? emptyString : possiblyNullFile.trim();
		systemFolderField.setText(file.equals(emptyString) ? IAResourceBundle.getValue("Designer.Customizer.noTargetFolderSpecified") : file);
		systemFolderField.setForeground(file.equals(emptyString) ? Color.blue : DesignerColors.getTextColor());
		
		// Filter field
		filterPatternDisplay.setEditable(false);
		filterPatternDisplay.setBackground(Color.white);

		// searchReplaceBox is selected for a vector of, say, two pairs, and cleared for null or
		// size 0.
		Vector searchReplaceStrings = manipulator.getSearchAndReplaceVector();

		searchReplaceBox.setSelected(searchReplaceStrings != null && searchReplaceStrings.size() != 0);

		// Null encodings appear as empty text in the fields.
		if (manipulator.getSourceFileEncoding() != null) {
			sourceEncodingField.setText(manipulator.getSourceFileEncoding());
		} else {
			sourceEncodingField.setText(emptyString);
		}

		if (manipulator.getDesiredFileEncoding() != null) {
			desiredEncodingField.setText(manipulator.getDesiredFileEncoding());
		} else {
			desiredEncodingField.setText(emptyString);
		}
		
		// Relayout and repaint so visibility changes made above for uninstall actions take effect.
		invalidate();
		validate();
		repaint();
	}
	
	/**
	 * Sends the edited field's text under the matching property name; the two folder fields also
	 * call refresh().
	 */
	public void textActionPerformed(ZGSimpleTextEvent event) {
		Component source = (Component) event.getSource();
		if (source==this.installFileField) {
            firePropertyChange(super.action, "installFilePath", null, installFileField.getText());
			refresh();
		} else if (source==this.systemFolderField) {
            firePropertyChange(super.action, "systemFilePath", null, systemFolderField.getText());
            // Once the user types, the blue placeholder colour is replaced by the normal text
            // colour.
            this.systemFolderField.setForeground(DesignerColors.getTextColor());
			refresh();
		} else if (source==this.additionalTextField) {
			firePropertyChange(super.action, "additionalText", null, additionalTextField.getText());
		} else if (source==this.sourceEncodingField) {
			firePropertyChange(super.action, "sourceFileEncoding", null, sourceEncodingField.getText());
		} else if (source==this.desiredEncodingField) {
			firePropertyChange(super.action, "desiredFileEncoding", null, desiredEncodingField.getText());
		}
	}
    
    /**
     * Dispatches on the event source; each widget maps to one property name or opens a dialog.
     */
    public void actionPerformed(ActionEvent event) {
    	Component source = (Component)event.getSource();
        if (source == installedFolderRadio || source == existingFolderRadio) {

            // Fires the new choice, then refresh() and setup() so the enabled state of the
            // installed-file and system-folder widgets follows the new value.
            firePropertyChange(super.action, "useInstalledFile", null, new Boolean(installedFolderRadio.isSelected()));
            refresh();
            setup();

        } else if (source == chooseTargetButton) {

            chooseTargetFolder();

        } else if (source == lineEndingsCombo) {
            // Compares the selected label with the localized strings; for example picking the unix
            // entry fires 1. If no label matches, 0 is sent.
            int newState = 0;
            if (lineEndingsCombo.getSelectedVariable().equals(IAResourceBundle.getValue("Designer.Customizer.userPlatform"))) {
                newState = 3;
            } else if (lineEndingsCombo.getSelectedVariable().equals(IAResourceBundle.getValue("Designer.Customizer.macOS"))) {
                newState = 0;
            } else if (lineEndingsCombo.getSelectedVariable().equals(IAResourceBundle.getValue("Designer.Customizer.unix"))) {
                newState = 1;
            } else if (lineEndingsCombo.getSelectedVariable().equals(IAResourceBundle.getValue("Designer.Customizer.dosWin"))) {
                newState = 2;
            }
            firePropertyChange(super.action, "lineEndings", null, new Integer(newState));
        } else if (source == configureFilterButton) {

			showFilterDialog();

		} else if (source == prependRadio) {
			setAdditionalTextEnabled(true);
			// These codes (1 prepend, 0 append, 2 none) must match the switch in setup.
			firePropertyChange(super.action, "textOptions", null, new Integer(1));
        } else if (source == appendRadio) {
			setAdditionalTextEnabled(true);
			firePropertyChange(super.action, "textOptions", null, new Integer(0));
        } else if (source == noneRadio) {
			setAdditionalTextEnabled(false);
			firePropertyChange(super.action, "textOptions", null, new Integer(2));

        } else if (source == configureSearchReplaceButton) {
        	
        	showSearchReplaceDialog();

        } else if (source == substituteVariablesBox) {
        	
			// Turning substitution off also clears the ignore box and fires
			// ignoreUnknownIAVariables false, so the action is not left ignoring unknown variables
			// while substitution is off.
			firePropertyChange(super.action, "substituteIAVariables", null, new Boolean(substituteVariablesBox.isSelected()));
			if (substituteVariablesBox.isSelected()) {
				ignoreUnknownVariablesBox.setEnabled(true);
			} else {
				ignoreUnknownVariablesBox.setEnabled(false);
				ignoreUnknownVariablesBox.setSelected(false);
				firePropertyChange(super.action, "ignoreUnknownIAVariables", null, Boolean.valueOf(false));
			}

        } else if (source == ignoreUnknownVariablesBox) {
        	
			firePropertyChange(super.action, "ignoreUnknownIAVariables", null, new Boolean(ignoreUnknownVariablesBox.isSelected()));

		} else if (source == backupBox) {
			
			firePropertyChange(super.action, "backup", null, new Boolean(backupBox.isSelected()));
        }
    }
    
    
    /**
     * Opens an action chooser limited to InstallDirectory and GhostDirectory actions; a null
     * selection leaves the target unchanged.
     */
    private void chooseTargetFolder()
    {

        ZeroGPredicate onlyDirectories = new ZeroGPredicate() {
			public boolean test(Object o) {
            	return (o instanceof InstallDirectory) || (o instanceof GhostDirectory);
            }
        };
        ActionChooserDialog chooser = new ActionChooserDialog(GfxUtil.getParentFrame(this), this.getInstaller(), onlyDirectories);
        chooser.setTitle(IAResourceBundle.getValue("Designer.Customizer.ASpeedASCIIFileManipulator.chooseFolder"));
        
        chooser.setVisible(true);
        
        // The selection is cast to FileAction, so a chosen object of another type would throw
        // ClassCastException.
        FileAction target = (FileAction) chooser.getSelection();
        if ( target != null )
        {
        	firePropertyChange(this.getAction(), "targetAction", null, target);
        }
        
		// Runs even when nothing was chosen, re-reading the action so the field and the target
		// listener match it.
		setup();
		refresh();
    }

	/**
	 * Builds a fresh FileSearchEditorPane each time, loaded with the matcher's current include and
	 * exclude patterns; OK writes them back and reruns setup to refresh the HTML display.
	 */
	private void showFilterDialog() 
	{
		filterSearchPane = new FileSearchEditorPane(false, DIALOG_TOP_LEVEL_TEXT,
						DIALOG_INCLUDE_TAB_TEXT, DIALOG_EXCLUDE_TAB_TEXT);

		SimplePatternMatcher patternMatcher = manipulator.getPatternMatcher();
		filterSearchPane.setIncludeData(patternMatcher.getIncludePatterns());
		filterSearchPane.setExcludeData(patternMatcher.getExcludePatterns());

		ActionListener okCode = new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				filterDialog.setVisible(false);
				// The patterns are set directly on the matcher object held by the action, and the
				// property change that follows carries no name or values.
				patternMatcher.setIncludePatterns(filterSearchPane.getIncludeData());
				patternMatcher.setExcludePatterns(filterSearchPane.getExcludeData());
                firePropertyChange(getAction(), null, null, null);
				setup();
			}
		};

		ActionListener cancelCode = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				filterDialog.setVisible(false);
			}
		};
		filterDialog =
			FileSearchEditorPane.createDialog(
					this,
					IAResourceBundle.getValue("Designer.Customizer.ASpeedASCIIFileManipulator.filterFile"),
					filterSearchPane,
					okCode,
					cancelCode);
		filterDialog.setSize(550, 400);
		CenteredDialog.centerOnParent(filterDialog);
		// After centering on the parent, the dialog is raised 100 pixels.
		filterDialog.setLocation(filterDialog.getLocation().x, filterDialog.getLocation().y - 100);
		// Modal, so show() returns only after OK or Cancel hides the dialog.
		filterDialog.setModal(true);
		filterDialog.show();
	}

	/**
	 * Loads a new KeyValueEditor with the action's current pairs; OK fires the editor's vector,
	 * and an empty Vector when the editor returns null, so the property is never set to null from
	 * here.
	 */
	private void showSearchReplaceDialog() {

		searchReplaceEditor =
                    new KeyValueEditor(VariablePropertyData.class);
		
		searchReplaceEditor.setDataAsVector(manipulator.getSearchAndReplaceVector());

		ActionListener ok = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
				// The anonymous listener reads the dialog, editor and action through the static
				// accessors below.
				getSearchReplaceDialog(ASpeedASCIIFileManipulator.this).setVisible(false);
                
				if (getSearchReplaceEditor(ASpeedASCIIFileManipulator.this).getDataAsVector() != null) {
					firePropertyChange(getManipulator(ASpeedASCIIFileManipulator.this),
								   "searchAndReplaceVector",
								   null,
								   getSearchReplaceEditor(ASpeedASCIIFileManipulator.this).getDataAsVector());
				} else {
					firePropertyChange(getManipulator(ASpeedASCIIFileManipulator.this),
								   "searchAndReplaceVector",
								   null,
								   new Vector());
				}
			}
		};
		
		ActionListener cancel = new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				getSearchReplaceDialog(ASpeedASCIIFileManipulator.this).setVisible(false);
			}
		};
		
		searchReplaceDialog =
            KeyValueEditor.createDialog(
                this,
				IAResourceBundle.getValue("Designer.Customizer.ASpeedASCIIFileManipulator.searchReplaceStrings"),
                searchReplaceEditor,
                new GridBagPanel(),
                ok,
                cancel);

		searchReplaceDialog.setVisible(true);
		// Runs after setVisible returns, refreshing searchReplaceBox from the action's vector.
		setup();
	}

	/**
	 * Enables or disables the additional text field, changing its editability and text colour
	 * together.
	 */
	private void setAdditionalTextEnabled( boolean enabled ) 
	{
		if ( enabled ) 
		{
			additionalTextField.setEnabled(true);
			additionalTextField.setEditable(true);
			additionalTextField.setForeground(DesignerColors.getTextColor());
		}
		else 
		{
			additionalTextField.setEnabled(false);
			additionalTextField.setEditable(false);
			additionalTextField.setForeground(DesignerColors.getDisabledForeground());
		}
		
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {
		if ( propertyChangeSupport != null ) {
			propertyChangeSupport.addPropertyChangeListener(listener);
		}
	}

    @Override
    public void removePropertyChangeListener(PropertyChangeListener listener) {
		if ( propertyChangeSupport != null ) {
			propertyChangeSupport.removePropertyChangeListener(listener);
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent e) 
	{
		
		
	}
	
	/**
	 * Used by the anonymous OK and Cancel listeners in showSearchReplaceDialog; they return the
	 * fields of the given instance.
	 */
	public static CenteredDialog getSearchReplaceDialog(ASpeedASCIIFileManipulator accessMeDog) {
		return accessMeDog.searchReplaceDialog;
	}
	
	public static KeyValueEditor getSearchReplaceEditor(ASpeedASCIIFileManipulator accessMeDog) {
		return accessMeDog.searchReplaceEditor;
	}
	
	public static SpeedASCIIFileManipulator getManipulator(ASpeedASCIIFileManipulator accessMeDog) {
		return accessMeDog.manipulator;
	}
}

/*
 * Edits the settings of an action that rewrites a text file: which file it targets (an installed
 * file chosen from the project's actions, an existing path on the system, or a new file), its line
 * endings and encodings, text to prepend or append, search-and-replace pairs, variable
 * substitution and backup. The constructor builds, lays out and wires the widgets once. setup()
 * then reads the action returned by getPiece() into those widgets and enables or hides them
 * according to the target type and the context the action sits in. The listener methods send each
 * edit back as propertyChange(action, name, null, value), and file-path edits also call
 * updateParentView. setup() also moves this panel's target listener from the previously tracked
 * FileAction to the currently chosen one, so later changes to that target re-run setup() through
 * targetChanged.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.TaskCustomizer;
import com.zerog.ia.designer.gui.DialogChooseAction;
import com.zerog.ia.designer.gui.KeyValueEditor;
import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.actions.ASCIIFileManipulator;
import com.zerog.ia.installer.actions.CreateShortcut;
import com.zerog.ia.installer.actions.ExecFile;
import com.zerog.ia.installer.actions.ExpandFile;
import com.zerog.ia.installer.actions.InstallDirCont;
import com.zerog.ia.installer.actions.InstallDirectory;
import com.zerog.ia.installer.actions.InstallNTService;
import com.zerog.ia.installer.actions.MakeExecutable;
import com.zerog.ia.installer.util.SearchAndReplacePropertyData;
import com.zerog.util.IAResourceBundle;

import java.awt.Component;
import java.awt.GridBagConstraints;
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

import unnamed.ActionFilter;
import unnamed.TargetEvent;
import unnamed.TargetListener;
import unnamed.UiFonts;
import unnamed.Layouts;
import unnamed.Colors;
import unnamed.Windows;
import unnamed.RadioButton;
import unnamed.ActionButton;
import unnamed.CheckBox;
import unnamed.TextField;
import unnamed.FieldLabel;
import unnamed.ComboBox;
import unnamed.TextArea;
import unnamed.GridPanel;
import unnamed.EditorDialog;
import unnamed.TextListener;
import unnamed.TextEvent;

/**
 * One instance serves as the listener for its own buttons, combo box and radios (actionPerformed),
 * its text fields (textActionPerformed) and its tracked target action (targetChanged). Each
 * handler dispatches by comparing the event source against the widget fields by identity.
 */
public class AASCIIFileManipulator extends ActionDashboard implements ActionListener,TextListener,TargetListener{
    
    /**
     * searchReplaceBox is only an indicator: it is created disabled, has no listener, and setup()
     * ticks it when the action holds at least one search-and-replace pair.
     */
    private CheckBox substituteVariablesBox, ignoreUnknownVariablesBox, backupBox;
    private CheckBox searchReplaceBox;
    private TextArea additionalTextField;
    private TextField installFileField, systemFileField, newFileField;
    private FieldLabel lineEndingLabel, additionalTextLabel, searchReplaceLabel;
    private ActionButton chooseTargetButton, configureButton;
    private RadioButton installedFileRadio, existingFileRadio, newFileRadio;
    private RadioButton prependRadio, appendRadio, noneRadio;
    private ButtonGroup fileTargetGroup, textOptionsGroup;
    /**
     * Both are rebuilt on every configureSearchReplace() call. The dialog's save and cancel
     * listeners read these fields, so they must be assigned before the dialog is shown.
     */
    private KeyValueEditor searchReplaceEditor = null;
    private EditorDialog searchReplaceDialog = null;
    private ComboBox lineEndingCombo = null;
    private FieldLabel sourceEncodingLabel;
    private TextField sourceEncodingField = null;
    private FieldLabel desiredEncodingLabel;
    private TextField desiredEncodingField = null;
    
    /**
     * The FileAction this panel is currently registered on as a TargetListener. setup() removes
     * the old registration before adding a new one, so at most one target is tracked at a time.
     */
    public FileAction targetAction = null;
    
    private PropertyChangeSupport propertyChangeSupport = null;
    
    /**
     * Cached cast of getPiece(), refreshed at the start of every setup() call. It stays null until
     * setup() first runs, and configureSearchReplace() relies on it being set.
     */
    private ASCIIFileManipulator asciiAction;
    
    /**
     * Order matters here: the widgets must exist before layoutComponents() places them and
     * addListeners() wires them, and Layouts.apply runs only after everything has been added to
     * displaySpace. No widget reflects the action until setup() is called.
     */
    public AASCIIFileManipulator(){
        super(ASCIIFileManipulator.DESCRIPTION);
        setFont(UiFonts.DEFAULT);
        
        createComponents();
        layoutComponents();
        addListeners();
        
        Layouts.apply(displaySpace);
    }
    
    private void createComponents(){
        
        // Target options
        
        installedFileRadio = new RadioButton(IAResourceBundle.getValue("Designer.Customizer.installedFile"), false);
        existingFileRadio = new RadioButton(IAResourceBundle.getValue("Designer.Customizer.existingFile"), false);
        newFileRadio = new RadioButton(IAResourceBundle.getValue("Designer.Customizer.newFile"), false);
        
        // The group makes the three target radios mutually exclusive. All three start unselected,
        // so the choice shown comes only from setup().
        fileTargetGroup = new ButtonGroup();
        fileTargetGroup.add(installedFileRadio);
        fileTargetGroup.add(existingFileRadio);
        fileTargetGroup.add(newFileRadio);
        
        installFileField = new TextField();
        // The installed-file path is never typed in. It is filled only by setup() from the target
        // action picked through chooseTargetButton.
        installFileField.setEditable(false);
        chooseTargetButton = new ActionButton(IAResourceBundle.getValue("Designer.Customizer.chooseTarget"));
        
        systemFileField = new TextField();
        
        newFileField = new TextField();
        
        lineEndingLabel = new FieldLabel(IAResourceBundle.getValue("Designer.Customizer.AASCIIFileManipulator.changeLineEndingTo"));
        lineEndingCombo = new ComboBox();
        // The combo order (user platform, Mac OS, Unix, DOS/Windows) does not match the stored
        // lineEndingsType codes (3, 0, 1, 2). Both directions therefore map by label text, not by
        // index: for example, choosing the Unix label stores 1, although it sits at index 2.
        lineEndingCombo.addItem(IAResourceBundle.getValue("Designer.Customizer.userPlatform"));
        lineEndingCombo.addItem(IAResourceBundle.getValue("Designer.Customizer.macOS"));
        lineEndingCombo.addItem(IAResourceBundle.getValue("Designer.Customizer.unix"));
        lineEndingCombo.addItem(IAResourceBundle.getValue("Designer.Customizer.dosWin"));
        lineEndingCombo.setSelectedIndex(0);
        
        sourceEncodingLabel = new FieldLabel(IAResourceBundle.getValue("Designer.Customizer.encoding.sourceLabel"));
        sourceEncodingField = new TextField(15);        
        desiredEncodingLabel = new FieldLabel(IAResourceBundle.getValue("Designer.Customizer.encoding.destinationLabel"));
        desiredEncodingField = new TextField(15);
        
        // Additional text options
        
        additionalTextLabel = new FieldLabel(IAResourceBundle.getValue("Designer.Customizer.additionalText"));
        prependRadio = new RadioButton(IAResourceBundle.getValue("Designer.Customizer.prepend"), false);
        appendRadio = new RadioButton(IAResourceBundle.getValue("Designer.Customizer.append"), false);
        noneRadio = new RadioButton(IAResourceBundle.getValue("Designer.Customizer.none"), false);
        textOptionsGroup = new ButtonGroup();
        textOptionsGroup.add(prependRadio);
        textOptionsGroup.add(appendRadio);
        textOptionsGroup.add(noneRadio);
        additionalTextField = new TextArea("");
        
        // Search-and-replace options
        
        searchReplaceBox = new CheckBox();
        searchReplaceBox.setEnabled(false);
        searchReplaceLabel = new FieldLabel(IAResourceBundle.getValue("Designer.Customizer.AASCIIFileManipulator.searchReplaceStrings"));
        configureButton = new ActionButton(IAResourceBundle.getValue("Designer.Customizer.configure"));
        
        // Additional options
        
        substituteVariablesBox = new CheckBox(IAResourceBundle.getValue("Designer.Customizer.AASCIIFileManipulator.subIAVariablesInFile"));
        
        // It is enabled only while substituteVariablesBox is ticked; both setup() and
        // actionPerformed keep that link.
        ignoreUnknownVariablesBox = new CheckBox(IAResourceBundle.getValue("Designer.Customizer.AASCIIFileManipulator.ignoreUnknownIAVariables"));
        
        backupBox = new CheckBox(IAResourceBundle.getValue("Designer.Customizer.AASCIIFileManipulator.createBackup"));
        
    }
    
    private void layoutComponents(){
        
        
        // The indicator box, its label and the configure button sit together on one row, with the
        // button's 1.0 horizontal weight taking the spare width. The whole row becomes one cell of
        // optionsPanel.
        GridPanel searchReplacePanel = new GridPanel();
        
        searchReplacePanel.add(searchReplaceBox,0,0,1,1,GridBagConstraints.NONE,
                                new Insets(0,0,0,0),GridBagConstraints.WEST,0.0,0.0);
        
        searchReplacePanel.add(searchReplaceLabel,1,0,1,1,GridBagConstraints.NONE,
                                new Insets(0,0,0,0),GridBagConstraints.WEST,0.0,0.0);
        
        searchReplacePanel.add(configureButton,2,0,1,GridBagConstraints.REMAINDER,GridBagConstraints.NONE,
                                new Insets(0,5,0,0),GridBagConstraints.WEST,1.0,0.0);
        
        // Create the options panel and add in the components
        GridPanel optionsPanel = new GridPanel();
        
        // The options form a two-by-two grid. The ignore-unknown box sits under the substitute box
        // with a 20-pixel left inset, placing it visually under the option it depends on.
        optionsPanel.add(substituteVariablesBox,0,0,1,1,GridBagConstraints.NONE,
                            new Insets(0,0,0,0),GridBagConstraints.WEST,0.0,0.0);
        
        optionsPanel.add(backupBox,1,0,1,1,GridBagConstraints.NONE,
                            new Insets(0,10,0,0),GridBagConstraints.WEST,0.0,0.0);
        
        optionsPanel.add(ignoreUnknownVariablesBox,0,1,1,1,GridBagConstraints.NONE,
                            new Insets(0,20,0,0),GridBagConstraints.WEST,0.0,0.0);
                            
        // The search-and-replace row shares the second grid row with the ignore-unknown box,
        // beside the backup box above it.
        optionsPanel.add(searchReplacePanel,1,1,1,GridBagConstraints.REMAINDER,GridBagConstraints.HORIZONTAL,
                            new Insets(0,10,0,0),GridBagConstraints.WEST,1.0,0.0);
        
        // Create the spot where we include all of our different panels
        // to fill the ActionDashboard display area.
        GridPanel fileTargetPanel = new GridPanel();
        
        // Target panel
        int row = 0;
        // row counts rows of displaySpace; subRow counts rows inside fileTargetPanel, which is
        // added to displaySpace as a single row.
        int subRow = 0;
        fileTargetPanel.add(installedFileRadio,0,subRow,1,1,GridBagConstraints.NONE,
                            new Insets(10,10,0,0),GridBagConstraints.WEST,0.0,0.0);
                            
        // A RELATIVE width lets the path field stretch up to the last cell, leaving column 5 for
        // the choose button. Column 5 is also where desiredEncodingField sits on the line-ending
        // row, so the right edges line up.
        fileTargetPanel.add(installFileField,1,subRow,GridBagConstraints.RELATIVE,1,GridBagConstraints.HORIZONTAL,
                            new Insets(10,5,0,0),GridBagConstraints.WEST,1.0,0.0);
                            
        fileTargetPanel.add(chooseTargetButton,5,subRow,GridBagConstraints.REMAINDER,1,GridBagConstraints.HORIZONTAL,
                            new Insets(10,10,0,10),GridBagConstraints.EAST,0.0,0.0);
                            
        subRow++;
        
        fileTargetPanel.add(existingFileRadio,0,subRow,1,1,GridBagConstraints.NONE,
                            new Insets(5,10,0,0),GridBagConstraints.WEST,0.0,0.0);
                            
        fileTargetPanel.add(systemFileField,1,subRow,GridBagConstraints.REMAINDER,1,GridBagConstraints.HORIZONTAL,
                            new Insets(5,5,0,10),GridBagConstraints.WEST,1.0,0.0);
        
        subRow++;
        
        fileTargetPanel.add(newFileRadio,0,subRow,1,1,GridBagConstraints.NONE,
                            new Insets(5,10,0,0),GridBagConstraints.WEST,0.0,0.0);
        
        fileTargetPanel.add(newFileField,1,subRow,GridBagConstraints.REMAINDER,1,GridBagConstraints.HORIZONTAL,
                            new Insets(5,5,0,10),GridBagConstraints.WEST,1.0,0.0);
        
        subRow++;
        
        // The line-ending row uses columns 0 to 5: label and combo, then source encoding label and
        // field, then desired encoding label and field.
        fileTargetPanel.add(lineEndingLabel,0,subRow,1,1,GridBagConstraints.NONE,
                            new Insets(10,10,0,0),GridBagConstraints.WEST,0.0,0.0);
                            
        fileTargetPanel.add(lineEndingCombo,1,subRow,1,1,GridBagConstraints.NONE,
                            new Insets(10,5,0,10),GridBagConstraints.WEST,1.0,0.0);
        
        fileTargetPanel.add(sourceEncodingLabel,2,subRow,1,1,GridBagConstraints.NONE,
                            new Insets(10,0,0,0),GridBagConstraints.EAST,0.0,0.0);
        fileTargetPanel.add(sourceEncodingField,3,subRow,1,1,GridBagConstraints.NONE,
                            new Insets(10,10,0,10),GridBagConstraints.WEST,1.0,0.0);
        fileTargetPanel.add(desiredEncodingLabel,4,subRow,1,1,GridBagConstraints.NONE,
                            new Insets(10,0,0,0),GridBagConstraints.EAST,0.0,0.0);
        fileTargetPanel.add(desiredEncodingField,5,subRow,1,1,GridBagConstraints.NONE,
                            new Insets(10,10,0,10),GridBagConstraints.WEST,0.0,0.0);
        
        // Add local file-target panel into main panel.
        
        displaySpace.add(fileTargetPanel,0,row,GridBagConstraints.REMAINDER,1,GridBagConstraints.HORIZONTAL,
                                new Insets(0,0,0,0),GridBagConstraints.NORTH,1.0,0.0);
        
        // Additional options panel
        
        row++;
        
        displaySpace.add(additionalTextLabel,0,row,1,1,GridBagConstraints.NONE,
                            new Insets(5,10,0,0),GridBagConstraints.WEST,0.0,0.0);
        displaySpace.add(prependRadio,1,row,1,1,GridBagConstraints.NONE,
                            new Insets(5,5,0,0),GridBagConstraints.CENTER,0.3,0.0);
        displaySpace.add(appendRadio,2,row,1,1,GridBagConstraints.NONE,
                            new Insets(5,5,0,0),GridBagConstraints.CENTER,0.3,0.0);
        displaySpace.add(noneRadio,3,row,GridBagConstraints.REMAINDER,1,GridBagConstraints.NONE,
                            new Insets(5,5,0,10),GridBagConstraints.CENTER,0.3,0.0);
        
        row++;
        
        // The additional-text area fills in both directions with a vertical weight of 1.0, so it
        // takes the extra height when the dashboard grows.
        displaySpace.add(additionalTextField,0,row,GridBagConstraints.REMAINDER,1,GridBagConstraints.BOTH,
                            new Insets(0,10,0,10),GridBagConstraints.CENTER,1.0,1.0);
        
        // Add local options panel into main panel.
        
        row++;
        
        displaySpace.add(optionsPanel,0,row,GridBagConstraints.REMAINDER,GridBagConstraints.REMAINDER,GridBagConstraints.HORIZONTAL,
                            new Insets(10,10,10,10),GridBagConstraints.WEST,1.0,0.0);
        
    }
    
    private void addListeners(){
        lineEndingCombo.addActionListener(this);
        
        // File target
        installedFileRadio.addActionListener(this);
        existingFileRadio.addActionListener(this);
        newFileRadio.addActionListener(this);
        
        installFileField.addTextListener(this);
        chooseTargetButton.addActionListener(this);
        
        systemFileField.addTextListener(this);
        // Leaving the field re-runs setup(). A field emptied by the user is then redrawn with the
        // placeholder text in the missing colour. The typed value itself reaches the action
        // through textActionPerformed.
        systemFileField.addFocusListener(new FocusAdapter(){
            public void focusLost(FocusEvent e){
                setup();
            }
        });
        
        newFileField.addTextListener(this);
        newFileField.addFocusListener(new FocusAdapter(){
            public void focusLost(FocusEvent e){
                setup();
            }
        });
        
        // Additional text
        prependRadio.addActionListener(this);
        appendRadio.addActionListener(this);
        noneRadio.addActionListener(this);
        additionalTextField.addTextListener(this);
        
        // Search and replace
        configureButton.addActionListener(this);
        
        // Additional options
        substituteVariablesBox.addActionListener(this);
        ignoreUnknownVariablesBox.addActionListener(this);
        backupBox.addActionListener(this);
        
        sourceEncodingField.addTextListener(this);
        desiredEncodingField.addTextListener(this);
    }
    
    
    /**
     * Called when the tracked target action changes.
     */
    public void targetChanged(TargetEvent e){
        // Re-reads everything from the action, so the installed-file field shows the tracked
        // target's current classpath after that target changes.
        setup();
    }
    
    /**
     * Sets up ascii action properties on opening the dashboard.
     */
    public void setup(){
        
        // Throws ClassCastException if the piece being edited is not an ASCIIFileManipulator.
        asciiAction = (ASCIIFileManipulator)getPiece();
        // File target types: 0 = installed file, 1 = existing file, 2 = new file
        if(TaskCustomizer.find(this) instanceof TPreActions){
            if(asciiAction.getFileTargetType()==0){
                propertyChange(action,"fileTargetType",null,new Integer(1));
            }
            installedFileRadio.setEnabled(false);
            chooseTargetButton.setEnabled(false);
        } else if(getInstaller().getAllUninstallActions().contains(asciiAction)){
            installedFileRadio.setVisible(false);
            installFileField.setVisible(false);
            chooseTargetButton.setVisible(false);
        }
        
        boolean installedTarget,existingTarget,newTarget;
        installedTarget = asciiAction.getFileTargetType()==0;
        existingTarget = asciiAction.getFileTargetType()==1;
        newTarget = asciiAction.getFileTargetType()==2;
        
        // All three selections are derived from one stored value. A value outside 0 to 2 leaves
        // every target radio unselected and every path field disabled.
        installedFileRadio.setSelected(installedTarget);
        existingFileRadio.setSelected(existingTarget);
        newFileRadio.setSelected(newTarget);
        
        int textOptionsType = asciiAction.getTextOptionsType();
        
        // Text option types: 0 = append, 1 = prepend, 2 = do not insert
        if(textOptionsGroup!=null && !newTarget){
            switch(textOptionsType){
                case 0:{
                    appendRadio.setSelected(true);
                    setAdditionalTextEnabled(true);
                } break;
                
                case 1:{
                    prependRadio.setSelected(true);
                    setAdditionalTextEnabled(true);
                    
                } break;
                
                case 2:{
                    noneRadio.setSelected(true);
                    setAdditionalTextEnabled(false);
                } break;
                
                // An unknown code is only logged. The radio selection and the text area's enabled
                // state are left as they were.
                default:{
                    System.err.println("AASCIIFileManipulator (ERROR): unrecognized text options directive");
                } break;
                
            }
        } else {
            if(textOptionsType != 1){
                propertyChange(action,"textOptionsType",null,new Integer(1));
            }
            prependRadio.setSelected(true);
            setAdditionalTextEnabled(true);
        }
        
        
        // Line endings: 0 = Mac OS, 1 = Unix, 2 = DOS/Windows, 3 = user platform
        switch(asciiAction.getLineEndingsType()){
            case 0:
            {
                lineEndingCombo.selectItem(IAResourceBundle.getValue("Designer.Customizer.macOS"));
            } break;
            
            case 1:
            {
                lineEndingCombo.selectItem(IAResourceBundle.getValue("Designer.Customizer.unix"));
            } break;
            
            case 2:
            {
                lineEndingCombo.selectItem(IAResourceBundle.getValue("Designer.Customizer.dosWin"));
            } break;
            
            case 3:
            {
                lineEndingCombo.selectItem(IAResourceBundle.getValue("Designer.Customizer.userPlatform"));
            } break;
            
            // An unknown code is logged and the combo keeps its current selection.
            default:
            {
                System.err.println("Could not interpret lineEnding integer: " + asciiAction.getLineEndingsType());
            }
        }
        
        appendRadio.setEnabled(!newTarget);
        noneRadio.setEnabled(!newTarget);
        
        additionalTextField.setText(asciiAction.getAdditionalText());
        
        // Only the path widgets of the selected target type are enabled; the other two rows stay
        // visible but inactive.
        installFileField.setEnabled(installedTarget);
        chooseTargetButton.setEnabled(installedTarget);
        systemFileField.setEnabled(existingTarget);
        newFileField.setEnabled(newTarget);
        
        
        
        // Substitute IA variables
        substituteVariablesBox.setSelected(asciiAction.getSubstituteIAVariables());
        
        ignoreUnknownVariablesBox.setEnabled(asciiAction.getSubstituteIAVariables());
        ignoreUnknownVariablesBox.setSelected(asciiAction.getIgnoreUnknownIAVariables());
        
        backupBox.setSelected(asciiAction.getBackup());
        
        // These options don't apply to a new file target.
        substituteVariablesBox.setEnabled(!newTarget);
        backupBox.setEnabled(!newTarget);
        configureButton.setEnabled(!newTarget);
        searchReplaceLabel.setEnabled(!newTarget);
        
        // Ticked when the action holds at least one pair. It is never ticked for a new-file
        // target, even if pairs are stored.
        searchReplaceBox.setSelected(asciiAction.getSearchAndReplaceVector().size() > 0 && !newTarget);
        
        
        
        // Listen to the currently selected target action.
        FileAction selectedTarget = asciiAction.getTargetAction();
        
        // Detaching from the previous target first prevents a stale target from still triggering
        // setup() after another file is chosen.
        if (targetAction != null) {
            targetAction.removeTargetListener(this);
            targetAction = null;
        }
        
        installFileField.setEditable(false);
        
        // A target counts as selected only when its destination name is non-null and not blank.
        // Otherwise the field shows a placeholder in the missing colour and no target listener is
        // registered.
        if(selectedTarget != null && selectedTarget.getDestinationName() != null && !selectedTarget.getDestinationName().trim().equals("")){
            targetAction = selectedTarget;
            targetAction.addTargetListener(this);
            installFileField.setText(selectedTarget.getClasspath());
            installFileField.setForeground(Colors.normal());
        } else {
            installFileField.setText(IAResourceBundle.getValue("Designer.Customizer.noTargetSelected"));
            installFileField.setForeground(Colors.missing());
        }
        
        
        // Grab the system file and destination action, if necessary.
        String fileName = asciiAction.getSystemFilePath();
        
        // A null path is treated as empty, and a trimmed empty path shows the placeholder in the
        // missing colour.
        fileName = fileName == null ? "" : fileName.trim();
        systemFileField.setText(fileName.equals("") ? IAResourceBundle.getValue("Designer.Customizer.noTargetFileSpecified") : fileName);
        systemFileField.setForeground(fileName.equals("") ? Colors.missing() : Colors.normal());
        
        fileName = asciiAction.getNewFilePath();
        
        // When no new-file path is stored and the destination action is a FileAction, a path is
        // built from that action's classpath plus "$/$". For example, a classpath X gives "X$/$".
        // The path is written straight onto the action with setNewFilePath, without going through
        // propertyChange.
        if(fileName == null || fileName.trim().equals("")){
            InstallPiece ipDest = asciiAction.getDestinationAction();
            if(ipDest instanceof FileAction){
                FileAction fa = (FileAction)ipDest;
                if(fa != null){
                    fileName = fa.getClasspath() + "$/$";
                    asciiAction.setNewFilePath(fileName);
                } else {
                    fileName = "";
                }
            }
        }
        // A destination that is not a FileAction leaves fileName as it was read, which may be
        // null, so null is mapped to empty here.
        if(fileName == null){
            fileName = "";
        }
        
        newFileField.setText(fileName.equals("") ? IAResourceBundle.getValue("Designer.Customizer.noDestinationFileSpecified") : fileName);
        newFileField.setForeground(fileName.equals("") ? Colors.missing() : Colors.normal());      
        
        // A null encoding is shown as an empty field.
        if (asciiAction.getSourceFileEncoding() != null) {
            sourceEncodingField.setText(asciiAction.getSourceFileEncoding());
        } else {
            sourceEncodingField.setText("");
        }
        
        if (asciiAction.getDesiredFileEncoding() != null) {
            desiredEncodingField.setText(asciiAction.getDesiredFileEncoding());
        } else {
            desiredEncodingField.setText("");
        }
    }
    
    /**
     * Implementation of the TextListener interface
     */
    public void textActionPerformed(TextEvent e){
        // Each text widget maps to one property of the action. Only the three path fields also
        // refresh the parent view and reset the text colour, clearing the missing-colour style of
        // a placeholder once real text is entered.
        Component si = (Component)e.getSource();
        
        if(si==installFileField)
        {
            propertyChange(action,"installFilePath",null,installFileField.getText());
            updateParentView();
        } else if(si==systemFileField){
            propertyChange(action,"systemFilePath",null,systemFileField.getText());
            systemFileField.setForeground(Colors.normal());
            updateParentView();
        } else if(si==newFileField){
            propertyChange(action,"newFilePath",null,newFileField.getText());
            newFileField.setForeground(Colors.normal());
            updateParentView();
        } else if(si==additionalTextField){
            propertyChange(action,"additionalText",null,additionalTextField.getText());
        } else if (si==sourceEncodingField) {
            propertyChange(action,"sourceFileEncoding",null,sourceEncodingField.getText());
        } else if (si==desiredEncodingField) {
            propertyChange(action,"desiredFileEncoding",null,desiredEncodingField.getText());
        }
    }
    
    /**
     * Implementation of the ActionListener interface
     */
    public void actionPerformed(ActionEvent e){
        Component si = (Component)e.getSource();
        
        // File target
        if(si==installedFileRadio || si ==existingFileRadio || si==newFileRadio){
            
            int type;
            
            // The type comes from whichever radio is selected after the click. For example,
            // clicking the existing-file radio stores 1. setup() then re-enables the matching
            // fields and applies the new-file restrictions.
            if(installedFileRadio.isSelected()){
                type = 0;
            } else if(existingFileRadio.isSelected()){
                type = 1;
            } else {
                type = 2;
            }
            propertyChange(action,"fileTargetType",null,new Integer(type));
            updateParentView();
            setup();
        }
        
        else if(si==chooseTargetButton)
        {
            chooseTargetFile();
        } else if (si==lineEndingCombo){
            // The selected label is compared with each resource string. If nothing matches, item
            // keeps its starting value of 0, the Mac OS code.
            int item = 0;
            if(lineEndingCombo.getSelectedString().equals(IAResourceBundle.getValue("Designer.Customizer.userPlatform"))){
                item = 3;
            } else if(lineEndingCombo.getSelectedString().equals(IAResourceBundle.getValue("Designer.Customizer.macOS"))){
                item = 0;
            } else if(lineEndingCombo.getSelectedString().equals(IAResourceBundle.getValue("Designer.Customizer.unix"))){
                item = 1;
            } else if(lineEndingCombo.getSelectedString().equals(IAResourceBundle.getValue("Designer.Customizer.dosWin"))){
                item = 2;
            }
            propertyChange(action,"lineEndingsType",null,new Integer(item));
            
        }
        
        // Additional text
        else if(si==prependRadio){
            setAdditionalTextEnabled(true);
            propertyChange(action,"textOptionsType",null,new Integer(1));
            
        } else if(si==appendRadio){
            setAdditionalTextEnabled(true);
            propertyChange(action,"textOptionsType",null,new Integer(0));
            
        } else if(si==noneRadio){
            setAdditionalTextEnabled(false);
            propertyChange(action,"textOptionsType",null,new Integer(2));
        } else if(si==configureButton){
            // setup() is called once configureSearchReplace() returns, refreshing the widgets from
            // the action.
            configureSearchReplace();
            setup();
        } else if(si==substituteVariablesBox)
            
        {
            propertyChange(action,"substituteIAVariables",null,new Boolean(substituteVariablesBox.isSelected()));
            
            // Unticking substitution also clears the ignore-unknown option, both on the widget and
            // on the action, so the ignore flag is never stored as true while substitution is off.
            if(substituteVariablesBox.isSelected())
            {
                ignoreUnknownVariablesBox.setEnabled(true);
            } else {
                ignoreUnknownVariablesBox.setEnabled(false);
                ignoreUnknownVariablesBox.setSelected(false);
                propertyChange(action,"ignoreUnknownIAVariables",null,Boolean.valueOf(false));
            }
            
        } else if(si==ignoreUnknownVariablesBox)
            
        {
            propertyChange(action,"ignoreUnknownIAVariables",null,new Boolean(ignoreUnknownVariablesBox.isSelected()));
            
        } else if(si==backupBox)
            
        {
            propertyChange(action,"backup",null,new Boolean(backupBox.isSelected()));
            
        }
    }
    
    /**
     * Opens a chooser over the installer's actions and, if a suitable file action is picked,
     * stores it as the target and redraws the panel.
     */
    private void chooseTargetFile(){
        ActionFilter actionFilter = new ActionFilter(){
            public boolean isObjectAcceptable(Object object){
                // Accepts any FileAction except the six excluded action kinds. InstallDirectory
                // passes this filter and is turned away only after the dialog closes.
                return object instanceof FileAction
                && !(object instanceof ExecFile)
                && !(object instanceof CreateShortcut)
                && !(object instanceof MakeExecutable)
                && !(object instanceof InstallDirCont)
                && !(object instanceof ExpandFile)
                && !(object instanceof InstallNTService);
            }
            
        };
        
        DialogChooseAction chooseAction = new DialogChooseAction(
        Windows.getOwner(this),
        getInstaller(),
        actionFilter);
        chooseAction.setTitle(IAResourceBundle.getValue("Designer.Customizer.AASCIIFileManipulator.chooseTextFile"));
        chooseAction.setVisible(true);
        // A null result (nothing chosen) or an InstallDirectory leaves the stored target
        // untouched. Otherwise the target is stored, and setup() attaches the target listener and
        // shows its classpath.
        FileAction chosen = (FileAction)chooseAction.getChosen();
        if(chosen != null && !(chosen instanceof InstallDirectory)){
            propertyChange(action,"targetAction",null,chosen);
            setup();
            updateParentView();
        }
    }
    
    /**
     * A fresh editor is filled with the action's current pair vector each time. Cancel only hides
     * the dialog, so edits made before cancelling are not stored.
     */
    private void configureSearchReplace(){
        searchReplaceEditor = new KeyValueEditor(SearchAndReplacePropertyData.class);
        searchReplaceEditor.setDataAsVector(asciiAction.getSearchAndReplaceVector());
        
        ActionListener saveListener = new ActionListener(){
            public void actionPerformed(ActionEvent e){
                searchReplaceDialog.setVisible(false);
                // Save stores the editor's vector, or an empty Vector when the editor returns
                // null, so the property is never set to null from here.
                if(searchReplaceEditor.getDataAsVector() != null)
                {
                    propertyChange(asciiAction,"searchAndReplaceVector",null,searchReplaceEditor.getDataAsVector());
                    
                } else
                {
                    propertyChange(asciiAction,"searchAndReplaceVector",null,new Vector());
                }
            }
        };
        
        ActionListener cancelListener = new ActionListener(){
            public void actionPerformed(ActionEvent e){
                searchReplaceDialog.setVisible(false);
            }
        };
        
        searchReplaceDialog = KeyValueEditor.createDialog(
        this,
        IAResourceBundle.getValue("Designer.Customizer.AASCIIFileManipulator.configureSearchReplaceStrings"),
        searchReplaceEditor,
        saveListener,
        cancelListener);
        searchReplaceDialog.setVisible(true);
    }
    
    /**
     * Enabled state, editability and text colour always change together. The text itself is kept
     * when the area is disabled.
     */
    private void setAdditionalTextEnabled(boolean v){
        
        if(v){
            additionalTextField.setEnabled(true);
            additionalTextField.setEditable(true);
            additionalTextField.setForeground(Colors.normal());
        } else {
            additionalTextField.setEnabled(false);
            additionalTextField.setEditable(false);
            additionalTextField.setForeground(Colors.disabled());
        }
        
    }
    
    /**
     * Listeners are forwarded only when a PropertyChangeSupport exists; otherwise add and remove
     * do nothing.
     */
    public void addPropertyChangeListener(PropertyChangeListener l) {
        if(propertyChangeSupport!=null) {
            propertyChangeSupport.addPropertyChangeListener(l);
        }
    }
    
    public void removePropertyChangeListener(PropertyChangeListener l) {
        if(propertyChangeSupport!=null) {
            propertyChangeSupport.removePropertyChangeListener(l);
        }
    }
    
    public void propertyChange(PropertyChangeEvent e) {

    }
}

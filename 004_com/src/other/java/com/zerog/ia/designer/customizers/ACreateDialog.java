/*
 * Builds the designer panel that edits a CreateDialog action. The panel holds a title field, a
 * prompt area, an input-method combo, a read-only table of the action's entry atoms (a list panel
 * on macOS), a results-variable field and a fixed-height-prompt check box. The constructor
 * creates, lays out and wires the widgets once, but binds no action. setup then loads the widgets
 * from the edited action, and it runs again after every combo item event and after the configure
 * dialog is accepted. Text edits reach the action as property changes, while entry atoms and the
 * font and color settings are changed only through the configure dialog, whose OK handler writes
 * them back and reruns setup.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.gui.CreateDialogConfigEditor;
import com.zerog.ia.designer.gui.KeyValueEditor;
import com.zerog.ia.designer.util.InstallerPreview;
import com.zerog.ia.installer.AAMgr;
import com.zerog.ia.installer.actions.CreateDialog;
import com.zerog.ia.installer.actions.InstallPanelAction;
import com.zerog.ia.installer.installpanels.CreateDialogPanel;
import com.zerog.ia.installer.util.EntryAtom;
import com.zerog.ia.installer.util.EntryAtomBiDi;
import com.zerog.ia.installer.util.iGetUserInput;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.border.EtchedBorder;
import javax.swing.table.AbstractTableModel;

import unnamed.Colors;
import unnamed.Fonts;
import unnamed.InstanceFactory;
import unnamed.Layouts;
import unnamed.TextActionListener;
import unnamed.TextActionEvent;
import unnamed.GridPanel;
import unnamed.TextLabel;
import unnamed.ListPanel;
import unnamed.Button;
import unnamed.CheckBox;
import unnamed.ComboBox;
import unnamed.TextField;
import unnamed.TextArea;
import unnamed.EditableAtom;
import unnamed.EditorDialog;

/**
 * Designer customizer for {@link CreateDialog} actions.
 */
public class ACreateDialog extends InstallPanelActionDashboard implements
        ActionListener, TextActionListener, ItemListener {

    private TextLabel titleLabel;
    private TextLabel promptLabel;
    private TextLabel inputMethodLabel;
    private TextLabel labelsLabel;
    private TextLabel resultsLabel;

    private TextField titleField;
    private TextField variableField;
    private TextArea promptArea;

    /**
     * Item order matters here: setup and itemStateChanged both map indexes 0 to 4 to text field,
     * checkboxes, radio buttons, popup menu and list, so reordering the items means changing both
     * of them.
     */
    private ComboBox inputMethodCombo;
    private CheckBox fixedHeightCheck;

    /**
     * Read-only view whose model reads the action's entry atoms directly through getAction, not
     * from entryAtoms, so it shows whatever the action currently holds.
     */
    private JTable inputTable;
    private JScrollPane tableScroll;

    // Entry atoms of the current action, shown in the list panel
    private Vector entryAtoms;

    private Button configureButton;
    private Button previewButton;

    /**
     * Shown instead of the table on macOS, as chosen in layoutComponents; refreshInputList fills
     * it from entryAtoms.
     */
    private ListPanel listPanel;
    private java.util.Vector atomList;

    //object that handles property changes on this action
    private PropertyChangeSupport changeSupport = null;

    /**
     * The action being edited. setup assigns it, and the event handlers fetch it from
     * getEditedAction if an event arrives first. The table model and refreshInputList treat null
     * as nothing to show.
     */
    private CreateDialog createDialog;

    //For opening the configure dialog box
    public EditorDialog dialog = null;
    /**
     * Replaced by a new editor on each configure call; the OK and cancel listeners read this field
     * and dialog when they fire, by which time configure has assigned both.
     */
    public com.zerog.ia.designer.gui.CreateDialogConfigEditor editor = null;

    /**
     * Widgets must exist before layout and listener registration, which fixes the order of these
     * calls; no action is bound yet, so the panel stays empty until setup runs.
     */
    public ACreateDialog() {
        super(CreateDialog.DESCRIPTION);
        entryAtoms = new Vector();
        setFont(Fonts.DEFAULT_FONT);
        buildComponents();
        layoutComponents();
        registerListeners();
        Layouts.apply(displaySpace);
    }

    /**
     * Creates every widget and the table model; the combo items are added in the index order that
     * the input-method mapping in setup and itemStateChanged depends on.
     */
    private void buildComponents() {
        titleLabel = new TextLabel(IAResourceBundle.getValue("Designer.Customizer.title")); //$NON-NLS-1$
        promptLabel = new TextLabel(IAResourceBundle.getValue("Designer.Customizer.prompt")); //$NON-NLS-1$
        inputMethodLabel = new TextLabel(IAResourceBundle.getValue("Designer.Customizer.inputMethod")); //$NON-NLS-1$
        labelsLabel = new TextLabel(IAResourceBundle.getValue("Designer.Customizer.ACreateDialog.labelsforInputItems")); //$NON-NLS-1$
        resultsLabel = new TextLabel(IAResourceBundle.getValue("Designer.Customizer.ACreateDialog.resultsVariable")); //$NON-NLS-1$

        inputMethodCombo = new ComboBox();
        inputMethodCombo.addItem(IAResourceBundle.getValue("Designer.Customizer.ACreateDialog.textfield")); //$NON-NLS-1$
        inputMethodCombo.addItem(IAResourceBundle.getValue("Designer.Customizer.ACreateDialog.checkBoxes")); //$NON-NLS-1$
        inputMethodCombo.addItem(IAResourceBundle.getValue("Designer.Customizer.ACreateDialog.radioButtons")); //$NON-NLS-1$
        inputMethodCombo.addItem(IAResourceBundle.getValue("Designer.Customizer.ACreateDialog.popupMenu")); //$NON-NLS-1$
        inputMethodCombo.addItem(IAResourceBundle.getValue("Designer.Customizer.ACreateDialog.list")); //$NON-NLS-1$

        titleField = new TextField();
        promptArea = new TextArea();
        promptArea.setRows(2);
        variableField = new TextField();
        fixedHeightCheck = new CheckBox();
        fixedHeightCheck.setText(IAResourceBundle.getValue("Designer.Customizer.ACreateDialog.useFixedHeightPrompt")); //$NON-NLS-1$

        // Anonymous table that gives its enclosing scroll pane an etched border and returns the
        // same tooltip wherever the pointer is.
        inputTable = new JTable() {
            public void configureEnclosingScrollPane() {
                super.configureEnclosingScrollPane();
                // Give the enclosing scroll pane an etched border
                Container p = this.getParent();
                if (p instanceof JViewport) {
                    Container gp = p.getParent();
                    if (gp instanceof JScrollPane) {
                        JScrollPane scrollPane = (JScrollPane) gp;
                        // Make certain we are the viewPort's view and not, for
                        // example, the rowHeaderView of the scrollPane.
                        JViewport viewport = scrollPane.getViewport();
                        // Styles the scroll pane only when this table is its main view; a table
                        // used as a row header would otherwise restyle that pane.
                        if (viewport == null || viewport.getView() != this) {
                            return;
                        }
                        scrollPane.setBorder(new EtchedBorder());
                    }
                }
            }

            public String getToolTipText(MouseEvent evt) {
                return "Click the Configure... button to edit the input items";
            }
        };
        // Three columns per entry atom: its label, its default string and its bidi option value.
        AbstractTableModel atm2 = new AbstractTableModel() {
            public int getColumnCount() {
                return 3;
            }

            public int getRowCount() {
                // Returns zero rows while no action is bound or the action has no atom vector, so
                // the table can be built in the constructor before setup.
                if ((ACreateDialog.this == null) ||
                        (ACreateDialog.getAction(ACreateDialog.this) == null) || (ACreateDialog.getAction(ACreateDialog.this).getEntryAtoms() == null)) {
                    return 0;
                }
                return (ACreateDialog.getAction(ACreateDialog.this).getEntryAtoms().size());
            }

            public Object getValueAt(int row, int column) {
                if (ACreateDialog.getAction(ACreateDialog.this) == null)
                    return "";
                // The row is looked up in the same vector that getRowCount measured, so it stays
                // in range as long as the action's atoms are not replaced between the two calls.
                EntryAtom ea = ((EntryAtom) ACreateDialog.getAction(ACreateDialog.this).getEntryAtoms().elementAt(row));
                if (column == 0) {
                    return (ea.getLabel());
                }
                if (column == 1) {
                    return (ea.getDefaultString());
                }
                if (column == 2) {
                    return (ea.getBidiOptionValue());
                }
                return "";
            }

            public String getColumnName(int column) {
                if (column == 0) {
                    return IAResourceBundle.getValue("Designer.Customizer.labels");
                }
                if (column == 1) {
                    return IAResourceBundle.getValue("Designer.Customizer.defaultValues");
                }
                // The third heading depends on the input method: text field input shows the bidi
                // orientation heading, and every other method shows the reading-order heading.
                // setup fires a structure change so the heading is read again after the method
                // changes.
                if (ACreateDialog.getAction(ACreateDialog.this) != null && ACreateDialog.getAction(ACreateDialog.this).
                        getApparentInputMethod().equalsIgnoreCase(iGetUserInput.TEXTFIELD)) {
                    return IAResourceBundle.getValue("Designer.Customizer.bidiOrientationColumn");
                }
                return IAResourceBundle.getValue("Designer.Customizer.AInstallSummary.bidiReadingOrder");
            }
        };
        inputTable.setModel(atm2);
        inputTable.setColumnSelectionAllowed(false);
        inputTable.setRowSelectionAllowed(true);
        // In Swing's selection constants 0 is single selection, applied to both rows and columns.
        inputTable.setSelectionMode(0);
        inputTable.getColumnModel().getSelectionModel().setSelectionMode(0);
        Font def = inputTable.getFont();
        def = Fonts.DEFAULT_FONT;
        // The table and its header use the designer's default font, not the look-and-feel font.
        inputTable.setFont(def);
        inputTable.getTableHeader().setFont(def);
        tableScroll = new JScrollPane(inputTable);
        tableScroll.getViewport().setBackground(Color.white);

        // In Swing's scroll pane constants 22 means the vertical scroll bar is always shown, even
        // when every row fits.
        tableScroll.setVerticalScrollBarPolicy(22);

        configureButton = new Button(IAResourceBundle.getValue("Designer.Customizer.configure")); //$NON-NLS-1$
        previewButton = new Button(IAResourceBundle.getValue("Designer.Customizer.preview")); //$NON-NLS-1$

        atomList = new Vector();
        listPanel = new ListPanel();
        // createDialog is still null at this point, so this call changes nothing; the list is
        // filled once setup binds an action.
        refreshInputList();

    }

    /**
     * Stacks four rows in displaySpace: the title, the prompt, the table beside the input-method
     * controls, and the results variable with the fixed-height check box.
     */
    private void layoutComponents() {
        //Layout variableField and checkLabel
        GridPanel p1 = new GridPanel();
        p1.add(resultsLabel, 0, 0, 1, 1, 0,
                new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 0, 0);
        p1.add(variableField, 1, 0, 1, 1, 2,
                new Insets(0, 5, 0, 0), GridBagConstraints.WEST, 1, 0);
        p1.add(fixedHeightCheck, 2, 0, 0, 1, 2,
                new Insets(0, 5, 0, 0), GridBagConstraints.EAST, 1, 0);

        //Layout inputMethod options
        GridPanel inputMethodPanel = new GridPanel();
        inputMethodPanel.add(inputMethodLabel, 0, 0, 0, 1, 0,
                new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1, 0);
        inputMethodPanel.add(inputMethodCombo, 0, 1, 0, 1, 2,
                new Insets(-1, 0, 0, 0), GridBagConstraints.WEST, 1, 0);
        inputMethodPanel.add(configureButton, 0, 2, 0, 1, 2,
                new Insets(5, 0, 0, 0), GridBagConstraints.WEST, 1, 0);
        inputMethodPanel.add(previewButton, 0, 3, 0, 0, 2,
                new Insets(5, 0, 0, 0), GridBagConstraints.WEST, 1, 0);

        //LayoutTableStuff
        GridPanel p3 = new GridPanel();
        p3.add(labelsLabel, 0, 0, 0, 1, 0,
                new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1, 0);
        // On macOS the list panel takes the table's place, so the table's double-click handling
        // and tooltips do not apply there.
        if (!ZGUtil.MACOS) {
            p3.add(tableScroll, 0, 1, 0, 0, 1,
                    new Insets(-1, 0, 0, 0), GridBagConstraints.WEST, 1, 1);
        } else {
            p3.add(listPanel, 0, 1, 0, 0, 1,
                    new Insets(-1, 0, 0, 0), GridBagConstraints.WEST, 1, 1);
        }

        //Layout input method stuff and table together
        GridPanel p2 = new GridPanel();
        p2.add(p3, 0, 0, -1, 1, 1,
                new Insets(0, 0, 0, 0), GridBagConstraints.NORTHWEST, 1, 1);
        p2.add(inputMethodPanel, 1, 0, 1, 1, 2,
                new Insets(0, 5, 0, 0), GridBagConstraints.NORTH, 0, 0);

        // row advances only after the right-hand component of each pair, so each label shares a
        // row with its field: title on 0, prompt on 1, the table group on 2 and the results panel
        // on 3.
        int row = 0;
        displaySpace.add(titleLabel, 0, row, 1, 1,
                GridBagConstraints.NONE,
                new Insets(10, 10, 0, 0), GridBagConstraints.WEST, 0, 0);
        displaySpace.add(titleField, 1, row++, 0, 1,
                GridBagConstraints.HORIZONTAL,
                new Insets(10, 5, 0, 10), GridBagConstraints.WEST, 1, 0);
        displaySpace.add(promptLabel, 0, row, 1, 1,
                GridBagConstraints.NONE,
                new Insets(5, 10, 0, 0), GridBagConstraints.NORTHWEST, 0, 0);
        displaySpace.add(promptArea, 1, row++, 0, 1,
                GridBagConstraints.BOTH,
                new Insets(5, 5, 0, 10), GridBagConstraints.WEST, 1, 1);
        displaySpace.add(p2, 0, row++, 0, 1,
                GridBagConstraints.BOTH,
                new Insets(5, 10, 0, 10), GridBagConstraints.WEST, 1, 0);

        displaySpace.add(p1, 0, row, 0, 0,
                GridBagConstraints.HORIZONTAL,
                new Insets(10, 10, 10, 10), GridBagConstraints.WEST, 1, 0);

    }

    /**
     * Rebuilds the list panel from entryAtoms, one line per atom from its key and first value, for
     * example "Entry: size, Default: 10". A null or empty vector shows the no-variable message
     * instead, and nothing happens until an action is bound.
     */
    private synchronized void refreshInputList() {
        if (createDialog == null) {
            // No action to show yet
        } else {
            Vector eas = entryAtoms;
            if (eas == null || eas.size() == 0) {
                listPanel.clear();
                listPanel.showMessage(IAResourceBundle.getValue("Designer.Customizer.noVariableSpecified")); //$NON-NLS-1$
            } else {
                String[] list = new String[eas.size()];
                for (int i = 0; i < eas.size(); i++) {
                    EntryAtom ea = ((EntryAtom) eas.elementAt(i));
                    list[i] = ("Entry: " + ea.getKey() + ", Default: " + ea.getValue(0));
                }
                listPanel.setItems(list);
                repaint();
            }
        }
    }

    /**
     * The panel handles every widget event itself: the buttons and check box arrive in
     * actionPerformed, the combo in itemStateChanged, and the title, variable and prompt widgets
     * in textActionPerformed.
     */
    private void registerListeners() {
        inputMethodCombo.addItemListener(this);
        titleField.addTextActionListener(this);
        variableField.addTextActionListener(this);
        configureButton.addActionListener(this);
        previewButton.addActionListener(this);
        fixedHeightCheck.addActionListener(this);
        promptArea.addTextActionListener(this);

        MouseAdapter mouseAdapter =
                new MouseAdapter() {
                    public void mouseClicked(MouseEvent e) {
                        // Any click count of two or more opens the configure dialog, as the
                        // Configure button does, whether the click lands on the table, the scroll
                        // pane or its viewport.
                        if (e.getClickCount() >= 2) {
                            configure();
                        }
                    }
                };
        tableScroll.addMouseListener(mouseAdapter);
        inputTable.addMouseListener(mouseAdapter);
        tableScroll.getViewport().addMouseListener(mouseAdapter);
        tableScroll.setToolTipText("Click the Configure... button to edit the input items");
        tableScroll.getViewport().setToolTipText("Click the Configure... button to edit the input items");
    }

    /**
     * Binds the panel to the edited action, which the cast requires to be a CreateDialog, and
     * reloads every widget from it. It ends by firing data and structure changes, so the table
     * re-reads both its rows and its column headings.
     */
    public void setup() {
        super.setup();
        createDialog = (CreateDialog) getEditedAction();

        // Load the fields
        String ipm = createDialog.getApparentInputMethod();
        // Method names are compared without case; any value that matches none of the first four
        // branches selects index 4, the list entry.
        if (ipm.equalsIgnoreCase(iGetUserInput.TEXTFIELD)) {
            inputMethodCombo.setSelectedIndex(0);
        } else {
            if (ipm.equalsIgnoreCase("Checkboxes")) {
                inputMethodCombo.setSelectedIndex(1);
            } else {
                if (ipm.equalsIgnoreCase("Radio buttons")) {
                    inputMethodCombo.setSelectedIndex(2);
                } else {
                    if (ipm.equalsIgnoreCase("Popup menu")) {
                        inputMethodCombo.setSelectedIndex(3);
                    } else {
                        inputMethodCombo.setSelectedIndex(4);
                    }
                }
            }
        }

        // Title
        String title = createDialog.getTitle();
        // A null or blank title shows the placeholder in the empty color; textActionPerformed
        // restores the normal text color once the title is edited.
        if (title == null || title.trim().equals("")) {
            titleField.setText(InstallPanelAction.NONE_YET);
            titleField.setForeground(Colors.getEmptyColor());
        } else {
            titleField.setText(title);
            titleField.setForeground(Colors.getTextColor());
        }

        //Variable Name
        String variableName = createDialog.getVariableName();
        if (variableName == null || variableName.trim().equals("")) {
            variableField.setText(IAResourceBundle.getValue("Designer.Customizer.noVariableSpecified")); //$NON-NLS-1$
            variableField.setForeground(Colors.getEmptyColor());
        } else {
            // The variable name is displayed inside dollar signs, so a name of result shows as
            // $result$; textActionPerformed passes the field's text to the action unchanged.
            variableField.setText("$" + variableName + "$");
            variableField.setForeground(Colors.getTextColor());
        }

        String prompt = createDialog.getPrompt();
        promptArea.setText(prompt);
        fixedHeightCheck.setSelected(createDialog.isUseFixedHeightPrompt());

        // Get our entry atoms
        entryAtoms = createDialog.getEntryAtoms();
        // The list panel reads from entryAtoms, so that field has to be assigned before this
        // refresh.
        refreshInputList();

        ((AbstractTableModel) inputTable.getModel()).fireTableDataChanged();
        ((AbstractTableModel) inputTable.getModel()).fireTableStructureChanged();
    }

    /**
     * Builds a fresh CreateDialogPanel from the action's current state and shows it in the
     * installer preview. The preview gets the installer's frame configuration, the panel image
     * path, the ordered step labels, this action's label index and the installer title.
     */
    public void showDialog() {
        CreateDialogPanel cdp = new CreateDialogPanel(createDialog);
        String imagePath = AAMgr.getInstallPanelImagePath(createDialog);
        InstallerPreview.showPreview(
                this, IAResourceBundle.getValue("Designer.Customizer.ACreateDialog.getUserInputPreview"), getInstaller().getInstallFrameConfigurator(), cdp.getPanel(), imagePath,
                getInstaller().getOrderedInstallLabels(),createDialog.getLabelIndex(),getInstaller().getInstallerInfoData().getInstallerTitle()); //$NON-NLS-1$
    }

    /**
     * Dispatches on the event source, fetching createDialog first if the event arrives before
     * setup. The check box writes straight to the action rather than going through propertyChange.
     */
    public void actionPerformed(ActionEvent e) {
        Component c = (Component) e.getSource();
        if (createDialog == null) {
            createDialog = (CreateDialog) getEditedAction();
        }
        if (c == configureButton) {
            configure();
        } else {
            if (c == previewButton) {
                showDialog();
            } else {
                if (c == fixedHeightCheck) {
                    createDialog.setUseFixedHeightPrompt(fixedHeightCheck.isSelected());
                }
            }
        }
    }

    /**
     * Each text widget sends its whole text to the action as a property change with a null old
     * value. A title edit also calls updateParentView, and the title and variable fields switch
     * back from the empty color to the normal text color.
     */
    public void textActionPerformed(TextActionEvent e) {
        Component c = (Component) e.getSource();
        if (c == promptArea) {
            this.propertyChange(createDialog, "prompt", null, promptArea.getText());
        } else if (c == titleField) {
            this.propertyChange(createDialog, "title", null, titleField.getText());
            titleField.setForeground(Colors.getTextColor());
            updateParentView();
        } else if (c == variableField) {
            this.propertyChange(createDialog, "variableName", null, variableField.getText());
            variableField.setForeground(Colors.getTextColor());
        }
    }

    /**
     * Maps the combo index back to the method name that setup recognises; any index of 4 or more
     * is stored as List.
     */
    public void itemStateChanged(ItemEvent evt) {
        Component c = (Component) evt.getSource();

        if (createDialog == null) {
            createDialog = (CreateDialog) getEditedAction();
        }
        if (c == inputMethodCombo) {
            switch (inputMethodCombo.getSelectedIndex()) {
                case 0:
                    createDialog.setApparentInputMethod(iGetUserInput.TEXTFIELD);
                    break;
                case 1:
                    createDialog.setApparentInputMethod("Checkboxes");
                    break;
                case 2:
                    createDialog.setApparentInputMethod("Radio buttons");
                    break;
                case 3:
                    createDialog.setApparentInputMethod("Popup menu");
                    break;
                default:
                    createDialog.setApparentInputMethod("List");
                    break;
            }
        }
        // setup runs for every item event, reloading all fields and refiring the table structure
        // change so the third column heading follows the new input method.
        setup();
    }

    public void addPropertyChangeListener(PropertyChangeListener pcl) {
        if (changeSupport != null) {
            changeSupport.addPropertyChangeListener(pcl);
        }
    }

    public void removePropertyChangeListener(PropertyChangeListener pcl) {
        if (changeSupport != null) {
            changeSupport.removePropertyChangeListener(pcl);
        }
    }

    public void propertyChange(PropertyChangeEvent evt) {
    }

    /**
     * Builds a CreateDialogConfigEditor loaded with the action's atoms and its label and control
     * styling. It then shows the editor in a dialog whose OK listener writes everything back to
     * the action.
     */
    public void configure() {
        // Set the correct style
        String ipm = null;
        if (createDialog != null) {
            ipm = createDialog.getApparentInputMethod();
            // Every method other than text field needs a bidi option, so -1 is replaced by 0 and
            // the editor is given the action. Text field input resets the option to -1.
            if (!ipm.equalsIgnoreCase(iGetUserInput.TEXTFIELD)) {
                if (createDialog.getBidiOption() == -1)
                    createDialog.setBidiOption(0);
                editor = new com.zerog.ia.designer.gui.CreateDialogConfigEditor(EntryAtomBiDi.class, createDialog, true);
            } else {
                createDialog.setBidiOption(-1);
                editor = new com.zerog.ia.designer.gui.CreateDialogConfigEditor(EntryAtomBiDi.class);
            }
        } else {
            editor = new com.zerog.ia.designer.gui.CreateDialogConfigEditor(EntryAtomBiDi.class);
        }
        // Load up the horizontal buttons settings
        editor.setLabelsBeside(createDialog.isLabelsBeside());
        editor.setLabelsUseDefaultFontSettings(createDialog.isUseDefaultLabelsFontSettings());
        editor.setLabelsFont(createDialog.getLabelsFont());
        editor.setLabelsUseDefaultFontColor(createDialog.isUseDefaultLabelsFontColor());
        editor.setLabelsFontColor(createDialog.getLabelsFontColor());
        editor.setControlsUseDefaultFontSettings(createDialog.isUseDefaultControlsFontSettings());
        editor.setControlsFont(createDialog.getControlsFont());
        editor.setControlsUseDefaultFontColor(createDialog.isUseDefaultControlsFontColor());
        editor.setControlsFontColor(createDialog.getControlsFontColor());
        editor.setControlsUseDefaultBackgroundColor(createDialog.isUseDefaultControlsBackgroundColor());
        editor.setControlsBackgroundColor(createDialog.getControlsBackgroundColor());
        // Label font and labels-beside settings are offered only for text field input; background
        // color is offered for text field, popup menu and list, but not for checkboxes or radio
        // buttons.
        editor.setLabelsFontSettingsAvailable(
                createDialog.getApparentInputMethod().equalsIgnoreCase(iGetUserInput.TEXTFIELD));
        editor.setLabelsBesideSettingsAvailable(
                createDialog.getApparentInputMethod().equalsIgnoreCase(iGetUserInput.TEXTFIELD));
        editor.setBackgroundColorSettingsAvailable(
                createDialog.getApparentInputMethod().equalsIgnoreCase(iGetUserInput.TEXTFIELD) ||
                createDialog.getApparentInputMethod().equalsIgnoreCase("Popup menu") ||
                createDialog.getApparentInputMethod().equalsIgnoreCase("List"));
        // New rows are EntryAtomBiDi instances bound to the current action, so atoms added in the
        // editor belong to it.
        editor.getTableModel().setFactory(new InstanceFactory() {
            public EditableAtom createInstance() {
                EntryAtomBiDi ab = new EntryAtomBiDi();
                ab.setAction((CreateDialog) ACreateDialog.getAction(ACreateDialog.this));
                return (EditableAtom) ab;
            }
        });
        // The editor's table model refuses entries with a blank label or a duplicate entry and
        // shows these messages.
        editor.getTableModel().setInvalidWarning(IAResourceBundle.getValue("Designer.Customizer.cantAddEntryWithBlankLabel"));
        editor.getTableModel().setDuplicateWarning(IAResourceBundle.getValue("Designer.Customizer.cantAddDuplicateEntry"));
        editor.setDataAsVector(createDialog.getEntryAtoms());

        // OK handler: hides the dialog, then sends entryAtoms as a property change, using an empty
        // vector when the editor returns null. Each label and control setting follows, and finally
        // setup runs again so the table and list show the new atoms.
        ActionListener earl = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dialog.setVisible(false);
                if (editor.getDataAsVector() == null) {
                    propertyChange(getAction(ACreateDialog.this), "entryAtoms", null,
                            new Vector());
                } else {
                    propertyChange(getAction(ACreateDialog.this), "entryAtoms", null,
                            editor.getDataAsVector());
                }
                propertyChange(getAction(ACreateDialog.this), "labelsBeside", null,
                        new Boolean(editor.isLabelsBeside()));
                propertyChange(getAction(ACreateDialog.this), "labelsFont", null,
                        editor.getLabelsFont());

                propertyChange(getAction(ACreateDialog.this), "useDefaultLabelsFontSettings", null,
                        new Boolean(editor.isLabelsUseDefaultFontSettings()));
                propertyChange(getAction(ACreateDialog.this), "labelsFontColor", null,
                        editor.getLabelsFontColor());
                propertyChange(getAction(ACreateDialog.this), "useDefaultLabelsFontColor", null,
                        new Boolean(editor.isLabelsUseDefaultFontColor()));
                propertyChange(getAction(ACreateDialog.this), "controlsFont", null,
                        editor.getControlsFont());
                propertyChange(getAction(ACreateDialog.this), "useDefaultControlsFontSettings", null,
                        new Boolean(editor.isControlsUseDefaultFontSettings()));
                propertyChange(getAction(ACreateDialog.this), "controlsFontColor", null,
                        editor.getControlsFontColor());
                propertyChange(getAction(ACreateDialog.this), "useDefaultControlsFontColor", null,
                        new Boolean(editor.isControlsUseDefaultFontColor()));
                propertyChange(getAction(ACreateDialog.this), "controlsBackgroundColor", null,
                        editor.getControlsBackgroundColor());
                propertyChange(getAction(ACreateDialog.this), "useDefaultControlsBackgroundColor", null,
                        new Boolean(editor.isControlsUseDefaultBackgroundColor()));
                setup();
            }
        };
        // Cancel handler only hides the dialog, so none of the editor's changes reach the action.
        ActionListener carl = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dialog.setVisible(false);
            }
        };
        // dialog is assigned before it is shown, so both listeners find it set when they run.
        dialog = KeyValueEditor.createDialog(this, IAResourceBundle.getValue("Designer.Customizer.ACreateDialog.configInputItems"), //$NON-NLS-1$
                editor, earl, carl);
        dialog.setVisible(true);
    }

    /**
     * Static accessor used by the anonymous table model, atom factory and OK listener; it returns
     * null until an action is bound.
     */
    public static CreateDialog getAction(ACreateDialog acreatedialog) {
        return acreatedialog.createDialog;
    }

}

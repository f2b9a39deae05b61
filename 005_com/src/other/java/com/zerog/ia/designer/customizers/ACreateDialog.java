/*
 * Editor panel for one CreateDialog action, which asks the user for input. The constructor builds
 * the widgets, lays them out and wires the listeners. setup() then copies the action returned by
 * bp() into the title, prompt, variable and input-method controls and into the items table. Text
 * edits, combo changes and the Configure dialog's OK button write values back through
 * propertyChange(action, name, null, value). Every change to the input method or to the entries
 * ends in setup() again, so the table, header and preview are rebuilt from the action rather than
 * kept in sync by hand.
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
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.table.AbstractTableModel;

import unnamed.EntryAtomFactory;
import unnamed.UiFonts;
import unnamed.Styles;
import unnamed.Colors;
import unnamed.TextActionEvent;
import unnamed.TextActionListener;
import unnamed.PromptTextArea;
import unnamed.ActionButton;
import unnamed.InputMethodCombo;
import unnamed.EditorDialog;
import unnamed.GridPanel;
import unnamed.FormLabel;
import unnamed.PreviewPanel;
import unnamed.AtomInstance;
import unnamed.FormTextField;

/**
 * Listens to its own buttons, text fields and combo. Most handlers read the createDialog field,
 * which is null until setup() runs or a handler fetches it from bp().
 */
public class ACreateDialog extends InstallPanelActionDashboard implements ActionListener, TextActionListener, ItemListener {

    private FormLabel titleLabel;
    private FormLabel promptLabel;
    private FormLabel inputMethodLabel;
    private FormLabel labelsForInputItemsLabel;
    private FormLabel resultsVariableLabel;
    private FormTextField titleField;
    private FormTextField variableNameField;

    private PromptTextArea promptField;

    private InputMethodCombo inputMethodCombo;

    private JTable itemsTable;
    private JScrollPane itemsScrollPane;
    private Vector items;

    private ActionButton configureButton;
    private ActionButton previewButton;

    private PreviewPanel inputPreview;

    /**
     * Holds the Vector returned by createDialog.getEntryAtoms() once setup() runs, so it reads the
     * same entries as the table model. updatePreview() reads only this field.
     */
    private Vector entryAtoms = new Vector();

    private PropertyChangeSupport changeSupport = null;
    /**
     * The action being edited; assigned in setup() and, if still null, in actionPerformed and
     * itemStateChanged.
     */
    private CreateDialog createDialog;

    /**
     * Created anew on each configure() call; the OK and Cancel listeners hide whichever dialog the
     * field holds when they fire.
     */
    public EditorDialog dialog = null;
    public CreateDialogConfigEditor editor = null;

    /**
     * The calls must run in this order: layoutComponents() adds widgets made by initComponents(),
     * and addListeners() registers on them.
     */
    public ACreateDialog() {
        super(CreateDialog.DESCRIPTION);
        setFont(UiFonts.defaultFont);
        initComponents();
        layoutComponents();
        addListeners();
        Styles.applyStyle(displaySpace);
    }

    private void initComponents() {
        titleLabel = new FormLabel(IAResourceBundle.getValue("Designer.Customizer.title"));
        promptLabel = new FormLabel(IAResourceBundle.getValue("Designer.Customizer.prompt"));
        inputMethodLabel = new FormLabel(IAResourceBundle.getValue("Designer.Customizer.inputMethod"));
        labelsForInputItemsLabel = new FormLabel(IAResourceBundle.getValue("Designer.Customizer.ACreateDialog.labelsforInputItems"));
        resultsVariableLabel = new FormLabel(IAResourceBundle.getValue("Designer.Customizer.ACreateDialog.resultsVariable"));

        // Item order here fixes the index mapping that setup() and itemStateChanged() rely on: 0
        // text field, 1 check boxes, 2 radio buttons, 3 popup menu, 4 list.
        inputMethodCombo = new InputMethodCombo();
        inputMethodCombo.addItem(IAResourceBundle.getValue("Designer.Customizer.ACreateDialog.textfield"));
        inputMethodCombo.addItem(IAResourceBundle.getValue("Designer.Customizer.ACreateDialog.checkBoxes"));
        inputMethodCombo.addItem(IAResourceBundle.getValue("Designer.Customizer.ACreateDialog.radioButtons"));
        inputMethodCombo.addItem(IAResourceBundle.getValue("Designer.Customizer.ACreateDialog.popupMenu"));
        inputMethodCombo.addItem(IAResourceBundle.getValue("Designer.Customizer.ACreateDialog.list"));

        titleField = new FormTextField();
        promptField = new PromptTextArea();
        promptField.setRows(2);
        variableNameField = new FormTextField();

        // Read-only view of the entries; editing happens in the Configure dialog, which the
        // tooltip and a double-click lead to.
        itemsTable = new JTable() {
            // Keeps Swing's default scroll-pane setup, then swaps in an etched border, but only
            // when this table really is the view of the enclosing scroll pane.
            public void configureEnclosingScrollPane() {
                super.configureEnclosingScrollPane();
                Container container1 = getParent();
                if (container1 instanceof JViewport) {
                    Container container2 = container1.getParent();
                    if (container2 instanceof JScrollPane) {
                        JScrollPane scrollpane = (JScrollPane) container2;
                        JViewport jviewport = scrollpane.getViewport();
                        if (jviewport == null || jviewport.getView() != this) {
                            return;
                        }
                        scrollpane.setBorder(new EtchedBorder());
                    }
                }
            }

            // Returns the same hint wherever the pointer is in the table, whatever the event.
            public String getToolTipText(MouseEvent e) {
                return "Click the Configure... button to edit the input items";
            }
        };

        // Reads straight from the action's live entry list on every call rather than from a copy,
        // so the table shows what the action holds after a fire*Changed call.
        AbstractTableModel model = new AbstractTableModel() {
            public int getColumnCount() {
                return 3;
            }

            // Gives zero rows before setup() or when the action has no entry list, so the table is
            // empty instead of failing.
            public int getRowCount() {
                if (ACreateDialog.this != null
                        && ACreateDialog.this.createDialog != null
                        && ACreateDialog.this.createDialog.getEntryAtoms() != null)
                    return ACreateDialog.this.createDialog.getEntryAtoms().size();
                return 0;
            }

            public Object getValueAt(int row, int col) {
                if (ACreateDialog.this.createDialog == null) {
                    return "";
                }
                // The row index comes from getRowCount(), so it stays in range of the entry list
                // while that list is unchanged.
                EntryAtom atom = ((EntryAtom) ACreateDialog.this.createDialog.getEntryAtoms().elementAt(row));
                if (col == 0) {
                    return atom.getLabel();
                }
                else if (col == 1) {
                    return atom.getDefaultString();
                }
                else if (col == 2) {
                    // The third column shows the bidi option of each entry.
                    return atom.getBidiOptionValue();
                }
                else {
                    return "";
                }
            }

            // The third header depends on the input method: text field shows the orientation
            // title, any other method the reading-order title. It is recomputed only when the
            // structure changes, which setup() triggers.
            public String getColumnName(int col) {
                if (col == 0) {
                    return IAResourceBundle.getValue("Designer.Customizer.labels");
                }
                else if (col == 1) {
                    return IAResourceBundle.getValue("Designer.Customizer.defaultValues");
                }
                else {
                    if (ACreateDialog.this.createDialog != null
                            && ACreateDialog.this.createDialog.getApparentInputMethod().equalsIgnoreCase(iGetUserInput.TEXTFIELD)) {
                        return IAResourceBundle.getValue("Designer.Customizer.bidiOrientationColumn");
                    }
                    else {
                        return IAResourceBundle.getValue("Designer.Customizer.AInstallSummary.bidiReadingOrder");
                    }
                }
            }
        };

        itemsTable.setModel(model);
        itemsTable.setColumnSelectionAllowed(false);
        itemsTable.setRowSelectionAllowed(true);
        itemsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Single selection on both rows and columns, with column selection off, limits selection
        // to one whole row.
        itemsTable.getColumnModel().getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        itemsTable.getFont();
        Font f = UiFonts.defaultFont;
        itemsTable.setFont(f);
        itemsTable.getTableHeader().setFont(f);

        itemsScrollPane = new JScrollPane(itemsTable);
        itemsScrollPane.getViewport().setBackground(Color.white);
        // The vertical scroll bar is always shown, even for an empty list.
        itemsScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        configureButton = new ActionButton(IAResourceBundle.getValue("Designer.Customizer.configure"));
        previewButton = new ActionButton(IAResourceBundle.getValue("Designer.Customizer.preview"));

        items = new Vector();

        inputPreview = new PreviewPanel();
        // Returns at once here because createDialog is still null during construction; the first
        // real preview comes from setup().
        updatePreview();
    }

    /**
     * Builds nested grid panels and stacks them in displaySpace, inherited from the superclass:
     * title row, prompt row (the only one with vertical weight besides the items area), the items
     * area beside the input-method column, then the results-variable row.
     */
    private void layoutComponents() {
        GridPanel resultsPanel = new GridPanel();
        resultsPanel.add(resultsVariableLabel, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);
        resultsPanel.add(variableNameField, 1, 0, GridBagConstraints.REMAINDER, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), GridBagConstraints.WEST, 1.0, 0.0);

        GridPanel inputPanel = new GridPanel();
        inputPanel.add(inputMethodLabel, 0, 0, GridBagConstraints.REMAINDER, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.0, 0.0);
        inputPanel.add(inputMethodCombo, 0, 1, GridBagConstraints.REMAINDER, 1, GridBagConstraints.HORIZONTAL, new Insets(-1, 0, 0, 0), GridBagConstraints.WEST, 1.0, 0.0);
        inputPanel.add(configureButton, 0, 2, GridBagConstraints.REMAINDER, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), GridBagConstraints.WEST, 1.0, 0.0);
        inputPanel.add(previewButton, 0, 3, GridBagConstraints.REMAINDER, GridBagConstraints.REMAINDER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), GridBagConstraints.WEST, 1.0, 0.0);

        GridPanel itemsPanel = new GridPanel();
        itemsPanel.add(labelsForInputItemsLabel, 0, 0, GridBagConstraints.REMAINDER, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.0, 0.0);
        // On macOS the text preview takes the place of the table, so the table and its
        // double-click handling are not shown there.
        if (!ZGUtil.MACOS) {
            itemsPanel.add(itemsScrollPane, 0, 1, GridBagConstraints.REMAINDER, GridBagConstraints.REMAINDER, GridBagConstraints.BOTH, new Insets(-1, 0, 0, 0), GridBagConstraints.WEST, 1.0, 1.0);
        }
        else {
            itemsPanel.add(inputPreview, 0, 1, GridBagConstraints.REMAINDER, GridBagConstraints.REMAINDER, GridBagConstraints.BOTH, new Insets(-1, 0, 0, 0), GridBagConstraints.WEST, 1.0, 1.0);
        }

        GridPanel contentPanel = new GridPanel();
        contentPanel.add(itemsPanel, 0, 0, GridBagConstraints.RELATIVE, 1, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.NORTHWEST, 1.0, 1.0);
        // The input-method column has zero weight and stays at its preferred width; the items area
        // on its left takes the extra space.
        contentPanel.add(inputPanel, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), GridBagConstraints.NORTH, 0.0, 0.0);

        int row = 0;
        displaySpace.add(titleLabel, 0, row, 1, 1, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);
        displaySpace.add(titleField, 1, row, GridBagConstraints.REMAINDER, 1, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 10), GridBagConstraints.WEST, 1.0, 0.0);
        row++;

        displaySpace.add(promptLabel, 0, row, 1, 1, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), GridBagConstraints.NORTHWEST, 0.0, 0.0);
        displaySpace.add(promptField, 1, row, GridBagConstraints.REMAINDER, 1, GridBagConstraints.BOTH, new Insets(5, 5, 0, 10), GridBagConstraints.WEST, 1.0, 1.0);
        row++;

        displaySpace.add(contentPanel, 0, row, GridBagConstraints.REMAINDER, 1, GridBagConstraints.BOTH, new Insets(5, 10, 0, 10), GridBagConstraints.WEST, 1.0, 0.0);
        row++;

        displaySpace.add(resultsPanel, 0, row, GridBagConstraints.REMAINDER, GridBagConstraints.REMAINDER, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), GridBagConstraints.WEST, 1.0, 0.0);
    }

    /**
     * Fills the preview with one line per entry; with no entries it shows the no-variable message.
     * Example: an entry whose key is "name" and whose first value is "Bob" gives "Entry: name,
     * Default: Bob".
     */
    private synchronized void updatePreview() {
        // Before setup() there is no action, so the preview is left untouched.
        if (this.createDialog == null) {
            return;
        }
        if (entryAtoms == null || entryAtoms.size() == 0) {
            inputPreview.clear();
            inputPreview.setMessage(IAResourceBundle.getValue("Designer.Customizer.noVariableSpecified"));
        }
        else {
            String[] assList = new String[entryAtoms.size()];
            EntryAtom entryAtom;
            for (int i = 0; i < entryAtoms.size(); i++) {
                entryAtom = (EntryAtom) entryAtoms.elementAt(i);
                // Only the first value of each entry, getValue(0), appears in the preview.
                assList[i] = "Entry: " + entryAtom.getKey() + ", Default: " + entryAtom.getValue(0);
            }
            inputPreview.setItems(assList);
            repaint();
        }
    }

    /**
     * Text fields report through TextActionListener; the buttons use ActionListener and the combo
     * ItemListener, each routed to the matching handler below.
     */
    private void addListeners() {
        inputMethodCombo.addItemListener(this);
        titleField.addTextActionListener(this);
        variableNameField.addTextActionListener(this);
        configureButton.addActionListener(this);
        previewButton.addActionListener(this);
        promptField.addTextActionListener(this);

        // A click count of 2 or more opens the Configure dialog, as the Configure button does.
        MouseAdapter adapter = new MouseAdapter() {
            public void mouseClicked(MouseEvent me) {
                if (me.getClickCount() >= 2) {
                    configure();
                }
            }
        };
        // Registered on the scroll pane, the table and the viewport so a double-click works on
        // rows and on the empty area below them.
        itemsScrollPane.addMouseListener(adapter);
        itemsTable.addMouseListener(adapter);
        itemsScrollPane.getViewport().addMouseListener(adapter);

        itemsScrollPane.setToolTipText("Click the Configure... button to edit the input items");
        itemsScrollPane.getViewport().setToolTipText("Click the Configure... button to edit the input items");
    }

    /**
     * Refreshes every control from the action. It is safe to call again after any change;
     * itemStateChanged and the Configure OK listener both end with it.
     */
    public void setup() {

        super.setup();
        // bp() is cast to CreateDialog, so this customizer must only be attached to that action
        // type.
        createDialog = (CreateDialog) bp();

        // Input method
        String inputMethod = createDialog.getApparentInputMethod();
        // Matching ignores case, and any value not matched, "List" included, falls to index 4.
        // Example: "radio buttons" selects index 2, which itemStateChanged maps back to "Radio
        // buttons".
        if (inputMethod.equalsIgnoreCase(iGetUserInput.TEXTFIELD)) {
            inputMethodCombo.setSelectedIndex(0);
        }
        else if (inputMethod.equalsIgnoreCase("Checkboxes")) {
            inputMethodCombo.setSelectedIndex(1);
        }
        else if (inputMethod.equalsIgnoreCase("Radio buttons")) {
            inputMethodCombo.setSelectedIndex(2);
        }
        else if (inputMethod.equalsIgnoreCase("Popup menu")) {
            inputMethodCombo.setSelectedIndex(3);
        }
        else {
            inputMethodCombo.setSelectedIndex(4);
        }

        // Title
        String title = createDialog.getTitle();
        // A blank or whitespace-only title shows the NONE_YET placeholder in the placeholder
        // colour instead of the empty text.
        if (title != null && !title.trim().equals("")) {
            titleField.setText(title);
            titleField.setForeground(Colors.textColor());
        }
        else {
            titleField.setText(InstallPanelAction.NONE_YET);
            titleField.setForeground(Colors.placeholderColor());
        }

        // Variable name
        String varName = createDialog.getVariableName();
        // The variable name is shown wrapped in dollar signs, e.g. "USER_INPUT" appears as
        // "$USER_INPUT$"; a blank name shows the no-variable message in placeholder colour.
        if (varName != null && !varName.trim().equals("")) {
            variableNameField.setText("$" + varName + "$");
            variableNameField.setForeground(Colors.textColor());
        }
        else {
            variableNameField.setText(IAResourceBundle.getValue("Designer.Customizer.noVariableSpecified"));
            variableNameField.setForeground(Colors.placeholderColor());
        }

        // Prompt
        promptField.setText(this.createDialog.getPrompt());

        // Entries
        entryAtoms = createDialog.getEntryAtoms();
        // The data event refreshes the rows; the structure event makes the table ask getColumnName
        // again, so the third header follows an input-method change.
        updatePreview();
        ((AbstractTableModel) itemsTable.getModel()).fireTableDataChanged();
        ((AbstractTableModel) itemsTable.getModel()).fireTableStructureChanged();
    }

    /**
     * Builds the runtime panel for this action and shows it in the installer preview window, with
     * the panel image, the ordered install labels, this action's label index and the installer
     * title.
     */
    public void showDialog() {
        CreateDialogPanel panel = new CreateDialogPanel(this.createDialog);
        String image = AAMgr.getInstallPanelImagePath(this.createDialog);
        InstallerPreview.aa(this, IAResourceBundle.getValue("Designer.Customizer.ACreateDialog.getUserInputPreview"), bq().getInstallFrameConfigurator(), panel.getPanel(), image, bq().getOrderedInstallLabels(), this.createDialog.getLabelIndex(), bq().getInstallerInfoData().getInstallerTitle());
    }

    /**
     * Handles the Configure and Preview buttons; other sources are ignored after the lazy fetch.
     */
    public void actionPerformed(ActionEvent e) {
        final Component source = (Component) e.getSource();

        // Lets the buttons work even if setup() has not run yet.
        if (this.createDialog == null) {
            createDialog = (CreateDialog) bp();
        }

        if (source == configureButton) {
            configure();
        }
        else if (source == previewButton) {
            showDialog();
        }
    }

    /**
     * Each edited field is written back to the action under its property name, passing null as the
     * old value.
     */
    public void textActionPerformed(TextActionEvent e) {
        final Component source = (Component) e.getSource();

        if (source == promptField) {
            propertyChange(this.createDialog, "prompt", null, promptField.getText());
        }
        else if (source == titleField) {
            propertyChange(this.createDialog, "title", null, titleField.getText());
            titleField.setForeground(Colors.textColor());
            // Only a title change also refreshes the parent view and resets the field to normal
            // text colour.
            updateParentView();
        }
        else if (source == variableNameField) {
            propertyChange(this.createDialog, "variableName", null, variableNameField.getText());
            variableNameField.setForeground(Colors.textColor());
        }
    }

    /**
     * Maps the selected combo index back to the action's input-method string, then calls setup()
     * so the header, table and fields reflect the new method.
     */
    public void itemStateChanged(ItemEvent ie) {
        Component source = (Component) ie.getSource();

        if (createDialog == null) {
            createDialog = (CreateDialog) bp();
        }

        if (source == inputMethodCombo) {
            // The case order must match the item order in initComponents() and the index mapping
            // in setup(); index 4 and any other index map to "List".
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
        // Runs for any item event source, not only the combo.
        setup();
    }

    public void addPropertyChangeListener(PropertyChangeListener x) {
        if (changeSupport != null) {
            changeSupport.addPropertyChangeListener(x);
        }
    }

    public void removePropertyChangeListener(PropertyChangeListener x) {
        if (changeSupport != null) {
            changeSupport.removePropertyChangeListener(x);
        }
    }

    public void propertyChange(PropertyChangeEvent evt) {
    }

    /**
     * Opens the entry editor for the current input method. Text field mode builds the editor
     * without the action and sets the bidi option to -1; other modes pass the action to the
     * editor.
     */
    public void configure() {
        if (createDialog == null
                || createDialog.getApparentInputMethod().equalsIgnoreCase(iGetUserInput.TEXTFIELD)) {

            if (createDialog != null) {
                createDialog.setBidiOption(-1);
            }
            editor = new CreateDialogConfigEditor(EntryAtomBiDi.class);
        }
        else {
            // Non-text-field methods need a bidi option of at least 0, so -1 left over from text
            // field mode is raised to 0; any other value is kept.
            if (createDialog.getBidiOption() == -1) {
                createDialog.setBidiOption(0);
            }
            editor = new CreateDialogConfigEditor(EntryAtomBiDi.class, createDialog, true);
        }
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
        // Label font and labels-beside settings are offered only for the text field method.
        editor.setLabelsFontSettingsAvailable(createDialog.getApparentInputMethod().equalsIgnoreCase(iGetUserInput.TEXTFIELD));
        editor.setLabelsBesideSettingsAvailable(createDialog.getApparentInputMethod().equalsIgnoreCase(iGetUserInput.TEXTFIELD));
        // Background colour is offered for text field, popup menu and list, but not for check
        // boxes or radio buttons.
        editor.setBackgroundColorSettingsAvailable(createDialog.getApparentInputMethod().equalsIgnoreCase(iGetUserInput.TEXTFIELD) ||
                                                    createDialog.getApparentInputMethod().equalsIgnoreCase("Popup menu") ||
                                                    createDialog.getApparentInputMethod().equalsIgnoreCase("List"));
        // Rows added in the editor are created as EntryAtomBiDi objects already linked to this
        // action.
        editor.getTableModel().setFactory(new EntryAtomFactory() {
            public AtomInstance createInstance() {
                EntryAtomBiDi entry = new EntryAtomBiDi();
                entry.setAction(ACreateDialog.this.createDialog);
                return entry;
            }
        });
        editor.getTableModel().setInvalidWarning(IAResourceBundle.getValue("Designer.Customizer.cantAddEntryWithBlankLabel"));
        editor.getTableModel().setDuplicateWarning(IAResourceBundle.getValue("Designer.Customizer.cantAddDuplicateEntry"));
        // The editor starts from the action's current entries; nothing is written back until OK.
        editor.setDataAsVector(createDialog.getEntryAtoms());

        // OK pushes the entries and then each label and control font, colour and default flag to
        // the action, and only then calls setup() so the table and preview are rebuilt from the
        // stored values.
        ActionListener okListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dialog.setVisible(false);
                // A null result from the editor is stored as an empty Vector, so the action never
                // receives a null entry list from here.
                if (editor.getDataAsVector() == null) {
                    propertyChange(ACreateDialog.this.createDialog, "entryAtoms", null, new Vector());
                }
                else {
                    propertyChange(ACreateDialog.this.createDialog, "entryAtoms", null, editor.getDataAsVector());
                }
                propertyChange(ACreateDialog.this.createDialog, "labelsBeside", null, new Boolean(editor.isLabelsBeside()));
                propertyChange(ACreateDialog.this.createDialog, "labelsFont", null, editor.getLabelsFont());
                propertyChange(ACreateDialog.this.createDialog, "useDefaultLabelsFontSettings", null, new Boolean(editor.isLabelsUseDefaultFontSettings()));
                propertyChange(ACreateDialog.this.createDialog, "labelsFontColor", null, editor.getLabelsFontColor());
                propertyChange(ACreateDialog.this.createDialog, "useDefaultLabelsFontColor", null, new Boolean(editor.isLabelsUseDefaultFontColor()));
                propertyChange(ACreateDialog.this.createDialog, "controlsFont", null, editor.getControlsFont());
                propertyChange(ACreateDialog.this.createDialog, "useDefaultControlsFontSettings", null, new Boolean(editor.isControlsUseDefaultFontSettings()));
                propertyChange(ACreateDialog.this.createDialog, "controlsFontColor", null, editor.getControlsFontColor());
                propertyChange(ACreateDialog.this.createDialog, "useDefaultControlsFontColor", null, new Boolean(editor.isControlsUseDefaultFontColor()));
                propertyChange(ACreateDialog.this.createDialog, "controlsBackgroundColor", null, editor.getControlsBackgroundColor());
                propertyChange(ACreateDialog.this.createDialog, "useDefaultControlsBackgroundColor", null, new Boolean(editor.isControlsUseDefaultBackgroundColor()));
                setup();
            }
        };

        // Cancel only hides the dialog; no property is written, so all edits made in the editor
        // are dropped.
        ActionListener cancelListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                dialog.setVisible(false);
            }
        };

        // The dialog is built with both listeners and shown at once; closing goes through OK or
        // Cancel, which hide it.
        dialog = KeyValueEditor.createDialog(this, IAResourceBundle.getValue("Designer.Customizer.ACreateDialog.configInputItems"), editor, okListener, cancelListener);
        dialog.setVisible(true);
    }
}

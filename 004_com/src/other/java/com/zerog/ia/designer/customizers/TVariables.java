/*
 * Builds and drives the designer panel where a project's variables are set up: advertised and
 * build-time variable editors, response-file exclusion rules, JCE encryption settings and a table
 * of the project's variables. createUI makes the widgets, lays them out and wires this object as
 * their listener; setup then loads the installer's current values into them. Button clicks arrive
 * at actionPerformed, which either opens a modal-style editor dialog or pushes a new value to the
 * installer through propertyChange. Each dialog's editor is kept in a field so the dialog's
 * anonymous OK and cancel listeners can reach it through the static accessors. The installer last
 * loaded by any instance is kept in one static field.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.Dashboard;
import com.zerog.ia.designer.DesignerHost;
import com.zerog.ia.designer.TaskCustomizer;
import com.zerog.ia.designer.gui.DesignerColorPalette;
import com.zerog.ia.designer.gui.KeyValueEditor;
import com.zerog.ia.designer.gui.OkCancelPanel;
import com.zerog.ia.designer.gui.SubinstallerMultiPhaseVariableEditor;
import com.zerog.ia.designer.gui.ZGEtchedBorder;
import com.zerog.ia.designer.gui.zgbutton.ZGTaskButton;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.util.ListVariables;
import com.zerog.ia.installer.util.ReplayVariable;
import com.zerog.ia.installer.util.ResponseFileExcludeTableData;
import com.zerog.ui.gui.util.listvariables.ListVariableDialog;
import com.zerog.util.IAResourceBundle;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

import unnamed.FeatureGate;
import unnamed.DesignerFonts;
import unnamed.TextActionListener;
import unnamed.TextActionEvent;
import unnamed.ActionRegistry;
import unnamed.WindowUtils;
import unnamed.ActionButton;
import unnamed.InfoLabel;
import unnamed.EditorDialog;
import unnamed.ContentPanel;
import unnamed.OptionCheckBox;
import unnamed.AlgorithmTextField;
import unnamed.SectionPanel;
import unnamed.ExcludeRows;

/**
 * Customizer panel for the variables task; it listens both for button and checkbox actions and for
 * text commits from the algorithm field.
 */
public class TVariables extends TaskCustomizer implements ActionListener, TextActionListener {
    private ActionButton editAdvertisedVariablesButton;
    private ActionButton editBuildTimeVariablesButton;
    private InfoLabel advertisedVariablesLabel;
    private InfoLabel buildTimeVariablesLabel;
    private ActionButton configureButton;
    private InfoLabel configureLabel;
    /**
     * Rebuilt each time the configure button is pressed; the accept and cancel listeners hide it
     * through getConfigureVariablesDialog.
     */
    private EditorDialog configureVariablesDialog;
    /**
     * Holds the exclusion rows being edited; replaced by a fresh editor on every configure click,
     * so the accept listener always reads the current one.
     */
    private KeyValueEditor excludedVariablesEditor;
    private OptionCheckBox useJCECheckBox;
    private InfoLabel algorithmLabel;
    private AlgorithmTextField encryptionAlgorithmField;
    private DetailedVariablesTable variablesTable;
    private ActionButton refreshButton;
    /**
     * Null until the advertised-variables dialog is first opened; each opening replaces it with a
     * new editor.
     */
    private SubinstallerMultiPhaseVariableEditor advertisedVariablesEditor = null;
    /**
     * Null until the build-time dialog is first opened; a new editor is made on each opening.
     */
    private AEditBuildTimeVariables buildTimeVariablesEditor = null;

    /**
     * Static, so it is shared by every instance: whichever instance ran setup last decides what
     * getLatestCopyOfInstaller returns.
     */
    private static Installer latestInstaller = null;

    public TVariables(ZGTaskButton taskButton, DesignerHost host) {
        super(taskButton, host);
    }

    public void createUI() {
        // The base colour is applied before the panel's own foreground, background and font are
        // set.
        applyBaseColor(DesignerColorPalette.getDesignerColorTwo());
        this.setForeground(Color.black);
        this.setBackground(Dashboard.backgroundColor);
        this.setFont(DesignerFonts.plainFont);

        editAdvertisedVariablesButton = new ActionButton(IAResourceBundle.getValue("Designer.Customizer.TBuild.editAdvertisedVariablesButton"));
        editBuildTimeVariablesButton = new ActionButton(IAResourceBundle.getValue("Designer.Customizer.TBuild.editBuildTimeVariablesButton"));
        advertisedVariablesLabel = new InfoLabel(IAResourceBundle.getValue("Designer.Customizer.ProjectInfo.EditAdvertisedVariables.mm.title"));
        buildTimeVariablesLabel = new InfoLabel(IAResourceBundle.getValue("Designer.Customizer.ProjectInfo.EditBuildTimeVariables.title"));
        configureButton = new ActionButton(IAResourceBundle.getValue("Designer.Customizer.TProjInfo.configure"));
        configureLabel = new InfoLabel(IAResourceBundle.getValue("Designer.Customizer.TProjInfo.configureDes"));
        useJCECheckBox = new OptionCheckBox(IAResourceBundle.getValue("Designer.Customizer.TOperation.useJCE"));
        algorithmLabel = new InfoLabel(IAResourceBundle.getValue("Designer.Customizer.TOperation.algorithm"));
        // The algorithm label and field start disabled; setup enables them only when the installer
        // has JCE encryption turned on.
        algorithmLabel.setEnabled(false);
        encryptionAlgorithmField = new AlgorithmTextField();
        encryptionAlgorithmField.setEnabled(false);
        variablesTable = new com.zerog.ia.designer.customizers.DetailedVariablesTable(new DetailedVariableTableModel());
        refreshButton = new ActionButton(IAResourceBundle.getValue("designer.listvariables.refresh.button"));
        // Layout comes after every component is made, because buildLayout adds these fields to
        // panels and would fail on a null one; listeners are wired only after that.
        buildLayout();
        registerListeners();
        // Registration happens last, after the panel is fully built and wired.
        ActionRegistry.register(this);
    }

    /**
     * Every control routes to this object; the algorithm field uses the text-action interface
     * instead of an action listener, so its commits go to textActionPerformed.
     */
    private void registerListeners() {
        editAdvertisedVariablesButton.addActionListener(this);
        editBuildTimeVariablesButton.addActionListener(this);
        configureButton.addActionListener(this);
        useJCECheckBox.addActionListener(this);
        encryptionAlgorithmField.setTextActionListener(this);
        refreshButton.addActionListener(this);
    }

    /**
     * Stacks the sections in rows with a running row counter, so a section that is left out does
     * not leave an empty row.
     */
    private void buildLayout() {
        SectionPanel editVarP1 = new SectionPanel();
        // Each titled border has two forms: with the black theme it uses the palette's border,
        // font and header colour, otherwise an etched border and the title font.
        if (DesignerColorPalette.DESIGNER_THEME_BLACK) editVarP1.setBorder(BorderFactory.createTitledBorder(DesignerColorPalette.getSectionBorder(), " " + IAResourceBundle.getValue("Designer.Customizer.TBuild.editAdvertisedVariablesButton") + " ", TitledBorder.LEFT, TitledBorder.TOP, DesignerColorPalette.getSectionFont(), DesignerColorPalette.getHeaderOneFGColor()));
        else editVarP1.setBorder(BorderFactory.createTitledBorder(new ZGEtchedBorder(), " " + IAResourceBundle.getValue("Designer.Customizer.TBuild.editAdvertisedVariablesButton") + " ", TitledBorder.LEFT, TitledBorder.TOP, DesignerFonts.titleFont));
        editVarP1.add(editAdvertisedVariablesButton, 0, 0, 1, 1, 0, new Insets(0, 10, 10, 0), GridBagConstraints.WEST, 0.0, 0.0);
        editVarP1.add(advertisedVariablesLabel, 1, 0, 1, 1, 0, new Insets(0, 10, 10, 0), GridBagConstraints.WEST, 1.0, 0.0);
        SectionPanel editVarP2 = new SectionPanel();
        if (DesignerColorPalette.DESIGNER_THEME_BLACK) editVarP2.setBorder(BorderFactory.createTitledBorder(DesignerColorPalette.getSectionBorder(), " " + IAResourceBundle.getValue("Designer.Customizer.TBuild.editBuildTimeVariables") + " ", TitledBorder.LEFT, TitledBorder.TOP, DesignerColorPalette.getSectionFont(), DesignerColorPalette.getHeaderOneFGColor()));
        else editVarP2.setBorder(BorderFactory.createTitledBorder(new ZGEtchedBorder(), " " + IAResourceBundle.getValue("Designer.Customizer.TBuild.editBuildTimeVariables") + " ", TitledBorder.LEFT, TitledBorder.TOP, DesignerFonts.titleFont));
        editVarP2.add(editBuildTimeVariablesButton, 0, 0, 1, 1, 0, new Insets(0, 10, 10, 0), GridBagConstraints.WEST, 0.0, 0.0);
        editVarP2.add(buildTimeVariablesLabel, 1, 0, 1, 1, 0, new Insets(0, 10, 10, 0), GridBagConstraints.WEST, 1.0, 0.0);
        // With the black theme, the sections go into a separate white content panel that is later
        // nested inside this one; otherwise panel is this, and the sections are added straight to
        // the customizer.
        ContentPanel panel = new ContentPanel();
        if (DesignerColorPalette.DESIGNER_THEME_BLACK) {
            this.setBackground(DesignerColorPalette.getBasePanelBGColor());
            panel.setBackground(Color.white);
        } else {
            panel = this;
        }
        int currentRow =0;
        // The advertised and build-time sections share one row, in columns 0 and 1, and appear
        // only when this feature gate check passes; the row counter advances only then, so later
        // sections move up when the gate is closed.
        if (FeatureGate.isAvailable(20)) {
        	panel.add(editVarP1, 0, currentRow, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), GridBagConstraints.NORTH, 1.0, 0.0);
        	panel.add(editVarP2, 1, currentRow, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 10), GridBagConstraints.NORTH, 1.0, 0.0);
        	currentRow++;
        }
        SectionPanel configureVarP = new SectionPanel();
        if (DesignerColorPalette.DESIGNER_THEME_BLACK) configureVarP.setBorder(BorderFactory.createTitledBorder(DesignerColorPalette.getSectionBorder(), " " + IAResourceBundle.getValue("Designer.Customizer.TProjInfo.configureVariables") + " ", TitledBorder.LEFT, TitledBorder.TOP, DesignerColorPalette.getSectionFont(), DesignerColorPalette.getHeaderOneFGColor()));
        else configureVarP.setBorder(BorderFactory.createTitledBorder(new ZGEtchedBorder(), " " + IAResourceBundle.getValue("Designer.Customizer.TProjInfo.configureVariables") + " ", TitledBorder.LEFT, TitledBorder.TOP, DesignerFonts.titleFont));
        configureVarP.add(configureButton, 0, 0, 1, 1, 0, new Insets(0, 10, 10, 0), GridBagConstraints.WEST, 0.0, 0.0);
        configureVarP.add(configureLabel, 1, 0, 1, 1, 0, new Insets(0, 3, 10, 10), GridBagConstraints.WEST, 1.0, 0.0);
        // Spans the rest of the row, so it sits below both edit sections and across their full
        // width.
        panel.add(configureVarP, 0, currentRow, GridBagConstraints.REMAINDER, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 10), GridBagConstraints.WEST, 1.0, 0.0);
        currentRow++;
        SectionPanel securityP = new SectionPanel();
        if (DesignerColorPalette.DESIGNER_THEME_BLACK)
            securityP.setBorder(BorderFactory.createTitledBorder(DesignerColorPalette.getSectionBorder(), IAResourceBundle.getValue("Designer.Customizer.TOperation.security"), TitledBorder.LEFT, TitledBorder.TOP, DesignerColorPalette.getSectionFont(), DesignerColorPalette.getHeaderOneFGColor()));
        else
            securityP.setBorder(BorderFactory.createTitledBorder(new ZGEtchedBorder(), IAResourceBundle.getValue("Designer.Customizer.TOperation.security"), TitledBorder.LEFT, TitledBorder.TOP, DesignerFonts.titleFont));
        // The checkbox spans the whole first row; the label and the field share the second row,
        // and only the field stretches horizontally.
        securityP.add(useJCECheckBox, 0, 0, GridBagConstraints.REMAINDER, 1, 0, new Insets(0, 10, 0, 0), GridBagConstraints.NORTHWEST, 0.0, 0.0);
        securityP.add(algorithmLabel, 0, 1, 1, 1, 0, new Insets(5, 10, 0, 0), GridBagConstraints.NORTHWEST, 0.0, 0.0);
        securityP.add(encryptionAlgorithmField, 1, 1, GridBagConstraints.REMAINDER, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 5), GridBagConstraints.NORTHWEST, 1.0, 0.0);
        panel.add(securityP, 0, currentRow, GridBagConstraints.REMAINDER, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 10), GridBagConstraints.NORTHWEST, 1.0, 0.0);
        currentRow++;
        // The variables section uses a plain JPanel with its own GridBagLayout, so it builds
        // explicit constraints instead of the section panels' add helper.
        JPanel p8 = new JPanel();
        if (DesignerColorPalette.DESIGNER_THEME_BLACK)
            p8.setBorder(BorderFactory.createTitledBorder(DesignerColorPalette.getSectionBorder(), IAResourceBundle.getValue("designer.vars.search.tab.vars"), TitledBorder.LEFT, TitledBorder.TOP, DesignerColorPalette.getSectionFont(), DesignerColorPalette.getHeaderOneFGColor()));
        else
            p8.setBorder(BorderFactory.createTitledBorder(new ZGEtchedBorder(), IAResourceBundle.getValue("designer.vars.search.tab.vars"), TitledBorder.LEFT, TitledBorder.TOP, DesignerFonts.titleFont));
        // Copies this panel's background, which has already been changed above when the black
        // theme is on.
        p8.setBackground(this.getBackground());
        p8.setLayout(new GridBagLayout());
        GridBagConstraints gc2 = new GridBagConstraints();
        gc2.gridx = 0;
        gc2.gridy = 0;
        gc2.gridheight = 1;
        gc2.gridwidth = GridBagConstraints.REMAINDER;
        gc2.anchor = GridBagConstraints.WEST;
        gc2.insets = new Insets(5, 0, 5, 10);
        // Row 0 holds the refresh button, anchored left.
        p8.add(refreshButton, gc2);
        gc2.gridx = 0;
        gc2.gridy = 1;
        gc2.gridwidth = GridBagConstraints.REMAINDER;
        gc2.gridheight = 1;
        gc2.fill = GridBagConstraints.HORIZONTAL;
        gc2.weightx = 1;
        gc2.weighty = 0.0;
        gc2.insets = new Insets(0, 0, 0, 0);
        gc2.anchor = GridBagConstraints.NORTH;
        gc2.ipadx = 0;
        gc2.ipady = 0;
        // Row 1 holds the table header as its own component, stretched across the width.
        p8.add(variablesTable.getTableHeader(), gc2);
        gc2.gridx = 0;
        gc2.gridy = 2;
        gc2.gridwidth = GridBagConstraints.REMAINDER;
        // The scroll pane in row 2 takes the remaining height and width and is the only row with
        // vertical weight, so it absorbs any extra space.
        gc2.gridheight = GridBagConstraints.REMAINDER;
        gc2.fill = GridBagConstraints.BOTH;
        gc2.weighty = 1;
        p8.add(new JScrollPane(variablesTable), gc2);
        if (DesignerColorPalette.DESIGNER_THEME_BLACK) {
            // With the black theme, the variables section goes into the inner content panel and
            // that panel is then added to this one with 20-pixel insets; otherwise the section is
            // added to this panel directly at the current row.
            panel.add(p8, 0, currentRow, 0,0, GridBagConstraints.BOTH, new Insets(10, 10, 20, 10), GridBagConstraints.CENTER, 1.0, 1.0);
            p8.setBackground(Color.white);
            panel.setBorder(DesignerColorPalette.DESIGNER_BASE_PANEL_BORDER);
            this.add(panel, 0, 0, 1, 1, GridBagConstraints.BOTH, new Insets(20, 20, 20, 20), GridBagConstraints.CENTER, 1.0, 1.0);
        } else this.add(p8, 0, currentRow, 0, 0, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), GridBagConstraints.CENTER, 1.0, 1.0);
    }

    /**
     * Returns null until some instance has run setup.
     */
    public static Installer getLatestCopyOfInstaller() {
        return latestInstaller;
    }

    /**
     * Loads the installer's state into the controls: the static copy is stored before the table
     * reads it, and the JCE flag sets the checkbox as well as the enabled state of the label and
     * the field.
     */
    public void setup() {
        latestInstaller = this.getInstaller();
        ((DetailedVariableTableModel) variablesTable.getModel()).refreshTableData(latestInstaller);
        // The OK listeners of both editor dialogs call setup again, so it has to be safe to run
        // more than once.
        useJCECheckBox.setSelected(getInstaller().getUseJCEEncryption());
        algorithmLabel.setEnabled(getInstaller().getUseJCEEncryption());
        encryptionAlgorithmField.setText(getInstaller().getEncryptionAlgorithm());
        encryptionAlgorithmField.setEnabled(getInstaller().getUseJCEEncryption());
        variablesTable.repaint();
    }

    /**
     * Dispatches on the event source; the configure, refresh and checkbox branches are chained
     * with else, so at most one of them runs for an event.
     */
    public void actionPerformed(ActionEvent ae) {
        if (ae.getSource() == editAdvertisedVariablesButton) showAdvertisedVariablesDialog();
        if (ae.getSource() == editBuildTimeVariablesButton) showBuildTimeVariablesDialog();
        else if (ae.getSource() == refreshButton) {
            // The static dialog flag is false only while the table data is rebuilt and is set back
            // to true afterwards.
            ListVariableDialog.isReloadingDialog = false;
            ListVariables.resetSearchFromTreeTable();
            ((DetailedVariableTableModel) variablesTable.getModel()).refreshTableData(getInstaller());
            ((DetailedVariableTableModel) variablesTable.getModel()).fireTableStructureChanged();
            variablesTable.repaint();
            ListVariableDialog.isReloadingDialog = true;
        } else if (ae.getSource() == configureButton) {
            excludedVariablesEditor = new KeyValueEditor(ResponseFileExcludeTableData.class);
            // Turns each stored ReplayVariable into an editor row keyed by variable name, with the
            // operation code mapped to one of three choice strings.
            Vector existingVariables = new Vector();
            Vector replayVariablesExcluded = getInstaller().getReplayVariablesExcluded();
            for (int i = 0; i < replayVariablesExcluded.size(); i++) {
                ReplayVariable thisReplayVariable = (ReplayVariable) replayVariablesExcluded.get(i);
                ResponseFileExcludeTableData importedReplayVariable = new ResponseFileExcludeTableData();
                importedReplayVariable.setKey(thisReplayVariable.getVariableName());
                String value = "";
                // operation 2 excludes the whole entry, 4 encrypts the value, anything else excludes only the value
                if (thisReplayVariable.getCurrentOperation() == 2) value = (ResponseFileExcludeTableData.EXCLUDE_ALL_CHOICE);
                else if (thisReplayVariable.getCurrentOperation() == 4) value = (ResponseFileExcludeTableData.ENCRYPT_VALUE_CHOICE);
                else value = (ResponseFileExcludeTableData.EXCLUDE_VALUE_CHOICE);
                // The choice goes into value column 0, the same column the accept listener reads
                // back.
                importedReplayVariable.setValue(0, value);
                existingVariables.add(importedReplayVariable);
            }
            excludedVariablesEditor.setDataAsVector(existingVariables);
            // On accept, each row's choice is turned back into an operation code: exclude-all
            // gives 2, exclude-value gives 3, encrypt gives 4, and anything else gives -1. A
            // stored code outside 2 and 4, for example 5, loads as exclude-value and so is saved
            // back as 3.
            final ActionListener acceptAction = new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    // The dialog is hidden before the rows are read; the editor is fetched through
                    // the static accessor, so the listener sees the field's value at click time.
                    getConfigureVariablesDialog(TVariables.this).setVisible(false);
                    ExcludeRows excludedVariablesData = getExcludedVariablesEditor(TVariables.this).getData();
                    Vector keyValuePairs = new Vector();
                    if (excludedVariablesData != null) {
                        for (int i = 0; i < excludedVariablesData.size(); i++) {
                            ResponseFileExcludeTableData thisRow = (ResponseFileExcludeTableData) excludedVariablesData.elementAt(i);
                            int operation = -1;
                            if (thisRow.getValue(0).equals(ResponseFileExcludeTableData.EXCLUDE_ALL_CHOICE)) operation = 2;
                            else if (thisRow.getValue(0).equals(ResponseFileExcludeTableData.EXCLUDE_VALUE_CHOICE)) operation = 3;
                            else if (thisRow.getValue(0).equals(ResponseFileExcludeTableData.ENCRYPT_VALUE_CHOICE)) operation = 4;
                            ReplayVariable pair = new ReplayVariable("", thisRow.getKey(), operation);
                            keyValuePairs.add(pair);
                        }
                    }
                    // A null data set is stored as an empty Vector, so the property never receives
                    // null from here.
                    if (excludedVariablesData == null) propertyChange(getInstaller(), "replayVariablesExcluded", null, new Vector());
                    else propertyChange(getInstaller(), "replayVariablesExcluded", null, keyValuePairs);
                }
            };
            final ActionListener onCancel = new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    getConfigureVariablesDialog(TVariables.this).setVisible(false);
                }
            };
            // Called after the rows are loaded, so the editor's remove button can reflect the
            // loaded rows.
            excludedVariablesEditor.checkAndEnableRemoveButton();
            configureVariablesDialog = KeyValueEditor.createDialog(this, IAResourceBundle.getValue("Designer.Customizer.TProjInfo.configureVariables"), excludedVariablesEditor, acceptAction, onCancel);
            configureVariablesDialog.setVisible(true);
        } else if (ae.getSource() == useJCECheckBox) {
            // Stores the flag as a Boolean property, then enables or disables the algorithm label
            // and field to match the checkbox.
            propertyChange(getInstaller(), "useJCEEncryption", null, new Boolean(useJCECheckBox.isSelected()));
            algorithmLabel.setEnabled(useJCECheckBox.isSelected());
            encryptionAlgorithmField.setEnabled(useJCECheckBox.isSelected());
        }
    }

    /**
     * Saves the field's text as the installer's encryption algorithm each time the field fires a
     * text action.
     */
    public void textActionPerformed(TextActionEvent textActionEvent) {
        if ((Component) textActionEvent.getSource() == encryptionAlgorithmField) propertyChange(getInstaller(), "EncryptionAlgorithm", null, encryptionAlgorithmField.getText());
    }

    /**
     * Opens a new advertised-variables editor for the current installer; OK stores the edited list
     * and calls setup again, and cancel or closing the window rolls the edits back.
     */
    private void showAdvertisedVariablesDialog() {
        final EditorDialog dialog = new EditorDialog(WindowUtils.getOwnerWindow(this), true);
        advertisedVariablesEditor = new SubinstallerMultiPhaseVariableEditor();
        final ActionListener onCancel = new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                dialog.setVisible(false);
            }
        };
        advertisedVariablesEditor.setInstaller(getInstaller());
        ActionListener onOK = new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                // On OK the dialog is hidden, the editor's data is read, a null result is stored
                // as an empty Vector, and setup reloads the panel from the installer.
                dialog.setVisible(false);
                Vector advertisedVariables = getAdvertisedVariablesEditor(TVariables.this).getDataAsVector();
                if (advertisedVariables == null) propertyChange(getInstaller(), "advertisedVariables", null, new Vector());
                else propertyChange(getInstaller(), "advertisedVariables", null, advertisedVariables);
                setup();
            }
        };
        final OkCancelPanel okCancelPanel = new OkCancelPanel(advertisedVariablesEditor, IAResourceBundle.getValue("Designer.Customizer.TBuild.editAdvertisedVariables"));
        okCancelPanel.addDataChangeAcceptedListener(onOK);
        okCancelPanel.addCancelListener(onCancel);
        // Closing the window goes through the same cancel path as the cancel button, so the
        // rollback listener also runs when the window is closed.
        dialog.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                okCancelPanel.fireCancelEvent();
            }
        });
        // Rollback is registered with addFirstCancelListener, while hiding the dialog is a plain
        // cancel listener.
        ActionListener rollbackAction = new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                getAdvertisedVariablesEditor(TVariables.this).rollbackData();
            }
        };
        // The editor itself is passed to the panel as its vetoer.
        okCancelPanel.setVetoer(advertisedVariablesEditor);
        okCancelPanel.addFirstCancelListener(rollbackAction);
        ContentPanel contentPanel = new ContentPanel();
        contentPanel.add(okCancelPanel, 0, 0, 0,0, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), GridBagConstraints.CENTER, 1.0, 1.0);
        dialog.setContentPane(contentPanel);
        dialog.setTitle(IAResourceBundle.getValue("Designer.Customizer.TBuild.editAdvertisedVariables"));
        dialog.setSize(500, 600);
        dialog.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent cet) {
            }

            // While the dialog is visible, keeps it at least 500 wide and 600 high; for example, a
            // resize to 400 by 800 becomes 500 by 800, and 400 by 300 becomes 500 by 600.
            public void componentResized(ComponentEvent e) {
                if (dialog.isVisible()) {
                    if (dialog.getSize().width < 500) {
                        if (dialog.getSize().height < 600) {
                            dialog.setSize(500, 600);
                        } else {
                            dialog.setSize(500, dialog.getSize().height);
                        }
                    } else {
                        if (dialog.getSize().height < 600) {
                            dialog.setSize(dialog.getSize().width, 600);
                        }
                    }
                }
            }
        });
        // The final size before showing is 700 by 500, which is below the minimum height; a resize
        // handled once the dialog is visible would make it 700 by 600.
        dialog.setSize(700, 500);
        dialog.setVisible(true);
    }

    /**
     * Same dialog setup as the advertised-variables editor, except that OK writes the build-time
     * list straight to the installer instead of going through propertyChange.
     */
    private void showBuildTimeVariablesDialog() {
        final EditorDialog dialog = new EditorDialog(WindowUtils.getOwnerWindow(this), true);
        buildTimeVariablesEditor = new AEditBuildTimeVariables(this.getInstaller());
        final ActionListener onCancel = new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                dialog.setVisible(false);
            }
        };
        ActionListener onOK = new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                // A null list from the editor is stored as an empty Vector, then setup refreshes
                // the panel.
                dialog.setVisible(false);
                Vector nameStringValuePairs = getBuildTimeVariablesEditor(TVariables.this).getEditableBuildTimeVariable();
                if (nameStringValuePairs == null) getInstaller().setBuildTimeVariables(new Vector());
                else getInstaller().setBuildTimeVariables(nameStringValuePairs);
                setup();
            }
        };
        final OkCancelPanel okCancelPanel = new OkCancelPanel(buildTimeVariablesEditor, IAResourceBundle.getValue("Designer.Customizer.TBuild.editBuildTimeVariables"));
        okCancelPanel.addDataChangeAcceptedListener(onOK);
        okCancelPanel.addCancelListener(onCancel);
        // On window close, rollbackData is called directly after the cancel event is fired, in
        // addition to the first cancel listener registered below.
        dialog.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                okCancelPanel.fireCancelEvent();
                getBuildTimeVariablesEditor(TVariables.this).rollbackData();
            }
        });
        okCancelPanel.addFirstCancelListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                getBuildTimeVariablesEditor(TVariables.this).rollbackData();
            }
        });
        ContentPanel contentPanel = new ContentPanel();
        contentPanel.add(okCancelPanel, 0, 0, 0,0, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), GridBagConstraints.CENTER, 1.0, 1.0);
        dialog.setContentPane(contentPanel);
        dialog.setTitle(IAResourceBundle.getValue("Designer.Customizer.TBuild.editBuildTimeVariables"));
        dialog.setSize(500, 600);
        // Enforces the same 500 by 600 minimum, only while the dialog is visible.
        dialog.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent cet) {
            }

            public void componentResized(ComponentEvent e) {
                if (dialog.isVisible()) {
                    if (dialog.getSize().width < 500) {
                        if (dialog.getSize().height < 600) {
                            dialog.setSize(500, 600);
                        } else {
                            dialog.setSize(500, dialog.getSize().height);
                        }
                    } else {
                        if (dialog.getSize().height < 600) {
                            dialog.setSize(dialog.getSize().width, 600);
                        }
                    }
                }
            }
        });
        // Shown at 700 by 500, the same as the advertised-variables dialog.
        dialog.setSize(700, 500);
        dialog.setVisible(true);
    }

    /**
     * Static accessors that return an instance's current dialog or editor field, used by the
     * anonymous listeners; each returns null until the matching dialog has first been opened.
     */
    public static EditorDialog getConfigureVariablesDialog(TVariables variables) {
        return variables.configureVariablesDialog;
    }

    public static KeyValueEditor getExcludedVariablesEditor(TVariables variables) {
        return variables.excludedVariablesEditor;
    }

    public static SubinstallerMultiPhaseVariableEditor getAdvertisedVariablesEditor(TVariables variables) {
        return variables.advertisedVariablesEditor;
    }

    public static AEditBuildTimeVariables getBuildTimeVariablesEditor(TVariables variables) {
        return variables.buildTimeVariablesEditor;
    }
}

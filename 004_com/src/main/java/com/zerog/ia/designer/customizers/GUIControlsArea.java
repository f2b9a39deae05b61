/*
 * Provides a Swing editor panel for an ordered Vector of GUIGroupData, shown in a three-column
 * table with buttons to add text field, choice group, label and file chooser groups, to move,
 * remove or configure the selected row, and to request a preview. The Vector passed to setup is
 * held by reference and edited in place. Each edit fires a property change and then reruns setup,
 * which redraws the table and reselects the row stored in selectedRowIndex. Configure opens a
 * dialog chosen by the group's type, whose OK handler writes the fields back into the group. The
 * nested fonts-and-colors panel copies styling between the group and its controls.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.gui.ColorPanel;
import com.zerog.ia.designer.gui.DesignerColorPalette;
import com.zerog.ia.designer.gui.FontPanel;
import com.zerog.ia.designer.gui.KeyValueEditor;
import com.zerog.ia.designer.gui.TableCellEditorVectorChooser;
import com.zerog.ia.designer.gui.TableCellRendererVectorChooser;
import com.zerog.ia.designer.gui.VectorChooserEditorDialog;
import com.zerog.util.ZGEtchedBorder;
import com.zerog.ia.installer.util.GUIComponentData;
import com.zerog.ia.installer.util.GUIGroupData;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;
import com.zerog.util.BidiKeyedData;
import com.zerog.util.IAResourceBundle;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;

import javax.swing.JTextArea;
import javax.swing.SwingConstants;

import com.zerog.ia.designer.swingutils.JZGButton;
import unnamed.CenteredDialog;
import unnamed.DesignerFonts;
import unnamed.GfxUtil;
import unnamed.GridBagHelper;
import unnamed.GridBagPanel;
import unnamed.MagicFolderChoice;
import unnamed.PanelStyler;
import unnamed.ThemedCheckBox;
import unnamed.ThemedComboBox;
import unnamed.ThemedLabel;
import unnamed.ValidatedTextField;
import unnamed.WindowUtil;

/**
 * The panel is the ActionListener for all its own buttons, and actionPerformed tells them apart by
 * comparing the event source with each button field.
 */
public class GUIControlsArea extends GridBagPanel implements ActionListener, VectorChooserEditorDialog {
    /**
     * Row that setup selects after the next refresh. -1 means none is recorded, and setup turns it
     * into 0. Inserts, moves and removes update it so that the group just edited stays selected.
     */
    private int selectedRowIndex = -1;
    private JZGButton addTextButton;
    private JZGButton addChoiceGroupButton;
    private JZGButton addLabelButton;
    private JZGButton addFileChooserButton;
    private JZGButton configureSelectionButton;
    private JZGButton moveUpButton;
    private JZGButton moveDownButton;
    private JZGButton removeButton;
    private JZGButton previewButton;
    private JZGButton closeButton;
    private JScrollPane tableScrollPane;
    private DisplayTable table;
    /**
     * Shared by the text field, label and choice dialogs. Each of those dialogs adds this same
     * label to its own panel.
     */
    public ThemedLabel bidiLabel;
    /**
     * Replaced by createBidiUI each time a text field, label or choice dialog opens, so it always
     * refers to the combo of the most recently opened dialog.
     */
    public ThemedComboBox bidiCombo;
    public static final int NUMBER_OF_BIDI_OPTIONS = 3;
    private static final String tableToolTip;
    /**
     * Created lazily by add/removePropertyChangeListener. While it is null, propertyChange fires
     * nothing.
     */
    private PropertyChangeSupport propertyChangeSupport;
    /**
     * When null, the preview button does nothing.
     */
    private PanelPreviewSupport panelPreviewer;
    /**
     * Set by editChoiceGroup and read back by that dialog's OK listener through
     * getKeyValueEditorOf.
     */
    private KeyValueEditor keyValueEditor;
    /**
     * Set by editChoiceGroup so that its OK and Cancel listeners can hide it through
     * getSubComponentsDialog.
     */
    private CenteredDialog subComponentsDialog;
    /**
     * Rebuilt by each executeDialog call and hidden by the close button.
     */
    private CenteredDialog executeDialog;
    /**
     * GUIGroupData elements in display order. setup stores the caller's Vector without copying it,
     * so moves, inserts and removes change the caller's Vector directly. It stays null until setup
     * or addGroup assigns it.
     */
    private Vector guiGroups;
    /**
     * Fixed size of the dialog built by executeDialog, set to 720 by 190 in the static block.
     */
    private static int dialogWidth;
    private static int dialogHeight;

    /**
     * createComponents must run first, because layoutComponents and addListeners both use the
     * fields it fills. The table shows no rows until setup supplies a Vector.
     */
    public GUIControlsArea() {
        this.createComponents();
        this.layoutComponents();
        this.addListeners();
    }

    /**
     * Builds the buttons, the table with its model, the scroll pane and the bidi label. The close
     * button starts hidden and is shown only while executeDialog is running.
     */
    private void createComponents() {
        this.addTextButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.AGetUserInput.addTextfield"));
        this.addChoiceGroupButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.AGetUserInput.addChoiceGroup"));
        this.addLabelButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.AGetUserInput.addLabel"));
        this.addFileChooserButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.AGetUserInput.addFileChooser"));
        this.configureSelectionButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.AGetUserInput.configureSelection"));
        this.moveUpButton = new JZGButton(new ImageIcon(GfxUtil.loadImage("com/zerog/ia/designer/images/arrow_up.gif")));
        this.moveUpButton.setToolTipText(IAResourceBundle.getValue("Designer.Customizer.AGetUserInput.moveSelectionUp"));
        this.moveUpButton.setHorizontalAlignment(SwingConstants.CENTER);
        this.moveUpButton.setHorizontalTextPosition(SwingConstants.CENTER);
        this.moveDownButton = new JZGButton(new ImageIcon(GfxUtil.loadImage("com/zerog/ia/designer/images/arrow_down.gif")));
        this.moveDownButton.setToolTipText(IAResourceBundle.getValue("Designer.Customizer.AGetUserInput.moveSelectionDown"));
        this.moveDownButton.setHorizontalAlignment(SwingConstants.CENTER);
        this.moveDownButton.setHorizontalTextPosition(SwingConstants.CENTER);
        this.removeButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.AGetUserInput.removeSelection"));
        this.previewButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.AGetUserInput.previewPanel"));
        this.table = new DisplayTable();
        // Reads the groups live through getGroupsOf on every call and keeps no copy, so the table
        // changes only after a table event is fired, as setup does.
        class GUIGroupsTableModel extends AbstractTableModel {
            public int getColumnCount() {
                return 3;
            }

            public int getRowCount() {
                // A null group Vector gives zero rows, so the table is empty before setup or
                // addGroup runs.
                if (GUIControlsArea.getGroupsOf(GUIControlsArea.this) == null) {
                    return 0;
                } else {
                    return GUIControlsArea.getGroupsOf(GUIControlsArea.this).size();
                }
            }

            /**
             * Column 0 gives the kind of component, column 1 the sub-component count and column 2
             * the caption or a fallback text. Any other column gets an empty string.
             */
            public Object getValueAt(int row, int column) {
                if (GUIControlsArea.getGroupsOf(GUIControlsArea.this) == null) {
                    return "";
                } else {
                    GUIGroupData group = (GUIGroupData)GUIControlsArea.getGroupsOf(GUIControlsArea.this).elementAt(row);
                    Object value;
                    switch (column) {
                        case 0:
                            String prefix = "";
                            // Group type 2 is the type the choice-group button creates. For
                            // example, a new choice group with component type 3 shows the
                            // localized "choice" word, a colon and then COMPONENT_STRINGS[3].
                            if (group.getGroupType() == 2) {
                                prefix = IAResourceBundle.getValue("Designer.Installer.GUIGroupData.choice") + ": ";
                            }

                            // COMPONENT_STRINGS is indexed by component type. The types this class
                            // writes are 0, 1, 2, 3 to 6, 7, 8 and 9.
                            value = prefix + GUIGroupData.COMPONENT_STRINGS[group.getComponentType()];
                            break;
                        case 1:
                            // Only choice groups show a count, for example 3 when the group holds
                            // three sub-components. Every other group shows a dash.
                            if (group.getGroupType() != 2) {
                                value = "-";
                            } else {
                                value = new Integer(group.getComponents().size());
                            }
                            break;
                        case 2:
                            value = group.getCaption();
                            // Choice groups always show their caption, even when it is null or
                            // blank. Other groups keep the caption only if it is non-blank after
                            // trimming. For example, a text field with caption "  " and label
                            // "Name" shows "Name".
                            if (group.getGroupType() == 2 || value != null && !((String)value).trim().equals("")) {
                                break;
                            }

                            // Without a caption, fall back to the label of the first component
                            value = ((GUIComponentData)group.getComponents().elementAt(0)).getLabel();
                            // When the label is also null or blank, the cell shows a localized
                            // notice instead of an empty cell.
                            if (value == null || ((String)value).trim().equals("")) {
                                value = IAResourceBundle.getValue("Designer.Customizer.AGetUserInput.noCaptionOrLabelSpecified");
                            }
                            break;
                        default:
                            value = "";
                    }

                    return value;
                }
            }

            /**
             * Header texts are looked up from the resource bundle each time they are asked for, in
             * the same column order as getValueAt.
             */
            public String getColumnName(int column) {
                String name;
                switch (column) {
                    case 0:
                        name = IAResourceBundle.getValue("Designer.Customizer.AGetUserInput.componentType");
                        break;
                    case 1:
                        name = IAResourceBundle.getValue("Designer.Customizer.AGetUserInput.poundSymbol");
                        break;
                    case 2:
                        name = IAResourceBundle.getValue("Designer.Customizer.AGetUserInput.captionLabel");
                        break;
                    default:
                        name = "";
                }

                return name;
            }
        }

        // Rows are selected one at a time with no column selection, so getSelectedRow names
        // exactly one group or -1.
        this.table.setModel(new GUIGroupsTableModel());
        this.table.setColumnSelectionAllowed(false);
        this.table.setRowSelectionAllowed(true);
        this.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.table.getColumnModel().getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.table.getFont();
        // The designer default font is applied to both the cells and the header so that they
        // match.
        Font font = DesignerFonts.defaultFont;
        this.table.setFont(font);
        this.table.getTableHeader().setFont(font);
        this.tableScrollPane = new JScrollPane(this.table);
        this.tableScrollPane.getViewport().setBackground(Color.white);
        // The vertical scrollbar is always shown, so the table width does not jump when rows are
        // added past the visible height.
        this.tableScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        this.bidiLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.bidiLabel"));
        this.closeButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.AGetUserInput.closeSubComponents"));
        // Hidden here, and made visible only for the span of executeDialog.
        this.closeButton.setVisible(false);
    }

    /**
     * Places the table beside a button grid, with the close button under the grid.
     */
    private void layoutComponents() {
        GridBagPanel movePanel = new GridBagPanel();
        movePanel.setLayout(new GridLayout(1, 2, 5, 0));
        movePanel.add(this.moveUpButton);
        movePanel.add(this.moveDownButton);
        GridBagPanel buttonPanel = new GridBagPanel();
        // GridLayout fills left to right and then downward, so the adds below make four rows: add
        // text with the arrow pair, add choice with configure, add label with remove, and add file
        // chooser with preview.
        buttonPanel.setLayout(new GridLayout(4, 2, 5, 5));
        buttonPanel.add(this.addTextButton);
        buttonPanel.add(movePanel);
        buttonPanel.add(this.addChoiceGroupButton);
        buttonPanel.add(this.configureSelectionButton);
        buttonPanel.add(this.addLabelButton);
        buttonPanel.add(this.removeButton);
        buttonPanel.add(this.addFileChooserButton);
        buttonPanel.add(this.previewButton);
        new GridBagHelper();
        this.add(this.tableScrollPane, 0, 0, 1, 0, GridBagConstraints.BOTH, new Insets(5, 10, 10, 10), GridBagConstraints.WEST, 1.0D, 1.0D);
        this.add(buttonPanel, 1, 0, 0, 1, GridBagConstraints.BOTH, new Insets(5, 0, 10, 10), GridBagConstraints.WEST, 0.0D, 1.0D);
        this.add(this.closeButton, 1, 1, 0, 0, GridBagConstraints.BOTH, new Insets(0, 0, 10, 10), GridBagConstraints.WEST, 0.0D, 1.0D);
    }

    private void addListeners() {
        this.addTextButton.addActionListener(this);
        this.addChoiceGroupButton.addActionListener(this);
        this.addLabelButton.addActionListener(this);
        this.addFileChooserButton.addActionListener(this);
        this.configureSelectionButton.addActionListener(this);
        this.removeButton.addActionListener(this);
        this.previewButton.addActionListener(this);
        this.moveUpButton.addActionListener(this);
        this.moveDownButton.addActionListener(this);
        // A click count of two or more configures the selected row, and a single click only
        // records the table's current selection in selectedRowIndex.
        MouseAdapter mouseListener = new MouseAdapter() {
            public void mouseClicked(MouseEvent event) {
                if (event.getClickCount() >= 2) {
                    GUIControlsArea.editSelectedOf(GUIControlsArea.this);
                } else {
                    GUIControlsArea.setSelectedRowOf(GUIControlsArea.this, GUIControlsArea.getTableOf(GUIControlsArea.this).getSelectedRow());
                }

            }
        };
        // The same listener is put on the scroll pane, the table and the viewport, so clicks on
        // the empty area below the last row are handled too.
        this.tableScrollPane.addMouseListener(mouseListener);
        this.table.addMouseListener(mouseListener);
        this.tableScrollPane.getViewport().addMouseListener(mouseListener);
        // The table itself supplies the same text through DisplayTable.getToolTipText.
        this.tableScrollPane.setToolTipText(tableToolTip);
        this.tableScrollPane.getViewport().setToolTipText(tableToolTip);
        this.closeButton.addActionListener(this);
    }

    /**
     * Reruns setup with the current Vector, which redraws the rows and reapplies selectedRowIndex.
     */
    private void refreshTable() {
        this.setup(this.guiGroups);
    }

    /**
     * Call this with the groups to edit before any editing is done. The structure change rebuilds
     * the table's columns, so the widths below must be set after it, and it also clears the
     * selection, which is why the row is selected again at the end.
     */
    public void setup(Vector groups) {
        this.guiGroups = groups;
        ((AbstractTableModel)this.table.getModel()).fireTableDataChanged();
        ((AbstractTableModel)this.table.getModel()).fireTableStructureChanged();
        // Column 1 is pinned at 15 pixels for the short count, and column 0 may range from 105 to
        // 150 pixels.
        this.table.getColumnModel().getColumn(1).setMaxWidth(15);
        this.table.getColumnModel().getColumn(1).setMinWidth(15);
        this.table.getColumnModel().getColumn(1).setPreferredWidth(15);
        this.table.getColumnModel().getColumn(0).setMaxWidth(150);
        this.table.getColumnModel().getColumn(0).setMinWidth(105);
        this.table.getColumnModel().getColumn(0).setPreferredWidth(105);
        // With nothing recorded, the first row becomes the default selection.
        if (this.selectedRowIndex == -1) {
            this.selectedRowIndex = 0;
        }

        // Nothing is selected when there are no groups or when the index is past the end. For
        // example, with an empty Vector and index 0, 0 < 0 is false.
        if (this.guiGroups != null && this.selectedRowIndex < this.guiGroups.size()) {
            this.table.setRowSelectionInterval(this.selectedRowIndex, this.selectedRowIndex);
            this.table.ensureRowVisible(this.selectedRowIndex);
        }

    }

    /**
     * Each add button builds a new group and passes it to addGroup. The move branches reorder the
     * Vector in place, fire a change and refresh the table.
     */
    public void actionPerformed(ActionEvent event) {
        Component source = (Component)event.getSource();
        if (source == this.addTextButton) {
            // Component type 0 is the one the text field dialog shows as the first echo choice.
            GUIGroupData textGroup = new GUIGroupData();
            textGroup.setGroupType(0);
            textGroup.setComponentType(0);
            textGroup.setCaption("");
            this.addGroup(textGroup);
        } else if (source == this.addChoiceGroupButton) {
            // Component type 3 matches index 0 of the choice dialog's type combo, which is
            // component type minus 3.
            GUIGroupData choiceGroup = new GUIGroupData();
            choiceGroup.setGroupType(2);
            choiceGroup.setComponentType(3);
            choiceGroup.setCaption("");
            this.addGroup(choiceGroup);
        } else if (source == this.addLabelButton) {
            // Component type 1 is the one the label dialog shows as the first label type.
            GUIGroupData labelGroup = new GUIGroupData();
            labelGroup.setGroupType(1);
            labelGroup.setComponentType(1);
            labelGroup.setCaption("");
            this.addGroup(labelGroup);
        } else if (source == this.addFileChooserButton) {
            // Component type 7 is index 0 of the file chooser dialog's type combo. The folder id
            // is the one that dialog passes to MagicFolder.get to preselect a folder.
            GUIGroupData fileChooserGroup = new GUIGroupData();
            fileChooserGroup.setGroupType(3);
            fileChooserGroup.setComponentType(7);
            fileChooserGroup.setMagicFolderId(157);
            fileChooserGroup.setCaption("");
            this.addGroup(fileChooserGroup);
        } else if (source == this.configureSelectionButton) {
            this.editSelected();
        } else if (source == this.removeButton) {
            this.removeSelected();
        } else if (source == this.previewButton) {
            this.showPreview();
        } else {
            int selectedRow;
            Object element;
            // Swaps the selected group with the one above it. For example, with [A, B, C] and row
            // 2 selected, C is removed and inserted at 1, giving [A, C, B], and row 1 becomes
            // selected.
            if (source == this.moveUpButton) {
                Vector groups = this.guiGroups;
                selectedRow = this.table.getSelectedRow();
                // Requiring selectedRow > 0 rules out both the first row, which cannot move up,
                // and -1, which means no selection.
                if (groups != null && selectedRow < groups.size() && selectedRow > 0) {
                    element = groups.elementAt(selectedRow);
                    if (element != null) {
                        groups.removeElementAt(selectedRow);
                        groups.insertElementAt(element, selectedRow - 1);
                        // selectedRowIndex follows the moved group so that the refresh keeps it
                        // selected.
                        this.propertyChange(this, null, null, null);
                        this.selectedRowIndex = selectedRow - 1;
                        this.refreshTable();
                    }
                }
            } else if (source == this.moveDownButton) {
                // Mirror of the move-up branch. With [A, B, C] and row 0 selected, the result is
                // [B, A, C] with row 1 selected.
                Vector groups = this.guiGroups;
                selectedRow = this.table.getSelectedRow();
                // The last row is excluded because selectedRow must be below size - 1, and -1 is
                // excluded because there is no selection.
                if (groups != null && selectedRow > -1 && selectedRow < groups.size() - 1) {
                    element = groups.elementAt(selectedRow);
                    if (element != null) {
                        groups.removeElementAt(selectedRow);
                        groups.insertElementAt(element, selectedRow + 1);
                        this.propertyChange(this, null, null, null);
                        this.selectedRowIndex = selectedRow + 1;
                        this.refreshTable();
                    }
                }
            } else if (source == this.closeButton) {
                // Hides the dialog that executeDialog built around this panel.
                this.executeDialog.setVisible(false);
            }
        }

    }

    /**
     * Every new group gets a Vector holding one empty GUIComponentData. The text, label and file
     * chooser dialogs read element 0 of that Vector, and the table uses it for its fallback label.
     */
    private void addGroup(GUIGroupData group) {
        Vector groups = this.guiGroups;
        if (groups == null) {
            groups = new Vector();
            this.guiGroups = groups;
        }

        GUIComponentData component = new GUIComponentData();
        Vector components = new Vector();
        components.addElement(component);
        group.setComponents(components);
        // Insert after the selected row, otherwise append at the end
        int selectedRow = this.table.getSelectedRow();
        // The group goes just after the selected row. For example, with 3 groups and row 1
        // selected, it is inserted at 2. With the last row or no row selected, it is appended,
        // which gives the same place as inserting after the last row.
        if (selectedRow > -1 && selectedRow + 1 < groups.size()) {
            groups.insertElementAt(group, selectedRow + 1);
            this.selectedRowIndex = selectedRow + 1;
        } else {
            groups.addElement(group);
            this.selectedRowIndex = groups.size() - 1;
        }

        // The change is fired first, and then the refresh selects the new group through
        // selectedRowIndex.
        this.propertyChange(this, null, null, null);
        this.refreshTable();
    }

    /**
     * Removes the selected group and keeps the selection on the row that takes its place, or on
     * the new last row.
     */
    private void removeSelected() {
        int selectedRow = this.table.getSelectedRow();
        if (selectedRow > -1) {
            this.selectedRowIndex = selectedRow;
            Vector groups = this.guiGroups;
            groups.removeElementAt(selectedRow);
            // For example, removing row 2 of 3 leaves size 2, so the index drops to 1. Removing
            // the only row gives -1, which setup turns into 0 and then leaves unselected because
            // the Vector is empty.
            if (this.selectedRowIndex > groups.size() - 1) {
                --this.selectedRowIndex;
            }

            this.propertyChange(this, null, null, null);
            this.refreshTable();
        }
    }

    /**
     * Picks the dialog by group type: 0 text field, 1 label, 2 choice group, 3 file chooser. Any
     * other type opens nothing. The table is refreshed after the edit method returns.
     */
    private void editSelected() {
        int selectedRow = this.table.getSelectedRow();
        if (selectedRow > -1) {
            this.selectedRowIndex = selectedRow;
            switch (((GUIGroupData)this.guiGroups.elementAt(selectedRow)).getGroupType()) {
                case 0:
                    this.editTextfieldGroup(selectedRow);
                    break;
                case 1:
                    this.editLabelGroup(selectedRow);
                    break;
                case 2:
                    this.editChoiceGroup(selectedRow);
                    break;
                case 3:
                    this.editFileChooserGroup(selectedRow);
            }

            this.refreshTable();
        }
    }

    /**
     * Fields are seeded from the group and its first component, and only OK copies them back.
     * Cancel just hides the dialog. Bidi changes, however, are written at once by the combo
     * listener, and control alignment is written at once by the fonts panel, so Cancel does not
     * undo either.
     */
    private void editTextfieldGroup(int index) {
        if (index > -1) {
            final GUIGroupData group = (GUIGroupData)this.guiGroups.elementAt(index);
            final GUIComponentData component = (GUIComponentData)group.getComponents().elementAt(0);
            final JTextArea captionArea = new JTextArea(group.getCaption());
            final ValidatedTextField labelField = new ValidatedTextField(component.getLabel());
            final ValidatedTextField defaultValueField = new ValidatedTextField(component.getDefaultValue());
            final ValidatedTextField variableField = new ValidatedTextField(component.getVariableName());
            final GUIFontsAndColorsPanel fontsPanel = new GUIFontsAndColorsPanel(group, WindowUtil.getFrame(this));
            fontsPanel.setShowLabelsBesideConfigs(true);
            final ThemedComboBox echoCombo = new ThemedComboBox();
            echoCombo.addItem(IAResourceBundle.getValue("Designer.Customizer.AGetUserInput.normal"));
            echoCombo.addItem(IAResourceBundle.getValue("Designer.Customizer.AGetUserInput.shadowed"));
            // Component type 0 selects the first echo choice, and any other type selects the
            // second. OK writes back 0 or 9.
            echoCombo.setSelectedIndex(group.getComponentType() == 0 ? 0 : 1);
            JZGButton okButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.ok"));
            JZGButton cancelButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.cancel"));
            final CenteredDialog dialog = new CenteredDialog(WindowUtil.getFrame(this), IAResourceBundle.getValue("Designer.Customizer.AGetUserInput.configureTextfield"), true);
            // A fresh bidi combo is built before the stored option is selected and before this
            // dialog's listener is added, so the listener is attached only to this dialog's combo.
            this.createBidiUI();
            this.bidiCombo.selectItem(component.getBidiOptionValue());
            okButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    group.setCaption(captionArea.getText());
                    group.setComponentType(echoCombo.getSelectedIndex() == 0 ? 0 : 9);
                    // Font and color choices reach the group only here, on OK.
                    fontsPanel.updateGroup();
                    component.setLabel(labelField.getText());
                    component.setDefaultValue(defaultValueField.getText());
                    component.setVariableName(variableField.getText());
                    // propertyChange ignores its source argument, and the event carries this panel
                    // as its source.
                    GUIControlsArea.this.propertyChange(this, null, null, null);
                    dialog.setVisible(false);
                }
            });
            cancelButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    dialog.setVisible(false);
                }
            });
            this.bidiCombo.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    component.setBiDiOptionValue(GUIControlsArea.this.bidiCombo.getSelectedItem().toString());
                }
            });
            GridBagPanel buttonPanel = new GridBagPanel();
            buttonPanel.setLayout(new GridLayout(1, 2, 10, 0));
            buttonPanel.add(cancelButton);
            buttonPanel.add(okButton);
            GridBagPanel panel = new GridBagPanel();
            // row advances after each label and field pair so that the next pair starts on a new
            // grid row.
            int row = 0;
            ThemedLabel captionLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.AGetUserInput.captionOptional"));
            panel.add(captionLabel, 0, row, 0, 1, GridBagConstraints.NONE, new Insets(10, 10, 0, 10), GridBagConstraints.WEST, 1.0D, 0.0D);
            row++;
            panel.add(captionArea, 0, row, 0, 1, GridBagConstraints.BOTH, new Insets(0, 10, 0, 10), GridBagConstraints.WEST, 1.0D, 1.0D);
            row++;
            ThemedLabel echoLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.AGetUserInput.inputEchoCharacter"));
            panel.add(echoLabel, 0, row, 1, 1, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), GridBagConstraints.WEST, 0.0D, 0.0D);
            panel.add(echoCombo, 1, row, 0, 1, GridBagConstraints.NONE, new Insets(10, 10, 0, 10), GridBagConstraints.WEST, 1.0D, 0.0D);
            row++;
            panel.add(this.bidiLabel, 0, row, 1, 1, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), GridBagConstraints.WEST, 0.0D, 0.0D);
            panel.add(this.bidiCombo, 1, row, 0, 1, GridBagConstraints.NONE, new Insets(10, 10, 0, 10), GridBagConstraints.WEST, 1.0D, 0.0D);
            row++;
            ThemedLabel labelLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.AGetUserInput.labelOptional"));
            panel.add(labelLabel, 0, row, 1, 1, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), GridBagConstraints.WEST, 0.0D, 0.0D);
            panel.add(labelField, 1, row, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), GridBagConstraints.WEST, 1.0D, 0.0D);
            row++;
            ThemedLabel defaultValueLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.AGetUserInput.defaultValueOptional"));
            panel.add(defaultValueLabel, 0, row, 1, 1, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), GridBagConstraints.WEST, 0.0D, 0.0D);
            panel.add(defaultValueField, 1, row, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), GridBagConstraints.WEST, 1.0D, 0.0D);
            row++;
            panel.add(fontsPanel, 0, row, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), GridBagConstraints.WEST, 1.0D, 0.0D);
            row++;
            ThemedLabel resultVariableLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.AGetUserInput.resultVariable"));
            panel.add(resultVariableLabel, 0, row, 1, 1, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), GridBagConstraints.WEST, 0.0D, 0.0D);
            panel.add(variableField, 1, row, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), GridBagConstraints.WEST, 1.0D, 0.0D);
            PanelStyler.apply(panel);
            row++;
            panel.add(buttonPanel, 0, row, 0, 0, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), GridBagConstraints.SOUTHEAST, 1.0D, 0.0D);
            dialog.setContentPane(panel);
            // Fixed size of 525 by 630 pixels, and the dialog cannot be resized.
            dialog.setSize(525, 630);
            dialog.setResizable(false);
            dialog.setVisible(true);
        }
    }

    /**
     * Works like the text field dialog, without a bidi row but with a folder choice and a file or
     * directory type. OK writes the type, folder id, styling and field values back to the group.
     * Cancel only hides the dialog.
     */
    private void editFileChooserGroup(int index) {
        if (index > -1) {
            final GUIGroupData group = (GUIGroupData)this.guiGroups.elementAt(index);
            final GUIComponentData component = (GUIComponentData)group.getComponents().elementAt(0);
            final JTextArea captionArea = new JTextArea(group.getCaption());
            final ValidatedTextField labelField = new ValidatedTextField(component.getLabel());
            final ValidatedTextField variableField = new ValidatedTextField(component.getVariableName());
            final MagicFolderChoice folderCombo = new MagicFolderChoice();
            folderCombo.populate(139023);
            folderCombo.setFont(DesignerFonts.defaultFont);
            // instanceof is also false for a null result, so any id that MagicFolder.get does not
            // resolve falls back to the entry at index 1.
            if (MagicFolder.get(group.getMagicFolderId()) instanceof MagicFolder) {
                folderCombo.selectFolder(MagicFolder.get(group.getMagicFolderId()));
            } else {
                folderCombo.setSelectedIndex(1);
            }

            final GUIFontsAndColorsPanel fontsPanel = new GUIFontsAndColorsPanel(group, WindowUtil.getFrame(this));
            fontsPanel.setShowLabelsBesideConfigs(true);
            final ValidatedTextField defaultValueField = new ValidatedTextField(component.getDefaultValue());
            final ThemedComboBox typeCombo = new ThemedComboBox();
            typeCombo.addItem(IAResourceBundle.getValue("Designer.Customizer.AGetUserInput.directory"));
            typeCombo.addItem(IAResourceBundle.getValue("Designer.Customizer.AGetUserInput.file"));
            // Component type 7 selects the first type entry and any other type selects the second.
            // OK writes back 7 or 8.
            typeCombo.setSelectedIndex(group.getComponentType() == 7 ? 0 : 1);
            JZGButton okButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.ok"));
            JZGButton cancelButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.cancel"));
            final CenteredDialog dialog = new CenteredDialog(WindowUtil.getFrame(this), IAResourceBundle.getValue("Designer.Customizer.AGetUserInput.configureFileChooserField"), true);
            okButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    group.setCaption(captionArea.getText());
                    group.setComponentType(typeCombo.getSelectedIndex() == 0 ? 7 : 8);
                    // The stored folder id is taken from the folder currently chosen in the combo.
                    group.setMagicFolderId(folderCombo.getSelectedFolder().getId());
                    fontsPanel.updateGroup();
                    component.setLabel(labelField.getText());
                    component.setDefaultValue(defaultValueField.getText());
                    component.setVariableName(variableField.getText());
                    GUIControlsArea.this.propertyChange(this, null, null, null);
                    dialog.setVisible(false);
                }
            });
            cancelButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    dialog.setVisible(false);
                }
            });
            GridBagPanel buttonPanel = new GridBagPanel();
            buttonPanel.setLayout(new GridLayout(1, 2, 10, 0));
            buttonPanel.add(cancelButton);
            buttonPanel.add(okButton);
            GridBagPanel panel = new GridBagPanel();
            int row = 0;
            ThemedLabel captionLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.AGetUserInput.captionOptional"));
            panel.add(captionLabel, 0, row, 0, 1, GridBagConstraints.NONE, new Insets(10, 10, 0, 10), GridBagConstraints.WEST, 1.0D, 0.0D);
            row++;
            panel.add(captionArea, 0, row, 0, 1, GridBagConstraints.BOTH, new Insets(0, 10, 0, 10), GridBagConstraints.WEST, 1.0D, 1.0D);
            row++;
            ThemedLabel typeLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.AGetUserInput.fileChooserType"));
            panel.add(typeLabel, 0, row, 1, 1, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), GridBagConstraints.WEST, 0.0D, 0.0D);
            panel.add(typeCombo, 1, row, 0, 1, GridBagConstraints.NONE, new Insets(10, 10, 0, 10), GridBagConstraints.WEST, 1.0D, 0.0D);
            row++;
            ThemedLabel labelLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.AGetUserInput.labelOptional"));
            panel.add(labelLabel, 0, row, 1, 1, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), GridBagConstraints.WEST, 0.0D, 0.0D);
            panel.add(labelField, 1, row, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), GridBagConstraints.WEST, 1.0D, 0.0D);
            row++;
            // The folder combo, a path separator label and the default value field share one row.
            ThemedLabel defaultLocationLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.AGetUserInput.defaultLocation"));
            panel.add(defaultLocationLabel, 0, row, 1, 1, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), GridBagConstraints.WEST, 0.0D, 0.0D);
            panel.add(folderCombo, 1, row, 1, 1, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), GridBagConstraints.WEST, 0.0D, 0.0D);
            ThemedLabel separatorLabel = new ThemedLabel(File.separator);
            panel.add(separatorLabel, 2, row, 1, 1, GridBagConstraints.NONE, new Insets(10, 5, 0, 0), GridBagConstraints.WEST, 0.0D, 0.0D);
            panel.add(defaultValueField, 3, row, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 10), GridBagConstraints.WEST, 1.0D, 0.0D);
            row++;
            panel.add(fontsPanel, 0, row, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), GridBagConstraints.WEST, 1.0D, 0.0D);
            row++;
            ThemedLabel resultVariableLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.AGetUserInput.resultVariable"));
            panel.add(resultVariableLabel, 0, row, 1, 1, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), GridBagConstraints.WEST, 0.0D, 0.0D);
            panel.add(variableField, 1, row, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), GridBagConstraints.WEST, 1.0D, 0.0D);
            PanelStyler.apply(panel);
            row++;
            panel.add(buttonPanel, 0, row, 0, 0, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), GridBagConstraints.SOUTHEAST, 1.0D, 0.0D);
            dialog.setContentPane(panel);
            // Fixed size of 525 by 590 pixels, and the dialog cannot be resized.
            dialog.setSize(525, 590);
            dialog.setResizable(false);
            dialog.setVisible(true);
        }
    }

    /**
     * Labels take no input, so OK clears the component's default value and variable name. The
     * controls section of the fonts panel is hidden.
     */
    private void editLabelGroup(int index) {
        if (index > -1) {
            final GUIGroupData group = (GUIGroupData)this.guiGroups.elementAt(index);
            final GUIComponentData component = (GUIComponentData)group.getComponents().elementAt(0);
            final JTextArea captionArea = new JTextArea(group.getCaption());
            final ValidatedTextField labelField = new ValidatedTextField(component.getLabel());
            final ThemedComboBox labelTypeCombo = new ThemedComboBox();
            labelTypeCombo.addItem(IAResourceBundle.getValue("Designer.Customizer.AGetUserInput.plainLabel"));
            labelTypeCombo.addItem(IAResourceBundle.getValue("Designer.Customizer.AGetUserInput.wrappingLabel"));
            // Component type 1 selects the first label type and any other type selects the second.
            // OK writes back 1 or 2.
            labelTypeCombo.setSelectedIndex(group.getComponentType() == 1 ? 0 : 1);
            final GUIFontsAndColorsPanel fontsPanel = new GUIFontsAndColorsPanel(group, WindowUtil.getFrame(this));
            fontsPanel.setShowControlConfigs(false);
            JZGButton okButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.ok"));
            JZGButton cancelButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.cancel"));
            this.createBidiUI();
            this.bidiCombo.selectItem(component.getBidiOptionValue());
            // The bidi combo was already rebuilt just above, before this dialog is created, and
            // its listener writes to the first component at once.
            final CenteredDialog dialog = new CenteredDialog(WindowUtil.getFrame(this), IAResourceBundle.getValue("Designer.Customizer.AGetUserInput.configureLabel"), true);
            okButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    group.setCaption(captionArea.getText());
                    group.setComponentType(labelTypeCombo.getSelectedIndex() == 0 ? 1 : 2);
                    component.setLabel(labelField.getText());
                    component.setDefaultValue("");
                    component.setVariableName("");
                    fontsPanel.updateGroup();
                    GUIControlsArea.this.propertyChange(this, null, null, null);
                    dialog.setVisible(false);
                }
            });
            cancelButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    dialog.setVisible(false);
                }
            });
            this.bidiCombo.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    component.setBiDiOptionValue(GUIControlsArea.this.bidiCombo.getSelectedItem().toString());
                }
            });
            GridBagPanel buttonPanel = new GridBagPanel();
            buttonPanel.setLayout(new GridLayout(1, 2, 10, 0));
            buttonPanel.add(cancelButton);
            buttonPanel.add(okButton);
            GridBagPanel panel = new GridBagPanel();
            int row = 0;
            ThemedLabel captionLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.AGetUserInput.captionOptional"));
            panel.add(captionLabel, 0, row, 0, 1, GridBagConstraints.NONE, new Insets(10, 10, 0, 10), GridBagConstraints.WEST, 1.0D, 0.0D);
            row++;
            panel.add(captionArea, 0, row, 0, 1, GridBagConstraints.BOTH, new Insets(0, 10, 0, 10), GridBagConstraints.WEST, 1.0D, 1.0D);
            row++;
            ThemedLabel labelTypeLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.AGetUserInput.labelType"));
            panel.add(labelTypeLabel, 0, row, 1, 1, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), GridBagConstraints.WEST, 0.0D, 0.0D);
            panel.add(labelTypeCombo, 1, row, 0, 1, GridBagConstraints.NONE, new Insets(10, 10, 0, 10), GridBagConstraints.WEST, 1.0D, 0.0D);
            row++;
            panel.add(this.bidiLabel, 0, row, 1, 1, GridBagConstraints.NONE, new Insets(10, 10, 0, 10), GridBagConstraints.WEST, 0.0D, 0.0D);
            panel.add(this.bidiCombo, 1, row, 0, 1, GridBagConstraints.NONE, new Insets(10, 10, 0, 10), GridBagConstraints.WEST, 1.0D, 0.0D);
            row++;
            ThemedLabel labelLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.AGetUserInput.label"));
            panel.add(labelLabel, 0, row, 1, 1, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), GridBagConstraints.WEST, 0.0D, 0.0D);
            panel.add(labelField, 1, row, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), GridBagConstraints.WEST, 1.0D, 0.0D);
            PanelStyler.apply(panel);
            row++;
            panel.add(fontsPanel, 0, row, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), GridBagConstraints.WEST, 1.0D, 0.0D);
            row++;
            panel.add(buttonPanel, 0, row, 0, 0, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), GridBagConstraints.SOUTHEAST, 1.0D, 0.0D);
            dialog.setContentPane(panel);
            dialog.setSize(555, 415);
            dialog.setResizable(false);
            dialog.setVisible(true);
        }
    }

    /**
     * Shows the group's options above a key/value table of its sub-components, in a dialog built
     * by KeyValueEditor.createDialog. Only OK writes the options and the edited sub-component
     * Vector back into the group.
     */
    private void editChoiceGroup(int index) {
        if (index > -1) {
            final GUIGroupData group = (GUIGroupData)this.guiGroups.elementAt(index);
            // The minimum size of 100 by 65 pixels keeps the caption area from collapsing in the
            // grid layout.
            final JTextArea captionArea = new JTextArea(group.getCaption(), 3, 3) {
                public Dimension getMinimumSize() {
                    return new Dimension(100, 65);
                }
            };
            this.createBidiUI();
            // Unlike the other dialogs, the bidi option here is read from and written to the group
            // itself, not to a component.
            this.bidiCombo.selectItem(group.getBidiOptionValue());
            final ThemedComboBox typeCombo = new ThemedComboBox();
            // Component types 3 to 6 map to combo indexes 0 to 3. For example, type 6 gives index
            // 3, the list entry.
            final int typeIndex = group.getComponentType() - 3;
            typeCombo.addItem(IAResourceBundle.getValue("Designer.Customizer.AGetUserInput.checkBox"));
            typeCombo.addItem(IAResourceBundle.getValue("Designer.Customizer.AGetUserInput.radioButton"));
            typeCombo.addItem(IAResourceBundle.getValue("Designer.Customizer.AGetUserInput.popupMenu"));
            typeCombo.addItem(IAResourceBundle.getValue("Designer.Customizer.AGetUserInput.list"));
            typeCombo.setSelectedIndex(typeIndex);
            final ThemedComboBox orientationCombo = new ThemedComboBox();
            orientationCombo.addItem(IAResourceBundle.getValue("Designer.Customizer.AGetUserInput.vertical"));
            orientationCombo.addItem(IAResourceBundle.getValue("Designer.Customizer.AGetUserInput.horizontal"));
            // getAdditional holds the orientation index, 0 for vertical and 1 for horizontal.
            orientationCombo.setSelectedIndex(group.getAdditional());
            // Orientation applies to check boxes and radio buttons only
            orientationCombo.setEnabled(typeIndex == 0 || typeIndex == 1);
            final GUIFontsAndColorsPanel fontsPanel = new GUIFontsAndColorsPanel(group, WindowUtil.getFrame(this));
            // The labels section is hidden for choice groups.
            fontsPanel.setShowLabelConfigs(false);
            typeCombo.getSelectedIndex();
            // The background color settings are enabled only for index 2 or 3.
            fontsPanel.setEnableBackgroundConfigs(typeIndex == 2 || typeIndex == 3);
            final ThemedCheckBox hideCheckBox = new ThemedCheckBox(IAResourceBundle.getValue("Designer.Customizer.AGetUserInput.subcomponentsShouldBeHidden"), group.isSubComponentsShouldBeHidden());
            // Keeps both enable states in step with the type combo as the user changes it.
            typeCombo.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent event) {
                    int selectedIndex = typeCombo.getSelectedIndex();
                    orientationCombo.setEnabled(selectedIndex == 0 || selectedIndex == 1);
                    fontsPanel.setEnableBackgroundConfigs(selectedIndex == 2 || selectedIndex == 3);
                }
            });
            GridBagPanel panel = new GridBagPanel();
            int row = 0;
            ThemedLabel captionLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.AGetUserInput.captionOptional"));
            panel.add(captionLabel, 0, row, 0, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.0D, 0.0D);
            row++;
            panel.add(captionArea, 0, row, 0, 1, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.0D, 1.0D);
            row++;
            ThemedLabel typeLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.AGetUserInput.componentType") + ":");
            panel.add(typeLabel, 0, row, 1, 1, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), GridBagConstraints.WEST, 0.0D, 0.0D);
            panel.add(typeCombo, 1, row, 1, 1, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), GridBagConstraints.WEST, 1.0D, 0.0D);
            panel.add(this.bidiLabel, 3, row, 1, 1, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), GridBagConstraints.CENTER, 1.0D, 0.0D);
            panel.add(this.bidiCombo, 4, row, 1, 1, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), GridBagConstraints.CENTER, 1.0D, 0.0D);
            row++;
            ThemedLabel orientationLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.AGetUserInput.orientation"));
            panel.add(orientationLabel, 0, row, 1, 1, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), GridBagConstraints.WEST, 0.0D, 0.0D);
            panel.add(orientationCombo, 1, row, 0, 1, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), GridBagConstraints.WEST, 1.0D, 0.0D);
            row++;
            panel.add(fontsPanel, 0, row, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), GridBagConstraints.WEST, 1.0D, 0.0D);
            row++;
            panel.add(hideCheckBox, 0, row, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), GridBagConstraints.WEST, 1.0D, 0.0D);
            PanelStyler.apply(panel);
            // The editor's rows are GUIComponentData objects. A fresh instance serves as the row
            // validator, and column 4 is drawn by a vector-chooser renderer.
            this.keyValueEditor = new KeyValueEditor(GUIComponentData.class);
            this.keyValueEditor.getTableModel().setValidator(new GUIComponentData());
            this.keyValueEditor.setDataAsVector(group.getComponents());
            this.keyValueEditor.setRenderer(4, new TableCellRendererVectorChooser());
            // These are the warnings shown for a row without a variable name and for a duplicate
            // name.
            this.keyValueEditor.getTableModel().setInvalidWarning(IAResourceBundle.getValue("Designer.Customizer.AGetUserInput.mustEnterVariableName"));
            this.keyValueEditor.getTableModel().setDuplicateWarning(IAResourceBundle.getValue("Designer.Customizer.AGetUserInput.componentMustHaveUniqueName"));
            // Hides the dialog before writing back. The component type is the combo index plus 3,
            // for example index 1 becomes 4.
            ActionListener okListener = new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    GUIControlsArea.getSubComponentsDialog(GUIControlsArea.this).setVisible(false);
                    group.setCaption(captionArea.getText());
                    group.setComponentType(typeCombo.getSelectedIndex() + 3);
                    group.setAdditional(orientationCombo.getSelectedIndex());
                    fontsPanel.updateGroup();
                    group.setSubComponentsShouldBeHidden(hideCheckBox.isSelected());
                    Vector components = GUIControlsArea.getKeyValueEditorOf(GUIControlsArea.this).getDataAsVector();
                    // A null result from the editor is stored as an empty Vector, so the count
                    // column reads 0.
                    if (components == null) {
                        components = new Vector();
                    }

                    group.setComponents(components);
                    GUIControlsArea.this.propertyChange(this, null, null, null);
                    // Refreshed here so that the count column shows the new number of
                    // sub-components as soon as OK is pressed.
                    GUIControlsArea.refreshTableOf(GUIControlsArea.this);
                }
            };
            ActionListener cancelListener = new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    GUIControlsArea.getSubComponentsDialog(GUIControlsArea.this).setVisible(false);
                }
            };
            this.bidiCombo.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    group.setBiDiOptionValue(GUIControlsArea.this.bidiCombo.getSelectedItem().toString());
                }
            });
            // createDialog places the editor and the options panel together and wires the OK and
            // Cancel listeners. The title passed in is then replaced.
            this.subComponentsDialog = KeyValueEditor.createDialog(this, IAResourceBundle.getValue("Designer.Customizer.AGetUserInput.configureComponents"), this.keyValueEditor, panel, okListener, cancelListener);
            this.subComponentsDialog.setTitle(IAResourceBundle.getValue("Designer.Customizer.AGetUserInput.configureChoiceGroup"));
            this.subComponentsDialog.setSize(590, 640);
            this.subComponentsDialog.setVisible(true);
        }

    }

    /**
     * Builds a new combo from BidiKeyedData.getBidiOptions() for each dialog, so listeners added
     * by earlier dialogs do not stay on the combo in use.
     */
    public void createBidiUI() {
        this.bidiCombo = null;
        this.bidiCombo = new ThemedComboBox(BidiKeyedData.getBidiOptions());
        // Drop the first action listener registered on the new combo box
        ActionListener[] listeners = this.bidiCombo.getListeners(ActionListener.class);
        this.bidiCombo.removeActionListener(listeners[0]);
    }

    /**
     * Creates the support on first use. Until this is called, propertyChange fires nothing.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        if (this.propertyChangeSupport == null) {
            this.propertyChangeSupport = new PropertyChangeSupport(this);
        }

        this.propertyChangeSupport.addPropertyChangeListener(listener);
    }

    /**
     * Also creates the support if needed, so later calls to propertyChange fire to an empty
     * listener list.
     */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        if (this.propertyChangeSupport == null) {
            this.propertyChangeSupport = new PropertyChangeSupport(this);
        }

        this.propertyChangeSupport.removePropertyChangeListener(listener);
    }

    /**
     * The source argument is unused, and events carry this panel as their source. Callers pass a
     * null name and null values, and PropertyChangeSupport still delivers such an event because it
     * skips only equal non-null values.
     */
    public void propertyChange(Object source, String propertyName, Object oldValue, Object newValue) {
        if (this.propertyChangeSupport != null) {
            this.propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
        }

    }

    /**
     * Delegates to the previewer set through setPanelPreviewer.
     */
    private void showPreview() {
        if (this.panelPreviewer != null) {
            this.panelPreviewer.previewPanel();
        }

    }

    public PanelPreviewSupport getPanelPreviewer() {
        return this.panelPreviewer;
    }

    public void setPanelPreviewer(PanelPreviewSupport panelPreviewer) {
        this.panelPreviewer = panelPreviewer;
    }

    /**
     * Shows this panel as the content of a new dialog of fixed size, with preview disabled and the
     * close button shown. When show() returns, both are put back as before.
     */
    public void executeDialog(Container container, String title) {
        this.previewButton.setEnabled(false);
        this.closeButton.setVisible(true);
        this.executeDialog = new CenteredDialog(WindowUtil.getFrame(container), title, true);
        this.executeDialog.setContentPane(this);
        this.executeDialog.setSize(dialogWidth, dialogHeight);
        this.executeDialog.setFont(DesignerFonts.defaultFont);
        this.executeDialog.setResizable(false);
        // Styling is applied to the container this panel now sits in, after it has become the
        // dialog's content pane.
        PanelStyler.apply(this.getParent());
        WindowUtil.center(this.executeDialog);
        this.executeDialog.setCloseOnEscape(true);
        this.executeDialog.show();
        this.closeButton.setVisible(false);
        this.previewButton.setEnabled(true);
    }

    /**
     * Returns the live Vector. This may be the caller's own Vector or one that addGroup created.
     */
    public Vector getGuiGroups() {
        return this.guiGroups;
    }

    /**
     * Each call wraps a new GUIControlsArea in a table cell editor with a localized title.
     */
    public static Object getTableCellSubComponentsEditor() {
        return new TableCellEditorVectorChooser(new GUIControlsArea(), IAResourceBundle.getValue("Designer.Installer.GUIGroupData.configureSubComponents"));
    }

    /**
     * This accessor and those below let the inner and anonymous classes reach the private state
     * and methods of a given instance.
     */
    public static Vector getGroupsOf(GUIControlsArea area) {
        return area.guiGroups;
    }

    public static void editSelectedOf(GUIControlsArea area) {
        area.editSelected();
    }

    /**
     * Returns the stored row so that the call can also be used as a value.
     */
    public static int setSelectedRowOf(GUIControlsArea area, int row) {
        return area.selectedRowIndex = row;
    }

    public static DisplayTable getTableOf(GUIControlsArea area) {
        return area.table;
    }

    public static CenteredDialog getSubComponentsDialog(GUIControlsArea area) {
        return area.subComponentsDialog;
    }

    public static KeyValueEditor getKeyValueEditorOf(GUIControlsArea area) {
        return area.keyValueEditor;
    }

    public static void refreshTableOf(GUIControlsArea area) {
        area.refreshTable();
    }

    public static String getTableToolTip() {
        return tableToolTip;
    }

    static {
        // Tooltip text shared by the scroll pane, the viewport and DisplayTable.
        tableToolTip = IAResourceBundle.getValue("Designer.Customizer.AGetUserInput.clickConfigurationSelection");
        dialogWidth = 720;
        dialogHeight = 190;
    }

    /**
     * Edits the caption, label and control styling of one group, with one titled section for each.
     * The constructor loads the group's values, updateGroup writes them back, and only the control
     * alignment choice writes to the group as it changes.
     */
    private class GUIFontsAndColorsPanel extends GridBagPanel {
        private GUIGroupData group;
        private Container parentContainer;
        private GridBagPanel labelsPanel;
        private GridBagPanel captionsPanel;
        private GridBagPanel controlsPanel;
        private FontPanel labelsFontPanel;
        private FontPanel captionsFontPanel;
        private FontPanel controlsFontPanel;
        private ColorPanel backgroundColorPanel;
        private ThemedLabel labelsBesideTitle;
        private ThemedComboBox labelsBesideChoice;
        private ThemedComboBox controlAlignChoice;
        private ThemedLabel controlAlignTitle;

        /**
         * Order matters: the panels must exist before layout, and loadSettings fills controls that
         * createPanels built.
         */
        public GUIFontsAndColorsPanel(GUIGroupData group, Container parentContainer) {
            this.group = group;
            this.parentContainer = parentContainer;
            this.createPanels();
            this.layoutPanels();
            this.loadSettings();
        }

        /**
         * These switches only change visibility or enabled state. They do not change what
         * updateGroup writes.
         */
        public void setShowLabelConfigs(boolean show) {
            this.labelsPanel.setVisible(show);
        }

        public void setShowLabelsBesideConfigs(boolean show) {
            this.labelsBesideTitle.setVisible(show);
            this.labelsBesideChoice.setVisible(show);
        }

        public void setShowControlConfigs(boolean show) {
            this.controlsPanel.setVisible(show);
        }

        public void setEnableBackgroundConfigs(boolean enable) {
            this.backgroundColorPanel.setEnabled(enable);
        }

        /**
         * With the black designer theme, each section border uses the palette's border, font and
         * header color. Otherwise it uses an etched border with the title font.
         */
        private void createPanels() {
            this.labelsPanel = new GridBagPanel();
            if (DesignerColorPalette.DESIGNER_THEME_BLACK) {
                this.labelsPanel.setBorder(BorderFactory.createTitledBorder(DesignerColorPalette.getSectionBorder(), IAResourceBundle.getValue("Designer.Customizer.AGetUserInput.labelsProps"), TitledBorder.LEFT, TitledBorder.TOP, DesignerColorPalette.getSectionFont(), DesignerColorPalette.getHeaderOneFGColor()));
            } else {
                this.labelsPanel.setBorder(BorderFactory.createTitledBorder(new ZGEtchedBorder(), IAResourceBundle.getValue("Designer.Customizer.AGetUserInput.labelsProps"), TitledBorder.LEFT, TitledBorder.TOP, DesignerFonts.titleFont));
            }

            this.captionsPanel = new GridBagPanel();
            if (DesignerColorPalette.DESIGNER_THEME_BLACK) {
                this.captionsPanel.setBorder(BorderFactory.createTitledBorder(DesignerColorPalette.getSectionBorder(), IAResourceBundle.getValue("Designer.Customizer.AGetUserInput.captionsProps"), TitledBorder.LEFT, TitledBorder.TOP, DesignerColorPalette.getSectionFont(), DesignerColorPalette.getHeaderOneFGColor()));
            } else {
                this.captionsPanel.setBorder(BorderFactory.createTitledBorder(new ZGEtchedBorder(), IAResourceBundle.getValue("Designer.Customizer.AGetUserInput.captionsProps"), TitledBorder.LEFT, TitledBorder.TOP, DesignerFonts.titleFont));
            }

            this.controlsPanel = new GridBagPanel();
            if (DesignerColorPalette.DESIGNER_THEME_BLACK) {
                this.controlsPanel.setBorder(BorderFactory.createTitledBorder(DesignerColorPalette.getSectionBorder(), IAResourceBundle.getValue("Designer.Customizer.AGetUserInput.controlsProps"), TitledBorder.LEFT, TitledBorder.TOP, DesignerColorPalette.getSectionFont(), DesignerColorPalette.getHeaderOneFGColor()));
            } else {
                this.controlsPanel.setBorder(BorderFactory.createTitledBorder(new ZGEtchedBorder(), IAResourceBundle.getValue("Designer.Customizer.AGetUserInput.controlsProps"), TitledBorder.LEFT, TitledBorder.TOP, DesignerFonts.titleFont));
            }

            this.labelsFontPanel = new FontPanel(IAResourceBundle.getValue("Designer.Customizer.AGetUserInput.font"), this.parentContainer);
            this.captionsFontPanel = new FontPanel(IAResourceBundle.getValue("Designer.Customizer.AGetUserInput.font"), this.parentContainer);
            this.controlsFontPanel = new FontPanel(IAResourceBundle.getValue("Designer.Customizer.AGetUserInput.font"), this.parentContainer);
            this.backgroundColorPanel = new ColorPanel(IAResourceBundle.getValue("Designer.Customizer.AGetUserInput.color"), this.parentContainer);
            this.labelsBesideTitle = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.AGetUserInput.labelsAlignment.Title"));
            // The labels alignment row starts hidden and appears only when
            // setShowLabelsBesideConfigs(true) is called.
            this.labelsBesideTitle.setVisible(false);
            // Index 0 is top and index 1 is left, and updateGroup stores labelsBeside as index ==
            // 1.
            this.labelsBesideChoice = new ThemedComboBox(new String[]{IAResourceBundle.getValue("Designer.Customizer.AGetUserInput.labelsAlignment.Top"), IAResourceBundle.getValue("Designer.Customizer.AGetUserInput.labelsAlignment.Left")});
            this.labelsBesideChoice.setVisible(false);
            this.controlAlignTitle = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.AGetUserInput.controlAlignment.Title"));
            // Index 0 is left, and the group stores controlAlignLeft as index == 0.
            this.controlAlignChoice = new ThemedComboBox(new String[]{IAResourceBundle.getValue("Designer.Customizer.AGetUserInput.controlAlignment.Left"), IAResourceBundle.getValue("Designer.Customizer.AGetUserInput.controlAlignment.Right")});
        }

        /**
         * Stacks the captions, labels and controls sections in that order. The row counter
         * advances after each section is added.
         */
        private void layoutPanels() {
            int row = 0;
            this.captionsPanel.add(this.captionsFontPanel, 0, 0, 0, 1, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), GridBagConstraints.WEST, 1.0D, 1.0D);
            this.add(this.captionsPanel, 0, row++, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), GridBagConstraints.WEST, 1.0D, 0.0D);
            this.labelsPanel.add(this.labelsFontPanel, 0, 0, 0, 1, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), GridBagConstraints.WEST, 1.0D, 1.0D);
            this.labelsPanel.add(this.labelsBesideTitle, 0, 1, 1, 1, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), GridBagConstraints.WEST, 0.0D, 1.0D);
            this.labelsPanel.add(this.labelsBesideChoice, 1, 1, 0, 1, GridBagConstraints.NONE, new Insets(10, 0, 10, 10), GridBagConstraints.WEST, 1.0D, 1.0D);
            this.add(this.labelsPanel, 0, row++, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), GridBagConstraints.WEST, 1.0D, 0.0D);
            this.controlsPanel.add(this.controlsFontPanel, 0, 0, 0, 1, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), GridBagConstraints.WEST, 1.0D, 1.0D);
            this.controlsPanel.add(this.backgroundColorPanel, 0, 1, 0, 1, GridBagConstraints.NONE, new Insets(0, 10, 10, 10), GridBagConstraints.WEST, 1.0D, 1.0D);
            this.controlsPanel.add(this.controlAlignTitle, 0, 2, 1, 1, GridBagConstraints.NONE, new Insets(5, 10, 10, 10), GridBagConstraints.WEST, 0.0D, 1.0D);
            this.controlsPanel.add(this.controlAlignChoice, 1, 2, 0, 1, GridBagConstraints.NONE, new Insets(5, 0, 10, 10), GridBagConstraints.WEST, 1.0D, 1.0D);
            this.add(this.controlsPanel, 0, row++, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), GridBagConstraints.WEST, 1.0D, 0.0D);
            // Writes the alignment to the group as soon as it changes, without waiting for
            // updateGroup, so Cancel in the outer dialog does not revert it.
            this.controlAlignChoice.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    GUIFontsAndColorsPanel.getGroup(GUIFontsAndColorsPanel.this).setControlAlignLeft(GUIFontsAndColorsPanel.getControlAlignChoice(GUIFontsAndColorsPanel.this).getSelectedIndex() == 0);
                }
            });
        }

        /**
         * Copies each use-default flag, font, color and choice index from the group into the
         * matching control.
         */
        private void loadSettings() {
            this.labelsFontPanel.setUseDefaultSettings(this.group.isUseDefaultLabelsFontSettings());
            this.labelsFontPanel.setChosenFont(this.group.getLabelsFont());
            this.labelsFontPanel.setUseDefaultColor(this.group.isUseDefaultLabelsFontColor());
            this.labelsFontPanel.setChosenColor(this.group.getLabelsFontColor());
            this.captionsFontPanel.setUseDefaultSettings(this.group.isUseDefaultCaptionsFontSettings());
            this.captionsFontPanel.setChosenFont(this.group.getCaptionsFont());
            this.captionsFontPanel.setUseDefaultColor(this.group.isUseDefaultCaptionsFontColor());
            this.captionsFontPanel.setChosenColor(this.group.getCaptionsFontColor());
            this.controlsFontPanel.setUseDefaultSettings(this.group.isUseDefaultControlsFontSettings());
            this.controlsFontPanel.setChosenFont(this.group.getControlsFont());
            this.controlsFontPanel.setUseDefaultColor(this.group.isUseDefaultControlsFontColor());
            this.controlsFontPanel.setChosenColor(this.group.getControlsFontColor());
            this.backgroundColorPanel.setUseDefault(this.group.isUseDefaultControlsBackgroundColor());
            this.backgroundColorPanel.setColor(this.group.getControlsBackgroundColor());
            this.labelsBesideChoice.setSelectedIndex(this.group.getLabelsBeside() ? 1 : 0);
            this.controlAlignChoice.setSelectedIndex(this.group.isControlAlignLeft() ? 0 : 1);
        }

        /**
         * Called only from the OK handlers of the edit dialogs. It writes every setting back,
         * including the flags of sections that are hidden.
         */
        public void updateGroup() {
            this.group.setUseDefaultLabelsFontSettings(this.labelsFontPanel.isUseDefaultSettings());
            this.group.setLabelsFont(this.labelsFontPanel.getChosenFont());
            this.group.setUseDefaultLabelsFontColor(this.labelsFontPanel.isUseDefaultColor());
            this.group.setLabelsFontColor(this.labelsFontPanel.getChosenColor());
            this.group.setUseDefaultCaptionsFontSettings(this.captionsFontPanel.isUseDefaultSettings());
            this.group.setCaptionsFont(this.captionsFontPanel.getChosenFont());
            this.group.setUseDefaultCaptionsFontColor(this.captionsFontPanel.isUseDefaultColor());
            this.group.setCaptionsFontColor(this.captionsFontPanel.getChosenColor());
            this.group.setUseDefaultControlsFontSettings(this.controlsFontPanel.isUseDefaultSettings());
            this.group.setControlsFont(this.controlsFontPanel.getChosenFont());
            this.group.setUseDefaultControlsFontColor(this.controlsFontPanel.isUseDefaultColor());
            this.group.setControlsFontColor(this.controlsFontPanel.getChosenColor());
            this.group.setUseDefaultControlsBackgroundColor(this.backgroundColorPanel.isUseDefault());
            this.group.setControlsBackgroundColor(this.backgroundColorPanel.getColor());
            this.group.setLabelsBeside(this.labelsBesideChoice.getSelectedIndex() == 1);
            this.group.setControlAlignLeft(this.controlAlignChoice.getSelectedIndex() == 0);
        }

        /**
         * These static accessors give the anonymous alignment listener access to the panel's
         * private fields.
         */
        public static ThemedComboBox getControlAlignChoice(GUIFontsAndColorsPanel panel) {
            return panel.controlAlignChoice;
        }

        public static GUIGroupData getGroup(GUIFontsAndColorsPanel panel) {
            return panel.group;
        }
    }

    /**
     * A JTable that gives its scroll pane an etched border, shows one fixed tooltip everywhere,
     * and can scroll a row into view.
     */
    private class DisplayTable extends JTable {
        private DisplayTable() {
        }

        /**
         * The border is set only when this table really is the view of the enclosing scroll pane's
         * viewport. Otherwise the method returns without changing it.
         */
        public void configureEnclosingScrollPane() {
            super.configureEnclosingScrollPane();
            Container parent = this.getParent();
            if (parent instanceof JViewport) {
                Container grandParent = parent.getParent();
                if (grandParent instanceof JScrollPane) {
                    JScrollPane scrollPane = (JScrollPane)grandParent;
                    JViewport viewport = scrollPane.getViewport();
                    if (viewport == null || viewport.getView() != this) {
                        return;
                    }

                    scrollPane.setBorder(new EtchedBorder());
                }
            }

        }

        /**
         * The same tooltip is returned for every mouse position.
         */
        public String getToolTipText(MouseEvent event) {
            return GUIControlsArea.getTableToolTip();
        }

        /**
         * Scrolls only when the row is not already fully in view. x is always 0. A row above the
         * view is aligned to the top, and a row below it is aligned to the bottom. For example,
         * with the view at y 100 and height 80, a cell at y 200 with height 16 gives a union from
         * 100 with height 116, so y = 100 + 116 - 80 = 136, and the view then ends at 216, the
         * bottom of the cell.
         */
        public void ensureRowVisible(int row) {
            Container parent = this.getParent();
            if (parent instanceof JViewport) {
                Container grandParent = parent.getParent();
                if (grandParent instanceof JScrollPane) {
                    JScrollPane scrollPane = (JScrollPane)grandParent;
                    JViewport viewport = scrollPane.getViewport();
                    if (viewport == null || viewport.getView() != this) {
                        return;
                    }

                    Rectangle cellRect = this.getCellRect(row, 0, true);
                    Rectangle viewRect = viewport.getViewRect();
                    if (viewRect.contains(cellRect)) {
                        return;
                    }

                    Rectangle union = viewRect.union(cellRect);
                    int x = 0;
                    int y;
                    // A cell at or above the view's top edge becomes the new top, for example a
                    // cell at y 40 moves the view to 40.
                    if (cellRect.getY() <= viewRect.getY()) {
                        y = (int)cellRect.getY();
                    } else {
                        y = (int)(union.getY() + union.getHeight() - viewRect.getHeight());
                    }

                    viewport.setViewPosition(new Point(x, y));
                }
            }

        }
    }
}

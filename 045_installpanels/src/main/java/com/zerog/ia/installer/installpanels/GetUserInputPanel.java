/*
 * Builds an installer panel that asks the user for input, using a list of groups held by a
 * GetUserInput action, and writes the answers into installer variables. initUI builds one
 * sub-panel per group (text field, label, choice controls or path chooser) inside a scroll pane,
 * below an optional prompt. Each builder registers its input control in componentsByVariable under
 * the variable name of that group's component. storeValues later walks that map and sets each
 * variable to the field text, or to "1"/"0" for selection controls. ChooseListener serves the path
 * chooser's Choose... button, opening a file dialog or, on a worker thread, a folder chooser.
 */
package com.zerog.ia.installer.installpanels;

import com.zerog.ia.api.priv.ZGInstallPanelProxy;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.installer.AAMgr;
import com.zerog.ia.installer.actions.GetUserInput;
import com.zerog.ia.installer.actions.InstallPanelAction;
import com.zerog.ia.installer.util.GUIComponentData;
import com.zerog.ia.installer.util.GUIGroupData;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

import com.zerog.util.ZGUtil;
import unnamed.ColorScheme;
import unnamed.ComponentFactory;
import unnamed.Fonts;
import unnamed.FolderChooser;
import unnamed.FrameUtil;
import unnamed.GridBagPanel;
import unnamed.InputField;
import unnamed.InstallerFileDialog;
import unnamed.InstallerUtil;
import unnamed.ItemList;
import unnamed.PromptLabel;
import unnamed.WindowUtil;
import com.zerog.ia.installer.util.VariableManager;

public class GetUserInputPanel extends ZGInstallPanelProxy {
    /**
     * Shared variable store that storeValues writes the answers into.
     */
    private static VariableManager variables = VariableManager.getInstance();
    public PromptLabel promptPanel;
    public GridBagPanel groupsPanel;
    /**
     * Maps each variable name to the control whose state becomes its value. The control is an
     * InputField, a JCheckBox or JRadioButton, or a two-element Vector of (combo box or list,
     * option label) for options that share one control. A later put with the same variable name
     * replaces the earlier control.
     */
    public Hashtable componentsByVariable = new Hashtable();
    /**
     * Prompt text; it stays null until loadPrompt copies it from the action.
     */
    public String prompt;

    public GetUserInputPanel(InstallPanelAction installPanelAction) {
        super(installPanelAction);
    }

    public void reset() {
    }

    /**
     * Order matters here. buildGroups creates promptPanel and groupsPanel, loadPrompt fills
     * prompt, and applyPrompt shows it. layoutPanel needs both panels and the loaded prompt to
     * decide whether to add a prompt row. prepared marks the panel as built, so setupUI does not
     * build it a second time.
     */
    public void initUI() {
        buildGroups();
        loadPrompt();
        applyPrompt();
        layoutPanel();
        this.releaseResources();
        super.prepared = true;
    }

    /**
     * Builds the panel on demand if initUI has not run, then reloads the prompt from the action
     * each time the panel is shown. The layout is not redone, so only the label text can change
     * here.
     */
    public boolean setupUI(CustomCodePanelProxy customCodePanelProxy) {
        if (!super.prepared) {
            System.err.println("Preparing Panel from inside setupUI: GetUserInputPanel");
            this.initUI();
        }
        this.loadPrompt();
        this.applyPrompt();
        return true;
    }

    public void repaintPanel() {
        if (this.promptPanel != null) {
            this.promptPanel.repaint();
        }
    }

    /**
     * An InputField stores its text, and a check box or radio button stores "1" if selected and
     * "0" if not. A combo or list option stores "1" only when its own label is selected. Example:
     * combo options A, B and C, each with its own variable, with B selected give A=0, B=1, C=0.
     * Unknown control types are logged and their variables left untouched. Hashtable enumeration
     * has no fixed order, so variables are set in no set sequence. Always returns true.
     */
    public boolean storeValues() {
        Object[] selectedObjects;
        Enumeration enumeration = this.componentsByVariable.keys();
        while (enumeration.hasMoreElements()) {
            String variableName = (String)enumeration.nextElement();
            Object component = this.componentsByVariable.get(variableName);
            String value = null;
            if (component instanceof InputField) {
                value = ((InputField)component).getText();
            } else if (component instanceof JRadioButton) {
                value = ((JRadioButton)component).isSelected() ? "1" : "0";
            } else if (component instanceof JCheckBox) {
                value = ((JCheckBox)component).isSelected() ? "1" : "0";
            } else if (component instanceof Vector) {
                // combo box and list entries are stored as (control, label) pairs
                Vector pair = (Vector)component;
                Object control = pair.elementAt(0);
                if (control instanceof JComboBox) {
                    // Compares by reference. The label object stored in the pair is the same
                    // object that was added to the combo box, so the selected item matches it
                    // exactly.
                    value = ((JComboBox)control).getSelectedItem() == pair.elementAt(1) ? "1" : "0";
                } else if (control instanceof ItemList) {
                    // Starts at "0" and becomes "1" only if this option's label object is among
                    // the list's selected objects.
                    value = "0";
                    selectedObjects = ((ItemList)control).getSelectedObjects();
                    for (int i = 0; i < selectedObjects.length; ++i) {
                        if (selectedObjects[i] != pair.elementAt(1)) continue;
                        value = "1";
                        break;
                    }
                } else {
                    System.err.println(new StringBuffer().append("GetUserInputPanel: unrecognized component type: ").append(control).toString());
                    System.err.println(new StringBuffer().append("     variable was: ").append(variableName).toString());
                }
            } else {
                System.err.println(new StringBuffer().append("GetUserInputPanel: unrecognized component type: ").append(component).toString());
                System.err.println(new StringBuffer().append("     variable was: ").append(variableName).toString());
            }
            // Variables whose control was not recognised are skipped and keep whatever value they
            // already had.
            if (value == null) continue;
            System.err.println(new StringBuffer().append("GetUserInputPanel: setting variable (").append(variableName).append(")").toString());
            variables.setVariable(variableName, value);
            selectedObjects = null;
        }
        return true;
    }

    /**
     * Group types are 0 text field, 1 label, 2 choice controls and 3 path chooser. Any other type
     * is logged, and its group panel holds only its caption. When the action has no groups vector,
     * groupsPanel is never created.
     */
    public void buildGroups() {
        // On the first build prompt may still be null; applyPrompt sets the label text afterwards.
        this.promptPanel = new PromptLabel(this.prompt);
        this.promptPanel.setFont(Fonts.defaultFont);
        Vector groups = ((GetUserInput)super.action).getGuiGroups();
        if (groups != null) {
            Object groupCaption = null;
            Object[] groupComponents = null;
            Object[] groupValues = null;
            Object rowComponent = null;
            int groupCount = groups.size();
            // reports a narrower width than the panel actually has
            this.groupsPanel = new GridBagPanel(){

                public Dimension getPreferredSize() {
                    Dimension dimension = super.getPreferredSize();
                    dimension.width -= 100;
                    return dimension;
                }

                public Dimension getSize() {
                    Dimension dimension = super.getSize();
                    dimension.width -= 100;
                    return dimension;
                }
            };
            this.groupsPanel.setBackground(ColorScheme.getBackgroundColor());
            for (int i = 0; i < groupCount; ++i) {
                Object captionLabel;
                GUIGroupData group = (GUIGroupData)groups.elementAt(i);
                GridBagPanel groupPanel = ComponentFactory.createPanel();
                groupPanel.setBackground(ColorScheme.getBackgroundColor());
                int row = 0;
                String caption = group.getCaption();
                // A caption that is present and not blank takes row 0 in bold, which pushes the
                // group's controls down to row 1.
                if (caption != null && !caption.trim().equals("")) {
                    captionLabel = new JLabel(caption);
                    ((Component)captionLabel).setFont(Fonts.boldFont);
                    groupPanel.addComponent((Component)captionLabel, 0, row, 0, 1, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.0, 0.0);
                    ++row;
                }
                switch (group.getGroupType()) {
                    case 0: {
                        this.addTextField(group, groupPanel, row);
                        break;
                    }
                    case 1: {
                        this.addLabelGroup(group, groupPanel, row);
                        break;
                    }
                    case 2: {
                        this.addChoiceGroup(group, groupPanel, row);
                        break;
                    }
                    case 3: {
                        this.addFileChooser(group, groupPanel, row);
                        break;
                    }
                    default: {
                        System.err.println("Please report the following to IA Engineering:");
                        System.err.println(new StringBuffer().append("    Unrecognized GetUserInputPanel Group Type: ").append(group.getGroupType()).toString());
                    }
                }
                // Each group panel takes its own full-width row, and groups after the first get a
                // 10 pixel gap above them. Only the last group gets the remaining height and a
                // vertical weight of 1.0, so spare space collects below it and the groups stay
                // packed at the top. Example: three groups go in rows 0, 1 and 2 with top insets
                // 0, 10 and 10, and only row 2 is weighted.
                this.groupsPanel.addComponent((Component)groupPanel, 0, i, 0, i + 1 == groupCount ? 0 : 1, GridBagConstraints.HORIZONTAL, new Insets(i == 0 ? 0 : 10, 0, 0, 5), GridBagConstraints.NORTHWEST, 1.0, i + 1 == groupCount ? 1.0 : 0.0);
            }
        }
    }

    /**
     * Uses only the first component of the group. Component type 9 makes a masked field and any
     * other type a plain text field. The field starts with the component's default value and is
     * registered under its variable name, so storeValues saves whatever text it holds.
     */
    public void addTextField(GUIGroupData group, GridBagPanel groupPanel, int row) {
        GridBagPanel rowPanel = ComponentFactory.createPanel();
        rowPanel.setBackground(ColorScheme.getBackgroundColor());
        GUIComponentData componentData = (GUIComponentData)group.getComponents().elementAt(0);
        int column = 0;
        String label = componentData.getLabel();
        if (label != null && !label.trim().equals("")) {
            JComponent labelComponent = ComponentFactory.createLabel(label);
            labelComponent.setFont(Fonts.defaultFont);
            // A 2 pixel left inset on platform 2 is used for the first control in a row throughout
            // this class.
            rowPanel.addComponent((Component)labelComponent, column, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, ZGUtil.runningOnPlatformX(2) ? 2 : 0, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);
            ++column;
        }
        InputField field = group.getComponentType() == 9 ? ComponentFactory.createMaskedField(true) : ComponentFactory.createTextField("", true);
        field.setText(componentData.getDefaultValue());
        // The left inset is 5 when a label occupies column 0; otherwise it is 2 or 0 depending on
        // the platform. The field spans the rest of the row and takes all the horizontal weight.
        rowPanel.addComponent((Component)field, column, 0, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(0, column == 0 ? ZGUtil.runningOnPlatformX(2) ? 2 : 0 : 5, 0, 0), GridBagConstraints.WEST, 1.0, 0.0);
        groupPanel.addComponent((Component)rowPanel, 0, row, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(row > 0 ? 0 : 0, 0, 0, 0), GridBagConstraints.WEST, 1.0, 0.0);
        this.componentsByVariable.put(componentData.getVariableName(), field);
    }

    /**
     * Builds a path field with Restore Default and Choose... buttons. For this group type,
     * getMagicFolderId() must name a magic folder.
     */
    public void addFileChooser(GUIGroupData group, GridBagPanel groupPanel, int row) {
        GridBagPanel rowPanel = ComponentFactory.createPanel();
        rowPanel.setBackground(ColorScheme.getBackgroundColor());
        GUIComponentData componentData = (GUIComponentData)group.getComponents().elementAt(0);
        int column = 0;
        String label = componentData.getLabel();
        if (label != null && !label.trim().equals("")) {
            JComponent labelComponent = ComponentFactory.createLabel(label);
            labelComponent.setFont(Fonts.defaultFont);
            rowPanel.addComponent((Component)labelComponent, column, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, ZGUtil.runningOnPlatformX(2) ? 2 : 0, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);
            ++column;
        }
        // The default path joins the magic folder's path, a separator and the component's default
        // value, then passes the result through normalizePath. Example: folder path "/opt" and
        // default "app" join to "/opt/app" before normalising. Restore Default puts this exact
        // string back into the field.
        final String defaultPath = InstallerUtil.normalizePath(new StringBuffer().append(MagicFolder.get(group.getMagicFolderId()).getPath()).append(File.separator).append(componentData.getDefaultValue()).toString());
        final InputField pathField = ComponentFactory.createPathField();
        pathField.setText(defaultPath);
        JButton restoreButton = ComponentFactory.createButton("Restore Default");
        JButton chooseButton = ComponentFactory.createButton("Choose...");
        restoreButton.addActionListener(new ActionListener(){

            public void actionPerformed(ActionEvent actionEvent) {
                pathField.setText(defaultPath);
            }
        });
        // Component type 7 makes Choose... pick a folder; any other type picks a file.
        chooseButton.addActionListener(this.createChooseListener(defaultPath, pathField, chooseButton, restoreButton, group.getComponentType() == 7));
        GridBagPanel buttonPanel = ComponentFactory.createPanel();
        buttonPanel.setBackground(ColorScheme.getBackgroundColor());
        buttonPanel.addComponent((Component)restoreButton, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);
        buttonPanel.addComponent((Component)chooseButton, 1, 0, 0, 1, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);
        rowPanel.addComponent((Component)pathField, column, 0, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(0, ZGUtil.runningOnPlatformX(2) ? 2 : 0, 0, 0), GridBagConstraints.WEST, 1.0, 0.0);
        // The buttons sit on a second row under the field, anchored to the right edge.
        rowPanel.addComponent((Component)buttonPanel, 0, 1, 0, 1, GridBagConstraints.NONE, new Insets(3, 0, 0, 0), GridBagConstraints.EAST, 1.0, 0.0);
        groupPanel.addComponent((Component)rowPanel, 0, row, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(row > 0 ? 0 : 0, 0, 0, 0), GridBagConstraints.WEST, 1.0, 0.0);
        // Only the path field is registered, so the stored value is whatever path text it holds,
        // whether typed or chosen.
        this.componentsByVariable.put(componentData.getVariableName(), pathField);
    }

    /**
     * The path argument is not passed on; the listener works from the field's current text
     * instead.
     */
    private ActionListener createChooseListener(final String path, final InputField pathField, final JButton chooseButton, final JButton restoreButton, final boolean chooseDirectory) {
        return new ChooseListener(this, chooseButton, restoreButton, chooseDirectory, pathField);
    }

    /**
     * Shows text only. Component type 1 uses the factory label and other types a plain JLabel, and
     * a null or blank label adds nothing. No variable is registered, so storeValues ignores this
     * group.
     */
    public void addLabelGroup(GUIGroupData group, GridBagPanel groupPanel, int row) {
        GridBagPanel rowPanel = ComponentFactory.createPanel();
        rowPanel.setBackground(ColorScheme.getBackgroundColor());
        GUIComponentData componentData = (GUIComponentData)group.getComponents().elementAt(0);
        int column = 0;
        String label = componentData.getLabel();
        if (label != null && !label.trim().equals("")) {
            Component labelComponent = null;
            labelComponent = group.getComponentType() == 1 ? (Component)ComponentFactory.createLabel(label) : new JLabel(label);
            labelComponent.setFont(Fonts.defaultFont);
            groupPanel.addComponent(labelComponent, 0, row, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(row > 0 ? 0 : 0, ZGUtil.runningOnPlatformX(2) ? 2 : 0, 0, 0), GridBagConstraints.WEST, 1.0, 0.0);
            ++column;
        }
    }

    /**
     * Component types 3 and 4 give check boxes or radio buttons, 5 a combo box and 6 a
     * multi-select list. Each builder returns its own panel, which goes in the group's row below
     * any caption.
     */
    public void addChoiceGroup(GUIGroupData group, GridBagPanel groupPanel, int row) {
        Container container = null;
        int componentType = group.getComponentType();
        switch (componentType) {
            case 3: 
            case 4: {
                container = this.buildCheckboxes(group, componentType);
                break;
            }
            case 5: {
                container = this.buildComboBox(group, componentType);
                break;
            }
            case 6: {
                container = this.buildList(group, componentType);
            }
        }
        groupPanel.addComponent(container, 0, row, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(row > 0 ? 0 : 0, 0, 0, 0), GridBagConstraints.WEST, 1.0, 0.0);
    }

    /**
     * An option starts selected when its default value is exactly "Selected" or is "true" in any
     * case. getDefaultValue must not be null here. Each option's control is registered under that
     * option's own variable.
     */
    public Container buildCheckboxes(GUIGroupData group, int componentType) {
        GridBagPanel panel;
        panel = ComponentFactory.createPanel();
        panel.setBackground(ColorScheme.getBackgroundColor());
        ButtonGroup toggleGroup = null;
        Vector components = group.getComponents();
        int count = components.size();
        for (int i = 0; i < count; ++i) {
            GUIComponentData componentData = (GUIComponentData)components.elementAt(i);
            boolean selected = componentData.getDefaultValue().equals("Selected") || "true".equalsIgnoreCase(componentData.getDefaultValue());
            JComponent option = null;
            // Type 3 builds independent JCheckBox controls. Other types build JRadioButton
            // controls that share one ButtonGroup, created on first use.
            if (componentType == 3) {
                option = this.createRadioButton(componentData.getLabel(), selected);
            } else {
                if (toggleGroup == null) {
                    toggleGroup = ComponentFactory.createToggleGroup();
                }
                option = this.createCheckBox(componentData.getLabel(), selected);
                toggleGroup.add((JRadioButton)option);
            }
            option.setFont(Fonts.defaultFont);
            // The value 1 of getAdditional() lays the options out in one
            // row, with the last one taking the spare width. Any other value stacks one option per
            // row.
            if ((Integer)group.getAdditional() == 1) {
                // The column index advances with i, and every option after the first gets a 5
                // pixel gap on its left.
                panel.addComponent((Component)option, i, 0, 1, 0, GridBagConstraints.NONE, new Insets(0, i == 0 ? ZGUtil.runningOnPlatformX(2) ? 2 : 0 : 5, 0, 0), GridBagConstraints.WEST, i + 1 == count ? 1.0 : 0.0, 0.0);
            } else {
                // In the stacked layout each option gets its own row, stretched across the width.
                panel.addComponent((Component)option, 0, i, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(0, ZGUtil.runningOnPlatformX(2) ? 2 : 0, 0, 0), GridBagConstraints.WEST, 1.0, 0.0);
            }
            this.componentsByVariable.put(componentData.getVariableName(), option);
        }
        return panel;
    }

    /**
     * Returns a JRadioButton. buildCheckboxes adds these to its ButtonGroup.
     */
    public JComponent createCheckBox(String text, boolean selected) {
        JRadioButton button = ComponentFactory.createSelectionButton(text);
        button.setSelected(selected);
        return button;
    }

    /**
     * Returns a JCheckBox, which buildCheckboxes leaves ungrouped.
     */
    public JComponent createRadioButton(String text, boolean selected) {
        JCheckBox box = ComponentFactory.createSelectionBox(text);
        box.setSelected(selected);
        return box;
    }

    /**
     * Works in two passes. The first adds every label and registers each option's variable with a
     * (comboBox, label) pair. The second selects the first option whose default is "Selected" or
     * "true" and stops there, since a combo box holds one selection. Example: defaults "", "true"
     * and "Selected" select index 1.
     */
    public Container buildComboBox(GUIGroupData group, int componentType) {
        GridBagPanel panel;
        panel = ComponentFactory.createPanel();
        panel.setBackground(ColorScheme.getBackgroundColor());
        Vector components = group.getComponents();
        JComboBox comboBox = ComponentFactory.createComboBox();
        int count = components.size();
        for (int i = 0; i < count; ++i) {
            GUIComponentData componentData = (GUIComponentData)components.elementAt(i);
            String label = componentData.getLabel();
            comboBox.addItem(label);
            Vector entry = new Vector(2);
            entry.addElement(comboBox);
            entry.addElement(label);
            this.componentsByVariable.put(componentData.getVariableName(), entry);
        }
        for (int i = 0; i < count; ++i) {
            GUIComponentData componentData = (GUIComponentData)components.elementAt(i);
            if (!componentData.getDefaultValue().equals("Selected") && !"true".equalsIgnoreCase(componentData.getDefaultValue())) continue;
            comboBox.setSelectedIndex(i);
            break;
        }
        panel.addComponent((Component)comboBox, 0, 0, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(0, ZGUtil.runningOnPlatformX(2) ? 2 : 0, 0, 0), GridBagConstraints.WEST, 1.0, 0.0);
        return panel;
    }

    public Container buildList(GUIGroupData group, int componentType) {
        GridBagPanel panel;
        panel = ComponentFactory.createPanel();
        panel.setBackground(ColorScheme.getBackgroundColor());
        Vector components = group.getComponents();
        ItemList list = ComponentFactory.createList(4);
        // Multiple mode allows several selections, so every option marked by its default is
        // preselected, not just the first.
        list.setMultipleMode(true);
        int count = components.size();
        for (int i = 0; i < count; ++i) {
            GUIComponentData componentData = (GUIComponentData)components.elementAt(i);
            String label = componentData.getLabel();
            list.appendItem(label);
            Vector entry = new Vector(2);
            entry.addElement(list);
            entry.addElement(label);
            this.componentsByVariable.put(componentData.getVariableName(), entry);
        }
        Vector<Integer> selectedIndexes = null;
        for (int i = 0; i < count; ++i) {
            GUIComponentData componentData = (GUIComponentData)components.elementAt(i);
            if (!componentData.getDefaultValue().equals("Selected") && !"true".equalsIgnoreCase(componentData.getDefaultValue())) continue;
            if (selectedIndexes == null) {
                selectedIndexes = new Vector<Integer>();
            }
            selectedIndexes.addElement(new Integer(i));
        }
        // selectedIndexes stays null when no option is marked, and the list then starts with
        // nothing selected. Example: marks on options 0 and 2 give the index array {0, 2}.
        if (selectedIndexes != null) {
            int[] indexes = new int[selectedIndexes.size()];
            Enumeration enumeration = selectedIndexes.elements();
            int position = 0;
            while (enumeration.hasMoreElements()) {
                indexes[position++] = (Integer)enumeration.nextElement();
            }
            list.selectIndexes(indexes);
        }
        panel.addComponent((Component)list, 0, 0, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(0, ZGUtil.runningOnPlatformX(2) ? 2 : 0, 0, 0), GridBagConstraints.WEST, 1.0, 0.0);
        return panel;
    }

    public void loadPrompt() {
        this.prompt = ((GetUserInput)super.action).getPrompt();
    }

    private void applyPrompt() {
        if (this.prompt != null && !this.prompt.trim().equals("")) {
            this.promptPanel.setPrompt(this.prompt);
        }
    }

    /**
     * The prompt row is added only when the prompt is not blank, with 10 pixels below it. The
     * scroll pane holding groupsPanel fills the remaining rows and takes all spare space in both
     * directions. Without a prompt, the scroll pane starts at row 0.
     */
    public void layoutPanel() {
        int row = 0;
        boolean hasPrompt = this.prompt != null && !this.prompt.trim().equals("");
        if (hasPrompt) {
            super.contentPanel.addComponent(this.promptPanel, 0, row, 0, 1, GridBagConstraints.BOTH, new Insets(0, 0, 10, 0), GridBagConstraints.NORTHWEST, 1.0, 0.0);
            ++row;
        }
        JScrollPane scrollPanel = ComponentFactory.createScrollPanel(5, 1);
        scrollPanel.setViewportView(this.groupsPanel);
        scrollPanel.setBackground(ColorScheme.getBackgroundColor());
        // Removing the border lets the scroll area blend into the surrounding panel.
        scrollPanel.setBorder(null);
        super.contentPanel.addComponent(scrollPanel, 0, row, 0, 0, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.NORTHWEST, 1.0, 1.0);
    }

    private void releaseResources() {
    }

    /**
     * The title is read from the action on every call, not cached.
     */
    public String getTitleProxy() {
        return ((GetUserInput)super.action).getTitle();
    }

    /**
     * Handles the Choose... button for one path field. File mode shows a dialog on the calling
     * thread. Folder mode runs the chooser on a separate thread and disables navigation, the frame
     * and both buttons until the chooser returns.
     */
    public static class ChooseListener
    implements ActionListener {
        private final JButton chooseButton;
        private final JButton restoreButton;
        private final boolean chooseDirectory;
        private final InputField pathField;
        private final GetUserInputPanel panel;

        /**
         * Called in pairs, with false before the folder chooser opens and true after it closes.
         * This stops the user from moving between panels or pressing the buttons while it is open.
         */
        private void setControlsEnabled(boolean enabled) {
            AAMgr.getInstance().setNavigationEnabled(enabled);
            AAMgr.getInstance().getAAFrame().setEnabled(enabled);
            this.chooseButton.setEnabled(enabled);
            this.restoreButton.setEnabled(enabled);
        }

        public void actionPerformed(ActionEvent actionEvent) {
            Object source = actionEvent.getSource();
            // Nothing happens at design time, and events from any source other than the Choose...
            // button are ignored.
            if (!Beans.isDesignTime()) {
                if (source == this.chooseButton) {
                    if (!this.chooseDirectory) {
                        InstallerFileDialog dialog = new InstallerFileDialog(FrameUtil.getParentFrame((Component)this.panel.getAction().getInstallPanel()), "Choose a File", FileDialog.LOAD);
                        WindowUtil.center(dialog);
                        dialog.setVisible(true);
                        // The field keeps its text when the dialog closes without a file chosen,
                        // that is, when getFile is null or empty.
                        if (dialog.getFile() != null && dialog.getFile().length() != 0) {
                            // Builds the full path from the dialog's directory and the chosen file
                            // name.
                            String path = new File(dialog.getDirectory(), dialog.getFile()).getPath();
                            this.pathField.setText(path);
                        }
                    } else {
                        Thread thread = new Thread(){

                            public void run() {
                                toggleControls(ChooseListener.this, false);
                                // The folder chooser opens at the path currently in the field.
                                String path = FolderChooser.chooseFolder(FrameUtil.getParentFrame((Component)getOwnerPanel(ChooseListener.this).getAction().getInstallPanel()), getPathField(ChooseListener.this).getText(), "Choose a Folder");
                                toggleControls(ChooseListener.this, true);
                                // A null or blank result means no folder was chosen, so the field
                                // keeps its text.
                                if (path != null && !path.trim().equals("")) {
                                    getPathField(ChooseListener.this).setText(path);
                                }
                            }
                        };
                        // Raising the priority can throw; any failure is ignored and the thread
                        // still starts at its default priority.
                        try {
                            thread.setPriority(Thread.MAX_PRIORITY);
                        }
                        catch (Exception exception) {}
                        thread.start();
                    }
                }
            }
        }

        public ChooseListener(GetUserInputPanel panel, JButton chooseButton, JButton restoreButton, boolean chooseDirectory, InputField pathField) {
            this.panel = panel;
            this.chooseButton = chooseButton;
            this.restoreButton = restoreButton;
            this.chooseDirectory = chooseDirectory;
            this.pathField = pathField;
        }

        /**
         * These static accessors let the anonymous chooser thread reach the listener's private
         * method and fields.
         */
        public static void toggleControls(ChooseListener listener, boolean enabled) {
            listener.setControlsEnabled(enabled);
        }

        public static GetUserInputPanel getOwnerPanel(ChooseListener listener) {
            return listener.panel;
        }

        public static InputField getPathField(ChooseListener listener) {
            return listener.pathField;
        }
    }
}

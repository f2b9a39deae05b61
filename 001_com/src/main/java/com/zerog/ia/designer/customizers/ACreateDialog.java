package com.zerog.ia.designer.customizers;

import unnamed.DesignerFonts;
import unnamed.GfxUtil;
import unnamed.PanelStyler;
import com.zerog.ia.designer.TaskCustomizer;
import com.zerog.ia.designer.swingutils.JZGButton;
import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;
import com.zerog.ia.installer.AAStepMasterFrame;
import com.zerog.ia.installer.actions.CreateDialog;
import com.zerog.ia.installer.installpanels.CreateDialogPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import unnamed.CenteredDialog;
import unnamed.ValidatedTextField;
import unnamed.GridBagPanel;
import unnamed.ThemedLabel;
import unnamed.GridBagPanel;
import unnamed.ZeroGUIDefaults;
import unnamed.GridBagPanel;
import unnamed.CustomizerPanel;
import unnamed.ThemedComboBox;
import unnamed.ScrollingList;
import unnamed.SimpleTextListener;
import unnamed.TextAreaScrollPane;
import unnamed.ZeroGWindowUtil;
import unnamed.DesignerColors;

/**
 * Editor for a CreateDialog action. It covers the title, prompt, input method, the list of choice
 * labels, and the results variable and defaults. It can also show a live preview of the panel.
 */
public class ACreateDialog
    extends InstallPanelActionDashboard
    implements ActionListener, SimpleTextListener, ItemListener {
    public ThemedLabel titleLabel;
    public ThemedLabel promptLabel;
    public ThemedLabel inputMethodLabel;
    public ThemedLabel valuesLabel;
    public ThemedLabel resultsLabel;
    public ThemedLabel defaultsLabel;
    public ValidatedTextField titleField;
    public ValidatedTextField variableNameField;
    public ValidatedTextField valueField;
    public TextAreaScrollPane promptField;
    public ThemedComboBox inputMethodComboBox;
    public ScrollingList choicesList;
    public Vector choices;
    public GridBagPanel resultsPanel;
    public JZGButton addButton;
    public JZGButton removeButton;
    public JZGButton okButton;
    public JZGButton cancelButton;
    public JZGButton previewButton;
    public ValidatedTextField choiceLabelField;
    public GridBagPanel choiceDialogPanel;
    public CenteredDialog addChoiceDialog;

    public PropertyChangeSupport changeSupport = null;

    public CreateDialog action;

    public ACreateDialog() {
        super("Panel: Get User Input");
        setFont(DesignerFonts.defaultFont);
        createComponents();
        layoutComponents();
        addListeners();
        // The cast reaches the same panel field that super.panel would.
        PanelStyler.apply(((ActionDashboard) this).panel);
    }

    private void createComponents() {
        titleLabel = new ThemedLabel("Title:");
        promptLabel = new ThemedLabel("Prompt:");
        inputMethodLabel = new ThemedLabel("Input Method:");
        valuesLabel = new ThemedLabel("Values for Choices:");
        resultsLabel = new ThemedLabel("Results Variable:");
        defaultsLabel = new ThemedLabel("Defaults:");
        inputMethodComboBox = new ThemedComboBox();
        // These strings are stored as the action's input method by itemStateChanged. setup()
        // selects by the same string, so they must match what the action holds.
        inputMethodComboBox.addItem("Text Fields");
        inputMethodComboBox.addItem("Check Boxes");
        inputMethodComboBox.addItem("Radio Buttons");
        inputMethodComboBox.addItem("Popup Menu");
        inputMethodComboBox.addItem("List");
        titleField = new ValidatedTextField();
        promptField = new TextAreaScrollPane();
        variableNameField = new ValidatedTextField();
        valueField = new ValidatedTextField();
        choicesList = new ScrollingList();
        addButton = new JZGButton("Add");
        removeButton = new JZGButton("Remove");
        previewButton = new JZGButton("Preview...");
        resultsPanel = new GridBagPanel();
        choices = new Vector();
    }

    private void layoutComponents() {
        GridBagPanel inputMethodPanel = new GridBagPanel();
        new GridBagPanel();
        GridBagPanel inputPanel = new GridBagPanel();
        GridBagPanel choicesPanel = new GridBagPanel();
        GridBagPanel buttonPanel = new GridBagPanel();
        // GridLayout with 0 rows and 1 column stacks Add and Remove vertically, any number of
        // rows, with a 2-pixel gap.
        buttonPanel.setLayout(new GridLayout(0, 1, 0, 2));
        // 1 and 2 are TitledBorder.LEFT and TitledBorder.TOP, which left-justify the title on the
        // top edge.
        resultsPanel.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(),
            " Results ", TitledBorder.LEFT,
            TitledBorder.TOP,
            DesignerFonts.titleFont));
        resultsPanel.setFont(DesignerFonts.defaultFont);
        // The negative top inset pulls the first row up 5 pixels toward the border title.
        resultsPanel.addComponent(resultsLabel, 0, 0, 1, 1, GridBagConstraints.NONE,
            new Insets( -5, 0, 0, 0), GridBagConstraints.WEST, 0, 0);
        resultsPanel.addComponent(variableNameField, 1, 0, 0, 1, GridBagConstraints.HORIZONTAL,
            new Insets( -5, 5, 0, 5), GridBagConstraints.WEST, 1, 0);
        resultsPanel.addComponent(defaultsLabel, 0, 1, 1, 1, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 0, 0);
        resultsPanel.addComponent(valueField, 1, 1, 0, 1, GridBagConstraints.HORIZONTAL,
            new Insets(0, 5, 0, 5), GridBagConstraints.WEST, 1, 0);
        inputPanel.addComponent(inputMethodLabel, 0, 0, 1, 1, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 0, 0);
        inputPanel.addComponent(inputMethodComboBox, 0, 1, 1, 1, GridBagConstraints.HORIZONTAL,
            new Insets( -1, 0, 0, 0), GridBagConstraints.WEST, 0, 0);
        inputPanel.addComponent(previewButton, 0, 2, 1, 1, GridBagConstraints.HORIZONTAL,
            new Insets(2, 0, 0, 0), GridBagConstraints.WEST, 0, 0);
        buttonPanel.addComponent(addButton, 0, 0, 1, 1, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 0, 0);
        buttonPanel.addComponent(removeButton, 0, 1, 1, 1, GridBagConstraints.NONE,
            new Insets(2, 0, 0, 0), GridBagConstraints.WEST, 0, 0);
        choicesPanel.addComponent(valuesLabel, 0, 0, 1, 1, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 0, 0);
        choicesPanel.addComponent(choicesList, 0, 1, -1, -1, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1, 1);
        choicesPanel.addComponent(buttonPanel, 1, 1, 0, 1, GridBagConstraints.NONE,
            new Insets(0, 2, 0, 0), GridBagConstraints.NORTH, 0, 0);
        inputMethodPanel.addComponent(choicesPanel, 0, 0, -1, 1, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 10), GridBagConstraints.NORTHWEST, 1, 0);
        inputMethodPanel.addComponent(inputPanel, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL,
            new Insets(0, 10, 0, 10), GridBagConstraints.NORTH, 0, 0);
        ((ActionDashboard) this).panel.addComponent(titleLabel, 0, 0, 1, 1, GridBagConstraints.NONE,
            new Insets(10, 10, 0, 0), GridBagConstraints.WEST, 0, 0);
        ((ActionDashboard) this).panel.addComponent(titleField, 1, 0, 0, 1, GridBagConstraints.HORIZONTAL,
            new Insets(10, 0, 0, 10), GridBagConstraints.CENTER, 1, 0);
        ((ActionDashboard) this).panel.addComponent(promptLabel, 0, 1, 1, 1, GridBagConstraints.NONE,
            new Insets(2, 10, 0, 0), GridBagConstraints.NORTHWEST, 0, 0);
        ((ActionDashboard) this).panel.addComponent(promptField, 1, 1, 0, 1, GridBagConstraints.BOTH,
            new Insets(2, 0, 0, 10), GridBagConstraints.CENTER, 1, 1);
        ((ActionDashboard) this).panel.addComponent(inputMethodPanel, 0, 3, 0, 1, GridBagConstraints.BOTH,
            new Insets(2, 10, 0, 0), GridBagConstraints.WEST, 1, 0);
        ((ActionDashboard) this).panel.addComponent(resultsPanel, 0, 4, 0, 0, GridBagConstraints.HORIZONTAL,
            new Insets(2, 10, 10, 10), GridBagConstraints.CENTER, 0, 0);
    }

    private void addListeners() {
        inputMethodComboBox.addItemListener(this);
        titleField.addTextListener(this);
        variableNameField.addTextListener(this);
        valueField.addTextListener(this);
        addButton.addActionListener(this);
        removeButton.addActionListener(this);
        previewButton.addActionListener(this);
        promptField.addTextChangeListener(this);
    }

    public void setBackground(Color bkgrnd) {
        super.setBackground(bkgrnd);
        // resultsPanel stays null until createComponents runs. A call before that only colours
        // this component.
        if (resultsPanel != null) {
            resultsPanel.setBackground(bkgrnd);
        }
    }

    /**
     * The choice list is rebuilt from the action each time. It is emptied first so entries are not
     * duplicated when setup() runs again after an add.
     */
    public void setup() {
        super.setup();
        action = (CreateDialog) getObject();
        inputMethodComboBox.setSelectedItem(action.getInputMethod());
        titleField.setText(action.getTitle());
        promptField.setText(action.getPrompt());
        variableNameField.setText(action.getVariableName());
        valueField.setText(action.getValue());
        Enumeration actionChoices = action.getChoices();
        choicesList.removeAll();
        while (actionChoices.hasMoreElements()) {
            // Every choice must be a String, or this cast throws ClassCastException.
            choicesList.addItem( (String)actionChoices.nextElement());
        }
    }

    /**
     * Builds and shows a fresh "Add an input" dialog each time Add is pressed. Its OK and Cancel
     * buttons are handled in actionPerformed.
     */
    public void initTabs() {
        addChoiceDialog = new CenteredDialog(GfxUtil.getParentFrame(ACreateDialog.this), true);
        addChoiceDialog.setTitle("Add an input...");
        choiceDialogPanel = new GridBagPanel();
        choiceLabelField = new ValidatedTextField();
        ThemedLabel cgLab1 = new ThemedLabel("Add a label to appear in the dialog.");
        ThemedLabel cgLab2 = new ThemedLabel("It may contain InstallAnywhere variables.");
        ThemedLabel cgLab3 = new ThemedLabel("See InstallAnywhere Variables help.");
        okButton = new JZGButton("OK");
        cancelButton = new JZGButton("Cancel");
        okButton.addActionListener(ACreateDialog.this);
        cancelButton.addActionListener(ACreateDialog.this);
        final Container buttonPane = new JPanel(new FlowLayout());
        buttonPane.add(okButton);
        buttonPane.add(cancelButton);
        choiceDialogPanel.addComponent(cgLab1, 0, 0, 1, 1, GridBagConstraints.NONE,
            new Insets(0, 5, 0, 0), GridBagConstraints.WEST, 0, 0);
        choiceDialogPanel.addComponent(cgLab2, 0, 1, 1, 1, GridBagConstraints.NONE,
            new Insets(0, 5, 0, 0), GridBagConstraints.WEST, 0, 0);
        choiceDialogPanel.addComponent(cgLab3, 0, 2, 1, 1, GridBagConstraints.NONE,
            new Insets(0, 5, 0, 0), GridBagConstraints.WEST, 0, 0);
        choiceDialogPanel.addComponent(choiceLabelField, 0, 3, 1, 1, GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 0, 0);
        choiceDialogPanel.addComponent(buttonPane, 0, 4, 1, 1, GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 0, 0);
        addChoiceDialog.add(choiceDialogPanel);
        addChoiceDialog.pack();
        choiceLabelField.requestFocus();
        addChoiceDialog.setVisible(true);
    }

    // removes the selected choice from the list and from the action
    public void layoutTabs() {
        // With an empty list or no selection, neither the list nor the action changes.
        if (choicesList.getItemCount() > 0) {
            // The label is read before the item is removed, because removal changes the selection.
            String thisLabel = ( (String) choicesList.getSelectedValue());
            if (choicesList.getSelectedIndex() != - 1) {
                choicesList.removeItemAt(choicesList.getSelectedIndex());
                // The list entry is removed by index, but the action's choice is removed by
                // trimmed label.
                action.removeChoice(thisLabel.trim());
            }
        }
    }

    /**
     * Shows a preview built from the current action at the standard panel size of panelWidth by
     * panelHeight.
     */
    public void applySelectedTab() {
        CreateDialogPanel testPanel = new CreateDialogPanel(action);
        testPanel.setupUI();
        GridBagPanel testPane = new GridBagPanel() {
            public Dimension getPreferredSize() {
                return new Dimension(ZeroGUIDefaults.panelWidth, ZeroGUIDefaults.panelHeight);
            }
        };
        testPanel.setFont(ZeroGUIDefaults.panelFont);
        testPane.addComponent(testPanel, 0, 0, 1, 1, GridBagConstraints.BOTH, new Insets(10, 0, 0, 0), GridBagConstraints.CENTER, 1.0, 1.0);

        final AAStepMasterFrame previewFrame = new AAStepMasterFrame("Get User Input Dialog Preview");
        TaskCustomizer tc = GfxUtil.getParentTaskCustomizer(ACreateDialog.this);
        Window parent = null;
        // The owner window comes only from a TPreActions or TPostActions customizer. In any other
        // case it stays null.
        if (tc instanceof TPreActions) parent = ( (TPreActions) tc).getWindow();
        else if (tc instanceof TPostActions) parent = ( (TPostActions) tc).getOwnerWindow();
        GfxUtil.addDismissListener(previewFrame, true, new Window[] { GfxUtil.getParentFrame(ACreateDialog.this), parent
                             });
        previewFrame.getNavigationPanel().getExitButton().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Exit only hides the preview frame. It does not dispose it.
                previewFrame.setVisible(false);
            }

        });
        previewFrame.setIconImage(GfxUtil.loadImageFromSpecifier(
            "com/zerog/ia/installer/images/installIcon.gif",
            previewFrame));
        previewFrame.setBackground(DesignerColors.getPrimaryColor());
        // The preview title is taken from the field text, not from the action.
        previewFrame.setTitleLblText(titleField.getText());
        previewFrame.setPanelContainer(testPane);
        previewFrame.pack();
        previewFrame.showFrame();
    }

    public void actionPerformed(ActionEvent event) {
        Component source = (Component) event.getSource();
        // The action is loaded on demand here, because a button or combo event can arrive before
        // setup() has run.
        if (action == null) {
            action = (CreateDialog) getObject();
        }
        if (source == addButton) {
            initTabs();
        } else if (source == removeButton) {
            layoutTabs();
        } else if (source == previewButton) {
            applySelectedTab();
        } else if (source == okButton) {
            String thisLabel = choiceLabelField.getText();
            // The selected index gives the insert position for the new choice. It is -1 when
            // nothing is selected.
            action.addChoice(thisLabel, choicesList.getSelectedIndex());
            // setup() rebuilds the list, which clears the selection. The new label is therefore
            // reselected only after the rebuild.
            setup();
            addChoiceDialog.dispose();
            choicesList.setSelectedValue(thisLabel);
        } else if (source == cancelButton) {
            addChoiceDialog.dispose();
        }
    }

    /**
     * This handler uses the action cached by setup() or by an earlier button or combo event.
     */
    public void textActionPerformed(ZGSimpleTextEvent evt) {
        Component source = (Component) evt.getSource();
        if (source == promptField) {
            CustomizerPanel.firePropertyChange(action, "prompt", null, promptField.getText());
        } else if (source == titleField) {
            CustomizerPanel.firePropertyChange(action, "title", null, titleField.getText());
            // Only a title edit calls refresh().
            refresh();
        } else if (source == variableNameField) {
            CustomizerPanel.firePropertyChange(action, "variableName", null, variableNameField.getText());
        } else if (source == valueField) {
            CustomizerPanel.firePropertyChange(action, "value", null, valueField.getText());
        }
    }

    public void itemStateChanged(ItemEvent event) {
        Component source = (Component) event.getSource();
        if (action == null) {
            action = (CreateDialog) getObject();
        }
        if (source == inputMethodComboBox) {
            // The combo's display string is stored as the input method. setup() later reads it
            // back with setSelectedItem.
            action.setInputMethod((String) inputMethodComboBox.getSelectedItem());
        }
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

}

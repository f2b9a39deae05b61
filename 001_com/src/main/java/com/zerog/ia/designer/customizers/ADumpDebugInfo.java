/*
 * Builds the panel that configures a debug-dump action: a multi-select list of module names,
 * console and file output check boxes, and an output path field with a hint. setObject() stores
 * the action and fills the list from its module names once. Then setup() copies the action's
 * flags, path and selected modules into the widgets. Each later change, whether a list selection,
 * a check box click or a path edit, goes back to the action as a named property change. The file
 * check box also switches the path widgets on or off.
 */
package com.zerog.ia.designer.customizers;


import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;
import com.zerog.ia.installer.actions.DumpDebugInfo;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import unnamed.ThemedCheckBox;
import unnamed.DesignerFonts;
import unnamed.ThemedLabel;
import unnamed.ScrollingList;
import unnamed.PanelStyler;
import unnamed.CustomizerPanel;
import unnamed.ValidatedTextField;
import unnamed.SimpleTextListener;

/**
 * DesignerFrame panel for a DumpDebugInfo action. It picks the modules to dump from a multi-select list
 * and sends the output to the console, a file, or both.
 */
public class ADumpDebugInfo extends ActionDashboard implements ActionListener, SimpleTextListener, ListSelectionListener {

    /**
     * Set by setObject(). setup() and every handler read it, so setObject() must come first.
     */
    public DumpDebugInfo dumpInfo = null;
    public PropertyChangeSupport changeSupport = null;
    /**
     * Guards the one-time fill of the module list. Once true, later setObject calls keep the names
     * loaded from the first action.
     */
    public boolean modulesLoaded = false;
    public static int indentGap = 10;
    public static int defaultWidth = 30;
    public static String infoPromptText = "Please select the information to be dumped:";
    public static String destinationPromptText = "Please select the destination of the output:";
    public static String consoleOutputText = "Output to console";
    public static String fileOutputText = "Output to file";
    public static String outputPathText = "Path to Output File:";
    public static String outputPathHint = "ex.: DebugDir/Debug.txt";
    public static int defaultRows = 5;
    public static boolean printByDefault = true;
    public ThemedLabel infoLabel;
    public ThemedLabel destinationLabel;
    public ThemedLabel outputPathLabel;
    public ThemedLabel outputPathHintLabel;
    public ScrollingList moduleList;
    public ThemedCheckBox consoleCheckBox;
    public ThemedCheckBox fileCheckBox;
    public ValidatedTextField outputPathField;

    public ADumpDebugInfo() {
        super("Output Debug Information");
        setFont(DesignerFonts.defaultFont);
        createComponents();
        layoutComponents();
        addListeners();
        PanelStyler.apply(super.panel);
    }

    private void createComponents() {
        infoLabel = new ThemedLabel(infoPromptText);
        moduleList = new ScrollingList();
        moduleList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        destinationLabel = new ThemedLabel(destinationPromptText);
        consoleCheckBox = new ThemedCheckBox(consoleOutputText);
        fileCheckBox = new ThemedCheckBox(fileOutputText);
        outputPathLabel = new ThemedLabel(outputPathText);
        outputPathField = new ValidatedTextField();
        outputPathHintLabel = new ThemedLabel(outputPathHint);
    }

    private void layoutComponents() {
        // Most rows get a 10-pixel inset on both sides. The path label, field and hint use 3 × 10
        // = 30 on the left, so they sit indented under the file check box.
        Insets componentInsets = new Insets(0, indentGap, 0, indentGap);
        Insets indentedInsets = new Insets(0, 3 * indentGap, 0, indentGap);
        super.panel.addComponent(infoLabel, 0, 0, 1, 1, GridBagConstraints.NONE, componentInsets, GridBagConstraints.WEST, 1, 0);
        // The list is the only row with vertical weight and BOTH fill, so it takes any extra
        // height.
        super.panel.addComponent(moduleList, 0, 1, 1, 1, GridBagConstraints.BOTH, componentInsets, GridBagConstraints.WEST, 1, 1);
        super.panel.addComponent(destinationLabel, 0, 2, 1, 1, GridBagConstraints.NONE, componentInsets, GridBagConstraints.WEST, 1, 0);
        super.panel.addComponent(consoleCheckBox, 0, 3, 1, 1, GridBagConstraints.NONE, componentInsets, GridBagConstraints.WEST, 1, 0);
        super.panel.addComponent(fileCheckBox, 0, 4, 1, 1, GridBagConstraints.NONE, componentInsets, GridBagConstraints.WEST, 1, 0);
        super.panel.addComponent(outputPathLabel, 0, 5, 1, 1, GridBagConstraints.NONE, indentedInsets, GridBagConstraints.WEST, 1, 0);
        super.panel.addComponent(outputPathField, 0, 6, 1, 1, GridBagConstraints.HORIZONTAL, indentedInsets, GridBagConstraints.WEST, 1, 0);
        super.panel.addComponent(outputPathHintLabel, 0, 7, 1, 1, GridBagConstraints.NONE, indentedInsets, GridBagConstraints.WEST, 1, 0);
    }

    /**
     * Must run before setup(), which reads dumpInfo and the list items. The list is filled before
     * super.setObject(o) is called.
     */
    public void setObject(Object o) {
        dumpInfo = (DumpDebugInfo) o;
        if (!modulesLoaded) {
            moduleList.removeAll();
            Vector modulesVector = dumpInfo.getModuleNames();
            for (int i = 0; i < modulesVector.size(); i++) {
                moduleList.addItem((String) modulesVector.elementAt(i));
            }
            modulesLoaded = true;
        }
        super.setObject(o);
    }

    private void addListeners() {
        moduleList.addListSelectionListener((ListSelectionListener) this);
        consoleCheckBox.addActionListener(this);
        fileCheckBox.addActionListener(this);
        outputPathField.addTextListener(this);
    }

    public void setup() {
        consoleCheckBox.setSelected(dumpInfo.getPrintingToConsole());
        fileCheckBox.setSelected(dumpInfo.getPrintingToFile());
        outputPathField.setText(dumpInfo.getOutputPath());

        // The path widgets follow the file flag, so with file output off the path field cannot be
        // typed into.
        setOutputFieldsEnabled(fileCheckBox.isSelected());

        int size = moduleList.getItemCount();
        Vector selectedModules = dumpInfo.getSelectedModules();
        int[] selectedIndices = new int[selectedModules.size()];
        int moduleCounter = 0;
        int selectionCounter = 0;
        // Matching uses Vector.contains on the item strings, and indices come out in list order.
        // For example, items [A, B, C] with selected modules [C, A] give {0, 2}.
        for (moduleCounter = 0; moduleCounter < size; moduleCounter++) {
            if (selectedModules.contains(moduleList.getItemAt(moduleCounter))) {
                selectedIndices[selectionCounter++] = moduleCounter;
            }
        }
        for (moduleCounter = 0; moduleCounter < selectedModules.size(); moduleCounter++) {
        }
        moduleList.setSelectedIndices(selectedIndices);
    }

    /**
     * The field is made read-only through setEditable, while the two labels are switched with
     * setEnabled.
     */
    public void setOutputFieldsEnabled(boolean ought) {
        outputPathField.setEditable(ought);
        outputPathLabel.setEnabled(ought);
        outputPathHintLabel.setEnabled(ought);
    }

    public void textActionPerformed(ZGSimpleTextEvent e) {
        Component source = (Component) e.getSource();
        if (source == outputPathField) {
            CustomizerPanel.firePropertyChange(dumpInfo, "outputPath", null, outputPathField.getText());
        }
    }

    /**
     * On each selection event from the list, sends the names of all selected items in the order
     * getSelectedIndices returns them, as a Vector. No selection sends an empty Vector.
     */
    public void valueChanged(ListSelectionEvent e) {
        Component source = (Component) e.getSource();
        if (source == moduleList) {
            int selectedIndices[] = moduleList.getSelectedIndices();
            String[] selectedItems = new String[selectedIndices.length];
            for (int i = 0; i < selectedIndices.length; i++) {
                selectedItems[i] = (String) moduleList.getItemAt(selectedIndices[i]);
            }
            CustomizerPanel.firePropertyChange(dumpInfo, "selectedModules", null, toVector(selectedItems));
        }
    }

    /**
     * A check box click sends its new state boxed as a Boolean. For the file box, the path widgets
     * are then enabled or disabled to match.
     */
    public void actionPerformed(ActionEvent e) {
        Component source = (Component) e.getSource();
        if (source == outputPathField) {
            CustomizerPanel.firePropertyChange(dumpInfo, "outputPath", null, outputPathField.getText());
        } else if (source == consoleCheckBox) {
            CustomizerPanel.firePropertyChange(dumpInfo, "printingToConsole", null, new Boolean(consoleCheckBox.isSelected()));
        } else if (source == fileCheckBox) {
            CustomizerPanel.firePropertyChange(dumpInfo, "printingToFile", null, new Boolean(fileCheckBox.isSelected()));
            setOutputFieldsEnabled(fileCheckBox.isSelected());
        }
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        if (changeSupport != null) {
            changeSupport.addPropertyChangeListener(listener);
        }
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        if (changeSupport != null) {
            changeSupport.removePropertyChangeListener(listener);
        }
    }

    public void propertyChange(PropertyChangeEvent pce) {
    }

    /**
     * Copies the elements in array order; an empty array gives an empty Vector.
     */
    private Vector toVector(String[] array) {
        Vector v = new Vector();
        for (int i = 0; i < array.length; i++) {
            v.addElement(array[i]);
        }
        return v;
    }
}

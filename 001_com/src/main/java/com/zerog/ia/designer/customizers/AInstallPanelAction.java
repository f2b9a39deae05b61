/*
 * Edits an InstallPanelAction that shows a custom panel class: the JAR or ZIP holding its code,
 * and the fully qualified class name. The archive path can only be set through a file dialog,
 * which asks the action to verify the file, or cleared with a button; the class name is typed.
 * setup() calls the parent's setup, then fills both fields, showing placeholders when a value is
 * null or blank. Every edit is written back through CustomizerPanel.firePropertyChange on the
 * action returned by getObject().
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.swingutils.JZGButton;
import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;
import com.zerog.ia.installer.actions.InstallPanelAction;

import java.awt.Component;
import java.awt.FileDialog;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import unnamed.CustomizerPanel;
import unnamed.GfxUtil;
import unnamed.ZeroGFileDialog;
import unnamed.DesignerFonts;
import unnamed.ThemedLabel;
import unnamed.PanelStyler;
import unnamed.ValidatedTextField;
import unnamed.SimpleTextListener;

public class AInstallPanelAction extends InstallPanelActionDashboard implements ActionListener, SimpleTextListener {

    public PropertyChangeSupport changeSupport = null;

    public JZGButton chooseArchiveButton;
    public JZGButton clearButton;
    public ThemedLabel codeLabel;
    public ThemedLabel classLabel;
    public ThemedLabel hintLabel;
    public ValidatedTextField codeArchiveField;
    public ValidatedTextField classNameField;

    public AInstallPanelAction() {
        super("Panel: Custom Code");

        setFont(DesignerFonts.defaultFont);

        // Create Components
        codeLabel = new ThemedLabel("Code and Resources:");
        classLabel = new ThemedLabel("Class:");
        hintLabel = new ThemedLabel("(Fully Qualified Class Name. ex: com.acme.MyCustomCodePanel)");
        chooseArchiveButton = new JZGButton("Choose JAR or ZIP...");
        clearButton = new JZGButton("Clear");
        // Both fields start with the same placeholder text that setup shows for empty values.
        codeArchiveField = new ValidatedTextField("No file selected");
        classNameField = new ValidatedTextField("No class selected");
        // The archive path is read-only, so only the chooser and Clear buttons change it.
        codeArchiveField.setEditable(false);
        classNameField.setEditable(true);

        // Setup action listeners
        chooseArchiveButton.addActionListener((ActionListener) this);
        clearButton.addActionListener((ActionListener) this);
        classNameField.addTextListener((SimpleTextListener) this);
        codeArchiveField.addTextListener((SimpleTextListener) this);

        // Layout Components

        // flags
        int PADDING = 10;
        int indent = 30;
        int GAP = 5;
        // Local aliases for the GridBag constants keep the addComponent calls below short.
        int NONE = GridBagConstraints.NONE;
        int FILLX = GridBagConstraints.HORIZONTAL;
        int REMAINDER = GridBagConstraints.REMAINDER;
        int CENTER = GridBagConstraints.CENTER;
        int NORTH = GridBagConstraints.NORTH;
        int WEST = GridBagConstraints.WEST;
        int EAST = GridBagConstraints.EAST;

        // First row

        super.panel.addComponent(codeLabel, 0, 1, 1, 1, NONE, new Insets(PADDING, PADDING, 0, 0), WEST, 0, 0);
        super.panel.addComponent(codeArchiveField, 1, 1, 1, 1, FILLX, new Insets(PADDING, GAP, 0, 0), CENTER, 1, 0);
        super.panel.addComponent(clearButton, 2, 1, 1, 1, NONE, new Insets(PADDING, GAP, 0, 0), CENTER, 0, 0);
        super.panel.addComponent(chooseArchiveButton, 3, 1, 1, 1, NONE, new Insets(PADDING, GAP, 0, PADDING), EAST, 0, 0);


        // Second row
        super.panel.addComponent(classLabel, 0, 2, 1, 1, NONE, new Insets(7, PADDING, 0, 0), WEST, 0, 0);
        // Unlike the archive path, the class field spans to the end of the row because it has no
        // buttons beside it.
        super.panel.addComponent(classNameField, 1, 2, REMAINDER, 1, FILLX, new Insets(7, GAP, 0, PADDING), CENTER, 1, 0);


        // Third row
        super.panel.addComponent(hintLabel, 1, 3, REMAINDER, REMAINDER, FILLX, new Insets(-3, GAP, 0, PADDING), NORTH, 1, 1);


        // finish up
        PanelStyler.apply(super.panel);

    }

    /**
     * The parent setup runs first, then the two fields are loaded from the action.
     */
    public void setup() {
        super.setup();
        InstallPanelAction action = (InstallPanelAction) getObject();
        String codeArchivePathStr = action.getCodeArchivePathStr();
        String classNameStr = action.getInstallPanelClassName();

        // Show the code archive path, if any
        if (codeArchivePathStr != null && !codeArchivePathStr.trim().equals("")) {
            codeArchiveField.setText(codeArchivePathStr);
        } else {
            codeArchiveField.setText("No file selected");
        }

        // Show the panel class name, if any
        if (classNameStr != null && !classNameStr.trim().equals("")) {
            classNameField.setText(classNameStr);
        } else {
            classNameField.setText("No class selected");
        }

    }

    /**
     * The action is fetched fresh on each event rather than cached.
     */
    public void textActionPerformed(ZGSimpleTextEvent e) {
        Component source = (Component) e.getSource();
        InstallPanelAction action = (InstallPanelAction) getObject();
        if (source == codeArchiveField) {
            CustomizerPanel.firePropertyChange(action, "codeArchivePathStr", null, codeArchiveField.getText());
        } else if (source == classNameField) {
            String className = classNameField.getText();
            // The placeholder shown for a blank name is stored as blank, not as a class name.
            if ("No class selected".equals(className)) {
                className = "";
            }
            CustomizerPanel.firePropertyChange(action, "installPanelClassName", null, className);
            // Only class-name edits trigger refresh().
            refresh();
        }
    }

    public void actionPerformed(ActionEvent e) {
        Component source = (Component) e.getSource();
        InstallPanelAction action = (InstallPanelAction) getObject();

        if (source == chooseArchiveButton) {
            ZeroGFileDialog fileDialog = new ZeroGFileDialog(GfxUtil.getParentFrame(this), "Choose Code Archive", FileDialog.LOAD);
            fileDialog.setVisible(true);

            // The path is stored only when it is non-null and verifyCodeArchive accepts it; a
            // rejected or cancelled pick leaves the stored path as it was.
            String path = fileDialog.getFullPath();
            boolean acceptedFile = (path != null && action.verifyCodeArchive(path));

            if (acceptedFile) {
                CustomizerPanel.firePropertyChange(action, "codeArchivePathStr", null, path);
            }
            // The dialog is disposed only after its path has been read.
            fileDialog.dispose();

            // force Update of the canvas
            refresh();

            // reload the fields from the action
            this.setup();


        } else if (source == clearButton) {
            // Clearing stores an empty string. The setup call below then sees it as blank and
            // shows "No file selected".
            CustomizerPanel.firePropertyChange(action, "codeArchivePathStr", null, "");
            refresh();
            setup();
        }
    }

    /**
     * Does nothing while changeSupport is null.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        if (changeSupport != null) changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        if (changeSupport != null) changeSupport.removePropertyChangeListener(listener);

    }

    public void propertyChange(PropertyChangeEvent evt) {
    }

}

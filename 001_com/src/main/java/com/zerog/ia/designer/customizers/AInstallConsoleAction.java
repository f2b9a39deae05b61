/*
 * Builds the editing panel for an InstallConsoleAction. It holds a read-only path field with Clear
 * and Choose buttons for the code archive, and an editable class-name field with a hint below.
 * Button clicks go to actionPerformed, which stores a chosen or cleared path and then calls setup
 * to show the result; typing goes to textActionPerformed. setup fills both fields from the action
 * and shows the placeholders "No file selected" and "No class selected" for a missing value.
 * textActionPerformed turns the class placeholder back into an empty name before forwarding it.
 */
package com.zerog.ia.designer.customizers;

import unnamed.GfxUtil;
import com.zerog.ia.designer.swingutils.JZGButton;
import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;
import com.zerog.ia.installer.actions.InstallConsoleAction;

import java.awt.Component;
import java.awt.FileDialog;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import unnamed.ValidatedTextField;
import unnamed.Spacer;
import unnamed.ThemedLabel;
import unnamed.DesignerFonts;
import unnamed.PanelStyler;
import unnamed.CustomizerPanel;
import unnamed.ZeroGFileDialog;
import unnamed.SimpleTextListener;

public class AInstallConsoleAction extends ActionDashboard implements ActionListener, SimpleTextListener {

    public PropertyChangeSupport propertyChangeSupport = null;

    /**
     * The archive path changes only through the two buttons, since its field is made read-only;
     * the class name is typed directly.
     */
    public ValidatedTextField
            codeArchivePathField,
            installClassNameField;
    public JZGButton
            chooseArchiveButton,
            clearArchiveButton;

    /**
     * constructor
     */
    public AInstallConsoleAction() {
        super("Console: Custom Code");
        setFont(DesignerFonts.defaultFont);

        ThemedLabel codeArchiveLabel = new ThemedLabel("Code and Resources:");
        ThemedLabel classLabel = new ThemedLabel("Class:");
        // Local labels: no method refers to them after layout.
        ThemedLabel classHintLabel = new ThemedLabel("(Fully Qualified Class Name. ex: com.acme.MyCustomCodeConsoleAction)");

        chooseArchiveButton = new JZGButton("Choose JAR or ZIP...");
        clearArchiveButton = new JZGButton("Clear");
        codeArchivePathField = new ValidatedTextField("No file selected");
        // Read-only so the path comes from the file dialog, where verifyCodeArchive checks it
        // before it is stored.
        codeArchivePathField.setEditable(false);
        installClassNameField = new ValidatedTextField("No class selected");
        installClassNameField.setEditable(true);

        chooseArchiveButton.addActionListener(this);
        clearArchiveButton.addActionListener(this);

        installClassNameField.addTextListener(this);
        codeArchivePathField.addTextListener(this);

        // Used as top padding and as inner side padding; the outer left and right edges use 10.
        int top = 5;
        super.panel.addComponent(
                codeArchiveLabel,
                0,
                1,
                1,
                1,
                GridBagConstraints.NONE,
                new Insets(top, 10, 0, 0),
                GridBagConstraints.WEST,
                0,
                0
        );
        // Only the path field has weightx 1 in this row, so it stretches while the Clear and
        // Choose buttons keep their size to its right.
        super.panel.addComponent(
                codeArchivePathField,
                1,
                1,
                1,
                1,
                GridBagConstraints.HORIZONTAL,
                new Insets(top, top, 0, 0),
                GridBagConstraints.CENTER,
                1,
                0
        );
        super.panel.addComponent(
                clearArchiveButton,
                2,
                1,
                1,
                1,
                GridBagConstraints.NONE,
                new Insets(top, top, 0, 0),
                GridBagConstraints.CENTER,
                0,
                0
        );
        super.panel.addComponent(
                chooseArchiveButton,
                3,
                1,
                1,
                1,
                GridBagConstraints.NONE,
                new Insets(top, top, 0, 10),
                GridBagConstraints.EAST,
                0,
                0
        );

        super.panel.addComponent(
                classLabel,
                0,
                2,
                1,
                1,
                GridBagConstraints.NONE,
                new Insets(top, 10, 0, 0),
                GridBagConstraints.WEST,
                0,
                0
        );
        // Width 0 matches GridBagConstraints.REMAINDER, so the class field spans columns 1 to 3,
        // under the path field and both buttons.
        super.panel.addComponent(
                installClassNameField,
                1,
                2,
                0,
                1,
                GridBagConstraints.HORIZONTAL,
                new Insets(top, top, 0, 10),
                GridBagConstraints.CENTER,
                1,
                0
        );

        // Same span as the class field, one row lower, so the hint sits directly under it.
        super.panel.addComponent(
                classHintLabel,
                1,
                3,
                0,
                1,
                GridBagConstraints.HORIZONTAL,
                new Insets(top, top, 0, 10),
                GridBagConstraints.NORTH,
                1,
                0
        );

        // The spacer on the last row has both weights 1 and takes all spare space, keeping the
        // rows above at the top.
        super.panel.addComponent(
                new Spacer(),
                0,
                4,
                0,
                0,
                GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0),
                GridBagConstraints.CENTER,
                1,
                1
        );
        PanelStyler.apply(super.panel);
    } //constructor

    /**
     * Handle the user typing into either text box
     */
    public void textActionPerformed(ZGSimpleTextEvent event) {

        Component source = (Component) event.getSource();
        // Fetched on every event rather than cached, so edits go to whichever action is assigned
        // at that moment.
        InstallConsoleAction action = (InstallConsoleAction) getAction();

        if (source == codeArchivePathField) {
            CustomizerPanel.firePropertyChange(
                    action,
                    "codeArchivePathStr",
                    null,
                    codeArchivePathField.getText()
            );
        }
        else if (source == installClassNameField) {
            String className = installClassNameField.getText();
            // The placeholder shown for a blank name is stored as blank, not as a class name.
            if ("No class selected".equals(className)) {
                className = "";
            }
            CustomizerPanel.firePropertyChange(
                    action,
                    "installConsoleClassName",
                    null,
                    className
            );
            refresh();
        }
    } //textActionPerformed()

    /**
     * Handle button clicks
     */
    public void actionPerformed(ActionEvent e) {
        Component source = (Component) e.getSource();
        InstallConsoleAction action = (InstallConsoleAction) getAction();
        // The dialog is shown with setVisible(true), then its full path is read. The path is
        // stored only if it is non-null and verifyCodeArchive accepts it; otherwise the action
        // keeps its old path.
        if (source == chooseArchiveButton) {
            ZeroGFileDialog fc =
                    new ZeroGFileDialog(GfxUtil.getParentFrame(this), "Choose Code Archive", FileDialog.LOAD);
            fc.setVisible(true);
            String path = fc.getFullPath();
            if (path != null && action.verifyCodeArchive(path))
                CustomizerPanel.firePropertyChange(action, "codeArchivePathStr", null, path);
            // Disposed whether or not a path was stored.
            fc.dispose();
        }
        else if (source == clearArchiveButton) {
            // Clearing stores an empty string rather than null.
            CustomizerPanel.firePropertyChange(action, "codeArchivePathStr", null, "");
        }
        // Runs after either button, including a choice that stored nothing, so the fields show
        // what the action now holds.
        setup();
    } //actionPerformed

    /**
     * A null value, or one identical (==) to the literal "", is shown as its placeholder; any
     * other value is shown as stored.
     */
    public void setup() {

        InstallConsoleAction action = (InstallConsoleAction) getAction();
        String archivePath = action.getCodeArchivePathStr();
        String className = action.getInstallConsoleClassName();

        if (archivePath == null || archivePath == "")
            codeArchivePathField.setText("No file selected");
        else
            codeArchivePathField.setText(archivePath);

        if (className == null || className == "")
            installClassNameField.setText("No class selected");
        else
            installClassNameField.setText(className);
    } //setup

    /**
     * Listeners are forwarded only while propertyChangeSupport is non-null.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {

        if (propertyChangeSupport != null)
            propertyChangeSupport.addPropertyChangeListener(listener);
    } //addPropertyChangeListener

    public void removePropertyChangeListener(PropertyChangeListener listener) {

        if (propertyChangeSupport != null)
            propertyChangeSupport.removePropertyChangeListener(listener);
    } //removePropertyChangeListener

    public void propertyChange(PropertyChangeEvent event) {
    } //propertyChange
} //AInstallConsoleAction

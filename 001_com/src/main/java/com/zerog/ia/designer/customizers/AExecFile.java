/*
 * Designer panel for an ExecFile action, which runs a file that another file action installs. It
 * shows the action's label, the chosen target's path (read-only), extra command-line arguments and
 * two check boxes. setup is the single place that reads the action back. It runs once the action
 * is attached, whenever the name or argument field loses focus, when the watched target reports a
 * change, and after chooseTarget stores a new target. Each setup call also removes this panel as
 * TargetListener from the target kept in targetAction and, if the current target has a destination
 * name, adds it there. Edits are written with CustomizerPanel.firePropertyChange on super.action.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.swingutils.JZGButton;
import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;
import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.actions.ExecFile;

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

import unnamed.TargetEvent;
import unnamed.MultiLineLabel;
import unnamed.ValidatedTextField;
import unnamed.ThemedLabel;
import unnamed.DesignerFonts;
import unnamed.PanelStyler;
import unnamed.CustomizerPanel;
import unnamed.ThemedCheckBox;
import unnamed.SimpleTextListener;
import unnamed.TargetListener;
import unnamed.ZeroGPredicate;
import unnamed.GfxUtil;
import unnamed.ActionChooserDialog;

public class AExecFile extends ActionDashboard implements ActionListener, SimpleTextListener, TargetListener {

    // Fields
    public PropertyChangeSupport propertyChangeSupport = null;

    // Panel Components
    public ThemedLabel nameLabel, targetPathLabel, commandLineLabel;
    public ValidatedTextField nameField, targetPathField, commandLineField;
    public MultiLineLabel targetNote;
    public JZGButton chooseTargetButton;
    public ThemedCheckBox waitCheckBox, suppressWindowCheckBox;

    // Target Object that we know about already - FileAction that execute points to, if any
    public FileAction targetAction = null;

    public AExecFile() {
        super("Execute Target File");
        setFont(DesignerFonts.defaultFont);
        createComponents();
        layoutComponents();
        addListeners();
        PanelStyler.apply(super.panel);
    }

    private void createComponents() {
        this.nameLabel = new ThemedLabel("Name:");
        this.targetPathLabel = new ThemedLabel("Target Path:");
        this.commandLineLabel = new ThemedLabel("Command Line Args:");

        this.nameField = new ValidatedTextField();
        this.targetPathField = new ValidatedTextField();
        this.commandLineField = new ValidatedTextField();

        // The path can only change through Choose Target, which then refreshes this field through
        // setup.
        this.targetPathField.setEditable(false);
        this.targetNote = new MultiLineLabel("$EXECUTE_FILE_TARGET$ will be replaced during the install with the fully qualified name of the target.");

        this.chooseTargetButton = new JZGButton("Choose Target...");

        this.waitCheckBox = new ThemedCheckBox("Suspend installation until process completes.");
        this.suppressWindowCheckBox = new ThemedCheckBox("Suppress first window (Windows only).");
    }


    /**
     * Uses a three-column grid. The target path field and the Choose Target button share row 1.
     * The name field, the argument field and the note span columns 1 and 2, and the check boxes
     * span all three. The last empty label has weights 1,1 and takes the leftover space.
     */
    private void layoutComponents() {
        super.panel.addComponent(
                this.nameLabel,
                0, 0, 1, 1, GridBagConstraints.NONE,
                new Insets(5, 10, 0, 5),
                GridBagConstraints.WEST, 0, 0);
        super.panel.addComponent(
                this.nameField,
                1, 0, 2, 1, GridBagConstraints.HORIZONTAL,
                new Insets(5, 0, 0, 10),
                GridBagConstraints.WEST, 1, 0);
        super.panel.addComponent(
                this.targetPathLabel,
                0, 1, 1, 1, GridBagConstraints.NONE,
                new Insets(5, 10, 0, 5),
                GridBagConstraints.WEST, 0, 0);
        super.panel.addComponent(
                this.targetPathField,
                1, 1, 1, 1, GridBagConstraints.HORIZONTAL,
                new Insets(5, 0, 0, 5),
                GridBagConstraints.WEST, 1, 0);
        super.panel.addComponent(
                this.chooseTargetButton,
                2, 1, 1, 1, GridBagConstraints.NONE,
                new Insets(5, 0, 0, 10),
                GridBagConstraints.EAST, 0, 0);
        super.panel.addComponent(
                this.commandLineLabel,
                0, 2, 1, 1, GridBagConstraints.NONE,
                new Insets(5, 10, 0, 5),
                GridBagConstraints.WEST, 0, 0);
        super.panel.addComponent(
                this.commandLineField,
                1, 2, 2, 1, GridBagConstraints.HORIZONTAL,
                new Insets(5, 0, 0, 10),
                GridBagConstraints.WEST, 1, 0);
        super.panel.addComponent(
                this.targetNote,
                1, 3, 2, 1, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 10),
                GridBagConstraints.WEST, 1, 0);
        this.targetNote.inheritFontFromParent();
        super.panel.addComponent(
                this.waitCheckBox,
                0, 4, 3, 1, GridBagConstraints.HORIZONTAL,
                new Insets(5, 10, 0, 10),
                GridBagConstraints.WEST, 1, 0);
        super.panel.addComponent(
                this.suppressWindowCheckBox,
                0, 5, 3, 1, GridBagConstraints.HORIZONTAL,
                new Insets(0, 10, 0, 10),
                GridBagConstraints.WEST, 1, 0);
        super.panel.addComponent(
                new ThemedLabel(),
                0, 6, 0, GridBagConstraints.REMAINDER, GridBagConstraints.BOTH,
                new Insets(5, 5, 5, 5),
                GridBagConstraints.CENTER, 1, 1);
    }


    /**
     * On focus loss, setup reloads every field from the action. The shown text then matches what
     * the action holds; for example, an empty label brings the prompt text back into nameField.
     */
    private void addListeners() {
        this.nameField.addTextListener(this);
        this.nameField.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent event) {
                setup();
            }
        });
        this.commandLineField.addTextListener(this);
        this.commandLineField.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent event) {
                setup();
            }
        });
        this.chooseTargetButton.addActionListener(this);
        this.waitCheckBox.addActionListener(this);
        this.suppressWindowCheckBox.addActionListener(this);
    }


    /**
     * Called by the FileAction that setup registered this panel on.
     */
    public void targetChanged(TargetEvent event) {
        setup();                    // Update the fields that say what our target is.
    }


    /**
     * Reads the action through getAction() on every call, so it always shows the latest stored
     * values.
     */
    public void setup() {

        ExecFile execFile = (ExecFile) getAction();

        String label = execFile.getUserLabel();
        // An empty label is replaced by a prompt in the field only; the action itself keeps the
        // empty label.
        if ("".equals(label)) {
            label = "Please choose a target before naming this action";
        }
        this.nameField.setText(label);

        this.commandLineField.setText(execFile.getCommandLineArgs());

        this.waitCheckBox.setSelected(execFile.getWaitForProcess());
        this.suppressWindowCheckBox.setSelected(execFile.getSuppressConsoleWindow());

        FileAction action = execFile.getTargetAction();

        // Drops the old registration first. setup runs on every focus loss, so without this step
        // each call would add this panel to the target once more.
        if (this.targetAction != null) {
            this.targetAction.removeTargetListener(this);
            this.targetAction = null;
        }

        // A target counts only when its destination name is non-null and not blank. For example, a
        // destination of "  " trims to "" and shows "No target selected", and the panel stays
        // unregistered.
        if ((action != null)
                && (action.getDestinationName() != null)
                && !action.getDestinationName().trim().equals("")) {
            this.targetAction = action;
            this.targetAction.addTargetListener(this);
            this.targetPathField.setText(action.getClasspath());
        } else {
            this.targetPathField.setText("No target selected");
        }
    }


    /**
     * Sends the edited text as userLabel or commandLineArgs, with null as the old value. Only a
     * label change is followed by refresh().
     */
    public void textActionPerformed(ZGSimpleTextEvent event) {
        Component source = (Component) event.getSource();
        if (source == this.nameField) {
            CustomizerPanel.firePropertyChange(super.action, "userLabel", null,
                    this.nameField.getText());
            refresh();
        } else if (source == this.commandLineField) {
            CustomizerPanel.firePropertyChange(super.action, "commandLineArgs", null,
                    this.commandLineField.getText());
        }
    }


    /**
     * The button opens the chooser. The check boxes send their new state, which isSelected already
     * reflects when this runs.
     */
    public void actionPerformed(ActionEvent event) {
        Component source = (Component) event.getSource();
        if (source == this.chooseTargetButton) {
            chooseTarget();
        } else if (source == this.waitCheckBox) {
            CustomizerPanel.firePropertyChange(super.action, "waitForProcess", null,
                    new Boolean(this.waitCheckBox.isSelected()));
        } else if (source == suppressWindowCheckBox) {
            CustomizerPanel.firePropertyChange(super.action, "SuppressConsoleWindow", null,
                    new Boolean(this.suppressWindowCheckBox.isSelected()));
        }

    }


    /**
     * Lets the user pick the FileAction to execute. A null selection leaves the action unchanged.
     * After a new target is stored, refresh() runs and then setup, which shows the new path and
     * moves the target listener to the new FileAction.
     */
    private void chooseTarget() {

        // Here I create a filter that will return true for any FileAction, but not for ExecFile
        ZeroGPredicate filter = new ZeroGPredicate() {
            // ExecFile actions are excluded, so an ExecFile cannot pick itself or another ExecFile
            // as its target.
            public boolean test(Object obj) {
                return ((obj instanceof FileAction)
                        && !(obj instanceof ExecFile));
            }
        };

        // create the dialog.  GfxUtil.getParentFrame takes any awt
        //  component and returns its parent frame.
        ActionChooserDialog chooser = new ActionChooserDialog(GfxUtil.getParentFrame(this), getInstaller(), filter);
        chooser.setVisible(true);

        // Get the action returned, if one was chosen.
        FileAction selectedFileAction = (FileAction) chooser.getSelection();
        if (selectedFileAction != null) {
            CustomizerPanel.firePropertyChange(super.action, "targetAction", null,
                    selectedFileAction);
            refresh();
            setup();                // update the text fields for the new target
        }
    }


    // PropertyChangeSupport management methods.

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        // Listeners are stored only once propertyChangeSupport has been set; while it is null, the
        // call does nothing.
        if (this.propertyChangeSupport != null) {
            this.propertyChangeSupport.addPropertyChangeListener(listener);
        }
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        if (this.propertyChangeSupport != null) {
            this.propertyChangeSupport.removePropertyChangeListener(listener);
        }
    }

    public void propertyChange(PropertyChangeEvent e) {
    }
}

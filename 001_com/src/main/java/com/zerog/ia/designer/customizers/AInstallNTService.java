/*
 * Edits an InstallNTService action in the designer: which executable gets registered (a file that
 * another action installs, or a path already on the system), the service's long and short names,
 * and two start-up options. setup() pulls every value from the action. It runs again after a radio
 * click or a new target pick, and whenever the chosen file action reports a change through
 * targetChanged. Text edits arrive through textActionPerformed and clicks through actionPerformed;
 * both write back with CustomizerPanel.firePropertyChange rather than by calling setters on the
 * action.
 */
package com.zerog.ia.designer.customizers;



import unnamed.Spacer;
import com.zerog.ia.designer.swingutils.JZGButton;
import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;
import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.actions.CreateShortcut;
import com.zerog.ia.installer.actions.ExecFile;
import com.zerog.ia.installer.actions.ExpandFile;
import com.zerog.ia.installer.actions.InstallDirCont;
import com.zerog.ia.installer.actions.InstallDirectory;
import com.zerog.ia.installer.actions.InstallNTService;
import com.zerog.ia.installer.actions.InstallUninstaller;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.ButtonGroup;

import unnamed.CustomizerPanel;
import unnamed.ThemedCheckBox;
import unnamed.DesignerColors;
import unnamed.GfxUtil;
import unnamed.DesignerFonts;
import unnamed.ThemedLabel;
import unnamed.PanelStyler;
import unnamed.ThemedRadioButton;
import unnamed.ValidatedTextField;
import unnamed.SimpleTextListener;
import unnamed.ActionChooserDialog;
import unnamed.ZeroGPredicate;
import unnamed.TargetEvent;
import unnamed.TargetListener;

/**
 * DesignerFrame customizer for an InstallNTService action. setup() loads every control from the action,
 * and each edit is written back through a property-change call on target. The view is reloaded
 * wherever one control's state depends on another.
 */
public class AInstallNTService extends ActionDashboard implements ActionListener, SimpleTextListener, TargetListener {

    /**
     * Read-only display of the chosen file action's classpath, or a blue placeholder when no
     * usable target is set; only the chooser dialog changes it.
     */
    public ValidatedTextField targetPathField;
    /**
     * The file action this customizer is currently registered on as a TargetListener. It is kept
     * so that setup can unregister from the old target before registering on a new one.
     */
    public FileAction targetAction = null;
    /**
     * Path of an executable that already exists on the target system; it is used when the
     * "Existing Executable" radio is chosen.
     */
    public ValidatedTextField systemTargetField;
    public ValidatedTextField serviceNameField;
    public ValidatedTextField serviceShortNameField;
    public ThemedLabel serviceNameLabel;
    public ThemedLabel serviceShortNameLabel;
    public ThemedLabel executableLabel;
    public JZGButton chooseExecutableButton;
    public ThemedRadioButton installedExecutableRadio;
    public ThemedRadioButton existingExecutableRadio;
    public ThemedCheckBox startAutomaticallyCheckBox;
    public ThemedCheckBox allowGUICheckBox;
    public ButtonGroup executableGroup;
    /**
     * Stays null unless something assigns it, and while it is null the add and remove listener
     * methods do nothing.
     */
    public PropertyChangeSupport changeSupport = null;
    /**
     * Filled lazily from getObject() on the first click that reaches actionPerformed.
     */
    public InstallNTService installService;

    /**
     * The three steps must run in this order, because layout and listener registration both read
     * the fields that createComponents assigns; before that they are null.
     */
    public AInstallNTService() {
        super("Register NT Service");

        setFont(DesignerFonts.defaultFont);

        // Create UI Components
        createComponents();

        // Layout UI Components
        layoutComponents();

        // Add Listeners
        addListeners();

        // Styling is applied once, after every component has been added to the panel.
        PanelStyler.apply(this.panel);
    }

    private void createComponents() {
        // Selected Executable
        executableLabel = new ThemedLabel("Executable to Register as an NT service:");
        installedExecutableRadio = new ThemedRadioButton("Installed Executable:", false);
        existingExecutableRadio = new ThemedRadioButton("Existing Executable:", false);
        // The group makes the two radios mutually exclusive, which lets actionPerformed derive the
        // mode from installedExecutableRadio alone.
        executableGroup = new ButtonGroup();
        executableGroup.add(installedExecutableRadio);
        executableGroup.add(existingExecutableRadio);
        targetPathField = new ValidatedTextField();
        // Not editable because its value comes from choosing a file action, not from typing.
        targetPathField.setEditable(false);
        chooseExecutableButton = new JZGButton("Choose Executable...");
        systemTargetField = new ValidatedTextField();

        // Service name
        serviceNameLabel = new ThemedLabel("Service Name:");
        serviceNameField = new ValidatedTextField();

        // Service Short name
        serviceShortNameLabel = new ThemedLabel("Service Name (Short):");
        serviceShortNameField = new ValidatedTextField();

        // Start Automatically
        startAutomaticallyCheckBox = new ThemedCheckBox("Start service automatically");

        // Allow GUI
        allowGUICheckBox = new ThemedCheckBox("Allow service to show GUI");
    }

    /**
     * addComponent takes x, y, width, height, fill, insets, anchor, weightx, weighty, as the named
     * constants in AInstallPanelAction show. Width 0 is GridBagConstraints.REMAINDER.
     */
    private void layoutComponents() {
        // Grid row counter, bumped after each row, so a row can be inserted without renumbering
        // the rows below it.
        int row = 0;

        // Service names
        super.panel.addComponent(serviceNameLabel, 0, row, 1, 1, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), GridBagConstraints.WEST, 0, 0);
        super.panel.addComponent(serviceNameField, 1, row, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 10), GridBagConstraints.WEST, 1, 0);
        row++;

        super.panel.addComponent(serviceShortNameLabel, 0, row, 1, 1, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), GridBagConstraints.WEST, 0, 0);
        super.panel.addComponent(serviceShortNameField, 1, row, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 10), GridBagConstraints.WEST, 1, 0);
        row++;

        // Executable
        super.panel.addComponent(executableLabel, 0, row, 0, 1, GridBagConstraints.NONE, new Insets(20, 10, 0, 10), GridBagConstraints.WEST, 1, 0);
        row++;

        super.panel.addComponent(installedExecutableRadio, 0, row, 1, 1, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), GridBagConstraints.WEST, 0, 0);
        super.panel.addComponent(targetPathField, 1, row, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), GridBagConstraints.WEST, 1, 0);
        // The button closes the row with REMAINDER width. The path field to its left gets weightx
        // 1, so it takes the spare horizontal space.
        super.panel.addComponent(chooseExecutableButton, 2, row, 0, 1, GridBagConstraints.NONE, new Insets(5, 5, 0, 10), GridBagConstraints.EAST, 0, 0);
        row++;

        super.panel.addComponent(existingExecutableRadio, 0, row, 1, 1, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), GridBagConstraints.WEST, 0, 0);
        super.panel.addComponent(systemTargetField, 1, row, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 10), GridBagConstraints.WEST, 1, 0);
        row++;

        // Options
        super.panel.addComponent(startAutomaticallyCheckBox, 0, row, 0, 1, GridBagConstraints.NONE, new Insets(20, 10, 0, 10), GridBagConstraints.WEST, 1, 0);
        row++;

        super.panel.addComponent(allowGUICheckBox, 0, row, 0, 1, GridBagConstraints.NONE, new Insets(5, 10, 0, 10), GridBagConstraints.WEST, 1, 0);
        // The row index after this increment goes to the trailing Spacer. Its BOTH fill and
        // weights of 1,1 absorb the leftover height, so every row above stays packed at the top.
        row++;

        // Spacer takes up the remaining space
        super.panel.addComponent(new Spacer(), 0, row, 0, 0, GridBagConstraints.BOTH, new Insets(0, 10, 10, 10), GridBagConstraints.CENTER, 1, 1);
    }

    /**
     * targetPathField gets no listener because it is never edited by hand; its value is only set
     * through chooseTarget.
     */
    private void addListeners() {
        this.chooseExecutableButton.addActionListener((ActionListener) this);
        this.installedExecutableRadio.addActionListener((ActionListener) this);
        this.existingExecutableRadio.addActionListener((ActionListener) this);
        this.startAutomaticallyCheckBox.addActionListener((ActionListener) this);
        this.allowGUICheckBox.addActionListener((ActionListener) this);
        this.systemTargetField.addTextListener((SimpleTextListener) this);
        this.serviceNameField.addTextListener((SimpleTextListener) this);
        this.serviceShortNameField.addTextListener((SimpleTextListener) this);
    }

    /**
     * A change to the watched file action (for example its destination) reloads the whole view, so
     * the displayed classpath stays current.
     */
    public void targetChanged(TargetEvent e) {
        setup();
    }

    /**
     * Reloads every control from the action. It is safe to call repeatedly because the target
     * listener is unregistered before it is registered again.
     */
    public void setup() {
        InstallNTService action = (InstallNTService) getObject();
        // Pre-install actions can only register an existing executable
        if (GfxUtil.getParentTaskCustomizer(this) instanceof TPreActions) {
            // Under a pre-install task the installed-file option cannot apply, so the mode is
            // forced to "existing" in the action on every setup. This happens before the mode is
            // read below.
            CustomizerPanel.firePropertyChange(target, "useInstalledExecutable", null, new Boolean(false));
            this.installedExecutableRadio.setEnabled(false);
            this.chooseExecutableButton.setEnabled(false);
        }

        this.startAutomaticallyCheckBox.setSelected(action.getStartAutomatically());
        this.allowGUICheckBox.setSelected(action.getAllowGUI());

        // Each mode enables only its own inputs. Example: with true, the path field and chooser
        // button are enabled and the system path field is disabled; with false it is the other way
        // round.
        boolean useInstalledExecutable = action.getUseInstalledExecutable();
        this.installedExecutableRadio.setSelected(useInstalledExecutable);
        this.existingExecutableRadio.setSelected(!useInstalledExecutable);
        this.targetPathField.setEnabled(useInstalledExecutable);
        this.chooseExecutableButton.setEnabled(useInstalledExecutable);
        this.systemTargetField.setEnabled(!useInstalledExecutable);

        // Setup the target file (if any)
        FileAction target = action.getTargetAction();

        // Dropping the old registration first keeps repeated setup calls from stacking listeners
        // on the same or on a stale target.
        if (targetAction != null) {
            targetAction.removeTargetListener(this);
            targetAction = null;
        }

        // A target only counts once its destination name is non-blank after trimming; otherwise
        // the placeholder is shown and nothing is listened to.
        if (target != null && !target.getDestinationName().trim().equals("")) {
            targetAction = target;
            targetAction.addTargetListener(this);
            targetPathField.setText(target.getClasspath());
            targetPathField.setForeground(DesignerColors.getTextColor());
        } else {
            targetPathField.setText("No Target Selected");
            // Placeholders are drawn in blue, and real values in the normal text colour, so the
            // two can be told apart.
            targetPathField.setForeground(Color.blue);
        }

        String systemTarget = action.getSystemTargetFile();
        System.err.println("InstallNTService: action.getSystemTargetFile() = " + systemTarget);
        // Null and whitespace-only values both become "", so the placeholder check below covers
        // both cases.
        systemTarget = systemTarget == null ? "" : systemTarget.trim();
        systemTargetField.setText(systemTarget.equals("") ? "No Destination System Path Specified" : systemTarget);
        systemTargetField.setForeground(systemTarget.equals("") ? Color.blue : DesignerColors.getTextColor());

        String serviceName = action.getServiceName();
        System.err.println("InstallNTService: action.getServiceName() = " + serviceName);
        // Same null, trim and placeholder handling as the system path above, applied to the long
        // service name.
        serviceName = serviceName == null ? "" : serviceName.trim();
        serviceNameField.setText(serviceName.equals("") ? "No Service Name Specified" : serviceName);
        serviceNameField.setForeground(serviceName.equals("") ? Color.blue : DesignerColors.getTextColor());

        String serviceShortName = action.getServiceShortName();
        System.err.println("InstallNTService: action.getServiceShortName() = " + serviceShortName);
        serviceShortName = serviceShortName == null ? "" : serviceShortName.trim();
        serviceShortNameField.setText(serviceShortName.equals("") ? "No Service Short Name Specified" : serviceShortName);
        serviceShortNameField.setForeground(serviceShortName.equals("") ? Color.blue : DesignerColors.getTextColor());
    }

    /**
     * Typing into a field switches it from placeholder colour to normal text colour and stores the
     * text under the matching property name.
     */
    public void textActionPerformed(ZGSimpleTextEvent e) {
        Component source = (Component) e.getSource();
        if (source == systemTargetField) {
            systemTargetField.setForeground(DesignerColors.getTextColor());
            CustomizerPanel.firePropertyChange(target, "systemTargetFile", null, systemTargetField.getText());
        } else if (source == serviceNameField) {
            serviceNameField.setForeground(DesignerColors.getTextColor());
            CustomizerPanel.firePropertyChange(target, "serviceName", null, serviceNameField.getText());
            // Only the long name triggers refresh(), unlike the other two fields.
            refresh();
        } else if (source == serviceShortNameField) {
            serviceShortNameField.setForeground(DesignerColors.getTextColor());
            CustomizerPanel.firePropertyChange(target, "serviceShortName", null, serviceShortNameField.getText());
        }
    }

    /**
     * Radio clicks and target picks reload the view because they change which controls are
     * enabled. The checkboxes only store their new state.
     */
    public void actionPerformed(ActionEvent e) {
        Component source = (Component) e.getSource();
        if (installService == null) {
            installService = (InstallNTService) getObject();
        }
        if (source == chooseExecutableButton) {
            chooseTarget();
            setup();
        } else if (source == installedExecutableRadio || source == existingExecutableRadio) {
            // Both radios go through this one branch; because they share a ButtonGroup,
            // installedExecutableRadio.isSelected() alone gives the chosen mode.
            CustomizerPanel.firePropertyChange(target, "useInstalledExecutable", null, new Boolean(installedExecutableRadio.isSelected()));
            setup();
        } else if (source == startAutomaticallyCheckBox) {
            CustomizerPanel.firePropertyChange(target, "startAutomatically", null, new Boolean(startAutomaticallyCheckBox.isSelected()));
        } else if (source == allowGUICheckBox) {
            CustomizerPanel.firePropertyChange(target, "allowGUI", null, new Boolean(allowGUICheckBox.isSelected()));
        }
    }

    /**
     * Opens a modal chooser over the installer's actions, filtered by the predicate below, and
     * stores the chosen FileAction as targetAction.
     */
    private void chooseTarget() {
        ZeroGPredicate f = new ZeroGPredicate() {
                // Accepts file actions except executables, services, shortcuts,
                // uninstallers, directory contents and expanded archives
                public boolean test(Object o) {
                    return (o instanceof FileAction) && !(o instanceof ExecFile) && !(o instanceof InstallNTService) && !(o instanceof CreateShortcut) && !(o instanceof InstallUninstaller) && !(o instanceof InstallDirCont) && !(o instanceof ExpandFile);

                }

            };
        ActionChooserDialog asd = new ActionChooserDialog(GfxUtil.getParentFrame(this), getInstaller(), f);
        asd.setVisible(true);
        FileAction selection = (FileAction) asd.getSelection();
        // A cancelled dialog (null selection) changes nothing, and a selection that is an
        // InstallDirectory is also dropped here.
        if (selection != null && !(selection instanceof InstallDirectory)) {
            CustomizerPanel.firePropertyChange(target, "targetAction", null, selection);
            setup();
        }
    }

    /**
     * Registration happens only once changeSupport has been assigned.
     */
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

    public void propertyChange(PropertyChangeEvent evt) {
    }

}

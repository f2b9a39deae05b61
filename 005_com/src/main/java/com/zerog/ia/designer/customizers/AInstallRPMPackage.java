/*
 * Builds and drives the designer panel for an RPM/Debian package install action, letting the user
 * choose among three package sources: a file bundled at build time, a path resolved at install
 * time, or a package name installed from a repository. createComponents lays out the widgets
 * (calling createSubUI for the option checkboxes), and setup copies the action's stored values
 * into them. setup then calls setRepoTime, which clicks the stored source radio so that
 * actionPerformed sets which controls are enabled. Edits to text fields arrive in
 * textActionPerformed, and button and checkbox clicks arrive in actionPerformed; both write back
 * to the same InstallRPMPackage returned by getAction().
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.gui.JZGFileChooser;
import com.zerog.ia.designer.swingutils.JZGButton;
import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;
import com.zerog.ia.designer.util.ZGDesignTimePathManager;
import com.zerog.ia.installer.actions.InstallRPMPackage;
import com.zerog.util.IAResourceBundle;

import java.awt.Color;
import java.awt.FileDialog;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.regex.Pattern;

import javax.swing.ButtonGroup;

import unnamed.MessageColors;
import unnamed.GfxUtil;
import unnamed.DesignerFonts;
import unnamed.ThemedRadioButton;
import unnamed.ThemedCheckBox;
import unnamed.Spacer;
import unnamed.ThemedLabel;
import unnamed.ValidatedTextField;

public class AInstallRPMPackage extends AInstallNativePackage implements ActionListener {
    /**
     * Package option flags, each mirrored one-to-one onto a boolean of the action;
     * doNotUninstallCheckBox holds the inverse of getShouldUninstall().
     */
    public ThemedCheckBox relocatableCheckBox;
    public ThemedCheckBox ignoreDependenciesCheckBox;
    public ThemedCheckBox forceCheckBox;
    public ThemedCheckBox doNotUninstallCheckBox;

    /**
     * Source selectors sharing sourceGroup; their indices in the action's radioSelected value are
     * build time 0, install time 1 and repository 2.
     */
    public ThemedRadioButton buildTimeRadio;
    public ThemedRadioButton installTimeRadio;
    public ThemedRadioButton installRepoRadio;

    /**
     * Text for each source: the bundled file (read-only, filled by the chooser), the install-time
     * path and the repository package name.
     */
    public ValidatedTextField resourceField;
    public ValidatedTextField installTimeField;
    public ValidatedTextField installRepoField;

    /**
     * Optional custom repository file, active only while the repository source is chosen and
     * customRepoCheckBox is ticked.
     */
    public ValidatedTextField customRepoField;
    public ThemedCheckBox customRepoCheckBox;
    public JZGButton customRepoChooseButton;
    public ThemedLabel extensionWarningLabel;

    /**
     * Passes the localized display name for this customizer to the superclass.
     */
    public AInstallRPMPackage() {
        super(IAResourceBundle.getValue("Designer.Customizer.AInstallRPMPackage.visualName"));
    }

    /**
     * Creates every control, including the inherited chooseButton, indeterminate-dialog widgets
     * and sourceGroup, applies one font, registers this object as both action and text listener,
     * then places the rows on the grid from top to bottom.
     */
    @Override
    public void createComponents() {
        installTimeField = new ValidatedTextField();
        resourceField = new ValidatedTextField();
        installRepoField = new ValidatedTextField();
        indeterminateTextField = new ValidatedTextField();
        customRepoField = new ValidatedTextField();
        installTimeRadio = new ThemedRadioButton(IAResourceBundle.getValue("Designer.Customizer.AInstallNativePackage.installTime"));
        buildTimeRadio = new ThemedRadioButton(IAResourceBundle.getValue("Designer.Customizer.AInstallNativePackage.buildTime"));
        installRepoRadio = new ThemedRadioButton(IAResourceBundle.getValue("Designer.Customizer.AInstallNativePackage.installRepository"));
        chooseButton = new JZGButton(getChooseTitle());
        showIndeterminateCheckBox = new ThemedCheckBox(IAResourceBundle.getValue("Designer.Customizer.AInstallNativePackage.showIndeterminate"));
        doNotUninstallCheckBox = new ThemedCheckBox(IAResourceBundle.getValue("Designer.Customizer.AInstallNativePackage.doNotUninstall"));
        customRepoCheckBox = new ThemedCheckBox(IAResourceBundle.getValue("Designer.Customizer.AInstallNativePackage.customRepository"));
        customRepoChooseButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.AInstallNativePackage.customRepoChoose"));
        extensionWarningLabel = new ThemedLabel();
        // Adding the three radios to one ButtonGroup makes selecting one clear the others, which
        // the enabling logic in actionPerformed depends on.
        sourceGroup = new ButtonGroup();

        sourceGroup.add(installTimeRadio);
        sourceGroup.add(buildTimeRadio);
        sourceGroup.add(installRepoRadio);
        // These two fields can't be typed into; they change only through their choose buttons or
        // setup, so their text is always a chosen path or a placeholder.
        resourceField.setEditable(false);
        customRepoField.setEditable(false);


        installTimeField.setFont(DesignerFonts.defaultFont);
        resourceField.setFont(DesignerFonts.defaultFont);
        installRepoField.setFont(DesignerFonts.defaultFont);
        indeterminateTextField.setFont(DesignerFonts.defaultFont);
        customRepoField.setFont(DesignerFonts.defaultFont);
        customRepoChooseButton.setFont(DesignerFonts.defaultFont);
        installTimeRadio.setFont(DesignerFonts.defaultFont);
        buildTimeRadio.setFont(DesignerFonts.defaultFont);
        installRepoRadio.setFont(DesignerFonts.defaultFont);
        chooseButton.setFont(DesignerFonts.defaultFont);
        showIndeterminateCheckBox.setFont(DesignerFonts.defaultFont);
        doNotUninstallCheckBox.setFont(DesignerFonts.defaultFont);
        customRepoCheckBox.setFont(DesignerFonts.defaultFont);
        extensionWarningLabel.setFont(DesignerFonts.defaultFont);

        installTimeRadio.addActionListener(this);
        buildTimeRadio.addActionListener(this);
        installRepoRadio.addActionListener(this);
        chooseButton.addActionListener(this);
        showIndeterminateCheckBox.addActionListener(this);
        doNotUninstallCheckBox.addActionListener(this);
        customRepoCheckBox.addActionListener(this);
        customRepoChooseButton.addActionListener(this);

        // Text changes on any of these fields are routed to textActionPerformed, which decides by
        // the event source which action property to update.
        installTimeField.addTextListener(this);
        resourceField.addTextListener(this);
        installRepoField.addTextListener(this);
        indeterminateTextField.addTextListener(this);
        customRepoField.addTextListener(this);

        // Rows in order: bundled file with its chooser, install-time path, repository name, then
        // the custom repository file, whose checkbox is indented 22 pixels to sit under the
        // repository radio.
        int ySpot = 0;
        panel.add(buildTimeRadio, 0, ySpot, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), GridBagConstraints.WEST, 0, 0);
        panel.add(resourceField, 1, ySpot, -1, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), GridBagConstraints.WEST, 1, 0);
        panel.add(chooseButton, 3, ySpot, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), GridBagConstraints.WEST, 0, 0);
        ySpot++;
        panel.add(installTimeRadio, 0, ySpot, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), GridBagConstraints.WEST, 0, 0);
        panel.add(installTimeField, 1, ySpot, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), GridBagConstraints.WEST, 1, 0);

        ySpot++;
        panel.add(installRepoRadio, 0, ySpot, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), GridBagConstraints.WEST, 0, 0);
        panel.add(installRepoField, 1, ySpot, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), GridBagConstraints.WEST, 1, 0);

        ySpot++;
        panel.add(customRepoCheckBox, 0, ySpot, 1, 1, GridBagConstraints.NONE, new Insets(5, 22, 0, 5), GridBagConstraints.WEST, 0, 0);
        panel.add(customRepoField, 1, ySpot, -1, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), GridBagConstraints.WEST, 1, 0);
        panel.add(customRepoChooseButton, 3, ySpot, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), GridBagConstraints.WEST, 0, 0);
        ySpot++;

        // createSubUI returns the same ySpot it was given, so the do-not-uninstall checkbox lands
        // on the same row as the three option checkboxes, pushed right by its 265-pixel left
        // inset.
        ySpot = createSubUI(ySpot);
        panel.add(doNotUninstallCheckBox, 2, ySpot, 0, 1, GridBagConstraints.NONE, new Insets(5, 265, 0, 5), GridBagConstraints.WEST, 0, 0);
        ySpot++;
        panel.add(showIndeterminateCheckBox, 0, ySpot, 1, 1, GridBagConstraints.NONE, new Insets(8, 5, 0, 5), GridBagConstraints.WEST, 0, 0);
        panel.add(indeterminateTextField, 1, ySpot, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), GridBagConstraints.WEST, 1, 0);


        // Two increments leave one empty row before the extension warning label.
        ySpot++;
        ySpot++;
        panel.add(extensionWarningLabel, 0, ySpot, 0, 1, GridBagConstraints.NONE, new Insets(10, 27, 0, 5), GridBagConstraints.WEST, 0, 0);
        ySpot++;
        // The Spacer is the only component given BOTH fill and 1 for the last two arguments, so it
        // takes up the leftover space below the rows.
        panel.add(new Spacer(), 0, ySpot, 0, 0, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1, 1);
    }

    /**
     * Creates the relocatable, ignore-dependencies and force checkboxes, wires them to
     * actionPerformed and places all three on row ySpot without moving past it; the caller
     * increments the row.
     */
    @Override
    public int createSubUI(int ySpot) {
        relocatableCheckBox = new ThemedCheckBox(IAResourceBundle.getValue("Designer.Customizer.AInstallRPMPackage.relocateable"));
        ignoreDependenciesCheckBox = new ThemedCheckBox(IAResourceBundle.getValue("Designer.Customizer.AInstallRPMPackage.ignoreDependencies"));
        forceCheckBox = new ThemedCheckBox(IAResourceBundle.getValue("Designer.Customizer.AInstallRPMPackage.force"));
        relocatableCheckBox.setFont(DesignerFonts.defaultFont);
        ignoreDependenciesCheckBox.setFont(DesignerFonts.defaultFont);
        forceCheckBox.setFont(DesignerFonts.defaultFont);
        relocatableCheckBox.addActionListener(this);
        ignoreDependenciesCheckBox.addActionListener(this);
        forceCheckBox.addActionListener(this);


        relocatableCheckBox.setBackground(Color.red);
        panel.add(relocatableCheckBox, 0, ySpot, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), GridBagConstraints.NORTHWEST, 0, 0);
        panel.add(ignoreDependenciesCheckBox, 1, ySpot, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), GridBagConstraints.NORTHWEST, 0, 0);
        panel.add(forceCheckBox, 2, ySpot, 1, 1, GridBagConstraints.NONE, new Insets(5, 75, 0, 5), GridBagConstraints.NORTHWEST, 0, 0);
        return ySpot;
    }

    /**
     * Loads the action's stored state into the controls. Empty install-time, bundled-resource or
     * repository values show a localized placeholder in the error colour instead of blank text.
     * The source radio is clicked only after all fields are filled, because the click handlers
     * read field text to decide the relocatable state and the warning.
     */
    @Override
    public void setup() {
        InstallRPMPackage irpmp = (InstallRPMPackage) getAction();
        ZGDesignTimePathManager manager = (ZGDesignTimePathManager) ZGDesignTimePathManager.getInstance();
        // The stored path is compared and shown trimmed, so a value of only spaces counts as empty
        // and shows the placeholder.
        if (irpmp.getInstallTimeFile().trim().length() == 0) {
            installTimeField.setForeground(MessageColors.errorColor());
            installTimeField.setText(IAResourceBundle.getValue("Designer.Customizer.AInstallNativePackage.noPathSpecified"));
        } else {
            installTimeField.setForeground(MessageColors.normalColor());
            installTimeField.setText(irpmp.getInstallTimeFile().trim());
        }
        if (irpmp.getResource().length() == 0) {
            resourceField.setForeground(MessageColors.errorColor());
            resourceField.setText(getNoBundledFileText());
        } else {
            resourceField.setForeground(MessageColors.normalColor());
            // The stored resource is displayed through createPathBasedOnAccessPath, the same
            // conversion the chooser applies to a picked file.
            resourceField.setText(manager.createPathBasedOnAccessPath(irpmp.getResource()));
        }
        relocatableCheckBox.setSelected(irpmp.getRelocatable());
        ignoreDependenciesCheckBox.setSelected(irpmp.getIgnoreDependencies());
        forceCheckBox.setSelected(irpmp.getForce());
        customRepoCheckBox.setSelected(irpmp.getCustomRepo());
        // Set untrimmed here; when a repository package is stored, the trimmed value below
        // replaces it.
        customRepoField.setText(irpmp.getCustomRepoFile());

        extensionWarningLabel.setForeground(MessageColors.errorColor());
        extensionWarningLabel.setVisible(false);

        if (irpmp.getInstallRepoFile().trim().length() == 0) {
            installRepoField.setForeground(MessageColors.errorColor());
            installRepoField.setText(IAResourceBundle.getValue("Designer.Customizer.AInstallNativePackage.noPackageSpecified"));
        } else {
            installRepoField.setForeground(MessageColors.normalColor());
            installRepoField.setText(irpmp.getInstallRepoFile().trim());
            customRepoField.setForeground(MessageColors.normalColor());
            customRepoField.setText(irpmp.getCustomRepoFile().trim());

        }



        // doClick fires actionPerformed for the matching radio, which also records radioSelected
        // again through propertyChange; values other than 0, 1 and 2 click nothing and leave every
        // control's enabled state as created.
        setRepoTime(irpmp.getRadioSelected());
        indeterminateTextField.setText(irpmp.getIndeterminateDialogText());
        indeterminateTextField.setEnabled(irpmp.getShowIndeterminateDialog());
        showIndeterminateCheckBox.setSelected(irpmp.getShowIndeterminateDialog());

        // The checkbox means "do not uninstall", so its state is the negation of the stored flag.
        doNotUninstallCheckBox.setSelected(!irpmp.getShouldUninstall());
    }

    /**
     * Pushes text edits into the action. Each source field records its value and, when empty or
     * equal to its placeholder, records an empty string instead. Editing a source field also marks
     * that source as chosen in the action, and the file's extension switches the relocatable
     * option on or off.
     */
    @Override
    public void textActionPerformed(ZGSimpleTextEvent textEvent) {
        super.textActionPerformed(textEvent);
        InstallRPMPackage irpmp = (InstallRPMPackage) getAction();
        ZGDesignTimePathManager manager;
        Object originator = textEvent.getSource();
        // Hidden on every text event; only the install-time branch below turns it back on, so the
        // warning reflects just the latest install-time edit.
        extensionWarningLabel.setVisible(false);

        if (originator == resourceField) {
            // The placeholder is compared without regard to case; when it is found, both resource
            // name and path are cleared and the placeholder is shown again in the error colour.
            if (resourceField.getText().equalsIgnoreCase(getNoBundledFileText())) {
                propertyChange(irpmp, "resourceName", irpmp.getResourceName(), "", true);
                propertyChange(irpmp, "resourcePath", irpmp.getResourcePath(), "", true);
                resourceField.setForeground(MessageColors.errorColor());
                resourceField.setText(getNoBundledFileText());
            } else {
                irpmp.setRadioSelected(0);
                irpmp.setIsBundled(true);
                manager = (ZGDesignTimePathManager) ZGDesignTimePathManager.getInstance();
                // After substitution the path is split by File: for example /pkgs/app.rpm stores
                // resourceName app.rpm and resourcePath /pkgs.
                File file = new File(manager.getSubstitutedFilePath(resourceField.getText()));
                propertyChange(irpmp, "resourceName", irpmp.getResourceName(), file.getName());
                propertyChange(irpmp, "resourcePath", irpmp.getResourcePath(), file.getParent());
                resourceField.setForeground(MessageColors.normalColor());
            }
            // A .deb package can't be relocated, so the checkbox is disabled, cleared and false is
            // written to the action; .rpm re-enables it. endsWith is case-sensitive, so a name
            // like APP.RPM matches neither test and leaves the checkbox unchanged.
            if (resourceField.getText().endsWith(".deb")) {
                relocatableCheckBox.setEnabled(false);
                relocatableCheckBox.setSelected(false);
                irpmp.setRelocatable(relocatableCheckBox.isSelected());
            }
            if (resourceField.getText().endsWith(".rpm")) {
                relocatableCheckBox.setEnabled(true);
            }
        }

        if (originator == installTimeField) {
            irpmp.setRadioSelected(1);
            irpmp.setIsBundled(false);
            // The trimmed text is recorded first; if it turns out empty or the placeholder, the
            // second call below overwrites it with an empty string.
            propertyChange(irpmp, "installTimeFile", irpmp.getInstallTimeFile(), installTimeField.getText().trim());
            if (installTimeField.getText().trim().length() == 0 || installTimeField.getText().equalsIgnoreCase(IAResourceBundle.getValue("Designer.Customizer.AInstallNativePackage.noPathSpecified"))) {
                // The placeholder is put back only when the field lacks focus, so text the user is
                // still typing is never replaced mid-edit.
                if (!installTimeField.hasFocus()) {
                    installTimeField.setForeground(MessageColors.errorColor());
                    installTimeField.setText(IAResourceBundle.getValue("Designer.Customizer.AInstallNativePackage.noPathSpecified"));
                }
                propertyChange(irpmp, "installTimeFile", irpmp.getInstallTimeFile(), "", true);
            } else {
                installTimeField.setForeground(MessageColors.normalColor());
            }
            updateExtensionWarning();

            if (installTimeField.getText().endsWith(".deb")) {
                relocatableCheckBox.setEnabled(false);
                relocatableCheckBox.setSelected(false);
                irpmp.setRelocatable(relocatableCheckBox.isSelected());
            }
            if (installTimeField.getText().endsWith(".rpm")) {
                relocatableCheckBox.setEnabled(true);
            }
        }

        if (originator == installRepoField) {
            irpmp.setRadioSelected(2);
            propertyChange(irpmp, "installRepoFile", irpmp.getInstallRepoFile(), installRepoField.getText().trim());
            // Same pattern as the install-time field: a blank name or the placeholder (any case)
            // is stored as an empty string, and the placeholder is reshown only when the field is
            // not focused.
            if (installRepoField.getText().trim().length() == 0 || installRepoField.getText().equalsIgnoreCase(IAResourceBundle.getValue("Designer.Customizer.AInstallNativePackage.noPackageSpecified"))) {
                if (!installRepoField.hasFocus()) {
                    installRepoField.setForeground(MessageColors.errorColor());
                    installRepoField.setText(IAResourceBundle.getValue("Designer.Customizer.AInstallNativePackage.noPackageSpecified"));
                }
                propertyChange(irpmp, "installRepoFile", irpmp.getInstallRepoFile(), "", true);
            } else {
                installRepoField.setForeground(MessageColors.normalColor());
            }

        }

        if (originator == customRepoField) {
            // Stored trimmed, with no placeholder or emptiness check.
            propertyChange(irpmp, "customRepoFile", irpmp.getCustomRepoFile(), customRepoField.getText().trim());
        }

    }

    /**
     * Handles clicks. The three option checkboxes write their state and return at once. A source
     * radio enables only that source's controls, restores the option checkboxes from the action
     * (or forces them off for a repository) and records radioSelected. Choose buttons open file
     * dialogs, and the remaining checkboxes write their flags.
     */
    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        Object originator = actionEvent.getSource();
        InstallRPMPackage irpmp = (InstallRPMPackage) getAction();
        if (originator == relocatableCheckBox) {
            irpmp.setRelocatable(relocatableCheckBox.isSelected());
            return;
        }
        if (originator == ignoreDependenciesCheckBox) {
            irpmp.setIgnoreDependencies(ignoreDependenciesCheckBox.isSelected());
            return;
        }
        if (originator == forceCheckBox) {
            irpmp.setForce(forceCheckBox.isSelected());
            return;
        }



        // Install-time source: the bundled-file and repository controls are disabled, the three
        // options come back from the action, and the path shows the error colour when it is the
        // placeholder or the stored value is blank.
        if (actionEvent.getSource() == installTimeRadio) {
            resourceField.setEnabled(false);
            chooseButton.setEnabled(false);
            installRepoField.setEnabled(false);
            customRepoCheckBox.setEnabled(false);
            customRepoField.setEnabled(false);
            customRepoChooseButton.setEnabled(false);
            extensionWarningLabel.setVisible(false);
            relocatableCheckBox.setEnabled(true);
            ignoreDependenciesCheckBox.setEnabled(true);
            forceCheckBox.setEnabled(true);
            relocatableCheckBox.setSelected(irpmp.getRelocatable());
            ignoreDependenciesCheckBox.setSelected(irpmp.getIgnoreDependencies());
            forceCheckBox.setSelected(irpmp.getForce());

            installTimeField.setEnabled(true);
            installTimeField.setForeground(installTimeField.getText().equalsIgnoreCase(IAResourceBundle.getValue("Designer.Customizer.AInstallNativePackage.noPathSpecified")) ||
                irpmp.getInstallTimeFile().trim().length() == 0 ? MessageColors.errorColor() : MessageColors.normalColor());
            // The old radio index is passed with the new one, 1, so the change goes through
            // propertyChange rather than a direct setter.
            propertyChange(irpmp, "radioSelected", new Integer(irpmp.getRadioSelected()), Integer.valueOf(1));
            // Same .deb/.rpm rule as in textActionPerformed, applied to the current path so the
            // checkbox matches it right after switching source.
            if (installTimeField.getText().endsWith(".deb")) {
                relocatableCheckBox.setEnabled(false);
                relocatableCheckBox.setSelected(false);
                irpmp.setRelocatable(relocatableCheckBox.isSelected());
            }
            if (installTimeField.getText().endsWith(".rpm")) {
                relocatableCheckBox.setEnabled(true);
            }
            updateExtensionWarning();

        }

        // Build-time source: the bundled file and its chooser are enabled and radioSelected
        // becomes 0.
        if (actionEvent.getSource() == buildTimeRadio) {
            installTimeField.setEnabled(false);
            installRepoField.setEnabled(false);
            customRepoCheckBox.setEnabled(false);
            customRepoField.setEnabled(false);
            customRepoChooseButton.setEnabled(false);
            extensionWarningLabel.setVisible(false);
            relocatableCheckBox.setEnabled(true);
            ignoreDependenciesCheckBox.setEnabled(true);
            forceCheckBox.setEnabled(true);
            relocatableCheckBox.setSelected(irpmp.getRelocatable());
            ignoreDependenciesCheckBox.setSelected(irpmp.getIgnoreDependencies());
            forceCheckBox.setSelected(irpmp.getForce());




            resourceField.setEnabled(true);
            // The error colour is used when the first comparison matches or when no resource is
            // stored in the action.
            resourceField.setForeground(installTimeField.getText().equalsIgnoreCase(getNoBundledFileText()) ||
                irpmp.getResource().length() == 0 ? MessageColors.errorColor() : MessageColors.normalColor());
            chooseButton.setEnabled(true);
            propertyChange(irpmp, "radioSelected", new Integer(irpmp.getRadioSelected()), Integer.valueOf(0));
            if (resourceField.getText().endsWith(".deb")) {
                relocatableCheckBox.setEnabled(false);
                relocatableCheckBox.setSelected(false);
                irpmp.setRelocatable(relocatableCheckBox.isSelected());
            }
            if (resourceField.getText().endsWith(".rpm")) {
                relocatableCheckBox.setEnabled(true);
            }


        }

        // Repository source: relocate, ignore-dependencies and force are all disabled, cleared and
        // written to the action as false, so picking a repository discards those choices.
        if (actionEvent.getSource() == installRepoRadio) {
            installTimeField.setEnabled(false);
            resourceField.setEnabled(false);
            chooseButton.setEnabled(false);
            installRepoField.setEnabled(true);
            customRepoCheckBox.setEnabled(true);
            customRepoChooseButton.setEnabled(false);
            relocatableCheckBox.setEnabled(false);
            ignoreDependenciesCheckBox.setEnabled(false);
            forceCheckBox.setEnabled(false);
            relocatableCheckBox.setSelected(false);
            ignoreDependenciesCheckBox.setSelected(false);
            forceCheckBox.setSelected(false);
            irpmp.setRelocatable(relocatableCheckBox.isSelected());
            irpmp.setIgnoreDependencies(ignoreDependenciesCheckBox.isSelected());
            irpmp.setForce(forceCheckBox.isSelected());
            // The custom file field and its button are enabled only when the custom checkbox is
            // already ticked; otherwise they keep the disabled state the other branches gave them.
            if (customRepoCheckBox.isSelected()) {
                customRepoField.setEnabled(customRepoCheckBox.isSelected());
                customRepoChooseButton.setEnabled(customRepoCheckBox.isSelected());
            }

            installRepoField.setForeground(installRepoField.getText().equalsIgnoreCase(IAResourceBundle.getValue("Designer.Customizer.AInstallNativePackage.noPackageSpecified")) ||
                irpmp.getInstallRepoFile().trim().length() == 0 ? MessageColors.errorColor() : MessageColors.normalColor());
            propertyChange(irpmp, "radioSelected", new Integer(irpmp.getRadioSelected()), Integer.valueOf(2));
            extensionWarningLabel.setVisible(false);

        }

        // Lets the user pick an .rpm or .deb file; with the accept-all filter turned off and the
        // first filter preselected, only those extensions are offered.
        if (actionEvent.getSource() == chooseButton) {
            JZGFileChooser chooser = new JZGFileChooser(getChooseTitle(), FileDialog.LOAD);
            chooser.setApproveButtonText(IAResourceBundle.getValue("Designer.Customizer.AInstallNativePackage.chooseBttn"));
            chooser.addExtensionFilter(new String[]{".rpm", ".deb"},
                IAResourceBundle.getValue("Designer.Customizer.AInstallRPMPackage.packageFile"));
            chooser.setAcceptAllFileFilterUsed(false);
            chooser.setFileFilter(chooser.getChoosableFileFilters()[0]);
            chooser.showDialog(GfxUtil.getParentFrame(this));
            if (chooser.getFile() != null) {
                // The directory and file name are joined as returned, then converted by
                // createPathBasedOnAccessPath before display.
                String path = chooser.getDirectory() + chooser.getFile();
                ZGDesignTimePathManager pathManager = (ZGDesignTimePathManager) ZGDesignTimePathManager.getInstance();
                path = pathManager.createPathBasedOnAccessPath(path);
                resourceField.setText(path);
            }
            // Runs even when the dialog is cancelled, so the current field text is re-processed
            // and written to the action again.
            textActionPerformed(new ZGSimpleTextEvent(resourceField));
            updateParentView();



        }

        // Same flow as the package chooser, limited to .list and .repo files, and the result goes
        // to the custom repository field.
        if (actionEvent.getSource() == customRepoChooseButton) {
            JZGFileChooser chooser = new JZGFileChooser(IAResourceBundle.getValue("Designer.Customizer.AInstallNativePackage.customRepoChoose"), FileDialog.LOAD);
            chooser.setApproveButtonText(IAResourceBundle.getValue("Designer.Customizer.AInstallNativePackage.chooseBttn"));
            chooser.addExtensionFilter(new String[]{".list", ".repo"},
                IAResourceBundle.getValue("Designer.Customizer.AInstallRPMPackage.repositoryFile"));
            chooser.setAcceptAllFileFilterUsed(false);
            chooser.setFileFilter(chooser.getChoosableFileFilters()[0]);
            chooser.showDialog(GfxUtil.getParentFrame(this));
            if (chooser.getFile() != null) {
                String path = chooser.getDirectory() + chooser.getFile();
                ZGDesignTimePathManager pathManager = (ZGDesignTimePathManager) ZGDesignTimePathManager.getInstance();
                path = pathManager.createPathBasedOnAccessPath(path);
                customRepoField.setText(path);
            }
            textActionPerformed(new ZGSimpleTextEvent(customRepoField));
            updateParentView();

        }

        // The message field can be edited only while the indeterminate-dialog option is ticked.
        if (actionEvent.getSource() == showIndeterminateCheckBox) {
            irpmp.setShowIndeterminateDialog(showIndeterminateCheckBox.isSelected());
            indeterminateTextField.setEnabled(showIndeterminateCheckBox.isSelected());
        }

        if (actionEvent.getSource() == doNotUninstallCheckBox) {
            irpmp.setShouldUninstall(!doNotUninstallCheckBox.isSelected());
        }

        // Stores the flag and enables or disables the custom file field and its button together
        // with it.
        if (originator == customRepoCheckBox) {
            irpmp.setCustomRepo(customRepoCheckBox.isSelected());
            customRepoField.setEnabled(customRepoCheckBox.isSelected());
            customRepoChooseButton.setEnabled(customRepoCheckBox.isSelected());
        }
    }

    /**
     * Placeholder shown in the bundled-file field when no file is chosen; textActionPerformed
     * compares against this same text.
     */
    @Override
    public String getNoBundledFileText() {
        return IAResourceBundle.getValue("Designer.Customizer.AInstallRPMPackage.noBundledFileSelected");
    }

    @Override
    public String getChooseTitle() {
        return IAResourceBundle.getValue("Designer.Customizer.AInstallRPMPackage.chooseTitle");
    }

    /**
     * Maps a stored index to a radio click: 0 build time, 1 install time, 2 repository. Because
     * doClick runs actionPerformed, calling this both selects the radio and applies the matching
     * enabled states; any other value does nothing.
     */
    public void setRepoTime(int newtime) {
        if (newtime == 0) {
            buildTimeRadio.doClick();
        } else if (newtime == 1) {
            installTimeRadio.doClick();
        } else if (newtime == 2) {
            installRepoRadio.doClick();
        }
    }

    // Warns unless the install-time path ends in .rpm/.deb or contains a $...$ or @...@ variable.
    private void updateExtensionWarning() {
        // Pattern.matches must match the whole string, so each pattern needs two of its delimiter
        // anywhere in the text. For example $PKG_DIR$/app and /opt/@name@.pkg pass, while
        // /opt/app.tar and /opt/app.RPM (case-sensitive test) show the warning.
        String path =  installTimeField.getText();
        if (    !((path.endsWith(".rpm")) || (path.endsWith(".deb")))
            &&  !Pattern.matches(".*\\$.*\\$.*", path)
            && !Pattern.matches(".*\\@.*\\@.*", path)) {
            extensionWarningLabel.setVisible(true);
            extensionWarningLabel.setText(IAResourceBundle.getValue("Designer.Customizer.AInstallRPMPackage.invalidExtension"));

        } else {
            extensionWarningLabel.setVisible(false);
        }
    }
}

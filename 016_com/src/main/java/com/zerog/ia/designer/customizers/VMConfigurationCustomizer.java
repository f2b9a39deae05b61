/*
 * Edits the single virtual machine of an appliance build configuration in a Swing form: name,
 * version and UUID fields, an OS combo box, a baseline VM combo box, and six tabbed sub-panels.
 * createUI must run before setup, because setup and refreshingVMTab use the sub-panels and combo
 * boxes it builds. setup loads a configuration with both suppress flags raised, fills the OS and
 * baseline lists through refreshingVMTab, then refreshes every tab. After that, typing writes into
 * the first child VM and marks the installer dirty. Combo box and button actions write the OS,
 * baseline path and UUID into buildAppliance.currentApplianceConfiguration.
 */
package com.zerog.ia.designer.customizers;

import com.mirebex.ia.vapp.baselinevm.BaselineVM;
import com.mirebex.ia.vapp.datastructures.VirtualAppliance;
import com.mirebex.ia.vapp.datastructures.VirtualMachine;
import com.mirebex.ia.vapp.datastructures.enums.JeOS;
import com.mirebex.ia.vapp.datastructures.interfaces.VirtualMachineEntity;
import com.mirebex.ia.vapp.managers.BaselineVMManager;
import com.zerog.ia.designer.build.ApplianceBuildConfiguration;
import com.zerog.ia.designer.update.UpdateFacade;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.util.ZGPathManager;
import com.zerog.ia.auto.project.UUID;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import unnamed.InstanceRegistry;
import com.zerog.ia.designer.swingutils.JZGButton;
import unnamed.ThemedComboBox;
import unnamed.ThemedLabel;
import unnamed.GridBagPanel;
import javax.swing.JTabbedPane;
import unnamed.ValidatedTextField;
import unnamed.DesignerFonts;

/**
 * Serves as its own ActionListener for the button and both combo boxes, and as its own
 * DocumentListener for the three text fields, so each handler tells sources apart by comparing
 * identities.
 */
public class VMConfigurationCustomizer extends GridBagPanel
        implements ActionListener, DocumentListener {
    /**
     * Stays null if the constructor receives null; refreshPanels and every handler dereference it,
     * so a non-null appliance is a precondition for using the panel.
     */
    private TBuildAppliance buildAppliance;
    private ThemedLabel buildConfigLabel;
    private ThemedLabel vmNameLabel;
    private ValidatedTextField vmNameField;
    private ThemedLabel vmVersionLabel;
    private ValidatedTextField vmVersionField;
    private ThemedLabel uuidLabel;
    private ValidatedTextField uuidField;
    private JZGButton generateUuidButton;
    private ThemedLabel osLabel;
    private ThemedComboBox osComboBox;
    private ThemedLabel baselineVMLabel;
    private ThemedComboBox baselineVMComboBox;
    private ApplianceGeneralInfo generalInfoPanel;
    private ApplianceHardwareInfo hardwareInfoPanel;
    private ApplianceScriptInfo scriptInfoPanel;
    private ApplianceInstallersInfo installersInfoPanel;
    private ApplianceOSPackagesInfo osPackagesInfoPanel;
    private ApplianceAdvancedSettings advancedSettingsPanel;
    private JTabbedPane tabbedPane;
    /**
     * Null until setup receives a non-null installer; updateMachineFromField ignores all edits
     * while it is null.
     */
    private Installer installer;
    /**
     * Raised while setup and refreshingVMTab refill widgets, so actionPerformed ignores combo box
     * events fired by those programmatic changes; document events are not gated by it.
     */
    private boolean suppressEvents = false;
    /**
     * Separate guard for the baseline combo box alone; it stays raised for the whole of setup,
     * whereas suppressEvents is cleared inside refreshingVMTab before setup finishes.
     */
    private boolean suppressBaselineEvents = false;

    /**
     * A null appliance returns early and leaves buildAppliance null; no widgets are built here,
     * since createUI does that.
     */
    public VMConfigurationCustomizer(TBuildAppliance appliance) {
        if (appliance == null) return;
        this.buildAppliance = appliance;
    }

    /**
     * Builds every widget, then lays them out, which also creates the tab panels, and only then
     * attaches listeners, so none of these listeners sees the initial construction.
     */
    public void createUI() {

        this.buildConfigLabel =
                new ThemedLabel(
                        IAResourceBundle
                                .getValue("Designer.Customizer.BuildConfigurations.BuildApplianceView.lbl.selectApplianceBuildConfiguration"));
        this.vmNameLabel =
                new ThemedLabel(
                        IAResourceBundle
                                .getValue("Designer.Customizer.TBuildAppliance.tab.generalInfo.VMName"));
        this.vmNameField = new ValidatedTextField();

        this.vmVersionLabel =
                new ThemedLabel(
                        IAResourceBundle
                                .getValue("Designer.Customizer.TBuildAppliance.tab.generalInfo.VMversion"));
        this.vmVersionField = new ValidatedTextField();

        this.uuidLabel =
                new ThemedLabel(
                        IAResourceBundle
                                .getValue("Designer.Customizer.TBuildAppliance.tab.generalInfo.UUID"));
        this.uuidField = new ValidatedTextField();
        this.generateUuidButton =
                new JZGButton(
                        IAResourceBundle
                                .getValue("Designer.Customizer.TBuildAppliance.tab.generalInfo.generateUUID"));

        this.osLabel =
                new ThemedLabel(IAResourceBundle
                        .getValue("Designer.Customizer.TBuildAppliance.OS"));
        this.osComboBox = new ThemedComboBox();
        this.baselineVMLabel =
                new ThemedLabel(
                        IAResourceBundle
                                .getValue("Designer.Customizer.TBuildAppliance.baselineVM"));
        this.baselineVMComboBox = new ThemedComboBox();
        this.tabbedPane = new JTabbedPane();
        this.tabbedPane.setFont(DesignerFonts.defaultFont);
        // When ZGUtil.MACOSX is set the tab pane is made transparent; otherwise it copies this
        // panel's background.
        if (ZGUtil.MACOSX) {
            this.tabbedPane.setOpaque(false);
        } else {
            this.tabbedPane.setBackground(this.getBackground());
        }
        // layoutComponents calls createTabs, so the tab panels exist before the listeners that
        // refresh them are attached.
        this.layoutComponents();
        this.addListeners();
        InstanceRegistry.register(this);
    }


    /**
     * Sends the three text documents to updateMachineFromField and the button and both combo boxes
     * to actionPerformed; a tab switch logs an event and then refreshes all tabs.
     */
    private void addListeners() {
        this.vmNameField.getDocument().addDocumentListener(this);
        this.vmVersionField.getDocument().addDocumentListener(this);
        this.uuidField.getDocument().addDocumentListener(this);
        this.generateUuidButton.addActionListener(this);
        this.osComboBox.addActionListener(this);
        this.baselineVMComboBox.addActionListener(this);
        tabbedPane.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                /* Open CEIP transaction record */
                try {
                    // Logging sits in a catch-all, so a failure there still lets the tabs refresh
                    // below.
                    UpdateFacade
                            .getInstance()
                            .logTransactionIfCEIP_enabled(
                                    "Task Customizer",
                                    "Tab Changed",
                                    new Integer(1),
                                    getTabbedPane(VMConfigurationCustomizer.this).getSelectedComponent()
                                            .getClass().getName());
                } catch (Exception ex) {
                }
                // Each tab is re-read from the appliance's current installer on every switch of
                // the selected tab.
                VMConfigurationCustomizer.this.refreshPanels();
            }
        });
    }

    /**
     * Four-column grid: name and version on row 0, UUID and its button on row 1, the OS and
     * baseline combo boxes on row 2, the tab pane on row 3 and a filler label on row 4.
     */
    private void layoutComponents() {
        int rowIndex = 0;
        this.setLayout(new GridBagLayout());

        this.add(this.vmNameLabel, 0, rowIndex, 1, 1,
                GridBagConstraints.NONE, new Insets(15, 5, 5, 5),
                GridBagConstraints.WEST, 0D, 0D);
        this.add(this.vmNameField, 1, rowIndex, 1, 1,
                GridBagConstraints.HORIZONTAL, new Insets(15, 5, 5, 25),
                GridBagConstraints.WEST, 1D, 0D);

        // In the argument position where the tab pane passes GridBagConstraints.REMAINDER, -1 here
        // and 0 on the next call are the values of RELATIVE and REMAINDER.
        this.add(this.vmVersionLabel, 2, rowIndex, -1, 1,
                GridBagConstraints.NONE,
                new Insets(15, 45, 5, 5), GridBagConstraints.WEST, 0D, 0D);

        this.add(this.vmVersionField, 3, rowIndex, 0, 1,
                GridBagConstraints.HORIZONTAL, new Insets(15, 5, 5, 5),
                GridBagConstraints.WEST, 1D, 0D);

        rowIndex++;
        this.add(this.uuidLabel, 0, rowIndex, 1, 1,
                GridBagConstraints.NONE, new Insets(5, 5, 5, 5),
                GridBagConstraints.WEST, 0D, 0D);
        // The UUID field spans two columns, so the generate button lands in column 3 beneath the
        // version field.
        this.add(this.uuidField, 1, rowIndex, 2, 1,
                GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5),
                GridBagConstraints.WEST, 1D, 0D);
        this.add(this.generateUuidButton, 3, rowIndex, 1, 1,
                GridBagConstraints.NONE, new Insets(5, 5, 5, 5),
                GridBagConstraints.WEST, 0D, 0D);

        rowIndex++;
        this.add(this.osLabel, 0, rowIndex, 1, 1,
                GridBagConstraints.NONE, new Insets(5, 5, 0, 10),
                GridBagConstraints.WEST, 0D, 0D);

        // Both combo boxes get weight .5, so they share any extra width equally.
        this.add(this.osComboBox, 1, rowIndex, 1, 1,
                GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 10),
                GridBagConstraints.WEST, .5, 0D);

        this.add(this.baselineVMLabel, 2, rowIndex, 1, 1,
                GridBagConstraints.NONE, new Insets(5, 5, 0, 10),
                GridBagConstraints.WEST, 0D, 0D);

        this.add(this.baselineVMComboBox, 3, rowIndex, 1, 1,
                GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 10),
                GridBagConstraints.WEST, .5, 0D);

        rowIndex++;

        this.createTabs();
        // The tab pane is created just before it is added, and it gets zero weights; the filler
        // label below takes the spare space.
        this.add(this.tabbedPane, 0, rowIndex, GridBagConstraints.REMAINDER, 0,
                GridBagConstraints.BOTH, new Insets(30, 5, 0, 10), GridBagConstraints.NORTHWEST, 0D, 0D);
        rowIndex++;

        // Filler with weights 1 and 1 absorbs all leftover space, which keeps the rows above
        // packed toward the top left.
        final JLabel label = new JLabel();
        this.add(label, 0, rowIndex, 0, 0,
                GridBagConstraints.BOTH, new Insets(0, 5, 0, 10),
                GridBagConstraints.NORTHWEST, 1D, 1D);

    }

    /**
     * Loads a configuration into the form. A null installer returns before anything changes, and a
     * null configuration only refreshes the tabs. createUI must already have run, because this
     * uses hardwareInfoPanel and the combo boxes.
     */
    public void setup(final Installer installer,
                      final ApplianceBuildConfiguration appConfiguration) {
        if (installer == null) return;
        // Both flags go up before any setText or combo refill, so actionPerformed does not treat
        // those changes as user actions.
        this.suppressEvents = true;
        this.suppressBaselineEvents = true;
        this.installer = installer;
        if (appConfiguration != null) {
            // Assumes the appliance has at least one child VM and shows only the first one.
            VirtualMachine vm =
                    (VirtualMachine) appConfiguration.getApplianceSettings()
                            .getAllChildVirtualMachinesInAppliance().get(0);
            // A null name, version or UUID is shown as an empty field.
            this.vmNameField.setText(vm.getName() == null ? "" : "" + vm.getName());
            this.vmVersionField.setText(vm.getVirtualMachineVersion() == null ? "" : "" + vm.getVirtualMachineVersion());
            this.uuidField.setText(vm.getVirtualMachineUUID() == null ? "" : "" + vm.getVirtualMachineUUID());

            // Hypervisor type 1 shows the type-1 hardware settings and hides the type-0 ones, and
            // type 0 does the reverse; any other value leaves both as they were.
            if (appConfiguration.getSupportedHypervisorType().getHypervisorType() == 1) {
                this.hardwareInfoPanel.settingsForHypervisorType1.setVisible(true);
                this.hardwareInfoPanel.settingsForHypervisorType0.setVisible(false);
            } else if (appConfiguration.getSupportedHypervisorType().getHypervisorType() == 0) {
                this.hardwareInfoPanel.settingsForHypervisorType0.setVisible(true);
                this.hardwareInfoPanel.settingsForHypervisorType1.setVisible(false);
            }

            // refreshingVMTab clears suppressEvents when it returns, so from here on only
            // suppressBaselineEvents is still raised.
            this.refreshingVMTab(appConfiguration);
        }

        // Even with no configuration, the tabs are refreshed from the appliance's installer.
        this.refreshPanels();
        this.suppressEvents = false;
        this.suppressBaselineEvents = false;
        this.repaint();
    }

    /**
     * Dispatches on the event source: a baseline selection stores the baseline path, an OS
     * selection resets the OS data and rebuilds the baseline list, and the button makes a new
     * UUID.
     */
    public void actionPerformed(final ActionEvent event) {
        if (this.suppressEvents) return;
        final Object source = event.getSource();

        if (source == this.baselineVMComboBox) {
            // Baseline events are dropped if either flag is raised, while the OS branch checks
            // only suppressEvents.
            if (this.suppressBaselineEvents) return;
            Object selectedItem =
                    this.baselineVMComboBox.getSelectedItem();
            // The not-available item is a String, so selecting it changes nothing.
            if (selectedItem instanceof BaselineVM) {
                BaselineVM blnVM = (BaselineVM) selectedItem;
                // Stores the path that ZGPathManager builds from the baseline's info XML path,
                // then refreshes the tabs so they match the new baseline.
                this.buildAppliance.currentApplianceConfiguration
                        .getApplianceSettings()
                        .getChildVirtualMachineOfASingleVMVirtualAppliance()
                        .setBaselineVMPath(ZGPathManager
                                .getInstance()
                                .createPathBasedOnAccessPath(
                                        blnVM.getPathOfBaselineInfoXML()));
                this.refreshPanels();
            }
        } else if (source == this.osComboBox) {
            Object selectedItem = this.osComboBox.getSelectedItem();
            if (selectedItem instanceof JeOS) {
                ApplianceBuildConfiguration currentApplianceConfiguration =
                        this.buildAppliance.currentApplianceConfiguration;
                VirtualAppliance applianceSettings =
                        currentApplianceConfiguration
                                .getApplianceSettings();
                VirtualMachineEntity singleVMVirtualAppliance =
                        applianceSettings
                                .getChildVirtualMachineOfASingleVMVirtualAppliance();
                JeOS newOS = (JeOS) selectedItem;
                if (newOS != null) {
                    // The JeOS value sets the type, and its toString text is written as both the
                    // full name and the vendor; for example, choosing LINUX_UBUNTU_JEOS puts that
                    // constant's text into both fields.
                    singleVMVirtualAppliance.getOSInformation().setJeosType(
                            newOS);
                    singleVMVirtualAppliance.getOSInformation().setOsFullName(
                            newOS.toString());

                    singleVMVirtualAppliance.getOSInformation().setOsVendor(
                            newOS.toString());

                    // A new OS makes the old baseline invalid, so the path is emptied before the
                    // list is rebuilt for this hypervisor and OS pair.
                    singleVMVirtualAppliance.setBaselineVMPath("");
                    this.baselineVMComboBox.removeAllItems();
                    List<BaselineVM> baseLineVMList =
                            BaselineVMManager
                                    .getInstance()
                                    .getInstalledBaseLineVMs(
                                            currentApplianceConfiguration
                                                    .getSupportedHypervisorType(),
                                            newOS);
                    // A null or empty result puts a single not-available string into the box and
                    // selects it; that item is not a BaselineVM, so the path stays empty.
                    if (baseLineVMList != null && baseLineVMList.size() > 0) {
                        for (BaselineVM baselineVM : baseLineVMList) {
                            this.baselineVMComboBox.addItem(baselineVM);
                        }
                    } else {
                        this.buildAppliance
                                .getVmConfigCustomizer()
                                .getListOfBaselineVMs()
                                .addItem(
                                        IAResourceBundle
                                                .getValue("Designer.VirtualApp.VMTemplates.NotAvailable"));
                        this.buildAppliance.getVmConfigCustomizer()
                                .getListOfBaselineVMs().setSelectedIndex(0);
                    }
                    // The OS packages tab is reloaded from the updated appliance settings.
                    this.osPackagesInfoPanel
                            .refreshOSPackagesForVM(applianceSettings);
                }
            }
        } else if (event.getSource() == this.generateUuidButton) {
            // The new value goes into the appliance UUID in the settings. Setting uuidField then
            // fires document events, and updateMachineFromField copies the same text into the
            // first VM's UUID when an installer is set.
            String uuid = UUID.generate().toString();
            ApplianceBuildConfiguration currentApplianceConfiguration =
                    this.buildAppliance.currentApplianceConfiguration;
            // With no current configuration, nothing is stored and the field keeps its text.
            if (currentApplianceConfiguration != null) {
                currentApplianceConfiguration.getApplianceSettings()
                        .setApplianceUUID(uuid);
                this.uuidField.setText(uuid);
            }
        }
    }

    /**
     * Creates the six tab panels in this order: general, hardware, OS packages, installers, script
     * and advanced settings. Each panel takes this panel's background and the default font, and
     * its createUI runs before it is added.
     */
    private void createTabs() {

        this.generalInfoPanel = new ApplianceGeneralInfo(this.buildAppliance);
        this.generalInfoPanel.setBackground(getBackground());
        this.generalInfoPanel.setFont(DesignerFonts.defaultFont);
        this.generalInfoPanel.createUI();
        // Each title is padded with four spaces on both sides, which widens the tabs.
        this.tabbedPane
                .add(this.generalInfoPanel,
                        "    "
                                + IAResourceBundle
                                .getValue("Designer.Customizer.TBuildAppliance.tab.generalInfo")
                                + "    ");

        this.hardwareInfoPanel = new ApplianceHardwareInfo(this.buildAppliance);
        this.hardwareInfoPanel.setBackground(getBackground());
        this.hardwareInfoPanel.setFont(DesignerFonts.defaultFont);
        this.hardwareInfoPanel.createUI();
        this.tabbedPane
                .add(this.hardwareInfoPanel,
                        "    "
                                + IAResourceBundle
                                .getValue("Designer.Customizer.TBuildAppliance.tab.hardware")
                                + "    ");

        this.osPackagesInfoPanel =
                new ApplianceOSPackagesInfo(this.buildAppliance);
        this.osPackagesInfoPanel.setBackground(getBackground());
        this.osPackagesInfoPanel.setFont(DesignerFonts.defaultFont);
        this.osPackagesInfoPanel.createUI();
        this.tabbedPane
                .add(this.osPackagesInfoPanel,
                        "    "
                                + IAResourceBundle
                                .getValue("Designer.Customizer.TBuildAppliance.tab.OSPackages")
                                + "    ");

        this.installersInfoPanel =
                new ApplianceInstallersInfo(this.buildAppliance);
        this.installersInfoPanel.setBackground(getBackground());
        this.installersInfoPanel.setFont(DesignerFonts.defaultFont);
        this.installersInfoPanel.createUI();
        this.tabbedPane
                .add(this.installersInfoPanel,
                        "    "
                                + IAResourceBundle
                                .getValue("Designer.Customizer.TBuildAppliance.tab.installers")
                                + "    ");

        this.scriptInfoPanel = new ApplianceScriptInfo(this.buildAppliance);
        this.scriptInfoPanel.setBackground(getBackground());
        this.scriptInfoPanel.setFont(DesignerFonts.defaultFont);
        this.scriptInfoPanel.createUI();
        this.tabbedPane
                .add(this.scriptInfoPanel,
                        "    "
                                + IAResourceBundle
                                .getValue("Designer.Customizer.TBuildAppliance.tab.ScriptInfo")
                                + "    ");

        this.advancedSettingsPanel =
                new ApplianceAdvancedSettings(this.buildAppliance);
        this.advancedSettingsPanel.setBackground(getBackground());
        this.advancedSettingsPanel.setFont(DesignerFonts.defaultFont);
        this.advancedSettingsPanel.createUI();
        this.tabbedPane
                .add(this.advancedSettingsPanel,
                        "    "
                                + IAResourceBundle
                                .getValue("Designer.Customizer.TBuildAppliance.tab.advancedSettings")
                                + "    ");


    }

    /**
     * Passes the appliance's installer to each tab panel that exists; the null checks let this run
     * before createTabs. The general and advanced tabs also receive the current appliance
     * settings, or null when no configuration is selected.
     */
    public void refreshPanels() {
        Installer currentTreeRoot = this.buildAppliance.getInstaller();
        if (this.hardwareInfoPanel != null) {
            this.hardwareInfoPanel.refreshSettings(currentTreeRoot);
        }
        if (this.osPackagesInfoPanel != null) {
            this.osPackagesInfoPanel.refreshSettings(currentTreeRoot);
        }
        if (this.scriptInfoPanel != null) {
            this.scriptInfoPanel.refreshSettings(currentTreeRoot);
        }
        if (this.generalInfoPanel != null) {
            this.generalInfoPanel.refreshSettings(currentTreeRoot, this.buildAppliance.currentApplianceConfiguration == null ? null : this.buildAppliance.currentApplianceConfiguration.getApplianceSettings());
        }
        if (this.installersInfoPanel != null) {
            this.installersInfoPanel.refreshSettings(currentTreeRoot);
        }
        if (this.advancedSettingsPanel != null) {
            this.advancedSettingsPanel.refreshSettings(currentTreeRoot, this.buildAppliance.currentApplianceConfiguration == null ? null : this.buildAppliance.currentApplianceConfiguration.getApplianceSettings());
        }
    }

    /**
     * All three document callbacks share one handler, which works out the field from the event's
     * document.
     */
    public void insertUpdate(DocumentEvent e) {
        this.updateMachineFromField(e);
    }

    public void removeUpdate(DocumentEvent e) {
        this.updateMachineFromField(e);
    }

    public void changedUpdate(DocumentEvent e) {
        this.updateMachineFromField(e);
    }

    /**
     * Copies an edited field into the first child VM and marks the installer dirty. Blank or
     * all-space text is skipped, so clearing a field keeps the old model value. Other text is
     * stored untrimmed, so " 2.0" is saved with its leading space. A setText replacement sends a
     * removal, which sees empty text and is skipped, and then an insert, which is stored.
     */
    private void updateMachineFromField(DocumentEvent event) {
        // Edits made before setup supplies an installer are ignored.
        if (this.installer == null) return;
        VirtualMachine vm =
                (VirtualMachine) this.buildAppliance.currentApplianceConfiguration
                        .getApplianceSettings()
                        .getAllChildVirtualMachinesInAppliance().get(0);
        if (event.getDocument() == this.vmNameField.getDocument()) {
            if (this.vmNameField.getText().trim().equals("")) return;
            vm.setName(this.vmNameField.getText());
            this.installer.setSaveDirty(true);
        } else if (event.getDocument() == this.vmVersionField.getDocument()) {
            if (this.vmVersionField.getText().trim().equals("")) return;
            vm.setVirtualMachineVersion(this.vmVersionField.getText());
            this.installer.setSaveDirty(true);
        } else if (event.getDocument() == this.uuidField.getDocument()) {
            if (this.uuidField.getText().trim().equals("")) return;
            vm.setVirtualMachineUUID(this.uuidField.getText());
            this.installer.setSaveDirty(true);
        }
    }

    /**
     * Returns null until createUI has built the tabs.
     */
    public ApplianceHardwareInfo getHardwareCust() {
        return hardwareInfoPanel;
    }

    public ThemedComboBox getListOfOperatingSystems() {
        return this.osComboBox;
    }

    public ThemedComboBox getListOfBaselineVMs() {
        return this.baselineVMComboBox;
    }

    /**
     * Rebuilds the OS and baseline combo boxes for a configuration, restores the VM's saved
     * choices and writes the baseline path back. Raises suppressEvents while it runs and clears it
     * at the end, even when a caller had raised it beforehand.
     */
    public void refreshingVMTab(
            ApplianceBuildConfiguration currentApplianceConfiguration) {
        this.suppressEvents = true;

        this.buildAppliance.getVmConfigCustomizer().getListOfOperatingSystems()
                .removeAllItems();
        JeOS currentJeosFound = null;
        VirtualMachineEntity singleVMVirtualAppliance =
                currentApplianceConfiguration.getApplianceSettings()
                        .getChildVirtualMachineOfASingleVMVirtualAppliance();

        // Hypervisor type 0 offers LINUX_UBUNTU_JEOS and LINUX_CENTOS_JEOS, and type 1 offers only
        // LINUX_UBUNTU_JEOS; any other type leaves the OS list empty, so selectedOS below is null.
        if (currentApplianceConfiguration.getSupportedHypervisorType()
                .getHypervisorType() == 0) {
            this.buildAppliance.getVmConfigCustomizer()
                    .getListOfOperatingSystems()
                    .addItem(JeOS.LINUX_UBUNTU_JEOS);
            this.buildAppliance.getVmConfigCustomizer()
                    .getListOfOperatingSystems().addItem(JeOS.LINUX_CENTOS_JEOS);
        } else if (currentApplianceConfiguration.getSupportedHypervisorType()
                .getHypervisorType() == 1) {
            this.buildAppliance.getVmConfigCustomizer()
                    .getListOfOperatingSystems()
                    .addItem(JeOS.LINUX_UBUNTU_JEOS);
        }

        // Looks for the list entry identical to the VM's stored JeOS. If none matches, the VM's
        // type is left alone and the box keeps whatever selection the adds produced.
        for (int i = 0; i < this.buildAppliance.getVmConfigCustomizer()
                .getListOfOperatingSystems().getItemCount(); i++) {
            JeOS eachJeosInList =
                    (JeOS) this.buildAppliance.getVmConfigCustomizer()
                            .getListOfOperatingSystems().getItemAt(i);
            if (eachJeosInList == singleVMVirtualAppliance.getOSInformation()
                    .getJeosType()) {
                currentJeosFound = eachJeosInList;
            }
        }
        if (currentJeosFound != null) {
            this.buildAppliance.getVmConfigCustomizer()
                    .getListOfOperatingSystems().setSelectedItem(currentJeosFound);
            singleVMVirtualAppliance.getOSInformation().setJeosType(currentJeosFound);
        }

        this.buildAppliance.getVmConfigCustomizer()
                .getListOfBaselineVMs().removeAllItems();
        Object oSItemInList =
                this.buildAppliance.getVmConfigCustomizer()
                        .getListOfOperatingSystems().getSelectedItem();
        JeOS selectedOS = (JeOS) oSItemInList;

        // Looks up the installed baselines for the hypervisor and the selected OS, which may be
        // null.
        List<BaselineVM> baselineVMList =
                BaselineVMManager.getInstance().getInstalledBaseLineVMs(
                        currentApplianceConfiguration
                                .getSupportedHypervisorType(), selectedOS);
        if (baselineVMList != null && baselineVMList.size() > 0) {
            BaselineVM currentSelectedBaseLineVM = null;
            for (BaselineVM baselineVM : baselineVMList) {
                this.buildAppliance.getVmConfigCustomizer()
                        .getListOfBaselineVMs().addItem(baselineVM);
                // The VM's saved baseline XML is looked up again for each entry, and any failure
                // in the lookup or the comparison just leaves that entry unmatched.
                try {
                    BaselineVM mappedBaselineVM = BaselineVMManager.getInstance()
                                    .getBaselineVMDetailsForSpecifiedXML(
                                            singleVMVirtualAppliance
                                                    .getBaselineVMPath());
                    if (mappedBaselineVM.equals(baselineVM)) {
                        currentSelectedBaseLineVM = baselineVM;
                    }
                } catch (Exception ex) {
                }

            }

            // With no match, the selection stays at whatever the box chose, and if that item is a
            // BaselineVM its path is still written to the VM below.
            if (currentSelectedBaseLineVM != null) {
                this.buildAppliance.getVmConfigCustomizer().getListOfBaselineVMs()
                        .setSelectedItem(currentSelectedBaseLineVM);
            }
            Object itemAt = this.buildAppliance.getVmConfigCustomizer()
                    .getListOfBaselineVMs().getSelectedItem();

            if (itemAt instanceof BaselineVM) {
                BaselineVM curentBaseLineVM = (BaselineVM) itemAt;
                // The selected baseline's path replaces the stored one, so a saved path that
                // matched no installed baseline is overwritten.
                singleVMVirtualAppliance.setBaselineVMPath(ZGPathManager
                        .getInstance().createPathBasedOnAccessPath(
                                curentBaseLineVM.getPathOfBaselineInfoXML()));
            }
        } else {
            // With no installed baselines, a lone not-available string is shown and the stored
            // baseline path is left unchanged.
            this.buildAppliance.getVmConfigCustomizer()
                    .getListOfBaselineVMs()
                    .addItem(
                            IAResourceBundle
                                    .getValue("Designer.VirtualApp.VMTemplates.NotAvailable"));
            this.buildAppliance.getVmConfigCustomizer()
                    .getListOfBaselineVMs().setSelectedIndex(0);
        }
        this.suppressEvents = false;
    }

    /**
     * Static accessor that the tab change listener uses to reach the pane.
     */
    public static JTabbedPane getTabbedPane(VMConfigurationCustomizer vmConfigCustomizer) {
        return vmConfigCustomizer.tabbedPane;
    }
}

/*
 * Builds and drives a designer property sheet for a project's upgrade settings and its installer
 * self-update settings. createUI first creates the four shared listeners, then builds each editor
 * panel, then hangs those panels as rows in a PropertyGrid tree; setup then loads the installer's
 * UpgradeSettings, InstallerUpdateSettings and upgrade code into the editors. Edits flow back
 * three ways: the item listener writes combo choices straight into the settings objects and marks
 * the project dirty, the text listener sends prompt and URL text through propertyChange, and the
 * upgrade code is parsed and stored only after a yes/no warning. setup must run before any combo
 * or generate-code event, because those handlers use the installer and settings fields that setup
 * fills.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;

import com.zerog.ia.designer.DesignerHost;
import com.zerog.ia.designer.TaskCustomizer;
import com.zerog.ia.designer.build.BuildSettings;
import com.zerog.ia.designer.gui.DesignerColorPalette;
import com.zerog.ia.designer.swingutils.JZGButton;
import com.zerog.util.zgbutton.ZGTaskButton;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.InstallerUpdateSettings;
import com.zerog.ia.installer.UpgradeSettings;
import com.zerog.ia.auto.project.UUID;
import com.zerog.util.IAResourceBundle;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import unnamed.PropertyCategory;
import unnamed.PropertyGrid;
import unnamed.PropertyItem;
import unnamed.PropertyItemFactory;
import unnamed.DesignerColors;
import unnamed.SimpleTextListener;
import unnamed.FrameUtil;
import unnamed.MessageColors;
import unnamed.ThemedComboBox;
import unnamed.GridBagPanel;
import unnamed.ValidatedTextField;

/**
 * Customizer panel holding one property grid; every editor widget is a field so that the shared
 * listeners can tell which control fired by comparing the event source against it.
 */
public class TUpgradePropertySheet extends TaskCustomizer {
    /**
     * Localized yes/no labels put into every yes/no combo; the item listener and setup compare
     * selections against these same strings, so a combo holding other text would always read as
     * "no".
     */
    private String yesOption = IAResourceBundle.getValue("Designer.PropertySheeet.yesOption");
    private String noOption = IAResourceBundle.getValue("Designer.PropertySheeet.noOption");
    /**
     * Grey hint kept in the download URL field while it has no real value; wherever the field's
     * text equals this hint, an empty string is recorded as the URL instead.
     */
    private final String urlPlaceholder = "Example: <http://www.mycompany.com/iaupdate.xml>";

    /**
     * Both settings objects are null until setup runs; the item listener and the
     * manage-configuration action read them directly.
     */
    private UpgradeSettings upgradeSettings = null;
    private InstallerUpdateSettings installerUpdateSettings = null;
    /**
     * Grid that shows the two top-level categories built by buildUpgradeTree.
     */
    private PropertyGrid rootPanel;
    private PropertyCategory oldUpgradeNode;
    private PropertyCategory upgradeNode;
    private PropertyCategory upgradeConfigurationNode;
    private PropertyCategory upgradeBehaviorNode;
    private PropertyCategory installerUpdateNode;
    private PropertyItem enableUpgradeField;
    private PropertyItem upgradeCodeField;
    private PropertyItem abortUpgradeField;
    private PropertyItem promptUponUpgradeField;
    private PropertyItem allowCustomizationField;
    private PropertyItem retainPreferencesField;

    /**
     * Declared as categories rather than plain items because they carry child rows as well as
     * their own editor (the auto-update combo) or none (the prompt group).
     */
    private PropertyCategory enableAutoUpdateField;
    private PropertyCategory upgradePromptField;
    private PropertyItem downloadUrlField;
    private PropertyItem forceInstallField;

    private PropertyItem promptTitleField;
    private PropertyItem promptMessageField;

    private GridBagPanel enableUpgradePanel;
    private ThemedComboBox enableUpgradeCombo;
    private GridBagPanel upgradeCodePanel;
    private ValidatedTextField upgradeCodeText;
    private JZGButton generateCodeButton;
    private JZGButton manageConfigurationButton;
    private GridBagPanel manageConfigurationPanel;
    private GridBagPanel abortUpgradePanel;
    private ThemedComboBox abortUpgradeCombo;
    private GridBagPanel upgradeOptionPanel;
    private ThemedComboBox upgradeOptionCombo;
    private GridBagPanel allowCustomizationPanel;
    private ThemedComboBox allowCustomizationCombo;
    private GridBagPanel retainPreferencesPanel;
    private ThemedComboBox retainPreferencesCombo;
    private GridBagPanel enableAutoUpdatePanel;
    private ThemedComboBox enableAutoUpdateCombo;
    private GridBagPanel forceInstallPanel;
    private ThemedComboBox forceInstallCombo;
    private GridBagPanel downloadUrlPanel;
    private ValidatedTextField downloadUrlText;
    private GridBagPanel promptTitlePanel;
    private ValidatedTextField promptTitleText;
    private GridBagPanel promptMessagePanel;
    private ValidatedTextField promptMessageText;

    private SimpleTextListener textActionListener;
    private ActionListener actionListener;
    private ItemListener itemListener;
    private Installer installer;
    /**
     * Set once the user accepts the warning about editing the upgrade code, so further keystrokes
     * in the same focus session are not asked again; focusLost on the code field clears it.
     */
    private boolean upgradeCodeConfirmed = false;
    private FocusListener focusListener;
    /**
     * Last upgrade code accepted by the sheet; restored into the field when the user declines the
     * warning.
     */
    private String previousUpgradeCode = null;
    /**
     * Makes setup capture previousUpgradeCode only on its first run.
     */
    private boolean firstSetup = true;
    public TUpgradePropertySheet(ZGTaskButton zGTaskButton, DesignerHost designerHost) {
        super(zGTaskButton, designerHost);
    }

    /**
     * Builds the whole sheet once; the order matters because each build method registers the
     * listener fields, which are still null until the create methods run, and buildUpgradeTree
     * passes the built panels into the grid rows, so those panels must exist first.
     */
    public void createUI() {
        createTextActionListener();
        createActionListener();
        createFocusListener();
        createItemListener();
        buildEnableUpgradeCombo();
        buildUpgradeCodePanel();
        buildManageConfigurationPanel();
        buildAbortUpgradeCombo();
        buildAllowCustomizationCombo();
        buildRetainPreferencesCombo();
        buildUpgradeOptionCombo();
        buildEnableAutoUpdateCombo();
        buildDownloadUrlField();
        buildForceInstallCombo();
        buildPromptTitleField();
        buildPromptMessageField();

        // The grid must exist before buildUpgradeTree, which adds its categories to it.
        rootPanel =new PropertyGrid();
        // The sheet's white group and row labels need the dark background.
        rootPanel.setBackground(DesignerColorPalette.getDarkTheme_One_Dark());

        buildUpgradeTree();

        // With the black theme the grid fills the panel edge to edge; otherwise it keeps a 2-pixel
        // margin on the top, left and right.
        if(DesignerColorPalette.DESIGNER_THEME_BLACK == true) {
            this.add((java.awt.Component)rootPanel, 0, 0, 1, 1, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.0d, 1.0d);
        } else {
            this.add((java.awt.Component)rootPanel, 0, 0, 1, 1, GridBagConstraints.BOTH, new Insets(2, 2, 0, 2), GridBagConstraints.WEST, 1.0d, 1.0d);
        }
    }

    /**
     * Adds both top-level categories, then sorts and redraws the grid so that the rows appear in
     * the grid's sorted order rather than in the order they were added.
     */
    private void buildUpgradeTree()
    {
        buildUpgradeNode();
        buildUpgradeConfigurationNode();
        buildUpgradeBehaviorNode();
        buildInstallerUpdateNode();
        rootPanel.sortItems();
        rootPanel.refresh();
    }

    /**
     * Creates the top-level upgrade category and its first child group holding the upgrade code
     * row and the enable-upgrade row; the later node builders attach to oldUpgradeNode, so this
     * must run first.
     */
    private void buildUpgradeNode()
    {
        oldUpgradeNode = PropertyItemFactory.getInstance().createCategory("upgradeProperties.oldupgrade",IAResourceBundle.getValue("Designer.Customizer.TUpgrade.oldUpgrade"), null);
        upgradeNode = PropertyItemFactory.getInstance().createCategory("upgradeProperties.upgrade", IAResourceBundle.getValue("Designer.Customizer.TUpgrade.Upgrade"), null);
        oldUpgradeNode.addChild(upgradeNode);

        upgradeCodeField = PropertyItemFactory.getInstance().createItem("upgradeProperties.upgradeCode", IAResourceBundle.getValue("Designer.Customizer.TUpgrade.Upgrade.Code"), upgradeCodePanel);
        upgradeNode.addChild(upgradeCodeField);

        enableUpgradeField = PropertyItemFactory.getInstance().createItem("upgradeProperties.enableUpgrade", IAResourceBundle.getValue("Designer.Customizer.TUpgrade.Enable.Upgrade"), enableUpgradePanel);
        upgradeNode.addChild(enableUpgradeField);

        // Only the outer category goes into the grid; its children are shown through it.
        rootPanel.addProperty(oldUpgradeNode);
    }

    /**
     * A category whose editor is the manage-configuration button, so the button sits on the
     * category's own row with no child rows.
     */
    private void buildUpgradeConfigurationNode()
    {
        upgradeConfigurationNode = PropertyItemFactory.getInstance().createCategory("upgradeProperties.upgradeConfiguration", IAResourceBundle.getValue("Designer.Customizer.TUpgrade.Upgrade.Configuration"), manageConfigurationPanel);
        oldUpgradeNode.addChild(upgradeConfigurationNode);
    }

    /**
     * Groups the four behavior rows; the group is attached to the outer upgrade category only
     * after all its children are added.
     */
    private void buildUpgradeBehaviorNode()
    {
        upgradeBehaviorNode = PropertyItemFactory.getInstance().createCategory("upgradeProperties.upgradeBehavior", IAResourceBundle.getValue("Designer.Customizer.TUpgrade.Upgrade.Behavior"), null);

        abortUpgradeField = PropertyItemFactory.getInstance().createItem("upgradeProperties.abortUpgradeInstallation", IAResourceBundle.getValue("Designer.Customizer.TUpgrade.Abort.Upgrade.Installation"), abortUpgradePanel);
        upgradeBehaviorNode.addChild(abortUpgradeField);

        promptUponUpgradeField = PropertyItemFactory.getInstance().createItem("upgradeProperties.propmptUponUpgrade", IAResourceBundle.getValue("Designer.Customizer.TUpgrade.Upgrade.Option"), upgradeOptionPanel);
        upgradeBehaviorNode.addChild(promptUponUpgradeField);

        allowCustomizationField = PropertyItemFactory.getInstance().createItem("upgradeProperties.allowCustomizationOfInstallDirectory", IAResourceBundle.getValue("Designer.Customizer.TUpgrade.Upgrade.allowUserInstallDirectoryCustomization"), allowCustomizationPanel);
        upgradeBehaviorNode.addChild(allowCustomizationField);

        retainPreferencesField = PropertyItemFactory.getInstance().createItem("upgradeProperties.retainFeaturePreferences", IAResourceBundle.getValue("Designer.Customizer.TUpgrade.Upgrade.retainFeaturePreferences"), retainPreferencesPanel);
        upgradeBehaviorNode.addChild(retainPreferencesField);

        oldUpgradeNode.addChild(upgradeBehaviorNode);
    }

    /**
     * Second top-level category: the auto-update row carries the enable combo and parents the URL
     * row, the force-install row and a nested prompt group with title and message rows.
     */
    private void buildInstallerUpdateNode()
    {
        installerUpdateNode = PropertyItemFactory.getInstance().createCategory("upgradeProperties.upgradeinstaller", IAResourceBundle.getValue("Designer.Customizer.TInstallerUpdate.installerUpdate"), null);

        enableAutoUpdateField = PropertyItemFactory.getInstance().createCategory("upgradeProperties.enableautomaticupdate", IAResourceBundle.getValue("Designer.Customizer.TInstallerUpdate.Enable.Update"), enableAutoUpdatePanel);
        installerUpdateNode.addChild(enableAutoUpdateField);

        downloadUrlField = PropertyItemFactory.getInstance().createItem("upgradeProperties.downloadURL", IAResourceBundle.getValue("Designer.Customizer.TInstallerUpdate.downloadURL"), downloadUrlPanel);
        enableAutoUpdateField.addChild(downloadUrlField);

        forceInstallField = PropertyItemFactory.getInstance().createItem("upgradeProperties.forceinstall", IAResourceBundle.getValue("Designer.Customizer.TInstallerUpdate.forceInstall"), forceInstallPanel);
        enableAutoUpdateField.addChild(forceInstallField);

        upgradePromptField = PropertyItemFactory.getInstance().createCategory("upgradeProperties.upgradeprompt", IAResourceBundle.getValue("Designer.Customizer.TInstallerUpdate.updatePrompt"), null);
        enableAutoUpdateField.addChild(upgradePromptField);

        promptTitleField = PropertyItemFactory.getInstance().createItem("upgradeProperties.promptTitleElement", IAResourceBundle.getValue("Designer.Customizer.TInstallerUpdate.Prompt.Title"), promptTitlePanel);
        upgradePromptField.addChild(promptTitleField);

        promptMessageField = PropertyItemFactory.getInstance().createItem("upgradeProperties.promptMessageElement", IAResourceBundle.getValue("Designer.Customizer.TInstallerUpdate.Prompt.Message"), promptMessagePanel);
        upgradePromptField.addChild(promptMessageField);

        rootPanel.addProperty(installerUpdateNode);
    }

    /**
     * Yes/no combo for turning upgrading on; changes go through the shared item listener into
     * UpgradeSettings.
     */
    private void buildEnableUpgradeCombo()
    {
        enableUpgradePanel = new GridBagPanel();
        enableUpgradeCombo = new ThemedComboBox();
        enableUpgradeCombo.addItem(yesOption);
        enableUpgradeCombo.addItem(noOption);
        enableUpgradeCombo.addItemListener(itemListener);
        enableUpgradePanel.add((Component)enableUpgradeCombo,0,0,1,1,GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.0d, 1.0d);
    }

    /**
     * Upgrade code editor: a text field that stretches to fill the row, plus a small fixed-size
     * "{...}" button on the right that generates a fresh code.
     */
    private void buildUpgradeCodePanel()
    {
        upgradeCodePanel = new GridBagPanel();
        upgradeCodeText = new ValidatedTextField();
        upgradeCodeText.setEditable(true);
        // The focus listener resets the edit confirmation when this field loses focus, and the
        // text listener validates and stores each edit.
        upgradeCodeText.addFocusListener(focusListener);
        upgradeCodeText.addTextListener(textActionListener);

        generateCodeButton = new JZGButton("{...}");
        generateCodeButton.setToolTipText(IAResourceBundle.getValue("Designer.Customizer.TUpgrade.Generate.Upgrade.Code"));
        generateCodeButton.setMarginsOverridden(true);
        generateCodeButton.setMargin(new Insets(2, 2, 2, 2));
        generateCodeButton.addActionListener(actionListener);

        upgradeCodePanel.add((Component)upgradeCodeText,0,0,1,1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0,2), GridBagConstraints.WEST, 1.0d, 1.0d);
        upgradeCodePanel.add((Component)generateCodeButton,1,0,1,1, GridBagConstraints.NONE, new Insets(0, 0, 0,0), GridBagConstraints.EAST, 0.0d, 0.0d);
    }

    /**
     * Wraps the manage-configuration button in a panel so it can serve as a grid row editor.
     */
    private void buildManageConfigurationPanel()
    {
        manageConfigurationPanel = new GridBagPanel();
        manageConfigurationButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.TUpgrade.Manage.Configuration"));
        manageConfigurationButton.setMarginsOverridden(true);
        manageConfigurationButton.setMargin(new Insets(2, 0, 2, 0));
        manageConfigurationButton.addActionListener(actionListener);

        manageConfigurationPanel.add((Component)manageConfigurationButton,0,0,1,1,GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.0d, 1.0d);
    }

    /**
     * Yes/no combo for aborting the installation when removing the old one fails.
     */
    private void buildAbortUpgradeCombo()
    {
        abortUpgradePanel = new GridBagPanel();
        abortUpgradeCombo = new ThemedComboBox();
        abortUpgradeCombo.addItem(yesOption);
        abortUpgradeCombo.addItem(noOption);
        abortUpgradeCombo.addItemListener(itemListener);
        abortUpgradePanel.add((Component)abortUpgradeCombo,0,0,1,1,GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.0d, 1.0d);
    }

    /**
     * Yes/no combo for letting the user pick the install directory during an upgrade.
     */
    private void buildAllowCustomizationCombo()
    {
        allowCustomizationPanel = new GridBagPanel();
        allowCustomizationCombo = new ThemedComboBox();
        allowCustomizationCombo.addItem(yesOption);
        allowCustomizationCombo.addItem(noOption);
        allowCustomizationCombo.addItemListener(itemListener);
        allowCustomizationPanel.add((Component)allowCustomizationCombo,0,0,1,1,GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.0d, 1.0d);
    }

    /**
     * Yes/no combo for keeping the feature choices of the earlier installation.
     */
    private void buildRetainPreferencesCombo()
    {
        retainPreferencesPanel = new GridBagPanel();
        retainPreferencesCombo = new ThemedComboBox();
        retainPreferencesCombo.addItem(yesOption);
        retainPreferencesCombo.addItem(noOption);
        retainPreferencesCombo.addItemListener(itemListener);
        retainPreferencesPanel.add((Component)retainPreferencesCombo,0,0,1,1,GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.0d, 1.0d);
    }

    /**
     * Two-choice combo: the first entry maps to automatically removing all existing installations,
     * the second to prompting the user; the item listener and setup both identify the first entry
     * by looking up the same resource key again.
     */
    private void buildUpgradeOptionCombo()
    {
        upgradeOptionPanel = new GridBagPanel();
        upgradeOptionCombo = new ThemedComboBox();
        upgradeOptionCombo.addItem(IAResourceBundle.getValue("Designer.Customizer.TUpgrade.Upgrade.Option.AutomaticRemove"));
        upgradeOptionCombo.addItem(IAResourceBundle.getValue("Designer.Customizer.TUpgrade.Upgrade.Option.PropmtOptionToChoose"));
        upgradeOptionCombo.addItemListener(itemListener);
        upgradeOptionPanel.add((Component)upgradeOptionCombo,0,0,1,1,GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.0d, 1.0d);
    }

    /**
     * Yes/no combo for automatic installer update; its value also enables or disables the URL,
     * force-install and prompt editors.
     */
    private void buildEnableAutoUpdateCombo()
    {
        enableAutoUpdatePanel = new GridBagPanel();
        enableAutoUpdateCombo = new ThemedComboBox();
        enableAutoUpdateCombo.addItem(yesOption);
        enableAutoUpdateCombo.addItem(noOption);
        enableAutoUpdateCombo.addItemListener(itemListener);
        enableAutoUpdatePanel.add((Component)enableAutoUpdateCombo,0,0,1,1,GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.0d, 1.0d);
    }

    /**
     * Download URL field starts out showing the grey hint, so an empty URL is never shown as a
     * blank box.
     */
    private void buildDownloadUrlField()
    {
        downloadUrlPanel = new GridBagPanel();
        downloadUrlText = new ValidatedTextField();
        downloadUrlText.setEditable(true);
        downloadUrlText.setText(urlPlaceholder);
        styleDownloadUrlText(downloadUrlText.getText());
        downloadUrlText.addFocusListener(focusListener);
        downloadUrlText.addTextListener(textActionListener);
        downloadUrlPanel.add((Component)downloadUrlText,0,0,1,1,GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.0d, 1.0d);
    }

    /**
     * Yes/no combo for forcing the update to install; when yes, the prompt title and message
     * editors are disabled.
     */
    private void buildForceInstallCombo()
    {
        forceInstallPanel = new GridBagPanel();
        forceInstallCombo = new ThemedComboBox();
        forceInstallCombo.addItem(yesOption);
        forceInstallCombo.addItem(noOption);
        forceInstallCombo.addItemListener(itemListener);
        forceInstallPanel.add((Component)forceInstallCombo,0,0,1,1,GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.0d, 1.0d);
    }

    /**
     * Prompt title field seeded with a localized default; setup overwrites it with the saved
     * title.
     */
    private void buildPromptTitleField()
    {
        promptTitlePanel = new GridBagPanel();
        promptTitleText = new ValidatedTextField();
        promptTitleText.setEditable(true);
        promptTitleText.setText(IAResourceBundle.getValue("Designer.Customizer.TInstallerUpdate.Prompt.Title.Default"));
        promptTitleText.addFocusListener(focusListener);
        promptTitleText.addTextListener(textActionListener);
        // Placed at grid column 1 of its own panel; being the panel's only component with full
        // weight, it still fills the row.
        promptTitlePanel.add((Component)promptTitleText,1,0,1,1,GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.0d, 1.0d);
    }

    /**
     * Prompt message field seeded with a localized default; setup overwrites it with the saved
     * message.
     */
    private void buildPromptMessageField()
    {
        promptMessagePanel = new GridBagPanel();
        promptMessageText = new ValidatedTextField();
        promptMessageText.setEditable(true);
        promptMessageText.setText(IAResourceBundle.getValue("Designer.Customizer.TInstallerUpdate.Prompt.Message.Default"));
        promptMessageText.addFocusListener(focusListener);
        promptMessageText.addTextListener(textActionListener);
        promptMessagePanel.add((Component)promptMessageText,0,0,1,1,GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.0d, 1.0d);
    }

    /**
     * Loads the installer's current settings into every editor and sets which update editors are
     * enabled; it can run more than once, and only the first run records the starting upgrade
     * code.
     */
    public void setup() {
        installer = getInstaller();
        upgradeSettings = installer.getUpgradeSettings();
        installerUpdateSettings = installer.getInstallerUpdateSettings();
        // A blank saved URL shows the grey hint instead; any other value is shown as is in the
        // normal text color.
        if(installerUpdateSettings.getDownloadURL().trim().length()==0){
            downloadUrlText.setText(urlPlaceholder);
            styleDownloadUrlText(downloadUrlText.getText());
        }else{
            downloadUrlText.setText(installerUpdateSettings.getDownloadURL());
        }
        promptTitleText.setText(installerUpdateSettings.getPromptTitle());
        promptMessageText.setText(installerUpdateSettings.getPromptMessage());

        if (upgradeSettings.getEnableUpgrade()){
            enableUpgradeCombo.setSelectedItem(yesOption);
        } else {
            enableUpgradeCombo.setSelectedItem(noOption);
        }

        if (upgradeSettings.getAllowCustomizationOfUserInstallDirectory()){
            allowCustomizationCombo.setSelectedItem(yesOption);
        } else {
            allowCustomizationCombo.setSelectedItem(noOption);
        }

        if (upgradeSettings.getRetainFeaturePreferences()){
            retainPreferencesCombo.setSelectedItem(yesOption);
        } else {
            retainPreferencesCombo.setSelectedItem(noOption);
        }
        // Auto-update off disables the URL field and the force-install combo; the URL styling is
        // reapplied so the hint stays grey either way.
        if(installerUpdateSettings.getAutomaticUpdate()){
            enableAutoUpdateCombo.setSelectedItem(yesOption);
            downloadUrlText.setEnabled(true);
            styleDownloadUrlText(downloadUrlText.getText());
            forceInstallCombo.setEnabled(true);
        }else{
            enableAutoUpdateCombo.setSelectedItem(noOption);
            downloadUrlText.setEnabled(false);
            styleDownloadUrlText(downloadUrlText.getText());
            forceInstallCombo.setEnabled(false);
        }
        // Force install on disables the prompt title and message, since the user is not prompted;
        // this is applied whatever the auto-update value is.
        if(!installerUpdateSettings.getForceInstall()){
            forceInstallCombo.setSelectedItem(noOption);
            promptTitleText.setEnabled(true);
            promptMessageText.setEnabled(true);
        }else{
            forceInstallCombo.setSelectedItem(yesOption);
            promptTitleText.setEnabled(false);
            promptMessageText.setEnabled(false);
        }

        // The upgrade code is read from the installer info data as its string form and shown in
        // the field, or an empty field if that string is empty.
        String uCode = installer.getInstallerInfoData().getUpgradeCode().toString();
        if(uCode != null && !uCode.isEmpty()){
            upgradeCodeText.setText(uCode);
        }else{
            upgradeCodeText.setText("");
        }

        // Recording the code only on the first setup keeps previousUpgradeCode as the last
        // accepted value on later runs, instead of resetting it each time the sheet is loaded.
        if(firstSetup){
            previousUpgradeCode = upgradeCodeText.getText().toString();
            firstSetup = false;
        }

        if (upgradeSettings.getAbortInstallationIfUninstallFails()){
            abortUpgradeCombo.setSelectedItem(yesOption);
        } else {
            abortUpgradeCombo.setSelectedItem(noOption);
        }

        // Selects the combo entry by looking up the same resource strings that
        // buildUpgradeOptionCombo added, so the two lookups must stay in step.
        if (upgradeSettings.getAutomaticallyRemoveAllExistingInstallations())
        {
            upgradeOptionCombo.setSelectedItem(IAResourceBundle.getValue("Designer.Customizer.TUpgrade.Upgrade.Option.AutomaticRemove"));
        }
        else
        {
            upgradeOptionCombo.setSelectedItem(IAResourceBundle.getValue("Designer.Customizer.TUpgrade.Upgrade.Option.PropmtOptionToChoose"));
        }
        // Stores the settings objects back on the installer, then redoes layout and repaints the
        // grid so the new values and enabled states show.
        installer.setUpgradeSettings(upgradeSettings);
        installer.setInstallerUpdateSettings(installerUpdateSettings);
        updateUI();
        invalidate();
        revalidate();
        rootPanel.refresh();
    }

    /**
     * One text listener serves the upgrade code, prompt title, prompt message and download URL
     * fields, telling them apart by the event source.
     */
    private void createTextActionListener()
    {
        textActionListener = new SimpleTextListener() {
            public void textActionPerformed(final ZGSimpleTextEvent event) {
                final Component source = (Component)event.getSource();
                if ( source == upgradeCodeText) {
                    // The upgrade code check is deferred to the Swing event queue, so the dialog
                    // and the field's recoloring run after the current text event has finished.
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            // An empty field is ignored: nothing is checked, stored or restored.
                            if (upgradeCodeText.getText() != null && !upgradeCodeText.getText().equalsIgnoreCase(""))
                            {
                                String msg = "<html><body>" + IAResourceBundle.getValue("Designer.Customizer.TUpgrade.Warning.shouldNotChangeUpgradeCode") + "</body></html>";
                                String title = IAResourceBundle.getValue("Designer.Customizer.TUpgrade.Warning.shouldNotChangeUpgradeCodeTitle");
                                boolean showWarning = true;
                                boolean warningReturnValueToCancel = false;
                                // Asks only while the edit is not yet confirmed in this focus
                                // session; answering yes skips the dialog for later keystrokes,
                                // answering no marks the edit for rollback.
                                if (upgradeCodeConfirmed == false)
                                {
                                    int option = JOptionPane.showConfirmDialog(FrameUtil.getParentFrame(generateCodeButton), msg, title, JOptionPane.YES_NO_OPTION);
                                    if (option == JOptionPane.YES_OPTION)
                                    {
                                        upgradeCodeConfirmed = true;
                                    }
                                    else
                                    {
                                        warningReturnValueToCancel = true;
                                    }
                                }
                                if (upgradeCodeConfirmed == true)
                                {
                                    String uCode = upgradeCodeText.getText().trim();
                                    // A canonical UUID string is 36 characters (8-4-4-4-12 hex
                                    // digits plus four hyphens), so any other length is marked in
                                    // the error color without parsing; e.g. a partly typed code of
                                    // 20 characters just turns red.
                                    if (uCode.length() != 36)
                                    {
                                        upgradeCodeText.setForeground(MessageColors.errorColor());
                                    }
                                    else
                                    {
                                        try
                                        {
                                            // Parsing a 36-character text can still fail, for
                                            // example on a non-hex character; the exception leaves
                                            // the stored code unchanged and only turns the text
                                            // red.
                                            UUID.getInstance(uCode);
                                            installer.getInstallerInfoData().setUpgradeCode(UUID.getInstance(upgradeCodeText.getText()));
                                            installer.setSaveDirty(true);
                                            upgradeCodeText.setForeground(DesignerColors.getTextColor());
                                            // A successfully parsed code becomes the rollback
                                            // value for any later declined edit.
                                            previousUpgradeCode = upgradeCodeText.getText();
                                        }
                                        catch (Exception ex)
                                        {
                                            upgradeCodeText.setForeground(MessageColors.errorColor());
                                        }
                                    }
                                }
                                else if(showWarning && warningReturnValueToCancel)
                                {
                                    // Declining the warning puts back the last accepted code,
                                    // discarding the typed change.
                                    setUpgradeCodeText(previousUpgradeCode.toString());
                                }
                            }
                        }
                    });
                }
                // Prompt title and message edits are sent as property changes on the installer's
                // update settings with no old value, once per text event.
                if ( source == promptTitleText) {
                    propertyChange(getInstaller().getInstallerUpdateSettings(), "promptTitle",null,promptTitleText.getText());
                }else if ( source == promptMessageText) {
                    propertyChange(getInstaller().getInstallerUpdateSettings(), "promptMessage",null,promptMessageText.getText());
                }else if ( source == downloadUrlText) {
                    // Text equal to the grey hint is recorded as an empty URL, so the hint itself
                    // is never saved as the download address; the field is then recolored to
                    // match.
                    if (downloadUrlText.getText().equals(urlPlaceholder))
                        propertyChange(getInstaller().getInstallerUpdateSettings(), "downloadURL",null,"");
                    else
                        propertyChange(getInstaller().getInstallerUpdateSettings(), "downloadURL",null,downloadUrlText.getText());
                    styleDownloadUrlText(downloadUrlText.getText());
                }
            }
        };
    }

    /**
     * Handles the two buttons: generating a new upgrade code, and opening the manage-configuration
     * dialog.
     */
    private void createActionListener()
    {
        actionListener = new ActionListener(){
            public void actionPerformed(ActionEvent event){
                Component source = (Component) event.getSource();
                if (source==generateCodeButton){
                    String msg = "<html><body>" + IAResourceBundle.getValue("Designer.Customizer.TUpgrade.Warning.shouldNotChangeUpgradeCode") + "</body></html>";
                    String title = IAResourceBundle.getValue("Designer.Customizer.TUpgrade.Warning.shouldNotChangeUpgradeCodeTitle");

                    // Generating a code replaces the old one, so the same warning as for typing is
                    // shown first; on yes the new code is put in the field, parsed back from the
                    // field and stored, and the project marked dirty.
                    int option = JOptionPane.showConfirmDialog(FrameUtil.getParentFrame(generateCodeButton), msg, title, JOptionPane.YES_NO_OPTION);
                    if (option == JOptionPane.YES_OPTION)
                    {
                        generateNewUpgradeCode();
                        installer.getInstallerInfoData().setUpgradeCode(UUID.getInstance(upgradeCodeText.getText()));
                        installer.setSaveDirty(true);
                    }
                }
                // The dialog opens only after setup has loaded upgradeSettings; it receives the
                // settings together with the installer's product code and current upgrade code.
                if (source == manageConfigurationButton && upgradeSettings != null){
                    ManageUpgradeConfigurationDialog manageUpgradeConfigurationDialog =
                            new ManageUpgradeConfigurationDialog(FrameUtil.getParentFrame(manageConfigurationButton),upgradeSettings, getInstaller().getInstallerInfoData().getUpgradeCode(), getInstaller());
                    manageUpgradeConfigurationDialog.setUpgradePropertySheetSettings(upgradeSettings);
                    manageUpgradeConfigurationDialog.setProductCode(installer.getInstallerInfoData().getProductID());
                    manageUpgradeConfigurationDialog.setUpgradeCode(installer.getInstallerInfoData().getUpgradeCode());
                    manageUpgradeConfigurationDialog.showDialog();
                }
            }
        };
    }

    /**
     * One item listener serves every combo; each yes/no choice is written as a boolean into the
     * matching settings object, and the project is marked dirty so the change is saved.
     */
    private void createItemListener()
    {
        itemListener = new ItemListener(){
            public void itemStateChanged(ItemEvent event){
                Component source = (Component) event.getSource();
                // The build settings are fetched and cast on every item event, even though no
                // branch below reads them.
                BuildSettings buildSettings = (BuildSettings)getInstaller().getBuildSettings();
                if (source==enableUpgradeCombo){
                    if (enableUpgradeCombo.getSelectedItem().equals(yesOption)){
                        upgradeSettings.setEnableUpgrade(true);
                    } else {
                        upgradeSettings.setEnableUpgrade(false);
                    }
                    installer.setSaveDirty(true);
                } else if (source==abortUpgradeCombo){
                    if (abortUpgradeCombo.getSelectedItem().equals(yesOption)){
                        upgradeSettings.setAbortInstallationIfUninstallFails(true);
                    } else {
                        upgradeSettings.setAbortInstallationIfUninstallFails(false);
                    }
                    installer.setSaveDirty(true);
                } else if (source==upgradeOptionCombo) {
                    if (upgradeOptionCombo.getSelectedItem().equals(IAResourceBundle.getValue("Designer.Customizer.TUpgrade.Upgrade.Option.AutomaticRemove"))) {
                        upgradeSettings.setAutomaticallyRemoveAllExistingInstallations(true);
                    } else {
                        upgradeSettings.setAutomaticallyRemoveAllExistingInstallations(false);
                    }
                    installer.setSaveDirty(true);
                } else if (source==allowCustomizationCombo){
                    if (allowCustomizationCombo.getSelectedItem().equals(yesOption)){
                        upgradeSettings.setAllowCustomizationOfUserInstallDirectory(true);
                    } else {
                        upgradeSettings.setAllowCustomizationOfUserInstallDirectory(false);
                    }
                    installer.setSaveDirty(true);
                } else if (source==retainPreferencesCombo){
                    if (retainPreferencesCombo.getSelectedItem().equals(yesOption)){
                        upgradeSettings.setRetainFeaturePreferences(true);
                    } else {
                        upgradeSettings.setRetainFeaturePreferences(false);
                    }
                    installer.setSaveDirty(true);
                }

                // Switching auto-update on enables the URL and force-install editors, and the
                // prompt editors only when force install is "no"; switching it off disables all of
                // them, whatever force install says.
                if (source==enableAutoUpdateCombo){
                    if (enableAutoUpdateCombo.getSelectedItem().equals(yesOption)){
                        installerUpdateSettings.setAutomaticUpdate(true);
                        downloadUrlText.setEnabled(true);
                        styleDownloadUrlText(downloadUrlText.getText());
                        forceInstallCombo.setEnabled(true);
                        if(forceInstallCombo.getSelectedItem().equals(yesOption)){
                            promptTitleText.setEnabled(false);
                            promptMessageText.setEnabled(false);
                        }else{
                            promptTitleText.setEnabled(true);
                            promptMessageText.setEnabled(true);
                        }
                    } else {
                        installerUpdateSettings.setAutomaticUpdate(false);
                        downloadUrlText.setEnabled(false);
                        styleDownloadUrlText(downloadUrlText.getText());
                        forceInstallCombo.setEnabled(false);
                        promptTitleText.setEnabled(false);
                        promptMessageText.setEnabled(false);
                    }
                    installer.setSaveDirty(true);
                    // Refreshes the grid so the new enabled states are drawn.
                    rootPanel.refresh();
                }else if(source==forceInstallCombo){
                    // Force install is written only while auto-update is "yes"; with auto-update
                    // "no" the combo is disabled, and a change just marks the project dirty and
                    // refreshes.
                    if (enableAutoUpdateCombo.getSelectedItem().equals(yesOption)&&forceInstallCombo.getSelectedItem().equals(yesOption)){
                        installerUpdateSettings.setForceInstall(true);
                        promptTitleText.setEnabled(false);
                        promptMessageText.setEnabled(false);
                    }else if (enableAutoUpdateCombo.getSelectedItem().equals(yesOption)&&forceInstallCombo.getSelectedItem().equals(noOption)){
                        installerUpdateSettings.setForceInstall(false);
                        promptTitleText.setEnabled(true);
                        promptMessageText.setEnabled(true);
                    }
                    installer.setSaveDirty(true);
                    rootPanel.refresh();
                }
            }
        };
    }

    /**
     * Creates a random UUID, shows it in the upgrade code field in the normal text color, and
     * returns its string form.
     */
    private String generateNewUpgradeCode()
    {
        UUID uCode = UUID.generate();
        upgradeCodeText.setText(uCode.toString());
        upgradeCodeText.setForeground(DesignerColors.getTextColor());
        return uCode.toString();
    }

    /**
     * Focus handling: leaving the upgrade code field clears its edit confirmation, and the
     * download URL field swaps the grey hint in and out.
     */
    private void createFocusListener() {
        focusListener = new FocusListener(){
            public void focusLost(FocusEvent event)
            {
                Component source = (Component)event.getSource();

                if (source==upgradeCodeText)
                {
                    upgradeCodeConfirmed = false;
                }
                // Leaving the URL field blank (spaces only counts as blank) puts the hint back and
                // records an empty URL.
                if( source == downloadUrlText){
                    if(downloadUrlText.getText().trim().length() == 0){
                        downloadUrlText.setText(urlPlaceholder);
                        propertyChange(getInstaller().getInstallerUpdateSettings(), "downloadURL",null,"");
                        styleDownloadUrlText(downloadUrlText.getText());
                    }
                }
            }
            public void focusGained(FocusEvent event) {
                Component source = (Component)event.getSource();
                if( source == downloadUrlText){
                    // Entering the field while it shows the hint clears it so the user types on an
                    // empty field, recording an empty URL; any real URL already there is left as
                    // is.
                    if(downloadUrlText.getText().equals(urlPlaceholder)){
                        downloadUrlText.setText("");
                        propertyChange(getInstaller().getInstallerUpdateSettings(), "downloadURL",null,downloadUrlText.getText().trim());
                    }
                    styleDownloadUrlText(downloadUrlText.getText());
                }
            }
        };
    }

    /**
     * Sets the upgrade code field's text directly, without the length and parse checks.
     */
    private void setUpgradeCodeText(String value)
    {
        upgradeCodeText.setText(value);
    }

    /** Hands an edit of a project object's property to the project, which applies it. */
    private void propertyChange(Object source, String propertyName, Object oldValue, Object newValue) {
        // Passes the edit on through the inherited firePropertyChange.
        firePropertyChange(source, propertyName, oldValue, newValue);
    }

    /**
     * Greys the URL text when it matches the hint, ignoring case; any other text, including empty,
     * gets the normal designer text color, and the field is repainted either way.
     */
    private void styleDownloadUrlText(String text){
        if(text.equalsIgnoreCase(urlPlaceholder)){
            downloadUrlText.setForeground(Color.GRAY);
            downloadUrlText.repaint();
        }else{
            downloadUrlText.setForeground(DesignerColors.getTextColor());
            downloadUrlText.repaint();
        }
    }
}

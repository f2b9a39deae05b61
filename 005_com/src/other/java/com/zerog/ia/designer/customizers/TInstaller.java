/*
 * Builds the designer's installer settings screen as a set of tabbed sub-customizers and handles
 * clipboard commands for the installer's rules. createUI makes one sub-customizer and task button
 * per settings area, and buildLayout then files each one as a card in a card panel, keyed by its
 * button label. A button click refreshes some sub-customizers, shows the matching card and records
 * its label in currentTaskLabel, which getCurrentTaskCustomizer maps back to a customizer.
 * setObject passes the current Installer to each sub-customizer. The rule commands cut, copy,
 * clear and paste rules on that installer, and keep a rule clipboard, rule id, rule expression and
 * one-rule-selected flag on the designer host. createUI must run before setObject, setup and the
 * rule commands, because they use fields that createUI builds.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.Dashboard;
import com.zerog.ia.designer.TaskCustomizer;
import com.zerog.ia.designer.gui.DesignerColorPalette;
import com.zerog.ia.designer.gui.DialogAddRules;
import com.zerog.ia.designer.gui.zgbutton.ZGTaskButton;
import com.zerog.ia.designer.update.UpdateFacade;
import com.zerog.ia.installer.GhostDirectory;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.Rule;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;

import java.awt.Color;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.border.Border;

import unnamed.DesignerFrame;
import unnamed.TaskButtonBar;
import unnamed.TabButtonRenderer;
import unnamed.TabImageSet;
import unnamed.FeatureLicense;
import unnamed.TaskCardLayout;
import unnamed.DesignerPanel;
import unnamed.GridBagPanel;

/**
 * Customizer for the project's Installer. Its settings are shown as
 * task tabs, one customizer per tab, switched through a card layout.
 */
public class TInstaller extends TaskCustomizer implements ActionListener, ComponentListener {

    /**
     * Bar holding the task buttons that are shown; it is created in buildLayout, so it is null
     * until createUI has run.
     */
    private DesignerPanel taskButtonPanel;
    /**
     * Holds one card per sub-customizer; the card name is the label of that customizer's task
     * button.
     */
    private DesignerPanel cardPanel;
    private TaskCardLayout cardLayout;
    /**
     * Sub-customizers, one per settings area; each stays null until createUI builds it, and
     * languageKit also stays null when the localization feature is disabled.
     */
    private TGeneralProjectSettings generalSettings;
    private TPlatformsPropertySheet platformsSheet;
    private TUpgradePropertySheet upgradeSheet;
    private TProjInfo projInfoSheet;
    private TFileSettings fileSettings;
    private TInstallerInfo installerInfoSheet;
    private TPlatforms platforms;
    private TMacOSX macOsx;
    private TLanguageKit languageKit;
    private TRules rules;
    private TInstallerSettings installerSettings;
    private TOperation operation;
    private TJVMSettings jvmSettings;
    private TVariables variables;
    /**
     * Label of the card now shown; it starts empty so the first actionPerformed skips the log
     * entry for a previous task, and getCurrentTaskCustomizer matches against it.
     */
    private String currentTaskLabel = "";
    private TAdvanced advanced;
    private TLog log;
    private TSoftwareTag softwareTag;
    private TManageExpressions manageExpressions;

    /**
     * Only stores the button and host through the superclass; the sub-customizers and layout are
     * built later by createUI.
     */
    public TInstaller(ZGTaskButton ntask, com.zerog.ia.designer.DesignerHost dhost) {
        super(ntask, dhost);
    }

    /**
     * Each sub-customizer here is built the same way: a task button with a localized label, the
     * shared tab images and renderer, active and inactive background colors, then the customizer
     * built on that button and the host, its own createUI, and this object added as its
     * ComponentListener so componentShown runs when its card appears; buildLayout runs last
     * because it reads all of these fields.
     */
    @Override
    public void createUI() {
        // Color four is the active background of each task button; color one is the inactive
        // background and also the panel background set in buildLayout.
        Color color4 = DesignerColorPalette.getDesignerColorFour();
        Color color1 = DesignerColorPalette.getDesignerColorOne();

        setBackground(Dashboard.BACKGROUND);
        cardPanel = new DesignerPanel();
        cardLayout = new TaskCardLayout();
        Border b = javax.swing.BorderFactory.createEmptyBorder();
        cardPanel.setBorder(b);

        // Loads the common tab images for the taskbuttons
        TabImageSet normalTabImages = new TabImageSet(
                getImagePath() + "tabOverMid.png",
                getImagePath() + "tabDownMid.png",
                getImagePath() + "tabUpMid.png",
                getImagePath() + "tabDownMid.png",
                getImagePath() + "tabOverMid.png");
        // One renderer instance is shared by all task buttons created below.
        TabButtonRenderer globalRenderer = new TabButtonRenderer();

        ZGTaskButton
                generalSettingsBttn =
                new ZGTaskButton(IAResourceBundle.getValue("Designer.Customizer.TInstaller.generalSettings"), normalTabImages, globalRenderer);
        generalSettingsBttn.setActiveBackgroundColor(color4);
        generalSettingsBttn.setInactiveBackgroundColor(color1);
        generalSettings = new TGeneralProjectSettings(generalSettingsBttn, super.designerHost);
        generalSettings.createUI();
        // Registering as a ComponentListener is what lets componentShown refresh the rules tab or
        // disable the edit menu when a card becomes visible.
        generalSettings.addComponentListener(this);

        ZGTaskButton
                platformSettingsBttn =
                new ZGTaskButton(IAResourceBundle.getValue("Designer.Customizer.TInstaller.platformsSettings"), normalTabImages, globalRenderer);
        platformSettingsBttn.setActiveBackgroundColor(color4);
        platformSettingsBttn.setInactiveBackgroundColor(color1);
        platformsSheet = new TPlatformsPropertySheet(platformSettingsBttn, super.designerHost);
        platformsSheet.createUI();
        platformsSheet.addComponentListener(this);

        ZGTaskButton
                upgradeBttn =
                new ZGTaskButton(IAResourceBundle.getValue("Designer.Customizer.TUpgrade.Upgrade"), normalTabImages, globalRenderer);
        upgradeBttn.setActiveBackgroundColor(color4);
        upgradeBttn.setInactiveBackgroundColor(color1);
        upgradeSheet = new TUpgradePropertySheet(upgradeBttn, super.designerHost);
        upgradeSheet.createUI();
        upgradeSheet.addComponentListener(this);

        ZGTaskButton
                projInfoBttn =
                new ZGTaskButton(IAResourceBundle.getValue("Designer.Customizer.TInstaller.info"), normalTabImages, globalRenderer);
        projInfoBttn.setActiveBackgroundColor(color4);
        projInfoBttn.setInactiveBackgroundColor(color1);
        projInfoSheet = new TProjInfo(projInfoBttn, super.designerHost);
        projInfoSheet.createUI();
        projInfoSheet.addComponentListener(this);

        ZGTaskButton
                fsBttn =
                new ZGTaskButton(IAResourceBundle.getValue("Designer.Customizer.TInstaller.fileSettings"), normalTabImages, globalRenderer);
        fsBttn.setActiveBackgroundColor(color4);
        fsBttn.setInactiveBackgroundColor(color1);
        fileSettings = new TFileSettings(fsBttn, super.designerHost);
        fileSettings.createUI();
        fileSettings.addComponentListener(this);

        ZGTaskButton
                installerInfoBttn =
                new ZGTaskButton(IAResourceBundle.getValue("Designer.Customizer.TInstaller.description"), normalTabImages, globalRenderer);
        installerInfoBttn.setActiveBackgroundColor(color4);
        installerInfoBttn.setInactiveBackgroundColor(color1);
        installerInfoSheet = new TInstallerInfo(installerInfoBttn, super.designerHost);
        installerInfoSheet.createUI();
        installerInfoSheet.addComponentListener(this);

        ZGTaskButton
                platformsBttn =
                new ZGTaskButton(IAResourceBundle.getValue("Designer.Customizer.TInstaller.platforms"), normalTabImages, globalRenderer);
        platformsBttn.setActiveBackgroundColor(color4);
        platformsBttn.setInactiveBackgroundColor(color1);
        platforms = new TPlatforms(platformsBttn, super.designerHost);
        platforms.createUI();
        platforms.addComponentListener(this);

        // The languages tab is built only when localization is licensed; otherwise languageKit
        // stays null and buildLayout, setObject and the lookup methods skip it through their null
        // checks.
        if (FeatureLicense.isFeatureEnabled(FeatureLicense.LOCALIZATION)) {
            ZGTaskButton
                    languagesBttn =
                    new ZGTaskButton(IAResourceBundle.getValue("Designer.Customizer.TInstaller.locales"), normalTabImages, globalRenderer);
            languagesBttn.setActiveBackgroundColor(color4);
            languagesBttn.setInactiveBackgroundColor(color1);
            languageKit = new TLanguageKit(languagesBttn, super.designerHost);
            languageKit.createUI();
            languageKit.addComponentListener(this);
        }
        // The rules tab is built unconditionally; setup, componentShown and the rule clipboard
        // methods use rules without a null check.
        ZGTaskButton rulesBttn = new ZGTaskButton(IAResourceBundle.getValue("Designer.Customizer.installerRules"), normalTabImages, globalRenderer);
        rulesBttn.setActiveBackgroundColor(color4);
        rulesBttn.setInactiveBackgroundColor(color1);
        rules = new TRules(rulesBttn, super.designerHost);
        rules.createUI();
        rules.addComponentListener(this);

        ZGTaskButton
                configBttn =
                new ZGTaskButton(IAResourceBundle.getValue("Designer.Customizer.TInstaller.config"), normalTabImages, globalRenderer);
        configBttn.setActiveBackgroundColor(color4);
        configBttn.setInactiveBackgroundColor(color1);
        installerSettings = new TInstallerSettings(configBttn, super.designerHost);
        installerSettings.createUI();
        installerSettings.addComponentListener(this);

        ZGTaskButton
                javaBttn =
                new ZGTaskButton(IAResourceBundle.getValue("Designer.Customizer.TInstaller.java"), normalTabImages, globalRenderer);
        javaBttn.setActiveBackgroundColor(color4);
        javaBttn.setInactiveBackgroundColor(color1);
        operation = new TOperation(javaBttn, super.designerHost);
        operation.createUI();
        operation.addComponentListener(this);

        ZGTaskButton
                jvmBttn =
                new ZGTaskButton(IAResourceBundle.getValue("Designer.Customizer.TInstaller.jvmsettings"), normalTabImages, globalRenderer);
        jvmBttn.setActiveBackgroundColor(color4);
        jvmBttn.setInactiveBackgroundColor(color1);
        jvmSettings = new TJVMSettings(jvmBttn, super.designerHost);
        jvmSettings.createUI();
        jvmSettings.addComponentListener(this);

        ZGTaskButton
                varsBttn =
                new ZGTaskButton(IAResourceBundle.getValue("Designer.Customizer.TInstaller.variables"), normalTabImages, globalRenderer);
        varsBttn.setActiveBackgroundColor(color4);
        varsBttn.setInactiveBackgroundColor(color1);
        variables = new TVariables(varsBttn, super.designerHost);
        variables.createUI();
        variables.addComponentListener(this);

        ZGTaskButton
                advBttn =
                new ZGTaskButton(IAResourceBundle.getValue("Designer.Customizer.TInstaller.advanced"), normalTabImages, globalRenderer);
        advBttn.setActiveBackgroundColor(color4);
        advBttn.setInactiveBackgroundColor(color1);
        advanced = new TAdvanced(advBttn, super.designerHost);
        advanced.createUI();
        advanced.addComponentListener(this);

        ZGTaskButton logBttn = new ZGTaskButton(IAResourceBundle.getValue("Designer.Customizer.TInstaller.logs"), normalTabImages, globalRenderer);
        logBttn.setActiveBackgroundColor(color4);
        logBttn.setInactiveBackgroundColor(color1);
        log = new TLog(logBttn, super.designerHost);
        log.createUI();
        log.addComponentListener(this);

        ZGTaskButton
                softwareTagBttn =
                new ZGTaskButton(IAResourceBundle.getValue("Designer.Customizer.TInstaller.swtag.tabName"), normalTabImages, globalRenderer);
        softwareTagBttn.setActiveBackgroundColor(color4);
        softwareTagBttn.setInactiveBackgroundColor(color1);
        softwareTag = new TSoftwareTag(softwareTagBttn, super.designerHost);
        softwareTag.createUI();
        softwareTag.addComponentListener(this);

        ZGTaskButton
                manageExpressionsBttn =
                new ZGTaskButton(IAResourceBundle.getValue("Designer.Customizer.manageExpressionsTab"), normalTabImages, globalRenderer);
        manageExpressionsBttn.setActiveBackgroundColor(color4);
        manageExpressionsBttn.setInactiveBackgroundColor(color1);
        manageExpressions = new TManageExpressions(manageExpressionsBttn, super.designerHost);
        manageExpressions.createUI();
        manageExpressions.addComponentListener(this);

        // Must follow the construction above, since buildLayout adds only the sub-customizers that
        // are non-null at this point.
        buildLayout();
    }

    /**
     * For each non-null sub-customizer, adds it to the card panel under its button label and
     * registers this object as the button's action listener. Only generalSettings, platformsSheet,
     * languageKit, manageExpressions, rules, jvmSettings, variables, advanced and upgradeSheet
     * also get a button in the task bar, in that order. projInfoSheet, installerInfoSheet,
     * fileSettings, platforms, log and softwareTag get a card and a listener but no button in the
     * bar here.
     */
    private void buildLayout() {
        cardPanel.setLayout(cardLayout);
        taskButtonPanel = new TaskButtonBar();
        if (generalSettings != null) {
            cardPanel.add(generalSettings.getTaskBttn().getLabel(), generalSettings);
            generalSettings.getTaskBttn().addActionListener(this);
            taskButtonPanel.add(generalSettings.getTaskBttn());
            // Marks the general settings button as the selected one, matching resetTasks, which
            // also selects and shows this tab.
            generalSettings.getTaskBttn().setState(true);
        }
        if (projInfoSheet != null) {
            cardPanel.add(projInfoSheet.getTaskBttn().getLabel(), projInfoSheet);
            projInfoSheet.getTaskBttn().addActionListener(this);
        }
        if (installerInfoSheet != null) {
            cardPanel.add(installerInfoSheet.getTaskBttn().getLabel(), installerInfoSheet);
            installerInfoSheet.getTaskBttn().addActionListener(this);
        }
        if (fileSettings != null) {
            cardPanel.add(fileSettings.getTaskBttn().getLabel(), fileSettings);
            fileSettings.getTaskBttn().addActionListener(this);
        }
        if (macOsx != null) {
            cardPanel.add(macOsx.getTaskBttn().getLabel(), macOsx);
            macOsx.getTaskBttn().addActionListener(this);
            taskButtonPanel.add(macOsx.getTaskBttn());
        }
        if (platforms != null) {
            cardPanel.add(platforms.getTaskBttn().getLabel(), platforms);
            platforms.getTaskBttn().addActionListener(this);
        }
        if (platformsSheet != null) {
            cardPanel.add(platformsSheet.getTaskBttn().getLabel(), platformsSheet);
            platformsSheet.getTaskBttn().addActionListener(this);
            taskButtonPanel.add(platformsSheet.getTaskBttn());
        }
        if (languageKit != null) {
            cardPanel.add(languageKit.getTaskBttn().getLabel(), languageKit);
            languageKit.getTaskBttn().addActionListener(this);
            taskButtonPanel.add(languageKit.getTaskBttn());
        }
        if (manageExpressions != null) {
            cardPanel.add(manageExpressions.getTaskBttn().getLabel(), manageExpressions);
            manageExpressions.getTaskBttn().addActionListener(this);
            taskButtonPanel.add(manageExpressions.getTaskBttn());
        }
        if (rules != null) {
            cardPanel.add(rules.getTaskBttn().getLabel(), rules);
            rules.getTaskBttn().addActionListener(this);
            taskButtonPanel.add(rules.getTaskBttn());
        }
        if (jvmSettings != null) {
            cardPanel.add(jvmSettings.getTaskBttn().getLabel(), jvmSettings);
            jvmSettings.getTaskBttn().addActionListener(this);
            taskButtonPanel.add(jvmSettings.getTaskBttn());
        }
        if (variables != null) {
            cardPanel.add(variables.getTaskBttn().getLabel(), variables);
            variables.getTaskBttn().addActionListener(this);
            taskButtonPanel.add(variables.getTaskBttn());
        }
        if (log != null) {
            cardPanel.add(log.getTaskBttn().getLabel(), log);
            log.getTaskBttn().addActionListener(this);
        }
        if (softwareTag != null) {
            cardPanel.add(softwareTag.getTaskBttn().getLabel(), softwareTag);
            softwareTag.getTaskBttn().addActionListener(this);
        }
        if (advanced != null) {
            cardPanel.add(advanced.getTaskBttn().getLabel(), advanced);
            advanced.getTaskBttn().addActionListener(this);
            taskButtonPanel.add(advanced.getTaskBttn());
        }
        if (upgradeSheet != null) {
            // The upgrade tab gets a card, a listener and a bar button only when one of these two
            // kits is enabled; otherwise upgradeSheet is built but cannot be reached from the bar.
            if (FeatureLicense.isKitEnabled(20) || FeatureLicense.isKitEnabled(25)) {
                cardPanel.add(upgradeSheet.getTaskBttn().getLabel(), upgradeSheet);
                upgradeSheet.getTaskBttn().addActionListener(this);
                taskButtonPanel.add(upgradeSheet.getTaskBttn());
            }
        }

        // panel fuer buttons
        GridBagPanel toolPanel = new GridBagPanel();
        // Wraps the task bar and an empty filler label in their own panel; that panel and the card
        // panel are then added to this customizer.
        Insets l_ins;
        toolPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder());
        toolPanel.setLayout(new GridBagLayout());
        l_ins = new Insets(2, 2, 0, 2);
        toolPanel.add(taskButtonPanel, 0, 0, 1, 1, 2, l_ins, 11, 0.0D, 0.0D);
        javax.swing.JLabel labellighter = new javax.swing.JLabel("");
        l_ins = new Insets(2, 2, 0, 2);
        toolPanel.add(labellighter, 0, 1, 1, 1, 3, l_ins, 15, 0.0D, 1.0D);
        toolPanel.setBackground(DesignerColorPalette.getDesignerColorOne());
        l_ins = new Insets(2, 0, 8, 0);
        add(toolPanel, 0, 0, 1, 1, 3, l_ins, 11, 0.0D, 1.0D);
        l_ins = new Insets(2, 0, 8, 8);
        add(cardPanel, 1, 0, 1, 2, 1, l_ins, 10, 1.0D, 1.0D);
        setBackground(DesignerColorPalette.getDesignerColorOne());
    }

    /**
     * The source is cast to ZGTaskButton below; buildLayout registers this listener only on task
     * buttons. Only the sub-customizers tested in this chain get setup() before their card is
     * shown. The rules tab is refreshed in componentShown instead.
     */
    public void actionPerformed(ActionEvent e) {
        Object src = e.getSource();
        if (platformsSheet != null && src == platformsSheet.getTaskBttn()) {//(TPlatformsPropertySheet)
            platformsSheet.setup();
        } else if (platforms != null && src == platforms.getTaskBttn()) {//(TPlatforms)
            platforms.setup();
        } else if (installerInfoSheet != null && src == installerInfoSheet.getTaskBttn()) {//(TInstallerInfo)
            installerInfoSheet.setup();
        } else if (generalSettings != null && src == generalSettings.getTaskBttn()) {//(TGeneralProjectSettings)
            generalSettings.setup();
        } else if (projInfoSheet != null && src == projInfoSheet.getTaskBttn()) {//(TProjInfo)
            projInfoSheet.setup();
        } else if (log != null && src == log.getTaskBttn()) {//(TLog)
            log.setup();
        } else if (softwareTag != null && src == softwareTag.getTaskBttn()) {//(TSoftwareTag)
            softwareTag.setup();
        } else if (upgradeSheet != null && src == upgradeSheet.getTaskBttn()) {//(TUpgradePropertySheet)
            upgradeSheet.setup();
        } else if (manageExpressions != null && src == manageExpressions.getTaskBttn()) {
            manageExpressions.setup();
        }

        // Logs the customizer being left before the switch; getCurrentTaskCustomizer still returns
        // it because currentTaskLabel is updated only afterwards. On the first click the label is
        // empty, so this entry is skipped.
        if (currentTaskLabel != null && currentTaskLabel.length() > 0) {
            UpdateFacade.getInstance().logTransactionIfCEIP_enabled("Task Customizer", "Set Visible", new Integer(3),
                    getCurrentTaskCustomizer().getClass().getName());
        }
        // The button label is the same card name buildLayout used, so the clicked button's card is
        // shown.
        cardLayout.show(cardPanel, ((ZGTaskButton) src).getLabel());
        // Updated after the first log call and before the second, so the log call below reports
        // the newly shown customizer.
        currentTaskLabel = ((ZGTaskButton) src).getLabel();
        UpdateFacade.getInstance().logTransactionIfCEIP_enabled("Task Customizer", "Set Visible", new Integer(1),
                getCurrentTaskCustomizer().getClass().getName());
    }

    /**
     * Matches by exact class identity, so a subclass of a listed type returns null, as does a null
     * argument. A match can still return null when that field was not built, for example
     * TLanguageKit with localization disabled.
     */
    public TaskCustomizer getTaskCustomizerOfType(Class classz) {
        if (classz == null) {
            return null;
        }
        if (classz == TProjInfo.class) {
            return projInfoSheet;
        } else if (classz == TGeneralProjectSettings.class) {
            return generalSettings;
        } else if (classz == TInstallerInfo.class) {
            return installerInfoSheet;
        } else if (classz == TMacOSX.class) {
            return macOsx;
        } else if (classz == TPlatformsPropertySheet.class) {
            return platformsSheet;
        } else if (classz == TUpgradePropertySheet.class) {
            return upgradeSheet;
        } else if (classz == TPlatforms.class) {
            return platforms;
        } else if (classz == TLanguageKit.class) {
            return languageKit;
        } else if (classz == TRules.class) {
            return rules;
        } else if (classz == TInstallerSettings.class) {
            return installerSettings;
        } else if (classz == TOperation.class) {
            return operation;
        } else if (classz == TJVMSettings.class) {
            return jvmSettings;
        } else if (classz == TVariables.class) {
            return variables;
        } else if (classz == TFileSettings.class) {
            return fileSettings;
        } else if (classz == TAdvanced.class) {
            return advanced;
        } else if (classz == TLog.class) {
            return log;
        } else if (classz == TSoftwareTag.class) {
            return softwareTag;
        } else if (classz == TManageExpressions.class) {
            return manageExpressions;
        } else {
            return null;
        }
    }

    /**
     * Compares currentTaskLabel with each button label in this fixed order, and the first match
     * wins, so if two tabs had the same label the earlier one here is returned. Example: after the
     * rules button is clicked, currentTaskLabel equals its label, the checks before it fail and
     * rules is returned. With the initial empty label it returns null unless some button's label
     * is empty.
     */
    public TaskCustomizer getCurrentTaskCustomizer() {
        if (projInfoSheet != null && currentTaskLabel.equals(projInfoSheet.getTaskBttn().getLabel())) {
            return projInfoSheet;
        }
        if (installerInfoSheet != null && currentTaskLabel.equals(installerInfoSheet.getTaskBttn().getLabel())) {
            return installerInfoSheet;
        }
        if (generalSettings != null && currentTaskLabel.equals(generalSettings.getTaskBttn().getLabel())) {
            return generalSettings;
        }
        if (macOsx != null && currentTaskLabel.equals(macOsx.getTaskBttn().getLabel())) {
            return macOsx;
        }
        if (platformsSheet != null && currentTaskLabel.equals(platformsSheet.getTaskBttn().getLabel())) {
            return platformsSheet;
        }
        if (upgradeSheet != null && currentTaskLabel.equals(upgradeSheet.getTaskBttn().getLabel())) {
            return upgradeSheet;
        }
        if (platforms != null && currentTaskLabel.equals(platforms.getTaskBttn().getLabel())) {
            return platforms;
        }
        if (languageKit != null && currentTaskLabel.equals(languageKit.getTaskBttn().getLabel())) {
            return languageKit;
        }
        if (rules != null && currentTaskLabel.equals(rules.getTaskBttn().getLabel())) {
            return rules;
        }
        if (installerSettings != null && currentTaskLabel.equals(installerSettings.getTaskBttn().getLabel())) {
            return installerSettings;
        }
        if (operation != null && currentTaskLabel.equals(operation.getTaskBttn().getLabel())) {
            return operation;
        }
        if (jvmSettings != null && currentTaskLabel.equals(jvmSettings.getTaskBttn().getLabel())) {
            return jvmSettings;
        }
        if (variables != null && currentTaskLabel.equals(variables.getTaskBttn().getLabel())) {
            return variables;
        }
        if (advanced != null && currentTaskLabel.equals(advanced.getTaskBttn().getLabel())) {
            return advanced;
        }
        if (fileSettings != null && currentTaskLabel.equals(fileSettings.getTaskBttn().getLabel())) {
            return fileSettings;
        }
        if (log != null && currentTaskLabel.equals(log.getTaskBttn().getLabel())) {
            return log;
        }
        if (softwareTag != null && currentTaskLabel.equals(softwareTag.getTaskBttn().getLabel())) {
            return softwareTag;
        }
        if (manageExpressions != null && currentTaskLabel.equals(manageExpressions.getTaskBttn().getLabel())) {
            return manageExpressions;
        } else {
            return null;
        }
    }

    /**
     * Runs super.setObject before reading getInstaller, then hands the same Installer to each
     * non-null sub-customizer and calls setup to refresh the visible tab and the rules container.
     */
    @Override
    public void setObject(Object obj) {
        super.setObject(obj);
        Installer inst = getInstaller();
        // operation is used here without a null check, so setObject needs createUI to have run
        // first.
        operation.setObject(inst);
        if (jvmSettings != null) jvmSettings.setObject(inst);
        if (variables != null) variables.setObject(inst);
        if (projInfoSheet != null) projInfoSheet.setObject(inst);
        if (generalSettings != null) generalSettings.setObject(inst);
        if (installerInfoSheet != null) installerInfoSheet.setObject(inst);
        if (macOsx != null) macOsx.setObject(inst);
        if (platformsSheet != null) platformsSheet.setObject(inst);
        if (upgradeSheet != null) upgradeSheet.setObject(inst);
        if (platforms != null) platforms.setObject(inst);
        if (languageKit != null) languageKit.setObject(inst);
        if (rules != null) rules.setObject(inst);
        if (installerSettings != null) installerSettings.setObject(inst);
        if (operation != null) operation.setObject(inst);
        if (fileSettings != null) fileSettings.setObject(inst);
        if (advanced != null) advanced.setObject(inst);
        if (log != null) log.setObject(inst);
        if (softwareTag != null) softwareTag.setObject(inst);
        if (manageExpressions != null) manageExpressions.setObject(inst);
        setup();
    }

    /**
     * Overridden to do nothing, so a listener passed here is not registered on this customizer.
     */
    @Override
    public void addPropertyChangeListener(java.beans.PropertyChangeListener listener) {
        return;
    }

    /**
     * Also does nothing, matching addPropertyChangeListener above.
     */
    @Override
    public void removePropertyChangeListener(java.beans.PropertyChangeListener listener) {
        return;
    }

    /**
     * Refreshes at most one sub-customizer: the first visible one among platformsSheet,
     * upgradeSheet, platforms, installerInfoSheet and variables, in that order. If the upgrade
     * sheet is visible while neither kit is enabled, the chain stops there and nothing is
     * refreshed. The rules container is pointed at the current installer whichever tab is visible.
     */
    @Override
    public void setup() {
        if (platformsSheet != null && platformsSheet.isVisible()) {
            platformsSheet.setup();
        } else if (upgradeSheet != null && upgradeSheet.isVisible()) {
            if (FeatureLicense.isKitEnabled(20) || FeatureLicense.isKitEnabled(25)) {
                upgradeSheet.setup();
            }
        } else if (platforms != null && platforms.isVisible()) {
            platforms.setup();
        } else if (installerInfoSheet != null && installerInfoSheet.isVisible()) {
            installerInfoSheet.setup();
        } else if (variables != null && variables.isVisible()) {
            variables.setup();
        }
        rules.getRulesContainer().setInstallPiece(getInstaller());
    }

    /**
     * Refreshes the advanced tab directly; advanced must already exist, so createUI has to have
     * run.
     */
    public void setupAdvanced() {
        advanced.setup();
    }

    /**
     * Returns to the general settings tab: selects its button, lets platforms reset its own tasks,
     * shows the card and sets currentTaskLabel so getCurrentTaskCustomizer returns
     * generalSettings. Unlike actionPerformed, it writes no log entry and calls no setup.
     */
    public void resetTasks() {
        generalSettings.getTaskBttn().setState(true);
        if (platforms != null) platforms.resetTasks();
        cardLayout.show(cardPanel, generalSettings.getTaskBttn().getLabel());

        currentTaskLabel = generalSettings.getTaskBttn().getLabel();
    }

    @Override
    public void paintComponent(java.awt.Graphics g) {
        java.awt.Color myColor = this.getBackground();
        super.paintComponent(g);
        if ((!ZGUtil.MACOSX && !ZGUtil.MACOS) || !DesignerColorPalette.isSystemAdaptiveColorScheme()) {
            myColor.darker();
            myColor.brighter();
        } else {
            java.awt.Color r = myColor.darker().darker();
            java.awt.Color l = ZGUtil.MACOSX ? myColor : myColor.brighter();
        }
    }

    public void componentHidden(ComponentEvent e) {
    }

    public void componentMoved(ComponentEvent e) {
    }

    public void componentResized(ComponentEvent e) {
    }

    /**
     * Runs for the sub-customizers that createUI registered this listener on. The rules tab gets a
     * refresh when shown, and any other tab disables the host's edit menu.
     */
    public void componentShown(ComponentEvent e) {
        if (e.getSource() == rules) {
            rules.setup();
        } else {
            getDesignerHost().disableEditMenu();
        }
    }

    /**
     * The rules view is refreshed after the copy as well as after a cut.
     */
    @Override
    public void copyRulePerformed() {
        cutOrCopyRule(false);
        rules.setup();
    }

    @Override
    public void cutRulePerformed() {
        cutOrCopyRule(true);
        rules.setup();
    }

    /**
     * Both modes need a non-null installer that is not a GhostDirectory, and a rule selected in
     * the rules container. A cut puts the original rule on the clipboard and then removes it from
     * the installer; a copy puts a duplicate there and leaves the installer unchanged. The host is
     * told that one rule was selected, which pasteRules later reads to decide whether to use the
     * rule id or a whole expression.
     */
    private void cutOrCopyRule(boolean removeFromList) {
        InstallPiece m_Inst = getInstaller();
        if (m_Inst == null || m_Inst instanceof GhostDirectory) {
            return;
        }
        Rule selectedRule = rules.getRulesContainer().getSelectedRule();
        if (selectedRule == null) {
            return;
        }
        // With a null rule id, the host keeps its previous rule id and one-rule flag.
        if (selectedRule.getRuleId() != null) {
            super.designerHost.setRuleId(selectedRule.getRuleId());
            super.designerHost.setOneRuleSelected(true);
        }
        Rule ruleCopy = null;
        if (removeFromList) {
            ruleCopy = selectedRule;
        } else {
            // The container is detached while getCopy runs and then restored, so the copy is taken
            // from a rule with no container and the original keeps its owner.
            InstallPiece PieceGroup = selectedRule.getContainer();
            selectedRule.setContainer(null);
            ruleCopy = (Rule) selectedRule.getCopy();
            selectedRule.setContainer(PieceGroup);
        }
        // Clipboard rules carry no container, so a later paste attaches them to whichever
        // installer receives them.
        ruleCopy.setContainer(null);
        // The clipboard receives a one-element Vector holding just this rule.
        Vector clipBoard = new Vector();
        clipBoard.addElement(ruleCopy);
        super.designerHost.putRuleClipboard(clipBoard);
        if (removeFromList) {
            m_Inst.removeRule(selectedRule);
            // Rebuilds the installer's rule expression with ZGUtil using the removed rule's id, so
            // the expression matches the rules that remain.
            m_Inst.setRuleExpression(ZGUtil.reconstructRuleExpression(m_Inst.getRuleExpression(), selectedRule.getRuleId()));
        }
        // Lets the host re-check its paste item now that the rule clipboard has changed.
        super.designerHost.checkPasteItem();
    }

    @Override
    public void copyAllRulesPerformed() {
        cutOrCopyAllRules(false);
    }

    /**
     * Removes the selected rule the same way a cut does, but puts nothing on the clipboard and
     * leaves the host's rule id and flag unchanged.
     */
    @Override
    public void clearRulePerformed() {
        InstallPiece m_Inst = getInstaller();
        if (m_Inst == null || m_Inst instanceof GhostDirectory) {
            return;
        }
        Rule selectedRule = rules.getRulesContainer().getSelectedRule();
        if (selectedRule == null) {
            return;
        }

        m_Inst.removeRule(selectedRule);
        m_Inst.setRuleExpression(ZGUtil.reconstructRuleExpression(m_Inst.getRuleExpression(), selectedRule.getRuleId()));

        rules.setup();
    }

    /**
     * Clears the expression and then removes every rule, without touching the clipboard.
     */
    @Override
    public void clearRulesAllPerformed() {
        InstallPiece m_Inst = getInstaller();
        if (m_Inst == null || m_Inst instanceof GhostDirectory) {
            return;
        }
        m_Inst.setRuleExpression("");
        m_Inst.removeAllRules();
        rules.setup();
    }

    @Override
    public void cutAllRulesPerformed() {
        cutOrCopyAllRules(true);
    }

    /**
     * Stores the installer's whole rule expression in the host and clears the one-rule flag, so
     * pasteRules later joins the pasted rule ids into an expression. When that expression is null,
     * the host keeps its previous expression and flag. Each rule is moved or copied as in
     * cutOrCopyRule, with its container cleared. An installer with no rules yields an empty
     * clipboard Vector.
     */
    private void cutOrCopyAllRules(boolean removeFromList) {
        InstallPiece m_Inst = getInstaller();
        if (m_Inst == null || m_Inst instanceof GhostDirectory) {
            return;
        }
        if (m_Inst.getRuleExpression() != null) {
            super.designerHost.setRuleExpression(m_Inst.getRuleExpression());
            super.designerHost.setOneRuleSelected(false);
        }
        Enumeration e = m_Inst.getRules();
        Vector clipBoard = new Vector();
        while (e.hasMoreElements()) {
            Rule ruleCopy = null;
            if (removeFromList) {
                ruleCopy = (Rule) e.nextElement();
            } else {
                Rule originalRule = (Rule) e.nextElement();
                InstallPiece PieceGroup = originalRule.getContainer();
                originalRule.setContainer(null);
                ruleCopy = (Rule) originalRule.getCopy();
                originalRule.setContainer(PieceGroup);
            }
            ruleCopy.setContainer(null);
            clipBoard.addElement(ruleCopy);
        }
        // Only a cut changes the installer and refreshes the rules view; the clipboard is set
        // afterwards in both modes.
        if (removeFromList) {
            m_Inst.removeAllRules();
            m_Inst.setRuleExpression("");
            rules.setup();
        }
        super.designerHost.putRuleClipboard(clipBoard);
        super.designerHost.checkPasteItem();
    }

    /**
     * Replace mode: existing rules are removed before the clipboard rules are added.
     */
    @Override
    public void pasteRulesReplacePerformed() {
        pasteRules(true);
    }

    /**
     * Append mode: clipboard rules are added after the existing ones, and the expression is
     * extended rather than replaced.
     */
    @Override
    public void pasteRulesAppendPerformed() {
        pasteRules(false);
    }

    /**
     * Each clipboard rule is copied again, so the same clipboard can be pasted more than once. A
     * copy is added only when DialogAddRules.canAttach accepts its class for this installer; the
     * others are counted and reported in the warning dialog at the end.
     */
    private void pasteRules(boolean removeFromList) {
        Vector m_v = super.designerHost.getRulesClipboard();
        InstallPiece m_Inst = getInstaller();

        if (m_v == null || m_Inst == null || m_Inst instanceof GhostDirectory) {
            return;
        }
        Enumeration e = m_v.elements();
        boolean incompatible = false;
        int noninstalledCount = 0;
        if (removeFromList) {
            m_Inst.removeAllRules();
        }
        Vector appendedRulesVector = new Vector();
        while (e.hasMoreElements()) {
            Rule ruleCopy = null;
            ruleCopy = (Rule) ((Rule) e.nextElement()).getCopy();
            if (DialogAddRules.canAttach(ruleCopy.getClass(), m_Inst)) {
                // Check if Rule Already exists
                // -------------------------------------------
                if (ruleCopy.getRuleId() == null || "".equals(ruleCopy.getRuleId())) {
                    ruleCopy.generateAndSetRuleId();
                }

                // Compares the id case-insensitively with each rule already on the installer; on
                // the first match a new id is generated once and the scan stops, so the new id is
                // not compared again.
                Enumeration ruleEnum = m_Inst.getRules();
                Rule currentRule = null;
                while (ruleEnum != null && ruleEnum.hasMoreElements()) {
                    currentRule = (Rule) ruleEnum.nextElement();
                    if (currentRule.getRuleId().equalsIgnoreCase(ruleCopy.getRuleId())) {
                        ruleCopy.generateAndSetRuleId();
                        break;
                    }
                }

                // After a single-rule cut or copy, the host's rule id becomes the pasted rule's
                // id, which may have been regenerated above. Otherwise the rule is kept for the
                // combined expression built below.
                if (super.designerHost.isOneRuleSelected()) {
                    super.designerHost.setRuleId(ruleCopy.getRuleId());
                } else {
                    appendedRulesVector.add(ruleCopy);
                }

                // Added only after the duplicate scan, so the rule is not compared with itself.
                m_Inst.addRule(ruleCopy);
            } else {
                incompatible = true;
                noninstalledCount++;
                System.err.println("is not compatible:" + m_Inst + " with rule" + ruleCopy);
            }
        }

        // Replaces the host expression with the pasted ids joined by " && " in clipboard order,
        // using the ids as they are after any regeneration. For ids A, B, C it starts with "A",
        // the loop adds " && B" and the last-element step adds " && C", giving "A && B && C". For
        // two ids the loop does not run and the result is "A && B", and for one id it is just "A".
        if (appendedRulesVector.size() > 0) {
            StringBuilder expression = new StringBuilder(((Rule) appendedRulesVector.get(0)).getRuleId());

            for (int i = 1; i < appendedRulesVector.size() - 1; i++) {
                expression.append(" && ");
                expression.append(((Rule) appendedRulesVector.get(i)).getRuleId());
            }
            if (appendedRulesVector.size() - 1 > 0) {
                expression.append(" && ");
                expression.append(((Rule) appendedRulesVector.get(appendedRulesVector.size() - 1)).getRuleId());
            }

            super.designerHost.setRuleExpression(expression.toString());
        }

        // A null host id or expression is replaced by "" so that the assignments and
        // concatenations below never insert the text "null".
        if (super.designerHost.getRuleId() == null) {
            super.designerHost.setRuleId("");
        }
        if (super.designerHost.getRuleExpression() == null) {
            super.designerHost.setRuleExpression("");
        }
        // In replace mode the installer expression becomes the host's rule id or expression. In
        // append mode the same happens when the installer expression is "", and otherwise the new
        // part is joined with " && ". Example: existing expression "R1" plus a single pasted rule
        // with id R2 gives "R1 && R2".
        if (removeFromList) {
            if (super.designerHost.isOneRuleSelected()) {
                m_Inst.setRuleExpression(super.designerHost.getRuleId());
            } else {
                m_Inst.setRuleExpression(super.designerHost.getRuleExpression());
            }
        } else {
            if ("".equals(m_Inst.getRuleExpression())) {
                if (super.designerHost.isOneRuleSelected()) {
                    m_Inst.setRuleExpression(super.designerHost.getRuleId());
                } else {
                    m_Inst.setRuleExpression(super.designerHost.getRuleExpression());
                }
            } else {
                if (super.designerHost.isOneRuleSelected()) {
                    m_Inst.setRuleExpression(m_Inst.getRuleExpression() + " && " + super.designerHost.getRuleId());
                } else {
                    m_Inst.setRuleExpression(m_Inst.getRuleExpression() + " && " + super.designerHost.getRuleExpression());
                }
            }
        }

        // The dialog receives the number of rules that were added: the clipboard size minus those
        // rejected by canAttach.
        if (incompatible) {
            super.designerHost.showRuleWarnDialog(m_v.size() - noninstalledCount);
        }
        rules.setup();
    }

    /**
     * Requires the designer host to be a DesignerFrame; any other host makes this cast throw a
     * ClassCastException.
     */
    public com.zerog.ia.designer.RollbackContainer getRollbackContainer() {
        return ((DesignerFrame) super.designerHost).getRollbackContainer();
    }
}

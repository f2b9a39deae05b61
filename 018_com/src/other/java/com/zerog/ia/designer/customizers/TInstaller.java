/*
 * Builds a settings panel out of child TaskCustomizer objects and switches between them. createUI
 * makes one child per settings area, each with its own ZGTaskButton, and layoutPanels registers
 * the children in a card container keyed by their button labels, next to a strip of buttons. A
 * button click reaches actionPerformed, which refreshes some children, shows the matching card and
 * records its label in currentLabel; getCurrentTaskCustomizer later reads that label back.
 * setObject hands one Installer to every child and then runs setup. The rule commands copy, cut,
 * clear and paste Rule objects of the current InstallPiece, keeping its rule expression in step
 * through the clipboard, rule id and flags kept on ab.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.Dashboard;
import com.zerog.ia.designer.DesignerHost;
import com.zerog.ia.designer.RollbackContainer;
import com.zerog.ia.designer.TaskCustomizer;
import com.zerog.ia.designer.gui.zgbutton.ZGTaskButton;
import com.zerog.ia.designer.update.UpdateFacade;
import com.zerog.ia.installer.GhostDirectory;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.Rule;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.border.Border;

import unnamed.Flexeraadm;
import unnamed.Flexeraae0;
import unnamed.Flexeraae4;
import unnamed.Flexeraagq;
import unnamed.Flexeraagr;
import unnamed.Flexeraags;
import unnamed.Flexeraakc;
import unnamed.Flexeraatq;
import unnamed.Flexeraaug;
import unnamed.Flexeraaum;

/**
 * This object is the ActionListener for the tab buttons and the ComponentListener for each child,
 * so tab clicks and child-shown events all come back to this one object.
 */
public class TInstaller extends TaskCustomizer
    implements ActionListener, ComponentListener
{

    /**
     * Strip holding only the buttons that layoutPanels puts on show; it is created there as a
     * Flexeraagq.
     */
    private Flexeraaug taskButtons;
    /**
     * Card container in which each placed child is registered under its button's label, the same
     * string that actionPerformed and resetTasks pass when showing a card.
     */
    private Flexeraaug cards;
    private Flexeraatq cardLayout;
    private TGeneralProjectSettings generalSettings;
    private TPlatformsPropertySheet platformsPropertySheet;
    private TProjInfo projInfo;
    private TFileSettings fileSettings;
    private TInstallerInfo installerInfo;
    private TPlatforms platforms;
    private TMacOSX macOSX;
    /**
     * Stays null when the Flexeraakc check in createUI fails; layoutPanels, setObject and
     * getCurrentTaskCustomizer check for null before using it.
     */
    private TLanguageKit languageKit;
    private TRules rules;
    private TInstallerSettings installerSettings;
    private TOperation operation;
    private TJVMSettings jvmSettings;
    private TVariables variables;
    /**
     * Label of the card last shown by actionPerformed or resetTasks. It starts as an empty string,
     * so getCurrentTaskCustomizer finds nothing until a tab is chosen, and actionPerformed skips
     * its outgoing log on the first click.
     */
    private String currentLabel;
    private TAdvanced advanced;
    private TLog log;
    private TSoftwareTag softwareTag;

    public TInstaller(ZGTaskButton zgtaskbutton, DesignerHost designerhost)
    {
        super(zgtaskbutton, designerhost);
        currentLabel = "";
    }

    public void createUI()
    {
        // Two colors shared by all tab buttons: the first is set as the active background, the
        // second as the inactive one.
        Color color = Flexeraae0.ai();
        Color color1 = Flexeraae0.ac();
        setBackground(Dashboard.ac);
        cards = new Flexeraaug();
        cardLayout = new Flexeraatq();
        Border border = BorderFactory.createEmptyBorder();
        cards.setBorder(border);
        // All tab buttons below share this one image set and one style object.
        Flexeraags tabImages = new Flexeraags(aa() + "tabOverMid.png", aa() + "tabDownMid.png", aa() + "tabUpMid.png", aa() + "tabDownMid.png", aa() + "tabOverMid.png");
        Flexeraagr tabStyle = new Flexeraagr();
        ZGTaskButton zgtaskbutton = new ZGTaskButton(IAResourceBundle.getValue("Designer.Customizer.TInstaller.generalSettings"), tabImages, tabStyle);
        zgtaskbutton.setActiveBackgroundColor(color);
        zgtaskbutton.setInactiveBackgroundColor(color1);
        // Each child is built the same way: make its button from a resource-bundle label,
        // construct the child with that button and ab, run its createUI, and register this object
        // as its ComponentListener so componentShown hears when it becomes visible.
        generalSettings = new TGeneralProjectSettings(zgtaskbutton, super.ab);
        generalSettings.createUI();
        generalSettings.addComponentListener(this);
        ZGTaskButton zgtaskbutton1 = new ZGTaskButton(IAResourceBundle.getValue("Designer.Customizer.TInstaller.platformsSettings"), tabImages, tabStyle);
        zgtaskbutton1.setActiveBackgroundColor(color);
        zgtaskbutton1.setInactiveBackgroundColor(color1);
        platformsPropertySheet = new TPlatformsPropertySheet(zgtaskbutton1, super.ab);
        platformsPropertySheet.createUI();
        platformsPropertySheet.addComponentListener(this);
        ZGTaskButton zgtaskbutton2 = new ZGTaskButton(IAResourceBundle.getValue("Designer.Customizer.TInstaller.info"), tabImages, tabStyle);
        zgtaskbutton2.setActiveBackgroundColor(color);
        zgtaskbutton2.setInactiveBackgroundColor(color1);
        projInfo = new TProjInfo(zgtaskbutton2, super.ab);
        projInfo.createUI();
        projInfo.addComponentListener(this);
        ZGTaskButton zgtaskbutton3 = new ZGTaskButton(IAResourceBundle.getValue("Designer.Customizer.TInstaller.fileSettings"), tabImages, tabStyle);
        zgtaskbutton3.setActiveBackgroundColor(color);
        zgtaskbutton3.setInactiveBackgroundColor(color1);
        fileSettings = new TFileSettings(zgtaskbutton3, super.ab);
        fileSettings.createUI();
        fileSettings.addComponentListener(this);
        ZGTaskButton zgtaskbutton4 = new ZGTaskButton(IAResourceBundle.getValue("Designer.Customizer.TInstaller.description"), tabImages, tabStyle);
        zgtaskbutton4.setActiveBackgroundColor(color);
        zgtaskbutton4.setInactiveBackgroundColor(color1);
        installerInfo = new TInstallerInfo(zgtaskbutton4, super.ab);
        installerInfo.createUI();
        installerInfo.addComponentListener(this);
        ZGTaskButton zgtaskbutton5 = new ZGTaskButton(IAResourceBundle.getValue("Designer.Customizer.TInstaller.platforms"), tabImages, tabStyle);
        zgtaskbutton5.setActiveBackgroundColor(color);
        zgtaskbutton5.setInactiveBackgroundColor(color1);
        platforms = new TPlatforms(zgtaskbutton5, super.ab);
        platforms.createUI();
        platforms.addComponentListener(this);
        // The locale tab is built only when this Flexeraakc check passes; otherwise languageKit
        // stays null.
        if(Flexeraakc.ae(Flexeraakc.at))
        {
            ZGTaskButton zgtaskbutton6 = new ZGTaskButton(IAResourceBundle.getValue("Designer.Customizer.TInstaller.locales"), tabImages, tabStyle);
            zgtaskbutton6.setActiveBackgroundColor(color);
            zgtaskbutton6.setInactiveBackgroundColor(color1);
            languageKit = new TLanguageKit(zgtaskbutton6, super.ab);
            languageKit.createUI();
            languageKit.addComponentListener(this);
        }
        ZGTaskButton zgtaskbutton7 = new ZGTaskButton(IAResourceBundle.getValue("Designer.Customizer.rules"), tabImages, tabStyle);
        zgtaskbutton7.setActiveBackgroundColor(color);
        zgtaskbutton7.setInactiveBackgroundColor(color1);
        rules = new TRules(zgtaskbutton7, super.ab);
        rules.createUI();
        rules.addComponentListener(this);
        ZGTaskButton zgtaskbutton8 = new ZGTaskButton(IAResourceBundle.getValue("Designer.Customizer.TInstaller.config"), tabImages, tabStyle);
        zgtaskbutton8.setActiveBackgroundColor(color);
        zgtaskbutton8.setInactiveBackgroundColor(color1);
        installerSettings = new TInstallerSettings(zgtaskbutton8, super.ab);
        installerSettings.createUI();
        installerSettings.addComponentListener(this);
        ZGTaskButton zgtaskbutton9 = new ZGTaskButton(IAResourceBundle.getValue("Designer.Customizer.TInstaller.java"), tabImages, tabStyle);
        zgtaskbutton9.setActiveBackgroundColor(color);
        zgtaskbutton9.setInactiveBackgroundColor(color1);
        operation = new TOperation(zgtaskbutton9, super.ab);
        operation.createUI();
        operation.addComponentListener(this);
        ZGTaskButton zgtaskbutton10 = new ZGTaskButton(IAResourceBundle.getValue("Designer.Customizer.TInstaller.jvmsettings"), tabImages, tabStyle);
        zgtaskbutton10.setActiveBackgroundColor(color);
        zgtaskbutton10.setInactiveBackgroundColor(color1);
        jvmSettings = new TJVMSettings(zgtaskbutton10, super.ab);
        jvmSettings.createUI();
        jvmSettings.addComponentListener(this);
        ZGTaskButton zgtaskbutton11 = new ZGTaskButton(IAResourceBundle.getValue("Designer.Customizer.TInstaller.variables"), tabImages, tabStyle);
        zgtaskbutton11.setActiveBackgroundColor(color);
        zgtaskbutton11.setInactiveBackgroundColor(color1);
        variables = new TVariables(zgtaskbutton11, super.ab);
        variables.createUI();
        variables.addComponentListener(this);
        ZGTaskButton zgtaskbutton12 = new ZGTaskButton(IAResourceBundle.getValue("Designer.Customizer.TInstaller.advanced"), tabImages, tabStyle);
        zgtaskbutton12.setActiveBackgroundColor(color);
        zgtaskbutton12.setInactiveBackgroundColor(color1);
        advanced = new TAdvanced(zgtaskbutton12, super.ab);
        advanced.createUI();
        advanced.addComponentListener(this);
        ZGTaskButton zgtaskbutton13 = new ZGTaskButton(IAResourceBundle.getValue("Designer.Customizer.TInstaller.logs"), tabImages, tabStyle);
        zgtaskbutton13.setActiveBackgroundColor(color);
        zgtaskbutton13.setInactiveBackgroundColor(color1);
        log = new TLog(zgtaskbutton13, super.ab);
        log.createUI();
        log.addComponentListener(this);
        ZGTaskButton zgtaskbutton14 = new ZGTaskButton(IAResourceBundle.getValue("Designer.Customizer.TInstaller.swtag.tabName"), tabImages, tabStyle);
        zgtaskbutton14.setActiveBackgroundColor(color);
        zgtaskbutton14.setInactiveBackgroundColor(color1);
        softwareTag = new TSoftwareTag(zgtaskbutton14, super.ab);
        softwareTag.createUI();
        softwareTag.addComponentListener(this);
        // Must run after all children are created, because layoutPanels places only the children
        // that are non-null at that point.
        layoutPanels();
    }

    private void layoutPanels()
    {
        // Each child checked below becomes a card named by its button label and gets this object
        // as its button's ActionListener. Only generalSettings, macOSX, platformsPropertySheet,
        // languageKit, rules, jvmSettings, variables and advanced also put their buttons into the
        // visible strip, in that order.
        cards.setLayout(cardLayout);
        taskButtons = new Flexeraagq();
        if(generalSettings != null)
        {
            cards.add(generalSettings.getTaskBttn().getLabel(), generalSettings);
            generalSettings.getTaskBttn().addActionListener(this);
            taskButtons.add(generalSettings.getTaskBttn());
            // The general settings button starts selected; resetTasks restores this same state
            // later.
            generalSettings.getTaskBttn().setState(true);
        }
        if(projInfo != null)
        {
            cards.add(projInfo.getTaskBttn().getLabel(), projInfo);
            projInfo.getTaskBttn().addActionListener(this);
        }
        if(installerInfo != null)
        {
            cards.add(installerInfo.getTaskBttn().getLabel(), installerInfo);
            installerInfo.getTaskBttn().addActionListener(this);
        }
        if(fileSettings != null)
        {
            cards.add(fileSettings.getTaskBttn().getLabel(), fileSettings);
            fileSettings.getTaskBttn().addActionListener(this);
        }
        if(macOSX != null)
        {
            cards.add(macOSX.getTaskBttn().getLabel(), macOSX);
            macOSX.getTaskBttn().addActionListener(this);
            taskButtons.add(macOSX.getTaskBttn());
        }
        if(platforms != null)
        {
            cards.add(platforms.getTaskBttn().getLabel(), platforms);
            platforms.getTaskBttn().addActionListener(this);
        }
        if(platformsPropertySheet != null)
        {
            cards.add(platformsPropertySheet.getTaskBttn().getLabel(), platformsPropertySheet);
            platformsPropertySheet.getTaskBttn().addActionListener(this);
            taskButtons.add(platformsPropertySheet.getTaskBttn());
        }
        if(languageKit != null)
        {
            cards.add(languageKit.getTaskBttn().getLabel(), languageKit);
            languageKit.getTaskBttn().addActionListener(this);
            taskButtons.add(languageKit.getTaskBttn());
        }
        if(rules != null)
        {
            cards.add(rules.getTaskBttn().getLabel(), rules);
            rules.getTaskBttn().addActionListener(this);
            taskButtons.add(rules.getTaskBttn());
        }
        if(jvmSettings != null)
        {
            cards.add(jvmSettings.getTaskBttn().getLabel(), jvmSettings);
            jvmSettings.getTaskBttn().addActionListener(this);
            taskButtons.add(jvmSettings.getTaskBttn());
        }
        if(variables != null)
        {
            cards.add(variables.getTaskBttn().getLabel(), variables);
            variables.getTaskBttn().addActionListener(this);
            taskButtons.add(variables.getTaskBttn());
        }
        if(log != null)
        {
            cards.add(log.getTaskBttn().getLabel(), log);
            log.getTaskBttn().addActionListener(this);
        }
        if(softwareTag != null)
        {
            cards.add(softwareTag.getTaskBttn().getLabel(), softwareTag);
            softwareTag.getTaskBttn().addActionListener(this);
        }
        if(advanced != null)
        {
            cards.add(advanced.getTaskBttn().getLabel(), advanced);
            advanced.getTaskBttn().addActionListener(this);
            taskButtons.add(advanced.getTaskBttn());
        }
        Flexeraaum buttonPanel = new Flexeraaum();
        buttonPanel.setBorder(BorderFactory.createEmptyBorder());
        buttonPanel.setLayout(new GridBagLayout());
        buttonPanel.add(taskButtons, 0, 0, 1, 1, 2, new Insets(2, 2, 0, 2), 11, 0.0D, 0.0D);
        JLabel jlabel = new JLabel("");
        buttonPanel.add(jlabel, 0, 1, 1, 1, 3, new Insets(2, 2, 0, 2), 15, 0.0D, 1.0D);
        buttonPanel.setBackground(Flexeraae0.ac());
        add(buttonPanel, 0, 0, 1, 1, 3, new Insets(2, 0, 8, 0), 11, 0.0D, 1.0D);
        add(cards, 1, 0, 1, 2, 1, new Insets(2, 0, 8, 8), 10, 1.0D, 1.0D);
        setBackground(Flexeraae0.ac());
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        // Within this class only tab buttons have this listener registered, which is why the
        // source is cast to ZGTaskButton below; any other source would throw ClassCastException.
        Object source = actionevent.getSource();
// Only the first child whose button matches is refreshed with setup before its card is shown;
// children not listed here are switched to without a refresh.
setupSelected:
        {
            if(platformsPropertySheet != null && source == platformsPropertySheet.getTaskBttn())
            {
                platformsPropertySheet.setup();
                break setupSelected;
            }
            if(platforms != null && source == platforms.getTaskBttn())
            {
                platforms.setup();
                break setupSelected;
            }
            if(installerInfo != null && source == installerInfo.getTaskBttn())
            {
                installerInfo.setup();
                break setupSelected;
            }
            if(generalSettings != null && source == generalSettings.getTaskBttn())
            {
                generalSettings.setup();
                break setupSelected;
            }
            if(projInfo != null && source == projInfo.getTaskBttn())
            {
                projInfo.setup();
                break setupSelected;
            }
            if(log != null && source == log.getTaskBttn())
            {
                log.setup();
                break setupSelected;
            }
            if(softwareTag != null && source == softwareTag.getTaskBttn())
            {
                softwareTag.setup();
            }
        }
        // Logs the outgoing customizer with code 3 before the switch, but only once a card has
        // been chosen. On the first click currentLabel is empty, so only the code 1 log for the
        // new card is sent.
        if(currentLabel != null && currentLabel.length() > 0)
            UpdateFacade.getInstance().logTransactionIfCEIP_enabled("Task Customizer", "Set Visible", new Integer(3), getCurrentTaskCustomizer().getClass().getName());
        // The card name and currentLabel are both the button label, so after the next line
        // getCurrentTaskCustomizer returns the newly shown child for the code 1 log.
        cardLayout.show(cards, ((ZGTaskButton)source).getLabel());
        currentLabel = ((ZGTaskButton)source).getLabel();
        UpdateFacade.getInstance().logTransactionIfCEIP_enabled("Task Customizer", "Set Visible", new Integer(1), getCurrentTaskCustomizer().getClass().getName());
    }

    public TaskCustomizer getTaskCustomizerOfType(Class type)
    {
        // Matching is by exact Class identity, so a subclass of a child type yields null. The
        // returned field may itself be null, as with languageKit when it was not built.
        if(type == null)
            return null;
        if(type == com.zerog.ia.designer.customizers.TProjInfo.class)
            return projInfo;
        if(type == com.zerog.ia.designer.customizers.TGeneralProjectSettings.class)
            return generalSettings;
        if(type == com.zerog.ia.designer.customizers.TInstallerInfo.class)
            return installerInfo;
        if(type == com.zerog.ia.designer.customizers.TMacOSX.class)
            return macOSX;
        if(type == com.zerog.ia.designer.customizers.TPlatformsPropertySheet.class)
            return platformsPropertySheet;
        if(type == com.zerog.ia.designer.customizers.TPlatforms.class)
            return platforms;
        if(type == com.zerog.ia.designer.customizers.TLanguageKit.class)
            return languageKit;
        if(type == com.zerog.ia.designer.customizers.TRules.class)
            return rules;
        if(type == com.zerog.ia.designer.customizers.TInstallerSettings.class)
            return installerSettings;
        if(type == com.zerog.ia.designer.customizers.TOperation.class)
            return operation;
        if(type == com.zerog.ia.designer.customizers.TJVMSettings.class)
            return jvmSettings;
        if(type == com.zerog.ia.designer.customizers.TVariables.class)
            return variables;
        if(type == com.zerog.ia.designer.customizers.TFileSettings.class)
            return fileSettings;
        if(type == com.zerog.ia.designer.customizers.TAdvanced.class)
            return advanced;
        if(type == com.zerog.ia.designer.customizers.TLog.class)
            return log;
        if(type == com.zerog.ia.designer.customizers.TSoftwareTag.class)
            return softwareTag;
        else
            return null;
    }

    public TaskCustomizer getCurrentTaskCustomizer()
    {
        // Compares currentLabel with each button label in a fixed order and returns the first
        // match, so two children with equal labels resolve to the earlier one. With the initial
        // empty label it returns null unless some label is empty.
        if(projInfo != null && currentLabel.equals(projInfo.getTaskBttn().getLabel()))
            return projInfo;
        if(installerInfo != null && currentLabel.equals(installerInfo.getTaskBttn().getLabel()))
            return installerInfo;
        if(generalSettings != null && currentLabel.equals(generalSettings.getTaskBttn().getLabel()))
            return generalSettings;
        if(macOSX != null && currentLabel.equals(macOSX.getTaskBttn().getLabel()))
            return macOSX;
        if(platformsPropertySheet != null && currentLabel.equals(platformsPropertySheet.getTaskBttn().getLabel()))
            return platformsPropertySheet;
        if(platforms != null && currentLabel.equals(platforms.getTaskBttn().getLabel()))
            return platforms;
        if(languageKit != null && currentLabel.equals(languageKit.getTaskBttn().getLabel()))
            return languageKit;
        if(rules != null && currentLabel.equals(rules.getTaskBttn().getLabel()))
            return rules;
        if(installerSettings != null && currentLabel.equals(installerSettings.getTaskBttn().getLabel()))
            return installerSettings;
        if(operation != null && currentLabel.equals(operation.getTaskBttn().getLabel()))
            return operation;
        if(jvmSettings != null && currentLabel.equals(jvmSettings.getTaskBttn().getLabel()))
            return jvmSettings;
        if(variables != null && currentLabel.equals(variables.getTaskBttn().getLabel()))
            return variables;
        if(advanced != null && currentLabel.equals(advanced.getTaskBttn().getLabel()))
            return advanced;
        if(fileSettings != null && currentLabel.equals(fileSettings.getTaskBttn().getLabel()))
            return fileSettings;
        if(log != null && currentLabel.equals(log.getTaskBttn().getLabel()))
            return log;
        if(softwareTag != null && currentLabel.equals(softwareTag.getTaskBttn().getLabel()))
            return softwareTag;
        else
            return null;
    }

    public void setObject(Object obj)
    {
        super.setObject(obj);
        // The same Installer instance goes to every child, so edits made in any tab act on one
        // shared object. setup then refreshes the first listed child that is visible.
        Installer installer = ae();
        operation.setObject(installer);
        if(jvmSettings != null)
            jvmSettings.setObject(installer);
        if(variables != null)
            variables.setObject(installer);
        if(projInfo != null)
            projInfo.setObject(installer);
        if(generalSettings != null)
            generalSettings.setObject(installer);
        if(installerInfo != null)
            installerInfo.setObject(installer);
        if(macOSX != null)
            macOSX.setObject(installer);
        if(platformsPropertySheet != null)
            platformsPropertySheet.setObject(installer);
        if(platforms != null)
            platforms.setObject(installer);
        if(languageKit != null)
            languageKit.setObject(installer);
        if(rules != null)
            rules.setObject(installer);
        if(installerSettings != null)
            installerSettings.setObject(installer);
        if(operation != null)
            operation.setObject(installer);
        if(fileSettings != null)
            fileSettings.setObject(installer);
        if(advanced != null)
            advanced.setObject(installer);
        if(log != null)
            log.setObject(installer);
        if(softwareTag != null)
            softwareTag.setObject(installer);
        setup();
    }

    /**
     * Registrations made through this object are discarded, so no property-change listener is kept
     * by these two overrides.
     */
    public void addPropertyChangeListener(PropertyChangeListener propertychangelistener)
    {
    }

    public void removePropertyChangeListener(PropertyChangeListener propertychangelistener)
    {
    }

    public void setup()
    {
// Refreshes just the first visible child of the four checked, in this order. The rules container
// is then updated unconditionally, so rules must already exist, meaning createUI has run.
setupVisible:
        {
            if(platformsPropertySheet != null && platformsPropertySheet.isVisible())
            {
                platformsPropertySheet.setup();
                break setupVisible;
            }
            if(platforms != null && platforms.isVisible())
            {
                platforms.setup();
                break setupVisible;
            }
            if(installerInfo != null && installerInfo.isVisible())
            {
                installerInfo.setup();
                break setupVisible;
            }
            if(variables != null && variables.isVisible())
            {
                variables.setup();
            }
        }
        rules.getRulesContainer().aa(ae());
    }

    public void setupAdvanced()
    {
        // Depends on createUI having built advanced, since advanced is not null-checked here.
        advanced.setup();
    }

    public void resetTasks()
    {
        // Returns the panel to the general settings tab. It selects that button, lets platforms
        // reset its own tasks, shows the card and records its label so that
        // getCurrentTaskCustomizer agrees with the card on screen.
        generalSettings.getTaskBttn().setState(true);
        if(platforms != null)
            platforms.resetTasks();
        cardLayout.show(cards, generalSettings.getTaskBttn().getLabel());
        currentLabel = generalSettings.getTaskBttn().getLabel();
    }

    public void paintComponent(Graphics g)
    {
        Color color = getBackground();
        super.paintComponent(g);
        if(!ZGUtil.MACOSX && !ZGUtil.MACOS || !Flexeraae0.ab())
        {
            color.darker();
            color.brighter();
        } else
        {
            color.darker().darker();
            if(!ZGUtil.MACOSX)
                color.brighter();
        }
    }

    public void componentHidden(ComponentEvent componentevent)
    {
    }

    public void componentMoved(ComponentEvent componentevent)
    {
    }

    public void componentResized(ComponentEvent componentevent)
    {
    }

    public void componentShown(ComponentEvent componentevent)
    {
        // Showing the rules child refreshes its rule list; showing any other child disables the
        // edit menu through getDesignerHost().
        Object source = componentevent.getSource();
        if(source == rules)
            rules.setup();
        else
            getDesignerHost().disableEditMenu();
    }

    public void copyRulePerformed()
    {
        // Both copy and cut refresh rules afterward so that the list reflects a removed rule or
        // the new clipboard state.
        copyOrCutRule(false);
        rules.setup();
    }

    public void cutRulePerformed()
    {
        copyOrCutRule(true);
        rules.setup();
    }

    private void copyOrCutRule(boolean cut)
    {
        InstallPiece installpiece = ae();
        // Nothing happens when there is no InstallPiece or the piece is a GhostDirectory, and
        // nothing when the rules container yields no Rule.
        if(installpiece == null || installpiece instanceof GhostDirectory)
            return;
        Rule rule = rules.getRulesContainer().ad();
        if(rule == null)
            return;
        // The rule id is saved on ab with the one-rule flag set, so a later paste uses this id
        // alone. For example, id R7 appended to the expression R1 gives R1 && R7.
        if(rule.getRuleId() != null)
        {
            super.ab.setRuleId(rule.getRuleId());
            super.ab.setOneRuleSelected(true);
        }
        Rule rule1;
        // A cut puts the original Rule on the clipboard, while a copy clones it. The container is
        // cleared only while getCopy runs and is then restored, so the original stays attached to
        // its piece.
        if(cut)
        {
            rule1 = rule;
        } else
        {
            InstallPiece installpiece1 = rule.getContainer();
            rule.setContainer(null);
            rule1 = (Rule)rule.getCopy();
            rule.setContainer(installpiece1);
        }
        // Rules on the clipboard carry no container; pasteRules copies them again before adding
        // them to a piece.
        rule1.setContainer(null);
        Vector vector = new Vector();
        vector.addElement(rule1);
        // The clipboard is replaced by a one-element Vector holding this rule.
        super.ab.putRuleClipboard(vector);
        if(cut)
        {
            // A cut also removes the rule and rebuilds the piece's rule expression from its old
            // text and the removed rule's id.
            installpiece.removeRule(rule);
            installpiece.setRuleExpression(ZGUtil.reconstructRuleExpression(installpiece.getRuleExpression(), rule.getRuleId()));
        }
        super.ab.checkPasteItem();
    }

    public void copyAllRulesPerformed()
    {
        copyOrCutAllRules(false);
    }

    public void clearRulePerformed()
    {
        InstallPiece installpiece = ae();
        if(installpiece == null || installpiece instanceof GhostDirectory)
            return;
        // Uses the same guards as copyOrCutRule. The rule is removed and the expression rebuilt as
        // in a cut, but the clipboard and the id and flag on ab are left untouched.
        Rule rule = rules.getRulesContainer().ad();
        if(rule == null)
        {
            return;
        } else
        {
            installpiece.removeRule(rule);
            installpiece.setRuleExpression(ZGUtil.reconstructRuleExpression(installpiece.getRuleExpression(), rule.getRuleId()));
            rules.setup();
            return;
        }
    }

    public void clearRulesAllPerformed()
    {
        InstallPiece installpiece = ae();
        if(installpiece == null || installpiece instanceof GhostDirectory)
        {
            return;
        } else
        {
            // Empties the expression as well as the rule list, so the piece keeps no expression
            // naming rules that are gone.
            installpiece.setRuleExpression("");
            installpiece.removeAllRules();
            rules.setup();
            return;
        }
    }

    public void cutAllRulesPerformed()
    {
        copyOrCutAllRules(true);
    }

    private void copyOrCutAllRules(boolean cut)
    {
        InstallPiece installpiece = ae();
        if(installpiece == null || installpiece instanceof GhostDirectory)
            return;
        // The whole expression is stored with the one-rule flag cleared, so a later paste reuses
        // this expression instead of a single id. A null expression leaves the stored expression
        // and flag on ab as they were.
        if(installpiece.getRuleExpression() != null)
        {
            super.ab.setRuleExpression(installpiece.getRuleExpression());
            super.ab.setOneRuleSelected(false);
        }
        Vector vector = new Vector();
        for(Enumeration enumeration = installpiece.getRules(); enumeration.hasMoreElements();)
        {
            Rule rule;
            if(cut)
            {
                rule = (Rule)enumeration.nextElement();
            } else
            {
                Rule rule1 = (Rule)enumeration.nextElement();
                InstallPiece installpiece1 = rule1.getContainer();
                rule1.setContainer(null);
                rule = (Rule)rule1.getCopy();
                rule1.setContainer(installpiece1);
            }
            rule.setContainer(null);
            vector.addElement(rule);
        }

        // Rules are removed only after the loop has finished enumerating installpiece.getRules(),
        // so the enumeration is never walked while the list changes.
        if(cut)
        {
            installpiece.removeAllRules();
            installpiece.setRuleExpression("");
            rules.setup();
        }
        // The clipboard receives every collected rule; it holds an empty Vector when the piece had
        // no rules.
        super.ab.putRuleClipboard(vector);
        super.ab.checkPasteItem();
    }

    public void pasteRulesReplacePerformed()
    {
        pasteRules(true);
    }

    public void pasteRulesAppendPerformed()
    {
        pasteRules(false);
    }

    private void pasteRules(boolean replace)
    {
        Vector vector = super.ab.getRulesClipboard();
        InstallPiece installpiece = ae();
        // A null clipboard, a missing piece or a GhostDirectory aborts before any existing rule is
        // removed.
        if(vector == null || installpiece == null || installpiece instanceof GhostDirectory)
            return;
        Enumeration enumeration = vector.elements();
        boolean incompatible = false;
        int incompatibleCount = 0;
        // Replace drops every existing rule before adding the pasted ones; append keeps them.
        if(replace)
            installpiece.removeAllRules();
        while(enumeration.hasMoreElements()) 
        {
            Rule rule = (Rule)((Rule)enumeration.nextElement()).getCopy();
            // Rules that fail the compatibility check are skipped and counted, not added. Each
            // paste adds its own copies of the clipboard's Rule objects.
            if(Flexeraae4.aa(rule.getClass(), installpiece))
            {
                // A copy with a null or empty id gets a freshly generated one, so each rule added
                // here carries an id.
                if(rule.getRuleId() == null || "".equals(rule.getRuleId()))
                    rule.generateAndSetRuleId();
                installpiece.addRule(rule);
            } else
            {
                System.err.println("is not compatible:" + installpiece + " with rule" + rule);
                incompatible = true;
                incompatibleCount++;
            }
        }
        // Null values on ab are turned into empty strings so that the expression built below never
        // contains the text null.
        if(super.ab.getRuleId() == null)
            super.ab.setRuleId("");
        if(super.ab.getRuleExpression() == null)
            super.ab.setRuleExpression("");
        // Worked cases with stored id R7 and the one-rule flag set: replace gives R7, append to an
        // empty expression gives R7, and append to R1 gives R1 && R7. With the flag cleared, the
        // stored whole expression takes the place of the id.
        if(replace)
        {
            if(super.ab.isOneRuleSelected())
                installpiece.setRuleExpression(super.ab.getRuleId());
            else
                installpiece.setRuleExpression(super.ab.getRuleExpression());
        } else
        if("".equals(installpiece.getRuleExpression()))
        {
            if(super.ab.isOneRuleSelected())
                installpiece.setRuleExpression(super.ab.getRuleId());
            else
                installpiece.setRuleExpression(super.ab.getRuleExpression());
        } else
        if(super.ab.isOneRuleSelected())
            installpiece.setRuleExpression(installpiece.getRuleExpression() + " && " + super.ab.getRuleId());
        else
            installpiece.setRuleExpression(installpiece.getRuleExpression() + " && " + super.ab.getRuleExpression());
        // The dialog receives the number of rules actually added. For example, 3 rules on the
        // clipboard with 1 incompatible gives 2.
        if(incompatible)
            super.ab.showRuleWarnDialog(vector.size() - incompatibleCount);
        rules.setup();
    }

    public RollbackContainer getRollbackContainer()
    {
        // ab must be a Flexeraadm here; any other type throws ClassCastException.
        return ((Flexeraadm)super.ab).a2();
    }
}

/*
 * Groups the build-related task customizers under one phase. A build tab is always present, and
 * appliance and container tabs are added when their license features are enabled. Each child
 * customizer is created by class name and registered in a card container under its tab button's
 * label. A shared listener switches between the children and records the label of the tab in
 * front. setup, setConfiguration, setObjectForBuildTab and dispose fan out to whichever children
 * exist and skip absent ones. createUI builds the children and lays them out, so it must run
 * before any other method that touches them.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.Dashboard;
import com.zerog.ia.designer.DesignerHost;
import com.zerog.ia.designer.TaskCustomizer;
import com.zerog.ia.designer.build.ApplianceBuildConfiguration;
import com.zerog.ia.designer.build.BuildConfiguration;
import com.zerog.ia.designer.build.DockerContainerBuildConfiguration;
import com.zerog.ia.designer.gui.DesignerColorPalette;
import com.zerog.ia.designer.gui.zgbutton.ZGTaskButton;
import com.zerog.ia.designer.update.UpdateFacade;
import com.zerog.ia.installer.Installer;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.border.Border;

import unnamed.BuildConfigurationSet;
import unnamed.GridBagPanel;
import unnamed.IndicatorImageGroup;
import unnamed.LicenseFeatures;
import unnamed.PanelCardLayout;
import unnamed.TabButtonPanelLeftMilieu;
import unnamed.TaskTabStyle;
import unnamed.TransactionAwareJPanel;

/**
 * The ActionListener and ComponentListener methods declared here have empty bodies; tab switching
 * is handled by the listener built in createMajorLayout.
 */
public class TBuildPhase extends TaskCustomizer implements java.awt.event.ActionListener, java.awt.event.ComponentListener {

    // i'm a composite!
    private TaskCustomizer buildCustomizer;
    /**
     * Stays null unless the appliance build feature is enabled when createUI runs;
     * dockerCustomizer follows the same rule with its own feature.
     */
    private TaskCustomizer applianceCustomizer;
    private TaskCustomizer dockerCustomizer;
    private TransactionAwareJPanel taskButtonPanel;

    /**
     * Holds one card per child customizer, keyed by that child's tab label.
     */
    private TransactionAwareJPanel cardContainer;
    private PanelCardLayout cardLayout;

    // Note: Same as label of task customizer in tab button
    private String currentTaskLabel = null;

    public TBuildPhase(ZGTaskButton atb) {
        super(atb);
    }

    public TBuildPhase(ZGTaskButton atb, DesignerHost adh) {
        super(atb, adh);
    }

    @Override
    public void createUI() {
        // color1 paints the active tabs and the build and appliance panes; backColor paints the
        // inactive tabs and the card container.
        Color color1 = DesignerColorPalette.getDesignerColorFour();
        Color backColor = DesignerColorPalette.getDesignerColorOne();

        setBackground(Dashboard.phaseBackground);

        // create bin where tabouts will be allocated
        cardContainer = new TransactionAwareJPanel();

        cardLayout = new PanelCardLayout();
        cardContainer.setLayout(cardLayout);
        Border border = BorderFactory.createEmptyBorder();
        cardContainer.setBorder(border);
        cardContainer.setBackground(backColor);

        taskButtonPanel = new TabButtonPanelLeftMilieu();

        IndicatorImageGroup barImages = new IndicatorImageGroup(this.getImageDirectory() + "tabOverMid.png",
                this.getImageDirectory() + "tabDownMid.png",
                this.getImageDirectory() + "tabUpMid.png",
                this.getImageDirectory() + "tabDownMid.png",
                this.getImageDirectory() + "tabOverMid.png");
        TaskTabStyle taskStyle = new TaskTabStyle();

        // All tab buttons share the same image group and tab style, and the taskButton variable is
        // reused for each new button.
        ZGTaskButton taskButton = new ZGTaskButton(IAResourceBundle.getValue("Designer.Customizer.DesignerGUI.build"), barImages, taskStyle);
        taskButton.setActiveBackgroundColor(color1);
        taskButton.setInactiveBackgroundColor(backColor);
        // Each child is created by class name through TaskCustomizer.create and has its UI built
        // before createMajorLayout adds it as a card.
        buildCustomizer = TaskCustomizer.create("com.zerog.ia.designer.customizers.TBuild", taskButton, designerHost);
        buildCustomizer.createUI();
        buildCustomizer.setBackground(color1);
        // The build tab starts in the active state, and currentTaskLabel is set to match so that
        // getCurrentTaskCustomizer resolves to the build child from the start.
        buildCustomizer.getTaskBttn().setState(true);

        currentTaskLabel = buildCustomizer.getTaskBttn().getLabel();

        if (LicenseFeatures.isFeatureEnabled(LicenseFeatures.APPLIANCE_BUILD)) {
            taskButton = new ZGTaskButton(IAResourceBundle.getValue("Designer.Customizer.DesignerGUI.buildAppliance"), barImages, taskStyle);
            taskButton.setActiveBackgroundColor(color1);
            taskButton.setInactiveBackgroundColor(backColor);
            applianceCustomizer = TaskCustomizer.create("com.zerog.ia.designer.customizers.TBuildAppliance", taskButton, designerHost);
            applianceCustomizer.createUI();
            applianceCustomizer.setBackground(color1);
        }

        if (LicenseFeatures.isFeatureEnabled(LicenseFeatures.DOCKER_CONTAINER_BUILD)) {
            taskButton = new ZGTaskButton(IAResourceBundle.getValue("Designer.DockerContainerBuild.gui.buildContainer"), barImages, taskStyle);
            taskButton.setActiveBackgroundColor(color1);
            taskButton.setInactiveBackgroundColor(backColor);
            dockerCustomizer = TaskCustomizer.create("com.zerog.ia.designer.customizers.TBuildDockerContainer", taskButton, designerHost);
            dockerCustomizer.createUI();
            // The container pane takes this phase's own background rather than color1.
            dockerCustomizer.setBackground(getBackground());
        }

        createMajorLayout();
    }

    /**
     * Layout build panes
     */
    public void createMajorLayout() {
        // One listener serves every tab. It logs the outgoing customizer first, while
        // currentTaskLabel still holds the old label, then switches the card and only then records
        // the new label. The second log, made only when the update log file is reported corrupt,
        // therefore names the incoming customizer.
        ActionListener actionListener = new ActionListener() {
            public void actionPerformed(ActionEvent anActionEvent) {
                if (currentTaskLabel != null) {
                    UpdateFacade.getInstance().logTransactionIfCEIP_enabled("Task Customizer", "Set Visible", new Integer(3), getCurrentTaskCustomizer().getClass().getName());
                }
                // The card is found by action command, so a tab works only when its button's
                // command equals the label its card was added under.
                cardLayout.show(cardContainer, (anActionEvent.getActionCommand()));
                designerHost.disableEditMenu();
                currentTaskLabel = anActionEvent.getActionCommand();
                if (UpdateFacade.isLogFileCorrupt()) {
                    UpdateFacade.getInstance().logTransactionIfCEIP_enabled("Task Customizer", "Set Visible", new Integer(1), getCurrentTaskCustomizer().getClass().getName());
                }
            }
        };

        // Card names and tab labels must agree, because both the listener and
        // getCurrentTaskCustomizer find children by label.
        cardContainer.add(buildCustomizer.getTaskBttn().getLabel(), buildCustomizer);
        buildCustomizer.getTaskBttn().addActionListener(actionListener);
        taskButtonPanel.add(buildCustomizer.getTaskBttn());

        // A tab is added only when capability 25 is present and the customizer exists. A child
        // created because its feature is enabled, but without this capability, still receives
        // setup and configuration calls yet gets no tab or card.
        if (LicenseFeatures.hasCapability(25) && (applianceCustomizer != null)) {
            cardContainer.add(applianceCustomizer.getTaskBttn().getLabel(), applianceCustomizer);
            applianceCustomizer.getTaskBttn().addActionListener(actionListener);
            taskButtonPanel.add(applianceCustomizer.getTaskBttn());
        }

        if (LicenseFeatures.hasCapability(25) && (dockerCustomizer != null)) {
            cardContainer.add(dockerCustomizer.getTaskBttn().getLabel(), dockerCustomizer);
            dockerCustomizer.getTaskBttn().addActionListener(actionListener);
            taskButtonPanel.add(dockerCustomizer.getTaskBttn());
        }
        GridBagPanel tabButtonAndOkCancelPanel = new GridBagPanel();
        tabButtonAndOkCancelPanel.setBorder(BorderFactory.createEmptyBorder());
        tabButtonAndOkCancelPanel.setLayout(new GridBagLayout());
        tabButtonAndOkCancelPanel.add(taskButtonPanel, 0, 0, 1, 1, 2, new Insets(2, 2, 0, 2), 11, 0.0d, 0.0d);

        JLabel tmpLabel = new JLabel("");
        // An empty placeholder label fills the row under the tab buttons in the same panel.
        tabButtonAndOkCancelPanel.add(tmpLabel, 0, 1, 1, 1, 3, new Insets(2, 2, 0, 2), 15, 0.0d, 1.0d);
        tabButtonAndOkCancelPanel.setBackground(DesignerColorPalette.getDesignerColorOne());

        add(tabButtonAndOkCancelPanel, 0, 0, 1, 1, 3, new Insets(2, 0, 8, 0), 11, 0.0d, 1.0d);
        add(cardContainer, 1, 0, 1, 2, 1, new Insets(2, 0, 8, 8), 10, 1.0d, 1.0d);
        setBackground(DesignerColorPalette.getDesignerColorOne());
        // revalidate and repaint make the newly added panels appear if this panel is already on
        // screen.
        revalidate();
        repaint();
    }

    @Override
    public void setup() {
        // Each existing child prepares itself in turn; absent ones are skipped.
        if (buildCustomizer != null) {
            buildCustomizer.setup();
        }

        if (applianceCustomizer != null) {
            applianceCustomizer.setup();
        }

        if (dockerCustomizer != null) {
            dockerCustomizer.setup();
        }
        revalidate();
        repaint();
    }

    public void actionPerformed(java.awt.event.ActionEvent actionEvent) {

    }

    @Override
    public void paintComponent(Graphics g) {
        Color old = getBackground();
        super.paintComponent(g);
        if ((ZGUtil.MACOSX || ZGUtil.MACOS) && DesignerColorPalette.isSystemAdaptiveColorScheme()) {
            old.darker().darker();
            if (ZGUtil.MACOSX) {
                old = old;
            } else {
                old.brighter();
            }
        } else {
            old.darker();
            old.brighter();
        }
    }

    /**
     * Copies each existing child's current configuration into config, and children that were never
     * created leave their entry in config untouched. config must be non-null whenever any child
     * exists.
     */
    public void setConfiguration(BuildConfigurationSet config) {
        if (buildCustomizer != null) {
            BuildConfiguration buildConfig = buildCustomizer.getCurrentBuildConfiguration();
            config.setBuildConfiguration(buildConfig);
        }

        if (applianceCustomizer != null) {
            ApplianceBuildConfiguration applianceConfig = applianceCustomizer.getCurrentApplianceConfiguration();
            config.setApplianceConfiguration(applianceConfig);
        }

        if (dockerCustomizer != null) {
            DockerContainerBuildConfiguration dockerConfig = dockerCustomizer.getCurrentDockerContainerBuildConfiguration();
            config.setDockerContainerBuildConfiguration(dockerConfig);
        }
    }

    public TaskCustomizer getCurrentTaskCustomizer() {
        TaskCustomizer currentTabCustomizer = null;

        // currentTaskLabel is only set in createUI, so a call made earlier throws. buildCustomizer
        // is dereferenced without a check, so this must not run after dispose either. Returns null
        // when no tab label matches.
        if (currentTaskLabel.equals(buildCustomizer.getTaskBttn().getLabel())) {
            currentTabCustomizer = buildCustomizer;
        } else if (applianceCustomizer != null && currentTaskLabel.equals(applianceCustomizer.getTaskBttn().getLabel())) {
            currentTabCustomizer = applianceCustomizer;
        } else if (dockerCustomizer != null && currentTaskLabel.equals(dockerCustomizer.getTaskBttn().getLabel())) {
            currentTabCustomizer = dockerCustomizer;
        }

        return currentTabCustomizer;
    }

    public void setObjectForBuildTab(Installer anObject,
                                     BuildConfiguration aBuildConfiguration,
                                     ApplianceBuildConfiguration aApplianceBuildConfiguration,
                                     DockerContainerBuildConfiguration aDockerContainerBuildConfiguration) {
        // A child gets setObject alone when its own configuration is null; otherwise the nested
        // branches pass every configuration on as given, nulls included. Example with build and
        // container configurations present and appliance null: the build and container children
        // both get (anObject, build, null, container), while the appliance child gets
        // setObject(anObject).
        if (buildCustomizer != null) {
            if (aBuildConfiguration == null) {
                buildCustomizer.setObject(anObject);
            } else if (aApplianceBuildConfiguration == null) {
                if (aDockerContainerBuildConfiguration == null) {
                    buildCustomizer.setObjectWithConfigurations(anObject, aBuildConfiguration, null, null);
                } else {
                    buildCustomizer.setObjectWithConfigurations(anObject, aBuildConfiguration, null, aDockerContainerBuildConfiguration);
                }
            } else {
                if (aDockerContainerBuildConfiguration == null) {
                    buildCustomizer.setObjectWithConfigurations(anObject, aBuildConfiguration, aApplianceBuildConfiguration, null);
                } else {
                    buildCustomizer.setObjectWithConfigurations(anObject, aBuildConfiguration, aApplianceBuildConfiguration, aDockerContainerBuildConfiguration);
                }
            }
        }

        // Same scheme, keyed on the appliance configuration.
        if (applianceCustomizer != null) {
            if (aApplianceBuildConfiguration == null) {
                applianceCustomizer.setObject(anObject);
            } else if (aBuildConfiguration == null) {
                if (aDockerContainerBuildConfiguration == null) {
                    applianceCustomizer.setObjectWithConfigurations(anObject, null, aApplianceBuildConfiguration, null);
                } else {
                    applianceCustomizer.setObjectWithConfigurations(anObject, null, aApplianceBuildConfiguration, aDockerContainerBuildConfiguration);
                }
            } else {
                if (aDockerContainerBuildConfiguration == null) {
                    applianceCustomizer.setObjectWithConfigurations(anObject, aBuildConfiguration, aApplianceBuildConfiguration, null);
                } else {
                    applianceCustomizer.setObjectWithConfigurations(anObject, aBuildConfiguration, aApplianceBuildConfiguration, aDockerContainerBuildConfiguration);
                }
            }
        }

        // Same scheme, keyed on the container configuration.
        if (dockerCustomizer != null) {
            if (aDockerContainerBuildConfiguration == null) {
                dockerCustomizer.setObject(anObject);
            } else if (aBuildConfiguration == null) {
                if (aApplianceBuildConfiguration == null) {
                    dockerCustomizer.setObjectWithConfigurations(anObject, null, null, aDockerContainerBuildConfiguration);
                } else {
                    dockerCustomizer.setObjectWithConfigurations(anObject, null, aApplianceBuildConfiguration, aDockerContainerBuildConfiguration);
                }
            } else {
                if (aApplianceBuildConfiguration == null) {
                    dockerCustomizer.setObjectWithConfigurations(anObject, aBuildConfiguration, null, aDockerContainerBuildConfiguration);
                } else {
                    dockerCustomizer.setObjectWithConfigurations(anObject, aBuildConfiguration, aApplianceBuildConfiguration, aDockerContainerBuildConfiguration);
                }
            }
        }

    }

    /**
     * Nulling the children after removeNotify makes later setup, setConfiguration and
     * setObjectForBuildTab calls skip them.
     */
    public void dispose() {
        if (buildCustomizer != null) {
            buildCustomizer.removeNotify();
            buildCustomizer = null;
        }

        if (applianceCustomizer != null) {
            applianceCustomizer.removeNotify();
            applianceCustomizer = null;
        }

        if (dockerCustomizer != null) {
            dockerCustomizer.removeNotify();
            dockerCustomizer = null;
        }
    }

    public void componentResized(java.awt.event.ComponentEvent e) {
    }

    public void componentMoved(java.awt.event.ComponentEvent e) {
    }

    public void componentShown(java.awt.event.ComponentEvent e) {
    }

    public void componentHidden(java.awt.event.ComponentEvent e) {
    }
}

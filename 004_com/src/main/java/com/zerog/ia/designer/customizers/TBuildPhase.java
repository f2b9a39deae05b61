/*
 * Build phase container that creates up to three tab customizers by class name (general build,
 * appliance and Docker container) and stacks them in a card panel keyed by their button labels.
 * Their buttons sit in a column on the left. The appliance and Docker tabs exist only when
 * Installer.featureIsEnabled(20) is true. createUI must run first: it builds the tabs and then
 * calls createMajorLayout to register them, and clicking a button flips the card and records
 * currentLabel. setup, setConfiguration, setObjectForBuildTab and dispose pass each call on to
 * whichever tabs exist, and getCurrentTaskCustomizer maps currentLabel back to a tab.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.DesignerHost;
import com.zerog.ia.designer.TaskCustomizer;
import com.zerog.ia.designer.build.ApplianceBuildConfiguration;
import com.zerog.ia.designer.build.BuildConfiguration;
import com.zerog.ia.designer.build.DockerContainerBuildConfiguration;
import com.zerog.ia.designer.gui.DesignerColorPalette;
import com.zerog.util.zgbutton.ZGTaskButton;
import com.zerog.ia.designer.util.DesignerUtil;
import com.zerog.ia.installer.Installer;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.border.Border;

import unnamed.Dashboard;
import unnamed.MirebexUndoManager;
import unnamed.TaskGroupPanel;
import unnamed.TaskButtonListener;
import unnamed.ZeroGTabImages;
import unnamed.TaskCardLayout;
import unnamed.GridBagPanel;

/**
 * This is a container for the families of objects that appear under the BUILD
 * major category.
 */
public class TBuildPhase extends TaskCustomizer implements ActionListener, ComponentListener {

	private GridBagPanel cardPanel;
	private TaskCardLayout cardLayout;
	private TaskCustomizer buildTab;
	private TaskCustomizer applianceTab;
	private TaskCustomizer dockerTab;
	private GridBagPanel buttonPanel;
	/**
	 * Label of the tab last selected, and the key of the visible card; getCurrentTaskCustomizer
	 * compares it with each tab's button label.
	 */
	private String currentLabel = null;

	public TBuildPhase(ZGTaskButton taskBttn) {
		super(taskBttn);
	}

	public TBuildPhase(ZGTaskButton taskBttn, DesignerHost host) {
		super(taskBttn, host);
	}

	public void createUI() {
		// Despite its name, this holds palette colour four; it becomes each button's active colour
		// and the build tab's background.
		Color designerColorThree = DesignerColorPalette.getDesignerColorFour();
		Color designerColorOne = DesignerColorPalette.getDesignerColorOne();
		setBackground(Dashboard.backgroundColor);
		cardPanel = new GridBagPanel();
		cardLayout = new TaskCardLayout();
		cardPanel.setLayout(cardLayout);
		
		Border baseBorder = BorderFactory.createEmptyBorder();
		cardPanel.setBorder(baseBorder);
		
		cardPanel.setBackground(designerColorOne);
		buttonPanel = new TaskGroupPanel();
		// All three tab buttons share this image set and listener, so they look and react alike.
		ZeroGTabImages icons = new ZeroGTabImages(getImageDirectory() + "tabOverMid.png",
				getImageDirectory() + "tabDownMid.png", getImageDirectory() + "tabUpMid.png",
				getImageDirectory() + "tabDownMid.png", getImageDirectory() + "tabOverMid.png");
		TaskButtonListener uiStyle = new TaskButtonListener();
		
		ZGTaskButton recorderBtn = new ZGTaskButton(IAResourceBundle.getValue("Designer.Customizer.DesignerGUI.build"), icons, uiStyle);

		recorderBtn.setActiveColor(designerColorThree);
		recorderBtn.setInactiveColor(designerColorOne);
		 
		// Later code uses buildTab without a null check (here and in getCurrentTaskCustomizer), so
		// this create call must return a customizer.
		buildTab = TaskCustomizer.create("com.zerog.ia.designer.customizers.TBuild",recorderBtn, designerHost);
		buildTab.createUI();
		buildTab.setBackground(designerColorThree);
		
		// select first tab as default
		buildTab.getTaskButton().setSelected(true);
		// Starting currentLabel at the build label makes getCurrentTaskCustomizer return buildTab
		// before any button is clicked.
		currentLabel = buildTab.getTaskButton().getLabel();
		
		if (Installer.featureIsEnabled(20)) {
			// The appliance tab is skipped when create returns null, and the null checks in later
			// methods then leave it out everywhere.
			ZGTaskButton propsBtn = new ZGTaskButton(IAResourceBundle.getValue("Designer.Customizer.DesignerGUI.buildAppliance"), icons, uiStyle);
			propsBtn.setActiveColor(designerColorThree);
			propsBtn.setInactiveColor(designerColorOne);
			applianceTab = TaskCustomizer.create("com.zerog.ia.designer.customizers.TBuildAppliance",propsBtn, designerHost);
			if (applianceTab != null) {
				applianceTab.createUI();
				applianceTab.setBackground(designerColorThree);
			}
		}
		if (Installer.featureIsEnabled(20)) {

			ZGTaskButton dockerBtn = new ZGTaskButton(IAResourceBundle.getValue("Designer.DockerContainerBuild.gui.buildContainer"), icons, uiStyle);
			dockerBtn.setActiveColor(designerColorThree);
			dockerBtn.setInactiveColor(designerColorOne);
			dockerTab = TaskCustomizer.create("com.zerog.ia.designer.customizers.TBuildDockerContainer", dockerBtn, designerHost);

			dockerTab.createUI();
			// Unlike the other tabs, the Docker tab takes this panel's background rather than
			// palette colour four.
			dockerTab.setBackground(getBackground());
		}
		createMajorLayout();
	}

	public void createMajorLayout() {
		// One listener serves every tab button. It shows the card named by the event's action
		// command, so each button's action command has to equal the label its tab was added under.
		ActionListener actionMonitor = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cardLayout.show(cardPanel, e.getActionCommand());
				// Each tab switch disables the designer's edit menu and then records the new tab
				// for getCurrentTaskCustomizer.
				designerHost.disableEditMenu();
				currentLabel = e.getActionCommand(); 
			}
		};

		// BUILD Tab
		cardPanel.add(buildTab.getTaskButton().getLabel(), buildTab);
		buildTab.getTaskButton().addActionListener(actionMonitor);
		buttonPanel.add(buildTab.getTaskButton());

		// Appliance Tab
		if (Installer.featureIsEnabled(20)) {
			// Both the feature check and the null check must pass before a tab gets a card and a
			// button.
			if (applianceTab != null) {
				cardPanel.add(applianceTab.getTaskButton().getLabel(), applianceTab);
				applianceTab.getTaskButton().addActionListener(actionMonitor);
				buttonPanel.add(applianceTab.getTaskButton());
			}
		}

		// Docker container Tab
		if (Installer.featureIsEnabled(20)) {
			if (dockerTab != null) {
				cardPanel.add(dockerTab.getTaskButton().getLabel(), dockerTab);
				dockerTab.getTaskButton().addActionListener(actionMonitor);
				buttonPanel.add(dockerTab.getTaskButton());
			}
		}

		GridBagPanel containerPanel = new GridBagPanel();
		containerPanel.setBorder(BorderFactory.createEmptyBorder());
		containerPanel.setLayout(new GridBagLayout());
		JLabel filler = new JLabel("");
		int topBorderSpacing = 2;
		
		Insets gap;
		// The black theme drops the top spacing to 0, centres the filler and puts the theme logo,
		// if one exists, in the filler's cell anchored to the bottom. The other theme keeps 2
		// pixels of top spacing and anchors the filler at the bottom.
		if (DesignerColorPalette.DESIGNER_THEME_BLACK) {
			topBorderSpacing = 0;
			gap = new Insets(topBorderSpacing, 2, 0, 2);
			containerPanel.add(buttonPanel, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, gap,	GridBagConstraints.NORTH, 0, 0);
			gap = new Insets(2, 2, 0, 2);
			// The filler takes the column's spare height, which keeps the button panel pinned to
			// the top.
			containerPanel.add(filler, 0, 1, 1, 1, GridBagConstraints.VERTICAL, gap, GridBagConstraints.CENTER, 0, 1);
			// the black theme shows its logo at the bottom of the tab column
			if (DesignerUtil.getDesignerThemeBlackLogo() != null) {
				gap = new Insets(2, 0, 10, 2);
				containerPanel.add(DesignerUtil.getDesignerThemeBlackLogo(), 0, 1, 1, 1, GridBagConstraints.NONE, gap, GridBagConstraints.SOUTH, 0, 0);
			}
		} else {
			gap = new Insets(topBorderSpacing, 2, 0, 2);
			containerPanel.add(buttonPanel, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, gap,	GridBagConstraints.NORTH, 0, 0);
			gap = new Insets(2, 2, 0, 2);
			containerPanel.add(filler, 0, 1, 1, 1, GridBagConstraints.VERTICAL, gap, GridBagConstraints.SOUTH, 0, 1);
		}
		containerPanel.setBackground(DesignerColorPalette.getDesignerColorOne());
		
		gap = new Insets(topBorderSpacing, 0, 8, 0);
		// Left column: the button column fills its height and keeps a bottom gap of 8.
		add(containerPanel, 0, 0, 1, 1, GridBagConstraints.VERTICAL, gap,
				GridBagConstraints.NORTH, 0, 1);

		gap = new Insets(topBorderSpacing, 0, 8, 8);
		// The card panel sits beside the button column, fills in both directions and has a right
		// and bottom gap of 8.
		add(cardPanel, 1, 0, 1, 2, GridBagConstraints.BOTH, gap,
				GridBagConstraints.CENTER, 1, 1);

		setBackground(DesignerColorPalette.getDesignerColorOne());
		revalidate();
		repaint();
	}

	/**
	 * Reloads each existing tab from the project in the order build, appliance, Docker, then
	 * re-lays out this panel.
	 */
	public void setup() {

		if (buildTab != null) {
			buildTab.setup();
		}
		if (applianceTab != null) {
			applianceTab.setup();
		}
		if (dockerTab != null) {
			dockerTab.setup();
		}
		revalidate();
		repaint();
	}

	public void actionPerformed(ActionEvent event) {
	}

	public void componentResized(ComponentEvent e) {
	}

	public void componentMoved(ComponentEvent e) {
	}

	public void componentShown(ComponentEvent e) {
	}

	public void componentHidden(ComponentEvent e) {
	}

	public void paintComponent(Graphics g) {
		Color lefeBGColor = getBackground();
		Color selectedBGColor = lefeBGColor;
		// Only this call affects what is drawn; the colours computed around it are not passed to
		// the Graphics.
		super.paintComponent(g);
		if ((ZGUtil.MACOSX || ZGUtil.MACOS) && DesignerColorPalette.isSystemAdaptiveColorScheme()) {
			lefeBGColor.darker().darker();
			if (ZGUtil.MACOSX) {
				selectedBGColor = lefeBGColor;
			} else {
				selectedBGColor = lefeBGColor.brighter();
			}
		} else {
			lefeBGColor.darker();
			selectedBGColor = lefeBGColor.brighter();
		}

	}

	/**
	 * This Phase stuffs in the buildConfiguration into the Undo Manager.
	 */
	public void setConfiguration(MirebexUndoManager undoMgr) {
		// A tab that was never created leaves the undo manager's matching configuration as it was.
		if (buildTab != null) {
			undoMgr.setBuildConfiguration(buildTab.getCurrentBuildConfiguration());
		}

		if (applianceTab != null) {
			undoMgr.setApplianceConfiguration(applianceTab.getCurrentApplianceConfiguration());
		}
		if (dockerTab != null) {
			undoMgr.setDockerContainerConfiguration(dockerTab.getCurrentDockerContainerConfiguration());
		}
	}
	
	/**
	 * Checks the build, appliance and Docker tabs in that order and returns the first whose label
	 * equals currentLabel, or null if none match.
	 */
	public TaskCustomizer getCurrentTaskCustomizer() {
		if(currentLabel.equals(buildTab.getTaskButton().getLabel())) {
			return buildTab;
		}
		else if(applianceTab != null && currentLabel.equals(applianceTab.getTaskButton().getLabel())) {
			return applianceTab;
		}
		else if(dockerTab != null && currentLabel.equals(dockerTab.getTaskButton().getLabel())) {
			return dockerTab;
		}
		else {
			return null;
		}
		
	}

	
	public void setObjectForBuildTab(Installer installer, BuildConfiguration buildConfiguration, ApplianceBuildConfiguration applianceBuildConfiguration, DockerContainerBuildConfiguration dockerContainerBuildConfiguration) {
		// For each tab, a null configuration of its own kind sends only the installer through
		// setObject. Otherwise setBuildConfigurations gets all four values, and each inner branch
		// passes null exactly when that argument is null, so the arguments go through unchanged.
		// For example, with a build and a Docker configuration but no appliance one, the build tab
		// gets (installer, build, null, docker).
		if (buildTab != null) {
			if(buildConfiguration == null) {
				buildTab.setObject(installer);
			}
			else {
				if(applianceBuildConfiguration == null) {
					if(dockerContainerBuildConfiguration == null){
						buildTab.setBuildConfigurations(installer, buildConfiguration, null, null);
					}
					else {
						buildTab.setBuildConfigurations(installer, buildConfiguration, null, dockerContainerBuildConfiguration);
					}
				}
				else {
					if(dockerContainerBuildConfiguration == null){
						buildTab.setBuildConfigurations(installer, buildConfiguration, applianceBuildConfiguration, null);
					}
					else {
						buildTab.setBuildConfigurations(installer, buildConfiguration, applianceBuildConfiguration, dockerContainerBuildConfiguration);
					}
				}
			}
		}

		// The appliance tab follows the same rule, keyed on the appliance configuration.
		if (applianceTab != null) {
			if(applianceBuildConfiguration == null) {
				applianceTab.setObject(installer);
			}
			else {
				if(buildConfiguration == null){
					if(dockerContainerBuildConfiguration == null) {
						applianceTab.setBuildConfigurations(installer, null, applianceBuildConfiguration, null);
					} else	{
						applianceTab.setBuildConfigurations(installer, null, applianceBuildConfiguration, dockerContainerBuildConfiguration);
					}
				} else {
					if(dockerContainerBuildConfiguration == null) {
						applianceTab.setBuildConfigurations(installer, buildConfiguration, applianceBuildConfiguration, null);
					} else {
						applianceTab.setBuildConfigurations(installer, buildConfiguration, applianceBuildConfiguration, dockerContainerBuildConfiguration);
					}
				}
			}
		}
		// The Docker tab follows the same rule, keyed on the Docker configuration.
		if (dockerTab != null) {
			if(dockerContainerBuildConfiguration == null) {
				dockerTab.setObject(installer);
			}
			else {
				if(buildConfiguration == null){
					if(applianceBuildConfiguration == null) {
						dockerTab.setBuildConfigurations(installer, null, null, dockerContainerBuildConfiguration);
					} else	{
						dockerTab.setBuildConfigurations(installer, null, applianceBuildConfiguration, dockerContainerBuildConfiguration);
					}
				} else {
					if(applianceBuildConfiguration == null) {
						dockerTab.setBuildConfigurations(installer, buildConfiguration, null, dockerContainerBuildConfiguration);
					} else {
						dockerTab.setBuildConfigurations(installer, buildConfiguration, applianceBuildConfiguration, dockerContainerBuildConfiguration);
					}
				}
			}
		}
	}

	/**
	 * Each existing tab gets removeNotify and its field is cleared, so later calls to setup,
	 * setConfiguration and setObjectForBuildTab skip every tab.
	 */
	public void dispose() {
		if (buildTab != null) {
			buildTab.removeNotify();
			buildTab = null;
		}
		if (applianceTab != null) {
			applianceTab.removeNotify();
			applianceTab = null;
		}
		if (dockerTab != null) {
			dockerTab.removeNotify();
			dockerTab = null;
		}
	}

}

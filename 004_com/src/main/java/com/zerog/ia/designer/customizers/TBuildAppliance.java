/*
 * Provides the designer's build screen for appliances: a tabbed panel for the current appliance
 * build configuration and a row of buttons that start builds. createUI creates the child
 * customizers and controls, then lays them out and wires the buttons. setup and
 * setupThisApplianceBuildConfiguration pass the installer and the chosen configuration to each
 * child customizer. The build buttons gather configurations into a list and hand it to
 * buildAppliances, which runs an ApplianceBuildHelper on its own thread. When there is a GUI, a
 * progress dialog receives the helper's events. update and show re-run the setup so the tabs
 * follow changes to the project.
 */
package com.zerog.ia.designer.customizers;

import com.mirebex.ia.vapp.build.ApplianceBuildHelper;
import com.mirebex.ia.vapp.gui.ApplianceBuildProgressBarDialog;
import com.zerog.ia.designer.DesignerHost;
import com.zerog.ia.designer.TaskCustomizer;
import com.zerog.ia.designer.build.ApplianceBuildConfiguration;
import com.zerog.ia.designer.gui.DesignerColorPalette;
import com.zerog.util.zgbutton.ZGTaskButton;
import com.zerog.ia.installer.Installer;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import unnamed.DesignerEnvironment;
import unnamed.GfxUtil;
import unnamed.InstallerUtil;
import unnamed.Platform;
import unnamed.MirebexUndoManager;
import com.zerog.ia.designer.swingutils.JZGButton;
import unnamed.DesignerFonts;
import unnamed.ThemedLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import unnamed.DesignerFrame;
import unnamed.Features;
import unnamed.GridBagPanel;
import unnamed.MirebexChangeEvent;

/**
 * The customizer for the Build task
 *
 */
public class TBuildAppliance extends TaskCustomizer implements ActionListener, Observer {

	/**
	 * Index into the installer's list of appliance build configurations; setup shows the entry at
	 * this position, so it shows the first configuration.
	 */
	public static final int DEFAULT_BUILD_CONFIGURATION_ID = 0;

	/** The main tabbed pane which hold the basci build controls and logs. */
	private JTabbedPane tabbedPane;
	/**
	 * This field and the next three are created only when the appliance-customizer feature is
	 * available and stay null otherwise, which is why every use checks them for null.
	 */
	public ApplianceConfigurationCustomizer applianceConfigCustomizer;
	public ApplianceLogCustomizer applianceLogCustomizer;
	public VMConfigurationCustomizer vmConfigCustomizer;
	public VMTierCustomizer vmTierCustomizer;

	/** The button which opens the folder the appliance will be built to in a file browser */
	public JZGButton openFolderButton;

	/** The output location label */
	private ThemedLabel outputLocationField;

	/** The output location textarea */
	public JTextArea outputLocationTextArea;

	/** The button to build only the current appliance. */
	private JZGButton buildApplianceButton;

	/** The button to build the project with the currently selected configurations. */
	private JZGButton buildSelectedButton;

	/** The button to build all appliances in the project even ones which are not selected for building. */
	private JZGButton buildAllButton;

	/** The font for extreme small buttons. */
	private Font buttonFont = null;

	/** The current appliance configuration */
	public ApplianceBuildConfiguration currentApplianceConfiguration;

	/** The installer this customizer represents */
	public Installer installer = null;

	/** The current hypervisor type */
	private int hypervisorType = 0;

	/**
	 * Constructs a new TBuildAppliance object.
	 * 
	 * @param ztb
	 *            the task button for this customizer.
	 * @param dh
	 *            the desighnerhost for this customizer.
	 */
	public TBuildAppliance(ZGTaskButton ztb, DesignerHost dh) {
		// No components are built here; the button and customizer fields stay null until createUI
		// runs.
		super(ztb, dh);
	}

	/**
	 * Creates this customizer's UI.
	 */
	@Override
	public void createUI() {
		setForeground(Color.black);
		setBackground(BACKGROUND_COLOR);
		setFont(DesignerFonts.defaultFont);
		JZGButton temp = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.TBuild.temp"));
		// The small button font is derived from a throwaway button's font, with the same name and
		// style and a size reduced by the designer's decrement; for example, a 12-point default
		// with a decrement of 2 gives 10 points.
		buttonFont = new Font(temp.getFont().getName(), temp.getFont().getStyle(), temp.getFont().getSize() - DesignerFonts.getSizeDecrement());
		temp = null;

		// CREATE THE DIFFERENT TABBED PANES.
		tabbedPane = new JTabbedPane();
		tabbedPane.setFont(DesignerFonts.defaultFont);
		if (ZGUtil.MACOSX) {
			tabbedPane.setOpaque(false);
		} else {
			tabbedPane.setBackground(getBackground());
		}

		// Sub-customizers are built only for the appliance-customizer feature; buildLayout checks
		// the same feature before adding their tabs, so it never adds a null component.
		if (Features.isAvailable(Features.APPLIANCE_CUSTOMIZERS)) {
			// Appliance Configuration Customizer.
			applianceConfigCustomizer = new ApplianceConfigurationCustomizer(this);
			applianceConfigCustomizer.setBackground(getBackground());
			applianceConfigCustomizer.createUI();

			// VM Configuration Customizer.
			vmConfigCustomizer = new VMConfigurationCustomizer(this);
			vmConfigCustomizer.setBackground(getBackground());
			vmConfigCustomizer.createUI();

			// VM Tier Customizer
			vmTierCustomizer = new VMTierCustomizer(this);
			vmTierCustomizer.setBackground(getBackground());
			vmTierCustomizer.createUI();

			// The Appliance Log Customizer.
			applianceLogCustomizer = new ApplianceLogCustomizer(this);
			applianceLogCustomizer.setBackground(getBackground());
			applianceLogCustomizer.createUI();
		}

		// output location
		outputLocationField = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.TBuildAppliance.outputLocation"));
		outputLocationField.setFont(DesignerFonts.labelFont);
		outputLocationTextArea = new JTextArea();
		outputLocationTextArea.setEditable(false);

		// Buttons.
		String[] buttonLabels = { IAResourceBundle.getValue("Designer.Customizer.TBuildAppliance.buildAppliance"), IAResourceBundle.getValue("Designer.Customizer.TBuildAppliance.buildSelected"),
		    IAResourceBundle.getValue("Designer.Customizer.TBuildAppliance.buildAll") };
		// The three build buttons, each with its own label.
		buildApplianceButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.TBuildAppliance.buildAppliance"));
		buildApplianceButton.setFont(buttonFont);
		buildApplianceButton.setMargin(new Insets(0, 0, 0, 0));
		buildAllButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.TBuildAppliance.buildAll"));
		buildAllButton.setFont(buttonFont);
		buildAllButton.setMargin(new Insets(0, 0, 0, 0));
		buildSelectedButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.TBuildAppliance.buildSelected"));
		buildSelectedButton.setFont(buttonFont);
		buildSelectedButton.setMargin(new Insets(0, 0, 0, 0));
		buildSelectedButton.setEnabled(true);
		buildAllButton.setEnabled(true);

		
		String openLabel = IAResourceBundle.getValue("Designer.Customizer.TBuild.openInExplorer");
		// The open-folder label names the platform's file browser, matching the command that
		// actionPerformed runs for this button.
		if (ZGUtil.MACOSX) {
			openLabel = IAResourceBundle.getValue("Designer.Customizer.TBuild.openInFinder");
		}
		openFolderButton = new JZGButton(openLabel);
		openFolderButton.setFont(buttonFont);

		// Must come after every component above exists, because buildLayout adds those fields to
		// panels, and addListeners must follow so that each button is already created.
		initLayout();
		addListeners();
		revalidate();
	}

	private void initLayout() {
		int adj = 0;
		if (Toolkit.getDefaultToolkit().getScreenSize().height <= 600) {
			adj = 5;
		}
		buildLayout();
		revalidate();
	}

	/**
	 * Builds the layout for this customizer.
	 */
	private void buildLayout() {
		// BUILD THE OUTPUT LOCATION PANEL.
		GridBagPanel outputLocationPanel = new GridBagPanel();
		outputLocationPanel.setBackground(getBackground());
		// The label spans the first row alone, and the text area goes on the row below it.
		outputLocationPanel.add(outputLocationField, 0, 0, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(3, 10, 0, 10), GridBagConstraints.WEST, 1.0, 0.0);
		// On Mac OS X and Windows the text area shares its row with the open-folder button; on
		// other platforms the button is never added to the panel, so it cannot be clicked there.
		if (ZGUtil.MACOSX || ZGUtil.WIN32) {
			outputLocationPanel.add(outputLocationTextArea, 0, 1, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 10, 5), GridBagConstraints.WEST, 1.0, 0.0);
			outputLocationPanel.add(openFolderButton, 1, 1, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 10, 10), GridBagConstraints.WEST, 0.0, 0.0);
		} else {
			outputLocationPanel.add(outputLocationTextArea, 0, 1, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 10, 10), GridBagConstraints.WEST, 1.0, 0.0);
		}

		// Home panel.
		GridBagPanel homePanel = new GridBagPanel();
		homePanel.setBackground(getBackground());
		int leftRightInset = 30;
		int topInset = 20;

		// The black theme on non-Windows platforms uses tighter insets: 10 on Mac, 15 on other
		// systems, with a top inset of 5 instead of 20 and a side inset of 30.
		if (DesignerColorPalette.DESIGNER_THEME_BLACK && !ZGUtil.WIN32) {
			if (ZGUtil.MACOS || ZGUtil.MACOSX) {
				leftRightInset = 10;
			} else {
				leftRightInset = 15;
			}
			topInset = 5;
		}
		int y = 0;
		if (applianceConfigCustomizer != null) {
			homePanel.add(applianceConfigCustomizer, 0, y, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(topInset, 0, 5, leftRightInset), GridBagConstraints.NORTHWEST, 0.5, 1.0);
		}
		homePanel.add(outputLocationPanel, 0, ++y, -1, 1, GridBagConstraints.HORIZONTAL, new Insets(topInset, 0, 5, leftRightInset), GridBagConstraints.NORTHWEST, 0.5, 0.0);
		// An empty label after the output panel takes up the rest of the home tab's area.
		homePanel.add(new JLabel(), 0, ++y, 0, 0, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), GridBagConstraints.WEST, 0.5, 0.0);
		// The home tab is always index 0; with the feature on, VM configuration becomes 1, VM tier
		// 2 and the build log 3, which setupThisApplianceBuildConfiguration relies on when it
		// toggles tab 2.
		tabbedPane.add(homePanel, IAResourceBundle.getValue("Designer.Customizer.ApplianceBuildConfiguration.buildView.ApplianceBuildConfigTab.title"));

		if (Features.isAvailable(Features.APPLIANCE_CUSTOMIZERS)) {
			tabbedPane.add(vmConfigCustomizer, "    " + IAResourceBundle.getValue("Designer.Customizer.TBuild.vmConfig") + "     ");
			tabbedPane.add(vmTierCustomizer, "    " + IAResourceBundle.getValue("Designer.Customizer.TBuild.vmTierCustomizer") + "     ");
		}

		if (Features.isAvailable(Features.APPLIANCE_CUSTOMIZERS)) {
			tabbedPane.add(applianceLogCustomizer, "    " + IAResourceBundle.getValue("Designer.Customizer.TBuild.buildLog") + "     ");
		}

		y = 0;
		GridBagPanel mainPanel = new GridBagPanel();
		// With the black theme, the tabbed pane and the action buttons are wrapped in mainPanel
		// with the palette's base colour; otherwise both are added directly to this customizer, on
		// rows 0 and 1.
		if (DesignerColorPalette.DESIGNER_THEME_BLACK) {
			setBackground(Color.white);
			mainPanel.setBackground(DesignerColorPalette.getBasePanelBGColor());

			if (ZGUtil.WIN32) {
				mainPanel.add(tabbedPane, 0, 0, 1, 1, GridBagConstraints.BOTH, new Insets(10, 20, 0, 20), GridBagConstraints.CENTER, 1.0, 1.0);
			} else if (ZGUtil.MACOS || ZGUtil.MACOSX) {
				// The negative bottom inset on Mac pulls the button row up against the tabbed
				// pane.
				mainPanel.add(tabbedPane, 0, 0, 1, 1, GridBagConstraints.BOTH, new Insets(10, 20, -13, 20), GridBagConstraints.CENTER, 1.0, 1.0);
			} else {
				mainPanel.add(tabbedPane, 0, 0, 1, 1, GridBagConstraints.BOTH, new Insets(10, 20, 0, 20), GridBagConstraints.CENTER, 1.0, 1.0);
			}
			add(mainPanel, 0, y, 0, 1, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.NORTHWEST, 1.0, 1.0);
		} else {
			add(tabbedPane, 0, y, 0, 1, GridBagConstraints.BOTH, new Insets(0, 10, 2, 10), GridBagConstraints.NORTHWEST, 1.0, 1.0);
		}

		++y;

		// The action button panel.
		GridBagPanel actionButtonPanel = new GridBagPanel();
		actionButtonPanel.setBackground(getBackground());

		int padding = 10;
		int buttonsTopInset = 0;
		int buttonsBottomInset = 0;
		int tempAdjust = 0;
		if (DesignerColorPalette.DESIGNER_THEME_BLACK) {
			padding = 3;
			buttonsTopInset = 5;
			buttonsBottomInset = 5;
		}
		actionButtonPanel.add(buildApplianceButton, 0, y, 1, 1, GridBagConstraints.NONE, new Insets(buttonsTopInset, 10, buttonsBottomInset, padding), GridBagConstraints.NORTHWEST, 0.0, tempAdjust);
		actionButtonPanel.add(buildSelectedButton, 1, y, 1, 1, GridBagConstraints.NONE, new Insets(buttonsTopInset, padding, buttonsBottomInset, padding), GridBagConstraints.NORTHWEST, 0.0, tempAdjust);
		actionButtonPanel.add(buildAllButton, 2, y, 1, 1, GridBagConstraints.NONE, new Insets(buttonsTopInset, padding, 0, padding), GridBagConstraints.NORTHWEST, buttonsBottomInset, tempAdjust);
		actionButtonPanel.add(new ThemedLabel(""), 4, y, 1, 1, GridBagConstraints.NONE, new Insets(buttonsTopInset, 5, buttonsBottomInset, 5), GridBagConstraints.NORTHWEST, 1.0, tempAdjust);
		if (DesignerColorPalette.DESIGNER_THEME_BLACK) {
			actionButtonPanel.setBackground(Color.white);
			setBackground(Color.white);
			if (ZGUtil.WIN32) {
				mainPanel.add(actionButtonPanel, 0, y, 0, 0, GridBagConstraints.HORIZONTAL, new Insets(0, 21, 20, 22), GridBagConstraints.NORTHWEST, 1.0, 0.0);
			} else if (Platform.isUnix && !ZGUtil.MACOSX) {
				// On non-Mac Unix a blue border on the left, right and bottom frames the button
				// panel below the tabs.
				actionButtonPanel.setBorder(BorderFactory.createMatteBorder(0, 1, 1, 1, Color.blue));
				mainPanel.add(actionButtonPanel, 0, y, 0, 0, GridBagConstraints.HORIZONTAL, new Insets(0, 20, 20, 20), GridBagConstraints.NORTHWEST, 1.0, 0.0);
			} else {
				mainPanel.add(actionButtonPanel, 0, y, 0, 0, GridBagConstraints.HORIZONTAL, new Insets(0, 30, 20, 30), GridBagConstraints.NORTHWEST, 1.0, 0.0);
			}
		} else {
			add(actionButtonPanel, 0, y, 0, 0, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 5, 10), GridBagConstraints.NORTHWEST, 1.0, 0.0);
		}
	}

	/**
	 * Adds the listeners necessary to operate the customizer.
	 */
	public void addListeners() {
		// This instance listens to all four buttons; actionPerformed tells them apart by comparing
		// the event source with each field.
		buildApplianceButton.addActionListener(this);
		buildSelectedButton.addActionListener(this);
		buildAllButton.addActionListener(this);
		openFolderButton.addActionListener(this);
	}

	@Override
	public void setObject(Object obj) {
		super.setObject(obj);
	}

	@Override
	public void setupThisApplianceBuildConfiguration(ApplianceBuildConfiguration applianceBuildConfiguration) {
		// Each child customizer receives the same installer and configuration, and the log
		// customizer is only reset, so all tabs show one configuration.
		installer = getInstaller();
		this.currentApplianceConfiguration = applianceBuildConfiguration;

		if (applianceLogCustomizer != null) {
			applianceLogCustomizer.setup();
		}

		if (applianceConfigCustomizer != null) {
			applianceConfigCustomizer.setup(installer, applianceBuildConfiguration);
		}

		if (vmConfigCustomizer != null) {
			vmConfigCustomizer.setup(installer, applianceBuildConfiguration);
		}

		if (vmTierCustomizer != null) {
			vmTierCustomizer.setup(installer, applianceBuildConfiguration);
		}

		// The VM tier tab (index 2) is usable only when the configuration's hypervisor type is 0;
		// any other value disables both the tab and the customizer. Nothing changes when the
		// configuration is null.
		if (currentApplianceConfiguration != null && vmTierCustomizer != null) {
			if (currentApplianceConfiguration.getSupportedHypervisorType().getHypervisorType() == 0) {
				tabbedPane.setEnabledAt(2, true);
				vmTierCustomizer.setEnabled(true);
			} else {
				tabbedPane.setEnabledAt(2, false);
				vmTierCustomizer.setEnabled(false);
			}
		}
	}

	/**
	 * Sets up the customizer with initial variable values.
	 */
	@Override
	public void setup() {
		Installer installer = getInstaller();

		// With a null or empty configuration list nothing is set up, and the previous current
		// configuration and tab contents stay as they were.
		if (installer.getApplianceBuildConfigurations() != null && installer.getApplianceBuildConfigurations().size() > 0) {
			currentApplianceConfiguration = (ApplianceBuildConfiguration) installer.getApplianceBuildConfigurations().get(DEFAULT_BUILD_CONFIGURATION_ID);
			setupThisApplianceBuildConfiguration(currentApplianceConfiguration);
		}
	}

	/**
	 * Handles the build buttons and the button that opens the output folder.
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		Component eventComp = (Component) event.getSource();
		List builds = null;
		Installer installer = getInstaller();
		// Building the current appliance needs both a current configuration and an installer; if
		// either is missing the click does nothing.
		if (eventComp == buildApplianceButton) {
			if (currentApplianceConfiguration == null || installer == null) {
				return;
			}
			builds = new ArrayList();
			builds.add(currentApplianceConfiguration);
			buildAppliances(installer, builds);
		} else if (eventComp == buildSelectedButton) {
			if (installer != null) {
				builds = new ArrayList();

				// Only entries that are ApplianceBuildConfiguration instances and are marked for
				// the project build are kept. For example, three configurations with one marked
				// give a one-item list, and none marked gives the error message and no build.
				Iterator iter = installer.getApplianceBuildConfigurations().iterator();
				Object obj;
				while (iter.hasNext()) {
					obj = iter.next();
					if (obj instanceof ApplianceBuildConfiguration) {
						ApplianceBuildConfiguration bc = (ApplianceBuildConfiguration) obj;
						if (bc.isAddToProjectBuild()) {
							builds.add(bc);
						}
					}
				}

				if (builds.size() <= 0) {
					showNoConfigurationsMessage(true);
					return;
				}

				buildAppliances(installer, builds);
			}
		} else if (eventComp == buildAllButton) {
			if (installer != null) {
				builds = new ArrayList();

				// Every ApplianceBuildConfiguration is taken, whatever its project-build flag;
				// entries of other types are skipped.
				Iterator iter = installer.getApplianceBuildConfigurations().iterator();
				Object obj;
				while (iter.hasNext()) {
					obj = iter.next();
					if (obj instanceof ApplianceBuildConfiguration) {
						builds.add((ApplianceBuildConfiguration) obj);
					}
				}

				if (builds.size() <= 0) {
					showNoConfigurationsMessage(true);
					return;
				}

				buildAppliances(installer, builds);
			}
		} else if (eventComp == openFolderButton) {
			// Windows Explorer is the default, and Mac OS X uses "open". The absolute output path
			// of the configuration selected in the appliance configuration tab, not
			// currentApplianceConfiguration, is wrapped in double quotes before splitCommand
			// breaks the string into arguments.
			String command = "explorer.exe ";
			if (ZGUtil.MACOSX) {
				command = "open ";
			}
			File file = new File(applianceConfigCustomizer.getCurrentlySelectedApplianceConfiguration().getBuildOutputLocation());
			InstallerUtil.execute(InstallerUtil.splitCommand(command + "\"" + file.getAbsolutePath() + "\""), false, "", false, false);
		}
	}

	/**
	 * Build the appliances.
	 * 
	 * @param install
	 *            - the install which is currently open.
	 * @param applianceBuildConfigurations
	 *            - the appliance build configurations to build.
	 */
	private void buildAppliances(Installer install, List applianceBuildConfigurations) {
		// When building appliances is not permitted, the message always goes to standard error and
		// also appears in a dialog when there is a GUI, and no build starts.
		if (!Features.isAvailable(Features.APPLIANCE_BUILD)) {
			String msgPermitted = IAResourceBundle.getValue("Designer.VirtualApp.Build.NotPermitted");
			if (!DesignerEnvironment.isConsoleMode()) {
				JOptionPane.showMessageDialog(GfxUtil.getParentFrame(this), msgPermitted);
			}
			System.err.println(msgPermitted);
			return;
		}

		// Create an ApplianceBuildHelper, which we will then hook up to the progress bar dialog (going to be created in the following step).
		ApplianceBuildHelper applianceBuildHelper = new ApplianceBuildHelper(TBuildAppliance.this, applianceBuildConfigurations, install.getProjectFile(), install, true);

		Thread buildThread = new Thread(applianceBuildHelper);
		// The progress dialog is given the number of configurations so it can track progress
		// across all the builds.
		final int numberOfBuilds = applianceBuildConfigurations.size();
		Thread guiStartThread = null;
		if (!DesignerEnvironment.isConsoleMode()) { // there is a gui
			// Create a dialog to show the progress of the build. 
			final ApplianceBuildProgressBarDialog progressBarDialog = new ApplianceBuildProgressBarDialog(GfxUtil.getParentFrame(TBuildAppliance.this), IAResourceBundle
			    .getValue("Designer.Build.BuildInstaller.building"), true, numberOfBuilds, applianceBuildHelper);
	
			// The applianceBuildHelper will send build events to the progressBarDialog. 
			applianceBuildHelper.registerAsBuildListener(progressBarDialog);
			applianceBuildHelper.registerAsGeneralStepListener(progressBarDialog);
	
			// Show the progress dialog on its own thread. 
			guiStartThread = new Thread() {
				@Override
				public void run() {
					progressBarDialog.setVisible(true);
					progressBarDialog.invalidate();
					progressBarDialog.validate();
					progressBarDialog.repaint();
				}
			};
			guiStartThread.setPriority(Thread.MAX_PRIORITY);
		}
		// Start building these Appliances! 
		buildThread.start();

		if (!DesignerEnvironment.isConsoleMode() && guiStartThread != null) {
			guiStartThread.start();
		}

	}

	/**
	 * Displays a message in the console indicating that no appliance configurations were chosen.
	 * 
	 * @param presentGui
	 *            - A flag indicating if a message should also be presented using a GUI dialog.
	 */
	private void showNoConfigurationsMessage(boolean presentGui) {
		// Both call sites pass true, so the dialog is shown; the title and message are also always
		// written to standard error, set off by blank lines.
		String msg = IAResourceBundle.getValue("Designer.Customizer.TBuildAppliance.console.noConfigurations.choosen");
		String title = IAResourceBundle.getValue("Designer.Customizer.TBuildAppliance.console.build.cancelled");
		if (presentGui) {
			JOptionPane.showMessageDialog(this, msg, title, JOptionPane.ERROR_MESSAGE);
		}
		System.err.println("\n" + title);
		System.err.println(msg + "\n");
	}

	@Override
	public void show() {
		// setup is re-run only when the installer has unsaved changes, so showing this screen
		// again does not reset the tabs of an unchanged project.
		super.show();

		// call setup() only if the install object is dirty
		if (getInstaller().getSaveDirty()) {
			setup();
		}
	}

	@Override
	public void update(Observable o, Object arg) {
		// The parent frame's cursor is reset to the default on every notification, even when the
		// argument is not a change event.
		GfxUtil.getParentFrame(this).setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		if (arg instanceof MirebexChangeEvent) {
			MirebexChangeEvent ev = (MirebexChangeEvent) arg;

			boolean newGuid = ev.getType() == 1;

			// mark this customizer as dirty
			MirebexUndoManager.getUndoManager(getInstaller()).refreshCustomizer(this);

			// if the main designer window is showing, get it to refresh
			Frame dw = GfxUtil.getParentFrame(this);
			if (dw instanceof DesignerFrame) {
				((DesignerFrame) dw).updateTitle();
			}
			setupThisApplianceBuildConfiguration(this.currentApplianceConfiguration);
		}
	}

	public ApplianceBuildConfiguration getApplianceBuildConfiguration() {
		return currentApplianceConfiguration;
	}

	public void setHypervisorType(int selectedHypervisor) {
		hypervisorType = selectedHypervisor;
	}

	public VMConfigurationCustomizer getVmConfigCustomizer() {
		return vmConfigCustomizer;
	}

	public ApplianceConfigurationCustomizer getApplianceConfigCustomizer() {
		return applianceConfigCustomizer;
	}

	public VMTierCustomizer getVMTierCustomizer() {
		return vmTierCustomizer;
	}

	@Override
	public ApplianceBuildConfiguration getCurrentApplianceConfiguration() {
		return currentApplianceConfiguration;
	}

	/**
	 * Only the field is replaced; call setupThisApplianceBuildConfiguration so the child
	 * customizers and the VM tier tab show the new configuration.
	 */
	@Override
	public void setCurrentApplianceConfiguration(ApplianceBuildConfiguration currentApplianceConfiguration) {
		this.currentApplianceConfiguration = currentApplianceConfiguration;
	}

}

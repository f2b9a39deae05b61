/*
 * Builds and drives the designer panel for Docker container build configurations: a property grid
 * whose rows hold combos, fields and buttons, plus a row of build buttons. All widgets report to
 * one action listener and one text listener. Each listener branches on the event source, writes
 * the change into the configuration selected in the configuration combo, and passes the same event
 * to the Docker engine and post-build category helpers. createUI must run before either setup
 * method, because both use widgets it creates; setup(Installer, ...) then loads the installer's
 * configuration list and its selection. updateUIForConfiguration copies a configuration into the
 * widgets while the updatingUI flag holds back listener reactions, and builds, image refreshes and
 * connection tests run on threads started here.
 */
package com.mirebex.ia.docker.gui;

import com.mirebex.ia.docker.build.DockerBuildHelper;
import com.mirebex.ia.docker.datastructures.DockerContainer;
import com.mirebex.ia.docker.datastructures.DockerEngine;
import com.mirebex.ia.docker.datastructures.DockerFileData;
import com.mirebex.ia.docker.datastructures.DockerImage;
import com.mirebex.ia.docker.utils.DockerEngineUtils;
import com.mirebex.ia.docker.utils.DockerFileIOUtils;
import com.zerog.ia.designer.DesignerHost;
import com.zerog.ia.designer.TaskCustomizer;
import com.zerog.ia.designer.build.DockerContainerBuildConfiguration;
import com.zerog.ia.designer.customizers.TBuildDockerContainer;
import com.zerog.ia.designer.gui.DesignerColorPalette;
import com.zerog.util.zgbutton.ZGTaskButton;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.auto.project.UUID;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.border.LineBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import unnamed.BuildState;
import unnamed.PropertyCategory;
import unnamed.PropertyGrid;
import unnamed.PropertyItem;
import unnamed.PropertyItemFactory;
import unnamed.DesignerFonts;
import unnamed.DesignerEnvironment;
import unnamed.InstallerUtil;
import unnamed.ProgressDialog;
import unnamed.GridBagPanel;
import com.zerog.ia.designer.swingutils.JZGButton;
import unnamed.ThemedComboBox;
import unnamed.MirebexDialog;
import unnamed.ThemedLabel;
import unnamed.ValidatedTextField;
import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;
import unnamed.SimpleTextListener;
import unnamed.GfxUtil;

public class DockerAllSettings extends TaskCustomizer {

	private Vector pendingEntries = new Vector();
	private Vector pendingNames = new Vector();
	private Vector pendingSelections = new Vector();
	/**
	 * Localized yes and no labels. They are the items of the build-container and add-to-project
	 * combos, and the listener decides each flag by comparing the selected item with yesOption
	 * using equals.
	 */
	private String yesOption = IAResourceBundle.getValue("Designer.PropertySheeet.yesOption");
	private String noOption = IAResourceBundle.getValue("Designer.PropertySheeet.noOption");

	// FOR UI
	final private GridBagPanel mainPanel = new GridBagPanel();

	/**
	 * Holds every category row built in createPropertyGrid. It is created in createUI just before
	 * that call, because the rows are added to it directly.
	 */
	private PropertyGrid propertyGrid;

	// Main Properties
	private PropertyItem buildDockerContainerProperty;
	private PropertyItem chooseConfigurationProperty;
	private PropertyItem addToProjectBuildProperty;
	private PropertyItem buildOutputLocationProperty;
	private GridBagPanel buildOutputPanel;
	private ValidatedTextField buildOutputField;
	private JZGButton openInExplorerButton;
	/**
	 * The name and version rows are created with textListener, so their edits arrive in
	 * initTextListener and are matched there by comparing the event source with getComponent().
	 */
	private PropertyItem containerNameProperty;
	private PropertyItem containerVersionProperty;
	private PropertyItem containerGuidProperty;

	private PropertyCategory dockerConfigProperty;

	private PropertyCategory dockerEngineCategoryProperty;
	// Base Image Configuration
	private PropertyCategory selectBaseImageProperty;
	private PropertyItem dockerImageProperty;
	private PropertyCategory baseImageConfigurationProperty;
	private PropertyItem setupsToInstallProperty;
	private PropertyItem viewOrEditDockerFileProperty;
	private PropertyCategory postBuildCategoryProperty;

	// Components - setups panel
	private GridBagPanel setupsPanel;
	private JZGButton addSetupButton;
	// Components - view or edit DockerFile panel
	private GridBagPanel viewOrEditPanel;

	/**
	 * Also returned by a getter. While building is on, its enabled state follows the
	 * configuration's isViewEditButtonEnabled flag.
	 */
	public JZGButton viewOrEditDockerFileBttn;

	// Components - test connection panel
	private GridBagPanel testConnectionPanel;

	// Components - Build Container panel
	private GridBagPanel buildContainerPanel;
	/**
	 * Holds noOption at index 0 and yesOption at index 1, and cleanUpDefaults and setup() select
	 * by those indexes. disableUIComponents never disables it, so it stays usable to switch the
	 * panel back on.
	 */
	private ThemedComboBox buildContainerCombo;

	// Components - container guid
	private GridBagPanel containerGuidPanel;
	private ValidatedTextField containerGuidField;
	private JZGButton generateGuidButton;

	// Components - Docker Image
	private GridBagPanel dockerImagePanel;
	/**
	 * Item 0 is a placeholder entry and the rest are repo tags of the images stored on the
	 * selected configuration's engine. removeExtraItems and the refresh thread keep that first
	 * entry.
	 */
	private ThemedComboBox dockerImageCombo;
	private JZGButton dockerImageInfoButton;
	private JButton refreshImagesButton;
	private JZGButton searchAndPullButton;

	// Components - Choose Configuration Panel
	private GridBagPanel chooseConfigurationPanel;
	/**
	 * Its items are the DockerContainerBuildConfiguration objects themselves, so getSelectedItem
	 * is cast and used as the configuration every listener branch edits.
	 */
	private ThemedComboBox configurationCombo;
	private JZGButton addConfigurationButton;
	private JZGButton deleteConfigurationButton;
	private JZGButton copyConfigurationButton;
	private JZGButton renameConfigurationButton;

	// Components - Add to project build panel
	private GridBagPanel addToProjectBuildPanel;
	private ThemedComboBox addToProjectBuildCombo;

	// The listeners for UI actions
	private SimpleTextListener textListener;

	private ActionListener actionListener;

	private ItemListener itemListener;

	// InstallerData
	private Installer installer;
	/**
	 * Last configuration noted by this panel. It is updated by
	 * getCurrentlySelectedContainerConfiguration, setup, the image combo branch and the add
	 * dialog. Build Selected builds it and showImageDetails reads its image, so it can lag behind
	 * the combo until one of those runs.
	 */
	private DockerContainerBuildConfiguration selectedConfiguration;
	/**
	 * True while updateUIForConfiguration or setup() moves combos to match a configuration. The
	 * action listener returns at once while it is set, so those programmatic selections do not
	 * rewrite the configuration or regenerate Dockerfiles.
	 */
	private boolean updatingUI;
	/**
	 * Set to this in createUI. It is used as the parent for dialogs and handed to the post-build
	 * helper, including from inner classes where this would mean the listener.
	 */
	private DockerAllSettings settingsSelf;
	private TBuildDockerContainer buildDockerContainerTask;
	// Build buttons
	private GridBagPanel buildButtonsPanel = new GridBagPanel();

	private JZGButton buildContainerButton;

	private JZGButton buildSelectedButton;

	private JZGButton buildAllButton;
	/**
	 * Helpers that own the Docker engine and post-build rows. Every text and action event is
	 * forwarded to both, and they are enabled, disabled and refreshed together with this panel's
	 * own widgets.
	 */
	private DockerEngineCategorySettings dockerEngineCategory;
	private PostBuildActionsCategorySettings postBuildActionsCategory;

	/**
	 * Replaced on every build start. updateUIForConfiguration reads its buildSuccesful flag to
	 * decide whether to show the output location, and leaves the output row alone while it is
	 * null.
	 */
	private DockerBuildHelper buildHelper;
	/**
	 * Set true when a configuration is added, copied, renamed or deleted, and false when a build
	 * starts. While it is true, updateUIForConfiguration leaves the output field and open button
	 * untouched, so the last build's output is not shown for another configuration.
	 */
	private boolean configurationChanging = false;

	/**
	 * Builds only the two category helpers; the widgets come later from createUI. The task is
	 * stored only when non-null, yet createUI adds the main panel to it, so createUI needs a
	 * non-null task. The helpers receive the argument as given.
	 */
	public DockerAllSettings(ZGTaskButton zgTaskButton, DesignerHost _dh,
			TBuildDockerContainer buildDockerContainer) {
		super(zgTaskButton, _dh);

		if (buildDockerContainer != null) {
			this.buildDockerContainerTask = buildDockerContainer;

		}

		dockerEngineCategory = new DockerEngineCategorySettings(zgTaskButton, _dh, buildDockerContainer);

		postBuildActionsCategory = new PostBuildActionsCategorySettings(zgTaskButton, _dh, buildDockerContainer);
	}

	/**
	 * Returns the configuration selected in the configuration combo and
	 * remembers it as the selected configuration.
	 * 
	 * @return the selected DockerContainerBuildConfiguration, or null
	 */

	public DockerContainerBuildConfiguration getCurrentlySelectedContainerConfiguration() {
		DockerContainerBuildConfiguration containerBCObject = null;
		// Reading the selection also overwrites selectedConfiguration, so callers such as setup()
		// and setBaseImage move that field to the combo's selection. Before the combo exists, null
		// is returned and the field is kept.
		if (this.configurationCombo != null) {
			containerBCObject = (DockerContainerBuildConfiguration) this.configurationCombo.getSelectedItem();
			selectedConfiguration = containerBCObject;
		}
		return containerBCObject;
	}

	@Override
	public void createUI() {
		// The listeners are made first because every create method below registers actionListener
		// or textListener on its widgets; widgets created earlier would get no listener. initNoop
		// does nothing.
		initTextListener();
		initActionListener();
		initItemListener();
		initNoop();
		// create panels
		createBuildContainerPanel();
		createConfigurationPanel();
		createBuildOutputPanel();
		createContainerGuidPanel();
		createAddToProjectPanel();
		// create build buttons
		createBuildButtons();
		// post build actions post
		postBuildActionsCategory.setupAllPanelUI(actionListener, textListener);
		// Docker engine host settings

		testConnectionPanel = dockerEngineCategory.testConnectionAndProceedPanelUI(actionListener);
		// Docker Image panel
		createDockerImagePanel();
		// set ups panel
		createSetupsPanel();
		// View or edit panel
		createViewOrEditPanel();
		// The grid is created only after all panels exist, since createPropertyGrid wraps them in
		// rows and ends with disableUIComponents, which touches every widget.
		this.propertyGrid = new PropertyGrid();
		settingsSelf = this;
		// create the property grid for all the stuff above
		this.createPropertyGrid();
		// Set the background to the panel
		mainPanel.setBackground(DesignerColorPalette.getDarkTheme_One_Dark());
		this.propertyGrid.setBackground(DesignerColorPalette.getDarkTheme_One_Dark());
		this.propertyGrid.setBorder(new LineBorder(Color.WHITE));
		// Add all components to the current panel
		buildDockerContainerTask.add(mainPanel, 0, 0, 1, 1, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.0, 1.0);
		// create main panel
		mainPanel.add(this.propertyGrid, 0, 0, 1, 1, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.0, 1.0);

	}

	/**
	 * Creates the three build buttons, all routed to actionListener, and lays them out left to
	 * right in one row that sits below the property grid.
	 */
	private void createBuildButtons() {
		// Build Container button
		this.buildContainerButton = new JZGButton(
				IAResourceBundle.getValue("Designer.DockerContainerBuild.gui.buildContainer"));
		// One reduced font, shrunk by DesignerFonts.getSizeDecrement(), is shared by all three build
		// buttons.
		Font bc = new Font(this.buildContainerButton.getFont().getName(), this.buildContainerButton.getFont().getStyle(),
				this.buildContainerButton.getFont().getSize() - DesignerFonts.getSizeDecrement());
		this.buildContainerButton.setFont(bc);
		this.buildContainerButton.setPrimary(true);
		this.buildContainerButton.addActionListener(actionListener);
		// Build selected button
		this.buildSelectedButton = new JZGButton(
				IAResourceBundle.getValue("Designer.DockerContainerBuild.gui.buildSelected"));
		this.buildSelectedButton.setFont(bc);
		this.buildSelectedButton.setPrimary(true);
		this.buildSelectedButton.addActionListener(actionListener);
		// build all button
		this.buildAllButton = new JZGButton(IAResourceBundle.getValue("Designer.DockerContainerBuild.gui.buildAll"));
		this.buildAllButton.setFont(bc);
		this.buildAllButton.setPrimary(true);
		this.buildAllButton.addActionListener(actionListener);

		// Create the panel
		int zero = 0;
		this.buildButtonsPanel.setBackground(DesignerColorPalette.getDarkTheme_One_Dark());
		// The buttons sit in columns 0 to 2 with no horizontal weight. The empty label in column 4
		// has weight 1.0, so all spare width goes to it and the buttons stay packed to the left.
		this.buildButtonsPanel.add(this.buildContainerButton, 0, 1, 1, 1, GridBagConstraints.NONE,
				new Insets(0, 10, 0, 10),
				GridBagConstraints.NORTHWEST, 0.0, zero);
		this.buildButtonsPanel.add(this.buildSelectedButton, 1, 1, 1, 1, GridBagConstraints.NONE,
				new Insets(0, 10, 0, 10),
				GridBagConstraints.NORTHWEST, 0.0, zero);
		this.buildButtonsPanel.add(this.buildAllButton, 2, 1, 1, 1, GridBagConstraints.NONE,
				new Insets(0, 10, 0, 10),
				GridBagConstraints.NORTHWEST, 0.0, zero);
		// Filler at end
		this.buildButtonsPanel.add(new ThemedLabel(""), 4, 1, 1, 1, GridBagConstraints.NONE,
				new Insets(0, 5, 0, 5),
				GridBagConstraints.NORTHWEST, 1.0, zero);

		// The same panel is added here and then to mainPanel. An AWT component has only one
		// parent, so the second add moves it, and it ends up in row 1 of mainPanel.
		this.add(this.buildButtonsPanel, 0, 1, GridBagConstraints.REMAINDER, GridBagConstraints.REMAINDER,
				GridBagConstraints.HORIZONTAL, new Insets(10, 10, 5, 10),
				GridBagConstraints.NORTHWEST, 1.0, 0.0);

		this.mainPanel.add(this.buildButtonsPanel, 0, 1, GridBagConstraints.REMAINDER, GridBagConstraints.REMAINDER,
				GridBagConstraints.HORIZONTAL,
				new Insets(10, 10, 5, 10),
				GridBagConstraints.NORTHWEST,
				1.0,
				0.0);

	}

	/**
	 * Handles edits in the text rows. Each event re-reads the configuration combo, updates the
	 * matching field of that configuration, and then forwards the source to both category helpers,
	 * which handle their own rows. The combo must hold a selection, because its container settings
	 * are read before any branch runs.
	 */
	private void initTextListener() {
		this.textListener = new SimpleTextListener() {
			public void textActionPerformed(ZGSimpleTextEvent e) {

				// Shadows the field of the same name; the field is not changed here.
				DockerContainerBuildConfiguration selectedConfiguration = (DockerContainerBuildConfiguration) configurationCombo
						.getSelectedItem();
				DockerContainer selectedContainerSettings = selectedConfiguration
						.getContainerSettings();

				if (e.getSource() == containerNameProperty.getComponent()) {

					String containerName = "" + containerNameProperty.getValue();
					String oldContainerName = selectedContainerSettings.getContainerName();
					selectedContainerSettings.setContainerName(containerName);
					// The old name is taken literally, and both names are lowercased. For example,
					// renaming "MyApp" to "Demo" turns the command "docker run myapp" into "docker
					// run demo". An empty old name leaves the command as it is.
					if (!oldContainerName.isEmpty()) {
						selectedContainerSettings.setStartUpCommand(
								selectedContainerSettings.getStartUpCommand().replace(
										oldContainerName.toLowerCase(), containerName.toLowerCase()));
					}
					// Name, version and GUID edits each end with designerHost.updateTitle; a build
					// output location edit does not.
					designerHost.updateTitle();
				} else if (e.getSource() == containerVersionProperty.getComponent()) {
					String containerVersion = "" + containerVersionProperty.getValue();
					String oldContainerVersion = selectedContainerSettings.getContainerVersion();
					selectedContainerSettings.setContainerVersion(containerVersion);
					// Same rule as for the name: every lowercase occurrence of the old version in
					// the start-up command becomes the new version.
					if (!oldContainerVersion.isEmpty()) {
						selectedContainerSettings.setStartUpCommand(
								selectedContainerSettings.getStartUpCommand().replace(
										oldContainerVersion.toLowerCase(), containerVersion.toLowerCase()));
					}
					designerHost.updateTitle();
				} else if (e.getSource() == containerGuidProperty.getComponent()) {
					String generatedContainerGuid = "" + containerGuidProperty.getValue();
					selectedContainerSettings.setContainerUUID(generatedContainerGuid);
					designerHost.updateTitle();
				} else if (e.getSource() == buildOutputLocationProperty.getComponent()) {
					// Only the output location is stored on the configuration itself; name,
					// version and GUID go to its container settings.
					selectedConfiguration
							.setBuildOutputLocation("" + buildOutputLocationProperty.getValue());

				}

				// Forwarding runs for every text event, including the ones handled above, so the
				// helpers must ignore sources that are not theirs.
				dockerEngineCategory.textActionPerformed(e.getSource(), selectedConfiguration);
				postBuildActionsCategory.textActionPerformed(e.getSource(), selectedConfiguration);

			}
		};
	}

	/**
	 * Single dispatcher for buttons and combos. It exits at once while updatingUI is set, then
	 * runs the branch whose widget matches the event source. Finally, unless the image branch
	 * returned early, it forwards the source to both category helpers and marks the installer
	 * dirty. That last step runs for every event, so even opening a dialog or pressing a build
	 * button sets the save-dirty flag.
	 */
	private void initActionListener() {
		this.actionListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// check if we should ignore some events in case we are
				// changing the UI
				if (updatingUI) {
					return;
				}

				// Captured before any branch runs, so the delete and the two option-combo branches
				// act on the selection as it was when the event arrived.
				DockerContainerBuildConfiguration currentSelection = (DockerContainerBuildConfiguration) configurationCombo
						.getSelectedItem();
				Object source = e.getSource();
				if (source == viewOrEditDockerFileBttn) {
					openDockerFileEditor();
				} else if (source == configurationCombo) {

					// The new selection is published to the task before the UI is refreshed, so
					// it sees the same configuration as the panels.
					buildDockerContainerTask.currentDockerConfiguration = (DockerContainerBuildConfiguration) configurationCombo
							.getSelectedItem();

					buildDockerContainerTask
							.setCurrentDockerContainerConfiguration((DockerContainerBuildConfiguration) configurationCombo
									.getSelectedItem());
					updateUIForConfiguration((DockerContainerBuildConfiguration) configurationCombo
							.getSelectedItem());

					// When the name check below passes, the image combo is rebuilt from the newly
					// chosen configuration: a placeholder first, then one repo tag per stored
					// image, and its saved tag is selected. Only then does selectedConfiguration
					// advance to the new choice.
					if (selectedConfiguration != null) {
						int chosenIndex = configurationCombo.getSelectedIndex();
						DockerContainerBuildConfiguration newSelectedConfiguration = (DockerContainerBuildConfiguration) configurationCombo
								.getItemAt(chosenIndex);

						// Reload the image list only when another configuration was chosen
						if (newSelectedConfiguration
								.getNameOfConfiguration() != selectedConfiguration
										.getNameOfConfiguration()) {
							List existingDockerImagesList = newSelectedConfiguration
									.getContainerSettings().getDockerEngine().getDockerImages();
							Vector vectorListOfExistingDockerImages = new Vector();
							vectorListOfExistingDockerImages.add("Select an image");
							for (Iterator<DockerImage> iterator = existingDockerImagesList
									.iterator(); iterator.hasNext();)
							{
								DockerImage dockerImage = iterator.next();
								vectorListOfExistingDockerImages.add(dockerImage.getRepoTag());

							}

							dockerImageCombo.setItems(vectorListOfExistingDockerImages);
							dockerImageCombo.selectItem(newSelectedConfiguration
									.getContainerSettings().getDockerImage().getRepoTag());
							selectedConfiguration = newSelectedConfiguration;
						}
					}

					// Stores the chosen index on the installer after the UI has been refreshed for
					// it.
					installer.setSelectedDockerConfigIndex(configurationCombo.getSelectedIndex());
				}
				else if (source == addConfigurationButton) {
					showAddConfigurationDialog();
				} else if (source == copyConfigurationButton) {
					showCopyConfigurationDialog();
				} else if (source == deleteConfigurationButton) {
					deleteConfiguration(currentSelection);
				} else if (source == renameConfigurationButton) {
					showRenameConfigurationDialog();
				} else if (source == addToProjectBuildCombo) {
					DockerContainerBuildConfiguration containerBCObject = (DockerContainerBuildConfiguration) configurationCombo
							.getSelectedItem();

					// The combo item is compared with the localized yesOption text; anything else
					// counts as no.
					if (addToProjectBuildCombo.getSelectedItem().equals(yesOption)) {
						containerBCObject.setAddToProjectBuild(true);
					} else {
						containerBCObject.setAddToProjectBuild(false);
					}
					updateUIForConfiguration(currentSelection);
					installer.setSaveDirty(true);

				} else if (source == buildContainerCombo) {

					DockerContainerBuildConfiguration containerBCObject = (DockerContainerBuildConfiguration) configurationCombo
							.getSelectedItem();

					// Turning the option on regenerates the Dockerfile of every configuration in
					// the installer, not only the selected one. It also sets the shared BuildState
					// flag and enables the widgets; updateUIForConfiguration then narrows the
					// buttons for the selection.
					if (buildContainerCombo.getSelectedItem().equals(yesOption)) {
						containerBCObject.setBuildContainer(true);
						Object[] installerObjects = installer
								.getDockerContainerBuildConfigurations().toArray();
						for (Object object : installerObjects) {
							((DockerContainerBuildConfiguration) object)
									.createDockerFileForConfiguration(installer);
						}
						BuildState.buildContainerEnabled = true;
						enableUIComponents();
					} else {
						// Turning it off marks only the selected configuration as not built.
						// However, it queues the formatted name of every configuration in
						// BuildState.removedConfigNames and disables the widgets.
						containerBCObject.setBuildContainer(false);
						BuildState.buildContainerEnabled = false;
						Object[] installerObjects = installer
								.getDockerContainerBuildConfigurations().toArray();
						for (Object object : installerObjects) {
							DockerContainerBuildConfiguration dockerContainerBuildConfigToRemove = (DockerContainerBuildConfiguration) object;
							BuildState.removedConfigNames.add(dockerContainerBuildConfigToRemove
									.getFormattedName());
						}

						disableUIComponents();
					}

					updateUIForConfiguration(currentSelection);
					installer.setSaveDirty(true);

				} else if (source == openInExplorerButton) {
					// Opens the selected configuration's output location in the platform file
					// browser: open on macOS, explorer.exe otherwise. The absolute path is wrapped
					// in double quotes before the command is split, as in open "/work/out dir".
					String command = "explorer.exe ";
					if (ZGUtil.MACOSX) {
						command = "open ";
					}

					DockerContainerBuildConfiguration currentBuildConfiguration = (DockerContainerBuildConfiguration) configurationCombo
							.getSelectedItem();

					File buildOutputFile = new File(currentBuildConfiguration.getBuildOutputLocation());

					InstallerUtil.execute(InstallerUtil.splitCommand(command + "\"" + buildOutputFile.getAbsolutePath() + "\""),
							false, "", false, false);

				} else if (source == generateGuidButton) {
					// Generates a new UUID and writes it into the read-only GUID field; the user
					// has no other way to change that field's text.
					UUID guid = UUID.generate();
					containerGuidField.setText(guid.toString());

				} else if (source == dockerImageInfoButton) {

					showImageDetails();
				}
				else if (source == dockerImageCombo) {
					// A null or blank selection, or one equal to the localized select-an-image
					// text, leaves the Dockerfile as it is. Otherwise setBaseImage rewrites its
					// base image line first.
					String baseImage = (String) dockerImageCombo.getSelectedItem();
					if ((baseImage != null) && (!baseImage.equals(IAResourceBundle.getValue(
							"Designer.DockerContainerBuild.gui.selectAnImage")))
							&& (!baseImage.trim().isEmpty())) {
						setBaseImage(baseImage);
					}

					selectedConfiguration = (DockerContainerBuildConfiguration) configurationCombo
							.getSelectedItem();
					DockerImage selectedImageFromGUI = selectedConfiguration
							.getContainerSettings().getDockerImage();
					List<DockerImage> listOfExistingDockerImages = selectedConfiguration
							.getContainerSettings().getDockerEngine().getDockerImages();

					// Scans the engine's stored images in order. A non-matching entry clears the
					// configuration's repo tag and disables the info button. The matching one
					// copies id, repository, size, official flag and tag into the configuration's
					// image and returns. With stored images A and B and B chosen, A clears the tag
					// and B fills it again. If nothing matches, the tag ends up empty, and with no
					// stored images nothing changes.
					for (Iterator iterator = listOfExistingDockerImages.iterator(); iterator
							.hasNext();)
					{
						DockerImage existingDockerImage = (DockerImage) iterator.next();

						if (existingDockerImage.getRepoTag().equals(baseImage)) {

							selectedImageFromGUI.setId(existingDockerImage.getId());
							selectedImageFromGUI
									.setRepositoryName(existingDockerImage.getRepositoryName());
							selectedImageFromGUI.setSize(existingDockerImage.getSize());
							selectedImageFromGUI.setOfficialDockerImage(existingDockerImage
									.isOfficialDockerImage());
							selectedImageFromGUI.setRepoTag(existingDockerImage.getRepoTag());
							dockerImageInfoButton.setEnabled(true);
							dockerEngineCategory.actionPerformed(source,
									(DockerContainerBuildConfiguration) configurationCombo
											.getSelectedItem());
							postBuildActionsCategory.actionPerformed(
									source,
									(DockerContainerBuildConfiguration) configurationCombo
											.getSelectedItem(),
									settingsSelf);
							installer.setSaveDirty(true);
							// Returning here skips the shared forwarding at the end of the
							// listener, which this branch has just done itself, so the helpers get
							// the event once.
							return;

						} else {
							selectedImageFromGUI.setRepoTag("");
							dockerImageInfoButton.setEnabled(false);
						}

					}

				} else if (source == refreshImagesButton) {
					refreshImages();
				} else if (source == searchAndPullButton) {
					testDockerConnection();
				} else if (source == addSetupButton) {
					showAddInstallerDialog();
				} else if (source == buildContainerButton) {
					// Every build button clears the shown output and lowers configurationChanging.
					// This lets the next updateUIForConfiguration show the new output location
					// once the build succeeds.
					buildOutputField.setText("");
					openInExplorerButton.setEnabled(false);
					configurationChanging = false;
					buildConfigurations(buildContainerButton);
				} else if (source == buildSelectedButton) {
					buildOutputField.setText("");
					openInExplorerButton.setEnabled(false);
					configurationChanging = false;
					buildConfigurations(buildSelectedButton);
				} else if (source == buildAllButton) {
					buildOutputField.setText("");
					openInExplorerButton.setEnabled(false);
					configurationChanging = false;
					buildConfigurations(buildAllButton);
				}
				dockerEngineCategory.actionPerformed(source,
						(DockerContainerBuildConfiguration) configurationCombo.getSelectedItem());
				postBuildActionsCategory.actionPerformed(source,
						(DockerContainerBuildConfiguration) configurationCombo.getSelectedItem(),
						settingsSelf);
				installer.setSaveDirty(true);
			}
		};

	}

	/**
	 * Shows an HTML table for the image of selectedConfiguration, which may differ from the
	 * combo's current selection. Sizes that fail to parse count as zero. Values above 1,000,000
	 * bytes are shown in MB and the rest in KB, both with decimal units rounded to three places:
	 * 123456789 becomes 123.457 MB and 5000 becomes 5.0 KB.
	 */
	private void showImageDetails() {
		DockerImage selectedImageFromGUI = selectedConfiguration
				.getContainerSettings().getDockerImage();

		String imageName = IAResourceBundle
				.getValue("Designer.DockerContainerBuild.gui.docker.imageName");
		
		String imageID = IAResourceBundle
				.getValue("Designer.DockerContainerBuild.gui.docker.imageID");
		String imageSize = IAResourceBundle
				.getValue("Designer.DockerContainerBuild.gui.docker.imageSize");
		
		String isOfficialImage = IAResourceBundle
				.getValue("Designer.DockerContainerBuild.gui.docker.imageOfficial");
		String imageRepositoryName = IAResourceBundle
				.getValue("Designer.DockerContainerBuild.gui.docker.imageRepository");

		Long imageSizeText = new Long(0);
		try {
			imageSizeText = new Long(selectedImageFromGUI.getSize());
		} catch(NumberFormatException numberFormat) {
			imageSizeText = new Long(0);
		}
		
		double imageSizeInBytes = imageSizeText.doubleValue();
		
		String dialogTitle = "Image Details";

		String imageDetails = "<html>"
				+ "<table>"
				+ "<tr><td><b>" + imageName + ":</b>" + "</td><td>" + selectedImageFromGUI.getRepoTag() + "</td></tr>"
				+ "<tr><td>"+ "<b>" + imageID + ":</b>"+ "</td><td>" + selectedImageFromGUI.getId() + "</td></tr>"
				+ "<tr><td>"+ "<b>" + imageSize + ":</b>"+ "</td><td>" + 
				(imageSizeInBytes > 1000000 ? 
						(Math.round(((imageSizeInBytes / 1000000) * 1000)) / 1000.0 + " MB") 
						: (Math.round(((imageSizeInBytes / 1000) * 1000)) / 1000.0 + " KB" )) + 
						
				"</td></tr>"
				+ "<tr><td>"+ "<b>" + isOfficialImage + ":</b>"+ "</td><td>" + (isOfficialDockerImageTag(selectedImageFromGUI.getRepoTag()) ? "Yes" : "No") + "</td></tr>"
				+ "<tr><td>"+ "<b>" + imageRepositoryName + ":</b>"+ "</td><td>" + selectedImageFromGUI.getRepositoryName() + "</td></tr>"
				+ "</table>";

		JOptionPane.showMessageDialog(buildDockerContainerTask,
				imageDetails, dialogTitle, JOptionPane.INFORMATION_MESSAGE);

	}

	/**
	 * Treats any tag without a slash as official: ubuntu:22.04 gives true and myorg/app:1.0 gives
	 * false.
	 */
	private boolean isOfficialDockerImageTag(String repositoryOfDockerImage) {

		if (repositoryOfDockerImage.contains("/"))
			return false;

		return true;
	}

	/**
	 * Opens the Dockerfile editor in its own resizable frame that is disposed on close: 900 by 650
	 * on Windows and 840 by 700 elsewhere. The editor receives the selected configuration, the
	 * installer and this panel.
	 */
	private void openDockerFileEditor() {
		JFrame jFrame = new JFrame(
				IAResourceBundle.getValue("Designer.DockerContainerBuild.gui.editDockerFile"));

		jFrame.setSize(900, 650);

		if (!ZGUtil.WIN32) {
			jFrame.setSize(840, 700);
		}

		jFrame.setResizable(true);
		jFrame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		DockerFileEditorPane dockerFileEditorPane = new DockerFileEditorPane(jFrame,
				getCurrentlySelectedContainerConfiguration(), installer, this);
		jFrame.setLocationRelativeTo(GfxUtil.getParentFrame(settingsSelf));
		dockerFileEditorPane.setBackground(getBackground());
		dockerFileEditorPane.createUI();
		jFrame.getContentPane().add(dockerFileEditorPane);
		jFrame.setVisible(true);

	}

	/**
	 * Modal dialog that asks for a new configuration name. OK stays disabled until the field holds
	 * non-blank text.
	 */
	private void showAddConfigurationDialog() {
		final MirebexDialog addDialog = new MirebexDialog(
				GfxUtil.getParentFrame(settingsSelf),
				IAResourceBundle
						.getValue("Designer.Customizer.BuildConfigurations.BuildView.addConfiguration.dialogTitle"),
				true);
		addDialog.setSize(300, 125);
		addDialog.setResizable(false);
		final GridBagPanel i18NPanel = new GridBagPanel();
		final ValidatedTextField nameField = new ValidatedTextField();
		final JZGButton okButton = new JZGButton(
				IAResourceBundle.getValue("Designer.Customizer.ok"));
		final JZGButton cancelButton = new JZGButton(
				IAResourceBundle.getValue("Designer.Customizer.cancel"));
		nameField.addCaretListener(new CaretListener() {
			public void caretUpdate(CaretEvent e) {
				if ((nameField.getText() != null) && (!nameField.getText().trim().equals(""))) {
					okButton.setEnabled(true);
				} else {
					okButton.setEnabled(false);
				}
			}
		});
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (e.getSource() == okButton) {
					// Checks run on the trimmed name in this order. Longer than 50 characters
					// shows the too-long message and keeps the text. Otherwise, a name that is not
					// a duplicate and that isValidName accepts is added. A name isValidName
					// rejects shows the invalid-name message, and the remaining case, a duplicate,
					// shows the duplicate message; both clear the field.
					if ((nameField.getText() != null) || (!nameField.getText().equals(""))) {

						String configNameFromUI = nameField.getText().trim();
						boolean duplicateConfiguration = installer
								.isDuplicateDockerContainerConfigurationName(configNameFromUI);
						boolean invalidName = DockerContainerBuildConfiguration
								.isValidName(configNameFromUI);
						if (configNameFromUI.length() > 50) {
							JOptionPane
									.showMessageDialog(
											null,
											IAResourceBundle
													.getValue("Designer.DockerBuildConfiguraiton.name.tooLong"));
						}

						else if (!duplicateConfiguration && invalidName) {
							DockerContainerBuildConfiguration newDockerContainerConfiguration = DockerContainerBuildConfiguration
									.generateNewDockerContainerCongifuration(
											configNameFromUI, installer);
							newDockerContainerConfiguration
									.createDockerFileForConfiguration(installer);
							// If the new configuration's formatted name is still queued in
							// BuildState.removedConfigNames, for example after deleting a
							// configuration of the same name, the first matching entry is taken
							// out of that queue.
							boolean willBeRemoved = false;
							String tempContainerConfiguration = "";
							for (Iterator removedNamesIterator = BuildState.removedConfigNames
									.iterator(); removedNamesIterator.hasNext();)
							{
								tempContainerConfiguration = (String) removedNamesIterator.next();
								if (tempContainerConfiguration
										.equals(newDockerContainerConfiguration
												.getFormattedName())) {
									willBeRemoved = true;
									break;
								}
							}

							if (willBeRemoved)
								BuildState.removedConfigNames
										.remove(tempContainerConfiguration);

							// configurationChanging is raised and the output field cleared, so an
							// earlier build's output is not shown for the new configuration.
							configurationChanging = true;
							openInExplorerButton.setEnabled(false);
							buildOutputField.setText("");
							// The configuration goes into the combo and the installer list, is
							// selected, and becomes selectedConfiguration before the dialog
							// closes. The final selection is by index, and the last item is the
							// one just added.
							configurationCombo.addItem(newDockerContainerConfiguration);
							installer.getDockerContainerBuildConfigurations().add(
									newDockerContainerConfiguration);
							configurationCombo.setSelectedItem(newDockerContainerConfiguration);
							selectedConfiguration = newDockerContainerConfiguration;
							configurationCombo.setSelectedIndex(configurationCombo.getItemCount() - 1);
							addDialog.dispose();
							// cleanUpDefaults selects yes in the build-container combo before the
							// UI is refreshed for the new configuration.
							cleanUpDefaults();
							updateUIForConfiguration(newDockerContainerConfiguration);
							installer.setSaveDirty(true);
						}

						else if (!invalidName) {
							JOptionPane
									.showMessageDialog(
											null,
											"<html>"
													+ IAResourceBundle
															.getValue("Designer.BuildConfiguration.name.invalidName")
													+ "</html>");
							nameField.setText("");
						} else {
							JOptionPane
									.showMessageDialog(
											null,
											IAResourceBundle
													.getValue("Designer.DockerContainerBuild.gui.name.duplicate"));
							nameField.setText("");
						}
					}
				}
			}
		});
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (e.getSource() == cancelButton) {
					addDialog.dispose();
				}
			}
		});

		// The label and the field each fill the rest of their row.
		GridBagConstraints c = new GridBagConstraints(0, 0, GridBagConstraints.REMAINDER, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0);
		i18NPanel.add(new ThemedLabel(
				IAResourceBundle
						.getValue("Designer.Customizer.BuildConfigurations.BuildView.addDockerConfigurationName.dialogSubject")),
				c);

		// The field takes the rest of row 1, and the button panel goes to column 2 of row 2,
		// anchored to the bottom right without stretching.
		c.gridx = 0;
		c.gridy = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridheight = 1;
		i18NPanel.add(nameField, c);
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		c.gridx = 2;
		c.gridy = 2;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.anchor = GridBagConstraints.SOUTHEAST;
		c.fill = GridBagConstraints.NONE;
		i18NPanel.add(buttonPanel, c);
		cancelButton.setPrimary(true);
		okButton.setPrimary(true);
		// OK starts disabled; the caret listener turns it on once text is typed.
		okButton.setEnabled(false);
		addDialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				addDialog.dispose();
			}
		});

		addDialog.getContentPane().add(i18NPanel);
		addDialog.show();
	}

	/**
	 * Collects the configurations to build according to the button pressed. Build Container takes
	 * those flagged for the project build, Build Selected takes selectedConfiguration alone, and
	 * any other source takes all of them. With three configurations of which two are flagged,
	 * Build Container builds two and Build All builds three. An empty set shows the
	 * no-configurations error, and without an installer nothing happens.
	 */
	private void buildConfigurations(Object source) {

		List existingDockerConfigurations = new ArrayList<DockerContainerBuildConfiguration>();
		if (this.installer != null) {

			if (source == buildContainerButton) {

				for (Object config : installer.getDockerContainerBuildConfigurations()) {
					// Only DockerContainerBuildConfiguration entries are taken; other entries in
					// the installer list are skipped.
					if (config instanceof DockerContainerBuildConfiguration) {
						DockerContainerBuildConfiguration dockerConfigToBuild = (DockerContainerBuildConfiguration) config;
						if (dockerConfigToBuild.isAddToProjectBuild()) {
							existingDockerConfigurations.add(dockerConfigToBuild);
						}
					}
				}
			} else if (source == buildSelectedButton) {
				if ((this.selectedConfiguration != null) && (this.installer != null)) {
					existingDockerConfigurations.add(selectedConfiguration);
				}
			} else {
				for (Object config : installer.getDockerContainerBuildConfigurations()) {
					if (config instanceof DockerContainerBuildConfiguration) {
						existingDockerConfigurations.add((DockerContainerBuildConfiguration) config);
					}
				}
			}

			if (existingDockerConfigurations.size() > 0) {

				startBuild(this.installer, existingDockerConfigurations);

			} else {
				reportNoConfigurations(true);
			}

		}

	}

	/**
	 * Shows the cancelled-build error dialog only when asked, but always writes the title and
	 * message to standard error.
	 */
	private void reportNoConfigurations(boolean logMessagedIntoConsole) {
		String message = IAResourceBundle
				.getValue("Designer.DockerContainerBuild.console.noConfigurations.choosen");
		String title = IAResourceBundle
				.getValue("Designer.DockerContainerBuild.console.build.cancelled");


		if (logMessagedIntoConsole) {
			JOptionPane.showMessageDialog(buildDockerContainerTask, message, title,
					JOptionPane.ERROR_MESSAGE);
		}

		//Always write a message in the console
		System.err.println("\n" + title);
		System.err.println(message +   "\n");
	}

	/**
	 * Runs the build on a new thread around a fresh DockerBuildHelper. Outside console mode, the
	 * license check runs here first, and both its completion and its result are stored on the
	 * helper. Only when the check passes is a progress dialog built, registered as build and step
	 * listener, and shown from a second thread. The builder thread starts whatever the check
	 * result, and before the dialog thread; in console mode no check or dialog is done here.
	 */
	private void startBuild(Installer installer, List<DockerContainerBuildConfiguration> selectedDockerContainerConfigurations)
	{
		Thread progressBarThread = null;
		this.buildHelper = new DockerBuildHelper(buildDockerContainerTask, selectedDockerContainerConfigurations,
				installer.getProjectFile(), installer, true);

		final Thread builderThread = new Thread(buildHelper);

		int sizeSelectedContainerConfigurations = selectedDockerContainerConfigurations.size();

		if (!DesignerEnvironment.isConsoleMode()) {
			boolean showAllWarningDialogs = true;
			boolean checkLicenseResult = DockerBuildHelper
					.checkWhetherWeCanBuildContainersAndPrintMessages(showAllWarningDialogs, false, buildDockerContainerTask);

			buildHelper.setLicenseCheckDone(true);
			buildHelper.setLicenseAndEvaluationPeriodCheckPassed(checkLicenseResult);

			if (checkLicenseResult) {

				final DockerBuildProgressBarDialog progressBarDialog = new DockerBuildProgressBarDialog(
						GfxUtil.getParentFrame(this),
						IAResourceBundle.getValue("Designer.Build.BuildInstaller.building"),
						true, sizeSelectedContainerConfigurations, buildHelper);
				progressBarDialog.setLocationRelativeTo(GfxUtil.getParentFrame(settingsSelf));
				buildHelper.registerAsBuildListener(progressBarDialog);
				buildHelper.registerAsGeneralStepListener(progressBarDialog);
				buildHelper.setProgressBarDialog(progressBarDialog);

				// Shows and repaints the dialog on a separate thread with maximum priority,
				// started after the builder thread.
				progressBarThread = new Thread() {
					@Override
					public void run() {
						progressBarDialog.setVisible(true);
						progressBarDialog.invalidate();
						progressBarDialog.validate();
						progressBarDialog.repaint();
					}
				};
				progressBarThread.setPriority(Thread.MAX_PRIORITY);
			}
		}

		builderThread.start();
		if (!DesignerEnvironment.isConsoleMode()) {
			if (progressBarThread != null) {
				progressBarThread.start();
			}
		}
	}

	/**
	 * Reloads the image combo from the Docker engine of the selected configuration. When
	 * testIfDockerCredentialsAreEmpty returns true, a worker thread does the load while a second
	 * thread shows the progress dialog; otherwise an error says host IP and port cannot be empty.
	 * The combo is cut back to its first entry before loading, then set to a placeholder plus one
	 * repo tag per image. A failed load shows an error and leaves just the placeholder; a
	 * successful non-empty load also stores the list on the engine.
	 */
	public void refreshImages() {

		Boolean checkCredentialsAndIpAddress = true;
		if (DockerEngineUtils.testIfDockerCredentialsAreEmpty
				(((DockerContainerBuildConfiguration) configurationCombo.getSelectedItem()).getContainerSettings()
				.getDockerEngine(), checkCredentialsAndIpAddress)){
			final ProgressDialog wd = new ProgressDialog(null,  
					"Refresh Images", "Refreshing Images", false);
			Thread t0 = new Thread("first thread") {
				@Override
				public void run() {

					Thread t1 = new Thread ("second thread") {
						@Override
						public void run() {
							// The dialog is shown from its own thread, so the loader thread goes
							// on to query the engine at once.
							wd.show();
						}

					};
					t1.start();


					DockerContainerBuildConfiguration containerBCObject = (DockerContainerBuildConfiguration) configurationCombo
							.getSelectedItem();

					removeExtraItems(dockerImageCombo);

					List list = null;
					try {
						list = DockerEngineUtils.getExistingDockerImages(containerBCObject
								.getContainerSettings().getDockerEngine());
						// The progress dialog is disposed on both the success and the failure path
						// before the result is used.
						wd.dispose();
					} catch (Exception e) {
						wd.dispose();
						JOptionPane
						.showMessageDialog(
								null,
								IAResourceBundle
								.getValue("Designer.DockerContainerBuild.gui.imageLoadError"));
					}

					Vector containerImages = new Vector();
					containerImages.add("Select an image");
					if (list != null && list.size() > 0) {

						for (Iterator<DockerImage> iterator = list.iterator(); iterator.hasNext();) {
							DockerImage dockerImageItem = iterator.next();
							containerImages.add(dockerImageItem.getRepoTag());

						}
						// store the loaded images on the selected configuration's docker engine
						((DockerContainerBuildConfiguration) configurationCombo.getSelectedItem())
						.getContainerSettings().getDockerEngine().setDockerImages(list);
					}
					// containerImages always holds at least the placeholder, so the combo is reset
					// on every run, including after a failure.
					if (containerImages != null && containerImages.size() > 0) {
						dockerImageCombo.setItems(containerImages);
					}
				}
			};
			t0.start();
		}else {
			JOptionPane
			.showMessageDialog(
					null,
					"Docker Engine Host IP and Docker Engine Host Port Cannot be empty" ,
					"Refresh Images",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Fixed-size dialog, 670 by 515, hosting the search-and-pull panel for the selected
	 * configuration. It is reached only from testDockerConnection after the connection checks
	 * pass.
	 */
	private void showSearchAndPullDialog() {
		final MirebexDialog searchDialog = new MirebexDialog(GfxUtil.getParentFrame(settingsSelf),
				IAResourceBundle
						.getValue("Designer.DockerContainerBuild.gui.searchAndPullImageDialogRegistryLabel"),
				true);
		searchDialog.setLayout(new FlowLayout(FlowLayout.LEFT));
		searchDialog.setSize(670, 515);

		searchDialog.setResizable(false);
		searchDialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		SearchAndPullImageDialog searchAndPullImageDialog = new SearchAndPullImageDialog(
				getCurrentlySelectedContainerConfiguration(),
				installer, searchDialog, this);
		searchAndPullImageDialog.createUI();
		searchDialog.getContentPane().add(searchAndPullImageDialog);
		searchDialog.show();

	}

	/**
	 * Tests the connections to the selected configuration's Docker engine host on a background
	 * thread while another thread shows a progress dialog, then reports the outcome. Errors from
	 * displayErrorMessagesIfAny end the flow; otherwise a passing check opens the search-and-pull
	 * dialog. The outcome is read from static flags on DockerEngineUtils after the test call.
	 */
	private void testDockerConnection() {
		final ProgressDialog wd = new ProgressDialog(null,  
				"Test Connection", "Testing connection to Docker engine", false);

		Thread t0 = new Thread("Thread 1") {
			@Override
			public void run() {

				Thread t1 = new Thread ("Thread 2") {
					@Override
					public void run() {
						wd.show();
					}

				};
				t1.start();
				DockerEngine dockerEngine = getCurrentlySelectedContainerConfiguration()
						.getContainerSettings().getDockerEngine();
				DockerEngineUtils.testAllConnectionsToDockerEngineHost(
						dockerEngine,
						installer);

				// The dialog is shown from another thread, so the test may finish before it
				// appears. Waiting in 100 ms steps until it is visible means it is hidden and
				// disposed only after it has shown. The second loop then waits until it is really
				// gone before any message appears.
				do {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} while (!wd.isVisible());

				wd.setVisible(false);
				wd.dispose();

				do {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} while (wd.isVisible());

				String dialogTitle = IAResourceBundle.getValue("Designer.DockerContainerBuild.gui.testTitle");

				if (!(DockerEngineCategorySettings.displayErrorMessagesIfAny(dialogTitle))) {

					// For a local engine only the Docker result counts; a remote engine needs both
					// the SSH and the Docker check to pass.
					if (DockerEngineUtils.localDocker) {

						if (DockerEngineUtils.DOCKER_CONNECTION_SUCCESS)
						{
							showSearchAndPullDialog();
						}
						else {
							JOptionPane
							.showMessageDialog(
									null,
									IAResourceBundle
									.getValue("Designer.DockerContainerBuild.gui.engineFailure")
									,
									dialogTitle,
									JOptionPane.ERROR_MESSAGE);
						}
					} else {

						if (DockerEngineUtils.SSH_CONNECTION_SUCCESS && DockerEngineUtils.DOCKER_CONNECTION_SUCCESS)
						{
							showSearchAndPullDialog();
						}else {
							try {
								// With SSH failed but Docker reachable, a message is shown only
								// when the engine host is neither this machine's address nor,
								// ignoring case, its host name. The message adds the
								// invalid-credentials text when AUTH_FAILURE is set. If the host
								// is this machine, nothing is shown.
								if (!(DockerEngineUtils.SSH_CONNECTION_SUCCESS) && (DockerEngineUtils.DOCKER_CONNECTION_SUCCESS) &&
										!(InetAddress.getLocalHost().getHostAddress().equals(dockerEngine.getHost())) &&
										!(InetAddress.getLocalHost().getHostName().equalsIgnoreCase(dockerEngine.getHost()))) {

									String invalidCredentialsSubString = "";

									if (DockerEngineUtils.AUTH_FAILURE) {
										invalidCredentialsSubString = " " + IAResourceBundle
												.getValue("Designer.DockerContainerBuild.gui.invalidCred");
									}
									JOptionPane
									.showMessageDialog(
											null,
											IAResourceBundle
											.getValue("Designer.DockerContainerBuild.gui.engineSuccess") + "\n"
											+ IAResourceBundle
											.getValue("Designer.DockerContainerBuild.gui.sshFail") + invalidCredentialsSubString
											,
											dialogTitle,
											JOptionPane.ERROR_MESSAGE);
								} else if ((!(DockerEngineUtils.DOCKER_CONNECTION_SUCCESS)) && (DockerEngineUtils.SSH_CONNECTION_SUCCESS) ||
										(!(DockerEngineUtils.DOCKER_CONNECTION_SUCCESS) && !(DockerEngineUtils.SSH_CONNECTION_SUCCESS))){
									// Both halves of the preceding condition require the Docker
									// check to have failed, so any Docker failure lands here,
									// whatever the SSH result was.
									DockerEngineCategorySettings.displayDockerEngineErrorMessage(dialogTitle);
								}
							} catch (Exception e) {
								// The local host lookup can throw; the exception is printed and no
								// message is shown.
								e.printStackTrace();
							}
						}
					}
				}

			}

		};

		t0.start();
	}

	/**
	 * Deletes a directory tree depth first: files at each level are deleted, subdirectories are
	 * recursed into, and the directory itself is deleted last. Only that last delete decides the
	 * result, so failures below it are not reported, and a path that does not exist returns false.
	 */
	private boolean deleteRecursively(File fileOrDirectory)
	{
		if (fileOrDirectory.exists()) {
			File[] fileList = fileOrDirectory.listFiles();
			for (int i = 0; i < fileList.length; i++) {
				if (fileList[i].isDirectory()) {
					deleteRecursively(fileList[i]);
				} else {
					fileList[i].delete();
				}
			}
		}
		return (fileOrDirectory.delete());
	}

	private void initItemListener()
	{
		this.itemListener = new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
			}
		};
	}

	/**
	 * Rewrites the selected configuration's Dockerfile text through
	 * DockerFileIOUtils.updateStringContents, passing the localized Docker image label and the
	 * line "From <image>"; choosing ubuntu:22.04 yields From ubuntu:22.04. It also moves
	 * selectedConfiguration to the combo's selection.
	 */
	private void setBaseImage(String baseImage) {
		DockerFileData dockerFileData = getCurrentlySelectedContainerConfiguration()
				.getDockerFileData();
		String dockerFileContents = dockerFileData.getContents();
		dockerFileContents = DockerFileIOUtils
				.updateStringContents(
						dockerFileContents,
						IAResourceBundle
								.getValue("Designer.DockerContainerBuild.gui.dockerTemplateDockerImageLabel"),
						"From " + baseImage + "");
		dockerFileData.setContents(dockerFileContents);

	}

	private void initNoop()
	{
	}

	/**
	 * The setups row is a single button, and its action opens the add-installer dialog for the
	 * selected configuration.
	 */
	private void createSetupsPanel()
	{
		setupsPanel = new GridBagPanel();
		addSetupButton = new JZGButton();
		addSetupButton.setText(IAResourceBundle
				.getValue("Designer.DockerContainerBuild.gui.addSetupButton"));
		addSetupButton.addActionListener(actionListener);
		// The set up panel
		setupsPanel.add(addSetupButton, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.0, 1.0);

	}

	/**
	 * Modal dialog for adding installers to the selected configuration: 600 by 490 on Windows and
	 * 750 by 490 elsewhere. It is disposed when its window closes.
	 */
	private void showAddInstallerDialog() {

		final MirebexDialog addInstallerDialog = new MirebexDialog(
				GfxUtil.getParentFrame(this),
				IAResourceBundle
						.getValue("Designer.Customizer.VirtualApp.Wizard.ApplianceInstallersInfo.addInstaller"),
				true);

		addInstallerDialog.setSize(600, 490);

		if (!ZGUtil.WIN32) {
			addInstallerDialog.setSize(750, 490);
		}
		addInstallerDialog.setResizable(false);

		DockerAddInstallerDialog addImagePanel = new DockerAddInstallerDialog(
				getCurrentlySelectedContainerConfiguration(),
				installer, addInstallerDialog);
		addImagePanel.createUI();
		addInstallerDialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				addInstallerDialog.dispose();
			}
		});
		addInstallerDialog.getContentPane().add(addImagePanel);
		addInstallerDialog.show();

	}

	private void createViewOrEditPanel()
	{
		viewOrEditPanel = new GridBagPanel();
		viewOrEditDockerFileBttn = new JZGButton();
		viewOrEditDockerFileBttn
				.setText(IAResourceBundle
						.getValue("Designer.DockerContainerBuild.gui.viewOrEditDockerFileButtonLabel"));
		viewOrEditDockerFileBttn.addActionListener(actionListener);
		viewOrEditPanel.add(viewOrEditDockerFileBttn, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST,
				1.0, 1.0);
	}

	/**
	 * Lays the image row out as combo, refresh, info and search-and-pull in columns 0 to 3. The
	 * info button is added before refresh, but the grid columns set the order.
	 */
	private void createDockerImagePanel()
	{
		dockerImagePanel = new GridBagPanel();
		dockerImageCombo = new ThemedComboBox();
		dockerImageCombo.addItem("Select an Image");
		// The prototype string sets the combo's preferred width from that sample rather than from
		// its longest item.
		dockerImageCombo.setPrototypeDisplayValue(
				"XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
		dockerImageCombo.addActionListener(actionListener);

		if (ZGUtil.WIN32) {
			dockerImagePanel.add(dockerImageCombo, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.0,
					1.0);
		}
		else {
			// Outside Windows the combo gets weight 20 against 1 for each of the three buttons, so
			// it takes 20 of every 23 parts of spare width; on Windows all four share it equally.
			dockerImagePanel.add(dockerImageCombo, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST,
					20.0, 1.0);
		}

		dockerImageInfoButton = new JZGButton();
		dockerImageInfoButton.setText(IAResourceBundle
				.getValue("Designer.DockerContainerBuild.gui.dockerImageInfoLabel"));
		dockerImageInfoButton.addActionListener(actionListener);
		refreshImagesButton = new JButton(new ImageIcon(
				GfxUtil.loadImage("com/zerog/ia/designer/images/refresh.png")));

		refreshImagesButton.setMargin(new Insets(2, 2, 2, 2));
		refreshImagesButton.setToolTipText("Refresh images");
		refreshImagesButton.setFocusPainted(true);
		refreshImagesButton.setContentAreaFilled(true);
		refreshImagesButton.setAlignmentX(0.5f);
		refreshImagesButton.setAlignmentY(0.5f);
		refreshImagesButton.addActionListener(actionListener);
		dockerImagePanel.add(dockerImageInfoButton, 2, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.0,
				1.0);
		dockerImagePanel.add(refreshImagesButton, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.0,
				1.0);

		searchAndPullButton = new JZGButton();
		// This button starts testDockerConnection, so the search dialog opens only when the
		// connection checks pass.
		searchAndPullButton.setText("Search and Pull");
		searchAndPullButton.addActionListener(actionListener);
		dockerImagePanel.add(searchAndPullButton, 3, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.0,
				1.0);
	}

	private void createBuildContainerPanel() {
		buildContainerPanel = new GridBagPanel();
		buildContainerCombo = new ThemedComboBox();
		// noOption is added first and selected, so a new panel starts with building off.
		buildContainerCombo.addItem(noOption);
		buildContainerCombo.addItem(yesOption);
		buildContainerCombo.selectItem(noOption);
		buildContainerCombo.addActionListener(actionListener);
		buildContainerPanel.add(buildContainerCombo, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.0,
				1.0);
	}

	/**
	 * The output field is read-only. The open button, labelled for Finder on macOS and for
	 * Explorer otherwise, starts disabled; updateUIForConfiguration enables it after a successful
	 * build, on Windows or macOS only.
	 */
	private void createBuildOutputPanel() {
		buildOutputPanel = new GridBagPanel();
		buildOutputField = new ValidatedTextField();
		buildOutputField.setEditable(false);

		String openInExplorerString = IAResourceBundle
				.getValue("Designer.Customizer.TBuild.openInExplorer");
		if (ZGUtil.MACOSX) {
			openInExplorerString = IAResourceBundle
					.getValue("Designer.Customizer.TBuild.openInFinder");
		}

		openInExplorerButton = new JZGButton(openInExplorerString);
		openInExplorerButton.setEnabled(false);
		openInExplorerButton.addActionListener(actionListener);

		buildOutputPanel.add(buildOutputField, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.0, 1.0);
		buildOutputPanel.add(openInExplorerButton, 1, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.EAST, 0.0,
				0.0);
	}

	private void createConfigurationPanel() {
		chooseConfigurationPanel = new GridBagPanel();
		configurationCombo = new ThemedComboBox();
		configurationCombo.setPrototypeDisplayValue(
				"XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
		configurationCombo.addActionListener(actionListener);

		addConfigurationButton = new JZGButton();
		addConfigurationButton.setText(IAResourceBundle
				.getValue("Designer.DockerContainerBuild.gui.addConfiguration"));
		addConfigurationButton.addActionListener(actionListener);

		deleteConfigurationButton = new JZGButton();
		deleteConfigurationButton.setText(IAResourceBundle
				.getValue("Designer.DockerContainerBuild.gui.deleteConfiguration"));
		deleteConfigurationButton.addActionListener(actionListener);

		copyConfigurationButton = new JZGButton();
		copyConfigurationButton.setText(IAResourceBundle
				.getValue("Designer.DockerContainerBuild.gui.copyConfiguration"));
		copyConfigurationButton.addActionListener(actionListener);

		renameConfigurationButton = new JZGButton();
		renameConfigurationButton.setText(IAResourceBundle
				.getValue("Designer.DockerContainerBuild.gui.renameConfiguration"));
		renameConfigurationButton.addActionListener(actionListener);

		// As in the image row, the combo gets weight 20 outside Windows and 0 on Windows, while
		// the four buttons have 1.0 each.
		if (ZGUtil.WIN32)
			chooseConfigurationPanel.add(configurationCombo, 0, 0, 1, 1, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0),
					GridBagConstraints.WEST, 0.0, 0.0);
		else
			chooseConfigurationPanel.add(configurationCombo, 0, 0, 1, 1, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0),
					GridBagConstraints.WEST, 20.0, 0.0);
		chooseConfigurationPanel.add(addConfigurationButton, 1, 0, 1, 1, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.0,
				1.0);
		chooseConfigurationPanel.add(copyConfigurationButton, 2, 0, 1, 1, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.0,
				1.0);
		chooseConfigurationPanel.add(renameConfigurationButton, 3, 0, 1, 1, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.0,
				1.0);
		chooseConfigurationPanel.add(deleteConfigurationButton, 4, 0, 1, 1, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.0,
				1.0);

	}

	/**
	 * The GUID field is read-only, so the generate button is the only user path to a new value;
	 * the field also carries textListener.
	 */
	private void createContainerGuidPanel() {
		containerGuidPanel = new GridBagPanel();
		containerGuidField = new ValidatedTextField();
		containerGuidField.setEditable(false);
		generateGuidButton = new JZGButton("{...}");
		generateGuidButton.setMargin(new Insets(2, 2, 2, 2));
		generateGuidButton.setToolTipText("Generate Container GUID");
		generateGuidButton.addActionListener(actionListener);
		containerGuidField.addTextListener(textListener);
		containerGuidPanel.add(containerGuidField, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.0,
				1.0);
		containerGuidPanel.add(generateGuidButton, 1, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.EAST, 0.0,
				0.0);
	}

	private void createAddToProjectPanel() {
		addToProjectBuildPanel = new GridBagPanel();
		addToProjectBuildCombo = new ThemedComboBox();
		// Unlike the build-container combo, this combo lists yesOption first, so its first item is
		// yes.
		addToProjectBuildCombo.addItem(yesOption);
		addToProjectBuildCombo.addItem(noOption);

		addToProjectBuildCombo.addActionListener(actionListener);
		addToProjectBuildPanel.add(addToProjectBuildCombo, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0),
				GridBagConstraints.WEST, 1.0, 1.0);
	}

	/**
	 * Builds the grid's categories: Docker configuration with its rows, the engine category from
	 * its helper, base image selection, base image configuration with setups and Dockerfile
	 * editing, and post-build actions from their helper. Each row wraps a panel made in createUI.
	 * The grid is then sorted and refreshed, and every widget is disabled until a configuration
	 * with building on is shown.
	 */
	private void createPropertyGrid()
	{
		dockerConfigProperty = PropertyItemFactory.getInstance().createCategory(
				"dockerConfigProperties.dockerConfiguration",
				IAResourceBundle.getValue("Designer.DockerContainerBuild.gui.dockerConfiguration"),
				null);

		// Build Docker Container

		buildDockerContainerProperty = PropertyItemFactory.getInstance().createItem(
				"dockerConfigProperties.buildDockerContainer",
				IAResourceBundle.getValue("Designer.DockerContainerBuild.gui.buildDockerContainer"),
				buildContainerPanel);
		dockerConfigProperty.addChild(buildDockerContainerProperty);
		// The row component is disabled here. The build-container combo is not in
		// disableUIComponents, so it stays the control that switches everything back on.
		buildDockerContainerProperty.getComponent().setEnabled(false);

		// Choose Docker Configuration
		chooseConfigurationProperty = PropertyItemFactory
				.getInstance().createItem(
						"dockerConfigProperties.chooseDockerConfiguration",
						IAResourceBundle
								.getValue("Designer.DockerContainerBuild.gui.chooseDockerConfiguration"),
						chooseConfigurationPanel);
		dockerConfigProperty.addChild(chooseConfigurationProperty);
		// Add to project build
		addToProjectBuildProperty = PropertyItemFactory
				.getInstance().createItem(
						"dockerConfigProperties.addToProjectBuild",
						IAResourceBundle
								.getValue("Designer.DockerContainerBuild.gui.addToProjectBuild"),
						addToProjectBuildPanel);
		dockerConfigProperty.addChild(addToProjectBuildProperty);



		// Build output location
		buildOutputLocationProperty = PropertyItemFactory
				.getInstance().createItem(
						"dockerConfigProperties.buildOutputLocation",
						IAResourceBundle
								.getValue("Designer.DockerContainerBuild.gui.buildOutputLocation"),
						buildOutputPanel);
		dockerConfigProperty.addChild(buildOutputLocationProperty);
		// container settings
		// containerName
		containerNameProperty = PropertyItemFactory
				.getInstance()
				.createTextItem("dockerConfigProperties.containerName",
						IAResourceBundle
								.getValue("Designer.DockerContainerBuild.gui.containerName"),
						"", textListener, true);

		dockerConfigProperty.addChild(containerNameProperty);
		// Container version
		containerVersionProperty = PropertyItemFactory
				.getInstance()
				.createTextItem("dockerConfigProperties.containerVersion",
						IAResourceBundle
								.getValue("Designer.DockerContainerBuild.gui.containerVersion"),
						"", textListener, true);

		dockerConfigProperty.addChild(containerVersionProperty);
		// Container GUID
		containerGuidProperty = PropertyItemFactory
				.getInstance()
				.createItem("dockerConfigProperties.containerGUID",
						IAResourceBundle
								.getValue("Designer.DockerContainerBuild.gui.containerGUID"),
						containerGuidPanel);

		dockerConfigProperty.addChild(containerGuidProperty);

		this.propertyGrid.addProperty(dockerConfigProperty);

		// The engine helper builds its own category and gets textListener, so edits in its rows
		// pass through initTextListener before reaching it.
		dockerEngineCategoryProperty = dockerEngineCategory
				.prepareDockerEngineCategoryTableData(textListener);

		this.propertyGrid.addProperty(dockerEngineCategoryProperty);

		// Base image configuration
		// select base image

		selectBaseImageProperty = PropertyItemFactory
				.getInstance()
				.createCategory(
						"dockerConfigProperties.selectBaseImageConfiguration",
						IAResourceBundle
								.getValue("Designer.DockerContainerBuild.gui.selectBaseImageConfiguration"),
						null);
		this.propertyGrid.addProperty(selectBaseImageProperty);
		dockerImageProperty = PropertyItemFactory
				.getInstance()
				.createItem(
						"dockerConfigProperties.chooseDockerImageFromConfiguration",
						IAResourceBundle
								.getValue("Designer.DockerContainerBuild.gui.dockerImageLabel"),
						dockerImagePanel);

		selectBaseImageProperty.addChild(dockerImageProperty);
		// Base images configuration
		baseImageConfigurationProperty = PropertyItemFactory
				.getInstance()
				.createCategory(
						"dockerConfigProperties.baseImageConfiguration",
						IAResourceBundle
								.getValue("Designer.DockerContainerBuild.gui.baseImageConfiguration"),
						null);
		this.propertyGrid.addProperty(baseImageConfigurationProperty);
		setupsToInstallProperty = PropertyItemFactory.getInstance().createItem(
				"dockerConfigProperties.setupsToInstall",
				IAResourceBundle
						.getValue("Designer.Customizer.TInstaller.docker.SetupsToInstall"),
				setupsPanel);
		baseImageConfigurationProperty.addChild(setupsToInstallProperty);

		viewOrEditDockerFileProperty = PropertyItemFactory.getInstance().createItem(
				"dockerConfigProperties.viewOrEditDockerFile",
				IAResourceBundle
						.getValue("Designer.DockerContainerBuild.gui.viewOrEditDockerFileLabel"),
				viewOrEditPanel);
		// add to the baseImage
		baseImageConfigurationProperty.addChild(viewOrEditDockerFileProperty);

		//Prepare Post build actions category with all the post build actions
		postBuildCategoryProperty = postBuildActionsCategory
				.preparePostBuildConfigurationCategoryTableData(textListener);

		// Post Build Actions Configuration Category
		this.propertyGrid.addProperty(postBuildCategoryProperty);

		this.propertyGrid.sortItems();
		this.propertyGrid.refresh();
		//Initially disable all the components until docker configuration is selected
		disableUIComponents();

	}

	/**
	 * Disables all the components of all the categories.
	 */
	public void disableUIComponents() {

		// Leaves buildContainerCombo enabled so building can still be turned on. The grid is
		// revalidated and repainted afterwards so the changed states show at once.
		dockerEngineCategory.disableDockerEngineCategoryComponents();
		postBuildActionsCategory.disablePostBuildConfigurationCategoryComponents();
		chooseConfigurationPanel.setEnabled(false);
		configurationCombo.setEnabled(false);
		addConfigurationButton.setEnabled(false);
		deleteConfigurationButton.setEnabled(false);
		copyConfigurationButton.setEnabled(false);
		renameConfigurationButton.setEnabled(false);
		addToProjectBuildCombo.setEnabled(false);
		containerNameProperty.getComponent().setEnabled(false);
		containerVersionProperty.getComponent().setEnabled(false);
		containerGuidProperty.getComponent().setEnabled(false);
		containerGuidField.setEnabled(false);
		generateGuidButton.setEnabled(false);
		dockerImageCombo.setEnabled(false);
		dockerImageInfoButton.setEnabled(false);
		refreshImagesButton.setEnabled(false);
		searchAndPullButton.setEnabled(false);
		addSetupButton.setEnabled(false);
		buildContainerButton.setEnabled(false);
		buildSelectedButton.setEnabled(false);
		buildAllButton.setEnabled(false);
		viewOrEditDockerFileBttn.setEnabled(false);
		propertyGrid.invalidate();
		propertyGrid.revalidate();
		propertyGrid.repaint();
	}


	/**
	 * To enable all disabled UI components
	 */
	public void enableUIComponents() {

		// Enables every widget, including the image info and Dockerfile buttons;
		// updateUIForConfiguration and setup() then switch those two off again as their
		// configuration requires.
		dockerEngineCategory.enableDockerEngineCategoryComponents();
		postBuildActionsCategory.enablePostBuildConfigurationCategoryComponents();
		chooseConfigurationPanel.setEnabled(true);
		configurationCombo.setEnabled(true);
		addConfigurationButton.setEnabled(true);
		deleteConfigurationButton.setEnabled(true);
		copyConfigurationButton.setEnabled(true);
		renameConfigurationButton.setEnabled(true);
		addToProjectBuildCombo.setEnabled(true);
		containerNameProperty.getComponent().setEnabled(true);
		containerVersionProperty.getComponent().setEnabled(true);
		containerGuidProperty.getComponent().setEnabled(true);
		containerGuidField.setEnabled(true);
		generateGuidButton.setEnabled(true);
		dockerImageCombo.setEnabled(true);
		dockerImageInfoButton.setEnabled(true);
		refreshImagesButton.setEnabled(true);
		searchAndPullButton.setEnabled(true);
		addSetupButton.setEnabled(true);
		buildContainerButton.setEnabled(true);
		buildSelectedButton.setEnabled(true);
		buildAllButton.setEnabled(true);
		viewOrEditDockerFileBttn.setEnabled(true);
		propertyGrid.invalidate();
		propertyGrid.revalidate();
		propertyGrid.repaint();
	}


	/**
	 * Loads the installer's configuration list into the combo and selects the given configuration.
	 * Everything is disabled first. For a non-null configuration, the image combo is rebuilt from
	 * its engine's stored images and its saved tag is selected, or the placeholder when the tag is
	 * blank; then the UI is updated from it. With a null configuration and a non-empty list,
	 * selectedConfiguration is selected again and the UI follows whatever the combo then holds.
	 */
	public void setup(Installer installer, DockerContainerBuildConfiguration dockerContainerBuildConfiguration)
	{
		// The installer is stored before the combo is filled, because listener branches run by the
		// selection use it.
		this.installer = installer;
		this.configurationCombo.setItems(installer.getDockerContainerBuildConfigurations());
		configurationCombo.setSelectedItem(dockerContainerBuildConfiguration);

		//Disabling the UI components initially until a Docker configuration is selected
		disableUIComponents();

		if (dockerContainerBuildConfiguration != null)
		{
			selectedConfiguration = dockerContainerBuildConfiguration;
			List existingDockerImagesList = selectedConfiguration
					.getContainerSettings().getDockerEngine().getDockerImages();
			Vector vectorListOfExistingDockerImages = new Vector();
			vectorListOfExistingDockerImages.add("Select an image");
			for (Iterator<DockerImage> iterator = existingDockerImagesList.iterator(); iterator
					.hasNext();)
			{
				DockerImage dockerImage = iterator.next();
				vectorListOfExistingDockerImages.add(dockerImage.getRepoTag());

			}

			this.dockerImageCombo.setItems(vectorListOfExistingDockerImages);
			// A missing image or a blank repo tag selects the placeholder instead of a tag.
			if ((selectedConfiguration.getContainerSettings().getDockerImage() != null)
					&& (!selectedConfiguration.getContainerSettings().getDockerImage().getRepoTag()
							.trim()
							.isEmpty())) {
				dockerImageCombo.selectItem(selectedConfiguration
						.getContainerSettings().getDockerImage().getRepoTag());
			} else {
				dockerImageCombo.selectItem("Select an Image");
			}
			updateUIForConfiguration(dockerContainerBuildConfiguration);
		} else if (this.configurationCombo.getItemCount() > 0) {
			this.configurationCombo.setSelectedItem(selectedConfiguration);
			updateUIForConfiguration((DockerContainerBuildConfiguration) this.configurationCombo
					.getSelectedItem());
		}


	}

	public void cleanUpDefaults() {
		// Index 1 of buildContainerCombo is yesOption, so this selects building on in the combo.
		buildContainerCombo.setSelectedIndex(1);

	}

	/**
	 * Copies a configuration into the widgets with updatingUI raised, so the combo selections made
	 * here do not run their listener branches. Building on enables all widgets and then the
	 * Dockerfile button as the configuration allows; building off disables them. It also sets the
	 * add-to-project combo, the delete button, the container fields, the image info button and the
	 * build output row. Finally it hands the configuration to both helpers and repaints the grid.
	 */
	private void updateUIForConfiguration(
			DockerContainerBuildConfiguration containerBCObject) {

		updatingUI = true;
		// The task is told first, so it holds the same configuration as the widgets.
		buildDockerContainerTask
				.setCurrentDockerContainerConfiguration(containerBCObject);

		//Initially enabling the configuration if the initial build container is yes
		if (containerBCObject.isBuildContainer())
		{
			buildContainerCombo.selectItem(yesOption);
			//Enabling all UI components as to support multiple configurations
			enableUIComponents();
			if (containerBCObject.isViewEditButtonEnabled()) {
				viewOrEditDockerFileBttn.setEnabled(true);
			} else {
				viewOrEditDockerFileBttn.setEnabled(false);
			}
		}
		//Disabling the UI component if initial build containerData is No
		else {
			buildContainerCombo.selectItem(noOption);
			disableUIComponents();
		}

		//IF Add to ProjectBuild is yes
		if (containerBCObject.isAddToProjectBuild()) {
			addToProjectBuildCombo.selectItem(yesOption);
		} else {
			addToProjectBuildCombo.selectItem(noOption);

		}

		//If number of Docker Configurations is <=1
		if ((configurationCombo.getItemCount() <= 1)
				&& (buildContainerCombo.getSelectedItem().toString()
						.equals(yesOption))) {
			// With one configuration or fewer, delete stays off while building is on; this matches
			// deleteConfiguration, which removes only when more than one exists. With building
			// off, the button was already disabled above.
			deleteConfigurationButton.setEnabled(false);

		}
		//Enabling the Delete Configuration button if build container is yes
		else {
			if (buildContainerCombo.getSelectedItem().toString().equals(yesOption)) {

				deleteConfigurationButton.setEnabled(true);
			}

		}
		// Name, version and GUID are copied only when the settings and their EULA exist; otherwise
		// the fields keep the earlier configuration's values.
		if ((containerBCObject.getContainerSettings() != null)
				&& (containerBCObject.getContainerSettings()
						.getContainerEULA() != null)) {
			containerNameProperty.setValue(containerBCObject.getContainerSettings()
					.getContainerName());
			containerVersionProperty.setValue(
					containerBCObject.getContainerSettings().getContainerVersion());
			containerGuidField.setText(containerBCObject.getContainerSettings()
					.getContainerUUID());

		}

		// An empty repo tag always disables image info. A tag enables it only with building on;
		// otherwise the state left by disableUIComponents stays.
		if (containerBCObject.getContainerSettings().getDockerImage()
				.getRepoTag().isEmpty()) {
			dockerImageInfoButton.setEnabled(false);
		} else if (containerBCObject.isBuildContainer()){
			dockerImageInfoButton.setEnabled(true);
		}

		dockerEngineCategory.reflectSelectionChangesOnUI(containerBCObject);
		postBuildActionsCategory.reflectSelectionChangesOnUI(containerBCObject);

		// The output row is touched only after a build has started in this panel and no
		// configuration has changed since. Then a successful build with a non-empty location shows
		// that location, and any other result clears the field and disables the button.
		if ((buildHelper != null) && !configurationChanging) {
			if (buildHelper.buildSuccesful
					&& !containerBCObject.getBuildOutputLocation().isEmpty()) {
				buildOutputField.setText(containerBCObject
						.getBuildOutputLocation());
				if (ZGUtil.WIN32 || ZGUtil.MACOSX) {
					openInExplorerButton.setEnabled(true);
				}
			} else {
				buildOutputField.setText("");
				openInExplorerButton.setEnabled(false);
			}

		}
		// Cleared before the repaint, so later user actions are handled again.
		updatingUI = false;
		propertyGrid.invalidate();
		propertyGrid.revalidate();
		propertyGrid.repaint();
	}

	/**
	 * Refreshes the widgets from the configuration selected in the combo, which must not be null.
	 * The name, version and GUID rows are filled, and the build-container combo is set by index
	 * with updatingUI raised. Widgets are enabled or disabled to match, the image info button
	 * follows the saved repo tag, and both helpers get the configuration. Each read of the
	 * selection also resets selectedConfiguration.
	 */
	@Override
	public void setup() {
		//Calling this after a configuration is selected
		this.disableUIComponents();
		this.propertyGrid.refresh();
		containerNameProperty
				.setValue(getCurrentlySelectedContainerConfiguration()
						.getContainerSettings().getContainerName());
		containerVersionProperty.setValue(
				getCurrentlySelectedContainerConfiguration()
						.getContainerSettings().getContainerVersion());
		containerGuidProperty.setValue(getCurrentlySelectedContainerConfiguration()
				.getContainerSettings().getContainerUUID());

		// Index 0 of buildContainerCombo is noOption and index 1 yesOption. updatingUI keeps the
		// selection from running the build-container branch of the action listener.
		updatingUI = true;
		if (!getCurrentlySelectedContainerConfiguration().isBuildContainer()) {
			buildContainerCombo.setSelectedIndex(0);
			disableUIComponents();

		} else {
			buildContainerCombo.setSelectedIndex(1);
			this.enableUIComponents();
			if (getCurrentlySelectedContainerConfiguration()
					.isViewEditButtonEnabled()) {
				viewOrEditDockerFileBttn.setEnabled(true);
			} else {
				viewOrEditDockerFileBttn.setEnabled(false);
			}

		}
		updatingUI = false;

		// Unlike updateUIForConfiguration, this enables image info for a non-empty tag even when
		// building is off.
		if (getCurrentlySelectedContainerConfiguration().getContainerSettings()
				.getDockerImage().getRepoTag().isEmpty()) {
			dockerImageInfoButton.setEnabled(false);

		} else {

			dockerImageInfoButton.setEnabled(true);
		}

		this.dockerEngineCategory.setup(getCurrentlySelectedContainerConfiguration());
		this.postBuildActionsCategory.setup(getCurrentlySelectedContainerConfiguration());
	}

	/**
	 * Keeps only the first entry of the combo: with four items, index 1 is removed three times.
	 */
	private void removeExtraItems(ThemedComboBox entryCombo) {
		while (entryCombo.getModel().getSize() > 1) {
			entryCombo.removeItemAt(1);
		}
	}

	/**
	 * Modal dialog for copying the selected configuration under a new name, with the same checks
	 * and message order as the add dialog. Without a selection only an error is shown.
	 */
	private void showCopyConfigurationDialog()
	{
		if (configurationCombo.getSelectedIndex() == -1) {
			JOptionPane
					.showMessageDialog(
							null,
							IAResourceBundle
									.getValue("Designer.Customizer.BuildConfigurations.BuildView.copyConfiguration.noselection.dialogTitle"),
							IAResourceBundle
									.getValue("Designer.Customizer.ApplianceConfigurations.BuildView.copyConfiguration.noselection.dialogSubject"),
							JOptionPane.ERROR_MESSAGE);
		} else {
			final MirebexDialog addDialog = new MirebexDialog(GfxUtil.getParentFrame(settingsSelf),
					IAResourceBundle
							.getValue("Designer.Customizer.BuildConfigurations.BuildView.copyConfiguration.dialogTitle"),
					true);
			addDialog.setSize(300, 125);
			addDialog.setResizable(false);
			final GridBagPanel i18NPanel = new GridBagPanel();
			final ValidatedTextField nameField = new ValidatedTextField();
			final JZGButton okButton = new JZGButton(
					IAResourceBundle.getValue("Designer.Customizer.ok"));
			final JZGButton cancelButton = new JZGButton(
					IAResourceBundle.getValue("Designer.Customizer.cancel"));
			nameField.addCaretListener(new CaretListener() {
				public void caretUpdate(CaretEvent e) {
					if ((nameField.getText() != null) && (!nameField.getText().trim().equals(""))) {
						okButton.setEnabled(true);
					} else {
						okButton.setEnabled(false);
					}
				}
			});
			okButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {

					if (e.getSource() == okButton) {
						if ((nameField.getText() != null) || (!nameField.getText().trim().equals(""))) {

							String configNameFromUI = nameField.getText().trim();
							boolean duplicateConfiguration = installer
									.isDuplicateDockerContainerConfigurationName(configNameFromUI);
							boolean invalidName = DockerContainerBuildConfiguration
									.isValidName(configNameFromUI);

							if (configNameFromUI.length() > 50) {
								JOptionPane
										.showMessageDialog(
												null,
												IAResourceBundle
														.getValue("Designer.DockerBuildConfiguraiton.name.tooLong"));
							}

							else if (!duplicateConfiguration && invalidName) {
								// The source configuration is read before the copy is made,
								// because its start-up command is the base of the copy's.
								DockerContainerBuildConfiguration oldDockerContainerConfiguration = (DockerContainerBuildConfiguration) configurationCombo
										.getSelectedItem();

								DockerContainer oldContainerSettings = oldDockerContainerConfiguration.getContainerSettings();
								String oledContainerStartUpCommand = null;

								DockerContainerBuildConfiguration newDockerContainerConfiguration = DockerContainerBuildConfiguration
										.generateCopyOfDockerContainerConfiguration(
												((DockerContainerBuildConfiguration) configurationCombo
														.getSelectedItem()),
												configNameFromUI,
												installer);

								newDockerContainerConfiguration
										.createDockerFileForConfiguration(installer);

								// The copy's start-up command is the source command with the
								// source container name, lowercased, replaced by the copy's
								// container name, lowercased. With names MyApp_one and MyApp_two,
								// docker run myapp_one becomes docker run myapp_two.
								newDockerContainerConfiguration
								.getContainerSettings()
								.setStartUpCommand(
										oldContainerSettings
										.getStartUpCommand().replace(
												oldDockerContainerConfiguration
												.getContainerSettings()
												.getContainerName()
												.toLowerCase(),
												newDockerContainerConfiguration
												.getContainerSettings()
												.getContainerName()
												.toLowerCase()));

								if (newDockerContainerConfiguration != null) {
									// As with adding, the output row is cleared and the copy is
									// added to the combo, selected, and appended to the installer
									// list. Its saved image tag is then selected in the image
									// combo.
									configurationChanging = true;
									openInExplorerButton.setEnabled(false);
									buildOutputField.setText("");
									configurationCombo
											.addItem(newDockerContainerConfiguration);

									//selecting newly added configuration
									configurationCombo
											.setSelectedItem(newDockerContainerConfiguration);
									installer.getDockerContainerBuildConfigurations().add(
											newDockerContainerConfiguration);
									dockerImageCombo.selectItem(
											newDockerContainerConfiguration
													.getContainerSettings()
													.getDockerImage().getRepoTag());
									addDialog.dispose();
									cleanUpDefaults();
									updateUIForConfiguration(newDockerContainerConfiguration);
									installer.setSaveDirty(true);
								}

							}

							else if (!invalidName) {
								JOptionPane
										.showMessageDialog(
												null,
												"<html>"
														+ IAResourceBundle
																.getValue("Designer.BuildConfiguration.name.invalidName")
														+ "</html>");
								nameField.setText("");
							} else {
								JOptionPane
										.showMessageDialog(
												null,
												IAResourceBundle
														.getValue("Designer.DockerContainerBuild.gui.name.duplicate"));
								nameField.setText("");
							}
						}
					}
				}
			});
			cancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (e.getSource() == cancelButton) {
						addDialog.dispose();
					}
				}
			});
			GridBagConstraints c = new GridBagConstraints(0, 0, GridBagConstraints.REMAINDER, 1, 1.0, 1.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
					new Insets(5, 5, 5, 5), 0, 0);
			i18NPanel
					.add(new ThemedLabel(
							IAResourceBundle
									.getValue("Designer.Customizer.BuildConfigurations.BuildView.addDockerConfigurationName.dialogSubject")), c);

			c.gridx = 0;
			c.gridy = 1;
			c.gridwidth = GridBagConstraints.REMAINDER;
			c.gridheight = 1;
			i18NPanel.add(nameField, c);
			JPanel buttonPanel = new JPanel();
			buttonPanel.add(okButton);
			buttonPanel.add(cancelButton);
			c.gridx = 2;
			c.gridy = 2;
			c.gridwidth = 1;
			c.gridheight = 1;
			c.anchor = GridBagConstraints.SOUTHEAST;
			c.fill = GridBagConstraints.NONE;
			i18NPanel.add(buttonPanel, c);
			cancelButton.setPrimary(true);
			okButton.setPrimary(true);
			okButton.setEnabled(false);
			addDialog.addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosing(WindowEvent e) {
					addDialog.dispose();
				}
			});
			addDialog.getContentPane().add(i18NPanel);
			addDialog.show();
		}
	}

	/**
	 * Deletes the configuration selected in the combo after a yes in a confirmation dialog, and
	 * only while more than one exists. The removed configuration's formatted name is queued in
	 * BuildState.removedConfigNames and it leaves the installer list. The first remaining
	 * configuration is then selected and shown, and the removed one's build output location is
	 * deleted from disk with everything under it.
	 */
	private void deleteConfiguration(DockerContainerBuildConfiguration selectedConfiguration)
	{
		if (this.configurationCombo.getSelectedIndex() == -1) {
			JOptionPane
					.showMessageDialog(
							GfxUtil.getParentFrame(settingsSelf),
							IAResourceBundle
									.getValue("Designer.DockerContainerBuild.gui.remove.dialogTitle"),
							IAResourceBundle
									.getValue("Designer.Customizer.BuildConfigurations.BuildView.remove.dialogSubject"),
							JOptionPane.ERROR_MESSAGE);
		} else {
			boolean doRemove = true;
			int answer = JOptionPane
					.showConfirmDialog(
							GfxUtil.getParentFrame(settingsSelf),
							IAResourceBundle
									.getValue("Designer.DockerContainerBuild.gui.remove.dialogTitle"),
							IAResourceBundle
									.getValue("Designer.Customizer.BuildConfigurations.BuildView.remove.dialogSubject"),
							JOptionPane.YES_NO_OPTION);
			if (answer != JOptionPane.YES_OPTION) {
				doRemove = false;
			}

			if (doRemove) {
				// With a single configuration left, a confirmed delete does nothing.
				if (configurationCombo.getItemCount() > 1) {
					DockerContainerBuildConfiguration containerBCObjectToRemove = (DockerContainerBuildConfiguration) this.configurationCombo
							.getSelectedItem();

					configurationChanging = true;
					openInExplorerButton.setEnabled(false);
					buildOutputField.setText("");
					// The item leaves the combo before index 0 is selected, so the combo never
					// points at the removed configuration when the UI is refreshed.
					this.configurationCombo.removeItem(containerBCObjectToRemove);
					this.configurationCombo.setSelectedIndex(0);

					BuildState.removedConfigNames
							.add(containerBCObjectToRemove.getFormattedName());

					installer.getDockerContainerBuildConfigurations()
							.remove(containerBCObjectToRemove);
					updateUIForConfiguration((DockerContainerBuildConfiguration) this.configurationCombo
							.getSelectedItem());
					// The folder is removed only after the UI has moved to another configuration.
					deleteRecursively(new File(
							containerBCObjectToRemove.getBuildOutputLocation()));
					containerBCObjectToRemove = null;
					installer.setSaveDirty(true);
				}
			}
		}
	}

	/**
	 * Modal dialog that renames the selected configuration, with the same length, duplicate and
	 * isValidName checks and messages as the add dialog. A successful rename also derives a new
	 * container name and updates the start-up command and the Dockerfile.
	 */
	private void showRenameConfigurationDialog()
	{
		final MirebexDialog addDialog = new MirebexDialog(
				GfxUtil.getParentFrame(settingsSelf),
				IAResourceBundle
						.getValue("Designer.Customizer.BuildConfigurations.BuildView.renameDockerConfigurationName.title"),
				true);
		addDialog.setSize(300, 125);
		addDialog.setResizable(false);
		final GridBagPanel i18NPanel = new GridBagPanel();
		final ValidatedTextField nameField = new ValidatedTextField();
		final JZGButton okButton = new JZGButton(
				IAResourceBundle.getValue("Designer.Customizer.ok"));
		final JZGButton cancelButton = new JZGButton(
				IAResourceBundle.getValue("Designer.Customizer.cancel"));
		nameField.addCaretListener(new CaretListener() {
			public void caretUpdate(CaretEvent e) {
				if ((nameField.getText() != null) && (!nameField.getText().trim().equals(""))) {
					okButton.setEnabled(true);
				} else {
					okButton.setEnabled(false);
				}
			}
		});
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (e.getSource() == okButton) {
					if ((nameField.getText() != null) || (!nameField.getText().equals(""))) {

						String configNameFromUI = nameField.getText().trim();
						boolean duplicateConfiguration = installer
								.isDuplicateDockerContainerConfigurationName(configNameFromUI);
						boolean invalidName = DockerContainerBuildConfiguration
								.isValidName(configNameFromUI);

						if (configNameFromUI.length() > 50) {
							JOptionPane
									.showMessageDialog(
											null,
											IAResourceBundle
													.getValue("Designer.DockerBuildConfiguraiton.name.tooLong"));
						}

						else if (!duplicateConfiguration && invalidName) {

							DockerContainerBuildConfiguration containerBCObject = (DockerContainerBuildConfiguration) configurationCombo
									.getSelectedItem();
							// The output location is cleared before the rename.
							containerBCObject.setBuildOutputLocation("");
							// Rename the container name
							String productName = (installer.getInstallerInfoData()
									.getProductName() == null) || ("".
											equals(installer.getInstallerInfoData()
													.getProductName().trim())) ? 
															"install"
															:
																installer.getInstallerInfoData()
																.getProductName();
							DockerContainer oldContainerSettings = containerBCObject.getContainerSettings();
							String oldContainerName = containerBCObject.getContainerSettings().getContainerName();
							// The new container name is the product name, an underscore and the
							// lowercased configuration name, with each run of whitespace turned
							// into one underscore; the product name falls back to install when
							// null or blank. Product My App and name Test Build give
							// My_App_test_build.
							String newContainerName = (productName + "_"
									+ configNameFromUI.toLowerCase()).replaceAll("\\s+",
											"_");
							// In the start-up command, the lowercased old container name becomes
							// the lowercased new one, for example my_app_old to my_app_test_build.
							// An empty old name leaves the command alone.
							if (!oldContainerName.isEmpty()) {
								oldContainerSettings.setStartUpCommand(
										oldContainerSettings.getStartUpCommand().
										replace(oldContainerName.toLowerCase(), 
												newContainerName.toLowerCase()));
							}
							//Rename the name
							String oldConfigName = containerBCObject.getNameOfConfiguration();
							// The formatted name from before the rename is queued for removal.
							// Once the new name and Dockerfile are in place, the first queued
							// entry equal to the new formatted name is taken back out, so renaming
							// back to an earlier name does not leave it queued.
							BuildState.removedConfigNames
									.add(containerBCObject.getFormattedName());
							containerBCObject.setNameOfConfiguration(configNameFromUI);
							containerBCObject.getContainerSettings().setContainerName(newContainerName);

							//Rename the build output location if it contains build config name
							String buildOutputLocation = containerBCObject.getBuildOutputLocation();
							if ((buildOutputLocation != null)
									&& (!buildOutputLocation.trim()
											.equals(""))) {
								if (buildOutputLocation
										.indexOf(oldConfigName.replace(' ', '_')) != -1) {
									containerBCObject.setBuildOutputLocation(buildOutputLocation.
											replaceAll(oldConfigName.replace(' ', '_'),
													configNameFromUI.replace(' ', '_')));
								}
							}

							//creating Docker file
							containerBCObject
									.createDockerFileForConfiguration(installer);
							boolean willBeRemoved = false;
							String tempContainerConfiguration = "";
							for (Iterator removedNamesIterator = BuildState.removedConfigNames
									.iterator(); removedNamesIterator.hasNext();)
							{
								tempContainerConfiguration = (String) removedNamesIterator.next();
								if (tempContainerConfiguration
										.equals(containerBCObject.getFormattedName())) {
									willBeRemoved = true;
									break;
								}
							}

							if (willBeRemoved) {
								BuildState.removedConfigNames
										.remove(tempContainerConfiguration);
							}

							addDialog.dispose();
							// The UI is refreshed for the renamed configuration before it is
							// reselected in the combo.
							configurationChanging = true;
							openInExplorerButton.setEnabled(false);
							buildOutputField.setText("");
							updateUIForConfiguration(containerBCObject);
							configurationCombo.setSelectedItem(containerBCObject);
							installer.setSaveDirty(true);
						}

						else if (!invalidName) {
							JOptionPane
									.showMessageDialog(
											null,
											"<html>"
													+ IAResourceBundle
															.getValue("Designer.BuildConfiguration.name.invalidName")
													+ "</html>");
							nameField.setText("");
						} else {
							JOptionPane
									.showMessageDialog(
											null,
											IAResourceBundle
													.getValue("Designer.DockerContainerBuild.gui.name.duplicate"));
							nameField.setText("");
						}
					}
				}
			}
		});
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (e.getSource() == cancelButton) {
					addDialog.dispose();
				}
			}
		});
		GridBagConstraints c = new GridBagConstraints(0, 0, GridBagConstraints.REMAINDER, 1, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(5, 5, 5, 5), 0, 0);
		i18NPanel
				.add(new ThemedLabel(
						IAResourceBundle
								.getValue("Designer.Customizer.BuildConfigurations.BuildView.renameDockerConfigurationName.dialogSubject")), c);

		c.gridx = 0;
		c.gridy = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridheight = 1;
		i18NPanel.add(nameField, c);
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		c.gridx = 2;
		c.gridy = 2;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.anchor = GridBagConstraints.SOUTHEAST;
		c.fill = GridBagConstraints.NONE;
		i18NPanel.add(buttonPanel, c);
		cancelButton.setPrimary(true);
		okButton.setPrimary(true);
		okButton.setEnabled(false);
		addDialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				addDialog.dispose();
			}
		});
		addDialog.getContentPane().add(i18NPanel);
		addDialog.show();
	}

	/**
	 * @return the viewOrEditDockerFileBttn
	 */
	public JZGButton getViewOrEditDockerFileBttn() {
		return viewOrEditDockerFileBttn;
	}


	/**
	 * Enables or disables the viewOrEditDockerFile button when the given
	 * configuration is the currently selected one.
	 */
	public void enableViewOrEditDockerFileBttn(boolean enable, DockerContainerBuildConfiguration selectedConfiguration) {

		// Names are compared with equals, and for any other configuration the button is left as it
		// is. The call also moves selectedConfiguration to the combo's selection.
		if (getCurrentlySelectedContainerConfiguration().getNameOfConfiguration().equals(selectedConfiguration.getNameOfConfiguration())) {
			viewOrEditDockerFileBttn.setEnabled(enable);
		}

	}


	/**
	 * Invalidates, revalidates and repaints the grid, the same steps run after enabling or
	 * disabling widgets; it is public so other classes can ask for a refresh.
	 */
	public void repaintPropertyGrid()
	{
		propertyGrid.invalidate();
		propertyGrid.revalidate();
		propertyGrid.repaint();
	}
}

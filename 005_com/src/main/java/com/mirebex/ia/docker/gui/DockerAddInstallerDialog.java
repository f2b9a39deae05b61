/*
 * Lets the user choose the installers a Docker container build runs inside the container and shows
 * them in an ordered table. On OK it writes them back to the DockerContainerBuildConfiguration,
 * together with matching ADD and RUN lines in its Dockerfile text. The constructor only stores
 * references and builds two listeners; createUI must run next, creating the widgets, laying them
 * out, registering listeners and then loading the project's Linux builds and stored installers
 * through populateInstallers. Three radio buttons switch which input fields are visible, and Add
 * turns the visible inputs into a DockerApplicationInstaller appended to both the installers list
 * and the table, two sequences that Up and Down swap in step. OK copies each row's yes/no choice
 * into the installers' removeInstaller flags before generating the Dockerfile lines; Cancel only
 * disposes the dialog.
 */
package com.mirebex.ia.docker.gui;

import com.mirebex.ia.docker.datastructures.DockerApplicationInstaller;
import com.mirebex.ia.docker.datastructures.DockerImage;
import com.mirebex.ia.docker.utils.DockerFileIOUtils;
import com.zerog.ia.designer.build.BuildConfiguration;
import com.zerog.ia.designer.build.BuildTarget;
import com.zerog.ia.designer.build.DockerContainerBuildConfiguration;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.util.ZGPathManager;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

import unnamed.DesignerFonts;
import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;
import unnamed.SimpleTextListener;
import unnamed.ThemedRadioButton;
import com.zerog.ia.designer.swingutils.JZGButton;
import unnamed.ThemedComboBox;
import unnamed.MirebexDialog;
import unnamed.GridBagPanel;
import unnamed.ThemedLabel;
import unnamed.ValidatedTextField;

public class DockerAddInstallerDialog extends GridBagPanel implements ActionListener
{
	private ThemedLabel installerTypeLabel, location, locationOfResponseFile,executable, command, nameOfInstaller, nameOfBuildTarget;
	private JTable installerTable;
	private ThemedRadioButton alreadyBuilt, current, thirdParty;
	private ButtonGroup typeGroup;
	private MirebexDialog frame = null;
	private JZGButton chooseInstallerButton, addButton, okButton, cancelButton, upButton,
			downButton, removeButton, chooseExecutableButton, chooseResponseFileButton, chooseThirdPartyResponseFileButton,
			chooseCurrentResponseFileButton;
	/**
	 * installer holds the .bin path for the alreadyBuilt choice. The three response-file fields
	 * each belong to one radio choice and are laid out in the same grid cell, so exactly the one
	 * for the selected choice is made visible.
	 */
	private ValidatedTextField installer, executableField, commandField, responseFileField,
			currentResponseFileField, thirdPartyResponseFileField;
	/**
	 * installerBuildName holds BuildConfiguration objects, which are cast back when read, while
	 * nameBuildTarget holds the output-directory strings of the chosen configuration's built Linux
	 * targets.
	 */
	private ThemedComboBox installerBuildName, nameBuildTarget;
	private SimpleTextListener textListener;
	private ListSelectionListener tableSelectionListener;
	private DockerContainerBuildConfiguration containerBuildConfig;
	/**
	 * Project whose build configurations, product name and installer name feed the build lists and
	 * the generated installer path.
	 */
	private Installer installer2;
	/**
	 * Window that OK and Cancel dispose; this panel is its content.
	 */
	private MirebexDialog dialog;
	/**
	 * Display strings for column 1 of the table; prepareCommandsForDockerFile compares a row's
	 * value with yesOption to set removeInstaller.
	 */
	private String yesOption = IAResourceBundle.getValue("Designer.PropertySheeet.yesOption");
	private String noOption = IAResourceBundle.getValue("Designer.PropertySheeet.noOption");
	/**
	 * Installers that run inside the container, kept in the same order as the filled table rows;
	 * moveRows swaps both by index, so row i must stay the installer at index i.
	 */
	private List<DockerApplicationInstaller> installers = new ArrayList<>();
	/**
	 * Stored installers not marked inside the container; they never appear in the table and are
	 * appended after the inside ones when the list is written back on OK.
	 */
	private List<DockerApplicationInstaller> outsideInstallers = new ArrayList<>();
	/**
	 * Build configurations with at least one Linux target built with or without a VM, each listed
	 * once; filled once by populateInstallers.
	 */
	private List<BuildConfiguration> linuxBuildConfigs = new Vector<BuildConfiguration>();
	/**
	 * Rebuilt as a new Vector each time the build configuration selection changes, then handed to
	 * nameBuildTarget.
	 */
	public List<String> outputDirs = new Vector<String>();
	private int yesNoIndex;
	/**
	 * Most recently created yes/no combo, which is the cell editor for every row of column 1; null
	 * until the first row is created.
	 */
	private JComboBox rowComboBox;
	/**
	 * Capacity of the table model's array, shared with the inner model and the OK loop; it starts
	 * at 9 and grows by one for each row added once nine are filled.
	 */
	private int maxRows = 9;

	/**
	 * Only references are stored here; the widgets the two listeners read are created later in
	 * createUI, and the listeners are attached only in registerListeners.
	 */
	public DockerAddInstallerDialog(DockerContainerBuildConfiguration containerBuildConfig, Installer installer2,
			MirebexDialog dialog) {
		this.containerBuildConfig = containerBuildConfig;
		this.installer2 = installer2;
		this.dialog = dialog;

		// Add is enabled only when both the executable and the command fields hold text other than
		// whitespace; events from other fields are ignored.
		textListener = new SimpleTextListener() {
			public void textActionPerformed(final ZGSimpleTextEvent textchangeevent) {
				Component source = (Component) textchangeevent.getSource();
				if (source == commandField || source == executableField) {
					if (executableField.getText().trim().equals("") || commandField.getText().trim().equals("")) {
						addButton.setEnabled(false);
					} else {
						addButton.setEnabled(true);
					}
				}

			}
		};
		// Blank trailing rows of the model return null in column 0, so selecting one disables
		// Remove; a cleared selection (-1) leaves the button as it was.
		tableSelectionListener = new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				int row = installerTable.getSelectedRow();
				if (row != -1) {
					Object value = installerTable.getValueAt(row, 0);
					if (value != null) {
						removeButton.setEnabled(true);
					} else {
						removeButton.setEnabled(false);
					}
				}

			}
		};
	}

	/**
	 * Builds every widget of the dialog; it must be called once before the panel is shown, since
	 * the listeners and layout methods all use the fields created here.
	 */
	public void createUI(){
		installerTypeLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.VirtualApp.Wizard.ApplianceAddEditInstallerDialog.installerType"));
		installerTypeLabel.setFont(DesignerFonts.labelFont);

		alreadyBuilt = new ThemedRadioButton(IAResourceBundle.getValue("Designer.Customizer.VirtualApp.Wizard.ApplianceAddEditInstallerDialog.alreadyBuiltIAInstaller"), false);
		current = new ThemedRadioButton(IAResourceBundle.getValue("Designer.Customizer.VirtualApp.Wizard.ApplianceAddEditInstallerDialog.currentIAInstaller"), false);
		thirdParty = new ThemedRadioButton(IAResourceBundle.getValue("Designer.Customizer.VirtualApp.Wizard.ApplianceAddEditInstallerDialog.thirdPartyInstaller"), false);

		typeGroup = new ButtonGroup();
		typeGroup.add(alreadyBuilt);
		typeGroup.add(current);
		typeGroup.add(thirdParty);
		location = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.VirtualApp.Wizard.ApplianceAddEditInstallerDialog.locationOfInstaller"));
		installer = new ValidatedTextField();

		chooseInstallerButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.VirtualApp.Wizard.ApplianceAddEditInstallerDialog.chooseButton"));


		executable = new ThemedLabel( IAResourceBundle.getValue("Designer.Customizer.VirtualApp.Wizard.ApplianceAddEditInstallerDialog.executable"));
		executableField = new ValidatedTextField();
		chooseExecutableButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.VirtualApp.Wizard.ApplianceAddEditInstallerDialog.chooseButton"));

		command = new ThemedLabel( IAResourceBundle.getValue("Designer.Customizer.VirtualApp.Wizard.ApplianceAddEditInstallerDialog.installationCommand"));
		commandField = new ValidatedTextField();
		commandField.setToolTipText(IAResourceBundle.getValue("Designer.Customizer.VirtualApp.Wizard.ApplianceAddEditInstallerDialog.installationCommand.tooltip"));

		nameOfInstaller = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.VirtualApp.Wizard.ApplianceAddEditInstallerDialog.nameOfInstallerBuildConfig"));
		installerBuildName = new ThemedComboBox();

		nameOfBuildTarget = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.VirtualApp.Wizard.ApplianceAddEditInstallerDialog.nameOfBuildTarget"));
		nameBuildTarget = new ThemedComboBox();

		locationOfResponseFile = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.VirtualApp.Wizard.ApplianceAddEditInstallerDialog.locationOfResponseFile"));
		responseFileField = new ValidatedTextField();
		chooseResponseFileButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.VirtualApp.Wizard.ApplianceAddEditInstallerDialog.chooseButton"));

		currentResponseFileField = new ValidatedTextField();
		chooseCurrentResponseFileButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.VirtualApp.Wizard.ApplianceAddEditInstallerDialog.chooseButton"));

		thirdPartyResponseFileField = new ValidatedTextField();
		chooseThirdPartyResponseFileButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.VirtualApp.Wizard.ApplianceAddEditInstallerDialog.chooseButton"));

		addButton = new JZGButton(IAResourceBundle.getValue("Designer.DockerContainerBuild.gui.dockerInstallersAddToCntainerLabel"));
		removeButton = new JZGButton(IAResourceBundle.getValue("Designer.DockerContainerBuild.gui.dockerInstallersRemoveFromContainerLabel"));
		removeButton.setEnabled(false);

		upButton = new JZGButton(IAResourceBundle.getValue("Designer.DockerContainerBuild.Button.UP"));
		downButton = new JZGButton(IAResourceBundle.getValue("Designer.DockerContainerBuild.Button.DOWN"));

		IAResourceBundle.getValue("Designer.DockerContainerBuild.gui.addSetupLabel");
		IAResourceBundle.getValue("Designer.DockerContainerBuild.gui.removeSetupLabel");
		// The model always reports maxRows rows, so the table shows blank rows below the filled
		// ones.
		installerTable = new JTable(new JTableButtonModel());
		installerTable.setPreferredScrollableViewportSize(new Dimension(450, 150));
		installerTable.getColumnModel().getColumn(0).setPreferredWidth(330);
		installerTable.getColumnModel().getColumn(1).setPreferredWidth(120);
		// On platforms other than Windows the viewport and both columns are widened, replacing the
		// sizes set just above.
		if(!ZGUtil.WIN32) {
			installerTable.setPreferredScrollableViewportSize(new Dimension(600, 150));
			installerTable.getColumnModel().getColumn(0).setPreferredWidth(450);
			installerTable.getColumnModel().getColumn(1).setPreferredWidth(150);
		}
		installerTable.setFillsViewportHeight(true);
		// Single selection keeps Up, Down and Remove acting on exactly one row.
		installerTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		installerTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		String okLabel = IAResourceBundle.getValue("Designer.EvaluationNotice.Button.OK");
		okButton = new JZGButton("   " + okLabel + "   ");
		String cancelLabel = IAResourceBundle.getValue("Designer.EvaluationNotice.Button.Cancel");
		cancelButton = new JZGButton(cancelLabel);

		// Layout comes first because populateInstallers ends by hiding and showing fields that
		// must already be in the panel.
		majorLayout();
		registerListeners();
		populateInstallers();
	}


	/**
	 * Fills the build lists from the project, then loads the stored installers: inside-container
	 * ones into the table and the installers list, the rest into outsideInstallers. The
	 * current-installer choice is selected at the end.
	 */
	private void populateInstallers() {
		// Get list of all build configs for which build exist for linux
		Vector<BuildConfiguration> configs = installer2.getBuildConfigurations();
		for(BuildConfiguration config:configs) {
			Vector<BuildTarget> targets = config.getBuildTargets();
			for(BuildTarget target:targets) {
				if(target.getPlatformType().equals(BuildTarget.LINUX_BUILD_PLATFORM)) {
					// check if build exists or not
					if(target.isBuildNoVM() == true || target.isBuildWithVM() == true) {
						// A configuration with several built Linux targets would otherwise be
						// listed once per target.
						if(!linuxBuildConfigs.contains(config)) {
							linuxBuildConfigs.add(config);
						}
					}
				}
			}

		}
		// Without a built Linux configuration the current-project choice has nothing to select, so
		// its lists and response-file inputs are disabled.
		if(linuxBuildConfigs.isEmpty()) {
			installerBuildName.setEnabled(false);
			nameBuildTarget.setEnabled(false);
			currentResponseFileField.setEnabled(false);
			chooseCurrentResponseFileButton.setEnabled(false);
		}else {
			installerBuildName.setEnabled(true);
			nameBuildTarget.setEnabled(true);
			installerBuildName.setItems((Vector) linuxBuildConfigs);
			currentResponseFileField.setEnabled(true);
			chooseCurrentResponseFileButton.setEnabled(true);

		}
		// Populate installer table
		if(containerBuildConfig.getContainerSettings().getDockerImage().getAppInstalllationInformation().getInstallers().size() > 0 ) {
			List<DockerApplicationInstaller> installers1 = containerBuildConfig.getContainerSettings().getDockerImage()
					.getAppInstalllationInformation().getInstallers();
			// The dialog's list is refilled from the stored one rather than shared, so edits
			// before OK do not touch the configuration.
			installers.clear();
			for(DockerApplicationInstaller installer:installers1) {
				// A stored installer of the current project restores its build configuration and
				// target in the lists, but only when those lists are enabled.
				if(installer.isThisInstaller() && installerBuildName.isEnabled() && nameBuildTarget.isEnabled()) {
					installerBuildName.setSelectedItem(installer.getBuildConfiguration());
					nameBuildTarget.selectItem(installer.getBuildTarget());
				}

				if(!installer.isInsideContainer()) {
					outsideInstallers.add(installer);
				}
				if(installer.isInsideContainer()) {
					installers.add(installer);
				String selectedOption = "";
				if(installer.getRemoveInstaller() == true) {

					selectedOption = yesOption;
				}else {
					selectedOption = noOption;
				}
				// A fresh combo is made for every loaded row and set as the editor of all of
				// column 1, so after the loop the editor and rowComboBox are the one made for the
				// last row.
				JComboBox rowComboBox1 = new JComboBox();
				this.rowComboBox = rowComboBox1;
				rowComboBox1.addItem(yesOption);
				rowComboBox1.addItem(noOption);

				installerTable.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(rowComboBox1));
				installerTable.getColumnModel().getColumn(0).setPreferredWidth(330);
				installerTable.getColumnModel().getColumn(1).setPreferredWidth(120);
				if(!ZGUtil.WIN32) {
					installerTable.getColumnModel().getColumn(0).setPreferredWidth(450);
					installerTable.getColumnModel().getColumn(1).setPreferredWidth(150);
				}

				// The stored yes/no string is drawn as plain text by this renderer.
				DefaultTableCellRenderer centerRenderer = new DefaultTableCellRenderer();
				installerTable.getColumnModel().getColumn(1).setCellRenderer( centerRenderer );
				// A third-party installer is labelled by its executable, the others by their
				// location, both passed through createPathBasedOnAccessPath; rows added later show
				// the raw value, which is why removal and the OK step try both forms.
				if((installer.isIaInstaller() == false && installer.isThisInstaller() == false)) {
					((JTableButtonModel)installerTable.getModel()).addRow(new Object[]{ZGPathManager.getInstance().createPathBasedOnAccessPath(installer.getExecutable()),selectedOption});
				}else {
					((JTableButtonModel)installerTable.getModel()).addRow(new Object[]{ZGPathManager.getInstance().createPathBasedOnAccessPath(installer.getLocationOfInstaller()),selectedOption});
			}
			}
			}
		}else if(!linuxBuildConfigs.isEmpty()) {
			BuildConfiguration bc = linuxBuildConfigs.get(0);
			installerBuildName.setSelectedItem(bc);
			nameBuildTarget.setSelectedIndex(0);
		}
		// Selecting the radio button does not fire its action listener, so the matching fields are
		// shown directly.
		current.setSelected(true);
		showCurrentInstallerFields();

	}


	/**
	 * Stacks three sections vertically: the input form at grid row 0, the table with Up, Down and
	 * Remove at row 1, and OK and Cancel at row 2.
	 */
	public void  majorLayout() {
		GridBagPanel middleBottomTopPanel = new GridBagPanel();
		middleBottomTopPanel.setBackground(this.getBackground());

		// gridx, gridy, gridwidth, gridheight, fill, insets, anchor, weightx, weighty

		int startX = 10;
			// A gridwidth of 0 is GridBagConstraints.REMAINDER, so the label and radio buttons
			// span the rest of their row.
			middleBottomTopPanel.add(installerTypeLabel, 0, 0, 0, 1, GridBagConstraints.HORIZONTAL,
			new Insets(0, startX, 5, 5), GridBagConstraints.NORTHWEST, 1.0, 0.0);
			middleBottomTopPanel.add(current, 0, 1, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(0, startX, 5, 5),
			GridBagConstraints.NORTHWEST, 0.0, 0.0);
			middleBottomTopPanel.add(alreadyBuilt, 0, 2, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(0, startX, 5, 5),
			GridBagConstraints.NORTHWEST, 0.0, 0.0);
			middleBottomTopPanel.add(thirdParty, 0, 3, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(0, startX, 5, 5),
			GridBagConstraints.NORTHWEST, 0.0, 0.0);
			middleBottomTopPanel.add(location, 0, 4, 1, 1, GridBagConstraints.NONE, new Insets(1, startX, 1, 5),
			GridBagConstraints.NORTHWEST, 0.0, 0.0);
			middleBottomTopPanel.add(installer, 1, 4, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(1, 5, 1, 5),
			GridBagConstraints.NORTHWEST, 1.0, 0.0);
			middleBottomTopPanel.add(chooseInstallerButton, 2, 4, 1, 1, GridBagConstraints.NONE, new Insets(1, 5, 0, 5),
			GridBagConstraints.NORTHWEST, 0.0, 0.0);

			middleBottomTopPanel.add(executable, 0, 5, 1, 1, GridBagConstraints.NONE, new Insets(1, startX, 1, 5),
			GridBagConstraints.NORTHWEST, 0.0, 0.0);
			middleBottomTopPanel.add(executableField, 1, 5, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(1, 5, 1, 5),
			GridBagConstraints.NORTHWEST, 0.0, 0.0);
			middleBottomTopPanel.add(chooseExecutableButton, 2, 5, 1, 1, GridBagConstraints.NONE,
			new Insets(1, 5, 0, 5), GridBagConstraints.NORTHWEST, 0.0, 0.0);

			middleBottomTopPanel.add(command, 0, 6, 1, 1, GridBagConstraints.NONE, new Insets(1, startX, 1, 5),
			GridBagConstraints.NORTHWEST, 0.0, 0.0);
			middleBottomTopPanel.add(commandField, 1, 6, 2, 1, GridBagConstraints.HORIZONTAL, new Insets(1, 5, 1, 5),
			GridBagConstraints.NORTHWEST, 0.0, 0.0);

			middleBottomTopPanel.add(nameOfInstaller, 0, 7, 1, 1, GridBagConstraints.NONE, new Insets(2, startX, 2, 5),
			GridBagConstraints.NORTHWEST, 0.0, 0.0);
			middleBottomTopPanel.add(installerBuildName, 1, 7, 2, 1, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 2, 5),
			GridBagConstraints.NORTHWEST, 0.0, 0.0);

			middleBottomTopPanel.add(nameOfBuildTarget, 0, 8, 1, 1, GridBagConstraints.NONE, new Insets(2, startX, 2, 5),
			GridBagConstraints.NORTHWEST, 0.0, 0.0);
			middleBottomTopPanel.add(nameBuildTarget, 1, 8, 2, 1, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 2, 5),
			GridBagConstraints.NORTHWEST, 0.0, 0.0);

			// Grid row 9 holds one label and three field-and-button pairs in the same cells; the
			// show methods make exactly one pair visible.
			middleBottomTopPanel.add(locationOfResponseFile, 0, 9, 1, 1, GridBagConstraints.NONE,
			new Insets(2, startX, 2, 5), GridBagConstraints.NORTHWEST, 0.0, 0.0);
			middleBottomTopPanel.add(responseFileField, 1, 9, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 2, 5),
			GridBagConstraints.NORTHWEST, 1.0, 0.0);
			middleBottomTopPanel.add(chooseResponseFileButton, 2, 9, 1, 1, GridBagConstraints.NONE,
			new Insets(2, 5, 0, 5), GridBagConstraints.NORTHWEST, 0.0, 0.0);

			middleBottomTopPanel.add(currentResponseFileField, 1, 9, 1, 1, GridBagConstraints.HORIZONTAL,
			new Insets(2, 5, 2, 5), GridBagConstraints.NORTHWEST, 1.0, 0.0);
			middleBottomTopPanel.add(chooseCurrentResponseFileButton, 2, 9, 1, 1, GridBagConstraints.NONE,
			new Insets(2, 5, 0, 5), GridBagConstraints.NORTHWEST, 0.0, 0.0);

			middleBottomTopPanel.add(thirdPartyResponseFileField, 1, 9, 1, 1, GridBagConstraints.HORIZONTAL,
			new Insets(2, 5, 2, 5), GridBagConstraints.NORTHWEST, 1.0, 0.0);
			middleBottomTopPanel.add(chooseThirdPartyResponseFileButton, 2, 9, 1, 1, GridBagConstraints.NONE,
			new Insets(2, 5, 0, 5), GridBagConstraints.NORTHWEST, 0.0, 0.0);

			GridBagPanel bButtons = new GridBagPanel();

			bButtons.add(addButton, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 4), GridBagConstraints.CENTER, 0.0, 0.0);
			middleBottomTopPanel.add(bButtons, 1, 10, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 2, 2, 2), GridBagConstraints.NORTH, 0.0, 0.0);


			add(middleBottomTopPanel, 0, 0, 0, 1, GridBagConstraints.BOTH, new Insets(0, 2, 2, 2), GridBagConstraints.NORTHWEST, 1.0, 1.0);

			GridBagPanel middleCenterPanel = new GridBagPanel();
			GridBagPanel bButtons1 = new GridBagPanel();

			bButtons1.add(upButton, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 4), GridBagConstraints.CENTER, 0.0, 0.0);
			bButtons1.add(downButton, 0, GridBagConstraints.RELATIVE, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 4), GridBagConstraints.CENTER, 0.0, 0.0);
			bButtons1.add(removeButton, 0, GridBagConstraints.RELATIVE, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 4), GridBagConstraints.CENTER, 0.0, 0.0);

			JScrollPane installerTableScrollPane = new JScrollPane(installerTable, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			// Wrapping the scroll pane in a plain JPanel lets its FlowLayout keep the table's
			// preferred viewport size.
			JPanel middlePanel = new JPanel();
			middlePanel.add(installerTableScrollPane);
			middleCenterPanel.add(middlePanel, 0, 4, 1, 1, GridBagConstraints.NONE,  new Insets(1, startX, 1, 5),
						GridBagConstraints.NORTHWEST,  0.0,  0.0);

			middleCenterPanel.add(bButtons1, 1, 4, 1, 1, GridBagConstraints.HORIZONTAL,  new Insets(1, 5, 1, 5),
					GridBagConstraints.NORTHWEST,  1.0,  0.0);
			add(middleCenterPanel, 0, 1, 0, 1, GridBagConstraints.BOTH, new Insets(0, 2, 2, 2), GridBagConstraints.NORTH, 1.0,
			1.0);

			GridBagPanel middleBottomButtons = new GridBagPanel();

			middleBottomButtons.add(okButton, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 4), GridBagConstraints.CENTER, 0.0, 0.0);
			middleBottomButtons.add(cancelButton, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(2, 4, 2, 2), GridBagConstraints.CENTER, 0.0, 0.0);
			add(middleBottomButtons, 0, 2, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 1.0,  1.0);



	}
	/**
	 * Every button, radio button and the build configuration list are routed to actionPerformed;
	 * only the executable and command fields use the text listener.
	 */
	private void registerListeners() {
		alreadyBuilt.addActionListener(this);
		current.addActionListener(this);
		thirdParty.addActionListener(this);
		chooseInstallerButton.addActionListener(this);
		chooseExecutableButton.addActionListener(this);
		chooseResponseFileButton.addActionListener(this);
		chooseCurrentResponseFileButton.addActionListener(this);
		chooseThirdPartyResponseFileButton.addActionListener(this);
		addButton.addActionListener(this);
		removeButton.addActionListener(this);
		executableField.addTextListener(textListener);
		commandField.addTextListener(textListener);
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		upButton.addActionListener(this);
		downButton.addActionListener(this);
		installerTable.getSelectionModel().addListSelectionListener(tableSelectionListener);
		installerBuildName.addActionListener(this);
	}

	/**
	 * Dispatches on the event source; each branch handles one control.
	 */
	public void actionPerformed(ActionEvent e) {
		if(e.getSource() == removeButton) {
			// Blank trailing rows return null in column 0, so only a filled row is removed. The
			// matching installer is found by comparing its location, relative as a loaded row shows
			// it or as given as a new row shows it, with the row text, ignoring case. Only the
			// first match is removed, and the row is removed even if nothing matches.
			if(installerTable.getSelectedRow() != -1) {
				if(installerTable.getValueAt(installerTable.getSelectedRow(), 0) != null){
					String temp = installerTable.getValueAt(installerTable.getSelectedRow(), 0).toString();
					if(temp != null && !temp.isEmpty()) {
						// remove installer from set of installers
						DockerApplicationInstaller d1 = null;
						for(DockerApplicationInstaller d:installers) {
							String loc = ZGPathManager.getInstance().createPathBasedOnAccessPath(d.getLocationOfInstaller());
							if(loc.equalsIgnoreCase(temp) || d.getLocationOfInstaller().equalsIgnoreCase(temp)) {
								d1 = d;
								break;
							}
						}
						if(d1 != null) {
							installers.remove(d1);
						}
						// The shared editor is switched to a blank entry before the row goes. Each
						// call adds one more blank item, and index 2 is the first blank item after
						// yes and no.
						resetRowCombo();
						((JTableButtonModel)installerTable.getModel()).removeRow(installerTable.getSelectedRow());
					}
				}
			}
			// Remove stays enabled while any filled row is left, whichever row is selected.
			updateRemoveButtonState();
		}else if(e.getSource() == addButton) {
			addInstaller();
		}
		else if (e.getSource() == chooseInstallerButton) {
			// Only files whose path ends in .bin are offered; cancelling the chooser disables Add
			// even if the field already held a path.
			List<String> acceptableFileExtensions = new ArrayList<>();
			acceptableFileExtensions.add(".bin");
			String titleOfFileChooser = IAResourceBundle.getValue("Designer.Customizer.VirtualApp.Wizard.ApplianceAddEditInstallerDialog.chooseIAInstaller");
			String filePath =
			this.chooseFile(titleOfFileChooser, acceptableFileExtensions);
			if (filePath != null) {
				installer.setText(filePath);
				addButton.setEnabled(true);
			}else {
				addButton.setEnabled(false);
			}
		}else if(e.getSource() == chooseResponseFileButton) {
			// An empty extension list makes the filter accept every file.
			List<String> acceptableFileExtensions = new ArrayList<>();
			String titleOfFileChooser = IAResourceBundle.getValue("Designer.Customizer.VirtualApp.Wizard.ApplianceAddEditInstallerDialog.chooseResponseFile");
			String filePath =
			this.chooseFile(titleOfFileChooser, acceptableFileExtensions);
			if (filePath != null) {
			responseFileField.setText(filePath);
			}

		}
		else if(e.getSource() == chooseThirdPartyResponseFileButton) {
			List<String> acceptableFileExtensions = new ArrayList<>();
			// Response files for IA installers are restricted to .properties files.
			acceptableFileExtensions.add(".properties");
			String titleOfFileChooser = IAResourceBundle.getValue("Designer.Customizer.VirtualApp.Wizard.ApplianceAddEditInstallerDialog.chooseResponseFile");
			String filePath =
			this.chooseFile(titleOfFileChooser, acceptableFileExtensions);
			if (filePath != null) {
				thirdPartyResponseFileField.setText(filePath);
			}

		}
		else if(e.getSource() == chooseCurrentResponseFileButton) {
			List<String> acceptableFileExtensions = new ArrayList<>();
			acceptableFileExtensions.add(".properties");
			String titleOfFileChooser = IAResourceBundle.getValue("Designer.Customizer.VirtualApp.Wizard.ApplianceAddEditInstallerDialog.chooseResponseFile");
			String filePath =
			this.chooseFile(titleOfFileChooser, acceptableFileExtensions);
			if (filePath != null) {
			currentResponseFileField.setText(filePath);
			}

		}
		else if(e.getSource() == chooseExecutableButton) {
			List<String> acceptableFileExtensions = new ArrayList();
			String titleOfFileChooser = IAResourceBundle.getValue("Designer.Customizer.VirtualApp.Wizard.ApplianceAddEditInstallerDialog.chooseExecutable");
			String filePath =
			this.chooseFile(titleOfFileChooser, acceptableFileExtensions);
			if (filePath != null) {
			executableField.setText(filePath);
			}
			// Add is enabled only when both the executable and the command are filled, as the text
			// listener does.
			if(executableField.getText().trim().equals("") || commandField.getText().trim().equals(""))
				addButton.setEnabled(false);
			else
				addButton.setEnabled(true);

		}else if(e.getSource() == alreadyBuilt) {
			// The alreadyBuilt choice shows the .bin location and its response-file field, while
			// thirdParty shows the executable and command fields.
			showThirdPartyFields();
		}else  if(e.getSource() == current) {
			showCurrentInstallerFields();
		}else if(e.getSource() == thirdParty) {
			showExecutableFields();
		}else if(e.getSource() == okButton) {
			// Writes the installers and Dockerfile text before closing; Cancel skips this, so the
			// configuration keeps what it had when the dialog opened.
			updateDockerFile();
			dialog.dispose();
		}else if(e.getSource() == cancelButton) {
			dialog.dispose();
		}
		else if(e.getSource() == upButton) {
			// Swaps the selected row with the one above it, both in the table and in the
			// installers list.
			int row = installerTable.getSelectedRow();
			if(row > 0) {
				int toIndex = row-1;
				// The choice read here belongs to the row moving into the selected position; it is
				// loaded into the shared yes/no editor.
				Object removeChoice = ((JTableButtonModel)installerTable.getModel()).getValueAt(toIndex, 1);
				((JTableButtonModel)installerTable.getModel()).moveRows(row, toIndex);
				updateRemoveChoice(removeChoice);
				// In single selection mode only the second index is used, so the selection follows
				// the moved row: moving row 2 up selects row 1.
				installerTable.setRowSelectionInterval(row, toIndex);
			}

		}
		else if(e.getSource() == downButton) {
			int row = installerTable.getSelectedRow();
			// Only a selected row above the last filled row can move down, so a row never swaps
			// with a blank one.
			if(row < ((JTableButtonModel)installerTable.getModel()).rowCount-1 && row != -1) {
				int toIndex = row+1;
				Object removeChoice = ((JTableButtonModel)installerTable.getModel()).getValueAt(toIndex, 1);
				((JTableButtonModel)installerTable.getModel()).moveRows(row, toIndex);
				updateRemoveChoice(removeChoice);
				installerTable.setRowSelectionInterval(row, toIndex);
			}
		}
		else if(e.getSource() == installerBuildName) {
			// Add follows whether a configuration is selected; the target list is then rebuilt
			// from that configuration's Linux targets built with or without a VM.
			if(installerBuildName.getSelectedIndex() != -1) {
				addButton.setEnabled(true);
			}else {
				addButton.setEnabled(false);
			}
			nameBuildTarget.removeAllItems();
			BuildConfiguration bc = (BuildConfiguration)installerBuildName.getSelectedItem();
			List<BuildTarget> buildTargets = bc.getBuildTargets();
			outputDirs = new Vector<String>();
			for(BuildTarget target:buildTargets) {
				if(target.getPlatformType().equals(BuildTarget.LINUX_BUILD_PLATFORM)) {
					if(target.isBuildNoVM() == true || target.isBuildWithVM() == true) {
						outputDirs.add(target.getOutputDir());
					}
				}
			}
			nameBuildTarget.setItems((Vector) outputDirs);

		}
	}
	/**
	 * A value equal to "yes", ignoring case, maps to index 0 of the shared combo, and anything
	 * else maps to 1. choice must not be null.
	 */
	private void updateRemoveChoice(Object choice) {
		if(choice.toString().equalsIgnoreCase("yes")) {
			yesNoIndex = 0;
		}else {
			yesNoIndex = 1;
		}
		// No combo exists until the first row is loaded or added, so the index is only stored
		// then.
		if(this.rowComboBox != null)
		this.rowComboBox.setSelectedIndex(yesNoIndex);
	}
	/**
	 * Does nothing before any row exists, since rowComboBox is still null.
	 */
	private void resetRowCombo() {
		if(this.rowComboBox != null) {
			this.rowComboBox.addItem("");
			this.rowComboBox.setSelectedIndex(2);
		}
	}


	/**
	 * Uses the model's filled-row count, not the table's row count, which includes blank rows.
	 */
	private void updateRemoveButtonState() {
		if(((JTableButtonModel)installerTable.getModel()).rowCount > 0) {
			removeButton.setEnabled(true);
		}else {
			removeButton.setEnabled(false);
		}
	}

	/**
	 * Builds currentInstaller from the fields of the selected choice, marks it as inside the
	 * container and, if verifyUniqueInstaller accepts it, appends it to installers and to the
	 * table in the same step.
	 */
	private void addInstaller() {
		String installationCommand = "";
		String location = "";
		String locationOfresponseFile = "";
		if (alreadyBuilt.isSelected()) {
			// get install location, installation command and response file location
			currentInstaller = DockerApplicationInstaller.newIABasedApplicationInstaller(installer.getText(),
					thirdPartyResponseFileField.getText());
			// A blank response file gives "-i silent"; otherwise "-i silent -f " is stored and the
			// file's in-container path is appended when the Dockerfile lines are generated.
			if (currentInstaller.getLocationOfResponseFile() == null
					|| currentInstaller.getLocationOfResponseFile().trim().isEmpty()) {
				currentInstaller.setInstallationCommand("-i silent");
			} else {
				currentInstaller.setInstallationCommand("-i silent -f ");
			}
		} else if (current.isSelected()) {
			// Installer of the current project: use the selected build configuration and build target,
			// and the response file if one is specified.
			BuildConfiguration bc = (BuildConfiguration) installerBuildName.getSelectedItem();
			// The response file may be empty; the command chosen below depends on it.
			String respuleFileToUse = currentResponseFileField.getText();
			currentInstaller = DockerApplicationInstaller.newIABasedThisInstaller(bc,
					respuleFileToUse);
			// The target is the output-directory string chosen in nameBuildTarget, and it is used
			// to form the installer path below.
			currentInstaller.setBuildTarget(nameBuildTarget.getSelectedItem().toString());
			String loc = buildInstallerPath(currentInstaller.getBuildConfiguration(), currentInstaller.getBuildTarget());
			currentInstaller.setLocationOfInstaller(loc);
			if (currentInstaller.getLocationOfResponseFile() == null
					|| currentInstaller.getLocationOfResponseFile().trim().isEmpty()) {
				currentInstaller.setInstallationCommand("-i silent");
			} else {
				currentInstaller.setInstallationCommand("-i silent -f ");
			}
		} else if (thirdParty.isSelected()) {
			// The executable and command are trimmed, but the response file is used as typed.
			String exec = executableField.getText().trim();
			String respFile = responseFileField.getText();
			currentInstaller = DockerApplicationInstaller.newNonIABasedInstaller(exec, commandField.getText().trim(),
					respFile);
		}
		// Every installer added here is inside the container, so it is listed in the table and
		// gets Dockerfile lines.
		currentInstaller.setInsideContainer(true);
		// A third-party installer is identified by its executable, so only uniqueness is checked;
		// IA installers also need a non-blank location.
		if((currentInstaller.isIaInstaller() == false && currentInstaller.isThisInstaller() == false)
				&& verifyUniqueInstaller(currentInstaller)) {
			// Not an IA installer
			installers.add(this.currentInstaller);
			addRowForCurrentInstaller();
		}else if(!currentInstaller.getLocationOfInstaller().trim().isEmpty() && verifyUniqueInstaller(currentInstaller)) {
			installers.add(this.currentInstaller);
			addRowForCurrentInstaller();
		}
		
		
	}

	/**
	 * With "/" as separator, product "App", formatted name "Default" and target "Linux", a
	 * web-installer build gives
	 * $IA_PROJECT_DIR$/App_Build_Output/Default/Web_Installers/InstData/Linux/VM/ plus the
	 * installer name and ".bin". Without a web installer the path stops at the configuration
	 * folder.
	 */
	private String buildInstallerPath(BuildConfiguration bc, String buildTarget) {
		// Get IA Project directory path
		String loc = "$IA_PROJECT_DIR$"+File.separator+installer2.getProductName()+"_Build_Output"+File.separator+bc.getFormattedName();
		BuildTarget bt = new BuildTarget();

		if(bc.getBuildDistribution().getWantWebInstaller()) {
			loc = loc +  File.separator+ "Web_Installers" + File.separator+ "InstData" + File.separator + buildTarget + File.separator + "VM"+File.separator+installer2.getInstallerName()+ ".bin" ;

		}
		return loc;
	}

	/**
	 * New rows default to yes. A fresh combo replaces the column 1 editor for all rows and becomes
	 * rowComboBox.
	 */
	private void addRowForCurrentInstaller() {
		JComboBox rowComboBox1 = new JComboBox();
		this.rowComboBox = rowComboBox1;
		rowComboBox1.addItem(yesOption);
		rowComboBox1.addItem(noOption);
		rowComboBox1.setSelectedIndex(0);
		installerTable.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(rowComboBox1));
		DefaultTableCellRenderer centerRenderer = new DefaultTableCellRenderer();
		installerTable.getColumnModel().getColumn(1).setCellRenderer( centerRenderer );
		// Unlike loaded rows, the label is the raw executable or location, not passed through
		// createPathBasedOnAccessPath.
		if((currentInstaller.isIaInstaller() == false && currentInstaller.isThisInstaller() == false)) {
			((JTableButtonModel)installerTable.getModel()).addRow(new Object[]{currentInstaller.getExecutable(),yesOption});
		}else {
			((JTableButtonModel)installerTable.getModel()).addRow(new Object[]{currentInstaller.getLocationOfInstaller(),yesOption});
	}


	}

	/**
	 * Call this method when button OK is clicked to update Docker File
	 */
	public void updateDockerFile() {
		// All the work is done in prepareCommandsForDockerFile.
		prepareCommandsForDockerFile();
		}


	/**
	 * Returns false when an installer of the same kind, current-project IA, other IA or
	 * third-party, is already in the dialog's list with the same path. The stored path is expanded
	 * with getSubstitutedFilePath and compared case-sensitively with the candidate's raw path.
	 */
	public boolean verifyUniqueInstaller(DockerApplicationInstaller cuInstaller2) {
		// The comparison runs only when the configuration held installers on entry; otherwise the
		// result is true without looking at the list.
		if(containerBuildConfig.getContainerSettings().getDockerImage().getAppInstalllationInformation()
				.getInstallers().size() > 0) {
			for(DockerApplicationInstaller inst:installers) {
				if(inst.isIaInstaller() == true && inst.isThisInstaller() == true) {
					if(cuInstaller2.isIaInstaller() == true && cuInstaller2.isThisInstaller() == true) {
						String locFromstored = ZGPathManager.getInstance().getSubstitutedFilePath(inst.getLocationOfInstaller());
						if(locFromstored.equals(cuInstaller2.getLocationOfInstaller())) {
							return false;
						}
					}
				}else if(inst.isIaInstaller() == true && inst.isThisInstaller() == false) {
					if(cuInstaller2.isIaInstaller() == true && cuInstaller2.isThisInstaller() == false) {
						String locFromstored = ZGPathManager.getInstance().getSubstitutedFilePath(inst.getLocationOfInstaller());
						if(locFromstored.equals(cuInstaller2.getLocationOfInstaller())) {
							return false;
						}
					}
				}else if(inst.isIaInstaller() == false && inst.isThisInstaller() == false && inst.getExecutable() != null) {
					if(cuInstaller2.isIaInstaller() == false && cuInstaller2.isThisInstaller() == false && cuInstaller2.getExecutable() != null) {
						String exec1 = ZGPathManager.getInstance().getSubstitutedFilePath(inst.getExecutable());
						if(exec1.equals(cuInstaller2.getExecutable())) {
							return false;
						}
					}
				}
			}
		}
		return true;
	}


	/**
	 * Removes an installer with no location from the head of the list, reads the remove choices
	 * from the table, writes all installers back to the configuration and replaces the installer
	 * section of the Dockerfile text.
	 */
	public void prepareCommandsForDockerFile(){
		// drop the first installer if its location is empty
		List<DockerApplicationInstaller> installers1 = installers;
		if(installers1 != null && installers1.size() > 0) {
 			DockerApplicationInstaller dapp = installers1.get(0);
 			if(dapp.getLocationOfInstaller() == null || dapp.getLocationOfInstaller().isEmpty()) {
 				installers1.remove(dapp);
 			}
		}
		// create map by traversing rows of table model
		Object[][] modelData = ((JTableButtonModel)installerTable.getModel()).getModelData();
		Map<String,String> map = new HashMap<>();
		// maxRows equals the model array's length, so every row, blank ones included, is visited;
		// blank rows are skipped.
		for(int i=0; i < maxRows; i++) {
			if(modelData[i][0] != null && !((String)modelData[i][0]).equals("")) {
				// Rows with the same label collapse to one key, the later row's choice winning.
				map.put(modelData[i][0].toString(), (String)modelData[i][1]);
			}
		}
        // Add removeInstaller flag for each installer
		for(DockerApplicationInstaller dApp:installers1) {
			// Looked up by the installer's location as given, as a new row shows it, else as a
			// loaded row shows it. An installer whose location is not a key keeps its previous
			// removeInstaller value.
			String removeChoice = map.get(dApp.getLocationOfInstaller());
			if(removeChoice == null) {
				removeChoice = map.get(ZGPathManager.getInstance().createPathBasedOnAccessPath(dApp.getLocationOfInstaller()));
			}
			if(removeChoice != null) {
				// Any value other than yesOption, including null set by a cleared cell, means the
				// installer is kept after running.
				if(removeChoice.equals(yesOption))
				dApp.setRemoveInstaller(true);
				else
					dApp.setRemoveInstaller(false);
			}
		}
		StringBuilder commands = new StringBuilder();
		// set the installers
		List<DockerApplicationInstaller> allInstallers = new ArrayList<>(installers1);
		allInstallers.addAll(outsideInstallers);
		containerBuildConfig.getContainerSettings().getDockerImage().getAppInstalllationInformation()
				.setInstallers(allInstallers);
		// Must follow the flag loop, because the RUN lines read getRemoveInstaller.
		updateDockerFileForInstallers(installers1, commands);
		// Update Docker file with the changes
		String contents = containerBuildConfig.getDockerFileData().getContents();
		contents = DockerFileIOUtils.updateStringContents(contents,
				IAResourceBundle
						.getValue("Designer.DockerContainerBuild.gui.dockerTemplateDockerInstallersLabel"),
				commands.toString());
		containerBuildConfig.getDockerFileData().setContents(contents);
	}

	/**
	 * For each installer, in list order, appends an ADD of the installer, an ADD of the response
	 * file if there is one, then one RUN line. With no response file and no removal, setup.bin
	 * gives "ADD <location> <dir>" and "RUN chmod ugo+x <dir>setup.bin ; sleep 1 ; .<dir>setup.bin
	 * -i silent".
	 */
	private void updateDockerFileForInstallers(List<DockerApplicationInstaller> installers, StringBuilder commands) {
		String dockerLines ="";
		String intallationLocationOnLinux = DockerImage.APPLICATION_INSTALLATION_DIRECTORY_ON_LINUX;
		for(DockerApplicationInstaller dai:installers) {
			String comm = dai.getInstallationCommand();
			// The location is written as stored, including any $IA_PROJECT_DIR$ prefix.
			dockerLines += "\nADD "+dai.getLocationOfInstaller()+" "+intallationLocationOnLinux;
			if(dai.getLocationOfResponseFile() != null && !dai.getLocationOfResponseFile().trim().equals("")) {
				dockerLines += "\nADD "+dai.getLocationOfResponseFile()+" "+intallationLocationOnLinux;
				// The response file's name is appended to the directory with no separator added,
				// giving "-i silent -f  <dir>name" with two spaces after -f.
				comm += " " + intallationLocationOnLinux + getFileName(dai.getLocationOfResponseFile());
			}
			dockerLines +="\nRUN ";
			 List<String> runSteps = new ArrayList<>();
			// Steps are joined by " ; " so they run in a single RUN line, in this order.
			runSteps.add("chmod ugo+x "+intallationLocationOnLinux + getFileName(dai.getLocationOfInstaller()));
			runSteps.add(" ; ");
			runSteps.add("sleep 1");
			runSteps.add(" ; ");
			runSteps.add("."+intallationLocationOnLinux + getFileName(dai.getLocationOfInstaller()) +" "+comm);
			// When the row's choice was yes, the installer and its response file are deleted after
			// running, inside the same RUN line.
			if(dai.getRemoveInstaller() == true) {
				runSteps.add(" ; ");
				runSteps.add("rm -rf "+intallationLocationOnLinux + getFileName(dai.getLocationOfInstaller()));
				if(dai.getLocationOfResponseFile() != null && !dai.getLocationOfResponseFile().trim().equals("")) {
					runSteps.add(" ; ");
					runSteps.add("rm -rf "+intallationLocationOnLinux + getFileName(dai.getLocationOfResponseFile()));
				}
			}
			for(String step:runSteps) {
				dockerLines +=step;
			}

		}
		commands.append(dockerLines);

	}




	/**
	 * Helper method to choose a file for several of the choose button on the dialog.
	 * @param title
	 *            Title of the file chooser.
	 * @param acceptableFileExtensions
	 *            The files that are allowed to be seen through this file chooser.
	 *
	 * @return The chosen file path.
	 */
	private String chooseFile(String title, List<String> acceptableFileExtensions) {
		// Builds the filter description as the title followed by the patterns, for example "Title
		// (*.bin)"; with no extensions only the title is used.
		StringBuffer fileDescription = new StringBuffer();
		fileDescription.append(title);
		if (acceptableFileExtensions.size() > 0) {
			fileDescription.append(" (");
			for (int i = 0; i < acceptableFileExtensions.size(); i++) {
				if (i != 0) {
					fileDescription.append(", ");
				}
				fileDescription.append("*" + acceptableFileExtensions.get(i));
			}
			fileDescription.append(")");
		}
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setDialogTitle(title);
		// Directories always pass so the user can navigate; with extensions given, a file passes
		// only if its absolute path ends with one of them, case-sensitively.
		fileChooser.setFileFilter(new FileFilter() {
			public boolean accept(File f) {
				if (f.isDirectory()) {
					return true;
				}
				if (acceptableFileExtensions.size() < 1) {
					return true;
				}
				for (int i = 0; i < acceptableFileExtensions.size(); i++) {
					if (f.getAbsolutePath().endsWith(acceptableFileExtensions.get(i))) {
						return true;
					}
				}
				return false;
			}

			public String getDescription() {
				return fileDescription.toString();
			}
		});
		fileChooser.setMultiSelectionEnabled(false);
		// The absolute path of the approved file is returned; cancelling or closing the chooser
		// returns null.
		if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			return fileChooser.getSelectedFile().getAbsolutePath();
		}
		return null;
	}

	/**
	 * Shows the build configuration and target lists with the current-project response file. Add
	 * is enabled only when a configuration is selected.
	 */
	private void showCurrentInstallerFields() {
		location.setVisible(false);
		installer.setVisible(false);
		chooseInstallerButton.setVisible(false);
		executable.setVisible(false);
		executableField.setVisible(false);
		chooseExecutableButton.setVisible(false);
		command.setVisible(false);
		commandField.setVisible(false);
		nameOfInstaller.setVisible(true);
		installerBuildName.setVisible(true);
		nameOfBuildTarget.setVisible(true);
		nameBuildTarget.setVisible(true);
		locationOfResponseFile.setVisible(true);
		responseFileField.setVisible(false);
		chooseResponseFileButton.setVisible(false);
		currentResponseFileField.setVisible(true);
		chooseCurrentResponseFileButton.setVisible(true);
		thirdPartyResponseFileField.setVisible(false);
		chooseThirdPartyResponseFileButton.setVisible(false);
		if(installerBuildName.getSelectedIndex() != -1) {
			addButton.setEnabled(true);
		}else {
			addButton.setEnabled(false);
		}

	}

	/**
	 * Used for the alreadyBuilt choice: shows the .bin location with the .properties response
	 * file. Add is enabled only when a location is filled.
	 */
	private void showThirdPartyFields() {
		location.setVisible(true);
		installer.setVisible(true);
		chooseInstallerButton.setVisible(true);
		executable.setVisible(false);
		executableField.setVisible(false);
		chooseExecutableButton.setVisible(false);
		command.setVisible(false);
		commandField.setVisible(false);
		nameOfInstaller.setVisible(false);
		installerBuildName.setVisible(false);
		nameOfBuildTarget.setVisible(false);
		nameBuildTarget.setVisible(false);
		locationOfResponseFile.setVisible(true);
		responseFileField.setVisible(false);
		chooseResponseFileButton.setVisible(false);
		currentResponseFileField.setVisible(false);
		chooseCurrentResponseFileButton.setVisible(false);
		thirdPartyResponseFileField.setVisible(true);
		chooseThirdPartyResponseFileButton.setVisible(true);
		if(installer.getText().equals("")) {
			addButton.setEnabled(false);
		}else {
			addButton.setEnabled(true);
		}

	}

	/**
	 * Used for the thirdParty choice: shows executable, command and the unfiltered response file.
	 * Add needs both executable and command.
	 */
	private void showExecutableFields() {
		location.setVisible(false);
		installer.setVisible(false);
		chooseInstallerButton.setVisible(false);
		executable.setVisible(true);
		executableField.setVisible(true);
		chooseExecutableButton.setVisible(true);
		command.setVisible(true);
		commandField.setVisible(true);
		nameOfInstaller.setVisible(false);
		installerBuildName.setVisible(false);
		nameOfBuildTarget.setVisible(false);
		nameBuildTarget.setVisible(false);
		locationOfResponseFile.setVisible(true);
		responseFileField.setVisible(true);
		chooseResponseFileButton.setVisible(true);
		currentResponseFileField.setVisible(false);
		chooseCurrentResponseFileButton.setVisible(false);
		thirdPartyResponseFileField.setVisible(false);
		chooseThirdPartyResponseFileButton.setVisible(false);
		if(executableField.getText().trim().equals("") || commandField.getText().trim().equals(""))
			addButton.setEnabled(false);
		else
			addButton.setEnabled(true);

	}

	/**
	 * Returns the text after the last platform separator, or else after the last "/":
	 * "a\b\setup.bin" on Windows gives "setup.bin", and a path with neither separator is returned
	 * whole.
	 */
	private String getFileName(String path) {
		String toRemove = "";
		if(path.contains(File.separator))
		 toRemove = path.substring(path.lastIndexOf(File.separator) + 1, path.length());
		else
			toRemove = path.substring(path.lastIndexOf("/") + 1, path.length());
		return toRemove;
	}

	/**
	 * Installer built by the latest addInstaller call and read by addRowForCurrentInstaller.
	 */
	private DockerApplicationInstaller currentInstaller;
	/**
	 * Table model backed by a fixed array of maxRows rows whose filled rows are packed from index
	 * 0; rowCount counts them, and everything after is blank.
	 */
	class JTableButtonModel extends AbstractTableModel {
		public String addSetupLabel = IAResourceBundle.getValue("Designer.DockerContainerBuild.gui.addSetupLabel");
		public String removeSetupLabel = IAResourceBundle
				.getValue("Designer.DockerContainerBuild.gui.removeSetupLabel");
		private String[] columnNames = new String[] { addSetupLabel, removeSetupLabel };
		/**
		 * Sized from maxRows when the model is created; later growth replaces the array.
		 */
		private Object[][] modelData = new Object[maxRows][2];
		public int rowCount = 0;

		public int getColumnCount() {
			return columnNames.length;
		}

		/**
		 * Counts blank rows as well, which is why callers use rowCount for the number of
		 * installers.
		 */
		public int getRowCount() {
			return modelData.length;
		}

		public String getColumnName(int col) {
			return columnNames[col];
		}

		public Object getValueAt(int row, int col) {
			return modelData[row][col];
		}

		/**
		 * Column 1 reports JComboBox as its class, while createUI and the row methods set a plain
		 * text renderer for it.
		 */
		@Override
		public Class getColumnClass(int col) {
			if(col == 1)
			return JComboBox.class;
			else
				return String.class;
		}

		/**
		 * Only the yes/no column of filled rows can be edited; labels and blank rows cannot.
		 */
		public boolean isCellEditable(int row, int col) {
			if (col < 1) {
				return false;
			}else if(row >= rowCount){
				return false;
			}else {
				return true;
			}
		}

		public void setValueAt(Object value, int row, int col) {
			modelData[row][col] = value;
			fireTableCellUpdated(row, col);
		}

		/**
		 * Add a row starting with 0 index to the table
		 * @param row
		 */
		public void addRow(Object[] row) {
			// The array is full at nine rows, so the tenth add raises maxRows to 10, copies the
			// rows into a ten-row array and writes index 9; after that every add grows the array
			// by one.
			if(rowCount >= 9) {
				// 1) increase the capacity
				maxRows++;
				// 2) copy the existing array to new array created
				resetTableAfterAdditionOfRow();
			}
			modelData[rowCount][0] = row[0];
			modelData[rowCount][1] = row[1];
			rowCount++;
			// Refreshes every row, since growth may have replaced the whole array.
			fireTableRowsUpdated(0, maxRows);
			this.fireTableDataChanged();
		}

		/**
		 * Remove the row which is a 0 based index
		 * @param row
		 */
		public void removeRow(int row) {
			// Blanking column 0 makes the copy below drop this row, so the following rows shift up
			// one: removing row 1 of A, B, C leaves A, C. The array keeps its length.
			modelData[row][0] = "";
			modelData[row][1] = null;
			resetTableAfterAdditionOfRow();
			rowCount--;
			fireTableRowsDeleted(0, maxRows);
		}

		/**
		 * Copies the non-empty rows into a new array of maxRows rows, closing the gap left by a removed row.
		 */
		public void resetTableAfterAdditionOfRow() {
			// Copies rows into a fresh array of maxRows rows, skipping any whose column 0 is null
			// or empty, so filled rows end up packed from index 0.
			Object[][] newObject = new Object[maxRows][2];
			int col = 0;
			for (int i = 0; i < modelData.length; i++) {
				Object[] row = modelData[i];
				if (row[0] != null && !row[0].equals("")) {
					newObject[col][0] = modelData[i][0];
					newObject[col][1] = modelData[i][1];
					col++;
				}
			}
			modelData = newObject;
		}

		public Object[][] getModelData(){

			return modelData;
		}

		public int getTableRowCount() {
			return rowCount;
		}

		/**
		 * Swaps two rows of the array and the two installers at the same indices, keeping table
		 * order and list order aligned.
		 */
		public void moveRows(int row, int toIndex) {
			Object[] movedRow = modelData[row];
			modelData[row] = modelData[toIndex];
			modelData[toIndex] = movedRow;

			List<DockerApplicationInstaller> apps = installers;
			DockerApplicationInstaller dapp = apps.get(row);
			apps.set(row, apps.get(toIndex));
			apps.set(toIndex, dapp);
			fireTableRowsUpdated(0, maxRows);
			this.fireTableDataChanged();
		}

	}

}

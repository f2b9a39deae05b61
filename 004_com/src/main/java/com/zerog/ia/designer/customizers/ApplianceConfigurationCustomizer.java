/*
 * Form panel for the appliance build screen. createUI lays out labelled fields and makes this
 * object the listener of the combo, the checkbox and every text field. setup loads a configuration
 * into the fields, and each later edit writes straight back into the selected configuration and
 * flags the project unsaved. The filling flag is shared state that silences those listeners while
 * setup changes the fields itself, so loading never counts as an edit. Picking another
 * configuration in the combo is handed to the owning TBuildAppliance.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.build.ApplianceBuildConfiguration;
import com.zerog.ia.installer.Installer;
import com.zerog.util.IAResourceBundle;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import unnamed.DesignerFonts;
import unnamed.GridBagPanel;
import unnamed.ThemedComboBox;
import unnamed.ThemedLabel;
import unnamed.ValidatedTextField;

/**
 * The home tab of the appliance build screen: chooses which of the project's appliance build
 * configurations is shown, and edits its name, output folder, appliance name and version and
 * whether "Build Selected" builds it. An edit is stored in the configuration at once and marks
 * the project unsaved.
 */
public class ApplianceConfigurationCustomizer extends GridBagPanel implements ActionListener, DocumentListener {

	private TBuildAppliance buildAppliance;
	private Installer installer;
	/**
	 * The configuration being edited. It is null until setup gives one, and while it is null no
	 * edit is stored.
	 */
	private ApplianceBuildConfiguration selected;
	/**
	 * True while setup fills the widgets. The listeners return early during that time, so changes
	 * made by the code are not stored back or marked as edits.
	 */
	private boolean filling;

	private ThemedComboBox configurations = new ThemedComboBox();
	private ValidatedTextField nameField = new ValidatedTextField();
	private ValidatedTextField outputField = new ValidatedTextField();
	private ValidatedTextField applianceNameField = new ValidatedTextField();
	private ValidatedTextField applianceVersionField = new ValidatedTextField();
	private JCheckBox addToProjectBuild = new JCheckBox(IAResourceBundle.getValue("Designer.Customizer.TBuildAppliance.buildSelected"));

	public ApplianceConfigurationCustomizer(TBuildAppliance buildAppliance) {
		this.buildAppliance = buildAppliance;
	}

	public void createUI() {
		// Row y holds labels[y] beside fields[y], so the two arrays must keep the same length and
		// order.
		String[] labels = { "Configuration", "Configuration Name", "Output Folder", "Appliance Name", "Appliance Version" };
		java.awt.Component[] fields = { configurations, nameField, outputField, applianceNameField, applianceVersionField };
		for (int y = 0; y < labels.length; y++) {
			ThemedLabel label = new ThemedLabel(labels[y]);
			label.setFont(DesignerFonts.labelFont);
			add(label, 0, y, 1, 1, GridBagConstraints.NONE, new Insets(5, 10, 0, 5), GridBagConstraints.WEST, 0.0, 0.0);
			add(fields[y], 1, y, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 10), GridBagConstraints.WEST, 1.0, 0.0);
		}
		addToProjectBuild.setOpaque(false);
		add(addToProjectBuild, 1, labels.length, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 0, 10), GridBagConstraints.WEST, 1.0, 0.0);
		// This empty label spans both columns with weight 1.0 in both directions, so it takes the
		// spare space and keeps the rows packed at the top.
		add(new JLabel(), 0, labels.length + 1, 2, 1, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.0, 1.0);
		configurations.addActionListener(this);
		addToProjectBuild.addActionListener(this);
		nameField.getDocument().addDocumentListener(this);
		outputField.getDocument().addDocumentListener(this);
		applianceNameField.getDocument().addDocumentListener(this);
		applianceVersionField.getDocument().addDocumentListener(this);
	}

	/** Shows the project's configurations, with the given one selected, and its settings. */
	public void setup(Installer installer, ApplianceBuildConfiguration configuration) {
		this.installer = installer;
		// Set before the combo is cleared and refilled, because removeAllItems and addItem can
		// fire action events that would otherwise look like a user choosing a configuration.
		filling = true;
		configurations.removeAllItems();
		for (Object c : installer.getApplianceBuildConfigurations()) {
			configurations.addItem(new ConfigurationItem((ApplianceBuildConfiguration) c));
			// Compared by identity: the given configuration is selected only if it is the very
			// object in the installer's list. Otherwise the combo keeps the selection it made
			// while filling.
			if (c == configuration) {
				configurations.setSelectedIndex(configurations.getItemCount() - 1);
			}
		}
		selected = configuration;
		// With a null configuration the fields keep their old text, and because selected is null
		// the listeners store nothing.
		if (configuration != null) {
			nameField.setText(configuration.getNameOfConfiguration());
			outputField.setText(configuration.getBuildOutputLocation());
			applianceNameField.setText(configuration.getApplianceSettings().getApplianceName());
			applianceVersionField.setText(configuration.getApplianceSettings().getApplianceVersion());
			addToProjectBuild.setSelected(configuration.isAddToProjectBuild());
			buildAppliance.outputLocationTextArea.setText(configuration.getBuildOutputLocation());
		}
		// Cleared last, so only changes made after setup returns count as edits.
		filling = false;
	}

	public ApplianceBuildConfiguration getCurrentlySelectedApplianceConfiguration() {
		return selected;
	}

	public void actionPerformed(ActionEvent e) {
		if (filling) {
			return;
		}
		if (e.getSource() == configurations) {
			ConfigurationItem item = (ConfigurationItem) configurations.getSelectedItem();
			// Choosing the configuration already shown does nothing. A different one is passed to
			// the owner to display.
			if (item != null && item.configuration != selected) {
				buildAppliance.setupThisApplianceBuildConfiguration(item.configuration);
			}
		} else if (selected != null) {
			selected.setAddToProjectBuild(addToProjectBuild.isSelected());
			installer.setSaveDirty(true);
		}
	}

	/**
	 * Copies all four fields into the selected configuration on every document change, whichever
	 * field changed, so the configuration always matches the form.
	 */
	private void store() {
		if (filling || selected == null) {
			return;
		}
		selected.setNameOfConfiguration(nameField.getText());
		selected.setBuildOutputLocation(outputField.getText());
		selected.getApplianceSettings().setApplianceName(applianceNameField.getText());
		selected.getApplianceSettings().setApplianceVersion(applianceVersionField.getText());
		buildAppliance.outputLocationTextArea.setText(outputField.getText());
		// The combo item's text is the configuration's name, so repainting makes a rename show at
		// once.
		configurations.repaint();
		installer.setSaveDirty(true);
	}

	public void insertUpdate(DocumentEvent e) {
		store();
	}

	public void removeUpdate(DocumentEvent e) {
		store();
	}

	public void changedUpdate(DocumentEvent e) {
		store();
	}

	/** A configuration in the list, shown by its name. */
	private static class ConfigurationItem {
		final ApplianceBuildConfiguration configuration;

		ConfigurationItem(ApplianceBuildConfiguration configuration) {
			this.configuration = configuration;
		}

		public String toString() {
			return configuration.getNameOfConfiguration();
		}
	}
}

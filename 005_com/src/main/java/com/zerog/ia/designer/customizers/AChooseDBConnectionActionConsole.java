/*
 * Builds the designer panel that edits a console database-connection action, and keeps the panel
 * and the action in step in both directions. The no-argument constructor creates the labels, text
 * fields, check box and driver-type combo, lays them out, wires the listeners and styles the
 * panel. setup must be called once the dashboard holds its action: it caches the action in
 * chooseAction and copies the action's values into the controls. Text edits return through
 * textActionPerformed as property changes, while the check box and combo listeners write straight
 * to the cached action.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;

import com.zerog.ia.installer.actions.ChooseDBConnectionActionConsole;
import com.zerog.ia.installer.actions.InstallPanelAction;
import com.zerog.util.IAResourceBundle;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import unnamed.DesignerFonts;
import unnamed.PanelStyler;
import unnamed.DesignerColors;
import unnamed.ThemedCheckBox;
import unnamed.ThemedComboBox;
import unnamed.ThemedLabel;
import unnamed.GridBagPanel;
import unnamed.ValidatedTextField;
import unnamed.SimpleTextListener;

/**
 * Acts as the text listener for all seven text fields, so textActionPerformed tells them apart by
 * the event source.
 */
public class AChooseDBConnectionActionConsole extends ActionDashboard implements SimpleTextListener {


	private ThemedLabel titleLabel;
	private ValidatedTextField titleField;
	private ThemedLabel instructionsLabel;
	private ValidatedTextField descriptionField;
	private ThemedLabel resultsLabel;
	private ThemedLabel serverHostLabel;
	private ValidatedTextField serverHostField;

	private ThemedLabel serverPortLabel;
	private ValidatedTextField serverPortField;
	private ThemedLabel dbNameLabel;
	private ValidatedTextField dbNameField;
	private ThemedLabel usernameLabel;
	private ValidatedTextField usernameField;
	private ThemedLabel passwordLabel;
	private ValidatedTextField passwordField;
	private ThemedLabel testConnectionSettingsLabel;
	private ThemedCheckBox performTestConnectionCheckBox;
	private ThemedLabel testConnectionTypeLabel;
	private ThemedComboBox dbDriverTypeCombo;
	/**
	 * Set by setup and null until then; the listeners test it with instanceof, which is false for
	 * null, before they touch it.
	 */
	private ChooseDBConnectionActionConsole chooseAction;
	private String defaultHostText;
	/**
	 * Localized first entry of the driver-type combo, meaning that no database type has been
	 * chosen.
	 */
	private final String defaultDbType;

	private Color defaultForeground;

	/**
	 * The steps run in this order because layout and listener wiring both use the components that
	 * createComponents makes.
	 */
	public AChooseDBConnectionActionConsole() {
		super(ChooseDBConnectionActionConsole.DESCRIPTION);
		this.defaultHostText = IAResourceBundle.getValue("Designer.Dashboard.DBHost.hostNameNotSpecified");
		this.defaultDbType =IAResourceBundle.getValue("Designer.Customizer.AChooseDBConnectionAction.defaultSelectDBType");
		this.defaultForeground = null;
		this.setFont(DesignerFonts.defaultFont);
		this.createComponents();
		this.layoutComponents();
		this.registerListeners();
		// This runs after the layout has been added to the panel, so it covers the finished
		// panel.
		PanelStyler.apply(this.panel);
	}

	/**
	 * Takes a caller's description and loads the same resource strings, but builds, lays out and
	 * styles no components itself.
	 */
	public AChooseDBConnectionActionConsole(final String actionDescription) {
	     super(actionDescription);
	     this.defaultHostText = IAResourceBundle.getValue("Designer.Dashboard.DBHost.hostNameNotSpecified");
	     this.defaultDbType =IAResourceBundle.getValue("Designer.Customizer.AChooseDBConnectionAction.defaultSelectDBType");
	     this.defaultForeground = null;
	}

	public void setup() {
		// The cast assumes the dashboard was given a ChooseDBConnectionActionConsole; any other
		// action type throws ClassCastException here.
		this.chooseAction = (ChooseDBConnectionActionConsole) this.getAction();
		final String chooseActionTitle = this.chooseAction.getTitle();
		// A null or empty title shows NONE_YET in blue as a placeholder; the first edit restores
		// the normal color in textActionPerformed.
		if (chooseActionTitle != null && !"".equals(chooseActionTitle)) {
			this.titleField.setText(chooseActionTitle);
			this.titleField.setForeground(DesignerColors.getTextColor());
		} else {
			this.titleField.setText(InstallPanelAction.NONE_YET);
			this.titleField.setForeground(Color.blue);
		}
		final String chooseActionDescription = this.chooseAction.getDescription();
		if (chooseActionDescription != null && !"".equals(chooseActionDescription)) {
			this.descriptionField.setText(chooseActionDescription);
			this.descriptionField.setForeground(DesignerColors.getTextColor());
		} else {
			this.descriptionField.setText(InstallPanelAction.NONE_YET);
			this.descriptionField.setForeground(Color.blue);
		}
		// Connection values are copied as they stand, with no placeholder shown for empty ones.
		final String dn = this.chooseAction.getDbName();
		this.dbNameField.setText(dn);
		final String sh = this.chooseAction.getServerHost();
		this.serverHostField.setText(sh);
		final String sp = this.chooseAction.getServerPort();
		this.serverPortField.setText(sp);
		final String un = this.chooseAction.getUsername();
		this.usernameField.setText(un);
		final String pw = this.chooseAction.getPassword();
		this.passwordField.setText(pw);
		// The check box listener flips the action's flag rather than reading the box, so this line
		// must make box and flag equal; otherwise every click would leave them opposite.
		this.performTestConnectionCheckBox.setSelected(this.chooseAction.isPerformTestConnectionOnClickingNext());
		// A null driver type selects index 0, the default entry. Selecting it fires the combo
		// listener, which stores the entry as the type; an action with no type keeps none.
		if (this.chooseAction.getDbDriverType() != null) {
			this.dbDriverTypeCombo.selectItem(this.chooseAction.getDbDriverType());
		} else {
			this.dbDriverTypeCombo.setSelectedIndex(0);
			this.chooseAction.setDbDriverType(null);
		}
	}

	private void createComponents() {
		this.titleLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.title"));
		this.titleField = new ValidatedTextField();
		this.instructionsLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.instructions"));
		this.descriptionField = new ValidatedTextField();
		this.resultsLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.AChooseDBConnectionAction.results"));
		this.resultsLabel.setFont(DesignerFonts.titleFont);
		this.dbNameLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.AChooseDBConnectionAction.datebaseName"));
		this.dbNameField = new ValidatedTextField();
		this.serverHostLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.AChooseDBConnectionAction.serverHost"));
		this.serverHostField = new ValidatedTextField();

		this.serverPortLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.AChooseDBConnectionAction.serverPort"));
		this.serverPortField = new ValidatedTextField();
		this.usernameLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.AChooseDBConnectionAction.username"));
		this.usernameField = new ValidatedTextField();
		this.passwordLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.AChooseDBConnectionAction.password"));
		this.passwordField = new ValidatedTextField();
		this.testConnectionSettingsLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.AChooseDBConnectionAction.testConnectionSettings"));
		this.testConnectionSettingsLabel.setFont(DesignerFonts.titleFont);
		this.testConnectionTypeLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.AChooseDBConnectionAction.testConnectionType"));
		this.dbDriverTypeCombo = new ThemedComboBox();
        
		this.defaultForeground = this.dbDriverTypeCombo.getForeground();
		// getDbTypes builds a new array on each call, so sorting it in place changes no shared
		// list. With the five names sorted, the combo reads: default entry, DB2, MS SQL Server,
		// MySQL, Oracle, PostgreSQL.
		final String[] sorted = this.getDbTypes();
		// Only the database names are sorted, so the localized default entry stays at index 0.
		Arrays.sort(sorted, 1, sorted.length);
		for (int s = 0; s < sorted.length; ++s) {
			this.dbDriverTypeCombo.addItem(sorted[s]);
		}
		// MySQL is preselected for a fresh panel; chooseAction is still null here, so the combo
		// listener stores nothing on any action.
		this.dbDriverTypeCombo.selectItem("MySQL");
		// Not editable, so the user can only pick one of the six listed entries and cannot type
		// another type name.
		this.dbDriverTypeCombo.setEditable(false);
		this.dbDriverTypeCombo.setEnabled(true);
		this.performTestConnectionCheckBox = new ThemedCheckBox(IAResourceBundle.getValue("Designer.Customizer.AChooseDBConnectionActionConsole.performTestConnection"));

	}

	private void layoutComponents() {
		int row = 0;
		// All controls sit on one nested GridBagPanel, which is added once to the dashboard's
		// panel at the end.
		final GridBagPanel layout = new GridBagPanel();
		layout.add(this.titleLabel, 0, 1, 1, 1, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);
		layout.add(this.titleField, 1, 1, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), GridBagConstraints.WEST, 1.0, 0.0);
		layout.add(this.instructionsLabel, 0, 2, 1, 1, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);
		layout.add(this.descriptionField, 1, 2, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), GridBagConstraints.WEST, 1.0, 0.0);
		layout.add(this.resultsLabel, 0, 3, 1, 1, GridBagConstraints.NONE, new Insets(5, 0, 0, 5), GridBagConstraints.WEST, 0.0, 0.0);
		layout.add(this.dbNameLabel, 0, 5, 1, 1, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);
		layout.add(this.dbNameField, 1, 5, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), GridBagConstraints.WEST, 1.0, 0.0);
		layout.add(this.serverHostLabel, 0, 6, 1, 1, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);
		// Host and port share a grid row, as do username and password, with each label and field
		// pair side by side.
		layout.add(this.serverHostField, 1, 6, 4, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), GridBagConstraints.WEST, 1.0, 0.0);
		
		layout.add(this.serverPortLabel, 6, 6, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);
		layout.add(this.serverPortField, 7, 6, 4, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), GridBagConstraints.WEST, 1.0, 0.0);
		layout.add(this.usernameLabel, 0, 7, 1, 1, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);
		layout.add(this.usernameField, 1, 7, 4, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), GridBagConstraints.WEST, 1.0, 0.0);
		
		layout.add(this.passwordLabel, 6, 7, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);
		layout.add(this.passwordField, 7, 7, 4, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), GridBagConstraints.WEST, 1.0, 0.0);
		layout.add(this.testConnectionSettingsLabel, 0, 8, 1, 1, GridBagConstraints.NONE, new Insets(2, 0, 5, 0), GridBagConstraints.WEST, 0.0, 0.0);
		layout.add(this.performTestConnectionCheckBox, 0, 9, 4, 1, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), GridBagConstraints.WEST, 1.0, 0.0);
		// The type label and combo use grid row 0, so they appear above the title even though they
		// are added last.
		layout.add(this.testConnectionTypeLabel, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);
		
		layout.add(this.dbDriverTypeCombo, 1, 0, 4, 1, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), GridBagConstraints.WEST, 1.0, 0.0);
		final ThemedLabel final_Label = new ThemedLabel("");
		// This empty label carries weights of 1.0 on both axes, so it takes the leftover space and
		// keeps the rows above packed at the top.
		layout.add(final_Label, 0, 11, 0, 0, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.0, 1.0);
		this.panel.add(layout, 0, row, 0, 0, GridBagConstraints.BOTH, new Insets(10, 10, 0, 10), GridBagConstraints.WEST, 1.0, 1.0);
	}

	private void registerListeners() {
		// Each field registers this object once, which lets textActionPerformed match the source
		// by identity.
		this.titleField.addTextListener(this);
		this.descriptionField.addTextListener(this);
		this.dbNameField.addTextListener(this);
		this.serverHostField.addTextListener(this);
		this.serverPortField.addTextListener(this);
		this.usernameField.addTextListener(this);
		this.passwordField.addTextListener(this);
		// Flips the stored flag instead of reading isSelected, relying on setup having made the
		// box and the action agree.
		this.performTestConnectionCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				// The instanceof test is false while chooseAction is null, so clicks before setup
				// change nothing.
				if (AChooseDBConnectionActionConsole.getAction(AChooseDBConnectionActionConsole.this) instanceof ChooseDBConnectionActionConsole) {
					final ChooseDBConnectionActionConsole eAction = AChooseDBConnectionActionConsole.getAction(AChooseDBConnectionActionConsole.this);
					eAction.setPerformTestConnectionOnClickingNext(!eAction.isPerformTestConnectionOnClickingNext());
				}
			}
		});
		this.dbDriverTypeCombo.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				if (AChooseDBConnectionActionConsole.getAction(AChooseDBConnectionActionConsole.this) instanceof ChooseDBConnectionActionConsole) {
					final ChooseDBConnectionActionConsole eAction = AChooseDBConnectionActionConsole.getAction(AChooseDBConnectionActionConsole.this);
					// Stores the selected text as the driver type, including the localized default
					// entry at index 0.
					eAction.setDbDriverType((String) AChooseDBConnectionActionConsole.getDbTypeCombo(AChooseDBConnectionActionConsole.this).getSelectedItem());
					// Oracle takes a SID, so the label switches to the SID text. In both branches
					// the field is refilled from the action's stored name, replacing whatever text
					// the field held.
					if (AChooseDBConnectionActionConsole.getDbTypeCombo(AChooseDBConnectionActionConsole.this).getSelectedItem() != null && AChooseDBConnectionActionConsole.getDbTypeCombo(AChooseDBConnectionActionConsole.this).getSelectedItem().equals("Oracle")) {
						AChooseDBConnectionActionConsole.getDbNameLabel(AChooseDBConnectionActionConsole.this).setText(IAResourceBundle.getValue("Designer.Customizer.AChooseDBConnectionAction.sidName"));
						AChooseDBConnectionActionConsole.getDbNameField(AChooseDBConnectionActionConsole.this).setText(eAction.getDbName());
					} else {
						AChooseDBConnectionActionConsole.getDbNameLabel(AChooseDBConnectionActionConsole.this).setText(IAResourceBundle.getValue("Designer.Customizer.AChooseDBConnectionAction.datebaseName"));
						AChooseDBConnectionActionConsole.getDbNameField(AChooseDBConnectionActionConsole.this).setText(eAction.getDbName());
					}
					// the first entry is shown in the placeholder color
					if (AChooseDBConnectionActionConsole.getDbTypeCombo(AChooseDBConnectionActionConsole.this).getSelectedItem() != null && AChooseDBConnectionActionConsole.getDbTypeCombo(AChooseDBConnectionActionConsole.this).getSelectedIndex() == 0) {
						AChooseDBConnectionActionConsole.getDbTypeCombo(AChooseDBConnectionActionConsole.this).setForeground(Color.blue);
					} else {
						// Every entry other than the first uses the theme's text color.
						AChooseDBConnectionActionConsole.getDbTypeCombo(AChooseDBConnectionActionConsole.this).setForeground(DesignerColors.getTextColor());
					}
				}
			}
		});
	}

	/**
	 * Each branch sends the field's new text as the named property with a null old value, sets the
	 * normal text color in place of any blue placeholder, and refreshes the dashboard. Events from
	 * any other source are ignored.
	 */
	public void textActionPerformed(final ZGSimpleTextEvent tae) {
		final Component component = (Component)tae.getSource();
		if (component == this.titleField) {
			firePropertyChange(this.chooseAction, "title", null, this.titleField.getText());
			this.titleField.setForeground(DesignerColors.getTextColor());
			this.refresh();
		}else if (component == this.descriptionField) {
			firePropertyChange(this.chooseAction, "description", null, this.descriptionField.getText());
			this.descriptionField.setForeground(DesignerColors.getTextColor());
			this.refresh();
		}else if (component == this.dbNameField) {
			firePropertyChange(this.chooseAction, "dbName", null, this.dbNameField.getText());
			this.dbNameField.setForeground(DesignerColors.getTextColor());
			this.refresh();
		}else if (component == this.serverHostField) {
			firePropertyChange(this.chooseAction, "serverHost", null, this.serverHostField.getText());
			this.serverHostField.setForeground(DesignerColors.getTextColor());
			this.refresh();
		}else if (component == this.serverPortField) {
			firePropertyChange(this.chooseAction, "serverPort", null, this.serverPortField.getText());
			this.serverPortField.setForeground(DesignerColors.getTextColor());
			this.refresh();
		}else if (component == this.usernameField) {
			firePropertyChange(this.chooseAction, "username", null, this.usernameField.getText());
			this.usernameField.setForeground(DesignerColors.getTextColor());
			this.refresh();
		}else if (component == this.passwordField) {
			firePropertyChange(this.chooseAction, "password", null, this.passwordField.getText());
			this.passwordField.setForeground(DesignerColors.getTextColor());
			this.refresh();
		}
	}

	public void propertyChange(java.beans.PropertyChangeEvent e) {
	}

	/**
	 * The default entry must stay first, because createComponents sorts only from index 1 and the
	 * combo listener treats index 0 as the placeholder.
	 */
	private String[] getDbTypes() {
		return new String[] { this.defaultDbType, "MySQL", "Oracle", "MS SQL Server", "DB2", "PostgreSQL" };
	}

	/**
	 * These static accessors return private state of the given instance and are used by the
	 * anonymous listeners in registerListeners.
	 */
	public static ChooseDBConnectionActionConsole getAction(final AChooseDBConnectionActionConsole str) {
		return str.chooseAction;
	}

	/**
	 * Returns the driver-type combo, which the combo listener reads for the selected item and
	 * index and recolors.
	 */
	public static ThemedComboBox getDbTypeCombo(final AChooseDBConnectionActionConsole str) {
		return str.dbDriverTypeCombo;
	}

	/**
	 * Returns the database-name label, whose text the combo listener switches between the SID and
	 * database-name resources.
	 */
	public static ThemedLabel getDbNameLabel(final AChooseDBConnectionActionConsole str) {
		return str.dbNameLabel;
	}

	/**
	 * Returns the database-name field, which the combo listener refills from the action's stored
	 * name after each type change.
	 */
	public static ValidatedTextField getDbNameField(final AChooseDBConnectionActionConsole str) {
		return str.dbNameField;
	}

}

/*
 * Builds a designer customizer that edits a WebSphere deployment-options action through a form of
 * labeled text fields, a combo box of server connections and a preview button. The constructor
 * creates, lays out, wires and styles the widgets once; setup() then binds the form to the current
 * action and fills every field from its getters. Edits flow back one way: each text or combo event
 * passes the new value to firePropertyChange under a property name matching the getter that filled
 * it. The preview button renders the action's install panel in a preview window using
 * installer-wide labels and frame settings.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;

import com.zerog.ia.designer.util.InstallerPreview;
import com.zerog.ia.installer.AAMgr;
import com.zerog.ia.installer.actions.InstallPanelAction;
import com.zerog.ia.installer.actions.WebsphereDeploymentOptionsAction;
import com.zerog.ia.installer.hosts.JEEHost;
import com.zerog.ia.installer.installpanels.WebsphereDeploymentOptionsPanel;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import unnamed.DesignerFonts;
import unnamed.PanelStyler;
import unnamed.DesignerColors;
import java.awt.Color;
import unnamed.SimpleTextListener;
import unnamed.ThemedLabel;
import unnamed.ValidatedTextField;
import unnamed.ThemedComboBox;
import com.zerog.ia.designer.swingutils.JZGButton;
import unnamed.GridBagPanel;

/**
 * Form editor for one WebsphereDeploymentOptionsAction. It listens to its own text fields, the
 * combo and the preview button, and dispatches each event by comparing the event source against
 * the widget fields.
 */
public class AWebsphereDeploymentAction extends InstallPanelActionDashboard implements SimpleTextListener, ActionListener {
	// Gui widgets
	private ThemedLabel titleLabel;
	/**
	 * Shows the panel title. When the action has no title it shows the placeholder in red until
	 * the first edit.
	 */
	private ValidatedTextField titleField;
	private ThemedLabel associatedHostLabel;
	/**
	 * Lists the connection names of the installer's websphere JEEHost children, rebuilt on each
	 * setup() call.
	 */
	private ThemedComboBox associatedServerCombo;
	private JZGButton previewButton;
	private ThemedLabel resultsLabel;
	private ThemedLabel deploymentOptionChoiceLabel;
	private ValidatedTextField deploymentOptionChoiceField;
	private ThemedLabel serverHostNameLabel;
	private ValidatedTextField serverHostNameField;
	private ThemedLabel portLabel;
	private ValidatedTextField portField;
	private ThemedLabel usernameLabel;
	private ValidatedTextField usernameField;
	private ThemedLabel passwordLabel;
	private ValidatedTextField passwordField;
	private ThemedLabel sslEnabledLabel;
	private ValidatedTextField sslEnabledField;
	private ThemedLabel storePathLabel;
	private ValidatedTextField storePathField;
	private ThemedLabel storePasswordLabel;
	private ValidatedTextField storePasswordField;

	// Other state
	private WebsphereDeploymentOptionsAction deploymentAction;

	/**
	 * The order matters: layout and listeners use the widget fields, so createComponents must run
	 * first. Styling comes last so it sees everything already added to panel.
	 */
	public AWebsphereDeploymentAction() {
		super(WebsphereDeploymentOptionsAction.DESCRIPTION);
		setFont(DesignerFonts.defaultFont);
		createComponents();
		layoutComponents();
		addListeners();
		PanelStyler.apply(panel);
	}

	@Override
	public void setup() {
		super.setup();
		// Every handler uses this cached cast, so setup() must run before edits are meaningful.
		deploymentAction = (WebsphereDeploymentOptionsAction) getAction();

		// Populate panel title field
		String title = deploymentAction.getTitle();
		// Null and empty titles are treated alike. Both show InstallPanelAction.NONE_YET in red,
		// and textActionPerformed restores the normal color once the field is edited.
		if (title == null || "".equals(title)) {
			titleField.setText(InstallPanelAction.NONE_YET);
			titleField.setForeground(Color.red);
		} else {
			titleField.setText(title);
			titleField.setForeground(DesignerColors.getTextColor());
		}

		//Set up associated application server combo
		String associatedServerName = deploymentAction.getAssociatedServerName();
		Vector<String> possibleAssociations = new Vector<>();
		// Only JEEHost children whose server type exactly equals "websphere" become choices. Other
		// children and other server types are skipped.
		for (Object action : deploymentAction.getInstaller().getAllVisualChildren()) {
			if (action instanceof JEEHost && ((JEEHost) action).getServerType().equals("websphere")) {
				possibleAssociations.add(((JEEHost) action).getConnectionName());
			}
		}
		associatedServerCombo.setItems(possibleAssociations);

		// The saved association wins when it is still among the choices. Otherwise the first
		// choice is selected, and with no choices nothing is selected. For example, with choices
		// [A, B] and a saved name C, A is selected.
		if (possibleAssociations.contains(associatedServerName)) associatedServerCombo.selectItem(associatedServerName);
		else if (!possibleAssociations.isEmpty()) associatedServerCombo.selectItem(possibleAssociations.get(0));

		// Deployment Options
		String deploymentOptionChoice = deploymentAction.getDeploymentOptionChoice();
		// The remaining fields are filled straight from the action's getters, with no placeholder
		// or color handling, unlike the title.
		deploymentOptionChoiceField.setText(deploymentOptionChoice);

		// servername field
		String wasServerHost = deploymentAction.getWasHostName();
		serverHostNameField.setText(wasServerHost);
		
		// Port
		String wasPort = deploymentAction.getWasSOAPPort();
		portField.setText(wasPort);

		// username field
		String wasUsername = deploymentAction.getWasUsername();
		usernameField.setText(wasUsername);

		// password field
		String wasPassword = deploymentAction.getWasPassword();
		passwordField.setText(wasPassword);
		
		//ssl is enabled
		String enableSSL = deploymentAction.getIsSecurityEnabled();
		sslEnabledField.setText(enableSSL);
		
		//storePath
		String storePath = deploymentAction.getTruststorePath();
		storePathField.setText(storePath);
		
		//storePassword
		String storePassword = deploymentAction.getTruststorePassword();
		storePasswordField.setText(storePassword);
					
	}

	private void createComponents() {
		// panel title
		titleLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.AWebsphereDeploymentAction.Panel.Title"));
		titleField = new ValidatedTextField();

		// associated host
		associatedHostLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.AWebsphereDeploymentAction.Panel.Associated.Host"));
		associatedServerCombo = new ThemedComboBox();

		// preview button
		previewButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.preview"));
		// Hides the preview button only on a platform that is UNIX but neither MACOS nor MACOSX;
		// it stays visible everywhere else.
		if (!ZGUtil.MACOS && !ZGUtil.MACOSX && ZGUtil.UNIX) {
			previewButton.setVisible(false);
		}

		//Results label
		resultsLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.AWebsphereDeploymentAction.Panel.Results"));
		// The results label uses the title font and has no paired field, so it acts as a section
		// heading over the connection fields.
		resultsLabel.setFont(DesignerFonts.titleFont);

		//Deployment Options choice controls
		deploymentOptionChoiceLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.AWebsphereDeploymentAction.Panel.Deployment.Option.Choice"));
		deploymentOptionChoiceField = new ValidatedTextField();

		// Server Host
		serverHostNameLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.AWebsphereDeploymentAction.Panel.Server.Host.Name"));
		serverHostNameField = new ValidatedTextField();

		// Port
		portLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.AWebsphereDeploymentAction.Panel.Port"));
		portField = new ValidatedTextField();

		// Username
		usernameLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.AWebsphereDeploymentAction.Panel.Username"));
		usernameField = new ValidatedTextField();

		// Password
		passwordLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.AWebsphereDeploymentAction.Panel.Password"));
		passwordField = new ValidatedTextField();

		// SSL Enabled
		sslEnabledLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.AWebsphereDeploymentAction.Panel.sslEnabled"));
		sslEnabledField = new ValidatedTextField();

		// TruststorePath
		storePathLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.AWebsphereDeploymentAction.Panel.storePath"));
		storePathField = new ValidatedTextField();

		// TruststorePassword
		storePasswordLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.AWebsphereDeploymentAction.Panel.storePassword"));
		storePasswordField = new ValidatedTextField();

	}

	/**
	 * Lays out a grid in which column 0 holds labels, columns 1–4 hold first fields, column 5
	 * holds second labels and columns 6–9 hold second fields. Rows run from 0 (title) to 8 (glue).
	 */
	private void layoutComponents() {
		int rowCount = 0;
		// This local GridBagPanel shadows the inherited panel field. The finished grid is added to
		// this.panel at the end.
		GridBagPanel panel = new GridBagPanel();

		// panel title
		panel.add(titleLabel, 0, rowCount, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);
		// Labels get weightx 0.0 and fields 1.0, so extra width goes to the fields. REMAINDER lets
		// single-field rows span every column used by the paired rows.
		panel.add(titleField, 1, rowCount, GridBagConstraints.REMAINDER, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), GridBagConstraints.WEST, 1.0, 0.0);
		rowCount++;

		// associated host
		panel.add(associatedHostLabel, 0, rowCount, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);
		// The combo spans columns 1–4, so the preview button at column 5 lines up with the second
		// labels of the paired rows below.
		panel.add(associatedServerCombo, 1, rowCount, 4, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), GridBagConstraints.WEST, 1.0, 0.0);
		panel.add(previewButton, 5, rowCount, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);
		rowCount++;

		// results
		panel.add(resultsLabel, 0, rowCount, 1, 1, GridBagConstraints.NONE, new Insets(8, 5, 0, 5), GridBagConstraints.WEST, 0.0, 0.0);
		rowCount++;

		// Deployment option choice
		panel.add(deploymentOptionChoiceLabel, 0, rowCount, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);
		panel.add(deploymentOptionChoiceField, 1, rowCount, GridBagConstraints.REMAINDER, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), GridBagConstraints.WEST, 1.0, 0.0);
		rowCount++;

		// server host
		panel.add(serverHostNameLabel, 0, rowCount, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);
		panel.add(serverHostNameField, 1, rowCount, GridBagConstraints.REMAINDER, 1, GridBagConstraints.HORIZONTAL, new Insets(3, 5, 0, 5), GridBagConstraints.WEST, 1.0, 0.0);
		rowCount++;
		
		// port and ssl enabled
		panel.add(portLabel, 0, rowCount, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);
		// The port takes columns 1–4 and SSL takes columns 5–9, following the two-field pattern
		// that the username and truststore rows also use.
		panel.add(portField, 1, rowCount, 4, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), GridBagConstraints.WEST, 1.0, 0.0);
		
		panel.add(sslEnabledLabel, 5, rowCount, 1, 1, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);
		panel.add(sslEnabledField, 6, rowCount, 4, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), GridBagConstraints.WEST, 1.0, 0.0);
		rowCount++;


		// username and password
		panel.add(usernameLabel, 0, rowCount, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);
		panel.add(usernameField, 1, rowCount, 4, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), GridBagConstraints.WEST, 1.0, 0.0);
		panel.add(passwordLabel, 5, rowCount, 1, 1, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);
		panel.add(passwordField, 6, rowCount, 4, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), GridBagConstraints.WEST, 1.0, 0.0);
		rowCount++;

		
		// TruststorePath and TruststorePassword
		panel.add(storePathLabel, 0, rowCount, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);
		panel.add(storePathField, 1, rowCount, 4, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), GridBagConstraints.WEST, 1.0, 0.0);
		panel.add(storePasswordLabel, 5, rowCount, 1, 1, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);
		panel.add(storePasswordField, 6, rowCount, 4, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), GridBagConstraints.WEST, 1.0, 0.0);
		rowCount++;

		// glue
		ThemedLabel glue = new ThemedLabel(" ");
		// The glue fills the remaining rows and columns with weight 1.0 both ways, absorbing spare
		// space so the fields stay packed at the top-left.
		panel.add(glue, 0, rowCount, GridBagConstraints.REMAINDER, GridBagConstraints.REMAINDER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.NORTHWEST, 1.0, 1.0);

		// add to the content panel
		this.panel.add(panel, 0, 0, GridBagConstraints.REMAINDER, GridBagConstraints.REMAINDER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.NORTHWEST, 1.0, 1.0);
	}

	/**
	 * The text fields report through textActionPerformed, and the combo and button through
	 * actionPerformed.
	 */
	private void addListeners() {
		titleField.addTextListener(this);
		deploymentOptionChoiceField.addTextListener(this);
		serverHostNameField.addTextListener(this);
		portField.addTextListener(this);
		usernameField.addTextListener(this);
		passwordField.addTextListener(this);
		associatedServerCombo.addActionListener(this);
		sslEnabledField.addTextListener(this);
		storePathField.addTextListener(this);
		storePasswordField.addTextListener(this);
		previewButton.addActionListener(this);
	}

	/**
	 * Matches the source by identity, and a source that matches no field is ignored. Each branch
	 * passes the field text under the property name of the getter used in setup(); for example,
	 * portField maps to "wasSOAPPort" and getWasSOAPPort. The old value is always passed as null,
	 * then the field color is reset and refresh() is called.
	 */
	public void textActionPerformed(ZGSimpleTextEvent event) {
		Component field = (Component) event.getSource();

		if (field == titleField) {
			// Resetting to the normal color here removes the red shown by setup() for a missing
			// title.
			firePropertyChange(deploymentAction, "title", null, titleField.getText());
			titleField.setForeground(DesignerColors.getTextColor());
			refresh();
		} else if (field == deploymentOptionChoiceField) {
			firePropertyChange(deploymentAction, "deploymentOptionChoice", null, deploymentOptionChoiceField.getText());
			deploymentOptionChoiceField.setForeground(DesignerColors.getTextColor());
			refresh();
		} else if (field == serverHostNameField) {
			firePropertyChange(deploymentAction, "wasHostName", null, serverHostNameField.getText());
			serverHostNameField.setForeground(DesignerColors.getTextColor());
			refresh();
		} else if (field == portField) {
			firePropertyChange(deploymentAction, "wasSOAPPort", null, portField.getText());
			portField.setForeground(DesignerColors.getTextColor());
			refresh();
		} else if (field == usernameField) {
			firePropertyChange(deploymentAction, "wasUsername", null, usernameField.getText());
			usernameField.setForeground(DesignerColors.getTextColor());
			refresh();
		} else if (field == passwordField) {
			firePropertyChange(deploymentAction, "wasPassword", null, passwordField.getText());
			passwordField.setForeground(DesignerColors.getTextColor());
			refresh();
		} else if (field == sslEnabledField) {
			firePropertyChange(deploymentAction, "isSecurityEnabled", null, sslEnabledField.getText());
			sslEnabledField.setForeground(DesignerColors.getTextColor());
			refresh();
		} else if (field == storePathField) {
			firePropertyChange(deploymentAction, "truststorePath", null, storePathField.getText());
			storePathField.setForeground(DesignerColors.getTextColor());
			refresh();
		} else if (field == storePasswordField) {
			firePropertyChange(deploymentAction, "truststorePassword", null, storePasswordField.getText());
			storePasswordField.setForeground(DesignerColors.getTextColor());
			refresh();
		} 

	}

	/** Property changes are ignored; values reach the fields only through setup(). */
	public void propertyChange(java.beans.PropertyChangeEvent e) {
	}

	/**
	 * Handles the combo selection and the preview button. Any other source is ignored.
	 */
	public void actionPerformed(ActionEvent event) {
		Object component = event.getSource();

		if (component == associatedServerCombo) {
			// The cast holds because setup() fills the combo only with String connection names.
			// With an empty combo the selection may be null, and that null is passed on as the new
			// value.
			String selectedServerConnectionName = (String) associatedServerCombo.getSelectedItem();
			firePropertyChange(deploymentAction, "associatedServerName", null, selectedServerConnectionName);
		} else if (component == previewButton) {
			// The preview can be requested before setup() has cached the action, so the action is
			// fetched here in that case.
			if (deploymentAction == null) deploymentAction = (WebsphereDeploymentOptionsAction) getAction();
			showPreviewDialog();
		}

	}

	/**
	 * Builds a fresh runtime panel from the current action on each call, so the preview reflects
	 * the latest edits. It also passes the installer's frame configuration, ordered labels, the
	 * action's label index and the installer title.
	 */
	public void showPreviewDialog() {
		WebsphereDeploymentOptionsPanel panel = new WebsphereDeploymentOptionsPanel(deploymentAction);
		String iconPath = AAMgr.getInstallPanelImagePath(deploymentAction);
		InstallerPreview.showPreview(this, IAResourceBundle.getValue("Designer.Customizer.AWebsphereDeploymentAction.Panel.preview"), getInstaller().getInstallFrameConfigurator(), panel.getPanel(), iconPath, getInstaller().getOrderedInstallLabels(), deploymentAction.getLabelIndex(), getInstaller().getInstallerInfoData().getInstallerTitle());
	}
}

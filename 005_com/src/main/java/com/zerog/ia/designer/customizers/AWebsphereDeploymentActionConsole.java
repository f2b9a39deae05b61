/*
 * A designer customizer panel that edits a WebSphere deployment console action. The constructor
 * builds and places the labelled text fields and a server combo box once, and setup() later copies
 * the action's current values into them. Each edit is sent back as a named property change that
 * carries the new text. The combo box lists connection names of the installer's visual children
 * that are JEEHost instances with server type "websphere". setup() must run before any edit event,
 * because the handlers pass the action field, which only setup() assigns.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;

import com.zerog.ia.installer.actions.InstallPanelAction;
import com.zerog.ia.installer.actions.WebsphereDeploymentOptionsActionConsole;
import com.zerog.ia.installer.hosts.JEEHost;
import com.zerog.ia.installer.util.MnemonicString;
import com.zerog.util.IAResourceBundle;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import unnamed.PanelStyler;
import unnamed.DesignerColors;
import unnamed.ThemedComboBox;
import unnamed.DesignerFonts;
import unnamed.ThemedLabel;
import unnamed.ValidatedTextField;
import unnamed.SimpleTextListener;

/**
 * Implements ActionListener for the combo box and SimpleTextListener for the text fields. One
 * instance therefore receives the edit events of all its own controls and tells them apart by
 * source.
 */
public class AWebsphereDeploymentActionConsole extends ActionDashboard implements ActionListener, SimpleTextListener
{
	private ThemedLabel titleLabel;
	private ValidatedTextField titleField;
	private ThemedLabel associatedHostLabel;
	private ThemedComboBox associatedServerCombo;
    
    /**
     * A heading label with no field of its own, shown in the title font above the result rows.
     */
    private ThemedLabel resultsLabel;
    private ThemedLabel deploymentOptionLabel;
    /**
     * Each ValidatedTextField edits one string property of the action as free text. Values such as
     * the port and the SSL flag are stored and sent as text, not parsed.
     */
    private ValidatedTextField deploymentOptionField;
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
    private ThemedLabel truststorePathLabel;
    private ValidatedTextField truststorePathField;
    private ThemedLabel truststorePasswordLabel;
    private ValidatedTextField truststorePasswordField;

    /**
     * The action being edited. It is null until setup() casts getAction() to this type, so events
     * fired before setup() pass null as the target to firePropertyChange.
     */
    private WebsphereDeploymentOptionsActionConsole action;

    public AWebsphereDeploymentActionConsole() { 
		// The order of these steps matters. Components must exist before layoutComponents places
		// them and before addListeners registers on them, and PanelStyler runs only after every
		// child has been added.
		super(WebsphereDeploymentOptionsActionConsole.DESCRIPTION);
		setFont(DesignerFonts.defaultFont);
		initComponents();
		layoutComponents();
		addListeners();
		PanelStyler.apply(panel);
    }

    @Override
    public void setup() {
		// If the customized action is not a WebsphereDeploymentOptionsActionConsole, this cast
		// throws ClassCastException.
		action = (WebsphereDeploymentOptionsActionConsole) getAction();

		// Title
		String title = action.getTitle();
		// A null or empty title shows the NONE_YET placeholder in red. Typing in the field later
		// restores the normal color in textActionPerformed.
		if(title != null && !"".equals(title)) {
			titleField.setText(title);
			titleField.setForeground(DesignerColors.getTextColor());
		} else {
			titleField.setText(InstallPanelAction.NONE_YET);
			titleField.setForeground(java.awt.Color.red);
		}
        
        String associatedServerName = action.getAssociatedServerName();
        Vector possibleServers = new Vector();
    	// Walks every visual child of the installer and keeps the connection names of JEEHost
    	// children whose server type equals "websphere" exactly, with case counted.
    	Iterator childrenIterator = action.getInstaller().getAllVisualChildren().iterator();
    	while(childrenIterator.hasNext()){
    		Object nextChild = childrenIterator.next();
    		if(nextChild instanceof JEEHost){
            	if(((JEEHost)nextChild).getServerType().equals("websphere")) {
                    possibleServers.add(((JEEHost)nextChild).getConnectionName());
                }
            }
    	}
        // The combo is refilled on each setup() call, so hosts added or removed since the last
        // call appear or vanish.
        associatedServerCombo.setItems(possibleServers);
        // The stored server stays selected while it is still listed; otherwise the first listed
        // server is chosen. For example, stored "was2" with the list ["was1"] selects "was1", and
        // an empty list leaves nothing selected.
        if(possibleServers.contains(associatedServerName))
            associatedServerCombo.selectItem(associatedServerName);
        else if(!possibleServers.isEmpty()) 
            associatedServerCombo.selectItem((String)possibleServers.get(0));

        // The remaining fields are copied straight from the action. Unlike the title, they get no
        // placeholder or red color when a value is null or empty.
        String deploymentOptionChoice = action.getDeploymentOptionChoice();
        deploymentOptionField.setText(deploymentOptionChoice);
        String wasHostName = action.getWasHostName();
        serverHostNameField.setText(wasHostName);
        String wasSOAPPort = action.getWasSOAPPort();
        portField.setText(wasSOAPPort);
        String wasUsername = action.getWasUsername();
        usernameField.setText(wasUsername);
        String wasPassword = action.getWasPassword();
        passwordField.setText(wasPassword);
        String isSecurityEnabled = action.getIsSecurityEnabled();
        sslEnabledField.setText(isSecurityEnabled);
        String truststorePath = action.getTruststorePath();
        truststorePathField.setText(truststorePath);
        String truststorePassword = action.getTruststorePassword();
        truststorePasswordField.setText(truststorePassword);
    }

    /**
     * Creates each label from a resource-bundle key and a fresh empty field. Nothing is placed or
     * listened to here.
     */
    private void initComponents() {
		titleLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.AWebsphereDeploymentAction.Panel.Title"));
		titleField = new ValidatedTextField();

        associatedHostLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.AWebsphereDeploymentAction.Panel.Associated.Host"));
        associatedServerCombo = new ThemedComboBox();

        resultsLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.AWebsphereDeploymentAction.Panel.Results"));
        // The title font sets this label apart as a section heading rather than a field caption.
        resultsLabel.setFont(DesignerFonts.titleFont);

        deploymentOptionLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.AWebsphereDeploymentAction.Panel.Deployment.Option.Choice"));
		deploymentOptionField = new ValidatedTextField();

        serverHostNameLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.AWebsphereDeploymentAction.Panel.Server.Host.Name"));
		serverHostNameField = new ValidatedTextField();
        
        portLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.AWebsphereDeploymentAction.Panel.Port"));
		portField = new ValidatedTextField();

        usernameLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.AWebsphereDeploymentAction.Panel.Username"));
		usernameField = new ValidatedTextField();
        
		passwordLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.AWebsphereDeploymentAction.Panel.Password"));
		passwordField = new ValidatedTextField();
        
        // Only the SSL label goes through MnemonicString, and its key lies outside the
        // Designer.Customizer key namespace; toString() supplies the text shown.
        MnemonicString ms = new MnemonicString(IAResourceBundle.getValue("WebsphereDeploymentAction.panel.remote.sslEnabled"));
        sslEnabledLabel = new ThemedLabel(ms.toString());
		sslEnabledField = new ValidatedTextField();

        truststorePathLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.AWebsphereDeploymentAction.Panel.storePath"));
		truststorePathField = new ValidatedTextField();

        truststorePasswordLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.AWebsphereDeploymentAction.Panel.storePassword"));
		truststorePasswordField = new ValidatedTextField();
    }

    /**
     * Builds a grid one row at a time. Rows run title, associated server, results heading,
     * deployment option and host name, then three paired rows: port with SSL, username with
     * password, and truststore path with truststore password. In the paired rows, labels sit at
     * columns 0 and 5 and fields at columns 1 and 6, each field spanning 4 columns.
     */
    private void layoutComponents() {

        // Add title
		int row = 0;

		panel.add(
			titleLabel,
			0,
			row,
			1,
			1,
			GridBagConstraints.NONE,
			new Insets(10, 10, 0, 0),
			GridBagConstraints.WEST,
			0.0,
			0.0);
		// A REMAINDER width lets single-field rows stretch across both column groups used by the
		// paired rows below.
		panel.add(
			titleField,
			1,
			row,
			GridBagConstraints.REMAINDER,
			1,
			GridBagConstraints.HORIZONTAL,
			new Insets(10, 5, 0, 10),
			GridBagConstraints.WEST,
			1.0,
			0.0);

		row++;

        panel.add(
            associatedHostLabel,
            0,
            row,
            1,
            1,
            GridBagConstraints.NONE,
            new Insets(5, 10, 0, 0),
            GridBagConstraints.WEST,
            0.0,
            0.0);
        // This is a fixed span of 4 columns rather than REMAINDER, so the combo covers only
        // columns 1 to 4 and leaves the right-hand column group empty.
        panel.add(
            associatedServerCombo,
            1,
            row,
            4,
            1,
            GridBagConstraints.HORIZONTAL,
            new Insets(10, 5, 0, 10),
            GridBagConstraints.WEST,
            1.0,
            0.0);

        row++;

        panel.add(
            resultsLabel,
            0,
            row,
            1,
            1,
            GridBagConstraints.NONE,
            new Insets(5, 10, 0, 0),
            GridBagConstraints.WEST,
            0.0,
            0.0);

        row++;

        panel.add(
            deploymentOptionLabel,
            0,
            row,
            1,
            1,
            GridBagConstraints.NONE,
            new Insets(5, 10, 0, 0),
            GridBagConstraints.WEST,
            0.0,
            0.0);
        panel.add(
            deploymentOptionField,
            1,
            row,
            GridBagConstraints.REMAINDER,
            1,
            GridBagConstraints.HORIZONTAL,
            new Insets(5, 5, 0, 10),
            GridBagConstraints.WEST,
            1.0,
            0.0);

        row++;

        panel.add(
            serverHostNameLabel,
            0,
            row,
            1,
            1,
            GridBagConstraints.NONE,
            new Insets(5, 10, 0, 0),
            GridBagConstraints.WEST,
            0.0,
            0.0);
        panel.add(
            serverHostNameField,
            1,
            row,
            GridBagConstraints.REMAINDER,
            1,
            GridBagConstraints.HORIZONTAL,
            new Insets(5, 5, 0, 10),
            GridBagConstraints.WEST,
            1.0,
            0.0);

        row++;

        panel.add(
            portLabel,
            0,
            row,
            1,
            1,
            GridBagConstraints.NONE,
            new Insets(5, 10, 0, 0),
            GridBagConstraints.WEST,
            0.0,
            0.0);
        panel.add(
            portField,
            1,
            row,
            4,
            1,
            GridBagConstraints.HORIZONTAL,
            new Insets(5, 5, 0, 10),
            GridBagConstraints.WEST,
            1.0,
            0.0);
        // The second pair on this row starts at column 5, right after the port field's span over
        // columns 1 to 4.
        panel.add(
            sslEnabledLabel,
            5,
            row,
            1,
            1,
            GridBagConstraints.NONE,
            new Insets(3, 5, 0, 0),
            GridBagConstraints.WEST,
            0.0,
            0.0);
        panel.add(
            sslEnabledField,
            6,
            row,
            4,
            1,
            GridBagConstraints.HORIZONTAL,
            new Insets(5, 5, 0, 10),
            GridBagConstraints.WEST,
            1.0,
            0.0);

            // Each row++ moves the next pair to a new grid row. Skipping one would place two pairs
            // in the same cells.
            row++;

        panel.add(
            usernameLabel,
            0,
            row,
            1,
            1,
            GridBagConstraints.NONE,
            new Insets(5, 10, 0, 0),
            GridBagConstraints.WEST,
            0.0,
            0.0);
        panel.add(
            usernameField,
            1,
            row,
            4,
            1,
            GridBagConstraints.HORIZONTAL,
            new Insets(5, 5, 0, 10),
            GridBagConstraints.WEST,
            1.0,
            0.0);
        panel.add(
            passwordLabel,
            5,
            row,
            1,
            1,
            GridBagConstraints.NONE,
            new Insets(3, 5, 0, 0),
            GridBagConstraints.WEST,
            0.0,
            0.0);
        panel.add(
            passwordField,
            6,
            row,
            4,
            1,
            GridBagConstraints.HORIZONTAL,
            new Insets(5, 5, 0, 10),
            GridBagConstraints.WEST,
            1.0,
            0.0);

        row++;

        panel.add(
            truststorePathLabel,
            0,
            row,
            1,
            1,
            GridBagConstraints.NONE,
            new Insets(5, 10, 0, 0),
            GridBagConstraints.WEST,
            0.0,
            0.0);
        panel.add(
            truststorePathField,
            1,
            row,
            4,
            1,
            GridBagConstraints.HORIZONTAL,
            new Insets(5, 5, 0, 10),
            GridBagConstraints.WEST,
            1.0,
            0.0);
        panel.add(
            truststorePasswordLabel,
            5,
            row,
            1,
            1,
            GridBagConstraints.NONE,
            new Insets(3, 5, 0, 0),
            GridBagConstraints.WEST,
            0.0,
            0.0);
        panel.add(
            truststorePasswordField,
            6,
            row,
            4,
            1,
            GridBagConstraints.HORIZONTAL,
            new Insets(5, 5, 0, 10),
            GridBagConstraints.WEST,
            1.0,
            0.0);

		row++;

		// A blank filler label takes all leftover space with weight 1.0 in both directions, so the
		// rows above stay packed at the top-left instead of being spread or centered.
		panel.add(
			new ThemedLabel(" "),
			0,
			row,
			GridBagConstraints.REMAINDER,
			GridBagConstraints.REMAINDER,
			GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 0),
			GridBagConstraints.NORTHWEST,
			1.0,
			1.0);
	}

    /**
     * Every editor reports to this instance. Text fields go to textActionPerformed and the combo
     * goes to actionPerformed.
     */
    private void addListeners() {
		titleField.addTextListener(this);
		deploymentOptionField.addTextListener(this);
		serverHostNameField.addTextListener(this);
		portField.addTextListener(this);
		usernameField.addTextListener(this);
		passwordField.addTextListener(this);
		associatedServerCombo.addActionListener(this);
		sslEnabledField.addTextListener(this);
		truststorePathField.addTextListener(this);
		truststorePasswordField.addTextListener(this);
    }

    /**
     * Each branch sends the field's full current text under the action's property name, for
     * example portField as "wasSOAPPort", with null as the old value. It then resets the text
     * color, which clears the red placeholder color setup() may set on the title, and calls
     * refresh(). Events from any other source are ignored.
     */
    public void textActionPerformed(ZGSimpleTextEvent event) {
		Component source = (Component) event.getSource();

		if (source == titleField) {
			firePropertyChange(action, "title", null, titleField.getText());
			titleField.setForeground(DesignerColors.getTextColor());
			refresh();
		} 
        else if (source == deploymentOptionField) {
			firePropertyChange(action, "deploymentOptionChoice", null, deploymentOptionField.getText());
			deploymentOptionField.setForeground(DesignerColors.getTextColor());
			refresh();
		} 
        else if (source == serverHostNameField) {
            firePropertyChange(action, "wasHostName", null, serverHostNameField.getText());
            serverHostNameField.setForeground(DesignerColors.getTextColor());
			refresh();
	    }
        else if (source == portField) {
            firePropertyChange(action, "wasSOAPPort", null, portField.getText());
            portField.setForeground(DesignerColors.getTextColor());
			refresh();
	    }
        else if (source == usernameField) {
            firePropertyChange(action, "wasUsername", null, usernameField.getText());
            usernameField.setForeground(DesignerColors.getTextColor());
			refresh();
        }
	    else if (source == passwordField) {
            firePropertyChange(action, "wasPassword", null, passwordField.getText());
            passwordField.setForeground(DesignerColors.getTextColor());
			refresh();
	    }
        else if (source == sslEnabledField) {
            firePropertyChange(action, "isSecurityEnabled", null, sslEnabledField.getText());
            sslEnabledField.setForeground(DesignerColors.getTextColor());
			refresh();
	    }
        else if (source == truststorePathField) {
            firePropertyChange(action, "truststorePath", null, truststorePathField.getText());
            truststorePathField.setForeground(DesignerColors.getTextColor());
			refresh();
	    }
        else if (source == truststorePasswordField) {
            firePropertyChange(action, "truststorePassword", null, truststorePasswordField.getText());
            truststorePasswordField.setForeground(DesignerColors.getTextColor());
			refresh();
	    }
    }

    /** Property changes are ignored; values reach the fields only through setup(). */
    public void propertyChange(java.beans.PropertyChangeEvent e) {
    }

    /**
     * Only the combo box is handled here. The selected item is sent as "associatedServerName", and
     * it is null when nothing is selected. Unlike the text edits, no refresh() follows.
     */
    public void actionPerformed(ActionEvent event) {
    	if(event.getSource() == associatedServerCombo){
			String associatedServerName= (String)associatedServerCombo.getSelectedItem();
			firePropertyChange(action, "associatedServerName", null, associatedServerName);
		}
    }
}

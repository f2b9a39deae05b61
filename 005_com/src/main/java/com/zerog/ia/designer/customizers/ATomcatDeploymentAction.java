/*
 * Builds the designer panel that edits a Tomcat deployment options action. The constructor creates
 * the labels, text fields, server combo and preview button, places them on a grid, registers this
 * object as their listener and applies the panel style. Each time `setup` runs, it copies the
 * action's current values into the fields and fills the combo with the names of the installer's
 * Tomcat hosts. Each edit is sent back to the action through `firePropertyChange` under a property
 * name. The preview button builds the runtime panel for the same action and shows it in a preview
 * window.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.util.InstallerPreview;
import com.zerog.ia.installer.AAMgr;
import com.zerog.ia.installer.actions.InstallPanelAction;
import com.zerog.ia.installer.actions.TomcatDeploymentOptionsAction;
import com.zerog.ia.installer.hosts.JEEHost;
import com.zerog.ia.installer.installpanels.TomcatDeploymentOptionsPanel;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import com.zerog.ia.designer.swingutils.JZGButton;
import unnamed.ThemedComboBox;
import unnamed.DesignerColors;
import unnamed.DesignerFonts;
import unnamed.GridBagPanel;
import unnamed.PanelStyler;
import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;
import unnamed.ValidatedTextField;
import unnamed.ThemedLabel;
import unnamed.SimpleTextListener;

public class ATomcatDeploymentAction extends InstallPanelActionDashboard implements SimpleTextListener, ActionListener {
    private ThemedLabel titleLabel;
    private ValidatedTextField titleField;
    private ThemedLabel instructionsLabel;
    private ValidatedTextField promptField;
    private ThemedLabel associatedHostLabel;
    private ThemedComboBox associatedServerCombo;
    private ThemedLabel resultsLabel;
    private ThemedLabel deploymentOptionLabel;
    private ValidatedTextField deploymentOptionField;
    private ThemedLabel serverPathLabel;
    private ValidatedTextField serverPathField;
    private ThemedLabel hostNameLabel;
    private ValidatedTextField hostNameField;
    private ThemedLabel portLabel;
    private ValidatedTextField portField;
    private ThemedLabel usernameLabel;
    private ValidatedTextField usernameField;
    private ThemedLabel passwordLabel;
    private ValidatedTextField passwordField;
    private ThemedLabel sslLabel;
    private ValidatedTextField sslField;
    private JZGButton previewButton;
    /**
     * The action being edited, cast from `getAction()`. It stays null until `setup` runs, which is
     * why the preview branch of `actionPerformed` loads it itself before use.
     */
    private TomcatDeploymentOptionsAction optionsAction;

    /**
     * The order matters: the layout step adds the components that `createComponents` made,
     * listeners can only be attached once the components exist, and `PanelStyler` runs last so it
     * reaches every component already on the panel.
     */
    public ATomcatDeploymentAction() {
        super(TomcatDeploymentOptionsAction.DESCRIPTION);
        setFont(DesignerFonts.defaultFont);
        createComponents();
        layoutComponents();
        addListeners();
        PanelStyler.apply(this.panel);
    }

    public void setup() {
        super.setup();
        // The cast assumes the customizer is only given a `TomcatDeploymentOptionsAction`; any
        // other action type throws `ClassCastException` here.
        this.optionsAction = (TomcatDeploymentOptionsAction)this.getAction();
        String title = this.optionsAction.getTitle();
        // A null or empty title is shown as the `NONE_YET` text in red as a placeholder. The first
        // edit to the field restores the normal text color in `textActionPerformed`.
        if (title == null || "".equals(title)) {
            this.titleField.setText(InstallPanelAction.NONE_YET);
            this.titleField.setForeground(Color.red);
        } else {
            this.titleField.setText(title);
            this.titleField.setForeground(DesignerColors.getTextColor());
        }
        String prompt = this.optionsAction.getPrompt();
        if (prompt == null || "".equals(prompt)) {
            this.promptField.setText(InstallPanelAction.NONE_YET);
            this.promptField.setForeground(Color.red);
        } else {
            this.promptField.setText(prompt);
            this.promptField.setForeground(DesignerColors.getTextColor());
        }
        String associatedServerName = this.optionsAction.getAssociatedServerName();
        // Collects only `JEEHost` children whose server type equals the exact, case-sensitive
        // string "tomcat". Hosts of any other type, and non-host children, are left out of the
        // combo.
        Vector serverNames = new Vector();
        for (Object o : this.optionsAction.getInstaller().getAllVisualChildren()) {
            if (o instanceof JEEHost && ((JEEHost)o).getServerType().equals("tomcat")) {
                serverNames.add(((JEEHost)o).getServerName());
            }
        }
        this.associatedServerCombo.setItems(serverNames);
        // Keeps the stored server if it is still among the Tomcat hosts, and otherwise falls back
        // to the first one. For example, with hosts "A" and "B" and a stored name of "C", "A" is
        // selected. With no Tomcat hosts, nothing is selected.
        if (serverNames.contains(associatedServerName)) {
            this.associatedServerCombo.selectItem(associatedServerName);
        } else if (!serverNames.isEmpty()) {
            this.associatedServerCombo.selectItem((String)serverNames.get(0));
        }
        // From here on the values are copied as they are, with no placeholder or red coloring for
        // empty ones.
        String deploymentOptionChoice = this.optionsAction.getDeploymentOptionChoice();
        this.deploymentOptionField.setText(deploymentOptionChoice);

        String tomcatServerPath = this.optionsAction.getTomcatServerPath();
        this.serverPathField.setText(tomcatServerPath);

        String tomcatHostName = this.optionsAction.getTomcatHostName();
        this.hostNameField.setText(tomcatHostName);

        String tomcatPort = this.optionsAction.getTomcatPort();
        this.portField.setText(tomcatPort);

        String tomcatUsername = this.optionsAction.getTomcatUsername();
        this.usernameField.setText(tomcatUsername);

        String tomcatPassword = this.optionsAction.getTomcatPassword();
        this.passwordField.setText(tomcatPassword);

        String tomcatSSLConnectionStatus = this.optionsAction.getTomcatSSLConnectionStatus();
        this.sslField.setText(tomcatSSLConnectionStatus);
    }

    private void createComponents() {
        this.titleLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.ATomcatDeploymentAction.Panel.Title"));
        this.titleField = new ValidatedTextField();
        this.instructionsLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.ATomcatDeploymentAction.Panel.Instructions"));
        this.promptField = new ValidatedTextField();
        this.associatedHostLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.ATomcatDeploymentAction.Panel.Associated.Host"));
        this.associatedServerCombo = new ThemedComboBox();
        this.resultsLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.ATomcatDeploymentAction.Panel.Results"));
        this.resultsLabel.setFont(DesignerFonts.titleFont);
        this.deploymentOptionLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.ATomcatDeploymentAction.Panel.Deployment.Option.Choice"));
        this.deploymentOptionField = new ValidatedTextField();
        this.serverPathLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.ATomcatDeploymentAction.Panel.Server.Path"));
        this.serverPathField = new ValidatedTextField();
        this.hostNameLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.ATomcatDeploymentAction.Panel.Server.Host.Name"));
        this.hostNameField = new ValidatedTextField();
      this.portLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.ATomcatDeploymentAction.Panel.Port"));
        this.portField = new ValidatedTextField();
        this.usernameLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.ATomcatDeploymentAction.Panel.Username"));
        this.usernameField = new ValidatedTextField();
        this.passwordLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.ATomcatDeploymentAction.Panel.Password"));
        this.passwordField = new ValidatedTextField();
        this.sslLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.ATomcatDeploymentAction.Panel.sslEnabled"));
        this.sslField = new ValidatedTextField();
        this.previewButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.preview"));
        // The preview is not offered on non-Mac Unix systems
        if (!ZGUtil.MACOS && !ZGUtil.MACOSX && ZGUtil.UNIX) {
            this.previewButton.setVisible(false);
        }
    }

    private void layoutComponents() {
        // row is the grid row. Each increment starts a new row.
        int row = 0;
        GridBagPanel gridPanel = new GridBagPanel();
        // Each call passes the component, then column, row, column span, row span, fill, insets,
        // anchor, and horizontal and vertical weights. Labels keep weight 0, so the extra width
        // goes to the fields.
        gridPanel.add(this.titleLabel, 0, row, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);
        // A span of 0 equals `GridBagConstraints.REMAINDER`, so the title field stretches to the
        // end of the row.
        gridPanel.add(this.titleField, 1, row, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), GridBagConstraints.WEST, 1.0, 0.0);
        ++row;
        gridPanel.add(this.instructionsLabel, 0, row, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);
        // Paired rows share one column pattern: the first field covers columns 1 to 4, the second
        // label sits in column 5, and the second field covers columns 6 to 9. The host name/port
        // and username/password rows repeat this pattern so their columns line up.
        gridPanel.add(this.promptField, 1, row, 4, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), GridBagConstraints.WEST, 1.0, 0.0);
        gridPanel.add(this.associatedHostLabel, 5, row, 1, 1, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);
        gridPanel.add(this.associatedServerCombo, 6, row, 4, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), GridBagConstraints.WEST, 1.0, 0.0);
        ++row;
        gridPanel.add(this.resultsLabel, 0, row, 1, 1, GridBagConstraints.NONE, new Insets(8, 5, 0, 5), GridBagConstraints.WEST, 0.0, 0.0);
        ++row;
        // The left inset of 15, compared with 5 for the upper rows, indents the value rows under
        // the results heading.
        gridPanel.add(this.deploymentOptionLabel, 0, row, 1, 1, GridBagConstraints.NONE, new Insets(5, 15, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);
        gridPanel.add(this.deploymentOptionField, 1, row, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), GridBagConstraints.WEST, 1.0, 0.0);
        ++row;
        gridPanel.add(this.serverPathLabel, 0, row, 1, 1, GridBagConstraints.NONE, new Insets(5, 15, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);
        gridPanel.add(this.serverPathField, 1, row, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(3, 5, 0, 5), GridBagConstraints.WEST, 1.0, 0.0);
        ++row;
        gridPanel.add(this.hostNameLabel, 0, row, 1, 1, GridBagConstraints.NONE, new Insets(5, 15, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);
        gridPanel.add(this.hostNameField, 1, row, 4, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), GridBagConstraints.WEST, 1.0, 0.0);
        gridPanel.add(this.portLabel, 5, row, 1, 1, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);
        gridPanel.add(this.portField, 6, row, 4, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), GridBagConstraints.WEST, 1.0, 0.0);
        ++row;
        gridPanel.add(this.usernameLabel, 0, row, 1, 1, GridBagConstraints.NONE, new Insets(5, 15, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);
        gridPanel.add(this.usernameField, 1, row, 4, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), GridBagConstraints.WEST, 1.0, 0.0);
        gridPanel.add(this.passwordLabel, 5, row, 1, 1, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);
        gridPanel.add(this.passwordField, 6, row, 4, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), GridBagConstraints.WEST, 1.0, 0.0);
        ++row;
        gridPanel.add(this.sslLabel, 0, row, 1, 1, GridBagConstraints.NONE, new Insets(5, 15, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);
        gridPanel.add(this.sslField, 1, row, 4, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), GridBagConstraints.WEST, 1.0, 0.0);
        // The preview button takes column 5 of the SSL row, where the other paired rows place
        // their second label.
        gridPanel.add(this.previewButton, 5, row, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 10), GridBagConstraints.WEST, 0.0, 0.0);
        ++row;
        // A blank filler label takes the remaining rows and columns with weight 1.0 in both
        // directions. It absorbs any extra space, which keeps the real rows packed at the top
        // left.
        ThemedLabel textLabel = new ThemedLabel(" ");
        gridPanel.add(textLabel, 0, row, 0, 0, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.NORTHWEST, 1.0, 1.0);
        // `panel` comes from the superclass. The grid fills it completely and is anchored at the
        // top left.
        this.panel.add(gridPanel, 0, 0, 0, 0, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.NORTHWEST, 1.0, 1.0);
    }

    /**
     * Every text field reports to `textActionPerformed`. The combo and the preview button both go
     * to `actionPerformed`, which tells them apart by their source.
     */
    private void addListeners() {
        this.titleField.addTextListener(this);
        this.promptField.addTextListener(this);
        this.deploymentOptionField.addTextListener(this);
        this.serverPathField.addTextListener(this);
        this.hostNameField.addTextListener(this);
        this.portField.addTextListener(this);
        this.usernameField.addTextListener(this);
        this.passwordField.addTextListener(this);
        this.sslField.addTextListener(this);
        this.associatedServerCombo.addActionListener(this);
        this.previewButton.addActionListener(this);
    }

    @Override
    public void textActionPerformed(ZGSimpleTextEvent textEvent) {
        // The source is matched by identity against each field. Each branch sends the property
        // name that mirrors the action's getter, with a null old value. It then resets the
        // foreground color to undo any red placeholder set in `setup`, and finally calls
        // `refresh`. An event from any other component is ignored.
        Component component = (Component)textEvent.getSource();
        if (component == this.titleField) {
            this.firePropertyChange(this.optionsAction, "title", null, this.titleField.getText());
            this.titleField.setForeground(DesignerColors.getTextColor());
            this.refresh();
        } else if (component == this.promptField) {
            this.firePropertyChange(this.optionsAction, "prompt", null, this.promptField.getText());
            this.promptField.setForeground(DesignerColors.getTextColor());
            this.refresh();
        } else if (component == this.deploymentOptionField) {
            this.firePropertyChange(this.optionsAction, "deploymentOptionChoice", null, this.deploymentOptionField.getText());
            this.deploymentOptionField.setForeground(DesignerColors.getTextColor());
            this.refresh();
        } else if (component == this.serverPathField) {
            this.firePropertyChange(this.optionsAction, "tomcatServerPath", null, this.serverPathField.getText());
            this.serverPathField.setForeground(DesignerColors.getTextColor());
            this.refresh();
        } else if (component == this.hostNameField) {
            this.firePropertyChange(this.optionsAction, "tomcatHostName", null, this.hostNameField.getText());
            this.hostNameField.setForeground(DesignerColors.getTextColor());
            this.refresh();
        } else if (component == this.portField) {
            this.firePropertyChange(this.optionsAction, "tomcatPort", null, this.portField.getText());
            this.portField.setForeground(DesignerColors.getTextColor());
            this.refresh();
        } else if (component == this.usernameField) {
            this.firePropertyChange(this.optionsAction, "tomcatUsername", null, this.usernameField.getText());
            this.usernameField.setForeground(DesignerColors.getTextColor());
            this.refresh();
        } else if (component == this.passwordField) {
            this.firePropertyChange(this.optionsAction, "tomcatPassword", null, this.passwordField.getText());
            this.passwordField.setForeground(DesignerColors.getTextColor());
            this.refresh();
        } else if (component == this.sslField) {
            this.firePropertyChange(this.optionsAction, "tomcatSSLConnectionStatus", null, this.sslField.getText());
            this.sslField.setForeground(DesignerColors.getTextColor());
            this.refresh();
        }
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        Object source = actionEvent.getSource();
        if (source == this.associatedServerCombo) {
            // The selected item is cast to String because the combo is filled only with server
            // names in `setup`. If nothing is selected, null is sent as the associated server
            // name.
            String serverName = (String)this.associatedServerCombo.getSelectedItem();
            this.firePropertyChange(this.optionsAction, "associatedServerName", null, serverName);
        } else if (source == this.previewButton) {
            // The preview can be requested before `setup` has stored the action, so the action is
            // loaded here to give `showPreviewDialog` a non-null action.
            if (this.optionsAction == null) {
                this.optionsAction = (TomcatDeploymentOptionsAction)this.getAction();
            }
            this.showPreviewDialog();
        }
    }

    /** Property changes are ignored; values reach the fields only through setup(). */
    public void propertyChange(java.beans.PropertyChangeEvent e) {
    }

    public void showPreviewDialog() {
        // Builds the same panel class the installer shows at run time, from the current action
        // settings. It then passes this panel to the preview together with the action's panel
        // image, the installer frame configuration, the ordered install labels, this action's
        // label index and the installer title.
        TomcatDeploymentOptionsPanel tomcatDeploymentOptionsPanel = new TomcatDeploymentOptionsPanel(this.optionsAction);
        String imagePath = AAMgr.getInstallPanelImagePath(this.optionsAction);
        InstallerPreview.showPreview(this, IAResourceBundle.getValue("Designer.Customizer.ATomcatDeploymentAction.Panel.preview"), this.getInstaller().getInstallFrameConfigurator(), tomcatDeploymentOptionsPanel.getPanel(), imagePath, this.getInstaller().getOrderedInstallLabels(), this.optionsAction.getLabelIndex(), this.getInstaller().getInstallerInfoData().getInstallerTitle());
    }

}

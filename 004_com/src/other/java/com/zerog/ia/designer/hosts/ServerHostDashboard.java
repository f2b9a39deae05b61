/*
 * Builds a designer dashboard panel for editing a server host's settings and connects its widgets
 * to a ServerHostController. The constructor creates every widget, then calls initFields,
 * layoutComponents and addListeners in that order. layoutComponents picks either a tabbed layout
 * (general and optional settings) or a single-panel layout, depending on isOptionalAuthentication.
 * All layout helpers share one GridBagConstraints object as a moving cursor: nextRow advances its
 * row, and each helper sets fill, width or weights and then resets them to fixed values. User
 * edits are forwarded to the controller, which is created only in setup and which calls back
 * through the ServerHostView methods here to show or hide panels, fill in values and flag missing
 * entries.
 */
package com.zerog.ia.designer.hosts;

import com.zerog.ia.designer.customizers.ActionDashboard;
import com.zerog.ia.designer.gui.DesignerColorPalette;
import com.zerog.ia.installer.hosts.ServerHost;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import unnamed.Flexeraakb;
import unnamed.Flexeraaq5;
import unnamed.Flexeraar3;
import unnamed.Flexeraar4;
import unnamed.Flexeraarb;
import unnamed.Flexeraat2;
import unnamed.Flexeraat8;
import unnamed.Flexeraatj;
import unnamed.Flexeraatm;
import unnamed.Flexeraatq;
import unnamed.Flexeraatx;
import unnamed.Flexeraaug;
import unnamed.Flexeraaui;

public class ServerHostDashboard extends ActionDashboard implements ServerHostView
{
    /**
     * Prefix for every key that resourceString looks up; the constants below spell the same prefix
     * out literally and are resolved once, when the class is initialized.
     */
    public static final String KEY_PREFIX = "Designer.Dashboard.ServerHost";
    /**
     * Messages written into an empty field, in error colour, by showFieldError or
     * showPasswordError when the controller reports a required value as missing.
     */
    public static final String PATH_NOT_SPECIFIED = IAResourceBundle.getValue("Designer.Dashboard.ServerHost.pathNotSpecified");
    public static final String USERNAME_NOT_SPECIFIED = IAResourceBundle.getValue("Designer.Dashboard.ServerHost.usernameNotSpecified");
    public static final String PASSWORD_NOT_SPECIFIED = IAResourceBundle.getValue("Designer.Dashboard.ServerHost.passwordNotSpecified");
    public static final String NAME_NOT_SPECIFIED = IAResourceBundle.getValue("Designer.Dashboard.ServerHost.nameNotSpecified");
    public static final String CONN_NAME_NOT_SPECIFIED = IAResourceBundle.getValue("Designer.Dashboard.ServerHost.connectionNameNotSpecified");
    public static final String DEPENDENCY_NOT_ADDED = IAResourceBundle.getValue("Designer.Dashboard.ServerHost.dependencyNotAdded");
    /**
     * The single layout cursor shared by every add helper and by all panels; configureLayout
     * replaces it, so helpers called before configureLayout would fail on a null cursor.
     */
    public GridBagConstraints constraints;
    /**
     * Assigned only in setup; every listener registered in addListeners dereferences it, so setup
     * must run before the user edits any field.
     */
    public ServerHostController controller;
    /**
     * In the tabbed layout, holds generalPanel at index 0 and optionalPanel at index 1; the hide
     * and show methods add or remove index 1.
     */
    public Flexeraaug tabbedPane;
    public Flexeraatx generalPanel;
    public Flexeraatx optionalPanel;
    public Flexeraatx remotePanel;
    public Flexeraatx tomcatPanel;
    public Flexeraat2 serverTypeLabel;
    public Flexeraatq serverTypeCombo;
    public Flexeraat2 serverPathLabel;
    public Flexeraat2 serverHostLabel;
    public Flexeraaui serverPathField;
    public Flexeraatm authenticateCheck;
    public Flexeraat2 authenticateLabel;
    public Flexeraat2 usernameLabel;
    public Flexeraaui usernameField;
    public Flexeraat2 passwordLabel;
    public Flexeraat8 passwordField;
    public Flexeraat2 hostnameLabel;
    public Flexeraaui hostnameField;
    public Flexeraat2 portLabel;
    public Flexeraaui portField;
    public Flexeraatm bundleAtBuildCheck;
    public Flexeraat2 serverNameLabel;
    public Flexeraaui serverNameField;
    public Flexeraat2 tomcatOptionsLabel;
    public Flexeraatm localTomcatCheck;
    public Flexeraatm remoteTomcatCheck;
    public Flexeraatm amazonEc2TomcatCheck;
    public Flexeraatm tomcatNoDeployCheck;
    /**
     * Mask character read from the password field in initFields, before any error message can
     * clear it, so notifyPasswordSpecified can put it back.
     */
    private char echoChar;
    public Flexeraatx websphereDetailsPanel;
    public Flexeraat2 connectionNameLabel;
    public Flexeraaui connectionNameField;
    public Flexeraat2 websphereOptionsLabel;
    public Flexeraatm localRemoteWebsphereCheck;
    public Flexeraatm saveOnTargetWebsphereCheck;
    public Flexeraat2 dependencyLibLabel;
    private Flexeraaui websphereDependencyField;
    private Flexeraatj addDependencyButton;
    public Flexeraatx dependencyPanel;
    private Flexeraat2 dependencyWarningLabel;
    private Flexeraat2 dependencyRedirectLabel;
    /**
     * Read from the resource bundle in the constructor; it is used as the link target, tooltip and
     * browser URI of the dependency redirect label.
     */
    private String dependencyDownloadUrl;

    /**
     * Every widget is created before the three setup calls below, because layoutComponents and
     * addListeners reach all of them through fields.
     */
    public ServerHostDashboard(String title) {
        super(title);
        this.tabbedPane = new Flexeraaug();
        this.generalPanel = new Flexeraatx();
        this.optionalPanel = new Flexeraatx();
        this.remotePanel = new Flexeraatx();
        this.tomcatPanel = new Flexeraatx();
        this.serverTypeLabel = new Flexeraat2(this.resourceString("serverType"));
        this.serverTypeCombo = new Flexeraatq();
        this.serverPathLabel = new Flexeraat2(this.resourceString("serverPath"));
        this.serverHostLabel = new Flexeraat2(this.resourceString("serverHost"));
        this.serverPathField = new Flexeraaui();
        this.authenticateCheck = new Flexeraatm(this.resourceString("authenticateCheck"));
        this.authenticateLabel = new Flexeraat2(this.resourceString("authenticateLabel"));
        this.usernameLabel = new Flexeraat2(this.resourceString("username"));
        this.usernameField = new Flexeraaui();
        this.passwordLabel = new Flexeraat2(this.resourceString("password"));
        this.passwordField = new Flexeraat8();
        this.hostnameLabel = new Flexeraat2(this.resourceString("hostname"));
        this.hostnameField = new Flexeraaui();
        this.portLabel = new Flexeraat2(this.resourceString("port"));
        this.portField = new Flexeraaui();
        this.bundleAtBuildCheck = new Flexeraatm(this.resourceString("bundleAtBuild"));
        this.serverNameLabel = new Flexeraat2(this.resourceString("serverName"));
        this.serverNameField = new Flexeraaui();
        this.tomcatOptionsLabel = new Flexeraat2(this.resourceString("tomcatDeploymentOptions"));
        this.localTomcatCheck = new Flexeraatm(this.resourceString("localTomcatDeployment"));
        this.remoteTomcatCheck = new Flexeraatm(this.resourceString("remoteTomcatDeployment"));
        this.amazonEc2TomcatCheck = new Flexeraatm(this.resourceString("amazonEC2TomcatDeployment"));
        this.tomcatNoDeployCheck = new Flexeraatm(this.resourceString("tomcatDoNotDeploy"));
        this.websphereDetailsPanel = new Flexeraatx();
        this.connectionNameLabel = new Flexeraat2(this.resourceString("connectionName"));
        this.connectionNameField = new Flexeraaui();
        this.websphereOptionsLabel = new Flexeraat2(this.resourceString("websphereDeploymentOptions"));
        this.localRemoteWebsphereCheck = new Flexeraatm(this.resourceString("localRemoteWebsphereDeployment"));
        this.saveOnTargetWebsphereCheck = new Flexeraatm(this.resourceString("saveOnTargetWebsphere"));
        this.dependencyLibLabel = new Flexeraat2(this.resourceString("dependencyLib"));
        this.websphereDependencyField = new Flexeraaui();
        this.addDependencyButton = new Flexeraatj(this.resourceString("addDependency"));
        this.dependencyPanel = new Flexeraatx();
        this.dependencyWarningLabel = new Flexeraat2(this.resourceString("dependencyWarning"));
        this.dependencyRedirectLabel = new Flexeraat2(this.resourceString("dependencyWarningRedirector"));
        this.dependencyDownloadUrl = this.resourceString("dependencyDownloadURL");
        // Order matters: initFields fills the combo before listeners exist, so adding items fires
        // no controller call, and the layout must exist before any theme border is applied.
        this.initFields();
        this.layoutComponents();
        this.addListeners();
        Flexeraarb.aa(this.displaySpace);
        // With the dark theme, the whole dashboard gets a titled border with a 20-pixel empty top
        // margin, holding the padded title in the header font and colour.
        if (DesignerColorPalette.DESIGNER_THEME_BLACK) {
            this.setBorder(BorderFactory.createTitledBorder(new EmptyBorder(20, 0, 0, 0),
                                                            " " + title + " ", 1, 2,
                                                            DesignerColorPalette.getHeaderOneFont(),
                                                            DesignerColorPalette.getHeaderOneFGColor()));
        }
    }

    /**
     * Fills the server type combo and starts the credential fields disabled and read-only;
     * setAuthenticate is what later re-enables them.
     */
    public void initFields() {
        String[] serverList = this.getServerTypeList();
        for (int i = 0; i < serverList.length; ++i) {
            this.serverTypeCombo.addItem(serverList[i]);
        }
        this.serverTypeCombo.setEditable(false);
        this.serverTypeCombo.setEnabled(true);

        // Username and password start locked until authentication is switched on, so nothing can
        // be typed into them while authentication is off.
        this.usernameField.setEditable(false);
        this.usernameField.setEnabled(false);
        this.passwordField.setEditable(false);
        this.passwordField.setEnabled(false);
        // Captured here, while the field still has its normal mask, so the value can be restored
        // after showPasswordError changes it.
        this.echoChar = this.passwordField.getEchoChar();
    }

    /**
     * Returns no entries, so the combo is left empty unless a subclass overrides this method.
     */
    public String[] getServerTypeList() {
        return new String[0];
    }

    /**
     * Default answer for the view interface: no server type is treated as non-remote unless a
     * subclass overrides this method.
     */
    @Override
    public boolean isNonRemoteServerType(String s) {
        return false;
    }

    /**
     * Chooses between the two layouts once, during construction; isOptionalAuthentication returns
     * true here, so the tabbed layout is used unless a subclass overrides it.
     */
    private void layoutComponents() {
        if (this.isOptionalAuthentication()) {
            this.layoutComponentsOptionalAuthentication();
        } else {
            this.layoutComponentsMandatoryAuthentication();
        }
    }
    
    /**
     * Tabbed layout: the general tab holds the type and path rows, then the Tomcat, WebSphere,
     * dependency and remote panels, each as a full-width row; the optional tab holds the
     * authentication check and the credential rows. The shared cursor's gridy keeps growing across
     * all panels, so each panel sees rows numbered from wherever the previous one stopped.
     * GridBagLayout gives rows that have no components in a panel zero height, so these gaps do
     * not show.
     */
    public void layoutComponentsOptionalAuthentication() {
        this.configureLayout(0, 3, true);
        this.nextRow(1, 0, this.generalPanel);
        this.addField(this.serverTypeLabel, this.generalPanel);
        // A left inset of 45 with gridwidth REMAINDER makes the combo fill the rest of the row to
        // the right of its label.
        this.addLastField(this.serverTypeCombo, 45, 0, this.generalPanel);

        this.nextRow(1, 0, this.generalPanel);
        this.addField(this.serverPathLabel, this.generalPanel);
        this.addLastField(this.serverPathField, 45, 0, this.generalPanel);

        // Tomcat rows go into their own panel so that hideTomcatFields and related methods can
        // show or hide them as one block.
        this.nextRow(1, 0, this.tomcatPanel);
        this.addFieldWithInsets(this.serverNameLabel, 0, 0, this.tomcatPanel);
        this.addLastField(this.serverNameField, 6, 0, this.tomcatPanel);
        
        this.nextRow(1, 0, this.tomcatPanel);
        this.addFieldWithInsets(this.tomcatOptionsLabel, 0, 0, this.tomcatPanel);
        this.addField(this.localTomcatCheck, this.tomcatPanel);
        this.addField(this.remoteTomcatCheck, this.tomcatPanel);
        this.addField(this.tomcatNoDeployCheck, this.tomcatPanel);
        this.addVerticalFiller(this.tomcatPanel);
        // Adds the finished Tomcat panel to generalPanel as a full-width, horizontally filled row;
        // the same pattern follows for the WebSphere, dependency and remote panels.
        this.addLastRowField(this.tomcatPanel, this.generalPanel);

        this.nextRow(1, 0, this.websphereDetailsPanel);
        this.addFieldWithInsets(this.connectionNameLabel, 0, 0, this.websphereDetailsPanel);
        this.addLastField(this.connectionNameField, 9, 0, this.websphereDetailsPanel);

        this.nextRow(1, 0, this.websphereDetailsPanel);
        this.addFieldWithInsets(this.websphereOptionsLabel, 0, 0, this.websphereDetailsPanel);
        this.addField(this.localRemoteWebsphereCheck, this.websphereDetailsPanel);
        this.addField(this.saveOnTargetWebsphereCheck, this.websphereDetailsPanel);
        
        this.nextRow(1, 0, this.websphereDetailsPanel);
        this.addFieldWithInsets(this.dependencyLibLabel, 0, 0, this.websphereDetailsPanel);
        // Places the dependency field and its button directly on the panel at the cursor's current
        // row instead of going through the helpers, so the shared cursor's fill and width are not
        // changed here.
        this.websphereDetailsPanel.add(this.websphereDependencyField, 1, this.constraints.gridy, 2, 1, 1, new Insets(0, 9, 0, 0), 17, 10.0, 1.0);
        this.websphereDetailsPanel.add(this.addDependencyButton, 3, this.constraints.gridy, 1, 1, 1, new Insets(0, 10, 0, 0), 17, 1.0, 1.0);
        this.nextRow(1, 0, this.websphereDetailsPanel);
        this.addVerticalFiller(this.websphereDetailsPanel);
        this.addLastRowField(this.websphereDetailsPanel, this.generalPanel);

        // The warning label and the clickable redirect label share one row in a separate panel,
        // which the WebSphere show and hide methods toggle together with the details panel.
        this.nextRow(1, 0, this.dependencyPanel);
        this.addFieldWithInsets(this.dependencyWarningLabel, 0, 0, this.dependencyPanel);
        this.addField(this.dependencyRedirectLabel, this.dependencyPanel);
        this.addVerticalFiller(this.dependencyPanel);
        this.addLastRowField(this.dependencyPanel, this.generalPanel);
        
        this.nextRow(1, 0, this.remotePanel);
        this.addFieldWithInsets(this.hostnameLabel, 0, 0, this.remotePanel);
        // With the dark theme on Windows, the hostname and port fields get a left inset of 46
        // instead of 50.
        if (DesignerColorPalette.DESIGNER_THEME_BLACK  && ZGUtil.WIN32) {
            this.addLastField(this.hostnameField, 46, 0, this.remotePanel);
        } else { 
            this.addLastField(this.hostnameField, 50, 0, this.remotePanel);
        }

        this.nextRow(1, 0, this.remotePanel);
        this.addFieldWithInsets(this.portLabel, 0, 0, this.remotePanel);
        if (DesignerColorPalette.DESIGNER_THEME_BLACK && ZGUtil.WIN32) {
            this.addLastField(this.portField, 46, 0, this.remotePanel);
        } else {
            this.addLastField(this.portField, 50, 0, this.remotePanel);
        }

        this.nextRow(1, 0, this.remotePanel);
        this.addStretchedField(this.bundleAtBuildCheck, this.remotePanel);
        this.addVerticalFiller(this.remotePanel);
        this.addLastRowField(this.remotePanel, this.generalPanel);

        // addFooter does nothing here, so these calls add nothing unless a subclass overrides it.
        this.addFooter(this.displaySpace);
        this.addVerticalFiller(this.generalPanel);
        // From here on, rows go into the optional tab, and the credential labels are indented 50
        // pixels under the authenticate check box.
        this.nextRow(1, 0, this.optionalPanel);
        this.addField(this.authenticateCheck, this.optionalPanel);
        this.nextRow(1, 0, this.optionalPanel);
        this.addFieldWithInsets(this.usernameLabel, 50, 0, this.optionalPanel);
        this.addLastRowField(this.usernameField, this.optionalPanel);
        this.nextRow(1, 0, this.optionalPanel);
        this.addFieldWithInsets(this.passwordLabel, 50, 0, this.optionalPanel);
        this.addLastRowField(this.passwordField, this.optionalPanel);
        this.nextRow(1, 0, this.optionalPanel);
        this.addFooter(this.displaySpace);
        this.addVerticalFiller(this.optionalPanel);
        // Uses the dashboard's preferred size, computed after all rows are added, as the content
        // area's preferred size.
        this.displaySpace.setPreferredSize(this.getPreferredSize());
    }

    /**
     * Single-panel layout without tabs: a label row (type, host) over an input row (combo, path),
     * then an authentication heading and indented username and password rows.
     */
    public void layoutComponentsMandatoryAuthentication() {
        this.configureLayout(0, 3, false);

        this.nextRow(0, 0, this.displaySpace);
        this.addField(this.serverTypeLabel, this.displaySpace);
        this.addField(this.serverHostLabel, this.displaySpace);
        this.nextRow(0, 0, this.displaySpace);
        // The combo gets 5-pixel insets on both sides, while addWeightedField gives the path field
        // weightx 100 so it takes almost all extra width. Because addWeightedField then leaves
        // weightx at 1.0, later cells in this layout share spare width until addStretchedField
        // sets it to 0.0.
        this.addHorizontalFill(this.serverTypeCombo, 5, 5, this.displaySpace);
        this.addWeightedField(this.serverPathField, this.displaySpace);
        this.nextRow(5, 0, this.displaySpace);
        this.addField(this.authenticateLabel, this.displaySpace);
        this.nextRow(0, 0, this.displaySpace);
        this.addFieldWithInsets(this.usernameLabel, 30, 5, this.displaySpace);
        this.addLastRowField(this.usernameField, this.displaySpace);
        this.nextRow(3, 0, this.displaySpace);
        this.addFieldWithInsets(this.passwordLabel, 30, 5, this.displaySpace);
        this.addLastRowField(this.passwordField, this.displaySpace);

        this.addFooter(this.displaySpace);
        this.addVerticalFiller(this.displaySpace);
    }
    
    /**
     * Hook for extra rows after the main content; it is empty here.
     */
    public void addFooter(Flexeraatx panel) {
        
    }
    
    /**
     * Chooses the tabbed layout when it returns true and the single-panel layout when it returns
     * false.
     */
    public boolean isOptionalAuthentication() {
        return true;
    }
    
    /**
     * Prepares displaySpace and every sub-panel as a GridBagLayout container, then resets the
     * shared cursor to row 0. The top and bottom values seed the cursor's insets, but each layout
     * calls nextRow first, which sets top and bottom again.
     */
    private void configureLayout(int top, int bottom, boolean useTabs) {
        // Removing displaySpace before adding it back ensures it is present exactly once, with the
        // given constraints.
        this.remove(this.displaySpace);
        this.add(this.displaySpace, 0, 0, 0, 0, 1, new Insets(0, 0, 0, 0), 10, 1.0, 1.0);
        this.displaySpace.setLayout(new GridBagLayout());
        // Only the tabbed layout places the tab pane and gives its panels layouts and colours; the
        // Tomcat, WebSphere and dependency panels below are prepared in both layouts.
        if (useTabs) {
            this.displaySpace.add(this.tabbedPane, 0, 0, 0, 0, 1, new Insets(0, 0, 0, 0), 10, 1.0, 1.0);
            this.generalPanel.setLayout(new GridBagLayout());
            this.generalPanel.setBackground(this.displaySpace.getBackground());
            this.generalPanel.setFont(this.displaySpace.getFont());
            this.optionalPanel.setLayout(new GridBagLayout());
            this.optionalPanel.setBackground(this.displaySpace.getBackground());
            this.optionalPanel.setFont(this.displaySpace.getFont());
            this.remotePanel.setLayout(new GridBagLayout());
            this.remotePanel.setBackground(this.displaySpace.getBackground());
            this.remotePanel.setFont(this.displaySpace.getFont());
            this.tabbedPane.setBackground(this.displaySpace.getBackground());
            this.tabbedPane.setFont(this.displaySpace.getFont());
            // The tab order sets the indexes: general is 0 and optional is 1, which the visibility
            // methods rely on when they remove or re-add tab 1.
            this.tabbedPane.addTab(this.resourceString("generalSettings"), this.generalPanel);
            this.tabbedPane.addTab(this.resourceString("optionalSettings"), this.optionalPanel);
            if (DesignerColorPalette.DESIGNER_THEME_BLACK) {
                this.tabbedPane.setBorder(BorderFactory.createEmptyBorder(0,5,0,5));
                this.generalPanel.setBorder(BorderFactory.createEmptyBorder(0,10,0,10));
                this.optionalPanel.setBorder(BorderFactory.createEmptyBorder(0,10,0,10));
            }
        }
        // GridBagConstraints constant values: anchor 17 is WEST and fill 3 is VERTICAL; every
        // helper that changes fill sets it back to 3 afterwards.
        this.constraints = new GridBagConstraints();
        this.constraints.gridy = 0;
        this.constraints.anchor = 17;
        this.constraints.fill = 3;
        this.constraints.insets = new Insets(top, 0, bottom, 0);
        this.tomcatPanel.setLayout(new GridBagLayout());
        this.tomcatPanel.setBackground(this.displaySpace.getBackground());
        this.tomcatPanel.setFont(this.displaySpace.getFont());

        this.websphereDetailsPanel.setLayout(new GridBagLayout());
        this.websphereDetailsPanel.setBackground(this.displaySpace.getBackground());
        this.websphereDetailsPanel.setFont(this.displaySpace.getFont());
      
        this.dependencyPanel.setLayout(new GridBagLayout());
        this.dependencyPanel.setBackground(this.displaySpace.getBackground());
        this.dependencyPanel.setFont(this.displaySpace.getFont());
    }

    /**
     * Default cell: a 5-pixel left inset and no right inset, keeping the current row's top and
     * bottom insets.
     */
    public void addField(Component component, Flexeraatx panel) {
        this.addFieldWithInsets(component, 5, 0, panel);
    }

    /**
     * Replaces only the horizontal insets of the shared cursor and keeps the vertical ones set by
     * nextRow, then adds the component with a snapshot of the constraints.
     */
    public void addFieldWithInsets(Component component, int left, int right, Flexeraatx panel) {
        this.constraints.insets = new Insets(this.constraints.insets.top, left,
                                             this.constraints.insets.bottom, right);
        panel.add(component, this.constraints);
    }

    /**
     * Places a component at an explicit cell, then restores the cursor's previous gridx and gridy,
     * so the relative placement of later fields continues as before.
     */
    public void addFieldAt(Component component, int left, int right, Flexeraatx panel, int x, int y) {
        int previousGridX = this.constraints.gridx;
        int previousGridY = this.constraints.gridy;
        this.constraints.gridx = x;
        this.constraints.gridy = y;
        this.addFieldWithInsets(component, left, right, panel);
        this.constraints.gridx = previousGridX;
        this.constraints.gridy = previousGridY;
    }
    
    /**
     * Horizontally filled cell with the default 5-pixel left inset.
     */
    private void addFilledField(Component component, Flexeraatx panel) {
        this.addHorizontalFill(component, 5, 0, panel);
    }

    /**
     * Explicit-cell version of addHorizontalFill; it restores the cursor position the same way
     * addFieldAt does.
     */
    public void addFilledFieldAt(Component component, int left, int right, Flexeraatx panel, int x, int y) {
        int previousGridX = this.constraints.gridx;
        int previousGridY = this.constraints.gridy;
        this.constraints.gridx = x;
        this.constraints.gridy = y;
        this.addHorizontalFill(component, left, right, panel);
        this.constraints.gridx = previousGridX;
        this.constraints.gridy = previousGridY;
    }
    
    /**
     * Fill 1 is HORIZONTAL; the reset goes to VERTICAL (3), not to whatever fill was set before
     * the call.
     */
    public void addHorizontalFill(Component component, int left, int right,Flexeraatx panel) {
        this.constraints.fill = 1;
        this.addFieldWithInsets(component, left, right, panel);
        this.constraints.fill = 3;
    }

    /**
     * Gridwidth 0 is REMAINDER, so the component takes the rest of the row; gridwidth is then
     * reset to 1.
     */
    public void addLastField(Component component, int left, int right, Flexeraatx panel) {
        this.constraints.gridwidth = 0;
        this.addHorizontalFill(component, left, right, panel);
        this.constraints.gridwidth = 1;
    }

    /**
     * Same as addLastField but with fixed insets of 5 left and 0 right; it is used to nest whole
     * sub-panels into their parent.
     */
    public void addLastRowField(Component component, Flexeraatx panel) {
        this.constraints.gridwidth = 0;
        this.addFilledField(component, panel);
        this.constraints.gridwidth = 1;
    }
    
    /**
     * Weight 100 against the others' 1.0 gives this cell nearly all spare width: with one other
     * cell at 1.0, it gets 100/101 of the extra space. The reset goes to 1.0, not to the previous
     * value.
     */
    public void addWeightedField(Component component, Flexeraatx panel) {
        this.constraints.weightx = 100.0;
        this.addFilledField(component, panel);
        this.constraints.weightx = 1.0;
    }

    /**
     * Full-width cell that takes spare space in both directions; weights are reset to 0.0, which
     * also undoes a weightx of 1.0 left by addWeightedField.
     */
    private void addStretchedField(Component component, Flexeraatx panel) {
        this.constraints.gridwidth = 0;
        this.constraints.fill = 1;
        this.constraints.weightx = 1.0;
        this.constraints.weighty = 1.0;
        this.addField(component, panel);
        this.constraints.gridwidth = 1;
        this.constraints.fill = 3;
        this.constraints.weightx = 0.0;
        this.constraints.weighty = 0.0;
    }

    /**
     * Moves the cursor down one row and sets its top and bottom insets, keeping left and right.
     * The panel argument is not used, because rows are counted on the shared cursor. For example,
     * gridy goes from 0 to 1 on the first call after configureLayout.
     */
    public void nextRow(int top, int bottom, Flexeraatx panel) {
        ++this.constraints.gridy;
        this.constraints.insets = new Insets(top, this.constraints.insets.left,
                                             bottom, this.constraints.insets.right);
    }

    /**
     * Adds a stretching empty row that absorbs leftover vertical space, so the rows above stay
     * packed at the top of the panel.
     */
    private void addVerticalFiller(Flexeraatx panel) {
        this.nextRow(0, 0, panel);
        this.addStretchedField(this.createSpacer(),panel);
    }

    /**
     * Empty panel painted with the dashboard's background so the filler area matches the dashboard
     * colour.
     */
    private Component createSpacer() {
        JPanel spacer = new JPanel();
        spacer.setBackground(this.getBackground());
        return spacer;
    }

    /**
     * Each text field forwards its current text when its text action fires, and each check box
     * triggers a controller call without arguments, except the WebSphere local/remote check, which
     * passes itself as the event source.
     */
    public void addListeners() {
        this.serverPathField.aa(new Flexeraar4() {
                public void textActionPerformed(Flexeraar3 event) {
                    ServerHostDashboard.this.controller.af(ServerHostDashboard.this.serverPathField.getText());
                }
            });
        this.authenticateCheck.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    ServerHostDashboard.this.controller.authenticateToggled();
                }
            });
        this.usernameField.aa(new Flexeraar4() {
                public void textActionPerformed(Flexeraar3 event) {
                    ServerHostDashboard.this.controller.ag(ServerHostDashboard.this.usernameField.getText());
                }
            });
        // The password text goes to the controller together with the result of bq(), the same
        // value setPassword passes when it loads the field.
        this.passwordField.aa(new Flexeraar4() {
                public void textActionPerformed(Flexeraar3 event) {
                    String source = String.valueOf(ServerHostDashboard.this.passwordField.getPassword());
                    ServerHostDashboard.this.controller.ah(source, bq());
                }
            });
        // This listener is detached temporarily by setServerType, so only selections the user
        // makes reach serverTypeChanged.
        this.serverTypeCombo.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    ServerHostDashboard.this.controller.serverTypeChanged(ServerHostDashboard.this.serverTypeCombo.ad());
                }
            }
            );
        this.hostnameField.aa(new Flexeraar4() {
                public void textActionPerformed(Flexeraar3 event) {
                    ServerHostDashboard.this.controller.ai(ServerHostDashboard.this.hostnameField.getText());
                }
            });
        this.portField.aa(new Flexeraar4() {
                public void textActionPerformed(Flexeraar3 event) {
                    ServerHostDashboard.this.controller.aj(ServerHostDashboard.this.portField.getText());
                }
            });
        this.bundleAtBuildCheck.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    ServerHostDashboard.this.controller.ak();
                }
            });
        this.serverNameField.aa(new Flexeraar4() {
                public void textActionPerformed(Flexeraar3 event) {
                    ServerHostDashboard.this.controller.al(ServerHostDashboard.this.serverNameField.getText());
                }
            });
        this.localTomcatCheck.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    ServerHostDashboard.this.controller.an();
                }
            });
        this.remoteTomcatCheck.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    ServerHostDashboard.this.controller.ao();
                }
            });
        this.amazonEc2TomcatCheck.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    ServerHostDashboard.this.controller.ap();
                }
            });
        this.tomcatNoDeployCheck.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    ServerHostDashboard.this.controller.aq();
                }
            });
        this.connectionNameField.aa(new Flexeraar4() {
                public void textActionPerformed(Flexeraar3 event) {
                    ServerHostDashboard.this.controller.am(ServerHostDashboard.this.connectionNameField.getText());
                }
            });
        // The event source is passed on as a component, which the controller can use, for example,
        // as a parent for dialogs.
        this.localRemoteWebsphereCheck.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    ServerHostDashboard.this.controller.ar((Component)e.getSource());
                }
            });
        this.saveOnTargetWebsphereCheck.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    ServerHostDashboard.this.controller.as();
                }
            });
        this.addDependencyButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    ServerHostDashboard.this.controller.at((Component)e.getSource());
                }
            });

        // Switches to a hand cursor while the pointer is over the redirect label and back to the
        // default cursor when it leaves, so the label behaves like a link.
        this.dependencyRedirectLabel.addMouseListener(new MouseAdapter() {
                public void mouseEntered(MouseEvent e) {
                    ServerHostDashboard.this.dependencyRedirectLabel.setCursor(new Cursor(Cursor.HAND_CURSOR));
                }

                public void mouseExited(MouseEvent e) {
                    ServerHostDashboard.this.dependencyRedirectLabel.setCursor(Cursor.getDefaultCursor());
                }

                // Opens the download page only when the desktop API is available, browsing is
                // supported and a URL was loaded; otherwise the click does nothing.
                public void mouseClicked(MouseEvent e) {
                    if (Desktop.isDesktopSupported()) {
                        Desktop desktop = Desktop.getDesktop();
                        if (desktop.isSupported(Desktop.Action.BROWSE)) {
                            if (ServerHostDashboard.this.dependencyDownloadUrl != null) {
                                try {
                                    desktop.browse(new URI(ServerHostDashboard.this.dependencyDownloadUrl));
                                } catch (IOException ioException) {
                                    // Both failure cases, a browser launch error and a malformed
                                    // URL, print the same localized message followed by the URL to
                                    // standard error, and the dashboard stays usable.
                                    System.err.println(ServerHostDashboard.this.resourceString("dependencyDownloadSiteBrowserError") + ServerHostDashboard.this.dependencyDownloadUrl);
                                } catch (URISyntaxException e1) {
                                    System.err.println(ServerHostDashboard.this.resourceString("dependencyDownloadSiteBrowserError") + ServerHostDashboard.this.dependencyDownloadUrl);
                                }
                            }
                        }
                    }
                }
            });
    }

    /**
     * Creates the controller for the current server host and then calls its aa method; this must
     * happen before any listener fires.
     */
    @Override
    public void setup() {
        this.controller = this.createController(this.getServerHost(), this);
        this.controller.aa();
    }

    /**
     * Casts the result of bp() to ServerHost; a ClassCastException follows if it is some other
     * type.
     */
    private ServerHost getServerHost() {
        return (ServerHost)this.bp();
    }

    public Object getObjectType() {
        return this.bp();
    }

    /**
     * Factory that a subclass can override to supply another controller for the same host and
     * view.
     */
    public ServerHostController createController(ServerHost host, ServerHostView view) {
        return new ServerHostController(host, view);
    }

    /**
     * For a Tomcat host, hides the remote panel and drops the optional tab. For other hosts, shows
     * the remote panel and re-adds the optional tab if only the general tab is left. The tab-count
     * checks make repeated calls harmless: removing or adding happens only when the tab is in the
     * opposite state.
     */
    @Override
    public void hideNonRemoteFields(boolean isTomcatHost) {
        this.tomcatPanel.setVisible(false);
        this.serverPathLabel.setVisible(true);
        this.serverPathField.setVisible(true);
        this.remotePanel.setVisible(!isTomcatHost);
        if (isTomcatHost) {
            if (this.tabbedPane.getTabCount()>1) this.tabbedPane.removeTabAt(1);
        } else {
            if (this.tabbedPane.getTabCount()==1) this.tabbedPane.addTab(this.resourceString("optionalSettings"), this.optionalPanel);
        }
    }

    /**
     * Shows only the Tomcat block: the path row and remote panel are hidden and the optional tab
     * is removed if present.
     */
    @Override
    public void hideNonTomcatFields() {
        this.tomcatPanel.setVisible(true);
        this.serverPathLabel.setVisible(false);
        this.serverPathField.setVisible(false);
        this.remotePanel.setVisible(false);
        if (this.tabbedPane.getTabCount()>1) this.tabbedPane.removeTabAt(1);
    }

    /**
     * Shows the WebSphere blocks and hides the path row, the remote panel and the optional tab; it
     * does not hide the Tomcat panel itself.
     */
    @Override
    public void showWebsphereFields() {
        this.websphereDetailsPanel.setVisible(true);
        this.dependencyPanel.setVisible(true);
        this.connectionNameLabel.setVisible(true);
        this.connectionNameField.setVisible(true);
        this.websphereOptionsLabel.setVisible(true);
        this.localRemoteWebsphereCheck.setVisible(true);
        this.saveOnTargetWebsphereCheck.setVisible(true);
        this.serverPathLabel.setVisible(false);
        this.serverPathField.setVisible(false);
        this.remotePanel.setVisible(false);
        if (this.tabbedPane.getTabCount()>1) this.tabbedPane.removeTabAt(1);
    }

    /**
     * Hides both WebSphere-related panels together, including the dependency warning row.
     */
    @Override
    public void hideRemoteFieldsforWebsphere() {
        this.websphereDetailsPanel.setVisible(false);
        this.dependencyPanel.setVisible(false);
    }

    @Override
    public void hideTomcatFields() {
        this.tomcatPanel.setVisible(false);
    }

    /**
     * When type is "WebSphere", the enabled state of the hostname field and the bundle check is
     * left as it was; any other type enables both. A null type throws at the equals call, after
     * the listeners have been reattached.
     */
    @Override
    public void setServerType(String type) {
        // Detach the listeners so that selecting the type does not notify the controller
        final ActionListener[] actionListeners = this.serverTypeCombo.getActionListeners();
        // Copies the listener array before removing, so the same listeners can be re-added in
        // their original order afterwards.
        for (int i = 0; i < actionListeners.length; ++i) {
            this.serverTypeCombo.removeActionListener(actionListeners[i]);
        }
        this.serverTypeCombo.aa(type);
        for (int i = 0; i < actionListeners.length; ++i) {
            this.serverTypeCombo.addActionListener(actionListeners[i]);
        }
        if (!type.equals("WebSphere")) {
            hostnameField.setEnabled(true);
            bundleAtBuildCheck.setEnabled(true);
        }
    }

    @Override
    public void setServerPath(String path) {
        this.serverPathField.setText(path);
    }

    @Override
    public void setServerName(String text) {
        this.serverNameField.setText(text);
    }

    /**
     * Keeps the check box and the editability of both credential fields in step; it is the only
     * method here that unlocks the fields initFields disabled.
     */
    @Override
    public void setAuthenticate(boolean authenticate) {
        this.authenticateCheck.setSelected(authenticate);
        this.usernameField.setEditable(authenticate);
        this.usernameField.setEnabled(authenticate);
        this.passwordField.setEditable(authenticate);
        this.passwordField.setEnabled(authenticate);
    }

    @Override
    public void setUsername(String username) {
        this.usernameField.setText(username);
    }

    /**
     * The stored password text is passed through Flexeraakb.ab with bq() before it is displayed;
     * the password listener sends bq() along with the typed text.
     */
    @Override
    public void setPassword(String password) {
        this.passwordField.setText((String) Flexeraakb.ab(password, bq()));
    }

    @Override
    public void setHostname(String hostname) {
        this.hostnameField.setText(hostname);
    }

    @Override
    public void setPort(String port) {
        this.portField.setText(port);
    }

    @Override
    public void setBundleAtBuild(boolean bundleAtBuild) {
        this.bundleAtBuildCheck.setSelected(bundleAtBuild);
    }

    @Override
    public void setLocalTomcatDeploy(boolean localTomcatDeploy) {
        this.localTomcatCheck.setSelected(localTomcatDeploy);
    }

    @Override
    public void setRemoteTomcatDeploy(boolean remoteTomcatDeploy) {
        this.remoteTomcatCheck.setSelected(remoteTomcatDeploy);
    }

    @Override
    public void setAmazonEC2TomcatDeploy(boolean amazonEC2TomcatDeploy) {
        this.amazonEc2TomcatCheck.setSelected(amazonEC2TomcatDeploy);
    }

    @Override
    public void setTomcatDoNotDeploy(boolean tomcatDoNotDeploy) {
        this.tomcatNoDeployCheck.setSelected(tomcatDoNotDeploy);
    }

    /**
     * Resolves a key under this dashboard's prefix; for example, "port" is looked up as
     * "Designer.Dashboard.ServerHost.port".
     */
    private String resourceString(String key) {
        return IAResourceBundle.getValue(KEY_PREFIX + "." + key);
    }

    /**
     * The error message replaces the field's text and is shown in the error colour;
     * clearFieldError restores only the colour, so the message text stays until the field is set
     * again.
     */
    public void showFieldError(Flexeraaui field, String errorText) {
        field.setText(errorText);
        field.setForeground(Flexeraaq5.ah());
    }

    public void clearFieldError(Flexeraaui field) {
        field.setForeground(Flexeraaq5.af());
    }

    /**
     * Password version of showFieldError that also changes the echo character before writing the
     * message.
     */
    public void showPasswordError(Flexeraat8 field, String errorText) {
        // An echo character of '\0' stops the message from being masked; notifyPasswordSpecified
        // restores the saved echoChar.
        field.setEchoChar('\0');
        field.setText(errorText);
        field.setForeground(Flexeraaq5.ah());
    }

    public void clearPasswordError(Flexeraat8 field) {
        field.setForeground(Flexeraaq5.af());
    }

    @Override
    public void notifyServerPathNotSpecified() {
        this.showFieldError(this.serverPathField, PATH_NOT_SPECIFIED);
    }

    @Override
    public void notifyServerPathSpecified() {
        this.clearFieldError(this.serverPathField);
    }

    @Override
    public void notifyServerNameSpecified() {
        this.clearFieldError(this.serverNameField);
    }

    @Override
    public void notifyServerNameNotSpecified() {
        this.showFieldError(this.serverNameField,NAME_NOT_SPECIFIED);
    }

    @Override
    public void notifyUsernameNotSpecified() {
        this.showFieldError(this.usernameField, USERNAME_NOT_SPECIFIED);
    }

    @Override
    public void notifyUsernameSpecified() {
        this.clearFieldError(this.usernameField);
    }

    @Override
    public void notifyPasswordNotSpecified() {
        this.showPasswordError(this.passwordField, PASSWORD_NOT_SPECIFIED);
    }

    /**
     * Restores the mask captured in initFields before resetting the colour, so characters typed
     * afterwards are hidden again.
     */
    @Override
    public void notifyPasswordSpecified() {
        this.passwordField.setEchoChar(this.echoChar);
        this.clearPasswordError(this.passwordField);
    }
        
    @Override
    public void setLocalRemoteWebsphereDeploy(boolean localRemoteWebsphereDeploy) {
        this.localRemoteWebsphereCheck.setSelected(localRemoteWebsphereDeploy);
    }

    @Override
    public void setSaveArchiveWebsphere(boolean saveArchive) {
        this.saveOnTargetWebsphereCheck.setSelected(saveArchive);
    }

    @Override
    public void notifyConnectionNameSpecified() {
        this.clearFieldError(this.connectionNameField);
    }

    @Override
    public void notifyConnectionNameNotSpecified() {
        this.showFieldError(this.connectionNameField, CONN_NAME_NOT_SPECIFIED);
    }

    @Override
    public void setConnectionName(String connectionName) {
        this.connectionNameField.setText(connectionName);
    }

    @Override
    public void setWebsphereDependencyPath(String dependencyPath) {
        this.websphereDependencyField.setText(dependencyPath);
    }

    /**
     * The dependency path can never be typed in: the field is always read-only and, with its
     * button, is enabled only for remote deployment. The redirect label is rebuilt as an HTML link
     * to the download URL on every call.
     */
    @Override
    public void enableSelectWebsphereDependency(boolean isRemote) {
        this.websphereDependencyField.setEditable(false);
        this.websphereDependencyField.setEnabled(isRemote);
        this.addDependencyButton.setEnabled(isRemote);
        this.dependencyRedirectLabel.setText("<html><a href=\" " + this.dependencyDownloadUrl + "\">" + this.resourceString("dependencyWarningRedirector") + "</a></html>");
        this.dependencyRedirectLabel.setToolTipText(this.dependencyDownloadUrl);
    }

    @Override
    public void notifyWebsphereDependencyNotAdded() {
        this.showFieldError(this.websphereDependencyField,DEPENDENCY_NOT_ADDED);
    }

}

/*
 * Builds the designer's Swing form for editing a server host and keeps it in step with a
 * ServerHostController. The constructor fills the fields and lays them out, either as two tabs
 * (general and optional settings) or as one flat panel, depending on isAuthenticationOptional;
 * every layout helper works through one shared GridBagConstraints cursor that the helpers change
 * and then put back. Listeners forward each edit to the controller, which is created only in
 * setup(), so setup must run before any user edit fires a listener. The controller then calls this
 * class's ServerHostView setters, notify methods and show/hide methods to push values, field
 * errors and visibility back into the form.
 */
package com.zerog.ia.designer.hosts;

import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;

import com.zerog.ia.designer.customizers.ActionDashboard;
import com.zerog.ia.installer.hosts.ServerHost;
import com.zerog.util.IAResourceBundle;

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

import javax.swing.JPanel;

import unnamed.GridBagPanel;
import unnamed.MessageColors;
import unnamed.PanelStyler;
import unnamed.PasswordCipher;
import unnamed.SimpleTextListener;
import unnamed.DesignerPasswordField;
import unnamed.ValidatedTextField;
import com.zerog.ia.designer.swingutils.JZGButton;
import com.zerog.ia.installer.InstallPiece;
import unnamed.ThemedCheckBox;
import unnamed.ThemedComboBox;
import unnamed.ThemedLabel;
import java.beans.PropertyChangeEvent;

import javax.swing.JTabbedPane;

/**
 * Acts as the view side of the controller pair: it never decides validity itself, it only shows
 * what the controller reports.
 */
public class ServerHostDashboard extends ActionDashboard implements ServerHostView
{

    public static final String KEY_PREFIX = "Designer.Dashboard.ServerHost";
    /**
     * These messages are read from the resource bundle once, when the class loads, and are written
     * into the fields themselves by the notify methods.
     */
    public static final String PATH_NOT_SPECIFIED = IAResourceBundle.getValue("Designer.Dashboard.ServerHost.pathNotSpecified");
    public static final String USERNAME_NOT_SPECIFIED = IAResourceBundle.getValue("Designer.Dashboard.ServerHost.usernameNotSpecified");
    public static final String PASSWORD_NOT_SPECIFIED = IAResourceBundle.getValue("Designer.Dashboard.ServerHost.passwordNotSpecified");
    public static final String NAME_NOT_SPECIFIED = IAResourceBundle.getValue("Designer.Dashboard.ServerHost.nameNotSpecified");

    public static final String CONN_NAME_NOT_SPECIFIED = IAResourceBundle.getValue("Designer.Dashboard.ServerHost.connectionNameNotSpecified");

    public static final String DEPENDENCY_NOT_ADDED = IAResourceBundle.getValue("Designer.Dashboard.ServerHost.dependencyNotAdded");

    /**
     * Shared grid cursor for all layout helpers; created in setupLayout, so every add helper needs
     * setupLayout to have run first. Its gridy only grows, across all sub-panels.
     */
    public GridBagConstraints constraints;

    /**
     * Null until setup() runs; every listener added in addListeners dereferences it.
     */
    public ServerHostController controller;

    public JTabbedPane tabbedPane = new JTabbedPane();

    public GridBagPanel generalPanel = new GridBagPanel();

    public GridBagPanel optionalPanel = new GridBagPanel();

    public GridBagPanel hostPanel = new GridBagPanel();

    public GridBagPanel tomcatPanel = new GridBagPanel();

    public ThemedLabel serverTypeLabel = new ThemedLabel(getLocalizedString("serverType"));

    public ThemedComboBox serverTypeCombo = new ThemedComboBox();

    public ThemedLabel serverPathLabel = new ThemedLabel(getLocalizedString("serverPath"));

    public ThemedLabel serverHostLabel = new ThemedLabel(getLocalizedString("serverHost"));

    public ValidatedTextField serverPathField = new ValidatedTextField();

    public ThemedCheckBox authenticateCheck = new ThemedCheckBox(getLocalizedString("authenticateCheck"));

    public ThemedLabel authenticateLabel = new ThemedLabel(getLocalizedString("authenticateLabel"));

    public ThemedLabel usernameLabel = new ThemedLabel(getLocalizedString("username"));

    public ValidatedTextField usernameField = new ValidatedTextField();

    public ThemedLabel passwordLabel = new ThemedLabel(getLocalizedString("password"));

    public DesignerPasswordField passwordField = new DesignerPasswordField();

    public ThemedLabel hostnameLabel = new ThemedLabel(getLocalizedString("hostname"));

    public ValidatedTextField hostnameField = new ValidatedTextField();

    public ThemedLabel portLabel = new ThemedLabel(getLocalizedString("port"));

    public ValidatedTextField portField = new ValidatedTextField();

    public ThemedCheckBox bundleAtBuildCheck = new ThemedCheckBox(getLocalizedString("bundleAtBuild"));

    public ThemedLabel serverNameLabel = new ThemedLabel(getLocalizedString("serverName"));

    public ValidatedTextField serverNameField = new ValidatedTextField();

    public ThemedLabel tomcatDeploymentLabel = new ThemedLabel(getLocalizedString("tomcatDeploymentOptions"));

    public ThemedCheckBox localTomcatCheck = new ThemedCheckBox(getLocalizedString("localTomcatDeployment"));

    public ThemedCheckBox remoteTomcatCheck = new ThemedCheckBox(getLocalizedString("remoteTomcatDeployment"));

    public ThemedCheckBox amazonEC2TomcatCheck = new ThemedCheckBox(getLocalizedString("amazonEC2TomcatDeployment"));

    public ThemedCheckBox tomcatDoNotDeployCheck = new ThemedCheckBox(getLocalizedString("tomcatDoNotDeploy"));
    /**
     * Echo character the password field had after construction, saved so notifyPasswordSpecified
     * can put it back after showPasswordError sets it to 0.
     */
    private char passwordEchoChar;

    public GridBagPanel webspherePanel = new GridBagPanel();
    public ThemedLabel connectionNameLabel = new ThemedLabel(getLocalizedString("connectionName"));
    public ValidatedTextField connectionNameField = new ValidatedTextField();
    public ThemedLabel websphereDeploymentLabel = new ThemedLabel(getLocalizedString("websphereDeploymentOptions"));
    public ThemedCheckBox localRemoteWebsphereCheck = new ThemedCheckBox(getLocalizedString("localRemoteWebsphereDeployment"));
    public ThemedCheckBox saveOnTargetWebsphereCheck = new ThemedCheckBox(getLocalizedString("saveOnTargetWebsphere"));

    public ThemedLabel dependencyLibLabel = new ThemedLabel(getLocalizedString("dependencyLib"));
    private ValidatedTextField websphereDependencyField = new ValidatedTextField();
    private JZGButton addDependencyButton = new JZGButton(getLocalizedString("addDependency"));

    //only for Websphere 
    public GridBagPanel websphereDependencyPanel = new GridBagPanel();
    private ThemedLabel dependencyWarningLabel = new ThemedLabel(getLocalizedString("dependencyWarning"));
    private ThemedLabel dependencyWarningRedirector = new ThemedLabel(getLocalizedString("dependencyWarningRedirector"));

    /**
     * Read once from the bundle; used as the browse target when the warning label is clicked and
     * as that label's tooltip.
     */
    private String dependencyDownloadURL = getLocalizedString("dependencyDownloadURL");

    public ServerHostDashboard(String actionName)
    {
        // Order matters: the combo is filled in initFields before addListeners, so adding its
        // items reaches no listener of this class and never touches the still-null controller.
        super(actionName);
        initFields();
        layoutComponents();
        addListeners();

        PanelStyler.apply(panel);
    }

    public void initFields()
    {
        // With the default getServerTypeList the array is empty and the combo stays empty.
        String[] versions = getServerTypeList();
        for (int i = 0; i < versions.length; i++)
        {
            serverTypeCombo.addItem(versions[i]);
        }

        serverTypeCombo.setEditable(false);
        serverTypeCombo.setEnabled(true);

        // Username and password start read-only and disabled; setAuthenticate is what turns them
        // on.
        usernameField.setEditable(false);
        usernameField.setEnabled(false);

        passwordField.setEditable(false);
        passwordField.setEnabled(false);

        passwordEchoChar = passwordField.getEchoChar();
    }

    /**
     * Returns an empty array here, so the combo has no items unless this method is overridden.
     */
    public String[] getServerTypeList()
    {
        return new String[0];
    }

    /**
     * Answers false for every server type here.
     */
    public boolean isNonRemoteServerType(String serverType)
    {
        return false;
    }

    private void layoutComponents()
    {
        // isAuthenticationOptional returns true here, so the tabbed layout is the one used unless
        // it is overridden.
        if (isAuthenticationOptional())
        {
            layoutComponentsOptionalAuthentication();
        } else
        {
            layoutComponentsMandatoryAuthentication();
        }
    }

    /**
     * Lays out the tabbed form. Rows keep numbering from one shared gridy across panels:
     * setupLayout leaves gridy at 0, the type and path rows take 1 and 2, the server name and
     * deployment rows of tomcatPanel take 3 and 4, the spacer row takes 5, and tomcatPanel is then
     * placed in generalPanel at row 5. The WebSphere, dependency-warning and host panels follow
     * the same way before the optional tab is built.
     */
    public void layoutComponentsOptionalAuthentication()
    {
        setupLayout(0, 3, true);

        nextRow(1, 0, generalPanel);
        addComponent(serverTypeLabel, generalPanel);
        addFilledToRowEnd(serverTypeCombo, 45, 0, generalPanel);
        nextRow(1, 0, generalPanel);
        addComponent(serverPathLabel, generalPanel);
        addFilledToRowEnd(serverPathField, 45, 0, generalPanel);

        nextRow(1, 0, tomcatPanel);
        addWithInsets(serverNameLabel, 0, 0, tomcatPanel);
        addFilledToRowEnd(serverNameField, 6, 0, tomcatPanel);

        nextRow(1, 0, tomcatPanel);
        // The deployment label and the checkboxes that follow share one row, because gridx stays
        // RELATIVE and each add goes to the right of the last.
        addWithInsets(tomcatDeploymentLabel, 0, 0, tomcatPanel);
        addComponent(localTomcatCheck, tomcatPanel);
        addComponent(remoteTomcatCheck, tomcatPanel);
        addComponent(tomcatDoNotDeployCheck, tomcatPanel);
        addSpacerRow(tomcatPanel);

        addToRowEnd(tomcatPanel, generalPanel);

        nextRow(1, 0, webspherePanel);
        addWithInsets(connectionNameLabel, 0, 0, webspherePanel);
        addFilledToRowEnd(connectionNameField, 9, 0, webspherePanel);
        nextRow(1, 0, webspherePanel);
        addWithInsets(websphereDeploymentLabel, 0, 0, webspherePanel);
        addComponent(localRemoteWebsphereCheck, webspherePanel);
        addComponent(saveOnTargetWebsphereCheck, webspherePanel);

        //dependency library
        nextRow(1, 0, webspherePanel);
        addWithInsets(dependencyLibLabel, 0, 0, webspherePanel);
        // Uses GridBagPanel's positional add directly instead of the shared cursor, taking only
        // the current constraints.gridy, so the field and the button sit on the same row as the
        // dependency label.
        webspherePanel.add(websphereDependencyField, 1, constraints.gridy,
                2, 1, GridBagConstraints.BOTH,
                new Insets(0, 9, 0, 0),
                GridBagConstraints.WEST,
                10.0 , 1.0);

        webspherePanel.add(addDependencyButton, 3, constraints.gridy, 1, 1,
                GridBagConstraints.BOTH, new Insets(0, 10, 0, 0),
                GridBagConstraints.WEST, 1.0, 1.0);

        nextRow(1, 0, webspherePanel);
        addSpacerRow(webspherePanel);

        //add the entire webspherePanel to the generalPanel
        addToRowEnd(webspherePanel, generalPanel);

        //dependency warning panel
        nextRow(1, 0, websphereDependencyPanel);
        addWithInsets(dependencyWarningLabel, 0, 0, websphereDependencyPanel);
        addComponent(dependencyWarningRedirector, websphereDependencyPanel);
        addSpacerRow(websphereDependencyPanel);

        //add the websphereDependencyPanel to generalPanel
        addToRowEnd(websphereDependencyPanel, generalPanel);

        // hostPanel gets its own rows for hostname, port and the bundle checkbox;
        // hideNonRemoteFields and the WebSphere/Tomcat methods show or hide it as one block.
        nextRow(1, 0, hostPanel);
        addWithInsets(hostnameLabel, 0, 0, hostPanel);
        addFilledToRowEnd(hostnameField, 50, 0, hostPanel);
        nextRow(1, 0, hostPanel);
        addWithInsets(portLabel, 0, 0, hostPanel);
        addFilledToRowEnd(portField, 50, 0, hostPanel);
        nextRow(1, 0, hostPanel);
        addFullRow(bundleAtBuildCheck, hostPanel);
        addSpacerRow(hostPanel);

        addToRowEnd(hostPanel, generalPanel);
        addExtraFields(panel);
        addSpacerRow(generalPanel);

        nextRow(1, 0, optionalPanel);
        // The optional tab holds the authenticate checkbox and the credential fields, which are
        // indented with a left inset of 50.
        addComponent(authenticateCheck, optionalPanel);
        nextRow(1, 0, optionalPanel);
        addWithInsets(usernameLabel, 50, 0, optionalPanel);
        addToRowEnd(usernameField, optionalPanel);
        nextRow(1, 0, optionalPanel);
        addWithInsets(passwordLabel, 50, 0, optionalPanel);
        addToRowEnd(passwordField, optionalPanel);
        nextRow(1, 0, optionalPanel);
        addExtraFields(panel);
        addSpacerRow(optionalPanel);

        // Fixes the outer panel's preferred size to the dashboard's current preferred size once
        // the tabs are filled.
        panel.setPreferredSize(getPreferredSize());
    }

    /**
     * Flat layout with no tabs: the type and host labels share a row, the combo and path field go
     * on the row below, then the credential rows; the path field gets weightx 100, so it takes the
     * spare width.
     */
    public void layoutComponentsMandatoryAuthentication()
    {
        setupLayout(0, 3, false);

        nextRow(0, 0, panel);
        addComponent(serverTypeLabel, panel);
        addComponent(serverHostLabel, panel);

        nextRow(0, 0, panel);
        addHorizontallyFilled(serverTypeCombo, 5, 5, panel);
        addWeightedHorizontal(serverPathField, panel);

        nextRow(5, 0, panel);
        addComponent(authenticateLabel, panel);
        nextRow(0, 0, panel);
        addWithInsets(usernameLabel, 30, 5, panel);
        addToRowEnd(usernameField, panel);

        nextRow(3, 0, panel);
        addWithInsets(passwordLabel, 30, 5, panel);
        addToRowEnd(passwordField, panel);
        addExtraFields(panel);

        addSpacerRow(panel);
    }

    /**
     * Empty hook; both layouts call it with the outer panel after their own fields are placed.
     */
    public void addExtraFields(GridBagPanel extraPanel)
    {
    }

    /**
     * Decides which of the two layouts the constructor builds.
     */
    public boolean isAuthenticationOptional()
    {
        return true;
    }

    /**
     * Re-adds the content panel with fresh constraints and resets the shared cursor. In the tabbed
     * case the general and optional panels become the two tabs at indexes 0 and 1, which is what
     * the tab checks in the show/hide methods rely on.
     */
    private void setupLayout(int topGap, int bottomGap, boolean tabbed)
    {
        remove(panel);
        // the same insets as ActionDashboard gives it, clear of the title it paints
        add(panel, 0, 0, 0, 0, GridBagConstraints.BOTH, new Insets(7 + 8, inset + 1, inset, inset), GridBagConstraints.CENTER, 1.0, 1.0);
        panel.setLayout(new GridBagLayout());

        if (tabbed)
        {
            panel.add(tabbedPane, 0, 0, 0, 0, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0),
                             GridBagConstraints.CENTER, 1.0, 1.0);

            generalPanel.setLayout(new GridBagLayout());
            generalPanel.setBackground(panel.getBackground());
            generalPanel.setFont(panel.getFont());

            optionalPanel.setLayout(new GridBagLayout());
            optionalPanel.setBackground(panel.getBackground());
            optionalPanel.setFont(panel.getFont());

            hostPanel.setLayout(new GridBagLayout());
            hostPanel.setBackground(panel.getBackground());
            hostPanel.setFont(panel.getFont());

            tabbedPane.setBackground(panel.getBackground());
            tabbedPane.setFont(panel.getFont());
            tabbedPane.addTab(getLocalizedString("generalSettings"), generalPanel);
            tabbedPane.addTab(getLocalizedString("optionalSettings"), optionalPanel);
        }

        // A new GridBagConstraints keeps gridx at RELATIVE and weightx at 0; only row, anchor,
        // fill and the top and bottom gaps are set here.
        constraints = new GridBagConstraints();

        constraints.gridy = 0;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.VERTICAL;
        constraints.insets = new Insets(topGap, 0, bottomGap, 0);

        // The Tomcat, WebSphere and dependency panels are prepared in both layouts, though only
        // the tabbed layout adds them anywhere.
        tomcatPanel.setLayout(new GridBagLayout());
        tomcatPanel.setBackground(panel.getBackground());
        tomcatPanel.setFont(panel.getFont());

        webspherePanel.setLayout(new GridBagLayout());
        webspherePanel.setBackground(panel.getBackground());
        webspherePanel.setFont(panel.getFont());

        websphereDependencyPanel.setLayout(new GridBagLayout());
        websphereDependencyPanel.setBackground(panel.getBackground());
        websphereDependencyPanel.setFont(panel.getFont());
    }

    /**
     * Default placement: 5 pixels on the left, none on the right.
     */
    public void addComponent(Component component, GridBagPanel panel)
    {
        addWithInsets(component, 5, 0, panel);
    }

    /**
     * Replaces only the left and right insets; top and bottom come from the last nextRow. The new
     * insets stay in the cursor for later adds until changed again.
     */
    public void addWithInsets(Component component, int leftInset, int rightInset, GridBagPanel panel)
    {
        constraints.insets = new Insets(constraints.insets.top, leftInset,
                                        constraints.insets.bottom, rightInset);
        panel.add(component, constraints);
    }

    /**
     * Places one component at an explicit cell and then restores gridx and gridy, so the running
     * row is unaffected; the left and right insets it sets are not restored.
     */
    public void addWithInsetsAt(Component component, int leftInset, int rightInset, GridBagPanel panel,
                                int horizontalPosition, int verticalPosition)
    {
        int savedHorizontal = constraints.gridx;
        int savedVertical = constraints.gridy;

        constraints.gridx = horizontalPosition;
        constraints.gridy = verticalPosition;

        addWithInsets(component, leftInset, rightInset, panel);

        constraints.gridx = savedHorizontal;
        constraints.gridy = savedVertical;
    }

    private void addStretched(Component component, GridBagPanel panel)
    {
        addHorizontallyFilled(component, 5, 0, panel);
    }

    /**
     * Same as addWithInsetsAt but with fill set to BOTH for that one component.
     */
    public void addFilledAt(Component component, int leftInset, int rightInset, GridBagPanel panel,
                            int horizontalPosition, int verticalPosition)
    {
        int savedHorizontal = constraints.gridx;
        int savedVertical = constraints.gridy;

        constraints.gridx = horizontalPosition;
        constraints.gridy = verticalPosition;

        addHorizontallyFilled(component, leftInset, rightInset, panel);

        constraints.gridx = savedHorizontal;
        constraints.gridy = savedVertical;
    }

    /**
     * Sets fill to BOTH for one add and then back to VERTICAL, the value setupLayout chose, so the
     * following components do not stretch.
     */
    public void addHorizontallyFilled(Component component, int leftInset, int rightInset, GridBagPanel panel)
    {
        constraints.fill = GridBagConstraints.BOTH;
        addWithInsets(component, leftInset, rightInset, panel);
        constraints.fill = GridBagConstraints.VERTICAL;
    }

    /**
     * REMAINDER makes the component the last in its row and spans the columns left; gridwidth goes
     * back to 1 so the next row starts with single cells.
     */
    public void addFilledToRowEnd(Component component, int leftInset, int rightInset, GridBagPanel panel)
    {
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        addHorizontallyFilled(component, leftInset, rightInset, panel);
        constraints.gridwidth = 1;
    }

    /**
     * Like addFilledToRowEnd but always with a left inset of 5 and a right inset of 0.
     */
    public void addToRowEnd(Component component, GridBagPanel panel)
    {
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        addStretched(component, panel);
        constraints.gridwidth = 1;
    }

    /**
     * Gives one component weightx 100, then sets weightx to 1, not the 0 that setupLayout leaves,
     * so later adds carry weight 1.
     */
    public void addWeightedHorizontal(Component component, GridBagPanel panel)
    {
        constraints.weightx = 100;
        addStretched(component, panel);
        constraints.weightx = 1;
    }

    /**
     * Fills the whole row in both directions with weights 1, then restores width 1, VERTICAL fill
     * and zero weights.
     */
    private void addFullRow(Component component, GridBagPanel panel)
    {
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 1;
        constraints.weighty = 1;

        addComponent(component, panel);

        constraints.gridwidth = 1;
        constraints.fill = GridBagConstraints.VERTICAL;
        constraints.weightx = 0;
        constraints.weighty = 0;
    }

    /**
     * The panel argument is not read: the shared gridy advances for whichever panel is next, and
     * only the top and bottom gaps change.
     */
    public void nextRow(int topGap, int bottomGap, GridBagPanel panel)
    {
        constraints.gridy++;
        constraints.insets = new Insets(topGap, constraints.insets.left, bottomGap,
                                        constraints.insets.right);
    }

    // This method is used rather than addFullRow for when a space is added
    // to fill out the bottom part of the window
    private void addSpacerRow(GridBagPanel panel)
    {
        // The spacer's weighty of 1 lets it take the spare height, so the rows above stay packed
        // at the top.
        nextRow(0, 0, panel);
        addFullRow(createSpacer(), panel);
    }

    private Component createSpacer()
    {
        JPanel spacer = new JPanel();
        // Takes the dashboard's background so the empty area matches its surroundings.
        spacer.setBackground(getBackground());

        return spacer;
    }

    /**
     * Each listener reads the widget's current value and hands it to one controller method; none
     * of them checks the value or updates the view itself.
     */
    public void addListeners()
    {
        serverPathField.addTextListener(new SimpleTextListener()
        {
            public void textActionPerformed(ZGSimpleTextEvent thisEvent)
            {
                controller.changeServerPath(serverPathField.getText());
            }
        });

        authenticateCheck.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent thisEvent)
            {
                controller.authenticateToggled();
            }
        });

        usernameField.addTextListener(new SimpleTextListener()
        {
            public void textActionPerformed(ZGSimpleTextEvent thisEvent)
            {
                controller.changeUsername(usernameField.getText());
            }
        });

        passwordField.addTextListener(new SimpleTextListener()
        {
            public void textActionPerformed(ZGSimpleTextEvent thisEvent)
            {
                // Passes the password as plain text together with getCipherKey(); setPassword
                // decrypts with the same key, so both sides must use one key.
                controller.changePassword(String.valueOf(passwordField.getPassword()), getCipherKey());
            }
        });

        serverTypeCombo.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent thisEvent)
            {
                // setServerType detaches this listener while it selects an item, so only user
                // selections reach serverTypeChanged.
                controller.serverTypeChanged((String) serverTypeCombo.getSelectedItem());
            }
        });

        hostnameField.addTextListener(new SimpleTextListener()
        {
            public void textActionPerformed(ZGSimpleTextEvent thisEvent)
            {
                controller.changeHostname(hostnameField.getText());
            }
        });

        portField.addTextListener(new SimpleTextListener()
        {
            public void textActionPerformed(ZGSimpleTextEvent thisEvent)
            {
                controller.changePort(portField.getText());
            }
        });

        bundleAtBuildCheck.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent thisEvent)
            {
                controller.toggleBundleAtBuild();
            }
        });

        serverNameField.addTextListener(new SimpleTextListener()
        {
            public void textActionPerformed(ZGSimpleTextEvent thisEvent)
            {
                controller.changeServerName(serverNameField.getText());
            }
        });

        localTomcatCheck.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent thisEvent)
            {
                controller.toggleLocalTomcatDeploy();
            }
        });

        remoteTomcatCheck.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent thisEvent)
            {
                controller.toggleRemoteTomcatDeploy();
            }
        });

        amazonEC2TomcatCheck.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                controller.toggleAmazonEC2TomcatDeploy();
            }
        });

        tomcatDoNotDeployCheck.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent thisEvent)
            {
                controller.toggleTomcatDoNotDeploy();
            }
        });

        connectionNameField.addTextListener(new SimpleTextListener()
        {
            public void textActionPerformed(ZGSimpleTextEvent evt)
            {
                controller.changeConnectionName(connectionNameField.getText());
            }
        });

        localRemoteWebsphereCheck.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt)
            {
                // Passes the checkbox that raised the event along to the controller as a
                // Component.
                controller.toggleLocalRemoteWebsphereDeploy((Component) evt.getSource());
            }
        } );

        saveOnTargetWebsphereCheck.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                controller.toggleSaveArchiveWebsphere();
            }
        });

        addDependencyButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                controller.chooseWebsphereDependency((Component) evt.getSource());
            }
        });

        // Makes the warning label act as a link: hand cursor while hovered, and a click opens
        // dependencyDownloadURL in the system browser.
        dependencyWarningRedirector.addMouseListener(new MouseAdapter()
        {
            public void mouseEntered(MouseEvent evt)
            {
                dependencyWarningRedirector.setCursor(new Cursor(Cursor.HAND_CURSOR));
            }

            public void mouseExited(MouseEvent evt)
            {
                dependencyWarningRedirector.setCursor(Cursor.getDefaultCursor());
            }

            public void mouseClicked(MouseEvent evt)
            {
                // Does nothing when the desktop or its browse action is unsupported, or when the
                // URL is null.
                if(Desktop.isDesktopSupported())
                {
                    Desktop desktop = Desktop.getDesktop();
                    if(desktop.isSupported(Desktop.Action.BROWSE) && dependencyDownloadURL != null)
                    {
                        try
                        {
                            desktop.browse(new URI(dependencyDownloadURL));
                        } catch(IOException | URISyntaxException e)
                        {
                            // A malformed URL or a failed browser launch only prints the localized
                            // message and the URL to standard error; no dialog is shown.
                            System.err.println(getLocalizedString("dependencyDownloadSiteBrowserError") + dependencyDownloadURL);
                        }

                    }
                }
            }


        });
    }

    @Override
    public void setup()
    {
        // Creating the controller and calling populateView here fills the form from the host; this
        // is the point from which the listeners can work.
        controller = createController(getServerHost(), this);
        controller.populateView();
    }

    private ServerHost getServerHost()
    {
        // getObject must hold a ServerHost, or the cast throws ClassCastException.
        return (ServerHost) getObject();
    }

    public Object getObjectType()
    {
        // Returns the edited object itself, not its class.
        return getObject();
    }

    /**
     * Factory for the controller, so another controller can be supplied by overriding it.
     */
    public ServerHostController createController(ServerHost host, ServerHostView view)
    {
        return new ServerHostController(host, view);
    }

    /**
     * Layout for non-Tomcat servers: the path is shown, and the host panel is shown only for a
     * remote server. For a local server the optional tab (index 1) is removed; for a remote one it
     * is added back if only the general tab is left. In the flat layout the tab pane has no tabs,
     * so neither tab branch does anything.
     */
    public void hideNonRemoteFields(boolean isLocal)
    {
        tomcatPanel.setVisible(false);
        serverPathLabel.setVisible(true);
        serverPathField.setVisible(true);

        hostPanel.setVisible(!isLocal);

        if (isLocal)
        {
            if (tabbedPane.getTabCount() > 1)
            {
                tabbedPane.removeTabAt(1);
            }
        } else
        {
            if (tabbedPane.getTabCount() == 1)
            {
                tabbedPane.addTab(getLocalizedString("optionalSettings"), optionalPanel);
            }
        }
    }

    /**
     * Tomcat layout: the Tomcat panel replaces the path field, the host panel is hidden, and the
     * optional tab is dropped if present.
     */
    public void hideNonTomcatFields()
    {
        tomcatPanel.setVisible(true);
        serverPathLabel.setVisible(false);
        serverPathField.setVisible(false);

        hostPanel.setVisible(false);

        if (tabbedPane.getTabCount() > 1)
        {
            tabbedPane.removeTabAt(1);
        }
    }

    /**
     * Shows the WebSphere block, hides the path and host fields and drops the optional tab. The
     * individual components are made visible too, not only their panels.
     */
    public void showWebsphereFields()
    {
        //setVisible(true) on each of the components that needs to be visible
        webspherePanel.setVisible(true);

        //dependency libs
        websphereDependencyPanel.setVisible(true);

        connectionNameLabel.setVisible(true);
        connectionNameField.setVisible(true);
        websphereDeploymentLabel.setVisible(true);
        localRemoteWebsphereCheck.setVisible(true);
        saveOnTargetWebsphereCheck.setVisible(true);
        serverPathLabel.setVisible(false);
        serverPathField.setVisible(false);

        hostPanel.setVisible(false);

        if (tabbedPane.getTabCount() > 1)
        {
            tabbedPane.removeTabAt(1);
        }
    }

    /**
     * Hides both WebSphere panels; it does not restore the path field or the optional tab.
     */
    public void hideRemoteFieldsforWebsphere()
    {
        webspherePanel.setVisible(false);

        websphereDependencyPanel.setVisible(false);

    }

    public void hideTomcatFields()
    {
        tomcatPanel.setVisible(false);

    }

    /**
     * Selects a type without echoing the change to the controller. A null serverType throws at the
     * equals check, after the combo has been updated.
     */
    public void setServerType(String serverType)
    {
        //Disable listeners
        ActionListener actionListeners[] = serverTypeCombo.getActionListeners();

        // All action listeners are removed before selection and re-added afterwards in their
        // original order.
        for (int i = 0; i < actionListeners.length; i++)
        {
            serverTypeCombo.removeActionListener(actionListeners[i]);
        }

        //Select the new server type
        serverTypeCombo.selectItem(serverType);

        for (int i = 0; i < actionListeners.length; i++)
        {
            serverTypeCombo.addActionListener(actionListeners[i]);
        }

        // Only non-WebSphere types re-enable the port field and the bundle checkbox; for
        // "WebSphere" their enabled state is left as it was.
        if (!serverType.equals("WebSphere"))
        {
            portField.setEnabled(true);
            bundleAtBuildCheck.setEnabled(true);
        }

    }

    public void setServerPath(String serverPath)
    {
        serverPathField.setText(serverPath);
    }

    public void setServerName(String serverName)
    {
        serverNameField.setText(serverName);
    }

    /**
     * Keeps the checkbox and both credential fields in step: unchecked leaves both fields
     * read-only and disabled.
     */
    public void setAuthenticate(boolean authenticate)
    {
        authenticateCheck.setSelected(authenticate);

        usernameField.setEditable(authenticate);
        usernameField.setEnabled(authenticate);

        passwordField.setEditable(authenticate);
        passwordField.setEnabled(authenticate);
    }

    public void setUsername(String username)
    {
        usernameField.setText(username);
    }

    public void setPassword(String password)
    {
        // The stored password is encrypted; it is decrypted with getCipherKey() before being
        // shown, the reverse of what the password listener sends to the controller.
        passwordField.setText((String) PasswordCipher.decrypt(password, getCipherKey()));
    }

    public void setHostname(String hostname)
    {
        hostnameField.setText(hostname);
    }

    public void setPort(String port)
    {
        portField.setText(port);
    }

    public void setBundleAtBuild(boolean bundleAtBuild)
    {
        bundleAtBuildCheck.setSelected(bundleAtBuild);
    }

    public void setLocalTomcatDeploy(boolean localTomcatDeploy)
    {
        localTomcatCheck.setSelected(localTomcatDeploy);
    }

    public void setRemoteTomcatDeploy(boolean remoteTomcatDeploy)
    {
        remoteTomcatCheck.setSelected(remoteTomcatDeploy);
    }

    public void setAmazonEC2TomcatDeploy(boolean amazonEC2TomcatDeploy) {
        amazonEC2TomcatCheck.setSelected(amazonEC2TomcatDeploy);
    }

    public void setTomcatDoNotDeploy(boolean tomcatDoNotDeploy)
    {
        tomcatDoNotDeployCheck.setSelected(tomcatDoNotDeploy);
    }

    private String getLocalizedString(String key)
    {
        // Builds the full bundle key, so "serverType" is looked up as
        // "Designer.Dashboard.ServerHost.serverType".
        return IAResourceBundle.getValue(KEY_PREFIX + "." + key);
    }

    public void showFieldError(ValidatedTextField field, String message)
    {
        // The message replaces the field's text in the field itself and is shown in the error
        // colour.
        field.setText(message);
        field.setForeground(MessageColors.errorColor());
    }

    public void clearFieldError(ValidatedTextField field)
    {
        // Restores only the colour; the text stays until something sets it again.
        field.setForeground(MessageColors.normalColor());
    }

    public void showPasswordError(DesignerPasswordField field, String message)
    {
        // The echo character is set to 0 before the message is written in the password field.
        field.setEchoChar((char) 0);
        field.setText(message);
        field.setForeground(MessageColors.errorColor());
    }

    public void clearPasswordError(DesignerPasswordField field)
    {
        // Restores the colour only; notifyPasswordSpecified is the method that also puts back the
        // echo character.
        field.setForeground(MessageColors.normalColor());
    }

    public void notifyServerPathNotSpecified()
    {
        // Each of the notify pairs below maps one controller check onto a field: the NotSpecified
        // method writes the matching message into the field, and the Specified method only resets
        // its colour.
        showFieldError(serverPathField, ServerHostDashboard.PATH_NOT_SPECIFIED);
    }

    public void notifyServerPathSpecified()
    {
        clearFieldError(serverPathField);
    }

    public void notifyServerNameSpecified()
    {
        clearFieldError(serverNameField);
    }

    public void notifyServerNameNotSpecified()
    {
        showFieldError(serverNameField, ServerHostDashboard.NAME_NOT_SPECIFIED);
    }

    public void notifyUsernameNotSpecified()
    {
        showFieldError(usernameField, ServerHostDashboard.USERNAME_NOT_SPECIFIED);
    }

    public void notifyUsernameSpecified()
    {
        clearFieldError(usernameField);
    }

    public void notifyPasswordNotSpecified()
    {
        showPasswordError(passwordField, ServerHostDashboard.PASSWORD_NOT_SPECIFIED);
    }

    public void notifyPasswordSpecified()
    {
        // Restores the echo character saved in initFields before clearing the colour, undoing both
        // changes made by showPasswordError.
        passwordField.setEchoChar(passwordEchoChar);
        clearPasswordError(passwordField);
    }

    //Methods added for Websphere
    public void setLocalRemoteWebsphereDeploy(boolean localRemoteWebsphereDeploy)
    {
        localRemoteWebsphereCheck.setSelected(localRemoteWebsphereDeploy);
    }

    public void setSaveArchiveWebsphere(boolean saveArchiveWebsphere)
    {
        saveOnTargetWebsphereCheck.setSelected(saveArchiveWebsphere);
    }

    public void notifyConnectionNameSpecified()
    {
        clearFieldError(connectionNameField);
    }

    public void notifyConnectionNameNotSpecified()
    {
        showFieldError(connectionNameField, CONN_NAME_NOT_SPECIFIED);
    }

    public void setConnectionName(String connectionName)
    {
        this.connectionNameField.setText(connectionName);
    }

    public void setWebsphereDependencyPath(String dependencyPath)
    {
        // The dependency field holds only what the controller sets here, since
        // enableSelectWebsphereDependency keeps it read-only.
        this.websphereDependencyField.setText(dependencyPath);
    }

    /**
     * The dependency path can only come through the add button, so the field is always read-only
     * and only its enabled state follows shouldSelect. The warning label is also rebuilt as an
     * HTML link to dependencyDownloadURL, with the URL as its tooltip.
     */
    public void enableSelectWebsphereDependency(boolean shouldSelect)
    {
        this.websphereDependencyField.setEditable(false);
        this.websphereDependencyField.setEnabled(shouldSelect);
        this.addDependencyButton.setEnabled(shouldSelect);

        this.dependencyWarningRedirector.setText("<html><a href=\" " + dependencyDownloadURL + "\">" + getLocalizedString("dependencyWarningRedirector") + "</a></html>");
        this.dependencyWarningRedirector.setToolTipText(dependencyDownloadURL);
    }

    public void notifyWebsphereDependencyNotAdded()
    {
        // Uses the same field-error display as the other fields, writing the message into the
        // read-only dependency field.
        showFieldError(this.websphereDependencyField, DEPENDENCY_NOT_ADDED);
    }

    /** Shows the edited host's new name in the tree that lists it. */
    public void updateParentView()
    {
        // When hosted in a HostContainer, only its tree is repainted; otherwise refresh() is
        // called.
        if (container instanceof HostContainer)
        {
            ((HostContainer) container).getTree().repaint();
        } else
        {
            refresh();
        }
    }

    public void readjustParentView(Object selected)
    {
        // The selected argument is not used; this just runs updateParentView.
        updateParentView();
    }

    /** The controller has set the property on the host already; the project is marked changed. */
    public void propertyChange(Object source, String propertyName, Object oldValue, Object newValue)
    {
        ((InstallPiece) source).setDirtyFlags();
    }

    /**
     * Standard property events are ignored; changes come through the four-argument form above.
     */
    public void propertyChange(PropertyChangeEvent event)
    {
    }
}

/*
 * Builds the designer dashboard for the deploy JEE archive action: a tab pane holding general,
 * optional deployment plan, Tomcat and WebSphere panels, laid out mostly through one shared
 * GridBagConstraints cursor. The constructor builds every panel and wires each widget to forward
 * edits to a DeployJEEArchiveController, which setup creates from the current action with this
 * dashboard as its view; the listeners read the controller field only when an event fires. The
 * public setters, notify methods, select methods and tab methods are the view side handed to that
 * controller, while updateRequiredFields reads the Tomcat and WebSphere values straight from the
 * action and shows a red placeholder for any blank one. The tab pane starts empty and gets its
 * tabs only when one of the enable or disable tab methods rebuilds it.
 */
package com.zerog.ia.designer.jee;

import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;

import com.zerog.ia.designer.customizers.ActionDashboard;
import com.zerog.ia.installer.jee.DeployJEEArchiveAction;
import com.zerog.util.IAResourceBundle;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;

import unnamed.CustomizerPanel;
import unnamed.DesignerColors;
import com.zerog.ia.designer.swingutils.JZGButton;
import unnamed.ThemedCheckBox;
import unnamed.ThemedLabel;
import unnamed.GridBagPanel;
import unnamed.ThemedRadioButton;
import javax.swing.JTabbedPane;
import unnamed.ValidatedTextField;
import unnamed.PanelStyler;
import unnamed.SimpleTextListener;

/**
 * Relies on the inherited panel, getAction and refresh, and implements DeployJEEArchiveView so the
 * controller built in setup can call back into this dashboard.
 */
public class DeployJEEArchiveDashboard extends ActionDashboard implements DeployJEEArchiveView {

    /**
     * One cursor shared by every panel that goes through the add helpers. gridy only grows, so row
     * numbers keep counting across panels. Each helper returns gridwidth, fill and weights to
     * their resting values of 1, VERTICAL and 0 after changing them for a single add.
     */
    private GridBagConstraints layoutConstraints;
    /**
     * Null until setup runs and replaced on every setup call. The anonymous listeners read this
     * field at event time, so they always reach the controller that setup created most recently.
     */
    private DeployJEEArchiveController controller;
    /**
     * Holds no tabs until a tab method clears it and adds the panels in a fixed order. The
     * index-based setEnabledAt calls depend on that order.
     */
    private JTabbedPane tabbedPane = new JTabbedPane();
    private GridBagPanel generalPanel = new GridBagPanel();
    private GridBagPanel optionalPanel = new GridBagPanel();
    private GridBagPanel tomcatPanel = new GridBagPanel();  
    private GridBagPanel webspherePanel = new GridBagPanel();  

    /**
     * Field initializers call getText, which only prefixes the key and asks the static resource
     * bundle, so it works before the constructor body runs.
     */
    private ThemedLabel displayNameLabel = new ThemedLabel(getText("displayName"));
    private ValidatedTextField displayNameField = new ValidatedTextField();
    private ThemedLabel sourceLabel = new ThemedLabel(getText("source"));
    private ButtonGroup sourceButtonGroup = new ButtonGroup();
    private ThemedRadioButton resourceRadio = new ThemedRadioButton(getText("sourcePath"));
    /**
     * Never made editable anywhere in this class, so its text changes only through setSourcePath
     * or markNotSpecified.
     */
    private ValidatedTextField resourcePathField = new ValidatedTextField();
    private JZGButton browseButton = new JZGButton(getText("browse"));
    private ThemedRadioButton existingRadio = new ThemedRadioButton(getText("existingPath"));
    private ValidatedTextField existingPathField = new ValidatedTextField();
    /**
     * Its listener calls undeployOnUninstallToggled with no argument.
     */
    private ThemedCheckBox undeployOnUninstallCheckBox = new ThemedCheckBox(getText("undeployOnUninstall"));

    private ThemedLabel deploymentPlanLabel = new ThemedLabel(getText("deploymentPlan"));
    private ButtonGroup planButtonGroup = new ButtonGroup();
    /**
     * Uses the same sourcePath label key as resourceRadio, so both radio pairs read alike.
     */
    private ThemedRadioButton resourcePlanRadio = new ThemedRadioButton(getText("sourcePath"));
    private ValidatedTextField planPathField = new ValidatedTextField();
    private JZGButton browsePlanButton = new JZGButton(getText("browse"));
    private ThemedRadioButton existingPlanRadio = new ThemedRadioButton(getText("existingPath"));
    private ValidatedTextField existingPlanField = new ValidatedTextField();

    // Tomcat Fields

    private ThemedLabel tomcatDeploymentOptionLabel = new ThemedLabel(getText("tomcat.deploymentOptionChoice"));
    /**
     * Sits in the Tomcat tab. enableTomcatSettingsTab enables it, and none of the show or hide
     * Tomcat methods change it.
     */
    private ValidatedTextField deploymentOptionField = new ValidatedTextField();
    private ThemedLabel tomcatServerPathLabel = new ThemedLabel(getText("tomcat.serverPath"));
    private ValidatedTextField tomcatServerPathField = new ValidatedTextField();
    private ThemedLabel tomcatHostNameLabel = new ThemedLabel(getText("tomcat.hostName"));
    private ValidatedTextField tomcatHostNameField = new ValidatedTextField();
    private ThemedLabel tomcatPortLabel = new ThemedLabel(getText("tomcat.port"));
    private ValidatedTextField tomcatPortField = new ValidatedTextField();
    private ThemedLabel tomcatUsernameLabel = new ThemedLabel(getText("tomcat.username"));
    private ValidatedTextField tomcatUsernameField = new ValidatedTextField();
    private ThemedLabel tomcatPasswordLabel = new ThemedLabel(getText("tomcat.password"));
    private ValidatedTextField tomcatPasswordField = new ValidatedTextField();
    private ThemedLabel tomcatSslLabel = new ThemedLabel(getText("tomcat.sslConnection"));
    private ValidatedTextField tomcatSslField = new ValidatedTextField();
    private ThemedCheckBox tomcatRestartCheckBox = new ThemedCheckBox(getText("tomcat.restartCheck"));
    /**
     * The note sits on its own full-width row directly under the restart checkbox.
     */
    private ThemedLabel tomcatRestartNoteLabel = new ThemedLabel(getText("tomcat.restartCheck.note"));
        
    /**
     * Placed inside remoteUndeployPanel rather than in the Tomcat tab, so it shows up on the
     * general tab.
     */
    private ThemedLabel tomcatUndeployNoteLabel = new ThemedLabel(getText("tomcat.undeployment.note"));  

    /**
     * Refreshed from getAction on every updateRequiredFields call.
     */
    private DeployJEEArchiveAction action;
     /* WebSphere fields */
     
     private ThemedLabel websphereDeploymentOptionLabel = new ThemedLabel(getText("websphere.deploymentOptionChoice"));
     private ValidatedTextField websphereDeploymentOptionField = new ValidatedTextField();
     private ThemedLabel websphereHostNameLabel = new ThemedLabel(getText("websphere.hostName"));
     private ValidatedTextField websphereHostNameField = new ValidatedTextField();
     private ThemedLabel websphereSoapPortLabel = new ThemedLabel(getText("websphere.soapport"));
     private ValidatedTextField websphereSoapPortField = new ValidatedTextField();
     private ThemedLabel websphereSecurityEnabledLabel = new ThemedLabel(getText("websphere.adminsecurityenabled"));
     private ValidatedTextField websphereSecurityEnabledField = new ValidatedTextField();
     private ThemedLabel websphereUsernameLabel = new ThemedLabel(getText("websphere.username"));
     private ValidatedTextField websphereUsernameField = new ValidatedTextField();
     private ThemedLabel websferePasswordLabel = new ThemedLabel(getText("websphere.password"));
     private ValidatedTextField webspherePasswordField = new ValidatedTextField();
     private ThemedLabel truststoreFileLabel = new ThemedLabel(getText("websphere.ssltruststorefile"));
     private ValidatedTextField truststorePathField = new ValidatedTextField();
     private ThemedLabel truststorePasswordLabel = new ThemedLabel(getText("websphere.ssltruststorepassword"));
     private ValidatedTextField truststorePasswordField = new ValidatedTextField();
     
     /**
      * Holds the Tomcat undeploy note and a spacer, and is nested as one full-width row of
      * generalPanel. showTomcatRemoteUndeployNote shows or hides the whole subpanel.
      */
     public GridBagPanel remoteUndeployPanel  = new GridBagPanel();
    

    /* End WebSphere */
    
    

    public DeployJEEArchiveDashboard(){
        // The tab pane stays empty here; tabs appear only when one of the enable or disable tab
        // methods runs. layoutComponents must precede applyDefaults so that every component is
        // already inside panel when applyDefaults is called.
        super(DeployJEEArchiveAction.DESCRIPTION);
        // Grouping makes each radio pair mutually exclusive. All four path fields start disabled
        // and read-only until a select method enables one side of each pair.
        initRadioGroups();
        // Fills all four tab panels but adds none of them to the tab pane.
        layoutComponents();
        // Can run before any controller exists because each listener looks the controller up only
        // when its event fires. An event fired before setup would find the controller still null.
        registerListeners();
        PanelStyler.apply(panel);
    }

    private void initRadioGroups(){
        sourceButtonGroup.add(resourceRadio);
        sourceButtonGroup.add(existingRadio);
        planButtonGroup.add(resourcePlanRadio);
        planButtonGroup.add(existingPlanRadio);
        // Both editable and enabled are turned off, so the fields neither accept typing nor look
        // active until selectResourceArchive, selectExistingArchive or their plan counterparts
        // run.
        resourcePathField.setEditable(false);
        resourcePathField.setEnabled(false);
        existingPathField.setEditable(false);
        existingPathField.setEnabled(false);
        planPathField.setEditable(false);
        planPathField.setEnabled(false);
        existingPlanField.setEditable(false);
        existingPlanField.setEnabled(false);
    }

    /**
     * Fills the general, optional and WebSphere panels by moving the shared cursor down row by
     * row, then builds the Tomcat grid with its own constraints. Worked trace: configurePanels
     * leaves gridy at 0, so the display name row lands on gridy 1, the source label on 2, the
     * resource radio row on 3, the existing radio row on 4 and the undeploy checkbox on 5.
     */
    private void layoutComponents(){
        // Top inset 0 and bottom inset 3 last only until the first nextRow, which replaces them
        // with 5 and 0.
        configurePanels(0, 3);

        /* General Settings Tab -> GridBagConstraints */
        nextRow(5, 0, generalPanel);
        addComponent(displayNameLabel, generalPanel);
        // Spans the rest of the row and fills it, so the text field stretches to the panel's right
        // edge.
        addLastInRow(displayNameField, generalPanel);

        nextRow(5, 0, generalPanel);
        addComponent(sourceLabel, generalPanel);
        nextRow(5, 0, generalPanel);
        // A left inset of 30 indents the radio under the Source label, which keeps the default
        // left inset of 5.
        addComponentWithInsets(resourceRadio, 30, 5, generalPanel);
        // Only this field gets weightx 1, so spare width goes to it and the browse button keeps
        // its preferred width at the end of the row.
        addExpandingComponent(resourcePathField, generalPanel);
        addComponentWithInsets(browseButton, 5, 0, generalPanel);
        nextRow(5, 0, generalPanel);
        addComponentWithInsets(existingRadio, 30, 5, generalPanel);
        addLastInRow(existingPathField, generalPanel);

        nextRow(5, 0, generalPanel);
        // The checkbox is added at its preferred size and is not last in its row.
        addComponent(undeployOnUninstallCheckBox, generalPanel);
        
        // Moves gridy to 6, but the note goes into remoteUndeployPanel. The spacer row after it,
        // at gridy 7, is also inside that subpanel, and the subpanel itself is then placed on
        // gridy 7 of generalPanel, spanning the row.
        nextRow(5, 0, remoteUndeployPanel);
        // Zero side insets line the note up with the subpanel's own left edge.
        addComponentWithInsets(tomcatUndeployNoteLabel, 0, 0, remoteUndeployPanel);
        addSpacerRow(remoteUndeployPanel);
        // Because the subpanel is added to generalPanel as a whole, hiding it later removes the
        // note and its spacer together.
        addLastInRow(remoteUndeployPanel, generalPanel);

        // The spacer has weighty 1 and takes the spare height, which keeps the general rows pinned
        // to the top of the tab.
        addSpacerRow(generalPanel);
           
        /* Optional Settings Tab -> GridBagConstraints */
        nextRow(5, 0, optionalPanel);
        addComponent(deploymentPlanLabel, optionalPanel);
        nextRow(5, 0, optionalPanel);
        // Same indented radio, expanding field and browse button layout as the archive source row.
        addComponentWithInsets(resourcePlanRadio, 30, 5, optionalPanel);
        addExpandingComponent(planPathField, optionalPanel);
        addComponentWithInsets(browsePlanButton, 5, 0, optionalPanel);
        nextRow(5, 0, generalPanel);
        addComponentWithInsets(existingPlanRadio, 30, 5, optionalPanel);
        // The existing plan field closes its row and fills the remaining width.
        addLastInRow(existingPlanField, optionalPanel);

        nextRow(5, 0, optionalPanel);
        // addSpacerRow advances the row itself, so the spacer lands one row below the row opened
        // just above.
        addSpacerRow(optionalPanel);
        
        /* WebSphere Settings Tab -> GridBagConstraints */
        nextRow(5, 0, webspherePanel);
     // *** Deployment Option ***//
            addComponent(websphereDeploymentOptionLabel, webspherePanel);
            addLastInRow(websphereDeploymentOptionField, webspherePanel);
     // *** WebSphere Host ***//
            nextRow(5, 0, webspherePanel);
            addComponent(websphereHostNameLabel, webspherePanel);
            addLastInRow(websphereHostNameField, webspherePanel);
     // *** SOAP Port ***//
            nextRow(5, 0, webspherePanel);
            addComponent(websphereSoapPortLabel, webspherePanel);
            addLastInRow(websphereSoapPortField, webspherePanel);
     // *** Security Enabled ***//
            nextRow(5, 0, webspherePanel);
            addComponent(websphereSecurityEnabledLabel, webspherePanel);
            addLastInRow(websphereSecurityEnabledField, webspherePanel);
     // *** Username ***//
            nextRow(5, 0, webspherePanel);
            addComponent(websphereUsernameLabel, webspherePanel);
            addLastInRow(websphereUsernameField, webspherePanel);
     // *** Password ***//
            nextRow(5, 0, webspherePanel);
            addComponent(websferePasswordLabel, webspherePanel);
            addLastInRow(webspherePasswordField, webspherePanel);
     // *** Trust Store File ***//
            nextRow(5, 0, webspherePanel);
            addComponent(truststoreFileLabel, webspherePanel);
            addLastInRow(truststorePathField, webspherePanel);	
     // *** Trust Store Password ***//
            nextRow(5, 0, webspherePanel);
            addComponent(truststorePasswordLabel, webspherePanel);
            addLastInRow(truststorePasswordField, webspherePanel);	
            // Spacer soaks up the remaining height of the WebSphere tab so the eight rows stay at
            // the top.
            addSpacerRow(webspherePanel);  
       //*** End Websphere Settings Tab ***//    

       // Apache Tomcat Settings Tab //

            JPanel tomcatFieldsPanel = new JPanel();
            // Takes its font from panel and its background from the dashboard, matching the other
            // tabs.
            tomcatFieldsPanel.setFont(panel.getFont());
            tomcatFieldsPanel.setBackground(getBackground());
            tomcatFieldsPanel.setLayout(new GridBagLayout());
    
            // Starts at cell 0,0 anchored top-left with horizontal fill and 5 pixels above, left
            // and right. The same object is changed and reused for every cell; GridBagLayout
            // copies constraints on add, so later changes don't move cells already placed.
            GridBagConstraints constraints = new GridBagConstraints(
                    0, 0,
                    1, 1,
                    0.0, 0.0,
                    GridBagConstraints.NORTHWEST,
                    GridBagConstraints.HORIZONTAL,
                    new Insets(5, 5, 0, 5), 0, 0
            );
            // Row 0 pairs the deployment option with the server path.
            tomcatFieldsPanel.add(tomcatDeploymentOptionLabel, constraints);
            constraints.gridx = 1;
            constraints.gridwidth = 5;
            constraints.weightx = 1.0;
            tomcatFieldsPanel.add(deploymentOptionField, constraints);
            
            // Each cell restates gridx, gridy, gridwidth and weightx, because the reused object
            // still carries the previous cell's values.
            constraints.gridx = 6;
            constraints.gridy = 0;
            constraints.gridwidth = 1;
            constraints.weightx = 0.0;
            tomcatFieldsPanel.add(tomcatServerPathLabel, constraints);
            constraints.gridx = 7;
            constraints.gridy = 0;
            constraints.gridwidth = 5;
            constraints.weightx = 1.0;
            tomcatFieldsPanel.add(tomcatServerPathField, constraints);

            // Row 1 pairs host name with port, and row 2 below pairs username with password.
            constraints.gridx = 0;
            constraints.gridy = 1;
            constraints.gridwidth = 1;
            constraints.weightx = 0.0;
            tomcatFieldsPanel.add(tomcatHostNameLabel, constraints);
            constraints.gridx = 1;
            constraints.gridy = 1;
            constraints.weightx = 1.0;
            constraints.gridwidth = 5;
            tomcatFieldsPanel.add(tomcatHostNameField, constraints);

            constraints.gridx = 6;
            constraints.gridy = 1;
            constraints.gridwidth = 1;
            constraints.weightx = 0.0;
            tomcatFieldsPanel.add(tomcatPortLabel, constraints);
            constraints.gridx = 7;
            constraints.gridy = 1;
            constraints.gridwidth = 5;
            constraints.weightx = 1.0;
            tomcatFieldsPanel.add(tomcatPortField, constraints);

            constraints.gridx = 0;
            constraints.gridy = 2;
            constraints.gridwidth = 1;
            constraints.weightx = 0.0;
            tomcatFieldsPanel.add(tomcatUsernameLabel, constraints);
            constraints.gridx = 1;
            constraints.gridy = 2;
            constraints.gridwidth = 5;
            constraints.weightx = 1.0;
            tomcatFieldsPanel.add(tomcatUsernameField, constraints);


            constraints.gridx = 6;
            constraints.gridy = 2;
            constraints.gridwidth = 1;
            constraints.weightx = 0.0;
            tomcatFieldsPanel.add(tomcatPasswordLabel, constraints);
            constraints.gridx = 7;
            constraints.gridy = 2;
            constraints.gridwidth = 5;
            constraints.weightx = 1.0;
            tomcatFieldsPanel.add(tomcatPasswordField, constraints);

            constraints.gridx = 0;
            constraints.gridy = 3;
            constraints.gridwidth = 1;
            constraints.weightx = 0.0;
            // Row 3 holds only the SSL pair, leaving columns 6 onward empty.
            tomcatFieldsPanel.add(tomcatSslLabel, constraints);
            constraints.gridx = 1;
            constraints.gridy = 3;
            constraints.gridwidth = 5;
            constraints.weightx = 1.0;
            tomcatFieldsPanel.add(tomcatSslField, constraints);

            constraints.gridx = 0;
            constraints.gridy = 4;
            // REMAINDER makes the checkbox, and the note on row 5 after it, span all columns. With
            // weightx 0 and horizontal fill they still stretch across that span.
            constraints.gridwidth = GridBagConstraints.REMAINDER;
            constraints.weightx = 0.0;
            tomcatFieldsPanel.add(tomcatRestartCheckBox, constraints);
            constraints.gridy = 5;
            tomcatFieldsPanel.add(tomcatRestartNoteLabel, constraints);
         
            // Filler
            constraints.gridx = 0;
            // Rows 4 and 5 hold the restart checkbox and its note, so this filler sits directly
            // under them. It spans the remaining width and height with weight 1 in both directions,
            // so it takes all spare space and keeps the field rows at the top left.
            constraints.gridy = 6;
            constraints.gridwidth = GridBagConstraints.REMAINDER;
            constraints.gridheight = GridBagConstraints.REMAINDER;
            constraints.weightx = 1.0;
            constraints.weighty = 1.0;
            constraints.fill = GridBagConstraints.BOTH;

            // An empty label serves as the filler cell, so nothing shows there except the claimed
            // space.
            tomcatFieldsPanel.add(new ThemedLabel(""), constraints);
            
            tomcatPanel.add(tomcatFieldsPanel, 0, 0, 0, 0, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.NORTHWEST, 1.0, 1.0);
            
            addSpacerRow(tomcatPanel);  
       //*** End Tomcat Settings Tab ***//         
    }

    /**
     * Re-attaches the inherited panel so it fills the dashboard, makes the tab pane its only
     * child, gives each tab panel a GridBagLayout with panel's background and font, and resets the
     * shared cursor. The two inset arguments become the top and bottom padding of row 0.
     */
    private void configurePanels(int topInset, int bottomInset){
        ///////////////MAIN PANEL///////////////
        remove(panel);

        // panel is re-added with constraints that make it fill the whole dashboard, then
        // given its own GridBagLayout to hold the tab pane.
        add(panel, 0, 0, 0, 0, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 1.0, 1.0);
        panel.setLayout(new GridBagLayout());
        panel.add(tabbedPane, 0, 0, 0, 0, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 1.0, 1.0);

        ///////////////INNER PANEL///////////////
        generalPanel.setLayout(new GridBagLayout());
        // Every panel copies background and font from panel so all tabs match the
        // dashboard.
        generalPanel.setBackground(panel.getBackground());
        generalPanel.setFont(panel.getFont());

        remoteUndeployPanel.setLayout(new GridBagLayout());
        remoteUndeployPanel.setBackground(panel.getBackground());
        remoteUndeployPanel.setFont(panel.getFont());
        
        optionalPanel.setLayout(new GridBagLayout());
        optionalPanel.setBackground(panel.getBackground());
        optionalPanel.setFont(panel.getFont());
        
        tomcatPanel.setLayout(new GridBagLayout());
        tomcatPanel.setBackground(panel.getBackground());
        tomcatPanel.setFont(panel.getFont());
        
        
        webspherePanel.setLayout(new GridBagLayout());
        webspherePanel.setBackground(panel.getBackground());
        webspherePanel.setFont(panel.getFont());

        // Gives the tab strip the same background and font as the panels.
        tabbedPane.setBackground(panel.getBackground());
        tabbedPane.setFont(panel.getFont());

        // A fresh constraints object sets the cursor to gridy 0, anchored west, filling only
        // vertically. Helpers switch fill to BOTH for one add at a time and then restore it.
        layoutConstraints = new GridBagConstraints();
        layoutConstraints.gridy = 0;
        layoutConstraints.anchor = GridBagConstraints.WEST;
        layoutConstraints.fill = GridBagConstraints.VERTICAL;
        layoutConstraints.insets = new Insets(topInset, 0, bottomInset, 0);
    }


    /**
     * Adds at the current row with the default left inset of 5 and no right inset.
     */
    private void addComponent(Component component, GridBagPanel panel){
        addComponentWithInsets(component, 5, 0, panel);
    }

    /**
     * Only the left and right insets change. Top and bottom keep what the last nextRow set, so a
     * row's vertical padding is decided once per row. gridx is never set, so each component goes
     * just after the previous one added on the same gridy.
     */
    private void addComponentWithInsets(Component component, int leftInset, int rightInset, GridBagPanel panel){
        layoutConstraints.insets = new Insets(layoutConstraints.insets.top, leftInset, layoutConstraints.insets.bottom, rightInset);
        panel.add(component, layoutConstraints);
    }

    private void addFilledComponent(Component component, GridBagPanel panel){
        addFilledComponentWithInsets(component, 5, 0, panel);
    }

    /**
     * Fill is BOTH for this one add only, then goes back to VERTICAL, the cursor's resting value.
     */
    private void addFilledComponentWithInsets(Component component, int leftInset, int rightInset, GridBagPanel panel){
        layoutConstraints.fill = GridBagConstraints.BOTH;
        addComponentWithInsets(component, leftInset, rightInset, panel);
        layoutConstraints.fill = GridBagConstraints.VERTICAL;
    }

    /**
     * REMAINDER makes the component the last cell of its row, and it fills that cell. gridwidth is
     * set back to 1 afterwards so the next row starts with single cells.
     */
    private void addLastInRow(Component component, GridBagPanel panel){
        layoutConstraints.gridwidth = GridBagConstraints.REMAINDER;
        addFilledComponent(component, panel);
        layoutConstraints.gridwidth = 1;
    }

    /**
     * weightx 1 applies only to this component, so it alone absorbs extra width in its row. The
     * weight is set back to 0 after the add.
     */
    private void addExpandingComponent(Component component, GridBagPanel panel){
        layoutConstraints.weightx = 1.0;
        addFilledComponent(component, panel);
        layoutConstraints.weightx = 0.0;
    }

    /**
     * Sets full width, fill in both directions and both weights to 1 for one add, so the component
     * takes all leftover space. Everything is then restored, including weighty, which no other
     * helper sets.
     */
    private void addSpanningComponent(Component component, GridBagPanel panel){
        layoutConstraints.gridwidth = GridBagConstraints.REMAINDER;
        layoutConstraints.fill = GridBagConstraints.BOTH;
        layoutConstraints.weightx = 1.0;
        layoutConstraints.weighty = 1.0;

        addComponent(component, panel);

        layoutConstraints.gridwidth = 1;
        layoutConstraints.fill = GridBagConstraints.VERTICAL;
        layoutConstraints.weightx = 0.0;
        layoutConstraints.weighty = 0.0;
    }

    /**
     * Moves the shared row down by one and replaces the top and bottom insets while keeping left
     * and right. Example: after gridy 3, nextRow(5, 0, …) puts the next components on gridy 4 with
     * 5 pixels above them and none below.
     */
    private void nextRow(int topInset, int bottomInet, GridBagPanel panel){
        layoutConstraints.gridy++;
        layoutConstraints.insets = new Insets(topInset, layoutConstraints.insets.left, bottomInet, layoutConstraints.insets.right);
    }

    /**
     * Opens a row with zero vertical insets and fills it with a stretching spacer, pushing earlier
     * rows to the top.
     */
    private void addSpacerRow(GridBagPanel panel){
        nextRow(0, 0, panel);
        addSpanningComponent(createSpacer(), panel);
    }

    /**
     * A plain JPanel painted in the dashboard background, so it only takes up space and doesn't
     * show.
     */
    private Component createSpacer(){
        JPanel spacer = new JPanel();
        spacer.setBackground(getBackground());
        return spacer;
    }

    /**
     * Every text field passes its whole current text to the controller on each text event. Radios
     * pass a type code, and buttons and checkboxes call the controller with no arguments. No
     * listener changes a widget itself.
     */
    private void registerListeners(){
        existingPathField.addTextListener(new SimpleTextListener(){
            public void textActionPerformed(ZGSimpleTextEvent textActionEvent){
                controller.existingPathChanged(existingPathField.getText());
            }
        });

        resourceRadio.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent actionEvent){
                // 0 is resourceRadio's code and 1 is existingRadio's. planTypeChanged gets the
                // same 0 and 1 from the two plan radios.
                controller.sourceTypeChanged(0);
            }
        });

        existingRadio.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent actionEvent){
                controller.sourceTypeChanged(1);
            }
        });
        
        browseButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent actionEvent){
                // Browsing is the only user path to a resource archive, since resourcePathField is
                // never editable.
                controller.chooseSourceArchive();
            }
        });
        
        undeployOnUninstallCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                controller.undeployOnUninstallToggled();
            }
        });

        existingPlanField.addTextListener(new SimpleTextListener(){
            public void textActionPerformed(ZGSimpleTextEvent textActionEvent){
                // Sends the raw text, without trimming, on each text event from the existing plan
                // field.
                controller.existingPlanPathChanged(existingPlanField.getText());
            }
        });
        resourcePlanRadio.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent actionEvent){
                controller.planTypeChanged(0);
            }
        });

        existingPlanRadio.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent actionEvent){
                controller.planTypeChanged(1);
            }
        });

        browsePlanButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent actionEvent) {
                controller.choosePlanArchive();
            }
        });

        displayNameField.addTextListener(new SimpleTextListener(){
            public void textActionPerformed(ZGSimpleTextEvent textActionEvent){
                controller.displayNameChanged(displayNameField.getText());
            }
        });

        deploymentOptionField.addTextListener(new SimpleTextListener(){
            public void textActionPerformed(ZGSimpleTextEvent textActionEvent){
                // The Tomcat deployment option goes through its own controller method, separate
                // from the WebSphere one below.
                controller.deploymentOptionChanged(deploymentOptionField.getText());
            }
        });

        tomcatServerPathField.addTextListener(new SimpleTextListener(){
            public void textActionPerformed(ZGSimpleTextEvent textActionEvent){
                controller.tomcatServerPathChanged(tomcatServerPathField.getText());
            }
        });

        tomcatHostNameField.addTextListener(new SimpleTextListener(){
            public void textActionPerformed(ZGSimpleTextEvent textActionEvent){
                controller.tomcatHostNameChanged(tomcatHostNameField.getText());
            }
        });

        tomcatPortField.addTextListener(new SimpleTextListener(){
            public void textActionPerformed(ZGSimpleTextEvent textActionEvent){
                controller.tomcatPortChanged(tomcatPortField.getText());
            }
        });

        tomcatUsernameField.addTextListener(new SimpleTextListener(){
            public void textActionPerformed(ZGSimpleTextEvent textActionEvent){
                controller.tomcatUsernameChanged(tomcatUsernameField.getText());
            }
        });

        tomcatPasswordField.addTextListener(new SimpleTextListener(){
            public void textActionPerformed(ZGSimpleTextEvent textActionEvent){
                controller.tomcatPasswordChanged(tomcatPasswordField.getText());
            }
        });


        tomcatSslField.addTextListener(new SimpleTextListener(){
            public void textActionPerformed(ZGSimpleTextEvent textActionEvent){
                controller.tomcatSSLConnectionStatusChanged(tomcatSslField.getText());
            }
        });
        
        tomcatRestartCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Sends no value; the checkbox state is not passed along.
                controller.restartTomcatToggled();
            }
        });

        // WebSphere Listeners //
           websphereDeploymentOptionField.addTextListener(new SimpleTextListener()
           {
              // The WebSphere listeners follow the same pattern, each sending its field's full
              // text to a was or truststore method.
              public void textActionPerformed(ZGSimpleTextEvent textActionEvent) 
              { controller.wasDeploymentOptionChanged(websphereDeploymentOptionField.getText()); }
           });
           
           websphereHostNameField.addTextListener(new SimpleTextListener()
           {
             public void textActionPerformed(ZGSimpleTextEvent textActionEvent) 
             { controller.wasHostNameChanged(websphereHostNameField.getText()); }
           });
           
           websphereSoapPortField.addTextListener(new SimpleTextListener(){
             public void textActionPerformed(ZGSimpleTextEvent textActionEvent) 
             { controller.wasSOAPPortChanged(websphereSoapPortField.getText()); }
           });
           
           websphereSecurityEnabledField.addTextListener(new SimpleTextListener(){
             public void textActionPerformed(ZGSimpleTextEvent textActionEvent) 
             { controller.securityEnabledStatusChanged(websphereSecurityEnabledField.getText()); }
           });
           
           websphereUsernameField.addTextListener(new SimpleTextListener(){
             public void textActionPerformed(ZGSimpleTextEvent textActionEvent) 
             { controller.wasUsernameChanged(websphereUsernameField.getText()); }
           });
           
           webspherePasswordField.addTextListener(new SimpleTextListener(){
             public void textActionPerformed(ZGSimpleTextEvent textActionEvent) 
             { controller.wasPasswordChanged(webspherePasswordField.getText()); }
           });
           
           truststorePathField.addTextListener(new SimpleTextListener(){
             public void textActionPerformed(ZGSimpleTextEvent textActionEvent) 
             { controller.truststorePathChanged(truststorePathField.getText()); }
           });
           
           truststorePasswordField.addTextListener(new SimpleTextListener(){
             public void textActionPerformed(ZGSimpleTextEvent textActionEvent) 
             { controller.truststorePasswordChanged(truststorePasswordField.getText()); }
           });
         // End WebSphere Listeners//    
    }

    /**
     * Overrides ActionDashboard's setup and may be called again for the same dashboard.
     */
    @Override
    public void setup(){
        // A new controller is built on each call around the current action and this view. Older
        // controllers are dropped, and the listeners reach the new one from their next event.
        controller = new DeployJEEArchiveController(getDeployArchiveAction(), this);
        controller.refreshView();
        // Runs after refreshView, so for the Tomcat and WebSphere text fields the text and color
        // left on screen are the ones set here.
        updateRequiredFields();
    }
    /**
     * For each Tomcat and WebSphere text value on the action, shows the value in the normal text
     * color or, when it is null or whitespace only, the noVariableSpecified resource text in red.
     * Example: a Tomcat port of "8080" is shown as it is, while a port of "  " trims to "" and the
     * field shows the red placeholder. The restart checkbox is copied directly.
     */
    public void updateRequiredFields(){
    	// Stores the cast action in the field so each getter below reads from the same action.
    	action = getDeployArchiveAction();
		
		String deploymentOption = action.getDeploymentOptionChoice();
		if(deploymentOption == null || deploymentOption.trim().equals("")){
			// The placeholder replaces the field's text, so the field then holds the placeholder
			// rather than the action's value.
			deploymentOptionField.setText(IAResourceBundle.getValue("Designer.Customizer.noVariableSpecified"));
			deploymentOptionField.setForeground(Color.red);
		} else{
			// Shows the untrimmed value, keeping any leading or trailing spaces around a non-blank
			// value.
			deploymentOptionField.setText(deploymentOption);
			deploymentOptionField.setForeground(DesignerColors.getTextColor());
		}
		
		String tomcatServerPath = action.getTomcatServerPath();
		if(tomcatServerPath == null || tomcatServerPath.trim().equals("")){
			tomcatServerPathField.setText(IAResourceBundle.getValue("Designer.Customizer.noVariableSpecified"));
			tomcatServerPathField.setForeground(Color.red);
		} else{
			tomcatServerPathField.setText(tomcatServerPath);
			tomcatServerPathField.setForeground(DesignerColors.getTextColor());
		}
			
		String hostName = action.getTomcatHostName();
		if(hostName == null || hostName.trim().equals("")){
			tomcatHostNameField.setText(IAResourceBundle.getValue("Designer.Customizer.noVariableSpecified"));
			tomcatHostNameField.setForeground(Color.red);
		} else{
			tomcatHostNameField.setText(hostName);
			tomcatHostNameField.setForeground(DesignerColors.getTextColor());
		}
		
		String port = action.getTomcatPort();
		if(port == null || port.trim().equals("")){
			tomcatPortField.setText(IAResourceBundle.getValue("Designer.Customizer.noVariableSpecified"));
			tomcatPortField.setForeground(Color.red);
		} else{
			tomcatPortField.setText(port);
			tomcatPortField.setForeground(DesignerColors.getTextColor());
		}
		
		String username = action.getTomcatUsername();
		if(username == null || username.trim().equals("")){
			tomcatUsernameField.setText(IAResourceBundle.getValue("Designer.Customizer.noVariableSpecified"));
			tomcatUsernameField.setForeground(Color.red);
		} else{
			tomcatUsernameField.setText(username);
			tomcatUsernameField.setForeground(DesignerColors.getTextColor());
		}
		
		String password = action.getTomcatPassword();
		if(password == null || password.trim().equals("")){
			tomcatPasswordField.setText(IAResourceBundle.getValue("Designer.Customizer.noVariableSpecified"));
			tomcatPasswordField.setForeground(Color.red);
		} else{
			tomcatPasswordField.setText(password);
			tomcatPasswordField.setForeground(DesignerColors.getTextColor());
		}
		
		String SSLConnectionStatus = action.getTomcatSSLConnectionStatus();
		if(SSLConnectionStatus == null || SSLConnectionStatus.trim().equals("")){
			tomcatSslField.setText(IAResourceBundle.getValue("Designer.Customizer.noVariableSpecified"));
			tomcatSslField.setForeground(Color.red);
		} else{
			tomcatSslField.setText(SSLConnectionStatus);
			tomcatSslField.setForeground(DesignerColors.getTextColor());
		}
		
		// A boolean needs no placeholder and is copied into the checkbox as it is.
		boolean restartTomcat = action.getRestartTomcat();
		tomcatRestartCheckBox.setSelected(restartTomcat);

// WebSphere Modifications 
		String wasDeploymentOption = action.getWasDeploymentOptionChoice();
		if(wasDeploymentOption == null || wasDeploymentOption.trim().equals("")){
				websphereDeploymentOptionField.setText(IAResourceBundle.getValue("Designer.Customizer.noVariableSpecified"));
				websphereDeploymentOptionField.setForeground(Color.red);
		} 
		else{
			websphereDeploymentOptionField.setText(wasDeploymentOption);
			websphereDeploymentOptionField.setForeground(DesignerColors.getTextColor());
      }
				
			String wasHostName = action.getWasHostName();
			if(wasHostName == null || wasHostName.trim().equals("")){
				websphereHostNameField.setText(IAResourceBundle.getValue("Designer.Customizer.noVariableSpecified"));
				websphereHostNameField.setForeground(Color.red);
			} 
			else{
				websphereHostNameField.setText(wasHostName);
				websphereHostNameField.setForeground(DesignerColors.getTextColor());
         }
			
			String wasSOAPPort = action.getWasSOAPPort();
			if(wasSOAPPort == null || wasSOAPPort.trim().equals("")){
				websphereSoapPortField.setText(IAResourceBundle.getValue("Designer.Customizer.noVariableSpecified"));
				websphereSoapPortField.setForeground(Color.red);
			} 
			else{				
				websphereSoapPortField.setText(wasSOAPPort);
				websphereSoapPortField.setForeground(DesignerColors.getTextColor());}
			
			String wasAdminSecurityEnabled = action.getSecurityEnabledStatus();
			if(wasAdminSecurityEnabled == null || wasAdminSecurityEnabled.trim().equals("")){
				websphereSecurityEnabledField.setText(IAResourceBundle.getValue("Designer.Customizer.noVariableSpecified"));
				websphereSecurityEnabledField.setForeground(Color.red);
			} 
			else{
				websphereSecurityEnabledField.setText(wasAdminSecurityEnabled);
				websphereSecurityEnabledField.setForeground(DesignerColors.getTextColor());
         }
			
			String wasAdminUsername = action.getWasUsername();
			if(wasAdminUsername == null || wasAdminUsername.trim().equals("")){
				websphereUsernameField.setText(IAResourceBundle.getValue("Designer.Customizer.noVariableSpecified"));
				websphereUsernameField.setForeground(Color.red);
		}
		else{  
				websphereUsernameField.setText(wasAdminUsername);
				websphereUsernameField.setForeground(DesignerColors.getTextColor());}
						
			String wasPassword = action.getWasPassword();
			if(wasPassword == null || wasPassword.trim().equals("")){
				webspherePasswordField.setText(IAResourceBundle.getValue("Designer.Customizer.noVariableSpecified"));
				webspherePasswordField.setForeground(Color.red);
		} 
		else{
				webspherePasswordField.setText(wasPassword);
				webspherePasswordField.setForeground(DesignerColors.getTextColor());}
                
            // The two truststore values are checked the same way and shown in the WebSphere tab.
            String wasTruststorePath = action.getTruststorePath();
            if(wasTruststorePath == null || wasTruststorePath.trim().equals("")){
                    truststorePathField.setText(IAResourceBundle.getValue("Designer.Customizer.noVariableSpecified"));
                    truststorePathField.setForeground(Color.red);
            } 
            else{
				truststorePathField.setText(wasTruststorePath);
				truststorePathField.setForeground(DesignerColors.getTextColor());}
                
             String wasTruststorePassword = action.getTruststorePassword();
             if(wasTruststorePassword == null || wasTruststorePassword.trim().equals("")){
				truststorePasswordField.setText(IAResourceBundle.getValue("Designer.Customizer.noVariableSpecified"));
				truststorePasswordField.setForeground(Color.red);
            } 
            else{
				truststorePasswordField.setText(wasTruststorePassword);
				truststorePasswordField.setForeground(DesignerColors.getTextColor());}
     
    	}
      
     //End WebSphere Modifications 

    public void propertyChange(java.beans.PropertyChangeEvent e) {
    }

    /** Hands an edit of the action to the project, which marks it changed. */
    public void propertyChange(Object source, String propertyName, Object oldValue, Object newValue) {
        CustomizerPanel.firePropertyChange(source, propertyName, oldValue, newValue);
    }

    /** Redraws the action tree, whose node shows the action's name. */
    public void updateParentView() {
        refresh();
    }

    /**
     * The cast throws ClassCastException if the dashboard holds a non-null action of any other
     * type.
     */
    private DeployJEEArchiveAction getDeployArchiveAction(){
        return (DeployJEEArchiveAction) getAction();
    }

    /**
     * Like the setters below, this sets text only and leaves the color alone, so a red color stays
     * until the matching notify…Specified call resets it.
     */
    public void setDisplayName(String displayName){
        displayNameField.setText(displayName);
    }

    public void setSourcePath(String sourcePath){
        resourcePathField.setText(sourcePath);
    }

    public void setExistingPath(String existingPath){
        existingPathField.setText(existingPath);
    }

    /**
     * Sets the checkbox state directly. Whether the checkbox listener runs on this change is left
     * to the checkbox class.
     */
    public void setUndeployOnUninstall(boolean undeployOnUninstall){
        undeployOnUninstallCheckBox.setSelected(undeployOnUninstall);
    }

    public void setDeploymentOptionChoice(String deploymentOption){
        deploymentOptionField.setText(deploymentOption);
    }

    public void setTomcatServerPath(String tomcatServerPath){
        tomcatServerPathField.setText(tomcatServerPath);
    }

    public void setTomcatHostName(String tomcatHostName){
        tomcatHostNameField.setText(tomcatHostName);
    }

    public void setTomcatPort(String tomcatPort){
        tomcatPortField.setText(tomcatPort);
    }

    public void setTomcatUsername(String tomcatUsername){
        tomcatUsernameField.setText(tomcatUsername);
    }

    public void setTomcatPassword(String tomcatPassword){
        tomcatPasswordField.setText(tomcatPassword);
    }

    public void setSSLConnectionStatus(String sslConnection){
        tomcatSslField.setText(sslConnection);
    }

    /**
     * Mirrors the restart flag into the checkbox, the same as updateRequiredFields does.
     */
    public void setRestartTomcat(boolean restartTomcat){
        tomcatRestartCheckBox.setSelected(restartTomcat);
    }
//    Begin WebSphere Settings
     public void setWebShereDeploymentOptionChoice(String deploymentOption){
            websphereDeploymentOptionField.setText(deploymentOption);
    }

	public void setWebSphereHostName(String hostName){
		websphereHostNameField.setText(hostName);
	}

	public void setWebSpherePort(String port){
		websphereSoapPortField.setText(port);
	}

	public void setWebSphereAdminSecurityEnabled(String securityStatus){
		websphereSecurityEnabledField.setText(securityStatus);
	}
	public void setWebSphereUsername(String username){
		websphereUsernameField.setText(username);
	}

	public void setWebSpherePassword(String password){
		webspherePasswordField.setText(password);
	}
	public void setWebSphereSSLTrustStoreFile(String path){
		truststorePathField.setText(path);
	}

	public void setWebSphereSSLTrustStorePassword(String password){
		truststorePasswordField.setText(password);
	}
//    End WebSphere Settings  

    public String getText(String key){
        // Example: getText("browse") looks up "Designer.Dashboard.DeployJEEArchiveAction.browse".
        return IAResourceBundle.getValue("Designer.Dashboard.DeployJEEArchiveAction." + key);
    }

    /**
     * Enables the resource path and the browse button and greys out the existing path field. The
     * resource path stays read-only, so only browsing fills it. Resetting the existing field's
     * color removes red left by notifyExistingArchiveNotSpecified, but its text stays.
     */
    public void selectResourceArchive(){
        resourceRadio.setSelected(true);
        resourcePathField.setEnabled(true);
        resourcePathField.setEditable(false);
        browseButton.setEnabled(true);

        existingPathField.setEnabled(false);
        existingPathField.setForeground(DesignerColors.getTextColor());
    }

    /**
     * Makes the existing path field editable and disables browsing along with the resource path
     * field, whose color is reset the same way.
     */
    public void selectExistingArchive(){
        existingRadio.setSelected(true);
        existingPathField.setEnabled(true);
        existingPathField.setEditable(true);
        browseButton.setEnabled(false);

        resourcePathField.setEnabled(false);
        resourcePathField.setForeground(DesignerColors.getTextColor());
    }

    public void notifyResourceArchiveNotSpecified(){
        // Writes the action's ARCHIVE_NOT_SPECIFIED text into the field in red.
        markNotSpecified(resourcePathField);
    }

    public void notifyExistingArchiveNotSpecified(){
        markNotSpecified(existingPathField);
    }

    public void notifyExistingArchiveSpecified(){
        markSpecified(existingPathField);
    }

    /**
     * Shared by the archive and plan fields. It replaces the field text, unlike markSpecified,
     * which changes only the color.
     */
    private void markNotSpecified(ValidatedTextField field){
        field.setText(DeployJEEArchiveAction.ARCHIVE_NOT_SPECIFIED);
        field.setForeground(Color.red);
    }

    /**
     * Leaves the text as it is and only restores the normal text color, clearing red from
     * markNotSpecified or updateRequiredFields.
     */
    private void markSpecified(ValidatedTextField field){
        field.setForeground(DesignerColors.getTextColor());
    }

    public void setPlanPath(String planPath){
        planPathField.setText(planPath);
    }

    public void setExistingPlanPath(String planPath){
        existingPlanField.setText(planPath);
    }

    /**
     * Each Tomcat notify method resets one field's color once the controller has a value for it.
     * None of them change text.
     */
    public void notifyTomcatPortSpecified() {
        markSpecified(tomcatPortField);
    }
    
    public void notifyDeploymentOptionChoiceSpecified(){
        markSpecified(deploymentOptionField);
    }

    public void notifyTomcatServerPathSpecified(){
        markSpecified(tomcatServerPathField);
    }

    public void notifyTomcatHostNameSpecified(){
        markSpecified(tomcatHostNameField);
    }

    public void notifyTomcatUsernameSpecified(){
        markSpecified(tomcatUsernameField);
    }
    
    public void notifyTomcatPasswordSpecified(){
        markSpecified(tomcatPasswordField);
    }


    public void notifyTomcatSSLConnectionStatusSpecified(){
        markSpecified(tomcatSslField);
    }

    /**
     * Mirrors selectResourceArchive for the deployment plan: the plan path is enabled but
     * read-only, browsing is on and the existing plan field is greyed out with its color reset.
     */
    public void selectResourcePlan(){
        resourcePlanRadio.setSelected(true);
        planPathField.setEnabled(true);
        planPathField.setEditable(false);
        browsePlanButton.setEnabled(true);

        existingPlanField.setEnabled(false);
        existingPlanField.setForeground(DesignerColors.getTextColor());
    }

    /**
     * Mirrors selectExistingArchive for the plan: the existing plan field becomes editable, and
     * the browse button and plan path are disabled.
     */
    public void selectExistingPlan(){
        existingPlanRadio.setSelected(true);
        existingPlanField.setEnabled(true);
        existingPlanField.setEditable(true);
        browsePlanButton.setEnabled(false);

        planPathField.setEnabled(false);
        planPathField.setForeground(DesignerColors.getTextColor());
    }

    public void notifyResourcePlanNotSpecified(){
        markNotSpecified(planPathField);
    }

    public void notifyExistingPlanNotSpecified(){
        markNotSpecified(existingPlanField);
    }

    public void notifyExistingPlanSpecified(){
        markSpecified(existingPlanField);
    }
//    Begin WebSphere Notifiers
    	/* Notifiers that mark the WebSphere fields as specified on the UI */
		public void notifyWasDeploymentOptionChoiceSpecified() {
            markSpecified(websphereDeploymentOptionField);
        }

		public void notifyWasHostNameSpecified() {
            markSpecified(websphereHostNameField);
        }

		public void notifyWasSOAPPortSpecified() {
            markSpecified(websphereSoapPortField);
        }

		public void notifyWasSecurityEnabledStatusSpecified() {
            markSpecified(websphereSecurityEnabledField);
        }

		public void notifyWasUsernameSpecified() {
            markSpecified(websphereUsernameField);
        }

		public void notifyWasPasswordSpecified() {
            markSpecified(webspherePasswordField);
        }

		public void notifyTruststorePathSpecified() {
            markSpecified(truststorePathField);
        }

		public void notifyTruststorePasswordSpecified() {
            markSpecified(truststorePasswordField);
        }	
    	/* End WebSphere Notifiers */

    public void disableTomcatSettingsTab(){
        tabbedPane.removeAll();
        tabbedPane.addTab(getText("generalSettings"), generalPanel);
        tabbedPane.addTab(getText("optionalSettings"), optionalPanel);
        tabbedPane.addTab(getText("tomcat.tomcatSettings"), tomcatPanel);
        
        // The indices count from the addTab order just above, so reordering those calls changes
        // which tab each line affects.
        tabbedPane.setEnabledAt(0, true);
        tabbedPane.setEnabledAt(1, false);
        tabbedPane.setEnabledAt(2, false);

        deploymentOptionField.setEnabled(false);
        tomcatServerPathField.setEnabled(false);
        tomcatHostNameField.setEnabled(false);
        tomcatPortField.setEnabled(false);
        tomcatUsernameField.setEnabled(false);
        tomcatPasswordField.setEnabled(false);
        tomcatSslField.setEnabled(false);
        tomcatRestartCheckBox.setEnabled(false);
    }

    /**
     * Rebuilds the same three tabs, with the Tomcat tab enabled and the optional tab disabled.
     * Because the rebuild resets index 1, enableOptionalSettingsTab must run after this call to
     * take effect.
     */
    public void enableTomcatSettingsTab(){
        tabbedPane.removeAll();
        tabbedPane.addTab(getText("generalSettings"), generalPanel);
        tabbedPane.addTab(getText("optionalSettings"), optionalPanel);
        tabbedPane.addTab(getText("tomcat.tomcatSettings"), tomcatPanel);
        
        tabbedPane.setEnabledAt(0, true);
        tabbedPane.setEnabledAt(1, false);
        tabbedPane.setEnabledAt(2, true);
        
        
        // Only the deployment option is enabled here. The other Tomcat fields keep their last
        // state; after disableTomcatSettingsTab they stay disabled until showTomcatLocalFields or
        // showTomcatRemoteFields runs.
        deploymentOptionField.setEnabled(true);
        
    }

    /**
     * Acts on whatever tab is at index 1 after the last rebuild, which is the optional tab only in
     * the three-tab Tomcat layout. It also disables both plan radios, both plan fields and the
     * plan browse button.
     */
    public void disableOptionalSettingsTab(){
        tabbedPane.setEnabledAt(1, false);
        resourcePlanRadio.setEnabled(false);
        planPathField.setEnabled(false);
        browsePlanButton.setEnabled(false);
        existingPlanRadio.setEnabled(false);
        existingPlanField.setEnabled(false);
    }

    /**
     * Enables the optional tab along with both plan radios and both plan fields at once.
     * selectResourcePlan or selectExistingPlan narrows which side is active.
     */
    public void enableOptionalSettingsTab(){
        tabbedPane.setEnabledAt(1, true);
        resourcePlanRadio.setEnabled(true);
        planPathField.setEnabled(true);
        browsePlanButton.setEnabled(true);
        existingPlanRadio.setEnabled(true);
        existingPlanField.setEnabled(true);
    }
    
    /**
     * Builds a two-tab layout, general then WebSphere, with both tabs enabled as added. Field
     * enabled states are left unchanged, and index 1 now refers to the WebSphere tab.
     */
    public void enableWebsphereSettingsTab() {
        tabbedPane.removeAll();
        tabbedPane.addTab(getText("generalSettings"), generalPanel);
        tabbedPane.addTab(getText("websphereSettings"), webspherePanel);
    }
    
    /**
     * Builds the same two tabs with the WebSphere tab disabled, and disables every WebSphere label
     * and field, including the deployment option.
     */
    public void disableWebsphereSettingsTab() {
        tabbedPane.removeAll();
        tabbedPane.addTab(getText("generalSettings"), generalPanel);
        tabbedPane.addTab(getText("websphereSettings"), webspherePanel);
        
        tabbedPane.setEnabledAt(0, true);
        tabbedPane.setEnabledAt(1, false);
        
    	    websphereDeploymentOptionLabel.setEnabled(false);
			websphereDeploymentOptionField.setEnabled(false);
           	
			websphereHostNameLabel.setEnabled(false);
			websphereHostNameField.setEnabled(false);
			
			websphereSoapPortLabel.setEnabled(false);
			websphereSoapPortField.setEnabled(false);
			
			websphereSecurityEnabledLabel.setEnabled(false);
			websphereSecurityEnabledField.setEnabled(false);
			
			websphereUsernameLabel.setEnabled(false);
			websphereUsernameField.setEnabled(false);
			
			websferePasswordLabel.setEnabled(false);
			webspherePasswordField.setEnabled(false);	
            
            truststoreFileLabel.setEnabled(false);
            truststorePathField.setEnabled(false);
            
            truststorePasswordLabel.setEnabled(false);
            truststorePasswordField.setEnabled(false);	
    }
    
    /**
	 * Enables or disables the WebSphere fields; the deployment option
	 * stays enabled either way.
	 * @param visible whether the remaining WebSphere fields are enabled
	 */
    public void showWebSphereFields(boolean visible) {
        
		// When true, enables every WebSphere label and field.
		if (visible) {
			websphereDeploymentOptionLabel.setEnabled(true);
			websphereDeploymentOptionField.setEnabled(true);	
			websphereHostNameLabel.setEnabled(true);
			websphereHostNameField.setEnabled(true);	
			websphereSoapPortLabel.setEnabled(true);
			websphereSoapPortField.setEnabled(true);
			websphereSecurityEnabledLabel.setEnabled(true);
			websphereSecurityEnabledField.setEnabled(true);
			websphereUsernameLabel.setEnabled(true);
			websphereUsernameField.setEnabled(true);
			websferePasswordLabel.setEnabled(true);
			webspherePasswordField.setEnabled(true);
            
            truststoreFileLabel.setEnabled(true);
            truststorePathField.setEnabled(true);
            
            truststorePasswordLabel.setEnabled(true);
            truststorePasswordField.setEnabled(true);	
		} 
		else {
			// The deployment option is enabled in both branches, so it can still be changed while
			// the rest is disabled.
			websphereDeploymentOptionLabel.setEnabled(true);
			websphereDeploymentOptionField.setEnabled(true);
           	
			websphereHostNameLabel.setEnabled(false);
			websphereHostNameField.setEnabled(false);
			
			websphereSoapPortLabel.setEnabled(false);
			websphereSoapPortField.setEnabled(false);
			
			websphereSecurityEnabledLabel.setEnabled(false);
			websphereSecurityEnabledField.setEnabled(false);
			
			websphereUsernameLabel.setEnabled(false);
			websphereUsernameField.setEnabled(false);
			
			websferePasswordLabel.setEnabled(false);
			webspherePasswordField.setEnabled(false);	
            
            truststoreFileLabel.setEnabled(false);
            truststorePathField.setEnabled(false);
            
            truststorePasswordLabel.setEnabled(false);
            truststorePasswordField.setEnabled(false);	
		}
	}
    
//    End WebSphere Modifications 


    public void showTomcatLocalFields(){
        tomcatServerPathLabel.setEnabled(true);
        tomcatServerPathField.setEnabled(true);
            tomcatHostNameLabel.setEnabled(false);
            tomcatHostNameField.setEnabled(false);
            tomcatPortLabel.setEnabled(false);
            tomcatPortField.setEnabled(false);
            tomcatUsernameLabel.setEnabled(false);
            tomcatUsernameField.setEnabled(false);
            tomcatPasswordLabel.setEnabled(false);
            tomcatPasswordField.setEnabled(false);
            tomcatSslLabel.setEnabled(false);
            tomcatSslField.setEnabled(false);
            tomcatRestartCheckBox.setEnabled(true);
    }

    /**
     * Remote mode always enables host, port, username, password and SSL. adminUnselected decides
     * the server path and restart checkbox: false enables them and true disables them. Example:
     * showTomcatRemoteFields(true) leaves only the five connection fields active.
     */
    public void showTomcatRemoteFields(boolean adminUnselected){

        if (!adminUnselected) {
            tomcatServerPathLabel.setEnabled(true);
            tomcatServerPathField.setEnabled(true);
            tomcatRestartCheckBox.setEnabled(true);
        } else {
            tomcatServerPathLabel.setEnabled(false);
            tomcatServerPathField.setEnabled(false);
            tomcatRestartCheckBox.setEnabled(false);
        }

        tomcatHostNameLabel.setEnabled(true);
        tomcatHostNameField.setEnabled(true);
        tomcatPortLabel.setEnabled(true);
        tomcatPortField.setEnabled(true);
        tomcatUsernameLabel.setEnabled(true);
        tomcatUsernameField.setEnabled(true);
        tomcatPasswordLabel.setEnabled(true);
        tomcatPasswordField.setEnabled(true);
        tomcatSslLabel.setEnabled(true);
        tomcatSslField.setEnabled(true);
    }

    /**
     * Disables the server path, connection fields and restart checkbox. deploymentOptionField is
     * not changed here.
     */
    public void hideAllTomcatFields(){
        tomcatServerPathLabel.setEnabled(false);
        tomcatServerPathField.setEnabled(false);
        tomcatHostNameLabel.setEnabled(false);
        tomcatHostNameField.setEnabled(false);
        tomcatPortLabel.setEnabled(false);
        tomcatPortField.setEnabled(false);
        tomcatUsernameLabel.setEnabled(false);
        tomcatUsernameField.setEnabled(false);
        tomcatPasswordLabel.setEnabled(false);
        tomcatPasswordField.setEnabled(false);
        tomcatRestartCheckBox.setEnabled(false);
    }

    public void showTomcatRemoteUndeployNote(boolean showTomcatRemoteUndeployNote) {
        // GridBagLayout gives no space to an invisible component, so hiding the subpanel closes
        // its row in the general tab.
        remoteUndeployPanel.setVisible(showTomcatRemoteUndeployNote);
    }

}

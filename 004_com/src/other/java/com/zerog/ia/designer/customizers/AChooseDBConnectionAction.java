/*
 * Provides the designer dashboard that edits a database-connection choice action. It is a form of
 * text fields, check boxes and a driver-type combo, bound to one ChooseDBConnectionAction. The
 * constructor builds, lays out and wires the components. setup() then takes the action from the
 * inherited dashboard action and copies its values into the form. Edits flow back two ways:
 * committed text fields go through textActionPerformed to propertyChange, while check boxes and
 * the combo write straight to the action from anonymous listeners. Those listeners reach private
 * state through the static accessors at the end. The preview button renders the action's runtime
 * panel in a preview dialog.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.util.InstallerPreview;
import com.zerog.ia.installer.AAMgr;
import com.zerog.ia.installer.actions.ChooseDBConnectionAction;
import com.zerog.ia.installer.actions.InstallPanelAction;
import com.zerog.ia.installer.installpanels.ChooseDBConnectionActionPanel;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import unnamed.UiColors;
import unnamed.UiFonts;
import unnamed.UiCheckBox;
import unnamed.UiComboBox;
import unnamed.UiLayoutUtil;
import unnamed.UiLabel;
import unnamed.UiButton;
import unnamed.UiGridBagPanel;
import unnamed.UiPanel;
import unnamed.UiTextEvent;
import unnamed.UiTextListener;
import unnamed.UiTextField;

/**
 * Implements UiTextListener so that one handler, textActionPerformed, serves all seven text
 * fields.
 */
public class AChooseDBConnectionAction extends InstallPanelActionDashboard implements UiTextListener {
    private UiLabel titleLabel;
    private UiTextField titleField;
    private UiLabel instructionsLabel;
    private UiTextField descriptionField;
    private UiLabel resultsLabel;
    private UiLabel serverHostLabel;
    private UiTextField serverHostField;
    private UiLabel serverPortLabel;
    private UiTextField serverPortField;
    private UiLabel databaseNameLabel;
    private UiTextField databaseNameField;
    private UiLabel usernameLabel;
    private UiTextField usernameField;
    private UiLabel passwordLabel;
    private UiTextField passwordField;
    private UiLabel testConnectionSettingsLabel;
    private UiCheckBox includeTestConnectionCheckBox;
    private UiCheckBox performTestConnectionCheckBox;
    private UiCheckBox performDatabaseEmptyCheckBox;
    private UiLabel testConnectionTypeLabel;
    private UiComboBox dbDriverTypeCombo;
    private UiButton previewButton;
    /**
     * Null from construction until setup() or the preview button binds it. The check box and combo
     * listeners test it with instanceof, which is false for null, so their events before binding
     * change nothing.
     */
    private ChooseDBConnectionAction dbAction;
    private String hostNameMessage = IAResourceBundle.getValue("Designer.Dashboard.DBHost.hostNameNotSpecified");
    /**
     * Localized placeholder label; dbTypeNames puts it first, so the combo shows it at index 0.
     */
    private final String defaultDbType = IAResourceBundle.getValue("Designer.Customizer.AChooseDBConnectionAction.defaultSelectDBType");

    /**
     * Components must exist before layoutComponents and attachListeners read the fields. Listeners
     * are attached only after buildComponents preselects MySQL, so that initial selection reaches
     * no action.
     */
    public AChooseDBConnectionAction() {
        super(ChooseDBConnectionAction.DESCRIPTION);
        setFont(UiFonts.DEFAULT);
        buildComponents();
        layoutComponents();
        attachListeners();
        UiLayoutUtil.configure(displaySpace);
    }

    /**
     * Only hands the description to the superclass; no components are built or wired, so every
     * component field stays null.
     */
    public AChooseDBConnectionAction(String description) {
        super(description);
    }

    @Override
    public void setup() {
        super.setup();
        // The cast requires the dashboard action to be a ChooseDBConnectionAction; any other type
        // throws ClassCastException here.
        this.dbAction = (ChooseDBConnectionAction) this.getDashboardAction();
        String value = this.dbAction.getTitle();
        // A null or empty title shows the NONE_YET marker in the inactive color, so an unset value
        // looks different from an entered one. The connection fields further down get the stored
        // values as they are, null included.
        if (value != null && !"".equals(value)) {
            this.titleField.setText(value);
            this.titleField.setForeground(UiColors.getTextColor());
        } else {
            this.titleField.setText(InstallPanelAction.NONE_YET);
            this.titleField.setForeground(UiColors.getInactiveTextColor());
        }
        value = this.dbAction.getDescription();
        if (value != null && !"".equals(value)) {
            this.descriptionField.setText(value);
            this.descriptionField.setForeground(UiColors.getTextColor());
        } else {
            this.descriptionField.setText(InstallPanelAction.NONE_YET);
            this.descriptionField.setForeground(UiColors.getInactiveTextColor());
        }
        value = this.dbAction.getDbName();
        this.databaseNameField.setText(value);
        value = this.dbAction.getServerHost();
        this.serverHostField.setText(value);
        value = this.dbAction.getServerPort();
        this.serverPortField.setText(value);
        value = this.dbAction.getUsername();
        this.usernameField.setText(value);
        value = this.dbAction.getPassword();
        this.passwordField.setText(value);
        this.includeTestConnectionCheckBox.setSelected(this.dbAction.isIncludeTestConnectionButton());
        this.performTestConnectionCheckBox.setSelected(this.dbAction.isPerformTestConnectionOnClickingNext());
        this.performDatabaseEmptyCheckBox.setSelected(this.dbAction.isIncludeDatabaseEmptyCheck());
        // The empty-database check only matters when a connection test runs, so it is enabled only
        // when the test button or the test-on-Next option is on. Its selected state is kept even
        // while it is disabled.
        this.performDatabaseEmptyCheckBox.setEnabled(this.includeTestConnectionCheckBox.isSelected() || this.performTestConnectionCheckBox.isSelected());
        // With no stored driver type, index 0 is shown. That is the placeholder, the same slot the
        // combo listener greys out. Selecting it fires that listener, which stores the placeholder
        // as the type; an action with no type keeps none.
        if (this.dbAction.getDbDriverType() != null) {
            this.dbDriverTypeCombo.selectItem(this.dbAction.getDbDriverType());
        } else {
            this.dbDriverTypeCombo.setSelectedIndex(0);
            this.dbAction.setDbDriverType(null);
        }
    }

    private void buildComponents() {
        this.titleLabel = new UiLabel(IAResourceBundle.getValue("Designer.Customizer.title"));
        this.titleField = new UiTextField();
        this.instructionsLabel = new UiLabel(IAResourceBundle.getValue("Designer.Customizer.instructions"));
        this.descriptionField = new UiTextField();
        this.resultsLabel = new UiLabel(IAResourceBundle.getValue("Designer.Customizer.AChooseDBConnectionAction.results"));
        this.resultsLabel.setFont(UiFonts.HEADING);
        this.databaseNameLabel = new UiLabel(IAResourceBundle.getValue("Designer.Customizer.AChooseDBConnectionAction.datebaseName"));
        this.databaseNameField = new UiTextField();
        this.serverHostLabel = new UiLabel(IAResourceBundle.getValue("Designer.Customizer.AChooseDBConnectionAction.serverHost"));
        this.serverHostField = new UiTextField();
        this.serverPortLabel = new UiLabel(IAResourceBundle.getValue("Designer.Customizer.AChooseDBConnectionAction.serverPort"));
        this.serverPortField = new UiTextField();
        this.usernameLabel = new UiLabel(IAResourceBundle.getValue("Designer.Customizer.AChooseDBConnectionAction.username"));
        this.usernameField = new UiTextField();
        this.passwordLabel = new UiLabel(IAResourceBundle.getValue("Designer.Customizer.AChooseDBConnectionAction.password"));
        this.passwordField = new UiTextField();
        this.testConnectionSettingsLabel = new UiLabel(IAResourceBundle.getValue("Designer.Customizer.AChooseDBConnectionAction.testConnectionSettings"));
        this.testConnectionSettingsLabel.setFont(UiFonts.HEADING);
        this.includeTestConnectionCheckBox = new UiCheckBox(IAResourceBundle.getValue("Designer.Customizer.AChooseDBConnectionAction.includeTestConnectionButton"));
        this.testConnectionTypeLabel = new UiLabel(IAResourceBundle.getValue("Designer.Customizer.AChooseDBConnectionAction.testConnectionType"));
        this.dbDriverTypeCombo = new UiComboBox();
        // The localized default label keeps index 0, and only the driver names after it are
        // sorted, using String's case-sensitive natural order.
        String[] dbTypes = this.dbTypeNames();
        // Sorting runs from index 1 to the end, leaving the placeholder first. For the fixed list
        // this gives placeholder, DB2, MS SQL Server, MySQL, Oracle, PostgreSQL: "MS SQL Server"
        // sorts before "MySQL" because 'S' is less than 'y'.
        Arrays.sort(dbTypes, 1, dbTypes.length);
        String[] names = dbTypes;
        int count = dbTypes.length;
        for(int index = 0; index < count; ++index) {
            String dbType = names[index];
            this.dbDriverTypeCombo.addItem(dbType);
        }
        // Default for a fresh form only; setup() replaces it with the action's stored type or with
        // index 0.
        this.dbDriverTypeCombo.selectItem("MySQL");
        this.dbDriverTypeCombo.setEditable(false);
        this.dbDriverTypeCombo.setEnabled(true);
        this.performTestConnectionCheckBox = new UiCheckBox(IAResourceBundle.getValue("Designer.Customizer.AChooseDBConnectionAction.performTestConnection"));
        this.performDatabaseEmptyCheckBox = new UiCheckBox(IAResourceBundle.getValue("Designer.Customizer.AChooseDBConnectionAction.performDatabaseEmptyCheck"));
        this.previewButton = new UiButton(IAResourceBundle.getValue("Designer.Customizer.preview"));
        // On Unix platforms other than macOS the preview button is still created and wired, just
        // hidden.
        if (!ZGUtil.MACOS && !ZGUtil.MACOSX && ZGUtil.UNIX) {
            this.previewButton.setVisible(false);
        }
    }

    private void layoutComponents() {
        UiGridBagPanel panel = new UiGridBagPanel();
        panel.add(this.titleLabel, 0, 1, 1, 1, 0, new Insets(5, 0, 0, 0), 17, 0.0D, 0.0D);
        panel.add(this.titleField, 1, 1, 0, 1, 2, new Insets(5, 5, 0, 0), 17, 1.0D, 0.0D);
        panel.add(this.instructionsLabel, 0, 2, 1, 1, 0, new Insets(5, 0, 0, 0), 17, 0.0D, 0.0D);
        panel.add(this.descriptionField, 1, 2, 0, 1, 2, new Insets(5, 5, 0, 0), 17, 1.0D, 0.0D);
        panel.add(this.resultsLabel, 0, 3, 1, 1, 0, new Insets(5, 0, 5, 0), 17, 0.0D, 0.0D);
        panel.add(this.databaseNameLabel, 0, 5, 1, 1, 0, new Insets(5, 10, 0, 0), 17, 0.0D, 0.0D);
        panel.add(this.databaseNameField, 1, 5, 0, 1, 2, new Insets(0, 5, 0, 0), 17, 1.0D, 0.0D);
        panel.add(this.serverHostLabel, 0, 6, 2, 1, 0, new Insets(5, 10, 0, 0), 17, 0.0D, 0.0D);
        panel.add(this.serverHostField, 1, 6, 2, 1, 2, new Insets(5, 5, 0, 0), 17, 1.0D, 0.0D);
        panel.add(this.serverPortLabel, 3, 6, 2, 1, 2, new Insets(5, 5, 0, 10), 17, 1.0D, 0.0D);
        panel.add(this.serverPortField, 4, 6, 1, 1, 2, new Insets(5, 5, 0, 0), 17, 1.0D, 0.0D);
        panel.add(this.usernameLabel, 0, 7, 2, 1, 0, new Insets(5, 10, 0, 0), 17, 0.0D, 0.0D);
        panel.add(this.usernameField, 1, 7, 2, 1, 2, new Insets(5, 5, 0, 0), 17, 1.0D, 0.0D);
        panel.add(this.passwordLabel, 3, 7, 1, 1, 0, new Insets(5, 5, 0, 10), 17, 0.0D, 0.0D);
        panel.add(this.passwordField, 4, 7, 6, 1, 2, new Insets(5, 5, 0, 0), 17, 1.0D, 0.0D);
        panel.add(this.testConnectionSettingsLabel, 0, 8, 1, 1, 0, new Insets(2, 0, 5, 0), 17, 0.0D, 0.0D);
        // The three check boxes sit in their own panel that copies this dashboard's background and
        // joins the grid as a single component.
        UiPanel checkBoxPanel = new UiPanel();
        checkBoxPanel.setBackground(this.getBackground());
        checkBoxPanel.add(this.includeTestConnectionCheckBox, 0, 0, 1, 1, 0, new Insets(0, 5, 0, 0), 18, 0.0D, 0.0D);
        checkBoxPanel.add(this.performTestConnectionCheckBox, 1, 0, 1, 1, 0, new Insets(0, 5, 0, 0), 18, 0.0D, 0.0D);
        checkBoxPanel.add(this.performDatabaseEmptyCheckBox, 2, 0, 1, 1, 0, new Insets(0, 5, 0, 0), 18, 0.0D, 0.0D);
        panel.add(checkBoxPanel, 0, 9, 6, 1, 0, new Insets(5, 5, 0, 0), 17, 0.0D, 0.0D);
        panel.add(this.testConnectionTypeLabel, 0, 0, 1, 1, 0, new Insets(5, 0, 0, 0), 17, 0.0D, 0.0D);
        panel.add(this.dbDriverTypeCombo, 1, 0, 1, 1, 0, new Insets(5, 5, 0, 0), 17, 0.0D, 0.0D);
        panel.add(this.previewButton, 2, 0, 1, 1, 0, new Insets(5, 10, 0, 0), 17, 0.0D, 0.0D);
        // empty label that absorbs the remaining space
        UiLabel filler = new UiLabel("");
        panel.add(filler, 0, 10, 0, 0, 1, new Insets(0, 0, 0, 0), 17, 1.0D, 1.0D);
        // The whole grid fills the inherited displaySpace, which the constructor then passes to
        // UiLayoutUtil.configure.
        this.displaySpace.add(panel, 0, 0, 0, 0, 1, new Insets(5, 5, 5, 5), 17, 1.0D, 1.0D);
    }

    private void attachListeners() {
        // Text fields report only through textActionPerformed, so a value reaches the action when
        // its field fires a text action.
        this.titleField.addTextActionListener(this);
        this.descriptionField.addTextActionListener(this);
        this.databaseNameField.addTextActionListener(this);
        this.serverHostField.addTextActionListener(this);
        this.serverPortField.addTextActionListener(this);
        this.usernameField.addTextActionListener(this);
        this.passwordField.addTextActionListener(this);
        this.includeTestConnectionCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                if (AChooseDBConnectionAction.getDbAction(AChooseDBConnectionAction.this) instanceof ChooseDBConnectionAction) {
                    ChooseDBConnectionAction action = AChooseDBConnectionAction.getDbAction(AChooseDBConnectionAction.this);
                    // The flag is flipped rather than read from the check box, so this relies on
                    // setup() having made box and action agree. Example: box checked and flag
                    // true; a click unchecks the box and the flag becomes false.
                    action.setIncludeTestConnectionButton(!action.isIncludeTestConnectionButton());
                    // Re-applies the same enable rule setup() uses for the empty-database check
                    // box, from both test check boxes.
                    AChooseDBConnectionAction.getEmptyCheckBox(AChooseDBConnectionAction.this).setEnabled(AChooseDBConnectionAction.getIncludeTestCheckBox(AChooseDBConnectionAction.this).isSelected() || AChooseDBConnectionAction.getPerformTestCheckBox(AChooseDBConnectionAction.this).isSelected());
                }
            }
        });
        this.performTestConnectionCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                if (AChooseDBConnectionAction.getDbAction(AChooseDBConnectionAction.this) instanceof ChooseDBConnectionAction) {
                    ChooseDBConnectionAction action = AChooseDBConnectionAction.getDbAction(AChooseDBConnectionAction.this);
                    // Same flip-and-re-enable steps as the include-button listener, for the
                    // test-on-Next flag.
                    action.setPerformTestConnectionOnClickingNext(!action.isPerformTestConnectionOnClickingNext());
                    AChooseDBConnectionAction.getEmptyCheckBox(AChooseDBConnectionAction.this).setEnabled(AChooseDBConnectionAction.getIncludeTestCheckBox(AChooseDBConnectionAction.this).isSelected() || AChooseDBConnectionAction.getPerformTestCheckBox(AChooseDBConnectionAction.this).isSelected());
                }
            }
        });
        this.performDatabaseEmptyCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                if (AChooseDBConnectionAction.getDbAction(AChooseDBConnectionAction.this) instanceof ChooseDBConnectionAction) {
                    ChooseDBConnectionAction action = AChooseDBConnectionAction.getDbAction(AChooseDBConnectionAction.this);
                    // Flips the stored flag; no other control's state depends on it.
                    action.setIncludeDatabaseEmptyCheck(!action.isIncludeDatabaseEmptyCheck());
                }
            }
        });
        this.dbDriverTypeCombo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                if (AChooseDBConnectionAction.getDbAction(AChooseDBConnectionAction.this) instanceof ChooseDBConnectionAction) {
                    ChooseDBConnectionAction action = AChooseDBConnectionAction.getDbAction(AChooseDBConnectionAction.this);
                    // Whatever string is selected, the placeholder at index 0 included, becomes
                    // the stored driver type.
                    action.setDbDriverType(AChooseDBConnectionAction.getDbTypeCombo(AChooseDBConnectionAction.this).getSelectedString());
                    // Only the exact string Oracle switches the label to the SID wording. Every
                    // other entry, the placeholder included, gets the database-name wording.
                    if (AChooseDBConnectionAction.getDbTypeCombo(AChooseDBConnectionAction.this).getSelectedString() != null && AChooseDBConnectionAction.getDbTypeCombo(AChooseDBConnectionAction.this).getSelectedString().equals("Oracle")) {
                        AChooseDBConnectionAction.getDatabaseNameLabel(AChooseDBConnectionAction.this).setText(IAResourceBundle.getValue("Designer.Customizer.AChooseDBConnectionAction.sidName"));
                        // Both branches reload the field from the action's stored name, so text
                        // typed into it but not yet committed is replaced.
                        AChooseDBConnectionAction.getDatabaseNameField(AChooseDBConnectionAction.this).setText(action.getDbName());
                    } else {
                        AChooseDBConnectionAction.getDatabaseNameLabel(AChooseDBConnectionAction.this).setText(IAResourceBundle.getValue("Designer.Customizer.AChooseDBConnectionAction.datebaseName"));
                        AChooseDBConnectionAction.getDatabaseNameField(AChooseDBConnectionAction.this).setText(action.getDbName());
                    }

                    // Index 0 holds the placeholder. It is drawn in the inactive color, and real
                    // driver names use the normal text color.
                    if (AChooseDBConnectionAction.getDbTypeCombo(AChooseDBConnectionAction.this).getSelectedString() != null && AChooseDBConnectionAction.getDbTypeCombo(AChooseDBConnectionAction.this).getSelectedIndex() == 0) {
                        AChooseDBConnectionAction.getDbTypeCombo(AChooseDBConnectionAction.this).setForeground(UiColors.getInactiveTextColor());
                    } else {
                        AChooseDBConnectionAction.getDbTypeCombo(AChooseDBConnectionAction.this).setForeground(UiColors.getTextColor());
                    }
                }
            }
        });
        this.previewButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                // Checks the source even though this listener is attached only to the preview
                // button.
                if (event.getSource() == AChooseDBConnectionAction.getPreviewButton(AChooseDBConnectionAction.this)) {
                    // Binds the action lazily when setup() has not run yet, because
                    // showPreviewDialog reads dbAction.
                    if (AChooseDBConnectionAction.getDbAction(AChooseDBConnectionAction.this) == null) {
                        AChooseDBConnectionAction.setDbAction(AChooseDBConnectionAction.this, (ChooseDBConnectionAction) AChooseDBConnectionAction.this.getDashboardAction());
                    }
                    AChooseDBConnectionAction.this.showPreviewDialog();
                }
            }
        });
    }

    @Override
    public void textActionPerformed(UiTextEvent event) {
        // Dispatches on the identity of the source. An event from a component other than the seven
        // fields does nothing.
        Component source = (Component) event.getSource();
        if (source == this.titleField) {
            // Each branch sends the field's text under its property name with a null old value. It
            // then restores the normal text color, in case setup() greyed a NONE_YET marker, and
            // refreshes the parent view.
            this.propertyChange(this.dbAction, "title", null, this.titleField.getText());
            this.titleField.setForeground(UiColors.getTextColor());
            this.updateParentView();
        } else if (source == this.descriptionField) {
            // Same three steps as the title branch; the remaining branches repeat them for their
            // own field and property name.
            this.propertyChange(this.dbAction, "description", null, this.descriptionField.getText());
            this.descriptionField.setForeground(UiColors.getTextColor());
            this.updateParentView();
        } else if (source == this.databaseNameField) {
            this.propertyChange(this.dbAction, "dbName", null, this.databaseNameField.getText());
            this.databaseNameField.setForeground(UiColors.getTextColor());
            this.updateParentView();
        } else if (source == this.serverHostField) {
            this.propertyChange(this.dbAction, "serverHost", null, this.serverHostField.getText());
            this.serverHostField.setForeground(UiColors.getTextColor());
            this.updateParentView();
        } else if (source == this.serverPortField) {
            this.propertyChange(this.dbAction, "serverPort", null, this.serverPortField.getText());
            this.serverPortField.setForeground(UiColors.getTextColor());
            this.updateParentView();
        } else if (source == this.usernameField) {
            this.propertyChange(this.dbAction, "username", null, this.usernameField.getText());
            this.usernameField.setForeground(UiColors.getTextColor());
            this.updateParentView();
        } else if (source == this.passwordField) {
            // The password is sent as the plain field text, like every other field.
            this.propertyChange(this.dbAction, "password", null, this.passwordField.getText());
            this.passwordField.setForeground(UiColors.getTextColor());
            this.updateParentView();
        }
    }

    /**
     * The localized placeholder comes first here and stays first; the constructor sorts only the
     * driver names after it before filling the combo.
     */
    private String[] dbTypeNames() {
        // The driver names are fixed here. The combo listener compares against the exact spelling
        // Oracle, so renaming that entry changes the label switch.
        return new String[]{this.defaultDbType, "MySQL", "Oracle", "MS SQL Server", "DB2", "PostgreSQL"};
    }

    public void showPreviewDialog() {
        // The panel is built from the bound action, so the preview shows values already stored on
        // it, not uncommitted field text.
        ChooseDBConnectionActionPanel panel = new ChooseDBConnectionActionPanel(this.dbAction);
        String imagePath = AAMgr.getInstallPanelImagePath(this.dbAction);
        // Passes the installer's frame configurator, its ordered install labels, this action's
        // label index and the installer title along with the panel and image path.
        InstallerPreview.showPreview(this, IAResourceBundle.getValue("Designer.Customizer.AChooseDBConnectionAction.preview"), this.getInstaller().getInstallFrameConfigurator(), panel.getPanel(), imagePath, this.getInstaller().getOrderedInstallLabels(), this.dbAction.getLabelIndex(), this.getInstaller().getInstallerInfoData().getInstallerTitle());
    }

    /**
     * These static accessors let the anonymous listeners above reach private state; each one only
     * returns the named field of the given dashboard.
     */
    public static ChooseDBConnectionAction getDbAction(AChooseDBConnectionAction dashboard) {
        return dashboard.dbAction;
    }

    public static UiCheckBox getIncludeTestCheckBox(AChooseDBConnectionAction dashboard) {
        return dashboard.includeTestConnectionCheckBox;
    }

    public static UiCheckBox getPerformTestCheckBox(AChooseDBConnectionAction dashboard) {
        return dashboard.performTestConnectionCheckBox;
    }

    public static UiCheckBox getEmptyCheckBox(AChooseDBConnectionAction dashboard) {
        return dashboard.performDatabaseEmptyCheckBox;
    }

    public static UiComboBox getDbTypeCombo(AChooseDBConnectionAction dashboard) {
        return dashboard.dbDriverTypeCombo;
    }

    public static UiLabel getDatabaseNameLabel(AChooseDBConnectionAction dashboard) {
        return dashboard.databaseNameLabel;
    }

    public static UiTextField getDatabaseNameField(AChooseDBConnectionAction dashboard) {
        return dashboard.databaseNameField;
    }

    public static UiButton getPreviewButton(AChooseDBConnectionAction dashboard) {
        return dashboard.previewButton;
    }

    /**
     * Returns the action it stores, so a caller can bind it and use it in one expression.
     */
    public static ChooseDBConnectionAction setDbAction(AChooseDBConnectionAction dashboard, ChooseDBConnectionAction action) {
        dashboard.dbAction = action;
        return action;
    }
}

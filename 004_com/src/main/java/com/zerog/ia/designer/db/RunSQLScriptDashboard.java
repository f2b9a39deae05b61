/*
 * Builds and runs the designer panel for a RunSQLScriptAction, with three tabs for server
 * settings, the install script and the uninstall script. It implements RunSQLScriptView, so it
 * uses a RunSQLScriptController in both directions. The panel's listeners pass field text, radio
 * choices and button clicks to the controller. The controller calls back the set, get, select and
 * notify methods to fill fields, switch script modes and mark missing values. Layout is built by
 * helper methods that all change one shared GridBagConstraints, so the order of the calls in
 * layoutComponents decides where each component goes. The controller only exists once setup has
 * run.
 */
package com.zerog.ia.designer.db;

import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;

import com.zerog.common.java.io.InputStreamUtil;
import com.zerog.ia.designer.customizers.ActionDashboard;
import com.zerog.ia.installer.db.RunSQLScriptAction;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.io.FileInputStream;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;

import unnamed.DesignerColors;
import unnamed.SimpleTextListener;
import unnamed.PanelStyler;
import unnamed.GfxUtil;
import unnamed.ThemedLabel;
import unnamed.ThemedRadioButton;
import com.zerog.ia.designer.swingutils.JZGButton;
import unnamed.FixedSizeButton;
import unnamed.ThemedCheckBox;
import java.awt.Color;
import unnamed.GridBagPanel;
import unnamed.CenteredDialog;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.WindowConstants;
import unnamed.TextAreaScrollPane;
import unnamed.ValidatedTextField;

/**
 * The constructor builds and lays out the widgets once, and setup binds them to the current
 * action. The notify methods show a message inside the field it concerns rather than in a separate
 * label.
 */
public class RunSQLScriptDashboard extends ActionDashboard implements RunSQLScriptView {
    public static final String KEY_PREFIX = "Designer.Dashboard.RunSQLScriptAction";
    /**
     * These messages are written into the fields themselves by showError. Each one comes from the
     * same key prefix that getText uses.
     */
    public static final String SCRIPT_PATH_NOT_SPECIFIED = IAResourceBundle.getValue("Designer.Dashboard.RunSQLScriptAction.scriptNotSpecified");
    public static final String DELIMITER_NOT_SPECIFIED = IAResourceBundle.getValue("Designer.Dashboard.RunSQLScriptAction.delimiterNotSpecified");
    public static final String DATABASE_NAME_NOT_SPECIFIED = IAResourceBundle.getValue("Designer.Dashboard.RunSQLScriptAction.databaseNameNotSpecified");
    public static final String PORT_NOT_SPECIFIED = IAResourceBundle.getValue("Designer.Dashboard.RunSQLScriptAction.portNotSpecified");
    public static final String PATH_NOT_SPECIFIED = IAResourceBundle.getValue("Designer.Dashboard.RunSQLScriptAction.pathNotSpecified");
    public static final String USERNAME_NOT_SPECIFIED = IAResourceBundle.getValue("Designer.Dashboard.RunSQLScriptAction.usernameNotSpecified");
    public static final String PASSWORD_NOT_SPECIFIED = IAResourceBundle.getValue("Designer.Dashboard.RunSQLScriptAction.passwordNotSpecified");
    public static final String NAME_NOT_SPECIFIED = IAResourceBundle.getValue("Designer.Dashboard.RunSQLScriptAction.nameNotSpecified");
    /**
     * Shared, mutable constraints used by every layout helper. Each helper changes fill, gridwidth
     * or weights for one add and then sets them back, while gridy and insets carry on from one
     * call to the next.
     */
    private GridBagConstraints constraints = new GridBagConstraints();
    /**
     * Assigned in setup, not in the constructor; every listener reads it through accessController
     * when its event fires.
     */
    private RunSQLScriptController controller;
    private ThemedLabel installScriptLabel = new ThemedLabel(this.getText("installScript"));
    private ButtonGroup installScriptTypeGroup = new ButtonGroup();
    private ThemedRadioButton installScriptResourceRadio = new ThemedRadioButton(this.getText("resourceScript"));
    private ThemedRadioButton installScriptExistingRadio = new ThemedRadioButton(this.getText("existingScript"));
    /**
     * Each script has a resource path field and an existing path field. The select methods decide
     * which of the two is enabled, and only the existing one is ever made editable.
     */
    private ValidatedTextField installScriptResourceField = new ValidatedTextField();
    private ValidatedTextField installScriptExistingField = new ValidatedTextField();
    private JZGButton chooseInstallScriptButton = new JZGButton(this.getText("chooseScript"));
    private JZGButton viewInstallScriptButton = new JZGButton(this.getText("viewScript"));
    /**
     * Nested panel that holds the delimiter label, the delimiter field and the line-break note, so
     * that row can have its own columns apart from the script rows above it.
     */
    private GridBagPanel installScriptPanel = new GridBagPanel();
    private ThemedLabel installDelimiterLabel = new ThemedLabel(this.getText("delimiter"));
    private ValidatedTextField installDelimiterField = new ValidatedTextField(15);
    private ThemedLabel installDelimiterLineBreakLabel = new ThemedLabel(this.getText("delimiterLineBreak"));
    private ThemedLabel uninstallScriptLabel = new ThemedLabel(this.getText("uninstallScript"));
    private ButtonGroup uninstallScriptTypeGroup = new ButtonGroup();
    private ThemedRadioButton uninstallScriptResourceRadio = new ThemedRadioButton(this.getText("resourceScript"));
    private ThemedRadioButton uninstallScriptExistingRadio = new ThemedRadioButton(this.getText("existingScript"));
    private ValidatedTextField uninstallScriptResourceField = new ValidatedTextField();
    private ValidatedTextField uninstallScriptExistingField = new ValidatedTextField();
    private JZGButton chooseUninstallScriptButton = new JZGButton(this.getText("chooseScript"));
    private JZGButton viewUninstallScriptButton = new JZGButton(this.getText("viewScript"));
    private GridBagPanel uninstallScriptPanel = new GridBagPanel();
    private ThemedLabel uninstallDelimiterLabel = new ThemedLabel(this.getText("delimiter"));
    private ValidatedTextField uninstallDelimiterField = new ValidatedTextField(15);
    private ThemedLabel uninstallDelimiterLineBreakLabel = new ThemedLabel(this.getText("delimiterLineBreak"));
    private ThemedLabel databaseNameLabel = new ThemedLabel(this.getText("databaseName"));
    private ValidatedTextField databaseNameField = new ValidatedTextField();
    /**
     * Unlike the script widgets, these server widgets are public, and the listeners for the path,
     * port, username and password fields read them directly instead of through an accessor.
     */
    public ThemedLabel serverHostLabel = new ThemedLabel(this.getText("serverHost"));
    public ThemedLabel portLabel = new ThemedLabel(this.getText("port"));
    public ValidatedTextField serverPortField = new ValidatedTextField();
    public ValidatedTextField serverPathField = new ValidatedTextField();
    public ThemedCheckBox authenticateCheck = new ThemedCheckBox(this.getText("authenticateCheck"));
    public ThemedLabel authenticateLabel = new ThemedLabel(this.getText("authenticateLabel"));
    public ThemedLabel usernameLabel = new ThemedLabel(this.getText("username"));
    public ValidatedTextField usernameField = new ValidatedTextField();
    public ThemedLabel passwordLabel = new ThemedLabel(this.getText("password"));
    public ValidatedTextField passwordField = new ValidatedTextField();
    public ThemedCheckBox createDatabaseCheck = new ThemedCheckBox(this.getText("createDatabaseSetting"));
    /**
     * The three tab panels each wrap one content panel; the content panels are the ones the rows
     * are added to.
     */
    private JTabbedPane tabbedPane;
    private GridBagPanel serverSettingsTab;
    private GridBagPanel installScriptTab;
    private GridBagPanel uninstallScriptTab;
    private GridBagPanel serverSettingsContent;
    private GridBagPanel installScriptContent;
    private GridBagPanel uninstallScriptContent;

    /**
     * The key is "Designer.Dashboard.RunSQLScriptAction." followed by suffix. For example, "port" looks
     * up "Designer.Dashboard.RunSQLScriptAction.port".
     */
    public String getText(String suffix) {
        return IAResourceBundle.getValue("Designer.Dashboard.RunSQLScriptAction." + suffix);
    }

    /**
     * The order matters. The superclass must create panel before createPanels copies its font and
     * background, the tab panels must exist before layoutComponents fills them, and styling is
     * applied last so it reaches every component already added.
     */
    public RunSQLScriptDashboard() {
        super(RunSQLScriptAction.DESCRIPTION);
        this.createPanels();
        this.layoutComponents();
        this.addListeners();
        PanelStyler.apply(this.panel);
    }

    /**
     * configurePanel copies font and background from panel, so panel must already
     * exist from the superclass. Both path fields of each script start disabled and read-only
     * until one of the select methods picks a mode.
     */
    private void createPanels() {
        this.tabbedPane = new JTabbedPane();
        this.tabbedPane.setBackground(this.panel.getBackground());
        this.serverSettingsTab = new GridBagPanel();
        this.configurePanel(this.serverSettingsTab);
        this.installScriptTab = new GridBagPanel();
        this.configurePanel(this.installScriptTab);
        this.uninstallScriptTab = new GridBagPanel();
        this.configurePanel(this.uninstallScriptTab);
        this.serverSettingsContent = new GridBagPanel();
        this.configurePanel(this.serverSettingsContent);
        this.installScriptContent = new GridBagPanel();
        this.configurePanel(this.installScriptContent);
        this.uninstallScriptContent = new GridBagPanel();
        this.configurePanel(this.uninstallScriptContent);
        // Putting both radios in one ButtonGroup makes resource and existing exclusive for each
        // script; the uninstall radios use a separate group so the two scripts are chosen
        // independently.
        this.installScriptTypeGroup.add(this.installScriptResourceRadio);
        this.installScriptTypeGroup.add(this.installScriptExistingRadio);
        this.installScriptResourceField.setEditable(false);
        this.installScriptResourceField.setEnabled(false);
        this.installScriptExistingField.setEditable(false);
        this.installScriptExistingField.setEnabled(false);
        this.uninstallScriptTypeGroup.add(this.uninstallScriptResourceRadio);
        this.uninstallScriptTypeGroup.add(this.uninstallScriptExistingRadio);
        this.uninstallScriptResourceField.setEditable(false);
        this.uninstallScriptResourceField.setEnabled(false);
        this.uninstallScriptExistingField.setEditable(false);
        this.uninstallScriptExistingField.setEnabled(false);
    }

    @Override
    public void setInstallScriptExisting(String path) {
        // The field may later hold an error message written by showError, so the getters return
        // whatever text is shown, message included.
        this.installScriptExistingField.setText(path);
    }

    @Override
    public String getInstallScriptExisting() {
        return this.installScriptExistingField.getText();
    }

    @Override
    public void setInstallScriptResource(String path) {
        this.installScriptResourceField.setText(path);
    }

    @Override
    public String getInstallScriptResource() {
        return this.installScriptResourceField.getText();
    }

    @Override
    public void setInstallScriptDelimiter(String delimiter) {
        this.installDelimiterField.setText(delimiter);
        // The parent is installScriptPanel, the nested delimiter row, so calling validate lays
        // that row out again for the new text.
        this.installDelimiterField.getParent().validate();
    }

    @Override
    public String getInstallScriptDelimiter() {
        return this.installDelimiterField.getText();
    }

    @Override
    public void setUninstallScriptExisting(String path) {
        this.uninstallScriptExistingField.setText(path);
    }

    @Override
    public String getUninstallScriptExisting() {
        return this.uninstallScriptExistingField.getText();
    }

    @Override
    public void setUninstallScriptResource(String path) {
        this.uninstallScriptResourceField.setText(path);
    }

    @Override
    public String getUninstallScriptResource() {
        return this.uninstallScriptResourceField.getText();
    }

    @Override
    public void setUninstallScriptDelimiter(String delimiter) {
        this.uninstallDelimiterField.setText(delimiter);
        this.uninstallDelimiterField.getParent().validate();
    }

    @Override
    public String getUninstallScriptDelimiter() {
        return this.uninstallDelimiterField.getText();
    }

    /**
     * Fills the three content panels row by row, then puts each into its tab and the tab pane into
     * panel. gridy is never reset between panels. With the start at 0, the server rows take gridy
     * 1 to 7 with a spacer at 8, the install rows take 9 to 12 with spacers at 13 and 14, and the
     * uninstall rows take 15 to 18 with spacers at 19 and 20.
     */
    private void layoutComponents() {
        // This gives panel a fresh layout and new shared constraints with 0 above and 3
        // below each cell. The first nextRow right after replaces those top and bottom insets.
        this.resetLayout(0, 3);
        this.nextRow(3, 0, this.serverSettingsContent);
        this.addComponent(this.serverHostLabel, this.serverSettingsContent);
        // Trace: after nextRow(3, 0) the insets are 3,0,0,0, addComponent on the label makes them
        // 3,5,0,0, and this call makes them 3,5,0,5 with fill BOTH for the field only.
        this.addHorizontallyFilledWithInsets(this.serverPathField, 5, 5, this.serverSettingsContent);
        this.nextRow(3, 0, this.serverSettingsContent);
        this.addComponent(this.portLabel, this.serverSettingsContent);
        this.addHorizontallyFilledWithInsets(this.serverPortField, 5, 5, this.serverSettingsContent);
        this.nextRow(3, 0, this.serverSettingsContent);
        this.addComponentWithInsets(this.databaseNameLabel, 5, 5, this.serverSettingsContent);
        this.addHorizontallyFilledWithInsets(this.databaseNameField, 5, 5, this.serverSettingsContent);
        this.nextRow(3, 0, this.serverSettingsContent);
        this.addComponent(this.authenticateLabel, this.serverSettingsContent);
        this.nextRow(3, 0, this.serverSettingsContent);
        this.addComponentWithInsets(this.usernameLabel, 5, 5, this.serverSettingsContent);
        this.addHorizontallyFilledWithInsets(this.usernameField, 5, 5, this.serverSettingsContent);
        this.nextRow(3, 0, this.serverSettingsContent);
        this.addComponentWithInsets(this.passwordLabel, 5, 5, this.serverSettingsContent);
        this.addHorizontallyFilledWithInsets(this.passwordField, 5, 5, this.serverSettingsContent);
        this.nextRow(3, 0, this.serverSettingsContent);
        this.addComponentWithInsets(this.createDatabaseCheck, 5, 5, this.serverSettingsContent);
        // The spacer row gets all spare height through weighty 1.0, which keeps the settings rows
        // packed at the top of the tab.
        this.addSpacerRow(this.serverSettingsContent);
        this.nextRow(5, 0, this.installScriptContent);
        this.addComponent(this.installScriptLabel, this.installScriptContent);
        this.nextRow(5, 0, this.installScriptContent);
        // A left inset of 30 indents the radio under the heading label added on the row before.
        this.addComponentWithInsets(this.installScriptResourceRadio, 30, 5, this.installScriptContent);
        // The resource field takes weightx 1.0, so it absorbs any extra width, while the choose
        // and view buttons after it keep their preferred size.
        this.addWeightedHorizontal(this.installScriptResourceField, this.installScriptContent);
        this.addComponentWithInsets(this.chooseInstallScriptButton, 5, 0, this.installScriptContent);
        this.addComponentWithInsets(this.viewInstallScriptButton, 5, 0, this.installScriptContent);
        this.nextRow(5, 0, this.installScriptContent);
        this.addComponentWithInsets(this.installScriptExistingRadio, 30, 5, this.installScriptContent);
        this.addLastInRow(this.installScriptExistingField, this.installScriptContent);
        this.nextRow(5, 0, this.installScriptContent);
        // These three go into installScriptPanel with the current gridy, not into the content
        // panel. The panel itself is then added as the last cell of the same row in the content
        // panel.
        this.addComponentWithInsets(this.installDelimiterLabel, 30, 5, this.installScriptPanel);
        this.addHorizontallyFilledWithInsets(this.installDelimiterField, 5, 0, this.installScriptPanel);
        this.addComponentWithInsets(this.installDelimiterLineBreakLabel, 5, 5, this.installScriptPanel);
        this.addLastInRow(this.installScriptPanel, this.installScriptContent);
        // This spacer fills the nested panel's remaining width and height. The next call adds a
        // separate spacer to the content panel, one row further down.
        this.addSpacerRow(this.installScriptPanel);
        this.addSpacerRow(this.installScriptContent);
        this.nextRow(5, 0, this.uninstallScriptContent);
        this.addComponent(this.uninstallScriptLabel, this.uninstallScriptContent);
        this.nextRow(5, 0, this.uninstallScriptContent);
        this.addComponentWithInsets(this.uninstallScriptResourceRadio, 30, 5, this.uninstallScriptContent);
        this.addWeightedHorizontal(this.uninstallScriptResourceField, this.uninstallScriptContent);
        this.addComponentWithInsets(this.chooseUninstallScriptButton, 5, 0, this.uninstallScriptContent);
        this.addComponentWithInsets(this.viewUninstallScriptButton, 5, 0, this.uninstallScriptContent);
        this.nextRow(5, 0, this.uninstallScriptContent);
        this.addComponentWithInsets(this.uninstallScriptExistingRadio, 30, 5, this.uninstallScriptContent);
        this.addLastInRow(this.uninstallScriptExistingField, this.uninstallScriptContent);
        this.nextRow(5, 0, this.uninstallScriptContent);
        this.addComponentWithInsets(this.uninstallDelimiterLabel, 30, 5, this.uninstallScriptPanel);
        this.addHorizontallyFilledWithInsets(this.uninstallDelimiterField, 5, 0, this.uninstallScriptPanel);
        this.addComponentWithInsets(this.uninstallDelimiterLineBreakLabel, 5, 5, this.uninstallScriptPanel);
        this.addLastInRow(this.uninstallScriptPanel, this.uninstallScriptContent);
        this.addSpacerRow(this.uninstallScriptPanel);
        this.addSpacerRow(this.uninstallScriptContent);
        GridBagPanel gridBagPanel = this.serverSettingsTab;
        GridBagPanel gridBagPanel2 = this.serverSettingsContent;
        Insets insets = new Insets(0, 5, 0, 5);
        // The content panel fills its tab with BOTH and weights of 1.0, with a margin of 5 on the
        // left and right.
        gridBagPanel.add(gridBagPanel2, 0, 0, 0, 1, GridBagConstraints.BOTH, insets, GridBagConstraints.WEST, 1.0, 1.0);
        GridBagPanel gridBagPanel3 = this.installScriptTab;
        GridBagPanel gridBagPanel4 = this.installScriptContent;
        Insets insets2 = new Insets(0, 5, 0, 5);
        gridBagPanel3.add(gridBagPanel4, 0, 0, 0, 1, GridBagConstraints.BOTH, insets2, GridBagConstraints.WEST, 1.0, 1.0);
        GridBagPanel gridBagPanel5 = this.uninstallScriptTab;
        GridBagPanel gridBagPanel6 = this.uninstallScriptContent;
        Insets insets3 = new Insets(0, 5, 0, 5);
        gridBagPanel5.add(gridBagPanel6, 0, 0, 0, 1, GridBagConstraints.BOTH, insets3, GridBagConstraints.WEST, 1.0, 1.0);
        // Tab order here is server settings, install script, uninstall script.
        this.tabbedPane.addTab(IAResourceBundle.getValue("Designer.Dashboard.RunSQLScriptAction.serverSettingsTab"), this.serverSettingsTab);
        this.tabbedPane.addTab(IAResourceBundle.getValue("Designer.Dashboard.RunSQLScriptAction.installScriptTab"), this.installScriptTab);
        this.tabbedPane.addTab(IAResourceBundle.getValue("Designer.Dashboard.RunSQLScriptAction.uninstallScriptTab"), this.uninstallScriptTab);
        GridBagPanel gridBagPanel7 = this.panel;
        JTabbedPane tabbedPane = this.tabbedPane;
        Insets insets4 = new Insets(5, 0, 0, 0);
        // The tab pane fills panel with a top inset of 5 and weights of 1.0.
        gridBagPanel7.add(tabbedPane, 0, 0, 0, 1, GridBagConstraints.BOTH, insets4, GridBagConstraints.CENTER, 1.0, 1.0);
    }

    /**
     * top and bottom become the top and bottom insets of the new constraints. panel is removed and
     * then added back to this container with new placement.
     */
    private void resetLayout(int top, int bottom) {
        // panel is taken out and added back to this container with HORIZONTAL fill and NORTH
        // anchor, so it sits at the top of the dashboard.
        this.remove(this.panel);
        GridBagPanel gridBagPanel = this.panel;
        Insets insets = new Insets(0, 0, 0, 0);
        this.add(gridBagPanel, 0, 0, 0, 0, GridBagConstraints.HORIZONTAL, insets, GridBagConstraints.NORTH, 1.0, 1.0);
        // A new GridBagLayout and new constraints make sure no grid state from before is carried
        // into the rows added next.
        this.panel.setLayout(new GridBagLayout());
        this.constraints = new GridBagConstraints();
        this.constraints.gridy = 0;
        this.constraints.anchor = GridBagConstraints.WEST;
        this.constraints.fill = GridBagConstraints.VERTICAL;
        this.constraints.insets = new Insets(top, 0, bottom, 0);
        // The two nested delimiter panels are field-initialized GridBagPanels; they get their
        // layout, font and background here, before layoutComponents adds anything to them.
        this.configurePanel(this.installScriptPanel);
        this.configurePanel(this.uninstallScriptPanel);
    }

    private void addComponent(Component component, GridBagPanel gridBagPanel) {
        this.addComponentWithInsets(component, 5, 0, gridBagPanel);
    }

    /**
     * The row's current top and bottom insets are kept; only left and right are replaced.
     */
    private void addComponentWithInsets(Component component, int left, int right, GridBagPanel gridBagPanel) {
        // Trace: with insets 5,0,0,0 and a call with 30 and 5, the component gets 5,30,0,5, and
        // those left and right values stay in the constraints for the next row.
        this.constraints.insets = new Insets(this.constraints.insets.top, left, this.constraints.insets.bottom, right);
        gridBagPanel.add(component, this.constraints);
    }

    private void addHorizontallyFilled(Component component, GridBagPanel gridBagPanel) {
        this.addHorizontallyFilledWithInsets(component, 5, 0, gridBagPanel);
    }

    /**
     * The fill goes back to VERTICAL once the component is added.
     */
    private void addHorizontallyFilledWithInsets(Component component, int left, int right, GridBagPanel gridBagPanel) {
        // fill must be set back to VERTICAL, or every later add on this panel would also stretch
        // horizontally.
        this.constraints.fill = GridBagConstraints.BOTH;
        this.addComponentWithInsets(component, left, right, gridBagPanel);
        this.constraints.fill = GridBagConstraints.VERTICAL;
    }

    /**
     * This component ends its row. gridwidth returns to 1 afterwards. The component gets a left
     * inset of 5 and a right inset of 0.
     */
    private void addLastInRow(Component component, GridBagPanel gridBagPanel) {
        this.constraints.gridwidth = GridBagConstraints.REMAINDER;
        this.addHorizontallyFilled(component, gridBagPanel);
        this.constraints.gridwidth = 1;
    }

    private void addWeightedHorizontal(Component component, GridBagPanel gridBagPanel) {
        // Only this one component gets weightx 1.0; setting it back to 0.0 afterwards stops the
        // buttons that follow from sharing the extra width.
        this.constraints.weightx = 1.0;
        this.addHorizontallyFilled(component, gridBagPanel);
        this.constraints.weightx = 0.0;
    }

    /**
     * Sets REMAINDER width, BOTH fill and both weights to 1.0 for one add, then restores width 1,
     * VERTICAL fill and zero weights. The addComponent call inside gives a left inset of 5 and a
     * right inset of 0.
     */
    private void addLastFilling(Component component, GridBagPanel gridBagPanel) {
        this.constraints.gridwidth = GridBagConstraints.REMAINDER;
        this.constraints.fill = GridBagConstraints.BOTH;
        this.constraints.weightx = 1.0;
        this.constraints.weighty = 1.0;
        this.addComponent(component, gridBagPanel);
        this.constraints.gridwidth = 1;
        this.constraints.fill = GridBagConstraints.VERTICAL;
        this.constraints.weightx = 0.0;
        this.constraints.weighty = 0.0;
    }

    /**
     * Moves to the next row. top and bottom become the top and bottom insets, while left and right carry
     * over from the last add.
     */
    private void nextRow(int top, int bottom, GridBagPanel gridBagPanel) {
        // The GridBagPanel argument is not used; rows are counted only through the shared gridy.
        ++this.constraints.gridy;
        this.constraints.insets = new Insets(top, this.constraints.insets.left, bottom, this.constraints.insets.right);
    }

    private void addSpacerRow(GridBagPanel gridBagPanel) {
        // Zero top and bottom insets keep the spacer from adding visible space beyond what its
        // weights give it.
        this.nextRow(0, 0, gridBagPanel);
        this.addLastFilling(this.createSpacer(), gridBagPanel);
    }

    private Component createSpacer() {
        // A plain JPanel given this container's background so the empty area matches the
        // dashboard.
        JPanel jPanel = new JPanel();
        jPanel.setBackground(this.getBackground());
        return jPanel;
    }

    /**
     * Each NotSpecified method writes a message into the field and colors it red; each Specified
     * method only restores the text color and leaves the text as it is.
     */
    @Override
    public void notifyInstallScriptExistingNotSpecified() {
        this.showError(this.installScriptExistingField, SCRIPT_PATH_NOT_SPECIFIED);
    }

    @Override
    public void notifyInstallScriptExistingSpecified() {
        this.clearError(this.installScriptExistingField);
    }

    @Override
    public void notifyInstallScriptResourceNotSpecified() {
        this.showError(this.installScriptResourceField, SCRIPT_PATH_NOT_SPECIFIED);
    }

    @Override
    public void notifyInstallScriptResourceSpecified() {
        this.clearError(this.installScriptResourceField);
    }

    @Override
    public void notifyInstallScriptDelimiterNotSpecified() {
        this.showError(this.installDelimiterField, DELIMITER_NOT_SPECIFIED);
        // The message is usually longer than a delimiter, so the nested row is laid out again to
        // fit it.
        this.installDelimiterField.getParent().validate();
    }

    @Override
    public void notifyInstallScriptDelimiterSpecified() {
        this.clearError(this.installDelimiterField);
    }

    @Override
    public void notifyUninstallScriptExistingNotSpecified() {
        this.showError(this.uninstallScriptExistingField, SCRIPT_PATH_NOT_SPECIFIED);
    }

    @Override
    public void notifyUninstallScriptExistingSpecified() {
        this.clearError(this.uninstallScriptExistingField);
    }

    @Override
    public void notifyUninstallScriptResourceNotSpecified() {
        this.showError(this.uninstallScriptResourceField, SCRIPT_PATH_NOT_SPECIFIED);
    }

    @Override
    public void notifyUninstallScriptResourceSpecified() {
        this.clearError(this.uninstallScriptResourceField);
    }

    @Override
    public void notifyUninstallScriptDelimiterNotSpecified() {
        this.showError(this.uninstallDelimiterField, DELIMITER_NOT_SPECIFIED);
        this.uninstallDelimiterField.getParent().validate();
    }

    @Override
    public void notifyUninstallScriptDelimiterSpecified() {
        this.clearError(this.uninstallDelimiterField);
    }

    /**
     * Replaces the field's text with the message, so the message becomes the field's value until
     * something sets the text again.
     */
    private void showError(ValidatedTextField textField, String message) {
        textField.setText(message);
        textField.setForeground(Color.red);
    }

    private void clearError(ValidatedTextField textField) {
        // Only the color changes; clearing the text is left to whoever calls the matching setter.
        textField.setForeground(DesignerColors.getTextColor());
    }

    /**
     * Each listener reads the field text at the moment of the event and passes it to the
     * controller. Text fields report through SimpleTextListener. Radio buttons, buttons and the
     * check box report through ActionListener.
     */
    private void addListeners() {
        // Text listeners read the field when the event fires and pass that string on, so the
        // controller always gets the current text and not a stored copy.
        this.installScriptExistingField.addTextListener(new SimpleTextListener(){

            @Override
            public void textActionPerformed(ZGSimpleTextEvent textActionEvent) {
                RunSQLScriptDashboard.accessController(RunSQLScriptDashboard.this).installScriptExistingFieldChanged(RunSQLScriptDashboard.accessInstallScriptExistingField(RunSQLScriptDashboard.this).getText());
            }
        });
        this.installDelimiterField.addTextListener(new SimpleTextListener(){

            @Override
            public void textActionPerformed(ZGSimpleTextEvent textActionEvent) {
                RunSQLScriptDashboard.accessController(RunSQLScriptDashboard.this).installScriptDelimiterFieldChanged(RunSQLScriptDashboard.accessInstallDelimiterField(RunSQLScriptDashboard.this).getText());
            }
        });
        this.uninstallScriptExistingField.addTextListener(new SimpleTextListener(){

            @Override
            public void textActionPerformed(ZGSimpleTextEvent textActionEvent) {
                RunSQLScriptDashboard.accessController(RunSQLScriptDashboard.this).uninstallScriptExistingFieldChanged(RunSQLScriptDashboard.accessUninstallScriptExistingField(RunSQLScriptDashboard.this).getText());
            }
        });
        this.uninstallDelimiterField.addTextListener(new SimpleTextListener(){

            @Override
            public void textActionPerformed(ZGSimpleTextEvent textActionEvent) {
                RunSQLScriptDashboard.accessController(RunSQLScriptDashboard.this).uninstallScriptDelimiterFieldChanged(RunSQLScriptDashboard.accessUninstallDelimiterField(RunSQLScriptDashboard.this).getText());
            }
        });
        // The type codes are 0 for a resource script and 1 for an existing script, sent the same
        // way by both the install and uninstall radios.
        this.installScriptResourceRadio.addActionListener(new ActionListener(){

            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                RunSQLScriptDashboard.accessController(RunSQLScriptDashboard.this).installScriptTypeSelected(0);
            }
        });
        this.installScriptExistingRadio.addActionListener(new ActionListener(){

            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                RunSQLScriptDashboard.accessController(RunSQLScriptDashboard.this).installScriptTypeSelected(1);
            }
        });
        this.uninstallScriptResourceRadio.addActionListener(new ActionListener(){

            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                RunSQLScriptDashboard.accessController(RunSQLScriptDashboard.this).uninstallScriptTypeSelected(0);
            }
        });
        this.uninstallScriptExistingRadio.addActionListener(new ActionListener(){

            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                RunSQLScriptDashboard.accessController(RunSQLScriptDashboard.this).uninstallScriptTypeSelected(1);
            }
        });
        // When focus leaves the delimiter field its nested row is laid out again, matching what
        // the setter and notify methods do for this field.
        this.installDelimiterField.addFocusListener(new FocusListener(){

            @Override
            public void focusGained(FocusEvent focusEvent) {
            }

            @Override
            public void focusLost(FocusEvent focusEvent) {
                RunSQLScriptDashboard.accessInstallDelimiterField(RunSQLScriptDashboard.this).getParent().validate();
            }
        });
        this.uninstallDelimiterField.addFocusListener(new FocusListener(){

            @Override
            public void focusGained(FocusEvent focusEvent) {
            }

            @Override
            public void focusLost(FocusEvent focusEvent) {
                RunSQLScriptDashboard.accessUninstallDelimiterField(RunSQLScriptDashboard.this).getParent().validate();
            }
        });
        this.chooseInstallScriptButton.addActionListener(new ActionListener(){

            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                RunSQLScriptDashboard.accessController(RunSQLScriptDashboard.this).installScriptChooseScriptButtonClicked();
            }
        });
        this.chooseUninstallScriptButton.addActionListener(new ActionListener(){

            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                RunSQLScriptDashboard.accessController(RunSQLScriptDashboard.this).uninstallScriptChooseScriptButtonClicked();
            }
        });
        // The preview always uses the resource field's text; selectExistingInstallScript disables
        // this button, so the existing path is not previewed from here.
        this.viewInstallScriptButton.addActionListener(new ActionListener(){

            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                RunSQLScriptDashboard.accessShowScriptPreview(RunSQLScriptDashboard.this, RunSQLScriptDashboard.this.getInstallScriptResource());
            }
        });
        this.viewUninstallScriptButton.addActionListener(new ActionListener(){

            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                RunSQLScriptDashboard.accessShowScriptPreview(RunSQLScriptDashboard.this, RunSQLScriptDashboard.this.getUninstallScriptResource());
            }
        });
        this.databaseNameField.addTextListener(new SimpleTextListener(){

            @Override
            public void textActionPerformed(ZGSimpleTextEvent textActionEvent) {
                RunSQLScriptDashboard.accessController(RunSQLScriptDashboard.this).databaseNameFieldChanged(RunSQLScriptDashboard.accessDatabaseNameField(RunSQLScriptDashboard.this).getText());
            }
        });
        this.serverPathField.addTextListener(new SimpleTextListener(){

            @Override
            public void textActionPerformed(ZGSimpleTextEvent textActionEvent) {
                RunSQLScriptDashboard.accessController(RunSQLScriptDashboard.this).serverPathFieldChanged(RunSQLScriptDashboard.this.serverPathField.getText());
            }
        });
        this.serverPortField.addTextListener(new SimpleTextListener(){

            @Override
            public void textActionPerformed(ZGSimpleTextEvent textActionEvent) {
                RunSQLScriptDashboard.accessController(RunSQLScriptDashboard.this).serverPortFieldChanged(RunSQLScriptDashboard.this.serverPortField.getText());
            }
        });
        this.usernameField.addTextListener(new SimpleTextListener(){

            @Override
            public void textActionPerformed(ZGSimpleTextEvent textActionEvent) {
                RunSQLScriptDashboard.accessController(RunSQLScriptDashboard.this).usernameFieldChanged(RunSQLScriptDashboard.this.usernameField.getText());
            }
        });
        this.passwordField.addTextListener(new SimpleTextListener(){

            @Override
            public void textActionPerformed(ZGSimpleTextEvent textActionEvent) {
                RunSQLScriptDashboard.accessController(RunSQLScriptDashboard.this).passwordFieldChanged(RunSQLScriptDashboard.this.passwordField.getText());
            }
        });
        // The check box only reports that it was toggled; the controller is left to read or flip
        // the setting.
        this.createDatabaseCheck.addActionListener(new ActionListener(){

            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                RunSQLScriptDashboard.accessController(RunSQLScriptDashboard.this).createDBSettingToggled();
            }
        });
    }

    /**
     * Creates the controller for the action being edited and has it update the view before the
     * database settings below are applied. These steps run after the controller has filled the
     * fields, so the check box state and the database label set here are the ones that remain.
     */
    @Override
    public void setup() {
        this.controller = new RunSQLScriptController(this.getScriptAction(), this);
        this.controller.updateView();
        // The check box first reflects the action's stored value; for DB2 and Oracle hosts the
        // branches below then clear and disable it.
        this.createDatabaseCheck.setSelected(this.getScriptAction().isCreateDatabase());
        if (this.getScriptAction().getHost().getServerType().equals("DB2")) {
            this.createDatabaseCheck.setSelected(false);
            this.createDatabaseCheck.setEnabled(false);
        } else if (this.getScriptAction().getHost().getServerType().equals("Oracle")) {
            this.databaseNameLabel.setText(this.getText("sidName"));
            this.createDatabaseCheck.setSelected(false);
            this.createDatabaseCheck.setEnabled(false);
        } else {
            this.createDatabaseCheck.setEnabled(true);
            this.databaseNameLabel.setText(this.getText("databaseName"));
        }
    }

    /**
     * Property changes are ignored; the controller fills the fields in setup().
     */
    public void propertyChange(java.beans.PropertyChangeEvent e) {
    }

    private RunSQLScriptAction getScriptAction() {
        // getObject must be a RunSQLScriptAction, or this cast throws ClassCastException.
        return (RunSQLScriptAction)this.getObject();
    }

    @Override
    public void selectResourceInstallScript() {
        this.installScriptResourceRadio.setSelected(true);
        this.installScriptResourceField.setEnabled(true);
        // In resource mode the path is set only through the choose button, so the field is enabled
        // for display but not editable.
        this.installScriptResourceField.setEditable(false);
        this.chooseInstallScriptButton.setEnabled(true);
        this.viewInstallScriptButton.setEnabled(true);
        this.installScriptExistingField.setEnabled(false);
        // The inactive field gets its normal text color back, so a red error from the other mode
        // does not stay on the field that is not in use.
        this.installScriptExistingField.setForeground(DesignerColors.getTextColor());
    }

    @Override
    public void selectExistingInstallScript() {
        this.installScriptExistingRadio.setSelected(true);
        this.installScriptExistingField.setEnabled(true);
        // In existing mode the user types the path, and the choose and view buttons are disabled
        // because they work with the resource path.
        this.installScriptExistingField.setEditable(true);
        this.chooseInstallScriptButton.setEnabled(false);
        this.viewInstallScriptButton.setEnabled(false);
        this.installScriptResourceField.setEnabled(false);
        this.installScriptResourceField.setForeground(DesignerColors.getTextColor());
    }

    @Override
    public void selectResourceUninstallScript() {
        this.uninstallScriptResourceRadio.setSelected(true);
        this.uninstallScriptResourceField.setEnabled(true);
        this.uninstallScriptResourceField.setEditable(false);
        this.chooseUninstallScriptButton.setEnabled(true);
        this.viewUninstallScriptButton.setEnabled(true);
        this.uninstallScriptExistingField.setEnabled(false);
        this.uninstallScriptExistingField.setForeground(DesignerColors.getTextColor());
    }

    @Override
    public void selectExistingUninstallScript() {
        this.uninstallScriptExistingRadio.setSelected(true);
        this.uninstallScriptExistingField.setEnabled(true);
        this.uninstallScriptExistingField.setEditable(true);
        this.chooseUninstallScriptButton.setEnabled(false);
        this.viewUninstallScriptButton.setEnabled(false);
        this.uninstallScriptResourceField.setEnabled(false);
        // Same as the install case: the resource field is disabled and any red error color on it
        // is cleared.
        this.uninstallScriptResourceField.setForeground(DesignerColors.getTextColor());
    }

    /**
     * Opens a dialog that shows the script's text read only, or a message when the file is missing
     * or cannot be read.
     */
    private void showScriptPreview(String scriptPath) {
        File file = new File(scriptPath);
        // The shown path is split into parent and name and passed to ZGUtil.makeFileSourcePath;
        // the file actually read is the one at the returned path, not the path typed in the field.
        String sourcePath = ZGUtil.makeFileSourcePath(file.getParent(), file.getName());
        File sourceFile = new File(sourcePath);
        final CenteredDialog scriptPreviewDialog = new CenteredDialog(GfxUtil.getParentFrame(this), true);
        scriptPreviewDialog.setTitle(IAResourceBundle.getValue("Designer.Dashboard.RunSQLScriptAction.previewTitle"));
        scriptPreviewDialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        TextAreaScrollPane scriptTextArea = new TextAreaScrollPane();
        scriptTextArea.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // A monospaced font keeps the columns of the SQL text aligned.
        scriptTextArea.setFont(new Font("Courier", Font.PLAIN, 12));
        scriptTextArea.setTextEditable(false);
        // A file is read only when the path exists and is a regular file; a directory or a missing
        // path gets the cannotFindScript message.
        if (sourceFile.exists() && sourceFile.isFile()) {
            try {
                scriptTextArea.setText(InputStreamUtil.getStringFromStream(new FileInputStream(sourceFile)));
            }
            catch (Exception exception) {
                // On any read failure the text area shows the errorLoadingScript message followed
                // by the exception text and a closing angle bracket, and the stack trace is
                // printed.
                scriptTextArea.setText(IAResourceBundle.getValue("Designer.Dashboard.RunSQLScriptAction.errorLoadingScript") + exception + ">");
                exception.printStackTrace();
            }
        } else {
            scriptTextArea.setText(IAResourceBundle.getValue("Designer.Dashboard.RunSQLScriptAction.cannotFindScript"));
        }
        // The button shows the OK text and is also given a list of the OK and Cancel texts.
        FixedSizeButton button = new FixedSizeButton(IAResourceBundle.getValue("Designer.Customizer.ok"), new java.util.Vector(java.util.Arrays.asList(IAResourceBundle.getValue("Designer.Customizer.ok"), IAResourceBundle.getValue("Designer.Customizer.cancel"))));
        button.addActionListener(new ActionListener(){

            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                // OK both hides and disposes the dialog, so each preview builds a new dialog and
                // keeps no window open after it closes.
                scriptPreviewDialog.setVisible(false);
                scriptPreviewDialog.dispose();
            }
        });
        GridBagPanel dialogContentPanel = new GridBagPanel();
        // The text area is in row 0 and takes all the spare space; the button is in row 1 with
        // weighty 0.0 and is anchored to the east.
        dialogContentPanel.add(scriptTextArea, 0, 0, 0, 1, GridBagConstraints.BOTH, new Insets(10, 10, 0, 10), GridBagConstraints.WEST, 1.0, 1.0);
        dialogContentPanel.add(button, 0, 1, 0, 1, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), GridBagConstraints.EAST, 1.0, 0.0);
        scriptPreviewDialog.getContentPane().add(dialogContentPanel);
        scriptPreviewDialog.pack();
        // pack runs first, then setSize fixes the dialog at 640 by 480 whatever size pack worked
        // out.
        scriptPreviewDialog.setSize(640, 480);
        scriptPreviewDialog.setVisible(true);
    }

    /**
     * Gives a panel its own GridBagLayout plus the font and background of panel.
     */
    private void configurePanel(GridBagPanel gridBagPanel) {
        gridBagPanel.setLayout(new GridBagLayout());
        gridBagPanel.setFont(this.panel.getFont());
        gridBagPanel.setBackground(this.panel.getBackground());
    }

    @Override
    public void setServerPort(String port) {
        this.serverPortField.setText(port);
    }

    @Override
    public String getServerPort() {
        return this.serverPortField.getText();
    }

    /**
     * The port, database name, path, username and password notify methods follow the same pattern:
     * showError with the matching message, or clearError.
     */
    @Override
    public void notifyServerPortNotSpecified() {
        this.showError(this.serverPortField, PORT_NOT_SPECIFIED);
    }

    @Override
    public void notifyServerPortSpecified() {
        this.clearError(this.serverPortField);
    }

    @Override
    public void notifyDatabaseNameNotSpecified() {
        this.showError(this.databaseNameField, DATABASE_NAME_NOT_SPECIFIED);
    }

    @Override
    public void notifyDatabaseNameSpecified() {
        this.clearError(this.databaseNameField);
    }

    @Override
    public String getDatabaseName() {
        return this.databaseNameField.getText();
    }

    @Override
    public void setDatabaseName(String name) {
        this.databaseNameField.setText(name);
    }

    @Override
    public void setServerPath(String path) {
        this.serverPathField.setText(path);
    }

    @Override
    public void notifyServerPathNotSpecified() {
        this.showError(this.serverPathField, PATH_NOT_SPECIFIED);
    }

    @Override
    public void notifyServerPathSpecified() {
        this.clearError(this.serverPathField);
    }

    @Override
    public void setUsername(String username) {
        this.usernameField.setText(username);
    }

    @Override
    public void notifyUsernameNotSpecified() {
        this.showError(this.usernameField, USERNAME_NOT_SPECIFIED);
    }

    @Override
    public void notifyUsernameSpecified() {
        this.clearError(this.usernameField);
    }

    @Override
    public void setPassword(String password) {
        this.passwordField.setText(password);
    }

    @Override
    public void notifyPasswordNotSpecified() {
        this.showError(this.passwordField, PASSWORD_NOT_SPECIFIED);
    }

    @Override
    public void notifyPasswordSpecified() {
        this.clearError(this.passwordField);
    }

    /**
     * Despite the name, this changes visibility, not enabled state. It covers the host, port and
     * database name labels and fields; the authenticate label, the username and password rows and
     * the create-database check box are not affected.
     */
    @Override
    public void enableDisableGenericServerSettings(boolean visible) {
        this.serverPathField.setVisible(visible);
        this.serverHostLabel.setVisible(visible);
        this.serverPortField.setVisible(visible);
        this.portLabel.setVisible(visible);
        this.databaseNameField.setVisible(visible);
        this.databaseNameLabel.setVisible(visible);
    }

    /**
     * These static accessors give the anonymous listener classes access to the private controller,
     * the private fields and showScriptPreview.
     */
    public static ValidatedTextField accessInstallScriptExistingField(RunSQLScriptDashboard runSQLScriptDashboard) {
        return runSQLScriptDashboard.installScriptExistingField;
    }

    public static RunSQLScriptController accessController(RunSQLScriptDashboard runSQLScriptDashboard) {
        return runSQLScriptDashboard.controller;
    }

    public static ValidatedTextField accessInstallDelimiterField(RunSQLScriptDashboard runSQLScriptDashboard) {
        return runSQLScriptDashboard.installDelimiterField;
    }

    public static ValidatedTextField accessUninstallScriptExistingField(RunSQLScriptDashboard runSQLScriptDashboard) {
        return runSQLScriptDashboard.uninstallScriptExistingField;
    }

    public static ValidatedTextField accessUninstallDelimiterField(RunSQLScriptDashboard runSQLScriptDashboard) {
        return runSQLScriptDashboard.uninstallDelimiterField;
    }

    public static void accessShowScriptPreview(RunSQLScriptDashboard runSQLScriptDashboard, String scriptPath) {
        runSQLScriptDashboard.showScriptPreview(scriptPath);
    }

    public static ValidatedTextField accessDatabaseNameField(RunSQLScriptDashboard runSQLScriptDashboard) {
        return runSQLScriptDashboard.databaseNameField;
    }
}

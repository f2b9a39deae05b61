/*
 * Shows a project's general settings as one property grid of six categories and keeps those
 * controls and the project model in step. createUI first builds the three shared listeners, then
 * one small panel per setting, then the grid, which prepareTableData fills with rows that wrap
 * those panels. setup runs after createUI: it loads the controls from the installer, its info
 * data, its software tag and its build settings, then recomputes which controls are enabled or
 * editable. User edits come back through the text, action and item listeners, which tell controls
 * apart by identity and hand each new value to propertyChange. The refresh methods carry the links
 * between settings, such as tag fields that copy the vendor or tag creator values, and log options
 * that depend on the log switches and maintenance mode.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;

import com.zerog.ia.designer.DesignerHost;
import com.zerog.ia.designer.TaskCustomizer;
import com.zerog.ia.designer.build.BuildSettings;
import com.zerog.ia.designer.gui.DesignerColorPalette;
import com.zerog.ia.designer.gui.JZGSimpleCalendarControl;
import com.zerog.util.zgbutton.ZGTaskButton;
import com.zerog.ia.designer.util.DesignerUtil;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.MaintModeConfiguration;
import com.zerog.ia.installer.SoftwareIdentificationTag;
import com.zerog.ia.installer.util.BuildTimeVariableManager;
import com.zerog.ia.installer.util.InstallerInfoData;
import com.zerog.ia.installer.util.Preferences;
import com.zerog.ia.installer.util.ZGPathManager;
import com.zerog.ia.auto.project.UUID;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextArea;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import unnamed.TextLineWrapper;
import unnamed.PropertyCategory;
import unnamed.PropertyGrid;
import unnamed.PropertyItem;
import unnamed.PropertyItemFactory;
import unnamed.Features;
import unnamed.MessageColors;
import unnamed.FolderBrowserDialog;
import unnamed.SimpleTextListener;
import unnamed.GfxUtil;
import unnamed.ThemedLabel;
import unnamed.ThemedRadioButton;
import com.zerog.ia.designer.swingutils.JZGButton;
import unnamed.ThemedCheckBox;
import unnamed.ThemedComboBox;
import unnamed.GridBagPanel;
import unnamed.MessageDialog;
import unnamed.ValidatedTextField;

/**
 * Customizer for the general project settings: project, product and vendor information,
 * file settings, software tagging and log settings.
 */
public class TGeneralProjectSettings extends TaskCustomizer {
	private Vector choiceListA = new Vector();
	private Vector choiceListB = new Vector();
	private Vector choiceListC = new Vector();

	/**
	 * Each yes/no combo lists yesText at index 0 and noText at index 1, except
	 * skipPreInstallCombo, which lists no first. The handlers and the setup methods depend on
	 * these indexes, and for some settings the stored flag is the opposite of the answer shown.
	 */
	private String yesText = IAResourceBundle.getValue("Designer.PropertySheeet.yesOption");
	private String noText = IAResourceBundle.getValue("Designer.PropertySheeet.noOption");

	/**
	 * Built at the end of createUI and filled by prepareTableData; setup refreshes it, and so do
	 * most edits, through refreshProjectTitles.
	 */
	private PropertyGrid propertyTable;
	
	/**
	 * Each row pairs a label with one of the panels below; prepareTableData builds the rows, and
	 * setup later sets tooltips on the log path rows' components.
	 */
	private PropertyItem installerTitleRow;
	private PropertyItem installerNameRow;
	private PropertyItem productNameRow;
	private PropertyItem saveLocationRow;
	private PropertyItem buildLocationRow;
	private PropertyItem lastSavedRow;
	private PropertyItem lastBuiltRow;
	private PropertyItem responseFileRow;
	private PropertyItem notUpdateRegistryRow;
	private PropertyItem multipleLaunchRow;
	private PropertyItem cancelButtonRow;
	
	/**
	 * The six categories, which prepareTableData adds to the grid in this order: project, product,
	 * vendor, file settings, software tag, logs.
	 */
	private PropertyCategory projectInfoGroup;
	private PropertyCategory softwareTagGroup;
	private PropertyCategory logSettingsGroup;
	private PropertyCategory productInfoGroup;
	private PropertyCategory vendorInfoGroup;
	
	/**
	 * Set while the installer-name warning dialog exists and set back to null by its worker thread
	 * once the dialog closes, so no second dialog is built while one is open.
	 */
	private MessageDialog pendingWarningDialog;
	/**
	 * Becomes true after a warning dialog has closed and is never set back in this class, so the
	 * installer-name warning appears at most once per customizer instance.
	 */
	private boolean warningPending;
	
	/**
	 * True from the moment the warning thread starts until its dialog closes; one more guard
	 * against opening a second dialog.
	 */
	private boolean warningShown = false;
	private boolean unusedOptionFlag = false;
	private boolean unusedStateFlag = false;

	//text field listeners
	private SimpleTextListener textListener;
	
	//listens to checkboxes and combos
	private ActionListener actionListener;
	/**
	 * Used only by the install log format combo and the target check chooser, which report item
	 * events rather than action events.
	 */
	private ItemListener itemListener;
	
	//project info group
	private GridBagPanel buildLocationPanel;
	/**
	 * Read-only; only the browse and reset buttons and refreshBuildLocation change its text.
	 */
	private ValidatedTextField buildLocationField;
	private JZGButton buildLocationBrowseButton;
	private JButton buildLocationResetButton;
	private GridBagPanel responseFilePanel;
	private ThemedComboBox responseFileCombo;
	private GridBagPanel multipleLaunchPanel;
	private ThemedComboBox multipleLaunchCombo;
	private GridBagPanel cancelButtonPanel;
	private ThemedComboBox cancelButtonCombo;
	private GridBagPanel notUpdateRegistryPanel;
	private ThemedComboBox notUpdateRegistryCombo;
	
	private PropertyItem swidTagRequiredRow;
	/**
	 * Built by the factory as a checkbox row that reports to actionListener; the handler finds it
	 * by comparing the event source with the row's component and reads its value as a Boolean.
	 */
	private PropertyItem entitlementRow;
	private PropertyItem swTagProductIdRow;
	private PropertyItem swUniqueIdRow;
	private PropertyItem tagCreatorNameRow;
	private PropertyItem tagCreatorRegidRow;
	private PropertyItem softwareCreatorNameRow;
	private PropertyItem softwareCreatorRegidRow;
	private PropertyItem softwareLicensorNameRow;
	private PropertyItem softwareLicensorRegidRow;
	
	//software tagging group
	/**Form/panel for the swid tag required combo*/
	private GridBagPanel swidRequiredPanel; 
	/**
	 * Index 0 means a tag is required; refreshSoftwareTagState reads this index, not the model, to
	 * enable or disable the tagging controls.
	 */
	private ThemedComboBox swidRequiredCombo; 
	private GridBagPanel swUniqueIdPanel;
	/**
	 * Read-only; it is filled from the tag's unique ID and replaced only by generateUidButton.
	 */
	private ValidatedTextField swUniqueIdField; 
	private JZGButton generateUidButton; 
	
	private GridBagPanel tagCreatorNamePanel;
	private ValidatedTextField tagCreatorNameField; 
	/**
	 * While selected, the tag creator name copies the vendor name and its field becomes read-only.
	 */
	private ThemedCheckBox tagCreatorNameCheck; 
	private GridBagPanel softwareCreatorNamePanel; 
	private ValidatedTextField softwareCreatorNameField; 
	/**
	 * While selected, the software creator name copies the tag creator name and its field becomes
	 * read-only.
	 */
	private ThemedCheckBox softwareCreatorNameCheck; 
	private GridBagPanel softwareCreatorIdPanel; 
	private ValidatedTextField softwareCreatorIdField; 
	/**
	 * While selected, the software creator regid copies the tag creator regid and its field
	 * becomes read-only.
	 */
	private ThemedCheckBox softwareCreatorIdCheck; 

	private GridBagPanel softwareLicensorNamePanel;
	private ValidatedTextField softwareLicensorNameField; 
	/**
	 * While selected, the software licensor name copies the tag creator name.
	 */
	private ThemedCheckBox softwareLicensorNameCheck; 
	private GridBagPanel softwareLicensorIdPanel;
	private ValidatedTextField softwareLicensorIdField; 
	/**
	 * While selected, the software licensor regid copies the tag creator regid.
	 */
	private ThemedCheckBox softwareLicensorIdCheck; 

	//logging group
	private PropertyItem installLogPathRow;
	private PropertyItem logEnabledRow;
	private PropertyItem addLogPathRow;
	private PropertyItem repairLogPathRow;
	private PropertyItem removeLogPathRow;
	private PropertyItem uninstallLogPathRow;
	private PropertyItem installLogFormatRow;
	private PropertyItem uninstallAllLogsRow;
	private PropertyItem skipPreInstallLogRow;
	private PropertyItem debugOutputRow;
	private PropertyItem stderrRedirectRow;
	private PropertyItem stdoutRedirectRow;
	private PropertyItem timestampRow;
	/**Form/panel for log settings*/
	private GridBagPanel logEnabledPanel; 
	/**
	 * Index 0 turns logging on. refreshLogState reads this index for the redirect fields and the
	 * installer's log flag for everything else.
	 */
	private ThemedComboBox logEnabledCombo; 
	/**
	 * Asks for confirmation, then resets the log settings through DesignerUtil and reloads the
	 * whole page with setup. It is enabled only while logging is on.
	 */
	private JButton resetDefaultPathsButton; 
	private GridBagPanel installLogPanel; 
	private ValidatedTextField installLogField; 
	/**
	 * Each log check turns its log on or off. The path field beside it is editable only while the
	 * check is both enabled and selected.
	 */
	private ThemedCheckBox installLogCheck; 
	private GridBagPanel addLogPanel; 
	private ValidatedTextField addLogField; 
	private ThemedCheckBox addLogCheck; 
	private GridBagPanel repairLogPanel; 
	private ValidatedTextField repairLogField; 
	private ThemedCheckBox repairLogCheck; 
	private GridBagPanel removeLogPanel; 
	private ValidatedTextField removeLogField; 
	private ThemedCheckBox removeLogCheck; 
	private GridBagPanel uninstallLogPanel; 
	private ValidatedTextField uninstallLogField; 
	private ThemedCheckBox uninstallLogCheck; 
	private GridBagPanel installLogFormatPanel; 
	/**
	 * Shows plain text at index 0 and XML at index 1, while the model stores 1 for plain text and
	 * 0 for XML.
	 */
	private ThemedComboBox installLogFormatCombo; 
	private ButtonGroup buttonGroup = new ButtonGroup();
	private GridBagPanel uninstallAllLogsPanel; 
	private ThemedComboBox uninstallAllLogsCombo; 
	private GridBagPanel skipPreInstallPanel; 
	/**
	 * Lists no before yes, so index 1 means the pre-install actions are skipped.
	 */
	private ThemedComboBox skipPreInstallCombo; 
	private GridBagPanel debugOutputPanel; 
	private ThemedComboBox debugOutputCombo; 
	private GridBagPanel timestampPanel; 
	private ThemedComboBox timestampCombo; 
	private GridBagPanel stderrRedirectPanel; 
	/**
	 * Editable unless logging is on and debug output is included; refreshLogState applies this to
	 * both redirect fields.
	 */
	private ValidatedTextField stderrRedirectField; 
	private GridBagPanel stdoutRedirectPanel; 
	private ValidatedTextField stdoutRedirectField; 
	
	//project info group
	private ValidatedTextField installerTitleField; 
	private ValidatedTextField installerNameField; 
	private ValidatedTextField productNameField; 
	/**
	 * Read-only; it shows the project file's absolute path, which also serves as its tooltip.
	 */
	private ValidatedTextField projectFileField; 
	/**
	 * Read-only; refreshBuildDates fills it and lastBuiltField from the build settings, or with a
	 * not-saved or not-built message.
	 */
	private ValidatedTextField lastSavedField; 
	private ValidatedTextField lastBuiltField; 
	
	//product info group
	private ValidatedTextField productUrlField; 
	private ValidatedTextField supportUrlField; 
	private ValidatedTextField vendorNameField; 
	private ValidatedTextField vendorUrlField; 
	private ValidatedTextField emailField; 
	/**
	 * Read-only tag product ID. While tagging is required, refreshSoftwareTagState overwrites it
	 * with the installer's product ID.
	 */
	private ValidatedTextField swProductIdField; 
	private ValidatedTextField tagCreatorRegidField; 
	
	/**Form/panel for to hold installer title field*/
	private GridBagPanel installerTitlePanel; 
	/**Form/panel for to hold installer name field*/
	private GridBagPanel installerNamePanel; 
	/**Form/panel for to hold product name field*/
	private GridBagPanel productNamePanel; 
	/**Form/panel for to hold save location field*/
	private GridBagPanel saveLocationPanel; 
	/**Form/panel for to hold last saved date field*/
	private GridBagPanel lastSavedPanel; 
	/**Form/panel for to hold last built date field*/
	private GridBagPanel lastBuiltPanel; 
	/**Form/panel for to hold product url field*/
	private GridBagPanel productUrlPanel; 
	/**Form/panel for to hold support url field*/
	private GridBagPanel supportUrlPanel; 
	/**Form/panel for to hold vendor name field*/
	private GridBagPanel vendorNamePanel; 
	/**Form/panel for to hold vendor homepage field*/
	private GridBagPanel vendorUrlPanel; 
	/**Form/panel for to hold vendor email field*/
	private GridBagPanel emailPanel; 
	/**Form/panel for to hold vendor sw product id*/
	private GridBagPanel swProductIdPanel; 
	/**Form/panel for to hold vendor sw tag creator regid*/
	private GridBagPanel tagCreatorRegidPanel; 

	//product information group
	private PropertyItem productIdRow;
	private PropertyItem versionRow;
	private PropertyItem productUrlRow;
	private PropertyItem supportUrlRow;
	private PropertyItem productDescriptionRow;

	//vendor information group
	private PropertyItem vendorNameRow;
	private PropertyItem vendorIdRow;
	private PropertyItem vendorUrlRow;
	private PropertyItem emailRow;
	private PropertyItem saveDefaultsRow;

	//file settings group
	private PropertyCategory fileSettingsGroup;
	private PropertyItem inuseFileRow;
	private PropertyItem overwriteBehaviorRow;
	private GridBagPanel inuseFilePanel;
	/**
	 * Index 0 stores neverReboots false and index 1 stores neverReboots true.
	 */
	private ThemedComboBox inuseFileCombo;
	private GridBagPanel overwriteBehaviorPanel;
	/**
	 * Reports through itemListener, which stores its selected kind as defaultTargetCheckKind.
	 */
	private TargetCheckChooser targetCheckChooser;
	private PropertyItem timestampBehaviorRow;
	private GridBagPanel timestampViewPanel;
	/**
	 * Read-only text for the timestamp behavior; it changes through the dialog behind
	 * timestampViewButton or in refreshTimestampDisplay.
	 */
	private ValidatedTextField timestampField;
	private JZGButton timestampViewButton;
	/**
	 * timestampFormat and calendarControl are created anew by refreshTimestampDisplay on each
	 * setup, so showTimestampDialog and its OK button depend on setup having run.
	 */
	private SimpleDateFormat timestampFormat;
	private JZGSimpleCalendarControl calendarControl;
	
	/**
	 * Only hands the task button and the host to TaskCustomizer; the controls are built in
	 * createUI.
	 */
	public TGeneralProjectSettings(ZGTaskButton ztb, DesignerHost ihp) {
		super(ztb, ihp);
	}

	/**
	 * Builds the control panels, then the grid, then puts the grid in a scroll pane that fills
	 * this customizer. Values are not loaded here but in setup.
	 */
	@Override
	public void createUI() {
		// The listeners come first because each create method below registers the listener field's
		// current value with its controls; a control built before its listener would receive a
		// null reference.
		createTextListener();
		createActionListener();
		createItemListener();
		createBuildLocationControl();
		createResponseFileControl();
		createMultipleLaunchControl();
		createCancelButtonControl();
		createNotUpdateRegistryControl();
		createSwUniqueIdControl();
		createTagCreatorNameControl(); 
		createSwidRequiredControl(); 
		createSoftwareCreatorNameControl(); 
		createSoftwareCreatorIdControl(); 
		createSoftwareLicensorNameControl(); 
		createSoftwareLicensorIdControl(); 
		
		//logs settings
		createLogEnabledControl(); 
		createInstallLogControl(); 
		createAddLogControl(); 
		createRepairLogControl(); 
		createRemoveLogControl(); 
		createUninstallLogControl(); 
		createLogFormatControl(); 
		createUninstallAllLogsControl(); 
		createSkipPreInstallControl(); 
		createDebugOutputControl(); 
		createTimestampControl(); 
		createStderrRedirectField(); 
		createStdoutRedirectField(); 
		
		createInstallerTitleField(); 
		createInstallerNameField(); 
		createProductNameField(); 
		createProjectFileField();
		createLastSavedField(); 
		createLastBuiltField(); 
		
		createProductUrlField(); 
		createSupportUrlField(); 
		createVendorNameField(); 
		createVendorUrlField(); 
		createEmailField(); 
		createSwProductIdField(); 
		createTagCreatorRegidField(); 
		
		createProductIdControl();
		createProductVersionControls();
		createProductDescriptionControl();
		createCopyrightControl();
		createVendorIdControl();
		createSaveDefaultsControl();
		
		// createTimestampViewPanel must run before prepareTableData, which puts timestampViewPanel
		// into the file settings group.
		createInuseFileControl();
		createTargetCheckControl();
		createTimestampViewPanel();
		
		// Created only after all the panels, because prepareTableData reads the panel fields and
		// adds the categories to this grid.
		propertyTable = new PropertyGrid();
		// The sheet's white group and row labels need the dark background.
		propertyTable.setBackground(DesignerColorPalette.getDarkTheme_One_Dark());
		prepareTableData();
		// Both branches fill the whole cell with weight 1.0; only the dark theme places the grid
		// with no margin, while the other theme leaves 2 pixels on the top and sides.
		if (DesignerColorPalette.DESIGNER_THEME_BLACK) {
			add(new javax.swing.JScrollPane(propertyTable), 0, 0, 1, 1, GridBagConstraints.BOTH, new Insets(0,0,0,0), GridBagConstraints.WEST, 1.0, 1.0);
		} else {
			add(new javax.swing.JScrollPane(propertyTable), 0, 0, 1, 1, GridBagConstraints.BOTH, new Insets(2,2,0,2), GridBagConstraints.WEST, 1.0, 1.0);
		}
	}
	
	/**
	 * Yes at index 0 stores notUpdateGlobalRegistry false, so the combo answers whether the global
	 * registry is updated, the opposite of the stored flag.
	 */
	private void createNotUpdateRegistryControl() {
		notUpdateRegistryPanel = new GridBagPanel();
		notUpdateRegistryCombo = new ThemedComboBox();
		
		notUpdateRegistryCombo.addItem(yesText);
		notUpdateRegistryCombo.addItem(noText);
		notUpdateRegistryCombo.addActionListener(actionListener);

		notUpdateRegistryPanel.add(notUpdateRegistryCombo, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0),
		GridBagConstraints.WEST, 1, 1);
	}
	
	/**
	 * Yes at index 0 stores cancelButtonEnabledDuringInstall false, and setup maps the flag back
	 * the same inverted way.
	 */
	private void createCancelButtonControl() {
		cancelButtonPanel = new GridBagPanel();
		cancelButtonCombo = new ThemedComboBox();
		
		cancelButtonCombo.addItem(yesText);
		cancelButtonCombo.addItem(noText);
		cancelButtonCombo.addActionListener(actionListener);

		cancelButtonPanel.add(cancelButtonCombo, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0),
		GridBagConstraints.WEST, 1, 1);
	}

	/**
	 * Yes at index 0 stores multipleLaunch true, and setup selects index 0 when the flag is true.
	 */
	private void createMultipleLaunchControl() {
		multipleLaunchPanel = new GridBagPanel();
		multipleLaunchCombo = new ThemedComboBox();
		
		multipleLaunchCombo.addItem(yesText);
		multipleLaunchCombo.addItem(noText);
		multipleLaunchCombo.addActionListener(actionListener);

		multipleLaunchPanel.add(multipleLaunchCombo, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0),
		GridBagConstraints.WEST, 1, 1);
	}
	
	/**
	 * Yes at index 0 stores responseFileEnabled true, and no at index 1 stores false.
	 */
	private void createResponseFileControl() {
		responseFilePanel = new GridBagPanel();
		responseFileCombo = new ThemedComboBox();
		
		responseFileCombo.addItem(yesText);
		responseFileCombo.addItem(noText);
		responseFileCombo.addActionListener(actionListener);

		responseFilePanel.add(responseFileCombo, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0),
		GridBagConstraints.WEST, 1, 1);
		
	}
	
	/**
	 * Wraps the target check chooser, built with true, in its own panel; its changes reach
	 * itemListener, not actionListener.
	 */
	private void createTargetCheckControl() {
		overwriteBehaviorPanel = new GridBagPanel();
		targetCheckChooser = new TargetCheckChooser(true);
		targetCheckChooser.addItemListener(itemListener);

		overwriteBehaviorPanel.add(targetCheckChooser, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0),
		GridBagConstraints.WEST, 1, 1);
		
	}
	
	/**
	 * Yes at index 0 stores neverReboots false, and no at index 1 stores true.
	 */
	private void createInuseFileControl() {
		inuseFilePanel = new GridBagPanel();
		inuseFileCombo = new ThemedComboBox();

		inuseFileCombo.addItem(yesText);
		inuseFileCombo.addItem(noText);
		inuseFileCombo.addActionListener(actionListener);

		inuseFilePanel.add(inuseFileCombo, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0),
				GridBagConstraints.WEST, 1, 1);
	}
	
	private void createCopyrightControl() {
		copyrightPanel = new GridBagPanel();
		copyrightField = new ValidatedTextField();
		copyrightField.setEditable(true);
		copyrightField.addTextListener(textListener);

		copyrightPanel.add(copyrightField, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.0, 0.0);
		
	}
	
	/**
	 * Four numeric-only fields of 4 columns, right aligned and joined by dot labels. The text
	 * listener turns each part into an Integer, storing an empty major part as 1 and an empty
	 * other part as 0.
	 */
	private void createProductVersionControls() {
		productVersionPanel = new GridBagPanel();

		productVersionMajorField = new ValidatedTextField(4);
		productVersionMajorField.setNumericOnly(true);
		productVersionMajorField.setHorizontalAlignment(SwingConstants.RIGHT);
		productVersionMajorField.setEditable(true);

		productVersionMinorField = new ValidatedTextField(4);
		productVersionMinorField.setEditable(true);
		productVersionMinorField.setNumericOnly(true);
		productVersionMinorField.setHorizontalAlignment(SwingConstants.RIGHT);
		
		productVersionRevisionField = new ValidatedTextField(4);
		productVersionRevisionField.setEditable(true);
		productVersionRevisionField.setNumericOnly(true);
		productVersionRevisionField.setHorizontalAlignment(SwingConstants.RIGHT);
		
		productVersionSubRevisionField = new ValidatedTextField(4);
		productVersionSubRevisionField.setEditable(true);
		productVersionSubRevisionField.setNumericOnly(true);
		productVersionSubRevisionField.setHorizontalAlignment(SwingConstants.RIGHT);
		
		versionDotLabel1 = new ThemedLabel(".");
		versionDotLabel2 = new ThemedLabel(".");
		versionDotLabel3 = new ThemedLabel(".");

		productVersionMajorField.addTextListener(textListener);
		productVersionMinorField.addTextListener(textListener);
		productVersionRevisionField.addTextListener(textListener);
		productVersionSubRevisionField.addTextListener(textListener);

		productVersionPanel.add(productVersionMajorField, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0,0,0,0), GridBagConstraints.WEST, 0.0, 0.0);
		productVersionPanel.add(versionDotLabel1, 1, 0, 1, 1, GridBagConstraints.NONE, new Insets(0,0,0,0), GridBagConstraints.EAST, 0.0, 0.0);
		productVersionPanel.add(productVersionMinorField, 2, 0, 1, 1, GridBagConstraints.NONE, new Insets(0,0,0,0), GridBagConstraints.EAST, 0.0, 0.0);
		productVersionPanel.add(versionDotLabel2, 3, 0, 1, 1, GridBagConstraints.NONE, new Insets(0,0,0,0), GridBagConstraints.EAST, 0.0, 0.0);
		productVersionPanel.add(productVersionRevisionField, 4, 0, 1, 1, GridBagConstraints.NONE, new Insets(0,0,0,0), GridBagConstraints.EAST, 0.0, 0.0);
		productVersionPanel.add(versionDotLabel3, 5, 0, 1, 1, GridBagConstraints.NONE, new Insets(0,0,0,0), GridBagConstraints.EAST, 0.0, 0.0);
		// Only the last part takes weight, so extra width goes to its right and the four parts
		// stay packed together at the left.
		productVersionPanel.add(productVersionSubRevisionField, 6, 0, 1, 1, GridBagConstraints.NONE, new Insets(0,0,0,0), GridBagConstraints.WEST, 1.0, 1.0);
	}	
	
	/**
	 * An editable ID field plus a button that generates a new UUID. Typed text is stored only when
	 * it is 36 characters long and parses as a UUID.
	 */
	private void createProductIdControl() {
		productIdPanel = new GridBagPanel();
		productIdField = new ValidatedTextField();
		productIdField.setEditable(true);

		generateProductIdButton = new JZGButton("{...}"); //$NON-NLS-1$
		generateProductIdButton.setFocusable(true);

		generateProductIdButton.requestFocus(true);
		generateProductIdButton.requestFocus();

		generateProductIdButton.setMargin(new Insets(2,2,2,2));
		generateProductIdButton.setToolTipText(IAResourceBundle.getValue("Designer.Customizer.TInstallerInfo.generateProdctID"));

		productIdPanel.setFocusable(true);
		productIdPanel.requestFocus();
		productIdPanel.requestFocus(true);
		
		generateProductIdButton.addActionListener(actionListener);
		productIdField.addTextListener(textListener);

		productIdPanel.add(productIdField, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,2), GridBagConstraints.WEST, 1, 1);
		productIdPanel.add(generateProductIdButton, 1, 0, 1, 1, GridBagConstraints.NONE, new Insets(0,0,0,0), GridBagConstraints.EAST, 0.0, 0.0);
	}
	
	/**
	 * The field shows the description with a wrapped HTML tooltip; the button opens the modal
	 * editing dialog that actionListener builds.
	 */
	private void createProductDescriptionControl() {
		productDescriptionPanel = new GridBagPanel();
		productDescriptionField = new ValidatedTextField();
		productDescriptionField.setEditable(true);

		productDescriptionEditButton = new JZGButton("..."); //$NON-NLS-1$
		productDescriptionEditButton.setFocusable(true);
		
		productDescriptionEditButton.setMargin(new Insets(2,2,2,2));
		productDescriptionEditButton.setToolTipText("View / Edit");
		
		productDescriptionEditButton.addActionListener(actionListener);
		productDescriptionField.addTextListener(textListener);

		productDescriptionPanel.add(productDescriptionField, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,2), GridBagConstraints.WEST, 1.0, 1.0);
		productDescriptionPanel.add(productDescriptionEditButton, 1, 0, 1, 1, GridBagConstraints.NONE, new Insets(0,0,0,0), GridBagConstraints.EAST, 0.0, 0.0);
	}
	
	/**
	 * Same layout as the product ID: typed text is stored only when it is valid, and the button
	 * stores a newly generated UUID.
	 */
	private void createVendorIdControl() {
		vendorIdPanel = new GridBagPanel();
		vendorIdField = new ValidatedTextField();
		vendorIdField.setEditable(true);

		generateVendorIdButton = new JZGButton("{...}"); //$NON-NLS-1$
		generateVendorIdButton.setFocusable(true);

		generateVendorIdButton.setMargin(new Insets(2,2,2,2));
		generateVendorIdButton.setToolTipText(IAResourceBundle.getValue("Designer.Customizer.TInstallerInfo.generateVendorID"));

		generateVendorIdButton.addActionListener(actionListener);
		vendorIdField.addTextListener(textListener);

		vendorIdPanel.add(vendorIdField, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,2), GridBagConstraints.WEST, 1, 1);
		vendorIdPanel.add(generateVendorIdButton, 1, 0, 1, 1, GridBagConstraints.NONE, new Insets(0,0,0,0), GridBagConstraints.EAST, 0.0, 0.0);
	}
	
	/**
	 * The button copies the vendor name, ID, homepage and email into the designer preferences as
	 * defaults for new projects.
	 */
	private void createSaveDefaultsControl() {
		saveDefaultsPanel = new GridBagPanel();
		saveDefaultsButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.TInstallerInfo.saveAsDefaults")); //$NON-NLS-1$
		saveDefaultsButton.setFocusable(true);
		saveDefaultsButton.setMargin(new Insets(2,2,2,2));
		saveDefaultsButton.addActionListener(actionListener);

		saveDefaultsPanel.add(saveDefaultsButton, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0), GridBagConstraints.WEST, 1.0, 1.0);
	}
	
	/**Create log enable combo box panel*/
	private void createLogEnabledControl() {

		//logEnabled
		logEnabledPanel = new GridBagPanel();
		// The combo and the reset-paths button share one panel; the combo stretches while the
		// button keeps its own size.
		logEnabledCombo = new ThemedComboBox();
		logEnabledCombo.addItem(yesText);
		logEnabledCombo.addItem(noText);
		logEnabledCombo.addActionListener(actionListener);
		logEnabledCombo.setToolTipText(IAResourceBundle.getValue("Designer.Customizer.TInstaller.logs.enable"));
		
		resetDefaultPathsButton = new JButton(new ImageIcon(ClassLoader.getSystemResource("com/zerog/ia/designer/images/defaultButtonIcon.png")));
		
		resetDefaultPathsButton.setMargin(new Insets(2,2,2,2));
		
		resetDefaultPathsButton.setToolTipText("Reset Default Paths");		
		resetDefaultPathsButton.setFocusPainted(false);
		resetDefaultPathsButton.setContentAreaFilled(false);
		resetDefaultPathsButton.addActionListener(actionListener);
		// On the dark theme outside Windows the icon button is drawn without a border; it never
		// fills its content area, so only the icon shows.
		if (DesignerColorPalette.DESIGNER_THEME_BLACK && !ZGUtil.WIN32) {
			resetDefaultPathsButton.setBorderPainted(false);
		}

		logEnabledPanel.add(logEnabledCombo, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1, 1);
		logEnabledPanel.add(resetDefaultPathsButton, 1, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 0, 0);

	}
	
	/**
	 * Like the other single text fields on this page, the field sits in column 1 of its own panel
	 * and fills the row width.
	 */
	private void createStdoutRedirectField() {

		//stdoutRedirect
		stdoutRedirectPanel = new GridBagPanel();
		stdoutRedirectField = new ValidatedTextField();
		stdoutRedirectField.setEditable(true);
		stdoutRedirectField.addTextListener(textListener);

		stdoutRedirectPanel.add(stdoutRedirectField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1, 1);
	}
	
	
	/**
	 * Every single-field creator below follows one pattern: an editable field in column 1 of its
	 * own panel, filling the width and reporting to textListener.
	 */
	private void createInstallerTitleField() {
		//installerTitle
		installerTitlePanel = new GridBagPanel();
		installerTitleField = new ValidatedTextField();
		installerTitleField.setEditable(true);
		installerTitleField.addTextListener(textListener);

		installerTitlePanel.add(installerTitleField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0),
				GridBagConstraints.WEST, 1, 1);
	}
	
	private void createInstallerNameField() {
		//installerName
		installerNamePanel = new GridBagPanel();
		installerNameField = new ValidatedTextField();
		installerNameField.setEditable(true);
		installerNameField.addTextListener(textListener);

		installerNamePanel.add(installerNameField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0),
				GridBagConstraints.WEST, 1, 1);
	}
	
	private void createProductNameField() {
		//productName
		productNamePanel = new GridBagPanel();
		productNameField = new ValidatedTextField();
		productNameField.setEditable(true);
		productNameField.addTextListener(textListener);

		productNamePanel.add(productNameField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0),
				GridBagConstraints.WEST, 1, 1);		
	}
	
	/**
	 * Read-only; textListener has no branch for this field, so setting its text in setup changes
	 * nothing in the model.
	 */
	private void createProjectFileField() {
		saveLocationPanel = new GridBagPanel();
		projectFileField = new ValidatedTextField();
		projectFileField.setEditable(false);
		projectFileField.addTextListener(textListener);

		saveLocationPanel.add(projectFileField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0),
				GridBagConstraints.WEST, 1, 1);		
	}
	
	/**
	 * Read-only like the last built field; textListener has no branch for either, so their text is
	 * display only.
	 */
	private void createLastSavedField() {
		lastSavedPanel = new GridBagPanel();
		lastSavedField = new ValidatedTextField();
		lastSavedField.setEditable(false);
		lastSavedField.addTextListener(textListener);

		lastSavedPanel.add(lastSavedField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0),
				GridBagConstraints.WEST, 1, 1);		
	}
	
	private void createLastBuiltField() {
		lastBuiltPanel = new GridBagPanel();
		lastBuiltField = new ValidatedTextField();
		lastBuiltField.setEditable(false);
		lastBuiltField.addTextListener(textListener);
		lastBuiltPanel.add(lastBuiltField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0),
				GridBagConstraints.WEST, 1, 1);
	}
	
	private void createProductUrlField() {
		//product url
		productUrlPanel = new GridBagPanel();
		productUrlField = new ValidatedTextField();
		productUrlField.setEditable(true);
		productUrlField.addTextListener(textListener);

		productUrlPanel.add(productUrlField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0),
				GridBagConstraints.WEST, 1, 1);		
	}

	private void createSupportUrlField() {
		//Support URL
		supportUrlPanel = new GridBagPanel();
		supportUrlField = new ValidatedTextField();
		supportUrlField.setEditable(true);
		supportUrlField.addTextListener(textListener);

		supportUrlPanel.add(supportUrlField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0),
				GridBagConstraints.WEST, 1, 1);		
	}
	
	private void createVendorNameField() {
		//vendor name
		vendorNamePanel = new GridBagPanel();
		vendorNameField = new ValidatedTextField();
		vendorNameField.setEditable(true);
		vendorNameField.addTextListener(textListener);

		vendorNamePanel.add(vendorNameField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0),
				GridBagConstraints.WEST, 1, 1);		
	}
	
	private void createVendorUrlField() {
		//vendor homepage url
		vendorUrlPanel = new GridBagPanel();
		vendorUrlField = new ValidatedTextField();
		vendorUrlField.setEditable(true);
		vendorUrlField.addTextListener(textListener);

		vendorUrlPanel.add(vendorUrlField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0),
				GridBagConstraints.WEST, 1, 1);		
	}

	private void createEmailField() {
		//email
		emailPanel = new GridBagPanel();
		emailField = new ValidatedTextField();
		emailField.setEditable(true);
		emailField.addTextListener(textListener);

		emailPanel.add(emailField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0),
				GridBagConstraints.WEST, 1, 1);		
	}
	
	private void createSwProductIdField() {
		//software tag - productId
		swProductIdPanel = new GridBagPanel();
		swProductIdField = new ValidatedTextField();
		// Starts with a fixed ID string; softwareTagSetup replaces it with the tag's stored
		// product ID.
		swProductIdField.setText("de9c4b3b-1f10-11b2-96dc-876fad9c81c7"); //$NON-NLS-1$
		swProductIdField.setEditable(false);
		swProductIdField.addTextListener(textListener);

		swProductIdPanel.add(swProductIdField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0),
				GridBagConstraints.WEST, 1, 1);		
	}

	/**
	 * After each change checkRegidFormat validates this text. While the creator or licensor ID
	 * links are set, the text is also copied into those regids.
	 */
	private void createTagCreatorRegidField() {
		tagCreatorRegidPanel = new GridBagPanel();
		tagCreatorRegidField = new ValidatedTextField();
		tagCreatorRegidField.setEditable(true);
		tagCreatorRegidField.addTextListener(textListener);

		tagCreatorRegidPanel.add(tagCreatorRegidField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0),
				GridBagConstraints.WEST, 1, 1);		
	}
	
	private void createStderrRedirectField() {

		//Redirect stderr
		stderrRedirectPanel = new GridBagPanel();
		stderrRedirectField = new ValidatedTextField();
		stderrRedirectField.setEditable(true);
		stderrRedirectField.addTextListener(textListener);

		stderrRedirectPanel.add(stderrRedirectField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0),
				GridBagConstraints.WEST, 1, 1);
	}
	
	/**Create debug output combo box panel*/
	private void createDebugOutputControl() {

		//debugOutput
		debugOutputPanel = new GridBagPanel();
		// Yes at index 0 stores stdErrEnabled true. With logging on, that choice makes the stderr
		// and stdout redirect fields read-only.
		debugOutputCombo = new ThemedComboBox();
		debugOutputCombo.addItem(yesText);
		debugOutputCombo.addItem(noText);
		debugOutputCombo.addActionListener(actionListener);

		debugOutputPanel.add(debugOutputCombo, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1, 1);
	}
	
	/**Create timestamp output combo box panel*/
	private void createTimestampControl() {

		//timestamp
		timestampPanel = new GridBagPanel();
		// Yes at index 0 stores includeTimestamp true; refreshLogState enables the combo only when
		// logging is on and at least one log is written.
		timestampCombo = new ThemedComboBox();
		timestampCombo.addItem(yesText);
		timestampCombo.addItem(noText);
		timestampCombo.addActionListener(actionListener);
		
		timestampPanel.add(timestampCombo, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1, 1);
	}
	
	/**Create uninstall all logs enabled combo box panel*/
	private void createUninstallAllLogsControl() {

		//uninstallAllLogs
		uninstallAllLogsPanel = new GridBagPanel();
		// Yes at index 0 stores uninstallAllLogsEnabled true; refreshLogState enables the combo
		// only when logging is on and at least one log is written.
		uninstallAllLogsCombo = new ThemedComboBox();
		uninstallAllLogsCombo.addItem(yesText);
		uninstallAllLogsCombo.addItem(noText);
		uninstallAllLogsCombo.addActionListener(actionListener);

		uninstallAllLogsPanel.add(uninstallAllLogsCombo, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1, 1);
	}
	
	/**Create option for installer to skip writing pre-install actions to log */
	private void createSkipPreInstallControl() {
		
		//skipPreInstallLog
		skipPreInstallPanel = new GridBagPanel();
		// No is added first here, so index 0 means the pre-install actions are not skipped.
		skipPreInstallCombo = new ThemedComboBox();
		skipPreInstallCombo.addItem(noText);
		skipPreInstallCombo.addItem(yesText);
		// The selection is made before the listener is added, so this starting choice is not
		// reported as an edit.
		skipPreInstallCombo.setSelectedIndex(0);
		skipPreInstallCombo.addActionListener(actionListener);
		
		skipPreInstallPanel.add(skipPreInstallCombo, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1, 1);
	}
	
	/**Create log format selection combo box panel*/
	private void createLogFormatControl() {

		//installLogFormat
		installLogFormatPanel = new GridBagPanel();
		installLogFormatCombo = new ThemedComboBox();
		installLogFormatCombo.addItem(IAResourceBundle.getValue("Designer.Customizer.TProjInfo.plaintTextFormat"));
		installLogFormatCombo.addItem(IAResourceBundle.getValue("Designer.Customizer.TProjInfo.xmlFormat"));
		// Uses the item listener rather than the action listener; createItemListener explains why
		// only the SELECTED event counts.
		installLogFormatCombo.addItemListener(itemListener);

		installLogFormatPanel.add(installLogFormatCombo, 0, 0, 1, 1, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1, 1);
	}

	/**Prepare log settings checkbox panel*/
	private void createUninstallLogControl() {
		//uninstall log
		
		uninstallLogPanel = new GridBagPanel();
		// The check sits in column 0 with no weight and the path field takes the rest of the row;
		// the remove, repair, add and install logs use the same layout.
		uninstallLogField = new ValidatedTextField();
		uninstallLogField.setEditable(true);
		
		uninstallLogCheck = new ThemedCheckBox(IAResourceBundle.getValue(" "), false);
		uninstallLogCheck.setToolTipText(IAResourceBundle.getValue("Designer.Customizer.TInstaller.logs.uninstall"));
		
		uninstallLogCheck.addActionListener(actionListener);
		
		uninstallLogField.addTextListener(textListener);
		
		// The 2-pixel left inset on the field separates it from the check.
		uninstallLogPanel.add(uninstallLogCheck, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 0, 0);
		uninstallLogPanel.add(uninstallLogField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 0, 0), GridBagConstraints.WEST, 1, 1);
	}

	/**Prepare log settings checkbox panel*/
	private void createRemoveLogControl() {
		//remove log
		
		removeLogPanel = new GridBagPanel();
		removeLogField = new ValidatedTextField();
		removeLogField.setEditable(true);
		
		removeLogCheck = new ThemedCheckBox(IAResourceBundle.getValue(" "), false);
		removeLogCheck.setToolTipText(IAResourceBundle.getValue("Designer.Customizer.TInstaller.logs.remove"));
		
		removeLogCheck.addActionListener(actionListener);
		
		removeLogField.addTextListener(textListener);
		
		removeLogPanel.add(removeLogCheck, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 0, 0);
		removeLogPanel.add(removeLogField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 0, 0), GridBagConstraints.WEST, 1, 1);
	}
	
	/**Prepare log settings checkbox panel*/
	private void createRepairLogControl() {
		//repair log
		
		repairLogPanel = new GridBagPanel();
		repairLogField = new ValidatedTextField();
		repairLogField.setEditable(true);
		
		repairLogCheck = new ThemedCheckBox(IAResourceBundle.getValue(" "), false);
		repairLogCheck.setToolTipText(IAResourceBundle.getValue("Designer.Customizer.TInstaller.logs.repair"));
		
		repairLogCheck.addActionListener(actionListener);
		
		repairLogField.addTextListener(textListener);
		
		repairLogPanel.add(repairLogCheck, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 0, 0);
		repairLogPanel.add(repairLogField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 0, 0), GridBagConstraints.WEST, 1, 1);
	}

	/**Prepare log settings checkbox panel*/
	private void createAddLogControl() {
		//add log
		
		addLogPanel = new GridBagPanel();
		addLogField = new ValidatedTextField();
		addLogField.setEditable(true);
		
		addLogCheck = new ThemedCheckBox(IAResourceBundle.getValue(" "), false);
		addLogCheck.setToolTipText(IAResourceBundle.getValue("Designer.Customizer.TInstaller.logs.add"));
		
		addLogCheck.addActionListener(actionListener);
		
		addLogField.addTextListener(textListener);
		
		addLogPanel.add(addLogCheck, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 0, 0);
		addLogPanel.add(addLogField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 0, 0), GridBagConstraints.WEST, 1, 1);
	}

	/**Prepare log settings checkbox panel*/
	private void createInstallLogControl() {
		//install log
		
		installLogPanel = new GridBagPanel();
		installLogField = new ValidatedTextField();
		installLogField.setEditable(true);
		
		installLogCheck = new ThemedCheckBox(IAResourceBundle.getValue(" "), false);
		installLogCheck.setToolTipText(IAResourceBundle.getValue("Designer.Customizer.TInstaller.logs.install"));
		
		installLogCheck.addActionListener(actionListener);
		
		installLogField.addTextListener(textListener);
		
		installLogPanel.add(installLogCheck, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 0, 0);
		installLogPanel.add(installLogField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 0, 0), GridBagConstraints.WEST, 1, 1);
	}

	/**
	 * Only generateUidButton changes the unique ID: it stores a new UUID string and shows it in
	 * the read-only field.
	 */
	private void createSwUniqueIdControl() {
		swUniqueIdPanel = new GridBagPanel();
		swUniqueIdField = new ValidatedTextField();
		
		swUniqueIdField.setEditable(false); //not to be edited by the users

		generateUidButton = new JZGButton ("{...}"); //$NON-NLS-1$
		generateUidButton.setMargin(new Insets(2,2,2,2));
		generateUidButton.setToolTipText("Generate UID");
		generateUidButton.addActionListener(actionListener);
		swUniqueIdField.addTextListener(textListener);

		swUniqueIdPanel.add(swUniqueIdField, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0), GridBagConstraints.WEST, 1.0, 1.0);
		swUniqueIdPanel.add(generateUidButton, 1, 0, 1, 1, GridBagConstraints.NONE, new Insets(0,2,0,0), GridBagConstraints.EAST, 0.0, 0.0);
	}
	
	/**
	 * The check ties the tag creator name to the vendor name; refreshSoftwareTagState enables the
	 * check only while a vendor name exists.
	 */
	private void createTagCreatorNameControl() {
		tagCreatorNamePanel = new GridBagPanel();
		tagCreatorNameField = new ValidatedTextField();
		tagCreatorNameField.setEditable(true);
		
		tagCreatorNameCheck = new ThemedCheckBox("", false); //$NON-NLS-1$
		tagCreatorNameCheck.setToolTipText(IAResourceBundle.getValue("Designer.Customizer.TInstaller.swtag.useVendorName"));
		tagCreatorNameCheck.addActionListener(actionListener);
		
		tagCreatorNameField.addTextListener(textListener);
		tagCreatorNamePanel.add(tagCreatorNameCheck, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 0, 0);
		tagCreatorNamePanel.add(tagCreatorNameField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.EAST, 1, 1);		
	}
	
	/**
	 * Yes at index 0 stores swidRequired true and enables the tagging controls; no disables them.
	 */
	private void createSwidRequiredControl() {
		swidRequiredPanel = new GridBagPanel();
		swidRequiredCombo = new ThemedComboBox();
		
		swidRequiredCombo.addItem(yesText);
		swidRequiredCombo.addItem(noText);
		swidRequiredCombo.addActionListener(actionListener);

		swidRequiredPanel.add(swidRequiredCombo, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0),
		GridBagConstraints.WEST, 1, 1);
	}
	
	/**
	 * The check ties the software creator name to the tag creator name; it is enabled only while
	 * the tag creator name is not empty.
	 */
	private void createSoftwareCreatorNameControl() {
		softwareCreatorNamePanel = new GridBagPanel();
		softwareCreatorNameField = new ValidatedTextField();
		softwareCreatorNameField.setEditable(true);
		
		softwareCreatorNameCheck = new ThemedCheckBox("", false); //$NON-NLS-1$
		softwareCreatorNameCheck.setToolTipText(IAResourceBundle.getValue("Designer.Customizer.TInstaller.swtag.useTagCreatorName"));
		softwareCreatorNameCheck.addActionListener(actionListener);
		
		softwareCreatorNameField.addTextListener(textListener);
		softwareCreatorNamePanel.add(softwareCreatorNameCheck, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 0, 0);
		softwareCreatorNamePanel.add(softwareCreatorNameField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.EAST, 1, 1);		
	}
	
	/**
	 * The check ties the software creator regid to the tag creator regid; it is enabled only while
	 * that regid is not empty.
	 */
	private void createSoftwareCreatorIdControl() {
		softwareCreatorIdPanel = new GridBagPanel();
		softwareCreatorIdField = new ValidatedTextField();
		softwareCreatorIdField.setEditable(true);
		
		softwareCreatorIdCheck = new ThemedCheckBox("", false); //$NON-NLS-1$
		softwareCreatorIdCheck.setToolTipText(IAResourceBundle.getValue("Designer.Customizer.TInstaller.swtag.useTagCreatorID"));
		softwareCreatorIdCheck.addActionListener(actionListener);
		
		softwareCreatorIdField.addTextListener(textListener);
		softwareCreatorIdPanel.add(softwareCreatorIdCheck, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 0, 0);
		softwareCreatorIdPanel.add(softwareCreatorIdField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.EAST, 1, 1);		
	}

	/**
	 * The check ties the software licensor name to the tag creator name and follows the same
	 * enabling rule as the software creator name.
	 */
	private void createSoftwareLicensorNameControl() {
		softwareLicensorNamePanel = new GridBagPanel();
		softwareLicensorNameField = new ValidatedTextField();
		softwareLicensorNameField.setEditable(true);
		
		softwareLicensorNameCheck = new ThemedCheckBox("", false); //$NON-NLS-1$
		softwareLicensorNameCheck.setToolTipText(IAResourceBundle.getValue("Designer.Customizer.TInstaller.swtag.useTagCreatorName"));
		softwareLicensorNameCheck.addActionListener(actionListener);
		
		softwareLicensorNameField.addTextListener(textListener);
		softwareLicensorNamePanel.add(softwareLicensorNameCheck, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 0, 0);
		softwareLicensorNamePanel.add(softwareLicensorNameField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.EAST, 1, 1);		
	}
	
	/**
	 * The check ties the software licensor regid to the tag creator regid and follows the same
	 * enabling rule as the software creator regid.
	 */
	private void createSoftwareLicensorIdControl() {
		softwareLicensorIdPanel = new GridBagPanel();
		softwareLicensorIdField = new ValidatedTextField();
		softwareLicensorIdField.setEditable(true);
		
		softwareLicensorIdCheck = new ThemedCheckBox("", false); //$NON-NLS-1$
		softwareLicensorIdCheck.setToolTipText(IAResourceBundle.getValue("Designer.Customizer.TInstaller.swtag.useTagCreatorID"));
		softwareLicensorIdCheck.addActionListener(actionListener);
		
		softwareLicensorIdField.addTextListener(textListener);
		softwareLicensorIdPanel.add(softwareLicensorIdCheck, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 0, 0);
		softwareLicensorIdPanel.add(softwareLicensorIdField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.EAST, 1, 1);		
	}

	/**
	 * A read-only location field with a browse button and a reset button; only those buttons and
	 * refreshBuildLocation change the text.
	 */
	private void createBuildLocationControl() {
		buildLocationPanel = new GridBagPanel();
		buildLocationField = new ValidatedTextField();
		buildLocationField.setEditable(false);

		buildLocationBrowseButton = new JZGButton("..."); //$NON-NLS-1$
		buildLocationBrowseButton.setMargin(new Insets(2,2,2,2));

		buildLocationResetButton = new JButton(new ImageIcon(ClassLoader.getSystemResource("com/zerog/ia/designer/images/defaultButtonIcon.png")));
		buildLocationResetButton.setMargin(new Insets(2,2,2,2));

		buildLocationResetButton.setFocusPainted(false);
		if (DesignerColorPalette.DESIGNER_THEME_BLACK && !ZGUtil.WIN32) {
			buildLocationResetButton.setBorderPainted(false);
		}
		buildLocationResetButton.setContentAreaFilled(false);

		buildLocationBrowseButton.addActionListener(actionListener);
		buildLocationResetButton.addActionListener(actionListener);
		buildLocationField.addTextListener(textListener);

		buildLocationPanel.add(buildLocationField, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0), GridBagConstraints.WEST, 1.0, 1.0);
		buildLocationPanel.add(buildLocationBrowseButton, 1, 0, 1, 1, GridBagConstraints.NONE, new Insets(0,2,0,0), GridBagConstraints.WEST, 0.0, 0.0);
		buildLocationPanel.add(buildLocationResetButton, 2, 0, 1, 1, GridBagConstraints.NONE, new Insets(0,2,0,0), GridBagConstraints.WEST, 0.0, 0.0);
	}

	/**
	 * Wraps each control panel in a grid row under its category key, then adds the six categories
	 * in a fixed order. It reads the panel fields and propertyTable, so createUI must build both
	 * first.
	 */
	public void prepareTableData() {
		//Project Information Group
		projectInfoGroup = PropertyItemFactory.getInstance().createCategory("generalproperties.projectInformation", IAResourceBundle.getValue("Designer.Customizer.TProjInfo.projectInfo"), null);

		installerTitleRow = PropertyItemFactory.getInstance().createItem("generalproperties.installerTitle", IAResourceBundle.getValue("Designer.Customizer.TProjInfo.installerTitle"), installerTitlePanel);
		projectInfoGroup.addChild(installerTitleRow);
		installerNameRow = PropertyItemFactory.getInstance().createItem("generalproperties.installerName", IAResourceBundle.getValue("Designer.Customizer.TProjInfo.installerName"), installerNamePanel);
		projectInfoGroup.addChild(installerNameRow);
		productNameRow = PropertyItemFactory.getInstance().createItem("generalproperties.productName", IAResourceBundle.getValue("Designer.Customizer.TProjInfo.productName"), productNamePanel);
		projectInfoGroup.addChild(productNameRow);

		saveLocationRow = PropertyItemFactory.getInstance().createItem("generalproperties.saveLocation", IAResourceBundle.getValue("Designer.Customizer.TProjInfo.saveLocation"), saveLocationPanel);
		projectInfoGroup.addChild(saveLocationRow);

		// The build location row exists only when that feature is available, and setup checks the
		// same flag before filling it.
		if (Features.isAvailable(Features.BUILD_LOCATION)) {
			buildLocationRow = PropertyItemFactory.getInstance().createItem("generalproperties.buildLocation", IAResourceBundle.getValue("Designer.Customizer.TProjInfo.buildLocation"), buildLocationPanel);
			projectInfoGroup.addChild(buildLocationRow);
		}

		lastSavedRow = PropertyItemFactory.getInstance().createItem("generalproperties.lastSaved", IAResourceBundle.getValue("Designer.Customizer.TProjInfo.lastSaved"), lastSavedPanel);
		projectInfoGroup.addChild(lastSavedRow);

		lastBuiltRow = PropertyItemFactory.getInstance().createItem("generalproperties.lastBuilt", IAResourceBundle.getValue("Designer.Customizer.TProjInfo.lastBuilt"), lastBuiltPanel);
		projectInfoGroup.addChild(lastBuiltRow);

		//record response file property
		responseFileRow = PropertyItemFactory.getInstance().createItem("generalproperties.responseFileEnabled", IAResourceBundle.getValue("Designer.Customizer.TProjInfo.recordResponseFile"), responseFilePanel);
		projectInfoGroup.addChild(responseFileRow);
		
		multipleLaunchRow = PropertyItemFactory.getInstance().createItem("generalproperties.multipleLaunch", IAResourceBundle.getValue("Designer.Customizer.TProjInfo.preventMultipleLaunches"), multipleLaunchPanel);
		projectInfoGroup.addChild(multipleLaunchRow);
		
		cancelButtonRow = PropertyItemFactory.getInstance().createItem("generalproperties.cancelButtonEnabledDuringInstall", IAResourceBundle.getValue("Designer.Customizer.TProjInfo.cancelButtonBehavior"), cancelButtonPanel);
		projectInfoGroup.addChild(cancelButtonRow);

		//Product Information Group
		productInfoGroup = PropertyItemFactory.getInstance().createCategory("generalproperties.productInformation", IAResourceBundle.getValue("Designer.Customizer.TGeneralProjectSettings.productInformation"), null);

		productIdRow = PropertyItemFactory.getInstance().createItem("generalproperties.productID", IAResourceBundle.getValue("Designer.Customizer.TInstallerInfo.productID"), productIdPanel);
		productInfoGroup.addChild(productIdRow);

		versionRow = PropertyItemFactory.getInstance().createItem("generalproperties.productVersion", IAResourceBundle.getValue("Designer.Customizer.TInstallerInfo.version"), productVersionPanel);
		productInfoGroup.addChild(versionRow);

		versionRow = PropertyItemFactory.getInstance().createItem("generalproperties.copyright", IAResourceBundle.getValue("Designer.Customizer.TInstallerInfo.copyright"), copyrightPanel);
		productInfoGroup.addChild(versionRow);

		//product url
		
		productUrlRow = PropertyItemFactory.getInstance().createItem("generalproperties.productURL", IAResourceBundle.getValue("Designer.Customizer.TInstallerInfo.productInfoURL"), productUrlPanel);
		productInfoGroup.addChild(productUrlRow);

		//support url
		
		supportUrlRow = PropertyItemFactory.getInstance().createItem("generalproperties.supportURL", IAResourceBundle.getValue("Designer.Customizer.TInstallerInfo.supportURL"), supportUrlPanel);
		productInfoGroup.addChild(supportUrlRow);

		//product description
		
		productDescriptionRow = PropertyItemFactory.getInstance().createItem("generalproperties.productDescription", IAResourceBundle.getValue("Designer.Customizer.TInstallerInfo.productDescription"), productDescriptionPanel);
		productInfoGroup.addChild(productDescriptionRow);

		// Although its control is built with the project controls, the global registry row appears
		// in the product information group.
		notUpdateRegistryRow = PropertyItemFactory.getInstance().createItem("generalproperties.notUpdateGlobalRegistry", IAResourceBundle.getValue("Designer.Customizer.TProjInfo.updateGlobalRegistry"), notUpdateRegistryPanel);
		productInfoGroup.addChild(notUpdateRegistryRow);

		//Vendor Information Group
		vendorInfoGroup = PropertyItemFactory.getInstance().createCategory("generalproperties.vendorInformation", IAResourceBundle.getValue("Designer.Customizer.TGeneralProjectSettings.vendorInformation"), null);

		vendorNameRow = PropertyItemFactory.getInstance().createItem("generalproperties.vendorName", IAResourceBundle.getValue("Designer.Customizer.TInstallerInfo.vendorName"), vendorNamePanel);
		vendorInfoGroup.addChild(vendorNameRow);

		vendorIdRow = PropertyItemFactory.getInstance().createItem("generalproperties.vendorID", IAResourceBundle.getValue("Designer.Customizer.TInstallerInfo.vendorID"), vendorIdPanel);
		vendorInfoGroup.addChild(vendorIdRow);

		//vendor url
		
		vendorUrlRow = PropertyItemFactory.getInstance().createItem("generalproperties.vendorURL", IAResourceBundle.getValue("Designer.Customizer.TInstallerInfo.vendorHomepage"), vendorUrlPanel);
		vendorInfoGroup.addChild(vendorUrlRow);

		//email
		
		emailRow = PropertyItemFactory.getInstance().createItem("generalproperties.email", IAResourceBundle.getValue("Designer.Customizer.TInstallerInfo.vendorEmail"), emailPanel);
		vendorInfoGroup.addChild(emailRow);

		//save as defaults
		
		saveDefaultsRow = PropertyItemFactory.getInstance().createItem("generalproperties.defaultsForNewProjects", IAResourceBundle.getValue("Designer.Customizer.TInstallerInfo.saveAsDefaults"), saveDefaultsPanel);
		vendorInfoGroup.addChild(saveDefaultsRow);

		//File Settings Group
		fileSettingsGroup = PropertyItemFactory.getInstance().createCategory("generalproperties.fileSettings", IAResourceBundle.getValue("Designer.Customizer.TInstaller.fileSettings"), null);

		//"Replace in-use files after restart" property
		inuseFileRow = PropertyItemFactory.getInstance().createItem("generalproperties.inuseFileBehaviour", IAResourceBundle.getValue("Designer.Customizer.TFileSettings.replaceInuseFilesAfterRestart"), inuseFilePanel);
		fileSettingsGroup.addChild(inuseFileRow);

		overwriteBehaviorRow = PropertyItemFactory.getInstance().createItem("generalproperties.defaultFileOverwriteBehaviour", IAResourceBundle.getValue("Designer.Customizer.TFileSettings.defaultFileOverwriteBehavior"), overwriteBehaviorPanel);
		fileSettingsGroup.addChild(overwriteBehaviorRow);
		
		//timestampBehaviorRow
		timestampBehaviorRow = PropertyItemFactory.getInstance().createItem("generalproperties.fileModificationTimestampBehavior", 
				IAResourceBundle.getValue("Designer.Customizer.TFileSettings.fileModificationBehavior"), timestampViewPanel);
		fileSettingsGroup.addChild(timestampBehaviorRow);
		
		//Software Tagging Settings Group
		softwareTagGroup = PropertyItemFactory.getInstance().createCategory("generalproperties.softwareTag", IAResourceBundle.getValue("Designer.Customizer.TInstaller.swtag.tabName"), null);

		swidTagRequiredRow = PropertyItemFactory.getInstance().createItem("generalproperties.swidTagRequired", IAResourceBundle.getValue("Designer.Customizer.TInstaller.swtag.useSWTag"), swidRequiredPanel);
		softwareTagGroup.addChild(swidTagRequiredRow);

		//entitlement
		entitlementRow = PropertyItemFactory.getInstance().createCheckBoxRow("generalproperties.entitlementRequiredIndicator",
				                            IAResourceBundle.getValue("Designer.Customizer.TInstaller.swtag.swEntitlement"),
				                            IAResourceBundle.getValue("Designer.Customizer.TInstaller.swtag.swEntitlement"), false, actionListener);
		// Unlike the other rows, the entitlement row is a checkbox created by the factory and
		// wired straight to actionListener, which matches it by comparing the event source with
		// the row's component.
		softwareTagGroup.addChild(entitlementRow);
		                                            
		swTagProductIdRow = PropertyItemFactory.getInstance().createItem("generalproperties.softwareTaggingProductId", IAResourceBundle.getValue("Designer.Customizer.TInstaller.swtag.productIdM"), swProductIdPanel);
		softwareTagGroup.addChild(swTagProductIdRow);

		swUniqueIdRow = PropertyItemFactory.getInstance().createItem("generalproperties.softwareTaggingUniqueId", IAResourceBundle.getValue("Designer.Customizer.TInstaller.swtag.uniqueId"), swUniqueIdPanel);
		softwareTagGroup.addChild(swUniqueIdRow);

		tagCreatorNameRow = PropertyItemFactory.getInstance().createItem("generalproperties.tagCreatorName", IAResourceBundle.getValue("Designer.Customizer.TInstaller.swtag.tagCreatorName"), tagCreatorNamePanel);
		softwareTagGroup.addChild(tagCreatorNameRow);

		tagCreatorRegidRow = PropertyItemFactory.getInstance().createItem("generalproperties.tagCreatorRegid", IAResourceBundle.getValue("Designer.Customizer.TInstaller.swtag.tagCreatorId"), tagCreatorRegidPanel);
		softwareTagGroup.addChild(tagCreatorRegidRow);

		softwareCreatorNameRow = PropertyItemFactory.getInstance().createItem("generalproperties.softwareCreatorName", IAResourceBundle.getValue("Designer.Customizer.TInstaller.swtag.softwareCreatorName"), softwareCreatorNamePanel);
		softwareTagGroup.addChild(softwareCreatorNameRow);

		softwareCreatorRegidRow = PropertyItemFactory.getInstance().createItem("generalproperties.softwareCreatorRegid", IAResourceBundle.getValue("Designer.Customizer.TInstaller.swtag.softwareCreatorId"), softwareCreatorIdPanel);
		softwareTagGroup.addChild(softwareCreatorRegidRow);

		softwareLicensorNameRow = PropertyItemFactory.getInstance().createItem("generalproperties.softwareLicensorName", IAResourceBundle.getValue("Designer.Customizer.TInstaller.swtag.softwareLicensorName"), softwareLicensorNamePanel);
		softwareTagGroup.addChild(softwareLicensorNameRow);

		softwareLicensorRegidRow = PropertyItemFactory.getInstance().createItem("generalproperties.softwareLicensorRegid", IAResourceBundle.getValue("Designer.Customizer.TInstaller.swtag.softwareLicensorId"), softwareLicensorIdPanel);
		softwareTagGroup.addChild(softwareLicensorRegidRow);
		
		//Logging Settings Group
		logSettingsGroup = PropertyItemFactory.getInstance().createCategory("generalproperties.logSettings", IAResourceBundle.getValue("Designer.Customizer.TInstaller.logs"), null);
		
		logEnabledRow = PropertyItemFactory.getInstance().createItem("generalproperties.Log", IAResourceBundle.getValue("Designer.Customizer.TInstaller.logs.enable"), logEnabledPanel);
		logSettingsGroup.addChild(logEnabledRow);

		installLogPathRow = PropertyItemFactory.getInstance().createItem("generalproperties.installLogPath", IAResourceBundle.getValue("Designer.Customizer.TInstaller.logs.install"), installLogPanel);
		logSettingsGroup.addChild(installLogPathRow);
		
		addLogPathRow = PropertyItemFactory.getInstance().createItem("generalproperties.addLogPath", IAResourceBundle.getValue("Designer.Customizer.TInstaller.logs.add"), addLogPanel);
		logSettingsGroup.addChild(addLogPathRow);
		
		repairLogPathRow = PropertyItemFactory.getInstance().createItem("generalproperties.repairLogPath", IAResourceBundle.getValue("Designer.Customizer.TInstaller.logs.repair"), repairLogPanel);
		logSettingsGroup.addChild(repairLogPathRow);
		
		removeLogPathRow = PropertyItemFactory.getInstance().createItem("generalproperties.removeLogPath", IAResourceBundle.getValue("Designer.Customizer.TInstaller.logs.remove"), removeLogPanel);
		logSettingsGroup.addChild(removeLogPathRow);
		
		uninstallLogPathRow = PropertyItemFactory.getInstance().createItem("generalproperties.uninstallLogPath", IAResourceBundle.getValue("Designer.Customizer.TInstaller.logs.uninstall"), uninstallLogPanel);
		logSettingsGroup.addChild(uninstallLogPathRow);
		
		installLogFormatRow = PropertyItemFactory.getInstance().createItem("generalproperties.installLogFormat", IAResourceBundle.getValue("Designer.Customizer.TInstaller.logs.foramtLabel"), installLogFormatPanel); 
		logSettingsGroup.addChild(installLogFormatRow);
		
		uninstallAllLogsRow = PropertyItemFactory.getInstance().createItem("generalproperties.uninstallAllLogsEnabled", IAResourceBundle.getValue("Designer.Customizer.TInstaller.logs.uninstallAll"), uninstallAllLogsPanel);
		logSettingsGroup.addChild(uninstallAllLogsRow);
		
		skipPreInstallLogRow = PropertyItemFactory.getInstance().createItem("generalproperties.skipPreInstallLog", IAResourceBundle.getValue("Designer.Customizer.TInstaller.logs.skipPreInstallLog"), skipPreInstallPanel);
		logSettingsGroup.addChild(skipPreInstallLogRow);
		
		debugOutputRow = PropertyItemFactory.getInstance().createItem("generalproperties.debugOutputInclusion", IAResourceBundle.getValue("Designer.Customizer.TInstaller.logs.stderr"), debugOutputPanel);
		logSettingsGroup.addChild(debugOutputRow);
		
		stderrRedirectRow = PropertyItemFactory.getInstance().createItem("generalproperties.stderrRedirect", IAResourceBundle.getValue("Designer.Customizer.TInstallerSettings.sendStderrTo"), stderrRedirectPanel);
		logSettingsGroup.addChild(stderrRedirectRow);
		
		stdoutRedirectRow = PropertyItemFactory.getInstance().createItem("generalproperties.stdoutRedirect", IAResourceBundle.getValue("Designer.Customizer.TInstallerSettings.sendStdoutTo"), stdoutRedirectPanel);
		logSettingsGroup.addChild(stdoutRedirectRow);
		
		timestampRow = PropertyItemFactory.getInstance().createItem("generalproperties.timestampInclusion", IAResourceBundle.getValue("Designer.Customizer.TInstaller.logs.timestamp"), timestampPanel);
		logSettingsGroup.addChild(timestampRow);
		
		// The categories appear in the grid in the order they are added here.
		propertyTable.addProperty(projectInfoGroup);
		propertyTable.addProperty(productInfoGroup);
		propertyTable.addProperty(vendorInfoGroup);
		propertyTable.addProperty(fileSettingsGroup);
		propertyTable.addProperty(softwareTagGroup);
		propertyTable.addProperty(logSettingsGroup);
		propertyTable.refresh();
		propertyTable.refresh();
	}

	/**
	 * Loads the controls from the project, then recomputes the enabled and editable states. The
	 * loaders must run before the refresh methods, which read the controls the loaders have set.
	 */
	@Override
	public void setup() {
		propertyTable.refresh();
		
		installerTitleField.setText(getInstaller().getInstallerInfoData().getInstallerTitle());
		installerNameField.setText(getInstaller().getInstallerInfoData().getInstallerName());
		productNameField.setText(getInstaller().getInstallerInfoData().getProductName());
		String path = getInstaller().getProjectFile().getAbsolutePath();		
		projectFileField.setText(path);
		projectFileField.setToolTipText(path);
		//Set tooltips
		((javax.swing.JComponent) uninstallLogPathRow.getComponent()).setToolTipText(IAResourceBundle.getValue("Designer.Customizer.TInstaller.logs.uninstall"));
		((javax.swing.JComponent) removeLogPathRow.getComponent()).setToolTipText(IAResourceBundle.getValue("Designer.Customizer.TInstaller.logs.remove"));
		((javax.swing.JComponent) repairLogPathRow.getComponent()).setToolTipText(IAResourceBundle.getValue("Designer.Customizer.TInstaller.logs.repair"));
		((javax.swing.JComponent) addLogPathRow.getComponent()).setToolTipText(IAResourceBundle.getValue("Designer.Customizer.TInstaller.logs.add"));
		((javax.swing.JComponent) installLogPathRow.getComponent()).setToolTipText(IAResourceBundle.getValue("Designer.Customizer.TInstaller.logs.install"));
		
		buildLocationBrowseButton.setToolTipText(IAResourceBundle.getValue("Designer.Customizer.TProjInfo.chooseOutputFolder"));
		buildLocationResetButton.setToolTipText("Default");
		
		// The build location is loaded only when its row was added to the grid.
		refreshBuildDates();
		if (Features.isAvailable(Features.BUILD_LOCATION)) {
			refreshBuildLocation();
		}

		if (getInstaller().getResponseFileEnabled()) {
			responseFileCombo.setSelectedIndex(0);
		} else {
			responseFileCombo.setSelectedIndex(1);
		}

		// Inverted: a true notUpdateGlobalRegistry selects no at index 1.
		if (getInstaller().getNotUpdateGlobalRegistry()) {
			notUpdateRegistryCombo.setSelectedIndex(1);
		} else {
			notUpdateRegistryCombo.setSelectedIndex(0);
		}

		if (getInstaller().isMultipleLaunch()) {
			multipleLaunchCombo.setSelectedIndex(0);
		} else {
			multipleLaunchCombo.setSelectedIndex(1);
		}

		// Inverted: a disabled cancel button selects yes at index 0, matching the mapping in the
		// action handler.
		if (!getInstaller().isCancelButtonEnabledDuringInstall()) {
			cancelButtonCombo.setSelectedIndex(0);
		} else {
			cancelButtonCombo.setSelectedIndex(1);
		}
		
		refreshProjectTitles();
		// softwareTagSetup and logSettingsSetup fill the controls that refreshSoftwareTagState and
		// refreshLogState read later, so they must come first.
		softwareTagSetup();
		logSettingsSetup();
		descriptionSetup();
		fileSettingsSetup();
		// Besides filling the timestamp field, refreshTimestampDisplay creates the calendar
		// control and date format that showTimestampDialog uses.
		refreshTimestampDisplay();
		refreshProjectTitles();
		refreshSoftwareTagState(); 
		
		refreshLogState();
		refreshVendorDisplay();
		
	}
	
	/**
	 * A true neverReboots selects no at index 1; the chooser receives the stored default target
	 * check kind.
	 */
	public void fileSettingsSetup() {
		if (getInstaller().getNeverReboots()) {
			inuseFileCombo.setSelectedIndex(1);
		} else {
			inuseFileCombo.setSelectedIndex(0);
		}
		targetCheckChooser.setSelectedTargetKind(getInstaller().getDefaultTargetCheckKind());
	}
	
	/**
	 * Rebuilds the description tooltip from the field's current text and reloads the vendor URL
	 * and email from the info data.
	 */
	private void refreshVendorDisplay() {
		productDescriptionField.setToolTipText(formatDescriptionTooltip(productDescriptionField.getText()));
		vendorUrlField.setText(getInstaller().getInstallerInfoData().getVendorURL());
		emailField.setText(getInstaller().getInstallerInfoData().getEmail());
	}
	
	/**
	 * Loads the product and vendor fields and sets the ID fields back to the normal color,
	 * clearing any error color left by earlier invalid input.
	 */
	public void descriptionSetup() {
		getInstaller().getInstallerInfoData().getProductName();
		productIdField.setText(getInstaller().getInstallerInfoData().getProductID().toString());
		productIdField.setForeground(MessageColors.normalColor());
		// Each version part becomes text by string concatenation; for example the parts 7, 0, 2
		// and 1 fill the four fields with "7", "0", "2" and "1".
		productVersionMajorField.setText("" + getInstaller().getInstallerInfoData().getProductVersionMajor());
		productVersionMinorField.setText("" + getInstaller().getInstallerInfoData().getProductVersionMinor());
		productVersionRevisionField.setText("" + getInstaller().getInstallerInfoData().getProductVersionRevision());
		productVersionSubRevisionField.setText("" + getInstaller().getInstallerInfoData().getProductVersionSubRevision());
		
		copyrightField.setText(getInstaller().getInstallerInfoData().getCopyright());
		
		// A null product or support URL leaves whatever text the field already holds.
		if(getInstaller().getInstallerInfoData().getProductURL() != null) {
			productUrlField.setText(getInstaller().getInstallerInfoData().getProductURL());
		}
		if(getInstaller().getInstallerInfoData().getSupportURL() != null) {
			supportUrlField.setText(getInstaller().getInstallerInfoData().getSupportURL());
		}
		
		productDescriptionField.setText(getInstaller().getInstallerInfoData().getProductDescription());
		productDescriptionField.setEditable(true);
		
		productDescriptionField.setToolTipText(formatDescriptionTooltip(productDescriptionField.getText()));
		
		// A null vendor name is shown as an empty field.
		String vendorName = getInstaller().getInstallerInfoData().getVendorName();
		if (vendorName == null) {
			vendorName = "";
		}
		vendorNameField.setText(vendorName);
		vendorNameField.setForeground(MessageColors.normalColor());
		vendorIdField.setText(getInstaller().getInstallerInfoData().getVendorID().toString());
		vendorIdField.setForeground(MessageColors.normalColor());
		
		if (getInstaller().getInstallerInfoData().getVendorURL() != null) {
			vendorUrlField.setText(getInstaller().getInstallerInfoData().getVendorURL());
		}
		if (getInstaller().getInstallerInfoData().getEmail() != null) {
			emailField.setText(getInstaller().getInstallerInfoData().getEmail());
		}
	}
	
	/**Setup software tagging properties*/
	public void softwareTagSetup() {
		
		// The tagging controls are loaded from this one tag object, which the listeners and
		// refreshSoftwareTagState also change.
		SoftwareIdentificationTag stag = getInstaller().getSoftwareIdentificationTag();
		
		//swid_required
		if (stag.isSwidRequired()) {
			swidRequiredCombo.setSelectedIndex(0);
		} else {
			swidRequiredCombo.setSelectedIndex(1);
		}
		// The entitlement row takes its Boolean value directly rather than through a combo.
		entitlementRow.setValue(stag.isEntitlementRequiredIndicator());
		
		//softwareId Unique ID
		swUniqueIdField.setText(stag.getSoftwareIdUniqueId().toString());
		swUniqueIdField.setForeground(MessageColors.normalColor());
		
		//softwareId Product ID
		swProductIdField.setText(stag.getProductId());
		swProductIdField.setForeground(MessageColors.normalColor());
		
		//tagCreator name
		tagCreatorNameField.setText(stag.getTagCreatorName());
		
		//tagCreator regid
		tagCreatorRegidField.setText(stag.getTagCreatorRegid());
		
		//softwareCreator name
		softwareCreatorNameField.setText(stag.getSoftwareCreatorName());
		
		//softwareCreator regid
		softwareCreatorIdField.setText(stag.getSoftwareCreatorRegid());
		
		//softwareLicensor name
		softwareLicensorNameField.setText(stag.getSoftwareLicensorName());
		
		//softwareLicensor regid
		softwareLicensorIdField.setText(stag.getSoftwareLicensorRegid());
		
		//tag creator name - flag
		tagCreatorNameCheck.setSelected(stag.isTagCreatorNameFlag());
		
		//creator name - flag
		softwareCreatorNameCheck.setSelected(stag.isSwCreatorNameFlag());
		
		//softwareCreatorId flag
		softwareCreatorIdCheck.setSelected(stag.isSwCreatorIdFlag());
		
		//licensor name flag
		softwareLicensorNameCheck.setSelected(stag.isSwLicensorNameFlag());
		
		//software licensor id flag
		softwareLicensorIdCheck.setSelected(stag.isSwLicensorIdFlag());
		
		BuildTimeVariableManager btvManager = BuildTimeVariableManager.getInstance();
		
		// The tag counts as included only if it is required and the unique ID, product ID, tag
		// creator name and regid all resolve, after build-time variable substitution, to non-null,
		// non-empty text. The two IDs are trimmed before substitution; the name and regid are not.
		if(stag.isSwidRequired() 
		   && btvManager.substitute(stag.getSoftwareIdUniqueId()) != null 
		   && ! "".equals(btvManager.substitute(stag.getSoftwareIdUniqueId().trim())) 
		   && btvManager.substitute(stag.getProductId()) != null 
		   && ! "".equals(btvManager.substitute(stag.getProductId().trim())) 
		   && btvManager.substitute(stag.getTagCreatorName()) != null 
		   && ! "".equals(btvManager.substitute(stag.getTagCreatorName())) 
		   && btvManager.substitute(stag.getTagCreatorRegid()) != null 
		   && ! "".equals(btvManager.substitute(stag.getTagCreatorRegid()))) {
			getInstaller().setSwidTagIncluded(true);
		} else {
			getInstaller().setSwidTagIncluded(false);
		}
		
		// On the dark theme the entitlement checkbox gets the designer's default font and a white
		// background.
		if (DesignerColorPalette.DESIGNER_THEME_BLACK) {
			entitlementRow.getComponent().setFont(DesignerColorPalette.DESIGNER_DEFAULT_FONT);
			entitlementRow.getComponent().setBackground(Color.WHITE);
		}
	}
	
	/**
	 * Loads the log controls from the installer, its maintenance mode settings and its build
	 * settings; refreshLogState sets the enabled and editable states afterwards.
	 */
	public void logSettingsSetup() {
		MaintModeConfiguration mmConfig = getInstaller().getMaintModeConfigs();
		
		//log enabled
		if(getInstaller().getLogEnabled()){
			logEnabledCombo.setSelectedIndex(0);
		}
		else{
			logEnabledCombo.setSelectedIndex(1);
		}
		installLogCheck.setSelected(getInstaller().getInstallLogEnabled());
		// The add, repair and remove checks show selected only when their own flag, maintenance
		// mode support and the matching maintenance feature are all on; for example a true add log
		// flag with add features off shows unchecked.
		addLogCheck.setSelected(getInstaller().getAddLogEnabled() && mmConfig.isMaintModeSupportEnabled() && mmConfig.isAddFeaturesEnabled());
		repairLogCheck.setSelected(getInstaller().getRepairLogEnabled() && mmConfig.isMaintModeSupportEnabled() && mmConfig.isRepairInstallsEnabled());
		removeLogCheck.setSelected(getInstaller().getRemoveLogEnabled() && mmConfig.isMaintModeSupportEnabled() && mmConfig.isRemoveFeaturesEnabled());
		uninstallLogCheck.setSelected(getInstaller().getUninstallLogEnabled());
		//Skip preinstall actions in log
		if (getInstaller().getSkipPreInstallLog()) {
			// Index 1 is yes in this combo.
			skipPreInstallCombo.setSelectedIndex(1);
		} else {
			skipPreInstallCombo.setSelectedIndex(0);
		}
		//Uninstall All Logs Enabled; projects older than version 12 use the install log uninstall setting
		if (getInstaller().getSourceScriptVersionMajor() < 12) {
			if (getInstaller().getInstallLogUninstall()) {
				uninstallAllLogsCombo.setSelectedIndex(0);
			}
			else {
				uninstallAllLogsCombo.setSelectedIndex(1);
			}
		}
		else {
			if (getInstaller().getUninstallAllLogsEnabled()) {
				uninstallAllLogsCombo.setSelectedIndex(0);
			}
			else {
				uninstallAllLogsCombo.setSelectedIndex(1);
			}
		}
		//Debug Messages
		if (getInstaller().getStdErrEnabled()) {
			debugOutputCombo.setSelectedIndex(0);
		} else {
			debugOutputCombo.setSelectedIndex(1);
		}
		// Timestamp include
		if (getInstaller().isIncludeTimestamp()) {
			timestampCombo.setSelectedIndex(0);
		} else {
			timestampCombo.setSelectedIndex(1);
		}
		
		// The format combo is usable only while logging is on. A stored 0 selects the XML entry
		// and a stored 1 the plain text entry; any other value leaves the selection as it was.
		installLogFormatCombo.setEnabled(getInstaller().getLogEnabled());
		//installLogFormat
		if(getInstaller().getInstallLogFormat()==0){
			installLogFormatCombo.selectItem(IAResourceBundle.getValue("Designer.Customizer.TProjInfo.xmlFormat"));
		}
		else if(getInstaller().getInstallLogFormat()==1){
			installLogFormatCombo.selectItem(IAResourceBundle.getValue("Designer.Customizer.TProjInfo.plaintTextFormat"));		
		}
		
		installLogField.setText(getInstaller().getInstallLogPath());
		addLogField.setText(getInstaller().getAddLogPath());
		repairLogField.setText(getInstaller().getRepairLogPath());
		removeLogField.setText(getInstaller().getRemoveLogPath());
		uninstallLogField.setText(getInstaller().getUninstallLogPath());
		// The redirect targets live in the build settings, not on the installer.
		BuildSettings buildSettings = (BuildSettings)getInstaller().getBuildSettings();
		stderrRedirectField.setText(buildSettings.getStderrRedirect());
		stdoutRedirectField.setText(buildSettings.getStdoutRedirect());
		resetDefaultPathsButton.setEnabled(getInstaller().getLogEnabled());
		
	}

	/**
	 * Refreshes the grid so its rows repaint after a change, and sets the build location buttons'
	 * tooltips again.
	 */
	private void refreshProjectTitles() {
		propertyTable.refresh();

		buildLocationBrowseButton.setToolTipText(IAResourceBundle.getValue("Designer.Customizer.TProjInfo.chooseOutputFolder"));
		buildLocationResetButton.setToolTipText("Default");
	}

	/**Refresh swid tag enable state*/
	private void refreshSoftwareTagState() {
		
		// Several branches below change this tag directly, without propertyChange, when a source
		// value is missing or a link is selected.
		SoftwareIdentificationTag stag = getInstaller().getSoftwareIdentificationTag();
		
		// Index 0 (yes) means a tag is required, so the tagging controls are enabled and the
		// linked values recomputed; any other index disables the controls.
		if(swidRequiredCombo.getSelectedIndex()==0){

			entitlementRow.getComponent().setEnabled(true);

			swUniqueIdField.setEnabled(true);
			generateUidButton.setEnabled(true);
			tagCreatorNameField.setEnabled(true);
			tagCreatorRegidField.setEnabled(true);
			softwareCreatorNameField.setEnabled(true);
			softwareCreatorIdField.setEnabled(true);
			softwareLicensorNameField.setEnabled(true);
			softwareLicensorIdField.setEnabled(true);
			
			// While tagging is required, every refresh copies the installer's product ID into the
			// tag product ID field.
			swProductIdField.setText(getInstaller().getInstallerInfoData().getProductID().toString());
			
			// An empty or null vendor name disables and clears the vendor link and clears its flag
			// on the tag.
			String vendorName = getInstaller().getInstallerInfoData().getVendorName();
			if(vendorName == null || "".equals(vendorName)){
				tagCreatorNameCheck.setEnabled(false);
				tagCreatorNameCheck.setSelected(false);
				stag.setTagCreatorNameFlag(false);
			}
			else{
				tagCreatorNameCheck.setEnabled(true);

			}
			
			// The software creator and licensor name links depend on the tag creator name; when it
			// is empty, both links are disabled and cleared, on the checks and on the tag.
			if(stag.getTagCreatorName() == null || "".equals(stag.getTagCreatorName())){
				softwareCreatorNameCheck.setEnabled(false);
				softwareLicensorNameCheck.setEnabled(false);
				softwareCreatorNameCheck.setSelected(false);
				softwareLicensorNameCheck.setSelected(false);
				stag.setSwCreatorNameFlag(false);
				stag.setSwLicensorNameFlag(false);
			}else {
				softwareCreatorNameCheck.setEnabled(true);
				softwareLicensorNameCheck.setEnabled(true);
			}
			
			// Likewise the creator and licensor ID links depend on the tag creator regid.
			if(stag.getTagCreatorRegid() == null || "".equals(stag.getTagCreatorRegid())){
				softwareCreatorIdCheck.setEnabled(false);
				softwareLicensorIdCheck.setEnabled(false);
				softwareCreatorIdCheck.setSelected(false);
				softwareLicensorIdCheck.setSelected(false);
				stag.setSwCreatorIdFlag(false);
				stag.setSwLicensorIdFlag(false);
			}
			else {
				softwareCreatorIdCheck.setEnabled(true);
				softwareLicensorIdCheck.setEnabled(true);
			}
			
			// A selected vendor link makes the tag creator name read-only and copies the vendor
			// name into both the tag and the field.
			if(tagCreatorNameCheck.isSelected()) {
				tagCreatorNameField.setEditable(false);
				
				if(vendorName != null && !"".equals(vendorName)){
					tagCreatorNameField.setText(vendorName);
					stag.setTagCreatorName(vendorName);
				}
				tagCreatorNameField.setText(stag.getTagCreatorName());
			}
			else {
				tagCreatorNameField.setEditable(true);
			}

			// While linked, the software creator name follows the tag creator name; the copy is
			// written to the tag directly.
			if(softwareCreatorNameCheck.isSelected()) {
				softwareCreatorNameField.setEditable(false);
				stag.setSoftwareCreatorName(stag.getTagCreatorName());
				softwareCreatorNameField.setText(stag.getTagCreatorName());
			}
			else {
				softwareCreatorNameField.setEditable(true);
			}

			// While linked, the software creator regid follows the tag creator regid and its field
			// shows the copied value.
			if(softwareCreatorIdCheck.isSelected()) {
				softwareCreatorIdField.setEditable(false);
				stag.setSoftwareCreatorRegid(stag.getTagCreatorRegid());
				softwareCreatorIdField.setText(stag.getSoftwareCreatorRegid());
			}
			else {
				softwareCreatorIdField.setEditable(true);
			}

			// While linked, the software licensor name follows the tag creator name in the tag and
			// in the field.
			if(softwareLicensorNameCheck.isSelected()) {
				softwareLicensorNameField.setEditable(false);
				stag.setSoftwareLicensorName(stag.getTagCreatorName());
				softwareLicensorNameField.setText(stag.getTagCreatorName());
			}
			else {
				softwareLicensorNameField.setEditable(true);
			}

			// While linked, the software licensor regid follows the tag creator regid in the tag
			// and in the field.
			if(softwareLicensorIdCheck.isSelected()) {
				softwareLicensorIdField.setEditable(false);
				stag.setSoftwareLicensorRegid(stag.getTagCreatorRegid());
				softwareLicensorIdField.setText(stag.getSoftwareLicensorRegid());
			}
			else {
				softwareLicensorIdField.setEditable(true);
			}
			
			// The three regids are validated last, after any copying above, so copied values are
			// checked as well. checkRegidFormat only sets the error color and never clears it; the
			// listeners reset the color before they call it.
			checkRegidFormat(tagCreatorRegidField, tagCreatorRegidField.getText());
			checkRegidFormat(softwareCreatorIdField, softwareCreatorIdField.getText());			
			checkRegidFormat(softwareLicensorIdField, softwareLicensorIdField.getText());			
		}
		else{
			//disable all 

			entitlementRow.getComponent().setEnabled(false);

			// Disabling leaves the stored values and the check states alone; only the controls
			// become inactive.
			swUniqueIdField.setEnabled(false);
			swProductIdField.setEnabled(false);
			generateUidButton.setEnabled(false);
			tagCreatorNameField.setEnabled(false);
			tagCreatorRegidField.setEnabled(false);
			softwareCreatorNameField.setEnabled(false);
			softwareCreatorIdField.setEnabled(false);
			softwareLicensorNameField.setEnabled(false);
			softwareLicensorIdField.setEnabled(false);
			
			tagCreatorNameCheck.setEnabled(false);
			softwareCreatorNameCheck.setEnabled(false);
			softwareCreatorIdCheck.setEnabled(false);
			softwareLicensorNameCheck.setEnabled(false);
			softwareLicensorIdCheck.setEnabled(false);
		}
	}
	
	/**Refresh enable state of all log settings */
	private void refreshLogState() {
		// Most states below combine the installer's log flag with the check states, so the checks
		// must already hold the model's values.
		MaintModeConfiguration mmConfig = getInstaller().getMaintModeConfigs();
		boolean maintEnabled = getInstaller().getMaintModeConfigs().isMaintModeSupportEnabled();
		//addLogPath
		addLogCheck.setEnabled(getInstaller().getLogEnabled() && mmConfig.isAddFeaturesEnabled() && maintEnabled);
		// A maintenance log check is enabled only when logging, maintenance mode support and the
		// matching feature are all on. Its path field is editable only when, in addition, the
		// check is selected; the repair and remove logs follow the same rule.
		addLogField.setEditable(getInstaller().getLogEnabled() && mmConfig.isAddFeaturesEnabled() && addLogCheck.isSelected() && maintEnabled);
		
		//repairLogPath
		repairLogCheck.setEnabled(getInstaller().getLogEnabled() && mmConfig.isRepairInstallsEnabled()&& maintEnabled);
		repairLogField.setEditable(getInstaller().getLogEnabled() && mmConfig.isRepairInstallsEnabled() && repairLogCheck.isSelected()&& maintEnabled);
		
		//removeLogPath
		removeLogCheck.setEnabled(getInstaller().getLogEnabled() && mmConfig.isRemoveFeaturesEnabled()&& maintEnabled);
		removeLogField.setEditable(getInstaller().getLogEnabled() && mmConfig.isRemoveFeaturesEnabled() && removeLogCheck.isSelected()&& maintEnabled);
		
		//installLogPath
		installLogCheck.setEnabled(getInstaller().getLogEnabled());
		// The install log path needs only logging on and its check selected, and the uninstall log
		// path below follows the same rule.
		installLogField.setEditable(getInstaller().getLogEnabled() && installLogCheck.isSelected());
		
		//uninstall log
		uninstallLogCheck.setEnabled(getInstaller().getLogEnabled());
		
		//Skip preinstall log
		if (getInstaller().getSkipPreInstallLog()) {
			// The skip-pre-install choice is reloaded from the model each time, index 1 being yes.
			skipPreInstallCombo.setSelectedIndex(1);
		} else {
			skipPreInstallCombo.setSelectedIndex(0);
		}
		
		// Uninstall all logs enabled
		boolean enableUninstallAllLogs = getInstaller().getLogEnabled() && (installLogCheck.isSelected() 
				|| addLogCheck.isSelected() 
				|| repairLogCheck.isSelected() 
				|| removeLogCheck.isSelected()
				|| getInstaller().getUninstallLogEnabled());
		// The uninstall-all, debug output and timestamp options are enabled when logging is on and
		// at least one log is written, the uninstall log counting by the installer's flag rather
		// than its check. Skip-pre-install also needs the install log check. For example, logging
		// on with only the repair log checked enables the first three options and leaves
		// skip-pre-install disabled.
		uninstallAllLogsCombo.setEnabled(enableUninstallAllLogs);
		
		//Skip preinstall log
		skipPreInstallCombo.setEnabled(getInstaller().getLogEnabled() && installLogCheck.isSelected());
		
		// Debug output
		debugOutputCombo.setEnabled(getInstaller().getLogEnabled() && (installLogCheck.isSelected() 
				|| addLogCheck.isSelected() 
				|| repairLogCheck.isSelected() 
				|| removeLogCheck.isSelected()
				|| getInstaller().getUninstallLogEnabled()));
		
		// Timestamp included
		timestampCombo.setEnabled(getInstaller().getLogEnabled() && (installLogCheck.isSelected() 
				|| addLogCheck.isSelected() 
				|| repairLogCheck.isSelected() 
				|| removeLogCheck.isSelected()
				|| getInstaller().getUninstallLogEnabled()));
		
		//installLogFormat
		installLogFormatCombo.setEnabled(getInstaller().getLogEnabled());
		// Reselects the format entry from the model, with the same 0-to-XML and 1-to-plain-text
		// mapping as logSettingsSetup.
		if(getInstaller().getInstallLogFormat()==0){
			installLogFormatCombo.selectItem(IAResourceBundle.getValue("Designer.Customizer.TProjInfo.xmlFormat"));
		}
		else if(getInstaller().getInstallLogFormat()==1){
			installLogFormatCombo.selectItem(IAResourceBundle.getValue("Designer.Customizer.TProjInfo.plaintTextFormat"));		
		}
		
		//uninstallLog
		uninstallLogField.setEditable(getInstaller().getLogEnabled() && uninstallLogCheck.isSelected());
		
		//stdout and stderr redirect
		boolean logsEnabled = (logEnabledCombo.getSelectedIndex() == 0) ? true : false;
		// Here logging is read from the combo, not the installer. Both redirect fields are
		// read-only only when logging is on and debug output is included; with logging on and
		// debug output off they stay editable.
		stderrRedirectField.setEditable(!logsEnabled || (logsEnabled && !getInstaller().getStdErrEnabled()));
		stdoutRedirectField.setEditable(!logsEnabled || (logsEnabled && !getInstaller().getStdErrEnabled()));
		
		//Reset paths button
		resetDefaultPathsButton.setEnabled(getInstaller().getLogEnabled());
		
	}
	
	/**Prepare listener to handle text field changes and push the new values into the project */
	private void createTextListener() {
		// One listener serves the page's text fields. It finds the field by comparing the event
		// source with each field and stores the new text on the matching model object.
		textListener = new SimpleTextListener() {

		//the product name warning is shown only once
		private boolean productNameWarned = false;
		
		// Three separate if chains handle the project fields, the software tag fields and the
		// rest; a source equals at most one field, so at most one branch does any work.
		public void textActionPerformed(ZGSimpleTextEvent atc) {
			Component source = (Component) atc.getSource();
			// Looked up on each event, so the handler works on the installer's current tag and
			// build settings.
			SoftwareIdentificationTag stag = getInstaller().getSoftwareIdentificationTag();
			BuildSettings buildSettings = (BuildSettings)getInstaller().getBuildSettings();

			if (source == installerTitleField){
				// The title is stored before designerHost.updateTitle runs, so the host reads the
				// new value.
				String title = "" + installerTitleField.getText();
				
				propertyChange(getInstaller().getInstallerInfoData(), "installerTitle", null, title);
				designerHost.updateTitle();
			} else if (source == installerNameField) {

				// A preference, designer.installer-name.invalid.asl, decides whether the
				// incompatible-name warning may appear; the dialog's don't-show-again box turns it
				// off.
				final Preferences prefs = Preferences.getPreferences();
				//warning message with "don't show again" checkbox
				String strInstallerName = "" + installerNameField.getText();
				// A name counts as incompatible when it has 9 or more characters or contains a
				// space; for example "Setup" passes, while "SetupTool" (9 characters) and "My
				// Setup" do not.
				boolean isNameIncompatible = (strInstallerName.length() >= 9 || strInstallerName.indexOf(" ") != -1) ? true : false;
				
				// The warning needs the preference on, no dialog open, this page showing, no
				// earlier dialog closed and none started; together these checks allow at most one
				// dialog per customizer.
				if (isNameIncompatible && prefs.getBooleanProperty("designer.installer-name.invalid.asl")) {
					if (pendingWarningDialog == null) {
						if (TGeneralProjectSettings.this.isShowing()) {
							if (!warningPending) {					
								if (!warningShown) {
									
									pendingWarningDialog = new MessageDialog(GfxUtil.getParentFrame(source),
											IAResourceBundle.getValue("Designer.Customizer.TProjInfo.compatibilityWarning"),
											IAResourceBundle.getValue("Designer.Customizer.TProjInfo.incompatibleInstallerName"),
											IAResourceBundle.getValue("Designer.Customizer.TProjInfo.platformsMessage"));
									
									pendingWarningDialog.setCheckBoxVisible(true);
									pendingWarningDialog.setCheckBoxText(IAResourceBundle.getValue("Designer.Customizer.TProjInfo.dontShowAgain"));
									
									// The modal dialog is shown on a new thread so that this text
									// event returns at once. When the dialog closes, the thread
									// stores the inverse of the don't-show-again box, so ticking
									// the box turns the preference off, and writes the preferences
									// out.
									new Thread() {
										public void run() {
											pendingWarningDialog.show();
											warningShown = false;
											prefs.setBooleanProperty("designer.installer-name.invalid.asl", !pendingWarningDialog.isCheckBoxSelected());
											prefs.writeProperties();
											
											warningPending = true;
											pendingWarningDialog = null;
										}
									}.start();
									// Set on the calling thread right after the start, so later
									// events see that a warning is in progress.
									warningShown = true;
								}
							}
						}
					}
				}
				// The name is stored trimmed whether or not a warning was shown.
				propertyChange(getInstaller().getInstallerInfoData(), "installerName", null, strInstallerName.trim());
			} else if (source == productNameField) {
				String name = "" + productNameField.getText();
				// A product name whose last character is not a letter or digit warns once per
				// listener; for example "Tool 2" passes and "Tool!" warns. The name is stored
				// either way.
				if(!productNameWarned && name.length() > 0){
					char lastCharacter = name.charAt(name.length() - 1);
					
					if(!Character.isLetterOrDigit(lastCharacter)){
						showCompatibilityWarning(IAResourceBundle.getValue("Designer.Customizer.TProjInfo.compatibilityWarning"),
						IAResourceBundle.getValue("Designer.Customizer.TProjInfo.incompatibleProductName"),
						IAResourceBundle.getValue("Designer.Customizer.TProjInfo.mightHaveProblems"));
					
						productNameWarned = true;
					}
				}

				propertyChange(getInstaller().getInstallerInfoData(), "productName", null, name);
				designerHost.updateTitle();
			}
			
			// A tag edit stores the text, resets the error color and recomputes the linked
			// controls. For regid fields it then revalidates the format, which may set the error
			// color again.
			if (source == softwareCreatorIdField) {
				propertyChange(stag, "softwareCreatorRegid", null, softwareCreatorIdField.getText()); //$NON-NLS-1$
				softwareCreatorIdField.setForeground(MessageColors.normalColor());
				refreshSoftwareTagState();
				refreshProjectTitles();
				checkRegidFormat(source, softwareCreatorIdField.getText());
			} else if (source == softwareCreatorNameField) { //Software Creator Name
				propertyChange(stag, "softwareCreatorName", null, softwareCreatorNameField.getText()); //$NON-NLS-1$
				softwareCreatorNameField.setForeground(MessageColors.normalColor());
				refreshSoftwareTagState();
				refreshProjectTitles();
			}else if (source == softwareLicensorIdField) { //Software Licensor Regid
				propertyChange(stag, "softwareLicensorRegid", null, softwareLicensorIdField.getText()); //$NON-NLS-1$
				softwareLicensorIdField.setForeground(MessageColors.normalColor());
				refreshSoftwareTagState();
				refreshProjectTitles();
				checkRegidFormat(source, softwareLicensorIdField.getText());
			} else if (source == softwareLicensorNameField) { //Software Licensor Name
				propertyChange(stag, "softwareLicensorName", null, softwareLicensorNameField.getText()); //$NON-NLS-1$
				softwareLicensorNameField.setForeground(MessageColors.normalColor());
				refreshSoftwareTagState();
				refreshProjectTitles();
			} else if (source == tagCreatorRegidField) { //Tag Creator Regid
				// A new tag creator regid is also copied into the creator and licensor regids
				// while their link flags are set, and each linked field is revalidated.
				propertyChange(stag, "tagCreatorRegid", null, tagCreatorRegidField.getText()); //$NON-NLS-1$
				if(stag.isSwCreatorIdFlag()) {
					propertyChange(stag, "softwareCreatorRegid", null, tagCreatorRegidField.getText()); //$NON-NLS-1$
				}
				if(stag.isSwLicensorIdFlag()) {
					propertyChange(stag, "softwareLicensorRegid", null, tagCreatorRegidField.getText()); //$NON-NLS-1$
				}
				tagCreatorRegidField.setForeground(MessageColors.normalColor());
				refreshSoftwareTagState();
				refreshProjectTitles();
				checkRegidFormat(source, tagCreatorRegidField.getText());
				if (stag.isSwCreatorIdFlag()) {
					checkRegidFormat(softwareCreatorIdField, softwareCreatorIdField.getText());
				}
				if (stag.isSwLicensorIdFlag()) {
					checkRegidFormat(softwareLicensorIdField, softwareLicensorIdField.getText());
				}
				refreshSoftwareTagState();
				refreshProjectTitles();
			} else if (source == tagCreatorNameField) { //Tag Creator Name
				// Likewise a new tag creator name is copied into the linked creator and licensor
				// names.
				propertyChange(stag, "tagCreatorName", null, tagCreatorNameField.getText()); //$NON-NLS-1$
				if(stag.isSwCreatorNameFlag()) {
					propertyChange(stag, "softwareCreatorName", null, tagCreatorNameField.getText()); //$NON-NLS-1$
				}
				if(stag.isSwLicensorNameFlag()) {
					propertyChange(stag, "softwareLicensorName", null, tagCreatorNameField.getText()); //$NON-NLS-1$
				}

				tagCreatorNameField.setForeground(MessageColors.normalColor());
				refreshSoftwareTagState();
				refreshProjectTitles();
			} else if (source == swUniqueIdField) { //Software Unique ID
				// Stored trimmed, unlike the other tag fields.
				String swUniqueId = swUniqueIdField.getText().trim();
				propertyChange(stag, "softwareIdUniqueId", null, swUniqueId); //$NON-NLS-1$
				swUniqueIdField.setForeground(MessageColors.normalColor());
				refreshSoftwareTagState();
				refreshProjectTitles();
			} else if (source == swProductIdField) { //Software Product ID
				String productId = swProductIdField.getText();
				propertyChange(stag, "productId", null, productId); //$NON-NLS-1$
				swProductIdField.setForeground(MessageColors.normalColor());
				refreshSoftwareTagState();
				refreshProjectTitles();
			} 

			// The log paths are stored on the installer itself, while the redirect targets below
			// go to the build settings.
			if (source == installLogField) {
				propertyChange(getInstaller(), "installLogPath", null, installLogField.getText());
				installLogField.setForeground(MessageColors.normalColor());
			} else if (source == addLogField) {
				propertyChange(getInstaller(), "addLogPath", null, addLogField.getText());
				addLogField.setForeground(MessageColors.normalColor());			
			} else if (source == removeLogField) {
				propertyChange(getInstaller(), "removeLogPath", null, removeLogField.getText());
				removeLogField.setForeground(MessageColors.normalColor());
			} else if (source == repairLogField) {
				propertyChange(getInstaller(), "repairLogPath", null, repairLogField.getText());
				repairLogField.setForeground(MessageColors.normalColor());
			} else if (source == uninstallLogField) {
				propertyChange(getInstaller(), "uninstallLogPath", null, uninstallLogField.getText());
				uninstallLogField.setForeground(MessageColors.normalColor());
			} else if (source == stderrRedirectField) {
				propertyChange(buildSettings, "stderrRedirect", null, stderrRedirectField.getText());
			} else if (source == stdoutRedirectField) {
				propertyChange(buildSettings, "stdoutRedirect", null, stdoutRedirectField.getText());
			} else if (productIdField != null && source == productIdField) { //Product ID
				// Only text of exactly 36 characters, the length of the hyphenated 8-4-4-4-12 hex
				// form, is tried as a UUID. Text of any other length, or text the UUID parser
				// rejects, shows the error color and leaves the stored ID unchanged.
				String newProductIDString = productIdField.getText().trim();
				if(newProductIDString.length() != 36){
					productIdField.setForeground(MessageColors.errorColor());
				} else {
					try {
						UUID newProductID = UUID.getInstance(newProductIDString);
						propertyChange(getInstaller().getInstallerInfoData(), "productID", null, newProductID);
						productIdField.setForeground(MessageColors.normalColor());
					} catch(Exception e){
						productIdField.setForeground(MessageColors.errorColor());
					}
				}
			} else if (productVersionMajorField != null && source == productVersionMajorField) { //Product Version Field
				String newVersion = productVersionMajorField.getText();
				// An empty major part is stored as 1, and an empty minor, revision or sub-revision
				// as 0. Text that does not parse as an int, such as 2147483648, only beeps and
				// stores nothing.
				if("".equals(newVersion)){
					newVersion="1";
				}
				try {
					propertyChange(getInstaller().getInstallerInfoData(), "productVersionMajor", null, new Integer(newVersion));
				} catch(Exception ef){
					Toolkit.getDefaultToolkit().beep();
				}
			} else if (productVersionMinorField != null && source == productVersionMinorField) { //Product Version Field
				String newVersion = productVersionMinorField.getText();
				if("".equals(newVersion)){
					newVersion="0";
				}
				try {
					propertyChange(getInstaller().getInstallerInfoData(), "productVersionMinor", null, new Integer(newVersion));
				} catch(Exception ef){
					Toolkit.getDefaultToolkit().beep();
				}
			} else if (productVersionRevisionField != null && source == productVersionRevisionField) { //Product Version Field
				String newVersion = productVersionRevisionField.getText();
				if("".equals(newVersion)){
					newVersion="0";
				}
				try {
					propertyChange(getInstaller().getInstallerInfoData(), "productVersionRevision", null, new Integer(newVersion));
				} catch(Exception ef){
					Toolkit.getDefaultToolkit().beep();
				}
			} else if (productVersionSubRevisionField != null && source == productVersionSubRevisionField) { //Product Version Field
				String newVersion = productVersionSubRevisionField.getText();
				if("".equals(newVersion)){
					newVersion="0";
				}
				try {
					propertyChange(getInstaller().getInstallerInfoData(), "productVersionSubRevision", null, new Integer(newVersion));
				} catch(Exception ef){
					Toolkit.getDefaultToolkit().beep();
				}
			} else if (source == copyrightField) { 
				propertyChange(getInstaller().getInstallerInfoData(), "copyright", null, copyrightField.getText()); //$NON-NLS-1$
				copyrightField.setForeground(MessageColors.normalColor());
			} else if (source == productUrlField) { 
				propertyChange(getInstaller().getInstallerInfoData(), "productURL", null, productUrlField.getText()); //$NON-NLS-1$
				productUrlField.setForeground(MessageColors.normalColor());
			} else if (source == supportUrlField) { 
				propertyChange(getInstaller().getInstallerInfoData(), "supportURL", null, supportUrlField.getText()); //$NON-NLS-1$
				supportUrlField.setForeground(MessageColors.normalColor());
			} else if (source == productDescriptionField) { 
				// The field is reset to the stored description before the store, so text typed
				// into the field is replaced and the stored value passes on unchanged; the
				// description itself changes through the edit dialog.
				productDescriptionField.setText(getInstaller().getInstallerInfoData().getProductDescription());
				propertyChange(getInstaller().getInstallerInfoData(), "productDescription", null, productDescriptionField.getText()); //$NON-NLS-1$
				productDescriptionField.setForeground(MessageColors.normalColor());
			} else if (vendorNameField != null && source == vendorNameField) { 
				propertyChange(getInstaller().getInstallerInfoData(), "vendorName", null, vendorNameField.getText()); //$NON-NLS-1$
				vendorNameField.setForeground(MessageColors.normalColor());
				// A new vendor name may enable or refill the linked tag creator name, so the
				// tagging controls are recomputed.
				refreshSoftwareTagState();
				refreshProjectTitles();
			} else if (vendorIdField != null && source == vendorIdField) { 
				// Uses the same 36-character length check and UUID parse as the product ID.
				String newProductVendorIDString = vendorIdField.getText().trim();
				if(newProductVendorIDString.length() != 36){
					vendorIdField.setForeground(MessageColors.errorColor());
				} else {
					try {
						UUID newProductID = UUID.getInstance(newProductVendorIDString);
						propertyChange(getInstaller().getInstallerInfoData(), "vendorID", null, newProductID);
						vendorIdField.setForeground(MessageColors.normalColor());
					} catch(Exception e){
						vendorIdField.setForeground(MessageColors.errorColor());
					}
				}
			} else if (vendorUrlField != null && source == vendorUrlField) { 
				propertyChange(getInstaller().getInstallerInfoData(), "vendorURL", null, vendorUrlField.getText()); //$NON-NLS-1$
				vendorUrlField.setForeground(MessageColors.normalColor());
			} else if (emailField != null && source == emailField) { 
				propertyChange(getInstaller().getInstallerInfoData(), "email", null, emailField.getText()); //$NON-NLS-1$
				emailField.setForeground(MessageColors.normalColor());
			}
		 }
			
		};
	}
	
	/**Prepare listeners for buttons and combo boxes on the tab*/
	private void createActionListener() {
		// One listener serves the buttons, combos and checks. It finds the control by identity,
		// stores the new value, then refreshes the controls that depend on it.
		actionListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Component source = (Component) e.getSource();
				SoftwareIdentificationTag stag = getInstaller().getSoftwareIdentificationTag();
				
				if (buildLocationBrowseButton != null && source == buildLocationBrowseButton) {
					// The browse dialog starts at the parent of the current output folder, or at
					// the parent of the project's folder when no folder is stored; for a project
					// file /work/app/app.iap with no output location, it starts at /work.
					String absPath = ((BuildSettings)getInstaller().getBuildSettings()).getBuildOutputLocation();
					File location = null;
					if (absPath != null) {
						ZGPathManager manager = ZGPathManager.getInstance();
						manager.getSubstitutedFilePath(absPath);
						location = new File(absPath);
					}
					else {
						location = new File(getInstaller().getProjectFile().getParent());
					}
					String dir = new FolderBrowserDialog(GfxUtil.getParentFrame(buildLocationBrowseButton), location.getParent(), true,
						IAResourceBundle.getValue("Designer.Customizer.TProjInfo.chooseOutputFolder"), IAResourceBundle.getValue("Designer.Customizer.TProjInfo.chooseOutputFolder")).getSelectedPath();
					// A null selection leaves the build settings untouched.
					if(dir != null) {
						BuildSettings buildSettings = (BuildSettings)getInstaller().getBuildSettings();
						buildSettings.setBuildOutputLocation(dir);
						// The field shows the location as the build settings return it after the
						// set. propertyChange then gets no property name, since the value was
						// already written directly.
						String name = buildSettings.getBuildOutputLocation();
						buildLocationField.setText(name);
						buildLocationField.setToolTipText(name);
						propertyChange(getInstaller(), null, null, null);
					}
				} else if (buildLocationResetButton != null && source == buildLocationResetButton) {
					// Only button 1 of the confirmation dialog restores the default;
					// refreshBuildLocation then recomputes the field.
					if (confirmRestoreDefaultBuildLocation()) {
						((BuildSettings)getInstaller().getBuildSettings()).restoreDefaultBuildOutputLocation();
						propertyChange(getInstaller(), null, null, null);
						refreshBuildLocation();
					}
				} else if (source == responseFileCombo) {
					int index = responseFileCombo.getSelectedIndex();
					if (index == 0) {
						propertyChange(getInstaller(), "responseFileEnabled", null, true);
					} else if (index == 1) {
						propertyChange(getInstaller(), "responseFileEnabled", null, false);
					}
				} else if (source == notUpdateRegistryCombo) {
					// Inverted, mirroring setup: yes at index 0 stores false.
					int index = notUpdateRegistryCombo.getSelectedIndex();
					if (index == 0) {
						propertyChange(getInstaller(), "notUpdateGlobalRegistry", null, false);
					} else if (index == 1) {
						propertyChange(getInstaller(), "notUpdateGlobalRegistry", null, true);
					}
				} else if (source == multipleLaunchCombo) {
					int index = multipleLaunchCombo.getSelectedIndex();
					if (index == 0) {
						propertyChange(getInstaller(), "multipleLaunch", null, true);
					} else if (index == 1) {
						propertyChange(getInstaller(), "multipleLaunch", null, false);
					}
				}  else if (source == cancelButtonCombo) {
					// Inverted as well: yes at index 0 stores false.
					int index = cancelButtonCombo.getSelectedIndex();
					if (index == 0) {
						propertyChange(getInstaller(), "cancelButtonEnabledDuringInstall", null, false);
					} else if (index == 1) {
						propertyChange(getInstaller(), "cancelButtonEnabledDuringInstall", null, true);
					}
				} else if (generateUidButton != null && source == generateUidButton) { //Software Unique ID
					// A new random ID is stored as a string and shown in the read-only field with
					// the normal color.
					UUID newId = UUID.generate();
					
					propertyChange(stag, "softwareIdUniqueId", null, newId.toString()); //$NON-NLS-1$
					
					swUniqueIdField.setText(newId.toString());
					swUniqueIdField.setForeground(MessageColors.normalColor());
				} else if (source == tagCreatorNameCheck) { //tagCreatorNameCheck
					// The tag creator name is set to the vendor name whether the check was just
					// selected or cleared. The flag then follows the check, and linked creator and
					// licensor names copy the new name.
					String vendorName = getInstaller().getInstallerInfoData().getVendorName();
					propertyChange(stag, "tagCreatorName", null, vendorName); //$NON-NLS-1$
					propertyChange(stag, "tagCreatorNameFlag", null, Boolean.valueOf(tagCreatorNameCheck.isSelected())); //$NON-NLS-1$
					if(stag.isSwCreatorNameFlag()) {
						propertyChange(stag, "softwareCreatorName", null, stag.getTagCreatorName()); //$NON-NLS-1$
					}
					if(stag.isSwLicensorNameFlag()) {
						propertyChange(stag, "softwareLicensorName", null, stag.getTagCreatorName()); //$NON-NLS-1$
					}
					refreshSoftwareTagState();
					refreshProjectTitles();
				} else if (source == softwareCreatorNameCheck) { //Software Creator Name Checkbox
					// The software creator name is set from the tag creator field whichever way
					// the check turned, then the flag is stored; the licensor and ID checks below
					// work the same way.
					propertyChange(stag, "softwareCreatorName", null, tagCreatorNameField.getText()); //$NON-NLS-1$
					propertyChange(stag, "swCreatorNameFlag", null, Boolean.valueOf(softwareCreatorNameCheck.isSelected())); //$NON-NLS-1$
					refreshSoftwareTagState();
					refreshProjectTitles();
				} else if (source == softwareCreatorIdCheck) { //Software Creator ID Checkbox
					propertyChange(stag, "softwareCreatorRegid", null, tagCreatorRegidField.getText()); //$NON-NLS-1$
					propertyChange(stag, "swCreatorIdFlag", null, Boolean.valueOf(softwareCreatorIdCheck.isSelected())); //$NON-NLS-1$
					refreshSoftwareTagState();
					refreshProjectTitles();
				} else if (source == softwareLicensorNameCheck) { //Software Licensor Name Checkbox
					propertyChange(stag, "softwareLicensorName", null, tagCreatorNameField.getText()); //$NON-NLS-1$
					propertyChange(stag, "swLicensorNameFlag", null, Boolean.valueOf(softwareLicensorNameCheck.isSelected())); //$NON-NLS-1$
					refreshSoftwareTagState();
					refreshProjectTitles();
				} else if (source == softwareLicensorIdCheck) { //Software Licensor ID Checkbox
					propertyChange(stag, "softwareLicensorRegid", null, tagCreatorRegidField.getText()); //$NON-NLS-1$
					propertyChange(stag, "swLicensorIdFlag", null, Boolean.valueOf(softwareLicensorIdCheck.isSelected())); //$NON-NLS-1$
					refreshSoftwareTagState();
					refreshProjectTitles();
				} else if (source == logEnabledCombo) {
					// The log switch is stored first, because refreshLogState reads the
					// installer's flag.
					if (logEnabledCombo.getSelectedIndex() == 0) {
						propertyChange(getInstaller(), "logEnabled", null, new Boolean(true));
					} else {
						propertyChange(getInstaller(), "logEnabled", null, new Boolean(false));
					}
					
					refreshLogState();
					
					refreshProjectTitles();
				}
				else if (source == installLogCheck) {
					// Each log check stores its flag before the states are recomputed, since they
					// depend on the new value.
					propertyChange(getInstaller(), "installLogEnabled", null, new Boolean(installLogCheck.isSelected()));
					refreshLogState();
					refreshProjectTitles();
				} else if (source == addLogCheck) {
					propertyChange(getInstaller(), "addLogEnabled", null, new Boolean(addLogCheck.isSelected()));
					refreshLogState();
					refreshProjectTitles();
				} else if (source == repairLogCheck) {
					propertyChange(getInstaller(), "repairLogEnabled", null, new Boolean(repairLogCheck.isSelected()));
					refreshLogState();
					refreshProjectTitles();
				} else if (source == removeLogCheck) {
					propertyChange(getInstaller(), "removeLogEnabled", null, new Boolean(removeLogCheck.isSelected()));
					refreshLogState();
					refreshProjectTitles();
				} else if (source == uninstallLogCheck) {
					propertyChange(getInstaller(), "uninstallLogEnabled", null, new Boolean(uninstallLogCheck.isSelected()));
					refreshLogState();
					refreshProjectTitles();
				} 
				else if (source == uninstallAllLogsCombo) {
					int index = uninstallAllLogsCombo.getSelectedIndex();
					if (index == 0) {
						propertyChange(getInstaller(), "uninstallAllLogsEnabled", null, new Boolean(true));
					} else if (index == 1) {
						propertyChange(getInstaller(), "uninstallAllLogsEnabled", null, new Boolean(false));
					}
					refreshLogState();
					refreshProjectTitles();
				}
				else if (source == skipPreInstallCombo) {
					int index = skipPreInstallCombo.getSelectedIndex();
					// Index 1 is yes in this combo, so it stores true.
					if (index == 1) {
						propertyChange(getInstaller(), "skipPreInstallLog", null, new Boolean(true));
					} else if (index == 0) {
						propertyChange(getInstaller(), "skipPreInstallLog", null, new Boolean(false));
					}
					refreshLogState();
					refreshProjectTitles();
				}
				else if (source == debugOutputCombo) {
					int index = debugOutputCombo.getSelectedIndex();
					if (index == 0) {
						propertyChange(getInstaller(), "stdErrEnabled", null, new Boolean(true));
					} else if (index == 1) {
						propertyChange(getInstaller(), "stdErrEnabled", null, new Boolean(false));
					}
					refreshLogState();
					refreshProjectTitles();
				} else if (source == timestampCombo) {
					int index = timestampCombo.getSelectedIndex();
					if (index == 0) {
						propertyChange(getInstaller(), "includeTimestamp", null, new Boolean(true));
					} else if (index == 1) {
						propertyChange(getInstaller(), "includeTimestamp", null, new Boolean(false));
					}
					refreshLogState();
					refreshProjectTitles();
				} else if (source == resetDefaultPathsButton) {
					// A modal confirmation: only button 1 replaces the log settings with
					// DesignerUtil's defaults and reloads the page through setup; any other button
					// changes nothing.
					MessageDialog dialog = new MessageDialog(GfxUtil.getParentFrame(resetDefaultPathsButton), 
							IAResourceBundle.getValue("Designer.Customizer.installAnywhere"),
							IAResourceBundle.getValue("Designer.Customizer.TInstaller.logs.useDafaultPath"),
							IAResourceBundle.getValue("Designer.Customizer.TInstaller.logs.useDafaultPath.narrative"));
					
					dialog.setCancelButtonVisible(true);
					dialog.setVisible(true);

					switch(dialog.getLastButtonPressed()) {
						case 1: 
							DesignerUtil.setLogSettings(getInstaller());
							setup();
							break;
						default : break;
					}
				} else if (generateProductIdButton != null && source == generateProductIdButton) { //Product ID
				
					// Generates and stores a new product ID; the field goes back to the normal
					// color because the new value is valid.
					UUID newId = UUID.generate();
					propertyChange(getInstaller().getInstallerInfoData(), "productID", null, newId);
					productIdField.setText(newId.toString());
					productIdField.setForeground(MessageColors.normalColor());
				} else if (productDescriptionEditButton != null && source == productDescriptionEditButton) { //Product Description Edit Button
					
					// Opens a modal 400 by 250 editor filled with the stored description; the
					// description changes only when OK is pressed.
					final JDialog descriptionDialog = 
						new JDialog(GfxUtil.getParentFrame(productDescriptionEditButton), "Product Description", true);
					// descriptionLabel is created anew for each dialog.
					descriptionLabel = new ThemedLabel("Enter Product Description:");
					descriptionDialog.setSize(400, 250);
					descriptionDialog.setResizable(true);
					
					GridBagPanel pnl = new GridBagPanel();
					final JTextArea textArea = new JTextArea();
					
					textArea.setText(getInstaller().getInstallerInfoData().getProductDescription());
					
					final JZGButton okButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.ok"));
					final JZGButton cancelButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.cancel"));

					okButton.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							if (e.getSource() == okButton) {
								// OK stores the text, shows it in the field with a rebuilt tooltip
								// and closes the dialog; Cancel and the window's close box only
								// dispose of it.
								String desc = textArea.getText();

								propertyChange(getInstaller().getInstallerInfoData(), "productDescription", null, desc);
								productDescriptionField.setForeground(MessageColors.normalColor());
								productDescriptionField.setText(desc);
								productDescriptionField.setToolTipText(formatDescriptionTooltip(productDescriptionField.getText()));
								refreshVendorDisplay();
								refreshProjectTitles();
								
								descriptionDialog.dispose();
							}
						}
					});
					
					cancelButton.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							if (e.getSource() == cancelButton) {
								descriptionDialog.dispose();
							}
						}
					});
					
					// The label is on row 0 and the text area on row 1, taking all extra space; c
					// is then changed for the button row at the bottom right.
					GridBagConstraints c2 = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5,5,5,0), 0, 0);
					pnl.add(descriptionLabel, c2);
					
					GridBagConstraints c = new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(3,1,0,1), 0, 0);
					pnl.add(textArea, c);

					JPanel bpnl = new JPanel();
					bpnl.add(cancelButton);
					bpnl.add(okButton);
					c.gridx = 0;
					c.gridy = 2;
					c.gridwidth = 1;
					c.gridheight = 1;
					c.weightx = 0.0;
					c.weighty = 0.0;
					c.anchor = GridBagConstraints.SOUTHEAST;
					c.fill = GridBagConstraints.NONE;
					pnl.add(bpnl, c);
					
					
					okButton.setEnabled(true);
					cancelButton.setEnabled(true);

					descriptionDialog.addWindowListener(new WindowAdapter() {
						public void windowClosing(WindowEvent e) {
							descriptionDialog.dispose();
						}
					});

					descriptionDialog.getContentPane().add(pnl);
					// Because the dialog is modal, show returns only after it closes.
					descriptionDialog.show();
				} else if (generateVendorIdButton != null && source == generateVendorIdButton) { //Product Vendor ID
					
					// Generates and stores a new vendor ID, like the product ID button above.
					UUID newId = UUID.generate();
					propertyChange(getInstaller().getInstallerInfoData(), "vendorID", null, newId);
					vendorIdField.setText(newId.toString());
					vendorIdField.setForeground(MessageColors.normalColor());
				} else if (source == saveDefaultsButton) {
					// Writes the four vendor defaults to the preferences, an empty string for each
					// missing value, then writes the preferences out once.
					Preferences prefs = Preferences.getPreferences();
					InstallerInfoData infoData = getInstaller().getInstallerInfoData();

					if(infoData.getVendorName() != null) {
						prefs.setStringProperty("project.defaults.vendor.name", infoData.getVendorName());
					} else {
						prefs.setStringProperty("project.defaults.vendor.name", "");
					}
					if(infoData.getVendorID() != null) {
						prefs.setStringProperty("project.defaults.vendor.id", infoData.getVendorID().toString());
					} else {
						prefs.setStringProperty("project.defaults.vendor.id", "");
					}
					if(infoData.getVendorURL() != null) {
						prefs.setStringProperty("project.defaults.vendor.homepage", infoData.getVendorURL());
					}else {
						prefs.setStringProperty("project.defaults.vendor.homepage", "");
					}
					if(infoData.getEmail() != null) {
						prefs.setStringProperty("project.defaults.vendor.email", infoData.getEmail());
					} else {
						prefs.setStringProperty("project.defaults.vendor.email", "");
					}
						
					prefs.writeProperties();
					
				} else if (source == inuseFileCombo) {
					// Yes at index 0 stores neverReboots false, and no stores true.
					int index = inuseFileCombo.getSelectedIndex();
					if (index == 0) {
						propertyChange(getInstaller(), "neverReboots", null, new Boolean(false));
					} else if (index == 1) {
						propertyChange(getInstaller(), "neverReboots", null, new Boolean(true));
					}
				} else if (source == entitlementRow.getComponent()) {
					// The row's value is cast to Boolean; the factory built it as a checkbox row.
					propertyChange(stag, "entitlementRequiredIndicator", null, (Boolean)entitlementRow.getValue());
				} else if (source == swidRequiredCombo) { //swidRequiredCombo
					// The tagging controls follow the combo index, and the model gets the matching
					// flag before they are recomputed.
					if (swidRequiredCombo.getSelectedIndex() == 0) {
						propertyChange(stag, "swidRequired", null, new Boolean(true)); //$NON-NLS-1$
					} else {
						propertyChange(stag, "swidRequired", null, new Boolean(false)); //$NON-NLS-1$
					}
					refreshSoftwareTagState();
					refreshProjectTitles();
				}
			}
		};
	}
	
	/**
	 * Wraps the description with a TextLineWrapper and joins the lines into one HTML string, each
	 * line followed by <br>; for the lines "A" and "B" the result is "<html>A<br>B<br></html>".
	 */
	private String formatDescriptionTooltip(String description) {
		final FontMetrics metrics = productDescriptionField.getFontMetrics(productDescriptionField.getFont());		
		// getTextWidth is overridden to measure each piece of text in pixels with the description
		// field's current font.
		List stringList = new TextLineWrapper(300, "...") {
			@Override
			public int getTextWidth(String text) {
				return SwingUtilities.computeStringWidth(metrics, text);
			}			
		}.wrap(description);

		// An empty line list still yields "<html></html>".
		StringBuffer strbuffer = new StringBuffer("<html>");

		for (Iterator iterator = stringList.iterator(); iterator.hasNext();) {
			Object line = iterator.next();
			
			strbuffer.append(line);
			strbuffer.append("<br>");
		}
		
		strbuffer.append("</html>");

		return strbuffer.toString();
	}
	
	/**
	 * Shows the stored output location or, when none is stored, works out the default folder
	 * beside the project file without saving it.
	 */
	private void refreshBuildLocation() {
		
		BuildSettings bs = (BuildSettings)getInstaller().getBuildSettings();
		String location = bs.getBuildOutputLocation();

		if (location == null) {
			String projectName = DesignerUtil.formatProjectFilename(getInstaller().getProjectFile().getName()); 
				
			// Names longer than 37 characters are cut to their first 36; a 40-character name, for
			// example, keeps 36.
			if (projectName.length() > 37) {
				projectName = projectName.substring(0, 36);
			}
			
			// Spaces become underscores and a suffix is added; a formatted name "My App" gives the
			// folder "My_App_Build_Output" in the project file's directory.
			String projectFolderName = projectName.replace(' ', '_') + "_Build_Output";
			File file = new File(getInstaller().getProjectFile().getParent(), projectFolderName);
			
			String path = file.getAbsolutePath();
			ZGPathManager mgr = ZGPathManager.getInstance();
			
			// Substitute for access paths in the default location
			location = mgr.createPathBasedOnAccessPath(path);
		}
		
		buildLocationField.setText(location);
		buildLocationField.setToolTipText(location);		
	}

	/**
	 * Handles the two controls that report through item events.
	 */
	private void createItemListener() {
		itemListener = new ItemListener() {

			// A JComboBox sends one ItemEvent for the deselected item and one for the selected
			// item. The log format is stored on the second only: refreshLogState selects the
			// combo's item again, which during the first event would start the change anew.
			public void itemStateChanged(ItemEvent e) {
				Component source = (Component) e.getSource();

				if (source == installLogFormatCombo && e.getStateChange() == ItemEvent.SELECTED) {
					int index = installLogFormatCombo.getSelectedIndex();
					// Index 1 (XML) stores 0 and index 0 (plain text) stores 1, the reverse of the
					// combo's order.
					if (index == 1) {
						propertyChange(getInstaller(), "installLogFormat", null, new Integer(0));
					} else if (index == 0) {
						propertyChange(getInstaller(), "installLogFormat", null, new Integer(1));
					}
					refreshLogState();
					refreshProjectTitles();
				}
				
				// The target chooser is not filtered by state change, so its current kind is
				// stored on each item event it sends.
				if (source == targetCheckChooser) {
					propertyChange(getInstaller(), "defaultTargetCheckKind", null, new Integer(targetCheckChooser.getSelectedTargetKind()));
				}
			}
		};
	}

	private void refreshBuildDates() {

		// A null or empty save date, or build date, shows a message that the project has not been
		// saved or built instead.
		String date = ((BuildSettings)getInstaller().getBuildSettings()).getProjectSaveDate();

		if (date != null && !date.equals("")) {
			lastSavedField.setText(date);
		} else {
			lastSavedField.setText(IAResourceBundle.getValue("Designer.Customizer.TProjInfo.projectNotSaved"));
		}
		
		date = ((BuildSettings)getInstaller().getBuildSettings()).getProjectBuildDate();

		if (date != null && !date.equals("")) {
			lastBuiltField.setText(date);
		} else {
			lastBuiltField.setText(IAResourceBundle.getValue("Designer.Customizer.TProjInfo.projectNotBuilt"));
		}
	}
	
	/** Hands an edit of a project object's property to the project, which applies it. */
	private void propertyChange(Object source, String propertyName, Object oldValue, Object newValue) {
		// Most edits from the listeners pass through here; a few updates in
		// refreshSoftwareTagState and in the build location and log reset handlers write to the
		// model directly instead.
		firePropertyChange(source, propertyName, oldValue, newValue);
	}

	/** Warns that a value may not work on every platform. */
	private void showCompatibilityWarning(String title, String label, String narrative) {
		new MessageDialog(GfxUtil.getParentFrame(this), title, label, narrative).setVisible(true);
	}

	/**
	 * Asks for confirmation and returns true only when the last button pressed was button 1.
	 */
	private boolean confirmRestoreDefaultBuildLocation() {
		String title = IAResourceBundle.getValue("Designer.Customizer.TProjInfo.qRestoreDefaultBuildLocation");
		String message = title;
		String details = IAResourceBundle.getValue("Designer.Customizer.TProjInfo.qReallyRestore");
		MessageDialog dialog = new MessageDialog(GfxUtil.getParentFrame(this),
											 message,
											 title,
											 details);
		dialog.setCancelButtonVisible(true);
		dialog.setVisible(true);
		int button = dialog.getLastButtonPressed();
		return (button == 1);
		}
	
	/**
	 * Check if text field input format is correct
	 */	
	private void checkRegidFormat(Component source, String text) {
		// Only the tag creator regid field updates the tag's valid flag; the other fields only
		// change color. A passing value leaves the color as it is, so callers reset it first.
		try{
			String regex = text;

			if (regex != null) {
				// Text with two or more @ signs returns at once, neither colored nor flagged.
				if ( regex.indexOf("@") != regex.lastIndexOf("@")) {
					return; 
				} else if (regex.length() > 14) {
					// Text longer than 14 characters must start with "regid.", have '-' at index
					// 10 and '.' at index 13, a non-negative number in the characters 6 to 8, and
					// a month from 1 to 12 in the characters 11 and 12. For example
					// "regid.1991-06.com.example" passes, and "regid.1991-13.com.example" fails on
					// month 13.
					if (regex.startsWith("regid.") == false) {
						source.setForeground(MessageColors.errorColor());
						if (source == tagCreatorRegidField) {
							getInstaller().getSoftwareIdentificationTag()
							.setValidTagCreatorId(false);
						}
					} else {
						int yearOfApproval = Integer.parseInt(regex.substring(6, 9));
						int monthOfApproval = Integer.parseInt(regex.substring(11, 13));

						if (regex.startsWith("regid.") && regex.charAt(10) == '-' && yearOfApproval >= 0 && (monthOfApproval >= 1 && monthOfApproval <= 12) && regex.charAt(13) == '.') {
							if (source == tagCreatorRegidField) {
								getInstaller().getSoftwareIdentificationTag()
								.setValidTagCreatorId(true);
							}
						} else {
							source.setForeground(MessageColors.errorColor());
							if (source == tagCreatorRegidField) {
								getInstaller().getSoftwareIdentificationTag()
								.setValidTagCreatorId(false);
							}
						}
					}

				} else if (regex.length() <= 14) {
					// Fourteen characters or fewer cannot hold the prefix, the date and the dot,
					// so they are always an error; "regid.1991-06." has exactly 14 and fails.
					source.setForeground(MessageColors.errorColor());
					if (source == tagCreatorRegidField) {
						getInstaller().getSoftwareIdentificationTag().setValidTagCreatorId(false);
					}
				}

			} else {
				// Null text changes no color but still clears the tag creator's valid flag.
				if (source == tagCreatorRegidField) {
					getInstaller().getSoftwareIdentificationTag().setValidTagCreatorId(false);
				}
			}

		} catch (NumberFormatException ex) {
			// Non-numeric year or month characters, as in "regid.19x1-06.com.example", arrive here
			// and count as an error.
			source.setForeground(MessageColors.errorColor());
			if (source == tagCreatorRegidField) {
				getInstaller().getSoftwareIdentificationTag().setValidTagCreatorId(false);
			}
		}
	}

	/**Create the read-only timestamp behavior field with its view/edit button*/
	private void createTimestampViewPanel() {
		// A read-only field plus a button; the field changes only through the dialog's OK button
		// or refreshTimestampDisplay.
		timestampViewPanel = new GridBagPanel();
		timestampField = new ValidatedTextField();
		timestampField.setEditable(false);

		timestampViewButton = new JZGButton("..."); //$NON-NLS-1$
		timestampViewButton.setMargin(new Insets(2,2,2,2));
		timestampViewButton.setToolTipText("View / Edit");
		// The button opens the modal behavior dialog, which uses the calendar created by
		// refreshTimestampDisplay during setup.
		timestampViewButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showTimestampDialog();
			}
		});

		timestampViewPanel.add(timestampField, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,2), GridBagConstraints.WEST, 1.0, 1.0);
		timestampViewPanel.add(timestampViewButton, 1, 0, 1, 1, GridBagConstraints.NONE, new Insets(0,0,0,0), GridBagConstraints.EAST, 0.0, 0.0);
	}

	/**Show the dialog to choose the file modification timestamp behavior*/
	private void showTimestampDialog() {
		// Builds a new modal dialog on each call, with three radio choices stored as behavior 0, 1
		// and 2. Each choice is stored as soon as it is clicked; OK only updates the read-only
		// text.
		ButtonGroup group = new ButtonGroup();
		final ThemedRadioButton installTimeButton = new ThemedRadioButton(IAResourceBundle.getValue("Designer.Customizer.TFileSettings.installTimeTimestamp"));
		final ThemedRadioButton preserveButton = new ThemedRadioButton(IAResourceBundle.getValue("Designer.Customizer.TFileSettings.preserveTimestamp"));
		final ThemedRadioButton specifyButton = new ThemedRadioButton(IAResourceBundle.getValue("Designer.Customizer.TFileSettings.specifyTimestamp"));
		// calendarControl comes from the last setup and takes on this page's background.
		calendarControl.setBackground(getBackground());
		group.add(installTimeButton);
		group.add(preserveButton);
		group.add(specifyButton);

		installTimeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (installTimeButton.isSelected()) {
					// Install time and preserve each store their behavior with a timestamp of -1
					// and disable the calendar.
					propertyChange(getInstaller(), "fileModificationTimestampBehavior", null, new Integer(0));
					updateFileModificationTimestamp(null);
				}
				calendarControl.setEnabled(false);
			}
		});
		preserveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (preserveButton.isSelected()) {
					propertyChange(getInstaller(), "fileModificationTimestampBehavior", null, new Integer(1));
					updateFileModificationTimestamp(null);
				}
				calendarControl.setEnabled(false);
			}
		});
		specifyButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (specifyButton.isSelected()) {
					// Specify stores behavior 2, sets the calendar to the current time, stores
					// that time and enables the calendar.
					propertyChange(getInstaller(), "fileModificationTimestampBehavior", null, new Integer(2));
					calendarControl.setCalendarValues(GregorianCalendar.getInstance());
					updateFileModificationTimestamp(calendarControl.getCalendarValues());
					calendarControl.setEnabled(true);
				}
			}
		});
		// A listener is added to the shared calendar each time the dialog opens; any Calendar
		// value it reports is stored as the new timestamp.
		calendarControl.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				if (e.getNewValue() instanceof Calendar) {
					updateFileModificationTimestamp((Calendar) e.getNewValue());
				}
			}
		});

		// Marks the stored behavior; for 2 the calendar shows the stored timestamp, read as
		// milliseconds since the epoch.
		switch (getInstaller().getFileModificationTimestampBehavior()) {
			case 0:
				installTimeButton.setSelected(true);
				calendarControl.setEnabled(false);
				break;
			case 1:
				preserveButton.setSelected(true);
				calendarControl.setEnabled(false);
				break;
			case 2:
				specifyButton.setSelected(true);
				calendarControl.setEnabled(true);
				long timestamp = ((Installer) getObject()).getFileModificationTimestamp();
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(new Date(timestamp));
				calendarControl.setCalendarValues(calendar);
				break;
			default:
				break;
		}

		// Modal, so show at the end of this method returns only after the dialog closes.
		final JDialog timestampDialog = new JDialog(GfxUtil.getParentFrame(timestampViewButton), "File Modification Timestamp Behavior", true);
		JZGButton okButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.ok"));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (preserveButton.isSelected()) {
					timestampField.setText(preserveButton.getText());
				} else if (installTimeButton.isSelected()) {
					timestampField.setText(installTimeButton.getText());
				} else if (specifyButton.isSelected()) {
					// The text follows the format set in refreshTimestampDisplay: year/month/day,
					// two spaces, 24-hour time, then " hrs.".
					String text = timestampFormat.format(calendarControl.getCalendarValues().getTime()) + " hrs.";
					timestampField.setText(text);
				}
				refreshProjectTitles();
				timestampDialog.dispose();
			}
		});
		timestampDialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				timestampDialog.dispose();
			}
		});

		GridBagPanel pnl = new GridBagPanel();
		// Preserve is listed first although install time is behavior 0; the calendar sits indented
		// below specify, and OK is at the bottom right.
		pnl.add(preserveButton, 0, 0, GridBagConstraints.REMAINDER, 1, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), GridBagConstraints.WEST, 1.0, 0.0);
		pnl.add(installTimeButton, 0, 1, GridBagConstraints.REMAINDER, 1, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), GridBagConstraints.WEST, 1.0, 0.0);
		pnl.add(specifyButton, 0, 2, 1, GridBagConstraints.REMAINDER, GridBagConstraints.NONE, new Insets(5, 10, 10, 0), GridBagConstraints.NORTHWEST, 1.0, 0.0);
		pnl.add(calendarControl, 0, 3, 2, 1, GridBagConstraints.NONE, new Insets(40, 50, 10, 10), GridBagConstraints.NORTHWEST, 1.0, 0.0);
		pnl.add(okButton, 1, 4, 1, 1, GridBagConstraints.NONE, new Insets(10, 5, 10, 10), GridBagConstraints.SOUTHEAST, 0.0, 0.0);

		// A fixed 300 by 250 size that the user cannot resize.
		timestampDialog.setSize(300, 250);
		timestampDialog.setResizable(false);
		timestampDialog.getContentPane().add(pnl);
		timestampDialog.show();
	}

	/**Store the chosen timestamp, -1 when no calendar is given*/
	private void updateFileModificationTimestamp(Calendar calendar) {
		// -1 marks that no fixed timestamp applies; otherwise the calendar's time is stored in
		// milliseconds since the epoch.
		long timestamp = -1L;
		if (calendar != null) {
			timestamp = calendar.getTime().getTime();
		}
		propertyChange(getInstaller(), "fileModificationTimestamp", null, new Long(timestamp));
	}

	/**
	 * Creates the date format and a new calendar control on each call, then shows the stored
	 * behavior. Behavior 2 loads the stored timestamp into the calendar and shows it in that
	 * format; any other value leaves the field's text as it was.
	 */
	private void refreshTimestampDisplay() {
		timestampFormat = new SimpleDateFormat("yyyy/MM/dd  HH:mm:ss");
		calendarControl = new JZGSimpleCalendarControl();
		switch (getInstaller().getFileModificationTimestampBehavior()) {
			case 0:
				timestampField.setText(IAResourceBundle.getValue("Designer.Customizer.TFileSettings.installTimeTimestamp"));
				break;
			case 1:
				timestampField.setText(IAResourceBundle.getValue("Designer.Customizer.TFileSettings.preserveTimestamp"));
				break;
			case 2:
				long timestamp = ((Installer) getObject()).getFileModificationTimestamp();
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(new Date(timestamp));
				calendarControl.setCalendarValues(calendar);
				String text = timestampFormat.format(calendarControl.getCalendarValues().getTime()) + " hrs.";
				timestampField.setText(text);
				break;
			default:
				break;
		}
	}
	
	// Fields
	private GridBagPanel productVersionPanel;
	/**
	 * The four numeric-only version parts, filled in descriptionSetup and stored by the text
	 * listener.
	 */
	private ValidatedTextField productVersionMajorField;
	private ValidatedTextField productVersionMinorField;
	private ValidatedTextField productVersionRevisionField;
	private ValidatedTextField productVersionSubRevisionField;
	
	private ThemedLabel versionDotLabel1;
	private ThemedLabel versionDotLabel2;
	private ThemedLabel versionDotLabel3;
	
	private GridBagPanel copyrightPanel;
	private ValidatedTextField copyrightField;

	private GridBagPanel productDescriptionPanel;
	private ValidatedTextField productDescriptionField;
	private JZGButton productDescriptionEditButton;
	/**
	 * Replaced each time the description dialog opens.
	 */
	private ThemedLabel descriptionLabel;

	private GridBagPanel vendorIdPanel;
	private ValidatedTextField vendorIdField; 
	private JZGButton generateVendorIdButton;		

	private GridBagPanel saveDefaultsPanel;
	private JZGButton saveDefaultsButton;
	
	private GridBagPanel productIdPanel;
	private ValidatedTextField productIdField; 
	private JZGButton generateProductIdButton; 
}

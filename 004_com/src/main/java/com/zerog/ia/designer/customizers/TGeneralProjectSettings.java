package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;

import com.zerog.ia.designer.DesignerHost;
import com.zerog.ia.designer.TaskCustomizer;
import com.zerog.ia.designer.build.BuildSettings;
import com.zerog.ia.designer.gui.DFolderSelectDialog;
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
import com.zerog.registry.UUID;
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
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import unnamed.TextLineWrapper;
import unnamed.PropertyGroup;
import unnamed.PropertyTable;
import unnamed.PropertyRow;
import unnamed.PropertyRowFactory;
import unnamed.FeatureSet;
import unnamed.TextColors;
import unnamed.SimpleTextListener;
import unnamed.GfxUtil;
import unnamed.ThemedLabel;
import unnamed.ThemedRadioButton;
import unnamed.DesignerButton;
import unnamed.ThemedCheckBox;
import unnamed.ChoiceComboBox;
import unnamed.ModalDialog;
import unnamed.GridFormPanel;
import unnamed.FormPanel;
import unnamed.MessageDialog;
import unnamed.MultiLineTextArea;
import unnamed.InputField;

/**
 * Customizer for the general project settings: project, product and vendor information,
 * file settings, software tagging and log settings.
 */
public class TGeneralProjectSettings extends TaskCustomizer {
	private Vector choiceListA = new Vector();
	private Vector choiceListB = new Vector();
	private Vector choiceListC = new Vector();

	private String yesText = IAResourceBundle.getValue("Designer.PropertySheeet.yesOption");
	private String noText = IAResourceBundle.getValue("Designer.PropertySheeet.noOption");

	private PropertyTable propertyTable;
	
	private PropertyRow installerTitleRow;
	private PropertyRow installerNameRow;
	private PropertyRow productNameRow;
	private PropertyRow saveLocationRow;
	private PropertyRow buildLocationRow;
	private PropertyRow lastSavedRow;
	private PropertyRow lastBuiltRow;
	private PropertyRow responseFileRow;
	private PropertyRow notUpdateRegistryRow;
	private PropertyRow multipleLaunchRow;
	private PropertyRow cancelButtonRow;
	
	private PropertyGroup projectInfoGroup;
	private PropertyGroup softwareTagGroup;
	private PropertyGroup logSettingsGroup;
	private PropertyGroup productInfoGroup;
	private PropertyGroup vendorInfoGroup;
	
	private MessageDialog pendingWarningDialog;
	/**
	 * Becomes true once the installer-name warning dialog has closed, and is never reset in this
	 * class.
	 */
	private boolean warningPending;
	
	/**
	 * Set after the warning dialog thread starts and cleared by that thread once the dialog
	 * returns.
	 */
	private boolean warningShown = false;
	private boolean unusedOptionFlag = false;
	private boolean unusedStateFlag = false;

	//text field listeners
	private SimpleTextListener textListener;
	
	//listens to checkboxes and combos
	private ActionListener actionListener;
	private ItemListener itemListener;
	
	//project info group
	private FormPanel buildLocationPanel;
	private InputField buildLocationField;
	private DesignerButton buildLocationBrowseButton;
	private JButton buildLocationResetButton;
	private FormPanel responseFilePanel;
	private ChoiceComboBox responseFileCombo;
	private FormPanel multipleLaunchPanel;
	private ChoiceComboBox multipleLaunchCombo;
	private FormPanel cancelButtonPanel;
	private ChoiceComboBox cancelButtonCombo;
	private FormPanel notUpdateRegistryPanel;
	private ChoiceComboBox notUpdateRegistryCombo;
	
	private PropertyRow swidTagRequiredRow;
	private PropertyRow entitlementRow;
	private PropertyRow swTagProductIdRow;
	private PropertyRow swUniqueIdRow;
	private PropertyRow tagCreatorNameRow;
	private PropertyRow tagCreatorRegidRow;
	private PropertyRow softwareCreatorNameRow;
	private PropertyRow softwareCreatorRegidRow;
	private PropertyRow softwareLicensorNameRow;
	private PropertyRow softwareLicensorRegidRow;
	
	//software tagging group
	/**Form/panel for the swid tag required combo*/
	private FormPanel swidRequiredPanel; 
	private ChoiceComboBox swidRequiredCombo; 
	private FormPanel swUniqueIdPanel;
	private InputField swUniqueIdField; 
	private DesignerButton generateUidButton; 
	
	private FormPanel tagCreatorNamePanel;
	private InputField tagCreatorNameField; 
	private ThemedCheckBox tagCreatorNameCheck; 
	private FormPanel softwareCreatorNamePanel; 
	private InputField softwareCreatorNameField; 
	private ThemedCheckBox softwareCreatorNameCheck; 
	private FormPanel softwareCreatorIdPanel; 
	private InputField softwareCreatorIdField; 
	private ThemedCheckBox softwareCreatorIdCheck; 

	private FormPanel softwareLicensorNamePanel;
	private InputField softwareLicensorNameField; 
	private ThemedCheckBox softwareLicensorNameCheck; 
	private FormPanel softwareLicensorIdPanel;
	private InputField softwareLicensorIdField; 
	private ThemedCheckBox softwareLicensorIdCheck; 

	//logging group
	private PropertyRow installLogPathRow;
	private PropertyRow logEnabledRow;
	private PropertyRow addLogPathRow;
	private PropertyRow repairLogPathRow;
	private PropertyRow removeLogPathRow;
	private PropertyRow uninstallLogPathRow;
	private PropertyRow installLogFormatRow;
	private PropertyRow uninstallAllLogsRow;
	private PropertyRow skipPreInstallLogRow;
	private PropertyRow debugOutputRow;
	private PropertyRow stderrRedirectRow;
	private PropertyRow stdoutRedirectRow;
	private PropertyRow timestampRow;
	/**Form/panel for log settings*/
	private FormPanel logEnabledPanel; 
	private ChoiceComboBox logEnabledCombo; 
	private JButton resetDefaultPathsButton; 
	private FormPanel installLogPanel; 
	private InputField installLogField; 
	private ThemedCheckBox installLogCheck; 
	private FormPanel addLogPanel; 
	private InputField addLogField; 
	private ThemedCheckBox addLogCheck; 
	private FormPanel repairLogPanel; 
	private InputField repairLogField; 
	private ThemedCheckBox repairLogCheck; 
	private FormPanel removeLogPanel; 
	private InputField removeLogField; 
	private ThemedCheckBox removeLogCheck; 
	private FormPanel uninstallLogPanel; 
	private InputField uninstallLogField; 
	private ThemedCheckBox uninstallLogCheck; 
	private FormPanel installLogFormatPanel; 
	private ChoiceComboBox installLogFormatCombo; 
	private ButtonGroup buttonGroup = new ButtonGroup();
	private FormPanel uninstallAllLogsPanel; 
	private ChoiceComboBox uninstallAllLogsCombo; 
	private FormPanel skipPreInstallPanel; 
	private ChoiceComboBox skipPreInstallCombo; 
	private FormPanel debugOutputPanel; 
	private ChoiceComboBox debugOutputCombo; 
	private FormPanel timestampPanel; 
	private ChoiceComboBox timestampCombo; 
	private FormPanel stderrRedirectPanel; 
	private InputField stderrRedirectField; 
	private FormPanel stdoutRedirectPanel; 
	private InputField stdoutRedirectField; 
	
	//project info group
	private InputField installerTitleField; 
	private InputField installerNameField; 
	private InputField productNameField; 
	private InputField projectFileField; 
	private InputField lastSavedField; 
	private InputField lastBuiltField; 
	
	//product info group
	private InputField productUrlField; 
	private InputField supportUrlField; 
	private InputField vendorNameField; 
	private InputField vendorUrlField; 
	private InputField emailField; 
	private InputField swProductIdField; 
	private InputField tagCreatorRegidField; 
	
	/**Form/panel for to hold installer title field*/
	private FormPanel installerTitlePanel; 
	/**Form/panel for to hold installer name field*/
	private FormPanel installerNamePanel; 
	/**Form/panel for to hold product name field*/
	private FormPanel productNamePanel; 
	/**Form/panel for to hold save location field*/
	private FormPanel saveLocationPanel; 
	/**Form/panel for to hold last saved date field*/
	private FormPanel lastSavedPanel; 
	/**Form/panel for to hold last built date field*/
	private FormPanel lastBuiltPanel; 
	/**Form/panel for to hold product url field*/
	private FormPanel productUrlPanel; 
	/**Form/panel for to hold support url field*/
	private FormPanel supportUrlPanel; 
	/**Form/panel for to hold vendor name field*/
	private FormPanel vendorNamePanel; 
	/**Form/panel for to hold vendor homepage field*/
	private FormPanel vendorUrlPanel; 
	/**Form/panel for to hold vendor email field*/
	private FormPanel emailPanel; 
	/**Form/panel for to hold vendor sw product id*/
	private FormPanel swProductIdPanel; 
	/**Form/panel for to hold vendor sw tag creator regid*/
	private FormPanel tagCreatorRegidPanel; 

	//product information group
	private PropertyRow productIdRow;
	private PropertyRow versionRow;
	private PropertyRow productUrlRow;
	private PropertyRow supportUrlRow;
	private PropertyRow productDescriptionRow;

	//vendor information group
	private PropertyRow vendorNameRow;
	private PropertyRow vendorIdRow;
	private PropertyRow vendorUrlRow;
	private PropertyRow emailRow;
	private PropertyRow saveDefaultsRow;

	//file settings group
	private PropertyGroup fileSettingsGroup;
	private PropertyRow inuseFileRow;
	private PropertyRow overwriteBehaviorRow;
	private FormPanel inuseFilePanel;
	private ChoiceComboBox inuseFileCombo;
	private FormPanel overwriteBehaviorPanel;
	private TargetCheckChooser targetCheckChooser;
	private PropertyRow timestampBehaviorRow;
	private FormPanel timestampViewPanel;
	private InputField timestampField;
	private DesignerButton timestampViewButton;
	private SimpleDateFormat timestampFormat;
	private JZGSimpleCalendarControl calendarControl;
	
	public TGeneralProjectSettings(ZGTaskButton ztb, DesignerHost ihp) {
		super(ztb, ihp);
	}

	@Override
	public void createUI() {
		// The listeners are built first because every create method below registers them. A
		// control created before its listener exists would be handed null instead and would not
		// report changes through it.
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
		
		createInuseFileControl();
		createTargetCheckControl();
		createTimestampViewPanel();
		
		// Every panel has to exist before prepareTableData, which places each panel into a row.
		// propertyTable is assigned first because prepareTableData adds the groups to it.
		propertyTable = new PropertyTable();
		prepareTableData();
		if (DesignerColorPalette.DESIGNER_THEME_BLACK) {
			add(propertyTable, 0, 0, 1, 1, GridBagConstraints.BOTH, new Insets(0,0,0,0), GridBagConstraints.WEST, 1.0, 1.0);
		} else {
			add(propertyTable, 0, 0, 1, 1, GridBagConstraints.BOTH, new Insets(2,2,0,2), GridBagConstraints.WEST, 1.0, 1.0);
		}
	}
	
	private void createNotUpdateRegistryControl() {
		notUpdateRegistryPanel = new FormPanel();
		notUpdateRegistryCombo = new ChoiceComboBox();
		
		notUpdateRegistryCombo.addItem(yesText);
		notUpdateRegistryCombo.addItem(noText);
		notUpdateRegistryCombo.addActionListener(actionListener);

		notUpdateRegistryPanel.add(notUpdateRegistryCombo, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0),
		GridBagConstraints.WEST, 1, 1);
	}
	
	private void createCancelButtonControl() {
		cancelButtonPanel = new FormPanel();
		cancelButtonCombo = new ChoiceComboBox();
		
		cancelButtonCombo.addItem(yesText);
		cancelButtonCombo.addItem(noText);
		cancelButtonCombo.addActionListener(actionListener);

		cancelButtonPanel.add(cancelButtonCombo, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0),
		GridBagConstraints.WEST, 1, 1);
	}

	private void createMultipleLaunchControl() {
		multipleLaunchPanel = new FormPanel();
		multipleLaunchCombo = new ChoiceComboBox();
		
		multipleLaunchCombo.addItem(yesText);
		multipleLaunchCombo.addItem(noText);
		multipleLaunchCombo.addActionListener(actionListener);

		multipleLaunchPanel.add(multipleLaunchCombo, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0),
		GridBagConstraints.WEST, 1, 1);
	}
	
	private void createResponseFileControl() {
		responseFilePanel = new FormPanel();
		responseFileCombo = new ChoiceComboBox();
		
		responseFileCombo.addItem(yesText);
		responseFileCombo.addItem(noText);
		responseFileCombo.addActionListener(actionListener);

		responseFilePanel.add(responseFileCombo, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0),
		GridBagConstraints.WEST, 1, 1);
		
	}
	
	private void createTargetCheckControl() {
		overwriteBehaviorPanel = new FormPanel();
		targetCheckChooser = new TargetCheckChooser(true);
		targetCheckChooser.addItemListener(itemListener);

		overwriteBehaviorPanel.add(targetCheckChooser, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0),
		GridBagConstraints.WEST, 1, 1);
		
	}
	
	private void createInuseFileControl() {
		inuseFilePanel = new FormPanel();
		inuseFileCombo = new ChoiceComboBox();

		inuseFileCombo.addItem(yesText);
		inuseFileCombo.addItem(noText);
		inuseFileCombo.addActionListener(actionListener);

		inuseFilePanel.add(inuseFileCombo, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0),
				GridBagConstraints.WEST, 1, 1);
	}
	
	private void createCopyrightControl() {
		copyrightPanel = new FormPanel();
		copyrightField = new InputField();
		copyrightField.setEditable(true);
		copyrightField.addTextListener(textListener);

		copyrightPanel.add(copyrightField, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.0, 0.0);
		
	}
	
	private void createProductVersionControls() {
		productVersionPanel = new FormPanel();

		// Four numeric, right-aligned fields about four columns wide, joined by dot labels; only
		// the last field takes the extra width.
		productVersionMajorField = new InputField(4);
		productVersionMajorField.setNumericOnly(true);
		productVersionMajorField.setHorizontalAlignment(SwingConstants.RIGHT);
		productVersionMajorField.setEditable(true);

		productVersionMinorField = new InputField(4);
		productVersionMinorField.setEditable(true);
		productVersionMinorField.setNumericOnly(true);
		productVersionMinorField.setHorizontalAlignment(SwingConstants.RIGHT);
		
		productVersionRevisionField = new InputField(4);
		productVersionRevisionField.setEditable(true);
		productVersionRevisionField.setNumericOnly(true);
		productVersionRevisionField.setHorizontalAlignment(SwingConstants.RIGHT);
		
		productVersionSubRevisionField = new InputField(4);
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
		productVersionPanel.add(productVersionSubRevisionField, 6, 0, 1, 1, GridBagConstraints.NONE, new Insets(0,0,0,0), GridBagConstraints.WEST, 1.0, 1.0);
	}	
	
	private void createProductIdControl() {
		productIdPanel = new FormPanel();
		productIdField = new InputField();
		productIdField.setEditable(true);

		generateProductIdButton = new DesignerButton("{...}"); //$NON-NLS-1$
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
	
	private void createProductDescriptionControl() {
		productDescriptionPanel = new FormPanel();
		productDescriptionField = new InputField();
		productDescriptionField.setEditable(true);

		productDescriptionEditButton = new DesignerButton("..."); //$NON-NLS-1$
		productDescriptionEditButton.setFocusable(true);
		
		productDescriptionEditButton.setMargin(new Insets(2,2,2,2));
		productDescriptionEditButton.setToolTipText("View / Edit");
		
		productDescriptionEditButton.addActionListener(actionListener);
		productDescriptionField.addTextListener(textListener);

		productDescriptionPanel.add(productDescriptionField, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,2), GridBagConstraints.WEST, 1.0, 1.0);
		productDescriptionPanel.add(productDescriptionEditButton, 1, 0, 1, 1, GridBagConstraints.NONE, new Insets(0,0,0,0), GridBagConstraints.EAST, 0.0, 0.0);
	}
	
	private void createVendorIdControl() {
		vendorIdPanel = new FormPanel();
		vendorIdField = new InputField();
		vendorIdField.setEditable(true);

		generateVendorIdButton = new DesignerButton("{...}"); //$NON-NLS-1$
		generateVendorIdButton.setFocusable(true);

		generateVendorIdButton.setMargin(new Insets(2,2,2,2));
		generateVendorIdButton.setToolTipText(IAResourceBundle.getValue("Designer.Customizer.TInstallerInfo.generateVendorID"));

		generateVendorIdButton.addActionListener(actionListener);
		vendorIdField.addTextListener(textListener);

		vendorIdPanel.add(vendorIdField, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,2), GridBagConstraints.WEST, 1, 1);
		vendorIdPanel.add(generateVendorIdButton, 1, 0, 1, 1, GridBagConstraints.NONE, new Insets(0,0,0,0), GridBagConstraints.EAST, 0.0, 0.0);
	}
	
	private void createSaveDefaultsControl() {
		saveDefaultsPanel = new FormPanel();
		saveDefaultsButton = new DesignerButton(IAResourceBundle.getValue("Designer.Customizer.TInstallerInfo.saveAsDefaults")); //$NON-NLS-1$
		saveDefaultsButton.setFocusable(true);
		saveDefaultsButton.setMargin(new Insets(2,2,2,2));
		saveDefaultsButton.addActionListener(actionListener);

		saveDefaultsPanel.add(saveDefaultsButton, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0), GridBagConstraints.WEST, 1.0, 1.0);
	}
	
	/**Create log enable combo box panel*/
	private void createLogEnabledControl() {

		//logEnabled
		logEnabledPanel = new FormPanel();
		logEnabledCombo = new ChoiceComboBox();
		logEnabledCombo.addItem(yesText);
		logEnabledCombo.addItem(noText);
		logEnabledCombo.addActionListener(actionListener);
		logEnabledCombo.setToolTipText(IAResourceBundle.getValue("Designer.Customizer.TInstaller.logs.enable"));
		
		// Same icon as the build location reset button. The handler asks for confirmation before
		// resetting all log settings to their defaults.
		resetDefaultPathsButton = new JButton(new ImageIcon(GfxUtil.getResource("com/zerog/ia/designer/images/defaultButtonIcon.png")));
		
		resetDefaultPathsButton.setMargin(new Insets(2,2,2,2));
		
		resetDefaultPathsButton.setToolTipText("Reset Default Paths");		
		resetDefaultPathsButton.setFocusPainted(false);
		resetDefaultPathsButton.setContentAreaFilled(false);
		resetDefaultPathsButton.addActionListener(actionListener);
		if (DesignerColorPalette.DESIGNER_THEME_BLACK && !ZGUtil.WIN32) {
			resetDefaultPathsButton.setBorderPainted(false);
		}

		logEnabledPanel.add(logEnabledCombo, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1, 1);
		logEnabledPanel.add(resetDefaultPathsButton, 1, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 0, 0);

	}
	
	private void createStdoutRedirectField() {

		//stdoutRedirect
		stdoutRedirectPanel = new FormPanel();
		stdoutRedirectField = new InputField();
		stdoutRedirectField.setEditable(true);
		stdoutRedirectField.addTextListener(textListener);

		stdoutRedirectPanel.add(stdoutRedirectField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1, 1);
	}
	
	
	private void createInstallerTitleField() {
		//installerTitle
		installerTitlePanel = new FormPanel();
		installerTitleField = new InputField();
		installerTitleField.setEditable(true);
		installerTitleField.addTextListener(textListener);

		installerTitlePanel.add(installerTitleField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0),
				GridBagConstraints.WEST, 1, 1);
	}
	
	private void createInstallerNameField() {
		//installerName
		installerNamePanel = new FormPanel();
		installerNameField = new InputField();
		installerNameField.setEditable(true);
		installerNameField.addTextListener(textListener);

		installerNamePanel.add(installerNameField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0),
				GridBagConstraints.WEST, 1, 1);
	}
	
	private void createProductNameField() {
		//productName
		productNamePanel = new FormPanel();
		productNameField = new InputField();
		productNameField.setEditable(true);
		productNameField.addTextListener(textListener);

		productNamePanel.add(productNameField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0),
				GridBagConstraints.WEST, 1, 1);		
	}
	
	private void createProjectFileField() {
		saveLocationPanel = new FormPanel();
		projectFileField = new InputField();
		projectFileField.setEditable(false);
		projectFileField.addTextListener(textListener);

		saveLocationPanel.add(projectFileField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0),
				GridBagConstraints.WEST, 1, 1);		
	}
	
	private void createLastSavedField() {
		lastSavedPanel = new FormPanel();
		lastSavedField = new InputField();
		lastSavedField.setEditable(false);
		lastSavedField.addTextListener(textListener);

		lastSavedPanel.add(lastSavedField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0),
				GridBagConstraints.WEST, 1, 1);		
	}
	
	private void createLastBuiltField() {
		lastBuiltPanel = new FormPanel();
		lastBuiltField = new InputField();
		lastBuiltField.setEditable(false);
		lastBuiltField.addTextListener(textListener);
		lastBuiltPanel.add(lastBuiltField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0),
				GridBagConstraints.WEST, 1, 1);
	}
	
	private void createProductUrlField() {
		//product url
		productUrlPanel = new FormPanel();
		productUrlField = new InputField();
		productUrlField.setEditable(true);
		productUrlField.addTextListener(textListener);

		productUrlPanel.add(productUrlField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0),
				GridBagConstraints.WEST, 1, 1);		
	}

	private void createSupportUrlField() {
		//Support URL
		supportUrlPanel = new FormPanel();
		supportUrlField = new InputField();
		supportUrlField.setEditable(true);
		supportUrlField.addTextListener(textListener);

		supportUrlPanel.add(supportUrlField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0),
				GridBagConstraints.WEST, 1, 1);		
	}
	
	private void createVendorNameField() {
		//vendor name
		vendorNamePanel = new FormPanel();
		vendorNameField = new InputField();
		vendorNameField.setEditable(true);
		vendorNameField.addTextListener(textListener);

		vendorNamePanel.add(vendorNameField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0),
				GridBagConstraints.WEST, 1, 1);		
	}
	
	private void createVendorUrlField() {
		//vendor homepage url
		vendorUrlPanel = new FormPanel();
		vendorUrlField = new InputField();
		vendorUrlField.setEditable(true);
		vendorUrlField.addTextListener(textListener);

		vendorUrlPanel.add(vendorUrlField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0),
				GridBagConstraints.WEST, 1, 1);		
	}

	private void createEmailField() {
		//email
		emailPanel = new FormPanel();
		emailField = new InputField();
		emailField.setEditable(true);
		emailField.addTextListener(textListener);

		emailPanel.add(emailField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0),
				GridBagConstraints.WEST, 1, 1);		
	}
	
	private void createSwProductIdField() {
		//software tag - productId
		swProductIdPanel = new FormPanel();
		swProductIdField = new InputField();
		// Initial text only. softwareTagSetup replaces it with the tag's product ID, and
		// refreshSoftwareTagState replaces it with the installer's product ID while the tag is
		// required.
		swProductIdField.setText("de9c4b3b-1f10-11b2-96dc-876fad9c81c7"); //$NON-NLS-1$
		swProductIdField.setEditable(false);
		swProductIdField.addTextListener(textListener);

		swProductIdPanel.add(swProductIdField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0),
				GridBagConstraints.WEST, 1, 1);		
	}

	private void createTagCreatorRegidField() {
		tagCreatorRegidPanel = new FormPanel();
		tagCreatorRegidField = new InputField();
		tagCreatorRegidField.setEditable(true);
		tagCreatorRegidField.addTextListener(textListener);

		tagCreatorRegidPanel.add(tagCreatorRegidField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0),
				GridBagConstraints.WEST, 1, 1);		
	}
	
	private void createStderrRedirectField() {

		//Redirect stderr
		stderrRedirectPanel = new FormPanel();
		stderrRedirectField = new InputField();
		stderrRedirectField.setEditable(true);
		stderrRedirectField.addTextListener(textListener);

		stderrRedirectPanel.add(stderrRedirectField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0),
				GridBagConstraints.WEST, 1, 1);
	}
	
	/**Create debug output combo box panel*/
	private void createDebugOutputControl() {

		//debugOutput
		debugOutputPanel = new FormPanel();
		debugOutputCombo = new ChoiceComboBox();
		debugOutputCombo.addItem(yesText);
		debugOutputCombo.addItem(noText);
		debugOutputCombo.addActionListener(actionListener);

		debugOutputPanel.add(debugOutputCombo, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1, 1);
	}
	
	/**Create timestamp output combo box panel*/
	private void createTimestampControl() {

		//timestamp
		timestampPanel = new FormPanel();
		timestampCombo = new ChoiceComboBox();
		timestampCombo.addItem(yesText);
		timestampCombo.addItem(noText);
		timestampCombo.addActionListener(actionListener);
		
		timestampPanel.add(timestampCombo, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1, 1);
	}
	
	/**Create uninstall all logs enabled combo box panel*/
	private void createUninstallAllLogsControl() {

		//uninstallAllLogs
		uninstallAllLogsPanel = new FormPanel();
		uninstallAllLogsCombo = new ChoiceComboBox();
		uninstallAllLogsCombo.addItem(yesText);
		uninstallAllLogsCombo.addItem(noText);
		uninstallAllLogsCombo.addActionListener(actionListener);

		uninstallAllLogsPanel.add(uninstallAllLogsCombo, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1, 1);
	}
	
	/**Create option for installer to skip writing pre-install actions to log */
	private void createSkipPreInstallControl() {
		
		//skipPreInstallLog
		skipPreInstallPanel = new FormPanel();
		skipPreInstallCombo = new ChoiceComboBox();
		// No is added first, unlike the other yes/no combos, so index 0 is No here; the listener,
		// setup and refreshLogState all rely on this order.
		skipPreInstallCombo.addItem(noText);
		skipPreInstallCombo.addItem(yesText);
		skipPreInstallCombo.setSelectedIndex(0);
		skipPreInstallCombo.addActionListener(actionListener);
		
		skipPreInstallPanel.add(skipPreInstallCombo, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1, 1);
	}
	
	/**Create log format selection combo box panel*/
	private void createLogFormatControl() {

		//installLogFormat
		installLogFormatPanel = new FormPanel();
		installLogFormatCombo = new ChoiceComboBox();
		// Entry order matters: index 0 is plain text and index 1 is XML, which the item listener
		// maps to stored values 1 and 0.
		installLogFormatCombo.addItem(IAResourceBundle.getValue("Designer.Customizer.TProjInfo.plaintTextFormat"));
		installLogFormatCombo.addItem(IAResourceBundle.getValue("Designer.Customizer.TProjInfo.xmlFormat"));
		installLogFormatCombo.addItemListener(itemListener);

		installLogFormatPanel.add(installLogFormatCombo, 0, 0, 1, 1, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1, 1);
	}

	/**Prepare log settings checkbox panel*/
	private void createUninstallLogControl() {
		//uninstall log
		
		uninstallLogPanel = new FormPanel();
		uninstallLogField = new InputField();
		uninstallLogField.setEditable(true);
		
		uninstallLogCheck = new ThemedCheckBox(IAResourceBundle.getValue(" "), false);
		uninstallLogCheck.setToolTipText(IAResourceBundle.getValue("Designer.Customizer.TInstaller.logs.uninstall"));
		
		uninstallLogCheck.addActionListener(actionListener);
		
		uninstallLogField.addTextListener(textListener);
		
		uninstallLogPanel.add(uninstallLogCheck, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 0, 0);
		uninstallLogPanel.add(uninstallLogField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 0, 0), GridBagConstraints.WEST, 1, 1);
	}

	/**Prepare log settings checkbox panel*/
	private void createRemoveLogControl() {
		//remove log
		
		removeLogPanel = new FormPanel();
		removeLogField = new InputField();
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
		
		repairLogPanel = new FormPanel();
		repairLogField = new InputField();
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
		
		addLogPanel = new FormPanel();
		addLogField = new InputField();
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
		
		installLogPanel = new FormPanel();
		installLogField = new InputField();
		installLogField.setEditable(true);
		
		installLogCheck = new ThemedCheckBox(IAResourceBundle.getValue(" "), false);
		installLogCheck.setToolTipText(IAResourceBundle.getValue("Designer.Customizer.TInstaller.logs.install"));
		
		installLogCheck.addActionListener(actionListener);
		
		installLogField.addTextListener(textListener);
		
		installLogPanel.add(installLogCheck, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 0, 0);
		installLogPanel.add(installLogField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 0, 0), GridBagConstraints.WEST, 1, 1);
	}

	private void createSwUniqueIdControl() {
		swUniqueIdPanel = new FormPanel();
		swUniqueIdField = new InputField();
		
		swUniqueIdField.setEditable(false); //not to be edited by the users

		generateUidButton = new DesignerButton ("{...}"); //$NON-NLS-1$
		generateUidButton.setMargin(new Insets(2,2,2,2));
		generateUidButton.setToolTipText("Generate UID");
		generateUidButton.addActionListener(actionListener);
		swUniqueIdField.addTextListener(textListener);

		swUniqueIdPanel.add(swUniqueIdField, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0), GridBagConstraints.WEST, 1.0, 1.0);
		swUniqueIdPanel.add(generateUidButton, 1, 0, 1, 1, GridBagConstraints.NONE, new Insets(0,2,0,0), GridBagConstraints.EAST, 0.0, 0.0);
	}
	
	private void createTagCreatorNameControl() {
		tagCreatorNamePanel = new FormPanel();
		tagCreatorNameField = new InputField();
		tagCreatorNameField.setEditable(true);
		
		tagCreatorNameCheck = new ThemedCheckBox("", false); //$NON-NLS-1$
		tagCreatorNameCheck.setToolTipText(IAResourceBundle.getValue("Designer.Customizer.TInstaller.swtag.useVendorName"));
		tagCreatorNameCheck.addActionListener(actionListener);
		
		tagCreatorNameField.addTextListener(textListener);
		tagCreatorNamePanel.add(tagCreatorNameCheck, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 0, 0);
		tagCreatorNamePanel.add(tagCreatorNameField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.EAST, 1, 1);		
	}
	
	private void createSwidRequiredControl() {
		swidRequiredPanel = new FormPanel();
		swidRequiredCombo = new ChoiceComboBox();
		
		swidRequiredCombo.addItem(yesText);
		swidRequiredCombo.addItem(noText);
		swidRequiredCombo.addActionListener(actionListener);

		swidRequiredPanel.add(swidRequiredCombo, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0),
		GridBagConstraints.WEST, 1, 1);
	}
	
	private void createSoftwareCreatorNameControl() {
		softwareCreatorNamePanel = new FormPanel();
		softwareCreatorNameField = new InputField();
		softwareCreatorNameField.setEditable(true);
		
		softwareCreatorNameCheck = new ThemedCheckBox("", false); //$NON-NLS-1$
		softwareCreatorNameCheck.setToolTipText(IAResourceBundle.getValue("Designer.Customizer.TInstaller.swtag.useTagCreatorName"));
		softwareCreatorNameCheck.addActionListener(actionListener);
		
		softwareCreatorNameField.addTextListener(textListener);
		softwareCreatorNamePanel.add(softwareCreatorNameCheck, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 0, 0);
		softwareCreatorNamePanel.add(softwareCreatorNameField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.EAST, 1, 1);		
	}
	
	private void createSoftwareCreatorIdControl() {
		softwareCreatorIdPanel = new FormPanel();
		softwareCreatorIdField = new InputField();
		softwareCreatorIdField.setEditable(true);
		
		softwareCreatorIdCheck = new ThemedCheckBox("", false); //$NON-NLS-1$
		softwareCreatorIdCheck.setToolTipText(IAResourceBundle.getValue("Designer.Customizer.TInstaller.swtag.useTagCreatorID"));
		softwareCreatorIdCheck.addActionListener(actionListener);
		
		softwareCreatorIdField.addTextListener(textListener);
		softwareCreatorIdPanel.add(softwareCreatorIdCheck, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 0, 0);
		softwareCreatorIdPanel.add(softwareCreatorIdField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.EAST, 1, 1);		
	}

	private void createSoftwareLicensorNameControl() {
		softwareLicensorNamePanel = new FormPanel();
		softwareLicensorNameField = new InputField();
		softwareLicensorNameField.setEditable(true);
		
		softwareLicensorNameCheck = new ThemedCheckBox("", false); //$NON-NLS-1$
		softwareLicensorNameCheck.setToolTipText(IAResourceBundle.getValue("Designer.Customizer.TInstaller.swtag.useTagCreatorName"));
		softwareLicensorNameCheck.addActionListener(actionListener);
		
		softwareLicensorNameField.addTextListener(textListener);
		softwareLicensorNamePanel.add(softwareLicensorNameCheck, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 0, 0);
		softwareLicensorNamePanel.add(softwareLicensorNameField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.EAST, 1, 1);		
	}
	
	private void createSoftwareLicensorIdControl() {
		softwareLicensorIdPanel = new FormPanel();
		softwareLicensorIdField = new InputField();
		softwareLicensorIdField.setEditable(true);
		
		softwareLicensorIdCheck = new ThemedCheckBox("", false); //$NON-NLS-1$
		softwareLicensorIdCheck.setToolTipText(IAResourceBundle.getValue("Designer.Customizer.TInstaller.swtag.useTagCreatorID"));
		softwareLicensorIdCheck.addActionListener(actionListener);
		
		softwareLicensorIdField.addTextListener(textListener);
		softwareLicensorIdPanel.add(softwareLicensorIdCheck, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 0, 0);
		softwareLicensorIdPanel.add(softwareLicensorIdField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.EAST, 1, 1);		
	}

	private void createBuildLocationControl() {
		buildLocationPanel = new FormPanel();
		buildLocationField = new InputField();
		// Read-only: the location changes only through the browse and reset buttons.
		buildLocationField.setEditable(false);

		buildLocationBrowseButton = new DesignerButton("..."); //$NON-NLS-1$
		buildLocationBrowseButton.setMargin(new Insets(2,2,2,2));

		buildLocationResetButton = new JButton(new ImageIcon(GfxUtil.getResource("com/zerog/ia/designer/images/defaultButtonIcon.png")));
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

	public void prepareTableData() {
		//Project Information Group
		projectInfoGroup = PropertyRowFactory.getInstance().createGroup("generalproperties.projectInformation", IAResourceBundle.getValue("Designer.Customizer.TProjInfo.projectInfo"), null);

		installerTitleRow = PropertyRowFactory.getInstance().createRow("generalproperties.installerTitle", IAResourceBundle.getValue("Designer.Customizer.TProjInfo.installerTitle"), installerTitlePanel);
		projectInfoGroup.addProperty(installerTitleRow);
		installerNameRow = PropertyRowFactory.getInstance().createRow("generalproperties.installerName", IAResourceBundle.getValue("Designer.Customizer.TProjInfo.installerName"), installerNamePanel);
		projectInfoGroup.addProperty(installerNameRow);
		productNameRow = PropertyRowFactory.getInstance().createRow("generalproperties.productName", IAResourceBundle.getValue("Designer.Customizer.TProjInfo.productName"), productNamePanel);
		projectInfoGroup.addProperty(productNameRow);

		saveLocationRow = PropertyRowFactory.getInstance().createRow("generalproperties.saveLocation", IAResourceBundle.getValue("Designer.Customizer.TProjInfo.saveLocation"), saveLocationPanel);
		projectInfoGroup.addProperty(saveLocationRow);

		// The build location row is added only when the feature is enabled, while its controls are
		// built either way.
		if (FeatureSet.isEnabled(FeatureSet.BUILD_LOCATION_FEATURE)) {
			buildLocationRow = PropertyRowFactory.getInstance().createRow("generalproperties.buildLocation", IAResourceBundle.getValue("Designer.Customizer.TProjInfo.buildLocation"), buildLocationPanel);
			projectInfoGroup.addProperty(buildLocationRow);
		}

		lastSavedRow = PropertyRowFactory.getInstance().createRow("generalproperties.lastSaved", IAResourceBundle.getValue("Designer.Customizer.TProjInfo.lastSaved"), lastSavedPanel);
		projectInfoGroup.addProperty(lastSavedRow);

		lastBuiltRow = PropertyRowFactory.getInstance().createRow("generalproperties.lastBuilt", IAResourceBundle.getValue("Designer.Customizer.TProjInfo.lastBuilt"), lastBuiltPanel);
		projectInfoGroup.addProperty(lastBuiltRow);

		//record response file property
		responseFileRow = PropertyRowFactory.getInstance().createRow("generalproperties.responseFileEnabled", IAResourceBundle.getValue("Designer.Customizer.TProjInfo.recordResponseFile"), responseFilePanel);
		projectInfoGroup.addProperty(responseFileRow);
		
		multipleLaunchRow = PropertyRowFactory.getInstance().createRow("generalproperties.multipleLaunch", IAResourceBundle.getValue("Designer.Customizer.TProjInfo.preventMultipleLaunches"), multipleLaunchPanel);
		projectInfoGroup.addProperty(multipleLaunchRow);
		
		cancelButtonRow = PropertyRowFactory.getInstance().createRow("generalproperties.cancelButtonEnabledDuringInstall", IAResourceBundle.getValue("Designer.Customizer.TProjInfo.cancelButtonBehavior"), cancelButtonPanel);
		projectInfoGroup.addProperty(cancelButtonRow);

		//Product Information Group
		productInfoGroup = PropertyRowFactory.getInstance().createGroup("generalproperties.productInformation", IAResourceBundle.getValue("Designer.Customizer.TGeneralProjectSettings.productInformation"), null);

		productIdRow = PropertyRowFactory.getInstance().createRow("generalproperties.productID", IAResourceBundle.getValue("Designer.Customizer.TInstallerInfo.productID"), productIdPanel);
		productInfoGroup.addProperty(productIdRow);

		versionRow = PropertyRowFactory.getInstance().createRow("generalproperties.productVersion", IAResourceBundle.getValue("Designer.Customizer.TInstallerInfo.version"), productVersionPanel);
		productInfoGroup.addProperty(versionRow);

		versionRow = PropertyRowFactory.getInstance().createRow("generalproperties.copyright", IAResourceBundle.getValue("Designer.Customizer.TInstallerInfo.copyright"), copyrightPanel);
		productInfoGroup.addProperty(versionRow);

		//product url
		
		productUrlRow = PropertyRowFactory.getInstance().createRow("generalproperties.productURL", IAResourceBundle.getValue("Designer.Customizer.TInstallerInfo.productInfoURL"), productUrlPanel);
		productInfoGroup.addProperty(productUrlRow);

		//support url
		
		supportUrlRow = PropertyRowFactory.getInstance().createRow("generalproperties.supportURL", IAResourceBundle.getValue("Designer.Customizer.TInstallerInfo.supportURL"), supportUrlPanel);
		productInfoGroup.addProperty(supportUrlRow);

		//product description
		
		productDescriptionRow = PropertyRowFactory.getInstance().createRow("generalproperties.productDescription", IAResourceBundle.getValue("Designer.Customizer.TInstallerInfo.productDescription"), productDescriptionPanel);
		productInfoGroup.addProperty(productDescriptionRow);

		notUpdateRegistryRow = PropertyRowFactory.getInstance().createRow("generalproperties.notUpdateGlobalRegistry", IAResourceBundle.getValue("Designer.Customizer.TProjInfo.updateGlobalRegistry"), notUpdateRegistryPanel);
		productInfoGroup.addProperty(notUpdateRegistryRow);

		//Vendor Information Group
		vendorInfoGroup = PropertyRowFactory.getInstance().createGroup("generalproperties.vendorInformation", IAResourceBundle.getValue("Designer.Customizer.TGeneralProjectSettings.vendorInformation"), null);

		vendorNameRow = PropertyRowFactory.getInstance().createRow("generalproperties.vendorName", IAResourceBundle.getValue("Designer.Customizer.TInstallerInfo.vendorName"), vendorNamePanel);
		vendorInfoGroup.addProperty(vendorNameRow);

		vendorIdRow = PropertyRowFactory.getInstance().createRow("generalproperties.vendorID", IAResourceBundle.getValue("Designer.Customizer.TInstallerInfo.vendorID"), vendorIdPanel);
		vendorInfoGroup.addProperty(vendorIdRow);

		//vendor url
		
		vendorUrlRow = PropertyRowFactory.getInstance().createRow("generalproperties.vendorURL", IAResourceBundle.getValue("Designer.Customizer.TInstallerInfo.vendorHomepage"), vendorUrlPanel);
		vendorInfoGroup.addProperty(vendorUrlRow);

		//email
		
		emailRow = PropertyRowFactory.getInstance().createRow("generalproperties.email", IAResourceBundle.getValue("Designer.Customizer.TInstallerInfo.vendorEmail"), emailPanel);
		vendorInfoGroup.addProperty(emailRow);

		//save as defaults
		
		saveDefaultsRow = PropertyRowFactory.getInstance().createRow("generalproperties.defaultsForNewProjects", IAResourceBundle.getValue("Designer.Customizer.TInstallerInfo.saveAsDefaults"), saveDefaultsPanel);
		vendorInfoGroup.addProperty(saveDefaultsRow);

		//File Settings Group
		fileSettingsGroup = PropertyRowFactory.getInstance().createGroup("generalproperties.fileSettings", IAResourceBundle.getValue("Designer.Customizer.TInstaller.fileSettings"), null);

		//"Replace in-use files after restart" property
		inuseFileRow = PropertyRowFactory.getInstance().createRow("generalproperties.inuseFileBehaviour", IAResourceBundle.getValue("Designer.Customizer.TFileSettings.replaceInuseFilesAfterRestart"), inuseFilePanel);
		fileSettingsGroup.addProperty(inuseFileRow);

		overwriteBehaviorRow = PropertyRowFactory.getInstance().createRow("generalproperties.defaultFileOverwriteBehaviour", IAResourceBundle.getValue("Designer.Customizer.TFileSettings.defaultFileOverwriteBehavior"), overwriteBehaviorPanel);
		fileSettingsGroup.addProperty(overwriteBehaviorRow);
		
		//timestampBehaviorRow
		timestampBehaviorRow = PropertyRowFactory.getInstance().createRow("generalproperties.fileModificationTimestampBehavior", 
				IAResourceBundle.getValue("Designer.Customizer.TFileSettings.fileModificationBehavior"), timestampViewPanel);
		fileSettingsGroup.addProperty(timestampBehaviorRow);
		
		//Software Tagging Settings Group
		softwareTagGroup = PropertyRowFactory.getInstance().createGroup("generalproperties.softwareTag", IAResourceBundle.getValue("Designer.Customizer.TInstaller.swtag.tabName"), null);

		swidTagRequiredRow = PropertyRowFactory.getInstance().createRow("generalproperties.swidTagRequired", IAResourceBundle.getValue("Designer.Customizer.TInstaller.swtag.useSWTag"), swidRequiredPanel);
		softwareTagGroup.addProperty(swidTagRequiredRow);

		//entitlement
		entitlementRow = PropertyRowFactory.getInstance().createCheckBoxRow("generalproperties.entitlementRequiredIndicator",
				                            IAResourceBundle.getValue("Designer.Customizer.TInstaller.swtag.swEntitlement"),
				                            IAResourceBundle.getValue("Designer.Customizer.TInstaller.swtag.swEntitlement"), false, actionListener);
		// The entitlement row above is a checkbox row made by the factory, and actionListener is
		// passed in so its editor reports changes to it.
		softwareTagGroup.addProperty(entitlementRow);
		                                            
		swTagProductIdRow = PropertyRowFactory.getInstance().createRow("generalproperties.softwareTaggingProductId", IAResourceBundle.getValue("Designer.Customizer.TInstaller.swtag.productIdM"), swProductIdPanel);
		softwareTagGroup.addProperty(swTagProductIdRow);

		swUniqueIdRow = PropertyRowFactory.getInstance().createRow("generalproperties.softwareTaggingUniqueId", IAResourceBundle.getValue("Designer.Customizer.TInstaller.swtag.uniqueId"), swUniqueIdPanel);
		softwareTagGroup.addProperty(swUniqueIdRow);

		tagCreatorNameRow = PropertyRowFactory.getInstance().createRow("generalproperties.tagCreatorName", IAResourceBundle.getValue("Designer.Customizer.TInstaller.swtag.tagCreatorName"), tagCreatorNamePanel);
		softwareTagGroup.addProperty(tagCreatorNameRow);

		tagCreatorRegidRow = PropertyRowFactory.getInstance().createRow("generalproperties.tagCreatorRegid", IAResourceBundle.getValue("Designer.Customizer.TInstaller.swtag.tagCreatorId"), tagCreatorRegidPanel);
		softwareTagGroup.addProperty(tagCreatorRegidRow);

		softwareCreatorNameRow = PropertyRowFactory.getInstance().createRow("generalproperties.softwareCreatorName", IAResourceBundle.getValue("Designer.Customizer.TInstaller.swtag.softwareCreatorName"), softwareCreatorNamePanel);
		softwareTagGroup.addProperty(softwareCreatorNameRow);

		softwareCreatorRegidRow = PropertyRowFactory.getInstance().createRow("generalproperties.softwareCreatorRegid", IAResourceBundle.getValue("Designer.Customizer.TInstaller.swtag.softwareCreatorId"), softwareCreatorIdPanel);
		softwareTagGroup.addProperty(softwareCreatorRegidRow);

		softwareLicensorNameRow = PropertyRowFactory.getInstance().createRow("generalproperties.softwareLicensorName", IAResourceBundle.getValue("Designer.Customizer.TInstaller.swtag.softwareLicensorName"), softwareLicensorNamePanel);
		softwareTagGroup.addProperty(softwareLicensorNameRow);

		softwareLicensorRegidRow = PropertyRowFactory.getInstance().createRow("generalproperties.softwareLicensorRegid", IAResourceBundle.getValue("Designer.Customizer.TInstaller.swtag.softwareLicensorId"), softwareLicensorIdPanel);
		softwareTagGroup.addProperty(softwareLicensorRegidRow);
		
		//Logging Settings Group
		logSettingsGroup = PropertyRowFactory.getInstance().createGroup("generalproperties.logSettings", IAResourceBundle.getValue("Designer.Customizer.TInstaller.logs"), null);
		
		logEnabledRow = PropertyRowFactory.getInstance().createRow("generalproperties.Log", IAResourceBundle.getValue("Designer.Customizer.TInstaller.logs.enable"), logEnabledPanel);
		logSettingsGroup.addProperty(logEnabledRow);

		installLogPathRow = PropertyRowFactory.getInstance().createRow("generalproperties.installLogPath", IAResourceBundle.getValue("Designer.Customizer.TInstaller.logs.install"), installLogPanel);
		logSettingsGroup.addProperty(installLogPathRow);
		
		addLogPathRow = PropertyRowFactory.getInstance().createRow("generalproperties.addLogPath", IAResourceBundle.getValue("Designer.Customizer.TInstaller.logs.add"), addLogPanel);
		logSettingsGroup.addProperty(addLogPathRow);
		
		repairLogPathRow = PropertyRowFactory.getInstance().createRow("generalproperties.repairLogPath", IAResourceBundle.getValue("Designer.Customizer.TInstaller.logs.repair"), repairLogPanel);
		logSettingsGroup.addProperty(repairLogPathRow);
		
		removeLogPathRow = PropertyRowFactory.getInstance().createRow("generalproperties.removeLogPath", IAResourceBundle.getValue("Designer.Customizer.TInstaller.logs.remove"), removeLogPanel);
		logSettingsGroup.addProperty(removeLogPathRow);
		
		uninstallLogPathRow = PropertyRowFactory.getInstance().createRow("generalproperties.uninstallLogPath", IAResourceBundle.getValue("Designer.Customizer.TInstaller.logs.uninstall"), uninstallLogPanel);
		logSettingsGroup.addProperty(uninstallLogPathRow);
		
		installLogFormatRow = PropertyRowFactory.getInstance().createRow("generalproperties.installLogFormat", IAResourceBundle.getValue("Designer.Customizer.TInstaller.logs.foramtLabel"), installLogFormatPanel); 
		logSettingsGroup.addProperty(installLogFormatRow);
		
		uninstallAllLogsRow = PropertyRowFactory.getInstance().createRow("generalproperties.uninstallAllLogsEnabled", IAResourceBundle.getValue("Designer.Customizer.TInstaller.logs.uninstallAll"), uninstallAllLogsPanel);
		logSettingsGroup.addProperty(uninstallAllLogsRow);
		
		skipPreInstallLogRow = PropertyRowFactory.getInstance().createRow("generalproperties.skipPreInstallLog", IAResourceBundle.getValue("Designer.Customizer.TInstaller.logs.skipPreInstallLog"), skipPreInstallPanel);
		logSettingsGroup.addProperty(skipPreInstallLogRow);
		
		debugOutputRow = PropertyRowFactory.getInstance().createRow("generalproperties.debugOutputInclusion", IAResourceBundle.getValue("Designer.Customizer.TInstaller.logs.stderr"), debugOutputPanel);
		logSettingsGroup.addProperty(debugOutputRow);
		
		stderrRedirectRow = PropertyRowFactory.getInstance().createRow("generalproperties.stderrRedirect", IAResourceBundle.getValue("Designer.Customizer.TInstallerSettings.sendStderrTo"), stderrRedirectPanel);
		logSettingsGroup.addProperty(stderrRedirectRow);
		
		stdoutRedirectRow = PropertyRowFactory.getInstance().createRow("generalproperties.stdoutRedirect", IAResourceBundle.getValue("Designer.Customizer.TInstallerSettings.sendStdoutTo"), stdoutRedirectPanel);
		logSettingsGroup.addProperty(stdoutRedirectRow);
		
		timestampRow = PropertyRowFactory.getInstance().createRow("generalproperties.timestampInclusion", IAResourceBundle.getValue("Designer.Customizer.TInstaller.logs.timestamp"), timestampPanel);
		logSettingsGroup.addProperty(timestampRow);
		
		propertyTable.addGroup(projectInfoGroup);
		propertyTable.addGroup(productInfoGroup);
		propertyTable.addGroup(vendorInfoGroup);
		propertyTable.addGroup(fileSettingsGroup);
		propertyTable.addGroup(softwareTagGroup);
		propertyTable.addGroup(logSettingsGroup);
		propertyTable.buildRows();
		propertyTable.refresh();
	}

	@Override
	public void setup() {
		propertyTable.refresh();
		
		installerTitleField.setText(getInstaller().getInstallerInfoData().getInstallerTitle());
		installerNameField.setText(getInstaller().getInstallerInfoData().getInstallerName());
		productNameField.setText(getInstaller().getInstallerInfoData().getProductName());
		// The project file is used without a null test, so setup expects the installer to have
		// one.
		String path = getInstaller().getProjectFile().getAbsolutePath();		
		projectFileField.setText(path);
		projectFileField.setToolTipText(path);
		//Set tooltips
		uninstallLogPathRow.getEditor().setToolTipText(IAResourceBundle.getValue("Designer.Customizer.TInstaller.logs.uninstall"));
		removeLogPathRow.getEditor().setToolTipText(IAResourceBundle.getValue("Designer.Customizer.TInstaller.logs.remove"));
		repairLogPathRow.getEditor().setToolTipText(IAResourceBundle.getValue("Designer.Customizer.TInstaller.logs.repair"));
		addLogPathRow.getEditor().setToolTipText(IAResourceBundle.getValue("Designer.Customizer.TInstaller.logs.add"));
		installLogPathRow.getEditor().setToolTipText(IAResourceBundle.getValue("Designer.Customizer.TInstaller.logs.install"));
		
		buildLocationBrowseButton.setToolTipText(IAResourceBundle.getValue("Designer.Customizer.TProjInfo.chooseOutputFolder"));
		buildLocationResetButton.setToolTipText("Default");
		
		refreshBuildDates();
		// The build location row exists only with the feature on, so its value is loaded only
		// then. The browse and reset buttons are created either way, which keeps the tooltip calls
		// above from meeting null.
		if (FeatureSet.isEnabled(FeatureSet.BUILD_LOCATION_FEATURE)) {
			refreshBuildLocation();
		}

		if (getInstaller().getResponseFileEnabled()) {
			responseFileCombo.setSelectedIndex(0);
		} else {
			responseFileCombo.setSelectedIndex(1);
		}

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

		if (!getInstaller().isCancelButtonEnabledDuringInstall()) {
			cancelButtonCombo.setSelectedIndex(0);
		} else {
			cancelButtonCombo.setSelectedIndex(1);
		}
		
		refreshProjectTitles();
		// softwareTagSetup must run before refreshSoftwareTagState, which reads the swid combo
		// selection set there. Likewise logSettingsSetup sets the log checkboxes that
		// refreshLogState reads.
		softwareTagSetup();
		logSettingsSetup();
		descriptionSetup();
		fileSettingsSetup();
		// This creates calendarControl and timestampFormat, which the timestamp dialog uses, so
		// the dialog can only open after setup has run; each setup replaces the calendar control.
		refreshTimestampDisplay();
		refreshProjectTitles();
		refreshSoftwareTagState(); 
		
		refreshLogState();
		// Runs after descriptionSetup so the tooltip is built from the loaded description.
		refreshVendorDisplay();
		
	}
	
	public void fileSettingsSetup() {
		// Yes means in-use files are replaced after restart, which the installer keeps as
		// neverReboots false.
		if (getInstaller().getNeverReboots()) {
			inuseFileCombo.setSelectedIndex(1);
		} else {
			inuseFileCombo.setSelectedIndex(0);
		}
		targetCheckChooser.setSelectedTargetKind(getInstaller().getDefaultTargetCheckKind());
	}
	
	/**
	 * Reapplies the description tooltip and reloads vendor URL and email from the project; also
	 * runs after OK in the description dialog.
	 */
	private void refreshVendorDisplay() {
		productDescriptionField.setToolTipText(formatDescriptionTooltip(productDescriptionField.getText()));
		vendorUrlField.setText(getInstaller().getInstallerInfoData().getVendorURL());
		emailField.setText(getInstaller().getInstallerInfoData().getEmail());
	}
	
	public void descriptionSetup() {
		getInstaller().getInstallerInfoData().getProductName();
		productIdField.setText(getInstaller().getInstallerInfoData().getProductID().toString());
		productIdField.setForeground(TextColors.getDefaultColor());
		productVersionMajorField.setText("" + getInstaller().getInstallerInfoData().getProductVersionMajor());
		productVersionMinorField.setText("" + getInstaller().getInstallerInfoData().getProductVersionMinor());
		productVersionRevisionField.setText("" + getInstaller().getInstallerInfoData().getProductVersionRevision());
		productVersionSubRevisionField.setText("" + getInstaller().getInstallerInfoData().getProductVersionSubRevision());
		
		copyrightField.setText(getInstaller().getInstallerInfoData().getCopyright());
		
		// Product and support URLs are set only when non-null, so a null keeps whatever text the
		// field had.
		if(getInstaller().getInstallerInfoData().getProductURL() != null) {
			productUrlField.setText(getInstaller().getInstallerInfoData().getProductURL());
		}
		if(getInstaller().getInstallerInfoData().getSupportURL() != null) {
			supportUrlField.setText(getInstaller().getInstallerInfoData().getSupportURL());
		}
		
		productDescriptionField.setText(getInstaller().getInstallerInfoData().getProductDescription());
		productDescriptionField.setEditable(true);
		
		productDescriptionField.setToolTipText(formatDescriptionTooltip(productDescriptionField.getText()));
		
		String vendorName = getInstaller().getInstallerInfoData().getVendorName();
		// A null vendor name shows as empty text.
		if (vendorName == null) {
			vendorName = "";
		}
		vendorNameField.setText(vendorName);
		vendorNameField.setForeground(TextColors.getDefaultColor());
		vendorIdField.setText(getInstaller().getInstallerInfoData().getVendorID().toString());
		vendorIdField.setForeground(TextColors.getDefaultColor());
		
		if (getInstaller().getInstallerInfoData().getVendorURL() != null) {
			vendorUrlField.setText(getInstaller().getInstallerInfoData().getVendorURL());
		}
		if (getInstaller().getInstallerInfoData().getEmail() != null) {
			emailField.setText(getInstaller().getInstallerInfoData().getEmail());
		}
	}
	
	/**Setup software tagging properties*/
	public void softwareTagSetup() {
		
		SoftwareIdentificationTag stag = getInstaller().getSoftwareIdentificationTag();
		
		//swid_required
		if (stag.isSwidRequired()) {
			swidRequiredCombo.setSelectedIndex(0);
		} else {
			swidRequiredCombo.setSelectedIndex(1);
		}
		entitlementRow.setValue(stag.isEntitlementRequiredIndicator());
		
		//softwareId Unique ID
		swUniqueIdField.setText(stag.getSoftwareIdUniqueId().toString());
		swUniqueIdField.setForeground(TextColors.getDefaultColor());
		
		//softwareId Product ID
		swProductIdField.setText(stag.getProductId());
		swProductIdField.setForeground(TextColors.getDefaultColor());
		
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
		
		// The tag counts as included only when it is required and four values are all non-null and
		// non-empty after build-time variable substitution: the unique ID, the product ID, the tag
		// creator name and the tag creator regid. The unique ID and product ID are trimmed before
		// the empty test but the name and regid are not, so a name of only spaces still counts.
		BuildTimeVariableManager btvManager = BuildTimeVariableManager.getInstance();
		
		if(stag.isSwidRequired() 
		   && btvManager.substitute(stag.getSoftwareIdUniqueId(), false) != null 
		   && ! "".equals(btvManager.substitute(stag.getSoftwareIdUniqueId().trim(), false)) 
		   && btvManager.substitute(stag.getProductId(), false) != null 
		   && ! "".equals(btvManager.substitute(stag.getProductId().trim(), false)) 
		   && btvManager.substitute(stag.getTagCreatorName(), false) != null 
		   && ! "".equals(btvManager.substitute(stag.getTagCreatorName(), false)) 
		   && btvManager.substitute(stag.getTagCreatorRegid(), false) != null 
		   && ! "".equals(btvManager.substitute(stag.getTagCreatorRegid(), false))) {
			getInstaller().setSwidTagIncluded(true);
		} else {
			getInstaller().setSwidTagIncluded(false);
		}
		
		if (DesignerColorPalette.DESIGNER_THEME_BLACK) {
			entitlementRow.getEditor().setFont(DesignerColorPalette.DESIGNER_DEFAULT_FONT);
			entitlementRow.getEditor().setBackground(Color.WHITE);
		}
	}
	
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
		// The add, repair and remove boxes show as checked only when three things hold: their own
		// flag is set, maintenance mode support is on, and the matching maintenance feature is on.
		// The stored flags themselves are not changed here.
		addLogCheck.setSelected(getInstaller().getAddLogEnabled() && mmConfig.isMaintModeSupportEnabled() && mmConfig.isAddFeaturesEnabled());
		repairLogCheck.setSelected(getInstaller().getRepairLogEnabled() && mmConfig.isMaintModeSupportEnabled() && mmConfig.isRepairInstallsEnabled());
		removeLogCheck.setSelected(getInstaller().getRemoveLogEnabled() && mmConfig.isMaintModeSupportEnabled() && mmConfig.isRemoveFeaturesEnabled());
		uninstallLogCheck.setSelected(getInstaller().getUninstallLogEnabled());
		//Skip preinstall actions in log
		if (getInstaller().getSkipPreInstallLog()) {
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
		BuildSettings buildSettings = (BuildSettings)getInstaller().getBuildSettings();
		stderrRedirectField.setText(buildSettings.getStderrRedirect());
		stdoutRedirectField.setText(buildSettings.getStdoutRedirect());
		resetDefaultPathsButton.setEnabled(getInstaller().getLogEnabled());
		
	}

	private void refreshProjectTitles() {
		propertyTable.refresh();

		buildLocationBrowseButton.setToolTipText(IAResourceBundle.getValue("Designer.Customizer.TProjInfo.chooseOutputFolder"));
		buildLocationResetButton.setToolTipText("Default");
	}

	/**Refresh swid tag enable state*/
	private void refreshSoftwareTagState() {
		
		// Besides enable state this writes to the tag. An empty source clears the matching link
		// flags, and each checked link copies the tag creator name or regid into its linked field.
		SoftwareIdentificationTag stag = getInstaller().getSoftwareIdentificationTag();
		
		if(swidRequiredCombo.getSelectedIndex()==0){

			entitlementRow.getEditor().setEnabled(true);

			swUniqueIdField.setEnabled(true);
			generateUidButton.setEnabled(true);
			tagCreatorNameField.setEnabled(true);
			tagCreatorRegidField.setEnabled(true);
			softwareCreatorNameField.setEnabled(true);
			softwareCreatorIdField.setEnabled(true);
			softwareLicensorNameField.setEnabled(true);
			softwareLicensorIdField.setEnabled(true);
			
			// Display only: the tag product ID field shows the installer's product ID, which is
			// not stored into the tag here.
			swProductIdField.setText(getInstaller().getInstallerInfoData().getProductID().toString());
			
			String vendorName = getInstaller().getInstallerInfoData().getVendorName();
			// Without a vendor name there is nothing to copy, so the link box is cleared and
			// disabled and its flag stored false. The same rule follows below for the tag creator
			// name and regid.
			if(vendorName == null || "".equals(vendorName)){
				tagCreatorNameCheck.setEnabled(false);
				tagCreatorNameCheck.setSelected(false);
				stag.setTagCreatorNameFlag(false);
			}
			else{
				tagCreatorNameCheck.setEnabled(true);

			}
			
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
			
			// Runs after the empty checks above, so a copy only happens from a non-empty source.
			// With a vendor name present, the tag creator name becomes the vendor name.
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

			if(softwareCreatorNameCheck.isSelected()) {
				softwareCreatorNameField.setEditable(false);
				stag.setSoftwareCreatorName(stag.getTagCreatorName());
				softwareCreatorNameField.setText(stag.getTagCreatorName());
			}
			else {
				softwareCreatorNameField.setEditable(true);
			}

			if(softwareCreatorIdCheck.isSelected()) {
				softwareCreatorIdField.setEditable(false);
				stag.setSoftwareCreatorRegid(stag.getTagCreatorRegid());
				softwareCreatorIdField.setText(stag.getSoftwareCreatorRegid());
			}
			else {
				softwareCreatorIdField.setEditable(true);
			}

			if(softwareLicensorNameCheck.isSelected()) {
				softwareLicensorNameField.setEditable(false);
				stag.setSoftwareLicensorName(stag.getTagCreatorName());
				softwareLicensorNameField.setText(stag.getTagCreatorName());
			}
			else {
				softwareLicensorNameField.setEditable(true);
			}

			if(softwareLicensorIdCheck.isSelected()) {
				softwareLicensorIdField.setEditable(false);
				stag.setSoftwareLicensorRegid(stag.getTagCreatorRegid());
				softwareLicensorIdField.setText(stag.getSoftwareLicensorRegid());
			}
			else {
				softwareLicensorIdField.setEditable(true);
			}
			
			// Re-checked on every refresh; a valid regid keeps whatever colour the field already
			// had.
			checkRegidFormat(tagCreatorRegidField, tagCreatorRegidField.getText());
			checkRegidFormat(softwareCreatorIdField, softwareCreatorIdField.getText());			
			checkRegidFormat(softwareLicensorIdField, softwareLicensorIdField.getText());			
		}
		else{
			//disable all 

			entitlementRow.getEditor().setEnabled(false);

			// With the tag not required, every tag field, button and link box is disabled; their
			// values and flags are left as they are.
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
		MaintModeConfiguration mmConfig = getInstaller().getMaintModeConfigs();
		// A maintenance log box is usable only with logging on, maintenance mode support on and
		// its own maintenance feature on. Its path field is editable only while the box is also
		// checked.
		boolean maintEnabled = getInstaller().getMaintModeConfigs().isMaintModeSupportEnabled();
		//addLogPath
		addLogCheck.setEnabled(getInstaller().getLogEnabled() && mmConfig.isAddFeaturesEnabled() && maintEnabled);
		addLogField.setEditable(getInstaller().getLogEnabled() && mmConfig.isAddFeaturesEnabled() && addLogCheck.isSelected() && maintEnabled);
		
		//repairLogPath
		repairLogCheck.setEnabled(getInstaller().getLogEnabled() && mmConfig.isRepairInstallsEnabled()&& maintEnabled);
		repairLogField.setEditable(getInstaller().getLogEnabled() && mmConfig.isRepairInstallsEnabled() && repairLogCheck.isSelected()&& maintEnabled);
		
		//removeLogPath
		removeLogCheck.setEnabled(getInstaller().getLogEnabled() && mmConfig.isRemoveFeaturesEnabled()&& maintEnabled);
		removeLogField.setEditable(getInstaller().getLogEnabled() && mmConfig.isRemoveFeaturesEnabled() && removeLogCheck.isSelected()&& maintEnabled);
		
		//installLogPath
		installLogCheck.setEnabled(getInstaller().getLogEnabled());
		installLogField.setEditable(getInstaller().getLogEnabled() && installLogCheck.isSelected());
		
		//uninstall log
		uninstallLogCheck.setEnabled(getInstaller().getLogEnabled());
		
		//Skip preinstall log
		if (getInstaller().getSkipPreInstallLog()) {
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
		// This combo and the debug output and timestamp combos below need logging on and at least
		// one log selected. The uninstall log counts through its stored flag rather than its
		// checkbox.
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
		// logsEnabled reads the combo rather than the installer. The redirect fields are editable
		// unless logging is on and debug output is on. So logs off gives editable, logs on with
		// debug output Yes gives read-only, and logs on with debug output No gives editable.
		stderrRedirectField.setEditable(!logsEnabled || (logsEnabled && !getInstaller().getStdErrEnabled()));
		stdoutRedirectField.setEditable(!logsEnabled || (logsEnabled && !getInstaller().getStdErrEnabled()));
		
		//Reset paths button
		resetDefaultPathsButton.setEnabled(getInstaller().getLogEnabled());
		
	}
	
	/**Prepare listener to handle text field changes and push the new values into the project */
	private void createTextListener() {
		textListener = new SimpleTextListener() {

		//the product name warning is shown only once
		private boolean productNameWarned = false;
		
		public void textActionPerformed(ZGSimpleTextEvent atc) {
			Component source = (Component) atc.getSource();
			SoftwareIdentificationTag stag = getInstaller().getSoftwareIdentificationTag();
			BuildSettings buildSettings = (BuildSettings)getInstaller().getBuildSettings();

			if (source == installerTitleField){
				// Prefixing "" keeps a String even if getText returns null, in which case the text
				// becomes "null".
				String title = "" + installerTitleField.getText();
				
				propertyChange(getInstaller().getInstallerInfoData(), "installerTitle", null, title);
				designerHost.updateTitle();
			} else if (source == installerNameField) {

				final Preferences prefs = Preferences.getPreferences();
				//warning message with "don't show again" checkbox
				String strInstallerName = "" + installerNameField.getText();
				// A name of 9 or more characters, or one containing a space, counts as
				// incompatible. "Setup" passes, while "MyInstaller" (11 characters) or "My Setup"
				// warns. The check runs on the untrimmed text, so a trailing space also warns,
				// although the name stored at the end is trimmed.
				boolean isNameIncompatible = (strInstallerName.length() >= 9 || strInstallerName.indexOf(" ") != -1) ? true : false;
				
				// The warning needs four things: the preference still set (the dialog's "don't
				// show again" box clears it), no dialog open, this panel on screen, and neither
				// flag set. If any condition fails the dialog is skipped, and the name is stored
				// either way.
				if (isNameIncompatible && prefs.getBooleanProperty("designer.installer-name.invalid.asl")) {
					if (pendingWarningDialog == null) {
						if (TGeneralProjectSettings.this.isShowing()) {
							if (!warningPending) {					
								if (!warningShown) {
									
									pendingWarningDialog = new MessageDialog(GfxUtil.getFrame(source),
											IAResourceBundle.getValue("Designer.Customizer.TProjInfo.compatibilityWarning"),
											IAResourceBundle.getValue("Designer.Customizer.TProjInfo.incompatibleInstallerName"),
											IAResourceBundle.getValue("Designer.Customizer.TProjInfo.platformsMessage"));
									
									pendingWarningDialog.setCheckBoxVisible(true);
									pendingWarningDialog.setCheckBoxText(IAResourceBundle.getValue("Designer.Customizer.TProjInfo.dontShowAgain"));
									
									// The dialog runs on its own thread so this text handler
									// returns at once; the steps after show() run on that thread
									// when the dialog returns. They save the inverse of the
									// checkbox as the preference and set warningPending. Nothing
									// in this class clears warningPending again, so this
									// customizer offers the warning at most once.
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
									// Set right after the thread starts. Together with
									// pendingWarningDialog, which stays non-null until the dialog
									// thread finishes, it stops a later text event from opening a
									// second dialog.
									warningShown = true;
								}
							}
						}
					}
				}
				propertyChange(getInstaller().getInstallerInfoData(), "installerName", null, strInstallerName.trim());
			} else if (source == productNameField) {
				String name = "" + productNameField.getText();
				// Warns only for a non-empty name whose last character is neither a letter nor a
				// digit, for example "Tool 2." ending in '.'. The length test keeps charAt from
				// reading index -1. The name is stored whether or not the warning appears.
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
			
			// This chain is separate from the one above and the one below; any source matches at
			// most one branch across the three.
			if (source == softwareCreatorIdField) {
				propertyChange(stag, "softwareCreatorRegid", null, softwareCreatorIdField.getText()); //$NON-NLS-1$
				softwareCreatorIdField.setForeground(TextColors.getDefaultColor());
				refreshSoftwareTagState();
				refreshProjectTitles();
				checkRegidFormat(source, softwareCreatorIdField.getText());
			} else if (source == softwareCreatorNameField) { //Software Creator Name
				propertyChange(stag, "softwareCreatorName", null, softwareCreatorNameField.getText()); //$NON-NLS-1$
				softwareCreatorNameField.setForeground(TextColors.getDefaultColor());
				refreshSoftwareTagState();
				refreshProjectTitles();
			}else if (source == softwareLicensorIdField) { //Software Licensor Regid
				propertyChange(stag, "softwareLicensorRegid", null, softwareLicensorIdField.getText()); //$NON-NLS-1$
				softwareLicensorIdField.setForeground(TextColors.getDefaultColor());
				refreshSoftwareTagState();
				refreshProjectTitles();
				checkRegidFormat(source, softwareLicensorIdField.getText());
			} else if (source == softwareLicensorNameField) { //Software Licensor Name
				propertyChange(stag, "softwareLicensorName", null, softwareLicensorNameField.getText()); //$NON-NLS-1$
				softwareLicensorNameField.setForeground(TextColors.getDefaultColor());
				refreshSoftwareTagState();
				refreshProjectTitles();
			} else if (source == tagCreatorRegidField) { //Tag Creator Regid
				propertyChange(stag, "tagCreatorRegid", null, tagCreatorRegidField.getText()); //$NON-NLS-1$
				// Linked creator and licensor regids follow the new tag creator regid, and are
				// format-checked again below so their colour matches.
				if(stag.isSwCreatorIdFlag()) {
					propertyChange(stag, "softwareCreatorRegid", null, tagCreatorRegidField.getText()); //$NON-NLS-1$
				}
				if(stag.isSwLicensorIdFlag()) {
					propertyChange(stag, "softwareLicensorRegid", null, tagCreatorRegidField.getText()); //$NON-NLS-1$
				}
				tagCreatorRegidField.setForeground(TextColors.getDefaultColor());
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
				// Linked creator and licensor names follow the new tag creator name when their
				// flags are set.
				propertyChange(stag, "tagCreatorName", null, tagCreatorNameField.getText()); //$NON-NLS-1$
				if(stag.isSwCreatorNameFlag()) {
					propertyChange(stag, "softwareCreatorName", null, tagCreatorNameField.getText()); //$NON-NLS-1$
				}
				if(stag.isSwLicensorNameFlag()) {
					propertyChange(stag, "softwareLicensorName", null, tagCreatorNameField.getText()); //$NON-NLS-1$
				}

				tagCreatorNameField.setForeground(TextColors.getDefaultColor());
				refreshSoftwareTagState();
				refreshProjectTitles();
			} else if (source == swUniqueIdField) { //Software Unique ID
				// The unique ID is stored trimmed, while the product ID below is stored as typed.
				String swUniqueId = swUniqueIdField.getText().trim();
				propertyChange(stag, "softwareIdUniqueId", null, swUniqueId); //$NON-NLS-1$
				swUniqueIdField.setForeground(TextColors.getDefaultColor());
				refreshSoftwareTagState();
				refreshProjectTitles();
			} else if (source == swProductIdField) { //Software Product ID
				String productId = swProductIdField.getText();
				propertyChange(stag, "productId", null, productId); //$NON-NLS-1$
				swProductIdField.setForeground(TextColors.getDefaultColor());
				refreshSoftwareTagState();
				refreshProjectTitles();
			} 

			if (source == installLogField) {
				propertyChange(getInstaller(), "installLogPath", null, installLogField.getText());
				installLogField.setForeground(TextColors.getDefaultColor());
			} else if (source == addLogField) {
				propertyChange(getInstaller(), "addLogPath", null, addLogField.getText());
				addLogField.setForeground(TextColors.getDefaultColor());			
			} else if (source == removeLogField) {
				propertyChange(getInstaller(), "removeLogPath", null, removeLogField.getText());
				removeLogField.setForeground(TextColors.getDefaultColor());
			} else if (source == repairLogField) {
				propertyChange(getInstaller(), "repairLogPath", null, repairLogField.getText());
				repairLogField.setForeground(TextColors.getDefaultColor());
			} else if (source == uninstallLogField) {
				propertyChange(getInstaller(), "uninstallLogPath", null, uninstallLogField.getText());
				uninstallLogField.setForeground(TextColors.getDefaultColor());
			} else if (source == stderrRedirectField) {
				propertyChange(buildSettings, "stderrRedirect", null, stderrRedirectField.getText());
			} else if (source == stdoutRedirectField) {
				propertyChange(buildSettings, "stdoutRedirect", null, stdoutRedirectField.getText());
			} else if (productIdField != null && source == productIdField) { //Product ID
				String newProductIDString = productIdField.getText().trim();
				// Only a 36-character string is parsed, the length of a UUID written as 8-4-4-4-12
				// hex digits with hyphens. Any other length, or a string UUID.getInstance rejects
				// by throwing, only turns the field red and keeps the stored ID as it was.
				if(newProductIDString.length() != 36){
					productIdField.setForeground(TextColors.getErrorColor());
				} else {
					try {
						UUID newProductID = UUID.getInstance(newProductIDString);
						propertyChange(getInstaller().getInstallerInfoData(), "productID", null, newProductID);
						productIdField.setForeground(TextColors.getDefaultColor());
					} catch(Exception e){
						productIdField.setForeground(TextColors.getErrorColor());
					}
				}
			} else if (productVersionMajorField != null && source == productVersionMajorField) { //Product Version Field
				String newVersion = productVersionMajorField.getText();
				// An empty major field is stored as 1 while the field itself stays empty. Text
				// that new Integer cannot parse, such as a value above 2147483647, only beeps and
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
				// Empty minor, revision and sub-revision fields store 0, unlike the major field,
				// which stores 1.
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
				copyrightField.setForeground(TextColors.getDefaultColor());
			} else if (source == productUrlField) { 
				propertyChange(getInstaller().getInstallerInfoData(), "productURL", null, productUrlField.getText()); //$NON-NLS-1$
				productUrlField.setForeground(TextColors.getDefaultColor());
			} else if (source == supportUrlField) { 
				propertyChange(getInstaller().getInstallerInfoData(), "supportURL", null, supportUrlField.getText()); //$NON-NLS-1$
				supportUrlField.setForeground(TextColors.getDefaultColor());
			} else if (source == productDescriptionField) { 
				// The field is reloaded from the stored description before the change is reported.
				// Text typed straight into the field is therefore replaced and the stored value is
				// written back unchanged; the edit dialog is what changes the description.
				productDescriptionField.setText(getInstaller().getInstallerInfoData().getProductDescription());
				propertyChange(getInstaller().getInstallerInfoData(), "productDescription", null, productDescriptionField.getText()); //$NON-NLS-1$
				productDescriptionField.setForeground(TextColors.getDefaultColor());
			} else if (vendorNameField != null && source == vendorNameField) { 
				// A vendor name change refreshes the tag state, so a linked tag creator name picks
				// up the new vendor name.
				propertyChange(getInstaller().getInstallerInfoData(), "vendorName", null, vendorNameField.getText()); //$NON-NLS-1$
				vendorNameField.setForeground(TextColors.getDefaultColor());
				refreshSoftwareTagState();
				refreshProjectTitles();
			} else if (vendorIdField != null && source == vendorIdField) { 
				String newProductVendorIDString = vendorIdField.getText().trim();
				// Same 36-character rule as the product ID; rejected text leaves the stored vendor
				// ID unchanged.
				if(newProductVendorIDString.length() != 36){
					vendorIdField.setForeground(TextColors.getErrorColor());
				} else {
					try {
						UUID newProductID = UUID.getInstance(newProductVendorIDString);
						propertyChange(getInstaller().getInstallerInfoData(), "vendorID", null, newProductID);
						vendorIdField.setForeground(TextColors.getDefaultColor());
					} catch(Exception e){
						vendorIdField.setForeground(TextColors.getErrorColor());
					}
				}
			} else if (vendorUrlField != null && source == vendorUrlField) { 
				propertyChange(getInstaller().getInstallerInfoData(), "vendorURL", null, vendorUrlField.getText()); //$NON-NLS-1$
				vendorUrlField.setForeground(TextColors.getDefaultColor());
			} else if (emailField != null && source == emailField) { 
				propertyChange(getInstaller().getInstallerInfoData(), "email", null, emailField.getText()); //$NON-NLS-1$
				emailField.setForeground(TextColors.getDefaultColor());
			}
		 }
			
		};
	}
	
	/**Prepare listeners for buttons and combo boxes on the tab*/
	private void createActionListener() {
		actionListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Component source = (Component) e.getSource();
				SoftwareIdentificationTag stag = getInstaller().getSoftwareIdentificationTag();
				
				if (buildLocationBrowseButton != null && source == buildLocationBrowseButton) {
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
					// The folder dialog opens at the parent of location, which is the stored
					// output location or, when none is stored, the project file's folder. A
					// cancelled dialog returns null and nothing changes.
					String dir = DFolderSelectDialog.getSelectedFolder(GfxUtil.getFrame(buildLocationBrowseButton),
						location.getParent(),
						IAResourceBundle.getValue("Designer.Customizer.TProjInfo.chooseOutputFolder"));
					if(dir != null) {
						BuildSettings buildSettings = (BuildSettings)getInstaller().getBuildSettings();
						buildSettings.setBuildOutputLocation(dir);
						// The value is read back from the build settings rather than taken from
						// dir, so the field shows the location as stored.
						String name = buildSettings.getBuildOutputLocation();
						buildLocationField.setText(name);
						buildLocationField.setToolTipText(name);
						propertyChange(getInstaller(), null, null, null);
					}
				} else if (buildLocationResetButton != null && source == buildLocationResetButton) {
					// Resets only after confirmation; refreshBuildLocation then shows the derived
					// default.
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
					int index = notUpdateRegistryCombo.getSelectedIndex();
					// Index 0 is the Yes entry and stores notUpdateGlobalRegistry false, so Yes
					// means the global registry is updated; setup uses the same inverted mapping.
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
					int index = cancelButtonCombo.getSelectedIndex();
					// Index 0 (Yes) stores cancelButtonEnabledDuringInstall false and index 1 (No)
					// stores true. setup matches this by selecting Yes when the cancel button is
					// not enabled during install.
					if (index == 0) {
						propertyChange(getInstaller(), "cancelButtonEnabledDuringInstall", null, false);
					} else if (index == 1) {
						propertyChange(getInstaller(), "cancelButtonEnabledDuringInstall", null, true);
					}
				} else if (generateUidButton != null && source == generateUidButton) { //Software Unique ID
					// A fresh ID is stored first and then shown. Since the field is read-only,
					// this button is the only way to change the unique ID from this page.
					UUID newId = UUID.generate();
					
					propertyChange(stag, "softwareIdUniqueId", null, newId.toString()); //$NON-NLS-1$
					
					swUniqueIdField.setText(newId.toString());
					swUniqueIdField.setForeground(TextColors.getDefaultColor());
				} else if (source == tagCreatorNameCheck) { //tagCreatorNameCheck
					String vendorName = getInstaller().getInstallerInfoData().getVendorName();
					// The vendor name is written as tag creator name whether the box is being
					// checked or unchecked; linked creator and licensor names then follow it.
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
					// The current tag creator name is copied in before the flag is stored, on both
					// check and uncheck; refreshSoftwareTagState then sets which fields are
					// editable.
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
					// refreshLogState reads the stored logEnabled value, so the change is stored
					// before the refresh.
					if (logEnabledCombo.getSelectedIndex() == 0) {
						propertyChange(getInstaller(), "logEnabled", null, new Boolean(true));
					} else {
						propertyChange(getInstaller(), "logEnabled", null, new Boolean(false));
					}
					
					refreshLogState();
					
					refreshProjectTitles();
				}
				else if (source == installLogCheck) {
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
					// This combo lists No before Yes, so index 1 is Yes and means skip.
					int index = skipPreInstallCombo.getSelectedIndex();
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
					MessageDialog dialog = new MessageDialog(GfxUtil.getFrame(resetDefaultPathsButton), 
							IAResourceBundle.getValue("Designer.Customizer.installAnywhere"),
							IAResourceBundle.getValue("Designer.Customizer.TInstaller.logs.useDafaultPath"),
							IAResourceBundle.getValue("Designer.Customizer.TInstaller.logs.useDafaultPath.narrative"));
					
					dialog.setCancelButtonVisible(true);
					dialog.setVisible(true);

					// Button 1 confirms, as in confirmRestoreDefaultBuildLocation; any other
					// button leaves the log settings unchanged. On confirm the whole page is
					// reloaded through setup so every log field shows the reset values.
					switch(dialog.getLastButtonPressed()) {
						case 1: 
							DesignerUtil.setLogSettings(getInstaller());
							setup();
							break;
						default : break;
					}
				} else if (generateProductIdButton != null && source == generateProductIdButton) { //Product ID
				
					UUID newId = UUID.generate();
					propertyChange(getInstaller().getInstallerInfoData(), "productID", null, newId);
					productIdField.setText(newId.toString());
					productIdField.setForeground(TextColors.getDefaultColor());
				} else if (productDescriptionEditButton != null && source == productDescriptionEditButton) { //Product Description Edit Button
					
					// Changes reach the project only through OK; Cancel and closing the window
					// both discard the text.
					final ModalDialog descriptionDialog = 
						new ModalDialog(GfxUtil.getFrame(productDescriptionEditButton), "Product Description", true);
					descriptionLabel = new ThemedLabel("Enter Product Description:");
					descriptionDialog.setSize(400, 250);
					descriptionDialog.setResizable(true);
					
					FormPanel pnl = new FormPanel();
					final MultiLineTextArea textArea = new MultiLineTextArea();
					
					textArea.setText(getInstaller().getInstallerInfoData().getProductDescription());
					
					final DesignerButton okButton = new DesignerButton(IAResourceBundle.getValue("Designer.Customizer.ok"));
					final DesignerButton cancelButton = new DesignerButton(IAResourceBundle.getValue("Designer.Customizer.cancel"));

					okButton.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							if (e.getSource() == okButton) {
								String desc = textArea.getText();

								propertyChange(getInstaller().getInstallerInfoData(), "productDescription", null, desc);
								productDescriptionField.setForeground(TextColors.getDefaultColor());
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
					
					cancelButton.setDialogStyle(true);
					okButton.setDialogStyle(true);
					
					okButton.setEnabled(true);
					cancelButton.setEnabled(true);

					descriptionDialog.addWindowListener(new WindowAdapter() {
						public void windowClosing(WindowEvent e) {
							descriptionDialog.dispose();
						}
					});

					descriptionDialog.getContentPane().add(pnl);
					descriptionDialog.show();
				} else if (generateVendorIdButton != null && source == generateVendorIdButton) { //Product Vendor ID
					
					UUID newId = UUID.generate();
					propertyChange(getInstaller().getInstallerInfoData(), "vendorID", null, newId);
					vendorIdField.setText(newId.toString());
					vendorIdField.setForeground(TextColors.getDefaultColor());
				} else if (source == saveDefaultsButton) {
					Preferences prefs = Preferences.getPreferences();
					InstallerInfoData infoData = getInstaller().getInstallerInfoData();

					// Null values are saved as empty strings so each default key is always
					// written; writeProperties then persists them.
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
					int index = inuseFileCombo.getSelectedIndex();
					// Yes (index 0) stores neverReboots false and No stores true;
					// fileSettingsSetup maps it back the same way.
					if (index == 0) {
						propertyChange(getInstaller(), "neverReboots", null, new Boolean(false));
					} else if (index == 1) {
						propertyChange(getInstaller(), "neverReboots", null, new Boolean(true));
					}
				} else if (source == entitlementRow.getEditor()) {
					propertyChange(stag, "entitlementRequiredIndicator", null, (Boolean)entitlementRow.getValue());
				} else if (source == swidRequiredCombo) { //swidRequiredCombo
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
	 * Wraps the description to lines 300 pixels wide in the field's current font and joins them
	 * into an HTML tooltip, each line followed by <br>. For lines "a" and "b" the result is
	 * "<html>a<br>b<br></html>".
	 */
	private String formatDescriptionTooltip(String s) {
		final FontMetrics metrics = productDescriptionField.getFontMetrics(productDescriptionField.getFont());		
		List stringList = new TextLineWrapper(300, "...") {
			@Override
			public int getTextWidth(String s2) {
				return SwingUtilities.computeStringWidth(metrics, s2);
			}			
		}.wrap(s);

		StringBuffer strbuffer = new StringBuffer("<html>");

		for (Iterator iterator = stringList.iterator(); iterator.hasNext();) {
			Object obj = iterator.next();
			
			strbuffer.append(obj);
			strbuffer.append("<br>");
		}
		
		strbuffer.append("</html>");

		return strbuffer.toString();
	}
	
	private void refreshBuildLocation() {
		
		BuildSettings bs = (BuildSettings)getInstaller().getBuildSettings();
		String location = bs.getBuildOutputLocation();

		// With no stored location the field shows a default derived here. It is the formatted
		// project name, cut to its first 36 characters when longer than 37, with spaces turned
		// into underscores and "_Build_Output" appended, inside the project file's folder. For
		// example "My Project" gives "My_Project_Build_Output"; a 40-character name keeps 36
		// characters, while a 37-character name is kept whole.
		if (location == null) {
			String projectName = DesignerUtil.formatProjectFilename(getInstaller().getProjectFile().getName()); 
				
			if (projectName.length() > 37) {
				projectName = projectName.substring(0, 36);
			}
			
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

	private void createItemListener() {
		itemListener = new ItemListener() {

			// A JComboBox sends one ItemEvent for the deselected item and one for the selected
			// item, so a change runs this twice. Both runs read the current index and store the
			// same value.
			public void itemStateChanged(ItemEvent e) {
				Component source = (Component) e.getSource();

				if (source == installLogFormatCombo) {
					int index = installLogFormatCombo.getSelectedIndex();
					// Index 1 is the XML entry and stores format 0; index 0, plain text, stores 1.
					// setup and refreshLogState map 0 back to XML and 1 to plain text. Any other
					// stored value leaves the selection as it is.
					if (index == 1) {
						propertyChange(getInstaller(), "installLogFormat", null, new Integer(0));
					} else if (index == 0) {
						propertyChange(getInstaller(), "installLogFormat", null, new Integer(1));
					}
					refreshLogState();
					refreshProjectTitles();
				}
				
				if (source == targetCheckChooser) {
					propertyChange(getInstaller(), "defaultTargetCheckKind", null, new Integer(targetCheckChooser.getSelectedTargetKind()));
				}
			}
		};
	}

	private void refreshBuildDates() {

		String date = ((BuildSettings)getInstaller().getBuildSettings()).getProjectSaveDate();

		// Null or empty dates fall back to the not saved and not built texts.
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
	
	private boolean confirmRestoreDefaultBuildLocation() {
		String title = IAResourceBundle.getValue("Designer.Customizer.TProjInfo.qRestoreDefaultBuildLocation");
		String message = title;
		String details = IAResourceBundle.getValue("Designer.Customizer.TProjInfo.qReallyRestore");
		MessageDialog dialog = new MessageDialog(GfxUtil.getFrame(this),
											 message,
											 title,
											 details);
		dialog.setCancelButtonVisible(true);
		dialog.setVisible(true);
		int button = dialog.getLastButtonPressed();
		// Only button 1 counts as confirmation; any other value returns false.
		return (button == 1);
		}
	
	/**
	 * Check if text field input format is correct
	 */	
	private void checkRegidFormat(Component source, String text) {
		// Colours the field with the error colour when the text is not a well-formed regid; for
		// the tag creator field it also records validity on the software tag. The rules, in order:
		// null text only marks the tag creator invalid, and text with more than one '@' returns at
		// once with nothing changed. Otherwise text of 14 characters or fewer is an error. Longer
		// text must start with "regid.", have '-' at index 10 and '.' at index 13, have indexes 6
		// to 8 read as a year of 0 or more, and have indexes 11 to 12 read as a month from 1 to
		// 12. A valid value never resets the colour, so callers set the default colour before
		// calling.
		try{
			String regex = text;

			if (regex != null) {
				// Two or more '@' characters end the check here without touching the colour or the
				// validity flag, so whatever state they had stays.
				if ( regex.indexOf("@") != regex.lastIndexOf("@")) {
					return; 
				} else if (regex.length() > 14) {
					if (regex.startsWith("regid.") == false) {
						source.setForeground(TextColors.getErrorColor());
						if (source == tagCreatorRegidField) {
							getInstaller().getSoftwareIdentificationTag()
							.setValidTagCreatorId(false);
						}
					} else {
						// Worked example for "regid.2010-04.com.example": indexes 6 to 8 give 201
						// and indexes 11 to 12 give 4, index 10 is '-' and index 13 is '.', so it
						// passes. Index 9 is never inspected. A non-digit in either slice throws
						// NumberFormatException, which the catch below treats as a malformed
						// regid.
						int yearOfApproval = Integer.parseInt(regex.substring(6, 9));
						int monthOfApproval = Integer.parseInt(regex.substring(11, 13));

						if (regex.startsWith("regid.") && regex.charAt(10) == '-' && yearOfApproval >= 0 && (monthOfApproval >= 1 && monthOfApproval <= 12) && regex.charAt(13) == '.') {
							if (source == tagCreatorRegidField) {
								getInstaller().getSoftwareIdentificationTag()
								.setValidTagCreatorId(true);
							}
						} else {
							source.setForeground(TextColors.getErrorColor());
							if (source == tagCreatorRegidField) {
								getInstaller().getSoftwareIdentificationTag()
								.setValidTagCreatorId(false);
							}
						}
					}

				} else if (regex.length() <= 14) {
					source.setForeground(TextColors.getErrorColor());
					if (source == tagCreatorRegidField) {
						getInstaller().getSoftwareIdentificationTag().setValidTagCreatorId(false);
					}
				}

			} else {
				// Null text only clears the tag creator validity; the field colour is left as it
				// is.
				if (source == tagCreatorRegidField) {
					getInstaller().getSoftwareIdentificationTag().setValidTagCreatorId(false);
				}
			}

		} catch (NumberFormatException ex) {
			// A non-numeric year or month lands here and gets the same treatment as any other
			// malformed regid.
			source.setForeground(TextColors.getErrorColor());
			if (source == tagCreatorRegidField) {
				getInstaller().getSoftwareIdentificationTag().setValidTagCreatorId(false);
			}
		}
	}

	/**Create the read-only timestamp behavior field with its view/edit button*/
	private void createTimestampViewPanel() {
		timestampViewPanel = new FormPanel();
		timestampField = new InputField();
		timestampField.setEditable(false);

		timestampViewButton = new DesignerButton("..."); //$NON-NLS-1$
		timestampViewButton.setMargin(new Insets(2,2,2,2));
		timestampViewButton.setToolTipText("View / Edit");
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
		ButtonGroup group = new ButtonGroup();
		final ThemedRadioButton installTimeButton = new ThemedRadioButton(IAResourceBundle.getValue("Designer.Customizer.TFileSettings.installTimeTimestamp"));
		final ThemedRadioButton preserveButton = new ThemedRadioButton(IAResourceBundle.getValue("Designer.Customizer.TFileSettings.preserveTimestamp"));
		final ThemedRadioButton specifyButton = new ThemedRadioButton(IAResourceBundle.getValue("Designer.Customizer.TFileSettings.specifyTimestamp"));
		calendarControl.setBackground(getBackground());
		group.add(installTimeButton);
		group.add(preserveButton);
		group.add(specifyButton);

		// Choosing an option stores the behaviour at once: 0 install time, 1 preserve, 2
		// specified. OK only updates the text shown in the field, so closing the window keeps the
		// stored choice but leaves the old text.
		installTimeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (installTimeButton.isSelected()) {
					propertyChange(getInstaller(), "fileModificationTimestampBehavior", null, new Integer(0));
					// Install time and preserve both store -1 as the fixed timestamp, since no
					// calendar applies.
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
					propertyChange(getInstaller(), "fileModificationTimestampBehavior", null, new Integer(2));
					// Picking a fixed time starts the calendar at now and stores that time
					// straight away.
					calendarControl.setCalendarValues(GregorianCalendar.getInstance());
					updateFileModificationTimestamp(calendarControl.getCalendarValues());
					calendarControl.setEnabled(true);
				}
			}
		});
		// Each calendar change stores the new time.
		calendarControl.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				updateFileModificationTimestamp((Calendar) e.getNewValue());
			}
		});

		// A stored behaviour other than 0, 1 or 2 leaves no option selected.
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
				// The stored millisecond value is loaded into the calendar so the dialog opens at
				// the saved time.
				long timestamp = ((Installer) getCustomizedObject()).getFileModificationTimestamp();
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(new Date(timestamp));
				calendarControl.setCalendarValues(calendar);
				break;
			default:
				break;
		}

		final ModalDialog timestampDialog = new ModalDialog(GfxUtil.getFrame(timestampViewButton), "File Modification Timestamp Behavior", true);
		DesignerButton okButton = new DesignerButton(IAResourceBundle.getValue("Designer.Customizer.ok"));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (preserveButton.isSelected()) {
					timestampField.setText(preserveButton.getText());
				} else if (installTimeButton.isSelected()) {
					timestampField.setText(installTimeButton.getText());
				} else if (specifyButton.isSelected()) {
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

		GridFormPanel pnl = new GridFormPanel();
		pnl.add(preserveButton, 0, 0, GridBagConstraints.REMAINDER, 1, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), GridBagConstraints.WEST, 1.0, 0.0);
		pnl.add(installTimeButton, 0, 1, GridBagConstraints.REMAINDER, 1, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), GridBagConstraints.WEST, 1.0, 0.0);
		pnl.add(specifyButton, 0, 2, 1, GridBagConstraints.REMAINDER, GridBagConstraints.NONE, new Insets(5, 10, 10, 0), GridBagConstraints.NORTHWEST, 1.0, 0.0);
		pnl.add(calendarControl, 0, 3, 2, 1, GridBagConstraints.NONE, new Insets(40, 50, 10, 10), GridBagConstraints.NORTHWEST, 1.0, 0.0);
		pnl.add(okButton, 1, 4, 1, 1, GridBagConstraints.NONE, new Insets(10, 5, 10, 10), GridBagConstraints.SOUTHEAST, 0.0, 0.0);

		timestampDialog.setSize(300, 250);
		timestampDialog.setResizable(false);
		timestampDialog.getContentPane().add(pnl);
		timestampDialog.show();
	}

	/**Store the chosen timestamp, -1 when no calendar is given*/
	private void updateFileModificationTimestamp(Calendar calendar) {
		long timestamp = -1L;
		if (calendar != null) {
			// Milliseconds since the epoch, as Date.getTime returns them.
			timestamp = calendar.getTime().getTime();
		}
		propertyChange(getInstaller(), "fileModificationTimestamp", null, new Long(timestamp));
	}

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
				long timestamp = ((Installer) getCustomizedObject()).getFileModificationTimestamp();
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(new Date(timestamp));
				calendarControl.setCalendarValues(calendar);
				// Shown in the pattern above, with two spaces between date and time, followed by "
				// hrs.".
				String text = timestampFormat.format(calendarControl.getCalendarValues().getTime()) + " hrs.";
				timestampField.setText(text);
				break;
			default:
				break;
		}
	}
	
	// Fields
	private FormPanel productVersionPanel;
	private InputField productVersionMajorField;
	private InputField productVersionMinorField;
	private InputField productVersionRevisionField;
	private InputField productVersionSubRevisionField;
	
	private ThemedLabel versionDotLabel1;
	private ThemedLabel versionDotLabel2;
	private ThemedLabel versionDotLabel3;
	
	private FormPanel copyrightPanel;
	private InputField copyrightField;

	private FormPanel productDescriptionPanel;
	private InputField productDescriptionField;
	private DesignerButton productDescriptionEditButton;
	private ThemedLabel descriptionLabel;

	private FormPanel vendorIdPanel;
	private InputField vendorIdField; 
	private DesignerButton generateVendorIdButton;		

	private FormPanel saveDefaultsPanel;
	private DesignerButton saveDefaultsButton;
	
	private FormPanel productIdPanel;
	private InputField productIdField; 
	private DesignerButton generateProductIdButton; 
}

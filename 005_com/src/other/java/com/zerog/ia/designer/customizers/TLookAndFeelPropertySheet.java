/*
 * Edits an installer project's look-and-feel settings in the designer: which runtime UI modes are
 * allowed, the startup splash image and its texts, the console language-chooser texts, the
 * maintenance-mode panel labels and icons, the Windows installer icon and icon image, plus a
 * button that opens theme-based panel customization. createUI must run before setup, because it
 * creates the shared listeners, then the component panels that register them, then the property
 * table whose rows wrap those panels. setup and the refresh methods copy values from the installer
 * into the controls. The listeners send each edit back through the inherited propertyChange, then
 * resynchronize the controls and refresh the table. The cached installer field and the
 * runIconChanger flag are shared state: most handlers reload the installer first, and the flag
 * decides whether setupInstallerIcon runs the icon-changer tool for each launcher under the
 * windows and windows64 directories.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.DesignerHost;
import com.zerog.ia.designer.TaskCustomizer;
import com.zerog.ia.designer.gui.JZGFileChooser;
import com.zerog.ia.designer.gui.zgbutton.ZGTaskButton;
import com.zerog.ia.designer.jaxb.schema.Unmarshal_IAThemeConfig;
import com.zerog.ia.designer.util.DesignerUtil;
import com.zerog.ia.designer.util.InstallPanelsDialog;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.MaintModeConfiguration;
import com.zerog.ia.installer.MaintenenceModeRuntimePanelSettings;
import com.zerog.ia.installer.RuntimeUIMode;
import com.zerog.ia.installer.actions.InstallPanelAction;
import com.zerog.ia.installer.util.IAStatement;
import com.zerog.ia.installer.util.InstallFrameConfigurator;
import com.zerog.ia.installer.util.Preferences;
import com.zerog.ia.installer.util.ZGPathManager;
import com.zerog.ui.gui.iStandardDialog;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JTabbedPane;
import javax.swing.filechooser.FileFilter;

import unnamed.BuildEnvironment;
import unnamed.DebugFlags;
import unnamed.DesignerBuildEnvironment;
import unnamed.DesignerButton;
import unnamed.DesignerCheckBox;
import unnamed.DesignerColors;
import unnamed.DesignerDialog;
import unnamed.DesignerFile;
import unnamed.DesignerFonts;
import unnamed.DesignerLabel;
import unnamed.DesignerPanel;
import unnamed.DesignerTextField;
import unnamed.DoubleClickEvent;
import unnamed.DoubleClickListener;
import unnamed.EditionSupport;
import unnamed.GridBagPanel;
import unnamed.GuiUtil;
import unnamed.ImageComponents;
import unnamed.ImageView;
import unnamed.LabeledCheckBox;
import unnamed.PropertyRow;
import unnamed.PropertyRowFactory;
import unnamed.PropertySection;
import unnamed.PropertyTable;
import unnamed.SimpleImageObserver;
import unnamed.SplashScreenWindow;
import unnamed.SplashScreens;
import unnamed.StandardDialogs;
import unnamed.TextActionEvent;
import unnamed.TextActionListener;
import unnamed.WarningDialog;

/**
 * A TaskCustomizer whose controls are all fields, so the anonymous listeners and the nested
 * IconPreviewDialog can reach them, mostly through the static accessors at the end of the class.
 * Each editable value has three parts: a control made by a build method, a PropertyRow or
 * PropertySection that places it in settingsTable, and a branch in one of the listeners that
 * writes it back.
 */
public class TLookAndFeelPropertySheet extends TaskCustomizer {
    private Vector pageVector = new Vector();
    private Vector rowVector = new Vector();
    private Vector entryVector = new Vector();
    private String yesOption;
    private String noOption;
    private String hideOption;
    /**
     * Holds every section built by prepareTableData. It is created in createUI only after all
     * panels exist, and refreshSettingsPanel refreshes it after each handled edit so rows redraw
     * with their new values.
     */
    private PropertyTable settingsTable;
    /**
     * The four listener fields are each shared by every control of their kind, and each handler
     * tells controls apart by comparing the event source with the field that holds the control.
     * They must be assigned before the build methods run, because those methods register whatever
     * the fields hold at that moment.
     */
    private TextActionListener textListener;
    private ActionListener actionListener;
    private ItemListener itemListener;
    private DoubleClickListener mouseListener;
    private PropertySection generalUiSection;
    private PropertySection splashSection;
    private PropertySection consoleSection;
    private PropertySection installerIconSection;
    private PropertySection uiPanelsSection;
    private PropertyRow allowedUiModesRow;
    private PropertyRow splashImageRow;
    private PropertyRow splashTitleRow;
    private PropertyRow splashInstructionsRow;
    private PropertyRow splashConfirmRow;
    private PropertyRow consoleTitleRow;
    private PropertyRow consolePromptRow;
    private PropertyRow customUiRow;
    private PropertySection maintenanceSection;
    private PropertySection addFeaturesSection;
    private PropertySection removeFeaturesSection;
    private PropertySection repairSection;
    private PropertySection uninstallSection;
    private PropertyRow maintTitleRow;
    private PropertyRow maintInstructionsRow;
    private PropertyRow addTitleRow;
    private PropertyRow addDescriptionRow;
    private PropertyRow addIconRow;
    private PropertyRow removeTitleRow;
    private PropertyRow removeInstructionRow;
    private PropertyRow removeIconRow;
    private PropertyRow repairTitleRow;
    private PropertyRow repairInstructionRow;
    private PropertyRow repairIconRow;
    private PropertyRow uninstallTitleRow;
    private PropertyRow uninstallInstructionRow;
    private PropertyRow uninstallIconRow;
    private PropertyRow installerIconRow;
    private PropertyRow installerIconImageRow;
    private int selectedRowIndex = -1;
    /**
     * Copy of the Swing checkbox state, taken whenever the general settings are synced. The splash
     * controls, the advanced button and the transparency checkbox are enabled from it.
     */
    private boolean swingUiEnabled;
    private GridBagPanel allowedUiModesPanel;
    private LabeledCheckBox swingUiCheck;
    private LabeledCheckBox consoleUiCheck;
    private LabeledCheckBox silentUiCheck;
    private GridBagPanel splashPanel;
    private DesignerTextField splashPathText;
    private DesignerButton chooseSplashButton;
    private JButton defaultSplashButton;
    private DesignerButton previewSplashButton;
    private GridBagPanel consolePromptPanel;
    private DesignerTextField consolePromptText;
    private GridBagPanel transparentPanel;
    private DesignerCheckBox transparentCheck;
    /**
     * Resolved once by the static initializer through reflection. It stays null when the running
     * VM's JTabbedPane has no setToolTipTextAt(int, String).
     */
    private static Method setToolTipTextAtMethod;
    /**
     * Set by refreshFrameSettings to whether the frame configurator's decoration type equals 2.
     */
    private boolean framelessWindow;
    private final String doubleClickHint;
    private int pendingRowIndex;
    private final String backgroundImageHint;
    private final String fallbackImageHint;
    private GridBagPanel maintTitlePanel;
    private DesignerTextField maintTitleText;
    private GridBagPanel maintInstructionsPanel;
    private DesignerTextField maintInstructionsText;
    private GridBagPanel addTitlePanel;
    private DesignerTextField addTitleText;
    private GridBagPanel addDescriptionPanel;
    private DesignerTextField addDescriptionText;
    private GridBagPanel addIconPanel;
    private DesignerTextField addImagePathText;
    private DesignerButton addImageBrowseButton;
    private GridBagPanel removeTitlePanel;
    private DesignerTextField removeTitleText;
    private GridBagPanel removeIconPanel;
    private DesignerTextField removeImagePathText;
    private DesignerButton removeImageBrowseButton;
    private GridBagPanel removeDescriptionPanel;
    private DesignerTextField removeDescriptionText;
    private GridBagPanel repairTitlePanel;
    private DesignerTextField repairTitleText;
    private GridBagPanel repairDescriptionPanel;
    private DesignerTextField repairDescriptionText;
    private GridBagPanel repairIconPanel;
    private DesignerTextField repairImagePathText;
    private DesignerButton repairImageBrowseButton;
    private GridBagPanel uninstallTitlePanel;
    private DesignerTextField uninstallTitleText;
    private GridBagPanel uninstallDescriptionPanel;
    private DesignerTextField uninstallDescriptionText;
    private GridBagPanel uninstallIconPanel;
    private DesignerTextField uninstallImagePathText;
    private DesignerButton uninstallImageBrowseButton;
    private GridBagPanel installerIconPanel;
    private DesignerTextField installerIconPathText;
    private DesignerButton installerIconBrowseButton;
    private JButton installerIconDefaultButton;
    /**
     * The image directory constants all hold the same resource-style prefix. setupInstallerIcon
     * and the action listener compare stored paths against that prefix joined with a default file
     * name, for example the prefix plus Icon1.ico, to recognize the default icon.
     */
    private final String installerImageDir;
    private final String defaultIconFileName;
    private String installerIconDir;
    private GridBagPanel installerIconImagePanel;
    private DesignerButton iconImageBrowseButton;
    private DesignerButton iconImageDefaultButton;
    private DesignerTextField iconImagePathText;
    private final String iconImageDir;
    private final String defaultIconImageFileName;
    private String imageDir;
    /**
     * Decides whether the icon-changer launch at the end of setupInstallerIcon happens. It starts
     * true, so the first setup runs the tool. The icon-image handlers clear it, because a PNG or
     * GIF choice leaves the .ico unchanged, and the installer-icon handlers set it again.
     */
    private boolean runIconChanger;
    /**
     * Launcher file names given to the icon-changer tool. Each name is processed once under the
     * windows and once under the windows64 launcher directory, so one run starts twelve tool
     * processes.
     */
    public String[] iconChangerExecutables;
    /**
     * Cached installer. Most methods and both listeners reassign it from getInstaller() before
     * use. resolveMissingTheme and reloadInstallPanels read it without reassigning, and rely on
     * the action listener having just done so.
     */
    private Installer installer;
    private GridBagPanel advancedPanel;
    private DesignerButton advancedButton;
    /**
     * Public static copy of the installer's icon image path, written just before a splash preview
     * is built. Because it is static, its last value is shared by every instance of this sheet.
     */
    public static String installerIconImagePath;
    /**
     * Label prefix for the theme chooser's file filter, which then reads "IATheme (*.ia_theme)".
     */
    private String themeFileDescription;

    static {
        // The lookup is tried once per class load. Catching Throwable means any failure, not only
        // a missing method, leaves the field null and prints a one-line notice instead of aborting
        // class initialization.
        setToolTipTextAtMethod = null;
        try {
            setToolTipTextAtMethod = JTabbedPane.class.getMethod("setToolTipTextAt", int.class, String.class);
        } catch (Throwable e) {
            System.err.println("**** PaneLF: setToolTipTextAt() not supported by VM");
            setToolTipTextAtMethod = null;
        }
    }

    /**
     * Only loads localized strings and fixed values. No Swing component exists until createUI
     * runs, so setup or any listener path used before createUI would dereference null fields.
     */
    public TLookAndFeelPropertySheet(ZGTaskButton zgTaskButton, DesignerHost designerHost) {
        super(zgTaskButton, designerHost);
        yesOption = IAResourceBundle.getValue("Designer.PropertySheeet.yesOption");
        noOption = IAResourceBundle.getValue("Designer.PropertySheeet.noOption");
        hideOption = IAResourceBundle.getValue("Designer.PropertySheeet.hideOption");
        doubleClickHint = IAResourceBundle.getValue("Designer.Customizer.TPanelLF.doubleClickToEdit");
        pendingRowIndex = -1;
        backgroundImageHint = IAResourceBundle.getValue("Designer.Customizer.TPanelLF.useThisImageForBackground");
        fallbackImageHint = IAResourceBundle.getValue("Designer.Customizer.TPanelLF.useThisImageWhenNoneOther");
        installerImageDir = "com/zerog/ia/installer/images/";
        defaultIconFileName = "Icon1.ico";
        installerIconDir = "com/zerog/ia/installer/images/";
        iconImageDir = "com/zerog/ia/installer/images/";
        defaultIconImageFileName = "iaIcon.png";
        imageDir = "com/zerog/ia/installer/images/";
        runIconChanger = true;
        themeFileDescription = "IATheme";
        installerIconDir = "com/zerog/ia/installer/images/";
        iconChangerExecutables = new String[]{"iase_gui_invoker.exe", "iase_gui_highest.exe", "iase_gui_admin.exe", "iase_console_invoker.exe", "iase_console_highest.exe", "iase_console_admin.exe"};
    }

    @Override
    public void createUI() {
        createTextListener();
        createActionListener();
        createItemListener();
        createMouseListener();
        buildUiModePanel();
        buildSplashPanel();
        buildConsolePromptPanel();
        buildTransparentCheckPanel();
        buildMaintenanceRowPanels();
        buildInstallerIconPanel();
        buildInstallerIconImagePanel();
        buildAdvancedPanel();
        settingsTable = new PropertyTable();
        prepareTableData();
        // The table is the sheet's only child, so every control built above is reached through a
        // table row.
        add(settingsTable, 0, 0, 1, 1, 1, new Insets(2, 2, 0, 2), 17, 1.0, 1.0);
    }

    /**
     * The advanced button opens the theme and panel customizer through the action listener. Its
     * enabled state follows the Swing UI mode in refreshFrameSettings and in both general-settings
     * sync methods.
     */
    private void buildAdvancedPanel() {
        advancedPanel = new GridBagPanel();
        advancedButton = new DesignerButton(IAResourceBundle.getValue("Designer.Customizer.TLookAndFeelPropertySheet.advanceuicutomizer"));
        advancedButton.setMargin(new Insets(2, 2, 2, 2));
        advancedButton.setToolTipText(IAResourceBundle.getValue("Designer.Customizer.TLookAndFeelPropertySheet.advanceuicutomizer"));
        advancedPanel.add(advancedButton, 0, 0, 1, 1, 2, new Insets(0, 2, 0, 2), 17, 1.0, 1.0);
        advancedButton.addActionListener(actionListener);
    }

    /**
     * Row for the installer icon image. The path field is read-only, so the value changes only
     * through the browse button (PNG or GIF chooser) and the default button (confirmation, then
     * the bundled iaIcon.png). Both buttons are later enabled only when ZGUtil.WIN32 is true.
     */
    private void buildInstallerIconImagePanel() {
        installerIconImagePanel = new GridBagPanel();
        iconImagePathText = new DesignerTextField();
        iconImagePathText.setEditable(false);
        iconImageBrowseButton = new DesignerButton("...");
        iconImageBrowseButton.setMargin(new Insets(2, 2, 2, 2));
        iconImageBrowseButton.setToolTipText(IAResourceBundle.getValue("Designer.Customizer.InstallerIcon.changeButton"));
        iconImageDefaultButton = new DesignerButton(new ImageIcon(GuiUtil.loadImage("com/zerog/ia/designer/images/defaultButtonIcon.png")));
        iconImageDefaultButton.setMargin(new Insets(2, 2, 2, 2));
        iconImageDefaultButton.setToolTipText(IAResourceBundle.getValue("Designer.Customizer.default"));
        iconImageDefaultButton.setFocusPainted(false);
        iconImageDefaultButton.setContentAreaFilled(false);
        iconImageBrowseButton.addActionListener(actionListener);
        iconImageDefaultButton.addActionListener(actionListener);
        installerIconImagePanel.add(iconImagePathText, 0, 0, 1, 1, 2, new Insets(0, 0, 0, 0), 17, 1.0, 1.0);
        installerIconImagePanel.add(iconImageBrowseButton, 1, 0, 1, 1, 0, new Insets(0, 0, 0, 0), 13, 0.0, 0.0);
        installerIconImagePanel.add(iconImageDefaultButton, 3, 0, 1, 1, 0, new Insets(0, 0, 0, 0), 13, 0.0, 0.0);
    }

    /**
     * Row for the .ico file, laid out like the icon image row. Choosing or restoring an icon here
     * also runs the icon-changer tool for every launcher name in iconChangerExecutables.
     */
    private void buildInstallerIconPanel() {
        installerIconPanel = new GridBagPanel();
        installerIconPathText = new DesignerTextField();
        installerIconPathText.setEditable(false);
        installerIconBrowseButton = new DesignerButton("...");
        installerIconBrowseButton.setMargin(new Insets(2, 2, 2, 2));
        installerIconBrowseButton.setToolTipText(IAResourceBundle.getValue("Designer.Customizer.InstallerIcon.changeButton"));
        installerIconDefaultButton = new JButton(new ImageIcon(GuiUtil.loadImage("com/zerog/ia/designer/images/defaultButtonIcon.png")));
        installerIconDefaultButton.setMargin(new Insets(2, 2, 2, 2));
        installerIconDefaultButton.setToolTipText(IAResourceBundle.getValue("Designer.Customizer.default"));
        installerIconDefaultButton.setFocusPainted(false);
        installerIconDefaultButton.setContentAreaFilled(false);
        installerIconBrowseButton.addActionListener(actionListener);
        installerIconDefaultButton.addActionListener(actionListener);
        installerIconPanel.add(installerIconPathText, 0, 0, 1, 1, 2, new Insets(0, 0, 0, 0), 17, 1.0, 1.0);
        installerIconPanel.add(installerIconBrowseButton, 1, 0, 1, 1, 0, new Insets(0, 0, 0, 0), 17, 0.0, 0.0);
        installerIconPanel.add(installerIconDefaultButton, 3, 0, 1, 1, 0, new Insets(0, 0, 0, 0), 17, 0.0, 0.0);
    }

    /**
     * Creates the transparency checkbox and registers the item listener that writes
     * allowTransparentInstallerFrameUI. setupGeneralUIsettings sets its selection from the frame
     * configurator, and setupGeneralUIsettingsEnable ties its enabled state to Swing mode.
     */
    private void buildTransparentCheckPanel() {
        transparentPanel = new GridBagPanel();
        transparentCheck = new DesignerCheckBox();
        transparentCheck.addItemListener(itemListener);
    }

    /**
     * When the edition lacks non-GUI modes, consolePromptPanel and consolePromptText both stay
     * null. That is why prepareTableData, setupGeneralUIsettings and setupGeneralUIsettingsEnable
     * repeat the same EditionSupport check before touching them.
     */
    private void buildConsolePromptPanel() {
        consolePromptPanel = null;
        if (EditionSupport.isEnabled(EditionSupport.NON_GUI_MODES)) {
            consolePromptPanel = new GridBagPanel();
            consolePromptText = new DesignerTextField();
            consolePromptText.addTextActionListener(textListener);
            consolePromptPanel.add(consolePromptText, 1, 0, 1, 1, 2, new Insets(0, 0, 0, 0), 17, 1.0, 1.0);
        }
    }

    /**
     * Builds the controls for the maintenance-mode rows. Title and description fields are editable
     * and send their text through the text listener. Each of the four icon rows pairs a read-only
     * path field with a "..." button that opens IconPreviewDialog, so an icon changes only through
     * that dialog.
     */
    private void buildMaintenanceRowPanels() {
        addTitlePanel = new GridBagPanel();
        addTitleText = new DesignerTextField();
        addTitleText.addTextActionListener(textListener);
        addTitlePanel.add(addTitleText, 1, 0, 1, 1, 2, new Insets(0, 0, 0, 0), 17, 1.0, 1.0);
        maintInstructionsPanel = new GridBagPanel();
        maintInstructionsText = new DesignerTextField();
        maintInstructionsText.addTextActionListener(textListener);
        maintInstructionsPanel.add(maintInstructionsText, 1, 0, 1, 1, 2, new Insets(0, 0, 0, 0), 17, 1.0, 1.0);
        maintTitlePanel = new GridBagPanel();
        maintTitleText = new DesignerTextField();
        maintTitleText.addTextActionListener(textListener);
        maintTitlePanel.add(maintTitleText, 1, 0, 1, 1, 2, new Insets(0, 0, 0, 0), 17, 1.0, 1.0);
        addDescriptionPanel = new GridBagPanel();
        this.addDescriptionText = new DesignerTextField();
        this.addDescriptionText.addTextActionListener(textListener);
        this.addDescriptionPanel.add(this.addDescriptionText, 1, 0, 1, 1, 2, new Insets(0, 0, 0, 0), 17, 1.0, 1.0);
        this.addIconPanel = new GridBagPanel();
        this.addImagePathText = new DesignerTextField();
        this.addImagePathText.setEditable(false);
        this.addImageBrowseButton = new DesignerButton("...");
        this.addImageBrowseButton.addActionListener(this.actionListener);
        this.addIconPanel.add(this.addImagePathText, 1, 0, 1, 1, 2, new Insets(0, 0, 0, 0), 17, 1.0, 1.0);
        this.addIconPanel.add(this.addImageBrowseButton, 2, 0, 1, 1, 0, new Insets(0, 0, 0, 0), 17, 0.0, 1.0);
        this.removeTitlePanel = new GridBagPanel();
        this.removeTitleText = new DesignerTextField();
        this.removeTitleText.addTextActionListener(this.textListener);
        this.removeTitlePanel.add(this.removeTitleText, 1, 0, 1, 1, 2, new Insets(0, 0, 0, 0), 17, 1.0, 1.0);
        this.removeIconPanel = new GridBagPanel();
        this.removeImagePathText = new DesignerTextField();
        this.removeImagePathText.setEditable(false);
        this.removeImageBrowseButton = new DesignerButton("...");
        this.removeImageBrowseButton.addActionListener(this.actionListener);
        this.removeIconPanel.add(this.removeImagePathText, 1, 0, 1, 1, 2, new Insets(0, 0, 0, 0), 17, 1.0, 1.0);
        this.removeIconPanel.add(this.removeImageBrowseButton, 2, 0, 1, 1, 0, new Insets(0, 0, 0, 0), 17, 0.0, 1.0);
        this.removeDescriptionPanel = new GridBagPanel();
        this.removeDescriptionText = new DesignerTextField();
        this.removeDescriptionText.addTextActionListener(this.textListener);
        this.removeDescriptionPanel.add(this.removeDescriptionText, 1, 0, 1, 1, 2, new Insets(0, 0, 0, 0), 17, 1.0, 1.0);
        this.repairTitlePanel = new GridBagPanel();
        this.repairTitleText = new DesignerTextField();
        this.repairTitleText.addTextActionListener(this.textListener);
        this.repairTitlePanel.add(this.repairTitleText, 1, 0, 1, 1, 2, new Insets(0, 0, 0, 0), 17, 1.0, 1.0);
        this.repairDescriptionPanel = new GridBagPanel();
        this.repairDescriptionText = new DesignerTextField();
        this.repairDescriptionText.addTextActionListener(this.textListener);
        this.repairDescriptionPanel.add(this.repairDescriptionText, 1, 0, 1, 1, 2, new Insets(0, 0, 0, 0), 17, 1.0, 1.0);
        this.repairIconPanel = new GridBagPanel();
        this.repairImagePathText = new DesignerTextField();
        this.repairImagePathText.setEditable(false);
        this.repairImageBrowseButton = new DesignerButton("...");
        this.repairImageBrowseButton.addActionListener(this.actionListener);
        this.repairIconPanel.add(this.repairImagePathText, 1, 0, 1, 1, 2, new Insets(0, 0, 0, 0), 17, 1.0, 1.0);
        this.repairIconPanel.add(this.repairImageBrowseButton, 2, 0, 1, 1, 0, new Insets(0, 0, 0, 0), 17, 0.0, 1.0);
        this.uninstallTitlePanel = new GridBagPanel();
        this.uninstallTitleText = new DesignerTextField();
        this.uninstallTitleText.addTextActionListener(this.textListener);
        this.uninstallTitlePanel.add(this.uninstallTitleText, 1, 0, 1, 1, 2, new Insets(0, 0, 0, 0), 17, 1.0, 1.0);
        this.uninstallDescriptionPanel = new GridBagPanel();
        this.uninstallDescriptionText = new DesignerTextField();
        this.uninstallDescriptionText.addTextActionListener(this.textListener);
        this.uninstallDescriptionPanel.add(this.uninstallDescriptionText, 1, 0, 1, 1, 2, new Insets(0, 0, 0, 0), 17, 1.0, 1.0);
        this.uninstallIconPanel = new GridBagPanel();
        this.uninstallImagePathText = new DesignerTextField();
        this.uninstallImagePathText.setEditable(false);
        this.uninstallImageBrowseButton = new DesignerButton("...");
        this.uninstallImageBrowseButton.addActionListener(this.actionListener);
        this.uninstallIconPanel.add(this.uninstallImagePathText, 1, 0, 1, 1, 2, new Insets(0, 0, 0, 0), 17, 1.0, 1.0);
        this.uninstallIconPanel.add(this.uninstallImageBrowseButton, 2, 0, 1, 1, 0, new Insets(0, 0, 0, 0), 17, 0.0, 1.0);
    }

    /**
     * Splash row: a read-only path field followed by the choose, default and preview buttons.
     * setupGeneralUIsettings fills the field from the installer's splash path and name, and it
     * changes only after one of the buttons writes new values.
     */
    private void buildSplashPanel() {
        this.splashPanel = new GridBagPanel();
        this.splashPathText = new DesignerTextField();
        // On macOS the path field gets the designer's text font explicitly. Other platforms keep
        // the field's own font.
        if (ZGUtil.MACOSX) {
            this.splashPathText.setFont(DesignerFonts.TEXT_FONT);
        }
        this.splashPathText.setEditable(false);
        this.chooseSplashButton = new DesignerButton("...");
        this.chooseSplashButton.setMargin(new Insets(2, 2, 2, 2));
        this.chooseSplashButton.setToolTipText(IAResourceBundle.getValue("Designer.Customizer.choose"));
        this.previewSplashButton = new DesignerButton(IAResourceBundle.getValue("Designer.Customizer.preview"));
        this.defaultSplashButton = new JButton(new ImageIcon(GuiUtil.loadImage("com/zerog/ia/designer/images/defaultButtonIcon.png")));
        this.defaultSplashButton.setMargin(new Insets(2, 2, 2, 2));
        this.defaultSplashButton.setToolTipText(IAResourceBundle.getValue("Designer.Customizer.default"));
        this.defaultSplashButton.setFocusPainted(false);
        this.defaultSplashButton.setContentAreaFilled(false);
        this.chooseSplashButton.addActionListener(this.actionListener);
        this.previewSplashButton.addActionListener(this.actionListener);
        this.defaultSplashButton.addActionListener(this.actionListener);
        this.splashPanel.add(this.splashPathText, 0, 0, 1, 1, 2, new Insets(0, 0, 0, 2), 17, 1.0, 1.0);
        this.splashPanel.add(this.chooseSplashButton, 1, 0, 1, 1, 0, new Insets(0, 0, 0, 0), 17, 0.0, 0.0);
        this.splashPanel.add(this.defaultSplashButton, 2, 0, 1, 1, 0, new Insets(0, 0, 0, 0), 17, 0.0, 0.0);
        this.splashPanel.add(this.previewSplashButton, 3, 0, 1, 1, 0, new Insets(0, 0, 0, 0), 17, 0.0, 0.0);
    }

    /**
     * All three mode checkboxes are created and wired in every edition, because the setup methods
     * and validateUiModes read all three. Only which ones are added to the visible panel depends
     * on the edition.
     */
    private void buildUiModePanel() {
        this.allowedUiModesPanel = new GridBagPanel();
        this.swingUiCheck = new LabeledCheckBox(getUIModeName("GUI"));
        this.consoleUiCheck = new LabeledCheckBox(getUIModeName("Console"));
        this.silentUiCheck = new LabeledCheckBox(getUIModeName("Silent"));
        this.swingUiCheck.addActionListener(this.actionListener);
        this.consoleUiCheck.addActionListener(this.actionListener);
        this.silentUiCheck.addActionListener(this.actionListener);
        DesignerPanel modesPanel = new DesignerPanel();
        // One row of three equal cells with a 5-pixel horizontal gap. Without console and silent
        // support, only the first cell is used.
        modesPanel.setLayout(new GridLayout(1, 3, 5, 0));
        modesPanel.add(this.swingUiCheck);
        if (EditionSupport.isEnabled(EditionSupport.NON_GUI_MODES)) {
            modesPanel.add(this.consoleUiCheck);
            modesPanel.add(this.silentUiCheck);
        }

        this.allowedUiModesPanel.add(modesPanel, 0, 0, 1, 1, 0, new Insets(0, 0, 0, 0), 17, 1.0, 0.0);
    }

    /**
     * Builds the section tree and hands it to settingsTable, so the component panels and the table
     * must already exist. Sections appear in the order they are added: UI panels, general UI
     * settings, maintenance mode, installer icon. In each create call the first string is the row
     * key and the second the localized label.
     */
    public void prepareTableData() {
        this.uiPanelsSection = PropertyRowFactory.getInstance().createSection("lookAndFeelProperties.customizeUIPanels", IAResourceBundle.getValue("Designer.Customizer.TLookAndFeelPropertySheet.uiPanelSettings"), null);
        this.customUiRow = PropertyRowFactory.getInstance().createComponentRow("lookAndFeelProperties.customUI", IAResourceBundle.getValue("Designer.Customizer.TLookAndFeelPropertySheet.customUI"), this.advancedPanel);
        this.uiPanelsSection.addChild(this.customUiRow);
        this.generalUiSection = PropertyRowFactory.getInstance().createSection("lookAndFeelProperties.generalUIsettings", IAResourceBundle.getValue("Designer.Customizer.TPanelLF.generalUIsettings"), null);
        this.allowedUiModesRow = PropertyRowFactory.getInstance().createComponentRow("lookAndFeelProperties.allowableUImodes", IAResourceBundle.getValue("Designer.Customizer.TPanelLF.allowableUImodes"), this.allowedUiModesPanel);
        this.splashSection = PropertyRowFactory.getInstance().createSection("lookAndFeelProperties.startupSplashScreen", IAResourceBundle.getValue("Designer.Customizer.TPanelLF.startupSplashScreen"), null);
        this.splashImageRow = PropertyRowFactory.getInstance().createComponentRow("lookAndFeelProperties.SplashScreenImage", IAResourceBundle.getValue("Designer.Customizer.TPanelLF.startupSplashScreen.image"), this.splashPanel);
        this.splashSection.addChild(this.splashImageRow);
        // Text rows carry the text listener themselves. That listener matches events against each
        // row's editor, not against the row.
        this.splashTitleRow = PropertyRowFactory.getInstance().createTextRow("lookAndFeelProperties.SplashScreenTitle", IAResourceBundle.getValue("Designer.Customizer.TPanelLF.startupSplashScreen.title"), "", this.textListener, true);
        this.splashInstructionsRow = PropertyRowFactory.getInstance().createTextRow("lookAndFeelProperties.SplashScreenInstructions", IAResourceBundle.getValue("Designer.Customizer.TPanelLF.startupSplashScreen.instructions"), "", this.textListener, true);
        this.splashConfirmRow = PropertyRowFactory.getInstance().createTextRow("lookAndFeelProperties.SplashScreenConfirmation", IAResourceBundle.getValue("Designer.Customizer.TPanelLF.startupSplashScreen.confirmation"), "", this.textListener, true);
        // The three splash text rows are created in every edition but added only when
        // EditionSupport.isEdition(15) is false. Creating them anyway lets the setup methods set
        // their values and enabled state without null checks.
        if (!EditionSupport.isEdition(15)) {
            this.splashSection.addChild(this.splashTitleRow);
            this.splashSection.addChild(this.splashInstructionsRow);
            this.splashSection.addChild(this.splashConfirmRow);
        }

        this.consoleSection = PropertyRowFactory.getInstance().createSection("lookAndFeelProperties.chooseLanguageConsole", IAResourceBundle.getValue("Designer.Customizer.TPanelLF.chooseLanguageConsole"), null);
        this.consoleTitleRow = PropertyRowFactory.getInstance().createTextRow("lookAndFeelProperties.chooseLanguageConsoleTitle", IAResourceBundle.getValue("Designer.Customizer.TPanelLF.chooseLanguageConsole.title"), "", this.textListener, true);
        this.consoleSection.addChild(this.consoleTitleRow);
        // consolePromptRow, like the panel it wraps, exists only in editions with non-GUI modes.
        if (EditionSupport.isEnabled(EditionSupport.NON_GUI_MODES)) {
            this.consolePromptRow = PropertyRowFactory.getInstance().createComponentRow("lookAndFeelProperties.chooseLanguageConsolePrompt", IAResourceBundle.getValue("Designer.Customizer.TPanelLF.chooseLanguageConsole.prompt"), this.consolePromptPanel);
            this.consoleSection.addChild(this.consolePromptRow);
        }

        this.generalUiSection.addChild(this.allowedUiModesRow);
        this.generalUiSection.addChild(this.splashSection);
        // The console section is built and filled in every edition but shown only when
        // isEdition(15) is false. The splash section is always shown, possibly holding just the
        // image row.
        if (!EditionSupport.isEdition(15)) {
            this.generalUiSection.addChild(this.consoleSection);
        }

        this.buildMaintenanceSections();
        this.installerIconSection = PropertyRowFactory.getInstance().createSection("lookAndFeelProperties.InstallerIcon", IAResourceBundle.getValue("Designer.Customizer.InstallerIcon.tabTitle"), null);
        this.installerIconRow = PropertyRowFactory.getInstance().createComponentRow("lookAndFeelProperties.InstallerIconPanel", IAResourceBundle.getValue("Designer.Customizer.InstallerIcon.icon"), this.installerIconPanel);
        this.installerIconSection.addChild(this.installerIconRow);
        this.installerIconImageRow = PropertyRowFactory.getInstance().createComponentRow("lookAndFeelProperties.InstallerIconImagePanel", IAResourceBundle.getValue("Designer.Customizer.InstallerIconImage.Image"), this.installerIconImagePanel);
        this.installerIconSection.addChild(this.installerIconImageRow);
        this.settingsTable.addSection(this.uiPanelsSection);
        this.settingsTable.addSection(this.generalUiSection);
        this.settingsTable.addSection(this.maintenanceSection);
        this.settingsTable.addSection(this.installerIconSection);
        this.settingsTable.layoutRows();
        this.settingsTable.refresh();
    }

    /**
     * The maintenance section holds the overall panel title and instructions rows, then one
     * subsection each for adding features, removing features, repair and uninstall. Each
     * subsection has title, description and icon rows in that order. Title, description and icon
     * rows reuse the same localized labels across the four subsections, so only the subsection
     * heading tells them apart.
     */
    private void buildMaintenanceSections() {
        this.maintenanceSection = PropertyRowFactory.getInstance().createSection("lookAndFeelProperties.maintenanceMode", IAResourceBundle.getValue("Designer.Customizer.TPanelLF.maintModeLabelsCustomizer"), null);
        this.addFeaturesSection = PropertyRowFactory.getInstance().createSection("lookAndFeelProperties.maintenanceModeAddFeatures", IAResourceBundle.getValue("Designer.Customizer.TMaintenance.addFeatures"), null);
        this.removeFeaturesSection = PropertyRowFactory.getInstance().createSection("lookAndFeelProperties.maintenanceModeRemoveFeatures", IAResourceBundle.getValue("Designer.Customizer.TMaintenance.removeFeatures"), null);
        this.repairSection = PropertyRowFactory.getInstance().createSection("lookAndFeelProperties.maintenanceModeRepairInstallation", IAResourceBundle.getValue("Designer.Customizer.TMaintenance.repairInstallation"), null);
        this.uninstallSection = PropertyRowFactory.getInstance().createSection("lookAndFeelProperties.maintenanceModeUninstallProduct", IAResourceBundle.getValue("Designer.Customizer.TMaintenance.uninstallProduct"), null);
        this.maintTitleRow = PropertyRowFactory.getInstance().createComponentRow("lookAndFeelProperties.maintenanceModeTitle", IAResourceBundle.getValue("Designer.Customizer.AMaintModeAction.panelTitle"), this.maintTitlePanel);
        this.maintInstructionsRow = PropertyRowFactory.getInstance().createComponentRow("lookAndFeelProperties.maintenanceModeInstructions", IAResourceBundle.getValue("Designer.Customizer.AMaintModeAction.pnelInstruction"), this.maintInstructionsPanel);
        this.addTitleRow = PropertyRowFactory.getInstance().createComponentRow("lookAndFeelProperties.maintenanceModeAddFeaturesTitle", IAResourceBundle.getValue("Designer.Customizer.AMaintModeAction.title"), this.addTitlePanel);
        this.addDescriptionRow = PropertyRowFactory.getInstance().createComponentRow("lookAndFeelProperties.maintenanceModeAddFeaturesDescription", IAResourceBundle.getValue("Designer.Customizer.AMaintModeAction.description"), this.addDescriptionPanel);
        this.removeTitleRow = PropertyRowFactory.getInstance().createComponentRow("lookAndFeelProperties.maintenanceModeRemoveFeaturesTitle", IAResourceBundle.getValue("Designer.Customizer.AMaintModeAction.title"), this.removeTitlePanel);
        this.removeInstructionRow = PropertyRowFactory.getInstance().createComponentRow("lookAndFeelProperties.maintenanceModeRemoveFeaturesInstruction", IAResourceBundle.getValue("Designer.Customizer.AMaintModeAction.description"), this.removeDescriptionPanel);
        this.repairTitleRow = PropertyRowFactory.getInstance().createComponentRow("lookAndFeelProperties.maintenanceModeRepairFeaturesTitle", IAResourceBundle.getValue("Designer.Customizer.AMaintModeAction.title"), this.repairTitlePanel);
        this.repairInstructionRow = PropertyRowFactory.getInstance().createComponentRow("lookAndFeelProperties.maintenanceModeRepairFeaturesInstruction", IAResourceBundle.getValue("Designer.Customizer.AMaintModeAction.description"), this.repairDescriptionPanel);
        this.uninstallTitleRow = PropertyRowFactory.getInstance().createComponentRow("lookAndFeelProperties.maintenanceModeUninstallTitle", IAResourceBundle.getValue("Designer.Customizer.AMaintModeAction.title"), this.uninstallTitlePanel);
        this.uninstallInstructionRow = PropertyRowFactory.getInstance().createComponentRow("lookAndFeelProperties.maintenanceModeUninstallInstruction", IAResourceBundle.getValue("Designer.Customizer.AMaintModeAction.description"), this.uninstallDescriptionPanel);
        this.addIconRow = PropertyRowFactory.getInstance().createComponentRow("lookAndFeelProperties.maintenanceModeAddFeaturesIcon", IAResourceBundle.getValue("Designer.Customizer.AMaintModeAction.iconLabel"), this.addIconPanel);
        this.removeIconRow = PropertyRowFactory.getInstance().createComponentRow("lookAndFeelProperties.maintenanceModeRemoveFeaturesIcon", IAResourceBundle.getValue("Designer.Customizer.AMaintModeAction.iconLabel"), this.removeIconPanel);
        this.repairIconRow = PropertyRowFactory.getInstance().createComponentRow("lookAndFeelProperties.maintenanceModeRepairFeaturesIcon", IAResourceBundle.getValue("Designer.Customizer.AMaintModeAction.iconLabel"), this.repairIconPanel);
        this.uninstallIconRow = PropertyRowFactory.getInstance().createComponentRow("lookAndFeelProperties.maintenanceModeUninstallIcon", IAResourceBundle.getValue("Designer.Customizer.AMaintModeAction.iconLabel"), this.uninstallIconPanel);
        this.addFeaturesSection.addChild(this.addTitleRow);
        this.addFeaturesSection.addChild(this.addDescriptionRow);
        this.addFeaturesSection.addChild(this.addIconRow);
        this.removeFeaturesSection.addChild(this.removeTitleRow);
        this.removeFeaturesSection.addChild(this.removeInstructionRow);
        this.removeFeaturesSection.addChild(this.removeIconRow);
        this.repairSection.addChild(this.repairTitleRow);
        this.repairSection.addChild(this.repairInstructionRow);
        this.repairSection.addChild(this.repairIconRow);
        this.uninstallSection.addChild(this.uninstallTitleRow);
        this.uninstallSection.addChild(this.uninstallInstructionRow);
        this.uninstallSection.addChild(this.uninstallIconRow);
        this.maintenanceSection.addChild(this.maintTitleRow);
        this.maintenanceSection.addChild(this.maintInstructionsRow);
        this.maintenanceSection.addChild(this.addFeaturesSection);
        this.maintenanceSection.addChild(this.removeFeaturesSection);
        this.maintenanceSection.addChild(this.repairSection);
        this.maintenanceSection.addChild(this.uninstallSection);
    }

    @Override
    public void setup() {
        this.settingsTable.refresh();
        this.setupGeneralUIsettings(true);
        this.refreshFrameSettings(true);
        if (!this.installer.getInstallFrameConfigurator().isShowInstallerStepLabels()) {
            this.installer.getInstallFrameConfigurator().setDecorationType(0);
            this.propertyChange(this.installer, null, null, null);
        }

        this.refreshSettingsPanel();
    }

    /**
     * Shows the stored installer icon and icon image and writes their directories back in restored
     * form. It falls back to the defaults when a stored file is gone, and finally, if
     * runIconChanger is set, runs the icon changer with the resulting icon. Directory and name are
     * joined with no separator added, so stored directories are expected to end with one, as the
     * default prefix does.
     */
    public void setupInstallerIcon(boolean initial) {
        this.installer = this.getInstaller();
        // The four icon buttons are enabled only when ZGUtil.WIN32 is true. refreshFrameSettings
        // sets the same state again, together with the two path fields.
        this.installerIconBrowseButton.setEnabled(ZGUtil.WIN32);
        this.installerIconDefaultButton.setEnabled(ZGUtil.WIN32);
        this.iconImageBrowseButton.setEnabled(ZGUtil.WIN32);
        this.iconImageDefaultButton.setEnabled(ZGUtil.WIN32);
        String iconDirPath = ZGPathManager.getInstance().getSubstitutedFilePath(this.installer.getInstallerIconPath());
        String iconName = this.installer.getInstallerIconName();
        String iconPath = iconDirPath + iconName;
        String imageDirPath = ZGPathManager.getInstance().getSubstitutedFilePath(this.installer.getInstallerIconImagePath());
        String imageName = this.installer.getInstallerIconImageName();
        String imagePath = imageDirPath + imageName;
        this.installerIconPathText.setText(ZGPathManager.getInstance().restorePath(iconPath));
        // Directories are written back in ZGPathManager's restored form before any fallback, so a
        // path that survives the checks below stays stored in that form.
        this.propertyChange(this.installer, "installerIconPath", null, ZGPathManager.getInstance().restorePath(iconDirPath));
        this.iconImagePathText.setText(ZGPathManager.getInstance().restorePath(imagePath));
        this.propertyChange(this.installer, "installerIconImagePath", null, ZGPathManager.getInstance().restorePath(imageDirPath));
        // This block runs both for the default icon and for a missing custom icon, but only the
        // missing custom case logs the two messages. Both cases point iconDirPath at the bundled
        // copy under the resource directory's image_defaults folder, so the tool receives an
        // on-disk path, and both store the default path and name. Example: a stored C:\icons\ plus
        // app.ico that no longer exists logs that file name, shows the default path, and passes
        // the bundled Icon1.ico to the tool.
        if (iconPath.equals("com/zerog/ia/installer/images/Icon1.ico") || !(new DesignerFile(iconDirPath + iconName)).exists()) {
            if (!iconPath.equals("com/zerog/ia/installer/images/Icon1.ico") && !(new DesignerFile(iconDirPath + iconName)).exists()) {
                IAStatement statement = new IAStatement(IAResourceBundle.getValue("Designer.Build.File.doesnot.exist"));
                statement.setVariable("#fileName#", iconDirPath + iconName);
                System.err.println(statement);
                System.err.println(IAResourceBundle.getValue("Designer.Build.File.doesnot.exist.restoring.to.default"));
            }

            iconDirPath = (new DesignerFile(ZGUtil.getResourceDirectory().getAbsolutePath() + File.separator + "image_defaults" + File.separator + "com/zerog/ia/installer/images/")).getAbsolutePath() + File.separator;
            this.installerIconPathText.setText("com/zerog/ia/installer/images/Icon1.ico");
            this.propertyChange(this.installer, "installerIconPath", null, "com/zerog/ia/installer/images/");
            this.propertyChange(this.installer, "installerIconName", null, "Icon1.ico");
            iconName = "Icon1.ico";
        }

        // The icon image falls back only when a non-default file is missing. imageDirPath is never
        // passed to the icon changer, so no on-disk fallback directory is built for it.
        if (!imagePath.equals("com/zerog/ia/installer/images/iaIcon.png") && !(new DesignerFile(imageDirPath + imageName)).exists()) {
            IAStatement statement = new IAStatement(IAResourceBundle.getValue("Designer.Build.File.doesnot.exist"));
            statement.setVariable("#fileName#", imageDirPath + imageName);
            System.err.println(statement);
            System.err.println(IAResourceBundle.getValue("Designer.Build.File.doesnot.exist.restoring.to.default"));
            this.iconImagePathText.setText("com/zerog/ia/installer/images/iaIcon.png");
            this.propertyChange(this.installer, "installerIconImagePath", null, "com/zerog/ia/installer/images/");
            this.propertyChange(this.installer, "installerIconImageName", null, "iaIcon.png");
        }

        // The build environment supplies the tools and launcher directories for
        // buildIconChangerCommands. The cast expects the designer's build environment type.
        DesignerBuildEnvironment environment = (DesignerBuildEnvironment) BuildEnvironment.forInstaller(this.installer);
        // Each launcher name is run twice, under windows and windows64. Processes are started
        // without waiting for them. The first exec failure ends the whole loop, and the 200 ms
        // sleep afterward is the only pause before the method returns.
        if (this.runIconChanger) {
            try {
                for (int i = 0; i < this.iconChangerExecutables.length; ++i) {
                    String platform = "windows";
                    String[] command = this.buildIconChangerCommands(environment, platform, this.iconChangerExecutables[i], iconDirPath, iconName);
                    Runtime.getRuntime().exec(command);
                    platform = "windows64";
                    command = this.buildIconChangerCommands(environment, platform, this.iconChangerExecutables[i], iconDirPath, iconName);
                    Runtime.getRuntime().exec(command);
                }

                Thread.sleep(200L);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns {tool, launcher, icon} for one exec call. The tool comes from the platform's
     * subfolder only when ZGUtil.isWinX64() is true, otherwise from the windows folder; the
     * launcher always comes from the platform's subfolder. Example: platform windows64 and
     * executable iase_gui_admin.exe on a host that is not 64-bit gives
     * <tools>/windows/IconChng.exe, <launchers>/windows64/iase_gui_admin.exe and the joined icon
     * path.
     */
    private String[] buildIconChangerCommands(DesignerBuildEnvironment environment, String platform, String executable, String iconDirPath, String iconName) {
        String unusedArgument = "";
        String iconChanger;
        if (ZGUtil.isWinX64()) {
            iconChanger = environment.getToolsDirectory().getPath() + File.separator + platform + File.separator + "IconChng.exe";
        } else {
            iconChanger = environment.getToolsDirectory().getPath() + File.separator + "windows" + File.separator + "IconChng.exe";
        }

        String launcher = environment.getLauncherDirectory().getPath() + File.separator + platform + File.separator + executable;
        // Directory and name are joined without a separator, so iconDirPath must end with one. The
        // default-icon directories built in this class append File.separator for that reason.
        String icon = iconDirPath + iconName;
        String[] command = new String[]{iconChanger, launcher, icon};
        return command;
    }

    private void refreshSettingsPanel() {
        this.settingsTable.refresh();
    }

    /**
     * Reads the Swing checkbox, so it must run after setupGeneralUIsettings has set it. When
     * ZGUtil.WIN32 is true it reruns setupInstallerIcon, which may launch the icon changer, and
     * enables all six icon controls; otherwise it disables them. Maintenance fields are reloaded
     * only while maintenance-mode support is on; otherwise they keep their last text but are
     * disabled.
     */
    private void refreshFrameSettings(boolean initial) {
        this.swingUiEnabled = this.swingUiCheck.isSelected();
        this.advancedButton.setEnabled(this.swingUiEnabled);
        this.framelessWindow = this.installer.getInstallFrameConfigurator().getDecorationType() == 2;
        if (ZGUtil.WIN32) {
            this.setupInstallerIcon(initial);
            this.installerIconPathText.setEnabled(true);
            this.installerIconBrowseButton.setEnabled(true);
            this.installerIconDefaultButton.setEnabled(true);
            this.iconImageBrowseButton.setEnabled(true);
            this.iconImageDefaultButton.setEnabled(true);
            this.iconImagePathText.setEnabled(true);
        } else {
            this.installerIconPathText.setEnabled(false);
            this.installerIconBrowseButton.setEnabled(false);
            this.installerIconDefaultButton.setEnabled(false);
            this.iconImageBrowseButton.setEnabled(false);
            this.iconImageDefaultButton.setEnabled(false);
            this.iconImagePathText.setEnabled(false);
        }

        this.installer = this.getInstaller();
        if (this.installer.getMaintModeConfigs().isMaintModeSupportEnabled()) {
            this.refreshMaintenanceFields();
            this.maintenaceModePanelEnable(true);
        } else {
            this.maintenaceModePanelEnable(false);
        }

    }

    /**
     * Enables or disables the eighteen text fields and browse buttons of the maintenance rows
     * together. The rows themselves stay in the table either way.
     */
    public void maintenaceModePanelEnable(boolean enabled) {
        this.maintTitleText.setEnabled(enabled);
        this.maintInstructionsText.setEnabled(enabled);
        this.addTitleText.setEnabled(enabled);
        this.addDescriptionText.setEnabled(enabled);
        this.addImagePathText.setEnabled(enabled);
        this.addImageBrowseButton.setEnabled(enabled);
        this.removeTitleText.setEnabled(enabled);
        this.removeDescriptionText.setEnabled(enabled);
        this.removeImagePathText.setEnabled(enabled);
        this.removeImageBrowseButton.setEnabled(enabled);
        this.repairTitleText.setEnabled(enabled);
        this.repairDescriptionText.setEnabled(enabled);
        this.repairImagePathText.setEnabled(enabled);
        this.repairImageBrowseButton.setEnabled(enabled);
        this.uninstallTitleText.setEnabled(enabled);
        this.uninstallDescriptionText.setEnabled(enabled);
        this.uninstallImagePathText.setEnabled(enabled);
        this.uninstallImageBrowseButton.setEnabled(enabled);
    }

    /**
     * Used after a mode checkbox has been handled. It re-reads the three support flags from the
     * installer into the checkboxes, then sets only enabled states and leaves values untouched.
     * Splash controls, the advanced button and the transparency checkbox follow Swing mode; the
     * console title row and, where it exists, the console prompt follow console mode.
     */
    public void setupGeneralUIsettingsEnable(boolean enabled) {
        this.installer = this.getInstaller();
        this.swingUiCheck.setSelected(this.installer.getSupportsSwingUI());
        this.consoleUiCheck.setSelected(this.installer.getSupportsConsoleUI());
        this.silentUiCheck.setSelected(this.installer.getSupportsSilentUI());
        this.swingUiEnabled = this.swingUiCheck.isSelected();
        boolean consoleSelected = this.consoleUiCheck.isSelected();
        this.splashTitleRow.getEditor().setEnabled(this.swingUiEnabled);
        this.chooseSplashButton.setEnabled(this.swingUiEnabled);
        this.previewSplashButton.setEnabled(this.swingUiEnabled);
        this.defaultSplashButton.setEnabled(this.swingUiEnabled);
        this.splashInstructionsRow.getEditor().setEnabled(this.swingUiEnabled);
        this.splashConfirmRow.getEditor().setEnabled(this.swingUiEnabled);
        this.consoleTitleRow.getEditor().setEnabled(consoleSelected);
        if (EditionSupport.isEnabled(EditionSupport.NON_GUI_MODES)) {
            this.consolePromptText.setEnabled(consoleSelected);
        }

        // Both branches leave the advanced button enabled exactly when Swing mode is selected.
        if (!this.swingUiEnabled) {
            this.advancedButton.setEnabled(this.swingUiEnabled);
        } else {
            this.advancedButton.setEnabled(true);
        }

        this.transparentCheck.setEnabled(this.swingUiEnabled);
    }

    /**
     * Copies the transparency flag, the three mode flags and all splash and console texts from the
     * installer into the controls, and sets their enabled states. Passing false keeps the splash
     * path field's current text.
     */
    public void setupGeneralUIsettings(boolean updateSplashPath) {
        this.installer = this.getInstaller();
        if (this.getInstaller().getInstallFrameConfigurator().getAllowTransparentInstallerFrameUI()) {
            this.transparentCheck.setSelected(true);
        } else {
            this.transparentCheck.setSelected(false);
        }

        if (updateSplashPath) {
            // Path and name are joined as stored, with no separator added, so the field shows the
            // two installer values concatenated.
            this.splashPathText.setText(this.installer.getUserSplashPath() + this.installer.getUserSplashName());
        }

        this.swingUiCheck.setSelected(this.installer.getSupportsSwingUI());
        this.consoleUiCheck.setSelected(this.installer.getSupportsConsoleUI());
        this.silentUiCheck.setSelected(this.installer.getSupportsSilentUI());
        this.swingUiEnabled = this.swingUiCheck.isSelected();
        boolean consoleSelected = this.consoleUiCheck.isSelected();
        this.splashTitleRow.getEditor().setEnabled(this.swingUiEnabled);
        this.splashTitleRow.setValue(this.getInstaller().getSplashScreenGUITitle());
        // The path field is never editable, so its text color, rather than a disabled state, shows
        // whether Swing mode is on.
        this.splashPathText.setForeground(this.swingUiEnabled ? DesignerColors.getTextColor() : DesignerColors.getDisabledColor());
        this.chooseSplashButton.setEnabled(this.swingUiEnabled);
        this.previewSplashButton.setEnabled(this.swingUiEnabled);
        this.defaultSplashButton.setEnabled(this.swingUiEnabled);
        this.splashInstructionsRow.getEditor().setEnabled(this.swingUiEnabled);
        this.splashInstructionsRow.setValue(this.getInstaller().getSplashScreenGUIInstructions());
        this.splashConfirmRow.getEditor().setEnabled(this.swingUiEnabled);
        this.splashConfirmRow.setValue(this.getInstaller().getSplashScreenGUIConfirm());
        this.consoleTitleRow.getEditor().setEnabled(consoleSelected);
        this.consoleTitleRow.setValue(this.getInstaller().getSplashScreenConsoleTitle());
        if (EditionSupport.isEnabled(EditionSupport.NON_GUI_MODES)) {
            this.consolePromptText.setEnabled(consoleSelected);
            this.consolePromptText.setText(this.getInstaller().getSplashScreenConsolePrompt());
        }

    }

    /**
     * Fills the nine maintenance text fields from the runtime panel settings, and the four icon
     * path fields from each icon's path and name. A stored text that is null or blank after
     * trimming is shown as InstallPanelAction.NONE_YET in the placeholder color. For example, a
     * step title of three spaces shows the placeholder, while " Setup " is shown untrimmed in the
     * text color.
     */
    private void refreshMaintenanceFields() {
        this.installer = this.getInstaller();
        MaintModeConfiguration maintModeConfigs = this.getInstaller().getMaintModeConfigs();
        String stepTitle = maintModeConfigs.getRuntimePanelSettings().getStepTitle();
        if (stepTitle != null && !stepTitle.trim().equals("")) {
            this.maintTitleText.setText(stepTitle);
            this.maintTitleText.setForeground(DesignerColors.getTextColor());
        } else {
            this.maintTitleText.setText(InstallPanelAction.NONE_YET);
            this.maintTitleText.setForeground(DesignerColors.getPlaceholderColor());
        }

        String instructions = maintModeConfigs.getRuntimePanelSettings().getInstructions();
        if (instructions != null && !instructions.trim().equals("")) {
            this.maintInstructionsText.setText(instructions);
            this.maintInstructionsText.setForeground(DesignerColors.getTextColor());
        } else {
            this.maintInstructionsText.setText(InstallPanelAction.NONE_YET);
            this.maintInstructionsText.setForeground(DesignerColors.getPlaceholderColor());
        }

        String addLabel = maintModeConfigs.getRuntimePanelSettings().getAddLabel();
        if (addLabel != null && !addLabel.trim().equals("")) {
            this.addTitleText.setText(addLabel);
            this.addTitleText.setForeground(DesignerColors.getTextColor());
        } else {
            this.addTitleText.setText(InstallPanelAction.NONE_YET);
            this.addTitleText.setForeground(DesignerColors.getPlaceholderColor());
        }

        String addDesc = maintModeConfigs.getRuntimePanelSettings().getAddDesc();
        if (addDesc != null && !addDesc.trim().equals("")) {
            this.addDescriptionText.setText(addDesc);
            this.addDescriptionText.setForeground(DesignerColors.getTextColor());
        } else {
            this.addDescriptionText.setText(InstallPanelAction.NONE_YET);
            this.addDescriptionText.setForeground(DesignerColors.getPlaceholderColor());
        }

        String remLabel = maintModeConfigs.getRuntimePanelSettings().getRemLabel();
        if (remLabel != null && !remLabel.trim().equals("")) {
            this.removeTitleText.setText(remLabel);
            this.removeTitleText.setForeground(DesignerColors.getTextColor());
        } else {
            this.removeTitleText.setText(InstallPanelAction.NONE_YET);
            this.removeTitleText.setForeground(DesignerColors.getPlaceholderColor());
        }

        String remDesc = maintModeConfigs.getRuntimePanelSettings().getRemDesc();
        if (remDesc != null && !remDesc.trim().equals("")) {
            this.removeDescriptionText.setText(remDesc);
            this.removeDescriptionText.setForeground(DesignerColors.getTextColor());
        } else {
            this.removeDescriptionText.setText(InstallPanelAction.NONE_YET);
            this.removeDescriptionText.setForeground(DesignerColors.getPlaceholderColor());
        }

        String repLabel = maintModeConfigs.getRuntimePanelSettings().getRepLabel();
        if (repLabel != null && !repLabel.trim().equals("")) {
            this.repairTitleText.setText(repLabel);
            this.repairTitleText.setForeground(DesignerColors.getTextColor());
        } else {
            this.repairTitleText.setText(InstallPanelAction.NONE_YET);
            this.repairTitleText.setForeground(DesignerColors.getPlaceholderColor());
        }

        String repDesc = maintModeConfigs.getRuntimePanelSettings().getRepDesc();
        if (repDesc != null && !repDesc.trim().equals("")) {
            this.repairDescriptionText.setText(repDesc);
            this.repairDescriptionText.setForeground(DesignerColors.getTextColor());
        } else {
            this.repairDescriptionText.setText(InstallPanelAction.NONE_YET);
            this.repairDescriptionText.setForeground(DesignerColors.getPlaceholderColor());
        }

        String uninstLabel = maintModeConfigs.getRuntimePanelSettings().getUninstLabel();
        if (uninstLabel != null && !uninstLabel.trim().equals("")) {
            this.uninstallTitleText.setText(uninstLabel);
            this.uninstallTitleText.setForeground(DesignerColors.getTextColor());
        } else {
            this.uninstallTitleText.setText(InstallPanelAction.NONE_YET);
            this.uninstallTitleText.setForeground(DesignerColors.getPlaceholderColor());
        }

        String uninstDesc = maintModeConfigs.getRuntimePanelSettings().getUninstDesc();
        if (uninstDesc != null && !uninstDesc.trim().equals("")) {
            this.uninstallDescriptionText.setText(uninstDesc);
            this.uninstallDescriptionText.setForeground(DesignerColors.getTextColor());
        } else {
            this.uninstallDescriptionText.setText(InstallPanelAction.NONE_YET);
            this.uninstallDescriptionText.setForeground(DesignerColors.getPlaceholderColor());
        }

        // Icon fields show ZGUtil.makeFileSourcePath of the stored path and name, the same form
        // IconPreviewDialog uses to load its preview image.
        this.addImagePathText.setText(ZGUtil.makeFileSourcePath(maintModeConfigs.getRuntimePanelSettings().getAddImagePath(), maintModeConfigs.getRuntimePanelSettings().getAddImageName()));
        this.removeImagePathText.setText(ZGUtil.makeFileSourcePath(maintModeConfigs.getRuntimePanelSettings().getRemoveImagePath(), maintModeConfigs.getRuntimePanelSettings().getRemImageName()));
        this.repairImagePathText.setText(ZGUtil.makeFileSourcePath(maintModeConfigs.getRuntimePanelSettings().getRepairImagePath(), maintModeConfigs.getRuntimePanelSettings().getRepImageName()));
        this.uninstallImagePathText.setText(ZGUtil.makeFileSourcePath(maintModeConfigs.getRuntimePanelSettings().getUninstallImagePath(), maintModeConfigs.getRuntimePanelSettings().getUninstImageName()));
    }

    /**
     * Recursively sets the enabled state of every descendant of container. Each child is set, and
     * children that are containers are also descended into. A null container does nothing, and the
     * container itself is left unchanged.
     */
    public void setComponentState(Container container, boolean enabled) {
        if (container != null) {
            int componentCount = container.getComponentCount();

            for (int i = 0; i < componentCount; ++i) {
                if (container.getComponent(i) instanceof Container) {
                    container.getComponent(i).setEnabled(enabled);
                    this.setComponentState((Container) container.getComponent(i), enabled);
                } else {
                    container.getComponent(i).setEnabled(enabled);
                }
            }

        }
    }

    /**
     * Each branch matches one control by identity and writes its value to the property named in
     * the call. Splash and console title texts come from PropertyRow values; the console prompt
     * and maintenance texts come from the text fields. Maintenance edits go to the maintenance
     * runtime panel settings rather than the installer, and the field's color is reset to the text
     * color so an edited field no longer looks like the NONE_YET placeholder.
     */
    private void createTextListener() {
        this.textListener = new TextActionListener() {
            public void textActionPerformed(TextActionEvent event) {
                if (event.getSource() == TLookAndFeelPropertySheet.getSplashTitleRowField(TLookAndFeelPropertySheet.this).getEditor()) {
                    TLookAndFeelPropertySheet.this.propertyChange(TLookAndFeelPropertySheet.this.getInstaller(), "splashScreenGUITitle", null, TLookAndFeelPropertySheet.getSplashTitleRowField(TLookAndFeelPropertySheet.this).getValue());
                } else if (event.getSource() == TLookAndFeelPropertySheet.getSplashInstructionsRowField(TLookAndFeelPropertySheet.this).getEditor()) {
                    TLookAndFeelPropertySheet.this.propertyChange(TLookAndFeelPropertySheet.this.getInstaller(), "splashScreenGUIInstructions", null, TLookAndFeelPropertySheet.getSplashInstructionsRowField(TLookAndFeelPropertySheet.this).getValue());
                } else if (event.getSource() == TLookAndFeelPropertySheet.getSplashConfirmRowField(TLookAndFeelPropertySheet.this).getEditor()) {
                    TLookAndFeelPropertySheet.this.propertyChange(TLookAndFeelPropertySheet.this.getInstaller(), "splashScreenGUIConfirm", null, TLookAndFeelPropertySheet.getSplashConfirmRowField(TLookAndFeelPropertySheet.this).getValue());
                } else if (event.getSource() == TLookAndFeelPropertySheet.getConsoleTitleRowField(TLookAndFeelPropertySheet.this).getEditor()) {
                    TLookAndFeelPropertySheet.this.propertyChange(TLookAndFeelPropertySheet.this.getInstaller(), "splashScreenConsoleTitle", null, TLookAndFeelPropertySheet.getConsoleTitleRowField(TLookAndFeelPropertySheet.this).getValue());
                } else if (event.getSource() == TLookAndFeelPropertySheet.getConsolePromptText(TLookAndFeelPropertySheet.this)) {
                    TLookAndFeelPropertySheet.this.propertyChange(TLookAndFeelPropertySheet.this.getInstaller(), "splashScreenConsolePrompt", null, TLookAndFeelPropertySheet.getConsolePromptText(TLookAndFeelPropertySheet.this).getText());
                } else if (event.getSource() == TLookAndFeelPropertySheet.getMaintTitleText(TLookAndFeelPropertySheet.this)) {
                    TLookAndFeelPropertySheet.this.propertyChange(TLookAndFeelPropertySheet.this.getInstaller().getMaintModeConfigs().getRuntimePanelSettings(), "stepTitle", null, TLookAndFeelPropertySheet.getMaintTitleText(TLookAndFeelPropertySheet.this).getText());
                    TLookAndFeelPropertySheet.getMaintTitleText(TLookAndFeelPropertySheet.this).setForeground(DesignerColors.getTextColor());
                } else if (event.getSource() == TLookAndFeelPropertySheet.getMaintInstructionsText(TLookAndFeelPropertySheet.this)) {
                    TLookAndFeelPropertySheet.this.propertyChange(TLookAndFeelPropertySheet.this.getInstaller().getMaintModeConfigs().getRuntimePanelSettings(), "instructions", null, TLookAndFeelPropertySheet.getMaintInstructionsText(TLookAndFeelPropertySheet.this).getText());
                    TLookAndFeelPropertySheet.getMaintInstructionsText(TLookAndFeelPropertySheet.this).setForeground(DesignerColors.getTextColor());
                } else if (event.getSource() == TLookAndFeelPropertySheet.getAddTitleText(TLookAndFeelPropertySheet.this)) {
                    TLookAndFeelPropertySheet.this.propertyChange(TLookAndFeelPropertySheet.this.getInstaller().getMaintModeConfigs().getRuntimePanelSettings(), "addLabel", null, TLookAndFeelPropertySheet.getAddTitleText(TLookAndFeelPropertySheet.this).getText());
                    TLookAndFeelPropertySheet.getAddTitleText(TLookAndFeelPropertySheet.this).setForeground(DesignerColors.getTextColor());
                } else if (event.getSource() == TLookAndFeelPropertySheet.getAddDescriptionText(TLookAndFeelPropertySheet.this)) {
                    TLookAndFeelPropertySheet.this.propertyChange(TLookAndFeelPropertySheet.this.getInstaller().getMaintModeConfigs().getRuntimePanelSettings(), "addDesc", null, TLookAndFeelPropertySheet.getAddDescriptionText(TLookAndFeelPropertySheet.this).getText());
                    TLookAndFeelPropertySheet.getAddDescriptionText(TLookAndFeelPropertySheet.this).setForeground(DesignerColors.getTextColor());
                } else if (event.getSource() == TLookAndFeelPropertySheet.getRemoveTitleText(TLookAndFeelPropertySheet.this)) {
                    TLookAndFeelPropertySheet.this.propertyChange(TLookAndFeelPropertySheet.this.getInstaller().getMaintModeConfigs().getRuntimePanelSettings(), "remLabel", null, TLookAndFeelPropertySheet.getRemoveTitleText(TLookAndFeelPropertySheet.this).getText());
                    TLookAndFeelPropertySheet.getRemoveTitleText(TLookAndFeelPropertySheet.this).setForeground(DesignerColors.getTextColor());
                } else if (event.getSource() == TLookAndFeelPropertySheet.getRemoveDescriptionText(TLookAndFeelPropertySheet.this)) {
                    TLookAndFeelPropertySheet.this.propertyChange(TLookAndFeelPropertySheet.this.getInstaller().getMaintModeConfigs().getRuntimePanelSettings(), "remDesc", null, TLookAndFeelPropertySheet.getRemoveDescriptionText(TLookAndFeelPropertySheet.this).getText());
                    TLookAndFeelPropertySheet.getRemoveDescriptionText(TLookAndFeelPropertySheet.this).setForeground(DesignerColors.getTextColor());
                } else if (event.getSource() == TLookAndFeelPropertySheet.getRepairTitleText(TLookAndFeelPropertySheet.this)) {
                    TLookAndFeelPropertySheet.this.propertyChange(TLookAndFeelPropertySheet.this.getInstaller().getMaintModeConfigs().getRuntimePanelSettings(), "repLabel", null, TLookAndFeelPropertySheet.getRepairTitleText(TLookAndFeelPropertySheet.this).getText());
                    TLookAndFeelPropertySheet.getRepairTitleText(TLookAndFeelPropertySheet.this).setForeground(DesignerColors.getTextColor());
                } else if (event.getSource() == TLookAndFeelPropertySheet.getRepairDescriptionText(TLookAndFeelPropertySheet.this)) {
                    TLookAndFeelPropertySheet.this.propertyChange(TLookAndFeelPropertySheet.this.getInstaller().getMaintModeConfigs().getRuntimePanelSettings(), "repDesc", null, TLookAndFeelPropertySheet.getRepairDescriptionText(TLookAndFeelPropertySheet.this).getText());
                    TLookAndFeelPropertySheet.getRepairDescriptionText(TLookAndFeelPropertySheet.this).setForeground(DesignerColors.getTextColor());
                } else if (event.getSource() == TLookAndFeelPropertySheet.getUninstallTitleText(TLookAndFeelPropertySheet.this)) {
                    TLookAndFeelPropertySheet.this.propertyChange(TLookAndFeelPropertySheet.this.getInstaller().getMaintModeConfigs().getRuntimePanelSettings(), "uninstLabel", null, TLookAndFeelPropertySheet.getUninstallTitleText(TLookAndFeelPropertySheet.this).getText());
                    TLookAndFeelPropertySheet.getUninstallTitleText(TLookAndFeelPropertySheet.this).setForeground(DesignerColors.getTextColor());
                } else if (event.getSource() == TLookAndFeelPropertySheet.getUninstallDescriptionText(TLookAndFeelPropertySheet.this)) {
                    TLookAndFeelPropertySheet.this.propertyChange(TLookAndFeelPropertySheet.this.getInstaller().getMaintModeConfigs().getRuntimePanelSettings(), "uninstDesc", null, TLookAndFeelPropertySheet.getUninstallDescriptionText(TLookAndFeelPropertySheet.this).getText());
                    TLookAndFeelPropertySheet.getUninstallDescriptionText(TLookAndFeelPropertySheet.this).setForeground(DesignerColors.getTextColor());
                }

            }
        };
    }

    /**
     * The named image constants hold the same values as the literal default names passed to
     * showIconPreview below. This imageDir shadows the sheet's field of the same name inside the
     * listener.
     */
    private void createActionListener() {
        this.actionListener = new ActionListener() {
            private final String imageDir = "com/zerog/ia/installer/images/";
            private final String addIcon = "addfeature.png";
            private final String removeIcon = "removefeature.png";
            private final String repairIcon = "repairproduct.png";
            private final String uninstallIcon = "uninstall.png";

            public void actionPerformed(ActionEvent event) {
                Component source = (Component) event.getSource();
                // Refreshes the sheet's cached installer before any branch runs. getInstallerOf
                // inside the branches, and the private helpers that read the field, then see the
                // current project.
                TLookAndFeelPropertySheet.assignInstaller(TLookAndFeelPropertySheet.this, TLookAndFeelPropertySheet.this.getInstaller());
                // A chosen image stores its directory and file name, is measured for the stored
                // splash height and width, and the controls are resynced. If the chooser is
                // cancelled or the file is not an image, nothing is written and only the table is
                // refreshed.
                if (source == TLookAndFeelPropertySheet.getChooseSplashButton(TLookAndFeelPropertySheet.this)) {
                    String[] selection = TLookAndFeelPropertySheet.pickImageFile(TLookAndFeelPropertySheet.this);
                    if (selection != null) {
                        TLookAndFeelPropertySheet.this.propertyChange(TLookAndFeelPropertySheet.getInstallerOf(TLookAndFeelPropertySheet.this), "userSplashPath", null, selection[0]);
                        TLookAndFeelPropertySheet.this.propertyChange(TLookAndFeelPropertySheet.getInstallerOf(TLookAndFeelPropertySheet.this), "userSplashName", null, selection[1]);
                        TLookAndFeelPropertySheet.refreshSplashSize(TLookAndFeelPropertySheet.this, TLookAndFeelPropertySheet.getInstallerOf(TLookAndFeelPropertySheet.this), selection[0], selection[1]);
                        TLookAndFeelPropertySheet.this.setupGeneralUIsettings(true);
                    }

                    TLookAndFeelPropertySheet.refreshSettings(TLookAndFeelPropertySheet.this);
                } else if (source == TLookAndFeelPropertySheet.getDefaultSplashButton(TLookAndFeelPropertySheet.this)) {
                    if (TLookAndFeelPropertySheet.confirmUseDefaultSplash(TLookAndFeelPropertySheet.this)) {
                        TLookAndFeelPropertySheet.this.propertyChange(TLookAndFeelPropertySheet.getInstallerOf(TLookAndFeelPropertySheet.this), "userSplashPath", null, Installer.getDefaultUserSplashPath());
                        TLookAndFeelPropertySheet.this.propertyChange(TLookAndFeelPropertySheet.getInstallerOf(TLookAndFeelPropertySheet.this), "userSplashName", null, Installer.getDefaultUserSplashName());
                        TLookAndFeelPropertySheet.refreshSplashSize(TLookAndFeelPropertySheet.this, TLookAndFeelPropertySheet.getInstallerOf(TLookAndFeelPropertySheet.this), Installer.getDefaultUserSplashPath(), Installer.getDefaultUserSplashName());
                        TLookAndFeelPropertySheet.this.setupGeneralUIsettings(true);
                    }

                    TLookAndFeelPropertySheet.refreshSettings(TLookAndFeelPropertySheet.this);
                } else if (source == TLookAndFeelPropertySheet.getPreviewSplashButton(TLookAndFeelPropertySheet.this)) {
                    // Loads the splash with File.separator between path and name, unlike the field
                    // text, which joins them directly. The joined path is resolved through
                    // ZGPathManager before loading.
                    Image splashImage = GuiUtil.loadImageFile(ZGPathManager.getInstance().getSubstitutedFilePath(TLookAndFeelPropertySheet.getInstallerOf(TLookAndFeelPropertySheet.this).getUserSplashPath() + File.separator + TLookAndFeelPropertySheet.getInstallerOf(TLookAndFeelPropertySheet.this).getUserSplashName()), source);
                    InstallFrameConfigurator configurator = TLookAndFeelPropertySheet.getInstallerOf(TLookAndFeelPropertySheet.this).getInstallFrameConfigurator();
                    Frame frame = GuiUtil.getFrame(source);
                    // Eight values in a fixed order: behavior, then color, for the display, hover,
                    // selected and disabled states. Both splash factories receive this list, so
                    // the index order must stay as built.
                    ArrayList buttonSettings = new ArrayList();
                    buttonSettings.add(0, Integer.valueOf(configurator.getRuntimePanelDisplayButtonBehavior()));
                    buttonSettings.add(1, Integer.valueOf(configurator.getRuntimePanelDisplayButtonColor()));
                    buttonSettings.add(2, Integer.valueOf(configurator.getRuntimePanelHoverButtonBehavior()));
                    buttonSettings.add(3, Integer.valueOf(configurator.getRuntimePanelHoverButtonColor()));
                    buttonSettings.add(4, Integer.valueOf(configurator.getRuntimePanelSelectedButtonBehavior()));
                    buttonSettings.add(5, Integer.valueOf(configurator.getRuntimePanelSelectedButtonColor()));
                    buttonSettings.add(6, Integer.valueOf(configurator.getRuntimePanelDisabledButtonBehavior()));
                    buttonSettings.add(7, Integer.valueOf(configurator.getRuntimePanelDisabledButtonColor()));
                    TLookAndFeelPropertySheet.installerIconImagePath = TLookAndFeelPropertySheet.getInstallerOf(TLookAndFeelPropertySheet.this).getInstallerIconImagePath();
                    SplashScreenWindow splash;
                    // The frameless preview gets the minimize and close button images and the
                    // frameless flag as the string "true". The framed preview gets the installer
                    // icon image name instead. Both get the same title, confirmation,
                    // instructions, image, two locales, font, button list and progress bar
                    // settings.
                    if (configurator.isDisplayFramelessWindow()) {
                        splash = SplashScreens.createFramelessSplash(TLookAndFeelPropertySheet.getInstallerOf(TLookAndFeelPropertySheet.this).getSplashScreenGUITitle(), TLookAndFeelPropertySheet.getInstallerOf(TLookAndFeelPropertySheet.this).getSplashScreenGUIConfirm(), TLookAndFeelPropertySheet.getInstallerOf(TLookAndFeelPropertySheet.this).getSplashScreenGUIInstructions(), splashImage, new Locale[]{Locale.ENGLISH, Locale.FRENCH}, frame, configurator.isDisplayFramelessWindow() ? "true" : "false", configurator.getMinimzeBttnImageName(), configurator.getMinimizeBttnImagePath(), configurator.getCloseBttnImageName(), configurator.getCloseBttnImagePath(), configurator.getFontColorRGB(), configurator.getFontName(), configurator.getFontSize(), configurator.getFontStyle(), buttonSettings, String.valueOf(configurator.isUseProgressBarColor()), configurator.getProgressBarColorRGB());
                    } else {
                        splash = SplashScreens.createSplash(TLookAndFeelPropertySheet.getInstallerOf(TLookAndFeelPropertySheet.this).getSplashScreenGUITitle(), TLookAndFeelPropertySheet.getInstallerOf(TLookAndFeelPropertySheet.this).getSplashScreenGUIConfirm(), TLookAndFeelPropertySheet.getInstallerOf(TLookAndFeelPropertySheet.this).getSplashScreenGUIInstructions(), splashImage, new Locale[]{Locale.ENGLISH, Locale.FRENCH}, frame, configurator.getFontColorRGB(), configurator.getFontName(), configurator.getFontSize(), configurator.getFontStyle(), TLookAndFeelPropertySheet.getInstallerOf(TLookAndFeelPropertySheet.this).getInstallerIconImageName(), buttonSettings, String.valueOf(configurator.isUseProgressBarColor()), configurator.getProgressBarColorRGB());
                    }

                    final SplashScreenWindow shownSplash = splash;
                    // The owning frame is disabled while the preview shows. A background thread
                    // polls every millisecond until the preview is no longer visible, then
                    // re-enables the frame and brings it to the front. The settings resync and
                    // table refresh below run at once, without waiting for the preview to close.
                    frame.setEnabled(false);
                    splash.setVisible(true);
                    final Frame owner = frame;
                    // re-enables the owner frame once the preview has been closed
                    (new Thread() {
                        @Override
                        public void run() {
                            while (shownSplash.isVisible()) {
                                try {
                                    Thread.sleep(1L);
                                } catch (Exception e) {
                                }
                            }

                            owner.setEnabled(true);
                            owner.toFront();
                        }
                    }).start();
                    TLookAndFeelPropertySheet.this.setupGeneralUIsettings(true);
                    TLookAndFeelPropertySheet.refreshSettings(TLookAndFeelPropertySheet.this);
                } else if (source == TLookAndFeelPropertySheet.getSwingUiCheck(TLookAndFeelPropertySheet.this)) {
                    TLookAndFeelPropertySheet.handleUiModeSelection(TLookAndFeelPropertySheet.this, TLookAndFeelPropertySheet.getSwingUiCheck(TLookAndFeelPropertySheet.this));
                    TLookAndFeelPropertySheet.this.propertyChange(TLookAndFeelPropertySheet.getInstallerOf(TLookAndFeelPropertySheet.this), "supportsSwingUI", null, new Boolean(TLookAndFeelPropertySheet.getSwingUiCheck(TLookAndFeelPropertySheet.this).isSelected()));
                    TLookAndFeelPropertySheet.this.setupGeneralUIsettingsEnable(TLookAndFeelPropertySheet.getSwingUiCheck(TLookAndFeelPropertySheet.this).isSelected());
                    TLookAndFeelPropertySheet.refreshSettings(TLookAndFeelPropertySheet.this);
                } else if (source == TLookAndFeelPropertySheet.getConsoleUiCheck(TLookAndFeelPropertySheet.this)) {
                    TLookAndFeelPropertySheet.handleUiModeSelection(TLookAndFeelPropertySheet.this, TLookAndFeelPropertySheet.getConsoleUiCheck(TLookAndFeelPropertySheet.this));
                    TLookAndFeelPropertySheet.this.propertyChange(TLookAndFeelPropertySheet.getInstallerOf(TLookAndFeelPropertySheet.this), "supportsConsoleUI", null, new Boolean(TLookAndFeelPropertySheet.getConsoleUiCheck(TLookAndFeelPropertySheet.this).isSelected()));
                    // Console and silent changes pass true, while the Swing change passes its
                    // checkbox state. setupGeneralUIsettingsEnable re-reads all three flags from
                    // the installer in every case.
                    TLookAndFeelPropertySheet.this.setupGeneralUIsettingsEnable(true);
                    TLookAndFeelPropertySheet.refreshSettings(TLookAndFeelPropertySheet.this);
                } else if (source == TLookAndFeelPropertySheet.getSilentUiCheck(TLookAndFeelPropertySheet.this)) {
                    TLookAndFeelPropertySheet.handleUiModeSelection(TLookAndFeelPropertySheet.this, TLookAndFeelPropertySheet.getSilentUiCheck(TLookAndFeelPropertySheet.this));
                    TLookAndFeelPropertySheet.this.propertyChange(TLookAndFeelPropertySheet.getInstallerOf(TLookAndFeelPropertySheet.this), "supportsSilentUI", null, new Boolean(TLookAndFeelPropertySheet.getSilentUiCheck(TLookAndFeelPropertySheet.this).isSelected()));
                    TLookAndFeelPropertySheet.this.setupGeneralUIsettingsEnable(true);
                    TLookAndFeelPropertySheet.refreshSettings(TLookAndFeelPropertySheet.this);
                } else if (source == TLookAndFeelPropertySheet.getAddImageBrowseButton(TLookAndFeelPropertySheet.this)) {
                    String addImagePath = TLookAndFeelPropertySheet.getInstallerOf(TLookAndFeelPropertySheet.this).getMaintModeConfigs().getRuntimePanelSettings().getAddImagePath();
                    String addImageName = TLookAndFeelPropertySheet.getInstallerOf(TLookAndFeelPropertySheet.this).getMaintModeConfigs().getRuntimePanelSettings().getAddImageName();
                    this.showIconPreview(TLookAndFeelPropertySheet.getInstallerOf(TLookAndFeelPropertySheet.this).getMaintModeConfigs().getRuntimePanelSettings(), GuiUtil.getFrame(TLookAndFeelPropertySheet.getAddImageBrowseButton(TLookAndFeelPropertySheet.this)), addImagePath, addImageName, "addImagePath", "addImageName", this.imageDir, "addfeature.png");
                } else if (source == TLookAndFeelPropertySheet.getRemoveImageBrowseButton(TLookAndFeelPropertySheet.this)) {
                    String removeImagePath = TLookAndFeelPropertySheet.getInstallerOf(TLookAndFeelPropertySheet.this).getMaintModeConfigs().getRuntimePanelSettings().getRemoveImagePath();
                    String remImageName = TLookAndFeelPropertySheet.getInstallerOf(TLookAndFeelPropertySheet.this).getMaintModeConfigs().getRuntimePanelSettings().getRemImageName();
                    this.showIconPreview(TLookAndFeelPropertySheet.getInstallerOf(TLookAndFeelPropertySheet.this).getMaintModeConfigs().getRuntimePanelSettings(), GuiUtil.getFrame(TLookAndFeelPropertySheet.getRemoveImageBrowseButton(TLookAndFeelPropertySheet.this)), removeImagePath, remImageName, "removeImagePath", "remImageName", this.imageDir, "removefeature.png");
                } else if (source == TLookAndFeelPropertySheet.getRepairImageBrowseButton(TLookAndFeelPropertySheet.this)) {
                    String repairImagePath = TLookAndFeelPropertySheet.getInstallerOf(TLookAndFeelPropertySheet.this).getMaintModeConfigs().getRuntimePanelSettings().getRepairImagePath();
                    String repImageName = TLookAndFeelPropertySheet.getInstallerOf(TLookAndFeelPropertySheet.this).getMaintModeConfigs().getRuntimePanelSettings().getRepImageName();
                    this.showIconPreview(TLookAndFeelPropertySheet.getInstallerOf(TLookAndFeelPropertySheet.this).getMaintModeConfigs().getRuntimePanelSettings(), GuiUtil.getFrame(TLookAndFeelPropertySheet.getRepairImageBrowseButton(TLookAndFeelPropertySheet.this)), repairImagePath, repImageName, "repairImagePath", "repImageName", this.imageDir, "repairproduct.png");
                } else if (source == TLookAndFeelPropertySheet.getUninstallImageBrowseButton(TLookAndFeelPropertySheet.this)) {
                    String uninstallImagePath = TLookAndFeelPropertySheet.getInstallerOf(TLookAndFeelPropertySheet.this).getMaintModeConfigs().getRuntimePanelSettings().getUninstallImagePath();
                    String uninstImageName = TLookAndFeelPropertySheet.getInstallerOf(TLookAndFeelPropertySheet.this).getMaintModeConfigs().getRuntimePanelSettings().getUninstImageName();
                    this.showIconPreview(TLookAndFeelPropertySheet.getInstallerOf(TLookAndFeelPropertySheet.this).getMaintModeConfigs().getRuntimePanelSettings(), GuiUtil.getFrame(TLookAndFeelPropertySheet.getUninstallImageBrowseButton(TLookAndFeelPropertySheet.this)), uninstallImagePath, uninstImageName, "uninstallImagePath", "uninstImageName", this.imageDir, "uninstall.png");
                } else if (source == TLookAndFeelPropertySheet.getIconImageBrowseButton(TLookAndFeelPropertySheet.this)) {
                    JZGFileChooser chooser = new JZGFileChooser(IAResourceBundle.getValue("Designer.Customizer.InstallerIconImage.dialog.title"), 0);
                    chooser.addExtensionFilter(new String[]{".png", ".PNG", ".gif", ".GIF"}, IAResourceBundle.getValue("Designer.Customizer.InstallerIcon.fileType"));
                    chooser.setAcceptAllFileFilterUsed(false);
                    // Selects the only filter added, since the accept-all filter was turned off.
                    chooser.setFileFilter(chooser.getChoosableFileFilters()[0]);
                    chooser.showDialog(GuiUtil.getFrame(TLookAndFeelPropertySheet.getIconImageBrowseButton(TLookAndFeelPropertySheet.this)));
                    String file = chooser.getFile();
                    String directory = chooser.getDirectory();
                    if (file != null && ZGUtil.isIconImageFile(file)) {
                        TLookAndFeelPropertySheet.this.propertyChange(TLookAndFeelPropertySheet.getInstallerOf(TLookAndFeelPropertySheet.this), "installerIconImagePath", null, directory);
                        TLookAndFeelPropertySheet.this.propertyChange(TLookAndFeelPropertySheet.getInstallerOf(TLookAndFeelPropertySheet.this), "installerIconImageName", null, file);
                        TLookAndFeelPropertySheet.setRunIconChanger(TLookAndFeelPropertySheet.this, false);
                    }

                    TLookAndFeelPropertySheet.this.setupInstallerIcon(false);
                } else if (source == TLookAndFeelPropertySheet.getIconImageDefaultButton(TLookAndFeelPropertySheet.this)) {
                    TLookAndFeelPropertySheet.setRunIconChanger(TLookAndFeelPropertySheet.this, false);
                    WarningDialog dialog = new WarningDialog(GuiUtil.getFrame(TLookAndFeelPropertySheet.getIconImageDefaultButton(TLookAndFeelPropertySheet.this)), IAResourceBundle.getValue("Designer.Customizer.installAnywhere"), IAResourceBundle.getValue("Designer.Customizer.InstallerIcon.useDefaultImage"), IAResourceBundle.getValue("Designer.Customizer.InstallerIcon.reallyUseDefaultImage"));
                    dialog.setCancelButtonVisible(true);
                    dialog.setVisible(true);
                    TLookAndFeelPropertySheet.setRunIconChanger(TLookAndFeelPropertySheet.this, false);
                    switch (dialog.getLastButtonPressed()) {
                        case 1:
                            TLookAndFeelPropertySheet.this.propertyChange(TLookAndFeelPropertySheet.getInstallerOf(TLookAndFeelPropertySheet.this), "installerIconImagePath", null, "com/zerog/ia/installer/images/");
                            TLookAndFeelPropertySheet.this.propertyChange(TLookAndFeelPropertySheet.getInstallerOf(TLookAndFeelPropertySheet.this), "installerIconImageName", null, "iaIcon.png");
                            TLookAndFeelPropertySheet.this.setupInstallerIcon(false);
                            break;
                        default:
                            break;
                    }
                    TLookAndFeelPropertySheet.this.setupInstallerIcon(false);
                } else if (source == TLookAndFeelPropertySheet.getInstallerIconBrowseButton(TLookAndFeelPropertySheet.this)) {
                    JZGFileChooser chooser = new JZGFileChooser(IAResourceBundle.getValue("Designer.Customizer.InstallerIcon.dialog.title"), 0);
                    chooser.addExtensionFilter(new String[]{".ico", ".ICO"}, IAResourceBundle.getValue("Designer.Customizer.InstallerIcon.fileType"));
                    chooser.setAcceptAllFileFilterUsed(false);
                    chooser.setFileFilter(chooser.getChoosableFileFilters()[0]);
                    chooser.showDialog(GuiUtil.getFrame(TLookAndFeelPropertySheet.getInstallerIconBrowseButton(TLookAndFeelPropertySheet.this)));
                    String file = chooser.getFile();
                    String directory = chooser.getDirectory();
                    if (file != null && DesignerUtil.isIconFile(file)) {
                        TLookAndFeelPropertySheet.this.propertyChange(TLookAndFeelPropertySheet.getInstallerOf(TLookAndFeelPropertySheet.this), "installerIconPath", null, directory);
                        TLookAndFeelPropertySheet.this.propertyChange(TLookAndFeelPropertySheet.getInstallerOf(TLookAndFeelPropertySheet.this), "installerIconName", null, file);
                        DesignerBuildEnvironment environment = (DesignerBuildEnvironment) BuildEnvironment.forInstaller(TLookAndFeelPropertySheet.getInstallerOf(TLookAndFeelPropertySheet.this));

                        try {
                            for (int i = 0; i < TLookAndFeelPropertySheet.this.iconChangerExecutables.length; ++i) {
                                String platform = "windows";
                                String[] command = TLookAndFeelPropertySheet.getIconChangerCommands(TLookAndFeelPropertySheet.this, environment, platform, TLookAndFeelPropertySheet.this.iconChangerExecutables[i], directory, file);
                                Runtime.getRuntime().exec(command);
                                platform = "windows64";
                                command = TLookAndFeelPropertySheet.getIconChangerCommands(TLookAndFeelPropertySheet.this, environment, platform, TLookAndFeelPropertySheet.this.iconChangerExecutables[i], directory, file);
                                Runtime.getRuntime().exec(command);
                            }

                            Thread.sleep(200L);
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        TLookAndFeelPropertySheet.setRunIconChanger(TLookAndFeelPropertySheet.this, true);
                        TLookAndFeelPropertySheet.this.setupInstallerIcon(false);
                    }
                } else if (source == TLookAndFeelPropertySheet.getInstallerIconDefaultButton(TLookAndFeelPropertySheet.this)) {
                    WarningDialog dlg = new WarningDialog(GuiUtil.getFrame(TLookAndFeelPropertySheet.getInstallerIconDefaultButton(TLookAndFeelPropertySheet.this)), IAResourceBundle.getValue("Designer.Customizer.installAnywhere"), IAResourceBundle.getValue("Designer.Customizer.InstallerIcon.useDefaultImage"), IAResourceBundle.getValue("Designer.Customizer.InstallerIcon.reallyUseDefaultImage"));
                    dlg.setCancelButtonVisible(true);
                    dlg.setVisible(true);
                    TLookAndFeelPropertySheet.setRunIconChanger(TLookAndFeelPropertySheet.this, true);
                    switch (dlg.getLastButtonPressed()) {
                        case 1:
                            TLookAndFeelPropertySheet.this.propertyChange(TLookAndFeelPropertySheet.getInstallerOf(TLookAndFeelPropertySheet.this), "installerIconPath", null, "com/zerog/ia/installer/images/");
                            TLookAndFeelPropertySheet.this.propertyChange(TLookAndFeelPropertySheet.getInstallerOf(TLookAndFeelPropertySheet.this), "installerIconName", null, "Icon1.ico");
                            // Built the same way as the fallback in setupInstallerIcon: absolute
                            // resource directory, image_defaults, the resource-style prefix, and a
                            // trailing separator for the join in buildIconChangerCommands.
                            String defaultIconDir = (new DesignerFile(ZGUtil.getResourceDirectory().getAbsolutePath() + File.separator + "image_defaults" + File.separator + "com/zerog/ia/installer/images/")).getAbsolutePath() + File.separator;
                            DesignerBuildEnvironment environment = (DesignerBuildEnvironment) BuildEnvironment.forInstaller(TLookAndFeelPropertySheet.getInstallerOf(TLookAndFeelPropertySheet.this));

                            try {
                                for (int i = 0; i < TLookAndFeelPropertySheet.this.iconChangerExecutables.length; ++i) {
                                    String platform = "windows";
                                    String[] command = TLookAndFeelPropertySheet.getIconChangerCommands(TLookAndFeelPropertySheet.this, environment, platform, TLookAndFeelPropertySheet.this.iconChangerExecutables[i], defaultIconDir, "Icon1.ico");
                                    Runtime.getRuntime().exec(command);
                                    platform = "windows64";
                                    command = TLookAndFeelPropertySheet.getIconChangerCommands(TLookAndFeelPropertySheet.this, environment, platform, TLookAndFeelPropertySheet.this.iconChangerExecutables[i], defaultIconDir, "Icon1.ico");
                                    Runtime.getRuntime().exec(command);
                                }

                                Thread.sleep(200L);
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                    TLookAndFeelPropertySheet.this.setupInstallerIcon(false);
                } else if (source == TLookAndFeelPropertySheet.getAdvancedButton(TLookAndFeelPropertySheet.this)) {
                    String themeName = TLookAndFeelPropertySheet.getInstallerOf(TLookAndFeelPropertySheet.this).getInstallFrameConfigurator().getIaCurrentThemeName();
                    if (themeName.equalsIgnoreCase("defaultTheme") || themeName.equalsIgnoreCase(InstallPanelsDialog.builtInThemeName)) {
                        TLookAndFeelPropertySheet.reloadPanels(TLookAndFeelPropertySheet.this);
                        return;
                    }

                    String themeLocation = TLookAndFeelPropertySheet.getInstallerOf(TLookAndFeelPropertySheet.this).getInstallFrameConfigurator().getIaCurrentThemeLocation();
                    // The configuration file name is appended straight to the stored location, so
                    // the location must end with a separator. The result is substituted before the
                    // existence check.
                    if (themeLocation != null && !"".equals(themeLocation) && !(new File(ZGPathManager.getInstance().getSubstitutedFilePath(themeLocation + "ia_theme_configuaration.xml"))).exists()) {
                        if (DebugFlags.isDebug()) {
                            System.err.println("Theme with name '" + themeName + "' doesn't exist at location " + themeLocation);
                        }

                        // keep asking until the user resolves the missing theme
                        Boolean resolved = false;

                        // resolveMissingTheme returns false only when the locate choice ends
                        // without a usable .ia_theme file. The dialog therefore reappears until
                        // the user picks a file, resets the theme or takes another button.
                        while (!resolved) {
                            resolved = TLookAndFeelPropertySheet.resolveMissingThemeFor(TLookAndFeelPropertySheet.this, themeName, themeLocation);
                        }
                    } else if (themeLocation != null && !"".equals(themeLocation)) {
                        TLookAndFeelPropertySheet.reloadPanels(TLookAndFeelPropertySheet.this);
                    }
                }

            }

            // Opens the icon dialog for one maintenance icon. pathProperty and nameProperty are
            // the runtime panel settings properties the dialog writes, and the default path and
            // name are what its default button restores.
            private void showIconPreview(MaintenenceModeRuntimePanelSettings settings, Frame frame, String imagePath, String imageName, String pathProperty, String nameProperty, String defaultImagePath, String defaultImageName) {
                TLookAndFeelPropertySheet.IconPreviewDialog dialog = TLookAndFeelPropertySheet.this.new IconPreviewDialog(frame, settings, imagePath, imageName, pathProperty, nameProperty, defaultImagePath, defaultImageName);
                dialog.setVisible(true);
            }
        };
    }

    /**
     * Shows the theme error dialog and acts on the button code read afterward. Code 1 asks for a
     * .ia_theme file: a chosen file is imported and the panels dialog opens on success, and true
     * is returned even if the import fails; with no file it returns false, so the caller asks
     * again. Code 2 disposes the dialog and falls through to the default, true. Code 3 switches to
     * the default theme at its default location, marks the project dirty and opens the panels
     * dialog.
     */
    private Boolean resolveMissingTheme(String themeName, String themeLocation) {
        iStandardDialog dialog = this.createThemeErrorDialog(themeName, themeLocation);
        switch (dialog.getLastButtonPressed()) {
            case 1:
                String themeFile = this.chooseThemeFile();
                if (themeFile != null) {
                    // The import receives two nulls, the chosen file and the cached installer. A
                    // false result is only logged, and only in debug mode.
                    if (Unmarshal_IAThemeConfig.importIAThemeConfig(null, null, themeFile, this.installer)) {
                        this.reloadInstallPanels();
                    } else if (DebugFlags.isDebug()) {
                        System.err.println("Error while importing theme configuration files.");
                    }

                    return true;
                }

                return false;
            case 2:
                dialog.dispose();
            default:
                return true;
            case 3:
                this.installer.getInstallFrameConfigurator().setIaCurrentThemeName("defaultTheme");
                // The default location is rebuilt relative to the access path before being stored,
                // and the two dirty flags make the next save and build pick up the switch.
                this.installer.getInstallFrameConfigurator().setIaCurrentThemeLocation(ZGPathManager.getInstance().createPathBasedOnAccessPath(Unmarshal_IAThemeConfig.DEFAULT_THEME_LOCATION));
                this.installer.setSaveDirty(true);
                this.installer.setBuildDirty(true);
                this.reloadInstallPanels();
                return true;
        }
    }

    /**
     * Builds the error text by substituting #themeName# and #themeLocation# into the localized
     * template. It relabels the default, details and cancel buttons and makes the dialog modal
     * before showing it, and resolveMissingTheme reads the pressed button as soon as this returns.
     */
    private iStandardDialog createThemeErrorDialog(String themeName, String themeLocation) {
        String title = IAResourceBundle.getValue("Designer.Customizer.TLookAndFeelPropertySheet.resourceManager");
        String header = IAResourceBundle.getValue("Designer.Customizer.TLookAndFeelPropertySheet.themeFileNotPresent");
        IAStatement statement = new IAStatement(IAResourceBundle.getValue("Designer.Customizer.TLookAndFeelPropertySheet.themeConfigError"));
        statement.setVariable("#themeName#", themeName);
        statement.setVariable("#themeLocation#", themeLocation);
        iStandardDialog dialog = StandardDialogs.create(GuiUtil.getFrame(this), title, header, statement.toString(), 1);
        dialog.setDefaultButtonLabel(IAResourceBundle.getValue("Designer.Customizer.TLookAndFeelPropertySheet.locate"));
        dialog.setDetailsButtonLabel(IAResourceBundle.getValue("Designer.Customizer.TLookAndFeelPropertySheet.remove"));
        dialog.setCancelButtonLabel(IAResourceBundle.getValue("Designer.Customizer.TLookAndFeelPropertySheet.cancel"));
        dialog.setCancelButtonVisible(true);
        dialog.setDetailsButtonVisible(true);
        dialog.setModal(true);
        dialog.setVisible(true);
        return dialog;
    }

    /**
     * When no theme is registered yet, the built-in theme name is put into the shared theme table
     * with a null value before the panels dialog opens. The dialog gets the installer title, the
     * advanced button and the cached installer field, which callers refresh beforehand.
     */
    private void reloadInstallPanels() {
        if (InstallPanelsDialog.themeTable.size() == 0) {
            InstallPanelsDialog.themeTable.put(InstallPanelsDialog.builtInThemeName, null);
        }

        InstallPanelsDialog.showDialog(null, this.getInstaller().getInstallerInfoData().getInstallerTitle(), this.advancedButton, this.installer);
    }

    /**
     * Returns the absolute path of a chosen .ia_theme file, or null on cancel or wrong extension.
     * The filter lets directories through for navigation and matches the extension
     * case-insensitively, but the final check on the absolute path is case-sensitive:
     * Blue.ia_theme is returned, while Blue.IA_THEME passes the filter and then yields null.
     */
    private String chooseThemeFile() {
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle(IAResourceBundle.getValue("Designer.Customizer.InstallFrameCustomSettingsPanel.importIaConfig"));
        final String description = this.themeFileDescription;
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.addChoosableFileFilter(new FileFilter() {
            @Override
            public boolean accept(File file) {
                if (file.isDirectory()) {
                    return true;
                } else if (file.getName().toLowerCase().endsWith(".ia_theme")) {
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public String getDescription() {
                // With the field's value this reads "IATheme (*.ia_theme)". A null description
                // gives an empty string.
                StringBuffer buffer = new StringBuffer();
                if (description != null) {
                    buffer.append(description);
                    buffer.append(" (*");
                    buffer.append(".ia_theme");
                    buffer.append(")");
                }

                return buffer.toString();
            }
        });
        // Mode 0 is JFileChooser.FILES_ONLY, so only files can be approved. The custom filter is
        // then made the active one.
        chooser.setFileSelectionMode(0);
        chooser.setFileFilter(chooser.getChoosableFileFilters()[0]);
        int result = chooser.showOpenDialog(this);
        // 1 is JFileChooser.CANCEL_OPTION; every other result goes on to the extension check.
        if (result == 1) {
            if (DebugFlags.isDebug()) {
                System.err.println("TLookAndFeelPropertySheet::showImportDialog()- user hit cancel");
            }

            return null;
        } else {
            File selectedFile = chooser.getSelectedFile();
            if (!selectedFile.getAbsolutePath().endsWith(".ia_theme")) {
                if (DebugFlags.isDebug()) {
                    System.err.println("TLookAndFeelPropertySheet::showImportDialog()- wrong file extension");
                }

                return null;
            } else {
                return selectedFile.getAbsolutePath();
            }
        }
    }

    private void createMouseListener() {
        this.mouseListener = new DoubleClickListener() {
            public void mouseDoubleClicked(DoubleClickEvent event) {
                // double clicks need no handling on this sheet
            }
        };
    }

    /**
     * Handles only the transparency checkbox. Its state is written to the frame configurator's
     * allowTransparentInstallerFrameUI, a change with no property name is reported on the
     * installer, and the controls and table are resynced.
     */
    private void createItemListener() {
        this.itemListener = new ItemListener() {
            public void itemStateChanged(ItemEvent event) {
                Component source = (Component) event.getSource();
                TLookAndFeelPropertySheet.assignInstaller(TLookAndFeelPropertySheet.this, TLookAndFeelPropertySheet.this.getInstaller());
                if (source == TLookAndFeelPropertySheet.getTransparentCheck(TLookAndFeelPropertySheet.this)) {
                    if (TLookAndFeelPropertySheet.getTransparentCheck(TLookAndFeelPropertySheet.this).isSelected()) {
                        TLookAndFeelPropertySheet.this.propertyChange(TLookAndFeelPropertySheet.getInstallerOf(TLookAndFeelPropertySheet.this).getInstallFrameConfigurator(), "allowTransparentInstallerFrameUI", null, new Boolean(true));
                    } else {
                        TLookAndFeelPropertySheet.this.propertyChange(TLookAndFeelPropertySheet.getInstallerOf(TLookAndFeelPropertySheet.this).getInstallFrameConfigurator(), "allowTransparentInstallerFrameUI", null, new Boolean(false));
                    }

                    TLookAndFeelPropertySheet.this.propertyChange(TLookAndFeelPropertySheet.getInstallerOf(TLookAndFeelPropertySheet.this), null, null, null);
                    TLookAndFeelPropertySheet.this.setupGeneralUIsettings(true);
                    TLookAndFeelPropertySheet.refreshSettings(TLookAndFeelPropertySheet.this);
                }

            }
        };
    }

    /**
     * Keeps at least one UI mode selected, then moves platform defaults off modes that are no
     * longer selected. If the user has just cleared the last checked box, that box is checked
     * again and a warning shown; for example, unchecking GUI while console and silent are off
     * leaves GUI checked. The states read afterward include that correction.
     */
    private void validateUiModes(LabeledCheckBox changedCheck) {
        if (!this.swingUiCheck.isSelected() && !this.consoleUiCheck.isSelected() && !this.silentUiCheck.isSelected()) {
            changedCheck.setSelected(true);
            WarningDialog dialog = new WarningDialog(GuiUtil.getFrame(this), IAResourceBundle.getValue("Designer.Customizer.TPanelLF.iaWarning"), IAResourceBundle.getValue("Designer.Customizer.TPanelLF.installerUIerror"), IAResourceBundle.getValue("Designer.Customizer.TPanelLF.mustSelectUI"));
            dialog.setVisible(true);
        }

        boolean swingSelected = this.swingUiCheck.isSelected();
        boolean consoleSelected = this.consoleUiCheck.isSelected();
        boolean silentSelected = this.silentUiCheck.isSelected();
        RuntimeUIMode mode = this.getInstaller().getRuntimeUIMode();
        this.applyUiModeWarnings(mode, swingSelected, consoleSelected, silentSelected);
    }

    /**
     * Checks Windows, Unix, pure Java and macOS defaults in that order. Each check may change its
     * platform's defaults and show its own warning dialog, so one click can bring up several.
     */
    private void applyUiModeWarnings(RuntimeUIMode mode, boolean swing, boolean console, boolean silent) {
        this.warnWindowsUiModes(mode, swing, console, silent);
        this.warnUnixUiModes(mode, swing, console, silent);
        this.warnPureJavaUiModes(mode, swing, console, silent);
        this.warnOsxUiModes(mode, swing, console, silent);
    }

    /**
     * Follows the same steps as the Windows and Unix checks: a default that names a now-unselected
     * mode is replaced and described. The replacement is written in any case, but the warning is
     * shown only when pure Java does not follow the platform UI mode.
     */
    private void warnPureJavaUiModes(RuntimeUIMode mode, boolean swing, boolean console, boolean silent) {
        String details = "";
        boolean changed = false;
        String originalMode;
        String newMode;
        if (this.isUiModeChangeNeeded(mode.getDefaultPureJavaInstallerUIMode(), swing, console, silent, "Unrecognized Default Pure Java UI Mode")) {
            changed = true;
            originalMode = mode.getDefaultPureJavaInstallerUIMode();
            newMode = this.selectUiModeForDialog(false, swing, console, silent);
            // describeUiModeChange writes the new mode as a side effect before building its text.
            // The newline separates the installer detail from an uninstaller detail that may
            // follow.
            details = this.describeUiModeChange(mode, originalMode, newMode, "defaultPureJavaInstallerUIMode", "Designer.Customizer.TPanelLF.uiDlgStatementInstallerDetail") + "\n";
        }

        if (this.isUiModeChangeNeeded(mode.getDefaultPureJavaUninstallerUIMode(), swing, console, silent, "Unrecognized Default Pure Java UI Mode")) {
            changed = true;
            originalMode = mode.getDefaultPureJavaUninstallerUIMode();
            // Uninstaller defaults are reset to SAME_AS_INSTALLER rather than to a concrete mode.
            newMode = this.selectUiModeForDialog(true, swing, console, silent);
            details = details + this.describeUiModeChange(mode, originalMode, newMode, "defaultPureJavaUninstallerUIMode", "Designer.Customizer.TPanelLF.uiDlgStatementUninstallerDetail");
        }

        if (changed && !mode.getPureJavaFollowsPlatformUIMode()) {
            this.showUiModeWarning("designer.purejava-ui-mode.onswitch.ask", "Designer.Customizer.TPanelLF.defaultPureJavaUIChanged", "Designer.Customizer.TPanelLF.uiPureJavaDlgStatement", details);
        }

    }

    /**
     * Shows the warning only while the boolean preference is true. The preference is then set to
     * the opposite of the "do not warn again" checkbox and written out, so ticking the box stores
     * false and hides this platform's warning from then on.
     */
    private void showUiModeWarning(String preferenceKey, String headerKey, String statementKey, String details) {
        Preferences preferences = Preferences.getPreferences();
        if (preferences.getBooleanProperty(preferenceKey)) {
            WarningDialog dialog = new WarningDialog(GuiUtil.getFrame(this), IAResourceBundle.getValue("Designer.Customizer.TPanelLF.iaWarning"), IAResourceBundle.getValue(headerKey), IAResourceBundle.getValue(statementKey) + "\n\n" + details);
            dialog.setCheckBoxVisible(true);
            dialog.setCheckBoxText(IAResourceBundle.getValue("Designer.Customizer.TPanelLF.doNoWarnAgain"));
            dialog.setVisible(true);
            preferences.setBooleanProperty(preferenceKey, !dialog.isCheckBoxSelected());
            preferences.writeProperties();
        }

    }

    /**
     * Records newMode on the runtime UI mode object under propertyName. It then returns the
     * localized statement with #ORIGINAL_UI# and #NEW_UI# replaced by display names from
     * getUIModeName.
     */
    private String describeUiModeChange(RuntimeUIMode mode, String originalMode, String newMode, String propertyName, String statementKey) {
        this.propertyChange(mode, propertyName, null, newMode);
        IAStatement statement = new IAStatement(IAResourceBundle.getValue(statementKey));
        statement.setVariable("#ORIGINAL_UI#", getUIModeName(originalMode));
        statement.setVariable("#NEW_UI#", getUIModeName(newMode));
        return statement.toString();
    }

    /**
     * Picks the replacement default. Uninstallers always get SAME_AS_INSTALLER; installers get the
     * first selected mode in the order GUI, Console, Silent. With nothing selected, which
     * validateUiModes normally prevents, it logs an error and returns GUI.
     */
    private String selectUiModeForDialog(boolean uninstaller, boolean swing, boolean console, boolean silent) {
        if (uninstaller) {
            return "SAME_AS_INSTALLER";
        } else if (swing) {
            return "GUI";
        } else if (console) {
            return "Console";
        } else if (silent) {
            return "Silent";
        } else {
            System.err.println("TPanelLF: Error: No UI Mode Available (Unexpected)!!");
            return "GUI";
        }
    }

    /**
     * True only when currentMode names GUI, Console or Silent and that mode's checkbox is now
     * cleared; for example, "Console" with console unchecked gives true. Null and
     * SAME_AS_INSTALLER give false, and an unrecognized name is logged with errorLabel and also
     * gives false.
     */
    private boolean isUiModeChangeNeeded(String currentMode, boolean swing, boolean console, boolean silent, String errorLabel) {
        boolean needed = false;
        if (currentMode == null) {
            return needed;
        } else {
            if (currentMode.equals("GUI")) {
                needed = !swing;
            } else if (currentMode.equals("Console")) {
                needed = !console;
            } else if (currentMode.equals("Silent")) {
                needed = !silent;
            } else if (currentMode.equals("SAME_AS_INSTALLER")) {
                needed = false;
            } else {
                System.err.println("TPanelLF: Error: " + errorLabel + ": '" + currentMode + "'");
            }

            return needed;
        }
    }

    /**
     * For Unix defaults, each changed installer or uninstaller default is written and described,
     * and one warning covers both.
     */
    private void warnUnixUiModes(RuntimeUIMode mode, boolean swing, boolean console, boolean silent) {
        String details = "";
        boolean changed = false;
        String originalMode;
        String newMode;
        if (this.isUiModeChangeNeeded(mode.getDefaultUnixInstallerUIMode(), swing, console, silent, "Unrecognized Default Unix UI Mode")) {
            changed = true;
            originalMode = mode.getDefaultUnixInstallerUIMode();
            newMode = this.selectUiModeForDialog(false, swing, console, silent);
            details = this.describeUiModeChange(mode, originalMode, newMode, "defaultUnixInstallerUIMode", "Designer.Customizer.TPanelLF.uiDlgStatementInstallerDetail") + "\n";
        }

        if (this.isUiModeChangeNeeded(mode.getDefaultUnixUninstallerUIMode(), swing, console, silent, "Unrecognized Default Unix UI Mode")) {
            changed = true;
            originalMode = mode.getDefaultUnixUninstallerUIMode();
            newMode = this.selectUiModeForDialog(true, swing, console, silent);
            details = details + this.describeUiModeChange(mode, originalMode, newMode, "defaultUnixUninstallerUIMode", "Designer.Customizer.TPanelLF.uiDlgStatementUninstallerDetail");
        }

        if (changed) {
            this.showUiModeWarning("designer.unix-ui-mode.onswitch.ask", "Designer.Customizer.TPanelLF.defaultUnixUIChanged", "Designer.Customizer.TPanelLF.uiUnixDlgStatement", details);
        }

    }

    /**
     * Windows defaults are handled like the Unix ones, with their own property names, preference
     * key and message keys.
     */
    private void warnWindowsUiModes(RuntimeUIMode mode, boolean swing, boolean console, boolean silent) {
        String details = "";
        boolean changed = false;
        String originalMode;
        String newMode;
        if (this.isUiModeChangeNeeded(mode.getDefaultWinInstallerUIMode(), swing, console, silent, "Unrecognized Default Windows UI Mode")) {
            changed = true;
            originalMode = mode.getDefaultWinInstallerUIMode();
            newMode = this.selectUiModeForDialog(false, swing, console, silent);
            details = this.describeUiModeChange(mode, originalMode, newMode, "defaultWinInstallerUIMode", "Designer.Customizer.TPanelLF.uiDlgStatementInstallerDetail") + "\n";
        }

        if (this.isUiModeChangeNeeded(mode.getDefaultWinUninstallerUIMode(), swing, console, silent, "Unrecognized Default Windows UI Mode")) {
            changed = true;
            originalMode = mode.getDefaultWinUninstallerUIMode();
            newMode = this.selectUiModeForDialog(true, swing, console, silent);
            details = details + this.describeUiModeChange(mode, originalMode, newMode, "defaultWinUninstallerUIMode", "Designer.Customizer.TPanelLF.uiDlgStatementUninstallerDetail");
        }

        if (changed) {
            this.showUiModeWarning("designer.windows-ui-mode.onswitch.ask", "Designer.Customizer.TPanelLF.defaultWindowsUIChanged", "Designer.Customizer.TPanelLF.uiWindowsDlgStatement", details);
        }

    }

    /**
     * Works like the other platform checks, except that it tries to avoid Console as a macOS
     * default. When the first selected mode would be Console, an original GUI or Silent default
     * becomes GUI if the installer supports Swing, else Silent if it supports silent mode, else
     * stays Console. These support flags are read from the installer, which the action listener
     * writes only after this check returns.
     */
    private void warnOsxUiModes(RuntimeUIMode mode, boolean swing, boolean console, boolean silent) {
        String details = "";
        boolean changed = false;
        boolean supportsSwingUI = this.getInstaller().getSupportsSwingUI();
        boolean supportsSilentUI = this.getInstaller().getSupportsSilentUI();
        String originalMode;
        String newMode;
        if (this.isUiModeChangeNeeded(mode.getDefaultOSXInstallerUIMode(), swing, console, silent, "Unrecognized Default OSX UI Mode")) {
            changed = true;
            originalMode = mode.getDefaultOSXInstallerUIMode();
            newMode = this.selectUiModeForDialog(false, swing, console, silent);
            if (newMode.equals("Console")) {
                if (originalMode.equals("GUI") && supportsSwingUI) {
                    newMode = "GUI";
                } else if (originalMode.equals("GUI") && supportsSilentUI) {
                    newMode = "Silent";
                } else if (originalMode.equals("Silent") && supportsSwingUI) {
                    newMode = "GUI";
                } else if (originalMode.equals("Silent") && supportsSilentUI) {
                    newMode = "Silent";
                }
            }

            details = this.describeUiModeChange(mode, originalMode, newMode, "defaultOSXInstallerUIMode", "Designer.Customizer.TPanelLF.uiDlgStatementInstallerDetailOSX") + "\n";
        }

        if (this.isUiModeChangeNeeded(mode.getDefaultOSXUninstallerUIMode(), swing, console, silent, "Unrecognized Default OSX UI Mode")) {
            changed = true;
            originalMode = mode.getDefaultOSXUninstallerUIMode();
            newMode = this.selectUiModeForDialog(true, swing, console, silent);
            if (newMode.equals("Console")) {
                if (originalMode.equals("GUI") && supportsSwingUI) {
                    newMode = "GUI";
                } else if (originalMode.equals("GUI") && supportsSilentUI) {
                    newMode = "Silent";
                } else if (originalMode.equals("Silent") && supportsSwingUI) {
                    newMode = "GUI";
                } else if (originalMode.equals("Silent") && supportsSilentUI) {
                    newMode = "Silent";
                } else if (originalMode.equals("SAME_AS_INSTALLER")) {
                    newMode = "SAME_AS_INSTALLER";
                }
            }

            details = details + this.describeUiModeChange(mode, originalMode, newMode, "defaultOSXUninstallerUIMode", "Designer.Customizer.TPanelLF.uiDlgStatementUninstallerDetailOSX");
        }

        if (changed) {
            this.showUiModeWarning("designer.osx-ui-mode.onswitch.ask", "Designer.Customizer.TPanelLF.defaultOSXUIChanged", "Designer.Customizer.TPanelLF.uiOSXDlgStatement", details);
        }

    }

    /**
     * Maps a mode name, in any letter case, to its localized display name; null or an unknown name
     * gives an empty string. Used both for the checkbox labels and in the warning texts.
     */
    public static String getUIModeName(String mode) {
        if ("GUI".equalsIgnoreCase(mode)) {
            return IAResourceBundle.getValue("Designer.Customizer.TPanelLF.swing");
        } else if ("Console".equalsIgnoreCase(mode)) {
            return IAResourceBundle.getValue("Designer.Customizer.TPanelLF.console");
        } else if ("Silent".equalsIgnoreCase(mode)) {
            return IAResourceBundle.getValue("Designer.Customizer.TPanelLF.silent");
        } else {
            return "SAME_AS_INSTALLER".equalsIgnoreCase(mode) ? IAResourceBundle.getValue("Designer.Customizer.TPanelLF.uiModeSameAsInstaller") : "";
        }
    }

    /**
     * Stores the splash image's height and width on the installer; path and name are joined
     * directly. Image.getHeight and getWidth return -1 while the size is not yet known, and that
     * value is stored as-is. An exception stops at the point of failure, so the height may be
     * stored without the width.
     */
    private void measureSplashImage(Installer installer, String splashPath, String splashName) {
        try {
            Image image = GuiUtil.loadImage(splashPath + splashName);
            SimpleImageObserver observer = new SimpleImageObserver();
            this.propertyChange(installer, "splashHeight", null, new Integer(image.getHeight(observer)));
            this.propertyChange(installer, "splashWidth", null, new Integer(image.getWidth(observer)));
        } catch (Exception e) {
            System.err.println("Couldn't get size of splash screen.");
            e.printStackTrace();
        }

    }

    /**
     * Returns {directory, file} for a chosen image, or null when cancelled or when
     * DesignerUtil.isImage rejects the name. Callers store element 0 as the splash path and
     * element 1 as the splash name.
     */
    private String[] chooseImageFile() {
        JZGFileChooser chooser = new JZGFileChooser(IAResourceBundle.getValue("Designer.Customizer.TPanelLF.selectAnImageFile"), 0);
        chooser.addImageExtensionFilter(true);
        chooser.setFileSelectionMode(0);
        chooser.setFileFilter(chooser.getChoosableFileFilters()[0]);
        chooser.showDialog(GuiUtil.getFrame(this));
        String file = chooser.getFile();
        String directory = chooser.getDirectory();
        return file != null && DesignerUtil.isImage(file) ? new String[]{directory, file} : null;
    }

    /**
     * True only when the dialog's last pressed button code is 1; any other code gives false.
     */
    private boolean askUseDefaultImage() {
        String title = IAResourceBundle.getValue("Designer.Customizer.TPanelLF.qUseDefaultImage");
        String header = title;
        String message = IAResourceBundle.getValue("Designer.Customizer.TPanelLF.qWantToUseDefaultImage");
        WarningDialog dialog = new WarningDialog(GuiUtil.getFrame(this), title, header, message);
        dialog.setCancelButtonVisible(true);
        dialog.setVisible(true);
        return dialog.getLastButtonPressed() == 1;
    }

    /**
     * Concatenates two uppercase hex digits per channel and ignores alpha. For example, red 255,
     * green 8, blue 0 gives FF, 08 and 00, so "FF0800".
     */
    public String getColorAsHex(Color color) {
        String hex = this.toHexByte(color.getRed()) + this.toHexByte(color.getGreen()) + this.toHexByte(color.getBlue());
        return hex;
    }

    /**
     * Pads values below 16 with a leading zero and uppercases the result: 10 becomes "a", then
     * "0a", then "0A". Color channels stay within 0 to 255, so a channel value always yields two
     * digits.
     */
    private String toHexByte(int value) {
        String hex = Integer.toHexString(value);
        if (value < 16) {
            hex = "0" + hex;
        }

        hex = hex.toUpperCase();
        return hex;
    }

    /**
     * This getter and the ones that follow return the named field of the given sheet. They are how
     * the anonymous listeners reach the sheet's private rows and controls.
     */
    public static PropertyRow getSplashTitleRowField(TLookAndFeelPropertySheet sheet) {
        return sheet.splashTitleRow;
    }

    public static PropertyRow getSplashInstructionsRowField(TLookAndFeelPropertySheet sheet) {
        return sheet.splashInstructionsRow;
    }

    public static PropertyRow getSplashConfirmRowField(TLookAndFeelPropertySheet sheet) {
        return sheet.splashConfirmRow;
    }

    public static PropertyRow getConsoleTitleRowField(TLookAndFeelPropertySheet sheet) {
        return sheet.consoleTitleRow;
    }

    public static DesignerTextField getConsolePromptText(TLookAndFeelPropertySheet sheet) {
        return sheet.consolePromptText;
    }

    public static DesignerTextField getMaintTitleText(TLookAndFeelPropertySheet sheet) {
        return sheet.maintTitleText;
    }

    public static DesignerTextField getMaintInstructionsText(TLookAndFeelPropertySheet sheet) {
        return sheet.maintInstructionsText;
    }

    public static DesignerTextField getAddTitleText(TLookAndFeelPropertySheet sheet) {
        return sheet.addTitleText;
    }

    public static DesignerTextField getAddDescriptionText(TLookAndFeelPropertySheet sheet) {
        return sheet.addDescriptionText;
    }

    public static DesignerTextField getRemoveTitleText(TLookAndFeelPropertySheet sheet) {
        return sheet.removeTitleText;
    }

    public static DesignerTextField getRemoveDescriptionText(TLookAndFeelPropertySheet sheet) {
        return sheet.removeDescriptionText;
    }

    public static DesignerTextField getRepairTitleText(TLookAndFeelPropertySheet sheet) {
        return sheet.repairTitleText;
    }

    public static DesignerTextField getRepairDescriptionText(TLookAndFeelPropertySheet sheet) {
        return sheet.repairDescriptionText;
    }

    public static DesignerTextField getUninstallTitleText(TLookAndFeelPropertySheet sheet) {
        return sheet.uninstallTitleText;
    }

    public static DesignerTextField getUninstallDescriptionText(TLookAndFeelPropertySheet sheet) {
        return sheet.uninstallDescriptionText;
    }

    /**
     * Sets the sheet's cached installer and returns the value assigned. The listeners call it with
     * getInstaller() at the start of each event.
     */
    public static Installer assignInstaller(TLookAndFeelPropertySheet sheet, Installer installer) {
        return sheet.installer = installer;
    }

    public static DesignerButton getChooseSplashButton(TLookAndFeelPropertySheet sheet) {
        return sheet.chooseSplashButton;
    }

    /**
     * Static wrappers like this one forward to the sheet's private helper with the same arguments.
     */
    public static String[] pickImageFile(TLookAndFeelPropertySheet sheet) {
        return sheet.chooseImageFile();
    }

    public static Installer getInstallerOf(TLookAndFeelPropertySheet sheet) {
        return sheet.installer;
    }

    public static void refreshSplashSize(TLookAndFeelPropertySheet sheet, Installer installer, String splashPath, String splashName) {
        sheet.measureSplashImage(installer, splashPath, splashName);
    }

    public static void refreshSettings(TLookAndFeelPropertySheet sheet) {
        sheet.refreshSettingsPanel();
    }

    public static JButton getDefaultSplashButton(TLookAndFeelPropertySheet sheet) {
        return sheet.defaultSplashButton;
    }

    public static boolean confirmUseDefaultSplash(TLookAndFeelPropertySheet sheet) {
        return sheet.askUseDefaultImage();
    }

    public static DesignerButton getPreviewSplashButton(TLookAndFeelPropertySheet sheet) {
        return sheet.previewSplashButton;
    }

    public static LabeledCheckBox getSwingUiCheck(TLookAndFeelPropertySheet sheet) {
        return sheet.swingUiCheck;
    }

    public static void handleUiModeSelection(TLookAndFeelPropertySheet sheet, LabeledCheckBox changedCheck) {
        sheet.validateUiModes(changedCheck);
    }

    public static LabeledCheckBox getConsoleUiCheck(TLookAndFeelPropertySheet sheet) {
        return sheet.consoleUiCheck;
    }

    public static LabeledCheckBox getSilentUiCheck(TLookAndFeelPropertySheet sheet) {
        return sheet.silentUiCheck;
    }

    public static DesignerButton getAddImageBrowseButton(TLookAndFeelPropertySheet sheet) {
        return sheet.addImageBrowseButton;
    }

    public static DesignerButton getRemoveImageBrowseButton(TLookAndFeelPropertySheet sheet) {
        return sheet.removeImageBrowseButton;
    }

    public static DesignerButton getRepairImageBrowseButton(TLookAndFeelPropertySheet sheet) {
        return sheet.repairImageBrowseButton;
    }

    public static DesignerButton getUninstallImageBrowseButton(TLookAndFeelPropertySheet sheet) {
        return sheet.uninstallImageBrowseButton;
    }

    public static DesignerButton getIconImageBrowseButton(TLookAndFeelPropertySheet sheet) {
        return sheet.iconImageBrowseButton;
    }

    /**
     * Sets the flag that decides whether setupInstallerIcon launches the icon changer, and returns
     * the value assigned.
     */
    public static boolean setRunIconChanger(TLookAndFeelPropertySheet sheet, boolean runIconChanger) {
        return sheet.runIconChanger = runIconChanger;
    }

    public static DesignerButton getIconImageDefaultButton(TLookAndFeelPropertySheet sheet) {
        return sheet.iconImageDefaultButton;
    }

    public static DesignerButton getInstallerIconBrowseButton(TLookAndFeelPropertySheet sheet) {
        return sheet.installerIconBrowseButton;
    }

    public static String[] getIconChangerCommands(TLookAndFeelPropertySheet sheet, DesignerBuildEnvironment environment, String platform, String executable, String iconDirPath, String iconName) {
        return sheet.buildIconChangerCommands(environment, platform, executable, iconDirPath, iconName);
    }

    public static JButton getInstallerIconDefaultButton(TLookAndFeelPropertySheet sheet) {
        return sheet.installerIconDefaultButton;
    }

    public static DesignerButton getAdvancedButton(TLookAndFeelPropertySheet sheet) {
        return sheet.advancedButton;
    }

    /**
     * Returns the private method's Boolean. The advanced-button loop keeps calling it while the
     * result is false.
     */
    public static Boolean resolveMissingThemeFor(TLookAndFeelPropertySheet sheet, String themeName, String themeLocation) {
        return sheet.resolveMissingTheme(themeName, themeLocation);
    }

    public static void reloadPanels(TLookAndFeelPropertySheet sheet) {
        sheet.reloadInstallPanels();
    }

    public static DesignerCheckBox getTransparentCheck(TLookAndFeelPropertySheet sheet) {
        return sheet.transparentCheck;
    }

    /**
     * Modal dialog for one maintenance-mode icon: a 32 by 32 preview plus default, change and
     * close buttons. As an inner class it writes through the enclosing sheet's propertyChange,
     * always to runtimeSettings under the path and name properties it was given. One class
     * therefore serves all four icons.
     */
    class IconPreviewDialog extends DesignerDialog implements ActionListener {
        private DesignerButton defaultButton = new DesignerButton(IAResourceBundle.getValue("Designer.Customizer.AMaintModeAction.defaultButton"));
        private DesignerButton changeButton = new DesignerButton(IAResourceBundle.getValue("Designer.Customizer.AMaintModeAction.changeButton"));
        private DesignerButton closeButton;
        private GridBagPanel buttonPanel;
        public MaintenenceModeRuntimePanelSettings runtimeSettings;
        private ImageView iconPreview;
        private String pathProperty;
        private String nameProperty;
        private String defaultImagePath;
        private String defaultImageName;

        public IconPreviewDialog(Frame frame, MaintenenceModeRuntimePanelSettings runtimeSettings, String imagePath, String imageName, String pathProperty, String nameProperty, String defaultImagePath, String defaultImageName) {
            super(frame);
            this.closeButton = new DesignerButton(IAResourceBundle.getValue("Designer.Customizer.close"));
            this.buttonPanel = new GridBagPanel();
            this.setModal(true);
            this.setDefaultCloseOperation(2);
            this.setTitle(IAResourceBundle.getValue("Designer.Customizer.MaintenanceMode.IconPreviewerDialog.title"));
            this.setSize(350, 120);
            this.setResizable(false);
            this.runtimeSettings = runtimeSettings;
            this.pathProperty = pathProperty;
            this.nameProperty = nameProperty;
            this.defaultImageName = defaultImageName;
            this.defaultImagePath = defaultImagePath;
            // Loads the current icon through makeFileSourcePath, the same form the sheet's path
            // field shows, scaled to 32 by 32.
            this.iconPreview = ImageComponents.createImageView(GuiUtil.loadScaledImage(ZGUtil.makeFileSourcePath(imagePath, imageName), 32, 32));
            new GridBagConstraints();
            this.buttonPanel.add(new DesignerLabel(IAResourceBundle.getValue("Designer.Customizer.IconPreviewer.dialog.label")), 0, 0, 0, 1, 2, new Insets(5, 5, 5, 5), 18, 1.0, 0.0);
            this.buttonPanel.add((Component) this.iconPreview, 0, 1, 1, 1, 0, new Insets(5, 5, 5, 5), 18, 0.0, 0.0);
            this.buttonPanel.add(this.defaultButton, 1, 1, 1, 1, 0, new Insets(5, 5, 5, 5), 18, 0.0, 0.0);
            this.buttonPanel.add(this.changeButton, 2, 1, 1, 1, 0, new Insets(5, 5, 5, 5), 18, 0.0, 0.0);
            this.buttonPanel.add(this.closeButton, 2, 2, 1, 1, 0, new Insets(5, 5, 5, 5), 14, 0.0, 0.0);
            this.defaultButton.addActionListener(this);
            this.changeButton.addActionListener(this);
            this.closeButton.addActionListener(this);
            this.getContentPane().add(this.buttonPanel);
        }

        /**
         * Reloads and repaints the preview after either button stores a new image. The sheet's
         * read-only path field is not touched here; refreshMaintenanceFields is what rewrites it.
         */
        private void refreshIconPreview(ImageView preview, String imagePath, String imageName) {
            preview.setImage(GuiUtil.loadScaledImage(ZGUtil.makeFileSourcePath(imagePath, imageName), 32, 32));
            preview.repaint();
        }

        /**
         * Default asks for confirmation and, on button code 1, stores the default directory and
         * name. Change accepts PNG, GIF, JPG and JPEG files that DesignerUtil.isImage approves and
         * stores the chosen directory and name; a cancelled chooser stores nothing. Close disposes
         * the dialog.
         */
        public void actionPerformed(ActionEvent event) {
            Object source = event.getSource();
            if (source == this.defaultButton) {
                WarningDialog dialog = new WarningDialog(GuiUtil.getFrame(this), IAResourceBundle.getValue("Designer.Customizer.installAnywhere"), IAResourceBundle.getValue("Designer.Customizer.InstallSetCust.useDefaultImage"), IAResourceBundle.getValue("Designer.Customizer.InstallSetCust.reallyUseDefaultImage"));
                dialog.setCancelButtonVisible(true);
                dialog.setVisible(true);
                switch (dialog.getLastButtonPressed()) {
                    case 1:
                        TLookAndFeelPropertySheet.this.propertyChange(this.runtimeSettings, this.pathProperty, null, this.defaultImagePath);
                        TLookAndFeelPropertySheet.this.propertyChange(this.runtimeSettings, this.nameProperty, null, this.defaultImageName);
                        this.refreshIconPreview(this.iconPreview, this.defaultImagePath, this.defaultImageName);
                        break;
                    default:
                        break;
                }
            } else if (source == this.changeButton) {
                JZGFileChooser chooser = new JZGFileChooser(IAResourceBundle.getValue("Designer.Customizer.AMaintModeAction.chooseAnImage"), 0);
                // PNG and GIF are listed in both letter cases, JPG and JPEG only in lower case.
                chooser.addExtensionFilter(new String[]{".png", ".PNG", ".gif", ".GIF", ".jpg", ".jpeg"}, IAResourceBundle.getValue("Designer.Customizer.InstallerIcon.fileType"));
                chooser.setAcceptAllFileFilterUsed(false);
                chooser.setFileFilter(chooser.getChoosableFileFilters()[0]);
                chooser.showDialog(GuiUtil.getFrame(this));
                String file = chooser.getFile();
                String directory = chooser.getDirectory();
                if (file != null && DesignerUtil.isImage(file)) {
                    TLookAndFeelPropertySheet.this.propertyChange(this.runtimeSettings, this.pathProperty, null, directory);
                    TLookAndFeelPropertySheet.this.propertyChange(this.runtimeSettings, this.nameProperty, null, file);
                    this.refreshIconPreview(this.iconPreview, directory, file);
                }
            } else if (source == this.closeButton) {
                this.dispose();
            }

        }
    }
}

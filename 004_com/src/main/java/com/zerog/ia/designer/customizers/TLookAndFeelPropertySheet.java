/*
 * Edits an installer project's look-and-feel settings in a designer tab: allowed UI modes, three
 * splash images and their texts, console language prompts, maintenance-mode labels and icons, and
 * the launcher icon and window icon image. createUI builds the shared listeners first, then one
 * small panel per editable row, then wraps those panels as items in a category tree on a
 * PropertyGrid; setup later loads values from the edited Installer. Each edit goes back through
 * propertyChange with a property name and new value, and the affected fields are then reloaded
 * from the project. The installer field is reassigned from getEditedInstaller at most entry points
 * and is shared by all handlers.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;

import com.zerog.ia.designer.DesignerHost;
import com.zerog.ia.designer.TaskCustomizer;
import com.zerog.ia.designer.gui.DesignerColorPalette;
import com.zerog.ia.designer.gui.JZGFileChooser;
import com.zerog.util.zgbutton.ZGTaskButton;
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
import com.zerog.awt.ZGStandardDialog;
import com.zerog.ia.designer.swingutils.JZGButton;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FileDialog;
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
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.WindowConstants;
import javax.swing.filechooser.FileFilter;

import unnamed.BuildPlatformLocator;
import unnamed.CenteredDialog;
import unnamed.DesignerColors;
import unnamed.DesignerFonts;
import unnamed.Features;
import unnamed.FrameUtil;
import unnamed.GridBagPanel;
import unnamed.ImageLoader;
import unnamed.ImageUtil;
import unnamed.InstallerUtil;
import unnamed.ZeroGImageComponent;
import com.zerog.util.ZGComponent;
import com.zerog.util.ZGFile;
import unnamed.ThemedLabel;
import unnamed.MessageDialog;
import unnamed.ThemedCheckBox;
import unnamed.ValidatedTextField;
import unnamed.PropertyCategory;
import unnamed.PropertyGrid;
import unnamed.PropertyItem;
import unnamed.PropertyItemFactory;
import unnamed.SplashPreviewFactory;
import unnamed.SplashPreviewWindow;
import unnamed.TableMouseEvent;
import unnamed.TableMouseListener;
import unnamed.SimpleTextListener;
import unnamed.WindowsBuildPlatform;

public class TLookAndFeelPropertySheet extends TaskCustomizer {
    private Vector uiPanelVector;
    private Vector splashPanelVector;
    private Vector maintPanelVector;
    private String yesOptionLabel;
    private String noOptionLabel;
    private String hideOptionLabel;
    /**
     * Scrollable grid holding the category tree. createUI creates it, prepareTableData fills it,
     * and refreshLayout refreshes it after each edit so rows show their new state.
     */
    private PropertyGrid rootPanel;
    /**
     * One listener shared by every editable text field. It must be set before any panel is built,
     * because the create methods register whatever this field holds when they run.
     */
    private SimpleTextListener textActionListener;
    /**
     * One listener shared by every button and mode check box. Its handler tells sources apart only
     * by identity, so each control needs its own field and its own accessor.
     */
    private ActionListener actionListener;
    /**
     * Registered only on the transparency check box.
     */
    private ItemListener itemListener;
    private TableMouseListener mouseListener;
    /**
     * The categories of the grid. prepareTableData and createMaintModeEntries decide how they nest
     * and in what order they appear.
     */
    private PropertyCategory generalSettingsGroup;
    private PropertyCategory splashScreenGroup;
    private PropertyCategory consoleLanguageGroup;
    private PropertyCategory installerIconGroup;
    private PropertyCategory uiPanelsGroup;
    /**
     * Each PropertyItem wraps one of the panels below as the editor shown in its grid row; the
     * item's id and label come from prepareTableData or createMaintModeEntries.
     */
    private PropertyItem allowableUiModesEntry;
    private PropertyItem splashImageEntry;
    private PropertyItem splashImage1Entry;
    private PropertyItem splashImage2Entry;
    private PropertyItem splashTitleEntry;
    private PropertyItem splashInstructionsEntry;
    private PropertyItem splashConfirmationEntry;
    private PropertyItem chooseLanguageTitleEntry;
    private PropertyItem chooseLanguagePromptEntry;
    private PropertyItem customUiEntry;
    private PropertyCategory maintenanceModeGroup;
    private PropertyCategory addFeaturesGroup;
    private PropertyCategory removeFeaturesGroup;
    private PropertyCategory repairInstallationGroup;
    private PropertyCategory uninstallProductGroup;
    private PropertyItem maintModeTitleEntry;
    private PropertyItem maintModeInstructionsEntry;
    private PropertyItem addFeaturesTitleEntry;
    private PropertyItem addFeaturesDescriptionEntry;
    private PropertyItem addFeaturesIconEntry;
    private PropertyItem removeFeaturesTitleEntry;
    private PropertyItem removeFeaturesInstructionEntry;
    private PropertyItem removeFeaturesIconEntry;
    private PropertyItem repairFeaturesTitleEntry;
    private PropertyItem repairFeaturesInstructionEntry;
    private PropertyItem repairFeaturesIconEntry;
    private PropertyItem uninstallTitleEntry;
    private PropertyItem uninstallInstructionEntry;
    private PropertyItem uninstallIconEntry;
    private PropertyItem installerIconPanelEntry;
    private PropertyItem installerIconImagePanelEntry;
    private int lastSelectedIndex;
    /**
     * Cached state of the GUI check box, recomputed whenever the modes are reloaded from the
     * project. It decides whether the splash and advanced UI controls are enabled.
     */
    private boolean guiSelected;
    private GridBagPanel uiModePanel;
    /**
     * These are independent check boxes, not a radio group; validateUiModeSelection is what keeps
     * at least one of them selected.
     */
    private ThemedCheckBox guiRadio;
    private ThemedCheckBox consoleRadio;
    private ThemedCheckBox silentRadio;
    private GridBagPanel splashImagePanel;
    /**
     * Read-only field. It shows the splash path and name joined with no separator and changes only
     * when the choose or default button triggers a reload.
     */
    private ValidatedTextField splashImageField;
    private JZGButton splashImageChooseButton;
    private JButton splashImageDefaultButton;
    private JZGButton splashImagePreviewButton;
    private GridBagPanel splashImage1Panel;
    private ValidatedTextField splashImage1Field;
    private JZGButton splashImage1ChooseButton;
    private JButton splashImage1DefaultButton;
    private JZGButton splashImage1PreviewButton;
    private GridBagPanel splashImage2Panel;
    private ValidatedTextField splashImage2Field;
    private JZGButton splashImage2ChooseButton;
    private JButton splashImage2DefaultButton;
    private JZGButton splashImage2PreviewButton;
    private GridBagPanel guiTitlePanel;
    private ValidatedTextField guiTitleField;
    private GridBagPanel guiInstructionsPanel;
    private ValidatedTextField guiInstructionsField;
    private GridBagPanel guiConfirmPanel;
    private ValidatedTextField guiConfirmField;
    private GridBagPanel consoleTitlePanel;
    private ValidatedTextField consoleTitleField;
    private GridBagPanel consolePromptPanel;
    private ValidatedTextField consolePromptField;
    private GridBagPanel transparencyPanel;
    private ThemedCheckBox transparencyCheckBox;
    /**
     * Resolved once by the static initializer; null when JTabbedPane has no setToolTipTextAt(int,
     * String).
     */
    private static Method setToolTipTextAtMethod;
    /**
     * Set in updateInstallerSettings to whether the frame's decoration type is 2.
     */
    private boolean framelessDecoration;
    private final String doubleClickHint;
    private int selectedRowIndex;
    private final String backgroundImageHint;
    private final String noneOtherImageHint;
    private GridBagPanel maintModeTitlePanel;
    private ValidatedTextField maintModeTitleField;
    private GridBagPanel maintModeInstructionsPanel;
    private ValidatedTextField maintModeInstructionsField;
    private GridBagPanel addFeaturesTitlePanel;
    private ValidatedTextField addFeaturesTitleField;
    private GridBagPanel addFeaturesDescriptionPanel;
    private ValidatedTextField addFeaturesDescriptionField;
    private GridBagPanel addFeaturesIconPanel;
    private ValidatedTextField addFeaturesIconField;
    private JZGButton addFeaturesIconChooseButton;
    private GridBagPanel removeFeaturesTitlePanel;
    private ValidatedTextField removeFeaturesTitleField;
    private GridBagPanel removeFeaturesIconPanel;
    private ValidatedTextField removeFeaturesIconField;
    private JZGButton removeFeaturesIconChooseButton;
    private GridBagPanel removeFeaturesInstructionPanel;
    private ValidatedTextField removeFeaturesInstructionField;
    private GridBagPanel repairFeaturesTitlePanel;
    private ValidatedTextField repairFeaturesTitleField;
    private GridBagPanel repairFeaturesInstructionPanel;
    private ValidatedTextField repairFeaturesInstructionField;
    private GridBagPanel repairFeaturesIconPanel;
    private ValidatedTextField repairFeaturesIconField;
    private JZGButton repairFeaturesIconChooseButton;
    private GridBagPanel uninstallTitlePanel;
    private ValidatedTextField uninstallTitleField;
    private GridBagPanel uninstallInstructionPanel;
    private ValidatedTextField uninstallInstructionField;
    private GridBagPanel uninstallIconPanel;
    private ValidatedTextField uninstallIconField;
    private JZGButton uninstallIconChooseButton;
    private GridBagPanel installerIconPanel;
    private ValidatedTextField installerIconField;
    private JZGButton installerIconChooseButton;
    private JButton installerIconDefaultButton;
    /**
     * Default resource-relative locations and names for the launcher icon and the window icon
     * image. setupInstallerIcon and the action listener compare against the same values written as
     * literals.
     */
    private final String defaultImageDirectory;
    private final String defaultInstallerIconName;
    private String installerIconDirectory;
    private GridBagPanel installerIconImagePanel;
    private JZGButton installerIconImageChooseButton;
    private JButton installerIconImageDefaultButton;
    private ValidatedTextField installerIconImageField;
    private final String defaultIconImageDirectory;
    private final String defaultIconImageName;
    private String installerIconImageDirectory;
    /**
     * Decides whether setupInstallerIcon runs the icon tool on the launchers. Choosing or
     * resetting the window icon image sets it false, so the reload that follows leaves the
     * executables alone. Choosing or resetting the .ico sets it true.
     */
    private boolean iconChangeEnabled;
    /**
     * Launcher executables that receive the .ico. Each name is stamped in both the windows and
     * windows64 launcher folders, so one stamping pass starts twelve processes.
     */
    public String[] installerExecutableNames;
    /**
     * Project being edited. Most handlers refresh it from getEditedInstaller before they read or
     * write it, so it always points at the current project.
     */
    private Installer installer;
    private GridBagPanel customUiPanel;
    private JZGButton advancedUiButton;
    /**
     * Static and public. showSplashPreview stores the project's window icon image path here just
     * before it builds a preview window.
     */
    public static String installerIconImagePath;
    /**
     * Used as the text of the theme file filter description in chooseThemeFile.
     */
    private String m_IAThemeName;
    
    /**
     * Sets the localized labels and hints, two indices to -1 and the default resource paths. No
     * widgets exist yet; createUI builds them later.
     */
    public TLookAndFeelPropertySheet(final ZGTaskButton objTaskButton, final DesignerHost objDesignerHost) {
        super(objTaskButton, objDesignerHost);
        this.uiPanelVector = new Vector();
        this.splashPanelVector = new Vector();
        this.maintPanelVector = new Vector();
        this.yesOptionLabel = IAResourceBundle.getValue("Designer.PropertySheeet.yesOption");
        this.noOptionLabel = IAResourceBundle.getValue("Designer.PropertySheeet.noOption");
        this.hideOptionLabel = IAResourceBundle.getValue("Designer.PropertySheeet.hideOption");
        this.lastSelectedIndex = -1;
        this.doubleClickHint = IAResourceBundle.getValue("Designer.Customizer.TPanelLF.doubleClickToEdit");
        this.selectedRowIndex = -1;
        this.backgroundImageHint = IAResourceBundle.getValue("Designer.Customizer.TPanelLF.useThisImageForBackground");
        this.noneOtherImageHint = IAResourceBundle.getValue("Designer.Customizer.TPanelLF.useThisImageWhenNoneOther");
        this.defaultImageDirectory = "com/zerog/ia/installer/images/";
        this.defaultInstallerIconName = "Icon1.ico";
        this.installerIconDirectory = "com/zerog/ia/installer/images/";
        this.defaultIconImageDirectory = "com/zerog/ia/installer/images/";
        this.defaultIconImageName = "iaIcon.png";
        this.installerIconImageDirectory = "com/zerog/ia/installer/images/";
        this.iconChangeEnabled = true;
        this.m_IAThemeName = "IATheme";
        this.installerIconDirectory = "com/zerog/ia/installer/images/";
        // Order does not matter: every entry goes through the same two tool runs, one per launcher
        // folder.
        this.installerExecutableNames = new String[] { "iase_gui_invoker.exe", "iase_gui_highest.exe", "iase_gui_admin.exe", "iase_console_invoker.exe", "iase_console_highest.exe", "iase_console_admin.exe" };
    }
    
    /**
     * Builds the whole sheet. The listeners come first because each create method registers the
     * current listener fields on its controls. The panels come next because prepareTableData wraps
     * them in items, and rootPanel must exist before prepareTableData adds categories to it.
     */
    @Override
    public void createUI() {
        this.createTextActionListener();
        this.createActionListener();
        this.createItemListener();
        this.createMouseListener();
        this.createUiModePanel();
        this.createSplashImagePanel();
        this.createSplashImage1Panel();
        this.createSplashImage2Panel();
        this.createConsolePromptPanel();
        this.createTransparencyPanel();
        this.createMaintModePanels();
        this.createInstallerIconPanel();
        this.createInstallerIconImagePanel();
        this.createGuiTitlePanel();
        this.createGuiInstructionsPanel();
        this.createGuiConfirmPanel();
        this.createConsoleTitlePanel();
        this.createAdvancedUiButton();
        this.rootPanel = new PropertyGrid();
        // The sheet's white group and row labels need the dark background; it scrolls when taller than the tab.
        this.rootPanel.setBackground(DesignerColorPalette.getDarkTheme_One_Dark());
        this.prepareTableData();
        // The dark theme puts no insets around the scroll pane; the other theme leaves a 2-pixel
        // margin on top, left and right. In both cases the pane fills its cell and takes all spare
        // space.
        if (DesignerColorPalette.DESIGNER_THEME_BLACK) {
            this.add(new JScrollPane(this.rootPanel), 0, 0, 1, 1, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.0, 1.0);
        }
        else {
            this.add(new JScrollPane(this.rootPanel), 0, 0, 1, 1, GridBagConstraints.BOTH, new Insets(2, 2, 0, 2), GridBagConstraints.WEST, 1.0, 1.0);
        }
    }
    
    /**
     * Row holding the advanced UI button, which opens the theme panels dialog through
     * actionListener. It is enabled only while GUI mode is selected; see updateInstallerSettings
     * and setupGeneralUIsettingsEnable.
     */
    private void createAdvancedUiButton() {
        this.customUiPanel = new GridBagPanel();
        (this.advancedUiButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.TLookAndFeelPropertySheet.advanceuicutomizer"))).setMargin(new Insets(2, 2, 2, 2));
        this.advancedUiButton.setToolTipText(IAResourceBundle.getValue("Designer.Customizer.TLookAndFeelPropertySheet.advanceuicutomizer"));
        // Horizontal fill lets the button stretch across the editor cell of its row.
        this.customUiPanel.add(this.advancedUiButton, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.0, 1.0);
        this.advancedUiButton.addActionListener(this.actionListener);
    }
    
    /**
     * Row for the installer window icon image, PNG or GIF: a read-only path field, a choose button
     * and a reset-to-default button. These buttons are enabled on every platform.
     */
    private void createInstallerIconImagePanel() {
        this.installerIconImagePanel = new GridBagPanel();
        (this.installerIconImageField = new ValidatedTextField()).setEditable(false);
        (this.installerIconImageChooseButton = new JZGButton("...")).setMargin(new Insets(2, 2, 2, 2));
        this.installerIconImageChooseButton.setToolTipText(IAResourceBundle.getValue("Designer.Customizer.InstallerIcon.changeButton"));
        (this.installerIconImageDefaultButton = new JButton(new ImageIcon(ImageLoader.loadImage("com/zerog/ia/designer/images/defaultButtonIcon.png")))).setMargin(new Insets(2, 2, 2, 2));
        this.installerIconImageDefaultButton.setToolTipText(IAResourceBundle.getValue("Designer.Customizer.default"));
        this.installerIconImageDefaultButton.setFocusPainted(false);
        this.installerIconImageDefaultButton.setContentAreaFilled(false);
        // With the dark theme on a non-Windows platform, the flat default button also drops its
        // border. On Windows, or with the light theme, the border stays.
        if (DesignerColorPalette.DESIGNER_THEME_BLACK && !ZGUtil.WIN32) {
            this.installerIconImageDefaultButton.setBorderPainted(false);
        }
        // Both buttons share actionListener, which recognises them through
        // getInstallerIconImageChooseButton and getInstallerIconImageDefaultButton.
        this.installerIconImageChooseButton.addActionListener(this.actionListener);
        this.installerIconImageDefaultButton.addActionListener(this.actionListener);
        this.installerIconImagePanel.add(this.installerIconImageField, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.0, 1.0);
        this.installerIconImagePanel.add(this.installerIconImageChooseButton, 1, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 2, 0, 0), GridBagConstraints.EAST, 0.0, 0.0);
        // Column 2 is left empty. GridBagLayout gives an empty column no width, so the default
        // button sits 2 pixels to the right of the choose button.
        this.installerIconImagePanel.add(this.installerIconImageDefaultButton, 3, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 2, 0, 0), GridBagConstraints.EAST, 0.0, 0.0);
    }
    
    /**
     * Same layout as the icon image row, but for the Windows .ico used on the launchers.
     * setupInstallerIcon enables its buttons only on Windows.
     */
    private void createInstallerIconPanel() {
        this.installerIconPanel = new GridBagPanel();
        (this.installerIconField = new ValidatedTextField()).setEditable(false);
        (this.installerIconChooseButton = new JZGButton("...")).setMargin(new Insets(2, 2, 2, 2));
        this.installerIconChooseButton.setToolTipText(IAResourceBundle.getValue("Designer.Customizer.InstallerIcon.changeButton"));
        (this.installerIconDefaultButton = new JButton(new ImageIcon(ImageLoader.loadImage("com/zerog/ia/designer/images/defaultButtonIcon.png")))).setMargin(new Insets(2, 2, 2, 2));
        this.installerIconDefaultButton.setToolTipText(IAResourceBundle.getValue("Designer.Customizer.default"));
        this.installerIconDefaultButton.setFocusPainted(false);
        this.installerIconDefaultButton.setContentAreaFilled(false);
        if (DesignerColorPalette.DESIGNER_THEME_BLACK && !ZGUtil.WIN32) {
            this.installerIconDefaultButton.setBorderPainted(false);
        }
        this.installerIconChooseButton.addActionListener(this.actionListener);
        this.installerIconDefaultButton.addActionListener(this.actionListener);
        this.installerIconPanel.add(this.installerIconField, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.0, 1.0);
        this.installerIconPanel.add(this.installerIconChooseButton, 1, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 2, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);
        this.installerIconPanel.add(this.installerIconDefaultButton, 3, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 2, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);
    }
    
    /**
     * The check box drives allowTransparentInstallerFrameUI through itemListener.
     * setupGeneralUIsettings loads its state, and setupGeneralUIsettingsEnable ties its enabled
     * state to GUI mode.
     */
    private void createTransparencyPanel() {
        this.transparencyPanel = new GridBagPanel();
        (this.transparencyCheckBox = new ThemedCheckBox()).addItemListener(this.itemListener);
    }
    
    /**
     * When the UI modes feature is off, both the panel and consolePromptField stay null. Every
     * later use of the field is therefore guarded by the same feature check.
     */
    private void createConsolePromptPanel() {
        this.consolePromptPanel = null;
        if (Features.isAvailable(Features.UI_MODES)) {
            this.consolePromptPanel = new GridBagPanel();
            (this.consolePromptField = new ValidatedTextField()).addTextListener(this.textActionListener);
            // Column 1 with weight 1.0 and horizontal fill lets the field take the cell's full
            // width. The other single-field rows use the same placement.
            this.consolePromptPanel.add(this.consolePromptField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.0, 1.0);
        }
    }
    
    /**
     * Like createConsolePromptPanel, this leaves the panel and field null when the UI modes
     * feature is off.
     */
    private void createConsoleTitlePanel() {
        this.consoleTitlePanel = null;
        if (Features.isAvailable(Features.UI_MODES)) {
            this.consoleTitlePanel = new GridBagPanel();
            (this.consoleTitleField = new ValidatedTextField()).addTextListener(this.textActionListener);
            this.consoleTitlePanel.add(this.consoleTitleField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.0, 1.0);
        }
    }
    
    /**
     * The confirm, instructions and title rows each hold one editable field. Typing reaches
     * textActionListener, which writes the matching splashScreenGUI property on the installer.
     */
    private void createGuiConfirmPanel() {
        this.guiConfirmPanel = new GridBagPanel();
        (this.guiConfirmField = new ValidatedTextField()).addTextListener(this.textActionListener);
        this.guiConfirmPanel.add(this.guiConfirmField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.0, 1.0);
    }
    
    private void createGuiInstructionsPanel() {
        this.guiInstructionsPanel = new GridBagPanel();
        (this.guiInstructionsField = new ValidatedTextField()).addTextListener(this.textActionListener);
        this.guiInstructionsPanel.add(this.guiInstructionsField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.0, 1.0);
    }
    
    /**
     * Builds the maintenance mode rows. There are text rows for the panel title and instructions,
     * and for each of add, remove, repair and uninstall a title row, a description row and an icon
     * row. Each icon row pairs a read-only field with a '...' button that opens IconPreviewDialog.
     */
    private void createMaintModePanels() {
        this.maintModeTitlePanel = new GridBagPanel();
        (this.maintModeTitleField = new ValidatedTextField()).addTextListener(this.textActionListener);
        this.maintModeTitlePanel.add(this.maintModeTitleField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.0, 1.0);
        this.maintModeInstructionsPanel = new GridBagPanel();
        (this.maintModeInstructionsField = new ValidatedTextField()).addTextListener(this.textActionListener);
        this.maintModeInstructionsPanel.add(this.maintModeInstructionsField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.0, 1.0);
        this.addFeaturesTitlePanel = new GridBagPanel();
        (this.addFeaturesTitleField = new ValidatedTextField()).addTextListener(this.textActionListener);
        this.addFeaturesTitlePanel.add(this.addFeaturesTitleField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.0, 1.0);
        this.addFeaturesDescriptionPanel = new GridBagPanel();
        (this.addFeaturesDescriptionField = new ValidatedTextField()).addTextListener(this.textActionListener);
        this.addFeaturesDescriptionPanel.add(this.addFeaturesDescriptionField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.0, 1.0);
        this.addFeaturesIconPanel = new GridBagPanel();
        (this.addFeaturesIconField = new ValidatedTextField()).setEditable(false);
        (this.addFeaturesIconChooseButton = new JZGButton("...")).addActionListener(this.actionListener);
        this.addFeaturesIconPanel.add(this.addFeaturesIconField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.0, 1.0);
        // Horizontal weight 0 keeps the button at its preferred width while the field takes the
        // rest of the row.
        this.addFeaturesIconPanel.add(this.addFeaturesIconChooseButton, 2, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 2, 0, 0), GridBagConstraints.WEST, 0.0, 1.0);
        this.removeFeaturesTitlePanel = new GridBagPanel();
        (this.removeFeaturesTitleField = new ValidatedTextField()).addTextListener(this.textActionListener);
        this.removeFeaturesTitlePanel.add(this.removeFeaturesTitleField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.0, 1.0);
        this.removeFeaturesIconPanel = new GridBagPanel();
        (this.removeFeaturesIconField = new ValidatedTextField()).setEditable(false);
        (this.removeFeaturesIconChooseButton = new JZGButton("...")).addActionListener(this.actionListener);
        this.removeFeaturesIconPanel.add(this.removeFeaturesIconField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.0, 1.0);
        this.removeFeaturesIconPanel.add(this.removeFeaturesIconChooseButton, 2, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 2, 0, 0), GridBagConstraints.WEST, 0.0, 1.0);
        this.removeFeaturesInstructionPanel = new GridBagPanel();
        (this.removeFeaturesInstructionField = new ValidatedTextField()).addTextListener(this.textActionListener);
        this.removeFeaturesInstructionPanel.add(this.removeFeaturesInstructionField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.0, 1.0);
        this.repairFeaturesTitlePanel = new GridBagPanel();
        (this.repairFeaturesTitleField = new ValidatedTextField()).addTextListener(this.textActionListener);
        this.repairFeaturesTitlePanel.add(this.repairFeaturesTitleField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.0, 1.0);
        this.repairFeaturesInstructionPanel = new GridBagPanel();
        (this.repairFeaturesInstructionField = new ValidatedTextField()).addTextListener(this.textActionListener);
        this.repairFeaturesInstructionPanel.add(this.repairFeaturesInstructionField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.0, 1.0);
        this.repairFeaturesIconPanel = new GridBagPanel();
        (this.repairFeaturesIconField = new ValidatedTextField()).setEditable(false);
        (this.repairFeaturesIconChooseButton = new JZGButton("...")).addActionListener(this.actionListener);
        this.repairFeaturesIconPanel.add(this.repairFeaturesIconField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.0, 1.0);
        this.repairFeaturesIconPanel.add(this.repairFeaturesIconChooseButton, 2, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 2, 0, 0), GridBagConstraints.WEST, 0.0, 1.0);
        this.uninstallTitlePanel = new GridBagPanel();
        (this.uninstallTitleField = new ValidatedTextField()).addTextListener(this.textActionListener);
        this.uninstallTitlePanel.add(this.uninstallTitleField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.0, 1.0);
        this.uninstallInstructionPanel = new GridBagPanel();
        (this.uninstallInstructionField = new ValidatedTextField()).addTextListener(this.textActionListener);
        this.uninstallInstructionPanel.add(this.uninstallInstructionField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.0, 1.0);
        this.uninstallIconPanel = new GridBagPanel();
        (this.uninstallIconField = new ValidatedTextField()).setEditable(false);
        (this.uninstallIconChooseButton = new JZGButton("...")).addActionListener(this.actionListener);
        this.uninstallIconPanel.add(this.uninstallIconField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.0, 1.0);
        this.uninstallIconPanel.add(this.uninstallIconChooseButton, 2, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 2, 0, 0), GridBagConstraints.WEST, 0.0, 1.0);
    }
    
    private void createGuiTitlePanel() {
        this.guiTitlePanel = new GridBagPanel();
        (this.guiTitleField = new ValidatedTextField()).addTextListener(this.textActionListener);
        this.guiTitlePanel.add(this.guiTitleField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.0, 1.0);
    }
    
    /**
     * Row for the first splash image: a read-only field at column 0, then the choose, default and
     * preview buttons. The three image rows differ only in insets and in which installer
     * properties their buttons write.
     */
    private void createSplashImagePanel() {
        this.splashImagePanel = new GridBagPanel();
        this.splashImageField = new ValidatedTextField();
        // On macOS the field uses the designer's default font.
        if (ZGUtil.MACOSX) {
            this.splashImageField.setFont(DesignerFonts.defaultFont);
        }
        this.splashImageField.setEditable(false);
        (this.splashImageChooseButton = new JZGButton("...")).setMargin(new Insets(2, 2, 2, 2));
        // The '...' choose button gets a localized tooltip because its text gives no hint of its
        // purpose.
        this.splashImageChooseButton.setToolTipText(IAResourceBundle.getValue("Designer.Customizer.choose"));
        // Preview shows the image stored in the project, not the text in the field.
        this.splashImagePreviewButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.preview"));
        (this.splashImageDefaultButton = new JButton(new ImageIcon(ImageLoader.loadImage("com/zerog/ia/designer/images/defaultButtonIcon.png")))).setMargin(new Insets(2, 2, 2, 2));
        this.splashImageDefaultButton.setToolTipText(IAResourceBundle.getValue("Designer.Customizer.default"));
        this.splashImageDefaultButton.setFocusPainted(false);
        this.splashImageDefaultButton.setContentAreaFilled(false);
        if (DesignerColorPalette.DESIGNER_THEME_BLACK && !ZGUtil.WIN32) {
            this.splashImageDefaultButton.setBorderPainted(false);
        }
        this.splashImageChooseButton.addActionListener(this.actionListener);
        this.splashImagePreviewButton.addActionListener(this.actionListener);
        this.splashImageDefaultButton.addActionListener(this.actionListener);
        this.splashImagePanel.add(this.splashImageField, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.0, 1.0);
        this.splashImagePanel.add(this.splashImageChooseButton, 1, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 2, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);
        this.splashImagePanel.add(this.splashImageDefaultButton, 2, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);
        this.splashImagePanel.add(this.splashImagePreviewButton, 3, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);
    }
    
    /**
     * Second splash image row; its buttons write userSplashPath1 and userSplashName1.
     */
    private void createSplashImage1Panel() {
        this.splashImage1Panel = new GridBagPanel();
        this.splashImage1Field = new ValidatedTextField();
        if (ZGUtil.MACOSX) {
            this.splashImage1Field.setFont(DesignerFonts.defaultFont);
        }
        this.splashImage1Field.setEditable(false);
        (this.splashImage1ChooseButton = new JZGButton("...")).setMargin(new Insets(2, 2, 2, 2));
        this.splashImage1ChooseButton.setToolTipText(IAResourceBundle.getValue("Designer.Customizer.choose"));
        this.splashImage1PreviewButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.preview"));
        (this.splashImage1DefaultButton = new JButton(new ImageIcon(ImageLoader.loadImage("com/zerog/ia/designer/images/defaultButtonIcon.png")))).setMargin(new Insets(2, 2, 2, 2));
        this.splashImage1DefaultButton.setToolTipText(IAResourceBundle.getValue("Designer.Customizer.default"));
        this.splashImage1DefaultButton.setFocusPainted(false);
        this.splashImage1DefaultButton.setContentAreaFilled(false);
        if (DesignerColorPalette.DESIGNER_THEME_BLACK && !ZGUtil.WIN32) {
            this.splashImage1DefaultButton.setBorderPainted(false);
        }
        this.splashImage1ChooseButton.addActionListener(this.actionListener);
        this.splashImage1PreviewButton.addActionListener(this.actionListener);
        this.splashImage1DefaultButton.addActionListener(this.actionListener);
        // Here the field keeps a 2-pixel gap on its right, instead of the choose button keeping
        // one on its left as in the first row.
        this.splashImage1Panel.add(this.splashImage1Field, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 2), GridBagConstraints.WEST, 1.0, 1.0);
        this.splashImage1Panel.add(this.splashImage1ChooseButton, 1, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);
        this.splashImage1Panel.add(this.splashImage1DefaultButton, 2, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);
        this.splashImage1Panel.add(this.splashImage1PreviewButton, 3, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);
    }
    
    /**
     * Third splash image row; its buttons write userSplashPath2 and userSplashName2.
     */
    private void createSplashImage2Panel() {
        this.splashImage2Panel = new GridBagPanel();
        this.splashImage2Field = new ValidatedTextField();
        if (ZGUtil.MACOSX) {
            this.splashImage2Field.setFont(DesignerFonts.defaultFont);
        }
        this.splashImage2Field.setEditable(false);
        (this.splashImage2ChooseButton = new JZGButton("...")).setMargin(new Insets(2, 2, 2, 2));
        this.splashImage2ChooseButton.setToolTipText(IAResourceBundle.getValue("Designer.Customizer.choose"));
        this.splashImage2PreviewButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.preview"));
        (this.splashImage2DefaultButton = new JButton(new ImageIcon(ImageLoader.loadImage("com/zerog/ia/designer/images/defaultButtonIcon.png")))).setMargin(new Insets(2, 2, 2, 2));
        this.splashImage2DefaultButton.setToolTipText(IAResourceBundle.getValue("Designer.Customizer.default"));
        this.splashImage2DefaultButton.setFocusPainted(false);
        this.splashImage2DefaultButton.setContentAreaFilled(false);
        if (DesignerColorPalette.DESIGNER_THEME_BLACK && !ZGUtil.WIN32) {
            this.splashImage2DefaultButton.setBorderPainted(false);
        }
        this.splashImage2ChooseButton.addActionListener(this.actionListener);
        this.splashImage2PreviewButton.addActionListener(this.actionListener);
        this.splashImage2DefaultButton.addActionListener(this.actionListener);
        this.splashImage2Panel.add(this.splashImage2Field, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 2), GridBagConstraints.WEST, 1.0, 1.0);
        this.splashImage2Panel.add(this.splashImage2ChooseButton, 1, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);
        this.splashImage2Panel.add(this.splashImage2DefaultButton, 2, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);
        this.splashImage2Panel.add(this.splashImage2PreviewButton, 3, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);
    }
    
    /**
     * Builds the allowed UI mode row. Labels come from getUIModeName, so they are the localized
     * mode names. The console and silent boxes are always created but added only when the UI modes
     * feature is on; otherwise only the GUI box is visible.
     */
    private void createUiModePanel() {
        this.uiModePanel = new GridBagPanel();
        this.guiRadio = new ThemedCheckBox(getUIModeName("GUI"));
        this.consoleRadio = new ThemedCheckBox(getUIModeName("Console"));
        this.silentRadio = new ThemedCheckBox(getUIModeName("Silent"));
        // Action events are used rather than item events. For a standard Swing check box,
        // setSelected raises no action event, so reloading the boxes from the project does not
        // re-enter actionListener.
        this.guiRadio.addActionListener(this.actionListener);
        this.consoleRadio.addActionListener(this.actionListener);
        this.silentRadio.addActionListener(this.actionListener);
        // With the dark theme the boxes go on a white inner panel with the designer font and the
        // GridBagPanel's own layout. Otherwise they go in a one-row grid.
        if (DesignerColorPalette.DESIGNER_THEME_BLACK) {
            final GridBagPanel modePanel = new GridBagPanel();
            modePanel.setBackground(Color.white);
            modePanel.setFont(DesignerColorPalette.DESIGNER_DEFAULT_FONT);
            this.guiRadio.setFont(DesignerColorPalette.DESIGNER_DEFAULT_FONT);
            this.consoleRadio.setFont(DesignerColorPalette.DESIGNER_DEFAULT_FONT);
            this.silentRadio.setFont(DesignerColorPalette.DESIGNER_DEFAULT_FONT);
            modePanel.add(this.guiRadio);
            if (Features.isAvailable(Features.UI_MODES)) {
                modePanel.add(this.consoleRadio);
                modePanel.add(this.silentRadio);
            }
            this.uiModePanel.add(modePanel, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.0, 1.0);
        }
        else {
            final GridBagPanel modeRow = new GridBagPanel();
            // With rows fixed at 1, GridLayout ignores the column count and makes one equal-width
            // column per added box. The row therefore has one column or three, with a 1-pixel gap.
            modeRow.setLayout(new GridLayout(1, 3, 1, 0));
            modeRow.add(this.guiRadio);
            if (Features.isAvailable(Features.UI_MODES)) {
                modeRow.add(this.consoleRadio);
                modeRow.add(this.silentRadio);
            }
            this.uiModePanel.add(modeRow, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.0, 0.0);
        }
    }
    
    /**
     * Builds the category tree shown in the grid from the panels created earlier. Each item takes
     * a dotted id under lookAndFeelProperties, a localized label and its editor panel. It must run
     * after the create methods and after rootPanel exists.
     */
    public void prepareTableData() {
        // The UI panels group holds only the advanced UI button row.
        this.uiPanelsGroup = PropertyItemFactory.getInstance().createCategory("lookAndFeelProperties.customizeUIPanels", IAResourceBundle.getValue("Designer.Customizer.TLookAndFeelPropertySheet.uiPanelSettings"), null);
        this.customUiEntry = PropertyItemFactory.getInstance().createItem("lookAndFeelProperties.customUI", IAResourceBundle.getValue("Designer.Customizer.TLookAndFeelPropertySheet.customUI"), this.customUiPanel);
        this.uiPanelsGroup.addChild(this.customUiEntry);
        this.generalSettingsGroup = PropertyItemFactory.getInstance().createCategory("lookAndFeelProperties.generalUIsettings", IAResourceBundle.getValue("Designer.Customizer.TPanelLF.generalUIsettings"), null);
        this.allowableUiModesEntry = PropertyItemFactory.getInstance().createItem("lookAndFeelProperties.allowableUImodes", IAResourceBundle.getValue("Designer.Customizer.TPanelLF.allowableUImodes"), this.uiModePanel);
        this.splashScreenGroup = PropertyItemFactory.getInstance().createCategory("lookAndFeelProperties.startupSplashScreen", IAResourceBundle.getValue("Designer.Customizer.TPanelLF.startupSplashScreen"), null);
        this.splashImageEntry = PropertyItemFactory.getInstance().createItem("lookAndFeelProperties.SplashScreenImage", IAResourceBundle.getValue("Designer.Customizer.TPanelLF.startupSplashScreen.image"), this.splashImagePanel);
        this.splashImage1Entry = PropertyItemFactory.getInstance().createItem("lookAndFeelProperties.SplashScreenImage1", IAResourceBundle.getValue("Designer.Customizer.TPanelLF.startupSplashScreen.image1"), this.splashImage1Panel);
        this.splashImage2Entry = PropertyItemFactory.getInstance().createItem("lookAndFeelProperties.SplashScreenImage2", IAResourceBundle.getValue("Designer.Customizer.TPanelLF.startupSplashScreen.image2"), this.splashImage2Panel);
        this.splashScreenGroup.addChild(this.splashImageEntry);
        this.splashScreenGroup.addChild(this.splashImage1Entry);
        this.splashScreenGroup.addChild(this.splashImage2Entry);
        // The splash title, instructions and confirmation items are always created but are
        // attached only when feature 20 is available. The same check decides whether the console
        // language group appears under general settings.
        this.splashTitleEntry = PropertyItemFactory.getInstance().createItem("lookAndFeelProperties.SplashScreenTitle", IAResourceBundle.getValue("Designer.Customizer.TPanelLF.startupSplashScreen.title"), this.guiTitlePanel);
        this.splashInstructionsEntry = PropertyItemFactory.getInstance().createItem("lookAndFeelProperties.SplashScreenInstructions", IAResourceBundle.getValue("Designer.Customizer.TPanelLF.startupSplashScreen.instructions"), this.guiInstructionsPanel);
        this.splashConfirmationEntry = PropertyItemFactory.getInstance().createItem("lookAndFeelProperties.SplashScreenConfirmation", IAResourceBundle.getValue("Designer.Customizer.TPanelLF.startupSplashScreen.confirmation"), this.guiConfirmPanel);
        if (Features.isAvailable(20)) {
            this.splashScreenGroup.addChild(this.splashTitleEntry);
            this.splashScreenGroup.addChild(this.splashInstructionsEntry);
            this.splashScreenGroup.addChild(this.splashConfirmationEntry);
        }
        this.consoleLanguageGroup = PropertyItemFactory.getInstance().createCategory("lookAndFeelProperties.chooseLanguageConsole", IAResourceBundle.getValue("Designer.Customizer.TPanelLF.chooseLanguageConsole"), null);
        this.chooseLanguageTitleEntry = PropertyItemFactory.getInstance().createItem("lookAndFeelProperties.chooseLanguageConsoleTitle", IAResourceBundle.getValue("Designer.Customizer.TPanelLF.chooseLanguageConsole.title"), this.consoleTitlePanel);
        this.consoleLanguageGroup.addChild(this.chooseLanguageTitleEntry);
        // The prompt item exists only with the UI modes feature, matching
        // createConsolePromptPanel, which leaves its panel null otherwise.
        if (Features.isAvailable(Features.UI_MODES)) {
            this.chooseLanguagePromptEntry = PropertyItemFactory.getInstance().createItem("lookAndFeelProperties.chooseLanguageConsolePrompt", IAResourceBundle.getValue("Designer.Customizer.TPanelLF.chooseLanguageConsole.prompt"), this.consolePromptPanel);
            this.consoleLanguageGroup.addChild(this.chooseLanguagePromptEntry);
        }
        // General settings order: allowed modes first, then the splash group, then the console
        // language group when it is attached.
        this.generalSettingsGroup.addChild(this.allowableUiModesEntry);
        this.generalSettingsGroup.addChild(this.splashScreenGroup);
        if (Features.isAvailable(20)) {
            this.generalSettingsGroup.addChild(this.consoleLanguageGroup);
        }
        this.createMaintModeEntries();
        this.installerIconGroup = PropertyItemFactory.getInstance().createCategory("lookAndFeelProperties.InstallerIcon", IAResourceBundle.getValue("Designer.Customizer.InstallerIcon.tabTitle"), null);
        this.installerIconPanelEntry = PropertyItemFactory.getInstance().createItem("lookAndFeelProperties.InstallerIconPanel", IAResourceBundle.getValue("Designer.Customizer.InstallerIcon.icon"), this.installerIconPanel);
        this.installerIconGroup.addChild(this.installerIconPanelEntry);
        this.installerIconImagePanelEntry = PropertyItemFactory.getInstance().createItem("lookAndFeelProperties.InstallerIconImagePanel", IAResourceBundle.getValue("Designer.Customizer.InstallerIconImage.Image"), this.installerIconImagePanel);
        this.installerIconGroup.addChild(this.installerIconImagePanelEntry);
        // Top-level order in the grid: UI panel customization, general settings, maintenance mode,
        // installer icon.
        this.rootPanel.addProperty(this.uiPanelsGroup);
        this.rootPanel.addProperty(this.generalSettingsGroup);
        this.rootPanel.addProperty(this.maintenanceModeGroup);
        this.rootPanel.addProperty(this.installerIconGroup);
        this.rootPanel.refresh();
        this.rootPanel.refresh();
    }
    
    /**
     * Builds the maintenance mode subtree. The panel title and instructions items sit directly
     * under the group, followed by the add, remove, repair and uninstall groups, each holding
     * title, description and icon items in that order. The four title items share one label key,
     * as do the descriptions and the icons, so only the enclosing group tells them apart on
     * screen.
     */
    private void createMaintModeEntries() {
        this.maintenanceModeGroup = PropertyItemFactory.getInstance().createCategory("lookAndFeelProperties.maintenanceMode", IAResourceBundle.getValue("Designer.Customizer.TPanelLF.maintModeLabelsCustomizer"), null);
        this.addFeaturesGroup = PropertyItemFactory.getInstance().createCategory("lookAndFeelProperties.maintenanceModeAddFeatures", IAResourceBundle.getValue("Designer.Customizer.TMaintenance.addFeatures"), null);
        this.removeFeaturesGroup = PropertyItemFactory.getInstance().createCategory("lookAndFeelProperties.maintenanceModeRemoveFeatures", IAResourceBundle.getValue("Designer.Customizer.TMaintenance.removeFeatures"), null);
        this.repairInstallationGroup = PropertyItemFactory.getInstance().createCategory("lookAndFeelProperties.maintenanceModeRepairInstallation", IAResourceBundle.getValue("Designer.Customizer.TMaintenance.repairInstallation"), null);
        this.uninstallProductGroup = PropertyItemFactory.getInstance().createCategory("lookAndFeelProperties.maintenanceModeUninstallProduct", IAResourceBundle.getValue("Designer.Customizer.TMaintenance.uninstallProduct"), null);
        this.maintModeTitleEntry = PropertyItemFactory.getInstance().createItem("lookAndFeelProperties.maintenanceModeTitle", IAResourceBundle.getValue("Designer.Customizer.AMaintModeAction.panelTitle"), this.maintModeTitlePanel);
        this.maintModeInstructionsEntry = PropertyItemFactory.getInstance().createItem("lookAndFeelProperties.maintenanceModeInstructions", IAResourceBundle.getValue("Designer.Customizer.AMaintModeAction.pnelInstruction"), this.maintModeInstructionsPanel);
        this.addFeaturesTitleEntry = PropertyItemFactory.getInstance().createItem("lookAndFeelProperties.maintenanceModeAddFeaturesTitle", IAResourceBundle.getValue("Designer.Customizer.AMaintModeAction.title"), this.addFeaturesTitlePanel);
        this.addFeaturesDescriptionEntry = PropertyItemFactory.getInstance().createItem("lookAndFeelProperties.maintenanceModeAddFeaturesDescription", IAResourceBundle.getValue("Designer.Customizer.AMaintModeAction.description"), this.addFeaturesDescriptionPanel);
        this.removeFeaturesTitleEntry = PropertyItemFactory.getInstance().createItem("lookAndFeelProperties.maintenanceModeRemoveFeaturesTitle", IAResourceBundle.getValue("Designer.Customizer.AMaintModeAction.title"), this.removeFeaturesTitlePanel);
        this.removeFeaturesInstructionEntry = PropertyItemFactory.getInstance().createItem("lookAndFeelProperties.maintenanceModeRemoveFeaturesInstruction", IAResourceBundle.getValue("Designer.Customizer.AMaintModeAction.description"), this.removeFeaturesInstructionPanel);
        this.repairFeaturesTitleEntry = PropertyItemFactory.getInstance().createItem("lookAndFeelProperties.maintenanceModeRepairFeaturesTitle", IAResourceBundle.getValue("Designer.Customizer.AMaintModeAction.title"), this.repairFeaturesTitlePanel);
        this.repairFeaturesInstructionEntry = PropertyItemFactory.getInstance().createItem("lookAndFeelProperties.maintenanceModeRepairFeaturesInstruction", IAResourceBundle.getValue("Designer.Customizer.AMaintModeAction.description"), this.repairFeaturesInstructionPanel);
        this.uninstallTitleEntry = PropertyItemFactory.getInstance().createItem("lookAndFeelProperties.maintenanceModeUninstallTitle", IAResourceBundle.getValue("Designer.Customizer.AMaintModeAction.title"), this.uninstallTitlePanel);
        this.uninstallInstructionEntry = PropertyItemFactory.getInstance().createItem("lookAndFeelProperties.maintenanceModeUninstallInstruction", IAResourceBundle.getValue("Designer.Customizer.AMaintModeAction.description"), this.uninstallInstructionPanel);
        this.addFeaturesIconEntry = PropertyItemFactory.getInstance().createItem("lookAndFeelProperties.maintenanceModeAddFeaturesIcon", IAResourceBundle.getValue("Designer.Customizer.AMaintModeAction.iconLabel"), this.addFeaturesIconPanel);
        this.removeFeaturesIconEntry = PropertyItemFactory.getInstance().createItem("lookAndFeelProperties.maintenanceModeRemoveFeaturesIcon", IAResourceBundle.getValue("Designer.Customizer.AMaintModeAction.iconLabel"), this.removeFeaturesIconPanel);
        this.repairFeaturesIconEntry = PropertyItemFactory.getInstance().createItem("lookAndFeelProperties.maintenanceModeRepairFeaturesIcon", IAResourceBundle.getValue("Designer.Customizer.AMaintModeAction.iconLabel"), this.repairFeaturesIconPanel);
        this.uninstallIconEntry = PropertyItemFactory.getInstance().createItem("lookAndFeelProperties.maintenanceModeUninstallIcon", IAResourceBundle.getValue("Designer.Customizer.AMaintModeAction.iconLabel"), this.uninstallIconPanel);
        this.addFeaturesGroup.addChild(this.addFeaturesTitleEntry);
        this.addFeaturesGroup.addChild(this.addFeaturesDescriptionEntry);
        this.addFeaturesGroup.addChild(this.addFeaturesIconEntry);
        this.removeFeaturesGroup.addChild(this.removeFeaturesTitleEntry);
        this.removeFeaturesGroup.addChild(this.removeFeaturesInstructionEntry);
        this.removeFeaturesGroup.addChild(this.removeFeaturesIconEntry);
        this.repairInstallationGroup.addChild(this.repairFeaturesTitleEntry);
        this.repairInstallationGroup.addChild(this.repairFeaturesInstructionEntry);
        this.repairInstallationGroup.addChild(this.repairFeaturesIconEntry);
        this.uninstallProductGroup.addChild(this.uninstallTitleEntry);
        this.uninstallProductGroup.addChild(this.uninstallInstructionEntry);
        this.uninstallProductGroup.addChild(this.uninstallIconEntry);
        this.maintenanceModeGroup.addChild(this.maintModeTitleEntry);
        this.maintenanceModeGroup.addChild(this.maintModeInstructionsEntry);
        this.maintenanceModeGroup.addChild(this.addFeaturesGroup);
        this.maintenanceModeGroup.addChild(this.removeFeaturesGroup);
        this.maintenanceModeGroup.addChild(this.repairInstallationGroup);
        this.maintenanceModeGroup.addChild(this.uninstallProductGroup);
    }
    
    /**
     * Loads the project into the sheet; createUI must have run. setupGeneralUIsettings goes first
     * because updateInstallerSettings reads the GUI box it sets and the installer field it
     * assigns.
     */
    @Override
    public void setup() {
        // The grid is refreshed before loading and again by refreshLayout at the end.
        this.rootPanel.refresh();
        this.setupGeneralUIsettings(true);
        this.updateInstallerSettings(true);
        // When the installer step labels are hidden, the frame decoration type is forced to 0 and
        // a change with no property name is sent for the installer.
        if (!this.installer.getInstallFrameConfigurator().isShowInstallerStepLabels()) {
            this.installer.getInstallFrameConfigurator().setDecorationType(0);
            this.propertyChange(this.installer, null, null, null);
        }
        this.refreshLayout();
    }
    
    /**
     * Loads the launcher icon and the window icon image into their fields and falls back to
     * defaults when a chosen file is gone. While iconChangeEnabled is true, it also stamps the
     * resulting .ico into every launcher.
     */
    public void setupInstallerIcon(final boolean b) {
        this.installer = this.getEditedInstaller();
        // The .ico buttons work only on Windows; the image buttons work everywhere.
        this.installerIconChooseButton.setEnabled(ZGUtil.WIN32);
        this.installerIconDefaultButton.setEnabled(ZGUtil.WIN32);
        this.installerIconImageChooseButton.setEnabled(true);
        this.installerIconImageDefaultButton.setEnabled(true);
        // Substituted paths are used to test files and to run the tool. Restored paths are what
        // the fields show and what is written back to the project.
        String substitutedFilePath = ZGPathManager.getInstance().getSubstitutedFilePath(this.installer.getInstallerIconPath());
        String installerIconName = this.installer.getInstallerIconName();
        // The icon name is appended with no separator, so the stored path must end in one for
        // iconFile to name a real file.
        final String iconFile = substitutedFilePath + installerIconName;
        final String substitutedFilePath2 = ZGPathManager.getInstance().getSubstitutedFilePath(this.installer.getInstallerIconImagePath());
        final String installerIconImageName = this.installer.getInstallerIconImageName();
        final String iconImageFile = substitutedFilePath2 + installerIconImageName;
        // installerIconPath is written back with the restored directory each time the icons load,
        // whether or not anything changed.
        this.installerIconField.setText(ZGPathManager.getInstance().restorePath(iconFile));
        this.propertyChange(this.installer, "installerIconPath", null, ZGPathManager.getInstance().restorePath(substitutedFilePath));
        this.installerIconImageField.setText(ZGPathManager.getInstance().restorePath(iconImageFile));
        this.propertyChange(this.installer, "installerIconImagePath", null, ZGPathManager.getInstance().restorePath(substitutedFilePath2));
        // Taken when the icon is the built-in default or the chosen file no longer exists; a
        // missing non-default file is first reported on stderr. Either way the field and project
        // fall back to Icon1.ico, and substitutedFilePath is repointed to the absolute
        // image_defaults copy for the tool below. Example: a stored C:\art\ plus old.ico that was
        // deleted ends with the tool given Icon1.ico from image_defaults under the resource
        // directory.
        if (iconFile.equals("com/zerog/ia/installer/images/Icon1.ico") || !new ZGFile(substitutedFilePath + installerIconName).exists()) {
            if (!iconFile.equals("com/zerog/ia/installer/images/Icon1.ico") && !new ZGFile(substitutedFilePath + installerIconName).exists()) {
                final IAStatement iaStatement = new IAStatement(IAResourceBundle.getValue("Designer.Build.File.doesnot.exist"));
                iaStatement.setVariable("#fileName#", substitutedFilePath + installerIconName);
                System.err.println(iaStatement);
                System.err.println(IAResourceBundle.getValue("Designer.Build.File.doesnot.exist.restoring.to.default"));
            }
            // The trailing separator matters because buildIconChangeCommand appends the icon name
            // with no separator.
            substitutedFilePath = new ZGFile(ZGUtil.getResourceDirectory().getAbsolutePath() + File.separator + "image_defaults" + File.separator + "com/zerog/ia/installer/images/").getAbsolutePath() + File.separator;
            this.installerIconField.setText("com/zerog/ia/installer/images/Icon1.ico");
            this.propertyChange(this.installer, "installerIconPath", null, "com/zerog/ia/installer/images/");
            this.propertyChange(this.installer, "installerIconName", null, "Icon1.ico");
            installerIconName = "Icon1.ico";
        }
        // The window icon image falls back only when a non-default file is missing; the default
        // needs no file check. This image is never passed to the tool.
        if (!iconImageFile.equals("com/zerog/ia/installer/images/iaIcon.png") && !new ZGFile(substitutedFilePath2 + installerIconImageName).exists()) {
            final IAStatement iaStatement2 = new IAStatement(IAResourceBundle.getValue("Designer.Build.File.doesnot.exist"));
            iaStatement2.setVariable("#fileName#", substitutedFilePath2 + installerIconImageName);
            System.err.println(iaStatement2);
            System.err.println(IAResourceBundle.getValue("Designer.Build.File.doesnot.exist.restoring.to.default"));
            this.installerIconImageField.setText("com/zerog/ia/installer/images/iaIcon.png");
            this.propertyChange(this.installer, "installerIconImagePath", null, "com/zerog/ia/installer/images/");
            this.propertyChange(this.installer, "installerIconImageName", null, "iaIcon.png");
        }
        // The located platform is used as a WindowsBuildPlatform for its tools and launcher
        // directories.
        final WindowsBuildPlatform buildPlatform = (WindowsBuildPlatform)BuildPlatformLocator.forInstaller(this.installer);
        // Six names times two folders gives twelve processes, started one after another without
        // waiting for any of them. The 200 ms sleep gives them a moment before returning. If one
        // fails to start, the exception is printed and the rest of the loop is skipped.
        if (this.iconChangeEnabled) {
            try {
                // stamp the icon into the 32- and 64-bit launcher executables
                for (int i = 0; i < this.installerExecutableNames.length; ++i) {
                    Runtime.getRuntime().exec(this.buildIconChangeCommand(buildPlatform, "windows", this.installerExecutableNames[i], substitutedFilePath, installerIconName));
                    Runtime.getRuntime().exec(this.buildIconChangeCommand(buildPlatform, "windows64", this.installerExecutableNames[i], substitutedFilePath, installerIconName));
                }
                Thread.sleep(200L);
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }
            catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }
    
    /**
     * Builds the argument vector {tool, launcher, icon}. On a 64-bit Windows host the tool comes
     * from the folder named by platformFolder. Otherwise the tool from the windows folder is used for both
     * launcher folders.
     */
    private String[] buildIconChangeCommand(final WindowsBuildPlatform buildPlatform, final String platformFolder, final String launcherName, final String iconFolder, final String iconName) {
        String iconTool = "";
        if (ZGUtil.isWinX64()) {
            iconTool = buildPlatform.getToolsDirectory().getPath() + File.separator + platformFolder + File.separator + "IconChng.exe";
        }
        else {
            iconTool = buildPlatform.getToolsDirectory().getPath() + File.separator + "windows" + File.separator + "IconChng.exe";
        }
        // Example on x64, with tools directory T, launcher directory L, platformFolder = "windows64", launcherName =
        // "iase_gui_admin.exe", iconFolder = "C:\icons\" and iconName = "app.ico". The result is
        // {T\windows64\IconChng.exe, L\windows64\iase_gui_admin.exe, C:\icons\app.ico}. iconFolder is
        // joined to iconName with no separator, so callers pass a directory that ends in one. Because
        // this is an array, a path with spaces reaches the tool as one argument.
        return new String[] { iconTool, buildPlatform.getLauncherDirectory().getPath() + File.separator + platformFolder + File.separator + launcherName, iconFolder + iconName };
    }
    
    /** The project this screen edits. */
    private Installer getEditedInstaller() {
        return this.getInstaller();
    }
    
    /** Hands an edit of a project object's property to the project, which applies it. */
    private void propertyChange(final Object source, final String propertyName, final Object oldValue, final Object newValue) {
        firePropertyChange(source, propertyName, oldValue, newValue);
    }
    
    /**
     * Every handler refreshes the grid through here after it changes a field's state or text.
     */
    private void refreshLayout() {
        this.rootPanel.refresh();
    }
    
    /**
     * Enables the icon and maintenance controls and reloads icons and maintenance labels. It
     * relies on setupGeneralUIsettings having set the GUI box and the installer field, since both
     * are read before the installer is fetched again.
     */
    private void updateInstallerSettings(final boolean b) {
        this.guiSelected = this.guiRadio.isSelected();
        this.advancedUiButton.setEnabled(this.guiSelected);
        this.framelessDecoration = (this.installer.getInstallFrameConfigurator().getDecorationType() == 2);
        // On Windows all icon controls end up enabled after loading. Elsewhere the .ico controls
        // are disabled first, and setupInstallerIcon keeps their buttons disabled because it
        // enables them only on Windows, while the image controls stay usable.
        if (ZGUtil.WIN32) {
            this.setupInstallerIcon(b);
            this.installerIconField.setEnabled(true);
            this.installerIconChooseButton.setEnabled(true);
            this.installerIconDefaultButton.setEnabled(true);
            this.installerIconImageChooseButton.setEnabled(true);
            this.installerIconImageDefaultButton.setEnabled(true);
            this.installerIconImageField.setEnabled(true);
        }
        else {
            this.installerIconField.setEnabled(false);
            this.installerIconChooseButton.setEnabled(false);
            this.installerIconDefaultButton.setEnabled(false);
            this.setupInstallerIcon(b);
            this.installerIconImageChooseButton.setEnabled(true);
            this.installerIconImageDefaultButton.setEnabled(true);
            this.installerIconImageField.setEnabled(true);
        }
        this.installer = this.getEditedInstaller();
        // Labels are loaded only while maintenance mode support is on. When it is off, the fields
        // keep whatever they held and are disabled.
        if (this.installer.getMaintModeConfigs().isMaintModeSupportEnabled()) {
            this.populateMaintModeLabels();
            this.maintenaceModePanelEnable(true);
        }
        else {
            this.maintenaceModePanelEnable(false);
        }
    }
    
    /**
     * Toggles every maintenance text field, icon field and icon button, including the overall
     * title and instructions. The grid rows themselves stay visible.
     */
    public void maintenaceModePanelEnable(final boolean enabled) {
        this.maintModeTitleField.setEnabled(enabled);
        this.maintModeInstructionsField.setEnabled(enabled);
        this.addFeaturesTitleField.setEnabled(enabled);
        this.addFeaturesDescriptionField.setEnabled(enabled);
        this.addFeaturesIconField.setEnabled(enabled);
        this.addFeaturesIconChooseButton.setEnabled(enabled);
        this.removeFeaturesTitleField.setEnabled(enabled);
        this.removeFeaturesInstructionField.setEnabled(enabled);
        this.removeFeaturesIconField.setEnabled(enabled);
        this.removeFeaturesIconChooseButton.setEnabled(enabled);
        this.repairFeaturesTitleField.setEnabled(enabled);
        this.repairFeaturesInstructionField.setEnabled(enabled);
        this.repairFeaturesIconField.setEnabled(enabled);
        this.repairFeaturesIconChooseButton.setEnabled(enabled);
        this.uninstallTitleField.setEnabled(enabled);
        this.uninstallInstructionField.setEnabled(enabled);
        this.uninstallIconField.setEnabled(enabled);
        this.uninstallIconChooseButton.setEnabled(enabled);
    }
    
    /**
     * Resyncs the three mode boxes from the project and enables the controls that depend on them,
     * without reloading any text. GUI mode governs the first splash row's buttons, the splash
     * texts, the advanced button and transparency. Console mode governs the console title and,
     * with the UI modes feature, the prompt.
     */
    public void setupGeneralUIsettingsEnable(final boolean b) {
        this.installer = this.getEditedInstaller();
        // Boxes are set from the project, so after a caller writes a supports*UI property they
        // show the value just written.
        this.guiRadio.setSelected(this.installer.getSupportsSwingUI());
        this.consoleRadio.setSelected(this.installer.getSupportsConsoleUI());
        this.silentRadio.setSelected(this.installer.getSupportsSilentUI());
        this.guiSelected = this.guiRadio.isSelected();
        final boolean selected = this.consoleRadio.isSelected();
        this.guiTitleField.setEnabled(this.guiSelected);
        this.splashImageChooseButton.setEnabled(this.guiSelected);
        this.splashImagePreviewButton.setEnabled(this.guiSelected);
        this.splashImageDefaultButton.setEnabled(this.guiSelected);
        this.guiInstructionsField.setEnabled(this.guiSelected);
        this.guiConfirmField.setEnabled(this.guiSelected);
        this.consoleTitleField.setEnabled(selected);
        if (Features.isAvailable(Features.UI_MODES)) {
            this.consolePromptField.setEnabled(selected);
        }
        // Either way the advanced UI button ends up following the GUI box.
        if (this.guiSelected) {
            this.advancedUiButton.setEnabled(true);
        }
        else {
            this.advancedUiButton.setEnabled(this.guiSelected);
        }
        this.transparencyCheckBox.setEnabled(this.guiSelected);
    }
    
    /**
     * Reloads the general settings from the edited installer, replacing what the fields hold. When
     * reloadSplashImages is true the three splash image fields are reloaded as well.
     */
    public void setupGeneralUIsettings(final boolean reloadSplashImages) {
        this.installer = this.getEditedInstaller();
        // The transparency box mirrors the frame configurator. With a standard button model,
        // setting it to its current value fires no item event, so reloading after a transparency
        // edit does not re-enter itemListener.
        if (this.getEditedInstaller().getInstallFrameConfigurator().getAllowTransparentInstallerFrameUI()) {
            this.transparencyCheckBox.setSelected(true);
        }
        else {
            this.transparencyCheckBox.setSelected(false);
        }
        if (reloadSplashImages) {
            // Path and name are concatenated as stored, so the text is a full path only when the
            // stored path ends in a separator.
            this.splashImageField.setText(this.installer.getUserSplashPath() + this.installer.getUserSplashName());
            this.splashImage1Field.setText(this.installer.getUserSplashPath1() + this.installer.getUserSplashName1());
            this.splashImage2Field.setText(this.installer.getUserSplashPath2() + this.installer.getUserSplashName2());
        }
        // The boxes are set before guiSelected is read, because every enable call below depends on
        // it.
        this.guiRadio.setSelected(this.installer.getSupportsSwingUI());
        this.consoleRadio.setSelected(this.installer.getSupportsConsoleUI());
        this.silentRadio.setSelected(this.installer.getSupportsSilentUI());
        this.guiSelected = this.guiRadio.isSelected();
        final boolean selected = this.consoleRadio.isSelected();
        this.guiTitleField.setEnabled(this.guiSelected);
        this.guiTitleField.setText(this.getEditedInstaller().getSplashScreenGUITitle());
        // The splash fields are never editable, so their text color is what shows whether GUI mode
        // is on.
        this.splashImageField.setForeground(this.guiSelected ? DesignerColors.getTextColor() : DesignerColors.getDisabledForeground());
        this.splashImage1Field.setForeground(this.guiSelected ? DesignerColors.getTextColor() : DesignerColors.getDisabledForeground());
        this.splashImage2Field.setForeground(this.guiSelected ? DesignerColors.getTextColor() : DesignerColors.getDisabledForeground());
        this.splashImageChooseButton.setEnabled(this.guiSelected);
        this.splashImagePreviewButton.setEnabled(this.guiSelected);
        this.splashImageDefaultButton.setEnabled(this.guiSelected);
        this.guiInstructionsField.setEnabled(this.guiSelected);
        this.guiInstructionsField.setText(this.getEditedInstaller().getSplashScreenGUIInstructions());
        this.guiConfirmField.setEnabled(this.guiSelected);
        this.guiConfirmField.setText(this.getEditedInstaller().getSplashScreenGUIConfirm());
        this.consoleTitleField.setEnabled(selected);
        this.consoleTitleField.setText(this.getEditedInstaller().getSplashScreenConsoleTitle());
        // consolePromptField exists only with the UI modes feature; see createConsolePromptPanel.
        if (Features.isAvailable(Features.UI_MODES)) {
            this.consolePromptField.setEnabled(selected);
            this.consolePromptField.setText(this.getEditedInstaller().getSplashScreenConsolePrompt());
        }
    }
    
    /**
     * Fills each maintenance text field from the runtime panel settings. A null or blank value
     * shows the NONE_YET placeholder in the disabled color; anything else shows in the normal text
     * color. Example: an addLabel of two spaces trims to empty and shows the placeholder, while
     * "Add" shows as is. The text listener switches a field back to the normal color once it is
     * edited.
     */
    private void populateMaintModeLabels() {
        this.installer = this.getEditedInstaller();
        final MaintModeConfiguration maintModeConfigs = this.getEditedInstaller().getMaintModeConfigs();
        final String stepTitle = maintModeConfigs.getRuntimePanelSettings().getStepTitle();
        if (stepTitle == null || stepTitle.trim().equals("")) {
            this.maintModeTitleField.setText(InstallPanelAction.NONE_YET);
            this.maintModeTitleField.setForeground(DesignerColors.getDisabledForeground());
        }
        else {
            this.maintModeTitleField.setText(stepTitle);
            this.maintModeTitleField.setForeground(DesignerColors.getTextColor());
        }
        final String instructions = maintModeConfigs.getRuntimePanelSettings().getInstructions();
        if (instructions == null || instructions.trim().equals("")) {
            this.maintModeInstructionsField.setText(InstallPanelAction.NONE_YET);
            this.maintModeInstructionsField.setForeground(DesignerColors.getDisabledForeground());
        }
        else {
            this.maintModeInstructionsField.setText(instructions);
            this.maintModeInstructionsField.setForeground(DesignerColors.getTextColor());
        }
        final String addLabel = maintModeConfigs.getRuntimePanelSettings().getAddLabel();
        if (addLabel == null || addLabel.trim().equals("")) {
            this.addFeaturesTitleField.setText(InstallPanelAction.NONE_YET);
            this.addFeaturesTitleField.setForeground(DesignerColors.getDisabledForeground());
        }
        else {
            this.addFeaturesTitleField.setText(addLabel);
            this.addFeaturesTitleField.setForeground(DesignerColors.getTextColor());
        }
        final String addDesc = maintModeConfigs.getRuntimePanelSettings().getAddDesc();
        if (addDesc == null || addDesc.trim().equals("")) {
            this.addFeaturesDescriptionField.setText(InstallPanelAction.NONE_YET);
            this.addFeaturesDescriptionField.setForeground(DesignerColors.getDisabledForeground());
        }
        else {
            this.addFeaturesDescriptionField.setText(addDesc);
            this.addFeaturesDescriptionField.setForeground(DesignerColors.getTextColor());
        }
        final String remLabel = maintModeConfigs.getRuntimePanelSettings().getRemLabel();
        if (remLabel == null || remLabel.trim().equals("")) {
            this.removeFeaturesTitleField.setText(InstallPanelAction.NONE_YET);
            this.removeFeaturesTitleField.setForeground(DesignerColors.getDisabledForeground());
        }
        else {
            this.removeFeaturesTitleField.setText(remLabel);
            this.removeFeaturesTitleField.setForeground(DesignerColors.getTextColor());
        }
        final String remDesc = maintModeConfigs.getRuntimePanelSettings().getRemDesc();
        if (remDesc == null || remDesc.trim().equals("")) {
            this.removeFeaturesInstructionField.setText(InstallPanelAction.NONE_YET);
            this.removeFeaturesInstructionField.setForeground(DesignerColors.getDisabledForeground());
        }
        else {
            this.removeFeaturesInstructionField.setText(remDesc);
            this.removeFeaturesInstructionField.setForeground(DesignerColors.getTextColor());
        }
        final String repLabel = maintModeConfigs.getRuntimePanelSettings().getRepLabel();
        if (repLabel == null || repLabel.trim().equals("")) {
            this.repairFeaturesTitleField.setText(InstallPanelAction.NONE_YET);
            this.repairFeaturesTitleField.setForeground(DesignerColors.getDisabledForeground());
        }
        else {
            this.repairFeaturesTitleField.setText(repLabel);
            this.repairFeaturesTitleField.setForeground(DesignerColors.getTextColor());
        }
        final String repDesc = maintModeConfigs.getRuntimePanelSettings().getRepDesc();
        if (repDesc == null || repDesc.trim().equals("")) {
            this.repairFeaturesInstructionField.setText(InstallPanelAction.NONE_YET);
            this.repairFeaturesInstructionField.setForeground(DesignerColors.getDisabledForeground());
        }
        else {
            this.repairFeaturesInstructionField.setText(repDesc);
            this.repairFeaturesInstructionField.setForeground(DesignerColors.getTextColor());
        }
        final String uninstLabel = maintModeConfigs.getRuntimePanelSettings().getUninstLabel();
        if (uninstLabel == null || uninstLabel.trim().equals("")) {
            this.uninstallTitleField.setText(InstallPanelAction.NONE_YET);
            this.uninstallTitleField.setForeground(DesignerColors.getDisabledForeground());
        }
        else {
            this.uninstallTitleField.setText(uninstLabel);
            this.uninstallTitleField.setForeground(DesignerColors.getTextColor());
        }
        final String uninstDesc = maintModeConfigs.getRuntimePanelSettings().getUninstDesc();
        if (uninstDesc == null || uninstDesc.trim().equals("")) {
            this.uninstallInstructionField.setText(InstallPanelAction.NONE_YET);
            this.uninstallInstructionField.setForeground(DesignerColors.getDisabledForeground());
        }
        else {
            this.uninstallInstructionField.setText(uninstDesc);
            this.uninstallInstructionField.setForeground(DesignerColors.getTextColor());
        }
        // The icon fields show the stored path and name combined by makeFileSourcePath. They are
        // rewritten only here, not by IconPreviewDialog.
        this.addFeaturesIconField.setText(ZGUtil.makeFileSourcePath(maintModeConfigs.getRuntimePanelSettings().getAddImagePath(), maintModeConfigs.getRuntimePanelSettings().getAddImageName()));
        this.removeFeaturesIconField.setText(ZGUtil.makeFileSourcePath(maintModeConfigs.getRuntimePanelSettings().getRemoveImagePath(), maintModeConfigs.getRuntimePanelSettings().getRemImageName()));
        this.repairFeaturesIconField.setText(ZGUtil.makeFileSourcePath(maintModeConfigs.getRuntimePanelSettings().getRepairImagePath(), maintModeConfigs.getRuntimePanelSettings().getRepImageName()));
        this.uninstallIconField.setText(ZGUtil.makeFileSourcePath(maintModeConfigs.getRuntimePanelSettings().getUninstallImagePath(), maintModeConfigs.getRuntimePanelSettings().getUninstImageName()));
    }
    
    /**
     * Enables or disables every descendant of container, depth first, leaving the container itself
     * unchanged. A null container is ignored. Every Swing component is a Container, so for Swing
     * trees the recursion reaches each nested child.
     */
    public void setComponentState(final Container container, final boolean enabled) {
        if (container == null) {
            return;
        }
        for (int componentCount = container.getComponentCount(), i = 0; i < componentCount; ++i) {
            if (container.getComponent(i) instanceof Container) {
                container.getComponent(i).setEnabled(enabled);
                this.setComponentState((Container)container.getComponent(i), enabled);
            }
            else {
                container.getComponent(i).setEnabled(enabled);
            }
        }
    }
    
    /**
     * Builds the one listener for all editable text fields. It matches the event source against
     * each field by identity and writes the field's whole text as the new value, with null as the
     * old value. The first five fields write Installer properties; the rest write properties of
     * the maintenance runtime panel settings, fetched fresh from the edited installer on every
     * event.
     */
    private void createTextActionListener() {
        this.textActionListener = new SimpleTextListener() {
            @Override
            public void textActionPerformed(final ZGSimpleTextEvent event) {
                if (event.getSource() == TLookAndFeelPropertySheet.this.guiTitleField) {
                    TLookAndFeelPropertySheet.this.propertyChange(TLookAndFeelPropertySheet.this.getEditedInstaller(), "splashScreenGUITitle", null, TLookAndFeelPropertySheet.this.guiTitleField.getText());
                }
                else if (event.getSource() == TLookAndFeelPropertySheet.this.guiInstructionsField) {
                    TLookAndFeelPropertySheet.this.propertyChange(TLookAndFeelPropertySheet.this.getEditedInstaller(), "splashScreenGUIInstructions", null, TLookAndFeelPropertySheet.this.guiInstructionsField.getText());
                }
                else if (event.getSource() == TLookAndFeelPropertySheet.this.guiConfirmField) {
                    TLookAndFeelPropertySheet.this.propertyChange(TLookAndFeelPropertySheet.this.getEditedInstaller(), "splashScreenGUIConfirm", null, TLookAndFeelPropertySheet.this.guiConfirmField.getText());
                }
                else if (event.getSource() == TLookAndFeelPropertySheet.this.consoleTitleField) {
                    TLookAndFeelPropertySheet.this.propertyChange(TLookAndFeelPropertySheet.this.getEditedInstaller(), "splashScreenConsoleTitle", null, TLookAndFeelPropertySheet.this.consoleTitleField.getText());
                }
                else if (event.getSource() == TLookAndFeelPropertySheet.this.consolePromptField) {
                    TLookAndFeelPropertySheet.this.propertyChange(TLookAndFeelPropertySheet.this.getEditedInstaller(), "splashScreenConsolePrompt", null, TLookAndFeelPropertySheet.this.consolePromptField.getText());
                }
                else if (event.getSource() == TLookAndFeelPropertySheet.this.maintModeTitleField) {
                    // Each maintenance field returns to the normal text color once edited, so a
                    // field shown gray as a placeholder looks like real content from then on.
                    TLookAndFeelPropertySheet.this.propertyChange(TLookAndFeelPropertySheet.this.getEditedInstaller().getMaintModeConfigs().getRuntimePanelSettings(), "stepTitle", null, TLookAndFeelPropertySheet.this.maintModeTitleField.getText());
                    TLookAndFeelPropertySheet.this.maintModeTitleField.setForeground(DesignerColors.getTextColor());
                }
                else if (event.getSource() == TLookAndFeelPropertySheet.this.maintModeInstructionsField) {
                    TLookAndFeelPropertySheet.this.propertyChange(TLookAndFeelPropertySheet.this.getEditedInstaller().getMaintModeConfigs().getRuntimePanelSettings(), "instructions", null, TLookAndFeelPropertySheet.this.maintModeInstructionsField.getText());
                    TLookAndFeelPropertySheet.this.maintModeInstructionsField.setForeground(DesignerColors.getTextColor());
                }
                else if (event.getSource() == TLookAndFeelPropertySheet.this.addFeaturesTitleField) {
                    TLookAndFeelPropertySheet.this.propertyChange(TLookAndFeelPropertySheet.this.getEditedInstaller().getMaintModeConfigs().getRuntimePanelSettings(), "addLabel", null, TLookAndFeelPropertySheet.this.addFeaturesTitleField.getText());
                    TLookAndFeelPropertySheet.this.addFeaturesTitleField.setForeground(DesignerColors.getTextColor());
                }
                else if (event.getSource() == TLookAndFeelPropertySheet.this.addFeaturesDescriptionField) {
                    TLookAndFeelPropertySheet.this.propertyChange(TLookAndFeelPropertySheet.this.getEditedInstaller().getMaintModeConfigs().getRuntimePanelSettings(), "addDesc", null, TLookAndFeelPropertySheet.this.addFeaturesDescriptionField.getText());
                    TLookAndFeelPropertySheet.this.addFeaturesDescriptionField.setForeground(DesignerColors.getTextColor());
                }
                else if (event.getSource() == TLookAndFeelPropertySheet.this.removeFeaturesTitleField) {
                    TLookAndFeelPropertySheet.this.propertyChange(TLookAndFeelPropertySheet.this.getEditedInstaller().getMaintModeConfigs().getRuntimePanelSettings(), "remLabel", null, TLookAndFeelPropertySheet.this.removeFeaturesTitleField.getText());
                    TLookAndFeelPropertySheet.this.removeFeaturesTitleField.setForeground(DesignerColors.getTextColor());
                }
                else if (event.getSource() == TLookAndFeelPropertySheet.this.removeFeaturesInstructionField) {
                    TLookAndFeelPropertySheet.this.propertyChange(TLookAndFeelPropertySheet.this.getEditedInstaller().getMaintModeConfigs().getRuntimePanelSettings(), "remDesc", null, TLookAndFeelPropertySheet.this.removeFeaturesInstructionField.getText());
                    TLookAndFeelPropertySheet.this.removeFeaturesInstructionField.setForeground(DesignerColors.getTextColor());
                }
                else if (event.getSource() == TLookAndFeelPropertySheet.this.repairFeaturesTitleField) {
                    TLookAndFeelPropertySheet.this.propertyChange(TLookAndFeelPropertySheet.this.getEditedInstaller().getMaintModeConfigs().getRuntimePanelSettings(), "repLabel", null, TLookAndFeelPropertySheet.this.repairFeaturesTitleField.getText());
                    TLookAndFeelPropertySheet.this.repairFeaturesTitleField.setForeground(DesignerColors.getTextColor());
                }
                else if (event.getSource() == TLookAndFeelPropertySheet.this.repairFeaturesInstructionField) {
                    TLookAndFeelPropertySheet.this.propertyChange(TLookAndFeelPropertySheet.this.getEditedInstaller().getMaintModeConfigs().getRuntimePanelSettings(), "repDesc", null, TLookAndFeelPropertySheet.this.repairFeaturesInstructionField.getText());
                    TLookAndFeelPropertySheet.this.repairFeaturesInstructionField.setForeground(DesignerColors.getTextColor());
                }
                else if (event.getSource() == TLookAndFeelPropertySheet.this.uninstallTitleField) {
                    TLookAndFeelPropertySheet.this.propertyChange(TLookAndFeelPropertySheet.this.getEditedInstaller().getMaintModeConfigs().getRuntimePanelSettings(), "uninstLabel", null, TLookAndFeelPropertySheet.this.uninstallTitleField.getText());
                    TLookAndFeelPropertySheet.this.uninstallTitleField.setForeground(DesignerColors.getTextColor());
                }
                else if (event.getSource() == TLookAndFeelPropertySheet.this.uninstallInstructionField) {
                    TLookAndFeelPropertySheet.this.propertyChange(TLookAndFeelPropertySheet.this.getEditedInstaller().getMaintModeConfigs().getRuntimePanelSettings(), "uninstDesc", null, TLookAndFeelPropertySheet.this.uninstallInstructionField.getText());
                    TLookAndFeelPropertySheet.this.uninstallInstructionField.setForeground(DesignerColors.getTextColor());
                }
            }
        };
    }
    
    /**
     * Builds the listener shared by every button and mode check box. It finds the source by
     * comparing it with each control through the static accessors, and each branch handles one
     * control and then returns or ends the else chain.
     */
    private void createActionListener() {
        this.actionListener = new ActionListener() {
            private final String imageDirectory = "com/zerog/ia/installer/images/";
            private final String addFeatureIconName = "addfeatureNew.png";
            private final String removeFeatureIconName = "removefeatureNew.png";
            private final String repairIconName = "repairproductNew.png";
            private final String uninstallIconName = "uninstallNew.png";
            
            @Override
            public void actionPerformed(final ActionEvent actionEvent) {
                final Component component = (Component)actionEvent.getSource();
                // Refreshing the installer first means every branch below reads and writes the
                // project currently being edited.
                TLookAndFeelPropertySheet.setInstaller(TLookAndFeelPropertySheet.this, TLookAndFeelPropertySheet.this.getEditedInstaller());
                // Splash image chooser. chooseImageFiles returns {directory, file}, or null on
                // cancel or a non-image. Only this first image updates splashHeight and
                // splashWidth from the chosen file; all three rows then reload the fields. The
                // grid is refreshed even when nothing was chosen.
                if (component == TLookAndFeelPropertySheet.getSplashImageChooseButton(TLookAndFeelPropertySheet.this)) {
                    final String[] chooseImageFilesFor = TLookAndFeelPropertySheet.chooseImageFilesFor(TLookAndFeelPropertySheet.this);
                    if (chooseImageFilesFor != null) {
                        TLookAndFeelPropertySheet.this.propertyChange(TLookAndFeelPropertySheet.getInstaller(TLookAndFeelPropertySheet.this), "userSplashPath", null, chooseImageFilesFor[0]);
                        TLookAndFeelPropertySheet.this.propertyChange(TLookAndFeelPropertySheet.getInstaller(TLookAndFeelPropertySheet.this), "userSplashName", null, chooseImageFilesFor[1]);
                        TLookAndFeelPropertySheet.updateSplashSizeFor(TLookAndFeelPropertySheet.this, TLookAndFeelPropertySheet.getInstaller(TLookAndFeelPropertySheet.this), chooseImageFilesFor[0], chooseImageFilesFor[1]);
                        TLookAndFeelPropertySheet.this.setupGeneralUIsettings(true);
                    }
                    TLookAndFeelPropertySheet.refreshLayoutFor(TLookAndFeelPropertySheet.this);
                    return;
                }
                if (component == TLookAndFeelPropertySheet.getSplashImage1ChooseButton(TLookAndFeelPropertySheet.this)) {
                    final String[] chooseImageFilesFor2 = TLookAndFeelPropertySheet.chooseImageFilesFor(TLookAndFeelPropertySheet.this);
                    if (chooseImageFilesFor2 != null) {
                        TLookAndFeelPropertySheet.this.propertyChange(TLookAndFeelPropertySheet.getInstaller(TLookAndFeelPropertySheet.this), "userSplashPath1", null, chooseImageFilesFor2[0]);
                        TLookAndFeelPropertySheet.this.propertyChange(TLookAndFeelPropertySheet.getInstaller(TLookAndFeelPropertySheet.this), "userSplashName1", null, chooseImageFilesFor2[1]);
                        TLookAndFeelPropertySheet.this.setupGeneralUIsettings(true);
                    }
                    TLookAndFeelPropertySheet.refreshLayoutFor(TLookAndFeelPropertySheet.this);
                    return;
                }
                if (component == TLookAndFeelPropertySheet.getSplashImage2ChooseButton(TLookAndFeelPropertySheet.this)) {
                    final String[] chooseImageFilesFor3 = TLookAndFeelPropertySheet.chooseImageFilesFor(TLookAndFeelPropertySheet.this);
                    if (chooseImageFilesFor3 != null) {
                        TLookAndFeelPropertySheet.this.propertyChange(TLookAndFeelPropertySheet.getInstaller(TLookAndFeelPropertySheet.this), "userSplashPath2", null, chooseImageFilesFor3[0]);
                        TLookAndFeelPropertySheet.this.propertyChange(TLookAndFeelPropertySheet.getInstaller(TLookAndFeelPropertySheet.this), "userSplashName2", null, chooseImageFilesFor3[1]);
                        TLookAndFeelPropertySheet.this.setupGeneralUIsettings(true);
                    }
                    TLookAndFeelPropertySheet.refreshLayoutFor(TLookAndFeelPropertySheet.this);
                    return;
                }
                // Each default button asks first. On yes it writes the installer's default splash
                // path and name to its own pair of properties and sets splashHeight and
                // splashWidth from the default image; all three rows behave alike.
                if (component == TLookAndFeelPropertySheet.getSplashImageDefaultButton(TLookAndFeelPropertySheet.this)) {
                    if (TLookAndFeelPropertySheet.askUseDefaultImageFor(TLookAndFeelPropertySheet.this)) {
                        TLookAndFeelPropertySheet.this.propertyChange(TLookAndFeelPropertySheet.getInstaller(TLookAndFeelPropertySheet.this), "userSplashPath", null, Installer.getDefaultUserSplashPath());
                        TLookAndFeelPropertySheet.this.propertyChange(TLookAndFeelPropertySheet.getInstaller(TLookAndFeelPropertySheet.this), "userSplashName", null, Installer.getDefaultUserSplashName());
                        TLookAndFeelPropertySheet.updateSplashSizeFor(TLookAndFeelPropertySheet.this, TLookAndFeelPropertySheet.getInstaller(TLookAndFeelPropertySheet.this), Installer.getDefaultUserSplashPath(), Installer.getDefaultUserSplashName());
                        TLookAndFeelPropertySheet.this.setupGeneralUIsettings(true);
                    }
                    TLookAndFeelPropertySheet.refreshLayoutFor(TLookAndFeelPropertySheet.this);
                    return;
                }
                if (component == TLookAndFeelPropertySheet.getSplashImage1DefaultButton(TLookAndFeelPropertySheet.this)) {
                    if (TLookAndFeelPropertySheet.askUseDefaultImageFor(TLookAndFeelPropertySheet.this)) {
                        TLookAndFeelPropertySheet.this.propertyChange(TLookAndFeelPropertySheet.getInstaller(TLookAndFeelPropertySheet.this), "userSplashPath1", null, Installer.getDefaultUserSplashPath());
                        TLookAndFeelPropertySheet.this.propertyChange(TLookAndFeelPropertySheet.getInstaller(TLookAndFeelPropertySheet.this), "userSplashName1", null, Installer.getDefaultUserSplashName());
                        TLookAndFeelPropertySheet.updateSplashSizeFor(TLookAndFeelPropertySheet.this, TLookAndFeelPropertySheet.getInstaller(TLookAndFeelPropertySheet.this), Installer.getDefaultUserSplashPath(), Installer.getDefaultUserSplashName());
                        TLookAndFeelPropertySheet.this.setupGeneralUIsettings(true);
                    }
                    TLookAndFeelPropertySheet.refreshLayoutFor(TLookAndFeelPropertySheet.this);
                    return;
                }
                if (component == TLookAndFeelPropertySheet.getSplashImage2DefaultButton(TLookAndFeelPropertySheet.this)) {
                    if (TLookAndFeelPropertySheet.askUseDefaultImageFor(TLookAndFeelPropertySheet.this)) {
                        TLookAndFeelPropertySheet.this.propertyChange(TLookAndFeelPropertySheet.getInstaller(TLookAndFeelPropertySheet.this), "userSplashPath2", null, Installer.getDefaultUserSplashPath());
                        TLookAndFeelPropertySheet.this.propertyChange(TLookAndFeelPropertySheet.getInstaller(TLookAndFeelPropertySheet.this), "userSplashName2", null, Installer.getDefaultUserSplashName());
                        TLookAndFeelPropertySheet.updateSplashSizeFor(TLookAndFeelPropertySheet.this, TLookAndFeelPropertySheet.getInstaller(TLookAndFeelPropertySheet.this), Installer.getDefaultUserSplashPath(), Installer.getDefaultUserSplashName());
                        TLookAndFeelPropertySheet.this.setupGeneralUIsettings(true);
                    }
                    TLookAndFeelPropertySheet.refreshLayoutFor(TLookAndFeelPropertySheet.this);
                    return;
                }
                // The preview joins path and name with File.separator before substitution, whereas
                // the fields join them directly.
                if (component == TLookAndFeelPropertySheet.getSplashImagePreviewButton(TLookAndFeelPropertySheet.this)) {
                    this.showSplashPreview(ZGPathManager.getInstance().getSubstitutedFilePath(TLookAndFeelPropertySheet.getInstaller(TLookAndFeelPropertySheet.this).getUserSplashPath() + File.separator + TLookAndFeelPropertySheet.getInstaller(TLookAndFeelPropertySheet.this).getUserSplashName()), component);
                    return;
                }
                if (component == TLookAndFeelPropertySheet.getSplashImage1PreviewButton(TLookAndFeelPropertySheet.this)) {
                    this.showSplashPreview(ZGPathManager.getInstance().getSubstitutedFilePath(TLookAndFeelPropertySheet.getInstaller(TLookAndFeelPropertySheet.this).getUserSplashPath1() + File.separator + TLookAndFeelPropertySheet.getInstaller(TLookAndFeelPropertySheet.this).getUserSplashName1()), component);
                    return;
                }
                if (component == TLookAndFeelPropertySheet.getSplashImage2PreviewButton(TLookAndFeelPropertySheet.this)) {
                    this.showSplashPreview(ZGPathManager.getInstance().getSubstitutedFilePath(TLookAndFeelPropertySheet.getInstaller(TLookAndFeelPropertySheet.this).getUserSplashPath2() + File.separator + TLookAndFeelPropertySheet.getInstaller(TLookAndFeelPropertySheet.this).getUserSplashName2()), component);
                    return;
                }
                // Mode boxes: validation runs before the write, so clearing the last box is undone
                // first. Example: only GUI is checked and the user clears it.
                // validateUiModeSelection re-checks it and warns, and supportsSwingUI is then
                // written as true. After the write, setupGeneralUIsettingsEnable sets the boxes
                // from the project again.
                if (component == TLookAndFeelPropertySheet.getGuiRadio(TLookAndFeelPropertySheet.this)) {
                    TLookAndFeelPropertySheet.validateUiModeSelectionFor(TLookAndFeelPropertySheet.this, TLookAndFeelPropertySheet.getGuiRadio(TLookAndFeelPropertySheet.this));
                    // The Boolean written is the box state after validation, which may have
                    // re-checked it.
                    TLookAndFeelPropertySheet.this.propertyChange(TLookAndFeelPropertySheet.getInstaller(TLookAndFeelPropertySheet.this), "supportsSwingUI", null, new Boolean(TLookAndFeelPropertySheet.getGuiRadio(TLookAndFeelPropertySheet.this).isSelected()));
                    TLookAndFeelPropertySheet.this.setupGeneralUIsettingsEnable(TLookAndFeelPropertySheet.getGuiRadio(TLookAndFeelPropertySheet.this).isSelected());
                    TLookAndFeelPropertySheet.refreshLayoutFor(TLookAndFeelPropertySheet.this);
                    return;
                }
                if (component == TLookAndFeelPropertySheet.getConsoleRadio(TLookAndFeelPropertySheet.this)) {
                    TLookAndFeelPropertySheet.validateUiModeSelectionFor(TLookAndFeelPropertySheet.this, TLookAndFeelPropertySheet.getConsoleRadio(TLookAndFeelPropertySheet.this));
                    TLookAndFeelPropertySheet.this.propertyChange(TLookAndFeelPropertySheet.getInstaller(TLookAndFeelPropertySheet.this), "supportsConsoleUI", null, new Boolean(TLookAndFeelPropertySheet.getConsoleRadio(TLookAndFeelPropertySheet.this).isSelected()));
                    TLookAndFeelPropertySheet.this.setupGeneralUIsettingsEnable(true);
                    TLookAndFeelPropertySheet.refreshLayoutFor(TLookAndFeelPropertySheet.this);
                    return;
                }
                if (component == TLookAndFeelPropertySheet.getSilentRadio(TLookAndFeelPropertySheet.this)) {
                    TLookAndFeelPropertySheet.validateUiModeSelectionFor(TLookAndFeelPropertySheet.this, TLookAndFeelPropertySheet.getSilentRadio(TLookAndFeelPropertySheet.this));
                    TLookAndFeelPropertySheet.this.propertyChange(TLookAndFeelPropertySheet.getInstaller(TLookAndFeelPropertySheet.this), "supportsSilentUI", null, new Boolean(TLookAndFeelPropertySheet.getSilentRadio(TLookAndFeelPropertySheet.this).isSelected()));
                    TLookAndFeelPropertySheet.this.setupGeneralUIsettingsEnable(true);
                    TLookAndFeelPropertySheet.refreshLayoutFor(TLookAndFeelPropertySheet.this);
                    return;
                }
                // Each maintenance icon button opens a modal IconPreviewDialog with the current
                // image, the names of the two properties to write and the built-in image the
                // default button restores.
                if (component == TLookAndFeelPropertySheet.getAddFeaturesChooseButton(TLookAndFeelPropertySheet.this)) {
                    final String addImagePath = TLookAndFeelPropertySheet.getInstaller(TLookAndFeelPropertySheet.this).getMaintModeConfigs().getRuntimePanelSettings().getAddImagePath();
                    final String addImageName = TLookAndFeelPropertySheet.getInstaller(TLookAndFeelPropertySheet.this).getMaintModeConfigs().getRuntimePanelSettings().getAddImageName();
                    this.showIconPreview(TLookAndFeelPropertySheet.getInstaller(TLookAndFeelPropertySheet.this).getMaintModeConfigs().getRuntimePanelSettings(), FrameUtil.getParentFrame(TLookAndFeelPropertySheet.getAddFeaturesChooseButton(TLookAndFeelPropertySheet.this)), addImagePath, addImageName, "addImagePath", "addImageName", "com/zerog/ia/installer/images/", "addfeatureNew.png");
                    return;
                }
                if (component == TLookAndFeelPropertySheet.getRemoveFeaturesIconChooseButton(TLookAndFeelPropertySheet.this)) {
                    final String removeImagePath = TLookAndFeelPropertySheet.getInstaller(TLookAndFeelPropertySheet.this).getMaintModeConfigs().getRuntimePanelSettings().getRemoveImagePath();
                    final String remImageName = TLookAndFeelPropertySheet.getInstaller(TLookAndFeelPropertySheet.this).getMaintModeConfigs().getRuntimePanelSettings().getRemImageName();
                    this.showIconPreview(TLookAndFeelPropertySheet.getInstaller(TLookAndFeelPropertySheet.this).getMaintModeConfigs().getRuntimePanelSettings(), FrameUtil.getParentFrame(TLookAndFeelPropertySheet.getRemoveFeaturesIconChooseButton(TLookAndFeelPropertySheet.this)), removeImagePath, remImageName, "removeImagePath", "remImageName", "com/zerog/ia/installer/images/", "removefeatureNew.png");
                    return;
                }
                if (component == TLookAndFeelPropertySheet.getRepairFeaturesIconChooseButton(TLookAndFeelPropertySheet.this)) {
                    final String repairImagePath = TLookAndFeelPropertySheet.getInstaller(TLookAndFeelPropertySheet.this).getMaintModeConfigs().getRuntimePanelSettings().getRepairImagePath();
                    final String repImageName = TLookAndFeelPropertySheet.getInstaller(TLookAndFeelPropertySheet.this).getMaintModeConfigs().getRuntimePanelSettings().getRepImageName();
                    this.showIconPreview(TLookAndFeelPropertySheet.getInstaller(TLookAndFeelPropertySheet.this).getMaintModeConfigs().getRuntimePanelSettings(), FrameUtil.getParentFrame(TLookAndFeelPropertySheet.getRepairFeaturesIconChooseButton(TLookAndFeelPropertySheet.this)), repairImagePath, repImageName, "repairImagePath", "repImageName", "com/zerog/ia/installer/images/", "repairproductNew.png");
                    return;
                }
                if (component == TLookAndFeelPropertySheet.getUninstallIconChooseButton(TLookAndFeelPropertySheet.this)) {
                    final String uninstallImagePath = TLookAndFeelPropertySheet.getInstaller(TLookAndFeelPropertySheet.this).getMaintModeConfigs().getRuntimePanelSettings().getUninstallImagePath();
                    final String uninstImageName = TLookAndFeelPropertySheet.getInstaller(TLookAndFeelPropertySheet.this).getMaintModeConfigs().getRuntimePanelSettings().getUninstImageName();
                    this.showIconPreview(TLookAndFeelPropertySheet.getInstaller(TLookAndFeelPropertySheet.this).getMaintModeConfigs().getRuntimePanelSettings(), FrameUtil.getParentFrame(TLookAndFeelPropertySheet.getUninstallIconChooseButton(TLookAndFeelPropertySheet.this)), uninstallImagePath, uninstImageName, "uninstallImagePath", "uninstImageName", "com/zerog/ia/installer/images/", "uninstallNew.png");
                    return;
                }
                // Window icon image: only PNG and GIF are offered, and isIconImageFile has the
                // final say. A valid pick writes path and name and turns iconChangeEnabled off, so
                // the reload that follows leaves the launchers alone. The reload also runs after a
                // cancel.
                if (component == TLookAndFeelPropertySheet.getInstallerIconImageChooseButton(TLookAndFeelPropertySheet.this)) {
                    final JZGFileChooser jzgFileChooser = new JZGFileChooser(IAResourceBundle.getValue("Designer.Customizer.InstallerIconImage.dialog.title"), FileDialog.LOAD);
                    jzgFileChooser.addExtensionFilter(new String[] { ".png", ".PNG", ".gif", ".GIF" }, IAResourceBundle.getValue("Designer.Customizer.InstallerIcon.fileType"));
                    jzgFileChooser.setAcceptAllFileFilterUsed(false);
                    jzgFileChooser.setFileFilter(jzgFileChooser.getChoosableFileFilters()[0]);
                    jzgFileChooser.showDialog(FrameUtil.getParentFrame(TLookAndFeelPropertySheet.getInstallerIconImageChooseButton(TLookAndFeelPropertySheet.this)));
                    final String file = jzgFileChooser.getFile();
                    final String directory = jzgFileChooser.getDirectory();
                    if (file != null && ZGUtil.isIconImageFile(file)) {
                        TLookAndFeelPropertySheet.this.propertyChange(TLookAndFeelPropertySheet.getInstaller(TLookAndFeelPropertySheet.this), "installerIconImagePath", null, directory);
                        TLookAndFeelPropertySheet.this.propertyChange(TLookAndFeelPropertySheet.getInstaller(TLookAndFeelPropertySheet.this), "installerIconImageName", null, file);
                        TLookAndFeelPropertySheet.setIconChangeEnabled(TLookAndFeelPropertySheet.this, false);
                    }
                    TLookAndFeelPropertySheet.this.setupInstallerIcon(false);
                }
                else if (component == TLookAndFeelPropertySheet.getInstallerIconImageDefaultButton(TLookAndFeelPropertySheet.this)) {
                    TLookAndFeelPropertySheet.setIconChangeEnabled(TLookAndFeelPropertySheet.this, false);
                    final MessageDialog messageDialog = new MessageDialog(FrameUtil.getParentFrame(TLookAndFeelPropertySheet.getInstallerIconImageDefaultButton(TLookAndFeelPropertySheet.this)), IAResourceBundle.getValue("Designer.Customizer.installAnywhere"), IAResourceBundle.getValue("Designer.Customizer.InstallerIcon.useDefaultImage"), IAResourceBundle.getValue("Designer.Customizer.InstallerIcon.reallyUseDefaultImage"));
                    messageDialog.setCancelButtonVisible(true);
                    messageDialog.setVisible(true);
                    TLookAndFeelPropertySheet.setIconChangeEnabled(TLookAndFeelPropertySheet.this, false);
                    switch (messageDialog.getLastButtonPressed()) {
                        case 1: {
                            TLookAndFeelPropertySheet.this.propertyChange(TLookAndFeelPropertySheet.getInstaller(TLookAndFeelPropertySheet.this), "installerIconImagePath", null, "com/zerog/ia/installer/images/");
                            TLookAndFeelPropertySheet.this.propertyChange(TLookAndFeelPropertySheet.getInstaller(TLookAndFeelPropertySheet.this), "installerIconImageName", null, "iaIcon.png");
                            TLookAndFeelPropertySheet.this.setupInstallerIcon(false);
                            break;
                        }
                    }
                    TLookAndFeelPropertySheet.this.setupInstallerIcon(false);
                }
                else if (component == TLookAndFeelPropertySheet.getInstallerIconChooseButton(TLookAndFeelPropertySheet.this)) {
                    final JZGFileChooser jzgFileChooser2 = new JZGFileChooser(IAResourceBundle.getValue("Designer.Customizer.InstallerIcon.dialog.title"), FileDialog.LOAD);
                    jzgFileChooser2.addExtensionFilter(new String[] { ".ico", ".ICO" }, IAResourceBundle.getValue("Designer.Customizer.InstallerIcon.fileType"));
                    jzgFileChooser2.setAcceptAllFileFilterUsed(false);
                    jzgFileChooser2.setFileFilter(jzgFileChooser2.getChoosableFileFilters()[0]);
                    jzgFileChooser2.showDialog(FrameUtil.getParentFrame(TLookAndFeelPropertySheet.getInstallerIconChooseButton(TLookAndFeelPropertySheet.this)));
                    final String file2 = jzgFileChooser2.getFile();
                    final String directory2 = jzgFileChooser2.getDirectory();
                    if (file2 != null && DesignerUtil.isIconFile(file2)) {
                        TLookAndFeelPropertySheet.this.propertyChange(TLookAndFeelPropertySheet.getInstaller(TLookAndFeelPropertySheet.this), "installerIconPath", null, directory2);
                        TLookAndFeelPropertySheet.this.propertyChange(TLookAndFeelPropertySheet.getInstaller(TLookAndFeelPropertySheet.this), "installerIconName", null, file2);
                        final WindowsBuildPlatform buildPlatform = (WindowsBuildPlatform)BuildPlatformLocator.forInstaller(TLookAndFeelPropertySheet.getInstaller(TLookAndFeelPropertySheet.this));
                        try {
                            for (int i = 0; i < TLookAndFeelPropertySheet.this.installerExecutableNames.length; ++i) {
                                Runtime.getRuntime().exec(TLookAndFeelPropertySheet.buildIconChangeCommandFor(TLookAndFeelPropertySheet.this, buildPlatform, "windows", TLookAndFeelPropertySheet.this.installerExecutableNames[i], directory2, file2));
                                Runtime.getRuntime().exec(TLookAndFeelPropertySheet.buildIconChangeCommandFor(TLookAndFeelPropertySheet.this, buildPlatform, "windows64", TLookAndFeelPropertySheet.this.installerExecutableNames[i], directory2, file2));
                            }
                            Thread.sleep(200L);
                        }
                        catch (IOException ex) {
                            ex.printStackTrace();
                        }
                        catch (InterruptedException ex) {
                            ex.printStackTrace();
                        }
                        TLookAndFeelPropertySheet.setIconChangeEnabled(TLookAndFeelPropertySheet.this, true);
                        TLookAndFeelPropertySheet.this.setupInstallerIcon(false);
                    }
                }
                else if (component == TLookAndFeelPropertySheet.getInstallerIconDefaultButton(TLookAndFeelPropertySheet.this)) {
                    final MessageDialog messageDialog2 = new MessageDialog(FrameUtil.getParentFrame(TLookAndFeelPropertySheet.getInstallerIconDefaultButton(TLookAndFeelPropertySheet.this)), IAResourceBundle.getValue("Designer.Customizer.installAnywhere"), IAResourceBundle.getValue("Designer.Customizer.InstallerIcon.useDefaultImage"), IAResourceBundle.getValue("Designer.Customizer.InstallerIcon.reallyUseDefaultImage"));
                    messageDialog2.setCancelButtonVisible(true);
                    messageDialog2.setVisible(true);
                    TLookAndFeelPropertySheet.setIconChangeEnabled(TLookAndFeelPropertySheet.this, true);
                    switch (messageDialog2.getLastButtonPressed()) {
                        case 1: {
                            TLookAndFeelPropertySheet.this.propertyChange(TLookAndFeelPropertySheet.getInstaller(TLookAndFeelPropertySheet.this), "installerIconPath", null, "com/zerog/ia/installer/images/");
                            TLookAndFeelPropertySheet.this.propertyChange(TLookAndFeelPropertySheet.getInstaller(TLookAndFeelPropertySheet.this), "installerIconName", null, "Icon1.ico");
                            final String defaultIconFolder = new ZGFile(ZGUtil.getResourceDirectory().getAbsolutePath() + File.separator + "image_defaults" + File.separator + "com/zerog/ia/installer/images/").getAbsolutePath() + File.separator;
                            final WindowsBuildPlatform defaultIconPlatform = (WindowsBuildPlatform)BuildPlatformLocator.forInstaller(TLookAndFeelPropertySheet.getInstaller(TLookAndFeelPropertySheet.this));
                            try {
                                for (int j = 0; j < TLookAndFeelPropertySheet.this.installerExecutableNames.length; ++j) {
                                    Runtime.getRuntime().exec(TLookAndFeelPropertySheet.buildIconChangeCommandFor(TLookAndFeelPropertySheet.this, defaultIconPlatform, "windows", TLookAndFeelPropertySheet.this.installerExecutableNames[j], defaultIconFolder, "Icon1.ico"));
                                    Runtime.getRuntime().exec(TLookAndFeelPropertySheet.buildIconChangeCommandFor(TLookAndFeelPropertySheet.this, defaultIconPlatform, "windows64", TLookAndFeelPropertySheet.this.installerExecutableNames[j], defaultIconFolder, "Icon1.ico"));
                                }
                                Thread.sleep(200L);
                            }
                            catch (IOException ex) {
                                ex.printStackTrace();
                            }
                            catch (InterruptedException ex) {
                                ex.printStackTrace();
                            }
                            break;
                        }
                    }
                    TLookAndFeelPropertySheet.this.setupInstallerIcon(false);
                }
                else if (component == TLookAndFeelPropertySheet.getAdvancedUiButton(TLookAndFeelPropertySheet.this)) {
                    final String iaCurrentThemeName = TLookAndFeelPropertySheet.getInstaller(TLookAndFeelPropertySheet.this).getInstallFrameConfigurator().getIaCurrentThemeName();
                    if (!iaCurrentThemeName.equalsIgnoreCase("defaultTheme") && !iaCurrentThemeName.equalsIgnoreCase(InstallPanelsDialog.BASIC_THEME_NAME)) {
                        final String iaCurrentThemeLocation = TLookAndFeelPropertySheet.getInstaller(TLookAndFeelPropertySheet.this).getInstallFrameConfigurator().getIaCurrentThemeLocation();
                        // A null or empty location passes this test without any file check.
                        if (iaCurrentThemeLocation == null || "".equals(iaCurrentThemeLocation) || new File(ZGPathManager.getInstance().getSubstitutedFilePath(iaCurrentThemeLocation + "ia_theme_configuaration.xml")).exists()) {
                            if (iaCurrentThemeLocation != null && !"".equals(iaCurrentThemeLocation)) {
                                TLookAndFeelPropertySheet.showInstallPanelsDialogFor(TLookAndFeelPropertySheet.this);
                            }
                        }
                        else {
                            if (InstallerUtil.isDebugEnabled()) {
                                System.err.println("Theme with name '" + iaCurrentThemeName + "' doesn't exist at location " + iaCurrentThemeLocation);
                            }
                            // keep asking until the user locates, removes or cancels the missing theme
                            for (Boolean b = false; !b; b = TLookAndFeelPropertySheet.handleThemeErrorFor(TLookAndFeelPropertySheet.this, iaCurrentThemeName, iaCurrentThemeLocation)) {}
                        }
                    }
                    else {
                        TLookAndFeelPropertySheet.showInstallPanelsDialogFor(TLookAndFeelPropertySheet.this);
                    }
                }
            }
            
            // Shows the splash screen as the installer would, using the frame configurator's font,
            // button colors and progress bar color together with the project's splash texts.
            // Preview mode is on while the window is built and is switched off in finally, even
            // when loading throws.
            private void showSplashPreview(final String imageFile, final Component component) {
                try {
                    DesignerUtil.setPreviewMode(true);
                    final Image image = ImageLoader.loadImage(imageFile, component);
                    final InstallFrameConfigurator installFrameConfigurator = TLookAndFeelPropertySheet.getInstaller(TLookAndFeelPropertySheet.this).getInstallFrameConfigurator();
                    final Frame frame = FrameUtil.getParentFrame(component);
                    // Fixed positions: 0 and 1 hold the display behavior and color, 2 and 3 hover,
                    // 4 and 5 selected, 6 and 7 disabled. Both factories receive the list exactly
                    // as built.
                    final ArrayList<Integer> list = new ArrayList<Integer>();
                    list.add(0, Integer.valueOf(installFrameConfigurator.getRuntimePanelDisplayButtonBehavior()));
                    list.add(1, Integer.valueOf(installFrameConfigurator.getRuntimePanelDisplayButtonColor()));
                    list.add(2, Integer.valueOf(installFrameConfigurator.getRuntimePanelHoverButtonBehavior()));
                    list.add(3, Integer.valueOf(installFrameConfigurator.getRuntimePanelHoverButtonColor()));
                    list.add(4, Integer.valueOf(installFrameConfigurator.getRuntimePanelSelectedButtonBehavior()));
                    list.add(5, Integer.valueOf(installFrameConfigurator.getRuntimePanelSelectedButtonColor()));
                    list.add(6, Integer.valueOf(installFrameConfigurator.getRuntimePanelDisabledButtonBehavior()));
                    list.add(7, Integer.valueOf(installFrameConfigurator.getRuntimePanelDisabledButtonColor()));
                    TLookAndFeelPropertySheet.installerIconImagePath = TLookAndFeelPropertySheet.getInstaller(TLookAndFeelPropertySheet.this).getInstallerIconImagePath();
                    SplashPreviewWindow previewWindow;
                    // A frameless preview also gets the minimize and close button images; a framed
                    // one gets the window icon image name instead.
                    if (installFrameConfigurator.isDisplayFramelessWindow()) {
                        previewWindow = SplashPreviewFactory.createFramelessPreview(TLookAndFeelPropertySheet.getInstaller(TLookAndFeelPropertySheet.this).getSplashScreenGUITitle(), TLookAndFeelPropertySheet.getInstaller(TLookAndFeelPropertySheet.this).getSplashScreenGUIConfirm(), TLookAndFeelPropertySheet.getInstaller(TLookAndFeelPropertySheet.this).getSplashScreenGUIInstructions(), image, new Locale[] { Locale.ENGLISH, Locale.FRENCH }, frame, installFrameConfigurator.isDisplayFramelessWindow() ? "true" : "false", installFrameConfigurator.getMinimzeBttnImageName(), installFrameConfigurator.getMinimizeBttnImagePath(), installFrameConfigurator.getCloseBttnImageName(), installFrameConfigurator.getCloseBttnImagePath(), installFrameConfigurator.getFontColorRGB(), installFrameConfigurator.getFontName(), installFrameConfigurator.getFontSize(), installFrameConfigurator.getFontStyle(), list, String.valueOf(installFrameConfigurator.isUseProgressBarColor()), installFrameConfigurator.getProgressBarColorRGB());
                    }
                    else {
                        previewWindow = SplashPreviewFactory.createFramedPreview(TLookAndFeelPropertySheet.getInstaller(TLookAndFeelPropertySheet.this).getSplashScreenGUITitle(), TLookAndFeelPropertySheet.getInstaller(TLookAndFeelPropertySheet.this).getSplashScreenGUIConfirm(), TLookAndFeelPropertySheet.getInstaller(TLookAndFeelPropertySheet.this).getSplashScreenGUIInstructions(), image, new Locale[] { Locale.ENGLISH, Locale.FRENCH }, frame, installFrameConfigurator.getFontColorRGB(), installFrameConfigurator.getFontName(), installFrameConfigurator.getFontSize(), installFrameConfigurator.getFontStyle(), TLookAndFeelPropertySheet.getInstaller(TLookAndFeelPropertySheet.this).getInstallerIconImageName(), list, String.valueOf(installFrameConfigurator.isUseProgressBarColor()), installFrameConfigurator.getProgressBarColorRGB());
                    }
                    // The owner frame is disabled while the preview shows. A background thread
                    // polls every millisecond until the window is hidden, then re-enables the
                    // frame and brings it to the front.
                    frame.setEnabled(false);
                    previewWindow.setVisible(true);
                    // re-enable the owner frame once the preview has been closed
                    new Thread() {
                        @Override
                        public void run() {
                            while (previewWindow.isVisible()) {
                                try {
                                    Thread.sleep(1L);
                                }
                                catch (Exception ex) {}
                            }
                            frame.setEnabled(true);
                            frame.toFront();
                        }
                    }.start();
                    TLookAndFeelPropertySheet.this.setupGeneralUIsettings(true);
                    TLookAndFeelPropertySheet.refreshLayoutFor(TLookAndFeelPropertySheet.this);
                }
                finally {
                    DesignerUtil.setPreviewMode(false);
                }
            }
            
            // The dialog is modal, so setVisible blocks until the user closes it; every edit
            // happens inside the dialog.
            private void showIconPreview(final MaintenenceModeRuntimePanelSettings maintenenceModeRuntimePanelSettings, final Frame frame, final String imagePath, final String imageName, final String imagePathProperty, final String imageNameProperty, final String selectedImagePath, final String selectedImageName) {
                new IconPreviewDialog(frame, maintenenceModeRuntimePanelSettings, imagePath, imageName, imagePathProperty, imageNameProperty, selectedImagePath, selectedImageName).setVisible(true);
            }
        };
    }
    
    /**
     * Shows the missing-theme dialog and acts on the button pressed; the return value tells the
     * caller's loop whether to stop. Button 1 lets the user pick a .ia_theme file: no pick returns
     * false so the dialog appears again, and any pick returns true whether or not the import
     * succeeded. Button 2 disposes and stops. Button 3 resets to defaultTheme at the default
     * location, marks the project for save and rebuild, and opens the panels dialog. Any other
     * result stops.
     */
    private Boolean handleThemeError(final String themeName, final String themeLocation) {
        final ZGStandardDialog dialog = this.createThemeErrorDialog(themeName, themeLocation);
        switch (dialog.getLastButtonPressed()) {
            case 1: {
                final String themeFile = this.chooseThemeFile();
                if (themeFile != null) {
                    if (Unmarshal_IAThemeConfig.importIAThemeConfig(null, null, themeFile, this.installer)) {
                        this.showInstallPanelsDialog();
                    }
                    else if (InstallerUtil.isDebugEnabled()) {
                        System.err.println("Error while importing theme configuration files.");
                    }
                    return true;
                }
                return false;
            }
            case 2: {
                dialog.dispose();
                return true;
            }
            case 3: {
                this.installer.getInstallFrameConfigurator().setIaCurrentThemeName("defaultTheme");
                this.installer.getInstallFrameConfigurator().setIaCurrentThemeLocation(ZGPathManager.getInstance().createPathBasedOnAccessPath(Unmarshal_IAThemeConfig.DEFAULT_THEME_LOCATION));
                this.installer.setSaveDirty(true);
                this.installer.setBuildDirty(true);
                this.showInstallPanelsDialog();
                return true;
            }
            default: {
                return true;
            }
        }
    }
    
    /**
     * Builds and shows the theme error dialog, filling #themeName# and #themeLocation# into its
     * message. It is modal, so setVisible returns only after a button is pressed and the caller
     * can read getLastButtonPressed at once. Its three buttons are relabelled locate, remove and
     * cancel.
     */
    private ZGStandardDialog createThemeErrorDialog(final String themeName, final String themeLocation) {
        final String title = IAResourceBundle.getValue("Designer.Customizer.TLookAndFeelPropertySheet.resourceManager");
        final String labelText = IAResourceBundle.getValue("Designer.Customizer.TLookAndFeelPropertySheet.themeFileNotPresent");
        final IAStatement iaStatement = new IAStatement(IAResourceBundle.getValue("Designer.Customizer.TLookAndFeelPropertySheet.themeConfigError"));
        iaStatement.setVariable("#themeName#", themeName);
        iaStatement.setVariable("#themeLocation#", themeLocation);
        final ZGStandardDialog dialog = new ZGStandardDialog(FrameUtil.getParentFrame(this), title, labelText, iaStatement.toString(), 1);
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
     * Seeds the theme registry with the basic theme, mapped to null, when the registry is empty.
     * The dialog then opens for the project's installer title, anchored to the advanced UI button.
     */
    private void showInstallPanelsDialog() {
        if (InstallPanelsDialog.themeRegistry.size() == 0) {
            InstallPanelsDialog.themeRegistry.put(InstallPanelsDialog.BASIC_THEME_NAME, null);
        }
        InstallPanelsDialog.showDialog(null, this.getEditedInstaller().getInstallerInfoData().getInstallerTitle(), this.advancedUiButton, this.installer);
    }
    
    /**
     * Lets the user pick a theme archive. The filter shows directories, for navigation, and files
     * whose lowercased name ends in .ia_theme, described as the theme label followed by
     * (*.ia_theme). Returns the absolute path, or null when the user cancels or the chosen path
     * does not end in .ia_theme.
     */
    private String chooseThemeFile() {
        final JFileChooser jFileChooser = new JFileChooser();
        jFileChooser.setDialogTitle(IAResourceBundle.getValue("Designer.Customizer.InstallFrameCustomSettingsPanel.importIaConfig"));
        final String m_IAThemeName = this.m_IAThemeName;
        jFileChooser.setAcceptAllFileFilterUsed(false);
        jFileChooser.addChoosableFileFilter(new FileFilter() {
            @Override
            public boolean accept(final File file) {
                return file.isDirectory() || file.getName().toLowerCase().endsWith(".ia_theme");
            }
            
            @Override
            public String getDescription() {
                final StringBuffer sb = new StringBuffer();
                if (m_IAThemeName != null) {
                    sb.append(m_IAThemeName);
                    sb.append(" (*");
                    sb.append(".ia_theme");
                    sb.append(")");
                }
                return sb.toString();
            }
        });
        jFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        jFileChooser.setFileFilter(jFileChooser.getChoosableFileFilters()[0]);
        if (jFileChooser.showOpenDialog(this) == JFileChooser.CANCEL_OPTION) {
            if (InstallerUtil.isDebugEnabled()) {
                System.err.println("TLookAndFeelPropertySheet::showImportDialog()- user hit cancel");
            }
            return null;
        }
        final File selectedFile = jFileChooser.getSelectedFile();
        if (!selectedFile.getAbsolutePath().endsWith(".ia_theme")) {
            if (InstallerUtil.isDebugEnabled()) {
                System.err.println("TLookAndFeelPropertySheet::showImportDialog()- wrong file extension");
            }
            return null;
        }
        return selectedFile.getAbsolutePath();
    }
    
    private void createMouseListener() {
        this.mouseListener = new TableMouseListener() {
            @Override
            public void mouseDoubleClicked(final TableMouseEvent event) {
            }
        };
    }
    
    /**
     * Handles the transparency check box only. It writes the box state to
     * allowTransparentInstallerFrameUI on the frame configurator, sends a change with no property
     * name for the installer itself, then reloads the general settings and refreshes the grid.
     */
    private void createItemListener() {
        this.itemListener = new ItemListener() {
            @Override
            public void itemStateChanged(final ItemEvent itemEvent) {
                final Component component = (Component)itemEvent.getSource();
                TLookAndFeelPropertySheet.setInstaller(TLookAndFeelPropertySheet.this, TLookAndFeelPropertySheet.this.getEditedInstaller());
                if (component == TLookAndFeelPropertySheet.getTransparencyCheckBox(TLookAndFeelPropertySheet.this)) {
                    if (TLookAndFeelPropertySheet.getTransparencyCheckBox(TLookAndFeelPropertySheet.this).isSelected()) {
                        TLookAndFeelPropertySheet.this.propertyChange(TLookAndFeelPropertySheet.getInstaller(TLookAndFeelPropertySheet.this).getInstallFrameConfigurator(), "allowTransparentInstallerFrameUI", null, new Boolean(true));
                    }
                    else {
                        TLookAndFeelPropertySheet.this.propertyChange(TLookAndFeelPropertySheet.getInstaller(TLookAndFeelPropertySheet.this).getInstallFrameConfigurator(), "allowTransparentInstallerFrameUI", null, new Boolean(false));
                    }
                    TLookAndFeelPropertySheet.this.propertyChange(TLookAndFeelPropertySheet.getInstaller(TLookAndFeelPropertySheet.this), null, null, null);
                    TLookAndFeelPropertySheet.this.setupGeneralUIsettings(true);
                    TLookAndFeelPropertySheet.refreshLayoutFor(TLookAndFeelPropertySheet.this);
                }
            }
        };
    }
    
    /**
     * Keeps at least one UI mode checked and moves each platform default off any mode that is no
     * longer allowed. If the click cleared the last box, that box is checked again and a warning
     * shown, so the defaults below are computed from a valid selection.
     */
    private void validateUiModeSelection(final ThemedCheckBox toggledOption) {
        if (!this.guiRadio.isSelected() && !this.consoleRadio.isSelected() && !this.silentRadio.isSelected()) {
            toggledOption.setSelected(true);
            new MessageDialog(FrameUtil.getParentFrame(this), IAResourceBundle.getValue("Designer.Customizer.TPanelLF.iaWarning"), IAResourceBundle.getValue("Designer.Customizer.TPanelLF.installerUIerror"), IAResourceBundle.getValue("Designer.Customizer.TPanelLF.mustSelectUI")).setVisible(true);
        }
        final boolean selected = this.guiRadio.isSelected();
        final boolean selected2 = this.consoleRadio.isSelected();
        final boolean selected3 = this.silentRadio.isSelected();
        // The runtime UI mode object holds the per-platform installer and uninstaller defaults
        // that the apply methods may rewrite.
        final RuntimeUIMode runtimeUIMode = this.getEditedInstaller().getRuntimeUIMode();
        this.applyUiModeDefaults(runtimeUIMode, selected, selected2, selected3);
    }
    
    /**
     * Checks the Windows, Unix, pure Java and macOS defaults in that order. Each platform can show
     * its own warning, so one click can raise up to four dialogs.
     */
    private void applyUiModeDefaults(final RuntimeUIMode runtimeUIMode, final boolean gui, final boolean console, final boolean silent) {
        this.applyWindowsUiModes(runtimeUIMode, gui, console, silent);
        this.applyUnixUiModes(runtimeUIMode, gui, console, silent);
        this.applyPureJavaUiModes(runtimeUIMode, gui, console, silent);
        this.applyOsxUiModes(runtimeUIMode, gui, console, silent);
    }
    
    /**
     * For both the installer and uninstaller default: if the stored mode is no longer allowed,
     * writes a replacement and collects a sentence describing the change. The installer falls back
     * to the first allowed of GUI, Console and Silent; the uninstaller falls back to
     * SAME_AS_INSTALLER. The warning is skipped when pure Java follows the platform mode.
     */
    private void applyPureJavaUiModes(final RuntimeUIMode runtimeUIMode, final boolean gui, final boolean console, final boolean silent) {
        boolean changed = false;
        String statements = "";
        if (this.isUiModeUnavailable(runtimeUIMode.getDefaultPureJavaInstallerUIMode(), gui, console, silent, "Unrecognized Default Pure Java UI Mode")) {
            changed = true;
            final String defaultPureJavaInstallerUIMode = runtimeUIMode.getDefaultPureJavaInstallerUIMode();
            final String uIModeName = this.resolveUiModeName(false, gui, console, silent);
            // The installer sentence ends with a newline, so an uninstaller sentence appended
            // after it starts on its own line.
            statements = this.buildUiModeStatement(runtimeUIMode, defaultPureJavaInstallerUIMode, uIModeName, "defaultPureJavaInstallerUIMode", "Designer.Customizer.TPanelLF.uiDlgStatementInstallerDetail") + "\n";
        }
        if (this.isUiModeUnavailable(runtimeUIMode.getDefaultPureJavaUninstallerUIMode(), gui, console, silent, "Unrecognized Default Pure Java UI Mode")) {
            changed = true;
            final String defaultPureJavaUninstallerUIMode = runtimeUIMode.getDefaultPureJavaUninstallerUIMode();
            final String uIModeName2 = this.resolveUiModeName(true, gui, console, silent);
            statements += this.buildUiModeStatement(runtimeUIMode, defaultPureJavaUninstallerUIMode, uIModeName2, "defaultPureJavaUninstallerUIMode", "Designer.Customizer.TPanelLF.uiDlgStatementUninstallerDetail");
        }
        if (changed && !runtimeUIMode.getPureJavaFollowsPlatformUIMode()) {
            this.showUiModeWarning("designer.purejava-ui-mode.onswitch.ask", "Designer.Customizer.TPanelLF.defaultPureJavaUIChanged", "Designer.Customizer.TPanelLF.uiPureJavaDlgStatement", statements);
        }
    }
    
    /**
     * Shows the warning only while the preference named by preferenceKey is true. The dialog's
     * do-not-warn box stores the opposite of its state, so ticking it turns the preference off.
     * Preferences are written out every time the dialog is shown.
     */
    private void showUiModeWarning(final String preferenceKey, final String key, final String key2, final String statements) {
        final Preferences preferences = Preferences.getPreferences();
        if (preferences.getBooleanProperty(preferenceKey)) {
            final MessageDialog messageDialog = new MessageDialog(FrameUtil.getParentFrame(this), IAResourceBundle.getValue("Designer.Customizer.TPanelLF.iaWarning"), IAResourceBundle.getValue(key), IAResourceBundle.getValue(key2) + "\n\n" + statements);
            messageDialog.setCheckBoxVisible(true);
            messageDialog.setCheckBoxLabel(IAResourceBundle.getValue("Designer.Customizer.TPanelLF.doNoWarnAgain"));
            messageDialog.setVisible(true);
            preferences.setBooleanProperty(preferenceKey, !messageDialog.isCheckBoxSelected());
            preferences.writeProperties();
        }
    }
    
    /**
     * Writes newMode to propertyName on the runtime UI mode first, then returns the localized
     * sentence with #ORIGINAL_UI# and #NEW_UI# filled in by getUIModeName. Callers rely on the
     * write happening here.
     */
    private String buildUiModeStatement(final RuntimeUIMode runtimeUIMode, final String oldMode, final String newMode, final String propertyName, final String statementKey) {
        this.propertyChange(runtimeUIMode, propertyName, null, newMode);
        final IAStatement iaStatement = new IAStatement(IAResourceBundle.getValue(statementKey));
        // A null or unknown mode gives an empty label through getUIModeName.
        iaStatement.setVariable("#ORIGINAL_UI#", getUIModeName(oldMode));
        iaStatement.setVariable("#NEW_UI#", getUIModeName(newMode));
        return iaStatement.toString();
    }
    
    /**
     * Gives the replacement for a default that is no longer allowed. Uninstallers always get
     * SAME_AS_INSTALLER. Installers get the first selected of GUI, Console and Silent: gui false,
     * console true, silent true gives Console. With nothing selected it logs and returns GUI, a
     * state validateUiModeSelection avoids by re-checking a box first.
     */
    private String resolveUiModeName(final boolean uninstaller, final boolean gui, final boolean console, final boolean silent) {
        String mode;
        if (uninstaller) {
            mode = "SAME_AS_INSTALLER";
        }
        else if (gui) {
            mode = "GUI";
        }
        else if (console) {
            mode = "Console";
        }
        else if (silent) {
            mode = "Silent";
        }
        else {
            System.err.println("TPanelLF: Error: No UI Mode Available (Unexpected)!!");
            mode = "GUI";
        }
        return mode;
    }
    
    /**
     * True only when mode is GUI, Console or Silent and that mode's box is cleared. Null,
     * SAME_AS_INSTALLER and unknown names give false, so nothing is replaced; unknown names are
     * logged with label. Example: mode Silent with silent false gives true.
     */
    private boolean isUiModeUnavailable(final String mode, final boolean gui, final boolean console, final boolean silent, final String label) {
        boolean unavailable = false;
        if (mode == null) {
            return unavailable;
        }
        if (mode.equals("GUI")) {
            unavailable = !gui;
        }
        else if (mode.equals("Console")) {
            unavailable = !console;
        }
        else if (mode.equals("Silent")) {
            unavailable = !silent;
        }
        else if (mode.equals("SAME_AS_INSTALLER")) {
            unavailable = false;
        }
        else {
            System.err.println("TPanelLF: Error: " + label + ": '" + mode + "'");
        }
        return unavailable;
    }
    
    /**
     * Same rule as applyPureJavaUiModes for the Unix defaults, except that the warning is shown
     * whenever a value changed.
     */
    private void applyUnixUiModes(final RuntimeUIMode runtimeUIMode, final boolean gui, final boolean console, final boolean silent) {
        boolean changed = false;
        String statements = "";
        if (this.isUiModeUnavailable(runtimeUIMode.getDefaultUnixInstallerUIMode(), gui, console, silent, "Unrecognized Default Unix UI Mode")) {
            changed = true;
            final String defaultUnixInstallerUIMode = runtimeUIMode.getDefaultUnixInstallerUIMode();
            final String uIModeName = this.resolveUiModeName(false, gui, console, silent);
            statements = this.buildUiModeStatement(runtimeUIMode, defaultUnixInstallerUIMode, uIModeName, "defaultUnixInstallerUIMode", "Designer.Customizer.TPanelLF.uiDlgStatementInstallerDetail") + "\n";
        }
        if (this.isUiModeUnavailable(runtimeUIMode.getDefaultUnixUninstallerUIMode(), gui, console, silent, "Unrecognized Default Unix UI Mode")) {
            changed = true;
            final String defaultUnixUninstallerUIMode = runtimeUIMode.getDefaultUnixUninstallerUIMode();
            final String uIModeName2 = this.resolveUiModeName(true, gui, console, silent);
            statements += this.buildUiModeStatement(runtimeUIMode, defaultUnixUninstallerUIMode, uIModeName2, "defaultUnixUninstallerUIMode", "Designer.Customizer.TPanelLF.uiDlgStatementUninstallerDetail");
        }
        if (changed) {
            this.showUiModeWarning("designer.unix-ui-mode.onswitch.ask", "Designer.Customizer.TPanelLF.defaultUnixUIChanged", "Designer.Customizer.TPanelLF.uiUnixDlgStatement", statements);
        }
    }
    
    /**
     * Same rule for the Windows defaults, with the warning shown whenever a value changed.
     */
    private void applyWindowsUiModes(final RuntimeUIMode runtimeUIMode, final boolean gui, final boolean console, final boolean silent) {
        boolean changed = false;
        String statements = "";
        if (this.isUiModeUnavailable(runtimeUIMode.getDefaultWinInstallerUIMode(), gui, console, silent, "Unrecognized Default Windows UI Mode")) {
            changed = true;
            final String defaultWinInstallerUIMode = runtimeUIMode.getDefaultWinInstallerUIMode();
            final String uIModeName = this.resolveUiModeName(false, gui, console, silent);
            statements = this.buildUiModeStatement(runtimeUIMode, defaultWinInstallerUIMode, uIModeName, "defaultWinInstallerUIMode", "Designer.Customizer.TPanelLF.uiDlgStatementInstallerDetail") + "\n";
        }
        if (this.isUiModeUnavailable(runtimeUIMode.getDefaultWinUninstallerUIMode(), gui, console, silent, "Unrecognized Default Windows UI Mode")) {
            changed = true;
            final String defaultWinUninstallerUIMode = runtimeUIMode.getDefaultWinUninstallerUIMode();
            final String uIModeName2 = this.resolveUiModeName(true, gui, console, silent);
            statements += this.buildUiModeStatement(runtimeUIMode, defaultWinUninstallerUIMode, uIModeName2, "defaultWinUninstallerUIMode", "Designer.Customizer.TPanelLF.uiDlgStatementUninstallerDetail");
        }
        if (changed) {
            this.showUiModeWarning("designer.windows-ui-mode.onswitch.ask", "Designer.Customizer.TPanelLF.defaultWindowsUIChanged", "Designer.Customizer.TPanelLF.uiWindowsDlgStatement", statements);
        }
    }
    
    /**
     * Same rule for the macOS defaults, except that Console is not kept as the installer
     * replacement when a GUI or Silent alternative applies; see below.
     */
    private void applyOsxUiModes(final RuntimeUIMode runtimeUIMode, final boolean gui, final boolean console, final boolean silent) {
        boolean changed = false;
        String statements = "";
        // These flags come from the project, not from the boxes. The caller writes the toggled
        // mode only after validation returns, so they describe the project as it was before this
        // click.
        final boolean supportsSwingUI = this.getEditedInstaller().getSupportsSwingUI();
        final boolean supportsSilentUI = this.getEditedInstaller().getSupportsSilentUI();
        if (this.isUiModeUnavailable(runtimeUIMode.getDefaultOSXInstallerUIMode(), gui, console, silent, "Unrecognized Default OSX UI Mode")) {
            changed = true;
            final String defaultOSXInstallerUIMode = runtimeUIMode.getDefaultOSXInstallerUIMode();
            String installerMode = this.resolveUiModeName(false, gui, console, silent);
            // When the fallback is Console, an old default of GUI or Silent becomes GUI if the
            // project supports GUI, else Silent if it supports silent; otherwise Console stays.
            if (installerMode.equals("Console")) {
                if (defaultOSXInstallerUIMode.equals("GUI") && supportsSwingUI) {
                    installerMode = "GUI";
                }
                else if (defaultOSXInstallerUIMode.equals("GUI") && supportsSilentUI) {
                    installerMode = "Silent";
                }
                else if (defaultOSXInstallerUIMode.equals("Silent") && supportsSwingUI) {
                    installerMode = "GUI";
                }
                else if (defaultOSXInstallerUIMode.equals("Silent") && supportsSilentUI) {
                    installerMode = "Silent";
                }
            }
            // macOS uses its own statement keys, separate from the detail keys of the other
            // platforms.
            statements = this.buildUiModeStatement(runtimeUIMode, defaultOSXInstallerUIMode, installerMode, "defaultOSXInstallerUIMode", "Designer.Customizer.TPanelLF.uiDlgStatementInstallerDetailOSX") + "\n";
        }
        if (this.isUiModeUnavailable(runtimeUIMode.getDefaultOSXUninstallerUIMode(), gui, console, silent, "Unrecognized Default OSX UI Mode")) {
            changed = true;
            final String defaultOSXUninstallerUIMode = runtimeUIMode.getDefaultOSXUninstallerUIMode();
            String uninstallerMode = this.resolveUiModeName(true, gui, console, silent);
            if (uninstallerMode.equals("Console")) {
                if (defaultOSXUninstallerUIMode.equals("GUI") && supportsSwingUI) {
                    uninstallerMode = "GUI";
                }
                else if (defaultOSXUninstallerUIMode.equals("GUI") && supportsSilentUI) {
                    uninstallerMode = "Silent";
                }
                else if (defaultOSXUninstallerUIMode.equals("Silent") && supportsSwingUI) {
                    uninstallerMode = "GUI";
                }
                else if (defaultOSXUninstallerUIMode.equals("Silent") && supportsSilentUI) {
                    uninstallerMode = "Silent";
                }
                else if (defaultOSXUninstallerUIMode.equals("SAME_AS_INSTALLER")) {
                    uninstallerMode = "SAME_AS_INSTALLER";
                }
            }
            statements += this.buildUiModeStatement(runtimeUIMode, defaultOSXUninstallerUIMode, uninstallerMode, "defaultOSXUninstallerUIMode", "Designer.Customizer.TPanelLF.uiDlgStatementUninstallerDetailOSX");
        }
        if (changed) {
            this.showUiModeWarning("designer.osx-ui-mode.onswitch.ask", "Designer.Customizer.TPanelLF.defaultOSXUIChanged", "Designer.Customizer.TPanelLF.uiOSXDlgStatement", statements);
        }
    }
    
    /**
     * Maps an internal mode name, ignoring case, to its localized label. Null or unknown names
     * give an empty string; for example "gui" gives the value of
     * Designer.Customizer.TPanelLF.swing.
     */
    public static String getUIModeName(final String mode) {
        String label = "";
        if ("GUI".equalsIgnoreCase(mode)) {
            label = IAResourceBundle.getValue("Designer.Customizer.TPanelLF.swing");
        }
        else if ("Console".equalsIgnoreCase(mode)) {
            label = IAResourceBundle.getValue("Designer.Customizer.TPanelLF.console");
        }
        else if ("Silent".equalsIgnoreCase(mode)) {
            label = IAResourceBundle.getValue("Designer.Customizer.TPanelLF.silent");
        }
        else if ("SAME_AS_INSTALLER".equalsIgnoreCase(mode)) {
            label = IAResourceBundle.getValue("Designer.Customizer.TPanelLF.uiModeSameAsInstaller");
        }
        return label;
    }
    
    /**
     * The internal mode name whose localized label getUIModeName gives; an unknown label gives null.
     */
    public static String getUIModeFromUIModeName(final String label) {
        final String[] modes = { "GUI", "Console", "Silent", "SAME_AS_INSTALLER" };
        // The comparison is exact and uses the current bundle, so a label in another locale or
        // with different case gives null.
        for (int i = 0; i < modes.length; i++) {
            if (getUIModeName(modes[i]).equals(label)) {
                return modes[i];
            }
        }
        return null;
    }

    /**
     * Stores the image's pixel size as splashHeight and splashWidth. imagePath and imageName are joined directly,
     * so imagePath must end in a separator. Image.getHeight and getWidth return -1 while the size is not
     * yet known, and that value is stored as given. Any exception is logged and leaves the old
     * size in place.
     */
    private void updateSplashSize(final Installer installer, final String imagePath, final String imageName) {
        try {
            final Image image = ImageLoader.loadImage(imagePath + imageName);
            // A fresh component serves as the ImageObserver for the two size queries.
            final ZGComponent imageSizeObserver = new ZGComponent();
            this.propertyChange(installer, "splashHeight", null, new Integer(image.getHeight(imageSizeObserver)));
            this.propertyChange(installer, "splashWidth", null, new Integer(image.getWidth(imageSizeObserver)));
        }
        catch (Exception ex) {
            System.err.println("Couldn't get size of splash screen.");
            ex.printStackTrace();
        }
    }
    
    /**
     * Opens an image file chooser on the sheet's frame. Returns {directory, file} as the chooser
     * reports them, or null on cancel or when DesignerUtil.isImage rejects the name. Callers store
     * the pair as separate path and name properties.
     */
    private String[] chooseImageFiles() {
        final JZGFileChooser jzgFileChooser = new JZGFileChooser(IAResourceBundle.getValue("Designer.Customizer.TPanelLF.selectAnImageFile"), FileDialog.LOAD);
        // addImageExtensionFilter(true) supplies the image filter, and the first choosable filter
        // is then made current.
        jzgFileChooser.addImageExtensionFilter(true);
        jzgFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        jzgFileChooser.setFileFilter(jzgFileChooser.getChoosableFileFilters()[0]);
        jzgFileChooser.showDialog(FrameUtil.getParentFrame(this));
        final String file = jzgFileChooser.getFile();
        final String directory = jzgFileChooser.getDirectory();
        if (file != null && DesignerUtil.isImage(file)) {
            return new String[] { directory, file };
        }
        return null;
    }
    
    /**
     * Asks for confirmation in a dialog that has a cancel button; only button 1 counts as yes.
     */
    private boolean askUseDefaultImage() {
        final String header = IAResourceBundle.getValue("Designer.Customizer.TPanelLF.qUseDefaultImage");
        final String narrativeText = IAResourceBundle.getValue("Designer.Customizer.TPanelLF.qWantToUseDefaultImage");
        final MessageDialog messageDialog = new MessageDialog(FrameUtil.getParentFrame(this), header, header, narrativeText);
        messageDialog.setCancelButtonVisible(true);
        messageDialog.setVisible(true);
        return messageDialog.getLastButtonPressed() == 1;
    }
    
    /**
     * Formats a color as six uppercase hex digits, red then green then blue, ignoring alpha.
     * Example: (10, 200, 255) gives 0A, C8 and FF, so 0AC8FF.
     */
    public String getColorAsHex(final Color color) {
        return this.toHexPair(color.getRed()) + this.toHexPair(color.getGreen()) + this.toHexPair(color.getBlue());
    }
    
    /**
     * Values below 16 get a leading zero so each channel takes exactly two digits; Color channels
     * are always 0 to 255.
     */
    private String toHexPair(final int component) {
        String hex = Integer.toHexString(component);
        if (component < 16) {
            hex = "0" + hex;
        }
        return hex.toUpperCase();
    }
    
    static {
        // Looks up JTabbedPane.setToolTipTextAt(int, String) by reflection once per class load.
        // Any failure logs one line and leaves the method null.
        TLookAndFeelPropertySheet.setToolTipTextAtMethod = null;
        try {
            TLookAndFeelPropertySheet.setToolTipTextAtMethod = JTabbedPane.class.getMethod("setToolTipTextAt", Integer.TYPE, String.class);
        }
        catch (Throwable t) {
            System.err.println("**** PaneLF: setToolTipTextAt() not supported by VM");
            TLookAndFeelPropertySheet.setToolTipTextAtMethod = null;
        }
    }
    
    /**
     * The static accessors from here on let the anonymous listeners reach private fields and
     * methods through a sheet reference. Each one only reads, writes or forwards.
     */
    public static ValidatedTextField getGuiTitleField(final TLookAndFeelPropertySheet tLookAndFeelPropertySheet) {
        return tLookAndFeelPropertySheet.guiTitleField;
    }
    
    public static ValidatedTextField getGuiInstructionsField(final TLookAndFeelPropertySheet tLookAndFeelPropertySheet) {
        return tLookAndFeelPropertySheet.guiInstructionsField;
    }
    
    public static ValidatedTextField getGuiConfirmField(final TLookAndFeelPropertySheet tLookAndFeelPropertySheet) {
        return tLookAndFeelPropertySheet.guiConfirmField;
    }
    
    public static ValidatedTextField getConsoleTitleField(final TLookAndFeelPropertySheet tLookAndFeelPropertySheet) {
        return tLookAndFeelPropertySheet.consoleTitleField;
    }
    
    public static ValidatedTextField getConsolePromptField(final TLookAndFeelPropertySheet tLookAndFeelPropertySheet) {
        return tLookAndFeelPropertySheet.consolePromptField;
    }
    
    public static ValidatedTextField getMaintModeTitleField(final TLookAndFeelPropertySheet tLookAndFeelPropertySheet) {
        return tLookAndFeelPropertySheet.maintModeTitleField;
    }
    
    public static ValidatedTextField getMaintModeInstructionsField(final TLookAndFeelPropertySheet tLookAndFeelPropertySheet) {
        return tLookAndFeelPropertySheet.maintModeInstructionsField;
    }
    
    public static ValidatedTextField getAddFeaturesTitleField(final TLookAndFeelPropertySheet tLookAndFeelPropertySheet) {
        return tLookAndFeelPropertySheet.addFeaturesTitleField;
    }
    
    public static ValidatedTextField getAddFeaturesDescriptionField(final TLookAndFeelPropertySheet tLookAndFeelPropertySheet) {
        return tLookAndFeelPropertySheet.addFeaturesDescriptionField;
    }
    
    public static ValidatedTextField getRemoveFeaturesTitleField(final TLookAndFeelPropertySheet tLookAndFeelPropertySheet) {
        return tLookAndFeelPropertySheet.removeFeaturesTitleField;
    }
    
    public static ValidatedTextField getRemoveFeaturesInstructionField(final TLookAndFeelPropertySheet tLookAndFeelPropertySheet) {
        return tLookAndFeelPropertySheet.removeFeaturesInstructionField;
    }
    
    public static ValidatedTextField getRepairFeaturesTitleField(final TLookAndFeelPropertySheet tLookAndFeelPropertySheet) {
        return tLookAndFeelPropertySheet.repairFeaturesTitleField;
    }
    
    public static ValidatedTextField getRepairFeaturesInstructionField(final TLookAndFeelPropertySheet tLookAndFeelPropertySheet) {
        return tLookAndFeelPropertySheet.repairFeaturesInstructionField;
    }
    
    public static ValidatedTextField getUninstallTitleField(final TLookAndFeelPropertySheet tLookAndFeelPropertySheet) {
        return tLookAndFeelPropertySheet.uninstallTitleField;
    }
    
    public static ValidatedTextField getUninstallInstructionField(final TLookAndFeelPropertySheet tLookAndFeelPropertySheet) {
        return tLookAndFeelPropertySheet.uninstallInstructionField;
    }
    
    /**
     * Assigns and returns the installer, so a caller can use the result inline.
     */
    public static Installer setInstaller(final TLookAndFeelPropertySheet tLookAndFeelPropertySheet, final Installer installer) {
        return tLookAndFeelPropertySheet.installer = installer;
    }
    
    public static JZGButton getSplashImageChooseButton(final TLookAndFeelPropertySheet tLookAndFeelPropertySheet) {
        return tLookAndFeelPropertySheet.splashImageChooseButton;
    }
    
    public static String[] chooseImageFilesFor(final TLookAndFeelPropertySheet tLookAndFeelPropertySheet) {
        return tLookAndFeelPropertySheet.chooseImageFiles();
    }
    
    public static Installer getInstaller(final TLookAndFeelPropertySheet tLookAndFeelPropertySheet) {
        return tLookAndFeelPropertySheet.installer;
    }
    
    public static void updateSplashSizeFor(final TLookAndFeelPropertySheet tLookAndFeelPropertySheet, final Installer installer, final String imagePath, final String imageName) {
        tLookAndFeelPropertySheet.updateSplashSize(installer, imagePath, imageName);
    }
    
    public static void refreshLayoutFor(final TLookAndFeelPropertySheet tLookAndFeelPropertySheet) {
        tLookAndFeelPropertySheet.refreshLayout();
    }
    
    public static JZGButton getSplashImage1ChooseButton(final TLookAndFeelPropertySheet tLookAndFeelPropertySheet) {
        return tLookAndFeelPropertySheet.splashImage1ChooseButton;
    }
    
    public static JZGButton getSplashImage2ChooseButton(final TLookAndFeelPropertySheet tLookAndFeelPropertySheet) {
        return tLookAndFeelPropertySheet.splashImage2ChooseButton;
    }
    
    public static JButton getSplashImageDefaultButton(final TLookAndFeelPropertySheet tLookAndFeelPropertySheet) {
        return tLookAndFeelPropertySheet.splashImageDefaultButton;
    }
    
    public static boolean askUseDefaultImageFor(final TLookAndFeelPropertySheet tLookAndFeelPropertySheet) {
        return tLookAndFeelPropertySheet.askUseDefaultImage();
    }
    
    public static JButton getSplashImage1DefaultButton(final TLookAndFeelPropertySheet tLookAndFeelPropertySheet) {
        return tLookAndFeelPropertySheet.splashImage1DefaultButton;
    }
    
    public static JButton getSplashImage2DefaultButton(final TLookAndFeelPropertySheet tLookAndFeelPropertySheet) {
        return tLookAndFeelPropertySheet.splashImage2DefaultButton;
    }
    
    public static JZGButton getSplashImagePreviewButton(final TLookAndFeelPropertySheet tLookAndFeelPropertySheet) {
        return tLookAndFeelPropertySheet.splashImagePreviewButton;
    }
    
    public static JZGButton getSplashImage1PreviewButton(final TLookAndFeelPropertySheet tLookAndFeelPropertySheet) {
        return tLookAndFeelPropertySheet.splashImage1PreviewButton;
    }
    
    public static JZGButton getSplashImage2PreviewButton(final TLookAndFeelPropertySheet tLookAndFeelPropertySheet) {
        return tLookAndFeelPropertySheet.splashImage2PreviewButton;
    }
    
    public static ThemedCheckBox getGuiRadio(final TLookAndFeelPropertySheet tLookAndFeelPropertySheet) {
        return tLookAndFeelPropertySheet.guiRadio;
    }
    
    public static void validateUiModeSelectionFor(final TLookAndFeelPropertySheet tLookAndFeelPropertySheet, final ThemedCheckBox toggledOption) {
        tLookAndFeelPropertySheet.validateUiModeSelection(toggledOption);
    }
    
    public static ThemedCheckBox getConsoleRadio(final TLookAndFeelPropertySheet tLookAndFeelPropertySheet) {
        return tLookAndFeelPropertySheet.consoleRadio;
    }
    
    public static ThemedCheckBox getSilentRadio(final TLookAndFeelPropertySheet tLookAndFeelPropertySheet) {
        return tLookAndFeelPropertySheet.silentRadio;
    }
    
    public static JZGButton getAddFeaturesChooseButton(final TLookAndFeelPropertySheet tLookAndFeelPropertySheet) {
        return tLookAndFeelPropertySheet.addFeaturesIconChooseButton;
    }
    
    public static JZGButton getRemoveFeaturesIconChooseButton(final TLookAndFeelPropertySheet tLookAndFeelPropertySheet) {
        return tLookAndFeelPropertySheet.removeFeaturesIconChooseButton;
    }
    
    public static JZGButton getRepairFeaturesIconChooseButton(final TLookAndFeelPropertySheet tLookAndFeelPropertySheet) {
        return tLookAndFeelPropertySheet.repairFeaturesIconChooseButton;
    }
    
    public static JZGButton getUninstallIconChooseButton(final TLookAndFeelPropertySheet tLookAndFeelPropertySheet) {
        return tLookAndFeelPropertySheet.uninstallIconChooseButton;
    }
    
    public static JZGButton getInstallerIconImageChooseButton(final TLookAndFeelPropertySheet tLookAndFeelPropertySheet) {
        return tLookAndFeelPropertySheet.installerIconImageChooseButton;
    }
    
    /**
     * Returns the value just assigned.
     */
    public static boolean setIconChangeEnabled(final TLookAndFeelPropertySheet tLookAndFeelPropertySheet, final boolean iconChangeEnabled) {
        return tLookAndFeelPropertySheet.iconChangeEnabled = iconChangeEnabled;
    }
    
    public static JButton getInstallerIconImageDefaultButton(final TLookAndFeelPropertySheet tLookAndFeelPropertySheet) {
        return tLookAndFeelPropertySheet.installerIconImageDefaultButton;
    }
    
    public static JZGButton getInstallerIconChooseButton(final TLookAndFeelPropertySheet tLookAndFeelPropertySheet) {
        return tLookAndFeelPropertySheet.installerIconChooseButton;
    }
    
    /**
     * Forwards to buildIconChangeCommand for the action listener's direct stamping of a chosen or
     * default .ico.
     */
    public static String[] buildIconChangeCommandFor(final TLookAndFeelPropertySheet tLookAndFeelPropertySheet, final WindowsBuildPlatform buildPlatform, final String platformFolder, final String launcherName, final String iconFolder, final String iconName) {
        return tLookAndFeelPropertySheet.buildIconChangeCommand(buildPlatform, platformFolder, launcherName, iconFolder, iconName);
    }
    
    public static JButton getInstallerIconDefaultButton(final TLookAndFeelPropertySheet tLookAndFeelPropertySheet) {
        return tLookAndFeelPropertySheet.installerIconDefaultButton;
    }
    
    public static JZGButton getAdvancedUiButton(final TLookAndFeelPropertySheet tLookAndFeelPropertySheet) {
        return tLookAndFeelPropertySheet.advancedUiButton;
    }
    
    public static Boolean handleThemeErrorFor(final TLookAndFeelPropertySheet tLookAndFeelPropertySheet, final String themeName, final String themeLocation) {
        return tLookAndFeelPropertySheet.handleThemeError(themeName, themeLocation);
    }
    
    public static void showInstallPanelsDialogFor(final TLookAndFeelPropertySheet tLookAndFeelPropertySheet) {
        tLookAndFeelPropertySheet.showInstallPanelsDialog();
    }
    
    public static ThemedCheckBox getTransparencyCheckBox(final TLookAndFeelPropertySheet tLookAndFeelPropertySheet) {
        return tLookAndFeelPropertySheet.transparencyCheckBox;
    }
    
    /**
     * Modal dialog for one maintenance action icon: it shows the current image at 32×32 and offers
     * default, change and close buttons. It writes the image path and name to the settings object
     * under the property names it was given, so one class serves all four actions.
     */
    class IconPreviewDialog extends CenteredDialog implements ActionListener
    {
        private JZGButton defaultButton;
        private JZGButton changeButton;
        private JZGButton closeButton;
        private GridBagPanel buttonPanel;
        /**
         * Settings object that every write from this dialog goes to.
         */
        public MaintenenceModeRuntimePanelSettings settings;
        private ZeroGImageComponent iconPreview;
        private String imagePathProperty;
        private String imageNameProperty;
        private String selectedImagePath;
        private String selectedImageName;
        
        /**
         * imagePath and imageName are the current path and name, and imagePathProperty and imageNameProperty name
         * the settings properties to write. selectedImagePath and selectedImageName hold the
         * default path and name that the default button restores.
         */
        public IconPreviewDialog(final Frame frame, final MaintenenceModeRuntimePanelSettings settings, final String imagePath, final String imageName, final String imagePathProperty, final String imageNameProperty, final String selectedImagePath, final String selectedImageName) {
            super(frame, true);
            this.defaultButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.AMaintModeAction.defaultButton"));
            this.changeButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.AMaintModeAction.changeButton"));
            this.closeButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.close"));
            this.buttonPanel = new GridBagPanel();
            // Modal with dispose-on-close, so closing the window returns control to
            // showIconPreview. The fixed 350×120 size cannot be resized.
            this.setModal(true);
            this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            this.setTitle(IAResourceBundle.getValue("Designer.Customizer.MaintenanceMode.IconPreviewerDialog.title"));
            this.setSize(350, 120);
            this.setResizable(false);
            this.settings = settings;
            this.imagePathProperty = imagePathProperty;
            this.imageNameProperty = imageNameProperty;
            this.selectedImageName = selectedImageName;
            this.selectedImagePath = selectedImagePath;
            (this.iconPreview = new ZeroGImageComponent()).setImage(ImageUtil.loadScaledImage(ZGUtil.makeFileSourcePath(imagePath, imageName), this, 32, 32));
            new GridBagConstraints();
            // Row 0 holds the label, spanning the rest of the row because a width of 0 is
            // GridBagConstraints.REMAINDER. Row 1 holds the preview, default and change buttons;
            // row 2 holds close at the bottom right of column 2.
            this.buttonPanel.add((Component)new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.IconPreviewer.dialog.label")), 0, 0, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), GridBagConstraints.NORTHWEST, 1.0, 0.0);
            this.buttonPanel.add((Component)this.iconPreview, 0, 1, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), GridBagConstraints.NORTHWEST, 0.0, 0.0);
            this.buttonPanel.add((Component)this.defaultButton, 1, 1, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), GridBagConstraints.NORTHWEST, 0.0, 0.0);
            this.buttonPanel.add((Component)this.changeButton, 2, 1, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), GridBagConstraints.NORTHWEST, 0.0, 0.0);
            this.buttonPanel.add((Component)this.closeButton, 2, 2, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), GridBagConstraints.SOUTHEAST, 0.0, 0.0);
            this.defaultButton.addActionListener(this);
            this.changeButton.addActionListener(this);
            this.closeButton.addActionListener(this);
            this.getContentPane().add(this.buttonPanel);
        }
        
        /**
         * Reloads the image scaled to 32×32 from the given path and name and repaints, so the
         * preview follows each write.
         */
        private void refreshPreviewIcon(final ZeroGImageComponent iconPreviewComponent, final String imagePath, final String imageName) {
            iconPreviewComponent.setImage(ImageUtil.loadScaledImage(ZGUtil.makeFileSourcePath(imagePath, imageName), this, 32, 32));
            iconPreviewComponent.repaint();
        }
        
        /**
         * Default asks first and, on button 1, writes the default path and name the dialog was
         * built with. Change offers image files only and writes the chosen directory and file.
         * Close disposes the dialog.
         */
        @Override
        public void actionPerformed(final ActionEvent actionEvent) {
            final Object source = actionEvent.getSource();
            if (source == this.defaultButton) {
                // Only button 1 confirms; any other button leaves the settings and the preview
                // unchanged.
                final MessageDialog messageDialog = new MessageDialog(FrameUtil.getParentFrame(this), IAResourceBundle.getValue("Designer.Customizer.installAnywhere"), IAResourceBundle.getValue("Designer.Customizer.InstallSetCust.useDefaultImage"), IAResourceBundle.getValue("Designer.Customizer.InstallSetCust.reallyUseDefaultImage"));
                messageDialog.setCancelButtonVisible(true);
                messageDialog.setVisible(true);
                switch (messageDialog.getLastButtonPressed()) {
                    case 1: {
                        TLookAndFeelPropertySheet.this.propertyChange(this.settings, this.imagePathProperty, null, this.selectedImagePath);
                        TLookAndFeelPropertySheet.this.propertyChange(this.settings, this.imageNameProperty, null, this.selectedImageName);
                        this.refreshPreviewIcon(this.iconPreview, this.selectedImagePath, this.selectedImageName);
                        break;
                    }
                }
            }
            else if (source == this.changeButton) {
                final JZGFileChooser jzgFileChooser = new JZGFileChooser(IAResourceBundle.getValue("Designer.Customizer.AMaintModeAction.chooseAnImage"), FileDialog.LOAD);
                jzgFileChooser.addExtensionFilter(new String[] { ".png", ".PNG", ".gif", ".GIF", ".jpg", ".jpeg" }, IAResourceBundle.getValue("Designer.Customizer.InstallerIcon.fileType"));
                jzgFileChooser.setAcceptAllFileFilterUsed(false);
                jzgFileChooser.setFileFilter(jzgFileChooser.getChoosableFileFilters()[0]);
                jzgFileChooser.showDialog(FrameUtil.getParentFrame(this));
                final String file = jzgFileChooser.getFile();
                final String directory = jzgFileChooser.getDirectory();
                // Only a file that DesignerUtil.isImage accepts is stored; a cancel leaves
                // everything as it was.
                if (file != null && DesignerUtil.isImage(file)) {
                    TLookAndFeelPropertySheet.this.propertyChange(this.settings, this.imagePathProperty, null, directory);
                    TLookAndFeelPropertySheet.this.propertyChange(this.settings, this.imageNameProperty, null, file);
                    this.refreshPreviewIcon(this.iconPreview, directory, file);
                }
            }
            else if (source == this.closeButton) {
                this.dispose();
            }
        }
    }
}

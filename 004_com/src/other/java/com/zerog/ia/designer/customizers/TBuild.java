/*
 * Builds the designer's build page: a configuration row, tabbed sub-views for targets,
 * distribution settings, tags and locales, a build log tab, and a row of build and Try buttons.
 * The nested customizers work on the BuildConfiguration that the shared BuildTargetUIController
 * holds as current. They pass edits to the inherited propertyChange, or write them into the
 * configuration and set the installer's dirty flags. actionPerformed starts a build by attaching
 * this page to the installer's BuildManager with a fresh BuildStatus; update() takes the status
 * back, records success, detaches and re-runs setupThisConfiguration. createUI must run before any
 * setup call, and sub-views for disabled features stay null.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.Dashboard;
import com.zerog.ia.designer.DesignerHost;
import com.zerog.ia.designer.InstallTreeCustomizer;
import com.zerog.ia.designer.TaskCustomizer;
import com.zerog.ia.designer.build.BuildConfiguration;
import com.zerog.ia.designer.build.BuildSettings;
import com.zerog.ia.designer.build.BuildTarget;
import com.zerog.ia.designer.gui.DesignerColorPalette;
import com.zerog.ia.designer.gui.KeyValueEditor;
import com.zerog.ia.designer.gui.SubinstallerMultiPhaseVariableEditor;
import com.zerog.ia.designer.gui.ZGEtchedBorder;
import com.zerog.ia.designer.gui.zgbutton.ZGTaskButton;
import com.zerog.ia.designer.util.ChooseBundledVMs;
import com.zerog.ia.designer.util.ExternalPropertySaver;
import com.zerog.ia.designer.wizard.WTryInstaller;
import com.zerog.ia.installer.DynamicMergeModule;
import com.zerog.ia.installer.GhostDirectory;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.Tag;
import com.zerog.ia.installer.util.IAStatement;
import com.zerog.ia.installer.util.Preferences;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;
import com.zerog.ia.installer.util.magicfolders.ProgramsDir64MF;
import com.zerog.ia.installer.util.magicfolders.System64MF;
import com.zerog.resources.Media;
import com.zerog.resources.Medias;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;

import edu.stanford.cs.ejalbert.BrowserLauncher;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.Beans;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.TableModelEvent;
import javax.swing.tree.TreeSelectionModel;

import unnamed.BuildLogFile;
import unnamed.BuildManager;
import unnamed.BuildOptionsDialog;
import unnamed.BuildStatus;
import unnamed.ColorSettings;
import unnamed.DesignerUtil;
import unnamed.FileUtil;
import unnamed.Features;
import unnamed.FontSettings;
import unnamed.GridPanel;
import unnamed.IconButton;
import unnamed.KeyValuePair;
import unnamed.KeyValueValidator;
import unnamed.LayoutConstraints;
import unnamed.LayoutPanel;
import unnamed.LocaleInfo;
import unnamed.LocaleTableModelBase;
import unnamed.LocaleTreeHeader;
import unnamed.LocaleTreeModelBase;
import unnamed.LocaleUtil;
import unnamed.LogTextArea;
import unnamed.MessageDialog;
import unnamed.MultiLineLabel;
import unnamed.ProductLocales;
import unnamed.ProjectFrame;
import unnamed.StyledButton;
import unnamed.StyledCheckBox;
import unnamed.StyledComboBox;
import unnamed.StyledDialog;
import unnamed.StyledLabel;
import unnamed.StyledTextField;
import unnamed.TabbedPane;
import unnamed.TagList;
import unnamed.ThemeUtil;
import unnamed.TreeTablePanel;

/**
 * The Build page. It holds the configuration selector; a targets tab plus, when the features
 * allow, settings, tags and locales tabs; a build log tab; and the build and Try buttons. It
 * observes the bundled-VM list at all times and the build manager while a build runs.
 */
public class TBuild extends TaskCustomizer implements ActionListener, Observer, TBuildView
{
    /**
     * Inner tab pane. The targets tab is always first, followed by settings, tags and locales when
     * their features allow. BuildLocalesCustomizer.populateLocales retitles the locales tab by its
     * position, so the order in which majorLayout adds tabs is something that code depends on.
     */
    private TabbedPane targetJTP;
    /**
     * Outer tab pane. Its first tab holds the configuration row, the inner tabs and the output
     * row; a build log tab follows only with build distribution on. It is the part of the page
     * that takes extra height.
     */
    private TabbedPane buildConfigAndLogTabbedPane;
    /**
     * Sub-views built by createUI. newTargetCust and buildConfigCustomizer always exist.
     * buildDistributionCust, logCust and tagCustomizer exist only with build distribution enabled,
     * and localesCustomizer only with locales enabled, so callers either check them for null or
     * test the same feature flag first.
     */
    public NewBuildTargetsUICustomizer newTargetCust;
    public BuildConfigurationsCustomizer buildConfigCustomizer;
    public BuildDistributionCustomizer buildDistributionCust;
    public BuildLogCustomizer logCust;
    public BuildConfigTagCustomizer tagCustomizer;
    public BuildLocalesCustomizer localesCustomizer;

    /**
     * Output row: a label and a read-only field showing the build output folder.
     * setupThisConfiguration or reflectSelectionChangesOnGUI fills the field, and it is cleared
     * when no build has succeeded.
     */
    private StyledLabel installerFolderLbl;
    private StyledTextField installerFolderTF;
    /**
     * Created by BuildDistributionCustomizer.createUI, not by this page's createUI, so it stays
     * null while build distribution is off. Its text always comes from the CDROM_SIZE_STRING
     * template.
     */
    private StyledLabel mediaSizeTF;

    /**
     * Build and Try buttons, all handled by this page's actionPerformed. showMediaBttn is placed
     * in the settings tab but is handled here as well.
     */
    private StyledButton buildProjectBttn;
    private StyledButton buildConfigBttn;
    private StyledButton buildAllBttn;
    private StyledButton tryItBttn;
    private StyledButton tryWebBttn;
    private StyledButton openFolderBttn;
    private StyledButton showMediaBttn;
    /**
     * Lists launchers compatible with the last build. The controller supplies the items, and both
     * setupThisConfiguration and reflectSelectionChangesOnGUI switch its visibility, each with
     * slightly different conditions.
     */
    private StyledComboBox launcherSelectionComboBox;

    /**
     * The latest media editor dialog. The OK and Cancel listeners read this field when clicked
     * instead of holding the dialog themselves, so they act on whichever dialog showMediaEditor
     * created last.
     */
    private StyledDialog dialog = null;

    /**
     * Label font for this page's buttons. It is derived once in createUI and reused for the Open
     * and Edit media buttons.
     */
    private Font bttnFont = null;

    private boolean platformIsSelected = false;
    /**
     * True only after update() receives a BuildStatus with result code 1. setObject clears it, and
     * so does show() when there are unsaved changes. setupThisConfiguration reads it to choose
     * between resetting the output controls and showing the built installer.
     */
    private boolean buildSuccessful = false;

    /**
     * Replaced by a new BuildStatus each time a build starts, and handed to the controller too, so
     * both read the same result. It is null until the first build. The success branch of
     * setupThisConfiguration and the two executable getters read it, and they assume a build has
     * already set it.
     */
    private BuildStatus buildInstallerStatus = null;
    private String sizeOfMedia = null;

    /**
     * Editor from the latest showMediaEditor call; the OK listener reads the edited data through
     * this field.
     */
    private KeyValueEditor mediaEditor = null;
    /**
     * Index into the installer's build configurations; setup() always shows this one.
     */
    public static final int DEFAULT_BUILD_CONFIGURATION_ID = 0;
    public static final int DEFAULT_BUILD_TARGET_NUM = 9;

    /**
     * Holds state shared by the page and its tabs: the current configuration, the configuration
     * list, the project-dirty flag and the build status. Nested customizers read and assign its
     * currentBuildConfiguration field directly. It also answers whether Try, Try web and the
     * launcher list may be offered.
     */
    private BuildTargetUIController controller = new BuildTargetUIController(this);

    /**
     * Refreshed from getInstaller() at the start of each setupThisConfiguration. Most other
     * methods call getInstaller() themselves instead of reading this field.
     */
    public Installer installer = null;
    /**
     * A shared template for the media size label. #SIZE# is replaced before every toString().
     */
    private final IAStatement CDROM_SIZE_STRING = new IAStatement(IAResourceBundle.getValue("Designer.Customizer.TBuild.splitToFit"));

    /**
     * No components exist after construction; createUI builds them, and no setup method may run
     * before it.
     */
    public TBuild(ZGTaskButton aButton, DesignerHost host)
    {
        super(aButton, host);
    }

    /**
     * This is the same flag that creates the build-settings tab. showMediaBttn exists only when it
     * is on, so every use of that button must sit behind this check.
     */
    private boolean isCDSpanningEnabled()
    {
        return Features.isEnabled(Features.BUILD_DISTRIBUTION);
    }

    /**
     * Builds every component, then lays them out, registers listeners and finally applies the
     * theme to the whole tree. Sub-views are created before majorLayout because majorLayout places
     * them in the tab panes and reads the locales combo to compose the first locales tab title.
     */
    public void createUI()
    {
        this.setForeground(Color.black);
        this.setBackground(Dashboard.BACKGROUND_COLOR);
        this.setFont(FontSettings.BASE_FONT);

        StyledButton tempButton = new StyledButton(IAResourceBundle.getValue("Designer.Customizer.TBuild.temp"));
        // The label font is a temporary button's font shrunk by the font-size offset; for example,
        // 12 pt with an offset of 1 gives 11 pt.
        bttnFont = new Font(tempButton.getFont().getName(), tempButton.getFont().getStyle(), tempButton.getFont().getSize() - FontSettings.getFontSizeOffset());
        tempButton = null;

        targetJTP = new TabbedPane();
        targetJTP.setFont(FontSettings.BASE_FONT);
        // On Mac OS X both tab panes are made non-opaque so the parent shows through; elsewhere
        // they copy this page's background.
        if (ZGUtil.MACOSX)
            targetJTP.setOpaque(false);
        else
            targetJTP.setBackground(this.getBackground());

        buildConfigAndLogTabbedPane = new TabbedPane();
        buildConfigAndLogTabbedPane.setFont(FontSettings.BASE_FONT);
        if (ZGUtil.MACOSX)
            buildConfigAndLogTabbedPane.setOpaque(false);
        else
            buildConfigAndLogTabbedPane.setBackground(this.getBackground());

        // Sub-views for disabled features stay null, and setupThisConfiguration checks each one
        // before using it.
        newTargetCust = new NewBuildTargetsUICustomizer();
        newTargetCust.setBackground(this.getBackground());
        newTargetCust.createUI();

        // The settings, log and tags sub-views are each guarded by the same build-distribution
        // flag, so all three exist or none do.
        if (Features.isEnabled(Features.BUILD_DISTRIBUTION))
        {
            buildDistributionCust = new BuildDistributionCustomizer();
            buildDistributionCust.setBackground(this.getBackground());
            buildDistributionCust.createUI();
        }

        if (Features.isEnabled(Features.BUILD_DISTRIBUTION))
        {
            logCust = new BuildLogCustomizer();
            logCust.setBackground(this.getBackground());
            logCust.createUI();
        }

        if (Features.isEnabled(Features.BUILD_DISTRIBUTION))
        {
            tagCustomizer = new BuildConfigTagCustomizer();
            tagCustomizer.setBackground(this.getBackground());
            tagCustomizer.createUI();
        }

        // Locales has its own flag, so the locales tab can exist without the other three. In that
        // case it sits at index 1 of the inner tabs.
        if (Features.isEnabled(Features.LOCALES))
        {
            localesCustomizer = new BuildLocalesCustomizer();
            localesCustomizer.setBackground(this.getBackground());
            localesCustomizer.createUI();
        }

        installerFolderLbl = new StyledLabel(IAResourceBundle.getValue("Designer.Customizer.TBuild.outputLocation"));
        installerFolderLbl.setFont(FontSettings.LABEL_FONT);
        installerFolderTF = new StyledTextField();
        // Read-only: the path comes only from a build result or from the selected configuration's
        // output location.
        installerFolderTF.setEditable(false);

        // Only colour scheme value 3 gives the read-only field the theme's foreground colour.
        if (DesignerColorPalette.NEW_COLOR_SCHEME == 3)
            installerFolderTF.setForeground(ColorSettings.getForegroundColor());

        // All five build-row labels. Each build-row button receives this array together with its
        // own label.
        String[] bttnStrings =
        {
            IAResourceBundle.getValue("Designer.Customizer.TBuild.buildProject"),
            IAResourceBundle.getValue("Designer.Customizer.TBuild.tryInstaller"),
            IAResourceBundle.getValue("Designer.Customizer.TBuild.tryWebInstaller"),
            IAResourceBundle.getValue("Designer.Customizer.TBuild.buildSelected"),
            IAResourceBundle.getValue("Designer.Customizer.TBuild.buildAll")
        };
        buildProjectBttn = new StyledButton(IAResourceBundle.getValue("Designer.Customizer.TBuild.buildProject"), bttnStrings);
        buildProjectBttn.setLabelFont(bttnFont);
        buildProjectBttn.setFlat(true);
        buildAllBttn = new StyledButton(IAResourceBundle.getValue("Designer.Customizer.TBuild.buildAll"), bttnStrings);
        buildAllBttn.setLabelFont(bttnFont);
        buildAllBttn.setFlat(true);
        buildConfigBttn = new StyledButton(IAResourceBundle.getValue("Designer.Customizer.TBuild.buildSelected"), bttnStrings);
        buildConfigBttn.setLabelFont(bttnFont);
        buildConfigBttn.setFlat(true);

        // Build selected and build all start enabled, and nothing in this class disables them.
        // Build project is never switched either.
        buildConfigBttn.setEnabled(true);
        buildAllBttn.setEnabled(true);

        tryItBttn = new StyledButton(IAResourceBundle.getValue("Designer.Customizer.TBuild.tryInstaller"), bttnStrings);
        tryItBttn.setLabelFont(bttnFont);
        tryItBttn.setFlat(true);
        tryWebBttn = new StyledButton(IAResourceBundle.getValue("Designer.Customizer.TBuild.tryWebInstaller"), bttnStrings);
        tryWebBttn.setLabelFont(bttnFont);
        tryWebBttn.setFlat(true);

        // Stays hidden until a successful build lets the controller offer launchers.
        launcherSelectionComboBox = new StyledComboBox();
        launcherSelectionComboBox.setVisible(false);

        bttnStrings = null;

        // The Open label names Explorer and switches to Finder on Mac OS X. actionPerformed uses
        // the same test to choose between explorer.exe and open.
        String openInBrowser = IAResourceBundle.getValue("Designer.Customizer.TBuild.openInExplorer");
        if (ZGUtil.MACOSX)
        {
            openInBrowser = IAResourceBundle.getValue("Designer.Customizer.TBuild.openInFinder");
        }

        openFolderBttn = new StyledButton(openInBrowser);
        openFolderBttn.setLabelFont(bttnFont);
        // showMediaBttn is created inside buildDistributionCust.createUI, which runs above only
        // under the same feature flag. That call must stay before this one, or the button does not
        // exist yet.
        if (isCDSpanningEnabled())
        {
            showMediaBttn.setLabelFont(bttnFont);
        }
        // The configuration row is built after the output field, the Try buttons and the launcher
        // list, because its reflectSelectionChangesOnGUI updates all of them.
        buildConfigCustomizer = new BuildConfigurationsCustomizer();
        buildConfigCustomizer.setBackground(this.getBackground());
        buildConfigCustomizer.createUI();

        // majorLayout needs every component created above. addListeners comes after it, so each
        // button exists when it is registered.
        majorLayout();
        addListeners();

        ThemeUtil.applyTheme(this);
    }

    /**
     * Assembles the page. The configuration row, inner tabs and output row stack inside the first
     * outer tab; the outer tabs take row 0 of this page, and the button row goes in row 2. Most
     * inset values differ between the dark theme and the default one, and some also depend on the
     * platform.
     */
    private void majorLayout()
    {
        // Read once here; it decides the button row's vertical weight further down.
        boolean isBuildDistributionOn = Features.isEnabled(Features.BUILD_DISTRIBUTION);
        int buttonTopMargin = 0;
        int marginSize = 5;

        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Dimension d = toolkit.getScreenSize();
        if (d.height <= 600)
        {
            buttonTopMargin = 5;
        }

        // Targets are always the first inner tab, at index 0.
        targetJTP.add(newTargetCust, IAResourceBundle.getValue("Designer.Customizer.TBuild.buildTargets"));

        if (Features.isEnabled(Features.BUILD_DISTRIBUTION))
        {
            targetJTP.add(buildDistributionCust, IAResourceBundle.getValue("Designer.Customizer.TBuild.buildSettings"));
        }

        if (Features.isEnabled(Features.BUILD_DISTRIBUTION))
        {
            targetJTP.add(tagCustomizer, IAResourceBundle.getValue("Designer.Customizer.BuildConfiguration.BuildView.TagTab.title"));
        }

        if (Features.isEnabled(Features.LOCALES))
        {
            // The count in this first title is provisional. populateLocales replaces the whole
            // title with the real number of default-locale entries each time a configuration is
            // set up.
            targetJTP.add(localesCustomizer,
                          IAResourceBundle.getValue("Designer.BuildConfigurations.locale.tab.title") + " (" + (BuildLocalesCustomizer.getDefaultLocaleComboBox(localesCustomizer).getItemCount() + 1) + ")");
        }

        // Output row: the label across row 0, then the read-only path field in row 1, joined there
        // by the Open button on Mac OS X and Windows.
        GridPanel installerPanel = new GridPanel();
        installerPanel.setBackground(this.getBackground());

        int folderBttnRightInset = 10;
        int textFieldLeftInset = 10;
        int textfieldRightInset = 5;
        int labelLeftInset = 10;
        // The dark theme widens the left insets and drops the field's right inset.
        if (DesignerColorPalette.DESIGNER_THEME_BLACK == true)
        {
            folderBttnRightInset = 13;
            textFieldLeftInset = 12;
            labelLeftInset = 12;
            textfieldRightInset = 0;
        }

        installerPanel.add(installerFolderLbl, 0, 0, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(3, labelLeftInset, 0, 10), GridBagConstraints.WEST, 1.0, 0.0);
        // Elsewhere the text field takes the whole row, since there is no Open button to share it
        // with.
        if (ZGUtil.MACOSX || ZGUtil.WIN32)
        {
            installerPanel.add(installerFolderTF, 0, 1, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(5, textFieldLeftInset, 10, textfieldRightInset), GridBagConstraints.WEST, 1.0, 0.0);
            installerPanel.add(openFolderBttn, 1, 1, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 10, folderBttnRightInset), GridBagConstraints.WEST, 0.0, 0.0);
        }
        else
        {
            installerPanel.add(installerFolderTF, 0, 1, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(5, textFieldLeftInset, 10, textfieldRightInset), GridBagConstraints.WEST, 1.0, 0.0);
        }

        // First outer tab: the configuration row in row 0, the inner tabs in row 1 and the output
        // row in row 2. Only the inner tabs get vertical weight, so they absorb any extra height.
        GridPanel compoundBTTabPanel = new GridPanel();
        compoundBTTabPanel.setBackground(this.getBackground());

        compoundBTTabPanel.add(buildConfigCustomizer, 0, 0, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), GridBagConstraints.NORTHWEST, 1.0, 0.0);

        if (Features.isEnabled(Features.BUILD_DISTRIBUTION))
        {
            compoundBTTabPanel.add(targetJTP, 0, 1, 0, 1, GridBagConstraints.BOTH, new Insets(0, 10, 0, 10), GridBagConstraints.NORTHWEST, 1.0, 1.0);
        }
        else
        {
            compoundBTTabPanel.add(targetJTP, 0, 1, 0, 1, GridBagConstraints.BOTH, new Insets(0, 10, 0, 10), GridBagConstraints.NORTHWEST, 1.0, 1.0);
        }

        // The dark theme adds a 5-pixel gap above the output row.
        if (DesignerColorPalette.DESIGNER_THEME_BLACK == true)
        {
            compoundBTTabPanel.add(installerPanel, 0, 2, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 10), GridBagConstraints.NORTHWEST, 1.0, 0.0);
        }
        else
        {
            compoundBTTabPanel.add(installerPanel, 0, 2, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), GridBagConstraints.NORTHWEST, 1.0, 0.0);
        }

        // The configuration view is always the first outer tab. The log tab, added only with build
        // distribution, follows it.
        buildConfigAndLogTabbedPane.add(compoundBTTabPanel, IAResourceBundle.getValue("Designer.Customizer.BuildConfiguration.buildView.BuildConfigTab.title"));
        if (Features.isEnabled(Features.BUILD_DISTRIBUTION))
        {
            buildConfigAndLogTabbedPane.add(logCust, "    " + IAResourceBundle.getValue("Designer.Customizer.TBuild.buildLog") + "     ");
        }

        int configAndLogRow = 0;

        // In the dark theme the outer tabs are wrapped in a panel with the base background colour,
        // using a negative bottom inset that differs between Windows, Mac and other platforms.
        // Otherwise the tabs go straight into this page.
        if (DesignerColorPalette.DESIGNER_THEME_BLACK == true)
        {
            // The page background is set to white here; the dark-theme button block further down
            // replaces it with the base panel colour.
            this.setBackground(Color.white);

            GridPanel compoundBTTabPanelWithLineBorder = new GridPanel();
            compoundBTTabPanelWithLineBorder.setBackground(DesignerColorPalette.getBasePanelBGColor());
            if (ZGUtil.WIN32)
                compoundBTTabPanelWithLineBorder.add(buildConfigAndLogTabbedPane, 0, 0, 1, 1, 1, new Insets(10, 20, -2, 20), GridBagConstraints.CENTER, 1.0, 1.0);
            else if (ZGUtil.MACOS || ZGUtil.MACOSX)
                compoundBTTabPanelWithLineBorder.add(buildConfigAndLogTabbedPane, 0, 0, 1, 1, 1, new Insets(10, 20, -14, 20), GridBagConstraints.CENTER, 1.0, 1.0);
            else
                compoundBTTabPanelWithLineBorder.add(buildConfigAndLogTabbedPane, 0, 0, 1, 1, 1, new Insets(10, 20, -5, 20), GridBagConstraints.CENTER, 1.0, 1.0);
            this.add(compoundBTTabPanelWithLineBorder, 0, configAndLogRow, 0, 1, 1, new Insets(0, 0, 0, 0), GridBagConstraints.NORTHWEST, 1.0, 1.0);
        }
        else
        {
            this.add(buildConfigAndLogTabbedPane, 0, configAndLogRow, 0, 1, 1, new Insets(0, 10, 0, 10), GridBagConstraints.NORTHWEST, 1.0, 1.0);
        }
        configAndLogRow++;

        // With build distribution on, the button row gets no vertical weight, so the tabbed pane
        // above takes the spare height.
        int yweight = 1;
        if (isBuildDistributionOn)
        {
            yweight = 0;
        }

        // configAndLogRow is incremented twice, so the buttons go in row 2 and row 1 stays empty.
        configAndLogRow++;
        // Button row: three build buttons on the left, the launcher list and a blank filler in the
        // middle, and Try and Try web on the right.
        GridPanel buttonPanel = new GridPanel();
        buttonPanel.setBackground(this.getBackground());

        // In the Insets below, button_top_inset is used as the right-hand gap of the build buttons
        // (10, or 3 in the dark theme), and tryItBttn_left_inset as Try's right inset.
        int button_top_inset = 10;
        int button_bottom_inset = 0;
        int button_top_marginSize = 0;
        int button_left_inset = 10;
        int button_right_inset = 10;
        int tryItBttn_left_inset = 5;
        int tryWebBttn_right_inset = 5;

        if (DesignerColorPalette.DESIGNER_THEME_BLACK == true)
        {
            button_top_inset = 3;
            button_bottom_inset = 5;
            button_top_marginSize = 5;
            button_left_inset = 23;
            button_right_inset = 22;
            // In the dark theme this gives 3 + 5 = 8.
            tryItBttn_left_inset = button_top_inset + 5;
            tryWebBttn_right_inset = 0;
        }

        // Columns 0 to 2 take the build buttons. Column 3 holds the launcher list with horizontal
        // weight 6 and column 4 an empty label with weight 1. These weighted cells take the spare
        // width, which pushes Try and Try web in columns 5 and 6 to the right.
        buttonPanel.add(buildProjectBttn, 0, configAndLogRow, 1, 1, 0, new Insets(button_top_marginSize, button_left_inset, button_bottom_inset, button_top_inset), GridBagConstraints.NORTHWEST, 0.0, yweight);
        buttonPanel.add(buildConfigBttn, 1, configAndLogRow, 1, 1, 0, new Insets(button_top_marginSize, button_top_inset, button_bottom_inset, button_top_inset), GridBagConstraints.NORTHWEST, 0.0, yweight);
        buttonPanel.add(buildAllBttn, 2, configAndLogRow, 1, 1, 0, new Insets(button_top_marginSize, button_top_inset, button_bottom_inset, button_top_inset), GridBagConstraints.NORTHWEST, 0.0, yweight);
        buttonPanel.add(launcherSelectionComboBox, 3, configAndLogRow, 2, 1, 0, new Insets(button_top_marginSize, 5, 0, 5), GridBagConstraints.NORTHWEST, 6.0, yweight);
        buttonPanel.add(new StyledLabel(""), 4, configAndLogRow, 1, 1, 0, new Insets(button_top_marginSize, 5, button_bottom_inset, 5), GridBagConstraints.NORTHWEST, 1.0, yweight);

        buttonPanel.add(tryItBttn, 5, configAndLogRow, 1, 1, 0, new Insets(button_top_marginSize, 20, button_bottom_inset, tryItBttn_left_inset), GridBagConstraints.NORTHWEST, 0.0, yweight);
        buttonPanel.add(tryWebBttn, 6, configAndLogRow, 1, 1, 0, new Insets(button_top_marginSize, tryWebBttn_right_inset, button_bottom_inset, button_right_inset), GridBagConstraints.NORTHWEST, 0.0, yweight);
        // In the dark theme the button row sits on a white panel with a one-pixel matte border on
        // the left, bottom and right. The border is light grey on Windows and Mac and blue
        // elsewhere, and the outer insets are set per platform.
        if (DesignerColorPalette.DESIGNER_THEME_BLACK == true)
        {
            buttonPanel.setBackground(Color.white);
            this.setBackground(DesignerColorPalette.getBasePanelBGColor());
            if (ZGUtil.WIN32)
            {
                buttonPanel.setBorder(BorderFactory.createMatteBorder(0, 1, 1, 1, new Color(217, 217, 217)));//lightgray
                this.add(buttonPanel, 0, configAndLogRow, 0, 0, GridBagConstraints.HORIZONTAL, new Insets(0, 20, 20, 22), GridBagConstraints.NORTHWEST, 1.0, 0.0);
            }
            else if (ZGUtil.MACOS || ZGUtil.MACOSX)
            {
                buttonPanel.setBorder(BorderFactory.createMatteBorder(0, 1, 1, 1, new Color(217, 217, 217)));//lightgray
                this.add(buttonPanel, 0, configAndLogRow, 0, 0, GridBagConstraints.HORIZONTAL, new Insets(0, 30, 20, 28), GridBagConstraints.NORTHWEST, 1.0, 0.0);
            }
            else
            {
                buttonPanel.setBorder(BorderFactory.createMatteBorder(0, 1, 1, 1, Color.blue));
                this.add(buttonPanel, 0, configAndLogRow, 0, 0, GridBagConstraints.HORIZONTAL, new Insets(0, 20, 20, 20), GridBagConstraints.NORTHWEST, 1.0, 0.0);
            }
        }
        else
        {
            this.add(buttonPanel, 0, configAndLogRow, 0, 0, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 10), GridBagConstraints.NORTHWEST, 1.0, 0.0);
        }

        ThemeUtil.applyTheme(this);
    }

    /**
     * Registers this page on each of its own buttons; actionPerformed tells the sources apart by
     * identity.
     */
    public void addListeners()
    {
        buildProjectBttn.addActionListener(this);
        buildConfigBttn.addActionListener(this);
        buildAllBttn.addActionListener(this);
        tryItBttn.addActionListener(this);
        tryWebBttn.addActionListener(this);
        openFolderBttn.addActionListener(this);
        if (isCDSpanningEnabled())
        {
            showMediaBttn.addActionListener(this);
        }
    }

    /**
     * Clearing the success flag before the new object is set keeps an earlier build's result from
     * enabling Try buttons for the new object.
     */
    public void setObject(Object anObject)
    {
        setBuildSuccessful(false);
        super.setObject(anObject);
    }

    /**
     * Shows aConfig everywhere: in the controller, in each existing sub-view and in the
     * configuration row, then sets the output controls according to the last build. It runs after
     * every build, when configuration 0 is shown again and when the media editor's OK is pressed.
     * The configuration row's setup already sets the output controls from the controller, and the
     * block after it then overrides or repeats that work.
     */
    public void setupThisConfiguration(BuildConfiguration aConfig)
    {
        // This view is unregistered while setting up and registered again at the end. A bundled-VM
        // change made during setup therefore cannot re-enter setup() through update(), and the
        // view ends up registered once.
        ChooseBundledVMs.getInstance().deleteObserver(this);
        // The installer field is refreshed first because each sub-view below receives it as an
        // argument.
        installer = getInstaller();
        controller.currentBuildConfiguration = aConfig;
        // The controller's project-dirty flag is refreshed on every setup from the installer's
        // save-dirty state.
        controller.setProjectDirty(installer.getSaveDirty());

        // The targets tab always exists, so it is the one sub-view set up without a null check.
        newTargetCust.setupThisConfiguration(aConfig, installer);

        if (buildDistributionCust != null)
        {
            buildDistributionCust.setupThisConfiguration(aConfig);
        }

        if (tagCustomizer != null)
        {
            tagCustomizer.setup(aConfig, installer);
        }

        if (localesCustomizer != null)
        {
            localesCustomizer.setup(aConfig, installer);
        }

        // The log tab takes no configuration. It is set up along with the rest, so it scrolls to
        // the end after each build.
        if (logCust != null)
        {
            logCust.setup();
        }

        // Refills the selector from the installer, selects aConfig and runs
        // reflectSelectionChangesOnGUI. That call sets the folder field and the Try buttons from
        // the controller, and sets up the settings, tags, targets and locales tabs again when
        // their features are on.
        if (buildConfigCustomizer != null)
        {
            buildConfigCustomizer.setup(installer, aConfig);
        }

        // Without a successful build the output controls are reset: Try, Try web and Open are
        // disabled, the folder text is cleared and the launcher list is hidden.
        if (getBuildSuccessful() == false)
        {
            tryItBttn.setEnabled(false);
            tryWebBttn.setEnabled(false);
            installerFolderTF.setText("");
            openFolderBttn.setEnabled(false);
            launcherSelectionComboBox.setVisible(false);
            // This call runs after the reset above. When the project is saved and the
            // configuration has a non-blank output location, it refills the folder field and
            // re-enables Open, Try and Try web according to the controller's answers.
            buildConfigCustomizer.reflectSelectionChangesOnGUI(aConfig);
        }
        else
        {
            // After a successful build the field shows the built installer's path, and the
            // controller decides whether Try, Try web and the launcher list are offered.
            File installerFile = buildInstallerStatus.getInstallerFile();
            if (installerFile != null && buildInstallerStatus != null && installerFile.getPath() != "")
            {
                openFolderBttn.setEnabled(!(installer.getSaveDirty()));

                // Here the launcher list's visibility depends only on
                // canShowBuiltInstallerCombobox, whereas reflectSelectionChangesOnGUI also
                // requires canUserTryBuild.
                launcherSelectionComboBox.setVisible(controller.canShowBuiltInstallerCombobox());
                launcherSelectionComboBox.setItemsFrom(controller.getCompatibleLaunchers());

                // The field and its tooltip both show the absolute path, so a long path can be
                // read in full on hover.
                installerFolderTF.setText(installerFile.getAbsolutePath());
                installerFolderTF.setToolTipText(installerFile.getAbsolutePath());
                tryWebBttn.setEnabled(controller.canUserTryWeb());
                openFolderBttn.setEnabled(true);
                tryItBttn.setEnabled(controller.canUserTryBuild());
            }
        }
        ChooseBundledVMs.getInstance().addObserver(this);
    }

    /**
     * Always shows configuration 0, the default index. With no installer loaded, the view is left
     * as it is.
     */
    public void setup()
    {
        Installer installer = getInstaller();

        if (installer != null)
        {
            // Index 0 must exist: get on an empty configuration list throws instead of returning
            // null.
            setupThisConfiguration((BuildConfiguration) installer.getBuildConfigurations().get(DEFAULT_BUILD_CONFIGURATION_ID));
        }
    }

    /**
     * Dispatches by event source identity. Each build button validates, confirms through
     * BuildOptionsDialog, sets the wait cursor, attaches to the build manager and starts the
     * build; the result arrives later in update(). The remaining branches launch the built
     * installer, open its web page or folder, or edit media.
     */
    public void actionPerformed(ActionEvent ae)
    {
        Component source = (Component) ae.getSource();
        Installer installer = getInstaller();

        // The three build buttons share one sequence and differ only in the configurations they
        // pass and the mode they give the options dialog. Build selected uses the configuration in
        // the selector, build project uses those marked for the project build, and build all uses
        // every configuration.
        if (source == buildConfigBttn)
        {
            // Build selected sends a one-element list holding the selector's configuration.
            Vector configs = new Vector();
            BuildConfiguration bConfig = buildConfigCustomizer.getCurrentlySelectedBuildConfiguration();
            // The selected configuration is recorded first so that update() can show this same
            // configuration again once the build reports back.
            setCurrentBuildConfiguration(bConfig);
            configs.add(bConfig);
            if (validateSelectionsForConfigurationsAddedToProjectBuild(configs))
            {
                BuildOptionsDialog buildOptions = new BuildOptionsDialog(DesignerUtil.getParentFrame(this));
                buildOptions.setConfigurations(configs);
                // Each build button gives the dialog its own mode number: 8 here, 9 for build
                // project and 7 for build all.
                buildOptions.setBuildMode(8);
                // Cancelling the options dialog returns before the cursor changes or this view
                // attaches to the build manager, so there is nothing to undo.
                if (buildOptions.confirm(getInstaller()) == false) return;

                // The wait cursor stays until update() receives the build's BuildStatus and
                // restores the default cursor. This view attaches before startBuild so that
                // update() receives that result, and update() detaches it again.
                Frame frame = DesignerUtil.getParentFrame(this);
                frame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                ((BuildManager) BuildManager.forInstaller(installer)).attach(this);
                // When the parent is a ProjectFrame, it receives the installer's project file
                // before the build. update() later asks the same frame to refresh the project.
                Frame parent = DesignerUtil.getParentFrame(this);
                if (parent instanceof ProjectFrame)
                {
                    ((ProjectFrame) parent).setProjectFile(installer.getProjectFile());
                }
                // When this preference is set, merge modules are refreshed before every build
                // started from this page.
                if (Preferences.getPreferences().getBooleanProperty("designer.btmm.refresh.build"))
                {
                    DynamicMergeModule.refreshAll(installer);
                }
                // Each build gets a fresh BuildStatus, shared with the controller, so the Try
                // buttons and the launcher list reflect only this build's result.
                buildInstallerStatus = new BuildStatus();
                controller.setBuildStatus(buildInstallerStatus);
                ((BuildManager) BuildManager.forInstaller(installer)).startBuild(frame, buildInstallerStatus, true, configs, bConfig);
            }
        }
        else if (source == buildProjectBttn)
        {
            Vector configs = new Vector();
            BuildConfiguration bConfig = buildConfigCustomizer.getCurrentlySelectedBuildConfiguration();
            setCurrentBuildConfiguration(bConfig);
            // The list to build comes from the installer's project-build marks, not from the
            // selector. The selection is recorded above only so that update() can show it again.
            configs = getInstaller().getConfigurationsEnabledForProjectBuild();
            // An empty project build shows a message and starts nothing; the options dialog is not
            // opened.
            if (configs.size() <= 0)
            {
                JOptionPane.showMessageDialog(this, IAResourceBundle.getValue("Designer.BuildConfiguration.buildProject.noConfigAddedToProjectBuild"));
            }
            else if (validateSelectionsForConfigurationsAddedToProjectBuild(configs))
            {
                BuildOptionsDialog buildOptions = new BuildOptionsDialog(DesignerUtil.getParentFrame(this));
                buildOptions.setConfigurations(configs);
                buildOptions.setBuildMode(9);
                if (buildOptions.confirm(getInstaller()) == false) return;
                Frame frame = DesignerUtil.getParentFrame(this);
                frame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                ((BuildManager) BuildManager.forInstaller(installer)).attach(this);
                Frame parent = DesignerUtil.getParentFrame(this);
                if (parent instanceof ProjectFrame)
                {
                    ((ProjectFrame) parent).setProjectFile(installer.getProjectFile());
                }
                if (Preferences.getPreferences().getBooleanProperty("designer.btmm.refresh.build"))
                {
                    DynamicMergeModule.refreshAll(installer);
                }
                buildInstallerStatus = new BuildStatus();
                controller.setBuildStatus(buildInstallerStatus);
                ((BuildManager) BuildManager.forInstaller(installer)).startBuild(frame, buildInstallerStatus, true, configs, bConfig);
            }
        }
        else if (source == buildAllBttn)
        {
            // Every configuration is validated before the options dialog opens. Each one without
            // targets gets its own alert, and a single failure cancels the whole build.
            boolean validateAll = validateSelectionsForConfigurationsAddedToProjectBuild(getInstaller().getBuildConfigurations());
            // The selection is recorded whether or not validation passed, as in the other two
            // build branches.
            BuildConfiguration bConfig = buildConfigCustomizer.getCurrentlySelectedBuildConfiguration();
            setCurrentBuildConfiguration(bConfig);
            if (validateAll)
            {
                BuildOptionsDialog buildOptions = new BuildOptionsDialog(DesignerUtil.getParentFrame(this));
                // Build all reads the installer's full configuration list afresh both for the
                // dialog and for startBuild.
                buildOptions.setConfigurations(getInstaller().getBuildConfigurations());
                buildOptions.setBuildMode(7);
                if (buildOptions.confirm(getInstaller()) == false) return;
                Frame frame = DesignerUtil.getParentFrame(this);
                frame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                ((BuildManager) BuildManager.forInstaller(installer)).attach(this);
                Frame parent = DesignerUtil.getParentFrame(this);
                if (parent instanceof ProjectFrame)
                {
                    ((ProjectFrame) parent).setProjectFile(installer.getProjectFile());
                }
                if (Preferences.getPreferences().getBooleanProperty("designer.btmm.refresh.build"))
                {
                    DynamicMergeModule.refreshAll(installer);
                }
                buildInstallerStatus = new BuildStatus();
                controller.setBuildStatus(buildInstallerStatus);
                ((BuildManager) BuildManager.forInstaller(installer)).startBuild(frame, buildInstallerStatus, true,
                                                                getInstaller().getBuildConfigurations(),
                                                                bConfig);
            }
        }
        else if (source == tryItBttn)
        {
            // Try hands the launcher list's current selection to the controller; the list's items
            // come from the controller after each build.
            controller.tryInstaller(launcherSelectionComboBox.getSelectedItem());
        }
        else if (source == launcherSelectionComboBox)
        {
            controller.launcherSelectionChanged(launcherSelectionComboBox.getSelectedItem());
        }
        else if (source == tryWebBttn)
        {
            String url = "file://" + buildConfigCustomizer.getCurrentlySelectedBuildConfiguration().getBuildOutputLocation() + File.separator + "Web_Installers" + File.separator + "install.htm";
            try
            {
                BrowserLauncher.openURL(url);
            }
            catch (IOException ioe)
            {
                System.err.println(ioe);
                // On failure the alert shows the URL in place of the #URL@ marker, so the user can
                // open the page by hand.
                IAStatement inputStatement = new IAStatement(IAResourceBundle.getValue("Designer.Customizer.unableToOpenWebpageSt"));
                inputStatement.setVariable("#URL@", url);
                showAlert(IAResourceBundle.getValue("Designer.Customizer.TBuild.errorOpeningInstallWebPage"), inputStatement.toString());
            }
        }
        else if (source == openFolderBttn)
        {
            // The folder path is wrapped in quotes so that a path with spaces reaches explorer.exe
            // or open as one argument. This button is laid out only on Mac OS X and Windows, the
            // two commands chosen here.
            String exeString = "explorer.exe ";
            if (ZGUtil.MACOSX)
            {
                exeString = "open ";
            }

            // The folder is the selected configuration's output location, not the text in the
            // output field, and it is made absolute before being quoted.
            File folder = new File(buildConfigCustomizer.getCurrentlySelectedBuildConfiguration().getBuildOutputLocation());
            ZGUtil.execCommandLine(exeString + "\"" + folder.getAbsolutePath() + "\"", false, "", false);
        }
        else if (source == showMediaBttn)
        {
            // Reachable only with build distribution on, since showMediaBttn is created and
            // registered only then.
            showMediaEditor();
        }
    }

    /**
     * A configuration fails when it wants a CD-ROM or web installer, or a merge module optimized
     * by platform, yet has no build targets to build. The loop keeps going after a failure, so
     * each failing configuration gets its own alert naming it.
     */
    private boolean validateSelectionsForConfigurationsAddedToProjectBuild(Vector configs)
    {
        boolean valid = true;
        BuildConfiguration bConfig;
        for (Enumeration configElements = configs.elements(); configElements.hasMoreElements();)
        {
            bConfig = (BuildConfiguration) configElements.nextElement();
            // A merge module counts only together with platform optimization. A configuration that
            // wants only an unoptimized merge module passes with zero targets, while one that
            // wants web installers and has zero targets fails.
            boolean atLeastOneSelected = bConfig.getBuildDistribution().isWantCdRomInstaller() || bConfig.getBuildDistribution().isWantWebInstaller() ||
                                         (bConfig.getBuildDistribution().isWantMergeModule() && bConfig.getBuildDistribution().isWantOptimizationByPlatformMerge());
            if (atLeastOneSelected && bConfig.getNumberOfBuildTargetsToBeBuild() <= 0)
            {
                valid = false;
                // The alert appends the configuration's name to the message text, separated by one
                // space.
                showAlert(IAResourceBundle.getValue("Designer.Customizer.TBuild.selectPlatform"), IAResourceBundle.getValue("Designer.BuildConfiguration.buildProjects.noPlatformsSelected") + " " + bConfig.getName());
            }
        }
        return valid;
    }

    /**
     * When the file is null or missing, this only logs to stderr. Mac OS and Mac OS X go through
     * WTryInstaller, Unix runs the file through /bin/sh, and Windows picks a launcher by file type
     * and version.
     */
    public void launchExe(File installer)
    {
        // The path text is computed before the null test so the error line can print it; a null
        // file prints as the word null.
        String filePath = ((installer == null) ? "null" : FileUtil.getPath(installer));
        if (installer == null || installer.exists() == false)
        {
            System.err.println("Cannot execute desired installer: " + filePath);
        }
        else
        {
            // Platforms are tested in order Mac OS, Mac OS X, Unix; anything else takes the
            // Windows branch.
            if (ZGUtil.MACOS)
            {
                WTryInstaller.tryMacOSInstaller(installer);
            }
            else if (ZGUtil.MACOSX)
            {
                WTryInstaller.tryMacOSXInstaller(installer);
            }
            else if (ZGUtil.UNIX)
            {
                // The path is passed as its own array element rather than inside a single command
                // string.
                ZGUtil.execCommandLine(new String[]{"/bin/sh", filePath},
                                       false,
                                       "",
                                       true,
                                       false);

            }
            else
            {
                //Windows
                if (filePath.endsWith(".msi"))
                {
                    // .msi packages go through msiexec /i with REINSTALLMODE=vomus. The suffix
                    // check is case-sensitive, so a name ending in .MSI takes the branches below.
                    ZGUtil.execCommandLine(new String[]{"msiexec", "/i", filePath, "REINSTALLMODE=vomus"},
                                           false,
                                           "",
                                           true,
                                           false);

                }
                else if (ZGUtil.WINVISTA || ZGUtil.WIN7 || ZGUtil.WIN8 || ZGUtil.WIN10)
                {
                    // On Vista and later the file is started through cmd.exe /C; older Windows
                    // versions execute it directly.
                    ZGUtil.execCommandLine(new String[]{"cmd.exe", "/C", filePath},
                                           false,
                                           "",
                                           true,
                                           false);
                }
                else
                {
                    ZGUtil.execCommandLine(new String[]{filePath},
                                           false,
                                           "",
                                           true,
                                           false);
                }
            }
        }
    }

    /**
     * Unsaved changes make the last build stale. Each time the page is shown with a dirty project,
     * the success flag is cleared and the view is rebuilt.
     */
    public void show()
    {
        super.show();
        if (getInstaller().getSaveDirty())
        {
            setBuildSuccessful(false);
            setup();
        }
    }

    /**
     * Two sources notify this view. A change to the bundled-VM list triggers a full setup() of
     * configuration 0. The build manager sends a BuildStatus that ends a build started in
     * actionPerformed.
     */
    public void update(Observable o, Object arg)
    {
        // isMonitoredObservable decides whether o is the bundled-VM source; any other observable
        // is treated as the build manager.
        if (ChooseBundledVMs.getInstance().isMonitoredObservable(o))
        {
            setup();
        }
        else
        {
            // The wait cursor set in actionPerformed is cleared for every non-VM notification,
            // even when arg is not a BuildStatus. Only a BuildStatus leads to the detach and
            // refresh below.
            DesignerUtil.getParentFrame(this).setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            if (arg instanceof BuildStatus)
            {
                // Only result code 1 counts as success. Any other code leaves Try, Try web and
                // Open disabled when setupThisConfiguration runs below.
                setBuildSuccessful(((BuildStatus) arg).getResultCode() == 1);
                ((BuildManager) BuildManager.forInstaller(getInstaller())).detach(this);
                // Detaching here pairs with the attach made in actionPerformed when the build
                // started.
                Frame parent = DesignerUtil.getParentFrame(this);
                if (parent instanceof ProjectFrame)
                {
                    ((ProjectFrame) parent).refreshProject();
                }
                // The configuration recorded before the build is shown again, now reflecting the
                // build's result.
                setupThisConfiguration(controller.getCurrentBuildConfiguration());
            }
        }
    }

    /**
     * Shows a MessageDialog on this page's frame, with the shared build-warning window title and
     * the given heading and text.
     */
    private void showAlert(String title, String description)
    {
        MessageDialog dlg = new MessageDialog(DesignerUtil.getParentFrame(this),
                                              IAResourceBundle.getValue("Designer.Customizer.TBuild.iaBuildWarning"),
                                              title,
                                              description);
        dlg.setVisible(true);
    }

    /**
     * Falls back to the generic executable when no Mac OS X one was recorded. A build must already
     * have set buildInstallerStatus.
     */
    private File getMacOSXExe()
    {
        File exe = null;
        exe = buildInstallerStatus.getMacOSXExecutable();
        if (exe == null)
        {
            exe = buildInstallerStatus.getFallbackExecutable();
        }
        return exe;
    }

    /**
     * Tries the app executable, then the default, then the fallback; the first non-null one wins.
     */
    private File getMacOSExe()
    {
        File exe = null;
        exe = buildInstallerStatus.getMacOSAppExecutable();
        if (exe == null)
        {
            exe = buildInstallerStatus.getMacOSDefaultExecutable();
            if (exe == null)
            {
                exe = buildInstallerStatus.getMacOSFallbackExecutable();
            }
        }
        return exe;
    }

    public void setBuildSuccessful(boolean value)
    {
        buildSuccessful = value;
    }

    public boolean getBuildSuccessful()
    {
        return buildSuccessful;
    }

    public void addPropertyChangeListener(PropertyChangeListener pcl)
    {

    }

    public void removePropertyChangeListener(PropertyChangeListener pcl)
    {

    }

    /**
     * Warns at most once per call. The walk stops at the first directory whose destination is a
     * 64-bit programs or system folder.
     */
    public void checkFor64BitFolderWarning()
    {
        Installer installer = getInstaller();

        // Walks the installer's visual descendants and skips anything that is not a
        // GhostDirectory.
        for (Enumeration visualDescendants = installer.getVisualDescendance(); visualDescendants.hasMoreElements();)
        {
            InstallPiece currentPiece = (InstallPiece) visualDescendants.nextElement();
            if (!(currentPiece instanceof GhostDirectory))
            {
                continue;
            }
            else
            {
                MagicFolder installerFolder = ((GhostDirectory) currentPiece).getDestinationFolder();
                // Only the two 64-bit folder types trigger the alert. For example, a tree holding
                // one ordinary GhostDirectory and then one targeting ProgramsDir64MF shows one
                // alert, and the directories after it are not examined.
                if (installerFolder instanceof ProgramsDir64MF || installerFolder instanceof System64MF)
                {
                    showAlert(IAResourceBundle.getValue("Designer.Customizer.TBuild.64bitFolders"), IAResourceBundle.getValue("Designer.Customizer.TBuild.64bitfoldersPureJavaBuildWarning"));
                    break;
                }
            }
        }
    }

    /**
     * The editor works on the configuration's suggested medias, including the default. OK stores
     * the edited data through propertyChange and reruns setupThisConfiguration so the size label
     * shows the new media. Cancel only hides the dialog. The dialog field is replaced on every
     * call.
     */
    private void showMediaEditor()
    {
        // The controller's current configuration must be set. Its suggested medias, default
        // included, seed the editor's table.
        Medias medias = controller.currentBuildConfiguration.getBuildDistribution().getSuggestedMediasWithDefault();
        System.err.println("showing media editor");


        // Each call builds a new editor over the current medias, replacing the one kept from the
        // previous call.
        mediaEditor = new KeyValueEditor(Media.class);
        mediaEditor.setData(medias);
        // the media table runs no duplicate or value checks
        mediaEditor.getTableModel().setValidator(new KeyValueValidator()
        {
            public boolean checksDuplicate()
            {
                return false;
            }

            public boolean isDuplicate(KeyValuePair p1, KeyValuePair p2)
            {
                return false;
            }

            public boolean validates()
            {
                return false;
            }

            public boolean isValid(KeyValuePair p)
            {
                return true;
            }
        });

        ActionListener okAction = new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                dialog.setVisible(false);

                Medias newMedias = (Medias) mediaEditor.getData();
                // The distribution is looked up again at click time, so OK writes to whichever
                // configuration is current then. As in the other property setters, the old value
                // is passed as null.
                propertyChange(controller.currentBuildConfiguration.getBuildDistribution(), "suggestedMedias", null, newMedias);
                setupThisConfiguration(controller.currentBuildConfiguration);
            }
        };

        ActionListener cancelAction = new ActionListener()
        {

            public void actionPerformed(ActionEvent arg0)
            {
                dialog.setVisible(false);
            }

        };
        GridPanel panel = new GridPanel();
        // The dark theme uses its section border, font and header colour for the titled border;
        // otherwise an etched border with the standard title font is used.
        if (DesignerColorPalette.DESIGNER_THEME_BLACK == true)
        {
            panel.setBorder(BorderFactory.createTitledBorder(DesignerColorPalette.getSectionBorder(),
                                                             " " + IAResourceBundle.getValue("Designer.Resources.Media.title") + " ", 1, 2,
                                                             DesignerColorPalette.getSectionFont(),
                                                             DesignerColorPalette.getHeaderOneFGColor()));
        }
        else
        {
            panel.setBorder(BorderFactory.createTitledBorder(new ZGEtchedBorder(), " " + IAResourceBundle.getValue("Designer.Resources.Media.title") + " ", TitledBorder.LEFT, TitledBorder.TOP, FontSettings.BORDER_TITLE_FONT));
        }
        MultiLineLabel instructions = new MultiLineLabel(IAResourceBundle.getValue("Designer.Resources.Media.explanation"));
        instructions.setFont(FontSettings.BASE_FONT);
        panel.add(instructions, 0, 0, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), GridBagConstraints.WEST, 1.0, 0.0);

        // createDialog receives both listeners. Its result is stored in the dialog field, which
        // both listeners read, before the dialog is sized and shown.
        dialog = KeyValueEditor.createDialog(this, IAResourceBundle.getValue("Designer.Customizer.TBuild.editMedia"), mediaEditor, panel, okAction, cancelAction);
        dialog.setSize(700, 500);
        dialog.setVisible(true);
    }

    /**
     * Each of these setters passes the stored property name and a null old value to
     * propertyChange, instead of changing the target or distribution directly.
     */
    public void setBuildTargetNoVM(BuildTarget aBuildTarget, boolean aValue)
    {
        propertyChange(aBuildTarget, "buildNoVM", null, new Boolean(aValue));
    }

    public void setBuildTargetWithVM(BuildTarget aBuildTarget, boolean aValue)
    {
        propertyChange(aBuildTarget, "buildWithVM", null, new Boolean(aValue));
    }

    public void setBuildTargetBundledVM(BuildTarget aBuildTarget, String aValue)
    {
        propertyChange(aBuildTarget, "bundledVM", null, aValue);
    }

    public void setBuildTargetType(BuildTarget aBuildTarget, int aValue)
    {
        propertyChange(aBuildTarget, "type", null, new Integer(aValue));
    }

    public void setBuildTargetType(BuildTarget aBuildTarget, String aValue)
    {
        propertyChange(aBuildTarget, "outputDir", null, aValue);
    }

    public void setBuildTargetOutputDirectory(BuildTarget aBuildTarget, String aValue)
    {
        propertyChange(aBuildTarget, "outputDir", null, aValue);
    }

    public void setBuildConfigurationWantOptimizationByPlatformWeb(BuildConfiguration aConfig, boolean aValue)
    {
        propertyChange(aConfig.getBuildDistribution(), "wantOptimizationByPlatformWeb", null, new Boolean(aValue));
    }

    public void setBuildConfigurationWantOptimizationByPlatformCdRom(BuildConfiguration aConfig, boolean aValue)
    {
        propertyChange(aConfig.getBuildDistribution(), "wantOptimizationByPlatformCdRom", null, new Boolean(aValue));
    }

    public void setBuildConfigurationWantOptimizationByPlatformMerge(BuildConfiguration aConfig, boolean aValue)
    {
        propertyChange(aConfig.getBuildDistribution(), "wantOptimizationByPlatformMerge", null, new Boolean(aValue));
    }

    public void setBuildConfigurationWantCdrom(BuildConfiguration aConfig, boolean aValue)
    {
        propertyChange(aConfig.getBuildDistribution(), "wantCdRomInstaller", null, new Boolean(aValue));
    }

    public void setBuildConfigurationWantWeb(BuildConfiguration aConfig, boolean aValue)
    {
        propertyChange(aConfig.getBuildDistribution(), "wantWebInstaller", null, new Boolean(aValue));
    }

    public void updateBuildTargetUI()
    {
        newTargetCust.updateBuildTargetUI();
    }

    public void setTryButtonEnabled(boolean aValue)
    {
        tryItBttn.setEnabled(aValue);
    }

    public BuildConfiguration getCurrentBuildConfiguration()
    {
        return controller.currentBuildConfiguration;
    }

    /**
     * Assigns the controller's field. Nested customizers also assign it directly, so the most
     * recent assignment from anywhere wins.
     */
    public void setCurrentBuildConfiguration(BuildConfiguration aConfig)
    {
        controller.currentBuildConfiguration = aConfig;
    }

    /**
     * Targets tab: a tree of the configuration's build targets and a button that adds a new
     * target.
     */
    class NewBuildTargetsUICustomizer extends GridPanel implements ActionListener
    {
        private StyledButton addBuildTargetBttn;

        private StyledButton downloadVMPacksBttn;

        private BuildTargetUITree buildTargetTree;

        private final String vmPacksUrl = "http://www.vendor.example/vmpacks";
        /**
         * The configuration the tree last showed. The add button adds to it, so
         * setupThisConfiguration must have run with a non-null configuration before a target can
         * be added.
         */
        private BuildConfiguration buildConfiguration;
        private Installer installer;

        public NewBuildTargetsUICustomizer()
        {

        }

        public void createUI()
        {
            addBuildTargetBttn = new StyledButton(IAResourceBundle.getValue("Designer.Customizer.TBuild.new.addbuild.target.bttn"));

            downloadVMPacksBttn = new StyledButton(IAResourceBundle.getValue("Designer.Customizer.TBuild.downloadAdditonalVMpacks"));

            // The tree starts with an empty model; setupThisConfiguration later refreshes that
            // same model object with a real configuration.
            buildTargetTree = new BuildTargetUITree(new BuildTargetUITreeModel(null, null));
            // Large-model mode with single selection. setupThisConfiguration expands the root once
            // rows exist.
            buildTargetTree.setLargeModel(true);
            buildTargetTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

            layoutTargetTree();
            addButtonListeners();
        }

        private void addButtonListeners()
        {
            addBuildTargetBttn.addActionListener(this);
            downloadVMPacksBttn.addActionListener(this);
        }

        private void layoutTargetTree()
        {
            int row = 0;

            // The tree scrolls inside a JScrollPane that takes the spare space, with the add
            // button in the row below it.
            JScrollPane spane = new JScrollPane(buildTargetTree);
            int top_inset = 0;
            int left_inset = 0;
            if (DesignerColorPalette.DESIGNER_THEME_BLACK == true)
            {
                spane.setBackground(Color.white);
                spane.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.LIGHT_GRAY));
                top_inset = 5;
                if (ZGUtil.WIN32)
                    left_inset = 5;
            }
            // Scrolls 10 pixels per unit step.
            spane.getVerticalScrollBar().setUnitIncrement(10);
            this.add(spane, 0, row, 0, 1, 1, new Insets(top_inset, left_inset, 0, 0), GridBagConstraints.NORTHWEST, 1.0, 1.0);
            row++;

            GridPanel addBttnPanel = new GridPanel();
            addBttnPanel.setBackground(this.getBackground());
            // The add button starts enabled, and nothing in this class disables it.
            addBuildTargetBttn.setEnabled(true);
            addBttnPanel.add(addBuildTargetBttn, 0, row, 1, 1, 0, new Insets(0, 10, 0, 10), GridBagConstraints.NORTHWEST, 0.0, 0.0);

            this.add(addBttnPanel, 0, row, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 10), GridBagConstraints.NORTHWEST, 1.0, 0.0);
        }

        public void setup()
        {
            // Calls setupThisConfiguration with null for both arguments, so the configuration and
            // installer fields become null.
            setupThisConfiguration(null, null);
        }

        public void setupThisConfiguration(BuildConfiguration aConfig, Installer anInstaller)
        {
            ((BuildTargetUITreeModel) buildTargetTree.getModel()).refreshModel(aConfig, anInstaller);
            buildConfiguration = aConfig;
            installer = anInstaller;

            // Expands the first row only when it exists and is collapsed, so calling this again
            // leaves an open root as it is.
            if (buildTargetTree != null && buildTargetTree.getRowCount() > 0 && !buildTargetTree.isExpanded(0))
            {
                buildTargetTree.expandRow(0);
            }

            // Both repaint and updateUI run so the tree redraws after its model has changed.
            buildTargetTree.repaint();
            buildTargetTree.updateUI();

        }

        public void actionPerformed(ActionEvent ae)
        {
            // Two buttons share this handler; any other source does nothing.
            if (ae.getSource() == downloadVMPacksBttn)
            {
                String url = vmPacksUrl;

                try
                {
                    BrowserLauncher.openURL(url);
                }
                catch (IOException ioe)
                {
                    System.err.println(ioe);
                    StringBuffer error = new StringBuffer();
                    // The text is built in code rather than taken from the resource bundle, and it
                    // includes the URL so the page can be opened by hand.
                    error.append("InstallAnywhere was unable to open the Vendor VMPack web page in your ");
                    error.append("system's default browser.  To view the web page, please visit the Vendor ");
                    error.append("VMPack web site at: <");
                    error.append(url);
                    error.append(">.");
                    showAlert(IAResourceBundle.getValue("Designer.Customizer.TBuild.errorOpeningVMwebPage"), error.toString());
                }
            }
            else if (ae.getSource() == addBuildTargetBttn)
            {
                // New targets start as Windows targets. The directory is de-duplicated before the
                // target joins the configuration, so a newly added target does not share an output
                // directory with an existing one, up to the 1000-try limit.
                BuildTarget addedBuildTarget = new BuildTarget(BuildTarget.WINDOWS_BUILD_PLATFORM);
                verifyOutputDirectoryDuplications(buildConfiguration, addedBuildTarget);
                // The target joins the configuration only after its directory is settled, so the
                // check above compared it only against the existing targets.
                buildConfiguration.addBuildTarget(addedBuildTarget);
                buildTargetTree.repaint();
                buildTargetTree.updateUI();
            }
        }

        /**
         * Changes only the added target's output directory and never the configuration's list. It
         * compares against the directory names of the targets already in buildConfiguration.
         */
        public void verifyOutputDirectoryDuplications(BuildConfiguration buildConfiguration, BuildTarget addedBuildTarget)
        {
            int i = 0;
            String newOutput = addedBuildTarget.getOutputDir();
            Vector targets = buildConfiguration.getBuildTargets();
            boolean newOutputExists = isOutputDirectoryTaken(addedBuildTarget, newOutput, targets);
            // append _1, _2, ... until the output directory is unique
            if (newOutputExists)
            {
                // Each candidate is built from the target's original directory, so suffixes never
                // stack: with "Windows" and "Windows_1" taken by other targets the result is
                // "Windows_2", not "Windows_1_1". After 1000 tries the loop stops, and the last
                // candidate is used whether or not it is free.
                do
                {
                    i++;
                    newOutput = addedBuildTarget.getOutputDir() + "_" + i;
                    newOutputExists = isOutputDirectoryTaken(addedBuildTarget, addedBuildTarget.getOutputDir() + "_" + i, targets);
                }
                while (newOutputExists && i < 1000);

                // The directory is written back only when a clash was found; a target whose
                // default directory is free keeps it unchanged.
                addedBuildTarget.setOutputDir(newOutput);
            }

        }

        /**
         * Returns true as soon as another target in the list uses newOutput; an empty list gives
         * false. A listed target whose own directory is null simply does not match, because
         * equalsIgnoreCase(null) returns false.
         */
        private boolean isOutputDirectoryTaken(BuildTarget addedBuildTarget, String newOutput, Vector targets)
        {
            boolean newOutputExists = false;
            for (Enumeration targetsEnum = targets.elements(); targetsEnum.hasMoreElements();)
            {
                BuildTarget currentBuildTarget = (BuildTarget) targetsEnum.nextElement();
                // The identity test skips the target being checked, so it never clashes with its
                // own entry. Names match case-insensitively, so "Out" and "out" count as the same
                // directory.
                if (currentBuildTarget != addedBuildTarget && newOutput.equalsIgnoreCase(currentBuildTarget.getOutputDir()))
                {
                    newOutputExists = true;
                    break;
                }
            }
            return newOutputExists;
        }

        public void updateBuildTargetUI()
        {
        }
    }

    /**
     * Locales tab: a tree of locales available for building, a check column for the ones the
     * configuration builds, Select all and Deselect all buttons, and the default-locale combo.
     */
    class BuildLocalesCustomizer extends GridPanel implements ActionListener
    {
        private TreeTablePanel localesPanel;
        private LanguageTreeModel treeModel;
        private LanguageTableModel tableModel;
        private StyledButton selectAllBttn;
        private StyledButton deselectAllBttn;
        private StyledLabel defaultLocaleLbl;
        private StyledComboBox defaultLocaleComboBox;
        /**
         * Tree width handed to TreeTablePanel. columnWidth, read from InstallTreeCustomizer when
         * this object is built, sizes the check column.
         */
        public final int treeWidth = 360;
        public final int columnWidth = InstallTreeCustomizer.getColumnWidth();

        /**
         * Set by setup and null before it. The table model, the anonymous listeners and every
         * handler in this tab read it.
         */
        private BuildConfiguration buildConfiguration;
        private Installer installer;

        public BuildLocalesCustomizer()
        {
        }

        public void createUI()
        {
            // The outer page's locales colour is set before this tab builds its widgets.
            TBuild.this.applyLocalesColor(DesignerColorPalette.getDesignerColorTwo());

            this.setForeground(Color.black);
            this.setBackground(this.getBackground());
            this.setFont(FontSettings.BASE_FONT);
            buildUI();
            addLocaleListeners();
        }

        private void buildUI()
        {
            LayoutPanel mainPanel = new LayoutPanel();

            this.setLayout(new GridBagLayout());

            // Same shrunken button font as the page's, computed again from a throwaway button.
            StyledButton tempButton = new StyledButton("Temp");
            Font bttnFont = new Font(tempButton.getFont().getName(), tempButton.getFont().getStyle(), tempButton.getFont().getSize() - FontSettings.getFontSizeOffset());
            tempButton = null;

            selectAllBttn = new StyledButton(IAResourceBundle.getValue("Designer.Customizer.selectAll"));
            selectAllBttn.setLabelFont(bttnFont);
            deselectAllBttn = new StyledButton(IAResourceBundle.getValue("Designer.Customizer.deselectAll"));
            deselectAllBttn.setLabelFont(bttnFont);

            defaultLocaleLbl = new StyledLabel(IAResourceBundle.getValue("Designer.Customizer.defaultLocale"));
            defaultLocaleLbl.setFont(FontSettings.LOCALE_LABEL_FONT);
            // The label switches to the designer default font only at bean design time, and only
            // with colour scheme value 3.
            if (Beans.isDesignTime())
            {
                if (DesignerColorPalette.NEW_COLOR_SCHEME == 3)
                {
                    defaultLocaleLbl.setFont(DesignerColorPalette.DESIGNER_DEFAULT_FONT);
                }
            }
            defaultLocaleComboBox = new StyledComboBox();
            // A prototype of 25 X characters fixes the combo's width, so long locale names do not
            // widen the button row.
            defaultLocaleComboBox.setPrototypeDisplayValue("XXXXXXXXXXXXXXXXXXXXXXXXX");


            // Both models receive this customizer and reach its fields through the static
            // accessors below.
            treeModel = new LanguageTreeModel(this);
            tableModel = new LanguageTableModel(this);

            LocaleTreeHeader treeHeader = new LocaleTreeHeader(TBuild.this, 4, IAResourceBundle.getValue("Designer.Customizer.TLanguageKit.configureLanguages"), IAResourceBundle.getValue("Designer.Customizer.TLanguageKit.localeList"));
            localesPanel = new TreeTablePanel(treeModel,
                                              tableModel,
                                              treeHeader,
                                              "com/zerog/ia/designer/images/localesIcon.png",
                                              treeWidth,
                                              columnWidth);
            Dimension preferredSize;
            // With a Japanese designer locale the panel is 800 pixels wide, otherwise 830. The
            // minimum size equals the preferred size, and the maximum is 1000 by 400.
            if (IAResourceBundle.getDesignerLocale().equals(java.util.Locale.JAPANESE))
            {
                preferredSize = new Dimension(800, 350);
            }
            else
            {
                preferredSize = new Dimension(830, 350);
            }
            Dimension maxSize = new Dimension(1000, 400);
            localesPanel.setMaximumSize(maxSize);
            localesPanel.setMinimumSize(preferredSize);
            localesPanel.setPreferredSize(preferredSize);

            // Root handles let the single root be expanded and collapsed.
            localesPanel.getTree().setShowsRootHandles(true);

            // Select all, Deselect all, the default-locale label and its combo share one row below
            // the tree, each with the same horizontal weight.
            LayoutPanel buttonPanel = new LayoutPanel();
            buttonPanel.add(selectAllBttn, 0, 0, 1, 1, 0, new Insets(5, 5, 5, 5), GridBagConstraints.CENTER, 1.0, 0.0);
            buttonPanel.add(deselectAllBttn, 1, 0, 1, 1, 0, new Insets(5, 5, 5, 5), GridBagConstraints.CENTER, 1.0, 0.0);
            buttonPanel.add(defaultLocaleLbl, 2, 0, 1, 1, 0, new Insets(5, 5, 5, 5), GridBagConstraints.CENTER, 1.0, 0.0);
            buttonPanel.add(defaultLocaleComboBox, 3, 0, 1, 1, 0, new Insets(5, 5, 5, 5), GridBagConstraints.CENTER, 1.0, 0.0);

            mainPanel.add(localesPanel, 0, 0, 1, 1, 1, new Insets(0, 0, 0, 0), GridBagConstraints.NORTHWEST, 1.0, 1.0);
            mainPanel.add(buttonPanel, 0, 1, 1, 1, 0, new Insets(5, 5, 5, 2), GridBagConstraints.CENTER, 1.0, 0.0);
            this.add(mainPanel, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.NORTHWEST, 0.0, 0.0);
        }

        /**
         * populateLocales runs last and also rewrites the locales tab title with the final entry
         * count.
         */
        public void setup(BuildConfiguration aBuildConfiguration, Installer anInstaller)
        {
            // The fields are stored first because refresh, updateButtonStates and populateLocales
            // all read buildConfiguration.
            buildConfiguration = aBuildConfiguration;
            installer = anInstaller;
            localesPanel.refresh();
            updateButtonStates();
            populateLocales();
        }

        /**
         * Rebuilds the default-locale choices from the locales chosen for the build, each entry
         * reading "display name - code". Without build distribution, the list is narrowed further
         * as shown below.
         */
        private void populateLocales()
        {
            boolean contains = false;
            // The combo is emptied first, so each call rebuilds it from the current locales to
            // build.
            defaultLocaleComboBox.removeAllItems();

            Vector localesEditedInProject = buildConfiguration.getRelatedProjectSettings().getLocalesToBuild();

            for (java.util.Enumeration e = localesEditedInProject.elements(); e.hasMoreElements(); )
            {
                Object buildableLocale = e.nextElement();
                for (int i = 0; i < defaultLocaleComboBox.getItemCount(); i++)
                {
                    if (buildableLocale.toString().equals(defaultLocaleComboBox.getItemAt(i)))
                    {
                        contains = true;
                        break;
                    }
                }
                if (contains == false)
                {
                    // The display name comes from a Locale built from the stored string, and that
                    // stored string ends the entry, so an entry ending in - fr stands for the
                    // stored value fr.
                    String displayName = LocaleUtil.getLocaleInfo(new java.util.Locale(buildableLocale.toString())).getDisplayName();
                    if (Features.isEnabled(Features.BUILD_DISTRIBUTION))
                    {
                        defaultLocaleComboBox.addItem(displayName + " - " + buildableLocale.toString());
                    }
                    else
                    {
                        // only locales the product supports
                        for (Object supported : ProductLocales.getSupportedLocales())
                        {
                            // Supported locales are matched by their string form, ignoring case.
                            if (buildableLocale.toString().equalsIgnoreCase(supported.toString()))
                            {
                                defaultLocaleComboBox.addItem(displayName + " - " + buildableLocale.toString());
                            }
                        }
                    }
                }
            }
            // With several choices, the project's stored default is selected. Failing that, the
            // designer's own locale is selected and its display name is stored. With a single
            // choice, that choice is selected and stored.
            if (defaultLocaleComboBox.getItemCount() > 1)
            {
                // The stored default is kept as the full entry text, the same form that is written
                // below and by the combo's listeners, so selectItem compares it with the entries
                // directly.
                if (buildConfiguration.getRelatedProjectSettings().getDefaultLocaleFromProject() != null)
                {
                    defaultLocaleComboBox.selectItem(buildConfiguration.getRelatedProjectSettings().getDefaultLocaleFromProject());
                }
                else
                {
                    String displayName = LocaleUtil.getLocaleInfo(new java.util.Locale(IAResourceBundle.getDesignerLocale().toString())).getDisplayName();
                    defaultLocaleComboBox.selectItem(displayName + " - " + IAResourceBundle.getDesignerLocale().toString());
                    // The designer's locale is stored as the default, so the next setup finds a
                    // stored value and takes the branch above.
                    buildConfiguration.getRelatedProjectSettings().setDefaultLocaleFromProject(displayName + " - " + IAResourceBundle.getDesignerLocale().toString());
                }
            }
            else
            {
                defaultLocaleComboBox.selectItem(defaultLocaleComboBox.getItem(0));
                // With a single entry, that entry is both selected and written back as the project
                // default, replacing any earlier stored value.
                buildConfiguration.getRelatedProjectSettings().setDefaultLocaleFromProject(defaultLocaleComboBox.getItem(0));
            }
            defaultLocaleComboBox.repaint();

            if (Features.isEnabled(Features.BUILD_DISTRIBUTION))
            {
                // Tab indexes follow the order in which majorLayout adds the tabs. With build
                // distribution they are targets 0, settings 1, tags 2 and locales 3; without it,
                // targets 0 and locales 1. Reordering or adding tabs there means updating both
                // indexes here.
                TBuild.this.targetJTP.setTitleAt(3, IAResourceBundle.getValue("Designer.BuildConfigurations.locale.tab.title") +
                                                    " (" + defaultLocaleComboBox.getItemCount() + ")");
            }
            else
            {
                TBuild.this.targetJTP.setTitleAt(1, IAResourceBundle.getValue("Designer.BuildConfigurations.locale.tab.title") +
                                                    " (" + defaultLocaleComboBox.getItemCount() + ")");
            }
        }

        private void addLocaleListeners()
        {
            // Both buttons share actionPerformed; the combo is handled through the key and focus
            // listeners below.
            selectAllBttn.addActionListener(this);
            deselectAllBttn.addActionListener(this);
            // Every key event and every focus change stores the combo's current selection as the
            // project default and marks the project unsaved and build-dirty, even when the
            // selection did not change.
            defaultLocaleComboBox.addKeyListener(new KeyListener()
            {
              @Override
              public void keyTyped(KeyEvent e)
              {
                if (BuildLocalesCustomizer.getDefaultLocaleComboBox(BuildLocalesCustomizer.this).getSelectedItem() != null)
                {
                  BuildLocalesCustomizer.getBuildConfiguration(BuildLocalesCustomizer.this).getRelatedProjectSettings().setDefaultLocaleFromProject(BuildLocalesCustomizer.getDefaultLocaleComboBox(BuildLocalesCustomizer.this).getSelectedItem().toString());
                  TBuild.this.getInstaller().setSaveDirty(true);
                  TBuild.this.getInstaller().setBuildDirty(true);
                }

              }

              @Override
              public void keyReleased(KeyEvent e)
              {
                if (BuildLocalesCustomizer.getDefaultLocaleComboBox(BuildLocalesCustomizer.this).getSelectedItem() != null)
                {
                  BuildLocalesCustomizer.getBuildConfiguration(BuildLocalesCustomizer.this).getRelatedProjectSettings().setDefaultLocaleFromProject(BuildLocalesCustomizer.getDefaultLocaleComboBox(BuildLocalesCustomizer.this).getSelectedItem().toString());
                  TBuild.this.getInstaller().setSaveDirty(true);
                  TBuild.this.getInstaller().setBuildDirty(true);
                }
              }

              @Override
              public void keyPressed(KeyEvent e)
              {
                if (BuildLocalesCustomizer.getDefaultLocaleComboBox(BuildLocalesCustomizer.this).getSelectedItem() != null)
                {
                  BuildLocalesCustomizer.getBuildConfiguration(BuildLocalesCustomizer.this).getRelatedProjectSettings().setDefaultLocaleFromProject(BuildLocalesCustomizer.getDefaultLocaleComboBox(BuildLocalesCustomizer.this).getSelectedItem().toString());
                  TBuild.this.getInstaller().setSaveDirty(true);
                  TBuild.this.getInstaller().setBuildDirty(true);
                }
              }
            });
            defaultLocaleComboBox.addFocusListener(new FocusAdapter()
            {
              @Override
              public void focusGained(FocusEvent focusEvent)
              {

                if (BuildLocalesCustomizer.getDefaultLocaleComboBox(BuildLocalesCustomizer.this).getSelectedItem() != null)
                {
                  BuildLocalesCustomizer.getBuildConfiguration(BuildLocalesCustomizer.this).getRelatedProjectSettings().setDefaultLocaleFromProject(BuildLocalesCustomizer.getDefaultLocaleComboBox(BuildLocalesCustomizer.this).getSelectedItem().toString());
                  TBuild.this.getInstaller().setSaveDirty(true);
                  TBuild.this.getInstaller().setBuildDirty(true);
                }
              }

              @Override
              public void focusLost(FocusEvent focusEvent)
              {

                if (BuildLocalesCustomizer.getDefaultLocaleComboBox(BuildLocalesCustomizer.this).getSelectedItem() != null)
                {
                  BuildLocalesCustomizer.getBuildConfiguration(BuildLocalesCustomizer.this).getRelatedProjectSettings().setDefaultLocaleFromProject(BuildLocalesCustomizer.getDefaultLocaleComboBox(BuildLocalesCustomizer.this).getSelectedItem().toString());
                  TBuild.this.getInstaller().setSaveDirty(true);
                  TBuild.this.getInstaller().setBuildDirty(true);
                }

              }
            });
        }

        /**
         * The checks run in this order. One selected locale disables Deselect all, since
         * deselecting always leaves one. All available locales selected disables Select all. None
         * selected enables only Select all. With a single available locale that is selected, the
         * first branch wins.
         */
        private void updateButtonStates()
        {
            // Worked cases with 5 locales available: 1 to build enables Select all only, 5 enables
            // Deselect all only, and 3 enables both. With none available and none to build, size
            // equals available, so Select all is disabled and Deselect all enabled.
            int size = buildConfiguration.getRelatedProjectSettings().getLocalesToBuild().size();
            int available = ExternalPropertySaver.localesAvailableForBuilding().size();

            if (size == 1)
            {
                selectAllBttn.setEnabled(true);
                deselectAllBttn.setEnabled(false);
            }
            else if (size == available)
            {
                selectAllBttn.setEnabled(false);
                deselectAllBttn.setEnabled(true);
            }
            else if (size == 0)
            {
                selectAllBttn.setEnabled(true);
                deselectAllBttn.setEnabled(false);
            }
            else
            {
                selectAllBttn.setEnabled(true);
                deselectAllBttn.setEnabled(true);
            }
        }

        public void actionPerformed(ActionEvent ae)
        {
            Component source = (Component) ae.getSource();

            if (source == selectAllBttn)
            {
                // Each available locale not already present is appended to the list that
                // getLocalesToBuild returns.
                Vector localesToBuild = buildConfiguration.getRelatedProjectSettings().getLocalesToBuild();

                for (Enumeration e = ExternalPropertySaver.localesAvailableForBuilding().elements(); e.hasMoreElements();)
                {
                    String newLocaleToAdd = ((java.util.Locale) e.nextElement()).toString();
                    // Locales are stored as Locale.toString() strings, for example "fr_FR".
                    // Entries already present are skipped, so repeated clicks add nothing.
                    if (!localesToBuild.contains(newLocaleToAdd))
                    {
                        localesToBuild.addElement(newLocaleToAdd);
                    }
                }

                // The tree selection is saved before reload() and restored afterwards, so
                // reloading does not lose the user's place.
                Object currentSelection = localesPanel.getTree().getSelected();

                treeModel.reload();

                if (currentSelection != null)
                {
                    localesPanel.getTree().setSelected(currentSelection);
                }
                // The combo and the buttons are rebuilt from the new list before the project is
                // marked unsaved and in need of a rebuild.
                populateLocales();
                updateButtonStates();
                TBuild.this.getInstaller().setSaveDirty(true);
                TBuild.this.getInstaller().setBuildDirty(true);
            }
            else if (source == defaultLocaleComboBox)
            {
                if (defaultLocaleComboBox.getSelectedItem() != null)
                {
                    buildConfiguration.getRelatedProjectSettings().setDefaultLocaleFromProject(defaultLocaleComboBox.getSelectedItem().toString());
                }
            }
            else
            {
                // Deselect all keeps only the designer locale's language code, for example "en"
                // rather than "en_US".
                buildConfiguration.getRelatedProjectSettings().getLocalesToBuild().removeAllElements();
                if (buildConfiguration.getRelatedProjectSettings().getLocalesToBuild() != null)
                {
                    java.util.Locale lang = IAResourceBundle.getDesignerLocale();
                    buildConfiguration.getRelatedProjectSettings().getLocalesToBuild().addElement(lang.getLanguage());
                }

                Object currentSelection = localesPanel.getTree().getSelected();

                treeModel.reload();

                if (currentSelection != null)
                {
                    localesPanel.getTree().setSelected(currentSelection);

                }
                populateLocales();
                updateButtonStates();
                TBuild.this.getInstaller().setSaveDirty(true);
                TBuild.this.getInstaller().setBuildDirty(true);
            }
        }

        /**
         * These static accessors let the anonymous listeners and nested models reach this
         * instance's fields.
         */
        public static StyledComboBox getDefaultLocaleComboBox(BuildLocalesCustomizer instance)
        {
            return instance.defaultLocaleComboBox;
        }

        public static BuildConfiguration getBuildConfiguration(BuildLocalesCustomizer instance)
        {
            return instance.buildConfiguration;
        }

        public static LanguageTreeModel getTreeModel(BuildLocalesCustomizer instance)
        {
            return instance.treeModel;
        }

        public static void refreshLocales(BuildLocalesCustomizer instance)
        {
            instance.populateLocales();
        }

        public static void refreshButtonStates(BuildLocalesCustomizer instance)
        {
            instance.updateButtonStates();
        }

        public static TreeTablePanel getLocalesPanel(BuildLocalesCustomizer instance)
        {
            return instance.localesPanel;
        }

        /**
         * Table half of the locales tree-table. Its single Boolean column reads the locale at tree
         * row n for row n, through the tree model.
         */
        public class LanguageTableModel extends LocaleTableModelBase
        {
            /**
             * One check column whose rows mirror the tree's rows.
             */
            private BuildLocalesCustomizer customizer;

            public LanguageTableModel(BuildLocalesCustomizer customizer)
            {
                super(customizer);
                this.customizer = customizer;
            }

            public int getColumnCount()
            {
                return 1;
            }

            public int getRowCount()
            {
                // Without a customizer the table has no rows.
                if (customizer != null)
                {
                    return getTreeModel(customizer).getRowCount();
                }
                else
                {
                    return 0;
                }
            }

            public int getColumnWidth(int column)
            {
                return BuildLocalesCustomizer.this.columnWidth;
            }

            public Object getValueAt(int row, int column)
            {
                if (column >= 0 && column < getColumnCount())
                {
                    java.util.Locale locale = (java.util.Locale) getTreeModel(customizer).getNodeAtRow(row);
                    // Each check shows whether the configuration wants that locale built. Columns
                    // outside the single column read as checked.
                    return new Boolean(((ExternalPropertySaver) getInstaller().getExternalPropertySaver()).wantToBuildLocale(getBuildConfiguration(BuildLocalesCustomizer.this), locale.toString()));
                }
                else
                {
                    return new Boolean(true);
                }
            }

            /**
             * The passed value is ignored; each call toggles the row's locale in the locales to
             * build. With [en, fr], a click on fr leaves [en], and a second click appends fr
             * again.
             */
            public void setValueAt(Object ignore, int row, int column)
            {
                if (column >= 0 && column < getColumnCount())
                {
                    java.util.Locale locale = (java.util.Locale) getTreeModel(customizer).getNodeAtRow(row);
                    // The project's input language can never be toggled here. Clicking it changes
                    // nothing, but it still marks the project dirty and refreshes the view.
                    if (locale.toString().equals(getInstaller().getInputLanguage().toString()) == false)
                    {
                        Vector localesToBuild = getBuildConfiguration(BuildLocalesCustomizer.this).getRelatedProjectSettings().getLocalesToBuild();
                        // Membership is tested on the locale's string form, the same form Select
                        // all stores.
                        int index = localesToBuild.indexOf(locale.toString());
                        if (index != -1)
                        {
                            localesToBuild.removeElementAt(index);
                        }
                        else
                        {
                            localesToBuild.addElement(locale.toString());
                        }
                    }
                    getInstaller().setSaveDirty(true);
                    getInstaller().setBuildDirty(true);
                    // The default-locale combo and the button states follow the new list at once.
                    refreshLocales(BuildLocalesCustomizer.this);
                    refreshButtonStates(BuildLocalesCustomizer.this);
                }
            }

            public void reload()
            {
                // A HEADER_ROW event tells listeners the table structure changed, so the row count
                // and every cell are read again. The tree is then refreshed to match.
                newDataAvailable(new TableModelEvent(this,
                                                     TableModelEvent.HEADER_ROW));

                getLocalesPanel(BuildLocalesCustomizer.this).refreshTree();
            }
        }

        /**
         * A flat tree of the locales available for building under a single root.
         */
        public class LanguageTreeModel extends LocaleTreeModelBase
        {
            public final int rowHeight = 365;
            public final Font font = FontSettings.TREE_FONT;
            public String label = null;
            private BuildLocalesCustomizer owner;

            public LanguageTreeModel(BuildLocalesCustomizer owner)
            {
                super(owner);
                this.owner = owner;
            }

            /**
             * Row n is the nth locale available for building, so rows follow that list's order.
             */
            public Object getNodeAtRow(int rowNumber)
            {
                // elementAt throws for a row past the end, unlike getChild below, which returns
                // null.
                return ExternalPropertySaver.localesAvailableForBuilding().elementAt(rowNumber);
            }

            public int getChildCount(Object parent)
            {
                // The tree is flat: only the root has children, namely the available locales, and
                // they are read again on every call.
                if (parent != super.root)
                {
                    return 0;
                }
                else if (owner != null)
                {
                    // The child count is read from the available list on each call, so it follows
                    // any change to that list.
                    return ExternalPropertySaver.localesAvailableForBuilding().size();
                }
                else
                {
                    return 0;
                }
            }

            public Object getChild(Object parent, int index)
            {
                if (parent != super.root)
                {
                    return null;
                }
                else
                {
                    Vector locales = ExternalPropertySaver.localesAvailableForBuilding();
                    // An index past the end gives null instead of throwing.
                    if (locales.size() > index)
                    {
                        return locales.elementAt(index);
                    }
                    else
                    {
                        return null;
                    }
                }
            }

            public String getNodeName(Object node)
            {
                if (node != super.root)
                {
                    String countryName = LocaleUtil.getLocaleInfo((java.util.Locale) node).getDisplayName();
                    // These two region-based names are relabelled so that the Chinese entries read
                    // Simplified and Traditional.
                    if ("Chinese (China)".equals(countryName))
                    {
                        countryName = "Chinese (Simplified)";
                    }
                    else if ("Chinese (Taiwan)".equals(countryName))
                    {
                        countryName = "Chinese (Traditional)";
                    }
                    // Labels read the display name, a dash, then the locale's string form. For
                    // example, a locale whose display name is Chinese (Taiwan) and whose string
                    // form is zh_TW shows as Chinese (Traditional) - zh_TW.
                    return countryName + " - " + node;
                }
                else
                {
                    return "Root";
                }
            }

            public Object[] getPathToRoot(Object aNode)
            {
                // Every path has exactly two elements, root then node, matching the flat tree.
                Object[] paths = new Object[2];
                paths[0] = super.root;
                paths[1] = aNode;
                return paths;
            }
        }
    }

    /**
     * Tags tab: two lists, with buttons that move tags between associated with the configuration
     * and not associated.
     */
    class BuildConfigTagCustomizer extends GridPanel implements ActionListener
    {
        private StyledLabel associatedLbl;
        private StyledLabel notAssociatedLbl;
        private TagList associatedList;
        private TagList notAssociatedList;
        private StyledButton moveLeftBttn;
        private StyledButton moveRightBttn;
        private BuildConfiguration buildConfiguration;
        private Installer installer;

        /**
         * Unlike the other tabs, this one builds its widgets in the constructor; createUI only
         * sets fonts and lays them out.
         */
        public BuildConfigTagCustomizer()
        {
            buildUI();
        }

        private void buildUI()
        {
            associatedLbl =
                    new StyledLabel(
                            IAResourceBundle.getValue(
                                    "Designer.Customizer.BuildConfiguration.BuildView.TagTab.lbl.associate"));
            notAssociatedLbl =
                    new StyledLabel(
                            IAResourceBundle.getValue(
                                    "Designer.Customizer.BuildConfiguration.BuildView.TagTab.lbl.doNotAssociate"));

            associatedList = new TagList()
            {
                public Dimension cachedSize;

                // Each list asks for a third of its natural width; for example, a natural 300 by
                // 120 becomes 100 by 120. Once a size at least 20 pixels high is cached, only its
                // width is updated, so the height stays fixed. The cached Dimension itself is
                // returned, so a caller that changes it changes the cache.
                public Dimension getPreferredSize()
                {

                    Dimension d = super.getPreferredSize();
                    d.width /= 3;
                    if (cachedSize != null && cachedSize.height >= 20)
                    {
                        cachedSize.width = d.width;
                    }
                    else
                    {
                        cachedSize = d;
                    }
                    return cachedSize;
                }

                // Reports a third of the real width together with the cached height.
                // getMinimumSize returns the preferred size, so the list never shrinks below it.
                public Dimension getSize()
                {
                    Dimension currSize = getPreferredSize();
                    if (currSize != null)
                    {
                        currSize.width = super.getSize().width / 3;
                    }
                    return currSize;
                }

                public Dimension getMinimumSize()
                {
                    return getPreferredSize();
                }
            };
            // Same sizing rules as associatedList; keep the two in step.
            notAssociatedList = new TagList()
            {
                public Dimension cachedSize;

                public Dimension getPreferredSize()
                {
                    Dimension d = super.getPreferredSize();
                    d.width /= 3;
                    if (cachedSize != null && cachedSize.height >= 20)
                    {
                        cachedSize.width = d.width;
                    }
                    else
                    {
                        cachedSize = d;
                    }
                    return cachedSize;
                }

                public Dimension getSize()
                {
                    Dimension currSize = getPreferredSize();
                    if (currSize != null)
                    {
                        currSize.width = super.getSize().width / 3;
                    }
                    return currSize;
                }

                public Dimension getMinimumSize()
                {
                    return getPreferredSize();
                }
            };

            moveLeftBttn =
                    new StyledButton(
                            IAResourceBundle.getValue(
                                    "Designer.BuildConfiguration.tagAssociater.moveLeft"));
            moveRightBttn =
                    new StyledButton(
                            IAResourceBundle.getValue(
                                    "Designer.BuildConfiguration.tagAssociater.moveRight"));

            // The lists report selection changes to the same actionPerformed, which tells them
            // apart from the buttons by source.
            moveLeftBttn.addActionListener(this);
            moveRightBttn.addActionListener(this);
            associatedList.addSelectionListener(this);
            notAssociatedList.addSelectionListener(this);

            // Both buttons start enabled. setup disables them, and updateButtonStates then enables
            // each only when its list has a selection.
            moveLeftBttn.setEnabled(true);
            moveRightBttn.setEnabled(true);
        }

        public void createUI()
        {
            this.setFont(FontSettings.BASE_FONT);

            associatedLbl.setFont(FontSettings.LABEL_FONT);
            notAssociatedLbl.setFont(FontSettings.LABEL_FONT);

            GridPanel associatedPanel = new GridPanel();
            associatedPanel.setBackground(this.getBackground());
            // One GridBagConstraints object is reused for every add. GridBagLayout keeps a copy on
            // each add, so later edits do not move earlier components. Fields that are not set
            // again do carry over, though: the move buttons inherit anchor CENTER and weightx 1
            // from the associated list's settings.
            GridBagConstraints c =
                    new GridBagConstraints(
                            0,
                            0,
                            0,
                            1,
                            1d,
                            0d,
                            GridBagConstraints.NORTH,
                            GridBagConstraints.HORIZONTAL,
                            new Insets(0, 0, 0, 0),
                            0,
                            0);
            associatedPanel.add(associatedLbl, c);
            c.gridx = 0;
            c.gridy = 1;
            c.gridheight = GridBagConstraints.REMAINDER;
            c.gridwidth = GridBagConstraints.REMAINDER;
            c.fill = GridBagConstraints.BOTH;
            c.anchor = GridBagConstraints.CENTER;
            c.weighty = 1d;
            c.weightx = 1d;
            associatedPanel.add(associatedList, c);

            GridPanel moveButtonPanel = new GridPanel();
            moveButtonPanel.setBackground(this.getBackground());
            c.gridx = 0;
            c.gridy = 0;
            c.gridwidth = 1;
            c.gridheight = 1;
            c.fill = GridBagConstraints.HORIZONTAL;
            c.insets = new Insets(10, 10, 10, 10);
            c.weighty = 0d;
            moveButtonPanel.add(moveLeftBttn, c);
            c.gridx = 0;
            c.gridy = 1;
            c.gridwidth = 1;
            c.gridheight = 1;
            c.fill = GridBagConstraints.HORIZONTAL;
            moveButtonPanel.add(moveRightBttn, c);

            GridPanel notAssociatedPanel = new GridPanel();
            notAssociatedPanel.setBackground(this.getBackground());
            c.gridx = 0;
            c.gridy = 0;
            c.gridheight = 1;
            c.gridwidth = GridBagConstraints.REMAINDER;
            c.fill = GridBagConstraints.HORIZONTAL;
            c.insets = new Insets(0, 0, 0, 0);
            c.anchor = GridBagConstraints.NORTH;
            c.weightx = 1d;
            c.weighty = 0d;
            notAssociatedPanel.add(notAssociatedLbl, c);
            c.gridx = 0;
            c.gridy = 1;
            c.gridwidth = GridBagConstraints.REMAINDER;
            c.gridheight = GridBagConstraints.REMAINDER;
            c.fill = GridBagConstraints.BOTH;
            c.anchor = GridBagConstraints.CENTER;
            c.weighty = 1d;
            c.weightx = 1d;
            notAssociatedPanel.add(notAssociatedList, c);

            GridPanel mainPanel = new GridPanel();

            c.gridx = 0;
            c.gridy = 0;
            c.gridwidth = 1;
            c.gridheight = GridBagConstraints.REMAINDER;
            c.anchor = GridBagConstraints.WEST;
            c.fill = GridBagConstraints.BOTH;
            c.weighty = 1d;
            c.weightx = 1d;
            c.insets = new Insets(5, 5, 5, 5);
            // The associated list, the move buttons and the not-associated list take columns 0, 1
            // and 2 with equal weights.
            mainPanel.add(associatedPanel, c);
            c.gridx = 1;
            c.gridy = 0;
            c.gridwidth = 1;
            c.gridheight = GridBagConstraints.REMAINDER;
            c.fill = GridBagConstraints.BOTH;
            c.anchor = GridBagConstraints.CENTER;
            c.weighty = 1d;
            c.weightx = 1d;
            c.insets = new Insets(5, 5, 5, 5);
            mainPanel.add(moveButtonPanel, c);
            c.gridx = 2;
            c.gridy = 0;
            c.gridwidth = 1;
            c.gridheight = GridBagConstraints.REMAINDER;
            c.fill = GridBagConstraints.BOTH;
            c.anchor = GridBagConstraints.EAST;
            c.weighty = 1d;
            c.weightx = 1d;
            c.insets = new Insets(5, 5, 5, 5);
            mainPanel.add(notAssociatedPanel, c);
            c.gridx = 0;
            c.gridy = 0;
            c.gridwidth = GridBagConstraints.REMAINDER;
            c.gridheight = GridBagConstraints.REMAINDER;
            c.fill = GridBagConstraints.BOTH;
            c.anchor = GridBagConstraints.NORTHWEST;
            c.weighty = 1d;
            c.weightx = 1d;
            this.add(mainPanel, c);
            mainPanel.setBackground(this.getBackground());
            this.setBackground(this.getBackground());
        }

        /**
         * Both lists are emptied, then every installer tag is placed in exactly one of them,
         * depending on whether the configuration already has it.
         */
        public void setup(BuildConfiguration aBuildConfiguration, Installer anInstaller)
        {
            buildConfiguration = aBuildConfiguration;
            installer = anInstaller;

            associatedList.clear();
            notAssociatedList.clear();
            // Both buttons are disabled while the lists refill; updateButtonStates at the end
            // decides them from whatever is selected.
            moveLeftBttn.setEnabled(false);
            moveRightBttn.setEnabled(false);

            // A null enumeration leaves both lists empty, and both buttons stay disabled.
            Enumeration e = installer.getTagsEnumeration();
            if (e != null)
            {
                while (e.hasMoreElements())
                {
                    Tag currentTag = (Tag) e.nextElement();
                    if (buildConfiguration.isThisTagPresentInBuildConfiguration(currentTag))
                    {
                        associatedList.addTag(currentTag);
                    }
                    else
                    {
                        notAssociatedList.addTag(currentTag);
                    }
                }
            }
            updateButtonStates();
        }

        private void updateButtonStates()
        {
            // moveLeftBttn associates a tag and needs a selection in the not-associated list.
            // moveRightBttn removes one and needs a selection in the associated list.
            if (notAssociatedList.getTagCount() > 0 && notAssociatedList.getSelectedTag() != null)
            {
                moveLeftBttn.setEnabled(true);
            }
            else
            {
                moveLeftBttn.setEnabled(false);
            }

            if (associatedList.getTagCount() > 0 && associatedList.getSelectedTag() != null)
            {
                moveRightBttn.setEnabled(true);
            }
            else
            {
                moveRightBttn.setEnabled(false);
            }
        }

        public void actionPerformed(ActionEvent ae)
        {
            Object source = ae.getSource();

            if (source == moveRightBttn)
            {
                if (associatedList.getTagCount() > 0)
                {
                    Object selected = associatedList.getSelectedTag();
                    if (selected != null && selected instanceof Tag)
                    {
                        Tag selectedTags = (Tag) selected;
                        // The configuration changes first, then both lists. Only the save flag is
                        // set, whereas locale changes also set the build flag.
                        buildConfiguration.removeTagFromConfiguration(selectedTags);
                        associatedList.removeTag(selectedTags);
                        notAssociatedList.addTag(selectedTags);
                        getInstaller().setSaveDirty(true);
                    }
                }
                // Focus and selection go to the first tag of the list just moved from, or of the
                // other list when that one is empty, so the next click can repeat the move.
                if (associatedList.getTagCount() > 0)
                {
                    associatedList.requestFocus();
                    associatedList.setSelectedIndex(0);
                }
                else if (notAssociatedList.getTagCount() > 0)
                {
                    notAssociatedList.requestFocus();
                    notAssociatedList.setSelectedIndex(0);
                }
                updateButtonStates();
            }
            else if (source == moveLeftBttn)
            {
                if (notAssociatedList.getTagCount() > 0)
                {
                    Object selected = notAssociatedList.getSelectedTag();
                    if (selected != null && selected instanceof Tag)
                    {
                        Tag selectedTags = (Tag) selected;
                        // Mirrors the move-right branch with the lists swapped: the configuration
                        // gains the tag, then the tag moves to the associated list.
                        buildConfiguration.associateTagToConfiguration(selectedTags);
                        notAssociatedList.removeTag(selectedTags);
                        associatedList.addTag(selectedTags);
                        getInstaller().setSaveDirty(true);
                    }
                }
                if (notAssociatedList.getTagCount() > 0)
                {
                    notAssociatedList.requestFocus();
                    notAssociatedList.setSelectedIndex(0);
                }
                else if (associatedList.getTagCount() > 0)
                {
                    associatedList.requestFocus();
                    associatedList.setSelectedIndex(0);
                }
                updateButtonStates();
            }
            else if (source == associatedList)
            {
                // Selecting in one list clears the other, so at most one move button is enabled at
                // a time.
                notAssociatedList.clearSelection();
                updateButtonStates();
            }
            else if (source == notAssociatedList)
            {
                associatedList.clearSelection();
                updateButtonStates();
            }
        }
    }

    /**
     * The configuration row: selector; add, copy, rename and remove buttons; and the
     * add-to-project-build checkbox.
     */
    class BuildConfigurationsCustomizer extends GridPanel implements ActionListener
    {
        /**
         * Its items are the installer's BuildConfiguration objects. The selection is the
         * configuration that the build buttons, Try web and Open read.
         */
        private StyledComboBox configSelector;
        private IconButton addConfigBttn;
        private IconButton removeConfigBttn;
        private IconButton renameConfigBttn;
        private IconButton copyConfigBttn;
        private StyledLabel selectConfigLbl;
        private StyledCheckBox addToProjectBuildCb;

        private GridPanel selectPanel;
        private JPanel buttonPanel;
        private Installer installer;

        public BuildConfigurationsCustomizer()
        {
            // Widgets and listeners are created in the constructor; createUI lays them out.
            buildUI();
        }

        /**
         * Returns null when the selector has not been built or nothing is selected.
         */
        public BuildConfiguration getCurrentlySelectedBuildConfiguration()
        {
            BuildConfiguration bConfig = null;
            if (configSelector != null)
            {
                bConfig = (BuildConfiguration) configSelector.getSelectedItem();
            }
            return bConfig;
        }

        private void buildUI()
        {
            this.configSelector = new StyledComboBox();
            // A programmatic selection can also reach actionPerformed through this listener, so
            // one change may run reflectSelectionChangesOnGUI more than once.
            configSelector.addActionListener(this);

            this.addConfigBttn =
                    new IconButton(
                            new ImageIcon(
                                    DesignerUtil.getResourceUrl(
                                            "com/zerog/ia/designer/images/Add_Config.png",
                                            this)));
            // The icon buttons are borderless with no filled content area; the hover listener
            // below fills it while the pointer is over a button.
            this.addConfigBttn.setContentAreaFilled(false);
            this.addConfigBttn.setBorder(null);
            this.addConfigBttn.setToolTipText(IAResourceBundle.getValue("Designer.Customizer.BuildConfigurations.BuildView.btn.AddButton"));
            this.addConfigBttn.setFocusable(true);

            this.removeConfigBttn =
                    new IconButton(
                            new ImageIcon(
                                    DesignerUtil.getResourceUrl(
                                            "com/zerog/ia/designer/images/Delete_Config.png",
                                            this)));
            this.removeConfigBttn.setContentAreaFilled(false);
            this.removeConfigBttn.setBorder(null);
            this.removeConfigBttn.setToolTipText(IAResourceBundle.getValue("Designer.Customizer.BuildConfigurations.BuildView.btn.RemoveButton"));
            this.removeConfigBttn.setFocusable(true);

            this.renameConfigBttn =
                    new IconButton(
                            new ImageIcon(
                                    DesignerUtil.getResourceUrl(
                                            "com/zerog/ia/designer/images/Rename_Config.png",
                                            this)));
            this.renameConfigBttn.setContentAreaFilled(false);
            this.renameConfigBttn.setBorder(null);
            this.renameConfigBttn.setToolTipText(IAResourceBundle.getValue("Designer.Customizer.BuildConfigurations.BuildView.btn.RenameButton"));
            this.renameConfigBttn.setFocusable(true);

            this.copyConfigBttn =
                    new IconButton(
                            new ImageIcon(
                                    DesignerUtil.getResourceUrl(
                                            "com/zerog/ia/designer/images/Copy_Config.png",
                                            this)));
            this.copyConfigBttn.setContentAreaFilled(false);
            this.copyConfigBttn.setBorder(null);
            this.copyConfigBttn.setToolTipText(IAResourceBundle.getValue("Designer.Customizer.BuildConfigurations.BuildView.btn.CopyButton"));
            this.copyConfigBttn.setFocusable(true);

            this.addConfigBttn.addActionListener(this);
            this.removeConfigBttn.addActionListener(this);
            this.renameConfigBttn.addActionListener(this);
            this.copyConfigBttn.addActionListener(this);

            MouseAdapter hoverListener =
                    new MouseAdapter()
                    {
                        public void mouseExited(MouseEvent e)
                        {
                            if (e.getSource() instanceof JButton)
                            {
                                JButton source = (JButton) e.getSource();
                                source.setContentAreaFilled(false);
                                // Entering darkens the background and shows the content area;
                                // leaving hides it and brightens the background back. All four
                                // icon buttons share this listener.
                                source.setBackground(source.getBackground().brighter());
                            }
                        }

                        public void mouseEntered(MouseEvent e)
                        {
                            if (e.getSource() instanceof JButton)
                            {
                                JButton source = (JButton) e.getSource();
                                source.setContentAreaFilled(true);
                                source.setBackground(source.getBackground().darker());
                            }
                        }
                    };
            this.addConfigBttn.addMouseListener(hoverListener);
            this.removeConfigBttn.addMouseListener(hoverListener);
            this.renameConfigBttn.addMouseListener(hoverListener);
            this.copyConfigBttn.addMouseListener(hoverListener);

            this.selectConfigLbl =
                    new StyledLabel(
                            IAResourceBundle.getValue(
                                    "Designer.Customizer.BuildConfigurations.BuildView.lbl.selectBuildConfiguration"));
            this.selectPanel = new GridPanel();
            this.buttonPanel = new JPanel();
            addToProjectBuildCb = new StyledCheckBox(IAResourceBundle.getValue("Designer.Customizer.BuildConfigurations.BuildView.cb.addToProjectBuild"));
            addToProjectBuildCb.addActionListener(this);
        }

        /**
         * An explicit configuration is selected and shown. With null, the refreshed selector's
         * current item is shown, if there is one.
         */
        public void setup(Installer anInstaller, BuildConfiguration aBuildConfiguration)
        {
            installer = anInstaller;
            // The selector is refilled on every setup, so configurations added or removed
            // elsewhere appear.
            configSelector.setItemsFrom(anInstaller.getBuildConfigurations());
            if (null != aBuildConfiguration)
            {
                configSelector.setSelectedItem(aBuildConfiguration);
                reflectSelectionChangesOnGUI(aBuildConfiguration);
            }
            else if (configSelector.getItemCount() > 0)
            {
                reflectSelectionChangesOnGUI((BuildConfiguration) configSelector.getSelectedItem());
            }
        }

        public void createUI()
        {
            this.setFont(FontSettings.BASE_FONT);
            this.buttonPanel.setBackground(this.getBackground());
            buttonPanel.setOpaque(false);
            this.selectPanel.setBackground(this.getBackground());
            layoutButtonsAndCheckboxes();

            selectConfigLbl.setFont(FontSettings.LABEL_FONT);

            // The label sits in column 0, the selector in column 1 taking the spare width, and the
            // checkbox last with no weight.
            GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 0d, 0d, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 15), 0, 0);
            selectPanel.add(selectConfigLbl, c);
            c.gridx = 1;
            c.gridy = 0;
            c.gridheight = 1;
            // RELATIVE makes the selector next-to-last in its row, and REMAINDER below makes the
            // checkbox last.
            c.gridwidth = GridBagConstraints.RELATIVE;
            c.weightx = 1d;
            c.fill = GridBagConstraints.HORIZONTAL;
            c.insets = new Insets(2, 0, 0, 20);
            selectPanel.add(configSelector, c);
            c.gridx = 2;
            c.gridy = 0;
            c.gridheight = 1;
            c.gridwidth = GridBagConstraints.REMAINDER;
            c.weightx = 0d;
            c.fill = GridBagConstraints.NONE;
            c.insets = new Insets(0, 5, 0, 5);
            selectPanel.add(addToProjectBuildCb, c);

            add(selectPanel, new GridBagConstraints(0, 0, 1, 1, 1d, 0d, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 5, 10), 0, 0));
            // A gridwidth of -1 is RELATIVE and a gridheight of 0 is REMAINDER.
            add(buttonPanel, new GridBagConstraints(1, 0, -1, 0, 0d, 0d, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 5, 0), 0, 0));

            // An empty label with horizontal weight 0.1 takes part of the spare width at the end
            // of the row.
            add(new JLabel(), new GridBagConstraints(2, 0, 0, 0, 0.1d, 0d, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

            this.setBackground(this.getBackground());
        }

        /**
         * Lays out the four icon buttons left to right as add, copy, rename and remove, inside one
         * inner panel.
         */
        public void layoutButtonsAndCheckboxes()
        {
            buttonPanel.setLayout(new GridBagLayout());
            GridPanel tmpPanel = new GridPanel();
            tmpPanel.setBackground(this.getBackground());
            GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 1d, 0d, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), 0, 0);
            tmpPanel.add(addConfigBttn, c);
            c.gridx = 1;
            c.gridy = 0;
            c.gridwidth = 1;
            c.gridheight = 1;
            LayoutConstraints.SHARED_CONSTRAINTS.insets = new Insets(0, 10, 0, 10);
            tmpPanel.add(copyConfigBttn, c);
            c.gridx = 2;
            c.gridy = 0;
            c.gridwidth = 1;
            c.gridheight = 1;
            LayoutConstraints.SHARED_CONSTRAINTS.insets = new Insets(0, 10, 0, 10);
            tmpPanel.add(renameConfigBttn, c);
            c.gridx = 3;
            c.gridy = 0;
            c.gridwidth = 1;
            c.gridheight = 1;
            LayoutConstraints.SHARED_CONSTRAINTS.insets = new Insets(0, 10, 0, 10);
            tmpPanel.add(removeConfigBttn, c);
            buttonPanel.add(tmpPanel, new GridBagConstraints(0, 0, 1, 1, 1d, 0d, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        }

        /**
         * Sub-tabs are synced only for enabled features. The remove button is disabled when one
         * configuration is left, so the last one cannot be deleted.
         */
        public void reflectSelectionChangesOnGUI(BuildConfiguration aConfig)
        {
            // The controller is set first for two reasons: buildDistributionCust.setup passes null
            // and so shows whatever the controller holds, and the Try decisions below also come
            // from the controller.
            controller.currentBuildConfiguration = aConfig;
            TBuild.this.updateBuildTargetUI();
            if (Features.isEnabled(Features.BUILD_DISTRIBUTION))
            {
                buildDistributionCust.setup();
                tagCustomizer.setup(aConfig, getInstaller());
                newTargetCust.setupThisConfiguration(aConfig, getInstaller());
            }
            if (Features.isEnabled(Features.LOCALES))
            {
                localesCustomizer.setup(aConfig, getInstaller());
            }
            // The checkbox follows the configuration's own project-build mark.
            addToProjectBuildCb.setSelected(aConfig.isAddToProjectBuild());
            TBuild.this.setCurrentBuildConfiguration(aConfig);
            if (configSelector.getItemCount() <= 1)
            {
                removeConfigBttn.setEnabled(false);
            }
            else
            {
                removeConfigBttn.setEnabled(true);
            }

            // The output folder and the Open, Try and Try web buttons follow the configuration
            // only when the project is saved and an output location is set. Otherwise the buttons
            // are disabled and the launcher list is hidden.
            if (installer != null && !installer.getSaveDirty())
            {
                // With unsaved changes, the folder text is left as it was.
                installerFolderTF.setText(aConfig.getBuildOutputLocation());
            }

            if (aConfig != null && aConfig.getBuildOutputLocation() != null && !aConfig.getBuildOutputLocation().trim().equals("") && installer != null && !installer.getSaveDirty())
            {
                openFolderBttn.setEnabled(true);
                tryWebBttn.setEnabled(controller.canUserTryWeb());
                tryItBttn.setEnabled(controller.canUserTryBuild());
                // The launcher list is shown only when the controller allows both the list and a
                // Try.
                launcherSelectionComboBox.setVisible(controller.canShowBuiltInstallerCombobox() && controller.canUserTryBuild());
                launcherSelectionComboBox.setItemsFrom(controller.getCompatibleLaunchers());
            }
            else
            {
                launcherSelectionComboBox.setVisible(false);
                openFolderBttn.setEnabled(false);
                tryWebBttn.setEnabled(false);
                tryItBttn.setEnabled(false);
            }
            repaint();
        }

        public void actionPerformed(ActionEvent ae)
        {
            Object source = ae.getSource();

            if (source == addConfigBttn)
            {
                // Add dialog: a name field with OK and Cancel in a 300 by 125 window that cannot
                // be resized.
                StyledDialog dialog = new StyledDialog(DesignerUtil.getParentFrame(this), IAResourceBundle.getValue("Designer.Customizer.BuildConfigurations.BuildView.addConfiguration.dialogTitle"), true);
                dialog.setSize(300, 125);
                dialog.setResizable(false);
                GridPanel mainPanel = new GridPanel();
                final StyledTextField nameField = new StyledTextField();
                final StyledButton okBttn = new StyledButton(IAResourceBundle.getValue("Designer.Customizer.ok"));
                StyledButton cancelBttn = new StyledButton(IAResourceBundle.getValue("Designer.Customizer.cancel"));

                nameField.addCaretListener(new CaretListener()
                {
                    public void caretUpdate(CaretEvent e)
                    {
                        // OK stays disabled while the name is blank or only whitespace; it starts
                        // disabled, as set below.
                        if (nameField.getText() != null && !nameField.getText().trim().equals(""))
                        {
                            okBttn.setEnabled(true);
                        }
                        else
                        {
                            okBttn.setEnabled(false);
                        }
                    }
                });

                okBttn.addActionListener(
                        new ActionListener()
                        {
                            public void actionPerformed(final ActionEvent ae)
                            {
                                if (ae.getSource() == okBttn)
                                {
                                    if (nameField.getText() != null || !nameField.getText().equals(""))
                                    {
                                        String name = nameField.getText().trim();
                                        boolean duplicate = getInstaller().isDuplicateBuildConfigurationName(name);
                                        boolean validName = BuildConfiguration.isValidName(name);
                                        int maxNameLength = 60;
                                        String configurationNameTooLong = IAResourceBundle.getValue("Designer.BuildConfiguraiton.name.tooLong");

                                        // The trimmed name is checked in this order: longer than
                                        // 60 characters, then invalid, then duplicate; a
                                        // 61-character name is rejected before the other checks.
                                        // The dialog stays open on every rejection, and an invalid
                                        // or duplicate name also clears the field.
                                        if (name.length() > maxNameLength)
                                        {
                                            JOptionPane.showMessageDialog(null, configurationNameTooLong);
                                        }
                                        else if (!duplicate && validName == true)
                                        {
                                            // A new configuration starts associated with every tag
                                            // in the project.
                                            BuildConfiguration configuration = BuildConfiguration.generateNewBuildConfiguration(name);
                                            Enumeration tagsEnumeration = getInstaller().getTagsEnumeration();
                                            if (tagsEnumeration != null)
                                            {
                                                while (tagsEnumeration.hasMoreElements())
                                                {
                                                    configuration.associateTagToConfiguration((Tag) tagsEnumeration.nextElement());
                                                }
                                            }
                                            // The configuration is added to the selector and to
                                            // the installer list before it is selected, because
                                            // selecting can fire the selector's listener, which
                                            // shows the configuration.
                                            getConfigSelector(BuildConfigurationsCustomizer.this).addItem(configuration);
                                            getInstaller().getBuildConfigurations().add(configuration);
                                            getConfigSelector(BuildConfigurationsCustomizer.this).setSelectedItem(configuration);
                                            // The dialog closes before the page is refreshed for
                                            // the new configuration and the project is marked
                                            // unsaved.
                                            dialog.dispose();
                                            reflectSelectionChangesOnGUI(configuration);
                                            getInstaller().setSaveDirty(true);
                                        }
                                        else if (validName == false)
                                        {
                                            String invalidName = "<html>" + IAResourceBundle.getValue("Designer.BuildConfiguration.name.invalidName") + "</html>";
                                            JOptionPane.showMessageDialog(null, invalidName);
                                            nameField.setText("");
                                        }
                                        else
                                        {
                                            JOptionPane.showMessageDialog(null, IAResourceBundle.getValue("Designer.BuildConfiguration.name.duplicate"));
                                            nameField.setText("");
                                        }
                                    }
                                }
                            }
                        });

                cancelBttn.addActionListener(
                        new ActionListener()
                        {
                            public void actionPerformed(ActionEvent ae)
                            {
                                if (ae.getSource() == cancelBttn)
                                {
                                    dialog.dispose();
                                }
                            }
                        });

                GridBagConstraints c = new GridBagConstraints(0, 0, 0, 1, 1d, 1d, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0);
                mainPanel.add(new StyledLabel(IAResourceBundle.getValue("Designer.Customizer.BuildConfigurations.BuildView.addConfiguration.dialogSubject")), c);
                c.gridx = 0;
                c.gridy = 1;
                c.gridwidth = GridBagConstraints.REMAINDER;
                c.gridheight = 1;
                mainPanel.add(nameField, c);

                JPanel bttnPanel = new JPanel();
                bttnPanel.add(okBttn);
                bttnPanel.add(cancelBttn);

                c.gridx = 2;
                c.gridy = 2;
                c.gridwidth = 1;
                c.gridheight = 1;
                c.anchor = GridBagConstraints.SOUTHEAST;
                c.fill = GridBagConstraints.NONE;
                mainPanel.add(bttnPanel, c);

                cancelBttn.setFlat(true);
                okBttn.setFlat(true);
                okBttn.setEnabled(false);

                dialog.addWindowListener(
                        new WindowAdapter()
                        {
                            public void windowClosing(WindowEvent e)
                            {
                                dialog.dispose();
                            }
                        });

                dialog.getContentPane().add(mainPanel);
                dialog.show();
            }
            else if (source == addToProjectBuildCb)
            {
                BuildConfiguration temp = (BuildConfiguration) configSelector.getSelectedItem();
                // Writes straight to the selected configuration and sets only the save flag.
                temp.setAddToProjectBuild(addToProjectBuildCb.isSelected());
                getInstaller().setSaveDirty(true);
            }
            else if (source == configSelector)
            {
                BuildConfiguration config = (BuildConfiguration) configSelector.getSelectedItem();
                controller.currentBuildConfiguration = config;
                reflectSelectionChangesOnGUI((BuildConfiguration) configSelector.getSelectedItem());
            }
            else if (source == copyConfigBttn)
            {
                StyledDialog dialog;
                GridPanel mainPanel;
                StyledTextField nameField;
                StyledButton okBttn;
                StyledButton cancelBttn;
                GridBagConstraints c;
                JPanel bttnPanel;

                // -1 means nothing is selected; in that case the copy dialog never opens.
                if (configSelector.getSelectedIndex() == -1)
                {
                    JOptionPane.showMessageDialog(null,
                                                  IAResourceBundle.getValue("Designer.Customizer.BuildConfigurations.BuildView.copyConfiguration.noselection.dialogTitle"),
                                                  IAResourceBundle.getValue("Designer.Customizer.BuildConfigurations.BuildView.copyConfiguration.noselection.dialogSubject"),
                                                  JOptionPane.ERROR_MESSAGE);
                }
                else
                {
                    dialog = new StyledDialog(DesignerUtil.getParentFrame(this), IAResourceBundle.getValue("Designer.Customizer.BuildConfigurations.BuildView.copyConfiguration.dialogTitle"), true);
                    dialog.setSize(300, 125);
                    dialog.setResizable(false);
                    mainPanel = new GridPanel();
                    nameField = new StyledTextField();
                    okBttn = new StyledButton(IAResourceBundle.getValue("Designer.Customizer.ok"));
                    cancelBttn = new StyledButton(IAResourceBundle.getValue("Designer.Customizer.cancel"));

                    nameField.addCaretListener(new CaretListener()
                    {
                        public void caretUpdate(CaretEvent e)
                        {
                            if (nameField.getText() != null && !nameField.getText().trim().equals(""))
                            {
                                okBttn.setEnabled(true);
                            }
                            else
                            {
                                okBttn.setEnabled(false);
                            }
                        }
                    });

                    okBttn.addActionListener(
                            new ActionListener()
                            {
                                public void actionPerformed(final ActionEvent ae)
                                {
                                    if (ae.getSource() == okBttn)
                                    {
                                        if (nameField.getText() != null || !nameField.getText().trim().equals(""))
                                        {
                                            String name = nameField.getText().trim();
                                            boolean duplicate = getInstaller().isDuplicateBuildConfigurationName(name);
                                            boolean validName = BuildConfiguration.isValidName(name);
                                            int maxNameLength = 60;
                                            String configurationNameTooLong = IAResourceBundle.getValue("Designer.BuildConfiguraiton.name.tooLong");

                                            if (name.length() > maxNameLength)
                                            {
                                                JOptionPane.showMessageDialog(null, configurationNameTooLong);
                                            }
                                            else if (!duplicate && validName == true)
                                            {
                                                BuildConfiguration temp = null;
                                                // A null copy leaves the dialog open and adds
                                                // nothing.
                                                temp = BuildConfiguration.generateCopyOfBuildConfiguration((BuildConfiguration) getConfigSelector(BuildConfigurationsCustomizer.this).getSelectedItem(), name);
                                                if (temp != null)
                                                {
                                                    getConfigSelector(BuildConfigurationsCustomizer.this).addItem(temp);
                                                    getConfigSelector(BuildConfigurationsCustomizer.this).setSelectedItem(temp);
                                                    getInstaller().getBuildConfigurations().add(temp);
                                                    dialog.dispose();
                                                    reflectSelectionChangesOnGUI(temp);
                                                    getInstaller().setSaveDirty(true);
                                                }
                                            }
                                            else if (validName == false)
                                            {
                                                String invalidName = "<html>" + IAResourceBundle.getValue("Designer.BuildConfiguration.name.invalidName") + "</html>";
                                                JOptionPane.showMessageDialog(null, invalidName);
                                                nameField.setText("");
                                            }
                                            else
                                            {
                                                JOptionPane.showMessageDialog(null, IAResourceBundle.getValue("Designer.BuildConfiguration.name.duplicate"));
                                                nameField.setText("");
                                            }
                                        }
                                    }
                                }
                            });

                    cancelBttn.addActionListener(
                            new ActionListener()
                            {
                                public void actionPerformed(ActionEvent ae)
                                {
                                    if (ae.getSource() == cancelBttn)
                                    {
                                        dialog.dispose();
                                    }
                                }
                            });

                    c = new GridBagConstraints(0, 0, 0, 1, 1d, 1d, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0);
                    mainPanel.add(new StyledLabel(IAResourceBundle.getValue("Designer.Customizer.BuildConfigurations.BuildView.copyConfiguration.dialogSubject")), c);
                    c.gridx = 0;
                    c.gridy = 1;
                    c.gridwidth = GridBagConstraints.REMAINDER;
                    c.gridheight = 1;
                    mainPanel.add(nameField, c);

                    bttnPanel = new JPanel();
                    bttnPanel.add(okBttn);
                    bttnPanel.add(cancelBttn);

                    c.gridx = 2;
                    c.gridy = 2;
                    c.gridwidth = 1;
                    c.gridheight = 1;
                    c.anchor = GridBagConstraints.SOUTHEAST;
                    c.fill = GridBagConstraints.NONE;
                    mainPanel.add(bttnPanel, c);

                    cancelBttn.setFlat(true);
                    okBttn.setFlat(true);
                    okBttn.setEnabled(false);

                    dialog.addWindowListener(
                            new WindowAdapter()
                            {
                                public void windowClosing(WindowEvent e)
                                {
                                    dialog.dispose();
                                }
                            });

                    dialog.getContentPane().add(mainPanel);
                    dialog.show();
                }
            }
            else if (source == removeConfigBttn)
            {
                if (configSelector.getSelectedIndex() == -1)
                {
                    JOptionPane.showMessageDialog(DesignerUtil.getParentFrame(this),
                                                  IAResourceBundle.getValue("Designer.Customizer.BuildConfigurations.BuildView.remove.error.dialogTitle"),
                                                  IAResourceBundle.getValue("Designer.Customizer.BuildConfigurations.BuildView.remove.error.dialogSubject"),
                                                  JOptionPane.ERROR_MESSAGE);
                }
                else
                {
                    int option = JOptionPane.showConfirmDialog(DesignerUtil.getParentFrame(this),
                                                               IAResourceBundle.getValue("Designer.Customizer.BuildConfigurations.BuildView.remove.dialogTitle"),
                                                               IAResourceBundle.getValue("Designer.Customizer.BuildConfigurations.BuildView.remove.dialogSubject"),
                                                               JOptionPane.YES_NO_OPTION);

                    // Removal needs a Yes and at least two configurations. Index 0 is selected
                    // after the item leaves the selector, so the view is refreshed with a
                    // configuration that remains.
                    if (option == JOptionPane.YES_OPTION && configSelector.getItemCount() > 1)
                    {
                        BuildConfiguration selectedItem = (BuildConfiguration) configSelector.getSelectedItem();
                        configSelector.removeItem(selectedItem);
                        configSelector.setSelectedIndex(0);
                        getInstaller().getBuildConfigurations().remove(selectedItem);
                        reflectSelectionChangesOnGUI((BuildConfiguration) configSelector.getSelectedItem());
                        // The removed configuration's build output directory is deleted from disk
                        // as well.
                        boolean result = deleteDirectory(new File(selectedItem.getBuildOutputLocation()));
                        selectedItem = null;
                        getInstaller().setSaveDirty(true);
                    }
                }
            }
            else if (source == renameConfigBttn)
            {
                StyledDialog dialog = new StyledDialog(DesignerUtil.getParentFrame(this), IAResourceBundle.getValue("Designer.Customizer.BuildConfigurations.BuildView.rename.dialogTitle"), true);
                dialog.setSize(300, 125);
                dialog.setResizable(false);
                GridPanel mainPanel = new GridPanel();
                final StyledTextField nameField = new StyledTextField();
                final StyledButton okBttn = new StyledButton(IAResourceBundle.getValue("Designer.Customizer.ok"));
                StyledButton cancelBttn = new StyledButton(IAResourceBundle.getValue("Designer.Customizer.cancel"));

                nameField.addCaretListener(new CaretListener()
                {
                    public void caretUpdate(CaretEvent e)
                    {
                        if (nameField.getText() != null && !nameField.getText().trim().equals(""))
                        {
                            okBttn.setEnabled(true);
                        }
                        else
                        {
                            okBttn.setEnabled(false);
                        }
                    }
                });

                okBttn.addActionListener(
                        new ActionListener()
                        {
                            public void actionPerformed(final ActionEvent ae)
                            {
                                if (ae.getSource() == okBttn)
                                {
                                    if (nameField.getText() != null || !nameField.getText().equals(""))
                                    {
                                        String name = nameField.getText().trim();
                                        boolean duplicate = getInstaller().isDuplicateBuildConfigurationName(name);
                                        boolean validName = BuildConfiguration.isValidName(name);
                                        int maxNameLength = 60;
                                        String configurationNameTooLong = IAResourceBundle.getValue("Designer.BuildConfiguraiton.name.tooLong");

                                        if (name.length() > maxNameLength)
                                        {
                                            JOptionPane.showMessageDialog(null, configurationNameTooLong);
                                        }
                                        else if (!duplicate && validName == true)
                                        {
                                            // Rename changes the selected configuration in place,
                                            // so the selector keeps the same object and only its
                                            // shown name changes.
                                            BuildConfiguration selectedItem = (BuildConfiguration) getConfigSelector(BuildConfigurationsCustomizer.this).getSelectedItem();
                                            String outputDirectory = selectedItem.getBuildOutputLocation();
                                            // The location is cleared before setName and written
                                            // back afterwards only when it was not blank. A
                                            // configuration whose location was null or blank
                                            // therefore ends with an empty string.
                                            selectedItem.setBuildOutputLocation("");
                                            String oldName = selectedItem.getName();
                                            selectedItem.setName(name);
                                            if (outputDirectory != null && !outputDirectory.trim().equals(""))
                                            {
                                                selectedItem.setBuildOutputLocation(outputDirectory);
                                                // Spaces become underscores before matching.
                                                // Renaming "Beta Build" to "Release 2" turns a
                                                // location containing "Beta_Build" into one
                                                // containing "Release_2".
                                                if (outputDirectory.indexOf(oldName.replace(' ', '_')) != -1)
                                                {
                                                    // replaceAll treats the old name as a regular
                                                    // expression and replaces every occurrence; a
                                                    // location holding Beta_Build twice has both
                                                    // changed.
                                                    selectedItem.setBuildOutputLocation(outputDirectory.replaceAll(oldName.replace(' ', '_'), name.replace(' ', '_')));
                                                }
                                            }
                                            dialog.dispose();
                                            // The page is refreshed first and the item is selected
                                            // again afterwards, so the selector shows the new
                                            // name.
                                            reflectSelectionChangesOnGUI(selectedItem);
                                            getConfigSelector(BuildConfigurationsCustomizer.this).setSelectedItem(selectedItem);
                                            getInstaller().setSaveDirty(true);

                                        }
                                        else if (validName == false)
                                        {
                                            String invalidName = "<html>" + IAResourceBundle.getValue("Designer.BuildConfiguration.name.invalidName") + "</html>";
                                            JOptionPane.showMessageDialog(null, invalidName);
                                            nameField.setText("");
                                        }
                                        else
                                        {
                                            JOptionPane.showMessageDialog(null, IAResourceBundle.getValue("Designer.BuildConfiguration.name.duplicate"));
                                            nameField.setText("");
                                        }
                                    }
                                }
                            }
                        });

                cancelBttn.addActionListener(
                        new ActionListener()
                        {
                            public void actionPerformed(ActionEvent ae)
                            {
                                if (ae.getSource() == cancelBttn)
                                {
                                    dialog.dispose();
                                }
                            }
                        });

                GridBagConstraints c = new GridBagConstraints(0, 0, 0, 1, 1d, 1d, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0);
                mainPanel.add(new StyledLabel(IAResourceBundle.getValue("Designer.Customizer.BuildConfigurations.BuildView.rename.dialogSubject")), c);
                c.gridx = 0;
                c.gridy = 1;
                c.gridwidth = GridBagConstraints.REMAINDER;
                c.gridheight = 1;
                mainPanel.add(nameField, c);

                JPanel bttnPanel = new JPanel();
                bttnPanel.add(okBttn);
                bttnPanel.add(cancelBttn);

                c.gridx = 2;
                c.gridy = 2;
                c.gridwidth = 1;
                c.gridheight = 1;
                c.anchor = GridBagConstraints.SOUTHEAST;
                c.fill = GridBagConstraints.NONE;
                mainPanel.add(bttnPanel, c);


                cancelBttn.setFlat(true);
                okBttn.setFlat(true);
                okBttn.setEnabled(false);

                dialog.addWindowListener(
                        new WindowAdapter()
                        {
                            public void windowClosing(WindowEvent e)
                            {
                                dialog.dispose();
                            }
                        });

                dialog.getContentPane().add(mainPanel);
                dialog.show();
            }
        }

        /**
         * Works depth-first: files and subdirectories are deleted before the directory itself.
         * Returns false for a missing directory, or for one that still holds a file that could not
         * be deleted.
         */
        private boolean deleteDirectory(File directory)
        {
            if (directory.exists())
            {
                File[] files = directory.listFiles();
                for (int i = 0; i < files.length; i++)
                {
                    if (files[i].isDirectory())
                    {
                        deleteDirectory(files[i]);
                    }
                    else
                    {
                        files[i].delete();
                    }
                }
            }
            return (directory.delete());
        }

        public static StyledComboBox getConfigSelector(BuildConfigurationsCustomizer instance)
        {
            return instance.configSelector;
        }
    }

    /**
     * Build log tab, showing the build log file.
     */
    class BuildLogCustomizer extends GridPanel implements ActionListener
    {
        private LogTextArea logTextArea;
        private StyledButton clearLogBttn;
        private StyledButton refreshLogBttn;
        /**
         * Set once by setup, so the log is read automatically only the first time the tab is set
         * up; Refresh and Clear reload it on demand.
         */
        private boolean logLoaded = false;

        public BuildLogCustomizer()
        {

        }

        public void createUI()
        {
            logTextArea = new LogTextArea();
            // Wrapping is off, so long build lines scroll sideways. Both scroll bars always show,
            // except in the dark theme, where they appear only as needed.
            logTextArea.setWrapping(false);
            logTextArea.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
            logTextArea.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
            logTextArea.setEditable(false);
            logTextArea.setForeground(ColorSettings.getForegroundColor());
            if (DesignerColorPalette.DESIGNER_THEME_BLACK == true)
            {
                logTextArea.setFont(DesignerColorPalette.DESIGNER_DEFAULT_FONT);
                logTextArea.setBackground(DesignerColorPalette.DESIGNER_COMPONENT_ACTIVE_BGCOLOR);
                logTextArea.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
                logTextArea.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
            }
            else
            {
                logTextArea.setFont(FontSettings.BASE_FONT);
                logTextArea.setBackground(Color.white);
            }
            // Both buttons receive both labels along with their own.
            String[] bttnStrings = {IAResourceBundle.getValue("Designer.Customizer.TBuild.clearLog"), IAResourceBundle.getValue("Designer.Customizer.TBuild.refreshLog")};
            clearLogBttn = new StyledButton(bttnStrings[0], bttnStrings);
            refreshLogBttn = new StyledButton(bttnStrings[1], bttnStrings);
            majorLayout();
            addListeners();

            ThemeUtil.applyTheme(this);
        }


        public void majorLayout()
        {
            GridPanel buildLogCust = new GridPanel();
            buildLogCust.setBackground(this.getBackground());
            if (DesignerColorPalette.DESIGNER_THEME_BLACK == true)
            {
                buildLogCust.setBorder(BorderFactory.createTitledBorder(new EmptyBorder(0, 0, 0, 0),
                                                                        "   " + IAResourceBundle.getValue("Designer.Customizer.TBuild.buildLog") + " ", TitledBorder.LEFT, TitledBorder.TOP,
                                                                        DesignerColorPalette.getHeaderOneFont(),
                                                                        DesignerColorPalette.getHeaderOneFGColor()));
            }
            else
            {
                buildLogCust.setBorder(BorderFactory.createTitledBorder(new ZGEtchedBorder(), " " + IAResourceBundle.getValue("Designer.Customizer.TBuild.buildLog") + " ", TitledBorder.LEFT, TitledBorder.TOP, FontSettings.BORDER_TITLE_FONT));
            }
            buildLogCust.add(logTextArea, 0, 0, 0, 1, GridBagConstraints.BOTH, new Insets(3, 10, 0, 10), GridBagConstraints.WEST, 1.0, 1.0);
            // Refresh has weightx 1 and an east anchor, which pushes both buttons to the right.
            buildLogCust.add(refreshLogBttn, 0, 1, 1, 1, 0, new Insets(10, 10, 10, 0), GridBagConstraints.EAST, 1.0, 0.0);
            buildLogCust.add(clearLogBttn, 1, 1, 0, 1, 0, new Insets(10, 10, 10, 10), GridBagConstraints.EAST, 0.0, 0.0);
            this.add(buildLogCust, 0, 0, 0, 0, GridBagConstraints.BOTH, new Insets(5, 10, 10, 10), GridBagConstraints.WEST, 1.0, 1.0);
        }

        public void addListeners()
        {
            clearLogBttn.addActionListener(this);
            refreshLogBttn.addActionListener(this);
        }

        /**
         * Synchronized so two callers cannot both start the first load. The file is read only
         * once; later calls just scroll. Integer.MAX_VALUE is clamped to the bar's largest value,
         * which shows the end of the log.
         */
        public synchronized void setup()
        {
            if (!logLoaded)
            {
                logLoaded = true;
                refreshLog();
            }
            logTextArea.getVerticalScrollBar().setValue(Integer.MAX_VALUE);
        }

        /**
         * Reads on a separate thread so a long log does not hold up the caller. The file is
         * decoded as UTF-8 and each line gets the platform line separator. Read errors are only
         * printed.
         */
        public void refreshLog()
        {

            if (BuildLogFile.getFile().exists())
            {
                new Thread()
                {
                    public void run()
                    {
                        try
                        {
                            // The area is cleared on the worker thread before reading, so a
                            // refresh replaces the text rather than appending to it.
                            getLogTextArea(BuildLogCustomizer.this).setText("");
                            BufferedReader fileReader = new BufferedReader(new InputStreamReader(new FileInputStream(BuildLogFile.getFile()), "UTF-8"));
                            String line = fileReader.readLine();
                            while (line != null)
                            {
                                getLogTextArea(BuildLogCustomizer.this).append(line);
                                getLogTextArea(BuildLogCustomizer.this).append(System.getProperty("line.separator"));
                                line = fileReader.readLine();
                            }
                            fileReader.close();
                            // After the last line the view scrolls to the end, as setup does.
                            getLogTextArea(BuildLogCustomizer.this).getVerticalScrollBar().setValue(Integer.MAX_VALUE);
                        }
                        catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }
                    }
                }.start();
            }
            else
            {
                // A missing log shows a message instead of text, and no thread starts.
                logTextArea.setText(IAResourceBundle.getValue("Designer.Customizer.TBuild.logDoesNotYetExist"));
            }

        }

        public void actionPerformed(ActionEvent ae)
        {
            Component source = (Component) ae.getSource();

            if (source == clearLogBttn)
            {
                // Clear acts only on an existing log, and only after the user confirms in a dialog
                // with a cancel button and a delete label on its default button.
                if (BuildLogFile.getFile().exists())
                {
                    MessageDialog deleteDialog =
                            new MessageDialog(
                                    DesignerUtil.getParentFrame(TBuild.this),
                                    IAResourceBundle.getValue("Designer.Customizer.iaDesigner"),
                                    IAResourceBundle.getValue("Designer.Customizer.TBuild.deleteExistingLog"),
                                    IAResourceBundle.getValue("Designer.Customizer.TBuild.qReallyReplaceLog"));
                    deleteDialog.setDefaultButtonLabel(IAResourceBundle.getValue("Designer.Customizer.delete"));
                    deleteDialog.setCancelButtonVisible(true);
                    deleteDialog.setVisible(true);
                    // Only a result of 1 deletes the log. The empty file created right after keeps
                    // exists() true, so refreshLog shows an empty log instead of the
                    // not-yet-existing message.
                    if (deleteDialog.getLastButtonPressed() == 1)
                    {
                        BuildLogFile.getFile().delete();
                        try
                        {
                            BuildLogFile.getFile().createNewFile();
                        }
                        catch (IOException ex)
                        {
                            // If the empty file cannot be created, this message shows briefly; the
                            // refreshLog call below then replaces it with the does-not-exist
                            // message when the file is absent.
                            logTextArea.setText("BuildLog cannot be created");
                        }
                        refreshLog();
                    }
                }
            }
            else if (source == refreshLogBttn)
            {
                refreshLog();
            }
        }

        public static LogTextArea getLogTextArea(BuildLogCustomizer instance)
        {
            return instance.logTextArea;
        }
    }

    /**
     * Build settings tab: web, CD-ROM and merge-module distribution options for the current
     * configuration.
     */
    class BuildDistributionCustomizer extends GridPanel implements ActionListener, ItemListener
    {
        private StyledCheckBox optimizeWebCb;
        private StyledCheckBox optimizeCdRomCb;
        private StyledCheckBox optimizeMergeCb;
        private StyledCheckBox webInstallersCb;
        private StyledCheckBox cdRomInstallersCb;
        private StyledCheckBox templateModuleCb;
        private StyledCheckBox readOnlyModuleCb;
        private SubinstallerMultiPhaseVariableEditor subinstallerEditor = null;
        private StyledComboBox webPageLanguageCombo;
        private StyledLabel webPageLbl;

        public BuildDistributionCustomizer()
        {
        }

        public void createUI()
        {
            optimizeWebCb = new StyledCheckBox(IAResourceBundle.getValue("Designer.Customizer.TBuild.optimizeInstallerSizeRecommended"));
            optimizeCdRomCb = new StyledCheckBox(IAResourceBundle.getValue("Designer.Customizer.TBuild.optimizeInstallerSize"));
            optimizeMergeCb = new StyledCheckBox(IAResourceBundle.getValue("Designer.Customizer.TBuild.optimizeModuleSize"));
            webInstallersCb = new StyledCheckBox(IAResourceBundle.getValue("Designer.Customizer.TBuild.buildWebInstallers"));
            cdRomInstallersCb = new StyledCheckBox(IAResourceBundle.getValue("Designer.Customizer.TBuild.buildCDROMinstallers"));
            templateModuleCb = new StyledCheckBox(IAResourceBundle.getValue("Designer.Customizer.TBuild.buildTemplateModule"));
            readOnlyModuleCb = new StyledCheckBox("Read Only (Usable only in an 'Install Merge Module' action)");
            readOnlyModuleCb = new StyledCheckBox(IAResourceBundle.getValue("Designer.Customizer.TBuild.readOnlyModule"));
            // Until a configuration is shown, the size label uses 650 with no unit;
            // setupThisConfiguration appends " MB ".
            CDROM_SIZE_STRING.setVariable("#SIZE#", (new Long(650)).toString());
            mediaSizeTF = new StyledLabel(CDROM_SIZE_STRING.toString());
            mediaSizeTF.setForeground(Color.darkGray);
            showMediaBttn = new StyledButton(IAResourceBundle.getValue("Designer.Customizer.TBuild.editMedia"));

            webPageLbl = new StyledLabel(IAResourceBundle.getValue("Designer.Customizer.TBuild.webPageDisplayedIn"));
            webPageLanguageCombo = new StyledComboBox();
            webPageLanguageCombo.setEditable(false);
            // Every locale LocaleUtil knows is offered, each wrapped so that the combo shows its
            // display name.
            LocaleInfo[] infos = LocaleUtil.getAllLocales();

            for (int i = 0; i < infos.length; i++)
            {
                webPageLanguageCombo.addItem(new ComboLocale(infos[i]));
            }
            majorLayout();
            addListeners();

            ThemeUtil.applyTheme(this);
        }

        public void majorLayout()
        {
            GridPanel buildOptions = new GridPanel();
            buildOptions.setBackground(this.getBackground());
            int row = 0;

            StyledLabel webHeader = new StyledLabel(IAResourceBundle.getValue("Designer.Customizer.TBuild.webInstallerOptions"));
            webHeader.setFont(FontSettings.LABEL_FONT);
            // row++ yields the current row and then advances. The header takes row 0, the web
            // checkbox row 1 and optimize row 2; the label and the language combo then share row 3
            // in columns 0 and 1.
            int wRow = row++;
            buildOptions.add(webHeader, 0, wRow, 2, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), GridBagConstraints.WEST, 1.0, 0.0);
            wRow = row++;
            buildOptions.add(webInstallersCb, 0, wRow, 2, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), GridBagConstraints.WEST, 1.0, 0.0);
            wRow = row++;
            buildOptions.add(optimizeWebCb, 0, wRow, 2, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 30, 0, 10), GridBagConstraints.WEST, 1.0, 0.0);
            buildOptions.add(webPageLbl, 0, row, 1, 1, 0, new Insets(3, 30, 10, 0), GridBagConstraints.WEST, 0.0, 0.0);
            wRow = row++;
            buildOptions.add(webPageLanguageCombo, 1, wRow, 1, 1, 0, new Insets(3, 10, 10, 10), GridBagConstraints.WEST, 0.0, 0.0);

            GridPanel cdOptions = new GridPanel();
            cdOptions.setBackground(this.getBackground());
            StyledLabel cdHeader = new StyledLabel(IAResourceBundle.getValue("Designer.Customizer.TBuild.cdromInstallerOptions"));
            cdHeader.setFont(FontSettings.LABEL_FONT);
            cdOptions.add(cdHeader, 0, 0, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), GridBagConstraints.WEST, 1.0, 0.0);
            cdOptions.add(cdRomInstallersCb, 0, 1, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), GridBagConstraints.WEST, 1.0, 0.0);
            cdOptions.add(optimizeCdRomCb, 0, 2, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 30, 2, 10), GridBagConstraints.WEST, 1.0, 0.0);
            // The size label and Edit media share row 3 under the CD-ROM options.
            cdOptions.add(mediaSizeTF, 0, 3, 1, 1, 0, new Insets(3, 30, 10, 0), GridBagConstraints.WEST, 0.0, 0.0);
            cdOptions.add(showMediaBttn, 1, 3, 0, 1, 0, new Insets(0, 30, 10, 10), GridBagConstraints.WEST, 1.0, 0.0);

            GridPanel mergeOptions = new GridPanel();
            mergeOptions.setBackground(this.getBackground());
            StyledLabel mergeHeader = new StyledLabel(IAResourceBundle.getValue("Designer.Customizer.TBuild.mergeModuleOptions"));
            mergeHeader.setFont(FontSettings.LABEL_FONT);
            mergeOptions.add(mergeHeader, 0, 0, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), GridBagConstraints.WEST, 1.0, 0.0);
            mergeOptions.add(templateModuleCb, 0, 1, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), GridBagConstraints.WEST, 1.0, 0.0);
            mergeOptions.add(optimizeMergeCb, 0, 2, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 30, 0, 10), GridBagConstraints.WEST, 1.0, 0.0);
            // Read-only sits under the merge module options in row 3, indented like the optimize
            // box.
            mergeOptions.add(readOnlyModuleCb, 0, 3, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 30, 0, 10), GridBagConstraints.WEST, 1.0, 0.0);

            // Web options come first, then CD-ROM, then merge module, stacked in rows 0 to 2, with
            // the filler in row 3.
            if (DesignerColorPalette.DESIGNER_THEME_BLACK == true)
                this.add(buildOptions, 0, 0, 1, 1, 1, new Insets(8, 10, 0, 10), GridBagConstraints.NORTH, 1.0, 0.0);
            else
                this.add(buildOptions, 0, 0, 1, 1, 1, new Insets(0, 10, 0, 10), GridBagConstraints.NORTH, 1.0, 0.0);

            this.add(cdOptions, 0, 1, 1, 1, 1, new Insets(0, 10, 0, 10), GridBagConstraints.NORTH, 1.0, 0.0);
            this.add(mergeOptions, 0, 2, 1, 1, 1, new Insets(0, 10, 0, 10), GridBagConstraints.NORTH, 1.0, 0.0);
            StyledLabel filler = new StyledLabel();
            // The filler takes all spare height, so the option groups stay at the top.
            this.add(filler, 0, 3, 0, 0, 1, new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 1.0, 1.0);
        }

        public void addListeners()
        {
            // Checkboxes report through actionPerformed, the language combo through
            // itemStateChanged.
            optimizeWebCb.addActionListener(this);
            optimizeCdRomCb.addActionListener(this);
            optimizeMergeCb.addActionListener(this);
            webInstallersCb.addActionListener(this);
            cdRomInstallersCb.addActionListener(this);
            templateModuleCb.addActionListener(this);
            readOnlyModuleCb.addActionListener(this);
            webPageLanguageCombo.addItemListener(this);
        }

        public void setup()
        {
            // Passes null, so the settings shown are those of the controller's current
            // configuration.
            setupThisConfiguration(null);
        }

        public void setupThisConfiguration(BuildConfiguration aConfig)
        {
            BuildSettings bSettings = (BuildSettings) getInstaller().getBuildSettings();
            // The controller receives the installer's full configuration list on each setup. A
            // non-null aConfig then becomes current; null keeps the existing one, which must
            // already be set.
            controller.setBuildConfigurations(getInstaller().getBuildConfigurations());
            if (aConfig != null)
            {
                controller.currentBuildConfiguration = aConfig;
            }

            optimizeWebCb.setSelected(controller.currentBuildConfiguration.getBuildDistribution().isWantOptimizationByPlatformWeb());
            optimizeCdRomCb.setSelected(controller.currentBuildConfiguration.getBuildDistribution().isWantOptimizationByPlatformCdRom());
            optimizeMergeCb.setSelected(controller.currentBuildConfiguration.getBuildDistribution().isWantOptimizationByPlatformMerge());
            webInstallersCb.setSelected(controller.currentBuildConfiguration.getBuildDistribution().isWantWebInstaller());
            cdRomInstallersCb.setSelected(controller.currentBuildConfiguration.getBuildDistribution().isWantCdRomInstaller());
            showMediaBttn.setEnabled(controller.currentBuildConfiguration.getBuildDistribution().isWantCdRomInstaller());
            mediaSizeTF.setEnabled(controller.currentBuildConfiguration.getBuildDistribution().isWantCdRomInstaller());
            Medias medias = controller.currentBuildConfiguration.getBuildDistribution().getSuggestedMedias();
            if (medias == null)
            {
                // Without suggested medias, the label shows the default of 650 MB.
                CDROM_SIZE_STRING.setVariable("#SIZE#", (new Long(650)).toString() + " MB ");
            }
            else
            {
                CDROM_SIZE_STRING.setVariable("#SIZE#", medias.getSizeAsString());
            }
            mediaSizeTF.setText(CDROM_SIZE_STRING.toString());
            // Merge module state follows the media label, and its two dependent boxes are enabled
            // from the checkbox just set.
            templateModuleCb.setSelected(controller.currentBuildConfiguration.getBuildDistribution().isWantMergeModule());
            readOnlyModuleCb.setSelected(controller.currentBuildConfiguration.getBuildDistribution().isMergeModuleReadOnly());
            // Read-only and merge optimization can be changed only while a merge module is wanted.
            readOnlyModuleCb.setEnabled(templateModuleCb.isSelected());
            optimizeMergeCb.setEnabled(templateModuleCb.isSelected());


            // A configuration with no distribution wanted is switched to web installers and the
            // change is stored, so after setup at least one of the three is selected.
            if (!webInstallersCb.isSelected() && !cdRomInstallersCb.isSelected() && !templateModuleCb.isSelected())
            {
                webInstallersCb.setSelected(true);
                propertyChange(controller.currentBuildConfiguration.getBuildDistribution(), "wantWebInstaller", null, new Boolean(true));
            }

            // Matching is by language code only, so the first locale with that language wins. If
            // none matches, the previous selection stays.
            for (int i = 0; i < webPageLanguageCombo.getItemCount(); i++)
            {
                ComboLocale loc = (ComboLocale) webPageLanguageCombo.getItemAt(i);
                String code = loc.locale.getLocale().getLanguage();
                if (code.equals(controller.currentBuildConfiguration.getBuildDistribution().getWebPageLanguage()))
                {
                    webPageLanguageCombo.setSelectedIndex(i);
                    break;
                }
            }
            // Controls that depend on web installers follow the web checkbox; the CD-ROM ones
            // follow the CD-ROM checkbox.
            webPageLbl.setEnabled(webInstallersCb.isSelected());
            webPageLanguageCombo.setEnabled(webInstallersCb.isSelected());
            optimizeWebCb.setEnabled(webInstallersCb.isSelected());
            webPageLanguageCombo.setEnabled(webInstallersCb.isSelected());
            webPageLbl.setEnabled(webInstallersCb.isSelected());
            optimizeCdRomCb.setEnabled(cdRomInstallersCb.isSelected());
            showMediaBttn.setEnabled(cdRomInstallersCb.isSelected());
            mediaSizeTF.setEnabled(cdRomInstallersCb.isSelected());
        }

        public void actionPerformed(ActionEvent ae)
        {
            Component source = (Component) ae.getSource();
            BuildSettings bSettings = (BuildSettings) getInstaller().getBuildSettings();

            // The optimize boxes store their state directly and are not part of the
            // one-distribution rule.
            if (source == optimizeWebCb)
            {
                propertyChange(controller.currentBuildConfiguration.getBuildDistribution(), "wantOptimizationByPlatformWeb", null, new Boolean(optimizeWebCb.isSelected()));
            }
            else if (source == optimizeCdRomCb)
            {
                propertyChange(controller.currentBuildConfiguration.getBuildDistribution(), "wantOptimizationByPlatformCdRom", null, new Boolean(optimizeCdRomCb.isSelected()));
            }
            else if (source == optimizeMergeCb)
            {
                propertyChange(controller.currentBuildConfiguration.getBuildDistribution(), "wantOptimizationByPlatformMerge", null, new Boolean(optimizeMergeCb.isSelected()));
            }
            else if (source == webInstallersCb)
            {
                // enforceOneBuildOption runs before the value is stored, so a box that would leave
                // no distribution is checked again and true is stored.
                enforceOneBuildOption(webInstallersCb);
                propertyChange(controller.currentBuildConfiguration.getBuildDistribution(), "wantWebInstaller", null, new Boolean(webInstallersCb.isSelected()));
                optimizeWebCb.setEnabled(webInstallersCb.isSelected());
                webPageLanguageCombo.setEnabled(webInstallersCb.isSelected());
                webPageLbl.setEnabled(webInstallersCb.isSelected());
            }
            else if (source == cdRomInstallersCb)
            {
                enforceOneBuildOption(cdRomInstallersCb);
                propertyChange(controller.currentBuildConfiguration.getBuildDistribution(), "wantCdRomInstaller", null, new Boolean(cdRomInstallersCb.isSelected()));
                optimizeCdRomCb.setEnabled(cdRomInstallersCb.isSelected());
                showMediaBttn.setEnabled(cdRomInstallersCb.isSelected());
                // Toggling CD-ROM refreshes the size label from the configuration's suggested
                // medias.
                Medias suggestedMedias = controller.currentBuildConfiguration.getBuildDistribution().getSuggestedMedias();
                CDROM_SIZE_STRING.setVariable("#SIZE#", suggestedMedias == null ? (new Long(650)).toString() + " MB " : suggestedMedias.getSizeAsString());
                mediaSizeTF.setText(CDROM_SIZE_STRING.toString());
                mediaSizeTF.setEnabled(cdRomInstallersCb.isSelected());
            }
            else if (source == templateModuleCb)
            {
                // Same pattern as the other two distribution boxes: enforce, store, then enable or
                // disable the dependent controls.
                enforceOneBuildOption(templateModuleCb);
                propertyChange(controller.currentBuildConfiguration.getBuildDistribution(), "wantMergeModule", null, new Boolean(templateModuleCb.isSelected()));
                readOnlyModuleCb.setEnabled(templateModuleCb.isSelected());
                optimizeMergeCb.setEnabled(templateModuleCb.isSelected());
            }
            else if (source == readOnlyModuleCb)
            {
                propertyChange(controller.currentBuildConfiguration.getBuildDistribution(), "mergeModuleReadOnly", null, new Boolean(readOnlyModuleCb.isSelected()));
            }
        }

        /**
         * Called after the user's click has toggled aCb. If that left none of the three selected,
         * aCb is turned back on and an alert explains why.
         */
        private void enforceOneBuildOption(StyledCheckBox aCb)
        {
            // Example: only web installers is selected and the user unticks it. All three then
            // read false, so web is ticked again and the alert shows, and the caller stores true
            // for web.
            if (!webInstallersCb.isSelected() && !cdRomInstallersCb.isSelected() && !templateModuleCb.isSelected())
            {
                aCb.setSelected(true);
                showAlert(IAResourceBundle.getValue("Designer.Customizer.TBuild.distributionOptionsError"), IAResourceBundle.getValue("Designer.Customizer.TBuild.mustSelectBuildOption"));
            }
        }

        /**
         * The listener fires for both the deselected and the selected item. Both write the combo's
         * current selection, so the stored language ends up as the new choice. Selecting an index
         * in setupThisConfiguration can also land here.
         */
        public void itemStateChanged(ItemEvent event)
        {
            if (event.getSource() == webPageLanguageCombo)
            {
                ComboLocale loc = (ComboLocale) webPageLanguageCombo.getSelectedItem();
                // Only the language code of the chosen locale is stored; an entry for de_CH stores
                // de.
                propertyChange(controller.currentBuildConfiguration.getBuildDistribution(), "webPageLanguage", null, loc.locale.getLocale().getLanguage());
            }
        }

        /**
         * Wraps LocaleInfo so the combo shows display names.
         */
        class ComboLocale
        {
            public LocaleInfo locale;

            public ComboLocale(LocaleInfo locale)
            {
                this.locale = locale;
            }

            /**
             * The combo shows display names; the language code is read from locale when a choice
             * is stored.
             */
            public String toString()
            {
                return locale.getDisplayName();
            }
        }
    }
}

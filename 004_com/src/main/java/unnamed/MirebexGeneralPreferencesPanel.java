/*
 * Builds a designer preferences page out of titled sections, each holding a label with either two
 * radio buttons or one check box, and maps those controls to keys in a Preferences store. The
 * constructor runs initComponents, buildLayout and loadPreferences in that order, because the
 * later two dereference fields the first one creates. The build-configuration, command-line-build
 * and install-task-view controls are created only when the matching Features flag is on, so their
 * fields stay null otherwise, and each later use repeats the same check before touching them.
 * Values are read from the global Preferences instance when the panel is constructed, and they are
 * written only when a caller passes a Preferences object to savePreferences.
 */
package unnamed;

import com.zerog.ia.designer.gui.DesignerColorPalette;
import com.zerog.util.ZGEtchedBorder;
import com.zerog.ia.installer.util.Preferences;
import com.zerog.util.IAResourceBundle;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class MirebexGeneralPreferencesPanel extends GridBagPanel
{
	/**
	 * Each block of fields is one two-way setting: a label, a pair of radios and a ButtonGroup
	 * that keeps at most one radio of the pair selected.
	 */
	private ThemedLabel verifyFileReferencesLabel;
	private ThemedRadioButton alwaysCheckRadio;
	private ThemedRadioButton neverCheckRadio;
	private ButtonGroup checkOnLoadGroup;
	
	/**
	 * Null unless BUILD_CONFIGURATIONS was available when the panel was built.
	 */
	private ThemedLabel continueBuildingLabel;
	private ThemedRadioButton continueBuildingYesRadio;
	private ThemedRadioButton continueBuildingNoRadio;
	private ButtonGroup continueBuildingGroup;
	
	/**
	 * Null unless COMMAND_LINE_BUILDS was available when the panel was built.
	 */
	private ThemedLabel missingFileLabel;
	private ThemedRadioButton continueWithoutFilesRadio;
	private ThemedRadioButton failMissingFileRadio;
	private ButtonGroup missingFileGroup;
	
	/**
	 * Null unless INSTALL_TASK_VIEW was available when the panel was built.
	 */
	private ThemedLabel taskViewLabel;
	private ThemedRadioButton componentsRadio;
	private ThemedRadioButton productFeaturesRadio;
	private ButtonGroup taskViewGroup;
	
	/**
	 * Created without any feature check, even though buildLayout shows this section only under its
	 * own availability test.
	 */
	private ThemedLabel manifestMissingFileLabel;
	private ThemedRadioButton manifestContinueRadio;
	private ThemedRadioButton manifestFailRadio;
	private ButtonGroup manifestGroup;
	
	private ThemedLabel guiBuildLabel;
	/**
	 * A single check box with no group, because this setting is an on/off choice rather than a
	 * pair.
	 */
	private ThemedCheckBox saveProjectCheckBox;
	
	/**
	 * initComponents must come first, since buildLayout adds these controls to sections and
	 * loadPreferences sets their selection.
	 */
	public MirebexGeneralPreferencesPanel()
	{
		initComponents();
		buildLayout();
		loadPreferences();
	}
	
	private void initComponents()
	{
		// Every visible string comes from IAResourceBundle keys, and every control gets
		// DesignerFonts.defaultFont.
		verifyFileReferencesLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Preferences.GeneralPreferencesPanel.verifyFileReferencesOnOpen"));
		verifyFileReferencesLabel.setFont(DesignerFonts.defaultFont);
		alwaysCheckRadio = new ThemedRadioButton(IAResourceBundle.getValue("Designer.Preferences.GeneralPreferencesPanel.alwaysRecommended"));
		neverCheckRadio = new ThemedRadioButton(IAResourceBundle.getValue("Designer.Preferences.GeneralPreferencesPanel.never"));
		alwaysCheckRadio.setFont(DesignerFonts.defaultFont);
		neverCheckRadio.setFont(DesignerFonts.defaultFont);
		checkOnLoadGroup = new ButtonGroup();
		checkOnLoadGroup.add(alwaysCheckRadio);
		checkOnLoadGroup.add(neverCheckRadio);
		
		// If this flag is off, none of these four fields is assigned, so every later method checks
		// the same flag before using them.
		if (Features.isAvailable(Features.BUILD_CONFIGURATIONS))
		{
			continueBuildingLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.BuildConfiguration.Preferences.continueBuildingLabel"));
			continueBuildingLabel.setFont(DesignerFonts.defaultFont);
			continueBuildingYesRadio = new ThemedRadioButton(IAResourceBundle.getValue("Designer.BuildConfiguration.Preferences.continueBuildingYesRB"));
			continueBuildingNoRadio = new ThemedRadioButton(IAResourceBundle.getValue("Designer.BuildConfiguration.Preferences.continueBuildingNoRB"));
			continueBuildingYesRadio.setFont(DesignerFonts.defaultFont);
			continueBuildingNoRadio.setFont(DesignerFonts.defaultFont);
			continueBuildingGroup = new ButtonGroup();
			continueBuildingGroup.add(continueBuildingYesRadio);
			continueBuildingGroup.add(continueBuildingNoRadio);
		}
		
		if (Features.isAvailable(Features.COMMAND_LINE_BUILDS))
		{
			missingFileLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Preferences.GeneralPreferencesPanel.whenBuildingAndMissingFile"));
			missingFileLabel.setFont(DesignerFonts.defaultFont);
			continueWithoutFilesRadio = new ThemedRadioButton(IAResourceBundle.getValue("Designer.Preferences.GeneralPreferencesPanel.continueWithoutFiles"));
			failMissingFileRadio = new ThemedRadioButton(IAResourceBundle.getValue("Designer.Preferences.GeneralPreferencesPanel.failRecommended"));
			continueWithoutFilesRadio.setFont(DesignerFonts.defaultFont);
			failMissingFileRadio.setFont(DesignerFonts.defaultFont);
			missingFileGroup = new ButtonGroup();
			missingFileGroup.add(continueWithoutFilesRadio);
			missingFileGroup.add(failMissingFileRadio);
		}
		
		// Built without a flag check, so loadPreferences and savePreferences can read and write
		// these radios whether or not the manifest section is laid out.
		manifestMissingFileLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Preferences.GeneralPreferencesPanel.whenBuildinFromManifestAndMissingFile"));
		manifestMissingFileLabel.setFont(DesignerFonts.defaultFont);
		manifestContinueRadio = new ThemedRadioButton(IAResourceBundle.getValue("Designer.Preferences.GeneralPreferencesPanel.continueWithoutFiles"));
		manifestFailRadio = new ThemedRadioButton(IAResourceBundle.getValue("Designer.Preferences.GeneralPreferencesPanel.failRecommended"));
		manifestContinueRadio.setFont(DesignerFonts.defaultFont);
		manifestFailRadio.setFont(DesignerFonts.defaultFont);
		manifestGroup = new ButtonGroup();
		manifestGroup.add(manifestContinueRadio);
		manifestGroup.add(manifestFailRadio);
		
		// The task-view radios are created only under this feature check.
		if (Features.isAvailable(Features.INSTALL_TASK_VIEW))
		{
			taskViewLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Preferences.GeneralPreferencesPanel.viewShouldShowAssignmentTo"));
			taskViewLabel.setFont(DesignerFonts.defaultFont);
			componentsRadio = new ThemedRadioButton(IAResourceBundle.getValue("Designer.Preferences.GeneralPreferencesPanel.components"));
			productFeaturesRadio = new ThemedRadioButton(IAResourceBundle.getValue("Designer.Preferences.GeneralPreferencesPanel.productFeatures"));
			componentsRadio.setFont(DesignerFonts.defaultFont);
			productFeaturesRadio.setFont(DesignerFonts.defaultFont);
			taskViewGroup = new ButtonGroup();
			taskViewGroup.add(componentsRadio);
			taskViewGroup.add(productFeaturesRadio);
		}
		
		// Also built without a flag check, because the GUI-build section is always shown and its
		// value is always loaded and saved.
		guiBuildLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Preferences.GeneralPreferencesPanel.whenBuildingSaveOrNot"));
		guiBuildLabel.setFont(DesignerFonts.defaultFont);
		saveProjectCheckBox = new ThemedCheckBox(IAResourceBundle.getValue("Designer.Preferences.GeneralPreferencesPanel.saveProject"));
		saveProjectCheckBox.setFont(DesignerFonts.defaultFont);
	}
	
	private void buildLayout()
	{
		// row is pre-incremented before each section is added, so sections fill rows 1, 2, 3 and
		// so on with no gaps. A section that is skipped does not use up a row.
		int row = 0;
		
		new GridBagPanel();
		
		// project loading
		Border border = new ZGEtchedBorder();
		Font font = DesignerFonts.titleFont;
		Color color = Color.black;
		// Under the black designer theme, the etched border, title font and black text are
		// replaced by the palette's section styling. The same border, font and color are reused
		// for every section below.
		if (DesignerColorPalette.DESIGNER_THEME_BLACK)
		{
			border = DesignerColorPalette.getSectionBorder();
			font = DesignerColorPalette.getSectionFont();
			color = DesignerColorPalette.getHeaderOneFGColor();
		}
		GridBagPanel section = new GridBagPanel();
		// The title is padded with a space on each side so the text does not touch the border
		// line. The build-configuration title below is the only one that gets no padding.
		section.setBorder(BorderFactory.createTitledBorder(border, " " + IAResourceBundle.getValue("Designer.Preferences.GeneralPreferencesPanel.projectLoading") + " ", TitledBorder.LEFT, TitledBorder.TOP, font, color));
		// Inside a section, the label spans the full width in its own row, and the two radios sit
		// side by side in columns 0 and 1 of the next row.
		section.add(verifyFileReferencesLabel, 0, 0, GridBagConstraints.REMAINDER, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), GridBagConstraints.WEST, 1.0, 0.0);
		section.add(alwaysCheckRadio, 0, 1, 1, 1, GridBagConstraints.NONE, new Insets(3, 10, 7, 0), GridBagConstraints.WEST, 0.0, 0.0);
		section.add(neverCheckRadio, 1, 1, GridBagConstraints.REMAINDER, 1, GridBagConstraints.NONE, new Insets(3, 10, 7, 10), GridBagConstraints.WEST, 0.0, 0.0);
		// The section takes weightx 1.0 and HORIZONTAL fill, so it stretches to the panel width
		// but not its height.
		add(section, 0, ++row, GridBagConstraints.REMAINDER, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 10), GridBagConstraints.WEST, 1.0, 0.0);
		
		if (Features.isAvailable(Features.COMMAND_LINE_BUILDS))
		{
			// command-line builds
			section = new GridBagPanel();
			section.setBorder(BorderFactory.createTitledBorder(border, " " + IAResourceBundle.getValue("Designer.Preferences.GeneralPreferencesPanel.commandLineBuilds") + " ", TitledBorder.LEFT, TitledBorder.TOP, font, color));
			// The label starts at gridy 1 rather than 0. No component occupies row 0, so
			// GridBagLayout gives that row no height and the result looks the same.
			section.add(missingFileLabel, 0, 1, GridBagConstraints.REMAINDER, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), GridBagConstraints.WEST, 1.0, 0.0);
			// The fail radio is placed first here, unlike the project-loading section, which puts
			// its affirmative choice first.
			section.add(failMissingFileRadio, 0, 2, 1, 1, GridBagConstraints.NONE, new Insets(3, 10, 7, 0), GridBagConstraints.WEST, 0.0, 0.0);
			section.add(continueWithoutFilesRadio, 1, 2, GridBagConstraints.REMAINDER, 1, GridBagConstraints.NONE, new Insets(3, 10, 7, 10), GridBagConstraints.WEST, 0.0, 0.0);
			add(section, 0, ++row, GridBagConstraints.REMAINDER, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 10), GridBagConstraints.WEST, 1.0, 0.0);
		}
		
		if (Features.isAvailable(Features.BUILD_CONFIGURATIONS))
		{
			// build configuration continue
			section = new GridBagPanel();
			section.setBorder(BorderFactory.createTitledBorder(border, IAResourceBundle.getValue("Designer.BuildConfiguration.Preferences.borderString"), TitledBorder.LEFT, TitledBorder.TOP, font, color));
			section.add(continueBuildingLabel, 0, 1, GridBagConstraints.REMAINDER, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), GridBagConstraints.WEST, 1.0, 0.0);
			// The No radio is placed on the left and Yes on the right.
			section.add(continueBuildingNoRadio, 0, 2, 1, 1, GridBagConstraints.NONE, new Insets(3, 10, 7, 0), GridBagConstraints.WEST, 0.0, 0.0);
			section.add(continueBuildingYesRadio, 1, 2, GridBagConstraints.REMAINDER, 1, GridBagConstraints.NONE, new Insets(3, 10, 7, 10), GridBagConstraints.WEST, 0.0, 0.0);
			add(section, 0, ++row, GridBagConstraints.REMAINDER, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 10), GridBagConstraints.WEST, 1.0, 0.0);
		}
		
		// The manifest controls always exist, so this test only decides whether the section is
		// shown; their values are loaded and saved either way.
		if (Features.isAvailable(20L))
		{
			// manifest files
			section = new GridBagPanel();
			section.setBorder(BorderFactory.createTitledBorder(border, " " + IAResourceBundle.getValue("Designer.Preferences.GeneralPreferencesPanel.manifestFiles") + " ", TitledBorder.LEFT, TitledBorder.TOP, font, color));
			section.add(manifestMissingFileLabel, 0, 1, GridBagConstraints.REMAINDER, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), GridBagConstraints.WEST, 1.0, 0.0);
			section.add(manifestFailRadio, 0, 2, 1, 1, GridBagConstraints.NONE, new Insets(3, 10, 7, 0), GridBagConstraints.WEST, 0.0, 0.0);
			section.add(manifestContinueRadio, 1, 2, GridBagConstraints.REMAINDER, 1, GridBagConstraints.NONE, new Insets(3, 10, 7, 10), GridBagConstraints.WEST, 0.0, 0.0);
			add(section, 0, ++row, GridBagConstraints.REMAINDER, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 10), GridBagConstraints.WEST, 1.0, 0.0);
		}
		
		if (Features.isAvailable(Features.INSTALL_TASK_VIEW))
		{
			// default install-task view
			section = new GridBagPanel();
			section.setBorder(BorderFactory.createTitledBorder(border, " " + IAResourceBundle.getValue("Designer.Preferences.GeneralPreferencesPanel.defaultInstallTaskView") + " ", TitledBorder.LEFT, TitledBorder.TOP, font, color));
			section.add(taskViewLabel, 0, 0, GridBagConstraints.REMAINDER, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), GridBagConstraints.WEST, 1.0, 0.0);
			section.add(componentsRadio, 0, 1, 1, 1, GridBagConstraints.NONE, new Insets(3, 10, 7, 0), GridBagConstraints.WEST, 0.0, 0.0);
			// The right radio uses a left inset of 5 instead of the 10 used in the other sections,
			// so it sits slightly closer to its partner.
			section.add(productFeaturesRadio, 1, 1, GridBagConstraints.REMAINDER, 1, GridBagConstraints.NONE, new Insets(3, 5, 7, 10), GridBagConstraints.WEST, 0.0, 0.0);
			add(section, 0, ++row, GridBagConstraints.REMAINDER, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 10), GridBagConstraints.WEST, 1.0, 0.0);
		}
		
		// gui build saves
		section = new GridBagPanel();
		section.setBorder(BorderFactory.createTitledBorder(border, " " + IAResourceBundle.getValue("Designer.Preferences.GeneralPreferencesPanel.guiBuilds") + " ", TitledBorder.LEFT, TitledBorder.TOP, font, color));
		section.add(guiBuildLabel, 0, 0, GridBagConstraints.REMAINDER, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), GridBagConstraints.WEST, 1.0, 0.0);
		section.add(saveProjectCheckBox, 0, 1, 1, 1, GridBagConstraints.NONE, new Insets(3, 10, 7, 0), GridBagConstraints.WEST, 0.0, 0.0);
		// With every feature available, the sections take rows 1 to 6 and the spacer takes row 7.
		// With none of the flagged features, the sections take rows 1 and 2 and the spacer takes
		// row 3. Because the spacer has weight 1.0 on both axes and BOTH fill, it absorbs the
		// extra height, which keeps the sections packed at the top.
		add(section, 0, ++row, GridBagConstraints.REMAINDER, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 10), GridBagConstraints.WEST, 1.0, 0.0);
		
		// filler that takes up the remaining space
		add(new Spacer(), 0, ++row, GridBagConstraints.REMAINDER, GridBagConstraints.REMAINDER, GridBagConstraints.BOTH, new Insets(10, 0, 0, 0), GridBagConstraints.WEST, 1.0, 1.0);
	}
	
	private void loadPreferences()
	{
		// Reads from the global instance, while savePreferences writes to whatever instance its
		// caller supplies.
		Preferences preferences = Preferences.getPreferences();
		
		// verify file references on load
		boolean check = preferences.getBooleanProperty("designer.resource.manager.checkonload", true);
		// Defaults to true when the key is absent. One radio of the pair is set to the value and
		// the other to its negation, so exactly one of them ends up selected.
		alwaysCheckRadio.setSelected(check);
		neverCheckRadio.setSelected(!check);
		
		if (Features.isAvailable(Features.BUILD_CONFIGURATIONS))
		{
			// build configuration continue to next configuration if an error occurs
			boolean yes = preferences.getBooleanProperty("designer.multiple.build.one.fails.continue.building", false);
			// Defaults to false, so a missing key selects the No radio.
			continueBuildingYesRadio.setSelected(yes);
			continueBuildingNoRadio.setSelected(!yes);
		}
		
		if (Features.isAvailable(Features.COMMAND_LINE_BUILDS))
		{
			// command-line builds fail if file is missing
			boolean fail = preferences.getStringProperty("designer.resource.manager.behavior", "fail").equals("fail");
			// The stored value is a string rather than a boolean. Only the exact text "fail"
			// selects the fail radio: a missing key also yields "fail", while "continue" or any
			// other text selects the continue radio.
			failMissingFileRadio.setSelected(fail);
			continueWithoutFilesRadio.setSelected(!fail);
		}
		
		// manifest files fail if file is missing
		boolean fail = preferences.getBooleanProperty("designer.loc.failoncheck", true);
		// Loaded without a flag check. A missing key defaults to true, which selects the fail
		// radio.
		manifestFailRadio.setSelected(fail);
		manifestContinueRadio.setSelected(!fail);
		
		if (Features.isAvailable(Features.INSTALL_TASK_VIEW))
		{
			// default install-task view
			boolean isComps = preferences.getBooleanProperty("designer.install-task.view.preferred.components", false);
			// Defaults to false, so a missing key selects the product-features radio.
			componentsRadio.setSelected(isComps);
			productFeaturesRadio.setSelected(!isComps);
		}
		
		// save project before gui build
		boolean save = preferences.getBooleanProperty("designer.saveproject.before.guibuild", true);
		// Defaults to true when the key is absent.
		saveProjectCheckBox.setSelected(save);
	}
	
	/**
	 * Writes each setting back under the same key loadPreferences reads it from. Only the first
	 * radio of each pair is consulted, because the ButtonGroup makes the second one its
	 * complement. The flag checks mirror initComponents so that no null field is read.
	 */
	public void savePreferences(Preferences preferences)
	{
		if (Features.isAvailable(Features.INSTALL_TASK_VIEW))
		{
			// Stores true only when the components radio is selected.
			preferences.setBooleanProperty("designer.install-task.view.preferred.components", componentsRadio.isSelected());
		}
		
		// verify file references on load
		preferences.setBooleanProperty("designer.resource.manager.checkonload", alwaysCheckRadio.isSelected());
		
		if (Features.isAvailable(Features.BUILD_CONFIGURATIONS))
		{
			// build configurations
			preferences.setBooleanProperty("designer.multiple.build.one.fails.continue.building", continueBuildingYesRadio.isSelected());
		}
		
		// Writes "fail" or "continue", and either one reads back in loadPreferences as the same
		// choice.
		if (Features.isAvailable(Features.COMMAND_LINE_BUILDS))
		{
			// command-line builds fail if file is missing
			preferences.setStringProperty("designer.resource.manager.behavior", failMissingFileRadio.isSelected() ? "fail" : "continue");
		}
		
		// manifest files fail if file is missing
		preferences.setBooleanProperty("designer.loc.failoncheck", manifestFailRadio.isSelected());
		
		// save project before gui build
		preferences.setBooleanProperty("designer.saveproject.before.guibuild", saveProjectCheckBox.isSelected());
	}
}

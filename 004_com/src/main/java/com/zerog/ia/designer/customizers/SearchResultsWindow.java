/*
 * Shows a non-modal dialog that searches the installer project for uses of a variable and, when
 * Installer.featureIsEnabled(20) is true, for a tag. Every checkbox and button reports to
 * actionPerformed, which copies checkbox states into two filter objects. tagOptions belongs to the
 * window, while variableOptions is static, so the most recently built window replaces it and
 * getOptions hands it to other code. The search buttons pass the installer and those options to
 * SearchTags or SearchVariables and give the result to a tree panel, and Replace All passes the
 * same options and panel to ReplaceVariableWindow. The constructor must create the options, then
 * the components, then the layout, then the listeners, and only then sync the checkboxes, because
 * each step reads what the one before it created.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.gui.DesignerColorPalette;
import com.zerog.util.ZGEtchedBorder;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.SearchTags;
import com.zerog.ia.installer.SearchVariables;
import com.zerog.ia.installer.Tag;
import com.zerog.ia.installer.TagSearchResult;
import com.zerog.ia.installer.TagSearchResultOptions;
import com.zerog.ia.installer.VariableSearchFilterOptions;
import com.zerog.ia.installer.VariableSearchResult;
import com.zerog.ui.gui.swing.TagSearchResultTreePanel;
import com.zerog.ui.gui.swing.VariableSearchResultTreePanel;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.border.TitledBorder;

import unnamed.DesignerFonts;
import unnamed.ThemedLabel;
import com.zerog.ia.designer.swingutils.JZGButton;
import unnamed.ThemedCheckBox;
import unnamed.ThemedComboBox;
import unnamed.CenteredDialog;
import unnamed.GridBagPanel;
import javax.swing.JTabbedPane;
import unnamed.ValidatedTextField;

/**
 * Serves as the single ActionListener for all of its own controls; actionPerformed tells them
 * apart by comparing the event source with each field by identity, so a new control needs both a
 * registration in addListeners and its own branch in that chain.
 */
public class SearchResultsWindow extends CenteredDialog implements ActionListener {

    //variable for tags search
    private TagSearchResultOptions tagOptions;
    /**
     * Static, so every instance shares it: each constructor call replaces it through
     * createOptions, and getOptions returns whichever object was created last. The variable
     * checkboxes, the variable search call and ReplaceVariableWindow all read or write this one
     * object.
     */
    private static VariableSearchFilterOptions variableOptions;
    private ThemedLabel tagsLabel;
    private ThemedComboBox tagsComboBox;
    private ThemedLabel includeMatchesLabel;
    private ThemedCheckBox preInstallCheckBox;
    private ThemedCheckBox postInstallCheckBox;
    private ThemedCheckBox installActionsCheckBox;
    private ThemedCheckBox preUninstallCheckBox;
    private ThemedCheckBox postUninstallCheckBox;
    private ThemedCheckBox uninstallActionsCheckBox;
    private ThemedCheckBox featuresCheckBox;
    private ThemedCheckBox componentsCheckBox;
    private JZGButton tagsSearchButton;
    private JZGButton tagsCloseButton;
    private TagSearchResultTreePanel tagsResultPanel;

    //variables for variables search
    private String lastQuery;
    private ThemedLabel varPromptLabel;
    private ValidatedTextField varSearchField;
    private ThemedLabel filterLabel;
    private ThemedCheckBox varPreInstallCheckBox;
    private ThemedCheckBox varPostInstallCheckBox;
    private ThemedCheckBox varInstallActionsCheckBox;
    private ThemedCheckBox varPreUninstallCheckBox;
    private ThemedCheckBox varPostUninstallCheckBox;
    private ThemedCheckBox varUninstallActionsCheckBox;
    private ThemedCheckBox varFeaturesCheckBox;
    private ThemedCheckBox varInstallSetCheckBox;
    private ThemedCheckBox varComponentsCheckBox;
    private ThemedCheckBox varOrStringCheckBox;
    /**
     * Select All and Deselect All act as one-shot commands. They only do something when checked,
     * and actionPerformed clears Select All whenever a single filter box is switched off and
     * clears Deselect All whenever one is switched on, so neither stays checked once the filters
     * disagree with it.
     */
    private ThemedCheckBox selectAllCheckBox;
    private ThemedCheckBox deselectAllCheckBox;
    private ThemedCheckBox ignoreCaseCheckBox;
    private ThemedCheckBox partialSearchCheckBox;
    private ThemedCheckBox othersCheckBox;
    private JZGButton varSearchButton;
    private JZGButton varCloseButton;
    /**
     * Enabled only after a variable search returns at least one match; a later search with no
     * matches disables it again.
     */
    private JZGButton replaceAllButton;
    private VariableSearchResultTreePanel varResultPanel;

    /**
     * Index 0 holds the variables tab, which is built first. Index 1, when present, holds the tags
     * tab, which buildTagsTab replaces in place by removing index 1 before appending.
     */
    public JTabbedPane tabbedPane = new JTabbedPane();
    /**
     * May be null, in which case syncCheckBoxes leaves the tag list empty; setInst can swap it
     * after construction.
     */
    private Installer installer;
    private Frame frame;

    /**
     * The call order below matters: buildLayout adds the components that createComponents makes,
     * addListeners registers on them, and syncCheckBoxes reads both the components and the
     * options, so moving any call earlier would leave it working on null fields.
     */
    public SearchResultsWindow(Frame frame, Installer inst) {
        super(frame, IAResourceBundle.getValue("Designer.Customizer.searchResultsWindow"), false);

        this.frame = frame;
        installer = inst;
        setSize(500, 600);
        createOptions();
        createComponents();
        buildLayout();
        addListeners();
        syncCheckBoxes();

    }

    /**
     * Empties both result trees by passing null to setup, then copies every flag from the option
     * objects into the matching checkboxes, so the boxes show the options' state rather than their
     * own defaults.
     */
    private void syncCheckBoxes() {
        varResultPanel.setup(null);
        varResultPanel.setFrame(frame);
        // The tag tree, tag boxes and tag list are only synced when the tags tab exists, which
        // buildLayout ties to the same feature check.
        if (Installer.featureIsEnabled(20)) {
            tagsResultPanel.setup(null);
            preInstallCheckBox.setSelected(tagOptions.isShouldDisplayPreInstallResults());
            postInstallCheckBox.setSelected(tagOptions.isShouldDisplayPostInstallResults());
            installActionsCheckBox.setSelected(tagOptions.isShouldDisplayInstallActionsResults());
            preUninstallCheckBox.setSelected(tagOptions.isShouldDisplayPreUninstallResults());
            postUninstallCheckBox.setSelected(tagOptions.isShouldDisplayPostUninstallResults());
            uninstallActionsCheckBox.setSelected(tagOptions.isShouldDisplayUninstallActionsResults());
            featuresCheckBox.setSelected(tagOptions.isShouldDisplayFeaturesResults());
            componentsCheckBox.setSelected(tagOptions.isShouldDisplayComponentsResults());
            // The list is emptied before it is refilled so that a second sync, as refreshTagsTab
            // performs, does not list every tag twice; with a null installer or a null tag vector
            // it simply stays empty.
            tagsComboBox.removeAllItems();
            Vector tags = (installer != null) ? installer.getTags() : null;
            if (tags != null) {
                Enumeration tagsEnum = tags.elements();
                while ((tagsEnum != null) && tagsEnum.hasMoreElements()) {
                    tagsComboBox.addItem(tagsEnum.nextElement());
                }
            }
        }
        // The variable boxes are synced without any feature check because buildLayout always
        // builds the variables tab.
        varPreInstallCheckBox.setSelected(variableOptions.isShouldDisplayPreInstallResults());
        varPostInstallCheckBox.setSelected(variableOptions.isShouldDisplayPostInstallResults());
        varInstallActionsCheckBox.setSelected(variableOptions.isShouldDisplayInstallActionsResults());
        varPreUninstallCheckBox.setSelected(variableOptions.isShouldDisplayPreUninstallResults());
        varPostUninstallCheckBox.setSelected(variableOptions.isShouldDisplayPostUninstallResults());
        varUninstallActionsCheckBox.setSelected(variableOptions.isShouldDisplayUninstallActionsResults());
        varFeaturesCheckBox.setSelected(variableOptions.isShouldDisplayFeaturesResults());
        varComponentsCheckBox.setSelected(variableOptions.isShouldDisplayComponentsResults());
        othersCheckBox.setSelected(variableOptions.isShouldDisplayOtherDesignerElementResults());
        varInstallSetCheckBox.setSelected(variableOptions.isShouldDisplayInstallSetResults());
        ignoreCaseCheckBox.setSelected(variableOptions.isIgnoreCase());
        partialSearchCheckBox.setSelected(variableOptions.isPartialSearch());
        varOrStringCheckBox.setSelected(variableOptions.isVarOrStringSearch());

    }

    /**
     * Called once per construction; because variableOptions is static, this drops the options of
     * any earlier window and points getOptions at the new object.
     */
    private void createOptions() {
        tagOptions = new TagSearchResultOptions();
        variableOptions = new VariableSearchFilterOptions();
    }

    /**
     * Registers this dialog on every interactive control of both tabs, including the tag controls
     * when the tags tab is not built, so all of those controls must already exist. The labels and
     * the search text field get no listener, so typing in the field starts nothing here.
     */
    private void addListeners() {
        //tags listeners
        preInstallCheckBox.addActionListener(this);
        postInstallCheckBox.addActionListener(this);
        installActionsCheckBox.addActionListener(this);
        preUninstallCheckBox.addActionListener(this);
        postUninstallCheckBox.addActionListener(this);
        uninstallActionsCheckBox.addActionListener(this);
        featuresCheckBox.addActionListener(this);
        componentsCheckBox.addActionListener(this);
        tagsSearchButton.addActionListener(this);
        tagsCloseButton.addActionListener(this);

        //variable listeners
        varPreInstallCheckBox.addActionListener(this);
        varPostInstallCheckBox.addActionListener(this);
        varInstallActionsCheckBox.addActionListener(this);
        varPreUninstallCheckBox.addActionListener(this);
        varPostUninstallCheckBox.addActionListener(this);
        varUninstallActionsCheckBox.addActionListener(this);
        varFeaturesCheckBox.addActionListener(this);
        varInstallSetCheckBox.addActionListener(this);
        varComponentsCheckBox.addActionListener(this);
        varSearchButton.addActionListener(this);
        varCloseButton.addActionListener(this);
        selectAllCheckBox.addActionListener(this);
        deselectAllCheckBox.addActionListener(this);
        ignoreCaseCheckBox.addActionListener(this);
        partialSearchCheckBox.addActionListener(this);
        othersCheckBox.addActionListener(this);
        replaceAllButton.addActionListener(this);
        varOrStringCheckBox.addActionListener(this);

    }

    /**
     * The variables tab is added first so that it sits at index 0; buildTagsTab relies on this
     * when it treats index 1 as the tags tab.
     */
    private void buildLayout() {
        //build the variables tab and the tags tab
        buildVarsTab();
        if (Installer.featureIsEnabled(20)) {
            buildTagsTab(installer);
        }
        add(tabbedPane);

    }

    /**
     * Rebuilds the tags tab from the current installer, for example after setInst, and then
     * resyncs both tabs, which also clears both result trees and reloads the tag list.
     */
    public void refreshTagsTab() {
        if (Installer.featureIsEnabled(20)) {
            buildTagsTab(installer);
        }
        syncCheckBoxes();
    }

    /**
     * Only stores the reference: the tag list and the tags tab keep showing the old installer
     * until refreshTagsTab runs, but the next search-button click already builds its searcher from
     * the new one.
     */
    public void setInst(Installer inst) {
        this.installer = inst;

    }

    /**
     * Lays out the variables tab as one column of six rows: prompt, search field, filter grid, the
     * Replace All and Search buttons, result tree and Close button. The filter grid itself has
     * four columns.
     */
    private void buildVarsTab() {

        GridBagPanel varsPanel = new GridBagPanel();
        GridBagPanel optionsPanel = new GridBagPanel();

        // Stuff for the check boxes panel
        // row 1
        GridBagConstraints optionsConstraints = gridConstraints;
        // One constraints object is reused for every cell, and only some of its fields change
        // between add calls, so a value set for one cell carries into later cells until it is set
        // again.
        optionsConstraints = new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0);
        optionsPanel.add(varPreInstallCheckBox, optionsConstraints);
        optionsConstraints.gridx = 1;
        optionsConstraints.gridy = 0;
        optionsPanel.add(varInstallActionsCheckBox, optionsConstraints);

        optionsConstraints.gridx = 2;
        optionsConstraints.gridy = 0;
        optionsPanel.add(varPostInstallCheckBox, optionsConstraints);

        optionsConstraints.gridx = 3;
        optionsConstraints.gridy = 0;
        optionsPanel.add(varFeaturesCheckBox, optionsConstraints);

        // row 2
        optionsConstraints.gridx = 0;
        optionsConstraints.gridy = 1;
        optionsPanel.add(varPreUninstallCheckBox, optionsConstraints);

        optionsConstraints.gridx = 1;
        optionsConstraints.gridy = 1;
        optionsPanel.add(varUninstallActionsCheckBox, optionsConstraints);

        optionsConstraints.gridx = 2;
        optionsConstraints.gridy = 1;
        optionsPanel.add(varPostUninstallCheckBox, optionsConstraints);

        optionsConstraints.gridx = 3;
        optionsConstraints.gridy = 1;
        optionsPanel.add(varComponentsCheckBox, optionsConstraints);

        // row 3
        optionsConstraints.gridx = 0;
        optionsConstraints.gridy = 2;
        optionsPanel.add(varInstallSetCheckBox, optionsConstraints);

        // gridy is left at 2 from the cell before, so this box lands beside Install Set in the
        // third row.
        optionsConstraints.gridx = 1;
        optionsPanel.add(othersCheckBox, optionsConstraints);

        //row 4
        optionsConstraints.gridx = 0;
        optionsConstraints.gridy = 3;
        // REMAINDER makes the separator span all four columns; the next row sets gridwidth back to
        // 1, or every later box would also take the rest of its row.
        optionsConstraints.gridwidth = gridConstraints.REMAINDER;
        optionsPanel.add(new JSeparator(), optionsConstraints);

        //row 5
        optionsConstraints.gridx = 0;
        optionsConstraints.gridy = 4;
        optionsConstraints.gridwidth = 1;
        optionsPanel.add(selectAllCheckBox, optionsConstraints);

        optionsConstraints.gridx = 1;
        optionsConstraints.gridy = 4;
        optionsPanel.add(deselectAllCheckBox, optionsConstraints);

        optionsConstraints.gridx = 2;
        optionsConstraints.gridy = 4;
        optionsPanel.add(ignoreCaseCheckBox, optionsConstraints);

        optionsConstraints.gridx = 3;
        optionsConstraints.gridy = 4;
        optionsPanel.add(partialSearchCheckBox, optionsConstraints);

        //row 6
        optionsConstraints.gridx = 0;
        optionsConstraints.gridy = 5;
        optionsPanel.add(varOrStringCheckBox, optionsConstraints);
        // The black theme nests the palette's section border inside a titled border that carries
        // the localized filter title in the palette's section font and header color, while other
        // themes use a single etched border with the title font. The spaces around the title keep
        // it clear of the border line.
        if (DesignerColorPalette.DESIGNER_THEME_BLACK) {
        	TitledBorder outerBorderBlack = BorderFactory.createTitledBorder(BorderFactory.createTitledBorder(DesignerColorPalette.getSectionBorder(),
        			" "
        			+ IAResourceBundle.getValue("designer.vars.search.window.lbl.filterlbl") + " ",
        			TitledBorder.LEFT, TitledBorder.TOP, DesignerColorPalette.getSectionFont(), DesignerColorPalette.getHeaderOneFGColor()));
        	optionsPanel.setBorder(outerBorderBlack);
        }
        else
        {
        	TitledBorder outerBorder = BorderFactory.createTitledBorder(new ZGEtchedBorder(),
        			" "
        			+ IAResourceBundle.getValue("designer.vars.search.window.lbl.filterlbl") + " ",
        			TitledBorder.LEFT, TitledBorder.TOP, DesignerFonts.titleFont);
        	optionsPanel.setBorder(outerBorder);
        }
        // Stuff for the variable search
        GridBagConstraints varConstraints = gridConstraints;
        // The column starts with zero weights and no fill so the prompt keeps its natural size;
        // the field and the filter grid then switch fill to BOTH so they stretch across the
        // column.
        varConstraints = new GridBagConstraints(0, 0, 1, 1, 0D, 0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0);
        //row 1
        varsPanel.add(varPromptLabel, varConstraints);

        //row 2
        varConstraints.gridx = 0;
        varConstraints.gridy = 1;
        varConstraints.fill = gridConstraints.BOTH;
        varsPanel.add(varSearchField, varConstraints);

        //row3
        varConstraints.gridx = 0;
        varConstraints.gridy = 2;
        varConstraints.fill = gridConstraints.BOTH;
        varsPanel.add(optionsPanel, varConstraints);

        //row4
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout());
        buttonPanel.add(replaceAllButton);
        buttonPanel.add(varSearchButton);

        varConstraints.gridx = 0;
        varConstraints.gridy = 3;
        // The button row is anchored to the right edge, and fill is reset to NONE so both buttons
        // keep their natural size.
        varConstraints.anchor = gridConstraints.EAST;
        varConstraints.fill = gridConstraints.NONE;
        varsPanel.add(buttonPanel, varConstraints);

        //row 5
        varConstraints.gridx = 0;
        varConstraints.gridy = 4;
        // Only the result row gets weight 1 in both directions, so it takes all extra space when
        // the dialog grows; the next row sets the weights back to 0 so the Close button does not
        // compete for that space.
        varConstraints.weightx = 1D;
        varConstraints.weighty = 1D;
        varConstraints.anchor = gridConstraints.NORTHWEST;
        varConstraints.fill = gridConstraints.BOTH;
        varsPanel.add(varResultPanel, varConstraints);

        //row 6
        varConstraints.gridx = 0;
        varConstraints.gridy = 5;
        varConstraints.weightx = 0D;
        varConstraints.weighty = 0D;
        varConstraints.fill = gridConstraints.NONE;
        varConstraints.anchor = gridConstraints.SOUTHEAST;
        varsPanel.add(varCloseButton, varConstraints);
        tabbedPane.addTab(IAResourceBundle.getValue("designer.vars.search.tab.vars"), varsPanel);

    }

    /**
     * With an installer that has no tags, shows only a message label in the tags tab and returns,
     * so the tag controls are not placed. With a null installer it skips that test and builds the
     * full search panel.
     */
    private void buildTagsTab(Installer inst) {
        if (inst != null) {
            if (inst.getTags().isEmpty()) {
                GridBagPanel panel = new GridBagPanel();
                // The message stretches across the tab, with 20-pixel insets above and below and
                // 10-pixel insets at the sides.
                GridBagConstraints labelConst = new GridBagConstraints(0, 0, 1, 1, 1.0D, 0D,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(20, 10, 20, 10), 1, 0);
                panel.add(new ThemedLabel(IAResourceBundle.getValue("designer.tags.search.notags.present")), labelConst);
                //hide the second tab if it's being shown at all
                if (tabbedPane.getTabCount() > 1) {
                    tabbedPane.removeTabAt(1);
                }
                // Appending after the removal puts this tab back at index 1, so repeated refreshes
                // never add a third tab.
                tabbedPane.addTab(IAResourceBundle.getValue("designer.vars.search.tab.tags"), panel);
                return;
            }
        }
        GridBagPanel searchPanel = new GridBagPanel();
        GridBagPanel optionsPanel = new GridBagPanel();

        // Stuff for the check boxes panel
        // column 1
        GridBagConstraints optionsConstraints = gridConstraints;
        // The tag filter boxes fill the grid column by column: install stages in the first column,
        // uninstall stages in the second, and features and components in the first two rows of the
        // third.
        optionsConstraints = new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0);
        optionsPanel.add(preInstallCheckBox, optionsConstraints);
        optionsConstraints.gridx = 0;
        optionsConstraints.gridy = 1;
        optionsPanel.add(installActionsCheckBox, optionsConstraints);

        optionsConstraints.gridx = 0;
        optionsConstraints.gridy = 2;
        optionsPanel.add(postInstallCheckBox, optionsConstraints);

        // column 2
        optionsConstraints.gridx = 1;
        optionsConstraints.gridy = 0;
        optionsPanel.add(preUninstallCheckBox, optionsConstraints);

        optionsConstraints.gridx = 1;
        optionsConstraints.gridy = 1;
        optionsPanel.add(uninstallActionsCheckBox, optionsConstraints);

        optionsConstraints.gridx = 1;
        optionsConstraints.gridy = 2;
        optionsPanel.add(postUninstallCheckBox, optionsConstraints);

        // column 3
        optionsConstraints.gridx = 2;
        optionsConstraints.gridy = 0;
        optionsPanel.add(featuresCheckBox, optionsConstraints);

        optionsConstraints.gridx = 2;
        optionsConstraints.gridy = 1;
        optionsPanel.add(componentsCheckBox, optionsConstraints);

        // Stuff for the include matches panel
        GridBagConstraints comboConstraints = gridConstraints;
        // gridwidth REMAINDER lets the label and the checkbox grid each take a whole row of
        // tagsPanel.
        comboConstraints = new GridBagConstraints(0, 0, GridBagConstraints.REMAINDER, 1, 1.0D, 1.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0);
        GridBagPanel tagsPanel = new GridBagPanel();
        tagsPanel.add(includeMatchesLabel, comboConstraints);
        comboConstraints.gridx = 0;
        comboConstraints.gridy = 1;
        tagsPanel.add(optionsPanel, comboConstraints);

        // Stuff for the tag search
        GridBagConstraints tagsConstraints = gridConstraints;
        tagsConstraints = new GridBagConstraints(0, 0, 1, 1, 0D, 0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0);
        //row 1
        searchPanel.add(tagsLabel, tagsConstraints);

        //row 2
        tagsConstraints.gridx = 0;
        tagsConstraints.gridy = 1;
        tagsConstraints.fill = gridConstraints.BOTH;
        searchPanel.add(tagsComboBox, tagsConstraints);

        //row3
        tagsConstraints.gridx = 0;
        tagsConstraints.gridy = 2;
        tagsConstraints.fill = gridConstraints.BOTH;
        searchPanel.add(tagsPanel, tagsConstraints);

        //row4
        tagsConstraints.gridx = 0;
        tagsConstraints.gridy = 3;
        // Unlike the variables tab, the Search button here sits alone on its row, anchored to the
        // lower right of its cell.
        tagsConstraints.anchor = gridConstraints.SOUTHEAST;
        tagsConstraints.fill = gridConstraints.NONE;
        searchPanel.add(tagsSearchButton, tagsConstraints);

        //row 5
        tagsConstraints.gridx = 0;
        tagsConstraints.gridy = 4;
        tagsConstraints.weightx = 1D;
        tagsConstraints.weighty = 1D;
        tagsConstraints.anchor = gridConstraints.NORTHWEST;
        tagsConstraints.fill = gridConstraints.BOTH;
        // The tag tree is wrapped in a scroll pane here, while the variables tab adds its tree
        // panel directly.
        searchPanel.add(new JScrollPane(tagsResultPanel), tagsConstraints);

        //row 6
        tagsConstraints.gridx = 0;
        tagsConstraints.gridy = 5;
        tagsConstraints.weightx = 0D;
        tagsConstraints.weighty = 0D;
        tagsConstraints.fill = gridConstraints.NONE;
        tagsConstraints.anchor = gridConstraints.SOUTHEAST;
        searchPanel.add(tagsCloseButton, tagsConstraints);
        //hide the second tab if it's being shown at all
        if (tabbedPane.getTabCount() > 1) {
            tabbedPane.removeTabAt(1);
        }
        // Removing before adding keeps the tab count at two, however many times refreshTagsTab
        // runs, and the appended tab lands back at index 1.
        tabbedPane.addTab(IAResourceBundle.getValue("designer.vars.search.tab.tags"), searchPanel);

    }

    /**
     * Creates every control with text from the resource bundle. The variable filter boxes reuse
     * the tag filter labels, except Install Set, which uses an install set label, and both result
     * trees start with null content.
     */
    private void createComponents() {
        tagsLabel = new ThemedLabel(IAResourceBundle.getValue("designer.tags.search.window.lbl"));
        includeMatchesLabel = new ThemedLabel(IAResourceBundle.getValue("designer.tags.search.includeMatches.lbl"));
        tagsComboBox = new ThemedComboBox();
        // The tag controls are created even when the tags tab is never built, because addListeners
        // registers on all of them without checking the feature.
        preInstallCheckBox = new ThemedCheckBox(IAResourceBundle.getValue("designer.tags.search.window.options.preinstall"));
        postInstallCheckBox = new ThemedCheckBox(IAResourceBundle.getValue("designer.tags.search.window.options.postinstall"));
        installActionsCheckBox = new ThemedCheckBox(IAResourceBundle.getValue("designer.tags.search.window.options.install"));
        preUninstallCheckBox = new ThemedCheckBox(IAResourceBundle.getValue("designer.tags.search.window.options.preuninstall"));
        postUninstallCheckBox = new ThemedCheckBox(IAResourceBundle.getValue("designer.tags.search.window.options.postuninstall"));
        uninstallActionsCheckBox = new ThemedCheckBox(IAResourceBundle.getValue("designer.tags.search.window.options.uninstall"));
        featuresCheckBox = new ThemedCheckBox(IAResourceBundle.getValue("designer.tags.search.window.options.features"));
        componentsCheckBox = new ThemedCheckBox(IAResourceBundle.getValue("designer.tags.search.window.options.components"));
        tagsSearchButton = new JZGButton(IAResourceBundle.getValue("designer.tags.search.window.btn.search"));
        tagsResultPanel = new TagSearchResultTreePanel(null);
        varResultPanel = new VariableSearchResultTreePanel(null);
        tagsCloseButton = new JZGButton(IAResourceBundle.getValue("designer.tags.search.window.btn.close"));
        //variables search objects
        lastQuery = "";

        //prompt label
        varPromptLabel = new ThemedLabel(IAResourceBundle.getValue("designer.vars.search.window.lbl.entervar"));
        varSearchField = new ValidatedTextField();

//        filter label
        filterLabel = new ThemedLabel(IAResourceBundle.getValue("designer.vars.search.window.lbl.filterlbl"));
        
       //variable search options
        varPreInstallCheckBox = new ThemedCheckBox(IAResourceBundle.getValue("designer.tags.search.window.options.preinstall"));
        varPostInstallCheckBox = new ThemedCheckBox(IAResourceBundle.getValue("designer.tags.search.window.options.postinstall"));
        varInstallActionsCheckBox = new ThemedCheckBox(IAResourceBundle.getValue("designer.tags.search.window.options.install"));
        varPreUninstallCheckBox = new ThemedCheckBox(IAResourceBundle.getValue("designer.tags.search.window.options.preuninstall"));
        varPostUninstallCheckBox = new ThemedCheckBox(IAResourceBundle.getValue("designer.tags.search.window.options.postuninstall"));
        varUninstallActionsCheckBox = new ThemedCheckBox(IAResourceBundle.getValue("designer.tags.search.window.options.uninstall"));
        varFeaturesCheckBox = new ThemedCheckBox(IAResourceBundle.getValue("designer.tags.search.window.options.features"));
        varInstallSetCheckBox = new ThemedCheckBox(IAResourceBundle.getValue("Designer.Customizer.InstallSetCust.installSet"));
        varComponentsCheckBox = new ThemedCheckBox(IAResourceBundle.getValue("designer.tags.search.window.options.components"));
        varSearchButton = new JZGButton(IAResourceBundle.getValue("designer.tags.search.window.btn.search"));
        replaceAllButton = new JZGButton(IAResourceBundle.getValue("Designer.vars.replace.window.btn.replaceall"));
        // Disabled from the start so that Replace All cannot run before a search has filled
        // varResultPanel.
        replaceAllButton.setEnabled(false);
        varCloseButton = new JZGButton(IAResourceBundle.getValue("designer.tags.search.window.btn.close"));
        selectAllCheckBox = new ThemedCheckBox(IAResourceBundle.getValue("designer.tags.search.window.options.selectAll"));
        deselectAllCheckBox = new ThemedCheckBox(IAResourceBundle.getValue("designer.tags.search.window.options.deselectAll"));
        ignoreCaseCheckBox = new ThemedCheckBox(IAResourceBundle.getValue("designer.tags.search.window.options.ignoreCase"));
        partialSearchCheckBox = new ThemedCheckBox(IAResourceBundle.getValue("designer.tags.search.window.options.partialSearch"));
        varOrStringCheckBox = new ThemedCheckBox(IAResourceBundle.getValue("designer.tags.search.window.options.searchVar"));
        othersCheckBox = new ThemedCheckBox(IAResourceBundle.getValue("designer.tags.search.window.options.others"));
    }

    /**
     * Handles every control in one if-else chain keyed on the event source. Apart from the two
     * search buttons, Replace All and the variable-or-string box, each branch only mirrors
     * checkbox state into an option flag or closes the window, so a filter change takes effect at
     * the next search and does not refilter the results already shown.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == tagsCloseButton) {
            // Both Close buttons dispose the dialog. Nothing resets variableOptions, so getOptions
            // keeps returning this window's last filter settings afterwards.
            this.dispose();
        } else if (e.getSource() == varCloseButton) {
            this.dispose();
        } else if (e.getSource() == preInstallCheckBox) {
            if (preInstallCheckBox.isSelected()) {
                tagOptions.setShouldDisplayPreInstallResults(true);
            } else {
                tagOptions.setShouldDisplayPreInstallResults(false);

            }
        } else if (e.getSource() == postInstallCheckBox) {
            if (postInstallCheckBox.isSelected()) {
                tagOptions.setShouldDisplayPostInstallResults(true);
            } else {
                tagOptions.setShouldDisplayPostInstallResults(false);

            }
        } else if (e.getSource() == preUninstallCheckBox) {
            if (preUninstallCheckBox.isSelected()) {
                tagOptions.setShouldDisplayPreUninstallResults(true);
            } else {
                tagOptions.setShouldDisplayPreUninstallResults(false);

            }
        } else if (e.getSource() == postUninstallCheckBox) {
            if (postUninstallCheckBox.isSelected()) {
                tagOptions.setShouldDisplayPostUninstallResults(true);
            } else {
                tagOptions.setShouldDisplayPostUninstallResults(false);

            }
        } else if (e.getSource() == featuresCheckBox) {
            if (featuresCheckBox.isSelected()) {
                tagOptions.setShouldDisplayFeaturesResults(true);
            } else {
                tagOptions.setShouldDisplayFeaturesResults(false);

            }
        } else if (e.getSource() == componentsCheckBox) {
            if (componentsCheckBox.isSelected()) {
                tagOptions.setShouldDisplayComponentsResults(true);
            } else {
                tagOptions.setShouldDisplayComponentsResults(false);
            }
        } else if (e.getSource() == installActionsCheckBox) {
            if (installActionsCheckBox.isSelected()) {
                tagOptions.setShouldDisplayInstallActionsResults(true);
            } else {
                tagOptions.setShouldDisplayInstallActionsResults(false);
            }
        } else if (e.getSource() == uninstallActionsCheckBox) {
            if (uninstallActionsCheckBox.isSelected()) {
                tagOptions.setShouldDisplayUninstallActionsResults(true);
            } else {
                tagOptions.setShouldDisplayUninstallActionsResults(false);
            }
        } else if (e.getSource() == tagsSearchButton) {
            // The search runs synchronously within this handler; both buttons are disabled before
            // it and enabled again only after the result tree has been set up.
            tagsSearchButton.setEnabled(false);
            tagsCloseButton.setEnabled(false);
            // The combo box holds the objects from installer.getTags() exactly as syncCheckBoxes
            // added them, so the cast recovers the chosen Tag itself.
            TagSearchResult res = new SearchTags(installer).searchATag((Tag) tagsComboBox.getSelectedItem(), tagOptions);
            tagsResultPanel.setup(res);
            tagsSearchButton.setEnabled(true);
            tagsCloseButton.setEnabled(true);
        } else if (e.getSource() == varPreInstallCheckBox) {
            // Checking one variable filter unchecks Deselect All, and unchecking one unchecks
            // Select All; the same pattern repeats for each filter box below.
            if (varPreInstallCheckBox.isSelected()) {
                variableOptions.setShouldDisplayPreInstallResults(true);
                deselectAllCheckBox.setSelected(false);
            } else {
                variableOptions.setShouldDisplayPreInstallResults(false);
                selectAllCheckBox.setSelected(false);
            }
        } else if (e.getSource() == varPostInstallCheckBox) {
            if (varPostInstallCheckBox.isSelected()) {
                variableOptions.setShouldDisplayPostInstallResults(true);
                deselectAllCheckBox.setSelected(false);
            } else {
                variableOptions.setShouldDisplayPostInstallResults(false);
                selectAllCheckBox.setSelected(false);
            }
        } else if (e.getSource() == varPreUninstallCheckBox) {
            if (varPreUninstallCheckBox.isSelected()) {
                variableOptions.setShouldDisplayPreUninstallResults(true);
                deselectAllCheckBox.setSelected(false);
            } else {
                variableOptions.setShouldDisplayPreUninstallResults(false);
                selectAllCheckBox.setSelected(false);
            }
        } else if (e.getSource() == varPostUninstallCheckBox) {
            if (varPostUninstallCheckBox.isSelected()) {
                variableOptions.setShouldDisplayPostUninstallResults(true);
                deselectAllCheckBox.setSelected(false);
            } else {
                variableOptions.setShouldDisplayPostUninstallResults(false);
                selectAllCheckBox.setSelected(false);
            }
        } else if (e.getSource() == varFeaturesCheckBox) {
            if (varFeaturesCheckBox.isSelected()) {
                variableOptions.setShouldDisplayFeaturesResults(true);
                deselectAllCheckBox.setSelected(false);
            } else {
                variableOptions.setShouldDisplayFeaturesResults(false);
                selectAllCheckBox.setSelected(false);
            }
        } else if (e.getSource() == varInstallSetCheckBox) {
            if (varInstallSetCheckBox.isSelected()) {
                variableOptions.setShouldDisplayInstallSetResults(true);
                deselectAllCheckBox.setSelected(false);
            } else {
                variableOptions.setShouldDisplayInstallSetResults(false);
                selectAllCheckBox.setSelected(false);
            }
        } else if (e.getSource() == varComponentsCheckBox) {
            if (varComponentsCheckBox.isSelected()) {
                variableOptions.setShouldDisplayComponentsResults(true);
                deselectAllCheckBox.setSelected(false);
            } else {
                variableOptions.setShouldDisplayComponentsResults(false);
                selectAllCheckBox.setSelected(false);
            }
        } else if (e.getSource() == varInstallActionsCheckBox) {
            if (varInstallActionsCheckBox.isSelected()) {
                variableOptions.setShouldDisplayInstallActionsResults(true);
                deselectAllCheckBox.setSelected(false);
            } else {
                variableOptions.setShouldDisplayInstallActionsResults(false);
                selectAllCheckBox.setSelected(false);
            }
        } else if (e.getSource() == othersCheckBox) {
            if (othersCheckBox.isSelected()) {
                variableOptions.setShouldDisplayOtherDesignerElementResults(true);
                deselectAllCheckBox.setSelected(false);
            } else {
                variableOptions.setShouldDisplayOtherDesignerElementResults(false);
                selectAllCheckBox.setSelected(false);
            }
        } else if (e.getSource() == varUninstallActionsCheckBox) {
            if (varUninstallActionsCheckBox.isSelected()) {
                variableOptions.setShouldDisplayUninstallActionsResults(true);
                deselectAllCheckBox.setSelected(false);
            } else {
                variableOptions.setShouldDisplayUninstallActionsResults(false);
                selectAllCheckBox.setSelected(false);
            }
        } else if (e.getSource() == varSearchButton) {
            varSearchButton.setEnabled(false);
            varCloseButton.setEnabled(false);

            SearchVariables searcher = new SearchVariables(installer);

            String searchText = varSearchField.getText();
            boolean doSearch = true;
            // A search runs only if the text is not blank and is still not blank after every $
            // becomes a space. For example, "$$" becomes two spaces, trims to empty and is
            // skipped, while "$PATH$" becomes " PATH ", is kept, and is searched as the trimmed
            // original "$PATH$".
            if (null == searchText || (searchText.trim().equals(""))) {
                doSearch = false;
            }

            if (ZGUtil.replaceAll(searchText, "$", " ").trim().equals("")) {
                doSearch = false;
            }

            if (doSearch) {
                
                // Old results are cleared before the new search; the thread then sleeps 750 ms,
                // and an interrupt only ends the pause early.
                varResultPanel.deleteAllNodes();
                
                // short pause after clearing the results tree
                try {
                    Thread.currentThread().sleep(750);
                } catch (InterruptedException f) {
                }
                
                // The trimmed text is searched with the shared filter options, and the last two
                // arguments are fixed at false and an empty string on this search path.
                VariableSearchResult res = searcher.searchOrReplaceAVariable(searchText.trim(), variableOptions, false, "");             
                varResultPanel.setup(res);
                // Replace All follows the match count of the newest search, so it is only enabled
                // while the tree holds at least one match for ReplaceVariableWindow to work on.
                if (res.getTotalMatches() > 0) {
                  replaceAllButton.setEnabled(true);
                } else {
                  replaceAllButton.setEnabled(false);
                }
            }
            // Reached whether or not a search ran, so a skipped blank search leaves the old
            // results and the Replace All state they set on screen.
            varSearchButton.setEnabled(true);
            varCloseButton.setEnabled(true);
        } else if (e.getSource() == selectAllCheckBox) {
            // Only checking Select All does something: it checks every filter box and sets every
            // scope flag in variableOptions, writing the options directly as well as the boxes.
            // Ignore case, partial search and the variable-or-string option are left alone, and
            // unchecking Select All changes nothing.
            if (selectAllCheckBox.isSelected()) {
                deselectAllCheckBox.setSelected(false);
                varPreInstallCheckBox.setSelected(true);
                varPostInstallCheckBox.setSelected(true);
                varInstallActionsCheckBox.setSelected(true);
                varPreUninstallCheckBox.setSelected(true);
                varPostUninstallCheckBox.setSelected(true);
                varUninstallActionsCheckBox.setSelected(true);
                varFeaturesCheckBox.setSelected(true);
                varInstallSetCheckBox.setSelected(true);
                varComponentsCheckBox.setSelected(true);
                othersCheckBox.setSelected(true);
                variableOptions.setShouldDisplayPreInstallResults(true);
                variableOptions.setShouldDisplayComponentsResults(true);
                variableOptions.setShouldDisplayFeaturesResults(true);
                variableOptions.setShouldDisplayInstallSetResults(true);
                variableOptions.setShouldDisplayInstallActionsResults(true);
                variableOptions.setShouldDisplayPostInstallResults(true);
                variableOptions.setShouldDisplayPostUninstallResults(true);
                variableOptions.setShouldDisplayPreUninstallResults(true);
                variableOptions.setShouldDisplayUninstallActionsResults(true);
                variableOptions.setShouldDisplayOtherDesignerElementResults(true);
            }
        } else if (e.getSource() == deselectAllCheckBox) {
            // The mirror of Select All: checking it clears every filter box and every scope flag,
            // while unchecking it changes nothing.
            if (deselectAllCheckBox.isSelected()) {
                selectAllCheckBox.setSelected(false);
                varPreInstallCheckBox.setSelected(false);
                varPostInstallCheckBox.setSelected(false);
                varInstallActionsCheckBox.setSelected(false);
                varPreUninstallCheckBox.setSelected(false);
                varPostUninstallCheckBox.setSelected(false);
                varUninstallActionsCheckBox.setSelected(false);
                varFeaturesCheckBox.setSelected(false);
                varInstallSetCheckBox.setSelected(false);
                varComponentsCheckBox.setSelected(false);
                othersCheckBox.setSelected(false);
                variableOptions.setShouldDisplayPreInstallResults(false);
                variableOptions.setShouldDisplayComponentsResults(false);
                variableOptions.setShouldDisplayFeaturesResults(false);
                variableOptions.setShouldDisplayInstallSetResults(false);
                variableOptions.setShouldDisplayInstallActionsResults(false);
                variableOptions.setShouldDisplayPostInstallResults(false);
                variableOptions.setShouldDisplayPostUninstallResults(false);
                variableOptions.setShouldDisplayPreUninstallResults(false);
                variableOptions.setShouldDisplayUninstallActionsResults(false);
                variableOptions.setShouldDisplayOtherDesignerElementResults(false);
            }
        } else if (e.getSource() == ignoreCaseCheckBox) {
            // Ignore case only changes the option flag and, unlike the scope filters, is not
            // touched by Select All or Deselect All.
            if (ignoreCaseCheckBox.isSelected()) {
                variableOptions.setIgnoreCase(true);
            } else {
                variableOptions.setIgnoreCase(false);
            }
        } else if (e.getSource() == partialSearchCheckBox) {
            // Besides changing how matches are found, this flag blocks Replace All, which checks
            // it before opening the replace window.
            if (partialSearchCheckBox.isSelected()) {
                variableOptions.setPartialSearch(true);
            } else {
                variableOptions.setPartialSearch(false);
            }
        } else if (e.getSource() == replaceAllButton) {
           // Replacing is refused while partial search is on: an error dialog with a localized
           // message appears over the owner frame, and the handler returns without opening the
           // replace window.
           if(variableOptions.isPartialSearch()){
             JOptionPane.showMessageDialog(frame,IAResourceBundle.getValue("designer.replacevariables.cannotreplacePartialSearch"),
             IAResourceBundle.getValue("Designer.vars.replace.window.title"),JOptionPane.ERROR_MESSAGE);
             return;
           }
            // Hands the replace window the field text as typed, without trimming, along with this
            // dialog, the installer, the shared options and the result tree filled by the last
            // search.
            ReplaceVariableWindow replaceWin = new ReplaceVariableWindow(frame, this, installer, varSearchField.getText(), variableOptions, varResultPanel);
        } else if (e.getSource() == varOrStringCheckBox) {
            // wrap the search text in $ delimiters, or strip them again
            String varText = varSearchField.getText();
            // Checking the box with non-empty text wraps it in $ signs, adding only the missing
            // ones: "PATH" and "$PATH" both become "$PATH$". Unchecking strips at most one $ from
            // each end, so "$PATH$" goes back to "PATH".
            if (varOrStringCheckBox.isSelected() && !varText.equals("") && (varText!=null)) {
                variableOptions.setVarOrStringSearch(true);
                if (!varText.startsWith("$")) {
                    varText = "$" + varText;
                }
                if (!varText.endsWith("$")) {
                    varText += "$";
                }
            } else {
                // Also reached when the box is checked but the field is empty: the flag still
                // follows the box, and stripping leaves the empty text as it is. A lone "$" loses
                // it at the first test and ends up empty.
                variableOptions.setVarOrStringSearch(varOrStringCheckBox.isSelected());
                if (varText.startsWith("$")) {
                    varText = varText.substring(1);
                }
                if (varText.endsWith("$")) {
                    varText = varText.substring(0, varText.length() - 1);
                }
            }
            varSearchField.setText(varText);
        }
    }

    /**
     * Static so that code without a reference to a window can read the variable filters; returns
     * the options of the last window constructed, or null if none has been constructed yet.
     */
    public static VariableSearchFilterOptions getOptions() {
        return variableOptions;
    }

    /**
     * Exposes the Replace All button so that code holding this dialog can change its enabled
     * state.
     */
    public JZGButton getVar_replaceButton() {
        return replaceAllButton;
    }
}

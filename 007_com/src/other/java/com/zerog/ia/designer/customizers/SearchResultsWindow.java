/*
 * Builds a two-tab designer dialog for searching an installer project: the first tab finds uses of
 * a variable name, and the second finds items that carry a chosen tag, but only when
 * FeatureFlags.isEnabled(20) holds. The constructor creates the option objects, then every widget,
 * then lays both tabs out, registers this dialog as the single ActionListener, and finally copies
 * the option flags onto the checkboxes; each step relies on the fields set by the one before.
 * After that, actionPerformed keeps the filter checkboxes and the two option objects in step, runs
 * SearchVariables or SearchTags against the current installer, and hands the result to the
 * matching tree panel. Replace All is enabled only after a variable search with matches, and it
 * opens a ReplaceVariableWindow that receives this dialog, the shared options and the results
 * panel. refresh rebuilds the tags tab and resyncs the checkboxes after the installer or its tags
 * change.
 */
package com.zerog.ia.designer.customizers;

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

import java.awt.Container;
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
import javax.swing.JTabbedPane;

import unnamed.FeatureFlags;
import unnamed.TextUtil;
import unnamed.GridBagPanel;
import unnamed.DialogButton;
import unnamed.DialogLabel;
import unnamed.TabPanel;
import unnamed.DialogFonts;
import unnamed.DesignerDialog;
import unnamed.GroupBorder;
import unnamed.DialogTextField;
import unnamed.DialogCheckBox;
import unnamed.DialogComboBox;

/**
 * Handles every button and checkbox event itself in actionPerformed, telling them apart by
 * comparing the event source with each widget field.
 */
public class SearchResultsWindow extends DesignerDialog implements ActionListener{

    /**
     * Filter flags for the tag search; each tag checkbox writes its state here and
     * syncOptionCheckboxes reads them back onto the boxes.
     */
    private TagSearchResultOptions tagSearchOptions;
    /**
     * Filter, case and partial-match flags for the variable search. Because the field is static,
     * one object is shared by every open window, and each new window's createOptions replaces it,
     * so all windows then read and write the newest one.
     */
    private static VariableSearchFilterOptions variableSearchOptions;
    private DialogLabel tagsWindowLabel;
    private DialogComboBox tagComboBox;
    private DialogLabel includeMatchesLabel;
    private DialogCheckBox preInstallTagBox;
    private DialogCheckBox postInstallTagBox;
    private DialogCheckBox installTagBox;
    private DialogCheckBox preUninstallTagBox;
    private DialogCheckBox postUninstallTagBox;
    private DialogCheckBox uninstallTagBox;
    private DialogCheckBox featuresTagBox;
    private DialogCheckBox componentsTagBox;
    private DialogButton tagSearchButton;
    private DialogButton tagCloseButton;
    private TagSearchResultTreePanel tagResultsPanel;
    private String queryText;

	// Variable Search features
    private DialogLabel varPromptLabel;
    private DialogTextField varSearchField;
    private DialogLabel filterLabel;
    private DialogCheckBox varPreInstallBox;
    private DialogCheckBox varPostInstallBox;
    private DialogCheckBox varInstallBox;
    private DialogCheckBox varPreUninstallBox;
    private DialogCheckBox varPostUninstallBox;
    private DialogCheckBox varUninstallBox;
    private DialogCheckBox varFeaturesBox;
    private DialogCheckBox varInstallSetBox;
    private DialogCheckBox varComponentsBox;
    private DialogCheckBox varOthersBox;
	private DialogCheckBox selectAllBox;
	private DialogCheckBox deselectAllBox;
	private DialogCheckBox ignoreCaseBox;
	private DialogCheckBox partialSearchBox;
    private DialogButton varSearchButton;
    private DialogButton varCloseButton;
	private DialogButton replaceAllButton;
    /**
     * Shows variable search results; it is added to the grid directly, whereas the tag results
     * panel is wrapped in a scroll pane.
     */
    private VariableSearchResultTreePanel varResultsPanel;


    /**
     * Holds the variables tab at index 0 and, when built, the tags tab at index 1; buildTagsTab
     * relies on this order when it replaces index 1.
     */
    public JTabbedPane tabbedPane = new JTabbedPane();
    /**
     * Project being searched; it may be null, which both syncOptionCheckboxes and buildTagsTab
     * allow for.
     */
    private Installer installer; 
    private Frame ownerFrame;

	/**
	 * Sizes the dialog to 500 by 600 pixels and runs the setup steps in order: the options must
	 * exist before syncOptionCheckboxes reads them, and the widgets must exist before buildLayout
	 * and addListeners use them.
	 */
	public SearchResultsWindow(Frame ownerFrame, Installer installer){
		super(ownerFrame, IAResourceBundle.getValue("Designer.Customizer.searchResultsWindow"),false);
        this.ownerFrame=ownerFrame;
		this.installer=installer;
		this.setSize(500,600);

		createOptions();
		createComponents();
		buildLayout();
		addListeners();
		syncOptionCheckboxes();
	}

	/**
	 * Resets both result panels to no result and copies the current option flags onto their
	 * checkboxes, so the view matches the option objects. The tag part, including reloading the
	 * combo box from installer.getTags(), runs only under feature flag 20. The select-all and
	 * deselect-all boxes are not touched.
	 */
	private  void syncOptionCheckboxes(){
		// Because refresh also calls this, refreshing wipes any earlier search output from both
		// tabs.
		varResultsPanel.setSearchResult(null);
        if (FeatureFlags.isEnabled(20)){
			tagResultsPanel.setSearchResult(null);
            preInstallTagBox.setSelected(tagSearchOptions.isShouldDisplayPreInstallResults());
            postInstallTagBox.setSelected(tagSearchOptions.isShouldDisplayPostInstallResults());
            installTagBox.setSelected(tagSearchOptions.isShouldDisplayInstallActionsResults());
            preUninstallTagBox.setSelected(tagSearchOptions.isShouldDisplayPreUninstallResults());
            postUninstallTagBox.setSelected(tagSearchOptions.isShouldDisplayPostUninstallResults());
            uninstallTagBox.setSelected(tagSearchOptions.isShouldDisplayUninstallActionsResults());
            featuresTagBox.setSelected(tagSearchOptions.isShouldDisplayFeaturesResults());
            componentsTagBox.setSelected(tagSearchOptions.isShouldDisplayComponentsResults());
			// The combo is emptied first so that repeated calls from refresh do not pile up
			// duplicate tags; a null installer or a null tag list leaves it empty.
			tagComboBox.removeAllItems();
			Vector tagsInInstaller = (installer != null) ? installer.getTags() : null;
			if(tagsInInstaller!=null){
				for (Enumeration e = tagsInInstaller.elements();e!=null && e.hasMoreElements();){
					tagComboBox.addItem(e.nextElement());
				}
			}
		}

		varPreInstallBox.setSelected(variableSearchOptions.isShouldDisplayPreInstallResults());
		varPostInstallBox.setSelected(variableSearchOptions.isShouldDisplayPostInstallResults());
		varInstallBox.setSelected(variableSearchOptions.isShouldDisplayInstallActionsResults());
		varPreUninstallBox.setSelected(variableSearchOptions.isShouldDisplayPreUninstallResults());
		varPostUninstallBox.setSelected(variableSearchOptions.isShouldDisplayPostUninstallResults());
		varUninstallBox.setSelected(variableSearchOptions.isShouldDisplayUninstallActionsResults());
		varFeaturesBox.setSelected(variableSearchOptions.isShouldDisplayFeaturesResults());
		varComponentsBox.setSelected(variableSearchOptions.isShouldDisplayComponentsResults());
		varOthersBox.setSelected(variableSearchOptions.isShouldDisplayOtherDesignerElementResults());
		varInstallSetBox.setSelected(variableSearchOptions.isShouldDisplayInstallSetResults());
		ignoreCaseBox.setSelected(variableSearchOptions.isIgnoreCase());
		partialSearchBox.setSelected(variableSearchOptions.isPartialSearch());
	}

	
	/**
	 * Creates fresh option objects with their own default flags; the variable one is written to
	 * the static field.
	 */
	private void createOptions(){
		this.tagSearchOptions = new TagSearchResultOptions();
		this.variableSearchOptions = new VariableSearchFilterOptions();
	}

	/**
	 * Registers this dialog on every checkbox and button that actionPerformed handles; the tag
	 * widgets get listeners even when the tags tab is never built.
	 */
	private void addListeners(){
		preInstallTagBox.addActionListener(this);
		postInstallTagBox.addActionListener(this);
		installTagBox.addActionListener(this);
		preUninstallTagBox.addActionListener(this);
		postUninstallTagBox.addActionListener(this);
		uninstallTagBox.addActionListener(this);
		featuresTagBox.addActionListener(this);
		componentsTagBox.addActionListener(this);
		tagSearchButton.addActionListener(this);
		tagCloseButton.addActionListener(this);

		varPreInstallBox.addActionListener(this);
		varPostInstallBox.addActionListener(this);
		varInstallBox.addActionListener(this);
		varPreUninstallBox.addActionListener(this);
		varPostUninstallBox.addActionListener(this);
		varUninstallBox.addActionListener(this);
		varFeaturesBox.addActionListener(this);
		varInstallSetBox.addActionListener(this);
		varComponentsBox.addActionListener(this);
		varSearchButton.addActionListener(this);
		varCloseButton.addActionListener(this);
		selectAllBox.addActionListener(this);
		deselectAllBox.addActionListener(this);
		ignoreCaseBox.addActionListener(this);
		partialSearchBox.addActionListener(this);
		varOthersBox.addActionListener(this);
		replaceAllButton.addActionListener(this);


	}

    /**
     * The variables tab is added first so it takes index 0 and the tags tab takes index 1; the
     * tabbed pane then goes into the dialog.
     */
    private void buildLayout(){
		buildVariablesTab();
        if (FeatureFlags.isEnabled(20)){
            buildTagsTab(installer);
        }
		this.add(tabbedPane);
    }

    /**
     * Rebuilds the tags tab from the current installer, replacing the old one at index 1, then
     * clears the results and resyncs the checkboxes and the tag list. Call this after
     * setInstaller, which on its own only stores the new installer.
     */
    public void refresh(){
        if (FeatureFlags.isEnabled(20)){
            buildTagsTab(installer);
        }
		syncOptionCheckboxes();
    }

	/**
	 * Stores the installer used by later searches and by refresh; it does not rebuild anything
	 * itself.
	 */
	public void setInstaller(Installer installer){
		this.installer=installer;
	}

	/**
	 * Lays out the variables tab as one column: prompt, search field, the titled filter grid, a
	 * row with Replace All and Search, the results panel, and the Close button.
	 */
	private void buildVariablesTab(){
		Container varOptionsPanel = new TabPanel();

		GridBagPanel optionsInnerPanel = new GridBagPanel();
		// Filter grid layout: rows 0 and 1 hold four stage checkboxes each, row 2 holds install
		// sets and others, row 3 a separator, and row 4 the select-all, deselect-all, ignore-case
		// and partial-search boxes.
		GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0), 0, 0);
		optionsInnerPanel.add(varPreInstallBox, c);
        c.gridx=1; c.gridy=0;
		optionsInnerPanel.add(varInstallBox, c);
        c.gridx=2; c.gridy=0;
		optionsInnerPanel.add(varPostInstallBox, c);
        c.gridx=3; c.gridy=0;
		optionsInnerPanel.add(varFeaturesBox, c);
        c.gridx=0; c.gridy=1;
		optionsInnerPanel.add(varPreUninstallBox, c);
        c.gridx=1; c.gridy=1;
		optionsInnerPanel.add(varUninstallBox, c);
        c.gridx=2; c.gridy=1;
		optionsInnerPanel.add(varPostUninstallBox, c);
        c.gridx=3; c.gridy=1;
		optionsInnerPanel.add(varComponentsBox, c);
        c.gridx=0; c.gridy=2;
		optionsInnerPanel.add(varInstallSetBox, c);
		c.gridx=1;
		optionsInnerPanel.add(varOthersBox, c);
		// REMAINDER lets the separator span all four columns; gridwidth must be set back to 1 for
		// the next row, or each box there would take the rest of its row.
		c.gridx=0; c.gridy=3; c.gridwidth=GridBagConstraints.REMAINDER;
		optionsInnerPanel.add(new JSeparator(), c);
        c.gridx=0; c.gridy=4; c.gridwidth=1;
		optionsInnerPanel.add(selectAllBox, c);
		c.gridx=1; c.gridy=4;
		optionsInnerPanel.add(deselectAllBox, c);
		c.gridx=2; c.gridy=4;
		optionsInnerPanel.add(ignoreCaseBox, c);
		c.gridx=3; c.gridy=4;
		optionsInnerPanel.add(partialSearchBox, c);
		optionsInnerPanel.setBorder(BorderFactory.createTitledBorder(new GroupBorder(), " "+IAResourceBundle.getValue("designer.vars.search.window.lbl.filterlbl")+" ", 1, 2, DialogFonts.titleFont));


		// The outer column starts with zero weights so the fixed rows keep their preferred
		// heights.
		c = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(5,5,5,5), 0, 0);
		varOptionsPanel.add(varPromptLabel, c);
		c.gridx=0; c.gridy=1;
        c.fill=GridBagConstraints.BOTH;
		varOptionsPanel.add(varSearchField, c);
        c.gridx=0; c.gridy=2;
        c.fill=GridBagConstraints.BOTH;
		varOptionsPanel.add(optionsInnerPanel, c);
		// Add a Panel that holds the search and replace buttons here
		JPanel queryPanel = new JPanel();
		queryPanel.setLayout(new FlowLayout());
		queryPanel.add(replaceAllButton);
		queryPanel.add(varSearchButton);
        c.gridx=0; c.gridy=3; c.anchor=GridBagConstraints.EAST;
        c.fill=GridBagConstraints.NONE;
		varOptionsPanel.add(queryPanel, c);
        // Only the results row gets weight 1.0, so it takes all extra space when the dialog grows;
        // the next row sets the weights back to 0.0 so the Close button does not share that space.
        c.gridx=0; c.gridy=4; c.weightx=1.0; c.weighty=1.0; c.anchor=GridBagConstraints.NORTHWEST;
        c.fill=GridBagConstraints.BOTH;
		varOptionsPanel.add(varResultsPanel, c);
        c.gridx=0; c.gridy=5; c.weightx=0.0; c.weighty=0.0;
        c.fill= GridBagConstraints.NONE;
        c.anchor=GridBagConstraints.SOUTHEAST;
		varOptionsPanel.add(varCloseButton, c);


		tabbedPane.addTab(IAResourceBundle.getValue("designer.vars.search.tab.vars"), varOptionsPanel);
	}


	/**
	 * Builds the tags tab either with the full search form or, when the installer has no tags,
	 * with a single message label. For example, an installer whose getTags() is empty gets the
	 * message tab, while a null installer or a non-empty tag list gets the form.
	 */
	private void buildTagsTab(Installer installer){
        if (installer==null || !installer.getTags().isEmpty()){
			Container innerTagsPanel = new TabPanel();

			/****************INNER PANEL FOR SEARCH OPTIONS*******************/
			Container buttonsInnerPanel = new GridBagPanel();

			GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0), 0, 0);
			buttonsInnerPanel.add(preInstallTagBox, c);
			c.gridx=0; c.gridy=1;
			buttonsInnerPanel.add(installTagBox, c);
			c.gridx=0; c.gridy=2;
			buttonsInnerPanel.add(postInstallTagBox, c);
			c.gridx=1; c.gridy=0;
			buttonsInnerPanel.add(preUninstallTagBox, c);
			c.gridx=1; c.gridy=1;
			buttonsInnerPanel.add(uninstallTagBox, c);
			c.gridx=1; c.gridy=2;
			buttonsInnerPanel.add(postUninstallTagBox, c);
			c.gridx=2; c.gridy=0;
			buttonsInnerPanel.add(featuresTagBox, c);
			c.gridx=2; c.gridy=1;
			buttonsInnerPanel.add(componentsTagBox, c);

			// REMAINDER makes the heading label and the grid of checkboxes below it span the full
			// width of this panel.
			c = new GridBagConstraints(0, 0, GridBagConstraints.REMAINDER, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.BOTH, new Insets(5,5,5,5), 0, 0);
			Container innerPanelForSearchOptions = new GridBagPanel();
			innerPanelForSearchOptions.add(includeMatchesLabel, c);
			c.gridx=0; c.gridy=1;
			innerPanelForSearchOptions.add(buttonsInnerPanel, c);
			/***************DONE DEFINING THE INNER PANEL FOR SEARCH OPTIONS*************/

			c = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.NONE, new Insets(5,5,5,5), 0, 0);
			innerTagsPanel.add(tagsWindowLabel, c);
			c.gridx=0; c.gridy=1;
			c.fill=GridBagConstraints.BOTH;
			innerTagsPanel.add(tagComboBox, c);
			c.gridx=0; c.gridy=2;
			c.fill=GridBagConstraints.BOTH;
			innerTagsPanel.add(innerPanelForSearchOptions, c);
			c.gridx=0; c.gridy=3; c.anchor=GridBagConstraints.SOUTHEAST;
			c.fill=GridBagConstraints.NONE;
			innerTagsPanel.add(tagSearchButton, c);
			c.gridx=0; c.gridy=4; c.weightx=1.0; c.weighty=1.0; c.anchor=GridBagConstraints.NORTHWEST;
			c.fill=GridBagConstraints.BOTH;
			// The tag results sit in a scroll pane, so a long tree scrolls inside the tab instead
			// of stretching it.
			innerTagsPanel.add(new JScrollPane(tagResultsPanel), c);
			c.gridx=0; c.gridy=5; c.weightx=0.0; c.weighty=0.0;
			c.fill= GridBagConstraints.NONE;
			c.anchor=GridBagConstraints.SOUTHEAST;
			innerTagsPanel.add(tagCloseButton, c);
			// Drops the previous tags tab so that refresh replaces it rather than adding a second
			// one; index 1 is the tags tab because buildLayout adds the variables tab first.
			if (tabbedPane.getTabCount()>1){
				tabbedPane.removeTabAt(1);
			}
			tabbedPane.addTab(IAResourceBundle.getValue("designer.vars.search.tab.tags"), innerTagsPanel);
		} else{
			// we don't have tags
			Container innerTagsPanel = new TabPanel();
			// The no-tags variant is one label filling the width, padded by 20 pixels at top and
			// bottom and 10 at the sides.
			GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.BOTH, new Insets(20,10,20,10), 1, 0);
			innerTagsPanel.add(new DialogLabel(IAResourceBundle.getValue("designer.tags.search.notags.present")), c);
			if (tabbedPane.getTabCount()>1){
				tabbedPane.removeTabAt(1);
			}
			tabbedPane.addTab(IAResourceBundle.getValue("designer.vars.search.tab.tags"), innerTagsPanel);
		}
	}

	/**
	 * Creates every widget with its text from IAResourceBundle; the variable checkboxes reuse the
	 * tag tab's keys, so each pair shows the same label.
	 */
	private void createComponents(){
        tagsWindowLabel = new DialogLabel(IAResourceBundle.getValue("designer.tags.search.window.lbl"));
        includeMatchesLabel= new DialogLabel(IAResourceBundle.getValue("designer.tags.search.includeMatches.lbl"));
        tagComboBox = new DialogComboBox();
        preInstallTagBox = new DialogCheckBox(IAResourceBundle.getValue("designer.tags.search.window.options.preinstall"));
        postInstallTagBox = new DialogCheckBox(IAResourceBundle.getValue("designer.tags.search.window.options.postinstall"));
        installTagBox = new DialogCheckBox(IAResourceBundle.getValue("designer.tags.search.window.options.install"));
        preUninstallTagBox = new DialogCheckBox(IAResourceBundle.getValue("designer.tags.search.window.options.preuninstall"));
        postUninstallTagBox = new DialogCheckBox(IAResourceBundle.getValue("designer.tags.search.window.options.postuninstall"));
        uninstallTagBox = new DialogCheckBox(IAResourceBundle.getValue("designer.tags.search.window.options.uninstall"));
        featuresTagBox = new DialogCheckBox(IAResourceBundle.getValue("designer.tags.search.window.options.features"));
        componentsTagBox = new DialogCheckBox(IAResourceBundle.getValue("designer.tags.search.window.options.components"));
        tagSearchButton = new DialogButton(IAResourceBundle.getValue("designer.tags.search.window.btn.search"));
        // Both result panels start with no result; syncOptionCheckboxes later sets them to null
        // again.
        tagResultsPanel = new TagSearchResultTreePanel(null); 
        varResultsPanel = new VariableSearchResultTreePanel(null); 
        tagCloseButton = new DialogButton(IAResourceBundle.getValue("designer.tags.search.window.btn.close"));
        queryText = "";

		varPromptLabel = new DialogLabel(IAResourceBundle.getValue("designer.vars.search.window.lbl.entervar")); 
		varSearchField =new DialogTextField(); 
		filterLabel= new DialogLabel(IAResourceBundle.getValue("designer.vars.search.window.lbl.filterlbl")); 
		varPreInstallBox = new DialogCheckBox(IAResourceBundle.getValue("designer.tags.search.window.options.preinstall")); 
		varPostInstallBox =new DialogCheckBox(IAResourceBundle.getValue("designer.tags.search.window.options.postinstall")); 
		varInstallBox = new DialogCheckBox(IAResourceBundle.getValue("designer.tags.search.window.options.install")); 
		varPreUninstallBox = new DialogCheckBox(IAResourceBundle.getValue("designer.tags.search.window.options.preuninstall")); 
		varPostUninstallBox = new DialogCheckBox(IAResourceBundle.getValue("designer.tags.search.window.options.postuninstall")); 
		varUninstallBox = new DialogCheckBox(IAResourceBundle.getValue("designer.tags.search.window.options.uninstall")); 
		varFeaturesBox = new DialogCheckBox(IAResourceBundle.getValue("designer.tags.search.window.options.features")); 
		varInstallSetBox = new DialogCheckBox(IAResourceBundle.getValue("Designer.Customizer.InstallSetCust.installSet"));
		varComponentsBox = new DialogCheckBox(IAResourceBundle.getValue("designer.tags.search.window.options.components")); 
		varSearchButton = new DialogButton(IAResourceBundle.getValue("designer.tags.search.window.btn.search")); 
		replaceAllButton = new DialogButton(IAResourceBundle.getValue("Designer.vars.replace.window.btn.replaceall")); 
		// Replace All stays disabled until a variable search returns at least one match.
		replaceAllButton.setEnabled(false);
		varCloseButton = new DialogButton(IAResourceBundle.getValue("designer.tags.search.window.btn.close")); 
		selectAllBox = new DialogCheckBox(IAResourceBundle.getValue("designer.tags.search.window.options.selectAll")); 
		deselectAllBox = new DialogCheckBox(IAResourceBundle.getValue("designer.tags.search.window.options.deselectAll")); 
		ignoreCaseBox = new DialogCheckBox(IAResourceBundle.getValue("designer.tags.search.window.options.ignoreCase")); 
		partialSearchBox = new DialogCheckBox(IAResourceBundle.getValue("designer.tags.search.window.options.partialSearch")); 
		varOthersBox = new DialogCheckBox(IAResourceBundle.getValue("designer.tags.search.window.options.others")); 
	}


	/**
	 * Dispatches on the event source. Tag and variable checkboxes mirror their new state into the
	 * matching option object, while Search, Replace All and Close carry out their actions.
	 */
	public void actionPerformed(ActionEvent e){
		// Tag search window actions
        if (e.getSource()==tagCloseButton){
            // Either Close button disposes the dialog.
            dispose();
        } else if (e.getSource()==varCloseButton){
            dispose();
        } else if (e.getSource()== preInstallTagBox) {
			// Each tag checkbox copies its selected state straight into tagSearchOptions; the tags
			// tab has no select-all boxes to keep in step.
			if(preInstallTagBox.isSelected()){
				tagSearchOptions.setShouldDisplayPreInstallResults(true);
			}else{
				tagSearchOptions.setShouldDisplayPreInstallResults(false);
			}
		} else if (e.getSource() == postInstallTagBox) {
			if(postInstallTagBox.isSelected()){
				tagSearchOptions.setShouldDisplayPostInstallResults(true);
			}else{
				tagSearchOptions.setShouldDisplayPostInstallResults(false);
			}
		} else if (e.getSource() == preUninstallTagBox) {
			if(preUninstallTagBox.isSelected()){
				tagSearchOptions.setShouldDisplayPreUninstallResults(true);
			}else{
				tagSearchOptions.setShouldDisplayPreUninstallResults(false);
			}
		} else if (e.getSource() == postUninstallTagBox) {
			if(postUninstallTagBox.isSelected()){
				tagSearchOptions.setShouldDisplayPostUninstallResults(true);
			}else{
				tagSearchOptions.setShouldDisplayPostUninstallResults(false);
			}
		} else if (e.getSource() == featuresTagBox) {
			if(featuresTagBox.isSelected()){
				tagSearchOptions.setShouldDisplayFeaturesResults(true);
			}else{
				tagSearchOptions.setShouldDisplayFeaturesResults(false);
			}
		} else if (e.getSource() == componentsTagBox) {
			if(componentsTagBox.isSelected()){
				tagSearchOptions.setShouldDisplayComponentsResults(true);
			}else{
				tagSearchOptions.setShouldDisplayComponentsResults(false);
			}
		} else if (e.getSource() == installTagBox) {
			if(installTagBox.isSelected()){
				tagSearchOptions.setShouldDisplayInstallActionsResults(true);
			}else{
				tagSearchOptions.setShouldDisplayInstallActionsResults(false);
			}
		} else if (e.getSource() == uninstallTagBox) {
			if(uninstallTagBox.isSelected()){
				tagSearchOptions.setShouldDisplayUninstallActionsResults(true);
			}else{
				tagSearchOptions.setShouldDisplayUninstallActionsResults(false);
			}
		} else if (e.getSource() == tagSearchButton){
			// Disables Search and Close, searches the installer for the combo's selected tag under
			// the current tag filters, shows the result, and then enables both buttons again.
			tagSearchButton.setEnabled(false);
			tagCloseButton.setEnabled(false);
			SearchTags searchTags = new SearchTags(installer);
			Tag tag = (Tag)tagComboBox.getSelectedItem();
			TagSearchResult result = searchTags.search(tag, tagSearchOptions);
			tagResultsPanel.setSearchResult(result);
			tagSearchButton.setEnabled(true);
			tagCloseButton.setEnabled(true);
		
		// Variable search window actions
		} else if (e.getSource() == varPreInstallBox) {
			// Checking a variable filter unticks deselect-all, and unchecking one unticks
			// select-all, because neither of those states still holds; the other box of the pair
			// is left as it is.
			if(varPreInstallBox.isSelected()){
				variableSearchOptions.setShouldDisplayPreInstallResults(true);
				deselectAllBox.setSelected(false);
			}else{
				variableSearchOptions.setShouldDisplayPreInstallResults(false);
				selectAllBox.setSelected(false);
			}
		} else if (e.getSource() == varPostInstallBox) {
			if(varPostInstallBox.isSelected()){
				variableSearchOptions.setShouldDisplayPostInstallResults(true);
				deselectAllBox.setSelected(false);
			}else{
				variableSearchOptions.setShouldDisplayPostInstallResults(false);
				selectAllBox.setSelected(false);
			}
		} else if (e.getSource() == varPreUninstallBox) {
			if(varPreUninstallBox.isSelected()){
				variableSearchOptions.setShouldDisplayPreUninstallResults(true);
				deselectAllBox.setSelected(false);
			}else{
				variableSearchOptions.setShouldDisplayPreUninstallResults(false);
				selectAllBox.setSelected(false);
			}
		} else if (e.getSource() == varPostUninstallBox) {
			if(varPostUninstallBox.isSelected()){
				variableSearchOptions.setShouldDisplayPostUninstallResults(true);
				deselectAllBox.setSelected(false);
			}else{
				variableSearchOptions.setShouldDisplayPostUninstallResults(false);
				selectAllBox.setSelected(false);
			}
		} else if (e.getSource() == varFeaturesBox) {
			if(varFeaturesBox.isSelected()){
				variableSearchOptions.setShouldDisplayFeaturesResults(true);
				deselectAllBox.setSelected(false);
			}else{
				variableSearchOptions.setShouldDisplayFeaturesResults(false);
				selectAllBox.setSelected(false);
			}
		} else if (e.getSource() == varInstallSetBox) {
			if(varInstallSetBox.isSelected()){
				variableSearchOptions.setShouldDisplayInstallSetResults(true);
				deselectAllBox.setSelected(false);
			}else{
				variableSearchOptions.setShouldDisplayInstallSetResults(false);
				selectAllBox.setSelected(false);
			}
		} else if (e.getSource() == varComponentsBox) {
			if(varComponentsBox.isSelected()){
				variableSearchOptions.setShouldDisplayComponentsResults(true);
				deselectAllBox.setSelected(false);
			}else{
				variableSearchOptions.setShouldDisplayComponentsResults(false);
				selectAllBox.setSelected(false);
			}
		} else if (e.getSource() == varInstallBox) {
			if(varInstallBox.isSelected()){
				variableSearchOptions.setShouldDisplayInstallActionsResults(true);
				deselectAllBox.setSelected(false);
			}else{
				variableSearchOptions.setShouldDisplayInstallActionsResults(false);
				selectAllBox.setSelected(false);
			}
		} else if (e.getSource() == varOthersBox) {
			if(varOthersBox.isSelected()){
				variableSearchOptions.setShouldDisplayOtherDesignerElementResults(true);
				deselectAllBox.setSelected(false);
			}else{
				variableSearchOptions.setShouldDisplayOtherDesignerElementResults(false);
				selectAllBox.setSelected(false);
			}
		} else if (e.getSource() == varUninstallBox) {
			if(varUninstallBox.isSelected()){
				variableSearchOptions.setShouldDisplayUninstallActionsResults(true);
				deselectAllBox.setSelected(false);
			}else{
				variableSearchOptions.setShouldDisplayUninstallActionsResults(false);
				selectAllBox.setSelected(false);
			}
		} else if (e.getSource() == varSearchButton){
			// The search and close buttons are disabled for the run and re-enabled at the end,
			// whether or not a search actually took place.
			varSearchButton.setEnabled(false);
			varCloseButton.setEnabled(false);
			SearchVariables searchVariables = new SearchVariables(installer); 
			String query = varSearchField.getText();
			boolean shouldProcess = true;
			// A null or blank query is not searched; the results panel keeps its old contents and
			// the Replace All state stays as it was.
			if (query == null || query.trim().equals("")){
				shouldProcess = false;
			} 
			// A second check applies the same blank test to the result of TextUtil.replace(query,
			// "$", " ").
			String modifiedQuery = TextUtil.replace(query, "$", " ");
			if (modifiedQuery.trim().equals("")){
				shouldProcess = false;
			}
			if (shouldProcess){
				varResultsPanel.clearResults();
				try{
					Thread.sleep(750);
				}catch (InterruptedException ie){
				}
				// Strip the surrounding $ delimiters from the variable name
				if (query.startsWith("$")){
					// Removes at most one $ from each end, so "$INSTALL_DIR$" becomes
					// "INSTALL_DIR" and "$$X$$" becomes "$X$"; a name without any $ is searched as
					// typed.
					query = query.substring(1);
				}
				if (query.endsWith("$")){
					query = query.substring(0, query.length()-1);
				}
				// Searches with the current shared filter, ignore-case and partial-match options.
				VariableSearchResult result = searchVariables.search(query, variableSearchOptions, false, "");
				varResultsPanel.setSearchResult(result);

				// Replace All follows the latest search: it is enabled for one or more matches and
				// disabled for none.
				if (result.getTotalMatches() > 0){
					replaceAllButton.setEnabled(true);
				}else{
					replaceAllButton.setEnabled(false);
				}
			}
			varSearchButton.setEnabled(true);
			varCloseButton.setEnabled(true);
		} else if (e.getSource() == selectAllBox){
			// Ticking select-all sets all ten filter boxes and their option flags and unticks
			// deselect-all; unticking it changes nothing else, so the filters keep their states.
			if(selectAllBox.isSelected()){
				deselectAllBox.setSelected(false);

				varPreInstallBox.setSelected(true);
				varPostInstallBox.setSelected(true);
				varInstallBox.setSelected(true);
				varPreUninstallBox.setSelected(true);
				varPostUninstallBox.setSelected(true);
				varUninstallBox.setSelected(true);
				varFeaturesBox.setSelected(true);
				varInstallSetBox.setSelected(true);
				varComponentsBox.setSelected(true);
				varOthersBox.setSelected(true);

				variableSearchOptions.setShouldDisplayPreInstallResults(true);
				variableSearchOptions.setShouldDisplayComponentsResults(true);
				variableSearchOptions.setShouldDisplayFeaturesResults(true);
				variableSearchOptions.setShouldDisplayInstallSetResults(true);
				variableSearchOptions.setShouldDisplayInstallActionsResults(true);
				variableSearchOptions.setShouldDisplayPostInstallResults(true);
				variableSearchOptions.setShouldDisplayPostUninstallResults(true);
				variableSearchOptions.setShouldDisplayPreUninstallResults(true);
				variableSearchOptions.setShouldDisplayUninstallActionsResults(true);
				variableSearchOptions.setShouldDisplayOtherDesignerElementResults(true);
			}

		} else if (e.getSource() == deselectAllBox){
			// Ticking deselect-all clears all ten filter boxes and their flags and unticks
			// select-all; unticking it alone has no further effect.
			if(deselectAllBox.isSelected()){
				selectAllBox.setSelected(false);

				varPreInstallBox.setSelected(false);
				varPostInstallBox.setSelected(false);
				varInstallBox.setSelected(false);
				varPreUninstallBox.setSelected(false);
				varPostUninstallBox.setSelected(false);
				varUninstallBox.setSelected(false);
				varFeaturesBox.setSelected(false);
				varInstallSetBox.setSelected(false);
				varComponentsBox.setSelected(false);
				varOthersBox.setSelected(false);

				variableSearchOptions.setShouldDisplayPreInstallResults(false);
				variableSearchOptions.setShouldDisplayComponentsResults(false);
				variableSearchOptions.setShouldDisplayFeaturesResults(false);
				variableSearchOptions.setShouldDisplayInstallSetResults(false);
				variableSearchOptions.setShouldDisplayInstallActionsResults(false);
				variableSearchOptions.setShouldDisplayPostInstallResults(false);
				variableSearchOptions.setShouldDisplayPostUninstallResults(false);
				variableSearchOptions.setShouldDisplayPreUninstallResults(false);
				variableSearchOptions.setShouldDisplayUninstallActionsResults(false);
				variableSearchOptions.setShouldDisplayOtherDesignerElementResults(false);
			}

		} else if (e.getSource() == ignoreCaseBox){
			// Ignore-case and partial-search only update the options; they do not touch select-all
			// or deselect-all.
			if(ignoreCaseBox.isSelected()){
				variableSearchOptions.setIgnoreCase(true);
			}else{
				variableSearchOptions.setIgnoreCase(false);
			}
		} else if (e.getSource() == partialSearchBox){
			if(partialSearchBox.isSelected()){
				variableSearchOptions.setPartialSearch(true);
			}else{
				variableSearchOptions.setPartialSearch(false);
			}
		} else if (e.getSource() == replaceAllButton){
			// Replacing is refused with an error dialog when the search was partial
			if (variableSearchOptions.isPartialSearch()){
				// The flag is read at click time, so it reflects the checkbox as it is now, which
				// need not be the setting used by the last search.
				JOptionPane.showMessageDialog(
					ownerFrame, 
					IAResourceBundle.getValue("designer.replacevariables.cannotreplacePartialSearch"), 
					IAResourceBundle.getValue("Designer.vars.replace.window.title"), 
					JOptionPane.ERROR_MESSAGE);
				return;
			}
			// Opens the replace window with the field's current text, which may differ from the
			// query last searched and is passed without removing its $ delimiters, together with
			// the shared options and the results panel.
			new ReplaceVariableWindow(ownerFrame, this, installer, varSearchField.getText(), variableSearchOptions, varResultsPanel);
		}
	}

	/**
	 * Returns the Replace All button, whose enabled state actionPerformed sets from the match
	 * count of the last variable search.
	 */
	public DialogButton getReplaceAllButton(){
		return replaceAllButton;
	}

}

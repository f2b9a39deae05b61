/*
 * Builds the project-level task panel: a bar of tab buttons beside a card panel that shows one
 * customizer per tab. createUI creates the tabs, some only when Installer.featureIsEnabled allows
 * them. layoutTabs registers the tabs held in fields under their task names; the tabs created
 * after it are added directly and reload from the project whenever they are shown. Clicking a
 * button switches the card and records selectedTab, and getActiveTab maps that name back to a
 * customizer for the cut, attach, detach, reset and accepts calls. setObject gives the project's
 * Installer to most field-held tabs and then runs setup across them.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.TaskCustomizer;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;
import com.zerog.util.zgbutton.ZGTaskButton;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeListener;

import unnamed.DesignerColors;
import unnamed.GridBagPanel;
import unnamed.DesignerFrame;
import unnamed.ZeroGTabImages;
import unnamed.TaskGroupPanel;
import unnamed.TaskCardLayout;
import unnamed.TaskButtonListener;

public class TInstaller extends TaskCustomizer implements ActionListener{
	
	public GridBagPanel tabBar;
	public GridBagPanel cardPanel;
	public TaskCardLayout cardLayout;
	public TOperation classpathTab;
	public TRules rulesTab;
	public TInstallSets installSetsTab;
	public TBundles bundlesTab;
	public TProjInfo infoTab;
	public TLanguageKit localesTab;
	public TBillboards billboardsTab;
	public TVariables variablesTab;
	public TSoftwareTag softwareTagTab;
	public com.zerog.ia.designer.hosts.InstallHostTaskCustomizer hostsTab;
	/**
	 * Holds the DesignerFrame passed to the constructor; the project's Installer comes from
	 * getInstaller() instead.
	 */
	public DesignerFrame installer;
	/**
	 * Set only by actionPerformed and selectInfoTab; getActiveTab compares task names against it.
	 */
	public String selectedTab = "";



	/**
	 * Only stores the frame; createUI builds the tabs.
	 */
	public TInstaller(ZGTaskButton inButton, DesignerFrame inFrame){
		super(inButton);
		installer = inFrame;
	}
	



	/**
	 * All tabs share one ZeroGTabImages and one TaskButtonListener, and each gets a new
	 * ZGTaskButton with the same active and inactive colours. Tabs held in fields are only created
	 * here and are placed by layoutTabs. The six tabs after layoutTabs are added one by one and
	 * must come after it, because layoutTabs is where tabBar is created.
	 */
	public void createUI(){
		setBackground(DesignerColors.getHighlightColor());
		cardPanel = new GridBagPanel();
		cardLayout = new TaskCardLayout(); 
		ZeroGTabImages bgn = new ZeroGTabImages(getImageDirectory()+"tabOverMid.gif",getImageDirectory()+"tabDownMid.gif",getImageDirectory()+"tabUpMid.gif",getImageDirectory()+"tabDownMid.gif",getImageDirectory()+"tabOverMid.gif");
		TaskButtonListener label = new TaskButtonListener();
		
		ZGTaskButton mainButton = null;

		// Create contents of tabs
		mainButton = new ZGTaskButton("Classpath", bgn, label);
		mainButton.setActiveColor(DesignerColors.getTertiaryColor());
		mainButton.setInactiveColor(DesignerColors.getSecondaryColor());
		classpathTab = new TOperation(mainButton);
		classpathTab.createUI();
		
		mainButton = new ZGTaskButton("Rules", bgn, label);
		mainButton.setActiveColor(DesignerColors.getTertiaryColor());
		mainButton.setInactiveColor(DesignerColors.getSecondaryColor());
		rulesTab = new TRules(mainButton);
		rulesTab.createUI();

		// Install Sets, Bundles, Locales and Billboards are built only when featureIsEnabled is
		// true for their flag. Otherwise their fields stay null, and layoutTabs, getActiveTab,
		// setObject and setup skip them.
		if (Installer.featureIsEnabled(2L)){
			mainButton = new ZGTaskButton("Install Sets", bgn, label);
			mainButton.setActiveColor(DesignerColors.getTertiaryColor());
			mainButton.setInactiveColor(DesignerColors.getSecondaryColor());
			installSetsTab = new TInstallSets(mainButton);
			installSetsTab.createUI();
		}
		
		if (Installer.featureIsEnabled(4L)){
			mainButton = new ZGTaskButton("Bundles", bgn, label);
			mainButton.setActiveColor(DesignerColors.getTertiaryColor());
			mainButton.setInactiveColor(DesignerColors.getSecondaryColor());
			bundlesTab = new TBundles(mainButton);
			bundlesTab.createUI();
		}
		
		if (Installer.featureIsEnabled(8192L)) {
			mainButton = new ZGTaskButton("Locales", bgn, label);
			mainButton.setActiveColor(DesignerColors.getTertiaryColor());
			mainButton.setInactiveColor(DesignerColors.getSecondaryColor());
			localesTab = new TLanguageKit(mainButton);
			localesTab.createUI();
		}

		mainButton = new ZGTaskButton("Info", bgn, label);
		mainButton.setActiveColor(DesignerColors.getTertiaryColor());
		mainButton.setInactiveColor(DesignerColors.getSecondaryColor());
		infoTab = new TProjInfo(mainButton);
		infoTab.createUI();
		// Each time the Info card becomes visible, the frame's cut, copy, paste and clear items
		// are turned off.
		infoTab.addComponentListener(new ComponentAdapter() {
			public void componentShown(ComponentEvent event) {
				getInstaller3(TInstaller.this).disableCutCopyPaste();
				getInstaller3(TInstaller.this).disableClearMenuItem();
			}
		});
		
	
		mainButton = new ZGTaskButton("Variables", bgn, label);
		mainButton.setActiveColor(DesignerColors.getTertiaryColor());
		mainButton.setInactiveColor(DesignerColors.getSecondaryColor());
		variablesTab = new TVariables(mainButton, installer);
		variablesTab.createUI();
		mainButton = new ZGTaskButton(com.zerog.util.IAResourceBundle.getValue("Designer.Customizer.TInstaller.swtag.tabName"), bgn, label);
		mainButton.setActiveColor(DesignerColors.getTertiaryColor());
		mainButton.setInactiveColor(DesignerColors.getSecondaryColor());
		softwareTagTab = new TSoftwareTag(mainButton, installer);
		softwareTagTab.createUI();
		mainButton = new ZGTaskButton(com.zerog.util.IAResourceBundle.getValue("Designer.Customizer.TInstaller.hosts.tabName"), bgn, label);
		mainButton.setActiveColor(DesignerColors.getTertiaryColor());
		mainButton.setInactiveColor(DesignerColors.getSecondaryColor());
		hostsTab = new com.zerog.ia.designer.hosts.InstallHostTaskCustomizer(mainButton, installer);
		hostsTab.createUI();

		if (Installer.featureIsEnabled(131072L)) {
			mainButton = new ZGTaskButton("Billboards", bgn, label);
			mainButton.setActiveColor(DesignerColors.getTertiaryColor());
			mainButton.setInactiveColor(DesignerColors.getSecondaryColor());
			billboardsTab = new TBillboards(mainButton, installer);
			billboardsTab.createUI();
		}		
	
		// Registers the field-held tabs in the card panel and the tab bar, and creates tabBar,
		// which the direct additions below need.
		layoutTabs();

		// Manage Expressions: shown last; it fills itself from the project each time it is shown.
		mainButton = new ZGTaskButton(com.zerog.util.IAResourceBundle.getValue("Designer.Customizer.manageExpressionsTab"), bgn, label);
		mainButton.setActiveColor(DesignerColors.getTertiaryColor());
		mainButton.setInactiveColor(DesignerColors.getSecondaryColor());
		final TManageExpressions manageExpressionsTab = new TManageExpressions(mainButton, installer);
		manageExpressionsTab.createUI();
		manageExpressionsTab.addComponentListener(new ComponentAdapter() {
			public void componentShown(ComponentEvent event) {
				manageExpressionsTab.setup();
			}
		});
		// The button's task name becomes the card key. actionPerformed passes it to
		// cardLayout.show, and getActiveTab finds this tab only through its scan of the card
		// panel.
		cardPanel.add(mainButton.getTaskName(), manageExpressionsTab);
		mainButton.addActionListener(this);
		tabBar.add(mainButton);

		// JVM Settings: reloads the project's JVM settings each time it is shown.
		mainButton = new ZGTaskButton(com.zerog.util.IAResourceBundle.getValue("Designer.Customizer.TInstaller.jvmsettings"), bgn, label);
		mainButton.setActiveColor(DesignerColors.getTertiaryColor());
		mainButton.setInactiveColor(DesignerColors.getSecondaryColor());
		final TJVMSettings jvmSettingsTab = new TJVMSettings(mainButton, installer);
		jvmSettingsTab.createUI();
		jvmSettingsTab.addComponentListener(new ComponentAdapter() {
			public void componentShown(ComponentEvent event) {
				// Unlike the tabs that go through showTab, this tab and the i5/OS tab do not
				// restore the project's changed flag after filling.
				jvmSettingsTab.setObject(getInstaller());
				jvmSettingsTab.getTaskCustomizerOfType(TJVMGeneralSettings.class).setup();
				jvmSettingsTab.getTaskCustomizerOfType(TJVMInstallerSettings.class).setup();
			}
		});
		cardPanel.add(mainButton.getTaskName(), jvmSettingsTab);
		mainButton.addActionListener(this);
		tabBar.add(mainButton);

		// Look & Feel: reloads the project's UI modes, splash, icons and maintenance-mode texts each time it is shown.
		mainButton = new ZGTaskButton(com.zerog.util.IAResourceBundle.getValue("Designer.Customizer.TInstaller.lookAndFeel.tabName"), bgn, label);
		mainButton.setActiveColor(DesignerColors.getTertiaryColor());
		mainButton.setInactiveColor(DesignerColors.getSecondaryColor());
		final TLookAndFeelPropertySheet lookAndFeelTab = new TLookAndFeelPropertySheet(mainButton, installer);
		lookAndFeelTab.createUI();
		lookAndFeelTab.addComponentListener(new ComponentAdapter() {
			public void componentShown(ComponentEvent event) {
				showTab(lookAndFeelTab);
			}
		});
		cardPanel.add(mainButton.getTaskName(), lookAndFeelTab);
		mainButton.addActionListener(this);
		tabBar.add(mainButton);

		// General Settings: reloads the project's information, logs and file settings each time it is shown.
		mainButton = new ZGTaskButton(com.zerog.util.IAResourceBundle.getValue("Designer.Customizer.TInstaller.generalSettings"), bgn, label);
		mainButton.setActiveColor(DesignerColors.getTertiaryColor());
		mainButton.setInactiveColor(DesignerColors.getSecondaryColor());
		final TGeneralProjectSettings generalSettingsTab = new TGeneralProjectSettings(mainButton, installer);
		generalSettingsTab.createUI();
		generalSettingsTab.addComponentListener(new ComponentAdapter() {
			public void componentShown(ComponentEvent event) {
				showTab(generalSettingsTab);
			}
		});
		cardPanel.add(mainButton.getTaskName(), generalSettingsTab);
		mainButton.addActionListener(this);
		tabBar.add(mainButton);

		// Upgrade: reloads the project's upgrade and installer update settings each time it is shown.
		mainButton = new ZGTaskButton(com.zerog.util.IAResourceBundle.getValue("Designer.Customizer.TUpgrade.Upgrade"), bgn, label);
		mainButton.setActiveColor(DesignerColors.getTertiaryColor());
		mainButton.setInactiveColor(DesignerColors.getSecondaryColor());
		final TUpgradePropertySheet upgradeTab = new TUpgradePropertySheet(mainButton, installer);
		upgradeTab.createUI();
		upgradeTab.addComponentListener(new ComponentAdapter() {
			public void componentShown(ComponentEvent event) {
				showTab(upgradeTab);
			}
		});
		cardPanel.add(mainButton.getTaskName(), upgradeTab);
		mainButton.addActionListener(this);
		tabBar.add(mainButton);

		// i5/OS: the project's RAIR registration and LODRUN settings, read again each time it is shown.
		mainButton = new ZGTaskButton(com.zerog.util.IAResourceBundle.getValue("Designer.Customizer.TInstaller.i5OS.tabName"), bgn, label);
		mainButton.setActiveColor(DesignerColors.getTertiaryColor());
		mainButton.setInactiveColor(DesignerColors.getSecondaryColor());
		final TOS400 os400Tab = new TOS400(mainButton, installer);
		os400Tab.createUI();
		os400Tab.addComponentListener(new ComponentAdapter() {
			public void componentShown(ComponentEvent event) {
				os400Tab.setObject(getInstaller());
				os400Tab.setup();
			}
		});
		cardPanel.add(mainButton.getTaskName(), os400Tab);
		mainButton.addActionListener(this);
		tabBar.add(mainButton);
	}


	/** Fills a tab from the project; filling the screen is no edit of it: the project keeps its saved state. */
	private void showTab(TaskCustomizer tab) {
		// Example: a project whose flag is false still reads false after the tab is filled, even
		// if setObject or setup marked it changed.
		boolean changed = getInstaller().isChanged();
		tab.setObject(getInstaller());
		tab.setup();
		getInstaller().setChanged(changed);
	}

	/**
	 * The card layout is set before any card is added. The order of these blocks is the button
	 * order in the bar: Info first and Classpath last, whatever order createUI built them in.
	 * Info's button starts out selected.
	 */
	private void layoutTabs(){
		cardPanel.setLayout(cardLayout);
		tabBar = new TaskGroupPanel();

		if (infoTab != null){
			cardPanel.add(infoTab.getTaskButton().getTaskName(),infoTab);
			infoTab.getTaskButton().addActionListener(this);
			tabBar.add(infoTab.getTaskButton());
			infoTab.getTaskButton().setSelected(true);
		}
		if (rulesTab != null){
			cardPanel.add(rulesTab.getTaskButton().getTaskName(),rulesTab);
			rulesTab.getTaskButton().addActionListener(this);
			tabBar.add(rulesTab.getTaskButton());
		}
		if (installSetsTab != null){
			cardPanel.add(installSetsTab.getTaskButton().getTaskName(),installSetsTab);
			installSetsTab.getTaskButton().addActionListener(this);
			tabBar.add(installSetsTab.getTaskButton());
		}
		if (bundlesTab != null){
			cardPanel.add(bundlesTab.getTaskButton().getTaskName(),bundlesTab);
			bundlesTab.getTaskButton().addActionListener(this);
			tabBar.add(bundlesTab.getTaskButton());
		}
		if (localesTab != null){
			cardPanel.add(localesTab.getTaskButton().getTaskName(),localesTab);
			localesTab.getTaskButton().addActionListener(this);
			tabBar.add(localesTab.getTaskButton());
		}
		if (billboardsTab != null){
			cardPanel.add(billboardsTab.getTaskButton().getTaskName(),billboardsTab);
			billboardsTab.getTaskButton().addActionListener(this);
			tabBar.add(billboardsTab.getTaskButton());
		}		
		if (variablesTab != null){
			cardPanel.add(variablesTab.getTaskButton().getTaskName(),variablesTab);
			variablesTab.getTaskButton().addActionListener(this);
			tabBar.add(variablesTab.getTaskButton());
		}
		if (softwareTagTab != null){
			cardPanel.add(softwareTagTab.getTaskButton().getTaskName(),softwareTagTab);
			softwareTagTab.getTaskButton().addActionListener(this);
			tabBar.add(softwareTagTab.getTaskButton());
		}
		if (hostsTab != null){
			cardPanel.add(hostsTab.getTaskButton().getTaskName(),hostsTab);
			hostsTab.getTaskButton().addActionListener(this);
			tabBar.add(hostsTab.getTaskButton());
		}
		if (classpathTab != null){
			cardPanel.add(classpathTab.getTaskButton().getTaskName(),classpathTab);
			classpathTab.getTaskButton().addActionListener(this);
			tabBar.add(classpathTab.getTaskButton());
		}

		// The tab bar keeps its own size and is anchored to the top, while the card panel takes
		// all the remaining space.
		addComponent(tabBar, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(42, 3, 0, 0), GridBagConstraints.NORTH, 0, 1);
		addComponent(cardPanel, 1, 0, 1, 1, GridBagConstraints.BOTH, new Insets(12, 0, 0, 0), GridBagConstraints.CENTER, 1, 1);
	}

	
	/**
	 * Only tab buttons have this listener, so the cast holds. The task name serves both as the
	 * card key and as the value getActiveTab matches.
	 */
	public void actionPerformed(ActionEvent inEvent) {
		cardLayout.show(cardPanel,((ZGTaskButton)inEvent.getSource()).getTaskName());
		selectedTab = ((ZGTaskButton)inEvent.getSource()).getTaskName();
	}

	
	/**
	 * Checks the field-held tabs by name first, then scans the card panel. The scan finds the six
	 * directly added tabs and the software tag tab, which the chain leaves out. Returns null when
	 * no card's task name matches selectedTab.
	 */
	public TaskCustomizer getActiveTab(){
		if (classpathTab != null && selectedTab.equals(classpathTab.getTaskButton().getTaskName())){
			return classpathTab;
		}else if(rulesTab != null && selectedTab.equals(rulesTab.getTaskButton().getTaskName())){
			return rulesTab;
		}else if (installSetsTab != null && selectedTab.equals(installSetsTab.getTaskButton().getTaskName())){
			return installSetsTab;
		}else if (bundlesTab != null && selectedTab.equals(bundlesTab.getTaskButton().getTaskName())){
			return bundlesTab;
		}else if (infoTab != null && selectedTab.equals(infoTab.getTaskButton().getTaskName())){
			return infoTab;
		}else if (localesTab != null && selectedTab.equals(localesTab.getTaskButton().getTaskName())) {
			return localesTab;
		}else if (billboardsTab != null && selectedTab.equals(billboardsTab.getTaskButton().getTaskName())) {
			return billboardsTab;
		}else if (variablesTab != null && selectedTab.equals(variablesTab.getTaskButton().getTaskName())) {
			return variablesTab;
		}else if (hostsTab != null && selectedTab.equals(hostsTab.getTaskButton().getTaskName())) {
			return hostsTab;
		}else  {
			for (java.awt.Component tab : cardPanel.getComponents()) {
				if (tab instanceof TaskCustomizer && selectedTab.equals(((TaskCustomizer)tab).getTaskButton().getTaskName())) {
					return (TaskCustomizer)tab;
				}
			}
			return null;
		}
	}

	
	/**
	 * classpathTab needs no null check because createUI always creates it. The software tag, hosts
	 * and directly added tabs do not get the object here: hosts gets it in setup, and the directly
	 * added ones get it when shown.
	 */
	public void setObject(Object inObj){
		super.setObject(inObj);
		Installer installer = getInstaller();
		classpathTab.setObject(installer);
		if (rulesTab != null){
			rulesTab.setObject(installer);
		}
		if (installSetsTab != null) {
			installSetsTab.setObject(installer);
		}
		if (bundlesTab != null) {
			bundlesTab.setObject(installer);
		}
		if (infoTab != null) {
			infoTab.setObject(installer);
		}
		if (localesTab != null) {
			localesTab.setObject(installer);
		}
		if (billboardsTab != null) {
			billboardsTab.setObject(installer);
		}
		if (variablesTab != null) {
			variablesTab.setObject(installer);
		}
		setup();
	}


	//////////////
	// Property Change Listening, not active now
	//////////////
	
	public void addPropertyChangeListener(PropertyChangeListener inListener) {}
	public void removePropertyChangeListener(PropertyChangeListener inListener) {}

	/**
	 * Each forwarder acts on the tab that getActiveTab resolves from selectedTab.
	 */
	public void performDefaultCut(){
		getActiveTab().performDefaultCut();
	}
	
	public void onDetach() {
		getActiveTab().onDetach();
	}

	public void onAttach() {
		getActiveTab().onAttach();
	}

	public void onReset() {
		getActiveTab().onReset();
	}
	
	public boolean accepts(InstallPiece inObj){
		return getActiveTab().accepts(inObj);
	}

	/**
	 * Runs setup only on tabs held in fields; the directly added tabs fill themselves when shown.
	 */
	public void setup() {
		// Each tab fills its lists from the project before the Project task is shown.
		TaskCustomizer[] tabs = { classpathTab, rulesTab, installSetsTab, bundlesTab, infoTab, localesTab, billboardsTab };
		for (int i = 0; i < tabs.length; i++) {
			if (tabs[i] != null) {
				tabs[i].setup();
			}
		}
		if (variablesTab != null) {
			variablesTab.setup();
		}
		if (softwareTagTab != null) {
			softwareTagTab.setup();
		}
		// Hosts is the only tab whose object is set here, because setObject does not pass the
		// installer to it.
		if (hostsTab != null) {
			hostsTab.setObject(getInstaller());
			hostsTab.setup();
		}
	}
	/**
	 * Does what a click on Info's button does and also marks that button selected. When the card
	 * becomes visible, the listener from createUI turns the edit menu items off.
	 */
	public void selectInfoTab(){
		infoTab.getTaskButton().setSelected(true);
		cardLayout.show(cardPanel,infoTab.getTaskButton().getTaskName());
		selectedTab = infoTab.getTaskButton().getTaskName();
	}

	/**
	 * Calls paint directly, so the tab-bar lines are drawn again on every update.
	 */
	public void update(Graphics g) {
		paint(g);
	}

	/**
	 * After the children paint, draws a darker line one pixel above the tab bar and a brighter
	 * line along its bottom edge, each as wide as the bar. Example: a bar at (5,40) sized 100x200
	 * gets lines at y=39 and y=240, from x=5 to x=105.
	 */
	public void paint(Graphics g) {
		Color color = getBackground();
		super.paint(g);
		g.setColor(color.darker());
		g.drawLine(tabBar.getLocation().x, tabBar.getLocation().y - 1, tabBar.getLocation().x + tabBar.getSize().width, tabBar.getLocation().y - 1);
		g.setColor(color.brighter());
		g.drawLine(tabBar.getLocation().x, tabBar.getLocation().y + tabBar.getSize().height, tabBar.getLocation().x + tabBar.getSize().width, tabBar.getLocation().y + tabBar.getSize().height);
	}
	
	/**
	 * Lets the Info tab's anonymous listener reach the frame.
	 */
	public static DesignerFrame getInstaller3(TInstaller inObj)
	{
		return inObj.installer;
	}
	
}

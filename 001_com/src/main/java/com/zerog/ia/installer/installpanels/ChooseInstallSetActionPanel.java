/*
 * An installer panel that shows one image button per enabled install set, each with its name and
 * description, and records which set the user picks. setupUI runs each time the panel is reached.
 * On the first run it inserts the bundle customization action after this one and builds the
 * customize button. On every run it rebuilds the buttons through evaluateAndPrepare. A single
 * shared item listener updates chosenSet and highlights the selected name. Leaving the panel in
 * either direction goes through okToContinue, which excludes every set except the chosen one.
 */
package com.zerog.ia.installer.installpanels;

import unnamed.GridBagInstallPanel;

import unnamed.InstallerUtil;

import com.zerog.ia.installer.util.VariableManager;

import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.installer.AAMgr;
import com.zerog.ia.installer.DoNotInstallRule;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.InstallSet;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.actions.ChooseInstallSetAction;
import com.zerog.ia.installer.actions.CustomizeBundles;
import com.zerog.ia.installer.actions.InstallPanelAction;

import java.awt.Color;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

import unnamed.BlankPanel;
import unnamed.GridBagPanel;
import unnamed.ImageButtonGroup;
import unnamed.ImageLoader;
import unnamed.ImageButton;
import unnamed.LocaleStrings;
import unnamed.MultiLineLabel;
import unnamed.TextButton;
import unnamed.Fonts;

public class ChooseInstallSetActionPanel extends GridBagInstallPanel{
	//attributes
	public Label nameLbl, descriptionLbl;
	public ImageButton[] installSetBttns = null;
	public ISContainer[] isContainers = null;
	public InstallSet chosenSet;
	public ItemListener buttonListener;
	public TextButton customizeBttn;
	public CustomizeBundles customizeUI;
	/**
	 * Count of enabled sets from the last rebuild; it sizes installSetBttns and isContainers and
	 * decides the grid shape in majorLayout.
	 */
	public transient int numInstallSet;
	public transient Installer installer;
	public transient Vector installSets;
	/**
	 * inited marks that first-time setup has run; bundlesOnly is read from the action at that
	 * point and then short-circuits every later setupUI call.
	 */
	public boolean inited = false, bundlesOnly = false;
	public BlankPanel installSetC = null;
	
	//constructors
	public ChooseInstallSetActionPanel(InstallPanelAction action) {
		super(action);
		installer = action.getInstaller();
		customizeUI = ((ChooseInstallSetAction)action).getBundlesPanel();
	}
	/**
	 * Returns whether this panel should be shown. If no set is enabled, the customization panel is
	 * enabled when the action allows customizing; otherwise the installer reports failed rules.
	 */
	public boolean setupUI(CustomCodePanelProxy proxy) {
		customizeUI.setTitle(((ChooseInstallSetAction)action).getBundlesTitle());
		
		boolean retval = true;
		// After the first call has read bundlesOnly as true, the panel is always skipped and only
		// the customization panel runs.
		if (bundlesOnly){
			customizeUI.setEnabled(true);
			retval = false;
			return retval;
		}
		
		if (!inited) {
			inited = true;
			// Done only on the first call, so the customization action is inserted once.
			AAMgr.getInstance().insertActionAfter(action, customizeUI);
			bundlesOnly = ((ChooseInstallSetAction)action).getBundlesOnly();
			createUI();
			retval = evaluateAndPrepare();
		} else {
			retval = evaluateAndPrepare();
		}
		if (retval) {
			// While sets exist, customization is pre-enabled only in bundles-only mode; otherwise
			// the user reaches it through customizeBttn.
			customizeUI.setEnabled(bundlesOnly);
		} else {
			if (((ChooseInstallSetAction)action).getCustomize()) {
				customizeUI.setEnabled(true);
			} else {			
				installer.showRulesFailed();
			}
		}
		// In bundles-only mode the panel is built but still not shown.
		return (retval && !bundlesOnly);
	}
	
	/**
	 * Rebuilds the install set buttons; returns false when no install set is enabled.
	 */
	private boolean evaluateAndPrepare() {
		boolean retval = true;
		// Old buttons are detached from the listener before the panel's components are cleared and
		// replaced.
		if (installSetBttns != null) {
			for (int i=0; i<installSetBttns.length; i++) {
				if (installSetBttns[i] != null) {
					installSetBttns[i].removeItemListener(buttonListener);
					installSetBttns[i] = null;
				}
			}
		}
		removeAll();
		
		//drop do-not-install rules from every install set, then get the enabled ones and number
	 	installSets = new Vector();
	 	// Clears the DoNotInstallRules that an earlier okToContinue added, before the enabled sets
	 	// are collected.
	 	Enumeration e = installer.getAllInstallSets();
	 	while (e!= null && e.hasMoreElements()) {
	 		InstallSet inSet = (InstallSet) e.nextElement();
	 		installer.removeDoNotInstallRules(inSet);
	 	}
	 	
	 	e = installer.getEnabledInstallSets();
	 	while (e!= null && e.hasMoreElements()) {
	 		InstallSet inSet = (InstallSet) e.nextElement();
	 		installSets.addElement(inSet);
	 	}
	 	numInstallSet = installSets.size();
	 	
	 	//choose the default if it is enabled, else the first in the list
	 	InstallSet is = installer.resolveDefaultInstallSet();
	 	if(numInstallSet>0){
	 		if(installSets.contains(is)) {
	 			chosenSet = is;
	 		} else {
	 			chosenSet = (InstallSet) installSets.elementAt(0);
	 		}
	 	} else {
	 		// With no enabled set, the resolved default is kept as chosenSet even though no button
	 		// offers it, and false is returned.
	 		chosenSet = is;
	 		retval = false;
	 	}
		
	 	//putting them together
		installSetBttns = new ImageButton[numInstallSet];
		isContainers = new ISContainer[numInstallSet];
		
	 	// One listener serves all buttons and finds the set by matching the button's action
	 	// command to visual names, so sets that share a visual name resolve to the first one in
	 	// the vector.
	 	buttonListener = new ItemListener() {
	 		public void itemStateChanged(ItemEvent e) {
				InstallSet inSet = null;
				ImageButton b = (ImageButton)e.getItem();
				setNameLblColor(b);
				if (b.isSelected()) {	 		
					for (Enumeration e1 = installSets.elements(); e1.hasMoreElements(); ) {
						inSet = (InstallSet)e1.nextElement();
						if (inSet.getVisualName().equals(b.getActionCommand())) {
							chosenSet = inSet;		
					 		break;
						}
					}
				}
	 		}
	 	};
	 	
	 	ImageButtonGroup bGroup = new ImageButtonGroup();
	 	for (int i=0; i<numInstallSet; i++) {
	 	 	InstallSet installSet = (InstallSet) installSets.elementAt(i);
	 		//buttons
	 		installSetBttns[i] = new ImageButton(ImageLoader.loadImage(Installer.joinUnixPath(installSet.getImagePath(), installSet.getImageName())), null, null, null);
	 		installSetBttns[i].setGroup(bGroup);
	 		installSetBttns[i].setActionCommand(installSet.getVisualName());
	 		isContainers[i] = new ISContainer(this, installSetBttns[i], installSet.getVisualName(), installSet.getDescription());
	 		
 		 	// The button whose name matches chosenSet starts selected and gets the highlight
 		 	// color; its ISContainer parent already exists, which setNameLblColor needs.
 		 	if (!installSetBttns[i].getActionCommand().equals(chosenSet.getVisualName())) {
	 			installSetBttns[i].select(false);
	 		} else {
	 			installSetBttns[i].select(true);
	 			setNameLblColor(installSetBttns[i]);
	 		}
	 		installSetBttns[i].addItemListener(buttonListener);
	 	}
	 		
	 	// customizeBttn exists only after createUI; it is hidden when the action does not allow
	 	// customizing.
	 	if (!((ChooseInstallSetAction)action).getCustomize() && customizeBttn!=null) {
	 		customizeBttn.setVisible(false);
	 	}
 	 	majorLayout();
 	 	inited = true;
 	 	return retval;
	}
	
	/**
	 * Colors the selected button's name navy (0,0,128) and any other black; nothing happens if the
	 * button has no ISContainer parent yet.
	 */
	private void setNameLblColor(ImageButton b) {
		ISContainer isc = (ISContainer)b.getParent();
 		if (isc != null) {
 			Color c = (b.isSelected()) ? new Color(0,0,128) : Color.black;
 			isc.getNameLbl().setForeground(c);
 			// Repaints explicitly only when labels need it and are not repainted automatically.
 			if (InstallerUtil.repaintLabels && !InstallerUtil.autoRepaints ) {
	 			isc.getNameLbl().repaint();
			}
 		}
	}
	
	/**
	 * Sizes the button to the navigation reference button; clicking it enables the customization
	 * action, which was inserted after this one, and then advances.
	 */
	private void createUI() {
		customizeBttn = new TextButton(VariableManager.getInstance().substitute(LocaleStrings.getString("ChooseInstallSetActionPanel.customizeBttn")));
		customizeBttn.setSize(AAMgr.getInstance().getAAFrame().getNavigationPanel().getReferenceButton().getSize());
		customizeBttn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				customizeUI.setEnabled(true);
				clickNextButton();
			}
		});
	}
	
	/**
	 * Example with 5 sets: rows=2, columns=2, remainder=1, giving a 3-by-2 grid; the loops add
	 * indices 0,1,2,3 and the remainder branch adds index 4. With 3 sets: 3 rows, 1 column, no
	 * remainder.
	 */
	private void majorLayout() {
		//layout plan: the i-th install set in the vector also corresponds to the i-th button.
		//if 3 or less, one column with a row for each install set
		//if greater than 3, two columns of numInstallSet/2 rows, plus one more row if the number is odd
		int rows ,columns;
		rows = numInstallSet;
		columns = 1;
		int remainder = 0;
		if (numInstallSet > 3) {
			rows = numInstallSet/2;
			columns = 2;
			remainder = numInstallSet%2;
		} 
		
		if (installSetC != null) installSetC.removeAll();
		installSetC = new BlankPanel();
		installSetC.setLayout(new GridLayout(rows+remainder, columns));
		for (int i=0; i<columns; i++) {
			for (int j=0; j<rows; j++) {
				addISContainer(installSetC, (i*rows)+j);
			}
		}
		if (remainder == 1) {
			addISContainer(installSetC, rows*columns);
		}
		//add to this panel
		addConstrained(installSetC, 0, 0, 1, 1, GridBagConstraints.BOTH, new Insets(0,0,0,0), 
			GridBagConstraints.CENTER, 1.0, 1.0);
			
		if (customizeBttn!=null) {
			// Removed and re-added so it stays in row 1, below the rebuilt set grid, after each
			// rebuild.
			this.remove(customizeBttn);
			addConstrained(customizeBttn, 0, 1, 1, 1,GridBagConstraints.NONE, new Insets(0,0,spacing/5,0), 
					GridBagConstraints.SOUTHEAST, 0.0, 0.0);
		}
	}
	
	private void addISContainer(Container c, int index) {
		c.add("Center", isContainers[index]);
	}
	
	/**
	 * Adds a DoNotInstallRule to every set that is not the chosen one and strips such rules from
	 * the chosen set. It then caches the choice and resets the size reading. It always returns
	 * true; getChosenSet is called twice, and each call pushes the choice to the installer.
	 */
	public boolean okToContinue() {
		InstallSet cachedSet = getChosenSet();
		Enumeration e;
		for(e = installer.installSets.elements(); e.hasMoreElements();) {
			InstallSet i = (InstallSet)e.nextElement();
			if(i != cachedSet) {
				i.addRule(new DoNotInstallRule());
			}
		}
		installer.removeDoNotInstallRules(cachedSet);
		installer.setCachedInstallSet(getChosenSet());
		installer.resetSizeRead();
		return true;
	}
	
	/**
	 * Going back records and enforces the choice just as going forward does.
	 */
	public boolean okToGoPrevious(){
		return okToContinue();
	}
	
	/**
	 * Each call also stores chosenSet and its short name on the installer, so reading the choice
	 * also commits it.
	 */
	public InstallSet getChosenSet() {
		installer.setChosenInstallSet(chosenSet, chosenSet.getShortName());
		return chosenSet;
	}
	
	public String getTitle(){
		return ((ChooseInstallSetAction)action).getTitle();
	}
	
	//inner classes
	static class ISContainer extends GridBagPanel {
		public ImageButton isBttn;
		public Label nameLbl;
		public MultiLineLabel descTxt;
		public final ChooseInstallSetActionPanel owner;
		
		/**
		 * Places the button at the left spanning the rows, the name to its right in row 0 and the
		 * description below it in row 1; adding the button here makes this container its parent.
		 */
		public ISContainer(ChooseInstallSetActionPanel owner, ImageButton isBttn, String name, String desc) {
			super();
			this.owner = owner;
			this.isBttn = isBttn;
			nameLbl = new Label(name);
			descTxt = new MultiLineLabel(desc);
			nameLbl.setFont(Fonts.headingFont);
			descTxt.setFont(Fonts.bodyFont);
			majorLayout();
		}
		
		private void majorLayout() {
			//buttons
			addConstrained(isBttn, 0, 0, 1, 0,GridBagConstraints.NONE, new Insets(5,20,0,0), 
				GridBagConstraints.NORTHWEST,0.0,1.0);
			//name
			addConstrained(nameLbl, 1,0, 1, 1,GridBagConstraints.NONE, new Insets(0,10,0,0), 
				GridBagConstraints.NORTHWEST,1.0,0.0);
			//description
			addConstrained(descTxt, 1, 1, 0, 0, GridBagConstraints.BOTH, new Insets(0,10,7,0),
				GridBagConstraints.NORTHWEST,1.0,1.0);
		}
		
		public Label getNameLbl() {
			return nameLbl;
		}
	}
}

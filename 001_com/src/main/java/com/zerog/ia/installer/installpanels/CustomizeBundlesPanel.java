package com.zerog.ia.installer.installpanels;

import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.installer.AAMgr;
import com.zerog.ia.installer.DoNotInstallRule;
import com.zerog.ia.installer.InstallBundle;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.InstallSet;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.ZGInstallPanel;
import com.zerog.ia.installer.actions.CustomizeBundles;
import com.zerog.ia.installer.actions.InstallPanelAction;
import com.zerog.ia.installer.util.FakeNdInstallPieceProvider;
import com.zerog.ia.installer.util.FakeNdTree;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Label;
import java.awt.ScrollPane;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

import unnamed.LocaleStrings;
import unnamed.UIEnvironment;
import unnamed.MessageText;
import unnamed.UIConstants;
import unnamed.WrappingTextComponent;
import unnamed.GridBagInstallPanel;
import unnamed.StyledChoice;
import unnamed.ColorScheme;
import unnamed.GridBagPanel;

/**
 * Lets the user pick a visible install set or toggle bundles in a tree. The first toggle on a
 * preset copies it into a separate custom set, so the preset stays unchanged.
 */
public class CustomizeBundlesPanel extends GridBagInstallPanel implements ItemListener
{

	public FakeNdTree tree;
	public BundleTreeProvider provider;

	//for visual purpose, nothing to do with the real install
	//this set is equivalent to originalSet but not necessarily linked to Installer
	public InstallSet customSet;

	//for visual purpose, nothing to do with the real install
	//this set points to the currently chosen set, being custom or not.
	public InstallSet chosenSet;

	//for visual purpose, nothing to do with the real install
	//this set is reloaded from the Installer when reevaluating
	public InstallSet originalSet;

	public GridBagPanel currentISP;
	public Label currentISLbl;
	public StyledChoice currentISCh;

	public ScrollPane treeSP;

	//description label
	public ZGBundleDescriptionText descriptionTWP;
	public Label descriptionLbl;

	public Installer installer = null;
	public Vector currentISChVector = null;

	public boolean inited = false;


   public CustomizeBundlesPanel(InstallPanelAction action) {
		super(action);
		installer = action.getInstaller();
   }

  /**
   * Returns false when the action is disabled. Widgets are built once, but the sets and tree are
   * rebuilt on every call.
   */
  public boolean setupUI(CustomCodePanelProxy proxy) {
	if (!((CustomizeBundles)action).isEnabled()) return false;
	if (!inited) {
		createUI();
		majorLayout();
		addListeners();
		inited = true;
	}
	reevaluate();
	return true;
  }

	private void createUI ()	{
                 currentISP = new GridBagPanel();
		currentISLbl = new Label(LocaleStrings.getString("CustomizeBundlesPanel.currentISLbl"));
		currentISCh = new StyledChoice();
		// The border is drawn first, then the content is shifted by STROKE so it paints inside the
		// border. The shift is undone afterwards so the Graphics is returned as it came.
		treeSP = new ScrollPane(ScrollPane.SCROLLBARS_ALWAYS) {
				public void paint(Graphics g) {
					ColorScheme.drawBorder(g,0,0,getSize().width,getSize().height);
					g.translate(UIConstants.STROKE,UIConstants.STROKE);
					super.paint(g);
					g.translate(-UIConstants.STROKE,-UIConstants.STROKE);
				}
		};

		tree = new FakeNdTree();
		descriptionTWP = new ZGBundleDescriptionText(this, UIConstants.labelFont);

		currentISLbl.setFont(UIConstants.labelFont);
		treeSP.setBackground(ColorScheme.getTreeBackground());
	}

	private void majorLayout ()	{
		currentISP.addComponent(currentISLbl, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets (0,0,0,0), GridBagConstraints.CENTER, 0, 0);
		currentISP.addComponent(currentISCh, 1, 0, 0, 1, GridBagConstraints.HORIZONTAL, new Insets (0,gap,0,0), GridBagConstraints.WEST, 1.0, 0);
		treeSP.add(tree);
		addComponent(currentISP, 0, 0, 0, 1, GridBagConstraints.HORIZONTAL, new Insets (0,0,0,0), GridBagConstraints.WEST, 1.0, 0);
		addComponent(treeSP, 0, 1, 1, 1, GridBagConstraints.BOTH, new Insets (gap,0,0,0), GridBagConstraints.CENTER,  ((UIEnvironment.useAlternateWeights) ? 1.0 : 1.0), 0);
		addComponent(descriptionTWP, 0, 2, 1, 1, GridBagConstraints.BOTH, new Insets (0,0,0,0), GridBagConstraints.CENTER,  1.0, 1.0);
	}

	private void addListeners()	{
		currentISCh.addItemListener(this);
	}

	/**
	 * This function should be run prior to displaying the panel to make sure
	 * everything is up to date, reget current set ...
	 */
	public void reevaluate ( )
	{
		//get an initial Set either visual or may not be enabled set or true set
		chosenSet = originalSet = installer.getInstallSet();

		//get a chosenSet properly
		//if not possible create a new set
		if (!chosenSet.checkRulesSelf()) {
			//create a new set
			chosenSet = originalSet = new InstallSet();
			((ZGInstallPanel)this).action.getInstaller().addInstallChild(chosenSet);

			//update customSet
			//set the customSet to our chosenSet because we're in custom mode
			setCustomSet(chosenSet);
		} else {
			//update chosenSet
			//ok we have the correct chosenSet
			//make a clone of it and put it in the customSet
			setCustomSet((InstallSet)chosenSet.clone());
		}

		//create the choice set according to the chosenSet
		populateChoice();
		// Only valid after populateChoice has filled the choice. It still holds the presets from
		// the previous call otherwise.
		currentISCh.select(chosenSet.getVisualName());

		//*** Beginnings of customize bundles code ***//
		//if the tree is already set then clear it

		if (provider != null) {
			//clear the provider, we're going to build a new one.
			tree.removeActionListener(provider);
			// The old provider is detached from the tree before it is cleared, so tree events
			// never reach a provider whose nodes and bundles are null.
			tree.removeItemListener(provider);
			tree.setProvider(null);
			provider.clearTreeProvider();
		}

		//rebuild the provider
		provider = new BundleTreeProvider(installer.installBundles);
		tree.setProvider(provider);
		tree.addActionListener(provider);

		//add the itemlistener to the tree as well so we can toggle nodes.
		tree.addItemListener(provider);
		// tree.getParent() is treeSP, which exists only after majorLayout. That is why reevaluate
		// must follow the one-time UI build in setupUI.
		tree.getParent().setBounds(30, 35, 215, 150);

		installer.resetSizeRead();
		installer.getSize();
		tree.refresh();
		//*** end of Customize bundles code ***//

	}

	//The user has displayed the panel, do all the layout here since we
	//couldn't do it earlier for the tree.
	public void panelIsDisplayed(){
		doLayout();
		// getChosenSet also records the set in the installer, so this check publishes the current
		// choice as a side effect.
		if( getChosenSet().getNumberInstallChildren() <=0) {
			AAMgr.getInstance().getAAFrame().getNavigationPanel().getNextButton().setEnabled(false);
		}
	}

	/**
	 * This method returns a descripTionWrapD fully configured.
	 */
	private MessageText createDescriptionTWD ( )
	{
		MessageText gb = new MessageText () {
				public void paint(Graphics g) {
					g.setFont(UIConstants.labelFont);

					//we need to do a setSize here because the panel is never going to
					//attempt to do a layout again due to changing the real estate available
					//to the component so we got to do it for it
					Dimension s = getParent().getSize();
					setSize(s.width, getSize().height);
					setAvailableWidth(s.width);

					super.paint(g);
				}
			};

		gb.setAlignment(1);
		gb.setJustification(4);

		return gb;
	}

	/**
	 * Only the install-set choice is registered here. Tree toggles go to BundleTreeProvider.
	 */
	public void itemStateChanged(ItemEvent e)	{

		//can only come from cbox
		changeChosenSet();

	  if( getChosenSet().getNumberInstallChildren() <=0) {
		   AAMgr.getInstance().getAAFrame().getNavigationPanel().getNextButton().setEnabled(false);
	  }else{
		   AAMgr.getInstance().getAAFrame().getNavigationPanel().getNextButton().setEnabled(true);
	  }
	}

	/**
	 * this function changes the chosenSet according to the contents of the choice
	 * only changed when installSet choice changed and also refreshes the tree
	 */
	private void changeChosenSet ( )
	{
		// The custom set is recognised by visual name. Any other entry is looked up by index.
		if (currentISCh.getSelectedItem().equals(customSet.getVisualName())) {
			//we're in customSet
			chosenSet = customSet;
		} else {
			//get the index of the selected item in the choice
			int i = currentISCh.getSelectedIndex();
			// The index matches the vector because populateChoice adds each set to both in the
			// same order, custom set last.
			chosenSet = (InstallSet)currentISChVector.elementAt(i);
		}

		//re-do the list of components to reflect the new set
		provider.setchosenSet(chosenSet);
		tree.refresh();
	}

	/**
	 * this function starts by removing all items from the choice and filling the choice
	 * 	and the currentISChVector will contain all the choices that are Visually available
	 */
	private void populateChoice ( )	{

		//remove all items from the currentIS choice
		currentISCh.removeAll();

		//re-create a vector of all visual available installSets
		//and fill the choice
		currentISChVector = new Vector();
		// Do-not-install rules added by an earlier okToContinue are removed first. Otherwise sets
		// excluded on a previous pass would fail checkRules and drop out of the choice.
		for ( Enumeration e = installer.installSets.elements() ;
					e.hasMoreElements() ; ) {
			InstallSet is = (InstallSet) e.nextElement();

			//reset all the install rules removing those which may
			//have been added by previous panels
			installer.removeDoNotInstallRules(is);

			//we're interested only in visual rules
			if (is.checkRules()) {
				currentISChVector.addElement(is);
				currentISCh.addItem(is.getVisualName());
			}
		}

		//finally add the customSet
		currentISChVector.addElement(customSet);
		currentISCh.addItem(customSet.getVisualName());


		//get the chosen install set and reselect it.
		InstallSet is = getChosenSet();
		if (is == null) {
			is = installer.getInstallSet();
			setChosenSet(is);
		}
		selectSet(is);
	}

	/**
	 * this function simply selects the specified set
	 */
	private void selectSet (InstallSet _is)
	{
		currentISCh.select(_is.getVisualName());
	}

	/**
	 * Every set except the chosen one gets a do-not-install rule. Any such rule left on the chosen
	 * set from an earlier pass is then removed. Always returns true.
	 */
	public boolean okToContinue()	{
	//mark every install set other than the chosen one as not to be installed
		InstallSet is = getChosenSet();

		for ( Enumeration e = installer.installSets.elements() ;
					e.hasMoreElements() ; ) {
			InstallSet set = (InstallSet) e.nextElement();
			if (set != is) {
				set.addRule(new DoNotInstallRule());
			}
		}

		//remove any old doNotInstallRules
		installer.removeDoNotInstallRules(is);

		//store the chosen set in the installer
		installer.setCachedInstallSet(getChosenSet());

		//now resize and give back a response
		installer.resetSizeRead();

	return true;
	}

	/**
	 * Going back commits the same choice as going forward.
	 */
	public boolean okToGoPrevious	() {
		return okToContinue();
	}

	//custom set getter, will return only a pending customSet
	//because customSet is subject to change all the time
	//copy it somewhere else if needed.
	private InstallSet getCustomSet ( )
	{
		// Creates the custom set from a copy of chosenSet when none exists yet.
		if (customSet == null) {
			//check not necessary but to make us feel safe
			setCustomSet((InstallSet)chosenSet.clone());
		}
		return customSet;
	}

	//custom set setter
	private void setCustomSet (InstallSet _is)
	{
		customSet = _is;
		// Renaming to the localized custom name is what lets getChosenSet map this set to
		// "CUSTOMIZED_SET". tree.refresh needs the tree to exist already.
		customSet.setInstallSetName(LocaleStrings.getString("CustomizeBundlesPanel.custom.visualName"));
		// the copy shares the bundles of its set: it installs them only once chosen, when
		// okToContinue takes this rule off
		customSet.addRule(new DoNotInstallRule());
		tree.refresh();
	}

	public InstallSet getChosenSet ( )
	{
		String shortName;
		// Any set whose name matches the localized custom name, ignoring case, is reported under
		// "CUSTOMIZED_SET".
		if (chosenSet.getInstallSetName().equalsIgnoreCase(LocaleStrings.getString("CustomizeBundlesPanel.custom.visualName"))) {
			//short name for custom has to be custom
			shortName = "CUSTOMIZED_SET";
		} else {
			shortName = chosenSet.getShortName();
		}
		installer.setChosenInstallSet(chosenSet, shortName);
		return chosenSet;
	}


	public void setChosenSet (InstallSet chosenSet)
	{
		this.chosenSet = chosenSet;
	}

	//for visual purpose, nothing to do with the real install
	public void setNodeDescription(String description){
		descriptionTWP.setText(description);
	}

	/**
	 * Calls are only reported with a stack trace; nothing is shown.
	 */
	public void setNodeImage(String image) {
                          System.err.println("DEPRECATED, shouldn't be called");
                          Thread.dumpStack();
	}

   public String getTitle() {
	    return ((CustomizeBundles)action).getTitle();
   }

   //
   //Custom Tree provider
   //  Provides all the know how to retrieve and display information for the tree provider.
   //
   class BundleTreeProvider extends FakeNdInstallPieceProvider implements ActionListener, ItemListener
   {
		public Vector bundles = null;

		/**
		 * Field initializers run after super, so this.bundles is null here whatever was passed. It
		 * is filled lazily from the installer's enabled bundles.
		 */
		public BundleTreeProvider(Vector bundles)	{
	 		super(bundles);
		}

		public void clearTreeProvider()	{
			 nodes = null;
			 bundles = null;
		}

		public void setchosenSet(InstallSet tempSet){
			chosenSet = tempSet;
		}

		public int getColCount()	{
	 		return 1;
		}

		/**
		 * Only column 0 is used, since getColCount returns 1.
		 */
		public int getColWidth(int i)	{
	 		if (i == 0) return 195;
	 		if (i == 1) return 60;
	 		return 40;
		}

	  //
	  // Navigates top layers of the current tree
	  //
	  public Object getFirstRootNode()	{
			// The same lazy fill appears in the three navigation methods. Whichever runs first
			// builds the list.
			if (bundles == null) {
		 		bundles = new Vector();

		 		for (Enumeration e = ((CustomizeBundlesPanel.this)).installer.getEnabledInstallBundles(); e.hasMoreElements();) {
			 		Object bundle = e.nextElement();
			 		bundles.addElement(bundle);
		 		}
			}

			// An empty list means no enabled bundle passed its rules, and the installer is told
			// so.
			if (bundles.size() == 0){
				System.err.println("Customize Bundles: Rules have failed");
				System.err.flush();
				((CustomizeBundlesPanel.this)).getAction().getInstaller().showRulesFailed();
			}

			return bundles.elementAt(0);
	  }

	  //navigates along the current branch
	  public Object getFirstChildOfNode(Object o)	{
			//hitting a bundle, return the first item in the bundle list.
			if (o instanceof Installer){
				if (bundles == null) {
			 		bundles = new Vector();

			 		for (Enumeration e = ((CustomizeBundlesPanel.this)).installer.getEnabledInstallBundles(); e.hasMoreElements();) {
				 		Object bundle = e.nextElement();
				 		bundles.addElement(bundle);
			 		}
				}
				return bundles.elementAt(0);
			}

			InstallPiece ip = (InstallPiece)o;
			if (ip.getNumberVisualChildren() > 0)
		 		return ip.getVisualChildAt(0);
			else
		 		return null;
	  }

	  //Navigates along the current array.
	  public Object getNextSiblingOfNode(Object o)	{
			InstallPiece ip = (InstallPiece)o;
			InstallPiece parent = ip.getVisualParent();

			if (parent instanceof Installer){
				if (bundles == null) {
			 		bundles = new Vector();

			 		for (Enumeration e = ((CustomizeBundlesPanel.this)).installer.getEnabledInstallBundles(); e.hasMoreElements();) {
				 		Object bundle = e.nextElement();
				 		bundles.addElement(bundle);
			 		}
				}
				// Top-level bundles are siblings in list order. With 3 bundles, the bundle at
				// index 2 gets null.
				int bundleIndex = bundles.indexOf(ip);
				if (bundleIndex < bundles.size() -1){
					return bundles.elementAt(bundleIndex + 1);
				}
				return null;
			}

			// Below the top level, siblings come from the parent's visual children.
			int i = parent.getIndexOfVisualChild(ip);

			if (i < parent.getNumberVisualChildren() - 1)
		 		return parent.getVisualChildAt(i + 1);
			else
	 			return null;
	  }

	  //Returns the name of the node for the given column.
	  public String getNodeText(Object o, int colIndex)	{
			InstallPiece ip = (InstallPiece)o;
			if (colIndex == 0)
		 		return ip.getVisualName();
			else
	 			return "";
	  }

	  //return true if current node is to be selected (box ticked)
	  public boolean getNodeSelected(Object o)	{
			InstallPiece ip = (InstallPiece)o;

			// chosenSet is the panel's field, which setchosenSet writes. A box is ticked when the
			// piece is an install child of the current choice.
			if (InstallPiece.isInstallChildOf(chosenSet, ip))
		 		return true;
			else
	 			return false;
	  }

	  //ActionListener interface, upon change of the source, provides new description
	  public void actionPerformed(ActionEvent e)	{
			// Text is shown only when the bundle marks its description as text and it is non-null.
			// Otherwise a single space replaces the previous text.
			InstallBundle eip = (InstallBundle)e.getSource();

			if (eip.getDescriptionIsText() && eip.getDescription() != null){
		 		setNodeDescription(eip.getDescription());
			}else{
				setNodeDescription(" ");
			}
	  }

   	//ItemListener interface,
   	public void itemStateChanged(ItemEvent e){
   		//If they toggle the item, we want a 'customSet' to be created
   		//and we want our original set to remain intact (since they may want to revert back to it).
   		if (getChosenSet() != customSet) {
			// The first toggle while a preset is chosen copies it into the custom set and switches
			// both the tree and the choice to it. Later toggles edit only the copy.
			setCustomSet((InstallSet)chosenSet.clone());

			setchosenSet(getCustomSet());
			selectSet(getCustomSet());
		}

  		//toggle item in/out of the custom set
   		InstallPiece ip = (InstallPiece)e.getItem();

   		//then we're unselecting this child
   		if (InstallPiece.isInstallChildOf(getCustomSet(), ip))	{
				// A ticked piece loses its links into the custom set. An unticked one is added
				// with all its visual children.
				getCustomSet().destroyInstallLinksToVisualTree(ip);
				tree.refresh();
   		}else{
				//have the inner child put himself into the set
				//and that's it.
				getCustomSet().addInstallChildAndItsVisualChildren(ip);
				tree.refresh();
   		}

	  	// Next stays enabled only while the chosen set has at least one install child.
	  	if( getChosenSet().getNumberInstallChildren() <=0) {
		   	AAMgr.getInstance().getAAFrame().getNavigationPanel().getNextButton().setEnabled(false);
	   	}else{
		   	AAMgr.getInstance().getAAFrame().getNavigationPanel().getNextButton().setEnabled(true);
	   	}
	  }
   }

	/***********************************************************************************************
	 * This class provides a wrapped description text with a titled border
	 ***********************************************************************************************/
	static class ZGBundleDescriptionText extends GridBagPanel
	{
		public WrappingTextComponent textWrapCmpt;
		public Font labelFont;
		public int height;
		public final CustomizeBundlesPanel customizePanel;
		
		public ZGBundleDescriptionText(CustomizeBundlesPanel customizePanel, Font labelFont)
		{
			this.customizePanel = customizePanel;
			textWrapCmpt = new WrappingTextComponent();
			textWrapCmpt.setFont(UIConstants.textFont);

			this.labelFont = labelFont;
			height = getFontMetrics(labelFont).getHeight();
			// The top inset equals the label font height, leaving room for the "Description"
			// caption drawn in paint.
			this.addComponent(textWrapCmpt, 0, 0, 0, 0, GridBagConstraints.BOTH, new Insets(height, 0, 4, 0), GridBagConstraints.NORTHWEST, 1.0, 1.0);
		}

		public void setText(String txt)	{
			//first set the text
			textWrapCmpt.setWrappedText(txt);
		}

		public void paint(Graphics g)
		{
			g.setFont(labelFont);

			//we need to do a setSize here because the panel is never going to
			//attempt to do a layout again due to changing the real estate available
			//to the component so we got to do it for it
			Dimension s = getParent().getSize();
			// Width is taken from the parent on every paint because no new layout happens when
			// space changes. The wrap width follows it.
			setSize(s.width, getSize().height);
			textWrapCmpt.setWrapWidth(s.width);

 			super.paint(g);

 			//draw description border
			g.setColor(ColorScheme.getBaseColor().darker());
			// Two rectangles one pixel apart form an etched border whose top sits at half the font
			// height plus 2. With height 16 that is y=10.
			g.drawRect(0, height/2 + 2, getSize().width - 2, getSize().height - (height/2 + 2) - 2);

			g.setColor(ColorScheme.getBaseColor().brighter());
			g.drawRect(1, height/2 + 3, getSize().width - 2, getSize().height - (height/2 + 2) - 2);

			g.setColor(ColorScheme.getBaseColor());
			// Lines in the base colour blank the border from x=7 to 12 plus the caption width, so
			// the caption at x=10 is not crossed.
			g.drawLine(7,height/2+2,7+5+g.getFontMetrics().stringWidth("Description"),height/2+2);

			g.setColor(ColorScheme.getBaseColor());
			g.drawLine(7,height/2+3,7+5+g.getFontMetrics().stringWidth("Description"),height/2+3);

			g.setColor(Color.black);
			g.drawString("Description", 10, height);
		}
	}
}

package com.zerog.ia.installer.stepUIs;

import com.zerog.ia.installer.DoNotInstallRule;
import com.zerog.ia.installer.InstallBundle;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.InstallSet;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.Step;
import com.zerog.ia.installer.StepUI;
import com.zerog.ia.installer.steps.ChooseInstallSet;
import com.zerog.ia.installer.util.FakeNdInstallPieceProvider;
import com.zerog.ia.installer.util.FakeNdTree;
import com.zerog.ia.installer.util.IAResourceBundle;
import com.zerog.util.ZGGridBagPanel;
import com.zerog.util.ZGTextWrapDisplay;
import com.zerog.util.ZGUtil;

import java.awt.Choice;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Label;
import java.awt.ScrollPane;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

/*
* The code facilitating the customer's selection of a install set. It checks
* the install sets chosen at one point and allows the customer to chose 
* individual components.
*/
public class CustomizeUI extends StepUI implements ActionListener, ComponentListener, ItemListener {
	/*
	* The container in which is defined the tree in pieces.
	*/
	FakeNdTree tree;

	/*
	* The object handling the specifics of the tree chosen for use.
	*/
	BundleTreeProvider provider;

	/*
	* The custom installation set built from the user's selections.
	*/
	InstallSet customSet;

	/*
	* The installation set currently shown in the tree.
	*/
	InstallSet activeSet;

	/*
	* This object in the form of a choice box for all potential installation sets.
	*/
	Choice currentISCh;

	/*
	* The current installation set in the phrase of a readable label.
	*/
	Label currentISLbl;

	/*
	* The free disk space.  
	* Never assigned in this class.
	*/
	Label freeSpace;

	/*
	* The current disk space needed for the customized installation.
	*/
	Label totalSpace;

	/*
	* The readable description of the total space.
	*/
	Label totalSpaceLbl;
	
	/*
	* Container for the current installation set widget.
	*/
	ZGGridBagPanel currentISP;

	/*
	* Container for the description of the current selected node.
	*/
	ZGGridBagPanel descriptionP;

	/*
	* Container for the total space used widget.
	*/
	ZGGridBagPanel totalSpaceP;

	/*
	* Container for the tree widget.
	*/
	ScrollPane treeSP;

	/*
	* Displays the description of the selected tree node.
	*/
	ZGTextWrapDisplay descriptionTWD;

	/*
	* The parent object for this specific step.
	*/
	ChooseInstallSetUI installSetUI;

	/*
	* When the display finally shows the disk size of the install this
	* is the string suffix after the number.
	*/
	private final String kiloByteStr = IAResourceBundle.getValue("CustomizeUI.kiloByteStr");


	/**
	*
	* <b>Pattern</b><br>
	* callWrapping
	*
	* <b>Description</b><br>
	* The constructor for the entire customized UI step.  Each
	* individual object is initialized and the underlying handling
	* for the tree is established here as well.
	*
	* <b>Coded Example</b><br>
	* <blockquote><pre>
	*
	*  activeStep = new CustomizeUI(this, parentUI);
	* 
	* </pre></blockquote>
	*
	*/
	public CustomizeUI(Step ownerStep, ChooseInstallSetUI parentUI) {
		super(ownerStep);
		installSetUI = parentUI;

		currentISP = new ZGGridBagPanel();
		currentISLbl = new Label(IAResourceBundle.getValue("CustomizeUI.currentISLbl"));

		currentISCh = new Choice();
		treeSP = new ScrollPane(ScrollPane.SCROLLBARS_AS_NEEDED);

		tree = new FakeNdTree();
		descriptionP = new ZGGridBagPanel();
		descriptionTWD = createDescriptionTWD();
		totalSpaceP = new ZGGridBagPanel();
		totalSpaceLbl = new Label(IAResourceBundle.getValue("CustomizeUI.totalSpaceLbl"));
		totalSpace = new Label(IAResourceBundle.getValue("CustomizeUI.totalSpace"), Label.LEFT);
		Font labelFont = new Font(baseFont.getName(), Font.BOLD, baseFont.getSize());
		currentISLbl.setFont(labelFont);
		descriptionTWD.setFont(labelFont);
		totalSpaceLbl.setFont(labelFont);

		totalSpace.setFont(new Font(baseFont.getName(), Font.BOLD, 12));

		// Cull the list of install sets to those with valid rules
		Installer installer = ownerStep.getInstaller();
		Enumeration e = installer.installSets.elements();
		while (e.hasMoreElements()) {
			InstallPiece piece = (InstallSet) e.nextElement();
			// Only install sets whose rules pass are offered in the choice.
			if (piece.checkRules()) {
				currentISCh.addItem(piece.getVisualName());
			}
		}

		treeSP.setBackground(Color.white);
		descriptionP.setBackground(Color.white);

		addComponentListener(this);
		currentISCh.addItemListener(this);

		currentISP.add(currentISLbl, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 0, 0);
		currentISP.add(currentISCh, 1, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, buf, 0, 0), GridBagConstraints.WEST, 1, 0);

		treeSP.add(tree);

		descriptionP.add(descriptionTWD, 0, 0, 1, 1, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 1, 1);
		totalSpaceP.add(totalSpaceLbl, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 0, 0);
		totalSpaceP.add(totalSpace, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, buf, 0, 0), GridBagConstraints.WEST, 1, 0);

		mainPanel.add(currentISP, 0, 0, 0, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1, 0);

		// If running on platformX then set the scroll box so that it
		// fills extra space.
		if (ZGUtil.runningOnPlatformX(1)) {
			// On this platform the tree pane grows in both directions and takes horizontal weight.
			// Elsewhere it grows only vertically with zero weight, so extra width goes to the
			// description panel.
			mainPanel.add(treeSP, 0, 1, 1, 1, GridBagConstraints.BOTH, new Insets(buf, 0, 0, 0), GridBagConstraints.CENTER, 1, 1);
		} else {
			mainPanel.add(treeSP, 0, 1, 1, 1, GridBagConstraints.VERTICAL, new Insets(buf, 0, 0, 0), GridBagConstraints.CENTER, 0, 1);
		}
		mainPanel.add(descriptionP, 1, 1, 1, 1, GridBagConstraints.BOTH, new Insets(buf, buf / 2, 0, 0), GridBagConstraints.CENTER, 1, 1);
		mainPanel.add(totalSpaceP, 0, 2, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(buf / 2, 0, 0, 0), GridBagConstraints.WEST, 1, 0);
	}


	/**
	*
	* <b>Pattern</b><br>
	* callWrapping
	*
	* <b>Description</b><br>
	* This is the visable description box used to give a better description of
	* the contents of each install option.
	*
	* <b>Coded Example</b><br>
	* <blockquote><pre>
	*
	* descriptionTWD = createDescriptionTWD();
	* 
	* </pre></blockquote>
	*
	* @return ZGTextWrapDisplay
	*/
	private ZGTextWrapDisplay createDescriptionTWD() {
		ZGTextWrapDisplay twd = new ZGTextWrapDisplay() {
			public void paint(Graphics g) {
				super.paint(g);
				// The last pixel index is the size minus one. Gray and black lines on the top and
				// left edges and light gray on the bottom and right draw a two-pixel sunken
				// border.
				int width = getSize().width - 1;
				int height = getSize().height - 1;
				g.setColor(Color.gray);
				g.drawLine(0, 0, width, 0);
				g.drawLine(0, 0, 0, height);
				g.setColor(Color.black);
				g.drawLine(1, 1, width - 2, 1);
				g.drawLine(1, 1, 1, height - 2);
				g.setColor(Color.lightGray);
				g.drawLine(1, height - 1, width - 1, height - 1);
				g.drawLine(width - 1, 1, width - 1, height - 1);
				g.setColor(Color.lightGray.brighter());
				g.drawLine(0, height, width, height);
				g.drawLine(width, 0, width, height);
			}
		};
		twd.setAlignment(1);
		twd.setVerticalAlignment(4);
		return twd;
	}


	public void componentResized(ComponentEvent e) {
	}


	public void componentMoved(ComponentEvent e) {
	}


	/**
	*
	* <b>Pattern</b><br>
	* listenerImplementation
	*
	* <b>Description</b><br>
	* Allow the tree to contain the values that it possesses.  Also displays the disk
	* space required onto the screen.
	*
	* <b>Coded Example</b><br>
	* <blockquote><pre>
	*
	*  tree.refresh();
	* 
	* </pre></blockquote>
	*
	*/
	public void componentShown(ComponentEvent e) {
		// activeSet must already be set by setCustomSet or by a choice change before the panel is
		// first shown.
		tree.refresh();
		// Sizes are shown by dropping the last three decimal digits, a truncating division by
		// 1000: 1234567 gives "1234", 1999 gives "1". Any value of three digits or fewer, and any
		// negative value of up to three characters, becomes "0000", which leaves "0".
		String tmp = new Long(activeSet.resetAndGetSize()).toString();
		if (tmp.length() <= 3) {
			tmp = "0000";
		}
		tmp = tmp.substring(0, tmp.length() - 3);
		setTotalSpace(tmp + kiloByteStr);
		titleLbl.setText(IAResourceBundle.getValue("CustomizeUI.titleLbl"));
		treeSP.doLayout();
		int width = this.getSize().width;
		int height = this.getSize().height;
		// Setting the current size again would be no change, so the panel is shrunk by one pixel
		// and then restored, making both calls real resizes.
		this.setSize(width - 1, height - 1);
		this.setSize(width, height);
	}


	/**
	*
	* <b>Pattern</b><br>
	* listenerImplementation
	*
	* <b>Description</b><br>
	* Sets the visable title box.
	*
	* <b>Coded Example</b><br>
	* <blockquote><pre>
	*
	* getOwnerStep().setTitle(getOwnerStep().getTitle());
	* 
	* </pre></blockquote>
	*
	*/
	public void componentHidden(ComponentEvent e) {
		getOwnerStep().setTitle(getOwnerStep().getTitle());
	}


	/**
	*
	* <b>Pattern</b><br>
	* listenerImplementation
	*
	* <b>Description</b><br>
	* This is the controlling mechanism for changes made to the choice box.  It makes
	* the chosen install set the active one and refreshes the tree and the total size.
	*
	* <b>Coded Example</b><br>
	* <blockquote><pre>
	*
	* ItemListener listen;
	* 
	* </pre></blockquote>
	*
	*/
	public void itemStateChanged(ItemEvent e) {
		// customSet must be non-null here; the custom entry is matched by visual name, not by
		// index.
		if(((String)e.getItem()).equals(customSet.getVisualName())){
			activeSet = customSet;
		}else{
			int myIndex = currentISCh.getSelectedIndex();
			// The choice index is used directly on installSetUI.getInstallSets(), so that list
			// must match the order of the choice items. The custom item is appended last by
			// setCustomSet, so it never shifts the others.
			activeSet = (InstallSet) installSetUI.getInstallSets().elementAt(myIndex);
		}
		provider.setActiveSet(activeSet); 
		tree.refresh();
		String tmp = new Long(activeSet.resetAndGetSize()).toString();
		if (tmp.length() <= 3) {
			tmp = "0000";
		}
		tmp = tmp.substring(0, tmp.length() - 3);
		setTotalSpace(tmp + kiloByteStr);
	}

	public void CustomizeAfterInstallerKnown() {
		provider = new BundleTreeProvider(getOwnerStep().getInstaller().installBundles);
		tree.setProvider(provider);
		// Setup the listeners...
		tree.addActionListener(provider);
		tree.addItemListener(provider);

		// and the layout
		tree.getParent().setBounds(30, 35, 215, 150);
		super.CustomizeAfterInstallerKnown();
		getOwnerStep().getInstaller().getSize();
	}


	/**
	*
	* <b>Pattern</b><br>
	* overrides
	*
	* <b>Description</b><br>
	* Call the expected function in the parent function and allows the reset of
	* the next button with this object being a listener.
	*
	* <b>Coded Example</b><br>
	* <blockquote><pre>
	*
	*  super.customizeNextButton();
	*  stepMaster.addNextBttnListener(getOwnerStep().getReferenceName() ,this);
	* 
	* </pre></blockquote>
	*
	*/
	public void customizeNextButton() {
		super.customizeNextButton();
		stepMaster.addNextBttnListener(getOwnerStep().getReferenceName(), this);
	}


	/*
	* In customize mode every install set other than the active one gets a do not
	* install rule and the custom set becomes the set to install; the event is then
	* always passed on to the parent.
	*/
	public void actionPerformed(ActionEvent e) {
		//Only alter the install sets when the step is in customize mode.
		if (((ChooseInstallSet) getOwnerStep()).customizeMode) {
			//Add our do not install rule to every install
			//set that isn't active.
			Enumeration e1 = getOwnerStep().getInstaller().installSets.elements();
			for (; e1.hasMoreElements();) {
				InstallPiece piece = (InstallSet) e1.nextElement();
				// activeSet may be the custom set itself, in which case every predefined set gets
				// a do not install rule.
				if (piece != activeSet) {
					piece.addRule(new DoNotInstallRule());
				}
			}
			// The rules are added before the custom set is made the set to install, and the parent
			// handler then runs in both modes.
			getOwnerStep().getInstaller().setChosenInstallSet(getCustomSet(), "CUSTOMIZED_SET");
		}
		super.actionPerformed(e);
	}


	public InstallSet getCustomSet() {
		return customSet;
	}


	public void customizePreviousButton() {
		stepMaster.addPrevBttnListener(getOwnerStep().getReferenceName(), new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if (((ChooseInstallSet) getOwnerStep()).getCustomizable()) {
					if (((ChooseInstallSet) getOwnerStep()).customizeMode) {
						// The card layout is borrowed from the parent UI on first use.
						if (cardLayout == null) {
							cardLayout = installSetUI.cardLayout;
						}
						// Previous swaps the two panels: this one leaves the card layout, the
						// stored inactive panel takes its place under the same reference name, and
						// this panel becomes the inactive one.
						cardLayout.removeLayoutComponent(CustomizeUI.this);
						stepMaster.getMainPanel().remove(CustomizeUI.this);
						stepMaster.getMainPanel().add(installSetUI.getInactive(), getOwnerStep().getReferenceName());
						cardLayout.show(stepMaster.getMainPanel(), getOwnerStep().getReferenceName());
						installSetUI.setInactive(CustomizeUI.this);
						((ChooseInstallSet) getOwnerStep()).customizeMode = false;
					}
				}
			}
		});
	}


	public void setCustomSet(InstallSet c) {
		c.setInstallSetName(IAResourceBundle.getValue("CustomizeUI.custom.setVisualName()"));
		// The item is added only the first time, so repeated calls do not duplicate the custom
		// entry in the choice.
		if (customSet == null) {
			currentISCh.addItem(c.getVisualName());
		}
		currentISCh.select(c.getVisualName());
		customSet = c;
		activeSet = c;
		// getSize is used here rather than resetAndGetSize; the size is formatted by dropping the
		// last three digits as elsewhere.
		String tmp = new Long(customSet.getSize()).toString();
		if (tmp.length() <= 3) {
			tmp = "0000";
		}
		tmp = tmp.substring(0, tmp.length() - 3);
		setTotalSpace(tmp + kiloByteStr);
		// provider is created in CustomizeAfterInstallerKnown, which must run before this method.
		provider.setActiveSet(customSet);
		// Without a peer the tree is not bound yet; componentShown binds it when the panel
		// appears.
		if (isDisplayable()) {
			tree.refresh();
		}
	}


	public void setNodeDescription(String d) {
		descriptionTWD.setText(d);
	}


	/*
	* This is a deprecated function and should no longer be called.
	* @deprecated
	*/
	public void setNodeImage(String filename) {
		System.err.println("DEPRECATED, shouldn't be called");
		// The stack dump shows which caller still uses this method.
		Thread.dumpStack();
	}


	public Label getFreeSpace() {
		return freeSpace;
	}


	public void setFreeSpace(String s) {
		freeSpace.setText(s);
		repaint();
	}


	public Label getTotalSpace() {
		return totalSpace;
	}


	public void setTotalSpace(String fs) {
		totalSpace.setText(fs);
		repaint();
	}


	class BundleTreeProvider extends FakeNdInstallPieceProvider implements ActionListener, ItemListener {
		// Starting Roots...

		private Vector bundles = null;
		public BundleTreeProvider(Vector bundles) {
			super(bundles);
		}


		public void setActiveSet(InstallSet s) {
			// This writes the enclosing CustomizeUI.activeSet, so the provider and the UI always
			// share one active set.
			activeSet = s;
		}


		public int getColCount() {
			// Only column 0 is shown, so only its width of 195 is used.
			return 1;
		}


		public int getColWidth(int i) {
			if (i == 0) {
				return 195;
			} else if (i == 1) {
				return 60;
			} else {
				return 40;
			}
		}


		public Object getFirstRootNode() {
			if (bundles == null) {
				bundles = new Vector();
				// Scan for all bundles in the installer...
				// they should all be added to the bundles vector...
				for (Enumeration e = ownerStep.getInstaller().installBundles.elements(); e.hasMoreElements();) {
					Object obj = e.nextElement();
					bundles.addElement(obj);
				}
			}
			// An installer with no bundles makes elementAt(0) throw.
			return bundles.elementAt(0);
		}


		public Object getFirstChildOfNode(Object obj) {
			if (obj instanceof Installer) {
				if (bundles == null) {
					bundles = new Vector();
					// Scan for all bundles in the installer...
					// they should all be added to the bundles vector...
					for (Enumeration e = ownerStep.getInstaller().installBundles.elements(); e.hasMoreElements();) {
						obj = e.nextElement();
						bundles.addElement(obj);
					}
				}
				return bundles.elementAt(0);
			} else {
				InstallPiece parent = (InstallPiece) obj;
				if (parent.getNumberVisualChildren() > 0) {
					return parent.getVisualChildAt(0);
				}
				return null;
			}
		}


		public Object getNextSiblingOfNode(Object obj) {
			InstallPiece next = (InstallPiece) obj;
			InstallPiece parent = next.getVisualParent();
			int idx = 0;
			// Top-level nodes have the Installer as visual parent, so their siblings come from the
			// bundles vector rather than from the parent's visual children.
			if (parent instanceof Installer) {
				if (bundles == null) {
					bundles = new Vector();
					// Scan for all bundles in the installer...
					// they should all be added to the bundles vector...
					for (Enumeration e = ownerStep.getInstaller().installBundles.elements(); e.hasMoreElements();) {
						obj = e.nextElement();
						bundles.addElement(obj);
					}
				}
				idx = bundles.indexOf(next);
				if (idx < bundles.size() - 1) {
					return bundles.elementAt(idx + 1);
				}
			} else {
				idx = parent.getIndexOfVisualChild(next);
				if (idx < (parent.getNumberVisualChildren() - 1)) {
					return parent.getVisualChildAt(idx + 1);
				}
			}
			return null;
		}


		public String getNodeText(Object obj, int col) {
			InstallPiece pce = (InstallPiece) obj;
			if (col == 0) {
				return pce.getVisualName();
			} else if (col == 1) {
				// Column 1 assumes every node is an InstallBundle and uses the same truncating
				// division by 1000 as the total.
				String tmp = Long.toString(((InstallBundle) pce).resetAndGetSize());
				if (tmp.length() <= 3) {
					tmp = "0000";
				}
				tmp = tmp.substring(0, tmp.length() - 3);
				return tmp + kiloByteStr;
			}
			return "";
		}


		public boolean getNodeSelected(Object obj) {
			InstallPiece p = (InstallPiece) obj;
			// A node shows as checked when it is an install child of the active set.
			if (InstallPiece.isInstallChildOf(activeSet, p)) {
				return true;
			}
			return false;
		}


		public void actionPerformed(ActionEvent ae) {
			InstallPiece theBundle = (InstallBundle) ae.getSource();
			if (theBundle.getDescription() != null) {
				setNodeDescription(theBundle.getDescription());
			} else {
				setNodeDescription("");
			}
		}


		public void itemStateChanged(ItemEvent ie) {
			// If the active set is not set to be the installer's custom set...
			// then set it to be equal to a cloned closest chosen set and set
			// the active set to be the installer's custom set.


			// Do this first to make sure that it is indeed the custom set.
			if (activeSet != customSet) {
				setCustomSet((InstallSet) activeSet.clone());
				setActiveSet(customSet);
			}
			InstallPiece myBundle = (InstallPiece) ie.getItem();
			// A piece already installed is removed along with its links in the visual tree;
			// otherwise it is added together with its visual children.
			if (InstallPiece.isInstallChildOf(customSet, myBundle)) {
				customSet.destroyInstallLinksToVisualTree(myBundle);
				tree.refresh();
			} else {
				customSet.addInstallChildAndItsVisualChildren(myBundle);
				tree.refresh();
			}
			String tmp = new Long(customSet.resetAndGetSize()).toString();
			if (tmp.length() <= 3) {
				tmp = "0000";
			}
			tmp = tmp.substring(0, tmp.length() - 3);
			setTotalSpace(tmp + kiloByteStr);
		}

	} // End of BundleTreeProvider
}

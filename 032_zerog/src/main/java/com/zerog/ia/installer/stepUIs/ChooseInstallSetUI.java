package com.zerog.ia.installer.stepUIs;

import com.zerog.ia.installer.DoNotInstallRule;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.InstallSet;
import com.zerog.ia.installer.Rule;
import com.zerog.ia.installer.StepMaster;
import com.zerog.ia.installer.StepUI;
import com.zerog.ia.installer.steps.ChooseInstallSet;
import com.zerog.ia.installer.util.IAResourceBundle;
import com.zerog.util.ZGContainer;
import com.zerog.util.ZGGridBagPanel;
import com.zerog.util.ZGImageButton;
import com.zerog.util.ZGImageButtonGroup;
import com.zerog.util.ZGTextWrapDisplay;
import com.zerog.util.ZGUtil;

import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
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

/**
   This is the UI for the ChooseInstallSet step.
*/
public class ChooseInstallSetUI extends StepUI implements ActionListener{
    Label nameLbl, descriptionLbl;
    ZGImageButton[] installSetBttns;
    Button customizeBttn;
    public InstallSet chosenSet;
    public StepUI inactive;
    private transient Vector installSets;
    private transient int numInstallSet;

    // Flag for Mac OS
    private static final boolean MACOS = StepMaster.MACOS;


    /**
       Constructor that will create the UI and, except on Mac OS, a
       Customize button that switches to the CustomizeUI.
    */
    public ChooseInstallSetUI(ChooseInstallSet own){
        super(own);
	// The Customize button exists only off Mac OS. Later code checks customizeBttn for null.
	if (!MACOS) 
	    {
	    customizeBttn = new Button(IAResourceBundle.getValue("ChooseInstallSetUI.customizeBttn"));	
	    // Sized to match the Next button.
	    customizeBttn.setSize(stepMaster.getNextBttn().getSize());
	    customizeBttn.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent ae) {
		    ChooseInstallSet cis = (ChooseInstallSet)getOwnerStep();
		    // customizeMode is set before the swap, so actionPerformed skips the install-set rule
		    // changes from now on.
		    cis.customizeMode = true;
		    // This panel is removed from the card layout and main panel first, so the CustomizeUI
		    // can take the same card name.
		    cardLayout.removeLayoutComponent(ChooseInstallSetUI.this);
		    stepMaster.getMainPanel().remove(ChooseInstallSetUI.this);
		    ((CustomizeUI)getInactive()).setCustomSet((InstallSet)getChosenSet().clone());
                    // The CustomizeUI receives a clone of the chosen set, and that clone is
                    // registered with the installer as both a visual and an install child.
                    getOwnerStep().getInstaller().addVisualChild(((CustomizeUI)getInactive()).customSet);
		    getOwnerStep().getInstaller().addInstallChild(((CustomizeUI)getInactive()).customSet);
		    stepMaster.getMainPanel().add(getInactive(),getOwnerStep().getReferenceName());
		    cardLayout.show(stepMaster.getMainPanel(),getOwnerStep().getReferenceName());
		    // The roles swap, so this UI becomes the inactive one that could be shown again.
		    setInactive(ChooseInstallSetUI.this);
		}
	    });
	}
	// The CustomizeUI is built up front and held as the inactive view until Customize is pressed.
	setInactive(new CustomizeUI(getOwnerStep(),this));
    }

    /**
       This method finds out how many InstallSets are available for the user
       to select and then sets up the UI components based on that.
    */
    public void CustomizeAfterInstallerKnown(){
        // Copies the installer's sets into a Vector whose index i matches installSetBttns[i].
        installSets = new Vector();
        Enumeration setsEnum = getOwnerStep().getInstaller().getAllInstallSets();
        while (setsEnum.hasMoreElements())
            installSets.addElement(setsEnum.nextElement());
        numInstallSet =installSets.size();
        // Starts from the installer's default set. Buttons are tied to sets only by visual name.
        chosenSet = getOwnerStep().getInstaller().resolveDefaultInstallSet();
        installSetBttns = new ZGImageButton[numInstallSet];

        //add listeners to the image buttons to find out which one is
        //clicked
        ItemListener radioItemListener = new ItemListener(){
                public void itemStateChanged(ItemEvent e){
                    ZGImageButton apparentOwner = (ZGImageButton)e.getItem();
                    setNameLblColor(apparentOwner);
                    // Only selection changes chosenSet. Deselection just recolours the label.
                    if(apparentOwner.getState()){
                        Enumeration setsEnum = installSets.elements();
                        InstallSet setSearch = (InstallSet)setsEnum.nextElement();
                        // The first set whose visual name equals the button label wins, so sets
                        // sharing a name resolve to the earliest one.
                        while(!setSearch.getVisualName().equals(apparentOwner.getLabel())){
                            setSearch = (InstallSet)setsEnum.nextElement();
                        }
                        chosenSet = setSearch;
                    }
                }
            };

        ZGImageButtonGroup buttonGroup = new ZGImageButtonGroup();
        for(int i = 0; i < numInstallSet; i++){
            InstallSet isHolder = (InstallSet)installSets.elementAt(i);
            ZGImageButton aButton = new ZGImageButton(ZGUtil.loadImage(getOwnerStep().getInstaller().makeArchivePath(false, isHolder.getImagePath(),isHolder.getImageName())),
                                                      null,
                                                      null,
                                                      null);
            installSetBttns[i] = aButton;
            installSetBttns[i].setImageButtonGroup(buttonGroup);
            installSetBttns[i].setLabel(isHolder.getVisualName());
            if(!installSetBttns[i].getLabel().equals(chosenSet.getVisualName()))
                installSetBttns[i].setState(false);
            else installSetBttns[i].setState(true);
            installSetBttns[i].addItemListener(radioItemListener);
        }//for

        // The buttons must exist before the panel lays them out. The inactive UI is set up next.
        myCustomizeMainPanel();
        getInactive().CustomizeAfterInstallerKnown();
	// Hides the Customize button when the step is not customizable. Off Mac OS it was never
	// created.
	if( ! ((ChooseInstallSet)ownerStep).getCustomizable() )
	    {
	    if( customizeBttn != null )
		customizeBttn.setVisible(false);
	    }
        super.CustomizeAfterInstallerKnown();
    }



    public void customizeAfterFrameKnown()
	{
	super.customizeAfterFrameKnown();
        ZGUtil.findFrame(this).validate();
    	}

    public void customizeNextButton()
	{
	super.customizeNextButton();
	// Registers this UI under the step's reference name, so actionPerformed runs when Next is
	// pressed.
	stepMaster.addNextBttnListener(getOwnerStep().getReferenceName(), this);	
	}



    public void actionPerformed(ActionEvent e){
        // In choose mode, every other set gets a DoNotInstallRule, matched by identity, and the
        // chosen set is stripped of DoNotInstallRules before being recorded.
        if (!((ChooseInstallSet)getOwnerStep()).customizeMode) {
            InstallSet setToInstall = getChosenSet();
	    Enumeration sets = getOwnerStep().getInstaller().installSets.elements();
	    while (sets.hasMoreElements()) {
		InstallPiece piece = (InstallSet)sets.nextElement();
		if (piece != setToInstall) {
		    piece.addRule(new DoNotInstallRule());
		}
	    }
	    removeAllDoNoInstallRules(setToInstall);

	    getOwnerStep().getInstaller().setChosenInstallSet(getChosenSet(), getChosenSet().getShortName());
	    getOwnerStep().getInstaller().resetSizeRead();
	}
	// The superclass handler runs in both modes.
	super.actionPerformed(e);
    }

    /**
     * Removes every DoNotInstallRule on the set, leaving its other rules in place.
     */
    public void removeAllDoNoInstallRules(InstallSet set) {
	Rule		rule;
	Enumeration	enumRules = new Vector(set.getRulesVector()).elements();

	if (enumRules != null) {
	    while (enumRules.hasMoreElements()) {
		rule = (Rule)enumRules.nextElement();
		if (rule instanceof DoNotInstallRule) {
		    set.removeRule(rule);
		}
	    }
	}
    }
	


    /**
       This method modifies the label color of the parent object to the
       ZGImageButton object passed in as a parameter.  The color turned
       to blue and then to black if the ZGImageButton has been deselected.
    */
    private void setNameLblColor(ZGImageButton current){
        // The parent is null until the button has been added to an ISContainer.
        ISContainer parr = (ISContainer)current.getParent();
        if (parr != null){
            Color modifier;
            if(current.getState())
                modifier = new Color(0,0,128);
            else modifier = Color.black;
            parr.getNameLbl().setForeground(modifier);
        }
    }

    public void setInactive(StepUI inactive){
        this.inactive = inactive;
    }

    public StepUI getInactive(){
        return inactive;
    }

    /**
       Returns the InstallSet the user has chosen.
     */
    public InstallSet getChosenSet(){
        return chosenSet;
    }

    public Vector getInstallSets(){
        return installSets;
    }

    /**
       Inner class to handle the containers with image buttons, titles,
       and description
    */
    static class ISContainer extends ZGGridBagPanel {

        private final ChooseInstallSetUI outer;
        Label nameLbl;
        ZGTextWrapDisplay descTxt;
        ZGImageButton isBttn;

        /**
           constructor that sets up a container to be used for each InstallSet.
           The constructor adds the ZGImageButton, name label, and the description
           label to the container through GridBagLayouts.
        */
        ISContainer(ChooseInstallSetUI owner, ZGImageButton isBttn, String ISName, String ISDesc){
            super();
            outer = owner;

            this.isBttn = isBttn;
            nameLbl = new Label(ISName);
            descTxt = new ZGTextWrapDisplay(ISDesc);
            nameLbl.setFont(new Font(StepUI.baseFont.getName(),Font.BOLD,14));
            descTxt.setFont(new Font(StepUI.baseFont.getName(),Font.BOLD,10));
            majorLayout();
        }//constructor

        private void majorLayout(){
            Object somePiece = null;
            add(isBttn, 0,0,1,0,GridBagConstraints.NONE,new Insets(5,20,0,0), 
                GridBagConstraints.NORTHWEST, 0, 1);
            add(nameLbl, 1,0,1,1,GridBagConstraints.NONE,new Insets(0,10,0,0), 
                GridBagConstraints.NORTHWEST, 1, 0);
            add(descTxt, 1,1,0,0,GridBagConstraints.BOTH,new Insets(0,10,7,0), 
                GridBagConstraints.NORTHWEST, 1, 1);
        }//majorLayout

        public Label getNameLbl(){
            return nameLbl;
        }

    }//ISContainer

    /**
       This method adds the ISContainer with the InstallSet information
       to the panel.  It changes the UI setup so that the ZGImageButton
       radio buttons are at the top of the panel.
    */
    private void addISContainer(Container cont, int pos){
        InstallSet some = (InstallSet)installSets.elementAt(pos);
        ISContainer currentISContainer = new ISContainer(this, installSetBttns[pos], some.getVisualName(), some.getDescription());
        setNameLblColor(installSetBttns[pos]);
        cont.add(currentISContainer);
    }//addISContainer

    /**
       This updated method creates a two-column panel of ZGImageButtons and
       description labels if there are more than three InstallSets to display.
       Otherwise it will create a one column panel.  It creates this panel
       and adds it to the mainPanel.
    */
    public void myCustomizeMainPanel(){
        // More than three sets use two columns. For 5 sets: cols 2, rows 2, remainder 1, giving a
        // 3-by-2 grid filled with indexes 0 to 3, then index 4.
        int cols = 1, rows = numInstallSet, remainder = 0;
        //This section figures out whether or not an odd number of InstallSets
        //is currently present and makes provisions for dealing with it.
        if(numInstallSet > 3){
            cols = 2;
            rows = numInstallSet/2;
            remainder = numInstallSet % 2;
        }
        ZGContainer container = new ZGContainer();
        container.setLayout(new GridLayout(rows+remainder,cols));
        for(int i=0; i < cols; i++)
            for(int j=0; j < rows; j++){
                // i*rows+j runs 0, 1, ... in order, so sets fill the grid row by row in list
                // order.
                addISContainer(container, i*rows+j);
            }//inner for
        // With an odd count the last set sits at index rows*cols, which is numInstallSet - 1.
        if (remainder == 1)
            addISContainer(container, rows*cols);
        mainPanel.add(container, 0,0,1,1,GridBagConstraints.BOTH,new Insets(0,0,0,0), 
                      GridBagConstraints.CENTER, 1, 1);
	// Only present off Mac OS.
	if( customizeBttn != null )
    	    {
    	    mainPanel.add(customizeBttn, 0,1,1,1,GridBagConstraints.NONE,new Insets(0,0,buf/5,0), 
            	          GridBagConstraints.SOUTHEAST, 0, 0);
    	    }	
    }//myCustomizeMainPanel

}

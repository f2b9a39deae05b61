/*
 * Drives the installer frame through a pre-install step list, an install progress panel and a
 * post-install step list. initialize must run first: it builds the frame and card container,
 * registers this object as the GUIAccess service and appends the disk-space check to the
 * pre-install list. startPreInstall, and later startPostInstall, point currentSteps at one list
 * and pass its first step to runPiece, which shows a panel or runs an action inside the generic
 * panel. Button and window events move through currentSteps by step index, and
 * setInstallSuccessVariable hands over from install progress to post-install.
 */
package com.zerog.ia.installer;

import com.zerog.ia.api.priv.I18NAccessImpl;
import com.zerog.ia.api.priv.InstallPanel;
import com.zerog.ia.api.priv.InstallerControlImpl;
import com.zerog.ia.api.priv.ResourceAccessImpl;
import com.zerog.ia.api.priv.VariableAccessImpl;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.installer.actions.CheckDiskSpace;
import com.zerog.ia.installer.actions.InstallConsoleAction;
import com.zerog.ia.installer.actions.InstallPanelAction;
import com.zerog.ia.installer.actions.InstallProgressAction;
import com.zerog.ia.installer.installpanels.CheckDiskSpacePanel;
import com.zerog.ia.installer.util.ExitDialog;
import com.zerog.ia.installer.util.GenericInstallPanel;
import com.zerog.ia.installer.util.NavigationPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Image;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Enumeration;
import java.util.Vector;

import unnamed.InstanceRegistry;
import com.zerog.ia.installer.util.VariableManager;
import unnamed.CardPanel;
import unnamed.ImageLoader;
import unnamed.ProgressWindow;
import unnamed.ColorScheme;

/**
 * <code>AAMgr</code> Runs the pre-install and post-install steps and their panels.
 */
public final class AAMgr
    implements
        ActionListener,
        WindowListener,
        com.zerog.ia.api.pub.GUIAccess{

	/**
	 * Static image of the step being shown; runPiece reuses it when the next panel step asks for
	 * the same file.
	 */
	public static Image currentImage = null;
	/**
	 * Image shown at the last showPanel call; showPanel compares it with currentImage to see
	 * whether an image appears or disappears.
	 */
	public static Image previousImage = null;
	/**
	 * Path currentImage was loaded from, or null; runPiece loads a new image only when a step's
	 * path differs from it.
	 */
	public static String currentImageName = null;

	/**
	 * Each list stays null until setActions or addAction fills it; currentSteps is compared with
	 * them by identity to tell which phase is running.
	 */
	public Vector preInstallActions;
	public Vector postInstallActions;

	/**
	 * The list being walked, the same object as one of the two step lists, or null while install
	 * progress is shown, which stops runNextPiece from advancing.
	 */
	public Vector currentSteps;

	public CardPanel panelContainer;
	/**
	 * Shared panel for every step that is a plain Action; runPiece gives it the action before
	 * showing it.
	 */
	public final GenericInstallPanel genericPanel = new GenericInstallPanel();
	public CustomCodePanelProxy customCodeProxy;
	/**
	 * Created in initialize and placed at the end of the pre-install list.
	 */
	public CheckDiskSpace checkDiskSpaceAction;

    public AAStepMasterFrame frame;
        public final static Color background = ColorScheme.getBackgroundColor();
    public InstallPiece currentPiece;
    public Installer installer;
    public Thread installThread;
    /**
     * Single shared instance, registered with InstanceRegistry when the class initializes.
     */
    public final static AAMgr instance = new AAMgr();
    private static final String GENERIC_INSTALL_PANEL_STR = "GenericInstallPanel";

    public ProgressWindow progressWindow = null;
    public boolean actionRunning = false;
    /**
     * First non-generic panel shown in each phase, recorded by isFirstPanelFor and not reset, so
     * Previous is disabled only on that panel.
     */
    public InstallPanel firstPreInstallPanel = null;
    public InstallPanel firstPostInstallPanel = null;
    /**
     * Raised while the exit button's dialog call is in progress, so a second exit event arriving
     * during that call returns early.
     */
    public boolean exitDialogShowing = false;
    
    static{
    	InstanceRegistry.register(instance);
    }

    private AAMgr(){}

    public static AAMgr getInstance(){
        return instance;
    }

    public void initialize(Installer installer) {
        
        this.installer = installer;
        // Lets custom code reach the frame and navigation buttons through the GUIAccess methods at
        // the end of this class.
        com.zerog.ia.api.pub.IAProxy.setService(com.zerog.ia.api.pub.GUIAccess.class, this);
        checkDiskSpaceAction = new CheckDiskSpace();
        checkDiskSpaceAction.setInstaller(installer);
        frame = new AAStepMasterFrame(installer.getProductName());
        frame.setIconImage(ImageLoader.loadImage("com/zerog/ia/installer/images/installIcon.gif", frame));
        frame.setBackground(background);
        // the installer's font, which custom code panels take from the frame
        frame.setFont(unnamed.Fonts.defaultFont);
        frame.setResizable(false);
	// Must come after the frame is built, because it attaches this listener to that frame's
	// buttons and window.
	addNavigationListeners();

        //Build and add containers of UI elements:
        panelContainer = new CardPanel();
        // Cards are looked up by name later: this one by GENERIC_INSTALL_PANEL_STR, the blank one
        // by "EmptyInstallPanel".
        panelContainer.add(GENERIC_INSTALL_PANEL_STR, genericPanel);
        Component emptyPanel = new Panel();
        emptyPanel.setBackground(background);
        // The blank card is shown when images switch, on entering post-install and during install
        // progress.
        panelContainer.add("EmptyInstallPanel", emptyPanel);

        //Add the disk space check action to the pre-install steps,
        //creating the list of pre-install actions if there is none
		if (installer.getPreInstallActions() == null) {
			Vector preActions = new Vector();
			preActions.addElement(checkDiskSpaceAction);
			installer.setPreInstallActions(preActions);		
		}
		else {
			// Appended after any existing actions, so the disk-space check ends the pre-install
			// list unless insertActionAfter later places a piece behind it.
			installer.getPreInstallActions().addElement(checkDiskSpaceAction);	
		}//end Else
		
        // setActions keeps a list only when it has elements: the pre-install list always holds the
        // disk-space check, while an empty post-install list leaves postInstallActions null and
        // post-install exits at once.
        if (installer.getPreInstallActions() != null){
            setActions(installer.getPreInstallActions(), 1);
        }

        if (installer.getPostInstallActions() != null){
            setActions(installer.getPostInstallActions(), 2);
        }
    }


    /*AAMgr as listener for nav buttons:*/
    private void addNavigationListeners(){
        frame.getNavigationPanel().getExitButton().addActionListener(this);
        frame.getNavigationPanel().getPreviousButton().addActionListener(this);
        frame.getNavigationPanel().getNextButton().addActionListener(this);
        frame.addWindowListener(this);
    }

    /**
     * A selector of 1 sets the pre-install list; any other value sets the post-install list. Null
     * or empty lists leave the fields unchanged.
     */
    private void setActions(Vector actions, int numOfActions) {
        if (actions == null || actions.size() == 0) return;
        switch(numOfActions) {
            case 1: {
                preInstallActions = actions;
                break;
            }
            default: {
                postInstallActions = actions;
            }
        }
    }

    public void addAction(InstallPiece actionObject, int targetIndex) {
        switch(targetIndex) {
            case 1: {
                if (preInstallActions == null) {
                    preInstallActions = new Vector(1, 1);
                }
                actionObject.setInstaller(installer);
                // Inserted just ahead of the disk-space check, so the check stays behind each
                // action added this way; the piece gets the installer first.
                preInstallActions.insertElementAt(actionObject, preInstallActions.indexOf(checkDiskSpaceAction));
                break;
            }
            default : {
                if (postInstallActions == null) {
                    postInstallActions = new Vector(1, 1);
                }
                actionObject.setInstaller(installer);
                // Any target other than 1 appends to the end of the post-install list.
                postInstallActions.addElement(actionObject);
                break;
            }
        }
    }

    public void insertActionAfter(InstallPiece existingIP, InstallPiece newIP) {

        int idx = -1;
        int oldCap = 0;
        boolean wasCurrentSteps = false;

        // Pre-install is searched first, so a piece in both lists is inserted only after its
        // pre-install occurrence.
        if ((idx = preInstallActions.indexOf(existingIP)) >= 0) {
            // equals compares the lists element by element before the insert; when it held,
            // currentSteps is pointed at this list so navigation sees the new piece.
            wasCurrentSteps = (currentSteps.equals(preInstallActions));
            oldCap = preInstallActions.size();
            preInstallActions.ensureCapacity(oldCap + 1);
            preInstallActions.insertElementAt(newIP, idx + 1);
            if (wasCurrentSteps) currentSteps = preInstallActions;
            // Hands the changed list back to the installer so both hold the same steps.
            installer.setPreInstallActions(preInstallActions);
            return;
        }

        if ((idx = postInstallActions.indexOf(existingIP)) >= 0) {
            wasCurrentSteps = (currentSteps.equals(postInstallActions));
            oldCap = currentSteps.size();
            postInstallActions.ensureCapacity(oldCap + 1);
            postInstallActions.insertElementAt(newIP, idx + 1);
            if (wasCurrentSteps) currentSteps = postInstallActions;
            installer.setPostInstallActions(postInstallActions);
            return;
        }

        // A piece found in neither list is not inserted; only this message results.
        System.err.println("** existingIP was not part of any install step actions.");
    }

	public void startPreInstall(ProgressWindow progressWin) {

		frame.setPanelContainer(this.panelContainer);
		// The installer is prepared before currentSteps is set and the first step runs.
		installer.preparePreInstall();
		installer.initializePreInstall();
		currentSteps = preInstallActions;
		IAStatusLog.getStatusLog().setPreInstallWasStarted(true);

		if (currentSteps != null && currentSteps.size() != 0) {
			// Kept only while steps exist; showPanel hides and drops it once the frame first
			// becomes visible.
			progressWindow = progressWin;
			// Focus is requested before and after the first step, since running it can add and
			// show a panel.
			frame.getNavigationPanel().getNextButton().requestFocus();
			runPiece((InstallPiece) currentSteps.elementAt(0));
			frame.getNavigationPanel().getNextButton().requestFocus();
		} else {
			// We have no UI to run.
			progressWin.setVisible(false);
			// With no pre-install steps the progress window is hidden here, and the install
			// progress panel follows directly.
			showInstallProgress();
		}
	}

    public void startPostInstall(){
        // Called from setInstallSuccessVariable after the install; a null or empty list exits the
        // installer immediately.
        currentSteps = postInstallActions;
        IAStatusLog.getStatusLog().setPostInstallWasStarted(true);
        if (currentSteps != null && currentSteps.size() != 0) {
            runPiece((InstallPiece) currentSteps.elementAt(0));
        }
        else{
            exitInstaller();
        }
    }

    /*
     Drops the pre-install steps and shows the install progress panel.
    */
    private void showInstallProgress(){
        NavigationPanel bPanel = frame.getNavigationPanel();
        // Next and Previous are disabled and then removed during install; isFirstPanelFor restores
        // them when the first post-install panel appears.
        bPanel.getNextButton().setEnabled(false);
        bPanel.getPreviousButton().setEnabled(false);
	    if (preInstallActions != null) {
		    // The pre-install list is emptied and dropped; with preInstallActions and currentSteps
		    // both null, showPanel's pre-install tests match the progress panel.
		    preInstallActions.removeAllElements();
		    preInstallActions = null;
            System.gc();
	    }
		
        bPanel.remove(bPanel.getNextButton());
        bPanel.remove(bPanel.getPreviousButton());
        bPanel.validate();
        bPanel.repaint();

        InstallProgressAction actionToRun = new InstallProgressAction();
        actionToRun.setInstaller(installer);
        InstallPanel installProgressPanel = actionToRun.getInstallPanel();
        currentSteps = null;  //to prevent us for entering the post-install steps
        // Clearing the image state makes the progress panel show no image and forces the next
        // image to be loaded afresh.
        currentImage = null;
        currentImageName = null;
        showPanel(installProgressPanel);
    }

    private void exitInstaller(){
        frame.hide();
        frame.dispose();
        // Exits with status 0 after the frame is hidden and disposed.
        Installer.exitInstaller(0);
    }

	private void showPanel(InstallPanel panelToShow) {
		try {
			// A null panel, or setupUI returning false, skips the step as if Next were pressed,
			// with no card shown.
			if (panelToShow == null || !panelToShow.setupUI(getCustomCodeProxy())) {
				runNext();
				return;
			}
			// The generic panel keeps navigation disabled and the wait cursor that runPiece set
			// while its action runs.
			if (!(panelToShow instanceof GenericInstallPanel)) {
				setNavigationEnabled(true);
				frame.setCursor(0);
			}

			// Each panel is added under its own name, which showCard later uses to bring it
			// forward.
			panelContainer.add(panelToShow.getName(), panelToShow);
			frame.setTitleLblText(panelToShow.getTitle());

			//If we are going from DISK_SPACE to last PreInstallPanel or
			//are at last PostInstallPanel, then still put text as go to Post-install
			//since checkDiskSpace is never shown to the user:
			if (currentSteps == preInstallActions &&
				(isLastPanelIn(panelToShow, currentSteps) || panelToShow instanceof CheckDiskSpacePanel)) {
				frame.getNavigationPanel().getNextButton().setLabel(NavigationPanel.LAST_PRE_INSTALL_LABEL);
			} else if ((currentSteps == postInstallActions) && isLastPanelIn(panelToShow, currentSteps)) {
				frame.getNavigationPanel().getExitButton().setEnabled(false);
				frame.getNavigationPanel().getNextButton().setLabel(NavigationPanel.LAST_POST_INSTALL_LABEL);
				frame.getNavigationPanel().getNextButton().requestFocus();
			} else if (currentSteps != null) {
				frame.getNavigationPanel().getNextButton().setLabel(NavigationPanel.NEXT_LABEL);
			}

			//Special logic for enable/disable of "Previous" button,
			//in particular for case of going from last PreInstall panel
			//to first PostInstall panel --- also, GenericPanel is never re-labled
			//Previous:

			if ((currentSteps == preInstallActions) && isFirstPanelFor(panelToShow, currentSteps) ||
				(currentSteps == postInstallActions) && isFirstPanelFor(panelToShow, currentSteps)) {
				frame.getNavigationPanel().getPreviousButton().setEnabled(false);
			} else if (currentSteps != null && !(panelToShow instanceof GenericInstallPanel)) {
				frame.getNavigationPanel().getPreviousButton().setEnabled(true);
			}

			//No current steps means we are showing the install progress
			if (currentSteps == null) {
				AAFrame aaf = AAMgr.getInstance().getAAFrame();
				NavigationPanel np = aaf.getNavigationPanel();
				
				np.setupProgressButtons();
				panelContainer.showCard("EmptyInstallPanel");
				AAMgr.getInstance().getAAFrame().setTitleLblVisible(false);
			}
			else {
				// When an image appears or disappears between steps, the blank card is shown
				// before the frame's image changes. Generic action steps leave the image state
				// alone, so they show the image of the last panel step.
				if (currentImage == null && previousImage != null || currentImage != null && previousImage == null) {
					panelContainer.showCard("EmptyInstallPanel");
				}
			}
			previousImage = currentImage;
			
			frame.setImage(currentImage);

			// The panel is sized to the container and laid out before its card is shown.
			panelToShow.setSize(panelContainer.getSize());
			panelToShow.validate();
			panelToShow.doLayout();
			
			if (panelToShow instanceof GenericInstallPanel) {
				panelContainer.showCard(GENERIC_INSTALL_PANEL_STR);
			} else {
				panelContainer.showCard(panelToShow.getName());
			}
			
			// On the first panel only, the progress window is hidden and the frame's stored
			// settings are applied before it is shown.
			if(!frame.isVisible()){
				if (progressWindow != null) {
					progressWindow.setVisible(false);
					progressWindow = null;
				}

				frame.applySettings("AAFrame");
				frame.showFrame();
			}
			
			System.gc();
			// The panel is told it is displayed only after its card is shown and the frame is
			// visible.
			panelToShow.panelIsDisplayed();
		} catch (RuntimeException re) {
			System.err.println("Error running install panel: " + panelToShow.getTitle() + "\n    " + re);
			re.printStackTrace();
			runNext();
		}
	}

    /** The image a panel shows: the installer's default (option 1), its own (2) or none (null). */
    public static String getInstallPanelImagePath(InstallPanelAction action) {
        if (action.getImageOption() == 1)
            return Installer.defaultPanelImagePath + Installer.defaultPanelImageName;
        return action.getImageOption() == 2 ? Installer.joinUnixPath(action.getImagePath(), action.getImageName()) : null;
    }

    private void runPiece(InstallPiece piece){
        currentPiece = piece;

        // Panel steps whose rules fail are skipped. Otherwise the image path is chosen as in
        // getInstallPanelImagePath, the image is loaded, and the panel is shown or the step
        // skipped when it has none.
        if (currentPiece instanceof InstallPanelAction) {

            if (((Action) currentPiece).checkRulesSelf()) {
                actionRunning = true;
                String imageFullPath = null;
                switch (((InstallPanelAction) currentPiece).getImageOption()) {
                    case 1 :
                        {
                            imageFullPath = Installer.defaultPanelImagePath + Installer.defaultPanelImageName;
                            break;
                        }
                    case 2 :
                        {
                            imageFullPath =
                                Installer.joinUnixPath(((InstallPanelAction) currentPiece).getImagePath(), ((InstallPanelAction) currentPiece).getImageName());
                            break;
                        }
                    default :
                        {
                            currentImage = null;
                        }
                }

                InstallPanel panelToShow = ((InstallPanelAction) currentPiece).getInstallPanel();

                //Load the image only if it differs from the one of the last step:
                if (imageFullPath != null) {
                    // Two consecutive steps with option 1 resolve to the same path, so the second
                    // keeps the already loaded currentImage.
                    if (!imageFullPath.equals(currentImageName)) {
                        currentImage = ImageLoader.loadImage(imageFullPath, frame.getImageComponent());
                    }
                } else {
                    currentImage = null;
                }
                // Recorded even when null, so a later step with an image always loads it.
                currentImageName = imageFullPath;

                if (panelToShow != null) {
                    showPanel(panelToShow);
                } else {
                    runNext();
                }
            } else {
                runNext();
            }
        }
        else if (currentPiece instanceof InstallConsoleAction) {
           // Console actions have no place in this frame and are stepped over.
           runNext();
        }
        else if (piece instanceof Action) {
            // A plain action with passing rules runs in the generic panel with navigation off and
            // the wait cursor shown; with failing rules it is skipped.
            if (((Action) currentPiece).checkRulesSelf()) {
                setNavigationEnabled(false);
                frame.setCursor(Cursor.WAIT_CURSOR);
                actionRunning = true;
                genericPanel.setAction((Action)currentPiece);
                showPanel(this.genericPanel);
            } else {
                runNext();
            }
        }
    }


    /*These methods use currentPiece index in list to determine next currentPiece to *run*, either next or prev:*/
    private void runNextPiece(InstallPiece current) {
        // Advances from the first index of current in the list. With three steps and current at
        // index 2, nextIdx is 3, which ends the phase: pre-install moves to install progress,
        // post-install exits. A piece not in the list gives index 0, the first step. Each skipped
        // step nests another runPiece call.
        int nextIdx = -1;

        if (currentSteps != null) {
            if ((nextIdx = currentSteps.indexOf(current) + 1) < currentSteps.size()) {
                runPiece((InstallPiece) currentSteps.elementAt(nextIdx));
            } else {
                if (currentSteps == preInstallActions) {
                    showInstallProgress();
                } else if (currentSteps == postInstallActions) {
                    exitInstaller();
                }
            }
        }
    }

    /**
     * Walks back from the step before current and stops at the nearest panel step whose rules pass
     * and whose setupUI returns true. Plain actions and console steps are never returned to.
     */
    private void runPreviousPiece(InstallPiece current) {
        int previousIndex = -1;
		
        previousIndex = currentSteps.indexOf(current) - 1;
        
        for(; previousIndex >= 0; previousIndex--){
            Object previousObject = currentSteps.elementAt(previousIndex);            
            if(previousObject instanceof InstallPanelAction){
                if(((InstallPanelAction)previousObject).checkRulesSelf()){
                    InstallPanel panelToShow = ((InstallPanelAction)previousObject).getInstallPanel();
                    if (panelToShow != null && panelToShow.setupUI(getCustomCodeProxy())){
                        runPiece((InstallPiece)previousObject);
                        break;
                        
                    }
                }
            }
        }
            
        // After a break previousIndex is still 0 or more, so a warning means no earlier panel
        // could be shown and the current one stays.
        if(previousIndex < 0){
            if (currentSteps == preInstallActions) {
                System.err.println("WARNING: runPreviousInstallPiece exceeded PREINSTALL bounds");
            } else if (currentSteps == postInstallActions) {
                System.err.println("WARNING: runPreviousInstallPiece exceeded POSTINSTALL bounds");
            }
        }
    }



    public void runNext() {
        runNextPiece(this.currentPiece);
    }

    public void runPrevious() {
        runPreviousPiece(this.currentPiece);
    }


    /**
     * Maps status 96 to FATAL_ERROR, 97 to NONFATAL_ERROR, 98 to WARNING and any other value to
     * SUCCESS. Post-install starts only after INSTALL_SUCCESS is set, so its steps can read it.
     */
    public void setInstallSuccessVariable() {
        int succ = IAStatusLog.getStatusLog().getInstallationStatus();
        String varValue = "";

        switch(succ) {
            case 96 : {
                varValue = "FATAL_ERROR";
                break;
            }
            case 97 : {
                varValue = "NONFATAL_ERROR";
                break;
            }
            case 98 : {
                varValue = "WARNING";
                break;
            }
            default : {
                varValue = "SUCCESS";
            }
        }
        System.err.println("Setting $INSTALL_SUCCESS$ to " + varValue);
        VariableManager.getInstance().setVariable("INSTALL_SUCCESS", varValue);
        startPostInstall();
    }

    public void setInstallThread(Thread installThread) {
        this.installThread = installThread;
    }

    public void setNextButtonEnabled(boolean enable) {
        frame.getNavigationPanel().getNextButton().setEnabled(enable);
    }

    public void setPreviousButtonEnabled(boolean enable) {
        frame.getNavigationPanel().getPreviousButton().setEnabled(enable);
    }

    public void setExitButtonEnabled(boolean enable) {
        frame.getNavigationPanel().getExitButton().setEnabled(enable);
    }

    /**
     * Scans all steps, ignoring the disk-space check, and keeps the panel of the last panel step
     * whose rules pass now. With steps [panel A, panel B whose rules fail, disk-space check], A is
     * last. The match is by identity, so getInstallPanel must return the panel being shown.
     */
    private boolean isLastPanelIn(InstallPanel panel, Vector currentSteps) {
        if (currentSteps == null) return false;

        Enumeration actionClasses = currentSteps.elements();
        InstallPanel lastInstallPanel = null;
        Object currentPiece = null;
        
        while(actionClasses.hasMoreElements()) {
        	currentPiece = actionClasses.nextElement();
        	if( currentPiece instanceof InstallPanelAction ){
				if(currentPiece instanceof CheckDiskSpace)
					continue;
        		if(((InstallPanelAction)currentPiece).checkRulesSelf()){
					lastInstallPanel = ((InstallPanelAction)currentPiece).getInstallPanel();	
				}
        	}
		}
        return (lastInstallPanel != null && (lastInstallPanel == panel));
    }

	/**
	 * Returns true for a null list. Otherwise it records the first non-generic panel seen in each
	 * phase and afterwards matches only that panel by identity.
	 */
	private boolean isFirstPanelFor(InstallPanel panel, Vector currentSteps) {
		if (currentSteps == null) {
			return true;
		}

		if (panel instanceof GenericInstallPanel) {
			return false;
		}

		if (currentSteps == preInstallActions) {
			if (firstPreInstallPanel == null) {
				firstPreInstallPanel = panel;
				return true;
			} else if (firstPreInstallPanel == panel) {
				return true;
			}
			return false;
		} else {
			// Recording the first post-install panel also restores the Next and Previous buttons
			// removed in showInstallProgress and re-shows the title label.
			if (firstPostInstallPanel == null) {
				firstPostInstallPanel = panel;

				//assumes we are finishing the pre-install steps here and
				//about to enter the post-install step.
				frame.getNavigationPanel().restoreNavigationButtons();
				frame.getNavigationPanel().validate();
				frame.getNavigationPanel().repaint();
				frame.getNavigationPanel().getNextButton().requestFocus();
				panelContainer.showCard("EmptyInstallPanel");
				frame.setTitleLblVisible(true);
				return true;
			} else if (firstPostInstallPanel == panel) {
				return true;
			}
		}
		return false;
	}

    /**
     * A panel step may veto Next through okToContinue. A RuntimeException from the veto or from
     * advancing is logged, and advancing is tried once more.
     */
    public void handleNext(){
        try{
            if(currentPiece instanceof InstallPanelAction){
                InstallPanel panelToShow = ((InstallPanelAction)currentPiece).getInstallPanel();
                if(!panelToShow.okToContinue()){
                    return;
                }
            }
            runNext();
        }
        catch(RuntimeException re){
            System.err.println("Error during installer execution (NEXT):\n    "+re);
            re.printStackTrace();
            runNext();
        }
    }

    /**
     * Mirrors handleNext, with okToGoPrevious as the veto and runPrevious as the move.
     */
    public void handlePrevious(){
        try{
            if(currentPiece instanceof InstallPanelAction){
                InstallPanel panelToShow = ((InstallPanelAction)currentPiece).getInstallPanel();
                if(!panelToShow.okToGoPrevious()){
                    return;
                }
            }
            runPrevious();
        }
        catch(RuntimeException re){
            System.err.println("Error during installer execution (PREV):\n    "+re);
            re.printStackTrace();
            runPrevious();
        }
    }

    public void setNavigationEnabled(boolean enable){
        frame.getNavigationPanel().getExitButton().setEnabled(enable);
        frame.getNavigationPanel().getPreviousButton().setEnabled(enable);
        frame.getNavigationPanel().getNextButton().setEnabled(enable);
    }

	public AAFrame getAAFrame() {
		return frame;
	}
	
	/**
	 * Created once and shared by every setupUI call in showPanel and runPreviousPiece.
	 */
	private CustomCodePanelProxy getCustomCodeProxy(){
		if(customCodeProxy == null){
			//Created lazily with the private API implementations.
			customCodeProxy = new CustomCodePanelProxy(
					new ResourceAccessImpl(), 
					new VariableAccessImpl(),
					new I18NAccessImpl(),
					new InstallerControlImpl(installer));
		}
		return customCodeProxy;
	}

    /*Implementation of ActionListener interface*/
    public void actionPerformed(ActionEvent ae) {
        Component eventSource = (Component) ae.getSource();
        Component exitButton = frame.getNavigationPanel().getExitButton();
        Component previousButton = frame.getNavigationPanel().getPreviousButton();
        Component nextButton = frame.getNavigationPanel().getNextButton();

        // Exit acts only while the button is enabled, and no dialog opens while currentSteps is
        // null during install progress.
        if ((eventSource == exitButton) && exitButton.isEnabled()) {
            if(exitDialogShowing){
                //this is to prevent two dialogs from showing.
                return;
            }
            exitDialogShowing = true;
            if(currentSteps != null){
                ExitDialog ed = new ExitDialog();
                ed.setVisible(true);
            }
            exitDialogShowing = false;
        } else if ((eventSource == previousButton) && previousButton.isEnabled()) {
            handlePrevious();
        } else if ((eventSource == nextButton) && (nextButton.isEnabled() || "GenericInstallPanel: next".equals(ae.getActionCommand()))) {
            handleNext();
        }

    }

    /*Implementation of WindowListener interface*/
    public void windowActivated(WindowEvent we){}
    public void windowClosed(WindowEvent we){}
    public void windowDeactivated(WindowEvent we){}
    public void windowDeiconified(WindowEvent we){}
    public void windowIconified(WindowEvent we){}
    public void windowOpened(WindowEvent we){}
    /**
     * Unlike the Exit button, closing the window shows the exit dialog without checking
     * exitDialogShowing or currentSteps.
     */
    public void windowClosing(WindowEvent we){
        ExitDialog ed = new ExitDialog();
        ed.setVisible(true);
    }

    /*Implementation of GUIAccess, the service custom code panels use*/
    public java.awt.Frame getFrame() {
        // The frame that GUIAccess hands to custom code panels.
        return frame;
    }

    public void setPreviousButtonVisible(boolean visible) {
        frame.getNavigationPanel().getPreviousButton().setVisible(visible);
    }

    public void setNextButtonVisible(boolean visible) {
        frame.getNavigationPanel().getNextButton().setVisible(visible);
    }

    /**
     * Goes through handleNext, so the panel's okToContinue veto applies, even while the Next
     * button is disabled.
     */
    public void goNext() {
        handleNext();
    }
}

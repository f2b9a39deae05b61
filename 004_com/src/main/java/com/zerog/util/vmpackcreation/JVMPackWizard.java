/*
 * Runs a three-page Swing wizard that collects settings for a JVM pack into one shared JVMPack,
 * shows a summary, then builds the pack on a progress page. The wizard framework calls
 * setupAllPanelGUI to build the pages, getFirstPanel to start, and getDataForWizard to give every
 * page the same JVMPack. The Next button label changes with the panel shown. Cancel rolls back
 * recorded changes when UndoSupport says they are needed, then either leaves the progress page or
 * closes the window.
 */
package com.zerog.util.vmpackcreation;

import com.mirebex.ia.wizard.framework.Wizard;
import com.mirebex.ia.wizard.framework.WizardCancelButtonListener;
import com.mirebex.ia.wizard.framework.WizardMainPanel;
import com.zerog.ia.installer.util.BidiUtilFactory;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;

import java.beans.Beans;
import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.UIManager;

import unnamed.UndoAction;
import unnamed.UndoSupport;

public class JVMPackWizard extends Wizard implements WizardCancelButtonListener {

    /**
     * These stay null until setupAllPanelGUI runs, so getFirstPanel returns null before then.
     */
    private FirstPageForJVMPack jvmInfoPage;
    private SummaryPageForJVMPack summaryPage;
    private ProgressPageForJVMPack progressPage;

    /**
     * Base size passed to Wizard. Non-Windows platforms enlarge it afterwards to 515 by 390
     * (500+15, 320+70).
     */
    private static final int WIDTH = 500;
    private static final int HEIGHT = 320;

    /**
     * Created once per wizard. getDataForWizard returns this same instance, so a value a page
     * writes into it is visible to the later pages and to the pack creator.
     */
    public JVMPack jvmPack = new JVMPack();

    public static void main(String[] args){
    	BidiUtilFactory.initialize(Locale.getDefault());
    	// Puts the JavaBeans environment into design-time mode for the whole JVM before the wizard
    	// is built.
    	Beans.setDesignTime(true);
    	JVMPackWizard wizard = new JVMPackWizard();
    	// The process exits with status 0 as soon as showIfRequired returns.
    	Wizard.showIfRequired();
    	System.exit(0);
    }


    /**
     * Differs from the JFrame constructor only in the last flag passed to Wizard: false here, true
     * there.
     */
    public JVMPackWizard() {
        super(IAResourceBundle.getValue("Designer.VmPackUtility.wizard.createPack"),
        		IAResourceBundle.getValue("Designer.VmPackUtility.wizard.createPack.desc"), false, UIManager.getSystemLookAndFeelClassName(), WIDTH, HEIGHT, false);
        addCancelButtonListener(this);
    	// The enlarged size replaces the size given to super on every platform except Windows.
    	if (!ZGUtil.WIN32) {
    		this.setSize(WIDTH+15, HEIGHT+70);
    	}
    }

    public JVMPackWizard(JFrame frame) {
        super(IAResourceBundle.getValue("Designer.VmPackUtility.wizard.createPack"),
        		IAResourceBundle.getValue("Designer.VmPackUtility.wizard.createPack.desc"), false, UIManager.getSystemLookAndFeelClassName(), WIDTH, HEIGHT, true);
        addCancelButtonListener(this);
    	if (!ZGUtil.WIN32) {
    		this.setSize(WIDTH+15, HEIGHT+70);
    	}
    }



    @Override
    public Object getDataForWizard() {
        return jvmPack;
    }

    @Override
    public void reloadData() {
        //No-op
    }

    @Override
    public WizardMainPanel[] setupAllPanelGUI() {
        WizardMainPanel[] allPanels = new WizardMainPanel[3];
        jvmInfoPage = new FirstPageForJVMPack(this);
        allPanels[0] = jvmInfoPage;
        summaryPage = new SummaryPageForJVMPack(this);
        allPanels[1] = summaryPage;
        progressPage = new ProgressPageForJVMPack(this);
        allPanels[2] = progressPage;
        return allPanels;
    }

    @Override
    public WizardMainPanel getFirstPanel() {
        return jvmInfoPage;
    }

    @Override
    public String getNextButtonString() {
    	WizardMainPanel currentShowing = getCurrentPanelShown();
		// The summary page turns Next into the create action and re-enables Back. With no panel
		// shown, the label falls through to "&Next >".
		if ((currentShowing != null) && (currentShowing.isThisSummaryPanel())) {
			getNavigationPanel().enablePreviousButton(true);
			return "&Create JRE VM Pack";
		}
		boolean theLastPanel = false;
		if (currentShowing != null) {
			theLastPanel = currentShowing.isThisTheLastPanel();
		}
		return (theLastPanel) ? "&Finish" : "&Next >";
    }

    @Override
    public String getPreviousButtonString() {
        return "< &Back";
    }

    @Override
    public String getCancelButtonString() {
        return "&Cancel";
    }

    @Override
    public boolean doesWizardUseExtraButtonInNavigationPanel() {
        return false;
    }

	@Override
	public void cancelButtonPressed() {
		// The progress page is compared by identity, so this branch is taken only while the same
		// instance that setupAllPanelGUI created is shown.
		if (currentPanel == progressPage) {
        	//canceled during operation
			Thread curr = Thread.currentThread();
    		try {
    			// Blocks the current thread for 2000 ms before undoing. An interrupt only prints
    			// the stack trace, and the undo still runs.
    			curr.sleep(2000);   // wait a couple of seconds
            } catch (InterruptedException e) {
            	e.printStackTrace();
            }
            if (UndoSupport.isUndoNeeded()) {
            	UndoAction.undo();
            }
            // ProgressPageForJVMPack.getNextPanel returns null, so with that page this switch is
            // skipped and only the undo takes effect.
            WizardMainPanel nextPanel = currentPanel.getNextPanel();
            if (nextPanel != null) {
            	currentPanel = nextPanel;
            	cardLayout.show(cardPanel, currentPanel.getName());
            	getTitlePanel().refresh();
            	getNavigationPanel().enableNextButton(true);
            	getNavigationPanel().enablePreviousButton(false);
            }
        } else {
        	//Canceled before operation
        	if (UndoSupport.isUndoNeeded()) {
        		UndoAction.undo();
        	}
        	// When the wizard is opened from the designer, only this window is disposed. Run on
        	// its own, it goes through exitWindow(true).
        	if (Wizard.viaDesigner) {
        		dispose();
        	} else {
        		exitWindow(true);
        	}
		}
	}


	public FirstPageForJVMPack getJvmInfoPage() {
		return jvmInfoPage;
	}


	/**
	 * Setters only replace the field. getFirstPanel and cancelButtonPressed read these fields, so
	 * a replacement changes what they return or compare against, while the panel array built
	 * earlier is left as it was.
	 */
	public void setJvmInfoPage(FirstPageForJVMPack jvmInfoPage) {
		this.jvmInfoPage = jvmInfoPage;
	}


	public SummaryPageForJVMPack getSummaryPage() {
		return summaryPage;
	}


	public void setSummaryPage(SummaryPageForJVMPack summaryPage) {
		this.summaryPage = summaryPage;
	}


	public ProgressPageForJVMPack getProgressPage() {
		return progressPage;
	}


	public void setProgressPage(ProgressPageForJVMPack progressPage) {
		this.progressPage = progressPage;
	}
}

/*
 * Subclasses supply the page's contents, name and title, gate Back and Next through the okToGo
 * checks, and name the neighbouring pages. The three is-this flags default to false, so a page
 * counts as an ordinary middle page unless it overrides them. fineTuneUI and performProgressAction
 * do nothing unless overridden.
 */
package com.mirebex.ia.wizard.framework;

import javax.swing.JPanel;

/**
 * One page of a Wizard. The wizard builds it once with createUI, calls fineTuneUI each time it is
 * shown, and asks it where Next and Back lead.
 */
public abstract class WizardMainPanel extends JPanel {

    public abstract void createUI();

    public void fineTuneUI() {
    }

    public abstract String getName();

    public abstract String getHTMLTitleForPanel();

    public abstract boolean okToGoNext();

    public abstract boolean okToGoPrevious();

    public abstract WizardMainPanel getNextPanel();

    public abstract WizardMainPanel getPreviousPanel();

    public abstract boolean shouldValidationBeDoneBeforeProceeding();

    public boolean isThisTheLastPanel() {
        return false;
    }

    public boolean isThisSummaryPanel() {
        return false;
    }

    public boolean isThisProgressPanel() {
        return false;
    }

    /**
     * Runs the work of a progress panel; the wizard calls it off the event thread.
     */
    public void performProgressAction() {
    }
}

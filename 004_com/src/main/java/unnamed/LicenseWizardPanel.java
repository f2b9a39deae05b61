/*
 * Abstract page contract. getName redeclares Component's getName as abstract, so each page must
 * supply its own name, and pages link to one another through getNextPanel and getPreviousPanel.
 */
package unnamed;

import javax.swing.JPanel;

/**
 * A page of the licence wizard: its title and name, whether Next and Back are enabled, the pages
 * they lead to, and what it does when it is entered.
 */
public abstract class LicenseWizardPanel extends JPanel {
    public abstract boolean isNextEnabled();

    public abstract boolean isPreviousEnabled();

    public abstract String getName();

    public abstract String getTitle();

    public abstract LicenseWizardPanel getNextPanel();

    public abstract LicenseWizardPanel getPreviousPanel();

    public abstract void onEnter();
}

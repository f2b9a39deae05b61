/*
 * Lazily created singleton whose two page links are public fields, assigned directly and read back
 * through the getters.
 */
package unnamed;

/**
 * The licence wizard's page order: the page it starts with and the page that follows the purchase
 * information. Each stays null until the wizard sets it.
 */
public class LicenseWizard {
    private static LicenseWizard instance;

    public LicenseWizardPanel startPanel;
    public LicenseWizardPanel panelAfterPurchaseInfo;

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized LicenseWizard getInstance() {
        if (instance == null)
            instance = new LicenseWizard();
        return instance;
    }

    public LicenseWizardPanel getStartPanel() {
        return startPanel;
    }

    public LicenseWizardPanel getPanelAfterPurchaseInfo() {
        return panelAfterPurchaseInfo;
    }
}

/*
 * Holds the registration dialog as one modal singleton that moves through WizardPanels kept in a
 * CardLayout. Each panel names its own previous and next panel, and the wizard follows those links
 * when Back or Next is pressed. A panel with no next panel that requires registration is finished
 * instead, and that panel does the registering. The header, the button states and the wait cursor
 * are all refreshed from the current panel, and the panels reach the shared RegistrationData and
 * LicenseSettings through getInstance().
 */
package unnamed;

import com.zerog.util.IAResourceBundle;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * The designer's registration wizard: a dialog that shows one WizardPanel at a time under a title
 * header, with back, next and cancel buttons. Each panel names the panel before and after it; the
 * last panels of a path register through LicenseManager when finished.
 */
public class RegistrationWizard extends JDialog implements ActionListener {
    private static RegistrationWizard instance;
    /**
     * The cached trial period, or null when loading it failed; evaluationLoaded tells an unread
     * value apart from a failed one.
     */
    private static EvaluationPeriod evaluationPeriod;
    private static boolean evaluationLoaded = false;

    private final RegistrationData registrationData = new RegistrationData();
    private final LicenseSettings settings = new LicenseSettings();
    private final WizardHeaderPanel headerPanel = new WizardHeaderPanel(48);
    private final WizardButtonPanel buttonPanel = new WizardButtonPanel();
    private final CardLayout cards = new CardLayout();
    /**
     * The panels are added here lazily by showPanel under their component names, so two panels
     * with the same name would share one card.
     */
    private final JPanel cardPanel = new JPanel(cards);

    /**
     * These are created on first request by their getters, so a panel never shown is never built.
     */
    private WizardPanel introPanel, licenseTypePanel, nodeLockedPanel, concurrentPanel, licenseFilePanel, obtainLicensePanel;
    private WizardPanel currentPanel;
    private boolean buildTimeLicensing = false;
    private boolean registering = false;
    private boolean registrationComplete = false;
    private boolean wizardActive = false;
    private boolean closable = true;

    public static RegistrationWizard getInstance() {
        if (instance == null) {
            // The panels ask for the wizard, so the first panel is shown once the instance is set.
            instance = new RegistrationWizard();
            instance.showPanel(instance.getIntroPanel());
            instance.headerPanel.setWelcomeText();
        }
        return instance;
    }

    /**
     * The trial period of this designer, or null when its stored state can't be read.
     */
    public static EvaluationPeriod getEvaluationPeriod() {
        // The flag is set before loading, so a load that throws EvaluationException is not
        // retried: null stays cached for every later call.
        if (!evaluationLoaded) {
            evaluationLoaded = true;
            try {
                evaluationPeriod = EvaluationPeriod.load();
            } catch (EvaluationException e) {
                evaluationPeriod = null;
            }
        }
        return evaluationPeriod;
    }

    private RegistrationWizard() {
        setTitle(IAResourceBundle.getValue("Designer.mirebex.licensing.ia.wizard"));
        setModal(true);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(headerPanel, BorderLayout.NORTH);
        getContentPane().add(cardPanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        // One listener serves all three buttons, and actionPerformed tells them apart by comparing
        // the event source.
        buttonPanel.getNextButton().addActionListener(this);
        buttonPanel.getBackButton().addActionListener(this);
        buttonPanel.getCancelButton().addActionListener(this);
        setSize(620, 460);
    }

    public RegistrationData getRegistrationData() {
        return registrationData;
    }

    public LicenseSettings getSettings() {
        return settings;
    }

    public RegistrationWizard getWizardDialog() {
        return this;
    }

    public WizardPanel getCurrentPanel() {
        return currentPanel;
    }

    /**
     * Returning the same instance each time keeps a panel's entered values when the user goes back
     * and forth.
     */
    public WizardPanel getIntroPanel() {
        if (introPanel == null)
            introPanel = new RegistrationIntroPanel();
        return introPanel;
    }

    public WizardPanel getLicenseTypePanel() {
        if (licenseTypePanel == null)
            licenseTypePanel = new LicenseTypePanel();
        return licenseTypePanel;
    }

    public WizardPanel getNodeLockedPanel() {
        if (nodeLockedPanel == null)
            nodeLockedPanel = new NodeLockedIntroPanel();
        return nodeLockedPanel;
    }

    public WizardPanel getConcurrentPanel() {
        if (concurrentPanel == null)
            concurrentPanel = new ConcurrentServerPanel();
        return concurrentPanel;
    }

    public WizardPanel getLicenseFilePanel() {
        if (licenseFilePanel == null)
            licenseFilePanel = new NodeLockedLicenseFilePanel();
        return licenseFilePanel;
    }

    public WizardPanel getObtainLicensePanel() {
        if (obtainLicensePanel == null)
            obtainLicensePanel = new NodeLockedHelpPanel();
        return obtainLicensePanel;
    }

    /** The licence steps are the last ones this wizard has. */
    public boolean hasMorePanels() {
        // Always false, so no further panels follow the licence steps.
        return false;
    }

    public boolean isBuildTimeLicensing() {
        return buildTimeLicensing;
    }

    public boolean isClosable() {
        return closable;
    }

    public boolean isRegistrationComplete() {
        return registrationComplete;
    }

    public void setRegistrationComplete(boolean b) {
        registrationComplete = b;
    }

    public void setRegistering(boolean b) {
        registering = b;
    }

    public void setWizardActive(boolean b) {
        wizardActive = b;
        // Deactivating also hides the dialog, so Cancel closes it through this path.
        if (!b)
            setVisible(false);
    }

    public void setVisible(boolean b) {
        if (b)
            wizardActive = true;
        super.setVisible(b);
    }

    public void beginBusy() {
        // While busy, the buttons stay disabled so a second Next can't start another registration.
        buttonPanel.disableButtons();
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    public void endBusy() {
        buttonPanel.enableButtons();
        setCursor(Cursor.getDefaultCursor());
        // enableButtons turns on every button, so refreshButtons must follow to disable Next or
        // Back again where the current panel forbids them.
        refreshButtons();
    }

    private void showPanel(WizardPanel panel) {
        // A panel is added to the card panel only on its first showing, and later showings just
        // switch cards.
        if (panel.getParent() != cardPanel)
            cardPanel.add(panel, panel.getName());
        currentPanel = panel;
        // The panel refreshes its state before the card is shown and before the buttons are
        // recomputed, since isNextEnabled and previousPanel are read from that state.
        panel.refreshState();
        cards.show(cardPanel, panel.getName());
        headerPanel.refreshTitle();
        refreshButtons();
    }

    private void refreshButtons() {
        // The Next button turns into the register button only on a final panel that requires
        // registration, and it goes back to Next everywhere else.
        if (currentPanel.requiresRegistration() && currentPanel.isTerminal())
            buttonPanel.showRegisterButton();
        else
            buttonPanel.resetNextButton();
        buttonPanel.getNextButton().setEnabled(currentPanel.isNextEnabled());
        // Back is enabled only when the panel names a panel before it, so the intro panel has Back
        // disabled.
        buttonPanel.getBackButton().setEnabled(currentPanel.previousPanel() != null);
    }

    /**
     * Next shows the panel the current one names; a panel with none that requires registration
     * is finished, which registers. Back shows the panel before; cancel closes the wizard.
     */
    public void actionPerformed(ActionEvent e) {
        Object src = e.getSource();
        if (src == buttonPanel.getNextButton()) {
            WizardPanel next = currentPanel.nextPanel();
            if (next != null) {
                showPanel(next);
            } else if (currentPanel.requiresRegistration()) {
                // registering is set before finish() runs, so it is already true while the panel
                // registers.
                registering = true;
                currentPanel.finish();
            }
        } else if (src == buttonPanel.getBackButton()) {
            WizardPanel previous = currentPanel.previousPanel();
            if (previous != null)
                showPanel(previous);
        } else if (src == buttonPanel.getCancelButton()) {
            setWizardActive(false);
        }
    }
}

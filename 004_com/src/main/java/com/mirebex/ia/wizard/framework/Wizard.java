/*
 * Drives a modal dialog whose pages sit in a CardLayout keyed by each page's name. A subclass
 * supplies the pages, their data and the button labels; setUpPanels builds the pages once and
 * shows the first, and showIfRequired opens the wizard made last. The navigation buttons and the
 * close box go to nextPressed, previousPressed and cancelPressed. Every page change passes through
 * showPanel, so buttons, labels and title stay in step with currentPanel. A progress page runs its
 * work off the event thread while Back and Next are disabled.
 */
package com.mirebex.ia.wizard.framework;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

/**
 * A modal window that walks through the pages a subclass sets up, with a title band above and
 * Back, Next and Cancel below. Next on a progress page's predecessor shows that page and runs its
 * performProgressAction on a worker thread; Next on the last page closes the wizard.
 */
public abstract class Wizard extends JDialog {

    /** True when the wizard was opened from the designer rather than from its own main. */
    public static boolean viaDesigner = false;

    /** The wizard most recently made, shown by showIfRequired. */
    private static Wizard lastWizard;

    /**
     * Set only by showPanel, before the labels and the title are refreshed.
     */
    protected WizardMainPanel currentPanel;
    protected CardLayout cardLayout = new CardLayout();
    protected JPanel cardPanel = new JPanel(cardLayout);

    private final WizardTitlePanel titlePanel;
    private final WizardNavigationPanel navigationPanel = new WizardNavigationPanel();
    private final Vector cancelListeners = new Vector();
    /**
     * Keeps setUpPanels from adding every page a second time when the wizard is shown again.
     */
    private boolean panelsSetUp = false;

    public Wizard(String title, String description, boolean resizable, String lookAndFeel, int width,
            int height, boolean viaDesigner) {
        // With a null Frame owner, Swing supplies a shared hidden frame as the parent; the dialog
        // is modal.
        super((java.awt.Frame) null, title, true);
        // Static, so the last wizard constructed decides how every wizard closes on its last page.
        Wizard.viaDesigner = viaDesigner;
        try {
            // If the look-and-feel class can't be loaded, the current look and feel stays in
            // place.
            UIManager.setLookAndFeel(lookAndFeel);
        } catch (Exception e) {
            // keep the current look and feel
        }
        titlePanel = new WizardTitlePanel(this, description);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(titlePanel, BorderLayout.NORTH);
        getContentPane().add(cardPanel, BorderLayout.CENTER);
        getContentPane().add(navigationPanel, BorderLayout.SOUTH);
        setResizable(resizable);
        setSize(width, height);
        // The close box does nothing by itself; the listener below sends it through cancelPressed,
        // so closing goes through the same cancel listeners.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                cancelPressed();
            }
        });
        navigationPanel.getNextButton().addActionListener(e -> nextPressed());
        navigationPanel.getPreviousButton().addActionListener(e -> previousPressed());
        navigationPanel.getCancelButton().addActionListener(e -> cancelPressed());
        // Each new wizard replaces the previous one as the wizard that showIfRequired opens.
        lastWizard = this;
    }

    /**
     * Shows the wizard made last, if it isn't showing yet. The wizard is modal, so this returns
     * once it has closed.
     */
    public static void showIfRequired() {
        Wizard wizard = lastWizard;
        if (wizard != null && !wizard.isVisible()) {
            // Pages are built here rather than in the constructor, so the subclass's abstract
            // methods run after the subclass's own fields are set.
            wizard.setUpPanels();
            // A null argument centres the wizard on the screen.
            wizard.setLocationRelativeTo(null);
            wizard.setVisible(true);
        }
    }

    public abstract Object getDataForWizard();

    public abstract void reloadData();

    public abstract WizardMainPanel[] setupAllPanelGUI();

    public abstract WizardMainPanel getFirstPanel();

    public abstract String getNextButtonString();

    public abstract String getPreviousButtonString();

    public abstract String getCancelButtonString();

    public abstract boolean doesWizardUseExtraButtonInNavigationPanel();

    public void addCancelButtonListener(WizardCancelButtonListener listener) {
        cancelListeners.addElement(listener);
    }

    public WizardMainPanel getCurrentPanelShown() {
        return currentPanel;
    }

    public WizardNavigationPanel getNavigationPanel() {
        return navigationPanel;
    }

    public WizardTitlePanel getTitlePanel() {
        return titlePanel;
    }

    /**
     * Builds every page once and shows the first.
     */
    public void setUpPanels() {
        if (panelsSetUp) {
            return;
        }
        panelsSetUp = true;
        // Order matters to subclasses: data is reloaded before setupAllPanelGUI and createUI run.
        reloadData();
        WizardMainPanel[] panels = setupAllPanelGUI();
        for (int i = 0; i < panels.length; i++) {
            panels[i].createUI();
            // Each page is registered under getName(), which showPanel later uses to switch cards,
            // so every page needs a name of its own.
            cardPanel.add(panels[i], panels[i].getName());
        }
        showPanel(getFirstPanel());
    }

    /**
     * Closes the window; with dispose true its resources go too.
     */
    public void exitWindow(boolean dispose) {
        setVisible(false);
        if (dispose) {
            dispose();
        }
    }

    protected void showPanel(WizardMainPanel panel) {
        currentPanel = panel;
        cardLayout.show(cardPanel, panel.getName());
        // Back is enabled only when the page has a predecessor. Next is always re-enabled, even on
        // the last page, where it closes the wizard.
        navigationPanel.enablePreviousButton(panel.getPreviousPanel() != null);
        navigationPanel.enableNextButton(true);
        panel.fineTuneUI();
        // Labels are refreshed after currentPanel is set, so the label getters can depend on the
        // page being shown.
        refreshButtonLabels();
        titlePanel.refresh();
    }

    private void refreshButtonLabels() {
        WizardNavigationPanel.setLabel(navigationPanel.getNextButton(), getNextButtonString());
        WizardNavigationPanel.setLabel(navigationPanel.getPreviousButton(), getPreviousButtonString());
        WizardNavigationPanel.setLabel(navigationPanel.getCancelButton(), getCancelButtonString());
    }

    protected void nextPressed() {
        WizardMainPanel panel = currentPanel;
        // The last-page check comes first, so validation is never run on the last page.
        if (panel.isThisTheLastPanel()) {
            if (viaDesigner) {
                dispose();
            } else {
                exitWindow(true);
            }
            return;
        }
        // okToGoNext is consulted only when the page asks for validation.
        if (panel.shouldValidationBeDoneBeforeProceeding() && !panel.okToGoNext()) {
            return;
        }
        WizardMainPanel next = panel.getNextPanel();
        // If the page has no successor, the wizard stays where it is.
        if (next == null) {
            return;
        }
        showPanel(next);
        if (next.isThisProgressPanel()) {
            // The page is shown before the work starts, so its display is up while the work runs.
            runProgress(next);
        }
    }

    private void runProgress(final WizardMainPanel panel) {
        // Both buttons are disabled during the run. Afterwards only Next is re-enabled, so Back
        // stays off until another page is shown.
        navigationPanel.enableNextButton(false);
        navigationPanel.enablePreviousButton(false);
        Thread worker = new Thread("Wizard progress") {
            public void run() {
                try {
                    panel.performProgressAction();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    JOptionPane.showMessageDialog(Wizard.this, String.valueOf(e.getMessage()),
                            getTitle(), JOptionPane.ERROR_MESSAGE);
                } finally {
                    // The button changes are posted to the event thread because this code runs on
                    // the worker thread.
                    SwingUtilities.invokeLater(() -> {
                        navigationPanel.enableNextButton(true);
                        refreshButtonLabels();
                    });
                }
            }
        };
        worker.start();
    }

    protected void previousPressed() {
        // okToGoPrevious can veto the move; a page with no previous page keeps the wizard in
        // place.
        if (!currentPanel.okToGoPrevious()) {
            return;
        }
        WizardMainPanel previous = currentPanel.getPreviousPanel();
        if (previous != null) {
            showPanel(previous);
        }
    }

    protected void cancelPressed() {
        // Without cancel listeners the wizard hides and disposes itself. With any listener, it
        // only notifies them in order and stays open unless one of them closes it.
        if (cancelListeners.isEmpty()) {
            exitWindow(true);
            return;
        }
        for (int i = 0; i < cancelListeners.size(); i++) {
            ((WizardCancelButtonListener) cancelListeners.elementAt(i)).cancelButtonPressed();
        }
    }
}

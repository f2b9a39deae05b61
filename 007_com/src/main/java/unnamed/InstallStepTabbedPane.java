package unnamed;

import com.zerog.ia.installer.Installer;
import com.zerog.util.IAResourceBundle;

import java.util.Vector;

import javax.swing.JTabbedPane;

/**
 * Tabbed pane with pre-install, files and post-install tables
 */
public class InstallStepTabbedPane extends JTabbedPane implements EntryCollector {
    // The Installer providing advertised variables to the tables
    public Installer installer;

    // One table panel for each tab.
    public ActionTablePanel preinstallPanel = new ActionTablePanel(2, true, true, false, true);
    /**
     * Each table gets a distinct first argument: 2 for pre-install, 1 for files and 3 for
     * post-install. The other flags are the same for all three.
     */
    public ActionTablePanel filesPanel = new ActionTablePanel(1, true, true, false, true);
    public ActionTablePanel postInstallPanel = new ActionTablePanel(3, true, true, false,
            true);

    /**
     * Constructor
     */
    public InstallStepTabbedPane() {
        addTabs();
    }

    /**
     * Add tabs under this panel
     */
    private void addTabs() {
        // Tabs appear in the order pre-install, files, post-install. collectEntries uses the same
        // order.
        addTab(IAResourceBundle.getValue("Designer.Customizer.DesignerGUI.preinstall"), preinstallPanel);
        addTab(IAResourceBundle.getValue("Designer.Customizer.DesignerGUI.files"), filesPanel);
        addTab(IAResourceBundle.getValue("Designer.Customizer.DesignerGUI.postInstall"), postInstallPanel);
    }

    /**
     * Sets the installer and passes its advertised variables to the tabs
     * 
     * @param newInstaller
     *            the installer to use
     */
    public void setInstaller(Installer newInstaller) {
        installer = newInstaller;
        // newInstaller must not be null, because refreshVariables uses it straight away.
        refreshVariables();
    }

    /**
     * Pass the installer's advertised variables to each tab
     */
    private void refreshVariables() {
        // Each panel gets the result of its own getAdvertisedVariables call.
        preinstallPanel.setAdvertisedVariables(installer.getAdvertisedVariables());
        filesPanel.setAdvertisedVariables(installer.getAdvertisedVariables());
        postInstallPanel.setAdvertisedVariables(installer.getAdvertisedVariables());
    }

    /*
     * (non-Javadoc)
     * 
     * @see unnamed.EntryCollector#collectEntries()
     */
    @Override
    public Vector collectEntries() {
        // Entries are concatenated in tab order, and duplicates across tabs are kept.
        Vector returnVector = new Vector();
        // Ask each tab for its entries.
        // No merging done here.
        returnVector.addAll(preinstallPanel.getEntries());
        returnVector.addAll(filesPanel.getEntries());
        returnVector.addAll(postInstallPanel.getEntries());
        return returnVector;
    }

    /**
     * Clears the entries of all tabs
     */
    public void reset() {
        // Clean out all tabs
        preinstallPanel.clearEntries();
        filesPanel.clearEntries();
        postInstallPanel.clearEntries();
    }

    /**
     * @return - if any tab's table changed
     */
    public boolean isModified() {
        // True if any tab reports a change. Once one does, the later tabs are not asked.
        return (preinstallPanel.isModified() || filesPanel.isModified() || postInstallPanel.isModified());
    }
}

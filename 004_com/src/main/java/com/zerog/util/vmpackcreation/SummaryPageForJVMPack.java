/*
 * Wizard page that shows the chosen JRE folder, platform name and destination pack file as one
 * HTML label. Back leads to the JVM info page and Next to the progress page, with no validation.
 */
package com.zerog.util.vmpackcreation;

import com.mirebex.ia.wizard.framework.WizardMainPanel;
import com.zerog.util.IAResourceBundle;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JLabel;

/**
 * Shows what will be packed and where, before Create.
 */
public class SummaryPageForJVMPack extends WizardMainPanel {

    private JVMPackWizard wizard;
    private JLabel summaryLabel;

    public SummaryPageForJVMPack(JVMPackWizard wizard) {
        this.wizard = wizard;
    }

    @Override
    public void createUI() {
        // The label is created here and filled in fineTuneUI, so createUI must run first.
        summaryLabel = new JLabel();
        setLayout(new BorderLayout());
        add(summaryLabel, BorderLayout.NORTH);
    }

    @Override
    public void fineTuneUI() {
        // The wizard's data must be the JVMPack being built. Reading it here rather than in
        // createUI picks up the values current when the page is tuned.
        JVMPack pack = (JVMPack) wizard.getDataForWizard();
        // Platform codes start at 1 while PLATFORMS is indexed from 0, so code 1 shows
        // PLATFORMS[0]. The path is built the same way as the file JVMPackCreator writes.
        summaryLabel.setText("<html>"
                + IAResourceBundle.getValue("Designer.VmPackUtility.wizard.sourceLabel") + " " + pack.getJrePath() + "<br>"
                + IAResourceBundle.getValue("Designer.VmPackUtility.wizard.platformLabel") + " "
                + FirstPageForJVMPack.PLATFORMS[pack.getPlatform() - 1] + "<br>"
                + IAResourceBundle.getValue("Designer.VmPackUtility.wizard.locationLabel") + " "
                + new File(pack.getLocation(), pack.getName() + ".vm") + "</html>");
    }

    @Override
    public String getName() {
        return "summaryPage";
    }

    @Override
    public String getHTMLTitleForPanel() {
        return IAResourceBundle.getValue("Designer.VmPackUtility.wizard.gui.summaryPageTitle");
    }

    @Override
    public boolean okToGoNext() {
        return true;
    }

    @Override
    public boolean okToGoPrevious() {
        return true;
    }

    @Override
    public WizardMainPanel getNextPanel() {
        return wizard.getProgressPage();
    }

    @Override
    public WizardMainPanel getPreviousPanel() {
        return wizard.getJvmInfoPage();
    }

    @Override
    public boolean shouldValidationBeDoneBeforeProceeding() {
        return false;
    }

    @Override
    public boolean isThisSummaryPanel() {
        return true;
    }
}

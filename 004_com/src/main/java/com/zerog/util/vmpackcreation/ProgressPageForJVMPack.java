/*
 * Shows a progress bar while a JVMPack is created and reports the end. performProgressAction gets
 * a creator from JVMPackCreatorFactory for the wizard's shared JVMPack, registers this page as its
 * observer, runs the creation, then shows a success dialog. Meanwhile update turns Integer
 * progress values into bar movement and keeps Next disabled until 100 is reached. The page is
 * one-way: Back is refused, both neighbours are null, and fineTuneUI hides Cancel.
 */
package com.zerog.util.vmpackcreation;

import com.mirebex.ia.vapp.wizard.WizardUtils;
import com.mirebex.ia.wizard.framework.WizardMainPanel;
import com.zerog.util.IAResourceBundle;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;

import unnamed.WizardLabel;

public class ProgressPageForJVMPack extends WizardMainPanel implements ActionListener, JVMPackCreatorStatusObserver {

	private JVMPackWizard wizard;
	private WizardLabel progressInfoLabel;
    private JProgressBar progressBar;
    private JTextArea statusTA;
    private boolean textAreaShowing = false;
    private JPanel resultPanel;

    public ProgressPageForJVMPack(JVMPackWizard wizard) {
        this.wizard = wizard;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
    	
    }

    @Override
    public void createUI() {
        progressInfoLabel = new WizardLabel(IAResourceBundle.getValue("Designer.VirtualApp.CreateVMTemplate.gui.ProgressLabel"));
        progressBar = new JProgressBar();
        // Only the preferred height matters in practice, because the HORIZONTAL fill in
        // majorLayout stretches the width.
        progressBar.setPreferredSize(new Dimension(100, 15));
        statusTA = new JTextArea(5, 5);
        statusTA.setEditable(false);
        resultPanel = new JPanel();
        majorLayout();
    }

    private void majorLayout() {
        int row = 0;
        GridBagLayout gbl = new GridBagLayout();
        setLayout(gbl);
        add(progressInfoLabel, WizardUtils.addIntoGrid(0, row, 0, 1, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), GridBagConstraints.WEST, 0.0, 0.0, 0, 0));
        row++;
        add(progressBar, WizardUtils.addIntoGrid(0, row, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), GridBagConstraints.WEST, 0.0, 0.0, 0, 0));
        row++;
        // The blank label is the only component given 1.0 values and BOTH fill. It soaks up
        // leftover space so the caption and bar stay at the top.
        add(new JLabel(), WizardUtils.addIntoGrid(0, row, 0, 0, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), GridBagConstraints.WEST, 1.0, 1.0, 0, 0));
    }

    @Override
	public void fineTuneUI() {
    	// Cancel is hidden while creation runs, so cancelButtonPressed in the wizard cannot be
    	// reached from this page through that button.
    	wizard.getNavigationPanel().getCancelButton().setVisible(false);
	}

	@Override
	public String getName() {
        // The wizard's CardLayout shows panels by this name, so it must stay unique among the
        // wizard's pages.
        return "progressPage";
    }

    @Override
    public String getHTMLTitleForPanel() {
        return IAResourceBundle.getValue("Designer.VmPackUtility.wizard.gui.progressPageTitle");
    }

    @Override
    public boolean okToGoNext() {
        return true;
    }

    @Override
    public boolean okToGoPrevious() {
        return false;
    }

    @Override
    public WizardMainPanel getNextPanel() {
        return null;
    }

    @Override
    public WizardMainPanel getPreviousPanel() {
        return null;
    }

    @Override
    public boolean shouldValidationBeDoneBeforeProceeding() {
        return false;
    }

    @Override
    public boolean isThisTheLastPanel() {
        return true;
    }

    @Override
    public boolean isThisProgressPanel() {
        return true;
    }

    @Override
    public void performProgressAction() {
    	 // The cast holds because JVMPackWizard.getDataForWizard returns its JVMPack field.
    	 JVMPackCreator creator = JVMPackCreatorFactory.getJVMPackCreator((JVMPack)this.wizard.getDataForWizard());
    	 creator.addObserver(this);
    	 // Creation runs on the calling thread. The success dialog appears only if createJVMPack
    	 // returns normally, because an exception would skip it.
    	 creator.createJVMPack();
    	 JOptionPane.showMessageDialog(ProgressPageForJVMPack.this, IAResourceBundle.getValue("Designer.VmPackUtility.wizard.successMessage"));
    }

	@Override
	public void update(Object o) {
		// Values that are not Integer are ignored. For example, 45 disables Next and moves the bar
		// to 45, while 100 enables Next. The bar's default range is 0 to 100, so larger values are
		// clamped to 100.
		if (o instanceof Integer) {
			int newStatus = ((Integer) o).intValue();
			if (newStatus < 100) {
				this.wizard.getNavigationPanel().enableNextButton(false);
			} else {
				this.wizard.getNavigationPanel().enableNextButton(true);
			}
			progressBar.setValue(newStatus);
			progressBar.repaint();
			repaint();
		}
	}
}

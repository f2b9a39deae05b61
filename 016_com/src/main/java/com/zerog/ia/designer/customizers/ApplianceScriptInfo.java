/*
 * Shows four text areas for the VM's boot and login scripts and writes every edit straight back
 * into the VM's ScriptsInformation. createUI must run before refreshSettings, because
 * refreshSettings fills the areas that createUI builds. refreshSettings loads the four scripts of
 * the VM that ApplianceOSPackagesInfo.getVM finds and keeps their holder in current. Each document
 * change then calls store, which copies all four areas back into that holder.
 */
package com.zerog.ia.designer.customizers;

import com.mirebex.ia.vapp.datastructures.ScriptsInformation;
import com.mirebex.ia.vapp.datastructures.VirtualMachine;
import com.zerog.ia.installer.Installer;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import unnamed.GridBagPanel;
import unnamed.ThemedLabel;

/**
 * The scripts tab of the VM configuration: the first boot, first login, subsequent boot and
 * subsequent login scripts of the appliance's VM. An edit is stored in the VM at once.
 */
public class ApplianceScriptInfo extends GridBagPanel implements DocumentListener {

	/**
	 * Index i of LABELS names scripts[i], and refreshSettings and store use the same order: boot,
	 * login, subsequent boot, subsequent login.
	 */
	private static final String[] LABELS = { "First boot", "First login", "Subsequent boot", "Subsequent login" };

	private TBuildAppliance buildAppliance;
	private JTextArea[] scripts = new JTextArea[4];
	private ScriptsInformation current;

	public ApplianceScriptInfo(TBuildAppliance buildAppliance) {
		this.buildAppliance = buildAppliance;
	}

	public void createUI() {
		for (int i = 0; i < scripts.length; i++) {
			scripts[i] = new JTextArea(3, 30);
			// Each script takes two grid rows, the label at row 2i and its scroll pane at 2i+1;
			// for example, "Subsequent boot" (i = 2) gets rows 4 and 5.
			add(new ThemedLabel(LABELS[i]), 0, 2 * i, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), GridBagConstraints.NORTHWEST, 0.0, 0.0);
			add(new JScrollPane(scripts[i]), 0, 2 * i + 1, 1, 1, GridBagConstraints.BOTH, new Insets(2, 5, 2, 5), GridBagConstraints.NORTHWEST, 1.0, 1.0);
			scripts[i].getDocument().addDocumentListener(this);
		}
	}

	public void refreshSettings(Installer installer) {
		VirtualMachine vm = ApplianceOSPackagesInfo.getVM(buildAppliance);
		// setText below fires document events that call store, and current stays null until all
		// four areas hold the new VM's text, so loading never writes a half-loaded set back. With
		// no VM, current stays null, edits are dropped and the areas keep their old text.
		current = null;
		if (vm != null) {
			ScriptsInformation s = vm.getScriptsInformation();
			scripts[0].setText(s.getFirstBootScript());
			scripts[1].setText(s.getFirstLoginScript());
			scripts[2].setText(s.getSubsequentBootScript());
			scripts[3].setText(s.getSubsequentLoginScript());
			current = s;
		}
	}

	/**
	 * Writes all four areas, not only the edited one, and does nothing while current is null.
	 */
	private void store() {
		if (current != null) {
			current.setFirstBootScript(scripts[0].getText());
			current.setFirstLoginScript(scripts[1].getText());
			current.setSubsequentBootScript(scripts[2].getText());
			current.setSubsequentLoginScript(scripts[3].getText());
		}
	}

	public void insertUpdate(DocumentEvent e) {
		store();
	}

	public void removeUpdate(DocumentEvent e) {
		store();
	}

	public void changedUpdate(DocumentEvent e) {
		store();
	}
}

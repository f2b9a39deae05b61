/*
 * Modal AWT confirm-exit dialog built in the constructor. Cancel only closes it. OK closes it,
 * marks the install cancelled in the status log and ends the installer with code 0.
 */
package com.zerog.ia.installer.util;

import com.zerog.ia.installer.AAMgr;
import com.zerog.ia.installer.IAStatusLog;
import com.zerog.ia.installer.Installer;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;

import unnamed.LocaleStrings;

/**
 * Asks the user whether to leave the installer; yes stops it (the install counts as cancelled).
 */
public class ExitDialog extends Dialog {
	public ExitDialog() {
		// Uses the installer's frame as owner when there is one, otherwise a new hidden Frame, so
		// the dialog always has an owner.
		super(AAMgr.getInstance().getAAFrame() != null ? AAMgr.getInstance().getAAFrame() : new Frame(),
				LocaleStrings.getString("ExitDialog.title"), true);
		setLayout(new BorderLayout());
		Panel text = new Panel(new BorderLayout());
		text.add(new Label(LocaleStrings.getString("ExitDialog.label")), BorderLayout.NORTH);
		text.add(new Label(LocaleStrings.getString("ExitDialog.narrative")), BorderLayout.CENTER);
		add(text, BorderLayout.CENTER);
		Panel buttons = new Panel();
		Button cancel = new Button(LocaleStrings.getString("ExitDialog.cancel"));
		Button ok = new Button(LocaleStrings.getString("ExitDialog.ok"));
		cancel.addActionListener(e -> dispose());
		ok.addActionListener(e -> {
			// The cancelled flag is set before exitInstaller is called, so it is already recorded
			// while the installer shuts down.
			dispose();
			IAStatusLog.getInstance().setInstallWasCancelled(true);
			Installer.exitInstaller(0);
		});
		buttons.add(cancel);
		buttons.add(ok);
		add(buttons, BorderLayout.SOUTH);
		// pack must come first so the size is known when the dialog is centred on its owner.
		pack();
		setLocationRelativeTo(getOwner());
	}
}

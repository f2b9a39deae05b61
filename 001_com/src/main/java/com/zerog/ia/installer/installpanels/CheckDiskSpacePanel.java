/*
 * Shows a read-only text area with the install folder and the bytes required and free there, only
 * when the CheckDiskSpace action reports too little space. okToContinue asks the action again on
 * each attempt to go on, so freeing space lets the user continue.
 */
package com.zerog.ia.installer.installpanels;

import com.zerog.ia.api.priv.InstallPanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.actions.CheckDiskSpace;
import com.zerog.ia.installer.actions.InstallPanelAction;

import java.awt.BorderLayout;
import java.awt.TextArea;

/**
 * Shown when the disk lacks space: tells how much the install needs and how much there is; the
 * user frees space or chooses another folder before going on. With enough space it is skipped.
 */
public class CheckDiskSpacePanel extends InstallPanel {
	private final CheckDiskSpace action;
	private final TextArea text = new TextArea("", 6, 50, TextArea.SCROLLBARS_NONE);

	public CheckDiskSpacePanel(InstallPanelAction action) {
		// The action must be a CheckDiskSpace, or this cast throws ClassCastException.
		this.action = (CheckDiskSpace) action;
		setLayout(new BorderLayout());
		text.setEditable(false);
		add(text, BorderLayout.CENTER);
	}

	public String getTitle() {
		return action.getTitle();
	}

	public boolean setupUI(CustomCodePanelProxy proxy) {
		if (action.hasSufficientDiskSpace()) {
			return false;
		}
		// The folder is resolved from the install directory variable each time setupUI runs, so a
		// changed folder appears the next time the panel is shown.
		String dir = InstallPiece.variables.substitute("$USER_INSTALL_DIR$");
		text.setText("There is not enough disk space to install in " + dir + ".\n\nRequired: "
				+ action.check.getRequiredSpace() + " bytes\nAvailable: " + action.check.getFreeSpace(dir)
				+ " bytes\n\nFree some space or go back and choose another folder.");
		return true;
	}

	/** Goes on only once there is enough space. */
	public boolean okToContinue() {
		return action.hasSufficientDiskSpace();
	}
}

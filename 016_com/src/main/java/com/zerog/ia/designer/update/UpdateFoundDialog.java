/*
 * Alert dialog that reports a found update, offers Now, Later and On Exit buttons, and shows a
 * checkbox for automatic checks whose initial state comes from the saved preference.
 */
package com.zerog.ia.designer.update;

import com.zerog.ia.installer.util.Preferences;
import com.zerog.util.IAResourceBundle;

import java.awt.Frame;

import unnamed.AlertDialog;

public class UpdateFoundDialog extends AlertDialog
{
	/*This dialog is used to notify the user if the update was found*/

	private static final String updateAvailableTitle = IAResourceBundle.getValue("Designer.Update.UpdateFoundDialog.updateAvailable");
	private static final String installAnywhereUpdateMessage = IAResourceBundle.getValue("Designer.Update.UpdateFoundDialog.installAnywhereUpdateIsAvailable");
	private static final String narrativeText = IAResourceBundle.getValue("Designer.Update.UpdateFoundDialog.narrative");
	private static final String nowButtonLabel = IAResourceBundle.getValue("Designer.Update.UpdateFoundDialog.now");
	private static final String laterButtonLabel = IAResourceBundle.getValue("Designer.Update.UpdateFoundDialog.later");
	private static final String onExitButtonLabel = IAResourceBundle.getValue("Designer.Update.UpdateFoundDialog.onExit");
	private static final String checkAutomaticallyLabel = IAResourceBundle.getValue("Designer.Update.UpdateFoundDialog.checkAutomatically");

	public UpdateFoundDialog(Frame parent)
	{
		// Title, headline and narrative come from the resource bundle keys above; the remaining
		// arguments go to AlertDialog unchanged.
		super(parent, updateAvailableTitle, installAnywhereUpdateMessage, narrativeText, 1, false);

		setAlertLevel(3);

		setDefaultButtonLabel(nowButtonLabel);
		// Later goes on the details button and On Exit on the cancel button; both are made visible
		// below.
		setDetailsButtonLabel(laterButtonLabel);
		setCancelButtonLabel(onExitButtonLabel);

		setCheckboxLabel(checkAutomaticallyLabel);

		setDetailsButtonVisible(true);
		setCancelButtonVisible(true);

		setCheckboxVisible(true);

		// Get the check for updates preference...
		boolean checkAuto = Preferences.getInstance().getBoolean("designer.update.check", true);

		setCheckboxSelected(checkAuto);
	}
}

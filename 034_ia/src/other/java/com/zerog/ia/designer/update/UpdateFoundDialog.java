/*
 * Builds the dialog shown when a critical update is found: three labelled buttons and an
 * automatic-check checkbox, whose choices UpdateFacade.showUpdateFoundDialog reads back and acts
 * on.
 */
package com.zerog.ia.designer.update;

import com.zerog.ia.installer.util.Preferences;
import com.zerog.util.IAResourceBundle;

import java.awt.Frame;

import unnamed.AlertDialog;

public class UpdateFoundDialog extends AlertDialog
{
  /**
   * All texts are resolved from the resource bundle once, when the class loads.
   */
  private static final String TITLE = IAResourceBundle.getValue("Designer.Update.UpdateFoundDialog.updateAvailable");
  private static final String HEADER = IAResourceBundle.getValue("Designer.Update.UpdateFoundDialog.installAnywhereUpdateIsAvailable");
  private static final String NARRATIVE = IAResourceBundle.getValue("Designer.Update.UpdateFoundDialog.narrative");
  private static final String NOW_LABEL = IAResourceBundle.getValue("Designer.Update.UpdateFoundDialog.now");
  private static final String LATER_LABEL = IAResourceBundle.getValue("Designer.Update.UpdateFoundDialog.later");
  private static final String ON_EXIT_LABEL = IAResourceBundle.getValue("Designer.Update.UpdateFoundDialog.onExit");
  private static final String CHECK_AUTOMATICALLY_LABEL = IAResourceBundle.getValue("Designer.Update.UpdateFoundDialog.checkAutomatically");

  public UpdateFoundDialog(Frame frame)
  {
    super(frame, TITLE, HEADER, NARRATIVE, 1, false);
    setAlertLevel(3);
    setDefaultButtonLabel(NOW_LABEL);
    setDetailsButtonLabel(LATER_LABEL);
    setCancelButtonLabel(ON_EXIT_LABEL);
    setCheckBoxLabel(CHECK_AUTOMATICALLY_LABEL);
    setDetailsButtonVisible(true);
    setCancelButtonVisible(true);
    setCheckBoxVisible(true);
    // Starts from the stored automatic-check preference (default true); the facade saves this
    // checkbox back to that preference after any button press.
    setCheckBoxSelected(Preferences.getInstance().getBoolean("designer.update.check", true));
  }
}

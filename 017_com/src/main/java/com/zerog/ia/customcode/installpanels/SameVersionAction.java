package com.zerog.ia.customcode.installpanels;

import com.zerog.awt.ZGStandardDialog;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

/**
 * This class is executed on the customer's pc. The parameters (like
 * <code>$USER_INSTALL_DIR$</code>) used in the function body are defined
 * in the {@link com.zerog.ia.api.pub.InstallerProxy#substitute(String) substitute} 
 * and {@link com.zerog.ia.api.pub.InstallerProxy#setVariable(String, Object) setVariable} 
 * calls.<br>
 * <br>
 * Notify the user via the installation manager standard dialog that the same version
 * than the current one exists.
 **/
public class SameVersionAction extends CustomCodeAction
{
//  -------------------------------------------------------------------------
	public void install( InstallerProxy ip ) {
		// The dialog is only shown; the pressed button is never read, so the install always
		// continues.
		supstituteNames(ip);
	}

//  -------------------------------------------------------------------------
	private void supstituteNames( InstallerProxy ip )
	{
		String symbolic_defaultButtonText;
		String symbolic_defaultButtonVariable;
		
		String symbolic_cancelButtonText;
		String symbolic_cancelButtonVariable;

		String symbolic_detailsButtonText;
		String symbolic_detailsButtonVariable;

		String symbolic_detailsButtonOn;
		String symbolic_cancelButtonOn;

		String symbolic_titleVariable;
		String symbolic_labelVariable;
		String symbolic_narrativeVariable;

		String symbolic_myTitle;
		String symbolic_myLabel;
		String symbolic_myNarrative;

		String symbolic_result;
		String defaultButtonText;
		String cancelButtonText;

		ZGStandardDialog zd = null ;


		// Names in $...$ form are installer variables; the plain strings are fallback texts used
		// when a variable resolves to empty.
		symbolic_defaultButtonVariable = "$ZGDialogPanel_DefaultButtonText$";
		symbolic_cancelButtonVariable = "$ZGDialogPanel_CancelButtonText$";
		symbolic_detailsButtonVariable = "$ZGDialogPanel_DetailsButtonText$";
		symbolic_detailsButtonText = "Details";
		symbolic_detailsButtonOn = "$ZGDialogPanel_DetailsButtonOn$";
		symbolic_cancelButtonOn = "$ZGDialogPanel_CancelButtonOn$";
		symbolic_titleVariable = "$ZGDialogPanel_SameVersionTitle$";
		symbolic_labelVariable = "$ZGDialogPanel_SameVersionLabel$";
		symbolic_narrativeVariable = "$ZGDialogPanel_SameVersionNarrative$";
		symbolic_result = "$ZGDialogPanel_Result$";
		symbolic_myTitle = "ZGStandard Dialog (ZGDialogPanel_Title)";
		symbolic_myLabel = "Label Goes Here (ZGDialogPanel_Label)";
		symbolic_myNarrative = "Narrative Text Goes Here (ZGDialogPanel_Narrative)";
		defaultButtonText = "$ZGDialogPanel_OK$";
		cancelButtonText = "$ZGDialogPanel_Cancel$";

		// Each text falls back to its built-in value when its variable resolves to empty, unlike
		// the other actions where the fallback is kept by skipping the assignment.
		String s = ip.substitute(symbolic_defaultButtonVariable);
		if (s.equals(""))
			s = defaultButtonText;

		defaultButtonText = s;

		// Title
		s = ip.substitute(symbolic_titleVariable);
		if (s.equals("")) {
			s = symbolic_myTitle;
		}
		symbolic_myTitle = s;

		// Label
		s = ip.substitute(symbolic_labelVariable);
		if (s.equals(""))
			s = symbolic_myLabel;
		symbolic_myLabel = s;

		// Narrative
		s = ip.substitute(symbolic_narrativeVariable);
		if (s.equals(""))
			s = symbolic_myNarrative;
		symbolic_myNarrative = s;

		zd = new ZGStandardDialog(   symbolic_myTitle,
												   symbolic_myLabel,
												   symbolic_myNarrative );

		// Any non-empty value switches the Details button on; even "false" counts.
		if (!ip.substitute( symbolic_detailsButtonOn ).equals("") ) {
			s = ip.substitute( symbolic_detailsButtonVariable );
			if( s.equals("") ) {
				// With the button on but no text set, the label reads "Details".
				s = symbolic_detailsButtonText;
			}

			zd.setDetailsButtonLabel(s);
			zd.setDetailsButtonVisible(true);
		}

		// Any non-empty value switches the Cancel button on; the resolved text is kept in
		// cancelButtonText.
		if (!ip.substitute( symbolic_cancelButtonOn ).equals("") ) {
			s = ip.substitute(symbolic_cancelButtonVariable);
			if (s.equals(""))
				s = cancelButtonText;
			cancelButtonText = s;
			zd.setCancelButtonLabel(ip.substitute(cancelButtonText));
			zd.setCancelButtonVisible(true);
		}

		zd.setDefaultButtonLabel( ip.substitute(defaultButtonText) );
		zd.setAlertLevel(0);
		// Nothing is read back after show(), so the result variable is left unset here.
		zd.show();

	} /* END supstituteNames() ---------------------------------------------------------------------------*/

//  -------------------------------------------------------------------------
/**
 * Returns the status message displayed on the progress bar while this
 * custom action is executing during uninstallation.
 *
 * @return The status message displayed on the progress bar while this custom
 * action is executing during uninstallation.
 * @see com.zerog.ia.api.pub.CustomCodeAction#getUninstallStatusMessage()
 */
public String getUninstallStatusMessage() {
    return new String("Done");
}
// -------------------------------------------------------------------------
public String getInstallStatusMessage() {
    return new String("Done");
}
// -------------------------------------------------------------------------
public void uninstall(UninstallerProxy installerProxy) {
}
// -------------------------------------------------------------------------
} // SameVersionAction

package com.zerog.ia.customcode.installpanels;

import com.zerog.awt.ZGStandardDialog;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerControl;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

/**
 * This class is executed on the customer's pc. The parameters (like
 * <code>$USER_INSTALL_DIR$</code>) used in the function body are defined
 * in the {@link com.zerog.ia.api.pub.InstallerProxy#substitute(String) substitute} 
 * and {@link com.zerog.ia.api.pub.InstallerProxy#setVariable(String, Object) setVariable} 
 * calls.<br>
 * <br>
 * Notify the user via the installation manager standard dialog that a older version
 * than the current one exists.
 **/
public class OldVersionAction extends CustomCodeAction
{
	/**
	 * Fields rather than locals, so the dialog and texts from the last install call stay on the
	 * instance.
	 */
	private ZGStandardDialog _ZGD;
	private String _defaultButtonVariable, _cancelButtonVariable, _detailsButtonVariable,
	 				_detailsButtonOnVariable, _cancelButtonOnVariable,
	 				_titleVariable, _labelVariable, _narrativeVariable, _returnVariable,
	 				_myTitle, _myLabel, _myNarrative,
	 				_defaultButtonText, _cancelButtonText, _detailsButtonText,
	 				_yesButtonText, _noButtonText;

//  -------------------------------------------------------------------------
/**
 * This is the function that is activated on launch. Install option
 **/
public void install(InstallerProxy installerProxy)
{

	_defaultButtonVariable 		=  "$ZGDialogPanel_DefaultButtonText$";
	_cancelButtonVariable= "$ZGDialogPanel_CancelButtonText$";
	_detailsButtonVariable 		=  "$ZGDialogPanel_DetailsButtonText$";
	_detailsButtonOnVariable= "$ZGDialogPanel_DetailsButtonOn$";
	_cancelButtonOnVariable 	=  "$ZGDialogPanel_CancelButtonOn$";
	_titleVariable 				=  "$ZGDialogPanel_OldVersionTitle$";
	_labelVariable 				=  "$ZGDialogPanel_OldVersionLabel$";
	_narrativeVariable 			=  "$ZGDialogPanel_OldVersionNarrative$";
	_returnVariable 			=  "$ZGDialogPanel_Result$";
	_myTitle 					=  "ZGStandard Dialog (ZGDialogPanel_Title)";
	_myLabel					=  "Label Goes Here (ZGDialogPanel_Label)";
	_myNarrative 				=  "Narrative Text Goes Here (ZGDialogPanel_Narrative)";
	_defaultButtonText 			= "$ZGDialogPanel_OK$";
	_cancelButtonText 			= "$ZGDialogPanel_Cancel$";
	_yesButtonText 				= "$ZGDialogPanel_Yes$";
	_noButtonText 				= "$ZGDialogPanel_No$";
	int _temp=-1; //used to hold the number for the button clicked.
	
	// Each text keeps its built-in value unless its variable resolves to a non-empty value.
	String stemp = installerProxy.substitute( _defaultButtonVariable );
	if( ! stemp.equals("") ) {
		_defaultButtonText = stemp;
	} //END if
	stemp = installerProxy.substitute( _titleVariable );
	if( ! stemp.equals("") ) {
		_myTitle = stemp;
	} //END if
	stemp = installerProxy.substitute( _labelVariable );
	if( ! stemp.equals("") ) {
		_myLabel = stemp;
	} //END if
	stemp = installerProxy.substitute( _narrativeVariable );
	if( ! stemp.equals("") ) {
		_myNarrative = stemp;
	} //END if
	
	///////////////////////
	//ask the installation manager for a dialog, and set some of it's attributes:
	_ZGD = new ZGStandardDialog (_myTitle, _myLabel, _myNarrative);

	// Any non-empty value switches the Details button on; even "false" counts.
	stemp = installerProxy.substitute( _detailsButtonOnVariable);
	if( ! stemp.equals("") ) {
		stemp = installerProxy.substitute( _detailsButtonVariable );
		if( ! stemp.equals("") ) {
			_detailsButtonText = stemp;
		} //END if
		// The label is the resolved text of the details button variable.
		_ZGD.setDetailsButtonLabel(
			stemp );
		_ZGD.setDetailsButtonVisible(true);
	} //END if

	// Any non-empty value switches the Cancel button on.
	stemp = installerProxy.substitute( _cancelButtonOnVariable );//<-- CANCEL button
	if( ! stemp.equals("") ) {
		stemp = installerProxy.substitute( _cancelButtonVariable );
		if( ! stemp.equals("") ) {
			_cancelButtonText = stemp;
		} //END if
		_ZGD.setCancelButtonLabel( installerProxy.substitute( _cancelButtonText ) );
		_ZGD.setCancelButtonVisible( true );
	} //END if

	// The default button is labelled on every path, whether or not the other buttons are shown.
	_ZGD.setDefaultButtonLabel( installerProxy.substitute( _defaultButtonText ) );
	
	_ZGD.setAlertLevel( 0 );
	_ZGD.show();
	//////////////////////////
	_temp = _ZGD.getLastButtonPressed();
	// Button 3 aborts the installation with exit code 1; any other result lets the install
	// continue.
	if (_temp == 3)
	{
			// The InstallerControl service is fetched only when an abort is needed.
			InstallerControl ic = (InstallerControl) 
					installerProxy.getService( InstallerControl.class );
			//exit with error level 1
			ic.abortInstallation( 1 );
	}		

}
//  -------------------------------------------------------------------------
public void uninstall(UninstallerProxy installerProxy)
{
}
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
} // OldVersionAction

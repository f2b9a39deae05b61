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
 * calls.<br><br>
 * Notify the user via the installation manager standard dialog that a newer version
 * than the current one exists.
 **/
public class NewVersionAction extends CustomCodeAction
{
//  -------------------------------------------------------------------------
    public void install(InstallerProxy ip)
    {
        // Names in $...$ form are installer variables; the plain strings are fallback texts used
        // when a variable resolves to empty.
        String _defaultButtonVariable,  _cancelButtonVariable, _detailsButtonVariable;
        String  _detailsButtonOnVariable,  _cancelButtonOnVariable;
        String _titleVariable,  _labelVariable, _narrativeVariable;
        String _returnVariable,  _myTitle,  _myLabel;
        String _myNarrative,  _defaultButtonText,  _cancelButtonText,  _yesButtonText,  _noButtonText;
        // Overwritten by the dialog result after show().
        int temp = -1; //used to hold the number for the button clicked.
        _defaultButtonVariable = "$ZGDialogPanel_DefaultButtonText$";
        _cancelButtonVariable= "$ZGDialogPanel_CancelButtonText$";
        _detailsButtonVariable = "$ZGDialogPanel_DetailsButtonText$";
        _detailsButtonOnVariable = "$ZGDialogPanel_DetailsButtonOn$";
        _cancelButtonOnVariable = "$ZGDialogPanel_CancelButtonOn$";
        _titleVariable = "$ZGDialogPanel_NewVersionTitle$";
        _labelVariable = "$ZGDialogPanel_NewVersionLabel$";
        _narrativeVariable = "$ZGDialogPanel_NewVersionNarrative$";
        _returnVariable = "$ZGDialogPanel_Result$";
        _myTitle = "ZGStandard Dialog (ZGDialogPanel_Title)";
        _myLabel="Label Goes Here (ZGDialogPanel_Label)";
        _myNarrative = "Narrative Text Goes Here (ZGDialogPanel_Narrative)";
        _defaultButtonText = "$ZGDialogPanel_OK$";
        _cancelButtonText = "$ZGDialogPanel_Cancel$";
        _yesButtonText = "$ZGDialogPanel_Yes$";
        _noButtonText = "$ZGDialogPanel_No$";
        ZGStandardDialog _ZGD;
        String stemp = ip.substitute(_defaultButtonVariable );
        if(!stemp.equals("")){
            _defaultButtonText = stemp;
        }
        // Title, label and narrative each keep their built-in text unless the variable resolves to
        // a non-empty value.
        stemp = ip.substitute(_titleVariable );
        if(!stemp.equals("")){
            _myTitle = stemp;
        }
        stemp = ip.substitute(_labelVariable );
        if(!stemp.equals("")){
            _myLabel = stemp;
        }
        stemp = ip.substitute(_narrativeVariable );
        if(!stemp.equals("")){
            _myNarrative = stemp;
        }
         ///////////////////////
        //ask the installation manager for a dialog, and set some of it's attributes:
        _ZGD = new ZGStandardDialog (_myTitle, _myLabel, _myNarrative);
        // Any non-empty value switches the Details button on; even "false" counts.
        stemp = ip.substitute(_detailsButtonOnVariable);
        if(!stemp.equals("")){
            stemp = ip.substitute(_detailsButtonVariable);
            // The label is the resolved text of the details button variable.
            _ZGD.setDetailsButtonLabel(stemp);
        _ZGD.setDetailsButtonVisible(true);
        }
        // Any non-empty value switches the Cancel button on.
        stemp = ip.substitute(_cancelButtonOnVariable);/* cancel button */
        if(!stemp.equals("")){
            stemp = ip.substitute(_cancelButtonVariable);
            if(!stemp.equals("")){
               _cancelButtonText = stemp;
            }
           _ZGD.setCancelButtonLabel(ip.substitute(_cancelButtonText));
        _ZGD.setCancelButtonVisible(true);
        }
        _ZGD.setDefaultButtonLabel(ip.substitute(_defaultButtonText));
        _ZGD.setAlertLevel(0);
        // The pressed button is read as soon as show() returns.
        _ZGD.show();
        temp = _ZGD.getLastButtonPressed();
        // No branch acts on the result, so the install continues whichever button is pressed.
        if (temp == 2)
        {
        }
        /////////////////////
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
} // NewVersionAction

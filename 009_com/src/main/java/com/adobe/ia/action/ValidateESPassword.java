package com.adobe.ia.action;

import com.adobe.ia.action.util.PasswordField;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

/**
 * Custom Action which validates and sets $IS_ES_PASSWORD_COMPLEX$ variable
 *
 */
public class ValidateESPassword extends CustomCodeAction
{
	public String getInstallStatusMessage()
	{
		return null;
	}

	public String getUninstallStatusMessage()
	{
		return null;
	}

	@Override
	public void install(InstallerProxy installerProxy) throws InstallException
	{
		String Password = "";
		
		Password =  (String)installerProxy.getVariable("$DATASTORE_ES_PASSWORD$"); //Get ESpassword value from user inputs of installer
		
		// Null becomes empty so isPasswordComplex always gets a string. Whether empty passes is
		// decided there.
		if(Password == null) {
			Password = "";
		}
		// The result is stored as returned, without conversion to text.
		installerProxy.setVariable("$IS_ES_PASSWORD_COMPLEX$" ,PasswordField.isPasswordComplex(Password)); //Validate and set $IS_ES_PASSWORD_COMPLEX$ variable
	}

	public void uninstall(UninstallerProxy uninstallerProxy) throws InstallException
	{
	}
}

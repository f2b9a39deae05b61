/*
 * Reads the installer's $PASSWORD$ variable during install and stores PasswordField's complexity
 * verdict for it in $IS_PASSWORD_COMPLEX$, so later installer steps can test that variable;
 * uninstall does nothing.
 */
package com.adobe.ia.action;

import com.adobe.ia.action.util.PasswordField;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

/**
 * Custom Action which validates and sets $IS_PASSWORD_COMPLEX$ variable
 *
 */
public class ValidatePassword extends CustomCodeAction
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
		
		Password =  (String) installerProxy.getVariable("$PASSWORD$");
		
		// The verdict is recomputed each time this action runs, replacing any earlier value of
		// $IS_PASSWORD_COMPLEX$.
		installerProxy.setVariable("$IS_PASSWORD_COMPLEX$" ,PasswordField.isPasswordComplex(Password));
	}

	/**
	 * Nothing is undone here; both installer variables keep their values.
	 */
	public void uninstall(UninstallerProxy uninstallerProxy) throws InstallException
	{
	}
}

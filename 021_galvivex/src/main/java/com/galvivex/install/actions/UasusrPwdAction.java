/*
 * Prompts at the console for the password of user "uasusr", encodes it with EncryptionUtil, and
 * stores only the encoded form in $USER_INPUT_UASUSR_PWD_ENC$ for later installer steps.
 */
package com.galvivex.install.actions;

import com.galvivex.pwd.util.EncryptionUtil;
import com.galvivex.pwd.util.PasswordListenUtil;
import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.CustomCodeConsoleAction;
import com.zerog.ia.api.pub.PreviousRequestException;

import java.security.NoSuchAlgorithmException;

public class UasusrPwdAction extends CustomCodeConsoleAction
{
	@Override
	public void executeConsoleAction() throws PreviousRequestException
	{
		ConsoleUtils cu = (ConsoleUtils) consoleProxy.getService(ConsoleUtils.class);
		String passwordFromUser = PasswordListenUtil.getPasswordFromUserFromIAConsole(cu, "", "uasusr");
		// This stays "" when the algorithm is missing, so the variable is still set, but to an
		// empty value.
		String encodedPassword = ""; 
		try {
			encodedPassword = EncryptionUtil.getEncodedPassword(passwordFromUser);
		} catch (NoSuchAlgorithmException e) {
		}
		consoleProxy.setVariable("$USER_INPUT_UASUSR_PWD_ENC$", encodedPassword);
	}
	
	@Override
	public String getTitle()
	{
		return "password set up for user: uasusr ";
	}

}

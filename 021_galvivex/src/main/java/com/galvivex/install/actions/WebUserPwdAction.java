/*
 * Prompts at the console for the webapiuser password and stores both the plain input and its
 * EncryptionUtil encoding in two installer variables, which are the same ones the old-password
 * retrieval action fills.
 */
package com.galvivex.install.actions;

import com.galvivex.pwd.util.EncryptionUtil;
import com.galvivex.pwd.util.PasswordListenUtil;
import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.CustomCodeConsoleAction;
import com.zerog.ia.api.pub.PreviousRequestException;

import java.security.NoSuchAlgorithmException;

public class WebUserPwdAction extends CustomCodeConsoleAction
{
	@Override
	public void executeConsoleAction() throws PreviousRequestException
	{
		ConsoleUtils cu = (ConsoleUtils) consoleProxy.getService(ConsoleUtils.class);
		String passwordFromUser = PasswordListenUtil.getPasswordFromUserFromIAConsole(cu, "", "webapiuser");
		// This stays "" if encoding fails, while the plain password is still stored.
		String encodedPassword = ""; 
		try {
			encodedPassword = EncryptionUtil.getEncodedPassword(passwordFromUser);
		} catch (NoSuchAlgorithmException e) {
		}
		consoleProxy.setVariable("$USER_WEBAPIUSER_PASSWORD$", passwordFromUser);
		consoleProxy.setVariable("$USER_WEBAPIUSER_PASSWORD_ENC$", encodedPassword);
	}
	
	@Override
	public String getTitle()
	{
		return "password set up for user: webapiuser ";
	}

}

/*
 * Recovers the webapiuser password from an older web.xml during an install and stores it in two
 * installer variables. When no build.version file sits beside that XML, the password is first
 * passed through EncryptionUtil. When that file is present, the value is stored unchanged.
 */
package com.galvivex.install.actions;

import com.galvivex.pwd.util.EncryptionUtil;
import com.zerog.common.java.io.FileUtil;
import com.zerog.ia.api.pub.CustomCodeConsoleAction;
import com.zerog.ia.api.pub.PreviousRequestException;

import java.io.File;
import java.security.NoSuchAlgorithmException;

public class RetrieveOldWebUserPwdAction extends CustomCodeConsoleAction {

    /**
     * Uses the same split-based parsing as the XML reader in the sync action, and returns "" on a
     * missing key, too few pieces or any exception.
     */
    private String getPrevPwdString(String fileName){
    	try{
		String[] splitText = FileUtil.readFileToString(fileName).split("config.nccmserver.systemuser_pwd");
		if(splitText.length <= 1) {
			return "";
		}
		String[] pwdArr = splitText[1].split("param-value");
		if(pwdArr.length <= 3) {
			return "";
		}
		String pwd = pwdArr[1];
		pwd = pwd.substring(1, pwd.length() - 2);
		return pwd.trim();
    	} catch (Exception e) {
			return "";
    	}
    }
    
	@Override
	public String getTitle()
	{
		return "Trying to retrieve the old password for webapiuser...";
	}

	@Override
	public void executeConsoleAction() throws PreviousRequestException
	{
		String oldXmlPath=(String) consoleProxy.getVariable("$OLD_XML_PATH$");
		// $OLD_XML_PATH$ is joined directly to the file names, so it must already end with a path
		// separator.
		String password = getPrevPwdString(oldXmlPath + "web.xml");
		{
			try {
				consoleProxy.setVariable("$EMPTY_STRING$", "");
			} catch(Throwable e) {
			}
		}
		boolean versionExists = (new File(oldXmlPath + "build.version")).exists();
		if(!versionExists) {
			// If encoding throws NoSuchAlgorithmException, both variables are set to "".
			String encodedPassword = "";
			try {
				encodedPassword = EncryptionUtil.getEncodedPassword(password);
			} catch (NoSuchAlgorithmException e) {
			}
			consoleProxy.setVariable("$USER_WEBAPIUSER_PASSWORD$", encodedPassword);
			consoleProxy.setVariable("$USER_WEBAPIUSER_PASSWORD_ENC$", encodedPassword);
		} else {
			consoleProxy.setVariable("$USER_WEBAPIUSER_PASSWORD$", password);
			consoleProxy.setVariable("$USER_WEBAPIUSER_PASSWORD_ENC$", password);
		}
	}
}

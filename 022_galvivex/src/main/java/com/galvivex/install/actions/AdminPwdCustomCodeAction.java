/*
 * Encrypts the database password held in $UI_DB_PWD$ and stores it as ENC(...) in $UI_DB_EPWD$.
 * Installation stops only when a non-null password fails to encrypt, and uninstall does nothing.
 */
package com.galvivex.install.actions;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class AdminPwdCustomCodeAction extends CustomCodeAction{
    public String getInstallStatusMessage(){
        return "";
    }
    public String getUninstallStatusMessage(){
        return null;
    }
	public void install (InstallerProxy consoleProxy) throws InstallException {
		String dbPwd = (String) consoleProxy.getVariable("$UI_DB_PWD$");
		String encPwd = DBDataCustomCodeAction.EncryptUserInput(dbPwd);
		// A null input is let through, so if encryption also returns null the stored value becomes
		// ENC(null).
		if (dbPwd != null && encPwd == null) {
			throw new InstallException("Unable to encrypt the DB password.");
		}
		consoleProxy.setVariable("$UI_DB_EPWD$", "ENC("+encPwd+")");
		System.out.println("Updated encrypted UI password");
	}
	 @Override
    public void uninstall(UninstallerProxy consoleProxy) throws InstallException {

    }
}

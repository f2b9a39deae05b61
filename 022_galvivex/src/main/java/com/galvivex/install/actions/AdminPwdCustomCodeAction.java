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
		consoleProxy.setVariable("$UI_DB_EPWD$", "ENC("+DBDataCustomCodeAction.EncryptUserInput((String) consoleProxy.getVariable("$UI_DB_PWD$"))+")");
		System.out.println("Updated encrypted UI password");
	}
	 @Override
    public void uninstall(UninstallerProxy consoleProxy) throws InstallException {

    }
}

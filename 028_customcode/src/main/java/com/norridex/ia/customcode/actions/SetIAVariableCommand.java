/*
 * Sets an installer variable whose name comes from another variable: install resolves
 * $IA_VARIABLE$ for the name and $IA_VALUE$ for the value, then stores the value under that name;
 * uninstall does nothing.
 */
package com.norridex.ia.customcode.actions;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class SetIAVariableCommand extends CustomCodeAction {

	public SetIAVariableCommand() {
	}

	public void install(InstallerProxy ip) throws com.zerog.ia.api.pub.InstallException {
		String varName = ip.substitute("$IA_VARIABLE$");
		String value = ip.substitute("$IA_VALUE$");
		ip.setVariable(varName, value);
	}

	public void uninstall(UninstallerProxy up) throws com.zerog.ia.api.pub.InstallException {
	}

	public String getInstallStatusMessage() {
		return "";
	}

	public String getUninstallStatusMessage() {
		return "";
	}
}

/*
 * Offers install and uninstall hooks with empty bodies and empty status messages, so calling them
 * changes no installer state.
 */
package com.zerog.ia.customcode.registry;

import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class ParseUserInstallPath {

	public void install(InstallerProxy ip){
	}

	
	public String getUninstallStatusMessage(){
		return "";
	}
	
	public String getInstallStatusMessage(){
		return "";
	}
	
	public void uninstall(UninstallerProxy up){
		
	}
}

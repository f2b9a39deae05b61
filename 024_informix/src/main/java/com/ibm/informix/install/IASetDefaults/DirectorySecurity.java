/*
 * Installer action that seeds defaults for the user directory security panel. install stores the
 * UI mode, the host OS, the debug flag and the custom error service in fields. On non-Windows
 * hosts only, it then passes four variable arrays, each with its size and chosen entry, to
 * setArrayDefault. Finally it sets IAD_API_RETVAL to "0"; uninstall does nothing.
 */
package com.ibm.informix.install.IASetDefaults;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.CustomError;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class DirectorySecurity extends CustomCodeAction {
    boolean isSilent   = false;
    boolean isWindows  = false;
    boolean debug      = false;
	CustomError  iadEnvError = null;
    
	/*
	 * Set common defaults for user directory security page.
	 * (non-Javadoc)
	 * @see com.zerog.ia.api.pub.CustomCodeAction#install(com.zerog.ia.api.pub.InstallerProxy)
	 */
	public void install(InstallerProxy ip)throws InstallException {

		
	isSilent  = ip.substitute("$INSTALLER_UI$").equalsIgnoreCase("silent");
	String platform	= System.getProperty("os.name");
	// This is a case-insensitive substring test: an os.name of "Windows Server" lowercases to
	// contain "windows", so any index of 0 or more marks the host as Windows.
	isWindows = 0 <= platform.toLowerCase().indexOf("windows");
	debug = ip.substitute("$DEBUG$").equalsIgnoreCase("TRUE");
	iadEnvError = (CustomError) ip.getService(CustomError.class);
	
	if (false == isWindows){
		SetDefault.setArrayDefault(ip, "DIR_SEC_SEL", 3, 3);
		SetDefault.setArrayDefault(ip, "ACTION2_USER", 3, 2);
		SetDefault.setArrayDefault(ip, "ACTION2_GROUP", 4, 3);
		SetDefault.setArrayDefault(ip, "ACTION2_PERM", 3, 2);
	}
	// Set error flag to no errors to start out with
	ip.setVariable("IAD_API_RETVAL", "0");
	
	} // install

	public void uninstall(UninstallerProxy nIAUninstallerProxy)throws InstallException {
	}

	public String getInstallStatusMessage() {
       	return "Setting Sec defaults";
    	}
	
	public String getUninstallStatusMessage() {
		return "Setting Sec defaults";
	}
}

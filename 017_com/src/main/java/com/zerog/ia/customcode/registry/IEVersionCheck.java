/*
 * Decides whether the installer should set up IE by comparing the installer's IE version variable
 * with the installed IE version, and sets $INSTALL_IE$ to "true" only when the installer's version
 * is newer. install first cuts the installed value down to its major number, treats an exact
 * string match as no install, and otherwise relies on requiredVersionIsNewer.
 */
package com.zerog.ia.customcode.registry;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.util.StringTokenizer;

public class IEVersionCheck extends CustomCodeAction{

	public void install(InstallerProxy ip) throws InstallException {
		
		String install_IE_String = ip.substitute("$IE_VERSION$");
		String ie_version_string = ip.substitute("$INSTALLED_IE_VERSION$");
		// Keeps just the major version, e.g. "6.0.2800" becomes "6"; an empty value stays empty.
		int major_end = ie_version_string.indexOf('.');
		if ( major_end >= 0 )
			ie_version_string = ie_version_string.substring(0,major_end);
		
		int result = 0;
		
		if ( ie_version_string.equals(install_IE_String) )
			ip.setVariable("$INSTALL_IE$", "false");
		else if ( requiredVersionIsNewer(install_IE_String,ie_version_string) )
			ip.setVariable("$INSTALL_IE$", "true");
		else
			ip.setVariable("$INSTALL_IE$", "false");
		
	}

	/**
	 * Compares dot-separated numbers left to right and stops at the first difference, e.g.
	 * required "7" against installed "6" gives 6 < 7 and so true. If every compared part is equal,
	 * or either string has no tokens (an empty installed value), it returns false.
	 */
	private boolean requiredVersionIsNewer(String requiredVersionString, String installedVersionString){
		
		StringTokenizer installed_IE = new StringTokenizer(installedVersionString, ".");
		StringTokenizer required_IE = new StringTokenizer(requiredVersionString, ".");
		
		double installed;
		double required;

		
		boolean shouldInstallIE = false;
		
		System.out.println("<IEVersionCheck.java> Installed Version of IE :" + installedVersionString);
		System.out.println("<IEVersionCheck.java> Version of IE in installer :" + requiredVersionString);

		// The loop ends when either string runs out, so extra parts are ignored: required "6.1"
		// against installed "6" compares only 6 with 6 and returns false.
		while ( installed_IE.hasMoreTokens() && required_IE.hasMoreTokens() ){
			installed = Double.parseDouble(installed_IE.nextToken());
			required = Double.parseDouble(required_IE.nextToken());
			
			if ( installed < required ){
				shouldInstallIE = true;
				break;
			}
			else if ( installed == required )
				continue;
			else if (installed > required){
				shouldInstallIE = false;
				break;
			}
		}
		
		System.out.println("<IEVersionCheck.java> Checking if installer version is higher : " + shouldInstallIE );
		return shouldInstallIE;
	}
	
	public void uninstall(UninstallerProxy up) throws InstallException {

	}

	public String getInstallStatusMessage() {
		return null;

	}

	public String getUninstallStatusMessage() {
		return null;
	}


}

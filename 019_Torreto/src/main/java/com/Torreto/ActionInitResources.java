/*
 * Builds a file: URL string for resources.xml in the installer's launch directory, stores it in
 * RES.sResourceFileName and then calls RES.parse.
 */
package com.Torreto;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import tq.utils.RES;

public class ActionInitResources extends CustomCodeAction 
{


	public void install(InstallerProxy ip) throws InstallException 
	{
		String s = ip.substitute("$INSTALLER_LAUNCH_DIR$");
		// The separator is added only when it is missing, so "/tmp/inst" and "/tmp/inst/" both
		// give "file:/tmp/inst/resources.xml".
		if ((s.endsWith("\\")) || (s.endsWith("/")))
		{
		    // all OK just use it
		}
		else
			s += ip.substitute("$/$");
		s = "file:"+s+"resources.xml";
		RES.sResourceFileName = s;
		RES.parse();
	}
		
	public void uninstall(UninstallerProxy up) throws InstallException 
	{
	}

	public String getInstallStatusMessage() {
		return "Initialise Resources";
	}

	public String getUninstallStatusMessage() {
		return "Initialise Resources";
	}

	
	
	public ActionInitResources() 
	{
		super();
	}
}

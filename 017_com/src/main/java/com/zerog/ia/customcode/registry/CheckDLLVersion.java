/*
 * Decides whether a DLL should be installed by setting the installer variable $INSTALL_FILE$ to
 * "1" or "0". The installed version comes from $GET_FILE_INFO_FileVersion$ and the required one
 * from $FILE_VERSION$. A missing installed version means install, identical strings mean skip, and
 * any other pair is compared part by part in requiredVersionIsNewer. Uninstall does nothing.
 */
package com.zerog.ia.customcode.registry;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.util.StringTokenizer;

//add a String variable to the installer called $INSTALL_FILE$ with a default value of 0

public class CheckDLLVersion extends CustomCodeAction
{
	public void install(InstallerProxy ip)
	{		
		// Set first so that every branch below leaves a defined value.
		ip.setVariable("$INSTALL_FILE$","0");
		String installedVersion = (String)ip.getVariable("$GET_FILE_INFO_FileVersion$");
		String requiredVersion = (String)ip.getVariable("$FILE_VERSION$");
		String dllFilename = (String)ip.getVariable("$FILENAME$");
		
		System.out.println("#CheckDLLVersion : " + dllFilename +": Installed Version: "+installedVersion+", Required Version:  "+requiredVersion);
		
		// The literal text "null" is treated the same as a missing value.
		if (installedVersion==null || installedVersion.equals("") || installedVersion.equals("null"))
		{
			//no installed version found, install dll
			ip.setVariable("$INSTALL_FILE$","1");
			System.out.println("No version of "+dllFilename+" found. Installing new version...");
		}
		else
		{
			if(installedVersion.equals(requiredVersion))
			{
				//version is fine, dont install
				ip.setVariable("$INSTALL_FILE$","0");
			}
			else
			{
				boolean newer = requiredVersionIsNewer(requiredVersion, installedVersion);
				
				if(newer)
				{
					ip.setVariable("$INSTALL_FILE$","1");
				}
				else if(!newer)
				{
					//installed version is not older, dont install
					ip.setVariable("$INSTALL_FILE$","0");
				}
			}
		}
	}
	/**
	 * Parses the dot-separated parts as doubles and compares them left to right, stopping at the
	 * first difference. For example, required "2.10.0" against installed "2.9.5" gives 9 < 10, so
	 * the result is true. If one string runs out first, all compared parts were equal and the
	 * result is false, so "1.2" against "1.2.1" yields false. A non-numeric part throws
	 * NumberFormatException, which install does not catch.
	 */
	private boolean requiredVersionIsNewer(String requiredVersion, String installDirVersion)
	{
		StringTokenizer installDir = null;
		StringTokenizer required = null;
	    installDir = new StringTokenizer(installDirVersion, ".");
	    required = new StringTokenizer(requiredVersion, ".");
	    
	    double installDirNumber = 0;
	    double requiredNumber = 0;

		boolean newerVersionRequired = false;

		
		while(installDir.hasMoreTokens() && required.hasMoreTokens())
		{			
			installDirNumber = Double.parseDouble(installDir.nextToken());
			requiredNumber = Double.parseDouble(required.nextToken());
			if(installDirNumber < requiredNumber)
			{
				newerVersionRequired = true;
				break;
			}
			else if(installDirNumber == requiredNumber)
			{
				continue;
			}
			else if (installDirNumber > requiredNumber)
			{
				newerVersionRequired = false;
				break;
			}
		}		
		return newerVersionRequired;		
	}

	public void uninstall(UninstallerProxy up)
	{
	}
	
	public String getUninstallStatusMessage()
	{
		return new String("Done");
	}
	
	public String getInstallStatusMessage()
	{
		return new String("Done");
	}
}

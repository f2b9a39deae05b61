/*
 * Reads the license file in the install directory's bin folder and sets the installer variables
 * $DEMO$, $SERVICE$ and $FULL$ from its functionality mode. If the file is absent, only $DEMO$ is
 * set. If the file is present but fails validation, no variable is set. The license manager must
 * open the file before it checks validity.
 */
package com.dravera.ie.common.licensing;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;

/**
 * <code>ConfigureShortcuts.java</code>.
 * InstallAnywhere Custom Code class, that will be auto called from InstallAnywhere
 */
public class ConfigureShortcuts extends CustomCodeAction 
{
	/**
	 * @see com.zerog.ia.api.pub.CustomCodeAction#install(com.zerog.ia.api.pub.InstallerProxy)
	 */
	public void install(InstallerProxy installer) throws InstallException
	{
		IPilzLicenseManager licenseManager = IPilzLicenseManager.Singleton.getInstance();
		
		String userInstallDir = installer.substitute("$USER_INSTALL_DIR$").trim();
		// Appends a backslash only when one is missing, so "C:\App" and "C:\App\" both become
		// "C:\App\bin\PSS WIN-PRO.lf".
		if(userInstallDir.charAt(userInstallDir.length() - 1) != '\\')
			userInstallDir += "\\";
		String licenseFile = userInstallDir +"bin\\" + "PSS WIN-PRO.lf";
		System.out.print("<ConfigureShortcuts.java> : <ip> : userInstallDir :");
		System.out.println(userInstallDir);
		
		File license = new File(licenseFile);
		System.out.println("license file exists :"+license.exists());
		if(license.exists())	//if license file exists, check the license mode and set the variables accordingly
		{
			PilzLicense actualLicense = licenseManager.openLicense(licenseFile);
			
			System.out.println("PilzLicense :"+actualLicense); 
			
			System.out.println("license file exists after open license :"+license.exists());
				
			// Takes no file name, so it relies on the license that openLicense just loaded into
			// the same manager instance.
			boolean validLicense = licenseManager.checkLicenseValid();
			System.out.println("license file exists after checkValidLicense :"+license.exists());
			System.out.print("<ConfigureShortcuts.java> : <IsLicenseValid> : "); System.out.println(validLicense);
			if(validLicense)	//for valid license
			{
				// A mode value matching none of the three cases leaves every variable unset.
				switch(actualLicense.getFunctionalityMode())
				{
				case PilzLicense.DEMOMODE:
					installer.setVariable("$DEMO$", "true");
					break;
					
				case PilzLicense.SERVICEMODE:
					installer.setVariable("$SERVICE$", "true");
					break;
					
				case PilzLicense.FULLMODE:
					installer.setVariable("$FULL$", "true");
					installer.setVariable("$SERVICE$", "true");	// full functionality mode also counts as service mode
					break;
				}
			}
		}
		else //DEMO MODE
		{
			// A missing license file still installs, limited to demo functionality.
			installer.setVariable("$DEMO$", "true");
		}

	}
	
	/**
	 * @see com.zerog.ia.api.pub.CustomCodeAction#uninstall(com.zerog.ia.api.pub.UninstallerProxy)
	 */
	public void uninstall(UninstallerProxy uninstaller) throws InstallException
	{
	}
	
	/**
	 * @see com.zerog.ia.api.pub.CustomCodeAction#getInstallStatusMessage()
	 */
	public String getInstallStatusMessage()
	{
		// Returning null supplies no progress text during install.
		return null;
	}
	
	/**
	 * @see com.zerog.ia.api.pub.CustomCodeAction#getUninstallStatusMessage()
	 */
	public String getUninstallStatusMessage()
	{
		return null;
	}

}

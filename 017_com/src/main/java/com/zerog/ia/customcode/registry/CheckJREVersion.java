/*
 * Decides whether a JRE must be installed by setting $INSTALL_JRE$ to "1" or "0" and, when
 * installing, also setting $JRE_VERSION_INDEX$. installJre reads the version value of each child
 * under a fixed registry key through RegistryHack and SimpleRegistryManagerPlus. It then compares
 * each value with $REQUIRED_JRE_VERSION$ using requiredVersionIsNewer. install stores the proxy in
 * _ip before calling installJre, which depends on it.
 */
package com.zerog.ia.customcode.registry;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.util.StringTokenizer;

public class CheckJREVersion extends CustomCodeAction
{
	private InstallerProxy _ip;
	
	public void install(InstallerProxy ip)
	{		
		_ip = ip;
		String requiredJreVersion = (String)ip.getVariable("$REQUIRED_JRE_VERSION$");
		
		if(installJre(requiredJreVersion))
		{
			//no matching jre found, install jre
			_ip.setVariable("$INSTALL_JRE$","1");
		}
		else
		{	
			//JRE is fine, dont install
			_ip.setVariable("$INSTALL_JRE$","0");
		}
	}
	
	/**
	 * Returns false only when a non-empty found version equals the required string before the loop
	 * stops. Empty entries are skipped. A found version whose parts compare lower keeps the scan
	 * going, and one that compares higher stops it with true. An empty array means install.
	 */
	private boolean installJre(String requiredJreVersion)
	{
		String[] foundVersions = null;
		boolean install = true;
		
		SimpleRegistryManagerPlus srmp = new SimpleRegistryManagerPlus(_ip);
		//return values for all java versions installed
		foundVersions = RegistryHack.getChildren(srmp, "HKEY_LOCAL_MACHINE\\SOFTWARE\\Pilz\\Java Runtime Environment", "Version");
		for (int i = 0; i < foundVersions.length; i++)
		{
			String foundVersion = foundVersions[i].toString();
			
			if (foundVersion.equals(""))
			{
				//do nothing
			}
			else if (requiredJreVersion.equals(foundVersion))
			{
				install = false;
				break;
			}
			else if(requiredVersionIsNewer(requiredJreVersion, foundVersion))
			{
				install = true;
			}
			else
			{
				System.out.println("the required jre version is older but were installing anyway");
				install = true;
				break;
			}
		}
		
		if (install)
		{
			// The index is one past the number of entries, e.g. two found versions give "3".
			int newVersionIndex = foundVersions.length + 1;
			_ip.setVariable("$JRE_VERSION_INDEX$", Integer.toString(newVersionIndex));
		}		
		return install;
	}
	
	private String decimalize(String jreVersion)
	{
		return jreVersion.replace('_', '.');

	}
	private boolean requiredVersionIsNewer(String requiredVersion, String installDirVersion)
	{
		StringTokenizer installDir = null;
		StringTokenizer required = null;
		
		String requiredVersionDecimal = "";
		String installDirVersionDecimal = "";
		
		// A five-character string such as "1.8.0" becomes "1.8.0.0.0", so it lines up with a
		// decimalized "1.8.0_202". With that pair the first three parts match, and then 0 < 202
		// makes the required version newer.
		if (requiredVersion.length() != 5)
		{
			requiredVersionDecimal = decimalize(requiredVersion);
		}
		else
		{
			requiredVersionDecimal = requiredVersion.concat(".0.0");
		}
		if (installDirVersion.length() != 5)
		{
			installDirVersionDecimal = decimalize(installDirVersion);
		}
		else
		{
			installDirVersionDecimal = installDirVersion.concat(".0.0");
		}
		System.out.println("Versions number after decimalization are " + requiredVersionDecimal + " AND " + installDirVersionDecimal);
	    
		installDir = new StringTokenizer(installDirVersionDecimal, ".");
		required = new StringTokenizer(requiredVersionDecimal, ".");
	    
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
		return new String("uninstalling...");
	}
	
	public String getInstallStatusMessage()
	{
		return new String("Checking Java Runtime Environment version...");
	}
}

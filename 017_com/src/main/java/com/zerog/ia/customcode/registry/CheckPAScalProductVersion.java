/*
 * Inspects the product names registered as child nodes of a system preferences root and tells the
 * installer how the product being installed relates to them. It reports this through
 * $PILZAPP_ACTION$, $MANY_APPS$ and the previous install's path, name and version number. install
 * stores the proxy in _ip and passes $PRODUCT_NAME$ to compareAllVersions, which does all reading
 * and deciding. Every variable write there is guarded by _ip != null, so the method also runs
 * without an installer. Names are expected to end in one version character and a five-character
 * version, such as "Tool v2.1.0", and the helpers slice them at fixed offsets.
 */
package com.zerog.ia.customcode.registry;

import com.dravera.ie.common.util.prefs.PilzPreferencesFactory;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

public class CheckPAScalProductVersion extends CustomCodeAction
{
	/**
	 * Set by install; it is null when compareAllVersions or test is called directly, and then no
	 * variables are written.
	 */
	private InstallerProxy _ip;
		
	public void install(InstallerProxy ip)
	{		
		_ip = ip;
		String appName = null;

		System.out.println("CheckPAScalProductVersion.install() - checking product registry settings....");

		appName = ip.substitute("$PRODUCT_NAME$");

		compareAllVersions(appName);
		
		System.out.println("CheckPAScalProductVersion.install() $PILZAPP_ACTION$ : "+ip.substitute("$PILZAPP_ACTION$"));	
		System.out.println("CheckPAScalProductVersion.install() $PILZAPP_PREVIOUS_PATH$ : "+ip.substitute("$PILZAPP_PREVIOUS_PATH$"));	
		System.out.println("CheckPAScalProductVersion.install() $PILZAPP_PREVIOUS_VERSION$ : "+ip.substitute("$PILZAPP_PREVIOUS_VERSION$"));	
		System.out.println("CheckPAScalProductVersion.install() $PILZAPP_PREVIOUS_VERSION_NO$ : "+ip.substitute("$PILZAPP_PREVIOUS_VERSION_NO$"));	
	}

	public String getUninstallStatusMessage()
	{
		return new String("Done");
	}
	
	public String getInstallStatusMessage()
	{
		return new String("Done");
	}
	
	public void uninstall(UninstallerProxy up)
	{
	}
	
	
		
	/**
	 * Returns the lowercase name on an exact match, the rebuilt name of the highest version when
	 * several candidates exist, the prefix or rebuilt name of a single candidate otherwise, and ""
	 * when nothing is registered or nothing matches.
	 */
	public String compareAllVersions(String appName)
	{
		String appNamePrefix = null;
		// The original-case text is kept for the variables and the rebuilt names, while appName
		// becomes lowercase for comparison.
		String appNameText = new String(appName);
		appName = appName.toLowerCase();
		
		System.out.println("CheckPAScalProductVersion.compareAllVersions() - appName: "+appName);
		System.out.println("CheckPAScalProductVersion.compareAllVersions() - appNameText : "+appNameText);
		int sameAppName = 0;
						
		PilzPreferencesFactory ppf = new PilzPreferencesFactory();
		Preferences rootNode = ppf.systemRoot() ;
		String[] allApps = null;
		
		try 
		{
			// On a BackingStoreException, allApps stays null and the no-apps branch below runs.
			allApps = rootNode.childrenNames();
		}
		catch (BackingStoreException e) 
		{
			e.printStackTrace();
		}
		
		if(allApps==null)
		{
			System.out.println("CheckPAScalProductVersion.compareAllVersions() - No apps installed");	

			if(_ip!=null)
			{
				_ip.setVariable("$PILZAPP_ACTION$", "DO_NOTHING");	
				_ip.setVariable("$PILZAPP_PREVIOUS_PATH$","");
				_ip.setVariable("$PILZAPP_PREVIOUS_VERSION$","");
				_ip.setVariable("$PILZAPP_PREVIOUS_VERSION_NO$","");
			}
			return "";
		}
		
		String[] tempApps = new String[allApps.length];
		
		for(int i=0;i< allApps.length;i++)
		{
			tempApps[i] = new String(allApps[i]);
		}
		allApps = tempApps;
		
		for(int i=0;i<allApps.length;i++)
		{
			String installedApp = allApps[i].toString();
			installedApp = installedApp.toLowerCase();
			System.out.println("CheckPAScalProductVersion.compareAllVersions() installed application "+i+" is "+installedApp);		
			
			if (installedApp.equalsIgnoreCase(appName))
			{
				// The node is opened by the original registry child name, not by the lowercased
				// copy.
				Preferences appNode = rootNode.node(allApps[i]);
				String installPath = appNode.get("path","");
				System.out.println("CheckPAScalProductVersion.compareAllVersions() "+installedApp+" install path is "+installPath);	

				//app already installed, return value
				String appNameTextVersionNo = appNameText.substring(appNameText.length()-6);
				// The version number written is the last six characters of the new product name,
				// e.g. "Tool v2.1.0" gives "v2.1.0"; a name shorter than six characters makes that
				// substring throw.
				if(_ip!=null)
				{
					_ip.setVariable("$PILZAPP_ACTION$", "SAME");
					_ip.setVariable("$PILZAPP_PREVIOUS_PATH$",installPath);
					_ip.setVariable("$PILZAPP_PREVIOUS_VERSION$",appNameText);
					_ip.setVariable("$PILZAPP_PREVIOUS_VERSION_NO$",appNameTextVersionNo);
				}
				return installedApp;
			}
		}
		
		// getPrefix drops the version and the character before it, e.g. "tool v2.1.0" gives "tool
		// " and then "tool" after trim. The original-case prefix is built the same way and is used
		// for the rebuilt names.
		appNamePrefix = getPrefix(appName).trim();
		String appNameTextPrefix = getPrefix(appNameText).trim();
		
		System.out.println("CheckPAScalProductVersion.compareAllVersions() - appNamePrefix : "+appNamePrefix);
		System.out.println("CheckPAScalProductVersion.compareAllVersions() - appNameTextPrefix : "+appNameTextPrefix);
		getVersionChar(appName);
		List result = new ArrayList();
		List resultA = new ArrayList();
		List names = new ArrayList();

		String currentAppText = null;
		String currentApp = null;
		for(int i=0;i<allApps.length;i++)
		{
			System.out.print("<CheckPAScalProductVersion.compareAllVersions() - allApps[i] "+allApps[i]);
			currentApp = allApps[i].toString().trim();
			
			currentAppText = new String(currentApp);
			currentApp = currentApp.toLowerCase();
			
			System.out.println("CheckPAScalProductVersion - currentApp :"+currentApp);
			System.out.println("CheckPAScalProductVersion - currentAppText :"+currentAppText);
			
			// sameAppName records that an unversioned entry exists; it later selects the
			// single-candidate branch without any version comparison.
			if (currentApp.equals(appNamePrefix))
			{
				//installed without a version number, treat it as version 1.0.0
				result.add("1.0.0");
				resultA.add("v");
				names.add(allApps[i]);
				sameAppName = 1;
			}
			else if (currentApp.startsWith(appNamePrefix + " ") && currentApp.length() == appNamePrefix.length() + 7)
			{
				// Only names of the form prefix, space, one character and five characters get
				// here; prefix "tool" needs length 11, as in "tool v2.1.0". The version is the
				// last five characters in original case, and vChar is the character before them.
				String version = getSuffix(currentAppText);
				String vChar = getVersionChar(currentApp);
				result.add(version);
				resultA.add(vChar);
				names.add(allApps[i]);
				System.out.print("CheckPAScalProductVersion.compareAllVersions() : ");
				System.out.println("Adding to the remaing list " + allApps[i]);
			}
		}
		
		System.out.println("");
		System.out.println("CheckPAScalProductVersion.compareAllVersions() INITAL array " +result);
		System.out.println("\n");
		
		String highestVersion = null;
		//several versions installed: pick the highest one
		if((result.size()) > 1)
		{
			// Starts from the first candidate and switches whenever firstArgIsGreater(current,
			// highest) is true. The three lists share indices, so a version, its character and its
			// registry name move together.
			highestVersion = (String)result.get(0);
			String vChar = (String)resultA.get(0);
			String newApp = (String)names.get(0);
			for(int i = 1; i<(result.size());i++)
			{
				String currentVersion = (String)result.get(i);
				if(VersionCheckingAlgorithm.firstArgIsGreater(currentVersion, highestVersion))
				{
					highestVersion = currentVersion;
					vChar = (String)resultA.get(i);
					newApp = (String)names.get(i);
				}
			}
			
			// Rebuilds the product name, for example "Tool" + " " + "v" + "2.1.0"; the path is read
			// from the node of the highest version under its own name.
			String installedAppText = appNameTextPrefix + " " + vChar + highestVersion;
			// For an unversioned entry this gives "v1.0.0", which the check below shortens.
			String installedAppVersionNo = vChar + highestVersion;
			
			
			//version 1 is recorded as v1.0
			if(installedAppVersionNo.equals("v1.0.0"))
			{
				installedAppVersionNo="v1.0";
			}
			
			Preferences appNode = rootNode.node(newApp);
			String installPath = appNode.get("path","");
	
			System.out.println("CheckPAScalProductVersion.compareAllVersions() - MANYAPPS true! ");
			System.out.println("CheckPAScalProductVersion.compareAllVersions() - installedAppText : "+installedAppText);
			System.out.println("CheckPAScalProductVersion.compareAllVersions() - installPath : "+installPath);	
			// This branch writes $MANY_APPS$ and the three previous-install variables and then
			// returns the rebuilt name.
			if(_ip!=null)
			{
				_ip.setVariable("$MANY_APPS$","true");
				_ip.setVariable("$PILZAPP_PREVIOUS_PATH$",installPath);
				_ip.setVariable("$PILZAPP_PREVIOUS_VERSION$",installedAppText);
				_ip.setVariable("$PILZAPP_PREVIOUS_VERSION_NO$",installedAppVersionNo);
			}			
			return installedAppText;
		}
		
		

		// Only zero or one candidate reaches this point, so $MANY_APPS$ is false for both outcomes
		// below.
		if(_ip!=null)
		{
			_ip.setVariable("$MANY_APPS$","false");	
		}
		
		int size = result.size();

		if(size==0)
		{
			if(_ip!=null)
			{
				_ip.setVariable("$PILZAPP_ACTION$", "DO_NOTHING");	
				_ip.setVariable("$PILZAPP_PREVIOUS_PATH$","");
				_ip.setVariable("$PILZAPP_PREVIOUS_VERSION$","");
				_ip.setVariable("$PILZAPP_PREVIOUS_VERSION_NO$","");
			}
			return "";
		}

		String previousInstall = null;
		String previousInstallPath = null;
		String previousInstallAppText = null;
		String previousInstallAppTextVersionNo = null;

		// With exactly one candidate and sameAppName set, that candidate is the unversioned entry.
		if(sameAppName!=0)
		{
			previousInstall = appNamePrefix;
			// appNamePrefix comes from the lowercased name, so the previous version reported here
			// is lowercase, with version number "v1.0".
			previousInstallAppText = appNamePrefix;
			previousInstallAppTextVersionNo = "v1.0";				
		}
		else
		{
			System.out.println("CheckPilzProductVersion.compareAllVersions() RESULT highest value is "+result);
			highestVersion = result.get(0).toString();
			String vChar = resultA.get(0).toString();
			String temp = appNameTextPrefix + " " + vChar + highestVersion.trim();
			previousInstallAppText = new String(temp);
			previousInstall = temp.toLowerCase();
			previousInstallAppTextVersionNo = vChar + highestVersion.trim();
			
			//version 1 is recorded as v1.0
			if(previousInstallAppTextVersionNo.equals("v1.0.0"))
			{
				previousInstallAppTextVersionNo="v1.0";
			}
		}
		
		// names.get(0) holds the registry name of the single candidate from either branch above.
		Preferences appNode = rootNode.node((String)names.get(0));
		previousInstallPath = appNode.get("path","");
		System.out.println("CheckPilzProductVersion.compareAllVersions() Previous installation is "+previousInstallAppText);
		System.out.println("CheckPilzProductVersion.compareAllVersions() Path to previous installation is "+previousInstallPath);	

		if(sameAppName!=0)
		{
			if(_ip!=null)
			{
				_ip.setVariable("$PILZAPP_ACTION$", "UPGRADE");	
				_ip.setVariable("$PILZAPP_PREVIOUS_PATH$",previousInstallPath);
				_ip.setVariable("$PILZAPP_PREVIOUS_VERSION$",previousInstallAppText);
				_ip.setVariable("$PILZAPP_PREVIOUS_VERSION_NO$",previousInstallAppTextVersionNo);
			}
			return previousInstall;
			
		}
		else
		{	
			// Compares the installed version with the last five characters of the lowercased new
			// name; if firstArgIsGreater(installed, new) is true the action is DOWNGRADE,
			// otherwise UPGRADE. For example, installed "3.0.1" against a new "tool v2.1.0"
			// compares "3.0.1" with "2.1.0".
			String thisAppSuffix = getSuffix(appName);
			if(VersionCheckingAlgorithm.firstArgIsGreater(highestVersion, thisAppSuffix))
			{
				if(_ip!=null)
				{
					_ip.setVariable("$PILZAPP_ACTION$", "DOWNGRADE");
					_ip.setVariable("$PILZAPP_PREVIOUS_PATH$",previousInstallPath);
					_ip.setVariable("$PILZAPP_PREVIOUS_VERSION$",previousInstallAppText);
					_ip.setVariable("$PILZAPP_PREVIOUS_VERSION_NO$",previousInstallAppTextVersionNo);
				}
				System.out.println("CheckPilzProductVersion.compareAllVersions() DOWNGRADE to version "+previousInstallAppText);	
			}
			else
			{
				if(_ip!=null)
				{
					_ip.setVariable("$PILZAPP_ACTION$", "UPGRADE");	
					_ip.setVariable("$PILZAPP_PREVIOUS_PATH$",previousInstallPath);
					_ip.setVariable("$PILZAPP_PREVIOUS_VERSION$",previousInstallAppText);
					_ip.setVariable("$PILZAPP_PREVIOUS_VERSION_NO$",previousInstallAppTextVersionNo);
				}
				System.out.println("CheckPilzProductVersion.compareAllVersions() UPGRADE to version "+previousInstallAppText);	
			}
			return previousInstallAppText;
		}
	}

	/**
	 * Returns the single character six from the end, e.g. "v" from "tool v2.1.0"; the string needs
	 * at least six characters.
	 */
	private static String getVersionChar(String version)
	{
		int charSplit = (version.length())-6;
		return (version.substring(charSplit,charSplit+1));
	}
	
	/**
	 * Returns the last five characters, e.g. "2.1.0"; a shorter string throws.
	 */
	private static String getSuffix(String appName)
	{
		return appName.substring(appName.length() - 5);
	}
	
	/**
	 * Cuts just before the character that precedes the first occurrence of the suffix; if those
	 * five characters also appear earlier in the name, the cut happens there.
	 */
	private static String getPrefix(String appName)
	{
		return appName.substring( 0 , appName.indexOf(getSuffix(appName))-1);
	}

	/**
	 * Used only by test. It returns false for a one-element list and otherwise returns true as
	 * soon as firstArgIsGreater(value, entry) is false for any entry, including the value's own
	 * position.
	 */
	private static boolean removeValue(String value, List existingList)
	{
		if(existingList.size()==1)return false;
		
		System.out.println("CheckPilzProductVersion.removeValue() remaing list " +existingList);
		for(int i=0;i<existingList.size();i++)
		{
			if((VersionCheckingAlgorithm.firstArgIsGreater(value, existingList.get(i).toString()))==false)
			{
				return true;
			}
		}
		return false;
	}
		
	/**
	 * Repeats the exact-match and prefix search of compareAllVersions but writes no variables. Its
	 * prefix is not trimmed, and candidates only need to start with it; their lowercase last five
	 * characters are collected as versions.
	 */
	public String test(String appName)
	{
		appName = appName.toLowerCase();
		PilzPreferencesFactory ppf = new PilzPreferencesFactory();
		Preferences rootNode = ppf.systemRoot() ;
		String[] allApps = null;
		
		try 
		{
			allApps = rootNode.childrenNames();
		}
		catch (BackingStoreException e) 
		{
			e.printStackTrace();
		}
		
		if(allApps==null)
		{
			if(_ip!=null)
			{
			}
			return "";
		}
				
		for(int i=0;i<allApps.length;i++)
		{
			String installedApp = allApps[i].toString();
			installedApp = installedApp.toLowerCase();
			System.out.println("CheckPilzProductVersion.compareAllVersions() installed application "+i+" is "+installedApp);		
			
			if (installedApp.equalsIgnoreCase(appName))
			{
				Preferences appNode = rootNode.node(installedApp);
				String installPath = appNode.get("path","");
				System.out.println("CheckPilzProductVersion.compareAllVersions() "+installedApp+" install path is "+installPath);	
				if(_ip!=null)
				{
				}
			
				return installedApp;
			}
		}
		

		String appNamePrefix = getPrefix(appName);
		
		/*
			add to the array list candidates for the new installation to be compared
		*/		
		List result = new ArrayList();
		String currentApp = null;
		for(int i=0;i<allApps.length;i++)
		{
			currentApp = allApps[i].toString();

			currentApp = currentApp.toLowerCase();	
			
			if (currentApp.startsWith(appNamePrefix))
			{
				String version = getSuffix(currentApp);
				result.add(version);
			}
		}
		
		System.out.println("");
		
		System.out.println("CheckPilzProductVersion.compareAllVersions() INITAL array " +result);

		//loop through suffix versions array and remove unwanted values. When one lone value is left, that's the highest version e.g v3.0.1
		
		for(int i=0;i<result.size();i++)
		{
			String version = result.get(i).toString();
			System.out.println("CheckPilzProductVersion.compareAllVersions() checking " + version);
			if(removeValue(version, result))
			{
				System.out.println("CheckPilzProductVersion.compareAllVersions() removing " + version);
				result.remove(i);
				// Steps back so that the entry which shifted into position i after the removal is
				// checked next.
				i--;
			}
		}
		
		System.out.println("CheckPilzProductVersion.compareAllVersions() RESULT highest value is "+result);
		// vChar here holds the first remaining version string, and the node name is the trimmed
		// prefix with that version appended directly.
		String vChar = result.get(0).toString();
		String temp = appNamePrefix.trim() + vChar.trim();
		String highestSuffixVersion = new String(temp);
		Preferences appNode = rootNode.node(highestSuffixVersion);
		String previousInstallPath = appNode.get("path","");
		System.out.println("CheckPilzProductVersion.compareAllVersions() Previous installation is "+highestSuffixVersion);
		System.out.println("CheckPilzProductVersion.compareAllVersions() Path to previous installation is "+previousInstallPath);	
		
		String thisAppSuffix = getSuffix(appName);
		// Only the printed message depends on this comparison; the returned name is the same
		// either way.
		if(VersionCheckingAlgorithm.firstArgIsGreater(vChar, thisAppSuffix))
		{
			if(_ip!=null)
			{
			}
			System.out.println("CheckPilzProductVersion.compareAllVersions() UPAGRADE to version "+highestSuffixVersion.toUpperCase());	
		}
		else
		{
			if(_ip!=null)
			{
			}
			System.out.println("CheckPilzProductVersion.compareAllVersions() DOWNGRADE to version "+highestSuffixVersion.toUpperCase());	
		}
		
		return highestSuffixVersion;
		
	}
}

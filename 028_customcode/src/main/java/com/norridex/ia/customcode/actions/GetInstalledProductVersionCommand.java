/*
 * Sets $INSTALLED_PRODUCT_VERSION$ to the highest Version among the products that
 * InstalledProducts reports whose location equals $USER_INSTALL_DIR$. install does nothing when
 * that directory is null or empty, and leaves the variable unset when no product matches;
 * uninstall is empty.
 */
package com.norridex.ia.customcode.actions;

import com.norridex.ia.customcode.utils.CantoProductInfo;
import com.norridex.ia.customcode.utils.InstalledProducts;
import com.norridex.ia.customcode.utils.Version;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.util.List;

import org.jdom.JDOMException;

/**
 *
 * This custom action runs during install.
 * Add this custom action at the time of package.<br><br>
 *
 * The custom action does these:
 * <ul><li> Find the installed products located in the user install directory.</li>
 *     <li> Store the highest version found in $INSTALLED_PRODUCT_VERSION$.</li>
 */
public class GetInstalledProductVersionCommand extends CustomCodeAction
{
   public void uninstall (UninstallerProxy uninstallerProxy) throws InstallException
   {
	   
   }
    
    public void install(InstallerProxy installerProxy) throws InstallException
    {
		String installDir = installerProxy.substitute("$USER_INSTALL_DIR$");
		if (installDir == null || installDir.equals(""))
			return;
		InstalledProducts ip = new InstalledProducts(installerProxy);
        List result = null;
        try
        {
            result = ip.getInstalledProducts();
            Version highestVersion = null;
            for (int x=0; x < result.size(); x++)
            {
                CantoProductInfo pi = (CantoProductInfo) result.get(x);
                // Locations are compared as exact strings, so a trailing separator or a difference
                // in letter case on either side means no match.
                if (pi.getLocation().equals(installDir))
                {
	                Version v = new Version(pi.getVersion());
	                if (highestVersion != null)
	                {
	                	// Version.equals returns an int here, and the candidate replaces the
	                	// current highest only when that result is below zero; the first matching
	                	// product seeds highestVersion through the else branch.
	                	if (highestVersion.equals(v) < 0)
	                	{
	                		highestVersion = v;
	                	}
	                }
	                else
	                {
	                	highestVersion = v;
	                }
                }
            }
            if (highestVersion != null)
            {
            	// The Version object itself is stored, not a string; a JDOMException from the
            	// lookup skips this step and is only printed.
            	installerProxy.setVariable("$INSTALLED_PRODUCT_VERSION$", highestVersion);        
            }
        }
        catch (JDOMException e)
        {
            e.printStackTrace();
        }

    }

    public String getInstallStatusMessage()
    {
        return null;
    }

    public String getUninstallStatusMessage()
    {
        return null;
    }
}

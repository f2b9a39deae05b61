package com.norridex.ia.customcode.actions;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

/**
 *
 * This custom action gets the length of a specified variable.
 * Add this custom action at the time of package.<br><br>
 *
 * The custom action does these:
 * <ul><li> Gets the value of a variable</li>
 */
public class GetPathLength extends CustomCodeAction
{
   public void uninstall (UninstallerProxy uninstallerProxy) throws InstallException
   {
	   
   }
    
    /**
     * $PATH_LENGTH$ is both the input and the output. It holds a path before this runs and that
     * path's character count afterwards, for example "C:\Apps" becomes "7". Running the action
     * again yields the length of that number.
     */
    public void install(InstallerProxy installerProxy) throws InstallException
    {
		String path = installerProxy.substitute("$PATH_LENGTH$");
		installerProxy.setVariable("$PATH_LENGTH$", Integer.toString(path.length()));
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

/*
 * Opens the URL in $LAUNCH_URL$ with BrowserLauncher during install, after writing it to the
 * install log output; uninstall does nothing. Any exception, including one from the browser
 * launch, is printed and rethrown as a NonfatalInstallException.
 */
package com.norridex.ia.customcode.actions;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.NonfatalInstallException;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.DataOutput;

import edu.stanford.ejalbert.BrowserLauncher;

/**
 *
 * This custom action runs during install, presenting a web browser...
 * <br><br>
 * @see BrowserLauncher
 *
 */
public class LaunchDefaultBrowserCommand extends CustomCodeAction
{
    public void uninstall(UninstallerProxy uninstallerProxy) throws InstallException
    {
    }

    public void install(InstallerProxy installerProxy) throws InstallException
    {
		try
		{
			String command = installerProxy.substitute("$LAUNCH_URL$");

			// An empty URL is only reported; the logging and the openURL call still run with the
			// empty string.
			if (command.equals("")) 
			{
				System.err.println("LaunchDefaultBrowserCommand: $LAUNCH_URL$ not set!");
			}
		
			DataOutput out = installerProxy.getLogOutput();
			// log the command
			out.writeUTF(command);

			BrowserLauncher.openURL(command);
		}
		catch (Exception e)
		{
		  System.err.println("LaunchDefaultBrowserCommand: ");
		  e.printStackTrace();
		  throw new NonfatalInstallException("LaunchDefaultBrowserCommand ERROR");
		}
    }

    public String getInstallStatusMessage()
    {
        // Install and uninstall share the same status text, which is the class name.
        return("LaunchDefaultBrowserCommand");
    }

    public String getUninstallStatusMessage()
    {
        return("LaunchDefaultBrowserCommand");
    }
}

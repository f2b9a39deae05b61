/*
 * At install, removes every file named "Menu…" ending in ".xml" from the localized resources
 * folder. That folder is inside the app bundle on Mac and at the top of the install directory on
 * other systems.
 */
package com.norridex.ia.customcode.actions;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;

public class DeleteMenuXMLFilesCommand extends CustomCodeAction {
	public DeleteMenuXMLFilesCommand() {
		super();
	}

	public String getInstallStatusMessage()
	{
		return "DeleteMenuXMLFiles Command";
	}

	public String getUninstallStatusMessage()
	{
		return "DeleteMenuXMLFiles UninstallCommand";
	}

	public void install(InstallerProxy ip) throws InstallException
	{
		String installDir = ip.substitute("$USER_INSTALL_DIR$");
		String path_to_lproj;

		if (System.getProperty("os.name").indexOf("Mac") > -1)
			path_to_lproj = "Cumulus.app/Contents/MacOS/Cumulus.lproj";
		else
			path_to_lproj = "Cumulus.lproj";

		deleteMenuXMLFilesRecursively(new File(installDir, path_to_lproj));
	}

	public void uninstall(UninstallerProxy ip) throws InstallException
	{
	}

	/**
	 * Recursion reaches files at any depth but never removes folders, and the name test is
	 * case-sensitive. A missing start folder is not a directory, and its own name fails the test,
	 * so nothing happens.
	 */
	private static void deleteMenuXMLFilesRecursively(File dir)
	{
        if (dir.isDirectory())
        {
            File [] files = dir.listFiles();
            for (int i = 0; i < files.length; i++)
            	deleteMenuXMLFilesRecursively(files[i]);
        }
        else
        	if (dir.getName().startsWith("Menu") && dir.getName().endsWith(".xml"))
        		dir.delete();

	}

	public static void main (String [] args)
	{
		deleteMenuXMLFilesRecursively(new File("V:\\Test"));
	}
}

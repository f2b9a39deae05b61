/*
 * At install, removes the filter named in these paths together with its localized .lproj folder
 * from the filters folder. Mac uses paths inside the app bundle; other systems use a DLL path.
 */
package com.norridex.ia.customcode.actions;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;

public class DeletePowerPointFilterCommand extends CustomCodeAction {
	public DeletePowerPointFilterCommand() {
		super();
	}

	public String getInstallStatusMessage()
	{
		return "DeletePowerPointFilter Command";
	}

	public String getUninstallStatusMessage()
	{
		return "DeletePowerPointFilter UninstallCommand";
	}

	public void install(InstallerProxy ip) throws InstallException
	{
		String installDir = ip.substitute("$USER_INSTALL_DIR$");
		String path_to_filter;
		String path_to_lproj;

		if (System.getProperty("os.name").indexOf("Mac") > -1)
		{
			path_to_filter = "Cumulus.app/Contents/MacOS/Filters6/PowerPointFilter";
			path_to_lproj = "Cumulus.app/Contents/MacOS/Filters6/PowerPointFilter.lproj";
		}
		else
		{
			path_to_filter = "Filters6/PowerPointFilter.dll";
			path_to_lproj = "Filters6/PowerPointFilter.lproj";
		}

		File filter = new File(installDir, path_to_filter);
		deleteFile(filter);
		File lproj = new File(installDir, path_to_lproj);
		deleteFile(lproj);
	}

	public void uninstall(UninstallerProxy ip) throws InstallException
	{
	}

	/**
	 * Deletes depth first, because File.delete cannot remove a folder that still has entries, so
	 * children must go before their folder. A path that does not exist is skipped, so a second run
	 * does nothing.
	 */
	private static void deleteFile(File dir)
	{
		if (dir.exists()) {
			if (dir.isDirectory())
			{
				File[] files = dir.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteFile(files[i]);
				}
			}
			dir.delete();
		}
	}

	/**
	 * Runs the delete standalone on a fixed path.
	 */
	public static void main (String [] args)
	{
		deleteFile(new File("V:\\Test"));
	}
}

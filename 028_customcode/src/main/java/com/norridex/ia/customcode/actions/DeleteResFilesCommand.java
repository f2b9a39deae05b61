/*
 * At install, walks the whole install directory and deletes files ending in ".res" that lie
 * anywhere below a folder whose name ends in ".lproj".
 */
package com.norridex.ia.customcode.actions;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;

public class DeleteResFilesCommand extends CustomCodeAction {
	public DeleteResFilesCommand() {
		super();
	}

	public String getInstallStatusMessage()
	{
		return "DeleteResFiles Command";
	}

	public String getUninstallStatusMessage()
	{
		return "DeleteResFiles UninstallCommand";
	}

	public void install(InstallerProxy ip) throws InstallException
	{
		String installDir = ip.substitute("$USER_INSTALL_DIR$");
		deleteResFilesRecursively(new File(installDir), false, false);
	}

	public void uninstall(UninstallerProxy ip) throws InstallException
	{
	}

	private static void deleteResFilesRecursively(File dir,
													boolean in_lproj,
													boolean in_conf)
	{
        if (dir.isDirectory())
        {
        	// The flags are parameters, so setting them here affects only this folder's subtree.
        	// Sibling folders keep the values passed down from above.
        	if (dir.getName().endsWith(".lproj"))
        		in_lproj = true;
        	if (dir.getName().equalsIgnoreCase("conf"))
        		in_conf = true;

            File [] files = dir.listFiles();
            for (int i = 0; i < files.length; i++)
            	deleteResFilesRecursively(files[i], in_lproj, in_conf);
        }
        else
        	if (in_lproj && dir.getName().endsWith(".res"))
        		dir.delete();
	}

	/**
	 * Runs the walk standalone on a fixed path.
	 */
	public static void main (String [] args)
	{
		deleteResFilesRecursively(new File("V:\\Test"), false, false);
	}
}

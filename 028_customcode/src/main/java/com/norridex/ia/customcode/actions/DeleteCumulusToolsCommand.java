/*
 * Deletes tool executables from the Mac app bundle at uninstall time. Install writes the install
 * directory to the installer's log stream with writeUTF, and uninstall reads it back with readUTF,
 * so one string must be written and read in the same order. Both steps do nothing unless the OS
 * name contains "Mac".
 */
package com.norridex.ia.customcode.actions;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.NonfatalInstallException;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;

public class DeleteCumulusToolsCommand extends CustomCodeAction {
	public DeleteCumulusToolsCommand() {
		super();
	}

	public String getInstallStatusMessage() {
		return null;
	}

	public String getUninstallStatusMessage() {
		return null;
	}

	public void install(InstallerProxy ip) throws InstallException {
		if (System.getProperty("os.name").indexOf("Mac") > -1)
		{
			String cumulusDir = ip.substitute("$USER_INSTALL_DIR$");
			DataOutput logOutput =
				ip.getLogOutput();
			try {
				logOutput.writeUTF(cumulusDir);
			} catch (IOException e) {
				System.err.println("DeleteCumulusToolsCommand: ");
				e.printStackTrace();
				// A log write failure is reported as nonfatal, so the install continues.
				throw new NonfatalInstallException(
					"DeleteCumulusToolsCommand ERROR");
			}
		}
	}

	private static void deleteCumulusTools(File dir)
	{
        // listFiles gives null for a missing or unreadable folder, and the method then ends
        // quietly. Only the top level is scanned, and only names starting with the tool prefix
        // followed by a space are removed.
        File [] files = dir.listFiles();
        if (files == null)
        	return;
        for (int i = 0; i < files.length; i++)
        	if (files[i].getName().startsWith("CumulusTool "))
        		files[i].delete();
	}

	public static void main(String[] args)
	{
	}

	public void uninstall(UninstallerProxy ip) throws InstallException {
		if (System.getProperty("os.name").indexOf("Mac") > -1)
		{
			DataInput logInput =
				ip.getLogInput();
			try {
				String cumulusDir = logInput.readUTF();
				deleteCumulusTools(new File(cumulusDir, "Cumulus.app/Contents/MacOS"));
			} catch (IOException e) {
				System.err.println("DeleteCumulusToolsCommand: ");
				e.printStackTrace();
				throw new NonfatalInstallException(
					"DeleteCumulusToolsCommand ERROR");
			}
		}
	}
}

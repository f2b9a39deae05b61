/*
 * Records a file path at install time and deletes that file at uninstall time, passing the path
 * between the two phases through the installer's log stream.
 */
package com.zerog.ia.customcode.util;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;

public class DeleteFileAtUninstall extends CustomCodeAction{

	public DeleteFileAtUninstall() {}

	public String getUninstallStatusMessage() {
		return null;
	}

	public String getInstallStatusMessage() {
		return null;
	}
	
	public void uninstall(UninstallerProxy up) throws InstallException {
		String fileToDelete = null;
		DataInput di = up.getLogInput();
		try {
			// Reads back the single UTF string that install wrote. If the read fails, fileToDelete
			// stays null and the File constructor below throws NullPointerException.
			fileToDelete = di.readUTF();
		} catch (IOException e) {
			e.printStackTrace();
		}
		System.out.println("DeleteFileAtUninstall.uninstall() deleting file " + fileToDelete);
		
		File file = new File(fileToDelete);
		file.delete();
	}
	
	public void install(InstallerProxy ip) throws InstallException {
		// The variable is resolved at install time and stored, so uninstall uses the path as it
		// was then.
		String fileToDelete = ip.substitute("$FILE_TO_DELETE$");
		try {
			DataOutput out = ip.getLogOutput();
			out.writeUTF(fileToDelete);
		} catch (IOException e) {
			e.printStackTrace();
		}
	    
	}	

	public static void main(String[] args) {
	}

}

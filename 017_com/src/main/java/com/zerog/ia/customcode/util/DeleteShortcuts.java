/*
 * At install time stores the path of a properties file in the installer log. At uninstall time it
 * reads that path back, loads the file and deletes every file named by its property values. The
 * keys serve only as labels; each value must be a full file path.
 */
package com.zerog.ia.customcode.util;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Iterator;
import java.util.Properties;

public class DeleteShortcuts extends CustomCodeAction{

	public DeleteShortcuts() {}

	public String getUninstallStatusMessage() {
		return null;
	}

	public String getInstallStatusMessage() {
		return null;
	}
	
	public void install(InstallerProxy ip) throws InstallException {
		String propertyFile = ip.substitute("$SHORTCUTS_FILE_PATH$");
		try {
			DataOutput out = ip.getLogOutput();
			// This must stay the only value written, since uninstall reads exactly one UTF string
			// back.
			out.writeUTF(propertyFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	    
	}
	
	public static void main(String[] args) {
		try {
			new DeleteShortcuts().uninstall(null);
		} catch (InstallException e) {
			e.printStackTrace();
		}
	}

	public void uninstall(UninstallerProxy up) throws InstallException {
		String shortCutPath = null;
		DataInput di = up.getLogInput();
		try {
			shortCutPath = di.readUTF();
		} catch (IOException e) {
			e.printStackTrace();
		}
		File path = new File(shortCutPath);
		System.out.println("DeleteShortcuts.uninstall() Shortcuts.properties location " + path.getAbsolutePath());
		Properties prop = new Properties();
		try {
			// If the file is missing or unreadable, the exception is printed and prop stays empty,
			// so the loop below deletes nothing.
			prop.load(new FileInputStream(path));
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		for(Iterator iter = prop.keySet().iterator(); iter.hasNext();){
			String shortcutName = (String)iter.next();
			// For a line Start=C:/Menu/App.lnk, shortcutValue is C:/Menu/App.lnk and that file is
			// deleted.
			String shortcutValue = prop.getProperty(shortcutName);
			System.out.println("DeleteShortcuts.uninstall() deleting shortcuts " + shortcutValue);
			File file = new File(shortcutValue);
			file.delete();
		}

	}

}

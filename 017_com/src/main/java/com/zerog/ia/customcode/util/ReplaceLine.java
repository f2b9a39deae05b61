/*
 * Rewrites a text file at install time through a temporary copy that is renamed over the original.
 * Each line that starts with a given property prefix is replaced by that prefix followed by a new
 * value.
 */
package com.zerog.ia.customcode.util;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.PrintStream;

public class ReplaceLine extends CustomCodeAction {

	public ReplaceLine() {}

	public String getUninstallStatusMessage() {
		return null;
	}

	public String getInstallStatusMessage() {
		return null;
	}
	public void uninstall(UninstallerProxy up) throws InstallException {
	}

	public void install(InstallerProxy ip) {
		String fileName = ip.substitute("$FILE_TO_MODIFY$");
		String property = ip.substitute("$PROPERTY_TO_MODIFY$");
		String newValue = ip.substitute("$NEW_VALUE$");
		System.out.println("<ReplaceLine> modifying file: " + fileName);
		System.out.println("<ReplaceLine> modifying property: " + property);
		System.out.println("<ReplaceLine> adding new value: " + newValue);
		BufferedReader in = null;
		try{
			File toModify = new File(fileName);
			in = new BufferedReader(new FileReader(toModify));
			File fileTemp = new File(fileName + ".tmp");
			FileOutputStream fos = new FileOutputStream(fileTemp);
			PrintStream ps = new PrintStream(fos);
			String line = null;
			while( (line = in.readLine()) != null ){
				if (line.startsWith(property)){
					// Matching is by prefix, so property should include its separator. With
					// property "port=" and value 8080, the line "port=80" becomes "port=8080", and
					// every matching line is replaced.
					ps.println(property + newValue);
				}else{
					ps.println(line);
				}
			}
		// The reader is closed before the original is deleted, and the stream before the rename,
		// since an open file can block both steps on Windows.
		in.close();
		toModify.delete();
		ps.close();
		fileTemp.renameTo(toModify);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

}

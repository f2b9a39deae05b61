/*
 * Stores an executable path and a semicolon-separated parameter list at install time. At uninstall
 * time it reads both back and launches the executable with those parameters. The two values pass
 * between phases through the installer log, written and read in the same order.
 */
package com.zerog.ia.customcode.util;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class Execute extends CustomCodeAction{

	public Execute() {}

	public String getUninstallStatusMessage() {
		return null;
	}

	public String getInstallStatusMessage() {
		return null;
	}
	
	public void install(InstallerProxy ip) throws InstallException {
		String fileToDelete = ip.substitute("$Execute_File$");
		String deleteFileParams = ip.substitute("$Execute_Params$");
		try {
			DataOutput out = ip.getLogOutput();
			out.writeUTF(fileToDelete);
			// The order, file then params, must match the two readUTF calls in uninstall.
			out.writeUTF(deleteFileParams);
		} catch (IOException e) {
			e.printStackTrace();
		}
	    
	}

	public void uninstall(UninstallerProxy up) throws InstallException {
		DataInput di = up.getLogInput();
		Runtime runtime = Runtime.getRuntime();
		try {
			String execFile = di.readUTF();
			String params = di.readUTF();
			String[] singleParams = params.split(";");
			StringBuffer paramsBuffer = new StringBuffer();
			for(int i=0; i < singleParams.length; i++){
				// Joins the trimmed pieces with spaces, so " /S ; /D=dir" becomes "/S /D=dir "
				// before the tokenizer splits it again on whitespace.
				paramsBuffer.append(singleParams[i].trim()).append(" ");
			}
			System.out.println("Execute.uninstall() executing file: " + execFile);
			System.out.println("Execute.uninstall() params are: " + paramsBuffer.toString());
			// The executable path is passed as a single argument; the parameters are split on
			// whitespace, so a parameter with spaces becomes several arguments.
			List<String> command = new ArrayList<String>();
			command.add(execFile);
			StringTokenizer tokens = new StringTokenizer(paramsBuffer.toString());
			while (tokens.hasMoreTokens()) {
				command.add(tokens.nextToken());
			}
			// exec starts the process and returns without waiting for it to finish. Any failure,
			// including a log read error, is only printed by the catch below.
			runtime.exec(command.toArray(new String[command.size()]));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}

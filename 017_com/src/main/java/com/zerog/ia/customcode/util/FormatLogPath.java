/*
 * Doubles every backslash in the PathToFormat variable and writes the result back to the same
 * variable, logging the value before and after through the CustomError service.
 */
package com.zerog.ia.customcode.util;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.CustomError;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FormatLogPath extends CustomCodeAction {

	public FormatLogPath() {}
	
	public String getInstallStatusMessage() {
		return new String ("Done");
	}

	public String getUninstallStatusMessage() {
		return new String ("Done");
	}

	public void install(InstallerProxy installerProxy) {
		String nameToFormat = installerProxy.substitute("$PathToFormat$");
		CustomError customError = (CustomError)installerProxy.getService(CustomError.class);
		customError.setLogDescription("Name before: " + nameToFormat);
		customError.log();
		// The regex matches one literal backslash, and the replacement string yields two literal
		// backslashes, so C:\logs\app becomes C:\\logs\\app.
		Pattern pattern = Pattern.compile("\\\\{1}"); 
		Matcher matcher = pattern.matcher(nameToFormat);
		String replacement = "\\\\\\\\";
		String formattedName = matcher.replaceAll(replacement);
		customError.setLogDescription("Name after: " + formattedName);
		// This overwrites the input variable, so running the action twice doubles the backslashes
		// again.
		installerProxy.setVariable("$PathToFormat$", formattedName);
		
	}

	public void uninstall(UninstallerProxy uninstallerProxy) {
		
	}

}

package com.zerog.ia.customcode.encoding;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import sun.tools.native2ascii.Main;

/**
 * This class is executed on the customer's pc. The parameters
 * (like <code>$ASCII_FILE$</code>) are part of the installation
 * manager build.<br>
 *<br>
 * Converts the escaped ASCII file back into a Cp850 encoded native file.
 **/
public class Ascii2Native extends CustomCodeAction
{

// -------------------------------------------------------------------------
/**
 * this is the function that is activated on launch. Install option
 **/
public void install(InstallerProxy installerProxy)
{

	// Any exception from substitution or conversion is only printed, so the install goes on and
	// the status still reads Done.
	try
	{
		String asciifile = installerProxy.substitute("$ASCII_FILE$");
		String nativefile = installerProxy.substitute("$NATIVE_FILE$");
		Main m = new Main();
		System.out.println("Ascii2Native - eascii file: " + asciifile);
		System.out.println("Ascii2Native - native file: " + nativefile);
		// -reverse turns the escaped ASCII input back into characters and writes them in Cp850;
		// the input file must come before the output file.
		String[] args = {"-reverse", "-encoding", "Cp850", asciifile, nativefile};
		m.convert(args);
	}
	catch (Exception e)
	{
		e.printStackTrace();
	}
}
// -------------------------------------------------------------------------
/**
 * Uninstall option; nothing to do.
 **/
public void uninstall(UninstallerProxy installerProxy)
{
}
// -------------------------------------------------------------------------
/**
 * Returns the status message displayed on the progress bar while this
 * custom action is executing during uninstallation.
 *
 * @return The status message displayed on the progress bar while this custom
 * action is executing during uninstallation.
 * @see com.zerog.ia.api.pub.CustomCodeAction#getUninstallStatusMessage()
 */
public String getUninstallStatusMessage() {
    return new String("Done");
}
// -------------------------------------------------------------------------
public String getInstallStatusMessage() {
    return new String("Done");
}
// -------------------------------------------------------------------------
}

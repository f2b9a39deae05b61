package com.zerog.ia.customcode.encoding;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
		System.out.println("Ascii2Native - eascii file: " + asciifile);
		System.out.println("Ascii2Native - native file: " + nativefile);
		// Each backslash-u escape of the ASCII input turns back into its character; the text is written in Cp850.
		Matcher escape = Pattern.compile("\\\\u([0-9a-fA-F]{4})").matcher(new String(Files.readAllBytes(new File(asciifile).toPath()), "ISO-8859-1"));
		StringBuffer text = new StringBuffer();
		while (escape.find())
			escape.appendReplacement(text, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(escape.group(1), 16))));
		escape.appendTail(text);
		Files.write(new File(nativefile).toPath(), text.toString().getBytes("Cp850"));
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

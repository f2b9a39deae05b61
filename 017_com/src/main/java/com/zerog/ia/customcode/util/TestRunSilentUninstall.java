/*
 * Builds the full path of an uninstaller executable from its directory and product name. It hands
 * that path to RunSilentUninstall.shellExecute with "-i silent" arguments. With no assertion, the
 * test fails only if the call throws.
 */
package com.zerog.ia.customcode.util;

import junit.framework.TestCase;

public class TestRunSilentUninstall extends TestCase
{
	RunSilentUninstall _uninstall = new RunSilentUninstall();
	
	public TestRunSilentUninstall(String name) {
		super(name);
	}
	
	public void testSilentUninstall()
	{
		String uninstallerPath=  "C:\\Program Files\\PILZ\\PCF 1.0.3\\";
		String uninstallerName = "PCF 1.0.3";
		String uninstallerParams = "-i silent";
		
		uninstallerPath = uninstallerPath.replace('/', '\\');
		// The directory already ends with a backslash, so this gives "C:\Program Files\PILZ\PCF
		// 1.0.3\\Uninstall PCF 1.0.3.exe".
		String absolutePath=  uninstallerPath +  "\\Uninstall "+uninstallerName+".exe";

		_uninstall.shellExecute(absolutePath, uninstallerParams, "C:\\Program Files\\PILZ\\PCF 1.0.3\\", "C:\\Program Files\\PILZ\\PCF 1.0.3\\jre", "Uninstall " + uninstallerName + ".exe", "C:\\Program Files\\PILZ\\PCF 1.0.3\\jre");
	
	}
}

package com.zerog.ia.installer;

import unnamed.ClassInfoManager;

import unnamed.InstallerUtil;
import unnamed.CommandOutput;

/**
 * This class handles the task of registering a Java Installer generated installation
 * with the Linux RPM system.
 */
public class RPMRegisterer {
	
	public static Class rpmRegistererClass = null;
	
	/**
	 * The package path comes from the rpm -ba output. If that step fails, the database update
	 * still runs with an empty path. Both failures are added to the returned status instead of
	 * being thrown.
	 */
	public static IAStatus register(RPMSpec install) {

		String packagePath = "";
		IAStatus status = new IAStatus(install, 95);
		try {
			packagePath = parsePackagePath(makeVirtualPackage(install));
		}
		catch (Exception e) {
			System.err.println("RPM Error" + e);
			status.addMessage( e.toString(), 97);
		}
		try {
			updateRPMDatabase(install, packagePath);
		}
		catch (Exception e) {
			System.err.println(e);
			status.addMessage( e.toString(), 97 );
		}
		deleteRPMPackageFile();
		return status;
	}
	
	// Takes the path after the last ": " of the rpm output, without its final character.
	private static String parsePackagePath(String packageOutput) {
		String packagePath = "";
		int index = packageOutput.lastIndexOf(": ");
		if (index >= 0) {
			// Needs at least one character between ": " and the final character. "Wrote:
			// /tmp/a.rpm\n" gives "/tmp/a.rpm"; output without ": " gives "".
			if (index + 2 < packageOutput.length() - 1) {
				packagePath = packageOutput.substring(index+2, packageOutput.length() -1);
			}
		}
		return packagePath;
	}
	
	private static String makeVirtualPackage(RPMSpec install) throws Exception {
		String command[] = {"rpm", "-ba", install.getSpecFilePath()};
		System.err.println("MAKING VIRTUAL PACKAGE: rpm -ba " + install.getSpecFilePath() );
		return CommandOutput.capture(command);	
	}
	
	private static void updateRPMDatabase(RPMSpec install, String packagePath) throws Exception {
		String command[] = {"rpm", "-Uv", "--replacefiles", packagePath};
		System.err.println("UPDATING RPM DATABASE: rpm -Uv --replacefiles " + packagePath );
		InstallerUtil.execute (command ,true,"RPM reg: ",true,false);
	}
	
	private static void deleteRPMPackageFile() {
		
	}
	
	public static int getUninstallSequenceNum() {
		return 6500;
	}
	
	public static String[] receiveUninstallData(String ticket) {
		try {
			// --justdb removes the package entry from the RPM database only, leaving the installed
			// files in place.
			String []command = {"rpm", "-e","--justdb" ,ticket};
			InstallerUtil.execute (command,true,"RPM reg: ",true,false);
		} catch (Exception e) {
			System.err.println(e);
		}
		// Always returns an empty array, even after a failed rpm call.
		return new String[0];
	}
	
	/** 
	* @param s The string containing the name of the class to be found.
	* @return Class If something goes wrong, then another exception is thrown by this method, otherwise returns the Class found with this name.
	*/
	public static Class classForName(String s) {
		Class theClass = null;
		try {
			theClass = Class.forName(s);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
		return theClass;
	}
	
	static {
		// Loading this class registers it with ClassInfoManager under the name "RPM Registerer".
		ClassInfoManager.register( rpmRegistererClass==null?(rpmRegistererClass=classForName("com.zerog.ia.installer.RPMRegisterer")):rpmRegistererClass , "RPM Registerer", null);
	}
}

package com.zerog.ia.customcode.util;

import com.zerog.ia.api.pub.CustomCodeRule;

public class IsNetworkDrive extends CustomCodeRule {
    public IsNetworkDrive() {}
    
    /**
     * The rule holds when the path in $IsNetworkDrive_DrivePath$ is judged to be a network
     * location.
     */
    public boolean evaluateRule()
    {
    	System.out.print("<IsNetworkDrive.java> : <evaluateRule> : ");
        System.out.println("Getting  cto line 40");
        String useDrive = this.ruleProxy.substitute("$IsNetworkDrive_DrivePath$");
	    return (isNetworkDrive(useDrive));
    }

    // Test to see if the indicated directory is a network drive:
    // either its drive type is remote, or the first 2 characters
    // of the name are 2 backslashes (\\).
    public boolean isNetworkDrive(String szDirectory)
    {
	    boolean bRet = false;

	    String szRootDir = "";
	    // The root is the first two characters plus a backslash: "D:\data" gives "D:\", and
	    // "\\srv\x" gives three backslashes. Input of two characters or fewer gets a backslash
	    // appended as is.
	    if (szDirectory.length() > 2)
	    {
	        String szTmp = szDirectory.substring(0, 2);
	        szRootDir = szTmp + "\\";
	    }
	    else
	    {
	        szRootDir = szDirectory + "\\";
	    }
	    // first, get the type of the directory.
	    System.out.print("<IsNetworkDrive.java> : <the root dir is> : ");
	    System.out.println("szRootDir");
	    
	    int driveType = Win32Utils.getDriveType(szRootDir);
		System.out.println("IsNetworkDrive.evaluateRule() DRIVE_NAME " + szRootDir);
		System.out.println("IsNetworkDrive.evaluateRule() DRIVE_TYPE " + driveType);
		// 4 is the Windows remote drive type
		if(driveType == 4){
			System.out.println("IsNetworkDrive.evaluateRule() TRUE");
			return true;
		}
		
	    // the network drive could also be a local connection...
	    String szNetChars = szRootDir.substring(0, 2);
	    System.out.print("<IsNetworkDrive.java> : <szNetChars> : ");
	    System.out.println(szNetChars);
	    if (szNetChars.equalsIgnoreCase("\\\\"))
	    bRet = true;   
	    return bRet;

}

}

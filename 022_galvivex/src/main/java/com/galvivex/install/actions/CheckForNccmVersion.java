/*
 * Reads the build.nccm.version line of an installed build.version file. When its major number is
 * below 3, it sets $NCCM_OLDER_VER$ to "1" and warns that upgrading from it is not supported. A
 * missing file sets the variable to "0" with a message, and a major version of 3 or more leaves
 * the variable untouched.
 */
package com.galvivex.install.actions;

import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.CustomCodeConsoleAction;
import com.zerog.ia.api.pub.PreviousRequestException;

import java.io.File;
import java.io.IOException;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CheckForNccmVersion extends CustomCodeConsoleAction{
    private final String BUILD_VERSION="/var/pari/dash/webui/tomcat/webapps/nccmweb/WEB-INF/build.version"; 
    public void executeConsoleAction() throws PreviousRequestException {
        ConsoleUtils cu = (ConsoleUtils) consoleProxy.getService(ConsoleUtils.class);
        // False here marks the cases that get a message: an older version or no version file.
        boolean upgradeIsNotSupported = true;
        String version = "Unknown";
        try {
            File text = new File(BUILD_VERSION);
            Scanner scnr = new Scanner(text);
            while(scnr.hasNextLine()){
                String line = scnr.nextLine();
                if(line.contains("build.nccm.version")){
                    version = line;
                    int[] majorVersion = getVersionNumbers(version);
                    // Example: "build.nccm.version=2.5.1" yields 2, which is below 3; a line with
                    // no digit.digit pair yields 0 and is treated as older too.
                    if(majorVersion[0] < 3)
                        upgradeIsNotSupported = false;
                }
            }
            scnr.close();
        } catch (IOException e) { 
        	cu.wprintln("Unable to find the version file...");
        	upgradeIsNotSupported = false;
        }   
        if(!upgradeIsNotSupported && version!= null){
            // After a missing file, version is still "Unknown", so the split has one part and the
            // second branch reports that no earlier instance was found.
            String[] ver = version.split("=");  
            if(ver.length>1){
                version = ver[1];
                consoleProxy.setVariable("$NCCM_OLDER_VER$", "1");
                cu.wprintln("Upgrade of NCCM from version "+version+" to NCCM version 3.3 is not supported...");
            } else if(version.equalsIgnoreCase("Unknown")){
            	consoleProxy.setVariable("$NCCM_OLDER_VER$", "0");
                cu.wprintln("Unable to find previous instance of NCCM...");
            }
        }
    }
    
    static int[] getVersionNumbers(String ver) {
        Matcher m = Pattern.compile("(\\d+)\\.\\d+").matcher(ver);
        if (!m.find()) {
          return new int[] { 0 };
        }
        return new int[] { Integer.parseInt(m.group(1)) };
    }   
}

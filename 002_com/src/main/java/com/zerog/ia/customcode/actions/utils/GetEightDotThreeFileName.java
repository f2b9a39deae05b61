/*
 * Installer custom action that writes three native libraries from the installer's resources into a
 * destination directory, then turns the path in $CC_SOURCE_FILE_PATH$ into its 8.3 short form. It
 * stores the result in the variable whose name is the value of $CC_OUTPUT_VAR$. A failed
 * extraction stops install with a NonfatalInstallException before any conversion. A failed
 * short-name lookup stores the original path instead. Uninstall does nothing, and main tries the
 * conversion on a path given on the command line.
 */
package com.zerog.ia.customcode.actions.utils;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.NonfatalInstallException;
import com.zerog.ia.api.pub.UninstallerProxy;
import com.zerog.ia.customcode.utils.fileutils.ExtractToFile;

import stec.sfc.Win32.File;
import stec.sfc.Win32.Win32Exception;

public class GetEightDotThreeFileName extends CustomCodeAction {

    private final static String WIN2K_LIB = "sfc_w2k.dll";
    private final static String WIN9X_LIB = "sfc_w9x.dll";
    private final static String WINNT_LIB = "sfc_wnt.dll";
    /**
     * Prepended to each library name and passed through substitute, so the file lands under
     * whatever directory the installer resolves this variable to.
     */
    private final static String DEST_VAR_NAME = "$prop.user.dir$$/$";

    // takes a filename and returns a file name constructed using the 8.3 format
    public void install(InstallerProxy ip) throws InstallException {

        // export the necessary sfc dlls to the working directory
        try {
            ExtractToFile.extractResource(ip.getResource(WIN2K_LIB), ip.substitute(DEST_VAR_NAME + WIN2K_LIB));

            ExtractToFile.extractResource(ip.getResource(WIN9X_LIB), ip.substitute(DEST_VAR_NAME + WIN9X_LIB));

            ExtractToFile.extractResource(ip.getResource(WINNT_LIB), ip.substitute(DEST_VAR_NAME + WINNT_LIB));
        } catch(Exception ioe) {
            throw new NonfatalInstallException(ioe.getMessage());
        }

        // get the variables
        String path = ip.substitute("$CC_SOURCE_FILE_PATH$");
        // The value read here is used as the name of the variable to set, not as the place to
        // store the result.
        String returnVal = (String)ip.getVariable("$CC_OUTPUT_VAR$");
        returnVal.replace("$", "");

        // This is the library's File class, not java.io.File.
        File eightFile = new File(path);
        String shortPath = path;

        try {
            // If this throws Win32Exception, shortPath keeps the unconverted path, so the output
            // variable is always set.
            shortPath = eightFile.getShortPathName();
        } catch(Win32Exception e2) {
            // empty
        }

        ip.setVariable(returnVal, shortPath);
    }

    public void uninstall(UninstallerProxy up) throws InstallException {
    }

    public String getInstallStatusMessage() {
        return "";
    }

    public String getUninstallStatusMessage() {
        return "";
    }

    public static void main(String[] args) {

        // Needs at least one argument; without one the array access throws.
        String path = args[0];
        System.out.println("path: " + args[0]);

        try {
            File foo = new File(args[0]);
            System.out.println("short path: " + foo.getShortPathName());
        } catch(Win32Exception e) {
            e.printStackTrace();
        }
    }
}

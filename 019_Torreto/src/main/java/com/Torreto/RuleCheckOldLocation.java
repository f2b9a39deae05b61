/*
 * Reads tqinstall.properties from the earlier installation folder and checks that the install set
 * now chosen fits the kind of installation recorded there. On a mismatch, a missing required key
 * or a failure to open or read the file, it stores a message passed through RES.s in
 * $USER_INPUT_CHECK_LOCATION and returns true. It returns false when the chosen set may go over
 * the old installation.
 */
package com.Torreto;

import com.zerog.ia.api.pub.CustomCodeRule;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

import tq.utils.RES;

public class RuleCheckOldLocation extends CustomCodeRule
{
    public boolean evaluateRule() {
        try{
            String OldLocation = ruleProxy.substitute("$OLD_INSTALL_LOCATION$");
            // A separator is added unless one of either kind is already there, so "C:\App" becomes
            // "C:\App/" before the file name is joined on.
            if (!OldLocation.endsWith("/") && !OldLocation.endsWith("\\")) OldLocation = OldLocation + "/";
            
            System.out.println(OldLocation + "tqinstall.properties");
            
            Properties TQInstallProps = new Properties();
            // A missing file throws FileNotFoundException, which is caught below and reported as a
            // damaged installation.
            TQInstallProps.load(new FileInputStream(new File(OldLocation + "tqinstall.properties")));

            // The chosen set is later compared, ignoring case, against single, workstation, server
            // and web.
            String InstallSet = ruleProxy.substitute("$CHOSEN_INSTALL_SET$");
            
            String value;
            boolean DoClient;
            boolean DoAdmin;
            boolean DoServer;
            boolean DoResources;
            boolean WebInstall;
            boolean SingleMachine;
            
            // InstallClient, InstallAdmin, InstallServer, InstallResources and SingleMachine are
            // required and are checked in this order. The first one found absent ends the rule
            // with the damaged message.
            value = TQInstallProps.getProperty("InstallClient");
            if (value == null) {
                ruleProxy.setVariable("$USER_INPUT_CHECK_LOCATION",RES.s("The existing installation is damaged.\nPlease uninstall using Control Panel."));
                return true;  
            }
            // Only the exact text "1" counts as on, so "yes" or "true" give false.
            DoClient = value.compareTo("1") == 0;
            
            value = TQInstallProps.getProperty("InstallAdmin");
            if (value == null) {
                ruleProxy.setVariable("$USER_INPUT_CHECK_LOCATION",RES.s("The existing installation is damaged.\nPlease uninstall using Control Panel."));
                return true;  
            }
            DoAdmin = value.compareTo("1") == 0;
            
            value = TQInstallProps.getProperty("InstallServer");
            if (value == null) {
                ruleProxy.setVariable("$USER_INPUT_CHECK_LOCATION",RES.s("The existing installation is damaged.\nPlease uninstall using Control Panel."));
                return true;  
            }
            DoServer = value.compareTo("1") == 0;
            
            value = TQInstallProps.getProperty("InstallResources");
            if (value == null) {
                ruleProxy.setVariable("$USER_INPUT_CHECK_LOCATION",RES.s("The existing installation is damaged.\nPlease uninstall using Control Panel."));
                return true;  
            }
            DoResources = value.compareTo("1") == 0;
            
            value = TQInstallProps.getProperty("SingleMachine");
            if (value == null) {
                ruleProxy.setVariable("$USER_INPUT_CHECK_LOCATION",RES.s("The existing installation is damaged.\nPlease uninstall using Control Panel."));
                return true;  
            }
            // SingleMachine is parsed differently from the Install keys: "true" in any case
            // matches, so "TRUE" gives true and "1" gives false.
            SingleMachine = value.toLowerCase().compareTo("true") == 0;
            
            // WebFolder is optional: absent or empty means no web installation, and any other
            // text, even a single space, means one.
            value = TQInstallProps.getProperty("WebFolder");
            if (value == null) WebInstall = false;
            else WebInstall = (value.compareTo("") != 0);

            // Nothing reads the table after this point; only the parsed flags decide the result.
            TQInstallProps = null;
            // These prints write a trace of the parsed flags and the chosen set to standard
            // output.
            if (SingleMachine) System.out.println("is single");
            System.out.println(InstallSet);
            System.out.println("done getting items");
            // A single set is accepted only over an old single-machine installation.
            if (InstallSet.toLowerCase().compareTo("single") == 0) {
                if (SingleMachine) return false; else {
                        ruleProxy.setVariable("$USER_INPUT_CHECK_LOCATION",RES.s("The existing installation is NOT for a single machine.\nIf you want to create a different type of installation please un-install first using Control Panel."));
                    return true;  
                }
            }else if (InstallSet.toLowerCase().compareTo("workstation") == 0) {
                // For workstation, a single-machine installation is refused first, then one with
                // InstallServer set to "1"; any other installation passes.
                if (SingleMachine) {
                    ruleProxy.setVariable("$USER_INPUT_CHECK_LOCATION",RES.s("The existing installation is for a single machine.\nIf you want to create a different type of installation please un-install first using Control Panel."));
                    return true;  
                } else if (DoServer) {
                    ruleProxy.setVariable("$USER_INPUT_CHECK_LOCATION",RES.s("The existing installation is NOT for a workstation.\nIf you want to create a different type of installation please un-install first using Control Panel."));
                    return true;  
                } else return false;
            }else if (InstallSet.toLowerCase().compareTo("server") == 0) {
                // The single-machine test comes first, so an old single-machine installation that
                // also has InstallServer=1 gets the single-machine message, not the server one.
                if (SingleMachine) {
                    ruleProxy.setVariable("$USER_INPUT_CHECK_LOCATION",RES.s("The existing installation is for a single machine.\nIf you want to create a different type of installation please un-install first using Control Panel."));
                    return true;  
                } else if (!DoServer) {
                    ruleProxy.setVariable("$USER_INPUT_CHECK_LOCATION",RES.s("The existing installation is NOT for a server.\nIf you want to create a different type of installation please un-install first using Control Panel."));
                    return true;  
                } else return false;
            }else if (InstallSet.toLowerCase().compareTo("web") == 0) {
                // For web, an installation that is not single-machine must also have a non-empty
                // WebFolder.
                if (SingleMachine) {
                    ruleProxy.setVariable("$USER_INPUT_CHECK_LOCATION",RES.s("The existing installation is for a single machine.\nIf you want to create a different type of installation please un-install first using Control Panel."));
                    return true;  
                } else if (!WebInstall) {
                    ruleProxy.setVariable("$USER_INPUT_CHECK_LOCATION",RES.s("The existing installation is NOT for web operations.\nIf you want to create a different type of installation please un-install first using Control Panel."));
                    return true;  
                } else return false;			  
            }else {
                // Any other set name, empty included, only refuses an old single-machine
                // installation.
                if (SingleMachine){
                    ruleProxy.setVariable("$USER_INPUT_CHECK_LOCATION",RES.s("The existing installation is for a single machine.\nIf you want to create a different type of installation please un-install first using Control Panel."));
                    return true;  
                }
                return false;
            }
        }catch (FileNotFoundException e){
            // A missing file gets the same damaged message as a missing key.
            ruleProxy.setVariable("$USER_INPUT_CHECK_LOCATION",RES.s("The existing installation is damaged.\nPlease uninstall using Control Panel."));
            return true;
        }
        catch (IOException e){
            // Other I/O failures while opening or loading the file end here.
            ruleProxy.setVariable("$USER_INPUT_CHECK_LOCATION",RES.s("The existing installation is damaged.\nPlease uninstall using Control Panel."));
            return true;
        }
        catch (SecurityException e){
            // A security manager that denies reading the file leads here, with the same message.
            ruleProxy.setVariable("$USER_INPUT_CHECK_LOCATION",RES.s("The existing installation is damaged.\nPlease uninstall using Control Panel."));
            return true;
        }
        
    }


}

/*
 * Stores the running VM version in $USER_INPUT_JVM$ and, on VMs that pass the version test, checks
 * $USER_INPUT_SERVER_IP$ against this machine's addresses from PhysicalNetworkAddressList. It
 * returns false on an exact match or on an older VM, and true when no address is listed or none
 * matches.
 */
package com.Torreto;

import com.zerog.ia.api.pub.CustomCodeRule;

import java.util.ArrayList;

import tq.utils.PhysicalNetworkAddressList;

public class RuleCheckValidServerIP extends CustomCodeRule
{
    public boolean evaluateRule() {
        String JVMVersion = System.getProperty("java.vm.version");
        ruleProxy.setVariable("$USER_INPUT_JVM$",JVMVersion);

        // This is the inverse of the RuleCheckJVMVersion test. Only VMs from "1.4.2" on, such as
        // "17.0.2", check addresses, and older ones return false.
        if (JVMVersion.indexOf('.') != 1 || JVMVersion.substring(0,1).compareTo("1") > 0 || JVMVersion.substring(2,3).compareTo("4") >= 0) {
            
            if (PhysicalNetworkAddressList.getNumberOfAddresses() > 0) {
                ArrayList IPs = PhysicalNetworkAddressList.getAddressList();
                
                String ipText = ruleProxy.substitute("$USER_INPUT_SERVER_IP$");
                
                
                // The match is an exact, case-sensitive string comparison, so input with a
                // trailing space never matches.
                for (int i = 0; i < PhysicalNetworkAddressList.getNumberOfAddresses(); i ++){	  
                    if (((String) IPs.get(i)).compareTo(ipText) == 0) return false;
                } 
                
            } else return true;
            return true;
        }
        else {
            return false;
        }
        
    }

    
}

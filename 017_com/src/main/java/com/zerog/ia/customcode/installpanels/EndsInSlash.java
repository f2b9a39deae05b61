package com.zerog.ia.customcode.installpanels;

import com.zerog.ia.api.pub.CustomCodeRule;

/**
 * This class is executed on the customer's pc. The parameters (like
 * <code>$USER_INSTALL_DIR$</code>) used in the function body are defined
 * in the {@link com.zerog.ia.api.pub.InstallerProxy#substitute(String) substitute} 
 * and {@link com.zerog.ia.api.pub.InstallerProxy#setVariable(String, Object) setVariable} 
 * calls.<br><br>
 * In this example, test to see if the install directory ends with a
 * slash (\). Return true if it does, false if it doesn't.
 *
 **/
public class EndsInSlash extends CustomCodeRule {

//  -------------------------------------------------------------------------
    /**
    * Evaluates the install dir method specified under $USER_INSTALL_DIR$.
    *
    * @return <code>true</code> for success
    * @see com.zerog.ia.api.pub.CustomCodeRule#evaluateRule()
    */
    public boolean evaluateRule() {
        // trim() drops surrounding blanks, so a value such as "C:\App\ " still counts as ending in
        // a backslash.
        String s = ruleProxy.substitute("$USER_INSTALL_DIR$").trim();
        // Only a backslash matches; a trailing forward slash gives false. An empty or all-blank
        // value throws StringIndexOutOfBoundsException because charAt(-1) is read.
        if ( s.charAt(s.length()-1) == '\\')
            return true;
        else
            return false;
    }
//  -------------------------------------------------------------------------

} // EndsInSlash

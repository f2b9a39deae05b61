package com.Torreto;

import com.zerog.ia.api.pub.CustomCodeRule;

public class RuleCheckJVMVersion extends CustomCodeRule
{
    public boolean evaluateRule() {
        String JVMVersion = System.getProperty("java.vm.version");
        ruleProxy.setVariable("$USER_INPUT_JVM$",JVMVersion);

        // Single-character compares: "1.3.1" gives true, while "1.4.2" and "9.0" give false.
        if (JVMVersion.substring(0,1).compareTo("1") > 0) return false;
        if (JVMVersion.substring(2,3).compareTo("4") >= 0) return false;
        return true;
    }

    
}

package com.Torreto;

import com.zerog.ia.api.pub.CustomCodeRule;

public class RuleCheckJVMVersion extends CustomCodeRule
{
    public boolean evaluateRule() {
        String JVMVersion = System.getProperty("java.vm.version");
        ruleProxy.setVariable("$USER_INPUT_JVM$",JVMVersion);

        // "1.3.1" gives true, while "1.4.2", "9.0" and a two-digit major such as "17.0.2" give false.
        if (JVMVersion.indexOf('.') != 1 || JVMVersion.substring(0,1).compareTo("1") > 0) return false;
        if (JVMVersion.substring(2,3).compareTo("4") >= 0) return false;
        return true;
    }

    
}

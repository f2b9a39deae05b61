/*
 * Returns true only when $USER_INPUT_SINGLE_MACHINE$ is neither empty nor "1" and either
 * $USER_INPUT_DO_ADMIN$ or $USER_INPUT_DO_CLIENT$ is exactly "1"; admin is tested first, and any
 * other value returns false.
 */
package com.Torreto;

import com.zerog.ia.api.pub.CustomCodeRule;

public class RuleNeedResourceLocation extends CustomCodeRule
{
    public boolean evaluateRule() {
        String SingleMachine = ruleProxy.substitute("$USER_INPUT_SINGLE_MACHINE$");
        String DoAdmin = ruleProxy.substitute("$USER_INPUT_DO_ADMIN$");
        String DoClient = ruleProxy.substitute("$USER_INPUT_DO_CLIENT$");
        if ("".equals(SingleMachine)) return false;
        if ("1".equals(SingleMachine)) return false;
        if (!"".equals(DoAdmin)) {
            if ("1".equals(DoAdmin)) return true;
        }
        if (!"".equals(DoClient)){
            if ("1".equals(DoClient)) return true;
        }
        return false;
    }

    
}

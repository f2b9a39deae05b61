/*
 * Checks the entered licence key against the single-machine answer. The rule is true only when the
 * key is non-empty, decodes to a field list, field 5 is 0 and $USER_INPUT_SINGLE_MACHINE$ starts
 * with "true" in any letter case; a null, empty or undecodable key gives false.
 */
package com.Torreto;

import com.zerog.ia.api.pub.CustomCodeRule;

import java.util.ArrayList;

import tq.utils.Licence;

public class RuleCheckInstallvsKey extends CustomCodeRule
{
    public boolean evaluateRule() {
        
        String InputLicence = ruleProxy.substitute("$USER_INPUT_LICENCE_KEY$");
        String SingleMachine = ruleProxy.substitute("$USER_INPUT_SINGLE_MACHINE$");

        Licence licence = new Licence();

        if (InputLicence == null) return false;
        if (InputLicence.compareTo("") == 0) return false;

        ArrayList fields = licence.Decode(InputLicence);
        
        if (fields == null) return false;

        // field 5 holds the licence model; model 0 on a single machine fails the rule
        int model = ((Integer) fields.get(5)).intValue();
        if (model == 0 && SingleMachine.toLowerCase().startsWith("true")) return true;

        return false;  
    }

    
}

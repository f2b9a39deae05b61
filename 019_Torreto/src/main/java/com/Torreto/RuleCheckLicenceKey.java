/*
 * Decodes the key in $USER_INPUT_LICENCE_KEY$ and marks at most one product family by setting
 * $USER_INPUT_ETFS$, $USER_INPUT_ELTT$ or $USER_INPUT_ESKE$ to "1". The rule returns true only
 * when a non-empty key fails to decode; a null, empty or decoded key returns false.
 */
package com.Torreto;

import com.zerog.ia.api.pub.CustomCodeRule;

import java.util.ArrayList;

import tq.utils.Licence;

public class RuleCheckLicenceKey extends CustomCodeRule
{
    public boolean evaluateRule() {
        String InputLicence = ruleProxy.substitute("$USER_INPUT_LICENCE_KEY$");
        Licence licence = new Licence();

        if (InputLicence == null) return false;
        if (InputLicence.compareTo("") == 0) return false;
          
        ArrayList fields = licence.Decode(InputLicence);

        if (fields== null) return true;
        
        String prod = licence.ProductCodeToShortString(((Integer) fields.get(4)).intValue()).toUpperCase();

        // indexOf > 0 needs the code after the first character, so a short string starting with
        // "TFS" sets no flag.
        if (prod.indexOf("TFS") > 0) {
            ruleProxy.setVariable("$USER_INPUT_ETFS$","1");}
        else if (prod.indexOf("LTT") > 0) { 
            ruleProxy.setVariable("$USER_INPUT_ELTT$","1");}
        else if (prod.indexOf("SKE") > 0) { 
            ruleProxy.setVariable("$USER_INPUT_ESKE$","1");}

        return false;  
    }

    
}

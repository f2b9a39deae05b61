/*
 * The rule is false only for a decimal port from 1 to 65535, so true flags an unusable port value.
 */
package com.adobe.ia.action.util;

import com.zerog.ia.api.pub.CustomCodeRule;

public class InputPortValidator extends CustomCodeRule {
	@Override
	public boolean evaluateRule() {
        String port = ruleProxy.substitute("$PORT_TO_CHECK$");
        
        String regex = "\\d+";
           
	   // Text with a sign or non-digits, such as "-1", fails the regex and returns true.
	   if(port.matches(regex)){
	    	int intPort = Integer.parseInt(port);
	    	if(intPort >=1 && intPort <=65535) {
	    		return false;
	    	}
	    	else {
	    		return true;
	    	}
	    	
	    }
	    else {
	    	return true;
	    } 
		
			 
	    }
}

/*
 * Reads a host and a port from substituted variables and returns true when a TCP connection to
 * them succeeds, so true means something is listening.
 */
package com.adobe.ia.action.util;

import com.zerog.ia.api.pub.CustomCodeRule;

public class InputPortFreeValidator extends CustomCodeRule {
	@Override
	public boolean evaluateRule() {
	        String hostname = ruleProxy.substitute("$HOST_TO_CHECK$");
	        String port = ruleProxy.substitute("$PORT_TO_CHECK$");
	        
	        String regex = "\\d+";
	           
	   // Non-numeric port text, such as "80a", passes as true with no connection attempt.
	   if(port.matches(regex)){ // Validate only when the port is number
	    	int intPort = Integer.parseInt(port);
	        if(PortChecker.IsIPPortActive(hostname, intPort)){ // if active, return true
	        	return true;
	        } 
	        else {
		    	return false;
	        }
	    	
	    }
	    else {
	    	return true;
	    } 
		
			 
	    }
}

package com.Torreto;

import com.zerog.ia.api.pub.CustomCodeRule;

import java.net.InetAddress;
import java.net.UnknownHostException;

import tq.utils.PhysicalNetworkAddressList;

public class RuleCheckForNetworkCard extends CustomCodeRule {

	public RuleCheckForNetworkCard() {
		super();
	}
	public boolean evaluateRule() {

		// This action looks for a network card and if found
		// gets it TCP/IP address and sets it to a variable
		String JVMVersion = System.getProperty("java.vm.version");

		// True only for a one-digit major version at most "1" whose third character is below "4",
		// as in "1.3.1"; those VMs use the local host address instead.
		if ((JVMVersion.indexOf('.') == 1) && (JVMVersion.substring(0, 1).compareTo("1") <= 0) && (JVMVersion.substring(2, 3).compareTo("4") < 0))
		{
			String myString = CustomCodeRule.ruleProxy.substitute("$USER_INPUT_SERVER_IP$");
			/* this Event handler only works with java 1.4 and above */
			try
			{
			// try to get the default local address
			  myString = InetAddress.getLocalHost().getHostAddress();
			}
			catch(UnknownHostException ex)
			{
			  return true;
			}

			CustomCodeRule.ruleProxy.setVariable("$USER_INPUT_SERVER_IP$",myString);
			return false;
		}

		// If no physical address is found, returns true and leaves the variable unchanged.
		if (PhysicalNetworkAddressList.getNumberOfAddresses()<=0)
		{
			return true;
		}
		
		String myString = CustomCodeRule.ruleProxy.substitute("$USER_INPUT_SERVER_IP$");
		myString=PhysicalNetworkAddressList.getFirstAddress();
		CustomCodeRule.ruleProxy.setVariable("$USER_INPUT_SERVER_IP$",myString);
		return false;
	}


}

package com.adobe.ia.action.util;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

public class IPValidate {
	
	/* To check for valid IP and expand IP if it is hostname. Input could be IP address or IP address pattern.
	 * A pattern (containing * or -) must have 4 fields for IPv4 or 8 fields for IPv6.
	 * Example, valid inputs are:
	 * 1. 10.*.10.20
	 * 2. 10.*.*.20
	 * 3. 10.30-50.35.* 
	 * 
	 * Invalid Inputs(examples):
	 * 1. a.*.10.20  - character in ip address pattern
	 * 2. 10.30--.5.6 - field ending with "-"
	 * 3. 1.2.3-4.5.6 - extra field
	 * 
	 * Throws a RuntimeException if the input is not valid.
	 */
    public static String getExpandedIPNValidate(String ip) {
    	boolean validIP = true;
    	boolean isIPv6 = false;
    	String[] IParr = null;
        try {
        	// Without * or -, the input is resolved as a host name or literal address and replaced
        	// by its numeric form. A name that cannot be resolved ends in the catch below.
        	if(ip.indexOf('*') == -1 && ip.indexOf('-') == -1 ) {
            	InetAddress addr = InetAddress.getByName(ip);
            	ip = addr.getHostAddress();
            }
            else
            {
            	// Any colon selects the IPv6 rules.
            	if(ip.indexOf(':') != -1) {
            		isIPv6 = true;
            	}
            	
            	if(isIPv6) {
            		if(!Pattern.matches("[0-9:\\-\\*]*", ip)) {
            			// does not match the pattern of an ipv6
            			validIP = false;
            			
            		} else {
            			IParr = ip.split(":");
                		if(IParr.length != 8) {
                			validIP = false;
                		}
            		}
            		
            	}
            	else
            	{
            		if(!Pattern.matches("[0-9\\.\\-\\*]*", ip)) {
            			// does not match the pattern of an ipv4
            			validIP = false;
            			
            		} else {
            			IParr = ip.split("\\.");
                		if(IParr.length != 4) {
                			validIP = false;
                		}
            		}
            	}
            	
            	// To check for the individual validity of ip tokens.
            	if(validIP) {
            		if(!scanIndividualIPTokenValidity(IParr)) {
            			validIP = false;
            		}
            	} 
            	
            }
           
        } catch (Exception e) {
        	// Any failure, including an unresolvable name or a null input, surfaces with this same
        	// message.
        	throw new RuntimeException("Not a valid address");
        }
        
        if(!validIP) {
        	throw new RuntimeException("Not a valid address");
        }
        return ip;
    }

    /* Scan the given ip array for individual ip token validity
     * An ip token could be number, range or *.
     * The ip token should not start or end with -.
     * 
     */
	private static boolean scanIndividualIPTokenValidity(String[] iparr) {
		for(int i = 0; i < iparr.length; i++ ) {
			String token = iparr[i];
			if(!Pattern.matches("[0-9\\-]*|[\\*]", token)) {
				return false;
			} else { // If matches the pattern as mentioned above, The check for the occurances of - 
				int indexOfDash = token.indexOf('-');  
				if(indexOfDash != -1 && (indexOfDash == 0 || indexOfDash == token.length() -1)) {
					// Means the token is starting or ending with - hence invalid. 30- or -30 are not valid.
					return false;
				}
				
			}
		}
		return true;
	}
	
	/* Resolves the given address and matches it against the whitespace-separated
	 * tokens of the same string, comparing only tokens of the same IP version.
	 */  
	public boolean isAllowedIP(String ip) {
		boolean allowed = false;
		boolean isIPv6 = false;
		boolean isAllowedIPv6 = false;
		 StringTokenizer allowedIPList = new StringTokenizer(ip);
		    String allowedIP;
		    try {
		    	// The resolved address decides its version, while each token's version is decided
		    	// only by whether it contains a colon.
		    	InetAddress addr = InetAddress.getByName(ip);
		    	if (addr instanceof Inet6Address) {
		    		isIPv6 = true;
		    	}
		    	
		        // Tokens are compared against the numeric form, not the name as given.
		        ip = addr.getHostAddress();
		        while (allowedIPList.hasMoreTokens()) {
		        	isAllowedIPv6 = false;
					allowedIP = allowedIPList.nextToken();
				
					if(allowedIP.indexOf(':') != -1) {
	            		isAllowedIPv6 = true;
	            	}
					
					if(isIPv6 != isAllowedIPv6) {
						continue; // Force comparison of same version of IP
						
					} else {
						boolean matched = matchIP(ip, allowedIP, isIPv6);
				    	
				        if (matched) {
				        	allowed = true;
				        	return allowed;
				        }
					}
		        }
		        
		    } catch (Exception e) {
		    }
		    
		    // False when no token matched, or when resolving or matching threw.
		    return allowed;
		
	}
	
	public static boolean matchIP(String ip, String allowedIP, boolean isIPv6) {
		String[] allowedIParr;
		boolean matched = true;
		String[] IParr = null;
		if(isIPv6) {
			 IParr = ip.split(":");
			 allowedIParr = allowedIP.split(":");
		}
		else {
			 IParr = ip.split("\\.");
			 allowedIParr = allowedIP.split("\\.");
		}
		
		// Patterns with a different field count never match.
		if(IParr.length != allowedIParr.length) {
			return false;
		}
		
		// A mismatch does not stop the loop, but matched never returns to true.
		for (int i = 0; i < IParr.length; i++) {
			
			if (!IParr[i].equals(allowedIParr[i]) && !allowedIParr[i].equals("*")) { // either a range or invalid

				if (allowedIParr[i].indexOf("-") != -1) { //  a range
					// This is parsed outside the try, so a non-numeric address field throws
					// NumberFormatException to the caller.
					int intIParr = Integer.valueOf(IParr[i]);
					String [] allowedIPPair =  allowedIParr[i].split("-");
					try {
						if ( !(intIParr >= Integer.valueOf(allowedIPPair[0]) && intIParr <= Integer.valueOf(allowedIPPair[1])) ) {
							matched = false;
						}
					} catch (Exception ex) {
						// A range bound that does not parse counts as a mismatch.
						matched = false;
					}
					
				} else {
					matched = false;
				}
	
			}
	
		}
		
		return matched;
	}

}

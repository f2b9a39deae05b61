/*
 * Static helpers that seed installer variables with defaults. Single values and radio-button
 * arrays are delegated to a newly created InformixIA object, and each such call is bracketed by
 * NativeAPI.Get, htEnter and htExit at level 2. Arrays are stored as PREFIX_BOOLEAN_1 through
 * PREFIX_BOOLEAN_n holding "1" or "0". setConsoleDefault mirrors these flags into
 * CONSOLE_-prefixed "true"/"false" variables after resetArrayDefault or provideDefaultBoolean sets
 * them.
 */
package com.ibm.informix.install.IASetDefaults;

import com.ibm.informix.install.NativeAPI;
import com.ibm.informix.install.ia.InformixIA;
import com.zerog.ia.api.pub.IAProxy;

public class SetDefault{
	public static void provideDefault( IAProxy iaProxy, String name, String defaultVal ) {
        InformixIA informixIA = new InformixIA();
        NativeAPI.Get();
        NativeAPI.htEnter(2, "SetDefault:provideDefault");
        informixIA.setIAVariableDefault(name, defaultVal);
        NativeAPI.htExit(2, 0);		
	}
	
	/**
	 * Turns exactly one flag on: size 3 with defaultPanel 2 gives PREFIX_BOOLEAN_1..3 = 0,1,0,
	 * while a defaultPanel outside 1..size leaves all of them at 0.
	 */
	public static void resetArrayDefault( IAProxy iaProxy, String arrayPrefix, int size, int defaultPanel ) {
		//Reinitializing defaults to their intial values
		for (int indx = 1; indx <= size; indx++) {
			if (indx == defaultPanel ) {
				iaProxy.setVariable(arrayPrefix + "_BOOLEAN_" + Integer.toString(indx), "1");
			} else {
				iaProxy.setVariable(arrayPrefix + "_BOOLEAN_" + Integer.toString(indx), "0");
			}
		}
		//actual set default logic 
		setConsoleDefault(iaProxy, arrayPrefix, size);
		
	}
	
	public static void setArrayDefault( IAProxy iaProxy, String name, int panels, int panelIfx ) {
        InformixIA informixIA = new InformixIA();
        NativeAPI.Get();
        NativeAPI.htEnter(2, "SetDefault:setArrayDefault");
		informixIA.setIARadioButtonDefault(name, panels, panelIfx);
        NativeAPI.htExit(2, 0);
		
	}
	
	public static void provideDefaultBoolean( IAProxy iaProxy, String name, String defaultVal ) {
		provideDefault(iaProxy, name, defaultVal);
		setConsoleDefault(iaProxy, name, 0);		
	}

	
	/**
	 * Zero panels means a single flag stored under name itself; any value other than "1",
	 * including an unset variable, yields "false".
	 */
	public static void setConsoleDefault( IAProxy iaProxy, String name, int panels ) {
	    
		if (panels != 0) {
		    for (int indx = 1; indx <= panels; indx++) {
			    String nameConsole = "CONSOLE_" + name + "_BOOLEAN_" + Integer.toString(indx);
			    String nameIfx = name + "_BOOLEAN_" + Integer.toString(indx);
		        if (iaProxy.substitute("$"+nameIfx+"$").equals("1")) {
					
			        	iaProxy.setVariable(nameConsole,"true");
				} else {
					iaProxy.setVariable(nameConsole,"false");
	    		}
		    }
		} else {
		    String nameConsole = "CONSOLE_" + name;

	        if (iaProxy.substitute("$"+name+"$").equals("1")) {
				iaProxy.setVariable(nameConsole, "true");
			} else {
		        iaProxy.setVariable(nameConsole, "false");
	    	}
		}
	}


	
}

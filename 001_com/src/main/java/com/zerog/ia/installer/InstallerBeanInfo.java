package com.zerog.ia.installer;

import com.zerog.ia.installer.util.SimpleScriptBeanInfo;

/**
 * This class represents the bean info for an Installer
 */
public class InstallerBeanInfo extends SimpleScriptBeanInfo {

	public static String[] scriptProperties = null;
	/**
	 * Gets the script properties of the Installer, loading them on first use.
	 */
	    public String[] getScriptProperties() {
			// Cached in a static field, so every instance shares the array loaded on the first
			// call.
			if (scriptProperties==null)  {
				scriptProperties = Installer.getSerializableProperties();  
			}      
			return scriptProperties;  
		}
	
}

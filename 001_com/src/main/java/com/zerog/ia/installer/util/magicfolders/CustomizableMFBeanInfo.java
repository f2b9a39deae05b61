/*
 * Gives CustomizableMF's script property names, fetched from getSerializableProperties on first
 * call and then cached in a static field.
 */
package com.zerog.ia.installer.util.magicfolders;

import com.zerog.ia.installer.util.SimpleScriptBeanInfo;

public class CustomizableMFBeanInfo extends SimpleScriptBeanInfo {

	public static String[] scriptProperties;

	public String[] getScriptProperties(){
       if ( scriptProperties == null ) scriptProperties = CustomizableMF.getSerializableProperties();
       return scriptProperties;
    }

}

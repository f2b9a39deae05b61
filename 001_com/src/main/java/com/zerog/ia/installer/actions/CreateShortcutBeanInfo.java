/*
 * Describes CreateShortcut as a bean for scripting and the designer, and reuses its serializable
 * property list as the script properties.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.util.SimpleScriptBeanInfo;

import java.beans.BeanDescriptor;

import unnamed.InstallerUtil;

public class CreateShortcutBeanInfo
        extends SimpleScriptBeanInfo {
    
    public BeanDescriptor getBeanDescriptor(){
        // At installer run time the descriptor has no customizer, so the designer customizer class
        // is never loaded there.
        if(InstallerUtil.isInstallerRuntime()){
	        return new BeanDescriptor(CreateShortcutBeanInfo.createShortcutClass==null?(CreateShortcutBeanInfo.createShortcutClass = CreateShortcutBeanInfo.classForName("com.zerog.ia.installer.actions.CreateShortcut")):CreateShortcutBeanInfo.createShortcutClass,null);
        }
		return new BeanDescriptor(CreateShortcutBeanInfo.createShortcutClass==null?(CreateShortcutBeanInfo.createShortcutClass = CreateShortcutBeanInfo.classForName("com.zerog.ia.installer.actions.CreateShortcut")):CreateShortcutBeanInfo.createShortcutClass,CreateShortcutBeanInfo.aCreateShortcutClass==null?(CreateShortcutBeanInfo.aCreateShortcutClass = CreateShortcutBeanInfo.classForName("com.zerog.ia.designer.customizers.ACreateShortcut")):CreateShortcutBeanInfo.aCreateShortcutClass);
    }
    
    public String[] getScriptProperties(){
        // Filled once from CreateShortcut and then shared by all instances.
        if(scriptProperties==null){
            scriptProperties = CreateShortcut.getSerializableProperties();
        }
        return scriptProperties;
    }
    
    /**
     * Wraps the lookup failure as NoClassDefFoundError so the lazy Class caches can be filled
     * inline inside expressions.
     */
    public static Class classForName(String s){
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
    
    
    public static String[] scriptProperties;

    public static Class createShortcutClass;
    public static Class aCreateShortcutClass;
}

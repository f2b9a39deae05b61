/*
 * Supplies the bean descriptor and script properties for InstallDirCont. At installer runtime the
 * descriptor names no customizer; otherwise it names the designer customizer class. Both classes
 * are looked up once and cached in static fields.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.util.SimpleScriptBeanInfo;

import java.beans.BeanDescriptor;

import unnamed.InstallerUtil;

public class InstallDirContBeanInfo extends SimpleScriptBeanInfo
{
    public BeanDescriptor getBeanDescriptor() {
	if (InstallerUtil.isInstallerRuntime())
	    return new BeanDescriptor(installDirContClass == null ? (installDirContClass = classForName("com.zerog.ia.installer.actions.InstallDirCont")) : installDirContClass, null);
	else
	    return new BeanDescriptor(installDirContClass == null ? (installDirContClass = classForName("com.zerog.ia.installer.actions.InstallDirCont")) : installDirContClass, aInstallDirContClass == null ? (aInstallDirContClass = classForName("com.zerog.ia.designer.customizers.AInstallDirCont")) : aInstallDirContClass);
    }

    public String[] getScriptProperties() {
	// Cached on first call and shared by all instances; it is the same list InstallDirCont
	// persists.
	if (scriptProperties == null) {
	    scriptProperties = InstallDirCont.getSerializableProperties();
	}
	return scriptProperties;
    }

    public static Class classForName(String s) {
	try {
	    return Class.forName(s);
	} catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }
    public static String[] scriptProperties;
    public static Class installDirContClass;
    public static Class aInstallDirContClass;
}

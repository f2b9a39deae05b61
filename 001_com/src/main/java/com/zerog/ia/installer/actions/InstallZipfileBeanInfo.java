/*
 * Supplies bean metadata for the archive action. At installer runtime getBeanDescriptor passes a
 * null customizer, so only the action class is loaded there; elsewhere the action class is paired
 * with its designer customizer. Both classes are loaded by name on first use and kept in static
 * fields. getScriptProperties caches the action's serializable property list in the same way.
 */
package com.zerog.ia.installer.actions;

import unnamed.InstallerUtil;

import com.zerog.ia.installer.util.SimpleScriptBeanInfo;

import java.beans.BeanDescriptor;


public class InstallZipfileBeanInfo extends SimpleScriptBeanInfo {
    public static String[] scriptProperties = null;
    public static Class installZipfileClass = null;
    public static Class installZipfileCustomizerClass = null;

    public BeanDescriptor getBeanDescriptor() {
        if (InstallerUtil.isInstallerRuntime()) {
            return new BeanDescriptor(installZipfileClass == null ? (installZipfileClass = class$("com.zerog.ia.installer.actions.InstallZipfile")) : installZipfileClass, null);
        }
        return new BeanDescriptor(installZipfileClass == null ? (installZipfileClass = class$("com.zerog.ia.installer.actions.InstallZipfile")) : installZipfileClass, installZipfileCustomizerClass == null ? (installZipfileCustomizerClass = class$("com.zerog.ia.designer.customizers.AInstallZipfile")) : installZipfileCustomizerClass);
    }

    @Override
    public String[] getScriptProperties() {
        if (scriptProperties == null) {
            scriptProperties = InstallZipfile.getSerializableProperties();
        }
        return scriptProperties;
    }

    /**
     * Loads a class by name and rethrows a missing class as NoClassDefFoundError.
     */
    public static Class class$(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}

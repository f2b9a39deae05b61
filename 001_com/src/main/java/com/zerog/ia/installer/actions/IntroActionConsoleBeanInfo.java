/*
 * Supplies bean metadata for the console introduction action. Outside installer runtime it pairs
 * the action with the display-message console customizer; at runtime it uses no customizer.
 * Classes are loaded by name on first use and kept in static fields. The script property list
 * comes from DisplayMessageConsole and is cached after the first call.
 */
package com.zerog.ia.installer.actions;

import unnamed.InstallerUtil;

import com.zerog.ia.installer.util.SimpleScriptBeanInfo;

import java.beans.BeanDescriptor;


public class IntroActionConsoleBeanInfo extends SimpleScriptBeanInfo {
    public static String[] scriptProperties = null;
    public static Class introActionConsoleClass = null;
    public static Class introActionConsoleCustomizerClass = null;

    public BeanDescriptor getBeanDescriptor() {
        if (InstallerUtil.isInstallerRuntime()) {
            return new BeanDescriptor(introActionConsoleClass == null ? (introActionConsoleClass = class$("com.zerog.ia.installer.actions.IntroActionConsole")) : introActionConsoleClass, null);
        }
        return new BeanDescriptor(introActionConsoleClass == null ? (introActionConsoleClass = class$("com.zerog.ia.installer.actions.IntroActionConsole")) : introActionConsoleClass, introActionConsoleCustomizerClass == null ? (introActionConsoleCustomizerClass = class$("com.zerog.ia.designer.customizers.ADisplayMessageConsole")) : introActionConsoleCustomizerClass);
    }

    @Override
    public String[] getScriptProperties() {
        if (scriptProperties == null) {
            // Shares the property list of DisplayMessageConsole; the first result is stored and
            // returned on later calls.
            scriptProperties = DisplayMessageConsole.getSerializableProperties();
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

/*
 * Supplies JavaBeans metadata for ShortcutLocActionConsole. The descriptor always names the action
 * class and adds the designer customizer class only outside the installer runtime. The script
 * properties reuse the action's serializable property list, cached in a static field.
 */
package com.zerog.ia.installer.actions;

import unnamed.InstallerUtil;

import com.zerog.ia.installer.util.SimpleScriptBeanInfo;

import java.beans.BeanDescriptor;


public class ShortcutLocActionConsoleBeanInfo extends SimpleScriptBeanInfo
{

    public ShortcutLocActionConsoleBeanInfo()
    {
    }

    public BeanDescriptor getBeanDescriptor()
    {
        // At installer runtime the customizer is null, so the designer customizer class is never
        // loaded then.
        if(InstallerUtil.isInstallerRuntime())
            return new BeanDescriptor(shortcutLocActionConsoleClass == null ? (shortcutLocActionConsoleClass = loadClass("com.zerog.ia.installer.actions.ShortcutLocActionConsole")) : shortcutLocActionConsoleClass, null);
        else
            return new BeanDescriptor(shortcutLocActionConsoleClass == null ? (shortcutLocActionConsoleClass = loadClass("com.zerog.ia.installer.actions.ShortcutLocActionConsole")) : shortcutLocActionConsoleClass, aShortcutLocActionConsoleClass == null ? (aShortcutLocActionConsoleClass = loadClass("com.zerog.ia.designer.customizers.AShortcutLocActionConsole")) : aShortcutLocActionConsoleClass);
    }

    public String[] getScriptProperties()
    {
        // Fills the static cache on first call; every later call and instance gets the same array.
        if(scriptProperties == null)
            scriptProperties = ShortcutLocActionConsole.getSerializableProperties();
        return scriptProperties;
    }

    /**
     * A missing class surfaces as a NoClassDefFoundError rather than a checked exception.
     */
    public static Class loadClass(String s)
    {
        Class loaded = null;
        try
        {
            loaded = Class.forName(s);
        }
        catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
        return loaded;
    }

    /**
     * Static caches shared by all instances; loadClass fills each one on first use in
     * getBeanDescriptor.
     */
    public static Class shortcutLocActionConsoleClass = null;
	public static String scriptProperties[];
    public static Class aShortcutLocActionConsoleClass=null;

}

/*
 * Supplies ShortcutsMF's script property names, read from ShortcutsMF.getSerializableProperties on
 * the first request and then returned from a static cache.
 */
package com.zerog.ia.installer.util.magicfolders;

import com.zerog.ia.installer.util.SimpleScriptBeanInfo;

public class ShortcutsMFBeanInfo extends SimpleScriptBeanInfo {
    public static String[] scriptProperties;

    public String[] getScriptProperties() {
        if (ShortcutsMFBeanInfo.scriptProperties == null) {
            ShortcutsMFBeanInfo.scriptProperties = ShortcutsMF.getSerializableProperties();
        }
        return ShortcutsMFBeanInfo.scriptProperties;
    }
}

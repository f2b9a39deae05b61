/*
 * Gives InstallDirMF's script property names from getSerializableProperties, read on first call
 * and cached in a static field for later calls.
 */
package com.zerog.ia.installer.util.magicfolders;

import com.zerog.ia.installer.util.SimpleScriptBeanInfo;

public class InstallDirMFBeanInfo extends SimpleScriptBeanInfo {

    public static String[] scriptProperties;

    public String[] getScriptProperties() {
        if (scriptProperties == null)
            scriptProperties = InstallDirMF.getSerializableProperties();
        return scriptProperties;
    }

}

/*
 * Supplies JavaBeans metadata for the install-complete console action: a descriptor whose
 * customizer depends on the runtime mode, and the list of script properties.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.util.SimpleScriptBeanInfo;

import java.beans.BeanDescriptor;

import unnamed.InstallerUtil;

public class InstallCompleteActionConsoleBeanInfo extends SimpleScriptBeanInfo {

    public BeanDescriptor getBeanDescriptor() {
        // When InstallerUtil.isInstallerRuntime() returns true no customizer class is attached. Otherwise
        // ADisplayMessageConsole, the customizer of its superclass, is.
        if (InstallerUtil.isInstallerRuntime()) {
            return new BeanDescriptor((com.zerog.ia.installer.actions.InstallCompleteActionConsole.class), null);
        } else {
            return new BeanDescriptor((com.zerog.ia.installer.actions.InstallCompleteActionConsole.class), (com.zerog.ia.designer.customizers.ADisplayMessageConsole.class));
        }
    }

    public String[] getScriptProperties() {
        // Computed on the first call and cached in the static field, so every instance shares the
        // DisplayMessageConsole property list.
        if(scriptProperties == null) scriptProperties = DisplayMessageConsole.getSerializableProperties();
        return scriptProperties;
    }

    public static String[] scriptProperties;
}

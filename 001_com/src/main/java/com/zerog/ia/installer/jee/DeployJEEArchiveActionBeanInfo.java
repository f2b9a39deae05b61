/*
 * Describes DeployJEEArchiveAction to the JavaBeans machinery. The bean descriptor names the
 * designer's dashboard as the customizer, except in the installer runtime. The script properties
 * are the action's serializable property list.
 */
package com.zerog.ia.installer.jee;

import com.zerog.ia.installer.util.SimpleScriptBeanInfo;

import java.beans.BeanDescriptor;

import unnamed.InstallerUtil;

/**
 * Bean info for DeployJEEArchiveAction: its script properties, and in the designer its dashboard.
 */
public class DeployJEEArchiveActionBeanInfo extends SimpleScriptBeanInfo {

    public BeanDescriptor getBeanDescriptor() {
        // At run time no customizer is given, so the dashboard class is never loaded there.
        if (InstallerUtil.isInstallerRuntime()) {
            return new BeanDescriptor(DeployJEEArchiveAction.class, null);
        }
        try {
            return new BeanDescriptor(DeployJEEArchiveAction.class, Class.forName("com.zerog.ia.designer.jee.DeployJEEArchiveDashboard"));
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public String[] getScriptProperties() {
        return DeployJEEArchiveAction.getSerializableProperties();
    }
}

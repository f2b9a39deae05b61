/*
 * Gives the bean descriptor and script property list of WebsphereDeploymentOptionsActionConsole.
 * The designer customizer is loaded by name only when not at installer runtime, and a missing
 * class surfaces as an error rather than a checked exception.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.util.SimpleScriptBeanInfo;

import java.beans.BeanDescriptor;

import unnamed.InstallerUtil;

/**
 * Bean info for WebsphereDeploymentOptionsActionConsole: its script properties, and in the designer its customizer AWebsphereDeploymentActionConsole.
 */
public class WebsphereDeploymentOptionsActionConsoleBeanInfo extends SimpleScriptBeanInfo {

    public BeanDescriptor getBeanDescriptor() {
        if (InstallerUtil.isInstallerRuntime()) {
            return new BeanDescriptor(WebsphereDeploymentOptionsActionConsole.class, null);
        }
        try {
            return new BeanDescriptor(WebsphereDeploymentOptionsActionConsole.class, Class.forName("com.zerog.ia.designer.customizers.AWebsphereDeploymentActionConsole"));
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Returns the same list as the action's getSerializableProperties, so the two lists cannot
     * drift apart.
     */
    public String[] getScriptProperties() {
        return WebsphereDeploymentOptionsActionConsole.getSerializableProperties();
    }
}

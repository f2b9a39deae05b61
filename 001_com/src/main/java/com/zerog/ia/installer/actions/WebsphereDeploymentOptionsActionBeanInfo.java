/*
 * Gives the bean descriptor and script property list of WebsphereDeploymentOptionsAction. At
 * installer runtime the descriptor carries no customizer, and the designer customizer class is
 * loaded by name only outside the runtime.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.util.SimpleScriptBeanInfo;

import java.beans.BeanDescriptor;

import unnamed.InstallerUtil;

/**
 * Bean info for WebsphereDeploymentOptionsAction: its script properties, and in the designer its customizer AWebsphereDeploymentAction.
 */
public class WebsphereDeploymentOptionsActionBeanInfo extends SimpleScriptBeanInfo {

    public BeanDescriptor getBeanDescriptor() {
        // The runtime check comes first, so this method never reaches Class.forName on the
        // designer class while installing.
        if (InstallerUtil.isInstallerRuntime()) {
            return new BeanDescriptor(WebsphereDeploymentOptionsAction.class, null);
        }
        try {
            return new BeanDescriptor(WebsphereDeploymentOptionsAction.class, Class.forName("com.zerog.ia.designer.customizers.AWebsphereDeploymentAction"));
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public String[] getScriptProperties() {
        return WebsphereDeploymentOptionsAction.getSerializableProperties();
    }
}

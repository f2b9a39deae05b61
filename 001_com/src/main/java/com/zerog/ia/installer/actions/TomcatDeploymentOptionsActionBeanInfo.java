/*
 * Supplies the bean descriptor and script property list for the deployment options panel action.
 * At installer runtime the descriptor has no customizer; elsewhere it loads the designer
 * customizer by class name.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.util.SimpleScriptBeanInfo;

import java.beans.BeanDescriptor;

import unnamed.InstallerUtil;

/**
 * Bean info for TomcatDeploymentOptionsAction: its script properties, and in the designer its customizer ATomcatDeploymentAction.
 */
public class TomcatDeploymentOptionsActionBeanInfo extends SimpleScriptBeanInfo {

    public BeanDescriptor getBeanDescriptor() {
        // Skipping Class.forName at runtime means the designer's customizer class is not needed
        // there.
        if (InstallerUtil.isInstallerRuntime()) {
            return new BeanDescriptor(TomcatDeploymentOptionsAction.class, null);
        }
        try {
            return new BeanDescriptor(TomcatDeploymentOptionsAction.class, Class.forName("com.zerog.ia.designer.customizers.ATomcatDeploymentAction"));
        } catch (ClassNotFoundException e) {
            // Outside runtime a missing customizer becomes an Error rather than a checked
            // exception.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public String[] getScriptProperties() {
        // Script properties are exactly the serialized ones, so a property added there appears
        // here too.
        return TomcatDeploymentOptionsAction.getSerializableProperties();
    }
}

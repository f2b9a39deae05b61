/*
 * Gives i5OSQueryRAIR a bean descriptor. At install time it has no customizer; in the designer the
 * dashboard class is loaded by name, so the runtime never needs it.
 */
package com.zerog.ia.installer.iseries;

import com.zerog.ia.installer.util.SimpleScriptBeanInfo;

import java.beans.BeanDescriptor;

import unnamed.InstallerUtil;

/**
 * Bean info for i5OSQueryRAIR: its script properties, and in the designer its dashboard.
 */
public class i5OSQueryRAIRBeanInfo extends SimpleScriptBeanInfo {

    public BeanDescriptor getBeanDescriptor() {
        if (InstallerUtil.isInstallerRuntime()) {
            return new BeanDescriptor(i5OSQueryRAIR.class, null);
        }
        try {
            return new BeanDescriptor(i5OSQueryRAIR.class, Class.forName("com.zerog.ia.designer.iseries.i5OSQueryRAIRDashboard"));
        } catch (ClassNotFoundException e) {
            // A missing dashboard in the designer surfaces as an Error that carries only the
            // message.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}

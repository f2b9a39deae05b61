/*
 * Describes RunSQLScriptAction as a bean. At install time the descriptor has no customizer, and in
 * the designer it names a dashboard class loaded by name. The script properties come from the
 * action itself.
 */
package com.zerog.ia.installer.db;

import com.zerog.ia.installer.util.SimpleScriptBeanInfo;

import java.beans.BeanDescriptor;

import unnamed.InstallerUtil;

/**
 * Bean info for RunSQLScriptAction: its script properties, and in the designer its dashboard.
 */
public class RunSQLScriptActionBeanInfo extends SimpleScriptBeanInfo {

    public BeanDescriptor getBeanDescriptor() {
        if (InstallerUtil.isInstallerRuntime()) {
            return new BeanDescriptor(RunSQLScriptAction.class, null);
        }
        try {
            return new BeanDescriptor(RunSQLScriptAction.class, Class.forName("com.zerog.ia.designer.db.RunSQLScriptDashboard"));
        } catch (ClassNotFoundException e) {
            // A missing dashboard class becomes an unchecked error, so callers never get a null
            // descriptor back.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public String[] getScriptProperties() {
        return RunSQLScriptAction.getSerializableProperties();
    }
}

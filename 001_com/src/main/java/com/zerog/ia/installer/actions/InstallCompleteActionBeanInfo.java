/*
 * getBeanDescriptor ties InstallCompleteAction to the customizer class named by the string,
 * resolved through DisplayMessageBeanInfo.class$, only outside installer runtime.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.util.SimpleScriptBeanInfo;

import java.beans.BeanDescriptor;

import unnamed.InstallerUtil;

/**
 * Bean info for InstallCompleteAction, a DisplayMessage panel: the designer edits it with DisplayMessage's dashboard.
 */
public class InstallCompleteActionBeanInfo extends SimpleScriptBeanInfo {

    public BeanDescriptor getBeanDescriptor() {
        // At installer runtime the descriptor carries no customizer, so no designer class is loaded.
        return new BeanDescriptor(InstallCompleteAction.class, InstallerUtil.isInstallerRuntime() ? null
                : DisplayMessageBeanInfo.class$("com.zerog.ia.designer.customizers.ADisplayMessage"));
    }
}

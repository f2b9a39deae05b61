package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.util.SimpleScriptBeanInfo;

import java.beans.BeanDescriptor;

import unnamed.InstallerUtil;

/**
 *  The BeanInfo class for the GetRegEntry.
 */


public class GetRegEntryBeanInfo extends SimpleScriptBeanInfo {

    public BeanDescriptor getBeanDescriptor() {
        // When InstallerUtil.isInstallerRuntime() returns true the descriptor has no customizer class. Otherwise
        // AGetRegEntry is attached.
        if (InstallerUtil.isInstallerRuntime()) {
            return new BeanDescriptor((com.zerog.ia.installer.actions.GetRegEntry.class), null);
        } else {
            return new BeanDescriptor((com.zerog.ia.installer.actions.GetRegEntry.class), (com.zerog.ia.designer.customizers.AGetRegEntry.class));
        }
    }
} //end of class

package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.util.SimpleScriptBeanInfo;

import java.beans.BeanDescriptor;

import unnamed.ZeroGb;

/**
 *  The BeanInfo class for the GetRegEntry.
 */


public class GetRegEntryBeanInfo extends SimpleScriptBeanInfo {

    public BeanDescriptor getBeanDescriptor() {
        // When ZeroGb.f() returns true the descriptor has no customizer class. Otherwise
        // AGetRegEntry is attached.
        if (ZeroGb.f()) {
            return new BeanDescriptor((com.zerog.ia.installer.actions.GetRegEntry.class), null);
        } else {
            return new BeanDescriptor((com.zerog.ia.installer.actions.GetRegEntry.class), (com.zerog.ia.designer.customizers.AGetRegEntry.class));
        }
    }
} //end of class

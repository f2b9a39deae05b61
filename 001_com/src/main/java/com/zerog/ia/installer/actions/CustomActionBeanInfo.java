/*
 * Supplies the JavaBeans BeanDescriptor for CustomAction, naming a designer customizer class only
 * outside installer runtime. Both Class objects are resolved by name on first use and cached in
 * static fields, so later calls reuse them.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.util.SimpleScriptBeanInfo;

import java.beans.BeanDescriptor;

import unnamed.InstallerUtil;

public class CustomActionBeanInfo extends SimpleScriptBeanInfo {

    /**
     * Cache fields filled by class$ on first use.
     */
    public static Class class$com$zerog$ia$installer$actions$CustomAction;
    public static Class class$com$zerog$ia$designer$customizers$ACustomAction;

    /**
     * At installer runtime, the descriptor is built without the
     * ACustomAction customizer class.
     */
    public BeanDescriptor getBeanDescriptor() {
        if (InstallerUtil.isInstallerRuntime()) {
            // This branch never resolves the customizer class by name.
            return new BeanDescriptor(class$com$zerog$ia$installer$actions$CustomAction == null ? (class$com$zerog$ia$installer$actions$CustomAction = class$("com.zerog.ia.installer.actions.CustomAction")) : class$com$zerog$ia$installer$actions$CustomAction, null);
        } else {
            return new BeanDescriptor(class$com$zerog$ia$installer$actions$CustomAction == null ? (class$com$zerog$ia$installer$actions$CustomAction = class$("com.zerog.ia.installer.actions.CustomAction")) : class$com$zerog$ia$installer$actions$CustomAction, class$com$zerog$ia$designer$customizers$ACustomAction == null ? (class$com$zerog$ia$designer$customizers$ACustomAction = class$("com.zerog.ia.designer.customizers.ACustomAction")) : class$com$zerog$ia$designer$customizers$ACustomAction);
        }
    }

    /**
     * A name that can't be found surfaces as NoClassDefFoundError from getBeanDescriptor.
     */
    public static Class class$(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}

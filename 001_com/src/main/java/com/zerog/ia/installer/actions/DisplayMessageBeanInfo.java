/*
 * Supplies the JavaBeans BeanDescriptor for DisplayMessage, naming a designer customizer only
 * outside installer runtime. It also exposes DisplayMessage's serializable property names as its
 * script properties. Class objects and the property array are resolved on first use and kept in
 * static fields.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.util.SimpleScriptBeanInfo;

import java.beans.BeanDescriptor;

import unnamed.InstallerUtil;

public class DisplayMessageBeanInfo extends SimpleScriptBeanInfo {

    /**
     * Filled on the first getScriptProperties call and shared by all instances.
     */
    public static String scriptProperties[] = null;
    public static Class class$com$zerog$ia$installer$actions$DisplayMessage;
    public static Class class$com$zerog$ia$designer$customizers$ADisplayMessage;

    public DisplayMessageBeanInfo() {
    }

    /**
     * At installer runtime, the descriptor is built without the
     * ADisplayMessage customizer class.
     */
    public BeanDescriptor getBeanDescriptor() {
        if (InstallerUtil.isInstallerRuntime()) {
            return new BeanDescriptor(class$com$zerog$ia$installer$actions$DisplayMessage == null ? (class$com$zerog$ia$installer$actions$DisplayMessage = class$("com.zerog.ia.installer.actions.DisplayMessage")) : class$com$zerog$ia$installer$actions$DisplayMessage, null);
        } else {
            return new BeanDescriptor(class$com$zerog$ia$installer$actions$DisplayMessage == null ? (class$com$zerog$ia$installer$actions$DisplayMessage = class$("com.zerog.ia.installer.actions.DisplayMessage")) : class$com$zerog$ia$installer$actions$DisplayMessage, class$com$zerog$ia$designer$customizers$ADisplayMessage == null ? (class$com$zerog$ia$designer$customizers$ADisplayMessage = class$("com.zerog.ia.designer.customizers.ADisplayMessage")) : class$com$zerog$ia$designer$customizers$ADisplayMessage);
        }
    }

    /**
     * DisplayMessage builds a new array on each call. This method caches the first one and returns
     * that same array from then on, so a caller that changes it changes what every later call
     * returns.
     */
    public String[] getScriptProperties() {
        if (scriptProperties == null) {
            scriptProperties = DisplayMessage.getSerializableProperties();
        }
        return scriptProperties;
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

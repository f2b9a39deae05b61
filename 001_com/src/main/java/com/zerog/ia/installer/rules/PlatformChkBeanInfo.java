/*
 * Describes the PlatformChk rule as a bean for scripting. The descriptor pairs it with the
 * RPlatformChk customizer except in runtime-only mode.
 */
package com.zerog.ia.installer.rules;

import unnamed.InstallerUtil;

import com.zerog.ia.designer.customizers.RPlatformChk;
import com.zerog.ia.installer.util.SimpleScriptBeanInfo;

import java.beans.BeanDescriptor;


public class PlatformChkBeanInfo extends SimpleScriptBeanInfo {

	public static String[] scriptProperties = null;

	public BeanDescriptor getBeanDescriptor() {
		return (InstallerUtil.isRuntimeOnly() ? new BeanDescriptor(PlatformChk.class, (Class)null) : new BeanDescriptor(PlatformChk.class, RPlatformChk.class));
	}

	public String[] getScriptProperties() {
		// The static array is filled on the first call and then shared by every instance.
		if (scriptProperties == null) {
			scriptProperties = PlatformChk.getSerializableProperties();
		}
		return scriptProperties;
	}

}

/*
 * Pairs a package name with the JeOS it is for. Both are set only in the constructor, and there
 * are no setters, so a package never changes after creation.
 */
package com.mirebex.ia.vapp.datastructures;

import com.mirebex.ia.vapp.datastructures.enums.JeOS;
import com.zerog.ia.script.AbstractScriptObject;

/**
 * An operating system package to install on a VM of the given JeOS.
 */
public class OperatingSystemPackage extends AbstractScriptObject {

	private String packageName = "";
	private JeOS targetedJeOS = JeOS.LINUX_CENTOS_JEOS;

	/**
	 * The field initializers are always overwritten here, so a null argument stays null.
	 */
	public OperatingSystemPackage(String packageName, JeOS targetedJeOS) {
		this.packageName = packageName;
		this.targetedJeOS = targetedJeOS;
	}

	public String getPackageName() {
		return packageName;
	}

	public JeOS getTargetedJeOS() {
		return targetedJeOS;
	}
}

/*
 * Holds one property as a PropertyData; both constructors only pass their arguments up, so all
 * storage and behaviour come from PropertyData.
 */
package com.zerog.ia.installer.util;

import com.zerog.ia.installer.Installer;

/**
 * One property of a launcher's .lax file: its name, value and the comment written above it.
 */
public class LAXPropertyData extends PropertyData {
	/**
	 * The no-argument form leaves every field at PropertyData's defaults.
	 */
	public LAXPropertyData() {
	}

	public LAXPropertyData(String propertyName, String propertyValue, String comment, Installer installer) {
		super(propertyName, propertyValue, comment, installer);
	}
}

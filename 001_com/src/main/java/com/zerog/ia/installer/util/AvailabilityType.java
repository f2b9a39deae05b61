/*
 * Two-value flag naming the panel list an actions container works on.
 */
package com.zerog.ia.installer.util;

/**
 * Which list of the project an actions container edits; the install and uninstall panel lists
 * turn the panels' own options off in their dashboards.
 */
public enum AvailabilityType {
	INSTALL_PANELS,
	UNINSTALL_PANELS
}

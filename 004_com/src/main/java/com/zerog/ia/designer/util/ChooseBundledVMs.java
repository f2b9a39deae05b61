/*
 * Stores the VM pack folder list in the designer's preferences.
 */
package com.zerog.ia.designer.util;

import com.zerog.ia.installer.util.Preferences;

/**
 * The VM packs the designer can bundle. The VM pack folders that the resource preferences name are
 * kept under designer.resource.paths.vmpack (separated by the path separator).
 */
public class ChooseBundledVMs {

	public static void storeVMPackResourcePaths(String paths, Preferences preferences) {
		// Replaces the whole stored list; the caller passes the folders already joined with the
		// path separator.
		preferences.setStringProperty("designer.resource.paths.vmpack", paths);
	}
}

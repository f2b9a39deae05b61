/*
 * Lazily reads every *.jvm file in the configured folders into a cached list of
 * JVMResolutionFileSpec and filters that list by build platform for callers. Both methods lock the
 * single instance, so a refresh and a lookup never interleave.
 */
package com.zerog.ia.designer.util;

import com.zerog.ia.designer.build.BuildTarget;
import com.zerog.ia.installer.jvmresolution.JVMResolutionFileSpec;
import com.zerog.ia.installer.util.Preferences;

import java.io.File;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Finds the JVM spec files (*.jvm) in the folders that the designer's resource preferences name
 * under designer.resource.paths.jvmspecs (separated by the path separator).
 */
public class DiscoverJavaVMSpecFileUtility {

	private static DiscoverJavaVMSpecFileUtility instance;
	private Vector specs;

	public static synchronized DiscoverJavaVMSpecFileUtility getInstance() {
		if (instance == null) {
			instance = new DiscoverJavaVMSpecFileUtility();
		}
		return instance;
	}

	/** Reads the spec folders again, as after the preference changed. */
	public synchronized void refreshJVMSpecs() {
		specs = new Vector();
		String paths = Preferences.getPreferences().getStringProperty("designer.resource.paths.jvmspecs", "");
		for (StringTokenizer st = new StringTokenizer(paths, File.pathSeparator); st.hasMoreTokens();) {
			// Each token is trimmed; listFiles gives null for a missing folder or a non-directory,
			// and the loop skips it.
			File[] files = new File(st.nextToken().trim()).listFiles((dir, name) -> name.endsWith(".jvm"));
			for (int i = 0; files != null && i < files.length; i++) {
				try {
					specs.addElement(new JVMResolutionFileSpec(files[i]));
				} catch (IOException e) {
					System.err.println("JVM spec file not read: " + files[i] + ": " + e);
				}
			}
		}
	}

	/** The specs that serve the platform, as the spec dialog lists them. */
	public synchronized Object[] getSpecsForThisPlatform(BuildTarget.BuildPlatform platform) {
		if (specs == null) {
			// The first lookup reads the folders; later lookups use the cached list until
			// refreshJVMSpecs runs again.
			refreshJVMSpecs();
		}
		Vector found = new Vector();
		for (int i = 0; i < specs.size(); i++) {
			if (((JVMResolutionFileSpec) specs.elementAt(i)).servesPlatform(platform.getTypeName())) {
				found.addElement(specs.elementAt(i));
			}
		}
		return found.toArray();
	}
}

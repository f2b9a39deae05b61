/*
 * Loads the spec's properties once, when it is constructed, and answers description and platform
 * queries from them.
 */
package com.zerog.ia.installer.jvmresolution;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * A JVM spec file: a properties file that tells an installer's launcher how to find a VM. Its
 * "description" names it in the designer's lists and "platforms" lists the build platform type
 * names it serves (comma separated; none means every platform).
 */
public class JVMResolutionFileSpec {

	private final Properties properties = new Properties();
	private final File file;

	public JVMResolutionFileSpec(File file) throws IOException {
		this.file = file;
		try (InputStream in = new FileInputStream(file)) {
			// The try closes the stream; an unreadable file throws IOException out of the
			// constructor.
			properties.load(in);
		}
	}

	public String getDescription() {
		return properties.getProperty("description", file.getName());
	}

	public boolean servesPlatform(String typeName) {
		String platforms = properties.getProperty("platforms", "").trim();
		// Spaces around commas are dropped and the list is wrapped in commas, so only whole names
		// match: "Windows , Linux" matches "Linux" but not "Lin".
		return platforms.length() == 0 || ("," + platforms.replaceAll("\\s*,\\s*", ",") + ",").contains("," + typeName + ",");
	}

	public String toString() {
		return getDescription();
	}
}

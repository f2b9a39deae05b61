/*
 * Resolves two folders, tools and launchers, under a resource directory fixed at construction.
 * Each getter builds a new File on every call and never checks that the folder exists.
 */
package unnamed;

import java.io.File;

/**
 * The Windows target of the designer's builds: the folder of the build tools (IconChng.exe, under
 * windows/ and windows64/) and the folder of the Windows launchers the installers are made from
 * (the iase_*.exe of windows/ and windows64/), both in the designer's resource folder.
 */
public class WindowsBuildPlatform {
	/**
	 * If this path is relative, both derived folders stay relative to the working directory.
	 */
	private final File resourceDirectory;

	public WindowsBuildPlatform(File resourceDirectory) {
		this.resourceDirectory = resourceDirectory;
	}

	public File getToolsDirectory() {
		return new File(resourceDirectory, "tools");
	}

	public File getLauncherDirectory() {
		return new File(resourceDirectory, "launchers");
	}
}

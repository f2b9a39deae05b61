/*
 * Holds eight default modes (installer and uninstaller for each of Win, Unix, OSX and pure Java)
 * as public strings with bean accessors, plus one flag for pure Java. Java serialization saves
 * them, and getReferenceName gives the script writers a name numbered from a counter the class
 * shares.
 */
package com.zerog.ia.installer;

import java.io.Serializable;

/**
 * The UI mode a built installer and its uninstaller start in on each platform when no mode is
 * asked for ("GUI", "Console" or "Silent"; an uninstaller may also follow its installer,
 * "SAME_AS_INSTALLER"), and whether pure Java follows the platform's mode. Saved with the project
 * in the installer's runtimeUIMode; the look and feel screen keeps these in step with the modes the
 * project allows.
 */
public class RuntimeUIMode implements ScriptObject, Serializable {
	/**
	 * Shared across instances: the first object asked is RuntimeUIMode_1 and the second is
	 * RuntimeUIMode_2.
	 */
	private static int count;
	public transient String referenceName;
	/**
	 * Installer modes start as GUI and uninstaller modes as SAME_AS_INSTALLER on every platform.
	 * The setters store any string unchecked, so nothing here limits a value to the listed modes.
	 */
	public String defaultWinInstallerUIMode = "GUI";
	public String defaultWinUninstallerUIMode = "SAME_AS_INSTALLER";
	public String defaultUnixInstallerUIMode = "GUI";
	public String defaultUnixUninstallerUIMode = "SAME_AS_INSTALLER";
	public String defaultOSXInstallerUIMode = "GUI";
	public String defaultOSXUninstallerUIMode = "SAME_AS_INSTALLER";
	public String defaultPureJavaInstallerUIMode = "GUI";
	public String defaultPureJavaUninstallerUIMode = "SAME_AS_INSTALLER";
	/**
	 * Starts true; its getter uses the get prefix, which bean introspection accepts for a boolean
	 * as well as is.
	 */
	public boolean pureJavaFollowsPlatformUIMode = true;

	public String getReferenceName() {
		// The name is transient, so a deserialized object gets a new number on its next call.
		if (referenceName == null)
			referenceName = "RuntimeUIMode_" + (++count);
		return referenceName;
	}

	public String getDefaultWinInstallerUIMode() { return defaultWinInstallerUIMode; }
	public void setDefaultWinInstallerUIMode(String s) { defaultWinInstallerUIMode = s; }
	public String getDefaultWinUninstallerUIMode() { return defaultWinUninstallerUIMode; }
	public void setDefaultWinUninstallerUIMode(String s) { defaultWinUninstallerUIMode = s; }
	public String getDefaultUnixInstallerUIMode() { return defaultUnixInstallerUIMode; }
	public void setDefaultUnixInstallerUIMode(String s) { defaultUnixInstallerUIMode = s; }
	public String getDefaultUnixUninstallerUIMode() { return defaultUnixUninstallerUIMode; }
	public void setDefaultUnixUninstallerUIMode(String s) { defaultUnixUninstallerUIMode = s; }
	public String getDefaultOSXInstallerUIMode() { return defaultOSXInstallerUIMode; }
	public void setDefaultOSXInstallerUIMode(String s) { defaultOSXInstallerUIMode = s; }
	public String getDefaultOSXUninstallerUIMode() { return defaultOSXUninstallerUIMode; }
	public void setDefaultOSXUninstallerUIMode(String s) { defaultOSXUninstallerUIMode = s; }
	public String getDefaultPureJavaInstallerUIMode() { return defaultPureJavaInstallerUIMode; }
	public void setDefaultPureJavaInstallerUIMode(String s) { defaultPureJavaInstallerUIMode = s; }
	public String getDefaultPureJavaUninstallerUIMode() { return defaultPureJavaUninstallerUIMode; }
	public void setDefaultPureJavaUninstallerUIMode(String s) { defaultPureJavaUninstallerUIMode = s; }
	public boolean getPureJavaFollowsPlatformUIMode() { return pureJavaFollowsPlatformUIMode; }
	public void setPureJavaFollowsPlatformUIMode(boolean b) { pureJavaFollowsPlatformUIMode = b; }
}

/*
 * Holds the update settings as public fields with matching bean getters and setters, and gives the
 * script writers a name for the object through getReferenceName, which numbers instances from a
 * counter the whole class shares.
 */
package com.zerog.ia.installer;

import java.io.Serializable;

/**
 * Whether the project's installer looks for a newer version of itself before it runs (Project >
 * Upgrade, installer update): the URL it downloads the update description from, whether the
 * update is installed without asking, and the title and message of the prompt shown otherwise.
 * Saved with the project in the installer's installerUpdateSettings.
 */
public class InstallerUpdateSettings implements ScriptObject, Serializable {
	/**
	 * Shared by every instance, so the first object asked for a name gets
	 * InstallerUpdateSettings_1 and the next gets InstallerUpdateSettings_2.
	 */
	private static int count;
	/**
	 * Transient, so a deserialized object comes back with null here and takes a fresh number on
	 * its next call.
	 */
	public transient String referenceName;
	public boolean automaticUpdate;
	public boolean forceInstall = true;
	public String downloadURL = "";
	public String promptTitle = "";
	public String promptMessage = "";

	public String getReferenceName() {
		if (referenceName == null)
			referenceName = "InstallerUpdateSettings_" + (++count);
		return referenceName;
	}

	public boolean getAutomaticUpdate() { return automaticUpdate; }
	public void setAutomaticUpdate(boolean b) { automaticUpdate = b; }
	public boolean getForceInstall() { return forceInstall; }
	public void setForceInstall(boolean b) { forceInstall = b; }
	public String getDownloadURL() { return downloadURL; }
	public void setDownloadURL(String s) { downloadURL = s; }
	public String getPromptTitle() { return promptTitle; }
	public void setPromptTitle(String s) { promptTitle = s; }
	public String getPromptMessage() { return promptMessage; }
	public void setPromptMessage(String s) { promptMessage = s; }
}

/*
 * Holds the settings of a text-editing step as public fields with getters and setters and no logic
 * beyond them. The files come from a FileAction's installed folder when useInstalledFile is true,
 * the default, or from systemFilePath otherwise. patternMatcher selects file names within them.
 * searchAndReplaceVector, additionalText with textOptions, lineEndings and the two encodings
 * describe the edit itself.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.Action;
import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.SimplePatternMatcher;

import java.util.Vector;

/**
 * The model that ASpeedASCIIFileManipulator edits: text edits (search and replace pairs, added
 * text, line endings, encodings, variable substitution) of the files of an installed folder or of a
 * folder on the system, filtered by file name patterns. Nothing here runs those edits, so it stays
 * abstract: no chooser offers it and it does no install-time work.
 */
public abstract class SpeedASCIIFileManipulator extends Action {
	public static final String DESCRIPTION = "Modify Text Files in Folder";
	public static final String NONE_YET = "None yet";

	public FileAction targetAction;
	public boolean useInstalledFile = true;
	public String installFilePath = "";
	public String systemFilePath = "";
	/**
	 * Created per instance and exposed only through a getter, so callers change its patterns in
	 * place rather than replacing the matcher.
	 */
	public SimplePatternMatcher patternMatcher = new SimplePatternMatcher();
	/**
	 * Starts at 3, keeping the installed-on platform's line endings unless changed.
	 */
	public int lineEndings = 3;
	/**
	 * Starts at 2, so additionalText is not added until another option is chosen.
	 */
	public int textOptions = 2;
	public String additionalText = "";
	/**
	 * The getter returns this live Vector, so changes made through it alter this action's list,
	 * while the setter swaps in a different instance.
	 */
	public Vector searchAndReplaceVector = new Vector();
	/**
	 * On by default; ignoreUnknownIAVariables and backup start false as Java defaults.
	 */
	public boolean substituteIAVariables = true;
	public boolean ignoreUnknownIAVariables;
	public boolean backup;
	/**
	 * Both encodings stay null until set, unlike the string fields above, which start as empty
	 * strings.
	 */
	public String sourceFileEncoding;
	public String desiredFileEncoding;

	public FileAction getTargetAction() { return targetAction; }
	public void setTargetAction(FileAction a) { targetAction = a; }
	public boolean getUseInstalledFile() { return useInstalledFile; }
	public void setUseInstalledFile(boolean b) { useInstalledFile = b; }
	public String getInstallFilePath() { return installFilePath; }
	public void setInstallFilePath(String s) { installFilePath = s; }
	public String getSystemFilePath() { return systemFilePath; }
	public void setSystemFilePath(String s) { systemFilePath = s; }
	public SimplePatternMatcher getPatternMatcher() { return patternMatcher; }
	/** 0 macOS, 1 Unix, 2 DOS/Windows, 3 the platform installed on. */
	public int getLineEndings() { return lineEndings; }
	public void setLineEndings(int i) { lineEndings = i; }
	/** 0 append the additional text, 1 prepend it, 2 none. */
	public int getTextOptions() { return textOptions; }
	public void setTextOptions(int i) { textOptions = i; }
	public String getAdditionalText() { return additionalText; }
	public void setAdditionalText(String s) { additionalText = s; }
	public Vector getSearchAndReplaceVector() { return searchAndReplaceVector; }
	public void setSearchAndReplaceVector(Vector v) { searchAndReplaceVector = v; }
	public boolean getSubstituteIAVariables() { return substituteIAVariables; }
	public void setSubstituteIAVariables(boolean b) { substituteIAVariables = b; }
	public boolean getIgnoreUnknownIAVariables() { return ignoreUnknownIAVariables; }
	public void setIgnoreUnknownIAVariables(boolean b) { ignoreUnknownIAVariables = b; }
	public boolean getBackup() { return backup; }
	public void setBackup(boolean b) { backup = b; }
	public String getSourceFileEncoding() { return sourceFileEncoding; }
	public void setSourceFileEncoding(String s) { sourceFileEncoding = s; }
	public String getDesiredFileEncoding() { return desiredFileEncoding; }
	public void setDesiredFileEncoding(String s) { desiredFileEncoding = s; }
}

/*
 * Keeps designer settings in a Properties file named Projects.properties, in a preferences folder
 * under the first classpath entry ending in "resource". It also keeps a most-recently-used list of
 * project files stored under Project0 to Project9. getInstance creates the single instance and
 * loads the file once. Every setter marks the store dirty, and save writes the file only while
 * dirty, then clears the flag; finalize also calls save, so pending changes are written if the
 * collector finalizes the instance.
 */
package com.zerog.ia.installer.util;

import com.zerog.util.ZGFile;

import unnamed.InstallerUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;


public class Preferences {
	public Properties properties;
	public File file;
	public static final String[] projectKeys = { "Project0", "Project1", "Project2", "Project3", "Project4", "Project5", "Project6", "Project7", "Project8", "Project9" };
	public Vector projectFiles;
	public static String header = "@(#)Projects.properties\n#\n#Resource strings for IAProject Files (*.iap)";
	public boolean dirty = false;
	public static Preferences instance = null;

	private Preferences() {
		this.properties = new Properties();
		String preferences = "preferences";
		String filename = "Projects.properties";
		// Depends on findResourceDir finding a matching classpath entry; with none it returns null
		// and the getPath call throws NullPointerException.
		this.file = new File(findResourceDir().getPath() + File.separator + preferences + File.separator + filename);
		this.projectFiles = new Vector(projectKeys.length);
	}

	public void finalize() {
		this.save();
	}

	public static Preferences getInstance() {
		// Created and loaded on the first call only; later calls return the same object, so all
		// callers share one settings table and one recent-files list.
		if (instance == null) {
			instance = new Preferences();
			instance.loadProjectFiles();
		}

		return instance;
	}

	private void loadProjectFiles() {
		// Without an existing file the table stays empty and each getter returns its default. A
		// read error is printed, and the slots are still scanned over whatever was loaded.
		if (this.file.exists()) {
			String value;
			try {
				this.properties.load(new FileInputStream(this.file));
			} catch (IOException e) {
				System.err.println(e);
			}

			for(int i = 0; i < projectKeys.length; ++i) {
				value = this.properties.getProperty(projectKeys[i], "");
				// Empty slots and paths that no longer exist are skipped, so the list closes up:
				// if Project0 names a deleted file and Project1 an existing one, that file lands
				// at index 0.
				if (!value.equals("")) {
					File test = new File(value);
					if (test.exists()) {
						this.projectFiles.addElement(test);
					}
				}
			}

		}
	}

	public void save() {
		if (this.dirty) {
			// All ten slots are rewritten: slots past the list's end are set to empty, and list
			// entries past the tenth are not written.
			for(int i = 0; i < projectKeys.length; ++i) {
				if (i < this.projectFiles.size()) {
					this.properties.put(projectKeys[i], ((File)this.projectFiles.elementAt(i)).getAbsolutePath());
				} else {
					this.properties.put(projectKeys[i], "");
				}
			}

			try {
				File newFile = new File(this.file.getParent());
				if (!newFile.exists()) {
					// Creates the preferences folder on the first save so the output stream can be
					// opened.
					newFile.mkdirs();
				}

				FileOutputStream s = new FileOutputStream(this.file);
				this.properties.save(s, header);
				s.flush();
				s.close();
			} catch (IOException e) {
				System.err.println(e);
				System.err.println("Your properties file is probably locked!");
			}

			this.dirty = false;
		}
	}

	public int addProjectFile(File file) {
		// -9 marks a file that was not in the list.
		int position = -9;

		for(int i = 0; i < this.projectFiles.size(); ++i) {
			if (file.equals(this.projectFiles.elementAt(i))) {
				position = i;
				this.projectFiles.removeElementAt(i);
			}
		}

		// The file moves to the front: with [A, B, C], adding B removes it from index 1, gives [B,
		// A, C] and returns 1. Adding a new D gives [D, A, B, C] and returns -9. The list itself
		// is not capped.
		this.projectFiles.insertElementAt(file, 0);
		this.dirty = true;
		return position;
	}

	public Vector getProjectFiles() {
		// Returns the live list, so a caller's changes show up in the next save but do not set
		// dirty.
		return this.projectFiles;
	}

	public File getProjectFile(int index) {
		return (File)this.projectFiles.elementAt(index);
	}

	public static File findResourceDir() {
		// Walks the classpath entries in order and returns the first whose normalized, lower-cased
		// path ends with "resource", so ".../Resource" matches; null when no entry does.
		StringTokenizer tokenizer = new StringTokenizer(InstallerUtil.classpath, InstallerUtil.pathSeparator);
		String token = null;

		do {
			if (!tokenizer.hasMoreElements()) {
				return null;
			}

			token = InstallerUtil.normalizePath((String)tokenizer.nextElement());
		} while(!token.toLowerCase().endsWith("resource"));

		return new ZGFile(token);
	}

	public boolean getStartupWizard() {
		String s = this.properties.getProperty("WhichGUI");
		// An unset key means wizard; any stored value other than exactly "Wizard" means advanced.
		return s == null || s.equals("Wizard");
	}

	public void setStartupWizard(boolean aBool) {
		this.properties.put("WhichGUI", aBool ? "Wizard" : "Advanced");
		this.dirty = true;
	}

	/** The designer starts in its advanced screens rather than the wizard. */
	public static boolean isAdvancedMode() {
		return !getInstance().getStartupWizard();
	}

	/** The JVM settings show the launchers' runtime access method (off, classload, classpath, remote) when this preference is set. */
	public static boolean isRuntimeAccessEnabled() {
		return getInstance().getBooleanProperty("RuntimeAccessEnabled");
	}

	public boolean getBooleanOrDefaultTrue(String key) {
		String s = this.properties.getProperty(key);
		// Case-insensitive: "TRUE" reads as true, an absent key as true, any other text as false.
		return s == null || s.toLowerCase().equals("true");
	}

	public boolean getBoolean(String key, boolean dft) {
		String s = this.properties.getProperty(key);
		return s == null ? dft : s.toLowerCase().equals("true");
	}

	public void setBoolean(String key, boolean value) {
		this.properties.put(key, value ? "true" : "false");
		this.dirty = true;
	}

	public void setInt(String key, int value) {
		this.properties.put(key, "" + value);
		this.dirty = true;
	}

	public int getInt(String key, int dft) {
		String s = this.properties.getProperty(key);
		// Integer.decode also reads hex and octal, so "0x10" gives 16 and "010" gives 8; text that
		// is not a number throws NumberFormatException.
		return s == null ? dft : Integer.decode(s);
	}

	public void setString(String key, String value) {
		this.properties.put(key, value);
		this.dirty = true;
	}

	public String getString(String key, String dft) {
		String s = this.properties.getProperty(key);
		return s == null ? dft : s;
	}

	public boolean getBuildCDAnyway() {
		String s = this.properties.getProperty("CDAnyway");
		// These build flags match "true" exactly and case-sensitively; an absent key reads as
		// false.
		return s != null && s.equals("true");
	}

	public boolean getBuildInstallWithConsole() {
		String s = this.properties.getProperty("InstallWithConsole");
		return s != null && s.equals("true");
	}

	public boolean getBuildInstallWithLogs() {
		String s = this.properties.getProperty("InstallWithLogs");
		return s != null && s.equals("true");
	}

	public boolean getBuildPause() {
		String s = this.properties.getProperty("BuildPause");
		return s != null && s.equals("true");
	}

	public boolean getBuildInstallQuitOtherApps() {
		String s = this.properties.getProperty("InstallQuitOtherApps");
		// Reversed from the flags around it: true when the key is absent or holds anything but
		// "true", false only for "true". The trailing && true changes nothing.
		return (s == null || !s.equals("true")) && true;
	}

	public boolean getNoMangle() {
		String s = this.properties.getProperty("NoMangle");
		return s != null && s.equals("true");
	}

	public String getWin32JitName() {
		// Null when the key is unset.
		return this.properties.getProperty("Win32JitName");
	}

	// The names the later designer screens use for the same store.
	public static Preferences getPreferences() {
		return getInstance();
	}

	public String getStringProperty(String key, String dft) {
		return getString(key, dft);
	}

	public void setStringProperty(String key, String value) {
		setString(key, value);
	}

	public boolean getBooleanProperty(String key, boolean dft) {
		return getBoolean(key, dft);
	}

	public boolean getBooleanProperty(String key) {
		return getBoolean(key, false);
	}

	public void setBooleanProperty(String key, boolean value) {
		setBoolean(key, value);
	}

	public void removeProperties(String key) {
		this.properties.remove(key);
		// Removal counts as a change, so the next save rewrites the file without the key.
		this.dirty = true;
	}

	public void writeProperties() {
		// Writes only if something changed since the last save.
		save();
	}
}

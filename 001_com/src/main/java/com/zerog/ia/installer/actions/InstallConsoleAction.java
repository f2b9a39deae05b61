/*
 * getInstallConsole builds the console step from installConsoleClassName on first use and caches
 * it in a transient field, so the field is not serialized and is built again after loading.
 * zipCustomCodeSelf hands the code archive path to CustomAction.storeCodeArchive only when the
 * path is not blank. verifyCodeArchive checks a path by opening it as a zip.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.api.priv.InstallConsole;
import com.zerog.ia.installer.Action;
import com.zerog.ia.installer.IAStatus;

import java.lang.reflect.Constructor;

import unnamed.ClassInfoManager;

/**
 * An action that runs one step of the console installer: an instance of the class it names, made
 * with the action as its argument, or without one (a custom code console action).
 */
public class InstallConsoleAction extends Action {
	public String installConsoleClassName;
	public transient InstallConsole installConsole;

	static {
		ClassInfoManager.register(InstallConsoleAction.class, "Console", null);
	}

	public String getVisualNameSelf() {
		return "Console: " + getClassDescription();
	}

	public void setInstallConsoleClassName(String name) {
		installConsoleClassName = name;
	}

	public String getInstallConsoleClassName() {
		return installConsoleClassName;
	}

	/** The JAR or ZIP that holds the custom code console class and its resources. */
	public String codeArchivePathStr;

	public String getCodeArchivePathStr() {
		return codeArchivePathStr;
	}

	public void setCodeArchivePathStr(String codeArchivePathStr) {
		this.codeArchivePathStr = codeArchivePathStr;
	}

	/** Puts the classes of the code archive, where one is named, into the installer, as a custom code action does. */
	public void zipCustomCodeSelf(unnamed.ZeroGZipOutputStream out) {
		if (codeArchivePathStr != null && codeArchivePathStr.trim().length() > 0) {
			CustomAction.storeCodeArchive(this, codeArchivePathStr, out);
		}
	}

	/** Whether the path names an archive (JAR or ZIP) that can be read. */
	public boolean verifyCodeArchive(String path) {
		// Opening succeeds only for a readable zip-format file, and try-with-resources closes the
		// archive right away.
		try (java.util.zip.ZipFile archive = new java.util.zip.ZipFile(path)) {
			return true;
		} catch (java.io.IOException e) {
			return false;
		}
	}

	/** The console step, made once; null when its class cannot be made. */
	public InstallConsole getInstallConsole() {
		if (installConsole == null && installConsoleClassName != null) {
			try {
				Class c = Class.forName(installConsoleClassName);
				Constructor[] all = c.getConstructors();
				// Every public constructor with one parameter that accepts this action is used;
				// when several match, each overwrites the last, so the final match in
				// getConstructors order wins.
				for (int i = 0; i < all.length; i++) {
					Class[] p = all[i].getParameterTypes();
					if (p.length == 1 && p[0].isInstance(this)) {
						installConsole = (InstallConsole) all[i].newInstance(new Object[] {this});
					}
				}
				// Falls back to the public no-argument constructor when no constructor matched.
				if (installConsole == null) {
					installConsole = (InstallConsole) c.newInstance();
				}
			} catch (Exception e) {
				// On failure the field stays null, so the next call tries again.
				System.err.println("InstallConsoleAction: cannot make " + installConsoleClassName + ": " + e);
			}
		}
		return installConsole;
	}

	/** A console step installs nothing. */
	public IAStatus installSelf() {
		return null;
	}
}

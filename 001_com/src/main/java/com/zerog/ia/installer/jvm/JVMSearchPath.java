/*
 * Holds one VM search location as a plain string, which toString returns so lists show the path
 * itself. A reference name is made on demand from a counter shared by all instances.
 */
package com.zerog.ia.installer.jvm;

import com.zerog.ia.installer.ScriptObject;

import java.io.Serializable;

/**
 * One place the installer looks for a Java VM (Project > JVM Settings > search panel): a folder
 * path, or a marker such as "<PATH_ENVIRONMENT_VARIABLE>" or "<WINDOWS_REGISTRY>" for the
 * folders of the PATH variable or of the registry. Saved with the project in the installer's
 * Windows and Unix VM search path lists.
 */
public class JVMSearchPath implements ScriptObject, Serializable {
	/**
	 * Shared by all instances and only ever incremented, so names are numbered in the order they
	 * are first requested; the third one requested is JVMSearchPath_3.
	 */
	private static int count;
	/**
	 * Transient, so the name is not kept when the object is serialized, and a fresh number is
	 * drawn the next time it is asked for.
	 */
	public transient String referenceName;
	public String location = "";

	public JVMSearchPath() {
	}

	public JVMSearchPath(String location) {
		this.location = location;
	}

	public String getReferenceName() {
		if (referenceName == null)
			referenceName = "JVMSearchPath_" + (++count);
		return referenceName;
	}

	public String getLocation() { return location; }
	public void setLocation(String s) { location = s; }

	public String toString() {
		return location;
	}
}

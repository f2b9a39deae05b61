/*
 * Plain holder of four int version parts with bean accessors; toString joins them with dots.
 */
package com.zerog.ia.installer.util;

import java.io.Serializable;

/**
 * A component's version in four parts: major.minor.revision.subrevision.
 */
public class ComponentVersion implements Serializable {
	/**
	 * No range is checked: any int, negatives included, is stored as given, and a new object is
	 * 0.0.0.0.
	 */
	private int versionMajor;
	private int versionMinor;
	private int versionRevision;
	private int versionSubrevision;

	public int getVersionMajor() { return versionMajor; }
	public void setVersionMajor(int versionMajor) { this.versionMajor = versionMajor; }
	public int getVersionMinor() { return versionMinor; }
	public void setVersionMinor(int versionMinor) { this.versionMinor = versionMinor; }
	public int getVersionRevision() { return versionRevision; }
	public void setVersionRevision(int versionRevision) { this.versionRevision = versionRevision; }
	public int getVersionSubrevision() { return versionSubrevision; }
	public void setVersionSubrevision(int versionSubrevision) { this.versionSubrevision = versionSubrevision; }

	/**
	 * Example: major 2, minor 10, revision 0 and subrevision 3 print as 2.10.0.3.
	 */
	public String toString() {
		return versionMajor + "." + versionMinor + "." + versionRevision + "." + versionSubrevision;
	}
}

/*
 * Keeps the data one DIM file declares next to the destination path the project chooses, as a
 * piece shown in the designer's trees. Every text field starts as "" and every list as an empty
 * Vector, so a fresh reference holds no nulls until a setter passes one. copyFrom moves newly
 * parsed data in. removeFromTrees takes the reference out of the installer's list before the base
 * class takes it out of the trees.
 */
package com.zerog.ia.installer.dim;

import com.zerog.ia.installer.InstallPiece;

import java.awt.Image;
import java.util.Vector;

import unnamed.ClassInfoManager;

/**
 * A project's reference to a DIM file: what the file declares (name, unique id, version, meta tags,
 * build and runtime variables) and where it goes (destination path). The designer lists the
 * references in Installer.getDIMReferences.
 */
public class DIMReference extends InstallPiece {
	public static final String DESCRIPTION = "DIM Reference";
	private String name = "";
	private String sourcePath = "";
	private String destinationPath = "";
	private String uniqueId = "";
	private String version = "";
	private Vector buildVariables = new Vector();
	private Vector runtimeVariables = new Vector();
	private Vector metaTags = new Vector();

	static {
		// Registers the class under DESCRIPTION once, when the class is loaded.
		ClassInfoManager.register(DIMReference.class, DESCRIPTION, null);
	}

	/**
	 * Names the properties saved with the project; each matches a getter and setter pair below.
	 */
	public static String[] getSerializableProperties() {
		return new String[] {"name", "sourcePath", "destinationPath", "uniqueId", "version", "buildVariables", "runtimeVariables", "metaTags"};
	}

	public String getVisualNameSelf() {
		// A null name shows as empty, so with name null the result is "DIM Reference: ".
		return DESCRIPTION + ": " + (name == null ? "" : name);
	}

	/** The images drawn one over the other as this reference's icon in the designer's tree. */
	public Image[] getInstanceIcons() {
		return new Image[] { getInstanceIcon() };
	}

	/** Takes over what a newly parsed file declares; the destination path stays the project's. */
	public void copyFrom(DIMReference other) {
		// The three lists are assigned, not copied, so afterwards this reference and other share
		// the same Vector objects.
		name = other.name;
		sourcePath = other.sourcePath;
		uniqueId = other.uniqueId;
		version = other.version;
		buildVariables = other.buildVariables;
		runtimeVariables = other.runtimeVariables;
		metaTags = other.metaTags;
		setDirtyFlags();
	}

	/** Leaves the installer's DIM reference list along with the trees. */
	public void removeFromTrees() {
		// getInstaller must not return null here, or this call throws before the trees are
		// touched.
		getInstaller().getDIMReferences().removeElement(this);
		super.removeFromTrees();
	}

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getSourcePath() { return sourcePath; }
	public void setSourcePath(String sourcePath) { this.sourcePath = sourcePath; }
	public String getDestinationPath() { return destinationPath; }
	public void setDestinationPath(String destinationPath) { this.destinationPath = destinationPath; }
	public String getUniqueId() { return uniqueId; }
	public void setUniqueId(String uniqueId) { this.uniqueId = uniqueId; }
	public String getVersion() { return version; }
	public void setVersion(String version) { this.version = version; }
	public Vector getBuildVariables() { return buildVariables; }
	public void setBuildVariables(Vector buildVariables) { this.buildVariables = buildVariables; }
	public Vector getRuntimeVariables() { return runtimeVariables; }
	public void setRuntimeVariables(Vector runtimeVariables) { this.runtimeVariables = runtimeVariables; }
	public Vector getMetaTags() { return metaTags; }
	public void setMetaTags(Vector metaTags) { this.metaTags = metaTags; }
}

/*
 * Keeps a project's list entry as six private strings, all starting empty, behind bean accessors.
 * getSerializableProperties names those six as the saved properties, and SearchVariables reads
 * that list reflectively to decide which text it may search and rewrite.
 */
package com.zerog.ia.installer;

import unnamed.ClassInfoManager;

/**
 * A project listed on a designer list screen: its name, where its file is, when it was made, its
 * version and vendor, and the designer's comment on it.
 */
public class Project extends InstallPiece implements DesignerListNode {
	public static final String DESCRIPTION = "Project";
	private String name = "";
	private String projectLocation = "";
	private String comment = "";
	private String date = "";
	private String version = "";
	private String vendor = "";

	static {
		// Runs once, when the class is loaded, and registers it with ClassInfoManager under
		// DESCRIPTION.
		ClassInfoManager.register(Project.class, DESCRIPTION, null);
	}

	public static String[] getSerializableProperties() {
		return new String[] {"name", "projectLocation", "comment", "date", "version", "vendor"};
	}

	public String getVisualNameSelf() {
		// A null or empty name falls back to the description: "" shows as Project, while "Demo"
		// shows as Demo.
		return name == null || name.length() == 0 ? DESCRIPTION : name;
	}

	public boolean canBeRemoved() {
		// Always true for a project entry.
		return true;
	}

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getProjectLocation() { return projectLocation; }
	public void setProjectLocation(String projectLocation) { this.projectLocation = projectLocation; }
	public String getComment() { return comment; }
	public void setComment(String comment) { this.comment = comment; }
	public String getDate() { return date; }
	public void setDate(String date) { this.date = date; }
	public String getVersion() { return version; }
	public void setVersion(String version) { this.version = version; }
	public String getVendor() { return vendor; }
	public void setVendor(String vendor) { this.vendor = vendor; }
}

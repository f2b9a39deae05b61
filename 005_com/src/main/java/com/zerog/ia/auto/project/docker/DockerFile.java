/*
 * Stores a file's location, name, parent location and full text contents as plain strings, each
 * starting empty and replaced whole by its setter.
 */
package com.zerog.ia.auto.project.docker;

import com.zerog.ia.auto.project.ProjectObject;

public final class DockerFile extends ProjectObject {

	private String location = new String();
	private String name = new String();
	/**
	 * Holds the entire file text in memory as a single string.
	 */
	private String contents = new String();;
	private String parentLocation = new String();

	public String getLocation() {
		return location;
	}

	public void setLocation(String Location) {
		location = Location;
	}

	public String getName() {
		return name;
	}

	public void setName(String Name) {
		name = Name;
	}

	public String getContents() {
		return contents;
	}

	public void setContents(String Contents) {
		contents = Contents;
	}

	public String getParentLocation() {
		return parentLocation;
	}

	public void setParentLocation(String ParentLocation) {
		parentLocation = ParentLocation;
	}

}

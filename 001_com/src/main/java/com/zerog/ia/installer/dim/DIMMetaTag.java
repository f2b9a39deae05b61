/*
 * Holds one name, value and description triple as a plain serializable bean; the three-argument
 * constructor takes them in that order.
 */
package com.zerog.ia.installer.dim;

import java.io.Serializable;

/**
 * A meta tag of a DIM (name, value, description), read from the .dim file.
 */
public class DIMMetaTag implements Serializable {
	private String name;
	private String value;
	private String description;

	/**
	 * Leaves all three fields null, so readers must expect nulls until the setters run.
	 */
	public DIMMetaTag() {
	}

	public DIMMetaTag(String name, String value, String description) {
		this.name = name;
		this.value = value;
		this.description = description;
	}

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getValue() { return value; }
	public void setValue(String value) { this.value = value; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
}

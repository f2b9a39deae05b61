/*
 * Holds one name, description and value as a serializable bean; the three-argument constructor
 * takes description before value, unlike DIMMetaTag's order.
 */
package com.zerog.ia.installer.dim;

import java.io.Serializable;

/**
 * A variable that a DIM declares: its name and description come from the .dim file, its value is
 * set in the designer.
 */
public class DIMVariable implements Serializable {
	private String name;
	private String description;
	private String value;

	/**
	 * Leaves all three fields null until the setters run.
	 */
	public DIMVariable() {
	}

	public DIMVariable(String name, String description, String value) {
		this.name = name;
		this.description = description;
		this.value = value;
	}

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public String getValue() { return value; }
	public void setValue(String value) { this.value = value; }
}

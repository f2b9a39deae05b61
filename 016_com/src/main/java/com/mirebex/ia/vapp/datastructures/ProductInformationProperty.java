/*
 * An immutable key and value pair: both are set in the constructor and only read afterwards.
 */
package com.mirebex.ia.vapp.datastructures;

import com.zerog.ia.script.AbstractScriptObject;

/**
 * One response-file property of a product installed on a VM.
 */
public class ProductInformationProperty extends AbstractScriptObject {

	private String key;
	private String propertyValue;

	/**
	 * Values are stored as given; a null key or value is not rejected.
	 */
	public ProductInformationProperty(String key, String propertyValue) {
		this.key = key;
		this.propertyValue = propertyValue;
	}

	public String getKey() {
		return key;
	}

	public String getPropertyValue() {
		return propertyValue;
	}
}

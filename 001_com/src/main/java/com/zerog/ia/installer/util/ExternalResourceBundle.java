/*
 * Serializable name-and-path pair for one external resource bundle, with a lazily assigned
 * reference name.
 */
package com.zerog.ia.installer.util;

import com.zerog.ia.installer.ScriptObject;

import java.io.Serializable;

/**
 * A resource bundle outside the project that the installer's texts may come from (Locales tab,
 * "External Resource Bundles"): its name and the path of its properties file. Saved with the
 * project in the installer's externalResourceBundles.
 */
public class ExternalResourceBundle implements ScriptObject, Serializable {
	/**
	 * One counter for all instances, so the first name handed out is ExternalResourceBundle_1.
	 * Because the name is transient, an object read back gets a new one.
	 */
	private static int count;
	public transient String referenceName;
	public String bundleName = "";
	public String resourcePath = "";

	public String getReferenceName() {
		if (referenceName == null)
			referenceName = "ExternalResourceBundle_" + (++count);
		return referenceName;
	}

	/**
	 * Names exactly the fields bundleName and resourcePath; referenceName is not among them.
	 */
	public static String[] getSerializableProperties() {
		return new String[] { "bundleName", "resourcePath" };
	}

	public String getBundleName() { return bundleName; }
	public void setBundleName(String bundleName) { this.bundleName = bundleName; }
	public String getResourcePath() { return resourcePath; }
	public void setResourcePath(String resourcePath) { this.resourcePath = resourcePath; }
}

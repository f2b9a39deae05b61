/*
 * Holds a feature's name, its short name and how its description is shown; the name is stored raw
 * and substituted each time it is read.
 */
package com.zerog.ia.installer;

import unnamed.ClassInfoManager;

/**
 * A feature of the product: a group of actions that install sets include. Its install children are
 * the actions; it is installed when an install set that holds it is the chosen one.
 */
public class InstallBundle extends InstallPiece implements ShortName {
	private String bundleName = "<Untitled>";
	private String shortName;
	private boolean descriptionIsText = true;
	private boolean descriptionIsImage = false;

	static {
		ClassInfoManager.register(InstallBundle.class, "Product Feature", "com/zerog/ia/designer/images/installBundleIcon.gif");
	}

	public static String[] getSerializableProperties() {
		return new String[] {"bundleName", "description", "shortName", "descriptionIsText", "descriptionIsImage"};
	}

	public String getVisualNameSelf() {
		return getBundleName();
	}

	public void setBundleName(String bundleName) {
		this.bundleName = bundleName;
	}

	public String getBundleName() {
		// Substitution happens on every read, so "$PRODUCT_NAME$ Docs" follows the variable's
		// current value.
		return variables.substitute(bundleName);
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public String getShortName() {
		// A null or blank short name falls back to getVisualName, which gives the substituted
		// bundle name when no visual name is set.
		if (shortName == null || shortName.trim().equals("")) {
			return getVisualName();
		}
		return shortName;
	}

	/** Image paths are kept relative to the project's access paths (older scripts' flag is dropped). */
	public void setImageAbsolute(boolean b) {
	}

	public void setDescriptionIsText(boolean b) {
		descriptionIsText = b;
	}

	public boolean getDescriptionIsText() {
		return descriptionIsText;
	}

	public void setDescriptionIsImage(boolean b) {
		descriptionIsImage = b;
	}

	public boolean getDescriptionIsImage() {
		return descriptionIsImage;
	}

	public String[] getExternalizedProperties() {
		// saveAllExternalProperties reads these through getBundleName and getDescription, and
		// loadAllExternalProperties writes them back through the String setters.
		return new String[] {"bundleName", "description"};
	}
}

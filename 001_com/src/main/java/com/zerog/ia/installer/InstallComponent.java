/*
 * Makes a component the only component parent a piece has in the install tree.
 */
package com.zerog.ia.installer;

/**
 * A component of the product: the pieces installed together. Its install parents are the features
 * (InstallBundle) that install it and its install children the pieces; a piece belongs to one
 * component at a time.
 */
public class InstallComponent extends InstallPiece {
	private String componentName = "<Untitled>";

	public String getVisualNameSelf() {
		return componentName;
	}

	public String getComponentName() {
		return componentName;
	}

	public void setComponentName(String componentName) {
		this.componentName = componentName;
	}

	/** Takes child out of any other component first. */
	public void addInstallChild(InstallPiece child) {
		InstallComponent current = child.getInstallComponent();
		// getInstallComponent gives the first component parent, so each removal exposes the next
		// one; the loop ends when none is left or this one comes first.
		while (current != null && current != this) {
			current.removeInstallChild(child);
			current = child.getInstallComponent();
		}
		super.addInstallChild(child);
	}
}

/*
 * Gives every host kind one shared icon rule: a single-layer array holding the image from
 * getInstanceIcon.
 */
package com.zerog.ia.installer.hosts;

import com.zerog.ia.installer.InstallPiece;

import java.awt.Image;

/**
 * A machine the installer works with, listed in the project's hosts (Installer.getInstallHosts).
 */
public abstract class InstallHost extends InstallPiece {

	/** The images drawn one over the other as this host's icon in the designer's host tree. */
	public Image[] getInstanceIcons() {
		return new Image[] { getInstanceIcon() };
	}
}

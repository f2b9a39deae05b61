/*
 * The callback the panel fires after each change to its entries; it passes the panel itself, so
 * the listener can read the entries with getAdditionalClasspaths.
 */
package com.zerog.ia.designer.gui;

import java.util.EventListener;

/**
 * Told each time the entries of an AdditionalClasspathPanel are added, removed or moved.
 */
public interface AdditionalClasspathPanelListener extends EventListener {
	void additionalClasspathChanged(AdditionalClasspathPanel panel);
}

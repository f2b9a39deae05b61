/*
 * Looks up resources through the installer's class loader, falling back to the loader of this
 * class when Main has none.
 */
package com.zerog.ia.api.priv;

import java.net.URL;

/**
 * Finds the resources that custom code asks for on the installer's class path.
 */
public class ResourceAccessImpl implements ResourceAccess {
	public URL getResource(String name) {
		ClassLoader loader = com.zerog.ia.installer.Main.getClassLoader();
		if (loader == null) {
			loader = ResourceAccessImpl.class.getClassLoader();
		}
		// ClassLoader names have no leading slash, so "/img/a.png" is looked up as "img/a.png".
		return loader.getResource(name.startsWith("/") ? name.substring(1) : name);
	}
}

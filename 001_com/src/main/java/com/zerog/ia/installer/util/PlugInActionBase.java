/*
 * Declares the single callback through which a plug-in action receives its storer object.
 */
package com.zerog.ia.installer.util;

/**
 * An action that comes from a plug-in: it is handed the store of its plug-in when it is chosen.
 */
public interface PlugInActionBase {
	void setPlugInStorer(Object storer);
}

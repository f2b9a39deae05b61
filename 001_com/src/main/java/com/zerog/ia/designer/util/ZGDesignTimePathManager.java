/*
 * Replaces the shared path manager instance with this subclass and answers that no template is
 * open.
 */
package com.zerog.ia.designer.util;

import com.zerog.ia.installer.util.ZGPathManager;

/**
 * The access paths while the designer runs. It takes the place of the installer's path manager, so
 * that ZGPathManager.getInstance() and this class hand out the same paths; the designer asks for it
 * before it sets any path.
 */
public class ZGDesignTimePathManager extends ZGPathManager {

	public static synchronized ZGPathManager getInstance() {
		// Any instance that is not of this class, including a plain ZGPathManager made earlier, is
		// replaced, and later calls return that same object; synchronized so only one thread can
		// create it.
		if (!(instance instanceof ZGDesignTimePathManager)) {
			instance = new ZGDesignTimePathManager();
		}
		return instance;
	}

	/** Whether the open project is a project template; none is opened as one here. */
	public boolean isTemplateMode() {
		return false;
	}
}

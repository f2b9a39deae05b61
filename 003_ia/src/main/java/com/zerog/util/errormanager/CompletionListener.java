/*
 * Callback interface that receives the collected error objects and an isDelayed flag when error
 * handling ends.
 */
package com.zerog.util.errormanager;

import java.util.Enumeration;

/**
 * Told once the error manager has finished, with the errors it collected.
 */
public interface CompletionListener {

	void completed(Enumeration errorObjects, boolean isDelayed);
}

/*
 * Checked exception thrown when an appliance build cannot go on; it carries only a message.
 */
package com.mirebex.ia.vapp.build;

public class ApplianceBuildException extends Exception {

	public ApplianceBuildException(String message) {
		super(message);
	}
}

/*
 * Checked exception carrying only a message, thrown when services reject requests.
 */
package com.adobe.pms.service.exception;

@SuppressWarnings("serial")
public class PMTGenericException extends Exception {
	public PMTGenericException(String message) {
		super(message);
	}

}

/*
 * Checked exception for refused access. The no-argument form uses the message "Unauthorized".
 */
package com.adobe.pms.service.exception;

public class UnauthorizedUserException extends Exception {

	private static final long serialVersionUID = 1L;

	public UnauthorizedUserException() {
		super("Unauthorized");
	}
	
	public UnauthorizedUserException(String message) {
		super(message);
	}
}

/*
 * Unchecked exception built from a message, a cause, or both, used for failures that method
 * signatures do not declare.
 */
package com.adobe.pms.service.exception;

@SuppressWarnings("serial")
public class PMTRunTimeException extends RuntimeException {
	public PMTRunTimeException(Throwable cause) {
		super(cause);
	}
	
	public PMTRunTimeException(String message, Throwable cause) {
		super(message, cause);
	}

	public PMTRunTimeException(String exception) {
		super(exception);
	}

}

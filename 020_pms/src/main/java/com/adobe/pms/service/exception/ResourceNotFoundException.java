/*
 * Unchecked exception for a missing resource, carrying only a message.
 */
package com.adobe.pms.service.exception;

@SuppressWarnings("serial")
public class ResourceNotFoundException extends PMTRunTimeException{

	public ResourceNotFoundException(String exception) {
		super(exception);
	}

}

/*
 * Turns any Throwable that escapes a resource into a 500 response whose JSON body holds a single
 * "message" field. JAX-RS picks the most specific mapper, so UnauthorizedUserException goes to its
 * own handler instead of this one. A non-empty message is logged at debug. A null or empty message
 * is replaced by a generic text from the bundle. The stack trace is also logged at debug.
 */
package com.adobe.pms.service.exception;

import com.adobe.pms.es.client.JSONConverter;

import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.ext.ExceptionMapper;
import jakarta.ws.rs.ext.Provider;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Provider
public class PMTGenericExceptionHandler implements ExceptionMapper<Throwable> {

	static final Logger LOG = LogManager.getLogger(PMTGenericExceptionHandler.class);

	@Override
	public Response toResponse(Throwable exception) {
	    String exceptionMessage = exception.getMessage();
		exceptionMessage = logExceptionMessage(exception, exceptionMessage);
		logExceptionStackTrace(exception);
	    return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(JSONConverter.INSTANCE.getNode("message",exceptionMessage)).build();
	}

	private void logExceptionStackTrace(Throwable exception) {
		if(exception.getStackTrace() != null){
			StringBuilder builder = new StringBuilder();
	    	for (StackTraceElement traceElement : exception.getStackTrace()){
	    		// Each stack frame is wrapped in a prefix and a suffix taken from the bundle. The
	    		// whole trace string is built even when debug logging is off.
	    		builder.append(Messages.getString("PMSGenericExceptionHandler.1") + traceElement + Messages.getString("PMSGenericExceptionHandler.2"));
	    	}
	    	LOG.debug(Messages.getString("PMSGenericExceptionHandler.3") + builder.toString());
		}
	}

	private String logExceptionMessage(Throwable exception, String exceptionMessage) {
		if(exceptionMessage == null || exceptionMessage.length() == 0 )
			exceptionMessage = Messages.getString("PMSGenericExceptionHandler.generic_exception_message");
		else
			LOG.debug( Messages.getString("PMSGenericExceptionHandler.4") + exception.getMessage());
		return exceptionMessage;
	}
	
}

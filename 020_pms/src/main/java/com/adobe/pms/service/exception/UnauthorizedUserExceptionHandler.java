/*
 * Maps UnauthorizedUserException to a 401 response whose JSON body holds the exception's message
 * under "message", and logs nothing. Because it is the more specific mapper, it takes precedence
 * over the Throwable handler for this type.
 */
package com.adobe.pms.service.exception;

import com.adobe.pms.es.client.JSONConverter;

import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.ext.ExceptionMapper;
import jakarta.ws.rs.ext.Provider;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Provider
public class UnauthorizedUserExceptionHandler implements ExceptionMapper<UnauthorizedUserException>{

	static final Logger LOG = LogManager.getLogger(UnauthorizedUserExceptionHandler.class);
	

	@Override
	public Response toResponse(UnauthorizedUserException exception) {
		String exceptionMessage = exception.getMessage();
		return Response.status(Response.Status.UNAUTHORIZED).entity(JSONConverter.INSTANCE.getNode("message",exceptionMessage)).build();
	}

}

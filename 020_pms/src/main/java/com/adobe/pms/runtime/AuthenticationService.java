/*
 * Defines the login lifecycle: configure and startService prepare the service, authenticate and
 * login check credentials, and checkPMSCookie, getLoginStatus and logout work with the HTTP
 * session and the PMS cookie. In the shown implementation configure must run before login, because
 * login draws its cookie token from the SecureRandom created there.
 */
package com.adobe.pms.runtime;

import com.adobe.pms.bean.LoginDetails;
import com.adobe.pms.bean.User;
import com.adobe.pms.service.exception.PMTGenericException;
import com.adobe.pms.service.exception.UnauthorizedUserException;
import com.fasterxml.jackson.core.JsonProcessingException;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.ws.rs.core.Response;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public interface AuthenticationService {

	 
	void startService();
	void configure(String userAuthFilePath) throws NoSuchAlgorithmException;
	
	/**
	 * The shown implementation returns null for a wrong password but throws PMTGenericException
	 * for an unknown or disabled user.
	 */
	User authenticate(String username, char[] password) throws PMTGenericException;
	SecureRandom getSecureRandom();

	 /**
	  * Only the presence of a cookie with the PMS name is checked.
	  */
	 boolean checkPMSCookie(HttpServletRequest httpServletRequest);
	
	 void logout(HttpServletRequest httpServletRequest,
          HttpServletResponse httpServletResponse);
	
	 Response login(LoginDetails loginDetails,
          HttpServletRequest httpServletRequest,
          HttpServletResponse httpServletResponse)
			throws JsonProcessingException, IOException, PMTGenericException, UnauthorizedUserException;
	 
	 
	 Response getLoginStatus(HttpServletRequest httpServletRequest,
             HttpServletResponse httpServletResponse);
}
